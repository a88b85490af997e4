/**
 * Configures settings shared by all rifles: two-handed, gun state machine, geometry size (10, 15,
 * 110), zoom 2 and damage records, fitting only slot types 0 and 10. Its attack choice returns -2
 * for a player's hand-0 attack while two-handed, then defers to WpnLogicFireNoDestroyable.
 */
public class WpnLogicRifle extends WpnLogicFire
{
	WpnLogicRifle()
	{
		m_bSingleHanded = false;
		m_bCanAttackInsteadOther = true;
		m_iDefaultHand = 0;
		m_bPutToOtherHand = false;
		m_eWeaponType = 3;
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
		m_vGeomSize = new Vector(10.f, 15.f, 110.f);
		m_vGeomPosition = new Vector(15f, 5.0f, 60.f);
		m_vAltGeomSize = null;
		m_vAltGeomPosition = null;
		m_vExtentsInflate = new Vector(25.f, 25.f, 25.f);
		m_fZoom = 2.f;
		m_fFineAccuracyCoeff = 0.91f;
		m_bThrowAwayOnDie = false;
		m_cFineDamageProb = new DamageProbability(25, 0.f, 0.01f, 4, 8, 0.15f);
		// With the normal record the wasted-ammo chance is 0.03 from shot 6, the no-ammo chance is
		// 0.15 after shot 4, and damage is 1 after shot 12 (4 + 8); the fine record moves the
		// first limit to 25 and the waste to 0.01.
		m_cNormalDamageProb = new DamageProbability(5, 0.f, 0.03f, 4, 8, 0.15f);
		m_sPhysicsScript = "Data/Physics/Single/DroppedInventoryMetal.scr";
		m_fMass = 20.f;
		m_vMassTranslation.Set(-0.75f, -0.25f, -0.5f);
		m_iInvIndex = 1;
	}
	/* =======================================================================
||																			||
||							Pawn inventory overrideable						||
||																			||
======================================================================= */
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cAttackOwner instanceof ArmedPlayerBeing)
		{
			// Reading the field lets a subclass that sets single-handed skip this block.
			if (!m_bSingleHanded && i_iAttackHand == 0)
			{
				return -2;
			}
		}
		return super.GetAttackMode(i_cWeapon, i_cAttackOwner, i_bAlternate, i_iWeaponHand, i_iAttackHand);
	}
	public boolean FitsInventorySlot(int i_iSlotType)
	{
		// Fits slot types 0 and 10 only.
		if (i_iSlotType == 0 || i_iSlotType == 10)
			return true;
		return false;
	}
}
