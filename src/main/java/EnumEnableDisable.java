/**
 * Enable or disable, as chosen in the editor (EnumEnableDisableLeave without _LEAVE).
 */
public class EnumEnableDisable extends Enum
	{
	EnumEnableDisable(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names neither choice and prints as "0".
	 */
	public static int _ENABLE = 1;
	public static int _DISABLE = 2;
	}
