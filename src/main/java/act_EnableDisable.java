/**
 * Enables or disables objects. The type is read once and applied first to cTarget and then to each
 * non-null entry of aTargets; any type value other than _ENABLE or _DISABLE does nothing.
 */
public class act_EnableDisable extends Action
{
	act_EnableDisable()
	{
		sEditorComment = "Action of enabling object specified by cTarget";
	}

	// ==============================================
	public iact_EnableDisable cTarget = null;
	// ---------
	static String cTargetInfo;
	static
	{
		cTargetInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;" +
					  "d:Object to be enabled;";
	}
	// ==============================================
	public iact_EnableDisable[] aTargets = null;
	// ---------
	static String aTargetsInfo;
	static
	{
		aTargetsInfo = "f:EDIT;" +
					  "e:EXPANDABLE|BROWSE_OBJECT;" +
					  "d:Objects to be enabled;";
	}
	// ==============================================
	public EnumEnableDisable cType = new EnumEnableDisable(EnumEnableDisable._ENABLE);
	// ---------
	static String cTypeInfo;
	static
	{
		cTypeInfo =	"f:EDIT;" +
					"d:Type of action;";
	}
	// ==============================================

	public void InvokeAction()
	{
		int nType = cType.GetValue();

		// A null single target is skipped without affecting the array.
		if (cTarget != null)
		{
			if (nType == EnumEnableDisable._ENABLE)
				cTarget.Enable();

			if (nType == EnumEnableDisable._DISABLE)
				cTarget.Disable();
		}
		
		// The type is checked outside the loops, so each pass over the array makes only one kind
		// of call; null entries are skipped.
		if (aTargets != null)
		{
			if (nType == EnumEnableDisable._ENABLE)
				for (int i = 0; i < aTargets.length; i++)
					if (aTargets[i] != null)
						aTargets[i].Enable();

			if (nType == EnumEnableDisable._DISABLE)
				for (int i = 0; i < aTargets.length; i++)
					if (aTargets[i] != null)
						aTargets[i].Disable();
		}
	}
}
