/**
 * Shotgun ammo base that sets only the type code, 1.
 */
public class WpnAmmoShotgun extends WpnAmmo
{
	WpnAmmoShotgun( )
	{
		m_eType = 1;
	}
}
