/*
 * Drives one AI-controlled pawn. On creation it sets up physics, collisions, sounds, inventory and
 * its weapon, creates an AIController by class name, and then turns that controller's requests
 * into walking, turning, tracking, animation, screams and shooting-accuracy changes. Each physics
 * pre-step runs either GOTOUpdate (when _USE_NEW_GOTO is set) or UpdateTrackingDir plus the
 * path-point arrival check. Arrivals, finished turns and finished animations go back to the
 * controller through Notify, AnimationEnd and similar calls. Riding a horse, standing on a
 * platform and chasing change which body is moved and how its speed is chosen. Many static scratch
 * vectors, the scream sound groups and the modifier list are shared by all instances, OnCreate
 * must run before OnPostCreate, and SGSaveChunk and SGLoadChunk must keep the same field order.
 */
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.HashMap;
import java.util.HashSet;

// AI module

// designed to be used by all pawns

class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, 
				iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, 
				 iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed
{
	/**
	 * Looked up by name in OnCreate to fill m_nTorsoElementID. The PlayAIAnim variants block that
	 * element only for the length of their own Play call when bBlockSpine01 is true.
	 */
	protected String m_sTorsoElementName = "Spine";
	protected int	m_nTorsoElementID = -1; // mesh element blocked while body animations are played

	// Rus : ссылка на лошадь. null , если не сидим на лошади.
	Horse cHorse = null;				// horse the AI is riding
	// Rus : здесь находится ссылка на лошадь, к которой присоединена нога. 
	// Користуется для разъединения joint'а.
	MeshObject m_cJoinedHorse = null;
	/**
	 * Horse element whose position OnODEPreStep reads on every step to re-anchor the leg joint. It
	 * only has meaning while m_cJoinedHorse is non-null.
	 */
	int			m_iJoinedElem = -1;	   // Rus : при соединении мы запоминаем ElemID
	/**
	 * Each static String named after a field plus "Info" goes with the field of that name; where
	 * present, its d: part is that field's description.
	 */
	static String cHorseInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:NEWAI;";

	// Rus : Типы ellipsoids
	static int _ELLIPSOID_NORMAL		= EnumAIEllipsoidType._ELLIPSOID_NORMAL;
	/**
	 * ApplyMountedAIParams, ApplyDismountedAIParams and ApplySittingParams use these indices to
	 * pick the matching entry from both ellipsoid radius arrays below.
	 */
	static int _ELLIPSOID_ON_HORSE		= EnumAIEllipsoidType._ELLIPSOID_ON_HORSE;
	static int _ELLIPSOID_SITTING		= EnumAIEllipsoidType._ELLIPSOID_SITTING;
    
	/**
	 * One entry per ellipsoid type (normal, on horse, sitting). Both radius arrays must stay the
	 * same length and order as the _ELLIPSOID_ constants they are indexed with.
	 */
	// Rus : ellipsod для разных ситуаций
	float[] m_fPhysicsEllipsoidRadiusXZ	= { 30.0f, 55.0f, 70.0f };									// 0 - искодное состояние , 1 - на лошади , 2 - сидящий			
	float[] m_fPhysicsEllipsoidRadiusY	= { 90.0f, 82.0f, 50.0f };									// полуось ellipsoida по оси y (вертикальная  y =r.y)
	         
	/**
	 * SetupPhysics uses this script when no horse is set, and StopInterpolatePosition uses it to
	 * restore dynamic physics. The on-horse script below is chosen only by SetupPhysics while
	 * cHorse is non-null.
	 */
	String GetPhysicsScriptFileName() 			{ return "Data/Physics/WalkFly/AI.scr"; }
	String GetPhysicsOnHorseScriptFileName() 	{ return "Data/Physics/WalkFly/AIOnHorse.scr"; }


	//*****************************************************************************//
	//                    мемберы для работы с платформами
	//
	//*****************************************************************************// 
		// rus :ссылка на платформу, на которой сидит объект 
	iact_Platform		m_Platform;				// platform to which that object is now mounted; NULL if not mounted
	/**
	 * Mesh returned by m_Platform.GetMesh() in MountTo. The stored local position and direction
	 * are in this mesh's space, or in one element's space when m_nPlatformElementID is not -1.
	 */
	MeshObject m_PlatformMesh;
	/**
	 * -1 means the pose is kept relative to the whole platform mesh rather than one of its
	 * elements.
	 */
	int		m_nPlatformElementID = -1;
	Vector	m_vOnPlatformLocalPos = null;	// position of object relative to its platform
	Vector	m_vOnPlatformLocalDir = null;	// direction relative to platform's direction

    static boolean sm_bDebugLog = false;
    // extern
    static boolean _USE_NEW_GOTO = false;
    /**
     * Set by Debug and cleared by DebugStop, together with bLogEditorScenarios.
     */
    boolean bDebugLog = false;
    boolean bLogEditorScenarios = true;
    boolean bDebugPlayingAnim = false;
	




	boolean bCanBeConfusedByBibleMultipleTimes	= false;
	static String bCanBeConfusedByBibleMultipleTimesInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d: Can be confused by bible multiple times;";
	float fConfuseByBibleChance = 1.0f;
	static String fConfuseByBibleChanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Chance that AI will be confused when hears Bible quote;";
	float fTerrifyByBibleChance = 0.0f;
	static String fTerrifyByBibleChanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Chance that AI will be terrified when hears Bible quote;";

	/**
	 * CanMelee returns this flag unchanged.
	 */
	boolean bCanMelee			= true;
	static String bCanMeleeInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";
	/**
	 * GetMeleeAttackRange returns this value whenever hand 0 has no weapon that is in hand and
	 * ready.
	 */
	float m_fDefaultMeleeAttackRange = 100.0f;

	/**@var m_bDisableMorphTimeChange Disables morph time change.*/
	boolean m_bDisableMorphTimeChange = false;

	/**@var bUseMoodMimic Whether mood is used as the animation mood id.*/
	public boolean bUseMoodMimic = true;
	static String bUseMoodMimicInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";
	/**
	 * Stores the flag and applies it at once. Enabling re-evaluates the face mimic from the
	 * current alarm level through UpdateMoodMimic. Disabling stops the mimic whatever the alarm
	 * level is.
	 */
	void UseMoodMimic( boolean bUse )
	{
		bUseMoodMimic = bUse;
		if( bUse )
		{
			UpdateMoodMimic();
		} else
			{
				StopFaceMimic();
			}	
	}


	/**
	 * InitParamsFromMesh copies this into fHealth only while fHealth still holds the constructor's
	 * -1 marker.
	 */
	public float fDefaultAIHealth = 210.0f; /* wartosc wykorzystywana w momencie, gdy wejscie nie ma ustawionego zycia w skrypcie */
	static String fDefaultAIHealthInfo = "f:EDIT;e:EDIT;c:NewAI;";


    public float fTimeBTWDynamiteThrows = -1.0f;
    static String fTimeBTWDynamiteThrowsInfo = "f:EDIT;e:EDIT;c:NewAI;d:Time btw throws of dynamite sticks, if -1 AI don't throw at all;";

    /**
     * OnTakeDamage calls HitReaction only when this is set, m_bHitReactionDisabled is clear, the
     * damage is nonzero and, while riding, the waypoint is far enough away. EnableHitReaction
     * writes this field.
     */
    public boolean bHitReactionAllowed = false;
    static String bHitReactionAllowedInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";
    /**
     * A temporary override: OnHorseRear sets it and HorseRearEnd clears it. It is saved and loaded
     * with the game, unlike bHitReactionAllowed.
     */
    public boolean m_bHitReactionDisabled = false;

    public Action aOnEnemyDetected[];
    static String aOnEnemyDetectedInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when AI detects enemy (got hit or saw enemy or hear friend dying);";
    public float fDetectionDelay = 5.0f;
    static String fDetectionDelayInfo = "f:EDIT;e:EDIT;c:ALARMLEVEL;d:Delay from enemy detection to call aOnEnemyDetected actions;";


    /**
     * Initialize passes its value to the controller's InitAlarmLevel, and Appear passes it again
     * each time the AI reappears.
     */
    public EnumAlarmLevels cDefaultAlarmLevel = new EnumAlarmLevels(0);
    static String cDefaultAlarmLevelInfo = "f:EDIT;e:COMBO;c:ALARMLEVEL;d:AI will appear in this alarm level;";
    boolean bBlockAlarmLevelChange = false;	// block alarm level change
    static String bBlockAlarmLevelChangeInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:true if AI can't change it's default Alarm Level;";
    boolean bMissionEndOnAlarmed = false;
    static String bMissionEndOnAlarmedInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:true if AI can't change it's default Alarm Level;";
    boolean bMaxAlarmLevelOnShot = false;
    static String bMaxAlarmLevelOnShotInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:if alarm level is set to maximum when shot is heard;";
    boolean bStopFiringWhenEnemyNotVisibleShort = true;
    static String bStopFiringWhenEnemyNotVisibleShortInfo = "f:EDIT;e:CHECKBOX|ADVANCED;d:if true, AI stops firing in fightpoint when enemy is not visible for a while;";


    /**
     * OnTakeDamage runs this chain when damage of type 10 kills the AI, whether the attacker was
     * the player or anyone else.
     */
    public Action aOnWhipStun[];
    static String aOnWhipStunInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got stunned by whip;";
    public Action aOnDamageFromFriend[];    // Actions called when this object gets damage from objects that are friendly for him.
    static String aOnDamageFromFriendInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from friend;";
    public Action aOnDamageFromEnemy[];     // Actions called when this object gets damage from enemies.
    static String aOnDamageFromEnemyInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from enemy;";
    public Action aOnDamageFromPlayer[];    // Actions called when this object gets damage from the player.
    static String aOnDamageFromPlayerInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from player;";
    public Action aOnKilledByPlayer[];      // Actions called when this object is killed by the player.
    static String aOnKilledByPlayerInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got killed by player;";
    public Action aOnAlarmLevel_High[];
    static String aOnAlarmLevel_HighInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when Alarm Level reached ALARMED state;";
    public Action aOnAlarmLevel_Medium[];
    static String aOnAlarmLevel_MediumInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when Alarm Level reached UPSET state;";
    public Action aOnAlarmLevel_Low[];
    static String aOnAlarmLevel_LowInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when Alarm Level reached CALM state;";
    public Action aOnAlarmLevel_Increased[];
    static String aOnAlarmLevel_IncreasedInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when Alarm Level increased;";
    public Action aOnAlarmLevel_Decreased[];
    static String aOnAlarmLevel_DecreasedInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when Alarm Level decreased;";
    public Action aOnConfusedByBible[];
    static String aOnConfusedByBibleInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI is confused by bible;";
    public Action aOnHeardNoise[];
    static String aOnHeardNoiseInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when AI heard noise;";




    /**
     * Built in OnCreate from the mesh name with its extension replaced, e.g. a mesh "Bandit.3DA"
     * gives "Bandit.scr".
     */
    String sAnimSeqFile = "";

    /**
     * These scream types index m_aSoundsGroups, m_aNextScreamTypeTime and m_aAIForcedScreamRange.
     * LoadSoundsForKey fills groups by the same numbers, and type 5 (custom) never gets a group.
     */
    static final int _SCREAMTYPE_PAIN_FRIEND = 0;
    static final int _SCREAMTYPE_PAIN_ENEMY = 1;
    static final int _SCREAMTYPE_DEATH = 2;
    static final int _SCREAMTYPE_ENEMY_SPOTTED = 3;
    static final int _SCREAMTYPE_INFO = 4;
    static final int _SCREAMTYPE_CUSTOM = 5;
    static final int _SCREAMTYPE_CONFUSED_BY_BIBLE = 6;
    static final int _SCREAMTYPE_TERRIFIED_BY_BIBLE = 7;
    static final int _SCREAMTYPE_INC_LO_NOISE = 8;
    static final int _SCREAMTYPE_INC_LO_VISION = 9;
    static final int _SCREAMTYPE_INC_MED = 10;
    static final int _SCREAMTYPE_DEC_HI = 11;
    static final int _SCREAMTYPE_DEC_MED = 12;
    static final int _SCREAMTYPE_DEC_HI_ENEMY = 13;
    static final int _SCREAMTYPE_DEC_MED_ENEMY = 14;
    static final int _SCREAMTYPE_BURNING = 15;
    static final int _SCREAMTYPE_WALKING = 16;
    /**
     * Sizes the per-type arrays. InitAIScreams allocates its 17 groups with a literal, so adding a
     * type means raising both.
     */
    static final int _NUM_OF_SCREAMTYPES = 17;
    /* screaming */	
    public float m_fMinScreamRange = 700.0f;
    /**
     * Scream(int) uses this instead of m_fMinScreamRange for the alarm-change types 8 to 14.
     */
    public float m_fMinScreamRangeSneak = 950.0f;
    public float m_fScreamVolume = 1.0f;
    /**
     * At creation, InitSounds takes one entry at random from this list through
     * GetRandomSoundsDirectory, but only when sSoundsPath is null.
     */
    public String sDefaultSoundsPaths = "";
    static String sDefaultSoundsPathsInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:List (semicolon separated) of default AI sounds directories (sSoundsPath has higher priority);";
    public String sSoundsPath = null;
    static String sSoundsPathInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Directory with this AI sounds;";
    /**@var Last scream type used by AI.*/
    private int m_nLastScreamType = -1;
    /**@var Time to allow AI scream.*/
    private float m_fNextScreamTime = 0.0f;

    public float fMinTimeBtwIdleSpeech = -1.0f;
    static String fMinTimeBtwIdleSpeechInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Min time btw idle speech;";
    static float fRandomAddTimeBtwIdleSpeech = 20.0f;
    static String fRandomAddTimeBtwIdleSpeechInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Random additional time btw idle speech;";

    /**@var Time to allow AI to say a screaming sentence of a certain type.*/
    float[] m_aNextScreamTypeTime = new float[_NUM_OF_SCREAMTYPES];
    /**
     * Shared by every NewAI. InitAIScreams creates and fills it once and ClearAIScreams drops it.
     * While it is null, Scream falls back to the wave name it was given.
     */
    static SoundsGroup m_aSoundsGroups[] = null;
    /**
     * InitSounds fills every entry with -1, which tells Scream to use the group's own noise range.
     * Any other value replaces that range for its type.
     */
    float[] m_aAIForcedScreamRange = new float[_NUM_OF_SCREAMTYPES];

    public boolean bRecognizePlayerOnStart = false;
    static String bRecognizePlayerOnStartInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Recognize player on start;";
    /**
     * Chooses the physics category in SetupPhysics and whether other AIs are in the collide mask
     * in SetupODECollisions.
     */
    public boolean bCollidableAI = false;
    static String bCollidableAIInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:If can collide with other living AI;";
    public boolean bCollideWithODEObjects = true;
    static String bCollideWithODEObjectsInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:If can collide with physics objects;";
    // NPC modular brain object
    // intern
    AIController m_Controller = null;
    /**
     * OnPostCreate passes this to CreateController. If it is null, an error is logged and no
     * controller is created.
     */
    String m_sControllerClassName = null;
    // Кусок системы нервов для общения с внешним миром
    IAIHearingSense m_Hearing = null; // обработчик внешних звуков
    /**
     * OnTakeDamage forwards damage here only while the AI is alive and not frozen.
     */
    IAIPainSense m_Pain = null; // сенсор болевых ощущений
    /* aktywny waypoint */
    /**@var cWaypoint Next waypoint.*/
    public Waypoint cWaypoint = null; // firm, to which NewAI officially belongs
    static String cWaypointInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:AI;d:Reference to current AI Waypoint;";
    /**@var cFirstWaypoint First waypoint.*/
    public Waypoint cFirstWaypoint = null;	// запоминание первой точки
    /**@var m_NewWaypoint Waypoint where the AI is heading to. */
    // добавлено для управления сменой пути
    protected Waypoint m_NewWaypoint = null;
    /**@var m_bWaypointChanged True if waypoint was changed.*/
    protected boolean m_bWaypointChanged = false;

    /**@var bPortalIndependent Whether the AI can be on a portal.*/
    public boolean bPortalIndependent = false;
    static String bPortalIndependentInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    /**
     * OnPostCreate loads or builds m_WpSystem only when this is set and the AI starts inside a
     * building. GoToPosition's indoor branch also requires this flag.
     */
    public boolean bAllowUsingIndoorPathfinder = false;
    static String bAllowUsingIndoorPathfinderInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    /**
     * When set, OnCreate skips SetupPhysics and OnPostCreate calls Disappear(null), so the AI
     * stays deactivated until Appear is called.
     */
    public boolean bDisappearOnStart = false;
    static String bDisappearOnStartInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

    /**
     * OnCreate sets or clears flag 256 from this, and OnPostCreate copies that flag onto the
     * active weapon.
     */
    public boolean bCastShadows = true;
    static String bCastShadowsInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    public boolean bRandomWalkAllowed = true;
    static String bRandomWalkAllowedInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

    /**
     * Values of 1 or less switch the check off. Above that, UpdateTrackingDir and GOTOUpdate stop
     * the AI while the main player is nearer than this and lies roughly ahead along the walk
     * direction.
     */
    public float fMinWalkOnPlayerDistance = 0.0f;
    static String fMinWalkOnPlayerDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Min distance to player before stopping while walking in his direction;";

    float _WALK_ON_PLAYER_ANGLE_COS = 0.85f; // 0 means 90 degrees, 0.85f means about 30 degrees
    /**
     * GOTOUpdate steers toward the target only when this is set. ShouldTurnWhileMoving also needs
     * it, together with bShouldStrafe.
     */
    boolean bCanTurnWhileMoving = true;
    /**@var bShouldStrafe Try to strafing when going to another point.*/
    boolean bShouldStrafe = false; // strafe to next waypoint rather than turning and going

    public boolean bDetectEnemyOnNoise = true;
    static String bDetectEnemyOnNoiseInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Detect enemy on weapon fire or explosion;";
    /**@var m_Killer The actor that killed this AI.*/
    LawmanActor m_Killer = null;

    /**
     * Passed to SetUnImportanceFactor in OnCreate. The default is 1.5/1000 = 0.0015.
     */
    public float fUnimportanceFactor = 1.5f / 1000.0f;
    static String fUnimportanceFactorInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    /**
     * Returned unchanged by GetGetInType.
     */
    public EnumGetInType cGetInAs = new EnumGetInType(EnumGetInType._DRIVER);
    static String cGetInAsInfo = "f:EDIT;e:COMBO;c:NewAI;";

    /**
     * Parsed by FillInventory. Commas separate groups, '+' or spaces separate class names within a
     * group, and '%' followed by a number sets that group's percent chance, e.g.
     * "AmmoPistol+FirstAid%30,WeaponRifle".
     */
    public String sDefaultItems = "";
    static String sDefaultItemsInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";
    /**
     * The chance used for every sDefaultItems group without its own '%' value, and the fallback
     * when a '%' value fails to parse.
     */
    public int nDefaultItemProbability = 50;
    static String nDefaultItemProbabilityInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    /**
     * An editor template. InitializeAIWeapon creates a fresh object of the same class when this
     * one was not created by the engine, then renames, stocks and equips it. A null value or a
     * WeaponHands leaves this path without equipping anything.
     */
    public Weapon cAIWeapon = new WeaponPistolSchofield();
    static String cAIWeaponInfo = "f:EDIT;c:NewAI;";
    public float fAIWeaponLODCoef = 0.3f;
    static String fAIWeaponLODCoefInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    /**
     * FillInventory adds each entry that is not already in an inventory, before the random and
     * editor-string items.
     */
    public InvObjectInst aItemsFromModule[] = null;
    static String aItemsFromModuleInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:NewAI;";

    public InvObject aItems[] = null;
    static String aItemsInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:NewAI;";

    /**
     * Die calls ThrowInventoryItems only when this is set. bCanDropAmmo and bCanDropWeapon below
     * then filter the dropped items by type.
     */
    boolean bThrowItemsOnDie = true;
    boolean bCanDropAmmo = true;
    static String bCanDropAmmoInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Can AI drop ammo when dying;";
    boolean bCanDropWeapon = true;
    static String bCanDropWeaponInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Can AI drop weapon when dying;";

    /**
     * Copied into m_nGrenadesLeft each time InitializeAIWeapon equips a weapon.
     */
    public int nGrenades = 0;
    static String nGrenadesInfo = "f:EDIT;e:EDIT;c:NewAI;";
    // How many grenades NewAI hasn't thrown yet
    /**@var m_nGrenadesLeft Grenades left.*/
    int m_nGrenadesLeft = 0;






    /** @var fAIShotDeviation A deviation of the shot start position relative to the eye of the AI.*/
    public float fAIShotDeviation = 0.038f;
    static String fAIShotDeviationInfo = "f:EDIT;e:EDIT;c:NewAI;d:AI shot deviation (m/m) - used in FIGHT NODES;";
    /**@var fFirstMissedCoeff Coefficient for the first missed shots.*/
    float fFirstMissedCoeff = 0.5f;
    static String fFirstMissedCoeffInfo = "f:EDIT;e:EDIT;c:NewAI;d:How many first shots will AI miss - used in FIGHT NODES;";
    boolean m_bUseHitRatio = false;
    boolean bPlayReloadAnim = true;
    static String bPlayReloadAnimInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Will this AI play animation during reload;";
    /**@var m_bSuperShootingMode Super shooting mode.*/
    boolean m_bSuperShootingMode = false;  // is actor in super shooting mode now?

    // CODE{ Shooting dynamics
    /**@var m_nRoundsHit Number of rounds that hit.*/
    int m_nRoundsHit;
    /**@var m_nRoundsShot Number of rounds shot.*/
    int m_nRoundsShot;
    /**@var m_fDesiredHitRatio Desired hit ratio.*/
    float m_fDesiredHitRatio;
    /**@var m_fLastDesiredHitRatio Last m_fDesiredHitRatio, to drive only necessary calculations.*/
    float m_fLastDesiredHitRatio = 0.0f;
    /**@var m_fFiringDevLineAngle Angle of the firing deviation line.*/
    float m_fFiringDevLineAngle;  // a random angle chosen at every start of firing
    /**@var m_fFiringDeviation Current firing deviation.*/
    float m_fFiringDeviation; // where one is on the line, between [0.0;1.0]
    /**@var m_fMaxHitFiringDeviation Max firing deviation for a hit.*/
    float m_fMaxHitFiringDeviation = 0.0f;  // Max deviation value we have hit the target with.

    // Defines how fast the firing deviation follows the hit ratio difference
    /**@var m_fHitRatioChangeSpeed Dynamic desired hit ratio change speed.*/
    public float m_fHitRatioChangeSpeed = 1.0f; // 1.0f=100%
    // Firing statistics are reset if Desired HitRatio was changed over this value.
    /**@var m_fCriticalDesiredHitRatioChangeThreshold Critical desired hit ratio change threshold.*/
    public float m_fCriticalDesiredHitRatioChangeThreshold = 0.1f;
    // Timestamps for statistics purpose
    /**@var m_fLastDesiredHitRatioChangeCheckTime Last time when desired hit ratio change was checked. */
    float m_fLastDesiredHitRatioChangeCheckTime;
    /**@var m_fLastResetFiringStatisticsTime Last time the firing statistics were reset.*/
    float m_fLastResetFiringStatisticsTime;
    /**
     * Together with the next line, these set how often, in seconds, the desired hit ratio is
     * checked (1 s) and the longest time before the firing statistics are reset (8 s).
     */
    // Check intervals
    float _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL = 1.0f;
    float _MAX_RESET_FIRING_STATISTICS_INTERVAL = 8.0f;



    public boolean bCanForgetAboutEnemy = true;
    static String bCanForgetAboutEnemyInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;";




    // *****************************************************************************
    //                motion system
    //
    // *****************************************************************************
    /**@var m_Motion Motion that we are on.*/
    AIMotionState m_Motion = new AIMotionState(); // what is going to be done
    /**@var m_OldMotion Motion we were on last frame.*/
    AIMotionState m_OldMotion = new AIMotionState();
    /**@var m_ActualMotion Actual motion.*/
    AIMotionState m_ActualMotion = new AIMotionState(); // what is actually being done
    /** @var m_nForced_MoveSpeed Enforced movement speed.*/
    private int m_nForced_MoveSpeed = EnumMotionSpeedsExt._NONE;
    /**
     * Stores the forced speed and, when a controller exists, requests event 17 from it so the new
     * speed can be acted on. Without a controller only the field changes.
     */
    public void SetForced_MoveSpeed(int forcedSpeed)
    {
        m_nForced_MoveSpeed = forcedSpeed;
        if (m_Controller != null)
            m_Controller.RequestEvent(17, true);
    }
    public int GetForced_MoveSpeed() { return m_nForced_MoveSpeed; }
    /**
     * Each row must keep seven entries, in the same column order as
     * m_aMotionVelocityStrafeMultiplier and m_aMotionAngularVelocity, because all three are
     * indexed by the same motion speed column.
     */
    // A set of normal velocities per alert state for an AI.
    /** @var m_aMotionVelocity[][] Velocity for each move speed.*/
    public float[][] m_aMotionVelocity = {
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f},
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f},
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f}
    };

    /**
     * This has one factor per velocity column. Column 3 has a velocity of 100 and a factor of 0.6,
     * which together give 60.
     */
    // Multipler for moving sideways. The same for all alert levels.
    public float[] m_aMotionVelocityStrafeMultiplier = {
            0.0f,  1.0f,  1.0f, 0.6f, 0.5f, 0.5f, 0.5f
    };
    /**
     * Same column layout as m_aMotionVelocity, but with two rows instead of three.
     */
    // 2 sets of angular velocity - for normal run, and smooth run.
    public float[][] m_aMotionAngularVelocity = {
            { 0.0f,   0.0f,  30.0f,  90.0f, 180.0f, 300.0f, 220.0f},
            { 0.0f,   0.0f,  30.0f,  90.0f, 180.0f, 300.0f, 220.0f},
    };
    /**
     * In degrees. Turn only sets m_Motion.iTurn and calls UpdateMotion for turns larger than this,
     * so small corrections rotate the body without changing the motion state.
     */
    public float m_fMinTurnAngleToUpdateMotion = 10.0f;
    // delay before the motion is updated after stopping
    public float m_fStopUpdateMotionDelay = 0.05f;
    public float m_fMinAngleToTurnWhileMovingCos = 1.0f;



    /**
     * The animation table used by the PlayAIAnim methods, the loop methods, the length queries and
     * horse mounting. These use it without a null check, so it must be set before any of them run.
     */
    AIAnimations m_Anims = null;        //animation controller for NPC
    /**
     * m_nCurrentAIAnimID holds a table ID, _ANIM_ID_NONE while idle, or _ANIM_ID_STRING when the
     * animation was started by sequence name. The controller is given whichever value was current.
     */
    public static int _ANIM_ID_NONE = -1;
    public static int _ANIM_ID_STRING = -2;
    /**@var m_nCurrentAIAnimID Indicator - which waypoint animation we are managing now.
    	m_nCurrentAIAnimID == _ANIM_ID_NONE - anim ID is not set*/
    protected int m_nCurrentAIAnimID = _ANIM_ID_NONE;


    /**
     * These method IDs are assigned by RegisterCallMethod in OnCreate and then used with
     * CallMethodIn, CallMethodEvery and DisableCallMethod.
     */
    protected int METHOD_UpdateAllTrackings = 0;
    //Methods IDs
    protected int METHOD_AnimationFinished = 0;
    //--------------------------------------------------------------------------------
    // Delayed method IDs
    //--------------------------------------------------------------------------------
    protected int METHOD_CallUpdateMotion = 0;
    protected int METHOD_TurnDone = 0;
    protected int METHOD_InterpolatePositionDone = 0;
    protected int METHOD_CheckStandingInFire = 0;


    //Tracking
    /**@var m_TrackedObject if tracking something. Goes for code or action based tracking.*/
    protected ControlObject m_TrackedObjectCode = null; // tracking set from code
    /**@var m_TrackedObjectAction if tracking something. Goes for code or action based tracking.*/
    protected ControlObject m_TrackedObjectAction = null; // tracking set by actions
    /**@var m_bTrackedObjectActionMoreImportant Whether the action tracking is more important than the code tracking.*/
    boolean m_bTrackedObjectActionMoreImportant = true;

    /**
     * The action target wins when it is preferred and set; otherwise the code target wins when
     * set. E.g. preferred, action A, code C gives A; not preferred, A and C gives C; not
     * preferred, A and null gives A.
     */
    ControlObject GetTrackedObject()
    {
        if((m_bTrackedObjectActionMoreImportant && m_TrackedObjectAction != null) || m_TrackedObjectCode==null)
            return m_TrackedObjectAction;
        return m_TrackedObjectCode;
    }

    /**
     * True exactly when GetTrackedObject would return a non-null action target. With both targets
     * null it returns false.
     */
    boolean IsTrackingActionObject()
    {
        if((!m_bTrackedObjectActionMoreImportant && m_TrackedObjectCode != null) || m_TrackedObjectAction==null)
            return false;
        return true;
    }

    /**
     * Returns the turn permission of whichever target GetTrackedObject reports. With no target,
     * the code-tracking flag is returned.
     */
    boolean TrackCanTurn()
    {
        if( IsTrackingActionObject() )
            return m_bTrackCanTurnAction;
        return m_bTrackCanTurn;
    }

    /*tracked point*/
    protected Vector m_TrackedPoint = null;
    /**@var m_bTrackLookOnly Watch, but cannot turn.*/
    protected boolean m_bTrackLookOnly = false; // just rotate to target
    /**@var m_bTrackCanTurn Turning upper body.*/
    protected boolean m_bTrackCanTurn = true; // Code tracking
    /**@var m_bTrackCanTurnAction Allow turning upper body to objects.*/
    protected boolean m_bTrackCanTurnAction = false; // Action tracking

    // Time for UpdateAllTrackings to recall itself
    /**@var m_fMinTrackingUpdateTime and m_fMaxTrackingUpdateTime allow to tweak the update rate.*/
    public float m_fMinTrackingUpdateTime = 0.05f; // задает НИЖНИЙ диапазон интевала обновления слежения
    /**@var m_fMinTrackingUpdateTime and m_fMaxTrackingUpdateTime allow to tweak the update rate.*/
    public float m_fMaxTrackingUpdateTime = 0.05f; // задает ВЕРХНИЙ диапазон интевала обновления слежения  



    public float m_fPainScreamRange = 3000.0f;
    public float m_fDeathScreamRange = 3000.0f;
    public float m_fDeathBodyFallRange = 1500.0f;







    /**
     * Every scream's noise range is scaled by this through GetMakeNoiseMult before MakeNoise is
     * called.
     */
    public float fMakeNoiseMult = 1.0f;
    static String fMakeNoiseMultInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Make noise multiplier;";


    /**@var m_WpSystem Waypoints system.*/
    WaypointSystem m_WpSystem = null;

    // Rus : Объект, представляющий собой группу "звеньев"
    AIGroup m_AIGroup = null;

    /**
     * The stamp size passed to every UpdatePathMap and IsPlaceMoveable call in this class.
     */
    public int m_iPathFinderStampSize = 3;



    /**
     * Registers one white debug line for the cWaypoint attribute. bInEditor does not change what
     * is defined.
     */
    public static void DefineVisualisation(boolean bInEditor)
    {
        DefineDebugLine("cWaypoint", Vector.GiveTemp(1.0f, 1.0f, 1.0f));
    }



    /**
     * A live count. OnCreate gives each instance the current value as its number and then
     * increments it, and OnDestroy decrements it. Instance number 0 creates the profiler entries.
     */
    public static int m_nInstances = 0;
    public int m_nInstanceNumber = 0;

    String sAIProfilingPage = "AI Profiling";
    /**
     * The profiler IDs are static and are set once by the instance numbered 0 in OnCreate.
     */
    static int PROFILE_RequestEvent = 0;
    static int PROFILE_ObjectsMsg = 0;
    static int PROFILE_CalcProfile = 0;
    static int PROFILE_NoiseMsg = 0;
    static int PROFILE_PainMsg = 0;
    static int PROFILE_Recognition = 0;
    static int PROFILE_UpdateTrackingDir = 0;

    /**@var bScreamEnabled Whether the AI may scream.*/
    public boolean bScreamEnabled = true;


	//-----------------------------------------------------------------------------
	/**@var m_bIsActive Actor is active. There's nothing more to say.*/
	protected boolean m_bIsActive = true;				// Активен по умолчанию

	// PATHFINDER
	/**@var m_bUsePathfinder Recalculates the path using the pathfinder system.*/
	protected boolean m_bUsePathfinder = true;
	/**@var m_bUseIndoorPathfinder Recalculates the path using the indoor pathfinder system.*/
	protected boolean m_bUseIndoorPathfinder = true;

	/**
	 * A static scratch vector shared by every instance. SetPositionFromObject, Appear, Disappear,
	 * UpdatePortals, ShouldTurnWhileMoving and OnODEPreStep all overwrite it, so a value left in
	 * it must be used before the next of these calls.
	 */
	private static final Vector sm_vrPos = new Vector(0.0F, 0.0F, 0.0F);
	/**@var s_ModifiersList List of active modifiers.*/
	protected static ArrayList s_ModifiersList = new ArrayList();
	static String bScreamEnabledInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

	public boolean bScreamEnabledWhenNeutral = false;
	static String bScreamEnabledWhenNeutralInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:Can AI scream when it is neutral;";

	public void SetScreaming(boolean bScream) {
		this.bScreamEnabled = bScream;
	}

	// Is this AI controlled in a currently active player AI state. If so, then some special precautions should be undertaken to prevent blocking the player, such as open doors, etc.
	/**@var bAIForSneakingPlayer AI meant for a sneaking player.*/
	public boolean bAIForSneakingPlayer = false;
	static String bAIForSneakingPlayerInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:If this ai is set for sneaking levels;";

	public boolean bPlayMusicWhenSpotsPlayer = true;
	static String bPlayMusicWhenSpotsPlayerInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Should play music when spots player;";

	/**
	 * Created on demand by InitStateIndicator and attached to this AI as a child. Only
	 * DeleteStateIndicator deletes it.
	 */
	protected MeshObject m_StateIndicator = null;
	boolean m_bIndicatorsOnTop = false;
	// *****************************************************************************
	//                        debug indicators
	//
	// *****************************************************************************
	boolean m_bShowStateIndicator = false;			// Флажок индикации состояния
	float m_fStateIndicatorScale = 5.0F;
	/**
	 * The name of the material currently on the indicator mesh. ReplaceMaterial swaps by the old
	 * name, so this must always match what is applied. It starts as the mesh's own material and
	 * becomes green on creation.
	 */
	String m_sStateIndicatorMat = "LightArea.mat";
	static String _GREEN_MAT = "StateIndicatorGreen.mat";
	static String _YELLOW_MAT = "StateIndicatorYellow.mat";
	static String _RED_MAT = "StateIndicatorRed.mat";

	/**
	 * Builds the indicator only once. It is created hidden, kept on top if requested, activated,
	 * attached to this AI and scaled by m_fStateIndicatorScale on all three axes.
	 * ShowStateIndicator turns rendering on later.
	 */
	void InitStateIndicator() {
		if (null == this.m_StateIndicator) {
			this.m_StateIndicator = (MeshObject) CreateObjectNoInit("MeshObject");
			this.m_StateIndicator.SetMeshName("StateIndicator.3DA");
			this.m_StateIndicator.InitObject();
			ReplaceStateIndicatorMaterial(_GREEN_MAT);
			this.m_StateIndicator.ClearFlag(32);
			this.m_StateIndicator.ClearFlag(256);
			this.m_StateIndicator.ClearFlag(4096);
			this.m_StateIndicator.ClearFlag(67108864);
			this.m_StateIndicator.ClearFlag(1);
			this.m_StateIndicator.ClearFlag(8);
			this.m_StateIndicator.EnableRendering(false);
			this.m_StateIndicator.SetAlwaysOnTop(this.m_bIndicatorsOnTop);
			this.m_StateIndicator.ActivateOnModule();
			this.m_StateIndicator.AttachAsChildTo(this);
			this.m_StateIndicator.SetScale(this.m_fStateIndicatorScale, this.m_fStateIndicatorScale,
					this.m_fStateIndicatorScale);
		}
	}

	/**
	 * Stores the setting so that indicators created later pick it up, and applies it at once to
	 * any indicators that already exist.
	 */
	void SetIndicatorsOnTop(boolean bSet) {
		this.m_bIndicatorsOnTop = bSet;
		if (null != this.m_StateIndicator)
			this.m_StateIndicator.SetAlwaysOnTop(bSet);
		if (this.m_FOVIndicator != null)
			this.m_FOVIndicator.SetAlwaysOnTop(bSet);
	}

	/**
	 * Compares the names by reference. Callers pass the shared static constants, so asking for the
	 * current material again leaves the mesh untouched.
	 */
	private void ReplaceStateIndicatorMaterial(String sNewMaterial) {
		if (this.m_sStateIndicatorMat != sNewMaterial) {
			this.m_StateIndicator.ReplaceMaterial(this.m_sStateIndicatorMat, sNewMaterial);
			this.m_sStateIndicatorMat = sNewMaterial;
		}
	}

	void ShowStateIndicator(boolean bShow) {
		ShowStateIndicator(bShow, true);
	}

	/**
	 * With bRemember false, as Deactivate uses it, the indicator is hidden without touching
	 * m_bShowStateIndicator, so Activate can later restore the previous choice. Rendering only
	 * changes while the AI is active on the module.
	 */
	void ShowStateIndicator(boolean bShow, boolean bRemember) {
		if (bShow)
			InitStateIndicator();
		if (null != this.m_StateIndicator && IsActiveOnModule())
			this.m_StateIndicator.EnableRendering(bShow);
		if (bRemember)
			this.m_bShowStateIndicator = bShow;
		UpdateStateIndicator();
	}

	/**
	 * Maps alarm level 0 to green, 1 to yellow and anything higher to red, then places the
	 * indicator 200 units above the AI's origin. It asks the controller for the alarm level, so
	 * the controller must exist.
	 */
	void UpdateStateIndicator() {
		if (null == this.m_StateIndicator)
			return;
		if (!this.m_bShowStateIndicator)
			return;
		int iAlarmLevel = GetController().GetAlarmLevel();
		if (iAlarmLevel == 0) {
			ReplaceStateIndicatorMaterial(_GREEN_MAT);
		} else if (iAlarmLevel == 1) {
			ReplaceStateIndicatorMaterial(_YELLOW_MAT);
		} else {
			ReplaceStateIndicatorMaterial(_RED_MAT);
		}
		this.m_StateIndicator.SetPosition(0.0F, 200.0F, 0.0F);
	}

	void DeleteStateIndicator() {
		if (null != this.m_StateIndicator) {
			this.m_StateIndicator.delete();
			this.m_StateIndicator = null;
		}
	}

	protected MeshObject m_FOVIndicator = null;
	boolean m_bShowFOVIndicator = false;
	float m_fFOVIndicatorScale = 5.0F;

	/**
	 * Uses the same build-once pattern as the state indicator, but the view-slice mesh is attached
	 * to the Head element so that it follows the head.
	 */
	void InitFOVIndicator() {
		if (null == this.m_FOVIndicator) {
			this.m_FOVIndicator = (MeshObject) CreateObjectNoInit("MeshObject");
			this.m_FOVIndicator.SetMeshName("ViewSlice.3DA");
			this.m_FOVIndicator.InitObject();
			this.m_FOVIndicator.ClearFlag(67113257);
			this.m_FOVIndicator.EnableRendering(false);
			this.m_FOVIndicator.SetAlwaysOnTop(this.m_bIndicatorsOnTop);
			this.m_FOVIndicator.ActivateOnModule();
			AttachChild(this.m_FOVIndicator, GetElementID("Head"));
		}
	}

	void ShowFOVIndicator(boolean bShow) {
		ShowFOVIndicator(bShow, true);
	}

	/**
	 * Schedules UpdateFOVIndicator every 0.1 s on each call, whether showing or hiding. Only
	 * DeleteFOVIndicator cancels that schedule.
	 */
	void ShowFOVIndicator(boolean bShow, boolean bRemember) {
		if (bShow)
			InitFOVIndicator();
		if (null != this.m_FOVIndicator && IsActiveOnModule())
			this.m_FOVIndicator.EnableRendering(bShow);
		if (bRemember)
			this.m_bShowFOVIndicator = bShow;
		CallMethodEvery("UpdateFOVIndicator", 0.1F);
		UpdateFOVIndicator();
	}

	void UpdateFOVIndicator() {
	}

	void DeleteFOVIndicator() {
		if (null != this.m_FOVIndicator) {
			DisableCallMethod("UpdateFOVIndicator");
			this.m_FOVIndicator.delete();
			this.m_FOVIndicator = null;
		}
	}

	/**
	 * Sets defaults before editor values are applied: hostile conflict side, AI target, friendly
	 * fire off, a multiplier of 6 in damage-multiplier slot 1, and health -1 as the "not set"
	 * marker that InitParamsFromMesh later replaces.
	 */
	NewAI() {
		this.cConflictSide = new EnumConflictSide(EnumConflictSide._COUNTER_PLAYER);
		this.bIsAITarget = true;
		this.fHealth = -1.0F;
		this.bPlayWave = false;
		this.aDamageMultipliers[1] = 6.0F;
		this.bFriendlyFire = false;
	}

	/**
	 * Runs once per object before OnPostCreate. It applies the modifiers, derives the animation
	 * script name, sets collision and render flags, registers the delayed methods, sets up physics
	 * unless the AI starts hidden, and fixes health and sounds.
	 */
	public void OnCreate() {
		// Checked only by the first instance created while no other instance exists.
		if (m_nInstances == 0 && Scenario._NUM_OF_SCENARIOS > 64) {
			CrashLogError(new StringBuffer("[NewAI.OnCreate] Too many scenarios (")
					.append(Scenario._NUM_OF_SCENARIOS).append(")!\n").toString());
		}
		// The static modifier list is filled from the difficulty level only while it is empty.
		// Modifiers added earlier through AddModifier therefore replace the difficulty set instead
		// of joining it.
		if (s_ModifiersList.size() == 0) {
			java.util.Vector vModifiers = LevelsManager.GetDiffModifiers(LawmanGame.GetDiffLevel());
			for (int i = 0; i < vModifiers.size(); i++) {
				AddModifier((AIParamsMod) vModifiers.elementAt(i));
			}
		}
		// Applied before super.OnCreate, so the modifier values are already in place when the base
		// class initialises.
		ApplyModifiers();
		this.m_nInstanceNumber = m_nInstances++;
		String sTmpMeshName = GetMeshName();
		int nDotPos = sTmpMeshName.lastIndexOf('.');
		// A dot at index 0, or no dot at all, logs an error and leaves sAnimSeqFile empty.
		if (nDotPos > 0) {
			this.sAnimSeqFile = new StringBuffer(String.valueOf(sTmpMeshName.substring(0, nDotPos))).append(".scr")
					.toString();
		} else {
			CrashLogError(
					new StringBuffer("[NewAI.OnCreate] Incorrect mesh name (").append(sTmpMeshName).append(")")
							.toString());
		}
		super.OnCreate();
		// The editor stores the starting waypoint in cWaypoint. It is moved to cFirstWaypoint so
		// that the AI begins with no active waypoint.
		this.cFirstWaypoint = this.cWaypoint;
		this.cWaypoint = null;
		SetCollType(0);
		SetCollAction(16);
		SetTraceCollType(3);
		if (this.bCastShadows) {
			SetFlag(256);
		} else {
			ClearFlag(256);
		}
		SetFlag(269549609);
		ClearFlag(1073745926);
		SetUnImportanceFactor(this.fUnimportanceFactor);
		// After these registrations the delayed methods are addressed by ID; before them all the
		// IDs are 0.
		this.METHOD_UpdateAllTrackings = RegisterCallMethod("UpdateAllTrackings");
		this.METHOD_AnimationFinished = RegisterCallMethod("AnimationFinished");
		this.METHOD_CallUpdateMotion = RegisterCallMethod("CallUpdateMotion");
		this.METHOD_TurnDone = RegisterCallMethod("TurnDone");
		this.METHOD_InterpolatePositionDone = RegisterCallMethod("InterpolatePositionDone");
		this.METHOD_CheckStandingInFire = RegisterCallMethod("CheckStandingInFire");
		// Portal-independent AIs get flag 2048 and are detached from their parent while keeping
		// their world position.
		if (this.bPortalIndependent) {
			SetFlag(2048);
			DetachFromParentAndKeepWorldPos();
		}
		// Hidden-at-start AIs get no physics here; Activate calls SetupPhysics when they appear.
		if (!this.bDisappearOnStart)
			SetupPhysics();
		// Only the first instance registers the profiler rows. All later instances reuse the
		// static IDs.
		if (this.m_nInstanceNumber == 0) {
			PROFILE_RequestEvent = ProfileAdd(this.sAIProfilingPage, "Request Event");
			PROFILE_CalcProfile = ProfileAdd(this.sAIProfilingPage, "AI Calculation");
			PROFILE_ObjectsMsg = ProfileAdd(this.sAIProfilingPage, "Objects Message");
			PROFILE_NoiseMsg = ProfileAdd(this.sAIProfilingPage, "Noise Message");
			PROFILE_PainMsg = ProfileAdd(this.sAIProfilingPage, "Pain Message");
			PROFILE_Recognition = ProfileAdd(this.sAIProfilingPage, "Recognition");
			PROFILE_UpdateTrackingDir = ProfileAdd(this.sAIProfilingPage, "UpdateTrackingDir");
		}
		// InitParamsFromMesh must run before the next line, because it replaces the -1 health
		// marker with fDefaultAIHealth.
		InitSounds();
		InitParamsFromMesh();
		// With the default of 210, initial, maximum and current health are all 210 and the fire
		// health becomes 630.
		this.m_fInitialHealth = this.fMaxHealth = fHealth;
		SetInitialFireHealth(this.m_fInitialHealth * 3.0F);
		this.m_nTorsoElementID = GetElementID(this.m_sTorsoElementName);
	}

	public void LogMatrix() {
		CrashLogInfo(new StringBuffer(String.valueOf(GetName())).append("(Up: ")
				.append(GetUpVectorVolatile()).append(",Forward: ").append(GetForwardVectorVolatile()).append(",Pos: ")
				.append(GetPositionVectorVolatile()).append(")\n").toString());
	}

	/**
	 * Collides with everything except ragdolls. A non-collidable AI also leaves the AI category
	 * out of its mask, so plain AIs pass through each other. Contact with physics objects is
	 * ignored when bCollideWithODEObjects is false.
	 */
	void SetupODECollisions() {
		if (this.bCollidableAI) {
			SetODECollideBits(~EODECategoryClass.RAGDOLL);
		} else {
			SetODECollideBits(~EODECategoryClass.AI & ~EODECategoryClass.RAGDOLL);
		}
		ODE_SetContactParamsIgnore(3, 0, !this.bCollideWithODEObjects);
	}

	/**
	 * Rebuilds the walking physics from the script that matches the riding state, picks the
	 * physics category from bCollidableAI, and starts with no turn speed and no wanted speed.
	 * MountHorse, DismountHorse and Activate call it again.
	 */
	void SetupPhysics() {
		if (IsRidingAHorse()) {
			SetPhysicsType(3, GetPhysicsOnHorseScriptFileName(), true);
		} else {
			SetPhysicsType(3, GetPhysicsScriptFileName(), true);
		}
		if (this.bCollidableAI) {
			SetODECategoryBits(EODECategoryClass.COLLIDABLE_AI);
		} else {
			SetODECategoryBits(EODECategoryClass.AI);
		}
		SetupODECollisions();
		ODEWalk_SetTurnSpeed(0.0F);
		ODEWalk_SetWantedLocalSpeed(Vector.Zero);
		// While riding, an extra gravity of (0, 1000, 0) is added to the rider's body.
		if (IsRidingAHorse())
			ODE_SetExtraGravity(Vector.GiveTemp(0.0F, 1000.0F, 0.0F));
	}

	void SetRagdollPhysics() {
		super.SetRagdollPhysics();
	}

	boolean CanKindleInExtents() {
		return false;
	}

	void TurnPhysicsOff() {
		SetPhysicsType(0);
	}

	/**
	 * Runs after OnCreate. It creates the controller, starts the periodic motion, tracking and
	 * fire checks, chooses pathfinding, hides the AI if requested, fills the inventory and
	 * remounts an editor-set horse.
	 */
	public void OnPostCreate() {
		// The controller must exist before Initialize, which calls its InitAlarmLevel without
		// checking for null.
		CreateController(this.m_sControllerClassName);
		Initialize();
		CallMethodIn(this.METHOD_CallUpdateMotion, 0.0F);
		// The first call is offset by the minimum time times GetTimeDeviation, so instances are
		// staggered: with a 0.05 s minimum, instance 2 of 4 starts 0.025 s later.
		CallMethodEveryMinMax(this.METHOD_UpdateAllTrackings, this.m_fMinTrackingUpdateTime, this.m_fMaxTrackingUpdateTime,
				this.m_fMinTrackingUpdateTime * GetTimeDeviation());
		// Sets m_bStandingInFire once per second for the rest of the AI's life, until
		// DisableBodyActivities stops it.
		CallMethodEvery(this.METHOD_CheckStandingInFire, 1.0F);
		if (this.bAllowUsingIndoorPathfinder && WaypointSystem.InBuilding(this)) {
			// Snaps the AI into the building with a tolerance of 25 before the waypoint graph is
			// loaded.
			WaypointSystem.CorrectPosInBuilding(this, 25.0F);
			this.m_bUsePathfinder = false;
			this.m_bUseIndoorPathfinder = true;
			this.m_WpSystem = null;
			// Waypoints saved for this building are preferred. A graph is only generated when
			// loading returns null.
			this.m_WpSystem = WaypointSystem.LoadWaypoints(this);
			if (this.m_WpSystem == null) {
				this.m_WpSystem = new WaypointSystem(this);
				this.m_WpSystem.GenerateWaypoints();
			}
		}
		// UsePathfinder always ends with pathfinding off, whatever m_bUsePathfinder held.
		UsePathfinder(this.m_bUsePathfinder);
		if (this.bDisappearOnStart)
			Disappear(null);
		FillInventory();
		// The weapon copies the AI's flag 256, which OnCreate set from bCastShadows.
		if (this.ActiveWeapon[0] != null) {
			if (IsSetFlag(256)) {
				this.ActiveWeapon[0].SetFlag(256);
			} else {
				this.ActiveWeapon[0].ClearFlag(256);
			}
		}
		// An editor-assigned horse is mounted only now, once the controller, physics and
		// animations exist.
		if (IsRidingAHorse())
			MountHorse(this.cHorse);
		UpdateMoodMimic();
	}

	/**
	 * Dismounts first so the horse is notified before the base class tears this object down, then
	 * lowers the instance count.
	 */
	public void OnDestroy() {
		DismountHorse();
		super.OnDestroy();
		m_nInstances--;
	}

	/**
	 * In the editor, adding a Waypoint while this AI is selected makes it the starting waypoint
	 * and marks the attribute to be saved.
	 */
	public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object) {
		if (new_object != null && new_object instanceof Waypoint) {
			this.cWaypoint = (Waypoint) new_object;
			EditorMarkAttributeToSave("cWaypoint");
		}
	}

	/**
	 * The instance number divided by the current live count, in the range 0 to below 1, e.g.
	 * instance 3 of 8 gives 0.375.
	 */
	public float GetTimeDeviation() {
		return (float) this.m_nInstanceNumber / m_nInstances;
	}

	/**
	 * Splits the list at ';' and returns one entry chosen with RandomInt over the entry count. A
	 * null or empty list, or one made only of separators, gives "".
	 */
	protected String GetRandomSoundsDirectory() {
		if (this.sDefaultSoundsPaths == null)
			return "";
		StringTokenizer defaultSoundDirs = new StringTokenizer(this.sDefaultSoundsPaths, ";", false);
		ArrayList dirsArray = new ArrayList();
		while (defaultSoundDirs.hasMoreTokens()) {
			String token = defaultSoundDirs.nextToken();
			dirsArray.add(token);
		}
		if (dirsArray.size() > 0) {
			return (String) dirsArray.get(RandomInt(dirsArray.size()));
		}
		return "";
	}

	/**
	 * Requires a controller. It resets the alarm level to the editor default and equips the editor
	 * weapon.
	 */
	void Initialize() {
		this.m_Controller.InitAlarmLevel(this.cDefaultAlarmLevel.GetValue());
		InitializeAIWeapon();
	}

	public float GetWeaponSoundZTranslation(Weapon cWeapon) {
		return 0.0F;
	}

	/**
	 * Flammability times the minimum fire update interval times a random factor between 0.5 and
	 * 1.5 times 50. For flammability 2 the result lies between 50 and 150 times that interval.
	 */
	float GetDamageMadeByFire(float fFlammability) {
		return fFlammability * FIRE_UPDATE_INTERVAL_MIN * RandomFloat(0.5F, 1.5F) * 50.0F;
	}

	/**
	 * The eye position is taken to be the object's origin. The only false result is for a null
	 * vResult.
	 */
	public boolean GetLookFromPoint(Vector vResult) {
		if (vResult == null)
			return false;
		GetPosition(vResult);
		return true;
	}

	/**
	 * The barrel is also taken to be at the origin, whatever the speed or aiming state.
	 */
	public boolean GetBarrelPos(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null)
			return false;
		GetPosition(vResult);
		return true;
	}

	/**
	 * A fixed height of 150, whatever the speed or aiming state.
	 */
	public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming) {
		return 150.0F;
	}

	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();

	/**
	 * Takes the centre of the world mesh extents in X and Z and sits 5 units below the top, e.g.
	 * extents (0,0,0) to (60,180,40) give (30,175,20). The shared static buffers are overwritten.
	 */
	public boolean GetTopmostPoint(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null)
			return false;
		GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
		float fY = sm_vrMax.fY - 5.0F;
		sm_vrMax.Add(sm_vrMin);
		sm_vrMax.Mul(0.5F);
		sm_vrMax.fY = fY;
		return vResult.SetIfNotNull(sm_vrMax);
	}

	/**
	 * Uses the active weapon in hand 0 as the origin of visibility checks.
	 */
	public boolean GetVisibilityCheckFireOrigin(Vector vResult) {
		if (vResult == null)
			return false;
		return GetFireOriginForWeapon(this.ActiveWeapon[0], vResult);
	}

	/**
	 * Stops every kind of body action and cancels the periodic tracking, motion and fire checks.
	 * Die uses it, and only OnPostCreate starts those periodic calls again.
	 */
	void DisableBodyActivities() {
		StopFaceMimic();
		StopGoTo();
		StopTurn();
		StopInterpolatePosition(false);
		StopTrackingObject();
		StopAIAnim(false);
		DisableCallMethod(this.METHOD_UpdateAllTrackings);
		DisableCallMethod(this.METHOD_CallUpdateMotion);
		DisableCallMethod(this.METHOD_CheckStandingInFire);
	}

	/**
	 * Only while bUseMoodMimic is set: a calm AI (alarm level 0) shows the face mimic, any higher
	 * level stops it. The controller must exist.
	 */
	void UpdateMoodMimic() {
		if (this.bUseMoodMimic)
			if (this.m_Controller.GetAlarmLevel() == 0) {
				StartFaceMimic();
			} else {
				StopFaceMimic();
			}
	}

	public void SetPositionFromObject(ControlObject m_cRefMtxHolder) {
		// sm_vrPos is static and shared, and UpdatePortals overwrites it, so UpdateWaypointSystem
		// is called first, while it still holds the formation position.
		if (m_cRefMtxHolder == null || m_cRefMtxHolder.GetPositionVectorVolatile() == null)
			return;
		// The formation slot is worked out relative to the reference object before the move. The
		// path-map entry is switched off for the move and switched back on only while pathfinding
		// is on and the AI is active.
		GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
		UpdatePathMap(false);
		FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
		if (this.m_bUsePathfinder && this.m_bIsActive)
			UpdatePathMap(true);
		UpdateWaypointSystem(sm_vrPos);
		UpdatePortals();
	}

	/**
	 * Moves the AI like SetPositionFromObject when a usable reference is given, but re-enables the
	 * path map without checking m_bIsActive. It then resets the alarm level to the default and
	 * activates the AI.
	 */
	public void Appear(ControlObject m_cRefMtxHolder) {
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null) {
			GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
			UpdatePathMap(false);
			FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
			if (this.m_bUsePathfinder)
				UpdatePathMap(true);
			UpdateWaypointSystem(sm_vrPos);
			UpdatePortals();
		}
		this.m_Controller.InitAlarmLevel(this.cDefaultAlarmLevel.GetValue());
		Activate();
	}

	/**
	 * Switches off the path-map entry before moving and leaves it off. The AI is deactivated even
	 * when no reference object is given.
	 */
	public void Disappear(ControlObject m_cRefMtxHolder) {
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null) {
			UpdatePathMap(false);
			GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
			FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
			UpdateWaypointSystem(sm_vrPos);
			UpdatePortals();
		}
		Deactivate();
	}

	// Nudges the pawn downwards so that its portal membership is refreshed
	void UpdatePortals() {
		// The shared sm_vrPos is used as the offset, so any position a caller left in it is lost
		// after this call.
		sm_vrPos.Set(0.0F, -100.0F, 0.0F);
		MoveByEllipsoidPure(sm_vrPos);
	}

	/**
	 * Makes the nearest graph point current. A negative result means no point was found, and the
	 * previous current waypoint is kept.
	 */
	void UpdateWaypointSystem(Vector vPos) {
		if (this.m_WpSystem != null) {
			short nearest = this.m_WpSystem.FindNearestPoint(vPos);
			if (nearest >= 0)
				this.m_WpSystem.m_CurrWaypoint = nearest;
		}
	}

	/**
	 * Values for the nAITraceFlags argument of AITrace. They can be combined with bitwise or.
	 */
	public static int _AITRACE_NO_FLAGS = 0;
	// flag constants for AITrace (look next function)	
	public static int _AITRACE_IGNORE_GLASS = 1;
	// array to save excluded objects flags
	private static int[] l_aExcludeObjectsOldFlags = new int[5];


// *****************************************************************************
//                        управление поведением мозга
//
// *****************************************************************************



// *****************************************************************************
//                system for communication with all other objects
//
// *****************************************************************************



// *****************************************************************************
//                Behaviours
//
// *****************************************************************************


	public boolean GetInFormationPosition(Vector vGroupPos, Vector vGroupDir, Vector vResult)
	{
		// A null result vector fails at once, without consulting the group.
		if (vResult == null) {
			return false;
		}
			
		// A group member asks the group for its own slot; without a group the slot is the group
		// position itself.
		if (m_AIGroup != null)
			return m_AIGroup.GetMemberFormationPosition(this, vGroupPos, vGroupDir, vResult);
		else
			return vResult.SetIfNotNull(vGroupPos); // без группы позиция в строю - позиция группы
	}

// ------------------------------------
//
// ------------------------------------



	public static final float _COS_2_PI_BY_8 = (float) Math.cos(0.7853981633974483);
	/**
	 * cos 45° and cos 135°, about 0.707 and -0.707. JoinLegAndHorse uses them to tell front and
	 * back hits from side hits.
	 */
	public static final float _COS_6_PI_BY_8 = (float) Math.cos(2.356194490192345);

	/**
	 * The bush this AI is currently shaking. StartShakingBush stops the old bush before replacing
	 * it, and Die stops it.
	 */
	MeshObject m_cLaskShakenBush = null;			// последний тряхнутый куст

	/**
	 * Поворот перса на лошади
		Угол от 0 до 180 переводится в кадры 60 - 0,
		угол от 0 до -180 - в кадры 60 - 120 (_FRONT_FRAME + ...).
		За один вызов кадр смещается не больше, чем на m_iMaxFramesDiff;
		при переходе через край (разница 119 кадров) кадр не меняется.
	 */
	int m_iLastTwistFrame = -1;

	// use this function instead of L3DSEngine::Trace 
	static Collision AITrace(ControlObject objToCall, Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		// test for excluded objects
		int excludeObjectsCount = 0;
		// l_aExcludeObjectsOldFlags is one static array shared by every call and it only grows, so
		// AITrace must not be re-entered while an earlier call still holds saved flags.
		if(aExcludeObjects != null) {
			excludeObjectsCount = aExcludeObjects.length;
			// The array grows to the largest exclude list seen so far and is never shrunk.
			if(excludeObjectsCount > l_aExcludeObjectsOldFlags.length)
				l_aExcludeObjectsOldFlags = new int [excludeObjectsCount];

			for(int i=0; i<excludeObjectsCount; i++) {
				ControlObject obj = aExcludeObjects[i];
				if(obj != null) {
					l_aExcludeObjectsOldFlags[i] = obj.GetFlags();
					// Clearing flag 8 keeps each excluded object out of the traces below. The
					// whole flag word is saved first so that it can be restored exactly.
					obj.ClearFlag(8);
				}
			}
		}


		Collision collAll,collCurr;

		// trace terrain
		collAll = objToCall.TraceTerrain(vStart, vEnd);

		// trace tree's
		collCurr = objToCall.TraceTrees(vStart, vEnd);
		// Results are not compared by distance: a tree hit replaces the terrain hit, and an object
		// hit below replaces both.
		if(collCurr != null)
			collAll = collCurr;

		// build face ignore flags
		int nFaceIgnoreFlags = 1;
		// Face-ignore bit 1 is always set. Bit 4 is added for _AITRACE_IGNORE_GLASS, and 0x10
		// while the module reports an active lightning flash.
		if((nAITraceFlags & _AITRACE_IGNORE_GLASS) != 0) {
			nFaceIgnoreFlags |= 4;
		}

		if(((LawmanModule)objToCall.GetModule()).IsLightningFlashActive()) {
			nFaceIgnoreFlags |= 0x10;
		}

		// trace all objects
		collCurr = new Collision();
		// A fresh Collision is created on every call, so the result returned can be kept by the
		// caller.
		if(objToCall.TraceObjectsWithFaceFlags(collCurr, vStart, vEnd, 0, nFaceIgnoreFlags))
			collAll = collCurr;

		// restore excluded objects flags
		for(int i=0; i<excludeObjectsCount; i++) {
			// Restores the full saved flag word, so any other flag change made to these objects
			// during the trace is undone as well.
			ControlObject obj = aExcludeObjects[i];
			if(obj != null)
				obj.SetFlags(l_aExcludeObjectsOldFlags[i]);
		}
		
		// Returns whichever trace hit last in the order terrain, trees, objects, or the terrain
		// result when nothing else hit.
		return collAll;
	}

	// use this function instead of L3DSEngine::Trace 
	Collision AITrace(Vector vStart, Vector vEnd, int nAITraceFlags, ControlObject aExcludeObjects[])
	{
		return AITrace(this, vStart, vEnd, nAITraceFlags, aExcludeObjects);
	}


// *****************************************************************************
// 
//                    interface iact_Appear
//
// *****************************************************************************
	public void StartMovieActing()
	{
	}

	/**
	 * After a scripted sequence has moved the AI, re-syncs the current graph waypoint and the
	 * portal membership with its present position.
	 */
	public void StopMovieActing()
	{
		Vector vPos = GetPositionVectorVolatile();
		UpdateWaypointSystem(vPos);
		UpdatePortals();	
	}
// *****************************************************************************
// 
//                    interface iact_Freeze
//
// *****************************************************************************
	/**@var m_bIsFrozen Actor is Frozen. There's nothing more to say.*/
	protected boolean           m_bIsFrozen = false; //current state (is frozen?)
	/**@var m_bWasPhysicsFreezedBeforeFreeze Physics freeze state before freezing.*/
	private boolean           m_bWasPhysicsFreezedBeforeFreeze = false;
		
	void FreezePhysics(boolean bFreeze) {	
		ODE_Freeze(bFreeze);

		// The horse's physics follows the rider only while this object is active; Deactivate
		// clears the active flag before freezing, so the horse is not touched during deactivation.
		if(cHorse != null && IsRidingAHorse() && m_bIsActive)
			cHorse.ODE_Freeze(bFreeze);
	}
	
	/**
	 * Does nothing when already frozen. It records whether physics was running, freezes the
	 * physics, delayed calls and animations, stops dialog, and freezes the controller and the
	 * weapon's delayed calls.
	 */
	public void Freeze()
	{
		if (!IsFrozen()) {
			m_bIsFrozen = true;      //set frozen flag TRUE
			// True when physics was still running before this freeze, so Unfreeze only thaws
			// physics that this Freeze itself froze.
			m_bWasPhysicsFreezedBeforeFreeze = !ODE_IsFreezed();

			FreezePhysics(true);

			// call own method Freeze()
			FreezeCallMethods();

			//disable all animations
			StopAnim(""); 
		
			// disable dialog
			CheckStopDialog();
			
			// call controller (patterns) method Freeze
			if(m_Controller != null)
				m_Controller.Freeze();

			if (ActiveWeapon[0] != null) 
				ActiveWeapon[0].FreezeCallMethods();
		}
	}


	/**
	 * Reverses Freeze, but only when frozen, and thaws physics only if Freeze had to freeze it.
	 * Animations restart with StartAnim("").
	 */
	public void Unfreeze()
	{
		if (IsFrozen()) {
			m_bIsFrozen = false;     //reset frozen flag
			if (m_bWasPhysicsFreezedBeforeFreeze) 
				FreezePhysics(false);
			
			// call own method UnfreezeCallMethod()
			UnfreezeCallMethods();

			//enable all animations
			StartAnim("");

			// call controller (patterns) method Unfreeze
			if (m_Controller != null)
				m_Controller.Unfreeze();

			if (ActiveWeapon[0] != null)
				ActiveWeapon[0].UnfreezeCallMethods();
		}
	}

	public boolean IsFrozen()
	{
		return m_bIsFrozen;
	}

// *****************************************************************************
// 
//                    interface others
//
// *****************************************************************************
	
    public boolean Say(String sSound)
	{

		// Plays the sound as a one-shot attached to the AI and always reports success.
		AttachOneShotSound(sSound);
		return true;
	}
	

	/**
	 * Runs only on the first call while alive. It hides the debug indicators, lets the base class
	 * die, drops off the horse and platform, informs the controller and group, stops all body
	 * activities and sounds, drops items and stops bush shaking.
	 */
	public void Die()
	{
		if(!IsDead())
		{
			ShowStateIndicator(false); 			   //debug mode, hide indicator
			ShowFOVIndicator(false); 
			
			super.Die();
				
			// Falling off keeps the current physics in place, unlike DismountHorse, and only
			// notifies the horse and resets the ellipsoid.
			if (IsRidingAHorse()) 
				FallOffTheHorse();
			
			// Mounting to null tells the old platform the AI has left and clears m_Platform.
			if (m_Platform!=null)
				MountTo(null,null);
	
			if(m_Controller != null)
				m_Controller.Die();

			if(GetAIGroup() != null)
				GetAIGroup().MemberDie(this);

			// Cancels the periodic tracking, motion and fire checks, which only OnPostCreate
			// starts again.
			DisableBodyActivities();

			DetachAllSounds();

			if(bThrowItemsOnDie)
			{
			  ThrowInventoryItems();
			}
			StopShakingBush(m_cLaskShakenBush);
			DisableCallMethod("CallDecreaseShakingBush");
		}
	}


	/**
	 * Restarts the periodic UpdateAllTrackings call so the new bounds take effect at once. The
	 * start offset is again scaled by GetTimeDeviation to stagger the instances.
	 */
	protected void SetTrackingUpdateTimes(float fMinTime, float fMaxTime) 
	{
		m_fMinTrackingUpdateTime = fMinTime;
		m_fMaxTrackingUpdateTime = fMaxTime;
		// restart the periodic UpdateAllTrackings call with the new times
		DisableCallMethod(METHOD_UpdateAllTrackings);
		CallMethodEveryMinMax(METHOD_UpdateAllTrackings, m_fMinTrackingUpdateTime, m_fMaxTrackingUpdateTime, m_fMinTrackingUpdateTime * GetTimeDeviation());  
	}


	/**
	 * cHorse must be set. It stops the rider colliding with the horse's first geom, switches to
	 * the on-horse ellipsoid and tracks more often (every 0.01 to 0.05 s).
	 */
	protected void ApplyMountedAIParams() {
     	// Set collision system and physics parameters
    	ODE_AddNoCollidePhysicsByGeom(cHorse.ODE_GetGeom(0));

		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ[_ELLIPSOID_ON_HORSE]);
		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_ON_HORSE]);

     	// set lower defaults
        SetTrackingUpdateTimes(0.01f, 0.05f);      	
    }

    /**
     * The normal ellipsoid, with tracking slowed to every 0.3 to 3 s. Before any mount, tracking
     * runs at the field defaults of 0.05 s.
     */
    protected void ApplyDismountedAIParams() 
    {
  		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ [_ELLIPSOID_NORMAL]);
  		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_NORMAL]);

     	// set higher defaults for updating times
        SetTrackingUpdateTimes(0.3f, 3.0f);
    }
    
    /**
     * Only the ellipsoid size changes; the tracking times are left as they are.
     */
    protected void ApplySittingParams() 
    {
  		ODEWalk_SetRadiusXZ(m_fPhysicsEllipsoidRadiusXZ [_ELLIPSOID_SITTING]);
  		ODEWalk_SetRadiusY(m_fPhysicsEllipsoidRadiusY[_ELLIPSOID_SITTING]);
    }
    
    /**
     * A null horse is ignored. The horse is told first, then physics is rebuilt with the on-horse
     * script, the mounted parameters are applied and the animations are set up for the current
     * motion.
     */
    void MountHorse(Horse cMountedHorse) 
    {
    	if (cMountedHorse==null) 
    	{
    		
    	    return;
    	}
    	    
        cHorse = cMountedHorse;	     

        cHorse.HorsemanMounted(this);

    	// setup physics
        SetupPhysics();

        ApplyMountedAIParams();

        m_Anims.SetupAnimations(m_ActualMotion);
    }	
    
    /**
     * Clears cHorse before SetupPhysics so the normal script is chosen, then moves the AI 80 units
     * along its left vector to clear the horse and refreshes animations and motion.
     */
    void DismountHorse() 
    {
        if (cHorse==null) 
        {
    	    return;
        }
        
        cHorse.HorsemanDismounted();
        cHorse = null;

        ApplyDismountedAIParams();

        // setup physics
        SetupPhysics();

        Vector vPosition = GetPositionVectorVolatile(); 
        Vector vLeft = GetLeftVectorVolatile();
        // This scales the left vector returned by GetLeftVectorVolatile in place, and that scaled
        // vector is then added to the position.
        vLeft.Mul(80f);

        vPosition.Add(vLeft);   
		
        SetPosition(vPosition);

        m_Anims.SetupAnimations(m_ActualMotion);
		UpdateMotion(); 
    }
 
	/**
	 * Used by Die. The horse is told the rider fell and the ellipsoid goes back to normal, but
	 * physics is not rebuilt and the AI is not moved.
	 */
	void FallOffTheHorse()
	{
	    if (cHorse!=null) 
	    	cHorse.HorsemanFalledOff();
	    
	    cHorse = null;
		
	    ApplyDismountedAIParams();
	}	
	
    
	// joint linking the horseman's leg to the horse
	int m_iLegJoint = 0;


	// Rus : дамажванние всадника скачущего на коне
	void SetRagdollLinVel(Vector vLinVel) {
		// A hit rider's ragdoll gets 40% of the velocity, e.g. 1000 becomes 400. It uses
		// MulStatic, which leaves the caller's vector unchanged.
		if (IsRidingAHorse()) {
			super.SetRagdollLinVel(vLinVel.MulStatic(0.4f));
		} 
		else super.SetRagdollLinVel(vLinVel); 	
	}

	/**
	 * Static scratch vectors for the leg joint. OnODEPreStep also reuses sm_vrOldPos and
	 * sm_vrElemPos1.
	 */
	private static final Vector sm_vrOldPos = new Vector();
	private static final Vector sm_vrHitDir = new Vector();
	private static final Vector sm_vrElemPos1 = new Vector();
	private static final Vector sm_vrElemPos2 = new Vector();
	// Rus : соединить ногу всадника и коня.
	void JoinLegAndHorse(MeshObject cHorse)
	{	
		// Only horses with working physics can take the joint. An earlier leg joint is destroyed
		// first, so at most one exists.
		if (cHorse != null && cHorse.GetWorkingPhysicsType() != 0) {
			if (m_iLegJoint != 0) {
				ODE_JointDestroy(m_iLegJoint); m_iLegJoint = 0;
			 		}

			 		// Rus : определеяем каким сапогом мы соединяемся. 
		 	String sName1 = "bonestirrup01_l";
		 	String sName2 = "l foot";
					
		 	// Without a recorded damage direction the left stirrup and left foot are used. The hit
		 	// direction is negated so that it points back toward where the hit came from.
		 	if (m_vLastDamageDir != null) {
				
				sm_vrHitDir.Set(m_vLastDamageDir);
				sm_vrHitDir.Normalize();
				sm_vrHitDir.Negate();

				// Front hits (dot above 0.707) and back hits (below -0.707) pick the right side
				// half the time. Side hits use the right side when the reversed hit direction
				// points to the AI's left.
				float fFwdDot = sm_vrHitDir.Dot(GetForwardVectorVolatile());
				
			 	if (fFwdDot > _COS_2_PI_BY_8) {
					if (RandomInt(10) < 5) { 
			 			sName1 = "bonestirrup01_r";
				 		sName2 = "r foot"; 
			 		}
				} else if (fFwdDot < _COS_6_PI_BY_8) {
			 		if (RandomInt(10) < 5) {
			 			sName1 = "bonestirrup01_r";
				 		sName2 = "r foot"; 
			 		}			 
				} else if (sm_vrHitDir.Dot(GetLeftVectorVolatile()) > 0 ) {
				  	sName1 = "bonestirrup01_r";
					sName2 = "r foot"; 
			    }
			}			
						
			int iElem1 = cHorse.GetElementID(sName1); 		
			int iElem2 = GetElementID(sName2); 
						
				// Missing stirrup or foot elements leave the AI without a joint, and no DisjoinLeg
				// is scheduled.
				if (iElem1 == -1 || iElem2 == -1) 
					return;
				
				// Rus : Получаем позиции физических кусков для соединения. 
			cHorse.GetElementPos(iElem1, sm_vrElemPos1);	
			GetElementPos(iElem2, sm_vrElemPos2);			
			
			// The joint connects physics bodies, so the bodies nearest to the stirrup and foot
			// positions are looked up.
			int iBody1 = cHorse.ODE_GetNearestBody(sm_vrElemPos1);
			int iBody2 = ODE_GetNearestBody(sm_vrElemPos2);
						
			if (iBody1 == -1 || iBody2 == -1) 
				return;
		
				
				// Rus : Создаем и соединяем
			m_iLegJoint = ODE_JointCreateBall(0);
			// A zero handle means no joint was created; nothing else has been changed yet.
			if (m_iLegJoint == 0) 
				return;
		 
			m_cJoinedHorse = cHorse;
			m_iJoinedElem = iElem1;
			
			// The foot body is moved onto the stirrup position for the attach and anchor, then put
			// back, so the joint pulls it in instead of teleporting it.
			ODE_BodyGetPosition(iBody2, sm_vrOldPos);
			ODE_BodySetPosition(iBody2, sm_vrElemPos1);
					
			ODE_JointAttach(m_iLegJoint,iBody2,0);
			ODE_JointSetBallAnchor(m_iLegJoint, sm_vrElemPos1);
							
			ODE_BodySetPosition(iBody2, sm_vrOldPos);
					
			// Rus : через _TIME_TO_DISJOINT_LEG - секунд развяжем.
			CallMethodIn("DisjoinLeg", _TIME_TO_DISJOINT_LEG);
		}	
	}
	/**
	 * Seconds after joining before DisjoinLeg removes the joint.
	 */
	static float _TIME_TO_DISJOINT_LEG = 3.5f;
	
		
	// Rus : разъединяем ногу и коня.
	void DisjoinLeg() {
		// Safe to call when no joint exists. SGUpdate also calls it, since joint handles are not
		// part of the saved state.
		if (m_iLegJoint != 0) {
			ODE_JointDestroy(m_iLegJoint); m_iLegJoint = 0; 		
		} 
		m_cJoinedHorse = null; 
	}
	
	
	/**
	 * A horse's death kills its rider only while the rider is active on the module.
	 */
	void HorseDied()
	{
		if (IsActiveOnModule()) Die();
	}

	/**
	 * Releases the horse and restores normal parameters but keeps cHorse, so Activate can mount
	 * the same horse again.
	 */
	void AIOnHorseDeactivated()
	{
		if (cHorse != null) cHorse.HorsemanDismounted();	
		
		ApplyDismountedAIParams();
	}
	
	
	// Rus : проверка на присоединение к лошади
	boolean IsRidingAHorse() {
		if (cHorse != null) return true; else return false;
	}
	
	/**
	 * Converts the horse speed to a motion speed (horse speed 3 gives motion speed 9). The motion
	 * is updated only when that speed changes, and the last twist frame is replayed afterwards.
	 */
	void UpdateMotionOnHorse(int iSpeedState) 
	{
		int iMotionSpeed = GetMotionSpeedFromHorseSpeed(iSpeedState);
		
		if (iMotionSpeed != m_Motion.GetSpeed()) 
		{
			m_Motion.SetSpeed((byte)iMotionSpeed);
			UpdateMotion(true);
			TwistBodyOnHorse(m_iLastTwistFrame);
		}
	}


	/**
	 * Items go in slot order. Ammo and weapons are skipped when bCanDropAmmo or bCanDropWeapon is
	 * false. Each thrown item has flag 256 cleared, its delayed calls thawed, and collisions with
	 * this AI's first geom disabled.
	 */
	protected void ThrowInventoryItems()
	{
	    for(int i = 0; i < GetSlotsCount(); i++)
		{
			InvObject item = GetInvObjectBySlotIndex(i);
			if (item!=null)
			{
				if (item instanceof Ammo && bCanDropAmmo == false)
				{
					continue;
				}
				
				if (item instanceof Weapon && bCanDropWeapon == false)
				{
					continue;
				}
				
				item.ClearFlag(256);
				item.UnfreezeCallMethods();
			    item.ActionThrowAway();
			    // Thrown items do not collide with the body they came from.
			    item.ODE_AddNoCollidePhysicsByGeom(ODE_GetGeom(0));
			}
		}
	}

	/**
	 * Drops the weapons in both hands the same way ThrowInventoryItems drops items, but without
	 * the no-collide setup.
	 */
	void ThrowAwayActiveWeapons()
	{
		if (ActiveWeapon[0] != null)
		{
			ActiveWeapon[0].ClearFlag(256);
			ActiveWeapon[0].UnfreezeCallMethods();
			ActiveWeapon[0].ActionThrowAway();
		}

		if (ActiveWeapon[1] != null)
		{
			ActiveWeapon[1].ClearFlag(256);
			ActiveWeapon[1].UnfreezeCallMethods();
			ActiveWeapon[1].ActionThrowAway();
		}
	}

//-----------------------------------------------------------------------------

	public void Respawn()
	{
		// Clears death and refills health from fMaxHealth. The controller resets itself and the
		// motion is refreshed on the next delayed call.
		bDead       = false;
		fHealth      = fMaxHealth;
		
		if (m_Controller != null)
			m_Controller.Respawn();

		CallMethodIn(METHOD_CallUpdateMotion, 0.0f);
	}

//-----------------------------------------------------------------------------

	public boolean IsDead()
	{
		return bDead;
	}
  /**@var m_bWasFrozenBeforeDeactivate Frozen state before deactivation.*/
  protected boolean m_bWasFrozenBeforeDeactivate         = false;
  
	/**
	 * Does nothing if already active. It restores the frozen state from before deactivation,
	 * rebuilds physics, refreezes it if the AI was frozen, shows mesh and indicators, informs the
	 * controller, remounts any horse and logs the controller into m_SkyNet.
	 */
	public void Activate()
	{
		if (m_bIsActive==false)
		{
				m_bIsActive = true;
			 
				// An AI that was frozen before Deactivate stays frozen; only one that Deactivate
				// itself froze is thawed.
				if (m_bWasFrozenBeforeDeactivate == false) Unfreeze();
				ActivateOnModule();		

				// Physics was switched off by TurnPhysicsOff, so it has to be built again here.
				SetupPhysics();
				if (m_bWasFrozenBeforeDeactivate) FreezePhysics(true);
				EnableRendering(true);

			 	// These restore the choices that Deactivate hid without forgetting.
			 	ShowStateIndicator(m_bShowStateIndicator);
			 	ShowFOVIndicator(m_bShowFOVIndicator);

				if (m_Controller!=null) 
					m_Controller.NotifyMeshActivation(true);

				// MountHorse reapplies the mounted parameters and on-horse physics that
				// SetupPhysics above has already chosen.
				if (IsRidingAHorse()) MountHorse(cHorse);
				
				if (AIController.m_SkyNet!=null && m_Controller != null)
					AIController.m_SkyNet.Login(m_Controller);
		}
	} 


	/**
	 * Does nothing if already inactive. It records the frozen state, freezes, switches physics
	 * off, hides indicators without forgetting them, deactivates and hides the mesh, removes
	 * attached effects, informs the controller, releases the horse and logs out of m_SkyNet.
	 */
	public void Deactivate()
	{
		if (m_bIsActive==true)
		{
	 			m_bIsActive = false;
				// m_bIsActive is cleared before Freeze, so FreezePhysics leaves the horse's
				// physics alone during deactivation.
				m_bWasFrozenBeforeDeactivate = IsFrozen();
				Freeze();

				// Physics type 0; SetupPhysics in Activate builds it again.
				TurnPhysicsOff(); 
				
			 	// bRemember false keeps the stored show flags, so Activate can restore the
			 	// indicators.
			 	ShowStateIndicator(false,false);
			 	ShowFOVIndicator(false,false);
				DeactivateOnModuleAlways();
				EnableRendering(false);
				DeleteAttachedFXes();

				if (m_Controller!=null) 
					m_Controller.NotifyMeshActivation(false);

				// cHorse is kept, so Activate can mount the horse again.
				if (IsRidingAHorse())
					AIOnHorseDeactivated();
					
				if (AIController.m_SkyNet!=null && m_Controller != null) 
					AIController.m_SkyNet.Logout(m_Controller);
	}
}

	// Create our own specified class brain
void CreateController(String sControllerClassName) {

	// A null class name only logs an error; m_Controller is left unchanged.
	if (sControllerClassName==null) {
		CrashLogError("sControllerClassName == null");
		return;
	}
	// The controller is created by class name, so any class that yields an AIController can be
	// plugged in through m_sControllerClassName.
	m_Controller = (AIController)(CreateObject(sControllerClassName));
	if (m_Controller == null) {
		CrashLogError("Error in creating AIController of class:" + sControllerClassName);
		return;
	}
	// Links the new controller to this AI before any other call is made on it.
	m_Controller.InitController(this);
}


public AIController GetController()
{
	return 	m_Controller;
}

void SetAIGroup(AIGroup groupnew)
{
	m_AIGroup = groupnew;
}

	// Get AIGroup this mesh belongs to
AIGroup GetAIGroup()
{
	return m_AIGroup;
}


// Hearing system 
void SetHearing(IAIHearingSense hearing)
{
	m_Hearing = hearing;
}

	// PAIN system
void SetPainSense( IAIPainSense pain)
{
	m_Pain = pain;
}


	/**
	 * Noise is passed to the hearing sense only while it is set and the AI is alive and not
	 * frozen.
	 */
	public void OnHearNoise(Actor Noisy, float fNoiseLevel, int nNoiseType, float fMaskingEffectDuration)
	{
		if(m_Hearing != null && !IsDead() && !IsFrozen())
		m_Hearing.OnHearNoise(Noisy, fNoiseLevel, nNoiseType,  fMaskingEffectDuration);
	}

    /**
     * With friendly fire off, hits from friends show no full blood effects. All other cases follow
     * the base class.
     */
    boolean ShouldExecAllBloodEffects(Pawn attacker) 
    {
    	if (attacker!=null) 
    	{
    		if (!bFriendlyFire && attacker.IsFriend(this)) 
    			return false;
    	}
    	
    	return super.ShouldExecAllBloodEffects(attacker);
    }


	
    // Rus: проверить на разрешение "исполнения" анимации при текущих условиях

    final static Vector sm_vWaypointPos = new Vector();

    /**
     * In seconds of travel. A hit reaction on horseback needs at least this much riding left
     * before the waypoint.
     */
    final static float _MAX_HIT_ANIM_ON_HORSE_LENGTH = 2.2f;

    /**
     * Always true on foot. While riding, it compares the 2D distance to the current waypoint with
     * the current speed times 2.2, e.g. at speed 500 the waypoint must be over 1100 away. It
     * requires a current waypoint.
     */
    protected boolean IsHitReactionAllowedWhileRidingHorse() 
    {
        if (!IsRidingAHorse()) 
        	return true;

        GetWaypoint().GetPosition(sm_vWaypointPos);
        float fDist = GetMoveDistanceTo(sm_vWaypointPos);
        float fSpeed = GetSpeedValueForActualMotion();
       
        if (fDist > fSpeed * _MAX_HIT_ANIM_ON_HORSE_LENGTH)
           return true;
        else 
            return false;
    }


    /**
     * Resolves the real attacker, tells it about the hit, drops friendly damage unless
     * bFriendlyFire is set, then applies damage and runs pain, scream, hit reaction and editor
     * action chains. Death-dependent actions run only on the call that takes the AI from alive to
     * dead.
     */
    public void OnTakeDamage(float fDamage, final float fPhysicsEffectRatio, GameObject Assassin,
                             final Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType) {

        // If the damage was done by a bullet, the assassin is the bullet's owner.
        if (Assassin instanceof Bullet) {

            // A bullet without an owner stays the assassin, so the player and friend checks below
            // then see the Bullet itself.
            if (((Bullet) Assassin).cOwner != null) {
                Assassin = ((Bullet) Assassin).cOwner;
            }

        }

        // The attacker is told about the hit before friend filtering, so it hears about hits even
        // when the damage is then ignored.
        if (Assassin instanceof LawmanActor) {

            ((LawmanActor) Assassin).NotifyHit(this, nDamageType);

        }

        // damage from a friend is ignored unless friendly fire is on
        boolean bShotByFriend = false;
        // Damage from a friend is only ignored while friendly fire is off; with it on, friends are
        // treated like any other attacker below.
        if (!bFriendlyFire) {

            if (Assassin instanceof LawmanActor) {

                LawmanActor deagler = (LawmanActor) Assassin;
                if (IsFriend(deagler)) {
                    bShotByFriend = true;
                }

            }
        }

        // The module is cast to LawmanModuleSingle; the neutral-harm hint and mission-failed calls
        // are scheduled on it.
        LawmanModuleSingle cModule = (LawmanModuleSingle) GetModule();

        // Damage done by the player, directly or by his horse or a thrown or carried object.
        boolean bPlayerAssasin = (Assassin instanceof PlayerBeing)
                || ((Assassin instanceof Horse) && (((Horse) Assassin).m_cHorseman != null))
                || ((Assassin instanceof LawmanASP) && (((LawmanASP) Assassin).m_bThrown))
                || ((Assassin instanceof LawmanASP) && (((LawmanASP) Assassin).m_bCarrying));

        // A protected target hit by the player asks the module to show a hint with zero delay,
        // whether or not the damage is later ignored.
        if (bPlayerAssasin && ShouldNotBeHarmedByPlayer() && !IsDead()) {
            cModule.CallMethodIn("TryToShowNeutralHarmedHint", 0.0f);
        }

        if (!bShotByFriend) {
            // The death flag and health are captured before MakeDamage so the pain scream and the
            // death actions can tell what this call changed.
            boolean bDeadPreDamage = bDead;
            final float fHealthBeforeDamage = fHealth;
            {

                // The pain sense gets the original, unscaled damage value after MakeDamage, and
                // only if the AI survived and is not frozen.
                MakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
                // Not dead and not frozen.
                if (m_Pain != null && !IsDead() && !IsFrozen()) {
                    m_Pain.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID,
                            nDamageType);
                }
            }

            // Scream in case he isn't dead and he really lost some health.
            if (!IsDead() && (fHealthBeforeDamage > fHealth)) {
                // Type 1 is the enemy-pain scream. It plays only when health actually dropped, so
                // zero or fully absorbed damage stays silent.
                Scream(1);
            }

            // Show reaction of joints to the damage dir.
            if (bHitReactionAllowed && !m_bHitReactionDisabled && (fDamage != 0.0f)
                    && IsHitReactionAllowedWhileRidingHorse()) {
                // HitReaction is empty in this class.
                HitReaction(vDir, iMeshElementID);
            }

            // Damage of type 10 runs the whip-stun chain instead of the killed-by-player chain,
            // for the player and for other attackers alike.
            if (bDead && !bDeadPreDamage) // we were not dead, and now we are
            {
                if (Assassin instanceof PlayerBeing) {
                    if (nDamageType == 10) {
                        if (aOnWhipStun != null) {
                            InvokeActionChain(aOnWhipStun);
                        }

                    } else if (aOnKilledByPlayer != null) {
                        InvokeActionChain(aOnKilledByPlayer);
                    }

                } else if (nDamageType == 10) {
                    if (aOnWhipStun != null) {
                        InvokeActionChain(aOnWhipStun);
                    }

                }

                // Killing a protected AI cancels the pending hint and schedules the mission-failed
                // call two seconds later with the human-killed text.
                if (bPlayerAssasin && ShouldNotBeHarmedByPlayer()) {
                    cModule.DisableCallMethod("TryToShowNeutralHarmedHint");
                    cModule.SetNeutralHarmedMissionFailedText("&MF_HumanKilled&");
                    cModule.CallMethodIn("CallMissionFailedHumanKilled", 2.0f);
                }
            }

            // Runs on every player hit, lethal or not, in addition to any death chain above.
            if (Assassin instanceof PlayerBeing) {
                if (this.aOnDamageFromPlayer != null) {
                    InvokeActionChain(this.aOnDamageFromPlayer);
                }
            }

            // Actions depending on whether the attacker is a friend or an enemy.
            if (Assassin instanceof LawmanActor) {
                // This block is only reached when bShotByFriend stayed false, so the friend chain
                // runs only while bFriendlyFire is set.
                LawmanActor deagler = (LawmanActor) Assassin;
                if (this.aOnDamageFromFriend != null) {
                    if (IsFriend(deagler)) {
                        InvokeActionChain(this.aOnDamageFromFriend);
                    }

                }
                if (this.aOnDamageFromEnemy != null) {
                    if (IsEnemy(deagler)) {
                        InvokeActionChain(this.aOnDamageFromEnemy);
                    }
                }
            }
        }
    }     // OnTakeDamage

    public void HitReaction(Vector vHitDir, int iMeshElementID) {
    }

    /**
     * Scales the damage by the element's multiplier for this damage type and hands it to Damage,
     * e.g. 20 damage on an element with multiplier 6 passes 120.
     */
    public void MakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
                           Vector vDir, int iMeshElementID, int nDamageType, boolean bClampDamage) {
        // Scale the damage by the multiplier of the hit element.
        float fMultiplier = GetDamageMultiplier(iMeshElementID, nDamageType);
        fDamage = fDamage * fMultiplier;

        Damage(fDamage, nDamageType);
    }

    boolean DetectEnemyOnNoise() {
        return bDetectEnemyOnNoise;
    }

    HashMap m_MissingAnims = new HashMap();
    HashSet m_MissingAnimsLogged = new HashSet();

    public void SetUserSeqID(String sSequence, int nUserSeqID)
    {
        super.SetUserSeqID(sSequence, nUserSeqID);
    }

    public int GetAnimID(int nElemID, int nUserSeqID) {
        int result = super.GetAnimID(nElemID, nUserSeqID);

        return result;
    }

    public int GetAnimID(String sElement, String sSequence) {
        int result = super.GetAnimID(sElement, sSequence);

        return result;
    }


    void UpdateMorphTime() {
    }

    /**
     * Plays the table animation once, returns to the last loop and leaves the spine unblocked.
     */
    public final int PlayAIAnim(int nID) {
        return PlayAIAnim(nID, 1);
    }

    public int PlayAIAnim(int nID, int nTimes) {
        return PlayAIAnim(nID, nTimes, true);
    }

    public int PlayAIAnim(int nID, int nTimes, boolean bReturnToLastLoop) {
        return PlayAIAnim(nID, nTimes, bReturnToLastLoop, false);
    }

    /**
     * A count of zero or less plays nothing and returns -1. Otherwise it records the ID, schedules
     * AnimationFinished after length times count, and plays through m_Anims with the torso blocked
     * only during the Play call.
     */
    public int PlayAIAnim(int nID, int nTimes, boolean bReturnToLastLoop, boolean bBlockSpine01) {
        if (nTimes > 0) {
            UpdateMorphTime();
            m_nCurrentAIAnimID = nID;
            // CallMethodOnceIn cancels any earlier pending finish, so only the newest animation
            // reports back, e.g. after 1.5 s × 2 = 3 s.
            CallMethodOnceIn(METHOD_AnimationFinished, (m_Anims.GetLength(nID) * nTimes));

            // Block spine01 element
            if (bBlockSpine01) {
                // Blocking the torso element keeps this play from driving it; it is unblocked
                // straight after, so later animations are not affected.
                SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
            }
            int iRet = m_Anims.Play(nID, nTimes, bReturnToLastLoop, 0.0f);

            // Unblock
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, false);
            }

            return iRet;
        } else {
            return -1;
        }
    }

    public final int PlayAIAnim(String sSequenceName, int nTimes) {
        return PlayAIAnim(sSequenceName, nTimes, true);
    }

    public final int PlayAIAnim(String sSequenceName, int nTimes, boolean bReturnToLastLoop) {
        return PlayAIAnim(sSequenceName, nTimes, bReturnToLastLoop, false);
    }

    /**
     * Like the table version, but looks the sequence up under the root element, records
     * _ANIM_ID_STRING and plays through the engine's PlayAnim.
     */
    public final int PlayAIAnim(String sSequenceName, int nTimes, boolean bReturnToLastLoop, boolean bBlockSpine01) {
        if (nTimes > 0) {
            UpdateMorphTime();
            m_nCurrentAIAnimID = _ANIM_ID_STRING;
            // An unknown sequence is still passed on to PlayAnim as the ID returned here; no check
            // is made.
            int nID = GetAnimID(m_Anims.m_sRootElementName, sSequenceName);
            StartAnim("");
            // The finish call is timed from the sequence length, e.g. a 2 s sequence played 3
            // times reports after 6 s.
            CallMethodOnceIn(METHOD_AnimationFinished, (GetAnimLength(sSequenceName) * nTimes));

            // Block spine01 element
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
            }
            int iRet = PlayAnim(nID, nTimes, bReturnToLastLoop);

            // Unblock element
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, false);
            }

            return iRet;
        } else {
            return -1;
        }
    }

    /**@var m_nCurrLoopAnimEngineID Current engine loop anim ID.*/
    int m_nCurrLoopAnimEngineID = -1;
    /**
     * Stores the engine ID of the running loop for UpdateMotionAnimation. It also writes a test
     * log line, but only for the object named "BanditWall001".
     */
    public void SetCurrLoopAnimEngineID( int nID ) 
    {
	m_nCurrLoopAnimEngineID = nID;
	if( GetName().equalsIgnoreCase("BanditWall001") )
	   GameObject.CrashLogTest( new StringBuffer("m_nCurrLoopAnimEngineID = ").append(m_nCurrLoopAnimEngineID).append("\n").toString() );
    }
    

    public int GetCurrLoopAnimEngineID( ) 
    {
	return m_nCurrLoopAnimEngineID;
    }
    
    public int PlayAIAnimLoop(int nID) {
        return PlayAIAnimLoop(nID, 0.0f);
    }

    public int PlayAIAnimLoop(int nID, float fFrameOffset) {
        return PlayAIAnimLoop(nID, fFrameOffset, false);
    }

    /**
     * Records the table ID and its engine ID, stops the old loop, then starts the new one at
     * fFrameOffset. No finish is scheduled, since loops do not end on their own.
     */
    public int PlayAIAnimLoop(int nID, float fFrameOffset, boolean bBlockSpine01) {
        m_nCurrentAIAnimID = nID;
	// The engine ID is stored before the loop starts so that UpdateMotionAnimation can match the
	// playback speed from the next step on.
	SetCurrLoopAnimEngineID( m_Anims.GetEngineAnimID( nID ) );
        UpdateMorphTime();
        // The previous loop is stopped before the new one starts, so only one AI loop runs at a
        // time.
        StopAIAnimLoop();

        // Block spine01 element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
        }
        int iRet = m_Anims.PlayLoop(nID, fFrameOffset);

        // Unblock elements
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, false);
        }

        return iRet;
    }

    public int PlayAIAnimLoop(String sSeqName) {
        return PlayAIAnimLoop(sSeqName, false);
    }

    /**
     * Plays the named sequence as an endless engine loop (count -1) and stores its engine ID. An
     * unknown name is logged with a stack dump, but playback is still attempted.
     */
    public int PlayAIAnimLoop(String sSeqName, boolean bBlockSpine01) {
        UpdateMorphTime();
        m_nCurrentAIAnimID = _ANIM_ID_STRING;
        int nID = GetAnimID(m_Anims.m_sRootElementName, sSeqName);
	SetCurrLoopAnimEngineID( nID );
	// -1 means the sequence was not found under the root element.
	if( nID == -1 ) 
	{
	    GameObject.CrashLogTest( new StringBuffer("PlayAIAnimLoop: - nID == -1, SeqName: ").append(sSeqName).append("\n").toString() );
	    Thread.dumpStack();
	}
        StartAnim("");
        StopAIAnimLoop();

        // Block spine01 element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
        }
        int iRet = PlayAnim(nID, -1);

        // Unblock element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, false);
        }

        return iRet;
    }

    public void StopAIAnimLoop() {
        m_Anims.StopLoop();
    }

    public final float GetAIAnimLength(int nID) {
        return m_Anims.GetLength(nID);
    }

    /**
     * Stops all animations and the pending finish call. The controller's AnimationStopped is told
     * the last ID only when an animation was current and notification was requested.
     */
    public final void StopAIAnim(boolean bControllerNotification) {
        m_Anims.Stop("");
        DisableCallMethod(METHOD_AnimationFinished);

        if (m_nCurrentAIAnimID != _ANIM_ID_NONE) {

            int lastAnimID = m_nCurrentAIAnimID;
            m_nCurrentAIAnimID = _ANIM_ID_NONE;

            if (bControllerNotification) {
                m_Controller.AnimationStopped(lastAnimID);

            }
        }
    }

    /**
     * The scheduled end of a PlayAIAnim. The ID is cleared before the controller hears of it, so
     * the controller may start a new animation from within AnimationEnd.
     */
    protected void AnimationFinished() {
        if (m_nCurrentAIAnimID != _ANIM_ID_NONE) {

            int lastAnimID = m_nCurrentAIAnimID;
            m_nCurrentAIAnimID = _ANIM_ID_NONE;
            m_Controller.AnimationEnd(lastAnimID);

        }
    }

    // Tracking
    public boolean StartTrackingObject(ControlObject cTarget, boolean bLookOnly, boolean bCanTurn) {
        return StartTrackingObject(cTarget, bLookOnly, bCanTurn, false);
    }

    /**
     * Action targets and code targets are kept in separate slots. bLookOnly only applies to code
     * tracking. Passing null clears that slot and returns false.
     */
    public boolean StartTrackingObject(ControlObject cTarget, boolean bLookOnly, boolean bCanTurn, boolean bActionObject) {
        // Cancels a delayed StopTrackingObject, so a target set now is not dropped by an older
        // timed stop.
        DisableCallMethod("StopTrackingObject");
        if (bActionObject) {
            m_TrackedObjectAction = cTarget;
            m_bTrackCanTurnAction = bCanTurn;
        } else {
            m_TrackedObjectCode = cTarget;
            m_bTrackLookOnly = bLookOnly;
            m_bTrackCanTurn = bCanTurn;
        } // action

        if (cTarget != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the tracked point with the code-tracking flags. IsTrackingObject only looks at the
     * point when no object target is set.
     */
    public boolean StartTrackingObject(Vector vPoint, boolean bLookOnly, boolean bCanTurn) {
        m_TrackedPoint = vPoint;
        m_bTrackLookOnly = bLookOnly;
        m_bTrackCanTurn = bCanTurn;

        if (vPoint != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean StopTrackingObject() {
        return StopTrackingObject(false);
    }

    /**
     * Clears the chosen object slot and always the tracked point. Returns true if anything was
     * actually cleared.
     */
    public boolean StopTrackingObject(boolean bActionObject) {
        boolean bvalue = false;
        if (bActionObject) {
            if (m_TrackedObjectAction != null) {
                m_TrackedObjectAction = null;
                bvalue = true;
            }
        } else {
            if (m_TrackedObjectCode != null) {
                m_TrackedObjectCode = null;
                bvalue = true;
            }
        } // action

        if (m_TrackedPoint != null) {
            m_TrackedPoint = null;
            bvalue = true;
        }

        return bvalue;
    }

    // Checks if NewAI tracks any game object or point.
    boolean IsTrackingObject() {
        if (GetTrackedObject() != null) {
            return true;

        } else {
            return m_TrackedPoint != null;
        }
    }

    /**
     * Looking is taken to be along the body's forward vector.
     */
    public boolean GetLookDir(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        GetForwardVector(vResult);
        return true;
    }

    /**
     * Always returns false, with or without a result vector, and writes nothing to it.
     */
    public boolean GetLastWeaponDir(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        return false;
    }

    public boolean GetLastWeaponPos(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        return false;
    }

    /**
     * With the old goto system this only updates the debug laser that runs from the AI to the
     * current graph waypoint.
     */
    protected void UpdateAllTrackings() {
        if (!_USE_NEW_GOTO) {
            // m_bWPVis is only set by VisualizeWaypointSystem when m_WpSystem exists, and that
            // method also creates the laser.
            if (m_bWPVis) {
                // Laser to the next WP
                m_WpSystem.GetCurrWPPos(sm_vrCurrWPPos);
                m_ToCurrWPLine.PointFromTo(GetPositionVectorVolatile(), sm_vrCurrWPPos);
            }
        } // if !_USE_NEW_GOTO
    }

    protected void TryToVerticalize() {
    }

    /**
     * Cosines of 22.5°, 67.5°, 90°, 112.5° and 157.5°, about 0.924, 0.383, 0, -0.383 and -0.924,
     * used to sort the speed direction into front, back and side motion.
     */
    public static final float _COS_1_PI_BY_8 = (float) Math.cos(Math.PI * 0.125f);
    public static final float _COS_3_PI_BY_8 = (float) Math.cos(Math.PI * 0.375f);
    public static final float _COS_4_PI_BY_8 = (float) Math.cos(Math.PI * 0.500f);
    public static final float _COS_5_PI_BY_8 = (float) Math.cos(Math.PI * 0.625f);
    public static final float _COS_7_PI_BY_8 = (float) Math.cos(Math.PI * 0.875f);

    public static final Vector sm_vrCurrWPPos = new Vector();

    // Angle between the speed direction and the look direction, in degrees
    float m_fSpeedDirAngle = 0;
    /**
     * Static scratch vectors, so CalcMotionStateFromSpeedDir cannot run for two AIs at the same
     * time.
     */
    private static final Vector sm_vCMSFSD_Forward = new Vector();
    private static final Vector sm_vCMSFSD_Speed = new Vector();

    /**
     * Fills the motion state from the body forward and the speed direction: iMoveZ is 1 (forward), 0 or -1 (backward),
     * iMoveX is -1, 0 or 1 for side motion.
     */
    protected void CalcMotionStateFromSpeedDir(AIMotionState cMotion, Vector vBodyForward, Vector vSpeedDir) {
        // Initialize params.
        cMotion.iMoveZ = 0;
        // Both axes start at zero, so a tiny horizontal speed (length 0.1 or less) yields a
        // standing motion and leaves m_fSpeedDirAngle unchanged.
        cMotion.iMoveX = 0;

        sm_vCMSFSD_Forward.Set(vBodyForward);
        sm_vCMSFSD_Speed.Set(vSpeedDir);
        // Height is dropped, so only the horizontal heading counts.
        sm_vCMSFSD_Speed.fY = 0.f;
        float fSpeedLen = sm_vCMSFSD_Speed.Len();
        if (fSpeedLen > 0.1f)
        {
            sm_vCMSFSD_Speed.Mul(1.f / fSpeedLen);

            sm_vCMSFSD_Forward.fY = 0.f;
            sm_vCMSFSD_Forward.Normalize();

            // Dot of forward vectors
            float fDot = sm_vCMSFSD_Forward.Dot(sm_vCMSFSD_Speed);

            // Forward within 67.5° of facing, backward beyond 112.5°; between the two iMoveZ stays
            // 0.
            if (fDot > _COS_3_PI_BY_8) {
                // Front motion
                cMotion.iMoveZ = 1;
            }
            else if (fDot < _COS_5_PI_BY_8) {
                // Back motion
                cMotion.iMoveZ = -1;
            }

            // Side motion, without knowledge of left/right yet
            if (fDot < _COS_1_PI_BY_8 && fDot > _COS_7_PI_BY_8) {
                // Side motion
                cMotion.iMoveX = 1;
            }

            // acos of the dot in degrees, e.g. a 0.707 dot gives 45, which is forward and side
            // motion at once.
            m_fSpeedDirAngle = Tools.acos(fDot) * 57.29578f;

            // Sign of the angle decides between left and right.
            if (((sm_vCMSFSD_Forward.fZ * sm_vCMSFSD_Speed.fX) - (sm_vCMSFSD_Speed.fZ * sm_vCMSFSD_Forward.fX)) < 0.f) {
                // The sign of the horizontal cross product flips both the side value and the
                // stored angle, so iMoveX is -1 for one side and 1 for the other.
                cMotion.iMoveX *= -1;
                m_fSpeedDirAngle *= -1;
            }
        } // if fVel > 0.1
    }

    public void CallUpdateMotion() {
        UpdateMotion();
    }

    /**
     * Cancels the delayed motion update when the motion has not changed since the last one;
     * otherwise it updates now.
     */
    public void CallOrRemoveUpdateMotion() {
        if (m_Motion.IsEqual(m_OldMotion)) {
            DisableCallMethod(METHOD_CallUpdateMotion);
        } else {
            CallUpdateMotion();
        }
    }

    /**
     * Cancels any pending delayed update and snapshots m_Motion into a new m_OldMotion, which
     * CallOrRemoveUpdateMotion compares against. It always returns 0 here.
     */
    public float UpdateMotion(boolean bForce) {
        DisableCallMethod(METHOD_CallUpdateMotion);

        // A copy is made, so later edits to m_Motion do not alter the snapshot.
        m_OldMotion = new AIMotionState(m_Motion);

        return 0.f;
    }

    public float UpdateMotion() {
        return UpdateMotion(false);
    }
    /**@var m_aCurrentGoToPath Added points from pathfinder.*/
    protected Vector[] m_aCurrentGoToPath = null;
    /**@var m_nCurrentGoToPathLen Number of other points to move to.*/
    protected int m_nCurrentGoToPathLen = 0;
    /**@var m_nWaypointsInPath Number of waypoints in the path.*/
    protected int m_nWaypointsInPath = 0;
    /**@var m_nCurrentGoToPathIdx If the path consists of some points, it holds the id of the current point.*/
    protected int m_nCurrentGoToPathIdx = 0;
    /**@var m_vGoToDestination All following GoTos lead to this point.*/
    protected final Vector m_vGoToDestination = new Vector(); // the destination of the path finder
    /**@var m_fDestinationRadius Radius around the destination.*/
    protected float m_fDestinationRadius = 50.f;
    /**@var m_bLastGoToSuccessfull Whether last go to ended up in a SUCCEEDED state.*/
    protected boolean m_bLastGoToSuccessfull;

    private final Vector m_vValidEnd = new Vector();

    /**
     * Limits a goto target to the guarded area. The result always has Y set to 0, even when
     * nothing is changed.
     */
    protected boolean GetValidGoToPosition(Vector vStart, Vector vEnd, Vector vResult) {
        if (vResult == null) {
            return false;
        }

        // Keeps the caller's end vector untouched by working on a copy with its height removed.
        m_vValidEnd.Set(vEnd);
        m_vValidEnd.fY = 0.0f;

        float fEndDist;
        float fStartDist;
        float fLenFactor;

        // Clamping only happens while a radius and a guarded object are set.
        if ((m_fGuardedAreaRadius > 0.0f) && (m_GuardedObject != null) && (sm_vrGuardedPos != null)) {
            m_GuardedObject.GetPosition(sm_vrGuardedPos);
            fEndDist = MathUtils.dist2D(sm_vrGuardedPos, vEnd);

            if (fEndDist > m_fGuardedAreaRadius) {
                // exceeded the allowed radius
                fStartDist = MathUtils.dist2D(sm_vrGuardedPos, vStart);
                // When the start is already outside, the AI stays put if the target is even
                // farther away; otherwise the original target is kept.
                if (fStartDist > m_fGuardedAreaRadius) {
                    // when we aren't allowed to move, stay at the current point
                    if (fStartDist < fEndDist) {
                        m_vValidEnd.Set(vStart);
                    }
                } else {
                    // move the goal to be inside the allowed radius
                    m_vValidEnd.Sub(vStart);
                    // The goal offset from the start is scaled in X and Z by the room left inside
                    // the radius divided by the end point's distance to the guarded object, e.g.
                    // radius 500, start 300 away, end 800 away gives a factor of 0.25.
                    fLenFactor = (m_fGuardedAreaRadius - fStartDist) / fEndDist;
                    m_vValidEnd.fX *= fLenFactor;
                    m_vValidEnd.fZ *= fLenFactor;
                    m_vValidEnd.Add(vStart);
                    m_vValidEnd.fY = 0.0f;
                }
            }
        }
        // Returns false only when the result vector is null; the clamped point is written
        // otherwise.
        return vResult.SetIfNotNull(m_vValidEnd);
    }

    // guarded stuff:
    /**@var m_GuardedObject If we are guarding an object.*/
    protected ControlObject m_GuardedObject = null;
    /**@var m_fGuardedAreaRadius If guarding an area.*/
    protected float m_fGuardedAreaRadius = 0.0f; // radius of area which AI is not supposed to leave so long, as guarded is alert
    /**@var m_bGuardCritical Whether the guarding is critical.*/
    protected boolean m_bGuardCritical = false; // if true then guarded will be really well protected. AI will roughly fight off enemy attacking guarded object.
    private static final Vector sm_vrGuardedPos = new Vector();

    /**
     * Motion speeds 7 to 11 are the horse speeds; GetMotionSpeedFromHorseSpeed maps horse speeds 1
     * to 5 onto them.
     */
    boolean IsAHorseMotionState(AIMotionState cMotion) {
        int iMotionSpeed = cMotion.GetSpeed();

        if (iMotionSpeed == 7 || iMotionSpeed == 8 || iMotionSpeed == 9
                || iMotionSpeed == 10 || iMotionSpeed == 11) {
            return true;

        } else {
            return false;
        }
    }

    float GetSpeedValueForActualMotion() {
        return GetSpeedValueForMotion(m_ActualMotion);
    }

    /**@var m_vCurrentGoToPoint From the group of other going to.*/
    protected Vector m_vCurrentGoToPoint = null;
    /**
     * True while a goto path point is being approached. OnODEPreStep tests for arrival only while
     * it is set.
     */
    boolean m_bDestinationPos = false;

    /**
     * Horse states read the horse's walk table, so the seven-column walking table is never indexed
     * with speeds 7 to 11. Pure side motion on foot is scaled by the strafe factor, e.g. speed 4
     * at 165 × 0.5 gives 82.5.
     */
    float GetSpeedValueForMotion(AIMotionState cMotion) {
        float fSpeed = 0;
        if (IsAHorseMotionState(cMotion)) {
            // Requires cHorse whenever a horse motion state is given.
            fSpeed = cHorse.m_afWalkSpeed[GetHorseSpeedFromMotionSpeed(cMotion.GetSpeed())];
        } else {
            // The row is the alarm level (0 without a controller) and the column is the motion
            // speed.
            fSpeed = m_aMotionVelocity[GetAlarmLevel()][cMotion.GetSpeed()];

            if (cMotion.iMoveX != 0 && cMotion.iMoveZ == 0)
                fSpeed *= m_aMotionVelocityStrafeMultiplier[cMotion.GetSpeed()];
        }

        return fSpeed;
    }

    float GetAngSpeedForActualMotion(boolean smoothRun) {
        return GetAngSpeedForMotion(m_ActualMotion,smoothRun);
    }

    /**
     * Horse states use the static horse turn table; on foot, row 1 is taken for a smooth run and
     * row 0 otherwise.
     */
    float GetAngSpeedForMotion(AIMotionState cMotion, boolean smoothRun) {
        if(IsAHorseMotionState(cMotion)) {
            return Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(cMotion.GetSpeed())];
        } else {
            return m_aMotionAngularVelocity[smoothRun?1:0][cMotion.GetSpeed()];
        }
    }

    /**
     * Sets the area GetValidGoToPosition keeps goto targets inside. A radius of 0 or less, or a
     * null object, disables the clamp.
     */
    public void GuardObject(ControlObject cObject, float fRadius, boolean bCritical) {
        m_GuardedObject = cObject;
        m_fGuardedAreaRadius = fRadius;
        m_bGuardCritical = bCritical;
    }


    /**
     * The presence of a waypoint graph is taken as being inside a building.
     */
    boolean InBuilding() {
        if (m_WpSystem != null) // this gets set by child class if it's inside building
            return true;

        return false;
    }


    /**
     * The argument is overwritten with false, so the path map is always switched off for this AI,
     * flag 16 is cleared and m_bUsePathfinder ends false.
     */
    public void UsePathfinder(boolean bUsePathFinder) {
        // pathfinding is always switched off
        bUsePathFinder = false;

        m_bUsePathfinder = bUsePathFinder;

        if (bUsePathFinder) {
            UseIndoorPathfinder(false);
            UpdatePathMap(true, m_iPathFinderStampSize);

            SetFlag(16);
        } else {
            UpdatePathMap(false, m_iPathFinderStampSize);
            ClearFlag(16);
        }
    }

    /**
     * Also forces false, leaving m_bUseIndoorPathfinder false after every call.
     */
    public void UseIndoorPathfinder(boolean bUsePathFinder) {
        // pathfinding is always switched off
        bUsePathFinder = false;

        m_bUseIndoorPathfinder = bUsePathFinder;
        if (bUsePathFinder)
            UsePathfinder(false);
    }



    public void SetAIForSneakingPlayer(boolean bIsSneaking) {
        bAIForSneakingPlayer = bIsSneaking;
    }

    /**
     * With pathfinding on, the AI's own path-map entry is switched off for the check and back on
     * afterwards so it does not block itself. With it off every position counts as standable.
     */
    public boolean CanStandAtPos(Vector vPos) {
        if (m_bUsePathfinder) {
            UpdatePathMap(false, m_iPathFinderStampSize);
            boolean bRet = IsPlaceMoveable(vPos, m_iPathFinderStampSize);
            UpdatePathMap(true, m_iPathFinderStampSize);

            return bRet;
        } else {
            return true;
        }
    }


    /**
     * The new-goto target. Null means no goto is active; GOTOUpdate then does nothing.
     */
    Vector m_vGOTODestPos = null;
    float m_fGOTODestRadius = -1;
    boolean m_bGOTOStopWhenFinished = true;
    /**
     * Rows are alarm levels and columns motion speeds, like m_aMotionVelocity. Within this
     * distance GOTOUpdate slows down linearly.
     */
    float [][] m_aGOTOBrakingDistance = { {10, 10, 10, 80, 80, 150, 80},
                                            {10, 10, 10, 80, 80, 150, 80},
                                            {10, 10, 10, 80, 80, 150, 80} }; // 3 alert levels * speed levels accuracy

    public float _GOTO_PRECISION = 1; // if we get closer to target, than that, then stop for sure
    public float _GOTO_ROUGH_PRECISION = 20; // within that distance, locomotion starts to lose precision anyway
    public float _GOTO_MIN_SPEED = 30; // no matter if the target is very close or not, min braking speed is this

    public boolean m_bIsBreaking = false; // true if pawn is braking
    /**
     * With the old system it stores a positive radius and starts a path walk. With the new one it
     * records the target and a radius of at least _GOTO_PRECISION (0 becomes 1), or -1 for a
     * negative radius so no radius notice is sent.
     */
    public void GOTOPosition(Vector vDestPos, float fDestRadius, boolean bStopWhenFinished, boolean bSmoothRun) {
        if (!_USE_NEW_GOTO) {
            if (fDestRadius > 0)
                m_fDestinationRadius = fDestRadius;
            GoToPosition(vDestPos, bSmoothRun);
        } else {
            LogR("GOTOPosition vDestPos = " + vDestPos + "(" + GetMoveDistanceTo(vDestPos) + "), " + bStopWhenFinished + "\n");

            if (m_vGOTODestPos == null)
                m_vGOTODestPos = new Vector(vDestPos);
            else
                m_vGOTODestPos.Set(vDestPos);
            // A radius of 0 or more is raised to at least 1, the stop precision; a negative value
            // disables the radius notice.
            if (fDestRadius >= 0)
                m_fGOTODestRadius = Math.max(fDestRadius, _GOTO_PRECISION);
            else
                m_fGOTODestRadius = -1;
            m_bGOTOStopWhenFinished = bStopWhenFinished;

            m_bLastGoToSuccessfull = true;
        }
    }


    /**
     * Clears the new-goto target and radius, stops the motion, and zeroes the horse or walk speed.
     */
    public void GOTOStop() {
        m_vGOTODestPos = null;
        m_fGOTODestRadius = -1;

        m_Motion.StopMove();
        UpdateMotion();


        if (IsRidingAHorse()) {
            // Horse speed 1 is what GetHorseSpeedFromMotionSpeed gives for the standing motion
            // speed 0.
            cHorse.SetSpeedKeyState(1);
        } else {
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
        }
    }


    private final static Vector sm_vGOTOStartPos = new Vector();
    private final static Vector sm_vGOTOSpeedDir = new Vector();
    /**
     * Runs each physics step when _USE_NEW_GOTO is set. Within 1 unit it sends the pending radius
     * notice and the arrival notice and stops; otherwise it steers, picks a motion state from the
     * direction, brakes near the target and sets the local walk speed.
     */
    void GOTOUpdate() {
        m_bIsBreaking = false;
        int iBody = ODEWalk_GetBody();
        if (iBody != 0 && m_vGOTODestPos != null) {
            ODE_BodyGetPosition(iBody, sm_vGOTOStartPos);
            sm_vGOTOSpeedDir.Set(m_vGOTODestPos);
            sm_vGOTOSpeedDir.Sub(sm_vGOTOStartPos);
            sm_vGOTOSpeedDir.fY = 0;
            float fDistance = sm_vGOTOSpeedDir.Len();

            // Arrival first sends the radius notice if one is still pending, so a caller always
            // gets it before the position notice.
            if (fDistance <= _GOTO_PRECISION) {
                if (m_fGOTODestRadius > 0) {
                    m_fGOTODestRadius = -1;

                    CallDestRadiusReached();
                }
                CallDestPosReached();

                // stop!
                StopGoTo();
                ODE_BodySetLinearVel(iBody, Vector.Zero);
                m_vGOTODestPos = null;
            } else {
                boolean bShouldStop = false; // some special cases, when AI decides not to walk, but stop, applied to player waiting and prohibiting movement forward

                if (fDistance <= m_fGOTODestRadius) {
                    m_fGOTODestRadius = -1;

                    CallDestRadiusReached();
                }

                // calculate speed dir vector for locomotion
                sm_vGOTOSpeedDir.Mul(1.0f / fDistance);
                // Steering is only done while no object is tracked, turning while moving is
                // allowed, and the target is more than 20 units away; closer than that the heading
                // is left alone.
                if (GetTrackedObject() == null && bCanTurnWhileMoving && fDistance > _GOTO_ROUGH_PRECISION) {
                    ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion, shouldPerformSmoothRun()));
                    ODEWalk_SetWantedForwardVector(sm_vGOTOSpeedDir);
                }

                // check special situation - stop rather than walk into the nearby main player
                if (fMinWalkOnPlayerDistance > 1) {
                    // Stops when the main player is within fMinWalkOnPlayerDistance and the
                    // direction to them has a dot above _WALK_ON_PLAYER_ANGLE_COS with
                    // m_vSpeedDir.
                    Being player = ((LawmanModule)GetModule()).GetMainPlayer();
                    if (player != null && GetDistance2To(player) < fMinWalkOnPlayerDistance*fMinWalkOnPlayerDistance) {
                        player.GetPosition(sm_vUTD_PlayerDir);
                        sm_vUTD_PlayerDir.Sub(GetPositionVectorVolatile());
                        sm_vUTD_PlayerDir.Normalize();
                        if (sm_vUTD_PlayerDir.Dot(m_vSpeedDir) > _WALK_ON_PLAYER_ANGLE_COS) {
                            bShouldStop = true;
                        }
                    }
                }



                // more mundane decision making
                CalcMotionStateFromSpeedDir(m_Motion, GetForwardVectorVolatile(), sm_vGOTOSpeedDir);
                // The motion state above is still computed, so animations match the direction even
                // while standing for the player.
                if (bShouldStop) {
                    ODEWalk_SetWantedLocalSpeed(Vector.Zero);
                } else {
                    float fWantedSpeed = GetSpeedValueForMotion(m_Motion);
                    float fSlowDownDistance = m_aGOTOBrakingDistance[GetAlarmLevel()][m_Motion.GetSpeed()];
                    // Example at alarm 0 and speed 4: 40 units from a target with braking distance
                    // 80 gives 165 × 0.5 = 82.5, and never less than 30. Braking only applies when
                    // the AI is to stop at the end.
                    if (fDistance < fSlowDownDistance && m_bGOTOStopWhenFinished) {
                        m_bIsBreaking = true;
                        fWantedSpeed *= fDistance/fSlowDownDistance;
                        if (fWantedSpeed < _GOTO_MIN_SPEED) fWantedSpeed = _GOTO_MIN_SPEED;
                    }
                    sm_vGOTOSpeedDir.Mul(fWantedSpeed);
                    // The walk controller takes the wanted speed in local space, so the
                    // world-space vector is converted in place.
                    VectorWorldToLocal(sm_vGOTOSpeedDir);
                    ODEWalk_SetWantedLocalSpeed(sm_vGOTOSpeedDir);
                }

                UpdateMotion();
                UpdateMotionAnimation();
            }
        }
    }


    private final static Vector sm_vrLinVel = new Vector();

    boolean bUpdateAnimSpeed = true; // if false, the loop animation speed is not matched to the body velocity
    /**
     * Matches the loop animation's speed to the body's real speed: rate = anim frequency × body
     * speed / anim move speed, e.g. 30 × 150 / 100 = 45.
     */
    void UpdateMotionAnimation() {
        int iBody = ODEWalk_GetBody();
        if (bUpdateAnimSpeed && GetCurrLoopAnimEngineID() >= 0 && iBody != 0) {
            float fAnimMove = m_Anims.GetAnimMoveSpeed(GetMeshName(), GetAnimName(GetCurrLoopAnimEngineID()));
            if (fAnimMove > 0) {
                ODE_BodyGetLinearVel(iBody, sm_vrLinVel);
                float fVel = sm_vrLinVel.Len();
                // Animations with no move speed, and the case with no body or no loop, are left at
                // their own speed.
                float fAnimSpeed = GetAnimFreq(GetCurrLoopAnimEngineID()) * fVel / fAnimMove;
                SetAnimSpeed(GetCurrLoopAnimEngineID(), fAnimSpeed, true);
            }

        }

    }

    /**
     * Both goto notices send the same controller event, 103.
     */
    void CallDestPosReached() {
        LogR("Dest P O S Reached\n");
        m_Controller.Notify(103);
    }


    void CallDestRadiusReached() {
        LogR("DestRadiusReached\n");
        m_Controller.Notify(103);
    }

    /**@var m_vStartPos Start position.*/
    private final Vector m_vStartPos = new Vector();
    private final Vector sm_vrEndPos = new Vector();
    /**
     * Checks the 2D distance to the valid target. If it is beyond the destination radius it builds
     * a path with the outdoor pathfinder, the building graph or a straight two-point line, and
     * starts at point 1. Otherwise GoToFinished is scheduled.
     */
    public void GoToPosition(Vector vDest, boolean bSmoothRun) { // this function sets up data, so that PF works OK.
        m_bSmoothRun = bSmoothRun;
        m_bLastGoToSuccessfull = true;

        GetPosition(m_vStartPos);
        // The target is first clamped into any guarded area.
        GetValidGoToPosition(m_vStartPos, vDest, sm_vrEndPos);

        float fDist = GetMoveDistanceTo(sm_vrEndPos);
        // Targets already inside the destination radius count as done, and the goto is marked
        // unsuccessful.
        if (fDist > m_fDestinationRadius)
        {
            if (m_bUsePathfinder) { // we're on open space, or we have a pf SPECIAL
                m_aCurrentGoToPath = FindPath(m_vStartPos, sm_vrEndPos);
                m_nCurrentGoToPathLen = m_aCurrentGoToPath != null ? m_aCurrentGoToPath.length : 0;

                // If the endpoint is not moveable, cut the path where it starts moving away from the endpoint
                if (m_nCurrentGoToPathLen > 1 && !IsPlaceMoveable(sm_vrEndPos, m_iPathFinderStampSize)) {
                    // The path is cut at the first point farther from an unreachable end than the
                    // one before, e.g. distances 500, 300, 200, 250 keep three points.
                    float fLastDist2 = sm_vrEndPos.Distance2(m_aCurrentGoToPath[0]);
                    for (int i=1; i < m_nCurrentGoToPathLen; i++) {
                        float fDist2 = sm_vrEndPos.Distance2(m_aCurrentGoToPath[i]);
                        if (fDist2 > fLastDist2) {
                            m_nCurrentGoToPathLen = i;
                            break;
                        }
                        fLastDist2 = fDist2;
                    }
                }
            } else if (m_WpSystem != null
                    && (cWaypoint == null || !bPortalIndependent)
                    && m_bUseIndoorPathfinder
                    && bAllowUsingIndoorPathfinder) {
                // We're in a firm and we have a pf SPECIAL
                FindPathInfo info = m_WpSystem.FindPath(GetPositionVectorVolatile(), sm_vrEndPos);
                // Real steps count every path point, while the waypoint steps count only graph
                // waypoints, which DestinationPosReached marks as current as they are passed.
                m_nCurrentGoToPathLen = info.GetRealSteps();
                m_nWaypointsInPath = info.GetWPSteps();

                if (m_nCurrentGoToPathLen > 1)
                    m_aCurrentGoToPath = m_WpSystem.GetPathTab();
                else
                    m_aCurrentGoToPath = null;

            } else {
                // We're in an open space outside of firm. We have a pf STUPID that will just move straight to target
                m_nCurrentGoToPathLen = 2;
                // The straight path holds copies of the start and the target, so later changes to
                // the shared vectors do not move it.
                m_aCurrentGoToPath = new Vector[2];
                m_aCurrentGoToPath[0] = new Vector(m_vStartPos);
                m_aCurrentGoToPath[1] = new Vector(sm_vrEndPos);
            }

            // Point 0 is the start, so walking begins toward point 1. A path of fewer than two
            // points fails.
            if (m_aCurrentGoToPath != null && m_nCurrentGoToPathLen > 1) {
                m_vGoToDestination.Set(sm_vrEndPos);
                m_nCurrentGoToPathIdx = 1;

                m_vCurrentGoToPoint = m_aCurrentGoToPath[m_nCurrentGoToPathIdx];

                m_bDestinationPos = true;

                UpdateTrackingDir();
            } else {
                m_bLastGoToSuccessfull = false;

                DisableCallMethod("GoToFinished");
                // Scheduled with zero delay and any earlier pending call cancelled, so
                // GoToFinished runs after GoToPosition has returned.
                CallMethodIn("GoToFinished", 0); // we're already done
            }
        } else {
            m_bLastGoToSuccessfull = false;

            DisableCallMethod("GoToFinished");
            CallMethodIn("GoToFinished", 0); // we're already done
        }
    }


    public boolean WasLastGoToSuccessfull() {
        return m_bLastGoToSuccessfull;
    }



    /**
     * Clears the path and stops the motion and the walk or horse speed. The motion update runs
     * after m_fStopUpdateMotionDelay when requested, not at once.
     */
    public void StopGoTo(boolean bCallUpdateMotion) {
        if (_USE_NEW_GOTO) {
            GOTOStop();
        }

        m_bDestinationPos = false;
        m_vCurrentGoToPoint = null;
        m_aCurrentGoToPath = null;

        m_Motion.StopMove();
        // The delay (0.05 s by default) lets a new goto issued right after the stop replace the
        // motion before it is updated.
        if (bCallUpdateMotion)
            CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);
        if (IsRidingAHorse()) {
            cHorse.SetSpeedKeyState(1);
        } else {
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
        }
    }
    public void StopGoTo() {
        StopGoTo(true);
    }

    /**
     * Ends a path walk and sends the same event 103 as the goto notices.
     */
    public void GoToFinished() {
        StopGoTo();
        m_Controller.Notify(103);
    }

    static float _DIST_BTW_POINTS_TO_STRAFE_RATHER_THAN_RUN_2 = 160000; //200*200;
    static float _DIST_FROM_ENEMY_TO_STRAFE_RATHER_THAN_RUN_2 = 1000000; //1000*1000;
    /**
     * True only when both bCanTurnWhileMoving and bShouldStrafe are set. It also overwrites the
     * shared sm_vrPos.
     */
    boolean ShouldTurnWhileMoving() {
        GetPosition(sm_vrPos);
        sm_vrPos.fY = 0;

        float fDist2ToGoTo = sm_vrPos.Distance2(m_vCurrentGoToPoint);

        if (bCanTurnWhileMoving && bShouldStrafe) {
            return true;
        }

        return false;
    }


    static float m_fUpdateDirOnHorseRadiusMul = 1.5f; // we don't update on horse when distance is lower than aim radius muliplied by that value
    /**
     * Used on horseback to see whether the rider is moving away from the current path point
     * between steps.
     */
    float m_fLastDistFromGotoPoint = 0;
    protected final Vector m_vSpeedDir = new Vector(); // already normalized


    private static final Vector sm_vUTD_PlayerDir = new Vector();
    private static final Vector sm_vPointDir = new Vector();
    private static final Vector sm_vrLocalSpeedDir = new Vector();
    /**
     * The motion speed the horse is driven at when riding without chasing; -1 maps to horse speed
     * 1.
     */
    int m_iWantedHorseSpeed = -1;			// wanted horse speed
    boolean m_bSmoothRun = false;

    /**
     * A smooth run only applies when set and the body is not turning toward a tracked target.
     */
    boolean shouldPerformSmoothRun() {

        if(m_bSmoothRun && (!IsTrackingObject() || !TrackCanTurn())) {
            return true;
        } else
            return false;
    }

	
	/**
	 * Runs every physics step while a path point exists. It works out the unit direction to the
	 * point, may stop for the main player, sets the motion state and drives either the walk body
	 * or the horse, including chase speed and turn rate.
	 */
	public void UpdateTrackingDir()
	{
		ProfileBegin(PROFILE_UpdateTrackingDir);
	
		if(m_vCurrentGoToPoint != null)
		{
			//vypocet vektora smerovani:
			m_vSpeedDir.Set(m_vCurrentGoToPoint);
			m_vSpeedDir.Sub(GetPositionVectorVolatile());
			m_vSpeedDir.fY = 0.0f;
			final float fSpeedDirLen = m_vSpeedDir.Len();
			// When the point is practically under the AI the current forward vector is used, so
			// the direction is never a zero vector.
			if(fSpeedDirLen > 0.001f) m_vSpeedDir.Mul(1.0f / fSpeedDirLen);
			else GetForwardVector(m_vSpeedDir);
			
			// special status when NPC is walking/running on/beside player
			boolean bShouldStop = false;
			
			// Same player check as GOTOUpdate: values of 1 or less disable it.
			if( fMinWalkOnPlayerDistance > 1.0f )
			{
				final Being player = ((LawmanModule)GetModule()).GetMainPlayer();
				if( player != null && GetDistance2To( player ) < fMinWalkOnPlayerDistance*fMinWalkOnPlayerDistance )
				{
					player.GetPosition( sm_vUTD_PlayerDir );
					sm_vUTD_PlayerDir.Sub( GetPositionVectorVolatile() );
					sm_vUTD_PlayerDir.Normalize();
					
					// _WALK_ON_PLAYER_ANGLE_COS of 0.85 stops for a player within about 32 degrees
					// of the walk direction.
					if( sm_vUTD_PlayerDir.Dot( m_vSpeedDir ) > _WALK_ON_PLAYER_ANGLE_COS )bShouldStop = true;
				}
			}
			
			
			if( bShouldStop )m_Motion.StopMove();
			else
			{
				final Vector forwardRef = GetForwardVectorVolatile();
				// In a smooth run the body's own forward counts as the speed direction, so the
				// motion is pure forward and the body turns into the path instead of strafing.
				final Vector speedRef = shouldPerformSmoothRun() ? forwardRef : m_vSpeedDir;
				CalcMotionStateFromSpeedDir(m_Motion, forwardRef, speedRef);
			}
			UpdateMotion();
			
			// On foot the wanted speed is set directly; on horseback the horse's speed keys or
			// chase logic are driven instead.
			if(!IsRidingAHorse())
			{
				if( bShouldStop )ODEWalk_SetWantedLocalSpeed(Vector.Zero);
				else
				{
					// A smooth run moves straight ahead in local space at the current motion
					// speed.
					if( shouldPerformSmoothRun() )ODEWalk_SetWantedLocalSpeed(Vector.GiveTemp(0, 0, GetSpeedValueForActualMotion()));
					else
					{
						// This scales m_vSpeedDir in place, so from here on it holds a velocity,
						// and the later calls in this method receive the scaled vector.
						m_vSpeedDir.Mul(GetSpeedValueForActualMotion());
						VectorWorldToLocal(m_vSpeedDir, sm_vrLocalSpeedDir);
						ODEWalk_SetWantedLocalSpeed(sm_vrLocalSpeedDir);
					}
				}
			}
			else
			{
				// Horse speed key 1 is the standing speed, see GetHorseSpeedFromMotionSpeed.
				if( bShouldStop )cHorse.SetSpeedKeyState(1);
				else if(IsChasingObject())
				{
					// The signed projection is made non-negative before it is compared with the
					// chase band.
					float fCurrentDistance = DistanceToChasedObject();
					float fCurrSpeed =cHorse.GetMoveForwardSpeed();
					boolean bBehind =false;
					if(fCurrentDistance >= 0)
						bBehind =true;
					if(!bBehind)
						fCurrentDistance *=-1;
					// Beyond the maximum, speed changes toward m_bHorseChaseBehindEnemy only while
					// the gap is not shrinking or the horse has stopped; below the minimum it
					// changes the other way unless the gap is already growing.
					if(fCurrentDistance >= m_fMaxChaseDistance )
					{
						if(fCurrentDistance >= m_fLastDistanceToChasedObj || fCurrSpeed <= 0)
						{
							ChangeHorseChaseSpeed(m_bHorseChaseBehindEnemy);
						}
					}
					else if (fCurrentDistance < m_fMinChaseDistance)
					{
						if(fCurrentDistance <= m_fLastDistanceToChasedObj)
						{
							ChangeHorseChaseSpeed(!m_bHorseChaseBehindEnemy);
						}
					}
					else if (fCurrentDistance - m_fLastDistanceToChasedObj > 25.0f)
					{
						// Inside the band, a gap that grew by more than 25 since the last step is
						// corrected one way, and one that shrank by more than 25 the other way.
						ChangeHorseChaseSpeed(m_bHorseChaseBehindEnemy);
					}
					else if(fCurrentDistance - m_fLastDistanceToChasedObj < -25.0f)
					{
						ChangeHorseChaseSpeed(!m_bHorseChaseBehindEnemy);
					}
					// Stored every step, so the 25-unit tests compare consecutive steps.
					m_fLastDistanceToChasedObj= fCurrentDistance;
				}
				else cHorse.SetSpeedKeyState(GetHorseSpeedFromMotionSpeed(m_iWantedHorseSpeed));
			}
			
			if(!IsRidingAHorse())
			{
			// The body turns toward the path only when it is not turning toward a tracked target
			// and strafing is not requested.
			if((!IsTrackingObject()  || !TrackCanTurn()) && !ShouldTurnWhileMoving() )
			{
				ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion,shouldPerformSmoothRun()));
				ODEWalk_SetWantedForwardVector(m_vSpeedDir);
			}
			}
			else
			{
				// The horse's speed and turn rate give its turning radius. When the point lies
				// inside that radius, or the rider is moving away from it, the turn rate is raised
				// so the horse can still reach it.
				float fTurnSpeed = Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(m_Motion.iSpeed)];
				float fDist = GetMoveDistanceTo(m_vCurrentGoToPoint);
				float fSpeed =cHorse.GetMotionSpeedValue(m_Motion.iSpeed);
				sm_vPointDir.Set(m_vCurrentGoToPoint);
				sm_vPointDir.Sub(GetPositionVectorVolatile());
				Vector vHorseDir = cHorse.GetForwardVectorVolatile();
				MathUtils.ComputeAngle2D(vHorseDir,sm_vPointDir);
				if(fTurnSpeed ==0)
					fTurnSpeed =1;
				// The turning radius in world units, e.g. speed 500 at 180 degrees per second
				// gives 180 × 500 / (π × 180) ≈ 159.
				float fRadius = (float)(180.0f*fSpeed/(3.141592653589793*fTurnSpeed));
				if( fRadius > fDist)
				{
					// Example: radius 159 with the point 100 away scales 180 by 1.5 × 1.59 to
					// about 429 degrees per second.
					fTurnSpeed *= m_fUpdateDirOnHorseRadiusMul*fRadius/fDist;
				}
				else if(fDist > m_fLastDistFromGotoPoint)//NOTE: moving away from the goto point, turn faster
				{
					fTurnSpeed *= m_fUpdateDirOnHorseRadiusMul;
				}
				
				cHorse.ODEWalk_SetTurnSpeed(fTurnSpeed);
				// The horse is steered toward the path direction; the rider follows through
				// PositionHorseman.
				cHorse.SetBeingWantedLookDir(m_vSpeedDir);
				m_fLastDistFromGotoPoint = fDist;
			}
			
			TryToVerticalize();
		}
	ProfileEnd(PROFILE_UpdateTrackingDir);
	}
	
	

//////////////////////////////////////////
	// ridici a tvorici metody pro CHASING
	/**@var m_cChasedObject The chased object.*/
	private LawmanActor m_cChasedObject = null;
	/**@var m_fMinChaseDistance /@var m_fMaxChaseDistance Min and max distances the actor will try to have from the chased object.*/
	private float m_fMinChaseDistance= 0.0f;
	private float m_fMaxChaseDistance= 0.0f;
	
	
	/**
	 * A non-null target makes UpdateTrackingDir use the chase logic while riding; null turns it
	 * off.
	 */
	public void SetChasedObject(LawmanActor cObject)
	{
		m_cChasedObject = cObject;
	}
	/**
	 * The sign of the minimum picks the side: zero or positive chases from behind, negative from
	 * in front. Both limits are stored as absolute values, and the maximum is raised to the
	 * minimum when lower, e.g. (-300, 200) gives front, 300 and 300.
	 */
	public void SetChaseDistance(float fMinDistance,float fMaxDistance)
	{
		m_bHorseChaseBehindEnemy = (fMinDistance >=0) ?true :false;
		m_fMinChaseDistance = Math.abs(fMinDistance);
		m_fMaxChaseDistance = Math.abs(fMaxDistance);
		if(m_fMaxChaseDistance < m_fMinChaseDistance)
			m_fMaxChaseDistance = m_fMinChaseDistance;
	}
	/**@var m_fLastDistanceToChasedObj Last distance to the chased object.*/
	float m_fLastDistanceToChasedObj= 0.0f;
	/**@var m_fLastChaseSpeedUpdateTime Last time the chase speed was updated.*/
	float m_fLastChaseSpeedUpdateTime = 0.0f;
	/**
	 * Chase speed changes happen at most once per 0.1 s; IncreaseHorseChaseSpeed and
	 * DecreaseHorseChaseSpeed share the one timestamp.
	 */
	float _CHASE_SPEED_UPDATE_INTERVAL = 0.1f;
	float _HORSE_CHASE_ACCEL_FACTOR = 150.0f;
	float _HORSE_CHASE_DECEL_FACTOR = 70.0f;
	/**@var m_bHorseChaseBehindEnemy Alternatively it chases in the front of it.*/
	boolean m_bHorseChaseBehindEnemy = true;
	
	private final static Vector sm_vrTemp = new Vector();
	
	/**
	 * The projection of the offset to the chased object onto the AI's forward vector: positive
	 * when it is ahead, negative when behind.
	 */
	float DistanceToChasedObject()//vypocita vzdalenost jestli je enemy pred prenasledovatelem(kladne cislo) nebo za nim(zaporne cislo)
	{   
		Vector dir = GetForwardVectorVolatile();
		m_cChasedObject.GetPosition(sm_vrTemp);
		sm_vrTemp.Sub(GetPositionVectorVolatile());
		float dot = dir.Dot(sm_vrTemp);//se zda ze kdyz je dot kladne tak je enemy pred tebou a kdyz zaporne tak za tebou 
		return dot;
	}
	private float GetChasedObjectLinearVelocity()
	{
		m_cChasedObject.GetLinearVelocity(sm_vrTemp);
		return sm_vrTemp.Len();
	}
	/**
	 * Reads the speed from the horse's walk body, or 0 when it has none.
	 */
	private float GetHorseLinearVelocity()
	{
		int iHorseBody = cHorse.ODEWalk_GetBody();
		if (iHorseBody != 0)
			cHorse.ODE_BodyGetLinearVel(iHorseBody, sm_vrTemp);
		else
			sm_vrTemp.Set(Vector.Zero);
		return sm_vrTemp.Len() ;
	}
	
	
	private void ChangeHorseChaseSpeed(boolean bIncrease)
	{
	   if(bIncrease)
	   {
		   IncreaseHorseChaseSpeed();
	   }
	   else
	   {
		   DecreaseHorseChaseSpeed();
	   }
	}
	/**
	 * Rate-limited. The horse is asked for the best motion speed near its current speed plus 150,
	 * or near 500 when it is practically standing (1 unit or less).
	 */
	private void IncreaseHorseChaseSpeed()
	{
		float fTime = GetTime();
		if(fTime - m_fLastChaseSpeedUpdateTime >= _CHASE_SPEED_UPDATE_INTERVAL)
		{
			final float fMinDifference = 1.0f;
			float fCurrSpeed = GetHorseLinearVelocity();
			int nNewMotionSpeed = -1;
			if(fCurrSpeed - fMinDifference > 0)
			{
			nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(fCurrSpeed + _HORSE_CHASE_ACCEL_FACTOR);
			}
			else
				nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(500);
			m_fLastChaseSpeedUpdateTime = fTime;
		}
	}
	/**
	 * Rate-limited. The target is the forward speed minus 70; anything at or below 1 becomes 0,
	 * and then the rider's motion is stopped too.
	 */
	private void DecreaseHorseChaseSpeed()
	{
		float fTime = GetTime();
		if(fTime - m_fLastChaseSpeedUpdateTime >= _CHASE_SPEED_UPDATE_INTERVAL)
		{
		float fNewSpeed =  cHorse.GetMoveForwardSpeed() -_HORSE_CHASE_DECEL_FACTOR;
		int nNewMotionSpeed = -1;
		if(fNewSpeed > cHorse.GetMoveForwardSpeed())
			fNewSpeed  = cHorse.GetMoveForwardSpeed() -_HORSE_CHASE_DECEL_FACTOR;
		if(fNewSpeed <= 1.0f)
			fNewSpeed = 0.0f;
		nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(fNewSpeed);
		m_fLastChaseSpeedUpdateTime = fTime;
		if(fNewSpeed == 0)
			m_Motion.StopMove();
		}
	}
	boolean IsChasingObject()
	{
		if (m_cChasedObject != null)
			return true;
		return false;
	}
	
	
	/**
	 * Runs when the mesh is synchronised with physics: a rider is placed on the horse, and a
	 * mounted AI is moved along with its platform.
	 */
	void OnODESynchroMesh(final float fCurrentTime, final float fLastTimeStep)
	{
		//NOTE: when already on horse, synch the body of horseman
		if( IsRidingAHorse() )PositionHorseman( fCurrentTime,fLastTimeStep);
		if( m_Platform != null )
		{
			UpdateOnPlatform();
		}
	}
	
	/**
	 * Tells the old platform the AI left and the new one it arrived, then stores the AI's position
	 * and forward direction in the space of the platform mesh or of the named element. A null
	 * platform only detaches.
	 */
	public void MountTo( iact_Platform platform, String elementName)
	{
		if( m_Platform != null )
		{
			m_Platform.ObjectMounted( this, false );
		}
		m_Platform = platform;
		if( m_Platform != null )
		{
			m_Platform.ObjectMounted( this, true );
			m_PlatformMesh = m_Platform.GetMesh();
			// An element name that the mesh does not know gives -1, so the whole mesh is used
			// instead.
			if( elementName != null )
			{
				m_nPlatformElementID = m_PlatformMesh.GetElementID( elementName );
			}
			else
			{
				m_nPlatformElementID = -1;
			}
			if( m_nPlatformElementID != -1 )
			{
				if( m_vOnPlatformLocalPos == null )
				{
					m_vOnPlatformLocalPos = new Vector();
				}
				if( m_vOnPlatformLocalDir == null )
				{
					m_vOnPlatformLocalDir = new Vector();
				}
				// The pose is captured once here; UpdateOnPlatform turns it back into world space
				// every sync.
				m_PlatformMesh.PointWorldToLocal( m_nPlatformElementID, GetPositionVectorVolatile(), m_vOnPlatformLocalPos );
				m_PlatformMesh.VectorWorldToLocal( m_nPlatformElementID, GetForwardVectorVolatile(), m_vOnPlatformLocalDir );
			}
			else
			{
				if( m_vOnPlatformLocalPos == null )
				{
					m_vOnPlatformLocalPos = new Vector();
				}
				if( m_vOnPlatformLocalDir == null )
				{
					m_vOnPlatformLocalDir = new Vector();
				}
				m_PlatformMesh.PointWorldToLocal( GetPositionVectorVolatile(), m_vOnPlatformLocalPos );
				m_PlatformMesh.VectorWorldToLocal( GetForwardVectorVolatile(), m_vOnPlatformLocalDir );
			}
		}
	}
	
	private static final Vector sm_vUOP_Speed = new Vector();
	private static final Vector sm_vrUOPPos = new Vector();
	private static final Vector sm_vrUOPDir = new Vector();
	
	/**
	 * Places the AI at its stored local pose on the platform and copies the platform's velocity to
	 * the walk body, so physics does not pull it off between syncs.
	 */
	public void UpdateOnPlatform()
	{
		if( m_Platform != null )
		if( m_PlatformMesh != null )
		{
			if( m_nPlatformElementID != -1 )
			{
				m_PlatformMesh.PointLocalToWorld( m_nPlatformElementID, m_vOnPlatformLocalPos, sm_vrUOPPos );
				m_PlatformMesh.VectorLocalToWorld( m_nPlatformElementID, m_vOnPlatformLocalDir, sm_vrUOPDir );
			}
			else
			{
				m_PlatformMesh.PointLocalToWorld( m_vOnPlatformLocalPos, sm_vrUOPPos );
				m_PlatformMesh.VectorLocalToWorld( m_vOnPlatformLocalDir, sm_vrUOPDir );
			}
			
			SetPositionWorld( sm_vrUOPPos );
			SetDir( sm_vrUOPDir );
			
			int body = ODEWalk_GetBody();
			if( body != 0 ) 
			{
				m_Platform.GetLinearVelocity( sm_vUOP_Speed );
				ODE_BodySetLinearVel( body, sm_vUOP_Speed );
			}
		}
	}

	/**
	 * Writes the walk body's velocity, or zero when there is no body; a null vector is ignored.
	 */
	void GetLinearVelocity( Vector vel )
	{
	if( vel != null )
	{
		int body = ODEWalk_GetBody();
		if( body != 0 )
		{
			ODE_BodyGetLinearVel( body, vel );
		}
		else
		{
			vel.Set(Vector.Zero);
		}
	}
	}
	private static final Vector ms_vTempObjectPos = new Vector();
	/**
	 * Measures to the object's position with the same rules as the vector version.
	 */
	float GetMoveDistanceTo( ControlObject cObject )
	{
		cObject.GetPosition(ms_vTempObjectPos);
		return GetMoveDistanceTo(ms_vTempObjectPos);
	}	
	private static final Vector sm_vMoveDistPos = new Vector();
	private static final Vector sm_vrInFormationPos = new Vector();
	/**
	 * A 2D distance with height ignored. A rider measures from the horse's body to its own
	 * formation slot around the target; on foot it measures from the walk body, or from the object
	 * position when there is no body.
	 */
	float GetMoveDistanceTo( Vector vPos )
	{
		if(IsRidingAHorse())
		{
			int iBody = cHorse.ODEWalk_GetBody();
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody, sm_vMoveDistPos );
			}
			else sm_vMoveDistPos.Set(cHorse.GetPositionVectorVolatile());
			
			GetInFormationPosition( vPos, null, sm_vrInFormationPos );

			return MathUtils.dist2D(sm_vMoveDistPos, sm_vrInFormationPos);
		}
		else
		{
			int iBody = ODEWalk_GetBody();
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody, sm_vMoveDistPos );
				return MathUtils.dist2D(sm_vMoveDistPos, vPos);
			}
			else
			{
				return MathUtils.dist2D(GetPositionVectorVolatile(), vPos);
			}
		}
	}

	/**
	 * The rider sits 95 units above the horse's origin.
	 */
	private static final Vector HORSEMAN_SHIFT = new Vector( 0.0f, 95.0f, 0.0f );
	private static final Vector sm_vrHorsemanVel = new Vector();
	/**
	 * Copies the horse body's velocity to the rider's body, places the rider 95 units above the
	 * horse and turns it to the horse's heading.
	 */
	void PositionHorseman(final float fCurrentTime, final float fLastTimeStep)
	{
		final int iBody = ODEWalk_GetBody();
		final int iHorseBody = cHorse.ODEWalk_GetBody();
		
		// Without a horse body the static velocity vector keeps its previous value, which is then
		// applied to the rider.
		if( iHorseBody != 0 ) 
		{			
			cHorse.ODE_BodyGetLinearVel(iHorseBody, sm_vrHorsemanVel);
		}
		if(iBody != 0)
		{
			ODE_BodySetLinearVel(iBody, sm_vrHorsemanVel);
		}
		SetPositionWorld(cHorse.GetPositionVectorVolatile().AddStatic(HORSEMAN_SHIFT));
		
		SetDir(cHorse.GetForwardVectorVolatile());
	}
	
	/**
	 * Runs before every physics step. It keeps the leg joint on the stirrup, then either runs the
	 * new goto update or updates the walk direction and checks whether the current path point has
	 * been reached.
	 */
	void OnODEPreStep(final float fStepSize) 
	{
        // The stirrup moves with the horse, so the joint anchor is moved to it every step using
        // the same move, anchor and restore trick as when joining.
        if ( m_cJoinedHorse != null)
        {
            if (m_iLegJoint != 0)
            {
                m_cJoinedHorse.GetElementPos(m_iJoinedElem, sm_vrElemPos1);
                //synchro of horseman's leg and horseman
                final int iBody = ODE_JointGetBody(m_iLegJoint,0);
                if (iBody != 0)
                {
                    ODE_BodyGetPosition(iBody,sm_vrOldPos);
                    ODE_BodySetPosition(iBody,sm_vrElemPos1);
                    ODE_JointSetBallAnchor(m_iLegJoint,sm_vrElemPos1);                
                    ODE_BodySetPosition(iBody,sm_vrOldPos);
                }
            }
        }
        
        // With the new goto the rest of this method is skipped, including the arrival check.
        if( _USE_NEW_GOTO )
        {
        	GOTOUpdate();
        	return;
        }
        
		UpdateTrackingDir();
		
		// A rider's arrival is measured from the horse's position.
		if( IsRidingAHorse() )
		{
			int iBody = cHorse.ODEWalk_GetBody();
			if( iBody != 0 ) {cHorse.ODE_BodyGetPosition(iBody, sm_vrPos);}
			else {cHorse.GetPosition(sm_vrPos);}
		}
		else
		{
			int iBody = ODEWalk_GetBody();
			if( iBody != 0 ) {ODE_BodyGetPosition(iBody, sm_vrPos);}
			else GetPosition(sm_vrPos);
		}
		
		// Arrival is a 2D distance within m_fDestinationRadius (50 by default).
		if( m_bDestinationPos && m_vCurrentGoToPoint != null )
		{
			float fDist = MathUtils.dist2D(sm_vrPos, m_vCurrentGoToPoint);
			if( fDist <= m_fDestinationRadius )
			{
				DestinationPosReached();
			}
		}
	}
	
	/**
	 * Advances to the next path point. Graph waypoints are marked current while their index is
	 * within the waypoint steps. After the last point it retries GoToPosition if the final target
	 * is still outside the radius (e.g. the path was cut), otherwise it finishes.
	 */
	void DestinationPosReached()
	{
		if( m_vCurrentGoToPoint != null )
		{
			if( m_WpSystem != null )
			{
				if( cWaypoint == null || !bPortalIndependent )
				{
					// Only the first m_nWaypointsInPath points correspond to graph waypoints; the
					// points after them are plain positions.
					if( m_nCurrentGoToPathIdx < m_nWaypointsInPath )
					{
						m_WpSystem.SetCurrWaypoint( m_WpSystem.m_aWayPointsPath[ m_nCurrentGoToPathIdx ] );
					}
				}
			}
			
			m_nCurrentGoToPathIdx++;
			if( m_nCurrentGoToPathIdx >= m_nCurrentGoToPathLen )
			{
				m_aCurrentGoToPath = null;
				m_vCurrentGoToPoint = null;
				
				// A cut or incomplete path ends short of the target, so the goto is started again
				// from the new position.
				if( GetMoveDistanceTo( m_vGoToDestination ) > m_fDestinationRadius  )
				{
					GoToPosition( m_vGoToDestination, m_bSmoothRun );
				}
				else
				{
					GoToFinished();
				}
			}
			else
			{
				// The new point is steered toward at once, without waiting for the next step.
				m_vCurrentGoToPoint = m_aCurrentGoToPath[ m_nCurrentGoToPathIdx ];
				m_bDestinationPos = true;
				UpdateTrackingDir();
			}
		}
	}
	
	/**
	 * When movement is blocked and pathfinding is on, the path to the stored destination is
	 * planned again.
	 */
	void OnBlockMove()
	{
		if( m_bUsePathfinder )
		{
			GoToPosition( m_vGoToDestination, m_bSmoothRun );
		}
	}
	
	private static final Vector sm_vrWorldDir = new Vector();
	private static final Vector sm_vrLocalDir = new Vector();


    //--------------------------------------------------------------------------------
    // Horse
    //--------------------------------------------------------------------------------



    //--------------------------------------------------------------------------------
    // Controller
    //--------------------------------------------------------------------------------



    //--------------------------------------------------------------------------------
    // How can ride
    //--------------------------------------------------------------------------------



    //--------------------------------------------------------------------------------
    // Items in NewAI's hands, inventory and slots
    //--------------------------------------------------------------------------------



    //--------------------------------------------------------------------------------
    // Shooting accuracy
    //--------------------------------------------------------------------------------



    // }CODE Shooting dynamics

    //--------------------------------------------------------------------------------
    // Turning
    //--------------------------------------------------------------------------------



    public float Turn(Vector vDir)
    {
        // normalize turning direction
        sm_vrWorldDir.Set(vDir);
        // A zero vector is left unnormalised; the turn angle then comes out as 0.
        float fDirLen = sm_vrWorldDir.Len();
        if (fDirLen > 0.0f)
            sm_vrWorldDir.Mul(1.0f / fDirLen);

        VectorWorldToLocal(sm_vrWorldDir, sm_vrLocalDir);

        // The signed heading change in degrees from the local direction, e.g. a target straight to
        // the side (local x 1, z 0) gives ±90.
        float fAngle = (float)(Math.atan2(sm_vrLocalDir.fX, sm_vrLocalDir.fZ) * 180.0f / Math.PI);

        float fAngSpeed = 0.0f;
        // A rider turns the horse at the horse table rate; on foot the walk body turns at the
        // motion-speed rate.
        if (IsRidingAHorse())
        {
            fAngSpeed = Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(m_Motion.iSpeed)];
            cHorse.ODEWalk_SetTurnSpeed(fAngSpeed);
            cHorse.SetBeingWantedLookDir(vDir);
        }
        else
        {
            fAngSpeed = GetAngSpeedForMotion(m_Motion, false);
            ODEWalk_SetTurnSpeed(fAngSpeed);
            ODEWalk_SetWantedForwardVector(vDir);
        }

        // How long it'll take to finish turning
        float fTime = Math.abs(fAngle) / fAngSpeed;

        // call the method after passed some time
        CallMethodOnceIn(METHOD_TurnDone, fTime);
        // The TurnDone call is timed as angle over rate, e.g. 90 degrees at 90 degrees per second
        // is 1 s. Only turns above m_fMinTurnAngleToUpdateMotion change the motion state.
        if (Math.abs(fAngle) > m_fMinTurnAngleToUpdateMotion)
        {
            m_Motion.iTurn = (byte)MathUtils.sign(fAngle);
            UpdateMotion();
        }

        // just to be sure actor keeps level vertical body
        TryToVerticalize();

        return fTime;
    }

    /**
     * The scheduled end of a Turn. It levels the body, stops turning and sends event 102 to the
     * controller.
     */
    void TurnDone()
    {
        // Make sure the body is vertical again after turning
        TryToVerticalize();
        StopTurn();
        m_Controller.Notify(102);
    }

    /**
     * Cancels the pending TurnDone, clears the turn from the motion, updates the motion after the
     * stop delay and zeroes the walk turn speed.
     */
    void StopTurn()
    {
        DisableCallMethod(METHOD_TurnDone);
        m_Motion.iTurn = 0;
        CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);
        ODEWalk_SetTurnSpeed(0.0f);
    }

    //--------------------------------------------------------------------------------
    // Position interpolation
    //--------------------------------------------------------------------------------

    /**@var m_fIntPosOldMass Old mass of the AI.*/
    protected float m_fIntPosOldMass = -1.0f;
    /**@var m_bIntPos_BLOCK_MOVE Movement blocked during position interpolation.*/
    protected boolean m_bIntPos_BLOCK_MOVE;
    protected final Vector m_vIntPosDestPos = new Vector();
    protected final Vector m_vIntPosDestDir = new Vector();
    private final Vector m_vIntPosDir = new Vector();

    /**
     * Pathfinding state to restore when an interpolation ends.
     */
    private boolean m_bIntPosWasUsingPathfinder = false;

    /**
     * The scheduled end of a position interpolation; it snaps the AI to the destination.
     */
    protected void InterpolatePositionDone()
    {
        StopInterpolatePosition(true);
    }

    /**
     * Does nothing unless m_fIntPosOldMass holds a saved mass (0 or more). It restores
     * pathfinding, dynamic physics unless dead, mass and collision flags, and moves the AI to the
     * stored destination when asked.
     */
    public void StopInterpolatePosition(boolean bMoveToDest)
    {
        DisableCallMethod(METHOD_InterpolatePositionDone);

        if (m_fIntPosOldMass >= 0.0f)
        {
            // The saved pathfinding choice goes through UsePathfinder, which always leaves it off.
            UsePathfinder(m_bIntPosWasUsingPathfinder);
            if (!bDead) // (no need to transform to dynamic if we're dead)
                SetPhysicsType(/*Actor.PHYSICS_DYNAMIC*/ 3, GetPhysicsScriptFileName(), true);
            ODEWalk_SetMass(m_fIntPosOldMass);
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
            // These collision flags are cleared by number; flag 32 is set back only if
            // m_bIntPos_BLOCK_MOVE recorded it.
            ClearCollFlags(/*Flags.FFLAGC_CANNOTCOLLIDE*/ 4096 | /*Flags.FFLAGC_DRIVABLE*/ 8192 | /*Flags.FFLAGC_WALKABLE*/ 16384);
            if (m_bIntPos_BLOCK_MOVE)
                SetFlag(/*Flags.FFLAG_BLOCK_MOVE*/ 32);
            if (bMoveToDest)
            {
                SetPositionWorld(m_vIntPosDestPos);
                // A zero destination direction keeps the current facing.
                if (m_vIntPosDestDir.Len2() > 0.0f)
                    SetDir(m_vIntPosDestDir);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // Miscellaneous
    //--------------------------------------------------------------------------------

    public final void CallMethodOnceIn(int nMethodID, float fTime)
    {
        // Cancels any pending call of the same method first, so at most one is scheduled.
        DisableCallMethod(nMethodID);
        CallMethodIn(nMethodID, fTime);
    }

    /**
     * Hands the ammo to AddAmmo_Lawman and returns whatever object it gives back.
     */
    Ammo AddAmmo(Ammo cAmmo)
    {
        // Store ammunition
        cAmmo = AddAmmo_Lawman(cAmmo);

        return cAmmo;
    }

    //--------------------------------------------------------------------------------
    // Initialization
    //--------------------------------------------------------------------------------

    protected void InitSlots()
    {
        // Creates 14 inventory slots of type 10, named AI_Slot0 to AI_Slot13.
        for (int i = 0; i < 14; i++)
            AddSlot(new InventorySlot(this, (byte)10, new StringBuffer("AI_Slot").append(i).toString()));
    }

    //--------------------------------------------------------------------------------
    // Searching body
    //--------------------------------------------------------------------------------

    Actor cAIInventoryExecutor = null; // set by InvokeSearchBody, used by ExecuteAIInventory
    /**
     * The delayed half of InvokeSearchBody. It only logs that an AI corpse cannot be searched this
     * way and forgets the executor.
     */
    void ExecuteAIInventory()
    {
        if (cAIInventoryExecutor == null)
            return;

        // AI corpse cannot be searched, only PlayerHUD can be.

        Log("[NewAI.Execute]: NewAI corpse can be executed only by PlayerHUD\n");

        cAIInventoryExecutor = null;
    }

    /**
     * Stores the searcher and runs ExecuteAIInventory with zero delay.
     */
    void InvokeSearchBody(Actor cExecutor)
    {
        cAIInventoryExecutor = cExecutor;
        CallMethodIn("ExecuteAIInventory", 0.0f);
    }

    //--------------------------------------------------------------------------------
    // Other
    //--------------------------------------------------------------------------------

    EnumGetInType GetGetInType()
    {
        return cGetInAs;
    }

    //--------------------------------------------------------------------------------
    // The commands
    //--------------------------------------------------------------------------------

    void InsertItems(String[] aItems, int nItems)
    {
        // Creates and adds the first nItems names. Names for which GetClassID returns 0 are
        // skipped.
        for (int i = 0; i < nItems; i++)
        {
            if (GetClassID(aItems[i]) != 0)
            {
                InvObject cObject = (InvObject)CreateObject(aItems[i]);
                cObject.AddToInventory(this);
            }
        }
    }
    /**
     * Adds editor-placed objects, then random first-aid kits and dynamite sticks by the modifier
     * chances, then the groups listed in sDefaultItems, each group rolled once.
     */
    void FillInventory()
    {
        // At most 10 class names fit in one sDefaultItems group.
        String[] aItemClassNames = new String[10];

        if (aItemsFromModule != null)
        {
            for (int i = 0; i < aItemsFromModule.length; i++)
            {
                if (aItemsFromModule[i] instanceof InvObjectInst)
                {
                    if (!aItemsFromModule[i].IsInInventory())
                        aItemsFromModule[i].AddToInventory(this);
                }
            }
        }

        if (aItems != null)
        {
            for (int i = 0; i < aItems.length; i++)
            {
                if (aItems[i] instanceof InvObjectInst)
                {
                    if (!aItems[i].IsInInventory())
                        aItems[i].AddToInventory(this);
                }
            }
        }

        // ------------ DUDE DEFAULT ITEMS ------------

        // Firstly, adding some random Healtexes
        String[] aHealthexClass = new String[] { FirstAid.class.getName() };
        // Each of mod_nMaxHealtexesNumber tries rolls its own chance, so the count added varies
        // from 0 to that maximum.
        for (int i = 0; i < mod_nMaxHealtexesNumber; i++)
        {
            if (MathUtils.CanHappen(mod_nSingleHealtexProbability))
                InsertItems(aHealthexClass, 1);
        }

        // Secondly, adding some random Dynamite Sticks
        String[] aGrenadeClass = new String[] { WeaponDynamiteStick.class.getName() };
        for (int i = 0; i < mod_nMaxGrenadesNumber; i++)
        {
            if (MathUtils.CanHappen(mod_nSingleGrenadeProbability))
                InsertItems(aGrenadeClass, 1);
        }

        // ------------ DUDE'S ON EDITOR ITEMS ------------

        if (sDefaultItems != null)
        {
            // The separators are returned as tokens, so the loop can tell group ends, joins and
            // chance markers apart.
            StringTokenizer cDefaultItemsIter = new StringTokenizer(sDefaultItems, " ,+%", true);

            int nGroupItems = 0;
            int nProbability = nDefaultItemProbability;

            while (cDefaultItemsIter.hasMoreTokens())
            {
                String sToken = cDefaultItemsIter.nextToken();
                // '%' must be followed directly by a number; "%30" sets that group's chance to 30,
                // while a separator after '%' fails to parse and falls back to the default.
                if (sToken.compareTo("%") == 0)
                {
                    if (cDefaultItemsIter.hasMoreTokens())
                    {
                        sToken = cDefaultItemsIter.nextToken();
                        try
                        {
                            // A trailing '%' with nothing after it stops parsing at once, and the
                            // last group is then not added.
                            nProbability = Integer.parseInt(sToken);
                        }
                        catch (NumberFormatException cE)
                        {
                            LogD("Incorrect probability value!\n");
                            nProbability = nDefaultItemProbability;
                        }
                    }
                    else
                    {
                        LogD("Default items names parsing error!\n");
                        return;
                    }
                }
                else if (sToken.compareTo(" ") == 0 || sToken.compareTo("+") == 0)
                {
                    // Space characters are skipped
                }
                else if (sToken.compareTo(",") == 0)
                {
                    // At a comma, a group whose first name is WeaponDynamiteStick is skipped;
                    // other groups are added when their roll succeeds.
                    if (aItemClassNames[0] != null)
                        if (aItemClassNames[0].compareTo("WeaponDynamiteStick") != 0)
                            if (MathUtils.CanHappen(nProbability))
                                InsertItems(aItemClassNames, nGroupItems);

                    // The count and chance reset for the next group; the old names stay in the
                    // array but are ignored beyond the new count.
                    nGroupItems = 0;
                    nProbability = nDefaultItemProbability;
                }
                else
                {
                    // Names are collected until the next comma or the end of the string.
                    aItemClassNames[nGroupItems++] = sToken;
                }
            }
            // The last group has no trailing comma and is rolled here, without the dynamite-stick
            // check.
            if (MathUtils.CanHappen(nProbability))
                InsertItems(aItemClassNames, nGroupItems);
        }
    }

    /**
     * Removes any active weapon, then, for a real weapon template, creates or reuses an instance,
     * prefixes its name with the level name, randomises quality, adds spare ammo, equips and fully
     * reloads it, resets grenades and sets the shot deviation. Sounds are muted during the whole
     * setup.
     */
    void InitializeAIWeapon()
    {
        // The global mute flag is saved and restored, so a mute that was already on stays on.
        boolean bDisableAllSounds = InvObject.s_bDisableAllSounds;
        InvObject.s_bDisableAllSounds = true; // No sounds while initializing AIWeapon

        // Unequipping comes before removal, so the inventory no longer holds an equipped weapon
        // when it is taken out.
        if (ActiveWeapon[0] != null)
        {
            Weapon toRemove = ActiveWeapon[0];
            UseWeapon(null, 0);
            RemoveInvObject(toRemove);
            toRemove.InvObjectOnGround(false);
            toRemove.DetachFromParent();
            toRemove.DeactivateOnModuleAlways();
            toRemove = null;
        }

        // Hands are not set up as a weapon; such an AI keeps no active weapon from this method.
        if (cAIWeapon != null && !(cAIWeapon instanceof WeaponHands))
        {
            // Editor templates are not engine objects, so a real object of the same class replaces
            // them.
            if (!cAIWeapon.IsCreatedFromEngine())
                cAIWeapon = (Weapon)CreateObject(cAIWeapon.getClass().getName());

            // Exclusively for AI weapon, the level name is prefixed to weapon's name
            String sLevelName = ((LawmanModule)GetModule()).cGameInitInfo.GetLevelName();
            // The level name is prepended to the weapon's name, so weapon names differ between
            // levels.
            cAIWeapon.SetName(new StringBuffer(String.valueOf(sLevelName)).append(cAIWeapon.GetName()).toString());

            cAIWeapon.RandomizeQuality();
            cAIWeapon.AddToInventory(this);
            InitializeAIAmmo(cAIWeapon);
            UseWeapon(cAIWeapon, 0);
            WeaponReload();

            // Grenade counts are refilled only when a real weapon is equipped.
            m_nGrenadesLeft = nGrenades;

            PlaceWeapons();
            SetupWeaponShotDeviation();
        }
        // Restored even when no weapon was set up, so the mute state never leaks out.
        InvObject.s_bDisableAllSounds = bDisableAllSounds;
    }

    /**
     * Sets the weapon's firing deviation to fAIShotDeviation times mod_fFNShotDev, e.g. 0.038 ×
     * 1.5 = 0.057, on a per-weapon copy of the AI parameters. When the value already matches
     * nothing is copied.
     */
    void SetupWeaponShotDeviation()
    {
        WpnAI params = cAIWeapon.GetAIParams();

        if (params.m_fFiringDeviation == fAIShotDeviation * mod_fFNShotDev)
            return;

        // use an own AI params instance, so the shared definition stays unchanged
        params = cAIWeapon.GetAIParamsInstance();

        // Now deviate one key parameter - Deviation.
        params.m_fFiringDeviation = fAIShotDeviation * mod_fFNShotDev;
    }

    /**
     * Same as SetupWeaponShotDeviation but with the duel multiplier mod_fDuelShotDevMul.
     */
    void SetupWeaponShotDeviationForDuel()
    {
        WpnAI params = cAIWeapon.GetAIParams();

        if (params.m_fFiringDeviation == fAIShotDeviation * mod_fDuelShotDevMul)
            return;

        // use an own AI params instance, so the shared definition stays unchanged
        params = cAIWeapon.GetAIParamsInstance();

        // Now deviate one key parameter - Deviation.
        params.m_fFiringDeviation = fAIShotDeviation * mod_fDuelShotDevMul;

    }

    /**
     * With chance mod_nSpareAmmoProbability, adds total ammo capacity times a random factor
     * between the min and max clip modifiers, e.g. 12 × 3.0 to 4.5 gives 36 to 54 rounds. Unknown
     * ammo types add nothing.
     */
    void InitializeAIAmmo(Weapon cWeapon)
    {
        // An attempt of adding ammunition
        String sAmmoClass = "";
        int nAmmo = 0;

        if (MathUtils.CanHappen(mod_nSpareAmmoProbability))
        {
            // The product is truncated, so a result below 1 adds no ammo.
            int nDesiredAmmo = (int)((float)cWeapon.GetTotalAmmoCapacity() * RandomFloat(mod_fMinSpareAmmoClips, mod_fMaxSpareAmmoClips)); // Amount of ammunition for weapon shooting

            if (nDesiredAmmo > 0)
            {
                // One of the weapon's ammo types is picked at random, and the ammo class is chosen
                // from its type number.
                switch (cWeapon.GetAmmoType(RandomInt(cWeapon.GetAmmoTypeCount())))
                {
                    case 1: sAmmoClass = AmmoShotgun.class.getName(); break;
                    case 2: sAmmoClass = AmmoPistol.class.getName(); break;
                    case 3: sAmmoClass = AmmoArrows.class.getName(); break;
                    case 4: sAmmoClass = AmmoDynamite.class.getName(); break;
                    default: return;
                }

                // Boxes are added one at a time, each filled to its capacity or to the remainder,
                // e.g. 40 rounds in boxes of 18 gives 18, 18 and 4.
                do
                {
                    Ammo cAmmo = (Ammo)CreateObject(sAmmoClass);
                    cAmmo.AddToInventory(this);
                    if (nDesiredAmmo - nAmmo > cAmmo.nCapacity)
                        cAmmo.nCount = cAmmo.nCapacity;
                    else
                        cAmmo.nCount = nDesiredAmmo - nAmmo;

                    nAmmo += cAmmo.nCount;
                }
                while (nAmmo < nDesiredAmmo);
            }
        }
    }
    void PlaceWeapons()
    {
    }

    /**
     * A real change resets the firing statistics and tells the controller; setting the same value
     * again does nothing.
     */
    public void EnableSuperShootingMode(boolean bEnable)
    {
        if (bEnable != m_bSuperShootingMode)
        {
            m_bSuperShootingMode = bEnable;
            ResetFiringStatistics();
            m_Controller.SuperShootingModeChanged();
        }
    }

    public boolean IsSuperShootingModeActive()
    {
        return m_bSuperShootingMode;
    }

    /**
     * Clears the hit counts and the best hitting deviation and restarts the 8 s statistics window.
     */
    public void ResetFiringStatistics()
    {
        m_nRoundsShot = 0;
        m_nRoundsHit = 0;
        m_fMaxHitFiringDeviation = 0.0f;
        m_fLastResetFiringStatisticsTime = GetTime();
    }

    /**
     * Chooses a new deviation line. An AI that is hitting more than desired starts between its
     * best hitting deviation and 1 (wider), otherwise between 0 and that value.
     */
    public void StartFiring()
    {
        CalcFiringDevLineAngle();

        // Set initial firing deviation. It depends on currently achieved hit ratio.
        if (CalcActualHitRatio() > m_fDesiredHitRatio)
            m_fFiringDeviation = RandomFloat(m_fMaxHitFiringDeviation, 1.0f);
        else
            m_fFiringDeviation = RandomFloat(0.0f, m_fMaxHitFiringDeviation);
        // Keeps the start position on the line within 0 to 1.
        m_fFiringDeviation = MathUtils.crop(m_fFiringDeviation, 0.0f, 1.0f);
    }

    /**
     * The line angle is within 45 degrees of 0 or of 180, picked with equal chance.
     */
    void CalcFiringDevLineAngle()
    {
        // Chose an angle of deviation line during firing (like angle of line between
        // current firing point and the new chosen firing point).
        m_fFiringDevLineAngle = RandomFloat(-45.0f, 45.0f);
        if (RandomInt(2) == 0)
            m_fFiringDevLineAngle += 180.0f;
    }

    /**
     * After each shot it moves the deviation by the hit-ratio error times m_fHitRatioChangeSpeed,
     * at least 0.05, and resets the statistics when the desired ratio jumps or the window runs
     * out. E.g. actual 0.8 and desired 0.5 add 0.3.
     */
    protected void UpdatePosOnDevLine()
    {
        // Calc the delta step
        float fActualHitRatio = CalcActualHitRatio();
        // Example: actual 0.48 against desired 0.5 gives 0.02, which is raised to the 0.05 floor
        // so the deviation keeps moving.
        float fHitRatioDelta = Math.abs(fActualHitRatio - m_fDesiredHitRatio);
        fHitRatioDelta *= m_fHitRatioChangeSpeed;
        // Prevent too little delta, otherwise deviation may take long time to decrease
        if (fHitRatioDelta < 0.05f)
            fHitRatioDelta = 0.05f;

        // Depending on actual hit ratio decrease (if too many hits) or
        // increase firing deviation (if too many miss shots)
        if (fActualHitRatio > m_fDesiredHitRatio)
            m_fFiringDeviation += fHitRatioDelta;
        else
            m_fFiringDeviation -= fHitRatioDelta;

        // Check on valid firing dev value
        if (m_fFiringDeviation > 1.0f)
            m_fFiringDeviation = 1.0f;
        else if (m_fFiringDeviation <= fHitRatioDelta)
        {
            // Reaching the near end of the line picks a new line angle, so shots do not settle on
            // one spot.
            if (m_fFiringDeviation <= 0.0f)
                m_fFiringDeviation = 0.0f;
            // Catch moment when position on dev line is not more than delta and
            // strike a random point on current firing line when that happens.
            CalcFiringDevLineAngle();
        }

        // We've moved on the line. Now check the states of desired hit ratio and
        // periodically reset collected statistics.
        float fTime = GetTime();
        // The desired ratio is compared at most once per second; a change of more than
        // m_fCriticalDesiredHitRatioChangeThreshold (0.1) discards the old statistics.
        if (fTime - m_fLastDesiredHitRatioChangeCheckTime > _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL)
        {
            // This is the right time to check the m_fLastDesiredHitRatio...
            m_fLastDesiredHitRatioChangeCheckTime = fTime;
            boolean bCriticalChange = Math.abs(m_fLastDesiredHitRatio - m_fDesiredHitRatio) > m_fCriticalDesiredHitRatioChangeThreshold;
            m_fLastDesiredHitRatio = m_fDesiredHitRatio;
            if (bCriticalChange)
                ResetFiringStatistics();
        }

        // Make sure we do not collect the firing statistics for too long time
        if (fTime - m_fLastResetFiringStatisticsTime > _MAX_RESET_FIRING_STATISTICS_INTERVAL)
            ResetFiringStatistics();
    }

    /**
     * Hits over shots, clamped to 0 to 1, e.g. 3 hits from 8 shots give 0.375. Before any shot a
     * random value is returned, so StartFiring then picks either side at random.
     */
    public float CalcActualHitRatio()  // return [0.0..1.0]
    {
        if (m_nRoundsShot > 0)
        {
            if (m_nRoundsHit == 0)
                return 0.0f;
            else
                return MathUtils.crop((float)m_nRoundsHit / m_nRoundsShot, 0.0f, 1.0f);
        }
        else
            // No shots yet, so return any random value
            return RandomFloat(0.0f, 1.0f);
    }

    /**
     * Bit 1 of the weapon state counts as a fired round and moves the deviation. The controller
     * always gets the message.
     */
    void MessageWeapon(Weapon weapon, int nState)
    {
        // Count the shot made
        if ((nState & 1) != 0)
        {
            m_nRoundsShot++;
            UpdatePosOnDevLine();
        }

        m_Controller.MessageWeapon(weapon, nState);
    }

    /**
     * Only hits on the controller's active enemy count, and never beyond the number of shots. The
     * best hitting deviation is updated on every hit, even outside firing.
     */
    public void NotifyHit(LawmanActor victim, int damageType)
    {
        // Check if we've hit our enemy
        if (m_Controller.GetActiveEnemy() == victim)
            if (m_nRoundsHit < m_nRoundsShot)  // keep hits count not greater than shots count
                m_nRoundsHit++;

        // Save info on max firing deviation when hit (we allow this to be done outside any firing too)
        if (m_fFiringDeviation > m_fMaxHitFiringDeviation)
            m_fMaxHitFiringDeviation = m_fFiringDeviation;

        // Notify controller
        m_Controller.TargetHitNotification(victim, damageType);
    }

    /**
     * The controller is told after the base class has changed the weapon, so it sees the new one.
     */
    public void UseWeapon(Weapon weapon, int iHand)
    {
        super.UseWeapon(weapon, iHand);

        // Notify controller on the change of active weapon
        m_Controller.ActiveWeaponChanged();
    }

    //--------------------------------------------------------------------------------
    // Weapons handling
    //--------------------------------------------------------------------------------

    boolean m_bDrawingWeapon = false;

    public void HolsterWeapon()
    {
    }

    public void ReadyWeapon()
    {
    }

    public void ReadyWeapon(int iForcedAnimID)
    {
    }

    /**
     * A large reserve that WeaponReload draws from; it is saved with the game.
     */
    int m_nAmmoForActiveWeapon = 10000000;
    /**
     * With no weapon in hand 0 the reserve is reported as 0.
     */
    int GetAmmoForActiveWeapon() { return ActiveWeapon[0] == null ? 0 : m_nAmmoForActiveWeapon; }

    // ------------------------------------------------------------

    boolean WeaponReload()
    {
        // Assumes a weapon is in hand 0. Each ammo type is topped up from the shared reserve, e.g.
        // capacity 6 with 2 loaded takes 4, limited to what the reserve still holds.
        Weapon curWeapon = ActiveWeapon[0];

        int iAmmoTypeCount = curWeapon.GetAmmoTypeCount();
        for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
        {
            int iAmmoCapacity = curWeapon.GetAmmoCapacity(iAmmoIdx),
                iAmmoCount = curWeapon.GetAmmoCount(iAmmoIdx),
                iAmmoToReload = iAmmoCapacity - iAmmoCount;

            // Reload no more than the ammo left for the active weapon
            if (iAmmoToReload > m_nAmmoForActiveWeapon)
                iAmmoToReload = m_nAmmoForActiveWeapon;

            // The weapon count and the reserve change together, so rounds are neither created nor
            // lost.
            curWeapon.SetAmmoCount(iAmmoIdx, iAmmoCount + iAmmoToReload);
            m_nAmmoForActiveWeapon -= iAmmoToReload;
        }

        return true;
    }

    // ------------------------------------------------------------

    //--------------------------------------------------------------------------------
    // Weapon indication
    //--------------------------------------------------------------------------------

    boolean m_bWPVis = false;
    /**
     * Debug laser from the AI to the current graph waypoint, created and deleted by
     * VisualizeWaypointSystem.
     */
    LaserPointer m_ToCurrWPLine = null; // Laser for new WP system

    //--------------------------------------------------------------------------------
    // Shared direction buffers and modifiers
    //--------------------------------------------------------------------------------



    // healtex
    public int mod_nSingleHealtexProbability = 0;
    /**
     * FillInventory makes mod_nMaxHealtexesNumber tries at mod_nSingleHealtexProbability percent
     * each; with the zero defaults no kit is added.
     */
    public int mod_nMaxHealtexesNumber = 0;
    // Amunicja
    public float mod_fMinSpareAmmoClips = 3.0f;
    public float mod_fMaxSpareAmmoClips = 4.5f;
    /**
     * The chance, in percent, that InitializeAIAmmo gives spare ammo at all.
     */
    public int mod_nSpareAmmoProbability = 60;
    // Granaty
    public int mod_nSingleGrenadeProbability = 0;
    /**
     * Same scheme as the first-aid kits: mod_nMaxGrenadesNumber tries at
     * mod_nSingleGrenadeProbability percent each.
     */
    public int mod_nMaxGrenadesNumber = 0;
    /**@var mod_fFNShotDev Shot deviation modifier.*/
    public float mod_fFNShotDev = 1.0f;
    /**@var mod_fDuelShotDevMul Shot deviation multiplier while dueling.*/
    public float mod_fDuelShotDevMul = 1.0f;


	/* metody do wizualizacji grafu waypointów */
	


	public void VisualizeWaypointSystem(boolean bVisualize)
	{
		// Without a waypoint graph nothing is shown or changed, so m_bWPVis stays false.
		if(m_WpSystem == null)
			return;

		m_bWPVis = bVisualize;
		if(bVisualize) 
		{
			WaypointSystem.VisualizeWaypointSystem(this);
			
			if(m_ToCurrWPLine == null)
				m_ToCurrWPLine = Tools.CreateLaserPointer(GetModule(), 0, 1.0f, 100,  true);
		}
		else
		{
			WaypointSystem.DevisualizeWaypointSystem (this); 
			if(m_ToCurrWPLine != null)
			{
				m_ToCurrWPLine.delete();
				m_ToCurrWPLine = null;
			}
		}
	}
	
	
	/**
	 * Replaces the -1 health marker with fDefaultAIHealth; an explicitly set health is kept.
	 */
	public void InitParamsFromMesh()
	{
		if(fHealth == -1.0f) fHealth = fDefaultAIHealth;
	}

	/**
	 * Picks a sound directory when none is set, and marks every scream type as using its group's
	 * noise range.
	 */
	public void InitSounds()
	{

		if(sSoundsPath == null)
			sSoundsPath = GetRandomSoundsDirectory();

		for(int i=0; i<m_aAIForcedScreamRange.length; i++)
			m_aAIForcedScreamRange[i] = -1;
	}

	/**
	 * Static and run once for all AIs. The first call creates groups for every type except 5 and
	 * loads them for the level; later calls return at once until ClearAIScreams.
	 */
	public static void InitAIScreams(String sLevelName)
	{
		if(m_aSoundsGroups==null)
		{
			// Index 5 (custom scream) is left null, so Scream always uses the given wave for that
			// type.
			m_aSoundsGroups = new SoundsGroup[17];
			for(int i=0; i<m_aSoundsGroups.length; i++) {
				if(i!=5)
					m_aSoundsGroups[i] = new SoundsGroup();
			}	
		}
		else return;
			
		ParseSoundsScriptFile("AIScreams.scr", sLevelName);
	}
	
	/**
	 * Clears every group and drops the array, so the next InitAIScreams reloads for a new level.
	 */
	public static void ClearAIScreams()
	{
		if(m_aSoundsGroups == null)
			return;

		for(int i=0; i<m_aSoundsGroups.length; i++)
		{
			if(m_aSoundsGroups[i] != null)
				m_aSoundsGroups[i].Clear();
		}
		
		m_aSoundsGroups = null;
	}


	/**
	 * Reads AIScreams.scr. Sounds under CommonSounds always load; a SoundsForLevel block loads
	 * when its parameter is part of the level name, compared case-insensitively, e.g. "town"
	 * matches "Town02".
	 */
	static void ParseSoundsScriptFile(String sScriptName, String sLevelName)
	{
		String sLevelNameLower = sLevelName.toLowerCase();
		String sKeyStringLower;

		ParseKeyword Root=GameObject.ParseFile(sScriptName);
		if (Root!=null)
		{
			ParseKeyword Key=Root;
			while(Key!=null)
			{
				if(Key.Equals("CommonSounds"))
				{
					ParseKeyword SubKey=Key.GetChild();
					while(SubKey != null)
					{
						LoadSoundsForKey(SubKey);
						SubKey = SubKey.GetNext();
					}					
				}
				else if(Key.Equals("SoundsForLevel"))
				{
					sKeyStringLower = Key.GetSParam(0).toLowerCase();
					// Any matching block loads, so several blocks can add to the same groups.
					if(  sLevelNameLower.indexOf(sKeyStringLower) != -1 )
					{
						ParseKeyword SubKey=Key.GetChild();
						while(SubKey != null)
						{
							LoadSoundsForKey(SubKey);
							SubKey = SubKey.GetNext();
						}	
					}
					
				}
				
				Key=Key.GetNext();
			}
			// The parsed tree is released once all keys are read; a missing file only logs a
			// message.
			Root.delete();
		}
		else
			{GameObject.CrashLogInfo("No file "+sScriptName+"!\n");}
		
	}


	/**
	 * Maps each key name to its scream type, runs the group's Init with the key's first three
	 * float parameters and adds the key's sounds. No key fills group 0 and index 5 has no group;
	 * unknown keys are ignored.
	 */
	static void LoadSoundsForKey(ParseKeyword Key)
	{
		if(Key.Equals("pain_enemy"))			{m_aSoundsGroups[ 1 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 1 ].AddSounds(Key);}
		else if(Key.Equals("death"))									{m_aSoundsGroups[ 2 ].Init(				Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 2 ].AddSounds(Key);}
		else if(Key.Equals("enemy_spotted"))					{m_aSoundsGroups[ 3 ].Init(			Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 3 ].AddSounds(Key);}
		else if(Key.Equals("info"))												{m_aSoundsGroups[ 4 ].Init(					Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 4 ].AddSounds(Key);}
		else if(Key.Equals("confused_bible"))				{m_aSoundsGroups[ 6 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 6 ].AddSounds(Key);}
		else if(Key.Equals("terrified_bible"))			{m_aSoundsGroups[ 7 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 7 ].AddSounds(Key);}
		else if(Key.Equals("inc_lo_noise"))							{m_aSoundsGroups[ 8 ].Init(	Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 8 ].AddSounds(Key);}
		else if(Key.Equals("inc_lo_vision"))					{m_aSoundsGroups[ 9 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 9 ].AddSounds(Key);}
		else if(Key.Equals("inc_med"))							{m_aSoundsGroups[ 10 ].Init(	Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 10 ].AddSounds(Key);}
		else if(Key.Equals("dec_hi"))								{m_aSoundsGroups[ 11 ].Init(			Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 11 ].AddSounds(Key);}
		else if(Key.Equals("dec_hi_enemy"))					{m_aSoundsGroups[ 13 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 13 ].AddSounds(Key);}
		else if(Key.Equals("dec_med"))							{m_aSoundsGroups[ 12 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 12 ].AddSounds(Key);}
		else if(Key.Equals("dec_med_enemy"))				{m_aSoundsGroups[ 14 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 14 ].AddSounds(Key);}
		else if(Key.Equals("burning"))									{m_aSoundsGroups[ 15 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 15 ].AddSounds(Key);}
		else if(Key.Equals("walking"))									{m_aSoundsGroups[ 16 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 16 ].AddSounds(Key);}
		
	}


	/**
	 * The alarm-change types 8 to 14 use the sneak range (950 by default), all others the normal
	 * range (700).
	 */
	public float Scream(int iScreamType)
	{
		float fRange = m_fMinScreamRange;
		switch(iScreamType)
		{
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				fRange = m_fMinScreamRangeSneak;
			break;
		}
		return Scream(iScreamType, false, null, fRange, m_fScreamVolume);
	}


	/**
	 * Type 5 with force set, so the given wave plays whatever the timers say.
	 */
	public float Scream(String sScreamWav)
	{
		return Scream(5, true, sScreamWav, m_fMinScreamRange, m_fScreamVolume);
	}

	public float Scream(String sScreamWav, float fMin, float fVol)
	{
		return Scream(5, true, sScreamWav, fMin, fVol);
	}

	int m_nScreamSoundID = 0;
	int m_nScreamSoundType = -1;

	/**
	 * Returns the played wave's length, or 0 when nothing played. It is gated by the enabled and
	 * neutral settings, death, the controller's CanScreamAgain and the global and per-type timers.
	 */
	public float Scream(int iScreamType, boolean bForceScream, String sForcedWave, float fMin, float fVol)
	{
		/* when screaming is disabled (or the AI is neutral), only some scream types are still played */
		if( !bScreamEnabled || ( !bScreamEnabledWhenNeutral && GetConflictSide()==EnumConflictSide._NEUTRAL) )
			if(	iScreamType != 2 && 
				iScreamType != 1 && 
				iScreamType != 0 &&
				iScreamType != 5 )
			{
				return 0.f;
			}
			
			// Only the type filter above depends on the enabled and neutral test; the death check
			// and everything below run on every call. A dead AI can still play the death scream,
			// type 2.
			if(IsDead() && iScreamType != 2)
				return 0.f;

			/* checking if enough time passed from the last scream */
			
			if(!m_Controller.CanScreamAgain(iScreamType))
			{
				return 0.f;
			}
			
			float fScreamNoiseRange = 0.f, fWaveDuration = 0;
			// For types without a loaded group, and always for type 5, the given wave is what
			// plays; a null name blocks playback.
			String fileName = sForcedWave, filePath = fileName;
			float fRandomDelay = 0.f;

			/* checking if sound with such a scream type has been defined - if so then play it */
			if(m_aSoundsGroups!=null && m_aSoundsGroups[iScreamType]!=null)
			{
				// A loaded group replaces the given wave with one of its own sounds, looked up
				// under sSoundsPath.
				fileName = m_aSoundsGroups[iScreamType].GetSoundName(sSoundsPath);		

				// -1 is the marker InitSounds sets, meaning the group's own noise range is used.
				if(m_aAIForcedScreamRange[iScreamType]==-1.0f)
					fScreamNoiseRange = m_aSoundsGroups[iScreamType].fNoiseRange;
				else
					fScreamNoiseRange = m_aAIForcedScreamRange[iScreamType];

				fRandomDelay = m_aSoundsGroups[iScreamType].GetRandomDelay();
				filePath = fileName;
			}

			float time = GetTime();
			// Without force, both the global timer (end of the last scream) and this type's timer
			// must have passed.
			boolean bCanPlayScream = (filePath!=null) && (bForceScream || (time>=m_fNextScreamTime) && (time>=m_aNextScreamTypeTime[iScreamType]));

			// Running speech is cut for the new scream unless it is a death scream.
			// m_nScreamSoundType remembers the type of the last scream started here.
			if(IsPlayingSpeech() && m_nScreamSoundType!=2 && bCanPlayScream)
			{
				StopSpeech();
				m_nScreamSoundType = -1;
			}

			if(bCanPlayScream)
			{
				m_nLastScreamType = iScreamType;

				// A scream with a noise range is also a noise for other AIs: the range is scaled
				// by fMakeNoiseMult, and the team scream manager records the type and time.
				if(fScreamNoiseRange > 0)
				{
					MakeNoise(fScreamNoiseRange * GetMakeNoiseMult(), 4);
					AIController.m_TeamScreamManager.NewScream(iScreamType, GetTime());
				}

				fWaveDuration = GetWaveDuration(filePath);

				// Example: a 2 s wave at time 10 with a random delay of 3 blocks all screams until
				// 12 and this type until 15.
				m_fNextScreamTime = time + fWaveDuration;
				m_aNextScreamTypeTime[iScreamType] = m_fNextScreamTime + fRandomDelay;

				// Played from the "Bip01 head" element, with fMin and fVol passed through
				// unchanged.
				PlaySpeech(filePath, "", "Bip01 head", fMin, fVol, 0.f);
				m_nScreamSoundType = iScreamType;

				Speak(filePath);
			}

			return fWaveDuration;
	}

	/**
	 * -1 when no group exists for the type; otherwise the later of the type timer and the global
	 * timer.
	 */
	public float GetNextScreamTime(int iScreamType)
	{
		if(m_aSoundsGroups==null || m_aSoundsGroups[iScreamType] == null)
			return -1;
		else
			return Math.max(m_aNextScreamTypeTime[iScreamType], m_fNextScreamTime);
	}

	/**
	 * Can only push the next allowed scream later, never earlier.
	 */
	public void SetNextScreamTime(float fTime)
	{
      m_fNextScreamTime = Math.max(fTime, m_fNextScreamTime);
	}
	
	public int GetLastScreamType()
	{
		return m_nLastScreamType;
	}

	float GetMakeNoiseMult()
	{
		return fMakeNoiseMult;
	}

	// iact_ChangeWaypoint, zmiana aktyvnego waypointa
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
	{
		// Leaves any fight node held or reserved by this AI, then either switches waypoints now
		// (clearing the current one, dropping finished editor-activity tasks and serving the next
		// one) or leaves the change for GetNextWaypoint.
		if(!CanChangeWaypoint(cNewWaypoint)) return;
		
		cFirstWaypoint = cNewWaypoint; 

		// wychodze z fightnode
		FightNode node  = m_Controller.GetFightData().GetCurrentFightNode();
		// The node is released only for the roles this AI actually holds.
		if(node != null)
		{
			if(node.GetOccupant() == this)
				node.Occupy(null);
			if(node.GetReserving() == this)
				node.Reserve(null);
			
			m_Controller.GetFightData().SetCurrentFightNode(null);
		}

		if(cWaypoint != null)
		{
			if(bStopCurrActivity)
			{
				SetWaypoint(null);
				m_bWaypointChanged = false;
		
				// i-- after a removal keeps the loop from skipping the task that moves into the
				// freed index.
				for (int i=0; i<m_Controller.m_TaskList.GetTasksNum(); i++)
				{
					// usuwam skonczone aktywnosci
					if (m_Controller.m_TaskList.GetTask(i) instanceof TaskEditorActivityEnd)
						m_Controller.m_TaskList.RemoveTask(i--);
				}
		
				// When the controller has no next waypoint activity it is asked for event 17
				// instead.
				if (!m_Controller.ServeNextWaypointActivity())
					m_Controller.RequestEvent(17, true);
			}
			else
			{
				// A deferred change is used once by the next GetNextWaypoint call.
				m_NewWaypoint = cNewWaypoint;
				m_bWaypointChanged = true;
			}
		}
		else
		{
			// With no active waypoint the next activity is served at once.
			m_bWaypointChanged = false;
			m_Controller.ServeNextWaypointActivity();
		}
	}
	
	//zwraca false, gdy nalezy zablokowac dzialanie change waypoint
	boolean CanChangeWaypoint(Waypoint cNewWaypoint)
	{
		// Blocks a change whose new waypoint would make the AI get into the object it already sits
		// in.
		if(cNewWaypoint != null && cNewWaypoint.cMotion instanceof mt_GetIn && GetSeat() != null)
		{
			mt_GetIn motion = (mt_GetIn)cNewWaypoint.cMotion;
			if(motion.cObjectToGetIn == GetSeat().m_ObjectToOccupy)
				return false;
		}
		
		return true;
	}
	
    // ipar_PathFinder, pobranie aktywnego waypointa
	public Waypoint GetWaypoint()
    {
		return cWaypoint;
	}
    // ipar_PathFinder, ustawienie aktywnego waypointa
	public void SetWaypoint(Waypoint waypoint)
    {
		cWaypoint = waypoint;
	}
	
	// ipar_PathFinder, pobranie nastepnego waypointa
    public Waypoint GetNextWaypoint()
	{
		Waypoint cRet = null;
		// A pending change wins once and becomes the current waypoint; otherwise the current
		// waypoint's cNext is returned, so a current waypoint must exist.
		if(m_bWaypointChanged)
		{
			SetWaypoint(m_NewWaypoint);
			m_bWaypointChanged = false;
			
			cRet = cWaypoint;
		}
		else
		{
			cRet = cWaypoint.cNext ;	
		}
				
		return cRet;
	}

	// ipar_PathFinder
	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo)
	{
		m_Controller.TriggerObjectNotification(trigger,currentExecutionInfo);
	}

	// ipar_WeaponParams
	public void SetWeaponParams(ParamWeaponParams params) 
	{   
		// Without a weapon in hand 0 the parameters are dropped; otherwise the weapon gets them
		// and the controller is told the weapon changed.
		if(ActiveWeapon[0] != null) 
		{
			ActiveWeapon[0].SetWeaponParams(params);
			if(m_Controller != null)
				m_Controller.ActiveWeaponChanged();
		}
	}
	
	/**
	 * Builds a debug text such as "<speed name> move: FwdL trnL, fire = false, aim = true".
	 */
	String DescribeMotionState(AIMotionState cMotion)
	{
		String moveDir = "";
		if(cMotion.iMoveZ == 0 && cMotion.iMoveX == 0)
			moveDir +=" <stop>";
		else
			moveDir +=" move: ";
			// These run even for a stopped state, but then add nothing because both axes are 0.
			if(cMotion.iMoveZ == 1) moveDir +="Fwd";
			else if(cMotion.iMoveZ == -1) moveDir +="Bk";
			if(cMotion.iMoveX == 1) moveDir +="L";
			else if(cMotion.iMoveX == -1) moveDir +="R";
		
		if(cMotion.iTurn == -1) moveDir += " trnR";
		else if(cMotion.iTurn == 1) moveDir += " trnL";
		
		return (MotionState.aSpeedNames[cMotion.GetSpeed()]) + moveDir +", fire = " + cMotion.bFiring + ", aim = " + cMotion.bAiming;
	}

	// ipar_MotionSpeed start
	public void SetMotionSpeedValue(int iMotionSpeed, float fNewSpeedValue)
	{
		// Sets the value for alarm levels 0 and 1; row 2 of m_aMotionVelocity is left unchanged.
		for(int i=0; i<2; i++)
			SetMotionSpeedValue(i, iMotionSpeed, fNewSpeedValue);
			
		// The dangerous-velocity threshold only grows, up to the largest speed set.
		if(m_fDangerousLinVelThreshold < fNewSpeedValue)
			m_fDangerousLinVelThreshold = fNewSpeedValue;
	}

	public void SetMotionSpeedValue(int iAlarmLevel, int iMotionSpeed, float fNewSpeedValue)
	{
		// Out-of-range rows or columns are ignored without error.
		if(iAlarmLevel<0 || iAlarmLevel >= m_aMotionVelocity.length)
			return;

		if(iMotionSpeed<0 || iMotionSpeed >= m_aMotionVelocity[iAlarmLevel].length)
			return;

		m_aMotionVelocity[iAlarmLevel][iMotionSpeed] = fNewSpeedValue;
		
		if(m_fDangerousLinVelThreshold < fNewSpeedValue)
			m_fDangerousLinVelThreshold = fNewSpeedValue;
	}

	public void MultiplyMotionSpeedValue(int iMotionSpeed, float fSpeedValueMultiplier)
	{
		// Multiplies the speed for alarm levels 0 and 1; row 2 is left unchanged.
		for(int i=0; i<2; i++)
			MultiplyMotionSpeedValue(i, iMotionSpeed, fSpeedValueMultiplier);
			
		if(fSpeedValueMultiplier > 1.0f)
			m_fDangerousLinVelThreshold *= fSpeedValueMultiplier;
	}

	public void MultiplyMotionSpeedValue(int iAlarmLevel, int iMotionSpeed, float fSpeedValueMulitplier)
	{
		if(iAlarmLevel<0 || iAlarmLevel >= m_aMotionVelocity.length)
			return;

		if(iMotionSpeed<0 || iMotionSpeed >= m_aMotionVelocity[iAlarmLevel].length)
			return;
		
		// Multipliers of 1 or less scale the speed but leave the threshold alone.
		m_aMotionVelocity[iAlarmLevel][iMotionSpeed] *= fSpeedValueMulitplier;
		
		if(fSpeedValueMulitplier > 1.0f)
			m_fDangerousLinVelThreshold *= fSpeedValueMulitplier;
	}

	// ipar_MotionSpeed stop


	private static float _SAFE_DIST_TO_FIRE = 250.f;
	/**
	 * _SAFE_DIST_TO_FIRE (250) is CheckStandingInFire's search radius; this value is added to
	 * every IsPosInFire radius.
	 */
	private static float _SAFE_DIST_TO_FIRE_POS = 70.f;
	private static float _TIME_BTW_FIRE_CHECK = 1.f; // time between checking if actor is near fire
	/**
	 * -1 means never checked, so the first call checks at once.
	 */
	float m_fLastStandInFireTimeCheck = -1.f;
	/**
	 * Set by the periodic CheckStandingInFire; saved with the game.
	 */
	boolean m_bStandingInFire = false;
	boolean m_bCannotLeaveNodeInFire = false;

	public void CheckStandingInFire()
	{
		// Also called once a second, but the time check keeps it from working more than once per
		// _TIME_BTW_FIRE_CHECK.
		float fTime = GetTime();
		if(AIController.TimePassed(m_fLastStandInFireTimeCheck, _TIME_BTW_FIRE_CHECK, fTime))
		{
			m_fLastStandInFireTimeCheck = fTime;

			// Any fire emitter within 250 units counts, except ones attached to this AI or to an
			// oil spill attached to this AI.
			ControlObject [] objs = GetObjectsInRadiusFromClass(_SAFE_DIST_TO_FIRE, "FireEmitterCore");
			if(objs.length > 0)
			{
				for(int i=0; i<objs.length; i++)
				{
					ControlObject emiterParent = objs[i].GetParent();
					// An emitter with no parent also counts as fire nearby.
					if(emiterParent != this)
					{
						if(emiterParent instanceof OilSpill && emiterParent.GetParent() == this)
							continue;
						
						m_bStandingInFire = true;
						return;
					}
				}
			}

			// Reached only when every emitter found belongs to this AI.
			m_bStandingInFire = false;
		}
	}


	/**
	 * The default radius of 70 plus the added 70 searches 140 units around the position.
	 */
	public boolean IsPosInFire(Vector vPos)
	{
		return IsPosInFire(vPos, _SAFE_DIST_TO_FIRE_POS);
	}

	public boolean IsPosInFire(Vector vPos, float fRadius)
	{
		// The search radius is the given radius plus 70.
		ControlObject [] objs = GetObjectsInRadiusFromClass(vPos, fRadius + _SAFE_DIST_TO_FIRE_POS, "FireEmitterCore");
		if(objs.length > 0)
		{
			FireEmitterCore emitter;
			for(int i=0; i<objs.length; i++)
			{
				emitter = (FireEmitterCore)objs[i];
				// Only burning emitters count, unlike CheckStandingInFire, which counts any
				// emitter found.
				if(emitter.IsBurning()) return true;
			}
			return false;
		}

		return false;
	}

	public int GetObjsCount() { return 1; }
	public int GetDeadObjsCount() { if(bDead)return 1; return 0; }


	public void EnableHitReaction(boolean bHitReactionAllowed)
	{
		this.bHitReactionAllowed = bHitReactionAllowed;
	}

	/**
	 * Deals twice the current health plus 1 with no attacker or element, e.g. 421 at 210 health,
	 * so the AI dies even after a damage multiplier of up to 2.
	 */
	public void MovieDie()
	{
		TakeDamage(fHealth*2.f + 1.f,1.0f,null,null,null,-1,0);
	}
	
//***************************************************************************************************
// TAKTYKA
	/**@var bUseParamsModifiers Whether the params modifiers are applied to this AI.*/
	public boolean bUseParamsModifiers = true;
	static String bUseParamsModifiersInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:when true, ai uses params modifiers (for example: difficulty level);";
		
	public float mod_fAccuracyMult = 1.f;
	public float mod_fFiringTimeMult = 1.f;
	public float mod_fFireDelayMult = 1.f;
	public float mod_fMinHitRatioMult = 1.f;
	public float mod_fMaxHitRatioMult = 1.f;

/**@var mod_fFNSeriesMissingBulletsRate Rate of missing bullets in a series.*/
	public	float	mod_fFNSeriesMissingBulletsRate = 1.0f;

/**@fn ResetModifiers Clears the modifiers list.*/
	static public void ResetModifiers()
	{
		// The next AI created will then reload the difficulty modifiers, since OnCreate only fills
		// an empty list.
		s_ModifiersList.clear();
	}
	
/**@fn AddModifier Add a custom (mission specific) modifier.*/
public static void AddModifier(AIParamsMod modifier)
{
	// The list is static, so a modifier added here applies to every NewAI that runs ApplyModifiers
	// afterwards.
	s_ModifiersList.add(modifier);
}

/**@fn ApplyModifiers According to the modifiers list applies their influence to NPCs.*/
protected void ApplyModifiers()
{
	// Applies each modifier in list order to this AI; AIs with bUseParamsModifiers false are
	// skipped.
	if(!bUseParamsModifiers)
		return;
	
	for(int i = 0; i < s_ModifiersList.size(); i++)
	{
		AIParamsMod mod = (AIParamsMod)s_ModifiersList.get(i);
		mod.Apply(this);
	}
}

/**
 * Loads exactly what SGSaveChunk wrote, in the same order. A chunk with an ID other than 1300
 * leaves all fields unchanged.
 */
@Override public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[NewAI.SGLoadChunk]\n");

	FileChunk cFC = GameObject.LoadChunk(cParentFC);

	// The base class state comes first, matching the save order.
	if(cFC.GetID() == 1300)
	{		super.SGLoadChunk(cFC);

		// The controller is loaded into the existing object when one is given.
		m_Controller = (AIController)cFC.LoadObject(m_Controller, this);
		m_bHitReactionDisabled = cFC.LoadBool();

		m_nLastScreamType = cFC.LoadInt();
		m_fNextScreamTime = cFC.LoadFloat();

		{
			// Arrays were saved with their length first, and -1 stands for null.
			int arrayLen = cFC.LoadInt();
			if(arrayLen >= 0)
			{
				m_aNextScreamTypeTime = new float[arrayLen];
				for(int i = 0; i < arrayLen; i++)
				{
					m_aNextScreamTypeTime[i] = cFC.LoadFloat();
				}
			}
			else
			{
				m_aNextScreamTypeTime = null;
			}
		}

		// Object references are stored as references, not copies, so waypoints and actors must be
		// restored elsewhere.
		cWaypoint = (Waypoint)cFC.LoadObjectRef();
		cFirstWaypoint = (Waypoint)cFC.LoadObjectRef();
		m_NewWaypoint = (Waypoint)cFC.LoadObjectRef();
		m_bWaypointChanged = cFC.LoadBool();

		bPortalIndependent = cFC.LoadBool();

		m_Killer = (LawmanActor)cFC.LoadObjectRef();
		m_nGrenadesLeft = cFC.LoadInt();

		m_bSuperShootingMode = cFC.LoadBool();
		m_nRoundsHit = cFC.LoadInt();
		m_nRoundsShot = cFC.LoadInt();
		m_fDesiredHitRatio = cFC.LoadFloat();
		m_fLastDesiredHitRatio = cFC.LoadFloat();
		m_fFiringDevLineAngle = cFC.LoadFloat();
		m_fFiringDeviation = cFC.LoadFloat();
		m_fMaxHitFiringDeviation = cFC.LoadFloat();
		m_fHitRatioChangeSpeed = cFC.LoadFloat();
		m_fCriticalDesiredHitRatioChangeThreshold = cFC.LoadFloat();
		m_fLastDesiredHitRatioChangeCheckTime = cFC.LoadFloat();
		m_fLastResetFiringStatisticsTime = cFC.LoadFloat();

		m_nCurrentAIAnimID = cFC.LoadInt();
		m_TrackedObjectCode = (ControlObject)cFC.LoadObjectRef();
		m_TrackedObjectAction = (ControlObject)cFC.LoadObjectRef();
		m_bTrackedObjectActionMoreImportant = cFC.LoadBool();
		
		m_TrackedPoint = cFC.LoadVector();
		m_bTrackLookOnly = cFC.LoadBool();
		m_bTrackCanTurn = cFC.LoadBool();
		m_bTrackCanTurnAction = cFC.LoadBool();

		// Frozen and active flags are restored directly; Freeze, Activate and their side effects
		// are not replayed here.
		m_bIsFrozen = cFC.LoadBool();
		m_bWasPhysicsFreezedBeforeFreeze = cFC.LoadBool();
		m_bIsActive = cFC.LoadBool();
		m_bWasFrozenBeforeDeactivate = cFC.LoadBool();

		m_bUsePathfinder = cFC.LoadBool();
		m_bUseIndoorPathfinder = cFC.LoadBool();
		{
			int arrayLen = cFC.LoadInt();
			if(arrayLen >= 0)
			{
				m_aCurrentGoToPath = new Vector[arrayLen];
				for(int i = 0; i < arrayLen; i++)
				{
					{ m_aCurrentGoToPath[i] = cFC.LoadVector();}
				}
			}
			else
			{
				m_aCurrentGoToPath = null;
			}
		}

		m_nCurrentGoToPathLen = cFC.LoadInt();
		m_nWaypointsInPath = cFC.LoadInt();
		m_vCurrentGoToPoint = cFC.LoadVector();
		m_nCurrentGoToPathIdx = cFC.LoadInt();
		// Loaded into the existing final vector, since the field cannot be reassigned.
		cFC.LoadVector(m_vGoToDestination);
		m_fDestinationRadius = cFC.LoadFloat();
		m_bLastGoToSuccessfull = cFC.LoadBool();

		m_GuardedObject = (ControlObject)cFC.LoadObjectRef();
		m_fGuardedAreaRadius = cFC.LoadFloat();
		m_bGuardCritical = cFC.LoadBool();

		cFC.LoadVector(m_vStartPos);

		m_fIntPosOldMass = cFC.LoadFloat();
		m_bIntPos_BLOCK_MOVE = cFC.LoadBool();

		cFC.LoadVector(m_vIntPosDestPos);
		cFC.LoadVector(m_vIntPosDir);
		cFC.LoadVector(m_vIntPosDestDir);
		m_bIntPosWasUsingPathfinder = cFC.LoadBool();

		cAIInventoryExecutor = (Actor)cFC.LoadObjectRef();
		m_nAmmoForActiveWeapon = cFC.LoadInt();

		// Motion states are loaded into their current objects; SGUpdate later finishes them.
		m_Motion = (AIMotionState)cFC.LoadObject(m_Motion, this);
		m_OldMotion = (AIMotionState)cFC.LoadObject(m_OldMotion, this);
		m_ActualMotion = (AIMotionState)cFC.LoadObject(m_ActualMotion, this);
		
		m_nForced_MoveSpeed = cFC.LoadInt();
		{
			// Each row was saved with its own length, so rows of any length reload.
			int arrayLen = cFC.LoadInt();
			if(arrayLen >= 0)
			{
				m_aMotionVelocity = new float[arrayLen][];
				for(int i = 0; i < arrayLen; i++)
				{
					{
						int len = cFC.LoadInt();
						if(len >= 0)
						{
							m_aMotionVelocity[i] = new float[len];
							for(int j = 0; j < len; j++)
							{
								m_aMotionVelocity[i][j] = cFC.LoadFloat();
							}
						}
						else
						{
							m_aMotionVelocity[i] = null;
						}
					}
				}
			}
			else
			{
				m_aMotionVelocity = null;
			}
		}

		m_WpSystem = (WaypointSystem)cFC.LoadObject(m_WpSystem, this);

		m_bDisableMorphTimeChange = cFC.LoadBool();
		bUseMoodMimic = cFC.LoadBool();

		bAIForSneakingPlayer = cFC.LoadBool();
		bShouldStrafe = cFC.LoadBool();

		m_cLaskShakenBush = (MeshObject)cFC.LoadObjectRef();
		m_fBushShakePower = cFC.LoadFloat();
		m_fBushShakeDecrease = cFC.LoadFloat();

		// Only the reference is restored; SGUpdate reapplies the mounted parameters.
		cHorse = (Horse)cFC.LoadObjectRef();
		m_iLastTwistFrame = cFC.LoadInt();
		m_bTwistBodyOnHorseDisabled = cFC.LoadBool();

		m_fMinTrackingUpdateTime = cFC.LoadFloat();
		m_fMaxTrackingUpdateTime = cFC.LoadFloat();

		m_Platform = (iact_Platform)cFC.LoadObjectRef();
		m_PlatformMesh = (MeshObject)cFC.LoadObjectRef();
		m_nPlatformElementID = cFC.LoadInt();
		m_vOnPlatformLocalPos = cFC.LoadVector();
		m_vOnPlatformLocalDir = cFC.LoadVector();

		m_fLastDistFromGotoPoint = cFC.LoadFloat();

		m_cChasedObject = (LawmanActor)cFC.LoadObjectRef();
		m_fMinChaseDistance = cFC.LoadFloat();
		m_fMaxChaseDistance = cFC.LoadFloat();
		m_fLastDistanceToChasedObj = cFC.LoadFloat();
		m_fLastChaseSpeedUpdateTime = cFC.LoadFloat();
		m_bHorseChaseBehindEnemy = cFC.LoadBool();

		bScreamEnabled = cFC.LoadBool();
		bMissionEndOnAlarmed = cFC.LoadBool();
		bMaxAlarmLevelOnShot = cFC.LoadBool();

		m_iWantedHorseSpeed = cFC.LoadInt();
		bBlockAlarmLevelChange = cFC.LoadBool();
		m_bStandingInFire = cFC.LoadBool();
		m_bCannotLeaveNodeInFire = cFC.LoadBool();
		m_fLastStandInFireTimeCheck = cFC.LoadFloat();
		fFirstMissedCoeff = cFC.LoadFloat();
		fAIShotDeviation = cFC.LoadFloat();
		m_nCurrLoopAnimEngineID = cFC.LoadInt();
		m_bDrawingWeapon = cFC.LoadBool();
	}

	// The chunk is released after reading, even when its ID did not match.
	cFC.delete();
}

/**
 * Writes chunk 1300 in the exact order SGLoadChunk reads; a field added to one must be added to
 * the other at the same place.
 */
@Override public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[NewAI.SGSaveChunk]\n");

	FileChunk cFC = NewChunk(1300, cFCParent);

	super.SGSaveChunk(cFC);

	cFC.SaveObject(m_Controller);
	cFC.SaveBool(m_bHitReactionDisabled);

	cFC.SaveInt(m_nLastScreamType);
	cFC.SaveFloat(m_fNextScreamTime);
	// Arrays are written as their length and elements, or -1 for null.
	if(m_aNextScreamTypeTime != null) { cFC.SaveInt(m_aNextScreamTypeTime.length); for(int i = 0; i < m_aNextScreamTypeTime.length; i++){ cFC.SaveFloat(m_aNextScreamTypeTime[i]);} } else { cFC.SaveInt(-1); }
	cFC.SaveObjectRef(cWaypoint);
	cFC.SaveObjectRef(cFirstWaypoint);
	cFC.SaveObjectRef(m_NewWaypoint);
	cFC.SaveBool(m_bWaypointChanged);
	cFC.SaveBool(bPortalIndependent);
	cFC.SaveObjectRef(m_Killer);
	cFC.SaveInt(m_nGrenadesLeft);

	cFC.SaveBool(m_bSuperShootingMode);
	cFC.SaveInt(m_nRoundsHit);
	cFC.SaveInt(m_nRoundsShot);
	cFC.SaveFloat(m_fDesiredHitRatio);
	cFC.SaveFloat(m_fLastDesiredHitRatio);
	cFC.SaveFloat(m_fFiringDevLineAngle);
	cFC.SaveFloat(m_fFiringDeviation);
	cFC.SaveFloat(m_fMaxHitFiringDeviation);
	cFC.SaveFloat(m_fHitRatioChangeSpeed);
	cFC.SaveFloat(m_fCriticalDesiredHitRatioChangeThreshold);
	cFC.SaveFloat(m_fLastDesiredHitRatioChangeCheckTime);
	cFC.SaveFloat(m_fLastResetFiringStatisticsTime);

	cFC.SaveInt(m_nCurrentAIAnimID);
	cFC.SaveObjectRef(m_TrackedObjectCode);
	cFC.SaveObjectRef(m_TrackedObjectAction);
	cFC.SaveBool(m_bTrackedObjectActionMoreImportant);
	cFC.SaveVector(m_TrackedPoint);
	cFC.SaveBool(m_bTrackLookOnly);
	cFC.SaveBool(m_bTrackCanTurn);
	cFC.SaveBool(m_bTrackCanTurnAction);

	cFC.SaveBool(m_bIsFrozen);
	cFC.SaveBool(m_bWasPhysicsFreezedBeforeFreeze);
	cFC.SaveBool(m_bIsActive);
	cFC.SaveBool(m_bWasFrozenBeforeDeactivate);

	cFC.SaveBool(m_bUsePathfinder);
	cFC.SaveBool(m_bUseIndoorPathfinder);
	if(m_aCurrentGoToPath != null) { cFC.SaveInt(m_aCurrentGoToPath.length); for(int i = 0; i < m_aCurrentGoToPath.length; i++){ cFC.SaveVector(m_aCurrentGoToPath[i]);} } else { cFC.SaveInt(-1); }
	cFC.SaveInt(m_nCurrentGoToPathLen);
	cFC.SaveInt(m_nWaypointsInPath);
	cFC.SaveVector(m_vCurrentGoToPoint);
	cFC.SaveInt(m_nCurrentGoToPathIdx);
	cFC.SaveVector(m_vGoToDestination);
	cFC.SaveFloat(m_fDestinationRadius);
	cFC.SaveBool(m_bLastGoToSuccessfull);

	cFC.SaveObjectRef(m_GuardedObject);
	cFC.SaveFloat(m_fGuardedAreaRadius);
	cFC.SaveBool(m_bGuardCritical);

	cFC.SaveVector(m_vStartPos);

	cFC.SaveFloat(m_fIntPosOldMass);
	cFC.SaveBool(m_bIntPos_BLOCK_MOVE);

	cFC.SaveVector(m_vIntPosDestPos);
	cFC.SaveVector(m_vIntPosDir);
	cFC.SaveVector(m_vIntPosDestDir);
	cFC.SaveBool(m_bIntPosWasUsingPathfinder);

	cFC.SaveObjectRef(cAIInventoryExecutor);
	cFC.SaveInt(m_nAmmoForActiveWeapon);

	cFC.SaveObject(m_Motion);
	cFC.SaveObject(m_OldMotion);
	cFC.SaveObject(m_ActualMotion);

	cFC.SaveInt(m_nForced_MoveSpeed);

	// Each row's length is written before its values, matching the nested read.
	if(m_aMotionVelocity != null) { cFC.SaveInt(m_aMotionVelocity.length); for(int i = 0; i < m_aMotionVelocity.length; i++){ {cFC.SaveInt(m_aMotionVelocity[i].length); for(int j = 0; j < m_aMotionVelocity[i].length; j++){ cFC.SaveFloat(m_aMotionVelocity[i][j]);} } } } else { cFC.SaveInt(-1); }

	cFC.SaveObject(m_WpSystem);

	cFC.SaveBool(m_bDisableMorphTimeChange);
	cFC.SaveBool(bUseMoodMimic);

	cFC.SaveBool(bAIForSneakingPlayer);
	cFC.SaveBool(bShouldStrafe);

	cFC.SaveObjectRef(m_cLaskShakenBush);
	cFC.SaveFloat(m_fBushShakePower);
	cFC.SaveFloat(m_fBushShakeDecrease);

	cFC.SaveObjectRef(cHorse);
	cFC.SaveInt(m_iLastTwistFrame);
	cFC.SaveBool(m_bTwistBodyOnHorseDisabled);

	cFC.SaveFloat(m_fMinTrackingUpdateTime);
	cFC.SaveFloat(m_fMaxTrackingUpdateTime);

	cFC.SaveObjectRef(m_Platform);
	cFC.SaveObjectRef(m_PlatformMesh);
	cFC.SaveInt(m_nPlatformElementID);
	cFC.SaveVector(m_vOnPlatformLocalPos);
	cFC.SaveVector(m_vOnPlatformLocalDir);

	cFC.SaveFloat(m_fLastDistFromGotoPoint);

	cFC.SaveObjectRef(m_cChasedObject);
	cFC.SaveFloat(m_fMinChaseDistance);
	cFC.SaveFloat(m_fMaxChaseDistance);
	cFC.SaveFloat(m_fLastDistanceToChasedObj);
	cFC.SaveFloat(m_fLastChaseSpeedUpdateTime);
	cFC.SaveBool(m_bHorseChaseBehindEnemy);

	cFC.SaveBool(bScreamEnabled);
	cFC.SaveBool(bMissionEndOnAlarmed);
	cFC.SaveBool(bMaxAlarmLevelOnShot);

	cFC.SaveInt(m_iWantedHorseSpeed);
	cFC.SaveBool(bBlockAlarmLevelChange);
	cFC.SaveBool(m_bStandingInFire);
	cFC.SaveBool(m_bCannotLeaveNodeInFire);
	cFC.SaveFloat(m_fLastStandInFireTimeCheck);
	cFC.SaveFloat(fFirstMissedCoeff);
	cFC.SaveFloat(fAIShotDeviation);
	cFC.SaveInt(m_nCurrLoopAnimEngineID);
	cFC.SaveBool(m_bDrawingWeapon);

	cFC.delete();
}


	/**
	 * Called after a load: it updates the base class and the controller, refreshes tracking if
	 * alive, unfrozen and active, restores collisions, drops any leg joint, finishes the motion
	 * states, gives motionless waypoints an mt_Move, and reapplies indicators and horse
	 * parameters.
	 */
	public void 	SGUpdate() 
	{
		FileChunk.Log("[NewAI.SGUpdate]\n");
			
    	super.SGUpdate();

    	if (m_Controller != null)
    		m_Controller.SGUpdate();
    	else
    		CrashLogError("[NewAI.SGUpdate] AIController was not created!");

    	// Tracking is only refreshed for an AI that can act.
    	if (!IsDead() && !m_bIsFrozen && m_bIsActive)
			UpdateAllTrackings();

		SetupODECollisions();

		// Leg joint handles are not saved, so any joint is cleared.
		DisjoinLeg();

		if (m_Motion != null)
			m_Motion.SGUpdate();

		if (m_OldMotion != null)
			m_OldMotion.SGUpdate();

		if (m_ActualMotion != null)
			m_ActualMotion.SGUpdate();

		// A waypoint without a motion gets a default mt_Move, so later code can read cMotion.
		if (cWaypoint != null && cWaypoint.cMotion == null)
			cWaypoint.cMotion = new mt_Move();
			
		if (cFirstWaypoint != null && cFirstWaypoint.cMotion == null)
			cFirstWaypoint.cMotion = new mt_Move();
			
		if (m_NewWaypoint != null && m_NewWaypoint.cMotion == null)
			m_NewWaypoint.cMotion = new mt_Move();
			
		if (m_bShowStateIndicator)
			UpdateStateIndicator();
			
		// Restores the mounted ellipsoid and tracking times, which are not part of the saved
		// fields.
		if (cHorse != null)
			ApplyMountedAIParams();
	}

	/**
	 * после загрузки из чекпоинта
	 */

	public void 	Checkpoint()
	{
		// Forwards the checkpoint event to the controller, which must exist.
		m_Controller.Checkpoint();
	}

	/**
	 * после прибытия в конечную точку пути
	 */
	public void 	MovingEnd()
	{
		m_Controller.MovingEnd();
	}

	/**
	 * Weapon type 3 gives "R_"; type 2, any other type and no weapon give "P_".
	 */
	public String AnimPrefixFromWeaponType()
	{
		if ( cAIWeapon != null )
		{
			switch( cAIWeapon.GetWeaponType() )
			{
				case 2		:
					return "P_";

				case 3		:
					return "R_";

				default 						:
					return "P_";
			}
		}

		return "P_";
	}

	/**
	 * Moves the AI to the current fight point's position and orientation; the controller must
	 * report one.
	 */
	public void TestF()
	{
		FightPoint	fightpoint	= m_Controller.GetCurrentFightPoint();
		this.FromUpForwardPos( fightpoint.GetUpVectorVolatile(), fightpoint.GetForwardVectorVolatile(), fightpoint.GetPositionVectorVolatile() );
	}

	void	PlaceWeaponInHolder(Weapon cWeapon)
	{
	}

	void	PlaceWeaponInHand(Weapon cWeapon)
	{
    }

	/**
	 * 0 without a controller, so it is always a valid row of the motion tables.
	 */
	int GetAlarmLevel()
	{
		if ( m_Controller != null )
			return m_Controller.GetAlarmLevel();

		return 0;
	}

	/**
	 * True only when hand iHand holds a weapon and m_aWeaponInHand marks it as in hand.
	 */
	boolean IsWeaponInHandAndReadyToUse(int iHand)
	{
		if ( ActiveWeapon[iHand] != null && m_aWeaponInHand[iHand] )
			return true;

		return false;
	}

	/**
	*	включить дебаг
	*/
	void	Debug()
	{
		// Turns on logging and shows both indicators on top of the scene.
		bDebugLog			= true;
		bLogEditorScenarios	= true;

		SetIndicatorsOnTop(true);
		ShowStateIndicator(true);
		ShowFOVIndicator(true);
	}

	void	DebugStop()
	{
		bDebugLog			= false;
		bLogEditorScenarios	= false;
		
		ShowStateIndicator(false);
		ShowFOVIndicator(false);
	}

	/**
	 * Возвращает дистанцию атаки в ближнем бою
	 */
	public float GetMeleeAttackRange()
	{
		// A ready weapon's AI parameters decide the range; otherwise the default of 100 is used.
		if ( IsWeaponInHandAndReadyToUse(0) )
			return ActiveWeapon[0].GetAIParams().m_fMeleeAttackRange;

		return m_fDefaultMeleeAttackRange;
	}

	/**
	 * Возвращает true, если персонаж может атаковать в ближнем бою
	 */
	public boolean CanMelee()
	{
		return bCanMelee;
	}

	/**
	 *	Вызывает одноименную ф-ю m_Anims, подставляя GetMeshName()
	 */
	float GetAnimMoveSpeedForMyMesh( String sAnimSeqId )
	{
		return m_Anims.GetAnimMoveSpeed(GetMeshName(), sAnimSeqId);
	}

	/**
	 *	Дистанция анимации: скорость движения для своего меша, умноженная на длину анимации
	 */
	float GetAnimMoveDistForMyMesh( String sAnimSeqId )
	{
		// Example: a move speed of 150 and a length of 2 give 300.
		float fSpeed	= GetAnimMoveSpeedForMyMesh(sAnimSeqId);
		float fDist		= fSpeed * GetAnimLength(sAnimSeqId);

		return fDist;
	}

	void 	ReparseAnimParamsScript()
	{
		m_Anims.ReparseAnimParamsScript();
	}

	private float	m_fOldDangerousLinVelThreshold		= -1;

	/**
	 *	Переопределяем ф-ю, вызываемую при посадке в транспорт:
	 *	увеличиваем лимит скорости.
	 */
	void	GetInVehicle(IGetInOutVehicle cVehicle)
	{
		// While in a vehicle the dangerous-velocity threshold is raised to 9000; the old value is
		// kept for GetOutVehicle.
		super.GetInVehicle(cVehicle);

		m_fOldDangerousLinVelThreshold		= m_fDangerousLinVelThreshold;
		m_fDangerousLinVelThreshold			= 9000;
	}	

	/**
	 *	Переопределяем ф-ю, вызываемую при выходе из транспорта:
	 *	восстанавливаем прежний лимит скорости.
	 */
	void	GetOutVehicle(IGetInOutVehicle cVehicle)
	{
		super.GetOutVehicle(cVehicle);

		// Puts back the threshold saved by GetInVehicle.
		m_fDangerousLinVelThreshold		= m_fOldDangerousLinVelThreshold;
	}

	// //////////////////////////////// 	//
	// --= Методы для переопределения =-- //
	// //////////////////////////////// 	//

	/**
	 *	Можно или нет проиграть диалог
	 */
	public boolean	CanPlayDialog()
	{
		// Dialogs are only allowed while not frozen.
		return !IsFrozen();
	}


	// ///////////////////////////////// 	//
	// --= Методы для работы с ФП =-- 	//
	// ///////////////////////////////// 	//

	boolean bForceFPLeave				= false;
	boolean bShallowFPSearch			= false;
	boolean bManualChangeOnly			= false;	// запрещает автоматическую смену fp (за исключением событий)
	float	fMaxFPSeekDist				= 1500;
	float	fMinFPSeekDist				= 500;

	/**
	 * Flags a forced leave and asks the controller to handle event 1 at once.
	 */
	void	ForceChangeFightpoint()
	{
		bForceFPLeave	= true;
		m_Controller.RequestEvent( 1, true );
	}

	/**
	 * Returns the neighbour farthest from the active enemy that is farther than the current point
	 * and at most fMaximumDist away, e.g. current 400, neighbours 600 and 900 with a maximum of
	 * 800 give 600. Without a better one the current point is returned.
	 */
	FightPoint FindFarthestFightpoint(FightPoint CurrentFightpoint, float fMaximumDist)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

        // Starting from the current point's distance means only a strictly farther neighbour can
        // be chosen.
        float fCurrFPDist	= cEnemy.GetDistanceTo(CurrentFightpoint);
        float fMaxDist		= fCurrFPDist;
		float fDist			= fCurrFPDist;

        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		fDist	= cEnemy.GetDistanceTo(CurrentFightpoint.aNeighbours[i]);

        		if ( fDist > fMaxDist && fDist <= fMaximumDist )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			fMaxDist		= fDist;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	private static final Vector	sm_vrEnemyDir	= new Vector();
	/**
	 * Picks the neighbour whose direction from this AI makes the widest angle with the direction
	 * to the enemy; both directions start at the AI's position, not at the fight point. Without an
	 * enemy or neighbours the current point is returned.
	 */
	FightPoint FindHighestAngleFightpoint(FightPoint CurrentFightpoint)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

		// Изначально считаем косинус угла равным 1 (угол 0 градусов)
		float fCurrFPAngleCos	= 1.0f;

		// Следим за лучшим углом
        float fBestAngleCos	= fCurrFPAngleCos;

        // А тут полученное значение на данном шаге
        float fAngleCos		= fCurrFPAngleCos;

        // Остальное нам для цикла
        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	// направление от себя на врага
        	cEnemy.GetPosition(sm_vrEnemyDir);

        	// The enemy direction is computed once and normalised, then compared with each
        	// neighbour's normalised direction.
        	sm_vrEnemyDir.Sub(GetPositionVectorVolatile());

        	sm_vrEnemyDir.Normalize();

        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		sm_vrFPDir.Set(CurrentFightpoint.aNeighbours[i].GetPositionVectorVolatile());
        		sm_vrFPDir.Sub(GetPositionVectorVolatile());
        		sm_vrFPDir.Normalize();

        		// The smallest cosine is the widest angle, e.g. a neighbour at 90 degrees (0)
        		// beats one at 45 degrees (0.707).
        		fAngleCos	= sm_vrEnemyDir.Dot(sm_vrFPDir);

        		// Чем меньше косинус, тем больше угол
        		if ( fAngleCos < fBestAngleCos )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			// Запоминаем лучшее значение
        			fBestAngleCos = fAngleCos;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	private static final Vector	sm_vrFPDir	= new Vector();
	/**
	 * Compares each neighbour's direction from this AI with the direction to the enemy, as
	 * FindHighestAngleFightpoint does, and returns the current point when no neighbour replaces
	 * it.
	 */
	FightPoint FindLowestAngleFightpoint(FightPoint CurrentFightpoint)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

		// Изначально считаем косинус угла равным 1 (угол 0 градусов)
		float fCurrFPAngleCos	= 1.0f;

		// Следим за лучшим углом
        float fBestAngleCos	= fCurrFPAngleCos;

        // А тут полученное значение на данном шаге
        float fAngleCos		= fCurrFPAngleCos;

        // Остальное нам для цикла
        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	// направление от себя на врага
        	cEnemy.GetPosition(sm_vrEnemyDir);

        	sm_vrEnemyDir.Sub(GetPositionVectorVolatile());

        	sm_vrEnemyDir.Normalize();

        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		sm_vrFPDir.Set(CurrentFightpoint.aNeighbours[i].GetPositionVectorVolatile());
        		sm_vrFPDir.Sub(GetPositionVectorVolatile());
        		sm_vrFPDir.Normalize();

        		fAngleCos	= sm_vrEnemyDir.Dot(sm_vrFPDir);

        		// Чем больше косинус, тем меньше угол
        		if ( fAngleCos > fBestAngleCos )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			// Запоминаем лучшее значение
        			fBestAngleCos = fAngleCos;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	/**
	 * Returns the neighbour closest to the active enemy that is closer than the current point but
	 * at least fMinimumDist away, e.g. current 800, neighbours 300 and 600 with a minimum of 400
	 * give 600.
	 */
	FightPoint FindClosestFightpoint(FightPoint CurrentFightpoint, float fMinimumDist)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

        float fCurrFPDist	= cEnemy.GetDistanceTo(CurrentFightpoint);
        float fMinDist		= fCurrFPDist;
        float fDist			= fCurrFPDist;

        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		fDist	= cEnemy.GetDistanceTo(CurrentFightpoint.aNeighbours[i]);

        		// The minimum keeps the AI from picking points that are too close to the enemy.
        		if ( fDist < fMinDist && fDist >= fMinimumDist )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			fMinDist		= fDist;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	/**
	 * While m_bDisableMorphTimeChange is set, every form of morph-time change is ignored.
	 */
	public void		SetAnimMorphTime(String elemName, float fTime, boolean bPropagate)
	{
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(elemName,fTime,bPropagate);
	}

	public void		SetAnimMorphTime(int nElemID, float fTime, boolean bPropagate)
	{
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(nElemID,fTime,bPropagate);
	}

	public void		SetAnimMorphTime(float fTime)
	{
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(fTime);
	}

	// ###################################################
	// ################## BUSHES SHAKING #################
	// ###################################################


	float		m_fBushShakePower					= 0;
	float		m_fBushShakeDecrease				= 0;
	/**
	 * Static interval of the shake decay: 0.1 s for all AIs.
	 */
	static float		m_fBushShakeUpdate					= .1f;

	/**
	 * Stops any earlier bush, sets the new bush's shake attribute to full strength and lets it
	 * fade out over the shake sound's length (1 s without a sound) through a call every 0.1 s.
	 */
	void 	StartShakingBush(MeshObject cBush, String sShakeSoundName)
	{
		if ( m_cLaskShakenBush != null )
			StopShakingBush(m_cLaskShakenBush);

		m_cLaskShakenBush					= cBush;

		if (cBush != null)
		{

			// Without a sound, or with a sound of zero or negative length, the fade takes 1 s.
			float	fTime				= 1;

			if (sShakeSoundName != null)
			{
				fTime				= GetWaveDuration(sShakeSoundName);

				if ( fTime <= 0 )
					fTime	= 1.0f;

				PlaySound3D(sShakeSoundName);
			}

			m_fBushShakePower				= 1.0f;
			// The step per tick, e.g. a 2 s sound gives 1 × 0.1 / 2 = 0.05, which reaches 0 after
			// 20 ticks.
			m_fBushShakeDecrease				= m_fBushShakePower * m_fBushShakeUpdate / fTime;

			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}

		// Scheduled even for a null bush. The repeating call keeps running after the shake reaches
		// 0 until Die disables it.
		CallMethodEvery("CallDecreaseShakingBush", m_fBushShakeUpdate);
	}

	void CallDecreaseShakingBush()
	{
		DecreaseShakingBush(m_cLaskShakenBush);
	}

	/**
	 * Lowers the shared power by one step and clamps it at 0.
	 */
	void DecreaseShakingBush(MeshObject cBush)
	{
		if (cBush != null)
		{
			m_fBushShakePower				= m_fBushShakePower - m_fBushShakeDecrease;
			if( m_fBushShakePower < 0.0f ) m_fBushShakePower	= 0.0f;
			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}
	}

	/**
	 * Sets the attribute to 0 at once; the repeating decay call is left running.
	 */
	void StopShakingBush(MeshObject cBush)
	{
		if (cBush != null)
		{
			m_fBushShakePower				= 0.0f;
			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}
	}

	// ###################################################
	// ################## END BUSHES SHAKING #################
	// ###################################################

	static int GetHorseSpeedFromMotionSpeed(int iMotionSpeed)
	{
		// Walking speeds map to horse speeds (0 to 1, 3 to 2, 4 and 6 to 3, 5 to 4) and horse
		// motion speeds 7 to 11 to 1 to 5. Every other value gives 1, the standing speed.
		switch (iMotionSpeed)
		{
			case 0:
				return 1;
			case 3:
				return	2;
			case 4:
			case 6:
				return 3;
			case 5:
				return 4;

			case 7:
				return 1;
			case 8:
				return 2;
			case 9:
				return 3;
			case 10:
				return 4;
			case 11:
				return 5;
		}

		// The fallback 1 means unknown speeds make the horse stand.
		return 1;
	}

	static int GetMotionSpeedFromHorseSpeed(int iHorseSpeed)
	{
		// The inverse for horse states: horse speeds 1 to 5 become 7 to 11, and anything else
		// becomes 7.
		switch (iHorseSpeed)
		{
			case 1:
				return	7;
			case 2:
				return	8;
			case 3:
				return	9;
			case 4:
				return	10;
			case 5:
				return	11;
		}

		return	7;
	}
	/**
	 * The twist animation's frame for facing straight ahead, the end of the 0 to 180 degree range.
	 */
	static int		_FRONT_FRAME				= 60;
	/**
	 * The most frames the twist may move in one call, which smooths sudden aim changes.
	 */
	int		m_iMaxFramesDiff			= 5;
	boolean m_bTwistBodyOnHorseDisabled	= false;

	/**
	 * Converts an angle to a frame and plays from the last frame to it. 0 to 180 degrees maps to
	 * frames 60 down to 0, and 0 to -180 to 60 up to 120, e.g. 90 gives 30 and -90 gives 90.
	 */
	void	TwistBodyOnHorse(float fAngle)
	{
		if (m_bTwistBodyOnHorseDisabled)
			return;

		int		nFrame		= 0;

		// Angles outside -180 to 180 give -1 and play nothing.
		if (fAngle >= 0  && fAngle <= 180)
			nFrame		= (int)((180 - fAngle) / 3);
		else if (fAngle < 0 && fAngle >= -180)
			nFrame	= (int)(- fAngle / 3) + _FRONT_FRAME;
		else
			nFrame			= -1;

		if (nFrame >= 0)
		{
			if (m_iLastTwistFrame == -1)
				m_iLastTwistFrame		= nFrame;

			int		 iFramesDiff			= (nFrame - m_iLastTwistFrame);
			int		 iFramesDiffAbs		= Math.abs(iFramesDiff);

			// A jump larger than 5 frames is limited, e.g. from 30 toward 50 only reaches 35.
			if (iFramesDiffAbs > m_iMaxFramesDiff)
			{
				// A difference of exactly 119 is the wrap between the two ends of the range, so
				// the frame stays put instead of sweeping across.
				if (iFramesDiffAbs == 119)
					nFrame				= m_iLastTwistFrame;
				else
					nFrame				= m_iLastTwistFrame + MathUtils.sign(iFramesDiff) * m_iMaxFramesDiff;
			}

			int		 iStartFrame		= m_iLastTwistFrame;
			m_iLastTwistFrame	= nFrame;

			// The table ID of the body-twist animation; the range is played once without returning
			// to a loop.
			int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_BODY_TWIST_ON_HORSE];
			PlayAnim(iAnimID, 1, false, iStartFrame, nFrame);
		}
	}

	/**
	 * Holds a single stored frame. 0, and the -1 "unset" value, play nothing.
	 */
	protected void	TwistBodyOnHorse(int nFrame)
	{
		if (nFrame > 0)
		{
			int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_BODY_TWIST_ON_HORSE];
			PlayAnim(iAnimID, 1, false, nFrame, nFrame);
		}
	}

	// пока лошадь встаёт на дыбы, реакция на попадания и поворот корпуса отключены
	protected void OnHorseRear()
	{
		// While the horse rears, hit reactions and body twisting are off, the controller is frozen
		// and the rear animation plays. HorseRearEnd undoes all of this after the animation
		// length.
		m_bHitReactionDisabled			= true;
		m_bTwistBodyOnHorseDisabled		= true;

		m_Controller.Freeze();
		PlayAIAnim(AIAnimationsHuman.A_HORSE_REAR);

		float fLen = m_Anims.GetLength(AIAnimationsHuman.A_HORSE_REAR);
		// The end is timed from the animation's own length.
		CallMethodIn("HorseRearEnd", fLen);
	}

	/**
	 * Undoes OnHorseRear once the rear animation has run its length.
	 */
	protected void HorseRearEnd()
	{
		m_bHitReactionDisabled			= false;
		m_bTwistBodyOnHorseDisabled		= false;

		m_Controller.Unfreeze();
	}

	/**
	 * Same mapping as UpdateMotionOnHorse. The motion is updated and the twist frame replayed only
	 * when the speed actually changes.
	 */
	protected void	OnHorseChangeSpeed(int iNewSpeed)
	{
		byte iNewMotionSpeed			= (byte)(GetMotionSpeedFromHorseSpeed(iNewSpeed));

		if( iNewMotionSpeed != m_Motion.GetSpeed() )
		{
			m_Motion.SetSpeed(iNewMotionSpeed);
			UpdateMotion();

			TwistBodyOnHorse(m_iLastTwistFrame);
		}
	}

	public void HeadTrackPlayerStart() {}
	public void HeadTrackPlayerStop() {}
	public void HeadTrackStart(Vector vPoint) {}
	public void HeadTrackStart(LawmanActor actor) {}
	public void HeadTrackStop() {}

	public boolean IsHeadTracking()
	{
		return false;
	}

	public boolean IsHeadTrackingActor()
	{
		return false;
	}

	void ClearTrackingActor()
	{
	}

	public void FinishReload() {}

   	/**
   	 * Activation by any actor simply reports bActiveTrigger.
   	 */
   	public boolean IsActive(Actor cActivator)
    {
    	return bActiveTrigger;
   	}

	String	GetTip()	{return " ";}
	int		GetIconUse(){return EIconUse._DEFAULT;}

	/**
	*	при попадании брошенным предметом в того, кому игрок не должен вредить,
	*	показывается подсказка
	*/
	void 	OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags )
	{
		// The base class handles the collision first. A thrown weapon object hitting a protected
		// AI then asks the module to show the hint with zero delay.
		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);

		ControlObject		cCollObject		= (ControlObject) GetJavaObject(iCollObject);
		LawmanModuleSingle	cModule			= (LawmanModuleSingle)GetModule();

		// Only LawmanASP objects with m_bThrown set trigger the hint; carried objects do not
		// trigger it here.
		if ( cCollObject instanceof LawmanASP )
		{
			LawmanASP	cWeapon		= (LawmanASP)cCollObject;

			if ( cWeapon.m_bThrown	)
			{
				if ( ShouldNotBeHarmedByPlayer() )
				{
					cModule.CallMethodIn("TryToShowNeutralHarmedHint", 0.0f);
				}
			}
		}
	}

	/**
	*	FOR NEUTRALS!!
	*	returns `true` if this actor should not be harmed by player:
	*	`nActiveTargetForPlayer` 2 forces `true`, 1 forces `false`,
	*	otherwise `true` when the conflict side is neutral or pro-player
	*/
	boolean ShouldNotBeHarmedByPlayer()
	{
		int 	side				= GetConflictSide();

		if ( nActiveTargetForPlayer == 2 )
			return true;

		if ( nActiveTargetForPlayer == 1 )
			return false;

		if (side == EnumConflictSide._NEUTRAL || side == EnumConflictSide._PRO_PLAYER)
			return true;

		return false;
	}
}
