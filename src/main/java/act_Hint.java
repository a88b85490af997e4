// shows/remove hint
public class act_Hint extends Action {

	/**
	 * A non-null id switches that hint on; null instead turns off whichever hint is current and
	 * hides the active objective.
	 */
	public String		sHintId	= null;		static String sHintIdInfo	= "f:EDIT;d:Hint id to enable, if null then disable current hint;";

	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		LawmanModule cModule = (LawmanModule)GetModule();

		// A null module or a module without a game mode makes the action do nothing.
		if ((cModule != null) && (cModule.m_GameMode != null)) {
			GameMode cGameMode = cModule.m_GameMode;
			if (sHintId != null) {
				// No owner is passed here, unlike act_HintWait, which passes itself.
				cGameMode.EnableHint( sHintId, null );
			} else {
				cGameMode.DisableCurrentHint();
				if (cModule instanceof LawmanModule) {
					cModule.HideActiveObjective();
				}
			}
		}
	}
	//------------------------------------------------------------------------------------------------------------
}
//**************************************************************************************************************
