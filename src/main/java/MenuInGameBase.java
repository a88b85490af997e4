/**
 * Base for menus shown over a running game. Resume reactivates the game module, deactivates the
 * menu and calls ReturnFromMenu after fDelay seconds, or at frame end when fDelay is negative. It
 * returns -1 and does nothing while a yes/no dialog is open.
 */
public class MenuInGameBase extends GameUserInterface {
	MenuInGameBase() {
		SetInGameMode();
	}

	float m_fOnResumeDelay = 0.01f;
	
	float Resume() {
		return Resume(m_fOnResumeDelay);
	}
	
	float Resume(float fDelay) {
		BreakInputProcessing();
		
		if(m_bYesNoDlgVisible) {
			return -1;
		}
		LawmanModuleSingle.sm_bDontShowBlackScreenOnActivate = true;
		LawmanGame.GetActiveGameModule().Activate();
		GetModule().Deactivate();
		if(fDelay >= 0) {
			ForceRender();
			LawmanGame.GetActiveGameModule().CallMethodIn("ReturnFromMenu", fDelay);				
		} else {
			LawmanGame.GetActiveGameModule().CallOnFrameEnd("ReturnFromMenu");				
		}
		return fDelay;
	}	

	static boolean sm_bResuming = false;
	void OnResume() {
		Resume();
	}
}
