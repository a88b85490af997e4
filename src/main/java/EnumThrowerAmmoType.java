class EnumThrowerAmmoType extends Enum
	{
	/**
	 * Lamp and dynamite currently share one slot.
	 */
	public static final int _DYNAMITE = 1; // dynamite & lamp should be on separate slots, but they are not now
	public static final int _LAMP = 2;
	public static final int _LAMP_LIGHTED = 3;

	EnumThrowerAmmoType(int nVal) { super(nVal); }
	}
