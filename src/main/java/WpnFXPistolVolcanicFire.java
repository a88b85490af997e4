/**
 * Volcanic firing: its own comb and smoke effect names and Volcanic attack sound, from the Barrel
 * element.
 */
public class WpnFXPistolVolcanicFire extends WpnFXPistolFire
{
	WpnFXPistolVolcanicFire()
	{
		m_sFXCombName = "PistolVolcanicComb";
		m_sFXSmokeName = "PistolVolcanicSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Volcanic", "Volcanic_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
