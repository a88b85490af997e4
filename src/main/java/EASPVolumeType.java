/**
 * Shape of the collision volume of an ActorSinglePhysics (handed to ODESingle_SetVolumeType).
 */
public class EASPVolumeType extends Enum
{
	EASPVolumeType(int nVal) { super(nVal); }

	public static int BOX				= 0;
	public static int SPHERE			= 1;
	public static int CAPSULE			= 2;
	public static int CYLINDER			= 3;
	public static int BARREL			= 4;
	public static int HAT				= 5;
	public static int FROM_MESH_HELPERS	= 6;

	/**
	 * Sets the value from its name as a composite script writes it (ActorSinglePhysics.ParseKey);
	 * an unknown name leaves the value as it is.
	 */
	public void fromString(String sName)
	{
		// A null name leaves the value unchanged, the same as an unknown name.
		if (sName == null) return;
		// Case is ignored, so "box" and "Box" both give BOX.
		if (sName.equalsIgnoreCase("BOX")) nValue = BOX;
		else if (sName.equalsIgnoreCase("SPHERE")) nValue = SPHERE;
		else if (sName.equalsIgnoreCase("CAPSULE")) nValue = CAPSULE;
		else if (sName.equalsIgnoreCase("CYLINDER")) nValue = CYLINDER;
		else if (sName.equalsIgnoreCase("BARREL")) nValue = BARREL;
		else if (sName.equalsIgnoreCase("HAT")) nValue = HAT;
		else if (sName.equalsIgnoreCase("FROM_MESH_HELPERS")) nValue = FROM_MESH_HELPERS;
	}
}
