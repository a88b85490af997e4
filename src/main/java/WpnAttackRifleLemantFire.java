public class WpnAttackRifleLemantFire extends WpnAttackRifleFire {

	WpnAttackRifleLemantFire() {
		m_fRate        = 180.0f;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		// The same damage figures as the Volcanic pistol, but a faster rate (180 vs 105).
		m_fDamage      = 210.0f;       // Raw damage
		m_fMinDamage   = 90.0f;
		m_fDamageNet   = 210.0f;
		m_fMinDamageNet= 70.0f;
		m_fPhysicsEffectRatio=1.0f;
		m_fRange       = 5000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 4000.0f;	// Range of effectiveness (cm)
    		m_fAccuracy    = 2.5f  ;	m_fAccuracyNet        = 1.5f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 2.0f  ;	m_fAccuracyRecoilChangeNet        = 2.0f  ;                                  // Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A per-class static cache, which hides the parent's field.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXRifleLemantFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
