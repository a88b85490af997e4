/**
 * Allows every scenario except ReactOnSuspectSpotted by default. When the alarm level is 0, the
 * suspect is valid, no editor activity is due and the AI is not inside a cannon, the current set
 * narrows to ReactOnSuspectSpotted alone.
 */
public class SuspectSpotted extends Generator
{
	// Konstruktor
	SuspectSpotted(AIController controller)
	{
		super(controller);

		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ReactOnSuspectSpotted._ID);
	}

	// Uaktualnianie listy dozwolonych scenariuszy
	void UpdateScenarios()
	{
		super.UpdateScenarios();

		if(m_Controller.GetAlarmLevel() == 0 && m_Controller.IsSuspectValid() && !m_Controller.ShouldPerformEditorActivity() && !m_Controller.InsideCannon())
		{
DebugUtils.AddLog(m_Controller.m_MeshAI, "IsSuspectValid() && ...\n");
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(ReactOnSuspectSpotted._ID);
		}
		else
		{
			// Otherwise the full default set is restored, which again excludes
			// ReactOnSuspectSpotted.
			m_CurrScenarios.Set(m_GenScenarios);
		}
DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
};
