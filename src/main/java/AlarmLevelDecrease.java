/**
 * Scenario that clears the recorded alarm change. If the alarm level is back to 0, it also queues
 * cleaning tasks to holster weapons, change motion state and stop tracking.
 */
public class AlarmLevelDecrease extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	void PrepareScenario( AIController ai ) {
		ai.ClearLastAlarmLevelChange();
		if ( ai.GetAlarmLevel() == 0 ) {
			ai.AddCleaningTask( new TaskHolsterWeapons() );
			ai.AddCleaningTask( new TaskMotionStateChange( (byte) 4 ) );
			ai.AddCleaningTask( new TaskTrackingStop() );
		}
		super.PrepareScenario( ai );
	}

	public String toString() {
		return "ALD";
	}

	int GetID() {
		return _ID;
	}
}
