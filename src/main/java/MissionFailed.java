/**
 * An AI scenario generator that, when an alarmed guard should end a stealth mission, narrows the
 * AI's current scenarios to StandAttack alone and logs the result. In every other case it restores
 * the default set, which holds every scenario except StandAttack.
 */
public class MissionFailed extends Generator
{

	public MissionFailed( AIController controller )
	{
		super(controller);
		// All scenarios except StandAttack are allowed by default.
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(StandAttack._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		// Ending also needs the guard's mesh to allow it, the AI set for sneaking, the guard alive
		// and no change reported by GetLastAlarmLevelChange; beyond that, an enemy not just
		// spotted once, a recent scream or a pending editor activity is enough.
		if ( m_Controller.GetAlarmLevel() == 2 && m_Controller.GetMesh().bMissionEndOnAlarmed
				&& m_Controller.IsAISetForSneaking() && !m_Controller.IsDead()
				&& m_Controller.GetLastAlarmLevelChange() == 0
				&& ( !m_Controller.JustSpottedEnemyOnce() || m_Controller.HeardScreamLately() || m_Controller.ShouldPerformEditorActivity() ) )
		{
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit(StandAttack._ID);
			DebugUtils.AddLog(m_Controller.m_MeshAI, " Mission failed = true");
		}
		else
		{
			m_CurrScenarios.Set(m_GenScenarios);
			DebugUtils.AddLog(m_Controller.m_MeshAI, " Mission failed = false");
		}

		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}

}
