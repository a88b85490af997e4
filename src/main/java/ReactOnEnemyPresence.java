/**
 * Scenario that queues tracking of the active enemy if there is one, then a scream with a 50
 * percent chance by default, then a stop to tracking, before the base preparation.
 */
public class ReactOnEnemyPresence extends Scenario
{
	// consts
	static int _ID = _NUM_OF_SCENARIOS++;

	public static int _SCREAM_CHANCE = 50;
	
	void PrepareScenario(AIController ai)
	{
		LawmanActor cEnemy = ai.GetActiveEnemy();
		if(cEnemy != null)
			ai.AddTask(new TaskTrackingStart(cEnemy));
		if(MathUtils.CanHappen(_SCREAM_CHANCE))
			ai.AddTask(new TaskScream(3));
		ai.AddTask(new TaskTrackingStop());

		super.PrepareScenario(ai);
	}

	///////// interface
	public String toString() {
		return "RoEP";
	}

	int GetID() {
		return _ID;
	}

}
