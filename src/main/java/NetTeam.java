/**
 * Replicated team object that registers itself with the module's team game mode on creation,
 * retrying until that mode exists. The authority assigns the team id and sends the name to clients
 * in an _MSG_INIT message, which OnMessage routes to MsgRecvClientTeamInfoInit. A localized team
 * name is derived from the id. Player queries scan Session.sm_Players for matching team ids.
 */
public class NetTeam extends NetCompetitor implements INetTeam
{
	static String			NetTeamInfo			= "f:REPLICATE;";
	public LawmanModule		m_Module			= null;
	public static final int	_MSG_INIT			= 1;
	
	public void OnCreate()
	{
		bSG = false;
		
		super.OnCreate();
		
		m_Module = (LawmanModule)GetModule();
		RegisterInGameMode();
	}
	
	public void Init( int nTeam )
	{
		// only the authority sets up the team
		if ( GetRole() == 4 )
		{
			SetTeamId( nTeam );
			
			MsgSendClientTeamInfoInit();
		}
	}
	
	public void	SetTeamId( int nTeam )
	{
		m_nTeamId = nTeam;
		SetupTeamName();
	}
	
	boolean	IsRed()
	{
		if ( m_nTeamId == EnumTeam._RED ) return true;
		return false;
	}
	
	boolean	IsBlue()
	{
		if ( m_nTeamId == EnumTeam._BLUE ) return true;
		return false;
	}
	
	public void RegisterInGameMode()
	{
		// While the game mode is missing, the method re-runs every 0.1; a mode of the wrong type
		// is logged and not retried.
		if ( m_Module.m_GameMode != null )
		{
			if ( m_Module.m_GameMode instanceof GameModeTeam )
			{
				((GameModeTeam)m_Module.m_GameMode).AddTeam( this );
				
				DisableCallMethod( "RegisterInGameMode" );
			} 
			else
			{ 
				CrashLogError( "NetTeam.RegisterInGameMode GameMode should have been inherited from GameModeTeam\n" );
			}
		}
		else
		{
			CallMethodIn( "RegisterInGameMode", 0.1f );
		}
	}
	
	
	public void MsgSendClientTeamInfoInit()
	{
		MessageNew( _MSG_INIT );
		
		// The receiver unpacks exactly one string, so anything added here must be unpacked in the
		// same order in MsgRecvClientTeamInfoInit.
		MessagePackString( GetName() );
		
		MessageSend();
	}
	
	public void MsgRecvClientTeamInfoInit()
	{
		SetName( MessageUnPackString() );
		MessageEnd();
	}
	
	public void OnMessage()
	{
		switch ( MessageGetId() )
		{
		case _MSG_INIT:
			MsgRecvClientTeamInfoInit();
			break;
		}
	}
	
	public void OnODEUpdate( float fTime, float fStep )
	{
	}
	
	/**
	 * Only blue and red ids set a name; any other id leaves m_bIsNameValid false, so GetTeamName
	 * returns an empty string and toString falls back to the superclass.
	 */
	void SetupTeamName()
	{
		if ( m_nTeamId == EnumTeam._BLUE ) SetTeamName( Text.Get( "&NetMsg_TeamBlue&" ) );
		if ( m_nTeamId == EnumTeam._RED ) SetTeamName( Text.Get( "&NetMsg_TeamRed&" ) );
	}
	
	String m_sTeamName = "";
	boolean m_bIsNameValid = false;
	
	void SetTeamName( String sName )
	{
		m_sTeamName = sName;
		m_bIsNameValid = true;
	}
	
	public String toString()
	{
		return m_bIsNameValid ? GetTeamName() : super.toString();
	}
	
	public String GetTeamName()
	{
		if ( m_bIsNameValid ) return m_sTeamName;
		
		return "";
	}
	
	public boolean IsNameValid()
	{
		return m_bIsNameValid;
	}
	
	int m_nPrevTeamId = EnumTeam._NONE;
	/**
	 * Rebuilds the localized name only when the team id has changed since the last replication
	 * pass.
	 */
	public void OnReplicateResolve()
	{
		if ( m_nPrevTeamId != m_nTeamId )
		{
			SetupTeamName();
			m_nPrevTeamId = m_nTeamId;
		} 
	}
	
	public int GetPlayersCnt()
	{
		int nCnt = 0;
		// Every entry of Session.sm_Players is cast to NetPlayer, so the list must hold only
		// NetPlayer objects.
		for( int i = 0; i < Session.sm_Players.size(); i++ )
			if ( ( (NetPlayer)Session.sm_Players.get( i ) ).m_nTeamId == m_nTeamId )
				nCnt++;
		return nCnt;
	}
	
	public int GetPlayersCntSpawnedInRound()
	{
		int nCnt = 0;
		for( int i = 0; i < Session.sm_Players.size(); i++ )
		{
			NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );
			if ( cPlayer.m_nTeamId == m_nTeamId && cPlayer.IsSpawnedInRound()  ) nCnt++;
		}
		return nCnt;
	}
	
	java.util.Vector GetPlayers()
	{
		java.util.Vector vPlayers = new java.util.Vector();
		
		for( int i = 0; i < Session.sm_Players.size(); i++ )
			if ( ( (NetPlayer)Session.sm_Players.get( i ) ).m_nTeamId == m_nTeamId )
				vPlayers.add( Session.sm_Players.get( i ) );
		
		return vPlayers;
	}
}
