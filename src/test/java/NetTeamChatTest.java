import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Job "team chat reaching its team alone": the dedicated server runs Canyon's team game; a red and
 * a blue game started with -autoplayer join and take their teams by themselves, as does this
 * client (blue); each types at its team chat line (its Say team key, then the line) and the red
 * one also at its chat line to all: this blue client shows the blue team's line and the red
 * player's line to all, never the red team's line.
 */
class NetTeamChatTest extends NetTwoGamesTest
{
	static final int KEY_SAY = 0x15, KEY_SAY_TEAM = 0x16;

	// A game on its team, started as a user starts it; its typed lines
	PrintStream Player(String sTeam) throws Exception
	{
		Characters(m_cDir.resolve(sTeam));
		Shipped(m_cDir.resolve(sTeam), "");
		return new PrintStream(Start(m_cDir.resolve(sTeam), new StringBuffer(), "-autoplayer", sTeam, "-join", "127.0.0.1:" + PORT).getOutputStream(), true);
	}

	// The player's chat line opened by its key and the line typed at it, until the server shows it
	// (a game just joined may still be taking its keys elsewhere: the line is typed again)
	void Say(PrintStream cPlayer, int nKey, String sLine) throws Exception
	{
		// Ends once the server's log shows the line, or after LIMIT seconds.
		for (long nEnd = System.nanoTime() + LIMIT * 1000000000L; m_cServerLog.indexOf(sLine) < 0 && System.nanoTime() < nEnd; )
		{
			cPlayer.println("<" + nKey + ">");
			cPlayer.println(sLine);
			Wait(() -> m_cServerLog.indexOf(sLine) >= 0, 10);
		}
	}

	@Test
	void TeamChatReachesItsTeamAlone() throws Exception
	{
		PORT = "26417";
		// Canyon in its team mode, so players take red and blue teams.
		m_sMap = "LevelMapNet(\"data/mapsnet/Canyon/Canyon.map\",\"Team\")";
		Characters(m_cDir);
		Characters(m_cDir.resolve("server"));
		StartServer(null);
		PrintStream cRed = Player("red");
		PrintStream cBlue = Player("blue");
		Join("-autoplayer", "blue");
		// Three players: red, blue and this client, all spawned.
		Wait(() -> Session.sm_Players.size() == 3 && Session.sm_Players.stream().allMatch(o -> ((NetPlayer)o).m_Being != null), LIMIT);

		Say(cRed, KEY_SAY_TEAM, "reds only");
		Say(cBlue, KEY_SAY_TEAM, "blues only");
		Say(cRed, KEY_SAY, "hello all");
		Wait(() -> NetChatAdminTest.Chat().contains("blues only") && NetChatAdminTest.Chat().contains("hello all"), LIMIT);
		// The server logs a team line with the "((team))" mark; that is how the red team's line is
		// known to have been said.
		assertTrue(m_cServerLog.indexOf("((team)) reds only") >= 0);
		assertTrue(NetChatAdminTest.Chat().contains("((team)) blues only"));
		assertTrue(NetChatAdminTest.Chat().contains("hello all"));
		// No form of the red team's line, with or without the mark, reaches this blue client.
		assertFalse(NetChatAdminTest.Chat().contains("reds only"));
	}
}
