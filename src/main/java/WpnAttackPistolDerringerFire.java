public class WpnAttackPistolDerringerFire extends WpnAttackPistolFire {

	WpnAttackPistolDerringerFire() {
		// The ammo index is not set here, so this keeps the 0 set by WpnAttackPistolFire. Variant
		// B sets it to 1.
		m_fRate        = 180.0f;	    m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 120.0f;		// Raw damage
		m_fMinDamage   = 80.0f ;
		m_fDamageNet   = 80.0f ;
		m_fMinDamageNet= 40.0f ;
		m_fPhysicsEffectRatio=1.0f;
		// Full damage out to 1000 cm, falling to the minimum by 2000 cm, with shots reaching 3000
		// cm.
		m_fRange       = 3000.0f;	m_fRangeMaxDamage     = 1000.0f; m_fRangeMinDamage = 2000.0f;	// Range of effectiveness (cm)
		m_fAccuracy    = 4.0f  ;	m_fAccuracyNet        = 3.0f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.5f  ;	m_fAccuracyRecoilChangeNet        = 1.5f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // Each class declares its own static cache, which hides the parent's. Overrides therefore
	    // never share a cached class.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolDerringerFire");
	    } catch (ClassNotFoundException e) {
        	// A missing FX class is turned into an Error, so callers cannot catch it as a checked
        	// exception.
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
