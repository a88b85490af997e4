/**
 * Lemant pistol firing: its own comb and smoke effect names and Lemant attack sound, from the
 * Barrel element.
 */
public class WpnFXPistolLemantFire extends WpnFXPistolFire
{
	WpnFXPistolLemantFire()
	{
		m_sFXCombName = "PistolLemantComb";
		m_sFXSmokeName = "PistolLemantSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Lemant", "Lemant_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
