/**
 * Configures the first bare-hands melee attack: 30 damage to pawns and to other obstacles, damage
 * type 12 and speed 45, with WpnFXHandsMelee0 as its hit effect.
 */
public class WpnAttackHandsMelee0 extends WpnAttackMelee
{
  WpnAttackHandsMelee0()
  {
    m_fRate = 1000F;
    m_bBurst = false;
    m_fDamageToPawn = 30F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fDamage = 30F;
    m_fPhysicsEffectRatio = m_fPhysicsEffectRatioToPawn;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 45F;
    m_eDamageType = 12;
    m_fRange = 90F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    // All six trace segments start at (25, -25, 0). Their end points sit at depth 70 and spread 5
    // units to each side and 5 units down, so the test covers a small cone rather than a single
    // line.
    Vector avTraces[][] = {
        {
            new Vector(25F, -25F, 0.0F), new Vector(0.0F, 0.0F, 70F)
        }, {
        new Vector(25F, -25F, 0.0F), new Vector(0.0F, -5F, 70F)
    }, {
        new Vector(25F, -25F, 0.0F), new Vector(-5F, 0.0F, 70F)
    }, {
        new Vector(25F, -25F, 0.0F), new Vector(5F, 0.0F, 70F)
    }, {
        new Vector(25F, -25F, 0.0F), new Vector(-5F, -5F, 70F)
    }, {
        new Vector(25F, -25F, 0.0F), new Vector(5F, -5F, 70F)
    }
    };
    m_avTraces = avTraces;
  }

  public String GetFXHitClass()
  {
    return WpnFXHandsMelee0.class.getName();
  }
}
