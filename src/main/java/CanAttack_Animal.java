/**
 * With no active enemy, m_CurrScenarios becomes the all-bits mask without AnimalAttack's bit; with
 * an enemy, every bit is set.
 */
public class CanAttack_Animal extends Generator
{
	CanAttack_Animal(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(AnimalAttack._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		if (m_Controller.GetActiveEnemy() == null)
		{
			DebugUtils.AddLog(m_Controller.m_MeshAI, "GetActiveEnemy() == null");
			m_CurrScenarios.Set(m_GenScenarios);
		}
		else
		{
			m_CurrScenarios.SetAllBits();
		}
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
