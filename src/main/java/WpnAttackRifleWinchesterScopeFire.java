public class WpnAttackRifleWinchesterScopeFire extends WpnAttackRifleWinchesterFire {

	WpnAttackRifleWinchesterScopeFire() {
		// Damage and range are inherited from the Winchester and not changed here.
		m_fRate        = 60.0f;	m_fRateMulNet         = 1.0f ;	// Rate of fire per minute
		// The net accuracy here (6.0) is worse than the local one (3.0).
		m_fAccuracy    = 3.0f  ;	m_fAccuracyNet        = 6.0f  ;		// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 5.0f  ;	m_fAccuracyRecoilChangeNet        = 5.0f  ;                // Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;	// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // Its own cache field, separate from the Winchester's.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXRifleWinchesterScopeFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
