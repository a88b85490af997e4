/**
 * Shows the LAN server browser on top of the shared join-game base and starts an update on each
 * Show unless a server is queued for auto-join. It keeps its own ServersFilters, and each setter
 * notifies the scanner right after changing it.
 */
public class MenuNetJoinLanGame extends MenuNetJoinGame
{
	/* methods */

	public MenuNetJoinLanGame()
	{
		super();
		m_sFileName					= "data/menu/scr/NetJoinLanGame.scr";
		m_sServersScannerClassName	= "ServersScannerLan";
		m_sJoinAssistantClassName	= "JoinAssistantLan";
	}


	public void Show()
	{
		super.Show();
		// When a server is queued for auto-join, no new scan is started.
		if (sm_cServerToAutoJoin == null)
			OnClickBtnUpdate();
	}


	ServersFilters				m_cFilters = new ServersFilters();


	public boolean SrvScnCallback_AreFiltersEnabled()
	{
		return m_cFilters.AreEnabled();
	}


	public boolean SrvScnCallback_IsServerAllowedByFilters( INetServerInfo cServerInfo )
	{
		return m_cFilters.IsServerAllowed( (NetServerInfo)cServerInfo );
	}


	void SetFilters( boolean bEnabled )
	{
		m_cFilters.SetEnabled( bEnabled );
		m_cServersScanner.FiltersChanged();
	}

	void SetMinPlayers( int nMin )
	{
		m_cFilters.m_nMinPlayers = nMin;
		m_cServersScanner.FiltersChanged();
	}


	void SetMaxLatency( int nMax )
	{
		m_cFilters.m_nMaxLatency = nMax;
		m_cServersScanner.FiltersChanged();
	}


}
