/**
 * Drives the main menu screen loaded from its script. Show decides which entry buttons are visible
 * or disabled from global game flags and registers for key input. OnUICommand maps each button ID
 * to a handler name that CallOnFrameEnd runs later, and those handlers open other menu screens
 * through the menu module. Starting a campaign goes through the inherited difficulty picker, then
 * OnSelectDiffLevel, a fade-out and ExecuteMap. Exit asks a yes/no dialog whose ID 0 links OnClose
 * to OnYesFromDlg, and a quick-load key, watched only between Show and Hide, loads the active
 * quick save after version checks.
 */
public class MenuMain extends MenuSelectDiffLevel
{
	/**
	 * When true, Show disables the multiplayer button each time the menu appears.
	 */
	boolean		m_bNoMultiplayer = false;

	UIStatic	m_cGameVersion = null;

	UIMenuButton m_cNewGame = null;
	UIMenuButton m_cStartLevel = null;

	UIMenuButton m_cMultiplayer = null;

//--------------------------------------------------------------------------------------------------------------------------------------------------
	MenuMain()
	{
		// Layout script whose elements OnInit later fetches by their ID strings.
		m_sFileName = "data\\menu\\scr\\Main.scr" ;

		// Asks the base class to check for the CD, with verification, whenever this menu is shown.
		m_bCheckCDOnShow = true;
		m_bCheckCDWithVerify = true;

		m_bShowBackgroundCharacters = true;
		m_bShowBackgroundFrame = true;
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnCreate()
	{
		super.OnCreate();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();

		// Lookups run after the base OnInit has loaded the script; Show checks the version label
		// and both start buttons for null before using them.
		m_cGameVersion = (UIStatic)GetElem("ID_GAME_VERSION");

		m_cNewGame = (UIMenuButton)GetElem("ID_NEW_GAME");
		m_cStartLevel = (UIMenuButton)GetElem("ID_START_LEVEL");
		m_cMultiplayer = (UIMenuButton)GetElem("ID_MULTIPLAYER");
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void			Show()
	{
		super.Show();

		// New Game and Start Level exclude each other: with ms_bEnableLevelSelection true only
		// Start Level is visible, with false only New Game.
		if (m_cNewGame != null)
			m_cNewGame.SetVisible(! LawmanGame.ms_bEnableLevelSelection);
		if (m_cStartLevel != null)
			m_cStartLevel.SetVisible(LawmanGame.ms_bEnableLevelSelection);

		if (m_bNoMultiplayer)
			m_cMultiplayer.SetDisabled(true);

		if (LawmanGame.ms_bDisableOptionsMenu)
			DisableButton("ID_OPTIONS");

		if (m_cGameVersion != null)
			m_cGameVersion.SetText(GameVersion.GetShortName());

		// Paired with UnregisterKeyRequest in Hide, so OnInputKey receives keys only while this
		// menu is shown.
		RegisterKeyRequest();
			
		// 34 is the quick load input action
		m_cActionQuickLoad = LawmanGame.GetInputController().GetInputAction(34);

		// this should not happen
		MenuScene3DModule cSceneModule = LawmanGame.sm_cScene3DModule;
		// A 3D scene module still active when the main menu appears is logged as a warning and
		// then deactivated.
		if (cSceneModule != null && (cSceneModule.IsActive()))
		{
			CrashLogWarning ("Level " + cSceneModule + " active in main menu");
			cSceneModule.Deactivate();
		}
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void Hide()
	{
		super.Hide();

		UnregisterKeyRequest();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender,nCommand);

		// Only command 0 is handled, and the sender's ID picks the handler; other commands and
		// unknown IDs do nothing here after the base class has seen them.
		switch (nCommand)
			{
			case 0:
				// Each handler is named as a string for CallOnFrameEnd, so it runs at frame end
				// rather than inside this UI callback, and renaming a handler method means
				// changing its string here too. With developer keys on and either Shift held, New
				// Game jumps to the level picker instead of the difficulty menu.
				if (cSender.m_sId.equals("ID_NEW_GAME"))
					// 42 and 54 are the left and right shift keys
					if (LawmanGame.sm_bUseDeveloperKeys && (GetKeyState(EKey._LSHIFT) || GetKeyState(EKey._RSHIFT)))
						CallOnFrameEnd("OnStartLevel");
					else
						CallOnFrameEnd("OnNewGame");
				else
				if (cSender.m_sId.equals("ID_MULTIPLAYER"))
					CallOnFrameEnd("OnMultiplayer");
				else
				if (cSender.m_sId.equals("ID_OPTIONS"))
					CallOnFrameEnd("OnOptions");
				else
				if (cSender.m_sId.equals("ID_QUIT"))
					CallOnFrameEnd("OnClose");
				else
				if (cSender.m_sId.equals("ID_SAVELOAD"))
					CallOnFrameEnd("OnSaveLoad");
				else
				if (cSender.m_sId.equals("ID_START_LEVEL"))
					CallOnFrameEnd("OnStartLevel");
				else
				if (cSender.m_sId.equals("ID_CREDITS"))
					CallOnFrameEnd("OnCredits");
				else
				if (cSender.m_sId.equals("ID_SECRETS"))
					CallOnFrameEnd("OnSecrets");
				break;
			}
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnNewGame()
	{
		// Opens the inherited difficulty selection; choosing a difficulty there ends in
		// OnSelectDiffLevel.
		ShowMenuDiffLevel();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnStartLevel()
	{
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_START_LEVEL);
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnMultiplayer()
	{
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_NET_MAIN);
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnOptions()
	{
		// Passes this menu's UI ID, boxed in an Integer, as the argument to the options screen.
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS, new Integer(GetUIID()));
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnSaveLoad()
	{
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_LOAD);
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnCredits()
	{
		// if we have to fade out the menu on the credits entry
		if (LawmanMovingCredits._FADE_OUT_ON_CREDITS_ENTER)
			GetFadeOutWnd().StartFadeOut(this, "OnDelayedCredits", null, true);
		else // enter the credits without fade out
			OnDelayedCredits();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnDelayedCredits()
    {
		// go to the credits menu
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_CREDITS);

		// fade in the new menu
		GetFadeOutWnd().StartFadeIn(null, null, true);
    }

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnSecrets()
	{
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_SECRETS, new Integer(GetUIID()));
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnClose()
	{
		// Buttons are hidden while the exit question is up; ID 0 is what OnYesFromDlg matches to
		// quit.
		HideButtons();
		YesNoDialog(0, "&MenuMain_ExitDlgTitle&", "&MenuMain_ExitDlgQuestion&", null, null, null, true, "ID_NO"); 
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnYesFromDlg(int nID)
	{
		super.OnYesFromDlg(nID);

		switch (nID)
			{
			case 0:
				// Quitting is deferred to frame end instead of running inside the dialog callback.
				CallOnFrameEnd("Quit");
				break;
			}
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	public void Quit()
	{
		((MainMenuModule)GetModule()).OnExitGame();
		// The menu module is told about the exit before the game instance shuts down.
		LawmanGame.GetInstance().GameExit();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnNoFromDlg(int nID)
	{
		super.OnNoFromDlg(nID);

		switch (nID)
			{
			}
	}

	// Quick load support
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	InputAction m_cActionQuickLoad = null;
	void		OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Reacts only to key-down events, only after Show has fetched the action, and only if the
		// keyboard key translates to it; the load itself is deferred to frame end.
		if (bKeyState && m_cActionQuickLoad != null && m_cActionQuickLoad.CanTranslate(InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState))
			CallOnFrameEnd("OnQuickLoad");
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnQuickLoad()
	{
		// With no active quick save there is nothing to load, so the key press is ignored.
		String sFileName = MenuSaveLoad.GetActiveQuickSave();

		if (sFileName == null)
		{
			return;
		}

		// Correct version ?
		int nValid = GameObject.cSG.IsValidSaveVersion(sFileName, LawmanModuleSingle._SAVE_VERSION_NUMBER);
		// A save with the wrong version, or one whose decompression fails, is skipped without any
		// message; any other result goes on to the load.
		if (nValid == SGController._WRONG_SAVE_VERSION_NUMBER)
		{
			return;
		}

		// Crash on reading ?
		if (nValid == SGController._DECOMPRESSION_FAILED)
		{
			return;
		}

		// The menu is hidden and one frame is forced to render before the load, then the file is
		// logged and recorded in MenuSaveLoad as just loaded.
		Hide();
		ForceRender();
		FileChunk.Log("Loading <" + sFileName + ">\n");
		MenuSaveLoad.SetFileJustLoaded(sFileName);
		LawmanGame.LoadLevel(sFileName);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnQuickNewGame()
	{
		// fade out the whole menu window
		GetFadeOutWnd().StartFadeOut(this, "OnQuickNewGameFade", false);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnQuickNewGameFade()
	{
		// Runs as the callback of the fade started in OnQuickNewGame and builds the same
		// single-player start from the level list script as OnStartGameFade.
		GameInitInfoSingle cGameInitInfo = new GameInitInfoSingle("data/LevelsSingle.scr");
		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void		OnKeyEscape()
	{
		// Escape backs out of the difficulty picker when it is open; otherwise it raises the exit
		// question.
		if (IsMenuDiffLevelVisible())
			OnBackFromDiffLevel();
		else
			OnClose();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void		OnSelectDiffLevel()
	{
		// Picking a difficulty starts the game at once, through the fade-out in OnStartGame.
		OnStartGame();
	}

	void		SetMenuMainDefaultSelection()
	{
		// Focus goes to whichever start button Show left visible, preferring New Game; if neither
		// exists or is visible, focus stays where it was.
		if (m_cNewGame != null && m_cNewGame.IsVisible())
			m_cNewGame.SetFocus(true);
		else
		if (m_cStartLevel != null && m_cStartLevel.IsVisible())
			m_cStartLevel.SetFocus(true);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void		OnStartGame()
	{
		// fade out the whole menu window
		GetFadeOutWnd().StartFadeOut(this, "OnStartGameFade", false);
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	void OnStartGameFade()
	{
		// Reached only because its name is the callback passed to the fade in OnStartGame.
		GameInitInfoSingle cGameInitInfo = new GameInitInfoSingle("data/LevelsSingle.scr");
		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo);
	}

}
