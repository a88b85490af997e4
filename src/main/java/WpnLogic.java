/**
 * Holds the default parameters and rules for each weapon, which the WpnLogic subclasses override
 * in their constructors. These cover handedness and firing flags, the hand state machine class
 * name, arm angle limits, geometry boxes, collision, physics, mass, inventory index and
 * destruction values. After construction, OnCreate loads optional per-state times from a script
 * into a table that GetStateTime and SetStateTime read and write with bounds checks.
 * GetAttackAlternate, GetAttackMode and FitsInventorySlot are the decision hooks that subclasses
 * replace.
 */
public class WpnLogic extends WpnParam {

  public boolean m_bSingleHanded = true;

  public boolean m_bCanAttackInsteadOther = false;

  public boolean m_bCanAlternateUse = false;

  ////////////////////////////////
  //Player
  public boolean m_bCanNormalFire = true;
  public boolean m_bCanAlternateFire = false;

  public boolean m_bReloadWholeClipAtOnce = false;

  public boolean m_bCanNoAmmoUse = true;

  public boolean m_bCanFireDeadBody = false;
  public boolean m_bCanFireAlly = false;
  public boolean m_bCanShowCrosshair = true;

  public int m_iDefaultHand = 0;
  public boolean m_bPutToOtherHand = true;

  ////////////////////////////////////////////////////////////////
  public byte m_eWeaponType = 0;
  ////////////////////////////////////////////////////////////////
  public static final float s_fIndestructibleDamageThreshold = 100000.0f;
  ////////////////////////////////////////////////////////////////

  //////////////////////////////////////////////
  // 3D Model
  public String  m_sHandStateMashineClassName;

  public int m_eWeaponAnimType;
  public int m_eWeaponAnimElement;

  /**
   * Each array has four entries. Subclasses overwrite indexes 0 to 3 in place, so these arrays
   * must keep length 4.
   */
  public float[]	m_afMinMoveAngle;
  public float[]	m_afMaxMoveAngle;

  public float[]	m_afMinOperateAngle;
  public float[]	m_afMaxOperateAngle;

  public Vector m_vGeomSize;
  public Vector m_vAltGeomSize;
  public Vector m_vGeomPosition;
  public Vector m_vAltGeomPosition;

  public Vector m_vExtentsInflate;
  //////////////////////////////////////////////
  // GUI
  public float m_fZoom;
  public float m_fScopeZoom;
  //////////////////////////////////////////////
  public String m_sBarrelElementName;

  //////////////////////////////////////////////
  // State Times
  public String m_sStateTimesScript;

  /**
   * Stays null until InitStateTimes loads a script. After that it has 256 entries indexed by state
   * number.
   */
  public float[] m_afStateTimes;
  //////////////////////////////////////////////
  // Quality
  public float m_fFineQualityProb;
  public boolean m_bThrowAwayOnDie;
  //////////////////////////////////
  // Physics
  public int m_iODECollideBits;
  public int m_iTraceCollisionType;
  public String m_sPhysicsScript;
  //////////////////////////////////
  // Mass
  public float m_fMass;
  /**
   * Because the field is final, subclasses change the offset with Set instead of assigning a new
   * vector.
   */
  public final Vector m_vMassTranslation;
  //////////////////////////////////
  public int m_iInvIndex;
  ////////////////////////////////////
  // Destruction
  public float m_fHealth;
  public float m_fFlammability;   
  public float m_fDamageThreshold;   ///< how much damage normally fails to damage

  public WpnLogic() {
    // Resolves the state machine class by name once and caches it in the static field. A missing
    // class is rethrown as NoClassDefFoundError, so construction fails instead of going on without
    // a name.
    if(handStateClass == null) {
      try {
        handStateClass = Class.forName("PlayerWeaponStateMashine");
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError( e.getMessage() );
      }
    }
    m_sHandStateMashineClassName = handStateClass.getName();
    m_eWeaponAnimType = 0;
    m_eWeaponAnimElement = 1;

    m_afMinMoveAngle = new float[]{-60.0f, -45.0f, -60.0f, -60.0f};
    m_afMaxMoveAngle = new float[]{90.0f, 90.0f, 90.0f, 90.0f};

    m_afMinOperateAngle = new float[]{-30.0f, -25.0f, -30.0f, -30.0f};
    m_afMaxOperateAngle = new float[]{30.0f, 25.0f, 30.0f, 30.0f};

    m_vGeomSize = null;
    m_vAltGeomSize = null;
    m_vGeomPosition = null;
    m_vAltGeomPosition = null;

    m_vExtentsInflate = new Vector(25.0f, 25.0f, 25.0f); // 25

    m_fZoom = 2.0f;
    m_fScopeZoom = 0.0f;

    m_sBarrelElementName = "Barrel";

    m_sStateTimesScript = null;
    m_afStateTimes = null;

    m_fFineQualityProb = 1.0f;
    m_bThrowAwayOnDie = true;

    // Collides with every category except player, AI and creature: the three bits are ORed and
    // then inverted. For example, if they were 1, 2 and 4, only bits 0 to 2 would be cleared.
    m_iODECollideBits = ~( EODECategoryClass.PLAYER | EODECategoryClass.AI | EODECategoryClass.CREATURE );

    m_iTraceCollisionType = 3;
    m_sPhysicsScript = "Data/Physics/Single/DroppedInventoryWood.scr"; 
    m_fMass = 3.0f;
    m_vMassTranslation = new Vector(0.0f, 0.0f, 0.0f);

    m_iInvIndex = -1;
    m_fHealth = 100.0f;
    m_fFlammability = 0.0f;
    m_fDamageThreshold = s_fIndestructibleDamageThreshold;
  }

  /**
   * The parent creation runs first and then the state time table is built, so state times are only
   * available after OnCreate.
   */
  public void OnCreate() {
    super.OnCreate();

    InitStateTimes();
  }

  /**
   * Returns 0 when no table was loaded or when the index is outside 0 to 255. For example,
   * GetStateTime(300) gives 0 even after a script has loaded.
   */
  public float GetStateTime(int iState) {
    if(m_afStateTimes == null)
      return 0;

    if(iState < 0 || iState >= m_afStateTimes.length)
      return 0;

    return m_afStateTimes[iState];
  }
  /**
   * Writes made before a table exists, or with an out-of-range index, are ignored. Bad indexes in
   * the script therefore cause no error.
   */
  public void SetStateTime(int iState, float fValue) {
    if(m_afStateTimes == null)
      return;

    if(iState < 0 || iState >= m_afStateTimes.length)
      return;

    m_afStateTimes[iState] = fValue;
  }
  /**
   * Only WpnStateTime keywords are handled: integer param 0 is the state index and float param 1
   * is the time. Any other keyword is skipped.
   */
  protected void ParseStateTimeKey(ParseKeyword cKey) {
    if(cKey.Equals("WpnStateTime"))
      SetStateTime(cKey.GetIParam(0), cKey.GetFParam(1));
  }
  protected void InitStateTimes() {
    // Any earlier table is cleared first, so a missing script or a failed parse leaves state times
    // null and every lookup returns 0.
    m_afStateTimes = null;

    if(m_sStateTimesScript == null)
      return;

    ParseKeyword cRoot = GameObject.ParseFile(m_sStateTimesScript);
    if(cRoot == null)
      return;

    // The table has a fixed 256 slots that start at 0. A state the script does not list reads as
    // 0.
    m_afStateTimes = new float[256];

    // parse state time
    for(ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext()) {
      ParseStateTimeKey(cKey);
    }

    // The parsed keyword tree is released once its values have been copied into the array.
    cRoot.delete();
    cRoot = null;
  }

  public boolean IsDamageable() {
    return false;
  }

  /**
   * The fixed flags decide first: normal-only gives false and alternate-only gives true. The owner
   * is consulted only when both flags are set or neither is. An owner that is not an
   * ArmedPlayerBeing gets false, and a player is asked through CanAlternateFire.
   */
  public boolean GetAttackAlternate(Weapon cWeapon, PawnInventory cAttackOwner, int iWeaponHand, int iAttackHand) {
    if(m_bCanNormalFire && !m_bCanAlternateFire)
      return false;

    if(!m_bCanNormalFire && m_bCanAlternateFire)
      return true;

    if((cAttackOwner instanceof ArmedPlayerBeing) == false)
      return false;

    ArmedPlayerBeing cAttackPlayer = (ArmedPlayerBeing)cAttackOwner;

    return cAttackPlayer.CanAlternateFire(cWeapon);
  }

  /**
   * The base returns -1 for every call. Subclasses such as the bible return a real mode.
   */
  public int GetAttackMode(Weapon cWeapon, PawnInventory cAttackOwner, boolean bAlternate, int iWeaponHand, int iAttackHand) {
    return -1;
  }

  /**
   * The base accepts only slot type 10.
   */
  public boolean FitsInventorySlot(int iSlotType) {
    if (iSlotType == 10)
      return true;

    return false;
  }

  /**
   * Cached state machine class. Each subclass declares its own static field with this name, which
   * hides this one inside the subclass constructor.
   */
  static Class handStateClass;
}
