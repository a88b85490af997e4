////////////////////////////////////////
//	DESCRIPTION : horse's actions
////////////////////////////////////////
class EnumHorseActions extends Enum
	{
	/**
	 * Horse action codes 0 to 4: untie, saddle, mount, dismount and pat.
	 */
	public static final int _ACTION_UNTIE = 0;
	public static final int _ACTION_SADDLE = 1;
	public static final int _ACTION_MOUNT = 2;
	public static final int _ACTION_DISMOUNT = 3;
	public static final int _ACTION_PAT = 4;

	/**
	 * Wraps one action code.
	 */
	EnumHorseActions(int n) { super(n); }
	}
