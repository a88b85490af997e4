/**
 * Comparison used by cnd_ObjectsDistance, cnd_ObjectsHealth and cndnet_TeamPoints: 1 less than,
 * 2 greater than, 3 equal to the given value.
 */
public class EnumRelation extends Enum
	{
	EnumRelation(int n)
		{
		super(n);
		}

	/**
	 * Values start at 1; a 0 names no comparison and prints as "0".
	 */
	public static int _LESS = 1;
	public static int _GREATER = 2;
	public static int _EQUAL = 3;
	}
