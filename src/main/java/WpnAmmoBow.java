/**
 * Sets bow ammo to capacity 1, with a sound only at the end of reload.
 */
public class WpnAmmoBow extends WpnAmmo
{
	WpnAmmoBow( )
	{
		m_eType = 3;
		
		m_iCapacity = 1;
		m_cSBReloadBegin = null;
		m_cSBReload = null;
		m_cSBReloadEnd = new SoundBuffer( "Data/Sounds/weapon/Bow", "shot_preparing", 1, 1, 150 );;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
	
	/**
	 * This override makes the default ammo 0 instead of the capacity of 1.
	 */
	public int GetDefaultAmmo( ) { return 0; }
	
}
