/**
 * Pistol ammo holding 6 rounds that uses the Frontier ammo-open sound during reload.
 */
public class WpnAmmoPistolFrontier extends WpnAmmoPistol
{
	WpnAmmoPistolFrontier( )
	{
		m_iCapacity = 6;
		
		m_cSBReloadBegin = null;		
		m_cSBReload = new SoundBuffer( "Data/Sounds/weapon/Frontier", "Frontier_Ammo_Open", 1, 1, 150 );
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
