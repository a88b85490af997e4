/**
 * The console commands known to ConsoleCommandsManager. A command's id is its place in the list,
 * so server and clients, which add the same commands in the same order, give them the same ids.
 */
class ConsoleCommandsList extends ObjectList
{
	/**
	 * Adds the command, gives it its id and returns that id.
	 */
	int AddCommand(ConsoleCommand cCommand)
	{
		// The size before adding becomes the id, so the first command gets 0 and the third gets 2.
		int nId = GetSize();
		cCommand.SetId(nId);
		Add(cCommand);
		return nId;
	}

	void SetCallback(IConsoleCommandCallback cCallback)
	{
		// Only commands already in the list get the callback; commands added later do not.
		for (int i = 0; i < GetSize(); i++)
			((ConsoleCommand)GetObjectAt(i)).SetCallback(cCallback);
	}

	/**
	 * Returns null when no command has that id.
	 */
	ConsoleCommand GetCommandById(int nId)
	{
		for (int i = 0; i < GetSize(); i++)
		{
			ConsoleCommand cCommand = (ConsoleCommand)GetObjectAt(i);
			// The first command that matches wins.
			if (cCommand.IsEqual(nId))
				return cCommand;
		}
		return null;
	}

	/**
	 * Returns null when no command has that name (names match ignoring case).
	 */
	ConsoleCommand GetCommandByName(String sName)
	{
		for (int i = 0; i < GetSize(); i++)
		{
			ConsoleCommand cCommand = (ConsoleCommand)GetObjectAt(i);
			// ConsoleCommandUnknown never matches here, so it can't be found by name.
			if (cCommand.IsEqual(sName))
				return cCommand;
		}
		return null;
	}
}
