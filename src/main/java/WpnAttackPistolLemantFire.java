public class WpnAttackPistolLemantFire extends WpnAttackPistolFire {

	WpnAttackPistolLemantFire() {
		// Uses the second ammo pool, unlike the other pistols, which keep index 0.
		m_iAmmoIdx     = 1;
		m_fRate        = 180.0f;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 70.0f;		// Raw damage
		m_fMinDamage   = 40.0f;
		m_fDamageNet   = 85.0f;
		m_fMinDamageNet= 40.0f;
		m_fPhysicsEffectRatio=1.0f;
		// Falloff ends at 4000 cm, later than Frontier's 3000 cm.
		m_fRange       = 5000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 4000.0f ;	// Range of effectiveness (cm)
    		// Net accuracy is tighter than local accuracy (1.5 vs 2.5).
    		m_fAccuracy    = 2.5f  ;	m_fAccuracyNet        = 1.5f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.5f  ;	m_fAccuracyRecoilChangeNet        = 1.5f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A per-class static cache, separate from the one in the pistol base class.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolLemantFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
