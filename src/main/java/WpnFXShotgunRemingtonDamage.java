/**
 * Remington damage: GunTriggerA is the damage element; five elements, both hammers and both
 * triggers among them, are listed to hide.
 */
public class WpnFXShotgunRemingtonDamage extends WpnFXShotgunDamage
{
	WpnFXShotgunRemingtonDamage()
	{
		m_sDamageElementName = "GunTriggerA";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}

	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunHammerA", 
		"GunHammerB", 
		"GunLock", 
		"GunTriggerA",
		"GunTriggerB",
	};
}
