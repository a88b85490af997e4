/**
 * Right-barrel sawn-off fire effect. The comb, smoke and attack sound values are the same ones the
 * parent constructor has already assigned, so the only setting that changes is the barrel element,
 * BarrelR.
 */
public class WpnFXShotgunRemingtonSawOffFireR extends WpnFXShotgunRemingtonSawOffFireL {

  WpnFXShotgunRemingtonSawOffFireR() {
    // comb
    m_sFXCombName = "ShotgunRemingtonSawOffComb";
    m_sFXSmokeName = "ShotgunRemingtonSawOffSmoke";

    m_cSBAttack = new SoundBuffer("Data/Sounds/weapon/RemingtonSawOff", "RemingtonSawOff_", 0, 1.0f, 1500.0f);
    /////////////////////////////
    m_sBarrelElementName = "BarrelR";
  }
}
