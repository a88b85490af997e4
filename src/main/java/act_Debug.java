/**
 * Prints debug text and an evaluated expression to the console, but only while cheats are enabled.
 */
public class act_Debug extends Action
{
	// ==============================================
	public String sText = null;
	// ---------
	static String sTextInfo;
	static
	{
		sTextInfo = "f:EDIT;";
	}
	// ==============================================
	public String cExpr = null;
	// ---------
	static String cExprInfo;
	static
	{
		cExprInfo = "f:EDIT;";
	}
	//==============================================

	void InvokeAction()
	{
		if (Game.CheatsEnabled())
		{
			if (sText != null)
				((LawmanModule)cModule).AddConsoleText(sText);
			if (cExpr != null)
			{
				// The result is cast to int, so if the evaluator returns a fractional value such
				// as 2.7, the line reads cExpr=2.
				int nVal = (int)EvaluateExpression(cExpr);
				String sVal = cExpr + "=" + nVal;
				((LawmanModule)cModule).AddConsoleText(sVal);
			}
		}
	}
}
