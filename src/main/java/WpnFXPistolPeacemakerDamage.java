/**
 * Peacemaker damage: ColtTrigger is the damage element, and a shared static array names five Colt
 * elements, the trigger among them, to hide.
 */
public class WpnFXPistolPeacemakerDamage extends WpnFXPistolDamage
{
	WpnFXPistolPeacemakerDamage()
	{
		m_sDamageElementName = "ColtTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"ColtCock", "ColtDrum", "ColtLock", "ColtRelase", 
		"ColtTrigger"
	};
}
