/**
 * Queues AI tasks by fear state, then runs base scenario preparation. A confused controller with
 * an enemy screams, tracks it and plays a random confusion animation, with tracking stop queued as
 * cleanup; confusion reset is queued as cleanup even without an enemy. A terrified one queues, all
 * as cleanup, a scream, tracking stop, weapon drop, terrified animations and a 10000 wait.
 */
public class Confused extends Scenario
{
	static int _ID=_NUM_OF_SCENARIOS++;
	int GetID() { return _ID; }
	
	void PrepareScenario(AIController ai)
	{
		LawmanActor enemy=ai.GetActiveEnemy();

		if(ai.IsConfused())
		{
			if(enemy!=null)
			{
				ai.AddTask(new TaskScream(6));
				ai.AddTask(new TaskTrackingStart(enemy, true));	
				ai.AddTask(new TaskPlayAnim(GameObject.RandomInt
									(AIAnimationsHuman.A_CONFUSED1, AIAnimationsHuman.A_CONFUSED3)));						
			
				ai.AddCleaningTask(new TaskTrackingStop());
			}
			ai.AddCleaningTask(new TaskSetConfusionState(0));
		}
		else if(ai.IsTerrified())
		{
			ai.AddCleaningTask(new TaskScream(7));
			ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskThrowAwayActiveWeapons());			
			ai.AddCleaningTask(new TaskPlayAnim(AIAnimationsHuman.A_TERRIFIED_START));	
			ai.AddCleaningTask(new TaskPlayAnim(AIAnimationsHuman.A_TERRIFIED_IDLE, -1, true, false, false));	
			
			ai.AddCleaningTask(new TaskWait(10000.0f));			
		}
		super.PrepareScenario(ai);
	}

	public String toString(){  return "C"; }
}
