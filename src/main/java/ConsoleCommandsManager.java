public class ConsoleCommandsManager extends GameObject
{
	// Collection of commands
	ConsoleCommandsList m_cCommandsList = null;

	// Callback
	protected IConsoleCommandCallback m_cCallback = null;
	
	// Method which will set callback & owner
	void SetOwner(IConsoleCommandCallback cCallback)
	{
		m_cCallback = cCallback;
		// Requires OnCreate to have run first, because m_cCommandsList is created there.
		m_cCommandsList.SetCallback(cCallback);
	}

	// *** Object management

	// Static ID's of commands
	static int _COMMAND_SERVER = -1;		// Many Server's commands
	static int _COMMAND_UNKNOWN = -1;		// Unknown command

	// Prefix which means, that typed text is console command
	final static String sm_sCommandPrefix = "/";

	void OnCreate()
	{
		// Create empty commands list
		m_cCommandsList = new ConsoleCommandsList();

		// Special commands
		_COMMAND_SERVER = m_cCommandsList.AddCommand(new ConsoleCommandServer());
		_COMMAND_UNKNOWN = m_cCommandsList.AddCommand(new ConsoleCommandUnknown());

		// Local player can execute this commands
		m_cCommandsList.AddCommand(new CommandPlayerList());
		m_cCommandsList.AddCommand(new CommandMapNext());
		m_cCommandsList.AddCommand(new CommandAdminLogin());
		m_cCommandsList.AddCommand(new CommandAdminLogout());
		m_cCommandsList.AddCommand(new CommandNick());
		m_cCommandsList.AddCommand(new CommandKick());
		// Kill
		m_cCommandsList.AddCommand(new CommandKill());
		m_cCommandsList.AddCommand(new CommandKillMe());
		// Say, messages
		m_cCommandsList.AddCommand(new CommandAdminSay());
		// Admin
		m_cCommandsList.AddCommand(new CommandServerShutdown());
		// Debugging
		m_cCommandsList.AddCommand(new CommandExit());
	}
	void AddCommands()
	{
	}
	
	void OnDestroy()
	{
		m_cCommandsList.Destroy();
		m_cCommandsList = null;
	}

	// *** Commands & messages factory
	
	// Check if specified text is a command and if command accepted by server
	// If bForceCommand is "true", it may return _COMMAND_UNKNOWN
	ConsoleCommand CheckCommand(String sTypedText, boolean bForceCommand)
	{
		String sCommandName = ParseCommandName(sTypedText);

		// Text contains command delimitier
		if (sCommandName != null)
		{
			// Find command
			ConsoleCommand cCommand = m_cCommandsList.GetCommandByName(sCommandName);
			// Without force, a name that isn't found means the text is not treated as a command.
			if (cCommand == null)
			{
				// Unknown command
				String sAlias = "";
				if (!bForceCommand)
					return null;

				// Use local "unknown" command
				cCommand = FindCommand(_COMMAND_UNKNOWN);
			}
			// Clean command's info
			cCommand.Clean();

			// Prepare command for execution/message
			cCommand.InitStreamParams(sTypedText);

			// Return found command
			return cCommand;
		}

		// Text does not contain command delimitier, so it's not a command
		return null;
	}
	ConsoleCommand CheckCommand(String sTypedText)
	{
		return CheckCommand(sTypedText, true);
	}

	// Perform command locally & network results to clients 
	void ServerTypedCommand(ConsoleCommand cCommand)
	{
		// Set some flags before perform
		cCommand.SetLocalPerform(true);

		// Perform
		PerformCommand(cCommand);

		// Show results
		if (cCommand.ErrorOccured())
		{
			// Always show errors locally
			cCommand.ShowErrors();
			// Errors return before PostPerform and the final Clean, so the command keeps its state
			// until its next lookup.
			return;
		}
		else
		{
			// Network only required results
			if (cCommand.AreResultsExpected())
			{
				// Send results (if command expects any)
				if (cCommand.AreResultsToAll())
					m_cCallback.ConsoleCommandCallback_MsgSendClientCommandResults(cCommand);
				// Show on local screen
				cCommand.ShowResults();
			}
		}

		cCommand.PostPerform();

		// Just to be sure
		cCommand.Clean();
	}

	// Perform command locally & show results
	void ClientTypedCommand(ConsoleCommand cCommand)
	{
		// Do not process on client if possible
		if (cCommand.ShouldExecuteOnlyOnServer())
		{
			// No results to process now
			return;
		}

		// Set some flags before perform
		cCommand.SetLocalPerform(true);

		// Perform
		PerformCommand(cCommand);

		// Show results
		if (cCommand.ErrorOccured())
		{
			// Always show errors locally
			cCommand.ShowErrors();
			return;
		}
		else if (cCommand.AreResultsExpected())
		{
			// No need to send results
			// Show on local screen
			cCommand.ShowResults();
		}

		cCommand.PostPerform();
		
		// Just to be sure
		cCommand.Clean();
	}

	// Perform command locally & network results to senders
	void ServerReceivedCommand(ConsoleCommand cReceivedCommand)
	{
		ConsoleCommand cCommand = null;

		// Command is unknown at client side - try to match it at server side
		if (cReceivedCommand.GetId() == _COMMAND_UNKNOWN)
		{
			// Parse command name
			String sNameWithPrefix = ConsoleCommandsManager.sm_sCommandPrefix + cReceivedCommand.GetName();
			// Find command at server
			ConsoleCommand cServerCommand = CheckCommand(sNameWithPrefix, false);
			if (cServerCommand == null)
			{
				// This command is unknown at the server too
				// Get received command, which is "unknown"
				cCommand = cReceivedCommand;
			}
			else
			{
				// Get found server's command
				cCommand = cServerCommand;
				// Initialize it with paramters received from client (if they exist)
				cCommand.Init(cReceivedCommand);
			}
		}
		else
		{
			// Received command is known
			cCommand = cReceivedCommand;
		}

		// Set some flags before perform
		cCommand.SetLocalPerform(false);

		// Perform command
		PerformCommand(cCommand);

		// Process results
		if (!cCommand.ErrorOccured())
		{
			// Network results
			if (cCommand.AreResultsExpected())
			{
				// Send results
				m_cCallback.ConsoleCommandCallback_MsgSendClientCommandResults(cCommand);
				// Show on local screen
				if (cCommand.AreResultsToAll())
					cCommand.ShowResults();
			}

			cCommand.PostPerform();
		}
		else
		{
			// Send errors back to sender
			m_cCallback.ConsoleCommandCallback_MsgSendClientCommandErrors(cCommand);
		}

		// Just to be sure
		cCommand.Clean();
	}

	// Return command which matches specified ID
	ConsoleCommand FindCommand(int nCommandId)
	{
		// Find command
		ConsoleCommand cCommand = m_cCommandsList.GetCommandById(nCommandId);
		// Clean command's info
		if (cCommand != null)
			cCommand.Clean();
		// Return found command
		return cCommand;
	}

	// *** Execution

	// Perform specified command
	void PerformCommand(ConsoleCommand cCommand)
	{
		// Some check
		if (cCommand == null)
			return;
	
		// If specified command is for authorized users only, check right access level
		if (cCommand.IsForAdminsOnly())
		{
			int nHostId = cCommand.GetHost();
			int nRights = m_cCallback.ConsoleCommandCallback_GetAdminRights(nHostId);
			// Not an admin
			if (nRights == -1)
			{
				cCommand.SetErrorId(10);		// No access rights
				return;
			}
			if (nRights < cCommand.GetRequiredAdminRights())
			{
				cCommand.SetErrorId(11);		// Access rights not high enough
				return;
			}
		};
	
		// Prepare for execution
		cCommand.InitPerform();
		// Perform runs only after InitPerform has passed, because parameter and state errors are
		// set there.
		if (cCommand.ErrorOccured())
		{
			return;
		}
	
		// Execute command
		cCommand.Perform();
	}

	// *** Parsing

	// Return command name
	static String ParseCommandName(String sTypedText)
	{
		// Gives null when the text lacks the "/" prefix, and CheckCommand then treats the text as
		// not being a command.
		return NetTools.GetTextWithoutPrefix(sTypedText, sm_sCommandPrefix);
	}
}
