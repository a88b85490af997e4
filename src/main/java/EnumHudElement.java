/**
 * HUD element indices run from 0 to 7. GetCount returns a fixed 8, so any new element needs that
 * count raised as well.
 */
public class EnumHudElement extends Enum
	{
	EnumHudElement(int n){super(n);}

	public static int _PLAYER = 0;
	public static int _WEAPONS = 1;
	public static int _AMMO = 2;
	public static int _COMPASS = 3;
	public static int _RECOGNITION = 4;
	public static int _CONCENTRATION_MODE = 5;
	public static int _BOSS = 6;
	public static int _NET_MISSION = 7;

	public static int GetCount()	{ return 8; }		//remember to update count after adding new item
	}
