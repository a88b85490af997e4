/**
 * Schofield damage: GunTrigger is the damage element; five elements, including drum, releaser,
 * cock and lock, are listed to hide.
 */
public class WpnFXPistolSchofieldDamage extends WpnFXPistolDamage
{
	WpnFXPistolSchofieldDamage()
	{
		m_sDamageElementName = "GunTrigger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"GunDrum", 
		"GunReleaser", 
		"GunCock", 
		"GunLock", 		
		"GunTrigger"
	};
}
