/**
 * Plays a dialog like its base class but holds the action chain until the dialog ends. After
 * fDelay it plays the dialog, and InvokeNext runs from OnDialogEnd, or at once when the condition
 * fails or no dialog is set.
 */
public class act_DialogWait extends act_Dialog
{
	void Invoke()
	{
		InvokeInternal();
	}

	void InvokeInternal()
	{
		// The delayed call is scheduled by the method's name as a string, so renaming InvokeAction
		// would break it.
		if (CheckCondition())
			CallMethodIn("InvokeAction", fDelay);
		else
			InvokeNext();
	}

	void InvokeAction()
	{
		Dialog cCurrentDialog = null;
		if (aRandomDialogs != null)
		{
			if (m_OrderRandomizer == null)
				m_OrderRandomizer = new OrderRandomizerByte(aRandomDialogs.length);

			int idx = m_OrderRandomizer.getNextIndex();
			cCurrentDialog = aRandomDialogs[idx];
		}
		else if (cDialog != null)
			cCurrentDialog = cDialog;

		if (cCurrentDialog != null)
		{
			cCurrentDialog.Play(this);
			CrashLogInfo("[act_DialogWait.InvokeAction] cCurrentDialog='" + cCurrentDialog.GetName() +
					     "' fDur=" + cCurrentDialog.GetPlayDuration() + "\n");
		}
		else
			InvokeNext();
	}

	public void OnDialogEnd(Dialog dialog)
	{
		CrashLogInfo("[act_DialogWait.OnEndDialog] dialog='" + (dialog != null ? dialog.GetName() : null) + "'\n");
		InvokeNext();
	}
}
