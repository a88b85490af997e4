import java.util.ArrayList;

/**
 * AI pawn carrying its waypoint, path-finding, tracking, firing-statistics, horse, platform and
 * chase state; all of it is persisted through SGSaveChunk and SGLoadChunk.
 */
class NewAI extends  PawnArmed implements
			IFreezable,
			IObjCount,
			iact_Appear,
			iact_Freeze,
			ipar_PathFinder,
			iact_ChangeWaypoint,
			ipar_WeaponParams,
			ipar_MotionSpeed,
			ipar_HitReaction,
			ipar_Sneaking,
			iact_PlatformMountedObject,
			IVehiclePassenger,
			ipar_Forced_MoveSpeed
{
	/**
	 * A saved reference that is restored on load like the other references in this class.
	 */
	Horse		cHorse = null;				// horse the AI is riding

	/**
	 * Null when the object is not mounted; the mesh, element ID and local position and direction
	 * describe the mount only while this is set.
	 */
	iact_Platform m_Platform;				// platform to which that object is now mounted; NULL if not mounted
	    MeshObject  m_PlatformMesh;
	    /**
	     * -1 while no platform element is set.
	     */
	    int         m_nPlatformElementID = -1;
	Vector		m_vOnPlatformLocalPos = null;	// position of object relative to its platform
	Vector		m_vOnPlatformLocalDir = null;	// direction relative to platform's direction

	float m_fLastDistFromGotoPoint = 0.0f;
	/**
	 * -1 is the initial value, before any horse speed is wanted.
	 */
	int m_iWantedHorseSpeed = -1;			// wanted horse speed

/**@var Last scream type used by AI.*/
	private int m_nLastScreamType = -1;
/**@var Time to allow AI scream.*/
	private float m_fNextScreamTime = 0.0f;
/**@var Time to allow AI to say a screaming sentence of a certain type.*/
	float m_aNextScreamTypeTime[] = new float[17];

	/**
	 * Owned state, saved with SaveObject and restored with LoadObject, unlike the waypoint
	 * references.
	 */
	AIController m_Controller = null;
/**@var cWaypoint Next waypoint.*/
	public Waypoint	cWaypoint = null;
/**@var cFirstWaypoint First waypoint.*/
	public Waypoint	cFirstWaypoint = null;
/**@var m_NewWaypoint Waypoint where the AI is heading to. */
	protected  Waypoint	m_NewWaypoint = null;
/**@var m_bWaypointChanged True if waypoint was changed.*/
	protected  boolean	m_bWaypointChanged = false;

		/**
		 * Persisted with the AI state in chunk 1300.
		 */
		public boolean	m_bHitReactionDisabled = false;

		/**
		 * These three alarm flags are saved and restored with the rest of the AI state.
		 */
		boolean	bMissionEndOnAlarmed = false;
		boolean	bMaxAlarmLevelOnShot = false;
		boolean	bBlockAlarmLevelChange = false;	// block alarm level change


/**@var bPortalIndependent Whether the AI can be on a portal.*/
	public  boolean	bPortalIndependent = false;

/**@var m_Killer The actor that killed this AI.*/
	LawmanActor m_Killer = null;

/**@var m_nGrenadesLeft Grenades left.*/
	int			m_nGrenadesLeft = 0;

/** @var fAIShotDeviation A deviation of the shot start position relative to the eye of the AI.*/
	public  float       fAIShotDeviation = 0.038f;
/**@var fFirstMissedCoeff Coefficient for the first missed shots.*/
	        float       fFirstMissedCoeff = 0.5f;

/**@var m_bSuperShootingMode Super shooting mode.*/
	boolean		m_bSuperShootingMode = false;

/**@var m_nRoundsHit Number of rounds that hit.*/
	int			m_nRoundsHit;
/**@var m_nRoundsShot Number of rounds shot.*/
	int			m_nRoundsShot;
/**@var m_fDesiredHitRatio Desired hit ratio.*/
	float		m_fDesiredHitRatio;
/**@var m_fLastDesiredHitRatio Last m_fDesiredHitRatio, to drive only necessary calculations.*/
	float		m_fLastDesiredHitRatio = 0.0f;
/**@var m_fFiringDevLineAngle Angle of the firing deviation line.*/
	float		m_fFiringDevLineAngle;
/**@var m_fFiringDeviation Current firing deviation.*/
	float		m_fFiringDeviation;
/**@var m_fMaxHitFiringDeviation Max firing deviation for a hit.*/
	float		m_fMaxHitFiringDeviation = 0.0f;
/**@var m_fHitRatioChangeSpeed Dynamic desired hit ratio change speed.*/
	public		float		m_fHitRatioChangeSpeed = 1.0f;
/**@var m_fCriticalDesiredHitRatioChangeThreshold Critical desired hit ratio change threshold.*/
	public		float		m_fCriticalDesiredHitRatioChangeThreshold = 0.10f;
/**@var m_fLastDesiredHitRatioChangeCheckTime Last time when desired hit ratio change was checked. */
	float		m_fLastDesiredHitRatioChangeCheckTime;
/**@var m_fLastResetFiringStatisticsTime Last time the firing statistics were reset.*/
	float		m_fLastResetFiringStatisticsTime;

/**@var m_Motion Motion that we are on.*/
	AIMotionState	m_Motion = new AIMotionState();
/**@var m_OldMotion Motion we were on last frame.*/
	AIMotionState	m_OldMotion = new AIMotionState();
/**@var m_ActualMotion Actual motion.*/
	AIMotionState	m_ActualMotion = new AIMotionState();

    /** @var m_aMotionVelocity[][] Velocity for each move speed.*/
    public		float[][] m_aMotionVelocity = new float[][]{
            { 0.0f,	70.0f,	70.0f,	100.0f, 165.0f,	500.0f,	200.0f },
            { 0.0f,	70.0f,	70.0f,	100.0f, 165.0f,	500.0f,	200.0f },
            { 0.0f,	70.0f,	70.0f,	100.0f, 165.0f,	500.0f,	200.0f } };

    /** @var m_nForced_MoveSpeed Enforced movement speed.*/
    private			int			m_nForced_MoveSpeed = EnumMotionSpeedsExt._NONE;

/**@var m_WpSystem Waypoints system.*/
	WaypointSystem	m_WpSystem = null;

/**@var bScreamEnabled Whether the AI may scream.*/
	public		boolean	bScreamEnabled = true;

/**@var bUseMoodMimic Whether mood is used as the animation mood id.*/
	public		boolean	bUseMoodMimic = true;
/**@var m_bDisableMorphTimeChange Disables morph time change.*/
	boolean		m_bDisableMorphTimeChange = false;

/**@var bShouldStrafe Try to strafing when going to another point.*/
	        boolean     bShouldStrafe = false;

/**@var bAIForSneakingPlayer AI meant for a sneaking player.*/
	public  boolean bAIForSneakingPlayer = false;

/**@var m_bIsFrozen Actor is Frozen. There's nothing more to say.*/
	protected boolean       m_bIsFrozen = false;
/**@var m_bWasPhysicsFreezedBeforeFreeze Physics freeze state before freezing.*/
	private boolean         m_bWasPhysicsFreezedBeforeFreeze = false;
/**@var m_bWasFrozenBeforeDeactivate Frozen state before deactivation.*/
	protected boolean       m_bWasFrozenBeforeDeactivate = false;
/**@var m_nCurrLoopAnimEngineID Current engine loop anim ID.*/
	int m_nCurrLoopAnimEngineID = -1;

/**@var m_nCurrentAIAnimID Indicator - which waypoint animation we are managing now.
	m_nCurrentAIAnimID == _ANIM_ID_NONE - anim ID is not set*/
	protected int			m_nCurrentAIAnimID = NewAI._ANIM_ID_NONE;

/**@var m_TrackedObject if tracking something. Goes for code or action based tracking.*/
	protected ControlObject			m_TrackedObjectCode = null;
/**@var m_TrackedObjectAction if tracking something. Goes for code or action based tracking.*/
	protected ControlObject			m_TrackedObjectAction = null;
/**@var m_bTrackedObjectActionMoreImportant Whether the action tracking is more important than the code tracking.*/
	        boolean m_bTrackedObjectActionMoreImportant = true;

/*tracked point*/
	protected  Vector m_TrackedPoint = null;
/**@var m_bTrackLookOnly Watch, but cannot turn.*/
	protected  boolean	m_bTrackLookOnly = false;
/**@var m_bTrackCanTurn Turning upper body.*/
	protected  boolean	m_bTrackCanTurn = true;
/**@var m_bTrackCanTurnAction Allow turning upper body to objects.*/
	protected  boolean	m_bTrackCanTurnAction = false;

/**@var m_fMinTrackingUpdateTime and m_fMaxTrackingUpdateTime allow to tweak the update rate.*/
	public	float	m_fMinTrackingUpdateTime = 0.05f;
/**@var m_fMinTrackingUpdateTime and m_fMaxTrackingUpdateTime allow to tweak the update rate.*/
	public	float	m_fMaxTrackingUpdateTime = 0.05f;

/**@var m_bIsActive Actor is active. There's nothing more to say.*/
	protected boolean		m_bIsActive = true;

/**@var m_bUsePathfinder Recalculates the path using the pathfinder system.*/
	protected boolean m_bUsePathfinder = true;
/**@var m_bUseIndoorPathfinder Recalculates the path using the indoor pathfinder system.*/
	protected boolean m_bUseIndoorPathfinder = true;
/**@var m_aCurrentGoToPath Added points from pathfinder.*/
	protected Vector[] m_aCurrentGoToPath = null;
/**@var m_nCurrentGoToPathLen Number of other points to move to.*/
	protected int m_nCurrentGoToPathLen = 0;
/**@var m_nWaypointsInPath Number of waypoints in the path.*/
	protected int m_nWaypointsInPath = 0;
/**@var m_vCurrentGoToPoint From the group of other going to.*/
	protected Vector m_vCurrentGoToPoint = null;
/**@var m_nCurrentGoToPathIdx If the path consists of some points, it holds the id of the current point.*/
	protected int m_nCurrentGoToPathIdx = 0;
/**@var m_vGoToDestination All following GoTos lead to this point.*/
	protected final Vector m_vGoToDestination = new Vector();
/**@var m_fDestinationRadius Radius around the destination.*/
	protected float m_fDestinationRadius = 50.0f;
/**@var m_bLastGoToSuccessfull Whether last go to ended up in a SUCCEEDED state.*/
	protected boolean m_bLastGoToSuccessfull;
/**@var m_GuardedObject If we are guarding an object.*/
	protected ControlObject m_GuardedObject = null;
/**@var m_fGuardedAreaRadius If guarding an area.*/
	protected float	m_fGuardedAreaRadius = 0.0f;
/**@var m_bGuardCritical Whether the guarding is critical.*/
	protected boolean m_bGuardCritical = false;
/**@var m_vStartPos Start position.*/
	private final Vector m_vStartPos = new Vector();

/**@var m_cChasedObject The chased object.*/
	private LawmanActor m_cChasedObject = null;
/**@var m_fMinChaseDistance /@var m_fMaxChaseDistance Min and max distances the actor will try to have from the chased object.*/
	private float m_fMinChaseDistance = 0.0f, m_fMaxChaseDistance = 0.0f;
/**@var m_fLastDistanceToChasedObj Last distance to the chased object.*/
	float m_fLastDistanceToChasedObj = 0.0f;
/**@var m_fLastChaseSpeedUpdateTime Last time the chase speed was updated.*/
	float m_fLastChaseSpeedUpdateTime = 0.0f;
/**@var m_bHorseChaseBehindEnemy Alternatively it chases in the front of it.*/
	boolean m_bHorseChaseBehindEnemy = true;

/**@var m_fIntPosOldMass Old mass of the AI.*/
	protected float m_fIntPosOldMass = -1;

/**@var m_bIntPos_BLOCK_MOVE Movement blocked during position interpolation.*/
	protected boolean m_bIntPos_BLOCK_MOVE;

/**@var bUseParamsModifiers Whether the params modifiers are applied to this AI.*/
	public  boolean		bUseParamsModifiers = true;
/**@var mod_fFNShotDev Shot deviation modifier.*/
	public	float	mod_fFNShotDev = 1.0f;
/**@var mod_fFNSeriesMissingBulletsRate Rate of missing bullets in a series.*/
	public	float	mod_fFNSeriesMissingBulletsRate = 1.0f;

/**@var mod_fDuelShotDevMul Shot deviation multiplier while dueling.*/
	public	float	mod_fDuelShotDevMul = 1.0f;

/**@var s_ModifiersList List of active modifiers.*/
	static protected ArrayList s_ModifiersList = new ArrayList();

/**@fn ResetModifiers Clears the modifiers list.*/
	static public void ResetModifiers()
	{
		// Clears the list shared by every NewAI instance; modifiers added afterwards apply to all
		// AIs on their next ApplyModifiers call.
		s_ModifiersList.clear();
	}
	
/**@fn AddModifier Add a custom (mission specific) modifier.*/
public static void AddModifier(AIParamsMod modifier)
{
	// The list is static and grows without any duplicate check, so adding the same modifier twice
	// applies it twice.
	s_ModifiersList.add(modifier);
}

/**@fn ApplyModifiers According to the modifiers list applies their influence to NPCs.*/
protected void ApplyModifiers()
{
	// An AI with bUseParamsModifiers false ignores every modifier in the shared list.
	if(!bUseParamsModifiers)
		return;
	
	// Modifiers run in the order they were added, so a later one can override an earlier one's
	// changes.
	for(int i = 0; i < s_ModifiersList.size(); i++)
	{
		AIParamsMod mod = (AIParamsMod)s_ModifiersList.get(i);
		mod.Apply(this);
	}
}

/**
 * Restores state written by SGSaveChunk. Only a chunk with ID 1300 is read; any other ID leaves
 * every field, including the superclass state, at its current value, and the chunk is still
 * deleted.
 */
@Override public void SGLoadChunk(FileChunk cParentFC)
{
	FileChunk.Log("[NewAI.SGLoadChunk]\n");

	FileChunk cFC = GameObject.LoadChunk(cParentFC);

	// The superclass state is read first because SGSaveChunk writes it first inside the same
	// chunk.
	if(cFC.GetID() == 1300)
	{		super.SGLoadChunk(cFC);

		m_Controller = (AIController)cFC.LoadObject(m_Controller, this);
		m_bHitReactionDisabled = cFC.LoadBool();

		m_nLastScreamType = cFC.LoadInt();
		m_fNextScreamTime = cFC.LoadFloat();

		{
			// Arrays are stored as a length followed by the elements, with -1 meaning null, so a
			// null array survives a save and load round trip. A length of 0 gives an empty array,
			// not null.
			int arrayLen = cFC.LoadInt();
			if(arrayLen >= 0)
			{
				// The loaded length replaces the default size of 17, so the array after loading is
				// whatever size was saved.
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

		// Object references are read as references, not owned objects, so waypoints, the killer
		// and tracked objects must be restored by their own owners; only m_Controller, the motion
		// states and m_WpSystem are loaded as objects through LoadObject.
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
		// m_vGoToDestination and m_vStartPos are final, so they are filled in place rather than
		// reassigned.
		cFC.LoadVector(m_vGoToDestination);
		m_fDestinationRadius = cFC.LoadFloat();
		m_bLastGoToSuccessfull = cFC.LoadBool();

		m_GuardedObject = (ControlObject)cFC.LoadObjectRef();
		m_fGuardedAreaRadius = cFC.LoadFloat();
		m_bGuardCritical = cFC.LoadBool();

		cFC.LoadVector(m_vStartPos);

		m_fIntPosOldMass = cFC.LoadFloat();
		m_bIntPos_BLOCK_MOVE = cFC.LoadBool();

		// These interpolation vectors are also filled in place, so they must already be non-null
		// before loading.
		cFC.LoadVector(m_vIntPosDestPos);
		cFC.LoadVector(m_vIntPosDir);
		cFC.LoadVector(m_vIntPosDestDir);
		m_bIntPosWasUsingPathfinder = cFC.LoadBool();

		cAIInventoryExecutor = (Actor)cFC.LoadObjectRef();
		m_nAmmoForActiveWeapon = cFC.LoadInt();

		// LoadObject receives the current instance and may return it or another one; the result is
		// always assigned back.
		m_Motion = (AIMotionState)cFC.LoadObject(m_Motion, this);
		m_OldMotion = (AIMotionState)cFC.LoadObject(m_OldMotion, this);
		m_ActualMotion = (AIMotionState)cFC.LoadObject(m_ActualMotion, this);
		
		m_nForced_MoveSpeed = cFC.LoadInt();
		{
			int arrayLen = cFC.LoadInt();
			if(arrayLen >= 0)
			{
				// The outer array is created with null rows, and each row then gets its own length
				// prefix, so rows may differ in length or be null.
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
							// A negative row length restores a null row.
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

		// These bush, horse-twist, fire and weapon-drawing fields are stored in this chunk
		// alongside the rest, so they follow the same pairing with SGSaveChunk.
		m_cLaskShakenBush = (MeshObject)cFC.LoadObjectRef();
		m_fBushShakePower = cFC.LoadFloat();
		m_fBushShakeDecrease = cFC.LoadFloat();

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

		// Fields at the end of the stream were appended last; new fields should go at the end of
		// both methods in the same order.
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

	// The chunk is released whether or not its ID matched.
	cFC.delete();
}

/**
 * Writes chunk 1300. Field order must match SGLoadChunk exactly, since the loader reads values
 * back positionally with no tags; inserting, removing or reordering a field here without the same
 * change there shifts every later value.
 */
@Override public void SGSaveChunk(FileChunk cFCParent)
{
	FileChunk.Log("[NewAI.SGSaveChunk]\n");

	// The superclass is written inside this chunk, so SGLoadChunk must read it back before any
	// field of this class.
	FileChunk cFC = NewChunk(1300, cFCParent);

	super.SGSaveChunk(cFC);

	cFC.SaveObject(m_Controller);
	cFC.SaveBool(m_bHitReactionDisabled);

	cFC.SaveInt(m_nLastScreamType);
	cFC.SaveFloat(m_fNextScreamTime);
	// A null array is written as length -1, which SGLoadChunk turns back into null.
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
	// Same length-prefixed form as the scream times; -1 stands for a null path.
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

	// Each row is written with its own length. A null row throws here because its length is read
	// directly, so a loaded null row cannot be saved again.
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
}
