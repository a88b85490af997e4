/**
 * Base of the AI scenarios. Each subclass takes its ID from _NUM_OF_SCENARIOS when its class is
 * initialised (editor scenarios also set their bit in _EDITOR_SCENARIOS); AIController.InitScenarios
 * creates one instance per subclass. Among the scenarios that the generators allow, the one with
 * the highest priority is chosen, ties are picked at random weighted by probability.
 */
public abstract class Scenario
{
	/**
	 * Shared by all subclasses, so each ID depends on the order in which the subclasses are
	 * initialised.
	 */
	static int				_NUM_OF_SCENARIOS = 0;
	static BitVector		_EDITOR_SCENARIOS = new BitVector();

	float					m_fPriority = 0.0f;
	/**
	 * 1 unless a subclass changes it, so scenarios tied on priority are then picked equally often.
	 */
	float					m_fProbability = 1.0f;

	Scenario()
	{
	}

	Scenario(float fPriority)
	{
		m_fPriority = fPriority;
	}

	/**
	 * Called once after the instance is created.
	 */
	void Initialize()
	{
	}

	float GetProbability()
	{
		return m_fProbability;
	}

	/**
	 * Subclasses queue their tasks and then call this; the terminator closes the scenario's tasks,
	 * so BreakScenario removes them up to here, and when it is reached a new scenario is chosen.
	 */
	void PrepareScenario(AIController ai)
	{
		ai.AddTask(new TaskTerminator());
	}

	abstract int GetID();
}
