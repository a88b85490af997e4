/*
 * Lists single-player episodes from the level list script, up to the first locked one, and starts
 * the chosen one. FindAndShowLevels walks the list, keeps levels that start an episode and stops
 * at the first unavailable mission unless all episodes are requested. ActivateNewButton stores
 * each level name by list index. LoadLevelFade rebuilds the level list, moves it to the stored
 * name and runs it.
 */
import java.util.ArrayList;

public class MenuLoadEpisode extends MenuStartLevel {
	boolean bShowAllEpisodes = false;
	UIMenuButton m_cButtonOk = null;
	
	public void OnInit() {
		super.OnInit();
		m_cButtonOk = (UIMenuButton) GetElem("ID_OK");
	}
	
	void FindAvailableMaps() {
	}

	public void Show() {
		super.Show();
		// left or right shift held
		bShowAllEpisodes = LawmanGame.sm_bUseDeveloperKeys && (GetKeyState(EKey._LSHIFT) || GetKeyState(EKey._RSHIFT));
		
		FindAndShowLevels();
	}

	ArrayList vLevels = new ArrayList();

	void FindAndShowLevels() {
		vLevels.clear();

		GameInitInfoSingle cGameInitInfo= new GameInitInfoSingle("data/LevelsSingle.scr");
		// Starts from the first level; the loop advances with NextLevel until GetCurrent returns
		// null.
		cGameInitInfo.cLevels.SetCurrentIndex(0);
		while(cGameInitInfo.cLevels.GetCurrent() != null) {
			LevelContent cTestLevel = cGameInitInfo.cLevels.GetCurrent();
			// Levels without an episode name are not episode starts and get no entry.
			if(cTestLevel.sEpisodeName != null) {
				if(!GameModeSingle.IsMissionAvailable(cTestLevel.sLevelName)) {
					int nMissionsCnt = cGameInitInfo.cLevels.GetCurrentIndex();
					// A locked mission at index 0 is still listed, so the list is never empty for
					// that reason. Example: A and B available, C locked, then D: the list is A, B
					// and the scan stops at C; with the override it is A, B, C, D.
					if(nMissionsCnt == 0 || bShowAllEpisodes) {
						vLevels.add(cTestLevel);
					} else {
						break;
					}
				} else {
					vLevels.add(cTestLevel);
				}
			}
			cGameInitInfo.cLevels.NextLevel();
		}

		int nLevelsCnt = Math.max(1 , vLevels.size());
		m_cLevelSriptFile = new String[nLevelsCnt];
		m_cBitmapsFile = new String[nLevelsCnt];

		m_cListBox.Clear();

		m_iActiveButton = -1;

		for (int i = 0; i < vLevels.size(); i++) {
			LevelContent cLevel = (LevelContent)vLevels.get(i);

			String sLevelName = cLevel.sLevelName;
						
			// Moves the list to this level so the background picture is the one for what follows
			// it.
			cGameInitInfo.SetCurrentLevel(sLevelName);
			ActivateNewButton(
					cLevel.sEpisodeName, cGameInitInfo.cLevels.GetNextLevelBackgroundPicture(),
					i, sLevelName);
		}
		if(vLevels.size() > 0) {
			// Shows the last entry, the furthest episode reached.
			OnSetButton(vLevels.size() - 1);
		} else {		
			ShowPicture(null);		
		}
	}

	void ActivateNewButton(String sText, String sBitmapToShow, int iButton, String sLevelName) {
		m_cLevelSriptFile[iButton] = sLevelName;
		// new String throws NullPointerException if no background picture was found.
		m_cBitmapsFile[iButton] = new String(sBitmapToShow);		
		int nItem = m_cListBox.AddItem(sText, sLevelName);
		m_cListBox.EnsureVisible(nItem);
		m_cListBox.SetSelection(nItem);
	}
		
	void ShowPicture(String sTex) {
		super.ShowPicture(sTex);
		if(m_cButtonOk != null) {
			m_cButtonOk.SetDisabled(sTex == null);
		}
	}
	
	void OnBack() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_LOAD, null, LawmanGame.sm_cMenuModule.m_bCurrentMenuInGame);
	}
	
	void LoadLevelFade() {
		int nButton = m_cListBox.GetSelection();
		if(nButton < 0) {
			return;
		}
		
		String sLevelName = m_cLevelSriptFile[nButton];
		GameInitInfoSingle cGameInitInfo = new GameInitInfoSingle("data/LevelsSingle.scr");
		// The stored value is a level name rather than a path, so it is resolved against a fresh
		// copy of the level list.
		cGameInitInfo.SetCurrentLevel(sLevelName);
		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo);
	}
}
