/**
 * Adds -1 as a "no speed" value below every base speed.
 */
public class EnumMotionSpeedsExt extends EnumMotionSpeeds
	{
	public static int _NONE = -1;

	public EnumMotionSpeedsExt(int nVal){super(nVal);}
	}
