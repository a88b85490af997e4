/**
 * Pistol ammo with capacity 8 and its own Volcanic sound for the middle reload phase.
 */
public class WpnAmmoPistolVolcanic extends WpnAmmoPistol
{
	WpnAmmoPistolVolcanic( )
	{
		m_iCapacity = 8;
		
		m_cSBReloadBegin = null;		
		m_cSBReload = new SoundBuffer( "Data/Sounds/Weapon/Volcanic", "Volcanic_Reload", 1, 1, 150 );
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
