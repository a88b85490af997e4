import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Client of the master servers: the authorization servers (AS, port NetSettings.AServerPort),
 * which check CD keys and tell game servers whether a joining client holds an authorized
 * session, and the game list servers (GLS, port NetSettings.GLServerPort), which list the
 * internet game servers. It talks UDP from a local port in NetSettings.ClientPortFirst..
 * ClientPortLast; answers are read by the talker's thread and handled by
 * MClientStatementInterpreter. Once authorized or running a game server, this thread sends
 * C_I_AM_ACTIVE every Sleep seconds.
 *
 * Setting: the system property "masterclient.host" names the host of the master servers; it
 * defaults to this machine. Set it empty to use the host names of NetSettings.
 */
public class MasterClient extends Thread implements IMasterClient
{
	static final int _PROTOCOL_VERSION = 1;

	/**
	 * The property is read once, when the class loads.
	 */
	static String sm_sServersHost = System.getProperty("masterclient.host", "127.0.0.1");

	private static MasterClient sm_cMasterClient = null;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	static synchronized MasterClient GetMasterClient()
	{
		if (sm_cMasterClient == null)
			sm_cMasterClient = new MasterClient();
		return sm_cMasterClient;
	}

	// Addresses of the servers; a slot whose host is unknown stays null
	InetAddress[] AServerAddresses;
	InetAddress[] GLServerAddresses;

	private MClientASConnector[] m_aASConnectors;
	private MClientGLSConnector[] m_aGLSConnectors;
	private MClientASConnector m_cCurrentASConnector = null;

	// Set by Bye: answers of the closed session are ignored
	boolean CancelAuthorization = false;
	/**
	 * Common public key of the master servers, which S_YOUR_ID is encrypted with. It is not part
	 * of these scripts: the empty key decrypts nothing, so no authorization completes until the
	 * servers' key is set here.
	 */
	PublicKey CommonPublicKey = new PublicKey(new byte[0], new byte[0]);
	// CD key being authorized
	byte[] Key = null;
	// Seconds between two C_I_AM_ACTIVE
	volatile int Sleep = NetSettings.ActivityTime_FREE;

	MClientTalker Talker = new MClientTalker();
	GameServerList GameServers = GameServerList.GetObject();
	MClientJoinersList JoinersList = new MClientJoinersList();

	private MClientStatementInterpreter m_cInterpreter;

	private int m_nGamePort = 0;
	private int m_nGSListMessageNr = 0;
	private long m_lGSListRequestTime = 0;
	private boolean m_bStarted = false;

	private MasterClient()
	{
		super("MasterClient");
		// As a daemon, the activity loop does not keep the JVM alive.
		setDaemon(true);

		AServerAddresses = GetAddresses(NetSettings.AServerAddress);
		GLServerAddresses = GetAddresses(NetSettings.GLServerAddress);

		// The connector arrays match the address arrays slot for slot and are null where the
		// address is null, so every loop skips nulls.
		m_aASConnectors = new MClientASConnector[AServerAddresses.length];
		for (int i = 0; i < AServerAddresses.length; i++)
			if (AServerAddresses[i] != null)
				m_aASConnectors[i] = new MClientASConnector(i);
		m_aGLSConnectors = new MClientGLSConnector[GLServerAddresses.length];
		for (int i = 0; i < GLServerAddresses.length; i++)
			if (GLServerAddresses[i] != null)
				m_aGLSConnectors[i] = new MClientGLSConnector();

		m_cInterpreter = new MClientStatementInterpreter(this);
	}

	/**
	 * With the setting, only the first slot is used, pointing at its host.
	 */
	private static InetAddress[] GetAddresses(String[] aNames)
	{
		InetAddress[] aAddresses = new InetAddress[aNames.length];
		for (int i = 0; i < aNames.length; i++)
		{
			String sName = aNames[i];
			// With a host set, three names give {host, null, null}.
			if (sm_sServersHost != null && sm_sServersHost.length() > 0)
				sName = (i == 0) ? sm_sServersHost : null;
			if (sName == null)
				continue;
			try
			{
				// UnknownHostException is an IOException, so an unknown host leaves its slot null.
				aAddresses[i] = InetAddress.getByName(sName);
			}
			catch (IOException e)
			{
				MCLog.MessageLn(1, "[MasterClient] unknown host " + sName);
			}
		}
		return aAddresses;
	}

	// *** Connectors

	synchronized MClientASConnector GetASConnector(int nServerNr)
	{
		// An out-of-range number gives null instead of throwing, and callers take null as no such
		// server.
		if (nServerNr < 0 || nServerNr >= m_aASConnectors.length)
			return null;
		return m_aASConnectors[nServerNr];
	}

	synchronized MClientGLSConnector GetGLSConnector(int nServerNr)
	{
		if (nServerNr < 0 || nServerNr >= m_aGLSConnectors.length)
			return null;
		return m_aGLSConnectors[nServerNr];
	}

	// The AS holding this client's session
	synchronized MClientASConnector GetCurrentASConnector()
	{
		return m_cCurrentASConnector;
	}

	synchronized void SetCurrentASConnector(int nServerNr)
	{
		// An unknown number leaves no current AS.
		m_cCurrentASConnector = GetASConnector(nServerNr);
	}

	// *** Thread

	/**
	 * Runs the activity thread; it is started once, later calls leave it running.
	 */
	public synchronized void start()
	{
		// Thread.start throws on a second call, and this guard lets NewGameServer call start every
		// time.
		if (m_bStarted)
			return;
		m_bStarted = true;
		super.start();
	}

	public void run()
	{
		while (true)
		{
			try
			{
				// Sleep is volatile and read each round, so a change applies after the wait
				// already running.
				Thread.sleep(Sleep * 1000L);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop for good, because m_bStarted stays true and start
				// will not run it again.
				return;
			}
			SendActivity();
		}
	}

	private synchronized void SendActivity()
	{
		// Only an authorized session (state 3) is kept alive, and its message carries the session
		// ID.
		if (m_cCurrentASConnector != null && m_cCurrentASConnector.GetState() == 3)
		{
			int nServerNr = m_cCurrentASConnector.GetServerNr();
			Talker.AddMessageToSend(new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_I_AM_ACTIVE, AServerAddresses[nServerNr], NetSettings.AServerPort, m_cCurrentASConnector.GetID()));
		}
		// Each GLS holding a created game server (state 2) gets the game port.
		for (int i = 0; i < m_aGLSConnectors.length; i++)
			if (m_aGLSConnectors[i] != null && m_aGLSConnectors[i].GetState() == 2)
				Talker.AddMessageToSend(new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_I_AM_ACTIVE, GLServerAddresses[i], NetSettings.GLServerPort, m_nGamePort));
	}

	// *** Authorization (IMasterClient)

	public synchronized int GetID()
	{
		return (m_cCurrentASConnector != null) ? m_cCurrentASConnector.GetID() : 0;
	}

	public synchronized int GetAServerNumber()
	{
		return (m_cCurrentASConnector != null) ? m_cCurrentASConnector.GetServerNr() : -1;
	}

	/**
	 * Asks every AS for a session; the CD key goes to each AS that answers with S_YOUR_ID,
	 * and the first to authorize it holds the session.
	 */
	public synchronized void AuthorizeMe(String sName, int nCdKeyType)
	{
		// The flag is cleared before sending, or answers to this new request would be ignored.
		CancelAuthorization = false;
		m_cCurrentASConnector = null;
		// The name is used as the CD key in US-ASCII, so characters outside ASCII become '?' and
		// null gives an empty key.
		Key = (sName != null) ? sName.getBytes(StandardCharsets.US_ASCII) : new byte[0];
		for (int i = 0; i < m_aASConnectors.length; i++)
		{
			if (m_aASConnectors[i] == null)
				continue;
			m_aASConnectors[i].Reset();
			m_aASConnectors[i].SetState(1);
			MClientMessageComposer cMessage = new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_AUTHORIZE_ME, AServerAddresses[i], NetSettings.AServerPort);
			cMessage.PackInt(nCdKeyType);
			Talker.AddMessageToSend(cMessage);
		}
	}

	public synchronized boolean AServerAnswered()
	{
		return (m_cCurrentASConnector != null) && m_cCurrentASConnector.IsAnswered();
	}

	public synchronized boolean ASAnswerIsAuthorized()
	{
		return (m_cCurrentASConnector != null) && (m_cCurrentASConnector.GetAnswer() == 1);
	}

	public synchronized String GetASAnswerInfo()
	{
		return (m_cCurrentASConnector != null) ? m_cCurrentASConnector.GetAnswerInfo() : "";
	}

	// Text key of the answer
	public synchronized String GetASAnswerString()
	{
		// With no current AS the answer reads as 0, which shows as timed out.
		int nAnswer = (m_cCurrentASConnector != null) ? m_cCurrentASConnector.GetAnswer() : 0;
		switch (nAnswer)
		{
			case 1: return "&MenuDlgMasterServerAuthorized&";
			case 2: return "&MenuDlgMasterServerInvalidKey&";
			case 3: return "&MenuDlgMasterServerKeyInUse&";
			default: return "&MenuDlgMasterServerTimedOut&";
		}
	}

	/**
	 * Ends the session with every AS that gave this client an ID.
	 */
	public synchronized void Bye()
	{
		CancelAuthorization = true;
		for (int i = 0; i < m_aASConnectors.length; i++)
		{
			if (m_aASConnectors[i] == null)
				continue;
			// Only states 2 and 3 hold an ID from the AS, so a connector in state 1 gets no C_BYE.
			if (m_aASConnectors[i].GetState() >= 2)
				Talker.AddMessageToSend(new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_BYE, AServerAddresses[i], NetSettings.AServerPort, m_aASConnectors[i].GetID()));
			// Reset comes after the send, since the composer packs the ID when it is built.
			m_aASConnectors[i].Reset();
		}
		m_cCurrentASConnector = null;
	}

	// *** Activity of joining clients, asked by a game server (IMasterClient)

	/**
	 * Asks the AS that holds the joining client's session (nID_client, the number of that AS)
	 * whether the client nID_host is authorized and active; the answer makes pProtoStruct come
	 * out of GetActiveClient or GetInactiveClient. Returns false when there is no such AS.
	 */
	public synchronized boolean CheckClientActivity(int nID_host, int nID_client, int nPlayerCount, Object pProtoStruct)
	{
		// The joiner is listed even when no AS matches, so GetInactiveClient can hand it back.
		MClientJoiner cJoiner = JoinersList.Add(nID_host, nID_client, nPlayerCount, pProtoStruct);
		if (GetASConnector(nID_client) == null)
		{
			cJoiner.m_nState = 2;
			return false;
		}
		SendActivityRequest(cJoiner);
		return true;
	}

	private void SendActivityRequest(MClientJoiner cJoiner)
	{
		// CheckClientActivity already checked m_nServerNr, so this slot is in range and not null.
		MClientMessageComposer cMessage = new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_GC_ACTIVITY, AServerAddresses[cJoiner.m_nServerNr], NetSettings.AServerPort);
		cMessage.PackInt(cJoiner.m_nClientID);
		cMessage.PackInt(cJoiner.m_nClientPID);
		cMessage.PackInt(cJoiner.m_nGame);
		Talker.AddMessageToSend(cMessage);
		cJoiner.m_nTries++;
		// Sending restarts the timeout that GetInactiveClient measures.
		cJoiner.m_lSentTime = System.currentTimeMillis();
	}

	public synchronized Object GetActiveClient()
	{
		return JoinersList.Remove(1);
	}

	/**
	 * A request unanswered for NetSettings.DisactivityTime_ActivityRequest seconds is sent again,
	 * up to NetSettings.MaxActivityRequestTry times; after that the client counts as inactive.
	 */
	public synchronized Object GetInactiveClient()
	{
		long lNow = System.currentTimeMillis();
		for (int i = 0; i < JoinersList.m_aJoiners.size(); i++)
		{
			MClientJoiner cJoiner = (MClientJoiner)JoinersList.m_aJoiners.get(i);
			// Only waiting joiners are checked. With a 5 s timeout, a request sent at t=0 is
			// retried from t=5000 ms.
			if (cJoiner.m_nState != 0 || lNow - cJoiner.m_lSentTime < NetSettings.DisactivityTime_ActivityRequest * 1000L)
				continue;
			if (cJoiner.m_nTries < NetSettings.MaxActivityRequestTry)
				SendActivityRequest(cJoiner);
			else
				cJoiner.m_nState = 2;
		}
		// One joiner is returned per call, so callers loop until null.
		return JoinersList.Remove(2);
	}

	public synchronized boolean IsListEmpty()
	{
		return JoinersList.m_aJoiners.isEmpty();
	}

	// *** Game servers list (IMasterClient)

	/**
	 * Asks every GLS for the game servers of the game nGame; they come in parts, each added to
	 * GameServers, the last one marked as the end of the list.
	 */
	public synchronized void RefreshServersList(int nGame)
	{
		GameServers.RemoveAllServers();
		GameServers.EndOfList = false;
		// The new number makes the interpreter drop late parts of an earlier request.
		m_nGSListMessageNr++;
		m_lGSListRequestTime = System.currentTimeMillis();
		for (int i = 0; i < m_aGLSConnectors.length; i++)
		{
			if (m_aGLSConnectors[i] == null)
				continue;
			m_aGLSConnectors[i].SetAnswered(false);
			m_aGLSConnectors[i].SetMessageNr(m_nGSListMessageNr);
			MClientMessageComposer cMessage = new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_GET_GS_LIST, GLServerAddresses[i], NetSettings.GLServerPort);
			cMessage.PackInt(m_nGSListMessageNr);
			cMessage.PackInt(nGame);
			Talker.AddMessageToSend(cMessage);
		}
	}

	public synchronized boolean GLServerAnswered()
	{
		for (int i = 0; i < m_aGLSConnectors.length; i++)
			if (m_aGLSConnectors[i] != null && m_aGLSConnectors[i].IsAnswered())
				return true;
		return false;
	}

	public synchronized int GetServersCnt()
	{
		return GameServers.GameServers.size();
	}

	public synchronized int GetServerHostAddr(int nServersListPos)
	{
		return ((GameServerWaiter)GameServers.GameServers.elementAt(nServersListPos)).GetAddress();
	}

	public synchronized int GetServerPortGame(int nServersListPos)
	{
		return ((GameServerWaiter)GameServers.GameServers.elementAt(nServersListPos)).GetPort();
	}

	/**
	 * Also true once NetSettings.Timeout_GAME_LIST ms passed since the request.
	 */
	public synchronized boolean GetServerEndOfList()
	{
		if (GameServers.EndOfList)
			return true;
		// A time of 0 means no request yet, so the list never ends on its own before a refresh.
		return (m_lGSListRequestTime != 0) && (System.currentTimeMillis() - m_lGSListRequestTime > NetSettings.Timeout_GAME_LIST);
	}

	// *** This machine's game server on the list

	/**
	 * Announces the game server on port nPort to every GLS and keeps it listed with
	 * C_I_AM_ACTIVE every NetSettings.ActivityTime_IS_GS seconds.
	 */
	public synchronized void NewGameServer(int nPort, int nFlags, int nGameType, String sVersion)
	{
		// The port is kept for C_I_AM_ACTIVE and C_CLOSE_GAME.
		m_nGamePort = nPort;
		for (int i = 0; i < m_aGLSConnectors.length; i++)
		{
			if (m_aGLSConnectors[i] == null)
				continue;
			m_aGLSConnectors[i].SetState(1);
			m_aGLSConnectors[i].SetAnswered(false);
			MClientMessageComposer cMessage = new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_NEW_GAME, GLServerAddresses[i], NetSettings.GLServerPort);
			cMessage.PackInt(nPort);
			cMessage.PackInt(nFlags);
			cMessage.PackInt(nGameType);
			cMessage.PackString(sVersion);
			Talker.AddMessageToSend(cMessage);
		}
		// This switches to game-server pacing, but the wait already running ends at the old Sleep.
		Sleep = NetSettings.ActivityTime_IS_GS;
		start();
	}

	public synchronized void CloseGameSever()
	{
		for (int i = 0; i < m_aGLSConnectors.length; i++)
		{
			// Skips GLS in state 0, which were never announced to.
			if (m_aGLSConnectors[i] == null || m_aGLSConnectors[i].GetState() == 0)
				continue;
			Talker.AddMessageToSend(new MClientMessageComposer(_PROTOCOL_VERSION, StatementInterpreter.C_CLOSE_GAME, GLServerAddresses[i], NetSettings.GLServerPort, m_nGamePort));
			m_aGLSConnectors[i].SetState(0);
		}
	}

	// *** Parts

	/**
	 * A joining client whose activity a game server asked about.
	 * State: 0 waiting for the answer, 1 active, 2 inactive.
	 */
	static class MClientJoiner
	{
		int m_nClientID;
		int m_nClientPID;
		int m_nServerNr;
		int m_nGame;
		int m_nState = 0;
		int m_nTries = 0;
		long m_lSentTime = 0;
		Object m_cWaiter;
	}

	/**
	 * The joining clients asked about. Each request gets its own PID, which the AS answers with.
	 */
	static class MClientJoinersList
	{
		/**
		 * This list is touched only under MasterClient's lock.
		 */
		java.util.ArrayList m_aJoiners = new java.util.ArrayList();
		private int m_nLastPID = 0;

		MClientJoiner Add(int nClientID, int nServerNr, int nGame, Object cWaiter)
		{
			MClientJoiner cJoiner = new MClientJoiner();
			cJoiner.m_nClientID = nClientID;
			// PIDs start at 1 and only rise, so an answer to an older request of the same client
			// never matches a newer one.
			cJoiner.m_nClientPID = ++m_nLastPID;
			cJoiner.m_nServerNr = nServerNr;
			cJoiner.m_nGame = nGame;
			cJoiner.m_cWaiter = cWaiter;
			m_aJoiners.add(cJoiner);
			return cJoiner;
		}

		// Answer of the AS
		void SetState(int nClientID, int nState, int nClientPID)
		{
			for (int i = 0; i < m_aJoiners.size(); i++)
			{
				MClientJoiner cJoiner = (MClientJoiner)m_aJoiners.get(i);
				// Only waiting joiners change, so late or repeated answers are ignored.
				if (cJoiner.m_nClientID == nClientID && cJoiner.m_nClientPID == nClientPID && cJoiner.m_nState == 0)
					cJoiner.m_nState = nState;
			}
		}

		// Takes the first joiner in that state off the list and returns its waiter, or null
		Object Remove(int nState)
		{
			for (int i = 0; i < m_aJoiners.size(); i++)
			{
				MClientJoiner cJoiner = (MClientJoiner)m_aJoiners.get(i);
				if (cJoiner.m_nState == nState)
				{
					// The method returns right after removing, so no index is skipped.
					m_aJoiners.remove(i);
					return cJoiner.m_cWaiter;
				}
			}
			return null;
		}
	}

	/**
	 * Sends the master client's messages and hands what the servers answer to the interpreter,
	 * on a thread of its own. The socket opens with the first message.
	 */
	class MClientTalker implements Runnable
	{
		private DatagramSocket m_cSocket = null;

		synchronized void AddMessageToSend(MClientMessageComposer cMessage)
		{
			if (!Open())
				return;
			MCLog.MessageLn(5, "[MClientTalker.AddMessageToSend] " + new StatementToText().GetText(cMessage.GetStatement()));
			try
			{
				m_cSocket.send(cMessage.GetPacket());
			}
			catch (IOException e)
			{
				MCLog.MessageLn(1, "[MClientTalker.AddMessageToSend] " + e);
			}
		}

		private boolean Open()
		{
			if (m_cSocket != null)
				return true;
			// The first port that binds is kept, and a failed bind leaves m_cSocket null so the
			// next port is tried.
			for (int nPort = NetSettings.ClientPortFirst; nPort <= NetSettings.ClientPortLast; nPort++)
			{
				try
				{
					m_cSocket = new DatagramSocket(nPort);
					break;
				}
				catch (SocketException e)
				{
				}
			}
			// The message is dropped, and the next message tries the ports again.
			if (m_cSocket == null)
			{
				MCLog.MessageLn(1, "[MClientTalker.Open] no free port in " + NetSettings.ClientPortFirst + ".." + NetSettings.ClientPortLast);
				return false;
			}
			// The listener starts once, together with the socket, because Open returns early after
			// that.
			Thread cListener = new Thread(this, "MasterClientListener");
			cListener.setDaemon(true);
			cListener.start();
			return true;
		}

		public void run()
		{
			// One buffer serves all datagrams, and anything longer than PacketLen is cut off.
			byte[] aBuffer = new byte[NetSettings.PacketLen];
			while (true)
			{
				DatagramPacket cPacket = new DatagramPacket(aBuffer, aBuffer.length);
				try
				{
					m_cSocket.receive(cPacket);
				}
				catch (IOException e)
				{
					MCLog.MessageLn(1, "[MClientTalker.run] " + e);
					// A receive error ends the listener for good.
					return;
				}
				try
				{
					MClientMessageReader cMessage = new MClientMessageReader(cPacket);
					// Answers are interpreted under the same lock as the public methods, so they
					// never interleave with them.
					synchronized (MasterClient.this)
					{
						m_cInterpreter.InterpretStatement(cMessage);
					}
				}
				catch (IOException e)
				{
					// A bad message is logged and skipped, and listening goes on.
					MCLog.MessageLn(1, "[MClientTalker.run] bad message from " + cPacket.getAddress() + ":" + cPacket.getPort() + " " + e);
				}
			}
		}
	}
}
