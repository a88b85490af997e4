/*
 * Drives a human AI's combat on top of AIController. It decides when to aim and fire, picks single
 * or automatic fire, times bullets through scheduled callbacks, and turns distance and motion into
 * an accuracy that sets the mesh's desired hit ratio. It also picks the nearest unclaimed hideout
 * and computes a spot behind it, away from the enemy. It checks whether a grenade arc can reach
 * the enemy, launches grenades and objects on computed arcs, and handles vehicle seats, boxing
 * animation speeds, torches and save-game chunks. Most work runs through methods registered in
 * OnCreate and scheduled by handle or name. Firing state (m_bIsShooting, m_nBulletsToFire,
 * m_fNextShootTime) is shared by UpdateShootDecision, Fire, FireOneBullet and FireDone.
 */
import java.util.ArrayList;
import java.util.LinkedList;

public class AIControllerHuman extends AIController{

  /**
   * Clears the shot cooldown so the decision made right after unfreezing is not held back by a
   * stale m_fNextShootTime, then runs both the enemy and the object shooting decisions at once.
   */
  public void Unfreeze(){
    super.Unfreeze();
    m_fNextShootTime=0.0f;
    UpdateShootDecision();
    UpdateShootDecisionObject();
  }

  /**
   * Handles returned by RegisterCallMethod in OnCreate; they stay 0 until then and are used to
   * schedule or cancel those methods.
   */
  int METHOD_FireOneBullet=0;
  int METHOD_FireDone=0;
  int METHOD_Fire=0;
  int METHOD_FireToObject=0;
  int METHOD_UpdateShootDecision=0;
  int METHOD_UpdateShootDecisionObject=0;
  int METHOD_TryToStartFiring=0;
  /**
   * Bullets still to fire in the current single-fire sequence; FireOneBullet counts it down and
   * FireDone resets it to 0.
   */
  int m_nBulletsToFire=0;
  boolean m_bFireModeSingle;
  int METHOD_GrantPermissionToFire=0;
  /**
   * Starts true, so IsPermissionToFireGranted is false until GrantPermissionToFire runs.
   */
  boolean m_bActiveWeaponDenyToFire=true;
  /**
   * Horizontal limit in degrees for SharpAngleToShoot; only its cosine, computed in OnCreate, is
   * compared.
   */
  float _SHARP_ANGLE_TO_SHOOT=20.0f;
  /**
   * Base allowed difference between the Y components of the unit weapon direction and the unit
   * target direction; SharpAngleToShoot widens it toward 2.0 for targets nearer than
   * _MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED.
   */
  float _SHARP_Y_DIFF_TO_SHOOT=0.4f;
  float _MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED=300.0f;
  /**
   * Holds 0 until OnCreate stores cos(20 degrees), about 0.94.
   */
  float _SHARP_ANGLE_TO_SHOOT_COS=0.0f;
  boolean m_bIsShooting=false;
  /**
   * Game time after which UpdateShootDecision may start a new shot; FireDone sets it to the
   * current time plus a mode-dependent delay.
   */
  float m_fNextShootTime=0.0f;
  /**
   * Accuracy terms added in ComputeAccuracy: duck/crawl for speed 2 or 3, a negative term while
   * moving, and a weight for the enemy's shoot visibility factor.
   */
  float m_fDuckCrawlAccAdd=0.1f;
  float m_fMoveAccAdd=-0.1f;
  float m_fTargetShootVisibilityFactorImportance=0.1f;
  /**
   * Readiness values passed to MathUtils.CanHappen; 0 and 100 also gate which traces
   * RecalcValidFiringPositions runs and whether ChooseBestAimingStrategy rolls at all. Overwritten
   * from the weapon's AI params.
   */
  int m_nReadinessToStartAiming=100;
  int m_nReadinessToStopAiming=100;
  /**
   * Squared distances compared against GetActiveEnemyDistance2; these defaults are replaced in
   * ActiveWeaponChanged.
   */
  float m_fNearTargetDistance2=1.0f;
  float m_fMaxAimingChanceDistance2=2.0f;
  float m_fFarTargetDistance2=3.0f;
  float m_fMaxBurstFireDistance2=1E06f;
  /**
   * Per-weapon firing parameters filled by ActiveWeaponChanged from WpnAI and scaled by the mesh's
   * mod_ multipliers; all are zero or false before the first weapon change.
   */
  int m_nMinBulletsToFire;
  int m_nMaxBulletsToFire;
  float m_fMinBurstFiringTime;
  float m_fRandomBurstFiringTime;
  float m_fMinSingleFireDelay;
  float m_fRandomSingleFireDelay;
  float m_fSingleBulletDelay;
  float m_fRandomSingleBulletDelay;
  float m_fAimingAccAdd;
  float m_fSingleFireAccAdd;
  float m_fMinBurstFireDelay;
  float m_fRandomBurstFireDelay;
  float m_fWeaponEffectiveRange2;
  /**
   * Hit ratios as fractions in [0,1], with max never below min; ComputeAccuracy maps accuracy
   * linearly between them.
   */
  public float m_fMinDesiredHitRatio;
  public float m_fMaxDesiredHitRatio;

  AIControllerHuman(){
    // Lowers the inherited attacking-enemies threshold for human AI.
    _MANY_ATTACKING_ENEMIES=2;
  }

  public void OnCreate(){
    // This handle is registered before the base OnCreate runs; the other handles are registered
    // after it.
    METHOD_UpdateCurrHideout=RegisterCallMethod("UpdateCurrHideout");
    super.OnCreate();
    METHOD_FireOneBullet=RegisterCallMethod("FireOneBullet");
    METHOD_FireDone=RegisterCallMethod("FireDone");
    METHOD_Fire=RegisterCallMethod("Fire");
    METHOD_FireToObject=RegisterCallMethod("FireToObject");
    METHOD_UpdateShootDecision=RegisterCallMethod("UpdateShootDecision");
    METHOD_UpdateShootDecisionObject=RegisterCallMethod("UpdateShootDecisionObject");
    METHOD_TryToStartFiring=RegisterCallMethod("TryToStartFiring");
    METHOD_GrantPermissionToFire = RegisterCallMethod("GrantPermissionToFire");

    // Converts the degree limit to a cosine once, so SharpAngleToShoot can compare a dot product
    // against it without trigonometry. For 20 degrees this is about 0.9397.
    _SHARP_ANGLE_TO_SHOOT_COS = (float)java.lang.Math.cos(_SHARP_ANGLE_TO_SHOOT*java.lang.Math.PI/180.0);

    // Deferred to frame end so StoreBoxAnimsFPS reads the mesh's animation frequencies; those
    // values are the baseline that UpdateSpeedForBoxing scales and that RestoreBoxAnimsFPS
    // reapplies after a load.
    CallOnFrameEnd("StoreBoxAnimsFPS");
  }

  public void InitController(NewAI cMesh){
    super.InitController(cMesh);
    // Picks a hideout at once, then refreshes the claim on it every 1 to 4 seconds, offset by the
    // mesh's time deviation so many AIs do not update in the same frame.
    UpdateCurrHideout();
    CallMethodEveryMinMax(METHOD_UpdateCurrHideout, 1.0f,4.0f, 1.0f*GetMesh().GetTimeDeviation());

    m_HearingSense=(HearingSense)CreateObject("HearingSense");
    m_HearingSense.Init(this);
    m_PainSense=(PainSense)CreateObject("PainSense");
    m_PainSense.Init(this);
    // Created without init so the sight, dead-body and recognition ranges from NewAIHuman are in
    // place before InitObject and Init run.
    m_ObjectsSense=(ObjectsSense)CreateObjectNoInit("ObjectsSense");
    m_ObjectsSense._AI_SIGHT_RANGE=((NewAIHuman)cMesh).fSightRange;
    m_ObjectsSense._AI_DEAD_BODY_SPOT_RANGE=((NewAIHuman)cMesh).fMaxDistToSeeDeadBody;
    m_ObjectsSense._AI_RECOGNIZE_RANGE=((NewAIHuman)cMesh).fMinRecognitionRange;
    m_ObjectsSense._AI_MAX_RECOGNIZE_RANGE=((NewAIHuman)cMesh).fMaxRecognitionRange;
    m_ObjectsSense._AI_SIGHT_ANGLE=((NewAIHuman)cMesh).GetSightAngle();

    m_ObjectsSense.InitObject();
    m_ObjectsSense.Init(this);
  }

  void SetSightRange(float fSightRange){
    // Copies the mesh's current fSightRange into the objects sense.
    m_ObjectsSense._AI_SIGHT_RANGE=((NewAIHuman)GetMesh()).fSightRange;
  }

  void SetDeadBodySpotRange(float fDeadBodySpotRange){
    m_ObjectsSense.SetAIDeadBodySpotRange(fDeadBodySpotRange);
  }

  /**
   * Builds a separate ScenariosFilterHuman only to copy its scenario set into the debug filter,
   * then assigns m_aGenerators the fixed human list, replacing whatever array was there before.
   */
  public void AddGenerators(){
    super.AddGenerators();
    Generator cDebugFilter=new ScenariosFilterHuman(this);
    m_DebugScenariosFilter.Set(cDebugFilter.m_GenScenarios);
    m_aGenerators=new Generator[] {new CanMove(this),
                                   new CanShoot(this),
                                   new CanThrowGrenade(this),
                                   new EnemySpotted(this),
                                   new InVehicle(this),
                                   new PerformEditorActivity(this),
                                   new RunAwayCheck(this),
                                   new ScenariosFilterHuman(this),
                                   new ShouldWaitForEnemyAction(this),
                                   new SuspectSpotted(this),
                                   new AlarmLevelChanged(this),
                                   new ActiveEnemyInMeleeRange(this),
                                   new ConfusedByBible(this),
                                   new SomethingStrangeNoticed(this),
                                   new MissionFailed(this)};
  }
  void ApplyParamsDependantOnAlarmLevel(){
    // Re-reads the sight angle from the mesh; SGUpdate calls this after loading so the sense
    // matches the restored alarm state.
    m_ObjectsSense.SetAISightAngle(((NewAIHuman)GetMesh()).GetSightAngle());
  }
  public void Die(){
    // Releases the fight node's reservation and occupancy only while the AI is not yet dead. It
    // then stops hideout updates, ends any firing through FireDone, and stops the periodic shoot
    // decision.
    if(!IsDead()){
      if(GetFightData().m_CurrFightNode != null){
        GetFightData().m_CurrFightNode.Reserve(null);
        GetFightData().m_CurrFightNode.Occupy(null);
      }
    }
    super.Die();
    DisableCallMethod(METHOD_UpdateCurrHideout);
    FireDone();
    DisableCallMethod(METHOD_UpdateShootDecision);
  }
  public void UpdateObjectsInformation(){
    // The nearest hideout is chosen from the list as it stands before the base update runs.
    RecalculateHideouts();
    super.UpdateObjectsInformation();
  }

  public boolean ShouldPerformEditorActivity(){
    // True only with a current waypoint and m_bPerformCurrActivity set, and one of three cases: a
    // critical activity; no enemy, the impulse time passed and no valid suspect; or sitting in a
    // vehicle with a move activity.
    if (GetCurrWaypoint() != null &&
      m_bPerformCurrActivity &&
        (
          (m_CurrActivity!=null && m_CurrActivity.IsCritical())
          ||
          (
            GetActiveEnemy() == null &&
            TimeFromImpulsePassed() &&
            !IsSuspectValid()
          )
          ||
          (
            m_bSitsInVehicle &&
            m_CurrActivity instanceof mt_Move
          )
        )
      )
      return true;
    return false;
  }

  void RedistributeObjects(ControlObject[] aObjs){
    // Rebuilds the hideout list from scratch and sends NewAI and PlayerBeing objects to
    // AddToProperList. Every entry other than this AI is cast to LawmanActor, so the array must
    // hold only LawmanActor objects or a ClassCastException follows.
    m_aHideouts.clear();
    float fTime=GetTime();
    for(int i=0;i<aObjs.length;i++){
      if(aObjs[i]!=m_MeshAI){
        LawmanActor cLA=(LawmanActor)aObjs[i];
        if(cLA.bIsHideout)
          m_aHideouts.add(cLA);
        else if(cLA instanceof NewAI || cLA instanceof PlayerBeing){
          AddToProperList(cLA,fTime);
        }
      }
    }
  }
  public void CollisionMsg(ControlObject cObstacle,Vector vLocalPosition,Vector vWorldPosition){
    super.CollisionMsg(cObstacle,vLocalPosition,vWorldPosition);
    // Bumping into a LawmanActor makes it an enemy, and it is recognised at once whenever AddEnemy
    // returns its info.
    if(cObstacle instanceof LawmanActor){
      LawmanActor cObstacleOwner=(LawmanActor)cObstacle;
      EnemyInfo ei=AddEnemy(cObstacleOwner);
      if(ei!=null)
        RecognizeEnemy(ei);
    }
  }
  public void PainMsg(float fDamage,float fPhysicsEffectRatio,GameObject Assassin,Vector vHitLocation,Vector vHitDirection,int iMeshElemID, int nDamageType){
    super.PainMsg(fDamage,fPhysicsEffectRatio,Assassin,vHitLocation,vHitDirection,iMeshElemID,nDamageType);
  }


  /**
   * Cache for CanLieDown; the start time of -100 makes the first call run the check.
   */
  protected float m_fLastLieDownCheckTime=-100.0f;
  protected boolean m_bLastLieDownCheckResult=false;
  public static final float _LIE_DOWN_CHECK_INTERVAL=.5f;
  public static final float _LIE_DOWN_CHECK_RADIUS=250.0f;
  public static final float _LIE_DOWN_MIN_Y=15.0f;
  public static final float _LIE_DOWN_MAX_Y=200.0f;
  private final Vector m_vCLDMinExt=new Vector();
  private final Vector m_vCLDMaxExt=new Vector();

  /**
   * Re-evaluates at most every 0.5 s and otherwise returns the cached result. The test box spans
   * 250 units each way in X and Z and from 15 to 200 units above the AI. Lying down is allowed
   * only if no terrain faces and no objects other than this AI or InvObject instances are in it.
   * Example: at (0,0,0) the box runs from (-250,15,-250) to (250,200,250).
   */
  public boolean CanLieDown(){
    float fTime=GetTime();
    if(TimePassed(m_fLastLieDownCheckTime,_LIE_DOWN_CHECK_INTERVAL,fTime)){
      m_fLastLieDownCheckTime=fTime;
      m_MeshAI.GetPosition(m_vCLDMinExt);
      m_vCLDMaxExt.Set(m_vCLDMinExt);
      m_vCLDMinExt.fX-=_LIE_DOWN_CHECK_RADIUS;
      m_vCLDMinExt.fY+=_LIE_DOWN_MIN_Y;
      m_vCLDMinExt.fZ-=_LIE_DOWN_CHECK_RADIUS;
      m_vCLDMaxExt.fX+=_LIE_DOWN_CHECK_RADIUS;
      m_vCLDMaxExt.fY+=_LIE_DOWN_MAX_Y;
      m_vCLDMaxExt.fZ+=_LIE_DOWN_CHECK_RADIUS;
      m_bLastLieDownCheckResult=!AreTerrainFacesInExtents(m_vCLDMinExt, m_vCLDMaxExt);
      if(m_bLastLieDownCheckResult){
        ControlObject[] aObjs=GetObjectsInExtents(m_vCLDMinExt, m_vCLDMaxExt);
        m_bLastLieDownCheckResult=true;
        // A null object list means nothing was found in the box, so the result stays true.
        if(aObjs!=null){
          for(int i=0;i<aObjs.length;i++){
            ControlObject obj=aObjs[i];
            if(obj!=m_MeshAI && !(obj instanceof InvObject)){
              m_bLastLieDownCheckResult=false;
              break;
            }
          }
        }
      }
    }
    return m_bLastLieDownCheckResult;
  }

  /**
   * Resets shooting state and the cooldown, decides immediately, then re-decides every 0.5 s,
   * scaled by the mesh's time deviation.
   */
  void SetCanFire(boolean bCanAim){
    super.SetCanFire(bCanAim);
    m_bIsShooting=false;
    SetAItoObj(false);
    m_fNextShootTime=0.0f;

    UpdateShootDecision();
    CallMethodEvery(METHOD_UpdateShootDecision,0.5f,0.5f*GetMesh().GetTimeDeviation());
  }
  void ResetCanFire(){
    super.ResetCanFire();
    // Stops periodic decisions before FireDone, so no new shot is scheduled after firing ends.
    DisableCallMethod(METHOD_UpdateShootDecision);
    FireDone();
  }
  void ResetCanAim(){
    super.ResetCanAim();
    // bAiming is forced off afterwards because TryToStopAiming may keep aiming when its chance
    // roll fails.
    TryToStopAiming();
    GetMesh().m_Motion.bAiming=false;
  }
  float TryToStartAiming(){
    // Aiming is required when readiness is above 0 and neither non-aiming position bit (1 or 4) is
    // set. For example, a mask of 2 gives 2&5 == 0, so the AI must aim. The returned UpdateMotion
    // time is used by callers as the delay before firing; 0 means no change was made.
    boolean bHasToAim=(m_nReadinessToStartAiming > 0 && (GetValidFiringPositions() & 5) == 0);
    if(m_bCanAim && !GetMesh().m_Motion.bAiming
                 && (bHasToAim || ChooseBestAimingStrategy())
                 && MathUtils.CanHappen(m_nReadinessToStartAiming)){
      GetMesh().m_Motion.bAiming=true;
      return GetMesh().UpdateMotion();
    }
    return 0.0f;
  }
  float CalcActiveEnemyDistCoef(float fNearDistance2,float fFarDistance2){
    // Fraction from Tools.InterpLinear of where the squared enemy distance lies between the two
    // squared bounds; higher means farther.
    return Tools.InterpLinear(fNearDistance2,fFarDistance2,GetActiveEnemyDistance2());
  }
  boolean ChooseBestAimingStrategy(){
    // At readiness 100 aiming is always chosen. Otherwise RandomFloat(1.0f) must be at or below
    // the distance coefficient times 0.7 (moving linearly at speed 5) or 1.0. Example: coefficient
    // 0.5 while moving at speed 5 needs a roll of 0.35 or less.
    if(m_nReadinessToStartAiming< 100){
      float fDistCoef=CalcActiveEnemyDistCoef(m_fNearTargetDistance2,m_fMaxAimingChanceDistance2);
      AIMotionState cMotion=GetMesh().m_Motion;
      float fMotionCoef;
      if(cMotion.IsMovingLinear() && cMotion.GetSpeed()==5)
        fMotionCoef=.7f;
      else
        fMotionCoef=1.0f;
      if(RandomFloat(1.0f)<=fMotionCoef*fDistCoef)
        return true;
      return false;
    }
    return true;
  }
  float TryToStopAiming(){
    // Stops aiming only when the readiness roll succeeds and returns the motion update time, or 0
    // when nothing changed.
    if(GetMesh().m_Motion.bAiming && MathUtils.CanHappen(m_nReadinessToStopAiming)){
      GetMesh().m_Motion.bAiming=false;
      return GetMesh().UpdateMotion();
    }
    return 0.0f;
  }

  /**
   * While not shooting, a shot starts only when the cooldown has passed, an enemy exists within
   * squared effective range, its look-at point is found and the angle is sharp. A gun with a clear
   * view aims and then calls Fire. Otherwise, if not already aiming, speed 3 needs position bit 8
   * and speed 4 or 5 needs bit 2, then TryToStartFiring runs after the aiming delay. While
   * shooting, a wide angle or a blocked trace ends the shot. A dead AI only stops its weapon.
   */
  public void UpdateShootDecision(){
    if(!IsDead()){
      if(!m_bIsShooting){
        if(GetTime()>m_fNextShootTime && m_cActiveEnemy!=null
           &&GetActiveEnemyDistance2()<m_fWeaponEffectiveRange2
           &&m_cActiveEnemy.GetPointToLookAt(0,sm_vrTargetPos)
           &&SharpAngleToShoot(sm_vrTargetPos)){
          if(ActiveEnemyVisibleFromGun()){
            float fDelayTime=TryToStartAiming();
            // When already aiming the delay is 0, so Fire is scheduled for the next opportunity.
            CallMethodOnceIn(METHOD_Fire,fDelayTime);
          }
          else if (!m_MeshAI.m_ActualMotion.bAiming) {
            if( (m_MeshAI.m_ActualMotion.iSpeed==3&&IsValidFiringPosition(8)) ||
                ((m_MeshAI.m_ActualMotion.iSpeed==4||m_MeshAI.m_ActualMotion.iSpeed==5)&&IsValidFiringPosition(2)) ){
              float fDelayTime=TryToStartAiming();
              CallMethodOnceIn(METHOD_TryToStartFiring,fDelayTime);
            }
          }
        }
      }
      else if(m_cActiveEnemy!=null&&m_cActiveEnemy.GetPointToLookAt(0,sm_vrTargetPos)){
        if(!SharpAngleToShoot(sm_vrTargetPos)){
          FireDone();
          TryToStopAiming();
        }
        else{
          m_MeshAI.GetFireOriginForWeapon(m_MeshAI.ActiveWeapon[0],sm_vrFireOrigin);
          if(!AICheckTraceAbsoluteVehicleCheck(m_cActiveEnemy,sm_vrTargetPos,sm_vrFireOrigin)){
            FireDone();
            TryToStopAiming();
          }
        }
      }
    }
    else if(GetActiveWeapon() != null)
      GetActiveWeapon().StopFire();
  }
  /**
   * Static scratch vectors shared by every instance; their contents are valid only within one
   * call.
   */
  private static final Vector sm_vrTargetPos=new Vector();
  private static final Vector sm_vrFireOrigin=new Vector();
  /**
   * Same decision as UpdateShootDecision but for m_cTargetObject: there is no range, visibility or
   * aiming step, and FireToObject is scheduled with no delay.
   */
  public void UpdateShootDecisionObject(){
    if(!IsDead()){
      if(!m_bIsShooting && m_cTargetObject!=null){
        if(GetTime()>m_fNextShootTime && m_cTargetObject.GetPosition(sm_vrTargetPos)
           && SharpAngleToShoot(sm_vrTargetPos)){
          CallMethodOnceIn(METHOD_FireToObject,0.0f);
        }
      }
      else if(m_cTargetObject!=null && m_cTargetObject.GetPosition(sm_vrTargetPos)){
        if(!SharpAngleToShoot(sm_vrTargetPos))
          FireDone();
        else{
          m_MeshAI.GetFireOriginForWeapon(m_MeshAI.ActiveWeapon[0],sm_vrFireOrigin);
          if(!AICheckTraceAbsoluteVehicleCheck(m_cActiveEnemy,sm_vrTargetPos,sm_vrFireOrigin))
            FireDone();
        }
      }
    }
    else if(GetActiveWeapon() != null)
      GetActiveWeapon().StopFire();
  }
  public void TryToStartFiring(){
    // Visibility is checked again because the aiming delay has passed since the shot was
    // scheduled.
    if(ActiveEnemyVisibleFromGun())
      Fire();
  }
  public void Fire(){
    // ComputeAccuracy reads m_bFireModeSingle as left by the previous FireSingle or FireAuto,
    // because the mode for this shot is set after it. Setting m_bIsShooting moves
    // UpdateShootDecision to its monitoring branch.
    ComputeAccuracy();

    switch(ChooseBestFireMode()){
      case 1:
        FireSingle();
      break;
      case 2:
        FireAuto();
      break;
    }
    m_bIsShooting=true;
  }
  public void FireToObject(){
    // Same sequence as Fire, with accuracy computed against the active object instead of the
    // enemy.
    ComputeAccuracyToObject();

    switch(ChooseBestFireMode()){
      case 1:
        FireSingle();
      break;
      case 2:
        FireAuto();
      break;
    }
    m_bIsShooting=true;
  }
  // 1 - single fire, 2 - auto fire, 0 - none
  int ChooseBestFireMode(){
    // Bit 1 of m_iFireModes means single fire and bit 2 means auto. Auto is chosen when supported
    // and either single is unsupported or the enemy is inside the squared burst distance. Example:
    // modes 3 with the enemy beyond burst range gives single. Requires an active weapon.
    int nWeaponFireModes=GetActiveWeapon().GetAIParams().m_iFireModes;
    if((nWeaponFireModes&2)!=0
       &&((nWeaponFireModes&1)==0||GetActiveEnemyDistance2()<m_fMaxBurstFireDistance2))
      return 2;
    if((nWeaponFireModes&1)!=0)
      return 1;
    return 0;
  }

  void EnableMeleeAttack(boolean bEnable){
    ((NewAIHuman)GetMesh()).EnableMeleeAttack(bEnable);
  }
  void FireSingle(){
    m_bFireModeSingle=true;
    ((NewAIHuman)m_MeshAI).StartFiring();
    // Bullet count is the minimum plus a random share of the range, scaled down as the enemy moves
    // from burst distance toward far distance. Example: min 2, max 6, a roll of 3.0 and a
    // coefficient of 0.5 give 2 + (int)1.5 = 3.
    FireBullets(m_nMinBulletsToFire
                + (int)(RandomFloat(m_nMaxBulletsToFire-m_nMinBulletsToFire)*(1.0f-CalcActiveEnemyDistCoef(m_fMaxBurstFireDistance2,m_fFarTargetDistance2)))
              );
  }
  void FireBullets(int nBullets){
    m_nBulletsToFire=nBullets;
    FireOneBullet();
  }
  /**
   * Fires one shot per call and reschedules itself after the single-bullet delay plus a random
   * part, until the count reaches 0 or weapon state bit 2 is set; both cases end in FireDone.
   * Notify(109) is sent only when the weapon's mode actually changes to 1.
   */
  public void FireOneBullet(){
    if(m_nBulletsToFire>0){
      Weapon Wpn=GetActiveWeapon();
      if((Wpn.GetState()&2)==0){
        m_nBulletsToFire--;
        int nPrevMode=Wpn.nCurrentMode;
        Wpn.StartFire((byte)1);
        if (nPrevMode!=1)
        	Notify(109);
        CallMethodOnceIn(METHOD_FireOneBullet,m_fSingleBulletDelay+RandomFloat(m_fRandomSingleBulletDelay));
      }
      else
        FireDone();
    }
    else
      FireDone();
  }

  /**
   * The active object wins when it is a LawmanActor. With no active object the active enemy is
   * used. Actors give an estimated point to fire at, other objects their look-at point, and false
   * means neither exists.
   */
  boolean CalcActiveTargetPos(Vector vResult){
    LawmanActor targetActor = null;

    ControlObject targetObject = GetActiveObject();
    if (targetObject instanceof LawmanActor) {
      targetActor = (LawmanActor) targetObject;
    }
    else
      if (targetObject == null)
        targetActor = m_cActiveEnemy;

    if (targetActor != null) {
      ((NewAIHuman) m_MeshAI).EstimatePointToFire(targetActor, vResult);
      return true;
    }

    if (targetObject != null) {
      targetObject.GetPointToLookAt( 0, vResult);
      return true;
    }
    else
      return false;
  }

  /**
   * Same target selection as CalcActiveTargetPos but returns the base position; a null result
   * vector gives false.
   */
  boolean GetActiveTargetBasePos(Vector vResult) {
    if (vResult == null)
      return false;

    LawmanActor targetActor = null;

    ControlObject targetObject = GetActiveObject();
    if (targetObject instanceof LawmanActor) {
      targetActor = (LawmanActor) targetObject;
    }
    else
      if (targetObject == null)
        targetActor = m_cActiveEnemy;

    if (targetActor != null) {
      targetActor.GetPosition(vResult);
      return true;
    }

    if (targetObject != null) {
      targetObject.GetPosition(vResult);
      return true;
    }
    else
      return false;
  }

  /**
   * Set when InstantFireOneBullet fires with no target position; cleared by FireDone and whenever
   * an enemy exists and fire is not forced.
   */
  boolean m_bForceForwardFire = false;
  protected final static Vector sm_IFOB_vTmp1=new Vector();
  private static final Vector sm_vrEnd=new Vector();
  private static final Vector sm_vrIFOBFireDir = new Vector();
  private static final Vector sm_vrIFOBFireOrigin = new Vector();
  private static final float _IFOB_TRACE_LENGTH = 2500.0f;
  /**
   * One-slot exclusion array reused by each InstantFireOneBullet trace.
   */
  ControlObject[] exclude = new ControlObject[1];


  /**
   * bForceFire decides only when there is no target position; with a target, the angle test
   * replaces it. The flags m_bNearObstacleAtFireDir and m_bShootAngleTooWide report why no shot
   * was fired.
   */
  public void InstantFireOneBullet(boolean bForceFire, boolean bDontShootAtCloseObstacles){

    boolean bCanFire=bForceFire;

    m_bNearObstacleAtFireDir = false;
    m_bShootAngleTooWide = false;

    if (!bForceFire && m_cActiveEnemy != null) {
        m_bForceForwardFire = false;
    }

    Vector vTargetPos = null;
    if (CalcActiveTargetPos(sm_IFOB_vTmp1))
        vTargetPos = sm_IFOB_vTmp1;

    if (vTargetPos != null) {
      bCanFire=SharpAngleToShoot(vTargetPos);
      if (!bCanFire)
        m_bShootAngleTooWide = true;
    }

    if(bCanFire){
      m_bForceForwardFire = true;
      // With a target this is always false, because bCanFire already required a sharp angle;
      // forward fire therefore stays on only when there is no target position.
      if (vTargetPos != null)
          m_bForceForwardFire = !SharpAngleToShoot(vTargetPos);
      Weapon weapon = GetActiveWeapon();

      // Traces along the weapon's fire direction for the target distance, capped at 2500. Example:
      // a target 800 away gives an 800-unit trace and one 3000 away gives 2500. A non-enemy,
      // non-glass obstacle not carried by the player cancels the shot.
      if (bDontShootAtCloseObstacles) {
        NewAI cAI = GetMesh();
        cAI.GetFireDirForWeapon(weapon,sm_vrIFOBFireDir,false);
        cAI.GetFireOriginForWeapon(weapon,sm_vrIFOBFireOrigin);

        float fCheckDist = _IFOB_TRACE_LENGTH;
        float fTargetPosDistance = -1.0f;
        if (vTargetPos != null){
            fTargetPosDistance = sm_vrIFOBFireOrigin.Distance(vTargetPos);
            fCheckDist = Math.min(fTargetPosDistance, fCheckDist);
        }

        sm_vrEnd.Set(sm_vrIFOBFireDir);
        sm_vrEnd.Mul(fCheckDist);
        sm_vrEnd.Add(sm_vrIFOBFireOrigin);

        Collision cCol = null;
        if (weapon != null) {
            exclude[0] = cAI;
            cCol = NewAI.AITrace(weapon, sm_vrIFOBFireOrigin, sm_vrEnd, NewAI._AITRACE_IGNORE_GLASS, exclude);
        }

        if (cCol != null){

            ControlObject cObject = cCol.Obstacle;
            if (vTargetPos != null && cObject != m_cActiveEnemy && !(cObject instanceof BreakableGlass) &&
                ((!(cObject instanceof LawmanActor)) || !cAI.IsEnemy((LawmanActor)cObject)) &&
                (!NewAIHuman.IsObjectCarriedByPlayer(cObject)) &&
                sm_vrEnd.Distance(sm_vrIFOBFireOrigin)<=fTargetPosDistance)
                {
                m_bNearObstacleAtFireDir = true;
                return;
            }
        }
      }

      if(weapon != null){
        weapon.StartFire((byte)1);
        // FireDone runs after the weapon's time to next attack, which stops the weapon and sets
        // the next shot time.
        CallMethodOnceIn(METHOD_FireDone,weapon.GetTimeToNextAttack());
      }
    }
  }
  void FireAuto(){
    m_bFireModeSingle=false;
    ((NewAIHuman)m_MeshAI).StartFiring();
    Weapon Wpn=GetActiveWeapon();
    if((Wpn.GetState()&2)==0){
      // Burst length is the minimum time plus a random part that shrinks as the enemy nears burst
      // distance. Example: min 1 s, a roll of 1.2 and a coefficient of 0.25 give 1 + 1.2*0.75 =
      // 1.9 s. If state bit 2 is set the burst ends at once.
      float fFiringTime=m_fMinBurstFiringTime+RandomFloat(m_fRandomBurstFiringTime)*(1.0f-CalcActiveEnemyDistCoef(m_fNearTargetDistance2,m_fMaxBurstFireDistance2));
      int nPrevMode=Wpn.nCurrentMode;
      Wpn.StartFire((byte)2);
      if (nPrevMode!=2)
    	  Notify(109);
      CallMethodOnceIn(METHOD_FireDone,fFiringTime);
    }
    else
      FireDone();
  }
  /**
   * Cancels the pending Fire, FireDone and FireOneBullet calls and clears the bullet count. The
   * cooldown depends on the weapon mode: mode 1 uses the single-fire delays, mode 2 the burst
   * delays, and anything else or no weapon uses 1 s. Random parts grow with distance. Example: min
   * 0.5, a roll of 1.0 and a coefficient of 0.6 give 1.1 s.
   */
  public void FireDone(){
    DisableCallMethod(METHOD_Fire);
    DisableCallMethod(METHOD_FireDone);
    DisableCallMethod(METHOD_FireOneBullet);
    m_nBulletsToFire=0;
    Weapon Wpn=GetActiveWeapon();
    float fFireDelay=1.0f;
    if(Wpn!=null){
      switch(Wpn.nCurrentMode){
        case 1:
          fFireDelay=m_fMinSingleFireDelay+RandomFloat(m_fRandomSingleFireDelay)*CalcActiveEnemyDistCoef(m_fNearTargetDistance2,m_fFarTargetDistance2);
        break;
        case 2:
          fFireDelay=m_fMinBurstFireDelay+RandomFloat(m_fRandomBurstFireDelay)*CalcActiveEnemyDistCoef(m_fNearTargetDistance2,m_fFarTargetDistance2);
        break;
      }
      int nPrevMode=Wpn.nCurrentMode;
      Wpn.StopFire();
      // Notify(109) only when the weapon was in a non-zero mode, matching the notifications on
      // mode changes in the firing methods.
      if (nPrevMode!=0)
    	  Notify(109);
    }
    else
      if(IsDead())
        LogR(GetName()+": Fire done for null weapon in dead AI - possible zombie shooting!\n");
    m_bIsShooting=false;
    m_fNextShootTime=GetTime()+fFireDelay;
    m_bForceForwardFire = false;
  }
  void MessageWeapon(Weapon cWeapon,int nState){
    // Bit 2 of the state notifies (if a weapon is held) and requests event 9. Bit 1 counts a fired
    // bullet and withholds fire permission for the length of the fire animation.
    if((nState&2)!=0){
      if(GetActiveWeapon()!=null)
        Notify(109);
      RequestEvent(9);
    }
    if((nState&1)!=0){
      if(NewAI.sm_bDebugLog)Tools.CrashLogWarning("AIControllerHuman.MsgWeapon(STATE_SHOT)!");
      m_iFiredBullets++;
      float fTime=GetMesh().m_Anims.GetLength(AIAnimationsHuman.A_WEAPON_FIRE);
      DenyPermissionToFireTemporarily(fTime);
    }
  }

  public void DenyPermissionToFireTemporarily(float fDuration){
    // Cancelling any pending grant first means the duration of the latest call wins.
    DenyPermissionToFire();
    CallMethodOnceIn(METHOD_GrantPermissionToFire, fDuration);
  }

  public void DenyPermissionToFire(){
    DisableCallMethod(METHOD_GrantPermissionToFire);
    m_bActiveWeaponDenyToFire=true;
  }

  public void GrantPermissionToFire(){
    m_bActiveWeaponDenyToFire = false;
  }

  public void GrantPermissionToFireInTime(float fDelay) {
    // Scheduling by name after cancelling means only the most recent delay grants permission.
    DisableCallMethod("GrantPermissionToFire");
    CallMethodIn("GrantPermissionToFire", fDelay);
  }

  public boolean IsPermissionToFireGranted(){
    if(m_bActiveWeaponDenyToFire)
      return false;
    return true;
  }

  public boolean IsPermissionToFireDenied() {
    return m_bActiveWeaponDenyToFire;
  }

  public void ReloadWeapon(){
    // Only the shooting flag is cleared; m_fNextShootTime keeps its value, so the cooldown still
    // applies.
    super.ReloadWeapon();
    m_bIsShooting=false;
  }
  private static final Vector l_SATS_vDir=new Vector();
  private static final Vector l_SATS_vWpn=new Vector();
  private static final Vector sm_vrSATSLastDir=new Vector();
  /**
   * Both tests must pass. The horizontal test compares the 2D dot product of the unit weapon
   * direction and the unit direction to the point against cos 20. The vertical test compares Y
   * components against fMaxYDiff = 0.4 + 1.6*(1 - InterpLinear(0,300,dist)); for example, dist 150
   * with interp 0.5 gives 1.2. No weapon or a zero weapon direction gives false. sm_vrSATSLastDir
   * holds the weapon position first, then the direction.
   */
  boolean SharpAngleToShoot(Vector vPointToShoot){
    boolean bIsSharpHoriz=false;
    boolean bIsSharpVert=false;
    l_SATS_vDir.Set(vPointToShoot);
    GetMesh().GetLastWeaponPos(sm_vrSATSLastDir);
    l_SATS_vDir.Sub(sm_vrSATSLastDir);
    float fDist=l_SATS_vDir.Len();
    l_SATS_vDir.Mul(1.0f/fDist);
    float fMaxYDiff = _SHARP_Y_DIFF_TO_SHOOT
                      + (2.0f-_SHARP_Y_DIFF_TO_SHOOT)*
                      (1.0f-Tools.InterpLinear(0.0f,_MIN_DIST_TO_START_INC_Y_DIFF_ALLOWED,fDist));
    if(GetActiveWeapon()!=null){
      GetMesh().GetLastWeaponDir(sm_vrSATSLastDir);
      if(sm_vrSATSLastDir.Len2()!=0){
        GetMesh().GetLastWeaponDir(l_SATS_vWpn);
        l_SATS_vWpn.Normalize();
        bIsSharpHoriz=MathUtils.dot2D(l_SATS_vWpn,l_SATS_vDir)>_SHARP_ANGLE_TO_SHOOT_COS;
        bIsSharpVert=(java.lang.Math.abs(l_SATS_vWpn.fY-l_SATS_vDir.fY)<fMaxYDiff);
      }
    }

    if(bIsSharpHoriz && bIsSharpVert)
      return true;
    return false;
  }
  /**
   * Weapon params are squared so comparisons with GetActiveEnemyDistance2 need no square root.
   * Burst distance is capped at far distance, min bullets are at least 1 and max at least min. In
   * super shooting mode every single-fire delay comes from the weapon's own delay. Hit ratios are
   * converted from percent, e.g. 40 * 1.5 / 100 = 0.6.
   */
  public void ActiveWeaponChanged(){
    super.ActiveWeaponChanged();
    Weapon Wpn=GetActiveWeapon();
    if(Wpn!=null){
      WpnAI cAIParams=Wpn.GetAIParams();
      m_nReadinessToStartAiming=cAIParams.m_iReadinessToAim;
      m_nReadinessToStopAiming=cAIParams.m_iReadinessToStopAiming;
      m_fNearTargetDistance2=cAIParams.m_fNearTargetDistance*cAIParams.m_fNearTargetDistance;
      m_fMaxAimingChanceDistance2=cAIParams.m_fMaxAimingChanceDistance*cAIParams.m_fMaxAimingChanceDistance;
      m_fFarTargetDistance2=cAIParams.m_fFarTargetDistance*cAIParams.m_fFarTargetDistance;
      m_fMaxBurstFireDistance2 = Math.min(cAIParams.m_fMaxBurstDistance*cAIParams.m_fMaxBurstDistance,
                                          m_fFarTargetDistance2);
      // The cast truncates after the max: 3 * 0.5 = 1.5 gives max(1, 1.5) = 1.5, stored as 1.
      m_nMinBulletsToFire =(int)Math.max(1.0f,cAIParams.m_iMinSingleFireBullets * m_MeshAI.mod_fFiringTimeMult);
      m_nMaxBulletsToFire =(int)Math.max(m_nMinBulletsToFire,cAIParams.m_iMaxSingleFireBullets * m_MeshAI.mod_fFiringTimeMult);
      m_fMinBurstFiringTime=cAIParams.m_fBurstTime * m_MeshAI.mod_fFiringTimeMult;
      m_fRandomBurstFiringTime=cAIParams.m_fRandomBurstTime * m_MeshAI.mod_fFiringTimeMult;

      if(GetMesh().IsSuperShootingModeActive()){
        float fWpnDelay = Wpn.GetDelay();
        m_fMinSingleFireDelay= fWpnDelay;
        m_fRandomSingleFireDelay= fWpnDelay;
        m_fSingleBulletDelay= fWpnDelay;
        m_fRandomSingleBulletDelay= fWpnDelay*.2f;
      }
      else{
        m_fMinSingleFireDelay=cAIParams.m_fSingleFireDelay * m_MeshAI.mod_fFireDelayMult;
        m_fRandomSingleFireDelay=cAIParams.m_fRandomSingleFireDelay * m_MeshAI.mod_fFireDelayMult;
        m_fSingleBulletDelay=cAIParams.m_fSingleBulletDelay;
        m_fRandomSingleBulletDelay=cAIParams.m_fRandomSingleBulletDelay;
      }
      m_fSingleFireAccAdd = cAIParams.m_fSingleFireAccAdd;
      m_fAimingAccAdd = cAIParams.m_fAimingAccAdd;
      m_fMinBurstFireDelay=cAIParams.m_fBurstFireDelay * m_MeshAI.mod_fFireDelayMult;
      m_fRandomBurstFireDelay=cAIParams.m_fRandomBurstFireDelay * m_MeshAI.mod_fFireDelayMult;
      m_fWeaponEffectiveRange2=cAIParams.m_fEffectiveRange*cAIParams.m_fEffectiveRange;

      m_fMinDesiredHitRatio = MathUtils.crop( cAIParams.m_fMinDesiredHitRatio * m_MeshAI.mod_fMinHitRatioMult / 100.0f,
                                              0.f, 1.f );
      m_fMaxDesiredHitRatio = MathUtils.crop( cAIParams.m_fMaxDesiredHitRatio * m_MeshAI.mod_fMaxHitRatioMult / 100.0f,
                                              m_fMinDesiredHitRatio, 1.f );
    }
  }

  /**
   * Accuracy reached exactly at far target distance, the joint of the two linear ramps below.
   */
  float _FAR_TARGET_ACCURACY=0.5f;
  public final static float _NEARBY_OBSTACLE_DISTANCE = 500.0f;
  int m_nValidFiringPositions;


  /**
   * Works on plain distances, not squared ones. Accuracy is 1 up to near distance, falls linearly
   * to 0.5 at far distance, and then to 0 at effective range; mid and far are raised so the bounds
   * stay ordered. Example: near 500, mid 1500, far 3000 give 0.75 at 1000 and 0.25 at 2250. With
   * no weapon the result is 0.
   */
  float CalcActiveWeaponAccuracyForDistance(float distance){
    float ret = 0.0f;
    Weapon cWpn=GetActiveWeapon();
    if(cWpn != null){
      WpnAI cAIParams=cWpn.GetAIParams();
      float near = cAIParams.m_fNearTargetDistance;
      float mid = cAIParams.m_fFarTargetDistance;
      float far = cAIParams.m_fEffectiveRange;
      mid = Math.max(mid, near);
      far = Math.max(mid, far);
      if (distance <= near)
        ret = 1.0f;
      else
        if (distance >= far)
          ret = 0.0f;
        else
          if (distance < mid)
            ret = _FAR_TARGET_ACCURACY + ((1.0f-_FAR_TARGET_ACCURACY) * (1.0f-Tools.InterpLinear(near, mid, distance)));
          else
            ret = _FAR_TARGET_ACCURACY * (1.0f-Tools.InterpLinear(mid, far, distance));

    }
    return ret;
  }

  public void ComputeAccuracy(){
    NewAIHuman cMesh=(NewAIHuman)GetMesh();
    LawmanActor cEnemy=GetActiveEnemy();

    if(cEnemy!=null){
      m_fCurrAccuracy = CalcActiveWeaponAccuracyForDistance(cMesh.GetDistanceTo(cEnemy));
      // A visibility factor of 1 adds nothing, while 0 subtracts the 0.1 weight.
      m_fCurrAccuracy += m_fTargetShootVisibilityFactorImportance*(cEnemy.GetShootVisibilityFactor(cMesh)-1.0f);
    }
    else
      m_fCurrAccuracy=0.0f;
    AIMotionState cMotion=cMesh.m_ActualMotion;
    if(cMotion.GetSpeed()==2
       || cMotion.GetSpeed()==3)
      m_fCurrAccuracy+=m_fDuckCrawlAccAdd;
    if(cMotion.IsMoving())
      m_fCurrAccuracy+=m_fMoveAccAdd;
    if(cMotion.bAiming)
      m_fCurrAccuracy+=m_fAimingAccAdd;
    if(m_bFireModeSingle)
      m_fCurrAccuracy+=m_fSingleFireAccAdd;
    // Motion terms are added first, then the mesh and enemy multipliers scale the sum, and the
    // result is clamped to [0,1].
    m_fCurrAccuracy *= cMesh.fOverallAIAccMult * cMesh.mod_fAccuracyMult;

    if(cEnemy!=null)
      m_fCurrAccuracy *= cEnemy.GetHitChanceMult(cMesh);

    if(m_fCurrAccuracy>1.0f)
      m_fCurrAccuracy=1.0f;
    else if(m_fCurrAccuracy<0.0f)
      m_fCurrAccuracy=0.0f;
    // Linear map from accuracy to hit ratio. Example: accuracy 0.5 with min 0.2 and max 0.6 gives
    // 0.4.
    cMesh.m_fDesiredHitRatio = m_fMinDesiredHitRatio + m_fCurrAccuracy*(m_fMaxDesiredHitRatio-m_fMinDesiredHitRatio);
  }

  /**
   * Distance accuracy here is one linear ramp from near distance to effective range, with no
   * visibility term and no enemy hit-chance multiplier. With no weapon both accuracy and hit ratio
   * are 0.
   */
  public void ComputeAccuracyToObject(){
    Weapon cWpn=GetActiveWeapon();
    NewAIHuman cMesh=(NewAIHuman)GetMesh();
    if(cWpn!=null){
      WpnAI cAIParams=cWpn.GetAIParams();
      ControlObject cEnemy=GetActiveObject();
      if(cEnemy!=null)
        m_fCurrAccuracy=1.0f-Tools.InterpLinear(cAIParams.m_fNearTargetDistance,cAIParams.m_fEffectiveRange,cMesh.GetDistanceTo(cEnemy));
      else
        m_fCurrAccuracy=0.0f;
      AIMotionState cMotion=cMesh.m_ActualMotion;
      if(cMotion.GetSpeed()==2
         || cMotion.GetSpeed()==3)
        m_fCurrAccuracy+=m_fDuckCrawlAccAdd;
      if(cMotion.IsMoving())
        m_fCurrAccuracy+=m_fMoveAccAdd;
      if(cMotion.bAiming)
        m_fCurrAccuracy+=m_fAimingAccAdd;
      if(m_bFireModeSingle)
        m_fCurrAccuracy+=m_fSingleFireAccAdd;
      m_fCurrAccuracy *= cMesh.fOverallAIAccMult * cMesh.mod_fAccuracyMult;
      if(m_fCurrAccuracy>1.0f)
        m_fCurrAccuracy=1.0f;
      else if(m_fCurrAccuracy<0.0f)
        m_fCurrAccuracy=0.0f;
      cMesh.m_fDesiredHitRatio = m_fMinDesiredHitRatio + m_fCurrAccuracy*(m_fMaxDesiredHitRatio-m_fMinDesiredHitRatio);
    }
    else{
      m_fCurrAccuracy=0.0f;
      cMesh.m_fDesiredHitRatio = 0.0f;
    }
  }

  void RecalcState(){
    super.RecalcState();
    // Firing-position bits are refreshed after the base state so TryToStartAiming and
    // UpdateShootDecision see the current traces.
    RecalcValidFiringPositions();
  }
  public int GetValidFiringPositions(){
    return m_nValidFiringPositions;
  }
  public boolean IsValidFiringPosition(int nFiringPos){
    // Tests any of the given bits. Example: with mask 10, asking for 8 is true and asking for 1 is
    // false.
    if((m_nValidFiringPositions&nFiringPos) != 0)
      return true;
    return false;
  }
  /**
   * Bits: 2 is speed 4 with aiming, 8 is speed 3 with aiming, 1 is speed 4 without aiming, 4 is
   * speed 3 without aiming. Aiming traces run only when readiness is above 0 and non-aiming traces
   * only below 100, so readiness 100 yields only bits 2 and 8. No enemy gives 0.
   */
  void RecalcValidFiringPositions(){
    m_nValidFiringPositions=0;
    if(m_cActiveEnemy != null){
      if(m_nReadinessToStartAiming > 0){
        if(CheckTraceFromBarrelPosToActiveEnemy((byte)4,true))
          m_nValidFiringPositions|=2;
        if(CheckTraceFromBarrelPosToActiveEnemy((byte)3,true))
          m_nValidFiringPositions|=8;
      }
      if(m_nReadinessToStartAiming < 100){
        if(CheckTraceFromBarrelPosToActiveEnemy((byte)4,false))
          m_nValidFiringPositions|=1;
        if(CheckTraceFromBarrelPosToActiveEnemy((byte)3,false))
          m_nValidFiringPositions|=4;
      }
    }
  }
  /**
   * Only the first 500 units from the barrel toward the enemy's look-at point are traced, so only
   * nearby obstacles count; a miss or a hit on the enemy is true. Requires a non-null
   * m_cActiveEnemy and overwrites the shared sm_vrEnd.
   */
  boolean CheckTraceFromBarrelPosToActiveEnemy(byte iSpeed, boolean bAim){
    m_cActiveEnemy.GetPointToLookAt(0,sm_vrEnd);
    m_MeshAI.GetBarrelPos(iSpeed, bAim,sm_vrBarrelPos);
    Collision coll=ShortTraceForCollision(sm_vrBarrelPos,sm_vrEnd,500,m_MeshAI);
    if(coll == null || coll.Obstacle==m_cActiveEnemy)
      return true;
    return false;
  }
  private static final Vector m_vSTFC_Dir=new Vector();
  /**
   * Moves vEnd in place to fTraceLenFromStart along the start-to-end direction, which can lengthen
   * or shorten it. Example: start (0,0,0), end (200,0,0) and length 500 give an end of (500,0,0).
   * Coincident points return null without tracing.
   */
  Collision ShortTraceForCollision(Vector vStart,Vector vEnd,float fTraceLenFromStart, ControlObject cExclude){
    m_vSTFC_Dir.Set(vEnd);
    m_vSTFC_Dir.Sub(vStart);
    float len=m_vSTFC_Dir.Len();
    if(len < 1e-6)
      return null;
    m_vSTFC_Dir.Mul(fTraceLenFromStart/len);
    m_vSTFC_Dir.Add(vStart);
    vEnd.Set(m_vSTFC_Dir);

    m_aTraceExcludeObjects[0]=cExclude;
    m_aTraceExcludeObjects[1]=null;
    m_aTraceExcludeObjects[2]=null;
    return m_MeshAI.AITrace(vStart,vEnd,NewAI._AITRACE_IGNORE_GLASS,m_aTraceExcludeObjects);
  }

  private static final Vector sm_vrTemp=new Vector();
  /**
   * Uses ten times the grenade's mass as the vertical acceleration. Apex time is sqrt(2h/g),
   * vertical speed is g times that, and horizontal speed is distance over total flight time.
   * Example: mass 1, h 500, a level target 1000 away: g 10, apex 10 s, total 20 s, speeds 50 and
   * 100, force about 111.8/25 = 4.47. Records the throw time for the cooldown.
   */
  public void ThrowGrenade(BulletDynamiteStick cGrenade, Vector vStart, Vector vDest, float fMaxHeight){
    m_fLastGrenadeThrow = GetTime();
  	cGrenade.SetPosition(vStart);
  	float fHeightDiff=vDest.fY - vStart.fY;
  	sm_vrTemp.Set(vDest);
  	sm_vrTemp.Sub(vStart);
  	sm_vrTemp.fY = 0;
  	float fDist=sm_vrTemp.Len();
  	float fMass=10*cGrenade.m_fMass;
		float fMaxHeightTime=(float)java.lang.Math.sqrt(2.0f*fMaxHeight/fMass);
		float fDiffTime=0;
		float fAllTime=0;
		if(fHeightDiff>=0){
			fDiffTime = (float)java.lang.Math.sqrt(2.0f*java.lang.Math.abs(fHeightDiff)/fMass);
			fAllTime = 2*fMaxHeightTime-fDiffTime;
		}
		else{
			fDiffTime = (float)java.lang.Math.sqrt(2.0f*(fMaxHeight-fHeightDiff)/fMass);
			fAllTime = fMaxHeightTime+fDiffTime;
		}
		float fSpeedX = fDist/fAllTime;
		float fSpeedY = fMass*fMaxHeightTime;
		sm_vrTemp.Normalize();
		sm_vrTemp.Mul(fSpeedX);
		sm_vrTemp.fY += fSpeedY;

    float fForce = sm_vrTemp.Len()/25.0f;

		sm_vrTemp.Normalize();

  	cGrenade.Start(fForce, sm_vrTemp);
    // The grenade count is reduced only while Grenades() reports any left.
    if (Grenades()>0)
     GetMesh().m_nGrenadesLeft--;
  }



  /**
   * Same arc computation as ThrowGrenade, without touching the grenade count; it still records the
   * throw time, so it starts the grenade cooldown too.
   */
  public void ThrowObject(ActorSinglePhysics object, Vector vStart, Vector vDest, float fMaxHeight){
    m_fLastGrenadeThrow = GetTime();
  	object.SetPosition(vStart);
  	float fHeightDiff=vDest.fY - vStart.fY;
  	sm_vrTemp.Set(vDest);
  	sm_vrTemp.Sub(vStart);
  	sm_vrTemp.fY = 0;
  	float fDist=sm_vrTemp.Len();
  	float fMass=10*object.m_fMass;
		float fMaxHeightTime=(float)java.lang.Math.sqrt(2.0f*fMaxHeight/fMass);
		float fDiffTime=0;
		float fAllTime=0;
		if(fHeightDiff>=0){
			fDiffTime = (float)java.lang.Math.sqrt(2.0f*java.lang.Math.abs(fHeightDiff)/fMass);
			fAllTime = 2*fMaxHeightTime-fDiffTime;
		}
		else{
			fDiffTime = (float)java.lang.Math.sqrt(2.0f*(fMaxHeight-fHeightDiff)/fMass);
			fAllTime = fMaxHeightTime+fDiffTime;
		}
		float fSpeedX = fDist/fAllTime;
		float fSpeedY = fMass*fMaxHeightTime;
		sm_vrTemp.Normalize();
		sm_vrTemp.Mul(fSpeedX);
		sm_vrTemp.fY += fSpeedY;

    float fForce = sm_vrTemp.Len()/25.0f;

		sm_vrTemp.Normalize();

  	object.Start(fForce, sm_vrTemp);
  }

  /**
   * Grenades are considered only for targets strictly between 1000 and 2500 units, at least 5 s
   * apart, with trajectory checks at most once per second.
   */
  static float _MAX_DIST_TO_THROW_GRENADE = 2500.0f;
  static float _MIN_DIST_TO_THROW_GRENADE = 1000.0f;
  public static float _GRENADE_TARGET_STILL_TIME = 1.0f;
  public static float _GRENADE_TARGET_POS_TOLERANCE = 10.0f;

  public float _MIN_TIME_BTW_GRENADES_THROW = 5.0f;
  public float _MIN_TIME_BTW_GRENADES_CHECK = 1.0f;

  public float _MAX_GRENADE_TRAJECTORY_HEIGHT = 500.0f;
  public float _DEF_GRENAGE_TRAJECTORY_TAN = .5f;
  public float _MAX_GRENADE_TRAJECTORY_END_DISTANCE = 200.0f;

  protected float m_fLastGrenadeCheck = -100.0f;
  protected float m_fLastGrenadeThrow = -100.0f;
  /**
   * Cached results of the last trajectory check, returned by CanThrowGrenade between checks.
   */
  protected float m_fLastCheckedGrenadeTrajectoryHeight = _MAX_GRENADE_TRAJECTORY_HEIGHT;
  protected boolean m_bLastGrenadeTrajectoryCheckResult = false;

  /**
   * A single instance, m_cCGTRet, is reused, so each CheckGrenadeTrajectory call overwrites the
   * previous result.
   */
  protected class TrajectoryInfo{
    public float fMaxHeight;
    public Vector vEndPoint;
    public boolean bToLow;
  }
  /**
   * Cosine of 45 degrees, about 0.707; a hit normal closer than this to straight down counts as a
   * ceiling.
   */
  public static final float _COS_1_PI_BY_4 = (float)java.lang.Math.cos(java.lang.Math.PI/4.0);

  private TrajectoryInfo m_cCGTRet = new TrajectoryInfo();
  private final Vector m_vCGTMiddle = new Vector();
  private final Vector m_vCGTEnd = new Vector();
  private final Vector m_vCGTDir = new Vector();


  /**
   * Approximates the arc by two segments: up to the horizontal midpoint raised by fMaxHeight, then
   * down to the destination. A blocked first segment ends at the midpoint; a downward-facing
   * surface there sets fMaxHeight from the midpoint height, and any other surface sets bToLow.
   * Otherwise the end point is the destination.
   */
  public TrajectoryInfo CheckGrenadeTrajectory(Vector vStart, Vector vDest, float fMaxHeight){
    m_cCGTRet.fMaxHeight = fMaxHeight;
    m_cCGTRet.bToLow = false;
  	m_vCGTMiddle.Set(vDest);
  	m_vCGTMiddle.Sub(vStart);
  	m_vCGTMiddle.Mul(.5f);
  	m_vCGTMiddle.Add(vStart);
  	m_vCGTMiddle.fY = vStart.fY + fMaxHeight;
  	m_vCGTEnd.Set(vDest);
  	Collision col = GetMesh().TraceForCollision(vStart, m_vCGTMiddle, GetMesh());
  	if (col != null) {
  		m_cCGTRet.vEndPoint = m_vCGTMiddle;
  		Vector vNormal = col.vNormal;
  		vNormal.Normalize();
  		if (vNormal.Dot(Vector.Down) > _COS_1_PI_BY_4)
  			m_cCGTRet.fMaxHeight = (m_vCGTMiddle.fY - vStart.fY);
  		else
        m_cCGTRet.bToLow = true;
  	}
  	else {
  	  col = GetMesh().TraceForCollision(m_vCGTMiddle, m_vCGTEnd, GetMesh());
      m_cCGTRet.vEndPoint = m_vCGTEnd;
    }
  	return m_cCGTRet;
  }

  public float GetLastCheckedGrenadeTrajectoryHeight(){
    return m_fLastCheckedGrenadeTrajectoryHeight;
  }

  protected final Vector m_vLastGrenadeTargetPos = new Vector();
  protected float m_fLastGrenadeTargetPosTime = -1.0f;
  protected boolean m_bLastGrenadeTargetPosChangedResult = false;

  /**
   * Samples the target's position at most once per second and returns the cached answer in
   * between. The first sample (stored time not above 0) counts as changed. Later samples count as
   * changed when the target moved more than 10 units, tested as a squared distance above 100.
   */
  protected boolean GrenadeTargetPosChanged(LawmanActor cTarget, float fTime){
    if(TimePassed(m_fLastGrenadeTargetPosTime,_GRENADE_TARGET_STILL_TIME,fTime)){
      boolean bPositionChanged = false;
      if(m_fLastGrenadeTargetPosTime > 0){
        if(cTarget.GetDistance2To(m_vLastGrenadeTargetPos) > _GRENADE_TARGET_POS_TOLERANCE*_GRENADE_TARGET_POS_TOLERANCE){
          bPositionChanged = true;
        }
      }
      else {
        bPositionChanged = true;
      }
      m_fLastGrenadeTargetPosTime = fTime;
      cTarget.GetPosition(m_vLastGrenadeTargetPos);
      m_bLastGrenadeTargetPosChangedResult = bPositionChanged;
    }
    return m_bLastGrenadeTargetPosChangedResult;
  }

  private static final Vector sm_vrStartPos = new Vector();
  private static final Vector sm_vrEndPos = new Vector();
  /**
   * False when the target moved recently, the 5 s cooldown is running or the distance is out of
   * range. A chance roll follows, based on whether the enemy can be traced; an untraced enemy must
   * also have been visible within the calm-down time. The costly trajectory test runs at most once
   * per second and its cached result is returned otherwise. Losing the target resets the position
   * sampling.
   */
  public boolean CanThrowGrenade(){
    LawmanActor cTarget=GetActiveEnemy();
    if(cTarget!=null&&cTarget.IsActiveOnModule()){
        float fTime = GetTime();

        if(GrenadeTargetPosChanged(cTarget, fTime))
          return false;

        if(TimePassed(m_fLastGrenadeThrow,_MIN_TIME_BTW_GRENADES_THROW,fTime)){
          float fDist=GetMesh().GetDistanceTo(cTarget);
          if(fDist > _MIN_DIST_TO_THROW_GRENADE && fDist < _MAX_DIST_TO_THROW_GRENADE){
          	if(ActiveEnemyCanBeTraced()){
          		if(!MathUtils.CanHappen(((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyVisible)){
          			return false;
              }
          	}
          	else{
              EnemyInfo enemyInfo = (EnemyInfo) m_aEnemies.get(cTarget);
              if(enemyInfo == null || TimePassed(enemyInfo.m_fLastTraceVisibilityTime,GetTimeToCalmDownAfterEnemyLost(),fTime) ||
                 !MathUtils.CanHappen(((NewAIHuman)GetMesh()).fGrenadeChanceWhenEnemyNotVisible)){
          			return false;
              }

          	}
            if(TimePassed(m_fLastGrenadeCheck,_MIN_TIME_BTW_GRENADES_CHECK,fTime)){
              m_fLastGrenadeCheck = fTime;
              // Example: a distance of 1200 gives 600, capped to 500; the arc starts 150 above the
              // AI's position.
              float fHeight = fDist*_DEF_GRENAGE_TRAJECTORY_TAN;
              if(fHeight > _MAX_GRENADE_TRAJECTORY_HEIGHT)
                fHeight = _MAX_GRENADE_TRAJECTORY_HEIGHT;
              GetMesh().GetPosition(sm_vrStartPos);
              sm_vrStartPos.fY += 150.0f;
              cTarget.GetPosition(sm_vrEndPos);
              TrajectoryInfo info = CheckGrenadeTrajectory(sm_vrStartPos, sm_vrEndPos, fHeight);
              // A too-low result retries with a 200 height; a ceiling retries 50 below the height
              // found. The arc counts as valid when it ends within 200 of the target.
              if(info.bToLow)
                info=CheckGrenadeTrajectory(sm_vrStartPos, sm_vrEndPos, _MAX_GRENADE_TRAJECTORY_END_DISTANCE);
              else
                if(info.fMaxHeight < fHeight)
                  info=CheckGrenadeTrajectory(sm_vrStartPos, sm_vrEndPos, info.fMaxHeight-50.0f);

              if(info.vEndPoint.Distance(sm_vrEndPos) < _MAX_GRENADE_TRAJECTORY_END_DISTANCE){
                m_fLastCheckedGrenadeTrajectoryHeight = info.fMaxHeight;
                m_bLastGrenadeTrajectoryCheckResult = true;
              }
              else {
                m_bLastGrenadeTrajectoryCheckResult=false;
              }
            }

            return m_bLastGrenadeTrajectoryCheckResult;
          }
        }
    }
    else
      m_fLastGrenadeTargetPosTime = -1.0f;
    return false;
  }

  /**
   * A hideout spot lies 150 beyond the hideout's far edge; the AI claims it within 100 of that
   * spot, and hideouts beyond 2000 are not reported as near.
   */
  static float _HIDEOUT_HIDE_DIST=150.0f;
  static float _BEHIND_HIDEOUT_FREEDOM=100.0f;
  static float _SHORT_HIDEOUT_DIST=2000.0f;

  ArrayList m_aHideouts=new ArrayList();
  LawmanActor m_CurrentHideout=null;

  Vector m_vCurrHideout=null;
  boolean m_bCanHitActiveEnemyFromHideout=false;
  float m_fHideoutHitCalcTime=-100.0f;
  static float _MIN_TIME_BTW_HIDEOUT_POS_CALC=3.0f;
  static float _MIN_TIME_BTW_HIDEOUT_HIT_CALC=1.0f;
  /**
   * Starts one interval in the past so the first position calculation is not throttled.
   */
  float m_fHideoutPosCalcTime=-_MIN_TIME_BTW_HIDEOUT_POS_CALC;

  LawmanActor m_LastTrackedHideout=null;
  boolean m_bCanAttackFromCurrHideout=false;

  static float _TIME_AFTER_RICOCHET_TO_GO_TO_HIDEOUT=20.0f;

  int METHOD_UpdateCurrHideout=0;
  public LawmanActor HideoutsNear(){
    // Reports the current hideout only when it is closer than 2000 units.
    if(m_CurrentHideout!=null && m_CurrentHideout.GetDistanceTo(GetMesh()) < _SHORT_HIDEOUT_DIST)
      return m_CurrentHideout;
    return null;
  }
  public boolean IsBehindHideout(){
    // Refreshes the claim first, so the answer reflects whether this AI now holds the hideout's
    // invader slot.
    UpdateCurrHideout();
    if(GetDestHideoutPos(sm_vrHideoutCenter) && m_CurrentHideout.cHideoutInvader==GetMesh())
      return true;
    return false;
  }
  public boolean IsHidingBehindHideout(){
    // Hiding adds a motion speed of 2 or 3 to being behind the hideout.
    if(IsBehindHideout() && (GetMotionState().GetSpeed()==2 || GetMotionState().GetSpeed()==3))
      return true;
    return false;
  }
  public boolean CanAttackFromCurrentHideout(){
    // Computed once per hideout and cached until the hideout changes. True when the enemy can be
    // traced from the speed-4 barrel position but not from the speed-3 topmost point.
    if(!IsBehindHideout())
      return false;
    if(GetActiveEnemy()==null)
      return false;
    if(m_LastTrackedHideout==m_CurrentHideout)
      return m_bCanAttackFromCurrHideout;
    m_LastTrackedHideout=m_CurrentHideout;

    GetActiveEnemy().GetPointToLookAt(0,sm_vrPointToLookAt);
    m_MeshAI.GetBarrelPos((byte)4,m_nReadinessToStartAiming > 0,sm_vrBarrelPos);
    m_MeshAI.GetTopmostPoint((byte)3,false,sm_vrTopmostPoint);
    m_bCanAttackFromCurrHideout= AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),sm_vrPointToLookAt,sm_vrBarrelPos)
             && !AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),sm_vrPointToLookAt,sm_vrTopmostPoint);
    return m_bCanAttackFromCurrHideout;
  }
  public boolean GetDestHideoutPos(Vector vResult){
    // Both calculations are throttled, so this usually returns the cached spot; false when there
    // is no spot or no result vector.
    CalcDestHideoutPos();
    CalcCanHitActiveEnemyFromHideout();
    if(vResult==null)
      return false;
    if(m_vCurrHideout==null)
      return false;
    vResult.Set(m_vCurrHideout);
    return true;
  }
  private static final Vector sm_vrCurrHideout=new Vector();
  private static final Vector sm_vrTraceStart=new Vector();
  private static final Vector sm_vrTraceEnd=new Vector();
  private static final Vector[] sm_avrTmp={new Vector(),new Vector(),new Vector(),new Vector()};
  private static final Vector sm_vrHideoutCenter=new Vector();
  private static final Vector sm_vrHideoutToEnemyDir=new Vector();
  private static final Vector sm_vrTopmostPoint=new Vector();
  private static final Vector sm_vrPointToLookAt=new Vector();
  private static final Vector sm_vrBarrelPos=new Vector();
  /**
   * Clears the spot when there is no hideout, or no enemy and no ricochet heard within 20 s;
   * otherwise recomputes at most every 3 s. Four XZ corners come from the local extents, and the
   * center is halfway between the min and max corners. Each corner is projected onto the
   * center-to-enemy line, and the projection farthest from the enemy, beyond the center itself,
   * wins. Example: center (0,0,0), enemy (1000,0,0), corners at x=±100 give a spot at x=-250.
   */
  protected void CalcDestHideoutPos(){
    if(m_CurrentHideout==null){
      m_vCurrHideout=null;
      return;
    }
    float fTime=GetTime();
    if(GetActiveEnemy()==null && (m_vLastHeardRicochetMakerPos==null
       || TimePassed(m_fLastHeardRicochetTime,_TIME_AFTER_RICOCHET_TO_GO_TO_HIDEOUT,fTime))){
      m_vCurrHideout=null;
      return;
    }

    if(!TimePassed(m_fHideoutPosCalcTime,_MIN_TIME_BTW_HIDEOUT_POS_CALC,fTime))
      return;
    m_fHideoutPosCalcTime=fTime;

    m_CurrentHideout.GetMeshExtentsLocal(sm_avrTmp[0],sm_avrTmp[1]);
    sm_avrTmp[2].Set(sm_avrTmp[0]);
      sm_avrTmp[2].fZ=sm_avrTmp[1].fZ;
    sm_avrTmp[3].Set(sm_avrTmp[0]);
      sm_avrTmp[3].fX=sm_avrTmp[1].fX;
    for(int i=0;i<sm_avrTmp.length;i++){
      m_CurrentHideout.PointLocalToWorld(sm_avrTmp[i]);
      sm_avrTmp[i].fY=0;
    }
    sm_vrHideoutCenter.Set(sm_avrTmp[1]);
    sm_vrHideoutCenter.Sub(sm_avrTmp[0]);
    float fTmp=sm_vrHideoutCenter.Len()/2.0f;
    sm_vrHideoutCenter.Normalize();
    sm_vrHideoutCenter.Mul(fTmp);
    sm_vrHideoutCenter.Add(sm_avrTmp[0]);

    Vector vEnemyPos=null;
    if(GetActiveEnemy()!=null)
      vEnemyPos=GetActiveEnemy().GetPositionVectorVolatile();
    else
      vEnemyPos=m_vLastHeardRicochetMakerPos;
    // Logs an error when neither an enemy nor a ricochet position is known.
    if(vEnemyPos==null)
      CrashLogError("AI nie ma ani przeciwnika ani nie slyszalo rykoszetu");

    sm_vrHideoutToEnemyDir.Set(vEnemyPos);
    sm_vrHideoutToEnemyDir.Sub(sm_vrHideoutCenter);
    float fMaxDist=sm_vrHideoutToEnemyDir.Len();
    sm_vrHideoutToEnemyDir.Normalize();
    // Starts at corner 0 with the center's distance as the bar, so corner 0 is kept when no
    // projection is farther from the enemy.
    int iFarNdx = 0;
    for(int i=0; i<sm_avrTmp.length;i++){
      if(sm_avrTmp[i]==null)
        sm_avrTmp[i]=new Vector();
      MathUtils.ProjVector(sm_vrHideoutCenter,sm_avrTmp[i],sm_vrHideoutToEnemyDir,sm_avrTmp[i]);
      fTmp=sm_avrTmp[i].Distance(vEnemyPos);
      if(fMaxDist < fTmp){
        fMaxDist=fTmp;
        iFarNdx=i;
      }
    }
    sm_vrHideoutToEnemyDir.Negate();
    sm_vrHideoutToEnemyDir.Mul(_HIDEOUT_HIDE_DIST);
    sm_vrCurrHideout.Set(sm_avrTmp[iFarNdx]);
    sm_vrCurrHideout.Add(sm_vrHideoutToEnemyDir);
    if(m_vCurrHideout==null)
      m_vCurrHideout=new Vector();
    m_vCurrHideout.Set(sm_vrCurrHideout);

    // Height comes from a downward trace from 150 above the hideout's base to 150 below it; the
    // spot's Y is read from the trace end vector after AITrace.
    sm_vrTraceStart.Set(m_vCurrHideout);
    sm_vrTraceEnd.Set(m_vCurrHideout);
    sm_vrTraceStart.fY=m_CurrentHideout.GetPositionVectorVolatile().fY+150.0f;
    sm_vrTraceEnd.fY=sm_vrTraceStart.fY-300.0f;
    m_aTraceExcludeObjects[0]=m_MeshAI;
    m_aTraceExcludeObjects[1]=null;
    m_aTraceExcludeObjects[2]=null;
    m_MeshAI.AITrace(sm_vrTraceStart,sm_vrTraceEnd,NewAI._AITRACE_IGNORE_GLASS,m_aTraceExcludeObjects);
    m_vCurrHideout.fY=sm_vrTraceEnd.fY;
    // Path map updating is switched off around the standability check and back on after it; an
    // unstandable spot is discarded.
    if(GetMesh().IsUpdatingPathMap()){
      GetMesh().UpdatePathMap(false);
      if(!GetMesh().CanStandAtPos(m_vCurrHideout))
        m_vCurrHideout=null;
      GetMesh().UpdatePathMap(true);
    }
  }

  /**
   * Rechecks at most once per second. The line runs from the hideout spot raised to the speed-4
   * barrel height up to the enemy's look-at point; no spot or no enemy gives false at once.
   */
  void CalcCanHitActiveEnemyFromHideout(){
    if(m_vCurrHideout==null || GetActiveEnemy()==null){
      m_bCanHitActiveEnemyFromHideout=false;
      return;
    }
    float fTime=GetTime();
    if(!TimePassed(m_fHideoutHitCalcTime,_MIN_TIME_BTW_HIDEOUT_HIT_CALC,fTime))
      return;
    m_fHideoutHitCalcTime=fTime;

    sm_vrTemp.Set(m_vCurrHideout);
    sm_vrTemp.fY+= GetMesh().GetBarrelHeightOverGround((byte)4,m_nReadinessToStartAiming > 0);
    m_aTraceExcludeObjects[0]=GetActiveEnemy();
    m_aTraceExcludeObjects[1]=m_MeshAI;
    m_aTraceExcludeObjects[2]=null;
    GetActiveEnemy().GetPointToLookAt(0,sm_vrPointToLookAt);
    m_bCanHitActiveEnemyFromHideout=AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),sm_vrTemp,sm_vrPointToLookAt);
  }
  public boolean CanHitActiveEnemyFromHideout(){
    return m_bCanHitActiveEnemyFromHideout;
  }

  /**
   * Picks the nearest hideout that is unclaimed or claimed by this AI; hideouts 1E07 or more away
   * are never chosen.
   */
  void RecalculateHideouts(){
    m_CurrentHideout=null;
    float fMinDist=1E07f;
    LawmanActor cHideout=null;
    for(int i=0;i<m_aHideouts.size();i++){
        cHideout=(LawmanActor)m_aHideouts.get(i);
        if(cHideout.cHideoutInvader==null || cHideout.cHideoutInvader==GetMesh()){
          float fDistance=GetMesh().GetDistanceTo(cHideout);
          if(fDistance < fMinDist){
              fMinDist=fDistance;
            m_CurrentHideout=cHideout;
          }
        }
    }
  }
  private static final Vector sm_vrDestHideoutPos=new Vector();
  /**
   * Claims a free hideout once within 100 of the spot and releases its own claim once farther than
   * 100, so exactly 100 counts as inside.
   */
  public void UpdateCurrHideout(){
    if(m_CurrentHideout==null)
      return;
    if(!GetDestHideoutPos(sm_vrDestHideoutPos))
      return;
    if(m_CurrentHideout.cHideoutInvader==null){
      if(GetMesh().GetPositionVectorVolatile().Distance(sm_vrDestHideoutPos) <= _BEHIND_HIDEOUT_FREEDOM)
          m_CurrentHideout.cHideoutInvader=GetMesh();
    }
    else if(m_CurrentHideout.cHideoutInvader==GetMesh() && GetMesh().GetDistanceTo(sm_vrDestHideoutPos)>_BEHIND_HIDEOUT_FREEDOM)
      m_CurrentHideout.cHideoutInvader=null;
  }

  boolean m_bSitsInVehicle;
  boolean m_bSitsInCannon;

  IDrivenVehicle m_DrivenVehicle=null;
  boolean InsideVehicle(){return m_bSitsInVehicle;}
  public boolean InsideCannon(){return m_bSitsInCannon;}
  void SetInCannon(boolean bInCannon){
    m_bSitsInCannon = bInCannon;
  }
  void SetObjectToDrive(IDrivenVehicle cObjectToDrive){m_DrivenVehicle=cObjectToDrive;}
  IDrivenVehicle GetDrivenVehicle(){return m_DrivenVehicle;}

  /**
   * Hands the current waypoint to the driven vehicle's patrol; without a vehicle it only logs an
   * error.
   */
  void Drive(){
    if(GetDrivenVehicle()!=null)
      GetDrivenVehicle().EditorPatrol(GetCurrWaypoint(),m_MeshAI);
    else
    CrashLogError("AIController.Drive(): GetDrivenVehicle() == null");
  }

  public void Checkpoint(){
    // Dead AIs ignore checkpoints; otherwise the patrol pauses before notification 106 is sent.
    if(IsDead()) return;
    if(GetDrivenVehicle()!=null)
      GetDrivenVehicle().PatrolBreak();
    Notify(106);
  }
  public void MovingEnd(){
    // Resumes and finishes the drive before notification 107, which is sent even when there is no
    // vehicle.
    if(GetDrivenVehicle()!=null){
      GetDrivenVehicle().PatrolResume();
      GetDrivenVehicle().FinishDrive();
    }
    else
    CrashLogError("AIController.DriverMovingEnd(): GetDrivenVehicle() == null");

    Notify(107);
  }

  /**
   * A null vehicle clears the seat. Otherwise the first free seat of the requested type is
   * reserved for this AI; if there is none, the error is logged and the seat stays null.
   */
  void SetObjectToGetIn(ISeatVehicle cObjectToGetIn, EnumGetInType cGetInAs){
    if(cObjectToGetIn==null){
      GetMesh().cSeatInfo=null;
      return;
    }
    GetMesh().cSeatInfo=cObjectToGetIn.GetFirstFreeSeat(cGetInAs.GetValue());
    if(GetMesh().cSeatInfo==null){
      CrashLogError("AIController.SetObjectToGetIn(): no seat to getIn");
      return;
    }
    GetMesh().cSeatInfo.Reserve(GetMesh());
  }
  SeatInfo GetSeat(){
    return GetMesh().cSeatInfo;
  }
  public void GotIn(){
    // The in-vehicle flag is set even when the seat check fails and only an error is logged.
    m_bSitsInVehicle=true;
    if(GetMesh().cSeatInfo!=null && GetMesh().cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle){
      ISeatVehicle obj = (ISeatVehicle)(GetMesh().cSeatInfo.GetOccupiedObject());
      obj.PawnGotIn(GetMesh().cSeatInfo,GetMesh());
      if(GetActiveWeapon()!=null)
        GetActiveWeapon().EnableRendering(false);
      GetMesh().m_bHitReactionDisabled=true;
    }
    else{
      CrashLogError("Error in AIController: GotIn()");
    }
  }
  public void GotOut(){
    m_bSitsInVehicle=false;
    if(GetMesh().cSeatInfo!=null && GetMesh().cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle){
      ISeatVehicle obj = (ISeatVehicle)(GetMesh().cSeatInfo.GetOccupiedObject());
      obj.PawnGotOut(GetMesh().cSeatInfo,GetMesh());
      if(GetActiveWeapon()!=null)
        GetActiveWeapon().EnableRendering(true);
      GetMesh().TryToVerticalize();
    }
    else{
      CrashLogError("Error in AIController: GotOut()");
    }
  }
  /**
   * Frees and clears the seat, then keeps the world position while moving up one parent level, or
   * detaching when the parent has no parent.
   */
  public void VehicleDestroyed(Vector vCollPoint,Vector vNormal){
    super.VehicleDestroyed(vCollPoint,vNormal);

    GetMesh().bUsePhysicsToDeathFall=true;

    GetMesh().cSeatInfo.Occupy(null);
    GetMesh().cSeatInfo.Reserve(null);
    GetMesh().cSeatInfo=null;
    m_bSitsInVehicleOnSeat=false;

    ControlObject newParent=GetMesh().GetParent();
    if(newParent!=null)newParent=newParent.GetParent();

    if(newParent==null)
      GetMesh().DetachFromParentAndKeepWorldPos();

    else
      GetMesh().AttachAsChildToAndKeepWorldPos(newParent);

  }


  LinkedList aTracesList=new LinkedList();
  private void ShowTrace(Vector vFrom,Vector vTo, int nType){
    // Debug helpers: each trace becomes a laser pointer kept in aTracesList until RemoveAllTraces
    // deletes them in order.
    LaserPointer lazer=Tools.CreateLaserPointer(GetModule(), nType);
    lazer.PointFromTo(vFrom, vTo);
    aTracesList.add(lazer);
  }
  private void RemoveAllTraces(){
    while(aTracesList.size()>0){
      LaserPointer lazer=(LaserPointer)aTracesList.removeFirst();
      lazer.delete();
    }
	}


  /**
   * Fields are read only when the chunk ID matches the one SGSaveChunk writes, and in exactly the
   * order it writes them; adding a field means changing both methods in step. The chunk is deleted
   * either way.
   */
  public void SGLoadChunk(FileChunk cParentFC){
    FileChunk.Log("[AIControllerHuman.SGLoadChunk]\n");
    FileChunk cFC=GameObject.LoadChunk(cParentFC);
    if(cFC.GetID()==1401){
      super.SGLoadChunk(cFC);
      m_aHideouts.clear();
      int size=cFC.LoadInt();
      for(int i=0;i<size;i++)
        m_aHideouts.add((LawmanActor)cFC.LoadObjectRef());
      m_CurrentHideout=(LawmanActor)cFC.LoadObjectRef();
      m_vCurrHideout=cFC.LoadVector();
      m_bCanHitActiveEnemyFromHideout=cFC.LoadBool();
      m_fHideoutHitCalcTime=cFC.LoadFloat();
      m_fHideoutPosCalcTime=cFC.LoadFloat();
      m_LastTrackedHideout=(LawmanActor)cFC.LoadObjectRef();
      m_bCanAttackFromCurrHideout=cFC.LoadBool();
      m_nBulletsToFire=cFC.LoadInt();
      m_bFireModeSingle=cFC.LoadBool();
      m_bIsShooting=cFC.LoadBool();
      m_fNextShootTime=cFC.LoadFloat();
      m_DrivenVehicle=(IDrivenVehicle)cFC.LoadObjectRef();
      m_bSitsInVehicle=cFC.LoadBool();
      m_bSitsInCannon=cFC.LoadBool();

      cFC.LoadVector(m_vLastGrenadeTargetPos);
      m_fLastGrenadeTargetPosTime = cFC.LoadFloat();
      m_bLastGrenadeTargetPosChangedResult = cFC.LoadBool();
      m_fLastGrenadeCheck = cFC.LoadFloat();
      m_fLastGrenadeThrow = cFC.LoadFloat();
      m_fLastCheckedGrenadeTrajectoryHeight = cFC.LoadFloat();
      m_bLastGrenadeTrajectoryCheckResult = cFC.LoadBool();

      m_nValidFiringPositions = cFC.LoadInt();

      m_fLastLieDownCheckTime = cFC.LoadFloat();
      m_bLastLieDownCheckResult = cFC.LoadBool();

      m_bForceForwardFire = cFC.LoadBool();

      m_aBoxAnimsFPS = cFC.LoadFloatArray();
    }
    cFC.delete();
  }

  /**
   * Weapon-derived parameters are not saved; SGUpdate rebuilds them after loading.
   */
  public void SGSaveChunk(FileChunk cFCParent){
    FileChunk.Log("[AIControllerHuman.SGSaveChunk]\n");
    FileChunk cFC=NewChunk(1401,cFCParent);
    super.SGSaveChunk(cFC);

    cFC.SaveInt(m_aHideouts.size());

    for(int i = 0; i < m_aHideouts.size(); i++)
      cFC.SaveObjectRef((LawmanActor) m_aHideouts.get(i));
    cFC.SaveObjectRef(m_CurrentHideout);
    cFC.SaveVector(m_vCurrHideout);
    cFC.SaveBool(m_bCanHitActiveEnemyFromHideout);
    cFC.SaveFloat(m_fHideoutHitCalcTime);
    cFC.SaveFloat(m_fHideoutPosCalcTime);
    cFC.SaveObjectRef(m_LastTrackedHideout);
    cFC.SaveBool(m_bCanAttackFromCurrHideout);
    cFC.SaveInt(m_nBulletsToFire);
    cFC.SaveBool(m_bFireModeSingle);
    cFC.SaveBool(m_bIsShooting);
    cFC.SaveFloat(m_fNextShootTime);
    cFC.SaveObjectRef((GameObject) m_DrivenVehicle);
    cFC.SaveBool(m_bSitsInVehicle);
    cFC.SaveBool(m_bSitsInCannon);

    cFC.SaveVector(m_vLastGrenadeTargetPos);
    cFC.SaveFloat(m_fLastGrenadeTargetPosTime);
    cFC.SaveBool(m_bLastGrenadeTargetPosChangedResult);
    cFC.SaveFloat(m_fLastGrenadeCheck);
    cFC.SaveFloat(m_fLastGrenadeThrow);
    cFC.SaveFloat(m_fLastCheckedGrenadeTrajectoryHeight);
    cFC.SaveBool(m_bLastGrenadeTrajectoryCheckResult);

    cFC.SaveInt(m_nValidFiringPositions);

    cFC.SaveFloat(m_fLastLieDownCheckTime);
    cFC.SaveBool(m_bLastLieDownCheckResult);

    cFC.SaveBool(m_bForceForwardFire);

    cFC.SaveFloatArray(m_aBoxAnimsFPS);

    cFC.delete();
  }
  public void SGUpdate(){
    FileChunk.Log("[AIControllerHuman.SGUpdate]\n");
    super.SGUpdate();
    // Rebuilds weapon parameters and sight angle from current state, then reapplies the loaded
    // boxing animation frequencies to the mesh.
    ActiveWeaponChanged();
    ApplyParamsDependantOnAlarmLevel();

    RestoreBoxAnimsFPS();
  }

  void SetConfusionState(int iState){
    super.SetConfusionState(iState);
    // Confusion state 2 makes the AI neutral and starts the after-death check on the mesh.
    if(m_iConfusionState==2){
      GetMesh().ChangeConflictSide(EnumConflictSide._NEUTRAL);
      ((NewAIHuman)GetMesh()).StartAfterDeathCheck();
    }
  }

  boolean ObjectReallyVisible(ControlObject cObject,float fMaxRange){
    // Adds a hard cap at the mesh's fSightRange to the base visibility test.
    boolean bRes = super.ObjectReallyVisible(cObject,fMaxRange);
    if(bRes){
      float fDist = cObject.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
      bRes = fDist <= ((NewAIHuman)GetMesh()).fSightRange;
    }
    return bRes;
  }

  public void NoiseMsg(Actor Noisy,float fNoiseLevel, int nNoiseType){
    // Noise from a null source or from beyond the mesh's hearing range never reaches the base
    // handler.
    if(Noisy!=null){
      float fDist=Noisy.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
      if(fDist<=((NewAIHuman)GetMesh()).fHearingRange)
        super.NoiseMsg(Noisy, fNoiseLevel, nNoiseType);
    }
  }


  public void EnableBoxing(boolean bEnable){
    // The boxing flag must be set before speeds are recalculated and animations set up, because
    // UpdateSpeedForBoxing reads it.
    GetMotionState().bBoxing=bEnable;
    UpdateSpeedForBoxing();
    GetMesh().m_Anims.SetupAnimations(GetMotionState());
    GetMesh().UpdateMotion();
  }

  /**
   * Parallel arrays indexed by GetBoxAnimIndex; frequencies stay -1 until StoreBoxAnimsFPS runs at
   * the end of OnCreate's frame.
   */
  float m_aBoxAnimsFPS[]={-1.0f, -1.0f, -1.0f, -1.0f, -1.0f};
  static String ms_aBoxAnimNames[]={"U_B_W_Forward", "U_B_W_MeleeHit", "U_B_W_MeleeHit2", "U_B_W_MeleeHit3", "U_B_S_Hit3_Elusion"};
  private void StoreBoxAnimsFPS(){
    NewAI cMesh=GetMesh();
    for(int i=0; i<m_aBoxAnimsFPS.length;i++)
      m_aBoxAnimsFPS[i]=cMesh.GetAnimFreq(ms_aBoxAnimNames[i]);
  }
  private void RestoreBoxAnimsFPS(){
    NewAI cMesh=GetMesh();
    for(int i=0; i<m_aBoxAnimsFPS.length;i++)
      cMesh.SetAnimFreq(ms_aBoxAnimNames[i], m_aBoxAnimsFPS[i]);
  }
  /**
   * Maps animation IDs to slots 0 to 4 of the boxing arrays; other IDs give -1.
   */
  private int GetBoxAnimIndex(int iAnimID){
    if(iAnimID == AIAnimationsHuman.A_FORWARD)
      return 0;
    else if(iAnimID == AIAnimationsHuman.A_WEAPON_MELEE_ATTACK)
      return 1;
    else if(iAnimID == AIAnimationsHuman.A_WEAPON_MELEE_ATTACK2)
      return 2;
    else if(iAnimID == AIAnimationsHuman.A_WEAPON_MELEE_ATTACK3)
      return 3;
    else if(iAnimID == AIAnimationsHuman.A_BOXING_EVADE)
      return 4;
    return -1;
  }
  /**
   * Boxing walk speed is 250 times the health-based multiplier, or 125 when boxing is off. The
   * forward animation frequency is scaled by wanted speed over the current motion speed. Example:
   * health 0.5 with reduction 0.5 gives 187.5; with a current 250 and a stored 30 fps the
   * frequency becomes 22.5. Hit animations use 40 fps and evasion 60 fps, both times the hit
   * multiplier.
   */
  protected void UpdateSpeedForBoxing(){
    NewAIHuman cMesh= (NewAIHuman)GetMesh();
    float fMaxWalkSpeed=250.0f;
    float fMaxHitFreq=40.0f;
    float fMaxEvadeFreq=60.0f;
    float fSpeedMultiplier=GetWalkSpeedMultiplierForBoxing();
    float fWantedSpeed=IsBoxingEnabled() ? fMaxWalkSpeed*fSpeedMultiplier : 125.0f;
    float fCurrentSpeed=cMesh.m_aMotionVelocity[2][4];
    float fFreqMultiplier=fWantedSpeed/fCurrentSpeed;
    float fFreq=30.0f;
    int index=GetBoxAnimIndex(AIAnimationsHuman.A_FORWARD);
    fFreq=m_aBoxAnimsFPS[index];
    float fNewFreq=fFreq*fFreqMultiplier;
    cMesh.SetAnimFreq(ms_aBoxAnimNames[index],fNewFreq);
    m_aBoxAnimsFPS[index]=fNewFreq;
    cMesh.SetMotionSpeedValue(2,4,fWantedSpeed);

    fFreqMultiplier=GetHitSpeedMultiplierForBoxing();
    fFreq=fMaxHitFreq*fFreqMultiplier;
    index=GetBoxAnimIndex(AIAnimationsHuman.A_WEAPON_MELEE_ATTACK);
    cMesh.SetAnimFreq(ms_aBoxAnimNames[index],fFreq);
    m_aBoxAnimsFPS[index]=fFreq;
    index=GetBoxAnimIndex(AIAnimationsHuman.A_WEAPON_MELEE_ATTACK2);
    cMesh.SetAnimFreq(ms_aBoxAnimNames[index],fFreq);
    m_aBoxAnimsFPS[index]=fFreq;
    index=GetBoxAnimIndex(AIAnimationsHuman.A_WEAPON_MELEE_ATTACK3);
    cMesh.SetAnimFreq(ms_aBoxAnimNames[index],fFreq);
    m_aBoxAnimsFPS[index]=fFreq;

    index=GetBoxAnimIndex(AIAnimationsHuman.A_BOXING_EVADE);
    fFreq=fMaxEvadeFreq*fFreqMultiplier;
    cMesh.SetAnimFreq(ms_aBoxAnimNames[index],fFreq);
    m_aBoxAnimsFPS[index]=fFreq;
  }
  /**
   * Health scales the reduction: 1 - r*(1 - health). Example: r 0.5 at health 0.5 gives 0.75; the
   * current waypoint's mt_Boxing motion can override r.
   */
  private float GetWalkSpeedMultiplierForBoxing(){
    float fMaxReductionMult=.5f;
    Waypoint cWaypoint=GetCurrWaypoint();
    if(cWaypoint!=null){
      MotionType cMT=GetCurrWaypoint().cMotion;
      if(cMT instanceof mt_Boxing){
        mt_Boxing cMTBox=(mt_Boxing)cMT;
        fMaxReductionMult=cMTBox.fMaxWalkingSpeedReduction;
      }
    }
    float fHealthPercent=GetHealthPercent();
    return 1.0f-fMaxReductionMult*(1.0f-fHealthPercent);
  }
  /**
   * Same formula with a default reduction of 0.6; at health 0.5 it gives 0.7, so hits play at 28
   * fps and evasion at 42.
   */
  private float GetHitSpeedMultiplierForBoxing(){
    float fMaxReductionMult=.6f;
    Waypoint cWaypoint=GetCurrWaypoint();
    if(cWaypoint!=null){
      MotionType cMT=cWaypoint.cMotion;
      if(cMT instanceof mt_Boxing){
        mt_Boxing cMTBox=(mt_Boxing)cMT;
        fMaxReductionMult=cMTBox.fMaxHitSpeedReduction;
      }
    }
    float fHealthPercent=GetHealthPercent();
    return 1.0f-fMaxReductionMult*(1.0f-fHealthPercent);
  }
  public boolean IsBoxingEnabled(){
    return GetMotionState().bBoxing;
  }


  public void EnableCarryingATorch(){
    // Only an actual change forces a one-time moving update and refreshes motion.
    if(!GetMotionState().bCarryTorch){
      GetMotionState().bCarryTorch=true;
      ((NewAIHuman) GetMesh()).m_bForceUpdateMotion_MovingUpdateOnce=true;
      GetMesh().UpdateMotion(true);
    }
  }
  public void DisableCarryingATorch(){
    if(GetMotionState().bCarryTorch){
      GetMotionState().bCarryTorch=false;
      ((NewAIHuman) GetMesh()).m_bForceUpdateMotion_MovingUpdateOnce=true;
      GetMesh().UpdateMotion(true);
    }
  }
  public boolean IsCarryingATorch(){
    return GetMotionState().bCarryTorch;
  }
  public void StartUsingTorch(float fLightSize){
    // The torch is shown only after the carrying state has been applied.
    EnableCarryingATorch();
    ((NewAIHuman) GetMesh()).ShowTorch(fLightSize);
  }
  public void StopUsingTorch(){
    ((NewAIHuman) GetMesh()).HideTorch();
    DisableCarryingATorch();
  }
  public void CallStopUsingTorch(){
    // Cancelling the opposite pending call first means the last start or stop request wins; both
    // run on the next scheduled pass.
    DisableCallMethod("StartUsingTorch");
    CallMethodIn("StopUsingTorch",0);
  }
  public void CallStartUsingTorch(){
    DisableCallMethod("StopUsingTorch");
    CallMethodIn("StartUsingTorch",0);
  }
}
