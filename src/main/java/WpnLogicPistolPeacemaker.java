/**
 * Pistol with alternate use and fire, piecemeal reload, animation type 15 and fine-quality
 * probability 0.25.
 */
public class WpnLogicPistolPeacemaker extends WpnLogicPistol
{
	WpnLogicPistolPeacemaker()
	{
		m_bCanAlternateUse = true;
		m_bCanAlternateFire = true;
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 15;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolPeacemaker.scr";
		m_fFineQualityProb = 0.25f;
	}
}
