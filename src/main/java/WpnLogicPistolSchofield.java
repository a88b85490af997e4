/**
 * Pistol with alternate use and fire, whole-clip reload and fine-quality probability 0.3.
 */
public class WpnLogicPistolSchofield extends WpnLogicPistol
{
	WpnLogicPistolSchofield()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = true;
		m_eWeaponAnimType = 1;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolSchofield.scr";
		m_fFineQualityProb = 0.3f;
	}
}
