/**
 * Hide behavior that only schedules the move to the next waypoint after fTime seconds.
 * cEndCondition and cSpeed are not read here.
 */
public class bhv_Hide extends LawmanBehavior
{
	public float fTime = 10;
	static String fTimeInfo = "f:EDIT;c:HIDE;d:Hideout time;";

	public Condition cEndCondition = null;
	static String cEndConditionInfo = "f:EDIT;e:BROWSE_OBJECT;c:HIDE;d:Condition to stop this behavior;";

	public EnumMotionSpeeds cSpeed = new EnumMotionSpeeds(EnumMotionSpeeds._WALK);
	static String cSpeedInfo="f:EDIT;c:MT_MOVE;d:Movement speed;";	

	public bhv_Hide()
    {
    	m_ValidScenarios.SetBit(EditorHide._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
    	// A negative fTime schedules nothing; zero still schedules a call.
    	if (fTime>=0) ai.CallMethodIn("ServeNextWaypointActivity",fTime);
    
    }
    
	public void StopActivity(AIController ai)
	{
		// The pending timer is cancelled so an ended hide cannot advance the waypoint later.
		ai.DisableCallMethod("ServeNextWaypointActivity");
	}
    
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
		
}
