/**
 * Keeps the inherited capacity of 12 and replaces only the mid-reload sound.
 */
public class WpnAmmoRifleWinchesterScope extends WpnAmmoRifleWinchester
{
	WpnAmmoRifleWinchesterScope( )
	{
		m_cSBReload = new SoundBuffer( "Data/Sounds/Weapon/WinchesterScope", "WinchesterScope_Reload", 1, 1, 150 );
	}
};
