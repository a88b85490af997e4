/**
 * Network main menu. Each button id is mapped to a handler name that runs at the end of the frame
 * through CallOnFrameEnd, and each handler switches the shared menu module to another screen.
 */
public class MenuNetMain extends GameUserInterface
//==============================================
{
	/* methods */
	MenuNetMain()
	{
		super();
		m_sFileName = "data/menu/scr/NetMain.scr";
		m_bShowBackgroundCharacters = true;
		m_bShowBackgroundFrame = true;
	}

	void OnCreate()
	//----------------
	{
		super.OnCreate();
	}


	void OnUICommand( UIWindow cSender, int nCommand )
	//---------------------------------------------------------
	{
		super.OnUICommand(cSender, nCommand);
		
		// Only command 0 is handled. Handlers are called by name, so renaming a method means
		// changing its string here too.
		if( nCommand == 0 )
		{
			if( cSender.m_sId.equals("ID_BTN_PLAYER_PROFILE") )
			{			
				CallOnFrameEnd( "OnPlayerProfile" );
			}
			else
			if( cSender.m_sId.equals("ID_BTN_PLAYER_SETTINGS") )
			{			
				CallOnFrameEnd( "OnPlayerSettings" );
			}		
			else
			if( cSender.m_sId.equals("ID_BTN_CREATE_LAN") )
			{			
				CallOnFrameEnd( "OnCreateLanGame" );
			}
			else
			if( cSender.m_sId.equals("ID_BTN_CREATE_INTERNET") )
			{			
				CallOnFrameEnd( "OnCreateInternetGame" );
			}		
			else
			if( cSender.m_sId.equals("ID_BTN_JOIN_LAN") )
			{			
				CallOnFrameEnd( "OnJoinLanGame" );
			}		
			else
			if( cSender.m_sId.equals("ID_BTN_JOIN_INTERNET") )
			{			
				CallOnFrameEnd( "OnJoinInternetGame" );
			}
			else
			if( cSender.m_sId.equals("ID_BTN_BACK") )
			{			
				CallOnFrameEnd( "OnBack" );
			}
		}
	}


	void OnPlayerProfile()
	//---------------------------
	{
		// All navigation goes through the static LawmanGame.sm_cMenuModule.
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_PLAYER_PROFILE );
	}


	void OnPlayerSettings()
	//---------------------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_PLAYER_SETTINGS );
	}


	void OnCreateLanGame()
	//---------------------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_CREATE_GAME_LAN );
	}

	void OnCreateInternetGame()
	//-------------------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_CREATE_GAME_INTERNET );
	}

	void OnJoinLanGame()
	//---------------------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_JOIN_GAME_LAN );
	}


	void OnJoinInternetGame()
	//---------------------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_NET_JOIN_GAME_INTERNET );
	}


	void OnKeyEscape()
	//----------------
	{
		// Escape takes the same path as the Back button, but runs at once instead of at the end of
		// the frame.
		OnBack();
	}


	void OnBack()
	//--------------
	{
		LawmanGame.sm_cMenuModule.ShowUI( MainMenuModule._UI_MAIN );
	}
	
}
