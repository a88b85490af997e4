// shows/remove hint and stops action invoke chain until hint remove
public class act_HintWait extends act_Hint {

	//------------------------------------------------------------------------------------------------------------

	void Invoke() {
		InvokeInternal();
	}
	void InvokeInternal() {
		if (CheckCondition()) {
			// Only InvokeAction is scheduled here, not InvokeNext, so the chain halts until the
			// hint reports back.
			CallMethodIn("InvokeAction", fDelay);

		} else {
			InvokeNext();
		}
	}
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		LawmanModule cModule = (LawmanModule)GetModule();

		if ((cModule != null) && (cModule.m_GameMode != null) && (sHintId != null)) {
			GameMode cGameMode = cModule.m_GameMode;
			// Passing this registers the action with the hint; the chain resumes from
			// OnHintDeactivated.
			cGameMode.EnableHint( sHintId, this );

		} else {
			// Without a module, game mode or hint id nothing would call back, so the chain
			// continues at once; a null id does not disable the current hint here.
			InvokeNext();
		}
	}
	//------------------------------------------------------------------------------------------------------------

	public void OnHintDeactivated() {
		InvokeNext();
	}
	//------------------------------------------------------------------------------------------------------------
}
//**************************************************************************************************************
