/**
 * Peacemaker firing: its own comb and smoke effect names and attack sound, fired from the Barrel
 * element.
 */
public class WpnFXPistolPeacemakerFire extends WpnFXPistolFire
{
	WpnFXPistolPeacemakerFire()
	{
		m_sFXCombName = "PistolPeacemakerComb";
		m_sFXSmokeName = "PistolPeacemakerSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Peacemaker", "Peacemaker_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
