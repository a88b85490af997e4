// to invoke actions, that has no target use iact_InstantAction interface. Immplement it in needed class(es)!
public class act_InstantActions extends Action {
	public act_InstantActions()	{	sEditorComment = "Action of invoke special actions on objects";
									aInstantActions = null;
								}

	/**
	 * Entries run in array order on each invocation; null slots are skipped both when invoking and
	 * when destroying.
	 */
	public InstantAction[]	aInstantActions;	static String aInstantActionsInfo = "f:EDIT;e:EXPANDABLE;d:Instant actions to invoke;";
	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		
		// With no array there is nothing to run.
		if( aInstantActions != null ) {
		
			for (int i=0; i<aInstantActions.length; i++) {
				if( aInstantActions[i] != null ) {
					aInstantActions[i].Invoke();
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------------------------
	
	public void OnDestroy() {
		// remove instant actions
		if( aInstantActions != null ) {
		
			// Uses the same null check as invocation, so partly filled arrays are destroyed
			// without error.
			for (int i=0; i<aInstantActions.length; i++) {
				if( aInstantActions[i] != null ) {
					// Each entry is deleted and its slot cleared, so an InvokeAction after
					// destruction finds only nulls and does nothing.
					aInstantActions[i].delete();
					aInstantActions[i] = null;
				}
			}
		}
	}

} // end of class act_InstantActions
//**************************************************************************************************************
