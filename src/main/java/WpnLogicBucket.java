/**
 * Configures the bucket as a two-handed weapon that reloads its whole clip at once and can be used
 * on dead bodies and allies without a crosshair. It keeps null geometry boxes, loads a state-time
 * script, collides with every category and is heavier than the base. The inventory slot rules are
 * inherited unchanged.
 */
public class WpnLogicBucket extends WpnLogicFireNoDestroyable {

  WpnLogicBucket() {
    // Player
    m_bReloadWholeClipAtOnce = true;

    m_bCanFireDeadBody = true;
    m_bCanFireAlly = true;
    m_bCanShowCrosshair = false;

    m_bSingleHanded = false;
    m_iDefaultHand = 1;
    m_bPutToOtherHand = false;
    m_eWeaponType = 0x07;
    
    // 3D Model
    if(handStateClass == null) {
      try {
        handStateClass = Class.forName("PlayerWeaponStateMashine");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    m_sHandStateMashineClassName = handStateClass.getName();
    m_eWeaponAnimType = 9;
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

    m_vGeomSize = null;
    m_vGeomPosition = null;

    m_vAltGeomSize = null;
    m_vAltGeomPosition = null;

    m_vExtentsInflate = new Vector(25.0f, 25.0f, 25.0f); // 25
    
    m_sStateTimesScript = "Data/Player/Equipment/WeaponBucket.scr";

    // Replaces the base mask, which excluded player, AI and creature, with ALL, so those
    // categories collide too.
    m_iODECollideBits = EODECategoryClass.ALL;
    // Trace collision type 5 replaces the base value of 3, the same choice as the chair.
    m_iTraceCollisionType = 5;

    m_fMass = 10.0f;
    // Moves the mass offset to -0.75 on the second axis and leaves the other axes at 0.
    m_vMassTranslation.Set(0.0f, -0.75f, 0.0f);

    m_iInvIndex = 8;
  }

  static Class handStateClass;
}
