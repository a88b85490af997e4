/**
 * Type of act_Attach: attach the child to the parent or detach it.
 */
public class EnumAttach extends Enum
	{
	EnumAttach(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _ATTACH = 1;
	public static int _DETACH = 2;
	}
