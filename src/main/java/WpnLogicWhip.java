/**
 * Holds the whip's weapon settings and derives values for each part of a whip split into iMaxParts
 * parts, numbered 0 to iMaxParts-1. Each per-part getter passes two end values and the part range
 * 0..iMaxParts-1 to BeingTools.GetProportional. The field named Max goes with part 0 and the field
 * named Min with the last part. GetPartsInHandForVirtualWhipLength calls the same helper the other
 * way round, from a length back to a part count. GetAttackMode picks a mode from the attacking
 * hand and whether the whip is clutched.
 */
public class WpnLogicWhip extends WpnLogicFireNoDestroyable {

	public String m_sClothPhysicsScriptFileName = "Data/Physics/Cloth/Whip.scr";
	public float m_fForceToWhip = 4000.0f;
	public float m_fTimeToRoll = 0.1f;
	public float m_fTimeToRollPart = 0.002f;
	public float m_fTimeToRollPartClutched = 0.080f;
	public float m_fWhipLength = 350.0f;
	public float m_fMaxVirtualWhipLength = 400.0f;
	public float m_fMaxWhipXZDamping = 0.01f;
	public float m_fMinWhipXZDamping = 0.08f;
	public float m_fMaxWhipYDamping = 0.01f;
	public float m_fMinWhipYDamping = 0.04f;
	public float m_fMaxWhipAirVelocity = 15.0f;
	public float m_fMinWhipAirVelocity = 30.0f;
	public int m_iMinLoopParts = 7;
	public int m_iMaxLoopParts = 15;
	public int m_iMinFreeParts = 6;
	/**
	 * Takes the value of m_iMinLoopParts (7) when the object is built, because field initializers
	 * run in order; changing m_iMinLoopParts later does not update this field.
	 */
	public int m_iDragParts = m_iMinLoopParts;
	public int m_iLooseParts = 0;
	public float m_fMaxWhipDiameter = 5.0f;
	public float m_fMinWhipDiameter = 1.0f;

	WpnLogicWhip() {
		m_bSingleHanded = false;

		m_iDefaultHand = 0;
		m_bPutToOtherHand = false;

		m_eWeaponType = 1;
		m_sHandStateMashineClassName = PlayerGunStateMashine.class.getName();

		m_eWeaponAnimType = 5;
		m_eWeaponAnimElement = 1;

		m_afMinMoveAngle[0] = -60.0f;
		m_afMinMoveAngle[1] = -45.0f;
		m_afMinMoveAngle[2] = -60.0f;
		m_afMinMoveAngle[3] = -60.0f;
		m_afMaxMoveAngle[0] = 90.0f;
		m_afMaxMoveAngle[1] = 90.0f;
		m_afMaxMoveAngle[2] = 90.0f;
		m_afMaxMoveAngle[3] = 90.0f;

		m_afMinOperateAngle[0] = -30.0f;
		m_afMinOperateAngle[1] = -25.0f;
		m_afMinOperateAngle[2] = -30.0f;
		// Reads slot 0, which is set just above, so slot 3 mirrors it (-30); moving this line
		// above slot 0's assignment would copy whatever slot 0 held before.
		m_afMinOperateAngle[3] = m_afMinOperateAngle[0];
		m_afMaxOperateAngle[0] = 30.0f;
		m_afMaxOperateAngle[1] = 25.0f;
		m_afMaxOperateAngle[2] = 30.0f;
		m_afMaxOperateAngle[3] = m_afMaxOperateAngle[0];

		m_vGeomSize = new Vector( 15.0f, 35.0f,62.0f);
		m_vGeomPosition = new Vector( 34.0f,-12.0f,  45.0f);

		m_vAltGeomSize = new Vector( 15.0f, 35.0f,62.0f);
		m_vAltGeomPosition = new Vector( 34.0f,-12.0f,  45.0f);

		m_vExtentsInflate = null;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponWhip.scr";

		m_fMass = 10;

		m_iInvIndex = 4;
	}

	public float GetSegmentLength(int iMaxParts) {
		// Spreads m_fWhipLength over the gaps between parts: 15 parts give 350 / 14 = 25. With
		// iMaxParts of 1 this float division by zero yields Infinity.
		return m_fWhipLength / ((float)(iMaxParts - 1));
	}

	public float GetVirtualWhipLength(int iCurrentPart, int iMaxParts) {
		return BeingTools.GetProportional(m_fMaxVirtualWhipLength, 0, iCurrentPart, 0, iMaxParts - 1);
	}

	public float GetWhipXZDamping(int iCurrentPart, int iMaxParts) {
		return BeingTools.GetProportional(m_fMaxWhipXZDamping,  m_fMinWhipXZDamping, iCurrentPart, 0, iMaxParts - 1);
	}

	public float GetWhipYDamping(int iCurrentPart, int iMaxParts) {
		return BeingTools.GetProportional(m_fMaxWhipYDamping,  m_fMinWhipYDamping, iCurrentPart, 0, iMaxParts - 1);
	}

	public float GetWhipAirVelocity(int iCurrentPart, int iMaxParts) {
		return BeingTools.GetProportional(m_fMaxWhipAirVelocity,  m_fMinWhipAirVelocity, iCurrentPart, 0, iMaxParts - 1);
	}

	public int GetPartsInHandForVirtualWhipLength(float fVirtualWhipLength, int iMaxParts) {
		// The input range runs from m_fMaxVirtualWhipLength down to 0, and the output range is 0
		// to iMaxParts-1.
		float fParts = BeingTools.GetProportional(0, iMaxParts - 1, fVirtualWhipLength, m_fMaxVirtualWhipLength, 0);
		// Floors to a whole part count, so a result of 6.8 becomes 6.
		return (int)Math.floor(fParts);
	}

	public float GetPartDiameter(int iPart, int iMaxParts) {
		return BeingTools.GetProportional(m_fMaxWhipDiameter,  m_fMinWhipDiameter, iPart, 0, iMaxParts - 1);
	}

	public int GetAttackMode(Weapon cWeapon, PawnInventory cAttackOwner, boolean bAlternate, int iWeaponHand, int iAttackHand) {
		if (cWeapon instanceof WeaponWhip) {
			WeaponWhip cWeaponWhip = (WeaponWhip) cWeapon;

			// Hand 1 gets mode 12 or 3 and every other hand gets 13 or 4, depending on IsClutched.
			if (iAttackHand == 1) {
				if (cWeaponWhip.IsClutched()) {
					return 12;
				} else {
					return 3;
				}
			} else {
				if (cWeaponWhip.IsClutched()) {
					return 13;
				} else {
					return 4;
				}
			}

		} else {
			// Weapons that are not a WeaponWhip fall back to the inherited choice.
			return super.GetAttackMode(cWeapon, cAttackOwner, bAlternate, iWeaponHand, iAttackHand);
		}
	}

	public boolean FitsInventorySlot(int iSlotType) {
		if (iSlotType == 3) return true;
		return false;
	}
}
