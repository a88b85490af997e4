/**
 * 1 holsters the weapons, 2 restores the holstered ones and 3 leaves them as they are.
 */
class EnumHolsterWeapons extends Enum
	{
	EnumHolsterWeapons(int n)
		{
		super(n);
		}

	public static int _HOLSTER_WEAPONS = 1;
	public static int _RESTORE_HOLSTERED_WEAPONS = 2;
	public static int _LEAVE = 3;
	}
