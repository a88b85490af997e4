/**
 * Scenario while the AI sits in a stationary cannon: the cannon is worked until the scenario is
 * broken (InVehicle allows only this one while InsideCannon()).
 */
public class EditorCannon extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai)
	{
		// Adds no cleaning task of its own; the cannon task runs until the scenario is broken.
		ai.AddTask(new TaskCannonControl());
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "ECa";
	}

	int GetID()
	{
		return _ID;
	}
}
