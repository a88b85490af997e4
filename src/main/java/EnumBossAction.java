//////////////////////////////////////////////////////////////////////////
//	Description : Enumerator for choosing action to perform
//////////////////////////////////////////////////////////////////////////
class EnumBossAction extends Enum
	{
	EnumBossAction(int n)
		{
		super(n);
		}

	/**
	 * Action codes: 0 does nothing, 1 adds, 2 removes and 3 clears the list.
	 */
	public static int _NONE = 0;
	public static int _ADD = 1;
	public static int _REMOVE = 2;
	public static int _CLEAR_LIST = 3;
	}
