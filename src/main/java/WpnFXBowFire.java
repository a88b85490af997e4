/**
 * Bow shot effects: weapon hit and trace scripts, a shot sound, an arrow fly-by whistle and no
 * dynamic light. The comb and smoke names are null, so WpnFXFire.InitFXs skips their ID lookups.
 */
public class WpnFXBowFire extends WpnFXFire
{
	WpnFXBowFire()
	{
		m_sFXHitScript = "WeaponHit.scr";
		m_sFXTraceScript = "WeaponTrace.scr";
		m_sFXCombName = null;
		m_sFXSmokeName = null;
		m_cSBAttack = new SoundBuffer("Data/Sounds/weapon/Bow", "arrow_shot_", 0, 1.0f, 150.0f);
		m_cSBAttackBegin = null;
		m_cSBAttackEnd = null;
		m_cSBAttackNoAmmo = null;
		m_cSBWhistle = new SoundBuffer("Data/Sounds/weapon/Bow", "arrow_head_flybye_", 0, 1.0f, 150.0f);
		m_cSBDeactivate = null;				
		m_bUseDynLight = false;		
	}
}
