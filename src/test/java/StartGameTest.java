import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job "start the game": LawmanGame started through the engine stand-in's host, from the repository
 * root with the shipped Data/, ends with its command-line parameters and debug config in its own
 * fields (the config's console commands run), runs its intro and then its main menu, where the
 * media check (no disc) holds it.
 */
class StartGameTest
{
	@TempDir
	Path m_cDir;

	@Test
	void StartWithParametersAndDebugConfig() throws Exception
	{
		// Each line of this config sets something checked below: Debug and NoMusic set flags,
		// UseDeveloperKeys gives m_bCheats, ConsoleCommand fills m_vConsoleCommands, and
		// EnableLevelSelection shows the start-level button.
		Path cConf = m_cDir.resolve("debugconf.scr");
		Files.writeString(cConf, "Debug(1)\nNoMusic(1)\nUseDeveloperKeys()\nConsoleCommand(\"stat fps\")\nEnableLevelSelection()\n");

		// 200 empty lines: at least 200 frames (8 s of game time), then exit
		InputStream cStdIn = System.in;
		PrintStream cStdOut = System.out;
		ByteArrayOutputStream cLog = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(("\n".repeat(200) + "exit\n").getBytes()));
		// Autoflush means every printed line is already in cLog when it is searched after main
		// returns.
		System.setOut(new PrintStream(cLog, true));
		try
		{
			engine.Host.main(new String[] { "-fps=30", "-nomovieview", "-debugconf=" + cConf });
		}
		finally
		{
			// System.in and System.out are restored in finally, so a start that throws still
			// leaves later tests with the real streams.
			System.setIn(cStdIn);
			System.setOut(cStdOut);
		}

		LawmanGame cGame = LawmanGame.GetInstance();
		assertEquals(30.0f, Game.ms_fFPS);
		assertTrue(Game.sm_bNoMovieView && Game.sm_bDebug && Game.sm_bNoMusic && cGame.m_bCheats);
		assertEquals("stat fps", cGame.m_vConsoleCommands.elementAt(0));
		// the config's console command has run in the engine's console
		assertTrue(cLog.toString().contains("[console] stat fps\n"));

		// the intro has run and handed over to the main menu (with level selection, as the debug
		// config asks), which asks for the disc
		assertNull(GameWithMenu.sm_cIntroModule);
		assertTrue(GameWithMenu.sm_cMenuModule.m_bActive);
		assertEquals(MainMenuModule._UI_MAIN, MainMenuModule.m_nCurUI);
		MenuMain cMain = (MenuMain)GameWithMenu.sm_cMenuModule.GetUI(MainMenuModule._UI_MAIN);
		assertTrue(cMain.m_cStartLevel.m_bVisible && !cMain.m_cNewGame.m_bVisible);
		assertTrue(cMain.m_bYesNoDlgVisible);
		assertEquals(GameUserInterface.DLG_INSERT_CD, cMain.m_cYesNoDlg.m_nID);
		// A question that still starts with "&" is an id that was not found in the texts.
		assertFalse(cMain.m_cYesNoDlg.m_cQuestion.m_sLocalizedText.startsWith("&"));
	}
}
