/**
 * A map command whose Perform is overridden with an empty body.
 */
public class CommandMap
extends ConsoleCommandBaseMap
{
	void Perform()
	{
	}
}
