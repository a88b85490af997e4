// ##########################################################################
// #######################	InstantKickDoorOut	##############################
// ##########################################################################

public class InstantKickDoorOut extends InstantAction
	{
	public DoorRequiredUse		m_cDoorToKick = null;
		static String			m_cDoorToKickInfo = "f:EDIT;e:BROWSE_OBJECT;d:door to kick;";

	/**
	 * The value is passed straight to BreakOff without a check, so, as its description says, AUTO
	 * must not be chosen. The default is CLOCKWISE.
	 */
	public EOpenDirection		eOpenDirection = new EOpenDirection(EOpenDirection.CLOCKWISE);
		static String			eOpenDirectionInfo = "f:EDIT;e:COMBO;d:Open direction - AUTO is not supported here!;";

	public void					Invoke()
		{
		if (m_cDoorToKick == null)
			return;

		// Breaks the door off in the chosen direction; a null door makes the action do nothing.
		m_cDoorToKick.BreakOff(eOpenDirection.GetValue());
		}
	};
