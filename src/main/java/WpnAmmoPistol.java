/**
 * Sets only the pistol type code, 2; capacity stays 0 and every sound stays null.
 */
public class WpnAmmoPistol extends WpnAmmo
{
	WpnAmmoPistol( )
	{
		m_eType = 2;
	}
}
