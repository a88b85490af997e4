/**
 * Rifle ammo base that sets only the type code, 0.
 */
public class WpnAmmoRifle extends WpnAmmo
{
	WpnAmmoRifle( )
	{
		m_eType = 0;
	}
}
