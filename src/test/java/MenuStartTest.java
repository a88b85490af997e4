import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The menu as the start builds it, for the menu tests: the test's own menu files in a temporary
 * working folder, what LawmanGame.OnPreInitialize and OnInitialize set up before the menu (code.pak
 * check, fonts, settings, input controller), then GameWithMenu.CreateMenu, which shows the main
 * menu. Clicks and frames are delivered as the engine delivers them.
 */
abstract class MenuStartTest extends WorkDirTest
{
	static final String PATTERNS = "Button(\"UIMenuButton\", \"MenuButton\", \"\", \"Pattern\")\n{\nFont(\"TextFont\")\n}\n";

	GameObject m_cEngine = new GameObject();
	MenuMain m_cMain;

	@BeforeEach
	void SetUp() throws Exception
	{
		String sDialog = "Interface(\"ID_DLG\")\n{\n" + PATTERNS + """
			Menu("UIMenu", "ID_MENU", "Specific")
			{
				MenuButton("UIMenuButton", "ID_YES", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_NO", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_OK", "", "", "Regular")
			}
			Static("UIStatic", "ID_QUESTION", "Specific")
			Static("UIStatic", "ID_FRAME", "Specific")
			}
			""";
		Write("Data/Menu/Scr/YesNoDlg.scr", sDialog);
		Write("Data/Menu/Scr/ProgressDlg.scr", sDialog);
		String sBackground = "Interface(\"ID_BKG\")\n{\n";
		for (String sId : new String[] { "ID_BLACK", "ID_FRAME", "ID_PICTURE_FULL", "ID_PICTURE_SMALL", "ID_PICTURE_SMALL_FRAME", "ID_CHARACTERS", "ID_SCREEN_INGAME" })
			sBackground += "Window(\"UIWindow\", \"" + sId + "\", \"Specific\")\n";
		Write("Data/Menu/Scr/Background.scr", sBackground + "}\n");
		Write("Data/Menu/Scr/GameMark.scr", "Interface(\"ID_MARK\")\n{\n}\n");
		Write("Data/Menu/Scr/Main.scr", "Interface(\"ID_MAIN\")\n{\n" + PATTERNS + """
			Menu("UIMenu", "ID_MENU", "Specific")
			{
				MenuButton("UIMenuButton", "ID_NEW_GAME", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_START_LEVEL", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_OPTIONS", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_QUIT", "", "", "Regular")
			}
			Menu("UIMenu", "ID_MENU_DIFF_LEVEL", "Specific")
			{
				MenuButton("UIMenuButton", "ID_BTN_EASY", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_BTN_MEDIUM", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_BTN_HARD", "", "", "Regular")
				MenuButton("UIMenuButton", "ID_BTN_BACK", "", "", "Regular")
			}
			}
			""");
		MainMenuModule.m_nCurUI = -1;
		LawmanGame.SetDiffLevel(1);
		LawmanGame.ms_bEnableLevelSelection = false;
	}

	@AfterEach
	void TearDown()
	{
		LawmanGame.ms_bDisableOptionsMenu = false;
		MainMenuModule.m_nCurUI = -1;
		GameObject[] aModules = { GameWithMenu.sm_cMenuModule, GameWithMenu.sm_cBkgModule, GameWithMenu.sm_cFadeOutModule, GameWithMenu.sm_cScene3DModule, GameWithMenu.sm_cGameMarkModule };
		for (GameObject cModule : aModules)
		{
			if (cModule != null)
				cModule.delete();
		}
	}

	// What the start does before the menu (LawmanGame.OnPreInitialize, OnInitialize), then the menu
	void StartMenu() throws Exception
	{
		LawmanGame cGame = (LawmanGame)m_cEngine.CreateObjectNoInit("LawmanGame");
		Game.sm_bCodePakCorrect = cGame.CheckCodePak();
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts();
		LawmanGame.SetSettings(new Settings(true));
		GameInputController cInput = (GameInputController)m_cEngine.CreateObject("GameInputController");
		cInput.Init();
		Field cField = LawmanGame.class.getDeclaredField("sm_cInputController");
		cField.setAccessible(true);
		cField.set(null, cInput);

		cGame.CreateMenu();
		m_cMain = (MenuMain)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}
}
