/**
 * Second hand melee variant, which differs only in its ricochet sound script.
 */
public class WpnFXHandsMelee1 extends WpnFXMelee
{
	WpnFXHandsMelee1()
	{
		m_sSBRicochetScript = "WpnRicochetHandsMelee1.scr";		
	}
}
