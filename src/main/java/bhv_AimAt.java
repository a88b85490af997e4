/**
 * Aim-at behavior. Its fields hold a target, an end condition, and start and loop animations, none
 * of which are read in this class. It marks the EditorAimAt scenario as valid, does nothing on
 * start, and ends the mesh's object tracking on stop.
 */
public class bhv_AimAt extends LawmanBehavior
{
	public ControlObject cTarget=null;
	static String cTargetInfo="f:EDIT;e:BROWSE_OBJECT;c:LOOK AT;d:Object to look at;";	

	public Condition cEndCondition=null;
	static String cEndConditionInfo="f:EDIT;c:LOOK AT;d:Condition to stop this behavior;";

    public AnimsSet cStartAnimFromSet=null;
	static String cStartAnimFromSetInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name from enum;"; 	

	public String sStartAnimName=null;
	static String sStartAnimNameInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name;"; 	

	public AnimsSet cLoopAnimFromSet=null;
	static String cLoopAnimFromSetInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name from enum;"; 	

	public String sLoopAnimName=null;
	static String sLoopAnimNameInfo="f:EDIT;c:PLAY ANIMATION;d:Animation sequence name;"; 	

    public bhv_AimAt()
    {
    	// Marks only the EditorAimAt scenario bit as valid for this behavior.
    	m_ValidScenarios.SetBit(EditorAimAt._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
    }
    
	public void StopActivity(AIController ai)
	{
      // Tracking is stopped on every stop, whatever started it.
      ai.GetMesh().StopTrackingObject();
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		// Returns true for every AI.
		return true;
	}
}
