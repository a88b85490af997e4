/**
 * Cogswell rifle in burst mode at 400 per minute, with inherited accuracy scaled by 1.2, so 3.5
 * becomes 4.2 and 3.0 net becomes 3.6.
 */
public class WpnAttackRifleCogswellFireAlt extends WpnAttackRifleCogswellFire {

	WpnAttackRifleCogswellFireAlt() {

    	super();
        m_fRate=400.0f; m_fRateMulNet=1.0f; m_bBurst = true;
        m_fAccuracy *= 1.2f; m_fAccuracyNet *= 1.2f; m_fAccuracyRecoilChange = 2.0f; m_fAccuracyRecoilChangeNet = 2.0f;

    }

}
