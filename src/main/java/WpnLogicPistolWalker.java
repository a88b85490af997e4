/**
 * Pistol with alternate use and fire, piecemeal reload and fine-quality probability 0.3.
 */
public class WpnLogicPistolWalker extends WpnLogicPistol
{
	WpnLogicPistolWalker()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 14;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolWalker.scr";
		m_fFineQualityProb = 0.3f;
	}
}
