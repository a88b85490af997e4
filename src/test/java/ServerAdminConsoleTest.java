import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a dedicated server takes console commands typed at it": each line typed at the server's
 * console reaches the game as the engine delivers it on a dedicated server
 * (LawmanModuleNet.OnNetConsoleCommand), and the command's results or errors go to the server's
 * log. The console is the server itself (host 0), which holds full admin rights.
 */
class ServerAdminConsoleTest extends WorkDirTest
{
	LawmanModuleNet m_cModule;
	HashMap m_cTexts;
	PrintStream m_cStdOut;
	ByteArrayOutputStream m_cLog = new ByteArrayOutputStream();

	@BeforeEach
	void StartDedicatedServer() throws Exception
	{
		// These are the answers the console prints, with %s filled with the command name.
		Write("Data/texts.scr",
			"NetMsg_ConCmd_Accepted(\"Command %s accepted.\")\n"
			+ "NetMsg_ConCmd_NotAccepted(\"Command %s not accepted:\")\n"
			+ "NetMsg_ConCmd_Unknown(\"unknown command.\")\n"
			+ "NetMsg_ConCmd_WrongParamNumber(\"wrong number of parameters.\")\n"
			+ "NetMsg_ConCmd_PlayerNotFound(\"no such player.\")\n"
			+ "NetMsg_ConCmd_NoPlayersInGame(\"There are no players in the game.\")\n"
			+ "NetMsg_ConCmd_YouAreAlreadyLoggedIn(\"you are already logged in.\")\n"
			+ "NetMsg_ConCmd_YouCannotLogOutAsAdmin(\"you cannot log out.\")\n"
			+ "NetMsg_ConCmd_ServerWillBeShutdown(\"The server will shut down.\")\n"
			+ "NetMsg_ServerMessage(\"Server: %s\")\n");
		// The shared text table is copied first and put back after the test, so other tests keep
		// their own texts.
		m_cTexts = (HashMap)Text.sm_cTexts.clone();
		Text.FromFile("Data/texts.scr");

		m_cModule = StartServer();

		m_cStdOut = System.out;
		// Output is captured only after the server has started, so the log holds just the
		// commands' output. Autoflush makes it complete when read.
		System.setOut(new PrintStream(m_cLog, true));
	}

	@AfterEach
	void StopDedicatedServer() throws Exception
	{
		// stdout is restored first, so teardown output goes back to the real console.
		System.setOut(m_cStdOut);
		StopServer(m_cModule);
		Text.sm_cTexts = m_cTexts;
	}

	// A dedicated server's start, up to its level module as the engine creates it; its OnCreate
	// needs a level, so only the part of it that sets up the game mode runs
	static LawmanModuleNet StartServer()
	{
		// This switches the engine to dedicated server mode. StopServer undoes it.
		engine.Objects.GoDedicatedServer(null);
		ServerCreator.Init(false, true, null);
		LawmanModuleNet cModule = (LawmanModuleNet)engine.Objects.CreateObjectNoInit(null, "LawmanModuleNet");
		cModule.InitGameMode();
		return cModule;
	}

	static void StopServer(LawmanModuleNet cModule) throws Exception
	{
		cModule.delete();
		GameMode.cSingleton = null;
		ServerCreator.Zero();
		// sm_bDedicated is reset by reflection. Without it, every later test would run as a
		// dedicated server.
		Field cDedicated = engine.Objects.class.getDeclaredField("sm_bDedicated");
		cDedicated.setAccessible(true);
		cDedicated.setBoolean(null, false);
	}

	// Types a line at the server's console and returns what the server logs
	String Console(String sLine)
	{
		// Cleared so each call returns only this line's output.
		m_cLog.reset();
		m_cModule.OnNetConsoleCommand(sLine);
		return m_cLog.toString();
	}

	@Test
	void TypedCommandWritesItsResultsToTheLog()
	{
		assertTrue(Console("/playerlist").contains("NetMsg: There are no players in the game."));
	}

	@Test
	void UnknownCommandsAndPlainText()
	{
		assertTrue(Console("/Teleport x").contains("NetMsg: Command Teleport not accepted: unknown command."));
		// Without a leading "/" the line is not a command, so no message is logged.
		assertFalse(Console("Teleport x").contains("NetMsg:"));
	}

	@Test
	void KickNeedsAPlayerThatIsInTheGame()
	{
		assertTrue(Console("/Kick").contains("NetMsg: Command Kick not accepted: wrong number of parameters."));
		// An unknown player is refused, even when a reason follows the name.
		assertTrue(Console("/Kick Ghost cheating").contains("NetMsg: Command Kick not accepted: no such player."));
	}

	@Test
	void AdminSayTakesTheRestOfTheLine()
	{
		// Every word after the command becomes the message, not only the first.
		assertTrue(Console("/AdminSay Restart in 5 minutes").contains("NetMsg: Server: Restart in 5 minutes"));
	}

	@Test
	void ConsoleIsAlwaysTheFullAdmin()
	{
		// The console already counts as logged in. Logging in again and logging out are both
		// refused.
		assertTrue(Console("/AdminLogin boss secret").contains("NetMsg: Command AdminLogin not accepted: you are already logged in."));
		assertTrue(Console("/AdminLogout").contains("NetMsg: Command AdminLogout not accepted: you cannot log out."));
		String sLog = Console("/ServerShutdown");
		assertTrue(sLog.contains("NetMsg: Command ServerShutdown accepted."));
		assertTrue(sLog.contains("NetMsg: Server: The server will shut down."));
	}
}
