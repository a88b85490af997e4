/**
 * Sets bucket ammo to type 7 and capacity 1, with no reload or unload sounds.
 */
public class WpnAmmoBucket extends WpnAmmo
{
	WpnAmmoBucket( )
	{
		m_eType = 7;
		
		m_iCapacity = 1;
		m_cSBReloadBegin = null;
		m_cSBReload = null;
		m_cSBReloadEnd = null;
		m_cSBUnloadBegin = null;
		m_cSBUnload = null;
		m_cSBUnloadEnd = null;
	}
}
