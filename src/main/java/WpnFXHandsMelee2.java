/**
 * Third hand melee variant, which differs only in its ricochet sound script.
 */
public class WpnFXHandsMelee2 extends WpnFXMelee
{
	WpnFXHandsMelee2()
	{
		m_sSBRicochetScript = "WpnRicochetHandsMelee2.scr";
	}
}
