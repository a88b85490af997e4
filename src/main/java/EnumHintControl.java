/**
 * Hint manager commands: mark a hint as used, lock or unlock the manager, or clear the queue of
 * waiting hints.
 */
class EnumHintControl extends Enum
	{
	EnumHintControl(int n)
		{
		super(n);
		}

	public static int _NONE = 0;
	public static int _SET_HINT_USED = 1;
	public static int _LOCK_HINT_MENAGER = 2;
	public static int _UNLOCK_HINT_MENAGER = 3;
	public static int _CLEAR_WAITING_HINTS_QUEUE = 4;
	}
