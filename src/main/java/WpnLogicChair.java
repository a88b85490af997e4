/**
 * Configures the chair as a two-handed melee weapon. It has the same type code as the bucket, its
 * own animation type, a state-time script, the full collision mask, mass 20 and an inventory
 * index. It is the only weapon here that lowers the damage threshold, and it also becomes
 * flammable.
 */
public class WpnLogicChair extends WpnLogicMelee {

  WpnLogicChair() {
    m_bSingleHanded = false;
    m_iDefaultHand = 0;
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
    m_eWeaponAnimType = 8;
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
    
    m_sStateTimesScript = "Data/Player/Equipment/WeaponChair.scr";

    m_iODECollideBits = EODECategoryClass.ALL;
    // Same collision mask and trace type as the bucket, replacing the base values.
    m_iTraceCollisionType = 5;

    m_fMass = 20.0f;
    m_vMassTranslation.Set(0.0f, -0.35f, -0.15f);

    m_iInvIndex = 8;

    // destruction
    m_fFlammability = 0.5f;
    // Lowers the base's large default threshold to 0, so following the field's comment no amount
    // of damage falls below it.
    m_fDamageThreshold = 0.0f;
  }

  static Class handStateClass;
}
