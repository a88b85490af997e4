/**
 * Winchester with alternate fire, scope zoom 8 and fine-quality probability 0.5.
 */
public class WpnLogicRifleWinchesterScope extends WpnLogicRifleWinchester
{
	WpnLogicRifleWinchesterScope()
	{
		m_bCanAlternateFire = true;
		m_fZoom = 2.f;
		m_fScopeZoom = 8.f;
		m_fFineQualityProb = 0.5f;
	}
}
