/**
 * Axis of the joint of an ActorSinglePhysics (handed to ODESingle_SetJointAxis).
 */
public class EASPJointAxis extends Enum
{
	EASPJointAxis(int nVal) { super(nVal); }

	/**
	 * The only axis named here; the value is handed to ODESingle_SetJointAxis unchanged.
	 */
	public static int Y	= 1;
}
