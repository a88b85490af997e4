class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, 
				iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, 
				 iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed
{
	protected String m_sTorsoElementName = "Spine";
	/**
	 * -1 means the torso element has not been resolved yet. The same applies to the other element
	 * ids initialised to -1.
	 */
	protected int	m_nTorsoElementID = -1;

	Horse cHorse = null;
	MeshObject m_cJoinedHorse = null;
	int			m_iJoinedElem = -1;
	static String cHorseInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:NEWAI;";

	static int _ELLIPSOID_NORMAL		= EnumAIEllipsoidType._ELLIPSOID_NORMAL;
	static int _ELLIPSOID_ON_HORSE		= EnumAIEllipsoidType._ELLIPSOID_ON_HORSE;
	static int _ELLIPSOID_SITTING		= EnumAIEllipsoidType._ELLIPSOID_SITTING;
    
	/**
	 * One entry per ellipsoid type (normal, on horse, sitting). Both radius arrays must stay the
	 * same length and order as the _ELLIPSOID_ constants they are indexed with.
	 */
	float[] m_fPhysicsEllipsoidRadiusXZ	= { 30.0f, 55.0f, 70.0f };
	float[] m_fPhysicsEllipsoidRadiusY	= { 90.0f, 82.0f, 50.0f };
	         
	String GetPhysicsScriptFileName() 			{ return "Data/Physics/WalkFly/AI.scr"; }
	String GetPhysicsOnHorseScriptFileName() 	{ return "Data/Physics/WalkFly/AIOnHorse.scr"; }


	iact_Platform		m_Platform;
	MeshObject m_PlatformMesh;
	int		m_nPlatformElementID = -1;
	Vector	m_vOnPlatformLocalPos = null;
	Vector	m_vOnPlatformLocalDir = null;

    static boolean sm_bDebugLog = false;
    static boolean _USE_NEW_GOTO = false;
    boolean bDebugLog = false;
    boolean bLogEditorScenarios = true;
    boolean bDebugPlayingAnim = false;
	




	boolean bCanBeConfusedByBibleMultipleTimes	= false;
	/**
	 * Each editable field has a static String named after it with an "Info" suffix, holding the
	 * editor metadata. Renaming a field requires renaming its Info string too.
	 */
	static String bCanBeConfusedByBibleMultipleTimesInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d: Can be confused by bible multiple times;";
	float fConfuseByBibleChance = 1.0f;
	static String fConfuseByBibleChanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Chance that AI will be confused when hears Bible quote;";
	float fTerrifyByBibleChance = 0.0f;
	static String fTerrifyByBibleChanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Chance that AI will be terrified when hears Bible quote;";

	boolean bCanMelee			= true;
	static String bCanMeleeInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";
	float m_fDefaultMeleeAttackRange = 100.0f;

	boolean m_bDisableMorphTimeChange = false;

	public boolean bUseMoodMimic = true;
	static String bUseMoodMimicInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";
	/**
	 * The flag is set before updating or stopping, so UpdateMoodMimic sees the new value.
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


	public float fDefaultAIHealth = 210.0f;
	static String fDefaultAIHealthInfo = "f:EDIT;e:EDIT;c:NewAI;";


    /**
     * A value of -1 disables dynamite throwing, as the Info text states.
     */
    public float fTimeBTWDynamiteThrows = -1.0f;
    static String fTimeBTWDynamiteThrowsInfo = "f:EDIT;e:EDIT;c:NewAI;d:Time btw throws of dynamite sticks, if -1 AI don't throw at all;";

    public boolean bHitReactionAllowed = false;
    static String bHitReactionAllowedInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";
    public boolean m_bHitReactionDisabled = false;

    public Action aOnEnemyDetected[];
    static String aOnEnemyDetectedInfo = "f:EDIT;e:EXPANDABLE;c:ALARMLEVEL;d:Actions run when AI detects enemy (got hit or saw enemy or hear friend dying);";
    public float fDetectionDelay = 5.0f;
    static String fDetectionDelayInfo = "f:EDIT;e:EDIT;c:ALARMLEVEL;d:Delay from enemy detection to call aOnEnemyDetected actions;";


    public EnumAlarmLevels cDefaultAlarmLevel = new EnumAlarmLevels(0);
    static String cDefaultAlarmLevelInfo = "f:EDIT;e:COMBO;c:ALARMLEVEL;d:AI will appear in this alarm level;";
    boolean bBlockAlarmLevelChange = false;
    static String bBlockAlarmLevelChangeInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:true if AI can't change it's default Alarm Level;";
    boolean bMissionEndOnAlarmed = false;
    static String bMissionEndOnAlarmedInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:true if AI can't change it's default Alarm Level;";
    boolean bMaxAlarmLevelOnShot = false;
    static String bMaxAlarmLevelOnShotInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:if alarm level is set to maximum when shot is heard;";
    boolean bStopFiringWhenEnemyNotVisibleShort = true;
    static String bStopFiringWhenEnemyNotVisibleShortInfo = "f:EDIT;e:CHECKBOX|ADVANCED;d:if true, AI stops firing in fightpoint when enemy is not visible for a while;";


    public Action aOnWhipStun[];
    static String aOnWhipStunInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got stunned by whip;";
    public Action aOnDamageFromFriend[];
    static String aOnDamageFromFriendInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from friend;";
    public Action aOnDamageFromEnemy[];
    static String aOnDamageFromEnemyInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from enemy;";
    public Action aOnDamageFromPlayer[];
    static String aOnDamageFromPlayerInfo = "f:EDIT;e:EXPANDABLE;c:NewAI;d:Actions run when AI got hit from player;";
    public Action aOnKilledByPlayer[];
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




    String sAnimSeqFile = "";

    /**
     * Scream type ids index m_aNextScreamTypeTime and m_aAIForcedScreamRange. A new type needs a
     * new id and a matching increase of _NUM_OF_SCREAMTYPES.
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
     * This must be exactly one more than the highest scream type id, because the per-type arrays
     * are sized from it.
     */
    static final int _NUM_OF_SCREAMTYPES = 17;
    public float m_fMinScreamRange = 700.0f;
    public float m_fMinScreamRangeSneak = 950.0f;
    public float m_fScreamVolume = 1.0f;
    public String sDefaultSoundsPaths = "";
    static String sDefaultSoundsPathsInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:List (semicolon separated) of default AI sounds directories (sSoundsPath has higher priority);";
    /**
     * When set, this directory takes priority over the list in sDefaultSoundsPaths.
     */
    public String sSoundsPath = null;
    static String sSoundsPathInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Directory with this AI sounds;";
    /**
     * -1 means no scream has been played yet.
     */
    private int m_nLastScreamType = -1;
    private float m_fNextScreamTime = 0.0f;

    public float fMinTimeBtwIdleSpeech = -1.0f;
    static String fMinTimeBtwIdleSpeechInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Min time btw idle speech;";
    static float fRandomAddTimeBtwIdleSpeech = 20.0f;
    static String fRandomAddTimeBtwIdleSpeechInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Random additional time btw idle speech;";

    float[] m_aNextScreamTypeTime = new float[_NUM_OF_SCREAMTYPES];
    /**
     * This is static, so the sound groups are shared by every NewAI instance, not owned by one.
     */
    static SoundsGroup m_aSoundsGroups[] = null;
    float[] m_aAIForcedScreamRange = new float[_NUM_OF_SCREAMTYPES];

    public boolean bRecognizePlayerOnStart = false;
    static String bRecognizePlayerOnStartInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Recognize player on start;";
    public boolean bCollidableAI = false;
    static String bCollidableAIInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:If can collide with other living AI;";
    public boolean bCollideWithODEObjects = true;
    static String bCollideWithODEObjectsInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:If can collide with physics objects;";
    AIController m_Controller = null;
    String m_sControllerClassName = null;
    IAIHearingSense m_Hearing = null;
    IAIPainSense m_Pain = null;
    public Waypoint cWaypoint = null;
    static String cWaypointInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:AI;d:Reference to current AI Waypoint;";
    public Waypoint cFirstWaypoint = null;
    protected Waypoint m_NewWaypoint = null;
    protected boolean m_bWaypointChanged = false;

    public boolean bPortalIndependent = false;
    static String bPortalIndependentInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    public boolean bAllowUsingIndoorPathfinder = false;
    static String bAllowUsingIndoorPathfinderInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    public boolean bDisappearOnStart = false;
    static String bDisappearOnStartInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

    public boolean bCastShadows = true;
    static String bCastShadowsInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;";

    public boolean bRandomWalkAllowed = true;
    static String bRandomWalkAllowedInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

    public float fMinWalkOnPlayerDistance = 0.0f;
    static String fMinWalkOnPlayerDistanceInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Min distance to player before stopping while walking in his direction;";

    /**
     * A cosine threshold: 0.85 corresponds to about 31.8 degrees.
     */
    float _WALK_ON_PLAYER_ANGLE_COS = 0.85f;
    boolean bCanTurnWhileMoving = true;
    boolean bShouldStrafe = false;

    public boolean bDetectEnemyOnNoise = true;
    static String bDetectEnemyOnNoiseInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Detect enemy on weapon fire or explosion;";
    LawmanActor m_Killer = null;

    /**
     * This equals 0.0015 per unit of distance. At 1000 units it adds up to 1.5.
     */
    public float fUnimportanceFactor = 1.5f / 1000.0f;
    static String fUnimportanceFactorInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    public EnumGetInType cGetInAs = new EnumGetInType(EnumGetInType._DRIVER);
    static String cGetInAsInfo = "f:EDIT;e:COMBO;c:NewAI;";

    public String sDefaultItems = "";
    static String sDefaultItemsInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";
    public int nDefaultItemProbability = 50;
    static String nDefaultItemProbabilityInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    public Weapon cAIWeapon = new WeaponPistolSchofield();
    static String cAIWeaponInfo = "f:EDIT;c:NewAI;";
    public float fAIWeaponLODCoef = 0.3f;
    static String fAIWeaponLODCoefInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;";

    public InvObjectInst aItemsFromModule[] = null;
    static String aItemsFromModuleInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:NewAI;";

    public InvObject aItems[] = null;
    static String aItemsInfo = "f:EDIT;e:EXPANDABLE|ADVANCED;c:NewAI;";

    boolean bThrowItemsOnDie = true;
    boolean bCanDropAmmo = true;
    static String bCanDropAmmoInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Can AI drop ammo when dying;";
    boolean bCanDropWeapon = true;
    static String bCanDropWeaponInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Can AI drop weapon when dying;";

    public int nGrenades = 0;
    static String nGrenadesInfo = "f:EDIT;e:EDIT;c:NewAI;";
    int m_nGrenadesLeft = 0;






    /**
     * Measured in metres of deviation per metre of range. At 0.038, a target 100 m away can be
     * missed by up to about 3.8 m.
     */
    public float fAIShotDeviation = 0.038f;
    static String fAIShotDeviationInfo = "f:EDIT;e:EDIT;c:NewAI;d:AI shot deviation (m/m) - used in FIGHT NODES;";
    float fFirstMissedCoeff = 0.5f;
    static String fFirstMissedCoeffInfo = "f:EDIT;e:EDIT;c:NewAI;d:How many first shots will AI miss - used in FIGHT NODES;";
    boolean m_bUseHitRatio = false;
    boolean bPlayReloadAnim = true;
    static String bPlayReloadAnimInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:Will this AI play animation during reload;";
    boolean m_bSuperShootingMode = false;

    int m_nRoundsHit;
    int m_nRoundsShot;
    float m_fDesiredHitRatio;
    float m_fLastDesiredHitRatio = 0.0f;
    float m_fFiringDevLineAngle;
    float m_fFiringDeviation;
    float m_fMaxHitFiringDeviation = 0.0f;

    public float m_fHitRatioChangeSpeed = 1.0f;
    public float m_fCriticalDesiredHitRatioChangeThreshold = 0.1f;
    float m_fLastDesiredHitRatioChangeCheckTime;
    float m_fLastResetFiringStatisticsTime;
    /**
     * Together with the next line, these set how often, in seconds, the desired hit ratio is
     * checked (1 s) and the longest time before the firing statistics are reset (8 s).
     */
    float _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL = 1.0f;
    float _MAX_RESET_FIRING_STATISTICS_INTERVAL = 8.0f;



    public boolean bCanForgetAboutEnemy = true;
    static String bCanForgetAboutEnemyInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;";




    AIMotionState m_Motion = new AIMotionState();
    AIMotionState m_OldMotion = new AIMotionState();
    AIMotionState m_ActualMotion = new AIMotionState();
    private int m_nForced_MoveSpeed = EnumMotionSpeedsExt._NONE;
    /**
     * The speed is always stored, even with no controller yet. The controller is only asked to
     * react when one exists, so one created later has to read GetForced_MoveSpeed itself.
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
    public float[][] m_aMotionVelocity = {
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f},
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f},
            { 0.0f,  70.0f,  70.0f, 100.0f, 165.0f, 500.0f, 200.0f}
    };

    /**
     * This has one factor per velocity column. Column 3 has a velocity of 100 and a factor of 0.6,
     * which together give 60.
     */
    public float[] m_aMotionVelocityStrafeMultiplier = {
            0.0f,  1.0f,  1.0f, 0.6f, 0.5f, 0.5f, 0.5f
    };
    /**
     * Same column layout as m_aMotionVelocity, but with two rows instead of three.
     */
    public float[][] m_aMotionAngularVelocity = {
            { 0.0f,   0.0f,  30.0f,  90.0f, 180.0f, 300.0f, 220.0f},
            { 0.0f,   0.0f,  30.0f,  90.0f, 180.0f, 300.0f, 220.0f},
    };
    public float m_fMinTurnAngleToUpdateMotion = 10.0f;
    public float m_fStopUpdateMotionDelay = 0.05f;
    /**
     * A cosine threshold: 1.0 is the cosine of 0 degrees.
     */
    public float m_fMinAngleToTurnWhileMovingCos = 1.0f;



    AIAnimations m_Anims = null;
    /**
     * Negative ids are sentinels. _ANIM_ID_NONE means no animation; _ANIM_ID_STRING means the
     * animation was given by name rather than by id.
     */
    public static int _ANIM_ID_NONE = -1;
    public static int _ANIM_ID_STRING = -2;
    protected int m_nCurrentAIAnimID = _ANIM_ID_NONE;


    protected int METHOD_UpdateAllTrackings = 0;
    protected int METHOD_AnimationFinished = 0;
    protected int METHOD_CallUpdateMotion = 0;
    protected int METHOD_TurnDone = 0;
    protected int METHOD_InterpolatePositionDone = 0;
    protected int METHOD_CheckStandingInFire = 0;


    protected ControlObject m_TrackedObjectCode = null;
    protected ControlObject m_TrackedObjectAction = null;
    boolean m_bTrackedObjectActionMoreImportant = true;

    /**
     * Picks one tracked object from the two sources. The action object wins when
     * m_bTrackedObjectActionMoreImportant is set and the action object exists. It is also returned
     * whenever the code object is null, so the result is null if neither is set.
     */
    ControlObject GetTrackedObject()
    {
        if((m_bTrackedObjectActionMoreImportant && m_TrackedObjectAction != null) || m_TrackedObjectCode==null)
            return m_TrackedObjectAction;
        return m_TrackedObjectCode;
    }

    /**
     * Keep this in step with GetTrackedObject. It is true exactly when GetTrackedObject hands back
     * the action object, except that it is false when both objects are null.
     */
    boolean IsTrackingActionObject()
    {
        if((!m_bTrackedObjectActionMoreImportant && m_TrackedObjectCode != null) || m_TrackedObjectAction==null)
            return false;
        return true;
    }

    /**
     * The turn permission follows whichever tracked object is in charge, so the action and code
     * sources can allow turning independently.
     */
    boolean TrackCanTurn()
    {
        if( IsTrackingActionObject() )
            return m_bTrackCanTurnAction;
        return m_bTrackCanTurn;
    }

    protected Vector m_TrackedPoint = null;
    protected boolean m_bTrackLookOnly = false;
    protected boolean m_bTrackCanTurn = true;
    protected boolean m_bTrackCanTurnAction = false;

    public float m_fMinTrackingUpdateTime = 0.05f;
    public float m_fMaxTrackingUpdateTime = 0.05f;



    public float m_fPainScreamRange = 3000.0f;
    public float m_fDeathScreamRange = 3000.0f;
    public float m_fDeathBodyFallRange = 1500.0f;







    public float fMakeNoiseMult = 1.0f;
    static String fMakeNoiseMultInfo = "f:EDIT;e:EDIT|ADVANCED;c:NewAI;d:Make noise multiplier;";


    WaypointSystem m_WpSystem = null;

    AIGroup m_AIGroup = null;

    public int m_iPathFinderStampSize = 3;



    /**
     * Draws a debug line to the object in cWaypoint, in white.
     */
    public static void DefineVisualisation(boolean bInEditor)
    {
        DefineDebugLine("cWaypoint", Vector.GiveTemp(1.0f, 1.0f, 1.0f));
    }



    /**
     * Shared by all instances, unlike m_nInstanceNumber, which belongs to each object.
     */
    public static int m_nInstances = 0;
    public int m_nInstanceNumber = 0;

    String sAIProfilingPage = "AI Profiling";
    static int PROFILE_RequestEvent = 0;
    static int PROFILE_ObjectsMsg = 0;
    static int PROFILE_CalcProfile = 0;
    static int PROFILE_NoiseMsg = 0;
    static int PROFILE_PainMsg = 0;
    static int PROFILE_Recognition = 0;
    static int PROFILE_UpdateTrackingDir = 0;

    public boolean bScreamEnabled = true;
}
