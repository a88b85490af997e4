/**
 * Right-barrel version of the left Remington fire effect: it keeps all inherited settings and only
 * changes the barrel element to BarrelR.
 */
public class WpnFXShotgunRemingtonFireR extends WpnFXShotgunRemingtonFireL {

  WpnFXShotgunRemingtonFireR() {
    m_sBarrelElementName = "BarrelR";
  }
}
