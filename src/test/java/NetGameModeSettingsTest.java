import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the game mode settings of a net level": the game mode of a level takes the player's saved
 * values for that level and game type (GameMode.InitSettingsMngr, as the server and the settings
 * menu call it), kept within each setting's range, and the menu's OK saves the changed ones; the
 * menu (Create game's Map settings) shows each setting of the map's game mode in a row of its layout.
 */
class NetGameModeSettingsTest extends WorkDirTest
{
	Path m_cSettings;
	LawmanModuleNet m_cModule;
	GameModeDM m_cGameMode;

	@BeforeEach
	void CreateGameMode() throws Exception
	{
		// The file name carries the level and the game type: canyon and DM.
		m_cSettings = DefaultProfile().resolve("Settings_canyon_DM.scr");
		m_cModule = (LawmanModuleNet)engine.Objects.CreateObjectNoInit(null, "LawmanModuleNet");
		m_cGameMode = (GameModeDM)m_cModule.CreateObject("GameModeDM");
	}

	@AfterEach
	void DeleteGameMode()
	{
		m_cModule.delete();
		GameMode.cSingleton = null;
	}

	void InitSettings()
	{
		m_cGameMode.InitSettingsMngr(new NetLevelContent("data/mapsnet/canyon/canyon.map", "DM"));
	}

	@Test
	void SavedValuesOfTheLevelAndTypeAreApplied() throws Exception
	{
		// 35 is within range and is applied. 1000 is out of range and is kept to 600, as the
		// assertion shows. A setting name the mode does not have is skipped without failing.
		Files.writeString(m_cSettings, "!GameModeSettings(s,s)\n\n"
			+ "GameModeSettings(\"nFragsLimit\",\"35\")\n"
			+ "GameModeSettings(\"fRespawnTime\",\"1000\")\n"
			+ "GameModeSettings(\"nNoSuchSetting\",\"1\")\n");
		InitSettings();
		assertEquals(35, m_cGameMode.nFragsLimit);
		assertEquals(600.0f, m_cGameMode.fRespawnTime);
	}

	@Test
	void OkSavesOnlyTheChangedValues() throws Exception
	{
		InitSettings();
		GameModeSettingsMngr cSettings = m_cGameMode.GetSettingsMngr();
		// Only changed values are saved: nFragsLimit is written as -1, and the untouched
		// fRespawnTime does not appear.
		cSettings.FindSettingInfo("nFragsLimit").SetValue("-1");
		cSettings.SaveUserSettings();
		String sSaved = Files.readString(m_cSettings);
		assertTrue(sSaved.contains("GameModeSettings(\"nFragsLimit\",\"-1\")"));
		assertFalse(sSaved.contains("fRespawnTime"));

		// The field is set to 20 first, so the reload must replace it with the saved -1.
		m_cGameMode.nFragsLimit = 20;
		InitSettings();
		assertEquals(-1, m_cGameMode.nFragsLimit);
	}

	/**
	 * Create game, Canyon [Team game] moved to the selected list by a double click and chosen there,
	 * Map settings, all by the typed pointer: a row a setting of the team game, its label, its box and
	 * its value; the round limit's box ticked and 7 typed, the round time's box unticked, OK: both
	 * saved for Canyon's team game, and the listen server started from Create game runs with them (its
	 * rounds to win left at no limit: a round won does not end the game).
	 */
	@Test
	void MapSettingsShowTheTeamGameAndOkSavesForItsStart() throws Exception
	{
		// A port of its own, so that runs beside it don't collide on the default one.
		System.setProperty("engine.port", "26419");
		LevelStartTest cStart = new LevelStartTest();
		cStart.m_cDir = m_cDir;
		NetScreensTest.Press(cStart.StartToMenu(), "ID_MULTIPLAYER");
		MenuNetCreateGame cCreate = (MenuNetCreateGame)NetScreensTest.Press(NetScreensTest.Screen(), "ID_BTN_CREATE_LAN");
		Type("<mouse 250 300>");		// Canyon [Team game]'s row of the available maps
		// Two clicks in a row make a double click, which moves the row to the selected list.
		Type("<click 61440>");
		Type("<click 61440>");
		LevelStartTest.Frames(3);
		// The moved map is chosen in the selected list before Map settings opens.
		MenuOptionsTest.ClickAt(cCreate.m_cSelectedMaps.GetItem(0));
		MenuOptionsTest.ClickAt(cCreate.GetElem("ID_MAP_SETTINGS"));
		MenuNetGameModeSettings cMenu = (MenuNetGameModeSettings)NetScreensTest.Screen();
		assertEquals(List.of("Round limit [ ] no limit", "Rounds to win [ ] no limit", "Round time [x] 300.0",
			"Players a team to start [x] 1", "Time to spawn -1.0"), Rows(cMenu));

		// The first row holds the round limit.
		UIOptionsControlCheckEdit cRounds = (UIOptionsControlCheckEdit)cMenu.m_aUIEdit[0];
		MenuOptionsTest.ClickAt(cRounds.m_cCheckBox);
		MenuOptionsTest.ClickAt(cRounds.m_cEdit);
		Type("<14>");		// Backspace, twice, over the 10 the ticked box brought back
		Type("<14>");
		Type("7");
		// The frames let the edit take the typed value before the round time's box is clicked.
		LevelStartTest.Frames(6);
		UIButton cTimeBox = ((UIOptionsControlCheckEdit)cMenu.m_aUIEdit[2]).m_cCheckBox;
		MenuOptionsTest.ClickAt(cTimeBox);
		assertEquals(List.of("Round limit [x] 7", "Rounds to win [ ] no limit", "Round time [ ] no limit",
			"Players a team to start [x] 1", "Time to spawn -1.0"), Rows(cMenu));
		MenuOptionsTest.ClickAt(cMenu.GetElem("ID_OK"));
		// The team game's file lies beside the death match's, in the same profile, named for
		// Canyon and Team. The unticked round time is saved as -1.0.
		String sSaved = Files.readString(m_cSettings.resolveSibling("Settings_Canyon_Team.scr"));
		assertTrue(sSaved.contains("GameModeSettings(\"nRoundsLimit\",\"7\")")
			&& sSaved.contains("GameModeSettings(\"fRoundInterval\",\"-1.0\")"), sSaved);

		NetScreensTest.Press(cCreate, "ID_START_GAME");
		// Waits at most 200 for the listen server's skirmish mode.
		LevelStartTest.Until(() -> GameMode.cSingleton instanceof GameModeSkirmish, 200);
		GameModeSkirmish cMode = (GameModeSkirmish)GameMode.cSingleton;
		assertEquals(7, cMode.nRoundsLimit);
		assertEquals(-1.0f, cMode.fRoundInterval);
		// rounds to win left at no limit (-1): a round won does not end the game
		((NetTeam)cMode.m_Teams.elementAt(0)).m_nRoundsWon = 1;
		assertFalse(cMode.IsRoundResultLimitReached());
	}

	// Each row the menu's list keeps: the label, the box ([x] ticked, [ ] not, none if hidden), the value
	static List<String> Rows(MenuNetGameModeSettings cMenu)
	{
		// A row that is not in the menu's list (index -1) is left out. The cast fails on a row
		// that is not a check edit.
		List<String> lRows = new ArrayList<>();
		for (UIOptionsControlEdit cEdit : cMenu.m_aUIEdit)
		{
			UIOptionsControlCheckEdit cRow = (UIOptionsControlCheckEdit)cEdit;
			if (cMenu.m_cList.GetIndexOf(cRow) != -1)
				lRows.add(cRow.m_cLabel.m_sLocalizedText + (cRow.IsCheckBoxVisible() ? cRow.m_cCheckBox.GetCheck() ? " [x] " : " [ ] " : " ")
					+ cRow.m_cEdit.m_sLocalizedText);
		}
		return lRows;
	}
}
