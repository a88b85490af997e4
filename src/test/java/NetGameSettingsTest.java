import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job "the settings of a net game": a new game on a map takes the settings of the map's game type
 * (ENetGameType.NewGameSettings, then Init with the level's folder, as MenuNetGameSettings does):
 * the level's default script for that type, then the player's own settings file for the level,
 * which is written the first time. The settings go to the clients in a NetDataContainer.
 * The player's file is in the current profile of the working folder; the test removes it.
 */
class NetGameSettingsTest
{
	/**
	 * The name is used for the player's file and travels to the clients with the settings.
	 */
	static final String LEVEL = "NetGameSettingsTestLevel";

	@TempDir
	Path m_cLevelDir;

	File m_cCustom;

	@BeforeEach
	void WriteLevelDefaults() throws Exception
	{
		// The level's default script for DM, placed in the temporary level folder that Init reads.
		Files.writeString(m_cLevelDir.resolve("DM.scr"),
			"GameSettings()\n{\n"
			+ "    GameTime(15)\n    MaxFrags(30)\n    RespawnCntLimit(3)\n    MinRespawnTime(2.5)\n"
			+ "    EnemiesVisibleOnHudMap(\"yes\")\n    AvailableInventoryRoom(\"no\")\n}\n");
		// The player's file lives in the current profile, not in the temporary folder, so it is
		// removed before and after each test. Removing a missing file is simply ignored.
		m_cCustom = new File(NetPlayerProfile.GetCurrentGameSettingsFile(LEVEL, ""));
		m_cCustom.delete();
	}

	@AfterEach
	void RemovePlayersFile()
	{
		m_cCustom.delete();
	}

	NetGameSettings NewGame()
	{
		NetGameSettings cSettings = ENetGameType.NewGameSettings(ENetGameType.DM);
		cSettings.Init(m_cLevelDir.toString(), LEVEL);
		return cSettings;
	}

	@Test
	void NewGameTakesTheLevelsDefaultsAndWritesThePlayersFile()
	{
		NetGameSettings cSettings = NewGame();
		assertEquals(15, cSettings.GetGameTimeLimitInMinutes());
		assertEquals(30, cSettings.GetFragsLimit());
		assertEquals(3, cSettings.GetRespawnCntLimit());
		assertEquals(2.5f, cSettings.GetMinRespawnTime());
		assertTrue(cSettings.GetEnemiesVisibleOnHudMap());
		assertFalse(cSettings.GetAvailableInventoryRoom());
		assertTrue(m_cCustom.exists());
	}

	@Test
	void PlayersSavedSettingsWinOverTheDefaultsUntilReset()
	{
		NetGameSettings cSettings = NewGame();
		// The saved values must override the level's defaults on the next new game.
		cSettings.SetFragsLimit(50);
		cSettings.SetGameTimeLimitInMinutes(40);
		cSettings.SetEnemiesVisibleOnHudMap(false);
		cSettings.SaveCustomSettings();

		cSettings = NewGame();
		assertEquals(50, cSettings.GetFragsLimit());
		assertEquals(40, cSettings.GetGameTimeLimitInMinutes());
		assertFalse(cSettings.GetEnemiesVisibleOnHudMap());

		// SetDefaultSettings returns to the level's script (30), and SetCustomSettings returns to
		// the player's file (50).
		cSettings.SetDefaultSettings();
		assertEquals(30, cSettings.GetFragsLimit());
		cSettings.SetCustomSettings();
		assertEquals(50, cSettings.GetFragsLimit());
	}

	@Test
	void SettingsReachTheClientUnchanged()
	{
		NetGameSettings cServer = NewGame();
		cServer.SetRespawnCntLimit(5);
		cServer.SetAvailableVehicles(true);
		// The client is built without Init, so every value it ends with came through the
		// container.
		NetGameSettings cClient = ENetGameType.NewGameSettings(ENetGameType.DM);
		NetDataContainer cContainer = cServer.ToDataContainer();
		cClient.FromDataContainer(cContainer);
		// Unpacking must consume the container exactly, with nothing left over.
		assertTrue(cContainer.CheckUnPackEnd());
		// The level's name travels along with the values.
		assertEquals(LEVEL, cClient.GetLevelName());
		assertEquals(15, cClient.GetGameTimeLimitInMinutes());
		assertEquals(30, cClient.GetFragsLimit());
		assertEquals(5, cClient.GetRespawnCntLimit());
		assertEquals(2.5f, cClient.GetMinRespawnTime());
		assertTrue(cClient.GetAvailableVehicles());
		assertTrue(cClient.GetEnemiesVisibleOnHudMap());
	}
}
