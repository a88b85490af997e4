/*
 * Turns one master-server datagram into typed data for MClientStatementInterpreter, which the
 * talker's listener thread calls once this reader is built. The constructor reads the header, then
 * switches on the statement to fill at most one nested holder, reading fields in the order the
 * server writes them. Length and count prefixes are checked before any array is made, so a
 * malformed datagram ends as an IOException, which the talker logs before going on to the next
 * datagram.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * One message from a master server, read from a received UDP datagram laid out as
 * MClientMessageComposer writes them: protocol version, statement, then the statement's data,
 * which lands in the Data_ field of that statement (the others stay null).
 * A message too short for its statement throws IOException and is dropped.
 */
class MClientMessageReader
{
	private InetAddress m_cAddress;
	private int m_nPort;
	private int m_nStatement;

	// *** Data of the statements

	class S_YOUR_ID
	{
		private int m_nID;
		private byte[] m_aN;
		private byte[] m_aE;

		int GetID() { return m_nID; }
		// Key modulus, encrypted with the common key
		byte[] GetN() { return m_aN; }
		// Key exponent, encrypted with the common key
		byte[] GetE() { return m_aE; }
	}

	class S_KEY_IN_USE
	{
		private String m_sHost;

		String GetHost() { return m_sHost; }
	}

	class S_INVALID_KEY
	{
		private String m_sReason;

		String GetReason() { return m_sReason; }
	}

	class S_GC_ACTIVITY
	{
		private int m_nClientID;
		private int m_nClientPID;
		private boolean m_bActive;

		int GetClientID() { return m_nClientID; }
		int GetClientPID() { return m_nClientPID; }
		boolean IsClientActive() { return m_bActive; }
	}

	class S_GS_LIST
	{
		private int m_nMessageNr;
		private boolean m_bEndOfList;
		private int[] m_aHostAddr;
		private int[] m_aPortGame;

		int GetMessageNr() { return m_nMessageNr; }
		boolean IsEndOfList() { return m_bEndOfList; }
		/**
		 * Both arrays have this length, because the constructor sizes them from one count.
		 */
		int GetServersCnt() { return m_aHostAddr.length; }
		int GetServerHostAddr(int nPos) { return m_aHostAddr[nPos]; }
		int GetServerPortGame(int nPos) { return m_aPortGame[nPos]; }
	}

	class S_RU_ACTIVE
	{
		private int m_nID;

		int GetID() { return m_nID; }
	}

	class S_FREE_ANSWER
	{
		private String m_sAnswer;

		String GetAnswer() { return m_sAnswer; }
	}

	/**
	 * The constructor sets at most one of these, and for an unknown statement all stay null, so a
	 * reader must match GetStatement to its field.
	 */
	S_YOUR_ID		Data_S_YOUR_ID = null;
	S_KEY_IN_USE	Data_S_KEY_IN_USE = null;
	S_INVALID_KEY	Data_S_INVALID_KEY = null;
	S_GC_ACTIVITY	Data_S_GC_ACTIVITY = null;
	S_GS_LIST		Data_S_GS_LIST = null;
	S_RU_ACTIVE		Data_S_RU_ACTIVE = null;
	S_FREE_ANSWER	Data_S_FREE_ANSWER = null;

	MClientMessageReader(DatagramPacket cPacket) throws IOException
	{
		m_cAddress = cPacket.getAddress();
		m_nPort = cPacket.getPort();

		// Only getLength bytes from getOffset are read, because the talker reuses one PacketLen
		// buffer for every receive and bytes past this datagram may be left from an earlier one.
		DataInputStream cIn = new DataInputStream(new ByteArrayInputStream(cPacket.getData(), cPacket.getOffset(), cPacket.getLength()));
		cIn.readInt();		// protocol version
		m_nStatement = cIn.readInt();

		switch (m_nStatement)
		{
			case StatementInterpreter.S_YOUR_ID:
				Data_S_YOUR_ID = new S_YOUR_ID();
				Data_S_YOUR_ID.m_nID = cIn.readInt();
				Data_S_YOUR_ID.m_aN = ReadBytes(cIn);
				Data_S_YOUR_ID.m_aE = ReadBytes(cIn);
				break;
			case StatementInterpreter.S_KEY_IN_USE:
				Data_S_KEY_IN_USE = new S_KEY_IN_USE();
				Data_S_KEY_IN_USE.m_sHost = cIn.readUTF();
				break;
			case StatementInterpreter.S_INVALID_KEY:
				Data_S_INVALID_KEY = new S_INVALID_KEY();
				Data_S_INVALID_KEY.m_sReason = cIn.readUTF();
				break;
			case StatementInterpreter.S_GC_ACTIVITY:
				Data_S_GC_ACTIVITY = new S_GC_ACTIVITY();
				Data_S_GC_ACTIVITY.m_nClientID = cIn.readInt();
				Data_S_GC_ACTIVITY.m_nClientPID = cIn.readInt();
				Data_S_GC_ACTIVITY.m_bActive = cIn.readBoolean();
				break;
			case StatementInterpreter.S_GS_LIST:
				Data_S_GS_LIST = new S_GS_LIST();
				Data_S_GS_LIST.m_nMessageNr = cIn.readInt();
				Data_S_GS_LIST.m_bEndOfList = cIn.readBoolean();
				int nCnt = cIn.readInt();
				// The count is checked before allocating: a negative count would throw
				// NegativeArraySizeException, which is not an IOException and would escape the
				// talker's catch.
				if (nCnt < 0 || nCnt > NetSettings.BufforForOneServer)
					throw new IOException("bad server count " + nCnt);
				Data_S_GS_LIST.m_aHostAddr = new int[nCnt];
				Data_S_GS_LIST.m_aPortGame = new int[nCnt];
				// Each entry is a host then a port, two ints: a count of 3 needs 24 more bytes, or
				// readInt throws EOFException.
				for (int i = 0; i < nCnt; i++)
				{
					Data_S_GS_LIST.m_aHostAddr[i] = cIn.readInt();
					Data_S_GS_LIST.m_aPortGame[i] = cIn.readInt();
				}
				break;
			case StatementInterpreter.S_RU_ACTIVE:
				Data_S_RU_ACTIVE = new S_RU_ACTIVE();
				Data_S_RU_ACTIVE.m_nID = cIn.readInt();
				break;
			case StatementInterpreter.S_FREE_ANSWER:
				Data_S_FREE_ANSWER = new S_FREE_ANSWER();
				Data_S_FREE_ANSWER.m_sAnswer = cIn.readUTF();
				break;
			// An unknown statement is not an error: the message is kept with no data.
			default:
				break;
		}
	}

	private static byte[] ReadBytes(DataInputStream cIn) throws IOException
	{
		int nLength = cIn.readInt();
		// No table can be longer than a whole received datagram, so a length above PacketLen is
		// malformed; readFully then throws EOFException if fewer bytes remain.
		if (nLength < 0 || nLength > NetSettings.PacketLen)
			throw new IOException("bad table length " + nLength);
		byte[] aBytes = new byte[nLength];
		cIn.readFully(aBytes);
		return aBytes;
	}

	// Sender of the message
	InetAddress GetAddress() { return m_cAddress; }
	int GetPort() { return m_nPort; }

	int GetStatement() { return m_nStatement; }
}
