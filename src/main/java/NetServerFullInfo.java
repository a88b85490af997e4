/*
 * Builds and transfers a full snapshot of a game server: game version, address with port, player
 * nicks, map names, the current map index and the current game-mode settings. The Module
 * constructor fills the snapshot from the running session, the level manager and the game mode.
 * The container constructor and UnPackFreeMsg restore it from serialized data. CopyDataToContainer
 * and CopyDataFromContainer write and read the fields through the inherited m_cContainer, wrapping
 * the base class's server settings between the address and the player list.
 */
import java.util.ArrayList;

public class NetServerFullInfo extends NetServerSettingsBase implements
		INetServerFullInfo
{

	private int m_nGameVersion = 0;

	int GetGameVersion()
	{
		return m_nGameVersion;
	}

	String GetGameVersionName()
	{
		return GameVersion.GetName( m_nGameVersion );
	}

	/**
	 * Holds a single space until the Module constructor or SetAddress replaces it.
	 */
	private String m_sAddress = " ";

	String GetAddress()
	{
		return m_sAddress;
	}

	void SetAddress( String sAddress )
	{
		m_sAddress = sAddress;
	}

	private ArrayList m_aPlayers = new ArrayList();

	int GetPlayersCnt()
	{
		return m_aPlayers.size();
	}

	/**
	 * Entries that are not Strings read as null; an index outside 0..GetPlayersCnt()-1 throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	String GetPlayer( int i )
	{
		return ( m_aPlayers.get( i ) instanceof String ) ? (String) m_aPlayers
				.get( i ) : null;
	}

	private ArrayList m_aMaps = new ArrayList();

	int GetMapsCnt()
	{
		return m_aMaps.size();
	}

	String GetMap( int i )
	{
		return ( m_aMaps.get( i ) instanceof String ) ? (String) m_aMaps
				.get( i ) : null;
	}

	private int m_nCurrentGame = 0;

	int GetCurrentGame()
	{
		return m_nCurrentGame;
	}

	/**
	 * Stays null after the no-argument constructor, so CopyDataToContainer cannot run until it is
	 * set by the Module constructor or by unpacking.
	 */
	private GameModeSettingsValueInfo m_cCurrentGameSettings = null;

	GameModeSettingsValueInfo GetCurrentGameSettings()
	{
		return m_cCurrentGameSettings;
	}

	NetServerFullInfo()
	{
	}

	NetServerFullInfo( NetDataContainer cContainer )
	{
		FromDataContainer( cContainer );
	}

	NetServerFullInfo( Module cModule )
	{
		super( cModule );

		m_nGameVersion = GameVersion.GetCurrent();
		m_sAddress = Module.GetLocalHostIP();

		// add current server's port
		NetServerInfo cServerInfo = LawmanModuleNet.GetServerInfo();
		// Without a running server the address is the bare host IP; with one it becomes "IP:port",
		// for example a suffix of ":26100" for the default port.
		if ( cServerInfo != null )
			m_sAddress += ":" + cServerInfo.m_nPort;

		m_aPlayers.clear();

		for ( int i = 0; i < Session.GetPlayersCnt(); i++ )
		{
			NetPlayer cPlayer = Session.GetPlayer( i );
			// Players without a valid nick are left out, so the list can be shorter than
			// Session.GetPlayersCnt().
			if ( cPlayer != null && cPlayer.IsNickValid() )
				m_aPlayers.add( cPlayer.GetNick() );
		}

		m_aMaps.clear();

		LevelsManager cLevelsMan = LawmanGame.ms_cCurGameInitInfo.cLevels;

		for ( int i = 0; i < cLevelsMan.GetLevelsCnt(); i++ )
		{
			LevelContent cLevel = cLevelsMan.GetLevel( i );
			if ( cLevel != null )
				m_aMaps.add( cLevel.toString() );
		}

		// Index into the map list built above, taken from the level manager.
		m_nCurrentGame = cLevelsMan.GetCurrentIndex();

		m_cCurrentGameSettings = new GameModeSettingsValueInfo(
				GameMode.cSingleton.GetSettingsMngr().GetSettings() );
	}

	void CopyDataToContainer()
	{
		m_cContainer.PackInt( m_nGameVersion );
		m_cContainer.PackString( m_sAddress );
		super.CopyDataToContainer(); // servers settings

		int nPlayersCnt = 0;
		// Only String entries are written, and the count packed is the number actually written
		// rather than the list size.
		for ( int i = 0; i < m_aPlayers.size(); i++ )
		{
			if ( m_aPlayers.get( i ) instanceof String )
			{
				m_cContainer.PackString( (String) m_aPlayers.get( i ) );
				nPlayersCnt++;
			}
		}
		m_cContainer.PackInt( nPlayersCnt );

		int nMapsCnt = 0;
		for ( int i = 0; i < m_aMaps.size(); i++ )
		{
			if ( m_aMaps.get( i ) instanceof String )
			{
				m_cContainer.PackString( (String) m_aMaps.get( i ) );
				nMapsCnt++;
			}
		}
		m_cContainer.PackInt( nMapsCnt );

		m_cContainer.PackInt( m_nCurrentGame );
		m_cCurrentGameSettings.ToDataContainer( m_cContainer );
	}

	void CopyDataFromContainer()
	{
		m_nGameVersion = m_cContainer.UnPackInt();
		m_sAddress = m_cContainer.UnPackString();
		super.CopyDataFromContainer(); // servers settings

		int nPlayersCnt = m_cContainer.UnPackInt();
		m_aPlayers.clear();
		for ( int i = 0; i < nPlayersCnt; i++ )
			m_aPlayers.add( m_cContainer.UnPackString() );

		int nMapsCnt = m_cContainer.UnPackInt();
		m_aMaps.clear();
		for ( int i = 0; i < nMapsCnt; i++ )
			m_aMaps.add( m_cContainer.UnPackString() );

		m_nCurrentGame = m_cContainer.UnPackInt();
		// A fresh settings object is created so unpacking never writes into settings shared with
		// another snapshot.
		m_cCurrentGameSettings = new GameModeSettingsValueInfo();
		m_cCurrentGameSettings.FromDataContainer( m_cContainer );
	}

	public void PackFreeMsg( GameObject cMessager )
	{
		NetDataContainer cContainer = ToDataContainer();
		// The container produced by ToDataContainer is kept in m_cContainer before it is turned
		// into a free message.
		m_cContainer = cContainer;
		m_cContainer.ToFreeMessage( cMessager );
	}

	public void UnPackFreeMsg( GameObject cMessager )
	{
		NetDataContainer cContainer = new NetDataContainer();
		cContainer.FromFreeMessage( cMessager );
		FromDataContainer( cContainer );
	}

}
