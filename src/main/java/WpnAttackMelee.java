/**
 * Holds base melee parameters with separate damage and physics ratio for Pawn targets and for any
 * other obstacle. The hit test uses m_avTraces, a list of start/end segment pairs, and the default
 * is one horizontal segment at depth 100.
 */
public class WpnAttackMelee extends WpnAttack
{

  public WpnAttackMelee()
  {
    m_fDamage = 10F;
    m_fPhysicsEffectRatio = 1.0F;
    m_fDamageToPawn = 10F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 100F;
    m_fDirY = 0.0F;
    m_eDamageType = 1;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    m_fRange = 100F;
    Vector avTraces[][] = {
        {
            new Vector(-20F, 0.0F, 100F), new Vector(20F, 0.0F, 100F)
        }
    };
    m_avTraces = avTraces;
  }

  public float GetDamage(ControlObject cObstacle)
  {
    // A null obstacle fails the instanceof test, so it gets the non-pawn value m_fDamage.
    return cObstacle instanceof Pawn ? m_fDamageToPawn : m_fDamage;
  }

  public float GetPhysicsEffectRatio(ControlObject cObstacle)
  {
    return cObstacle instanceof Pawn ? m_fPhysicsEffectRatioToPawn : m_fPhysicsEffectRatio;
  }

  public float GetSelfDamage()
  {
    // Always scales the non-pawn m_fDamage, even when the target is a pawn. With the default
    // coefficient of 0 the result is 0, while a damage of 70 with a coefficient of 0.5 would give
    // 35.
    return m_fDamage * m_fSelfDamageCoeff;
  }

  public String GetFXHitClass()
  {
    return WpnFXMelee.class.getName();
  }

  public float m_fDamage;
  public float m_fPhysicsEffectRatio;
  public float m_fDamageToPawn;
  public float m_fPhysicsEffectRatioToPawn;
  public float m_fSelfDamageCoeff;
  public float m_fSpeed;
  public float m_fDirY;
  public int m_eDamageType;
  public float m_fHitNoise;
  public int m_eHitNoiseType;
  public float m_fRange;
  /**
   * Each row is one segment, with element 0 as its start and element 1 as its end.
   */
  public Vector m_avTraces[][];
}
