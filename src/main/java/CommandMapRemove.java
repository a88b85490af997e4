/**
 * Console command whose Perform is empty, so running it leaves everything to inherited behavior.
 */
public class CommandMapRemove extends ConsoleCommandBaseMap
{

	void Perform() {}

}
