public class ConsoleCommandServer extends ConsoleCommandParams
{
	void Perform()
	{
	}

	// *** Pack/UnPack

	final void PackResults(GameObject cMessager)
	{
		super.PackResults(cMessager);
		// The name goes after the base data so the receiver can restore which server command ran.
		cMessager.MessagePackStringBool(GetName());
	}

	final void UnPackResults(GameObject cMessager)
	{
		super.UnPackResults(cMessager);
		SetName(cMessager.MessageUnPackStringBool(""));
	}

	// *** Results
	
	// Prints information about results of command performing
	final void ShowResults()
	{
		super.ShowResults();
	}

	// *** Errors
	
	// Errors should be always transfered to sender
	final void PackErrors(GameObject cMessager)
	{
		super.PackErrors(cMessager);
		// The name also travels with errors, so the sender can report which command failed.
		cMessager.MessagePackStringBool(GetName());
	}
	
	// Errors should be always transfered to sender
	final void UnPackErrors(GameObject cMessager)
	{
		super.UnPackErrors(cMessager);
		SetName(cMessager.MessageUnPackStringBool(""));
	}
	
	// Prints information about error that occured during command performing
	final void ShowErrors()
	{
		super.ShowErrors();
	}
}
