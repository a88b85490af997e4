import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

/**
 * Job "cheats menu": in the first level of a new game, the cheat menu's action (a developer key)
 * opens the shipped cheats menu (Cheats.scr), which loads hidden and shows; its god mode key toggles
 * the cheat, which reaches the player, and so do clicks on its box (a check box) while the menu
 * captures the mouse; Escape closes the menu, which keeps the cheat in the settings and shows it again.
 */
class MenuCheatTest extends WorkDirTest
{
	/**
	 * Engine key codes, as Key delivers them.
	 */
	static final int KEY_GOD_MODE = 24, KEY_ESCAPE = 1;

	// A key pressed and released, as the engine delivers it
	static void Key(int nKey) throws Exception
	{
		// A char of 0 types no character, only the key.
		Type(nKey, (char)0);
		Frame();
	}

	// The cheat menu's action as the input controller hands it to the level
	static void OpenCheats(LawmanModule cModule) throws Exception
	{
		// The frame lets the menu show, so GetCurrentUI returns it.
		cModule.OnInputGameController(InputSettings._ACTION_CHEAT_MENU, 1.0f, null);
		Frame();
	}

	// The first level of a new game: past the media check, New game, a difficulty, the loading screen's "press a key"
	LawmanModule StartLevel() throws Exception
	{
		MenuOptionsTest.CopyData(m_cDir.resolve("Data"));
		MenuMain cMain = MenuOptionsTest.Start();
		cMain.OnUICommand(cMain.GetElem("ID_NEW_GAME"), 0);
		Frame();
		Click(cMain.GetElem("ID_BTN_MEDIUM"));
		WorldLevelTest.Run(8);
		Key(0x1C);
		WorldLevelTest.Run(4);
		return LawmanGame.GetActiveGameModule();
	}

	@Test
	void OpensTogglesACheatAndCloses() throws Exception
	{
		LawmanModule cModule = StartLevel();
		Being cPlayer = cModule.GetMainPlayer();

		OpenCheats(cModule);
		MenuCheat cCheats = (MenuCheat)GameWithMenu.sm_cMenuModule.GetCurrentUI();
		assertTrue(cCheats.IsVisible());
		assertFalse(cCheats.m_cPGodMode.GetCheck());

		Key(KEY_GOD_MODE);
		assertTrue(cCheats.m_cPGodMode.GetCheck());
		// God mode shows on the player as a damage threshold of Float.MAX_VALUE.
		assertEquals(Float.MAX_VALUE, cPlayer.fDamageThreshold);

		Key(KEY_ESCAPE);
		assertFalse(cCheats.IsVisible());
		assertTrue(LawmanGame.GetSettings().bCheatGodMode);

		// The same menu object shows again, its box checked from the kept setting.
		OpenCheats(cModule);
		assertTrue(cCheats.IsVisible());
		assertTrue(cCheats.m_cPGodMode.GetCheck());
	}

	@Test
	void TheGodModeBoxTakesAClickOnAndOff() throws Exception
	{
		LawmanModule cModule = StartLevel();
		OpenCheats(cModule);
		MenuCheat cCheats = (MenuCheat)GameWithMenu.sm_cMenuModule.GetCurrentUI();

		// the menu captures the mouse; the pointer on its god mode box (Cheats.scr: 0.3, 0.41 of the screen)
		Type("<mouse 320 320>");
		Type("<click 61440>");
		// A few frames for the typed click to reach the box and run its command.
		for (int i = 0; i < 3; i++)
			Frame();

		assertTrue(cCheats.m_cPGodMode.GetCheck());
		assertEquals(Float.MAX_VALUE, cModule.GetMainPlayer().fDamageThreshold);

		// a second click, past the double-click time, unchecks the box and takes the cheat back
		WorldLevelTest.Run(0.7f);
		Type("<click 61440>");
		for (int i = 0; i < 3; i++)
			Frame();

		assertFalse(cCheats.m_cPGodMode.GetCheck());
		assertEquals(0, cModule.GetMainPlayer().fDamageThreshold);

		// a third, within the double-click time, is a click too: the box and the cheat on again
		Type("<click 61440>");
		for (int i = 0; i < 3; i++)
			Frame();

		assertTrue(cCheats.m_cPGodMode.GetCheck());
		assertEquals(Float.MAX_VALUE, cModule.GetMainPlayer().fDamageThreshold);
	}
}
