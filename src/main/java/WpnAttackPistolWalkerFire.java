public class WpnAttackPistolWalkerFire extends WpnAttackPistolFire {

	WpnAttackPistolWalkerFire() {
		// A slow rate (115) with high damage. Net minimum damage drops to 40.
		m_fRate        = 115.0f ;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 120.0f;		// Raw damage
		m_fMinDamage   = 70.0f ;
		m_fDamageNet   = 105.0f;
		m_fMinDamageNet= 40.0f ;
		m_fPhysicsEffectRatio=1.0f;
		// Full damage to 1000 cm, minimum by 5000 cm, range 6000 cm.
		m_fRange       = 6000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 5000.0f;	// Range of effectiveness (cm)
    		m_fAccuracy    = 1.5f  ;	m_fAccuracyNet        = 1.4f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.2f  ;	m_fAccuracyRecoilChangeNet        = 1.2f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ;	m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ;	m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A per-class cache of the resolved FX class.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolWalkerFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
