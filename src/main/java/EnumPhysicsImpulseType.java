public class EnumPhysicsImpulseType extends Enum
	{
	EnumPhysicsImpulseType(int nVal){super(nVal);}

	/**
	 * Starts at 1; 0 is not a type.
	 */
	public static int RADIAL = 1;//belongs to nxt interface, see full joint range
	public static int PARALLEL = 2;//mount one direction into joint
	}
