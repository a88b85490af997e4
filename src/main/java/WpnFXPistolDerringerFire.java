/**
 * Derringer firing: replaces the base pistol's effect names and attack sound and fires from the
 * Barrel element.
 */
public class WpnFXPistolDerringerFire extends WpnFXPistolFire
{
	WpnFXPistolDerringerFire()
	{
		m_sFXCombName = "PistolDerringerComb";
		m_sFXSmokeName = "PistolDerringerSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Derringer", "Derringer_", 0, 1.0f, 1500.0f);
	
		m_sBarrelElementName 	= "Barrel";
	}
}
