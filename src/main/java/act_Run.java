/**
 * Starts cChain when it is set; otherwise does nothing.
 */
public class act_Run extends Action
{
	public ActionChain cChain = null;
	static String cChainInfo = "f:EDIT;e:BROWSE_OBJECT;";

	public void InvokeAction()
	{
		if(cChain==null) return;
		cChain.Run();
	}
}
