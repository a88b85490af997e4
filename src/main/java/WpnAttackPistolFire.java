public class WpnAttackPistolFire extends WpnAttackFire {

	// Methods
	WpnAttackPistolFire() {
		// The subclass constructors run after this one, so they may override these defaults but
		// never have to repeat them.
		m_fGravityCoeff= 0.0f ;	// Weight is zero for direct shot weapons
		m_iAmmoIdx     = 0;		// Ammo counting
		// -----------------------------------------------------------------------------------------------------------
		m_fFireNoise   = 4000.0f;	// Noise when fired (both Range and type)
		m_eFireNoiseType= 2;
		m_fHitNoise    = 1600.0f;
		m_eHitNoiseType= 3;

		m_fSpeed       = 15000.0f ;		// Speed of shot - high simulates a direct shot weapon
		// The net speed is 20 times the local speed (300000 vs 15000), which makes net shots
		// nearly instant.
		m_fSpeedNet    = 300000.0f ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // The cache is filled without locking. Two threads may both load the class, but they get
	    // the same result.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
