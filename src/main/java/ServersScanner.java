/*
 * Keeps the full list of known servers and mirrors its filtered subset into a UI reached through
 * the scanner callback. Each server record goes through RefreshServerOnList, which finds the
 * stored entry by address or adds a new one, updates it, and then adds, refreshes or removes its
 * visible row by comparing visibility before and after; a sort is then scheduled through the
 * call-method timer instead of run inline. Sorting and filter changes rebuild the visible list
 * from scratch, keeping selection and scroll position. Server-params requests and results are
 * handled only when their type matches the mode set by SwitchMode.
 */
import java.util.ArrayList;
import java.util.Collections;

public class ServersScanner extends ServerInformer implements IServersScanner
{
	// list of known servers
	ArrayList m_aServersList = new ArrayList();

	///////////////////////////////////////////////////////////////////////////////
	// core
	///////////////////////////////////////////////////////////////////////////////

	ServersScanner()
	{
	}

	int METHOD_SortListOnRefresh = 0;

	/**
	 * Mode values compared with incoming server types; a request or result whose type differs from
	 * the current mode is ignored.
	 */
	static final int SERVERS_TYPE_UNKNOWN	= 0;
	static final int SERVERS_TYPE_LAN		= 1;
	static final int SERVERS_TYPE_INTERNET	= 2;
	static final int SERVERS_TYPE_FAVORITES	= 3;

	void OnCreate()
	{
		METHOD_SortListOnRefresh = RegisterCallMethod("SortListOnRefresh");
		super.OnCreate();
	}

	void OnDestroy()
	{
		m_cScannerCallback = null;
		m_cMasterClient = null;
		super.OnDestroy();
	}

	// DisableMethods() -> all bound methods should be disabled here
	void DisableAllWaitingMethods()
	{
		// Extends the base override, so cancelling a full-info request also drops a pending
		// delayed sort.
		super.DisableAllWaitingMethods();
		DisableCallMethod(METHOD_SortListOnRefresh);
	}
	
	public void Disable()
	{
		super.Disable();
	}

	///////////////////////////////////////////////////////////////////////////////
	// callback from concrete server browser module
	///////////////////////////////////////////////////////////////////////////////

	// owner's callback
	int m_iCurrServersType = SERVERS_TYPE_UNKNOWN;
	IServersScannerCallback m_cScannerCallback = null;
	IMasterClient m_cMasterClient = null;

	public void Acquire(IServersScannerCallback scannerCallback, IMasterClient masterClient)
	{
	    m_cScannerCallback = scannerCallback;
	    m_cMasterClient  = masterClient;

	    // The same callback object is also handed to the base class's Acquire.
	    super.Acquire(scannerCallback);
	}

	public void SwitchMode(int nMode)
	{
		m_iCurrServersType = nMode;
		// A mode switch clears the single-server refresh so its filter exemption does not carry
		// over.
		m_cServerToRefresh = (INetServerInfo) null;
	}

	public void FiltersChanged()
	{
		if (m_bEnabled)
		{
			RebuildVisibleServerList();
		}
	}
	
	public int GetMode()
	{
		return m_iCurrServersType;
	}

	public void UpdateServers()
	{
	    m_cServerToRefresh = (INetServerInfo) null;
	}

	public void RefreshServers()
	{
	    m_cServerToRefresh = (INetServerInfo) null;
	}

	public void RefreshServer(INetServerInfo cServer)
	{
		// While set, this server passes the filters regardless of settings, so it stays visible
		// during a manual refresh.
		m_cServerToRefresh = cServer;
	}

	public void Sort(int nMode)
	{
		// sort mode must be set before sorting
	    if (m_cScannerCallback != null)
	    	m_cScannerCallback.SrvScnCallback_SetServersSortMode(nMode);
	    Sort();
	}
	
	public void AddRemoveFavorites(INetServerInfo cServerInfo)
	{
	}

	void RememberSelection()
	{
		if (m_cScannerCallback != null)
			m_cScannerCallback.SrvScnCallback_RememberSelection();
	}

	// after sort
	void RestoreLastSelection()
	{
		if (m_cScannerCallback != null)
			m_cScannerCallback.SrvScnCallback_RestoreLastSelection();
	}

	int GetFirstVisibleFromList()
    {
	    if (m_cScannerCallback != null)
	        return m_cScannerCallback.SrvScnCallback_GetFirstVisibleFromList();
	    // -1 is returned when there is no callback to ask.
	    return -1;
    }

	void UpdateServersList(INetServerInfo cServerInfo)
    {
    }


	/**
	 * Linear search by address; null entries are skipped and the first match is returned, so later
	 * entries with the same address are never found.
	 */
	protected INetServerInfo FindServerOnList(INetServerInfo cServerInfoToFind, ArrayList aList)
	{
		for(int i=0; i<aList.size(); i++)
		{
			INetServerInfo cServerInfo = (INetServerInfo)aList.get(i);

			if(cServerInfo != null && cServerInfo.AddressEquals(cServerInfoToFind))
				return cServerInfo;
		}
		return null;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// servers list methods
	///////////////////////////////////////////////////////////////////////////////

	void SortListOnRefresh()
	{
		Sort();
		// The scheduled sort is disabled once it has run, so nothing stays pending until the next
		// refresh schedules it again.
		DisableCallMethod(METHOD_SortListOnRefresh);
	}

	private void Sort()
	{
		// Relies on the list elements implementing Comparable; Sort(int) passes the sort mode to
		// the callback just before this.
		Collections.sort(m_aServersList);

		RebuildVisibleServerList();
	}

	private void RebuildVisibleServerList()
	{
		// Selection is saved and the first visible index read before the UI list is cleared; each
		// re-added server is offered to CheckIsSelectionNeeded, and the index is set back at the
		// end so the view keeps its scroll position.
		RememberSelection();

		int nFirstVisible = m_cScannerCallback.SrvScnCallback_GetFirstVisibleFromList();

		m_cScannerCallback.SrvScnCallback_ClearServerList();

		for(int i=0; i<m_aServersList.size(); i++)
		{
			INetServerInfo cServerInfo = (INetServerInfo)m_aServersList.get(i);

			if(IsServerAllowedByFilters(cServerInfo))
			{
				m_cScannerCallback.SrvScnCallback_AddServerToList(cServerInfo);
		        m_cScannerCallback.SrvScnCallback_CheckIsSelectionNeeded(cServerInfo);
	        }
	    }

		m_cScannerCallback.SrvScnCallback_SetFirstVisibleOnList(nFirstVisible);
	}

	private void RefreshServerOnList(INetServerInfo cNewServerInfo, ArrayList aList)
	{
		// Visibility after the update is judged on the incoming record and visibility before on
		// the stored entry, because Update overwrites the stored entry below.
		boolean bShouldBeVisible = IsServerAllowedByFilters(cNewServerInfo);

	    boolean bIsCurrentlyVisible = false;
		INetServerInfo cServerInfo = FindServerOnList(cNewServerInfo, aList);

		if(cServerInfo != null)
		{
			bIsCurrentlyVisible = IsServerAllowedByFilters(cServerInfo);
	    }
		else
		{
			// not on the list yet, create a new entry
			cServerInfo = m_cFreeMessagerClientCallback.FreeMsgrClientCallback_CreateNewServerInfo();
			// A new entry counts as not yet visible, so below it is only added to the UI if it
			// passes the filters.
			aList.add(cServerInfo);
		}

		// The stored object is kept and receives the new data, so the UI rows keep pointing at the
		// same instance.
		cServerInfo.Update(cNewServerInfo);

	    // Four cases: visible before and after gives a refresh, only after gives an add, only
	    // before gives a remove, and neither leaves the UI unchanged.
	    if(bShouldBeVisible)
	    {
			if(bIsCurrentlyVisible)
				m_cScannerCallback.SrvScnCallback_RefreshServerOnList(cNewServerInfo, cServerInfo);
	        else
	        	m_cScannerCallback.SrvScnCallback_AddServerToList(cServerInfo);
	    }
	    else
	    {
	        if(bIsCurrentlyVisible)
	        	m_cScannerCallback.SrvScnCallback_RemoveServerFromList(cServerInfo);
	    }

	    // sorting is delayed
	    CallMethodIn(METHOD_SortListOnRefresh, 0.0f);
	}

	INetServerInfo m_cServerToRefresh = null; // null = no server being refreshed

	boolean IsServerAllowedByFilters(INetServerInfo cServerInfo)
	{
	    // The server being refreshed is always allowed, so a manual refresh never hides it.
	    if(m_cServerToRefresh != null && m_cServerToRefresh.AddressEquals(cServerInfo))
	        return true;

	    // Without a callback, or with filters disabled, every server is allowed; otherwise the
	    // callback decides.
	    if(m_cScannerCallback == null)
			return true;

	    if(!m_cScannerCallback.SrvScnCallback_AreFiltersEnabled())
			return true;

	    if(m_cScannerCallback.SrvScnCallback_IsServerAllowedByFilters(cServerInfo))
			return true;

	    return false;
	}

	void RemoveServerFromList(INetServerInfo cServerInfo)
	{
	    // The entry is removed from the full list by equality, then a full rebuild drops its row
	    // from the UI.
	    m_aServersList.remove(cServerInfo);
	    RebuildVisibleServerList();
	}

	void RefreshServerOnList(INetServerInfo cServerInfo)
	{
	    RefreshServerOnList(cServerInfo, m_aServersList);
	}

	int GetServersCntOnList()
	{
	    return m_aServersList.size();
	}


	///////////////////////////////////////////////////////////////////////////////
	// free messages events
	///////////////////////////////////////////////////////////////////////////////

	// refreshing only when current server list and received server type are equal
	synchronized void FreeMsgSendRequestServerParams(NetAddress cAddress, int nServerType)
	{
		// For example, in LAN mode (1) a request for an Internet server (2) is dropped instead of
		// forwarded.
		if(nServerType == m_iCurrServersType)
			super.FreeMsgSendRequestServerParams(cAddress, nServerType);
	}

	void OnReceivedServerParams(int nServerType, INetServerInfo cServerInfo)
	{
	    // Results for another mode are ignored, so servers found in one view never enter another
	    // view's list.
	    if(nServerType == m_iCurrServersType)
	    {
			OnReceivedServerParams(cServerInfo);
	    }
	}

	void OnReceivedServerParams(INetServerInfo cServerInfo)
	{
	    int nClones = 0;

	    if(nClones > 0)
	    {
	        INetServerInfo aServers[] = new INetServerInfo[nClones];
	        for(int i=0; i<nClones; i++)
	        {
				INetServerInfo cClone = cServerInfo.Clone();
	            RefreshServerOnList(cClone);
	        }
	    }

	    RefreshServerOnList(cServerInfo);
	}

	///////////////////////////////////////////////////////////////////////////
	// cheating
	///////////////////////////////////////////////////////////////////////////

	void AddServer()
	{
		// The server record comes from the callback and takes the same add-or-update path as a
		// received one.
		INetServerInfo cServerInfo = 
			m_cScannerCallback.SrvScnCallback_CheatAddServer();
	    RefreshServerOnList(cServerInfo,  m_aServersList);
	}
}
