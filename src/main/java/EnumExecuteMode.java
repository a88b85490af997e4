/**
 * Execute mode of a TriggerObject; the values are TriggerObject._IEM_NONE and _IEM_EXECUTE.
 */
public class EnumExecuteMode extends Enum
{
	/**
	 * Has no values of its own; callers pass TriggerObject._IEM_NONE or _IEM_EXECUTE.
	 */
	EnumExecuteMode(int nVal) { super(nVal); }
}
