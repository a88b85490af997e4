/**
 * Runs its action array through InvokeActionChain when its optional condition is absent or
 * evaluates true. It deletes that condition when destroyed.
 */
public class ActionChain extends GameObject
{
	public Condition	cCondition = null;
	static String		cConditionInfo = "f:EDIT;c:ACTION;d:Condition to start the action chain;";
	public Action[]		aChain = null;
	static String		aChainInfo = "f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";


	// API
	public void Run() {
		if (cCondition == null || cCondition.Evaluate())
			InvokeActionChain(aChain);
	}

	public void OnDestroy() {
		if (cCondition != null) {
			cCondition.delete();
			cCondition = null;
		}
	}
}
