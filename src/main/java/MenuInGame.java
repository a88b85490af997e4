/**
 * In-game pause menu. Button clicks are mapped by element id to handlers queued with
 * CallOnFrameEnd, so they run after the current frame's input handling. While the mission is still
 * running (CanResume), restart actions ask for confirmation through a yes/no dialog whose id comes
 * back to OnYesFromDlg. After the mission has ended, they run at once and Continue replaces
 * Resume. Save is enabled only for a single-player module that allows saving. Restart, episode
 * restart and continue each fade out first and do their loading in the fade callback. An episode
 * restart falls back to a plain restart when the episode cannot be reset.
 */
public class MenuInGame extends MenuInGameBase {
	static final int ID_QUIT = 315;
	static final int ID_RESTART = 316;
	static final int ID_RESTART_EPISODE = 317;
	
	MenuInGame() {
		m_sFileName = "data/menu/scr/InGame.scr";
		m_bCheckCDOnShow = true;
	}
	
	UIMenuButton m_cSave = null;
	UIMenuButton m_cLoad = null;
	UIMenuButton m_cResume = null;
	UIMenuButton m_cContinue = null;
	
	public void OnInit() {
		super.OnInit();

		m_cSave = (UIMenuButton)GetElem("ID_SAVE");
		m_cLoad = (UIMenuButton)GetElem("ID_LOAD");
		m_cResume = (UIMenuButton)GetElem("ID_RESUME");
		m_cContinue = (UIMenuButton)GetElem("ID_CONTINUE");
		if(LawmanGame.ms_bDisableOptionsMenu) {
			DisableButton("ID_OPTIONS");
		}
	}
	
	public void Show() {
		super.Show();
		if(!m_bInited) {
			return;
		}
		
		boolean bResume = CanResume();
		m_cResume.SetVisible(bResume);
		m_cContinue.SetVisible(!bResume);
		
		m_cSave.SetDisabled(false);
		m_cLoad.SetDisabled(false);
		
		if(!CanSave()) {
			m_cSave.SetDisabled(true);
		}	
		if(!bResume && LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) {
			((LawmanModuleSingle)LawmanGame.GetActiveGameModule()).UnMuteLevelSoundsAndStreams();
		}
	}	
	
	boolean CanResume() {
		if(LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) {
			LawmanModuleSingle cModule = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
			if(cModule.GetMissionEnded()) {
				return false;
			}
		}
		return true;
	}
	
	boolean CanSave() {
		// saving is only allowed in single player
		if(!(LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle)) {
			return false;
		}
		LawmanModuleSingle cModule = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();

		return cModule.IsSaveEnabled();
	}
	
	void OnUICommand(UIWindow cSender, int nCommand) {
		super.OnUICommand(cSender, nCommand);
		
		int nID = -1;
		
		if(cSender.m_sId.equals("ID_RESUME")) {
			CallOnFrameEnd("OnResume");
		} else if(cSender.m_sId.equals("ID_CONTINUE")) {
			CallOnFrameEnd("OnContinue");
		} else if(cSender.m_sId.equals("ID_RESTART_EPISODE")) {
			CallOnFrameEnd("OnRestartEpisode");
		} else if(cSender.m_sId.equals("ID_RESTART")) {
			CallOnFrameEnd("OnRestart");
		} else if(cSender.m_sId.equals("ID_SAVE")) {
			CallOnFrameEnd("OnSave");
		} else if(cSender.m_sId.equals("ID_LOAD")) {
			CallOnFrameEnd("OnLoad");
		} else if(cSender.m_sId.equals("ID_OPTIONS")) {
			CallOnFrameEnd("OnOptions");
		} else if(cSender.m_sId.equals("ID_SECRETS")) {
			CallOnFrameEnd("OnSecrets");
		} else if(cSender.m_sId.equals("ID_QUIT")) {
			CallOnFrameEnd("OnQuit");
		}		
	}
	
	void OnResume() {		
		if(!CanResume()) {
			return;
		}
		super.OnResume();
	}
	
	void OnContinue() {
		Continue();
	}
	
	void OnRestart() {
		if(CanResume()) {
			YesNoDialog(ID_RESTART, "&MenuInGame_RestartSubLevel&", "&DlgQuestion_AreYouSure&", null, null, null, true, "ID_NO");
		} else {
			Restart();
		}
	}
	
	void OnRestartEpisode() {
		if(CanResume()) {
			YesNoDialog(ID_RESTART_EPISODE, "&MenuInGame_RestartEpisode&", "&DlgQuestion_AreYouSure&", null, null, null, true, "ID_NO");
		} else {
			RestartEpisode();
		}
	}
	
	void OnSave() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_SAVE, null, true);
	}

	void OnLoad() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_LOAD, null, true);
	}
	
	void OnOptions() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_INGAME, new Integer(GetUIID()));
	}
	
	void OnSecrets() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_SECRETS, new Integer(GetUIID()));
	}
	
	void OnQuit() {
		YesNoDialog(ID_QUIT, "&MenuInGame_DlgQuitTitle&", "&MenuInGame_DlgQuitQuestion&", null, null, null, true, "ID_NO");
	}
	
	void OnKeyEscape() {
		OnResume();
	}
    
    void OnYesFromDlg(int nID) {
			BreakInputProcessing();
        super.OnYesFromDlg(nID);
        
        switch(nID) {
        case ID_RESTART:
            CallOnFrameEnd("Restart");
            break;
        case ID_RESTART_EPISODE:
            CallOnFrameEnd("RestartEpisode");
            break;
        case ID_QUIT:
            CallOnFrameEnd("Quit");
		    break;
        }
    }
    
	void OnNoFromDlg(int nID) {
        super.OnNoFromDlg(nID);
	    switch(nID) {
	    }
	}
	
	void Quit() {
		LawmanGame.DestroyActiveGameModule();
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_MAIN);
	}
    
	// Restart mission
	void Restart() {
		GetFadeOutWnd().StartFadeOut(this, "RestartFade", false);		
	}

	void RestartFade() {
		LawmanGame.ForceFadeOut("&MenuLoading&");
		LawmanGame.sm_cMenuModule.LoadRestart();
	}	
	
	// Restart episode
	void RestartEpisode() {
		GetFadeOutWnd().StartFadeOut(this, "RestartEpisodeFade", false);		
	}
	
	void RestartEpisodeFade() {		
		if(LawmanGame.ms_cCurGameInitInfo != null && 
				LawmanGame.ms_cCurGameInitInfo.ResetEpisode()) {
			LawmanGame.GetInstance().ExecuteMap(LawmanGame.ms_cCurGameInitInfo);
		} else {
			RestartFade();
		}
	}
	
	// Continue game
	void Continue() {
		GetFadeOutWnd().StartFadeOut(this, "ContinueFade", "&MenuLoading&");
	}
	
	void ContinueFade() {
		LawmanGame.sm_cMenuModule.LoadContinue();
	}	
}
