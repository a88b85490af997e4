/**
 * Frontier firing: its own comb and smoke effect names and attack sound, fired from the Barrel
 * element.
 */
public class WpnFXPistolFrontierFire extends WpnFXPistolFire
{
	WpnFXPistolFrontierFire()
	{
		m_sFXCombName = "PistolFrontierComb";
		m_sFXSmokeName = "PistolFrontierSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Frontier", "Frontier_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
