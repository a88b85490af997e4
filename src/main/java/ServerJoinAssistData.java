/**
 * Holds per-server state while a client prepares to join: the server info, an optional password,
 * the join data and a numeric step running from 0 (waiting for server params) to 5 (ready to
 * join). SetNextState advances one step, while SetStateFinished moves to the step after the one
 * given, so finishing step 2 sets state 3 whatever the current value is. IsPassword is true only
 * when a non-null password was stored. GetJoinData copies the current password and server info
 * into the stored join data before returning it, so SetJoinData must be called first. Host and
 * port fall back to "" and 0, and both AddressEquals overloads to false, when no server info is
 * set.
 */
class ServerJoinAssistData
{
	static final int _STATE_WAIT_FOR_SERVER_PARAMS	= 0;
	static final int _STATE_WAIT_FOR_AUTHORIZATION	= 1;
	static final int _STATE_WAIT_FOR_PASSWORD		= 2;
	static final int _STATE_WAIT_FOR_VERIFICATION	= 3;
	static final int _STATE_WAIT_FOR_JOIN_DATA		= 4;

	static final int _STATE_READY_TO_JOIN			= 5;

	int m_nState = _STATE_WAIT_FOR_SERVER_PARAMS;

	private INetServerInfo m_cServerInfo = null;
	
	INetServerInfo GetServerInfo()
	{
		return m_cServerInfo;
	}
	
	void SetServerInfo(INetServerInfo cServerInfo)
	{
		m_cServerInfo = cServerInfo;
	}
	
	// if its null then server dont require authorization
    private String m_sPassword = null;
    INetServerJoinData m_cServerJoinData;

    boolean IsPassword()
	{
    	if (m_sPassword != null)
    		return true;
    	return false;
	}
    
    String GetPassword()
    { 
    	return m_sPassword;
    }

    void SetPassword(String sPassword)
    {
    	m_sPassword = sPassword;
    }
    
    void SetJoinData(INetServerJoinData cJoinData)
    {
    	m_cServerJoinData = cJoinData;
    }

    INetServerJoinData GetJoinData()
    {
    	m_cServerJoinData.SetPassword(m_sPassword);
    	m_cServerJoinData.SetServerInfo(m_cServerInfo);
    	
    	return m_cServerJoinData;
    }

    ServerJoinAssistData(INetServerInfo cServerInfo, String sPassword)
    {
    	SetServerInfo(cServerInfo);
    	SetPassword(sPassword);
  }
    
    void SetState(int nState)
    {
    	m_nState = nState;
    }
    
    void SetNextState()
    {
    	SetState(m_nState + 1);
    }

    void SetStateFinished(int nState)
    {
    	SetState(nState + 1);
    }

    int GetState()
    {
    	return m_nState;
    }
    
	NetAddress GetServerAddress()
	{
		return m_cServerInfo.GetAddress();
	}

	// info
	String GetServerHostAddr()
	{
		return m_cServerInfo != null ? m_cServerInfo.GetHostAddr() : "";
	}
	
	int GetServerPort()
	{
		return m_cServerInfo != null ? m_cServerInfo.GetPort() : 0;
	}

	// info
	boolean AddressEquals(INetServerInfo cServerInfo)
	{
		return m_cServerInfo != null ? m_cServerInfo.AddressEquals(cServerInfo) : false;
	}

	boolean AddressEquals(NetAddress cAddress)
	{
		return m_cServerInfo != null ? m_cServerInfo.AddressEquals(cAddress) : false;
	}
}
