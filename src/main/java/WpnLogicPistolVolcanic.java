/**
 * Pistol with piecemeal reload, its own animation and script, and fine-quality probability 1.
 */
public class WpnLogicPistolVolcanic extends WpnLogicPistol
{
	WpnLogicPistolVolcanic()
	{
		m_bReloadWholeClipAtOnce = false;
		m_eWeaponAnimType = 18;
		m_sStateTimesScript = "Data/Player/Equipment/WeaponPistolVolcanic.scr";
		m_fFineQualityProb = 1.0f;
	}
}
