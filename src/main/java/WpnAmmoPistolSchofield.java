/**
 * Pistol ammo of capacity 6 whose single sound plays at the beginning of reload, not in the
 * middle.
 */
public class WpnAmmoPistolSchofield extends WpnAmmoPistol
{
	WpnAmmoPistolSchofield( )
	{
		m_iCapacity = 6;
		
		m_cSBReloadBegin = new SoundBuffer( "Data/Sounds/weapon/Schofield", "Schofield_Reload", 1, 1, 150 );		
		m_cSBReload = null;
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
