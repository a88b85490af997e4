/**
 * Static coordinator for joining a game server: it keeps one network client, marked by sm_nClient
 * being 1 once created, and the server being joined in sm_cServerInfo. Join builds that info from
 * join data, creating the client on first use, and shows the join-loading menu; JoinServer then
 * creates a connector and hands it the stored host, port, map, password and query fields;
 * JoinApproved starts the map from the same info. IsJoining is true from Init until Zero clears
 * the info. Rejoin destroys the running game module, recreates the client and auto-joins the
 * stored server again with sm_bRejoin set.
 */
public class ServerJoiner 
{
	static NetServerJoinInfo sm_cServerInfo = null;
	static int				 sm_nClient = 0;

	// ---------------------------------------------------------------

	static boolean IsJoining()
	{
		if (sm_cServerInfo != null) return true;
		return false;
	}

	static boolean sm_bRejoin = false;
	static boolean IsRejoining()
	{
		return sm_bRejoin;
	}
	
	static void AutoJoinGame(String sServerAddressWithPort, String sPassword)
	{
		if (sServerAddressWithPort != null)
		{
	    	String sHostAddr = NetTools.GetHostAddrFromAddress(sServerAddressWithPort);
	    	int nPort = NetTools.GetPortFromAddress(sServerAddressWithPort);
	    	// A parsed port of 0 or less is replaced by the default game port.
	    	if (nPort <= 0) nPort = NetServerInfo._DEFAULT_GAME_PORT;
	    	
	    	NetServerInfo cServerToJoin = new NetServerInfo();
	    	cServerToJoin.m_sHostAddr = sHostAddr;
	    	cServerToJoin.m_nPort = nPort;
	    	cServerToJoin.SetInternet(NetTools.IsInternetAddress(sHostAddr));
	    	
	    	// Clearing the flag marks this as a fresh join; Rejoin sets it instead.
	    	sm_bRejoin = false;
			MenuNetJoinGame.AutoJoinGame(cServerToJoin, sPassword);
		}
	}

	static void Rejoin()
	{
    	LawmanGame.DestroyActiveGameModule();
    	ReinitClient();

    	sm_bRejoin = true;
		// Reuses the stored join info, so an earlier Join must have set sm_cServerInfo and Zero
		// must not have cleared it since.
		MenuNetJoinGame.AutoJoinGame(sm_cServerInfo, sm_cServerInfo.m_sPassword);
	}

	static void Join(NetServerJoinData cServerJoinData)
	{
		if (sm_nClient == 0)
			InitClient();
	
		Init(cServerJoinData);

		MainMenuModule cMenuModule = LawmanGame.sm_cMenuModule;
		if (cMenuModule != null)
			// net join game UI
			cMenuModule.ShowUI(MainMenuModule._UI_NET_JOIN_LOADING);
		else
			GameObject.CrashLogError("MenuModule not found, cant join.\n");
	}
	
	static void Init(NetServerJoinData cServerJoinData)
	{
		sm_cServerInfo = new NetServerJoinInfo(cServerJoinData);
	}

	//
	// we have only one client now
	//
	public static void InitClient()
	{
		GameObject.CrashLogInfo("[ServerJoiner.InitClient]");
		// A second create first deletes the existing client, so at most one exists.
		if (sm_nClient == 1)
		{
			GameObject.CrashLogError("[ServerJoiner.InitClient] Client already created!");
			DeleteClient();
		}
		
		sm_nClient = GameObject.CreateClient(NetServerInfo._DEFAULT_GAME_PORT);
		// CreateClient's result becomes the client flag; only a return of 1 counts as success, and
		// DeleteClient acts only on that value.
		GameObject.CrashLogInfo(sm_nClient == 1 ? "Success\n" : "Failed\n");
	}
	
	static void DeleteClient()
	{
		if (sm_nClient == 1)
		{
			GameObject.DeleteClient();
			sm_nClient = 0;
		}
	}

	static void ReinitClient()
	{
		DeleteClient();
		InitClient();
	}

	static void Zero()
	{
		sm_cServerInfo = null;
	}

	static INetConnector m_cConnector = null;

	static void JoinServer(GameObject cObj)
	{
		m_cConnector = (INetConnector) cObj.CreateObject("ServerConnector");
		
		try
		{
			// The calling object must also implement INetConnectorCallback; if it does not, the
			// cast fails after the connector was created and only a stack trace is printed.
			INetConnectorCallback cCallback = (INetConnectorCallback) cObj;
			m_cConnector.JoinServer(
					sm_cServerInfo.m_sHostAddr,
					sm_cServerInfo.m_nPort, 
					sm_cServerInfo.m_sMapName,
					sm_cServerInfo.m_sPassword,
					sm_cServerInfo.m_nQueryId,
					sm_cServerInfo.m_nQueryResult,
					cCallback);
		}
		catch (ClassCastException e)
		{
			Thread.dumpStack();
		}
	}

	static void JoinCanceled()
	{
		if (m_cConnector != null)
			m_cConnector.CancelJoin();
	}

	static void JoinApproved()
	{
		// The stored join info serves as the NetServerInfo both for building the game init info
		// and for ExecuteMap.
		NetServerInfo  cServerInfo   = sm_cServerInfo;
		NetGameInitInfo cGameInitInfo = new NetGameInitInfo(cServerInfo);

		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo, cServerInfo);
}
}
