/**
 * Cogswell rifle firing: its own comb and smoke effect names and attack sound, from the Barrel
 * element.
 */
public class WpnFXRifleCogswellFire extends WpnFXRifleFire
{
	WpnFXRifleCogswellFire()
	{
		m_sFXCombName = "RifleCogswellComb";
		m_sFXSmokeName = "RifleCogswellSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Cogswell", "Cogswell_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
