/**
 * Waits on screen while the player connects to a server. Show starts the join only if ServerJoiner
 * reports one in progress: it opens the connecting progress dialog and registers this screen as
 * the connector callback. Approval hands the join back to ServerJoiner. Rejection or timeout
 * closes the progress dialog and opens an error dialog whose confirmation returns to the join
 * menu.
 */
public class MenuNetJoinLoading extends GameUserInterface implements INetConnectorCallback
//===========================
{
	/* attributes */
	boolean				m_bJoining;

	/**
	 * Dialog ids that StopJoinGame and the dialog handlers compare to tell the open dialogs apart.
	 */
	static final int	_CONNECTING_DLG_ID					= 1;
	static final int	_CONNECTION_PROBLEMS_DLG_ID			= 2;
	static final int	_TIME_OUT_DLG_ID					= 3;

	/* methods */
	public MenuNetJoinLoading()
	{
		super();
		m_sFileName = "data/menu/scr/NetJoinLoadingMenu.scr";
		m_bJoining = false;
	}

	public void OnInit()
	{
		super.OnInit();
	}


	public void Show()
	{
		super.Show();
		if ( ServerJoiner.IsJoining() )
			JoinGame();
	}

	// Connects to the server
	void JoinGame()
	//-------------
	{
		ProgressDialog( _CONNECTING_DLG_ID, Text.Get( "&DlgText_ConnectingToServer&" ) );
		m_bJoining = true;

		ServerJoiner.JoinServer( this );
	}

	void CancelJoinGame()
	//-------------------
	{
		CrashLogInfo("MenuNetJoinLoading.CancelJoinGame()\n");
		ServerJoiner.JoinCanceled();
		StopJoinGame();
	}


	void StopJoinGame()
	//-----------------
	{
		m_bJoining = false;
		// Only the connecting dialog is closed; any other progress dialog stays open.
		if ( m_bProgressDlgVisible && m_cProgressDlg.m_nID == _CONNECTING_DLG_ID)
		{
			HideProgressDialog();
		}
	}

	void OnCancelFromProgressDlg(int nId)
	//----------------------------------------------------
	{
		super.OnCancelFromProgressDlg(nId);
		CrashLogInfo("MenuNetJoinLoading.CancelFromProgressDld() "+nId+"\n");
		switch (nId)
		{
			// Only a cancel from the connecting dialog is handled here; other ids get just the
			// base handling.
			case _CONNECTING_DLG_ID :
			{				
				CancelJoinGame();
				BackToJoinMenu();
				break;
			}			
		}
	}

	public void Hide()
	{		
		// Clearing m_bJoining before hiding makes ConnectorCallback_OnApproved ignore a later
		// approval.
		StopJoinGame();
		super.Hide();
	}

	// net connector callback
	public void ConnectorCallback_OnConnecting()
	//----------------------------	
	{
		
	}

	// net connector callback
	public void ConnectorCallback_OnApproved()
	//----------------------------------------------------
	{
		// The approval counts only if this screen is still waiting and ServerJoiner is still
		// joining.
		if ( !m_bJoining || !ServerJoiner.IsJoining() ) return;		
		StopJoinGame();
		ServerJoiner.JoinApproved();		
	}

	// net connector callback
	public void ConnectorCallback_OnRejected( int nReason )
	//------------------------------------------------------
	{
		CrashLogError("ConnectorCallback_OnRejected: " + new EConnectingStatus(nReason).toString() + "\n");
		StopJoinGame();
		// EConnectingStatus turns the reason code into the text shown. Confirming the dialog leads
		// to OnYesFromDlg.
		YesNoDialog( _CONNECTION_PROBLEMS_DLG_ID, "&DlgTitle_ConnectionError&", new EConnectingStatus(nReason).GetName(), null, null, null, false, "ID_OK" );			
	}

	// net connector callback
	public void ConnectorCallback_OnTimeOut()
	//----------------------------------------------------
	{
		CrashLogError("[NetConnectorCallback_OnConnectionTimedOut] \n");
		StopJoinGame();
		YesNoDialog( _TIME_OUT_DLG_ID, "&DlgTitle_ConnectionError&", "&MenuDlgServerTimedOut&", null, null, null, false, "ID_OK" );			
	}


	void OnYesFromDlg( int nId )
	//-------------------
	{
		super.OnYesFromDlg( nId );
		// Confirming any dialog, whatever its id, returns to the join menu.
		BackToJoinMenu();
	}


	void BackToJoinMenu()
	//-------------------
	{
		// With no server info, ShowUI(MainMenuModule._UI_MAIN) is used.
		int nUI=MainMenuModule._UI_MAIN;
		// Example: a pending internet server leads to the internet join screen, and a LAN server
		// to the LAN join screen.
		if (ServerJoiner.sm_cServerInfo!=null)
		{
			// Show appropriate menu: internet join (20) or LAN join (19)
			nUI = ServerJoiner.sm_cServerInfo.IsInternet() ? MainMenuModule._UI_NET_JOIN_GAME_INTERNET : MainMenuModule._UI_NET_JOIN_GAME_LAN;
		}
		((MainMenuModule)GetModule()).ShowUI(nUI);
	}

}
