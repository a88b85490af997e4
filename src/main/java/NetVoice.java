public class NetVoice
{
	private static String sm_sDirectory = "Data/Sounds/Net/Voice/";

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// An identifier
	private int m_nId = -1;
	int GetId() { return m_nId; };
	void SetId(int nId) { m_nId = nId; };
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Localized text
	private String m_sText = "";
	String GetText() { return m_sText; };
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// A sound
	private String m_sSound = null;
	String GetSound() { return m_sSound; };

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GROUP_* - voice category
	// The following names should be localized
	final static String[] _GROUPS = {"&NetVoice_Orders&", "&NetVoice_Requests&", "&NetVoice_Strategy&", "&NetVoice_Notifications&", "&NetVoice_Answers&"};
	final static int _GROUP_UNKNOWN = -1;
	final static int _GROUP_ORDERS = 0;
	final static int _GROUP_REQUESTS = 1;
	final static int _GROUP_STRATEGY = 2;
	final static int _GROUP_NOTIFICATIONS = 3;
	final static int _GROUP_ANSWERS = 4;
	final static int _GROUPS_CNT = _GROUPS.length;
	/**
	 * Returns null for any index outside the array, including _GROUP_UNKNOWN.
	 */
	static String GetGroupName(int nGroup) { if (nGroup >= 0 && nGroup < _GROUPS.length) return _GROUPS[nGroup]; else return null; };
	// Voice group
	private int m_nGroup = -1;
	int GetGroup() { return m_nGroup; };
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// A team for which this voice applies
	private int m_nTeam = -1;
	int GetTeam() { return m_nTeam; };

	NetVoice(String sName)
	{
		// A voice created from a name alone gets group and team -1, and its sound name is the
		// bare name.
		this(sName, -1, -1);
	} // NetVoice

	NetVoice(String sName, int nGroup, int nTeam)
	{
		// One name serves twice: wrapped in '&' it is the text key, and bare it is the sound file
		// name under sm_sDirectory.
		this("&"+sName+"&", sName, nGroup, nTeam);
	} // NetVoice
	
	NetVoice(String sText, String sSound, int nGroup, int nTeam)
	{
		m_sText = Text.Get(sText);
		// A null sound stays null so no directory prefix is added.
		m_sSound = (sSound!=null)?(sm_sDirectory+sSound):null;
		m_nGroup = nGroup;
		m_nTeam = nTeam;
	} // NetVoice

} // class NetVoice
