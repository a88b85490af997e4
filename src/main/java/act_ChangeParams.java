/**
 * Applies a list of parameter changes: each invoke calls ChangeParam on every non-null entry in
 * order, and on destroy the entries are deleted and their references cleared.
 */
public class act_ChangeParams extends Action
{
	public act_ChangeParams()
	{
		sEditorComment = "Action of change objects params";

		aParams = null;
	}

	// ==============================================
	public Param[] aParams;
	// ---------
	static String aParamsInfo;
	static
	{
		aParamsInfo = "f:EDIT;" +
					  "e:EXPANDABLE;" +
					  "d:Params to change;";
	}
	// ==============================================


	public void InvokeAction()
	{
		if (aParams != null)
			for (int i = 0; i < aParams.length; i++)
				if (aParams[i] != null)
					aParams[i].ChangeParam();
	}


	public void OnDestroy()
	{
		if (aParams != null)
		{
			for (int i = 0; i < aParams.length; i++)
				if (aParams[i] != null)
				{
					aParams[i].delete();
					aParams[i] = null;
				}
			// With the array cleared, a later InvokeAction finds null and skips the deleted
			// params.
			aParams = null;
		}
	}
}
