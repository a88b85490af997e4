// ##########################################################################
// ##########################	InstantExtinguish	############################
// ##########################################################################

public class InstantExtinguish extends InstantAction
	{
	public Actor[]				aTargets = null;
		static String			aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";

	/**
	 * When false, each target's flammability and kindle value are zeroed after its fire is
	 * stopped. When true, they are left as they were.
	 */
	boolean						bCanStartBurningAgain = true;
		static String			bCanStartBurningAgainInfo = "f:EDIT;e:CHECKBOX;d:Can targets start burning again after extinguish;";

	/**
	 * A null array and null entries are skipped. StopBurning runs for every remaining target,
	 * whatever the flag.
	 */
	public void					Invoke()
		{
		if (aTargets != null)
			{
			for (int i=0; i<aTargets.length; i++)
				{
				Actor cTarget = aTargets[i];
				if (cTarget != null)
					{
					cTarget.StopBurning();
					if (!bCanStartBurningAgain)
						{
						cTarget.m_fFlammability = 0;
						cTarget.m_fKindleValue = 0;
						}
					}
				}
			}
		}
	};
