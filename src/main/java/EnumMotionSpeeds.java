//////////////////////////////////////////////////////////////////////////
//	Description : different character's movement speeds
//////////////////////////////////////////////////////////////////////////
public class EnumMotionSpeeds extends Enum
	{
	EnumMotionSpeeds(int nVal) {	super(nVal); }

	/**
	 * On-foot codes 0 to 6 and horse codes 7 to 11 share one range, so a single value also tells
	 * which group a speed belongs to.
	 */
	public static int _STILL = 0;
	public static int _SWIM = 1;
	public static int _CRAWL = 2;
	public static int _DUCK = 3;
	public static int _WALK = 4;
	public static int _RUN = 5;
	public static int _HIDEOUT_RUN = 6;

	public static int _HORSE_STILL = 7;
	public static int _HORSE_WALK = 8;
	public static int _HORSE_TROT = 9;
	public static int _HORSE_GALLOP = 10;
	public static int _HORSE_CANTER = 11;
	}
