import java.util.HashMap;

public abstract class AIController extends GameObject implements IFreezable
{
  public boolean   m_bShootingInObj = false;
  public ControlObject  m_cTargetObject = null;

  
  static float  _ENEMY_NOTICED_SHORT_TIME_MIN    = 3;
  static float  _ENEMY_NOTICED_SHORT_TIME_MAX    = 7;
  /**
   * With the bounds 3 and 7 this evaluates to (7 - 3) / 2 = 2 seconds, used while there is no
   * active enemy.
   */
  static float  _ENEMY_NOTICED_SHORT_TIME_DEFAULT = (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN) / 2;

  NewAI         m_MeshAI = null;
  ObjectsSense  m_ObjectsSense = null;
  /**
   * Keyed by enemy actor, with an EnemyInfo as the value; the active-enemy queries below look up
   * their timing data here.
   */
  HashMap       m_aEnemies = new HashMap<>(3);
  LawmanActor   m_cActiveEnemy = null;
  Being         m_Player = null;
  boolean       m_bEnemyPresenceStated = false;
  float         m_fLastFromGunVisibilityChangeTime = 0.0f;
  boolean       m_bActiveEnemyTraceFromGun = false;
  float         m_fEnemyLostTime = -100.0f;
  float         m_fMorale = 1.0f;

  float         GetEnemyNoticedShortTime()
  {
    if (GetActiveEnemy() != null)
    {
      // Squared distance is compared with the squared sight range, so no square root is needed.
      // The interpolation factor scales the window between MIN and MAX: a factor of 0.5 gives 0.5
      // * 4 + 3 = 5 seconds, so a farther enemy gets a longer window.
      return Tools.InterpLinear(0, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN) + _ENEMY_NOTICED_SHORT_TIME_MIN;
    }
    else
    {
      return _ENEMY_NOTICED_SHORT_TIME_DEFAULT;
    }
  }
  boolean       ActiveEnemyVisibilityLostMoreThanPeriod(float fTimePeriod)
  {
    if (GetActiveEnemy() == null)
    {
      return false;
    }
    EnemyInfo   enemyInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
    return TimePassed(enemyInfo.m_fLastTraceVisibilityTime, fTimePeriod, GetTime());
  }
  boolean       ActiveEnemyLost()
  {
    if (GetActiveEnemy() == null)
    {
      return false;
    }
    EnemyInfo   enemyInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
    return TimePassed(enemyInfo.m_fLastTraceVisibilityTime, GetTimeToCalmDownAfterEnemyLostFight(), GetTime());
  }
  boolean       IsAISetForSneaking()
  {
    if (GetMesh().bAIForSneakingPlayer
      && (!GetMesh().bRecognizePlayerOnStart)
      && (!GetMesh().bBlockAlarmLevelChange))
      return true;
    else
      return false;
  }
  boolean       ActiveEnemyVisibilityLostMoreThanShort()
  {
    if (GetActiveEnemy() == null)
    {
      return false;
    }
    EnemyInfo   enemyInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
    return TimePassed(enemyInfo.m_fLastTraceVisibilityTime, GetEnemyNoticedShortTime(), GetTime());
  }
  boolean       ActiveEnemyGunTraceLostMoreThanShort()
  {
    if (GetActiveEnemy() == null)
    {
      return false;
    }

    if (!m_bActiveEnemyTraceFromGun
      && TimePassed(m_fLastFromGunVisibilityChangeTime, GetEnemyNoticedShortTime(), GetTime()))
    {
      return true;
    }
    return false;
  }
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                            Mutual Weapon Functions
  //
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////////
  Weapon      GetActiveWeapon()
  {
    // Only slot 0 of the weapon array counts as the active weapon.
    return m_MeshAI.ActiveWeapon[0];
  }
  int         GetActiveWeaponAmmo()
  {
    if (GetActiveWeapon() == null)
    {
      return 0;
    }
    else
    {
      return GetActiveWeapon().GetTotalAmmoCount();
    }
  }
  int         GetAmmoLeftForActiveWeapon()
  {
    return GetMesh().m_nAmmoForActiveWeapon;
  }
  void        SetCanFire(boolean bCanAim)
  {
    if (bCanAim)
    {
      SetCanAim();
    }
    else
    {
      ResetCanAim();
    }
  }
  void        ResetCanFire()
  {
    ResetCanAim();
  }
  void        SetFireToObject(ControlObject cObject)
  {
    m_cTargetObject = cObject;
  }
  void        SetCanAim()
  {
    m_bCanAim = true;
  }
  void        ResetCanAim()
  {
    m_bCanAim = false;
  }
  float       m_fCurrAccuracy = 1.0f;
  boolean     m_bCanAim = false;
  void        MessageWeapon(Weapon weapon, int nState)
  {
    // override
  }
  void        TargetHitNotification(LawmanActor cVictim, int iDamageType)
  {
    // override
  }

  public void ActiveWeaponChanged()
  {

    // Accuracy depends on the weapon, so it is recomputed on every weapon change.
    ComputeAccuracy();
  }
  public void SuperShootingModeChanged()
  {
    // A change of super shooting mode is handled like a weapon change.
    ActiveWeaponChanged();
  }
  public void MotionStateChanged()
  {

    ComputeAccuracy();
  }

  public void ComputeAccuracy()
  {

  }

  public float GetAimingDeviation()
  {

    // Accuracy 1 gives zero deviation; lower accuracy grows it linearly.
    return 1.0f - m_fCurrAccuracy;
  }
  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                          Auxilliary Functions
  //
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  void        CalculateMorale()
  {
    m_fMorale = 1.0f;
    // Low health caps morale at 0.5 and low ammo multiplies it by 0.8. Both together give 0.4,
    // which is not below the 0.4 threshold of IsMoraleLow.
    if (GetHealth() < 0.3f * GetMaxHealth())
    {
      m_fMorale = Math.min(m_fMorale, 0.5f);
    }
    if (GetActiveWeaponAmmo() < 10)
    {
      m_fMorale *= 0.8f;
    }
  }
  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                           Alarm Level Functions
  //
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  int           m_iCurrAlarmLevel = 0;
  private byte  m_nAlarmLevelChange = 0;
  
  float     m_fLastAlarmedTime = -100.0f;
  static float  _TIME_TO_PLAY_CALM_IDLE_ANIM = 60;

  int           GetAlarmLevel()
  {
    return m_iCurrAlarmLevel;
  }
  void          SetAlarmLevel(int iAlarmLevel)
  {
    //check if changing alarm level is allowed
    if (GetMesh().bBlockAlarmLevelChange)
      return;
    if (GetMesh().IsDead())
      return;
    
    // The calm-down timestamp is taken only on a transition from an alarmed level to 0, not when 0
    // is set again.
    if (m_iCurrAlarmLevel != 0 && iAlarmLevel == 0)
      m_fLastAlarmedTime = GetTime();
    if (iAlarmLevel == 0)
    {
      m_bEnemyPresenceStated = false;
      GetFightData().bInitialAttack = true;
    }
    // Values outside 0..2 leave the level and its timers unchanged, but the mission, SkyNet and
    // mimic steps below still run.
    if (iAlarmLevel >= 0 && iAlarmLevel <= 2)
    {
      int       iLastLevel = m_iCurrAlarmLevel;
      m_iCurrAlarmLevel = iAlarmLevel;
      if (iAlarmLevel == 1)
      {
        m_fAlarmSetToMediumLevelTime = GetTime();
      }
      else
      {
        m_fAlarmSetToMediumLevelTime = -100;
      }

      if (iAlarmLevel == 2)
      {
        m_fAlarmSetToHighLevelTime = GetTime();
      }
      else
      {
        m_fAlarmSetToHighLevelTime = -100;
      }
      
      if (m_iCurrAlarmLevel < iLastLevel)
      {
        // The difference is negative here: a drop from 2 to 0 passes -2.
        AlarmLevelDecreased((byte)(m_iCurrAlarmLevel - iLastLevel));
      }
      else if (m_iCurrAlarmLevel > iLastLevel)
      {
        // A jump from 0 straight to 2 passes +2 and reaches only the level-2 case in
        // AlarmLevelIncreased.
        AlarmLevelIncreased((byte)(m_iCurrAlarmLevel - iLastLevel));
      }
    }

    // Schedules mission failure after the detection delay instead of failing at once;
    // MissionFailed rechecks for death when it fires.
    if (iAlarmLevel == 2 && GetMesh().bMissionEndOnAlarmed && IsAISetForSneaking() && !IsDead()) {
      CallMethodIn("MissionFailed", GetMesh().fDetectionDelay);
    }

    if (iAlarmLevel == 0 && m_SkyNet != null) {
      m_SkyNet.ReduceAIAlarmLevel(GetMesh());
    }
    GetMesh().UpdateMoodMimic();
  }
  public void ActionSetAlarmLevel(int iAlarmLevel)
  {
    if (GetMesh().IsDead())
      return;

    // SetAlarmLevel returns early while the block flag is set. The flag is cleared here so a
    // scripted action can still change the level, and it is restored after the call.
    boolean   bAlarmLevelBlocked = GetMesh().bBlockAlarmLevelChange;
    GetMesh().bBlockAlarmLevelChange = false;

    if (iAlarmLevel == 0 || iAlarmLevel == 1)
    {
      if (GetAlarmLevel() == 2 && GetActiveEnemy() != null)
      {
        // clear up enemies
        EnemyInfo   enemyInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
        // Backdates the last known time to 0.1 s beyond the fight calm-down period, so the enemy
        // already counts as lost when TryToChangeEnemy runs.
        enemyInfo.m_fLastKnownPosTime = GetTime() - GetTimeToCalmDownAfterEnemyLostFight() - 0.1f;
        enemyInfo.m_fPriority = 0;
        enemyInfo.m_bRecognized = false;
        enemyInfo.m_bTraceVisible = false;
        TryToChangeEnemy();
      }
      if (iAlarmLevel == 1)
      {
        // give chance to AI to find the enemy immediately
        EnemyInfo   enemyInfo = GetEnemy(m_Player);
        if (enemyInfo == null) enemyInfo = AddEnemy(m_Player, true);
        RecognitionStarted(enemyInfo);
        if (enemyInfo != null)
        {
          SetLastSuspiciousPos(enemyInfo.m_Reference.GetPositionVectorVolatile());
        }
      
        CallMethodIn("CallRequestEvent", 0);
        //  set initial alarm level time
        m_fAlarmSetToMediumLevelTime = GetTime();
      }
      if (iAlarmLevel == 0)
      {
        // Backdates the medium-level time past the sneak calm-down period, so any check of that
        // timer finds it already expired.
        m_fAlarmSetToMediumLevelTime = GetTime() - GetTimeToCalmDownAfterEnemyLostSneak() - 0.1f;
      }
    }
    if (iAlarmLevel == 2)
    {
      if (GetActiveEnemy() == null)
      {
        EnemyInfo  enemyInfo = GetEnemy(m_Player);
        if(enemyInfo == null)enemyInfo = AddEnemy(m_Player, true);
        if(enemyInfo != null)RecognizeEnemy(enemyInfo);
      }

      m_fAlarmSetToHighLevelTime = GetTime();
    }
    // The spotted notification is sent only when rising from level 0, so it has to run before
    // SetAlarmLevel below overwrites the current level.
    if (!m_MeshAI.IsDead()) {
      if (GetAlarmLevel() == 0) {
        if ((iAlarmLevel == 1 || iAlarmLevel == 2) && IsAISetForSneaking() && m_SkyNet != null) {
          m_SkyNet.SetSpotted(GetMesh());
        }
      }
    }
    SetAlarmLevel(iAlarmLevel);
    // Restores the caller's block setting whatever path SetAlarmLevel took.
    GetMesh().bBlockAlarmLevelChange = bAlarmLevelBlocked;
  }
  public void MissionFailed() {
    // Cancels any remaining scheduled calls, so one detection fails the mission only once.
    DisableCallMethod("MissionFailed");
    if (IsDead())
      return;
    if (GetModule() instanceof LawmanModuleSingle) {
      GameMode  cGameMode = ((LawmanModule)GetModule()).m_GameMode;
      String  sComment = Text.Get("&MissionEnd_SpottedComment&");
      cGameMode.MissionFailed(sComment);
    }
  }
  boolean     bModNoiseSystem = true;
  private float m_fNoiseChangedAlarmLevelTime = -100.0f;
  void        NoiseIncreaseAlarmLevel(boolean bCanIncreaseToHigh)
  {
    if (GetAlarmLevel() == 2)
      return;
    if (bModNoiseSystem && GetAlarmLevel() == 1 && !bCanIncreaseToHigh)
      return;
    // prevent increasing alarm level if previous increasing occured recently
    float     fTime = GetTime();
    // Rate limit: noise can raise the level at most once per second.
    if (TimePassed(m_fNoiseChangedAlarmLevelTime, 1, fTime))
    {
      m_fNoiseChangedAlarmLevelTime = fTime;
      ChangeAlarmLevel(_INCREASE_ALARM_LEVEL);
      NotifyPlayerAlarmLevelChangedNoise();
    }
  }
  /**
   * This variant has no rate limit and no early return at level 2; ChangeAlarmLevel clamps the
   * result to 2.
   */
  void        NoiseIncreaseAlarmLevelWhip(boolean bCanIncreaseToHigh)
  {
    if (bModNoiseSystem && GetAlarmLevel() == 1 && !bCanIncreaseToHigh)
      return;
    ChangeAlarmLevel(_INCREASE_ALARM_LEVEL);
    NotifyPlayerAlarmLevelChangedNoise();
  }
  void        NoiseSetMaxAlarmLevel()
  {
    if (GetAlarmLevel() == 2)
      return;
    // Stamping the noise time also holds off NoiseIncreaseAlarmLevel for the next second.
    m_fNoiseChangedAlarmLevelTime = GetTime();
    ChangeAlarmLevel(_MAX_ALARM_LEVEL);
    NotifyPlayerAlarmLevelChangedNoise();
  }
  void        NotifyPlayerAlarmLevelChangedNoise()
  {
    if (!IsAISetForSneaking())
      return;
    if (m_SkyNet != null) {
      m_SkyNet.SetHeard(GetMesh());
    }
  }
  void        NotifyPlayerAlarmLevelChangedSight()
  {
    if (!IsAISetForSneaking())
      return;
    if (m_SkyNet != null) {
      m_SkyNet.SetSpotted(GetMesh());
    }
  }

  static float  GetAlarmLevelDuration(int nLevel)
  {
    if (nLevel == 1)
    {
      return GetTimeToCalmDownAfterEnemyLostSneak();
    }
    else if (nLevel == 2)
    {
      return GetTimeToCalmDownAfterEnemyLostFight();
    }
    else
    {
      // Level 0 and any other value have no duration; -1 marks that.
      return -1;
    }
  }
  void          ApplyParamsDependantOnAlarmLevel()
  {
    // override if you need
  }
  boolean       CanPlayCalmIdleAnims()
  {
    // -100 is the initial value, meaning the AI has never calmed down from an alarm.
    if (m_fLastAlarmedTime == -100.0f)
      return true;
    if (GetTime() - m_fLastAlarmedTime > _TIME_TO_PLAY_CALM_IDLE_ANIM)
      return true;
    else
      return false;
  }
// values to increase or decrease alarm level
  static int _INCREASE_ALARM_LEVEL = 1;
  static int _DECREASE_ALARM_LEVEL = -1;
  static int _MAX_ALARM_LEVEL = 2;
  void          ChangeAlarmLevel(int iValueToAdd)
  {
    int     iLevel = GetAlarmLevel() + iValueToAdd;
    if (iLevel < 0) iLevel = 0;
    // Clamps to 0..2, so a decrease at 0 or an increase at 2 still calls SetAlarmLevel with an
    // unchanged level and fires no change callbacks.
    if (iLevel > 2) iLevel = 2;
    SetAlarmLevel(iLevel);
  }
  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                       Sound Notification Functions
  //
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  float         m_fLastHeardEnemyShotTime = -100.0f;
  float         m_fLastHeardFriendShotTime = -100.0f;
  float         m_fLastHeardRicochetTime = -100.0f;
  float         m_fLastHeardExplosionTime = -100.0f;
  float         m_fLastHeardDObjectTime = -100.0f;
  float         m_fLastHeardEnemyStepsTime = -100.0f;
  float         m_fLastHeardScreamTime = -100.0f;
  float         m_fLastGotShotTime = -100.0f;
  static float  _LONG_SOUND_IMPORTANCE_TIME = 5;
  static float  _VERY_LONG_SOUND_IMPORTANCE_TIME = 10;
  static float  _SHORT_SOUND_IMPORTANCE_TIME = 2;
  final Vector  m_vLastHeardEnemyShotPos = new Vector();
  float         m_fLastEnemyShotDist = 0.0f;
  LawmanActor   m_LastDyingAISpotted = null;
  float         m_fLastRicochetDist = 0.0f;
  float         m_fLastExplosionDist = 0.0f;

  // AI reaction time as function of alarm level
  float   _REACTION_TIME[] = {0.75F, 1.0F, 1.5F};

  float GetReactTime()
  {
    // Indexed directly by level; SetAlarmLevel keeps m_iCurrAlarmLevel in 0..2, which matches the
    // three entries.
    return _REACTION_TIME[m_iCurrAlarmLevel];
  }

  public boolean JustHeardEnemyShot()
  {
    if (GetTime() - m_fLastHeardEnemyShotTime < _LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean GetLastHeardEnemyShotPos(Vector vResult)
  {
    if (vResult == null)
    {
      return false;
    }

    // The return value tells whether vResult was filled.
    return vResult.SetIfNotNull(m_vLastHeardEnemyShotPos);
  }
  public boolean LastHeardEnemyShot()
  {
    if (GetTime() - m_fLastHeardEnemyShotTime < _VERY_LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean IsValidLastHeardEnemyShotPos()
  {
    // A heard shot position stays usable for 30 s, longer than the 5 s and 10 s reaction windows
    // above.
    if (GetTime() - m_fLastHeardEnemyShotTime < 30.0f)
    {
      return true;
    }
    return false;
  }
  public boolean JustHeardFriendShot()
  {
    if (GetTime() - m_fLastHeardFriendShotTime < _LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean IsValidLastHeardFriendShotPos()
  {
    if (GetTime() - m_fLastHeardFriendShotTime < 30.0f)
    {
      return true;
    }
    return false;
  }
  public boolean JustHeardRicochet()
  {
    // Negated TimePassed: true while the 5 s window has not yet elapsed.
    return !TimePassed(m_fLastHeardRicochetTime, _LONG_SOUND_IMPORTANCE_TIME, GetTime());
  }
  public boolean JustHeardExplosion()
  {
    return !TimePassed(m_fLastHeardExplosionTime, _LONG_SOUND_IMPORTANCE_TIME, GetTime());
  }
  public boolean JustHeardDangerousObject()
  {
    if (GetTime() - m_fLastHeardDObjectTime < _SHORT_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean JustHeardEnemySteps()
  {
    if (GetTime() - m_fLastHeardEnemyStepsTime < _LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean JustHeardScream()
  {
    if (GetTime() - m_fLastHeardScreamTime < _LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public boolean GetLastDyingScreamPos(Vector vResult)
  {
    if (vResult == null)
      return false;
    if (m_LastDyingAISpotted == null)
      return false;
    m_LastDyingAISpotted.GetPosition(vResult);
    return true;
  }
  public LawmanActor GetLastDyingAISpotted()
  {
    return m_LastDyingAISpotted;
  }
  public boolean JustGotDamageFromEnemy()
  {
    if (GetTime() - m_fLastGotShotTime < _LONG_SOUND_IMPORTANCE_TIME)
    {
      return true;
    }
    return false;
  }
  public float GetLastRicochetMakerDist()
  {
    return m_fLastRicochetDist;
  }

  public float GetLastExplosionMakerDist()
  {
    return m_fLastExplosionDist;
  }
  public float GetLastEnemyShotMakerDist()
  {
    return m_fLastEnemyShotDist;
  }
  
  public boolean JustSpottedEnemyOnce()
  {
    float   fTime = GetTime();
    boolean bRet = false;
    if (m_fLastEnemySpottedTime > -100.0f)
    {
      // True only within 1 s of a spotting and at most once per 60 s. A true result records the
      // reaction time, so the call consumes the event.
      bRet = fTime - m_fLastEnemySpottedTime < 1.0f && fTime - m_fLastEnemySpottedReactionTime > 60.0f;
      if (bRet)m_fLastEnemySpottedReactionTime = fTime;
    }
    return bRet;
  }
  public boolean HeardScreamLately()
  {
    if (m_fLastEnemySpottedScreamHeardTime > -100.0f)
    {
      // A spotted scream stays relevant for 60 s; -100 marks that none was heard.
      return !TimePassed(m_fLastEnemySpottedScreamHeardTime, 60, GetTime());
    }
    return false;
  }
  void GotShotFromEnemy(EnemyInfo enemyInfo, float fDamage)
  {
    enemyInfo.m_fDamageFromThis += fDamage;
    enemyInfo.m_fLastDamageFromThisTime = GetTime();
    // Shares the damage timestamp, so JustGotDamageFromEnemy and the enemy's last known time
    // agree.
    m_fLastGotShotTime = enemyInfo.m_fLastDamageFromThisTime;
    enemyInfo.m_fLastKnownPosTime = enemyInfo.m_fLastDamageFromThisTime;
    enemyInfo.m_Reference.GetPosition(enemyInfo.m_vLastKnownPos);
    // Being shot always forces the highest alarm level, unless the level is blocked or the AI is
    // dead.
    SetAlarmLevel(2);
    EnemyPresenceStated();
    RequestEvent(6);
  }

  void        AlarmLevelIncreased(byte iAlarmChange)
  {
    NewAI       cMesh = GetMesh();
    m_nAlarmLevelChange = iAlarmChange;
    // Notify and RequestEvent fire before the action chains and screams, so listeners see the new
    // level already stored.
    Notify(111);
    RequestEvent(20, true);
    if(cMesh.aOnAlarmLevel_Increased != null)
      InvokeActionChain(cMesh.aOnAlarmLevel_Increased);
    ApplyParamsDependantOnAlarmLevel();
    int       iAL = GetAlarmLevel();
    switch (iAL)
    {
      case 1:
      {
        if (cMesh.aOnAlarmLevel_Medium != null)
        {
          InvokeActionChain(cMesh.aOnAlarmLevel_Medium);
        }
        // a different scream when the rise was caused by noise just now
        if (m_fNoiseChangedAlarmLevelTime == GetTime())
        {
          cMesh.Scream(8);
        }
        else
        {
          cMesh.Scream(9);
        }
      }
      break;
      case 2:
      {
        if (cMesh.aOnAlarmLevel_High != null)
          InvokeActionChain(cMesh.aOnAlarmLevel_High);
        cMesh.Scream(10);
      }
      break;
    }
    cMesh.UpdateFOVIndicator();
    cMesh.UpdateStateIndicator();
  }
  void        AlarmLevelDecreased(byte iAlarmChange)
  {
    NewAI cMesh = GetMesh();
    m_nAlarmLevelChange = iAlarmChange;
    Notify(112);
    RequestEvent(21, true);
    if(cMesh.aOnAlarmLevel_Decreased != null)
      InvokeActionChain(cMesh.aOnAlarmLevel_Decreased);
    ApplyParamsDependantOnAlarmLevel();
    int       iAL = GetAlarmLevel();
    switch (iAL)
    {
      case 0:
      {
        if (cMesh.aOnAlarmLevel_Low != null)
          InvokeActionChain(cMesh.aOnAlarmLevel_Low);
        // The "lost the enemy" scream is used only in sneaking setups and only within the sneak
        // calm-down period after the enemy was lost; -100 means never lost.
        if (IsAISetForSneaking() && m_fEnemyLostTime != -100.0f
          && (GetTime() - m_fEnemyLostTime <= AIController.GetTimeToCalmDownAfterEnemyLostSneak()))
        {
          cMesh.Scream(14);
        }
        else
        {
          cMesh.Scream(12);
        }
      }
      break;
      case 1:
      {
        if (cMesh.aOnAlarmLevel_Medium != null)
          InvokeActionChain(cMesh.aOnAlarmLevel_Medium);
        if (IsAISetForSneaking() && m_fEnemyLostTime != -100.0f
          && (GetTime() - m_fEnemyLostTime <= AIController.GetTimeToCalmDownAfterEnemyLostSneak()))
        {
          cMesh.Scream(13);
        }
        else
        {
          cMesh.Scream(11);
        }
      }
      break;
    }
    cMesh.UpdateFOVIndicator();
    cMesh.UpdateStateIndicator();
  }
  void PlayAlarmLevelDecreasedText()
  {
  }
  void PlayAlarmLevelIncreasedText()
  {
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                         Distance To Enemy Functions
  //
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  boolean   IsFarAwayFromActiveEnemy()
  {
    // Thresholds are world-distance units: farther than 4000 is far, under 1500 is near, under 800
    // is very close.
    if (GetMesh().GetDistanceTo(m_cActiveEnemy) > 4000)
    {
      return true;
    }
    return false;
  }
  boolean   IsNearToActiveEnemy()
  {
    if (GetMesh().GetDistanceTo(m_cActiveEnemy) < 1500)
    {
      return true;
    }
    return false;
  }
  boolean   IsVeryCloseToActiveEnemy()
  {
    if (GetMesh().GetDistanceTo(m_cActiveEnemy) < 800)
      return true;
    else
      return false;
  }
  ///////////////////////////////////////////////////////////////////////////////////////////
  //
  //
  //                         Enemy Spotted Functions
  //
  //
  ///////////////////////////////////////////////////////////////////////////////////////////
  public float  m_fAlarmSetToMediumLevelTime = -100.0f;
  public float  m_fAlarmSetToHighLevelTime = -100.0f;
  protected float   m_fLastEnemySpottedTime = -100.0f;
  protected float   m_fLastEnemySpottedReactionTime = -100.0f;//time we did enemy spotted reaction last
  protected float   m_fLastEnemySpottedScreamHeardTime = -100.0f;

  public boolean IsMoraleLow()
  {
    if (m_fMorale < 0.4f)
    {
      return true;
    }
    return false;
  }

  /**
   * Static, so one SkyNet is shared by every controller; each use checks it for null.
   */
  static SkyNet m_SkyNet = null;
  
  public void SetAItoObj(boolean shooting)
  {
      m_bShootingInObj = shooting;
  }
  
  public boolean GetAItoObj()
  {
      return m_bShootingInObj;
  }
  
  public ControlObject GetActiveObject()
  {
      return m_cTargetObject;
  }
}
