/**
 * Holds explosion parameters where damage and radius each come as a plain and a Net value. The
 * getters pass both values and s_iDamageMode to GetModeParam, which picks one. GetFXExplosion
 * narrows the attack's hit effect to an explosion.
 */
public class WpnAttackExplode extends WpnAttack
{

  public WpnAttackExplode()
  {
    m_fDamage = 150F;
    m_fDamageNet = 150F;
    m_fPhysicsEffectRatio = 1.0F;
    m_fRadius = 900F;
    m_fRadiusNet = 900F;
    m_fSpeed = 1000F;
    m_eDamageType = 3;
    m_fExplosionNoise = 0.0F;
    m_eExplosionNoiseType = 0;
  }

  public final WpnFXExplosion GetFXExplosion()
  {
    WpnFXHit cFXHit = GetFXHit();
    // Returns null, not an exception, when there is no hit effect or the hit effect is some other
    // WpnFXHit type.
    if (cFXHit != null && cFXHit instanceof WpnFXExplosion)
      return (WpnFXExplosion)cFXHit;
    else
      return null;
  }

  public float GetDamage()
  {
    return GetModeParam(s_iDamageMode, m_fDamage, m_fDamageNet);
  }

  public float GetRadius()
  {
    return GetModeParam(s_iDamageMode, m_fRadius, m_fRadiusNet);
  }

  public float m_fDamage;
  public float m_fDamageNet;
  public float m_fPhysicsEffectRatio;
  public float m_fRadius;
  public float m_fRadiusNet;
  public float m_fSpeed;
  public int m_eDamageType;
  public float m_fExplosionNoise;
  public int m_eExplosionNoiseType;
}
