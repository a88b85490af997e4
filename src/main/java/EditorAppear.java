/**
 * Scenario of the mt_Appear activity. The activity itself makes the mesh appear or disappear and
 * ends at once, so nothing is left to queue.
 */
public class EditorAppear extends Scenario
{
	/**
	 * Class initialisation takes the next free scenario ID, and init marks that ID as an editor
	 * scenario.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	public String toString()
	{
		return "EAp";
	}

	int GetID()
	{
		return _ID;
	}
}
