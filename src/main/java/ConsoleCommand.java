/** this is base class for all | and ! console commands. Each console command is based on this class
* 
* this is also like TASK or OPERATION = it 
*  - takes input (user input command) 
*  - performs its main action
*  - returns feedback (what has been changed, after what was asked).
*/
public abstract class ConsoleCommand
{

	ConsoleCommand() 
	{
		// Class name minus the "Command" prefix becomes the name, e.g. CommandPlayerList gives
		// PlayerList.
		String sClassName = getClass().getName();				// 'CommandPlayerList' etc.
		m_sName = Tools.GetTextWithoutPrefix(sClassName, "Command");
	}

	// output feedback prefix 
	static final String sm_sResultsPrefix = "|>";
	static final String sm_sAdminPrefix = "!>";

	static String GetResultsPrefix() { return sm_sResultsPrefix; }
	static String GetAdminPrefix() { return sm_sAdminPrefix; }

	//---------------------------------------------------------

	protected IConsoleCommandCallback m_cCallback = null;
	protected NetPlayerList m_cPlayerList = null;

	void SetCallback(IConsoleCommandCallback cCallback)
	{
		m_cCallback = cCallback;
		m_cPlayerList = (cCallback != null) ? cCallback.ConsoleCommandCallback_GetPlayers() : null;
	}

	// name (command is invoked by name)
	private String m_sName = null;

	String GetName() { return m_sName; }
	void SetName(String sName) { m_sName = sName; }

	// id
	private int m_nId = -1;
	
	void SetId(int nId) { m_nId = nId; }
	int GetId() { return m_nId; }

	// is for admins (if so, then which rigths are needed to perform command)
	int m_nRequiredAdminRights = -1;

	int GetRequiredAdminRights() { return m_nRequiredAdminRights; }
	boolean IsForAdminsOnly() { if (m_nRequiredAdminRights > -1) return true; else return false; }

	boolean m_bResultsExpected = true;

	boolean AreResultsExpected() 
	{ 
		// Results are still sent when the flag is off but a result string was set.
		if(!m_bResultsExpected && (m_sResults == null)) return false; 
		else return true; 
	}

	// are results expected to be send to all (even if a command is for admins only) or only to host who ordered it
	boolean m_bResultsToAll = false;

	boolean AreResultsToAll() { return m_bResultsToAll; }

	// should execute only on server or client 
	boolean m_bShouldExecuteOnlyOnServer = true;
	
	boolean ShouldExecuteOnlyOnServer() { return m_bShouldExecuteOnlyOnServer; }

	//--- attrs to be set ------------------------------------------------------------------------

	private int m_nCurrentStatus = 0;
	
	int GetCurrentStatus() { return m_nCurrentStatus; }

	private int m_nHost = 0;	// id of net player who is related to console command

	int GetHost() { return m_nHost; }

	// player 
	NetPlayer m_cPlayer = null;

	// is console command performed on server or on client? 
	private boolean m_bLocalPerform = false;

	boolean IsLocalPerform() { return m_bLocalPerform; }
	void SetLocalPerform(boolean bLocal) { m_bLocalPerform = bLocal; }

	//--- error attrs --------------------------------------------------------------------------

	boolean IsError(int nErrorId) { if (nErrorId != 0) return true; else return false; }

	private int m_nErrorId = 0;

	int GetErrorId() { return m_nErrorId; }
	void SetErrorId(int nId) { m_nErrorId = nId; }				// user error e.g. parsing error, user enters invalid command
	/**
	 * Integer.MAX_VALUE shows only the generic 'not accepted' text.
	 */
	void SetErrorId() { SetErrorId(Integer.MAX_VALUE); }		// error without its own message
	boolean ErrorOccured() { if (m_nErrorId != 0) return true; else return false; }

	//-- results -----------------------------------------------------------------

	// 1 result
	String m_sResults = null;

	// more results
	NetDataContainer	m_aResultsContainer = null;

	//--- activity ------------------------------------------------------------------------------

	void Clean()
	{
		// Resets per-run state so the instance can be reused for the next invocation.
		m_nCurrentStatus	= 0;
		m_nHost				= 0;
		m_bLocalPerform		= false;
		m_sResults			= null;
		m_aResultsContainer	= null;
		m_nErrorId			= 0;
		m_cPlayer			= null;
	}


	//--- during read from console: cloning, parsing parameters besides name
	void Pack(GameObject cMessager) {}
	void UnPack(GameObject cMessager) 
	{ 
		m_nHost = cMessager.MessageGetSenderId();
	}
	void Init(ConsoleCommand cCommand) 
	{ 
		m_nHost = cCommand.GetHost();
	}

	//--- performing command (setting error or results)
	void InitPerform()
	{ 
		// Admin commands may not run client side; this marks the generic error.
		if( IsForAdminsOnly() && (!ShouldExecuteOnlyOnServer()) ) SetErrorId(Integer.MAX_VALUE);
		m_cPlayerList = (m_cCallback != null) ? m_cCallback.ConsoleCommandCallback_GetPlayers() : null;
		// Player lookup by the host id; null when no player owns that host.
		m_cPlayer = NetPlayerList.GetPlayerByOwnerHostId(GetHost());	// may be null
	}

	void Perform() {}
	void PostPerform() {}

	//--- sending result, getting result : setup by 'AreResultsExpected'
	void PackResults(GameObject cMessager)
	{ 
		// Field order must match UnPackResults: host, optional string, container flag, container.
		cMessager.MessagePackInt(m_nHost);
		cMessager.MessagePackStringBool(m_sResults);
		boolean bResultsContainer = (m_aResultsContainer != null);
		cMessager.MessagePackBoolean(bResultsContainer);
		if (bResultsContainer) m_aResultsContainer.ToMessage(cMessager);
	}

	void UnPackResults(GameObject cMessager)
	{ 
		m_nHost = cMessager.MessageUnPackInt();
	
		m_sResults = cMessager.MessageUnPackStringBool(null);
		boolean bResultsContainer = cMessager.MessageUnPackBoolean();
		if (bResultsContainer)
		{
			m_aResultsContainer = new NetDataContainer();
			m_aResultsContainer.FromMessage(cMessager);
		}
	}

	// place for special code, e.g. receive & process ConsoleCommandBase (parent)
	void UnPackAddResults(GameObject cMessager) {}

	// display results
	void ShowResults()
	{ 
		boolean bNullResults = false;
		// Null result temporarily shows the accepted text, then is restored so AreResultsExpected
		// still sees null.
		if (m_sResults == null) { m_sResults = GetTextCommandAccepted(); bNullResults = true;}
		WriteResults(m_sResults);
		if (bNullResults) m_sResults = null;
	}

	// error related methods
	void PackErrors(GameObject cMessager)
	{
		cMessager.MessagePackInt(m_nErrorId);
	}

	void UnPackErrors(GameObject cMessager)
	{
		m_nErrorId = cMessager.MessageUnPackInt();
	}
	

	void ShowErrors()
	{
		String sError = GetTextCommandNotAccepted();
		switch (m_nErrorId)
		{
			case 1: sError += (" " + Text.Get("&NetMsg_ConCmd_Unknown&")); break;
			case 10: sError += (" " + Text.Get("&NetMsg_ConCmd_YouAreNotAdmin&")); break;
			case 11: sError += (" " + Text.Get("&NetMsg_ConCmd_YouAreNotAuthToExecute&")); break;
			case 15: sError += (" " + Text.Get("&NetMsg_ConCmd_WrongParam&")); break;
			case 16: sError += (" " + Text.Get("&NetMsg_ConCmd_WrongParamType&")); break;
			case 17: sError += (" " + Text.Get("&NetMsg_ConCmd_WrongParamNumber&")); break;
			case 20: sError += (" " + Text.Get("&NetMsg_ConCmd_PlayerNotFound&")); break;
			case 21: sError += (" " + Text.Get("&NetMsg_GameOver&")); break;
			case Integer.MAX_VALUE: break;								// only the 'not accepted' message
			// Unknown error ids print nothing at all.
			default: sError = null; break;
		}
		if (sError != null) WriteResults(sError);
	}
	
	//--- additional methods
	protected void WriteResults(String sText)
	{
		// Requires a callback; WriteResults with a null callback fails.
		if (sText != null) m_cCallback.ConsoleCommandCallback_WriteCommandResults(sText);
	}

	protected void WriteSpecialResults(String sText)
	{
		if (sText != null) m_cCallback.ConsoleCommandCallback_WriteSpecialCommandResults(sText);
	}

	//--
	boolean IsEqual(String sName)
	{
		if ((sName == null) || (m_sName == null)) return false;
		// Names match case-insensitively.
		if(m_sName.compareToIgnoreCase(sName) == 0) return true;
		return false;
	}

	boolean IsEqual(int nId)
	{
		if (m_nId == nId) return true;
		return false;
	}

	String GetTextCommandName()
	{
		return GetName();
	}

	String GetTextCommandAccepted()
	{
		return NetTools.MixString(Text.Get("&NetMsg_ConCmd_Accepted&"), GetTextCommandName());
	}

	String GetTextCommandNotAccepted()
	{
		return NetTools.MixString(Text.Get("&NetMsg_ConCmd_NotAccepted&"), GetTextCommandName());
	}

	String GetNetInfo()
	{
		return m_sName + " id:"+m_nId;
	}

	void InitStreamParams(String sText)
	{
	}


	String GetPlayerIdName()
	{
		return "HostId";
	}

	int GetPlayerId(NetPlayer cPlayer)
	{
		return cPlayer.GetNetOwnerID();
	}

}
