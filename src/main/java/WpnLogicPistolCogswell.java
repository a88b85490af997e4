/**
 * Pistol with alternate use and fire, piecemeal reload, its own animation and script, and
 * fine-quality probability 1.
 */
public class WpnLogicPistolCogswell extends WpnLogicPistol
{
	WpnLogicPistolCogswell()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 11;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolCogswell.scr";
		m_fFineQualityProb = 1.0f;
	}
}
