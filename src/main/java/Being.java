/**
 * Implements a networked game character that holds its life state, a set of look-direction
 * vectors, an optional input controller, damage bookkeeping, speech sounds and savegame data. In a
 * net game OnPostCreate hides the being through Clear until Reset brings it back, and Die hands
 * the being to the respawn manager when respawn info exists. The owning copy fills the repl_
 * vectors in OnReplicatePrepare. Remote copies read them in OnReplicateResolve and, before each
 * physics step, steer their ODE body toward the replicated position through CalculateVelocity. A
 * ring buffer of BeingState snapshots lets mesh element state be set back to an earlier time, and
 * PushState and PopState save and restore it. Many scratch vectors are static and shared by all
 * instances, so the tracing and velocity helpers must not run overlapped.
 */
public class Being extends PawnArmed implements
				IControlledBeing, ipar_Gravity, ipar_Camouflage,
				ipar_VisibilityFactor, ipar_FallDamage, iact_Freeze,
				IRespawnableObject, IObjectLocation

{
	// replication start

	public static String BeingInfo = "f:REPLICATE;";

	// Life state
	public static final byte _ALIVE = 0;
	public static final byte _KILLED = 1;
	public static final byte _DEAD = 2;
	/**
	 * Die moves this from _ALIVE to _KILLED and Reset sets it back to _ALIVE. IsAlive is true only
	 * for _ALIVE, and MakeDamageInternal reports hits unless the state is _DEAD.
	 */
	public byte m_nLifeState = _ALIVE;
	/**
	 * Each static String named after a field with an Info suffix holds that field's flags, such as
	 * replication or editor settings.
	 */
	public static String m_nLifeStateInfo = "f:S_REPLICATE;";

	/**
	 * Written to and read from the savegame chunk; no other code in this class reads it.
	 */
	protected float m_fMass = 90.0f;

	/**
	 * Limits on the Y component passed to RotateVertically, so a vertical deviation cannot turn
	 * the look direction fully straight up or down.
	 */
	public static final float _MIN_LOOK_Y = -0.99999f;
	public static final float _MAX_LOOK_Y = 0.99999f;

	// Wanted look direction
	public final Vector	m_vWantedLookDir = new Vector();
	static String m_vWantedLookDirInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	// Being absolute up dir
	public final Vector	m_vUpDir = new Vector();

	// Look direction
	public final Vector	m_vLookDir = new Vector();

	// Place from which is computed look direction. Don't need to be on being.
	public final Vector	m_vLookFromPoint = new Vector();

	// Various collision informations for objects in contact with, etc
	protected Collision[]  m_cLastCollision = new Collision[2];
	/**
	 * Start and end points for the two last-collision slots, preallocated to match the two entries
	 * of m_cLastCollision.
	 */
	protected Vector[] m_vLCStart = { new Vector(), new Vector() };
	protected Vector[] m_vLCEnd = { new Vector(), new Vector() };

	// NOTE: Synchronize look direction with being direction
	protected boolean m_bSynchroBeingWithLookDir = true;
	// vars

	protected LawmanModule m_Module = null;

	public NetTeam m_Team = null;
	static String m_TeamInfo = "f:S_REPLICATE;";

	/**
	 * Created only when this instance is the network owner (see IsControllerNeeded), so it is null
	 * on remote copies and between DestroyController and the next CreateController.
	 */
	protected BeingController m_BeingController = null;


	/**
	 * When set, Die refills health and counts the death instead of killing the being.
	 */
	boolean	m_bLifeCheat = false;
	int	m_nDeathCount = 0;
	/**
	 * Holds the reference passed to SetLastAssassinPos rather than a copy; it stays null until the
	 * first damage from a ControlObject.
	 */
	Vector m_vLastAssassinPos = null;


	// Various buffers and temps used by being
	Deviation m_vLookDirDevVal = new Deviation();
	/**
	 * Look direction after applying the horizontal and vertical deviation in m_vLookDirDevVal;
	 * UpdateBeingLookDirDev rebuilds it whenever the look direction or the deviation is set.
	 */
	final Vector m_vLookDirDev = new Vector();


	public boolean bDisappearOnStart = false;
	static String bDisappearOnStartInfo = "f:EDIT;e:CHECKBOX;c:BEING;";

	/**
	 * CreateRespawnInfoIfNeeded copies this into a respawn info object; zero means no respawn info
	 * is created at all.
	 */
	public int nRespawnOnDieCnt = 0;
	static String nRespawnOnDieCntInfo = "f:EDIT;e:EDIT;d: respawn limit after death, 0 -> no respawn, -1 no limit;c:NET;";

	public float fRespawnOnDieDelay = 30.0f;
	static String fRespawnOnDieDelayInfo = "f:EDIT;e:EDIT;d: time to respawn after death;c:NET;";

	/**
	 * Present only while a respawn is still allowed. Die hands it to the respawn manager and
	 * clears it, and ApplyRespawnInfo sets it again when the remaining count is nonzero.
	 */
	RespawnInfo m_cRespawnInfo = null;

	Being()
	{
		// Defaults set before OnCreate runs: a bounding-box mesh path and bleeding enabled.
		m_sMeshName = "Data/Interface/bbox.3da";
		bCanBleed = true;
	}

	/**
	 * Table of 21 speech slots indexed by speech id, allocated on first use. It is null until
	 * SetBeingSpeech stores a sound and is set back to null by ClearBeingSpeeches.
	 */
	protected SoundBuffer[] m_acSBBeingSpeeches = null;
	/**
	 * Wave id of the last speech started, 0 when none. PlayBeingSpeechIfPrevFinished uses it to
	 * keep speeches from overlapping, and SGUpdate zeroes it.
	 */
	protected int m_iBeingSpeechWaveID = 0;

	static int PROFILE_UpdateWaterCurrent = 0;

	/**
	 * Static scratch vector shared by every being for reading the forward vector; its contents
	 * hold only until the next call that writes it.
	 */
	private static final Vector sm_vrForward = new Vector();

	/**
	 * Runs the inherited create first, caches the module, activates and sets up physics, then
	 * seeds the wanted, up and look vectors from the current forward vector so they start
	 * consistent. Health is filled, and PlaceOn records the current pose as the spawn pose.
	 * Respawn info is built from the editor settings. Native position replication is turned off
	 * because position is carried in repl_vPos instead.
	 */
	public void OnCreate()
	{
		super.OnCreate();
		m_Module = (LawmanModule)GetModule();
		ActivateOnModule();
		SetupPhysics();

		// temp wanted and look
		GetForwardVector(sm_vrForward);
		SetBeingWantedLookDir(sm_vrForward);
		SetBeingUpDir(Vector.Up);
		SetBeingLookDir(sm_vrForward);
		SetBeingLookDirDevVal(0.0f, 0.0f);

		fHealth = fMaxHealth;

		PlaceOn(GetPositionVectorVolatile(), GetForwardVectorVolatile());

		CreateRespawnInfoIfNeeded();

		EnablePositionNativeReplication(false);

		InitBeingSpeeches();

	}

	/**
	 * Puts the being into a hidden state with no controller, ready for a later Reset. Actions stop
	 * first, the controller is torn down, offender, spawn and replicated vectors are zeroed, and
	 * Disappear takes it off the module's being list. Zeroing m_vStartSpawnPosLast makes any
	 * nonzero replicated spawn pose count as new in OnReplicateResolveRespawn.
	 */
	public void Clear()
	{
		StopSpeak();
		// Stop from all actions
		ForceLeaveAll();
		ForceStop();

		DeactivateController();
		DestroyController();

		// Be ready to spawn
		m_cKiller = null;
		m_cLastOffender = null;
		m_fLastOffendTime = 0.0f;


		m_vStartSpawnPosLast.Zero();
		m_vStartSpawnFwdLast.Zero();
		// network
		repl_vPos.Zero();
		repl_vLinearVel.Zero();
		// state

		ClearInputState(true);
		Disappear(null);

		ClearBeingSpeeches();

		m_bWasRagdollNet = false;
	}

	/**
	 * Counterpart of Clear. Appear registers the being again, the controller hook runs, physics is
	 * rebuilt, the look vectors are seeded again from forward, health is refilled and the life
	 * state goes back to _ALIVE.
	 */
	public void Reset()
	{
		Appear(null);

		CreateControllerOnReset();

		// Setup physics model
		SetCollType(0);
		SetFlag(40);
		SetupPhysics();
		SetODECategoryBits(EODECategoryClass.PLAYER);
		SetODECollideBits(EODECategoryClass.ALL);
		SetSynchroBeingWihtLookDir(true);

		// temp wanted and look
		GetForwardVector(sm_vrForward);
		SetBeingWantedLookDir(sm_vrForward);
		SetBeingUpDir(Vector.Up);
		SetBeingLookDir(sm_vrForward);
		SetBeingLookDirDevVal(0.0f, 0.0f);

		fHealth = fMaxHealth;

		// Be ready to spawn
		m_nLifeState = _ALIVE;
		bDead = false;

		// network
		if (IsNetGame()) {
			// Only the owner simulates collisions and gravity. Remote copies get no-collision mode
			// and forced zero gravity, since OnODEPreStep drives their body toward repl_vPos.
			if (GetNetIsOwner()) {
				ODE_EnableNoCollisionsModeBlocker(true);
				ODE_EnableNoCollisionsMode(false);

				ODEWalk_ForceNoGravity(false);
			} else	{
				ODE_EnableNoCollisionsModeBlocker(false);
				ODE_EnableNoCollisionsMode(true);

				ODEWalk_ForceNoGravity(true);

				// remove flag in server
				if (IsServer())
					ClearCollFlags(268435456);

			}
		}

		InitBeingSpeeches();
	}

	/**
	 * Empty hook that Reset calls after Appear and before physics setup; a subclass can create its
	 * controller here.
	 */
	protected void CreateControllerOnReset()
	{
	}
	/**
	 * Updates only the navigation location; the inherited OnFrame is called from OnBeingsFrame
	 * instead of here.
	 */
	public void OnFrame()
	{
		if (m_cObjectLocation != null)
			m_cObjectLocation.Update();
	}

	public void OnBeingsFrame()
	{
		// Update General
		super.OnFrame();
	}

	public void OnPostBeingsUpdate()
	{
	}

	/**
	 * Returns null when either the module or its camera manager is missing.
	 */
	public BeingCamera GetCurrentCamera()
	{
		if (m_Module == null)
			return null;

		CamerasManager cCamManager = m_Module.GetCamerasManager();
		if (cCamManager == null)
			return null;

		return cCamManager.GetCurrentCamera();
	}

	// speech support
	protected void SetBeingSpeech(int iSpeech, SoundBuffer cSBSpeech)
	{
		// A null buffer clears that slot and never allocates. A non-null buffer allocates the
		// 21-slot table on first use. Indices outside 0..20 at allocation time, or outside the
		// table later, are ignored without error.
		if (cSBSpeech == null) {
			// remove speech
			if (m_acSBBeingSpeeches == null)
				return;
			if (iSpeech < 0 || iSpeech >= m_acSBBeingSpeeches.length)
				return;
			m_acSBBeingSpeeches[iSpeech] = null;
		}
		else {
			// create or set speech
			if (m_acSBBeingSpeeches == null) {
				// check range
				if (iSpeech < 0 || iSpeech >= 21)
					return;
				m_acSBBeingSpeeches = new SoundBuffer[21];
			} else {
				if (iSpeech < 0 || iSpeech >= m_acSBBeingSpeeches.length)
					return;
			}
			m_acSBBeingSpeeches[iSpeech] = cSBSpeech;
		}
	}
	public SoundBuffer GetBeingSpeech(int iSpeech)
	{
		if (m_acSBBeingSpeeches == null)
			return null;
		if (iSpeech < 0 || iSpeech >= m_acSBBeingSpeeches.length)
			return null;
		return m_acSBBeingSpeeches[iSpeech];
	}
	/**
	 * Clears the remembered wave id once that wave stops playing, then starts a new speech only if
	 * no id is remembered. For example, if wave 7 is still playing the method returns 0; once 7
	 * has finished, the id is reset and iSpeech is played.
	 */
	public int PlayBeingSpeechIfPrevFinished(int iSpeech, int iVolSrc)
	{
		// cleanup
		if (m_iBeingSpeechWaveID != 0)
			if (IsWavePlaying(m_iBeingSpeechWaveID))
				;
			else
				m_iBeingSpeechWaveID = 0;
		// play and remember
		if (m_iBeingSpeechWaveID == 0)
			return PlayBeingSpeech(iSpeech, iVolSrc);
		return 0;
	}
	/**
	 * The owner plays the sound through PlayWaveVolSrc and then sets its volume. Other copies
	 * attach the wave with the buffer's volume and minimum. The stored id is overwritten even with
	 * 0 when the slot holds no sound.
	 */
	public int PlayBeingSpeech(int iSpeech, int iVolSrc)
	{
		if (GetNetIsOwner())
			m_iBeingSpeechWaveID = PlayBeingSpeechSingle(iSpeech, iVolSrc);
		else
			m_iBeingSpeechWaveID = PlayBeingSpeechNet(iSpeech, iVolSrc);

		return m_iBeingSpeechWaveID;
	}
	public int PlayBeingSpeechNet(int iSpeech, int iVolSrc)
	{
		SoundBuffer cSB = GetBeingSpeech(iSpeech);
		if (cSB == null)
			return 0;
		String sSoundName = cSB.GetRandomSoundName();
		if (sSoundName == null)
			return 0;
		return AttachWave(sSoundName, false, cSB.m_fSoundVol, cSB.m_fSoundMin, iVolSrc);
	}
	public int PlayBeingSpeechSingle(int iSpeech, int iVolSrc)
	{
		SoundBuffer cSB = GetBeingSpeech(iSpeech);
		if (cSB == null)
			return 0;
		String sSoundName = cSB.GetRandomSoundName();
		if (sSoundName == null)
			return 0;
		int iWaveID = PlayWaveVolSrc(sSoundName, false, iVolSrc);
		GameObject.SetWaveVolume(iWaveID, cSB.m_fSoundVol);
		return iWaveID;
	}

	public void InitBeingSpeeches()
	{
	}
	public void ClearBeingSpeeches()
	{
		m_acSBBeingSpeeches = null;
	}

	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// in net game falling damage is not taken here
			if (IsNetGame() && nDamageType == 8)
				return;
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
	}

	/**
	 * Debug aid: when set, OnODEPreStep shows a marker mesh at the replicated position. The marker
	 * is created once and hidden again when the flag is cleared.
	 */
	boolean m_bShowRealNetPos = false;
	MeshObject	m_cRealNetPos = null;

	/**
	 * When false, OnODEPreStep does no steering, and OnReplicateResolveODE places the being
	 * directly at repl_vPos instead.
	 */
	boolean bInterpolateODE = true;

	/**
	 * Scratch for OnODEPreStep: it first holds the offset from the target, then is refilled with
	 * the current position before CalculateVelocity.
	 */
	final Vector inter_vPos = new Vector();
	final Vector inter_vLinearVel = new Vector();
	private static final Vector l_vDestPos = new Vector();


	/**
	 * Acts only on remote copies that are not in ragdoll physics and have interpolation on. It
	 * compares the physics position with repl_vPos, teleports when the gap is too large, and then
	 * sets the body velocity through CalculateVelocity so the body converges on the replicated
	 * position while following repl_vLinearVel.
	 */
	void OnODEPreStep(float fStepSize)
	{
		boolean bRagdoll = IsRagdollPhysicsNet();
		if (!GetNetIsOwner() && !bRagdoll && bInterpolateODE) {
			/*
				Interpolate to simulate position and velocity.
			*/

			// get my pos
			GetPositionRealODE(inter_vPos);

			// get dest
			l_vDestPos.Set(repl_vPos);

			// show dest
			if (m_bShowRealNetPos) {
				if (m_cRealNetPos == null) {
					m_cRealNetPos = (MeshObject)CreateObjectNoInit("MeshObject");
					m_cRealNetPos.m_sMeshName = "Data/Interface/FXEmitter.3DA";
					m_cRealNetPos.InitObject();
					m_cRealNetPos.ActivateOnModule();
					m_cRealNetPos.ClearFlag(41);
				}
				m_cRealNetPos.EnableRendering(true);
				m_cRealNetPos.SetPosition(repl_vPos);
			} else {
				if (m_cRealNetPos != null)
					m_cRealNetPos.EnableRendering(false);
			}

			// Comparing squared length with 300 squared (90000) avoids a square root. An offset of
			// (200, 0, 250) has Len2 102500 and teleports; (200, 0, 200) gives 80000 and is
			// interpolated.
			float fMaxInterpDist = 300.0f;

			// teleport if far
			inter_vPos.Sub(l_vDestPos);
			if (inter_vPos.Len2() > fMaxInterpDist*fMaxInterpDist) {
				// just place at the destination
				SetPositionWorld(l_vDestPos);
				Session.FindPlayerByBeing(this);
			}


			// The position is read again because the subtraction above overwrote inter_vPos, and
			// after a teleport the new placement must be used.
			GetPositionRealODE(inter_vPos);
			CalculateVelocity(inter_vPos, l_vDestPos, repl_vLinearVel);
		}
	}


	/**
	 * For physics type 3 with at least one body, reads the first ODE body's position and subtracts
	 * ODEWalk_GetRadiusY from Y; otherwise uses the object's own position. The owner writes
	 * repl_vPos through this and remote copies compare against it through this, so both sides
	 * measure the same point.
	 */
	void GetPositionRealODE(Vector vPos)
	{
		// get physics type (3 = ODE walk body)
		if (GetWorkingPhysicsType() == 3 && ODE_GetBodyNum() > 0)
		{
			int iBody = ODE_GetBody(0);
			ODE_BodyGetPosition(iBody, vPos);
			vPos.fY -= ODEWalk_GetRadiusY();
		}
		else
			GetPosition(vPos);
	}

	private static final Vector	l_vTempIV = new Vector();
	private static final Vector	l_vTempIV2 = new Vector();
	private static final Vector	l_vDirIV = new Vector();
	private static final Vector	l_vResIV = new Vector();

	private static final Vector l_vPd = new Vector();
	private static final Vector l_vPdPo = new Vector();
	private static final Vector l_vPnPo = new Vector();
	private static final Vector	l_vVelRes = new Vector();

	/**
	 * Writes into vRes a velocity that moves vSrc toward where vDst will be after a look-ahead
	 * time fT, given the target velocity vVel. fT is fTNoVel when vVel is near zero, else fTMin +
	 * |vVel|*fTMax/fTVelMax. The speed is the gap to that predicted point divided by fT, capped at
	 * fVelMax, pointing from vSrc to the predicted point, or zero if they coincide. Static scratch
	 * vectors are used, so calls must not overlap.
	 */
	void CalcVelInternal(Vector vSrc, Vector vDst, Vector vVel, Vector vRes, float fTVelMax, float fTMin, float fTMax, float fTNoVel, float fVelMax)
	{
		Vector res = vRes;
		float fVelValue = vVel.Len();
		float fT = fTNoVel;
		// With the horizontal settings (700, 0.02, 5.0), a speed of 350 gives fT = 0.02 +
		// 350*5/700 = 2.52; with the vertical maximum of 0.5 the same speed gives 0.27.
		if (fVelValue > 0.000001f) {
			fT = fTMin;
			fT += fVelValue*fTMax/fTVelMax;
		}

		float fVel = 1.0f;

		l_vPd.Set(vVel);
		l_vPd.Mul(fT);
		l_vPd.Add(vDst);

		// get new destination

		l_vPnPo.Set(vDst);
		l_vPnPo.Sub(vSrc);

		// calculate one frame move

		res.Set(vVel);
		res.Mul(fT);

		l_vVelRes.Set(l_vPnPo);
		l_vVelRes.Add(res);

		// Example: src at the origin, dst at (100, 0, 0), zero velocity. fT is 0.02 and the gap is
		// 100, so fVel is 5000 and is capped to 2950 along +X.
		fVel = l_vVelRes.Len()/fT;
		if (fVel > fVelMax)
			fVel = fVelMax;
		if (fVel < -fVelMax)
			fVel = -fVelMax;

		// calc velocity

		l_vPdPo.Set(l_vPd);
		l_vPdPo.Sub(vSrc);

		float fPdPo = l_vPdPo.Len2();
		if (fPdPo > 0.000001f) {
			// fit
			res.Set(l_vPdPo);
			res.Normalize();
			res.Mul(fVel);
		} else {
			// stop
			res.Zero();
		}
	}

	private static final Vector l_vSrcXZ = new Vector();
	private static final Vector	l_vDstXZ = new Vector();
	private static final Vector	l_vVelXZ = new Vector();
	private static final Vector	l_vSrcY = new Vector();
	private static final Vector	l_vDstY = new Vector();
	private static final Vector	l_vVelY = new Vector();
	private static final Vector l_vCalcVel = new Vector();
	private static final Vector l_vCalcVelXZ = new Vector();
	private static final Vector l_vCalcVelY = new Vector();
	private static final Vector l_vrCalcVelLocal = new Vector();

	/**
	 * Tuning for CalculateVelocity. The horizontal look-ahead can stretch to 5 s at 700 units/s,
	 * the vertical one only to 0.5 s, so vertical gaps are closed faster; all speeds are capped at
	 * 2950.
	 */
	float	m_fTVelMax = 700.0f;
	float	m_fTMinXZ = 0.02f;
	float	m_fTMaxXZ = 5.0f;
	float	m_fTNoVel = 0.02f;
	float	m_fVelMax = 2950.0f;

	float m_fTMinY = 0.02f;
	float m_fTMaxY = 0.50f;
	/**
	 * Splits the work into a horizontal pass with Y zeroed and a vertical pass with X and Z
	 * zeroed, each with its own look-ahead settings. The two results are added, and the sum is
	 * applied both as the walk controller's wanted local speed and as the first body's linear
	 * velocity.
	 */
	void CalculateVelocity(Vector vSrc, Vector vDst, Vector vVel)
	{
		//
		// X Z
		//
		l_vSrcXZ.Set(vSrc);
		l_vSrcXZ.fY = 0.0f;
		l_vDstXZ.Set(vDst);
		l_vDstXZ.fY = 0.0f;
		l_vVelXZ.Set(vVel);
		l_vVelXZ.fY = 0.0f;
		CalcVelInternal(l_vSrcXZ, l_vDstXZ, l_vVelXZ, l_vCalcVelXZ, m_fTVelMax, m_fTMinXZ, m_fTMaxXZ, m_fTNoVel, m_fVelMax);

		//
		// ONLY Y
		//
		l_vCalcVelY.Zero();

		l_vSrcY.Set(vSrc);
		l_vSrcY.fX = 0.0f;
		l_vSrcY.fZ = 0.0f;
		l_vDstY.Set(vDst);
		l_vDstY.fX = 0.0f;
		l_vDstY.fZ = 0.0f;
		l_vVelY.Set(vVel);
		l_vVelY.fX = 0.0f;
		l_vVelY.fZ = 0.0f;
		CalcVelInternal(l_vSrcY, l_vDstY, l_vVelY, l_vCalcVelY, m_fTVelMax, m_fTMinY, m_fTMaxY, m_fTNoVel, m_fVelMax);

		//
		// COMBINE
		//
		l_vCalcVel.Set(l_vCalcVelXZ);
		l_vCalcVel.Add(l_vCalcVelY);

		// The walk speed is set in the being's local frame, while the body velocity below stays in
		// world space.
		VectorWorldToLocal(l_vCalcVel, l_vrCalcVelLocal);

		ODEWalk_SetWantedLocalSpeed(l_vrCalcVelLocal);

		if (ODE_GetBodyNum() > 0) {

			int iBody = ODE_GetBody(0);

			ODE_BodySetLinearVel(iBody, l_vCalcVel);
		}
	}

	// physics
	public void ActivateOnModule()
	{
		// Each activation variant leaves any actions, rebuilds physics and turns the controller
		// back on, mirroring the deactivation variants.
		super.ActivateOnModule();
		ForceLeaveAll();
		SetupPhysics();
		ActivateController();

	}

	public void ActivateOnModuleGridIndependent()
	{
		super.ActivateOnModuleGridIndependent();
		ForceLeaveAll();
		SetupPhysics();
		ActivateController();

	}

	public void ClearInputState(boolean bClearSaved)
	{
	}

	/**
	 * Re-enables input and activates the controller if there is one, then asks the global input
	 * controller to push its current state. RefreshController is called even without a controller,
	 * and then it does nothing.
	 */
	public void ActivateController()
	{
		if (m_BeingController != null) {
			m_BeingController.SetCanExecuteInput(true);
			m_BeingController.ActivateOnModule();

		}

		RefreshController();

	}

	/**
	 * Each deactivation variant runs the inherited deactivation, leaves actions, sets physics type
	 * 0 and disables the controller.
	 */
	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();
		ForceLeaveAll();
		SetPhysicsType(0);
		DeactivateController();
	}

	public void DeactivateOnModuleAlways()
	{
		super.DeactivateOnModuleAlways();

		ForceLeaveAll();
		SetPhysicsType(0);
		DeactivateController();
	}

	public void DeactivateOnModuleGridIndependent()
	{
		super.DeactivateOnModuleGridIndependent();
		ForceLeaveAll();
		SetPhysicsType(0);
		DeactivateController();
	}

	public void DeactivateController()
	{
		DeactivateController(true);
	}
	/**
	 * Resets the controller and blocks its input before deactivating it, then clears the being's
	 * input state, passing bClearSaved through. SGUpdate passes false here.
	 */
	public void DeactivateController(boolean bClearSaved)
	{
		if (m_BeingController != null) {
			m_BeingController.ResetController();
			m_BeingController.SetCanExecuteInput(false);
			m_BeingController.DeactivateOnModule();
		}

		ClearInputState(bClearSaved);
	}

	public void ResetControllerOnLock()
	{
		ResetController();
	}

	public void ResetController()
	{
		if (m_BeingController != null) {
			m_BeingController.ResetController();

		}

		ClearInputState(true);
	}

	public void RefreshController()
	{

		// Needs both a controller and a global input controller; if either is missing, nothing is
		// refreshed.
		if (m_BeingController != null && LawmanGame.GetInputController() != null) {

			LawmanGame.GetInputController().RefreshControllerState(null, m_BeingController);

		}

	}

	/**
	 * Creates the class named by sControllerClass without init, binds it to this being before
	 * InitObject, and refreshes input. Nothing is created on non-owners. An existing controller
	 * reference is overwritten without being deleted, which is why SGUpdate destroys it first.
	 */
	public void CreateController(String sControllerClass)
	{
		if (IsControllerNeeded()) {

			 m_BeingController = (BeingController)CreateObjectNoInit(sControllerClass);
			 m_BeingController.SetBeing(this);
			 m_BeingController.InitObject();
			 RefreshController();

		}
	}

	boolean IsControllerNeeded()
	{
		return GetNetIsOwner();
	}

	/**
	 * Deletes the controller object and drops the reference, so later calls do nothing.
	 */
	public void DestroyController()
	{
		if (m_BeingController != null) {
			m_BeingController.delete();
			m_BeingController = null;
		}
	}
	/**
	 * In a net game every being starts cleared and hidden and waits for Reset. In single player it
	 * either disappears at start, per the editor flag, or registers through CallBeingCreated.
	 */
	public void OnPostCreate()
	{
		super.OnPostCreate();

		if (IsNetGame()) {
			Clear();
		}
		else if (bDisappearOnStart) {

			Disappear(null);
		} else {
			// Add to being list
			CallBeingCreated();
		}
	}

	public void Disappear(ControlObject cDestinationObj)
	{
		super.Disappear(cDestinationObj);

		 // Takes the being off the module's being list; through BeingDestroyed this also cancels
		 // any pending CallBeingCreated retry, so a hidden being is not registered again later.
		 BeingDestroyed();
	}

	public void Appear(ControlObject cDestinationObj)
	{
		super.Appear(cDestinationObj);

		BeingCreated();
	}

	public boolean IsBeingCreated()
	{
		return m_Module.IsBeingCreated(this);
	}
	/**
	 * Cancels pending retries before registering. The module's return value tells CallBeingCreated
	 * whether to try again.
	 */
	public boolean BeingCreated()
	{
		DisableCallMethod("CallBeingCreated");
		return m_Module.BeingCreated(this);
	}

	public void BeingDestroyed()
	{
		DisableCallMethod("CallBeingCreated");
		m_Module.BeingDestroyed(this);
	}

	/**
	 * If the module refuses registration, reschedules itself 0.1 s later. The retry chain ends on
	 * success, or when BeingCreated or BeingDestroyed disables it.
	 */
	public void CallBeingCreated()
	{
		if (BeingCreated() == false)
			CallMethodIn("CallBeingCreated",  0.1f);
	}

	/**
	 * Leaves actions, unregisters and destroys the controller before the inherited destroy runs.
	 */
	public void OnDestroy()
	{
		ForceLeaveAll();

		BeingDestroyed();
		DestroyController();

		super.OnDestroy();
	}

	public void ForceLeaveAll()
	{
	}

	//////////////////////////////////ATTACKS
	public void Die()
	{
		// Normal path: leave actions, restore any pushed state, run the inherited death, play
		// speech 14, stop talking, remove the controller, make the last offender the killer, mark
		// _KILLED, queue the respawn, and for role 4 report the death to the game mode. The cheat
		// path refills health and only logs the death and shows it on the HUD.
		LogR("[Being.Die.Beg]\n");
		/////////////////////

		if (m_bLifeCheat == false) {

			ForceLeaveAll();

			// A pushed mesh state is popped before the inherited death, so that death sees the
			// restored element state.
			if (m_bStatePushed) {
				PopState();
			}

			super.Die();
			PlayBeingSpeech(14, 0);

			StopSpeak();

			DeactivateController();
			DestroyController();

			m_cKiller = m_cLastOffender;

			m_nLifeState = _KILLED;


			//
			AddToRespawnManagerIfNeeded();

			// Report death to game mode
			if (GetRole() == 4) {
				if (GameMode.cSingleton != null)
					GameMode.cSingleton.EventBeingDied(this, m_cKiller);
			}

		} else {
			fHealth = fMaxHealth;

			// Counts the deaths the cheat prevented; the count appears in the message, so the
			// third one reads (dc:3).
			m_nDeathCount++;

			PlayBeingSpeech(14, 0);
			String consText = "You've been killed by '" + (m_cLastOffender != null ? m_cLastOffender.GetName() : "<null>") +"' (dc:" + m_nDeathCount + ")";
			CrashLogTest("[Being.MakeDamage] CHEAT (" + GetName() + "):" + consText + "\n");
			// show on screen
			if (GetModule() instanceof LawmanModule) {
				LawmanModule lm = (LawmanModule)GetModule();
				if (lm != null) {
					CamerasManager camMan = lm.GetCamerasManager();
					if (camMan != null) {
						camMan.AddHUDConsoleText(consText);
					}
				}
			}
		}

		LogR("[Being.Die.End]\n");

	}

	// The information about motion abilities of a character
	// when shooting.
	void SetShootingEnabled(boolean bShootingEnabled)
	{
	}

	public boolean GetBeingLookDir(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull( m_vLookDir);
	}
	public boolean GetBeingWantedLookDir(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull( m_vWantedLookDir);
	}
	public boolean GetBeingUpDir(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull(m_vUpDir);
	}
	public boolean GetBeingLookDirDev(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull(m_vLookDirDev);
	}

	public boolean GetBeingLookFromPoint(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull(m_vLookFromPoint);
	}

	public boolean GetBeingLookAtPoint(Vector vResult)
	{
		if (vResult == null)
			return false;
		// Point 2500 units along the deviated look direction, measured from the look-from point.
		return vResult.SetIfNotNull(m_vLookFromPoint.AddStatic(m_vLookDirDev.MulStatic(2500.0f)));
	}

	public ControlObject GetBeingLookAtObject()
	{
		return null;
	}
	/**
	 * Each setter copies the vector into its final field and then calls its Update hook, so
	 * subclasses can react to every change. SetBeingLookDir also rebuilds the deviated direction
	 * through that hook.
	 */
	public void SetBeingWantedLookDir(Vector vWantedLookDir)
	{
		m_vWantedLookDir.Set(vWantedLookDir);
		UpdateBeingWantedLookDir();
	}

	public void SetBeingUpDir(Vector vUpDir)
	{
		m_vUpDir.Set(vUpDir);
		UpdateBeingUpDir();
	}
	public void SetBeingLookDir(Vector vLookDir)
	{
		m_vLookDir.Set(vLookDir);
		UpdateBeingLookDir();
	}

	public void SetBeingLookDirDevVal(float fHorz, float fVert)
	{
		m_vLookDirDevVal.Set(fHorz, fVert);
		UpdateBeingLookDirDev();
	}

	public void SetBeingLookFromPoint(Vector vLookFromPoint)
	{
		m_vLookFromPoint.Set(vLookFromPoint);
		UpdateBeingLookFromPoint();
	}

	public void UpdateBeingWantedLookDir()
	{
	}

	public void UpdateBeingUpDir()
	{

	}
	public void UpdateBeingLookDir()
	{
		// Stub
		// update devs
		UpdateBeingLookDirDev();
	}

	/**
	 * Rebuilds m_vLookDirDev from m_vLookDir, rotating horizontally and then vertically by the
	 * stored deviation, with the vertical step held within the Y limits. A zero deviation skips
	 * its rotation, so with both zero the result equals the look direction.
	 */
	public void UpdateBeingLookDirDev()
	{
		// look dir
		m_vLookDirDev.Set(m_vLookDir);

		// rotate by dev
		Deviation vDev = GetBeingLookDirDevVal();
		if (vDev.m_fHorz != 0.0f)
			BeingTools.RotateHorizontally(m_vLookDirDev,  vDev.m_fHorz, m_vLookDirDev);
		if (vDev.m_fVert != 0.0f)
			BeingTools.RotateVertically(m_vLookDirDev, vDev.m_fVert, _MIN_LOOK_Y, _MAX_LOOK_Y, m_vLookDirDev);
	}

	public void UpdateBeingLookFromPoint()
	{
	}

	public void SetSynchroBeingWihtLookDir(boolean bSynchro)
	{
		m_bSynchroBeingWithLookDir = bSynchro;
	}
	public boolean GetSynchroBeingWithLookDir()
	{
		return m_bSynchroBeingWithLookDir;
	}

	/**
	 * Ignores nPoint and returns the look-from point for every index.
	 */
	public boolean GetPointToLookAt(int nPoint, Vector vResult)
	{
		if (vResult == null )
			return false;
		return vResult.SetIfNotNull( m_vLookFromPoint);
	}

	public float GetBeingZoom()
	{
		return 1.0f;
	}
	float GetCurrentAccuracy(int iHand)
	{
		return 0.0f;
	}

	// Get weapon information
	public Weapon GetDesiredWeapon(int iHand)
	{
		return null;
	}

	public Weapon GetActualWeapon(int iHand)
	{
		return null;
	}

	public Weapon GetActiveWeapon(int iHand)
	{
		return null;
	}
	public float GetBulletTimeProportional(float fNormalValue, float fBulletTimeValue)
	{
		// Passes both values, the module's current slow-motion value, 1.0 and the configured
		// bullet-time slow-motion to BeingTools.GetProportionalClamp. m_Module must be set.
		return BeingTools.GetProportionalClamp(fNormalValue, fBulletTimeValue, m_Module.GetBulletTimeCurrentSlomo(), 1.0f, m_Module.GetBulletTimeSlomo());
	}

	public float GetSquintProportional(float fNormalValue, float fSquintValue)
	{
		return fNormalValue;
	}

	public float GetSquintZoomProportional(float fNormalValue, float fSquintValue)
	{
		return fNormalValue;
	}

	public void OnDuelInit()
	{
	}
	public void OnDuelFinish()
	{
	}
	public void OnDuelPrepare()
	{
	}
	public void OnDuelReady()
	{
	}
	public void OnDuelStart()
	{
	}

	private static final Vector sm_vrDir = new Vector();

	/**
	 * Flattens the direction onto the horizontal plane and normalises it before turning the being,
	 * so a duel direction with a vertical part does not tilt it. A null direction leaves the
	 * facing unchanged.
	 */
	public void SetDuelDir(Vector vDir)
	{
		if (vDir != null) {
			// set up dir
			sm_vrDir.Set(vDir);
			sm_vrDir.fY = 0.0f;
			sm_vrDir.Normalize();

			SetDir(sm_vrDir);
		}
	}

	public void OnPlayerStateStarted(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	{
	}

	public void OnPlayerStateFinished(PlayerStateMashine cMashine, PlayerState cState, boolean bWhole)
	{
	}

	public String GetAnimationWholeNameForStateMashine(PlayerStateMashine cMashine)
	{
		return null;
	}

	public int GetAnimationWholeIDForStateMashine(PlayerStateMashine cMashine)
	{
		return -1;
	}

	public float GetAnimationTimeMultiplierForStateMashine(PlayerStateMashine cMashine)
	{
		return 1.0f;
	}

	public float GetAnimationDurationForStateMashine(PlayerStateMashine cMashine)
	{
		return -1.0f;
	}

	// spawning

	private static final Vector sm_vrForceSpawnPos = new Vector();
	/**
	 * Asks the game mode's spawn point manager to check the point. When the check succeeds, the
	 * position it wrote into sm_vrForceSpawnPos replaces the point's own position.
	 * GameMode.cSingleton must exist.
	 */
	public void PlaceOn(ISpawnPoint cPoint) 
	{
		boolean bVerified = GameMode.cSingleton.GetSpawnpointManager().VerifySpawnPointPos(cPoint, sm_vrForceSpawnPos);
		
		PlaceOn(cPoint, bVerified?sm_vrForceSpawnPos:null);
	} 
	
	/**
	 * Reads the point's position and forward into the temporary respawn vectors, replaces the
	 * position when vForcePos is given, and places the being there. A null point does nothing.
	 */
	public void PlaceOn(ISpawnPoint cPoint, Vector vForcePos)
	{
		if (cPoint == null)
			return;
		// get temp respawn pos
		cPoint.GetSpawnPosition(m_vTmpRespawnPos);
		cPoint.GetSpawnForwardVector(m_vTmpRespawnFwd);

		if (vForcePos != null)
			m_vTmpRespawnPos.Set(vForcePos);
		
		// place on temp
		PlaceOn(m_vTmpRespawnPos, m_vTmpRespawnFwd);
	}

	/**
	 * Writing repl_vStartSpawnPos and repl_vStartSpawnFwd is what moves remote copies: their
	 * OnReplicateResolveRespawn sees the change and calls this method with the same values.
	 */
	public void PlaceOn(Vector vPosition, Vector vForward)
	{
		// copy to temp
		repl_vStartSpawnPos.Set(vPosition);
		repl_vStartSpawnFwd.Set(vForward);
		m_vTmpRespawnPos.Set(vPosition);
		m_vTmpRespawnFwd.Set(vForward);

		// place on
		PlaceOnRespawnPos();
	}

	/**
	 * Orients the being from world up and the stored forward at the stored position, resets the
	 * wanted, up and look directions to the new forward, and refreshes repl_vPos and
	 * repl_vLinearVel so the next replication sends the new pose.
	 */
	public void PlaceOnRespawnPos()
	{
		// set pos and rot
		FromUpForwardPos(Vector.Up, m_vTmpRespawnFwd, m_vTmpRespawnPos);

		// reset all look dirs to look dir
		GetForwardVector(sm_vrForward);
		SetBeingWantedLookDir(sm_vrForward);
		SetBeingUpDir(Vector.Up);
		SetBeingLookDir(sm_vrForward);
		UpdateReplicatedPos();
		UpdateReplicatedLookDir();
	}

	/**
	 * Raises the last respawn position by 300 units before placing; each repeated call adds
	 * another 300.
	 */
	public void TestPlaceOnRespawnPos()
	{
		m_vTmpRespawnPos.fY += 300.0f;

		PlaceOnRespawnPos();
	}

	final Vector m_vTmpRespawnFwd = new Vector();
	final Vector m_vTmpRespawnPos = new Vector();

	/**
	 * MakeDamage sets this on role-4 instances while they are alive, with m_fLastOffendTime as the
	 * time of the hit; Die copies it into m_cKiller.
	 */
	public GameObject m_cLastOffender = null;
	public float m_fLastOffendTime = 0f;
	public GameObject m_cKiller = null;

	/**
	 * Only alive role-4 instances record the offender and clear the killer, so hits after death do
	 * not change who Die reports as killer. Any ControlObject attacker also updates the last
	 * assassin position before the inherited damage runs.
	 */
	public void MakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// remember last offender
		if (GetRole() == 4 && m_nLifeState == _ALIVE) {
			m_cLastOffender = Assassin;
			m_fLastOffendTime = GetTime();
			m_cKiller = null;
		}

		// get pos
		if (Assassin != null && Assassin instanceof ControlObject) {
			SetLastAssassinPos(((ControlObject)Assassin).GetPositionVectorVolatile());
		}
		// continue
		super.MakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
	}

	/**
	 * Scales the raw damage by the multiplier for this element and damage type. On the server,
	 * unless the being is _DEAD, it reports the scaled hit to the game mode, then applies and
	 * returns that value. Example: 40 damage with a multiplier of 2.5 is reported and applied as
	 * 100.
	 */
	float MakeDamageInternal(float fDamage, int nDamageType, int iMeshElemID, GameObject Assassin)
	{
		// get multiplier
		float fMultiplier = GetDamageMultiplier(iMeshElemID, nDamageType);
		// apply multiplier
		fDamage *= fMultiplier;
		// report hit to game mode
		if (IsServer() && m_nLifeState != _DEAD) {
			if (GameMode.cSingleton != null) {
				GameMode.cSingleton.EventBeingHit(this, Assassin, fDamage);
			}

		}
		// make damage
		Damage(fDamage, nDamageType);
		return fDamage;
	}

	void SetLastAssassinPos(Vector vPos)
	{
		m_vLastAssassinPos = vPos;
	}
	boolean GetLastAssassinPos(Vector vResult)
	{
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull(m_vLastAssassinPos);
	}

	public void PrepareToSaveAfterMissionSuccess() {
	}

	public float GetHealth()
	{
		return fHealth;
	}

	public float GetMaxHealth()
	{
		return fMaxHealth;
	}

	public Deviation GetBeingLookDirDevVal()
	{
		return m_vLookDirDevVal;
	}

	// freeze actions

	protected boolean					m_bIsFrozen = false;
	private boolean						m_bWasPhysicsFreezedBeforeFreeze = false;

	/**
	 * Only the first call acts until Unfreeze is called. It records whether ODE was unfrozen
	 * beforehand and then freezes physics. Unfreeze releases physics only in that case, so a body
	 * that was already frozen stays frozen.
	 */
	public void Freeze()
	{
		if (IsFrozen() == false) {
			m_bIsFrozen = true;
			// freeze physics
			m_bWasPhysicsFreezedBeforeFreeze = ODE_IsFreezed() == false;
			ODE_Freeze(true);
		}
	}

	public void Unfreeze()
	{
		if (IsFrozen() == true) {
			m_bIsFrozen = false;
			// unfreeze physics if was unfrozen before
			if (m_bWasPhysicsFreezedBeforeFreeze) {
				ODE_Freeze(false);
			}
		}
	}

	public boolean IsFrozen()
	{
		return m_bIsFrozen;
	}

	String GetInfoText()
	{
		return "Health:" + GetHealth() + " Life:" + m_nLifeState;
	}

	/**
	 * ODE counts as working only when physics is enabled and its state is 3.
	 */
	boolean IsODEWorking()
	{
		if (ODE_IsPhysicsEnabled() && ODE_GetPhysicsState() == 3)
			return true;
		return false;
	}

	int GetODEBody()
	{
		return ODEWalk_GetBody();
	}
	int GetODEGeom()
	{
		return ODEWalk_GetGeom();
	}

	/**
	 * Resets the controller and blocks its input while a menu is open but leaves it active, so
	 * GameActivatedFromMenu only needs to re-enable input and refresh; the movie pair below works
	 * the same way.
	 */
	void GameDeactivatedToMenu()
	{
		// something like reset all actions
		if (m_BeingController != null) {
			m_BeingController.ResetController();
			m_BeingController.SetCanExecuteInput(false);
		}
	}
	void GameActivatedFromMenu()
	{
		if (m_BeingController != null) {
			m_BeingController.SetCanExecuteInput(true);
		}

		// enable interaction
		RefreshController();
	}

	void InGameMovieStart()
	{
		// something like reset all actions
		if (m_BeingController != null) {
			m_BeingController.ResetController();
			m_BeingController.SetCanExecuteInput(false);
		}
	}
	void InGameMovieEnd()
	{
		if (m_BeingController != null) {
			m_BeingController.SetCanExecuteInput(true);
		}

		// enable interaction
		RefreshController();
	}

	void OnStartMovie()
	{
	}
	void OnEndMovie()
	{

	}

	void OnDialogPlayLine()
	{

	}
	public void OnShowSubtitle() {
	}
	public void OnHideSubtitle() {
	}

	/**
	 * Time of the last whistle sound. CheckBulletTrajectory plays another only after
	 * s_fWhistleSoundInterval has passed, and SGUpdate resets this.
	 */
	protected float m_fLastWhistleSoundTime = 0f;
	protected static float		s_fWhistleSoundInterval = 0.2f;

	/**
	 * Static collision object returned by CheckBulletTrajectory. Every call that reports a hit
	 * overwrites this same object, so callers must use it before the next trace.
	 */
	static Collision l_cCollision = new Collision();
	static final Vector		l_vNearestPoint = new Vector();
	static final Vector		l_vNearestPointNormal = new Vector();
	private static final Vector sm_vrCameraPos = new Vector();

	public float _CAMERA_TARGET_SIZE = 30.0f;

	public float _CAMERA_TARGET_VISUALIZATION_SIZE = 250.0f;

	/**
	 * A squared distance, compared with GetDistance2To, so shots from a weapon within 50 units of
	 * the view point are ignored.
	 */
	public float _MIN_WEAPON_CAMERA_DISTANCE2 = 2500.0f;

	public float _CAMERA_BULLET_SOUND_DIST = 150.0f;

	/**
	 * Treats the look-from point as a small target. It finds the point of the shot segment nearest
	 * to it; within _CAMERA_TARGET_SIZE it shortens vEnd to that point and returns a head hit on
	 * this being. Otherwise, for the owner within _CAMERA_BULLET_SOUND_DIST, it may play a whistle
	 * there. In those other cases it returns null.
	 */
	public Collision CheckBulletTrajectory(ControlObject weapon, ControlObject weaponOwner, Vector vStart, Vector vEnd, WpnAttackFire cAttack)
	{

		// max distance to care about
		GetBeingLookFromPoint(sm_vrCameraPos);
		if (weaponOwner == this || weapon.GetDistance2To(sm_vrCameraPos) < _MIN_WEAPON_CAMERA_DISTANCE2)
			return null;

		// compute distance
		Tools.findNearestPointOnSection(vStart, vEnd, sm_vrCameraPos, l_vNearestPoint);
		float fDist = l_vNearestPoint.Distance(sm_vrCameraPos);
		
		// THE BEING IS HIT BY A BULLET
		if (fDist <= _CAMERA_TARGET_SIZE) {

			// set parameters and return collision
			vEnd.Set(l_vNearestPoint);
			// The normal points from the view point to the hit point and is divided by fDist to
			// make it unit length; a nearest point 20 units straight above the view point gives
			// (0, 1, 0).
			l_vNearestPointNormal.Set(l_vNearestPoint);
			l_vNearestPointNormal.Sub(sm_vrCameraPos);
			l_vNearestPointNormal.Mul(1.0f/fDist);
			l_cCollision.vNormal = l_vNearestPointNormal;

			// Measured from the shot start to the nearest point, so the result can be compared
			// with other hits along the same segment.
			l_cCollision.fDistance = vStart.Distance(l_vNearestPoint);
			l_cCollision.Obstacle = this;
			// hitting a Being i.e. head
			l_cCollision.ObstacleElement = GetElementID("Bip01 Head");
			// fixed material for this fake hit
			l_cCollision.nMaterial = 9;
			// return collision
			return l_cCollision;
		}

		// WHISTLE SOUND PLAYING
		if (fDist <= _CAMERA_BULLET_SOUND_DIST && GetNetIsOwner()) {
			if (cAttack == null)
				return null;
			// get whistle sound settings
			WpnFXFire cFX = cAttack.GetFXFire();
			if (cFX == null || cFX.m_cSBWhistle == null)
				return null;
			// played locally
			String sSound = cFX.m_cSBWhistle.GetRandomSoundName();
			float fVol = cFX.m_cSBWhistle.m_fSoundVol;
			float fMin = cFX.m_cSBWhistle.m_fSoundMin;
			// play at nearest point
			float fCurrentTime = GetTime();
			// With an interval of 0.2, a whistle at time 10.0 blocks further whistles until 10.2,
			// even from other shots.
			if (m_fLastWhistleSoundTime + s_fWhistleSoundInterval <= fCurrentTime)
			{
				m_fLastWhistleSoundTime = fCurrentTime;
				PlaySound3DPosVolMin(sSound, l_vNearestPoint, fVol, fMin, false);
			}
		}

		return null;
	}

	/**
	 * Adds a direction indicator for a shot passing within 250 units of the view point. This
	 * happens only for living beings, shots from others, damage type 2 and hostile shooters. In
	 * net games the shooter must be a being belonging to a player who is not on the local player's
	 * team; in single player it must be a LawmanActor on the counter-player side.
	 */
	public void CheckBulletTrajectoryVisualization(ControlObject weapon, ControlObject weaponOwner, Vector vStart, Vector vEnd, Vector vDir, WpnAttackFire cAttack)
	{
		// conditions
		if (IsDead())
			return;
		// no indicators for own shots
		if (weaponOwner == this)
			return;
		if (cAttack == null)
			return;
		// only bullets
		if (cAttack.m_eDamageType != 2)
			return;
		// if network game
		if (IsNetGame()) {
			// local player but not this
			if (Session.sm_LocalPlayer == null || Session.sm_LocalPlayer.m_Being != this)
				return;
			// only from being
			if (!(weaponOwner instanceof Being))
				return;
			// get attacker
			NetPlayer cAttacker = Session.FindPlayerByBeing((Being)weaponOwner);
			if (cAttacker == null)
				return;
			// local player and attacker is friend - return
			if (Session.sm_LocalPlayer.m_nTeamId != EnumTeam._NONE && Session.sm_LocalPlayer.m_nTeamId == cAttacker.m_nTeamId)
				return;
		} else {
			// single game
			if (!(weaponOwner instanceof LawmanActor))
				return;
			LawmanActor cAttacker = (LawmanActor)weaponOwner;
			// only shots from counter
			if (cAttacker.GetConflictSide() != EnumConflictSide._COUNTER_PLAYER)
				return;
		}
		// max distance to care about
		GetBeingLookFromPoint(sm_vrCameraPos);
		float fCameraLen = weapon.GetDistance2To(sm_vrCameraPos);
		if (fCameraLen < _MIN_WEAPON_CAMERA_DISTANCE2)
			return;
		// compute distance
			Tools.findNearestPointOnSection(vStart, vEnd, sm_vrCameraPos, l_vNearestPoint);
		float fDist = l_vNearestPoint.Distance(sm_vrCameraPos);
		// test
		if (fDist <= _CAMERA_TARGET_VISUALIZATION_SIZE)
			AddIndicatedDirection(vDir);
	}

	public boolean IsAlive()
	{
		if (m_nLifeState == _ALIVE)
			return true;
		return false;
	}

	public boolean IsNotAlive()
	{
		return !IsAlive();
	}

	boolean HasGunsInHands(int iHand)
	{
		return false;
	}

	boolean CanShowHelper()
	{
		return true;
	}

	boolean CanShowCrosshair(int iHand)
	{
		return true;
	}

	boolean CanShowDontShot(int iHand)
	{
		return true;
	}

	boolean AimingAtValidTarget(int iHand)
	{
		return false;
	}

	boolean CanFireAtTarget(int iHand)
	{
		return false;
	}

	boolean IsTargetClutchable(int iHand)
	{
		return false;
	}

	boolean IsTargetInRange(int iHand)
	{
		return false;
	}

	boolean IsScopeVisible()
	{
		return false;
	}

	boolean JustHitArmor()
	{
		return false;
	}

	void SetJustHitArmor(boolean bHit)
	{
	}

	void ItemNotTakenToInventory(InvObject obj)
	{
	}

	String m_sArmorHitSound = "Data/Sounds/Player/Preacher_Armour_Hit.ogg";
	String m_sMeleeHitSound = "gun_face_hit";


	public void SetTeam(NetTeam cTeam)
	{
		m_Team = cTeam;
	}

	public void GiveDynamite()
	{
	}

	public void GiveRifle()
	{
	}

	public void ChangeGravity(float fGravity, float fJumpStrength)
	{
	}

	public void SetCamouflage(boolean bCamouflage)
	{
	}
	public void SetVisibilityFactor(int iMotionState, float fValue)
	{
	}
	public void GetDamageAfterFall(boolean bGetDamage)
	{
	}

	// Gets weapon damage multiplier.
	public float GetWeaponDamageMul()
	{
		return 1f;
	}

	// handling damage effects
	public void HandleDamageEffects(float fDamage, int nDamageType)
	{
		// Only the owning copy in a net game reacts, and only to the listed damage types. The stop
		// factor is damage times 3 over max health, so 25 damage at 100 max health gives
		// ForceStop(0.75); a max health of 0 skips it.
		if (IsNetGame() && GetNetIsOwner() == true) {

			// handle controller (force stop for controller)

			if (nDamageType == 2 || nDamageType == 1 || nDamageType == 12 ||
				nDamageType == 13 || nDamageType == 14 || nDamageType == 3 || nDamageType == 4 || nDamageType == 0) {
				// a short stun scaled by damage relative to max health
				if (fMaxHealth > 0) ForceStop(fDamage*3f/fMaxHealth);
			}
		}
	}

	void AddIndicatedDamage(Vector vDir)
	{

	}
	void AddIndicatedDirection(Vector vDir)
	{

	}

	/**
	 * Details of the last blood hit, stored by RememberLastBloodHit. OnReplicateResolveHealth uses
	 * them to place blood and a bleed sound when a health drop arrives.
	 */
	boolean m_bLastBloodHitValid = false;
	int m_nLastBloodHitMeshElement = -1;
	final Vector m_vLastBloodHitPos = new Vector();
	final Vector m_vLastBloodHitNormal = new Vector();
	final Vector m_vLastBloodHitSpeed = new Vector();
	int m_nLastBloodHitDamageType = -1;

	public void RememberLastBloodHit(int nMeshElement, Vector vPos, Vector vNormal, Vector vSpeed, int eDamageType)
	{
		m_bLastBloodHitValid = true;
		m_nLastBloodHitMeshElement = nMeshElement;
		m_vLastBloodHitPos.Set(vPos);
		m_vLastBloodHitNormal.Set(vNormal);
		m_vLastBloodHitSpeed.Set(vSpeed);
		m_nLastBloodHitDamageType = eDamageType;
	}

	public void ForceStop()
	{
	}

	public void ForceStop(float fStopFactor)
	{
	}

	/**
	 * Pending flesh hit filled by AddNetFleshHit and applied by OnReplicateResolveHealth when
	 * replicated health shows damage.
	 */
	NetFleshHit m_cNetFleshHit = new NetFleshHit();

	void AddNetFleshHit(Weapon cWeapon, int nSurface, Vector vPos, Vector vNormal, Vector vSpeed, ControlObject cObstacle, int nObstacleElement, boolean bNoTrace, WpnFXHit cFXHit, int eDamageType)
	{
		m_cNetFleshHit.Set(cWeapon, nSurface, vPos, vNormal, vSpeed, cObstacle, nObstacleElement, bNoTrace, cFXHit, eDamageType);
	}

	private static final Vector sm_vrTraceStart = new Vector(), sm_vrTraceEnd = new Vector();
	private static final Vector	sm_vrTraceForward = new Vector();
	private static final Vector	sm_vrTraceUp = new Vector();
	private static final Vector	sm_vrTraceLeft = new Vector();
	private static final Vector	sm_vrTraceNormal = new Vector();
	private static final Vector	sm_vrTraceFinalEnd = new Vector();
	private static final Vector	sm_vrTFCWFFStart = new Vector();
	private static final Vector	sm_vrTFCWFFEnd = new Vector();
	private static final Vector	sm_vrTFCWFFDir = new Vector();

	/**
	 * Traces terrain, trees and objects over the same segment and prefers an object hit, then a
	 * tree hit, then terrain. When the chosen hit has material iMaterialToSkip (only for a
	 * positive id), tracing restarts one unit past the current trace end along the start-to-end
	 * direction. This repeats until another hit, no hit, or the restart point passes vEnd. At the
	 * end vEnd is overwritten with the final internal end vector.
	 */
	public Collision TraceForCollisionWithFaceFlags(Vector vStart, Vector vEnd, ControlObject cExclude, int iCOFlags, int iSkipFaceFlags, int iMaterialToSkip)
	{
		// material to skip support: on hitting the skipped material, trace again past it

		boolean bDirComputed = false;

		sm_vrTFCWFFStart.Set(vStart);
		sm_vrTFCWFFEnd.Set(vEnd);

		Collision stColl;
		boolean bCheckTraceAgain;
		do {
			// trace:
			stColl = null;
			bCheckTraceAgain = false;

			Collision stCollTerrain = TraceTerrain(sm_vrTFCWFFStart, sm_vrTFCWFFEnd);
			Collision stCollTrees = TraceTrees(sm_vrTFCWFFStart, sm_vrTFCWFFEnd);
			Collision stCollObjects = new Collision();
			if (!TraceObjectsWithFaceFlags(stCollObjects, sm_vrTFCWFFStart, sm_vrTFCWFFEnd, cExclude, 9, 25))
				stCollObjects = null;

			if (stCollObjects != null) stColl = stCollObjects;
			else if (stCollTrees != null) stColl = stCollTrees;
			else if (stCollTerrain != null) stColl = stCollTerrain;

			// recalc start & forward:

			if (stColl != null && iMaterialToSkip > 0 && stColl.nMaterial == iMaterialToSkip) {
				// skipped material, move past it

				// remember direction
				if (!bDirComputed) {
					sm_vrTFCWFFDir.Set(vEnd);
					sm_vrTFCWFFDir.Sub(vStart);
					sm_vrTFCWFFDir.Normalize();
				}

				sm_vrTFCWFFStart.Set(sm_vrTFCWFFEnd);
				sm_vrTFCWFFStart.Add(sm_vrTFCWFFDir);

				// Example: with vEnd 1000 units ahead and the trace end left at 400, the next pass
				// starts at 401 and covers the remaining 599. A restart at or beyond vEnd gives a
				// dot product of zero or less and ends with no hit.
				sm_vrTFCWFFEnd.Set(vEnd);

				// if go too far, no hit at all
				if (sm_vrTFCWFFEnd.SubStatic(sm_vrTFCWFFStart).Dot(sm_vrTFCWFFDir) <= 0.0f) {
					stColl = null;
				}
				else
					bCheckTraceAgain = true;
			}
		} while (bCheckTraceAgain);


		// return current trace end
		vEnd.Set(sm_vrTFCWFFEnd);

		return stColl;
	}

	/**
	 * Fires a centre trace. When fRadius is positive and iCount is at least 2, it adds iCount
	 * traces offset on a circle of that radius in the plane of the left and up axes. The hits are
	 * averaged: the end points give a distance along the forward axis and the normals give a unit
	 * normal. vEnd moves to start plus forward times that distance; with no hit vEnd is untouched
	 * and null is returned.
	 */
	Collision TraceForCollision(Vector vStart, Vector vEnd, float fRadius, int iCount, ControlObject cExclude)
	{
		int iFinalCount = 0;
		sm_vrTraceFinalEnd.Set(Vector.Zero);
		sm_vrTraceForward.Set(vEnd);
		sm_vrTraceForward.Sub(vStart);
		sm_vrTraceForward.Normalize();

		BeingTools.GetLeftVector2D(sm_vrTraceLeft, sm_vrTraceForward);
		// A vertical segment has no horizontal left vector, so world left is used instead, which
		// keeps the circle well defined.
		if (sm_vrTraceLeft.IsZero())
			sm_vrTraceLeft.Set(Vector.Left);
		else
			sm_vrTraceLeft.Normalize();
		sm_vrTraceUp.CalcCross(sm_vrTraceForward, sm_vrTraceLeft);
		sm_vrTraceUp.Normalize();

		// center trace
		sm_vrTraceStart.Set(vStart);
		sm_vrTraceEnd.Set(vEnd);

		Collision stFinalCollision = new Collision();
		stFinalCollision.vNormal = new Vector();
		// trace
		Collision stCollision = null;
		if ((stCollision = TraceForCollision(sm_vrTraceStart, sm_vrTraceEnd, cExclude)) != null) {
			sm_vrTraceFinalEnd.Add(sm_vrTraceEnd);
			stFinalCollision.vNormal.Add(stCollision.vNormal);
			iFinalCount++;
		}
		// make more traces
		if (fRadius > 0.0f && iCount >= 2) {
			for(int i = 0; i < iCount; i++) {
				// The angles are evenly spaced: iCount 4 gives 0, 90, 180 and 270 degrees, that is
				// offsets of +left, +up, -left and -up, each scaled by fRadius.
				double fRad = 2.0f*Math.PI/iCount*i;
				float fCos = (float)Math.cos(fRad);
				float fSin = (float)Math.sin(fRad);
				// set pos
				sm_vrTraceStart.Set(sm_vrTraceLeft.MulStatic(fCos));
				sm_vrTraceStart.Add(sm_vrTraceUp.MulStatic(fSin));
				sm_vrTraceStart.Mul(fRadius);
				sm_vrTraceEnd.Set(sm_vrTraceStart);
				sm_vrTraceStart.Add(vStart);
				sm_vrTraceEnd.Add(vEnd);
				// trace
				if ((stCollision = TraceForCollision(sm_vrTraceStart, sm_vrTraceEnd, cExclude)) != null) {
					sm_vrTraceFinalEnd.Add(sm_vrTraceEnd);
					stFinalCollision.vNormal.Add(stCollision.vNormal);
					iFinalCount++;
				}
			}
		}

		// no collisions
		if (iFinalCount <= 0)
			return null;

		// average
		sm_vrTraceFinalEnd.Mul(1.0f/iFinalCount);
		// If the summed normals are zero, whether all were zero or they cancel out, the normal
		// falls back to the reverse of the trace direction.
		if (stFinalCollision.vNormal.IsZero()) // if one
			stFinalCollision.vNormal.Set(sm_vrTraceForward.NegateStatic());
		else {
			stFinalCollision.vNormal.Mul(1.0f/iFinalCount);						// AVERAGE
			stFinalCollision.vNormal.Normalize();
		}

		sm_vrTraceFinalEnd.Sub(vStart);
		// Projects onto the forward axis: hits ending 100 and 120 units ahead average to 110, so
		// vEnd becomes start plus 110 along forward even when the averaged point lies off the
		// axis.
		stFinalCollision.fDistance = sm_vrTraceFinalEnd.Dot(sm_vrTraceForward);
		// assign
		vEnd.Set(vStart);
		vEnd.Add(sm_vrTraceForward.MulStatic(stFinalCollision.fDistance));
		// return
		return stFinalCollision;
	}

	/**
	 * Same ring of traces and averaging as TraceForCollision, but each trace goes through the
	 * material-skipping face-flag trace above.
	 */
	Collision TraceForCollisionWithFaceFlags(Vector vStart, Vector vEnd, float fRadius, int iCount, ControlObject cExclude, int iCOFlags, int iSkipFaceFlags, int iMaterialToSkip)
	{
		int iFinalCount = 0;
		sm_vrTraceFinalEnd.Set(Vector.Zero);
		sm_vrTraceForward.Set(vEnd);
		sm_vrTraceForward.Sub(vStart);
		sm_vrTraceForward.Normalize();

		BeingTools.GetLeftVector2D(sm_vrTraceLeft, sm_vrTraceForward);
		if (sm_vrTraceLeft.IsZero())
			sm_vrTraceLeft.Set(Vector.Left);
		else
			sm_vrTraceLeft.Normalize();
		sm_vrTraceUp.CalcCross(sm_vrTraceForward, sm_vrTraceLeft);
		sm_vrTraceUp.Normalize();

		// center trace
		sm_vrTraceStart.Set(vStart);
		sm_vrTraceEnd.Set(vEnd);

		Collision stFinalCollision = new Collision();
		stFinalCollision.vNormal = new Vector();
		// trace
		Collision stCollision = null;
		if ((stCollision = TraceForCollisionWithFaceFlags(sm_vrTraceStart, sm_vrTraceEnd, cExclude, iCOFlags, iSkipFaceFlags, iMaterialToSkip)) != null) {
			sm_vrTraceFinalEnd.Add(sm_vrTraceEnd);
			stFinalCollision.vNormal.Add(stCollision.vNormal);
			iFinalCount++;
		}
		// make more traces
		if (fRadius > 0.0f && iCount >= 2) {
			for(int i = 0; i < iCount; i++) {
				double fRad = 2.0f*Math.PI/iCount*i;
				float fCos = (float)Math.cos(fRad);
				float fSin = (float)Math.sin(fRad);
				// set pos
				sm_vrTraceStart.Set(sm_vrTraceLeft.MulStatic(fCos));
				sm_vrTraceStart.Add(sm_vrTraceUp.MulStatic(fSin));
				sm_vrTraceStart.Mul(fRadius);
				sm_vrTraceEnd.Set(sm_vrTraceStart);
				sm_vrTraceStart.Add(vStart);
				sm_vrTraceEnd.Add(vEnd);
				// trace
				if ((stCollision = TraceForCollisionWithFaceFlags(sm_vrTraceStart, sm_vrTraceEnd, cExclude, iCOFlags, iSkipFaceFlags, iMaterialToSkip)) != null) {
					sm_vrTraceFinalEnd.Add(sm_vrTraceEnd);
					stFinalCollision.vNormal.Add(stCollision.vNormal);
					iFinalCount++;
				}
			}
		}

		// no collisions
		if (iFinalCount <= 0)
			return null;

		// average
		sm_vrTraceFinalEnd.Mul(1.0f/iFinalCount);
		if (stFinalCollision.vNormal.IsZero()) // if one
			stFinalCollision.vNormal.Set(sm_vrTraceForward.NegateStatic());
		else {
			stFinalCollision.vNormal.Mul(1.0f/iFinalCount);						// AVERAGE
			stFinalCollision.vNormal.Normalize();
		}

		sm_vrTraceFinalEnd.Sub(vStart);
		stFinalCollision.fDistance = sm_vrTraceFinalEnd.Dot(sm_vrTraceForward);
		// assign
		vEnd.Set(vStart);
		vEnd.Add(sm_vrTraceForward.MulStatic(stFinalCollision.fDistance));
		// return
		return stFinalCollision;
	}
	// handle team change with no team
	NetTeam m_PrevTeam = null;

	/**
	 * The owner fills this in OnReplicatePrepare and remote copies read it. On an acquired remote
	 * copy a zero value means no data yet, and OnReplicateResolve replaces it with the spawn
	 * position.
	 */
	final Vector	repl_vPos = new Vector();
	static String repl_vPosInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	final Vector	repl_vLinearVel = new Vector();
	static String repl_vLinearVelInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";


	// Respawn pos and fwd
	final Vector	repl_vStartSpawnPos = new Vector(0.0f, 0.0f, 0.0f);
	static String repl_vStartSpawnPosInfo = "f:S_REPLICATE;";
	final Vector	repl_vStartSpawnFwd = new Vector(0.0f, 0.0f, 0.0f);
	static String repl_vStartSpawnFwdInfo = "f:S_REPLICATE;";
	/**
	 * Last spawn pose taken from replication; OnReplicateResolveRespawn compares against it to
	 * detect a new spawn.
	 */
	final Vector	m_vStartSpawnPosLast = new Vector(0.0f, 0.0f, 0.0f);
	final Vector	m_vStartSpawnFwdLast = new Vector(0.0f, 0.0f, 0.0f);

	boolean m_bWasRagdollNet = false;

	/**
	 * True when the net object is acquired and either physics is type 2, or physics is type 0
	 * while the sleeping type is 2 or the previous call returned true. Each call stores its
	 * result, so once true it stays true while physics remains type 0, until acquisition is lost
	 * or the type changes. Clear resets the stored value.
	 */
	boolean IsRagdollPhysicsNet()
	{
		int iPhysics = GetWorkingPhysicsType();
		// 2 = ragdoll, 0 = no working physics (check sleeping type)
		boolean bRagdoll =  NetObject_IsAcquired() &&
			(iPhysics == 2 ||
			 iPhysics == 0 &&
			 	GetSleepingPhysicsType() == 2 ||
			 iPhysics == 0 && m_bWasRagdollNet);
		m_bWasRagdollNet = bRagdoll;
		return bRagdoll;
	}

	/**
	 * In ragdoll physics the last replicated position is kept; otherwise repl_vPos takes the value
	 * from GetPositionRealODE.
	 */
	void UpdateReplicatedPos()
	{
		boolean bRagdoll = IsRagdollPhysicsNet();

		if (!bRagdoll)
			GetPositionRealODE(repl_vPos);
	}
	/**
	 * Fills repl_vLinearVel: zero in ragdoll physics or without a body, else the first body's
	 * linear velocity.
	 */
	void UpdateReplicatedLookDir()
	{
		boolean bRagdoll = IsRagdollPhysicsNet();

		if (bRagdoll) {
			repl_vLinearVel.Zero();
			return;
		}

		if (ODE_GetBodyNum() > 0) {
			int iBody = ODE_GetBody(0);
			ODE_BodyGetLinearVel(iBody, repl_vLinearVel);
		} else {
			repl_vLinearVel.Zero();
		}
	}

	/**
	 * Only the owner writes replicated values. Before the net object is acquired both are zeroed,
	 * which remote copies read as no position yet.
	 */
	public void OnReplicatePrepare()
	{
		if (GetNetIsOwner()  == true) {
			if (NetObject_IsAcquired()) {
				UpdateReplicatedLookDir();
				UpdateReplicatedPos();
			} else {
				repl_vPos.Zero();
				repl_vLinearVel.Zero();
			}
		}
	}


	// interval to detect damage
	float m_fLastHealth = 0.0f;

	/**
	 * Runs on copies with role below 4 and compares health with the value seen at the previous
	 * resolve. Dropping from above zero to zero or below calls Die. Any drop plays the hit sound,
	 * blood and bleed sound from the last remembered blood hit, applies the pending flesh hit and
	 * triggers the damage-type-0 reaction. Example: 100 then 70 means 30 damage.
	 */
	public void OnReplicateResolveHealth()
	{
		// only on non-authority copies
		if (GetRole() < 4) {
			// die?
			if (m_fLastHealth > 0.0f && fHealth <= 0.0f) {
				Die();
			}
			// got damage
			if (m_fLastHealth > fHealth) {
				float fDamage = m_fLastHealth - fHealth;
				// play sound + volume
				String sTakeHitSound = GetHitSound();
				AttachOneShotSoundMinMaxVol(sTakeHitSound, fMinTakeHitSound, fVolTakeHitSound);
				// emit particle
				if (m_bLastBloodHitValid && LawmanGame.ms_bNoBlood == false) {
					Weapon.FXDropBlood(this, m_nLastBloodHitMeshElement, m_vLastBloodHitPos, m_vLastBloodHitNormal, m_vLastBloodHitSpeed);
					// play bleed sound
					PlayBleedSound(m_nLastBloodHitMeshElement, m_nLastBloodHitDamageType);
				}
				// apply flesh hit
				m_cNetFleshHit.Apply();
				// net
				HandleDamageEffects(fDamage, 0);
			}
			// store
			m_fLastHealth = fHealth;

		}
	}

	/**
	 * For any physics type other than 3, the ODE auto-disable velocities are set to zero.
	 */
	public void OnReplicateResolveODEPhysicsAutoDisable()
	{
		int iPhysicsType = GetWorkingPhysicsType();
		if (iPhysicsType != 3) {
			ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);
		}
	}

	/**
	 * With interpolation off, each resolve applies the replicated position directly instead of
	 * steering in OnODEPreStep.
	 */
	public void OnReplicateResolveODE()
	{
		OnReplicateResolveODEPhysicsAutoDisable();
		// set if need
		if (bInterpolateODE == false) SetPositionWorld(repl_vPos);
	}

	/**
	 * A difference between the replicated and last-seen spawn pose acts as the respawn signal: any
	 * change places the being on the new pose, and the last pose is stored either way.
	 */
	public void OnReplicateResolveRespawn()
	{
		// respawn pos changed? respawn
		if (repl_vStartSpawnPos.equals(m_vStartSpawnPosLast) == false || repl_vStartSpawnFwd.equals(m_vStartSpawnFwdLast) == false) {
			PlaceOn(repl_vStartSpawnPos, repl_vStartSpawnFwd);
		}
		// store last respawn
		m_vStartSpawnPosLast.Set(repl_vStartSpawnPos);
		m_vStartSpawnFwdLast.Set(repl_vStartSpawnFwd);
	}

	/**
	 * The previous team is saved first. Role 4 skips both the respawn check and the health
	 * handling. A living remote copy whose acquired position is still zero starts from the spawn
	 * pose before the position is applied.
	 */
	public void OnReplicateResolve()
	{
		m_PrevTeam = m_Team;

		// NOT on server.
		if (GetRole() != 4) {
			OnReplicateResolveRespawn();
		}

		// interpolate here values if !GetNetIsOwner()
		if (GetNetIsOwner() == false && IsDead() == false) {
			if (NetObject_IsAcquired() && repl_vPos.IsZero()) {
				repl_vPos.Set(repl_vStartSpawnPos);
				m_vWantedLookDir.Set(repl_vStartSpawnFwd);
			}
			OnReplicateResolveODE();
		}

		// !server
		if (GetRole() != 4 && !IsDead()) {
			OnReplicateResolveHealth();
		}
	}

	// network msg
	public void OnMessage()
	{
		MessageGetId();

		super.OnMessage();
	}

	TriggerObject GetActiveTrigger()
	{
		return null;
	}

	/**
	 * A count of 0 creates nothing. Any other value builds respawn info with the count and delay,
	 * including -1, which the editor description lists as no limit.
	 */
	void CreateRespawnInfoIfNeeded()
	{
		if (nRespawnOnDieCnt != 0)
			m_cRespawnInfo = new RespawnObjectInfo(this, nRespawnOnDieCnt, fRespawnOnDieDelay);
	}

	/**
	 * Hands the info to the game mode's respawn manager and drops the local reference, so a second
	 * Die before Respawn queues nothing.
	 */
	void AddToRespawnManagerIfNeeded()
	{
		if (m_cRespawnInfo != null) {
			RespawnManager cRespawnManager = GameMode.cSingleton.GetRespawnManager();
			cRespawnManager.Add(m_cRespawnInfo);
			m_cRespawnInfo = null;
		}
	}
	/**
	 * Places the being at the info's position and direction, then takes over its delay and
	 * remaining count. ApplyRespawnInfo keeps the info for the next death only if that count is
	 * nonzero.
	 */
	public void Respawn(RespawnInfo cRespawnInfo)
	{
		if (cRespawnInfo == null)
			return;
		// place on this position
		PlaceOn(cRespawnInfo.m_vPos, cRespawnInfo.m_vDir);
		ApplyRespawnInfo(cRespawnInfo);
	}

	void ApplyRespawnInfo(RespawnInfo cRespawnInfo)
	{
		fRespawnOnDieDelay = cRespawnInfo.m_fDelay;
		nRespawnOnDieCnt = cRespawnInfo.m_nCnt;
		m_cRespawnInfo = (nRespawnOnDieCnt != 0) ? cRespawnInfo : null;
	}

	// state history
	BeingState[] m_aStates = new BeingState[GameMode._BEING_STATES_PER_SECOND*3];
	/**
	 * Index of the slot SaveState writes next; the newest snapshot sits just before it, wrapping
	 * at the end of a buffer sized for three times GameMode._BEING_STATES_PER_SECOND snapshots.
	 */
	int m_nCurrState = 0;

	/**
	 * Reuses the slot's BeingState, or creates it on first use, stamps it with fTime and fills it
	 * with the current mesh element state and body velocity. Then it advances the index with
	 * wrap-around, so in a 30-slot buffer index 29 becomes 0.
	 */
	public void SaveState(float fTime)
	{
		if (m_aStates[m_nCurrState] == null)
			m_aStates[m_nCurrState] = new BeingState(this);

		m_aStates[m_nCurrState].fTime = fTime;
		GetState(m_aStates[m_nCurrState]);

		// increase
		m_nCurrState++;
		if (m_nCurrState >= m_aStates.length)
			m_nCurrState = 0;
	}

	float fEpsilon = 0.05f;

	/**
	 * Walks back from the newest snapshot to find the latest one stamped before fTime. If the slot
	 * after it is newer, the factor picks whichever of the two is nearer; if that slot is empty or
	 * older because the walk wrapped, the found snapshot is applied alone. Returns false when no
	 * snapshot is older than fTime. Example: 1.0 and 1.2 with fTime 1.15 give factor 0.75, so the
	 * 1.2 snapshot is used.
	 */
	public boolean RestoreState(float fTime)
	{
		BeingState cPrevState = null;
		// walk back from the newest state
		int j = m_nCurrState - 1;
		for(int i = 0; i < m_aStates.length; i++) {
			if (j < 0)
				j = m_aStates.length - 1;
			// check state
			BeingState cState = m_aStates[j];

			if (cState != null && cState.fTime < fTime) {

				if (cPrevState == null) {
						SetState(cState, false);
				} else if (cPrevState.fTime < cState.fTime){
					SetState(cState, false);
				} else {
					float fFactor = (fTime -cState.fTime)/ (cPrevState.fTime - cState.fTime);
					SetState(cState, cPrevState, fFactor);
				}
				// restored
				return true;
			}
			cPrevState = cState;
			j--;
		}
		return false;
	}

	// pump

	Vector l_vMin = new Vector();
	Vector l_vMax = new Vector();
	Vector l_vVel = new Vector();
	Vector l_vSize = new Vector();
	/**
	 * Extents grow by up to 20 units in total per axis, reached at speeds of 700 or more.
	 */
	float m_fPumpScale = 20.0f;
	float m_fPumpMaxVel = 700.0f;
	boolean m_bPumpLog = false;
	/**
	 * Applies a snapshot's mesh element state. Unless only elements are wanted, it also enlarges
	 * every element's local extents along the snapshot's direction of movement, in proportion to
	 * its speed. Example: a speed of 350 gives fScale 10, so for an element moving along its local
	 * X, min X drops by 5 and max X rises by 5.
	 */
	void SetState(BeingState cState, boolean bOnlyElementsState)
	{
		if (cState == null)
			return;
		// elements state
		SetMeshElementsState(cState.m_State);

		// pump
		if (bOnlyElementsState == false) {
			float fVel = cState.m_vLinearVel.Len();
			if (fVel > m_fPumpMaxVel)
				fVel = m_fPumpMaxVel;
			// compute scale (add extents and subtract)
			float fScale = m_fPumpScale*fVel/m_fPumpMaxVel;
			// debug
			if (m_bPumpLog)
					LogR(new StringBuffer("fVel=").append(fVel).append(" fScale=").append(fScale).append("\n").toString());
			if (fVel > 0.00001f) {
				for(int i = 0; i < GetElementsNumber(); i++) {
					GetElementExtentsLocal(l_vMin, l_vMax, i);
					// debug
					if (m_bPumpLog) {
						LogR(new StringBuffer("Elem ").append(GetElementName(i)).append("\n").toString());
						LogR(new StringBuffer("Get ").append(i).append(" l_vMin=").append(l_vMin).append(" l_vMax=").append(l_vMax).append("\n").toString());
					}
					// check size
					l_vSize.Set(l_vMax);
					l_vSize.Sub(l_vMin);
					// pump in direction of movement
					l_vVel.Set(cState.m_vLinearVel);
					if (m_bPumpLog)
						LogR(new StringBuffer("m_vLinearVel=").append(l_vVel).append("\n").toString());
					// The velocity is brought into each element's own frame so the growth follows
					// that element's axes; the absolute values below make the growth equal on both
					// sides.
					VectorWorldToLocal(i, l_vVel, l_vVel);
					l_vVel.Normalize();
					// debug
					if (m_bPumpLog)
						LogR(new StringBuffer("l_vVel=").append(l_vVel).append("\n").toString());
					l_vVel.Mul(fScale*0.5f);
					// no sign for scale
					l_vVel.fX = Math.abs(l_vVel.fX);
					l_vVel.fY = Math.abs(l_vVel.fY);
					l_vVel.fZ = Math.abs(l_vVel.fZ);
					// pump
					l_vMin.Sub(l_vVel);
					l_vMax.Add(l_vVel);
					// debug
					if (m_bPumpLog)
						LogR(new StringBuffer("Set ").append(i).append(" l_vMin=").append(l_vMin).append(" l_vMax=").append(l_vMax).append("\n").toString());
					SetElementExtentsLocal(l_vMin, l_vMax, i);
				}
			}
		}
	}

	final Vector l_vSSPos = new Vector();
	/**
	 * Picks one state instead of blending: a factor below 0.5 applies the earlier state, otherwise
	 * the later one, with the factor capped at 1.
	 */
	void SetState(BeingState cFromState, BeingState cToState, float fFactor)
	{
		if (cFromState == null || cToState == null)
			return;
		// pick the nearer state
		if (fFactor > 1.0f) fFactor = 1.0f;
		if (fFactor < 0.5f) {
			SetState(cFromState, false);
		} else {
			SetState(cToState, false);
		}
	}

	/**
	 * Captures mesh element state and the first body's linear velocity, which is zero when there
	 * is no body.
	 */
	void GetState(BeingState cState)
	{
		if (cState == null)
			return;
		// get animations
		GetMeshElementsState(cState.m_State);
		if (ODE_GetBodyNum() > 0) {
			int iBody = ODE_GetBody(0);
			ODE_BodyGetLinearVel(iBody, cState.m_vLinearVel);
		} else {
			cState.m_vLinearVel.Zero();
		}
	}

	BeingState m_cPushedState = null;
	boolean m_bStatePushed = false;
	/**
	 * Saves the current element state into a single reusable slot, so a second push overwrites the
	 * first. PopState restores it with elements only, so no extents are enlarged.
	 */
	public void PushState()
	{
		if (m_cPushedState == null)
			m_cPushedState = new BeingState(this);
		GetState(m_cPushedState);
		m_bStatePushed = true;
	}
	BeingState m_cLastHitState = null;
	/**
	 * When m_bShowLastHitState is set, the pose from before the restore is kept so OnRender can
	 * keep drawing it.
	 */
	public void PopState()
	{
		if (m_bStatePushed == false)
			return;
		// remember
		if (m_bShowLastHitState) {
			if (m_cLastHitState == null)
				m_cLastHitState = new BeingState(this);
			GetState(m_cLastHitState);
		}

		if (m_cPushedState != null)
			SetState(m_cPushedState, true);
		m_bStatePushed = false;
	}

	public void ZeroLastHitState()
	{
		m_cLastHitState = null;
	}

	// rendering
	boolean m_bShowLastHitState = false;
	/**
	 * Debug display: while enabled, every render applies the remembered last-hit pose again,
	 * including the extent growth.
	 */
	public void OnRender()
	{
		if (m_bShowLastHitState && m_cLastHitState != null) {
			SetState(m_cLastHitState, false);
		}
	}

	boolean m_bImmortal = false;
	/**
	 * Cancels any pending RestoreMortal before scheduling a new one. Calls do not stack: calling
	 * with 3 and then with 5 s ends immortality 5 s after the second call.
	 */
	void SetImmortal(float fTime)
	{
		m_bImmortal = true;
		DisableCallMethod("RestoreMortal");
		CallMethodIn("RestoreMortal", fTime);
	}
	void RestoreMortal()
	{
		m_bImmortal = false;
	}
	/**
	 * While immortal, returns Float.MAX_VALUE instead of the inherited threshold.
	 */
	public float GetDamageThreshold()
	{
		if (m_bImmortal)
			return Float.MAX_VALUE;
		return super.GetDamageThreshold();
	}


	boolean m_bForceNotOwner = false;
	/**
	 * Forcing not-owner makes every owner check in this class take the remote path, including
	 * controller creation, speech playback, interpolation and replication.
	 */
	public boolean GetNetIsOwner()
	{
		// test
		if (m_bForceNotOwner == true)
			return false;
		return super.GetNetIsOwner();
	}

	public boolean ShouldBeVisibleOnCompass()
	{
		return false;
	}

	public String GetObjectName()
	{
		return GetName();
	}


	EnumLocationColor m_eLocationColor = null;
	public EnumLocationColor GetLocationColor()
	{
		return m_eLocationColor;
	}

	// navigation for chars
	ObjectLocation m_cObjectLocation = null;

	public void SetObjectLocation(ObjectLocation cObjectLocation)
	{
		m_cObjectLocation = cObjectLocation;
	}


	public ObjectLocation GetObjectLocation()
	{
		return m_cObjectLocation;
	}

	final Vector l_vLinearVel = new Vector();
	final Vector l_vWantedLocalSpeed = new Vector();
	final Vector l_vLoadedPos = new Vector();

	// input recorder handling
	public void InputRecord()
	{
		// Writes a fixed sequence that InputPlay must read in the same order. It holds the riding
		// flag, then position, linear velocity and wanted local speed of the being, or of its
		// horse when riding, then this being's look and wanted look directions: 16 values in all.
		Being cSaved = this;

		boolean bIsRidding = false;
		if (this instanceof HumanBeing) {
			bIsRidding = ((HumanBeing)this).IsRidingHorse();
			if (bIsRidding)
				cSaved = ((HumanBeing)this).m_cHorse;
		}

		InputRecordSaveInt(bIsRidding? 1 : 0);

		// save
		cSaved.GetPosition(l_vLoadedPos);
		InputRecordSaveFloat(l_vLoadedPos.fX);
		InputRecordSaveFloat(l_vLoadedPos.fY);
		InputRecordSaveFloat(l_vLoadedPos.fZ);
		if (cSaved.ODE_GetBodyNum() > 0) {
			int iBody = cSaved.ODE_GetBody(0);
			cSaved.ODE_BodyGetLinearVel(iBody, l_vLinearVel);
		} else {
			l_vLinearVel.Zero();
		}
		InputRecordSaveFloat(l_vLinearVel.fX);
		InputRecordSaveFloat(l_vLinearVel.fY);
		InputRecordSaveFloat(l_vLinearVel.fZ);
		cSaved.ODEWalk_GetWantedLocalSpeed(l_vWantedLocalSpeed);
		InputRecordSaveFloat(l_vWantedLocalSpeed.fX);
		InputRecordSaveFloat(l_vWantedLocalSpeed.fY);
		InputRecordSaveFloat(l_vWantedLocalSpeed.fZ);
		InputRecordSaveFloat(m_vLookDir.fX);
		InputRecordSaveFloat(m_vLookDir.fY);
		InputRecordSaveFloat(m_vLookDir.fZ);
		InputRecordSaveFloat(m_vWantedLookDir.fX);
		InputRecordSaveFloat(m_vWantedLookDir.fY);
		InputRecordSaveFloat(m_vWantedLookDir.fZ);
	}

	/**
	 * Reads the same 16 values. Position, walk speed and velocity are applied only when the
	 * recorded position differs from the current one. The look directions go straight into the
	 * fields without the Update hooks, so m_vLookDirDev is not rebuilt here.
	 */
	public void InputPlay()
	{
		Being cLoaded = this;

		// A mismatch between the recorded riding flag and the current riding state is logged, and
		// playback continues on the being itself.
		boolean bOnHorse = InputRecordLoadInt() == 1;
		if (bOnHorse == true) {
			// switch to horse
			if (this instanceof HumanBeing) {
				boolean bIsRidding = ((HumanBeing)this).IsRidingHorse();
				if (bIsRidding == bOnHorse) {
					cLoaded = ((HumanBeing)this).m_cHorse;
				} else
					LogR(new StringBuffer("[Being.InputLoad] Being is not ridding but it should!\n").toString());
			} else
				LogR(new StringBuffer("[Being.InputLoad] Being is not HumanBeing and is ridding horse!?!?\n").toString());
		}

		Vector vPos = cLoaded.GetPositionVectorVolatile();
		l_vLoadedPos.fX = InputRecordLoadFloat();
		l_vLoadedPos.fY = InputRecordLoadFloat();
		l_vLoadedPos.fZ = InputRecordLoadFloat();
		l_vLinearVel.fX = InputRecordLoadFloat();
		l_vLinearVel.fY = InputRecordLoadFloat();
		l_vLinearVel.fZ = InputRecordLoadFloat();
		l_vWantedLocalSpeed.fX = InputRecordLoadFloat();
		l_vWantedLocalSpeed.fY = InputRecordLoadFloat();
		l_vWantedLocalSpeed.fZ = InputRecordLoadFloat();


		if (vPos.equals(l_vLoadedPos) == false) {
			// set pos and reset speed
			LogR(new StringBuffer("vPos=").append(vPos).append(" vLoadedPos=").append(l_vLoadedPos).append("\n").toString());
			cLoaded.SetPositionWorld(l_vLoadedPos);
			cLoaded.ODEWalk_SetWantedLocalSpeed(l_vWantedLocalSpeed);
			if (cLoaded.ODE_GetBodyNum() > 0) {
				int iBody = cLoaded.ODE_GetBody(0);
				if (iBody != 0) {
					cLoaded.ODE_BodySetLinearVel(iBody, l_vLinearVel);
				}
			}
		}

		m_vLookDir.fX = InputRecordLoadFloat();
		m_vLookDir.fY = InputRecordLoadFloat();
		m_vLookDir.fZ = InputRecordLoadFloat();
		m_vWantedLookDir.fX = InputRecordLoadFloat();
		m_vWantedLookDir.fY = InputRecordLoadFloat();
		m_vWantedLookDir.fZ = InputRecordLoadFloat();
	}


	// savegame support
	public void SGSaveChunk(FileChunk cFCParent)
	{
		// debug
		FileChunk.Log("[Being.SGSaveChunk]\n");
		// create chunk
		FileChunk cFC = NewChunk(1120, cFCParent);
		// super
		super.SGSaveChunk(cFC);
		// save my data
		cFC.SaveInt(m_nLifeState);
		// The field order written under chunk id 1120, after the inherited data, must match
		// SGLoadChunk exactly. The controller is stored as its class name and input flag so it can
		// be rebuilt on load, and IsBeingCreated records the module registration.
		cFC.SaveFloat(m_fMass);
		cFC.SaveVector(m_vWantedLookDir);
		cFC.SaveVector(m_vUpDir);
		cFC.SaveVector(m_vLookDir);
		cFC.SaveVector(m_vLookFromPoint);
		cFC.SaveBool(m_bLifeCheat);
		cFC.SaveInt(m_nDeathCount);
		cFC.SaveVector(m_vLastAssassinPos);
		m_vLookDirDevVal.SGSave(cFC);
		cFC.SaveVector(m_vLookDirDev);
		cFC.SaveBool(m_bIsFrozen);
		cFC.SaveBool(m_bWasPhysicsFreezedBeforeFreeze);
		cFC.SaveBool(m_bSynchroBeingWithLookDir);
		cFC.SaveBool(m_bImmortal);
		cFC.SaveBool(IsBeingCreated());
		// save controller
		cFC.SaveString(m_BeingController != null ? m_BeingController.getClass().getName() : null);
		cFC.SaveBool(m_BeingController != null ? m_BeingController.CanExecuteInput() : false);
		// destroy chunk
		cFC.delete();
	}

	private String m_sSGControllerClassName = null;
	private boolean m_bSGControllerCanExecuteInput = false;
	private boolean m_bSGBeingCreated = false;
	/**
	 * Reads the fields in save order only when the chunk id is 1120; otherwise nothing is loaded.
	 * Controller and registration values are parked in private fields, and SGUpdate applies them
	 * once objects are rebuilt.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		// debug
		FileChunk.Log("[Being.SGLoadChunk]\n");
		// load tag for being
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// check chunk
		if (cFC.GetID() == 1120)
		{
			// super
			super.SGLoadChunk(cFC);
			// load my data
			m_nLifeState = (byte)cFC.LoadInt();
			m_fMass = cFC.LoadFloat();
			cFC.LoadVector(m_vWantedLookDir);
			cFC.LoadVector(m_vUpDir);
			cFC.LoadVector(m_vLookDir);
			cFC.LoadVector(m_vLookFromPoint);
			m_bLifeCheat = cFC.LoadBool();
			m_nDeathCount = cFC.LoadInt();
			m_vLastAssassinPos = cFC.LoadVector();
			m_vLookDirDevVal.SGLoad(cFC);
			cFC.LoadVector(m_vLookDirDev);
			m_bIsFrozen = cFC.LoadBool();
			m_bWasPhysicsFreezedBeforeFreeze = cFC.LoadBool();
			m_bSynchroBeingWithLookDir = cFC.LoadBool();
			m_bImmortal = cFC.LoadBool();
			// get that state
			m_bSGBeingCreated = cFC.LoadBool();
			// controller
			m_sSGControllerClassName = cFC.LoadString();
			m_bSGControllerCanExecuteInput = cFC.LoadBool();
		}
		// delete chunk
		cFC.delete();
	}

	/**
	 * Re-registers or unregisters with the module as saved, and replaces the controller with a
	 * fresh one of the saved class: none when the name is null, and none on non-owners. Input is
	 * set to the saved flag. Then the loaded temporaries and the speech and whistle state are
	 * cleared before the inherited update.
	 */
	public void SGUpdate()
	{
		// debug
		FileChunk.Log("[Being.SGUpdate]\n");
		// do not get all old var state
		ClearInputState(false);
		// fix creation
		if (m_bSGBeingCreated)
			BeingCreated();
		else
			BeingDestroyed();
		// destroy unnecessary stuff
		DeactivateController(false);
		DestroyController();
		// create controller
		if (m_sSGControllerClassName != null)
			CreateController(m_sSGControllerClassName);
		// refresh controller
		if (m_bSGControllerCanExecuteInput)
			ActivateController();
		else
			DeactivateController(false);
		// clear loaded temporaries
		m_sSGControllerClassName = null;
		m_bSGControllerCanExecuteInput = false;
		m_bSGBeingCreated = false;
		// stop be speech
		m_iBeingSpeechWaveID = 0;
		// stop whistle
		m_fLastWhistleSoundTime = 0f;
		// super
		super.SGUpdate();
	}
}
