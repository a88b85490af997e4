/**
 * Tunes the left-hand fire of the full-length shotgun by overwriting inherited fields in the
 * constructor: eight shots, damage 40 falling to 20 (60 to 30 for the Net values), and range 10000
 * with damage bounds at 1000 and 4000. GetFXHitClass loads the hit-effect class once and caches it
 * in a static field.
 */
public class WpnAttackShotgunRemingtonFireL extends WpnAttackShotgunFire
{
	WpnAttackShotgunRemingtonFireL()
	{
		m_iNoDelayMode = 4;
		m_fRate = 105.0f;
		m_fRateMulNet = 1.0f;
		m_bBurst = false;
		m_iShots = 8;
		m_iShotsNet = 8;
		m_fDamage = 40.0f;
		m_fDamageNet = 60.0f;
		m_fMinDamage = 20.0f;
		m_fMinDamageNet = 30.0f;
		m_fPhysicsEffectRatio = 1.0f;
		m_fRange = 10000.0f;
		m_fRangeMaxDamage = 1000.0f;
		m_fRangeMinDamage = 4000.0f;	
		m_fSpread = 3.0f;
		m_fSpreadNet = 4.5f;
		m_fAccuracy = 1.0f;
		m_fAccuracyNet = 3.0f;
		m_fAccuracyRecoilChange = 5.0f;
		m_fAccuracyRecoilChangeNet = 5.0f;
		m_fVertRecoil = 8.0f;
		m_fMaxVertRecoil = 8.0f;
		m_fHorzRecoil = 2.0f;
		m_fMaxHorzRecoil = 2.0f;		
	}

	static Class hitClassCache;

	public String GetFXHitClass() {
		Class c = hitClassCache;
		if (c == null) {
			try {
				c = Class.forName("WpnFXShotgunRemingtonFireL");
			} catch (ClassNotFoundException e) {
				// A missing effect class becomes an unchecked error, so callers need no
				// checked-exception handling.
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
