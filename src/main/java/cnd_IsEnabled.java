/**
 * Condition that is true only when the chosen enable/disable object is set and reports IsEnabled.
 * An unset target gives false.
 */
public class cnd_IsEnabled extends Condition
{
	cnd_IsEnabled()
	{
		sEditorComment = "Checks if specified object is enabled or not";
	}
	
	public iact_EnableDisable cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		if (cTarget != null && cTarget.IsEnabled())
			return true;
		return false;
	}	
}
