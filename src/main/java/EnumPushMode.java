public class EnumPushMode extends Enum
	{
	EnumPushMode(int nVal){super(nVal);}

	/**
	 * Starts at 1; 0 is not a mode.
	 */
	public static int WORLD_DIR = 1;//world force to be applied to body
	public static int LOCAL_DIR = 2;//local force to be applied to body
	public static int OBJECT_IS_TARGET = 3;//world force, but object is the target of the push
	}
