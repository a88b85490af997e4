/**
 * Winchester damage: GunTrigger is the damage element; six elements, including cock, lever,
 * loader, lock and slider, are listed to hide.
 */
public class WpnFXRifleWinchesterDamage extends WpnFXRifleDamage
{
	WpnFXRifleWinchesterDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunCock",
		"GunLever",
		"GunLoader",
		"GunLock",
		"GunSlider",
		"GunTrigger"
	};
}
