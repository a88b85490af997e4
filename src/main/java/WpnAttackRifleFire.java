public class WpnAttackRifleFire extends WpnAttackFire {

	// Methods
	WpnAttackRifleFire() {
		m_fGravityCoeff= 0.0f ;	// Weight is zero for direct shot weapons
		m_iAmmoIdx     = 0;		// Ammo counting

		// Louder than pistols (6000 vs 4000). The other values match WpnAttackPistolFire.
		m_fFireNoise   = 6000.0f;	// Noise when fired (both Range and type)
		m_eFireNoiseType= 2;
		m_fHitNoise    = 1600.0f;
		m_eHitNoiseType= 3;

		m_fSpeed       = 15000.0f ;		// Speed of shot - high simulates a direct shot weapon
		m_fSpeedNet    = 300000.0f ;

	}

	// FX Class
	public String GetFXHitClass() {
	    // Looked up lazily. A missing class surfaces as NoClassDefFoundError.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXRifleFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
