/**
 * Scenario that, when a suspect is known, turns to the suspect, tracks them and waits 0.5 to 1.
 * After that the AI either jogs toward the suspect (30 percent chance) or waits 5 seconds. A
 * random wait of 0.1 to 1 follows in every case, and the stop to tracking is added as a cleaning
 * task rather than a normal one.
 */
public class ReactOnSuspectSpotted extends Scenario
{
	static int _ID = ReactOnSuspectSpotted._NUM_OF_SCENARIOS++;
	
	void PrepareScenario(AIController ai)
	{
		LawmanActor cSuspect = ai.m_cSuspectInfo.m_Reference;
		if(cSuspect != null)
		{
			// turn at suspect and watch him for a moment
			ai.AddTask(new TaskTurnAtObject(cSuspect));
			ai.AddTask(new TaskTrackingStart(cSuspect, true));
			ai.AddTask(new TaskWait(AIController.RandomFloat(0.5f, 1.0f)));
			if(MathUtils.CanHappen(30))
			{
				// 30% chance to jog to the suspect
				ai.AddTask(new TaskMotionStateChange((byte) 4));
				ai.AddTask(new TaskGoToObject(cSuspect, 5.0f, 500.0f, true));
			} else {
				ai.AddTask(new TaskWait(5.0f));
			}
		}

		ai.AddTask(new TaskWait(AIController.RandomFloat(0.1f, 1.0f)));
		ai.AddCleaningTask(new TaskTrackingStop());
		super.PrepareScenario(ai);
	}

	///////// interface
	public String toString() {
		return "RoSS";
	}

	int GetID() {
		return _ID;
	}

}
