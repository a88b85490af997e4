public class WpnAttackPistolWalkerFireAlt extends WpnAttackPistolWalkerFire {

	WpnAttackPistolWalkerFireAlt() {
	
		super();

		// Rate of fire per minute and burst mode
		m_fRate=300.0f;
		m_fRateMulNet=1.0f;
        m_bBurst = true;
		
		// Accuracy of shots (less => more accurate)
        m_fAccuracy *= 1.2f;
        m_fAccuracyNet *= 1.2f;

		// Change that each shot applies to the current accuracy (recoil)
        m_fAccuracyRecoilChange = 1.5f;
        m_fAccuracyRecoilChangeNet = 1.5f;

    }

}
