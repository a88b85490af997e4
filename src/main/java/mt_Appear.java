//class for turning on or off Mesh. There's no activity and goes next immediately
@GenerateJavaClass
public class mt_Appear extends LawmanMotionType
{
	public boolean bAppear = true;
	@GenerateJava static String bAppearInfo = "f:EDIT;e:CHECKBOX;c:MT_APPEAR;d:Appear or disappear;";
	public boolean bSetPositionOnly = false;
	@GenerateJava static String bSetPositionOnlyInfo = "f:EDIT;e:CHECKBOX;c:MT_APPEAR;d:Move object to waypoint position w/o activation;";

	public mt_Appear() {
		// Only the EditorAppear scenario bit is added to the valid scenarios.
		m_ValidScenarios.SetBit(EditorAppear._ID);
	}

	public void StartActivity(AIController ai)
	{
		// bSetPositionOnly takes priority, so when it is set the mesh is only placed at the
		// current waypoint and bAppear is ignored.
		if(bSetPositionOnly){
			ai.GetMesh().SetPositionFromObject(ai.GetCurrWaypoint());	
		}
		else if(!bAppear){
			ai.GetMesh().Disappear(ai.GetCurrWaypoint());
		}	
		else{
			ai.GetMesh().Appear(ai.GetCurrWaypoint());	
		}
		// Reached on every branch, after the mesh change has been applied.
		ai.EditorActivityEnded();
	}
	public boolean RequiresStopMove(AIController ai) { return true; }
}
