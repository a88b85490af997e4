/**
 * The UI editor application as a UserInterface sees it: told when the interface has finished
 * loading its definition file.
 */
public interface UIEdAppInterface
{
	/**
	 * Called when the UserInterface has finished loading; the call passes nothing.
	 */
	public void LoadFinished();
}
