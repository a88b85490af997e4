/** | nick <new_nick>
*
*/
public class CommandNick extends ConsoleCommandParams
{

	static final int	_PARAM_NICK	= 0;

	CommandNick() 
	{	
		m_nMinParams = 1;
		m_nMaxParams = -1;
	}

	String	m_sRequestedNick = null;

	//--- PERFORM
	void InitPerform() 
	{
		super.InitPerform();
		if (ErrorOccured()) return;
		m_sRequestedNick = GetSParam(_PARAM_NICK);
		// Error 17 makes the base ShowErrors print the wrong-parameter-number message.
		if (!NetTools.IsStringValid(m_sRequestedNick)) { SetErrorId( 17 ); return; }
	}

	void PostPerform()
	{
		// The nick stays null when InitPerform stopped before reading it; only a non-empty nick is
		// forwarded with the requesting host id.
		if ((m_sRequestedNick != null) && (m_sRequestedNick.length() > 0))
		{
			m_cCallback.ConsoleCommandCallback_EventRequestChangeNick(GetHost(), m_sRequestedNick);
		}
	}
	
}
