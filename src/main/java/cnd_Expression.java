/**
 * Condition that is true when the editor-entered expression evaluates to a nonzero number.
 */
public class cnd_Expression extends Condition
{
	cnd_Expression()
	{
		sEditorComment = "Condition evaluated by given expression";
	}
	
	public String sExpression;
	static String sExpressionInfo = "f:EDIT;d:Boolean expression (must be true to satisfy condition);";

	//---------------------------------------------------------------------------
	//	EvaluateInternal
	//---------------------------------------------------------------------------
	boolean EvaluateInternal()
	{
		// Any nonzero result, such as 1 or -0.5, counts as true; only exactly 0.0 gives false.
		if	(EvaluateExpression(sExpression) != 0.0f)
			return true;
		return false;
	}
	
}
