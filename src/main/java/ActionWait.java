/**
 * With bWait set, the next action is held back until ActionFinished runs, and a false condition
 * finishes at once. ScheduleActionFinishIn defers finishing by a non-negative time; a negative
 * time finishes immediately.
 */
public abstract class ActionWait extends Action
{
	public boolean	bWait = false;
	static String	bWaitInfo = "f:EDIT;d:When set to true next action will be wait for finish this action;";

	// API
	void Invoke() {
		InvokeInternal();
		if (!bWait)
			InvokeNext();
	}

	void InvokeInternal() {
		if (CheckCondition()) {
			if (fDelay == 0.0F)
				InvokeAction();
			else
				CallMethodIn("InvokeAction", fDelay);
		}
		else if (bWait)
			ActionFinished();
	}

	void ScheduleActionFinishIn(float fTime) {
		if (fTime >= 0.0F)
			CallMethodIn("ActionFinished", fTime);
		else
			ActionFinished();
	}

	void ActionFinished() {
		if (cNext != null)
			cNext.Invoke();
	}
}
