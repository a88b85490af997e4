/** Must be the same as SlotInHands, but it has _SLOT_ prefix */
class EnumWeaponSlotType extends Enum
	{
	EnumWeaponSlotType(int n){super(n);}

	/**
	 * Numbers must match SlotInHands.
	 */
	public static int _SLOT_RIFLE = 0;
	public static int _SLOT_PISTOL_RIGHT = 1;
	public static int _SLOT_PISTOL_LEFT = 2;
	public static int _SLOT_WHIP = 3;
	public static int _SLOT_DYNAMITE = 4;
	public static int _SLOT_BOW = 5;
	/**
	 * The Bible reuses the whip slot, so value 3 stands for both; 6 is unused.
	 */
	public static int _SLOT_BIBLE = _SLOT_WHIP;//share the same slot
	public static int _SLOT_HANDS = 7;
	}
