/**
 * Pistol ammo with capacity 8 that reuses the Frontier ammo-open sound as its reload sound.
 */
public class WpnAmmoPistolLemant extends WpnAmmoPistol
{
	WpnAmmoPistolLemant( )
	{
		m_iCapacity = 8;
		
		m_cSBReloadBegin = null;		
		m_cSBReload = new SoundBuffer( "Data/Sounds/weapon/Frontier", "Frontier_Ammo_Open", 1, 1, 150 );
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
