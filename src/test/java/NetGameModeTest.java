import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "a game mode's score and respawn": the dedicated server runs the shipped map's death match
 * (its objects selection: GameModeDM and its spawn points); the joined client spawns from its spawn
 * menu, is killed by the server's /Kill once its spawn protection is over, its death is counted,
 * its respawn refused until the respawn time has passed, then it spawns again.
 */
class NetGameModeTest extends NetTwoGamesTest
{
	@Test
	void DeathCountedAndRespawnAfterTheWait() throws Exception
	{
		PORT = "26415";
		Characters(m_cDir);
		Characters(m_cDir.resolve("server"));
		StartServer(null);
		Join();
		assertTrue(GameMode.cSingleton instanceof GameModeDM);
		NetPlayer cMe = Session.sm_LocalPlayer;
		assertNull(cMe.m_Being);

		Click(LawmanGame.sm_cMenuModule.GetCurrentUI().GetElem("ID_SPAWN"));
		Wait(() -> cMe.m_Being != null, 300);
		assertNotNull(cMe.m_Being);
		Wait(() -> false, 150);

		Type("/Kill Sheriff", "Kill: accepted");
		Wait(() -> cMe.m_nDeaths > 0, 300);
		assertEquals(1, cMe.m_nDeaths);
		assertEquals(0, cMe.m_nKills);
		assertNull(cMe.m_Being);
		assertTrue(cMe.GetTimeToRespawn() > 0);
		assertFalse(GameMode.cSingleton.CanPlayerSpawn(cMe));

		Wait(() -> cMe.m_Being != null, 1500);
		assertNotNull(cMe.m_Being);
		assertEquals(1, cMe.m_nDeaths);
	}
}
