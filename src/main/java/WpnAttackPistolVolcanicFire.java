public class WpnAttackPistolVolcanicFire extends WpnAttackPistolFire {

	WpnAttackPistolVolcanicFire() {
		// The slowest rate with the highest damage (210). The large recoil change (5.0) spreads
		// follow-up shots.
		m_fRate        = 105.0f ;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 210.0f;		// Raw damage
		m_fMinDamage   = 90.0f;
		m_fDamageNet   = 210.0f;
		m_fMinDamageNet= 70.0f;
		m_fPhysicsEffectRatio=1.0f;
		// Full damage to 1000 cm, minimum by 4000 cm, range 5000 cm.
		m_fRange       = 5000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 4000.0f;	// Range of effectiveness (cm)
    		m_fAccuracy    = 2.0f  ;	m_fAccuracyNet        = 2.0f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 5.0f  ;	m_fAccuracyRecoilChangeNet        = 5.0f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ;	m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ;	m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A lazy per-class lookup of the FX class by name.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolVolcanicFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
