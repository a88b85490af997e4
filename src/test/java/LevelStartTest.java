import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * Jobs "levels": the game started as the engine's host starts it with the shipped Data/, past the
 * media check (its own skip flag set, as after a passed check), then driven from the menus' own
 * handlers: a new game runs its first level, a mission end goes on to the next, the player's death
 * fails the mission and Restart reloads the restart point, a slot save, a quick save and their loads,
 * a hint, a dialog, a secret found; and -level NAME given to the host.
 */
class LevelStartTest extends WorkDirTest
{
	static final int KEY_ESCAPE = 0x01;
	static final int KEY_SPACE = 0x39;
	static final int KEY_F5 = 0x3F;

	static void Frames(int nFrames) throws Exception
	{
		for (int i = 0; i < nFrames; i++)
			Frame();
	}

	// Frames until the condition holds (at most nFrames)
	static void Until(BooleanSupplier cCondition, int nFrames) throws Exception
	{
		for (int i = 0; i < nFrames && !cCondition.getAsBoolean(); i++)
			Frame();
	}

	// A key pressed and released, as the engine delivers it, then a frame
	static void Key(int nCode) throws Exception
	{
		Type(nCode, ' ');
		Frame();
	}

	static LawmanModuleSingle Level()
	{
		return (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
	}

	static String LevelMap()
	{
		return LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent().sLevelName;
	}

	String m_sLoadingText;

	// A new game of the difficulty chosen in the main menu, its first level started
	LawmanModuleSingle NewGame() throws Exception
	{
		StartToMenu().SelectDiff(LawmanGame.DIFF_NORMAL);
		return Started();
	}

	// A new process with the shipped data: nothing of an earlier game is left
	void NewProcess() throws Exception
	{
		Shipped(m_cDir, "");
		LawmanGame.DestroyActiveGameModule();
		GameWithMenu.sm_cMenuModule = null;
		MainMenuModule.m_nCurUI = -1;
		LawmanGame.ms_sAutostartLevel = null;
		SGController.nState = SGController._SG_NONE;
		ResetEngine();
	}

	// The game started with the shipped data up to its main menu (past its media check)
	MenuMain StartToMenu() throws Exception
	{
		NewProcess();
		LawmanGame cGame = (LawmanGame)engine.Objects.CreateObjectNoInit(null, "LawmanGame");
		cGame.OnPreInitialize(new String[0]);
		cGame.OnValidateSettings();
		cGame.OnCreate();
		GameUserInterface.sm_bSkipCheckCDOnShow = true;
		cGame.OnInitialize();
		Until(() -> MainMenuModule.m_nCurUI == MainMenuModule._UI_MAIN, 1000);
		return (MenuMain)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	// The level loaded from the menu, started with a key once loaded
	LawmanModuleSingle Started() throws Exception
	{
		GameUILoading cLoading = (GameUILoading)GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING);
		Until(() -> cLoading.m_bPrecacheDestroyed, 200);
		m_sLoadingText = ((UIStatic)cLoading.GetElem("ID_SINGLE_DESCRIPTION")).m_sLocalizedText;
		Key(KEY_SPACE);
		Until(() -> !GameWithMenu.sm_cMenuModule.m_bActive, 100);
		return Level();
	}

	// The in-game menu, opened with Escape (past its media check)
	static MenuInGame InGameMenu() throws Exception
	{
		GameUserInterface.sm_bSkipCheckCDOnShow = true;
		Key(KEY_ESCAPE);
		Until(() -> MainMenuModule.m_nCurUI == MainMenuModule._UI_INGAME, 50);
		return (MenuInGame)GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	@Test
	void NewGameRunsTheFirstLevel() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();

		assertEquals("Data/Maps/Hope/Home01/Home01.map", LevelMap());
		assertEquals(Text.Get("&Level_Home_Description&"), m_sLoadingText);
		assertTrue(cModule.IsActive());
		assertFalse(GameWithMenu.sm_cMenuModule.m_bActive);
		assertEquals(LawmanGame.DIFF_NORMAL, LawmanGame.GetDiffLevel());
		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)cModule.GetMainPlayer();
		assertEquals("PlayerBeingRay", cPlayer.getClass().getName());
		assertEquals("WeaponPistolSchofield", cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT).getClass().getName());
		assertSame(cPlayer, HUDManager.sm_cMainHUDManager.m_Being);
		for (HUDComponent cHud : HUDManager.sm_cMainHUDManager.m_aHudComponents)
			assertNotNull(cHud);
		assertTrue(Files.exists(m_cDir.resolve("out/save/restart.sav")));
	}

	@Test
	void StartLevelAndCustomMissionsListAndStartTheirLevels() throws Exception
	{
		MenuMain cMain = StartToMenu();
		cMain.OnUICommand(cMain.GetElem("ID_START_LEVEL"), 0);
		Frame();
		MenuStartLevel cStart = (MenuStartLevel)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertEquals(2, cStart.m_cListBox.GetItemCount());
		cStart.m_cListBox.SetSelection(1);
		Click(cStart.m_cOk);
		Frame();
		Click(cStart.m_cMedium);
		assertTrue(Started().IsActive());
		assertEquals("Data/Maps/Hope/Murder01/Murder01.map", LevelMap());

		StartToMenu().OnSaveLoad();
		Click(((MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI()).btnCustomMissions);
		Frame();
		MenuCustomMissions cCustom = (MenuCustomMissions)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertEquals(1, cCustom.m_cListBox.GetItemCount());
		assertEquals("Duel", cCustom.m_cListBox.GetItem(0).m_sLocalizedText);
		Click(cCustom.m_cOk);
		Frame();
		Click(cCustom.m_cMedium);
		assertTrue(Started().IsActive());
		assertEquals("Data/MapsCustom/Duel/Duel.map", LevelMap());
	}

	@Test
	void MissionEndGoesOnToTheNextLevel() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		act_MissionEnd cEnd = (act_MissionEnd)cModule.CreateObject("act_MissionEnd");
		cEnd.bSuccess = true;
		cEnd.Invoke();
		Until(() -> MainMenuModule.m_nCurUI == 51, 200);
		assertEquals(51, MainMenuModule.m_nCurUI);

		Key(KEY_SPACE);
		Until(() -> Level() != cModule && Level() != null && Level().IsActive() && !GameWithMenu.sm_cMenuModule.m_bActive, 200);
		assertNotSame(cModule, Level());
		assertEquals("Data/Maps/Hope/Murder01/Murder01.map", LevelMap());
		assertTrue(Level().IsActive());
		assertTrue(Files.exists(m_cDir.resolve("out/save/Home01.sav")));

		// the won level unlocked the next: Load -> Episodes lists it
		InGameMenu();
		MenuScreensTest.Press("ID_LOAD");
		MenuLoadEpisode cEpisodes = (MenuLoadEpisode)MenuScreensTest.Press("ID_MENU_LOAD/ID_BTN_EPISODES");
		assertEquals(2, cEpisodes.m_cListBox.GetItemCount());
		assertEquals("Data/Maps/Hope/Murder01/Murder01.map", cEpisodes.m_cLevelSriptFile[1]);
	}

	@Test
	void DeathFailsTheMissionAndRestartReloads() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		cModule.GetMainPlayer().Die();
		Until(() -> cModule.GetMissionEnded(), 150);
		assertTrue(cModule.GetMissionEnded());
		assertFalse(cModule.m_GameMode.GetMissionSuccessful());

		MenuInGame cMenu = InGameMenu();
		cMenu.OnUICommand(cMenu.GetElem("ID_RESTART"), 0);
		Until(() -> !GameWithMenu.sm_cMenuModule.m_bActive, 200);
		assertSame(cModule, Level());
		assertTrue(cModule.IsActive());
		assertFalse(cModule.GetMainPlayer().bDead);
		assertFalse(cModule.GetMissionEnded());
	}

	/**
	 * After the player's death, Continue loads the newest save of the level: the mission is open
	 * again (its end HUD gone, saving on) and the level takes its keys (Escape, the in-game menu).
	 */
	@Test
	void DeathThenContinueReopensTheMission() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		cModule.GetMainPlayer().Die();
		Until(() -> cModule.GetMissionEnded(), 150);
		Frames(2);
		HUDMenuMissionEnd cEndHud = ((GameModeSingle)cModule.m_GameMode).cHUDMenuMissionEnd;
		assertTrue(cEndHud.IsVisible());

		MenuInGame cMenu = InGameMenu();
		Click(cMenu.m_cContinue);
		Until(() -> !GameWithMenu.sm_cMenuModule.m_bActive, 200);
		assertFalse(cModule.GetMainPlayer().bDead);
		assertFalse(cModule.GetMissionEnded());
		assertFalse(cEndHud.IsVisible());
		assertTrue(cModule.IsSaveEnabled());
		InGameMenu();
		assertEquals(MainMenuModule._UI_INGAME, MainMenuModule.m_nCurUI);
	}

	@Test
	void SaveToASlotQuickSaveAndLoadBack() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		cModule.GetMainPlayer().fHealth = 10;
		MenuInGame cMenu = InGameMenu();
		cMenu.OnUICommand(cMenu.GetElem("ID_SAVE"), 0);
		Frames(5);
		MenuSaveLoad cSave = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		cSave.lbMenuSaves.SetSelection(0);
		cSave.UpdateButtons();
		Click(cSave.btnSave);
		Until(() -> cModule.IsActive(), 50);
		assertTrue(cModule.IsActive());
		assertTrue(Files.exists(m_cDir.resolve("out/save/Save00.sav")));

		cModule.GetMainPlayer().fHealth = 20;
		cModule.ExecuteInput(35, 1.0f, null);
		Frames(10);
		cModule.GetMainPlayer().fHealth = 30;
		cModule.ExecuteInput(34, 1.0f, null);
		Until(() -> cModule.GetMainPlayer().fHealth == 20.0f, 100);
		assertEquals(20.0f, cModule.GetMainPlayer().fHealth);

		cMenu = InGameMenu();
		cMenu.OnUICommand(cMenu.GetElem("ID_LOAD"), 0);
		Frames(5);
		MenuSaveLoad cLoad = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		cLoad.lbMenuSaves.SetSelection(0);
		cLoad.UpdateButtons();
		cLoad.LoadGame();
		Until(() -> cModule.IsActive() && cModule.GetMainPlayer().fHealth == 10.0f, 100);
		assertSame(cModule, Level());
		assertTrue(cModule.IsActive());
		assertEquals(10.0f, cModule.GetMainPlayer().fHealth);

		// the level loaded from its menu takes its keys again: F5 saves
		Key(KEY_F5);
		Frames(5);
		assertTrue(Files.exists(m_cDir.resolve("out/save/Quick01.sav")));
	}

	// A double click on the save screen's last slot, the autosave, saves nothing, as its Save button is off
	@Test
	void AutosaveSlotDoubleClickedSavesNothing() throws Exception
	{
		NewGame();
		MenuInGame cMenu = InGameMenu();
		cMenu.OnUICommand(cMenu.GetElem("ID_SAVE"), 0);
		Frames(5);
		MenuSaveLoad cSave = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		int nAutosave = MenuSaveLoad._MENU_SAVE_LIST_CAPACITY - 1;
		cSave.lbMenuSaves.SetSelection(nAutosave);
		cSave.OnUICommand(cSave.lbMenuSaves.GetItem(nAutosave), 1);
		Frames(5);
		assertFalse(cSave.m_bYesNoDlgVisible);
		assertEquals(MainMenuModule._UI_SAVE, MainMenuModule.m_nCurUI);
	}

	@Test
	void HintShowsOnTheHud() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		act_Hint cHint = (act_Hint)cModule.CreateObject("act_Hint");
		cHint.sHintId = "HINT_MOVE";
		cHint.Invoke();
		Frames(10);

		UIStatic cText = (UIStatic)HUDManager.sm_cMainHUDManager.m_aHudComponents[HUDManager._HUD_HINT].GetElem("ID_TEXT");
		assertTrue(cText.IsVisible());
		assertEquals(Text.Get("&Hint_Move&"), cText.GetText());
		assertEquals(1, cModule.GetLogsManager().GetHintsCnt());
	}

	@Test
	void AnObjectiveThatReplacesAShownOneStaysOnTheHud() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		cModule.SetActiveObjective("Reach the ranch", false);
		Frames(10);
		cModule.SetActiveObjective("Find the horse", false);
		// the old one fades out (2 s), then the new one shows until its display time (5 s) ends
		Frames(75);

		HUDComponent cHud = HUDManager.sm_cMainHUDManager.m_aHudComponents[HUDManager._HUD_OBJECTIVE];
		UIStatic cText = (UIStatic)cHud.GetElem("ID_TEXT");
		assertTrue(cHud.IsVisible());
		assertTrue(cText.IsVisible());
		assertTrue(cText.GetText().startsWith("Find the horse"));
	}

	@Test
	void DialogPlaysItsLines() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		Dialog cDialog = (Dialog)cModule.CreateObjectNoInit("Dialog");
		String[] aTexts = { "&Home_Hello_Ray&", "&Home_Bye_Ray&" };
		cDialog.aLines = new DialogLine[aTexts.length];
		for (int i = 0; i < aTexts.length; i++)
		{
			cDialog.aLines[i] = (DialogLine)cModule.CreateObjectNoInit("DialogLineSpeech");
			cDialog.aLines[i].sTextID = aTexts[i];
			cDialog.aLines[i].cCharacter = (AnimActor)cModule.GetMainPlayer();
			cDialog.aLines[i].InitObject();
		}
		cDialog.InitObject();
		act_Dialog cPlay = (act_Dialog)cModule.CreateObject("act_Dialog");
		cPlay.cDialog = cDialog;
		int nLogs = cModule.GetLogsManager().m_vLogs.size();

		cPlay.Invoke();
		assertEquals(0, cDialog.nCurrentLine);
		Frames(40);
		assertEquals(1, cDialog.nCurrentLine);
		Frames(40);
		assertEquals(-1, cDialog.nCurrentLine);
		assertEquals(nLogs + 2, cModule.GetLogsManager().m_vLogs.size());
	}

	@Test
	void SecretFoundIsKept() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		SecretItemScroll cScroll = (SecretItemScroll)cModule.CreateObject("SecretItemScroll");
		cScroll.m_nId = 101;
		cScroll.InvokeAction((Actor)cModule.GetMainPlayer(), 35, false);

		assertTrue(Files.exists(m_cDir.resolve("out/Secrets.dat")));
		SecretsManager cSecrets = (SecretsManager)LawmanGame.GetInstance().CreateObject("SecretsManager");
		assertTrue(cSecrets.FindSecret("Bible").IsUsed());
		assertFalse(cSecrets.FindSecret("Badge").IsUsed());
	}

	// The game run by the engine's host with the command line, typed lines, then exit; answers its log
	String Run(String sLines, String... aArgs) throws Exception
	{
		InputStream cStdIn = System.in;
		PrintStream cStdOut = System.out;
		ByteArrayOutputStream cLog = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream((sLines + "exit\n").getBytes()));
		System.setOut(new PrintStream(cLog, true));
		try
		{
			engine.Host.main(aArgs);
		}
		finally
		{
			System.setIn(cStdIn);
			System.setOut(cStdOut);
		}
		return cLog.toString();
	}

	/**
	 * -level NAME starts the level of the name's start script; a name whose start script is
	 * missing leaves the game in the main menu; a level whose map is missing is not loaded.
	 */
	@Test
	void LevelArgumentStartsThatLevel() throws Exception
	{
		Shipped(m_cDir, "");
		Run("\n".repeat(100), "-level", "home1");
		assertEquals("Data/Maps/Hope/Home01/Home01.map", LevelMap());
		assertTrue(Level().IsActive());
		assertFalse(GameWithMenu.sm_cMenuModule.m_bActive);

		LawmanGame.DestroyActiveGameModule();
		GameWithMenu.sm_cMenuModule = null;
		Files.delete(m_cDir.resolve("Data/Maps/Hope/Murder01/Murder01.map"));
		assertTrue(Run("\n".repeat(100), "-level", "murder1").contains("Couldn't load level"));
		assertEquals(null, LawmanGame.GetActiveGameModule());

		GameWithMenu.sm_cMenuModule = null;
		MainMenuModule.m_nCurUI = -1;
		Run("\n".repeat(100), "-level", "mine");
		assertEquals(null, LawmanGame.GetActiveGameModule());
		assertEquals(MainMenuModule._UI_MAIN, MainMenuModule.m_nCurUI);
	}

	/**
	 * Winning the one level of a -level start, which no level follows, shows the success screen,
	 * then EpisodeFinished.
	 */
	@Test
	void WinningTheLastLevelFinishesTheEpisode() throws Exception
	{
		NewProcess();
		StartGame("-level", "home1");
		LawmanModuleSingle cModule = Started();
		act_MissionEnd cEnd = (act_MissionEnd)cModule.CreateObject("act_MissionEnd");
		cEnd.bSuccess = true;
		cEnd.Invoke();
		Frames(2);
		assertTrue(cModule.m_GameMode.GetMissionSuccessful());
		assertTrue(((GameModeSingle)cModule.m_GameMode).cHUDMenuMissionEnd.IsVisible());
		Until(() -> MainMenuModule.m_nCurUI == MainMenuModule._UI_EPISODE_FINISHED, 200);
		assertEquals(MainMenuModule._UI_EPISODE_FINISHED, MainMenuModule.m_nCurUI);
	}

	@Test
	void SlotSaveLoadsFromTheMenuOfANewGame() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		cModule.GetMainPlayer().fHealth = 10;
		cModule.SaveGameTo(MenuSaveLoad.GetMenuSaveFileName(0));

		StartToMenu().OnSaveLoad();
		MenuSaveLoad cLoad = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		cLoad.lbMenuSaves.SetSelection(0);
		cLoad.UpdateButtons();
		Click(cLoad.btnLoad);
		cModule = Started();
		assertEquals("Data/Maps/Hope/Home01/Home01.map", LevelMap());
		assertTrue(cModule.IsActive());
		assertEquals(10.0f, cModule.GetMainPlayer().fHealth);
		// the objects' references to their level lead to the new game's module
		assertSame(cModule, cModule.m_GameMode.GetHintManager().FindHint("HINT_MOVE").m_cModule);
	}

	/**
	 * A compass the level turned off (InstantEnableHud) stays off when the module switches its
	 * camera to the player again, which sets the HUD up anew.
	 */
	@Test
	void CompassTurnedOffStaysOffOnACameraSwitch() throws Exception
	{
		LawmanModuleSingle cModule = NewGame();
		InstantEnableHud cOff = (InstantEnableHud)cModule.CreateObject("InstantEnableHud");
		cOff.eEnableDisable = new EnumEnableDisableLeave(EnumEnableDisableLeave._DISABLE);
		cOff.eHudElement = new EnumHudElementTarget(EnumHudElement._COMPASS);
		cOff.Invoke();
		cModule.SetCamera(ECamera._FPP);
		Frames(2);

		assertFalse(HUDManager.sm_cMainHUDManager.m_aHudComponents[HUDManager._HUD_COMPASS].IsVisible());
	}

	// A one-use hint (HINT_MOVE) of a saved game is still used up once shown when the game is loaded
	// where the hints file lists its hints in another order (HINT_SAVE first)
	@Test
	void OneUseHintOfALoadedGameIsUsedUpOnceShown() throws Exception
	{
		NewGame().SaveGameTo(MenuSaveLoad.GetMenuSaveFileName(0));
		MenuMain cMain = StartToMenu();
		String sHints = Files.readString(m_cDir.resolve("Data/hints.scr"));
		int nSave = sHints.indexOf("Hint(\"HINT_SAVE");
		int nMove = sHints.indexOf("Hint(\"HINT_MOVE");
		Write("Data/hints.scr", sHints.substring(nSave) + sHints.substring(nMove, nSave));
		cMain.OnSaveLoad();
		MenuSaveLoad cLoad = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		cLoad.lbMenuSaves.SetSelection(0);
		cLoad.UpdateButtons();
		Click(cLoad.btnLoad);
		LawmanModuleSingle cModule = Started();

		HintManager cHints = cModule.m_GameMode.GetHintManager();
		cHints.EnableHint("HINT_MOVE");
		Until(() -> cHints.FindHint("HINT_MOVE") == null, 200);
		assertNull(cHints.FindHint("HINT_MOVE"));
	}
}
