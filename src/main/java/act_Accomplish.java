/**
 * Editor action that calls Accomplish or Unaccomplish on its target according to cType. It does
 * nothing when no target is set.
 */
public class act_Accomplish extends Action
{
	act_Accomplish ()
	{
		sEditorComment = "Action of change object state to (un)accomplished";
	}
	
	public iact_Accomplish cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;d:Object that state is to be modified;";
	
	public EnumAccomplish cType = new EnumAccomplish( EnumAccomplish._ACCOMPLISH );
	static String cTypeInfo = "f:EDIT;d:Type of action;";

	public void InvokeAction ()
	{
		if ( cTarget == null )
			return;
		
		int nType = cType.GetValue();
		
		// Both values are checked separately, so any other enum value calls neither method.
		if ( nType == EnumAccomplish._ACCOMPLISH )
			cTarget.Accomplish();
		
		if ( nType == EnumAccomplish._UNACCOMPLISH )
			cTarget.Unaccomplish();

	}
}
