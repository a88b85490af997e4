/**
 * Tunes the left-hand fire of the sawn-off shotgun in the same way as the full-length one, with
 * the same rate, shot count and damage but shorter reach and looser aim: range 4000 instead of
 * 10000, the minimum-damage bound at 2500, spread 6 (15 Net) and accuracy 2 (10 Net). Its
 * hit-effect class is cached like the others.
 */
public class WpnAttackShotgunRemingtonSawOffFireL extends WpnAttackShotgunFire
{
	WpnAttackShotgunRemingtonSawOffFireL()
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
		m_fRange = 4000.0f;
		m_fRangeMaxDamage = 1000.0f;
		m_fRangeMinDamage = 2500.0f;	
		m_fSpread = 6.0f;
		m_fSpreadNet = 15.0f;
		m_fAccuracy = 2.0f;
		m_fAccuracyNet = 10.0f;
		m_fAccuracyRecoilChange = 7.5f;
		m_fAccuracyRecoilChangeNet = 7.5f;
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
				c = Class.forName("WpnFXShotgunRemingtonSawOffFireL");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
