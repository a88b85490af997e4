import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "read the levels of a game": a level script (.scr) parsed by LevelsManager / LevelContent
 * into the level list a new single-player game walks; then the lookups the menus and the level
 * module rest on.
 */
class LevelsManagerTest extends WorkDirTest
{
	/**
	 * Of the two VeryHard blocks only the first counts: 2.5 and 1.5 are kept and the 9 is ignored.
	 * Ride_Film has no block and is skipped by the next-level lookups.
	 */
	static final String LEVELS =
		"VeryHard\n{\n\tTakeDamageMult(2.5)\n\tAccuracyMult(1.5)\n}\n" +
		"VeryHard\n{\n\tAccuracyMult(9)\n}\n" +
		"LevelMap(\"Data/Levels/Town/Town01.map\")\n{\n" +
		"\tEpisodeName(\"&Episode1&\")\n" +
		"\tSaveName(\"Town\")\n" +
		"\tGameCharacter(\"Dolores\")\n" +
		"\tStartItem(\"ItemHealtex\")\n" +
		"\tStartWeapon(\"WeaponColt\", 1)\n" +
		"\tStartWeapon(\"WeaponWinchester\", 0)\n" +
		"\tSavePlayerStateFromFile(\"Town.sav\")\n" +
		"\tCompassRadius(1500)\n" +
		"\tForceBlackScreenOnLevelStart\n}\n" +
		"LevelMap(\"Data/Levels/Intro/Ride_Film.map\")\n" +
		"LevelMap(\"Data/Levels/Mine/Mine01.map\")\n{\n" +
		"\tLoadPlayerStateFromFile(\"Town.sav\")\n}\n" +
		"LevelMap(\"Data/Levels/Final/Final01.map\")\n{\n" +
		"\tEpisodeName(\"&Episode2&\")\n}\n";

	@BeforeEach
	void SetUp() throws Exception
	{
		Write("Levels.scr", LEVELS);
	}

	@Test
	void LevelListOfANewGame()
	{
		GameInitInfoSingle cGame = new GameInitInfoSingle("Levels.scr");
		LevelsManager cLevels = cGame.cLevels;

		// Four levels; the difficulty blocks are not counted.
		assertEquals(4, cLevels.GetLevelsCnt());
		LevelContent cTown = cLevels.GetCurrent();
		assertEquals("Town01", cGame.GetLevelName());
		assertEquals("Dolores", cTown.sPlayerClass);
		assertEquals("ItemHealtex", cTown.aStartItems.elementAt(0));
		assertEquals(2, cTown.aStartWeapons.size());
		// StartWeapon's second argument 1 sets fine quality and 0 leaves it off.
		assertTrue(((LevelContent.WeaponParams)cTown.aStartWeapons.elementAt(0)).bFineQuality);
		assertFalse(((LevelContent.WeaponParams)cTown.aStartWeapons.elementAt(1)).bFineQuality);
		assertEquals(1500.0f, cTown.fCompassRadius);
		assertTrue(cGame.IsForcedBlackScreenOnLevelStart());
		// difficulty blocks are no levels; the first block of a difficulty wins
		assertEquals(1, LevelsManager.GetDiffModifiers(4).size());
		assertEquals(1.5f, ((AIModAccuracyMult)LevelsManager.GetDiffModifiers(4).elementAt(0)).m_fAccuracyMult);
		assertEquals(2.5f, LawmanGame.m_tTakeDamageDiffLevelMult[4]);
	}

	@Test
	void NextLevelLookupsSkipFilms()
	{
		LevelsManager cLevels = new GameInitInfoSingle("Levels.scr").cLevels;

		// Ride_Film at index 1 is skipped, so the next mission is Mine01 at index 2. Its path is
		// the map's directory with no trailing slash.
		assertEquals("Data/Levels/Mine/Mine01.map", cLevels.GetNextMissionFileName());
		assertEquals("Mine01", cLevels.GetNextLevelName());
		assertEquals("Data/Levels/Mine", cLevels.GetNextLevelPath());
		// The first level has no previous one.
		assertNull(cLevels.GetPrevious());

		cLevels.SetCurrentIndex(3);
		// From the last level (index 3) the next file name is empty, while the other next lookups
		// give null.
		assertEquals("", cLevels.GetNextMissionFileName());
		assertNull(cLevels.GetNextLevelName());
		assertNull(cLevels.GetNextLevelPath());
		assertNull(cLevels.GetNext());
		assertEquals(2, cLevels.GetLevelPos("Data/Levels/Mine/Mine01.map"));
		// The level lookup is case sensitive.
		assertEquals(-1, cLevels.GetLevelPos("Data/Levels/Mine/mine01.map"));
	}

	/**
	 * A level that names a state file saves the objects state there when it is won; the level
	 * after it takes the state over only when that file exists.
	 */
	@Test
	void ObjectsStateCarriedToTheNextLevel() throws Exception
	{
		GameInitInfoSingle cGame = new GameInitInfoSingle("Levels.scr");
		LevelsManager cLevels = cGame.cLevels;

		// State file names take the out/save/ prefix. Mine01 names no state to save, only one to
		// load.
		assertEquals("out/save/Town.sav", cLevels.GetCurrentLevelSaveObjectFile());
		cLevels.SetCurrentIndex(2);
		assertNull(cLevels.GetCurrentLevelSaveObjectFile());
		assertEquals("out/save/Town.sav", cLevels.GetCurrentLevelLoadObjectFile());
		// Mine01 takes the state over only once that file exists.
		assertFalse(cGame.IsSavedObjectsStateOnPrevLevel());

		Files.createDirectories(m_cDir.resolve("out/save"));
		Files.writeString(m_cDir.resolve("out/save/Town.sav"), "state");
		assertTrue(cGame.IsSavedObjectsStateOnPrevLevel());
		cLevels.SetCurrentIndex(0);
		// Back at Town, which names no state to load, the existing file does not count.
		assertFalse(cGame.IsSavedObjectsStateOnPrevLevel());
	}

	/**
	 * Episodes: a level belongs to the nearest episode start at or before it, which names its
	 * saves and where a restarted episode begins.
	 */
	@Test
	void EpisodeOfTheCurrentLevel()
	{
		GameInitInfoSingle cGame = new GameInitInfoSingle("Levels.scr");

		cGame.SetCurrentLevel("Data/Levels/Mine/Mine01.map");
		assertEquals(2, cGame.cLevels.GetCurrentIndex());
		// Mine01 names no episode, so it takes Episode1 from Town at index 0.
		assertEquals("&Episode1&", cGame.GetCurrentLevelSaveName());
		// Reset goes back to the episode start at index 0. It gives false when the level is
		// already there.
		assertTrue(cGame.ResetEpisode());
		assertEquals(0, cGame.cLevels.GetCurrentIndex());
		assertFalse(cGame.ResetEpisode());

		cGame.SetCurrentLevel("Data/Levels/Final/Final01.map");
		assertEquals("&Episode2&", cGame.GetCurrentEpisodeName());
	}

	/**
	 * The level script of a custom level as the level menu reads it: its title (a top-level Title
	 * wins over the map's MapTitle and lists the level in the menu), index and map.
	 */
	@Test
	void LevelScriptOfTheLevelMenu() throws Exception
	{
		// Duel's top-level Title and Index(3) win over the block's MapTitle and Index(7).
		Files.writeString(m_cDir.resolve("Duel.scr"),
			"Title(\"&DuelTitle&\")\nIndex(3)\nLevelMap(\"Data/Levels/Duel/Duel01.map\")\n{\n\tMapTitle(\"&DuelMap&\")\n\tIndex(7)\n}\n");
		Files.writeString(m_cDir.resolve("Ride.scr"),
			"LevelMap(\"Data/Levels/Ride/Ride01.map\")\n{\n\tMapTitle(\"&RideMap&\")\n\tIndex(7)\n}\n");

		LevelContent cDuel = new LevelContent("Duel.scr");
		assertEquals("&DuelTitle&", cDuel.GetLevelTitle());
		assertEquals(3, cDuel.iLevelIndex);
		assertTrue(cDuel.bShowInMenuSelectLevel);
		assertEquals("Duel01", cDuel.GetLevelName());
		assertEquals("Data/Levels/Duel", cDuel.GetMapPath());
		// The picture name is the map name plus _ss.png.
		assertEquals("Duel01_ss.png", cDuel.GetDescriptionPicture());

		// Ride has no top-level Title, so MapTitle and the block's Index are used and it is not
		// listed in the level menu.
		LevelContent cRide = new LevelContent("Ride.scr");
		assertEquals("&RideMap&", cRide.GetLevelTitle());
		assertEquals(7, cRide.iLevelIndex);
		assertFalse(cRide.bShowInMenuSelectLevel);
	}
}
