@GenerateJavaClass
public class mt_GetIn extends LawmanMotionType
{
	public ISeatVehicle cObjectToGetIn = null;
	@GenerateJava static String cObjectToGetInInfo = "f:EDIT;e:BROWSE_OBJECT;c:MT_GETIN;";

	public boolean bImmediate = false;
	@GenerateJava static String bImmediateInfo = "f:EDIT;e:CHECKBOX;c:MT_GETIN;";

	public mt_GetIn() {
		m_ValidScenarios.SetBit(EditorGetInOut._ID);
	}

	/**
	 * Marks get-in as critical.
	 */
	public void OnCreate()
	{
		bCritical = true;
	}
	
	public void StartActivity(AIController ai)
	{
		// this is really BAD !
		// get in could started from corpse...
		if(ai.IsDead())
			return;

		ai.SetObjectToGetIn(cObjectToGetIn, ai.GetMesh().GetGetInType());
	}

	public void StopActivity(AIController ai)
	{
		// this is really BAD !
		// get out could be done while dead
		if(ai.IsDead())
			return;

		// Only a driver seat on an IDrivenVehicle sets the vehicle to drive.
		if(ai.GetMesh().GetGetInType().GetValue()==EnumGetInType._DRIVER)
			if(cObjectToGetIn instanceof IDrivenVehicle)
				ai.SetObjectToDrive((IDrivenVehicle)cObjectToGetIn);
		ai.GotIn();
	}

	public boolean RequiresStopMove(AIController ai) { return true; }
}
