/**
 * An object that writes itself into a save game and reads itself back.
 */
public interface ISaveGame
{
	/**
	 * SGLoadChunk must read back what this writes, in the same order.
	 */
	void SGSaveChunk(FileChunk cFC);
	void SGLoadChunk(FileChunk cFC);
	void SGUpdate();
}
