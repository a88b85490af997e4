/**
 * Hint selector: 0 means no hint, otherwise it picks hint 1 or 2.
 */
public class EnumHint extends Enum
	{
	EnumHint(int n)
		{
		super(n);
		}

	public static int _NONE = 0;
	public static int _1 = 1;
	public static int _2 = 2;
	}
