/**
 * Get in or out command: 1 gets in, 2 gets out, 3 toggles and 4 leaves things as they are.
 */
class EnumGetInOut extends Enum
	{
	EnumGetInOut(int n)
		{
		super(n);
		}

	public static int _GET_IN = 1;
	public static int _GET_OUT = 2;
	public static int _TOGGLE_GET_IN_OUT = 3;
	public static int _LEAVE = 4;
	}
