/**
 * Configures the hatchet as a single-handed melee weapon that keeps WpnLogicMelee's attack-mode
 * choice, with an operate cone of at most 30 degrees each way, extents inflated by 25 on every
 * axis and its own state-times script.
 */
public class WpnLogicHatchet extends WpnLogicMelee
{
	WpnLogicHatchet()
	{
		m_bSingleHanded = true;
		m_iDefaultHand = 0;
		m_bPutToOtherHand = false;
		m_eWeaponType = 5;
		m_sHandStateMashineClassName = PlayerWeaponStateMashine.class.getName();
		m_eWeaponAnimType = 8;
		m_eWeaponAnimElement = 1;
		m_afMinMoveAngle[0] = -60.f;
		m_afMinMoveAngle[1] = -45.f;
		m_afMinMoveAngle[2] = -60.f;
		m_afMinMoveAngle[3] = -60.f;
		m_afMaxMoveAngle[0] = 90.f;
		m_afMaxMoveAngle[1] = 90.f;
		m_afMaxMoveAngle[2] = 90.f;
		m_afMaxMoveAngle[3] = 90.f;
		m_afMinOperateAngle[0] = -30.f;
		m_afMinOperateAngle[1] = -25.f;
		m_afMinOperateAngle[2] = -30.f;
		m_afMinOperateAngle[3] = -30.f;
		m_afMaxOperateAngle[0] = 30.f;
		m_afMaxOperateAngle[1] = 25.f;
		m_afMaxOperateAngle[2] = 30.f;
		m_afMaxOperateAngle[3] = 30.f;
		m_vGeomSize = null;
		m_vGeomPosition = null;
		m_vAltGeomSize = null;
		m_vAltGeomPosition = null;
		m_vExtentsInflate = new Vector(25.f, 25.f, 25.f);
		m_sStateTimesScript = "Data/Player/Equipment/WeaponHatchet.scr";
		m_fMass = 5.f;
		// Set writes into the inherited mass-translation vector instead of replacing it.
		m_vMassTranslation.Set(-1.f, 0.75f, 0.0f);
		m_iInvIndex = 7;
	}
}
