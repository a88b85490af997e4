/** !> admin command announcing the server shutdown
*/
public class CommandServerShutdown extends ConsoleCommandParams
{

	CommandServerShutdown() 
	{
		// Any rights value above -1 marks the command admin only.
		m_nRequiredAdminRights = 1;
		// Results go to every host, even though the command is admin only.
		m_bResultsToAll = true;		// to all, including shutdown server
		m_nMaxParams = 1;
	}

	static final int	_PARAM_REASON	= 0;

	void PostPerform()
	{
		m_cCallback.ConsoleCommandCallback_EventServerIsGoingShutdown();
	}

	void ShowResults()
	{
		super.ShowResults();
	
		// Written through the special channel after the normal accepted line, whatever the results
		// were.
		WriteSpecialResults(Text.Get("&NetMsg_ConCmd_ServerWillBeShutdown&"));		// info always
	}

}
