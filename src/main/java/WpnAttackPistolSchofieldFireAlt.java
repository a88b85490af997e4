/**
 * Schofield in burst mode at 400 per minute; multiplying by 1.2 after super() turns the inherited
 * 2.0 accuracy into 2.4.
 */
public class WpnAttackPistolSchofieldFireAlt extends WpnAttackPistolSchofieldFire {

	WpnAttackPistolSchofieldFireAlt() {
	
		super();

		m_fRate=400.0f; m_fRateMulNet=1.0f; m_bBurst = true;
        	m_fAccuracy *= 1.2f; m_fAccuracyNet *= 1.2f; m_fAccuracyRecoilChange = 1.5f; m_fAccuracyRecoilChangeNet = 1.5f;

    	}

}
