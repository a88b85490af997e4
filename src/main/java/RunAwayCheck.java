/**
 * Generator that normally allows every scenario except RunAway, and allows all of them, RunAway
 * included, once the AI has just heard danger or has an enemy but no ammo in weapon or reserve.
 */
public class RunAwayCheck extends Generator
{
	RunAwayCheck( AIController controller )
	{
		super( controller );
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit( RunAway._ID );
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		if ( !m_Controller.JustHeardDangerousObject() &&
		(
			m_Controller.GetActiveWeaponAmmo() + m_Controller.GetMesh().m_nAmmoForActiveWeapon > 0
			||
			m_Controller.GetActiveEnemy() == null
		) )
		{
			m_CurrScenarios.Set( m_GenScenarios );
		}
		else
		{
			DebugUtils.AddLog( m_Controller.m_MeshAI, " DangerousObjectWarning():" + m_Controller.JustHeardDangerousObject() );
			m_CurrScenarios.SetAllBits();
		}
		DebugUtils.AddLog( m_Controller.m_MeshAI, "\n" );
	}

}
