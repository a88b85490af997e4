public class WpnAttackPistolFrontierFire extends WpnAttackPistolFire {

	WpnAttackPistolFrontierFire() {
		// Frontier and Schofield share these local values. Frontier's net damage is lower (55 vs
		// 70).
		m_fRate        = 180.0f;	m_fRateMulNet         = 1.0f ;	 m_bBurst = false;			// Rate of fire per minute and burst mode
		m_fDamage      = 70.0f;  	// Raw damage
		m_fMinDamage   = 40.0f;
		m_fDamageNet   = 55.0f;
		m_fMinDamageNet= 40.0f;
		m_fPhysicsEffectRatio=1.0f;
		// Full damage to 1000 cm, falling to the minimum by 3000 cm, within a 5000 cm range.
		m_fRange       = 5000.0f;	m_fRangeMaxDamage     = 1000.0f;	m_fRangeMinDamage = 3000.0f;	// Range of effectiveness (cm)
    		m_fAccuracy    = 2.0f  ;	m_fAccuracyNet        = 2.0f  ;												// Accuracy of shots (less => more accurate)
		m_fAccuracyRecoilChange    = 1.5f  ;	m_fAccuracyRecoilChangeNet        = 1.5f  ;								// Change that each shot applies to the current accuracy (recoil)
		m_fVertRecoil    = 4.0f  ;	 m_fMaxVertRecoil        = 4.0f  ;				// Recoil ammount to each player axis when shot (degrees)
		m_fHorzRecoil    = 1.0f  ;	 m_fMaxHorzRecoil        = 1.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
	    // This resolves this class's own FX class and does not reach the inherited pistol one.
	    Class c = fxClassCache;
	    if (c == null) {
             try {
		c = Class.forName("WpnFXPistolFrontierFire");
	    } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
	    }
	        fxClassCache = c;
	    }
	    return c.getName();
	}
	static Class fxClassCache = null;
}
