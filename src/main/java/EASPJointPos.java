/**
 * Where the joint anchor of an ActorSinglePhysics sits on its mesh (handed to ODESingle_SetJointPos).
 */
public class EASPJointPos extends Enum
{
	EASPJointPos(int nVal) { super(nVal); }

	/**
	 * The numbers are the values ODESingle_SetJointPos receives.
	 */
	public static int MESH_BASE	= 0;
	public static int LEFT		= 1;
	public static int RIGHT		= 2;
	public static int FRONT		= 3;
}
