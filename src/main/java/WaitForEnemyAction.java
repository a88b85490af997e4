/**
 * Scenario in which the AI first queues a wait for its short enemy-noticed time and then runs the
 * base preparation; its id comes from the shared scenario counter when the class loads.
 */
public class WaitForEnemyAction extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	void PrepareScenario(AIController ai)
	{
		TaskWait wait = new TaskWait(ai.GetEnemyNoticedShortTime());
		ai.AddTask(wait);
		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "WfEA";
	}
	
	int GetID()
	{
		return _ID;	
	}
	
}
