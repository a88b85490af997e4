import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "a game mode's score and respawn": the dedicated server runs the shipped map's death match
 * (its objects selection: GameModeDM and its spawn points); the joined client spawns from its spawn
 * menu; once its clock keeps to the server's, it is killed by the server's /Kill (after its spawn
 * protection), its death is counted, its respawn refused until the respawn time has passed, then
 * it spawns again; it is still in the game after 90 s of its game time.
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
		LawmanModuleNet cModule = Join();
		float fJoined = GameObject.GetAbsoluteTime();
		assertTrue(GameMode.cSingleton instanceof GameModeDM);
		NetPlayer cMe = Session.sm_LocalPlayer;
		assertNull(cMe.m_Being);

		Click(LawmanGame.sm_cMenuModule.GetCurrentUI().GetElem("ID_SPAWN"));
		Wait(() -> cMe.m_Being != null, LIMIT);
		assertNotNull(cMe.m_Being);

		// its clock keeps to the server's (its time compensator's start): the server's respawn time is its own
		NetTimeCompensator cCompensator = (NetTimeCompensator)cModule.m_cTimeCompensator;
		Wait(() -> cCompensator.m_bCompensingTime, LIMIT);
		assertTrue(cCompensator.m_bCompensingTime);
		// its game time since it joined: its own until then, the server's since
		float fPlayed = GameObject.GetAbsoluteTime() - fJoined - cModule.GetTime();

		// the server's /Kill, again until it takes (a being just spawned is immortal for two seconds)
		for (long nEnd = System.nanoTime() + LIMIT * 1000000000L; cMe.m_nDeaths == 0 && System.nanoTime() < nEnd; )
		{
			Type("/Kill Sheriff", "Kill: accepted");
			Wait(() -> cMe.m_nDeaths > 0, 3);
		}
		assertEquals(1, cMe.m_nDeaths);
		assertEquals(0, cMe.m_nKills);
		assertNull(cMe.m_Being);
		assertTrue(cMe.GetTimeToRespawn() > 0);
		assertFalse(GameMode.cSingleton.CanPlayerSpawn(cMe));

		Wait(() -> cMe.m_Being != null, LIMIT);
		assertNotNull(cMe.m_Being);
		assertEquals(1, cMe.m_nDeaths);

		// still in the game after 90 s of its game time
		Wait(() -> fPlayed + cModule.GetTime() > 90, 10 * LIMIT);
		assertTrue(cCompensator.m_bCompensingTime);
		assertFalse(cModule.m_bLevelFinished);
		assertTrue(Type("/PlayerList", "HostId: 1").contains("Sheriff, HostId: 1"), m_cServerLog.toString());
	}

	/**
	 * Canyon's team game on a dedicated server (its level's objects selection as the server loads
	 * it): half a point added to the red team twice, as the mission's action adds its value (the
	 * stand-in evaluates no expression); the team has one point.
	 */
	@Test
	void TeamPointsKeepTheFractionsAdded() throws Exception
	{
		Shipped(m_cDir, "");
		engine.Objects.GoDedicatedServer(null);
		ServerCreator.Init(false, true, null);
		LawmanModuleNet cModule = (LawmanModuleNet)engine.Objects.CreateObjectNoInit(null, "LawmanModuleNet");
		java.util.Vector vLevels = new java.util.Vector();
		vLevels.add(new NetLevelContent("data/mapsnet/Canyon/Canyon.map", "Team"));
		cModule.cGameInitInfo = new NetGameInitInfo(vLevels);
		cModule.InitGameMode();
		GameModeTeam cMode = (GameModeTeam)GameMode.cSingleton;

		cMode.AddTeamPoints(EnumTeam._RED, 0.5f);
		cMode.AddTeamPoints(EnumTeam._RED, 0.5f);
		assertEquals(1.0f, cMode.GetTeamById(EnumTeam._RED).m_fPoints);
		ServerAdminConsoleTest.StopServer(cModule);
	}
}
