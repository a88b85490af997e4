/**
 * Pistol with alternate use and fire, piecemeal reload and fine-quality probability 0.35.
 */
public class WpnLogicPistolFrontier extends WpnLogicPistol
{
	WpnLogicPistolFrontier()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 2;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolFrontier.scr";
		m_fFineQualityProb = 0.35f;
	}
}
