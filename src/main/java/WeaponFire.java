/**
 * Turns a melee weapon into a firearm: trigger pulls consume ammo, spawn flying missiles locally
 * or trace rays in network play, and turn hits into damage, noise, physics pushes and optional
 * explosions. All tuning comes from attack, logic, ammo and visual parameter objects looked up by
 * alternate flag and mode, with neutral fallbacks when a set is absent. Player shots in single
 * player wear the gun through three states (good, going to damage, damaged) driven by the shot
 * counter and random rolls, and looping smoke and sound are shown while it is failing.
 * AttackInside decides the outcome of one pull and hands firing to AttackFire, which fans out
 * shots and calls the per-shot overload. The shot counter and damage state go into saved games,
 * and SGUpdate rebuilds the emergency effects after loading.
 */
public abstract class WeaponFire extends WeaponMelee {
	// ---------------------------------
	int nStartAmmoCount = -1;
	static String nStartAmmoCountInfo = "f:EDIT;e:EDIT;d:Weapon;d:Start ammo count, -1 -> default value;c:AMMO;";

	// ---------------------------------------------------------------------- ---
	/** Number of shots performed by gun as it is in best condition. */
	public int m_iShots = 0;

	/** States of damage. */
	public int m_iDamageState = 0;

	public final static int _DS_GOOD = 0;
	public final static int _DS_GOINGTODAMAGE = 1;
	public final static int _DS_DAMAGED = 2;

	// ---------------------------------------------------------------------- ---
	public int m_nFXEmergencySmokeID = 0;

	/**
	 * Handle of the looping emergency sound, 0 when none; both the stop and the destroy path
	 * detach it and reset it to 0.
	 */
	public int m_nEmergencySound = 0;

	// ---------------------------------------------------------------------- ---
	public void OnCreate() {
		super.OnCreate();
		// Ammo slots are filled only after base creation has finished.
		InitializeAmmo();
	}

	public void Clear() {
		super.Clear();
		// Wear is restored to a new gun here, but ammo is left alone; Reset is the path that
		// refills it.
		DestroyFxAndSoundEmergency();
		m_iShots = 0;
		m_iDamageState = _DS_GOOD;
	}

	public void Reset() {
		super.Reset();
		InitializeAmmo();
	}

	public void OnDestroy() {
		// Emergency handles are released before the base teardown runs.
		DestroyFxAndSoundEmergency();
		super.OnDestroy();
	}

	// ---
	protected void InitializeAmmo() {
		// The count comes from probing consecutive indices, so ammo slots after the first missing
		// parameter set are never initialized.
		int iAmmoTypeCount = GetAmmoTypeCount();
		int iAmmoIdx, nAmmoCnt;
		WpnAmmo cAmmoParams;
		for (iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
			cAmmoParams = GetAmmoParams(iAmmoIdx);
			if (cAmmoParams == null)
				continue;

			nAmmoCnt = cAmmoParams.GetDefaultAmmo();
			// Example: a default of 30 with nStartAmmoCount -1 stores 30; with nStartAmmoCount 5
			// every slot gets 5.
			if (nStartAmmoCount > -1)
				nAmmoCnt = nStartAmmoCount;
			SetAmmoCount(iAmmoIdx, nAmmoCnt);
		}
	}

	// ---------------------------------------------------------------------- ---
	public void StartBurning(Vector vKindlePos) {
		if (!IsNetGame()) {
			// pull the trigger once
			boolean bAlternate = GetAttackAlternate(cOwner, 0, 0);
			// The mode is picked for the alternate flag just chosen, and one local attack is
			// fired, so outside network games a burning gun discharges once before burning starts.
			int iMode = GetAttackMode(cOwner, bAlternate, 0, 0);
			Attack(bAlternate, iMode, false);
		}

		super.StartBurning(vKindlePos);
	}

	protected float GetTimeToAnihilateAfterDie() {
		WpnLogicFire cLogicParams = GetLogicFireParams();
		// Without fire logic the base class decides the delay.
		if (cLogicParams == null)
			return super.GetTimeToAnihilateAfterDie();
		return cLogicParams.m_fTimeToAnihilateAfterDie;
	}

	// ---------------------------------------------------------------------- ---
	public void InvObjectInInventory() {
		InflateExtents();
		super.InvObjectInInventory();
		// disable emergency visuals
		DestroyFxAndSoundEmergency();
	}

	// ---------------------------------------------------------------------- ---
	public void InvObjectInHands() {
		super.InvObjectInHands();
		// Only the failing state shows emergency effects; a fully damaged gun shows none.
		if (m_iDamageState == _DS_GOINGTODAMAGE)
			ExecFxAndSoundEmergency();
	}

	public void InvObjectOnGround(boolean bPhysicsEnabled) {
		super.InvObjectOnGround(bPhysicsEnabled);
		// enable emergency visuals
		if (m_iDamageState == _DS_GOINGTODAMAGE)
			ExecFxAndSoundEmergency();
	}

	// ---------------------------------------------------------------------- ---
	public final WpnAttackFire GetAttackFireParams(boolean bAlternate, int iMode) {
		WpnAttack cAttackParams = GetAttackParams(bAlternate, iMode);
		if ((cAttackParams == null) || !(cAttackParams instanceof WpnAttackFire))
			return null;

		return (WpnAttackFire) cAttackParams;
	}

	/**
	 * AttackInside and GetVisibleAccuracy use this only on top of the fire parameters, which they
	 * require to be present.
	 */
	public final WpnAttackMultiFire GetAttackMultiFireParams(boolean bAlternate, int iMode) {
		WpnAttack cAttackParams = GetAttackParams(bAlternate, iMode);
		if ((cAttackParams == null) || !(cAttackParams instanceof WpnAttackMultiFire))
			return null;

		return (WpnAttackMultiFire) cAttackParams;
	}

	public final WpnLogicFire GetLogicFireParams() {
		WpnLogic cLogicParams = GetLogicParams();
		if ((cLogicParams == null) || !(cLogicParams instanceof WpnLogicFire))
			return null;

		return (WpnLogicFire) cLogicParams;
	}

	// ---------------------------------------------------------------------- ---
	public boolean CanAutomaticAttack(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;
		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return false;
		return cAttackParams.bAutomatic;
	}

	// ---------------------------------------------------------------------- ---
	/** Return probability of damage after attacking, from interval [0, 1] */
	public float GetDamageProbability() {
		if (s_bDisableDamaging)
			return 0.0f;

		// Damage rolls only happen while the gun is failing, so a good gun never breaks outright
		// and a broken one doesn't break again.
		if (m_iDamageState != _DS_GOINGTODAMAGE)
			return 0.0f;

		WpnLogicFire cLogicParams = GetLogicFireParams();
		if (cLogicParams == null)
			return 0.0f;

		// m_iShots here counts only shots since wear began, because it was reset on entering this
		// state.
		return cLogicParams.GetDamageProb(bFineQuality, m_iShots);
	}

	// ---
	/**
	 * Return probability of no ammo shot after attacking, from interval [0, 1]
	 * without changing ammo count.
	 */
	public float GetNoAmmoShotProbability() {
		if (s_bDisableDamaging)
			return 0.0f;

		if (m_iDamageState != _DS_GOINGTODAMAGE)
			return 0.0f;

		WpnLogicFire cLogicParams = GetLogicFireParams();
		if (cLogicParams == null)
			return 0.0f;

		return cLogicParams.GetNoAmmoShotProb(bFineQuality, m_iShots);
	}

	// ---------------------------------------------------------------------- ---
	/**
	 * Return probability of weapon starting to break down after attacking, from
	 * interval [0, 1]
	 */
	public float GetWastedProbability() {
		if (s_bDisableDamaging)
			return 0.0f;

		// Only a good gun can start to wear; once the state has advanced this probability stays 0.
		if (m_iDamageState != _DS_GOOD)
			return 0.0f;

		WpnLogicFire cLogicParams = GetLogicFireParams();
		if (cLogicParams == null)
			return 0.0f;

		return cLogicParams.GetWastedProb(bFineQuality, m_iShots);
	}

	// ---------------------------------------------------------------------- ---
	/** Returns accuracy coefficient of wearing gun */
	public float GetAccuracyCoefficient() {
		WpnLogicFire cLogicParams = GetLogicFireParams();
		if (cLogicParams == null)
			return 1.0f;

		// 1.0 is neutral, so a weapon without fire logic keeps its base accuracy.
		return cLogicParams.GetAccuracyCoeff(bFineQuality);
	}

	// ---
	public int GetAmmoType(int iAmmoIdx) {
		// A slot without ammo parameters reports the fixed type 6.
		WpnAmmo cAmmoParams = GetAmmoParams(iAmmoIdx);
		if (cAmmoParams != null)
			return cAmmoParams.m_eType;

		return 6;
	}

	/** Returns number of different ammo types for all attacks. */
	int GetAmmoTypeCount() {
		// Example: parameters at indices 0 and 1 and none at 2 gives 2.
		int iAmmoIdx = 0;
		while (true) {
			WpnAmmo cAmmoParams = GetAmmoParams(iAmmoIdx);
			if (cAmmoParams == null)
				return iAmmoIdx;

			iAmmoIdx++;
		}
	}

	/** Returns capacity of given ammo type */
	int GetAmmoCapacity(int iAmmoIDx) {
		// An index without ammo parameters has capacity 0.
		WpnAmmo cAmmoParams = GetAmmoParams(iAmmoIDx);
		if (cAmmoParams == null)
			return 0;

		return cAmmoParams.m_iCapacity;
	}

	// ---------------------------------------------------------------------- ---
	// ---
	protected void AttackInside(boolean bAlternate, int iMode, boolean bNetAttack) {
		boolean bDoDamage = !IsNetGame() || bNetAttack;
		boolean bShowFX = !bNetAttack;
		WpnAttackFire cAttackParams = GetAttackFireParams(bAlternate, iMode);
		WpnAttackMultiFire cAttackMultiParams;
		WpnFXFire cFXFire;
		boolean bNoAmmo;
		int iAmmoIdx, iAmmoCount;

		// When the attack also has multi-fire parameters, their shot count and spread are used for
		// firing below.
		cAttackMultiParams = GetAttackMultiFireParams(bAlternate, iMode);
		if (cAttackParams != null) {
			// A shot can be empty because the mode forces it or, for a single-player player with
			// damage enabled, through a random misfire roll on a failing gun.
			bNoAmmo = IsAttackNoAmmoFire(iMode);
			if (!bNoAmmo && !IsNetGame() && (cOwner instanceof PlayerBeing)) {
				PlayerBeing cPlayer = (PlayerBeing) cOwner;
				if (cPlayer.IsWeaponDamageEnabled()) {
					// Example: a no-ammo probability of 0.2 makes about one pull in five click
					// empty without using a round.
					if (GameObject.RandomFloat(1.0f) < GetNoAmmoShotProbability())
						bNoAmmo = true;
				}
			}

			if (bNoAmmo == false) {
				// check available ammo
				iAmmoIdx = cAttackParams.m_iAmmoIdx;
				// Ammo is checked and spent only by the network owner on a local attack; replayed
				// network attacks fire without touching counts, and a negative ammo index marks an
				// attack that uses no ammo.
				if (GetNetIsOwner() && !bNetAttack && (iAmmoIdx >= 0)) {
					iAmmoCount = GetAmmoCount(iAmmoIdx);
					// Zero or fewer rounds means empty; otherwise one round is taken, unless magic
					// network ammo is forced or unlimited ammo applies to a player outside network
					// games.
					if (iAmmoCount <= 0)
						bNoAmmo = true;
					else if (!LawmanGame.m_bForceNetMagicAmmo)
						if (!s_bUnlimitedAmmo || !(cOwner instanceof PlayerBeing) || IsNetGame())
							SetAmmoCount(iAmmoIdx, iAmmoCount - 1);
				}
			}

			// An empty shot plays the no-ammo sound, sends message 2 and returns before
			// super.AttackInside, so nothing else of the attack runs.
			if (bNoAmmo) {
				cFXFire = cAttackParams.GetFXFire();
				if (cFXFire != null)
					ExecSound(cFXFire.m_cSBAttackNoAmmo);
				SendWeaponMessage(2);
				return;
			}

			// Wear applies only to a player's own shots in single player with weapon damage
			// enabled; the counter grows before the roll, so the roll sees this shot included.
			if (!IsNetGame() && (cOwner instanceof PlayerBeing)) {
				PlayerBeing cPlayer = (PlayerBeing) cOwner;
				if (cPlayer.IsWeaponDamageEnabled()) {
					// damaging gun
					m_iShots++;
					// starting to break down
					if (GameObject.RandomFloat(1.0f) < GetWastedProbability()) {
						// Entering the failing state restarts the counter; emergency effects start
						// at once only if held, otherwise InvObjectInHands or InvObjectOnGround
						// starts them later.
						m_iShots = 0;
						m_iDamageState = _DS_GOINGTODAMAGE;
						if (m_bInHands == true)
							ExecFxAndSoundEmergency();
					} else
						// simple damage
						if (GameObject.RandomFloat(1.0f) < GetDamageProbability()) {
							MakeNoise(cAttackParams.m_fFireNoise, cAttackParams.m_eFireNoiseType);
							// Breaking makes fire noise, stops the emergency emitters (their smoke
							// handle stays until destroyed), kills the weapon, sends message 4 and
							// returns without firing a shot.
							m_iDamageState = _DS_DAMAGED;
							// disable all emergency fx
							StopFxAndSoundEmergency();
							TakeDamageToKill();
							SendWeaponMessage(4);
							return;
						}
				}
			}

			// Multi-fire attacks fire several shots spread inside a cone; plain fire attacks fire
			// one shot with no spread.
			if (cAttackMultiParams != null) {
				AttackFire(cAttackMultiParams, cAttackMultiParams.GetShots(), cAttackMultiParams.GetSpread(), bNetAttack);
			} else {
				AttackFire(cAttackParams, 1, 0.0f, bNetAttack);
			}
		}

		// The base attack runs for non-fire attacks and after a shot is fired; the empty and
		// breaking paths return before it.
		super.AttackInside(bAlternate, iMode, bNetAttack);
	}

	// ---------------------------------------------------------------------- ---
	private static final Vector sm_vrAttackOrigin = new Vector();

	/**
	 * These scratch vectors are static and shared by every instance, so their contents hold only
	 * until the next AttackFire call; the per-shot overload copies what it needs into the missile.
	 */
	private static final Vector sm_vrAttackDir = new Vector();
	private static final Vector sm_vrAttackOriginVisualization = new Vector();
	private static final Vector sm_vrAttackDirVisualization = new Vector();
	private static final Vector sm_vrRotatedDirVisualization = new Vector();
	private static final Vector sm_vrRotatedDir = new Vector();

	protected void AttackFire(WpnAttackFire cAttackParams, int iMaxShots, float fMaxSpreat, boolean bNetAttack) {
		// Simulation and visualization origin and direction are fetched separately, and the
		// missile keeps both paths.
		GetOwnerAttackOrigin(sm_vrAttackOrigin);
		GetOwnerAttackDir(sm_vrAttackDir);
		GetOwnerAttackOriginVisualization(sm_vrAttackOriginVisualization);
		GetOwnerAttackDirVisualization(sm_vrAttackDirVisualization);
		boolean bShowFX = !bNetAttack;

		// Fire noise is made once per attack, not once per shot of a multi-shot attack.
		MakeNoiseOnPosition(sm_vrAttackOrigin, cAttackParams.m_fFireNoise, cAttackParams.m_eFireNoiseType);

		WpnFXFire cFXFire = cAttackParams.GetFXFire();
		if (bShowFX && (cFXFire != null)) {
			ExecLight(sm_vrAttackOriginVisualization, cFXFire);
			ExecFXFire(cFXFire);
		}

		// The warp before and the unwarp after bracket all shots of a network attack, so each
		// trace tests against the same warped state.
		if (bNetAttack) {
			AttackFireNetPre();
		}

		// shots from one attack (as for shot gun)
		int iShot;
		for (iShot = 0; iShot < iMaxShots; iShot++) {
			// Example: a maximum spread of 5 draws a percent in [0, 5) and converts it to degrees;
			// the tilted direction is then spun around the aim by 0 to 360 degrees, so shots land
			// in a cone. With spread 0 the direction is unchanged.
			float fSpreat = BeingTools.PercentsToDegrees(RandomFloat(fMaxSpreat));
			float fSpreatRotation = RandomFloat(360.0f);
			BeingTools.RotateVertically(sm_vrAttackDir, fSpreat, sm_vrRotatedDir);
			RotateVector(sm_vrRotatedDir, fSpreatRotation, sm_vrAttackDir, sm_vrRotatedDir);
			// The same two angles are applied to the visual direction, so the drawn shot follows
			// the simulated one.
			BeingTools.RotateVertically(sm_vrAttackDirVisualization, fSpreat, sm_vrRotatedDirVisualization);
			RotateVector(sm_vrRotatedDirVisualization, fSpreatRotation, sm_vrAttackDirVisualization,
					sm_vrRotatedDirVisualization);

			AttackFire(cAttackParams, sm_vrAttackOrigin, sm_vrRotatedDir, sm_vrAttackOriginVisualization,
					sm_vrRotatedDirVisualization, bNetAttack);
		}

		if (bNetAttack) {
			AttackFireNetPost();
		}
	}

	/**
	 * Subclasses can override the range used for missile lifetime; the default is the attack's own
	 * range.
	 */
	protected float GetAttackParamsRange(WpnAttackFire cAttackParams) {
		return cAttackParams.m_fRange;
	}

	// ---
	private static final Vector sm_vrTargetPoint = new Vector();
	private static final Vector sm_vrLookFromPoint = new Vector();
	private static final Vector sm_vrTraceEnd = new Vector();
	private static final Vector sm_vrTargetPointFinal = new Vector();
	private static final Vector sm_vrOwnerVel = new Vector();

	protected void AttackFire(WpnAttackFire cAttackParams, Vector vOrigin, Vector vDir, Vector vOriginVisualization,
			Vector vDirVisualization, boolean bNetAttack) {
		Missile cMissile;
		MissilesManager cMissilesManager;

		// Without a module nothing is fired.
		LawmanModule cModule = (LawmanModule) GetModule();
		if (cModule == null)
			return;

		// Network attacks are instant ray traces; local attacks spawn a missile that moves over
		// time.
		if (bNetAttack) {
			AttackFireNet(cAttackParams, vOrigin, vDir, vOriginVisualization, vDirVisualization);
		} else {
			cMissilesManager = cModule.GetMissilesManager();
			if (cMissilesManager == null)
				return;

			cMissile = null;
			// NewMissile may return null, and the shot is then dropped.
			cMissile = cMissilesManager.NewMissile();
			if (cMissile == null)
				return;

			// get initial missile speed
			float fMissileSpeed = cAttackParams.GetSpeed(cOwner);
			float fRange = GetAttackParamsRange(cAttackParams);

			// initiate missile
			cMissile.owner = cOwner;
			cMissile.weapon = this;
			cMissile.attack = cAttackParams;

			// set start transform
			GetOwnerLinearVelocity(sm_vrOwnerVel);
			// The shooter's velocity, scaled by m_fOwnerSpeedCoeff, is added to both missile
			// velocities. Example: direction (1,0,0), speed 300, owner moving (4,0,0) with
			// coefficient 0.5 gives (302,0,0).
			sm_vrOwnerVel.Mul(cAttackParams.m_fOwnerSpeedCoeff);

			// Start, current and old position all begin at the origin, so the missile starts with
			// no earlier movement.
			cMissile.startPosition.Set(vOrigin);
			cMissile.position.Set(vOrigin);
			cMissile.oldPosition.Set(vOrigin);

			cMissile.velocity.Set(vDir);
			cMissile.velocity.Mul(fMissileSpeed);
			cMissile.velocity.Add(sm_vrOwnerVel);

			cMissile.visualizationPosition.Set(vOriginVisualization);
			cMissile.visualizationOldPosition.Set(vOriginVisualization);

			cMissile.visualizationVelocity.Set(vDirVisualization);
			cMissile.visualizationVelocity.Mul(fMissileSpeed);
			cMissile.visualizationVelocity.Add(sm_vrOwnerVel);

			// Lifetime is the time needed to cover the range, e.g. range 600 at speed 300 gives 2
			// seconds; missiles affected by gravity get ten times as long, here 20.
			cMissile.ageLimit = fRange / fMissileSpeed;
			cMissile.LoadMesh(cAttackParams.m_sMissileMeshFileName);
			cMissile.gravityCoeff = cAttackParams.m_fGravityCoeff;
			if (cMissile.gravityCoeff != 0.0f)
				cMissile.ageLimit *= 10.0f;

			cMissile.EnableRendering(cAttackParams.m_bMissileRendering);

			// Pushes the fully set-up start state into the missile before its first update.
			cMissile.UpdatePosition();
		}
	}

	// ---------------------------------------------------------------------- ---
	// ---
	private boolean bWarped = false;

	protected void AttackFireNetPre() {
		LawmanModule cModule = (LawmanModule) GetModule();
		GameMode cGameMode = cModule.m_GameMode;
		float fWarpTime;

		bWarped = false;
		fWarpTime = 0.0f;
		// With no ArmedPlayerBeing owner or a warp time of 0, no warp happens; otherwise beings
		// are moved to their state at that time for the traces in between.
		if (cOwner instanceof ArmedPlayerBeing)
			fWarpTime = ((ArmedPlayerBeing) cOwner).m_fNetAttackFireTime;

		if (fWarpTime != 0.0f) {
			// warp to attack fire time
			cGameMode.WarpBeingsState(fWarpTime);
			bWarped = true;
		}
	}

	protected void AttackFireNetPost() {
		LawmanModule cModule = (LawmanModule) GetModule();
		GameMode cGameMode = cModule.m_GameMode;

		// The flag is cleared afterwards, so a second Post without a new Pre does nothing.
		if (bWarped) {
			cGameMode.UnWarpBeingsState();
		}
		bWarped = false;
	}

	// ---
	private static final Vector sm_vrEnd = new Vector();
	boolean m_bShowAttackTrace = false;
	LaserPointer m_cLaserAttackTrace = null;

	protected void AttackFireNet(WpnAttackFire cAttackParams, Vector vOrigin, Vector vDir, Vector vOriginVisualization,
			Vector vDirVisualization) {
		LawmanModule cModule = (LawmanModule) GetModule();

		// The trace end is origin plus direction times range, e.g. origin (0,0,0), direction
		// (1,0,0) and range 100 give (100,0,0); this uses m_fRange directly rather than
		// GetAttackParamsRange.
		sm_vrEnd.Set(vDir);
		sm_vrEnd.Mul(cAttackParams.m_fRange);
		sm_vrEnd.Add(vOrigin);

		// The debug laser is created on first use while m_bShowAttackTrace is set and deleted once
		// it is cleared.
		if (m_bShowAttackTrace) {
			if (m_cLaserAttackTrace == null)
				m_cLaserAttackTrace = Tools.CreateLaserPointer(GetModule(), 1);
			m_cLaserAttackTrace.PointFromTo(vOrigin, sm_vrEnd);
		} else {
			if (m_cLaserAttackTrace != null) {
				m_cLaserAttackTrace.delete();
				m_cLaserAttackTrace = null;
			}
		}

		// The origin is passed as both the trace point and the visual point.
		Weapon.TestRayWithEnvironment(cModule, cOwner, this, this, cAttackParams, vOrigin, // trace point
				vOrigin, // visual point
				sm_vrEnd, // trace end
				false, true);

	}

	// ---------------------------------------------------------------------- ---
	public void OnMissileDeactivate(Missile cMissile) {
		// Base handling always runs first; a missile without attack parameters gets no noise or
		// sound.
		super.OnMissileDeactivate(cMissile);
		WpnAttackFire cAttackParams;

		cAttackParams = cMissile.attack;
		if (cAttackParams == null)
			return;

		MakeNoiseOnPosition(cMissile.position, cAttackParams.m_fDeactivateNoise, cAttackParams.m_eDeactivateNoiseType);

		WpnFXFire cFXFire = cAttackParams.GetFXFire();
		if (cFXFire == null)
			return;
		ExecSound(cFXFire.m_cSBDeactivate);
	}

	// ---------------------------------------------------------------------- ---
	private static final Vector sm_vrSpeed = new Vector();

	/**
	 * Overridable hook; by default damage depends on distance through the attack parameters.
	 */
	protected float GetAttackParamsDamage(WpnAttackFire cAttackParams, float fDistance) {
		return cAttackParams.GetDamage(fDistance);
	}

	protected float GetAttackParamsPhysicsEffectRatio(WpnAttackFire cAttackParams) {
		return cAttackParams.m_fPhysicsEffectRatio;
	}

	public void OnHit(PawnInventory cAttackOwner, WpnAttackFire cAttackParams, float fDistance, ControlObject cObstacle,
			int nObstacleElement, Vector vHitPoint, Vector vDir, Vector vNormal, int nMaterialID, int nIOBJFlags,
			boolean bDoDamage, boolean bShowFX, boolean bFinalHit) {
		super.OnHit(cAttackOwner, cAttackParams, fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal,
				nMaterialID, nIOBJFlags, bDoDamage, bShowFX, bFinalHit);

		float fDamage, fPhysicsEffect;
		float fDamageDistance;
		if (cAttackParams == null)
			return;

		// The owner is swapped to the recorded shooter so the hit and any explosion are credited
		// to them; both exits below restore it, while the null check above returns before the
		// swap.
		PawnInventory cCurrentOwner = cOwner;
		SetOwner(cAttackOwner);

		MakeNoiseOnPosition(vHitPoint, cAttackParams.m_fHitNoise, cAttackParams.m_eHitNoiseType);

		// player's shots ignore the distance falloff in single player
		fDamageDistance = fDistance;
		// Example: a player hitting at 80 units in single player is damaged as if at 0, so the
		// distance falloff never applies.
		if (!IsNetGame() && (cOwner instanceof PlayerBeing)) {
			fDamageDistance = 0.0f;
		}
		// get damage dealt and it influence on rigid bodys
		fDamage = GetAttackParamsDamage(cAttackParams, fDamageDistance);
		fPhysicsEffect = GetAttackParamsPhysicsEffectRatio(cAttackParams);
		if((fDamage > 0.0f) && (cObstacle instanceof Pawn)) {
			float fDamageMul = 1.0f;
			// adjust damage to effect in pawn
			if(cAttackParams.m_eDamageType == 2) {
				LawmanModule cModule = (LawmanModule)GetModule();
                if(cModule.IsDuelPrepared()) {
                	if(cOwner instanceof NewAIHuman) {
                		// better shooter
    					fDamageMul = 4.762f;
                	}
                } else if(cModule.IsBulletTime() && (cOwner instanceof PlayerBeing)) {
					// player shoot in bullet time effect
					fDamageMul = BeingTools.GetProportionalClamp(1.0f, 2.5f, cModule.GetBulletTimeCurrentSlomo(), 1.0f, cModule.GetBulletTimeSlomo());
				}
			}

			fDamage *= fDamageMul;
			// Damage and physics ratio change by the same factor, so their product is kept: damage
			// 10 with ratio 0.5 and factor 4.762 gives 47.62 and about 0.105, still a product of
			// 5.
			fPhysicsEffect /= fDamageMul;
		}

		// generate hit and all concomitant with it effects
		sm_vrSpeed.Set(vDir);
		sm_vrSpeed.Mul(cAttackParams.GetSpeed());
		Hit(fDamage, fPhysicsEffect, cAttackParams.m_eDamageType, cObstacle, nObstacleElement, vHitPoint, sm_vrSpeed,
				vNormal, nMaterialID, nIOBJFlags, cAttackParams.GetFXHit(), bDoDamage, bShowFX);

		// explode ?
		WpnAttackExplode cAttackExplodeParams = cAttackParams.GetAttackExplode();
		// Only the final hit explodes; the blast sits 10 units back along the shot, e.g. hit
		// (0,0,50) with direction (0,0,1) gives (0,0,40).
		if (bFinalHit && (cAttackExplodeParams != null)) {
			MakeNoiseOnPosition(vHitPoint, cAttackExplodeParams.m_fExplosionNoise,
					cAttackExplodeParams.m_eExplosionNoiseType);

			sm_vrExplodePosition.Set(vDir);
			sm_vrExplodePosition.Mul(-10.0f);
			sm_vrExplodePosition.Add(vHitPoint);

			Explode(cAttackExplodeParams.GetDamage(), cAttackExplodeParams.GetRadius(), cAttackExplodeParams.m_fSpeed,
					cAttackExplodeParams.m_fPhysicsEffectRatio, cAttackExplodeParams.m_eDamageType,
					sm_vrExplodePosition, cAttackExplodeParams.GetFXExplosion(), bDoDamage, bShowFX);

			SetOwner(cCurrentOwner);
			return;
		}

		SetOwner(cCurrentOwner);
	}

	// ---
	private static final Vector sm_vrExplodePosition = new Vector();

	// ---------------------------------------------------------------------- ---
	/** Returns accuracy of weapon for given attack. */
	public float GetAccuracy(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		// Base accuracy is scaled by the wear coefficient, which is 1.0 without fire logic.
		return cAttackParams.GetAccuracy() * GetAccuracyCoefficient();
	}

	// ---
	public float GetVisibleAccuracy(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;
		WpnAttackMultiFire cAttackMultiParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		cAttackMultiParams = GetAttackMultiFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		// Multi-fire adds its spread on top, e.g. accuracy 2, coefficient 1 and spread 5 give 7.
		if (cAttackMultiParams != null)
			return cAttackMultiParams.GetAccuracy() * GetAccuracyCoefficient() + cAttackMultiParams.GetSpread();

		return cAttackParams.GetAccuracy() * GetAccuracyCoefficient();
	}

	// ---
	public float GetAccuracyRecoilChange(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		// Like the recoil getters below, this returns 0 for attacks without fire parameters.
		return cAttackParams.GetAccuracyRecoilChange();
	}

	// ---
	public float GetVertRecoil(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		return cAttackParams.m_fVertRecoil;
	}

	public float GetMaxVertRecoil(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		return cAttackParams.m_fMaxVertRecoil;
	}

	public float GetHorzRecoil(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		return cAttackParams.m_fHorzRecoil;
	}

	public float GetMaxHorzRecoil(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams == null)
			return 0.0f;
		return cAttackParams.m_fMaxHorzRecoil;
	}

	// ---------------------------------------------------------------------- ---
	/** Returns range of given attack. */
	public float GetAttackRange(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if (cAttackParams != null)
			return cAttackParams.m_fRange;

		// Non-fire attacks use the melee range.
		return super.GetAttackRange(bAlternate, iMode);
	}

	// ---
	public int GetAmmoCountForAttack(boolean bAlternate, int iMode) {
		WpnAttackFire cAttackParams;
		int iAmmoIdx;

		cAttackParams = GetAttackFireParams(bAlternate, iMode);
		// -1 means no count applies: the attack is not a fire attack or its ammo index is
		// negative.
		if (cAttackParams == null)
			return -1;

		iAmmoIdx = cAttackParams.m_iAmmoIdx;
		if (iAmmoIdx >= 0)
			return GetAmmoCount(iAmmoIdx);

		return -1;
	}

	// ---------------------------------------------------------------------- ---
	public boolean IsGoingToDamage() {
		// True both while failing and once fully damaged.
		if (m_iDamageState > _DS_GOOD)
			return true;
		return false;
	}

	// ---------------------------------------------------------------------- ---
	protected void ExecFXFire(WpnFXFire cFXFire) {
		// Muzzle emitters attach to the barrel element and are created only when both the emitter
		// and particle IDs are nonzero; their handles aren't stored, so DestroyFxAndSoundEmergency
		// never touches them.
		int nBarrelElement = GetElementID(cFXFire.m_sBarrelElementName);

		// long combustion
		if ((cFXFire.m_nFXCombEmiterDefID != 0) && (cFXFire.m_nFXCombParticleDefID != 0)) {
			FXCreateParticleEmiter(cFXFire.m_nFXCombEmiterDefID, cFXFire.m_nFXCombParticleDefID, null, null, this,
					nBarrelElement);
		}

		// smoke
		if ((cFXFire.m_nFXSmokeEmiterDefID != 0) && (cFXFire.m_nFXSmokeParticleDefID != 0)) {
			FXCreateParticleEmiter(cFXFire.m_nFXSmokeEmiterDefID, cFXFire.m_nFXSmokeParticleDefID, null, null, this,
					nBarrelElement);
		}
	}

	// ---------------------------------------------------------------------- ---
	public void ExecFxAndSoundEmergency() {
		// destroy old fx and sound
		DestroyFxAndSoundEmergency();

		// Without visual parameters nothing new starts, but the earlier effects are already gone.
		WpnVisual cVisualParams = GetVisualParams();
		if (cVisualParams == null)
			return;

		int iElemID;
		iElemID = GetElementID(cVisualParams.m_sEmergencyElementName);

		// smoke
		if ((cVisualParams.m_nFXEmergencySmokeEmiterDefID != 0)
				&& (cVisualParams.m_nFXEmergencySmokeParticleDefID != 0)) {
			// Smoke attaches to the emergency element, shifted by m_vEmergencyShift, and its
			// handle is kept for stopping or deleting; the looping sound handle is kept the same
			// way.
			m_nFXEmergencySmokeID = FXCreateParticleEmiter(cVisualParams.m_nFXEmergencySmokeEmiterDefID,
					cVisualParams.m_nFXEmergencySmokeParticleDefID, cVisualParams.m_vEmergencyShift, null, this,
					iElemID);
		}

		// sound
		m_nEmergencySound = ExecSound(cVisualParams.m_cSBEmergencyFire, true);
	}

	/**
	 * Stopping halts new smoke but keeps m_nFXEmergencySmokeID, so existing particles stay until a
	 * later destroy deletes the emitter.
	 */
	public void StopFxAndSoundEmergency() {
		// smoke
		if (m_nFXEmergencySmokeID != 0)
			FXEnableGeneration(m_nFXEmergencySmokeID, false);

		// sound
		if (m_nEmergencySound != 0) {
			DetachSound(m_nEmergencySound);
			m_nEmergencySound = 0;
		}
	}

	/**
	 * Calling it again does nothing once both handles are 0.
	 */
	public void DestroyFxAndSoundEmergency() {
		// smoke
		if (m_nFXEmergencySmokeID != 0) {
			FXDelete(m_nFXEmergencySmokeID);
			m_nFXEmergencySmokeID = 0;
		}

		// sound
		if (m_nEmergencySound != 0) {
			DetachSound(m_nEmergencySound);
			m_nEmergencySound = 0;
		}
	}

	// ---------------------------------------------------------------------- ---
	// ---------------------------------------------------------------------- ---
	// ---------------------------------------------------------------------- ---
	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[WeaponFire.SGSaveChunk]\n");

		// Own data sits in chunk 1734 after the base data; shots then damage state must match the
		// read order in SGLoadChunk.
		FileChunk cFC = NewChunk(1734, cFCParent);
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_iShots);
		cFC.SaveInt(m_iDamageState);

		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[WeaponFire.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// On an ID mismatch neither the base data nor these fields are read, and current values
		// stay.
		if (cFC.GetID() == 1734) {
			super.SGLoadChunk(cFC);

			m_iShots = cFC.LoadInt();
			m_iDamageState = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGUpdate() {
		FileChunk.Log("[WeaponFire.SGUpdate]\n");

		super.SGUpdate();

		// restore emergency fx + sound
		DestroyFxAndSoundEmergency();
		// Effects aren't saved, so after loading they are rebuilt for a failing gun that is held
		// or has no owner.
		if (m_iDamageState == _DS_GOINGTODAMAGE)
			if (m_bInHands || (cOwner == null))
				ExecFxAndSoundEmergency();
	}
}
