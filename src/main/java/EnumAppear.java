/**
 * Type of act_Appear and act_OccluderActivity: make the target appear (activate) or disappear.
 */
public class EnumAppear extends Enum
	{
	EnumAppear(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _APPEAR = 1;
	public static int _DISAPPEAR = 2;
	}
