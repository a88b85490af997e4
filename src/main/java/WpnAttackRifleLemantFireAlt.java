/**
 * Lemant rifle in burst mode at 400 per minute, with accuracy scaled by 1.2 (2.5 becomes 3.0) and
 * recoil change lowered from 2.0 to 1.5.
 */
public class WpnAttackRifleLemantFireAlt extends WpnAttackRifleLemantFire {

	WpnAttackRifleLemantFireAlt() {

    	super();
        m_fRate=400.0f; m_fRateMulNet=1.0f; m_bBurst = true;
        m_fAccuracy *= 1.2f; m_fAccuracyNet *= 1.2f;
        m_fAccuracyRecoilChange = 1.5f; m_fAccuracyRecoilChangeNet = 1.5f;

    }

}
