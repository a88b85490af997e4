/**
 * Scenario generator. When the mesh can melee and the active enemy is in melee range, it narrows
 * the current scenarios to MeleeFight alone. Otherwise it offers every scenario except MeleeFight.
 * Each update logs both checks.
 */
public class ActiveEnemyInMeleeRange extends Generator
{
	ActiveEnemyInMeleeRange( AIController controller ) {
		super( controller );
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit( MeleeFight._ID );
	}

	void UpdateScenarios() {
		super.UpdateScenarios();
		boolean bReady = (m_Controller.GetMesh().CanMelee() && m_Controller.IsActiveEnemyInMeleeRange() );
		DebugUtils.AddLog( m_Controller.m_MeshAI, "IsActiveEnemyInMeleeRange: " + m_Controller.IsActiveEnemyInMeleeRange() +
			"CanMelee: " + m_Controller.GetMesh().CanMelee() + "\n" );
		if ( bReady ) {
			m_CurrScenarios.ClearAllBits();
			m_CurrScenarios.SetBit( MeleeFight._ID );
		} else {
			m_CurrScenarios.Set( m_GenScenarios );
		}
		DebugUtils.AddLog( m_Controller.m_MeshAI, "\n" );
	}
}
