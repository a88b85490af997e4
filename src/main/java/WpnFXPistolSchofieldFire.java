/**
 * Schofield firing: its own comb and smoke names; the attack sound matches the base pistol one;
 * fired from the Barrel element.
 */
public class WpnFXPistolSchofieldFire extends WpnFXPistolFire
{
	WpnFXPistolSchofieldFire()
	{
		m_sFXCombName = "PistolSchofieldComb";
		m_sFXSmokeName = "PistolSchofieldSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Schofield", "Schofield_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
