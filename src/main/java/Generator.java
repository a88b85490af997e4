/**
 * Holds the AI controller and two scenario bit sets. UpdateScenarios writes the class name, padded
 * to 22 characters, to the mesh debug log, then sets every current scenario bit.
 */
public class Generator
{
	AIController	m_Controller = null;

	BitVector		m_GenScenarios = new BitVector();
	BitVector		m_CurrScenarios = new BitVector();

	static boolean	m_bTestPhase = true;

	Generator(AIController controller)
	{
		m_Controller = controller;
	}

	void UpdateScenarios()
	{
		DebugUtils.AddLog(m_Controller.m_MeshAI, StringUtils.FillSpacesAtEnd(this.getClass().getName() + ": ", 22));

		m_CurrScenarios.SetAllBits();		// allow all scenarios
	}
}
