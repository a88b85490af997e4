import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the game mode settings of a net level": the game mode of a level takes the player's saved
 * values for that level and game type (GameMode.InitSettingsMngr, as the server and the settings
 * menu call it), kept within each setting's range, and the menu's OK saves the changed ones.
 */
class NetGameModeSettingsTest extends WorkDirTest
{
	Path m_cSettings;
	LawmanModuleNet m_cModule;
	GameModeDM m_cGameMode;

	@BeforeEach
	void CreateGameMode() throws Exception
	{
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
		cSettings.FindSettingInfo("nFragsLimit").SetValue("-1");
		cSettings.SaveUserSettings();
		String sSaved = Files.readString(m_cSettings);
		assertTrue(sSaved.contains("GameModeSettings(\"nFragsLimit\",\"-1\")"));
		assertFalse(sSaved.contains("fRespawnTime"));

		m_cGameMode.nFragsLimit = 20;
		InitSettings();
		assertEquals(-1, m_cGameMode.nFragsLimit);
	}
}
