/**
 * Clears only the StandShoot bit of m_CurrScenarios when the controller has no weapon, no ammo
 * above zero or no active enemy. The bit is also cleared when the enemy is not visible from the
 * gun, the hideout allows no attack and there are zero valid firing positions. Otherwise every bit
 * is set.
 */
public class CanShoot extends Generator
{
	CanShoot(AIController controller)
	{
		super(controller);
		m_GenScenarios.SetAllBits();
		m_GenScenarios.ClearBit(StandShoot._ID);
	}

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		if ((m_Controller.GetActiveWeapon() == null) || (m_Controller.GetActiveWeaponAmmo() <= 0) || (m_Controller.GetActiveEnemy() == null) ||
			((!m_Controller.ActiveEnemyVisibleFromGun() && !m_Controller.CanAttackFromCurrentHideout() && (m_Controller.GetValidFiringPositions() == 0))))
		{
			DebugUtils.AddLog(m_Controller.m_MeshAI, new StringBuffer(" GetActiveWeapon():").append(m_Controller.GetActiveWeapon()).append(", GetActiveWeaponAmmo():").append(m_Controller.GetActiveWeaponAmmo()).append(", ActiveEnemyVisibleFromGun():").append(m_Controller.ActiveEnemyVisibleFromGun()).append(", CanAttackFromCurrentHideout():").append(m_Controller.CanAttackFromCurrentHideout()).toString());
			m_CurrScenarios.Set(m_GenScenarios);
		}
		else
		{
			m_CurrScenarios.SetAllBits();
			// This check only adds a log line; the mask is already fully set.
			if (!m_Controller.IsValidFiringPosition(12))
				DebugUtils.AddLog(m_Controller.m_MeshAI, " Can't duck (firing pos)");
		}
		DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
	}
}
