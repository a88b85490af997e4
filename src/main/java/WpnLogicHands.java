/**
 * Configures the bare-hands weapon and its attack-mode choice, which replaces WpnLogicMelee's
 * without calling it. NewAI owners get -1, attack hand 1 either continues a combo with mode 2 or
 * starts one with mode 0, and any other hand gets mode 1.
 */
public class WpnLogicHands extends WpnLogicMelee
{
	/**
	 * Two-handed, with no geometry or extents inflation, and operate angles from -60 to 90 instead
	 * of the 25 to 30 degree cone set for the hatchet and firearms.
	 */
	WpnLogicHands()
	{
		m_bSingleHanded = false;
		m_iDefaultHand = 0;
		m_bPutToOtherHand = false;
		m_eWeaponType = 0;
		m_sHandStateMashineClassName = PlayerWeaponStateMashine.class.getName();
		m_eWeaponAnimType = 10;
		m_eWeaponAnimElement = 1;
		m_afMinMoveAngle[0] = -60.f;
		m_afMinMoveAngle[1] = -45.f;
		m_afMinMoveAngle[2] = -60.f;
		m_afMinMoveAngle[3] = -60.f;
		m_afMaxMoveAngle[0] = 90.f;
		m_afMaxMoveAngle[1] = 90.f;
		m_afMaxMoveAngle[2] = 90.f;
		m_afMaxMoveAngle[3] = 90.f;
		m_afMinOperateAngle[0] = -60.f;
		m_afMinOperateAngle[1] = -45.f;
		m_afMinOperateAngle[2] = -60.f;
		m_afMinOperateAngle[3] = -60.f;
		m_afMaxOperateAngle[0] = 90.f;
		m_afMaxOperateAngle[1] = 90.f;
		m_afMaxOperateAngle[2] = 90.f;
		m_afMaxOperateAngle[3] = 90.f;
		m_vGeomSize = null;
		m_vGeomPosition = null;
		m_vAltGeomSize = null;
		m_vAltGeomPosition = null;
		m_vExtentsInflate = null;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponHands.scr";
		m_iInvIndex = 3;
	}
	/* =======================================================================
||																			||
||							Pawn inventory overrideable						||
||																			||
======================================================================= */
	public int GetAttackMode(Weapon i_cWeapon, PawnInventory i_cAttackOwner, boolean i_bAlternate, int i_iWeaponHand, int i_iAttackHand)
	{
		if (i_cAttackOwner instanceof NewAI)
			return -1;
		if (i_iAttackHand == 1)
		{
			// Continue the combo only if the last attack was mode 1
			boolean bNextLight = i_cWeapon.m_iLastAttackMode == 1;
			// For a player, the combo continues only while the hand state machine is in states 83..85
			if (bNextLight && i_cAttackOwner instanceof ArmedPlayerBeing)
			{
				ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)i_cAttackOwner;
				int iHand = cPlayer.IsWeaponInHand(i_cWeapon);
				// A weapon not found in any hand reads as state 0, which lies outside 83..85 and
				// so ends the combo.
				int iState = (iHand >= 0) ? cPlayer.GetHandStateMashineState(iHand) : 0;
				if (iState < 83 || iState > 85)
					bNextLight = false;
			}
			if (bNextLight)
				return 2;
			// For example, last mode 1 with the player in state 84 gives 2, while the same in
			// state 86 gives 0.
			return 0;
		}
		return 1;
	}
	public boolean FitsInventorySlot(int i_iSlotType)
	{
		// Accepted slot types are 7 and 10 only.
		if (!(i_iSlotType == 7 || i_iSlotType == 10))
			return false;
		return true;
	}
}
