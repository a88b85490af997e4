import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Job "the screens of a running net game": the game started with the shipped data up to its main
 * menu (past the media check), a listen server started from Create game with a shipped net map; in
 * its level the screens a net game opens (spawn, results and hold screens, class and team menus, the
 * in-game menu and its server information) open with every element their code looks up, the network
 * HUD has its parts and opens its chat line, and the team menu shows the chosen class's weapons from
 * the shipped character properties.
 */
class NetLevelScreensTest extends WorkDirTest
{
	@Test
	void ListenServersLevelOpensItsNetScreens() throws Exception
	{
		// a port of its own (the engine's setting), so that runs beside it don't collide on the default one
		System.setProperty("engine.port", "26418");
		LevelStartTest cStart = new LevelStartTest();
		cStart.m_cDir = m_cDir;
		MenuMain cMain = cStart.StartToMenu();
		// The Net*Properties.scr files are copied from the current folder into the working folder,
		// where the team menu reads the class weapons from them.
		try (DirectoryStream<Path> cFiles = Files.newDirectoryStream(Path.of("."), "Net*Properties.scr"))
		{
			for (Path cFile : cFiles)
				Files.copy(cFile, m_cDir.resolve(cFile.getFileName().toString()));
		}
		NetScreensTest.Press(cMain, "ID_MULTIPLAYER");
		MenuNetCreateGame cCreate = (MenuNetCreateGame)NetScreensTest.Press(NetScreensTest.Screen(), "ID_BTN_CREATE_LAN");
		// The third row of the available maps.
		UIButton cTown = cCreate.m_cAvailableMaps.GetItem(2);
		cCreate.m_cAvailableMaps.SetSelection(cTown);
		// The row's handler is called directly, and the map is moved before the game starts.
		cCreate.OnUICommand(cTown, 1);
		NetScreensTest.Press(cCreate, "ID_START_GAME");
		LevelStartTest.Until(() -> LawmanGame.GetActiveGameModule() instanceof LawmanModuleNet, 200);
		LawmanModuleNet cLevel = (LawmanModuleNet)LawmanGame.GetActiveGameModule();
		assertEquals("data/mapsnet/Town/Town.map", cLevel.GetLevelName());
		// The loading screen must name the chosen map.
		assertEquals("Town", ((UIStatic)GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING).GetElem("ID_NET_MAP_NAME")).m_sLocalizedText);

		// Each of these screens is shown in turn, must become current, and must find its elements.
		// The list ends on 25, whose ID_SERVER_INFO is pressed next.
		for (int nUI : new int[] { 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 39, 40, 25 })
		{
			cLevel.ShowInGameMenu(nUI, true);
			Frame();
			assertEquals(nUI, MainMenuModule.m_nCurUI);
			NetScreensTest.AssertFound(NetScreensTest.Screen());
		}
		// The server information, opened from screen 25, must be screen 45.
		NetScreensTest.Press(NetScreensTest.Screen(), "ID_SERVER_INFO");
		assertEquals(45, MainMenuModule.m_nCurUI);
		NetScreensTest.AssertFound(NetScreensTest.Screen());

		HUDNetManager cHud = GameMode.cSingleton.m_cHudNetManager;
		// Every part of the network HUD must have been created.
		for (HUDComponent cPart : cHud.m_aHudComponents)
			assertNotNull(cPart);
		cHud.ActivateChatEdit(0);
		assertTrue(cHud.m_aHudComponents[HUDNetManager._HUD_CHAT_EDIT].IsVisible());

		// the team menu: blue's first class, then two to the right, the gunslinger with his two pistols
		cLevel.ShowInGameMenu(40, true);
		Frame();
		MenuNetSelectTeam cTeam = (MenuNetSelectTeam)NetScreensTest.Screen();
		// Blue's first class and its weapons.
		assertEquals("Weapons:\n - Winchester with scope\n - Schofield\n", cTeam.m_cInfo.GetText());
		NetScreensTest.Press(cTeam, "ID_CLASS/ID_BTN_RIGHT");
		NetScreensTest.Press(cTeam, "ID_CLASS/ID_BTN_RIGHT");
		// Two steps to the right lead to the gunslinger, whose two pistols are listed as a count.
		assertEquals("Gunslinger", cTeam.m_cClass.m_cOption.m_sLocalizedText);
		assertEquals("Weapons:\n - 2 x Peacemaker\n", cTeam.m_cInfo.GetText());
	}

	/**
	 * Create game's second map row (Canyon's team game, 51,243 to 461,371) by the typed pointer: a
	 * click chooses it, a second one after the double-click time chooses it again, one within it moves
	 * the map to the selected list.
	 */
	@Test
	void AMapRowChosenByPointerAndMovedByADoubleClick() throws Exception
	{
		LevelStartTest cStart = new LevelStartTest();
		cStart.m_cDir = m_cDir;
		NetScreensTest.Press(cStart.StartToMenu(), "ID_MULTIPLAYER");
		MenuNetCreateGame cCreate = (MenuNetCreateGame)NetScreensTest.Press(NetScreensTest.Screen(), "ID_BTN_CREATE_LAN");
		// Canyon's data object, compared by identity once the map has moved.
		Object cCanyon = cCreate.m_cAvailableMaps.GetItem(1).GetData();

		Type("<mouse 250 300>");
		// Two single clicks 15 frames apart fall outside the double-click time, so each one only
		// chooses row 1 again, and all three maps stay available.
		for (int nClick = 0; nClick < 2; nClick++)
		{
			Type("<click 61440>");
			LevelStartTest.Frames(15);
			assertEquals(1, cCreate.m_cAvailableMaps.GetSelection());
			assertEquals(3, cCreate.m_cAvailableMaps.GetItemCount());
		}
		// Two clicks with no frame between them count as a double click: Canyon moves, leaving two
		// maps available.
		Type("<click 61440>");
		Type("<click 61440>");
		LevelStartTest.Frames(3);

		assertEquals(2, cCreate.m_cAvailableMaps.GetItemCount());
		assertSame(cCanyon, cCreate.m_cSelectedMaps.GetItem(0).GetData());
	}
}
