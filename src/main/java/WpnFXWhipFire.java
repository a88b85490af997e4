/**
 * Fire effect settings for the whip: no trace, comb or smoke effects, no dynamic light, and whip
 * sound sets for attack, whistle and deactivate.
 */
public class WpnFXWhipFire extends WpnFXFire {
  WpnFXWhipFire() {
    m_sFXHitScript = "WeaponHit.scr";
    m_sFXTraceScript = null;

    // comb
    m_sFXCombName = null;
    m_sFXSmokeName = null;

    m_cSBAttack = new SoundBuffer("Data/Sounds/weapon/whip", "whip_zip_", 0, 1.0f, 150.0f);
    // Attack and whistle use the same whip_zip_ set, and only deactivate uses whip_shot_. Begin,
    // end and no-ammo sounds stay null.
    m_cSBAttackBegin = null;
    m_cSBAttackEnd = null;
    m_cSBAttackNoAmmo = null;
    m_cSBWhistle = new SoundBuffer("Data/Sounds/weapon/whip", "whip_zip_", 0, 1.0f, 150.0f);
    m_cSBDeactivate = new SoundBuffer("Data/Sounds/weapon/whip", "whip_shot_", 0, 1.0f, 150.0f);

    m_bUseDynLight = false;
  }
}
