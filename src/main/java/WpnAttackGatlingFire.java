/**
 * Configures a Gatling attack where the Net values copy the plain ones, so both modes match. Both
 * damage values are 210, so hits at distance 1000 or less, or 6000 or more, deal 210.
 */
public class WpnAttackGatlingFire extends WpnAttackRifleFire
{
  WpnAttackGatlingFire()
  {
    m_fRate = 70F;
    m_bBurst = false;
    m_iAmmoIdx = -1;
    m_fDamage = 210F;
    m_fDamageNet = m_fDamage;
    m_fMinDamage = 210F;
    m_fMinDamageNet = m_fMinDamage;
    m_fPhysicsEffectRatio = 1.0F;
    m_fRange = 12000F;
    m_fRangeMaxDamage = 1000F;
    m_fRangeMinDamage = 6000F;
    m_fAccuracy = 2F;
    m_fAccuracyNet = m_fAccuracy;
    m_fAccuracyRecoilChange = 0.0F;
    m_fAccuracyRecoilChangeNet = m_fAccuracyRecoilChange;
    m_fVertRecoil = 2F;
    m_fMaxVertRecoil = 6F;
    m_fHorzRecoil = 1.0F;
    m_fMaxHorzRecoil = 1.5F;
  }
}
