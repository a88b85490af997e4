/**
 * Non-negative codes match the EnumWeaponSlotType slot numbers, with 6 unused. The negative codes
 * mean leave as is (-1), both pistols (-2) or no weapon (-3).
 */
class EnumWeaponToPutInHands extends Enum
	{
	EnumWeaponToPutInHands(int n)
		{
		super(n);
		}

	public static int _LEAVE = -1;
	public static int _RIFLE = 0;
	public static int _PISTOL_RIGHT = 1;
	public static int _PISTOL_LEFT = 2;
	public static int _BOTH_PISTOLS = -2;
	public static int _WHIP_OR_BIBLE = 3;
	public static int _DYNAMITE = 4;
	public static int _BOW = 5;
	public static int _HANDS = 7;
	public static int _NONE = -3;
	}
