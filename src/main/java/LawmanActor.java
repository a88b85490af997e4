//----------------------------------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------------------------------
public class LawmanActor extends Actor implements ipar_ConflictSide, IDestroyTarget, IGatlingOperator
{
  // TGE Variables -----------------------------------------------------------------------------------------------
  boolean bIsAITarget = false;                //Can be an enemy AI target.
  /**
   * Non-final, so a subclass can return a finite threshold for a given observer.
   */
  static String bIsAITargetInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:LawmanActor;";
  boolean bIsEmpVulnerable = false;
  
  public boolean bIsHideout = false;
  static String bIsHideoutInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:LawmanActor;"; 
  LawmanActor cHideoutInvader = null;
  
  public float fTargetImportance = 50.0f;
  static String fTargetImportanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:LawmanActor;";

  public static float fMaxTargetImportance = 100.0f;

  /**
   * With the default neutral side, IsFriend and IsEnemy both return false against any actor,
   * because IsNeutral checks both sides first.
   */
  public EnumConflictSide cConflictSide = new EnumConflictSide(EnumConflictSide._NEUTRAL);
  static String cConflictSideInfo = "f:EDIT;e:COMBO;c:LawmanActor;"; //Indicates which 'side' this object is on.
  
  /**
   * Saved and loaded as the second int of this class's save chunk.
   */
  int nActiveTargetForPlayer = 3;
  boolean bNotLockableAsTarget = false;
  static String bNotLockableAsTargetInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:LawmanActor;d:Is object lockable by rocket launcher;";
  
  public int nTeamID = 0;    //TeamId used for friend/foe verification
  /**
   * With the defaults, IDs of -1000 and below form the pro group and IDs of 1000 and above form
   * the counter group. Anything from -999 to 999, including the default 0, belongs to neither
   * group, so GetTeamRelation returns neutral for it.
   */
  public int nProTeamIDsThreshold = -1000;     //Team IDs lesser than or equal to this are friends of each other
  public int nCounterTeamIDsThreshold = 1000;  //Team IDs greater than or equal to this are friends of each other and hostile to the pro team IDs
  
  static final int _TEAM_RELATION_FRIENDLY = 1;
  static final int _TEAM_RELATION_NEUTRAL  = 0;
  static final int _TEAM_RELATION_HOSTILE  = -1;
  
  boolean m_bRecognizedAsPlayer = false; // Bot dostrzegl gracza
  //-----------------------------------------------------------------------------------------------------------------
  LawmanActor() { }

  /**
   * Handle returned by RegisterCallMethod in OnCreate. It stays 0 until then, so HideUnderGround
   * and ServerRespawn depend on OnCreate having run first.
   */
  int METHOD_ShowFromUnderGround      = 0;
  //-----------------------------------------------------------------------------------------------------------------
  void OnCreate()
  {
    METHOD_ShowFromUnderGround        = RegisterCallMethod("ShowFromUnderGround");
    super.OnCreate();
    bSG = true;
    
    // An actor marked as an AI target in the editor gets an extra object flag set at creation.
    if (bIsAITarget == true)
      this.SetFlag(33554432);
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void Die()
  {
    // The death state is captured before super.Die so the module is told only on the change from
    // living to dead. A second Die call on an already dead actor sees bWasDead true and notifies
    // nothing.
    boolean bWasDead = bDead;
    super.Die();
    if (!bWasDead && bDead)
    {
      // Only a LawmanModule receives the notice; any other module type is skipped.
      if (GetModule() instanceof LawmanModule)
        ((LawmanModule)GetModule()).LawmanActorDied(this);
    }
  }
  //-----------------------------------------------------------------------------------------------------------------
  void GetLinearVelocity(Vector vel)
  {
    // Base actors report zero velocity; a null argument is ignored rather than written.
    if(vel != null) vel.Set(Vector.Zero);
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void NotifyHit(LawmanActor victim, int nDamageType)
  {
  }
  //-----------------------------------------------------------------------------------------------------------------
  // Function ranks type of visibility
  float GetVisibilityRangeThreshold(LawmanActor cObserver)
  {
    // The base class sets no range limit. Being non-final, subclasses can return a finite
    // threshold for a given observer.
    return Float.MAX_VALUE;
  }
  //-----------------------------------------------------------------------------------------------------------------
  // Function ranks type of visibility
  public float GetVisibilityRangeFactor(LawmanActor cObserver)
  {
    // Neutral multiplier of 1.0 in the base class; subclasses may override it per observer.
    return 1.0f;
  }
  //-----------------------------------------------------------------------------------------------------------------
  // Function ranks type of visibility
  public float GetShootVisibilityFactor(LawmanActor cShooter)
  {
    // Neutral multiplier of 1.0 in the base class; subclasses may override it per shooter.
    return 1.0f;
  }
  //-----------------------------------------------------------------------------------------------------------------
  // Function ranks chance of shooting this
  public float GetHitChanceMult(LawmanActor cShooter)
  {
    // Neutral multiplier of 1.0 in the base class; subclasses may override it per shooter.
    return 1.0f;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final int GetConflictSide()
  {
    // Sides are compared as plain ints unwrapped from the enum object, so ChangeConflictSide
    // replacing that object does not disturb these comparisons.
    return cConflictSide.GetValue();
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsFriend(LawmanActor cOther)
  {
    // The neutral check comes first, so two neutral actors are not friends even though their side
    // values are equal.
    if (IsNeutral(cOther)) return false;
    if (GetConflictSide() == cOther.GetConflictSide()) return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsEnemy(LawmanActor cOther)
  {
    // A neutral actor is never an enemy. Otherwise any two differing non-neutral sides are
    // enemies, and there is no third outcome.
    if (IsNeutral(cOther)) return false;
    if (GetConflictSide() != cOther.GetConflictSide()) return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsNeutral(LawmanActor cOther)
  {
    // True when either side is neutral, so the result is the same whichever actor asks.
    if (   (GetConflictSide() == EnumConflictSide._NEUTRAL)
        || (cOther.GetConflictSide() == EnumConflictSide._NEUTRAL) )
        return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsFriend(int nConflictSide)
  {
    // The int overloads mirror the actor overloads, for callers that have a side value but no
    // actor.
    if (IsNeutral(nConflictSide)) return false;
    if (GetConflictSide() == nConflictSide) return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsEnemy(int nConflictSide)
  {
    if (IsNeutral(nConflictSide)) return false;
    if (GetConflictSide() != nConflictSide) return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  public final boolean IsNeutral(int nConflictSide)
  {
    // Checks both the passed side and this actor's own side, matching the two-actor version.
    if (   (nConflictSide == EnumConflictSide._NEUTRAL)
        || (GetConflictSide() == EnumConflictSide._NEUTRAL) )
        return true;
    return false;
  }
  //-----------------------------------------------------------------------------------------------------------------
  int GetTeamRelation(LawmanActor targetToVerify)
  {
    // The result starts as neutral. That is what comes back for a null target, and whenever either
    // ID lies strictly between the two thresholds.
    int nResult = _TEAM_RELATION_NEUTRAL;
    
    if (targetToVerify != null)
    {
      int nIdToVerify = targetToVerify.nTeamID;
      // Example with the defaults: an own ID of -1500 is in the pro range. A target at -2000 is
      // then friendly, one at 1200 hostile, and one at 0 neutral.
      if (nTeamID <= nProTeamIDsThreshold)
      {
        if (nIdToVerify <= nProTeamIDsThreshold)
          nResult = _TEAM_RELATION_FRIENDLY;
        else if (nIdToVerify >= nCounterTeamIDsThreshold)
          nResult = _TEAM_RELATION_HOSTILE;
      }
      else if (nTeamID >= nCounterTeamIDsThreshold)
      {
        // Mirror case for the counter range: an own ID of 1000 and a target of 5000 are friendly,
        // while a target of -1000 is hostile.
        if (nIdToVerify >= nCounterTeamIDsThreshold)
          nResult = _TEAM_RELATION_FRIENDLY;
        else if (nIdToVerify <= nProTeamIDsThreshold)
          nResult = _TEAM_RELATION_HOSTILE;
      }
    }
    
    return nResult;        
  }
  //-----------------------------------------------------------------------------------------------------------------
  int GetTeamRelation(int iTargetTeamID)
  {
    // Same table as the actor overload, applied to a bare team ID, so there is no null case.
    int nResult = _TEAM_RELATION_NEUTRAL;
    
    if (nTeamID <= nProTeamIDsThreshold)
    {
      if (iTargetTeamID <= nProTeamIDsThreshold)
        nResult = _TEAM_RELATION_FRIENDLY;
      else if (iTargetTeamID >= nCounterTeamIDsThreshold)
        nResult = _TEAM_RELATION_HOSTILE;
    }
    else if (nTeamID >= nCounterTeamIDsThreshold)
    {
      if (iTargetTeamID >= nCounterTeamIDsThreshold)
        nResult = _TEAM_RELATION_FRIENDLY;
      else if (iTargetTeamID <= nProTeamIDsThreshold)
        nResult = _TEAM_RELATION_HOSTILE;
    }
    
    return nResult;        
  }
  //-----------------------------------------------------------------------------------------------------------------
  void WeaponFireOnServer(){}
  //-----------------------------------------------------------------------------------------------------------------
  void WeaponFireOnClientNotOwner(){}
  //-----------------------------------------------------------------------------------------------------------------
  Weapon GetWeaponByNetId(int nNetId)
  {
    GameObject object = GetObjectByNetID(nNetId);
    try
    {
      // A null lookup result casts without an exception and comes back as null. Only an object of
      // another class reaches the catch, which logs and also returns null, so callers must test
      // for null either way.
      Weapon weapon = (Weapon)object;
      return weapon;
    }
    catch(ClassCastException e)
    { LogD(": Object " + object + " (id " + nNetId + ") should have been inherited from Weapon\n"); return null;}
  }
  //-----------------------------------------------------------------------------------------------------------------
  InvObject GetInvObjByNetId(int nNetId)
  {
    GameObject object = GetObjectByNetID(nNetId);
    try
    {
      // Same lookup-and-cast pattern as GetWeaponByNetId, here for InvObject.
      InvObject invObj = (InvObject)object;
      return invObj;
    }
    catch(ClassCastException e)
    { LogD(": Object " + object + " (id " + nNetId + ") should have been inherited from InvObject\n"); return null;}
  }
  //-----------------------------------------------------------------------------------------------------------------
  TriggerObject GetTriggerObjByNetId(int nNetId)
  {
    GameObject object = GetObjectByNetID(nNetId);
    try
    {
      // Same lookup-and-cast pattern as GetWeaponByNetId, here for TriggerObject.
      TriggerObject triggerObj = (TriggerObject)object;
      return triggerObj;
    }
    catch(ClassCastException e)
    { LogD(": Object " + object + " (id " + nNetId + ") should have been inherited from TriggerObject\n"); return null;}
  }
  //-----------------------------------------------------------------------------------------------------------------
  Pawn GetPawnByNetId(int nNetId)
  {
    GameObject object = GetObjectByNetID(nNetId);
    try
    {
      // Same lookup-and-cast pattern as GetWeaponByNetId, here for Pawn.
      Pawn pawn = (Pawn)object;
      return pawn;
    }
    catch(ClassCastException e)
    { LogD(": Object " + object + " (id " + nNetId + ") should have been inherited from Pawn\n"); return null;}
  }
  //-----------------------------------------------------------------------------------------------------------------
  boolean bShowBeams             = false;
  /**
   * Created lazily by CreateTestLaserBeams and left null until then.
   */
  LaserPointer[] aBeams          = null;
  //-----------------------------------------------------------------------------------------------------------------
  void CreateTestLaserBeams()
  {
    // The null guard makes repeated calls create the four beams only once.
    if (aBeams == null)
    {
      aBeams = new LaserPointer[4];
      aBeams[0] = Tools.CreateLaserPointer(GetModule(), 1);
      aBeams[1] = Tools.CreateLaserPointer(GetModule(), 1);
      aBeams[2] = Tools.CreateLaserPointer(GetModule(), 1);
      aBeams[3] = Tools.CreateLaserPointer(GetModule(), 1);
    }
  }
  //-----------------------------------------------------------------------------------------------------------------
  private static final Vector sm_vrMin   = new Vector();
  private static final Vector sm_vrMax   = new Vector();
  private static final Vector sm_vrDir   = new Vector();
  private static final Vector sm_vrEnd   = new Vector();
  private static final Vector sm_vrHitPos = new Vector();

  //==================================================================================================================
  public void ShakePlayersCamera(float fStrength, float fMinDistance, float fMaxDistance)
  {
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void ChangeConflictSide(int nNewConflictSide)
  {
    // A new enum wrapper replaces the old one. No other field in this class caches the side value,
    // so every getter sees the change at once.
    cConflictSide = new EnumConflictSide(nNewConflictSide);
  }
  //-----------------------------------------------------------------------------------------------------------------
  float _MIN_TIME_BTW_MAKE_SHOT_NOISE = 1.0f;
  /**
   * Shared by both MakeNoise overloads, so a shot noise let through by one also starts the wait
   * for the other. It is also stored in the saved game.
   */
  float m_fLastMakeNoiseTime          = 0.0f;
  //-----------------------------------------------------------------------------------------------------------------
  public void MakeNoise(float fLoudness, int nNoiseType)
  {
    if (nNoiseType == 2) // Ograniczamy czestotliwosc halasu od strzalow
    {
      float fTime = GetTime();
      // The test is strictly greater. With the 1.0 second minimum, after a shot noise at 5.0 one
      // at 5.8 is dropped and one at 6.1 is emitted. A dropped noise leaves the timestamp alone,
      // so it does not lengthen the wait.
      if (fTime - m_fLastMakeNoiseTime > _MIN_TIME_BTW_MAKE_SHOT_NOISE)
      {
        m_fLastMakeNoiseTime = fTime;
        super.MakeNoise(fLoudness, nNoiseType);
      }
    }
    else
      super.MakeNoise(fLoudness, nNoiseType);
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void MakeNoise(Vector vPos, float fLoudness, int nNoiseType)
  {
    // Same throttle as the overload without a position, sharing its timestamp.
    if (nNoiseType == 2)
    {
      float fTime = GetTime();
      if (fTime - m_fLastMakeNoiseTime > _MIN_TIME_BTW_MAKE_SHOT_NOISE)
      {
        m_fLastMakeNoiseTime = fTime;
        super.MakeNoise(vPos, fLoudness, nNoiseType);
      }
    }
    else
      super.MakeNoise(vPos, fLoudness, nNoiseType);
  }
  //-----------------------------------------------------------------------------------------------------------------
  public boolean IsDead()
  { return bDead; }
  //-----------------------------------------------------------------------------------------------------------------
  public LawmanActor[] GetObjectsToDestroy()
  {
    // A dead actor offers nothing to destroy and returns null rather than an empty array; a living
    // actor offers only itself.
    if (IsDead() == true)
      return null;
    LawmanActor[] tab = new LawmanActor[1];
    tab[0] = this;
    return tab;
  }
  //-----------------------------------------------------------------------------------------------------------------
  boolean m_bDeadSG = false;
  /**
   * HideUnderGround adds this vertical offset and ShowFromUnderGround subtracts it. The two must
   * run as a pair, in that order, for the object to end where it started.
   */
  static final float _SHIFT_Y_TO_HIDE_UNDER_GROUND = -1000.0f;
  //-----------------------------------------------------------------------------------------------------------------
  public void SGLoadChunk(FileChunk cParentFC)
  {
    FileChunk.Log("[LawmanActor.SGLoadChunk]\n");
    // The child chunk is matched by ID. Only 1104, the ID that SGSaveChunk writes, is parsed; any
    // other ID is skipped, and the chunk is still freed.
    FileChunk cFC = GameObject.LoadChunk(cParentFC);
    switch (cFC.GetID())
    {
      case 1104:
        // The dead flag from before the base state is loaded is kept, so SGUpdate can detect a
        // death that exists only in the loaded data.
        m_bDeadSG = bDead;
        super.SGLoadChunk(cFC);
        // These reads must stay in the exact order SGSaveChunk writes them: side, active target,
        // team ID, hideout invader reference, then last noise time.
        cConflictSide = new EnumConflictSide(cFC.LoadInt());
        nActiveTargetForPlayer = cFC.LoadInt();
        nTeamID = cFC.LoadInt();
        cHideoutInvader = (LawmanActor)GameObject.cSG.LoadObjectRef(cFC);
        m_fLastMakeNoiseTime = cFC.LoadFloat();
        break;
      default: break;
    }
    cFC.delete();
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void SGSaveChunk(FileChunk cFCParent)
  {
    FileChunk.Log("[LawmanActor.SGSaveChunk]\n");
    // This chunk ID must match the case in SGLoadChunk, or these fields are skipped on load.
    FileChunk cFC = NewChunk(1104, cFCParent);
    // Base state is written first, inside this chunk, because loading calls super.SGLoadChunk
    // before reading the fields that follow.
    super.SGSaveChunk(cFC);
    cFC.SaveInt(cConflictSide.GetValue());
    cFC.SaveInt(nActiveTargetForPlayer);
    cFC.SaveInt(nTeamID);
    GameObject.cSG.SaveObjectRef(cFC, cHideoutInvader);
    cFC.SaveFloat(m_fLastMakeNoiseTime);
    cFC.delete();
  }
  //-----------------------------------------------------------------------------------------------------------------
  public void SGUpdate()
  {
    FileChunk.Log("[LawmanActor.SGUpdate]\n");
    super.SGUpdate();
    // Notifies the module once when a load has turned a living actor dead, doing what Die does at
    // runtime. An actor that was already dead before loading is not reported again.
    if (bDead && !m_bDeadSG)
    {
      if (GetModule() instanceof LawmanModule)
        ((LawmanModule)GetModule()).LawmanActorDied(this);
    }
  }
  //-----------------------------------------------------------------------------------------------------------------
  void ServerRespawn(SpawnInfo cSpawnInfo, float fDelayTime) // Tu podajemy czas, po ktorym obiekt ma sie pojawic
  {
    // The spawn placement is applied first, so any hide below starts from the new spawn position.
    FromUpForwardPos(cSpawnInfo.m_vUp, cSpawnInfo.m_vDir, cSpawnInfo.m_vPos);
    // The show callback is disabled before HideUnderGround may schedule it again.
    DisableCallMethod(METHOD_ShowFromUnderGround);

    // A positive delay hides the object 1000 units below its spawn point until ShowFromUnderGround
    // runs. A delay of zero or less only sends the new state to clients.
    if (fDelayTime > 0)
      HideUnderGround(fDelayTime);
    else
      MsgSendClientState();
      
    DeleteAttachedFXes(); //Upewniamy sie, ze obiekt nie ma zadnych FXow na sobie
  }

  //-----------------------------------------------------------------------------------------------------------------
  void RespawnedOnLevel() { }
  //-----------------------------------------------------------------------------------------------------------------
  private static final Vector sm_vrPos = new Vector();
  //-----------------------------------------------------------------------------------------------------------------
  void HideUnderGround(float fShowDelayTime)
  {
    // sm_vrPos is a static scratch vector shared by all actors; it is filled and used within this
    // call only.
    GetPosition(sm_vrPos);
    sm_vrPos.fY += _SHIFT_Y_TO_HIDE_UNDER_GROUND;
    SetPositionWorld(sm_vrPos);
    // Clearing the render time stops InterpolateRenderPos from sliding the object between the old
    // and the shifted position, so the jump happens at once.
    ResetInterpolatePosAndDir();
    // Clients receive the hidden position before the show call is scheduled.
    MsgSendClientState();
    // Scheduled through the handle registered in OnCreate.
    CallMethodIn(METHOD_ShowFromUnderGround, fShowDelayTime);
  }
  //-----------------------------------------------------------------------------------------------------------------
  void ShowFromUnderGround()
  {
    GetPosition(sm_vrPos);
    // Example: a y of 12 becomes -988 while hidden and 12 again here.
    sm_vrPos.fY -= _SHIFT_Y_TO_HIDE_UNDER_GROUND; // Odejmujemy ujemne przesuniecie, czyli podnosimy obiekt
    
    SetPositionWorld(sm_vrPos);
    // The same reset as when hiding, so the rise is instant rather than interpolated.
    ResetInterpolatePosAndDir();
    MsgSendClientState();
  }
  //-----------------------------------------------------------------------------------------------------------------
  void DeactivateChildren()
  {
    // Each child is cast to MeshObject, then detached, hidden, deactivated and stripped of its FX.
    GameObject[] children = GetChildren();

    // When there are no children this is null, and the method returns early.
    if (children == null) return;
    
    for (int i=0; i <children.length; i++)
    {
      ((MeshObject)children[i]).DetachFromParent();
      ((MeshObject)children[i]).EnableRendering(false);
      ((MeshObject)children[i]).DeactivateOnModuleAlways();
      ((MeshObject)children[i]).DeleteAttachedFXes();//Upewniamy sie, ze obiekt nie ma zadnych FXow na sobie

    }
  }
  //-----------------------------------------------------------------------------------------------------------------
  
  //==================================================================================================================
  // Nowy blok z pozycja za Actorem.  
  //==================================================================================================================
  
  private float m_fRenderTime = -1.0f;
  //-----------------------------------------------------------------------------------------------------------------
  float GetRenderTime()
  { return m_fRenderTime; }
  //-----------------------------------------------------------------------------------------------------------------
  void SetRenderTime(float fTime)
  { m_fRenderTime = fTime; }
  //-----------------------------------------------------------------------------------------------------------------
  void ResetInterpolatePosAndDir()
  { m_fRenderTime = -1.0f; }
  //-----------------------------------------------------------------------------------------------------------------
  float m_fMaxInterpolateDistance2 = 1000000.0f; // kwadrat odleglosci
  //-----------------------------------------------------------------------------------------------------------------
  void SetMaxInterpolateDistance(float fMax)
  { m_fMaxInterpolateDistance2 = fMax * fMax; }
  //-----------------------------------------------------------------------------------------------------------------
  boolean m_bCorrectPosOnRender     = false;
  /**
   * The true position, kept while the drawn position differs; OnPostRender writes it back when
   * m_bOnRenderPosition is set.
   */
  final Vector m_vActuallyPosition  = new Vector();
  final Vector m_vRenderPosition    = new Vector();
  /**
   * Set while a render pass has the object at its render position; OnPostRender clears it after
   * restoring.
   */
  boolean m_bOnRenderPosition       = false;
  boolean m_bInterpolateRenderPos   = false;
  /**
   * The lowest interpolation speed, in units per second. GetInterpolateSpeed returns it in the
   * base class, so the default speed is 300.
   */
  float m_fInterpolateSpeedOnStop   = 300.0f;
  float m_fInterpolateSpeedOnMoveMul = 1.2f;  // o 20%
  static final Vector sm_vPos       = new Vector();
  static final Vector sm_vSpeed     = new Vector();
  /**
   * Scratch vector for the step computed in InterpolateRenderPos.
   */
  static final Vector sm_vMove      = new Vector();
  //-----------------------------------------------------------------------------------------------------------------
  void SetCorrectPosOnRender(boolean bVal)
  { 
    // Turning correction on or off sets position and direction interpolation together.
    m_bCorrectPosOnRender     = bVal; 
    m_bInterpolateRenderPos   = bVal;
    m_bInterpolateRenderDir   = bVal;
    m_fRenderTime             = -1.0f; // Nie od pierwszej pozycji interpolujemy, tylko od nastepnej
  }
  //-----------------------------------------------------------------------------------------------------------------
  boolean m_bInterpolateRenderDir  = false;
  /**
   * Direction counterpart of m_vActuallyPosition, restored by OnPostRender.
   */
  final Vector m_vActuallyDir      = new Vector();
  final Vector m_vRenderDir        = new Vector();
  boolean m_bOnRenderDir           = false;
  static final Vector sm_vDir      = new Vector();
  /**
   * Despite its prefix this is a per-instance field. It holds degrees per second, converted to
   * radians in InterpolateRenderDir.
   */
  float sm_fAngSpeed               = 360;  //360 stopni na sekunde
  //-----------------------------------------------------------------------------------------------------------------
  void InterpolateRenderPos(Vector vPos)
  {
    // Interpolation applies only after a positive render time has been set, only to objects
    // without a parent, and only while the target is within the maximum distance. Squared values
    // are compared, so the default 1000000 means 1000 units. Otherwise vPos is left as the target
    // and the object snaps there.
    if (  (m_fRenderTime > 0.0f) 
       && (GetParent() == null) /*Jako dziecko nie modyfikujemy*/
       && (vPos.Distance2(m_vRenderPosition) < m_fMaxInterpolateDistance2))
    {
      float fFrameTime = GetTime() - m_fRenderTime;
      // If no time has passed, or the time is negative, vPos is left untouched.
      if (fFrameTime > 0)
      {
        // Przesuwamy pozycje renderowana w strone docelowej, najwyzej o fSpeed * fFrameTime
        float fSpeed = GetInterpolateSpeed();
        // The speed is floored at the stop speed, so by default it never falls below 300.
        if (fSpeed <= m_fInterpolateSpeedOnStop) fSpeed = m_fInterpolateSpeedOnStop;

        // Example: at 300 units per second with 0.1 s elapsed, the object may travel at most 30
        // units this frame.
        float fMaxDistance = fSpeed * fFrameTime;
        sm_vMove.Set(vPos);
        sm_vMove.Sub(m_vRenderPosition);
        // A step longer than allowed is rescaled to exactly the limit in the same direction. A
        // shorter step reaches the target this frame.
        if (sm_vMove.Len() > fMaxDistance)
        {
          sm_vMove.Normalize();
          sm_vMove.Mul(fMaxDistance);
        }
        // vPos is overwritten in place with the render position plus the clamped step, so the
        // caller gets back the position to draw.
        vPos.Set(m_vRenderPosition);
        vPos.Add(sm_vMove);
      }
    }
  }
  //-----------------------------------------------------------------------------------------------------------------
  void InterpolateRenderDir(Vector vDir, Vector vDestDir, Vector vRenderDir)
  {
    // Rotation runs only when enabled, after a render time is set, for objects without a parent,
    // and when the horizontal directions differ. A negative dot product means they are more than
    // 90 degrees apart, and a cross product above 0.001 catches smaller non-zero angles. Otherwise
    // the render direction is simply the destination.
    if (  (m_bInterpolateRenderDir)
       && (m_fRenderTime > 0.0f)
       && (GetParent() == null) /*Jesli ma rodzica nie interpolujemy*/
       && (  (vDir.fX * vDestDir.fX + vDir.fZ * vDestDir.fZ < 0.0f)
          || 
             (Math.abs( vDir.fX * vDestDir.fZ - vDir.fZ * vDestDir.fX ) > 0.001f)/*Przy mniejszej wartosci kat jest praktycznie zerowy
                                                                                   i nie musimy manipulowac dirami.*/
          ))
    {
      // Headings are measured in the XZ plane; Y components play no part in the angle.
      float fDirAngle = (float)Math.atan2(vDir.fZ, vDir.fX);
      float fDestDirAngle = (float)Math.atan2(vDestDir.fZ, vDestDir.fX);
      
      float fInterval = GetTime() - m_fRenderTime;
      // Allowed turn in radians: 360 degrees per second times 0.017453292 is about 6.283 radians
      // per second, so 0.05 s elapsed allows about 0.314 radians.
      float fTurn = sm_fAngSpeed*0.017453292f/*stopnie na radiany*/*fInterval;
      // Example: headings of 170 and -170 degrees give a raw difference of -340, which the wrap
      // below turns into +20, so the short way round is taken.
      float fAngle     = fDestDirAngle - fDirAngle; 
      // zmniejszamy kat tak aby zawieral sie w stopniach miedzy  - 180 a 180.
      if (fAngle > Math.PI)  
        fAngle -= 2 * Math.PI;
      else if (fAngle < -Math.PI) 
        fAngle += 2 * Math.PI;
      
      // A difference larger than the allowed turn rotates the current direction by that turn
      // toward the target; a smaller one snaps straight to the destination.
      if (Math.abs(fAngle) > fTurn)
      { 
        // The sign of the wrapped angle picks the turning direction.
        if(fAngle < 0) fTurn = -fTurn;
        float fSin = (float)Math.sin(fTurn);
        float fCos = (float)Math.cos(fTurn);

        // A 2D rotation in the XZ plane, which raises the atan2(z, x) heading by fTurn and keeps
        // the horizontal length of vDir.
        vRenderDir.fX = vDir.fX*fCos - vDir.fZ*fSin;
        vRenderDir.fZ = vDir.fX*fSin + vDir.fZ*fCos;
        // The vertical component is taken from the destination, not rotated.
        vRenderDir.fY = vDestDir.fY;
      }
      else
        vRenderDir.Set(vDestDir);
    }
    else
      vRenderDir.Set(vDestDir);
  }
  //-----------------------------------------------------------------------------------------------------------------
  float GetInterpolateSpeed()
  {
    // In the base class the speed equals the stop speed. Subclasses may override it with a moving
    // speed, which InterpolateRenderPos still floors at the stop speed.
    return m_fInterpolateSpeedOnStop;
  }
  //-----------------------------------------------------------------------------------------------------------------
  void OnRender()
  {
  }
  //-----------------------------------------------------------------------------------------------------------------
  void OnPostRender()
  {
    // Undoes the render-only placement after drawing, so game logic sees the real position. Each
    // flag is cleared, so the restore happens once per render.
    if (m_bOnRenderPosition)
    {
      SetPositionWorld(m_vActuallyPosition);
      m_bOnRenderPosition = false;
    }
    if (m_bOnRenderDir)
    {
      // The direction is restored the same way as the position.
      SetDir(m_vActuallyDir);
      m_bOnRenderDir = false;
    }
  }
  //=================================================================================================================
  // Koniec bloku interpolacji pozycji i kierunku
  //=================================================================================================================
   
  //=================================================================================================================
  // GatlingController
  public void OperateGatling_RotateHorizontal(float fNewAngle, float fDiff) {}
  //-----------------------------------------------------------------------------------------------------------------
  public void OperateGatling_RotateVertical(float fNewAngle, float fDiff) {}
}
//======================================================================================================================
//======================================================================================================================
