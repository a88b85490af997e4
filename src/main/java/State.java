/**
 * Base of the inner state classes an object switches to with SetState("Name"); GameObject.CreateState
 * builds them by name with the outer object as the constructor's only argument. The engine calls the
 * state's methods by name; a state without own data saves and loads nothing.
 */
public class State
{
	/**
	 * A state with its own data overrides SGLoad and SGSave together, reading in the order it
	 * wrote.
	 */
	public void SGLoad(FileChunk cFC)
	{
	}

	public void SGSave(FileChunk cFC)
	{
	}

	public void SGUpdate()
	{
	}
}
