/**
 * Look-at behavior. Its target, turn options and end condition are not read in this class. It only
 * ends the mesh's object tracking when stopped.
 */
public class bhv_LookAt extends LawmanBehavior
{
	public ControlObject cTarget=null;
	static String cTargetInfo="f:EDIT;e:BROWSE_OBJECT;c:LOOK AT;d:Object to look at;";	

	public boolean bLookCanTurn=true;
	static String bLookCanTurnInfo="f:EDIT;c:LOOK AT;d:When true, AI can turn around to track object;";
	
	public boolean bForceTurnToDest=false;
	static String bForceTurnToDestInfo="f:EDIT;c:LOOK AT;d:When true, AI turns to object before looking (overrides bLookCanTurn and cEndCondition);";

	public Condition cEndCondition=null;
	static String cEndConditionInfo="f:EDIT;c:LOOK AT;d:Condition to stop this behavior;";


    public bhv_LookAt()
    {
    	m_ValidScenarios.SetBit(EditorLookAt._ID);		   	
    }
	
    public void StartActivity(AIController ai)
	{
		
    }
	
	public void StopActivity(AIController ai)
	{
		// Tracking is stopped whatever the flags were set to, so the AI never keeps looking after
		// the behavior ends.
		ai.GetMesh().StopTrackingObject();
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}	
}
