/**
 * Configures a thrown hatchet: 105 damage, launched at speed 3000 and spun at 10 around x only,
 * with a 600 type-3 hit noise and WpnFXHatchetThrow as its hit effect.
 */
public class WpnAttackHatchetThrow extends WpnAttackThrow
{
  WpnAttackHatchetThrow()
  {
    m_fRate = 120F;
    m_bBurst = false;
    m_fDamage = 105F;
    m_fPhysicsEffectRatio = 2.0F;
    m_fSelfDamageCoeff = 0.0F;
    m_eDamageType = 1;
    m_fRange = 2000F;
    m_fSpeedThreshold = 200F;
    m_fMaxMomentum = 100000F;
    m_fMinMomentum = 0.0F;
    m_fLinSpeed = 3000F;
    m_vAngVelocity.Set(10F, 0.0F, 0.0F);
    m_fDirY = 0.0F;
    m_fHitNoise = 600F;
    m_eHitNoiseType = 3;
  }

  public String GetFXHitClass()
  {
    return WpnFXHatchetThrow.class.getName();
  }
}
