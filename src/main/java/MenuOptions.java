//----------------------------------------------------------------------------------------------------
public class MenuOptions extends GameUserInterface {
	//------------------------------------------------------------------------------------------
	static final int ID_AUDIO			= 117;
	static final int ID_VIDEO			= 118;
	static final int ID_VIDEO_MP		= 119;
	static final int ID_CONTROLS		= 120;
	static final int ID_GAME			= 121;
	static final int ID_BACK			= 122;
	
	//------------------------------------------------------------------------------------------
	int m_nCaller = -1;

	//------------------------------------------------------------------------------------------
	MenuOptions(){
		m_sFileName = "data\\menu\\scr\\Options.scr";
		m_bShowBackgroundCharacters = true;
		m_bShowBackgroundFrame = true;
	}

	//------------------------------------------------------------------------------------------
	public void OnCreate() {
		// OnCreate, OnInit, the key handlers and the dialog callbacks here only pass through to
		// the base.
		super.OnCreate();
	}

	//------------------------------------------------------------------------------------------
	public void OnInit() {
		super.OnInit();
	}

	//------------------------------------------------------------------------------------------
	boolean bMusicWasStopped = false;
	
	//------------------------------------------------------------------------------------------
	public void Show(Object object) {
		// m_nCaller, the UI that OnBack returns to, changes only for Integer data; other data
		// keeps the caller from an earlier Show, and it stays -1 until one is given.
		if(object instanceof Integer)
			m_nCaller = ((Integer)object).intValue();
			
		super.Show(object);
	}

	//------------------------------------------------------------------------------------------
	public void Show() {
		super.Show();

		LawmanModule module = LawmanGame.GetActiveGameModule();
		
		// Music starts through a zero-delay deferred call, and only once the screen is
		// initialized.
		if (m_bInited ){
			CallMethodIn("TryPlayMusic", 0.0f);
		}

	}

	//------------------------------------------------------------------------------------------
	// The menu's music, started unless it already plays
	void TryPlayMusic() {
		// GetModule() is cast to MainMenuModule, so this screen must be owned by one; its
		// m_nMusicID is the value checked.
		MainMenuModule cModule = (MainMenuModule)GetModule();
		if (cModule.m_nMusicID == 0)
			cModule.PlayBackgroundMusic();
	}
		

	//------------------------------------------------------------------------------------------
	void OnKeyPressed(int key, char ascii) {
		super.OnKeyPressed(key, ascii);
	}

	//------------------------------------------------------------------------------------------
	void OnKeyReleased(int key, char ascii) {
		super.OnKeyReleased(key, ascii);
	}
		
	//------------------------------------------------------------------------------------------
	void OnUICommand(UIWindow element, int command) {
	
		// The base handles each command first; this screen then adds logging and button dispatch.
		super.OnUICommand(element, command);

		if (command == 1) {
			LogLine("-i-- Double Click -----" + element.m_sId);
		}

		if (command == 0) {
			// Element ids are matched one by one to the ID_ constants; an id that matches none
			// leaves eID at -1, the switch does nothing, and the click is still logged.
			int eID = -1;

			if(element.m_sId.equals("ID_AUDIO"))
				eID = ID_AUDIO;
			if(element.m_sId.equals("ID_VIDEO"))
				eID = ID_VIDEO;
			if(element.m_sId.equals("ID_VIDEO_MP"))
				eID = ID_VIDEO_MP;
			if(element.m_sId.equals("ID_CONTROLS"))
				eID = ID_CONTROLS;
			if (element.m_sId.equals("ID_GAME"))
				eID = ID_GAME;
			if (element.m_sId.equals("ID_BACK"))
				eID = ID_BACK;
				

			switch (eID) {
				case ID_AUDIO: {
					OnAudio();
					break;
				}
				case ID_VIDEO: {
					OnVideo();
					break;
				}
				case ID_CONTROLS: {
					OnControls();
					break;
				}
				case ID_GAME: {
					OnGame();
					break;
				}
				case ID_BACK: {
					OnBack();
					break;
				}
			}

			LogLine("-i--  Click -----" + element.m_sId);
			// Returning here keeps a click from also reaching the selection logging below.
			return;
		}

		if (command == 5) {
			// Commands 5 and 6 cast the element to UIMenuButton, so it must be one; anything else
			// throws ClassCastException.
			LogLine("-i--  Sel -----" + element.m_sId + " z menu " + ((UIMenuButton)element).GetMenu().m_sId);
		}

		if (command == 6) {
			LogLine("-i--  Sel_dbClick -----" + element.m_sId + " z menu " + ((UIMenuButton)element).GetMenu().m_sId);
		}
	}

	//------------------------------------------------------------------------------------------
	void OnBack() {
		// Shows the UI recorded in m_nCaller; Escape takes the same path through OnKeyEscape.
		LawmanGame.sm_cMenuModule.ShowUI(m_nCaller);
	}

	//------------------------------------------------------------------------------------------
	void OnAudio() {
		 // Each sub-screen opens through the shared menu module by its MainMenuModule UI id.
		 LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_AUDIO);
	}

	//------------------------------------------------------------------------------------------
	void OnVideo() {
		 LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_VIDEO);
	}

	//------------------------------------------------------------------------------------------
	void OnGame() {
		 LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_GAME);
	}

	//------------------------------------------------------------------------------------------
	void OnControls() {
		 LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_CONTROLS);
	}

	//------------------------------------------------------------------------------------------
	void OnKeyEscape() {
		OnBack();
	}
	
	//------------------------------------------------------------------------------------------
	void OnYesFromDlg(int msgID) {
		super.OnYesFromDlg(msgID);
	}

	void OnNoFromDlg(int msgID) {
		super.OnNoFromDlg(msgID);
	}

}
