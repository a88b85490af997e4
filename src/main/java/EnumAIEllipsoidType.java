//////////////////////////////////////////////////////////////////////////
//	Description : AI ellipsoid type enumerator (different ellipsoids are used depending on type)
//////////////////////////////////////////////////////////////////////////
public class EnumAIEllipsoidType extends Enum
	{
	EnumAIEllipsoidType(int v){super(v);}

	/**
	 * Values double as indices for choosing an ellipsoid, so keep them dense from zero.
	 */
	public static int _ELLIPSOID_NORMAL = 0;//ON_GROUND
	public static int _ELLIPSOID_ON_HORSE = 1;
	public static int _ELLIPSOID_SITTING = 2;
	}
