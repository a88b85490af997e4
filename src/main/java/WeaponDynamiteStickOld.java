/**
 * Throwable dynamite weapon driven by a timed sequence that three shared flags guard. StartFire
 * sends message 1 and schedules PrepareThrowAnimEnded. That runs at once for Being owners and
 * after 1.2 s for other owners. The throw starts from whichever of PrepareThrowAnimEnded and
 * StopFire comes later. ThrowAnimEnded raises the aim and fires, and Fire clamps the barrel height
 * and hands off to the bullet object. RestoreState runs 0.3 s later and opens the sequence again.
 * The bullet exists only for role 4, is deleted on unacquire or destroy, and a save-game update
 * drops any throw in progress.
 */
public class WeaponDynamiteStickOld extends WeaponOld
{
  public String sBulletClassName = "BulletDynamiteStick";

  float m_fPrepareThrowDelay = 1.2f;
  float m_fThrowDelay = 0.2f;
  float m_fRestoreDelay = 0.3f;
  
  /**
   * Blocks a second StartFire until RestoreState clears it.
   */
  boolean m_bSequenceInitiated = false;
  
  float m_fThrowAngleUp = 0.25f;
  float m_fThrowAngleUpSec = 0.25f;
  float m_fThrowForce = 13.0f;
  float m_fThrowForceSec = 10.0f;
  
  /**
   * Set when the prepare phase ends while fire is still held, so that StopFire performs the throw.
   */
  boolean m_bThrowAllowed = false;                                
  
  public float m_fGrenadeForce = 0.0f;  
  
  boolean m_bStopFire = false;

  /**
   * These hold the ids returned by RegisterCallMethod in Init and stay 0 until Init has run.
   */
  int METHOD_PrepareThrowAnimEnded = 0;
  int METHOD_ThrowAnimEnded = 0;
  int METHOD_RestoreState = 0;

  WeaponDynamiteStickOld()
  {
    m_nFireMode = 2;         
    vBarrelElementPos.Set(0,10,60);
    // Alternate mode parameters
    m_bCanSecondaryFire = true;
    m_sMeshName = "Data/Player/Equipment/Dynamite/Dynamite.msh";
    nType = 4;    //see Pawn.Weapon*
    sBulletClassName = "BulletDynamiteStick";
    bSingleHanded = true;
    m_nInvIndex = 2;    //wheel slot
    sName = "&W_N_DYNAMITE&";
    sInfo = "&W_N_DYNAMITE&";
    m_sIconTexId = "Gun_Dynamite";
    fAimAcc = 0;        //accuracy
    fDamage = 37;        //damage
    fRange = 65000;          //range
    fBulletSpeed = 100000;    //bullet force
    fBulletSpeedNet = 100000;   //bullet force
    fRateOfFire = 500;       //fire timer  
    eBulletType = 4;
    nCapacity = 10;
    fNoiseShot = 10000.0f;
    fNoiseHit = 500.0f;
    sSoundShoot = "Data/Sounds/Weapon/DynamiteStickShoot";
    
    // Operate parameters

    m_afMinMoveAngle[0] = -60.0f;
    m_afMinMoveAngle[1] = -45.0f;
    m_afMinMoveAngle[2] = -60.0f;

    m_afMaxMoveAngle[0] = 90.0f;
    m_afMaxMoveAngle[1] = 90.0f;
    m_afMaxMoveAngle[2] = 90.0f;

    m_afMinOperateAngle[0] = -30.0f;
    m_afMinOperateAngle[1] = -25.0f;
    m_afMinOperateAngle[2] = -30.0f;
    
    m_afMaxOperateAngle[0] = 30.0f;
    m_afMaxOperateAngle[1] = 25.0f;
    m_afMaxOperateAngle[2] = 30.0f;    
    
    m_iWeaponAnimType = 4;
    m_iWeaponAnimElement = 2;
  }
  
  
  public void OnCreate()
  {
    Init();

    super.OnCreate();

    // Assigned after super.OnCreate, so a new stick always starts with one charge.
    nAmmo = 1;    // initial charge
  }

  void Init()
  {
    if (cBullet == null)
      CreateBullet();
    
    METHOD_PrepareThrowAnimEnded = RegisterCallMethod("PrepareThrowAnimEnded");
    METHOD_ThrowAnimEnded = RegisterCallMethod("ThrowAnimEnded");
    METHOD_RestoreState = RegisterCallMethod("RestoreState");
  }

  
  void CreateBullet()
  {
    // Only role 4 creates a bullet. With no bullet, DynamiteThrow skips ActionStart but still
    // plays the sound and makes noise.
    if (GetRole() == 4)
    {
      cBullet = (BulletDynamiteStick)CreateObject(sBulletClassName);
      if (cBullet != null) cBullet.Init(this);
      else {
        LogD("ERROR:Dynamite not created\n");
      }
    }
  }

  public boolean FitsInventorySlot(int nSlotType)
  {
    if (nSlotType == 4 || nSlotType == 10)
      return true;
    return false;
  }

  public void SetAmount(int iAmount)
  {
    nAmmo = iAmount;
    // The amount is clamped to nCapacity, so with a capacity of 10, SetAmount(15) stores 10.
    if (nAmmo > nCapacity)
      nAmmo = nCapacity;
  }

  public int GetAmount()
  {
    return nAmmo;
  }



  public void StartFire(byte nMode)
  {
    if (m_bSequenceInitiated)
      return;
    m_bSequenceInitiated = true;
    m_bStopFire = false;
    
    // start prepare throw anim
    SendWeaponMessage(1);
    // Any pending prepare callback is cancelled before scheduling, so only one is queued.
    DisableCallMethod(METHOD_PrepareThrowAnimEnded);
    
    if (cOwner instanceof Being)
      PrepareThrowAnimEnded();
    else
      CallMethodIn(METHOD_PrepareThrowAnimEnded, m_fPrepareThrowDelay);
  }
  
  void PrepareThrowAnimEnded()      //this is simultaneous animation callback
  {
    // Fire was released during the prepare phase, so the throw follows right away. It is immediate
    // for Being owners and comes after 0.2 s for other owners.
    if (m_bStopFire)
    {
      // throw as soon as possible

      m_bThrowAllowed = false;
      DisableCallMethod(METHOD_ThrowAnimEnded);
      
      if (cOwner instanceof Being)
        ThrowAnimEnded();
      else
        CallMethodIn(METHOD_ThrowAnimEnded, m_fThrowDelay);
    }
    else
      m_bThrowAllowed = true;
  }

  private static final Vector sm_vrOwnerFireDir = new Vector();

  void ThrowAnimEnded()             //this is simultaneous animation callback
  {
    SendWeaponMessage(4);

    //fire in front direction
    GetOwnerFireDir(sm_vrOwnerFireDir);
    // The vertical component of the owner's fire direction is raised by 0.25 in both primary and
    // secondary modes to lift the throw.
    sm_vrOwnerFireDir.fY += (bSecondaryMode ? m_fThrowAngleUpSec : m_fThrowAngleUp);
    
    // immediately after animation the bullet is thrown
    m_fGrenadeForce = bSecondaryMode ? m_fThrowForceSec : m_fThrowForce;
    Fire(sm_vrOwnerFireDir);
    
    // restore anim parts
    DisableCallMethod(METHOD_RestoreState);
    CallMethodIn(METHOD_RestoreState, m_fRestoreDelay);
  }

  void RestoreState()   // now available to use another dynamite stick (if possess)
  {
    m_bSequenceInitiated = false;
    m_bThrowAllowed = false;
    
    // All three callbacks are cancelled, so a stale one cannot run into the next sequence.
    DisableCallMethod(METHOD_PrepareThrowAnimEnded);
    DisableCallMethod(METHOD_ThrowAnimEnded);
    DisableCallMethod(METHOD_RestoreState);
  }
  

  
  public void StopFire()    //set to false some change value to do not fire immediately after animation
  {
    if (!m_bSequenceInitiated)
      return;
    m_bStopFire = true;

    // Released before the prepare phase ended: only the flag is recorded, and
    // PrepareThrowAnimEnded performs the throw.
    if (!m_bThrowAllowed)
      return;
    
    // end it
    
    m_bThrowAllowed = false;
    DisableCallMethod(METHOD_ThrowAnimEnded);
    
    if (cOwner instanceof Being)
      ThrowAnimEnded();
    else
      CallMethodIn(METHOD_ThrowAnimEnded, m_fThrowDelay);
  }

  void SendWeaponMessage(int nState)
  {
    if (cOwner == null)
      return;
    ((PawnArmed)cOwner).MessageWeapon(this, nState);
  }

  // Instead of explicit fire method, there is throw implementation
  
  private static final Vector sm_vrPos = new Vector();
  
  void Fire(Vector vBarrel, Vector vDir)
  {
    // guarantee minimal height
    if (cOwner != null)
    {
      cOwner.GetPosition(sm_vrPos);
      // The throw origin is kept at least 5 units above the owner. For example, an owner at y=100
      // and a barrel at y=102 give an origin at 105.
      if (vBarrel.fY < sm_vrPos.fY + 5.0f)
        vBarrel.fY = sm_vrPos.fY + 5.0f;
    }

    super.Fire(vBarrel, vDir);

    DynamiteThrow(vBarrel, vDir);
  }

  void DynamiteThrow(Vector vBarrel, Vector vDir)
  {
    // Only the network owner launches the bullet, while the sound and noise happen on every copy.
    if (cBullet != null && cOwner != null && cOwner.GetNetIsOwner())
      cBullet.ActionStart(this, m_fGrenadeForce, vBarrel, vDir);
      
    cOwner.PlayWeaponSound(this, sSoundShoot, fSoundShootMin, fSoundShootVol, false);
    cOwner.MakeNoise(fNoiseShot, 2);

    WeaponAnnihilate();
  }

  
    void WeaponAnnihilate()
  {
  }
  
  void Unacquire()
  {
    if (cBullet != null)
    {
      cBullet.delete();
      // The reference is cleared after deletion, so later throws skip ActionStart and OnDestroy
      // does not delete it twice.
      ClearBulletRef();
    }
  }

  public void OnDestroy()
  {
    super.OnDestroy();
    if (cBullet != null)
    {
      cBullet.delete();
      ClearBulletRef();
    }
  }
  
  
  public void SGUpdate()
  {
FileChunk.Log("[WeaponDynamiteStick.SGUpdate]" + "\n");
    super.SGUpdate();

    // After a load, the sequence flags and pending calls are reset, so a half-finished throw does
    // not resume. Message 32 is then sent to the owner.
    m_bStopFire = false;
    m_bThrowAllowed = false;
    m_bSequenceInitiated = false;
    
    DisableCallMethods();
    SendWeaponMessage(32);
  }
}
