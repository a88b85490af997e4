import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Job "keep the player's settings": the settings saved into their script and chunk file
 * (Out/Settings) and read back when the game creates them again, as LawmanGame.InitSettings does.
 */
class SaveGameSettingsTest extends WorkDirTest
{
	@Test
	void SettingsSavedAndReadBack()
	{
		Settings cSettings = new Settings(true);
		cSettings.nViewDistance = 5;
		cSettings.bAutoReloadGuns = false;
		cSettings.bCheatGodMode = true;
		cSettings.GetInputSettings().bInvertMouse = true;
		cSettings.SetSpeechID("De");
		cSettings.SaveSettings();

		Settings cRead = new Settings(true);
		assertEquals(5, cRead.nViewDistance);
		assertFalse(cRead.bAutoReloadGuns);
		assertTrue(cRead.bCheatGodMode);
		assertTrue(cRead.GetInputSettings().bInvertMouse);
		// The speech ID comes back lower-cased, so "De" is read as "de".
		assertEquals("de", cRead.sSpeechID);
	}

	/**
	 * A settings file of another version is put aside as .bak and the defaults stay.
	 */
	@Test
	void SettingsOfAnotherVersionAreSetAside() throws Exception
	{
		FileChunk cFile = GameObject.NewFile(Settings._SETTINGS_SAVE_FILENAME);
		FileChunk cVersion = GameObject.NewChunk(136, cFile);
		// A version just one below the current one is enough for the file to be refused.
		cVersion.SaveLong(Settings._SETTINGS_SAVE_VERSION - 1);
		cVersion.delete();
		cFile.delete();

		// false skips the load in the constructor, so LoadSettings' own answer can be checked.
		Settings cRead = new Settings(false);
		assertEquals(SGController._WRONG_SAVE_VERSION_NUMBER, cRead.LoadSettings());
		assertTrue(Files.exists(m_cDir.resolve("Out/Settings/settings.dat.bak")));
		assertFalse(Files.exists(m_cDir.resolve("Out/Settings/settings.dat")));
		// The defaults stay in place: auto-reload is on unless a loaded file turns it off.
		assertTrue(cRead.bAutoReloadGuns);
	}
}
