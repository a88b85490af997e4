public class WpnAttackPistolPeacemakerFire extends WpnAttackPistolFire {

	WpnAttackPistolPeacemakerFire() {
		m_fRate        = 180.0f ;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 90.0f;		// Raw damage
		m_fMinDamage   = 60.0f;
		m_fDamageNet   = 85.0f;
		m_fMinDamageNet= 40.0f;
		m_fPhysicsEffectRatio=1.0f;
		// Longest pistol falloff here: full damage to 1000 cm, minimum by 5000 cm, range 6000 cm.
		m_fRange       = 6000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 5000.0f;	// Range of effectiveness (cm)
    		// The most accurate pistol here, with a smaller recoil change (1.0) than the others.
    		m_fAccuracy    = 1.1f  ;	m_fAccuracyNet        = 0.9f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.0f  ;	m_fAccuracyRecoilChangeNet        = 1.0f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ; m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ; m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // The FX class is looked up once per class and then reused.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolPeacemakerFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
