/**
 * Cogswell rifle damage: GunTrigger is the damage element; five elements, including drum, hammer,
 * lever and loader, are listed to hide.
 */
public class WpnFXRifleCogswellDamage extends WpnFXRifleDamage
{
	WpnFXRifleCogswellDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunDrum",
		"GunHammer",
		"GunLever",
		"GunLoader",
		"GunTrigger"
	};
}
