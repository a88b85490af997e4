/**
 * Hand melee effect that only sets its own ricochet sound script.
 */
public class WpnFXHandsMelee0 extends WpnFXMelee
{
	WpnFXHandsMelee0()
	{
		m_sSBRicochetScript = "WpnRicochetHandsMelee0.scr";
	}
}
