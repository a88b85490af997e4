/**
 * Type of act_StartStop and act_Music: start, stop or toggle the targets.
 */
public class EnumStartStop extends Enum
	{
	EnumStartStop(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _START = 1;
	public static int _STOP = 2;
	public static int _TOGGLE = 3;
	}
