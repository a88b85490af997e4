import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job "start the game": the game started through the engine stand-in's host with command-line
 * parameters and a debug config ends with those settings in its own fields.
 */
class StartGameTest
{
	@TempDir
	Path m_cDir;

	@Test
	void StartWithParametersAndDebugConfig() throws Exception
	{
		Path cConf = m_cDir.resolve("debugconf.scr");
		Files.writeString(cConf, "Debug(1)\nNoMusic(1)\nUseDeveloperKeys()\nConsoleCommand(\"stat fps\")\n");

		InputStream cStdIn = System.in;
		System.setIn(new ByteArrayInputStream("exit\n".getBytes()));
		try
		{
			engine.Host.main(new String[] { "Game", "-fps=30", "-nomovieview", "-debugconf=" + cConf });
		}
		finally
		{
			System.setIn(cStdIn);
		}

		Game cGame = Game.sm_cSingleton;
		assertNotNull(cGame);
		assertEquals(30.0f, Game.ms_fFPS);
		assertTrue(Game.sm_bNoMovieView);
		assertTrue(Game.sm_bDebug);
		assertTrue(Game.sm_bNoMusic);
		assertTrue(cGame.m_bCheats);
		assertEquals("stat fps", cGame.m_vConsoleCommands.elementAt(0));
	}
}
