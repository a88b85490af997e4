/** | playerlist
* 
* list of players
*/
public class CommandPlayerList extends ConsoleCommand
{

	CommandPlayerList() 
	{
		// Cleared so this command may also run on clients, not only on the server.
		m_bShouldExecuteOnlyOnServer = false;
	}

	//--- STREAM
	void ShowResults()
	{
		if (m_aResultsContainer == null)
		{
			WriteResults(Text.Get("&NetMsg_ConCmd_NoPlayersInGame&"));
			return;
		}
	
		// Fields are read in the exact order Perform packed them: the count first, then a nick and
		// an id for each player.
		int nPlayersCnt = m_aResultsContainer.UnPackInt();
		if (nPlayersCnt <= 0) WriteResults(Text.Get("&NetMsg_ConCmd_NoPlayersInGame&"));
		else if (nPlayersCnt == 1) WriteResults(Text.Get("&NetMsg_ConCmd_ThereIs1PlayerInGame&"));
		else WriteResults( NetTools.MixString(Text.Get("&NetMsg_ConCmd_ThereAreXPlayersInGame&"), Integer.toString(nPlayersCnt)) );
		for (int i = 0; i < nPlayersCnt; i++)
		{
			// The nick is unpacked before the id to match the pack order, giving lines such as
			// "Nick, HostId: 3".
			String sText = m_aResultsContainer.UnPackString() + ", " + GetPlayerIdName() + ": " + m_aResultsContainer.UnPackInt();
			WriteResults(sText);
		}
	}

	//--- PERFORM
	void Perform()
	{
		int nPlayersCnt = m_cPlayerList.GetSize();
		// A fresh container each run; ShowResults treats a null container as no players in game.
		m_aResultsContainer = new NetDataContainer();
		m_aResultsContainer.PackInt(nPlayersCnt);
		for (int i = 0; i < nPlayersCnt; i++)
		{
			NetPlayer cPlayer = m_cPlayerList.GetPlayerAt(i);
			m_aResultsContainer.PackString( cPlayer.GetNick() );
			m_aResultsContainer.PackInt( GetPlayerId(cPlayer) );
		}
	}
	
}
