/**
 * Holds the display values for one row of a results table: class icon, nick, latency, points,
 * frags, whether it is the local player, and a color.
 */
class ResultRowInfo
{
	UITexture	m_cClass = null;
	String		m_sNick = null;
	String		m_sPoints = null;
	String		m_sFrags = null;
	String		m_sLatency = "";
	boolean		m_bLocalPlayer = false;
	Vector m_vColor = new Vector();

	ResultRowInfo( UITexture cClass, String sNick, String sLatency, String sPoints, String  sFrags, boolean bLocalPlayer, Vector vColor )
	{
		m_cClass			= cClass;
		m_sNick				= sNick;
		m_sLatency			= sLatency;
		m_sPoints			= sPoints;
		m_sFrags			= sFrags;
		m_bLocalPlayer		= bLocalPlayer;
		m_vColor.Set( vColor );
	}
}
