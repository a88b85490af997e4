/**
 * Keeps two lists of network levels. The first holds every map and game type pair found on disk;
 * the second is the playlist in m_aLevels, loaded from a config file or a given vector and saved
 * back as LevelMapNet lines. Every Init overload first rescans data/mapsnet for .map files with a
 * .trk beside them, creating one level per Group in that .trk. Playlist entries read from a config
 * file are then checked against the scan, and unavailable ones are removed. The getters return
 * fresh copies, each of which reparses its .trk file.
 */
public class NetLevelsManager extends LevelsManager
{
	private java.util.Vector m_aAvailableLevels = new java.util.Vector();

	void Init()
	{
		LoadAvailableLevels();
	}

	void Init( String sConfigFileName )
	{
		Init();

		// Load levels from files
		m_aLevels = new java.util.Vector( 0 );

		// The playlist was reset just before this, so a missing or unparsable file leaves it
		// empty.
		ParseKeyword cRoot = GameObject.ParseFile( sConfigFileName );
		if( cRoot != null )
		{
			int nGameCnt = 0;
			ParseKeyword cKey = cRoot;
			while( cKey != null )
			{
				// Only keywords for which LoadDiffLevelKeywords returns true are examined as
				// LevelMapNet entries.
				if( LoadDiffLevelKeywords( cKey ) )
				{
					// Is is a level name
					if( cKey.Equals( "LevelMapNet" ) )
					{
						String sMapName = cKey.GetSParam( 0 );
						String sGroupName = cKey.GetSParam( 1 );
						// An entry missing either parameter is logged and skipped, but still
						// counted in nGameCnt.
						if( sMapName != null && sGroupName != null )
						{
							NetLevelContent cLevel = new NetLevelContent( sMapName, sGroupName );
							m_aLevels.addElement( cLevel );
						}
						else
						{
							if( sMapName == null )
								GameObject.CrashLogError( "Zla nazwa gry type " + sGroupName + "\n" );
							if( sGroupName == null )
								GameObject.CrashLogError( "Zla tryb gry " + sMapName + "\n" );
						}
						nGameCnt++;
					}
				}
				cKey = cKey.GetNext();
			}
			cRoot.delete();
			// Only playlists from a config file are verified; the vector overload adds its entries
			// without an availability check.
			VerifyLevels();
		}
		else
			GameObject.CrashLogError( "No file " + sConfigFileName + "!\n" );
	}

	void Init( java.util.Vector aLevels )
	{
		Init();
		// A null vector keeps whatever playlist m_aLevels already held.
		if( aLevels == null )
			return;
		m_aLevels = new java.util.Vector( 0 );
		// Each element must be a NetLevelContent or the cast throws ClassCastException. Elements
		// are stored as given, not copied.
		for( int i = 0; i < aLevels.size(); i++ )
			m_aLevels.addElement( (NetLevelContent)aLevels.get( i ) );
	}

	void LoadAvailableLevels()
	{	m_aAvailableLevels = FindAvailableMaps();	}

	/**
	 * Returns copies, so callers cannot change the scanned list.
	 */
	java.util.Vector GetAvailableLevels()
	{
		java.util.Vector aAvailableLevels = new java.util.Vector();
		for( int i = 0; i < m_aAvailableLevels.size(); i++ )
			if( m_aAvailableLevels.get( i ) instanceof NetLevelContent )
			{
				NetLevelContent cLevel = (NetLevelContent)m_aAvailableLevels.get( i );
				aAvailableLevels.add( new NetLevelContent( cLevel ) );
			}
		return aAvailableLevels;
	}

	boolean IsLevelAvailable( NetLevelContent cLevel )
	{
		if( cLevel == null )
			return false;

		for( int i = 0; i < m_aAvailableLevels.size(); i++ )
			if( m_aAvailableLevels.get( i ) instanceof NetLevelContent )
			{
				NetLevelContent cAvailableLevel = (NetLevelContent)m_aAvailableLevels.get( i );
				// Matching uses NetLevelContent.Equals: a level counts as available when its path
				// and game type equal those of a scanned entry.
				if( cLevel.Equals( cAvailableLevel ) )
					return true;
			}

		return false;
	}

	java.util.Vector GetLevels()
	{
		java.util.Vector aLevels = new java.util.Vector();
		for( int i = 0; i < GetLevelsCnt(); i++ )
		{
			NetLevelContent cLevel = (NetLevelContent)GetLevel( i );
			aLevels.add( new NetLevelContent( cLevel ) );
		}
		return aLevels;
	}

	void VerifyLevels()
	{
		for( int i = 0; i < GetLevelsCnt(); i++ )
		{
			NetLevelContent cLevel = (NetLevelContent)GetLevel( i );
			if( !IsLevelAvailable( cLevel ) )
			{
				RemoveLevel( i );
				// The decrement makes the loop test index i again, so an element that moves into
				// the removed slot is not skipped.
				i--;
			}

		}
	}

	private boolean m_bSaveEnabled = true;
	/**
	 * Writes the playlist to the named profile's maps file, or to the current profile's when
	 * sProfileName is null. After DisableSave it logs an error and writes nothing. It also does
	 * nothing when there is no playlist.
	 */
	void Save( String sProfileName )
	{
		if( !m_bSaveEnabled )
		{
			GameObject.CrashLogError( "[NetLevelsManager.Save] Niedozwolony zapis na kliencie!!!" );
			return;
		}
		if( m_aLevels == null )
			return;

		ScriptWriter cScriptWriter = new ScriptWriter();

		String sFileName = sProfileName != null ?
			NetPlayerProfile.GetMapsFileName( sProfileName ) : NetPlayerProfile.GetCurrentMapsFileName();

		cScriptWriter.Open( sFileName );
		// The include and the LevelMapNet(s,s) declaration precede the entries. Each entry is
		// written as LevelMapNet("path","type"), the same keyword that Init reads back.
		cScriptWriter.Write( "!include(\"../../Level.def\")\n" );
		cScriptWriter.Write( "!LevelMapNet(s,s)\n" );
		cScriptWriter.NewLine();

		for( int i = 0; i < m_aLevels.size(); i++ )
		{
			NetLevelContent cLevel = (NetLevelContent)m_aLevels.get( i );
			String sPathMapName = cLevel.sLevelName;
			String sGameType = cLevel.GetGameType();
			cScriptWriter.Write( "LevelMapNet(\"" + sPathMapName + "\",\"" + sGameType + "\")\n" );
		}
		cScriptWriter.NewLine();

		cScriptWriter.Close();
	}

	void Save()
	{ Save( null ); }

	static final String _MAPS_DIR = "data/mapsnet/";

	void DisableSave()
	{ m_bSaveEnabled = false; }

	private java.util.Vector FindAvailableMaps()
	{
		java.util.Vector aList = new java.util.Vector();

		// The search is recursive. A null result leaves the list empty.
		String[] aDirsNames = FSFile._search( _MAPS_DIR, "*.map", true );

		if( aDirsNames != null )
		{
			for( int i = 0; i < aDirsNames.length; i++ )
			{
				String sMapName = aDirsNames[i];
				String sPathMapName = sMapName;

				// The .trk path is the map path up to its last dot. A map without a .trk gives no
				// levels, and a .trk with three Group keywords gives three levels.
				int nLastDot = sMapName.lastIndexOf( '.' );
				String sPathTrkName = sMapName.substring( 0, nLastDot );
				sPathTrkName += ".trk";

				if( GameObject.DoesFileExist( sPathTrkName ) )
				{
					java.util.Vector aTypes = GetMapTypes( sPathTrkName );
					for( int j = 0; j < aTypes.size(); j++ )
						aList.addElement( new NetLevelContent( sPathMapName, (String)aTypes.get( j ) ) );
				}
			}

			return aList;
		}
		else
			return aList;
	}

	private java.util.Vector GetMapTypes( String sTrkFile )
	{
		java.util.Vector aTypes = new java.util.Vector();

		ParseKeyword cRoot = GameObject.ParseFile( sTrkFile );

		if( cRoot != null )
		{
			ParseKeyword cKey = cRoot;
			while( cKey != null)
			{
				// Collects the first parameter of each top-level Group keyword; child keywords are
				// not visited. An unparsable file gives an empty list.
				if( cKey.Equals( "Group" ) ) // jezeli pierwsze slowo w linii == "Group"
					aTypes.add( cKey.GetSParam( 0 ) );
				cKey = cKey.GetNext();
			}
			cRoot.delete();

			return aTypes;
		}
		else
			return aTypes;
	}
}
