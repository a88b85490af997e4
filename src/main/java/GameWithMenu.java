// Special game class with connection to Menu
class GameWithMenu extends Game
{
	public boolean ParseDebugConfLine(ParseKeyword key)
	{
		if( key.Equals("NoMenu") )
		{
			// The NoMenu debug key only sets a flag. Any other key is passed to the base parser.
			sm_bNoMenu = true;
			return true;
		}

		return super.ParseDebugConfLine(key);
	}

	// Creates loading screen and main menu modules
	void CreateMenu()
	{
		LogR("CREATING MENU");

		if( sm_cIntroModule != null )
			sm_cIntroModule.Deactivate();

		// Create Loding screen
		sm_cBkgModule = (MenuBackgroundModule)CreateObject("MenuBackgroundModule");
		// The background module is activated and shown before the menu modules are created, so
		// something is on screen while they load.
		sm_cBkgModule.Activate();
		sm_cBkgModule.ShowBkg();

		// Create menu
		sm_cMenuModule = (MainMenuModule)CreateObject("MainMenuModule");
		sm_cFadeOutModule = (FadeOutModule)CreateObject("FadeOutModule");
		sm_cScene3DModule = (MenuScene3DModule)CreateObject("MenuScene3DModule");
		sm_cGameMarkModule = (GameMarkModule)CreateObject("GameMarkModule");

		// Activate menu
		sm_cMenuModule.Activate();

		// Remove loding screen
		sm_cBkgModule.RemoveLoadingScreen();
		// The fade module is activated last so that it stacks above the menu.
		sm_cFadeOutModule.Activate();
	}

	void OnLoadingProgress(float fProgress)
	{
		if( sm_cMenuModule != null )
			sm_cMenuModule.OnLoadingProgress(fProgress);
	}

	public static void ForceGameMarkWindowOnTop()
	{
		// Deactivating and then activating the module moves it to the top, which works only while
		// it is already active.
		if( sm_cGameMarkModule != null && sm_cGameMarkModule.m_bActive )
		{
			// Reactivate game mark module to bring it on top
			sm_cGameMarkModule.Deactivate();
			sm_cGameMarkModule.Activate();
		}
	}

	static IntroModule sm_cIntroModule = null;
	static MenuBackgroundModule sm_cBkgModule = null;
	static MainMenuModule sm_cMenuModule = null;
	static FadeOutModule  sm_cFadeOutModule = null;
	static MenuScene3DModule sm_cScene3DModule = null;
	static GameMarkModule sm_cGameMarkModule = null;

	static boolean sm_bNoMenu = false;
}
