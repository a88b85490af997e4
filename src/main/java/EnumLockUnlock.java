/**
 * Type of act_LockUnlock: lock, unlock or toggle the targets.
 */
public class EnumLockUnlock extends Enum
	{
	EnumLockUnlock(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no type and prints as "0".
	 */
	public static int _LOCK = 1;
	public static int _UNLOCK = 2;
	public static int _TOGGLE = 3;
	}
