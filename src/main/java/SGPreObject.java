/**
 * An object that writes its data at the start of a save game, before the objects themselves, and
 * reads it back first when the save game is loaded (SGController.PreSave / PreLoad).
 */
public interface SGPreObject
{
	/**
	 * Reads back what PreSave wrote, given the module being loaded.
	 */
	public void PreLoad(FileChunk cFC, Module cModule);
	public void PreSave(FileChunk cFC);
}
