/**
 * Fight-point run behavior that starts the AI at a chosen fight point and clears the fight point
 * and leave time on stop.
 */
public class bhv_FPRun extends LawmanBehavior
{
	public FightPoint cFirstFightPoint=null; 				
	static String cFirstFightPointInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:Starting fightpoint;";	

	public Condition cEndCondition=null; 			
	static String cEndConditionInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:If condition is true the behavior will be ended;";

    public bhv_FPRun()
    {
    	m_ValidScenarios.SetBit(EditorFPRun._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
		ai.SetCurrentFightPoint(cFirstFightPoint);
		// The leave time is set to -1 on both start and stop, so each run starts without a pending
		// leave time.
		ai.m_fFightPointLeaveTime=-1;
    }
    
	public void StopActivity(AIController ai)
	{
		ai.SetCurrentFightPoint(null);
		ai.m_fFightPointLeaveTime=-1;
	}
	
	public boolean RequiresStopMove(AIController ai)
	{
		return true;
	}
}
