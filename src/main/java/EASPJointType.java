/**
 * Joint of an ActorSinglePhysics (handed to ODESingle_SetJointType); NONE means a free body.
 */
public class EASPJointType extends Enum
{
	EASPJointType(int nVal) { super(nVal); }

	/**
	 * HINGE and FIXED tie the body to its anchor, while NONE leaves it free.
	 */
	public static int NONE	= 0;
	public static int HINGE	= 1;
	public static int FIXED	= 2;
}
