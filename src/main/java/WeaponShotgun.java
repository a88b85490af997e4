/**
 * Fires a spread of pellets after the base shot. Each pellet gets its own direction by adding a
 * random offset on each axis, bounded by the tangent of the spray angle, and is fired as a
 * separate missile. Optional test lasers, one per pellet, show those directions.
 */
public class WeaponShotgun extends WeaponBullet
{
	public float fShotSpray = 0.0536f; // radians, about 3 degrees
	LaserPointer[] _tTestLasersAdd = null;
	int 	nPellets = 7;

	/**
	 * Computed once at construction from the initial fShotSpray; later changes to fShotSpray do
	 * not update it.
	 */
	protected double fShotSprayTan = Math.tan(fShotSpray);
	
	//Strong distance pellets multiplier
	public float fStrongDistance = 500.0f;
	public float fStrongDistanceDamageMul = 1.5f;

	WeaponShotgun()
	{
		bPumpAction = true;

		m_bShowFXBeam = false;

		fNoiseShot = 7000.0f; // in cm
		
		m_sFXCombName = "ShotgunComb";
		m_sFXSmokeName = "ShotgunSmoke";
		m_sFXHitScript = "WeaponHit.scr";
		m_sFXTraceScript = "WeaponTrace.scr";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}

	void CreateTestBeamLaser()
	{
		super.CreateTestBeamLaser();

		_tTestLasersAdd = new LaserPointer[nPellets];

		for (int i=0; i<nPellets; i++)
		{
        	_tTestLasersAdd[i] = Tools.CreateLaserPointer(GetModule(), 2, 1.0f, fRange, true);
    	}

	}

	void UpdateTestBeamParams()
	{
		super.UpdateTestBeamParams();

		for (int i=0; i<nPellets; i++)
	    {
	       _tTestLasersAdd[i].SetRange(fRange);
    	}
	}
	
	/**
	 * One scratch vector shared by all shotguns; it is reset from vDir for each pellet before the
	 * offset is added.
	 */
	private final static Vector sm_vrDirDev = new Vector();

	void Fire(Vector vBarrel, Vector vDir)
	{
		super.Fire(vBarrel, vDir);

		// The lasers are rebuilt when missing or when nPellets no longer matches their count,
		// which keeps the loop index below in range.
		if (_bShowTestBeam && (_cTestLaser==null || _tTestLasersAdd==null || nPellets!=_tTestLasersAdd.length))
		{
			CreateTestBeamLaser();
		}
        
		for(int i=0;i<nPellets;i++)                // Multi pellet ammo
		{                      
			sm_vrDirDev.Set(vDir);              // Deviation based
			// The tangent, about 0.0537 for the default 0.0536 rad, is scaled by
			// RandomFloat(1.0f), and a separate draw decides the sign.
			float fDevX = (float)fShotSprayTan*RandomFloat(1.0f);
			if ( RandomFloat(1.0f) <= 0.5f)
			{
				fDevX *= -1.0f;
			}
			float fDevY = (float)fShotSprayTan*RandomFloat(1.0f);
			if ( RandomFloat(1.0f) <= 0.5f) 
			{
				fDevY *= -1.0f;
			}
			float fDevZ = (float)fShotSprayTan*RandomFloat(1.0f);
			if ( RandomFloat(1.0f) <= 0.5f) 
			{
				fDevZ *= -1.0f;
			}
			sm_vrDirDev.Add(Vector.GiveTemp(fDevX, fDevY, fDevZ));

			if (_bShowTestBeam)
			{
				_tTestLasersAdd[i].PointFromTowards(vBarrel, sm_vrDirDev);
			}

			FireMissile(vBarrel, sm_vrDirDev);          // FireMissiles in deviated direction
		} 
	}
	
	/**
	 * Method for getting weapon info string
	 */
	String GetInfoString()
	{
		// Damage is truncated per pellet and then multiplied; e.g. fDamage 40 with 7 pellets shows
		// 280, and a range of 15000 cm shows 150 m.
		return Text.Get("&W_D_AMMO&") + EAmmoType.GetAmmoName(eBulletType) + "\n" +
			   Text.Get("&W_D_CAPACITY&") + nCapacity + "\n" +
			   Text.Get("&W_D_DAMAGE&") + ((int)fDamage * nPellets) + "\n" +		   
			   Text.Get("&W_D_RANGE&") + ((int)(fRange / 100.0f)) + "m";		   
	}
}
