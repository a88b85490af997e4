/**
 * Double-ammo pistol reloading the whole clip at once, with fine-quality probability 1.
 */
public class WpnLogicPistolDerringer extends WpnLogicPistolDoubleAmmo
{
	WpnLogicPistolDerringer()
	{
		m_bReloadWholeClipAtOnce = true;
		m_eWeaponAnimType = 12;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolDerringer.scr";
		m_fFineQualityProb = 1.0f;
	}
}
