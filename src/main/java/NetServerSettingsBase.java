/**
 * Holds a server's configuration (name, player cap, level looping, dedicated flag, password flag,
 * damage-message flag) and serializes it through the inherited m_cContainer. When a server is
 * being created, the module constructor seeds every field from ServerCreator's running info;
 * otherwise the field defaults apply. The player cap is clamped to the range 1 to _MAX_MAXPLAYERS
 * whenever it is set through a setter or checked by Verify.
 */
public class NetServerSettingsBase extends NetObjectContainer
{
	static int	_MAX_MAXPLAYERS		= 32;
	static int	_DEF_MAXPLAYERS		= 16;
	
	private String	m_sServerName	= "LawmanNet Server";
	void	SetServerName( String sName ) { m_sServerName = sName; }
	String	GetServerName() { return m_sServerName; }
	
	private int		m_nMaxPlayers	= _DEF_MAXPLAYERS;
	int		GetMaxPlayers() { return m_nMaxPlayers; }
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text, so nothing is stored in
	 * that case.
	 */
	void		SetMaxPlayers( String sMax ) { SetMaxPlayers( Integer.parseInt( sMax ) ); }
	/**
	 * Clamps right after storing and ignores the verify result: 40 becomes 32, while 0 or -3
	 * becomes 1.
	 */
	void		SetMaxPlayers( int nMax ) { m_nMaxPlayers = nMax; VerifyMaxPlayers(); }
	
	//m_bDedicated = false -> player on server
	// => max connections is one less
	int		GetMaxConnections() { return m_nMaxPlayers - (m_bDedicated ? 0 : 1); }		
	
	private boolean	m_bLoopLevels	= false;
	
	void SetLoopLevels( boolean bLoop ) { m_bLoopLevels = bLoop; }
	boolean GetLoopLevels() { return m_bLoopLevels; }
	
	
	private boolean	m_bDedicated	= false;
	
	void SetDedicated( boolean bDedicated ) { m_bDedicated = bDedicated; }
	boolean GetDedicated() { return m_bDedicated; }
	

	
	private boolean m_bPassword = false;
	
	void SetPassword( boolean bPassword )
		{ m_bPassword = bPassword; }
	boolean IsPassword()
		{ return m_bPassword; }

	private boolean m_bShowDamageMessages = true;	
	boolean GetShowDamageMessages() { return m_bShowDamageMessages; }
	void SetShowDamageMessages( boolean bShow ) { m_bShowDamageMessages = bShow; }

	
	NetServerSettingsBase()
	{
	}
	
	
	NetServerSettingsBase( Module cModule ) 
	{
		if ( ServerCreator.IsCreating() )
		{
			NetServerRunningInfo cServer = ServerCreator.sm_cServerInfo;
			m_sServerName	= cServer.m_sName;
			m_nMaxPlayers	= cServer.m_nMaxPlayers;
			m_bLoopLevels	= cServer.m_bLoopMap;
			m_bDedicated	= cServer.m_bDedicated;
			m_bPassword		= cServer.m_bPassword;
			m_bShowDamageMessages = cServer.GetShowDamageMessages();
		}
	}

	/**
	 * Pack order (one string, one int, then four booleans) must match CopyDataFromContainer
	 * exactly, since the values are read back by position.
	 */
	void CopyDataToContainer()
	{
		m_cContainer.PackString( m_sServerName );
		m_cContainer.PackInt( m_nMaxPlayers );
		m_cContainer.PackBoolean( m_bLoopLevels );
		m_cContainer.PackBoolean( m_bDedicated );
		m_cContainer.PackBoolean( m_bPassword );
		m_cContainer.PackBoolean( m_bShowDamageMessages );
		
		
	}
	void CopyDataFromContainer()
	{
		m_sServerName = m_cContainer.UnPackString();
		m_nMaxPlayers = m_cContainer.UnPackInt();
		m_bLoopLevels = m_cContainer.UnPackBoolean();
		m_bDedicated  = m_cContainer.UnPackBoolean();
		m_bPassword = m_cContainer.UnPackBoolean();
		m_bShowDamageMessages = m_cContainer.UnPackBoolean();
	}
	
	
	boolean Verify()
	{
		boolean bOk = true;
		if ( !VerifyMaxPlayers() ) bOk = false;
		return bOk;
	}
	/**
	 * Corrects an out-of-range value in place and returns false when it did, so a false from
	 * Verify means the cap was adjusted, not that it is still invalid.
	 */
	private boolean VerifyMaxPlayers()
	{
		boolean bOk = true;
		
		if ( m_nMaxPlayers <= 0 )
		{
			m_nMaxPlayers = 1;
			bOk = false;
		}
		else if ( m_nMaxPlayers > _MAX_MAXPLAYERS )
		{
			m_nMaxPlayers = _MAX_MAXPLAYERS;
			bOk = false;
		}
		
		return bOk;
	}
}
