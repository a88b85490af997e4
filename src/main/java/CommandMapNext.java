/**
 * Asks for the next map, with the results sent to all players. It gives error 21 when the game is
 * over and Integer.MAX_VALUE when the callback refuses.
 */
public class CommandMapNext
extends ConsoleCommand
{
	CommandMapNext()
	{
		m_nRequiredAdminRights = 0;
		m_bResultsToAll = true;
	}

	void Perform()
	{
		if(m_cCallback.ConsoleCommandCallback_IsGameOver())
		{
			SetErrorId(21);
			return;
		}
		if(!m_cCallback.ConsoleCommandCallback_EventRequestMapNext())
		{
			SetErrorId(Integer.MAX_VALUE);
		}
	}
}
