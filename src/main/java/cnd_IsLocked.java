/**
 * Condition that is true only when the chosen lock/unlock object is set and reports IsLocked. An
 * unset target gives false.
 */
public class cnd_IsLocked extends Condition
{
	cnd_IsLocked()
	{
		sEditorComment = "Checks if specified object is locked or not";
	}
	
	public iact_LockUnlock cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		if (cTarget != null && cTarget.IsLocked())
			return true;
		return false;
	}	
}
