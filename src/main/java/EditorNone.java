/**
 * Ends the editor activity at once by queueing only a cleaning end task and then calling
 * Scenario.PrepareScenario.
 */
public class EditorNone extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai)
	{
		ai.AddCleaningTask(new TaskEditorActivityEnd());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "EN";
	}

	int GetID()
	{
		return _ID;
	}
}
