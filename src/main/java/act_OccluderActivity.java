// enables or disables the occluder with the given id
public class act_OccluderActivity extends Action {
	act_OccluderActivity()				{ sEditorComment = "Action of change occluder state to (in)active"; }

	/**
	 * Defaults to appear, which enables the occluder.
	 */
	public EnumAppear	cType = new EnumAppear(EnumAppear._APPEAR);	static String cTypeInfo = "f:EDIT;d:Type of action;";
	/**
	 * Zero is treated as unset, so the action does nothing until an id is given.
	 */
	public int			iOccluderID = 0;							static String iOccluderIDInfo   = "f:EDIT;d:occluder IDl;";

	//------------------------------------------------------------------------------------------------------------

	public void InvokeAction() {
		if( iOccluderID != 0 ) {
			int nType = cType.GetValue();
			// Appear enables the occluder with 1; any other type passes 0 to disable it.
			EnableOccluder( iOccluderID, nType == EnumAppear._APPEAR ? 1 : 0 );
		}
	}
}
//**************************************************************************************************************
