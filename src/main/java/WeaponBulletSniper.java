/**
 * Delays the bullet's hit to mimic travel time. Hit stores the hit data and schedules DelayedHit
 * after distance divided by bullet speed, capped at fHitDelayClamp seconds; DelayedHit then
 * applies the normal WeaponBullet hit.
 */
public class WeaponBulletSniper extends WeaponBullet {
	
	float fHitDelayClamp = 0.3f;
	
	void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement,
		 Vector vHitPoint, Vector vDir, 
		 Vector vNormal, int nMaterial, int nMaterialFlags,
		 boolean bWaterHit)
	{
		DelayedHit hit = new DelayedHit(fDistance, cObstacle, nObstacleElement, vHitPoint, vDir, vNormal, nMaterial, nMaterialFlags, bWaterHit);
		// Only one pending hit is kept, so a second Hit before the delay ends replaces the first.
		// At speed 3000, a distance of 600 waits 0.2 s, while 3000 would wait 1.0 s and is capped
		// to 0.3 s.
		cCurrentHit = hit;
		float fHitDelay = fDistance / GetBulletSpeed();
		if (fHitDelay > fHitDelayClamp)
			fHitDelay = fHitDelayClamp;
		
		CallMethodIn("DelayedHit", fHitDelay);
	}
	
	DelayedHit cCurrentHit = null;
	
	void DelayedHit()
	{
		if (cCurrentHit != null)
		{
			super.Hit(cCurrentHit.fDistance, cCurrentHit.cObstacle, cCurrentHit.nObstacleElement, cCurrentHit.vHitPoint, cCurrentHit.vDir, cCurrentHit.vNormal, cCurrentHit.nMaterial, cCurrentHit.nMaterialFlags, cCurrentHit.bWaterHit);
			cCurrentHit = null;
		}
	}	
}
