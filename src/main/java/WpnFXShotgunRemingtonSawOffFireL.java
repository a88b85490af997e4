/**
 * Sets the sawn-off shotgun fire effect for the left barrel: comb and smoke effect names, an
 * attack sound set, and the barrel element name BarrelL.
 */
public class WpnFXShotgunRemingtonSawOffFireL extends WpnFXShotgunFire {
  WpnFXShotgunRemingtonSawOffFireL() {
    // comb
    m_sFXCombName = "ShotgunRemingtonSawOffComb";
    m_sFXSmokeName = "ShotgunRemingtonSawOffSmoke";

    m_cSBAttack = new SoundBuffer("Data/Sounds/weapon/RemingtonSawOff", "RemingtonSawOff_", 0, 1.0f, 1500.0f);
    /////////////////////////////
    m_sBarrelElementName = "BarrelL";
  }
}
