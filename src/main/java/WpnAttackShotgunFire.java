public class WpnAttackShotgunFire extends WpnAttackMultiFire {

	WpnAttackShotgunFire() {
		// This sets the direct-shot defaults that WpnAttackMultiFire does not provide. Pellet
		// count and spread stay at the MultiFire default of 5.
		m_fGravityCoeff= 0.0f ;	// Weight is zero for direct shot weapons
		m_iAmmoIdx     = 0;		// Ammo counting

		// The loudest fire noise here (9000).
		m_fFireNoise   = 9000.0f;	// Noise when fired (both Range and type)
		m_eFireNoiseType= 2;
		m_fHitNoise    = 1600.0f;
		m_eHitNoiseType= 3;

		m_fSpeed       = 15000.0f ;		// Speed of shot - high simulates a direct shot weapon
		m_fSpeedNet    = 300000.0f ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A per-class static cache, separate from the other weapons' caches.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXShotgunFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
