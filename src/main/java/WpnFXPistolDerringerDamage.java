/**
 * Derringer damage: GunTrigger is the damage element, and a shared static array lists the four
 * elements to hide, including that trigger.
 */
public class WpnFXPistolDerringerDamage extends WpnFXPistolDamage
{
	WpnFXPistolDerringerDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunUnloader", 
		"GunHammer", 
		"GunLock", 		
		"GunTrigger"
	};
}
