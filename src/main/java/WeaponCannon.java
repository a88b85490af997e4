/**
 * Owner-mounted cannon with ammunition, a fixed delay between shots, and idle, single and auto
 * modes driven by scheduled method calls. StartFire cancels any earlier firing and checks the
 * state. When ready it fires at once; in auto mode during the delay it waits out the remaining
 * cooldown; otherwise it reports the state. Auto fire repeats every fDelay seconds until ammo runs
 * out or a round of nRoundShots is complete, then calls StopFire. Each shot traces terrain, trees
 * and objects out to fRange, damages the object hit and makes noise at the trace end. OnCreate
 * needs cOwner already set.
 */
public class WeaponCannon extends GameObject {

	public byte nCurrentMode;
	public int nShots = 0;
	protected float fLastShotT = 0f;
	/**
	 * Seconds between shots, derived from fRateOfFire in SetRateOfFire.
	 */
	protected float fDelay;

	public float fDamage = 10f;
	public float fRange = 10000f;
	public float fBulletSpeed = 100f;
	public float GetBulletSpeed()
	{
		return fBulletSpeed;
	}
		
	public float fRateOfFire = 100f;	
	public byte eBulletType = 0;
	public int nCapacity = 1000;
	/**
	 * 0 means auto fire continues with no round limit; otherwise auto fire stops after this many
	 * shots.
	 */
	public int nRoundShots = 0;
	public float fLongDelay = 1f;	
	
	String sElementBarrelExit = "Barrel";
	int nElementBarrelExit = - 1;

	float fMinShootSound = 400.0f;
	float fVolShootSound = 1.0f;
	float fMinEmptySound = 25.0f;
	float fVolEmptySound = 1.0f;

	public boolean bCutBodyParts = false;
	/**
	 * These two copy bCutBodyParts only at field initialization; changing it later does not update
	 * them.
	 */
	public boolean bCutBodyPartsBlood = bCutBodyParts;
	public boolean bCutBodyPartsCutPart = bCutBodyParts;

	/**
	 * Handles returned by RegisterCallMethod in OnCreate, used to schedule and cancel the firing
	 * callbacks.
	 */
	int METHOD_DelayedStartFire = 0;
	int METHOD_FireModeAuto = 0;

	int nAmmo;
	float fMinBeamDistance = 100.0f;

	/**
	 * Distinct bit values, so FireModeAuto can test STATE_NO_AMMO with a mask.
	 */
	static final int STATE_SHOT = 1;
	static final int STATE_END_OF_ROUND = 4;
	static final int STATE_NO_AMMO = 2;
	static final int STATE_OVERHEAT = 128;
	static final int STATE_READY = 32;

	static final byte MODE_IDLE = 0;
	static final byte MODE_SINGLE = 1;
	static final byte MODE_AUTO = 2;

	public void OnCreate()
	{
		if(cOwner == null)
			CrashLogError("[WeaponCannon.OnCreate] Got null owner!");
			
		nElementBarrelExit = cOwner.GetElementID(sElementBarrelExit);

		METHOD_DelayedStartFire = RegisterCallMethod("DelayedStartFire");
		METHOD_FireModeAuto = RegisterCallMethod("FireModeAuto");
		
		SetRateOfFire(fRateOfFire);

		// The magazine is filled to nCapacity on creation.
		nAmmo = nCapacity;
		nCurrentMode = MODE_IDLE;
	}

	boolean CanFire()
	{
		if(nAmmo <= 0)
			return false;
		if(GetTime()-fLastShotT < fDelay)
			return false;
		return true;
	}

	int GetState()
	{
		// With fDelay 0.6 and a shot at t = 10, a query at t = 10.4 gives STATE_OVERHEAT and one
		// at t = 10.6 gives STATE_READY.
		if(nAmmo <= 0)
			return STATE_NO_AMMO;
		else if(GetTime()-fLastShotT >= fDelay)
			return STATE_READY;
		else
			return STATE_OVERHEAT;
	}

	public void StartFire(byte nMode)
	{
		// Stopping first cancels any scheduled calls, so repeated StartFire calls never stack
		// timers.
		StopFire();
		nCurrentMode = nMode;
		nShots = 0;
		int iWeaponState = GetState();
		if(iWeaponState == STATE_READY)
			DelayedStartFire();
		else
		{
			if(iWeaponState == STATE_NO_AMMO)
				cOwner.AttachOneShotSoundMinMaxVol(sSoundEmpty, fMinEmptySound, fVolEmptySound);					
			// in auto mode wait out the remaining delay before firing
			if((iWeaponState == STATE_OVERHEAT) && (nMode == MODE_AUTO))
			{
				// With fDelay 0.6 and the last shot 0.4 s ago, firing is scheduled 0.2 s from now;
				// the clamp keeps the wait from going negative.
				float fCoolDownTime = fDelay-(GetTime()-fLastShotT);
				if(fCoolDownTime < 0f)
					fCoolDownTime = 0f;
				CallMethodIn(METHOD_DelayedStartFire, fCoolDownTime);
			}
			else
				WeaponMessage(iWeaponState);
		}
	}

	protected void DelayedStartFire()
	{
		switch(nCurrentMode)
		{
			case MODE_SINGLE:
			{
				FireModeSingle();
			}break;
			case MODE_AUTO:
			{
				FireModeAuto();
				// The first auto shot fires immediately, and later shots come from the repeating
				// timer every fDelay seconds.
				CallMethodEvery(METHOD_FireModeAuto, fDelay);
			}break;
		}
	}

	private static final Vector sm_vrFireDir = new Vector();
	protected void FireModeSingle()
	{
		GetFireDir(sm_vrFireDir);
		Fire(sm_vrFireDir);
		WeaponMessage(STATE_SHOT);
		nShots++;
	}

	protected void FireModeAuto()
	{
		if(nCurrentMode == MODE_AUTO)
		{
			int nState = GetState();
			// The timer's period enforces the shot delay here; only the ammo bit of the state is
			// checked.
			if((nState & STATE_NO_AMMO) == 0)
				if((nRoundShots == 0) || 
				   (nShots < nRoundShots))
				{
					FireModeSingle();
					if(nShots == nRoundShots)
					{
						// Moves the last shot time forward by fLongDelay minus fDelay, so the
						// weapon stays not ready for fLongDelay after the round. For example,
						// fDelay 0.6 and fLongDelay 1 add 0.4 s.
						fLastShotT += fLongDelay - fDelay;
						MessageLongDelay(fLongDelay);
					}
					return;
				}
			
			// Reached with no ammo or after a full round, and the state is reported to the weapon
			// message handler.
			StopFire();
			WeaponMessage(nState);
		}
	}	

	public void StopFire()
	{
		nCurrentMode = MODE_IDLE;
		nShots = 0;
		DisableCallMethod(METHOD_DelayedStartFire);
		DisableCallMethod(METHOD_FireModeAuto);
	}	
	
	float m_fExecuteBeamProbability = 0.1f;
	ControlObject oLastHit = null;
	public String m_sFXCombName = "FXGrzebienRifle";	public String sSoundShoot = "default";
	public String sSoundEmpty = "default";
	public String sSoundReload = "default";	

	LawmanActor cOwner = null;
	
	public float fNoiseShot = 5000f;
	public float fNoiseHit = 1000f;

	void Fire(Vector vDir)
	{
		GetFireOrigin(sm_vrBarrel);
		Fire(sm_vrBarrel, vDir);
	}

	void Fire(Vector vBarrel, Vector vDir)
	{
		// Ammo is spent only when the owner's role is 4; other owners fire without using ammo.
		if(cOwner.GetRole() == 4)
			nAmmo--;

		fLastShotT = GetTime();

		FireBullet(vBarrel, vDir);
		cOwner.AttachOneShotSoundMinMaxVol(sSoundShoot, fMinShootSound, fVolShootSound);
		cOwner.MakeNoise(fNoiseShot, 2);
	}

	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrDamageDir = new Vector();
	private static final Vector sm_vrBarrel = new Vector();
	float FireBullet(Vector vBarrelPos, Vector vDir)
	{
		// A very large starting distance means nothing was hit if no trace succeeds.
		float fDistance = 10000000000.0f;
		Collision stCollObjects;
		Collision stCollTerrain;
		Collision stCollTrees;

		sm_vrEnd.Set(vDir);
		sm_vrEnd.Mul(fRange);
		sm_vrEnd.Add(vBarrelPos);

		stCollTerrain = cOwner.TraceTerrain(vBarrelPos, sm_vrEnd);
		if(stCollTerrain != null)
			fDistance = stCollTerrain.fDistance;
		stCollTrees = cOwner.TraceTrees(vBarrelPos, sm_vrEnd);
		if (stCollTrees != null)
			fDistance = stCollTrees.fDistance;
		stCollObjects = cOwner.TraceObjectsExclude(vBarrelPos, sm_vrEnd, cOwner);
		if (stCollObjects != null)
		{
			if (stCollObjects.fDistance < fDistance)
				fDistance = stCollObjects.fDistance;
			
			if (stCollObjects.Obstacle != null)
			{			
				sm_vrDamageDir.Set(vDir);
				// The damage direction is scaled by bullet speed, as WeaponBullet does for its
				// impact velocity.
				sm_vrDamageDir.Mul(GetBulletSpeed());
				stCollObjects.Obstacle.TakeDamage(fDamage, 1.0f, cOwner, sm_vrEnd, sm_vrDamageDir, stCollObjects.ObstacleElement, 2);
			}
			// Set to null when the object trace hits nothing.
			oLastHit = stCollObjects.Obstacle;
		} else
			oLastHit = null;

		if(	(stCollTerrain != null) ||
			(stCollObjects != null) ||
			(stCollTrees != null))
		{
			// The hit noise is placed at the end of the traced line.
			cOwner.MakeNoiseOnPosition(sm_vrEnd, fNoiseHit, 3);

			LawmanModule cModule = (LawmanModule)GetModule();
			float fCameraDistance = cModule.GetCameraDistance(sm_vrEnd);
			boolean bMainPlayer = false;
			if(cOwner == cModule.GetMainPlayer())
			{
				fCameraDistance = 0f;
				bMainPlayer = true;
			}

			int iMaterial;
			boolean bNoTraceFX;
			if(stCollObjects != null)
			{
				iMaterial = stCollObjects.nMaterial;
				if(iMaterial < 0)
					iMaterial = 0;
				bNoTraceFX = (stCollObjects.nMaterialFlags & 8) != 0;
			} else
				if(stCollTrees != null)
				{
					bNoTraceFX = (stCollTrees.nMaterialFlags & 8) != 0;
				} else
					bNoTraceFX = (stCollTerrain.nMaterialFlags & 8) != 0;
		}
		return fDistance;
	}

	boolean GetFireOrigin(Vector vResult)
	{
		// The base version returns the origin at zero; a null argument returns false and writes
		// nothing.
		if (vResult == null)
			return false;
		vResult.Zero();
		return true;
	}
	
	boolean GetFireDir(Vector vResult)
	{
		// Also returns a zero vector here, so any real aim direction comes from elsewhere.
		if(vResult == null)
			return false;
		vResult.Zero();
		return true;
	}

	void WeaponMessage(int msg)
	{
	}
	void MessageLongDelay(float fTime)
	{
	}

	public void SetFireParams(int nShots, float fRate, float fLongDel, float fRan, float fDam)
	{
		nRoundShots = nShots;
		SetRateOfFire(fRate);
		fLongDelay = fLongDel;
		fRange = fRan;
		fDamage = fDam;
	}

	// fRate is given in shots per minute
	void SetRateOfFire(float fRate)
	{
		fRateOfFire = fRate;
		// 100 shots per minute gives 0.6 s. A rate of 0 makes fDelay infinite, so GetState never
		// reports ready.
		fDelay = 60f/fRateOfFire;
	}
}
