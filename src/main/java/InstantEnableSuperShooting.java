// ##########################################################################
// ###################	InstantEnableSuperShooting	######################
// ##########################################################################

public class InstantEnableSuperShooting extends InstantAction
	{
	/**
	 * The same flag goes to the single target and to every non-null array entry.
	 */
	public boolean					bEnable = true;
		static String				bEnableInfo = "f:EDIT;e:CHECKBOX;";

	public NewAI					cTarget = null;
		static String				cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";

	public NewAI[]					aTargets = null;
		static String				aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";

	/**
	 * cTarget and aTargets are independent and both applied. Either may be null, null entries in
	 * the array are skipped, and an empty array does nothing.
	 */
	public void						Invoke()
		{
		if (cTarget != null)
			cTarget.EnableSuperShootingMode(bEnable);

		if (aTargets != null)
			{
			for (int i=0; i<aTargets.length; i++)
				{
				if (aTargets[i] != null)
					aTargets[i].EnableSuperShootingMode(bEnable);
				}
			}
		}
	};
