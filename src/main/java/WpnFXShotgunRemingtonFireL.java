/**
 * Remington shotgun firing: its own comb and smoke effect names and Remington attack sound,
 * emitted from the BarrelL element.
 */
public class WpnFXShotgunRemingtonFireL extends WpnFXShotgunFire
{
	WpnFXShotgunRemingtonFireL()
	{
		m_sFXCombName = "ShotgunRemingtonComb";
		m_sFXSmokeName = "ShotgunRemingtonSmoke";
		
		m_cSBAttack		= new SoundBuffer("Data/Sounds/weapon/Remington", "Remington_", 0, 1.0f, 1500.0f);
		
		m_sBarrelElementName 	= "BarrelL";
	}
}
