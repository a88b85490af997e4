/**
 * Turret actor that wraps a separately created cannon controller and gives it a single seat, so
 * that a player or an AI can take it over. The constructor sets editable defaults, and OnCreate
 * loads the mesh, builds and configures the controller in InitCannon, registers the one seat and
 * prepares a hidden wreck. A pawn getting in, through InvokeAction, StartExecution or ActorGetIn,
 * ends in PawnGotIn, which hands the controller to manual play or to autonomous hunting, and
 * PawnGotOut releases it again. FireStarted and FireStopped set an acceleration that
 * UpdateRotationBarrel integrates to spin the barrel element. Die ejects or kills the occupant,
 * kills the controller and swaps in the wreck, and SGSaveChunk and SGLoadChunk must read and write
 * the fields in the same order under chunk ID 1138.
 */
public class StationaryCannon extends LawmanActor implements ICannonMesh,
		ISeatVehicle, iact_EnableDisable, IGetInOutVehicle {

	static boolean sm_bDisableInNetGame = true;

	/**
	 * Created in InitCannon. StartControllingCannonByPlayer, StopControllingByAI, Enable, Disable,
	 * IsEnabled and SGUpdate use it without a null check, so they need OnCreate to have run first.
	 */
	protected ICannonController m_cCannon = null;

	public StationaryCannon() {
		super();
		// Resolve the default controller class once and cache it
		Class c = cannonControllerClassRef;
		if (c == null) {
			try {
				// Only the first constructed instance pays for the reflective lookup; later
				// instances reuse the static reference.
				c = Class.forName("CannonController");
			} catch (ClassNotFoundException e) {
				// The checked exception is rethrown as an Error, so the constructor does not have
				// to declare it.
				throw new NoClassDefFoundError(e.getMessage());
			}
			cannonControllerClassRef = c;
		}
		// Only the class name is kept, and InitCannon instantiates it through CreateObject, so the
		// name can be replaced before OnCreate to use another controller.
		m_sCannonControllerClass = c.getName();
		m_Controller = null;
		nRoundShots = 0;
		// The fire, range, damage and angle values are pushed to the controller only once, in
		// InitCannon. Later edits must go through SetFireParams or the controller setters.
		fRateOfFire = 450F;
		fLongDelay = 0.0F;
		fFireRange = 12000F;
		fFireDamage = 210F;
		fMaxHAngle = 45F;
		fMinVAngle = -30F;
		fMaxVAngle = 30F;
		m_fShootVisibleDelay = 0.0F;
		m_bIsCameraCannon = true;
		m_bIsBeingControlled = false;
		m_Owner = null;
		m_sSeatElement = "DGunnerPos";
		m_vStartPosition = null;
		m_vStartDir = null;
		m_fCameraOverGunHeight = 27F;
		m_fCameraOverGunBack = 55F;
		m_fCameraOverGunRight = 25F;
		m_fAimFOV = 60F;
		m_fOldFOV = 82F;
		m_sRevolvingBarrel = "drotbarrel";
		m_iRevolvingBarrel = -1;
		m_cMeshName = "gatling.msh";
		// Barrel spin limits used by UpdateRotationBarrel. At 1550 per time unit, spinning up from
		// rest to 1080 takes about 0.7 time units.
		_MAX_ANGLE_SPEED = 1080F;
		_ANGLE_ACCEL = 1550F;
		m_fCurrAngle = 0.0F;
		m_fCurrAngleAccel = 0.0F;
		m_fCurrAngleSpeed = 0.0F;
		m_fLastUpdateTime = 0.0F;
		m_bFiring = false;
		m_iMode = 0;
		sBlowFX = "FXBlowWalker";
		// This value is temporary: OnCreate overwrites it with 1E+005.
		fDamageThreshold = 100F;
		fHealth = 500F;
		bIsAITarget = true;
		m_bDisabled = false;
		m_sWreckMeshName = "gatling.msh";
		m_Wreck = null;
		m_bWreckVisible = false;
		m_SeatInfo = null;
		_CORRECTION = 150F;
		_GET_OUT_TOLERANCE = 0.2F;
		m_fDownTestVectorLen = -300F;
		m_CannonSoundName = "Data/Sounds/Weapon/JeepCannonSpin";
		m_iSoundLoopId = 0;
		m_fMinCannonFreq = 0.7F;
		m_fMaxCannonFreq = 1.6F;
	}

	public ICannonController GetCannon() {
		return m_cCannon;
	}

	public String m_sCannonControllerClass;
	StationaryCannonController m_Controller;

	/**
	 * Each editable field is paired with a static string named after it with an Info suffix.
	 */
	static String nRoundShotsInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public int nRoundShots;
	static String fRateOfFireInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fRateOfFire;
	static String fLongDelayInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fLongDelay;
	static String fFireRangeInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fFireRange;
	static String fFireDamageInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fFireDamage;
	static String fMaxHAngleInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fMaxHAngle;
	static String fMinVAngleInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fMinVAngle;
	static String fMaxVAngleInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float fMaxVAngle;
	static String m_fShootVisibleDelayInfo = "f:EDIT;e:EDIT;c:StationaryCannon;";
	public float m_fShootVisibleDelay;
	static String m_bIsCameraCannonInfo = "f:EDIT;e:CHECKBOX;c:StationaryCannon;";
	/**
	 * Forced to false in OnPostCreate when no m_Controller is set. While it is true, IsActive
	 * always returns false.
	 */
	boolean m_bIsCameraCannon;

	/**
	 * Set together with m_Owner by both start-control methods and cleared together by both stop
	 * methods. While it is true, any second request for control is refused.
	 */
	public boolean m_bIsBeingControlled;
	public Pawn m_Owner;
	public String m_sSeatElement;
	Vector m_vStartPosition;
	Vector m_vStartDir;
	float m_fCameraOverGunHeight;
	float m_fCameraOverGunBack;
	float m_fCameraOverGunRight;
	float m_fAimFOV;
	float m_fOldFOV;
	String m_sRevolvingBarrel;
	/**
	 * Stays -1 when the mesh has no element with the barrel name, and then UpdateRotationBarrel
	 * does not rotate anything.
	 */
	int m_iRevolvingBarrel;
	String m_cMeshName;
	float _MAX_ANGLE_SPEED;
	float _ANGLE_ACCEL;
	/**
	 * Spin state, integrated over game time, and saved and restored in the save chunk.
	 */
	float m_fCurrAngle;
	float m_fCurrAngleAccel;
	float m_fCurrAngleSpeed;
	float m_fLastUpdateTime;
	boolean m_bFiring;
	byte m_iMode;
	String sBlowFX;
	boolean m_bDisabled;
	String m_sWreckMeshName;
	MeshObject m_Wreck;
	boolean m_bWreckVisible;

	void OnCreate() {
		LoadMesh(m_cMeshName);
		// The mesh is loaded before the base creation runs, and the barrel element lookup further
		// down depends on that mesh.
		super.OnCreate();
		bSG = true;
		// The controller must exist before any seat or control path can reach m_cCannon.
		InitCannon();
		DeleteAllSeatsInfos();
		// Replaces any earlier seat with one seat at the named element, offset 150 units on X,
		// with a begin radius of 300.
		SeatInfo seatInfo = new SeatInfo(this, m_sSeatElement, 0,
				EGetInOutAnimType._UNKNOWN, Vector.GiveTemp(150F, 0.0F, 0.0F),
				false);
		seatInfo.m_fBeginPosRadius = 300F;
		AddSeatInfo(seatInfo);
		SetTraceCollType(5);
		SetCollType(1);
		SetFlag(264);
		SetFlag(32);
		ClearFlag(8192);
		SetFlag(0x40000000);
		ClearFlag(4);
		ClearFlag(2);
		// Element IDs are runtime values that are not saved, which is why ReInit repeats this
		// lookup after a load.
		m_iRevolvingBarrel = GetElementID(m_sRevolvingBarrel);
		if (m_iRevolvingBarrel != -1)
			SetAnimMorphTime(m_sRevolvingBarrel, 0.0F);
		bExtendedExecutionMode = true;
		// The wreck is built hidden now, so Die only has to make it visible.
		CreateWreck();
		SetUnImportanceFactor(0.0F);
		// Overrides the 100 set in the constructor.
		fDamageThreshold = 1E+005F;
	}

	public void OnPostCreate() {
		if (m_Controller == null)
			m_bIsCameraCannon = false;
	}

	/**
	 * Returns the same point for every nPoint: the actor position raised 100 units.
	 */
	public boolean GetPointToLookAt(int nPoint, Vector vResult) {
		if (vResult == null) {
			return false;
		} else {
			GetPosition(vResult);
			vResult.fY += 100F;
			return true;
		}
	}

	public static float _DEFAULT_BASE_ACCURACY = 2.0F;
	/**
	 * Copied from the default once, at class initialisation. Only the default value is passed to
	 * the controller in InitCannon.
	 */
	public static float _HARD_BASE_ACCURACY = _DEFAULT_BASE_ACCURACY;
	public static float _NORMAL_BASE_ACCURACY = 3.5F;
	public static float _EASY_BASE_ACCURACY = 5F;

	void InitCannon() {
		// The cast fails if the named class does not implement ICannonController. The
		// target-finding angle is set to the same value as the horizontal limit.
		m_cCannon = (ICannonController) CreateObject(m_sCannonControllerClass);
		m_cCannon.InitController(this);
		m_cCannon.SetHorizAngSpeed(180F);
		m_cCannon.SetVertAngSpeed(180F);
		m_cCannon.SetFireParams(nRoundShots, fRateOfFire, fLongDelay,
				fFireRange, fFireDamage);
		m_cCannon.SetAccuracy(_DEFAULT_BASE_ACCURACY, 0.0F);
		m_cCannon.SetTargetFindingAngle(fMaxHAngle);
		m_cCannon.SetMaxHorizAngle(fMaxHAngle);
		m_cCannon.SetMinVertAngle(fMinVAngle);
		m_cCannon.SetMaxVertAngle(fMaxVAngle);
		m_cCannon.SetInitialFireDelay(m_fShootVisibleDelay);
	}

	public void SetMagicAmmoMode(boolean bEnable) {
		if (m_cCannon != null)
			m_cCannon.SetMagicAmmoMode(bEnable);
	}

	/**
	 * Refuses control if anyone, player or AI, already holds it. The same three camera offsets are
	 * passed for both camera offset sets, along with the normal FOV and the aiming FOV.
	 */
	boolean StartControllingCannonByPlayer(Pawn newOwner) {
		if (m_bIsBeingControlled) {
			return false;
		} else {
			m_bIsBeingControlled = true;
			m_Owner = newOwner;
			m_cCannon.StartManualControl(newOwner, m_fCameraOverGunHeight,
					m_fCameraOverGunBack, m_fCameraOverGunRight,
					m_fCameraOverGunHeight, m_fCameraOverGunBack,
					m_fCameraOverGunRight, m_fOldFOV, m_fAimFOV, false);
			return true;
		}
	}

	/**
	 * Offers action 27, which InvokeAction maps to getting in, as long as the cannon is not
	 * disabled.
	 */
	int GetActionToExecute(Actor cExecutor) {
		if (!m_bDisabled)
			return 27;
		else
			return super.GetActionToExecute(cExecutor);
	}

	/**
	 * In test-only mode it returns true for 27 and 28 without acting. The real get-in and get-out
	 * calls break out of the switch and also return true.
	 */
	boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
		switch (nAction) {
		case 27:
			if (bTestOnly) {
				return true;
			} else {
				InvokeGetIn(cExecutor);
				break;
			}

		case 28:
			if (bTestOnly) {
				return true;
			} else {
				InvokeGetOut(cExecutor);
				break;
			}

		default:
			return super.InvokeAction(cExecutor, nAction, bTestOnly);
		}
		return true;
	}

	void InvokeGetIn(Actor cExecutor) {
		if (m_bDisabled)
			return;
		if (cExecutor instanceof Pawn) {
			Pawn cPawn = (Pawn) cExecutor;
			// PrepareToGetIn is expected to reserve the seat. If the reserver afterwards is not
			// this pawn, the error is logged and the pawn does not get in. This needs m_SeatInfo
			// to be non-null.
			cPawn.PrepareToGetIn(m_SeatInfo);
			if (m_SeatInfo.GetReserver() == cPawn)
				cPawn.GetIn(m_SeatInfo);
			else
				CrashLogError("[StationaryCannon.Execute] Seat not reserved for executor!");
		}
	}

	void InvokeGetOut(Actor cExecutor) {
		if (m_bDisabled)
			return;
		if (cExecutor instanceof Pawn) {
			Pawn cPawn = (Pawn) cExecutor;
			cPawn.GetOut();
		}
	}

	/**
	 * Static scratch vectors, shared by every instance and overwritten on each StartExecution
	 * call.
	 */
	private static final Vector sm_vrLocalStartPos = new Vector();
	private static final Vector sm_vrLocalStartDir = new Vector();
	private static final Vector sm_vrLocalEndPos = new Vector();
	private static final Vector sm_vrLocalEndDir = new Vector();

	/**
	 * For a pawn whose seat is free and reserved by it, this builds two steps: move to the seat's
	 * start pose, then to the seat pose. For the current occupant, it builds a single step back to
	 * the start pose. If neither case applies, whatever aExecutionSteps already holds is used.
	 * Non-pawn executors in extended mode get nothing.
	 */
	public void StartExecution(Actor executor) {
		if (m_bDisabled)
			return;
		if (!bExtendedExecutionMode) {
			Execute(executor);
			return;
		}
		Pawn pawn = null;
		if (executor instanceof Pawn) {
			pawn = (Pawn) executor;
			if (pawn.GetSeat().GetOccupant() == null) {
				if (pawn.GetSeat().GetReserver() == executor) {
					pawn.GetSeat().GetStartLocalPos(sm_vrLocalStartPos);
					pawn.GetSeat().GetStartLocalDir(sm_vrLocalStartDir);
					pawn.GetSeat().GetSeatLocalPos(sm_vrLocalEndPos);
					pawn.GetSeat().GetSeatLocalDir(sm_vrLocalEndDir);
					aExecutionSteps = (new ExecutionInfo[] {
							new ExecutionInfo(3, 1, sm_vrLocalStartPos,
									sm_vrLocalStartDir),
							new ExecutionInfo(7, 0, sm_vrLocalEndPos,
									sm_vrLocalEndDir) });
					InitExecutionActions();
				}
			} else if (pawn.GetSeat().GetOccupant() == executor) {
				pawn.GetSeat().GetStartLocalPos(sm_vrLocalStartPos);
				pawn.GetSeat().GetStartLocalDir(sm_vrLocalStartDir);
				aExecutionSteps = (new ExecutionInfo[] { new ExecutionInfo(8,
						0, sm_vrLocalStartPos, sm_vrLocalStartDir) });
				InitExecutionActions();
			}
			ExecutionInfo currentExecutionInfo = null;
			if (aExecutionSteps != null && aExecutionSteps.length > 0)
				currentExecutionInfo = GetFirstValidExecutionInfo(aExecutionSteps[0]);
			// Called even when no step is found, in which case it receives null.
			executor.TriggerObjectNotification(this, currentExecutionInfo);
			return;
		}
	}

	String GetTip() {
		if (m_bDisabled)
			return "&Stationary_cannon_Cannot_Use&";
		else
			return "&Stationary_cannon_Use&";
	}

	int GetIconUse() {
		if (m_bDisabled)
			return EIconUse._NONE;
		else
			return EIconUse._DEFAULT;
	}

	/**
	 * Returns early without an owner. Otherwise it undoes the input registration made in
	 * PawnGotIn.
	 */
	void StopControllingCannonByPlayer() {
		if (m_Owner == null)
			return;
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		m_cCannon.StopManualControl();
		m_bIsBeingControlled = false;
		m_Owner = null;
	}

	private static final Vector sm_vrNormal = new Vector();
	private static final Vector sm_vrCollPoint = new Vector();
	SeatInfo m_SeatInfo;

	public void Die() {
		if (m_Controller != null) {
			m_Controller.StopControllingByPlayer();
			m_Controller.CannonDestroyed();
		} else {
			// Builds the hit normal from the forward vector tilted down and then flipped. For
			// example, forward (0,0,1) becomes (0,-0.2,1) and then (0,0.2,-1), which points
			// backward and up. The hit point is 100 units above the actor.
			GetForwardVector(sm_vrNormal);
			sm_vrNormal.fY -= 0.2F;
			sm_vrNormal.Negate();
			GetPosition(sm_vrCollPoint);
			sm_vrCollPoint.fY += 100F;
			if (m_Owner == null) {
				// With no owner, only a dead NewAI occupant is told that the vehicle was
				// destroyed.
				if (m_SeatInfo.GetOccupant() != null
						&& m_SeatInfo.GetOccupant().bDead
						&& (m_SeatInfo.GetOccupant() instanceof NewAI))
					((NewAI) m_SeatInfo.GetOccupant()).GetController()
							.VehicleDestroyed(sm_vrCollPoint, sm_vrNormal);
				if (m_bIsBeingControlled)
					StopControllingByAI();
			} else {
				// Deals damage equal to the owner's full health. m_Owner is checked again
				// afterwards, so GetOut is skipped if it became null during the damage call.
				m_Owner.TakeDamage(m_Owner.fHealth, 1.0F, m_Owner,
						sm_vrCollPoint, sm_vrNormal, -1, 3);
				if (m_Owner != null)
					m_Owner.GetOut();
			}
		}
		super.Die();
		PlaySound3D("Data/Sounds/Weapon/GrenadeExplosion");
		DeactivateOnModuleAlways();
		EnableRendering(false);
		if (m_cCannon != null)
			m_cCannon.Die();
		DetachCannonSound();
		// The method name string must match DetachFXes below. The effects stay attached for 10
		// time units before they are removed.
		CallMethodIn("DetachFXes", 10F);
		ShowWreck();
	}

	public void DetachFXes() {
		DeleteAttachedFXes();
	}

	/**
	 * Uses the same guard as player control, but here the controller hunts on its own on behalf of
	 * the AI.
	 */
	public boolean StartControllingByAI(Pawn ai) {
		if (m_bIsBeingControlled) {
			return false;
		} else {
			m_bIsBeingControlled = true;
			m_Owner = ai;
			m_cCannon.StartAutonomicHuntingByUser(ai);
			return true;
		}
	}

	/**
	 * Unlike the player version, this runs even when nobody holds control.
	 */
	public void StopControllingByAI() {
		m_cCannon.StopAutonomicHunting();
		m_bIsBeingControlled = false;
		m_Owner = null;
	}

	/**
	 * Switches the controller's auto mode only. m_bDisabled is not affected.
	 */
	public void Enable() {
		m_cCannon.ActivateInAutoMode(true);
	}

	public void Disable() {
		m_cCannon.ActivateInAutoMode(false);
	}

	public boolean IsEnabled() {
		return m_cCannon.IsActiveInAutoMode();
	}

	public boolean IsActive(Actor cActivator) {
		if (m_bIsCameraCannon)
			return false;
		if (m_SeatInfo.GetOccupant() != null)
			return false;
		else
			return !m_bIsBeingControlled;
	}

	/**
	 * Tells a LawmanActor attacker about the hit before the damage is applied.
	 */
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio,
			GameObject Assassin, Vector vHitLocation, Vector vDir,
			int iMeshElementID, int nDamageType) {
		if (Assassin instanceof LawmanActor)
			((LawmanActor) Assassin).NotifyHit(this, nDamageType);
		Damage(fDamage, nDamageType);
	}

	void TakeDamage(float fDamage) {
		// Damage type 2, with no attacker, location or direction.
		OnTakeDamage(fDamage, 1.0F, null, null, null, -1, 2);
	}

	/**
	 * Only one seat is stored: a non-null seat replaces the current one, and null is ignored.
	 */
	public void AddSeatInfo(SeatInfo info) {
		if (info != null)
			m_SeatInfo = info;
	}

	public void DeleteAllSeatsInfos() {
		m_SeatInfo = null;
	}

	public SeatInfo GetFirstFreeSeat(int nPassengerRole) {
		// A seat counts as free only if it is neither occupied nor reserved.
		if (!m_SeatInfo.IsOccupied() && m_SeatInfo.GetReserver() == null)
			return m_SeatInfo;
		else
			return null;
	}

	int GetFreeSeatsNum() {
		if (m_SeatInfo.IsOccupied() || m_SeatInfo.GetReserver() != null)
			return 0;
		else
			return 1;
	}

	public SeatInfo[] GetFreeSeats() {
		// Unlike GetFirstFreeSeat, this checks occupancy only, so a seat that is reserved but
		// empty is still returned.
		if (m_SeatInfo == null || m_SeatInfo.IsOccupied())
			return null;
		SeatInfo tab[] = { m_SeatInfo };
		return tab;
	}

	public SeatInfo[] GetSeats() {
		if (m_SeatInfo == null) {
			return null;
		} else {
			SeatInfo tab[] = { m_SeatInfo };
			return tab;
		}
	}

	/**
	 * This and the occupant queries below ignore the role argument and dereference m_SeatInfo
	 * without a null check.
	 */
	public Pawn GetFirstOccupant(int nPassengerRole) {
		return m_SeatInfo.GetOccupant();
	}

	int GetOccupantsNum(int nPassengerRole) {
		if (!m_SeatInfo.IsOccupied())
			return 0;
		else
			return 1;
	}

	int GetAllOccupantsNum() {
		if (!m_SeatInfo.IsOccupied())
			return 0;
		else
			return 1;
	}

	public Pawn[] GetOccupants(int nPassengerRole) {
		if (m_SeatInfo.IsOccupied()) {
			Pawn tab[] = { m_SeatInfo.GetOccupant() };
			return tab;
		} else {
			return null;
		}
	}

	public Pawn[] GetAllOccupants() {
		if (m_SeatInfo.IsOccupied()) {
			Pawn tab[] = { m_SeatInfo.GetOccupant() };
			return tab;
		} else {
			return null;
		}
	}

	public SeatInfo GetSeatOccupiedBy(Pawn actor) {
		if (m_SeatInfo.GetOccupant() == actor)
			return m_SeatInfo;
		else
			return null;
	}

	public SeatInfo GetSeatReservedBy(Pawn actor) {
		if (m_SeatInfo.GetReserver() == actor)
			return m_SeatInfo;
		else
			return null;
	}

	private static final Vector sm_vrExtents[] = { new Vector(), new Vector(),
			new Vector(), new Vector() };
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrMove = new Vector();
	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrGCPPos = new Vector();
	/**
	 * Distance used to push the probe points outside the mesh, the fraction of a requested move
	 * that may be lost to collisions, and the length of the downward ground probe (negative, so it
	 * points down).
	 */
	float _CORRECTION;
	float _GET_OUT_TOLERANCE;
	float m_fDownTestVectorLen;

	public boolean GetCheckedPosToGetOut(SeatInfo info, Vector vResult) {
		if (vResult == null) {
			return false;
		} else {
			if (info.GetOccupant() == null)
				return info.GetStartPos(vResult);
			// Flag 32 is cleared for the duration of the tests, and the saved flags are restored
			// on every return path.
			int iFlags = GetFlags();
			ClearFlag(32);
			info.GetStartPos(sm_vrGCPPos);
			// The seat's start position is tried first.
			if (CanGetOutToPos(info, sm_vrGCPPos, vResult)) {
				SetFlags(iFlags);
				return true;
			}
			// Turns local extents into four probes at mid depth or mid width, 150 units past each
			// side. For example, with X from -50 to 50 and Z from -100 to 100, the probes are
			// (-200,0), (200,0), (0,-250) and (0,250) in X and Z.
			GetMeshExtentsLocal(sm_vrExtents[0], sm_vrExtents[1]);
			sm_vrExtents[2].Set(sm_vrExtents[0]);
			sm_vrExtents[2].fZ = (sm_vrExtents[1].fZ + sm_vrExtents[0].fZ) / 2.0F;
			sm_vrExtents[2].fX -= _CORRECTION;
			sm_vrExtents[3].Set(sm_vrExtents[1]);
			sm_vrExtents[3].fZ = sm_vrExtents[2].fZ;
			sm_vrExtents[3].fX += _CORRECTION;
			sm_vrExtents[0].fX = (sm_vrExtents[3].fX + sm_vrExtents[2].fX) / 2.0F;
			sm_vrExtents[0].fZ -= _CORRECTION;
			sm_vrExtents[1].fX = sm_vrExtents[0].fX;
			sm_vrExtents[1].fZ += _CORRECTION;
			for (int i = 0; i < sm_vrExtents.length; i++) {
				PointLocalToWorld(sm_vrExtents[i]);
				info.GetSeatPos(sm_vrGCPPos);
				// Every probe is moved to the seat's world height.
				sm_vrExtents[i].fY = sm_vrGCPPos.fY;
			}

			for (int i = 0; i < sm_vrExtents.length; i++)
				if (CanGetOutToPos(info, sm_vrExtents[i], vResult)) {
					SetFlags(iFlags);
					return true;
				}

			SetFlags(iFlags);
			GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
			GetPosition(vResult);
			// If every probe fails, the result is placed on the actor position, raised by the mesh
			// height plus 10. The method returns true whenever vResult is non-null.
			vResult.fY += Math.abs(sm_vrMax.fY - sm_vrMin.fY) + 10F;
			return true;
		}
	}

	private static final Vector sm_vrOldOccupantPos = new Vector();
	private static final Vector sm_vrSeatPos = new Vector();

	boolean CanGetOutToPos(SeatInfo info, Vector vPos, Vector vResult) {
		if (vResult == null)
			return false;
		// Positions where the terrain type is 0 are rejected straight away.
		if (GetTerrainType(vPos.fX, vPos.fZ) == 0)
			return false;
		sm_vrMove.Set(vPos);
		info.GetSeatPos(sm_vrSeatPos);
		sm_vrMove.Sub(sm_vrSeatPos);
		// The requested move is the horizontal offset from the seat to the target, with the height
		// dropped.
		sm_vrMove.fY = 0.0F;
		float fMoveLen = sm_vrMove.Len();
		info.GetOccupant().GetPosition(sm_vrOldOccupantPos);
		info.GetSeatPos(sm_vrSeatPos);
		// The occupant is moved to the seat temporarily so the sweep starts there. Every exit puts
		// it back at its saved position.
		info.GetOccupant().SetPositionWorld(sm_vrSeatPos);
		info.GetOccupant().MoveByEllipsoidPure(sm_vrMove);
		// The sweep's move vector is compared with what was requested. With a tolerance of 0.2, a
		// requested length of 200 must keep at least 160, or the exit counts as blocked.
		if (sm_vrMove.Len() < fMoveLen * (1.0F - _GET_OUT_TOLERANCE)) {
			info.GetOccupant().SetPositionWorld(sm_vrOldOccupantPos);
			return false;
		}
		info.GetSeatPos(sm_vrStart);
		sm_vrStart.Add(sm_vrMove);
		sm_vrMove.Set(0.0F, m_fDownTestVectorLen, 0.0F);
		info.GetOccupant().SetPositionWorld(sm_vrStart);
		// A downward sweep from the reached point. If it returns true, the position is rejected.
		if (info.GetOccupant().MoveByEllipsoidPure(sm_vrMove)) {
			info.GetOccupant().SetPositionWorld(sm_vrOldOccupantPos);
			return false;
		}
		info.GetOccupant().SetPositionWorld(sm_vrOldOccupantPos);
		sm_vrStart.Add(sm_vrMove);
		// The result is the reached point plus the downward move vector left after the sweep.
		return vResult.SetIfNotNull(sm_vrStart);
	}

	public void TurnOffPassengersCollisions() {
		if (m_SeatInfo == null)
			return;
		// Flag 1 on the occupant is cleared here and set again in TurnOnPassengersCollisions.
		if (m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().ClearFlag(1);
	}

	public void TurnOnPassengersCollisions() {
		if (m_SeatInfo == null)
			return;
		if (m_SeatInfo.IsOccupied())
			m_SeatInfo.GetOccupant().SetFlag(1);
	}

	boolean Collision(Vector vStart, Vector vEnd, MeshObject objExclude,
			Vector vResult) {
		if (vResult == null) {
			return false;
		} else {
			// The same result vector, starting at vEnd, is passed through the object, terrain and
			// tree traces in that order.
			vResult.Set(vEnd);
			TraceObjectsExclude(vStart, vResult, objExclude);
			TraceTerrain(vStart, vResult);
			TraceTrees(vStart, vResult);
			return true;
		}
	}

	public boolean CanGetOut(SeatInfo info) {
		return true;
	}

	public void PawnGotIn(SeatInfo cSeatInfo, Pawn pawn) {
		if (pawn instanceof PlayerBeing) {
			// If control is refused, the method returns before registering input and before
			// changing the side.
			if (!StartControllingCannonByPlayer(pawn))
				return;
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
		} else if (pawn instanceof NewAI)
			StartControllingByAI(pawn);
		// The cannon takes the pawn's conflict side only if this pawn actually became the owner,
		// since AI control can also be refused.
		if (m_Owner == pawn)
			ChangeConflictSide(pawn.GetConflictSide());
	}

	public void PawnGotOut(SeatInfo cSeatInfo, Pawn pawn) {
		if (pawn instanceof PlayerBeing)
			StopControllingCannonByPlayer();
		else if (pawn instanceof NewAI)
			StopControllingByAI();
		// The side is reset to neutral on every exit, whichever path was taken.
		ChangeConflictSide(EnumConflictSide._NEUTRAL);
	}

	public void FireStarted(byte iMode) {
		m_iMode = iMode;
		m_bFiring = true;
		// The timestamp is reset so the first integration step measures time from the moment
		// firing started.
		m_fCurrAngleAccel = _ANGLE_ACCEL;
		m_fLastUpdateTime = GetTime();
	}

	public void FireStopped() {
		m_bFiring = false;
		// Only the sign of the acceleration changes, so the barrel slows down gradually instead of
		// stopping at once.
		m_fCurrAngleAccel = -_ANGLE_ACCEL;
	}

	public void UpdateRotationBarrel() {
		// The sound is fed the speed from before this update.
		UpdateCannonSounds(m_fCurrAngleSpeed);
		if (m_fCurrAngleAccel != 0.0F && m_iRevolvingBarrel != -1) {
			float fT = GetTime();
			// Integrates speed from the elapsed time. For example, with 0.1 elapsed and
			// acceleration 1550, speed rises by 155. When speed reaches 0 the spin stops and the
			// acceleration is zeroed, which ends further updates.
			m_fCurrAngleSpeed += (fT - m_fLastUpdateTime) * m_fCurrAngleAccel;
			if (m_fCurrAngleSpeed <= 0.0F) {
				m_fCurrAngleAccel = 0.0F;
				m_fCurrAngleSpeed = 0.0F;
			}
			// Speed is clamped at the maximum. The acceleration stays non-zero, so the barrel
			// keeps turning at full speed.
			if (m_fCurrAngleSpeed > _MAX_ANGLE_SPEED) {
				if (!m_bFiring) {
					m_bFiring = true;
					m_fCurrAngleAccel = _ANGLE_ACCEL;
				}
				m_fCurrAngleSpeed = _MAX_ANGLE_SPEED;
			}
			m_fCurrAngle += (fT - m_fLastUpdateTime) * m_fCurrAngleSpeed;
			RotateElementWithAnim(m_iRevolvingBarrel, Vector.Forward,
					m_fCurrAngle);
			// The timestamp advances only while the acceleration is non-zero.
			m_fLastUpdateTime = fT;
		}
	}

	void AttachCannonSound() {
	}

	void DetachCannonSound() {
		// A sound ID of 0 means that no loop is attached.
		if (m_iSoundLoopId != 0) {
			DetachSound(m_iSoundLoopId);
			m_iSoundLoopId = 0;
		}
	}

	void UpdateCannonSounds(float fSpeed) {
	}

	public void OnFrame() {
	}

	public void ReInit() {
		m_iRevolvingBarrel = GetElementID(m_sRevolvingBarrel);
	}

	/**
	 * Does nothing if a wreck already exists or no wreck mesh is named. The new wreck starts with
	 * rendering off and flag 1 cleared until ShowWreck.
	 */
	void CreateWreck() {
		if (m_Wreck != null)
			return;
		if (m_sWreckMeshName == null)
			return;
		m_Wreck = (MeshObject) CreateObject("MeshObject");
		m_Wreck.LoadMesh(m_sWreckMeshName);
		m_Wreck.SetFlag(14);
		m_Wreck.ClearFlag(32);
		m_Wreck.ClearFlag(1);
		m_Wreck.SetCollType(1);
		m_Wreck.SetTraceCollType(5);
		m_Wreck.SetFlag(256);
		m_Wreck.EnableRendering(false);
	}

	void ShowWreck() {
		if (m_Wreck == null)
			return;
		m_Wreck.ActivateOnModule();
		m_Wreck.SetFlag(1);
		m_Wreck.EnableRendering(true);
		// The wreck is aligned with world up and placed at the cannon's current forward vector and
		// position. It is then attached to the parent, if any, keeping its world position.
		m_Wreck.FromUpForwardPos(Vector.Up, GetForwardVectorVolatile(),
				GetPositionVectorVolatile());
		m_bWreckVisible = true;
		ControlObject parent = GetParent();
		if (parent != null)
			m_Wreck.AttachAsChildToAndKeepWorldPos(parent);
	}

	void HideWreck() {
		if (m_Wreck == null)
			return;
		m_Wreck.DeactivateOnModuleAlways();
		m_Wreck.ClearFlag(1);
		m_Wreck.EnableRendering(false);
		m_bWreckVisible = false;
	}

	public void SetFireParams(int nShots, float fRateOfFire, float fLongDelay,
			float fRange, float fDamage) {
		// Before InitCannon this call is ignored. It updates only the controller, not this
		// object's fields.
		if (m_cCannon == null) {
			return;
		} else {
			m_cCannon.SetFireParams(nShots, fRateOfFire, fLongDelay, fRange,
					fDamage);
			return;
		}
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[StationaryCannon.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read only when the chunk ID is 1138, in exactly the order SGSaveChunk writes
		// them. The chunk is deleted in either case.
		if (cFC.GetID() == 1138) {
			super.SGLoadChunk(cFC);
			// Resolves the barrel element ID again, since it is not stored in the chunk.
			ReInit();
			m_fOldFOV = cFC.LoadFloat();
			m_bIsBeingControlled = cFC.LoadBool();
			m_Owner = (Pawn) cFC.LoadObjectRef();
			m_SeatInfo = (SeatInfo) cFC.LoadObjectRef();
			m_vStartPosition = cFC.LoadVector();
			m_vStartDir = cFC.LoadVector();
			m_cCannon = (ICannonController) cFC.LoadObjectRef();
			m_fCurrAngle = cFC.LoadFloat();
			m_fCurrAngleAccel = cFC.LoadFloat();
			m_fCurrAngleSpeed = cFC.LoadFloat();
			m_fLastUpdateTime = cFC.LoadFloat();
			m_bFiring = cFC.LoadBool();
			m_iMode = (byte) cFC.LoadInt();
			fMaxHAngle = cFC.LoadFloat();
			fMaxVAngle = cFC.LoadFloat();
			fMinVAngle = cFC.LoadFloat();
			m_fCameraOverGunHeight = cFC.LoadFloat();
			m_fCameraOverGunBack = cFC.LoadFloat();
			m_fCameraOverGunRight = cFC.LoadFloat();
			m_fAimFOV = cFC.LoadFloat();
			_MAX_ANGLE_SPEED = cFC.LoadFloat();
			_ANGLE_ACCEL = cFC.LoadFloat();
			m_fMinCannonFreq = cFC.LoadFloat();
			m_fMaxCannonFreq = cFC.LoadFloat();
			// The wreck object is read only if the save recorded that it existed.
			if (cFC.LoadBool())
				m_Wreck = (MeshObject) cFC.LoadObject(m_Wreck, this);
			m_bWreckVisible = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[StationaryCannon.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1138, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveFloat(m_fOldFOV);
		cFC.SaveBool(m_bIsBeingControlled);
		cFC.SaveObjectRef(m_Owner);
		cFC.SaveObjectRef(m_SeatInfo);
		cFC.SaveVector(m_vStartPosition);
		cFC.SaveVector(m_vStartDir);
		cFC.SaveObjectRef(m_cCannon);
		cFC.SaveFloat(m_fCurrAngle);
		cFC.SaveFloat(m_fCurrAngleAccel);
		cFC.SaveFloat(m_fCurrAngleSpeed);
		cFC.SaveFloat(m_fLastUpdateTime);
		cFC.SaveBool(m_bFiring);
		cFC.SaveInt(m_iMode);
		cFC.SaveFloat(fMaxHAngle);
		cFC.SaveFloat(fMaxVAngle);
		cFC.SaveFloat(fMinVAngle);
		cFC.SaveFloat(m_fCameraOverGunHeight);
		cFC.SaveFloat(m_fCameraOverGunBack);
		cFC.SaveFloat(m_fCameraOverGunRight);
		cFC.SaveFloat(m_fAimFOV);
		cFC.SaveFloat(_MAX_ANGLE_SPEED);
		cFC.SaveFloat(_ANGLE_ACCEL);
		cFC.SaveFloat(m_fMinCannonFreq);
		cFC.SaveFloat(m_fMaxCannonFreq);
		// A presence flag is written before the wreck, so the loader knows whether to read it.
		cFC.SaveBool(m_Wreck != null);
		if (m_Wreck != null)
			cFC.SaveObject(m_Wreck);
		cFC.SaveBool(m_bWreckVisible);
		cFC.delete();
	}

	public void SGUpdate() {
		FileChunk.Log("[StationaryCannon.SGUpdate]\n");
		super.SGUpdate();
		m_cCannon.SGUpdate();
		// After a load, the input registrations and the sound loop ID are cleared, and a wreck
		// that was visible is shown again.
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		m_iSoundLoopId = 0;
		if (m_bWreckVisible)
			ShowWreck();
	}

	public void OnAudioReinitialize() {
		// Reattaches the loop only if one was active, then refreshes the barrel and sound state.
		if (m_iSoundLoopId != 0) {
			m_iSoundLoopId = AttachSound(m_CannonSoundName, 400F);
			UpdateRotationBarrel();
		}
	}

	public void PlaySound(String sSoundName, float fMin) {
	}

	public void ActorGetIn(Actor cExecutor) {
		InvokeGetIn(cExecutor);
	}

	public void ActorGetOut(Actor cExecutor) {
		InvokeGetOut(cExecutor);
	}

	/**
	 * Whoever currently holds control, player or AI, or null if nobody does.
	 */
	public Actor GetDriver() {
		return m_Owner;
	}

	String m_CannonSoundName;
	int m_iSoundLoopId;
	float m_fMinCannonFreq;
	float m_fMaxCannonFreq;
	/**
	 * Static cache of the controller class, filled by the first constructor call.
	 */
	static Class cannonControllerClassRef;
}
