/** | exit
*
* debugging: quits the game at once on the machine where it is typed
*/
public class CommandExit extends ConsoleCommand
{
	CommandExit()
	{
		// Runs where it is typed rather than on the server, and returns no result.
		m_bShouldExecuteOnlyOnServer = false;
		m_bResultsExpected = false;
	}

	void Perform()
	{
		GameObject.ExitGame();
	}
}
