/**
 * Type of act_OpenClose: open, close or toggle the targets.
 */
public class EnumOpenClose extends Enum
	{
	EnumOpenClose(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _OPEN = 1;
	public static int _CLOSE = 2;
	public static int _TOGGLE = 3;
	}
