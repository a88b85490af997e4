/**
 * This extends WpnAttackRifleWinchesterFire, not the scope class, so it inherits the Winchester's
 * base values.
 */
public class WpnAttackRifleWinchesterScopeFireAlt extends WpnAttackRifleWinchesterFire {

	WpnAttackRifleWinchesterScopeFireAlt() {
		// Only the local speed rises (150000). The net speed stays at 300000, set in
		// WpnAttackRifleFire.
		m_fSpeed       = 150000.0f ;		// Speed of shot - high simulates a direct shot weapon
		// Rate of fire per minute
		m_fRate        = 40.0f;	m_fRateMulNet         = 1.0f ;
		// The minimum damage equals the maximum, so there is no falloff: 210 local and 210 net.
		m_fMinDamage   = m_fDamage;	m_fMinDamageNet= m_fDamageNet;
		m_fRange       = 30000.0f;	m_fRangeMaxDamage     = 1000.0f;	m_fRangeMinDamage = 10000.0f;	// Range of effectiveness (cm)

		// Zero accuracy spread, recoil change and recoil, so every shot goes where aimed.
		m_fAccuracy    = 0.0f  ;	m_fAccuracyNet        = 0.0f  ;
		// Change that each shot applies to the current accuracy (recoil)
		m_fAccuracyRecoilChange    = 0.0f  ;	m_fAccuracyRecoilChangeNet        = 0.0f  ;
		m_fVertRecoil    = 0.0f  ; m_fMaxVertRecoil        = 0.0f  ;
		m_fHorzRecoil    = 0.0f  ; m_fMaxHorzRecoil        = 0.0f  ;
	}

	// FX Class
	public String GetFXHitClass() {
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
