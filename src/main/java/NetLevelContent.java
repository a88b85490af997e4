/**
 * Describes one map played in one game type, reading its title, mode texts, background and object
 * selections from the .trk file beside the map. The two-argument constructor and the copy
 * constructor both parse that file at once, so every new instance costs a file read. Equality
 * compares only the level name and game type.
 */
public class NetLevelContent extends LevelContent
{
	private String m_sGameType = null;
	public String GetGameType()
	{
		return m_sGameType;
	}

	private java.util.Vector m_vObjectsSelections = new java.util.Vector();
	public java.util.Vector GetObjectsSelections()
	{ return m_vObjectsSelections; }

	static final String sm_sDefaultBackgroundPicture = null;

	NetLevelContent() {}
	NetLevelContent( String sLevelName, String sGameType )
	{
		this();
		this.sLevelName = sLevelName;
		// The game type must be set before ParseTrkFile, which matches it against Group names.
		m_sGameType = sGameType;
		ParseTrkFile();
	}
	NetLevelContent( NetLevelContent cLevel )
		{ this( cLevel.sLevelName, cLevel.GetGameType() ); }

	/**
	 * A null field on either side counts as unequal. For example, an instance with a null game
	 * type is never equal even to itself.
	 */
	boolean Equals( NetLevelContent cLevel )
	{
		if( cLevel == null )
			return false;
		if( sLevelName != null && m_sGameType != null )
		{
			if( sLevelName.equals( cLevel.sLevelName )
				&& m_sGameType.equals( cLevel.GetGameType() ) )
				return true;
			else
				return false;
		}
		else
			return false;
	}

	String GetDescriptionBackground()
	{
		// The default is null, so the result is null when no BackgroundPicture was read.
		String sBackground = GetBackgroundPicture();
		if( sBackground != null )
			return sBackground;
		else
			return sm_sDefaultBackgroundPicture;
	}

	/**
	 * The .trk file beside the map: sLevelName up to its last '.' plus ".trk". For example
	 * "data/mapsnet/a/x.map" gives "data/mapsnet/a/x.trk".
	 */
	void ParseTrkFile()
	{
		int i = sLevelName.lastIndexOf( '.' );
		String sTemp = sLevelName.substring( 0, i );
		String sScriptPath = sTemp + ".trk";

		ParseKeyword cRoot = GameObject.ParseFile( sScriptPath );
		if( cRoot == null )
		{
			GameObject.CrashLogError( "[NetLevelContent] Unable to parse '" + sScriptPath + "'\n" );
			return;
		}
		ParseKeyword cKey = cRoot;
		while( cKey != null )
		{
			// Top-level map info keywords are read until the matching group is reached. Only the
			// first Group whose first parameter equals the game type is entered, and the loop
			// stops after it. Inside that group, each Objects keyword adds its first parameter to
			// the selections, map info keywords override earlier values, and all other keywords go
			// to ParseBasicMapInfo.
			if( !ReadMapInfo( cKey ) && cKey.Equals( "Group" ) && m_sGameType.equals( cKey.GetSParam( 0 ) ) )
			{
				ParseKeyword cSubKey = cKey.GetChild();
				while( cSubKey != null )
				{
					if( cSubKey.Equals( "Objects" ) )
						m_vObjectsSelections.add( cSubKey.GetSParam( 0 ) );
					else if( !ReadMapInfo( cSubKey ) )
						ParseBasicMapInfo( cSubKey );
					cSubKey = cSubKey.GetNext();
				}
				break;
			}
			cKey = cKey.GetNext();
		}
		cRoot.delete();
	}

	String m_sMapTitle = null;
	String GetMapTitle() { return m_sMapTitle; }
	String m_sModeName = null;
	String GetModeName() { return m_sModeName; }
	String m_sModeInfo = null;
	String GetModeInfo() { return m_sModeInfo; }
	String m_sBackgroundPicture = null;
	String GetBackgroundPicture() { return m_sBackgroundPicture; }

	/**
	 * Returns true when the keyword was one of the four map info names, telling the caller not to
	 * handle it further.
	 */
	boolean ReadMapInfo( ParseKeyword cKey )
	{
		if( cKey.Equals( "MapTitle" ) )
			m_sMapTitle = cKey.GetSParam(0);
		else if( cKey.Equals( "ModeName" ) )
			m_sModeName = cKey.GetSParam(0);
		else if( cKey.Equals( "ModeInfo" ) )
			m_sModeInfo = cKey.GetSParam(0);
		else if( cKey.Equals( "BackgroundPicture" ) )
			m_sBackgroundPicture = cKey.GetSParam(0);
		else
			return false;
		return true;
	}

	public String GetNameAndMode()
	{
		String sTitle = GetMapTitle();
		String sMode = GetModeName();
		// Falls back to GetLevelName and the game type. For example, title "Harbor" with no
		// ModeName and game type "ctf" gives "Harbor [ctf]".
		if( sTitle == null )
			sTitle = GetLevelName();
		if( sMode == null )
			sMode = GetGameType();
		return sTitle + " [" + sMode + "]";
	}

	public String toString()
	{ return GetNameAndMode(); }
}
