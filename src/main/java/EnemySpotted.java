/**
 * Picks the scenarios this generator offers after the base update: normally every scenario except
 * ReactOnEnemyPresence, but only ReactOnEnemyPresence when an enemy was just spotted once, with no
 * recent scream and no pending editor activity.
 */
public class EnemySpotted extends Generator
	{
	EnemySpotted(AIController controller)
		{
		super(controller);

		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit( ReactOnEnemyPresence._ID );
		}

	void UpdateScenarios()
		{
		super.UpdateScenarios();
		if ( m_Controller.JustSpottedEnemyOnce() &&
			!m_Controller.HeardScreamLately() &&
			!m_Controller.ShouldPerformEditorActivity()
			)
			{
			DebugUtils.AddLog(m_Controller.m_MeshAI, "JustSpottedEnemyOnce()");

			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit( ReactOnEnemyPresence._ID );
			}
		else
			m_CurrScenarios.Set( m_GenScenarios );
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
		}
	}
