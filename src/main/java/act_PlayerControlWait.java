/**
 * Runs the player control settings after fDelay when the condition holds, registers itself as the
 * look-at and zoom invoker for any target or zoom it sets, and moves on to the next action only
 * when those end.
 */
public class act_PlayerControlWait extends act_PlayerControl
{
	void Invoke()
	{
		InvokeInternal();
	}
	
	void InvokeInternal()
	{
		if(CheckCondition())
			CallMethodIn("InvokeAction", fDelay);
		else
			InvokeNext();
	}
	
	void InvokeAction()
	{
		ArmedPlayerBeing player = (ArmedPlayerBeing)((LawmanModuleSingle)GetModule()).GetMainPlayer();
		if(player != null)
		{
			if(cLookAtTarget != null)
				player.SetLookAtTargetInvoker(this);
			if(fZoom > 0.0f)
				player.SetZoomControlInvoker(this);
			
			super.InvokeAction();
		}
		else
			InvokeNext();
	}
	
	public void OnLookAtTargetEnd()		{ CheckInvokeNext(); }
	public void OnZoomEnd()						{ CheckInvokeNext(); }
	
	void CheckInvokeNext()
	{
		ArmedPlayerBeing player = (ArmedPlayerBeing)((LawmanModuleSingle)GetModule()).GetMainPlayer();
		if(player != null)
		{
			// Returns while either registration still points here, so the chain resumes only after
			// look-at and zoom have both finished.
			if(player.GetLookAtTargetInvoker() == this)
				return;
			if(player.GetZoomControlInvoker() == this)
				return;
		}
		InvokeNext();
	}
}
