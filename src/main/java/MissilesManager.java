 /**
  * Keeps a pool of Missile objects in two doubly linked lists, free and flying, and flies every
  * missile in the flying list each frame. OnCreate fills the free list with 16 missiles. Each
  * OnFrame advances physical and visual positions, ray-tests the travelled segment, moves hits and
  * expired missiles back to the free list, and then places the remaining meshes. NewMissile moves
  * the head of the free list to the head of the flying list; DeleteMissile does the reverse.
  */
 public class MissilesManager extends ControlObject
 {
 
  Missile freeMissiles = null;
  Missile flyingMissiles = null;
 
  float m_fSpeedMultiplier = 1.0f;
 
  public void OnCreate()
  {
    bSG = true;
    super.OnCreate();
    ActivateOnModuleGridIndependent();
    SetUnImportanceFactor(0.0f);
    for(int i = 0; i < _NUM_MISSILES_AT_START_; i++)
    {
      // Inserts a free missile
      AllocateNewMissile();
    }
  }
 
  final int _NUM_MISSILES_AT_START_ = 16;
 
  void DeInit()
  {
    DeactivateOnModuleGridIndependent();
  }
 
  public void OnFrame()
  {
    UpdateMissilesPosition();
    TestMissilesWithEnvironment();
    PlaceMissiles();
  }
 
  // Segment force generator parameters
  float fTestForce = 125.0f;
  float fTestRadius = 100.0f;
  float fTestTime = 0.1f;
 
  // Position computing
  private static final Vector sm_vrNewVelocity = new Vector();
  /**
   * Scratch vectors shared by every manager instance, overwritten for each missile in turn.
   */
  private static final Vector sm_vrNewPosition = new Vector();
  private static final Vector sm_vrGravity = new Vector();
  private static final Vector sm_vrGravityCoeff = new Vector();
  
  public float fMissileDistanceToGenerateForces = 200.0f;
 
  void UpdateMissilesPosition()
  {
    Missile missile = flyingMissiles;
    // The speed multiplier scales simulated time; at 0 missiles stop moving and no forces are
    // generated.
    float fTimeDelta = GetTimeDelta() * m_fSpeedMultiplier;
 
    this.ODE_GetWorldGravity(sm_vrGravity);
 
    while( missile != null )
    {
      float fMissilePrevAge = missile.age;
      missile.age += fTimeDelta;
      float fMissileTimeDelta;
      // The step is clipped so a missile never flies past its age limit: with a limit of 5, a
      // previous age of 4.98 and a frame of 0.033, the step is 0.02.
      if( missile.age >= missile.ageLimit )
        fMissileTimeDelta = missile.ageLimit - fMissilePrevAge;
      else
        fMissileTimeDelta = fTimeDelta;
 
      // Compute new values
      if( missile.gravityCoeff != 0.0f )
      {
        sm_vrGravityCoeff.Set(sm_vrGravity);
        sm_vrGravityCoeff.Mul(missile.gravityCoeff);
      }
      else
        sm_vrGravityCoeff.Set(0.0f, 0.0f, 0.0f);  // bullet
 
      // Velocity and position are both computed from the old values before either is stored, so
      // the position step uses the velocity from the start of the frame.
      BeingTools.ComputeVelocity(missile.velocity, sm_vrGravityCoeff, fMissileTimeDelta, sm_vrNewVelocity);
      BeingTools.ComputePosition(missile.position, missile.velocity, sm_vrGravityCoeff, fMissileTimeDelta, sm_vrNewPosition);
 
      // Set new values
      missile.oldPosition.Set(missile.position);
      missile.velocity.Set(sm_vrNewVelocity);
      missile.position.Set(sm_vrNewPosition);
 
      BeingTools.ComputeVelocity(missile.visualizationVelocity, sm_vrGravityCoeff, fMissileTimeDelta, sm_vrNewVelocity);
      BeingTools.ComputePosition(missile.visualizationPosition, missile.visualizationVelocity, sm_vrGravityCoeff, fMissileTimeDelta, sm_vrNewPosition);
 
      // Set new values
      missile.visualizationOldPosition.Set(missile.visualizationPosition);
      missile.visualizationVelocity.Set(sm_vrNewVelocity);
      missile.visualizationPosition.Set(sm_vrNewPosition);
 
      if (fTimeDelta > 0.0f)
      {
        // Generate Force
        GetModule().CreateSegmentForceGenerator(missile.visualizationOldPosition, 
                            missile.visualizationPosition, fTestRadius, fTestForce, fTestTime, 0);
      }
      
      // Each force generator follows the visual segment with the fixed test radius, force and
      // time.
      missile = missile.next;
    }
  }
 
  void TestMissilesWithEnvironment()
  {
    Missile missile = flyingMissiles;
    while( missile != null )
    {
      // A hit returns 0; the iterator moves on before DeleteMissile relinks the missile into the
      // free list and overwrites its next.
      if( TestMissileWithEnvironment(missile) == 0 )
      {
        Missile dying = missile;
        missile = missile.next;
        DeleteMissile(dying, true);
      }
      else if( missile.age >= missile.ageLimit )
      {
        Missile dying = missile;
        missile = missile.next;
        dying.OnAgingDeath();
        DeleteMissile(dying, true);
      }
      else
        missile = missile.next;
    }
  }
 
  int TestMissileWithEnvironment( Missile missile )
  {
    // Gives 0 when the ray test returns true and 1 otherwise; the weapon is passed as receiver
    // only when it implements the interface.
    return (Weapon.TestRayWithEnvironment((LawmanModule) GetModule(), missile.owner, missile.weapon, 
                (missile.weapon instanceof IMissileNotificationReceiver) ? (IMissileNotificationReceiver) missile.weapon : null, 
                missile.attack, missile.startPosition, missile.oldPosition, missile.position, IsNetGame(), false)) ? 0 : 1;
  }
 
  void PlaceMissiles()
  {
    for(Missile missile = flyingMissiles; missile != null; missile = missile.next)
    {
      missile.UpdatePosition();
    }
  }
 
  /**
   * Pushes a new missile onto the head of the free list and returns it; a new object has no
   * previous link.
   */
  private Missile AllocateNewMissile()
  {
    Missile missile = (Missile) CreateObject("Missile");
    missile.next = freeMissiles;
    if( freeMissiles != null )
      freeMissiles.previous = missile;
    freeMissiles = missile;
    return freeMissiles;
  }
 
  Missile NewMissile()
  {
    Missile missile = null;
    if( freeMissiles == null )
    {
      // Insert a new free missile
      missile = AllocateNewMissile();
      // Logged because the pool started with 16 missiles and now has to grow during play.
      Tools.CrashLogWarning("MissilesManager.NewMissile() is allocating new missile object!!!");
    }
    else
    {
      missile = freeMissiles;
    }
    // The missile taken is always the head of the free list, so its own previous is already null
    // and only its successor's back link needs clearing.
    if( missile.next != null )
      missile.next.previous = null;
    freeMissiles = missile.next;
    missile.next = null;
    missile.next = flyingMissiles;
    if( flyingMissiles != null )
      flyingMissiles.previous = missile;
    flyingMissiles = missile;
 
    // Only time, age, limit, velocity, owner and weapon are reset; position, gravityCoeff, attack
    // and the receiver keep their old values until the caller sets them.
    missile.startTime = GetModule().GetTime();
    missile.age = 0.0f;
    missile.ageLimit = Missile.DEFAULT_AGE_LIMIT;
    missile.velocity.Zero();
    missile.owner = null;
    missile.weapon = null;
 
    missile.ActivateMissile();
    return missile;
  }
 
  Missile FindMissileByWeapon( Weapon weapon )
  {
    // Returns the first match, which is the most recently launched missile, because new missiles
    // go to the head.
    for(Missile missile = flyingMissiles; missile != null; missile = missile.next)
    {
      if( missile.weapon == weapon )
        return missile;
    }
    return null;
  }
 
  void DeleteMissile( Missile missile, boolean bDeactivate )
  {
    // Inactive missiles are ignored, which stops one missile from being pushed onto the free list
    // twice.
    if( !missile.active ) return;
 
    // Only the deactivate path notifies the receiver or weapon.
    if( bDeactivate )
      missile.DeActivateMissile();
    else
      missile.DestroyMissile();
 
    if( missile.next != null )
      missile.next.previous = missile.previous;
    if( missile.previous != null )
      missile.previous.next = missile.next;
    if( missile == flyingMissiles )
    {
      flyingMissiles = missile.next;
    }
    missile.previous = null;
    missile.next = freeMissiles;
    if( freeMissiles != null )
      freeMissiles.previous = missile;
    freeMissiles = missile;
  }
 
  /**
   * @see GameObject#SGSaveChunk(FileChunk)
   */
  public void SGSaveChunk( FileChunk cFCParent )
  {
    FileChunk.Log("[MissilesManager.SGSaveChunk]\n");
    FileChunk cFC = NewChunk(1142, cFCParent);
    super.SGSaveChunk(cFC);
 
    // Only the list heads are stored here; the links themselves are saved in each Missile's chunk.
    cFC.SaveObjectRef(freeMissiles);
    cFC.SaveObjectRef(flyingMissiles);
    cFC.SaveFloat(m_fSpeedMultiplier);
 
    cFC.delete();
  }
 
  /**
   * @see GameObject#SGLoadChunk(FileChunk)
   */
  public void SGLoadChunk( FileChunk cParentFC )
  {
    FileChunk.Log("[MissilesManager.SGLoadChunk]\n");
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    if ( cFC.GetID() == 1142 )
    {
      super.SGLoadChunk(cFC);
      freeMissiles = (Missile) cFC.LoadObjectRef();
      flyingMissiles = (Missile) cFC.LoadObjectRef();
      m_fSpeedMultiplier = cFC.LoadFloat();
    }
 
    cFC.delete();
  }
 
  /**
   * @see GameObject#SGUpdate()
   */
  public void SGUpdate()
  {
    FileChunk.Log("[MissilesManager.SGUpdate]\n");
    super.SGUpdate();
  }
 
 }
