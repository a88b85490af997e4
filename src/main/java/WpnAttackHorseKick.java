/**
 * Configures a horse kick that deals 210 to pawns and to other obstacles, with physics ratio 1.0
 * against pawns and 1.1 otherwise. It builds a grid of backward-reaching trace segments and uses
 * WpnFXHorseKick as its hit effect.
 */
public class WpnAttackHorseKick extends WpnAttackMelee
{
  WpnAttackHorseKick()
  {
    m_fRate = 1000F;
    m_bBurst = false;
    m_fDamageToPawn = 210F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fDamage = 210F;
    m_fPhysicsEffectRatio = 1.1F;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 135F;
    m_eDamageType = 1;
    m_fRange = 90F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    m_fDirY = 0.5F;
    Vector vStart = Vector.GiveTemp(0.0F, 150F, -75F);
    Vector vEnd = Vector.GiveTemp2(0.0F, 200F, -225F);
    float fStartDistX = 5F;
    float fStartDistY = -5F;
    float fEndDistX = 13F;
    float fEndDistY = -15F;
    int iMinX = -2;
    int iMaxX = 2;
    int iMinY = 0;
    int iMaxY = 10;
    // Grid of trace segments spread around the start and end points
    m_avTraces = new Vector[(iMaxX - iMinX + 1) * (iMaxY - iMinY + 1)][2];
    int i = 0;
    for (int iY = iMinY; iY <= iMaxY; iY++)
      for (int iX = iMinX; iX <= iMaxX; iX++)
      {
        // End points shift by 13 and -15 per step, more than start points shift at 5 and -5, so
        // the grid widens with reach. For example, iX = -2 and iY = 10 give a start of (-10, 100,
        // -75) and an end of (-26, 50, -225).
        m_avTraces[i][0] = new Vector(vStart);
        m_avTraces[i][0].fX += fStartDistX * iX;
        m_avTraces[i][0].fY += fStartDistY * iY;
        m_avTraces[i][1] = new Vector(vEnd);
        m_avTraces[i][1].fX += fEndDistX * iX;
        m_avTraces[i][1].fY += fEndDistY * iY;
        i++;
      }

  }

  public String GetFXHitClass()
  {
    return WpnFXHorseKick.class.getName();
  }
}
