/**
 * Keeps a compass location enabled exactly while its being reports ShouldBeVisibleOnCompass.
 */
public class BeingLocation
{
	BeingLocation( DefLocation cLocation, Being cBeing )
	{
		m_cLocation = cLocation;
		m_cBeing = cBeing;
	}
	
	void Update()
	{
		boolean bEnable = false;
		if( m_cBeing != null )
		{
			bEnable = m_cBeing.ShouldBeVisibleOnCompass();
		}
		// Enable or Disable runs only on a change, so a hidden being triggers nothing at first.
		if( m_bEnabled != bEnable )
		{
			if( bEnable )
			{
				m_cLocation.Enable();
			}
			else
			{
				m_cLocation.Disable();
			}
			m_bEnabled = bEnable;
		}
	}
	
	DefLocation GetDefLocation()
	{
		return m_cLocation;
	}
	
	void Clear()
	{
		m_cLocation = null;
		m_cBeing = null;
	}
	
	DefLocation m_cLocation = null;
	Being m_cBeing = null;
	
	boolean m_bEnabled = false;
}
