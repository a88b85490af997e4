/**
 * Drives an AI generator whose base scenario set is every scenario except the editor ones. While
 * the controller should perform an editor activity and nothing must come first, it uses the
 * current activity's scenarios instead. It falls back to the base set when the activity has no
 * scenario vector.
 */
public class PerformEditorActivity extends Generator
{
	PerformEditorActivity(AIController controller)
	{
		super(controller);
 
		m_GenScenarios.SetAllBits();
		// Setting every bit and then intersecting with the complement leaves all non-editor
		// scenarios.
		m_GenScenarios.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		DebugUtils.AddLog(m_Controller.m_MeshAI, "PerformEditorActivity() = "+m_Controller.ShouldPerformEditorActivity());
		if (m_Controller.ShouldPerformEditorActivity() && !m_Controller.ShouldPerformActivityPriorToEditorActivity())
		{
			BitVector actScenarios = m_Controller.GetCurrActivity().GetScenariosVector();
			if (actScenarios != null)
			{
				m_CurrScenarios.Set(actScenarios);
			}
			else
			{
				m_CurrScenarios.Set(m_GenScenarios);
			}		
			DebugUtils.AddLog(m_Controller.m_MeshAI, ", activity_name = "+m_Controller.GetCurrActivity().getClass().getName());
		}
		else
		{
			m_CurrScenarios.Set(m_GenScenarios);
		}
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
};
