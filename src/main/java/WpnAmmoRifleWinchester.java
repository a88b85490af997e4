/**
 * Rifle ammo with capacity 12 and a Winchester sound for the middle reload phase.
 */
public class WpnAmmoRifleWinchester extends WpnAmmoRifle
{
	WpnAmmoRifleWinchester( )
	{
		m_iCapacity = 12;
		
		m_cSBReloadBegin = null;		
		m_cSBReload = new SoundBuffer( "Data/Sounds/Weapon/Winchester", "Winchester_Reload", 1, 1, 150 );
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
