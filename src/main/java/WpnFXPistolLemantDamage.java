/**
 * Lemant pistol damage: GunTrigger is the damage element; six elements, including both hammers and
 * both loaders, are listed to hide.
 */
public class WpnFXPistolLemantDamage extends WpnFXPistolDamage
{
	WpnFXPistolLemantDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunDrum", 
		"GunHammerA", 
		"GunHammerB", 
		"GunLoaderA", 
		"GunLoaderB", 
		"GunTrigger"
	};
}
