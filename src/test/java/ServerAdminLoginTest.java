import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a player logs in as a server admin": the accounts come from ServerAdmins.scr in the
 * current profile's folder; a client types /AdminLogin, its game sends the command to the
 * dedicated server (GameMode.MsgSendServerTypedCommand / MsgRecvServerTypedCommand), which logs
 * the client's host in with the account's rights; the admin commands check those rights.
 */
class ServerAdminLoginTest extends WorkDirTest
{
	Path m_cAdmins;
	LawmanModuleNet m_cModule;
	GameMode m_cGameMode;
	ConsoleCommandsManager m_cClient;

	// A message from a client host as the engine carries it: what the client packs, the server
	// unpacks, with the client's host as the sender
	static class ClientMessage extends GameObject
	{
		final int m_nHost;
		/**
		 * The queue is first in, first out. Unpacking must follow the pack order and types, or the
		 * cast or unboxing throws.
		 */
		final ArrayDeque<Object> m_qData = new ArrayDeque<>();

		ClientMessage(int nHost) { m_nHost = nHost; }

		void MessagePackByte(byte nValue)		{ m_qData.add(nValue); }
		void MessagePackInt(int nValue)			{ m_qData.add(nValue); }
		void MessagePackString(String sValue)	{ m_qData.add(sValue); }
		int MessageGetSenderId()				{ return m_nHost; }
		byte MessageUnPackByte()				{ return (Byte)m_qData.poll(); }
		int MessageUnPackInt()					{ return (Integer)m_qData.poll(); }
		String MessageUnPackString()			{ return (String)m_qData.poll(); }
	}

	@BeforeEach
	void StartDedicatedServer() throws Exception
	{
		// A header declares Admin(name, password, rights). boss has rights 1 and deputy has rights
		// 0.
		m_cAdmins = Files.writeString(DefaultProfile().resolve("ServerAdmins.scr"), "!Admin( s, s, i )\n\nAdmin( \"boss\", \"secret\", 1 )\nAdmin( \"deputy\", \"star\", 0 )\n");
		m_cModule = ServerAdminConsoleTest.StartServer();
		m_cGameMode = m_cModule.m_GameMode;
		// The client's game has its own commands manager
		m_cClient = (ConsoleCommandsManager)m_cModule.CreateObject("ConsoleCommandsManager");
	}

	@AfterEach
	void StopServer() throws Exception
	{
		ServerAdminConsoleTest.StopServer(m_cModule);
	}

	// The command a client on host nHost typed, as the server receives it
	ConsoleCommand Receive(int nHost, String sLine)
	{
		ClientMessage cMessage = new ClientMessage(nHost);
		// The line is parsed by the client's manager. The server's manager only looks up the
		// command by id and unpacks its parameters.
		ConsoleCommand cTyped = m_cClient.CheckCommand(sLine);
		// The id goes first so that the server can find the command before it unpacks the
		// parameters.
		cMessage.MessagePackInt(cTyped.GetId());
		cTyped.Pack(cMessage);
		ConsoleCommand cCommand = m_cGameMode.m_cConsoleCommandsManager.FindCommand(cMessage.MessageUnPackInt());
		cCommand.UnPack(cMessage);
		return cCommand;
	}

	int Rights(int nHost)
	{
		return m_cGameMode.ConsoleCommandCallback_GetAdminRights(nHost);
	}

	@Test
	void ClientLogsInWithAnAccountOfServerAdmins()
	{
		m_cGameMode.m_cConsoleCommandsManager.ServerReceivedCommand(Receive(7, "/AdminLogin boss secret"));
		assertEquals(1, Rights(7));
	}

	@Test
	void LoginAndLogoutAnswers()
	{
		// A wrong password and an unknown account both answer 51, and nobody is logged in.
		assertEquals(51, m_cGameMode.ConsoleCommandCallback_AdminLogin("boss", "guess", 7));
		assertEquals(51, m_cGameMode.ConsoleCommandCallback_AdminLogin("nobody", "secret", 7));
		// -1 is the rights of a host that is not logged in.
		assertEquals(-1, Rights(7));
		assertEquals(0, m_cGameMode.ConsoleCommandCallback_AdminLogin("deputy", "star", 7));
		// Logging in again while already logged in answers 50, and the first account's rights 0
		// stay.
		assertEquals(50, m_cGameMode.ConsoleCommandCallback_AdminLogin("boss", "secret", 7));
		assertEquals(0, Rights(7));
		assertEquals(0, m_cGameMode.ConsoleCommandCallback_AdminLogout(7));
		// Logging out a host that is not logged in answers 52.
		assertEquals(52, m_cGameMode.ConsoleCommandCallback_AdminLogout(7));
		assertEquals(-1, Rights(7));
	}

	@Test
	void AdminCommandsNeedEnoughRights()
	{
		ConsoleCommand cKick = Receive(9, "/Kick Ghost");
		m_cGameMode.m_cConsoleCommandsManager.PerformCommand(cKick);
		// A host that is not logged in gets error 10.
		assertEquals(10, cKick.GetErrorId());

		m_cGameMode.ConsoleCommandCallback_AdminLogin("deputy", "star", 7);
		ConsoleCommand cShutdown = Receive(7, "/ServerShutdown");
		m_cGameMode.m_cConsoleCommandsManager.PerformCommand(cShutdown);
		// A logged-in host with rights 0 gets error 11 for ServerShutdown.
		assertEquals(11, cShutdown.GetErrorId());
	}

	@Test
	void WithoutServerAdminsATemplateIsWrittenAndNobodyLogsIn() throws Exception
	{
		Files.delete(m_cAdmins);
		// A new manager is created after the file is deleted, so it finds no accounts file.
		AdminsManager cAdmins = (AdminsManager)m_cModule.CreateObject("AdminsManager");
		assertEquals(51, cAdmins.AdminLogin("boss", "secret", 7));
		// The written template begins with the same Admin header the accounts file uses.
		assertTrue(Files.readString(m_cAdmins).startsWith("!Admin( s, s, i )"));
		cAdmins.delete();
	}
}
