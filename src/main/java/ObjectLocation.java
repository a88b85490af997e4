//***********************************************************************************

public class ObjectLocation
{
	DefLocation			m_cLocation			= null;
	IObjectLocation		m_cObject			= null;
	boolean				m_bEnabled			= false;
	EnumLocationColor	m_eColor			= null;


	ObjectLocation(DefLocation cLocation, IObjectLocation cObject)
	{
		m_cLocation	= cLocation;
		m_cObject	= cObject;
		// Starts from a copy of the location's colour, so Update replaces it only when the object
		// reports a different one.
		m_eColor	= new EnumLocationColor(cLocation.m_eColor.GetValue());
	}


	void Update()
	{
		boolean bEnable = false;
		if( m_cObject != null )	bEnable = m_cObject.ShouldBeVisibleOnCompass();

		if( bEnable )
		{
			EnumLocationColor	eColor = m_cObject.GetLocationColor();
			// A null colour from the object falls back to EnumLocationColor._DEFAULT.
			int nColor = (eColor != null) ?eColor.GetValue() :EnumLocationColor._DEFAULT;
			if( m_eColor.GetValue() != nColor )
			{
				m_eColor = new EnumLocationColor(nColor);
				m_cLocation.m_eColor = m_eColor;
			}
		}
		
		// Enable or Disable is called only when visibility changes, not on every update. A null
		// object always counts as hidden.
		if( m_bEnabled != bEnable )
		{
			if( bEnable )	m_cLocation.Enable();
			else			m_cLocation.Disable();
			m_bEnabled = bEnable;
		}
	}


	DefLocation GetDefLocation() { return m_cLocation; }


	void Clear()
	{
		m_cLocation	= null;
		m_cObject	= null;
	}
//***********************************************************************************
}
