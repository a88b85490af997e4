/**
 * Hand choice: 0 is right, 1 is left, -1 is both and -2 leaves the hands unchanged.
 */
class EnumInvHand extends Enum
	{
	EnumInvHand(int n){super(n);}

	public static int _LEAVE = -2;
	public static int _BOTH = -1;
	public static int _RIGHT = 0;
	public static int _LEFT = 1;
	}
