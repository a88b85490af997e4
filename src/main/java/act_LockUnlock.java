// to invoke these actions use iact_LockUnlock interface. Immplement it in needed class(es)!
public class act_LockUnlock extends Action {
	act_LockUnlock()					{ sEditorComment = "Action of locking object specified by cTarget"; }

	/**
	 * The single target and the array are independent; both are processed when set, single target
	 * first.
	 */
	public iact_LockUnlock		cTarget  = null;		static String cTargetInfo  = "f:EDIT;e:BROWSE_OBJECT;"; 
	public iact_LockUnlock[]	aTargets = null;		static String aTargetsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;";
	/**
	 * Defaults to lock; toggle leaves the choice to each target's own ToggleLockUnlock.
	 */
	public EnumLockUnlock		cType = new EnumLockUnlock(EnumLockUnlock._LOCK);	
																							static String cTypeInfo     = "f:EDIT;";

	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		// Read once, so every target gets the same operation; a value matching none of the three
		// constants does nothing.
		int nType = cType.GetValue();

		if (cTarget != null) {
			if (nType == EnumLockUnlock._LOCK) 	cTarget.Lock();
			if (nType == EnumLockUnlock._UNLOCK) 	cTarget.Unlock();
			if (nType == EnumLockUnlock._TOGGLE) 	cTarget.ToggleLockUnlock();
		}

		if (aTargets != null) {
			// Each loop skips null entries and carries on with the rest.
			if (nType == EnumLockUnlock._LOCK) 	for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].Lock(); }
			if (nType == EnumLockUnlock._UNLOCK) 	for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].Unlock(); }
			// Toggle is resolved per target by that target's ToggleLockUnlock.
			if (nType == EnumLockUnlock._TOGGLE) 	for (int i=0; i < aTargets.length; i++) { if (aTargets[i] != null) aTargets[i].ToggleLockUnlock(); }
		}
	}

} // end of class act_LockUnlock
//**************************************************************************************************************
