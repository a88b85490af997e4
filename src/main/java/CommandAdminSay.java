/**
 * Broadcasts a chat line to all players. The whole text from the first parameter to the end
 * becomes the result, with the sender's nick in front when it is valid.
 */
public class CommandAdminSay
extends ConsoleCommandParams
{
	static final int _PARAM_MSG	= 0;

	CommandAdminSay()
	{
		m_nRequiredAdminRights = 0; // everybody can do this
		m_nMaxParams = 1;
		m_nMinParams = 1;
		m_bResultsToAll = true;
	}

	void Perform()
	{
		m_sResults = GetParamsToEnd( _PARAM_MSG );
	}

	void ShowResults()
	{
		m_cPlayer = NetPlayerList.GetPlayerByOwnerHostId( GetHost() );

		if(m_cPlayer!=null)
		{
			if(m_cPlayer.IsNickValid())
			{
				m_sResults = m_cPlayer.GetNick() + ": " + m_sResults;
			}
		}
		// If no player matches the host, or the nick is invalid, the message is sent without a
		// prefix.
		WriteSpecialResults( m_sResults );
	}
}
