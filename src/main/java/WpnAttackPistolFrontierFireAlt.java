/**
 * Frontier pistol in burst mode at 400 per minute, with accuracy scaled by 1.2, so 2.0 becomes
 * 2.4.
 */
public class WpnAttackPistolFrontierFireAlt extends WpnAttackPistolFrontierFire {

	WpnAttackPistolFrontierFireAlt() {
	
		super();
		m_fRate=400.0f; m_fRateMulNet=1.0f; m_bBurst = true;
        m_fAccuracy *= 1.2f; m_fAccuracyNet *= 1.2f; m_fAccuracyRecoilChange = 1.5f; m_fAccuracyRecoilChangeNet = 1.5f;

    }

}
