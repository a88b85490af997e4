public class WpnAttackPistolSchofieldFire extends WpnAttackPistolFire {

	WpnAttackPistolSchofieldFire() {
		// Matches Frontier except for net damage (70) and falloff end (4000 cm).
		m_fRate        = 180.0f ;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 70.0f;		// Raw damage
		m_fMinDamage   = 40.0f;
		m_fDamageNet   = 70.0f;
		m_fMinDamageNet= 40.0f;
		m_fPhysicsEffectRatio=1.0f;
		// Full damage to 1000 cm, minimum by 4000 cm.
		m_fRange       = 5000.0f;	m_fRangeMaxDamage     = 1000.0f;  m_fRangeMinDamage = 4000.0f;	// Range of effectiveness (cm)
    		m_fAccuracy    = 2.0f  ;	m_fAccuracyNet        = 2.0f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.5f  ;	m_fAccuracyRecoilChangeNet        = 1.5f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ;	m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ;	m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // A static per-class cache, which hides the parent's field.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolSchofieldFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
