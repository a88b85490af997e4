public class WpnAttackRifleCogswellFire extends WpnAttackRifleFire {

	WpnAttackRifleCogswellFire() {
		// Shotgun-like rifle with a short range: full damage to 1000 cm, minimum by 2000 cm.
		m_fRate        = 180.0f;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 120.0f;	            // Raw damage
		m_fMinDamage   = 70.0f;
		m_fDamageNet   = 125.0f;
		m_fMinDamageNet= 40.0f;
		m_fPhysicsEffectRatio=1.0f;
		m_fRange       = 3000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 2000.0f;	// Range of effectiveness (cm)
    	m_fAccuracy    = 3.5f  ;	m_fAccuracyNet        = 3.0f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 2.0f  ;	m_fAccuracyRecoilChangeNet        = 2.0f  ;                                  // Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // Its own static cache, separate from WpnAttackRifleFire's.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXRifleCogswellFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
