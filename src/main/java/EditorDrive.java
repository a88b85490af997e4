/**
 * Scenario while the AI sits in a vehicle and has no editor activity to perform: the driver drives
 * on to the current waypoint, a passenger waits for the vehicle to get there.
 */
public class EditorDrive extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai)
	{
		// Tracking and fire are stopped first, then the drive task is queued; TaskDriveStop is
		// kept as the cleaning task.
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskStopFire());
		ai.AddTask(new TaskDrive());
		ai.AddCleaningTask(new TaskDriveStop());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "EDr";
	}

	int GetID()
	{
		return _ID;
	}
}
