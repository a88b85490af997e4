// ##########################################################################
// #######################	InstantLookAt	##################################
// ##########################################################################

public class InstantLookAt extends InstantAction
	{
	public NewAI				cAI = null;
		static String			cAIInfo = "f:EDIT;e:BROWSE_OBJECT;d:AI which should look at object;";
	public ControlObject		cTargetToLookAt = null;
		static String			cTargetToLookAtInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object to look at;";
	/**
	 * Passed as the third StartTrackingObject argument; the other two flags are always true.
	 */
	public boolean				bLookCanTurn = false;
		static String			bLookCanTurnInfo = "f:EDIT;c:LOOK AT;d:When true, AI can turn around to track object;";

	/**
	 * Written to the AI on every call, including when tracking is stopped, so it overwrites the
	 * AI's priority flag either way.
	 */
	public boolean				bHighPriorityTarget = false;
		static String			bHighPriorityTargetInfo = "f:EDIT;e:CHECKBOX;d:Given target has higher priority than AIs' internal targets;";

	public void					Invoke()
		{
		if (cAI != null)
			{
			// A null target stops tracking rather than doing nothing, so the same action can both
			// start and end a look.
			if (cTargetToLookAt != null)
				cAI.StartTrackingObject(cTargetToLookAt, true, bLookCanTurn, true);
			else
				cAI.StopTrackingObject(true);

			cAI.m_bTrackedObjectActionMoreImportant = bHighPriorityTarget;
			}
		}
	};
