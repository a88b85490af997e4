/**
 * Drives the screen for finding and joining network game servers, wiring a server list box and its
 * buttons to a servers scanner, a server informer and a join assistant. OnCreate builds the
 * scanner and assistant and OnDestroy deletes them, while Show and Hide bring the net client up
 * and down around each visit. Only one of scanner and informer is enabled at a time, switched
 * through SetMessagerMode, and most button handlers first cancel any running join or info request
 * before starting their own. The scanner and assistant report back through the SrvScnCallback_ and
 * JoinAssistCallback_ methods, which fill the list, restore the remembered selection, show
 * progress or password dialogs and finally hand the join data to ServerJoiner. A static auto-join
 * server set by AutoJoinGame makes the next Show start joining it at once behind a curtain window.
 */
public class MenuNetJoinGame extends MenuNetBaseServerInfoCallback
implements IServersScannerCallback, IJoinAssistantCallback
{

	/**
	 * Gates only an extra log marker when a password is typed; the password text itself is never
	 * written to the log.
	 */
	static boolean bLog = true;

	// Server list box
	UIListBoxFiveStatics m_cServersListBox = null;
	UIMenuButtonInflateText m_btnUpdateList = null;
	UIMenuButtonInflateText m_btnServerInfo = null;
	UIMenuButtonInflateText m_btnJoin = null;
	UIMenuButtonInflateText m_btnBack = null;
	UIWindow m_cCurtain = null;

	IServersScanner m_cServersScanner = null;
	String m_sServersScannerClassName = "ServersScanner";

	IJoinAssistant m_cJoinAssistant = null;
	String m_sJoinAssistantClassName = "JoinAssistant";

	static final int _JOINING_SERVER_DLG_ID = 0;
	static final int _WAITING_FOR_SERVER_INFO_DLG_ID = 1;

	static final int _MODE_UNKNOWN = -1;
	static final int _MODE_SCANNER = 0;
	static final int _MODE_INFORMER = 1;


	//-------------------------------------------------------------------------


	public void OnCreate()
	{
		super.OnCreate();

		// The scanner and the assistant are created by class name and both receive this menu as
		// their callback, so they must exist before Show or any button handler runs.
		m_cServersScanner = (IServersScanner)CreateObject(m_sServersScannerClassName);
		m_cServersScanner.Acquire(this, MasterClient.GetMasterClient());

		m_cJoinAssistant = (IJoinAssistant)CreateObject(m_sJoinAssistantClassName);
		m_cJoinAssistant.Acquire(this, MasterClient.GetMasterClient());
	}

	//-------------------------------------------------------------------------

	public void OnDestroy()
	{
		// Each helper is deleted as a GameObject and its field set to null, so a second OnDestroy
		// call skips it.
		if (m_cServersScanner != null)
		{
			((GameObject)m_cServersScanner).delete();
			m_cServersScanner = null;
		}

		if (m_cJoinAssistant != null)
		{
			((GameObject)m_cJoinAssistant).delete();
			m_cJoinAssistant = null;
		}
		
		super.OnDestroy();
	}

	//-------------------------------------------------------------------------

	public void OnInit()
	{
		super.OnInit();

		// The password window starts hidden; RefreshButtons reads its visibility, so it must be
		// found here before any refresh.
		m_cPasswordWnd = (UIStatic)GetElem("ID_ENTER_PASSWORD");
		if (m_cPasswordWnd != null)
			m_cPasswordWnd.Hide();
		m_cEditPassword = (UIEdit)GetElem("ID_EDIT_PASSWORD");

		m_cServersListBox = (UIListBoxFiveStatics)GetElem("ID_SERVERS_LIST");

		m_btnUpdateList = (UIMenuButtonInflateText)GetElem("ID_UPDATE_LIST");
		m_btnServerInfo = (UIMenuButtonInflateText)GetElem("ID_SERVER_INFO");
		m_btnJoin = (UIMenuButtonInflateText)GetElem("ID_JOIN_GAME");
		m_btnBack = (UIMenuButtonInflateText)GetElem("ID_BACK");

		m_cCurtain = GetElem("ID_CURTAIN");

		m_cMenuSort = (UIMenu)GetElem("ID_MENU_SORT");
		// The sort menu is kept out of focus handling; its labels are still clicked through
		// OnUICommand.
		if (m_cMenuSort != null)
			m_cMenuSort.m_bCanFocus = false;
	}

	//-------------------------------------------------------------------------

	public void Show()
	{
		super.Show();
		// The net client is created on every Show and deleted again in Hide, and scanner mode is
		// forced right after so the scanner is the active messager.
		ServerJoiner.InitClient();
		SetMessagerModeScanner();
		RefreshButtons();

		// A pending auto-join covers the screen with the curtain and defers TryToJoinServer to the
		// end of the frame instead of joining inside Show.
		if (sm_cServerToAutoJoin != null)
		{
			if (m_cCurtain != null)
				m_cCurtain.SetVisible(true);
			CrashLogInfo(new StringBuffer().append("Autorejoin to ").append(sm_cServerToAutoJoin.GetAddress()).toString());
			m_cSelectedServerInfo = sm_cServerToAutoJoin;
			CallOnFrameEnd("TryToJoinServer");
		}
		else
		{
			if (m_cCurtain != null)
				m_cCurtain.SetVisible(false);
		}
	}

	//////////
	void SetMessagerModeScanner()
	{
		SetMessagerMode(true);
	}

	//////////
	void SetMessagerModeInformer()
	{
		SetMessagerMode(false);
	}

	/**
	 * Holds _MODE_SCANNER, _MODE_INFORMER or -1 as unknown; Hide resets it to -1 so the next Show
	 * always runs the enable and disable calls again.
	 */
	int m_nMessagerMode = -1;

	/////////
	void SetMessagerMode(boolean bScanner)
	{
		int nMessagerMode = bScanner ? _MODE_SCANNER : _MODE_INFORMER;
		// Repeated requests for the current mode return here, so Enable and Disable are only
		// called when the mode actually changes.
		if (m_nMessagerMode == nMessagerMode)
			return;

		m_nMessagerMode = nMessagerMode;
		if (bScanner)
		{
			m_cServersScanner.Enable();
			m_cServerInformer.Disable();
		}
		else
		{
			m_cServerInformer.Enable();
			m_cServersScanner.Disable();
		}
	}

	//-------------------------------------------------------------------------

	public void Hide()
	{
		super.Hide();
		// Teardown runs only once the menu is inited and not mid-initialisation, so a Hide before
		// OnInit does not reach fields that are still null.
		if (m_bInited && !IsInitializing())
		{
			CancelJoinServerIfNeeded();
			CancelRequestServerFullInfo();
			m_cServersScanner.Disable();
			m_cJoinAssistant.Disable();
			if (m_cCurtain != null)
				m_cCurtain.SetVisible(false);
			
			// The scroll position is saved before the client is deleted; RestoreFirstVisibleServer
			// applies it later and then clears it back to -1.
			m_nFirstVisibleOnList = GetFirstVisibleFromList();
			ServerJoiner.DeleteClient();
		}
		m_nMessagerMode = -1;
	}

	//-------------------------------------------------------------------------

	static NetAddress sm_cLastSelectedServer = null;
	NetServerInfo m_cSelectedServerInfo = null;

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);

		// 0 - click, 1 - double click, 3 - edit enter, 4 - edit escape
		if (nCommand == 0)
		{
			if (cSender.m_sId.equals("ID_UPDATE_LIST"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnUpdate();
			}
			else if (cSender.m_sId.equals("ID_JOIN_GAME"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnJoin();
			}
			else if (cSender.m_sId.equals("ID_SERVER_INFO"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnServerInfo();
			}
			else if (cSender.m_sId.equals("ID_BUTTON"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				// A single click on a row is delayed by half a second so a double click can cancel
				// it with DisableCallMethod and join instead of refreshing that server.
				CallMethodIn("OnClickOnServerOnList", 0.5f);
			}
			else if (cSender.m_sId.equals("ID_SORT_LABEL_1"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnSort(1);
			}
			else if (cSender.m_sId.equals("ID_SORT_LABEL_2"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnSort(2);
			}
			else if (cSender.m_sId.equals("ID_SORT_LABEL_3"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				// Sort label numbers do not match the sort modes passed on: label 3 sends 10,
				// label 4 sends 3 and label 5 sends 11.
				OnClickBtnSort(10);
			}
			else if (cSender.m_sId.equals("ID_SORT_LABEL_4"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnSort(3);
			}
			else if (cSender.m_sId.equals("ID_SORT_LABEL_5"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnSort(11);
			}
			else if (cSender.m_sId.equals("ID_BACK"))
			{
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnBack();
			}
			else if (cSender.m_sId.equals("ID_PASSWORD_OK"))
			{
				OnPasswordEditOK();
			}
			else if (cSender.m_sId.equals("ID_PASSWORD_CANCEL"))
			{
				OnPasswordEditCancel();
			}
		}
		else if (nCommand == 1)
		{
			if (cSender.m_sId.equals("ID_BUTTON"))
			{
				DisableCallMethod("OnClickOnServerOnList");
				if (GetActiveEdit() != null)
					GetActiveEdit().SetCheck(false);
				OnClickBtnJoin();
			}
		}
		else if (nCommand == 3)
		{
			if (cSender == m_cEditPassword)
			{
				OnPasswordEditOK();
			}
		}
		if (nCommand == 4)
		{
			if (cSender == m_cEditPassword)
			{
				OnPasswordEditCancel();
			}
		}
	}

	//////////
	void OnUINotify(UIWindow cSender, int nEvent)
	{
		super.OnUINotify(cSender, nEvent);
		// Only event 3 is handled here, and it just recomputes button states.
		if (nEvent == 3)
		{
			RefreshButtons();
		}
	}

	//////////
	void OnClickBtnUpdate()
	{
		// Unlike CancelJoinServerIfNeeded, this always logs and tells the assistant to cancel,
		// even when no join is running.
		CancelJoinServer();
		CancelRequestServerFullInfo();
		SetMessagerModeScanner();
		m_cServersScanner.UpdateServers();
		NetServerInfo.SetSort(true);
	}

	//////////
	void OnClickBtnRefresh()
	{
		NetServerInfo.SetSort(true);
	}

	//////////
	void OnClickOnServerOnList()
	{
		SetSelectedServer();
		// Sorting is switched off while a row is picked so the list keeps its order; update, join,
		// info and sort clicks switch it back on.
		NetServerInfo.SetSort(false);
		RefreshButtons();

		if (m_cSelectedServerInfo != null)
		{
			CancelJoinServer();
			CancelRequestServerFullInfo();
			SetMessagerModeScanner();
			// Only the selected server is refreshed, in scanner mode, after any join or info
			// request has been dropped.
			m_cServersScanner.RefreshServer(m_cSelectedServerInfo);
		}
	}

	//////////
	void SetSelectedServer()
	{
		if (m_cServersListBox.GetVirtualSelection() != -1)
		{
			m_cSelectedServerInfo = (NetServerInfoMenu)m_cServersListBox.GetDataFromSelected();
			// The address is kept in a static field, so it outlives this menu instance and lets a
			// rebuilt list reselect the same server.
			sm_cLastSelectedServer = new NetAddress(m_cSelectedServerInfo);
		}
		else
		{
			m_cSelectedServerInfo = null;
			sm_cLastSelectedServer = null;
			// With no row selected both the current and the remembered server are cleared and
			// buttons refreshed so Join and Server Info disable.
			RefreshButtons();
		}
	}

	//////////
	void OnClickBtnJoin()
	{
		CancelJoinServerIfNeeded();
		CancelRequestServerFullInfo();
		SetSelectedServer();
		NetServerInfo.SetSort(true);
		
		if (m_cSelectedServerInfo != null)
		{
			// A manual join starts with no password; one is supplied later through the password
			// window if the assistant asks for it.
			sm_sPassword = null;
			TryToJoinServer();
		}
	}

	//////////
	void OnClickBtnServerInfo()
	{
		CancelJoinServer();
		CancelRequestServerFullInfo();
		SetSelectedServer();
		NetServerInfo.SetSort(true);
		RequestServerFullInfo();
	}

	//////////
	void OnClickBtnSort(int nMode)
	{
		NetServerInfo.SetSort(true);
		SetMessagerModeScanner();
		m_cServersScanner.Sort(nMode);
	}

	//////////
	void OnClickBtnBack()
	{
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_MAIN);
	}

	//////////
	void OnKeyEscape()
	{
		OnClickBtnBack();
	}

	//-------------------------------------------------------------------------

	boolean m_bJoiningServer = false;

	//////////
	void TryToJoinServer()
	{
		// Compared by reference, so only the exact object set by AutoJoinGame counts; clearing it
		// makes auto-join one-shot and the next Show will not rejoin.
		if (m_cSelectedServerInfo == sm_cServerToAutoJoin)
		{
			CrashLogInfo("AutoJoinMode off\n");
			sm_cServerToAutoJoin = null;
		}
		// The flag is set before RefreshButtons so Join and Server Info are disabled while the
		// join runs.
		m_bJoiningServer = true;
		RefreshButtons();
		// Rejoin mode is passed to the assistant before StartJoin so the join begins with the
		// right mode.
		m_cJoinAssistant.SetRejoinMode(ServerJoiner.IsRejoining());
		m_cJoinAssistant.StartJoin(m_cSelectedServerInfo, sm_sPassword);
	}

	//////////
	void SetPassword(String sPassword)
	{
		sm_sPassword = sPassword;
		// The password is kept in the static field as well as handed to the assistant, so a later
		// TryToJoinServer call reuses it.
		m_cJoinAssistant.SetPassword(sPassword);
	}


	//////////
	void StopJoinServer()
	{
		if (m_bJoiningServer)
		{
			CrashLogInfo("StopJoinServer()\n");
			// Only the joining dialog is hidden; a progress dialog opened for a server info
			// request stays up.
			if (m_bProgressDlgVisible && m_cProgressDlg.m_nID == _JOINING_SERVER_DLG_ID)
			{
				HideProgressDialog();
			}
			m_bJoiningServer = false;
			RefreshButtons();
		}
	}

	//////////
	void CancelJoinServerIfNeeded()
	{
		if (m_bJoiningServer)
			CancelJoinServer();
	}

	//////////
	void CancelJoinServer()
	{
		CrashLogInfo("CancelJoinServer()\n");
		StopJoinServer();
		m_cJoinAssistant.CancelJoin();
	}

	//-------------------------------------------------------------------------

	void OnCancelFromProgressDlg(int nId)
	{
		// Cancelling the join dialog aborts the join, cancelling the info dialog aborts the
		// request, and in both cases the curtain is lifted.
		super.OnCancelFromProgressDlg(nId);
		switch (nId)
		{
			case _JOINING_SERVER_DLG_ID:
				CancelJoinServer();
				break;

			case _WAITING_FOR_SERVER_INFO_DLG_ID:
				CancelRequestServerFullInfo();
				break;
		}
		if (m_cCurtain != null)
			m_cCurtain.SetVisible(false);
	}

	//-------------------------------------------------------------------------

	void OnYesFromDlg(int nId)
	{
		super.OnYesFromDlg(nId);
		OnYesOrNoFromDlg(nId);
	}

	//////////
	void OnNoFromDlg(int nId)
	{
		super.OnNoFromDlg(nId);
		OnYesOrNoFromDlg(nId);
	}

	//////////
	void OnYesOrNoFromDlg(int nId)
	{
		switch (nId)
		{
			// Id -1 is the one JoinAssistCallback_CannotJoin uses, so closing that message removes
			// the auto-join curtain.
			case -1:
			if (m_cCurtain != null)
				m_cCurtain.SetVisible(false);
			break;

			default:
			break;
		}
	}

	//-------------------------------------------------------------------------


	UIStatic m_cPasswordWnd = null;
	UIEdit m_cEditPassword = null;
	UIMenu m_cMenuSort = null;

	/////////
	public void ShowEnterPassword()
	{
		m_cPasswordWnd.Show();
		// The window captures the mouse to act as modal, and RefreshButtons runs after Show so its
		// visibility disables all four buttons.
		m_cPasswordWnd.CaptureMouse();
		m_cEditPassword.ClearTexts();
		m_cEditPassword.SetFocus(true);
		m_cEditPassword.SetCheck(true);
		RefreshButtons();
	}

	/////////////
	void OnPasswordEditOK()
	{
		if (GetActiveEdit() != null)
			GetActiveEdit().SetCheck(false);
		CrashLogInfo("OnPasswordEditOK");
		// Only a fixed marker is logged, never the typed text.
		if (bLog)
			CrashLogInfo("[TypedPassword]\n");
		SetPassword(m_cEditPassword.m_sText);
		HideEnterPassword();
	}

	//////////
	void OnPasswordEditCancel()
	{
		if (GetActiveEdit() != null)
			GetActiveEdit().SetCheck(false);
		CrashLogInfo("OnPasswordEditCancel");
		// The window is hidden before the join is cancelled, so buttons re-enable once
		// StopJoinServer refreshes them.
		HideEnterPassword();
		CancelJoinServer();
		if (m_cCurtain != null)
			m_cCurtain.SetVisible(false);
	}

	//////////
	public void HideEnterPassword()
	{
		m_cPasswordWnd.Hide();
		// Mouse capture is released and buttons refreshed after hiding, since RefreshButtons reads
		// the window's visibility.
		m_cPasswordWnd.ClearCaptureMouse();
		RefreshButtons();
	}

	//-------------------------------------------------------------------------

	//////////
	void RequestServerFullInfo()
	{
		RequestServerFullInfo(true);
	}
	
	void ReRequestServerFullInfo()
	{
		RequestServerFullInfo(false);
	}

	/**
	 * bInit true also refreshes buttons; the re-request path skips that and only sends again to
	 * the selected server.
	 */
	void RequestServerFullInfo(boolean bInit)
	{
		if (bInit)
			RefreshButtons();
		SendRequestServerFullInfo(m_cSelectedServerInfo);
	}

	//////////
	void SendRequestServerFullInfo(NetAddress cAddress)
	{
		// Switching to informer mode disables the scanner before the base class sends the request.
		SetMessagerModeInformer();
		super.SendRequestServerFullInfo(cAddress);
	}

	//////////
	void CancelRequestServerFullInfo()
	{
		// A non-null pending address means a request is out; only then is scanner mode restored
		// and the base cancel run, so calling this with nothing pending does nothing.
		if (m_cWaitingForServerFullInfoFromAddress != null)
		{
			SetMessagerModeScanner();
			super.CancelRequestServerFullInfo();
			RefreshButtons();
		}
	}

	//-------------------------------------------------------------------------

	static NetServerInfo sm_cServerToAutoJoin = null;
	static String sm_sPassword = null;

	//////////
	static void AutoJoinGame(NetServerInfo cServerToJoin, String sPassword)
	{
		// cServerToJoin must not be null, as its address, port and internet flag are read for the
		// log line.
		GameObject.CrashLogInfo("AutoJoinServer " + cServerToJoin.GetAddress() +
			":" + cServerToJoin.GetPort() + " internet:" + cServerToJoin.IsInternet() + "\n");
		sm_cServerToAutoJoin = cServerToJoin;
		sm_sPassword = sPassword;
		MainMenuModule cMenuModule = LawmanGame.sm_cMenuModule;
		if (cMenuModule != null)
		{
			// 20 - internet join menu, 19 - LAN join menu
			int nUI = cServerToJoin.IsInternet() ? MainMenuModule._UI_NET_JOIN_GAME_INTERNET : MainMenuModule._UI_NET_JOIN_GAME_LAN;
			// Internet servers open the internet join menu and others the LAN join menu; a join
			// menu's Show then sees sm_cServerToAutoJoin and starts joining.
			cMenuModule.ShowUI(nUI);
		}
		else
		{
			GameObject.CrashLogError("MenuModule not found, cant join.\n");
		}
	}

	//////////
	public static void ForceNextMap()
	{
	}

	//////////
	public static void RejoinServer()
	{
	}

	//////////
	public static void RejoinServer(NetServerInfo cServerToRejoin)
	{
	}

	int m_nFirstVisibleOnList = -1;

	void RestoreFirstVisibleServer()
	{
		// The saved index is applied once and then reset to -1, so a second call does nothing.
		if (m_nFirstVisibleOnList != -1)
			SetFirstVisibleOnList(m_nFirstVisibleOnList);
		m_nFirstVisibleOnList = -1;
	}

	//////////
	void RefreshButtons()
	{
		// Join and Server Info need a selected server whose data reports IsAvailable, no join in
		// progress and a hidden password window; Update and Back are disabled only by the password
		// window.
		boolean bServerSelected = m_cServersListBox.GetVirtualSelection() != -1;
		boolean bServerAvailable = false;
		if (bServerSelected)
		{
			NetServerInfo cServerInfo = (NetServerInfo)m_cServersListBox.GetDataFromSelected();
			bServerAvailable = cServerInfo != null && cServerInfo.IsAvailable();
		}

		m_btnJoin.SetDisabled(!bServerAvailable || m_bJoiningServer ||
			m_cPasswordWnd.IsActuallyVisible());
		m_btnServerInfo.SetDisabled(!bServerAvailable || m_bJoiningServer ||
			m_cPasswordWnd.IsActuallyVisible());
		m_btnUpdateList.SetDisabled(m_cPasswordWnd.IsActuallyVisible());
		m_btnBack.SetDisabled(m_cPasswordWnd.IsActuallyVisible());
	}

	//////////
	void CheckIsSelectionNeeded(NetServerInfoMenu cServerInfo)
	{
		//if selection needed and not selected now
		if (sm_cLastSelectedServer != null && m_cServersListBox.GetSelection() == -1)
			if (cServerInfo.AddressEquals(sm_cLastSelectedServer))
			{
				CrashLogInfo("SetSelected " + cServerInfo + " last " + sm_cLastSelectedServer + "\n");
				m_cServersListBox.SetSelectionFromVirtual(cServerInfo.GetMenuItemId());
				m_cSelectedServerInfo = cServerInfo;
				RefreshButtons();
			}
	}

	//////////
	NetServerInfoMenu GetSelectedServer()
	{
		if (m_cServersListBox.GetVirtualSelection() != -1)
			return (NetServerInfoMenu)m_cServersListBox.GetDataFromSelected();
		return null;
	}

	//////////
	void RestoreLastSelection()
	{
		if (sm_cLastSelectedServer == null)
			return;

		// Linear scan over every item that is a NetServerInfoMenu; the first address match is
		// selected and the loop stops.
		for (int i = 0; i < m_cServersListBox.GetItemDataCnt(); i++)
		{
			if (m_cServersListBox.GetItemData(i) instanceof NetServerInfoMenu)
			{
				NetServerInfoMenu cServerInfo = m_cServersListBox.GetItemData(i);
				if (cServerInfo.AddressEquals(sm_cLastSelectedServer))
				{
					m_cServersListBox.SetSelectionFromVirtual(i);
					m_cSelectedServerInfo = cServerInfo;
					RefreshButtons();
					return;
				}
			}
		}
	}

	//////////
	int GetFirstVisibleFromList()
	{
		// With no list box, -1 is returned, the same value RestoreFirstVisibleServer treats as
		// nothing saved.
		return m_cServersListBox != null ? m_cServersListBox.GetFirstVisibleOnList() : -1;
	}

	//////////
	void SetFirstVisibleOnList(int nFirstVisible)
	{
		if (m_cServersListBox != null)
			m_cServersListBox.SetFirstVisibleOnList(nFirstVisible);
	}

	//-------------------------------------------------------------------------

	///////////
	public void JoinAssistCallback_PasswordRequired()
	{
		// The progress dialog is closed so the password window can capture the mouse instead.
		HideProgressDialog();
		ShowEnterPassword();
	}

	///////////
	public void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo)
	{
		// The previous state's dialog is always hidden; a new one is shown only when info is
		// given, so null just clears it.
		HideProgressDialog();
		if (cInfo != null)
		{
			ProgressDialog(_JOINING_SERVER_DLG_ID, cInfo.m_sText1);
		}
	}

	///////////
	public void JoinAssistCallback_CannotJoin(JoinAssistantCallbackInfo cInfo)
	{
		// Joining is stopped first so buttons re-enable, then the reason is shown with id -1,
		// which lifts the curtain when closed.
		StopJoinServer();
		YesNoDialog(-1, cInfo.m_sText1, cInfo.m_sText2,
			null, null, null, false, "ID_OK");
	}

	///////////
	public INetServerJoinData JoinAssistCallback_CreateNewServerJoinData()
	{
		// The concrete NetServerJoinData made here is what JoinAssistCallback_Join casts back
		// before passing it to ServerJoiner.
		return new NetServerJoinData();
	}

	///////////
	public IAuthorizationQuery JoinAssistCallback_CreateNewAuthorizationQuery()
	{
		return new AuthorizationQuery();
	}

	///////////
	public void JoinAssistCallback_Join(INetServerJoinData cData)
	{
		// Join state and progress dialog are cleared before ServerJoiner.Join takes over.
		StopJoinServer();
		HideProgressDialog();
		ServerJoiner.Join((NetServerJoinData)cData);
	}

	//-------------------------------------------------------------------------
	//IServersScannerCallback callbacks
	//-------------------------------------------------------------------------

	///////////
	public boolean SrvScnCallback_AreFiltersEnabled()
	{
		// Filtering is off, and the check below accepts every server.
		return false;
	}

	///////////
	public boolean SrvScnCallback_IsServerAllowedByFilters(INetServerInfo cServerInfo)
	{
		return true;
	}

	///////////
	public void SrvScnCallback_ClearServerList()
	{
		m_cServersListBox.ClearList();
		RefreshButtons();
	}

	///////////
	public void SrvScnCallback_AddServerToList(INetServerInfo cServerInfo)
	{
		((NetServerInfoMenu)cServerInfo).SetMenuItemId(m_cServersListBox.AddItem("", (NetServerInfoMenu)cServerInfo));
		// AddItem's returned id is stored on the server info; RefreshServerOnList later uses the
		// old info's id to replace that row.
		CheckIsSelectionNeeded((NetServerInfoMenu)cServerInfo);
		RefreshButtons();
	}

	///////////
	public void SrvScnCallback_RemoveServerFromList(INetServerInfo cServerInfo)
	{
		RefreshButtons();
	}

	///////////
	public void SrvScnCallback_RefreshServerOnList(INetServerInfo cNewServerInfo, INetServerInfo cOldServerInfo)
	{
		// The new info is written into the row held by the old info's menu item id, then row
		// buttons and menu buttons are refreshed.
		m_cServersListBox.UpdateServerOnVirtualID((NetServerInfoMenu)cNewServerInfo, ((NetServerInfoMenu)cOldServerInfo).GetMenuItemId());
		m_cServersListBox.UpdateButtonsOnList();
		RefreshButtons();
	}

	///////////
	public void SrvScnCallback_ScannerState(int nState, String sText)
	{
		RefreshButtons();
	}

	///////////
	public void SrvScnCallback_SetServersSortMode(int nMode)
	{
		NetServerInfo.SetSortMode(nMode);
	}

	///////////
	public void SrvScnCallback_SetServersSort(boolean bSort)
	{
		NetServerInfo.SetSort(bSort);
	}

	///////////
	public void SrvScnCallback_CheckIsSelectionNeeded(INetServerInfo cServerInfo)
	{
		CheckIsSelectionNeeded((NetServerInfoMenu)cServerInfo);
	}

	///////////
	public void SrvScnCallback_RememberSelection()
	{
		NetServerInfoMenu cServerInfo = GetSelectedServer();
		// Only the address is stored, so the selection can be matched again after the list is
		// cleared and rebuilt.
		sm_cLastSelectedServer = cServerInfo != null ? cServerInfo.GetAddress() : null;
	}

	///////////
	public INetServerInfo SrvScnCallback_GetSelectedServer()
	{
		return GetSelectedServer();
	}

	///////////
	public void SrvScnCallback_RestoreSelection(INetServerInfo cServerInfo)
	{
		// A null argument clears the remembered server, making RestoreLastSelection return at
		// once.
		sm_cLastSelectedServer = cServerInfo != null ? cServerInfo.GetAddress() : null;
		RestoreLastSelection();
	}

	///////////
	public void SrvScnCallback_RestoreLastSelection()
	{
		RestoreLastSelection();
	}

	///////////
	public int SrvScnCallback_GetFirstVisibleFromList()
	{
		return GetFirstVisibleFromList();
	}

	///////////
	public void SrvScnCallback_SetFirstVisibleOnList(int nFirstVisible)
	{
		SetFirstVisibleOnList(nFirstVisible);
	}

	///////////
	public String SrvScnCallback_GetCurrentProfileDir()
	{
		return NetPlayerProfile.GetCurrentProfileDir();
	}

	//-------------------------------------------------------------------------

	public INetServerInfo FreeMsgrClientCallback_CreateNewServerInfo()
	{
		// Server infos are created as NetServerInfoMenu, which the casts in the list callbacks
		// depend on.
		return new NetServerInfoMenu();
	}

	//-------------------------------------------------------------------------

	public int FreeMsgrClientCallback_GetDefaultGamePort()
	{
		//Game must return here "default" port value
		return NetServerInfo._DEFAULT_GAME_PORT;
	}

	//-------------------------------------------------------------------------

	public int FreeMsgrCallback_GetCurrentGameVersion()
	{
		return GameVersion.GetCurrent();
	}

	//-------------------------------------------------------------------------

	public int FreeMsgrCallback_GetCurrentGameForMS()
	{
		return GameVersion.GetGameTypeForMS();
	}

	//-------------------------------------------------------------------------


	int nCheatName = 0;
	int nCheatAddr = 8;
	int nCheatRace = 0;
	int nPlayers = 1;

	//////////
	public INetServerInfo SrvScnCallback_CheatAddServer()
	{
		// Builds a test server entry from the counters below; each call advances them so every
		// added entry gets a distinct name, host string and map.
		NetServerInfoMenu cServerInfo = new NetServerInfoMenu();
		cServerInfo.m_sName = new String(new StringBuffer().append("ServerName").append(nCheatName).toString());
		cServerInfo.m_sHostAddr = new String(new StringBuffer().append("192.168.2.1").append(nCheatAddr).toString());
		cServerInfo.m_nPort = 1234;
		cServerInfo.m_sMapName = new StringBuffer().append("Map").append(nCheatRace).toString();
		cServerInfo.m_nPlayersCnt = nPlayers;
		cServerInfo.m_nMaxPlayers = 5;
		nCheatName++;
		nCheatAddr++;
		nCheatRace++;
		// Player count cycles 1, 2, 3, 4 and back: with nPlayers 4, (4 % 4) + 1 gives 1.
		nPlayers = (nPlayers%4)+1;
		return cServerInfo;
	}
}
