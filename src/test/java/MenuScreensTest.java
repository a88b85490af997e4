/*
 * Opens each menu screen and checks that every element its code looks up was found in the shipped
 * layout. Open shows a screen through ShowUI and checks it became current and visible; Found and
 * Has assert that elements are non-null. NewGame starts the first level, and Press walks the
 * in-game menus by clicking nested element paths. The credits and quit tests drive the main menu's
 * own commands and watch MainMenuModule.m_nCurUI change.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * Jobs "every screen opens", "Credits" and "Quit", from the shipped layouts: each screen opened as
 * the game opens it (MainMenuModule.ShowUI; those of a level in a new game's level) finds every
 * element its code looks up; past the media
 * check, the main menu's own handlers open the credits (fade, OnDelayedCredits), which a typed
 * Escape leaves, and ask before they quit.
 */
class MenuScreensTest extends MenuStartTest
{
	GameUserInterface Open(int nUI, Object cData) throws Exception
	{
		// One frame lets ShowUI take effect before the current screen is read.
		GameWithMenu.sm_cMenuModule.ShowUI(nUI, cData);
		Frame();
		GameUserInterface cUI = GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertEquals(nUI, cUI.GetUIID());
		assertTrue(cUI.IsVisible());
		return cUI;
	}

	/**
	 * Any null fails the test; elements and fields alike may be passed.
	 */
	static void Found(Object... aElems)
	{
		for (Object cElem : aElems)
			assertNotNull(cElem);
	}

	@Test
	void EachScreenFindsTheElementsItsCodeLooksUp() throws Exception
	{
		StartMenu();
		Found(m_cMain.m_cGameVersion, m_cMain.m_cNewGame, m_cMain.m_cStartLevel, m_cMain.m_cMultiplayer, m_cMain.m_cMenuMain,
			m_cMain.m_cMenuDiffLevel, m_cMain.m_cMedium, m_cMain.m_cMenuDiffLevelExtra, m_cMain.m_cMediumExtra);
		// The id is the failure message, naming the button that is missing or of another type.
		for (String sId : new String[] { "ID_OPTIONS", "ID_QUIT", "ID_SAVELOAD", "ID_CREDITS", "ID_SECRETS" })
			assertTrue(m_cMain.m_cMenuMain.GetElem(sId) instanceof UIMenuButton, sId);
		for (String sId : new String[] { "ID_BTN_VERYEASY", "ID_BTN_EASY", "ID_BTN_HARD", "ID_BTN_VERYHARD", "ID_BTN_BACK" })
			assertTrue(m_cMain.m_cMenuDiffLevel.GetElem(sId) instanceof UIMenuButton, sId);

		// The data given to ShowUI becomes the objective's text.
		MenuObjective cObjective = (MenuObjective)Open(MainMenuModule._UI_OBJECTIVE, "Reach the ranch");
		Found(cObjective.m_cObjective, cObjective.m_cKey);
		assertEquals("Reach the ranch", cObjective.m_cObjective.m_sText);
		MenuObjectives cObjectives = (MenuObjectives)Open(MainMenuModule._UI_OBJECTIVES, null);
		Found(cObjectives.m_cListBoxScrollBar);
		assertTrue(cObjectives.m_cListBox.WasLoadedOk());
		MenuHint cHint = (MenuHint)Open(MainMenuModule._UI_HINT, "Duck behind the barrels");
		Found(cHint.m_cTitle, cHint.m_cHint, cHint.m_cKey, cHint.m_cBackground);
		MenuActions cActions = (MenuActions)Open(MainMenuModule._UI_ACTIONS, null);
		Found(cActions.m_cBtnInvoke, cActions.m_cInfo, cActions.GetElem("ID_BACK"));
		assertTrue(cActions.m_cListBox.WasLoadedOk());
		Open(MainMenuModule._UI_QUICK_LOAD_WARNING, null);
		MenuNewSecret cNewSecret = (MenuNewSecret)Open(MainMenuModule._UI_NEW_SECRET, null);
		Found(cNewSecret.m_cSecretWindow, cNewSecret.m_cSecretInfo, cNewSecret.m_cProgressInfo, cNewSecret.m_cHint);
		// On a newly found secret the menu part stays hidden.
		assertFalse(cNewSecret.GetElem("ID_MENU").IsVisible());
		MenuSecret cSecret = (MenuSecret)Open(MainMenuModule._UI_SECRET, null);
		Found(cSecret.m_cSecretWindow, cSecret.m_cMenu, cSecret.m_cPrev, cSecret.m_cNext, cSecret.m_cSecretInfo, cSecret.m_cProgressInfo,
			cSecret.m_cMenu.GetElem("ID_BACK"));
		// The secrets screen takes the screen to go back to as its data, here the main menu.
		MenuSecrets cSecrets = (MenuSecrets)Open(MainMenuModule._UI_SECRETS, Integer.valueOf(MainMenuModule._UI_MAIN));
		for (UISecretInfo[] aRow : cSecrets.m_aSecrets)
			for (UISecretInfo cCard : aRow)
				Found(cCard.m_cButton, cCard.m_cWindow);
		Found(cSecrets.m_cProgressInfo, cSecrets.m_cPrev, cSecrets.m_cNext, cSecrets.GetElem("ID_BACK"));
		MenuEpisodeFinished cFinished = (MenuEpisodeFinished)Open(MainMenuModule._UI_EPISODE_FINISHED, null);
		Found(cFinished.m_cText, cFinished.m_cTheEnd);
		// Shown by its own call and not by ShowUI, so Open's id check is not used.
		GameWithMenu.sm_cMenuModule.ShowTestMenu();
		MenuTest cTest = (MenuTest)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		Found(cTest.m_cWindow1, cTest.m_cWindow2, cTest.m_cWindow3);
	}

	static void Has(UIWindow cScreen, String... aIds)
	{
		for (String sId : aIds)
			assertNotNull(cScreen.GetElem(sId), sId);
	}

	/**
	 * The path is split on "/" and each id is looked up inside the element before it; a missing id
	 * gives null and fails on the next lookup or click. Two frames let the click's screen change
	 * land.
	 */
	static GameUserInterface Press(String sPath) throws Exception
	{
		UIWindow cElem = GameWithMenu.sm_cMenuModule.GetCurrentUI();
		for (String sId : sPath.split("/"))
			cElem = cElem.GetElem(sId);
		Click(cElem);
		Frame();
		Frame();
		return GameWithMenu.sm_cMenuModule.GetCurrentUI();
	}

	static void Frames(int nFrames) throws Exception
	{
		for (int i = 0; i < nFrames; i++)
			Frame();
	}

	/**
	 * Past the media check, New game and a difficulty on the main menu: the first level loads (through
	 * the engine's LoadModule) behind the loading screen, which a key then leaves; returns the level's module
	 */
	static LawmanModuleSingle NewGame(MenuMain cMain) throws Exception
	{
		// One frame opens the difficulty menu before its medium button is clicked.
		Click(cMain.m_cNewGame);
		Frame();
		Click(cMain.m_cMedium);
		// At most 100 frames for the loading screen; the assertion below fails if it never comes.
		for (int i = 0; i < 100 && MainMenuModule.m_nCurUI != MainMenuModule._UI_LOADING; i++)
			Frame();
		GameUserInterface cLoading = GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertTrue(cLoading instanceof GameUILoading && cLoading.IsVisible());
		Has(cLoading, "ID_KEYHINT_1", "ID_SINGLE_EPISODE", "ID_SINGLE_DESCRIPTION", "ID_SINGLE_SUB_FRAME", "ID_NET_MAP_NAME", "ID_NET_MODE_NAME", "ID_NET_DESCRIPTION");
		assertEquals("Hope", ((UIStatic)cLoading.GetElem("ID_SINGLE_EPISODE")).m_sLocalizedText);
		Frames(30);
		// After 30 frames the Enter key and its character are typed; 30 more let the menu module
		// go inactive as the level takes over.
		Type(0x1C, '\r');
		Frames(30);
		assertFalse(GameWithMenu.sm_cMenuModule.m_bActive);
		return (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
	}

	/**
	 * The single-player level's screens, as they open in the first level of a new game started from
	 * the main menu's handlers (the level's module loaded through the engine's LoadModule): the
	 * loading screen, the in-game menu and the screens it opens, the logs and the mission end.
	 */
	@Test
	void LevelScreensOpenInANewGame() throws Exception
	{
		// Started through MenuOptionsTest.Start and not StartMenu, since NewGame expects the main
		// menu past the media check.
		m_cMain = MenuOptionsTest.Start();
		LawmanModuleSingle cModule = NewGame(m_cMain);

		// Breaking the level opens the in-game menu within five frames.
		cModule.LevelBreak();
		Frames(5);
		MenuInGame cInGame = (MenuInGame)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		Found(cInGame.m_cSave, cInGame.m_cLoad, cInGame.m_cResume, cInGame.m_cContinue);
		assertTrue(Press("ID_OPTIONS") instanceof MenuOptionsInGame);
		// Back from options returns to the same in-game menu instance.
		assertSame(cInGame, Press("ID_BACK"));
		MenuSaveLoad cSave = (MenuSaveLoad)Press("ID_SAVE");
		assertEquals(MainMenuModule._UI_SAVE, MainMenuModule.m_nCurUI);
		Found(cSave.btnSave, cSave.btnDelete, cSave.btnBack, cSave.lbMenuSaves, cSave.lbQuickSaves, cSave.stInfo);
		// Save's back button sits inside ID_MENU_SAVE, so it is pressed by its path.
		assertSame(cInGame, Press("ID_MENU_SAVE/ID_BTN_BACK"));
		MenuSaveLoad cLoad = (MenuSaveLoad)Press("ID_LOAD");
		Found(cLoad.btnLoad, cLoad.btnDelete, cLoad.btnCustomMissions, cLoad.btnBack, cLoad.lbMenuSaves, cLoad.lbQuickSaves, cLoad.stInfo);
		MenuLoadEpisode cEpisodes = (MenuLoadEpisode)Press("ID_MENU_LOAD/ID_BTN_EPISODES");
		assertTrue(cEpisodes.m_cListBox.WasLoadedOk() && cEpisodes.m_cListBox.GetItemCount() > 0);
		Found(cEpisodes.m_cOk, cEpisodes.m_cMenuDiffLevel, cEpisodes.m_cMedium);
		assertSame(cLoad, Press("ID_BACK"));
		MenuCustomMissions cCustom = (MenuCustomMissions)Press("ID_MENU_LOAD/ID_BTN_CUSTOM_MISSIONS");
		assertTrue(cCustom.m_cListBox.WasLoadedOk());
		Found(cCustom.m_cTitle, cCustom.m_cOk);
		Press("ID_BACK");
		assertSame(cInGame, Press("ID_MENU_LOAD/ID_BTN_BACK"));
		// Resume leaves the menu module inactive, so the logs below open in a running level.
		Press("ID_RESUME");
		assertFalse(GameWithMenu.sm_cMenuModule.m_bActive);

		cModule.ShowLogsMenu();
		Frame();
		MenuLogs cLogs = (MenuLogs)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertTrue(cLogs.IsVisible() && cLogs.m_cListBox.WasLoadedOk());
		Found(cLogs.m_cListBoxScrollBar);
		// The break menu is hidden before the mission end is shown.
		cModule.HideInGameBreakMenu();
		cModule.ShowInGameMenu(MainMenuModule._UI_MISSION_END, true);
		Frame();
		MenuMissionEnd cEnd = (MenuMissionEnd)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertTrue(cEnd.IsVisible());
		Found(cEnd.m_cTitle, cEnd.m_cComment, cEnd.m_cKey);
	}

	// Save and load's second slot (102,120 to 614,163) picked by the typed pointer
	@Test
	void ASaveSlotPickedByPointer() throws Exception
	{
		m_cMain = MenuOptionsTest.Start();
		m_cMain.OnUICommand(m_cMain.GetElem("ID_SAVELOAD"), 0);
		Frames(3);
		MenuSaveLoad cLoad = (MenuSaveLoad)GameWithMenu.sm_cMenuModule.GetCurrentUI();

		// y 140 lies between 120 and 163 and x 300 between 102 and 614, so the pointer is on the
		// second slot, index 1.
		Type("<mouse 300 140>");
		Type("<click 61440>");
		Frames(3);

		assertEquals(1, cLoad.lbMenuSaves.GetSelection());
	}

	@Test
	void CreditsOpenFromTheMainMenuAndEscapeReturns() throws Exception
	{
		StartMenu();

		// Fifty frames leave room for the fade before the credits screen is current.
		m_cMain.OnUICommand(m_cMain.GetElem("ID_CREDITS"), 0);
		for (int i = 0; i < 50; i++)
			Frame();

		assertEquals(MainMenuModule._UI_CREDITS, MainMenuModule.m_nCurUI);
		MenuCredits cCredits = (MenuCredits)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertFalse(cCredits.m_cCredits.m_Sprites.isEmpty());

		// 1 is the Escape code, typed in the angle-bracket form.
		PlayerActionsTest.Type("<1>");		// Escape, typed
		for (int i = 0; i < 50; i++)
			Frame();

		assertEquals(MainMenuModule._UI_MAIN, MainMenuModule.m_nCurUI);
		// After returning, the credits object is released and the main menu shows.
		assertNull(cCredits.m_cCredits);
		assertTrue(m_cMain.IsVisible());
	}

	@Test
	void QuitAsksThenQuits() throws Exception
	{
		StartMenu();

		m_cMain.OnUICommand(m_cMain.GetElem("ID_QUIT"), 0);
		Frame();

		MenuYesNoDialog cDialog = m_cMain.m_cYesNoDlg;
		assertSame(m_cMain, cDialog.GetOwner());
		// The quit question has id 0, where the disc question uses DLG_INSERT_CD.
		assertEquals(0, cDialog.m_nID);
		assertEquals("Do you really want to quit the game?", cDialog.m_cQuestion.m_sLocalizedText);

		Click(cDialog.GetElem("ID_YES"));
		for (int i = 0; i < 10; i++)
			Frame();

		// sm_bExit is private and static in engine.Objects, so it is read by reflection with a
		// null receiver; after Yes no screen is current, which is -1.
		Field cExit = Class.forName("engine.Objects").getDeclaredField("sm_bExit");
		cExit.setAccessible(true);
		assertTrue((Boolean)cExit.get(null));
		assertEquals(-1, MainMenuModule.m_nCurUI);
	}
}
