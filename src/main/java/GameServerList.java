/**
*
*  This class holds list of game servers
*/

public class GameServerList extends GameObject
{
	final int MAX_MESSAGE_NUMBER = 4;
	final float MIN_DELTA_TIME = 4.0f;

	// list of servers
	java.util.Vector GameServers;

    int LastGameServer = 0;

	private static GameServerList GSList = null;

	/**
	 * Lazily creates the single shared instance on first call; the check is not synchronized, so
	 * two threads calling at once could each create one.
	 */
	public static GameServerList GetObject()
	{
		if(GSList == null)
			GSList = new GameServerList();

		return GSList;
	}

	private GameServerList()
	{
		// create the list of servers
		GameServers = new java.util.Vector();
	}

	void AddServer(GameServerWaiter w)
	{
		// Duplicates are matched by address and port, so adding the same server twice keeps one
		// entry.
		if(FindServer(w) == -1)
			// not found so add server to the list
			GameServers.addElement(w);
	}

	int FindServer(GameServerWaiter w)
	{
		for(int i=0;i < GameServers.size();i++)
		{
			if(((GameServerWaiter)GameServers.elementAt(i)).Equal(w))
			{
				// server found
				return i;
			}
		}

		// server not found
		return -1;
	}

	int FindServer(String address, int port)
	{
		for(int i=0;i < GameServers.size();i++)
		{
			if(((GameServerWaiter)GameServers.elementAt(i)).Equal(address, port))
			{
				// server found
				return i;
			}
		}

		// server not found
		return -1;
	}

	GameServerWaiter GetNextServer(float time)
	{
		GameServerWaiter GSWaiter = null;

		// drop servers that got too many messages
		RemoveInactiveServers();

		// Removal may have shrunk the list below the saved cursor, so it is wrapped back to the
		// start first.
		if(LastGameServer >= GameServers.size())
			LastGameServer = 0;

		int tempLastGameServer = LastGameServer;

		// Round robin: starts at the saved cursor and visits each server at most once, stopping at
		// the first one whose last message is more than MIN_DELTA_TIME old. Returns null if the
		// list is empty or every server was messaged recently.
		do
		{
			if(LastGameServer >= GameServers.size())
				LastGameServer = 0;
			
			if(LastGameServer < GameServers.size())
			{
				GameServerWaiter w = (GameServerWaiter)GameServers.elementAt(LastGameServer);

				// With MIN_DELTA_TIME 4.0, a server messaged at time 10.0 is picked again only
				// when time exceeds 14.0.
				if(w.GetTime() + MIN_DELTA_TIME < time)
				{
					// set a new message number
					w.IncMessageNumber();
					// set the current time
					w.SetTime(time);

					GSWaiter = w;
				}

				// The cursor moves past every server checked, picked or not, so the next call
				// resumes after the last one visited.
				LastGameServer++;

				if(LastGameServer >= GameServers.size())
					LastGameServer = 0;
			}

		}while(LastGameServer != tempLastGameServer && GSWaiter == null);

		return GSWaiter;
	}

	private void RemoveInactiveServers()
	{
		for(int i=0;i < GameServers.size();i++)
		{
			// A server that reaches MAX_MESSAGE_NUMBER (4) messages is removed; nothing shown here
			// resets the count.
			if(((GameServerWaiter)GameServers.elementAt(i)).GetMessageNumber() >= MAX_MESSAGE_NUMBER)
			{
				// too many messages so remove this server
				GameServers.removeElementAt(i);
				// Step back so the element that moved into slot i is checked too.
				i--;
			}
		}
	}

	void RemoveServer(GameServerWaiter w)
	{
		int i = FindServer(w);

		if(i != -1)
        {
			GameServers.removeElementAt(i);
        }
	}

	void RemoveServer(String address, int port)
	{
		int i = FindServer(address, port);

		if(i != -1)
        {
			GameServers.removeElementAt(i);
        }
	}

	void RemoveAllServers()
	{
		GameServers.removeAllElements();
	}

	// set when the part of the list marked as its end has come
	boolean EndOfList = false;

	// adds the servers of one part of a game list server's list
	void AddGameServers(MClientMessageReader cMessage)
	{
		MClientMessageReader.S_GS_LIST cList = cMessage.Data_S_GS_LIST;

		for(int i=0;i < cList.GetServersCnt();i++)
			AddServer(new GameServerWaiter(cList.GetServerHostAddr(i), cList.GetServerPortGame(i)));

		if(cList.IsEndOfList())
			EndOfList = true;
	}
}
