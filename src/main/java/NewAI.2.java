import java.util.ArrayList;
import java.util.StringTokenizer;

class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder,
		iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking,
		iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed {
	protected String m_sTorsoElementName = "Spine";
	protected int m_nTorsoElementID = -1;
	Horse cHorse = null;

	public boolean bUseMoodMimic = true;
	public EnumAlarmLevels cDefaultAlarmLevel = new EnumAlarmLevels(0);
	String sAnimSeqFile = "";
	public String sDefaultSoundsPaths = "";

	public boolean bCollidableAI = false;
	public boolean bCollideWithODEObjects = true;

	AIController m_Controller = null;
	String m_sControllerClassName = null;

	public Waypoint cWaypoint = null;

	public Waypoint cFirstWaypoint = null;

	public boolean bPortalIndependent = false;
	public boolean bAllowUsingIndoorPathfinder = false;
	public boolean bDisappearOnStart = false;
	public boolean bCastShadows = true;
	public float fUnimportanceFactor = 0.0015F;

	protected int METHOD_UpdateAllTrackings = 0;
	protected int METHOD_AnimationFinished = 0;
	protected int METHOD_CallUpdateMotion = 0;
	protected int METHOD_TurnDone = 0;
	protected int METHOD_InterpolatePositionDone = 0;
	protected int METHOD_CheckStandingInFire = 0;

	public float m_fMinTrackingUpdateTime = 0.05F;
	public float m_fMaxTrackingUpdateTime = 0.05F;
	WaypointSystem m_WpSystem = null;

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

	protected boolean m_bIsActive = true;

	protected boolean m_bUsePathfinder = true;
	protected boolean m_bUseIndoorPathfinder = true;

	private static final Vector sm_vrPos = new Vector(0.0F, 0.0F, 0.0F);
	protected static ArrayList s_ModifiersList = new ArrayList();
	static String bScreamEnabledInfo = "f:EDIT;e:CHECKBOX;c:NewAI;";

	public boolean bScreamEnabledWhenNeutral = false;
	static String bScreamEnabledWhenNeutralInfo = "f:EDIT;e:CHECKBOX;c:NewAI;d:Can AI scream when it is neutral;";

	public void SetScreaming(boolean bScream) {
		this.bScreamEnabled = bScream;
	}

	public boolean bAIForSneakingPlayer = false;
	static String bAIForSneakingPlayerInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:If this ai is set for sneaking levels;";

	public boolean bPlayMusicWhenSpotsPlayer = true;
	static String bPlayMusicWhenSpotsPlayerInfo = "f:EDIT;e:CHECKBOX;c:ALARMLEVEL;d:Should play music when spots player;";

	protected MeshObject m_StateIndicator = null;
	boolean m_bIndicatorsOnTop = false;
	boolean m_bShowStateIndicator = false;
	float m_fStateIndicatorScale = 5.0F;
	String m_sStateIndicatorMat = "LightArea.mat";
	static String _GREEN_MAT = "StateIndicatorGreen.mat";
	static String _YELLOW_MAT = "StateIndicatorYellow.mat";
	static String _RED_MAT = "StateIndicatorRed.mat";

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

	void SetIndicatorsOnTop(boolean bSet) {
		this.m_bIndicatorsOnTop = bSet;
		if (null != this.m_StateIndicator)
			this.m_StateIndicator.SetAlwaysOnTop(bSet);
		if (this.m_FOVIndicator != null)
			this.m_FOVIndicator.SetAlwaysOnTop(bSet);
	}

	private void ReplaceStateIndicatorMaterial(String sNewMaterial) {
		// This compares references, not text, so it skips the swap when the same string object is
		// passed again. The constant material names are always passed as the same objects, so
		// repeated calls do nothing.
		if (this.m_sStateIndicatorMat != sNewMaterial) {
			this.m_StateIndicator.ReplaceMaterial(this.m_sStateIndicatorMat, sNewMaterial);
			this.m_sStateIndicatorMat = sNewMaterial;
		}
	}

	void ShowStateIndicator(boolean bShow) {
		ShowStateIndicator(bShow, true);
	}

	void ShowStateIndicator(boolean bShow, boolean bRemember) {
		if (bShow)
			InitStateIndicator();
		// Rendering changes only while the AI is active on the module. With bRemember false the
		// stored flag is kept, so the indicator can be hidden for a while and its saved state is
		// not lost.
		if (null != this.m_StateIndicator && IsActiveOnModule())
			this.m_StateIndicator.EnableRendering(bShow);
		if (bRemember)
			this.m_bShowStateIndicator = bShow;
		UpdateStateIndicator();
	}

	void UpdateStateIndicator() {
		if (null == this.m_StateIndicator)
			return;
		if (!this.m_bShowStateIndicator)
			return;
		int iAlarmLevel = GetController().GetAlarmLevel();
		// Alarm level 0 shows green, 1 shows yellow, and any other value shows red.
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

	void ShowFOVIndicator(boolean bShow, boolean bRemember) {
		if (bShow)
			InitFOVIndicator();
		if (null != this.m_FOVIndicator && IsActiveOnModule())
			this.m_FOVIndicator.EnableRendering(bShow);
		if (bRemember)
			this.m_bShowFOVIndicator = bShow;
		// Starts the repeating FOV indicator update every 0.1 s; DeleteFOVIndicator is what
		// disables it again.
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

	NewAI() {
		this.cConflictSide = new EnumConflictSide(EnumConflictSide._COUNTER_PLAYER);
		this.bIsAITarget = true;
		this.fHealth = -1.0F;
		this.bPlayWave = false;
		this.aDamageMultipliers[1] = 6.0F;
		this.bFriendlyFire = false;
	}

	public void OnCreate() {
		// OnCreate warns once, on the first instance, when the scenario count exceeds 64; creation
		// still goes on after the log entry.
		if (m_nInstances == 0 && Scenario._NUM_OF_SCENARIOS > 64) {
			CrashLogError(new StringBuffer("[NewAI.OnCreate] Too many scenarios (")
					.append(Scenario._NUM_OF_SCENARIOS).append(")!\n").toString());
		}
		// The difficulty modifiers are loaded into the shared static list only while it is empty,
		// so only the first AI created fills it; every instance still applies them below.
		if (s_ModifiersList.size() == 0) {
			java.util.Vector vModifiers = LevelsManager.GetDiffModifiers(LawmanGame.GetDiffLevel());
			for (int i = 0; i < vModifiers.size(); i++) {
				AddModifier((AIParamsMod) vModifiers.elementAt(i));
			}
		}
		ApplyModifiers();
		// Each AI gets the current instance count as its number before the count is raised, so
		// numbers start at 0. OnDestroy lowers the count, so later AIs can reuse a number.
		this.m_nInstanceNumber = m_nInstances++;
		String sTmpMeshName = GetMeshName();
		// The animation sequence file is the mesh name with its last extension replaced by ".scr",
		// e.g. "Soldier.3DA" becomes "Soldier.scr". A name with no dot, or one starting with a
		// dot, is only logged and leaves sAnimSeqFile empty.
		int nDotPos = sTmpMeshName.lastIndexOf('.');
		if (nDotPos > 0) {
			this.sAnimSeqFile = new StringBuffer(String.valueOf(sTmpMeshName.substring(0, nDotPos))).append(".scr")
					.toString();
		} else {
			CrashLogError(
					new StringBuffer("[NewAI.OnCreate] Incorrect mesh name (").append(sTmpMeshName).append(")")
							.toString());
		}
		super.OnCreate();
		// The editor-set waypoint is moved into cFirstWaypoint and cWaypoint is cleared, so after
		// creation cWaypoint no longer holds the editor value.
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
		this.METHOD_UpdateAllTrackings = RegisterCallMethod("UpdateAllTrackings");
		this.METHOD_AnimationFinished = RegisterCallMethod("AnimationFinished");
		this.METHOD_CallUpdateMotion = RegisterCallMethod("CallUpdateMotion");
		this.METHOD_TurnDone = RegisterCallMethod("TurnDone");
		this.METHOD_InterpolatePositionDone = RegisterCallMethod("InterpolatePositionDone");
		this.METHOD_CheckStandingInFire = RegisterCallMethod("CheckStandingInFire");
		if (this.bPortalIndependent) {
			SetFlag(2048);
			DetachFromParentAndKeepWorldPos();
		}
		// Physics is set up here only for AIs that are visible at start; OnPostCreate calls
		// Disappear for the others.
		if (!this.bDisappearOnStart)
			SetupPhysics();
		// Profiling counters are static, so only instance number 0 registers them.
		if (this.m_nInstanceNumber == 0) {
			PROFILE_RequestEvent = ProfileAdd(this.sAIProfilingPage, "Request Event");
			PROFILE_CalcProfile = ProfileAdd(this.sAIProfilingPage, "AI Calculation");
			PROFILE_ObjectsMsg = ProfileAdd(this.sAIProfilingPage, "Objects Message");
			PROFILE_NoiseMsg = ProfileAdd(this.sAIProfilingPage, "Noise Message");
			PROFILE_PainMsg = ProfileAdd(this.sAIProfilingPage, "Pain Message");
			PROFILE_Recognition = ProfileAdd(this.sAIProfilingPage, "Recognition");
			PROFILE_UpdateTrackingDir = ProfileAdd(this.sAIProfilingPage, "UpdateTrackingDir");
		}
		InitSounds();
		InitParamsFromMesh();
		// Initial and maximum health are read after InitParamsFromMesh, which runs just before.
		// Fire health starts at three times the initial health, e.g. 100 gives 300.
		this.m_fInitialHealth = this.fMaxHealth = fHealth;
		SetInitialFireHealth(this.m_fInitialHealth * 3.0F);
		this.m_nTorsoElementID = GetElementID(this.m_sTorsoElementName);
	}

	public void LogMatrix() {
		CrashLogInfo(new StringBuffer(String.valueOf(GetName())).append("(Up: ")
				.append(GetUpVectorVolatile()).append(",Forward: ").append(GetForwardVectorVolatile()).append(",Pos: ")
				.append(GetPositionVectorVolatile()).append(")\n").toString());
	}

	void SetupODECollisions() {
		if (this.bCollidableAI) {
			// Collidable AIs collide with everything except ragdolls. Other AIs also skip other
			// AIs.
			SetODECollideBits(~EODECategoryClass.RAGDOLL);
		} else {
			SetODECollideBits(~EODECategoryClass.AI & ~EODECategoryClass.RAGDOLL);
		}
		ODE_SetContactParamsIgnore(3, 0, !this.bCollideWithODEObjects);
	}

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
		// A mounted AI gets extra vertical gravity of 1000 on Y in its physics setup.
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

	public void OnPostCreate() {
		// The controller must exist before Initialize, UpdateStateIndicator and UpdateMoodMimic,
		// because they all use it without a null check.
		CreateController(this.m_sControllerClassName);
		Initialize();
		CallMethodIn(this.METHOD_CallUpdateMotion, 0.0F);
		// The tracking-update start is spread across instances by offsetting it with the
		// instance's share of the total count. This keeps the AIs from all updating in the same
		// frame.
		CallMethodEveryMinMax(this.METHOD_UpdateAllTrackings, this.m_fMinTrackingUpdateTime, this.m_fMaxTrackingUpdateTime,
				this.m_fMinTrackingUpdateTime * GetTimeDeviation());
		CallMethodEvery(this.METHOD_CheckStandingInFire, 1.0F);
		// When the indoor pathfinder is allowed and the AI starts inside a building, the outdoor
		// pathfinder is turned off. Saved waypoints are loaded, and new ones are generated only if
		// none exist.
		if (this.bAllowUsingIndoorPathfinder && WaypointSystem.InBuilding(this)) {
			WaypointSystem.CorrectPosInBuilding(this, 25.0F);
			this.m_bUsePathfinder = false;
			this.m_bUseIndoorPathfinder = true;
			this.m_WpSystem = null;
			this.m_WpSystem = WaypointSystem.LoadWaypoints(this);
			if (this.m_WpSystem == null) {
				this.m_WpSystem = new WaypointSystem(this);
				this.m_WpSystem.GenerateWaypoints();
			}
		}
		UsePathfinder(this.m_bUsePathfinder);
		if (this.bDisappearOnStart)
			Disappear(null);
		FillInventory();
		// The weapon copies the AI's shadow-casting flag 256.
		if (this.ActiveWeapon[0] != null) {
			if (IsSetFlag(256)) {
				this.ActiveWeapon[0].SetFlag(256);
			} else {
				this.ActiveWeapon[0].ClearFlag(256);
			}
		}
		if (IsRidingAHorse())
			MountHorse(this.cHorse);
		UpdateMoodMimic();
	}

	public void OnDestroy() {
		DismountHorse();
		super.OnDestroy();
		// The instance counter drops only after the superclass destroy has finished.
		m_nInstances--;
	}

	public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object) {
		if (new_object != null && new_object instanceof Waypoint) {
			this.cWaypoint = (Waypoint) new_object;
			EditorMarkAttributeToSave("cWaypoint");
		}
	}

	public float GetTimeDeviation() {
		// Gives a value in [0, 1), e.g. instance 2 of 8 gives 0.25. It is computed in float, so it
		// never divides integers.
		return (float) this.m_nInstanceNumber / m_nInstances;
	}

	protected String GetRandomSoundsDirectory() {
		// A null path list gives "". Empty tokens between ";" are skipped by StringTokenizer, e.g.
		// "a;;b" picks either "a" or "b".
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

	void Initialize() {
		this.m_Controller.InitAlarmLevel(this.cDefaultAlarmLevel.GetValue());
		InitializeAIWeapon();
	}

	public float GetWeaponSoundZTranslation(Weapon cWeapon) {
		return 0.0F;
	}

	float GetDamageMadeByFire(float fFlammability) {
		// Fire damage per update scales with flammability and the minimum fire interval, times a
		// random factor from 0.5 to 1.5 and a fixed factor of 50.
		return fFlammability * FIRE_UPDATE_INTERVAL_MIN * RandomFloat(0.5F, 1.5F) * 50.0F;
	}

	public boolean GetLookFromPoint(Vector vResult) {
		if (vResult == null)
			return false;
		GetPosition(vResult);
		return true;
	}

	public boolean GetBarrelPos(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null)
			return false;
		GetPosition(vResult);
		return true;
	}

	public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming) {
		return 150.0F;
	}

	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();

	public boolean GetTopmostPoint(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null)
			return false;
		// The static scratch vectors are shared by all instances. The result is the center of the
		// extents in X and Z, with Y at 5 units below the top.
		GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
		float fY = sm_vrMax.fY - 5.0F;
		sm_vrMax.Add(sm_vrMin);
		sm_vrMax.Mul(0.5F);
		sm_vrMax.fY = fY;
		return vResult.SetIfNotNull(sm_vrMax);
	}

	public boolean GetVisibilityCheckFireOrigin(Vector vResult) {
		if (vResult == null)
			return false;
		return GetFireOriginForWeapon(this.ActiveWeapon[0], vResult);
	}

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

	void UpdateMoodMimic() {
		if (this.bUseMoodMimic)
			if (this.m_Controller.GetAlarmLevel() == 0) {
				StartFaceMimic();
			} else {
				StopFaceMimic();
			}
	}

	public void SetPositionFromObject(ControlObject m_cRefMtxHolder) {
		// sm_vrPos is static and shared, and it is overwritten again by UpdatePortals, so
		// UpdateWaypointSystem later receives the downward offset, not the formation position.
		if (m_cRefMtxHolder == null || m_cRefMtxHolder.GetPositionVectorVolatile() == null)
			return;
		GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
		// The path map entry is removed before the move and added again after it only if the
		// pathfinder is in use. Appear skips the active check, and Disappear never re-adds it.
		UpdatePathMap(false);
		FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
		if (this.m_bUsePathfinder && this.m_bIsActive)
			UpdatePathMap(true);
		UpdatePortals();
		UpdateWaypointSystem(sm_vrPos);
	}

	public void Appear(ControlObject m_cRefMtxHolder) {
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null) {
			GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
			UpdatePathMap(false);
			FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
			if (this.m_bUsePathfinder)
				UpdatePathMap(true);
			UpdatePortals();
			UpdateWaypointSystem(sm_vrPos);
		}
		// Appear always resets the alarm level to the default, even when no reference object is
		// given.
		this.m_Controller.InitAlarmLevel(this.cDefaultAlarmLevel.GetValue());
		Activate();
	}

	public void Disappear(ControlObject m_cRefMtxHolder) {
		if (m_cRefMtxHolder != null && m_cRefMtxHolder.GetPositionVectorVolatile() != null) {
			UpdatePathMap(false);
			GetInFormationPosition(m_cRefMtxHolder.GetPositionVectorVolatile(), null, sm_vrPos);
			FromUpForwardPos(m_cRefMtxHolder.GetUpVectorVolatile(), m_cRefMtxHolder.GetForwardVectorVolatile(), sm_vrPos);
			UpdatePortals();
			UpdateWaypointSystem(sm_vrPos);
		}
		Deactivate();
	}

	// Nudges the pawn downwards so that its portal membership is refreshed
	void UpdatePortals() {
		// This reuses the shared static sm_vrPos, so callers lose whatever position they had
		// stored in it.
		sm_vrPos.Set(0.0F, -100.0F, 0.0F);
		MoveByEllipsoidPure(sm_vrPos);
	}

	void UpdateWaypointSystem(Vector vPos) {
		if (this.m_WpSystem != null) {
			short nearest = this.m_WpSystem.FindNearestPoint(vPos);
			// A negative result means no nearest point was found, and the current waypoint is then
			// left unchanged.
			if (nearest >= 0)
				this.m_WpSystem.m_CurrWaypoint = nearest;
		}
	}

	public static int _AITRACE_NO_FLAGS = 0;
	public static int _AITRACE_IGNORE_GLASS = 1;
	private static int[] l_aExcludeObjectsOldFlags = new int[5];
}
