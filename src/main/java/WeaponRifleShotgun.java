/**
 * Pump-action shotgun with its tuning set in the constructor; the values here override those set
 * by the parent constructor.
 */
public class WeaponRifleShotgun extends WeaponShotgun
{

	WeaponRifleShotgun()
	{
		m_sMeshName ="Data/Meshes/Equipment/TPPshotgun.3DA";

		m_nFireMode = 1;
		m_nInvIndex = 5;
		sName="&W_N_SHOTGUN&";

		m_sIconTexId=null;
		bSingleHanded=false;

		nType = 3;  // WpnTypes
		bPumpAction = true;

		// 0 - constant, more - growing, miliradians
		fBaseAcc=4.5f;
		// if aiming set to this value
		fAimAcc = 2.0f;
		// increases fBaseAcc depending on fire frequency
		fRecoilAccChange = 4.0f;
		// Rate at which the current accuracy moves toward its target value.
		fAccuracyChangeSpeed = 8.0f;
		// how fast recoil accuracy change wears off, val*deltatime
		fRecoilShiftChange = 0.05f;

		fDamage=40.0f;
		// 15000 cm gives 150 m in the info string.
		fRange=15000.0f;  // in cm
		// 900 m/s converted to cm/s gives 90000.
		fBulletSpeed=900.0f*100.0f;  // in cm/sec
		// The network copy uses the same speed.
		fBulletSpeedNet = fBulletSpeed;
		fRateOfFire = 55.0f;
		eBulletType = 1;
		nCapacity = 9;
		fNoiseShot = 7000.0f; // in cm
		fNoiseHit = 8*100.0f; // in cm

		// Sounds/particles
		sSoundShoot="Data/Sounds/Weapon/R01_Fire";
		sSoundReloadBeg = "Data/Sounds/Weapon/R01_Reload";
		sSoundReloadLoop = "Data/Sounds/Weapon/R01_Reload";
		sSoundReloadEnd = "Data/Sounds/Weapon/R01_Reload";
		sSoundEmpty = "Data/Sounds/Weapon/R01_Click";

		m_sFXCombName = "RifleShotgunComb";
		m_sFXSmokeName = "RifleShotgunSmoke";
		m_sFXHitScript = "WeaponHit.scr";
		m_sFXTraceScript = "WeaponTrace.scr";

		// Values for AI use.
		nAIFireModes = 3;
		nAIReadinessToAim = 50;
		nAIReadinessToStopAiming = 50;
		fShootLightScale=500.0f;
	}
}
