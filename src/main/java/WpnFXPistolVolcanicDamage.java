/**
 * Volcanic damage: Volcanic_Triger is the damage element, and it appears again in the list of six
 * Volcanic elements to hide.
 */
public class WpnFXPistolVolcanicDamage extends WpnFXPistolDamage
{
	WpnFXPistolVolcanicDamage()
	{
		m_sDamageElementName = "Volcanic_Triger";
		
		m_asElementsToHideNames = ms_asElementsToHideNames;
	}
	
	private static final String[]	ms_asElementsToHideNames = 
	{
		"Volcanic_Breechblock", 
		"Volcanic_Clip", 
		"Volcanic_Cock",
		"Volcanic_Lever", 
		"Volcanic_Loader", 		
		"Volcanic_Triger"
	};
}
