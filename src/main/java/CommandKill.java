/**
 * Reuses the kick lookup, takes no reason, and asks the callback to kill the target, which may
 * have owner ID 0.
 */
public class CommandKill
extends CommandKick
{
	CommandKill()
	{
		m_nMaxParams = 1;
	}

	void PostPerform()
	{
		if(m_cPlayerToKick!=null && m_cPlayerToKick.GetNetOwnerID()>=0)
		{
			m_cCallback.ConsoleCommandCallback_EventRequestKillPlayer( m_cPlayerToKick.GetNetOwnerID() );
		}
	}
}
