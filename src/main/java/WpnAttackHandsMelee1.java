/**
 * Configures the second bare-hands melee attack: 30 damage to pawns and to other obstacles, damage
 * type 13 and speed 50, with WpnFXHandsMelee1 as its hit effect.
 */
public class WpnAttackHandsMelee1 extends WpnAttackMelee
{
  WpnAttackHandsMelee1()
  {
    m_fRate = 1000F;
    m_bBurst = false;
    m_fDamageToPawn = 30F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fDamage = 30F;
    m_fPhysicsEffectRatio = m_fPhysicsEffectRatioToPawn;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 50F;
    m_eDamageType = 13;
    m_fRange = 90F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    // All six segments start at (-40, 0, 10). Their ends lie on x = 0, at y values of 0 and -5,
    // paired with z values of 50, 45 and 40, giving a short vertical fan at three reach depths.
    Vector avTraces[][] = {
        {
            new Vector(-40F, 0.0F, 10F), new Vector(0.0F, 0.0F, 50F)
        }, {
        new Vector(-40F, 0.0F, 10F), new Vector(0.0F, -5F, 50F)
    }, {
        new Vector(-40F, 0.0F, 10F), new Vector(0.0F, 0.0F, 45F)
    }, {
        new Vector(-40F, 0.0F, 10F), new Vector(0.0F, -5F, 45F)
    }, {
        new Vector(-40F, 0.0F, 10F), new Vector(0.0F, 0.0F, 40F)
    }, {
        new Vector(-40F, 0.0F, 10F), new Vector(0.0F, -5F, 40F)
    }
    };
    m_avTraces = avTraces;
  }

  public String GetFXHitClass()
  {
    return WpnFXHandsMelee1.class.getName();
  }
}
