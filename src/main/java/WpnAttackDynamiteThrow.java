/**
 * Sets up a dynamite throw: a light 10-damage hit launched at linear speed 2500 with spin 2 on
 * each axis and a small 0.125 upward direction component.
 */
public class WpnAttackDynamiteThrow extends WpnAttackThrow
{

  WpnAttackDynamiteThrow()
  {
    m_fRate = 120F;
    m_bBurst = false;
    m_fDamage = 10F;
    m_fPhysicsEffectRatio = 1.0F;
    m_fSelfDamageCoeff = 0.0F;
    m_eDamageType = 1;
    m_fRange = 2000F;
    m_fSpeedThreshold = 500F;
    m_fMaxMomentum = 20000F;
    m_fMinMomentum = 0.0F;
    m_fLinSpeed = 2500F;
    m_vAngVelocity.Set(2.0F, 2.0F, 2.0F);
    m_fDirY = 0.125F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
  }
}
