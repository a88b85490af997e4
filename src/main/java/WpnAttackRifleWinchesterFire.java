public class WpnAttackRifleWinchesterFire extends WpnAttackRifleFire {

	WpnAttackRifleWinchesterFire() {
		m_fRate        = 105.0f;	m_fRateMulNet         = 1.0f ;	m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 210.0f;         // Raw damage
		m_fMinDamage   = 90.0f;
		m_fDamageNet   = 210.0f;
		m_fMinDamageNet= 70.0f;
        m_fPhysicsEffectRatio=1.0f;
		// The longest unscoped range: full damage to 1000 cm, minimum by 6000 cm, range 12000 cm.
		m_fRange       = 12000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 6000.0f;	// Range of effectiveness (cm)
        // The tightest hip accuracy (0.6), offset by a large per-shot recoil change (5.0).
        m_fAccuracy    = 0.6f  ;	m_fAccuracyNet        = 0.6f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 5.0f  ;	m_fAccuracyRecoilChangeNet        = 5.0f  ;                                  // Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // The FX class is resolved once per class.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXRifleWinchesterFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
