/**
 * Stops cDialog and then every non-null dialog in aDialogs. Either field may be left null, and a
 * null field is skipped.
 */
public class act_StopDialog extends Action
{
	public Dialog cDialog = null;
	static String cDialogInfo = "f:EDIT;e:BROWSE_OBJECT;d:Characters dialog;";
	
	public Dialog[] aDialogs = null;
	static String aDialogsInfo = "f:EDIT;e:EXPANDABLE|BROWSE_OBJECT;d:Characters dialogs array;";
	
	void InvokeAction()
	{
		if(cDialog != null)
			cDialog.Stop();		
		if(aDialogs != null)
		{
			for(int i=0; i < aDialogs.length; i++)
			{
				if(aDialogs[i] != null)
					aDialogs[i].Stop();
			}
		}
	}
}
