// ##########################################################################
// #########################	InstantIgnite		##########################
// ##########################################################################

public class InstantIgnite extends InstantAction
	{
	public Actor[]				aTargets = null;
		static String			aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";

	/**
	 * Scratch vectors shared by all instances. They are overwritten for every target, so nothing
	 * is kept between calls.
	 */
	protected static final Vector	sm_vMin = new Vector();
	protected static final Vector	sm_vMax = new Vector();

	public void					Invoke()
		{
		if (aTargets != null)
			{
			for (int i=0; i<aTargets.length; i++)
				{
				Actor cTarget = aTargets[i];
				if (cTarget != null)
					{
					cTarget.GetMeshExtentsInWorld(sm_vMin, sm_vMax);

					// Turns min into the midpoint of the mesh box, where burning starts. For
					// example, min (0,0,0) and max (2,4,6) give (1,2,3).
					sm_vMin.Add(sm_vMax);
					sm_vMin.Mul(0.5f);

					cTarget.StartBurning(sm_vMin);
					}
				}
			}
		}
	};
