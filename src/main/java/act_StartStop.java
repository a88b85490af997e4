/**
 * Sends one command, chosen by cType, first to the single cTarget and then to every non-null entry
 * of aTargets. Both fields may be set, and each receives the same command.
 */
public class act_StartStop extends Action
{
	act_StartStop()
	{
		sEditorComment = "Action of opening object specified by cTarget";
	}

	/* Command type - START, STOP, TOGGLE */
	public EnumStartStop cType = new EnumStartStop(EnumStartStop._TOGGLE);
	static String cTypeInfo = "f:EDIT;";

	/* Target object to start / stop */
	public iact_StartStop cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";

	/** Object table to start/stop. One of array or single object should be set. */
	public iact_StartStop[] aTargets = null;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";
	
	public void InvokeAction()
	{
		int nType = cType.GetValue();
		
		// The three checks are separate ifs rather than else-if, but nType holds a single value,
		// so only one branch runs for each target.
		if(cTarget != null)
		{
			if(nType == EnumStartStop._START)
			{
				cTarget.Start();
			}
			if(nType == EnumStartStop._STOP)
			{
				cTarget.Stop();
			}
			if(nType == EnumStartStop._TOGGLE)
			{
				cTarget.ToggleStartStop();
			}
		}
		
		// A cType value other than the three listed leaves every target untouched.
		if(aTargets != null)
		{
			if(nType == EnumStartStop._START)
			{
				for(int i=0; i<aTargets.length; i++)
					if(aTargets[i] != null)
						aTargets[i].Start();
			}
			if(nType == EnumStartStop._STOP)
			{
				for(int i=0; i<aTargets.length; i++)
					if(aTargets[i] != null)
						aTargets[i].Stop();
			}
			if(nType == EnumStartStop._TOGGLE)
			{
				for(int i=0; i<aTargets.length; i++)
					if(aTargets[i] != null)
						aTargets[i].ToggleStartStop();
			}
		}
	}
}
