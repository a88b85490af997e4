/**
 * 1 starts, 2 stops and 3 leaves the state unchanged.
 */
class EnumStartStopLeave extends Enum
	{
	EnumStartStopLeave(int n)
		{
		super(n);
		}

	public static int _START = 1;
	public static int _STOP = 2;
	public static int _LEAVE = 3;
	}
