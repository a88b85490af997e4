/*------------------------------------------------------------------------------------
Options in game menu
------------------------------------------------------------------------------------*/

public class MenuOptionsInGame extends MenuOptions {
	/**
	 * Same options menu with in-game layout and no background characters. Each button opens its
	 * page with extra arguments null, true.
	 */
	MenuOptionsInGame() {
		m_sFileName = "data\\menu\\scr\\OptionsInGame.scr";
		m_bShowBackgroundCharacters = false;
		SetInGameMode();
	}

	void OnAudio() {
		LawmanGame.sm_cMenuModule.ShowUI(2, null, true);
	}

	void OnVideo() {
		LawmanGame.sm_cMenuModule.ShowUI(5, null, true);
	}

	void OnGame() {
		LawmanGame.sm_cMenuModule.ShowUI(4, null, true);
	}

	void OnControls() {
		LawmanGame.sm_cMenuModule.ShowUI(3, null, true);
	}
}
