/**
 * Drives a gun turret built from elements of an owning mesh. It looks up element IDs, turns a
 * horizontal and a vertical element toward desired angles on each update, and fires bullets from
 * the barrel-exit element through the inherited bullet-weapon logic. Behaviour depends on one of
 * three inner states: IdleState returns the gun to its rest pose; ManualControlState lets a player
 * steer and fire, with AdditionalSynchro aiming at the player's look point; AutonomicHuntingState
 * regularly collects enemies, picks the best visible one and aims at its predicted position.
 * RotateGunHoriz and RotateGunVert only set destination angles, while UpdateGunHoriz and
 * UpdateGunVert move the current angles toward them within speed and inertia limits.
 * InitController must run first, because almost every method uses m_OwnerMesh and the element IDs.
 * The static scratch vectors are shared by all instances, so their contents are valid only inside
 * the call that filled them.
 */
public class CannonController extends WeaponBullet implements ICannonController{
	
	String m_sElementH = "DRotHoriz"; // nazwa animowanego elementu h
	String m_sElementV = "DRotVert"; // nazwa animowanego elementu v
	String m_sElementCenterOld = "DRotHoriz"; // nazwa elementu centralnego
	String m_sElementCenterNew = "DRotHoriz"; // nazwa elementu centralnego
	String m_sElementBarrel = "DBarrel"; // nazwa lufy do rysowania particle-i i ustawienia FOV
	String m_sElementClips = "drotdrumm"; // nazwa magazynkow
	String m_sElementBarrelExit = "DBarrel"; // nazwa wylotu lufy
	String m_sElementBarrelRot = "DRotBarrel"; // nazwa obrotu lufy
	/**
	 * Element IDs start at -1 and are filled from the name fields by InitController or ReInit. An
	 * ID stays -1 when the mesh has no element of that name. The drum-clip and barrel-spin
	 * animations check for a negative ID before running.
	 */
	int m_nElementH = -1; // ID elementu h
	int m_nElementV = -1; // ID elementu v
	int m_nElementCenter = -1; // ID elementu centralnego
	int m_nElementBarrel = -1; // ID lufy
	int m_nElementClips = -1; // ID magazynku
	int m_nElementBarrelExit = -1; // ID wylotu lufy
	int m_nElementBarrelRot = -1; // ID obrotu lufy

	ICannonMesh m_OwnerMesh = null; // mesh w\u0142a\u015bciciela
	/**
	 * Created on the first shot by Fire(Vector, Vector). It holds the fired direction minus the
	 * barrel's forward vector and is written to save games.
	 */
	Vector m_vForwardDelta = null; // delta kierunku lufy
	
	/**
	 * The actor operating or commanding the gun. While it is non-null, StartManualControl refuses
	 * a second user. It also receives the OperateGatling rotation callbacks from RotateGunHoriz
	 * and RotateGunVert.
	 */
	LawmanActor m_CannonUser = null;
	/**
	 * Conflict side whose enemies FindAllPossibleTargets accepts, through IsEnemy.
	 */
	int m_nOwnerSide = EnumConflictSide._NEUTRAL;
	
	float m_fInitAngleV = 0; // pocz\u0105tkowy k\u0105t wysoko\u015bci
	/**
	 * Both dispersion values are drawn anew on each shot in GetFireDir and then reused by
	 * GetFireDirWithAccuracy. This way the visualization getters reproduce the last shot's spread.
	 */
	float m_fLastFireAccuracy = 0; // ostatnia dok\u0142adno\u015b\u0107 strza\u0142u
	float m_fLastFireAccuracyRotation = 0; // ostatni kierunek dok\u0142adno\u015bci strza\u0142u
	float m_fTargetFindingAngle = 55.0f; // k\u0105t stozka poszukiwania celu
	float m_fTargetHoldingAngle = 90.0f; // maksymalny k\u0105t trzymania celu
	
	/**
	 * The cached cosines let the cone tests compare a dot product with a cosine instead of
	 * computing an angle. The finding cosine is set by SetTargetFindingAngle; the holding cosine
	 * is set by SetMaxHorizAngle from the horizontal limit. Both stay 0 until InitController calls
	 * those setters. For example, 55 degrees gives about 0.574 and 100 degrees gives about -0.174.
	 */
	float m_fTargetFindingAngleCos = 0.0f;
	float m_fTargetHoldingAngleCos = 0.0f;
	
	LawmanActor m_Target = null; // aktualny cel
	boolean m_bClearShot = false; // czy w aktualna pozycja pozwala nam na oddanie strzalu
	float m_fLongDelay = 0.0f; // d\u0142ugie op\u00F3\u017Anienie pomi\u0119dzy seriami
	float m_fShotDeviation = 0.0f; // modyfikator precyzji strza\u0142u
	float m_fAimingAngleEpsilon = 3.0f; // maksymalne odchylenie k\u0105t\u00F3w armaty (v, h) do namierzania celu
	/**
	 * HuntingState starts firing only when the combined remaining horizontal and vertical aim
	 * error is below this many degrees.
	 */
	float m_fFiringAngleEpsilon = 15.0f; // maksymalne odchylenie k\u0105t\u00F3w armaty (v, h) do ognia
	/**
	 * The speeds are the step limits passed with the time delta to
	 * BeingTools.ComputeValue/ComputeAngle. The torpor factors feed ComputeTorporCoeff, and are
	 * multiplied by 0.3 when the user is not a PlayerBeing.
	 */
	float m_fHorizAngSpeed = 60.0f; // pr\u0119dko\u015b\u0107 obrotu horyzontalnego
	float m_fHorizAngTorpor = 0.9f; // bezw\u0142adno\u015b\u0107 obrotu horyzontalnego
	float m_fVertAngSpeed = 500; // pr\u0119dko\u015b\u0107 obrotu wertykalnego
	float m_fVertAngTorpor = 0.9f; // bezw\u0142adno\u015b\u0107 obrotu wertykalnego
	/**
	 * Weights for GetTargetDistanceMetric. The result is divided by their sum of 30, so with these
	 * defaults travel direction counts for two thirds.
	 */
	float m_fAngleImportance = 5.0f;			// waga k\u0105ta lufy
	float m_fDistanceImportance = 5.0f;		// waga odleg\u0142o\u015bci
	float m_fForwardImportance = 20.0f;		// waga kierunku jazdy
	
	/**
	 * Mesh-local frame captured in InitController. All aim angles are measured against
	 * m_vVectorForward; horizontal rotation turns about m_vVectorUp and vertical rotation about
	 * m_vVectorRight.
	 */
	final Vector m_vVectorPosition = new Vector(); 
	final Vector m_vVectorForward = new Vector(); 
	final Vector m_vVectorRight = new Vector(); 
	final Vector m_vVectorUp = new Vector();

	/**
	 * Barrel offsets from the pivots in mesh-local space. AimAtPoint adds them so that angles are
	 * computed along the barrel line rather than from the pivot.
	 */
	float m_fBarrelVUp = 0.0f; // przesuniecie lufy w g\u00F3r\u0119
	float m_fBarrelHLeft = 0.0f; // przesuni\u0119cie lufy w lewo
	
	boolean m_bInManualMode = false; // czy jeste\u015bmy w trakcie sterowania r\u0119cznego
	/**
	 * At 180 or more, horizontal clamping is off and UpdateGunHoriz switches to wrap-around angle
	 * interpolation.
	 */
	float m_fMaxHAngle = 100; // maksymalny k\u0105t obrotu w poziomie
	static String m_fMaxHAngleInfo = "f:EDIT;c:AICannon;";
	float m_fMinVAngle = -45; // minimalny k\u0105t obrotu w pionie
	static String m_fMinVAngleInfo = "f:EDIT;c:AICannon;";
	float m_fMaxVAngle = 45; // maksymalny k\u0105t obrotu w pionie
	static String m_fMaxVAngleInfo = "f:EDIT;c:AICannon;";
	float m_fInitialFireDelay = 0; // o ile zostanie op\u00F3\u017Aniony strza\u0142
	/**
	 * Delay before StopDelayedFire runs after the target is lost, so the gun keeps firing briefly.
	 */
	private float m_fProlongedFireTime = 3.0f;
	float m_fCannonVertMorphTime = 1.0f; // czas morfowania obrotu w pionie
	/**
	 * Name of the state that was active when manual control began. StopManualControl returns to
	 * it.
	 */
	String m_strOldState = null; // poprzedni stan przed zmian\u0105 na manual
	boolean m_bActiveInAutoMode = true; // czy celownik jest aktywny w trybie automatycznym
	String sParticleSystem = null;
	boolean m_bMagicAmmoMode = false;
	/**
	 * Offset from the owner mesh's position to the horizontal element, expressed in mesh-local
	 * space.
	 */
	final Vector m_vCannonToParentDiff = new Vector();
	/**
	 * Helper object attached at the barrel-exit element so that shot and reload sounds come from
	 * the muzzle. It is detached and deleted in OnDestroy.
	 */
	ControlObject m_cBarrelExit = null;

	/**
	 * Shared scratch vectors. Any call may overwrite them, so no value survives between calls.
	 */
	private final static Vector sm_vrPos = new Vector();
	private final static Vector sm_vrObjDir = new Vector();
	private final static Vector sm_vrTargetDir = new Vector();
	private final static Vector sm_vrDriveDir = new Vector();

	/**
	 * Set when AutonomicHuntingState is entered and cleared by the stop, manual and idle paths.
	 * SGUpdate reads it after a load to re-enter hunting.
	 */
	boolean m_bAutonomicHuntingState = false;

	/**
	 * Returns 0.0, so callers see no wait before the next attack.
	 */
	public float GetTimeToNextAttack()
	{
		return 0.0f;
	}

	public String GetAttackParamsClass(boolean bAlternate, int iMode)
	{
		// Only the primary attack in mode 3 maps to a parameters class. The class is looked up
		// once by name and cached in a static field. A missing class becomes NoClassDefFoundError,
		// and every other combination returns null.
		if (!bAlternate)
			switch (iMode)
			{
			case 3:
				{
				Class c = m_clsWpnAttackGatlingFire;
				if (c == null)
				{
					try { c = Class.forName("WpnAttackGatlingFire"); }
					catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
					m_clsWpnAttackGatlingFire = c;
				}
				return c.getName();
				}
			}
		return null;
	}

	public CannonController()
	{
		// A 50-round drum that starts full. m_fMinDamage copies whatever fDamage holds at
		// construction; InitController and SetFireParams refresh it later.
		nCapacity = 50;
		nAmmo = 50;
		nType = 9;
		
		m_fMinDamage = fDamage;

		sSoundReloadBeg  = "Gatling_reload";
		sSoundReloadLoop = "Gatling_reload";
		sSoundReloadEnd  = "Gatling_reload";

		m_sFXCombName = "CannonComb";
		m_sFXSmokeName = "CannonSmoke";
		m_sBarrelDummy = "DBarrel";

		fSoundShootMin = 2000.0f;
		fSoundShootVol = 1.0f;
	}

	public void OnCreate()
	{
		super.OnCreate();

		bSG =false;
		eBulletType = 0;

		sSoundShoot = "Data/Sounds/Weapon/Gatling/Gatling_01";
		sSoundRefire = null;

		// SetRateOfFire(10) gives fDelay = 60 / 10 = 6.0.
		SetRateOfFire(10.0f);
		fBulletSpeed = 11000.0f;
		fBulletSpeedNet = 11000.0f;
		fNoiseShot = 4000.0f;
		fAimAcc = 2.4f;
		
		// istotnosc pocisku
		SetUnImportanceFactor(0.0f);
		
		SetPhysicsType(0);
	}
	
	
	public void OnDestroy() 
	{
		// The muzzle helper is removed before the base class tears the weapon down.
		if(m_cBarrelExit != null){
			m_cBarrelExit.DetachFromParent();
			m_cBarrelExit.delete();
			m_cBarrelExit = null;
		}
			
		super.OnDestroy();
	}
	
	public void SetMagicAmmoMode(boolean bEnable)
	{
		m_bMagicAmmoMode = bEnable;
	}

	
	public void AdjustEllipsoid()
	{
	}
	
	private final static Vector sm_vrBarrelPosition = new Vector();
	private final static Vector sm_vrElementPosition = new Vector();
	private final static Vector sm_vrElementForward = new Vector();

	/* !
	@ SUMMARY: 
		- inicjalizacja kontrolera
	@ RETURNS: 
	@ PARAMS: 
		- cOwnerMesh: mesh armaty
	*/
	public void InitController(ICannonMesh cOwnerMesh)
	{
		// Must be called once before any aiming, firing or saving. It binds the mesh, looks up
		// elements, captures the local aiming frame and barrel offsets, enters IdleState and
		// creates the muzzle helper.
		m_OwnerMesh = cOwnerMesh;						// << zapisz mesh armaty
		
		m_OwnerMesh.SetFlag(1048576);
		
		// The controller hangs off the owner mesh and is not drawn itself; the visible motion
		// comes from rotating the mesh's elements.
		AttachAsChildTo((MeshObject) m_OwnerMesh);
		EnableRendering(false);
		ClearFlag(1);
		ClearFlag(32);

		m_nElementH = m_OwnerMesh.GetElementID(m_sElementH); 	// << ID elementu H
		m_nElementV = m_OwnerMesh.GetElementID(m_sElementV); 	// << ID elementu V
		
		// Tries the newer center-element name first and falls back to the older one when the
		// lookup returns -1.
		m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterNew); 	// << ID elementu centralnego
		if(m_nElementCenter == -1)
		{
			m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterOld);
		}
		
		m_nElementBarrel = m_OwnerMesh.GetElementID(m_sElementBarrel);	// << ID lufy
		m_nElementBarrelExit = m_OwnerMesh.GetElementID(m_sElementBarrelExit);
		m_nElementBarrelRot = m_OwnerMesh.GetElementID(m_sElementBarrelRot);
		m_nElementClips = m_OwnerMesh.GetElementID(m_sElementClips);	// << ID magazynk\u00F3w
		
		// init all the vectors we will use
		m_OwnerMesh.GetElementPos(m_nElementV, m_vVectorPosition);
		// Element positions come back in world space. They are converted to mesh-local space so
		// they stay valid while the platform moves.
		m_OwnerMesh.PointWorldToLocal(m_vVectorPosition);		 
		m_OwnerMesh.GetElementForwardVector(m_nElementBarrel, m_vVectorForward);
		m_OwnerMesh.VectorWorldToLocal(m_vVectorForward);	
		m_vVectorForward.Normalize();
		m_OwnerMesh.GetElementUpVector(m_nElementBarrel, m_vVectorUp);
		m_OwnerMesh.VectorWorldToLocal(m_vVectorUp);
		m_vVectorUp.Normalize();
		// Right is up × forward, normalized. It is the pivot axis UpdateGunVert rotates about.
		m_vVectorRight.Set(m_vVectorUp.CrossStatic(m_vVectorForward));
		m_vVectorRight.Normalize();
		
		// offset from the barrel to rotational part
		m_OwnerMesh.GetElementPos(m_nElementBarrel, sm_vrBarrelPosition);		
		m_OwnerMesh.PointWorldToLocal(sm_vrBarrelPosition);
		m_OwnerMesh.GetElementPos(m_nElementH, sm_vrElementPosition);
		m_OwnerMesh.PointWorldToLocal(sm_vrElementPosition);	
		// Example: barrel at local x 0.3 and pivot at x 0 gives m_fBarrelHLeft = 0.3.
		m_fBarrelHLeft = sm_vrBarrelPosition.fX - sm_vrElementPosition.fX;
		m_OwnerMesh.GetElementPos(m_nElementV, sm_vrElementPosition);
		m_OwnerMesh.PointWorldToLocal(sm_vrElementPosition);
		m_fBarrelVUp = sm_vrBarrelPosition.fY - sm_vrElementPosition.fY;
		// Angle in degrees between barrel forward and barrel up. For perpendicular vectors the dot
		// is 0, acos gives 1.5708, and 1.5708 × 180 / 3.14 ≈ 90.05.
		m_fInitAngleV = (SafeACOS(m_vVectorForward.Dot(m_vVectorUp)) * 180 / 3.14f);
		
		m_OwnerMesh.SetElementAnimType(
				m_OwnerMesh.GetElementID("Gun_podstawa"),
				(byte) 3,
				true);
		m_OwnerMesh.SetAnimMorphTime(0.5f);			
		
		// Calling the setters fills both cone cosines. With the defaults the holding cosine
		// becomes cos(100°) ≈ -0.174, so targets slightly behind the mesh's side plane are still
		// held.
		SetTargetFindingAngle(m_fTargetFindingAngle);
		SetMaxHorizAngle(m_fMaxHAngle);
		
		SetState("IdleState");
		m_bAutonomicHuntingState = false;

		// The horizontal element's world position minus the mesh position, turned into local axes.
		// GetCannonToParentPositionDiff returns it.
		GetCannonOrigin(m_vCannonToParentDiff);
		m_vCannonToParentDiff.Sub(m_OwnerMesh.GetPositionVectorVolatile());
		m_OwnerMesh.VectorWorldToLocal(m_vCannonToParentDiff);
		
		MsgSendClientState();
		
		m_fMinDamage = fDamage;

		m_cBarrelExit = (ControlObject) CreateObject("ControlObject");
		// The helper is attached to the barrel-exit element, so it follows the muzzle as the gun
		// turns.
		m_OwnerMesh.AttachChild(m_cBarrelExit, m_nElementBarrelExit);
	}
	
	
	public void Die()
	{
		// Stops all scheduled calls, such as the hunting timers, and takes the object off its
		// module.
		FreezeCallMethods();
		DeactivateOnModuleAlways();
	}

	
	public void SetAccuracy(float fBase, float fAim)
	{
		fBaseAcc = fBase;
		fAimAcc = fAim;
	}
	
	
	/* !
	@ SUMMARY: 
		rodzaj tworzonego systemu particli
	@ RETURNS: 
	@ PARAMS: 
		- sParticleSystem:  rodzaj tworzonego systemu particli
	*/	
	public void SetParticleSystem(String sParticleSystem)
	{
		this.sParticleSystem = sParticleSystem;
	}
	
	
	/* !
	@ SUMMARY: 
		pytanie, czy celownik jest zaktywowany
	@ RETURNS: 
	@ PARAMS: 
	*/	
	public boolean IsActive(Actor cActivator)
	{
		// Always returns false, whatever the activator.
		return false;
	}
	
	
	/* !
	@ SUMMARY: 
		tymczasowo zamykamy logik\u0119 celownika (np: w trakcie sterowania r\u0119cznego)
	@ RETURNS: 
	@ PARAMS: 
		bActivate: true w\u0142\u0105cza, false wy\u0142\u0105cza logik\u0119 celownika
	*/	
	public void ActivateInAutoMode(boolean bActivate)
	{
		// While false, the hunting AdjustOrientation and SGUpdate stop fire on every pass instead
		// of aiming.
		m_bActiveInAutoMode = bActivate;
	}
	
	public boolean IsActiveInAutoMode()
	{
		return m_bActiveInAutoMode;
	}
	
	
	/* !
	@ SUMMARY: 
		aktywuj stan ManualControl dla u\u017Cytkownika
	@ RETURNS: 
	@ PARAMS: 
	*/	
	public boolean StartManualControl(Pawn cUser, 
									 float fOverGunHeight, float fOverGunBack, float fOverGunRight, 
									 float fOverGunHeightAim, float fOverGunBackAim, float fOverGunRightAim,
									 float fOverGunFOV, float fOverGunAimFOV, boolean bUseGyro)
	{
		// Succeeds only when no one is operating the gun and the user is a PlayerBeing. Any other
		// caller gets false with no change of state. The camera-offset and FOV parameters are not
		// read here.
		if (m_CannonUser != null)
			return false;
		if (cUser == null)
			return false;

		if(cUser instanceof PlayerBeing){
			PlayerBeing cPlayer = (PlayerBeing)cUser;
			cPlayer.GetNetIsOwner();
		
			// The current state name must be saved before switching, or StopManualControl could
			// not restore it.
			m_strOldState = GetStateName();
			m_CannonUser = cUser;
			SetState("ManualControlState");
			m_bAutonomicHuntingState = false;		
			SetOwnerPlayer(cPlayer);
			m_bInManualMode = true;
			
			return true;
		}else{
			return false;
		}
	}
	
	
	/* !
	@ SUMMARY: 
		zwraca nazw\u0119 stanu
	@ RETURNS: 
	@ PARAMS: 
	*/	
	public String GetStateName() {
		
		if (CurrentState == null)
			return null;
		
		// Inner state classes have names like "CannonController$IdleState". The part after the
		// last '$', here "IdleState", is the same string that SetState accepts. Without a '$' the
		// full name is returned.
		int i = CurrentState.getClass().getName().lastIndexOf("$");
		if (i == -1)
			return new String(CurrentState.getClass().getName());
		else
			return new String(CurrentState.getClass().getName().substring(i+1));
	}

	
	/* !
	@ SUMMARY: 
		zako\u0144cz sterowanie celownikiem przywracaj\u0105c autonomiczne zdolno\u015bci
	@ RETURNS: 
	@ PARAMS: 
	*/	
	public void StopManualControl()
	{
		PlayerBeing player = (PlayerBeing)m_CannonUser;
		// m_CannonUser is cleared before ToStartPos, so the rotation callbacks are not sent to the
		// departing user. If no previous state was recorded, the current state is left as it is.
		RestoreParamsAfterManualMode();
		m_CannonUser = null;

		if (m_strOldState != null) 
		{
			SetState(m_strOldState);
		}

		m_bAutonomicHuntingState = false;
		SetOwnerPlayer(null);
		
		SetIdlePosition();
		ToStartPos();
		
		StopFire();
	}
	
	
	/* !
	@ SUMMARY: 
	@ RETURNS: 
	@ PARAMS: 
	*/	
	public void StartAutonomicHuntingByUser(LawmanActor cUser)
	{
		// cUser must be non-null, because its conflict side is read at once. The user becomes the
		// weapon owner only if it is a PawnInventory.
		m_CannonUser = cUser;
		m_nOwnerSide = cUser.cConflictSide.GetValue();
		SetState("AutonomicHuntingState");

		if(cUser instanceof PawnInventory){
			SetOwner((PawnInventory)cUser);
		}
	}


	public void StartAutonomicHuntingByConflictSide(int nConflictSide)
	{
		// Hunting for a side without an operating actor: there is no owner and no rotation
		// callbacks.
		m_CannonUser = null;
		m_nOwnerSide = nConflictSide;
		SetState("AutonomicHuntingState");
		SetOwner(null);
	}

	public void StopAutonomicHunting()
	{
		// Clears the target and cancels both pending and active fire before going idle, so no
		// scheduled start can fire afterwards.
		m_CannonUser = null;
		m_Target = null;
		StopDelayedFire();
		SetState("IdleState");
		m_bAutonomicHuntingState = false;
		SetOwner(null);
	}

	
	public ICannonMesh GetOwnerMesh()
	{
		return m_OwnerMesh;
	}
	
	
	public LawmanActor GetTarget()
	{
		return m_Target;
	}
	
	
	public boolean HasClearShot()
	{
		return m_bClearShot;
	}
	
	
	public boolean GetFireOrigin(Vector vResult) {
		if (vResult == null) return false;
		
		// World position of the barrel-exit element.
		m_OwnerMesh.GetElementPos(m_nElementBarrelExit, vResult);
		return true;
	}
	
	
	public boolean GetTargetTracingOrigin(Vector vResult) {
		if (vResult == null) return false;
		
		// Line-of-sight traces start from the horizontal pivot, not the muzzle.
		m_OwnerMesh.GetElementPos(m_nElementH, vResult);
		return true;
	}
	
	
	public boolean GetCannonOrigin(Vector vResult) {
		if (vResult == null) return false;
		
		m_OwnerMesh.GetElementPos(m_nElementH, vResult);
		return true;
	}
	
	
	private final static Vector sm_vrDirr = new Vector();
	private final static Vector sm_vrAAPDir = new Vector();
	private final static Vector sm_vrPosition = new Vector();
	
	public void AimAtPoint(Vector vAimAtPoint)
	{
		// The offset between render position and logical position is added to the element
		// positions, so aiming matches where the mesh is drawn.
		m_OwnerMesh.GetRenderPosition(sm_vrDirr, null, null);
		sm_vrDirr.Sub(m_OwnerMesh.GetPositionVectorVolatile());
		
		m_OwnerMesh.GetElementPos(m_nElementH, sm_vrPosition);
		sm_vrPosition.Add(sm_vrDirr);
		m_OwnerMesh.PointWorldToLocal(sm_vrPosition);
		// Horizontal origin is the pivot moved sideways to the barrel line.
		sm_vrPosition.fX += m_fBarrelHLeft;
		
		m_OwnerMesh.PointWorldToLocal(vAimAtPoint, sm_vrAAPDir);
		
		sm_vrAAPDir.Sub(sm_vrPosition);

		// Horizontal angle to the target relative to rest forward, wrapped. Example: target at
		// 130°, rest 0°, limit 100 gives 130, clamped to 100.
		float fHAngle = BeingTools.GetVectorHorzAngle(sm_vrAAPDir);
		float fInitialHAngle = BeingTools.GetVectorHorzAngle(m_vVectorForward);
		fHAngle = BeingTools.ClampAngle(fHAngle - fInitialHAngle); 

		// The horizontal limit applies only without a player and when the range is below a full
		// half-turn.
		if (m_cPlayer == null && m_fMaxHAngle < 180.0f) 
		{
			if (fHAngle > m_fMaxHAngle) 
			{
				fHAngle = m_fMaxHAngle;
			} else if (fHAngle < -m_fMaxHAngle) 
			{
				fHAngle = -m_fMaxHAngle;
			}
		}
		
		RotateGunHoriz(fHAngle, false);
		
		m_OwnerMesh.GetElementPos(m_nElementV, sm_vrPosition);
		sm_vrPosition.Add(sm_vrDirr);
		m_OwnerMesh.PointWorldToLocal(sm_vrPosition);
		// Vertical origin is the vertical pivot raised to the barrel height.
		sm_vrPosition.fY += m_fBarrelVUp; 
		m_OwnerMesh.PointWorldToLocal(vAimAtPoint, sm_vrAAPDir);
		sm_vrAAPDir.Sub(sm_vrPosition);
		
		float fVAngle = BeingTools.GetVectorVertAngle(sm_vrAAPDir);
		float fInitialVAngle = BeingTools.GetVectorVertAngle(m_vVectorForward);
		fVAngle = BeingTools.ClampAngle(fVAngle - fInitialVAngle);
		
		// The vertical limits are applied only while a player controls the gun.
		if (m_cPlayer != null) 
		{
			if (fVAngle > m_fMaxVAngle) 
			{
				fVAngle = m_fMaxVAngle;
			} else if (fVAngle < m_fMinVAngle) 
			{
				fVAngle = m_fMinVAngle;
			}
		}
		
		RotateGunVert(fVAngle, false);
	}
	
	
	public void SetTargetFindingAngle(float fFindingAngle){
		m_fTargetFindingAngle = fFindingAngle;
		// Example: 55 degrees gives cos ≈ 0.574; targets need a dot product above that with the
		// mesh forward.
		m_fTargetFindingAngleCos = (float) Math.cos(m_fTargetFindingAngle * Math.PI / 180.0);
	}
	
	
	public void SetMaxHorizAngle(float fMaxHorizAngle)
	{
		m_fMaxHAngle = fMaxHorizAngle;
		// The holding cone follows the horizontal limit, so the AI keeps a target for as long as
		// the gun could turn toward it.
		m_fTargetHoldingAngleCos = (float) Math.cos(fMaxHorizAngle * Math.PI / 180.0);
	}
		
	
	public void SetMinVertAngle(float fMinVertAngle)
	{
		m_fMinVAngle = fMinVertAngle;
	}
	
	
	public void SetMaxVertAngle(float fMaxVertAngle)
	{
		m_fMaxVAngle = fMaxVertAngle;
	}

	
	public float GetMaxHorizAngle()
	{
		return m_fMaxHAngle;	
	}

	
	public float GetMaxVertAngle()
	{
		return m_fMaxVAngle;	
	}

	
	public float GetMinVertAngle()
	{
		return m_fMinVAngle;	
	}

	
	public void SetHorizAngSpeed(float fSpeed) 
	{
		m_fHorizAngSpeed = fSpeed;
	}
	

	public void SetVertAngSpeed(float fSpeed) 
	{
		m_fVertAngSpeed = fSpeed;
	}
	
	
	public void SetInitialFireDelay(float fDelay) 
	{
		m_fInitialFireDelay = fDelay;
	}
	
	
	public void SetFireParams(
			int nShots,
			float fRateOfFire,
			float fLongDelay,
			float fRange,
			float fDamage
			) {
		
		// A value of -1 means "leave unchanged", so -1 cannot be set as a real value. A new damage
		// also resets m_fMinDamage.
		if (nShots != -1)
		{
			nRoundShots = nShots;
		}

		if (fRateOfFire != -1)
		{
			SetRateOfFire(fRateOfFire);
		}

		if (fLongDelay != -1)
		{
			m_fLongDelay = fLongDelay;
		}
		
		if(fRange != -1)
		{
			this.fRange = fRange;
		}

		if(fDamage != -1)
		{
			this.fDamage = fDamage;
			m_fMinDamage = fDamage;
		}
	}
	
	
	public void SetAmmo(int nAmmoCount)
	{
		nAmmo = nAmmoCount;
	}
	
	
	public float GetTargetFindingAngle(){ 
		return m_fTargetFindingAngle; 
	}
	
	public float GetTargetHoldingAngle(){ 
		return m_fTargetHoldingAngle; 
	}
	
	
	// Estimated Position Fire
	protected final static Vector sm_vEPF_Speed1 = new Vector();
	protected final static Vector sm_vEPF_Speed2 = new Vector();
	
	private final static Vector sm_vrTargetPos = new Vector();
	private final static Vector sm_vrFireOrigin = new Vector();
	
	/**
	 * Predicts where to aim. Travel time is the distance from the muzzle to the target's look
	 * point divided by the attack speed. Example: 5500 units at speed 11000 gives 0.5 s; a target
	 * moving 200 units/s sideways then gets a 100-unit lead. Without attack params the time stays
	 * 0 and the current point is used.
	 */
	private boolean EstimateTargetPosition(LawmanActor target, Vector vResult) {
		
		if (vResult == null) return false;
		
		// get target's point to look at
		target.GetPointToLookAt(0, sm_vrTargetPos);

		// get time to hit the target
		float fTimeToHit = 0.0f;
		boolean bAlternate = GetAttackAlternate(cOwner, 0, 0);
		int iMode = GetAttackMode(cOwner, bAlternate, 0, 0);
		WpnAttackFire cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams != null)
		{
			GetFireOrigin(sm_vrFireOrigin);
			fTimeToHit = sm_vrTargetPos.Distance(sm_vrFireOrigin) / cAttackParams.GetSpeed();
		}
		
		// relative motion during the time to hit
		target.GetLinearVelocity(sm_vEPF_Speed1);
		// When this weapon has a physics body, its own velocity is subtracted so the lead uses
		// relative motion.
		int body = ODEWalk_GetBody();
		if (body != 0)
		{
			ODE_BodyGetLinearVel(body, sm_vEPF_Speed2);
			sm_vEPF_Speed1.Sub(sm_vEPF_Speed2);
		}
		sm_vEPF_Speed1.Mul(fTimeToHit);
		
		// estimated position
		sm_vrTargetPos.Add(sm_vEPF_Speed1);
		
		return vResult.SetIfNotNull(sm_vrTargetPos);
	}
	
	
	protected float GetAttackParamsRange(WpnAttackFire cAttackParams)
	{
		// Player owners use the attack-parameter range and damage. AI use falls back to the values
		// from SetFireParams.
		if (cOwner instanceof PlayerBeing)
			return super.GetAttackParamsRange(cAttackParams);
		else
			return fRange;
	}
	
	
	protected float GetAttackParamsDamage(WpnAttackFire cAttackParams, float fDistance)
	{
		if (cOwner instanceof PlayerBeing)
			return super.GetAttackParamsDamage(cAttackParams, fDistance);
		else
			return fDamage;
	}
	
	
	protected float GetAttackParamsPhysicsEffectRatio(WpnAttackFire cAttackParams)
	{
		if (cOwner instanceof PlayerBeing)
			return super.GetAttackParamsPhysicsEffectRatio(cAttackParams);
		
		else
		{
			// Guards the division. Example: params ratio 0.5, params damage 20 and fDamage 40 give
			// 0.25.
			if (fDamage <= 0.0f)
				return 0.0f;
			return cAttackParams.m_fPhysicsEffectRatio * cAttackParams.m_fDamage / fDamage;
		}
	}

	
	// Direction in Vector
	public boolean GetFireDir(Vector vResult) 
	{
		if (vResult == null) return false;
		
		// Accuracy is a percentage: the base value, or the operating armed player's current
		// accuracy. A random fraction of it becomes the tilt in degrees, and a random 0–360 value
		// becomes the roll around the aim.
		float fAccuracy = GetBaseAccuracy();
		if (m_CannonUser instanceof ArmedPlayerBeing)
			fAccuracy = ((ArmedPlayerBeing) m_CannonUser).GetCurrentAccuracy(0);
		// dispersion angle
		m_fLastFireAccuracy = RandomFloat(1.0f) * fAccuracy;
		m_fLastFireAccuracy = BeingTools.PercentsToDegrees(m_fLastFireAccuracy);
		// dispersion side
		m_fLastFireAccuracyRotation = RandomFloat(360.0f);
		
		return GetFireDirWithAccuracy(vResult);
	}
	
	private final static Vector sm_vrAimDir = new Vector();
	
	public boolean GetFireDirWithAccuracy(Vector vResult) 
	{
		if (vResult == null) return false;
		
		// store the aim direction
		m_OwnerMesh.GetElementForwardVector(m_nElementBarrelExit, sm_vrAimDir);
		
		// Tilting the barrel direction, then rotating it about the original aim by the roll,
		// spreads shots in a cone around the barrel.
		BeingTools.RotateVertically(sm_vrAimDir, m_fLastFireAccuracy, vResult);
		RotateVector(vResult, m_fLastFireAccuracyRotation, sm_vrAimDir, vResult);
		return true;
	}
	
	
	// Rate of Fire setter ================================
	void SetRateOfFire(float fRate)
	{
		fRateOfFire = fRate;
		// fDelay = 60 / rate. Example: 10 gives 6.0; a rate of 0 yields an infinite float delay.
		fDelay = 60.0f / fRateOfFire;
	}
	

	void SetCurrentState(State cState)
	{
		CurrentState = cState;
	}
	
	// ============= STANY ===============
	
	/* !
	@ SUMMARY: 
		stan bezczynno\u015bci celownika
	@ RETURNS: 
	@ PARAMS: 
		None
	*/	
	public class IdleState extends State {
		
		public void OnEnter() {
			 // disable methods 
			DisableCallMethod("AdjustOrientation");
			DisableCallMethod("AdjustCannonPosition");
			DisableCallMethod("GetAllTargets");
			DisableCallMethod("RecalculateTargets");
			
			SetIdlePosition();
			
			ToStartPos();
			
			SetCurrentState(this);
			SetAccuracy(StationaryCannon._DEFAULT_BASE_ACCURACY, 0);
		}
	};
	
	
	PlayerBeing m_cPlayer = null;
	
	void SetOwnerPlayer(PlayerBeing player)
	{
		// A null player fails instanceof, so passing null clears both the player and the weapon
		// owner.
		if (player instanceof PlayerBeing) {
		
			m_cPlayer = player;
			
			SetOwner(player);
			
		}
		else {
			
			m_cPlayer = null;
			SetOwner(null);
		}
	}
	
	
	public class ManualControlState extends State 
	{
		public void OnEnter()
		{
		}
		
		
		void OnInputGameController(int nAction, float fValue, Object cDataRef)
		{
			// Input action 9 above 0.5 counts as pressed: pressing starts mode-2 fire and
			// releasing stops it.
			boolean bKeyState = fValue > 0.5f;
			switch (nAction)
			{
			case 9:
				if (bKeyState)
					StartFire((byte) 2);
				else
					StopFire();
				break;
			}			
		}
		
		
		void OnFrame()
		{
			if(m_cPlayer == null){
				return;
			}
			
			// Prefiring, Firing synchronization
			if(!m_bNetModule || m_cPlayer.GetNetIsOwner()){
				return;
			}else{
				// PreFiring Network Synchronization
				if (m_bPreFiringState != m_bPreFiring)
				{
					if (m_bPreFiring)
						StartFire((byte) 2);
					else
						StopFire();
				}
				if (m_bFiringState != m_bFiring)
				{
					if (m_bFiring)
						SuperStartFireDo((byte) 2);
					else
						StopFire();
				}
			}
		}
	};
	
	 

	private final static Vector sm_vrStart = new Vector();
	private final static Vector sm_vrEnd = new Vector();
	private final static Vector sm_vrGPTPWorld = new Vector();
	
	/**
	 * Length of the look ray built in GetPlayerTargetPoint.
	 */
	float m_fMaxTargetDist = 25000f;

	/**
	 * Limits the player's look direction to the gun's reach and returns a point m_fMaxTargetDist
	 * along it from the look origin. It returns the end of the ray, not a hit point.
	 */
	boolean GetPlayerTargetPoint(Vector vResult) {
		
		if (vResult == null) return false;

		// get look direction from the player
		m_cPlayer.GetBeingLookFromPoint(sm_vrStart);
		m_cPlayer.GetBeingLookDir(sm_vrGPTPWorld);
		m_OwnerMesh.VectorWorldToLocal(sm_vrGPTPWorld, sm_vrEnd);
		
		// filter the look direction so it is on line with the gun
		Deviation dDev = m_cPlayer.GetBeingLookDirDevVal();
		// filter the horz angle
		float fHAngle = BeingTools.GetVectorHorzAngle(sm_vrEnd); 
		if (m_fMaxHAngle < 180.0f)
		{
			float fInitialHAngle = BeingTools.GetVectorHorzAngle(m_vVectorForward);
			// clamp the angle to [-180, 180] range
			float fGunHAngle = BeingTools.ClampAngle(m_fLastHorizAngle + fInitialHAngle);
			// The angle is taken relative to the gun's current heading and then added back, so it
			// stays continuous past ±180. Example: last 90, rest 0, look −170 gives clamp(−260) =
			// 100, plus 90 = 190, clamped to limit 100.
			fHAngle = BeingTools.ClampAngle(fHAngle - fGunHAngle);
			fHAngle += m_fLastHorizAngle;
			// clamp the resulting angle to the allowed range
			if (fHAngle > m_fMaxHAngle) 
			{
				fHAngle = m_fMaxHAngle;
			} else if (fHAngle < -m_fMaxHAngle) 
			{
				fHAngle = -m_fMaxHAngle;
			}
			// now return the angle to the same range 
			fHAngle = BeingTools.ClampAngle(fHAngle + fInitialHAngle);
		}
		// The player's look deviation is removed horizontally and added vertically after clamping.
		fHAngle -= dDev.m_fHorz;
		// filter the vert angle
		float fVAngle = BeingTools.GetVectorVertAngle(sm_vrEnd);
		// The vertical angle is always clamped to the min/max range, in the same relative manner.
		float fInitialVAngle = BeingTools.GetVectorVertAngle(m_vVectorForward);
		float fGunVAngle = BeingTools.ClampAngle(m_fLastVertAngle + fInitialVAngle);
		fVAngle = BeingTools.ClampAngle(fVAngle - fGunVAngle);
		fVAngle += m_fLastVertAngle;
		if (fVAngle > m_fMaxVAngle) 
		{
			fVAngle = m_fMaxVAngle;
		} else if (fVAngle < m_fMinVAngle) 
		{
			fVAngle = m_fMinVAngle;
		}
		fVAngle = BeingTools.ClampAngle(fVAngle + fInitialVAngle);
		fVAngle += dDev.m_fVert;
		
		// return the filtered look vector back
		BeingTools.GetVectorFromHorzVertAngle(fHAngle, fVAngle, sm_vrEnd);
		// Back to world space, scaled to 25000 units and started at the eye point.
		m_OwnerMesh.VectorLocalToWorld(sm_vrEnd);
		sm_vrEnd.Normalize();
		sm_vrEnd.Mul(m_fMaxTargetDist);
		sm_vrEnd.Add(sm_vrStart);
		
		// Flag 8 on the owner mesh is cleared only for the traces and restored only if it was set
		// before.
		MeshObject cExtraExclude = (MeshObject) m_OwnerMesh;
		if (cExtraExclude != null)
		{
			if ((cExtraExclude.GetFlags() & 8) != 0)
				cExtraExclude.ClearFlag(8);
			else
				cExtraExclude = null;
		}
		Collision stCollInfo  = TraceTerrain(sm_vrStart, sm_vrEnd);
		stCollInfo = TraceTrees(sm_vrStart, sm_vrEnd);
		stCollInfo = TraceObjectsExclude(sm_vrStart, sm_vrEnd, m_cPlayer);
		if (cExtraExclude != null) cExtraExclude.SetFlag(8);
		
		return vResult.SetIfNotNull(sm_vrEnd);
	}
	
	
	protected void UpdateRotation() 
	{
		// Both axes advance by the same frame delta.
		float fDT = GetTimeDelta();
		UpdateGunHoriz(fDT);
		UpdateGunVert(fDT);
	}

	private final static Vector sm_vrTargetPoint = new Vector();

	public void AdditionalSynchro() 
	{
		// In manual mode this is the only place rotation advances. OnPostUpdate skips it so the
		// gun is not stepped twice.
		if (m_cPlayer != null)
		{
			GetPlayerTargetPoint(sm_vrTargetPoint);
			AimAtPoint(sm_vrTargetPoint);
			UpdateRotation();
		}
	}

	
	public void OnPostUpdate()
	{
		super.OnPostUpdate();
		
		// the manual mode is processed in AdditionalSynchro
		if (m_cPlayer == null) 
			UpdateRotation();
	}

	
	static boolean HasCannonMounted(MeshObject mesh) {
		// Both named elements must exist on the mesh.
		if (mesh.GetElementID("Gun_podstawa") != -1 &&
			mesh.GetElementID("Gun_lufy") != -1) return true;
		return false;
	}

	
	void RestoreParamsAfterManualMode()
	{
		// Only clears the manual-mode flag, and does nothing when it is already clear.
		if (!m_bInManualMode)
		{
			return;
		}
		
		m_bInManualMode = false;
	}

	
	
	void SetIdlePosition() 
	{
	}

	
	public void ToStartPos()
	{
		// Sets zero destinations; the gun glides back as the updates run.
		RotateGunHoriz(0.0f, false);
		RotateGunVert(0.0f, false);
	}

	
	void SetCannonPosition(float fAngle) 
	{
	}

	
	float m_fLastHorizAngle = 0.0f;
	float m_fDestHorizAngle = 0.0f;

	
	void RotateGunHoriz(float fAngle, boolean bUltraFast) 
	{	
		float fPrevHorzAngle = m_fLastHorizAngle;
		if (m_CannonUser != null)
		{
			// The user is given the negated angle and its change, and the vertical pose is re-sent
			// with zero change so both axes stay in sync.
			m_CannonUser.OperateGatling_RotateHorizontal(-fAngle, -(fAngle - fPrevHorzAngle));
			m_CannonUser.OperateGatling_RotateVertical(-m_fLastVertAngle, 0.0f);
		}

		// Ultra-fast snaps both current and destination angles and applies them with a zero delta.
		if (bUltraFast)
		{
			m_fDestHorizAngle = fAngle;
			m_fLastHorizAngle = fAngle;
			UpdateGunHoriz(0);
		} else
		{  
			m_fDestHorizAngle = fAngle;
		}
	}

	
	void UpdateGunHoriz(float fDT) 
	{        
		// Players get the full inertia; other users get 0.3 of it.
		float fTorporCoeff = m_CannonUser instanceof PlayerBeing ? m_fHorizAngTorpor : (m_fHorizAngTorpor * 0.3f);
		fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, fDT);
		float fNewHorizAngle = 0.0f;
		float fMaxHorizAngle = 0.0f;
		float fNewHorizAngleDiff = 0.0f;
		float fMaxHorizAngleDiff = 0.0f;

		if (m_fMaxHAngle < 180.0f) 
		{
			// Two candidates are computed: an inertia-smoothed step and a speed-limited step. The
			// one moving less is kept, so neither limit is exceeded. Limited ranges interpolate
			// plain values; full circles interpolate wrapped angles.
			fNewHorizAngle = BeingTools.ComputeValueTorpor(m_fLastHorizAngle, m_fDestHorizAngle, fTorporCoeff);
			fMaxHorizAngle = BeingTools.ComputeValue(m_fLastHorizAngle, m_fDestHorizAngle, m_fHorizAngSpeed, fDT);
			fNewHorizAngleDiff = Math.abs(fNewHorizAngle - m_fLastHorizAngle);
			fMaxHorizAngleDiff = Math.abs(fMaxHorizAngle - m_fLastHorizAngle);
		} else 
		{
			fNewHorizAngle = BeingTools.ComputeAngleTorpor(m_fLastHorizAngle, m_fDestHorizAngle, fTorporCoeff);
			fMaxHorizAngle = BeingTools.ComputeAngle(m_fLastHorizAngle, m_fDestHorizAngle, m_fHorizAngSpeed, fDT);
			fNewHorizAngleDiff = Math.abs(BeingTools.ClampAngle(fNewHorizAngle - m_fLastHorizAngle));
			fMaxHorizAngleDiff = Math.abs(BeingTools.ClampAngle(fMaxHorizAngle - m_fLastHorizAngle));
		}

		if (fNewHorizAngleDiff < fMaxHorizAngleDiff)
			m_fLastHorizAngle = fNewHorizAngle;
		else
			m_fLastHorizAngle = fMaxHorizAngle;
		
		// The angle is negated when applied about the up axis.
		m_OwnerMesh.RotateElementWithAnim(m_nElementH, m_vVectorUp, -m_fLastHorizAngle, false, 0.0f);
	}

	
	float m_fLastVertAngle = 0.0f;
	float m_fDestVertAngle = 0.0f;

	
	void RotateGunVert(float fAngle, boolean bUltraFast) 
	{
		
		if (m_CannonUser != null) 
		{
			// Only the vertical callback is sent, with the change from the current angle.
			m_CannonUser.OperateGatling_RotateVertical(-fAngle, -(fAngle - m_fLastVertAngle));
		}

		if (bUltraFast) 
		{
			m_fDestVertAngle = fAngle;
			m_fLastVertAngle = fAngle;
			UpdateGunVert(0);
		} else 
		{
			m_fDestVertAngle = fAngle;
		}
	}

	
	void UpdateGunVert(float fDT) 
	{
		float fTorporCoeff = m_CannonUser instanceof PlayerBeing ? m_fVertAngTorpor : (m_fVertAngTorpor * 0.3f);
		fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, fDT);
		// Vertical uses plain value interpolation, but compares wrapped step sizes to pick the
		// smaller move.
		float fNewVertAngle = BeingTools.ComputeValueTorpor(m_fLastVertAngle, m_fDestVertAngle, fTorporCoeff);
		float fMaxVertAngle = BeingTools.ComputeValue(m_fLastVertAngle, m_fDestVertAngle, m_fVertAngSpeed, fDT);
		float fNewVertAngleDiff = Math.abs(BeingTools.ClampAngle(fNewVertAngle - m_fLastVertAngle));
		float fMaxVertAngleDiff = Math.abs(BeingTools.ClampAngle(fMaxVertAngle - m_fLastVertAngle));
		if (fNewVertAngleDiff < fMaxVertAngleDiff)
			m_fLastVertAngle = fNewVertAngle;
		else
			m_fLastVertAngle = fMaxVertAngle;
		m_OwnerMesh.RotateElementWithAnim(m_nElementV, m_vVectorRight, -m_fLastVertAngle, false, 0.0f);
	}
	
	
	/**
	 * Clamps the input range. Java's Math.acos returns NaN outside [-1, 1], which rounding on
	 * normalized dot products can produce.
	 */
	float SafeACOS(float fValue){
		if (fValue <= -1.0f){ return 3.1415927f; }
		if (fValue >= 1.0f){ return 0; }
		return (float) Math.acos(fValue);
	}
	
	
	// stany
	private final static Vector sm_vrTarget = new Vector();
	
	/**
	 * Visibility classes recorded in m_nTargetState by AdjustOrientation.
	 */
	static final int _TARGET_IN_CONE_VISIBLE = 1;
	static final int _TARGET_IN_CONE_HIDDEN = 2;
	static final int _TARGET_OUT_OF_CONE = 3;
	
	public class HuntingState extends State {
	
		public void OnEnter() {
			// Re-aims 20 times per second.
			CallMethodEvery("AdjustOrientation", 0.05f);
		}
	

		/* !
		@ SUMMARY: 
			ustaw elementy tak, by symulowa\u0142y ruchomo\u015B\u0107 aktywnej wie\u017Cyczki
		@ RETURNS: 
		@ PARAMS: 
		*/
		void AdjustCannonPosition()
		{
			// Picks an angle between 35 and 55 and reschedules itself every 3 to 6 seconds.
			SetCannonPosition(45.0f + RandomFloat(20.0f) - 10.0f);
			CallMethodIn("AdjustCannonPosition", 3.0f + RandomFloat(3.0f));
		}

		
		/* !
		@ SUMMARY: 
			uaktualnij pozycje celownika
		@ RETURNS: 
		@ PARAMS: 
		*/
		void AdjustOrientation() 
		{
			// With no target, a delayed stop is scheduled so the burst ends only after the
			// prolonged fire time.
			if (m_Target == null) {
				// No targets - disable firing after prolonged time
				CallMethodIn("StopDelayedFire", getProlongedFireTime());
				return;
			}
			
			EstimateTargetPosition(m_Target, sm_vrTarget);
			AimAtPoint(sm_vrTarget);

			float fTargetAngle = 0.0f;
			int nTargetState = 0;
			// The remaining error is the Euclidean norm of both axes. Example: 9 and 12 give 15,
			// which is not below 15, so the target counts as out of cone.
			float fHorizAngleDiff = m_fDestHorizAngle - m_fLastHorizAngle;
			float fVertAngleDiff = m_fDestVertAngle - m_fLastVertAngle;
			float fuTmp = fHorizAngleDiff * fHorizAngleDiff + fVertAngleDiff * fVertAngleDiff;
			fTargetAngle = (float) Math.sqrt(fuTmp);
			
			if (fTargetAngle < m_fFiringAngleEpsilon)
			{
				GetTargetTracingOrigin(sm_vrTargetTracingOrigin);
				m_Target.GetPointToLookAt(0, sm_vrPointToLookAt);
				
				// Line of sight is traced from the horizontal pivot to the target's look point.
				// Fire starts only when nCurrentMode is 0.
				if (m_OwnerMesh.CheckTraceAbsolute(m_Target, sm_vrTargetTracingOrigin, sm_vrPointToLookAt)) 
				{
	                if (nCurrentMode == 0) 
	                {
	                	StartDelayedFire();
	                	m_bClearShot = true;
	                }
	                
	                nTargetState = _TARGET_IN_CONE_VISIBLE;
				} 
				else 
				{
					// target not visible to the gun
					CallMethodIn("StopDelayedFire", getProlongedFireTime());
					
					// The clear-shot flag drops as soon as the line is blocked, while fire stops
					// later.
					m_bClearShot = false;
					nTargetState = _TARGET_IN_CONE_HIDDEN;
				}
			} 
			else
			{
				// Outside the firing cone, a stop is scheduled only while some fire mode is
				// active.
				if (nCurrentMode != 0) {
			
					CallMethodIn("StopDelayedFire", getProlongedFireTime());
					
					m_bClearShot = false;
				}
				
				nTargetState = _TARGET_OUT_OF_CONE;
			}
				
			if (m_nTargetState != nTargetState)
			{
				m_nTargetState = nTargetState;
			}
		}
		
		public void SGUpdate() {
			FileChunk.Log("[CannonController$HuntingState] : SGUpdate\n");
		}
		
	};

	int m_nTargetState = 0;

	
	/* !
	@ SUMMARY: 
		op\u00F3\u017Aniony start
	@ RETURNS: 
	@ PARAMS: 
	*/
	public void StartDelayedFire() {
		// Cancels any pending stop and schedules a start after m_fInitialFireDelay.
		DisableCallMethod("StopDelayedFire");
		
		CallMethodIn("StartFireModeAuto", m_fInitialFireDelay);
	}
		
	private void StartFireModeAuto() {
		StartFire((byte) 2);
	}
		
	
	/* !
	@ SUMMARY: 
		op\u00F3\u017Aniony stop
	@ RETURNS: 
	@ PARAMS: 
	*/
	public void StopDelayedFire() {
		// Also cancels any pending delayed start, so a scheduled start cannot restart fire.
		StopFire();

		DisableCallMethod("StartFireModeAuto");
	}

	
	private final static Vector sm_vrBarrelDir = new Vector();
	private final static Vector sm_vrOrigin = new Vector();
	private final static Vector sm_vrPointToLookAt = new Vector();
	private final static Vector sm_vrTargetTracingOrigin = new Vector();
	
	public class AutonomicHuntingState extends HuntingState 
	{
		
		/**
		 * Fixed capacity: candidates beyond 100 are dropped during the search.
		 */
		int _MAX_TARGETS = 100;
		int nTargetsCount = 0;
		LawmanActor[] aTargets = new LawmanActor[_MAX_TARGETS];
		
		
		/**
		 * Range of the re-search interval, shortened as the cannon moves faster.
		 */
		float _GET_TARGETS_TIME_MIN = 0.5f;
		float _GET_TARGETS_TIME_MAX = 2.0f;

		// the range of offsets from the cannon position at which to request targets
		float m_fGetTargetsDistMin = 0.0f;
		float m_fGetTargetsDistMax = 0.0f;
		// last cannon position and the position where to request targets
		Vector m_vLastCannonPos = null;
		final Vector m_vTargetGetPos = new Vector();
		
		/**
		 * Re-evaluation interval while a target is held.
		 */
		float _RECALC_TARGETS_TIME = 0.5f;
		
		public void OnEnter() 
		{
			// The base OnEnter schedules aiming. The target search and evaluation then run
			// immediately and keep rescheduling themselves.
			super.OnEnter();
			
			CurrentState = this;
			
			GetAllTargets();
			RecalculateTargets();
			
			if(!m_bActiveInAutoMode){
				StopDelayedFire();
			}
			
			// Difficulty 3 or higher uses hard accuracy, 2 uses normal, and anything lower uses
			// easy.
			int nDiffLevel = LawmanGame.GetDiffLevel();
			if (nDiffLevel >= 3) 
			{
				SetAccuracy(StationaryCannon._HARD_BASE_ACCURACY, 0);                
			} else if (nDiffLevel == 2) 
			{
				SetAccuracy(StationaryCannon._NORMAL_BASE_ACCURACY, 0);
			} else 
			{
				SetAccuracy(StationaryCannon._EASY_BASE_ACCURACY, 0);
			}
			
			if (m_CannonUser != null)
			{
				// The operator is turned to the gun's current heading.
				m_CannonUser.OperateGatling_RotateHorizontal(-m_fLastHorizAngle, 0.1f);
			}
			
			m_bAutonomicHuntingState = true;
		}

		
		public void AdjustOrientation() 
		{
			// Inactive auto mode stops fire on every tick instead of aiming.
			if(!m_bActiveInAutoMode){
				StopDelayedFire();
				return;
			}
			
			if (m_Target != null && !m_Target.bDead) 
			{
				// If current target went out of the searching area
				if (IsInsideForwardCone(m_Target, m_fTargetHoldingAngleCos)) 
				{
					super.AdjustOrientation();
				} else 
				{
					CallMethodIn("StopDelayedFire", getProlongedFireTime());
				}
			} else 
			{
				CallMethodIn("StopDelayedFire", getProlongedFireTime());
				SetIdlePosition();  
			}
		}

		
		void SetActiveIdlePosition()
		{
			RotateGunHoriz(0.0f, false);
			RotateGunVert(0.0f, false);
		}

		
		void AdjustCannonPosition() 
		{		
			if (CurrentState instanceof IdleState) 
			{
				SetActiveIdlePosition();
			} 
			else
			{
				SetCannonPosition(45.0f + RandomFloat(20.0f) - 10.0f);
			}
		
			CallMethodIn("AdjustCannonPosition", 3.0f + RandomFloat(3.0f));
		}


		public void GetAllTargets()
		{
			// The search centre may move up to half the range ahead of the cannon.
			m_fGetTargetsDistMax = fRange * 0.5f;
			
			float fNextGetAllTargetsCall = _GET_TARGETS_TIME_MAX;
			
			// Move the point where searching takes place too
			GetPosition(sm_vrPos);
			if (m_vLastCannonPos == null)
			{
				// The first call seeds the last position, so the first distance is 0.
				m_vLastCannonPos = new Vector(sm_vrPos);
			}
			float fDist = sm_vrPos.Distance(m_vLastCannonPos);
			if(fDist > 1.0f){
				// Don't allow traveled distance to be larger than maximum range
				if(fDist > fRange){
					fDist = fRange;
				}
				// Adjust the next check interval according to the traveled distance
				fNextGetAllTargetsCall = (1 - fDist / fRange) * (_GET_TARGETS_TIME_MAX - _GET_TARGETS_TIME_MIN) + _GET_TARGETS_TIME_MIN;
				// Move the place of targets procurement in the direction of travel
				m_vTargetGetPos.Set(sm_vrPos);
				m_vTargetGetPos.Sub(m_vLastCannonPos);
				m_vTargetGetPos.Normalize();
				m_vTargetGetPos.Mul((fDist/fRange)*(m_fGetTargetsDistMax-m_fGetTargetsDistMin)+m_fGetTargetsDistMin);
				m_vTargetGetPos.Add(sm_vrPos);
			} else{
				// stationary cannon
				m_vTargetGetPos.Set(sm_vrPos);
			}
			
			m_vLastCannonPos.Set(sm_vrPos);
			
			FindAllPossibleTargets();
			
			DisableCallMethod("GetAllTargets");
			// The random jitter is up to 10% of the interval. The full interval is added only when
			// targets were found, so with none the search repeats within 0.2 s or less.
			float fCallTime = RandomFloat(fNextGetAllTargetsCall) * 0.1f;
			
			if(nTargetsCount != 0){
				fCallTime += fNextGetAllTargetsCall;
			}
			
			CallMethodIn("GetAllTargets", fCallTime);
		}
		
		public void RecalculateTargets(){
			LawmanActor cBestTarget = null;
			if(nTargetsCount > 0){
				float fMetric = 0.0f;
				// Starting at 2.0 lets the first visible candidate win, since metrics are clamped
				// to 0–1. Lower metrics are better.
				float fMinDistMetric = 2.0f;
				
				// get the direction of the gun
				m_OwnerMesh.GetElementForwardVector(m_nElementBarrel, sm_vrBarrelDir);
				// get the barrel position and the forward direction of the platform
				m_OwnerMesh.GetElementPos(m_nElementBarrel, sm_vrOrigin);
				m_OwnerMesh.GetForwardVector(sm_vrDriveDir);
				
				for(int i = 0; i < nTargetsCount; i++){
					// Take a target
			        LawmanActor cCurrTarget = aTargets[i];

			        // Skip if he is dead
			        if (cCurrTarget.bDead) continue;
			        
			        // Candidates must still be alive, inside the finding cone and visible; each
			        // one is traced again on every evaluation.
			        if (IsInsideForwardCone(cCurrTarget, m_fTargetFindingAngleCos)) {
			            // Calculate the priority metric
			            fMetric = GetTargetDistanceMetric(cCurrTarget, sm_vrDriveDir, sm_vrBarrelDir, sm_vrOrigin);
			            // Raytracing matters      
			            GetTargetTracingOrigin(sm_vrTargetTracingOrigin);
			            cCurrTarget.GetPointToLookAt(0, sm_vrPointToLookAt);
			            
	            		if ((fMetric < fMinDistMetric) && 
	            				m_OwnerMesh.CheckTraceAbsolute(cCurrTarget, sm_vrTargetTracingOrigin, sm_vrPointToLookAt))
			            {
				            cBestTarget = cCurrTarget;
				            fMinDistMetric = fMetric;
			            }
					}
				}
			}
	        // The target is replaced or cleared each time. Null makes AdjustOrientation schedule a
	        // stop.
	        m_Target = cBestTarget;

	        DisableCallMethod("RecalculateTargets");
	        // Re-evaluation comes after 0–0.05 s without a target, or after 0.5–0.55 s with one.
	        float fCallTime = RandomFloat(_RECALC_TARGETS_TIME)*0.1f;
	        
	        if(m_Target != null){
	        	fCallTime += _RECALC_TARGETS_TIME;
	        }
	        CallMethodIn("RecalculateTargets", fCallTime);
		}
		
		
		boolean IsInsideForwardCone(ControlObject cObj, float fConeAngleCos)
		{
			// Take a vector from cannon to cObj
			cObj.GetPosition(sm_vrObjDir);
			// The test uses the mesh's position and forward vector, not the barrel. The comparison
			// is strict, so a target exactly on the cone edge is outside.
			sm_vrObjDir.Sub(m_OwnerMesh.GetPositionVectorVolatile());
			// Normalize
			sm_vrObjDir.Normalize();
			
			// Check 'in cone'
			if (m_OwnerMesh.GetForwardVectorVolatile().Dot(sm_vrObjDir) > fConeAngleCos)
			{
				return true;
			}
			return false;
		}
		
		
		float GetTargetDistanceMetric(LawmanActor cTarget, Vector vDriveDir, Vector vBarrelDir, Vector vPosition)
		{
			cTarget.GetPosition(sm_vrTargetDir);
			sm_vrTargetDir.Sub(vPosition);
			// Example: barrel and travel dots both 1 at half range give (0 + 0.5 × 5 + 0) / 30 ≈
			// 0.083; travel dot −1 at zero range gives 20 / 30 ≈ 0.667.
			float fDistance = sm_vrTargetDir.Len();
			
			// protection against a zero distance, which would break the normalization
			if(fDistance > 0.0f)
			{
				sm_vrTargetDir.Mul(1 / fDistance);
				
				float fGunDot = vBarrelDir.Dot(sm_vrTargetDir);
				float fDriveDot = vDriveDir.Dot(sm_vrTargetDir);
				float fMetric = (0.5f * (1 - fGunDot)) * m_fAngleImportance + (fDistance / fRange) * m_fDistanceImportance + (0.5f * (1 - fDriveDot)) * m_fForwardImportance;
				fMetric /= m_fAngleImportance + m_fDistanceImportance + m_fForwardImportance;
				
				// Clamp metric to (0; 1) range
				if (fMetric < 0.0f) 
				{
					fMetric = 0.0f;
				} else if (fMetric > 1.0f)
				{
					fMetric = 1.0f;
				}
				
				return fMetric;
			}
				
			// A target exactly at the barrel position scores 0, the best score.
			return 0.0f;
		}
	       
		
		void FindAllPossibleTargets()
		{
			// Objects within fRange of the shifted search centre that match the flag mask are
			// queried. The cone test below still uses the mesh position.
			ControlObject[] aActors = m_OwnerMesh.GetObjectsInRadiusOfFlagsFromClass(
					m_vTargetGetPos, 
					fRange,
					33554432, 
					null);
			
			LawmanActor cCurrent = null;
			// The count is reset on each search, so the array holds only the latest results.
			nTargetsCount = 0;
			
			for(int i = 0; i < aActors.length; i++){

				if(aActors[i] instanceof LawmanActor){
					
					cCurrent = (LawmanActor) aActors[i];
					// Take only active actors
	                if (!cCurrent.bDead && cCurrent.IsEnemy(m_nOwnerSide) && IsInsideForwardCone(cCurrent, m_fTargetFindingAngleCos)) 
	                {
	                    aTargets[nTargetsCount++] = cCurrent;

	                    // Check if array capacity reached
	                    if (nTargetsCount == _MAX_TARGETS)
	                    {
	                    	break;
	                    }
	                } 
				}
			}
		}
			
		public void SGUpdate() {
			FileChunk.Log("[CannonController$AutonomicHuntingState] : SGUpdate\n");
			super.SGUpdate();
			
			// After a load, targets are collected again only when the object is active on its
			// module.
			if(IsActiveOnModule()){
				GetAllTargets();
				RecalculateTargets();
			}
			
			if(!m_bActiveInAutoMode){
				StopDelayedFire();
			}
		}
	};

	
	void SendWeaponMessage(int msg)
	{
		// Weapon messages go out only for player owners.
		if (cOwner instanceof PlayerBeing)
			super.SendWeaponMessage(msg); 
	}

	
	private final static Vector sm_vrFireDir = new Vector();
	
	protected void FireModeSingle() 
	{
		GetFireDir(sm_vrFireDir);
		Fire(sm_vrFireDir);
		SendWeaponMessage(1);
		// Shots are counted toward the burst limit checked in FireModeAuto.
		nShots++;
	}
	
	float m_fClipDrumRotateMorphTime = 0.1f;
	float m_fClipDrumRotateFireDelay = 0.5f;
	
	protected void FireModeAuto() 
	{
		if (nCurrentMode == 2) 
		{
			int nState = GetState();
			// Fires while state bit 2 is clear and the burst is not done; nRoundShots 0 means
			// unlimited. A player who cannot fire cancels the attempt.
			if (((nState & 2) == 0) && (nRoundShots == 0 || nShots < nRoundShots)) 
			{
				if (m_cPlayer != null && !m_cPlayer.CanCannonFire())
				{
					CancelFire();
					return;
				}
				if (CanFire()) SetFireModeSingle();
			} 
			else 
			{
				if (nState == 2)
				{
					OnNoAmmo();
				}
				if (nShots == nRoundShots) 
				{
					// Example: fDelay 0.1 and m_fLongDelay 2 move fLastShotT 1.9 later, so after
					// the usual wait the gap between bursts is 2.
					fLastShotT += m_fLongDelay - fDelay; // now can fire after m_fLongDelay
					MessageLongDelay(m_fLongDelay);
					nShots = 0;
				}
			}
		}
	}
	
	
	void OnNoAmmo() 
	{
		// Ignored while a reload is pending, so the drum does not rotate twice.
		if (m_bReloading)
			return;
		
		if (m_nElementClips >= 0) 
		{
			// play clip animation
			m_OwnerMesh.SetAnimMorphTime(m_nElementClips, m_fClipDrumRotateMorphTime, true);
			m_OwnerMesh.RotateElementWithAnim(m_nElementClips, Vector.Up, 25.714285f, true);
		}
		
		StopFire();
		
		m_bReloading = true;
		// Reloaded runs after 0.1 + 0.5 = 0.6 s with the defaults.
		CallMethodIn("Reloaded", m_fClipDrumRotateMorphTime + m_fClipDrumRotateFireDelay);
		
		if (m_cBarrelExit != null){
			m_cBarrelExit.AttachOneShotSound(sSoundReloadLoop);
		}else{
			AttachOneShotSound(sSoundReloadLoop);
		}
		
		SendWeaponMessage(2);
	}
	
	
	void Reloaded() 
	{
		// Refills the drum. A player still holding fire (action 9 above 0.5) resumes at once.
		nAmmo = nCapacity;
		m_bReloading = false;
		
		if (m_cPlayer != null) 
		{
			// check if we shall fire again
			float fInput = LawmanGame.GetInputController().GetInputActionState(9);
			if (fInput > 0.5f) 
			{
				StartFire((byte) 2);
			}
		}
	}
	
	
	private final static Vector sm_vrBarrel = new Vector();
	
	void Fire(Vector vDir) 
	{
		GetFireOrigin(sm_vrBarrel);
		
		// The muzzle position and direction must pass the local fire check, or no shot is made.
		if (!CheckIfCanLocalFire(m_CannonUser, sm_vrBarrel, vDir)) return ;

		Fire(sm_vrBarrel, vDir);
	}
	
	public void SetFXCombName(String sName) { m_sFXCombName = sName; }
	public void SetFXSmokeName(String sName) { m_sFXSmokeName = sName; }
	
	void Fire(Vector vBarrel, Vector vDir) 
	{
		// Ammo is spent only when the owner mesh's role is 4 and magic-ammo mode is off.
		if (m_OwnerMesh.GetRole() == 4 && !m_bMagicAmmoMode)
			nAmmo--;
		fLastShotT = GetTime();

		FireMissile(vBarrel, vDir);
		
		m_OwnerMesh.GetElementForwardVector(m_nElementBarrel, sm_vrElementForward);
		if (m_vForwardDelta == null) m_vForwardDelta = new Vector();
		m_vForwardDelta.Set(vDir);
		m_vForwardDelta.Sub(sm_vrElementForward);		
		
		if (m_cBarrelExit != null){
			m_cBarrelExit.AttachOneShotSoundMinMaxVol(sSoundShoot, fSoundShootMin, fSoundShootVol);
		}else{
			AttachOneShotSoundMinMaxVol(sSoundShoot, fSoundShootMin, fSoundShootVol);
		}
		
		m_OwnerMesh.MakeNoise(fNoiseShot, 2);

		if (m_nElementBarrelRot >= 0) 
		{
			// The barrel spins 30 degrees over one shot delay, so continuous fire looks like
			// steady rotation.
			m_OwnerMesh.SetAnimMorphTime(m_nElementBarrelRot, fDelay, true);
			m_OwnerMesh.RotateElementWithAnim(m_nElementBarrelRot, Vector.Forward, 30, true);
		}
		
		ExecuteFXBarrel();
	}
	
	
	boolean CanExecuteBeam()
	{
		return false;
	}

	LaserPointer cFirePointer = null;
	final Vector vShakeImpulse = new Vector();
	float fShakeImpulseForce = 50;
	
	void FireMissile(Vector vBarrel, Vector vDir) 
	{
        // set owner of the bullet to parent mesh of the cannon
		cHitOwner = (LawmanActor) m_OwnerMesh;
		int iFlags = 0;
		if (m_OwnerMesh != null) {
			iFlags = m_OwnerMesh.GetFlags();
			m_OwnerMesh.ClearFlag(8);
		}
		
       	super.FireMissile(vBarrel, vDir);

		if (m_OwnerMesh != null) {
			m_OwnerMesh.SetFlags(iFlags);
		}
	}
	
	
	boolean GetOwnerFireOriginVisualization(Vector vResult) 
	{
		if (vResult == null) return false;
		
		// The visualization getters reuse the last stored dispersion rather than drawing new
		// values.
		return GetFireOrigin(vResult);
	}
	
	
	boolean GetOwnerFireDirVisualization(Vector vResult) 
	{
		if (vResult == null) return false;
		
		return GetFireDirWithAccuracy(vResult);
	}
	
	
	/* !
	@ SUMMARY: 
		pocz\u0105tek strza\u0142u
	@ RETURNS: 
	@ PARAMS: 
	*/
	boolean GetOwnerFireOrigin(Vector vResult) {
		
		if (vResult == null) return false;
		
		return GetFireOrigin(vResult);
	}
	
	
	/* !
	@ SUMMARY: 
		kierunek strza\u0142u
	@ RETURNS: 
	@ PARAMS: 
	*/
	boolean GetOwnerFireDir(Vector vResult) {

		if (vResult == null) return false;
		
		return GetFireDirWithAccuracy(vResult);
	}
	
		
	void SetShakeImpulse() 
	{
		// The y and z components are each randomly ±fShakeImpulseForce.
		vShakeImpulse.Set(
			fShakeImpulseForce / 2 * RandomFloat(-1.0f, 2.0f),
			RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce,
			RandomFloat(1.0f) > 0.5f ? fShakeImpulseForce : -fShakeImpulseForce
			);
	}

	
	void MessageLongDelay(float fTime)
	{
	}

	
	public float GetBaseAccuracy() {
		return fBaseAcc;
	}
	

	public float GetAimAccChange() {
		return fAimAcc;
	}

	public void SetFXHitName(String sFXHitName){}

	
	public boolean GetCannonToParentPositionDiff(Vector vResult)
	{
		if (vResult == null) return false;
		
		// Copies the offset captured in InitController.
		return vResult.SetIfNotNull(m_vCannonToParentDiff);
	}
	
	void Acquire(Module mod,Pawn owner){
		return;
	}

	private final static Vector sm_vrTmp = new Vector();

	/* !
	@ SUMMARY: 
		zapisz element mesha
	@ RETURNS: 
	@ PARAMS: 
		- cFC: chunk
		- nMeshElementID: identyfikator elementu
	*/
	void SaveMeshElement(FileChunk cFC, int nMeshElementID){
		// Writes forward, up and position in world space. LoadMeshElement reads them back in the
		// same order, so the two methods must stay in step.
		m_OwnerMesh.GetElementForwardVector(nMeshElementID, sm_vrTmp);
		cFC.SaveVector(sm_vrTmp);
		m_OwnerMesh.GetElementUpVector(nMeshElementID, sm_vrTmp);
		cFC.SaveVector(sm_vrTmp);
		m_OwnerMesh.GetElementPos(nMeshElementID, sm_vrTmp);
		cFC.SaveVector(sm_vrTmp);
	}

	
	/* !
	@ SUMMARY: 
		wczytaj element mesha
	@ RETURNS: 
	@ PARAMS: 
		- cFC
		- nMeshElementID
	*/
	void LoadMeshElement(FileChunk cFC, int nMeshElementID){
		// Rebuilds the element's world pose from the saved up, forward and position.
		Vector vForward = cFC.LoadVector();
		Vector vUp = cFC.LoadVector();
		Vector vPos = cFC.LoadVector();
		m_OwnerMesh.FromUpForwardPosElementWorld(nMeshElementID, vUp, vForward, vPos);
	}
	
	void ReInit(){
		// Element IDs are not saved, so they are looked up again from the names after a load.
		m_nElementH = m_OwnerMesh.GetElementID(m_sElementH); 	// << ID elementu H
		m_nElementV = m_OwnerMesh.GetElementID(m_sElementV); 	// << ID elementu V
		m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterNew); 	// << ID elementu centralnego
		if(m_nElementCenter == -1)
		{
		    m_nElementCenter = m_OwnerMesh.GetElementID(m_sElementCenterOld); 	// << ID elementu centralnego
		}
		m_nElementBarrel = m_OwnerMesh.GetElementID(m_sElementBarrel);	// << ID lufy
		m_nElementBarrelExit = m_OwnerMesh.GetElementID(m_sElementBarrelExit);
		m_nElementBarrelRot = m_OwnerMesh.GetElementID(m_sElementBarrelRot);
		m_nElementClips = m_OwnerMesh.GetElementID(m_sElementClips);	// << ID magazynk\u00F3w
	}
	
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[CannonController.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// Only a chunk with the ID written by SGSaveChunk is read. Fields are read in exactly the
		// order saved, and the chunk is deleted in either case.
		if(cFC.GetID() == 0x0471) 
		{
			super.SGLoadChunk(cFC);
			m_OwnerMesh = (ICannonMesh) cFC.LoadObjectRef();
			// Must follow the mesh reference, because LoadMeshElement below needs the element IDs.
			ReInit();
			m_CannonUser = (LawmanActor) cFC.LoadObjectRef();
			m_nOwnerSide = cFC.LoadInt();
			m_fInitAngleV = cFC.LoadFloat();
			m_fTargetFindingAngle = cFC.LoadFloat();
			m_fTargetHoldingAngle = cFC.LoadFloat();
			m_fTargetFindingAngleCos = cFC.LoadFloat();
			m_fTargetHoldingAngleCos = cFC.LoadFloat();
			m_Target = (LawmanActor) cFC.LoadObjectRef();
			m_bClearShot = cFC.LoadBool();
			m_fLongDelay = cFC.LoadFloat();
			m_fShotDeviation = cFC.LoadFloat();
			m_fHorizAngSpeed = cFC.LoadFloat();
			m_fHorizAngTorpor = cFC.LoadFloat();
			m_fVertAngSpeed = cFC.LoadFloat();
			m_fVertAngTorpor = cFC.LoadFloat();
			cFC.LoadVector(m_vVectorPosition);
			cFC.LoadVector(m_vVectorForward);
			cFC.LoadVector(m_vVectorRight);
			cFC.LoadVector(m_vVectorUp);
			m_bInManualMode = cFC.LoadBool();
			m_fInitialFireDelay = cFC.LoadFloat();
			m_strOldState = cFC.LoadString();
			m_bActiveInAutoMode = cFC.LoadBool();
			m_cPlayer = (PlayerBeing) cFC.LoadObjectRef();
			
			m_fLastHorizAngle = cFC.LoadFloat();
			m_fDestHorizAngle = cFC.LoadFloat();
			m_fLastVertAngle = cFC.LoadFloat();
			m_fDestVertAngle = cFC.LoadFloat();
			m_fMaxHAngle = cFC.LoadFloat();
			m_fMinVAngle = cFC.LoadFloat();
			m_fMaxVAngle = cFC.LoadFloat();
			
			m_vForwardDelta = cFC.LoadVector();
			
			m_fAngleImportance = cFC.LoadFloat();
			m_fDistanceImportance = cFC.LoadFloat();
			m_fForwardImportance = cFC.LoadFloat();
			
			sParticleSystem = cFC.LoadString();
			
			LoadMeshElement(cFC, m_nElementBarrel);
			LoadMeshElement(cFC, m_nElementBarrelExit);
			LoadMeshElement(cFC, m_nElementCenter);
			LoadMeshElement(cFC, m_nElementH);
			
			// --------- CLASS MEMBERS ---------
			m_bReloading = cFC.LoadBool();
			m_fBarrelVUp = cFC.LoadFloat();
			m_fBarrelHLeft = cFC.LoadFloat();
			m_fLastFireAccuracy = cFC.LoadFloat();
			m_fLastFireAccuracyRotation = cFC.LoadFloat();
			m_bMagicAmmoMode = cFC.LoadBool();
			m_bAutonomicHuntingState = cFC.LoadBool();
		}
		cFC.delete();
	}		


	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[CannonController.SGSaveChunk]\n");
		// The field order here must match SGLoadChunk exactly; any change needs the same change on
		// the load side.
		FileChunk cFC = NewChunk(0x0471, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef((MeshObject) m_OwnerMesh);
		cFC.SaveObjectRef(m_CannonUser);
		cFC.SaveInt(m_nOwnerSide);
		cFC.SaveFloat(m_fInitAngleV);
		cFC.SaveFloat(m_fTargetFindingAngle);
		cFC.SaveFloat(m_fTargetHoldingAngle);
		cFC.SaveFloat(m_fTargetFindingAngleCos);
		cFC.SaveFloat(m_fTargetHoldingAngleCos);
		cFC.SaveObjectRef(m_Target);
		cFC.SaveBool(m_bClearShot);
		cFC.SaveFloat(m_fLongDelay);
		cFC.SaveFloat(m_fShotDeviation);
		cFC.SaveFloat(m_fHorizAngSpeed);
		cFC.SaveFloat(m_fHorizAngTorpor);
		cFC.SaveFloat(m_fVertAngSpeed);
		cFC.SaveFloat(m_fVertAngTorpor);
		cFC.SaveVector(m_vVectorPosition);
		cFC.SaveVector(m_vVectorForward);
		cFC.SaveVector(m_vVectorRight);
		cFC.SaveVector(m_vVectorUp);
		cFC.SaveBool(m_bInManualMode);
		cFC.SaveFloat(m_fInitialFireDelay);
		cFC.SaveString(m_strOldState);
		cFC.SaveBool(m_bActiveInAutoMode);
		cFC.SaveObjectRef(m_cPlayer);
		
		cFC.SaveFloat(m_fLastHorizAngle);
		cFC.SaveFloat(m_fDestHorizAngle);
		cFC.SaveFloat(m_fLastVertAngle);
		cFC.SaveFloat(m_fDestVertAngle);
		cFC.SaveFloat(m_fMaxHAngle);
		cFC.SaveFloat(m_fMinVAngle);
		cFC.SaveFloat(m_fMaxVAngle);
		
		cFC.SaveVector(m_vForwardDelta);
		
		cFC.SaveFloat(m_fAngleImportance);
		cFC.SaveFloat(m_fDistanceImportance);
		cFC.SaveFloat(m_fForwardImportance);
		
		cFC.SaveString(sParticleSystem);

		SaveMeshElement(cFC, m_nElementBarrel);
		SaveMeshElement(cFC, m_nElementBarrelExit);
		SaveMeshElement(cFC, m_nElementCenter);
		SaveMeshElement(cFC, m_nElementH);
		
		// --------- CLASS MEMBERS ---------
		cFC.SaveBool(m_bReloading);
		cFC.SaveFloat(m_fBarrelVUp);
		cFC.SaveFloat(m_fBarrelHLeft);
		cFC.SaveFloat(m_fLastFireAccuracy);
		cFC.SaveFloat(m_fLastFireAccuracyRotation);
		cFC.SaveBool(m_bMagicAmmoMode);
		cFC.SaveBool(m_bAutonomicHuntingState);
		
		cFC.delete();
	}	
	
	
	public void SGUpdate()
	{
		
		FileChunk.Log("[CannonController.SGUpdate]\n");
		super.SGUpdate();
		
		// After a load, key and button requests are moved to this controller while a user is
		// present, and released otherwise.
		if(m_CannonUser != null){
			m_CannonUser.UnregisterMouseAxisRequest();
			m_CannonUser.UnregisterMouseButtonRequest();
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
		}else{
			UnregisterKeyRequest();
			UnregisterMouseButtonRequest();
		}
		
		// Hunting is re-entered from the saved flag, which re-runs its OnEnter scheduling.
		if(m_bAutonomicHuntingState) SetState("AutonomicHuntingState");
		
		if (CurrentState != null) CurrentState.SGUpdate();

		// make sure to exit firing state
		if (m_cPlayer != null) {
			float fInputFire = LawmanGame.GetInputController().GetInputActionState(9);
	
			// A player who no longer holds fire after the load is stopped, so the gun does not
			// keep firing.
			if (fInputFire <= 0.5f) 
			{
				StopFire();
			}
		}
	}
	
	
	public void OnMessage(){
	}
	
	
	void MsgSendClientState(){
	}
	
	
	void MsgRecvClientState(){
		
		// A net ID above -1 starts resolving the owner mesh.
		m_nOwnerMeshNetId = MessageUnPackInt();
		MessageEnd();
		
		if(m_nOwnerMeshNetId > -1){
			TryToInitController();
		}
	}
	
	
	int m_nOwnerMeshNetId = -1;
	
	
	void TryToInitController() {
		// While the object is not yet known locally, the lookup retries every 0.1 s.
		GameObject cObject = GetObjectByNetID(m_nOwnerMeshNetId);
		if (cObject == null) {
			CallMethodIn("TryToInitController", 0.1f);
			return;
		}
	}
	
	
	boolean m_bPreFiring = false;
	boolean m_bPreFiringState = false;
	boolean m_bFiring = false;
	boolean m_bFiringState = false;
	boolean m_bReloading = false;
	
	
	public void StartFire(byte nMode) {
		if (!CanFire())
		{
			// An empty drum turns a failed start into a reload.
			if (nAmmo <= 0)
			{
				OnNoAmmo();
			}
			return;
		}
		
		// The mesh is notified before the base start and the pre-firing flags.
		m_OwnerMesh.FireStarted(nMode);
		
		SuperStartFire(nMode);
		
		m_bPreFiring = true;
		m_bPreFiringState = true;
	}
	
	
	public void SuperStartFire(byte nMode) 
	{	
		// On a networked module only the owning player's machine starts fire here; other machines
		// log the refusal.
		if (m_bNetModule)
		{
			// Network Module
			if (m_cPlayer != null && m_cPlayer.GetNetIsOwner()){
				SuperStartFireDo(nMode);
			} else {
				LogR("SuperStartFire failed\n");
			}
		} else{
			// Offline Module
			SuperStartFireDo(nMode);
		}
	}
	
	
	public void SuperStartFireDo(byte nMode){
		// StopFire and CancelFire called inside the base StartFire run only their base part,
		// keeping these flags and not notifying the mesh.
		bDisableStopFire = true;
		super.StartFire(nMode);
		bDisableStopFire = false;
		m_bFiring = true;
		m_bFiringState = true;
	}
	
	
	boolean bDisableStopFire = false;
		
	public void StopFire(){
		// The base stop always runs. The flag reset and FireStopped are skipped only during
		// SuperStartFireDo.
		super.StopFire();
		if(bDisableStopFire){
			return;
		}
		m_bFiring = false;
		m_bFiringState = false;
		m_bPreFiring = false;
		m_bPreFiringState = false;
		m_OwnerMesh.FireStopped();
	}

	
	public void CancelFire(){
		// Same guard as StopFire.
		super.CancelFire();
		if(bDisableStopFire){
			return;
		}
		m_bPreFiring = false;
		m_bPreFiringState = false;
		m_bFiring = false;
		m_bFiringState = false;
		m_OwnerMesh.FireStopped();
	}
	
	
	int m_nFrame = 0;	
	static int m_nSetState = 0;
	
	public static void ReplicationInit(){
	}
	
	
	public void OnReplicateServer(){
		;
	}
	

	public void OnReplicateClient(){
		;
	}
	
	
	float m_fAimX = 0.0f;
	float m_fAimY = 0.0f;
	float m_fAimZ = 0.0f;
	
	
	public void SetBeamFX(String sBeamName) {
		;
	}
	
	
	public float getProlongedFireTime() {
		// Used as the delay for every scheduled StopDelayedFire.
		return m_fProlongedFireTime;
	}
	
	public void setProlongedFireTime(float prolongedFireTime) {
		m_fProlongedFireTime = prolongedFireTime;
	}

	
	void ExecuteFXBarrel()
	{
		if (!(m_OwnerMesh instanceof MeshObject))
			return;
		
		MeshObject cMesh = (MeshObject) m_OwnerMesh;
		
		// The barrel dummy is looked up on each shot. Each effect needs both its emitter and
		// particle definition IDs to be non-zero.
		int nBarrelElement = cMesh.GetElementID(m_sBarrelDummy);

		if (m_nFXCombEmiterDefID != 0 && m_nFXCombParticleDefID != 0)
			FXCreateParticleEmiter(m_nFXCombEmiterDefID, m_nFXCombParticleDefID, null, null, cMesh, nBarrelElement);
		if (m_nFXSmokeEmiterDefID != 0 && m_nFXSmokeParticleDefID != 0)
			FXCreateParticleEmiter(m_nFXSmokeEmiterDefID, m_nFXSmokeParticleDefID, null, null, cMesh, nBarrelElement);		
	}
	
	float GetActualDelay()
	{
		// Returns the per-shot delay set by SetRateOfFire.
		return fDelay;
	}
	
	static Class m_clsWpnAttackGatlingFire;
}
