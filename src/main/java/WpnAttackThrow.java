/**
 * Declares default parameters for a thrown attack as public fields set where they are declared,
 * with no constructor: damage, self-damage coefficient, momentum limits, launch speed, spin,
 * owner-speed coefficient, hit noise and a range of 2000. GetFXHitClass names WpnFXThrow and
 * caches the loaded Class.
 */
public class WpnAttackThrow extends WpnAttack
{
	public float m_fDamage = 0.0f;
	public float m_fPhysicsEffectRatio = 1.0f;
	public float m_fSelfDamageCoeff = 0.0f;
	public int m_eDamageType = 1;
	
	public float m_fSpeedThreshold = 500.0f;
	public float m_fMaxMomentum = 20000.0f;
	public float m_fMinMomentum = 0.0f;
	public float m_fLinSpeed = 2000.0f;
	public final Vector m_vAngVelocity = new Vector(0.0f, 0.0f, 0.0f);
	public float m_fDirY = 0.25f;
	public float m_fOwnerSpeedCoeff = 1.0f;
	
	public float m_fHitNoise = 0.0f;
	public int m_eHitNoiseType = 0;
	
	public float m_fRange = 2000.0f;

	static Class hitClassCache;

	public String GetFXHitClass() {
		Class c = hitClassCache;
		if (c == null) {
			try {
				c = Class.forName("WpnFXThrow");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
