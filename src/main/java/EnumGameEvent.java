//////////////////////////////////////////////////////////////////////////
//	Description : An event occured in game (real event or statical update e.g. each frame)
//////////////////////////////////////////////////////////////////////////
public class EnumGameEvent extends Enum
	{
	/**
	 * Wraps one of the event codes below.
	 */
	EnumGameEvent(int nVal) {	super(nVal); }

	/**
	 * Codes 1 to 14 name player actions and events: bullet time, carrying and throwing objects,
	 * ducking, squinting, jumping, leaning, climbing, weapon handling, health use and harming a
	 * neutral. No event uses 0.
	 */
	public static int _BULLET_TIME_ENABLED = 1;
	public static int _BULLET_TIME_USED = 2;
	public static int _OBJECT_CARRIED = 3;
	public static int _CARRIED_OBJECT_THROWN = 4;
	public static int _CARRIED_OBJECT_PUTAWAY = 5;
	public static int _DUCK = 6;
	public static int _SQUINT = 7;
	public static int _JUMP = 8;
	public static int _LEAN = 9;
	public static int _CLIMB = 10;
	public static int _WEAPON_IN_HANDS = 11;
	public static int _WEAPON_RELOADED = 12;
	public static int _HEALTHEX_USED = 13;
	public static int _NEUTRAL_HARMED = 14;
	}
