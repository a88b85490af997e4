/**
 * Three-way switch: 1 enables, 2 disables and 3 leaves the state unchanged.
 */
class EnumEnableDisableLeave extends Enum
	{
	EnumEnableDisableLeave(int n)
		{
		super(n);
		}

	public static int _ENABLE = 1;
	public static int _DISABLE = 2;
	public static int _LEAVE = 3;
	}
