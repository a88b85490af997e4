/*
 * Lists the custom mission scripts found under the custom maps directory in a list box and starts
 * the one the player picks. Show calls FindAndShowLevels, which collects the matching
 * "*_StartProp.scr" paths into vLevels and sorts them by file name. Each path is turned into a
 * LevelContent for its episode name and picture. ActivateNewButton then stores the path and
 * picture in parallel arrays indexed by list position. LoadLevelFade later reads the selected
 * index back from those arrays, so the list order and the array order must stay the same.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MenuCustomMissions extends MenuStartLevel {
	UIMenuButton m_cButtonOk = null;
	UIStatic m_cTitle = null;
	
	public void OnInit() {
		super.OnInit();
		m_cButtonOk = (UIMenuButton) GetElem("ID_OK");
		m_cTitle = (UIStatic) GetElem("ID_EPISODES_TITLE");
		if(m_cTitle != null) {
			m_cTitle.SetText("&MenuLoadMission_AvailableMissions&");
		}	
	}
	
	void FindAvailableMaps() {
	}

	public void Show() {
		super.Show();
		ShowPicture(null);
		FindAndShowLevels();
	}

	/**
	 * Found script paths in display order; cleared and refilled on every scan.
	 */
	ArrayList vLevels = new ArrayList();
	
	static final String _MAPS_CUSTOM_DIR = "Data/MapsCustom/";
	
	void FindAndShowLevels() {
		vLevels.clear();
		// Search for maps
		String[] aMapName = FSFile._search(_MAPS_CUSTOM_DIR, "*_StartProp.scr", true);
		// A null search result returns before the list box is cleared, so entries from an earlier
		// Show stay visible.
		if(aMapName == null) {
			return;
		}
		for(int i = 0; i < aMapName.length; i++) {
			vLevels.add(aMapName[i]);				
		}
		// Sort maps names
		if(vLevels.size() > 1) {
			Object aMapsToSort[] = vLevels.toArray();
			class MapNameComparator implements Comparator {
				public int compare(Object o1, Object o2) {
					String name1 = findName((String)o1);
					String name2 = findName((String)o2);
					return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
				}

				// strips the directory part of the path
				private String findName(String name) {
					if(name != null) {
						// Both slash kinds are handled; with no separator both lastIndexOf calls
						// give -1, so the substring starts at 0 and the whole name is kept.
						int nameStartPos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
						name = name.substring((nameStartPos + 1));
					}
					return name;
				}
			}
			Arrays.sort(aMapsToSort, new MapNameComparator());
			vLevels.clear();
			for(int i = 0; i < aMapsToSort.length; i++) {
				vLevels.add(aMapsToSort[i]);				
			}				
		}
		// Sized at least 1 so the arrays exist even when no maps were found.
		int nMapsCnt = Math.max(1 , vLevels.size());
		m_cLevelSriptFile = new String[nMapsCnt];
		m_cBitmapsFile = new String[nMapsCnt];
		
		int nLevelsCnt = Math.max(1 , vLevels.size());
		m_cLevelSriptFile = new String[nLevelsCnt];
		m_cBitmapsFile = new String[nLevelsCnt];
		
		m_cListBox.Clear();
		m_iActiveButton = -1;

		// The list box was just cleared, so item i lines up with array slot i, which LoadLevelFade
		// relies on.
		for (int i = 0; i < vLevels.size(); i++) {
			String sScriptFileName = (String) vLevels.get(i);
			LevelContent cLevel = new LevelContent(sScriptFileName);			
			ActivateNewButton(
					cLevel.sEpisodeName,
					cLevel.GetDescriptionPicture(),
					i,
					sScriptFileName);
		}
		// ActivateNewButton selects each item as it is added, which would leave the last one
		// selected; this moves the selection back to the first.
		if(vLevels.size() > 0) {
			int nItem = 0;
			SelectItem(nItem);
			OnSetButton(nItem);
		} else {		
			ShowPicture(null);		
		}
	}	
	
	void ActivateNewButton(String sText, String sBitmapToShow, int iButton, String sLevelName) {
		m_cLevelSriptFile[iButton] = sLevelName;
		// new String throws NullPointerException if LevelContent returned no picture.
		m_cBitmapsFile[iButton] = new String(sBitmapToShow);		
		int nItem = m_cListBox.AddItem(sText, sLevelName);
		SelectItem(nItem);
	}

	void SelectItem(int nItem) {
		m_cListBox.EnsureVisible(nItem);
		m_cListBox.SetSelection(nItem);		
	}
	
	void ShowPicture(String sTex) {
		super.ShowPicture(sTex);
		// OK stays disabled whenever no picture is shown, for example in the empty-list case.
		if(m_cOk != null) {
			m_cOk.SetDisabled(sTex == null);
		}
	}
	
	void OnBack() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_LOAD, null, LawmanGame.sm_cMenuModule.m_bCurrentMenuInGame);
	}
	
	void LoadLevelFade() {
		int nButton = m_cListBox.GetSelection();
		// A negative selection means nothing is chosen, so nothing is loaded.
		if(nButton < 0) {
			return;
		}
		
		String sScriptFile = m_cLevelSriptFile[nButton];
		GameInitInfoSingle cGameInitInfo= new GameInitInfoSingle(sScriptFile);
		LawmanGame.GetInstance().ExecuteMap(cGameInitInfo);
	}
}
