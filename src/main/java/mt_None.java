/**
 * Motion type with no settings that adds only EditorNone and always requires a stop.
 */
public class mt_None extends LawmanMotionType
{
	public mt_None() {
		m_ValidScenarios.SetBit(EditorNone._ID);
	}
	public boolean RequiresStopMove(AIController ai) { return true; }
}
