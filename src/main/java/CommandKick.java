/**
 * Kicks a player found by nick or PID. InitPerform resolves the target and sets error 17 for an
 * invalid string or 20 when no player matches. PostPerform then asks the callback to kick the
 * player, with the rest of the line as the reason.
 */
public class CommandKick
extends ConsoleCommandParams
{
	static final int _PARAM_NICK_OR_PID			= 0;
	static final int _PARAM_REASON				= 1;

	CommandKick()
	{
		m_nRequiredAdminRights = 0;
		m_nMinParams = 1;
		m_nMaxParams = 2;
		m_cPlayerToKick = null;
	}

	NetPlayer				m_cPlayerToKick = null;

	void InitPerform()
	{
		super.InitPerform();

		if(ErrorOccured()) return;

		String sNickOrPID = GetSParam( _PARAM_NICK_OR_PID );
		if(!NetTools.IsStringValid(sNickOrPID))
		{
			SetErrorId(17);
			return;
		}

		m_cPlayerToKick = m_cPlayerList.GetPlayerByNickOrPID( sNickOrPID );

		if(m_cPlayerToKick==null)
		{
			SetErrorId(20);
			return;
		}
	}

	void PostPerform()
	{
		// Only players whose owner ID is above 0 are kicked; an ID of 0 is skipped.
		if(m_cPlayerToKick!=null && m_cPlayerToKick.GetNetOwnerID()>0)
		{
			String sReason = GetParamsToEnd(_PARAM_REASON);
			m_cCallback.ConsoleCommandCallback_EventPlayerToKick( m_cPlayerToKick.GetNetOwnerID(), sReason );
		}
	}
}
