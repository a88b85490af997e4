import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the master-server client (MasterClient, as the game reaches it through IMasterClient):
 * the internet server list, the CD-key authorization answers, announcing this machine's game
 * server and asking whether a joining client is authorized. The master servers are played by a
 * loop-back UDP peer on this machine (masterclient.host), on the AS and GLS ports.
 */
class MasterClientTest
{
	/**
	 * Runs when the class is initialised, so the host property is set before any test instance is
	 * built and its field calls GetMasterClient.
	 */
	static
	{
		System.setProperty("masterclient.host", "127.0.0.1");
	}

	/**
	 * Milliseconds; serves both as the sockets' receive timeout and as Wait's deadline.
	 */
	static final int TIMEOUT = 5000;

	MasterClient m_cClient = MasterClient.GetMasterClient();
	DatagramSocket m_cAS;
	DatagramSocket m_cGLS;
	/**
	 * Written by each Receive and read by Answer, so an Answer on a test must follow a Receive;
	 * the reply goes to whichever client socket sent last.
	 */
	SocketAddress m_cClientAddress;

	@BeforeEach
	void OpenServers() throws IOException
	{
		m_cAS = new DatagramSocket(new InetSocketAddress("127.0.0.1", NetSettings.AServerPort));
		m_cGLS = new DatagramSocket(new InetSocketAddress("127.0.0.1", NetSettings.GLServerPort));
		// Without a timeout, receive would block for ever when the client sends nothing; with it,
		// receive throws SocketTimeoutException and the test fails after five seconds.
		m_cAS.setSoTimeout(TIMEOUT);
		m_cGLS.setSoTimeout(TIMEOUT);
	}

	@AfterEach
	void CloseServers()
	{
		m_cAS.close();
		m_cGLS.close();
	}

	// The next message of the client to that server: checks version and statement, gives the data
	DataInputStream Receive(DatagramSocket cServer, int nStatement) throws IOException
	{
		// A datagram longer than PacketLen is cut to the buffer's length.
		DatagramPacket cPacket = new DatagramPacket(new byte[NetSettings.PacketLen], NetSettings.PacketLen);
		cServer.receive(cPacket);
		m_cClientAddress = cPacket.getSocketAddress();
		DataInputStream cIn = new DataInputStream(new ByteArrayInputStream(cPacket.getData(), 0, cPacket.getLength()));
		// Every message starts with two ints, protocol version then statement; the stream is
		// returned positioned on the body after them.
		assertEquals(MasterClient._PROTOCOL_VERSION, cIn.readInt());
		assertEquals(nStatement, cIn.readInt());
		return cIn;
	}

	// Answers the client from that server: ints, booleans and strings as the servers write them
	void Answer(DatagramSocket cServer, int nStatement, Object... aData) throws IOException
	{
		ByteArrayOutputStream cBytes = new ByteArrayOutputStream();
		DataOutputStream cOut = new DataOutputStream(cBytes);
		cOut.writeInt(MasterClient._PROTOCOL_VERSION);
		cOut.writeInt(nStatement);
		for (Object cData : aData)
		{
			// An Integer is written as four bytes and a Boolean as one; anything else is cast to
			// String and written by writeUTF with its two-byte length, so another type throws
			// ClassCastException.
			if (cData instanceof Integer) cOut.writeInt((Integer)cData);
			else if (cData instanceof Boolean) cOut.writeBoolean((Boolean)cData);
			else cOut.writeUTF((String)cData);
		}
		cServer.send(new DatagramPacket(cBytes.toByteArray(), cBytes.size(), m_cClientAddress));
	}

	static void Wait(BooleanSupplier cDone) throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + TIMEOUT;
		// The condition is checked before the first sleep, so one already true returns at once;
		// otherwise it is polled every 10 ms until the deadline fails the test.
		while (!cDone.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < lEnd, "no answer in time");
			Thread.sleep(10);
		}
	}

	static final int SERVER_A = (10 << 24) | 1;
	static final int SERVER_B = (10 << 24) | 2;

	@Test
	void ServerListComesFromTheGameListServer() throws Exception
	{
		m_cClient.RefreshServersList(0x50000);
		DataInputStream cRequest = Receive(m_cGLS, StatementInterpreter.C_GET_GS_LIST);
		// The request id the client chose is echoed in the answer; the 0x50000 passed to
		// RefreshServersList follows it in the request.
		int nRequest = cRequest.readInt();
		assertEquals(0x50000, cRequest.readInt());

		// Body: request id, end-of-list flag, count, then that many address and port pairs; index
		// 1 is SERVER_B.
		Answer(m_cGLS, StatementInterpreter.S_GS_LIST, nRequest, true, 2, SERVER_A, 27015, SERVER_B, 27016);
		Wait(m_cClient::GetServerEndOfList);
		assertEquals(2, m_cClient.GetServersCnt());
		assertEquals("10.0.0.2", NetTools.IP2String(m_cClient.GetServerHostAddr(1)));
		assertEquals(27016, m_cClient.GetServerPortGame(1));
	}

	@Test
	void ListInPartsTakesOnlyTheCurrentRequestsWellFormedParts() throws Exception
	{
		m_cClient.RefreshServersList(0x50000);
		int nRequest = Receive(m_cGLS, StatementInterpreter.C_GET_GS_LIST).readInt();

		// an answer to an earlier request, and one with a bad count
		Answer(m_cGLS, StatementInterpreter.S_GS_LIST, nRequest - 1, true, 1, (10 << 24) | 9, 27015);
		Answer(m_cGLS, StatementInterpreter.S_GS_LIST, nRequest, true, -1);
		// two parts of the list, the second repeating a server of the first
		Answer(m_cGLS, StatementInterpreter.S_GS_LIST, nRequest, false, 1, SERVER_A, 27015);
		// SERVER_A on port 27015 arrives twice, yet the count is 2, so the repeat is dropped.
		Answer(m_cGLS, StatementInterpreter.S_GS_LIST, nRequest, true, 2, SERVER_A, 27015, SERVER_B, 27015);
		Wait(m_cClient::GetServerEndOfList);
		assertEquals(2, m_cClient.GetServersCnt());
	}

	@Test
	void AuthorizationServerRefusesTheKey() throws Exception
	{
		m_cClient.AuthorizeMe("ABCD-EFGH", 3);
		// The number passed to AuthorizeMe is the first int of the request body.
		assertEquals(3, Receive(m_cAS, StatementInterpreter.C_AUTHORIZE_ME).readInt());
		Answer(m_cAS, StatementInterpreter.S_INVALID_KEY, "bad key");
		Wait(m_cClient::AServerAnswered);
		assertFalse(m_cClient.ASAnswerIsAuthorized());
		// The answer string is a menu text token; the info string is the one the server sent.
		assertEquals("&MenuDlgMasterServerInvalidKey&", m_cClient.GetASAnswerString());
		assertEquals("bad key", m_cClient.GetASAnswerInfo());

		m_cClient.AuthorizeMe("ABCD-EFGH", 3);
		Receive(m_cAS, StatementInterpreter.C_AUTHORIZE_ME);
		// Checked after the second request arrived, so a new AuthorizeMe clears the earlier answer
		// until the next one comes.
		assertFalse(m_cClient.AServerAnswered());
		Answer(m_cAS, StatementInterpreter.S_KEY_IN_USE, "10.0.0.5");
		Wait(m_cClient::AServerAnswered);
		assertEquals("&MenuDlgMasterServerKeyInUse&", m_cClient.GetASAnswerString());
		assertEquals("10.0.0.5", m_cClient.GetASAnswerInfo());
	}

	@Test
	void GameServerIsAnnouncedAndClosed() throws Exception
	{
		m_cClient.NewGameServer(27015, 0, 0x50000, "ver1.0.0");
		DataInputStream cNew = Receive(m_cGLS, StatementInterpreter.C_NEW_GAME);
		assertEquals(27015, cNew.readInt());
		// The second body int is read past without a check.
		cNew.readInt();
		assertEquals(0x50000, cNew.readInt());
		assertEquals("ver1.0.0", cNew.readUTF());

		m_cClient.CloseGameSever();
		assertEquals(27015, Receive(m_cGLS, StatementInterpreter.C_CLOSE_GAME).readInt());
	}

	@Test
	void JoiningClientIsCheckedWithItsAuthorizationServer() throws Exception
	{
		// Returns true here, with an authorization server to ask; the request body holds the
		// client id, then an int the answer must echo.
		assertTrue(m_cClient.CheckClientActivity(11, 0, 0x50000, "active joiner"));
		DataInputStream cAsk = Receive(m_cAS, StatementInterpreter.C_GC_ACTIVITY);
		assertEquals(11, cAsk.readInt());
		Answer(m_cAS, StatementInterpreter.S_GC_ACTIVITY, 11, cAsk.readInt(), true);

		m_cClient.CheckClientActivity(12, 0, 0x50000, "inactive joiner");
		cAsk = Receive(m_cAS, StatementInterpreter.C_GC_ACTIVITY);
		Answer(m_cAS, StatementInterpreter.S_GC_ACTIVITY, cAsk.readInt(), cAsk.readInt(), false);

		Object[] aActive = new Object[1];
		// The value the poll gets is kept in the array, since a lambda can't assign a local, so it
		// need not be asked for again.
		Wait(() -> (aActive[0] = m_cClient.GetActiveClient()) != null);
		assertEquals("active joiner", aActive[0]);
		Object[] aInactive = new Object[1];
		Wait(() -> (aInactive[0] = m_cClient.GetInactiveClient()) != null);
		assertEquals("inactive joiner", aInactive[0]);
	}

	@Test
	void JoinerOfAnUnknownAuthorizationServerIsInactiveAtOnce()
	{
		// With 2 as the second argument no request is sent; the joiner is inactive at once and the
		// pending list stays empty.
		assertFalse(m_cClient.CheckClientActivity(13, 2, 0x50000, "joiner"));
		assertEquals("joiner", m_cClient.GetInactiveClient());
		assertTrue(m_cClient.IsListEmpty());
	}
}
