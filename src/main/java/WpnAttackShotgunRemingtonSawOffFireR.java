/**
 * Right-hand sawn-off fire that inherits all the left-hand tuning, sets no-delay mode 3 and ammo
 * index 1, and caches its own hit-effect class in a separate static field.
 */
public class WpnAttackShotgunRemingtonSawOffFireR extends WpnAttackShotgunRemingtonSawOffFireL
{
	WpnAttackShotgunRemingtonSawOffFireR()
	{
		m_iNoDelayMode = 3;
		m_iAmmoIdx = 1;
	}

	static Class hitClassCache;

	public String GetFXHitClass() {
		Class c = hitClassCache;
		if (c == null) {
			try {
				c = Class.forName("WpnFXShotgunRemingtonSawOffFireR");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
