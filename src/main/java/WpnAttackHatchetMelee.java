/**
 * Configures a hatchet swing with separate values for pawn and non-pawn obstacles, a hit noise of
 * 600 of type 3, and WpnFXHatchetMelee as its hit effect.
 */
public class WpnAttackHatchetMelee extends WpnAttackMelee
{
  WpnAttackHatchetMelee()
  {
    m_fRate = 120F;
    m_bBurst = false;
    m_fDamage = 70F;
    m_fPhysicsEffectRatio = 2.0F;
    // Pawns take 210 damage at physics ratio 0.5, while other obstacles take 70 at ratio 2.0, so
    // objects are pushed harder but hurt less.
    m_fDamageToPawn = 210F;
    m_fPhysicsEffectRatioToPawn = 0.5F;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 1000F;
    m_eDamageType = 1;
    m_fRange = 100F;
    m_fHitNoise = 600F;
    m_eHitNoiseType = 3;
    // Six segments from (-20, 0, 10) to x = 10, at y values of 0 and -5 and depths of 90, 85 and
    // 80.
    Vector avTraces[][] = {
        {
            new Vector(-20F, 0.0F, 10F), new Vector(10F, 0.0F, 90F)
        }, {
        new Vector(-20F, 0.0F, 10F), new Vector(10F, -5F, 90F)
    }, {
        new Vector(-20F, 0.0F, 10F), new Vector(10F, 0.0F, 85F)
    }, {
        new Vector(-20F, 0.0F, 10F), new Vector(10F, -5F, 85F)
    }, {
        new Vector(-20F, 0.0F, 10F), new Vector(10F, 0.0F, 80F)
    }, {
        new Vector(-20F, 0.0F, 10F), new Vector(10F, -5F, 80F)
    }
    };
    m_avTraces = avTraces;
  }

  public String GetFXHitClass()
  {
    return WpnFXHatchetMelee.class.getName();
  }
}
