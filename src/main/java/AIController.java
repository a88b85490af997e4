import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AIController extends GameObject implements IFreezable {
    static TeamScreamManager m_TeamScreamManager = null;
    ObjectPositionTracker m_ObjectPositionTracker = null;

    static final int _NOT_CONFUSED = 0;
    static final int _CONFUSED = 1;
    static final int _TERRIFIED = 2;

    int m_iConfusionState = _NOT_CONFUSED;
    boolean m_bWasAlreadyConfusedByBible = false;
    boolean m_bWasAlreadySurprisedByEnemyWithoutGun = false;
    boolean m_bIsSitting = false;
    boolean m_FollowingPlayerGroundTracesEnabled = true;

    public int m_iFiredBullets = 0;
    public boolean m_bShootingInObj = false;
    public ControlObject m_cTargetObject = null;

    static float _LOW_HEALTH_WEIGHT = 0.5f;
    static float _DISTANCE_WEIGHT = 5.0f;
    static float _TARGET_IMPORTANCE_WEIGHT = 5.0f;
    static float _ENEMY_ATTACK_WEIGHT = 2.0f;
    static float _VISIBILITY_WEIGHT = 4.0f;
    static float _ACTIVE_ENEMY_WEIGHT = 0.5f;
    static float _SHARP_ANGLE_TO_TARGET = 10.0f;
    /**
     * Filled in by InitController from _SHARP_ANGLE_TO_TARGET; stays 0 until a controller is
     * initialized.
     */
    static float _SHARP_ANGLE_TO_TARGET_COS = 0.0f;
    static float _SHARP_ANGLE_TO_TARGET_WEIGHT = 1.0f;
    static float _LOW_HEALTH_COEFF = 0.1f;
    static float _EDITOR_ENEMY_WEIGHT = 10f;

    static final float _INIT_TIME = -100.0f;
    static float _ENEMY_NOTICED_SHORT_TIME_MIN = 3.0f;
    static float _ENEMY_NOTICED_SHORT_TIME_MAX = 7.0f;
    /**
     * Half the width of the min/max range, not its midpoint: (7 - 3) / 2 = 2 seconds, which lies
     * below the minimum.
     */
    static float _ENEMY_NOTICED_SHORT_TIME_DEFAULT = (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN) / 2.0f;
    /**
     * Calm-down times are indexed per level; the fight table is always longer than the sneak table
     * for the same index.
     */
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_SNEAK = new float[] { 6f, 6f, 6.5f, 7f, 8f };
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_FIGHT = new float[] { 11f, 11f, 14f, 16f, 18f };
    static float _TIME_TO_SEARCH_SCREAMS = 15f;
    static float _TIME_TO_INVALIDATE_NOISE = 20f;

    public final static int _ALARM_LEVEL_LOW = 0;
    public final static int _ALARM_LEVEL_MEDIUM = 1;
    public final static int _ALARM_LEVEL_HIGH = 2;
    public final static int _FAR_AWAY_FROM_ENEMY_DIST = 4000;
    public final static int _CLOSE_TO_ENEMY_DIST = 1500;
    public final static int _VERY_CLOSE_TO_ENEMY_DIST = 800;
    public final static float _TIME_BTW_NOISE_CHANGE_ALARM_LEVEL = 1.0f;

    NewAI m_MeshAI = null;
    /**
     * Three slots for objects to be ignored by visibility traces.
     */
    ControlObject[] m_aTraceExcludeObjects = new ControlObject[3];

    TasksList m_TaskList = new TasksList();
    Task m_CurrentTask = null;
    boolean m_bPerformNextTaskOnUnfreeze = false;

    IAIHearingSense m_HearingSense = null;
    IAIPainSense m_PainSense = null;
    ObjectsSense m_ObjectsSense = null;

    static Scenario[] m_aScenarios = null;
    int m_nCurrScenario = -1;
    int m_nLastPreparedScenario = -1;
    int m_nHelperScenariosInt = 0;
    int m_nLastEvent = -1;
    boolean m_bNextRequestEventForceRegenerate = false;

    Generator[] m_aGenerators = null;
    BitVector m_DebugScenariosFilter = new BitVector();

    HashMap m_aAllies = new HashMap(7);
    ArrayList m_aAlliesList = new ArrayList();
    HashMap m_aEnemies = new HashMap(3);
    ArrayList m_aPriorityEnemies = new ArrayList();
    ArrayList m_RecognitionListNonPlayer = new ArrayList();
    ArrayList m_RecognitionListPlayer = new ArrayList();

    boolean m_bCanAim = false;
    float m_fCurrAccuracy = 1.0f;
    LawmanActor m_cActiveEnemy = null;
    Vector m_LastSuspiciousPos = null;
    float m_fLastSuspiciousPosTime = _INIT_TIME;
    EnemyInfo m_cSuspectInfo = null;

    static final float _SUSPECT_HOLDING_TIME = 3.0f;
    static final float _TIME_TO_INVALIDATE_HEARD_SHOT = 30.0f;

    static final float _HEARD_STH_STRANGE_ACCEPT_TIME = 3.0f;
    static final float _HEARD_SHOOT_ACCEPT_TIME = 3.0f;
    static final float _HEARD_BULLET_ACCEPT_TIME = 3.0f;
    static final float _HEARD_EXPLOSION_ACCEPT_TIME = 3.0f;
    static final float _HEARD_STEPS_ACCEPT_TIME = 3.0f;
    static final float _HEARD_SCREAM_ACCEPT_TIME = 3.0f;
    static final float _HEARD_DANGEROUS_ACCEPT_TIME = 3.0f;
    static final float _HEARD_NOISE_ACCEPT_TIME = 3.0f;

    float m_fLastHeardSthStrangeAcceptTime = _INIT_TIME;
    float m_fLastHeardNoiseAcceptTime = _INIT_TIME;
    float m_fLastHeardEnemyShotAcceptTime = _INIT_TIME;
    float m_fLastHeardFriendShotAcceptTime = _INIT_TIME;
    float m_fLastHeardBulletAcceptTime = _INIT_TIME;
    float m_fLastHeardExplosionAcceptTime = _INIT_TIME;
    float m_fLastHeardEnemyStepsAcceptTime = _INIT_TIME;
    float m_fLastHeardScreamAcceptTime = _INIT_TIME;
    float m_fLastHeardDangerousAcceptTime = _INIT_TIME;
    float m_fLastAlarmLevelManualOverrideTime = _INIT_TIME;
    boolean m_bActiveEnemyInMeleeRange = false;
    float m_fLastActiveEnemyInMeleeRangeCheckTime = _INIT_TIME;
    float m_fLastActiveEnemyInMeleeRangeInterval = 0.5f;
    float m_fLastDyingCheckTime = _INIT_TIME;
    LawmanActor m_LastBodySpotted = null;
    static final float _TIME_BTW_DYING_CHECK = 1.0f;
    float m_fLastHeardSthStrangeTime = _INIT_TIME;
    float m_fLastHeardEnemyShotTime = _INIT_TIME;
    float m_fLastHeardFriendShotTime = _INIT_TIME;
    float m_fLastHeardRicochetTime = _INIT_TIME;
    float m_fLastHeardExplosionTime = _INIT_TIME;
    float m_fLastHeardDObjectTime = _INIT_TIME;
    float m_fLastHeardEnemyStepsTime = _INIT_TIME;
    Vector m_vLastHeardEnemyStepsPos = null;
    float m_fLastHeardScreamTime = _INIT_TIME;
    float m_fLastGotShotTime = _INIT_TIME;

    static float _LONG_SOUND_IMPORTANCE_TIME = 5.0f;
    static float _VERY_LONG_SOUND_IMPORTANCE_TIME = 10.0f;
    static float _SHORT_SOUND_IMPORTANCE_TIME = 2.0f;
    final Vector m_vLastHeardEnemyShotPos = new Vector();
    float m_fLastEnemyShotDist = 0.0f;
    final Vector m_vLastHeardFriendShotPos = new Vector();
    Vector m_vLastFriendsTargetPos = null;
    static NoiseManager m_NoiseManager = null;
    MaskedNoiseManager m_MaskedNoiseManager = null;
    static final float _MAX_DIST_TO_CHECK_BODY = 2000.0f;
    LawmanActor m_LastDyingAISpotted = null;
    LawmanActor m_LastDangerousObject = null;
    static float m_fVehicleNoiseConeBack = 800f;
    static float m_fVehicleNoiseConeAngle = 5f;
    static float m_fVehicleNoiseConeDot = 0.0f;
    float m_fMorale = 1.0f;
    int m_iCurrAlarmLevel = _ALARM_LEVEL_LOW;
    private byte m_nAlarmLevelChange = 0;
    float m_fLastAlarmedTime = _INIT_TIME;
    static float _TIME_TO_PLAY_CALM_IDLE_ANIM = 60f;
    /**
     * Reaction time per alarm level, low to high, indexed by _ALARM_LEVEL_* values 0..2.
     */
    float[] _REACTION_TIME = new float[] { 0.75f, 1.0f, 1.5f };
    static float _ENEMY_ATTACK_IMPORTANCE_TIME = 5.0f;
    static float _TIME_BTW_MANY_ENEMIES_CHECK = 3.0f;
    float m_fAttackByManyEnemiesCheckTime = 0.0f;
    int m_iAttackingEnemies = 0;
    boolean m_bIsFrozen = false;
    static float _TIME_BTW_ANGLE_CHECK = 0.1f;
    static float _MIN_TIME_BTW_TRACE_CHECK = 0.05f;
    static float _MAX_TIME_BTW_TRACE_CHECK = 0.4f;
    static float _MIN_TIME_BTW_TRACE_CHECK_PLAYER = 0.1f;
    static float _MAX_TIME_BTW_TRACE_CHECK_PLAYER = 0.4f;
    static float _MIN_TIME_BTW_GUN_TRACE_CHECK = 0.05f;
    static float _MAX_TIME_BTW_GUN_TRACE_CHECK = 1.0f;
    static float _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK = 2.0f;
    /**
     * Distances are squared: 40 * 1000 is about 200 units squared, 4 * 1000 * 1000 is 2000 units
     * squared.
     */
    static float _MIN_DIST_TO_PLAYER_RECOGNIZE2 = 40 * 1000;
    static float _MAX_DIST_TO_PLAYER_RECOGNIZE2 = 4 * 1000 * 1000;
    static float _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 0.1f;
    static float _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 4.0f;
    static float _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 0.1f;
    static float _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 0.4f;
    RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);
    RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);
    Being m_Player = null;
    boolean m_bEnemyPresenceStated = false;
    float m_fLastTraceFromGunTimeCheck = 0.0f;
    float m_fLastFromGunVisibilityChangeTime = 0.0f;
    boolean m_bActiveEnemyTraceFromGun = false;

    final Vector m_vLastHeardRicochetMakerPos = new Vector();
    final Vector m_vLastHeardExplosionMakerPos = new Vector();
    float m_fLastRicochetDist = 0.0f;
    float m_fLastExplosionDist = 0.0f;

    int _MANY_ATTACKING_ENEMIES = 2;
    float m_fEnemyLostTime = _INIT_TIME;
    float m_fLastImpulseTime = _INIT_TIME;

    static float _MAX_IMPULSE_TIME = 10.0f;

    public float _PASSAGE_NOISE_UPDATE_TIME = 0.5f;
    public float _PASSAGE_ENEMY_ACCEPT_TIME = 1.0f;
    float m_fLastPassageNoiseTime = _INIT_TIME;
    float m_fLastPassageEnemyNoiseTime = _INIT_TIME;
    final Vector m_vLastPassageEnemyNoisePos = new Vector();

    IAIActivity m_CurrActivity = null;
    Condition m_CurrCondition = null;
    int m_iCurrWaypointBehavior = 0;
    boolean m_bPerformCurrActivity = false;
    boolean m_bActivityInWaypoint = false;
    private FightPoint m_CurrFightPoint = null;
    private FightPoint m_LastFightPoint = null;
 
    public float m_fFightPointLeaveTime = 0.0f; 
    /**
     * A negative value means the NPC has no fight point stay started; TimeInCurrentFightPoint
     * returns 0 in that case.
     */
    public float m_fCurrentFightPointStayTimeStart = -1.0f;
    protected float m_fLastEnemySpottedTime = _INIT_TIME;
    protected float m_fLastEnemySpottedReactionTime = _INIT_TIME;
    protected float m_fLastEnemySpottedScreamHeardTime = _INIT_TIME;
    protected float m_fLastHearNoiseTraceCheckTime = _INIT_TIME;
    public static final float _TIME_BTW_HEAR_NOISE_TRACE_CHECK = 3.0f;
    public static final float _SHORT_OBJECT_SPOTTED_TIME = 1.0f;
    public static final float _OBJECT_SPOTTED_REACTION_TIME = 60.0f;
    public static final float _MIN_TIME_BTW_SUBSEQUENT_SCREAMS = 60.0f;
    public float m_fLastDamageTaken = 0.0f;

    int METHOD_CheckCurrWaypointCnd = 0;
    int METHOD_OnTaskUpdate = 0;
    int METHOD_OnTaskTimePassed = 0;

    MeshObject cHelperTune = null;
    boolean m_bSitsInVehicleOnSeat = false;
    public float m_fAlarmSetToMediumLevelTime = _INIT_TIME;
    public float m_fAlarmSetToHighLevelTime = _INIT_TIME;

    private float m_fNoiseChangedAlarmLevelTime = _INIT_TIME;

    static float _TIME_TO_STOP_OBSERVING_PLAYER = 3.0f;
    private float m_fRecognitionPlayerLostTime = _INIT_TIME;

    private LawmanActor m_TempHeadTrackTarget = null;
    private FightData m_FightData = new FightData();

    static SkyNet m_SkyNet = null;
    float m_fNextIdleSpeechTime = -1.0f;

    public void EnableFollowingPlayerGroundTraces(boolean bEnable) {
        m_FollowingPlayerGroundTracesEnabled = bEnable;
    }

    public boolean IsFollowingPlayerGroundTracesEnabled() {
        return m_FollowingPlayerGroundTracesEnabled;
    }

    public void StartTrackingObjectsPosition(LawmanActor cObject) {
        // The tracker is created lazily on first use and reused afterwards.
        if( m_ObjectPositionTracker == null ) {
            m_ObjectPositionTracker = new ObjectPositionTracker();
        }
        m_ObjectPositionTracker.StartTracking(cObject);
    }

    // ----------------------------------------------
    //  Name:		StopTrackingObjectsPosition
    //  Class:		AIController
    //  Description: Stops ObjectPositionTracker - looking at object position
    // ----------------------------------------------
    public void StopTrackingObjectsPosition() {
        // Safe to call before any tracking started; nothing happens when no tracker exists.
        if( m_ObjectPositionTracker != null ) {
            m_ObjectPositionTracker.StopTracking();
        }
    }

    // ----------------------------------------------
    //  Name:		StartTrackingActiveEnemyPosition
    //  Class:		AIController
    //  Description: Tells ObjectPositionTracker to start looking at the active enemy, if recognized
    // ----------------------------------------------
    public void StartTrackingActiveEnemyPosition() {
        LawmanActor cEnemy = GetActiveEnemy();
        if( cEnemy != null ) {
            EnemyInfo cEnemyInfo = GetEnemy(cEnemy);
            // Tracking starts only for an active enemy that has already been recognized; unknown
            // enemies are ignored.
            if( cEnemyInfo != null && cEnemyInfo.m_bRecognized ) {
                StartTrackingObjectsPosition(cEnemy);
            }
        }
    }

    public void FollowObject(LawmanActor cObject) {
    }

    // ----------------------------------------------
    //  Name:		GetFightData
    //  Class:		AIController
    //  Description: getting pointer to fight data 
    // ----------------------------------------------
    public FightData GetFightData() {
        return m_FightData;
    }

    // ----------------------------------------------
    //  Name:		TimeInCurrentFightPoint
    //  Class:		AIController
    //  Description: returns how long is AI on current fight point
    // ----------------------------------------------
    float TimeInCurrentFightPoint() {
        if( m_fCurrentFightPointStayTimeStart < 0.0f ) {
            return 0.0f;
        }
        return GetTime() - m_fCurrentFightPointStayTimeStart;
    } // TimeInCurrentFightPoint

    // ----------------------------------------------
    //  Name:		GetCurrentFightPoint
    //  Class:		AIController
    //  Description: returns current fight point of this NPC
    // ----------------------------------------------
    public FightPoint GetCurrentFightPoint() {
        return m_CurrFightPoint;
    }

    // ----------------------------------------------
    //  Name:		SetCurrentFightPoint
    //  Class:		AIController
    //  Description: sets current fight point of this NPC
    // ----------------------------------------------
    public void SetCurrentFightPoint(FightPoint cNewFightPoint) {
        // The previous point is kept so FightPointChanged can compare the two; setting the same
        // point twice makes them equal.
        m_LastFightPoint = m_CurrFightPoint;
        m_CurrFightPoint = cNewFightPoint;
    }

    // ----------------------------------------------
    //  Name:		FightPointChanged
    //  Class:		AIController
    //  Description: returns true if the current fight point differs from the previous one
    // ----------------------------------------------
    boolean FightPointChanged() {
        // If either point is null the point counts as changed, so the first assignment and leaving
        // a point both report a change.
        if(( m_CurrFightPoint != null ) && ( m_LastFightPoint != null )) {
            if( m_CurrFightPoint != m_LastFightPoint ) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return true;
        }
    } // FightPointChanged

    static float m_fTimeToLeaveFightpoint = 2.0f;
    float GetTimeToLeaveFightpoint() {
        return m_fTimeToLeaveFightpoint;
    }

    boolean IsActiveEnemyUnarmed() {
        LawmanActor cEnemy = GetActiveEnemy();
        // With no active enemy, or an enemy that is neither the player nor a NewAI, the enemy
        // counts as unarmed.
        if( cEnemy != null ) {
            if( cEnemy instanceof PlayerBeing ) {
                // For the player, a weapon in either of the two active slots is enough to count as
                // armed, whether or not it is ready.
                if(( ((PawnArmed)cEnemy).ActiveWeapon[0] != null ) || ( ((PawnArmed)cEnemy).ActiveWeapon[1] != null )) {
                    return false;
                }
            }
            else if( cEnemy instanceof NewAI ) {
                // An NPC only counts as armed if a weapon in hand is ready to use in slot 0 or 1.
                if( ((NewAI)cEnemy).IsWeaponInHandAndReadyToUse(0) || ((NewAI)cEnemy).IsWeaponInHandAndReadyToUse(1) ) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean IsConfused() {
        if( m_iConfusionState == _CONFUSED ) return true;
        return false;
    }

    boolean IsTerrified() {
        if( m_iConfusionState == _TERRIFIED ) return true;
        return false;
    }

    boolean WasAlreadyConfusedByBible() {
        return m_bWasAlreadyConfusedByBible;
    }

    boolean IsSitting() {
        return m_bIsSitting;
    }

    void SetSitting(boolean bSitting) {
        m_bIsSitting = bSitting;
        // A sitting NPC has hit reactions disabled, and the mesh parameters switch between sitting
        // and dismounted sets.
        GetMesh().m_bHitReactionDisabled = m_bIsSitting;
        if( bSitting ) GetMesh().ApplySittingParams();
        else GetMesh().ApplyDismountedAIParams();
    }

    boolean WasAlreadySurprisedByEnemyWithoutGun() {
        return m_bWasAlreadySurprisedByEnemyWithoutGun;
    }

    void SetWasAlreadySurprisedByEnemyWithoutGun(boolean bWasSurprised) {
        m_bWasAlreadySurprisedByEnemyWithoutGun = bWasSurprised;
    }

    void SetConfusionState(int iState) {
        m_iConfusionState = iState;
        // Any confused or terrified state sets the bible flag; the setter ignores it on meshes
        // that may be confused repeatedly.
        if( m_iConfusionState != _NOT_CONFUSED ) {
            SetWasAlreadyConfusedByBible(true);
        }
        if( m_iConfusionState == _TERRIFIED ) {
            // Becoming terrified fires the mesh's on-die action chain.
            GameObject.InvokeActionChain(GetMesh().aOnDie);
        }
    }

    void SetWasAlreadyConfusedByBible(boolean bVal) {
        // On meshes allowing repeated confusion the flag is never written and stays at its current
        // value.
        if( !GetMesh().bCanBeConfusedByBibleMultipleTimes ) m_bWasAlreadyConfusedByBible = bVal;
    } // SetWasAlreadyConfusedByBible

    boolean ShouldStopFiringBecauseEnemyIsNotVisibleShort() {
        // Firing stops only when the mesh opts in and the active enemy has been out of sight
        // longer than the short time.
        if( GetMesh().bStopFiringWhenEnemyNotVisibleShort && ActiveEnemyVisibilityLostMoreThanShort() ) {
            return true;
        }
        return false;
    }

    public void OnCreate() {
        bSG = false;

        METHOD_CheckCurrWaypointCnd = RegisterCallMethod("CheckCurrWaypointCnd");
        METHOD_OnTaskUpdate = RegisterCallMethod("OnTaskUpdate");
        METHOD_OnTaskTimePassed = RegisterCallMethod("OnTaskTimePassed");
        // The noise manager is static and shared, but tied to one module; it is recreated whenever
        // the module changes, so a stale manager from an earlier module is never reused.
        if( m_NoiseManager == null || m_NoiseManager.GetModule() != GetModule() ) {
            m_NoiseManager = (NoiseManager) CreateObject("NoiseManager");
            m_NoiseManager.ActivateOnModule();
            // The manager's period matches the one-second minimum gap between noise-driven alarm
            // level changes.
            m_NoiseManager.SetTimePeriod(_TIME_BTW_NOISE_CHANGE_ALARM_LEVEL);
        }
        // SkyNet follows the same one-per-module rule as the noise manager.
        if( m_SkyNet == null || m_SkyNet.GetModule() != GetModule() ) {
            m_SkyNet = (SkyNet) CreateObject("SkyNet");
            m_SkyNet.ActivateOnModule();
        }
        // Unlike the shared managers, each controller owns its own masked noise manager, created
        // once.
        if( m_MaskedNoiseManager == null ) {
            m_MaskedNoiseManager = new MaskedNoiseManager(this);
        }
        // Recognition of non-player enemies is polled between 0.1 and 4 seconds, while player
        // recognition is capped at 0.4 seconds so the player is noticed promptly.
        CallMethodEveryMinMax("UpdateNpcEnemiesRecognition", _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL);
        CallMethodEveryMinMax("UpdatePlayerEnemiesRecognition", _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL);
        CallMethodEvery("UpdateRandomSpeech", 1.0f);
        CallMethodEvery("UpdatePlayerEnemiesRecognitionInLightning", 0.1f, 0);
    } // OnCreate

    void StartEvent() {
        // A controller that starts frozen does not log in to SkyNet here.
        if( !IsFrozen() ) m_SkyNet.Login(this);
        m_Player = ((LawmanModuleSingle) GetModule()).GetMainPlayer();
        // With bRecognizePlayerOnStart the player is added and at once marked recognized;
        // otherwise it is only added as an enemy and must be recognized by the normal polling.
        if( GetMesh().bRecognizePlayerOnStart ) {
            EnemyInfo playerInfo = AddEnemy(m_Player, true);
            if( playerInfo != null ) {
                RecognizeEnemy(playerInfo);
            }
            else {
                // AddEnemy may return null, in which case startup recognition is skipped and only
                // a warning is logged.
                LogR(new StringBuffer("WARNING: Can't recognize player at startup (").append(m_Player).append(")\n").toString());
            }
        }
        else {
            AddEnemy(m_Player);
        }

        // An NPC without a waypoint is given its next waypoint activity before the first event is
        // requested.
        if( GetCurrWaypoint() == null ) {
            ServeNextWaypointActivity();
        }
        RequestEvent(1);
    } // StartEvent

    public void InitController(NewAI ai) {
        m_MeshAI = ai;
        SetName(new StringBuffer("Controller of ").append(ai.GetName()).toString());

        AddGenerators();
        InitScenarios();
        // StartEvent is delayed by 0.1 s, after scenarios and generators exist, because it reaches
        // the module's main player and starts requesting events.
        CallMethodIn("StartEvent", 0.1f);

        // cos of the sharp angle to target, precomputed so it is not calculated every time
        _SHARP_ANGLE_TO_TARGET_COS = (float) Math.cos(_SHARP_ANGLE_TO_TARGET * Math.PI / 180.0f);

        // The cone dot is static, so only the instance-0 controller computes it; with a 5 degree
        // cone it is about 0.996.
        if (m_MeshAI.m_nInstanceNumber==0) m_fVehicleNoiseConeDot = (float) Math.cos(m_fVehicleNoiseConeAngle*Math.PI/180.0f);
    } // InitController

    public void InitScenarios() {
        int i,id;
        Class []aScenariosClasses;

        // Scenarios are static and shared by every controller, so only the controller whose mesh
        // has instance number 0 builds them; every other instance reads the same array.
        if (m_MeshAI.m_nInstanceNumber==0) {
            LogLine(new StringBuffer(" I will create Scenarios ").append(Scenario._NUM_OF_SCENARIOS).toString());
            aScenariosClasses = GetClassesFromClass("Scenario");
            m_aScenarios = new Scenario[Scenario._NUM_OF_SCENARIOS];
            // Each concrete Scenario subclass must declare a static int _ID in the range
            // 0.._NUM_OF_SCENARIOS-1; that value is its slot in the shared m_aScenarios array, so
            // an _ID out of range throws and is reported through the catch below.
            for (i = 0; i<aScenariosClasses.length; i++ ) {
	  	      // The abstract base class is skipped because it carries no _ID of its own and cannot
	  	      // be instantiated.
	  	      if (aScenariosClasses[i]!=Scenario.class) {
			        try {
			            Field idField = aScenariosClasses[i].getDeclaredField("_ID");
			            // getInt(null) reads a static field; an instance _ID field would throw
			            // here and be reported as an access error rather than crash the loop.
			            id = idField.getInt(null);
			            // The first class found for an _ID wins; a second class with the same _ID
			            // is reported and not created, so the first instance stays in the slot.
			            if (m_aScenarios[id]==null) {
	        			    m_aScenarios[id] = (Scenario)aScenariosClasses[i].newInstance();
        				    // Initialize parameters of Scenario
			                m_aScenarios[id].Initialize();
			            } else {
			    		    CrashLogError((new StringBuffer()).append("Duplicated _ID field value in: ").append(aScenariosClasses[i].getName()).append(" and ").append(m_aScenarios[id].getClass().getName()).append("!!!").toString());
				        }
			        }
		            catch (Exception e) {
		        	    CrashLogError((new StringBuffer()).append("Error accessing field _ID in scenario ").append(aScenariosClasses[i].getName()).append("!").toString());
		            }
		        }
	        }
        }
    } // InitScenarios

    public void AddGenerators() {
        // The debug filter starts with every scenario enabled.
        m_DebugScenariosFilter.SetAllBits();
    } // AddGenerators

    public final NewAI GetMesh() {
        return m_MeshAI;
    }

    public AIMotionState GetMotionState() {
        return m_MeshAI.m_Motion;
    }
}
