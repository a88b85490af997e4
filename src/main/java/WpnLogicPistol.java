/**
 * Configures settings shared by all pistols: single-handed, may be put to the other hand, gun
 * state machine, zoom 2, geometry and alternate geometry sizes, and damage records. Subclasses
 * adjust animation, reload and fine-quality probability, and attack modes come from
 * WpnLogicFireNoDestroyable.
 */
public class WpnLogicPistol extends WpnLogicFire
{
	WpnLogicPistol()
	{
		m_bSingleHanded = true;
		m_bCanAttackInsteadOther = true;
		m_iDefaultHand = 0;
		m_bPutToOtherHand = true;
		m_eWeaponType = 2;
		m_sHandStateMashineClassName = PlayerGunStateMashine.class.getName();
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
		m_vGeomSize = new Vector(10.f, 15.f, 60.f);
		m_vGeomPosition = new Vector(20.f, 0.0f, 35.f);
		m_vAltGeomSize = new Vector(10.f, 15.f, 60.f);
		m_vAltGeomPosition = new Vector(5.f, 0.0f, 30.f);
		m_vExtentsInflate = new Vector(25.f, 25.f, 25.f);
		m_fZoom = 2.f;
		m_fFineAccuracyCoeff = 0.91f;
		m_bThrowAwayOnDie = false;
		m_cFineDamageProb = new DamageProbability(40, 0.f, 0.01f, 6, 12, 0.15f);
		// With the normal record the wasted-ammo chance is 0 through shot 15 and 0.03 from shot
		// 16, the no-ammo chance is 0.15 after shot 6, and damage is 1 after shot 18 (6 + 12); the
		// fine record moves the first limit to 40 and the waste to 0.01.
		m_cNormalDamageProb = new DamageProbability(15, 0.f, 0.03f, 6, 12, 0.15f);
		m_sPhysicsScript = "Data/Physics/Single/DroppedInventoryMetal.scr";
		m_fMass = 10.f;
		m_vMassTranslation.Set(-0.75f, -0.25f, -0.5f);
		m_iInvIndex = 0;
	}
	/* =======================================================================
||																			||
||							Pawn inventory overrideable						||
||																			||
======================================================================= */
	public boolean FitsInventorySlot(int i_iSlotType)
	{
		// Fits slot types 1, 2 and 10.
		if (i_iSlotType == 2 || i_iSlotType == 1 || i_iSlotType == 10)
			return true;
		return false;
	}
}
