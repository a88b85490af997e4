//-----------------------------------------------------------------------------------------
public class ServersScannerInternet extends ServersScanner
{
	/**
	 * Each list is bound to its own .scr file, which its Load and Save read and write; SwitchMode
	 * makes one of the two the current list.
	 */
	ScannedServerInfoList	m_cInternetServers = null;
	ScannedServerInfoList	m_cFavoriteServers = null;

	/**
	 * Either m_cInternetServers or m_cFavoriteServers, or null until SwitchMode runs after Enable.
	 * Save, Load, UpdateServer and the selection calls all go through it.
	 */
	ScannedServerInfoList	m_cCurrentServerList = null;

	/**
	 * The queue that PingServer takes one entry from on each 0.2-second tick. It is cleared and
	 * refilled whenever the displayed list is rebuilt, so the pings match the rows shown.
	 */
	PingingServerInfoList	m_cPingingServerInfoList = new PingingServerInfoList();

	/**
	 * Created in OnCreate. It moves through none, requesting, receiving data and complete as
	 * SwitchMode, UpdateServers and CheckMasterClientServers run.
	 */
	MSCommunicationState	m_cMSCommState = null;

	//-------------------------------------------------------------------------------------
	ServersScannerInternet()
	{
		// SwitchMode maps mode 2 to the internet list, and Enable replays this value.
		m_iCurrServersType = 2;
	}
	//-------------------------------------------------------------------------------------
	int		METHOD_PingServer = 0;
	/**
	 * These ids come from RegisterCallMethod in OnCreate. CallMethodEvery and DisableCallMethod
	 * take them to start and stop the periodic calls.
	 */
	int		METHOD_CheckMasterClientServers = 0;
	//-------------------------------------------------------------------------------------
	void OnCreate()
	{
		METHOD_PingServer = RegisterCallMethod("PingServer");
		METHOD_CheckMasterClientServers = RegisterCallMethod("CheckMasterClientServers");

		super.OnCreate();

		// The lists and this state object exist only after OnCreate, so Acquire, Enable and
		// SwitchMode must be called after it.
		m_cMSCommState = (MSCommunicationState)CreateObject("MSCommunicationState");

		m_cInternetServers = new ScannedServerInfoList("InternetServers.scr");
		m_cFavoriteServers = new ScannedServerInfoList("FavoriteServers.scr");
	}
	//-------------------------------------------------------------------------------------
	void OnDestroy()
	{
		super.OnDestroy();

		// The null check and the reset let OnDestroy run more than once without calling delete
		// twice.
		if (m_cMSCommState != null)
		{
			m_cMSCommState.delete();
			m_cMSCommState = null;
		}
	}
	//-------------------------------------------------------------------------------------
	void DisableAllWaitingMethods()
	{
		super.DisableAllWaitingMethods();

		// Besides the base class's waiting methods, both periodic timers of this class are
		// stopped.
		DisableCallMethod(METHOD_PingServer);
		DisableCallMethod(METHOD_CheckMasterClientServers);
	}
	//-------------------------------------------------------------------------------------
	public void Acquire(IServersScannerCallback cScannerCallback, IMasterClient cMasterClient)
	{
		super.Acquire(cScannerCallback, cMasterClient);
		m_cMSCommState.Acquire(cScannerCallback);
		m_cInternetServers.Acquire(cScannerCallback);
		m_cFavoriteServers.Acquire(cScannerCallback);
	}
	//-------------------------------------------------------------------------------------
	public void Enable()
	{
		super.Enable();

		// Disable has already saved the list. Nulling it here turns the save step in SwitchMode
		// into a no-op, so reloading starts from the file.
		m_cCurrentServerList = null;

		SwitchMode(m_iCurrServersType);
	}
	//-------------------------------------------------------------------------------------
	public void Disable()
	{
		super.Disable();

		if (m_cCurrentServerList != null)
		{
			// The UI's selected server and first visible row are stored before saving, so that
			// LoadCurrentServerList can restore them later.
			m_cCurrentServerList.SetSelectedServer(GetSelectedServer(), GetFirstVisibleFromList());
			m_cCurrentServerList.Save();
		}
	}
	//-------------------------------------------------------------------------------------
	public void SwitchMode(int nMode) 
	{
		super.SwitchMode(nMode);

		// The master-server status is reset on every switch, even a switch to the same mode.
		m_cMSCommState.SetStateNone();

		// The order matters here. The outgoing list is saved with the current selection before
		// m_cCurrentServerList is replaced, and only then is the new list loaded.
		SaveCurrentServerList();
		m_iCurrServersType = nMode;
		// Mode 2 picks the internet list; any other value picks favorites.
		m_cCurrentServerList = ((m_iCurrServersType == 2) ? m_cInternetServers : m_cFavoriteServers);
		LoadCurrentServerList();
	}
	//-------------------------------------------------------------------------------------
	void SaveCurrentServerList()
	{
		LogFreeMessager(new StringBuffer("SaveCurrentServerList() ").append(m_cCurrentServerList).append("\n").toString());
		if (m_cCurrentServerList != null)
		{
			m_cCurrentServerList.SetSelectedServer(GetSelectedServer(), GetFirstVisibleFromList());
			m_cCurrentServerList.Save();
		}
	}
	//-------------------------------------------------------------------------------------
	void LoadCurrentServerList()
	{
		LogFreeMessager(new StringBuffer("LoadCurrentServerList() ").append(m_cCurrentServerList).append("\n").toString());
        if (m_cCurrentServerList != null)
		{
			// After loading, the UI rows, m_aServersList and the ping queue are cleared. They are
			// then rebuilt from the loaded entries, with one PingingServerInfo added per server.
			m_cCurrentServerList.Load();
			
			m_cScannerCallback.SrvScnCallback_ClearServerList();

			m_aServersList.clear();
			m_cPingingServerInfoList.Clear();

			if (m_cCurrentServerList.GetSize() > 0)
			{
				LogFreeMessager("Copying loaded servers to list...\n");
				for (int i = 0; i < m_cCurrentServerList.GetSize(); i++)
				{
					INetServerInfo cServer = m_cCurrentServerList.GetServerInfoAt(i);
					m_cPingingServerInfoList.Add(new PingingServerInfo(cServer));
					RefreshServerOnList(cServer);
				}

				// The selection can only be restored after the rows exist.
				RestoreSelectionAndFirstVisible();

				// A list that fails IsValid is pinged again through RefreshServers. A valid list
				// keeps its cached data, and the queue is stopped instead.
				if (!m_cCurrentServerList.IsValid()) 
				{
					RefreshServers();
				} 
				else 
				{
					m_cPingingServerInfoList.Stop();
				}
			} 
			else if (m_iCurrServersType == 2)
			{
				// An empty internet list starts a fresh master-server query. An empty favorites
				// list simply stays empty.
				UpdateServers();
			}
		}

		// This runs even when no current list is set.
		m_cScannerCallback.SrvScnCallback_SetServersSort(true);
	}
	//-------------------------------------------------------------------------------------
	public void UpdateServers()
	{
		LogFreeMessager("UpdateServers()\n");
		super.UpdateServers();

		MasterClient.GetMasterClient();
		// The request is for the game that the messenger callback reports.
		MasterClient.GetMasterClient().RefreshServersList(m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameForMS());

		// Both timers are stopped so that pings of old entries halt and the check timer is not
		// scheduled twice. CheckMasterClientServers then polls every 0.1 seconds.
		DisableCallMethod(METHOD_PingServer);
		DisableCallMethod(METHOD_CheckMasterClientServers);
		CallMethodEvery(METHOD_CheckMasterClientServers, 0.1f);

		// Resetting the count makes the next poll treat its first batch as fresh and clear the old
		// list.
		m_nReceivedMasterClientServersCnt = 0;

		m_cMSCommState.SetStateRequesting();
	}
	//-------------------------------------------------------------------------------------
	int		m_nReceivedMasterClientServersCnt = 0;
	//-------------------------------------------------------------------------------------
	public void CheckMasterClientServers()
	{
		LogFreeMessager("CheckMasterServerList()\n");
		// Only growth of the master client's count is handled, and entries from the received count
		// up to the new count are new. For example, with 0 received and a count of 5, the poll
		// clears the list, adds indices 0–4 and stores 5. A later count of 8 adds 5–7.
		int nMasterClientServersCnt = m_cMasterClient.GetServersCnt();
		if (nMasterClientServersCnt > m_nReceivedMasterClientServersCnt)
		{
			// The old list stays until the first data arrives, so a master server that never
			// answers leaves the display unchanged.
			if (m_nReceivedMasterClientServersCnt == 0)
			{
				LogFreeMessager("Received first data from MS\n");
				m_cInternetServers.Clear();
				m_cPingingServerInfoList.Clear();
				m_aServersList.clear();
				m_cScannerCallback.SrvScnCallback_ClearServerList();
			}
			LogFreeMessager(new StringBuffer("Received ").append(nMasterClientServersCnt - m_nReceivedMasterClientServersCnt).append(" servers from MS\n").toString());
			for (int i = m_nReceivedMasterClientServersCnt; i < nMasterClientServersCnt; i++)
			{
				PingingServerInfo cPingingServer = new PingingServerInfo(m_cMasterClient.GetServerHostAddr(i), m_cMasterClient.GetServerPortGame(i));
				// Unverified entries are skipped. The counter still moves past them at the end, so
				// they are never retried.
				if (!cPingingServer.Verify())
				{
					LogFreeMessager(new StringBuffer("Received server ").append(cPingingServer).append(" not verified\n").toString());
					continue;
				}

				m_cPingingServerInfoList.Add(cPingingServer);

				String sHostAddr = NetTools.IP2String(m_cMasterClient.GetServerHostAddr(i));
				int nPort = m_cMasterClient.GetServerPortGame(i);
				INetServerInfo cServerInfo = m_cFreeMessagerClientCallback.FreeMsgrClientCallback_CreateNewServerInfo();
				// New entries start unavailable, with only an address and a port.
				// OnReceivedServerParams fills in the details once a ping is answered.
				cServerInfo.SetAvailable(false);
				cServerInfo.SetHostAddr(sHostAddr);
				cServerInfo.SetPort(nPort);
				LogFreeMessager(new StringBuffer("Received server ").append(cServerInfo).append("\n").toString());
				m_cInternetServers.Add(cServerInfo);

				RefreshServerOnList(cServerInfo);
			}

			// The list is saved after each batch, so servers already received persist.
			m_cInternetServers.SetSelectedServer(GetSelectedServer(), GetFirstVisibleFromList());
			m_cInternetServers.Save();

			// After the first batch, pinging starts from a reset queue. After later batches, the
			// ping timer is restarted only when the queue holds no servers to ping, since
			// PingServer stops its own timer at that point.
			if (m_nReceivedMasterClientServersCnt == 0)
			{
				m_cMSCommState.SetStateReceivingData();
				StartPingingServers();
			}
			else if (!m_cPingingServerInfoList.AreServersToPing())
			{
				SchedulePingingServers();
			}
			m_nReceivedMasterClientServersCnt = nMasterClientServersCnt;
		}

		if (m_cMasterClient.GLServerAnswered())
		{
			// If the server answers without sending any server, polling ends. Otherwise polling
			// continues until the end of the list.
			if (m_nReceivedMasterClientServersCnt == 0)
			{
				LogFreeMessager("MasterServer responded, list empty\n");
				DisableCallMethod(METHOD_CheckMasterClientServers);
				m_cMSCommState.SetStateComplete();
			}
		}

		// The end of the list stops polling whatever the count is.
		if (m_cMasterClient.GetServerEndOfList())
		{
			LogFreeMessager("MasterServer end of list\n");
			DisableCallMethod(METHOD_CheckMasterClientServers);
			m_cMSCommState.SetStateComplete();
		}
	}
	//-------------------------------------------------------------------------------------
	public void	RefreshServers()
	{
		super.RefreshServers();

		// The refresh time is stored and saved before pinging starts.
		m_cCurrentServerList.UpdateLastRefreshTime();
		m_cCurrentServerList.Save();		

		StartPingingServers();
	}
	//-------------------------------------------------------------------------------------
	public void	RefreshServer(INetServerInfo cServer)
	{
		super.RefreshServer(cServer);

		// The single server is added to the queue and the timer is rescheduled, which also
		// restarts any pinging already in progress.
		PingingServerInfo cPingingServer = new PingingServerInfo(cServer);
		m_cPingingServerInfoList.Add(cPingingServer);
		SchedulePingingServers();
	}
	//-------------------------------------------------------------------------------------
	private void StartPingingServers()
	{
		LogFreeMessager("StartPingingServers()\n");
		// Reset rewinds the queue so that its entries are handed out again by GetNextServer.
		m_cPingingServerInfoList.Reset();
		SchedulePingingServers();
	}
	//-------------------------------------------------------------------------------------
	private void SchedulePingingServers()
	{
		LogFreeMessager("SchedulePingingServers()\n");
		// The timer is disabled before CallMethodEvery so that only one 0.2-second timer is
		// active.
		DisableCallMethod(METHOD_PingServer);
		CallMethodEvery(METHOD_PingServer, 0.2f);
	}
	//-------------------------------------------------------------------------------------
	void PingServer()
	{
		// One server is handled per tick. The parameter request is always sent, and an entry that
		// has gone long without answering is also written to the list and the display as
		// unavailable.
		PingingServerInfo cServer = m_cPingingServerInfoList.GetNextServer();
		if (cServer != null)
		{
			LogFreeMessager(new StringBuffer("PingServer ").append(cServer).append("\n").toString());
			FreeMsgSendRequestServerParams(cServer, m_iCurrServersType);
			
			if (cServer.IsNotRespondingLongTime())
			{
				INetServerInfo cServerInfo = m_cFreeMessagerClientCallback.FreeMsgrClientCallback_CreateNewServerInfo();
				cServerInfo.SetAvailable(false);
				cServerInfo.SetAddress(cServer);
				m_cCurrentServerList.UpdateServer(cServerInfo);
				RefreshServerOnList(cServerInfo);
			}
		}
		else if (!m_cPingingServerInfoList.AreServersToPing())
		{
			// A null entry with nothing left to ping ends the timer. While AreServersToPing is
			// true, the timer keeps ticking.
			LogFreeMessager("PingServer finished\n");
			DisableCallMethod(METHOD_PingServer);
		}
	}
	//-------------------------------------------------------------------------------------
	public void AddRemoveFavorites(INetServerInfo cServerInfo)
	{
		// In mode 2 this call adds the server to favorites. In any other mode it removes the
		// server from the favorites file, the ping queue and the displayed list.
		if (m_iCurrServersType == 2)
		{
			LogFreeMessager(new StringBuffer("AddToFavorites ").append(cServerInfo).append("\n").toString());

			// Loading first makes the file's current contents the base for the add and the save.
			m_cFavoriteServers.Load();
			m_cFavoriteServers.Add(cServerInfo);
			m_cFavoriteServers.Save();
		}
		else
		{
			LogFreeMessager(new StringBuffer("RemoveFromFavorites ").append(cServerInfo).append("\n").toString());

			// No Load is needed here, because favorites is the current list in this branch and
			// SwitchMode has already loaded it.
			m_cFavoriteServers.RemoveServer(cServerInfo);
			m_cFavoriteServers.Save();

			m_cPingingServerInfoList.RemoveServer(cServerInfo);

			RemoveServerFromList(cServerInfo);
		}
	}
	//-------------------------------------------------------------------------------------
	void OnReceivedServerParams(INetServerInfo cServerInfo)
	{
		LogFreeMessager(new StringBuffer("ReceivedServerParams ").append(cServerInfo).append("\n").toString());
		// The answer updates the queue entry and the current list before the base class handles
		// it.
		m_cPingingServerInfoList.ReceivedServerParams(cServerInfo);
		m_cCurrentServerList.UpdateServer(cServerInfo);

		super.OnReceivedServerParams(cServerInfo);
	}
	//-------------------------------------------------------------------------------------
	public INetServerInfo GetSelectedServer()
	{
		// Returns null until a callback has been acquired.
		if (m_cScannerCallback != null)
		{
			return m_cScannerCallback.SrvScnCallback_GetSelectedServer();
		}
		return null;
	}
	//-------------------------------------------------------------------------------------
	void RestoreSelectionAndFirstVisible()
	{
		if (m_cScannerCallback != null)
		{
			// The saved selection and first visible row are pushed back into the UI.
			m_cScannerCallback.SrvScnCallback_RestoreSelection(m_cCurrentServerList.GetSelectedServer());
			m_cScannerCallback.SrvScnCallback_SetFirstVisibleOnList(m_cCurrentServerList.GetFirstVisible());
		};
	}
	//-------------------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------------------
