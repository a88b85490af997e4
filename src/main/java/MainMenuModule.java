/**
 * Runs the game's menu: it owns every menu screen, creates each one on first use from an
 * id-to-class table, and tracks the current and previous screen ids in static fields shared by all
 * instances. ShowUI is the central path: it hides all screens, records the previous id, reloads
 * screens flagged for it, sets up the shared background module and cursor from the new screen's
 * flags, then shows and focuses that screen. OnActivate consumes ActiveLevelReturnValue to pick a
 * screen or a deferred next-level or disconnect action. Screens borrow one shared yes/no dialog
 * and one progress dialog through get/release ownership calls. A resolution change rebuilds fonts,
 * dialogs, background and every screen, then offers a timed revert; background music is started,
 * stopped and faded here too.
 */
public class MainMenuModule extends Module
{
	// === muzyka w menu
	public int m_nMusicID = 0;
	/**
	 * Played looped by PlayBackgroundMusic; m_nMusicID holds the returned wave handle, and 0 means
	 * nothing is playing.
	 */
	public String m_sMusic	= "Menu.ogg";	
	/**
	 * Guards Activate, OnActivate and OnDeactivate so a repeated call does nothing.
	 */
	boolean m_bActive = false;
	// == UI IDs ==
	static final int _UI_MAIN					= 0;
	static final int _UI_OPTIONS				= 1;
	static final int _UI_OPTIONS_AUDIO			= 2;
	static final int _UI_OPTIONS_CONTROLS		= 3;
	static final int _UI_OPTIONS_GAME			= 4;
	static final int _UI_OPTIONS_VIDEO			= 5;
	static final int _UI_OPTIONS_INGAME			= 6;
	static final int _UI_START_LEVEL			= 7;
	static final int _UI_LOADING				= 8;
	static final int _UI_INGAME					= 9;
	static final int _UI_OBJECTIVE				= 10;
	static final int _UI_OBJECTIVES				= 11;
	static final int _UI_HINT					= 12;
	static final int _UI_SAVE					= 13;
	static final int _UI_LOAD					= 14;
	static final int _UI_CHEATS					= 15;
	static final int _UI_NET_MAIN				= 16;
	static final int _UI_NET_CREATE_GAME_LAN	= 17;
	static final int _UI_NET_CREATE_GAME_INTERNET = 18;
	static final int _UI_NET_JOIN_GAME_LAN		= 19;
	static final int _UI_NET_JOIN_GAME_INTERNET	= 20;
	static final int _UI_NET_JOIN_LOADING		= 21;
	static final int _UI_NET_PLAYER_PROFILE		= 22;
	static final int _UI_NET_NEW_PLAYER_PROFILE	= 23;
	static final int _UI_NET_GAMEMODE_SETTINGS	= 24;
	static final int _UI_NET_INGAME				= 25;
	static final int _UI_SPAWN					= 26;
	static final int _UI_NET_STATISTICS			= 27;
	static final int _UI_NET_RESULTS			= 28;
	static final int _UI_NET_ROUND_STATISTICS	= 29;
	static final int _UI_NET_ROUND_HOLD			= 30;
	static final int _UI_NET_ROUND_RESULTS		= 31;
	static final int _UI_NET_DM_STATISTICS 		= 32;
	static final int _UI_NET_DM_HOLD 			= 33;
	static final int _UI_NET_DM_RESULTS 		= 34;
	static final int _UI_NET_GOLDRUSH_STATISTICS 	= 35;
	static final int _UI_NET_GOLDRUSH_HOLD			= 36;
	static final int _UI_NET_GOLDRUSH_RESULTS 	= 37;
	static final int _UI_MISSION_END			= 38;
	static final int _UI_NET_SELECT_CLASS		= 39;
	static final int _UI_NET_SELECT_TEAM		= 40;
	static final int _UI_ACTIONS	 			= 41;
	static final int _UI_LOGS	 				= 42;
	static final int _UI_LOAD_EPISODE			= 43;
	static final int _UI_NET_SERVER_SETTINGS	= 44;
	static final int _UI_NET_SERVER_FULL_INFO	= 45;
	static final int _UI_QUICK_LOAD_WARNING		= 46;
	static final int _UI_NEW_SECRET				= 47;
	static final int _UI_SECRET					= 48;
	static final int _UI_SECRETS				= 49;
	static final int _UI_NET_PLAYER_SETTINGS	= 50;
	static final int _UI_EPISODE_FINISHED		= 51;
	
	static final int _UI_CUSTOM_MISSIONS		= 52;
	static final int _UI_CREDITS				= 53;

	static final int _UI_TEST					= 54;

		
	/**
	 * One past the highest id (54) and the size of m_tUIs, so a new screen id needs this raised as
	 * well.
	 */
	static final int _UI_LAST = 55;
	
	FadeOutModule GetFadeOutModule()
	{
		return GameWithMenu.sm_cFadeOutModule;
	}
		
	FadeOutWindow GetFadeOutWnd()
	{
		return GameWithMenu.sm_cFadeOutModule.m_cFadeOutWnd;
	}
	
	MenuScene3DModule GetScene3DModule()
	{
		return GameWithMenu.sm_cScene3DModule;
	}
	
	
	public void Activate()
	{	
		// An already active module skips super.Activate and the window-on-top call.
		if (m_bActive)
			return;
		
		super.Activate();
		
		LawmanGame.ForceGameMarkWindowOnTop();
	}

	MenuYesNoDialog		m_cYesNoDlg = null;
	MenuProgressDialog m_cProgressDlg = null;
	/**
	 * Read once and reset to -1 by OnActivate; -1 or any value outside 0 to 8 only restores input
	 * and music.
	 */
	public int ActiveLevelReturnValue = -1;
	
	/**
	 * -1 means no screen is current; m_nPrevUI starts at -2, which is also outside the valid
	 * range.
	 */
	static int m_nCurUI = -1;
	static int m_nPrevUI = -2;
	
	/**
	 * A null slot means that screen is not loaded; GetUI fills it on demand and RemoveUI empties
	 * it.
	 */
	private GameUserInterface [] m_tUIs = new GameUserInterface[ _UI_LAST ];
	
	private Sprite m_cPleaseWait = null;
	private int	   m_nPleaseWaitTex = 0;
	
	
	UICursorGame m_cCursor = null;
	
	/**
	 * The cursor is made on the first request; OnDestroy deletes it.
	 */
	UICursorGame GetGlobalCursor()
	{
		if (m_cCursor == null)
		{
			m_cCursor = CreateCursor();
		}
		return m_cCursor;
	}
	
	UICursorGame CreateCursor()
	{
		// The cursor type is created by class name and then bound to this module by Init.
		UICursorGame cCursor = (UICursorGame) CreateObject("UICursorGame");
		cCursor.Init(this);
		return cCursor;
	}
	
	void LoadOldScripts()
	{
		ms_TextureManager.ConvertScripts();
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		
		// Publishes this module through a static field so other code can reach it.
		GameWithMenu.sm_cMenuModule = this;
		
		// Started once here; the TimerStop override warns whenever it is stopped.
		TimerStart();
		
		if (!Game.sm_bMenuEditor)
		{
			RegisterKeyRequest();
			RegisterMouseButtonRequest();
			
			// Made once and shared by all screens through GetYesNoDlg/ReleaseYesNoDlg and the
			// progress pair.
			m_cYesNoDlg = (MenuYesNoDialog) CreateObject("MenuYesNoDialog");
			m_cYesNoDlg.Load(this, 0);
			m_cProgressDlg = (MenuProgressDialog) CreateObject("MenuProgressDialog");
			m_cProgressDlg.Load(this, 0);
			
			InitGrid(70000.0f, 10000.0f, 70000.0f);
			
			
			// With the font generator on, no main menu is shown; a FontGenerator sprite is added
			// instead.
			if (!FontGenerator._ON)
			{
				ShowUI( _UI_MAIN );
			}
			else
			{
				FontGenerator cSprite = (FontGenerator) CreateObject("FontGenerator");
				AddSprite(cSprite);
			}
			
			Music.UpdateVolume();
		}
		else
		{
			Game.DebugDisableHyperThreading();
			Sprite cBkg = (Sprite)CreateObject("Sprite");
			cBkg.SetSize(Vector.GiveTemp(GetScreenWidth(),GetScreenHeight(),0));
			cBkg.SetTexture(cBkg.AddTexture("blue.png"),new Rect(0,0,1,1));
			AddSprite(cBkg);
			cBkg.Show();
			MenuEditorApp m_cEditorApp = new MenuEditorApp();
			m_cEditorApp.Run();
			m_cEditorApp.SetModule(this);
		}
	}
	
	void OnLoadingProgress(float fProgress)
	{
		// GetUI loads the current screen if needed; with no current screen (-1) it returns null,
		// the instanceof test fails and only the warning is logged.
		UserInterface cCurUI = GetUI(m_nCurUI);
		
		if (cCurUI instanceof GameUILoading)
		{
			((GameUILoading)cCurUI).OnLoadingProgress(fProgress);
		}
		else
			CrashLogWarning("set a RallyUILoading instance as a current UI before loading any module");
		
	}
	
	
//////////////////////////////////////////////////////////////////////////

	boolean IsUIVisible(int nUI)
	{
		// FindUI does not load, so a screen that was never loaded reports not visible.
		UIWindow cWnd = FindUI(nUI);
		if (cWnd != null)
			return cWnd.IsActuallyVisible();
		
		return false;
	}
	
	void ShowUI(int nUI)
	{
		ShowUI(nUI,null);
	}
	
	boolean m_bCurrentMenuInGame = false;
	
	void ShowUI(int nUI, Object cData, boolean bInGame)
	{
		// Showing the current id again does nothing, even with new data.
		if (m_nCurUI == nUI)
		{
			return;
		}
		
		ODE_SetCurrentTime(-1.0f);
		
		// Only loaded, visible screens are hidden, so at most the new screen is visible after this
		// call.
		HideAllUIs();
		
		if (GetBkg() == null)
			CreateBackground();
		
		// The outgoing id is saved before being overwritten; ShowPrevUI depends on this order.
		m_nPrevUI = m_nCurUI;
		m_nCurUI = nUI;
		m_bCurrentMenuInGame = bInGame;
		
		
		// FindUI rather than GetUI, so an unloaded screen is not loaded just to be removed; a
		// flagged screen is deleted here and GetUI below builds a fresh one.
		GameUserInterface cTestUI = FindUI(m_nCurUI);
		if (cTestUI != null && cTestUI.m_bReloadOnEveryShow )
		{
			RemoveUI(m_nCurUI);
		}
		
		GameUserInterface cUI = GetUI(m_nCurUI);
		
		if (cUI.m_bShowBackground)
		{				
			GameWithMenu.sm_cBkgModule.ShowBkg();
			
			
			// With in-game mode switched off, the background is set up as for a normal menu even
			// when bInGame was passed.
			if (!_INGAME_MODE_ENABLED)
				bInGame = false;
			
			// Characters show only if not forced off globally, not in game, and the screen asks
			// for them.
			if (!GameUserInterface.sm_bForceNoCharacter && !bInGame)
			{
				if (cUI.m_bShowBackgroundCharacters)
					GameWithMenu.sm_cBkgModule.ShowCharacters();
				else
					GameWithMenu.sm_cBkgModule.HideCharacters();
			}
			else
				GameWithMenu.sm_cBkgModule.HideCharacters();
			
		  	// The in-game screen is shown whenever the screen requests it or the menu is in game.
		  	if (!cUI.m_bShowBackgroundInGame && !bInGame)
		  		GameWithMenu.sm_cBkgModule.HideScreenInGame();
		  	else
		  		GameWithMenu.sm_cBkgModule.ShowScreenInGame();
		  		
		  	if (cUI.m_bShowBackgroundFrame && !bInGame)
		  		GameWithMenu.sm_cBkgModule.ShowFrame();
		  	else
		  		GameWithMenu.sm_cBkgModule.HideFrame();
		  	
		  	if (cUI.m_bHideBackgroundPictureSmall)
		  	{
		  		GameWithMenu.sm_cBkgModule.HidePictureSmall();
		  	}
		  	
		  	if (cUI.m_bHideBackgroundPictureFull)
		  	{
		  		GameWithMenu.sm_cBkgModule.HidePictureFull();
		  	}
			
		} else {
			GameWithMenu.sm_cBkgModule.HideBkg();
		}
		
		// The cursor is only toggled when it already exists; ShowUI never creates it.
		if (m_cCursor != null)
		{
			if (cUI.m_bShowCursor)
				m_cCursor.Show();
			else
				m_cCursor.Hide();
		}
		
		if (cData != null)
			cUI.Show(cData);
		else
			cUI.Show();
		
		// Input handling is broken off after the screen is shown and before it takes focus.
		BreakInputProcessing();
		cUI.SetFocus(true);
	}
	
	/**
	 * Shows the screen as a normal menu, not in game.
	 */
	void ShowUI(int nUI, Object cData)
	{
		ShowUI(nUI, cData, false);
	}
	
	static boolean _INGAME_MODE_ENABLED = true;
	

	
	MenuBackground GetBkg()
	{
		return GameWithMenu.sm_cBkgModule.GetBkgWnd();
	}
	
	
	static int PROFILE_LoadUI = 0;
	
	
	/**
	 * Several ids share a class: both statistics and results map to MenuBattleResults, and
	 * likewise for round, deathmatch and gold-rush; each id still gets its own instance. Every id
	 * from 0 to 54 has a case; any other value returns null.
	 */
	static String GetUIClassName(int nUI)
	{
		switch( nUI ) 
		{
			case _UI_MAIN: 						return "MenuMain"; 
			case _UI_OPTIONS:					return "MenuOptions";
			case _UI_OPTIONS_AUDIO:				return "MenuOptionsAudio";
			case _UI_OPTIONS_CONTROLS:			return "MenuOptionsControls";
			case _UI_OPTIONS_GAME:				return "MenuOptionsGame";
			case _UI_OPTIONS_VIDEO:				return "MenuOptionsVideo";
			case _UI_OPTIONS_INGAME:			return "MenuOptionsInGame";
			case _UI_START_LEVEL:				return "MenuStartLevel";
			case _UI_LOADING:					return "GameUILoading";
			case _UI_INGAME:					return "MenuInGame";	
			case _UI_OBJECTIVE:					return "MenuObjective";
			case _UI_OBJECTIVES:				return "MenuObjectives";
			case _UI_CHEATS:					return "MenuCheat";
			
			case _UI_HINT:						return "MenuHint";
			case _UI_SAVE:						return "MenuSave";
			case _UI_LOAD:						return "MenuLoad";
			case _UI_NET_MAIN:					return "MenuNetMain";
			case _UI_NET_CREATE_GAME_LAN:		return "MenuNetCreateLanGame";
			case _UI_NET_CREATE_GAME_INTERNET:	return "MenuNetCreateInternetGame";
			case _UI_NET_JOIN_GAME_LAN:			return "MenuNetJoinLanGame";
			case _UI_NET_JOIN_GAME_INTERNET:	return "MenuNetJoinInternetGame";
			case _UI_NET_JOIN_LOADING:			return "MenuNetJoinLoading";
			case _UI_NET_PLAYER_PROFILE:		return "MenuNetPlayerProfile";
			case _UI_NET_NEW_PLAYER_PROFILE:	return "MenuNetNewPlayerProfile";
			case _UI_NET_GAMEMODE_SETTINGS:		return "MenuNetGameModeSettings";
			case _UI_NET_INGAME:					return "MenuNetInGame";
			case _UI_SPAWN:						return "MenuSpawn";
			
			case _UI_NET_STATISTICS:			 	
			case _UI_NET_RESULTS:					return "MenuBattleResults";
			 
			case _UI_NET_ROUND_STATISTICS:			return "MenuNetRoundResults";
			case _UI_NET_ROUND_HOLD:				return "MenuNetRoundHold";
			case _UI_NET_ROUND_RESULTS:				return "MenuNetRoundResults";
			
			case _UI_NET_DM_STATISTICS:				
			case _UI_NET_DM_RESULTS:				return "MenuDMResults";
			
			case _UI_NET_DM_HOLD:					return "MenuNetDMHold";
			
			case _UI_NET_GOLDRUSH_STATISTICS:		
			case _UI_NET_GOLDRUSH_RESULTS:			return "MenuNetGoldRush";
			case _UI_NET_GOLDRUSH_HOLD:				return "MenuNetGoldRushHold";
			
			case _UI_MISSION_END:					return "MenuMissionEnd";
			case _UI_NET_SELECT_CLASS:				return "MenuNetSelectClass";
			case _UI_NET_SELECT_TEAM:				return "MenuNetSelectTeam";
			case _UI_ACTIONS:				        return "MenuActions";
			case _UI_LOGS:				        	return "MenuLogs";
			case _UI_LOAD_EPISODE:				   	return "MenuLoadEpisode";
			case _UI_NET_SERVER_SETTINGS:		   	return "MenuNetServerSettings";
			case _UI_NET_SERVER_FULL_INFO:		   	return "MenuNetServerFullInfo";
			case _UI_QUICK_LOAD_WARNING:			return "MenuQuickLoadWarning";
	
			case _UI_NEW_SECRET:					return "MenuNewSecret";
			case _UI_SECRET:						return "MenuSecret";
			case _UI_SECRETS:						return "MenuSecrets";
			case _UI_NET_PLAYER_SETTINGS:			return "MenuNetPlayerSettings";
			case _UI_EPISODE_FINISHED:				return "MenuEpisodeFinished";
			
			case _UI_CUSTOM_MISSIONS:				return "MenuCustomMissions";
			case _UI_CREDITS:						return "MenuCredits";
	
			case _UI_TEST:							return "MenuTest";
		}
				
		return null;
	}

	/**
	 * The id is set before Load, so the screen knows which id it was made for; for example 34
	 * (_UI_NET_DM_RESULTS) builds a MenuDMResults with id 34.
	 */
	void LoadUI(int nUI)
	{
		GameUserInterface cUI = null;
		
		String sClass = GetUIClassName(nUI);
		
		cUI = (GameUserInterface) CreateObject(sClass);
		cUI.SetUIID(nUI);
		cUI.Load(this, 0);
		
		m_tUIs[nUI] = cUI;
	}
	
	void HideAllUIs()
	{
		for(int i=0;i<_UI_LAST;i++)
		{
			if (m_tUIs[i] != null && m_tUIs[i].IsVisible())
				m_tUIs[i].Hide();
		}
	}

	/**
	 * Loads on demand for ids 0 to 54; any other id, such as -1, returns null without loading.
	 */
	GameUserInterface GetUI(int nUI)
	{
		if(nUI>=0 && nUI<m_tUIs.length)
		{
				if (m_tUIs[nUI] == null)
					LoadUI(nUI);
				return m_tUIs[nUI];
		}
		return null;
	}
	
	/**
	 * Returns only an already loaded screen, or null, and never loads.
	 */
	GameUserInterface FindUI(int nUI)
	{
		if(nUI>=0 && nUI<m_tUIs.length)
		{
				return m_tUIs[nUI];
		}
		return null;
	}
	
	GameUserInterface GetCurrentUI()
	{
		return GetUI(m_nCurUI);
	}
	
	/**
	 * nUI must be 0 to 54; the slot is cleared after delete so the next GetUI builds a new screen.
	 */
	void RemoveUI(int nUI)
	{
		if (m_tUIs[nUI] != null)
		{
			m_tUIs[nUI].Remove();
			m_tUIs[nUI].delete();
			m_tUIs[nUI] = null;
		}
	}
	
	void RemoveAllMenus()
	{
		// Resetting the current id first lets a later ShowUI of the same screen go ahead.
		m_nCurUI = -1;
		
		for(int i=0;i<_UI_LAST;i++)
			RemoveUI(i);
			
		RemoveBackground();
	}
	
	void RemoveBackground()
	{
		GameWithMenu.sm_cBkgModule.RemoveBackground();
	}
	
	void CreateBackground()
	{
		GameWithMenu.sm_cBkgModule.CreateBackground();
	}
	
	/**
	 * Only the owner may release; any other caller gets a logged warning and the dialog stays
	 * owned.
	 */
	void ReleaseYesNoDlg(GameUserInterface cInterface)
	{
		if ( cInterface != m_cYesNoDlg.GetOwner() )
		{
			Tools.CrashLogWarning( ""+cInterface+ " probuje zwolnic m_cYesNoDlg, a jest on zajety przez "+m_cYesNoDlg.GetOwner() );
			return;
		}
		
		m_cYesNoDlg.SetOwner(null);
	}
	
	/**
	 * One owner at a time: while owned, this logs and returns null, so callers must handle null
	 * and release when done.
	 */
	MenuYesNoDialog GetYesNoDlg(GameUserInterface cInterface)
	{
		if (m_cYesNoDlg.GetOwner() != null)
		{
			Tools.CrashLogWarning("obiekt MenuYesNoDialog jest juz zajety przez " + m_cYesNoDlg.GetOwner() );
			return null;
		}
		
		m_cYesNoDlg.SetOwner( cInterface );
		return m_cYesNoDlg;
	}
	
	
	/**
	 * Same ownership rule as ReleaseYesNoDlg: a non-owner only logs a warning.
	 */
	void ReleaseProgressDlg(GameUserInterface cInterface)
	{
		if ( cInterface == m_cProgressDlg.GetOwner() )
			m_cProgressDlg.SetOwner(null);
		else
			Tools.CrashLogWarning( ""+cInterface+ " probuje zwolnic m_cProgressDlg, a jest on zajety przez "+m_cProgressDlg.GetOwner() );
	}
	
	/**
	 * Same as GetYesNoDlg: null with a warning while another screen owns the dialog.
	 */
	MenuProgressDialog GetProgressDlg(GameUserInterface cInterface)
	{
		if ( m_cProgressDlg.GetOwner() == null )
		{
			m_cProgressDlg.SetOwner(cInterface);
			return m_cProgressDlg;
		}
		else
		{
			Tools.CrashLogWarning("obiekt m_cProgressDlg jest juz zajety przez " + m_cProgressDlg.GetOwner() );
			return null;
		}
	}
	
	
	void OnActivate()
	{
		if (m_bActive)
			return;
		
		m_bActive = true;
		
		// Deactivating then activating restarts the fade module on each menu activation.
		GetFadeOutModule().Deactivate();
		GetFadeOutModule().Activate();
		
		// Reset before dispatch so a later activation does not repeat the action.
		int nAV = this.ActiveLevelReturnValue;
		ActiveLevelReturnValue = -1;
		
		// Values 0, 1, 2 and 8 fall through to restore input and music; 3 to 7 return early and
		// leave that to the deferred call, e.g. LoadNextLevel restores them only when no level is
		// left.
		switch (nAV)
		{
		case 0:
			CallOnFrameEnd("DestroyActiveGameModule");			
			break;
			
		case 1:
			ShowUI(_UI_INGAME);
			break;
			
		case 2:
			ShowUI( _UI_NET_INGAME );
			break;
			
		case 3:
			CallOnFrameEnd("LoadNextLevel");
			return;
			
		case 4:			
			CallOnFrameEnd("ServerCreateNextLevel");
			return;
			
		case 5:			
			CallOnFrameEnd("ClientJoinNextLevel");
			return;
			
		case 6:
		case 7:
			CallOnFrameEnd("ClientDisconnected");
			return;
			
		case 8:
			ShowUI( _UI_QUICK_LOAD_WARNING );			
			break;
		}
		
		RegisterKeyRequest();
		ApplyAudioSettings();
		// Deferred with zero delay; PlayBackgroundMusic then checks whether the current screen
		// allows music.
		CallMethodIn("PlayBackgroundMusic",0.0f);
	}
	
	/**
	 * Destroys the running game, advances the level list and loads the new current level; when the
	 * list is exhausted it restores menu input and music as OnActivate would.
	 */
	public void LoadNextLevel()
	{
		DestroyActiveGameModule();
		LawmanGame.ms_cCurGameInitInfo.cLevels.NextLevel();
		
		LevelContent cCont = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
		
		if (cCont != null)
		{
			LawmanGame.LoadLevel(null);
		}
		else
		{
			RegisterKeyRequest();
			ApplyAudioSettings();
			CallMethodIn("PlayBackgroundMusic",0.0f);
		}
	}
	
	/**
	 * Acts only while a join is in progress: the old client is deleted before rejoining.
	 */
	public void ClientJoinNextLevel()
	{
		if (ServerJoiner.IsJoining())
		{
			ServerJoiner.DeleteClient();
			ServerJoiner.Rejoin();
		}
	}
	
	/**
	 * Acts only while a server is being created; the old server is shut down before the next level
	 * starts.
	 */
	public void ServerCreateNextLevel()
	{
		if (ServerCreator.IsCreating())
		{
			ShutdownServer();
			ServerCreator.StartNextLevel();
		}
	}
	
	/**
	 * The game and client are torn down now, while reactivating the menu and showing the network
	 * main screen waits for a later frame end.
	 */
	void ClientDisconnected()
	{
		LawmanGame.DestroyActiveGameModule();
		
		ServerJoiner.DeleteClient();
		
		CallOnFrameEnd("ClientDisconnectedDelayed");
	}
	
	void ClientDisconnectedDelayed()
	{
		Activate();
		ShowUI(_UI_NET_MAIN);
	}
	
	public void DestroyActiveGameModule()
	{
		LawmanGame.DestroyActiveGameModule();
	}
	
	/**
	 * Hides everything and sets the current id to -1, so the next ShowUI of any screen, even the
	 * last one, proceeds.
	 */
	void OnDeactivate()
	{
		if (!m_bActive)
			return;
			
		m_bActive = false;

		GameWithMenu.sm_cBkgModule.HideAll();
		HideAllUIs();
	 	
		m_nPrevUI = m_nCurUI;
		m_nCurUI = -1;
		// Removing the foreground screen waits for the frame end.
		CallOnFrameEnd("RemoveOtherForeground");
		
		UnregisterKeyRequest();
		
		m_nPrevUI = m_nCurUI;
		
		StopBackgroundMusic();
	}
	
	/**
	 * Run at the frame end after the menu is deactivated: removes the screen that the background
	 * module shows in front of the background (MenuBackgroundModule.ShowOtherUI), so that none
	 * stays over the game.
	 */
	void RemoveOtherForeground()
	{
		MenuBackgroundModule cBkgModule = GameWithMenu.sm_cBkgModule;
		if (cBkgModule != null && cBkgModule.m_cOtherUI != null)
		{
			cBkgModule.m_cOtherUI.Remove();
			cBkgModule.m_cOtherUI.delete();
			cBkgModule.m_cOtherUI = null;
		}
	}
	
	/**
	 * Captured by OnPreChangeResolution; compared in OnChangeResolution and
	 * RevertResolutionChange.
	 */
	int m_nPrevResolutionMode = 0;
	
	/**
	 * Must run before the mode changes so the old mode can be restored.
	 */
	void OnPreChangeResolution()
	{
		m_nPrevResolutionMode = GetResolutionMode();
	}
	
	int m_nPrevMaxRefresh = 0;

	void OnPreChangeMaxRefresh()
	{
		m_nPrevMaxRefresh = GetMaxRefresh();
	}
	
	/**
	 * Order matters: fonts are reloaded before dialogs, background and screens are rebuilt against
	 * them, and each loaded screen is deleted so it is recreated at the new size.
	 */
	void OnChangeResolution()
	{
		//Remove font sets
		fonts.RemoveFonts();
		
		//Load font sets
		fonts.LoadFonts();
		
		// A dialog is recreated only if it existed, so none appears that was never made.
		if ( m_cYesNoDlg != null )
	 	{
	 		m_cYesNoDlg.Remove();
	 		m_cYesNoDlg.delete();
	 		m_cYesNoDlg = (MenuYesNoDialog) CreateObject("MenuYesNoDialog");
	 		
	 		m_cYesNoDlg.Load(this, 0);
	 	}
		
		if ( m_cProgressDlg != null )
	 	{
	 		m_cProgressDlg.Remove();
	 		m_cProgressDlg.delete();
	 		m_cProgressDlg = (MenuProgressDialog) CreateObject("MenuProgressDialog");

	 		m_cProgressDlg.Load(this, 0);
	 	}
		
		RemoveBackground();		
		CreateBackground();
		
		// GetGlobalCursor creates the cursor if it is still missing.
		GetGlobalCursor().OnChangeResolution();
		
		if (GetFadeOutModule() != null)
			GetFadeOutModule().OnChangeResolution();
		
		GameUserInterface cUI = null;
		
		for(int i=0;i<_UI_LAST;i++)
	 	{
	 	    cUI = m_tUIs[i];
	 	
	 	    if ( cUI != null )
		 	{	
	 	    	cUI.Remove();
	 	    	
	 	    	cUI.delete();
	 	    	
	 	    	
	 	    	m_tUIs[i] = null;
		 	}
	 	}
		
		// Both ids are reset because every screen was deleted; otherwise ShowUI would skip the
		// options screen if it was current.
		m_nCurUI = -1;
		m_nPrevUI = -1;
		
		if (!GameWithMenu.sm_bMenuEditor)
		{
			ShowUI(_UI_OPTIONS, new Integer(0));
						
			// Only a changed mode triggers the confirmation; a refresh-only change does not.
			if (m_nPrevResolutionMode != GetResolutionMode())
			{
				ShowDialogOnChangeResolutionOrRefresh();
			}
		}
	}
	
	void ShowDialogOnChangeResolutionOrRefresh()
	{
		if (!GameWithMenu.sm_bMenuEditor)
		{
			 // Asks on the current screen, which is the options screen just shown by
			 // OnChangeResolution.
			 GetUI(m_nCurUI).YesNoDialog(	27, 
			 							"&MenuOptionsVideo_DlgSetsChangedTitle&",
			 							"&MenuOptionsVideo_DlgSetsChangedQuestion&",
			 							null,
			 							null,
			 							null,
			 							true,
			 							"ID_NO" );
			 
			 // If the countdown of 15 runs out, RevertResolutionChange is called on this module.
			 GetUI(m_nCurUI).m_cYesNoDlg.StartCountDown(15, this, "RevertResolutionChange");
		}
	}
	
	void RevertResolutionChange()
	{
		// Colour depth is 24 bits if available, otherwise 16.
		int bpp = 24;
		
		if (!Is24bppPresent())
			bpp = 16;
		
		if (m_nPrevResolutionMode != GetResolutionMode())
		{
			// OnChangeResolution is scheduled with zero delay and runs after the old mode is set
			// on the next line.
			CallMethodIn("OnChangeResolution",0.0f);		
			
			GameObject.SetResolutionMode(m_nPrevResolutionMode, bpp);
		}
		
		if (m_nPrevMaxRefresh != GetMaxRefresh())
		{
			GameObject.SetMaxRefresh(m_nPrevMaxRefresh);
		}
	
		GameObject.ApplyVideoSettings();
		
		CheckCloseGameAfterChangeResolutionOrRefresh();
	}
	
	/**
	 * When set, a revert saves settings and quits the game at the frame end.
	 */
	boolean m_bCloseGameAfterChangeResolutionOrRefresh = false;
	
	void SetCloseGameAfterChangeResolutionOrRefresh(boolean bCloseGame)
	{
		m_bCloseGameAfterChangeResolutionOrRefresh = bCloseGame;
	}
	
	void CheckCloseGameAfterChangeResolutionOrRefresh()
	{
		if (m_bCloseGameAfterChangeResolutionOrRefresh)
		{
			Settings cSettings = LawmanGame.GetSettings();
			cSettings.SaveSettings();
			SaveVideoSettings("");
			
			CallOnFrameEnd("QuitGame");
		}
	}
	
	void QuitGame()
	{
		// Menus are removed before the game exits.
		OnExitGame();
		LawmanGame.GetInstance().GameExit();
	}
	
	
	public void OnDestroy()
	{
		super.OnDestroy();
		
		// Only the cursor is freed here; OnExitGame merely hides it.
		if (m_cCursor != null)
		{
			m_cCursor.delete();
			m_cCursor = null;
		}
	}
	
	public void OnExitGame()
	{
		// The yes/no dialog is also removed as a sprite and cleared, so later calls see null.
		if (m_cYesNoDlg != null)
		{
			m_cYesNoDlg.Remove();
			RemoveSprite(m_cYesNoDlg);
			m_cYesNoDlg.delete();
			m_cYesNoDlg = null;
		}

		if (m_cCursor != null)
		{
			m_cCursor.Hide();
		}
		
		RemoveAllMenus();		
	}
	
	/**
	 * After ShowUI the previous id is the screen just left, so repeated calls toggle: main (0) to
	 * options (1) leaves 0 as previous; ShowPrevUI shows 0 and makes 1 the previous.
	 */
	public void ShowPrevUI()
	{
		ShowUI(m_nPrevUI);	
	}
	
	/**
	 * Applies first, then rebuilds the menu at the frame end through OnChangeResolution.
	 */
	public void SetRes1024()
	{
		GameObject.SetResolution(1024, 768);
		GameObject.ApplyVideoSettings();
		CallOnFrameEnd("OnChangeResolution");
	}
	
	public void SetRes800()
	{
		GameObject.SetResolution(800, 600);
		GameObject.ApplyVideoSettings();
		CallOnFrameEnd("OnChangeResolution");
	}
	
	
	
	void LoadRestart()
	{
		String sSaveName = SGController.GetRestartFilePath();
		
		// Returns silently if there is no restart path or the file does not exist.
		if (sSaveName == null) return;
		
		FSFile cFile = new FSFile(sSaveName);
		
		if (!cFile.exists()) return;
		
		FileChunk.Log("Loading <"+sSaveName+">\n");
		
		// Sounds are muted only while the level loads, and mission end is disabled before loading.
		MuteAllSounds();
		
		DisableMissionEnd();
		LawmanGame.LoadLevel(sSaveName);
		
		UnMuteAllSounds();
		
		// A level forcing a black start is held faded out; any other fades in.
		if (LawmanGame.ms_cCurGameInitInfo.IsForcedBlackScreenOnLevelStart())
			GetFadeOutWnd().ForceFadeOut(false);
		else
			GetFadeOutWnd().StartFadeIn( null, null ); 
	}
	
	void LoadContinue()
	{
		ContinueModeInfo cContinue  = ContinueModeInfo.GetInfo();
		
		if (cContinue.m_sFileName == null) return;
		
		FSFile cFile = new FSFile(cContinue.m_sFileName);
		
		if (!cFile.exists()) return;
		
		FileChunk.Log("Loading <"+cContinue+">\n");
		
		MuteAllSounds();
		
		DisableMissionEnd();
		LawmanGame.LoadLevel(cContinue.m_sFileName);
		UnMuteAllSounds();
		
		// The black-screen start is honoured only when the continue mode is 0; other modes always
		// fade in.
		if (cContinue.m_nMode == 0 && LawmanGame.ms_cCurGameInitInfo.IsForcedBlackScreenOnLevelStart())
			GetFadeOutWnd().ForceFadeOut(false);
		else
			GetFadeOutWnd().StartFadeIn( null, null ); 
	}
	
	// A load reopens an ended mission first, as the other load paths do (MenuSaveLoad.LoadGameFade,
	// LawmanModuleSingle.QuickLoad)
	void DisableMissionEnd()
	{
		// Only a single-player game module has a mission end to reopen.
		if (LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) {
			LawmanModuleSingle cModule = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
			if (cModule.GetMissionEnded())
				cModule.DisableMissionEnd();
		}
	}
	
	/////////////////////////////////////////////////////////////
	// BACKGROUND MUSIC 

	public void PlayBackgroundMusic()
	{
		// Cancels a pending scheduled call, so a delayed start does not play the track twice.
		DisableCallMethod("PlayBackgroundMusic");
		
		if (m_nMusicID != 0)
		{
			StopWave(m_nMusicID);
			m_nMusicID = 0;
		}
		
		// FindUI means no music when there is no current screen or it is not loaded, as well as
		// when the screen disallows it.
		GameUserInterface cUI = FindUI(m_nCurUI);
		if (cUI != null && cUI.CanPlayMusic())
			m_nMusicID = PlayWave(m_sMusic,true);
	}

	public void StopBackgroundMusic()
	{
		// Cancels a scheduled stop and any running fade, so a later track is not cut short.
		DisableCallMethod("StopBackgroundMusic");
		DisableCallMethod("UpdateBackgroundMusicFade");
		
		if (m_nMusicID != 0)
			StopWave(m_nMusicID);
		m_nMusicID = 0;
	}
	
	/**
	 * Default fade length used by the no-argument StopBackgroundMusicFade.
	 */
	float _BACKGROUND_MUSIC_FADE_TIME = 0.5f;
	
	float m_fBackgroundMusicFadeStartTime 	= 0.0f;
	float m_fBackgroundMusicFadeTime		= 0.0f;
	float m_fBackgroundMusicFadeUpdateTime	= 0.01f;
	
	public void StopBackgroundMusicFade()
	{
		StopBackgroundMusicFade(_BACKGROUND_MUSIC_FADE_TIME);
	}
	
	public void StopBackgroundMusicFade(float fTime)
	{
		// Does nothing when no music plays; otherwise updates volume every 0.01 and stops the
		// track once fTime has passed.
		if (m_nMusicID != 0)
		{
			m_fBackgroundMusicFadeTime = fTime;
			m_fBackgroundMusicFadeStartTime = GetTime();
			
			CallMethodEvery("UpdateBackgroundMusicFade",m_fBackgroundMusicFadeUpdateTime);
			CallMethodIn("StopBackgroundMusic",m_fBackgroundMusicFadeTime);
		}
	}

	public void UpdateBackgroundMusicFade()
	{
		if (m_nMusicID != 0)
		{	
			float fFade = 0.0f;
			
			if (m_fBackgroundMusicFadeTime > 0.0f)
			{
				// Linear fall from 1 to 0: with a 0.5 fade and 0.2 elapsed, 1 - 0.2 / 0.5 = 0.6; a
				// zero fade time gives volume 0 at once.
				fFade = 1.0f - (GetTime() - m_fBackgroundMusicFadeStartTime) / m_fBackgroundMusicFadeTime;
			}
			
			// Late updates past the fade length would go negative, so the volume is clamped at 0.
			if (fFade < 0.0f)
				fFade = 0.0f;
			SetWaveVolume(m_nMusicID,fFade); 			
		}
	}
	
	
	/////////////////////////////////////////////////////////////
	
	void Deactivate()
	{
		// Current volumes are read and written back unchanged so ApplyAudioSettings reapplies them
		// before the module is deactivated.
		int nMusicVolume = GetAudioWaveVolume();
		int nSFXVolume = GetAudioFXVolume();
		
		SetAudioFXVolume(nSFXVolume);
		SetAudioWaveVolume(nMusicVolume);
			
		ApplyAudioSettings();			// aby zastosowaæ muzykê
		
		super.Deactivate();
	}
	
	void ShowTestMenu()
	{
		ShowUI(_UI_TEST);
	}
	
	/**
	 * Returns to whichever screen was shown before the test menu.
	 */
	void HideTestMenu()
	{
		ShowPrevUI();
	}
	
	public void TimerStop()
	{
		// The timer is still stopped; the stack trace only flags the call, since OnCreate starts
		// the timer for the module's lifetime.
		super.TimerStop();
		
		printStackTrace("We shouldn't stop timer on menu module!");
	}

}
