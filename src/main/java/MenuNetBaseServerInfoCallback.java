/**
 * Base screen for network menus that asks one server for its full information and shows the
 * answer. OnCreate creates and acquires a server informer, Show and Hide enable and disable it,
 * and OnDestroy deletes it. SendRequestServerFullInfo records the target address and opens a
 * progress dialog; that address doubles as the pending-request flag, so the informer callbacks act
 * only while it is set. Each callback first calls CancelRequestServerFullInfo to clear the flag
 * and close the dialog. A reply opens the full-info screen, a denial or timeout shows an error
 * dialog, and the FreeMsgr methods supply server-info objects, the default port and version
 * numbers.
 */
public class MenuNetBaseServerInfoCallback extends GameUserInterface implements IServerInformerCallback
{
	IServerInformer m_cServerInformer = null;

	//.................................................................................................................................................
	void OnCreate()
	{
		super.OnCreate();

		// The informer is created by class name through CreateObject and handed this object in
		// Acquire.
		m_cServerInformer = (IServerInformer)CreateObject(ServerInformer.class.getName());
		m_cServerInformer.Acquire(this);
	}

	//.................................................................................................................................................
	public void OnDestroy()
	{
		super.OnDestroy();

		// The cast to GameObject is needed for delete; clearing the field makes Show, Hide and the
		// request methods skip the informer afterwards.
		if (m_cServerInformer != null)
		{
			((GameObject)m_cServerInformer).delete();
			m_cServerInformer = null;
		}
	}

	//.................................................................................................................................................
	public void Show()
	{
		super.Show();

		// The informer is enabled only while this menu is visible.
		if (m_cServerInformer != null)
			m_cServerInformer.Enable();
	}

	//.................................................................................................................................................
	public void Hide()
	{
		super.Hide();

		if (m_cServerInformer != null)
			m_cServerInformer.Disable();
	}

	// Viewing servers information.
	//.................................................................................................................................................
	/*
	** Indicates whether the menu is shown inside a network game.
	*/
	boolean m_bMenuNetInGame = false;
	void ShowServerInfo(NetServerFullInfo cServerInfo)
	{
		// Forwards m_bMenuNetInGame with the server info to the full-info screen.
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_SERVER_FULL_INFO, cServerInfo, m_bMenuNetInGame);
	}

	// .................................................................................................................................................
	static final int _WAITING_FOR_SERVER_INFO_DLG_ID  = 1;
	/**
	 * Non-null exactly while a full-info request is pending; informer callbacks that arrive while
	 * it is null are ignored.
	 */
	NetAddress m_cWaitingForServerFullInfoFromAddress = null;
	void SendRequestServerFullInfo(NetAddress cAddress)
	{
		if (m_cServerInformer != null)
		{
			// Without an informer nothing is requested and no progress dialog appears.
			m_cServerInformer.RequestServerFullInfo(cAddress, this);
			m_cWaitingForServerFullInfoFromAddress = cAddress;
			ProgressDialog(_WAITING_FOR_SERVER_INFO_DLG_ID, Text.Get("&ProgressDlg_WaitingForServerInfo&"));
		}
	}

	void CancelRequestServerFullInfo()
	{
		// Does nothing when no request is pending, so a second call after the first has no further
		// effect.
		if (m_cWaitingForServerFullInfoFromAddress != null)
		{
			if (m_cServerInformer != null)
				m_cServerInformer.CancelRequestServerFullInfo();
			m_cWaitingForServerFullInfoFromAddress = null;
			HideProgressDialog(_WAITING_FOR_SERVER_INFO_DLG_ID);
		}
	}
	
	/*
	** Hide a progress dialog only if it's visible and its ID match the given argument.
	*/
	void HideProgressDialog(int nId)
	{
		if (m_bProgressDlgVisible && m_cProgressDlg.m_nID == nId)
			HideProgressDialog();
	}

	// IServerInformerCallback
	//.................................................................................................................................................
	public INetServerFullInfo ServerInformerCallback_CreateNewServerFullInfo()
	{
		// Lets the informer build replies as NetServerFullInfo, the type the received callback
		// checks for.
		return new NetServerFullInfo();
	}

	//.................................................................................................................................................
	public void ServerInformerCallback_ReceivedServerFullInfo(INetServerFullInfo cInfo)
	{
		if (m_cWaitingForServerFullInfoFromAddress != null)
		{
			// Clearing the pending state first means a second reply to the same request is
			// ignored.
			CancelRequestServerFullInfo();

			// A reply of any other type is dropped once the dialog has closed.
			if (cInfo instanceof NetServerFullInfo)
			{
				ShowServerInfo((NetServerFullInfo)cInfo);
			}
		}
	}

	//.................................................................................................................................................
	public void ServerInformerCallback_ServerFullInfoDanied(int nGameVersion, int nReason)
	{
		if (m_cWaitingForServerFullInfoFromAddress != null)
		{
			CancelRequestServerFullInfo();

			// The message text is built by GameVersion from the game version the server reported.
			YesNoDialog(-1, Text.Get("&NetMsg_IncompatibleVersion&"), GameVersion.GetWrongGameVersionInfo(nGameVersion), null, null, null, false, "ID_OK" );
		}
	}

	//.................................................................................................................................................
	public void ServerInformerCallback_ServerFullInfoTimeOut()
	{
		if (m_cWaitingForServerFullInfoFromAddress != null)
		{
			CancelRequestServerFullInfo();

			YesNoDialog(-1, "&MenuDlgNetErrorTitle&", "&MenuDlgServerTimedOut&", null, null, null, false, "ID_OK" );
		}
	}

	// IFreeMsgrClientCallback
	//.................................................................................................................................................
	public INetServerInfo FreeMsgrClientCallback_CreateNewServerInfo()
	{
		/*
		** Game Menu server info structure
		*/
		return new NetServerInfoMenu();
	}

	//.................................................................................................................................................
	public int FreeMsgrClientCallback_GetDefaultGamePort()
	{
		return NetServerInfo._DEFAULT_GAME_PORT;
	}

	// IFreeMsgrCallback
	//.................................................................................................................................................
	public int FreeMsgrCallback_GetCurrentGameVersion()
	{
		return GameVersion.GetCurrent();
	}

	//.................................................................................................................................................
	public int FreeMsgrCallback_GetCurrentGameForMS()
	{
		return GameVersion.GetGameTypeForMS();
	}

	//.................................................................................................................................................
	// UserInterface overrides
	//.................................................................................................................................................
	void OnCancelFromProgressDlg(int nId)
	{
		super.OnCancelFromProgressDlg(nId);

		switch (nId)
		{
		// Cancelling the waiting dialog abandons the request, so a later reply is ignored.
		case _WAITING_FOR_SERVER_INFO_DLG_ID:
			CancelRequestServerFullInfo();
			break;
		}
	}
	//.................................................................................................................................................

};
