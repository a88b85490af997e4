/**
 * Shows the internet server browser on top of the shared join-game base, switching the server
 * scanner between internet mode (2) and favorites mode (3). OnInit binds the buttons and the info
 * line. Each UI command unchecks the active edit control, then runs one handler. RefreshButtons
 * rebuilds the enabled and checked state after Show and after each filters change. The current
 * ServersFilters is held in m_cServersFilters and read by the scanner through the two
 * SrvScnCallback methods; leaving the filters tab replaces it with a new ServersFilters and saves
 * it only when the two differ.
 */
public class MenuNetJoinInternetGame extends MenuNetJoinGame
{
	/* atributes */
	UIButton	m_cBtnUpdateList = null;
	UIButton	m_cBtnRefreshList = null;
	UIButton	m_cBtnAddToFavorites = null;
	UIButton	m_cBtnInternet = null;
	UIButton	m_cBtnFavorites = null;
	UIStatic	m_cInfo = null;


	/* methods */

	public MenuNetJoinInternetGame()
	{
		super();
		// These are inherited fields assigned after super() returns, so the base constructor runs
		// before they hold these values.
		m_sFileName					= "data\\menu\\scr\\NetJoinInternetGame.scr";
		m_sServersScannerClassName	= "ServersScannerInternet";
		m_sJoinAssistantClassName	= "JoinAssistantInternet";
	}


    public void OnCreate()
    {
		super.OnCreate();
    }


    public void OnDestroy()
    {
		super.OnDestroy();
    }


    public void OnInit()
    {
		super.OnInit();
		// Only m_cInfo is null-checked; RefreshButtons calls into the button fields without a
		// check, so the script must define these ids.
		m_cBtnUpdateList = (UIButton)GetElem( "ID_UPDATE_LIST" );
		m_cBtnRefreshList = (UIButton)GetElem( "ID_REFRESH_LIST" );
		m_cBtnAddToFavorites = (UIButton)GetElem( "ID_ACTION_ON_FAVORITES" );
		m_cBtnInternet = (UIButton)GetElem( "ID_INTERNET_SERVERS" );
		m_cBtnFavorites = (UIButton)GetElem( "ID_FAVORITES_SERVERS" );
		m_cInfo = (UIStatic)GetElem( "ID_INFO_TEXT" );
		// The info line stays blank until the scanner reports a state through
		// SrvScnCallback_ScannerState.
		if (m_cInfo != null)
			m_cInfo.SetText( "" );
    }

	public void Show()
	{
		super.Show();
		// Filters are reloaded from storage on every Show, before RefreshButtons reads the
		// selection and scanner mode.
		m_cServersFilters.Load();
		RefreshButtons();
	}


	public void Hide()
	{
		super.Hide();
		// Hiding while the filters tab is open still applies a new filter set, saving it if it
		// differs from the current one.
		if (m_bFiltersTabActive)
			OnLeaveServerFiltersTab();
	}


	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand(cSender, nCommand);

		// Only command 0 is handled, after the base class has seen it. Unchecking the active edit
		// first keeps an edit control from staying checked while the action runs.
		if (nCommand == 0)
		{
			if ( cSender.m_sId.equals("ID_REFRESH_LIST") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnRefresh();
			}
			else if ( cSender.m_sId.equals("ID_ACTION_ON_FAVORITES") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnAddRemoveFavorites();
			}
			else if ( cSender.m_sId.equals("ID_INTERNET_SERVERS") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnInternet();
			}
			else if ( cSender.m_sId.equals("ID_FAVORITES_SERVERS") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnFavorites();
			}
			else if ( cSender.m_sId.equals("ID_TAB_SERVER_FILTERS") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				// Clicking the tab while it is already active does nothing more.
				if (!m_bFiltersTabActive)
					OnClickTabServersFilters();
			}
			else if ( cSender.m_sId.equals("ID_SERVERS_FILTERS") )
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				// The handler is called by name at the end of the frame rather than during event
				// dispatch, so its name must match this string.
				CallOnFrameEnd( "OnClickBtnServersFilters" );
			}
		}
	}


	void OnClickBtnUpdate()
	{
		// Sorting is reset before the base update runs, so the new list starts in the default
		// order.
		NetServerInfo.SetSortModeDefault();
		super.OnClickBtnUpdate();
	}


	void OnClickBtnRefresh()
	{
		super.OnClickBtnRefresh();

		// Any pending join is cancelled before the scanner starts refreshing.
		CancelJoinServer();

		m_cServersScanner.RefreshServers();
	}


	void OnClickOnServerOnList()
	{
		super.OnClickOnServerOnList();
	}


	void OnClickBtnAddRemoveFavorites()
	{
		// A selection of -1 means no row is selected. A null row is ignored, and the scanner
		// decides whether the server is added or removed.
		if (m_cServersListBox.GetVirtualSelection() != -1)
		{
			INetServerInfo cServer = (INetServerInfo)m_cServersListBox.GetDataFromSelected();

			if (cServer != null)
				m_cServersScanner.AddRemoveFavorites( cServer );
		}
	}

	void OnClickBtnInternet()
	{
		// The filters tab is left first, so its filters are applied before the mode changes.
		if (m_bFiltersTabActive)
			OnLeaveServerFiltersTab();
		// 2 = internet servers mode
		m_cServersScanner.SwitchMode( 2 );
	}


	void OnClickBtnFavorites()
	{
		if (m_bFiltersTabActive)
			OnLeaveServerFiltersTab();
		// 3 = favorite servers mode
		m_cServersScanner.SwitchMode( 3 );
	}


	void RefreshButtons()
	{
		// Example: in mode 2, with an available server selected, no join running and the password
		// window hidden, the Update, Add, Refresh, Join and Info buttons are enabled. Internet is
		// checked and disabled, and Favorites is unchecked and enabled.
		String		sFavouriteAddRemoveText = null;

		boolean		bServerSelected	= m_cServersListBox.GetVirtualSelection() != - 1;
		boolean		bServerAvailable = false;

		if (bServerSelected)
		{
			NetServerInfo cServerInfo = (NetServerInfo)m_cServersListBox.GetDataFromSelected();
			bServerAvailable = (cServerInfo != null && cServerInfo.IsAvailable());
		}

		boolean		bFiltersTabActive = false;

		int			nMode = m_cServersScanner.GetMode();
		// Any mode other than 2 counts as favorites: Update is disabled and the favorites button
		// reads Remove.
		boolean		bModeInternet = nMode == 2;

		if (bModeInternet)
		{
			sFavouriteAddRemoveText = "&MenuNetJoin_AddToFavorites&" ;
			m_cBtnUpdateList.SetDisabled( m_cPasswordWnd.IsActuallyVisible() );
		}
		else
		if (!bModeInternet)
		{
			sFavouriteAddRemoveText = "&MenuNetJoin_RemoveFromFavorites&" ;
			m_cBtnUpdateList.SetDisabled(true);
		}

		// Add and remove need only a selected row, while Join and Info below also need the server
		// to be IsAvailable.
		m_cBtnAddToFavorites.SetDisabled( bFiltersTabActive || !bServerSelected || m_bJoiningServer );
		if (sFavouriteAddRemoveText != null)
			m_cBtnAddToFavorites.SetText( sFavouriteAddRemoveText );

		boolean		bPasswordWndVisible = (m_cPasswordWnd != null && m_cPasswordWnd.IsActuallyVisible());

		m_cBtnRefreshList.SetDisabled( bFiltersTabActive || bPasswordWndVisible );


		m_cServersListBox.SetVisible(!bFiltersTabActive);
		GetElem("ID_MENU_SORT").SetVisible(!bFiltersTabActive);

		m_btnJoin.SetDisabled( bFiltersTabActive || !bServerAvailable || m_bJoiningServer || bPasswordWndVisible );
		m_btnServerInfo.SetDisabled( bFiltersTabActive || !bServerAvailable || m_bJoiningServer || bPasswordWndVisible );

		// The active mode's button is checked and disabled, so only the other mode can be clicked.
		m_cBtnInternet.SetCheck( bModeInternet );
		m_cBtnInternet.SetDisabled( bModeInternet );
		m_cBtnFavorites.SetCheck( !bModeInternet );
		m_cBtnFavorites.SetDisabled( !bModeInternet );
	}


	public void SrvScnCallback_ScannerState( int nState, String sText )
	{
		super.SrvScnCallback_ScannerState( nState, sText );
		// The scanner's status text is copied to the info line after the base class handles it.
		if (m_cInfo != null)
			m_cInfo.SetText( sText );
	}


	/* server filters tab */

	boolean						m_bFiltersTabActive = false;

	/**
	 * Empty: this screen ignores both calls.
	 */
	public void EnableServersFiltersButtons( boolean bEnable )
	{
	}

	public void SetServersFiltersOn( boolean bOn )
	{
	}

	void OnClickTabServersFilters()
	{
		OnEnterServerFiltersTab();
		RefreshButtons();
	}

	void OnClickBtnServersFilters()
	{
		boolean bEnabled = false;

		// bEnabled is fixed at false, so this handler can only switch filters off. It returns
		// early if the tab is active or filters are already off; otherwise it disables, saves and
		// notifies the scanner.
		CrashLogInfo( "SERVER FILTERS "+ bEnabled +"\n" );

		if (m_bFiltersTabActive)
			return;

		ServersFilters cFilters = m_cServersFilters;

			if (cFilters.AreEnabled() == bEnabled)
				return;

			CrashLogInfo( "SERVER FILTERS switched "+ bEnabled +"\n" );

			cFilters.SetEnabled(bEnabled);
			cFilters.Save();
			m_cServersScanner.FiltersChanged();

		RefreshButtons();
	}


	/**
	 * This is the active filter set: the SrvScnCallback methods read it and ApplyServersFilters
	 * replaces it.
	 */
	ServersFilters				m_cServersFilters = new ServersFilters();


	void OnEnterServerFiltersTab()
	{
		m_bFiltersTabActive = true;
		ServersFilters cFilters = m_cServersFilters;
	}


	void OnLeaveServerFiltersTab()
	{
		m_bFiltersTabActive = false;

		ServersFilters cFilters = new ServersFilters();
		ApplyServersFilters(cFilters);
	}


	private void ApplyServersFilters( ServersFilters cFilters )
	{
		ServersFilters cLastFilters = m_cServersFilters;

		// The custom Equals decides. When the two sets match, nothing is saved and the scanner is
		// not notified, but the buttons are refreshed either way.
		if (!cLastFilters.Equals(cFilters))
		{
			CrashLogInfo( "Set "+ cFilters +"\n" );
			m_cServersFilters = cFilters;
			m_cServersFilters.Save();
			m_cServersScanner.FiltersChanged();
		}

		RefreshButtons();
	}


	public boolean SrvScnCallback_AreFiltersEnabled()
	{
		return m_cServersFilters.AreEnabled();
	}


	public boolean SrvScnCallback_IsServerAllowedByFilters( INetServerInfo cServerInfo )
	{
		// The cast expects the scanner to pass NetServerInfo objects.
		return m_cServersFilters.IsServerAllowed((NetServerInfo)cServerInfo);
	}
}
