//////////////////////////////////////////////////////////////////////////
//	Description : in which side of a conflict are we?
//////////////////////////////////////////////////////////////////////////
public class EnumConflictSide extends Enum
	{
	EnumConflictSide(int v){super(v);}

	/**
	 * Starts at 1; 0 matches no side.
	 */
	public static int _PRO_PLAYER = 1;
	public static int _NEUTRAL = 2;
	public static int _COUNTER_PLAYER = 3;
	};
