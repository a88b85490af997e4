/**
 * D-type fight behavior that places the AI at a starting fight point and clears it again on stop.
 */
public class bhv_DTypeFight extends LawmanBehavior
{
	public FightPoint cFirstFightPoint=null; 				
	static String cFirstFightPointInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:Starting fightpoint;";	

	public Condition cEndCondition=null; 			
	static String cEndConditionInfo="f:EDIT;e:BROWSE_OBJECT;c:D TYPE FIGHT;d:If condition is true the behavior will be ended;";

    public bhv_DTypeFight()
    {
    	m_ValidScenarios.SetBit(EditorDTypeFight._ID);		   	
    }
    
    public void StartActivity(AIController ai)
	{
		// A null cFirstFightPoint is passed on unchanged.
		ai.SetCurrentFightPoint(cFirstFightPoint);
		// The leave time is reset to -1 both on start and on stop, so no earlier timing carries
		// over.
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
