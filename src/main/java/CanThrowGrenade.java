/**
 * Every bit of m_CurrScenarios stays set only when the controller has at least one grenade and
 * reports that it can throw; otherwise the ThrowGrenade bit is cleared and both values are logged.
 */
public class CanThrowGrenade extends Generator
{
	CanThrowGrenade(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(ThrowGrenade._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		if ((m_Controller.Grenades() > 0) && (m_Controller.CanThrowGrenade()))
		{
			m_CurrScenarios.SetAllBits();
		}
		else
		{
			DebugUtils.AddLog(m_Controller.m_MeshAI, new StringBuffer("Grenades():").append(m_Controller.Grenades()).append(" CanThrowGrenade():").append(m_Controller.CanThrowGrenade()).toString());

			m_CurrScenarios.Set(m_GenScenarios);
		}

		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
