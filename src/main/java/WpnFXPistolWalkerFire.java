/**
 * Walker firing: its own comb and smoke effect names and Walker attack sound, from the Barrel
 * element.
 */
public class WpnFXPistolWalkerFire extends WpnFXPistolFire
{
	WpnFXPistolWalkerFire()
	{
		m_sFXCombName = "PistolWalkerComb";
		m_sFXSmokeName = "PistolWalkerSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Walker", "Walker_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
