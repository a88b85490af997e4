/**
 * Configures dynamite as a one-handed explosive with its own geometry box, state-time script,
 * physics script, mass, inventory index and health. Its fuse time is 2 instead of the base 3.
 * GetAttackExplodeClass supplies the name of the explosion attack class, which the explosive
 * parent uses to fetch the explosion parameters.
 */
public class WpnLogicDynamite extends WpnLogicExplosive {

  WpnLogicDynamite() {
    m_bSingleHanded = true;
    m_iDefaultHand = 0;
    m_bPutToOtherHand = true;
    m_eWeaponType = 0x04;
    
    // 3D Model
    if(handStateClass == null) {
      try {
        handStateClass = Class.forName("PlayerWeaponStateMashine");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    m_sHandStateMashineClassName = handStateClass.getName();
    m_eWeaponAnimType = 4;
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

    m_vGeomSize = new Vector(10.0f, 30.0f, 15.0f);
    m_vGeomPosition = new Vector(15.0f, 3.0f, 45.0f);

    m_vAltGeomSize = null;
    m_vAltGeomPosition = null;

    m_vExtentsInflate = new Vector(25.0f, 25.0f, 25.0f); // 25
    
    m_sStateTimesScript = "Data/Player/Equipment/WeaponDynamiteStick.scr";

    // Overrides the base explode time of 3.0. The three fuse noise values that follow match the
    // base defaults.
    m_fExplodeTime = 2.0f;

    m_fFuseFireNoise = 1000.0f;
    m_iFuseFireNoiseType = 5;
    m_fFuseFireNoiseUpdateTime = 0.5f;

    m_sPhysicsScript = "Data/Physics/Single/DroppedInventoryDynamite.scr"; 
    m_fMass = 1.6f;
    m_vMassTranslation.Set(0.0f, -0.25f, 0.0f);
    m_iInvIndex = 2;
    // Health is lowered from the base 100 to 40, and flammability is raised from 0 to 0.1.
    m_fHealth = 40.0f;
    m_fFlammability = 0.1f;
  }

  /**
   * Return class name of attack.
   */                 
  public String GetAttackExplodeClass() {
    // Resolves WpnAttackDynamiteExplode once and caches it. A missing class is rethrown as
    // NoClassDefFoundError. The parent's GetAttackExplode passes the returned name to GetParams.
    if(explodeAttackClass == null) {
      try {
        explodeAttackClass = Class.forName("WpnAttackDynamiteExplode");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    return explodeAttackClass.getName();
  }

  static Class handStateClass;

  /**
   * A separate static cache for the explosion attack class, filled on the first
   * GetAttackExplodeClass call.
   */
  static Class explodeAttackClass;
}
