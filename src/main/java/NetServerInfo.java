/**
 * Describes one game server as shown in a server list: version, map name and CRC, game type,
 * player counts, running and dedicated flags, on top of the base server info. The fields travel in
 * two formats: a comma-separated keyword string (GetParseKeywordsString, ParseParams,
 * GetParseKeywordsDefString) and free messages (PackFreeMsg, UnPackFreeMsg). VerifyServerToJoin
 * uses these fields, together with a lazily cached CRC of the local map file, to decide whether a
 * join can go ahead. compareTo orders servers for sorting by map name or player count.
 * OnSetUnavailable marks a server as gone by setting its max player count to -1.
 */
public class NetServerInfo extends NetServerInfoBase
{
	static final int _REAL_DEFAULT_GAME_PORT = 26100;

	static int _PORT_MIN = 100;
	static int _PORT_MAX = 65000;

	/**
	 * Mutable default used by the no-argument constructor; ForceDefaultPort and RestoreDefaultPort
	 * change it, which affects only instances created afterwards.
	 */
	static int _DEFAULT_GAME_PORT = _REAL_DEFAULT_GAME_PORT;

	static void ForceDefaultPort( int nPort )
	{
		_DEFAULT_GAME_PORT = nPort;

		GameObject
				.CrashLogInfo( "*** DEFAULT PORT FORCED to " + _DEFAULT_GAME_PORT + " ***\n" );
	}

	static void RestoreDefaultPort()
	{
		_DEFAULT_GAME_PORT = _REAL_DEFAULT_GAME_PORT;

		GameObject
				.CrashLogInfo( "*** DEFAULT PORT RESTORED to " + _DEFAULT_GAME_PORT + " ***\n" );
	}

	int m_nGameVersion = GameVersion.GetCurrent();
	int m_nPlayersCnt = 0;
	boolean m_bRunning = true;

	static int _MAX_PLAYERS_MIN = 1;
	static int _MAX_PLAYERS_MAX = 128;
	static int _MAX_PLAYERS_DEFAULT = 16;

	/**
	 * Set to -1 when the server becomes unavailable; compareTo and IsPlayersLimitOut both depend
	 * on that value.
	 */
	int m_nMaxPlayers = 32;

	int m_nMapCRC = 0;

	String m_sMapName = null;
	String m_sGameType = null;

	boolean m_bDedicated = false;
	boolean m_bLoopMap = true;

	NetServerInfo()
	{
		m_sName = "";
		m_nPort = _DEFAULT_GAME_PORT;
	}

	NetServerInfo( NetServerInfo cInfo )
	{
		Update( cInfo );
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. For example, a stopped
	 * server that is also full reports only the game-over text. Returns null when the server can
	 * be joined; a failure without its own title gets the generic could-not-connect title.
	 */
	public JoinAssistantCallbackInfo VerifyServerToJoin()
	{
		String sTitle = null, sReason = null;

		if ( !m_bRunning )
		{
			sReason = Text.Get( "&NetMsg_GameOver&" );
		}
		else if ( !IsCorrectGameVersion() )
		{
			sTitle = Text.Get( "&ConnectingStatus_WrongGameVersion&" );
			sReason = GameVersion.GetWrongGameVersionInfo( m_nGameVersion );
		}
		else if ( IsPlayersLimitOut() )
		{
			sReason = Text.Get( "&ConnectingStatus_ServerFull&" );
		}
		else if ( !DoesMapFileExist() )
		{
			sTitle = Text.Get( "&DlgText_NoMap&" );

			sReason = Text.Get( "&DlgText_RequiredMap&" ) + ":\n"
					+ GetMapName();
		}
		else if ( !DoesMapCRCEquals() )
		{
			sReason = Text.Get( "&ConnectingStatus_WrongMapVersion&" );
		}

		if ( sReason != null )
		{
			if ( sTitle == null )
				sTitle = Text.Get( "&MenuDlgCouldNotConnectToServer&" );

			return new JoinAssistantCallbackInfo( sTitle, sReason );
		}

		return null;
	}

	String GetMapName()
	{
		return m_sMapName;
	}

	public void Update( INetServerInfo cINewServerInfo )
	{
		// Casts to NetServerInfo, so any other INetServerInfo implementation throws
		// ClassCastException.
		Update( (NetServerInfo) cINewServerInfo );
	}

	public void Update( NetServerInfo cNewServerInfo )
	{
		super.Update( cNewServerInfo );

		m_nGameVersion = cNewServerInfo.m_nGameVersion;
		m_bDedicated = cNewServerInfo.m_bDedicated;
		m_nMaxPlayers = cNewServerInfo.m_nMaxPlayers;
		m_nPlayersCnt = cNewServerInfo.m_nPlayersCnt;
		m_bRunning = cNewServerInfo.m_bRunning;
		m_bLoopMap = cNewServerInfo.m_bLoopMap;
		m_sMapName = cNewServerInfo.m_sMapName;
		m_sGameType = cNewServerInfo.m_sGameType;

		m_nMapCRC = cNewServerInfo.m_nMapCRC;
		// The map name may have changed, so the cached local CRC is invalidated and recomputed on
		// the next GetLocalMapCRC call.
		ApplyMap();
	}

	public int ParseParams( ParseKeyword cKey, boolean bDataValid )
	{
		// Reads eight values after those of the base class, in the same order as
		// GetParseKeywordsString writes them; integer flags count as true when non-zero.
		int nKey = super.ParseParams( cKey, bDataValid );

		m_nGameVersion = cKey.GetIParam( nKey++ );

		m_sMapName = cKey.GetSParam( nKey++ );
		m_sGameType = cKey.GetSParam( nKey++ );
		m_nPlayersCnt = cKey.GetIParam( nKey++ );
		m_bRunning = cKey.GetIParam( nKey++ ) != 0;
		m_nMaxPlayers = cKey.GetIParam( nKey++ );

		m_nMapCRC = cKey.GetIParam( nKey++ );

		m_bDedicated = cKey.GetIParam( nKey++ ) != 0;

		// The server is marked available only when the parsed data is valid and the scanned list
		// still accepts its last refresh time.
		SetAvailable( bDataValid && CheckServerInfoValid() );

		// Returns the next unread index so a subclass can keep parsing from there.
		return nKey;
	}

	public String GetParseKeywordsString()
	{
		return super.GetParseKeywordsString() + "," + m_nGameVersion + ","
				+ "\"" + m_sMapName + "\"," + "\"" + m_sGameType + "\","
				+ m_nPlayersCnt + "," + ( m_bRunning ? 1 : 0 ) + ","
				+ m_nMaxPlayers + "," + m_nMapCRC + "," + ( m_bDedicated ? 1 : 0 );
	}

	public String GetParseKeywordsDefString()
	{
		// One type code per value appended in GetParseKeywordsString: i, s, s, then five ints for
		// players, running, max players, CRC and dedicated.
		return super.GetParseKeywordsDefString()
				+ ","
				+ "i,s,s,"
				+ "i,i,i,i,i";
	}

	/**
	 * The order here must match UnPackFreeMsg exactly; unlike the keyword string, max players is
	 * written before the running flag.
	 */
	public void PackFreeMsg( GameObject sMessager )
	{
		super.PackFreeMsg( sMessager );

		GameObject.FreeMessagePackInt( m_nGameVersion );
		GameObject.FreeMessagePackString( m_sMapName );
		GameObject.FreeMessagePackString( m_sGameType );
		GameObject.FreeMessagePackInt( m_nPlayersCnt );
		GameObject.FreeMessagePackInt( m_nMaxPlayers );
		GameObject.FreeMessagePackInt( m_nMapCRC );
		GameObject.FreeMessagePackBoolean( m_bDedicated );
		GameObject.FreeMessagePackBoolean( m_bRunning );
	}

	public void UnPackFreeMsg( GameObject sMessager )
	{
		super.UnPackFreeMsg( sMessager );

		m_nGameVersion = GameObject.FreeMessageUnPackInt();
		m_sMapName = GameObject.FreeMessageUnPackString();
		m_sGameType = GameObject.FreeMessageUnPackString();
		m_nPlayersCnt = GameObject.FreeMessageUnPackInt();
		m_nMaxPlayers = GameObject.FreeMessageUnPackInt();
		m_nMapCRC = GameObject.FreeMessageUnPackInt();
		m_bDedicated = GameObject.FreeMessageUnPackBoolean();
		m_bRunning = GameObject.FreeMessageUnPackBoolean();

		ApplyMap();
	}

	static final int _SORT_MODE_MAP_NAME = 10;

	static final int _SORT_MODE_PLAYERS_CNT = 11;

	public int compareTo( Object cObj )
	{
		// With sorting disabled, every pair compares equal, so a stable sort keeps the existing
		// order.
		if ( !sm_bSort )
			return 0;

		NetServerInfo cCompareObj = (NetServerInfo) cObj;

		switch ( sm_nSortMode )
		{
			case _SORT_MODE_MAP_NAME:
			{
				// Available servers come first: when only the other server is available, 1 is
				// returned and this one sorts after it.
				if ( m_bAvailable != cCompareObj.m_bAvailable )
					return ( cCompareObj.m_bAvailable ) ? 1 : -1;

				// Servers without a valid map name sort after those with one, whatever the
				// direction.
				if ( !NetTools.IsStringValid( m_sMapName )
						&& NetTools.IsStringValid( cCompareObj.m_sMapName ) )
					return 1;

				if ( NetTools.IsStringValid( m_sMapName )
						&& !NetTools.IsStringValid( cCompareObj.m_sMapName ) )
					return -1;

				if ( !NetTools.IsStringValid( m_sMapName )
						&& !NetTools.IsStringValid( cCompareObj.m_sMapName ) )
					return 0;

				if ( sm_bSortModeIncreasing )
				{
					return m_sMapName.compareToIgnoreCase( cCompareObj.m_sMapName );
				}
				else
				{
					return cCompareObj.m_sMapName
							.compareToIgnoreCase( m_sMapName );
				}
			}
			case _SORT_MODE_PLAYERS_CNT:
			{
				if ( m_bAvailable != cCompareObj.m_bAvailable )
					return ( cCompareObj.m_bAvailable ) ? 1 : -1;

				// A max player count of -1 marks an unavailable server; Integer.MAX_VALUE acts as
				// a flag that sends such servers to the end.
				int nMyPlayers = ( m_nMaxPlayers > -1 ) ? m_nPlayersCnt
						: Integer.MAX_VALUE;
				int nComparePlayers = ( cCompareObj.m_nMaxPlayers > -1 ) ? cCompareObj.m_nPlayersCnt
						: Integer.MAX_VALUE;

				if ( nMyPlayers == Integer.MAX_VALUE
						&& nComparePlayers != Integer.MAX_VALUE )
					return 1;

				if ( nMyPlayers != Integer.MAX_VALUE
						&& nComparePlayers == Integer.MAX_VALUE )
					return -1;

				if ( sm_bSortModeIncreasing )
				{
					// Increasing mode: with 3 players here and 5 on the other server, -1 is
					// returned, so this server comes first.
					return ( cCompareObj.m_nPlayersCnt < m_nPlayersCnt ) ? 1
							: ( ( cCompareObj.m_nPlayersCnt == m_nPlayersCnt ) ? 0
									: -1 );
				}
				else
				{
					return ( cCompareObj.m_nPlayersCnt > m_nPlayersCnt ) ? 1
							: ( ( cCompareObj.m_nPlayersCnt == m_nPlayersCnt ) ? 0
									: -1 );
				}
			}
			default:
				// Any other sort mode is handled by the base class.
				return super.compareTo( cObj );
		}
	}

	void OnSetUnavailable()
	{
		super.OnSetUnavailable();

		m_sMapName = "";
		m_sGameType = "";

		m_nPlayersCnt = 0;

		// The -1 here makes IsPlayersLimitOut true (0 >= -1) and moves the server to the end in
		// player-count sorting.
		m_nMaxPlayers = -1;

		m_nMapCRC = -1;
		m_nLocalMapCRC = -1;
	}

	public boolean IsAvailable()
	{
		return m_bAvailable;
	}

	public int GetLatency()
	{
		return m_nLatency;
	}

	public int GetPlayersCnt()
	{
		return m_nPlayersCnt;
	}

	boolean IsDedicated()
	{
		return m_bDedicated;
	}

	boolean DoesMapFileExist()
	{
		return GameObject.DoesFileExist( m_sMapName );
	}

	boolean DoesMapCRCEquals()
	{
		if ( m_nMapCRC == GetLocalMapCRC() )
			return true;

		return false;
	}

	boolean IsCorrectGameVersion()
	{
		return GameVersion.IsVersionCompatible( m_nGameVersion );
	}

	boolean IsPlayersLimitOut()
	{
		if ( m_nPlayersCnt >= m_nMaxPlayers )
			return true;

		return false;
	}

	private int m_nLocalMapCRC = 0;
	private boolean m_bLocalMapCRCValid = false;

	/**
	 * Computes the CRC32 of the local map file on first use and caches it until ApplyMap clears
	 * the valid flag.
	 */
	int GetLocalMapCRC()
	{
		if ( !m_bLocalMapCRCValid )
		{
			if ( m_sMapName == null || m_sMapName.equals( "" ) )
				ApplyMap();

			m_nLocalMapCRC = GameObject.FileCRC32( m_sMapName, 0, -1 );
			m_bLocalMapCRCValid = true;
		}

		return m_nLocalMapCRC;
	}

	void ApplyMap()
	{
		m_bLocalMapCRCValid = false;
	}

	void InitCRCOnServer()
	{
		// Used on the hosting side: the CRC is recomputed from the local file and published as the
		// server's own map CRC, which clients then compare with theirs.
		ApplyMap();
		m_nMapCRC = GetLocalMapCRC();
	}

	public INetServerInfo Clone()
	{
		NetServerInfo cClone = (NetServerInfo) super.Clone();

		// The clone gets a random host address, latency and player count, while the other fields
		// come from super.Clone().
		cClone.SetHostAddr( "203.0.113." + GameObject.RandomInt( 255 ) );
		cClone.SetLatency( -100 + GameObject.RandomInt( 400 ) );

		cClone.m_nPlayersCnt = 1 + GameObject.RandomInt( 6 );

		return cClone;
	}

	boolean CheckServerInfoValid()
	{
		boolean bValid = ScannedServerInfoList
				.CheckServersValid( GetLastRefreshTime() );
		return bValid;
	}

	public String toString()
	{
		// Produces the base text followed by "map [type] players/max".
		return super.toString()
				+ " "
				+ m_sMapName
				+ " ["
				+ m_sGameType
				+ "] "
				+ m_nPlayersCnt
				+ "/"
				+ m_nMaxPlayers;
	}
}
