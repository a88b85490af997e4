/**
 * Queues a stand-and-fire routine. With an active enemy, it tracks the enemy, enters motion state
 * 5, starts firing and screams when MathUtils.CanHappen(5) passes. It then waits 1 to 3 and
 * registers stop-fire and stop-tracking cleanup. Without an enemy it only waits 1 to 2.
 */
public class StandShoot extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	void PrepareScenario (AIController ai) {
		LawmanActor cEnemy = null;

		cEnemy = ai.GetActiveEnemy ();

		if (cEnemy != null) {
			if (NewAI.sm_bDebugLog) {
				Tools.CrashLogWarning ("Scenario: StandShoot.PrepareScenario();");
			}
			ai.AddTask (new TaskTrackingStart (cEnemy));
		}
		ai.AddTask (new TaskMotionStateChange ((byte) 5));
		if (cEnemy != null) {
			ai.AddTask (new  TaskStartFire ());
		
			if (MathUtils.CanHappen (5)) {
				ai.AddTask (new TaskScream (3));
			}
	
			ai.AddTask (new TaskWait (GameObject.RandomFloat (1.f, 3.f)));
			ai.AddCleaningTask (new TaskStopFire ());
			ai.AddCleaningTask (new TaskTrackingStop ());
		} else {
			ai.AddTask (new TaskWait (GameObject.RandomFloat (1.f, 2.f)));
		}
		super.PrepareScenario (ai);
	}

	public String toString () {
		return "StnS";
	}
	
	int GetID (){
		return _ID;
	}

}
