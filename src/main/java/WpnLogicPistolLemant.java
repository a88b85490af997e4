/**
 * Double-ammo pistol with alternate use and fire, piecemeal reload and fine-quality probability 1.
 */
public class WpnLogicPistolLemant extends WpnLogicPistolDoubleAmmo
{
	WpnLogicPistolLemant()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 13;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolLemant.scr";
		m_fFineQualityProb = 1.0f;
	}
}
