/**
 * Peacemaker in burst mode at 400 per minute, with accuracy scaled by 1.2 (1.1 becomes 1.32) and
 * recoil change raised to 1.5.
 */
public class WpnAttackPistolPeacemakerFireAlt extends WpnAttackPistolPeacemakerFire {

	WpnAttackPistolPeacemakerFireAlt() {
	
		super();

		m_fRate=400.0f; m_fRateMulNet=1.0f; m_bBurst = true;
        	m_fAccuracy *= 1.2f; m_fAccuracyNet *= 1.2f; m_fAccuracyRecoilChange = 1.5f; m_fAccuracyRecoilChangeNet = 1.5f;

    	}

}
