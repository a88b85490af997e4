/**
 * Winchester rifle firing: its own comb and smoke effect names and attack sound, fired from the
 * Barrel element.
 */
public class WpnFXRifleWinchesterFire extends WpnFXRifleFire
{
	WpnFXRifleWinchesterFire()
	{
		m_sFXCombName = "RifleWinchesterComb";
		m_sFXSmokeName = "RifleWinchesterSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Winchester", "Winchester_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "Barrel";
	}
}
