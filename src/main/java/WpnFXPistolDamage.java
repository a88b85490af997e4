/**
 * Pistol damage effect: sets the blow combination and smoke names, a damaged-weapon second smoke
 * and an explosion sound.
 */
public class WpnFXPistolDamage extends WpnFXDamage
{
	WpnFXPistolDamage()
	{
		m_sFXCombName 	= "PistolBlowComb";
		m_sFXSmokeName 	= "PistolBlowSmoke";
		m_sFXSmoke2Name = "DamagedWeaponSmoke";
		
		m_cSBDamage		= new SoundBuffer("Data/Sounds/weapon", "weapon_exploded", 0, 1.0f, 1500.0f);
	}
	
}
