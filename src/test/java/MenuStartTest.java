import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The menu as the start builds it, for the menu tests: the shipped Data/ in a temporary working
 * folder, what LawmanGame.OnPreInitialize, OnCreate and OnInitialize set up before the menu
 * (code.pak check, texts, secrets, fonts, settings, input controller), then GameWithMenu.CreateMenu, which
 * shows the main menu. Clicks and frames are delivered as the engine delivers them.
 */
abstract class MenuStartTest extends WorkDirTest
{
	GameObject m_cEngine = new GameObject();
	MenuMain m_cMain;

	@BeforeEach
	void SetUp() throws Exception
	{
		// the shipped data, in the working folder
		Path cData = Path.of("Data");
		// Files.walk holds the folder open, so the stream is closed by try-with-resources. Only
		// regular files are copied, and their folders are created as needed.
		try (Stream<Path> cFiles = Files.walk(cData))
		{
			for (Path cFile : (Iterable<Path>)cFiles.filter(Files::isRegularFile)::iterator)
			{
				// cFile keeps its "Data/..." prefix, so each copy lands under the working folder's
				// Data.
				Path cTo = m_cDir.resolve(cFile.toString());
				Files.createDirectories(cTo.getParent());
				Files.copy(cFile, cTo);
			}
		}
		// These are static and outlive each test instance, so they are reset before every test.
		MainMenuModule.m_nCurUI = -1;
		LawmanGame.SetDiffLevel(1);
		LawmanGame.ms_bEnableLevelSelection = false;
	}

	@AfterEach
	void TearDown()
	{
		LawmanGame.ms_bDisableOptionsMenu = false;
		MainMenuModule.m_nCurUI = -1;
		// A module may be null if a test failed before the menu was created.
		GameObject[] aModules = { GameWithMenu.sm_cMenuModule, GameWithMenu.sm_cBkgModule, GameWithMenu.sm_cFadeOutModule, GameWithMenu.sm_cScene3DModule, GameWithMenu.sm_cGameMarkModule };
		for (GameObject cModule : aModules)
		{
			if (cModule != null)
				cModule.delete();
		}
	}

	// What the start does before the menu (LawmanGame.OnPreInitialize, OnCreate, OnInitialize), then the menu
	void StartMenu() throws Exception
	{
		LawmanGame cGame = (LawmanGame)m_cEngine.CreateObjectNoInit("LawmanGame");
		cGame.OnPreInitialize(new String[0]);
		cGame.OnCreate();
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts();
		LawmanGame.SetSettings(new Settings(true));
		GameInputController cInput = (GameInputController)m_cEngine.CreateObject("GameInputController");
		cInput.Init();
		// sm_cInputController is private, so the controller is set by reflection.
		Field cField = LawmanGame.class.getDeclaredField("sm_cInputController");
		cField.setAccessible(true);
		cField.set(null, cInput);

		cGame.CreateMenu();
		m_cMain = (MenuMain)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}
}
