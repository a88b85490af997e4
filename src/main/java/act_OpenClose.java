// to invoke these actions use iact_OpenClose interface. Immplement it in needed class(es)!
public class act_OpenClose extends Action {
	act_OpenClose()						{ sEditorComment = "Action of opening object specified by cTarget"; }

	/**
	 * Defaults to toggle; with no target set, the action does nothing.
	 */
	public EnumOpenClose	cType   = new EnumOpenClose(EnumOpenClose._TOGGLE);	static String cTypeInfo = "f:EDIT;";
	/**
	 * Defaults to AUTO; its current value is passed to every Open, Close or toggle call on every
	 * target.
	 */
	public EOpenDirection	eOpenDirection = new EOpenDirection(EOpenDirection.AUTO);
																															static String eOpenDirectionInfo = "f:EDIT;";

	/**
	 * The single target and the array are independent; when both are set, the single target is
	 * handled first.
	 */
	public iact_OpenClose	cTarget = null;		static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	public iact_OpenClose[]	aTargets = null;	static String aTargetsInfo = "f:EDIT;e:BROWSE_OBJECT;";

	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		// Read once, so all targets get the same operation; a value matching none of the three
		// constants does nothing.
		int nType = cType.GetValue();

		if (cTarget != null) {
			if (nType == EnumOpenClose._OPEN) 	cTarget.Open(eOpenDirection.GetValue());
			if (nType == EnumOpenClose._CLOSE) 	cTarget.Close(eOpenDirection.GetValue());
			if (nType == EnumOpenClose._TOGGLE) cTarget.ToggleOpenClose(eOpenDirection.GetValue());
		}

		if( aTargets != null ) {
			// Null entries are skipped; the direction is re-read for each target, so all of them
			// receive the same value.
			if (nType == EnumOpenClose._OPEN ) 	for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].Open( eOpenDirection.GetValue() ); }
			if (nType == EnumOpenClose._CLOSE) 	for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].Close( eOpenDirection.GetValue() ); }
			if (nType == EnumOpenClose._TOGGLE) for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].ToggleOpenClose( eOpenDirection.GetValue() ); }
		}
	}

} // end of class act_OpenClose
//**************************************************************************************************************
