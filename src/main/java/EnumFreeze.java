/**
 * Type of act_Freeze: freeze or unfreeze the targets.
 */
public class EnumFreeze extends Enum
	{
	EnumFreeze(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _FREEZE = 1;
	public static int _UNFREEZE = 2;
	}
