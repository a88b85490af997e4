import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules under the player profiles (their screens are driven in NetScreensTest): a current
 * profile whose file is gone falls back to the default, only a profile other than the default is
 * deleted, and without profiles the default one is made.
 */
class NetPlayerProfileTest extends WorkDirTest
{
	@BeforeEach
	void Profile() throws Exception
	{
		// Each test starts from the default profile on disk. The last test deletes its
		// Profile.scr, its folder and the Profiles folder, so all three must exist.
		DefaultProfile();
	}

	@Test
	void CurrentProfileWithoutItsFileFallsBackToTheDefault() throws Exception
	{
		new NetPlayerProfile("Bob").Save();
		// Only Bob's file goes and the folder stays. The saved profile is then the current one, as
		// the next test's deletion shows.
		Files.delete(m_cDir.resolve("out/Profiles/Bob/Profile.scr"));
		assertEquals("DefaultProfile", NetPlayerProfile.GetCurrentProfileName());
	}

	@Test
	void OnlyAProfileOtherThanTheDefaultIsDeleted()
	{
		// The default profile is the current one here, so nothing is deleted.
		assertFalse(NetPlayerProfile.DeleteCurrentProfile());
		new NetPlayerProfile("Bob").Save();
		assertTrue(NetPlayerProfile.DeleteCurrentProfile());
		assertFalse(Files.exists(m_cDir.resolve("out/Profiles/Bob")));
		assertEquals("DefaultProfile", NetPlayerProfile.GetCurrentProfileName());
	}

	@Test
	void WithoutProfilesTheDefaultOneIsCreated() throws Exception
	{
		// Deleted innermost first, because Files.delete refuses a directory that is not empty.
		Files.delete(m_cDir.resolve("out/Profiles/DefaultProfile/Profile.scr"));
		Files.delete(m_cDir.resolve("out/Profiles/DefaultProfile"));
		Files.delete(m_cDir.resolve("out/Profiles"));
		assertEquals("DefaultProfile", NetPlayerProfile.FindProfiles().get(0));
		assertTrue(NetPlayerProfile.FindProfile("DefaultProfile"));
	}
}
