/**
 * Shotgun ammo with capacity 1 that reuses the Schofield reload sound at reload begin.
 */
public class WpnAmmoShotgunRemington extends WpnAmmoShotgun
{
	WpnAmmoShotgunRemington( )
	{
		m_iCapacity = 1;
		
		m_cSBReloadBegin = new SoundBuffer( "Data/Sounds/weapon/Schofield", "Schofield_Reload", 1, 1, 150 );
		m_cSBReload = null;
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
