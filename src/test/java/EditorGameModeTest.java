import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job "the level in the editor's game mode": the setting engine.editor names the shipped map Home;
 * the game started as engine.Host starts it (in a copy of the shipped Data/), then the stand-in plays
 * the editor's part (OnPreLoadLevelInGIEMode, the map's module loaded and activated) and the frames
 * run: the player has the start items of the level's start properties, and the restart save is
 * written.
 */
class EditorGameModeTest extends WorkDirTest
{
	@AfterEach
	void LeaveEditor()
	{
		// Clears the editor setting so it does not reach later tests.
		System.clearProperty("engine.editor");
	}

	@Test
	void LevelPlaysWithItsStartItemsAndWritesTheRestartSave() throws Exception
	{
		MenuEditorTest.CopyData(this);
		System.setProperty("engine.editor", "Data/Maps/Hope/Home01/Home01.map");
		// The reset comes after the property is set, so the engine reads it.
		ResetEngine();
		LawmanGame cGame = StartGame();
		Method cStart = Class.forName("engine.Editor").getDeclaredMethod("Start", Object.class);
		// Start is not public, so reflection has to open it.
		cStart.setAccessible(true);
		cStart.invoke(null, cGame);
		// Ten frames let the level load and the restart save be written.
		for (int i = 0; i < 10; i++)
			Frame();

		ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)LawmanGame.GetActiveGameModule().GetMainPlayer();
		assertTrue(Game.IsGameInEditorRunning());
		assertEquals("WeaponPistolSchofield", cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT).getClass().getName());
		assertTrue(Files.isRegularFile(m_cDir.resolve("out/save/restart.sav")));
	}
}
