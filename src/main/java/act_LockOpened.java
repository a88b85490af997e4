// to invoke these actions use iact_LockOpened interface. Immplement it in needed class(es)!
public class act_LockOpened extends Action {
	public act_LockOpened()			{ sEditorComment = "Action of locking doors opened - ";
	
										cTarget = null;
									}
	
	public iact_LockOpened	cTarget;		static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;"; 

	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		// With no target configured the action is a no-op instead of failing.
		if( cTarget == null ) return;

		cTarget.LockOpened();
	}
} // end of class act_LockOpened
//**************************************************************************************************************
