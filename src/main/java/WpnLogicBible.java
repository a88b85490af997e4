/**
 * Configures the bible as a one-handed weapon that can be used on dead bodies and allies and shows
 * no crosshair. It sets its own animation type, narrower arm angle limits, a geometry box, a
 * state-time script, mass and inventory index. It overrides the attack mode and inventory slot
 * rules.
 */
public class WpnLogicBible extends WpnLogic {

  WpnLogicBible() {

    // Player
    m_bCanFireDeadBody = true;
    m_bCanFireAlly = true;
    m_bCanShowCrosshair = false;

    m_bSingleHanded = true;
    m_iDefaultHand = 0;
    m_bPutToOtherHand = true;
    m_eWeaponType = 0x01;
    
    // 3D Model
    if(handStateClass == null) {
      try {
        handStateClass = Class.forName("PlayerWeaponStateMashine");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    m_sHandStateMashineClassName = handStateClass.getName();
    m_eWeaponAnimType = 6;
    m_eWeaponAnimElement = 1;

    // Replaces the base limits with -45 to 60 on all four entries, for both moving and operating.
    m_afMinMoveAngle[0] = -45.0f;
    m_afMinMoveAngle[1] = -45.0f;
    m_afMinMoveAngle[2] = -45.0f;
    m_afMinMoveAngle[3] = -45.0f;
    m_afMaxMoveAngle[0] = 60.0f;
    m_afMaxMoveAngle[1] = 60.0f;
    m_afMaxMoveAngle[2] = 60.0f;
    m_afMaxMoveAngle[3] = 60.0f;

    m_afMinOperateAngle[0] = -45.0f;
    m_afMinOperateAngle[1] = -45.0f;
    m_afMinOperateAngle[2] = -45.0f;
    m_afMinOperateAngle[3] = -45.0f;
    m_afMaxOperateAngle[0] = 60.0f;
    m_afMaxOperateAngle[1] = 60.0f;
    m_afMaxOperateAngle[2] = 60.0f;
    m_afMaxOperateAngle[3] = 60.0f;

    m_vGeomSize = new Vector(30.0f, 15.0f, 45.0f);
    m_vGeomPosition = new Vector(20.0f, 3.0f, 45.0f);

    m_vAltGeomSize = null;
    m_vAltGeomPosition = null;

    m_vExtentsInflate = new Vector(25.0f, 25.0f, 25.0f); // 25
    
    m_sStateTimesScript = "Data/Player/Equipment/WeaponBible.scr";

    m_fMass = 5.0f;

    m_iInvIndex = 4;
  }

  /**
   * Owners that are NewAI get -1 and every other owner gets 15. bAlternate and the hand indexes
   * are not used.
   */
  public int GetAttackMode(Weapon cWeapon, PawnInventory cAttackOwner, boolean bAlternate, int iWeaponHand, int iAttackHand) {
    if(cAttackOwner instanceof NewAI)
      return -1;
    else
      return 15;
  }

  /**
   * Accepts only slot type 3, so unlike the base it rejects slot 10.
   */
  public boolean FitsInventorySlot(int iSlotType) {
    if( iSlotType == 3 ) {
      return true;
    }

    return false;
  }

  static Class handStateClass;
}
