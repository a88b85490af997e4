import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Job "record then play back the input" (-record LEVEL, -play, -input=FILE): the game started as
 * engine.Host starts it records the input of its level to the file (the level first); started again
 * with -play it loads that level and replays it: the input comes back at the same frames (here the
 * developer slow-down key and a turn of the mouse), live input is not taken meanwhile, and the player
 * is put back where he was recorded (his moves stand for the engine's walking, which is physics).
 */
class InputRecordPlayTest extends WorkDirTest
{
	static final String INPUT = "-input=out/moves.rec";

	// The game started afresh as engine.Host starts it, with the command line aArgs, and its frames
	// run until its level has started
	static LawmanModule Start(Path cDir, String... aArgs) throws Exception
	{
		// The engine and the game's static state are reset first. A second Start in the same test
		// then begins as a fresh process would, with no module, menu or save/load state left from
		// the first.
		ResetEngine();
		LawmanGame.DestroyActiveGameModule();
		GameWithMenu.sm_cMenuModule = null;
		SGController.nState = SGController._SG_NONE;
		StartGame(aArgs);
		for (int i = 0; i < 100; i++)
			Frame();
		return LawmanGame.GetActiveGameModule();
	}

	@Test
	void RecordedMovesAndKeysArePlayedBack() throws Exception
	{
		Shipped(m_cDir, "");
		Write("debugconf.scr", "UseDeveloperKeys()\n");

		LawmanModule cLevel = Start(m_cDir, INPUT, "-record", "home1");
		Being cPlayer = cLevel.GetMainPlayer();
		for (int i = 1; i <= 10; i++)
		{
			// Z runs 25, 50 … 250, so the last recorded position is 250. The playback must end
			// there and no earlier.
			cPlayer.SetPosition(0.0f, 0.0f, i * 25.0f);
			if (i == 3)
				PlayerActionsTest.Type("<mouse 20 0>");
			if (i == 5)
				CheatTest.Type(CheatTest.KEY_SLOWDOWN);
			Frame();
		}
		Frame();
		Vector vLook = new Vector(), vRecorded = new Vector();
		((ArmedPlayerBeing)cPlayer).GetBeingLookDir(vRecorded);
		assertNotEquals(0.0f, vRecorded.fX);
		// The recording's first line is the level's start script, which -play reads to pick the
		// level.
		assertEquals("data/maps/hope/home01/home01_startprop.scr", Files.readAllLines(m_cDir.resolve("out/moves.rec")).get(0));

		cLevel = Start(m_cDir, INPUT, "-play");
		cPlayer = cLevel.GetMainPlayer();
		// A speed-up of 1.0 at the start shows the slow-down key has not been replayed yet. It
		// becomes 0.1 only after the frame it was recorded at.
		assertEquals(1.0f, cLevel.TimerGetSpeedUp());
		// The player is not already at the recorded end, so the position has to come back from the
		// recording.
		assertNotEquals(250.0f, cPlayer.GetPositionVectorVolatile().fZ);
		PlayerActionsTest.Type("<mouse 50 0>");		// live input is not taken while the recording plays
		// Eleven frames: the ten recorded in the loop plus the extra frame after it.
		for (int i = 1; i <= 11; i++)
		{
			Frame();
			// At the fifth frame the player is between start and end (0 < z < 250), so positions
			// come back frame by frame, not at once.
			if (i == 5)
				assertTrue(cPlayer.GetPositionVectorVolatile().fZ > 0.0f && cPlayer.GetPositionVectorVolatile().fZ < 250.0f);
		}
		assertEquals(0.1f, cLevel.TimerGetSpeedUp());
		assertEquals(250.0f, cPlayer.GetPositionVectorVolatile().fZ);
		((ArmedPlayerBeing)cPlayer).GetBeingLookDir(vLook);
		// The look direction matches the recorded one, so the live mouse move of 50 typed above
		// had no effect.
		assertEquals(vRecorded.fX, vLook.fX, 0.0001f);
	}
}
