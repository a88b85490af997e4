/**
 * After the command runs, asks the callback to kill the issuing host's player.
 */
public class CommandKillMe
extends ConsoleCommand
{
	void PostPerform()
	{
		m_cCallback.ConsoleCommandCallback_EventRequestKillPlayer( GetHost() );
	}

}
