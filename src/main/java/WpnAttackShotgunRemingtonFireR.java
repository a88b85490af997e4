/**
 * Right-hand fire that keeps all the left-hand tuning and changes only the no-delay mode (3
 * instead of 4), the ammo index and its hit-effect class.
 */
public class WpnAttackShotgunRemingtonFireR extends WpnAttackShotgunRemingtonFireL
{
	WpnAttackShotgunRemingtonFireR()
	{
		m_iNoDelayMode = 3;
		m_iAmmoIdx = 1;
	}

	/**
	 * Redeclared so that this class caches its own effect class instead of sharing the parent's
	 * static field.
	 */
	static Class hitClassCache;

	public String GetFXHitClass() {
		Class c = hitClassCache;
		if (c == null) {
			try {
				c = Class.forName("WpnFXShotgunRemingtonFireR");
			} catch (ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			hitClassCache = c;
		}

		return c.getName();
	}
}
