import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * One message of the master client to a master server: protocol version, statement and the
 * statement's data, big-endian (strings as modified UTF-8, byte tables as a length and the
 * bytes). MasterClient's talker sends it as one UDP datagram to the address and port given.
 */
class MClientMessageComposer
{
	private InetAddress m_cAddress;
	private int m_nPort;
	private int m_nStatement;
	private ByteArrayOutputStream m_cBytes = new ByteArrayOutputStream();
	private DataOutputStream m_cData = new DataOutputStream(m_cBytes);

	MClientMessageComposer(int nVersion, int nStatement, InetAddress cAddress, int nPort)
	{
		m_cAddress = cAddress;
		m_nPort = nPort;
		m_nStatement = nStatement;
		// Version and statement always come first, and MClientMessageReader reads them in this
		// order.
		PackInt(nVersion);
		PackInt(nStatement);
	}

	/**
	 * A statement whose only data is one int (an ID or a port).
	 */
	MClientMessageComposer(int nVersion, int nStatement, InetAddress cAddress, int nPort, int nValue)
	{
		this(nVersion, nStatement, cAddress, nPort);
		PackInt(nValue);
	}

	int GetStatement() { return m_nStatement; }

	// *** Data of C_CDKEY

	class CDKEY_Data
	{
		/**
		 * The order is ID, then the key table.
		 */
		void SetData(int nID, byte[] aEncryptedKey)
		{
			PackInt(nID);
			PackBytes(aEncryptedKey);
		}
	}

	CDKEY_Data Get_CDKEY_Data()
	{
		return new CDKEY_Data();
	}

	// *** Packing

	void PackInt(int nValue)
	{
		// A ByteArrayOutputStream grows as needed, so writeInt has no I/O to fail.
		try { m_cData.writeInt(nValue); } catch (IOException e) {}
	}

	void PackString(String sValue)
	{
		try { m_cData.writeUTF(sValue != null ? sValue : ""); } catch (IOException e) {}
	}

	// null packs as an empty table
	void PackBytes(byte[] aValue)
	{
		try
		{
			if (aValue == null)
				m_cData.writeInt(0);
			else
			{
				// The length is packed as a 4-byte int before the bytes, so a 3-byte table takes 7
				// bytes.
				m_cData.writeInt(aValue.length);
				m_cData.write(aValue);
			}
		}
		catch (IOException e) {}
	}

	DatagramPacket GetPacket()
	{
		// This copies what was packed so far, so later packing does not change a packet already
		// taken.
		byte[] aBytes = m_cBytes.toByteArray();
		return new DatagramPacket(aBytes, aBytes.length, m_cAddress, m_nPort);
	}
}
