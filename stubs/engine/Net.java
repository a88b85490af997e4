// Part of a plain stand-in for the game engine, not the engine: the network: a plain one between
// game processes on this machine, over loop-back UDP (127.0.0.1 only, whatever address the game names).
// The server's port is the one the game creates its server on, unless the setting (system property)
// engine.port names another; a LAN broadcast goes to that port on this machine.
// Free messages (FreeMessage*) go to any address and are handed to each registered messager
// (OnFreeMessage). A client joins (Join: password checked, server full refused), and once its level
// module is up (RegisterReplicationCallback, which waits for them) the server tells its module (OnHostJoinGame) and
// replicates to it the objects of its net module whose class is marked "f:REPLICATE": created there
// (role 2, the owner's object role 3) with their net id and owner host, their fields marked
// S_REPLICATE (and S_NOTOWNER_REPLICATE to other hosts than the owner) sent when changed, after
// OnReplicatePrepare, and OnReplicateResolve called on arrival; the owner's client sends back its
// C_OWNER_REPLICATE fields; deleted objects are deleted there too. An object's messages (MessageNew,
// Pack*, Send*) reach its counterpart's OnMessage on the hosts they are sent to. The server is host 0,
// clients 1, 2, ... Each frame (Poll) takes what arrived and sends what changed; the server sends each
// client a word every frame with its time, and a client whose server is silent for two seconds (real
// time) finds it not responding (IsServerResponding). While a client compensates its time
// (StartCompensingTime), its clock keeps to the server's, a frame behind the last word it had.
package engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.StandardProtocolFamily;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Net
{
	static final int S = 0, SN = 1, CO = 2;		// field sets: to every client, to non-owners, from the owner
	static final long RESPONDING = 2000000000L;	// nanoseconds of silence after which the server is not responding

	// A client as the server knows it
	static class Peer
	{
		int m_nHost;
		InetSocketAddress m_cAddress;
		boolean m_bReady, m_bHasAll;						// its level module is up; it was sent every object
		final Map<Integer, Integer> m_mOwners = new HashMap<>();	// net ids created there, their owners
		final Map<Integer, byte[]> m_mSent = new HashMap<>();		// the field values last sent there
	}

	static DatagramChannel sm_cChannel;
	static boolean sm_bServer, sm_bClient;
	static int sm_nServerState, sm_nMaxPeers, sm_nNextHost = 1, sm_nMyHost, sm_nStatus;
	static String sm_sPassword, sm_sServerMap;
	static boolean sm_bHasAll;						// client: every object of the server came
	static int sm_nCheckAnswer;
	static long sm_nHeard;							// client: when the server's last packet came (System.nanoTime)
	static double sm_dServerTime;					// client: the server's time in its last word
	static boolean sm_bCompensing;					// client: its clock keeps to the server's
	static float sm_fCompensated;					// client: the last difference made up
	static InetSocketAddress sm_cServer;
	static final Map<Integer, Peer> sm_mPeers = new LinkedHashMap<>();
	static Object sm_cCallback;											// the net module
	static final LinkedHashSet<Object> sm_sMessagers = new LinkedHashSet<>();
	static final Map<Object, Integer> sm_mOwners = new IdentityHashMap<>();
	static final Map<Integer, Object> sm_mProxies = new HashMap<>();	// client: net id -> object
	static final Map<Object, Integer> sm_mProxyIDs = new IdentityHashMap<>();
	static final Map<Object, byte[]> sm_mSentBack = new IdentityHashMap<>();	// client: owner fields last sent
	static final Map<Class<?>, Boolean> sm_mReplicated = new HashMap<>();
	static final Map<Class<?>, List<Field>[]> sm_mFields = new HashMap<>();

	// the message being written and the one being read, for objects and free ones
	static ByteArrayOutputStream sm_cOut = new ByteArrayOutputStream(), sm_cFreeOut = new ByteArrayOutputStream();
	static int sm_nOutId, sm_nFreeOutId, sm_nInId, sm_nInSender, sm_nFreeInId;
	static DataInputStream sm_cIn, sm_cFreeIn;
	static InetSocketAddress sm_cFreeFrom;

	// Whether a network game runs here (a server created, or a server joined)
	static boolean Running()
	{
		return sm_bServer || sm_bClient && sm_nStatus == 2;
	}

	static InetSocketAddress Local(int nPort)
	{
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort);
	}

	static int Port(int nPort)
	{
		return Integer.getInteger("engine.port", nPort);
	}

	// The socket: bound to the port for a server, to any free port otherwise
	static boolean Open(int nPort)
	{
		try
		{
			if (sm_cChannel != null && (nPort == 0 || sm_cChannel.socket().getLocalPort() == nPort))
				return true;
			if (sm_cChannel != null)
				sm_cChannel.close();
			sm_cChannel = DatagramChannel.open(StandardProtocolFamily.INET);
			sm_cChannel.configureBlocking(false);
			sm_cChannel.socket().setReceiveBufferSize(1 << 22);
			sm_cChannel.socket().setSendBufferSize(1 << 22);
			sm_cChannel.bind(Local(nPort));
			return true;
		}
		catch (IOException e)
		{
			Logs.Print("[engine] network: cannot open port " + nPort + ": " + e + "\n");
			sm_cChannel = null;
			return false;
		}
	}

	static void Send(InetSocketAddress cTo, byte[] aData)
	{
		if (cTo == null || !Open(0))
			return;
		try
		{
			sm_cChannel.send(ByteBuffer.wrap(aData), cTo);
		}
		catch (IOException e)
		{
			Logs.Print("[engine] network: cannot send: " + e + "\n");
		}
	}

	// A packet: its kind, then the values
	static byte[] Packet(char cKind, Object... aValues)
	{
		ByteArrayOutputStream cBytes = new ByteArrayOutputStream();
		DataOutputStream cOut = new DataOutputStream(cBytes);
		try
		{
			cOut.writeByte(cKind);
			for (Object cValue : aValues)
			{
				if (cValue instanceof Integer) cOut.writeInt((Integer)cValue);
				else if (cValue instanceof Double) cOut.writeDouble((Double)cValue);
				else if (cValue instanceof String) cOut.writeUTF((String)cValue);
				else if (cValue instanceof byte[]) cOut.write((byte[])cValue);
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		return cBytes.toByteArray();
	}

	// --- the frame: what arrived, then what changed ---

	static void Poll()
	{
		if (sm_cChannel == null)
			return;
		ByteBuffer cBuffer = ByteBuffer.allocate(65536);
		try
		{
			for (InetSocketAddress cFrom; (cFrom = (InetSocketAddress)sm_cChannel.receive(cBuffer)) != null; cBuffer.clear())
			{
				cBuffer.flip();
				byte[] aData = new byte[cBuffer.remaining()];
				cBuffer.get(aData);
				Receive(cFrom, new DataInputStream(new ByteArrayInputStream(aData)));
			}
		}
		catch (IOException e)
		{
			Logs.Print("[engine] network: " + e + "\n");
		}
		if (sm_bServer)
			Replicate();
		else if (sm_bClient && sm_nStatus == 2)
		{
			ReplicateBack();
			if (sm_bCompensing && IsServerResponding(null))
			{
				sm_fCompensated = (float)(sm_dServerTime - Host.FRAME - Clock.sm_dTime);
				Clock.sm_dTime = sm_dServerTime - Host.FRAME;
			}
		}
	}

	static Peer PeerAt(InetSocketAddress cFrom)
	{
		for (Peer cPeer : sm_mPeers.values())
		{
			if (cPeer.m_cAddress.equals(cFrom))
				return cPeer;
		}
		return null;
	}

	static void Receive(InetSocketAddress cFrom, DataInputStream cIn) throws IOException
	{
		char cKind = (char)cIn.readByte();
		if (cKind == 'F')
		{
			int nId = cIn.readInt();
			byte[] aData = cIn.readAllBytes();
			for (Object cMessager : new ArrayList<>(sm_sMessagers))
			{
				sm_nFreeInId = nId;
				sm_cFreeFrom = cFrom;
				sm_cFreeIn = new DataInputStream(new ByteArrayInputStream(aData));
				Natives.CallByName(cMessager, "OnFreeMessage", new Class<?>[0]);
			}
			return;
		}
		if (sm_bServer)
		{
			Peer cPeer = PeerAt(cFrom);
			if (cKind == 'J')
				Joining(cFrom, cPeer, cIn.readUTF());
			else if (cPeer != null && cKind == 'R' && !cPeer.m_bReady)
			{
				cPeer.m_bReady = true;
				Tell("OnHostJoinGame", new Class<?>[] { int.class }, cPeer.m_nHost);
			}
			else if (cPeer != null && cKind == 'Q')
				Send(cFrom, Packet('q', Answer(cIn.readUTF())));
			else if (cPeer != null && cKind == 'L')
				Left(cPeer);
			else if (cPeer != null && cKind == 'V')
				Resolve(Objects.sm_mByID.get(cIn.readInt()), cIn);
			else if (cPeer != null && cKind == 'M')
				Deliver(Objects.sm_mByID.get(cIn.readInt()), cIn);
			return;
		}
		if (!sm_bClient || !cFrom.equals(sm_cServer))
			return;
		sm_nHeard = System.nanoTime();
		switch (cKind)
		{
			case 'T':
				sm_dServerTime = cIn.readDouble();
				break;
			case 'A':
				sm_nMyHost = cIn.readInt();
				sm_nStatus = 2;
				break;
			case 'X':
				sm_nStatus = cIn.readInt();
				break;
			case 'q':
				sm_nCheckAnswer = cIn.readInt();
				break;
			case 'I':
				sm_bHasAll = true;
				break;
			case 'C':
				Proxy(cIn.readUTF(), cIn.readInt(), cIn.readInt());
				break;
			case 'O':
				Object cObject = sm_mProxies.get(cIn.readInt());
				if (cObject != null)
					sm_mOwners.put(cObject, cIn.readInt());
				break;
			case 'D':
				Object cGone = sm_mProxies.remove(cIn.readInt());
				if (cGone != null)
					Objects.Delete(cGone);
				break;
			case 'V':
				Resolve(sm_mProxies.get(cIn.readInt()), cIn);
				break;
			case 'M':
				Deliver(sm_mProxies.get(cIn.readInt()), cIn);
				break;
			case 'K':
				String sText = cIn.readUTF();
				Tell("OnKickFromServer", new Class<?>[] { String.class }, sText);
				Disconnect();
				break;
			case 'S':
				Disconnect();
				Tell("OnDisconnectFromServer", new Class<?>[] { int.class }, 0);
				break;
		}
	}

	// A client asks to join: refused with a wrong password (3) or a full server (4)
	static void Joining(InetSocketAddress cFrom, Peer cPeer, String sPassword)
	{
		int nStatus = 2;
		if (cPeer == null && sm_sPassword != null && !sm_sPassword.isEmpty() && !sm_sPassword.equals(sPassword))
			nStatus = 3;
		else if (cPeer == null && sm_mPeers.size() >= sm_nMaxPeers)
			nStatus = 4;
		if (nStatus != 2)
		{
			Send(cFrom, Packet('X', nStatus));
			return;
		}
		if (cPeer == null)
		{
			cPeer = new Peer();
			cPeer.m_nHost = sm_nNextHost++;
			cPeer.m_cAddress = cFrom;
			sm_mPeers.put(cPeer.m_nHost, cPeer);
		}
		Send(cFrom, Packet('A', cPeer.m_nHost));
	}

	static void Left(Peer cPeer)
	{
		sm_mPeers.remove(cPeer.m_nHost);
		if (cPeer.m_bReady)
			Tell("OnHostLeftGame", new Class<?>[] { int.class }, cPeer.m_nHost);
	}

	// The client's counterpart of a server object, created in its net module as the engine creates it
	static void Proxy(String sClass, int nNetID, int nOwner)
	{
		if (sm_mProxies.containsKey(nNetID) || sm_cCallback == null)
			return;
		Object cObject = Objects.Create(sClass, sm_cCallback, false, sm_cCallback.getClass());
		if (cObject == null)
			return;
		sm_mProxies.put(nNetID, cObject);
		sm_mProxyIDs.put(cObject, nNetID);
		sm_mOwners.put(cObject, nOwner);
		Objects.Init(cObject);
	}

	static void Disconnect()
	{
		if (sm_bClient && sm_nStatus == 2)
			Send(sm_cServer, Packet('L'));
		sm_bClient = sm_bCompensing = false;
		sm_nStatus = 0;
		sm_nMyHost = 0;
		for (Object cObject : new ArrayList<>(sm_mProxies.values()))
			Objects.Delete(cObject);
		sm_mProxies.clear();
		sm_mProxyIDs.clear();
		sm_mSentBack.clear();
	}

	// --- replication ---

	// Whether objects of the class are replicated: the nearest class saying so in its "<name>Info"
	static boolean IsReplicated(Class<?> cClass)
	{
		return sm_mReplicated.computeIfAbsent(cClass, c ->
		{
			for (Class<?> k = c; k != null; k = k.getSuperclass())
			{
				String sInfo = Info(k, k.getName());
				if (sInfo != null && sInfo.contains("f:NO_REPLICATE"))
					return false;
				if (sInfo != null && sInfo.contains("f:REPLICATE"))
					return true;
			}
			return false;
		});
	}

	static String Info(Class<?> cClass, String sName)
	{
		try
		{
			Field cField = cClass.getDeclaredField(sName + "Info");
			cField.setAccessible(true);
			return Modifier.isStatic(cField.getModifiers()) ? String.valueOf(cField.get(null)) : null;
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	// The class's replicated fields, in three sets (S, SN, CO)
	@SuppressWarnings("unchecked")
	static List<Field>[] Fields(Class<?> cClass)
	{
		return sm_mFields.computeIfAbsent(cClass, c ->
		{
			List<Field>[] aSets = new List[] { new ArrayList<>(), new ArrayList<>(), new ArrayList<>() };
			for (Class<?> k = c; k != null; k = k.getSuperclass())
			{
				Field[] aFields = k.getDeclaredFields();
				Arrays.sort(aFields, (a, b) -> a.getName().compareTo(b.getName()));
				for (Field cField : aFields)
				{
					String sInfo = Modifier.isStatic(cField.getModifiers()) ? null : Info(k, cField.getName());
					if (sInfo == null || !sInfo.startsWith("f:") || !Sendable(cField.getType()))
						continue;
					String sFlags = sInfo.substring(2, sInfo.indexOf(';') < 0 ? sInfo.length() : sInfo.indexOf(';'));
					cField.setAccessible(true);
					for (String sFlag : sFlags.split("\\|"))
					{
						int nSet = Arrays.asList("S_REPLICATE", "S_NOTOWNER_REPLICATE", "C_OWNER_REPLICATE").indexOf(sFlag);
						if (nSet >= 0)
							aSets[nSet].add(cField);
					}
				}
			}
			return aSets;
		});
	}

	// What a field may hold to be sent: a primitive, a String, a Vector, an object (sent as its net id)
	static boolean Sendable(Class<?> cType)
	{
		Class<?> cObjects = Natives.ScriptClass(cType, "GameObject");
		return cType.isPrimitive() || cType == String.class || cType.getName().equals("Vector") || cObjects != null && cObjects.isAssignableFrom(cType);
	}

	// The values of the object's fields of the sets, as sent
	static byte[] Values(Object cObject, int... aSets) throws IOException
	{
		ByteArrayOutputStream cBytes = new ByteArrayOutputStream();
		DataOutputStream cOut = new DataOutputStream(cBytes);
		cOut.writeByte(aSets.length > 1 ? SN : aSets[0]);
		try
		{
			for (int nSet : aSets)
			{
				for (Field cField : Fields(cObject.getClass())[nSet])
					Write(cOut, cField.getType(), cField.get(cObject));
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		return cBytes.toByteArray();
	}

	static void Write(DataOutputStream cOut, Class<?> cType, Object cValue) throws IOException
	{
		if (cType == String.class)
		{
			cOut.writeBoolean(cValue != null);
			if (cValue != null)
				cOut.writeUTF((String)cValue);
		}
		else if (cType.isPrimitive())
		{
			if (cValue instanceof Boolean) cOut.writeBoolean((Boolean)cValue);
			else if (cValue instanceof Float) cOut.writeFloat((Float)cValue);
			else if (cValue instanceof Double) cOut.writeDouble((Double)cValue);
			else cOut.writeLong(Natives.toLong(cValue));
		}
		else if (cType.getName().equals("Vector"))
		{
			cOut.writeBoolean(cValue != null);
			for (String sAxis : new String[] { "fX", "fY", "fZ" })
				cOut.writeFloat(cValue != null ? Natives.toFloat(Natives.GetField(cValue, sAxis)) : 0);
		}
		else
			cOut.writeInt(cValue != null ? GetNetID(cValue) : -1);
	}

	static Object Read(DataInputStream cIn, Class<?> cType) throws IOException
	{
		if (cType == String.class)
			return cIn.readBoolean() ? cIn.readUTF() : null;
		if (cType == boolean.class) return cIn.readBoolean();
		if (cType == float.class) return cIn.readFloat();
		if (cType == double.class) return cIn.readDouble();
		if (cType.isPrimitive())
		{
			long nValue = cIn.readLong();
			if (cType == int.class) return (int)nValue;
			if (cType == byte.class) return (byte)nValue;
			if (cType == short.class) return (short)nValue;
			if (cType == char.class) return (char)nValue;
			return nValue;
		}
		if (cType.getName().equals("Vector"))
		{
			boolean bSet = cIn.readBoolean();
			Object cVector = Space.NewVector(cIn.readFloat(), cIn.readFloat(), cIn.readFloat());
			return bSet ? cVector : null;
		}
		Object cObject = GetObjectByNetID(null, cIn.readInt());
		return cType.isInstance(cObject) ? cObject : null;
	}

	// Values arrived for the object: set, then OnReplicateResolve
	static void Resolve(Object cObject, DataInputStream cIn) throws IOException
	{
		if (cObject == null)
			return;
		int nSet = cIn.readByte();
		int[] aSets = nSet == SN ? new int[] { S, SN } : new int[] { nSet };
		try
		{
			for (int n : aSets)
			{
				for (Field cField : Fields(cObject.getClass())[n])
					cField.set(cObject, Read(cIn, cField.getType()));
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		Natives.CallByName(cObject, "OnReplicateResolve", new Class<?>[0]);
	}

	// Server: a word to each client every frame (it is still there); the objects of its net module to
	// each ready client (created, all of them before any value that may name one; owner, changed values, deleted)
	static void Replicate()
	{
		List<Object> lObjects = new ArrayList<>();
		for (Object cObject : Objects.Live())
		{
			if (sm_cCallback != null && Objects.InfoModule(cObject) == sm_cCallback && IsReplicated(cObject.getClass()))
				lObjects.add(cObject);
		}
		List<Peer> lReady = new ArrayList<>();
		for (Peer cPeer : sm_mPeers.values())
		{
			Send(cPeer.m_cAddress, Packet('T', Clock.sm_dTime));
			if (cPeer.m_bReady)
				lReady.add(cPeer);
		}
		if (lReady.isEmpty())
			return;
		try
		{
			Set<Integer> sLive = new HashSet<>();
			for (Object cObject : lObjects)
			{
				int nID = Objects.IDOf(cObject);
				sLive.add(nID);
				for (Peer cPeer : lReady)
				{
					if (cPeer.m_mOwners.putIfAbsent(nID, GetNetOwnerID(cObject)) == null)
						Send(cPeer.m_cAddress, Packet('C', cObject.getClass().getName(), nID, GetNetOwnerID(cObject)));
				}
			}
			for (Object cObject : lObjects)
			{
				Natives.CallByName(cObject, "OnReplicatePrepare", new Class<?>[0]);
				int nID = Objects.IDOf(cObject), nOwner = GetNetOwnerID(cObject);
				byte[] aAll = Values(cObject, S, SN), aOwner = Values(cObject, S);
				for (Peer cPeer : lReady)
				{
					if (cPeer.m_mOwners.put(nID, nOwner) != nOwner)
						Send(cPeer.m_cAddress, Packet('O', nID, nOwner));
					byte[] aValues = nOwner == cPeer.m_nHost ? aOwner : aAll;
					if (!Arrays.equals(aValues, cPeer.m_mSent.put(nID, aValues)))
						Send(cPeer.m_cAddress, Packet('V', nID, aValues));
				}
			}
			for (Peer cPeer : lReady)
			{
				if (!cPeer.m_bHasAll)
				{
					cPeer.m_bHasAll = true;
					Send(cPeer.m_cAddress, Packet('I'));
				}
				for (Integer nID : new ArrayList<>(cPeer.m_mOwners.keySet()))
				{
					if (!sLive.contains(nID))
					{
						cPeer.m_mOwners.remove(nID);
						cPeer.m_mSent.remove(nID);
						Send(cPeer.m_cAddress, Packet('D', nID));
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Client: the fields its own objects send back to the server
	static void ReplicateBack()
	{
		try
		{
			for (Map.Entry<Integer, Object> cEntry : new ArrayList<>(sm_mProxies.entrySet()))
			{
				Object cObject = cEntry.getValue();
				if (sm_mOwners.getOrDefault(cObject, 0) != sm_nMyHost || Fields(cObject.getClass())[CO].isEmpty())
					continue;
				Natives.CallByName(cObject, "OnReplicatePrepare", new Class<?>[0]);
				byte[] aValues = Values(cObject, CO);
				if (!Arrays.equals(aValues, sm_mSentBack.put(cObject, aValues)))
					Send(sm_cServer, Packet('V', cEntry.getKey(), aValues));
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// --- server ---

	// The game's call passes the name, port, max connections, password and 0 internet / 1 LAN
	public static int CreateServer(Object cThis, String sName, int nPort, int nMaxPeers, String sPassword, int nLan)
	{
		if (!Open(Port(nPort)))
			return 0;
		sm_bServer = true;
		sm_bClient = false;
		sm_nMaxPeers = nMaxPeers;
		sm_sPassword = sPassword;
		sm_nMyHost = 0;
		Logs.Print("[engine] network: server <" + sName + "> on 127.0.0.1:" + sm_cChannel.socket().getLocalPort() + "\n");
		return 1;
	}

	public static void SetServerState(Object cThis, int nState, String sMap)	{ sm_nServerState = nState; sm_sServerMap = sMap; }
	public static int GetServerState(Object cThis)								{ return sm_nServerState; }

	// A client asks whether the server runs its map: 1 yes, 2 another map, 3 no more joining; 0 no answer yet
	public static void CheckServerStateStart(Object cThis, String sMap)
	{
		sm_nCheckAnswer = 0;
		if (sm_bClient)
			Send(sm_cServer, Packet('Q', sMap != null ? sMap : ""));
		else
			sm_nCheckAnswer = Answer(sMap);
	}

	public static int CheckServerState(Object cThis)							{ return sm_nCheckAnswer; }

	static int Answer(String sMap)
	{
		if (sm_nServerState < 1 || sm_nServerState >= 4)
			return 3;
		return sMap.equals(sm_sServerMap) ? 1 : 2;
	}
	public static boolean AmIServer(Object cThis)								{ return sm_bServer; }
	public static boolean AmIClient(Object cThis)								{ return sm_bClient; }
	// A game that joined no server (single player) serves itself
	public static boolean IsServer(Object cThis)								{ return !sm_bClient; }
	public static boolean IsNetGame(Object cThis)								{ return Running(); }
	public static int GetPeersCount(Object cThis)								{ return sm_bServer ? sm_mPeers.size() : sm_nStatus == 2 ? 1 : 0; }
	public static String GetHostIP(Object cThis, int nHost)					{ return "127.0.0.1"; }
	public static String GetLocalHostIP(Object cThis)							{ return "127.0.0.1"; }

	public static void ShutdownServer(Object cThis)
	{
		for (Peer cPeer : sm_mPeers.values())
			Send(cPeer.m_cAddress, Packet('S'));
		sm_mPeers.clear();
		sm_bServer = false;
	}

	public static void ForceKickClient(Object cThis, int nHost)
	{
		Peer cPeer = sm_mPeers.get(nHost);
		if (cPeer == null)
			return;
		Send(cPeer.m_cAddress, Packet('K', ""));
		Left(cPeer);
	}

	// --- client ---

	public static int CreateClient(Object cThis, int nFlags)
	{
		sm_bClient = Open(0);
		return sm_bClient ? 1 : 0;
	}

	public static void DeleteClient(Object cThis)				{ Disconnect(); }
	public static void DisconnectFromServer(Object cThis)		{ Disconnect(); }

	public static int InitClientHost(Object cThis, String sAddress, int nPort)
	{
		sm_cServer = Local(Port(nPort));
		sm_bClient = Open(0);
		return sm_bClient ? 1 : 0;
	}

	public static int Join(Object cThis, String sMap, String sPassword, int nQuery, int nResult)
	{
		sm_nStatus = 1;
		Send(sm_cServer, Packet('J', sPassword != null ? sPassword : ""));
		return 1;
	}

	public static int GetConnectingStatus(Object cThis)			{ return sm_nStatus; }
	// Whether the server's packets still come (it sends one a frame at least)
	public static boolean IsServerResponding(Object cThis)		{ return sm_bServer || Running() && System.nanoTime() - sm_nHeard < RESPONDING; }
	public static void StartCompensingTime(Object cThis)		{ sm_bCompensing = sm_bClient; }
	public static void StopCompensingTime(Object cThis)		{ sm_bCompensing = false; }
	public static boolean IsCompensingTime(Object cThis)		{ return sm_bCompensing; }
	public static float GetTimeToCompense(Object cThis)		{ return Math.abs(sm_fCompensated); }

	// The net module: a client's is up, the server may send it the objects
	public static void RegisterReplicationCallback(Object cThis, Object cModule)
	{
		sm_cCallback = cModule;
		if (cModule == null || !sm_bClient || sm_nStatus != 2)
			return;
		// the server's objects come while the level loads (at most five seconds)
		sm_bHasAll = false;
		Send(sm_cServer, Packet('R'));
		for (int i = 0; i < 500 && !sm_bHasAll && sm_bClient; i++)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			Poll();
		}
	}

	public static void ReplicationLock(Object cThis)		{ Tell("OnReplicationLocked", new Class<?>[0]); }
	public static void ReplicationUnlock(Object cThis)		{ Tell("OnReplicationUnlocked", new Class<?>[0]); }

	// Tells the net module of an event
	static void Tell(String sEvent, Class<?>[] aParams, Object... aArgs)
	{
		if (sm_cCallback != null)
			Natives.CallByName(sm_cCallback, sEvent, aParams, aArgs);
	}

	// --- net objects: the server is host 0, and owns what no client owns ---

	public static Object CreateObjectNet(Object cThis, String sClass, int nOwner)
	{
		Object cObject = Objects.Create(sClass, cThis, false, Objects.Near(cThis));
		if (cObject != null)
		{
			sm_mOwners.put(cObject, nOwner);
			Objects.Init(cObject);
		}
		return cObject;
	}

	public static Object CreateObjectNet(Object cThis, int nClassID, int nOwner)
	{
		Class<?> cClass = Objects.ClassByID(nClassID);
		return cClass == null ? null : CreateObjectNet(cThis, cClass.getName(), nOwner);
	}

	public static void ChangeNetOwner(Object cThis, Object cNewOwner)
	{
		sm_mOwners.put(cThis, cNewOwner != null ? GetNetOwnerID(cNewOwner) : 0);
	}

	public static int GetNetOwnerID(Object cThis)		{ return sm_mOwners.getOrDefault(cThis, 0); }
	// Outside a network game this machine owns every object
	public static boolean GetNetIsOwner(Object cThis)	{ return !Running() || GetNetOwnerID(cThis) == sm_nMyHost; }
	public static int GetNetID(Object cThis)			{ return sm_bClient ? sm_mProxyIDs.getOrDefault(cThis, -1) : Objects.IDOf(cThis); }
	public static Object GetObjectByNetID(Object cThis, int nNetID)	{ return sm_bClient ? sm_mProxies.get(nNetID) : Objects.sm_mByID.get(nNetID); }
	public static int GetCurrentClientHostId(Object cThis)	{ return sm_nMyHost; }

	// A client's counterparts of the server's objects: role 2, the ones it owns 3; all else 4
	public static int GetRole(Object cThis)
	{
		return !sm_mProxyIDs.containsKey(cThis) ? 4 : GetNetOwnerID(cThis) == sm_nMyHost ? 3 : 2;
	}

	// --- an object's messages ---

	static DataOutputStream Out(ByteArrayOutputStream cBytes)	{ return new DataOutputStream(cBytes); }

	public static void MessageNew(Object cThis, int nId)				{ sm_cOut = new ByteArrayOutputStream(); sm_nOutId = nId; }
	public static void MessageNewUnreliable(Object cThis, int nId)		{ MessageNew(cThis, nId); }
	public static void MessagePackByte(Object cThis, byte nValue)		{ Pack(sm_cOut, nValue); }
	public static void MessagePackInt(Object cThis, int nValue)		{ Pack(sm_cOut, nValue); }
	public static void MessagePackFloat(Object cThis, float fValue)	{ Pack(sm_cOut, fValue); }
	public static void MessagePackString(Object cThis, String sValue)	{ Pack(sm_cOut, sValue != null ? sValue : ""); }
	public static void MessagePackVector(Object cThis, Object vValue)
	{
		for (String sAxis : new String[] { "fX", "fY", "fZ" })
			Pack(sm_cOut, vValue != null ? Natives.toFloat(Natives.GetField(vValue, sAxis)) : 0f);
	}

	static void Pack(ByteArrayOutputStream cBytes, Object cValue)
	{
		try
		{
			DataOutputStream cOut = Out(cBytes);
			if (cValue instanceof Byte) cOut.writeByte((Byte)cValue);
			else if (cValue instanceof Integer) cOut.writeInt((Integer)cValue);
			else if (cValue instanceof Float) cOut.writeFloat((Float)cValue);
			else cOut.writeUTF((String)cValue);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Sends the message to the hosts (-1: the server from a client, every client from the server)
	static void SendMessage(Object cThis, int nOnly, int nNot)
	{
		int nNetID = GetNetID(cThis);
		byte[] aData = Packet('M', nNetID, sm_nOutId, sm_nMyHost, sm_cOut.toByteArray());
		if (sm_bClient)
		{
			if (nOnly <= 0)
				Send(sm_cServer, aData);
			return;
		}
		for (Peer cPeer : sm_mPeers.values())
		{
			if (cPeer.m_bReady && (nOnly < 0 || nOnly == cPeer.m_nHost) && nNot != cPeer.m_nHost)
				Send(cPeer.m_cAddress, aData);
		}
	}

	public static void MessageSend(Object cThis)						{ SendMessage(cThis, -1, -1); }
	public static void MessageSendHost(Object cThis, int nHost)		{ SendMessage(cThis, nHost, -1); }
	public static void MessageSendNotHost(Object cThis, int nHost)		{ SendMessage(cThis, -1, nHost); }
	// 1: to the object's owner alone, 2: to all but its owner
	public static void MessageSend(Object cThis, int nMode)
	{
		int nOwner = GetNetOwnerID(cThis);
		if (nMode == 1 && nOwner != sm_nMyHost)
			SendMessage(cThis, nOwner, -1);
		else if (nMode == 2)
			SendMessage(cThis, -1, nOwner);
	}

	// A message arrived for the object: its OnMessage reads it
	static void Deliver(Object cObject, DataInputStream cIn) throws IOException
	{
		int nId = cIn.readInt(), nSender = cIn.readInt();
		if (cObject == null)
			return;
		sm_nInId = nId;
		sm_nInSender = nSender;
		sm_cIn = cIn;
		Natives.CallByName(cObject, "OnMessage", new Class<?>[0]);
		sm_cIn = null;
	}

	public static int MessageGetId(Object cThis)			{ return sm_nInId; }
	public static int MessageGetSenderId(Object cThis)		{ return sm_nInSender; }
	public static byte MessageUnPackByte(Object cThis)		{ return (byte)Natives.toInt(UnPack(sm_cIn, 'b')); }
	public static int MessageUnPackInt(Object cThis)		{ return Natives.toInt(UnPack(sm_cIn, 'i')); }
	public static float MessageUnPackFloat(Object cThis)	{ return Natives.toFloat(UnPack(sm_cIn, 'f')); }
	public static String MessageUnPackString(Object cThis)	{ return (String)UnPack(sm_cIn, 's'); }
	public static Object MessageUnPackVector(Object cThis)
	{
		return Space.NewVector(MessageUnPackFloat(cThis), MessageUnPackFloat(cThis), MessageUnPackFloat(cThis));
	}

	// One value read from the message (nothing left: 0, "")
	static Object UnPack(DataInputStream cIn, char cType)
	{
		try
		{
			if (cIn != null)
			{
				switch (cType)
				{
					case 'b': return cIn.readByte();
					case 'i': return cIn.readInt();
					case 'f': return cIn.readFloat();
					default: return cIn.readUTF();
				}
			}
		}
		catch (IOException e)
		{
		}
		return cType == 's' ? "" : 0;
	}

	// --- free messages ---

	public static void RegisterMessager(Object cThis)		{ sm_sMessagers.add(cThis); }
	public static void UnregisterMessager(Object cThis)		{ sm_sMessagers.remove(cThis); }

	public static void FreeMessageNew(Object cThis, int nId)				{ sm_cFreeOut = new ByteArrayOutputStream(); sm_nFreeOutId = nId; }
	public static void FreeMessagePackByte(Object cThis, byte nValue)		{ Pack(sm_cFreeOut, nValue); }
	public static void FreeMessagePackInt(Object cThis, int nValue)		{ Pack(sm_cFreeOut, nValue); }
	public static void FreeMessagePackFloat(Object cThis, float fValue)	{ Pack(sm_cFreeOut, fValue); }
	public static void FreeMessagePackString(Object cThis, String sValue)	{ Pack(sm_cFreeOut, sValue != null ? sValue : ""); }

	// To the address's port on this machine; a broadcast (1) to the servers' port
	public static void FreeMessageSend(Object cThis, int nType, String sAddress, int nPort)
	{
		Send(Local(nType == 1 ? Port(nPort) : nPort), Packet('F', sm_nFreeOutId, sm_cFreeOut.toByteArray()));
	}

	public static int FreeMessageGetId(Object cThis)		{ return sm_nFreeInId; }
	public static String FreeMessageGetHost(Object cThis)	{ return sm_cFreeFrom != null ? sm_cFreeFrom.getAddress().getHostAddress() : ""; }
	public static int FreeMessageGetPort(Object cThis)		{ return sm_cFreeFrom != null ? sm_cFreeFrom.getPort() : 0; }
	public static byte FreeMessageUnPackByte(Object cThis)	{ return (byte)Natives.toInt(UnPack(sm_cFreeIn, 'b')); }
	public static int FreeMessageUnPackInt(Object cThis)	{ return Natives.toInt(UnPack(sm_cFreeIn, 'i')); }
	public static float FreeMessageUnPackFloat(Object cThis)	{ return Natives.toFloat(UnPack(sm_cFreeIn, 'f')); }
	public static String FreeMessageUnPackString(Object cThis)	{ return (String)UnPack(sm_cFreeIn, 's'); }
}
