/**
 * Type of act_Accomplish: mark the target accomplished or unaccomplished.
 */
public class EnumAccomplish extends Enum
	{
	EnumAccomplish(int n)
		{
		super(n);
		}

	/**
	 * No type has the value 0, so an unset 0 prints as "0" through toString.
	 */
	public static int _ACCOMPLISH = 1;
	public static int _UNACCOMPLISH = 2;
	}
