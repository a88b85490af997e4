public class ConsoleCommandBaseMap extends ConsoleCommandParams
{
	ConsoleCommandBaseMap()
	{
		// Initialization
		m_nRequiredAdminRights = 0;
		// Exactly one parameter: the minimum makes an empty call fail with error 17, and the
		// maximum stops parsing after the first word.
		m_nMinParams = 1;
		m_nMaxParams = 1;
		// Results are shown to all
		m_bResultsToAll = true;
	}

	// *** Clean
	
	void Clean()
	{
		super.Clean();
		m_sRaceId = null;
	}

	// *** Parameters
	
	String m_sRaceId = null;

	final static int _PARAM_MAP_NAME = 0;

	// *** Execution
	
	void InitPerform()
	{
		super.InitPerform();
		if (ErrorOccured())
			return;
	
		// Can't be done if game is over
		if (m_cCallback.ConsoleCommandCallback_IsGameOver())
		{
			// Integer.MAX_VALUE is not handled by the switch in ShowErrors, so it falls through to
			// the base class text.
			SetErrorId(Integer.MAX_VALUE);		// Not accepted
			return;
		}
	
		// Obtain command parameters
		m_sRaceId = GetSParam(0);
		if (ErrorOccured())
			return;
	}

	void Perform()
	{
	}

	void PackResults(GameObject cMessager)
	{
		super.PackResults(cMessager);
	
		// Results carry the parameter table itself, so the receiver can rebuild the command text
		// through GetTextCommandName.
		cMessager.MessagePackStringBoolTable(GetParams());
	}
	
	void UnPackResults(GameObject cMessager)
	{
		super.UnPackResults(cMessager);
	
		// Must unpack in the same order PackResults packed, after the base class data.
		SetParams(cMessager.MessageUnPackStringBoolTable(""));
	}

	// *** Errors
	
	String GetTextCommandName()
	{
		String sName = super.GetTextCommandName();
		// The first parameter is appended only when parsing produced at least one.
		if (GetParamsCnt() > 0)
			sName = sName + " " + GetParam(0);
		return sName;
	}
	
	// Prints information about error that occured during command performing
	void ShowErrors()
	{
		String sError = GetTextCommandNotAccepted();
	
		switch(GetErrorId())
		{
		case 33:	// Wrong map name
			sError += " " + Text.Get("&NetMsg_ConCmd_WrongMapName&");
			break;
		case 38:	// Map cannot be removed
			sError += " " + Text.Get("&NetMsg_ConCmd_CannotRemoveThisMap&");
			break;
		default:
			// Null means the base class prints instead, so nothing is written twice.
			sError = null;
			super.ShowErrors();
			break;
		}
	
		if (sError != null)
			WriteResults(sError);
	}
}
