/**
 * Fused explosive whose whole state lives in one replicated timer. A value of -1 means inert, 0 or
 * more means the fuse is lit and counting down, and -2 means exploded. The fuse is lit by an
 * attack, by burning, or on the server by heavy damage of type 3 or 4. The server counts down each
 * frame and kills the object at zero. DieOnFrameEnd then either runs the blast or removes the
 * object quietly. Clients watch how the replicated timer changes between resolves to start or stop
 * fuse effects and to explode at the replicated position. A lock lets a client that lit the fuse
 * itself ignore replicated values while the weapon is still owned. Saves store the exploder and
 * the timer, and SGUpdate rebuilds the fuse effects from them.
 */
public abstract class WeaponExplosive extends WeaponThrow
{
  /**
   * The pawn credited with the blast. It is set from the owner when the fuse is lit, or from a
   * damaging pawn, and Explode uses it as the owner during the blast.
   */
  public PawnInventory m_cExploder = null;
  static String m_cExploderInfo = "f:S_REPLICATE;";
  public float m_fTimeToExplosion = -1.0f;    // < 0.0f -> cannot explode, 0.0f -> explode soon, > 0.0f -> count to explode
  static String m_fTimeToExplosionInfo = "f:S_REPLICATE;";

  /**
   * Handles for the fuse spark and smoke effects and the fuse sound. A value of 0 means none.
   */
  public int m_nFXFuseSparkID = 0;
  public int m_nFXFuseSmokeID = 0;
  public int m_nFuseSound = 0;
  
  //--------------------------------------------------------
  // Initialization
  //--------------------------------------------------------
  
  public void Clear()
  {
    super.Clear();

    UnlockChangeTimeToExplosion();

    StopFuseFire();
    DestroyFxAndSoundFuse();

    m_fTimeToExplosion = -1.0f;
    // Both the current and the last timer are reset to -1, so the next replication compare sees no
    // transition.
    m_fLastTimeToExplosion = m_fTimeToExplosion;
  }

  public void Reset()
  {
    super.Reset();
    UnlockChangeTimeToExplosion();
  }
  
  //--------------------------------------------------------
  // Callbacks
  //--------------------------------------------------------

  public void OnDestroy()
  {
    DestroyFxAndSoundFuse();
    
    super.OnDestroy();
  }

  public boolean CanExplodeNow()
  {
    if (m_fTimeToExplosion >= 0.0f) return true;
    return false;
  }
  
  public boolean IsExploded()
  {
    // Only the -2 written by Explode counts. The value -1 is inert and -1.5 would also count.
    if (m_fTimeToExplosion < -1.0f) return true;
    return false;
  }
  
  public void DieOnFrameEnd()
  {
    super.DieOnFrameEnd();
    
    if (CanExplodeNow())
    {
      Explode();
    }
    else
    {
      Destroy();
    }
  }
  
  public float GetTimeToAnihilateInNetAfterDrop()
  {
    if (CanExplodeNow()) return -1.0f;
    
    return super.GetTimeToAnihilateInNetAfterDrop();
  }
  
  public void OnFrame()
  {
    super.OnFrame();
    
    // Only the server counts down, and clients receive the timer through replication.
    if (!IsServer()) return;
    
    if (CanExplodeNow())
    {
      float fDT = GetTimeDelta();
      m_fTimeToExplosion -= fDT;
      if (m_fTimeToExplosion <= 0.0f)
      {
        // Clamping keeps the value in the lit range. For example, 0.01 with a delta of 0.016 gives
        // -0.006, which would otherwise read as inert instead of expiring.
        m_fTimeToExplosion = 0.0f;
        // explodes self and inflicts damage to other objects
        TakeDamageToKill(11);
      }
    }
  }
  
  
  //--------------------------------------------------------
  // Attack
  //--------------------------------------------------------
  
  public void AttackBegin(boolean bAlternate, int iMode, boolean bNetAttack)
  {
    super.AttackBegin(bAlternate, iMode, bNetAttack);

    // Negative modes never light the fuse. Only the local network owner, or a replicated attack,
    // lights it.
    if (iMode > -1 && (GetNetIsOwner() || bNetAttack))
    {
      StartFuseFire();

      if (!IsServer())
      {
        m_fLastTimeToExplosion = m_fTimeToExplosion;
        // The value from before lighting is kept as the last timer, and the lock makes
        // OnReplicateResolve restore it while the weapon stays owned.
        LockChangeTimeToExplosion(); // prevent unwanted changes on client from replication
      }
    }
  }
  
  //--------------------------------------------------------
  // Basic fire logic
  //--------------------------------------------------------
  
  public void StartBurning(Vector vKindlePos)
  {
    super.StartBurning(vKindlePos);
    StartFuseFire();
  }
  
  public void StopBurning()
  {
    super.StopBurning();

    // In network games the fuse keeps running after the flames stop.
    if (!IsNetGame()) StopFuseFire();
  }

  
  //--------------------------------------------------------
  // Behavior
  //--------------------------------------------------------
  
  public boolean IsActive(Actor cActivator)
  {
    if (CanExplodeNow()) return false;
    return super.IsActive(cActivator);
  }
    
  //--------------------------------------------------------
  // Parameters & Behavior
  //--------------------------------------------------------

  final public WpnVisualExplosive GetVisualExplosiveParams()
  {
    WpnVisual cVisualParams = GetVisualParams();
    if (cVisualParams != null && cVisualParams instanceof WpnVisualExplosive)
      return (WpnVisualExplosive)cVisualParams;
    return null;
  }

  final public WpnLogicExplosive GetLogicExplosiveParams()
  {
    WpnLogic cLogicParams = GetLogicParams();
    if (cLogicParams != null && cLogicParams instanceof WpnLogicExplosive)
      return (WpnLogicExplosive)cLogicParams;
    return null;
  }
  
  protected void StartFuseFire()
  {
    // No relighting: a lit, exploded or dead explosive keeps its current timer.
    if (CanExplodeNow() || IsExploded() || bDead) return;
    
    WpnLogicExplosive cLogicParams = GetLogicExplosiveParams();
    
    if (cLogicParams == null) return;
    
    m_fTimeToExplosion = cLogicParams.m_fExplodeTime;
    m_cExploder = cOwner;
    
    ExecFxAndSoundFuse();
  }

  protected void StopFuseFire()
  {
    // Only a lit fuse is stopped. Effect generation is disabled but the emitters are kept until
    // DestroyFxAndSoundFuse.
    if (!CanExplodeNow()) return;
    
    m_fTimeToExplosion = -1.0f;
    m_cExploder = null;

    StopFxAndSoundFuse();
  }
  
  protected void Destroy()
  {
    StopFuseFire();
    StopBurning();
    DeleteAttachedFXes();
    DetachFromParentAndKeepWorldPos();
    DeactivateOnModuleAlways();
  }

  private static final Vector sm_vrMin = new Vector();
  private static final Vector sm_vrMax = new Vector();
  
  protected void Explode()
  {
    WpnLogicExplosive cLogicParams = GetLogicExplosiveParams();
    
    if (cLogicParams == null) return;
    
    WpnAttackExplode cAttackParams = cLogicParams.GetAttackExplode();
    if (cAttackParams == null) return;

    // The owner is swapped to the exploder only for the blast call, then restored.
    PawnInventory cCurrentOwner = cOwner;
    SetOwner(m_cExploder);

    // explosion position is the center of the mesh extents
    Vector vExplodePosition = sm_vrMin;
    GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
    sm_vrMin.Add(sm_vrMax);
    sm_vrMin.Mul(0.5f);
    MakeNoiseOnPosition(vExplodePosition, cAttackParams.m_fExplosionNoise, cAttackParams.m_eExplosionNoiseType);
    
    Explode(
      cAttackParams.GetDamage(),
      cAttackParams.GetRadius(),
      cAttackParams.m_fSpeed,
      cAttackParams.m_fPhysicsEffectRatio,
      cAttackParams.m_eDamageType,
      vExplodePosition,
      cAttackParams.GetFXExplosion(),
      IsServer(),
      true);
    
    SetOwner(cCurrentOwner);

    // Destroy calls StopFuseFire, which sets -1, so -2 has to be written afterwards or IsExploded
    // would stay false.
    Destroy();

    m_fTimeToExplosion = -2.0f;
  }
  
  public void ExecFxAndSoundFuse()
  {
    // Existing handles are deleted first, so repeated calls do not stack emitters or sounds.
    DestroyFxAndSoundFuse();  // avoid duplicates
    
    WpnVisualExplosive cVisualParams = GetVisualExplosiveParams();
    if (cVisualParams == null) return;
    
    int iElemID = GetElementID(cVisualParams.m_sFuseElementName);
    
    // Each emitter is created only when both of its definition ids are nonzero, and it is attached
    // to the fuse element with the fuse shift.
    if (cVisualParams.m_nFXFuseSparkEmiterDefID != 0 && cVisualParams.m_nFXFuseSparkParticleDefID != 0)
      m_nFXFuseSparkID = FXCreateParticleEmiter(
        cVisualParams.m_nFXFuseSparkEmiterDefID,
        cVisualParams.m_nFXFuseSparkParticleDefID,
        cVisualParams.m_vFuseShift,
        null,
        this,
        iElemID);
        
    if (cVisualParams.m_nFXFuseSmokeEmiterDefID != 0 && cVisualParams.m_nFXFuseSmokeParticleDefID != 0)
      m_nFXFuseSmokeID = FXCreateParticleEmiter(
        cVisualParams.m_nFXFuseSmokeEmiterDefID,
        cVisualParams.m_nFXFuseSmokeParticleDefID,
        cVisualParams.m_vFuseShift,
        null,
        this,
        iElemID);

    m_nFuseSound = ExecSound(cVisualParams.m_cSBFuseFire, true);
  }
  
  public void StopFxAndSoundFuse()
  {
    if (m_nFXFuseSparkID != 0) FXEnableGeneration(m_nFXFuseSparkID, false);
    if (m_nFXFuseSmokeID != 0) FXEnableGeneration(m_nFXFuseSmokeID, false);
    
    if (m_nFuseSound != 0)
    {
      DetachSound(m_nFuseSound);
      m_nFuseSound = 0;
    }
  }
  
  public void DestroyFxAndSoundFuse()
  {
    if (m_nFXFuseSparkID != 0) { FXDelete(m_nFXFuseSparkID); m_nFXFuseSparkID = 0; }
    if (m_nFXFuseSmokeID != 0) { FXDelete(m_nFXFuseSmokeID); m_nFXFuseSmokeID = 0; }
    
    if (m_nFuseSound != 0) { DetachSound(m_nFuseSound); m_nFuseSound = 0; }
  }
  
  //--------------------------------------------------------
  // Damage
  //--------------------------------------------------------
  
  public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
  {
    // The threshold is saved so that zeroing it below affects only this hit and is restored after
    // the base call.
    float fPrevDamageThreshold = fDamageThreshold;
    
    if (IsServer())
    {
      if (nDamageType == 3 || nDamageType == 4)
      {
        // Only an inert, living, unowned explosive is lit, and only when five times the damage
        // exceeds its health. With health 100, a hit of 25 gives 125 and lights the fuse, while a
        // hit of 20 gives exactly 100 and does not.
        if (!CanExplodeNow() && !IsExploded() && !bDead && 5.0f * fDamage > fHealth && cOwner == null)
        {
          StartFuseFire();
          if (m_fTimeToExplosion > 0.0f)
          {
            // A damage-lit fuse is cut to 20–30% of its normal time. For example, a 4 s explode
            // time becomes 0.8–1.2 s.
            m_fTimeToExplosion *= RandomFloat(0.2f, 0.3f);  // TODO: parametrize
            if (Assassin instanceof PawnInventory)
              m_cExploder = (PawnInventory)Assassin;
          }
        }
      }
      else if (nDamageType == 2 && CanExplodeNow())
      {
        // Type 2 damage on a lit explosive reaches the base handler with no threshold.
        fDamageThreshold = 0.0f;  // NOTE: must be called before base class to disable threshold
      }
    }
    
    
    super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
    
    fDamageThreshold = fPrevDamageThreshold;
  }
  
  //--------------------------------------------------------
  // Replication
  //--------------------------------------------------------
  
  protected boolean m_bLockChangeTimeToExplosion = false;
  
  protected void LockChangeTimeToExplosion()
  {
    m_bLockChangeTimeToExplosion = true;
  }
  
  protected void UnlockChangeTimeToExplosion()
  {
    m_bLockChangeTimeToExplosion = false;
  }
  
  protected boolean IsLockedChangeTimeToExplosion()
  {
    return m_bLockChangeTimeToExplosion;
  }
  
  float m_fLastTimeToExplosion = m_fTimeToExplosion;
  private static final Vector sm_vrReplExplPosition = new Vector();
  
  public void OnReplicateResolve()
  {
    super.OnReplicateResolve();
    
    if (GetRole() < 4)
    {
      // Replication has already written the server's value into the field, and the last timer
      // holds the value from the previous resolve.
      float fTimeToExplosion = m_fTimeToExplosion;  // retreive updates from server

      float fLastTimeToExplosion = m_fLastTimeToExplosion;
      
      // prevent unwanted changes on client from replication
      if (IsLockedChangeTimeToExplosion())
      {
        {
          // While the lock is set and an owner is replicated, the locally lit timer wins. Once
          // there is no owner the lock lifts and server values apply.
          if (repl_cOwner != null) { m_fTimeToExplosion = fLastTimeToExplosion; return; }
          else UnlockChangeTimeToExplosion();
        }
      }

      // Timer transitions drive the effects: inert to lit starts the fuse effects, lit to inert
      // stops them, and dropping below -1 runs the blast at the replicated position.
      if (fLastTimeToExplosion < 0.0f && fTimeToExplosion >= 0.0f)
        ExecFxAndSoundFuse();
      
      if (fLastTimeToExplosion >= 0.0f && fTimeToExplosion < 0.0f)
        StopFxAndSoundFuse();
      
      if (fLastTimeToExplosion >= -1.0f && fTimeToExplosion < -1.0f) // explode flag
      {
        if (GetReplicatedPosition(sm_vrReplExplPosition))
          SetPositionWorld(sm_vrReplExplPosition);

        Explode();
      }

      // Both fields take the received value, so the next resolve compares against it.
      m_fTimeToExplosion = fTimeToExplosion;
      m_fLastTimeToExplosion = fTimeToExplosion;
    }
  }
  
  //--------------------------------------------------------
  // Save Load
  //--------------------------------------------------------
  
  public void SGSaveChunk(FileChunk cFCParent)
  {
FileChunk.Log("[WeaponExplosive.SGSaveChunk]" + "\n");
    // Chunk 1724 wraps the base data, then the exploder, then the timer, and SGLoadChunk reads
    // them in that same order.
    FileChunk cFC = NewChunk(1724, cFCParent);
    
    super.SGSaveChunk(cFC);

    cFC.SaveObjectRef(m_cExploder);
    cFC.SaveFloat(m_fTimeToExplosion);

    cFC.delete();
  }
  
  public void SGLoadChunk(FileChunk cParentFC)
  {
FileChunk.Log("[WeaponExplosive.SGLoadChunk]" + "\n");
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    
    // A chunk with any other id is skipped, and the fields keep their current values.
    if (cFC.GetID() == 1724)
    {    
      super.SGLoadChunk(cFC);
      
      m_cExploder = (PawnInventory)cFC.LoadObjectRef();
      m_fTimeToExplosion = cFC.LoadFloat();
    }
    
    cFC.delete();
  }
  
  public void SGUpdate()
  {
FileChunk.Log("[WeaponExplosive.SGUpdate]" + "\n");
    super.SGUpdate();
    
    // Fuse effects are rebuilt from the loaded timer, and they are restarted only for a lit,
    // living explosive.
    DestroyFxAndSoundFuse();
    if (m_fTimeToExplosion >= 0.0f && !bDead)
      ExecFxAndSoundFuse();
  }
}
