// ##########################################################################
// #################	InstantHideActiveWeapon		##########################
// ##########################################################################

public class InstantHideActiveWeapon extends InstantAction
	{
	public PawnArmed	cTarget = null;
		static String	cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";

	/**
	 * False, the default, hides the weapon; true makes it render again.
	 */
	public boolean		bRenderWeapon = false;
		static String	bRenderWeaponInfo = "f:EDIT;e:CHECKBOX;";

	public void			Invoke()
		{
		if (cTarget == null)
			return;

		// Only slot 0 of ActiveWeapon is touched, and an empty slot leaves nothing to hide.
		if (cTarget.ActiveWeapon[0] == null)
			return;

		cTarget.ActiveWeapon[0].EnableRendering(bRenderWeapon);
		}
	};
