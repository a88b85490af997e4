/**
 * Shows or hides objects when the action fires. On invoke it reads the type once, then calls
 * Appear or Disappear on cTarget and on each non-null entry of aTargets; a type other than _APPEAR
 * or _DISAPPEAR does nothing. After creation it sets bSG on the targets that are GameObjects.
 * cDestinationObject goes to cTarget in both cases, but array targets get it only when
 * disappearing, because on appear they are called with null.
 */
public class act_Appear extends Action
{
	act_Appear()
	{
		sEditorComment = "Action of change object state to (in)visible and (in)active";
	}

	// ==============================================
	public iact_Appear cTarget = null;
	// ---------
	static String cTargetInfo;
	static
	{
		cTargetInfo = "f:EDIT;" +
					  "e:BROWSE_OBJECT;" +
					  "d:Object that state is to be modified;";
	}
	// ==============================================
	public iact_Appear[] aTargets = null;
	// ---------
	static String aTargetsInfo;
	static
	{
		aTargetsInfo = "f:EDIT;" +
					  "E:EXPANDABLE|BROWSE_OBJECT;" +
					  "d:Objects that state is to be modified;";
	}
	// ==============================================
	public EnumAppear cType = new EnumAppear(EnumAppear._APPEAR);
	// ---------
	static String cTypeInfo;
	static
	{
		cTypeInfo =	"f:EDIT;" +
					"d:Type of action;";
	}
	// ==============================================
	public ControlObject cDestinationObject = null;
	// ---------
	static String cDestinationObjectInfo;
	static
	{
		cDestinationObjectInfo = "f:EDIT;" +
						"e:BROWSE_OBJECT;" +
						"d:Where object is to be moved during this action;";
	}
	// ==============================================

	//---------------------------------------------------------------------------
	public void OnPostCreate()
	{
		super.OnPostCreate();

		// The single target is cast to GameObject directly. Array entries are checked with
		// instanceof first, and entries that are not GameObjects are left untouched.
		if (cTarget != null)
			((GameObject)cTarget).bSG = true;
		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
				if (aTargets[i] instanceof GameObject)
					((GameObject)(aTargets[i])).bSG = true;
	}
	//---------------------------------------------------------------------------

	//---------------------------------------------------------------------------
	public void InvokeAction()
	{
		// Read once, so the single target and the array both use the same type within one invoke.
		int nType = cType.GetValue();

		if (cTarget != null)
		{
			if (nType == EnumAppear._APPEAR)
			{
				cTarget.Appear(cDestinationObject);
			}
			if (nType == EnumAppear._DISAPPEAR)
			{
				cTarget.Disappear(cDestinationObject);
			}
		}
		
		if (aTargets != null)
			for (int i = 0; i < aTargets.length; i++)
			{
				if (nType == EnumAppear._APPEAR)
					if (aTargets[i] != null)
						aTargets[i].Appear(null);
				if (nType == EnumAppear._DISAPPEAR)
					if (aTargets[i] != null)
						aTargets[i].Disappear(cDestinationObject);
			}
	}
	//---------------------------------------------------------------------------
}
