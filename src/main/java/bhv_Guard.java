/**
 * Guard behavior that keeps the AI guarding its current waypoint within fRadius. It can schedule a
 * move to the next waypoint after fTime seconds and undoes both on stop.
 */
public class bhv_Guard extends LawmanBehavior
{
	public float fRadius=500;
	static String fRadiusInfo="f:EDIT;c:GUARD;d:Guarded area radius;";

	public float fTime=10;
	static String fTimeInfo="f:EDIT;c:GUARD;d:Area guarding time [sec];";

	public boolean bRunAwayAllowed=false;
	static String bRunAwayAllowedInfo="f:EDIT;c:GUARD;d:When true AI can ignore guarding when has to run away;";


	public bhv_Guard()
    {
    	// Setting every bit and then intersecting with the complement of the editor scenarios
    	// leaves this behavior valid in every non-editor scenario.
    	m_ValidScenarios.SetAllBits();    	    	
        m_ValidScenarios.CalcIntersectionWithComplement
            (Scenario._EDITOR_SCENARIOS);
    }
    
    public void StartActivity(AIController ai)
	{
    	// The third argument is the inverse of bRunAwayAllowed.
    	ai.GetMesh().GuardObject(ai.GetCurrWaypoint(),fRadius,!bRunAwayAllowed);
    	// A negative fTime means no timeout, so guarding lasts until something else stops it.
    	if (fTime>=0) ai.CallMethodIn("ServeNextWaypointActivity",fTime);
    }
    
	public void StopActivity(AIController ai)
	{
		ai.GetMesh().GuardObject(null,0,false);
		// The scheduled advance is cancelled so a stopped guard cannot move the AI on later.
		ai.DisableCallMethod("ServeNextWaypointActivity");
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
