//////////////////////////////////////////////////////////////////////////
//	Description : source of sound
//////////////////////////////////////////////////////////////////////////
public class EnumNoiseEvents extends Enum
	{
	EnumNoiseEvents(int nVal) {	super(nVal); }

	/**
	 * Noise source codes 1 to 5, where 5 stands for any source. No source uses 0.
	 */
	public static int _PLAYER = 1;
	public static int _ENEMY = 2;
	public static int _NEUTRAL = 3;
	public static int _FRIEND = 4;
	public static int _ANY = 5;
	}
