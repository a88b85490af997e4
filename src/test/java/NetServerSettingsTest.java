/*
 * Checks that server settings saved to the current profile come back through Load, that a LAN
 * server without a password loads neither a password nor the saved port, and that without the
 * profile's file the shipped defaults are loaded and written there.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the settings of the player's server": the server settings menu saves them to the current
 * profile's ServerSettings.scr and a server start (ServerCreator.Start) loads them back; without
 * that file the game's default server settings are taken and written there.
 */
class NetServerSettingsTest extends WorkDirTest
{
	@BeforeEach
	void Profile() throws Exception
	{
		// Each test starts with the default profile current, so Save and Load use
		// out/Profiles/DefaultProfile.
		DefaultProfile();
	}

	@Test
	void SavedSettingsLoadForTheNextServer()
	{
		NetServerSettings cSaved = new NetServerSettings();
		cSaved.SetServerName("Dusty Gulch");
		cSaved.SetMaxPlayers(8);
		cSaved.SetDedicated(true);
		cSaved.SetPassword("colt");
		cSaved.SetInternetGame(true);
		cSaved.SetGamePort(NetServerInfo._DEFAULT_GAME_PORT + 5);
		cSaved.Save();

		NetServerSettings cLoaded = new NetServerSettings();
		cLoaded.Load();
		assertEquals("Dusty Gulch", cLoaded.GetServerName());
		assertEquals(8, cLoaded.GetMaxPlayers());
		assertTrue(cLoaded.GetDedicated());
		assertEquals("colt", cLoaded.GetPassword());
		assertTrue(cLoaded.IsInternetGame());
		assertEquals(NetServerInfo._DEFAULT_GAME_PORT + 5, cLoaded.GetGamePort());
	}

	@Test
	void LanServerWithoutPasswordLoadsNeitherPasswordNorPort()
	{
		NetServerSettings cSettings = new NetServerSettings();
		cSettings.SetGamePort(NetServerInfo._DEFAULT_GAME_PORT + 5);
		cSettings.Save();
		// Set after the save, so a null after Load shows Load replaced the object's value.
		cSettings.SetPassword("colt");
		cSettings.Load();
		assertNull(cSettings.GetPassword());
		assertFalse(cSettings.IsPassword());
		// Save wrote the default plus 5, yet this LAN server without a password loads the default
		// port.
		assertEquals(NetServerInfo._DEFAULT_GAME_PORT, cSettings.GetGamePort());
	}

	@Test
	void WithoutTheProfilesFileTheDefaultsAreTakenAndWritten() throws Exception
	{
		Files.createDirectories(m_cDir.resolve("Data"));
		// Only the shipped defaults exist; the profile has no ServerSettings.scr yet.
		Shipped(m_cDir, "DefaultServerSettings.scr");
		NetServerSettings cSettings = new NetServerSettings();
		cSettings.Load();
		assertEquals("Western Server", cSettings.GetServerName());
		assertEquals(8, cSettings.GetMaxPlayers());
		assertTrue(cSettings.GetLoopLevels() && cSettings.GetShowDamageMessages());
		assertEquals(NetServerInfo._DEFAULT_GAME_PORT, cSettings.GetGamePort());
		assertTrue(Files.readString(m_cDir.resolve("out/Profiles/DefaultProfile/ServerSettings.scr")).contains("ServerName(\"Western Server\")"));
	}
}
