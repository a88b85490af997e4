/**
 * Rifle with piecemeal reload, animation type 3 and fine-quality probability 0.3.
 */
public class WpnLogicRifleWinchester extends WpnLogicRifle
{
	WpnLogicRifleWinchester()
	{
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 3;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponRifleWinchester.scr";
		m_fFineQualityProb = 0.3f;
	}
}
