/**
 * Configures a human kick that deals 70 to pawns but 105 to other obstacles, and builds a grid of
 * forward trace segments. It uses WpnFXHumanKick as its hit effect.
 */
public class WpnAttackHumanKick extends WpnAttackMelee
{
  WpnAttackHumanKick()
  {
    m_fRate = 1000F;
    m_bBurst = false;
    m_fDamageToPawn = 70F;
    m_fPhysicsEffectRatioToPawn = 1.0F;
    m_fDamage = 105F;
    m_fPhysicsEffectRatio = 1.1F;
    m_fSelfDamageCoeff = 0.0F;
    m_fSpeed = 45F;
    m_eDamageType = 1;
    m_fRange = 90F;
    m_fHitNoise = 0.0F;
    m_eHitNoiseType = 0;
    m_fDirY = 0.5F;
    Vector vStart = Vector.GiveTemp(0.0F, 60F, 0.0F);
    Vector vEnd = Vector.GiveTemp2(0.0F, 100F, 150F);
    float fStartDistX = 5F;
    float fStartDistY = -5F;
    float fEndDistX = 10F;
    float fEndDistY = -10F;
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
        // End points move by 10 and -10 per step against 5 and -5 for the starts. For example, iX
        // = 2 and iY = 10 give a start of (10, 10, 0) and an end of (20, 0, 150).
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
    return WpnFXHumanKick.class.getName();
  }
}
