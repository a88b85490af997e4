/**
 * Abstract weapon base that holds firing, accuracy, sound, effect and AI settings and runs the
 * fire cycle. StartFire clears any earlier fire and checks GetState. It then reports the state,
 * schedules DelayedStartFire for when the cooldown ends, or starts at once. A single shot is only
 * queued as a flag that OnPostUpdate takes through FireModeSingle, while auto fire repeats
 * FireModeAuto every GetActualDelay seconds. Fire spends a round and stamps fLastShotT, which
 * GetState compares with the delay. OnCreate turns rates into delays, fills the magazine and
 * resolves the per-surface effect IDs that ExecFxAndSoundHit uses on impact.
 */
public abstract class WeaponOld extends WeaponFire implements ipar_WeaponParams
{
	/**
	 * Static, so it is shared by every weapon; when true, Fire skips the ammo decrement, but only
	 * for owners that are PlayerBeing.
	 */
	static boolean bUnlimitedAmmo = false;


	//for melee weapon
	float	m_fMeleeAttackRange = 135.0f;

	boolean	bSingleHanded = true;


	/**
	 * When true, Fire draws a laser from the fire origin to a point 10000 units along the shot
	 * direction.
	 */
	boolean bShowFireTrace = true;
	/**
	 * Read only in OnCreate, so setting it later does not create the test laser.
	 */
	boolean _bShowTestBeam = false;

	LaserPointer		_cTestLaser = null;
	boolean 			_bTestBeamSingle = false;

	/**
	 * Set by SetFireModeSingle to queue one shot; OnPostUpdate fires it and clears it, and the
	 * save game stores it.
	 */
	boolean				m_bShowFXBeam = true;

	boolean m_bFireModeSingle = false;
	
	protected boolean 		m_bFireEnabled = true;

	protected boolean 		m_bReloadEnabled = true;
	
	protected boolean		m_bCanSecondaryFire = false;


	public boolean IsFireEnabled(){ return m_bFireEnabled; }

	public boolean IsReloadEnabled(){ return m_bReloadEnabled; }
	
	public boolean CanSecondaryFire(){return m_bCanSecondaryFire;}

	/**
	 * Needs reloading enabled and a GetState of STATE_NO_AMMO, which GetState returns whenever
	 * nAmmo is zero or below.
	 */
	boolean IsReloadRequired ()
	{
		if (IsReloadEnabled() && GetState() == STATE_NO_AMMO)
		return true;
		else
		return false;
	}

	/**
	 * True while reloading is enabled and the magazine is below nCapacity, for example 59 of 60
	 * rounds.
	 */
	boolean IsReloadPossible ()
	{
		if (IsReloadEnabled() && nAmmo < nCapacity)
		return true;
		else
		return false;
	}

	//these data can be set for specific bullet
	//accuracy in visual units
	//1-bad, 0-perfect
	public float	fBaseAcc 		= 0.5f;
	public float	fVisibleAccuracy = 0.5f;
	/**
	 * Field initializers run in order, so this copies fBaseAcc's 0.5 once; later changes to
	 * fBaseAcc do not carry over.
	 */
	public float	fAimAcc = fBaseAcc;
	public float 	fRecoilAccChange = 0.5f;

	float	fAccuracyChangeSpeed = 20.0f;			//how fast is changing accuracy

	public final Vector vRecoilShift = new Vector(0.25f,1.0f,0.0f);		//recoil shift from position (in x,y angles)

	//how fast is changing shift
	public float fRecoilShiftChange = 0.0f;


	//barrel elements position in mesh coordinates
	public final Vector	vBarrelElementPos = new Vector(0,0,0);

	/**
	 * Compared in CanBeReplacedByWeapon, and the value 9 makes TryToUse refuse.
	 */
	public byte nType = 3;
	public boolean bPumpAction = false;

	public float fDamage = 10;
	public float fMeleeDamage = 10;

	/**
	 * Can be overwritten through SetWeaponParams and is kept in save games.
	 */
	public float fDamageMult = 1.0f;
	public float fRange = 30000;	

	/**
	 * Centimeters per second, so 19000 is 190 m/s; GetBulletSpeed uses fBulletSpeedNet instead in
	 * network games.
	 */
	public float fBulletSpeed = 19000.0f;		//centimeters/second
	public float fBulletSpeedNet = 19000.0f;	//used in network games


	public float GetBulletSpeed()
	{	return IsNetGame() ? fBulletSpeedNet : fBulletSpeed; }

	//shoots per minute
	public float fRateOfFire = 10;
	/**
	 * Copies fRateOfFire's initial value of 10 once; a subclass that changes fRateOfFire must set
	 * this as well.
	 */
	public float fSecondaryRateOfFire = fRateOfFire;

	//bullet type
	public byte eBulletType = 2;

	/**
	 * Magazine size: OnCreate fills nAmmo to it, and both Reload methods refuse to go above it.
	 */
	public int nCapacity = 60;

	/**
	 * Zero lets auto fire run until the ammo is gone; a positive value stops FireModeAuto once
	 * nShots reaches it, so 3 gives bursts of three.
	 */
	public int nRoundShots = 0;

	public float fShootLightScale = 400;

	public final Vector vShootLightColor = new Vector(111.0f/255.0f, 73.0f/255.0f, 21.0f/255.0f);

	public boolean bMountable = false;

	boolean	m_bReloadWholeClipAtOnce = true;
	boolean	m_bReloadLastBulletDuringAnimEnd = false;

	public float[] m_afMinMoveAngle = new float[]{-60,-45,-60};
	public float[] m_afMaxMoveAngle = new float[]{90,90,90};
	public float[] m_afMinOperateAngle = new float[]{-30,-25,-30};
	public float[] m_afMaxOperateAngle = new float[]{30,25,30};

	public int m_iWeaponAnimType = 0;
	public int m_iWeaponAnimElement = 2;

	public Vector m_vGeomSize = null;
	public Vector m_vGeomPosition = null;
	
	/**
	 * Returns a fixed class-name string, so a subclass supplies another one by overriding this
	 * method.
	 */
	public String GetHandStateMashineClassName()
	{
		return "PlayerGunStateMashine";
	}

	//noise generated when shooting/hitting
	public float			fNoiseShot = 4000.0f;
	public float			fNoiseHit = 1000.0f;

	/**
	 * Base name that InitFXs resolves into emitter and particle IDs for ExecuteFXBarrel; null
	 * skips the lookup, leaving both IDs at 0, and then no effect is made.
	 */
	public String			m_sFXCombName = "WeaponComb";
	int 					m_nFXCombEmiterDefID = 0;
	int						m_nFXCombParticleDefID = 0;

	public String			m_sFXSmokeName = "WeaponSmoke";
	int						m_nFXSmokeEmiterDefID = 0;
	int						m_nFXSmokeParticleDefID = 0;

	/**
	 * Element name used in OnCreate to read vBarrelElementPos and in ExecuteFXBarrel as the place
	 * where barrel effects attach.
	 */
	public String			m_sBarrelDummy = "Barrel";

	/**
	 * Prefix joined with "/" and a script name, giving for example
	 * "Data/FX/Weapon/Hit/WeaponHit.scr" for GetFXSurfaceNames.
	 */
	static final String _FX_HIT_SCR_DIR = "Data/FX/Weapon/Hit";
	public String 			m_sFXHitScript = "WeaponHit.scr";
	public String 			m_sFXTraceScript = "WeaponTrace.scr";

	/**
	 * Per-surface ID tables that stay null until InitFXs finds the hit or trace script; their
	 * length equals the number of surface names it returned.
	 */
	int[] m_anFXSmokeEmiterDefID = null;
	int[] m_anFXSmokeParticleDefID = null;
	int[] m_anFXDirtEmiterDefID = null;
	int[] m_anFXDirtParticleDefID = null;
	int[] m_anFXSparkEmiterDefID = null;
	int[] m_anFXSparkParticleDefID = null;
	int[] m_anFXTraceDefID = null;

	int GetFXSmokeEmiterDefID(int nSurface)
	{	return GetFXDefID(m_anFXSmokeEmiterDefID, nSurface); }

	int GetFXSmokeParticleDefID(int nSurface)
	{	return GetFXDefID(m_anFXSmokeParticleDefID, nSurface); }

	int GetFXDirtEmiterDefID(int nSurface)
	{	return GetFXDefID(m_anFXDirtEmiterDefID, nSurface); }

	int GetFXDirtParticleDefID(int nSurface)
	{	return GetFXDefID(m_anFXDirtParticleDefID, nSurface); }

	int GetFXSparkEmiterDefID(int nSurface)
	{	return GetFXDefID(m_anFXSparkEmiterDefID, nSurface); }

	int GetFXSparkParticleDefID(int nSurface)
	{	return GetFXDefID(m_anFXSparkParticleDefID, nSurface); }

	/**
	 * Returns 0 when no manager has been set; the callers treat 0 as "create no effect".
	 */
	int GetFXDefID(int[] aFXDefID, int nSurface)
	{
		if (m_cFXDefsManager == null) return 0;
		return m_cFXDefsManager.GetFXDefID(aFXDefID, nSurface);
	}

	int GetFXTraceDefID(int nSurface)
	{	return GetFXDefID(m_anFXTraceDefID, nSurface); }

	FXDefsManager m_cFXDefsManager = null;

	//Sounds
	int 					nSoundShoot = 1;
	public String 			sSoundShoot = "default";
	public float 			fSoundShootMin = 900.0f;
	public float 			fSoundShootVol = 1.0f;

	public String 			sSoundRefire = "default";
	public float 			fSoundRefireMin = 40;
	public float 			fSoundRefireVol = 1.0f;

	public String 			sSoundReloadBeg = "default";
	                                	            	   
	public String 			sSoundReloadLoop = "default";
	                                   	   		           
	public String 			sSoundReloadEnd = "default";   
	public float 			fSoundReloadMin = 40.0f;
	public float 			fSoundReloadVol = 1.0f;

	public String 			sSoundEmpty = "default";
	public float 			fSoundEmptyMin = 40.0f;
	public float 			fSoundEmptyVol = 1.0f;

	public String 			sSoundPullOut = null;
	public float 			fSoundPullOutMin = 40.0f;
	public float 			fSoundPullOutVol = 1.0f;

	public String 			sSoundPutAway = null;
	public float 			fSoundPutAwayMin = 40.0f;
	public float 			fSoundPutAwayVol = 1.0f;	        	

	int 					nSoundWhistle = 1;
	public String 			sSoundWhistle = null;
	public float 			fSoundWhistleMin = 150.0f;
	public float 			fSoundWhistleVol = 1.0f;


	/**
	 * Bit flags, so modes combine with OR: nAIFireModes below is SINGLE|BURST, which is 0x03.
	 */
	static final int _FIREMODE_NONE		= 0x00;
	static final int _FIREMODE_SINGLE	= 0x01;
	static final int _FIREMODE_BURST	= 0x02;

	public int m_nFireMode = _FIREMODE_SINGLE;
	/**
	 * Copies m_nFireMode once at initialization; GetActualFireMode picks between the two by
	 * bSecondaryMode.
	 */
	public int m_nSecondaryFireMode = m_nFireMode;

	//Additional Global Parameters
	public int		nAIFireModes = _FIREMODE_SINGLE|_FIREMODE_BURST;

	public float	fAISingleFireDelay = 1;
	public float	fAIRandomSingleFireDelay = 1;
	public float	fAISingleBulletDelay = 0.5f;
	public float	fAIRandomSingleBulletDelay = 0.2f;

	public float	fAIBurstFireDelay = 0.5f;
	public float	fAIRandomBurstFireDelay = 1.5f;
	public int		nAIMinSingleFireBullets = 1;
	public int		nAIMaxSingleFireBullets = 5;

	public float	fAIBurstTime = 0.2f;
	public float	fAIRandomBurstTime = 1.8f;
	public float	fAIMaxBurstDistance = 1500;
	public int		nAIReadinessToAim = 0;
	public int		nAIReadinessToStopAiming = 100;
	public float	fAINearTargetDistance = 300;
	public float    fAIMaxAimingChanceDistance = 2000;
	public float	fAIFarTargetDistance = 1000;
	public float	fAIEffectiveRange = 2000.0f;

	public float	fAIFiringDeviation = 0.038f;

	public float	fAIMinDesiredHitRatio = 5.0f;
	public float	fAIMaxDesiredHitRatio = 35.0f;

	public float 	fAIAimingAccAdd = 0.0f;
	public float 	fAISingleFireAccAdd = 0;



	//object that caused last hit (if any)
	ControlObject oLastHit;

	
	/**
	 * Handles from RegisterCallMethod in OnCreate; StartFire, DelayedStartFire and CancelFire use
	 * them to schedule and cancel calls.
	 */
	int		METHOD_DelayedStartFire = 0;
	int		METHOD_FireModeAuto = 0;

	/**
	 * Rounds currently loaded; Fire lowers it only for the role-4 case and never below zero, and
	 * GetState reads any value of zero or less as empty.
	 */
	int		nAmmo;
	static String 	nAmmoInfo = "f:S_REPLICATE;";
	int		nAmmoSent;

	static float sm_fMinUpdateClientAmmoTime = 0.3f;


	//generic weapon states
	static final int STATE_SHOT				= 0x01;
	/**
	 * Distinct bits. GetState only returns NO_AMMO, READY or OVERHEAT, FireModeAuto tests NO_AMMO
	 * with a mask, and SHOT is sent after each shot.
	 */
	static final int STATE_END_OF_ROUND		= 0x04;
	static final int STATE_NO_AMMO			= 0x02;
	static final int STATE_STUCK			= 0x10;
	static final int STATE_OVERHEAT			= 0x80;
	static final int STATE_READY			= 0x20;
	static final int STATE_ERROR			= 0x40;

	//firing modes
	static final byte MODE_IDLE			= 0;
	/**
	 * DelayedStartFire acts only on SINGLE and AUTO; any other mode falls to its default branch
	 * and fires nothing.
	 */
	static final byte MODE_SINGLE		= 1;
	static final byte MODE_AUTO			= 2;
	static final byte MODE_FAST_AUTO	= 3;
	static final byte MODE_ALT			= 4;

	//what we are doing now
	public byte nCurrentMode;
	
	/**
	 * Selects the secondary delay, rate and fire mode in the GetActual methods; it keeps its value
	 * until the two-argument StartFire is called again.
	 */
	boolean		bSecondaryMode = false;

	//how many shots done in this round - for bursts
	public int nShots = 0;

	//last shot time
	protected float fLastShotT = 0;
	protected float fLastShotOnServerTime;


	//time between shots
	protected float fDelay;
	protected float fSecondaryDelay;

	//ref to bullet currently in role of projectile
	public Bullet cBullet = null;
	public void ClearBulletRef(){ cBullet = null;}
	

	/**
	 * Builds four lines. With a bullet, damage comes from its blast damage and range is start
	 * speed times time to live over 100 in meters, so 19000 for 2 seconds shows 380m. Without one
	 * it shows fDamage and fRange/100, which is 300m by default.
	 */
	String GetInfoString ()
	{
		if  (cBullet != null)
			return (Text.Get("&W_D_AMMO&")+EAmmoType.GetAmmoName(eBulletType))
				+"\n"
				+(Text.Get("&W_D_CAPACITY&")+nCapacity)
				+"\n"	
				+(Text.Get("&W_D_DAMAGE&")+(int)cBullet.fBlastDamage)
				+"\n"	
				+(Text.Get("&W_D_RANGE&")+(int)((cBullet.fStartSpeed*cBullet.fTimeToLive)/100.0f)+"m");
		else
			return (Text.Get("&W_D_AMMO&")+EAmmoType.GetAmmoName(eBulletType))
			+"\n"
			+(Text.Get("&W_D_CAPACITY&")+nCapacity)
			+"\n"	
			+(Text.Get("&W_D_DAMAGE&")+(int)fDamage)
			+"\n"	
			+(Text.Get("&W_D_RANGE&")+(int)(fRange/100.0f)+"m");
	}

	/**
	 * Static; holds the first weapon whose OnCreate ran while it was null, and OnDestroy leaves it
	 * as it is.
	 */
	static Weapon sWeapon = null;

///////////////////////////////////////
//	INITIALIZATION
///////////////////////////////////////

	boolean		m_bNetModule = false;

	WeaponOld()
	{
		m_nInvType = 0;
		sName = "Generic Weapon";
	}

	/**
	 * Call methods are registered before super.OnCreate, so the handles exist before any later
	 * step schedules them.
	 */
	public void OnCreate()
	{
		SetFlag(1048576);
		RegisterCallMethods();
		super.OnCreate();

		bSG = true;

		cOwner = null;
		oLastHit = null;

		//time between shots in seconds
		fDelay = 60.0f/fRateOfFire;
		// Rounds per minute become seconds per shot: the default 10 gives 6 s, and 600 gives 0.1
		// s. A rate of 0 gives an infinite float delay, so GetState never reports READY.
		fSecondaryDelay = 60.0f/fSecondaryRateOfFire;

		// Starts with a full magazine, and nAmmoSent is set to match.
		nAmmoSent = nAmmo = nCapacity;

		//idle
		nCurrentMode = MODE_IDLE;

		if (_bShowTestBeam)
			CreateTestBeamLaser();

		ActivateOnModule();

		//get position of barrel
		int nBarrelElem = GetElementID(m_sBarrelDummy);
		// GetElementID gives -1 when the dummy is missing; vBarrelElementPos then stays at its
		// zero start.
		if (nBarrelElem>-1)
		GetElementPos(nBarrelElem,vBarrelElementPos);


		m_bNetModule = false;

		InitFXs();

		if (sWeapon == null)
		sWeapon = this;

		// A mesh missing from the property list is only logged; creation goes on.
		if (!((LawmanModule)GetModule()).m_PlayerPropManager.ApplyAnimMeshProperties(this))
		{
			CrashLogError
			(
				"[WeaponOld.OnCreate] Mesh <"
				+GetMeshName()+">"
				+" is not in AnimMeshPropeties list!\n"
			);
		}
}


	public void OnDestroy()
	{
		super.OnDestroy();

		// The bullet is scheduled for deletion rather than deleted here, because it may still be
		// in flight.
		if (cBullet != null)
			cBullet.ScheduleDeleteOnWeaponDelete();

		cOwner = null;
		oLastHit = null;
		DestroyFXs();
	}

///////////////////////////////////////
//	TEST BEAM
///////////////////////////////////////
	void RegisterCallMethods()
	{
		// Registered by name string, so these strings must match the method names declared below.
		METHOD_DelayedStartFire = RegisterCallMethod("DelayedStartFire");
		METHOD_FireModeAuto = RegisterCallMethod("FireModeAuto");
	}
	
	void CreateTestBeamLaser()
	{
		// Creates the laser only once; later calls keep the existing one.
		if (_cTestLaser == null)
		_cTestLaser = Tools.CreateLaserPointer(GetModule(),0,1.0f,fRange,_bTestBeamSingle);
	}

	//call this one when range (and maybe style) is altered
	void UpdateTestBeamParams()
	{
		// Needs _cTestLaser to exist, which only happens when _bShowTestBeam was true during
		// OnCreate.
		_cTestLaser.SetRange(fRange);
	}

///////////////////////////////////////
//	TASK
///////////////////////////////////////

	LaserPointer cFireTraceLaser = null;

	/**
	 * Static scratch vectors shared by all weapons; their contents hold only until the next call
	 * that writes them, such as Fire or GetObjectInSight.
	 */
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrOrigin = new Vector();
	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrBarrelLocal = new Vector();

	/**
	 * Only the direction of v is used; it is copied into sm_vrDir and normalized, so the caller's
	 * vector is left unchanged.
	 */
	void Fire(Vector v)
	{
		// Without an owner there is no origin to fire from, so the error is logged and any
		// scheduled fire is cancelled.
		if (cOwner == null)
		{
			CrashLogError(new StringBuffer()
								.append(this)
								.append(" Fire() cOwner == null! (bNetIsOwner:")
								.append(GetNetIsOwner())
								.append(")!")
							.toString());
			CancelFire();
			return;
		}

		GetOwnerFireOrigin(sm_vrBarrelLocal);
		sm_vrDir.Set(v);sm_vrDir.Normalize();

		if (!CheckIfCanLocalFire(cOwner,sm_vrBarrelLocal,sm_vrDir)) return;

		if (bShowFireTrace)
		{
			if (cFireTraceLaser == null)
			cFireTraceLaser = Tools.CreateLaserPointer(GetModule(),1);

			//show trace from the barrel
			sm_vrEnd.Set(sm_vrDir);
			// A fixed 10000-unit trace: the direction is scaled and then offset by the origin,
			// giving the trace's end point.
			sm_vrEnd.Mul(10000.0f);
			sm_vrEnd.Add(sm_vrBarrelLocal);
			cFireTraceLaser.PointFromTo(sm_vrBarrelLocal,sm_vrEnd);
		}

		// The shared scratch vectors are passed on, so overrides must copy them before keeping
		// them.
		Fire(sm_vrBarrelLocal,sm_vrDir);
	}

	boolean CheckIfCanLocalFire
	(
		LawmanActor cUser,
		Vector vBarrelLocal,
		Vector vDir
	)
	{
		//firing is always allowed
		boolean bReturn = true;
		
		if (!m_bNetModule)
		return bReturn;

		return true;
	}

	/*
		Uses up one round on the authority and records the shot time
	*/
	void Fire(Vector vBarrelPos, Vector vDir)
	{
		// Ammo is only consumed when GetRole returns 4; in every role the shot time is still
		// recorded below.
		if (GetRole() == 4)
		{
			if (nAmmo > 0
			&&	(!bUnlimitedAmmo || !(cOwner instanceof PlayerBeing))
			)
			nAmmo--;
		}

		// Stamped on every call, which starts the cooldown that GetState measures with
		// GetActualDelay.
		fLastShotT = GetTime();
	}

	/**
	 * With a count above 1, a number from RandomInt(count)+1 is appended and padded below 10, so
	 * "Shot" with a drawn 7 gives "Shot07" and with 12 gives "Shot12". A count of 0 or 1 returns
	 * the name unchanged.
	 */
	public static String GetSoundName(String sSound, int iSoundCount)
	{
		String sSoundName = sSound;
		if(iSoundCount > 1)
		{
			int iSoundNum = RandomInt(iSoundCount) + 1;
			if(iSoundNum < 10)
				sSoundName = sSoundName + "0";
			sSoundName = sSoundName + iSoundNum;
		}
		return sSoundName;
	}


	/**
	 * Looks up the ricochet sound and per-surface effect IDs for the hit and hands them to the
	 * static overload, which decides by camera distance what to play.
	 */
	void ExecFxAndSoundHit
	(
		Weapon weapon,
		MeshObject obj,
		int nSurface,
		Vector vPos,
		Vector vNormal,
		Vector vSpeed,
		ControlObject cObstacle,
		int ObstacleElement,
		int nBulletType,
		boolean bNoTrace
	)
	{
		if (obj == null) return;

		LawmanModule cModule = (LawmanModule)GetModule();

		//need to check camera distance
		float fCameraDistance = cModule.GetCameraDistance(vPos);
		boolean bMainPlayer = false;
		// Hits by the main player's weapon count as distance 0, so they always pass the sound and
		// effect cutoffs.
		if (cOwner == cModule.GetMainPlayer())
		{
			fCameraDistance = 0.0f;
			bMainPlayer = true;
		}

		//override for pawns
		if (cObstacle instanceof Pawn) nSurface = 9;

		String sRicochetSoundName = GetRicochetSoundName(nSurface);

		int nFXSmokeEmiterDefID = GetFXSmokeEmiterDefID(nSurface);
		int nFXSmokeParticleDefID = GetFXSmokeParticleDefID(nSurface);

		int nFXDirtEmiterDefID = GetFXDirtEmiterDefID(nSurface);
		int nFXDirtParticleDefID = GetFXDirtParticleDefID(nSurface);

		int nFXSparkEmiterDefID = GetFXSparkEmiterDefID(nSurface);
		int nFXSparkParticleDefID = GetFXSparkParticleDefID(nSurface);

		int nFXTraceDefID = GetFXTraceDefID(nSurface);

		//no smoke on player bodies
		if (nSurface == 9
		&&	cObstacle instanceof PlayerBeing
		)
		nFXSmokeEmiterDefID = nFXSmokeParticleDefID = 0;

		ExecFxAndSoundHit
		(
			this, obj,
			vPos,
			vNormal,
			vSpeed,
			cObstacle,
			ObstacleElement,
			sRicochetSoundName,
			nFXSmokeEmiterDefID,
			nFXSmokeParticleDefID,
			nFXDirtEmiterDefID,
			nFXDirtParticleDefID,
			nFXSparkEmiterDefID,
			nFXSparkParticleDefID,
			nFXTraceDefID,
			bNoTrace,
			fCameraDistance,
			bMainPlayer
		);
	}


	/**
	 * A ricochet sound plays only under 2500 units from the camera, and particles and traces are
	 * only made up to 3500.
	 */
	static float sm_fMinHitSoundDistanceToCamera	= 800.0f;
	static float sm_fMaxHitSoundDistanceToCamera	= 2500.0f;
	static float sm_fMaxHitFXDistanceToCamera		= 3500.0f;


	static float fMinGlassSound = 1000.0f;
	static float fMaxGlassSound = 5000.0f;

	static void StaticExecBreakGlass
	(
		Vector vPos,
		Vector vNormal,
		Vector vSpeed,
		ControlObject cObstacle,
		int ObstacleElement
	)
	{
		if (cObstacle == null || ObstacleElement == -1)
		return;

		if (cObstacle instanceof MeshObject)
		{
			MeshObject mo = (MeshObject) cObstacle;

			float fVelocity = 1000.0f;
			float fRadius = 40.0f;
			vSpeed.Normalize();
		}
	}

	/**
	 * Runs in this order: ricochet sound, distance cutoff, three particle emitters, then blood or
	 * a surface trace unless bNoTrace is set. Each emitter needs both its emitter and its particle
	 * ID to be non-zero.
	 */
	static void ExecFxAndSoundHit
	(
		Weapon wpn,
		MeshObject obj,
		Vector vPos,
		Vector vNormal,
		Vector vSpeed,
		ControlObject cObstacle,
		int nObstacleElement,
		String sRicochetSoundName,
		int nFXSmokeDefEmiterID,
		int nFXSmokeDefParticleID,
		int nFXDirtDefEmiterID,
		int nFXDirtDefParticleID,
		int nFXSparkDefEmiterID,
		int nFXSparkDefParticleID,
		int nFXTraceDefID,
		boolean bNoTrace,
		float fCameraDistance,
		boolean bMainPlayer
	)
	{
		if (obj == null) return;

		if (fCameraDistance < sm_fMaxHitSoundDistanceToCamera
		&& sRicochetSoundName != null)
		{
			float fSoundRicochetMin = 150.0f;
			float fSoundRicochetVol = 1.0f;

			//what if bullet fly in stationary position?
		    int nSound = obj.PlaySound3DPosVolMin
			(
				sRicochetSoundName,
				vPos,
				fSoundRicochetVol,
				fSoundRicochetMin,
				false
			);

			// In bullet time the main player's ricochet gets a minimum distance of 200 divided by
			// the current slomo, so a slomo of 0.25 gives 800.
			if (bMainPlayer)
			{
				if(((LawmanModule)obj.GetModule()).IsBulletTime())
				{
					float fSlomo = ((LawmanModule)obj.GetModule()).GetBulletTimeCurrentSlomo();
					float fMin = 200.0f/fSlomo;
					SetSoundMin(nSound,fMin);
				}
			}
		}

		if (fCameraDistance > sm_fMaxHitFXDistanceToCamera)
		return;


		if (nFXSmokeDefEmiterID != 0
		&& nFXSmokeDefParticleID != 0)
		obj.FXCreateParticleEmiter
		( nFXSmokeDefEmiterID, nFXSmokeDefParticleID, vPos, vNormal, null, -1);

		if (nFXDirtDefEmiterID != 0
		&& nFXDirtDefParticleID != 0)
		obj.FXCreateParticleEmiter
		( nFXDirtDefEmiterID, nFXDirtDefParticleID, vPos, vNormal, null, -1);

		if (nFXSparkDefEmiterID != 0
		&& nFXSparkDefParticleID != 0)
		obj.FXCreateParticleEmiter
		( nFXSparkDefEmiterID, nFXSparkDefParticleID, vPos, vNormal, null, -1);

		// bNoTrace stops before both blood and surface traces, but after the sound and particles.
		if (bNoTrace == true)
		return;

		// Characters get blood instead of a surface trace. Non-player characters also get a
		// character trace; vSpeed and vNormal are normalized in place, which changes the caller's
		// vectors.
		if (cObstacle != null
		&& ((cObstacle instanceof NewAIHuman) || (cObstacle instanceof Being))
		)
		{
			if (wpn != null) Weapon.FXDropBlood
			(
				cObstacle,
				nObstacleElement,
				vPos,
				vNormal,
				vSpeed
			);

			if (!(cObstacle instanceof PlayerBeing))
			{
				int nCharTraceDefID = ((LawmanModule)obj.GetModule()).GetFXDefsManager().m_nCharTraceDefID;
				vSpeed.Normalize();
				vNormal.Normalize();
				obj.FXAddCharacterTraceGasoline
				(
					nCharTraceDefID,
					cObstacle,
					nObstacleElement,
					vPos,
					vNormal,
					vSpeed
				);
			}
		}
		else
		if (nFXTraceDefID != 0)
		obj.FXAddTrace(nFXTraceDefID, vPos, vNormal);
	}


	boolean CanFire()
	{
		if (GetState() == STATE_READY)
		return true;
		else
		return false;
	}

	// this method returns actual state of weapon
	public int GetState() 
	{ 
		// An empty magazine beats the cooldown. For example, with a 0.1 s delay and the last shot
		// at 5.0, time 5.05 gives OVERHEAT and 5.1 gives READY.
		if (nAmmo <= 0) return STATE_NO_AMMO;
		else if (GetTime() - fLastShotT >= GetActualDelay()) return STATE_READY; 
		else 
		return STATE_OVERHEAT;
	}

	//set while firing has been started
	boolean		m_bStartFire = false;
	/*
		Starts firing in the given mode.
	*/
	public void StartFire (byte nMode) 
	{
		// StopFire plays the refire sound if earlier fire had started, and it cancels scheduled
		// calls before the new mode is set.
		StopFire();
		nCurrentMode = nMode;
		nShots = 0;
		// Set before the state check, so a later StopFire plays the refire sound even when this
		// start fired nothing.
		m_bStartFire = true;
		
		int iWeaponState = GetState();
		if (iWeaponState != STATE_READY)
		{
			// The empty-click sound uses cOwner directly, so an owner is needed on this path.
			if(iWeaponState == STATE_NO_AMMO)
			cOwner.PlayWeaponSound(this, sSoundEmpty, fSoundEmptyMin, fSoundEmptyVol, false);

			if (iWeaponState == STATE_OVERHEAT && nMode == MODE_AUTO)
			{
				// Auto fire during the cooldown waits out the rest of it. With a 0.1 s delay and
				// 0.04 s elapsed, DelayedStartFire runs in 0.06 s; negative values are clamped to
				// 0.
				float fCoolDownTime = GetActualDelay() - (GetTime() - fLastShotT);
				if(fCoolDownTime < 0.0f) fCoolDownTime = 0.0f;
				CallMethodIn(METHOD_DelayedStartFire, fCoolDownTime);
			}
			else
			SendWeaponMessage(iWeaponState);
		}
		else
		{
			DelayedStartFire();
		}
	}

	/*
		Starts firing, choosing primary or secondary mode
	*/
	public void StartFire (byte nMode, boolean bSecondary) 
	{	bSecondaryMode = bSecondary; StartFire(nMode); 	}


	boolean			m_bFirstFireModeAuto = false;

	protected void DelayedStartFire ()
	{	
		// Neither branch fires directly; SetFireModeSingle queues the shot for OnPostUpdate.
		switch (nCurrentMode)
		{
			case MODE_SINGLE:
				SetFireModeSingle();
				break;
			case MODE_AUTO:
				//reset in OnPostUpdate
				m_bFirstFireModeAuto = true;
				// The first auto shot is queued at once, and then the same check repeats every
				// GetActualDelay seconds until StopFire or CancelFire disables it.
				FireModeAuto ();
				CallMethodEvery(METHOD_FireModeAuto,GetActualDelay());
				break;
			default:
				break;
		} 
	}

	/**
	 * Takes at most one queued shot per update, then clears the first-auto flag that
	 * DelayedStartFire set.
	 */
	public void OnPostUpdate()
	{
		if (m_bFireModeSingle)
		{
			FireModeSingle();
			m_bFireModeSingle = false;
		}

		m_bFirstFireModeAuto = false;
	}

	//generates shot method
	protected void FireModeAuto ()
	{
		if (nCurrentMode == MODE_AUTO)
		{
			int nState = GetState();
			// Keeps queuing shots while ammo remains and the round limit is not reached. With
			// nRoundShots 3, calls at nShots 0, 1 and 2 shoot, and the next call stops.
			if ((nState & STATE_NO_AMMO) == 0 && (nRoundShots == 0 || nShots < nRoundShots))
			{
				SetFireModeSingle();
			}
			else
			{
				// Stopping also cancels the repeating call, and the state is then reported, such
				// as NO_AMMO when the magazine ran dry.
				StopFire();
				SendWeaponMessage(nState);
			}
		}
	}

	protected void SetFireModeSingle ()
	{
		m_bFireModeSingle = true;
	}

	private static final Vector sm_vrFireDir = new Vector();

	protected void FireModeSingle ()
	{
		GetOwnerFireDir(sm_vrFireDir);

		// Direction comes from the owner at the moment the queued shot is taken, not from when it
		// was queued.
		Fire(sm_vrFireDir);
		SendWeaponMessage(STATE_SHOT);
		nShots++;
	}
	
	

	/*
		Plays the refire sound if firing was started
		and cancels firing.
	*/
	public void StopFire () {

		if (m_bStartFire)
		{
			// The refire sound needs an owner; without one, firing is still cancelled.
			if (cOwner != null)
			cOwner.PlayWeaponSound(this, sSoundRefire, fSoundRefireMin, fSoundRefireVol, false);
		}

		CancelFire();
	}

	/**
	 * Resets the mode and shot count and disables both scheduled calls. m_bFireModeSingle is left
	 * as it is, so a shot already queued is still taken in OnPostUpdate.
	 */
	public void CancelFire ()
	{
		nCurrentMode = MODE_IDLE;
		nShots = 0;
		m_bStartFire = false;

		DisableCallMethod(METHOD_DelayedStartFire);
		DisableCallMethod(METHOD_FireModeAuto);
	}

	public void Reload(int nCount)
	{
		// Sets the exact count when it fits: with a capacity of 60, 45 loads 45, and 75 is refused
		// and leaves nAmmo unchanged.
		if (nCount <= nCapacity)
		{
			nAmmo = nCount;
			nAmmoSent = nAmmo;
			Log("[Weapon.Reload] Weapon reloaded!\n");
		}
		else
		Log("[Weapon.Reaload] Attempt to reload with too many bullets!\n");
	}

	/*
		Calculates number of bullets added to the weapon
	*/
	public void Reload(Ammo ammo)
	{
		// The ammo type must equal eBulletType. The magazine is set to the smaller of the pack
		// count and nCapacity, and that much is taken from the pack: 100 rounds with capacity 60
		// loads 60 and leaves 40, while 25 loads 25 and leaves 0. Rounds already loaded are
		// replaced, not added to.
		if (ammo.eAmmoType == eBulletType)
		{
			if (ammo.nCount >= nCapacity)
			{
				nAmmo = nCapacity;
			}
			else nAmmo = ammo.nCount;
			ammo.nCount -= nAmmo;
			nAmmoSent = nAmmo;
			Log("[Weapon.Reload] Weapon reloaded!\n");
		}
		else
		Log("[Weapon.Reload] Attempt to reload with wrong bullet type!\n");
	}

///////////////////////////////////////
//	RELOADING
///////////////////////////////////////

	/**
	 * Plays reload beginning sound
	 */
	public void ReloadBeg()
	{cOwner.PlayWeaponSound(this, sSoundReloadBeg, fSoundRefireMin, fSoundReloadVol, false);}

	/**
	 * Plays reload loop sound
	 */
	public void ReloadLoop()
	{cOwner.PlayWeaponSound(this, sSoundReloadLoop, fSoundRefireMin, fSoundReloadVol, false);}

	/**
	 * Plays reload ending sound
	 */
	public void ReloadEnd()
	{cOwner.PlayWeaponSound(this, sSoundReloadEnd, fSoundRefireMin, fSoundReloadVol, false);}

///////////////////////////////////////
//	UNLOADING
///////////////////////////////////////

	public void UnloadBeg(){}

	public void UnloadLoop(){}

	public void UnloadEnd(){}

///////////////////////////////////////
//	HANDS
///////////////////////////////////////

	public void InvObjectInInventory() 
	{
		super.InvObjectInInventory();
		// super runs first, then the put-away sound plays through the owner, so an owner is
		// needed.
		cOwner.PlayWeaponSound(this, sSoundPutAway, fSoundPutAwayMin, fSoundPutAwayVol, false);
	}

	public void InvObjectInHands()
	{
		super.InvObjectInHands();
		cOwner.PlayWeaponSound(this, sSoundPullOut, fSoundPullOutMin, fSoundPullOutVol, false);
	}

///////////////////////////////////////
//	OWNER INTERFACE
///////////////////////////////////////

	boolean GetOwnerFireOrigin(Vector vResult)
	{
		// A null result gives false. With no owner, fire is cancelled and a zero origin is
		// returned as a success. Otherwise the owner must be a PawnArmed, or the cast throws.
		if (vResult == null) return false;

		if (cOwner == null)
		{
			CancelFire();
			vResult.Zero();
			return true;
		}

		return ((PawnArmed)cOwner).GetFireOriginForWeapon(this,vResult);
	}

	boolean GetOwnerFireDir(Vector vResult)
	{
		if (vResult == null) return false;

		// Same pattern as the origin, but the fallback direction is Vector.Forward.
		if (cOwner == null)
		{
			CancelFire();
			vResult.Set(Vector.Forward);
			return true;
		}

		return ((PawnArmed)cOwner).GetFireDirForWeapon(this,vResult);
	}

	boolean GetOwnerAimDir(Vector vResult)
	{
		if (vResult == null) return false;

		if (cOwner == null)
		{
			CancelFire();
			vResult.Set(Vector.Forward);
			return true;
		}

		return ((PawnArmed)cOwner).GetAimDirForWeapon(this,vResult);
	}
	/**
	 * The visualization getters follow the same null and no-owner rules but ask the owner for its
	 * visual origin and directions.
	 */
	boolean GetOwnerFireOriginVisualization(Vector vResult)
	{
		if (vResult == null) return false;

		if (cOwner == null)
		{
			CancelFire();
			vResult.Zero();
			return true;
		}

		return ((PawnArmed)cOwner).GetFireOriginVisualizationForWeapon(this,vResult);
	}

	boolean GetOwnerFireDirVisualization(Vector vResult)
	{
		if (vResult == null) return false;

		if (cOwner == null)
		{
			CancelFire();
			vResult.Set(Vector.Forward);
			return true;
		}

		return ((PawnArmed)cOwner).GetFireDirVisualizationForWeapon(this,vResult);
	}

	boolean GetOwnerAimDirVisualization(Vector vResult)
	{
		if (vResult == null) return false;

		if (cOwner == null)
		{
			CancelFire();
			vResult.Set(Vector.Forward);
			return true;
		}

		return ((PawnArmed)cOwner).GetAimDirVisualizationForWeapon(this,vResult);
	}

	void JustAddedToInventory()
	{
	}

	/**
	 * A one-element exclusion list reused by GetObjectInSight on every call.
	 */
	ControlObject[] l_aTmpObject = new ControlObject[1];

	/**
	 * Traces from the fire origin along the aim direction for fRange units (30000 by default),
	 * ignoring glass and excluding GetObjectDamageExclude. It returns the first obstacle hit, or
	 * null when nothing is hit or there is no owner.
	 */
	ControlObject GetObjectInSight ()
	{
		if (cOwner == null)
		return null;

		GetOwnerAimDir(sm_vrDir);
		GetOwnerFireOrigin(sm_vrOrigin);

		sm_vrEnd.Set(sm_vrDir);
		sm_vrEnd.Mul(fRange);
		sm_vrEnd.Add(sm_vrOrigin);
		
		l_aTmpObject[0] = GetObjectDamageExclude();
		Collision stCollObjects = NewAI.AITrace
		(
			this,
			sm_vrOrigin,
			sm_vrEnd,
			NewAI._AITRACE_IGNORE_GLASS,
			l_aTmpObject
		);

		if (stCollObjects != null)
		return stCollObjects.Obstacle;

		return null;
	}

	/**
	 * A zero is applied like any other value; only negatives keep the current value, so
	 * fDamageMult -1 keeps 1.0 and 0 sets it to 0.
	 */
	public void SetWeaponParams(ParamWeaponParams params)
	{
		/*
			Negative values are to be ignored during modification
		*/
		if (params.fAIEffectiveRange>=0) fAIEffectiveRange = params.fAIEffectiveRange;
		if (params.fAIBurstTime>=0)	fAIBurstTime = params.fAIBurstTime;
		if (params.fAIRandomBurstTime>=0) fAIRandomBurstTime = params.fAIRandomBurstTime;
		if (params.fAIMaxBurstDistance>=0) fAIMaxBurstDistance = params.fAIMaxBurstDistance;
		if (params.fAIBurstFireDelay>=0) fAIBurstFireDelay = params.fAIBurstFireDelay;
		if (params.fAIRandomBurstFireDelay>=0) fAIRandomBurstFireDelay = params.fAIRandomBurstFireDelay;
		if (params.fDamageMult>=0) fDamageMult = params.fDamageMult;
		if (params.nAIReadinessToAim>=0) nAIReadinessToAim = params.nAIReadinessToAim;
		if (params.nAIReadinessToStopAiming>=0) nAIReadinessToStopAiming = params.nAIReadinessToStopAiming;
	}

	void StartFire()
	{
	}

	//may be overloaded for completely messed up damage objects (melee, grenades)
	LawmanActor GetObjectDamageExclude()
	{
		// The owner by default, so the owner's own body never blocks its line of sight in
		// GetObjectInSight.
		return cOwner;
	}

	/**
	 * Only chunk 1134 is read, and other IDs are just deleted. The fields must be read in exactly
	 * the order SGSaveChunk writes them, so adding a field means changing both methods.
	 */
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log("[Weapon.SGLoadChunk]\n");
		FileChunk cFC;
		cFC = GameObject.LoadChunk(cParentFC);

		switch (cFC.GetID())
		{
			case 1134:
			{
				super.SGLoadChunk(cFC);
				m_bFireModeSingle = cFC.LoadBool();
				nAmmo = cFC.LoadInt();
				oLastHit = (ControlObject) cFC.LoadObjectRef();
				nCurrentMode = (byte) cFC.LoadInt();
				nShots = cFC.LoadInt();
				fLastShotT = cFC.LoadFloat();
				fLastShotOnServerTime = cFC.LoadFloat();
				// Delays are restored as saved rather than recomputed from the loaded rates.
				fDelay = cFC.LoadFloat();
				fSecondaryDelay = cFC.LoadFloat();

				boolean bBullet = cFC.LoadBool();
				if (bBullet == true)
				{
					if (cBullet == null)
					{
						CrashLogError
						(
							new StringBuffer()
								.append("Bullet in save but no bullet in weapon <")
								.append(this.GetName())
								.append(":")
								.append(this.GetUniqueID())
								.append(">")
							.toString()
						);
						// A saved bullet with no bullet object to load it into is still read as a
						// chunk and dropped, so the stream stays aligned for the fields after it.
						FileChunk cFCDumpChunk = GameObject.LoadChunk(cFC);
						cFCDumpChunk.delete();
					}
					else
					{
						FileChunk.Log
						(
							new StringBuffer()
								.append("[Weapon.SGLoadChunk] Bullet -> Name = <")
								.append(cBullet.GetName())
								.append("> ClassName = <")
								.append(cBullet.getClass().getName())
								.append("> \n")
							.toString()
						);
						
						cBullet.SGLoadChunk(cFC);
					}
				}
				else
				{
					// No bullet was saved, so any bullet this weapon holds is deactivated, hidden
					// and released.
					if (cBullet != null)
					{
						cBullet.DeactivateOnModuleAlways();
						cBullet.EnableRendering(false);
						this.ClearBulletRef();
					}
				}

				fAIEffectiveRange = cFC.LoadFloat();	
				fAIBurstTime = cFC.LoadFloat();
				fAIRandomBurstTime = cFC.LoadFloat();
				fAIMaxBurstDistance = cFC.LoadFloat();
				fAIBurstFireDelay = cFC.LoadFloat();
				fAIRandomBurstFireDelay = cFC.LoadFloat();
				fDamageMult = cFC.LoadFloat();
				nAIReadinessToAim = cFC.LoadInt();
				nAIReadinessToStopAiming = cFC.LoadInt();
				nRoundShots = cFC.LoadInt();
				fRateOfFire = cFC.LoadFloat();
				fSecondaryRateOfFire = cFC.LoadFloat();
				fRange = cFC.LoadFloat();			
				fDamage = cFC.LoadFloat();
				m_bStartFire = cFC.LoadBool();
			}
			break;
		}

		cFC.delete();
	}

	
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log("[Weapon.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1134, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveBool(m_bFireModeSingle);
		cFC.SaveInt(nAmmo);
		cFC.SaveObjectRef(oLastHit);
		cFC.SaveInt(nCurrentMode);
		cFC.SaveInt(nShots);
		cFC.SaveFloat(fLastShotT);
		cFC.SaveFloat(fLastShotOnServerTime);
		cFC.SaveFloat(fDelay);
		cFC.SaveFloat(fSecondaryDelay);
		// A bullet is written only when its own bSG is false; the boolean written first tells
		// SGLoadChunk whether a bullet chunk follows.
		if (cBullet != null && cBullet.bSG == false)
		{
			cFC.SaveBool(true);

			FileChunk.Log
			(
				new StringBuffer()
					.append("[Weapon.SGSaveChunk] Bullet -> Name = <")
					.append(cBullet.GetName())
					.append("> ClassName = <")
					.append(cBullet.getClass().getName())
					.append("> \n")
				.toString()
			);
						
			cBullet.SGSaveChunk(cFC);
		}
		else cFC.SaveBool(false);
		cFC.SaveFloat(fAIEffectiveRange);	
		cFC.SaveFloat(fAIBurstTime);
		cFC.SaveFloat(fAIRandomBurstTime);
		cFC.SaveFloat(fAIMaxBurstDistance);
		cFC.SaveFloat(fAIBurstFireDelay);
		cFC.SaveFloat(fAIRandomBurstFireDelay);
		cFC.SaveFloat(fDamageMult);
		cFC.SaveInt(nAIReadinessToAim);
		cFC.SaveInt(nAIReadinessToStopAiming);
		cFC.SaveInt(nRoundShots);
		cFC.SaveFloat(fRateOfFire);
		cFC.SaveFloat(fSecondaryRateOfFire);
		cFC.SaveFloat(fRange);
		cFC.SaveFloat(fDamage);

		cFC.SaveBool(m_bStartFire);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Weapon.SGUpdate]\n");
		super.SGUpdate();

		if (cBullet != null)
		{
			// The held bullet is updated after the weapon so both stay in step with the save.
			cBullet.SGUpdate();
		}
	}

	boolean		bSendingAmmo = false;

	public void CheatGiveAmmo(){}

	public void CheatTune(){}

	boolean CanBeUsedByPlayer()
	{
		return true;
	}

	public boolean TryToUse (Being being, int iHand) 
	{
		if (bDisableAutoUse) return false;
		if (nType == 9) return false;
		// This reduces to "an owner exists and is alive", so a weapon can only be taken when it
		// has no owner or its owner is dead.
		if (cOwner != null && (cOwner == null || !cOwner.IsDead()))
		return false;

		boolean bReturn = super.TryToUse(being,iHand);

		// When super accepts but the weapon did not end up owned by this being, the being is told
		// the item was not taken into its inventory.
		if (bReturn == true 
		&& cOwner != being)
		{
			being.ItemNotTakenToInventory(this);
		}

		return bReturn;
	}

	boolean CanBeReplacedByWeapon(Weapon cWeapon)
	{
		if (cWeapon != null)
		{
			// Replacement needs the same nType, and a null weapon always allows it; the cast means
			// cWeapon must be a WeaponOld.
			if (nType == ((WeaponOld)cWeapon).nType) return true;
			else
			return false;
		}

		return true;
	}

	float DamageGiven(float fDistance)
	{
		// Damage is flat: fDistance is ignored.
		return fDamage;
	}

	float GetActualRateOfFire()
	{
		float fActualRateOfFire;
		if(bSecondaryMode)
			fActualRateOfFire = fSecondaryRateOfFire;
		else
			fActualRateOfFire = fRateOfFire;

		if(cOwner == null || (cOwner instanceof ArmedPlayerBeing) == false)
			return fActualRateOfFire;
		
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)cOwner;
		// For an ArmedPlayerBeing the rate is divided by the animation slomo: 600 per minute with
		// slomo 0.5 gives 1200.
		fActualRateOfFire /= cPlayer.GetAnimationSlomo();

		return fActualRateOfFire;
	}
	float GetActualDelay()
	{
		float fActualDelay;
		if(bSecondaryMode)
			fActualDelay = fSecondaryDelay;
		else
			fActualDelay = fDelay;

		if(cOwner == null || (cOwner instanceof ArmedPlayerBeing) == false)
			return fActualDelay;
		
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)cOwner;
		
		// The inverse of the rate adjustment: a 0.1 s delay with slomo 0.5 gives 0.05 s.
		fActualDelay *= cPlayer.GetAnimationSlomo();

		return fActualDelay;
	}
	int GetActualFireMode()
	{
		int nActualFireMode;
		if(bSecondaryMode)
			nActualFireMode = m_nSecondaryFireMode;
		else
			nActualFireMode = m_nFireMode;

		return nActualFireMode;
	}
	public void InitFXs()
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		// Without a module or an effect manager, every ID stays 0 and the tables stay null, so no
		// impact or barrel effects are made.
		if (cModule == null) return;

		m_cFXDefsManager = cModule.GetFXDefsManager();
		if (m_cFXDefsManager == null) return;

		String name = null;

		if (m_sFXCombName != null)
		{
			name = m_cFXDefsManager.FindFXEmiterName(m_sFXCombName);
			m_nFXCombEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(name);
		
			name = m_cFXDefsManager.FindFXParticleName(m_sFXCombName);
			m_nFXCombParticleDefID = m_cFXDefsManager.GetFXParticleDefID(name);
		}

		if (m_sFXSmokeName != null)
		{
			name = m_cFXDefsManager.FindFXEmiterName(m_sFXSmokeName);
			m_nFXSmokeEmiterDefID = m_cFXDefsManager.GetFXEmiterDefID(name);

			name = m_cFXDefsManager.FindFXParticleName(m_sFXSmokeName);
			m_nFXSmokeParticleDefID = m_cFXDefsManager.GetFXParticleDefID(name);
		}

		if (m_sFXHitScript != null)
		{
			String[] aFXName = m_cFXDefsManager.GetFXSurfaceNames
			( new StringBuffer(_FX_HIT_SCR_DIR)
				.append("/")
				.append(m_sFXHitScript)
				.toString()
			);

			if (aFXName != null)
			{
				int nSurfaceCnt = aFXName.length;

				m_anFXSmokeEmiterDefID = new int[nSurfaceCnt];
				m_anFXSmokeParticleDefID = new int[nSurfaceCnt];
				m_anFXDirtEmiterDefID = new int[nSurfaceCnt];
				m_anFXDirtParticleDefID = new int[nSurfaceCnt];
				m_anFXSparkEmiterDefID = new int[nSurfaceCnt];
				m_anFXSparkParticleDefID = new int[nSurfaceCnt];

				// Each surface name gets "Smoke", "Dirt" and "Spark" appended to find its emitter
				// and particle definitions, and the IDs are stored at the surface's position in
				// the list.
				for (int nSurface = 0; nSurface < nSurfaceCnt; nSurface++)
				{
					String filename = aFXName[nSurface];

					name = m_cFXDefsManager.FindFXEmiterName(new StringBuffer(String.valueOf(filename)).append("Smoke").toString());
					m_anFXSmokeEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(name);

					name = m_cFXDefsManager.FindFXParticleName(new StringBuffer(String.valueOf(filename)).append("Smoke").toString());
					m_anFXSmokeParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(name);
						
					name = m_cFXDefsManager.FindFXEmiterName(new StringBuffer(String.valueOf(filename)).append("Dirt").toString());
					m_anFXDirtEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(name);

					name = m_cFXDefsManager.FindFXParticleName(new StringBuffer(String.valueOf(filename)).append("Dirt").toString());
					m_anFXDirtParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(name);

					name = m_cFXDefsManager.FindFXEmiterName(new StringBuffer(String.valueOf(filename)).append("Spark").toString());
					m_anFXSparkEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(name);

					name = m_cFXDefsManager.FindFXParticleName(new StringBuffer(String.valueOf(filename)).append("Spark").toString());
					m_anFXSparkParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(name);
				}
			}
		}

		if (m_sFXTraceScript != null)
		{
			String[] aFXName = m_cFXDefsManager.GetFXSurfaceNames
			( new StringBuffer(_FX_HIT_SCR_DIR)
				.append("/")
				.append(m_sFXTraceScript)
				.toString()
			);

			if (aFXName != null)
			{
				int nSurfaceCnt = aFXName.length;
				m_anFXTraceDefID = new int[nSurfaceCnt];

				// Trace names are looked up directly from the surface names without a suffix.
				for (int nSurface = 0; nSurface < nSurfaceCnt; nSurface++)
				{
					String filename = m_cFXDefsManager.FindFXTraceName(aFXName[nSurface]);
					m_anFXTraceDefID[nSurface] = m_cFXDefsManager.GetFXTraceDefID(filename);
				}
			}
		}
	}

	/**
	 * Zeros every ID instead of dropping the tables, so later lookups return 0 and make no
	 * effects; the attached effects are then deleted.
	 */
	void DestroyFXs()
	{
		m_nFXCombEmiterDefID = 0;
		m_nFXCombParticleDefID = 0;

		m_nFXSmokeEmiterDefID = 0;
		m_nFXSmokeParticleDefID = 0;

		if (m_anFXSmokeEmiterDefID != null)
		{
			for (int i = 0; i < m_anFXSmokeEmiterDefID.length; i++)
			m_anFXSmokeEmiterDefID[i] = 0;
		}

		if (m_anFXSmokeParticleDefID != null)
		{
			for (int i = 0; i < m_anFXSmokeParticleDefID.length; i++)
			m_anFXSmokeParticleDefID[i] = 0;
		}

		if (m_anFXDirtEmiterDefID != null)
		{
			for (int i = 0; i < m_anFXDirtEmiterDefID.length; i++)
			m_anFXDirtEmiterDefID[i] = 0;
		}

		if (m_anFXDirtParticleDefID != null)
		{
			for (int i = 0; i < m_anFXDirtParticleDefID.length; i++)
			m_anFXDirtParticleDefID[i] = 0;
		}

		if (m_anFXSparkEmiterDefID != null)
		{
			for (int i = 0; i < m_anFXSparkEmiterDefID.length; i++)
			m_anFXSparkEmiterDefID[i] = 0;
		}

		if (m_anFXSparkParticleDefID != null)
		{
			for (int i = 0; i < m_anFXSparkParticleDefID.length; i++)
			m_anFXSparkParticleDefID[i] = 0;
		}

		if (m_anFXTraceDefID != null)
		{
			for (int i = 0; i < m_anFXTraceDefID.length; i++)
			m_anFXTraceDefID[i] = 0;
		}

		this.DeleteAttachedFXes();
	}

	void ExecuteFXBarrel()
	{
		// The barrel element is looked up again on each call, and both effects attach to this
		// weapon at that element.
		int nBarrelElement = GetElementID(m_sBarrelDummy);

		if(m_nFXCombEmiterDefID != 0 && m_nFXCombParticleDefID != 0)
			FXCreateParticleEmiter(
				m_nFXCombEmiterDefID,
				m_nFXCombParticleDefID,
				null, null, this, nBarrelElement);

		if(m_nFXSmokeEmiterDefID != 0 && m_nFXSmokeParticleDefID != 0)
			FXCreateParticleEmiter(
				m_nFXSmokeEmiterDefID,
				m_nFXSmokeParticleDefID,
				null, null, this, nBarrelElement);
	}
	
	/**
	 * Ricochet sound base names indexed by surface number as the comments list them; an empty
	 * entry means that surface has no ricochet sound.
	 */
	String[] m_aRicochetSoundName =
	{
		"",		// _SURFACE_INVALID	= 0,							
		"",		// _SURFACE_BLOOD	= 1,						
		"",		// _SURFACE_SLIME	= 2,						
		"RicWater",		// _SURFACE_WATER	= 3,						
		"",		// _SURFACE_ICE		= 4,
		"",		// _SURFACE_SNOW	= 5,					

		"RicGround",		// _SURFACE_GRASS	= 6,					
		"RicGround",		// _SURFACE_GROUND	= 7,						
		"RicGround",		// _SURFACE_SAND	= 8,					

		"",		// _SURFACE_BODY	= 9,						
		"",		// _SURFACE_FLESH	= 10,						
		"RicWood",		// _SURFACE_WOOD	= 11,							

		"RicGround",		// _SURFACE_GRAVEL	= 12,								
		"RicGround",		// _SURFACE_SOIL	= 13,						
		"RicGround",		// _SURFACE_MUD		= 14,					
		"",		// _SURFACE_FOLIAGE	= 15,								
		"RicMetal",		// _SURFACE_METAL	= 16,						
		"RicStone"		// _SURFACE_STONE	= 17,								
	};
	
	String GetRicochetSoundName(int nMaterial)
	{	
		// A negative material gives null. The index must be below the table length of 18.
		if (nMaterial > -1)
		{
			String name = m_aRicochetSoundName[nMaterial];
			if (name == null || name.length() <= 0) return null;
			
			String sFileName = "";
			int nRandomSound = 5;
			
			// Each retry draws from below the last number drawn, so the range shrinks, as in 3
			// then 1 then 0, until a file such as "Data/Sounds/Weapon/RicMetal_3.ogg" exists or 0
			// is drawn.
			do
			{
				nRandomSound = RandomInt(nRandomSound);
				sFileName = ( new StringBuffer("Data/Sounds/Weapon/")
								.append(name)
								.append("_")
								.append(nRandomSound)
								.append(".ogg")
							).toString();
			}
			while (!DoesFileExist(sFileName) && nRandomSound != 0);

			
			// Null when even the last file tried does not exist.
			return (DoesFileExist(sFileName))?(sFileName):(null);
		}
		
		return null;
	}

	float GetMeleeAttackRange(){return m_fMeleeAttackRange;}

	/**
	 * Half the edge length of the cube GetMeleeExtents builds around the weapon.
	 */
	float m_fWeaponSize = 10.0f;

	/**
	 * Builds a cube around the current position: at (100,0,50) with size 10, the minimum is
	 * (90,-10,40) and the maximum is (110,10,60).
	 */
	public void GetMeleeExtents(Vector vMinExtent, Vector vMaxExtent)
	{
		vMinExtent.Set(GetPositionVectorVolatile());
		vMaxExtent.Set(vMinExtent);

		vMinExtent.fX -= m_fWeaponSize;
		vMinExtent.fY -= m_fWeaponSize;
		vMinExtent.fZ -= m_fWeaponSize;

		vMaxExtent.fX += m_fWeaponSize;
		vMaxExtent.fY += m_fWeaponSize;
		vMaxExtent.fZ += m_fWeaponSize;
	}

}
