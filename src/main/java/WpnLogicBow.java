/**
 * Configures the bow as a two-handed weapon that fires only through the alternate mode, cannot be
 * used without ammo, and uses a bow-specific hand state machine. It sets separate normal and
 * alternate geometry boxes, a state-time script, mass with an offset, and an inventory index. It
 * accepts slot types 5 and 10.
 */
public class WpnLogicBow extends WpnLogicFireNoDestroyable {

  WpnLogicBow() {
    // Player
    m_bCanAlternateUse = true;
    // With normal fire off and alternate fire on, GetAttackAlternate returns true before the owner
    // is checked.
    m_bCanNormalFire = false;
    m_bCanAlternateFire = true;
    m_bReloadWholeClipAtOnce = false;
    m_bCanNoAmmoUse = false;

    m_bSingleHanded = false;
    m_iDefaultHand = 1;
    m_bPutToOtherHand = false;
    m_eWeaponType = 0x06;
    
    // 3D Model
    if(handStateClass == null) {
      try {
        handStateClass = Class.forName("PlayerBowStateMashine");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    m_sHandStateMashineClassName = handStateClass.getName();
    m_eWeaponAnimType = 7;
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
    m_afMinOperateAngle[3] = -30.0f;
    m_afMaxOperateAngle[0] = 30.0f;
    m_afMaxOperateAngle[1] = 25.0f;
    m_afMaxOperateAngle[2] = 30.0f;
    m_afMaxOperateAngle[3] = 30.0f;

    m_vGeomSize = new Vector(20.0f, 20.0f, 33.0f);
    m_vGeomPosition = new Vector(-10.0f, 0.0f, 35.0f);

    // The alternate box is longer than the normal one, 55 against 33 on the third axis.
    m_vAltGeomSize = new Vector(20.0f, 20.0f, 55.0f);
    m_vAltGeomPosition = new Vector(-10.0f, 5.0f, 45.0f);

    m_vExtentsInflate = new Vector(25.0f, 25.0f, 25.0f); // 25
    
    m_sStateTimesScript = "Data/Player/Equipment/WeaponBow.scr";

    m_fMass = 5.0f;
    // Set changes the inherited final vector in place.
    m_vMassTranslation.Set(-0.75f, 0.0f, 0.75f);

    m_iInvIndex = 6;
  }

  public boolean FitsInventorySlot(int iSlotType) {
    if( iSlotType == 5 || iSlotType == 10) {
      return true;
    }

    return false;
  }

  static Class handStateClass;
}
