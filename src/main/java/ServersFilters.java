/*
 * Holds the player's server-list filters (available only, no password, maximum latency, minimum
 * players), tests servers against them and keeps them in a script file under the default profile.
 * A value of -1 switches off the latency or player-count limit, and the enabled flag gates every
 * test, so a disabled set allows any server. Save writes "!" header lines, then one call line per
 * active setting; Load clears all fields, parses that file and sets fields from the keywords it
 * finds, and writes the cleared defaults to a new file when none exists.
 */
import java.io.File;

public class ServersFilters 
{
	// data
	private boolean m_bEnabled		= false;
	boolean  m_bAvailable		= false;
	boolean  m_bWithoutPassword = false;
	int  m_nMaxLatency	    = -1;
	int  m_nMinPlayers	    = -1;

	private String GetFileName()
	{
		return new StringBuffer("Data/Profiles/DefaultProfile/")
			.append(sm_sFileName)
			.toString();
	}

	ServersFilters()
	{ 
	}

	ServersFilters(boolean bAvailable, boolean bWithoutPassword, int nMaxLatency, int nMinPlayers)
	{ 
	    m_bAvailable		= bAvailable;
	    m_bWithoutPassword  = bWithoutPassword;
	    m_nMaxLatency		= nMaxLatency;
	    m_nMinPlayers		= nMinPlayers;
	    // A set starts enabled when any criterion is active; for example (false, false, 200, -1)
	    // is enabled because the latency limit is set.
	    m_bEnabled			= m_bAvailable || (m_bWithoutPassword || m_nMaxLatency > -1) || m_nMinPlayers > -1;
	}

	ServersFilters(ServersFilters cFilters)
	{ 
	    this(cFilters.m_bAvailable, cFilters.m_bWithoutPassword, cFilters.m_nMaxLatency, cFilters.m_nMinPlayers);
	    // The copy keeps the source's enabled flag even where it differs from what the criteria
	    // alone would give.
	    m_bEnabled			= cFilters.AreEnabled();
	}

	boolean AreEnabled()
	{
		return m_bEnabled;
	}
	
	void SetEnabled(boolean bEnabled)
	{
		m_bEnabled = bEnabled;
	}

	boolean Equals(ServersFilters cFilters)
	{
	    // The enabled flag counts too, so two sets with equal criteria but different flags are
	    // unequal.
	    if (m_bEnabled != cFilters.AreEnabled())
	    	return false;
	    if (m_bAvailable != cFilters.m_bAvailable)
			return false;
	    if (m_bWithoutPassword != cFilters.m_bWithoutPassword)
	    	return false;
	    if (m_nMaxLatency != cFilters.m_nMaxLatency)
	    	return false;
	    if (m_nMinPlayers != cFilters.m_nMinPlayers)
	    	return false;

	    return true;
	}
	
	void Clear()
	{
		m_bEnabled			= false;
	    m_bAvailable		= false;
	    m_bWithoutPassword	= false;
	    m_nMaxLatency		= -1;
	    m_nMinPlayers		= -1;
	}

	boolean IsServerAllowed(NetServerInfo cServerInfo)
	{
		// Each active criterion can reject on its own; with max latency 100 a server at 150 fails,
		// with min players 4 a server with 3 fails, and values equal to a limit pass.
		if (m_bEnabled)
	    {
			// filter not passed
	    	if (m_bAvailable && !cServerInfo.IsAvailable())
				return false;
			// filter not passed
	    	if (m_bWithoutPassword && cServerInfo.IsPassword())
	    		return false;
			// filter not passed
	    	if (m_nMaxLatency > -1 && cServerInfo.GetLatency() > m_nMaxLatency)
				return false;
			// filter not passed
	    	if (m_nMinPlayers > -1 && cServerInfo.GetPlayersCnt() < m_nMinPlayers)
				return false;
	    }
		// Passed all filters
		return true;
	}

	ScriptWriter m_cScriptWriter = new ScriptWriter();

	void Save()
	{
		m_cScriptWriter.Open(GetFileName());
		m_cScriptWriter.Write("!UseFilters()");
		m_cScriptWriter.Write("!Available()");
		m_cScriptWriter.Write("!WithoutPassword()");
		m_cScriptWriter.Write("!MaxLatency(i)");
		m_cScriptWriter.Write("!MinPlayers(i)");

		m_cScriptWriter.NewLine();

		// Only active settings are written, e.g. MaxLatency(200); inactive ones are omitted, so
		// Load leaves them at the off values set by Clear.
		if (m_bEnabled)
	        m_cScriptWriter.Write("UseFilters()");
	    if (m_bAvailable)
	        m_cScriptWriter.Write("Available()");
	    if (m_bWithoutPassword)
	        m_cScriptWriter.Write("WithoutPassword()");
	    if (m_nMaxLatency > -1)
			m_cScriptWriter.Write(new StringBuffer("MaxLatency(").append(m_nMaxLatency).append(")").toString());
	    if (m_nMinPlayers > -1)
	        m_cScriptWriter.Write(new StringBuffer("MinPlayers(").append(m_nMinPlayers).append(")").toString());

	    m_cScriptWriter.NewLine();
	    m_cScriptWriter.Close();
	}
	
	void Load()
	{
		// Clearing first means any keyword missing from the file stays off.
		Clear();
		String sFile = GetFileName();

		File f = new File(sFile);

		if (f.exists())
		{
			ParseKeyword cRoot = GameObject.ParseFile(sFile);
			if (cRoot != null)
			{
				// Keywords are walked as a linked chain from the root; unknown keywords are
				// ignored and a repeated keyword overwrites the earlier value.
				for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
				{
					if (cKey.Equals("UseFilters"))
						m_bEnabled = true;
					else
					if (cKey.Equals("Available"))
						m_bAvailable = true;
					else
					if (cKey.Equals("WithoutPassword"))
						m_bWithoutPassword = true;
					else 
					if (cKey.Equals("MaxLatency"))
						m_nMaxLatency = cKey.GetIParam(0);
					else
					if (cKey.Equals("MinPlayers"))
						m_nMinPlayers = cKey.GetIParam(0);
				}
				// The parsed keyword tree is released once its values are copied.
				cRoot.delete();
			}
		}
		else
		{
			// A missing file is logged and recreated at once from the cleared defaults, so the
			// next Load finds it.
			GameObject.CrashLogInfo(new StringBuffer("Error while read/parse ").append(sFile).append(" file !\n").toString());
			Save();
		}
	}
	
	public String toString()
	{
		// Mirrors the call lines Save writes, for logging.
		String sString = "Filters ";
		
		if (m_bEnabled)
			sString += " UseFilters()";
		if (m_bAvailable)
			sString += " Available()";
		if (m_bWithoutPassword)
			sString += " WithoutPassword()";
		if (m_nMaxLatency > -1)
			sString += " MaxLatency(" + m_nMaxLatency + ")";
		if (m_nMinPlayers > -1)
			sString += " MinPlayers(" + m_nMinPlayers + ")";

		return sString;
	}

	private static String sm_sFileName = "ServersFilters.scr";
}
