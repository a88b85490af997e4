/**
 * Hit effect for thrown weapons: a hit script and a thrown-weapon ricochet sound, with no trace
 * script, gasoline trace or blood drop.
 */
public class WpnFXThrow extends WpnFXHit {

  WpnFXThrow() {
    m_sFXHitScript = "WeaponHit.scr";
    m_sFXTraceScript = null;

    m_sSBRicochetScript = "WpnRicochetThrow.scr";

    m_bTraceGasoline = false;

    m_bDropBlood = false;
  }
}
