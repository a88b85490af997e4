/**
 * Adds -1 for no HUD element and -2 for all elements.
 */
class EnumHudElementTarget extends EnumHudElement
	{
	EnumHudElementTarget(int n){super(n);}

	public static int _NONE = -1;
	public static int _ALL = -2;
	}
