/**
 * End-of-episode screen that shows the single-player module's mission success comment. When that
 * module reports the final level, it also shows the "the end" element. Any key press queues
 * OnBack, which fades out and then, in DelayedOnBack, sets the menu module's return value to 3.
 * DelayedOnBack then swaps the menu module to the main menu and fades back in, skipping the CD
 * check. If the current level is flagged bDontShowEpisodeFinished, Show queues DelayedOnBack
 * directly at frame end, so the screen is skipped without a fade-out.
 */
public class MenuEpisodeFinished extends MenuBreakGameBase {
	MenuEpisodeFinished() {
		m_sFileName = "data/menu/scr/EpisodeFinished.scr";	
	}
	
	
	UIStatic m_cTheEnd = null;
	UIStatic m_cText = null;
	
	public void OnInit() {
		super.OnInit();
		
		m_cText = (UIStatic)GetElem("ID_TEXT");		
		m_cTheEnd = (UIStatic)GetElem("ID_THE_END");
	}
	
	public void Show() {
		super.Show();
		
		boolean bTheEndVisible = false;
		String sText = null;
		if(LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) {
			LawmanModuleSingle cModuleSingle = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
			sText = cModuleSingle.GetMissionSuccessComment();
			bTheEndVisible = cModuleSingle.bFinalLevel;
		}
		if(m_cTheEnd != null) {
			m_cTheEnd.SetVisible(bTheEndVisible);
		}		
		if(sText == null) {
			sText = "";
		}		
		if(m_cText != null) {
			m_cText.SetText(sText);
		}		
		
		if(LawmanGame.ms_cCurGameInitInfo != null && LawmanGame.ms_cCurGameInitInfo.cLevels != null) {
			LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
			if(cLevel != null && cLevel.bDontShowEpisodeFinished) {
				CallOnFrameEnd("DelayedOnBack");
			}
		}
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
		if(bKeyState) {
			CallOnFrameEnd("OnBack");
		}
	}
	
	void OnBack() {
		GetFadeOutWnd().StartFadeOut(this, "DelayedOnBack", "", true);
	}
	
	void DelayedOnBack() {
		LawmanGame.sm_cMenuModule.ActiveLevelReturnValue = 3;
		LawmanGame.sm_cMenuModule.Deactivate();
		GameUserInterface.sm_bSkipCheckCDOnShow = true;	
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_MAIN);
		LawmanGame.sm_cMenuModule.Activate();
		
		GetFadeOutWnd().StartFadeIn(null, null, true);
	}
}
