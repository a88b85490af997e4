import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Job "cheats menu": in the level of a new game started from the menu's handlers, the cheat menu's
 * action (a developer key) opens the shipped cheats menu (Cheats.scr), which loads hidden and shows;
 * its god mode key toggles
 * the cheat, which reaches the player; Escape closes the menu, which keeps the cheat in the settings
 * and shows it again.
 */
class MenuCheatTest extends WorkDirTest
{
	static final int KEY_GOD_MODE = 24, KEY_ESCAPE = 1;

	// A key pressed and released, as the engine delivers it
	static void Key(int nKey) throws Exception
	{
		Method cKey = Class.forName("engine.Host").getDeclaredMethod("Key", int.class, char.class);
		cKey.setAccessible(true);
		cKey.invoke(null, nKey, (char)0);
		Frame();
	}

	// The cheat menu's action as the input controller hands it to the level
	static void OpenCheats(LawmanModule cModule) throws Exception
	{
		cModule.OnInputGameController(InputSettings._ACTION_CHEAT_MENU, 1.0f, null);
		Frame();
	}

	@Test
	void OpensTogglesACheatAndCloses() throws Exception
	{
		MenuOptionsTest.CopyData(m_cDir.resolve("Data"));
		LawmanModuleSingle cModule = MenuScreensTest.NewGame(MenuOptionsTest.Start());
		Being cPlayer = cModule.GetMainPlayer();

		OpenCheats(cModule);
		MenuCheat cCheats = (MenuCheat)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertTrue(cCheats.IsVisible());
		assertFalse(cCheats.m_cPGodMode.GetCheck());

		Key(KEY_GOD_MODE);
		assertTrue(cCheats.m_cPGodMode.GetCheck());
		assertEquals(Float.MAX_VALUE, cPlayer.fDamageThreshold);

		Key(KEY_ESCAPE);
		assertFalse(cCheats.IsVisible());
		assertTrue(LawmanGame.GetSettings().bCheatGodMode);

		OpenCheats(cModule);
		assertTrue(cCheats.IsVisible());
		assertTrue(cCheats.m_cPGodMode.GetCheck());
	}
}
