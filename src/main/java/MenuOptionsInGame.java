/*------------------------------------------------------------------------------------
Options in game menu
------------------------------------------------------------------------------------*/

public class MenuOptionsInGame extends MenuOptions {
	/**
	 * Uses the in-game layout, hides the background characters and switches the base options menu
	 * to in-game mode.
	 */
	MenuOptionsInGame() {
		m_sFileName = "data\\menu\\scr\\OptionsInGame.scr";
		m_bShowBackgroundCharacters = false;
		SetInGameMode();
	}

	void OnAudio() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_AUDIO, null, true);
	}

	void OnVideo() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_VIDEO, null, true);
	}

	void OnGame() {
		// The game and controls screens opened here go back to _UI_OPTIONS_INGAME while a game
		// module is active.
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_GAME, null, true);
	}

	void OnControls() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_CONTROLS, null, true);
	}
}
