/**
 * Configures the third bare-hands melee attack: 30 damage to pawns and to other obstacles, damage
 * type 14 and the slowest speed of 15, with WpnFXHandsMelee2 as its hit effect.
 */
public class WpnAttackHandsMelee2 extends WpnAttackMelee
{
  WpnAttackHandsMelee2()
  {
    m_fRate = 1000F;
    m_bBurst = false;
    m_fDamageToPawn = 30F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fDamage = 30F;
    m_fPhysicsEffectRatio = m_fPhysicsEffectRatioToPawn;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 15F;
    m_eDamageType = 14;
    m_fRange = 90F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    // All six segments start at (15, -35, 35). Their ends sit at y = 5, across x values of -7, -2
    // and 3, and at depths of 47 and 42, giving a horizontal fan.
    Vector avTraces[][] = {
        {
            new Vector(15F, -35F, 35F), new Vector(-7F, 5F, 47F)
        }, {
        new Vector(15F, -35F, 35F), new Vector(-2.0F, 5F, 47F)
    }, {
        new Vector(15F, -35F, 35F), new Vector(3F, 5F, 47F)
    }, {
        new Vector(15F, -35F, 35F), new Vector(-7F, 5F, 42F)
    }, {
        new Vector(15F, -35F, 35F), new Vector(-2.0F, 5F, 42F)
    }, {
        new Vector(15F, -35F, 35F), new Vector(3F, 5F, 42F)
    }
    };
    m_avTraces = avTraces;
  }

  public String GetFXHitClass()
  {
    return WpnFXHandsMelee2.class.getName();
  }
}
