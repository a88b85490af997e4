/**
 * Keeps the Derringer settings but counts ammo at index 1, not 0, and resolves its own hit effect
 * class by name once, caching it in this class's static field.
 */
public class WpnAttackPistolDerringerFireB extends WpnAttackPistolDerringerFire {

	WpnAttackPistolDerringerFireB() {
		m_iAmmoIdx     = 1;														// Ammo counting index
	}

	// FX Class
	public String GetFXHitClass() {
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolDerringerFireB");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
