public class cnd_IsOpened extends Condition
{
	cnd_IsOpened()
	{
		sEditorComment = "Checks if specified object is opened or not";
	}
	
	/**
	 * Without a target the condition is false.
	 */
	public iact_OpenClose cTarget = null;
	static String cTargetInfo = "f:EDIT;e:BROWSE_OBJECT;";
	
	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{	
		if (cTarget != null && cTarget.IsOpened())
			return true;
		return false;
	}	
}
