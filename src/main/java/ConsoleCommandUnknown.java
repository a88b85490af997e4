/**
 * Stands for a typed command that is not known here. It takes the typed name and parameters, so a
 * client can hand them to the server, which looks the name up among its own commands; a command
 * unknown there as well ends with error 1 (unknown command).
 */
public class ConsoleCommandUnknown extends ConsoleCommandParams
{
	// The typed name comes from the text
	void InitStreamParams(String sText)
	{
		// The typed name is kept so that Pack can send it on to the server.
		SetName(ConsoleCommandsManager.ParseCommandName(sText));
		super.InitStreamParams(sText);
	}

	// Never found by name: its name is whatever was typed last
	boolean IsEqual(String sName)
	{
		return false;
	}

	void Perform()
	{
		SetErrorId(1);		// Unknown command
	}

	// *** Pack/UnPack

	// The typed name travels with the parameters, so the server can look it up
	void Pack(GameObject cMessager)
	{
		super.Pack(cMessager);
		// Written after the base parameters, so UnPack must read it after them too.
		cMessager.MessagePackStringBool(GetName());
	}

	void UnPack(GameObject cMessager)
	{
		super.UnPack(cMessager);
		// Read in the same place Pack wrote it.
		SetName(cMessager.MessageUnPackStringBool(""));
	}
}
