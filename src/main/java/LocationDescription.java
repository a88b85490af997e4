/**
 * Describes a marked location, identified by a group number and a location number. It is placed
 * either at a copied world position or on an object tracked by name, and it carries a color and an
 * optional tooltip. FindLocation searches a vector of these linearly.
 */
public class LocationDescription
{
	int m_iLocationGroupNo = 0;
	int m_iLocationNo = 0;
	String m_TextStringID = null;
	Vector m_vWorldPos = null;
	String m_TrackedName = null;
	EnumLocationColor m_eColor = new EnumLocationColor(EnumLocationColor._DEFAULT);
	String m_ToolTip = null;
	
	LocationDescription( int iGroupNo, int iLocationNo, String textStringID,
			Vector vWorldPos, EnumLocationColor eColor )
	{
		m_iLocationGroupNo = iGroupNo;
		m_iLocationNo = iLocationNo;
		m_TextStringID = new String( textStringID );
		m_vWorldPos = new Vector( vWorldPos );
		m_eColor = eColor;
	}
	
	LocationDescription( int iGroupNo, int iLocationNo, String textStringID,
			String objName, EnumLocationColor eColor )
	
	{
		m_iLocationGroupNo = iGroupNo;
		m_iLocationNo = iLocationNo;
		m_TextStringID = new String( textStringID );
		m_TrackedName = new String( objName );
		m_eColor = eColor;
	}

	void SetToolTip( String s )
	{
		m_ToolTip = new String(s);
	}

	/**
	 * Returns the first entry whose group and location numbers both match, or null; every element
	 * must be a LocationDescription or the cast throws.
	 */
	static LocationDescription FindLocation( int iGroupNo, int iObjectiveNo, java.util.Vector locations )
	{
		for ( int i = 0; i < locations.size(); i++ )
		{
			LocationDescription loc = ((LocationDescription)locations.elementAt( i )) ;
			if ( ((loc.m_iLocationGroupNo == iGroupNo) ) &&
				( (loc.m_iLocationNo == iObjectiveNo) ) )
				return loc;
		}
		return null;
	}
}
