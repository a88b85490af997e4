import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "player profiles": a new profile is checked and created as the new-profile menu does it
 * (VerifyProfileName, then a NetPlayerProfile saved), starting from the default profile's nick and
 * becoming the current one; the profile menu lists profiles and deletes the current one.
 */
class NetPlayerProfileTest extends WorkDirTest
{
	@BeforeEach
	void Profile() throws Exception
	{
		DefaultProfile();
	}

	@Test
	void NewProfileStartsFromTheDefaultAndBecomesCurrent()
	{
		assertEquals(NetPlayerProfile._NEW_PROFILE_NAME_OK, NetPlayerProfile.VerifyProfileName("Bob"));
		new NetPlayerProfile("Bob").Save();

		NetPlayerProfile cCurrent = NetPlayerProfile.GetCurrent();
		assertEquals("Bob", cCurrent.GetProfileName());
		assertEquals("Sheriff", cCurrent.GetPlayerNick());
		assertEquals(2, NetPlayerProfile.FindProfiles().size());
	}

	@Test
	void ProfileNamesThatCannotBeUsed()
	{
		assertEquals(NetPlayerProfile._NEW_PROFILE_NAME_WRONG, NetPlayerProfile.VerifyProfileName(""));
		assertEquals(NetPlayerProfile._NEW_PROFILE_NAME_EXIST, NetPlayerProfile.VerifyProfileName("DefaultProfile"));
	}

	@Test
	void CurrentProfileWithoutItsFileFallsBackToTheDefault() throws Exception
	{
		new NetPlayerProfile("Bob").Save();
		Files.delete(m_cDir.resolve("out/Profiles/Bob/Profile.scr"));
		assertEquals("DefaultProfile", NetPlayerProfile.GetCurrentProfileName());
	}

	@Test
	void OnlyAProfileOtherThanTheDefaultIsDeleted()
	{
		assertFalse(NetPlayerProfile.DeleteCurrentProfile());
		new NetPlayerProfile("Bob").Save();
		assertTrue(NetPlayerProfile.DeleteCurrentProfile());
		assertFalse(Files.exists(m_cDir.resolve("out/Profiles/Bob")));
		assertEquals("DefaultProfile", NetPlayerProfile.GetCurrentProfileName());
	}

	@Test
	void WithoutProfilesTheDefaultOneIsCreated() throws Exception
	{
		Files.delete(m_cDir.resolve("out/Profiles/DefaultProfile/Profile.scr"));
		Files.delete(m_cDir.resolve("out/Profiles/DefaultProfile"));
		Files.delete(m_cDir.resolve("out/Profiles"));
		assertEquals("DefaultProfile", NetPlayerProfile.FindProfiles().get(0));
		assertTrue(NetPlayerProfile.FindProfile("DefaultProfile"));
	}
}
