/**
 * Evaluates the text in sScript as an expression each time the action runs.
 */
public class act_Script extends Action
{
	act_Script()
	{
		sEditorComment = "Executes expression given in sScript";
	}
	
	public String sScript;
	static String sScriptInfo = "f:EDIT;";

	void InvokeAction()
	{
		EvaluateExpression(sScript);
	}
}
