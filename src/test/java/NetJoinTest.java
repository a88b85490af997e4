import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "a second game joins a dedicated server on this machine": the client finds the server, joins
 * it, loads its map and gets the server's game mode and its own player, which spawns when the Spawn
 * button of its class choice is clicked with the mouse pointer; the server's console lists the
 * client's nick, and /Kick sends the client out of the level.
 */
class NetJoinTest extends NetTwoGamesTest
{
	@Test
	void ClientJoinsTheDedicatedServer() throws Exception
	{
		StartServer(null);
		// The server's log must announce its name and this port.
		assertTrue(m_cServerLog.indexOf("network: server <Western Server> on 127.0.0.1:" + PORT) >= 0, m_cServerLog.toString());

		LawmanModuleNet cModule = Join();
		assertNotNull(cModule);
		assertNotNull(GameMode.cSingleton);
		assertTrue(GameMode.cSingleton.GetRole() < 4);
		// The local player is owner id 1, the same host id the server's listing shows.
		assertEquals(1, Session.sm_LocalPlayer.GetNetOwnerID());
		assertTrue(Session.sm_LocalPlayer.GetNetIsOwner());

		// the Spawn button of its class choice, clicked with the pointer moved onto it from the screen's corner
		Wait(() -> !LawmanGame.sm_cFadeOutModule.m_cFadeOutWnd.IsVisible(), LIMIT);		// once faded in
		PlayerActionsTest.Type("<mouse 330 675>");
		PlayerActionsTest.Type("<click 61440>");
		// The being appears only once the click reaches the Spawn button.
		Wait(() -> Session.sm_LocalPlayer.m_Being != null, LIMIT);
		assertNotNull(Session.sm_LocalPlayer.m_Being);

		// The listing must show the client's nick with host id 1.
		assertTrue(Type("/PlayerList", "HostId: 1").contains("Sheriff, HostId: 1"), m_cServerLog.toString());
		Type("/Kick Sheriff cheating", "Kick: accepted");
		// The kick must end the client's level.
		Wait(() -> cModule.m_bLevelFinished, LIMIT);
		assertTrue(cModule.m_bLevelFinished);
	}
}
