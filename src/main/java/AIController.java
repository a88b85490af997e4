/*
 * Drives one NPC's decisions. A controller bound to a NewAI mesh turns noise, pain and sight into
 * timestamps, enemy records and a three-step alarm level, and turns events into scenario changes
 * and tasks. RecalculateEnemiesVector ranks the enemies and CheckEnemiesEvent picks the active
 * one, which in turn moves the alarm level. RequestEvent intersects the generators' scenario sets,
 * keeps or replaces the current scenario, breaks the old scenario's tasks and prepares the next,
 * while PerformNextTask and Notify drive the task list. Waypoint activities run beside this
 * through ServeNextWaypointActivity. Scenarios, the noise manager, SkyNet and scratch vectors are
 * static and shared by all controllers.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.Collection;

//*************************************************************************************************************************
public abstract class AIController extends GameObject implements IFreezable {
    /**
     * Shared by every controller through the static field. CanScreamAgain returns false while it
     * is null, so no scream is allowed until one is assigned.
     */
    static TeamScreamManager m_TeamScreamManager = null;
    /**
     * Created on the first StartTrackingObjectsPosition call and reused afterwards.
     * StopTrackingObjectsPosition does nothing while it is still null.
     */
    ObjectPositionTracker m_ObjectPositionTracker = null;

    /**
     * Values stored in m_iConfusionState. OnBibleNoise passes the literals 2 and 1 and NoiseMsg
     * passes 0, which match these constants. IsConfused and IsTerrified test for exact values, so
     * any other number reads as neither.
     */
    static final int _NOT_CONFUSED = 0;
    static final int _CONFUSED = 1;
    static final int _TERRIFIED = 2;

    //-----------------------------------------------------------------------------------------
    // Some variables
    //----------------------------------------------------------------------------------------
    int m_iConfusionState = _NOT_CONFUSED;
    /**
     * Written only through SetWasAlreadyConfusedByBible, which ignores the write when the mesh
     * allows repeated bible confusion. For such meshes it keeps its value and OnBibleNoise can
     * confuse the AI again.
     */
    boolean m_bWasAlreadyConfusedByBible = false;
    boolean m_bWasAlreadySurprisedByEnemyWithoutGun = false;
    /**
     * Mirrors the mesh state set by SetSitting, which also disables the mesh's hit reactions while
     * sitting.
     */
    boolean m_bIsSitting = false;
    boolean m_FollowingPlayerGroundTracesEnabled = true;

    public int m_iFiredBullets = 0;
    /**
     * Toggled through SetAItoObj and read back with GetAItoObj. m_cTargetObject is the object set
     * by SetFireToObject and returned by GetActiveObject.
     */
    public boolean m_bShootingInObj = false;
    public ControlObject m_cTargetObject = null;

    /**
     * Weights added together by RecalcEnemiesPriority. Take a recognized, non-active enemy at a
     * quarter of sight range that passes EnemyReallyVisible and whose angle cosine beats the
     * sharp-angle cosine: it gets 0.75 times 5, plus 4, plus 1, which is 8.75, before the
     * importance and damage terms.
     */
    static float _LOW_HEALTH_WEIGHT = 0.5f;
    static float _DISTANCE_WEIGHT = 5.0f;
    static float _TARGET_IMPORTANCE_WEIGHT = 5.0f;
    static float _ENEMY_ATTACK_WEIGHT = 2.0f;
    static float _VISIBILITY_WEIGHT = 4.0f;
    static float _ACTIVE_ENEMY_WEIGHT = 0.5f;
    /**
     * Angle in degrees. InitController stores its cosine, about 0.985 for 10 degrees, in
     * _SHARP_ANGLE_TO_TARGET_COS. The bonus weight applies only when an enemy's cached angle
     * cosine is larger, that is, when the enemy lies within 10 degrees of the look direction.
     */
    static float _SHARP_ANGLE_TO_TARGET = 10.0f;
    static float _SHARP_ANGLE_TO_TARGET_COS = 0.0f;
    static float _SHARP_ANGLE_TO_TARGET_WEIGHT = 1.0f;
    /**
     * An enemy counts as low on health below this fraction of its maximum, for example under 10
     * health out of 100.
     */
    static float _LOW_HEALTH_COEFF = 0.1f;
    /**
     * Added to an editor enemy's priority on every recalculation, even when it is not recognized,
     * so such an enemy gets a non-zero priority without any sighting.
     */
    static float _EDITOR_ENEMY_WEIGHT = 10f;

    /**
     * Sentinel start time for timestamps. TimePassed measured from it is true once the current
     * time exceeds the interval minus 100, and several checks compare against the literal -100 to
     * mean never set.
     */
    static final float _INIT_TIME = -100.0f;
    /**
     * GetEnemyNoticedShortTime maps the active enemy's distance onto 3 to 7 seconds. The default,
     * used when there is no active enemy, works out to (7 - 3) / 2 = 2 seconds.
     */
    static float _ENEMY_NOTICED_SHORT_TIME_MIN = 3.0f;
    static float _ENEMY_NOTICED_SHORT_TIME_MAX = 7.0f;
    static float _ENEMY_NOTICED_SHORT_TIME_DEFAULT = (_ENEMY_NOTICED_SHORT_TIME_MAX - _ENEMY_NOTICED_SHORT_TIME_MIN) / 2.0f;
    /**
     * Indexed by the difficulty level clamped to 0..4. At level 2 an AI calms down 6.5 seconds
     * after a sneaking alarm and 14 seconds after a fighting one.
     */
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_SNEAK = new float[] { 6f, 6f, 6.5f, 7f, 8f };
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_FIGHT = new float[] { 11f, 11f, 14f, 16f, 18f };
    static float _TIME_TO_SEARCH_SCREAMS = 15f;
    /**
     * Used twice in TryToReduceAlarmLevel: it replaces the calm-down time for the noise timestamps
     * on AIs not set for sneaking, and it is the wait after a manual alarm override.
     */
    static float _TIME_TO_INVALIDATE_NOISE = 20f;

    /**
     * SetAlarmLevel stores only these three values. GetReactTime uses the level directly as an
     * index into _REACTION_TIME.
     */
    public final static int _ALARM_LEVEL_LOW = 0;
    public final static int _ALARM_LEVEL_MEDIUM = 1;
    public final static int _ALARM_LEVEL_HIGH = 2;
    /**
     * The distance checks further down compare against the same values written as literals.
     */
    public final static int _FAR_AWAY_FROM_ENEMY_DIST = 4000;
    public final static int _CLOSE_TO_ENEMY_DIST = 1500;
    public final static int _VERY_CLOSE_TO_ENEMY_DIST = 800;
    /**
     * Passed to the shared NoiseManager as its time period when OnCreate creates it.
     */
    public final static float _TIME_BTW_NOISE_CHANGE_ALARM_LEVEL = 1.0f;

    //-----------------------------------------------------------------------------------------
    // AI subcomponents
    //-----------------------------------------------------------------------------------------
    NewAI m_MeshAI = null;								// NPC's AI component
    /**
     * Three exclusion slots reused by every trace helper. Slot 0 holds the target, slot 1 this
     * mesh, and slot 2 holds null, the player's carried object or the last shadow barrier crossed.
     * Each helper overwrites all three before tracing.
     */
    ControlObject[] m_aTraceExcludeObjects = new ControlObject[3];	// objects list for trace checks

    /*
     *	The AI algorithm information members
     */
    // Tasks list
    //-----------------------------------------------------------------------------------------
    // General variables (Tasks, Situations, Scenarios)
    //-----------------------------------------------------------------------------------------
    TasksList m_TaskList = new TasksList();						// TaskLIst component
    // Current task
    Task m_CurrentTask = null;										// Current task which is being executed
    /**
     * Set when PerformNextTask is called while frozen. Unfreeze then calls PerformNextTask so the
     * deferred task switch is not lost, and the next unfrozen call clears the flag.
     */
    boolean m_bPerformNextTaskOnUnfreeze = false;

    //-----------------------------------------------------------------------------------------
    // Sensing system implementations
    //-----------------------------------------------------------------------------------------
    IAIHearingSense m_HearingSense = null;							// CurrentHearingSense system
    IAIPainSense m_PainSense = null;								// CurrentPainSense system
    /**
     * Sight sensing. The recognition, in-cone and dying checks return early while it is null, but
     * the trace-interval helpers read its ranges directly.
     */
    ObjectsSense m_ObjectsSense = null;

    // Scenarios list
    //-----------------------------------------------------------------------------------------
    // Scenario component of AIs
    //-----------------------------------------------------------------------------------------
    static Scenario[] m_aScenarios = null;							// Scenarios container (static)
    // Current scenario
    int m_nCurrScenario = -1;										// Index of current scenario
    // Index of last prepared scenario
    int m_nLastPreparedScenario = -1;//debug, only helping variable
    /**
     * Saved and loaded with the scenario state. m_nLastEvent records the event that caused the
     * last scenario switch in RequestEvent.
     */
    int m_nHelperScenariosInt = 0;
    int m_nLastEvent = -1;											// Last generated event
    /**
     * Consumed by the next RequestEvent, which ORs it into its force flag and clears it before any
     * early return. ServeNextWaypointActivity sets it when a new waypoint's editor scenario equals
     * the current one, so that scenario is prepared again instead of kept.
     */
    boolean m_bNextRequestEventForceRegenerate = false;				// A flag indicating that last generated	global event should be considered NOT HANDLED

    /**
     * RecalcGenerators intersects the m_CurrScenarios sets of all these generators to get the
     * scenarios allowed right now.
     */
    Generator[] m_aGenerators = null;
    /**
     * AddGenerators sets every bit. LogScenarioVector prints only the scenarios whose bit is set
     * here.
     */
    BitVector m_DebugScenariosFilter = new BitVector();

    //*****************************************************************************************************************
    // Other info caching
    //*****************************************************************************************************************
    HashMap m_aAllies = new HashMap(7);								// info about other AIs around
    /**
     * m_aAllies maps each actor to its FriendInfo. This list is a scratch copy of the map's
     * values, rebuilt by CheckForAnyDying on each run.
     */
    ArrayList m_aAlliesList = new ArrayList();
    /**
     * Maps each enemy actor to its EnemyInfo. AddEnemy also puts every new key into one
     * recognition list, and RemoveEnemy takes it out of the map and the lists together.
     */
    HashMap m_aEnemies = new HashMap(3);							// info about other AIs around
    /**
     * RecalculateEnemiesVector rebuilds and sorts this list from m_aEnemies. GetBestEnemy and
     * CheckEnemiesEvent treat element 0 as the top-priority enemy.
     */
    ArrayList m_aPriorityEnemies = new ArrayList();					// for enemies sorted by priority
    // recognition lists
    ArrayList m_RecognitionListNonPlayer = new ArrayList();      // Enemies which are visible
    /**
     * Players and non-players are kept apart because UpdateEnemiesRecognition scans each list on
     * its own timer with its own cursor: the player list at intervals of up to 0.4 seconds, the
     * other at intervals of up to 4 seconds.
     */
    ArrayList m_RecognitionListPlayer = new ArrayList();      // Enemies which are visible

    //-----------------------------------------------------------------------------------------
    // Aiming component variables
    //-----------------------------------------------------------------------------------------
    boolean m_bCanAim = false;											// if npc has a weapon it can aim with, it is set true
    /**
     * Multiplier on the weapon's base accuracy. GetAimingDeviation returns 1 minus this value, so
     * 0.8 gives a deviation of 0.2.
     */
    float m_fCurrAccuracy = 1.0f;										// a multiplication of basic accuracy of the gun in use
    /**
     * Changed through SetActiveEnemy, which also moves the alarm level. The melee, distance and
     * trace-interval helpers read it directly.
     */
    LawmanActor m_cActiveEnemy = null;								// enemy to attack (if any)
    //-----------------------------------------------------------------------------------------
    // Perception state
    //-----------------------------------------------------------------------------------------
    Vector m_LastSuspiciousPos = null; //last position of suspect
    /**
     * Stamped with GetTime by SetLastSuspiciousPos; head tracking and the scream handling compare
     * it with the current time. The position vector itself is allocated on the first call and
     * overwritten afterwards.
     */
    float m_fLastSuspiciousPosTime = _INIT_TIME; //time of last suspect update
    /**
     * The player's EnemyInfo while his sight recognition is being timed. MarkAsRecognized clears
     * it, and IsSuspectValid keeps it relevant for 3 seconds after recognition stops.
     */
    EnemyInfo m_cSuspectInfo = null;

    /**
     * IsSuspectValid and the position-valid shot checks use the same 3 and 30 seconds written as
     * literals.
     */
    static final float _SUSPECT_HOLDING_TIME = 3.0f;
    static final float _TIME_TO_INVALIDATE_HEARD_SHOT = 30.0f;

    /**
     * NoiseMsg, TryToAcceptNewNoise and CanScreamAgain write their 3-second windows as literals
     * equal to these values.
     */
    static final float _HEARD_STH_STRANGE_ACCEPT_TIME = 3.0f;
    static final float _HEARD_SHOOT_ACCEPT_TIME = 3.0f;
    static final float _HEARD_BULLET_ACCEPT_TIME = 3.0f;
    static final float _HEARD_EXPLOSION_ACCEPT_TIME = 3.0f;
    static final float _HEARD_STEPS_ACCEPT_TIME = 3.0f;
    static final float _HEARD_SCREAM_ACCEPT_TIME = 3.0f;
    static final float _HEARD_DANGEROUS_ACCEPT_TIME = 3.0f;
    static final float _HEARD_NOISE_ACCEPT_TIME = 3.0f;

    // last accept times of the noise requests - every kind is requested at most once in 3 seconds
    float m_fLastHeardSthStrangeAcceptTime = _INIT_TIME;
    /**
     * Each timestamp limits one kind of NoiseManager request or reaction to at most one per 3
     * seconds. Because they start at _INIT_TIME, the first message of each kind passes at any
     * non-negative game time.
     */
    float m_fLastHeardNoiseAcceptTime = _INIT_TIME;
    float m_fLastHeardEnemyShotAcceptTime = _INIT_TIME;
    float m_fLastHeardFriendShotAcceptTime = _INIT_TIME;
    float m_fLastHeardBulletAcceptTime = _INIT_TIME;
    float m_fLastHeardExplosionAcceptTime = _INIT_TIME;
    float m_fLastHeardEnemyStepsAcceptTime = _INIT_TIME;
    float m_fLastHeardScreamAcceptTime = _INIT_TIME;
    float m_fLastHeardDangerousAcceptTime = _INIT_TIME;
    // manual alarm level setting time storage
    float m_fLastAlarmLevelManualOverrideTime = _INIT_TIME;
    // information about enemies in the melee range
    boolean m_bActiveEnemyInMeleeRange = false;
    /**
     * UpdateEnemyInMeleeRangeInformation re-evaluates melee range at most every 0.5 seconds.
     * Between checks IsActiveEnemyInMeleeRange returns the cached value.
     */
    float m_fLastActiveEnemyInMeleeRangeCheckTime = _INIT_TIME;
    float m_fLastActiveEnemyInMeleeRangeInterval = 0.5f;
    /**
     * CheckForAnyDying runs its scan only when more than 1 second has passed since this time.
     */
    float m_fLastDyingCheckTime = _INIT_TIME;
    /**
     * The nearest dead friend whose body a clear trace reached, kept by CheckForAnyDying and
     * returned by GetLastDeadBodySpotted.
     */
    LawmanActor m_LastBodySpotted = null;							// last dead body spotted
    static final float _TIME_BTW_DYING_CHECK = 1.0f;
    // last time anything strange was heard
    float m_fLastHeardSthStrangeTime = _INIT_TIME; //time when it heard something strange
    // last times the single kinds of noise were heard
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //
    //                       Sound Notification Functions
    //
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    float m_fLastHeardEnemyShotTime = _INIT_TIME;
    /**
     * These timestamps feed the JustHeard checks. TryToReduceAlarmLevel lowers the alarm only
     * after all of them are older than the calm-down time, and m_fLastHeardEnemyShotTime above
     * takes part in both.
     */
    float m_fLastHeardFriendShotTime = _INIT_TIME;
    float m_fLastHeardRicochetTime = _INIT_TIME;
    float m_fLastHeardExplosionTime = _INIT_TIME;
    /**
     * Set by the dangerous-object branch of NoiseMsg. JustHeardDangerousObject applies a 2-second
     * window to it.
     */
    float m_fLastHeardDObjectTime = _INIT_TIME;
    float m_fLastHeardEnemyStepsTime = _INIT_TIME;
    /**
     * Allocated on the first steps or dangerous-object noise and overwritten in place afterwards.
     * It stays null until then.
     */
    Vector m_vLastHeardEnemyStepsPos = null;
    float m_fLastHeardScreamTime = _INIT_TIME;
    /**
     * Stamped by GotShotFromEnemy. JustGotDamageFromEnemy checks it against the 5-second window.
     */
    float m_fLastGotShotTime = _INIT_TIME;

    /**
     * Window in seconds for most JustHeard checks and for JustNoticedSomethingStrange.
     * LastHeardEnemyShot uses the very long window and JustHeardDangerousObject the short one.
     */
    static float _LONG_SOUND_IMPORTANCE_TIME = 5.0f;
    // I heard something strange
    //but if I don't hear anything strange more than this time I stop thinking about it
    static float _VERY_LONG_SOUND_IMPORTANCE_TIME = 10.0f;
    static float _SHORT_SOUND_IMPORTANCE_TIME = 2.0f;
    // last noise information
    // the bullet shots - last position heard at
    final Vector m_vLastHeardEnemyShotPos = new Vector();
    /**
     * Holds the fNoiseLevel value passed with the last enemy shot message, returned by
     * GetLastEnemyShotMakerDist. The ricochet and explosion distances below are filled the same
     * way.
     */
    float m_fLastEnemyShotDist = 0.0f;
    // we also need to record last heard friendly shot target
    final Vector m_vLastHeardFriendShotPos = new Vector();
    /**
     * Cleared on every non-enemy shot and refilled only when the shooter is a NewAI with an active
     * enemy, so null means the last such shot had no known target.
     */
    Vector m_vLastFriendsTargetPos = null; // dynamically allocated if needed
    // cached function interface
    static NoiseManager m_NoiseManager = null;
    /**
     * Created per controller in OnCreate, with this controller as owner.
     */
    MaskedNoiseManager m_MaskedNoiseManager = null;
    static final float _MAX_DIST_TO_CHECK_BODY = 2000.0f;
    /**
     * The last dead actor handled by ReactOnDeath, whether from a death scream or a seen body.
     * GetLastDyingScreamPos reads its current position.
     */
    LawmanActor m_LastDyingAISpotted = null;
    // last known dangerous object
    LawmanActor m_LastDangerousObject = null;
    /**
     * Vehicle noise cone parameters. InitController of instance 0 stores cos(5 degrees), about
     * 0.996, in m_fVehicleNoiseConeDot.
     */
    static float m_fVehicleNoiseConeBack = 800f;
    static float m_fVehicleNoiseConeAngle = 5f;
    static float m_fVehicleNoiseConeDot = 0.0f;
    /**
     * Recomputed by CalculateMorale: 1 normally, 0.5 when health is under 30 percent, and
     * multiplied by 0.8 when fewer than 10 rounds remain. IsMoraleLow tests for a value below 0.4.
     */
    float m_fMorale = 1.0f;
    // alarm level indicated by the enemies - it affects behavior type of enemies
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //
    //                           Alarm Level Functions
    //
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    int m_iCurrAlarmLevel = _ALARM_LEVEL_LOW;
    /**
     * Signed size of the last alarm change, stored by AlarmLevelIncreased and AlarmLevelDecreased;
     * a drop from 2 to 0 stores -2. Zero means no change is pending.
     * ShouldPerformActivityPriorToEditorActivity reacts while it is non-zero, until
     * ClearLastAlarmLevelChange resets it.
     */
    private byte m_nAlarmLevelChange = 0;
    /**
     * Set when the level drops to 0 from a higher one, and by InitAlarmLevel. CanPlayCalmIdleAnims
     * waits 60 seconds after it.
     */
    float m_fLastAlarmedTime = _INIT_TIME;
    static float _TIME_TO_PLAY_CALM_IDLE_ANIM = 60f;
    /**
     * Reaction time per alarm level, low to high, indexed by _ALARM_LEVEL_* values 0..2.
     */
    // AI reaction time as function of alarm level
    float[] _REACTION_TIME = new float[] { 0.75f, 1.0f, 1.5f };
    static float _ENEMY_ATTACK_IMPORTANCE_TIME = 5.0f;
    static float _TIME_BTW_MANY_ENEMIES_CHECK = 3.0f;
    float m_fAttackByManyEnemiesCheckTime = 0.0f;
    int m_iAttackingEnemies = 0;
    /**
     * Set by Freeze and cleared by Unfreeze. While it is set, StartEvent skips the SkyNet login
     * and PerformNextTask defers.
     */
    boolean m_bIsFrozen = false;
    /**
     * EnemyInCone recomputes an enemy's angle cache at most once per this many seconds.
     */
    static float _TIME_BTW_ANGLE_CHECK = 0.1f;
    /**
     * Bounds for GetTimeBtwTraceCheck. The interval grows with the active enemy's squared
     * distance, from 0.05 seconds up close to 0.4 seconds at sight range, and is 0.4 when there is
     * no active enemy.
     */
    static float _MIN_TIME_BTW_TRACE_CHECK = 0.05f;
    static float _MAX_TIME_BTW_TRACE_CHECK = 0.4f;
    /**
     * Bounds for GetTimeBtwTraceCheckPlayer, interpolated between the recognize range and twice
     * that distance.
     */
    static float _MIN_TIME_BTW_TRACE_CHECK_PLAYER = 0.1f;
    static float _MAX_TIME_BTW_TRACE_CHECK_PLAYER = 0.4f;
    /**
     * Bounds for GetTimeBtwGunTraceCheck, which throttles the trace from the gun origin to the
     * active enemy.
     */
    static float _MIN_TIME_BTW_GUN_TRACE_CHECK = 0.05f;
    static float _MAX_TIME_BTW_GUN_TRACE_CHECK = 1.0f;
    /**
     * Upper bound returned by GetTimeBtwRecognize, and also the value it returns when no player
     * exists.
     */
    static float _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK = 2.0f;
    /**
     * Squared distances, 200 squared and 2000 squared, between which GetTimeBtwRecognize scales
     * its interval.
     */
    static float _MIN_DIST_TO_PLAYER_RECOGNIZE2 = 40 * 1000;
    static float _MAX_DIST_TO_PLAYER_RECOGNIZE2 = 4 * 1000 * 1000;
    /**
     * Minimum and maximum periods passed to CallMethodEveryMinMax in OnCreate for the non-player
     * and player recognition scans.
     */
    static float _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 0.1f;
    static float _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL = 4.0f;
    static float _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 0.1f;
    static float _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL = 0.4f;
    /**
     * Each RecognitionListInfo pairs a recognition list with the cursor that
     * UpdateEnemiesRecognition resumes from, so successive calls work round-robin through the
     * list.
     */
    RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);
    RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);
    /**
     * Main player of the module, fetched in StartEvent and again in SGUpdate after loading.
     */
    Being m_Player = null;
    /**
     * Makes EnemyPresenceStated run the on-enemy-detected actions only once. SetAlarmLevel(0) and
     * InitAlarmLevel(0) clear it; InitAlarmLevel with a non-zero level sets it without running the
     * actions.
     */
    boolean m_bEnemyPresenceStated = false;
    /**
     * Gun visibility cache used by ActiveEnemyVisibleFromGun: the last check time, the time the
     * result last flipped, and the result itself.
     */
    float m_fLastTraceFromGunTimeCheck = 0.0f;
    float m_fLastFromGunVisibilityChangeTime = 0.0f;
    boolean m_bActiveEnemyTraceFromGun = false;

    // Ricochet api
    // last heard ricochet and explosion maker positions
    final Vector m_vLastHeardRicochetMakerPos = new Vector();
    final Vector m_vLastHeardExplosionMakerPos = new Vector();
    /**
     * Both fields hold the fNoiseLevel value from the last ricochet or explosion message rather
     * than a measured distance.
     */
    float m_fLastRicochetDist = 0.0f;
    float m_fLastExplosionDist = 0.0f;

    int _MANY_ATTACKING_ENEMIES = 2;
    /**
     * Set when SetActiveEnemy clears the active enemy. AlarmLevelDecreased picks a different
     * scream while less than the sneak calm-down time has passed since it.
     */
    float m_fEnemyLostTime = _INIT_TIME;
    // remember also last time any impulse was recognized
    float m_fLastImpulseTime = _INIT_TIME;

    /**
     * TimeFromImpulsePassed reports true once more than 10 seconds have passed since
     * m_fLastImpulseTime, which the noise branches refresh.
     */
    static float _MAX_IMPULSE_TIME = 10.0f;

    // passage noise throttling - we need this not to spam the noise manager queue with the same requests
    public float _PASSAGE_NOISE_UPDATE_TIME = 0.5f;
    /**
     * Passage noises are examined at most every 0.5 seconds, and not within 1 second after one
     * that found an enemy.
     */
    public float _PASSAGE_ENEMY_ACCEPT_TIME = 1.0f;
    float m_fLastPassageNoiseTime = _INIT_TIME;
    float m_fLastPassageEnemyNoiseTime = _INIT_TIME;
    final Vector m_vLastPassageEnemyNoisePos = new Vector();

    /**
     * Activity currently served from the waypoint chain, either a waypoint's motion or one of its
     * behaviors. m_CurrCondition is the condition CheckCurrWaypointCnd waits on before starting
     * it.
     */
    IAIActivity m_CurrActivity = null;//Current activity (used while waypoint walking)
    Condition m_CurrCondition = null; //Current activity's condition
    //or current behavior's condition (used while waypoint walking)
    int m_iCurrWaypointBehavior = 0; //poradové číslo současné behavior ve waypointu; 0 znamená žádná nebo mt_Motion nebo všechny skončily.
    //poradové číslo = běhy přes ServeNextWaypointActivity() ; 1=1.běh přes ServeNextWaypointActivity()
    boolean m_bPerformCurrActivity = false;
    /**
     * m_bPerformCurrActivity becomes true once the activity has started. m_bActivityInWaypoint is
     * true while the current waypoint's behaviors are being served rather than its motion.
     */
    boolean m_bActivityInWaypoint = false; //we're currently performing some behavior from waypoint = some Behavior.
    /**
     * SetCurrentFightPoint moves the current point into m_LastFightPoint before replacing it, and
     * FightPointChanged compares the two.
     */
    private FightPoint m_CurrFightPoint = null;
    private FightPoint m_LastFightPoint = null;
 
    public float m_fFightPointLeaveTime = 0.0f; 
    /**
     * A negative start means the AI is not staying on a fight point; TimeInCurrentFightPoint then
     * reports 0.
     */
    public float m_fCurrentFightPointStayTimeStart = -1.0f;
    /**
     * m_fLastEnemySpottedTime is set when an enemy becomes recognized. JustSpottedEnemyOnce
     * compares it with the reaction time to report a fresh sighting at most once per 60 seconds.
     */
    protected float m_fLastEnemySpottedTime = _INIT_TIME;
    protected float m_fLastEnemySpottedReactionTime = _INIT_TIME;//time we did enemy spotted reaction last
    // last time an enemy spotted scream was heard
    protected float m_fLastEnemySpottedScreamHeardTime = _INIT_TIME;
    // the noise trace is checked at most every 3 seconds - it hurts the performance
    protected float m_fLastHearNoiseTraceCheckTime = _INIT_TIME;
    /**
     * NoiseMsg uses this value as the literal 3.0 in its scream-trace throttle. The other values
     * match the 1-second and 60-second literals in JustSpottedEnemyOnce and HeardScreamLately.
     */
    public static final float _TIME_BTW_HEAR_NOISE_TRACE_CHECK = 3.0f;
    public static final float _SHORT_OBJECT_SPOTTED_TIME = 1.0f;
    public static final float _OBJECT_SPOTTED_REACTION_TIME = 60.0f;
    public static final float _MIN_TIME_BTW_SUBSEQUENT_SCREAMS = 60.0f;
    // last damage taken
    public float m_fLastDamageTaken = 0.0f;

    // Methods IDs used for CallMethod and CallRequest methods.
    int METHOD_CheckCurrWaypointCnd = 0;
    // Timer methods indexes
    int METHOD_OnTaskUpdate = 0;
    /**
     * Filled by RegisterCallMethod in OnCreate and used with the ID forms of CallMethodIn,
     * CallMethodEvery and DisableCallMethod.
     */
    int METHOD_OnTaskTimePassed = 0;

    MeshObject cHelperTune = null;
    boolean m_bSitsInVehicleOnSeat = false;
    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //
    //                         Enemy Spotted Functions
    //
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    public float m_fAlarmSetToMediumLevelTime = _INIT_TIME;
    /**
     * Times the alarm was last set to medium or high by SetAlarmLevel. Setting any other level
     * resets each to -100, and TryToReduceAlarmLevel leaves the level alone while the matching
     * time is -100.
     */
    public float m_fAlarmSetToHighLevelTime = _INIT_TIME;

    /**
     * NoiseIncreaseAlarmLevel allows one noise-driven raise per second from this time.
     * AlarmLevelIncreased compares it with the current time to tell whether noise caused the raise
     * in the same moment.
     */
    private float m_fNoiseChangedAlarmLevelTime = _INIT_TIME;

    static float _TIME_TO_STOP_OBSERVING_PLAYER = 3.0f;
    /**
     * Time sight of the player was lost during recognition; -100 means no loss is pending.
     * UpdateEnemiesRecognition sends notice 114 three seconds after it if the alarm is still 0.
     */
    private float m_fRecognitionPlayerLostTime = _INIT_TIME;

    /**
     * Player scheduled for delayed head tracking by UpdateHeadTracking. It is cleared whenever
     * head tracking is already active.
     */
    private LawmanActor m_TempHeadTrackTarget = null;
    private FightData m_FightData = new FightData();

    //-----------------------------------------------------------------------------
    static SkyNet m_SkyNet = null;
    /**
     * Earliest time for the next idle speech; -1 means not yet scheduled. UpdateRandomSpeech keeps
     * moving it forward while the AI is alerted.
     */
    float m_fNextIdleSpeechTime = -1.0f;

    public void EnableFollowingPlayerGroundTraces(boolean bEnable) {
        m_FollowingPlayerGroundTracesEnabled = bEnable;
    }

    public boolean IsFollowingPlayerGroundTracesEnabled() {
        return m_FollowingPlayerGroundTracesEnabled;
    }

    public void StartTrackingObjectsPosition(LawmanActor cObject) {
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
        // Tracking starts only for an active enemy that is already recognized. A missing or
        // unrecognized enemy leaves the tracker as it is.
        LawmanActor cEnemy = GetActiveEnemy();
        if( cEnemy != null ) {
            EnemyInfo cEnemyInfo = GetEnemy(cEnemy);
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
        // Returns the current time minus the stay start, or 0 when not on a fight point.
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
        m_LastFightPoint = m_CurrFightPoint;
        m_CurrFightPoint = cNewFightPoint;
    }

    // ----------------------------------------------
    //  Name:		FightPointChanged
    //  Class:		AIController
    //  Description: returns true if the current fight point differs from the previous one
    // ----------------------------------------------
    boolean FightPointChanged() {
        // True unless both the current and the previous fight points are set and identical. It is
        // therefore also true when either is null, for example after the first
        // SetCurrentFightPoint, when the previous point is still null.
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

    /**
     * Unarmed covers no active enemy, a player with both weapon slots empty, an NPC with neither
     * slot ready, and an enemy of any other type. Only an armed player or NPC gives false.
     */
    boolean IsActiveEnemyUnarmed() {
        LawmanActor cEnemy = GetActiveEnemy();
        if( cEnemy != null ) {
            if( cEnemy instanceof PlayerBeing ) {
                if(( ((PawnArmed)cEnemy).ActiveWeapon[0] != null ) || ( ((PawnArmed)cEnemy).ActiveWeapon[1] != null )) {
                    return false;
                }
            }
            else if( cEnemy instanceof NewAI ) {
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

    /**
     * Applies the matching mesh parameter set and disables hit reactions while sitting.
     */
    void SetSitting(boolean bSitting) {
        m_bIsSitting = bSitting;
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

    /**
     * Any state other than not-confused marks the AI as already confused, subject to the mesh
     * flag. The terrified state also runs the mesh's aOnDie action chain.
     */
    void SetConfusionState(int iState) {
        m_iConfusionState = iState;
        if( m_iConfusionState != _NOT_CONFUSED ) {
            SetWasAlreadyConfusedByBible(true);
        }
        if( m_iConfusionState == _TERRIFIED ) {
            GameObject.InvokeActionChain(GetMesh().aOnDie);
        }
    }

    void SetWasAlreadyConfusedByBible(boolean bVal) {
        if( !GetMesh().bCanBeConfusedByBibleMultipleTimes ) m_bWasAlreadyConfusedByBible = bVal;
    } // SetWasAlreadyConfusedByBible

    /**
     * True only for meshes that stop firing on a short loss of sight, and only once the active
     * enemy has been out of trace view for longer than GetEnemyNoticedShortTime.
     */
    boolean ShouldStopFiringBecauseEnemyIsNotVisibleShort() {
        if( GetMesh().bStopFiringWhenEnemyNotVisibleShort && ActiveEnemyVisibilityLostMoreThanShort() ) {
            return true;
        }
        return false;
    }

    /**
     * Registers the method IDs and creates the module-wide NoiseManager and SkyNet if the static
     * ones are missing or belong to another module. It then creates this controller's masked noise
     * manager and starts the periodic recognition and speech timers.
     */
    public void OnCreate() {
        bSG = false;

        METHOD_CheckCurrWaypointCnd = RegisterCallMethod("CheckCurrWaypointCnd");
        METHOD_OnTaskUpdate = RegisterCallMethod("OnTaskUpdate");
        METHOD_OnTaskTimePassed = RegisterCallMethod("OnTaskTimePassed");
        // The manager is static and shared, so it is replaced only when missing or left over from
        // another module.
        if( m_NoiseManager == null || m_NoiseManager.GetModule() != GetModule() ) {
            m_NoiseManager = (NoiseManager) CreateObject("NoiseManager");
            m_NoiseManager.ActivateOnModule();
            m_NoiseManager.SetTimePeriod(_TIME_BTW_NOISE_CHANGE_ALARM_LEVEL);
        }
        if( m_SkyNet == null || m_SkyNet.GetModule() != GetModule() ) {
            m_SkyNet = (SkyNet) CreateObject("SkyNet");
            m_SkyNet.ActivateOnModule();
        }
        if( m_MaskedNoiseManager == null ) {
            m_MaskedNoiseManager = new MaskedNoiseManager(this);
        }
        // The lightning scan below runs every 0.1 seconds but returns at once unless a flash is
        // active.
        CallMethodEveryMinMax("UpdateNpcEnemiesRecognition", _MIN_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_NPC_ENEMY_RECOGNITION_CALL);
        CallMethodEveryMinMax("UpdatePlayerEnemiesRecognition", _MIN_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL, _MAX_TIME_BTW_PLAYER_ENEMY_RECOGNITION_CALL);
        CallMethodEvery("UpdateRandomSpeech", 1.0f);
        CallMethodEvery("UpdatePlayerEnemiesRecognitionInLightning", 0.1f, 0);
    } // OnCreate

    /**
     * Scheduled 0.1 seconds after InitController. The player is registered as an enemy if the mesh
     * treats him as one. With bRecognizePlayerOnStart he also becomes an editor enemy and is
     * recognized at once.
     */
    void StartEvent() {
        if( !IsFrozen() ) m_SkyNet.Login(this);
        m_Player = ((LawmanModuleSingle) GetModule()).GetMainPlayer();
        if( GetMesh().bRecognizePlayerOnStart ) {
            EnemyInfo playerInfo = AddEnemy(m_Player, true);
            if( playerInfo != null ) {
                RecognizeEnemy(playerInfo);
            }
            else {
                LogR(new StringBuffer("WARNING: Can't recognize player at startup (").append(m_Player).append(")\n").toString());
            }
        }
        else {
            AddEnemy(m_Player);
        }

        // With no waypoint yet, ServeNextWaypointActivity takes the mesh's first waypoint and
        // starts its motion.
        if( GetCurrWaypoint() == null ) {
            ServeNextWaypointActivity();
        }
        RequestEvent(1);
    } // StartEvent

    /**
     * Call order matters: InitScenarios reads the mesh's instance number, so the mesh must be set
     * first, and StartEvent is delayed 0.1 seconds so it runs after this setup.
     */
    public void InitController(NewAI ai) {
        m_MeshAI = ai;
        SetName(new StringBuffer("Controller of ").append(ai.GetName()).toString());

        AddGenerators();
        InitScenarios();
        CallMethodIn("StartEvent", 0.1f);

        // cos of the sharp angle to target, precomputed so it is not calculated every time
        _SHARP_ANGLE_TO_TARGET_COS = (float) Math.cos(_SHARP_ANGLE_TO_TARGET * Math.PI / 180.0f);

        // The vehicle cone value is static, so only instance 0 computes it, as it does the
        // scenario table.
        if (m_MeshAI.m_nInstanceNumber==0) m_fVehicleNoiseConeDot = (float) Math.cos(m_fVehicleNoiseConeAngle*Math.PI/180.0f);
    } // InitController

    /**
     * Builds the static scenario table once, in instance 0. Every class reported for Scenario
     * except the base class is placed at the index given by its static _ID field. A duplicate ID
     * is logged and the first class kept. A missing field, an ID outside the table or a failed
     * instantiation is caught and logged, leaving that slot null.
     */
    public void InitScenarios() {
        int i,id;
        Class []aScenariosClasses;

        if (m_MeshAI.m_nInstanceNumber==0) {
            LogLine(new StringBuffer(" I will create Scenarios ").append(Scenario._NUM_OF_SCENARIOS).toString());
            aScenariosClasses = GetClassesFromClass("Scenario");
            m_aScenarios = new Scenario[Scenario._NUM_OF_SCENARIOS];
            for (i = 0; i<aScenariosClasses.length; i++ ) {
	  	      if (aScenariosClasses[i]!=Scenario.class) {
			        try {
			            Field idField = aScenariosClasses[i].getDeclaredField("_ID");
			            // getInt(null) reads the static field, so no instance is needed to learn
			            // the ID.
			            id = idField.getInt(null);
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

    /**
     * In this class it only enables every scenario bit of the debug log filter; no generators are
     * created here.
     */
    public void AddGenerators() {
        m_DebugScenariosFilter.SetAllBits();
    } // AddGenerators

    public final NewAI GetMesh() {
        return m_MeshAI;
    }

    public AIMotionState GetMotionState() {
        return m_MeshAI.m_Motion;
    }


    //--------------------------------------------------------------------------------
    void CallMethodOnceIn(int iMethodID,float fTime){
        // Disabling first means a repeated call reschedules the method instead of leaving an
        // earlier pending call in place.
        DisableCallMethod(iMethodID);
        CallMethodIn(iMethodID,fTime);
    }
    /**
     * Strictly greater. With start 10 and interval 3, TimePassed is false at 13.0 and true at
     * 13.01, while TimePassedOrEqual is already true at 13.0.
     */
    public static final boolean TimePassed(float fStartTime,float fTimeInterval,float fCurrTime){
        if (fCurrTime-fStartTime>fTimeInterval) return true;
        return false;
    }
    public static final boolean TimePassedOrEqual(float fStartTime,float fTimeInterval,float fCurrTime){
        if (fCurrTime-fStartTime>=fTimeInterval) return true;
        return false;    
    }
    //----------------------------------------------------------------------------
    //it is 0 if there is no alarm level change
    byte GetLastAlarmLevelChange(){
        // Signed alarm change stored by AlarmLevelIncreased or AlarmLevelDecreased; 0 when no
        // change is pending.
        return m_nAlarmLevelChange;
    }
    void ClearLastAlarmLevelChange(){
        m_nAlarmLevelChange=0;
    }
    /**
     * Neutral NPCs do not react to alarm changes; every other conflict side does.
     */
    boolean ShouldReactOnAlarmLevelChange(){
        if (GetMesh().GetConflictSide()!=EnumConflictSide._NEUTRAL) return true;
        return false;
    }
    //----------------------------------------------------------------------------
    public void NotifyMeshActivation(boolean bActivate){
    }
    //----------------------------------------------------------------------------
    public void Freeze(){
        // A second Freeze does nothing. The senses and the timed method calls are suspended
        // together.
        if (!IsFrozen()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Freeze();
            if (m_PainSense!=null) ((Sense)m_PainSense).Freeze();
            if (m_ObjectsSense!=null) m_ObjectsSense.Freeze();
            FreezeCallMethods();
            m_bIsFrozen=true;
        }
    }
    public void Unfreeze(){
        // Reverses Freeze, then runs the task switch that PerformNextTask deferred while the
        // controller was frozen.
        if (IsFrozen()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Unfreeze();
            if (m_PainSense!=null) ((Sense)m_PainSense).Unfreeze();
            if (m_ObjectsSense!=null) m_ObjectsSense.Unfreeze();
            UnfreezeCallMethods();
            m_bIsFrozen=false;
            if (m_bPerformNextTaskOnUnfreeze) PerformNextTask();
        }
    }
    public boolean IsFrozen(){
        return m_bIsFrozen;
    }
    //----------------DEATH-----------------------------------
    private boolean m_bDead=false;
    /**
     * Runs once. It kills the senses, disables every timer the controller starts by name or ID,
     * marks the controller dead and logs it out of SkyNet. RequestEvent and MissionFailed check
     * the dead flag afterwards.
     */
    public void Die(){
        if (!IsDead()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Die();
            if (m_PainSense!=null) ((Sense)m_PainSense).Die();
            if (m_ObjectsSense!=null) m_ObjectsSense.Die();
            //-----------die tasks-----------------
            DisableCallMethod("StartEvent");
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            DisableCallMethod("ServeNextWaypointActivity");
            DisableCallMethod(METHOD_OnTaskTimePassed);
            DisableCallMethod(METHOD_OnTaskUpdate);
            DisableCallMethod("SetLowAlarmLevel");

            DisableCallMethod("CheckForAnyDying");

            DisableCallMethod("UpdateNpcEnemiesRecognition");
            DisableCallMethod("UpdatePlayerEnemiesRecognition");
            DisableCallMethod("UpdatePlayerEnemiesRecognitionInLightning");

            DisableCallMethod("UpdateRandomSpeech");
            //----------------------------------------
            m_bDead=true;

            if(m_SkyNet!=null) m_SkyNet.Logout(this);
        }
    }
    public void Respawn(){
        // Clears the dead flag and respawns the senses.
        m_bDead=false;

        if (m_HearingSense!=null) ((Sense)m_HearingSense).Respawn();
        if (m_PainSense!=null) ((Sense)m_PainSense).Respawn();
        if (m_ObjectsSense!=null) m_ObjectsSense.Respawn();
    }
    public boolean IsDead(){
        return m_bDead;
    }
    //----------------------------------------------------------------------------
    public boolean ServeNextWaypointActivity(){
        // Walks the waypoint chain one step. With no waypoint it takes the mesh's first one;
        // inside a waypoint with behaviors it serves the next behavior; otherwise it runs the
        // waypoint's actions and moves to the next waypoint's motion. First it cancels any pending
        // EditorActivityEnded call and stops the running activity. Afterwards it restarts the
        // 0.1-second condition check, runs it at once and returns whether that check requested an
        // event.
        DisableCallMethod("EditorActivityEnded");
        //-------------------------------------------
        if (m_CurrActivity!=null) m_CurrActivity.StopActivity(this);
        //-------------------------------------------
        m_bPerformCurrActivity=false;
        if (GetCurrWaypoint()==null){
            //------------------------set first waypoint--------------------------------
            GetMesh().SetWaypoint(GetMesh().cFirstWaypoint);
            // The first waypoint is consumed, so later calls follow the chain instead of
            // restarting it.
            GetMesh().cFirstWaypoint=null;
            //---------------------------------------------------------------------------------
            m_bActivityInWaypoint=false;
            m_iCurrWaypointBehavior=0;
            if (GetCurrWaypoint()!=null){
                // A waypoint without a motion gets a new mt_Move stored on it, so the same object
                // is reused next time.
                if (GetCurrWaypoint().cMotion==null) GetCurrWaypoint().cMotion=new mt_Move();
                m_CurrActivity=(IAIActivity)GetCurrWaypoint().cMotion;
                m_CurrCondition=GetCurrWaypoint().cEnterCondition;
                //------------------------------- EDITOR SCENARIOS switch behavior ------------------------
                BitVector scenarioBV=m_CurrActivity.GetScenariosVector();
                if (scenarioBV!=null){
                    int newEditorScenario=scenarioBV.GetFirstBitSet();
                    // If the motion's first editor scenario equals the current scenario, the next
                    // RequestEvent is forced to prepare that scenario again rather than keep it.
                    if (newEditorScenario!=-1 && newEditorScenario==m_nCurrScenario){
                        //if current editor scenario remains the same -> force request event!!!
                        m_bNextRequestEventForceRegenerate=true;
                    }
                }
            }
        }else{ //GetCurrWaypoint()!=null
            boolean bHasBehaviors=(GetCurrWaypoint().aBehaviors!=null && GetCurrWaypoint().aBehaviors.length>0); 
			// A behavior is served when entering a waypoint that has behaviors, or while the
			// behavior index lies in 1..length-1. With three behaviors, successive calls run
			// behaviors 0, 1 and 2 and leave the index at 3; the fourth call fails this test and
			// moves on.
			if (   (!m_bActivityInWaypoint && bHasBehaviors)
				|| ( m_bActivityInWaypoint && (m_iCurrWaypointBehavior>0 && m_iCurrWaypointBehavior<GetCurrWaypoint().aBehaviors.length))){
				//there was no behaviour in waypoint yet - we'll behave in this call of method
				//or we're already there but some next behavior can still be run.

                if (!m_bActivityInWaypoint){
                    m_bActivityInWaypoint=true;
                    m_iCurrWaypointBehavior=0;
                }
                m_CurrActivity=(IAIActivity)GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior];
                if (m_CurrActivity!=null) m_CurrCondition=GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior].cCondition;
                // The waypoint's action chain runs once, together with its first behavior.
                if (m_iCurrWaypointBehavior==0) InvokeActionChain(GetCurrWaypoint().aActions);
                // The index now points past the behavior just chosen, which GetCurrBehavior relies
                // on.
                m_iCurrWaypointBehavior++;
			}else{ 
				//actions of a waypoint without behaviors are invoked before going to the next waypoint
				if (!bHasBehaviors){
					//save this waypoint, in case the action chain changes the waypoint.
					Waypoint actionChainWaypoint = GetCurrWaypoint();
					InvokeActionChain(actionChainWaypoint.aActions);
					if (actionChainWaypoint != GetCurrWaypoint()){
						//the action chain applied to this waypoint has changed the waypoint, so that we
						//mustn't apply next waypoint, which we just changed.
						return false;
					}
				}
                // Reaching here means all behaviors are done or there were none. The AI moves to
                // the next waypoint and starts its motion with a fresh behavior index.
                GetMesh().SetWaypoint(GetMesh().GetNextWaypoint());
                if (GetCurrWaypoint()!=null){
                    //----------------set default waypoint variable------------------
                    m_bActivityInWaypoint=false;
                    m_iCurrWaypointBehavior=0;
                    //----------------------------------------------------------------
                    if (GetCurrWaypoint().cMotion==null) GetCurrWaypoint().cMotion=new mt_Move();
                    m_CurrActivity=(IAIActivity)GetCurrWaypoint().cMotion;
                    m_CurrCondition=GetCurrWaypoint().cEnterCondition;
                }else{
                    // End of the chain: no activity remains. The immediate CheckCurrWaypointCnd
                    // below then logs the missing waypoint and stops its own timer.
                    m_bPerformCurrActivity=false;
                    m_CurrActivity=null;
                    m_CurrCondition=null;
                }
            }
        }
        //------------------------------------------------------------------------------
        CallMethodEvery(METHOD_CheckCurrWaypointCnd,0.1f,0.1f*GetMesh().GetTimeDeviation());
        CheckCurrWaypointCnd(); // check it now, don't wait for the next periodic check.
        // Set by the CheckCurrWaypointCnd call just above, so the caller learns whether starting
        // the activity already requested an event.
        return m_bLastCheckCurrWaypointCndRequestedEvent;
    }
    /**
     * Returns the running behavior, the one before the index, only while behaviors of the current
     * waypoint are being served; otherwise null.
     */
    public Behavior GetCurrBehavior(){
        //m_iCurrWaypointBehavior already points past the running behavior
         if (GetCurrWaypoint()!=null && m_bActivityInWaypoint && GetCurrWaypoint().aBehaviors.length>0)
            return GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior-1];
        return null;    
    }
    //---------------------------------------------------------------------------------
    //no m_bActivityInWaypoint changed here
    public IAIActivity GetNextWaypointActivity(){
        // Predicts what ServeNextWaypointActivity would start next without changing the
        // controller's state: the first behavior when entering a waypoint, the next behavior while
        // some remain, and otherwise the next waypoint's motion.
        Waypoint wpt=GetCurrWaypoint();
        IAIActivity act=null;
        if (wpt!=null){
            boolean bHasBehaviors=(wpt.aBehaviors!=null && wpt.aBehaviors.length>0); 
            if (!m_bActivityInWaypoint){
                if (bHasBehaviors) act=(IAIActivity)wpt.aBehaviors[0];
                else act=GetNextWaypointMotion();
            }else{
                if (bHasBehaviors && m_iCurrWaypointBehavior<wpt.aBehaviors.length){
                    act=(IAIActivity)wpt.aBehaviors[m_iCurrWaypointBehavior];
                }else{
                    act=GetNextWaypointMotion();
                }
            }
        }
        return act;
    }
    private IAIActivity GetNextWaypointMotion(){
        // As in ServeNextWaypointActivity, a next waypoint without a motion gets a default mt_Move
        // stored on it. Returns null when the chain ends.
        Waypoint wpt=GetCurrWaypoint().cNext;
        if (wpt!=null){
            if (wpt.cMotion==null) wpt.cMotion=new mt_Move();
            return (IAIActivity)wpt.cMotion;
        }
        return null;    
    }
    /**
     * Static scratch vectors shared by all controllers for waypoint distance checks.
     */
    protected static final Vector sm_vCTW_Pos1=new Vector();
    protected static final Vector sm_vCTW_Pos2=new Vector();
    /**
     * Compares the squared distance from the waypoint to the horse when riding, or else to the
     * mesh, with the motion's radius squared; a physics body position is used when one exists.
     * Radius 100 and squared distance 8500 give true, since 8500 is below 10000. Motions without a
     * radius give false.
     */
    public boolean IsInWaypointRadius(){
        Waypoint wpt=GetCurrWaypoint();
        if (GetMesh().IsRidingAHorse()){
            if (wpt!=null && (wpt.cMotion instanceof mt_HorseChase || wpt.cMotion instanceof mt_HorseRide || wpt.cMotion instanceof mt_Mount)){
                float fRadius=0f;
                if (wpt.cMotion instanceof mt_Mount) fRadius=((mt_Mount)wpt.cMotion).fRadius;
                else if (wpt.cMotion instanceof mt_HorseRide) fRadius=((mt_HorseRide)wpt.cMotion).fRadius;
                else fRadius=((mt_HorseChase)wpt.cMotion).fRadius;
                int iBody=GetMesh().cHorse.ODEWalk_GetBody();
                if (iBody!=0) GetMesh().cHorse.ODE_BodyGetPosition(iBody,sm_vCTW_Pos1);
                else GetMesh().cHorse.GetPosition(sm_vCTW_Pos1);
                wpt.GetPosition(sm_vCTW_Pos2);
                if (MathUtils.dist2D2(sm_vCTW_Pos1,sm_vCTW_Pos2)<fRadius*fRadius) return true;
            }
        }else{
            if (wpt!=null && (wpt.cMotion instanceof mt_Move || wpt.cMotion instanceof mt_Mount)){
                float fRadius=0f;
                if (wpt.cMotion instanceof mt_Mount) fRadius=((mt_Mount)wpt.cMotion).fRadius;
                else fRadius=((mt_Move)wpt.cMotion).fRadius;
                int iBody=GetMesh().ODEWalk_GetBody();
                if (iBody!=0) GetMesh().ODE_BodyGetPosition(iBody,sm_vCTW_Pos1);
                else GetMesh().GetPosition(sm_vCTW_Pos1);
                wpt.GetPosition(sm_vCTW_Pos2);
                if (MathUtils.dist2D2(sm_vCTW_Pos1,sm_vCTW_Pos2)<fRadius*fRadius) return true;
            }
        }
        return false;
    }
    boolean m_bLastCheckCurrWaypointCndRequestedEvent=false;
    /**
     * Runs every 0.1 seconds until the current activity starts. A failing condition keeps waiting,
     * or skips a behavior that asks to be skipped on failure. A passing or missing condition
     * leaves any cannon, starts the activity, requests event 17 and stops this timer. The result
     * flag tells ServeNextWaypointActivity whether an event was requested.
     */
    public void CheckCurrWaypointCnd(){
        m_bLastCheckCurrWaypointCndRequestedEvent=false;
        if (GetCurrWaypoint()==null){
            DebugUtils.CrashLogInfo(m_MeshAI,"CheckCurrWaypointCnd: GetCurrWaypoint() == null !!!\n");
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            return;
        }
       if (!m_bPerformCurrActivity){
           if (m_CurrCondition!=null && !m_CurrCondition.Evaluate()){
                //condition failed - skip the behavior if it asks for it
                if (m_CurrActivity instanceof Behavior && ((Behavior)m_CurrActivity).bFailedConditionSkipsBehavior){
                    ServeNextWaypointActivity();
                }
           }else{
                m_bPerformCurrActivity=true;
                SetInCannon(false);
                m_CurrActivity.StartActivity(this);
                RequestEvent(17);
                m_bLastCheckCurrWaypointCndRequestedEvent=true;
                DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            }
        }
    }
    //----------------------------------------------------------------------------
    //------------------------------- EDITOR SCENARIOS interrupt behavior ------------------------
    public void EditorActivityEnded(){
        // Ends the current editor activity by serving the next waypoint step.
        // RecalcEnemiesPriority calls it when all targets of an mt_Destroy activity are dead.
        ServeNextWaypointActivity();
    }
    //----------------------------------------------------------------------------
    public boolean IsEditorEnemy(EnemyInfo info){
        if (info==null) return false;
        return info.m_bEditorEnemy;
    }
    public boolean JustNoticedSomethingStrange(){
        // Only AIs set for sneaking notice things. A strange noise under 5 seconds old counts, and
        // so does a player recognition that is in progress or stopped within 3 seconds.
        if (IsAISetForSneaking() && (GetTime()-m_fLastHeardSthStrangeTime<_LONG_SOUND_IMPORTANCE_TIME || IsSuspectValid())) return true;
        return false;
    }

    public boolean ShouldPerformEditorActivity(){
        // A started editor activity keeps running if it is critical, or if there is no active
        // enemy and more than 10 seconds have passed since the last impulse.
        if (GetCurrWaypoint()!=null && m_bPerformCurrActivity
            &&(m_CurrActivity.IsCritical()
                || (GetActiveEnemy()==null && TimeFromImpulsePassed() )
                )){
            return true;
        }
        return false;
    }
    public boolean ShouldPerformActivityPriorToEditorActivity(){
        // True in any of these cases: a pending alarm change on a non-neutral AI, an enemy in
        // melee range that the mesh can melee, confusion or terror, or something strange just
        // noticed while no change is pending and the alarm is below 2.
        if (	( GetLastAlarmLevelChange()!=0 && ShouldReactOnAlarmLevelChange())
                || (IsActiveEnemyInMeleeRange() && GetMesh().CanMelee())
                || IsConfused() || IsTerrified()
                || ( JustNoticedSomethingStrange()
                    && (GetLastAlarmLevelChange() == 0)
                    && GetAlarmLevel()!=2) ){
            return true;
        }else{
            return false;
        }
    }
    public boolean TimeFromImpulsePassed(){
        if (GetTime()-m_fLastImpulseTime>_MAX_IMPULSE_TIME) return true;
        return false;
    }
    //----------------------------------------------------------------------------
    public Waypoint GetCurrWaypoint(){
        return m_MeshAI.GetWaypoint();
    }
    public boolean GetLastSuspiciousPos(Vector vResult){
        // Copies the stored position into the caller's vector. Returns false, leaving vResult
        // untouched, when either is missing.
        if (vResult==null) return false;
        if (m_LastSuspiciousPos==null) return false;
        
        vResult.Set(m_LastSuspiciousPos);
        return true;
    }
    public float GetLastSuspiciousPosTime(){
        return m_fLastSuspiciousPosTime;
    }
    public float GetLastSuspiciousPosDist(){
        // Straight-line distance to the suspicious position, or -1 when none has been set.
        if (m_LastSuspiciousPos!=null && GetMesh()!=null)
            return m_LastSuspiciousPos.Distance(GetMesh().GetPositionVectorVolatile());
        else return -1.0f;
    }
    public void SetLastSuspiciousPos(Vector lastSuspiciousPos){
        // The stored vector is allocated on the first call and overwritten in place afterwards.
        // The timestamp is updated on every call.
        if (m_LastSuspiciousPos!=null){
            m_LastSuspiciousPos.Set(lastSuspiciousPos);
        }else{
            m_LastSuspiciousPos=new Vector(lastSuspiciousPos);
        }
        m_fLastSuspiciousPosTime=GetTime();
    }
    public IAIActivity GetCurrActivity(){
        return m_CurrActivity;
    }
    /**
     * Vehicle, seat and cannon handling is left to subclasses. CheckCurrWaypointCnd calls
     * SetInCannon(false) before starting any activity.
     */
    abstract void SetObjectToGetIn(ISeatVehicle vehicle, EnumGetInType getInType);
    abstract SeatInfo GetSeat();
    public abstract void GotIn();
    public abstract void GotOut();
    abstract boolean InsideVehicle();

    abstract void SetObjectToDrive(IDrivenVehicle vehicle);
    abstract IDrivenVehicle GetDrivenVehicle();
    abstract void Drive();
    //----------------------------------------
    public abstract void Checkpoint();
    public abstract void MovingEnd();

    abstract boolean InsideCannon();
    abstract void SetInCannon(boolean bInCannon);
    //------------------------WEAPON events-----------------------------
    public void VehicleDestroyed(Vector vCollPoint,Vector vNormal){
    }
    //------------------------------------------------------------------
    //PRIMARY AI STATE=SCENARIOS serving
    private BitVector m_bv=new BitVector();
    /**
     * Returns the scenarios that every generator allows: the shared m_bv starts with all bits set
     * and is intersected with each generator's updated set. Every call returns the same BitVector
     * instance, so a caller must read it before the next RequestEvent.
     */
    public BitVector RecalcGenerators(){
        DebugUtils.ClearLog();
        DebugUtils.AddLog(m_MeshAI,"\nRecalcGenerators in AI:"+m_MeshAI.GetName()+"\n");
        m_bv.SetAllBits();
        for (int i=0;i<m_aGenerators.length;i++){
            m_aGenerators[i].UpdateScenarios();
            m_bv.CalcIntersectionWith(m_aGenerators[i].m_CurrScenarios);
        }
        //-------------------------------------------------
        for (int i=0;i<m_aGenerators.length;i++){
            LogScenarioVector(m_aGenerators[i].getClass().getName(),m_aGenerators[i].m_CurrScenarios);
        }
        DebugUtils.AddLog(m_MeshAI,"-----------------------------------------------------\n");
        LogScenarioVector("ChosenScenarios:",m_bv);
        DebugUtils.WriteOutLog(m_MeshAI);
        return m_bv;
    }
    //picks randomly, weighted by probability, among the scenarios with the highest priority
    public int GetTheBestScenario(BitVector bv){
        // Chooses among the allowed scenarios with the highest m_fPriority, weighted by
        // GetProbability. The first pass resets the tie set whenever a higher priority appears and
        // sums the probabilities of the ties. The second draws a number below that sum and walks
        // the cumulative sums. With ties A at 0.2 and B at 0.6 and a draw of 0.5, A's running sum
        // of 0.2 fails and B's 0.8 wins.
        int n=bv.GetFirstBitSet();
        // An empty set gives -1, which RequestEvent replaces with WaitForEnemyAction.
        if (n==-1) return -1;
        float fMaxPriority=-1f;
        BitVector bestScenarios=new BitVector();
        int iMaxPriorityScenarios=0;
        float fProbabSum=0f;
        while (n!=-1){
            if (fMaxPriority<m_aScenarios[n].m_fPriority){
                fMaxPriority=m_aScenarios[n].m_fPriority;
                bestScenarios.ClearAllBits();
                iMaxPriorityScenarios=0;
                fProbabSum=0f;
            }
            if (m_aScenarios[n].m_fPriority==fMaxPriority){
                bestScenarios.SetBit(n);
                iMaxPriorityScenarios++;
                fProbabSum+=GetScenario(n).GetProbability();
            }                
            n=bv.GetNextBitSet(n+1);
        }
        int nBestScenario=-1;
        float fChoice=RandomFloat(fProbabSum),fChoiceSum=0f;
        int nSize=iMaxPriorityScenarios;
        n=bestScenarios.GetFirstBitSet();
        fChoiceSum+=GetScenario(n).GetProbability();
        if (fChoice<fChoiceSum){
            DebugUtils.CrashLogInfo(m_MeshAI," Selected n "+n+" \n");
            return n;
        }
        for (int i=0;i<nSize-1;i++){
            n=bestScenarios.GetNextBitSet(n+1);
            fChoiceSum+=GetScenario(n).GetProbability();
            if (fChoice<fChoiceSum){
                DebugUtils.CrashLogInfo(m_MeshAI," Selected n "+n+" \n");
                return n;
            }
        }
        // Reached only when the draw is not below the full probability sum.
        DebugUtils.CrashLogInfo(m_MeshAI," Selected -1 \n");
        return -1;
    }

    private BitVector m_LSVFilter=new BitVector();
    /**
     * Writes one row per call: the header padded to 27 characters, then a 5-character column for
     * each scenario that passes the debug filter, showing the scenario or "----" when it is not in
     * the set. Editor scenarios are hidden unless the mesh enables their logging.
     */
    void LogScenarioVector(String sHeader,BitVector scenarios){
        DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd(sHeader,27));
        m_LSVFilter.Set(m_DebugScenariosFilter);
        if (!m_MeshAI.bLogEditorScenarios){
            m_LSVFilter.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
        }
        for (int j=0;j<Scenario._NUM_OF_SCENARIOS;j++){
            if (m_LSVFilter.IsBitSet(j)){
                if (scenarios.IsBitSet(j)){
                    DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd(m_aScenarios[j].toString(),5));
                }else{
                    DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd("----",5));
                }
            }
        }
        DebugUtils.AddLog(m_MeshAI,"\n");
    }
    //-----------RAW Waypoint Behavior-------------
    TasksList GetTaskList(){
        return m_TaskList;    
    }
    public void AnimationEnd(int nID){
        // Animation end and animation stop reach the current task as notices 101 and 110 through
        // Notify.
        Notify(101);
    }
    public void AnimationStopped(int nID){
        Notify(110);
    }
    //----------------------------------------------------------------------------------
    public void CallRequestEvent(){ 
        // Event 0 without forcing, so only the scenario choice runs. Recognition schedules this
        // method with CallMethodIn at 0 seconds instead of calling RequestEvent directly.
        RequestEvent(0,false);//no specific event, only the scenario choice is done
    }
    void RequestEvent(int nEvent){
        RequestEvent(nEvent,false);
    }
    /**
     * The event pipeline. It merges the pending force flag, drops the event when dead or filtered,
     * recalculates state and the allowed scenarios, services the event, then keeps the current
     * scenario if it is still allowed. Otherwise the best scenario, or WaitForEnemyAction if none,
     * replaces it: the old scenario's tasks are broken, the new one is prepared and, if no task is
     * running, the first task starts. Forcing skips the filter and the keep test; event 8 skips
     * only the keep test.
     */
    void RequestEvent(int nEvent,boolean bForceRegenerate){//forceRegenerate directs to immediatelly choose a new scenario, prepare (create) it
        //and add it to current tasks.
        GameObject.ProfileBegin(NewAI.PROFILE_RequestEvent);
        // Read and cleared before the dead check, so a pending force is used up even when the
        // event is dropped.
        bForceRegenerate|=m_bNextRequestEventForceRegenerate;
        m_bNextRequestEventForceRegenerate=false;
        DebugUtils.CrashLogInfo(m_MeshAI,"DBG: RequestEvent: "+AIEvents.GetEventName(nEvent)+"\n");
        if (IsDead()){
            return;//this can happen when i'm KILLed before decision was made about scenario
        }
        if (!bForceRegenerate && FilterEvent(nEvent)){
            return;
        }
        RecalcState();//update current situation
        BitVector bv=RecalcGenerators();
        ServiceEvent(nEvent);
        //----------------------keep current scenario if it is still allowed----------------------------
        if (!bForceRegenerate && (nEvent!=8) && m_nCurrScenario!=-1 && bv.IsBitSet(m_nCurrScenario)) return;
        //----------------------GET THE BEST SCENARIO at the moment--------------------------------------------
        int nSelectedScenario=GetTheBestScenario(bv);
        //--------------------------------------------------------------------------------------------------
        if (nSelectedScenario<0){
            DebugUtils.CrashLogInfo(m_MeshAI,"SELECTED SCENARIOS N o N e\n");
            nSelectedScenario=WaitForEnemyAction._ID;
        }
        //----- Break current scenario ---------
        BreakScenario(false);

        // By this point the old scenario's tasks are gone; scenario-cleaning tasks stay in the
        // list.
        m_nLastEvent=nEvent;
        m_nCurrScenario=nSelectedScenario;
        //------- Prepare next CHOSEN scenario -------------------
        Scenario cScenario=GetScenario(nSelectedScenario);
        DebugUtils.CrashLogInfo(m_MeshAI," SELECTED SCENARIO "+nSelectedScenario+" "+cScenario+" \n");
        // m_nLastPreparedScenario records which scenario was prepared last.
        cScenario.PrepareScenario(this);
        m_nLastPreparedScenario=nSelectedScenario;
        //--------------------------------------------------------------------------------
        if (m_CurrentTask==null) PerformNextTask();

        GameObject.ProfileEnd(NewAI.PROFILE_RequestEvent);
    }
    boolean FilterEvent(int nEvent){
        // Hook that returns false here. An override returning true drops the event unless
        // regeneration is forced.
        return false;
    }
    void ServiceEvent(int nEvent){
    }
    void Notify(int nNotice){
        // Notice 100 advances to the next task. Any other notice goes to the current task and is
        // dropped when no task is running.
        if (nNotice==100){
            PerformNextTask();
        }else{
            if (m_CurrentTask!=null)
                 m_CurrentTask.ServeNotice(nNotice);//pass the notification to the current task
        }
    }


    /*
     *	AI information methods
     */
    Scenario GetCurrScenario() {
        // The range check keeps -1 and out-of-range values from reaching the static array;
        // GetScenario does the same for any ID.
        if ( m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS )
            return m_aScenarios[ m_nCurrScenario ];
        return null;
    }
    void OutputCurrScenario() {
        if ( m_nCurrScenario >= 0 && m_nCurrScenario < Scenario._NUM_OF_SCENARIOS )
            CrashLogInfo( "Current Scenario: " + m_aScenarios[ m_nCurrScenario ] + "\n" );
    }
    Task GetCurrTask() {
        return m_CurrentTask;
    }

    Scenario GetScenario( int nId ) {
        if ( nId >= 0 && nId < Scenario._NUM_OF_SCENARIOS )
            return m_aScenarios[ nId ];

        return null;
    }

    void StartTaskTime( float fTime ) {
        // Task timers use the IDs registered in OnCreate: a single delayed call that produces
        // notice 105, and a periodic update offset by the mesh's time deviation.
        CallMethodIn( METHOD_OnTaskTimePassed, fTime );
    }
    void ClearTaskTime() { DisableCallMethod( METHOD_OnTaskTimePassed ); }

    void StartTaskUpdate( float fTime ) {
        CallMethodEvery( METHOD_OnTaskUpdate, fTime, fTime * GetMesh().GetTimeDeviation() );
    }
    void ClearTaskUpdate() { DisableCallMethod( METHOD_OnTaskUpdate ); }

    void OnTaskUpdate() {
        // Called by the periodic timer that StartTaskUpdate starts, and forwards to the current
        // task.
        m_CurrentTask.Update();
    }

    public void OnTaskTimePassed() {
        // Task time passed notice
        Notify( 105 );
    }

    /*
     *	AI modifying methods
     */
    void AddTask( Task cTask ) {
        // Every task added here is bound to this controller first. AddCleaningTask differs only by
        // passing true to the list.
        cTask.SetAIController( this );
        m_TaskList.AddTask( cTask, false );
    }
    void InsertTaskAfterTask( Task cPreviousTask, Task cAddedTask )
    {
        cAddedTask.SetAIController( this );
        m_TaskList.InsertTaskAfterTask( cPreviousTask, cAddedTask, false );
    }
    void AddTasksFromListAfterTask( Task cTask, TasksList cList )
    {
        m_TaskList.InsertListAfterTask( cTask, cList );
    }
    void ReplaceTask( Task cTaskToReplace, Task cTask ) {
        cTask.SetAIController( this );
        m_TaskList.ReplaceTask( cTaskToReplace, cTask, false );
    }
    void InsertTaskAt( Task cTask, int index )
    {
        cTask.SetAIController( this );
        m_TaskList.InsertTaskAt( cTask, index, false );
    }
    void AddCleaningTask( Task cTask ) {
        cTask.SetAIController( this );
        m_TaskList.AddTask( cTask, true );
    }

    /*
     *	Members for limiting the number of tasks performed per frame.
     */
    public int _MAX_ALLOWED_TASKS_PER_FRAME = 20;
    /**
     * Per-frame task counters, reset by SGUpdate after loading.
     */
    protected float m_fLastPerformTaskTime = 0.0f;
    protected int m_nTasksPerCurrFrame = 0;

    boolean PerformNextTask() {
        // While frozen, the switch is deferred to Unfreeze. Otherwise the running task is ended
        // and the first task of the list becomes current and is performed. With an empty list
        // m_CurrentTask becomes null and the method returns false.
        if ( IsFrozen() ) {
            m_bPerformNextTaskOnUnfreeze = true;
            return false;
        }
        m_bPerformNextTaskOnUnfreeze = false;

        if ( m_CurrentTask != null ) {
            m_CurrentTask.OnEndTask();
        }

        Task cNextTask = null;
        cNextTask = GetTaskList().GetFirstTask();

        if ( cNextTask == null )
        {
            m_CurrentTask = cNextTask;
            return false;
        }

        m_CurrentTask = cNextTask;

        m_CurrentTask.Perform();

        return true;

    }

    // Breaks the current scenario: removes its tasks up to and including the terminator, keeping cleaning tasks
    public void BreakScenario( boolean bFast ) {

        // Cancels the running task unless it is a scenario-cleaning one. Then it removes tasks
        // from the front of the list up to and including the first TaskTerminator, skipping
        // cleaning tasks. For [A, Clean, B, Terminator, C] the list becomes [Clean, C].
        if(m_CurrentTask != null && !m_CurrentTask.IsScenarioCleaning()){
            m_CurrentTask.Cancel( bFast );
            m_CurrentTask = null;
        }

        // nId advances only past a kept cleaning task; after a removal the same index is read
        // again.
        for ( int nId = 0; nId < m_TaskList.GetTasksNum(); ) {
            Task cTask = m_TaskList.GetTask( nId );

            if ( cTask instanceof TaskTerminator ) {
                m_TaskList.RemoveTask( nId );
                break;
            }

            if ( cTask.IsScenarioCleaning() ) {
                ++nId;
                continue;
            }

            m_TaskList.RemoveTask( nId );
        }
    }


    void RecalcState() {
    }


    // 4 bit mask. if true then is valid to fire at that position
    public int GetValidFiringPositions() {
        // A bit mask of the _FIRINGPOS values, for example 5 for standing and ducking without
        // aiming. This class reports none.
        return 0;
    }
    public boolean IsValidFiringPosition( int nFiringPos ) {
        return false;
    }
    // Mask for valid firing positions
    public static final int _FIRINGPOS_STAND          = 1;
    public static final int _FIRINGPOS_STAND_AIMING   = 2;
    public static final int _FIRINGPOS_DUCK           = 4;
    public static final int _FIRINGPOS_DUCK_AIMING    = 8;


    /*
     *	Hearing
     */
    // Vector used for hearing noise calculations
    // scratch vectors for the noise processing
    private static final Vector sm_vMinNoiseExt = new Vector();
    /**
     * Static scratch vectors shared by all controllers for noise extents, look points and the fire
     * origin; each use fills them before reading.
     */
    private static final Vector sm_vMaxNoiseExt = new Vector();
    private static final Vector sm_vrPointLookAt = new Vector();
    private static final Vector sm_vrLookFromPoint = new Vector();
    private static final Vector sm_vrVisibilityCheckFireOrigin = new Vector();
    // extents enlargement around the passage noise maker
    public float _NOISE_EXT_ADD = 200.0f;

    /**
     * False while there is no team manager or when it refuses this type now. Types 3, 8, 9 and 10
     * also need more than 3 seconds since this AI last accepted a scream; every other type is then
     * allowed.
     */
    boolean CanScreamAgain( int nNoiseType ) {
        if ( m_TeamScreamManager == null )
            return false;
        if ( !m_TeamScreamManager.CanScreamAgain( nNoiseType, GetTime() ) )
            return false;

        switch ( nNoiseType ) {
            // These noise types may always be screamed again
            case 1:
            case 2:
                return true;
            // These noise types wait for the scream accept interval
            case 3:
            case 8:
            case 9:
            case 10:
                return TimePassed( m_fLastHeardScreamAcceptTime, 3.0f, GetTime() );
            default: return true;
        }
    }

    private void TryToAcceptNewNoise() {
        // The aOnHeardNoise chain runs at most once per 3 seconds. The timestamp moves even when
        // the mesh has no chain.
        if ( TimePassed( m_fLastHeardNoiseAcceptTime, 3.0f, GetTime() ) ) {
            m_fLastHeardNoiseAcceptTime = GetTime();
            if ( GetMesh().aOnHeardNoise != null )
                InvokeActionChain( GetMesh().aOnHeardNoise );
        }
    }

    protected void OnBibleNoise() {
        // A counter-player AI draws one number: terror is tested first, then confusion for an AI
        // never confused before. With chances 0.2 and 0.5, a draw of 0.1 terrifies and a draw of
        // 0.3 confuses. A neutral AI only marks itself confused and runs the chain, and other
        // sides do nothing. Every call ends in TryToAcceptNewNoise.
        if ( GetMesh().GetConflictSide() == EnumConflictSide._COUNTER_PLAYER ) {
            float fRand = RandomFloat( 1.0f );
            if ( !IsTerrified() && fRand <= GetMesh().fTerrifyByBibleChance ) {
                // Terrified state
                SetConfusionState( 2 );
                RequestEvent( 23 );
            } else if ( !WasAlreadyConfusedByBible() && !IsConfused() && fRand <= GetMesh().fConfuseByBibleChance ) {
                // Confused state
                SetConfusionState( 1 );
                if ( GetMesh().aOnConfusedByBible != null )
                    InvokeActionChain( GetMesh().aOnConfusedByBible );
                RequestEvent( 23 );
            }
        } else if ( GetMesh().GetConflictSide() == EnumConflictSide._NEUTRAL ) {
            float fRand = RandomFloat( 1.0f );
            if ( !WasAlreadyConfusedByBible() && fRand <= GetMesh().fConfuseByBibleChance ) {
                SetWasAlreadyConfusedByBible( true );
                if ( GetMesh().aOnConfusedByBible != null )
                    InvokeActionChain( GetMesh().aOnConfusedByBible );
            }
        }

        TryToAcceptNewNoise();
    }



  /**
   * Handles one heard noise by its type. Each branch stamps its own time and usually the impulse
   * time, stores the maker's position, sends the NoiseManager at most one request of that kind per
   * 3 seconds, runs TryToAcceptNewNoise and may raise the alarm. The boolean passed to
   * NoiseIncreaseAlarmLevel says whether this noise may lift a medium alarm to high. Noises made
   * by the AI's own mesh are ignored.
   */
  public void NoiseMsg(Actor Noisy, float fNoiseLevel, int nNoiseType)
  {

    // shouldn't hear itself
    if (Noisy == GetMesh()) {
      return;
    }

    // bullet ricochet
    if (nNoiseType == 3)
    {
      m_fLastHeardRicochetTime = GetTime ();

      // set the global impulse time (so we can bail out of any wait process when a bullet ricochet has occoured)
      m_fLastImpulseTime = m_fLastHeardRicochetTime;

      // in case we don't have maker - remember the position of ourselves
      if (Noisy != null) {
        // Without a maker, the AI's own position is stored instead.
        Noisy.GetPosition (m_vLastHeardRicochetMakerPos);
      } else {
        GetMesh ().GetPosition (m_vLastHeardRicochetMakerPos);
      }

      // the hare becomes suspicious at its own position
      if (GetMesh () instanceof NewAIHare) {

        // A hare becomes suspicious of its own position rather than of the ricochet's.
        SetLastSuspiciousPos (GetMesh ().GetPositionVectorVolatile ());
      }

      // The noise level is stored as the ricochet distance that GetLastRicochetMakerDist returns.
      m_fLastRicochetDist = fNoiseLevel;

      // request only every 3 seconds
      if (TimePassed (m_fLastHeardBulletAcceptTime, 3.0f, GetTime ())) {

        m_NoiseManager.Request (this, 2);
        m_fLastHeardBulletAcceptTime = GetTime ();
      }

      // try accepting new noise
      TryToAcceptNewNoise ();
      // Passing false means that, while bModNoiseSystem is set, a ricochet can raise a low alarm
      // but not a medium one.
      NoiseIncreaseAlarmLevel (false);

      // we're done here
      return;
    } else

      // explosion
      if (nNoiseType == 7)
      {

        m_fLastHeardExplosionTime = GetTime ();

        // set the global impulse time
        m_fLastImpulseTime = m_fLastHeardExplosionTime;

        // in case we don't have maker - remember the position of ourselves
        if (Noisy != null) {
          Noisy.GetPosition (m_vLastHeardExplosionMakerPos);
        } else {
          GetMesh ().GetPosition (m_vLastHeardExplosionMakerPos);
        }

        m_fLastExplosionDist = fNoiseLevel;

        // request only every 3 seconds
        if (TimePassed (m_fLastHeardExplosionAcceptTime, 3.0f, GetTime ())) {

          m_NoiseManager.Request (this, 18);
          m_fLastHeardExplosionAcceptTime = GetTime ();
        }

        // try accepting new noise
        TryToAcceptNewNoise ();
        // Passing true means an explosion may raise a medium alarm to high.
        NoiseIncreaseAlarmLevel (true);

        // if the maker is an enemy, state the enemy presence
        if (Noisy instanceof LawmanActor && GetMesh ().DetectEnemyOnNoise ()) {

          // When the mesh detects enemies on noise, an explosion made by an enemy ends confusion
          // and states enemy presence.
          LawmanActor guy = (LawmanActor) Noisy;

          if (GetMesh ().IsEnemy (guy)) {

            if (IsConfused ()) {

              SetConfusionState (0);
            }

            EnemyPresenceStated ();
          }
        }

        // we are done here
        return;
      } else


      // we've heard a bible
      if (nNoiseType == 11) {

        // The bible reaction runs after a random delay of 1 to 2 seconds.
        CallMethodIn ("OnBibleNoise", RandomFloat (1.0f, 2.0f));
        return;
      }

      else

      // man steps
      if (nNoiseType == 12) {

        // This steps branch also sets the strange-noise time and puts the suspicious position at
        // the maker.
        m_fLastHeardEnemyStepsTime = GetTime ();

        // set the global impulse time
        m_fLastImpulseTime = m_fLastHeardEnemyStepsTime;

        // set the time for any strange movement
        SetLastHeardSthStrangeTime (m_fLastHeardEnemyStepsTime);

        if (m_vLastHeardEnemyStepsPos == null) {

          m_vLastHeardEnemyStepsPos = new Vector ();
        }

        Noisy.GetPosition (m_vLastHeardEnemyStepsPos);
        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

        // request only every 3 seconds
        if (TimePassed (m_fLastHeardEnemyStepsAcceptTime, 3.0f, GetTime ())) {

          m_NoiseManager.Request (this, 14);
          m_fLastHeardEnemyStepsAcceptTime = GetTime ();
        }

        TryToAcceptNewNoise ();

        NoiseIncreaseAlarmLevel (false);

        // we're done here
        return;
      } else

      // passage noise - look for enemies around the noise maker
      if (nNoiseType == 8 && Noisy != null) {

        float fTime = GetTime ();
        // Two throttles apply: at most one examination per 0.5 seconds, and none within 1 second
        // after one that found an enemy. The examination time is stamped only when both pass.
        if (TimePassed (m_fLastPassageNoiseTime, _PASSAGE_NOISE_UPDATE_TIME, fTime)
            && TimePassed (m_fLastPassageEnemyNoiseTime, _PASSAGE_ENEMY_ACCEPT_TIME, fTime)) {

          m_fLastPassageNoiseTime = fTime;

          // enlarged extents of the noise maker
          Noisy.GetMeshExtentsInWorld (sm_vMinNoiseExt, sm_vMaxNoiseExt);
          // The extents grow by _NOISE_EXT_ADD on every axis, so a maker box of
          // (0,0,0)-(100,180,50) is searched as (-200,-200,-200)-(300,380,250).
          sm_vMinNoiseExt.fX -= _NOISE_EXT_ADD;
          sm_vMinNoiseExt.fY -= _NOISE_EXT_ADD;
          sm_vMinNoiseExt.fZ -= _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fX += _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fY += _NOISE_EXT_ADD;
          sm_vMaxNoiseExt.fZ += _NOISE_EXT_ADD;

          ControlObject [] aObjs = GetObjectsInExtents (sm_vMinNoiseExt, sm_vMaxNoiseExt);
          if (aObjs != null) {

            for (int i = 0; i < aObjs.length; i ++) {

              if (aObjs [i] instanceof LawmanActor) {

                // Only the first living enemy in the box is handled; the method returns right
                // after it.
                LawmanActor actorObj = (LawmanActor) aObjs [i];

                // the first living enemy found is taken
                if (!actorObj.IsDead () && m_MeshAI.IsEnemy (actorObj)) {

                  // The found enemy's last known position is refreshed without recognizing him.
                  // The suspicious position becomes the noise maker, not the enemy.
                  EnemyInfo info = AddEnemy (actorObj);
                  if (info != null) {

                    info.m_fLastKnownPosTime = fTime;
                    info.m_Reference.GetPosition (info.m_vLastKnownPos);
                  }

                  m_fLastImpulseTime = fTime;
                  m_fLastPassageEnemyNoiseTime = fTime;
                  Noisy.GetPosition (m_vLastPassageEnemyNoisePos);
                  SetLastSuspiciousPos (m_vLastPassageEnemyNoisePos);
                  TryToAcceptNewNoise ();
                  NoiseIncreaseAlarmLevel (false);
                  m_NoiseManager.Request (this, 15);
                  return;
                }
              }
            }
            // With no enemy in the box, the message ends here without any reaction.
            return;
          }
        }
        return;
      } else

          // noises made by actors
          if (Noisy instanceof LawmanActor) {

            // The remaining types come from actors. Screams from NewAIs are sorted first by the
            // screamer's last scream type.
            LawmanActor actor = (LawmanActor) Noisy;

            // set when the scream is to be reacted on
            boolean reactOnScream = false;

            // screamers mechanism
            if ((nNoiseType == 4 || nNoiseType == 6) && Noisy instanceof NewAI) {

              // typecast
              NewAI noisyAI = (NewAI) Noisy;

              // get the screamer mechanism
              int   screamType = noisyAI.GetLastScreamType ();

              // try accepting new noise
              TryToAcceptNewNoise ();

              // now that we have scream type, decide upon what to do
              if (screamType != 2 && nNoiseType != 6) {

                // Scream types 15 and 1 lead to the common scream reaction at the end.
                if (screamType == 15) {

                  reactOnScream = true;
                } else if (screamType == 1) {

                  reactOnScream = true;
                } else {

                  if (screamType == 1) {

                    m_fLastHeardScreamTime = GetTime ();
                    m_fLastImpulseTime = m_fLastHeardScreamTime;
                    if (TimePassed (m_fLastHeardScreamAcceptTime, 3.0f, GetTime ())) {

                      m_NoiseManager.Request (this, 12);
                      m_fLastHeardScreamAcceptTime = GetTime ();
                      SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                    }
                    return;
                  }

                  // Scream type 3 from a friend passes on the friend's active enemy. An enemy
                  // already recognized is recognized again, which refreshes his known position.
                  // Otherwise he is recognized only if a trace from the screamer's look-at point
                  // to this AI's eyes is clear, tried at most every 3 seconds.
                  if (screamType == 3) {

                    reactOnScream = true;

                    // if the noisy guy is our friend and his enemy is ours too, start the fun
                    m_fLastEnemySpottedScreamHeardTime = GetTime ();

                    if (GetMesh ().IsFriend (noisyAI)) {

                      // retrieve Noisy enemy
                      LawmanActor osEnemy = noisyAI.GetController ().GetActiveEnemy ();

                      // possible enemy, right here
                      LawmanActor enemy = osEnemy;

                      // test that he is really an enemy of ours
                      if (enemy != null && GetMesh ().IsEnemy (enemy)) {

                        // add the enemy to the list
                        EnemyInfo info = AddEnemy (enemy);

                        if (info != null) {

                          // not recognized yet - recognize him only if the screamer can be traced
                          if (info.m_bRecognized == false) {

                            // trace only once every 3 seconds
                            float curr_time = GetTime ();
                            if (TimePassed (m_fLastHearNoiseTraceCheckTime, 3.0f, curr_time)) {

                              m_fLastHearNoiseTraceCheckTime = curr_time;

                              // trace from the screamer to our look from point
                              noisyAI.GetPointToLookAt (0, sm_vrPointLookAt);
                              GetMesh ().GetLookFromPoint (sm_vrLookFromPoint);

                              // if the trace is not blocked
                              if (AICheckTraceAbsolute (noisyAI, sm_vrPointLookAt, sm_vrLookFromPoint)) {

                                RecognizeEnemy (info);
                              }
                            }
                          } else {

                            RecognizeEnemy (info);
                          }
                        }
                      }
                    }
                  } else {

                    // got a danger nearby screaming
                    if (screamType == 8 || screamType == 9)
                    {

                      // Types 8 and 9: the suspicious position becomes the screamer's own
                      // suspicious position if the screamer updated it less than a second ago,
                      // otherwise the screamer's position. At time 20.0, with the screamer's time
                      // at 19.4, the copied position is used. The alarm may rise only from 0, and
                      // at most every 3 seconds.
                      m_fLastImpulseTime = GetTime ();
                      SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                      // retrieve the screamer's suspicious pos time
                      float fNoisyAISuspTime = noisyAI.GetController ().GetLastSuspiciousPosTime ();

                      // if the last suspicious pos time of the noisy guy is less than one second, grab it to
                      // make you move directly there !
                      if (m_fLastImpulseTime - fNoisyAISuspTime < 1.0f) {

                        // init vector
                        Vector vNoisyAISuspPos = new Vector ();

                        // retrieve suspicious position to the current local storage
                        if (noisyAI.GetController ().GetLastSuspiciousPos (vNoisyAISuspPos)) {

                          SetLastSuspiciousPos (vNoisyAISuspPos);
                        }
                      } else {

                        // else the suspicious position is the place the thing screamed from
                        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                      }

                      // request only every 3 seconds
                      if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                        // we'll use this to mark when we last acknowledged the hint.
                        m_fLastHeardSthStrangeAcceptTime = GetTime ();

                        // raise only the lowest alarm level
                        if (GetAlarmLevel () == 0) {

                          NoiseIncreaseAlarmLevel (false);
                        }
                      }

                      // try accepting new noise
                      TryToAcceptNewNoise ();

                      return;
                    }

                    if (screamType == 10)
                    {

                      // Type 10 follows the same steps, but raises the alarm only from level 1,
                      // and the rise to high is allowed.
                      m_fLastImpulseTime = GetTime ();
                      SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                      // retrieve the screamer's suspicious pos time
                      float fNoisyAISuspTime = noisyAI.GetController ().GetLastSuspiciousPosTime ();

                      // take over the screamer's fresh suspicious position
                      if (m_fLastImpulseTime - fNoisyAISuspTime < 1.0f) {

                        Vector vNoisyAISuspPos = new Vector ();

                        if (noisyAI.GetController ().GetLastSuspiciousPos (vNoisyAISuspPos)) {

                          SetLastSuspiciousPos (vNoisyAISuspPos);
                        }
                      } else {

                        SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                      }

                      // request only every 3 seconds
                      if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                        m_fLastHeardSthStrangeAcceptTime = GetTime ();

                        // raise only from alarm level 1
                        if (GetAlarmLevel () == 1) {

                          NoiseIncreaseAlarmLevel (true);
                        }
                      }

                      // try accepting new noise
                      TryToAcceptNewNoise ();

                      return;
                    }
                  }
                }
              } else {

                // Screamer type 2, or noise type 6, is handled as a death: ReactOnDeath runs
                // without marking the killer recognized, followed by the common scream reaction.
                ReactOnDeath (actor, false);
                reactOnScream = true;
              }

              // react on the scream itself
              if (reactOnScream) {

                // The common scream reaction. The request and the new suspicious position follow
                // the 3-second scream window, while the alarm raise has its own 1-second throttle.
                m_fLastHeardScreamTime = GetTime ();
                m_fLastImpulseTime = m_fLastHeardScreamTime;
                if (TimePassed (m_fLastHeardScreamAcceptTime, 3.0f, GetTime ())) {

                  m_NoiseManager.Request (this, 12);
                  m_fLastHeardScreamAcceptTime = GetTime ();
                  SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());
                }
                NoiseIncreaseAlarmLevel (false);
                return;
              }
            }

            // check - if the noise is produced by an enemy
            boolean bMadeByEnemy = GetMesh ().IsEnemy (actor);

            // enemy steps
            if (bMadeByEnemy && nNoiseType == 1) {

              // Enemy steps try to raise a low alarm on every message, limited only by
              // NoiseIncreaseAlarmLevel's 1-second throttle; only the NoiseManager request waits 3
              // seconds.
              m_fLastHeardEnemyStepsTime = GetTime ();

              // set the global impulse time
              m_fLastImpulseTime = m_fLastHeardEnemyStepsTime;

              // set the time for any strange movement
              SetLastHeardSthStrangeTime (m_fLastHeardEnemyStepsTime);

              if (m_vLastHeardEnemyStepsPos == null) {

                m_vLastHeardEnemyStepsPos = new Vector ();
              }

              Noisy.GetPosition (m_vLastHeardEnemyStepsPos);
              SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

              NoiseIncreaseAlarmLevel (false);

              // request only every 3 seconds
              if (TimePassed (m_fLastHeardEnemyStepsAcceptTime, 3.0f, GetTime ())) {

                m_NoiseManager.Request (this, 14);
                m_fLastHeardEnemyStepsAcceptTime = GetTime ();
              }

              // return to prevent from further processing
              return;
            } else

            // enemy whip
            if (nNoiseType == 10 && bMadeByEnemy) {

              // add an impulse and set the supicious position to the noise maker
              m_fLastImpulseTime = GetTime ();
              // An enemy whip raises the alarm at most every 3 seconds through the whip variant,
              // which has no 1-second throttle. At high alarm the level stays 2, but SetAlarmLevel
              // stamps the high-alarm time again.
              SetLastHeardSthStrangeTime (m_fLastImpulseTime);
              SetLastSuspiciousPos (Noisy.GetPositionVectorVolatile ());

              // request only every 3 seconds
              if (TimePassed (m_fLastHeardSthStrangeAcceptTime, 3.0f, GetTime ())) {

                m_fLastHeardSthStrangeAcceptTime = GetTime ();
                NoiseIncreaseAlarmLevelWhip (true);
              }

              // try accepting
              TryToAcceptNewNoise ();

              // return when we're done
              return;
            } else

            // shot
            if (nNoiseType == 2) {

              // different logic : if the thing is made by enemy, get there, otherwise just take a notice it exists
              if (bMadeByEnemy) {

                // Enemy shot: all the strange-noise timers and the suspicious position move to the
                // shooter. Confusion ends only when the 3-second request window opens.
                m_fLastHeardEnemyShotTime = GetTime ();

                // set the global impulse time
                m_fLastImpulseTime = m_fLastHeardEnemyShotTime;

                // reset also the sth strange time
                SetLastHeardSthStrangeTime (m_fLastImpulseTime);

                // we also need to update the last enemy shot pos
                Noisy.GetPosition (m_vLastHeardEnemyShotPos);

                m_fLastEnemyShotDist = fNoiseLevel;

                // update the last suspicious position with the shot position
                SetLastSuspiciousPos (m_vLastHeardEnemyShotPos);

                // request only every 3 seconds
                if (TimePassed (m_fLastHeardEnemyShotAcceptTime, 3.0f, GetTime ())) {

                  // stop being confused
                  if (IsConfused ()) {
                    SetConfusionState (0);
                  }

                  m_NoiseManager.Request (this, 10);
                  m_fLastHeardEnemyShotAcceptTime = GetTime ();
                }

                // try accepting new noise
                TryToAcceptNewNoise ();

                // Meshes flagged for it jump straight to high alarm; others rise one level, with
                // high allowed.
                if (GetMesh ().bMaxAlarmLevelOnShot) {

                  NoiseSetMaxAlarmLevel ();
                } else {

                  NoiseIncreaseAlarmLevel (true);
                }

                // if we did detect enemy on noise, mark as discovered
                if (GetMesh ().DetectEnemyOnNoise ()) {

                  EnemyPresenceStated ();
                }
              } else {

                // A non-enemy shot records the shooter's position and, if the shooter is a NewAI
                // with an active enemy, that enemy's position. It sets the impulse time but not
                // the strange-noise time.
                m_fLastHeardFriendShotTime = GetTime ();
                Noisy.GetPosition (m_vLastHeardFriendShotPos);

                // mark with null the beast
                m_vLastFriendsTargetPos = null;

                // retrieve friend's enemy - if any
                if (Noisy instanceof NewAI) {

                  // retrieve Noisy enemy
                  LawmanActor osEnemy = ((NewAI) Noisy).GetController ().GetActiveEnemy ();

                  // if there is one, remember his position
                  if (osEnemy != null) {

                    // memory allocation if needed
                    if (m_vLastFriendsTargetPos == null) {

                      m_vLastFriendsTargetPos = new Vector ();
                    }

                    osEnemy.GetPosition (m_vLastFriendsTargetPos);
                  }
                }

                // also, this is a strange noise issue
                m_fLastImpulseTime = m_fLastHeardFriendShotTime;

                // request only every 3 seconds or so
                if (TimePassed (m_fLastHeardFriendShotAcceptTime, 3.0f, GetTime ())) {

                  m_NoiseManager.Request (this, 11);
                  m_fLastHeardFriendShotAcceptTime = GetTime ();
                }

                // try accepting new noise
                TryToAcceptNewNoise ();

                NoiseIncreaseAlarmLevel (true);
              }
            }
            else

            // dangerous objects
            if (nNoiseType == 5)
            {

              // dynamite only if it's made by an enemy and flies in the given height over us
              if (Noisy instanceof BulletDynamiteStick) {

                // A dynamite stick counts only if an enemy threw it and it is between 100 and 400
                // units above the AI: 250 passes, while 50 or 450 are ignored.
                float fGrenOverAI = Noisy.GetPositionVectorVolatile ().fY - GetMesh ().GetPositionVectorVolatile ().fY;
                if (bMadeByEnemy == false || fGrenOverAI > 400.0f || fGrenOverAI < 100.0f) {

                  return;
                }
              }

              // here too we must record an impulse
              m_fLastImpulseTime = GetTime ();
              m_fLastHeardDObjectTime = m_fLastImpulseTime;

              // A dangerous object also stamps the enemy steps time and position, so
              // JustHeardEnemySteps reports it too.
              m_fLastHeardEnemyStepsTime = m_fLastImpulseTime;
              if (m_vLastHeardEnemyStepsPos == null) {

                m_vLastHeardEnemyStepsPos = new Vector ();
              }

              Noisy.GetPosition (m_vLastHeardEnemyStepsPos);

              // try accepting new noise
              TryToAcceptNewNoise ();

              NoiseIncreaseAlarmLevel (true);

              // The impulse time serves as the current time here. The request and the stored
              // dangerous object follow the 3-second window.
              if (TimePassed (m_fLastHeardDangerousAcceptTime, 3.0f, m_fLastImpulseTime)) {

                m_NoiseManager.Request (this, 13);
                m_fLastHeardDangerousAcceptTime = m_fLastImpulseTime;

                m_LastDangerousObject = (LawmanActor)Noisy;
              }

              // try accepting new noise
              TryToAcceptNewNoise ();

              return;
            }
          }
        }

  void SetLastHeardSthStrangeTime (float fTime)
  {
    // At high alarm, strange noises leave the timestamp unchanged, so they do not hold off
    // TryToReduceAlarmLevel.
    if (GetAlarmLevel () != 2) {
      m_fLastHeardSthStrangeTime = fTime;
    }
  }

  void InitAlarmLevel (int iAL)
  {
    // Sets the level directly without SetAlarmLevel, so no change events, screams or SkyNet calls
    // happen. A non-zero level also counts as a manual override for 20 seconds, states enemy
    // presence without running the detection actions and sets the first weapon-in-hand flag.
    m_iCurrAlarmLevel = iAL;
    if (m_iCurrAlarmLevel != 0) {

      m_fLastAlarmLevelManualOverrideTime = m_fLastAlarmedTime = GetTime ();
      m_bEnemyPresenceStated = true;

      // take out your gun
      GetMesh ().m_aWeaponInHand [0] = true;
    } else {

      // put the weapons away
      NewAI  cMesh = GetMesh ();
      // Level 0 clears the presence flag and puts the weapons away.
      m_bEnemyPresenceStated = false;
      cMesh.PlaceWeapons ();
      cMesh.m_aWeaponInHand [0] = false;
    }

    // apply parameters
    ApplyParamsDependantOnAlarmLevel ();
  }

  // event method indicating a change in the objects the AI could be aware of
  public void ObjectsListMsg (ControlObject [] aObjs) {

    // RedistributeObjects is empty in this class.
    RedistributeObjects (aObjs);
  }

  // updates objects events
  public void UpdateObjectsInformation ()
  {

    // check for any objects dying
    CheckForAnyDying ();

    // recalculate enemies vector
    RecalculateEnemiesVector ();

    // check for events
    CheckObjectSenseEvent ();

    // check for presence in melee range
    UpdateEnemyInMeleeRangeInformation ();
  }

  void UpdateEnemyInMeleeRangeInformation ()
  {
    // set time
    float fTime = GetTime ();

    // if too much time happened
    if (fTime - m_fLastActiveEnemyInMeleeRangeCheckTime > m_fLastActiveEnemyInMeleeRangeInterval) {

      // At most every 0.5 seconds, the 3D distance to the active enemy is compared with the mesh's
      // melee range, and event 22 is requested only when the answer changes. With no active enemy
      // the flag is cleared without an event.
      boolean bOldVal = m_bActiveEnemyInMeleeRange;

      // reset timer
      m_fLastActiveEnemyInMeleeRangeCheckTime = fTime;

      // better have an enemy
      if (m_cActiveEnemy == null) {

        m_bActiveEnemyInMeleeRange = false;
      } else {

        // get mesh
        NewAI cMesh = GetMesh ();

        // 3D distance against the melee attack range
        m_bActiveEnemyInMeleeRange = (m_cActiveEnemy.GetPositionVectorVolatile ().
                                       Distance (cMesh.GetPositionVectorVolatile ()) <=
                                       cMesh.GetMeleeAttackRange ());

        // deliver event if the value has changed
        if (bOldVal != m_bActiveEnemyInMeleeRange) {

          RequestEvent (22);
        }
      }
    }
  }

  boolean IsActiveEnemyInMeleeRange ()
  {
    return m_bActiveEnemyInMeleeRange;
  }

  /**
   * A hit from an enemy marks the attacker recognized without any sight check and hands the damage
   * to GotShotFromEnemy, which raises the alarm to high.
   */
  public void PainMsg(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
					Vector vSpeed, int iMeshElementID, int nDamageType)
  {

    // load last pain request
    m_fLastDamageTaken = fDamage;

    // if we're dead, who cares !?
    if (IsDead ()) {

      // The damage is recorded before this check, so m_fLastDamageTaken also holds hits taken
      // while dead.
      return;
    }

    // Only LawmanActor attackers that the mesh treats as enemies are registered; other pain is
    // ignored here.
    if (Assassin instanceof LawmanActor == false) {
      return;
    }
    else {

      // cast assasin
      LawmanActor actor = (LawmanActor) Assassin;

      // if I'm his enemy
      if (m_MeshAI.IsEnemy (actor))
      {

        // we have to register the assassin
        EnemyInfo info = AddEnemy (actor);

        if (info == null) {

          return;
        }

        // mark the assassin as recognized
        MarkAsRecognized (info);

        // react on being shot
        GotShotFromEnemy (info, fDamage);
      }
    }
  }

  public void CollisionSneakingWithPlayer ()
  {
    // if we have no player, the guys should not recognize
    Being player = LawmanGame.GetActiveGameModule ().GetMainPlayer ();
    // The player comes from the active game module rather than from m_Player. Touching an enemy
    // player recognizes him at once.
    if (player == null) {

      return;
    }

    // if I'm his enemy
    if (m_MeshAI.IsEnemy (player))
    {

      // we have to register the player
      EnemyInfo info = AddEnemy (player);
      RecognizeEnemy (info);
    }
  }

  public void CollisionMsg(ControlObject obstacle, Vector point, Vector normal)
  {
  }

  // processing objects
  void RedistributeObjects (ControlObject [] aObjs) {
  }

  // utility function used to add enemy to the list
  EnemyInfo AddEnemy (LawmanActor actor)
  {
    // if there's no actor
    if (actor == null) {

      // there is no one to add
      return null;
    }

    // if the guy is not enemy, leave
    if (GetMesh ().IsEnemy (actor) == false) {

      // Null actors and actors the mesh does not treat as enemies give null, so callers check the
      // result.
      return null;
    }

    // retrieve information from the list
    EnemyInfo info = (EnemyInfo) m_aEnemies.get (actor);

    // element not added ???
    if (info == null) {

      // create new
      info = new EnemyInfo (actor);

      // and add to list
      m_aEnemies.put (actor, info);

      // also depending on the guy's nature, register a way to be recognized
      if (actor.m_bRecognizedAsPlayer) {

        // A new entry goes into one recognition list, chosen by m_bRecognizedAsPlayer at creation.
        // Later calls return the existing entry without touching the lists.
        m_RecognitionListPlayer.add (actor);
      } else {

        m_RecognitionListNonPlayer.add (actor);
      }
    }

    // return info
    return info;
  }

  EnemyInfo AddEnemy (LawmanActor actor, boolean bEditorEnemy)
  {
    EnemyInfo info = AddEnemy (actor);

    if (info != null) {

      // This overload overwrites the editor flag on every call, so passing false turns an existing
      // editor enemy into a normal one. The plain AddEnemy leaves the flag unchanged.
      info.m_bEditorEnemy = bEditorEnemy;
    }

    return info;
  }

  void MarkAsRecognized (EnemyInfo info)
  {
    // Recognition also stops any running recognition timer and drops the suspect reference if it
    // pointed to this enemy.
    info.m_bRecognized = true;

    // tell recognition stopped
    RecognitionStopped (info);

    // set as not a suspect
    if (info == m_cSuspectInfo) {

      m_cSuspectInfo = null;
    }
  }

	

	//------------- EVENTS			
	


    //------------------------------------


	private static final Vector sm_vrLookDir = new Vector();

    //-------------------------------------------------------------
	//	ALARM STATES
	//-------------------------------------------------------------
    
	// constants for alarm changes (player seen ONLY)
	// values to increase or decrease alarm level
	static int _INCREASE_ALARM_LEVEL = 1;
	/**
	 * ChangeAlarmLevel uses _MAX_ALARM_LEVEL as an increment, so adding 2 and clamping reaches 2
	 * from any level.
	 */
	static int _MAX_ALARM_LEVEL = 2;

	void RecognizeEnemy(EnemyInfo info)
	{
		MarkAsRecognized(info);
		
		// The last known position is refreshed only while the enemy is active on the module.
		if(info.m_Reference.IsActiveOnModule())
		{
			info.m_fLastKnownPosTime = GetTime();
			info.m_Reference.GetPosition(info.m_vLastKnownPos);
		}		
	}

	void RemoveEnemy(LawmanActor actor)
	{
		m_aEnemies.remove(actor);        
		// The actor is looked up in the player list first and removed from whichever list holds
		// it.
		int iInd = m_RecognitionListPlayer.indexOf(actor);
		if(iInd != -1)
		{			
			m_RecognitionListPlayer.remove(iInd);			 
		} else {
			iInd = m_RecognitionListNonPlayer.indexOf(actor);
			
			if(iInd != -1)
			{		
				m_RecognitionListNonPlayer.remove(iInd);			 
			}	
		}
	}

	void RemoveAllEditorEnemies(boolean bReallyRemove)
	{
		// With bReallyRemove, editor enemies are deleted; without it, only their editor flag is
		// cleared and they stay as normal enemies.
		Set enemiesSet = m_aEnemies.keySet();
		// iterate over a copy, because removing enemies changes the map
		Iterator enemiesIter = new ArrayList(enemiesSet).iterator();
		
		while ( enemiesIter.hasNext() )					
		{
			LawmanActor enemy = (LawmanActor)enemiesIter.next();
			
			EnemyInfo info = GetEnemy(enemy);
			
			if(info != null && info.m_bEditorEnemy) {
				if(bReallyRemove) {
					RemoveEnemy(enemy);				
				} else {					
					info.m_bEditorEnemy = false;
				}
			}
		}				
	}
	
	EnemyInfo GetEnemy(LawmanActor actor)
	{
		EnemyInfo info = (EnemyInfo)m_aEnemies.get(actor);				
		return info;
	}
	
	
	// adds the object to the enemies list unless it is a friend or neutral - then it goes to the allies list
	void AddToProperList(LawmanActor actor, float fTime)
	{
		// Actors that are neither friend nor neutral go to AddEnemy, which still checks IsEnemy,
		// and leave the allies map. Friends and neutrals get a FriendInfo once and are removed
		// from the enemies.
		if(!m_MeshAI.IsFriend(actor) && !m_MeshAI.IsNeutral(actor))
		{        
			AddEnemy(actor);        
			m_aAllies.remove(actor);        
		}
		else
		{        
			FriendInfo info = (FriendInfo)m_aAllies.get(actor);    
			if(info == null)
			{            
				info = new FriendInfo(actor);            	            
				m_aAllies.put(actor, info);        
			}        
			RemoveEnemy(actor);        
		}  				
	}
	
	
	//-------------------------------------------
	/// Makes npc enemy to be recognized. 
	/// tries to recognize the enemy to wake up
	/// if it's spotted (trace check)
	/// sets the state of the enemy - hostile or not
	/// remember the time it took place
	//-------------------------------------------
	
	public void UpdateNpcEnemiesRecognition()
	{
		UpdateEnemiesRecognition(m_NonPlayerListInfo, false);		
	}

	public void UpdatePlayerEnemiesRecognition()
	{
		UpdateEnemiesRecognition(m_PlayerListInfo, true);
	}	
	
	public void UpdatePlayerEnemiesRecognitionInLightning()
	{
		// Runs every 0.1 seconds but scans only while a lightning flash is active, which adds
		// player recognition during flashes on top of the regular timer.
		boolean bLightning = ((LawmanModule)GetModule()).IsLightningFlashActive();

		// run recognition only if there is a flash
		if(!bLightning)			
			return;
		
		UpdatePlayerEnemiesRecognition();
	}
	
	/**
	 * One scan step over a recognition list, resumed at the saved cursor and going round once at
	 * most. Enemies that are dead, inactive or traced within the trace interval are skipped, and
	 * recognized ones just have their recognition timer stopped. The first eligible unrecognized
	 * enemy is examined and ends the step, so each call recognizes at most one enemy. The player
	 * goes through timed recognition; other enemies are recognized at once when CanRecognize
	 * holds.
	 */
	void UpdateEnemiesRecognition(RecognitionListInfo listInfo, boolean bPlayer)
	{
		GameObject.ProfileBegin(NewAI.PROFILE_Recognition);
		
		ObjectsSense senseObjects = m_ObjectsSense;
		if(senseObjects == null)
			return;
				
		int iListSize = listInfo.m_List.size(); 
		if(iListSize == 0) return;
	
		float fTime = GetTime();
		float fTimeBtwTraceCheck;
		if(bPlayer)
			fTimeBtwTraceCheck = GetTimeBtwTraceCheckPlayer();
		else
			fTimeBtwTraceCheck = GetTimeBtwTraceCheck();
		
		// check if list index is still valid
		if (listInfo.m_iListNdx >= iListSize)        
			listInfo.m_iListNdx = 0;
		
		// If the list shrank, the cursor was wrapped to 0 above. The loop stops when the cursor
		// comes back to this index.
		int iLastNdx = listInfo.m_iListNdx;
		
		do {
			EnemyInfo info = GetEnemy((LawmanActor)listInfo.m_List.get(listInfo.m_iListNdx));
			
			// Ignore dead objects. Process enemy only if it hasn't been traced recently.
			if(!info.m_Reference.bDead && info.m_Reference.IsActiveOnModule() && (fTime - info.m_fLastTraceTimeCheck) > fTimeBtwTraceCheck)
			{
				// If the enemy hasn't been recognized.
				if (!info.m_bRecognized)
				{
					// set if enemy has been recognized based on various factors
					boolean bRecognized = false;										  									
				   
					// Active recognition is used only against the player.
					// We should reflect on the change of player's body shape, or lighting conditions.
					if(info.m_Reference == m_Player)
					{
						// Timed recognition of the player happens only while CanRecognize sees
						// him.
						if (CanRecognize(info, senseObjects._AI_SIGHT_RANGE))
						{
							// The player becomes the suspect while he is seen, which keeps
							// IsSuspectValid true.
							m_cSuspectInfo = info;										
							
							// Check the amount of time which has passed from the moment  
							// we have noticed the player ( if recognition has already started ).
							
							ArmedPlayerBeing player = (ArmedPlayerBeing)m_Player;
							
							// Base recognition time, taken from the player and depending on
							// whether he leans and on the current alarm level.
							float fRecognitionTime = 0.0f;
							
							if(player.IsLeaning())  
							{
								fRecognitionTime = player.GetTimeToRecognizeByAILeaning(GetAlarmLevel());							
							}
							else {
								fRecognitionTime = player.GetTimeToRecognizeByAI(GetAlarmLevel());
							}

							float fDistToPlayer = info.m_Reference.GetDistanceTo(GetMesh());
							
							boolean bImmediateRecognition = false;
							if(fDistToPlayer > senseObjects._AI_RECOGNIZE_RANGE)
							{
								// Beyond the recognize range the time is scaled by 1 to 3. A
								// fraction of 0.5 between the recognize and maximum ranges doubles
								// it, so 1.5 seconds become 3.
								float fRecognitionMult = Tools.InterpLinear(senseObjects._AI_RECOGNIZE_RANGE, senseObjects._AI_MAX_RECOGNIZE_RANGE, fDistToPlayer); 
								
								fRecognitionMult = 1.0f + 2.0f*fRecognitionMult;	// from 1 to 3						
																						
								fRecognitionTime *= fRecognitionMult;																							
							}
							else
							{
								// Within range, a sneaking AI recognizes at once only if the
								// player's shadow visibility exceeds 0.3 and he is closer than the
								// range scaled by that visibility; with a scale of 0.5, a
								// 1000-unit range becomes 500. A non-sneaking AI recognizes at
								// once anywhere within range.
								if(IsAISetForSneaking())
								{
									float fShadowVis = player.GetShadowVisibility();
									
									if(fShadowVis > _MIN_SHADOW_TO_RECOGNIZE)
									{
										float fRecognizeDist = senseObjects._AI_RECOGNIZE_RANGE;
										
										fRecognizeDist *= Tools.InterpLinear(_MIN_SHADOW_TO_RECOGNIZE, 1.0f, fShadowVis);
										
										if(fDistToPlayer < fRecognizeDist)
										{
											// immidiate recognition
											bImmediateRecognition = true;
										}
									}
								}
								else
								{
									// immeadiate recognition if not in sneaking mode but in viewcone and inside recognition range 
									// -	we don't use shadows here
									bImmediateRecognition = true;
								}
							}
							
							// if recognition has already started
							if (info.m_fRecognitionStartTime > 0)
							{
								// update last suspicious position (used later to check the object if there were no other reactions 
								// to the suspicion)
								SetLastSuspiciousPos(info.m_Reference.GetPositionVectorVolatile());
								
								// check if time has passed for recognizing the player
								if(bImmediateRecognition)
								{
									// A start time above 0 means recognition is running; the first
									// sighting only starts it, and decisions come on later scans.
									// Immediate recognition adds 2 to the alarm.
									// TryToSetPlayerAsActiveEnemy runs before the alarm changes,
									// so it sees the old level and does nothing from level 0.
									TryToSetPlayerAsActiveEnemy(info);
									
									// increase alertness
									ChangeAlarmLevel(_MAX_ALARM_LEVEL);
									
									NotifyPlayerAlarmLevelChangedSight();									
									
									// request Event
									CallMethodIn("CallRequestEvent", 0.0f);
									
									RecognitionStopped(info);
									
									bRecognized = true;
								}
								else if(TimePassedOrEqual(info.m_fRecognitionStartTime, fRecognitionTime, fTime))
								{							
									// Once the recognition time has passed, the alarm rises by one
									// and the timer stops. The player counts as recognized only
									// when the level has reached 2, so from level 0 this takes two
									// full recognition periods, because the next sighting restarts
									// the timer.
									TryToSetPlayerAsActiveEnemy(info);															
									
									// increase alertness
									ChangeAlarmLevel(_INCREASE_ALARM_LEVEL);
									
									NotifyPlayerAlarmLevelChangedSight();
									
									// request Event
									CallMethodIn("CallRequestEvent", 0.0f);							
									
									RecognitionStopped(info);
									
									if(GetAlarmLevel() == 2) // if max level was found
										bRecognized = true;
								}
							}
							else // start recognition 
							{
								RecognitionStarted(info);														
							}
						} else {
					    	// lost the player by vision
					    	if(info.m_fRecognitionStartTime > 0)
					    	{
					    		// player only recognition can be lost here
					    		RecognitionStopped(info);
					    		
								// Losing sight stops the timer and records the loss time for the
								// stop-observing notice below.
								m_fRecognitionPlayerLostTime = fTime;	
								
								// request Event
								CallMethodIn("CallRequestEvent", 0.0f);
					    	}
						}
					}
					else
						// other enemy - check recognition immediately
						if (CanRecognize(info, senseObjects._AI_SIGHT_RANGE))								
						{
							// Non-player enemies have no timer; passing CanRecognize recognizes
							// them at once.
							bRecognized = true;
						}
					
					if (bRecognized)
					{
						// mark that player has been recognized
						MarkAsRecognized(info);
										
						// Remember the current time (enemy spotted).
						m_fLastEnemySpottedTime = fTime;
						
						// A new recognition stamps the spotted time that JustSpottedEnemyOnce
						// reads, and states enemy presence.
						EnemyPresenceStated();
					}
					
					// go to next enemy and stop for this update
					listInfo.m_iListNdx++;
					// Advances past the examined enemy and ends this scan step.
					break;
				}
				
				// already recognized - no recognition in progress
				RecognitionStopped(info);
			}
			
			listInfo.m_iListNdx++; // skip to next one
	
			// check if list index is still valid
			if (listInfo.m_iListNdx >= iListSize)        
				listInfo.m_iListNdx = 0;
			
		} while (listInfo.m_iListNdx != iLastNdx);
		
		// More than 3 seconds after the player was lost, with the alarm at 0, notice 114 goes to
		// the current task once. Any raised alarm cancels the pending loss.
		if(bPlayer && m_fRecognitionPlayerLostTime != -100.0f)
		{
			// try to stop observing the player (check if any AI still sees him)						
			if(GetAlarmLevel() == 0) // no other enemy has current sight-confirmed recognition of levels ( 1 or 2 )
			{                   	      
				if(TimePassed(m_fRecognitionPlayerLostTime, _TIME_TO_STOP_OBSERVING_PLAYER, fTime))
				{
					// Stopped to see the player.
					Notify(114);
					m_fRecognitionPlayerLostTime = -100.0f;
				}
			}
			else
			{
				// alarm raised - cancel lost time
				m_fRecognitionPlayerLostTime = -100.0f;							
			}
		}				
					
		// track the object if seen
		UpdateHeadTracking();
		
		ProfileEnd(NewAI.PROFILE_Recognition);				
	}
	
	void TryToSetPlayerAsActiveEnemy(EnemyInfo info)
	{
		// Gives up when alarm changes are blocked, the alarm is still 0, or the AI is not set for
		// sneaking. Otherwise the player is marked recognized, priorities are recomputed and
		// CheckEnemiesEvent may make him the active enemy.
		if(GetMesh().bBlockAlarmLevelChange)
			return;
		
		if(GetAlarmLevel() < 1) // we need alarm 
			return;

		// if we are not sneaking the player anymore - return
		if(!IsAISetForSneaking())
			return;
				
		MarkAsRecognized(info);

		// Remember the current time (enemy spotted).
		m_fLastEnemySpottedTime = GetTime();
		
		// need to change the vector to store him as highest priority				
		RecalculateEnemiesVector();
		
		// PLAYER ENEMY SPOTTED
		CheckEnemiesEvent();
	}	
	
	//-------------------------------------------------------------
	//	UpdateRandomSpeech
	/**	Tries to randomly play speech creature feedback sounds in relaxed state. 
	 ** The time for the next speech is the creature's minimal time plus a random addition.   	 	 
	 */
	//-------------------------------------------------------------
	public void UpdateRandomSpeech()
	{
		// Called every second. Meshes without a positive minimum interval never speak idly, and
		// only sneaking AIs speak at all.
		if(GetMesh().fMinTimeBtwIdleSpeech <= 0)
			return; // no min time - means no Idle speech for this npc
		
		// if we are not sneaking the player anymore - return
		if(!IsAISetForSneaking())
			return;
		
		float fTime = GetTime();
		
		// While unscheduled or alerted, the next speech time is pushed forward on every call. Idle
		// speech therefore comes at least the minimum interval plus a random addition after the
		// last alerted call; a 20-second minimum means at least 20 seconds.
		if(m_fNextIdleSpeechTime == -1.0f || GetAlarmLevel() > 0) // if not initialized or alerted 		
		{
			// create the next time we can speak
			m_fNextIdleSpeechTime = fTime + GetMesh().fMinTimeBtwIdleSpeech + Game.RandomFloat(NewAI.fRandomAddTimeBtwIdleSpeech);
		}
		else
		{
			if(fTime > m_fNextIdleSpeechTime) {
				// The next time is rescheduled before the playing-speech check, so an AI that is
				// already speaking skips this turn rather than retrying the next second.
				m_fNextIdleSpeechTime = fTime + GetMesh().fMinTimeBtwIdleSpeech + Game.RandomFloat(NewAI.fRandomAddTimeBtwIdleSpeech); 

				// check if can speak
				if(GetMesh().IsPlayingSpeech())
					return;
				
				// play idle speech
				GetMesh().Scream(16);
			}
		}		
	}	
	

	protected void RecognitionStarted(EnemyInfo info)
	{				
		// Accepts null because ActionSetAlarmLevel may pass a missing entry; the lost-time
		// sentinel is cleared in any case.
		if(info != null)
		{
			info.m_fRecognitionStartTime = GetTime();
			info.m_fRecognitionStopTime = -1.0f;
		}
		
		m_fRecognitionPlayerLostTime = -100.0f;
	}
	
	protected void RecognitionStopped(EnemyInfo info)
	{
		// A start of -1 marks recognition as not running, and the stop time lets IsSuspectValid
		// keep the suspect for 3 more seconds.
		info.m_fRecognitionStartTime = -1.0f;
		info.m_fRecognitionStopTime = GetTime();		
	}

	public void HeadTrackPlayer()
	{
		// Scheduled by UpdateHeadTracking after the player's head-track delay; tracks whatever
		// target is stored at that moment.
		HeadTrackSuspiciousObject(m_TempHeadTrackTarget);																														
	}	

	protected void HeadTrackSuspiciousObject(LawmanActor actor)
	{
		// head track the object in registered enemies list
		m_MeshAI.HeadTrackStart(actor);
	}	

	protected void HeadTrackSuspiciousPoint(Vector vTarget)
	{
		// head track the point
		m_MeshAI.HeadTrackStart(vTarget);
	}

	protected void HeadClearSuspiciousObject()
	{
		// clear the tracked actor
		m_MeshAI.ClearTrackingActor();
	}
	
	public void HeadStopTracking()
	{
		// Also scheduled to end timed tracking. Clearing the low-alarm flag lets
		// UpdateHeadTracking stop any later tracking at level 0.
		m_bHeadTrackingInLowAlarmState = false;
		m_MeshAI.HeadTrackStop();		
	}
	
	protected boolean IsHeadTracking()
	{
		return m_MeshAI.IsHeadTracking();
	}

	protected boolean IsHeadTrackingActor()
	{
		return m_MeshAI.IsHeadTrackingActor();
	}
	
	static float _SUSPICIOUS_POS_HEAD_TRACKING_TIME = 8.0f;
	
	/**
	 * True while tracking that UpdateHeadTracking started at low alarm is running; tracking at
	 * level 0 without this flag is stopped.
	 */
	boolean m_bHeadTrackingInLowAlarmState = false;
	
	private static final Vector sm_vrLastPos = new Vector();
	
	/**
	 * A shadow visibility at or below this value hides the player from recognition and head
	 * tracking.
	 */
	static final float _MIN_SHADOW_TO_RECOGNIZE = 0.3f;
	
	/**
	 * When not tracking, an AI set for sneaking the player schedules delayed tracking of a
	 * visible, bright enough player below high alarm, or else, at medium alarm, tracks a
	 * suspicious point under 8 seconds old. When tracking, it stops at high alarm, when the player
	 * sinks into shadow, or at level 0 for tracking it did not start.
	 */
	protected void UpdateHeadTracking()
	{		
		// Avoid head track of the player and instead track suspicious position if close enough.
		// If player was recognized, but alert level is less than possible, head track the player anyways.
		if(!IsHeadTracking() && m_MeshAI.bAIForSneakingPlayer)
		{
			// enemy was visible recently
			EnemyInfo playerInfo = GetEnemy(m_Player);
			if(playerInfo != null)
			{
				// if enemy visible than measure it's shadow shiness
				if(playerInfo.m_bTraceVisible)
				{
					float fShadowVisibility = ((PlayerBeing)m_Player).GetShadowVisibility();
					
					// if high level enough and true level not changed by alarm -> can head track
					if(fShadowVisibility > _MIN_SHADOW_TO_RECOGNIZE && GetAlarmLevel() != 2 && m_TempHeadTrackTarget == null)										
					{
						float fTimeToStartTracking = ((ArmedPlayerBeing)m_Player).GetTimeToHeadTrackPlayer();
						
						// Track the player ( if visible and available ) or nearby suspicious object.
						m_TempHeadTrackTarget = m_Player;
						
						// Rescheduling replaces any older pending start. With a 1.5-second delay,
						// tracking begins after 1.5 seconds and ends after 9.5 seconds.
						DisableCallMethod("HeadTrackPlayer"); // remove old call
						m_bHeadTrackingInLowAlarmState = true;
						
						CallMethodIn("HeadTrackPlayer", fTimeToStartTracking);															
						CallMethodIn("HeadStopTracking", fTimeToStartTracking + _SUSPICIOUS_POS_HEAD_TRACKING_TIME);
					}
				}						
			}
			// if not already tracking actor - enable tracking suspicious pos if in reasonable alert state and has suspicious pos for the player
			if(!IsHeadTrackingActor() && m_TempHeadTrackTarget == null && GetAlarmLevel() == 1 && GetLastSuspiciousPos(sm_vrLastPos) && GetTime() - GetLastSuspiciousPosTime() < _SUSPICIOUS_POS_HEAD_TRACKING_TIME)
			{									
				HeadTrackSuspiciousPoint(sm_vrLastPos);
				
				// The stop call for the point is rescheduled 8 seconds ahead.
				DisableCallMethod("HeadStopTracking");
				m_bHeadTrackingInLowAlarmState = true;
				CallMethodIn("HeadStopTracking", _SUSPICIOUS_POS_HEAD_TRACKING_TIME); 
			}			
		}
		else
		{
			// remove temp, because this might have changed
			m_TempHeadTrackTarget = null;				
						
			// if entered high alert state during active head track -> stop tracking
			if(GetAlarmLevel() == 2)
			{
				HeadStopTracking(); 
			}
        
			// If enemy is hidden, stop trying to track his/her head.						
			if(m_MeshAI.bAIForSneakingPlayer)
			{
				// check if enemy is in shadows enough - stop head track in that case
	            float fShadowVisibility = ((PlayerBeing)m_Player).GetShadowVisibility();

	            // if visibility is bad enough no head tracking anymore
	            if(fShadowVisibility <= _MIN_SHADOW_TO_RECOGNIZE)
				{
	                HeadStopTracking();
				}
			} 
			
			// stop tracking if not in low alarm state (left by some other part of AI code)
			if(GetAlarmLevel() == 0 && !m_bHeadTrackingInLowAlarmState) {
				HeadStopTracking();			
			}
		}			
	}
	
	//--------------------------------------------------------------------------------------
	/// Returns true, if recognition of a suspect object is in progress or was stopped
	/// less than 3 seconds ago.
	//--------------------------------------------------------------------------------------	

	boolean IsSuspectValid()
	{		
		// Valid while recognition runs, or for 3 seconds after it stopped: stopped at 40, it is
		// still valid at 42.5 and no longer at 43.1.
		boolean bSuspectValid = m_cSuspectInfo != null && (m_cSuspectInfo.m_fRecognitionStartTime > 0 || (m_cSuspectInfo.m_fRecognitionStopTime > 0 && !TimePassed(m_cSuspectInfo.m_fRecognitionStopTime, 3.0f, GetTime())));
	    return bSuspectValid;
	}		
	
	protected float CalcVisibilityRangeForObject(float fBaseSightRange, LawmanActor cTarget)
	{
	    // minimal distance from both distances

		LawmanModuleSingle module = (LawmanModuleSingle)GetModule();
	    // The range is the smaller of the level's cap and the target's cap, each being the base
	    // range times a factor, limited by a threshold. Base 3000, a level factor of 0.5 and
	    // threshold 2000 give 1500; a target factor of 1 and threshold 1200 give 1200; the result
	    // is 1200.
	    float fMaxDistanceLvl = Math.min(fBaseSightRange * module.GetVisibilityRangeFactor(), module.GetVisibilityRangeThreshold()); 
	    float fMaxDistanceTgt = Math.min(fBaseSightRange * cTarget.GetVisibilityRangeFactor(GetMesh()), cTarget.GetVisibilityRangeThreshold(GetMesh()));
	    	    
	    float fMaxDistance = Math.min(fMaxDistanceLvl, fMaxDistanceTgt);
	    
	    return fMaxDistance;
	}

	/// Returns true if we should spot this enemy by sight.
	boolean CanRecognize(EnemyInfo info, float fRecognitionDistance)
	{
		// Recognized enemies pass at once. Others must be within the visibility range, in the view
		// cone and reachable by a recognition trace, checked in that order so the trace runs last.
		if(info.m_bRecognized)
		{
			return true;
		}
		
		LawmanActor target = info.m_Reference;
		
	    // DISTANCE & ANGLE CHECKS
	    float fDistance2 = m_MeshAI.GetDistance2To(target);
	    
	    // distance based methods check
	    float fVisRange = CalcVisibilityRangeForObject(fRecognitionDistance, target);
	    // Squared distances are compared, which avoids a square root.
	    if (fDistance2 < fVisRange*fVisRange)
	    {
	    	// check if enemy in cone
	    	if(EnemyInCone(info))
	    	{
	    		// check if trace check succeeds as well
	    		if(EnemyCanBeTracedToRecognize(info))
	    		{
					return true;    			
	    		}
	    	}
	    }
	        
	    return false;           
	}
	
	//---------------------------------------------------------------
	//	CheckForAnyDying 
	//---------------------------------------------------------------
	/** Checks once a second whether the body of a dead ally is in sight
	 ** and raises the alarm if it is.
	 */
	//---------------------------------------------------------------			
	void CheckForAnyDying()
	{
	    // Once per second, every dead friend not yet spotted that is active, within the dead-body
	    // spot range and inside the sight cone gets a trace, at most once per second per body. A
	    // clear trace records the sighting, keeps the nearest seen body, raises the alarm to 2 and
	    // reacts to the death.
	    ObjectsSense senseObjects = m_ObjectsSense;
		if(senseObjects == null)
			return;		
		
		float fTime = GetTime();
		if(!TimePassed(m_fLastDyingCheckTime, 1.0f, fTime))
			return;

		m_fLastDyingCheckTime = fTime;

		m_aAlliesList.clear();
		m_aAlliesList.addAll(m_aAllies.values());
		
		for(int i=0; i<m_aAlliesList.size(); i++)
		{	        			
			FriendInfo friendInfo = (FriendInfo)m_aAlliesList.get(i);
	        	            
			// objects not present and active are not noted here
			if (!friendInfo.m_Reference.IsActiveOnModule()) continue;            	            

			// ignore live objects
			if (friendInfo.m_Reference.bDead && !friendInfo.WasBodySpotted())
	        {
                Vector vFriendPos = friendInfo.m_Reference.GetPositionVectorVolatile();
                Vector vThisPos = m_MeshAI.GetPositionVectorVolatile();
                
                // asses distance to the body
                if (vFriendPos.Distance2(vThisPos) > senseObjects._AI_DEAD_BODY_SPOT_RANGE2)
                	continue;
                                                                                	                	                                                                                               
                // if body not in our field of view skip deeper analysys/
                vFriendPos.Sub(vThisPos);
                vFriendPos.Normalize();                
                GetMesh().GetLookDir(sm_vrLookDir);

                // if AI look direction is not in the same or close to same angle (not looking at this direction), ignore the object
                if(sm_vrLookDir.Dot(vFriendPos) < senseObjects._AI_SIGHT_ANGLE_COS)                
            		continue;
	                
                // objects each spot are only investigated for body trace once a second
                if(!TimePassed(friendInfo.m_fLastDeadBodyTraceTimeCheck, 1.0f, fTime))
                	continue;
                
                friendInfo.m_fLastDeadBodyTraceTimeCheck = fTime;
                
                // The trace runs from the body's look-at point to this AI's look-from point.
                friendInfo.m_Reference.GetPointToLookAt(0, sm_vrPointLookAt);
                GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
	        	
	        	// try to check if body is visible for an examination
	            if (AICheckTraceAbsoluteVehicleCheck(friendInfo.m_Reference, sm_vrPointLookAt, sm_vrLookFromPoint))
	            {
	                // remember if body was seen
	                friendInfo.m_fDeadBodySeeTime = fTime;
	 
	                // The nearest seen body replaces the stored one only when both are active on
	                // the module.
	                if(m_LastBodySpotted == null)
	                {
	                    m_LastBodySpotted = friendInfo.m_Reference;
	                }
	                else
	                	if (m_LastBodySpotted.IsActiveOnModule() && friendInfo.m_Reference.IsActiveOnModule() && GetMesh().GetDistance2To(m_LastBodySpotted) > GetMesh().GetDistance2To(friendInfo.m_Reference))
	                {
	                    m_LastBodySpotted = friendInfo.m_Reference;
	                }

	                // raise level of alarm then        
	                if(GetAlarmLevel() < 2)             
	                	SetAlarmLevel(2);			 			

                    // Passing false registers the killer as an enemy without recognizing him.
                    ReactOnDeath(friendInfo.m_Reference, false);
                    
                    EnemyPresenceStated();
	            }
	        }
		}
	}
	
	/**
	 * A death counts as a heard scream and as an impulse. If the dead one is a NewAI killed by an
	 * enemy, the killer is registered; with bDestroyEnemy and an active killer, he is also
	 * recognized and his position becomes the last known one. Both calls in this class pass false.
	 */
	public void ReactOnDeath(LawmanActor body, boolean bDestroyEnemy)
	{
		// heard a deadth scream        
        m_fLastHeardScreamTime = GetTime();
        m_fLastImpulseTime = m_fLastHeardScreamTime;
        // Recorded for GetLastDyingScreamPos and GetLastDyingAISpotted.
        m_LastDyingAISpotted = body;
		
       	if(m_LastDyingAISpotted instanceof NewAI)
    	{
			NewAI killed = (NewAI)m_LastDyingAISpotted;
			
			// the killer is our enemy -> could add him as threat
			if(killed.m_Killer != null)
			{
				if(GetMesh().IsEnemy(killed.m_Killer))
				{
					EnemyInfo info = AddEnemy(killed.m_Killer);
					if(info != null)
					{
						if(killed.m_Killer.IsActiveOnModule() && bDestroyEnemy) {
							MarkAsRecognized(info);
							info.m_Reference.GetPosition(info.m_vLastKnownPos);
							info.m_fLastKnownPosTime = m_fLastHeardScreamTime;                                               
						}
					}
				}
			}			            
    	}
	}
	
	
	/**
	 * Recalculates the vector that contains all enemies, sorted by priority.
	 */
	
	void RecalculateEnemiesVector()
	{
		// clear list
		m_aPriorityEnemies.clear();
		
		// Copy, then score, then sort: priorities must be fresh before Collections.sort orders the
		// entries by EnemyInfo's natural ordering.
		m_aPriorityEnemies.addAll(m_aEnemies.values());

		// recalculate priorities
		RecalcEnemiesPriority();
		
		// sort the list using sort function
		Collections.sort(m_aPriorityEnemies);
	}	

	
	/**
	 * Every entry starts at 0, and inactive, non-enemy or dead ones stay there. Editor enemies get
	 * +10 and a fresh position on each pass, while other unrecognized enemies stay at 0. The rest
	 * add the low health, active enemy, closeness, visibility, sharp angle, importance and damage
	 * terms. An enemy unseen for longer than the fight calm-down time is forgotten, unless the
	 * mesh recognizes the player on start.
	 */
	void RecalcEnemiesPriority()
	{
        float	fTime = GetTime() ;
		
		EnemyInfo	cInfo = null;
		
		for(int i=0;i<m_aPriorityEnemies.size();i++){
            cInfo = (EnemyInfo)m_aPriorityEnemies.get(i) ;

            cInfo.m_fPriority = 0.0f ;
			
            if(!cInfo.m_Reference.IsActiveOnModule() || !GetMesh().IsEnemy(cInfo.m_Reference) || cInfo.m_Reference.bDead) continue ;
			
			if(IsEditorEnemy(cInfo)){
				cInfo.m_fPriority += _EDITOR_ENEMY_WEIGHT;
				cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);
				cInfo.m_fLastKnownPosTime = fTime;
			}else 
				if(!cInfo.m_bRecognized)
					continue;
			
			
			//low health
            if(cInfo.m_Reference.fHealth < cInfo.m_Reference.fMaxHealth * _LOW_HEALTH_COEFF)
				cInfo.m_fPriority += _LOW_HEALTH_WEIGHT;
			
			//active enemy	
            if(cInfo.m_Reference == m_cActiveEnemy)
				cInfo.m_fPriority += _ACTIVE_ENEMY_WEIGHT;
			
			ObjectsSense senseObjects = m_ObjectsSense;
			if(senseObjects != null)
			{
			    //distance
                float fDist = cInfo.m_Reference.GetDistanceTo(m_MeshAI) ;
				// The distance term falls linearly from 5 at distance 0 to 0 at sight range and
				// beyond; at a quarter of sight range it is 3.75.
				float fDistanceCoeff = fDist/senseObjects._AI_SIGHT_RANGE;
				if(fDistanceCoeff < 0)
					fDistanceCoeff = 0;
				if(fDistanceCoeff >1)
					fDistanceCoeff = 1;
				
                cInfo.m_fPriority += (1-fDistanceCoeff) * _DISTANCE_WEIGHT ;
				
				//visible !!!
                if(cInfo.m_Reference == GetActiveEnemy())
				{
                    // The active enemy counts as visible on a clear trace alone; other enemies
                    // also need to be in the view cone, through EnemyReallyVisible.
                    if(EnemyCanBeTraced(cInfo))
					{
                        if(EnemyInCone(cInfo)) {
							EnemyPresenceStated();
						}	
						
                        cInfo.m_fPriority += _VISIBILITY_WEIGHT ;
                        cInfo.m_fLastKnownPosTime = fTime;
                        cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);
					}
				}
				else
				{
                    if(EnemyReallyVisible(cInfo,fTime)){
                        cInfo.m_fPriority += _VISIBILITY_WEIGHT ;
                        EnemyPresenceStated();
					}
				}
			
                // Forgetting: at difficulty level 2, an enemy whose last known position is more
                // than 14 seconds old drops to priority 0 and becomes unrecognized.
                if(TimePassed(cInfo.m_fLastKnownPosTime,GetTimeToCalmDownAfterEnemyLostFight(),fTime))
				{
					if(!GetMesh().bRecognizePlayerOnStart){
						cInfo.m_fPriority = 0;
						cInfo.m_bRecognized = false;
						continue;
					}
				}
			}
			
            if(cInfo.m_fLastAngleCos > _SHARP_ANGLE_TO_TARGET_COS)
                cInfo.m_fPriority += _SHARP_ANGLE_TO_TARGET_WEIGHT ;
			
			//target importance	
            cInfo.m_fPriority +=  m_MeshAI.fTargetImportance / LawmanActor.fMaxTargetImportance * _TARGET_IMPORTANCE_WEIGHT ;
		
            // Damage taken from this enemy, as a share of the AI's maximum health, times 2: 20
            // damage out of 100 adds 0.4.
            cInfo.m_fPriority += (cInfo.m_fDamageFromThis/GetMaxHealth()) * _ENEMY_ATTACK_WEIGHT ; 
		}
		
		{
			Waypoint currWaypoint = GetCurrWaypoint();
			
			// While an mt_Destroy activity runs, it ends once every target is dead; an empty
			// target list counts as all dead.
			if(currWaypoint!=null && m_bPerformCurrActivity && (m_CurrActivity instanceof mt_Destroy) ){
				mt_Destroy act = (mt_Destroy) m_CurrActivity;
				
				boolean bAllDead=true;
				
				for(int i=0;i<act.allTargets.size();i++){
    				if(!((IDestroyTarget)act.allTargets.get(i)).IsDead()){
    					bAllDead = false;
    					break;
    				}
				}
				
				if(bAllDead){
					EditorActivityEnded();
				}
				return;
			}
		}
	}
	
	void CheckObjectSenseEvent()
	{
        // The enemy check runs first, so a new active enemy has already raised the alarm before
        // the reduction test.
        CheckEnemiesEvent();
		
        TryToReduceAlarmLevel();
	}
	
	public void InstantFireOneBullet(boolean bForceFire,boolean bDontShootAtCloseObstacles){
	}
	
	void CheckEnemiesEvent()
	{
        // The active enemy is replaced when it is inactive, dead, missing from m_aEnemies, at
        // priority 0, or outranked by element 0. A gun-visibility flip stamped at the current time
        // requests event 16.
        if(m_cActiveEnemy != null && GetMesh().IsEnemy(m_cActiveEnemy)){
            if(!m_cActiveEnemy.IsActiveOnModule()) {
				TryToChangeEnemy();
				return;
			}
			
			ActiveEnemyVisibleFromGun();
			if(m_fLastFromGunVisibilityChangeTime == GetTime())
				RequestEvent(16);
				
            if(m_cActiveEnemy.bDead) {
				TryToChangeEnemy();
				return;
			}
            EnemyInfo cInfoCurrent = (EnemyInfo)m_aEnemies.get(m_cActiveEnemy) ;
		
            // An active enemy with no entry in m_aEnemies, or with zero priority, is replaced.
            // Past this check the priority list holds the active enemy's entry, so it is non-empty.
            if(cInfoCurrent == null || cInfoCurrent.m_fPriority == 0){
                TryToChangeEnemy();
                return;
			}
            EnemyInfo cInfoMaxPriority = (EnemyInfo)m_aPriorityEnemies.get(0) ;
		
            if(cInfoCurrent.m_Reference != cInfoMaxPriority.m_Reference &&
               cInfoCurrent.m_fPriority < cInfoMaxPriority.m_fPriority)
			{
                TryToChangeEnemy();
                return;
			}
		}
		else
		{
            TryToChangeEnemy();
		}
	}
	
	void TryToReduceAlarmLevel(){
		
		// Leaves the level alone at 0, when changes are blocked, or when the current level's set
		// time is -100. Otherwise the alarm drops to 0 once there is no active enemy, no valid
		// suspect, the level's set time is older than the calm-down time, every noise timestamp is
		// older as well, and 20 seconds have passed since a manual override.
		if(GetAlarmLevel()==0 || GetMesh().bBlockAlarmLevelChange )
			return;
		
		if(GetAlarmLevel()==1 && m_fAlarmSetToMediumLevelTime == -100)
			return;
		
		if(GetAlarmLevel()==2 && m_fAlarmSetToHighLevelTime == -100)
			return;
		
		float fTime = GetTime();
		
		
		boolean bTimeToCalmPassed = false;
		float fTimeToCalmDownAfterEnemyLost = GetTimeToCalmDownAfterEnemyLost();
		
		if(GetAlarmLevel()==1)
			bTimeToCalmPassed = TimePassed(m_fAlarmSetToMediumLevelTime,fTimeToCalmDownAfterEnemyLost,fTime);
		else
			bTimeToCalmPassed = TimePassed(m_fAlarmSetToHighLevelTime,fTimeToCalmDownAfterEnemyLost,fTime);
		
		if(!IsAISetForSneaking())
			fTimeToCalmDownAfterEnemyLost = _TIME_TO_INVALIDATE_NOISE;
		
		if(	GetActiveEnemy() == null && 
			!IsSuspectValid() && 
			bTimeToCalmPassed &&
			TimePassed(m_fLastHeardEnemyShotTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardFriendShotTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardRicochetTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardExplosionTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardDObjectTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardEnemyStepsTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardSthStrangeTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardScreamTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastAlarmLevelManualOverrideTime,_TIME_TO_INVALIDATE_NOISE,fTime)
		)
		{
			SetAlarmLevel(0);
		}
	}
	
	float GetTimeToCalmDownAfterEnemyLost(){
		if(GetAlarmLevel()==2)
			return GetTimeToCalmDownAfterEnemyLostFight();
		return GetTimeToCalmDownAfterEnemyLostSneak();
	}
	
	static float GetTimeToCalmDownAfterEnemyLostSneak(){
		int iDiffLevel = LawmanGame.GetDiffLevel();
		
		if(iDiffLevel<0)
			iDiffLevel = 0;
		if(iDiffLevel > 4)
			iDiffLevel = 4;
		
		return _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_SNEAK[iDiffLevel];
	}
	
	static float GetTimeToCalmDownAfterEnemyLostFight(){
		int iDiffLevel = LawmanGame.GetDiffLevel();
		
		if(iDiffLevel<0)
			iDiffLevel = 0;
		if(iDiffLevel > 4)
			iDiffLevel = 4;
		
		return _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_FIGHT[iDiffLevel];
	}
	
	void TryToChangeEnemy()
	{
        EnemyInfo cInfo = GetBestEnemy();
        if(cInfo != null && m_cActiveEnemy != cInfo.m_Reference)
		{
            SetActiveEnemy(cInfo.m_Reference) ;
            RequestEvent(4) ;
            return;
		}
        if(cInfo == null && m_cActiveEnemy != null)
		{
			if(GetMesh().bCanForgetAboutEnemy){
                SetActiveEnemy(null) ;
				RequestEvent(7) ;
				return;
			}
		}
	}
	
	EnemyInfo GetBestEnemy()
	{
        if(m_aPriorityEnemies.size() > 0) {
            EnemyInfo cInfo = (EnemyInfo)m_aPriorityEnemies.get(0) ;
            if(cInfo.m_fPriority == 0.0f) {
				return null;
			}
            return cInfo ;
		}
        return null ;
	}
	
	boolean EnemyInCone(EnemyInfo cInfo)
	{
        if(cInfo == null) return false ;
		
		ObjectsSense objectSense = m_ObjectsSense;
		
        if(objectSense == null) return false ;
		
        float fTime = GetTime() ;
        if(fTime - cInfo.m_fLastInConeCheckTime > _TIME_BTW_ANGLE_CHECK)
		{
            cInfo.m_fLastInConeCheckTime = fTime ;
            cInfo.m_fLastAngleCos = AngleCosToObj(cInfo.m_Reference) ;
			
			float fDistance2 = m_MeshAI.GetDistance2To(cInfo.m_Reference);
			
            if(fDistance2 < objectSense._AI_FEEL_RANGE2 && ObjectInFront(cInfo.m_Reference))
			{
                cInfo.m_bInFront = true ;
				return true;
			} else cInfo.m_bInFront = false;
			
            if(cInfo.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS)
			{
                cInfo.m_fLastInConeTime = fTime ;
				return true;
			}
		}
		
        if(cInfo.m_bInFront || cInfo.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS)
            return true ;
		else
            return false ;
	}   
	
	void EnemyPresenceStated(){
		if(!m_bEnemyPresenceStated)
		{
			m_bEnemyPresenceStated = true;
			if(IsAISetForSneaking()){
				CallOnEnemyDetectedActions();
			}else{
				CallMethodIn("CallOnEnemyDetectedActions",GetMesh().fDetectionDelay * LawmanGame.GetAIDetectionDelayDiffLevelMult());
			}
		}
	}
	
	public void CallOnEnemyDetectedActions(){
		DisableCallMethod("CallOnEnemyDetectedActions");
		
	    if(GetMesh().bDead) return;
					
		GameObject.InvokeActionChain(GetMesh().aOnEnemyDetected);
		GetMesh().Scream(3);
	}
	
	boolean ActiveEnemyReallyVisible()
	{
        if(GetActiveEnemy() != null)
            return EnemyReallyVisible(GetActiveEnemy(),GetTime()) ;
		else 
            return false ;
	}
	
	boolean EnemyReallyVisible(LawmanActor cEnemy,float fTime)
	{
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(cEnemy) ;
        if(cInfo == null) {
			return false;
		}
		return EnemyReallyVisible(cInfo,fTime);
	}

    boolean EnemyReallyVisible(EnemyInfo cInfo,float fTime)
	{
        if(cInfo == null) return false;
		
        if(!cInfo.m_Reference.IsActiveOnModule()) return false;
		
        if(!EnemyInCone(cInfo))
			return false ;
		
        if(EnemyCanBeTraced(cInfo))
		{
            cInfo.m_fLastReallyVisibleTime = fTime;
			
            cInfo.m_fLastKnownPosTime = fTime;
            cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);	
			return true;
		}
		return false;
	}
	
    EnemyInfo GetActiveEnemyInfo()
	{
		if(GetActiveEnemy() == null)
			return null;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
		return cInfo;
	}

	boolean ObjectReallyVisible(ControlObject o,float fMaxRange)
	{
        if(o == null) return false;
		
        if(!o.IsActiveOnModule()) return false;
		
        if(!ObjInSightAngle(o))
			return false ;
		
		float fDist = o.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
		
		if(fMaxRange > 0 && fDist > fMaxRange) return false;
		
        if(ObjectCanBeTraced(o))
		{
			return true;
		}
		return false;
	}
	
	boolean ActiveEnemyVisibleFromGun()
	{
		if(GetActiveEnemy() == null)
			return false;
		
        float fTime = GetTime();		
		
		if(TimePassed(m_fLastTraceFromGunTimeCheck,GetTimeBtwGunTraceCheck(),fTime)){
			m_fLastTraceFromGunTimeCheck = fTime;
			
			boolean bLastVisibility = m_bActiveEnemyTraceFromGun;
	        GetActiveEnemy().GetPointToLookAt(0,sm_vrPointLookAt) ;
				
			GetMesh().GetVisibilityCheckFireOrigin(sm_vrVisibilityCheckFireOrigin);
			
			m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),sm_vrPointLookAt,sm_vrVisibilityCheckFireOrigin);
			if(m_bActiveEnemyTraceFromGun != bLastVisibility) m_fLastFromGunVisibilityChangeTime = fTime;
		}
		
		return m_bActiveEnemyTraceFromGun;
	}
	
	boolean ActiveEnemyCanBeTraced(){
        if(GetActiveEnemy() == null)
			return false;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy())	;
		return EnemyCanBeTraced(cInfo);
	}
	
	boolean EnemyCanBeTraced(EnemyInfo cInfo){
        float fTime = GetTime();		
		
        if(TimePassed(cInfo.m_fLastTraceTimeCheck,GetTimeBtwTraceCheck(),fTime))
		{
            cInfo.m_fLastTraceTimeCheck = fTime ;
            cInfo.m_Reference.GetPointToLookAt(0,sm_vrPointLookAt) ;
			
			GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
			
            if(AICheckTraceAbsoluteVehicleCheck(cInfo.m_Reference,sm_vrPointLookAt,sm_vrLookFromPoint))
			{
                cInfo.m_fLastTraceVisibilityTime = fTime;
                cInfo.m_bTraceVisible = true;
			} else cInfo.m_bTraceVisible = false;
		}
        return cInfo.m_bTraceVisible;
	}
	
	float GetLastTraceVisTimeForEnemy(LawmanActor cActor){
		if(cActor == null) return -1;
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(cActor)	;	
		if(cInfo == null) return -1;
		return cInfo.m_fLastTraceVisibilityTime;
	}
	
	boolean ObjectCanBeTraced(ControlObject cObject){
		cObject.GetPointToLookAt(0,sm_vrPointLookAt);
		GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
		
        return AICheckTraceAbsoluteVehicleCheck(cObject,sm_vrPointLookAt,sm_vrLookFromPoint);		
	}
	
	boolean EnemyCanBeTracedToRecognize(EnemyInfo cInfo)
	{
        float fTime = GetTime();		
		
		if(cInfo.m_Reference instanceof PlayerBeing){
			PlayerBeing player = (PlayerBeing) cInfo.m_Reference;
			if(player.GetShadowVisibility()<=0.3f){
				cInfo.m_bTraceVisible = false;
				return cInfo.m_bTraceVisible;
			}
		}
		
        if(TimePassed(cInfo.m_fLastTraceTimeCheck,GetTimeBtwRecognize(),fTime))
		{
            cInfo.m_fLastTraceTimeCheck = fTime ;
            cInfo.m_Reference.GetPointToLookAt(0,sm_vrPointLookAt) ;
			
			GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
			
            if(AICheckTraceAbsoluteVehicleCheck(cInfo.m_Reference,sm_vrLookFromPoint,sm_vrPointLookAt))
			{
                cInfo.m_fLastTraceVisibilityTime = fTime;
                cInfo.m_bTraceVisible = true;
			} else cInfo.m_bTraceVisible = false;
		}
        return cInfo.m_bTraceVisible;
	}
	
	float GetTimeBtwRecognize(){
		if(m_Player == null){
			CrashLogError("GetTimeBtwRecognize() : Nie ma playera!");
			return _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK;
		}
		
		float fDist2ToPlayer = GetMesh().GetDistance2To(m_Player);
		
		return  Tools.InterpLinear(_MIN_DIST_TO_PLAYER_RECOGNIZE2,
				_MAX_DIST_TO_PLAYER_RECOGNIZE2,
				fDist2ToPlayer)*_MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK;
	}
	
	private static final Vector sm_vrObjDir = new Vector();

    float AngleCosToObj(ControlObject cObj)
	{
        cObj.GetPosition(sm_vrObjDir) ;
		sm_vrObjDir.Sub(GetMesh().GetPositionVectorVolatile());
        m_MeshAI.GetLookDir(sm_vrLookDir) ;
		
		// dot2D flattens and normalizes both vectors, so this is the cosine of the horizontal angle
		// to the object and can be compared with _AI_SIGHT_ANGLE_COS directly.
		return MathUtils.dot2D(sm_vrLookDir,sm_vrObjDir);
	}
		
    boolean ObjectInFront(ControlObject cObj)
	{
        m_MeshAI.GetLookDir(sm_vrLookDir) ;
		
		sm_vrLookDir.fY = 0;
		sm_vrLookDir.Normalize();
		
		float fTemp=0;
		//jeste raz w prawo
		fTemp = sm_vrLookDir.fX;
		sm_vrLookDir.fX = -sm_vrLookDir.fZ;
		sm_vrLookDir.fZ = fTemp;	
				
        cObj.GetPosition(sm_vrObjDir) ;
		sm_vrObjDir.Sub(GetMesh().GetPositionVectorVolatile());
		sm_vrObjDir.fY = 0;
		sm_vrObjDir.Normalize();
		
		float fSign = sm_vrLookDir.fZ*sm_vrObjDir.fX - sm_vrObjDir.fZ*sm_vrLookDir.fX;

        if(fSign > 0.0f)
            return true ;
		else
            return false ;
	}
		
	boolean ObjInSightAngle(ControlObject cObj)
	{
		ObjectsSense objectSense = m_ObjectsSense;
		
		if(objectSense == null) return false ;
		
        if(AngleCosToObj(cObj) > objectSense._AI_SIGHT_ANGLE_COS)
            return true ;
		else
            return false ;
	 }
		
	 float GetLastTraceVisibilityTime() {
		
        if(GetActiveEnemy() == null)
			return -100.0f;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy())	;
		
        return cInfo.m_fLastTraceVisibilityTime ; 
	 }


  float         GetEnemyNoticedShortTime()
  {
    if (GetActiveEnemy() != null)
    {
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

    ComputeAccuracy();
  }
  public void SuperShootingModeChanged()
  {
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
    if (GetHealth() < 0.3f * GetMaxHealth())
    {
      m_fMorale = Math.min(m_fMorale, 0.5f);
    }
    if (GetActiveWeaponAmmo() < 10)
    {
      m_fMorale *= 0.8f;
    }
  }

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
    
    if (m_iCurrAlarmLevel != 0 && iAlarmLevel == 0)
      m_fLastAlarmedTime = GetTime();
    if (iAlarmLevel == 0)
    {
      m_bEnemyPresenceStated = false;
      GetFightData().bInitialAttack = true;
    }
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
        AlarmLevelDecreased((byte)(m_iCurrAlarmLevel - iLastLevel));
      }
      else if (m_iCurrAlarmLevel > iLastLevel)
      {
        AlarmLevelIncreased((byte)(m_iCurrAlarmLevel - iLastLevel));
      }
    }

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

    boolean   bAlarmLevelBlocked = GetMesh().bBlockAlarmLevelChange;
    GetMesh().bBlockAlarmLevelChange = false;

    if (iAlarmLevel == 0 || iAlarmLevel == 1)
    {
      if (GetAlarmLevel() == 2 && GetActiveEnemy() != null)
      {
        // clear up enemies
        EnemyInfo   enemyInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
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
    if (!m_MeshAI.IsDead()) {
      if (GetAlarmLevel() == 0) {
        if ((iAlarmLevel == 1 || iAlarmLevel == 2) && IsAISetForSneaking() && m_SkyNet != null) {
          m_SkyNet.SetSpotted(GetMesh());
        }
      }
    }
    SetAlarmLevel(iAlarmLevel);
    GetMesh().bBlockAlarmLevelChange = bAlarmLevelBlocked;
  }
  public void MissionFailed() {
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
  void        NoiseIncreaseAlarmLevel(boolean bCanIncreaseToHigh)
  {
    if (GetAlarmLevel() == 2)
      return;
    if (bModNoiseSystem && GetAlarmLevel() == 1 && !bCanIncreaseToHigh)
      return;
    // prevent increasing alarm level if previous increasing occured recently
    float     fTime = GetTime();
    if (TimePassed(m_fNoiseChangedAlarmLevelTime, 1, fTime))
    {
      m_fNoiseChangedAlarmLevelTime = fTime;
      ChangeAlarmLevel(_INCREASE_ALARM_LEVEL);
      NotifyPlayerAlarmLevelChangedNoise();
    }
  }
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
      return -1;
    }
  }
  void          ApplyParamsDependantOnAlarmLevel()
  {
    // override if you need
  }
  boolean       CanPlayCalmIdleAnims()
  {
    if (m_fLastAlarmedTime == -100.0f)
      return true;
    if (GetTime() - m_fLastAlarmedTime > _TIME_TO_PLAY_CALM_IDLE_ANIM)
      return true;
    else
      return false;
  }
  static int _DECREASE_ALARM_LEVEL = -1;
  void          ChangeAlarmLevel(int iValueToAdd)
  {
    int     iLevel = GetAlarmLevel() + iValueToAdd;
    if (iLevel < 0) iLevel = 0;
    if (iLevel > 2) iLevel = 2;
    SetAlarmLevel(iLevel);
  }

  float GetReactTime()
  {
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
      bRet = fTime - m_fLastEnemySpottedTime < 1.0f && fTime - m_fLastEnemySpottedReactionTime > 60.0f;
      if (bRet)m_fLastEnemySpottedReactionTime = fTime;
    }
    return bRet;
  }
  public boolean HeardScreamLately()
  {
    if (m_fLastEnemySpottedScreamHeardTime > -100.0f)
    {
      return !TimePassed(m_fLastEnemySpottedScreamHeardTime, 60, GetTime());
    }
    return false;
  }
  void GotShotFromEnemy(EnemyInfo enemyInfo, float fDamage)
  {
    enemyInfo.m_fDamageFromThis += fDamage;
    enemyInfo.m_fLastDamageFromThisTime = GetTime();
    m_fLastGotShotTime = enemyInfo.m_fLastDamageFromThisTime;
    enemyInfo.m_fLastKnownPosTime = enemyInfo.m_fLastDamageFromThisTime;
    enemyInfo.m_Reference.GetPosition(enemyInfo.m_vLastKnownPos);
    SetAlarmLevel(2);
    EnemyPresenceStated();
    RequestEvent(6);
  }

  void        AlarmLevelIncreased(byte iAlarmChange)
  {
    NewAI       cMesh = GetMesh();
    m_nAlarmLevelChange = iAlarmChange;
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

  public boolean IsMoraleLow()
  {
    if (m_fMorale < 0.4f)
    {
      return true;
    }
    return false;
  }
  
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


	void SetActiveEnemy(LawmanActor cEnemy)
	{
		DisableCallMethod("SetLowAlarmLevel");
        m_cActiveEnemy = cEnemy;
		if (m_cActiveEnemy == null)
		{
			m_fEnemyLostTime = GetTime();
			if(GetAlarmLevel() >= 2)	SetAlarmLevel(1);
		}
		else
		{
			SetAlarmLevel(2);
		}
	}

	LawmanActor GetActiveEnemy()
	{
		return m_cActiveEnemy;
	}

	float GetActiveEnemyDistance2()
	{
		if (m_cActiveEnemy != null)
			return GetMesh().GetDistance2To(m_cActiveEnemy);
		return -1;
	}


	
	
	
	//*****************************************************************************************************************
	// Sensing system data
	//*****************************************************************************************************************
	




	float GetTimeBtwTraceCheck()
	{
		//Make sure that this value increases when the enemy moves away and decreases when the enemy comes close
		if(m_cActiveEnemy != null)	return Tools.InterpLinear(0, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_TRACE_CHECK - _MIN_TIME_BTW_TRACE_CHECK) + _MIN_TIME_BTW_TRACE_CHECK;
		else						return _MAX_TIME_BTW_TRACE_CHECK;
	}

	float GetTimeBtwTraceCheckPlayer()
	{

		float fDist = 0.0f;
		if (m_Player != null)
			fDist = m_Player.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
		return Tools.InterpLinear(m_ObjectsSense._AI_RECOGNIZE_RANGE , 2*m_ObjectsSense._AI_RECOGNIZE_RANGE, fDist) * (_MAX_TIME_BTW_TRACE_CHECK_PLAYER - _MIN_TIME_BTW_TRACE_CHECK_PLAYER) + _MIN_TIME_BTW_TRACE_CHECK_PLAYER;
	}



	float GetTimeBtwGunTraceCheck()
	{
		//Make sure that this value increases when the enemy moves away and decreases when the enemy comes close
		if(m_cActiveEnemy != null)	return Tools.InterpLinear(0, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_GUN_TRACE_CHECK - _MIN_TIME_BTW_GUN_TRACE_CHECK) + _MIN_TIME_BTW_GUN_TRACE_CHECK;
		else						return _MAX_TIME_BTW_GUN_TRACE_CHECK;
	}



	//*****************************************************************************************************************
	// Sensing system functions
	//*****************************************************************************************************************
	public boolean GetLastEnemyKnownPos(Vector vResult)
	{
		if(vResult == null) return false;

		if(GetActiveEnemy() == null) return false;
		
		EnemyInfo info = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
		return vResult.SetIfNotNull(info.m_vLastKnownPos);
	}

	public LawmanActor GetLastDeadBodySpotted()
	{
		return m_LastBodySpotted;
	}

	public FriendInfo GetDeadBodyFriendInfo()
	{
		if (m_LastBodySpotted == null) return null;
		return (FriendInfo) m_aAllies.get(m_LastBodySpotted);
	}



	public boolean GetLastDeadBodySpottedPos(Vector vResult)
	{
		if(vResult == null)						return false;
		if(m_LastBodySpotted == null)			return false;

		m_LastBodySpotted.GetPosition(vResult);
		return true;
	}

	//*****************************************************************************************************************
	// AIs inventory interface functions
	//*****************************************************************************************************************
	public int Grenades()
	{
		if (GetMesh().m_nGrenadesLeft >= 0)
			return GetMesh().m_nGrenadesLeft;
		return Integer.MAX_VALUE;
	}
	public boolean CanThrowGrenade()
	{
			return false;
	}

	float GetHealth()
	{
		return m_MeshAI.fHealth;
	}
	float GetMaxHealth()
	{
		return m_MeshAI.fMaxHealth;
	}


	boolean GetOppositeDir(ControlObject cObject, Vector vResult)
	{
		if(vResult == null) return false;

		GetMesh().GetPosition(vResult);
		vResult.Sub(cObject.GetPositionVectorVolatile());
		vResult.Normalize();
		return true;
	}

	boolean HasAmmo()
	{
		if (GetActiveWeaponAmmo()>0)
			return true;
		return false;
	}

	boolean CanShoot()
	{
		if (GetActiveWeapon() != null)
            if (HasAmmo()) return true;
        return false;
	}

    boolean CanReload()
    {
        if (GetMesh().m_nAmmoForActiveWeapon>0)
            return true;
        return false;
    }

    void ReloadWeapon()
    {
        GetMesh().WeaponReload();
    }

	
	//################################################################################################################
	// Debug helpers
	//################################################################################################################

	void ShowScenarios()
	{
		for(int i=0;i<Scenario._NUM_OF_SCENARIOS;i++)
			GameObject.LogLine(new StringBuffer(" Sc: - ").append(m_aScenarios[i].GetID()).toString());
	}
	void ShowEnemies()
	{
		if(m_aPriorityEnemies == null)
			return;
		LogLine(" Show enemies: ");
		for(int i=0;i<m_aPriorityEnemies.size();i++)
		{
			EnemyInfo cInfo = (EnemyInfo)m_aPriorityEnemies.get(i);
			LogLine(new StringBuffer("   enem ").append(cInfo.m_Reference).append(" vis ").append(ObjInSightAngle(cInfo.m_Reference)).toString());
		}
	}
	String TaskListtoString()
	{
		return new StringBuffer("<curr: ").append(m_CurrentTask).append("> ").append(m_TaskList).toString();
	}
	void Debug(boolean bEnable)
	{
		DebugUtils.m_bDebug = bEnable;
	}
	


	/***********************************************************************************************************************/
	// Stores the trigger and its execution info, then notifies the AI
	protected TriggerObject m_CurrentTriggerObject = null;
	protected ExecutionInfo m_CurrentExecutionInfo = null;

	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo)
	{
		m_CurrentTriggerObject = trigger;
		m_CurrentExecutionInfo = currentExecutionInfo;

		Notify(108);
	}

	public final TriggerObject GetCurrentTrigger()
	{
		return m_CurrentTriggerObject;
	}

	public final ExecutionInfo GetCurrentExecutionInfo()
	{
		return m_CurrentExecutionInfo;
	}

	/**********************************************************************************************************************/


	//****************************************************************************************************************************
//-----------------------------------------------------------------------------------------------
// Reused scratch vectors, to avoid allocating new ones
//-----------------------------------------------------------------------------------------------
	static final Vector l_vEnd = new Vector();
	static final Vector l_vStart = new Vector();


	boolean AICheckTraceAbsolute(ControlObject cTarget, Vector vStart, Vector vEnd)
	//--------------------------------------------------------------------------------
	// Checks trace between AI and a target, ignoring glass.
    //--------------------------------------------------------------------------------
    {
        l_vEnd.Set(vEnd);
        m_aTraceExcludeObjects[0] = cTarget; // target
        m_aTraceExcludeObjects[1] = m_MeshAI;
        m_aTraceExcludeObjects[2] = null;
        Collision cCol = m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
        		// AITrace checks traces
        if(cCol == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    static byte _VISIBLE = 1;
    static byte _NOT_VISIBLE = 0;
    static byte _IN_SHADOW = 2;

    byte AICheckTraceAbsoluteInShadow(ControlObject cTarget, Vector vStart, Vector vEnd)
    //--------------------------------------------------------------------------------
    // Checks trace between AI and a target, passing through shadow barriers.
    // An odd number of crossed barriers means the target is in shadow.
    //--------------------------------------------------------------------------------
    {
        l_vEnd.Set(vEnd);
        l_vStart.Set(vStart);
        m_aTraceExcludeObjects[0] = cTarget; // target
        m_aTraceExcludeObjects[1] = m_MeshAI;
        m_aTraceExcludeObjects[2] = null;


        boolean bEndTrace = false;
        int iShadowBarriers = 0;

        while (!bEndTrace)
        {
            Collision cCol = m_MeshAI.AITrace(l_vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
            		// AITrace checks traces
            if (cCol == null)
            {
                if (iShadowBarriers > 0)
                   if ( iShadowBarriers%2 > 0)	return _IN_SHADOW;
                   else return _VISIBLE;
                else return _VISIBLE;
            }
            else
            {
            	if(cCol.Obstacle == null) return _NOT_VISIBLE;
                if (!(cCol.Obstacle instanceof ShadowBarrier))
                    return _NOT_VISIBLE;

                m_aTraceExcludeObjects[2] = cCol.Obstacle;
                iShadowBarriers++;
                l_vStart.Set(l_vEnd);
                l_vEnd.Set(vEnd);
            }
        }

        return _NOT_VISIBLE;	// unreachable line
    }


	boolean AICheckTraceAbsoluteVehicleCheck(ControlObject cTarget, Vector vStart, Vector vEnd)
	//--------------------------------------------------------------------------------
	// Checks trace between AI and a target. If the target is the player,
	// the object it carries is excluded from the trace.
	//--------------------------------------------------------------------------------
	{
		l_vEnd.Set(vEnd);

		m_aTraceExcludeObjects[0] = cTarget; // target
		m_aTraceExcludeObjects[1] = m_MeshAI;
		m_aTraceExcludeObjects[2] = null;
		if(cTarget instanceof PlayerBeing) m_aTraceExcludeObjects[2] = ((PlayerBeing)cTarget).GetCarriedObject();
		Collision cCol = m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
		// AITrace checks traces
		if(cCol == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	//****************************************************************************************************************************
	public abstract boolean CanAttackFromCurrentHideout();
	public abstract LawmanActor HideoutsNear();
	public abstract boolean GetDestHideoutPos(Vector vPos);
	public abstract boolean IsHidingBehindHideout();
	public abstract boolean IsBehindHideout();
	public abstract boolean CanHitActiveEnemyFromHideout();



	/************************************************************
	*															*
	*	Load the state of this object from a file chunk.		*
	*															*
	************************************************************/
	public void  SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log(new StringBuffer("[AIController.SGLoadChunk]\n").toString());
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1400)
		{
			super.SGLoadChunk(cFC);
			m_TaskList = (TasksList)cFC.LoadObjectRef();
			m_CurrentTask = (Task)cFC.LoadObjectRef();
			m_bPerformNextTaskOnUnfreeze = cFC.LoadBool();
			m_HearingSense =  (IAIHearingSense) cFC.LoadObject((ISaveGame) m_HearingSense, this);
			m_PainSense =  (IAIPainSense) cFC.LoadObject((ISaveGame) m_PainSense, this);
			m_ObjectsSense = (ObjectsSense)cFC.LoadObject(m_ObjectsSense, this);
			m_nCurrScenario = cFC.LoadInt();
			m_nLastPreparedScenario = cFC.LoadInt();
			m_nHelperScenariosInt = cFC.LoadInt();
			m_nLastEvent = cFC.LoadInt();
			m_bNextRequestEventForceRegenerate = cFC.LoadBool();
			m_aAllies.clear();
			int iSize = cFC.LoadInt();
			for(int i=0;i<iSize;i++)
			{
				FriendInfo cObj = (FriendInfo)cFC.LoadObjectRef();
				m_aAllies.put(cObj.m_Reference, cObj);
			}
			m_aEnemies.clear();
			iSize = cFC.LoadInt();
			for(int i=0;i<iSize;i++)
			{
				EnemyInfo cObj = (EnemyInfo)cFC.LoadObjectRef();
				m_aEnemies.put(cObj.m_Reference, cObj);
			}
			m_RecognitionListNonPlayer.clear();
			iSize = cFC.LoadInt();
			for (int i=0;i<iSize;i++)
			{
				LawmanActor cObj = (LawmanActor)cFC.LoadObjectRef();
				m_RecognitionListNonPlayer.add(cObj);
			} 
			m_RecognitionListPlayer.clear();
			iSize = cFC.LoadInt();
			for (int i=0;i<iSize;i++)
			{
				LawmanActor cObj = (LawmanActor)cFC.LoadObjectRef();
				m_RecognitionListPlayer.add(cObj);
			}
				
			m_bCanAim = cFC.LoadBool();
			m_fCurrAccuracy = cFC.LoadFloat();
			m_cActiveEnemy = (LawmanActor)cFC.LoadObjectRef();
			m_cSuspectInfo = (EnemyInfo)cFC.LoadObjectRef();
			m_fLastHeardNoiseAcceptTime = cFC.LoadFloat();
			m_fLastHeardSthStrangeAcceptTime = cFC.LoadFloat();
			m_fLastHeardEnemyShotAcceptTime = cFC.LoadFloat();
			m_fLastHeardFriendShotAcceptTime = cFC.LoadFloat();
			m_fLastHeardBulletAcceptTime = cFC.LoadFloat();
			m_fLastHeardExplosionAcceptTime = cFC.LoadFloat();
			m_fLastHeardEnemyStepsAcceptTime = cFC.LoadFloat();
			m_fLastHeardScreamAcceptTime = cFC.LoadFloat();
			m_fLastHeardDangerousAcceptTime = cFC.LoadFloat();
			m_fLastDyingCheckTime = cFC.LoadFloat();
			m_LastBodySpotted = (LawmanActor)cFC.LoadObjectRef();
			m_fLastAlarmLevelManualOverrideTime = cFC.LoadFloat();
			m_fLastHeardSthStrangeTime = cFC.LoadFloat();
			m_fLastHeardEnemyShotTime = cFC.LoadFloat();
			m_fLastHeardFriendShotTime = cFC.LoadFloat();
			m_fLastHeardRicochetTime = cFC.LoadFloat();
			m_fLastHeardExplosionTime = cFC.LoadFloat();
			m_fLastHeardDObjectTime = cFC.LoadFloat();
			m_fLastHeardEnemyStepsTime = cFC.LoadFloat();
			m_vLastHeardEnemyStepsPos = cFC.LoadVector();
			m_fLastHeardScreamTime = cFC.LoadFloat();
			m_fLastGotShotTime = cFC.LoadFloat();
			cFC.LoadVector(m_vLastHeardEnemyShotPos);
			m_fLastEnemyShotDist = cFC.LoadFloat();
			cFC.LoadVector(m_vLastHeardFriendShotPos);
			m_vLastFriendsTargetPos = cFC.LoadVector();
			m_LastDyingAISpotted = (LawmanActor)cFC.LoadObjectRef();
			m_LastDangerousObject = (LawmanActor)cFC.LoadObjectRef();
			m_fMorale = cFC.LoadFloat();
			m_iCurrAlarmLevel = cFC.LoadInt();
			m_fLastAlarmedTime = cFC.LoadFloat();
			m_fAttackByManyEnemiesCheckTime = cFC.LoadFloat();
			m_iAttackingEnemies = cFC.LoadInt();
			m_bIsFrozen = cFC.LoadBool();
			m_NonPlayerListInfo.m_iListNdx = cFC.LoadInt();
			m_PlayerListInfo.m_iListNdx = cFC.LoadInt();
			m_bEnemyPresenceStated = cFC.LoadBool();
			m_fLastTraceFromGunTimeCheck = cFC.LoadFloat();
			m_fLastFromGunVisibilityChangeTime = cFC.LoadFloat();
			m_bActiveEnemyTraceFromGun = cFC.LoadBool();
			cFC.LoadVector(m_vLastHeardRicochetMakerPos);
			cFC.LoadVector(m_vLastHeardExplosionMakerPos);
			m_fLastRicochetDist = cFC.LoadFloat();
			m_fLastExplosionDist = cFC.LoadFloat();
			m_fEnemyLostTime = cFC.LoadFloat();
			m_fLastImpulseTime = cFC.LoadFloat();
			m_fLastPassageNoiseTime = cFC.LoadFloat();
			m_fLastPassageEnemyNoiseTime = cFC.LoadFloat();
			cFC.LoadVector(m_vLastPassageEnemyNoisePos);
			m_CurrActivity = (IAIActivity)cFC.LoadObjectRef();
			m_CurrCondition = (Condition)cFC.LoadObjectRef();
			m_iCurrWaypointBehavior = cFC.LoadInt();
			m_bPerformCurrActivity = cFC.LoadBool();
			m_bActivityInWaypoint = cFC.LoadBool();
			m_CurrFightPoint = (FightPoint)cFC.LoadObjectRef();

			m_fFightPointLeaveTime = cFC.LoadFloat();
			m_fCurrentFightPointStayTimeStart = cFC.LoadFloat();
			m_LastFightPoint = (FightPoint)cFC.LoadObjectRef();
			m_fLastEnemySpottedTime = cFC.LoadFloat();
			m_fLastEnemySpottedReactionTime = cFC.LoadFloat();
			m_fLastEnemySpottedScreamHeardTime = cFC.LoadFloat();
			m_fLastHearNoiseTraceCheckTime = cFC.LoadFloat();
			m_bDead = cFC.LoadBool();
			m_CurrentTriggerObject = (TriggerObject)cFC.LoadObjectRef();
			m_CurrentExecutionInfo = (ExecutionInfo)cFC.LoadObjectRef();
			m_fLastDamageTaken = cFC.LoadFloat();
			m_bSitsInVehicleOnSeat = cFC.LoadBool();
			m_bNearObstacleAtFireDir = cFC.LoadBool();
			m_bShootAngleTooWide = cFC.LoadBool();
			m_cTargetObject = (ControlObject)cFC.LoadObjectRef();
			m_bActiveEnemyInMeleeRange = cFC.LoadBool();
			m_fLastActiveEnemyInMeleeRangeCheckTime = cFC.LoadFloat();

			m_iConfusionState = cFC.LoadInt();
			m_bWasAlreadyConfusedByBible = cFC.LoadBool();
			m_bWasAlreadySurprisedByEnemyWithoutGun = cFC.LoadBool();

			m_fAlarmSetToMediumLevelTime = cFC.LoadFloat();
			m_fAlarmSetToHighLevelTime = cFC.LoadFloat();
			m_fNoiseChangedAlarmLevelTime  = cFC.LoadFloat();

			m_bLastCheckCurrWaypointCndRequestedEvent = cFC.LoadBool();
			m_fRecognitionPlayerLostTime = cFC.LoadFloat();
			m_TempHeadTrackTarget = (LawmanActor)cFC.LoadObjectRef();

			m_bIsSitting = cFC.LoadBool();
			m_LastSuspiciousPos = cFC.LoadVector();
			m_fLastSuspiciousPosTime = cFC.LoadFloat();
			m_FightData.Load(cFC);
			m_nAlarmLevelChange  = cFC.LoadByte();
			m_FollowingPlayerGroundTracesEnabled = cFC.LoadBool();
			m_fNextIdleSpeechTime = cFC.LoadFloat();
		}
		cFC.delete();
	}


    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[AIController.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(1400, cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveObjectRef(m_TaskList);
        cFC.SaveObjectRef(m_CurrentTask);
        cFC.SaveBool(m_bPerformNextTaskOnUnfreeze);
        cFC.SaveObject((ISaveGame)m_HearingSense);
        cFC.SaveObject((ISaveGame)m_PainSense);
        cFC.SaveObject(m_ObjectsSense);
        cFC.SaveInt(m_nCurrScenario);
        cFC.SaveInt(m_nLastPreparedScenario);
        cFC.SaveInt(m_nHelperScenariosInt);
        cFC.SaveInt(m_nLastEvent);
        cFC.SaveBool(m_bNextRequestEventForceRegenerate);
        cFC.SaveInt(m_aAllies.size());
        Collection alliesCollection = m_aAllies.values();
        for(Iterator alliesIterator = alliesCollection.iterator(); alliesIterator.hasNext(); cFC.SaveObjectRef((FriendInfo)alliesIterator.next()));
        cFC.SaveInt(m_aEnemies.size());
        Collection enemiesCollection = m_aEnemies.values();
        for(Iterator enemiesIterator = enemiesCollection.iterator(); enemiesIterator.hasNext(); cFC.SaveObjectRef((EnemyInfo)enemiesIterator.next()));
        if(m_RecognitionListNonPlayer == null)
            GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null");
        cFC.SaveInt(m_RecognitionListNonPlayer.size());
        for(int i = 0; i < m_RecognitionListNonPlayer.size(); i++)
        {
            if(m_RecognitionListNonPlayer == null)
                GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null");
            cFC.SaveObjectRef((LawmanActor)m_RecognitionListNonPlayer.get(i));
        }

        if(m_RecognitionListPlayer == null)
            GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null");
        cFC.SaveInt(m_RecognitionListPlayer.size());
        for(int i = 0; i < m_RecognitionListPlayer.size(); i++)
        {
            if(m_RecognitionListPlayer == null)
                GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null");
            cFC.SaveObjectRef((LawmanActor)m_RecognitionListPlayer.get(i));
        }

        cFC.SaveBool(m_bCanAim);
        cFC.SaveFloat(m_fCurrAccuracy);
        cFC.SaveObjectRef(m_cActiveEnemy);
        cFC.SaveObjectRef(m_cSuspectInfo);
        cFC.SaveFloat(m_fLastHeardNoiseAcceptTime);
        cFC.SaveFloat(m_fLastHeardSthStrangeAcceptTime);
        cFC.SaveFloat(m_fLastHeardEnemyShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardFriendShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardBulletAcceptTime);
        cFC.SaveFloat(m_fLastHeardExplosionAcceptTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsAcceptTime);
        cFC.SaveFloat(m_fLastHeardScreamAcceptTime);
        cFC.SaveFloat(m_fLastHeardDangerousAcceptTime);
        cFC.SaveFloat(m_fLastDyingCheckTime);
        cFC.SaveObjectRef(m_LastBodySpotted);
        cFC.SaveFloat(m_fLastAlarmLevelManualOverrideTime);
        cFC.SaveFloat(m_fLastHeardSthStrangeTime);
        cFC.SaveFloat(m_fLastHeardEnemyShotTime);
        cFC.SaveFloat(m_fLastHeardFriendShotTime);
        cFC.SaveFloat(m_fLastHeardRicochetTime);
        cFC.SaveFloat(m_fLastHeardExplosionTime);
        cFC.SaveFloat(m_fLastHeardDObjectTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsTime);
        cFC.SaveVector(m_vLastHeardEnemyStepsPos);
        cFC.SaveFloat(m_fLastHeardScreamTime);
        cFC.SaveFloat(m_fLastGotShotTime);
        cFC.SaveVector(m_vLastHeardEnemyShotPos);
        cFC.SaveFloat(m_fLastEnemyShotDist);
        cFC.SaveVector(m_vLastHeardFriendShotPos);
        cFC.SaveVector(m_vLastFriendsTargetPos);
        cFC.SaveObjectRef(m_LastDyingAISpotted);
        cFC.SaveObjectRef(m_LastDangerousObject);
        cFC.SaveFloat(m_fMorale);
        cFC.SaveInt(m_iCurrAlarmLevel);
        cFC.SaveFloat(m_fLastAlarmedTime);
        cFC.SaveFloat(m_fAttackByManyEnemiesCheckTime);
        cFC.SaveInt(m_iAttackingEnemies);
        cFC.SaveBool(m_bIsFrozen);
        cFC.SaveInt(m_NonPlayerListInfo.m_iListNdx);
        cFC.SaveInt(m_PlayerListInfo.m_iListNdx);
        cFC.SaveBool(m_bEnemyPresenceStated);
        cFC.SaveFloat(m_fLastTraceFromGunTimeCheck);
        cFC.SaveFloat(m_fLastFromGunVisibilityChangeTime);
        cFC.SaveBool(m_bActiveEnemyTraceFromGun);
        cFC.SaveVector(m_vLastHeardRicochetMakerPos);
        cFC.SaveVector(m_vLastHeardExplosionMakerPos);
        cFC.SaveFloat(m_fLastRicochetDist);
        cFC.SaveFloat(m_fLastExplosionDist);
        cFC.SaveFloat(m_fEnemyLostTime);
        cFC.SaveFloat(m_fLastImpulseTime);
        cFC.SaveFloat(m_fLastPassageNoiseTime);
        cFC.SaveFloat(m_fLastPassageEnemyNoiseTime);
        cFC.SaveVector(m_vLastPassageEnemyNoisePos);
        cFC.SaveObjectRef((ISaveGame)m_CurrActivity);
        cFC.SaveObjectRef(m_CurrCondition);
        cFC.SaveInt(m_iCurrWaypointBehavior);
        cFC.SaveBool(m_bPerformCurrActivity);
        cFC.SaveBool(m_bActivityInWaypoint);
        cFC.SaveObjectRef(m_CurrFightPoint);
        cFC.SaveFloat(m_fFightPointLeaveTime);
        cFC.SaveFloat(m_fCurrentFightPointStayTimeStart);
        cFC.SaveObjectRef(m_LastFightPoint);
        cFC.SaveFloat(m_fLastEnemySpottedTime);
        cFC.SaveFloat(m_fLastEnemySpottedReactionTime);
        cFC.SaveFloat(m_fLastEnemySpottedScreamHeardTime);
        cFC.SaveFloat(m_fLastHearNoiseTraceCheckTime);
        cFC.SaveBool(m_bDead);
        cFC.SaveObjectRef(m_CurrentTriggerObject);
        cFC.SaveObjectRef(m_CurrentExecutionInfo);
        cFC.SaveFloat(m_fLastDamageTaken);
        cFC.SaveBool(m_bSitsInVehicleOnSeat);
        cFC.SaveBool(m_bNearObstacleAtFireDir);
        cFC.SaveBool(m_bShootAngleTooWide);
        cFC.SaveObjectRef(m_cTargetObject);
        cFC.SaveBool(m_bActiveEnemyInMeleeRange);
        cFC.SaveFloat(m_fLastActiveEnemyInMeleeRangeCheckTime);
        cFC.SaveInt(m_iConfusionState);
        cFC.SaveBool(m_bWasAlreadyConfusedByBible);
        cFC.SaveBool(m_bWasAlreadySurprisedByEnemyWithoutGun);
        cFC.SaveFloat(m_fAlarmSetToMediumLevelTime);
        cFC.SaveFloat(m_fAlarmSetToHighLevelTime);
        cFC.SaveFloat(m_fNoiseChangedAlarmLevelTime);
        cFC.SaveBool(m_bLastCheckCurrWaypointCndRequestedEvent);
        cFC.SaveFloat(m_fRecognitionPlayerLostTime);
        cFC.SaveObjectRef(m_TempHeadTrackTarget);
        cFC.SaveBool(m_bIsSitting);
        cFC.SaveVector(m_LastSuspiciousPos);
        cFC.SaveFloat(m_fLastSuspiciousPosTime);
        m_FightData.Save(cFC);
        cFC.SaveByte(m_nAlarmLevelChange);
        cFC.SaveBool(m_FollowingPlayerGroundTracesEnabled);
        cFC.SaveFloat(m_fNextIdleSpeechTime);
        cFC.delete();
    }

    public void SGUpdate()
    {
        FileChunk.Log("[AIController.SGUpdate]\n");
        super.SGUpdate();
        if(m_HearingSense != null)
        {
            m_HearingSense.Init(this);
            ((ISaveGame)m_HearingSense).SGUpdate();
        }
        if(m_PainSense != null)
        {
            m_PainSense.Init(this);
            ((ISaveGame)m_PainSense).SGUpdate();
        }
        if(m_ObjectsSense != null)
        {
            m_ObjectsSense.Init(this);
            m_ObjectsSense.SGUpdate();
        }
        if(m_TaskList != null)
            m_TaskList.SetAIControllerInTasks(this);
        if(m_CurrentTask != null)
            m_CurrentTask.SetAIController(this);
        m_Player = ((LawmanModuleSingle)GetModule()).GetMainPlayer();
        if(m_aScenarios != null)
        {
            for(int i = 0; i < m_aScenarios.length; i++)
                if(m_aScenarios[i] != null)
                    m_aScenarios[i].Initialize();

        }
        RecalculateEnemiesVector();
        m_fLastPerformTaskTime = 0.0F;
        m_nTasksPerCurrFrame = 0;
    }

    public float GetHealthPercent()
    {
        return MathUtils.crop(GetHealth() / GetMaxHealth(), 0.0F, 1.0F);
    }

    protected boolean m_bNearObstacleAtFireDir = false;
    protected boolean m_bShootAngleTooWide = false;
}
