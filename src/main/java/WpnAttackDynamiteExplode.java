/**
 * Sets up a dynamite explosion that deals 300 damage over radius 900, or 210 over 1200 in the Net
 * values, and reports WpnFXExplosion as its hit effect class.
 */
public class WpnAttackDynamiteExplode extends WpnAttackExplode
{
  WpnAttackDynamiteExplode()
  {
    m_fRate = 20F;
    m_bBurst = false;
    m_fDamage = 300F;
    m_fDamageNet = 210F;
    m_fPhysicsEffectRatio = 1.0F;
    m_fRadius = 900F;
    m_fRadiusNet = 1200F;
    m_fSpeed = 2500F;
    m_eDamageType = 3;
    m_fExplosionNoise = 12000F;
    m_eExplosionNoiseType = 7;
  }

  public String GetFXHitClass()
  {
    return WpnFXExplosion.class.getName();
  }
}
