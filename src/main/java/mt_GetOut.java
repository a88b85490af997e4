public class mt_GetOut extends LawmanMotionType
{
	public mt_GetOut() {
		m_ValidScenarios.SetBit(EditorGetInOut._ID);
	}
	
	public void OnCreate()
	{
		bCritical = true;
	}
	
	public void StartActivity(AIController ai)
	{
		// this is really BAD !
		// get out could be done while dead
		if(ai.IsDead())
			return;
		
		// Clears the seat flag on start; the real exit happens in StopActivity.
		ai.m_bSitsInVehicleOnSeat = false;
	}

	public void StopActivity(AIController ai)
	{
		// this is really BAD !
		// get out could be done while dead
		if(ai.IsDead())
			return;
		
		// Controller state is only reset when the mesh reports a successful get-out.
		if(ai.GetMesh().GetOut())
		{
			ai.GotOut();

			ai.SetObjectToGetIn(null, null);
			ai.SetObjectToDrive(null);
		}
	}

	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
	
}
