/**
 * Frontier damage: GunTrigger is the damage element, and four elements, the trigger among them,
 * are listed for hiding in a shared static array.
 */
public class WpnFXPistolFrontierDamage extends WpnFXPistolDamage
{
	WpnFXPistolFrontierDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunDrum", 
		"GunHammer", 
		"GunLoader", 		
		"GunTrigger"
	};
}
