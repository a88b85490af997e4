// to invoke these actions use iact_Freeze interface. Immplement it in needed class(es)!
public class act_Freeze extends Action {
	/**
	 * The editor comment set here applies to every instance.
	 */
	act_Freeze()						{ sEditorComment = "Action of change object state to (un)frozen"; }

	/**
	 * The single target and the array are independent; when both are set, the single target is
	 * handled first and then every non-null array entry.
	 */
	public iact_Freeze		cTarget	= null;
	static String			cTargetInfo	= "f:EDIT;e:BROWSE_OBJECT;d:Object that state is to be modified;";
	public iact_Freeze[]	aTargets	= null;
	static String			aTargetsInfo= "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Objects that state is to be modified;";
	/**
	 * Defaults to freeze; a type matching neither the freeze nor the unfreeze constant makes
	 * InvokeAction do nothing.
	 */
	public EnumFreeze cType = new EnumFreeze(EnumFreeze._FREEZE);	static String cTypeInfo = "f:EDIT;d:Type of action;";
	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		// Read once, so the single target and all array entries get the same operation.
		int nType = cType.GetValue();

		if (cTarget != null) {
			if (nType == EnumFreeze._FREEZE)	cTarget.Freeze();
			if (nType == EnumFreeze._UNFREEZE)	cTarget.Unfreeze();
		}

		if (aTargets != null) {
			if (nType == EnumFreeze._FREEZE)
				for (int i=0; i < aTargets.length; i++) {
					// Null slots in the array are skipped without stopping the loop.
					if (aTargets[i] != null)  aTargets[i].Freeze();
				}
 			if (nType == EnumFreeze._UNFREEZE)
				for (int i=0; i < aTargets.length; i++) {
					if (aTargets[i] != null) aTargets[i].Unfreeze();
				}
		}
	}
	//------------------------------------------------------------------------------------------------------------
} // end of class act_Freeze
//**************************************************************************************************************
