/**
 * Holds base ammunition parameters: a type code, a capacity and six optional sound buffers for
 * reload and unload phases.
 */
public class WpnAmmo extends WpnParam
{
	int					m_eType = 6;
	int					m_iCapacity = 0;
	
	public SoundBuffer	m_cSBReloadBegin = null;
	public SoundBuffer	m_cSBReload = null;
	public SoundBuffer	m_cSBReloadEnd = null;
	public SoundBuffer	m_cSBUnloadBegin = null;
	public SoundBuffer	m_cSBUnload = null;
	public SoundBuffer	m_cSBUnloadEnd = null;
		
	
	/**
	 * Returns the capacity unless a subclass overrides this.
	 */
	public int GetDefaultAmmo( ) { return m_iCapacity; }
	
}
