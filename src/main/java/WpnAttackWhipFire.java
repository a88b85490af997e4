/**
 * Configures the whip's fire attack: no gravity, no missile rendering, fire, hit and deactivate
 * noises of 1000, 50 damage over a 450 range, and accuracy and recoil all at zero. Hit effects
 * come from WpnFXWhipFire.
 */
public class WpnAttackWhipFire extends WpnAttackFire
{
	WpnAttackWhipFire()
	{
		m_fGravityCoeff = 0.0f;
		m_bMissileRendering = false;
		
		m_fFireNoise = 1000.0f;
		m_eFireNoiseType = 10;
		
		m_fHitNoise = 1000.0f;
		m_eHitNoiseType = 3;
		
		m_fDeactivateNoise = 1000.0f;
		m_eDeactivateNoiseType = 10;
		
		m_fRate = 120.0f;
		m_bBurst = false;
		m_fDamage = 50.0f;
		// The Net and minimum values copy the fields set just above them, so all four damage
		// values are 50 and a change to m_fDamage carries through to the rest; keep this order.
		m_fDamageNet = m_fDamage;
		m_fMinDamage = m_fDamage;
		m_fMinDamageNet = m_fMinDamage;
		m_fPhysicsEffectRatio = 1.0f;
		m_bKindle = false;
		m_eDamageType = 10;		
		m_fRange = 450.0f;
		// Both damage-range bounds equal the 450 range.
		m_fRangeMaxDamage = m_fRange;
		m_fRangeMinDamage = m_fRange;

		m_fSpeed = 1400.0f;
		m_fSpeedNet = m_fSpeed;
		m_fAccuracy = 0.0f;
		m_fAccuracyNet = m_fAccuracy;
		m_fAccuracyRecoilChange = 0.0f;
		m_fAccuracyRecoilChangeNet = m_fAccuracyRecoilChange;
		m_fVertRecoil = 0.0f;
		m_fMaxVertRecoil = 0.0f;
		m_fHorzRecoil = 0.0f;
		m_fMaxHorzRecoil = 0.0f;
	}

	static Class hitClassCache;

	public String GetFXHitClass() {
		Class c = hitClassCache;
		if (c == null) {
			try {
				c = Class.forName("WpnFXWhipFire");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
