/**
 * Condition that is true when the chosen trigger object is currently executing the chosen action.
 * With no object set, it is false.
 */
public class cnd_IsActionExecuting extends Condition
{
	public cnd_IsActionExecuting()
	{
		sEditorComment = "Condition checks if given action is currently executing on given object";
		cObject = null;
		// The action defaults to enum value 0.
		eAction = new ETriggerAction(0);
	}

	//Parameters
	public TriggerObject cObject;
	static String cObjectInfo = "f:EDIT;e:BROWSE_OBJECT;d:Trigger object;";

	public ETriggerAction eAction;
	static String eActionInfo = "f:EDIT;d:Action;";

	boolean EvaluateInternal()
	{	
		if (cObject != null)
		{
			// Compares the int from GetExecutingAction with the enum's GetValue.
			if (cObject.GetExecutingAction() == eAction.GetValue())
				return true;
			else
				return false;
		}
		else return false;
	}
}
