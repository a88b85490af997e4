/**
*
* This class represents Server Waiter
*/

class GameServerWaiter
{
	/**
	 * Address holds an IPv4 address packed into one int, highest octet in the top byte, as
	 * Equal(String, int) unpacks it.
	 */
	int Port;
	int Address;

	// time of the last message
	float MessageTime;

	// # of messages sent to game server (used to find inactive servers)
	int MessageNumber;

	/**
	 * MessageNumber and MessageTime start at zero, so GameServerList.GetNextServer can pick a new
	 * waiter once the caller's time exceeds MIN_DELTA_TIME.
	 */
	GameServerWaiter(int address, int port)
	{
		Port = port;
		Address = address;
		MessageNumber = 0;
		MessageTime = (float) 0;
	}

	boolean Equal(String address, int port)
	{
		String s = Integer.toString((Address >> 24) & 0xff) + "." +
			Integer.toString((Address >> 16) & 0xff) + "." +
			Integer.toString((Address >> 8) & 0xff) + "." +
			Integer.toString((Address >> 0) & 0xff);

		if((Port == port) && s.equals(address))
			return true;
		else
			return false;
	}

	boolean Equal(GameServerWaiter w)
	{
		if((Port == w.Port) && (Address == w.Address))
			return true;
		else
			return false;
	}

	boolean Equal(int address, int port)
	{
		if((Port == port) && (Address == address))
			return true;
		else
			return false;
	}

	void SetTime(float time)
	{
		MessageTime = time;
	}

	float GetTime()
	{
		return MessageTime;
	}

	void IncMessageNumber()
	{
		MessageNumber++;
	}

	int GetMessageNumber()
	{
		return MessageNumber;
	}

	int GetAddress()
	{
		return Address;
	}

	int GetPort()
	{
		return Port;
	}
}
