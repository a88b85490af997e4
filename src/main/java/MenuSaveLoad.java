/*
 * Runs a save/load menu screen with two fixed lists: eight menu-save slots and four quick-save
 * slots. It fills them from save files on disk, mirrors a selection in one list to the other, and
 * enables the Load, Save and Delete buttons from that selection. Each save is a base file plus a
 * ".lev" text file and a ".tga" picture, and the slot labels, info text and small picture all come
 * from these. Button actions run at frame end, and overwrite, delete and load-during-play go
 * through yes/no dialogs whose answers come back through OnYesFromDlg and OnNoFromDlg. Static
 * helpers name slot files, find the newest or oldest save and record the last loaded file for
 * other code to query.
 */
import java.io.File;
import java.io.IOException;

public class MenuSaveLoad extends GameUserInterface
{
	/**
	 * Points the base UI at this screen's layout script; m_bSave keeps its default of false (load
	 * mode) until a caller sets it, and OnInit and Show both read it.
	 */
	public MenuSaveLoad() { m_sFileName = "Data\\Menu\\scr\\SaveLoad.scr"; m_bQuickSaves = false; }
	static final int ID_BTN_SAVE_ITEM = 1000;
	static final int ID_BTN_SAVE_REPLACE = 1001;
	static final int ID_BTN_SAVE_DELETE = 1002;
	static final int ID_BTN_LOAD = 1003;
	/**
	 * Id for the plain OK message boxes shown when a save can't be loaded; neither dialog handler
	 * here has a case for it.
	 */
	static final int ID_DIALOG_OK = 1010;
	/**
	 * Id of the "saving" message box; SaveGame opens it and closes it again with OnNoFromDlg(1).
	 */
	static final int _PLEASE_WAIT_DLG_ID  = 1;
	/**
	 * Localization key for empty slots; UpdateButtons compares a slot's displayed text against its
	 * translation to decide whether the slot is empty.
	 */
	static final String _INFO_SLOT_EMPTY = "&MenuSaveLoad_InfoSlotEmpty&";
	
	public void OnInit()
	{
		super.OnInit();
		
		// The layout holds one panel per mode; the panel for the current mode must exist, because
		// its buttons are fetched from it without a null check.
		String sMenuToUse = (m_bSave)?"ID_MENU_SAVE":"ID_MENU_LOAD";
		String sMenuToDisable = (m_bSave)?"ID_MENU_LOAD":"ID_MENU_SAVE";
		
		UIMenu cMenuToUse = (UIMenu)GetElem(sMenuToUse);
		UIMenu cMenuToDisable = (UIMenu)GetElem(sMenuToDisable);
		if (cMenuToDisable != null) {
			cMenuToDisable.SetVisible(false);
			cMenuToDisable.SetActive(false);
			cMenuToDisable = null;
		}
		
		btnLoad = (UIButton)cMenuToUse.GetElem("ID_BTN_LOAD");
		btnSave = (UIButton)cMenuToUse.GetElem("ID_BTN_SAVE");
		btnDelete = (UIButton)cMenuToUse.GetElem("ID_BTN_DELETE");
		btnCustomMissions = (UIButton)cMenuToUse.GetElem("ID_BTN_CUSTOM_MISSIONS");
		btnBack = (UIButton)cMenuToUse.GetElem("ID_BTN_BACK");
		
		lbMenuSaves = (UIListBox)GetElem("ID_LISTBOX_MENU_SAVES");
		lbQuickSaves = (UIListBox)GetElem("ID_LISTBOX_QUICK_SAVES");
		
		stInfo = (UIStatic)GetElem("ID_INFO");
		
		// Order matters: InitLists creates the fixed item buttons, LoadList fills them by index,
		// and UpdateButtons reads the selections of the filled lists.
		InitLists();
		LoadList();
		UpdateButtons();
		// With null this only clears the info text and picture, and only if the screen is already
		// visible.
		ShowPicture(null);
	}
	
	public void Show()
	{
		super.Show();
		
		// Only after initialization are the lists reread from disk and a default save preselected;
		// the first show relies on the fill done in OnInit.
		if (m_bInited) {
			LoadList();
			String sSelectedSaveName = SetDefaultSelection();
			UpdateButtons();
			ShowPicture(sSelectedSaveName);
		}
		
		// Snapshot the current selections so the polled CheckSelection reacts only to changes made
		// after this point.
		m_nMenuSavesSelection = lbMenuSaves.GetSelection();
		m_nQuickSavesSelection = lbQuickSaves.GetSelection();
		// Polls every 0.2 s to catch selection changes that arrive without a UI notify; Hide stops
		// the timer.
		CallMethodEvery("CheckSelection", 0.2f);
		
		if (btnLoad != null) {
			btnLoad.SetVisible(!m_bSave);
		}
		if (btnSave != null) {
			btnSave.SetVisible(m_bSave);
		}
	}
	
	public void Hide()
	{
		// Stops the poll started in Show, so the timer isn't left running once the screen is
		// hidden.
		DisableCallMethod("CheckSelection");
		super.Hide();
	}
	
	//First line of the .lev file plus the save's date, or null if unreadable.
	String GetSaveLabel(FSFile cFile) {
		// The text file sits beside the save with ".lev" appended, so "Save03.sav" reads
		// "Save03.sav.lev"; without it the slot is shown as empty.
		String sNameFile = cFile.getPath() + ".lev";
		if (!FileExists(new FSFile(sNameFile))) {
			return null;
		}
		FSInputStream cReader = null;
		String sBuffer = null;
		try {
			cReader = new FSInputStream(sNameFile);
			if (cReader != null) {
				sBuffer = cReader.readLine();
				cReader.close();
				cReader = null;
			}
		} catch (IOException e) {
			GameObject.LogD("ERROR " + this + " " + e.getMessage() + "\n");
			sBuffer = null;
		}
		if (sBuffer != null) {
			// The label is the first .lev line, a comma, then the formatted modification time of
			// the save file itself, not of the .lev.
			return sBuffer + ", " + GetFileDate(cFile);
		}
		return null;
	}
	
	//Episode, date and difficulty shown next to the selected save.
	String GetSaveInfo(String sSaveName) {
		String sEpisode = "";
		String sReadDifficulty = "";
		try {
			// The first two lines hold the episode text and the difficulty number.
			FSInputStream cReader = new FSInputStream(sSaveName + ".lev");
			if (cReader != null) {
				sEpisode = cReader.readLine();
				sReadDifficulty = cReader.readLine();
				cReader.close();
			}
		} catch (IOException e) {
			//missing or unreadable .lev file: show what was read so far
		}
		String sDate = GetFileDate(new FSFile(sSaveName));
		
		// Stays -1 when the line is missing or not a number, and -1 is still passed to
		// GetDiffName.
		int nDifficulty = -1;
		if (sReadDifficulty != null && sReadDifficulty.length() > 0) {
			try {
				nDifficulty = Integer.parseInt(sReadDifficulty);
			} catch (Exception e) {
				//unknown difficulty stays -1
			}
		}
		String sDifficulty = LawmanGame.GetDiffName(nDifficulty);
		
		// Builds the episode line, then the date and the localized difficulty on their own lines,
		// each only when non-null.
		String sResults = "";
		sResults = sEpisode;
		if (sDate != null) {
			sResults = sResults + "\n" + sDate;
		}
		if (sDifficulty != null) {
			sResults = sResults + "\n" + Text.Get("&DifficultyLevel&:") + " " + Text.Get(sDifficulty);
		}
		return sResults;
	}
	
	//Level file stored in the third line of the .lev file.
	static String GetSaveFile(String sSaveName) {
		String sEpisode = "";
		String sReadDifficulty = "";
		String sFile = "";
		try {
			// The level name is the third line of the .lev file; if the read throws, the empty
			// string is returned.
			FSInputStream cReader = new FSInputStream(sSaveName + ".lev");
			if (cReader != null) {
				sEpisode = cReader.readLine();
				sReadDifficulty = cReader.readLine();
				sFile = cReader.readLine();
				cReader.close();
			}
		} catch (IOException e) {
			//unreadable .lev file: no level known
		}
		return sFile;
	}
	
	/**
	 * True when the newest quick save was made in the level now being played. False when there is
	 * no quick save, no current game info or no level name; true when the .lev gives an empty
	 * level, so such saves count as matching.
	 */
	public static boolean IsNewestQuickSaveFromCurrentLevel() {
		String sNewestQuickSaveFile = GetNewestQuickSave();
		if (sNewestQuickSaveFile == null) {
			return false;
		}
		String sNewestLevel = GetSaveFile(sNewestQuickSaveFile);
		if (sNewestLevel != null && sNewestLevel.length() > 0) {
			if (LawmanGame.ms_cCurGameInitInfo == null) {
				return false;
			}
			String sCurrLevel = LawmanGame.ms_cCurGameInitInfo.GetLevelName();
			if (sCurrLevel == null) {
				return false;
			}
			return sNewestLevel.equals(sCurrLevel);
		}
		return true;
	}
	
	/**
	 * When true, the last menu slot (index 7) is the autosave. Its path comes from
	 * ContinueModeInfo, it is drawn yellow, it can't be saved over or deleted, and it is skipped
	 * when picking the oldest slot.
	 */
	static boolean _AUTOSAVE_IN_LAST_SLOT = true;
	
	boolean m_bSave = false;
	
	UIButton btnLoad = null;
	UIButton btnSave = null;
	UIButton btnDelete = null;
	UIButton btnCustomMissions = null;
	UIButton btnBack = null;
	
	//Menu saves.
	
	UIListBox lbMenuSaves = null;
	/**
	 * Menu slots 0 to 6 map to Save00.sav to Save06.sav, and slot 7 to the autosave.
	 */
	static final int _MENU_SAVE_LIST_CAPACITY = 8;
	
	UIListBox lbQuickSaves = null;
	/**
	 * Quick slots map to Quick00.sav to Quick03.sav, but the list shows them newest first rather
	 * than by slot number.
	 */
	static final int _QUICK_SAVE_LIST_CAPACITY = 4;
	
	UIStatic stInfo = null;
	
	/**
	 * Set by a Yes answer so the re-called SaveGame or RemoveSave skips its confirmation; cleared
	 * after use or by a No answer.
	 */
	boolean bOverwrite = false;
	boolean bRemove = false;
	boolean m_bQuickSaves;
	
	/**
	 * Called once from OnInit; LoadList and LoadQuickSaveList address items 0 to capacity-1 by
	 * index, so these item counts must match the capacities.
	 */
	void InitLists() {
		//Create menu saves.
		for (int index = 0; index < _MENU_SAVE_LIST_CAPACITY; index++) {
			lbMenuSaves.AddItem(Text.Get(_INFO_SLOT_EMPTY), null);
		}
		
		//Create quick saves.
		for (int index = 0; index < _QUICK_SAVE_LIST_CAPACITY; index++) {
			lbQuickSaves.AddItem(Text.Get(_INFO_SLOT_EMPTY), null);
		}
	}
	
	/**
	 * Text alignment for filled and empty slots respectively; both centre the text.
	 */
	int nPosFlagActive = ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE;
	int nPosFlagEmpty = ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE;

	void LoadList() {
		//Load menu saves.
		for (int index = 0; index < _MENU_SAVE_LIST_CAPACITY; index++) {
			UIButton cItem = lbMenuSaves.GetItem(index);
			
			// sm_vColor is one shared scratch vector, so it is reset for each slot to keep the
			// autosave's yellow from carrying into the next slot.
			sm_vColor.Set(_COLOR_DEFAULT);
			String sFileName = GetMenuSaveFileName(index);
			String sSaveLabel = null;
			// The autosave path is null when the continue info is invalid, so it is checked before
			// building a file. Its label is a fixed localized text plus the date rather than a
			// .lev line.
			if (_AUTOSAVE_IN_LAST_SLOT && (index == _MENU_SAVE_LIST_CAPACITY - 1)) {
				if (sFileName != null) {
					FSFile cFile = new FSFile(sFileName);
					if (FileExists(cFile)) {
						sSaveLabel = Text.Get("&MenuSaveLoad_AutosaveSlot&") + ", " + GetFileDate(cFile);
					}
				}
				sm_vColor.Set(_COLOR_AUTOSAVE);
			} else {
				// Other slots always get a path from GetMenuSaveFileName, even when no file exists
				// yet.
				FSFile cFile = new FSFile(sFileName);
				if (FileExists(cFile)) {
					sSaveLabel = GetSaveLabel(cFile);
				}
			}
			
			cItem.SetTextAllColors(sm_vColor.fX, sm_vColor.fY, sm_vColor.fZ);
			
			// A slot counts as filled only with both a path and a label; the path goes into the
			// item's data, which selection, loading and deleting read back, and empty slots get
			// null data.
			if (sFileName != null && sSaveLabel != null) {
				cItem.SetText(sSaveLabel);
				cItem.SetData(sFileName);
				cItem.SetTextPosFlags(nPosFlagActive);
			} else {
				cItem.SetText(Text.Get(_INFO_SLOT_EMPTY));
				cItem.SetData(null);
				cItem.SetTextPosFlags(nPosFlagEmpty);
			}
		}
		
		//Load quick saves.
		LoadQuickSaveList();
	}
	
	/**
	 * Static, so every instance shares this vector; it is only a temporary for the current slot's
	 * text colour.
	 */
	static Vector sm_vColor = new Vector();
	Vector _COLOR_AUTOSAVE = new Vector(1f, 1f, 0f);
	Vector _COLOR_DEFAULT = new Vector(1f, 1f, 1f);
	
	/**
	 * The save whose picture was last shown and the tilt rolled for it; a new tilt is rolled only
	 * when the shown save changes.
	 */
	String m_sLastPicture = null;
	float m_fPictureRotation = 0f;
	
	/**
	 * Pairs a quick-save path with its modification time so the list can be ordered newest first.
	 */
	class QuickSaveFileInfo {
		String sFileName = null;
		long iModified = Long.MIN_VALUE;
		QuickSaveFileInfo(String sName, long iTime) {
			sFileName = sName;
			iModified = iTime;
		}
	}
	
	void LoadQuickSaveList() {
		java.util.Vector vQuickSaves = new java.util.Vector();
		for (int i=0; i<_QUICK_SAVE_LIST_CAPACITY; i++) {
			String sFileName = GetQuickSaveFileName(i);
			FSFile cFile = new FSFile(sFileName);
			if (FileExists(cFile)) {
				// Only quick-save files that exist are collected, so the vector holds between zero
				// and four entries.
				vQuickSaves.add(new QuickSaveFileInfo(sFileName, cFile.lastModified()));
			}
		}
		
		//Sort files by time modified, newest first.
		{
			//Bubble sort.
			boolean bContinue = true;
			// Repeats passes until one makes no move; an older entry ahead of a newer one is
			// swapped. Times 5,9,7 become 9,5,7 and then 9,7,5 in the first pass, and the second
			// pass moves nothing.
			while (bContinue) {
				bContinue = false;
				for (int i=0; i<vQuickSaves.size()-1; i++) {
					QuickSaveFileInfo cFirst = (QuickSaveFileInfo)vQuickSaves.get(i);
					QuickSaveFileInfo cSecond = (QuickSaveFileInfo)vQuickSaves.get(i+1);
					if (cFirst.iModified < cSecond.iModified) {
						vQuickSaves.removeElement(cSecond);
						vQuickSaves.insertElementAt(cSecond, i);
						bContinue = true;
					}
				}
			}
		}
		
		//Insert sorted.
		for (int index = 0; index < _QUICK_SAVE_LIST_CAPACITY; index++) {
			UIButton cItem = lbQuickSaves.GetItem(index);
			
			// Slots past the number of found files get null info; FileExists(null) is false, so
			// they become empty slots.
			QuickSaveFileInfo cInfo = (index < vQuickSaves.size())?(QuickSaveFileInfo)vQuickSaves.get(index):null;
			String sFileName = (cInfo != null)?cInfo.sFileName:null;
			FSFile cFile = (cInfo != null)?new FSFile(sFileName):null;
			String sSaveLabel = (FileExists(cFile))?GetSaveLabel(cFile):null;
			
			if (sFileName != null && sSaveLabel != null) {
				cItem.SetText(sSaveLabel);
				cItem.SetData(sFileName);
				cItem.SetTextPosFlags(nPosFlagActive);
			} else {
				cItem.SetText(Text.Get(_INFO_SLOT_EMPTY));
				cItem.SetData(null);
				cItem.SetTextPosFlags(nPosFlagEmpty);
			}
		}
		
		vQuickSaves.removeAllElements();
		vQuickSaves = null;
	}
	
	UIButton GetSelectedButton() {
		// When both lists report a selection, the quick-save list wins.
		return (lbQuickSaves.GetSelected() != null)?lbQuickSaves.GetSelected():lbMenuSaves.GetSelected();
	}
	
	/**
	 * Passes the same button to both lists so they are updated together from one chosen item.
	 */
	void SetSelection(UIButton cButton) {
		lbQuickSaves.SetSelection(cButton);
		lbMenuSaves.SetSelection(cButton);
	}
	
	void UpdateButtons()
	{
		UIButton cSelected = null;
		boolean bAutoSaveSelected = false;
		// Unlike GetSelectedButton, the menu list takes priority here; Save stays disabled
		// whenever no menu slot is selected.
		if (lbMenuSaves.GetSelection() != -1) {
			cSelected = lbMenuSaves.GetSelected();
			bAutoSaveSelected = _AUTOSAVE_IN_LAST_SLOT && lbMenuSaves.GetSelection() == _MENU_SAVE_LIST_CAPACITY-1;
			
			LawmanModuleSingle cModule = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
			
			if (btnSave != null) {
				// Save is disabled for the autosave slot, with no single-player module, after the
				// mission has ended, or when no item is selected.
				btnSave.SetDisabled(bAutoSaveSelected || cModule == null || cModule.GetMissionEnded() || (cSelected == null));
			}
		} else {
			if (btnSave != null) {
				btnSave.SetDisabled(true);
			}
			
			if (lbQuickSaves.GetSelection() != -1) {
				cSelected = lbQuickSaves.GetSelected();
			}
		}
		
		// Emptiness is judged by the displayed text matching the translated empty label, not by
		// the item's data.
		boolean bEmpty = (cSelected == null || cSelected.GetText().equals(Text.Get(_INFO_SLOT_EMPTY)));
		
		if (btnLoad != null) {
			btnLoad.SetDisabled(bEmpty);
			if (bEmpty) {
				btnLoad.SetFocus(false);
			}
		}
			
		// The autosave slot can be loaded but never deleted.
		btnDelete.SetDisabled(bEmpty || bAutoSaveSelected);
		btnBack.SetDisabled(false);
	}

	UIButton UpdateSelection() {
		UIButton cButton = GetSelectedButton();
		SetSelection(cButton);
		return cButton;
	}

	void OnUINotify(UIWindow cSender, int nEvent)
	{
		super.OnUINotify(cSender, nEvent);
		// Event 3 is selection change; the chosen item is copied to the other list before buttons
		// and picture are refreshed.
		if(nEvent == 3/*EVENT_SELECTION_CHANGED*/)
		{
			UIButton cSelected = null;
			if (cSender == lbQuickSaves) {
				cSelected = lbQuickSaves.GetSelected();
			} else if (cSender == lbMenuSaves) {
				cSelected = lbMenuSaves.GetSelected();
			}
			
			if (cSelected != null) {
				SetSelection(cSelected);
			}
			
			UpdateButtons();
			UpdatePicture();
		}
	}
	
	void UpdatePicture()
	{
		UIButton cSelected = GetSelectedButton();
		String sSaveName = (cSelected != null)?(String)cSelected.GetData():null;
		ShowPicture(sSaveName);
	}

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		//0 = click, 1 = double click
		if(nCommand == 0  || nCommand == 1)
		{
			//mouse or enter on selected button
			if(cSender.m_sId.equals("ID_BTN_LOAD")) {
				// GetCheck reports the button as pressed; the action is queued by method name to
				// run at frame end, and the return skips the refresh below.
				if (btnLoad != null && btnLoad.GetCheck()) {
					CallOnFrameEnd("OnLoad");
					return;
				}
			}else
			if(cSender.m_sId.equals("ID_BTN_SAVE")) {
				if (btnSave != null && btnSave.GetCheck()) {
					CallOnFrameEnd("OnSave");
					return;
				}
			}else if(cSender.m_sId.equals("ID_BTN_DELETE")) {
				if (btnDelete.GetCheck()) {
					CallOnFrameEnd("OnDelete");
					return;
				}
			}else if(cSender.m_sId.equals("ID_BTN_BACK")) {
				if (btnBack.GetCheck()) {
					// Back, Episodes and Custom Missions don't return, so control continues to the
					// list handling and refresh below.
					OnBack();
				}
			}else if(cSender.m_sId.equals("ID_BTN_EPISODES")) {
				if (((UIButton)cSender).GetCheck()) {
					OnEpisodes();
				}
			} else if(cSender.m_sId.equals("ID_BTN_CUSTOM_MISSIONS")) {
				if (((UIButton)cSender).GetCheck()) {
					OnCustomMissions();
				}
			}
			
			String sSaveName = null;
			if (cSender instanceof UIButton) {
				// A click on a menu slot unchecks the old item in that list if it differs and
				// clears the quick-save selection.
				if (lbMenuSaves.FindItem((UIButton)cSender) != -1) {
					UIButton btn = lbMenuSaves.GetSelected();
					if (btn != cSender) {
						btn.SetCheck(false);
					}
					lbQuickSaves.SetSelection(-1);
					// A double click on a menu slot saves in save mode (not on the autosave, and
					// only with a game running) or loads a filled slot in load mode.
					if (nCommand == 1) {
						if (m_bSave) {
							boolean bAutoSaveSlot = _AUTOSAVE_IN_LAST_SLOT && lbMenuSaves.GetSelection() == _MENU_SAVE_LIST_CAPACITY-1;
							if (!bAutoSaveSlot && IsGameInProgress()) {
								CallOnFrameEnd("OnSave");
							}
						} else {
							if (btn != null && btn.GetData() != null) {
								CallOnFrameEnd("OnLoad");
							}
						}
						return;
					}
				} else if (lbQuickSaves.FindItem((UIButton)cSender) != -1) {
					UIButton btn = lbQuickSaves.GetSelected();
					if (btn != cSender) {
						btn.SetCheck(false);
					}
					lbMenuSaves.SetSelection(-1);
					if (nCommand == 1) {
						// Quick slots are never saved into; a double click only loads, and only in
						// load mode on a filled slot.
						if (!m_bSave && btn != null && btn.GetData() != null) {
							CallOnFrameEnd("OnLoad");
						}
						return;
					}
				}
			}
			
			UpdateButtons();
			UpdatePicture();
		}
	}
	
	void OnLoad() {
		// Ignored while a yes/no dialog is open, so a second click can't start another action.
		if(m_bYesNoDlgVisible) {
			return ;
		}
		
		// During a running game the load is confirmed first with dialog 1003, whose Yes calls
		// LoadGame; otherwise it loads at once.
		if(IsGameInProgress()){
			YesNoDialog(1003, "&MenuSaveLoad_DlgLoadTitle&","&MenuSaveLoad_DlgLoadQuestion&", "&MenuYes&", "&MenuNo&" ,null, true, "ID_YES");
		} else {
			LoadGame();
		}
	}

	void OnSave() {
		if(m_bYesNoDlgVisible) {
			return ;
		}
		
		SaveGame();
	}

	void OnDelete() {
		if(m_bYesNoDlgVisible) {
			return ;
		}
		
		RemoveSave();
	}

	void ShowPicture(String sSaveName)
	{
		if (!IsVisible()) {
			return;
		}
		//pick a new random tilt whenever another save is shown
		if (m_sLastPicture == null || !m_sLastPicture.equals(sSaveName)) {
			// Tilt is 3 times RandomInt(1,3) with a random sign: rolls of 2 and 73 give 6, and 2
			// and 40 give -6.
			m_fPictureRotation = 3f * RandomInt(1, 3) * ((RandomInt(100) > 50)?1:-1);
			m_sLastPicture = sSaveName;
		}
		// The old picture and text are cleared before the null check, so passing null blanks both.
		GameWithMenu.sm_cBkgModule.HidePictureSmall();
		stInfo.SetText("");

		if(sSaveName == null) {
			return ;
		}

		stInfo.SetText(GetSaveInfo(sSaveName));

		// The picture is the save path with ".tga" appended, written by SaveScreenshot.
		GameWithMenu.sm_cBkgModule.ShowPictureSmall(sSaveName + ".tga");
	}
	
	void OnKeyEscape() {
		OnBack();
	}
	
	void OnBack() {
		if(m_bYesNoDlgVisible) {
			return ;
		}
		
		// Returns to the in-game menu while a game module is active, otherwise to the main menu.
		if (LawmanGame.GetActiveGameModule() != null) {
			LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_INGAME);
		} else {
			LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_MAIN);
		}
	}
	
	void OnEpisodes() {
		// Passes on whether the current menu was opened in game, so the episode screen keeps the
		// same context.
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_LOAD_EPISODE, null, LawmanGame.sm_cMenuModule.m_bCurrentMenuInGame);
	}
	
	void OnCustomMissions() {
		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_CUSTOM_MISSIONS, null, LawmanGame.sm_cMenuModule.m_bCurrentMenuInGame);
	}
	
	String GetSelectedSaveName() {
		String sSave = null;
		
		int nSlot = lbMenuSaves.GetSelection();
		if (nSlot != -1) {
			// A menu slot's path is recomputed from its index, not read from the item, so even an
			// empty menu slot yields a path; a quick slot's path comes from item data and is null
			// when empty.
			sSave = GetMenuSaveFileName(nSlot);
		} else {
			if (lbQuickSaves.GetSelection() != -1 && lbQuickSaves.GetSelected() != null) {
				sSave = (String)lbQuickSaves.GetSelected().GetData();
			}
		}
		
		return sSave;
	}

	/**
	 * Arguments for the save done by SaveOnFrameEnd.
	 */
	String sSaveNameSG;
	Module cModuleSG;
	SGPreObject cPreObjectSG;
	
	void LoadGame()
	{
		String sSaveName = GetSelectedSaveName();
		
		// The save is checked against the current save version first; a wrong version or failed
		// decompression shows an OK box and reshows the screen instead of loading.
		int nValid = GameObject.cSG.IsValidSaveVersion(sSaveName, LawmanModuleSingle._SAVE_VERSION_NUMBER);
		if(nValid == SGController._WRONG_SAVE_VERSION_NUMBER) {
			YesNoDialog(ID_DIALOG_OK, "&MenuSaveLoad_DlgTitle_InvalidVersion&", "&MenuSaveLoad_DlgInfo_CantLoad&", null, null, "&MenuOK&", false, "ID_OK");
			Show();
			return;
		} else {
			if(nValid == SGController._DECOMPRESSION_FAILED) {
				YesNoDialog(ID_DIALOG_OK, "&MenuSaveLoad_DlgTitle_Error&", "&MenuSaveLoad_DlgInfo_CantLoad&", null, null, "&MenuOK&", false, "ID_OK");
				Show();
				return;
			}
		}
		
		LoadGameFade();
	}

	void LoadGameFade()
	{
		String sSaveName = GetSelectedSaveName();
		
		// Hides the menu and renders a frame before the level load, so the menu is no longer on
		// screen while loading.
		Hide();
		ForceRender();
		
		FileChunk.Log("Loading <" + sSaveName + ">\n");
		
		// Records the path and its date so the next load screen can preselect it through
		// GetLastLoadedInfo.
		SetFileJustLoaded(sSaveName);
		
		if (LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle) {
			LawmanModuleSingle cModule = (LawmanModuleSingle)LawmanGame.GetActiveGameModule();
			// A mission-ended state is cleared first, so it doesn't carry into the loaded game.
			if (cModule.GetMissionEnded()) {
				cModule.DisableMissionEnd();
			}
		}
		
		LawmanGame.LoadLevel(sSaveName);
	}

	void RemoveSave()
	{
		// Works in two passes: the first call asks with dialog 1002 and returns; Yes sets bRemove
		// and calls this again after 0.1 s, and that call clears the flag and deletes.
		if (!bRemove) {
			YesNoDialog(1002, "&MenuSaveLoad_DlgDeleteTitle&", "&MenuSaveLoad_DlgDeleteQuestion&", "&MenuYes&", "&MenuNo&", null, true, "ID_NO");
			return;
		} else {
			bRemove = false;
		}
		
		String sNumber = null;
		String sFile = null;
		int nSelect = lbMenuSaves.GetSelection();
		if (nSelect != -1) {
			UIButton btn = lbMenuSaves.GetItem(lbMenuSaves.GetSelection());
			if (btn != null) {
				// The path comes from item data, which is null for empty slots; Delete is disabled
				// for those.
				sFile = (String)btn.GetData();
			}
		} else {
			nSelect = lbQuickSaves.GetSelection();
			if (nSelect != -1) {
				UIButton btn = lbQuickSaves.GetItem(lbQuickSaves.GetSelection());
				if (btn != null) {
					sFile = (String)btn.GetData();
				}
			} else {
				return;
			}
		}
		
		// The save, its .lev and its .tga are deleted separately, and each success is logged on
		// its own.
		if(FSFile._delete_file(sFile))
			LogD("Given save was removed !\n");

		if(FSFile._delete_file(sFile + ".lev"))
			LogD("Given save was removed !\n");
		
		if(FSFile._delete_file(sFile + ".tga"))
			LogD("Given save was removed !\n");
		
		// Reread from disk so the deleted slot shows as empty and the buttons and picture follow.
		LoadList();
		UpdateButtons();
		UpdatePicture();
		
	}
	
	void SaveOnFrameEnd()
	{
		cSG.Save(sSaveNameSG, cModuleSG, cPreObjectSG);
	}

	/**
	 * Only menu slots can be saved into, using the same two-pass confirm as RemoveSave when the
	 * slot file already exists.
	 */
	void SaveGame()
	{
		String temp = "";
		
		int nSel = lbMenuSaves.GetSelection();
		if (nSel == -1) {
			return;
		}
		String sSaveName = GetMenuSaveFileName(nSel);		
		FSFile cSaveCheck = new FSFile(sSaveName);

		if((cSaveCheck.exists())&& (bOverwrite == false))
		{
			cSaveCheck = null;
			YesNoDialog(1001, "&MenuSaveLoad_DlgSaveTitle&", "&MenuSaveLoad_DlgSaveQuestion&", "&MenuYes&", "&MenuNo&", null, true, "ID_NO");

			return;
		}
		
		// The "saving" box is shown, and later rendered by ForceRender, before the slow save
		// starts.
		YesNoDialog(_PLEASE_WAIT_DLG_ID, "", "&MenuSaveLoad_InfoSaving&", "", "", "", false, null);
		LawmanGame.sm_cMenuModule.StopBackgroundMusic();
		
		SaveScreenshot(sSaveName);
		
		ScriptWriter cWriter = null;
		
		// The .lev gets the level's save name and then the difficulty: the first line is the slot
		// label and the second is parsed by GetSaveInfo.
		String sNameFile = sSaveName + ".lev";
		cWriter = new ScriptWriter();
		if (cWriter != null) {
			cWriter.Open(sNameFile);
			cWriter.Write(""+LawmanGame.ms_cCurGameInitInfo.GetCurrentLevelSaveName());
			cWriter.Write(""+LawmanGame.GetDiffLevel());
			cWriter.Close();
			cWriter = null;
		}
		
		ForceRender();

		LawmanGame.GetActiveGameModule().DoSomethingWhileSaving();
		
		FileChunk.Log("----------------------------\n");
		FileChunk.Log("ChromeGame has started saving <" + sSaveName + "> !\n");
		cSG.Save(sSaveName, LawmanGame.GetActiveGameModule(), LawmanGame.GetActiveGameModule().cGameInitInfo);
		FileChunk.Log("ChromeGame has finished saving <" + sSaveName + "> !\n");
		FileChunk.Log("----------------------------\n");
			
		// Closes the "saving" box through the No path; id 1 falls to the default case in this
		// class's handler.
		OnNoFromDlg(1);
		
		ResumeGame();
		// Reset so the next save into an existing slot asks again.
		bOverwrite = false;
		
		LoadList();
		ShowPicture(sSaveName);
	}

	boolean IsGameInProgress()
	{
		// Running means an active module whose mission hasn't ended; the module is cast to the
		// single-player type.
		if(LawmanGame.GetActiveGameModule() != null && !((LawmanModuleSingle)LawmanGame.GetActiveGameModule()).GetMissionEnded())
			return true;
		return false;
	}

	//formats the timestamp of the file with a localized month name
	public static String GetFileDate(File aFile)
	{
		long nTime = aFile.lastModified();
		// Formats "dd MMM yyyy, H:mm", then swaps the text between the first and second spaces for
		// a localized month name.
		String sDate = FSFile._to_date_string(nTime, "dd MMM yyyy, ", "H:mm");
		String sMonth = FSFile._to_date_string(nTime, "MM", "");
		sMonth = sMonth.trim();
		
		int nPreMonthPos = sDate.indexOf(" ") + 1;
		int nPostMonthPos = sDate.indexOf(" ", nPreMonthPos);
		
		int nMonth = 1;
		try {
			nMonth = Integer.parseInt(sMonth);
		} catch (NumberFormatException e) {
			nMonth = 1;
			GameObject.CrashLogErrorD("Bad date format of file " + aFile.getName() + "\n sMonth = " + sMonth + "\n");
		}
		
		// Builds a two-digit key: month 3 gives "&Month03Short&" and month 11 gives
		// "&Month11Short&"; if the month can't be parsed, 1 is used and logged.
		sMonth = "&Month" + ((nMonth < 10)?"0":"") + nMonth + "Short&";
		sMonth = Text.Get(sMonth);
		
		sDate = sDate.substring(0, nPreMonthPos) + sMonth + sDate.substring(nPostMonthPos, sDate.length());
		return sDate;
	}
	
	static String GetMenuSaveFileName(int nSlot) {
		// The autosave path is null when the continue info is invalid, and the save directory is
		// prefixed only when the stored name doesn't already start with it.
		if (_AUTOSAVE_IN_LAST_SLOT && nSlot == _MENU_SAVE_LIST_CAPACITY-1) {
			ContinueModeInfo cContinue = ContinueModeInfo.GetInfo(false);
			String sFileName = (cContinue.IsValid())?cContinue.m_sFileName:null;
			if (sFileName != null && !sFileName.startsWith(SGController.GetSaveDir())) {
				sFileName = SGController.GetSaveDir() + sFileName;
			}
			return sFileName;
		} else {
			// Pads to two digits, so slot 3 becomes "Save03.sav" in the save directory.
			String sSlot = Integer.toString(nSlot);
			if (sSlot.length() == 1) {
				sSlot = "0" + sSlot;
			}
			return SGController.GetSaveDir() + "Save" + sSlot + ".sav";
		}
	}
	
	static String GetQuickSaveFileName(int nSlot) {
		// Same padding as menu slots: slot 2 becomes "Quick02.sav".
		String sSlot = Integer.toString(nSlot);
		if (sSlot.length() == 1) {
			sSlot = "0" + sSlot;
		}
		return SGController.GetSaveDir() + "Quick" + sSlot + ".sav";
	}
	
	static boolean bFirstUse = true;
	/**
	 * Slot index chosen by the last GetNextQuickSave call.
	 */
	static int nActiveSave = 0;
	
	/**
	 * Returns the first slot with no file; if all four exist, returns the oldest, so quick saves
	 * rotate over the stalest slot. Times 40,10,30,20 give slot 1.
	 */
	static int GetFirstFreeQuickSave() {
		long nOldestTime = -1;
		int nOldest = -1;
		for(int index = 0; index < _QUICK_SAVE_LIST_CAPACITY; index++) {
			String sName = GetQuickSaveFileName(index);
			FSFile sFile = new FSFile(sName);
			if (!sFile.exists()) {
				return index;
			}
			if ((nOldest == -1) || (nOldestTime > sFile.lastModified())) {
				nOldest = index;
				nOldestTime = sFile.lastModified();
			}
		}
		
		return nOldest;
	}
	
	static String GetNextQuickSave()
	{
		nActiveSave = GetFirstFreeQuickSave();
		return GetQuickSaveFileName(nActiveSave);
	}
	
	static String GetActiveQuickSave() {
		// Gives the newest quick save by file time, not the slot stored in nActiveSave.
		return GetNewestQuickSave();
	}
	
	static String GetNewestQuickSave() {
		int nNewest = GetNewestQuickSaveIndex();
		if (nNewest != -1) {
			return GetQuickSaveFileName(nNewest);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns -1 when no quick save exists; equal times keep the lower index because the
	 * comparison is strict.
	 */
	protected static int GetNewestQuickSaveIndex() {
		long nNewestTime = -1;
		int nNewest = -1;
		for(int index = 0; index < _QUICK_SAVE_LIST_CAPACITY; index++) {
			String sName = GetQuickSaveFileName(index);
			FSFile sFile = new FSFile(sName);
			if (sFile.exists() && ((nNewest == -1) || (nNewestTime < sFile.lastModified()))) {
				nNewest = index;
				nNewestTime = sFile.lastModified();
			}
		}
		return nNewest;
	}
	
	static String GetNewestMenuSave() {
		int nNewest = GetNewestMenuSaveIndex();
		if (nNewest != -1) {
			return GetMenuSaveFileName(nNewest);
		} else {
			return null;
		}
	}
	
	static String GetOldestMenuSave() {
		int nOldest = GetOldestMenuSaveIndex();
		if (nOldest != -1) {
			return GetMenuSaveFileName(nOldest);
		} else {
			return null;
		}
	}
	
	/**
	 * The autosave slot counts here when its path is known; a null path is skipped.
	 */
	private static int GetNewestMenuSaveIndex() {
		long nNewestTime = -1;
		int nNewest = -1;
		for (int index = 0; index < _MENU_SAVE_LIST_CAPACITY; index++) {
			String sName = GetMenuSaveFileName(index);
			if (sName != null) {
				FSFile sFile = new FSFile(sName);
				if (sFile.exists() && ((nNewest == -1) || (nNewestTime < sFile.lastModified()))) {
					nNewest = index;
					nNewestTime = sFile.lastModified();
				}
			}
		}
		return nNewest;
	}
	
	private static int GetOldestMenuSaveIndex() {
		long nOldestTime = -1;
		int nOldest = -1;
		for (int index = 0; index < _MENU_SAVE_LIST_CAPACITY; index++) {
			// The autosave slot is never a candidate for oldest, so save mode never preselects it
			// for overwriting.
			if (_AUTOSAVE_IN_LAST_SLOT && index == _MENU_SAVE_LIST_CAPACITY-1) {
				continue;
			}
			String sName = GetMenuSaveFileName(index);
			FSFile sFile = new FSFile(sName);
			if (sFile.exists() && ((nOldest == -1) || (nOldestTime > sFile.lastModified()))) {
				nOldest = index;
				nOldestTime = sFile.lastModified();
			}
		}
		return nOldest;
	}
	
	/**
	 * A quick load also needs the restart file; without it the result is false even when a quick
	 * save exists.
	 */
	public static boolean IsQuickLoadAvailable() {
		int nNewest = GetNewestQuickSaveIndex();
		if (nNewest != -1) {
			String sQuickSaveFile = GetQuickSaveFileName(nNewest);
			FSFile cQuickSaveFile = new FSFile(sQuickSaveFile);
			if (cQuickSaveFile.exists()) {
				FSFile cRestartFile = new FSFile(SGController.GetRestartFilePath());
				if (!cRestartFile.exists()) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the path and date written by SetFileJustLoaded and returns them only if that file
	 * still exists with the same formatted date. The load time is the info file's own modification
	 * time, and any mismatch, blank line or read error gives null.
	 */
	static LastLoadedInfo GetLastLoadedInfo() {
		String sInfoFileName = GetLastLoadedFileInfoName();
		FSFile cFile = new FSFile(sInfoFileName);
		if (cFile.exists()) {
			long iLoadTime = cFile.lastModified();
			FSInputStream cBuff = null;
			String sLastLoadedFileName = null;
			String sLastLoadedFileDate = null;
			try {
				cBuff = new FSInputStream(sInfoFileName);
				sLastLoadedFileName = cBuff.readLine();
				sLastLoadedFileDate = cBuff.readLine();
				cBuff.close();
			} catch (IOException e) {
				CrashLogError("" + e.getMessage());
				return null;
			}
			if (sLastLoadedFileName != null && sLastLoadedFileName.length() > 0) {
				if (sLastLoadedFileDate == null || sLastLoadedFileDate.length() <= 0) {
					return null;
				}
				FSFile cLastLoadedFile = new FSFile(sLastLoadedFileName);
				if (cLastLoadedFile.exists()) {
					String sFileDate = GetFileDate(cLastLoadedFile);
					if (!sLastLoadedFileDate.equals(sFileDate)) {
						return null;
					}
					return new LastLoadedInfo(sLastLoadedFileName, iLoadTime);
				}
			}
		}
		return null;
	}
	
	static void SetFileJustLoaded(String sFileName) {
		FSFile cFile = new FSFile(sFileName);
		if (cFile.exists()) {
			String sFileDate = GetFileDate(cFile);
			ScriptWriter cWriter = new ScriptWriter();
			cWriter.Open(GetLastLoadedFileInfoName());
			cWriter.Write(sFileName);
			cWriter.Write(sFileDate);
			cWriter.Close();
		}
	}
	
	static String GetLastLoadedFileInfoName() {
		return SGController.GetSaveDir() + "LastLoaded.info";
	}
	
	String SetDefaultSelection() {
		String sSaveName = null;
		// Save mode picks the first empty non-autosave menu slot, or the oldest menu save when
		// none are free; with a free slot the returned name stays null.
		if (m_bSave) {
			//Menu saves.
			
			lbQuickSaves.SetSelection(-1);
			UIButton btn = lbMenuSaves.GetSelected();
			btn = null;
			if (btn == null) {
				int i = 0;
				for (i = 0; i < lbMenuSaves.GetItemCount(); i++) {
					if (_AUTOSAVE_IN_LAST_SLOT && i == lbMenuSaves.GetItemCount()-1) {
						continue;
					}
					UIButton cBtn = lbMenuSaves.GetItem(i);
					if (cBtn != null && cBtn.GetData() == null) {
						lbMenuSaves.SetSelection(i);
						lbMenuSaves.EnsureVisible(i, true);
						break;
					}
				}
				// The loop ends with i equal to the item count only when no free slot was found,
				// because the autosave skip still advances i.
				if (i >= lbMenuSaves.GetItemCount()) {
					sSaveName = GetOldestMenuSave();
					SelectSaveByName(sSaveName);
				}
			}
		} else {
			long iNewestQuickSaveTime = -1;
			boolean bNewestQuickSave = false;
			String sNewestQuickSave = GetNewestQuickSave();
			if (sNewestQuickSave != null) {
				FSFile cFile = new FSFile(sNewestQuickSave);
				if (FileExists(cFile)) {
					iNewestQuickSaveTime = cFile.lastModified();
					bNewestQuickSave = true;
				}
			}
			
			String sNewestMenuSave = GetNewestMenuSave();
			long iNewestMenuSaveTime = -1;
			boolean bNewestMenuSave = false;
			if (sNewestMenuSave != null) {
				FSFile cFile = new FSFile(sNewestMenuSave);
				if (FileExists(cFile)) {
					iNewestMenuSaveTime = cFile.lastModified();
					bNewestMenuSave = true;
				}
			}
			
			LastLoadedInfo cLastLoadedInfo = GetLastLoadedInfo();
			
			long iNewestTime = -1;
			
			if (bNewestQuickSave) {
				sSaveName = sNewestQuickSave;
				iNewestTime = iNewestQuickSaveTime;
			}
			// Load mode picks the most recent of the newest quick save, the newest menu save and
			// the last loaded file; ties keep the earlier candidate because each test is strict.
			if (bNewestMenuSave && iNewestTime < iNewestMenuSaveTime) {
				sSaveName = sNewestMenuSave;
				iNewestTime = iNewestMenuSaveTime;
			}
			// The last loaded file is ranked by when it was loaded, so a save loaded after newer
			// saves were written is still preselected.
			if (cLastLoadedInfo != null && iNewestTime < cLastLoadedInfo.iLoadTime) {
				sSaveName = cLastLoadedInfo.sFileName;
				iNewestTime = cLastLoadedInfo.iLoadTime;
			}
			
			SelectSaveByName(sSaveName);
		}
		
		return sSaveName;
	}
	
	void SelectSaveByName(String sSaveName) {
		// Both lists are cleared first, so a name that matches no item leaves nothing selected.
		lbQuickSaves.SetSelection(-1);
		lbMenuSaves.SetSelection(-1);
		
		if (sSaveName != null) {
			for (int i = 0; i < lbMenuSaves.GetItemCount(); i++) {
				UIButton cBtn = lbMenuSaves.GetItem(i);
				// Paths are compared ignoring case, and the menu list is searched before the quick
				// list.
				if (cBtn != null && cBtn.GetData() != null && ((String)cBtn.GetData()).equalsIgnoreCase(sSaveName)) {
					lbMenuSaves.SetSelection(i);
					lbMenuSaves.EnsureVisible(i, true);
					return;
				}
			}
			
			for (int i = 0; i < lbQuickSaves.GetItemCount(); i++) {
				UIButton cBtn = lbQuickSaves.GetItem(i);
				if (cBtn != null && cBtn.GetData() != null && ((String)cBtn.GetData()).equalsIgnoreCase(sSaveName)) {
					lbQuickSaves.SetSelection(i);
					lbQuickSaves.EnsureVisible(i, true);
					return;
				}
			}
		}
	}
	
	public static void SaveScreenshot(String sSaveName) {
		// Any old screenshot for the save is removed, then the shared capture file is copied
		// beside the save.
		String sScreenshotName = sSaveName + ".tga";
		if (FSFile._exists(sScreenshotName)) {
			FSFile._delete_file(sScreenshotName);
		}
		SGController.CopyFile("Out/save.tga", sScreenshotName);
	}
	
	void OnYesFromDlg(int nID)
	{
		super.OnYesFromDlg(nID);
		
		switch (nID) {
			// Yes on 1001 or 1002 sets the matching flag and re-calls the action after 0.1 s so it
			// skips the question; Yes on 1003 goes straight to LoadGame.
			case 1001: //OVERWRITE SAVE
				bOverwrite = true;
				CallMethodIn("SaveGame", 0.1f);
				break;
			case 1002: //REMOVE SAVE
				bRemove = true;
				CallMethodIn("RemoveSave", 0.1f);
				break;
			case 1003: //OK button in LOAD dialog
				LoadGame();
				break;
			default:
				break;
		}
	}

	void OnNoFromDlg(int nID)
	{
		super.OnNoFromDlg(nID);
		
		switch (nID) {
			case 1001: //OVERWRITE SAVE
					bOverwrite = false;
				break;
			case 1002: //REMOVE SAVE
					bRemove = false;
				break;
			default:
				break;
		}
	}
	
	int m_nMenuSavesSelection = -1;
	int m_nQuickSavesSelection = -1;
	
	void CheckSelection() {
		UIButton btn = null;
		// A change in the quick list is handled first; the menu list is checked only when the
		// quick list didn't change or now has nothing selected.
		int nQuickSavesSelection = lbQuickSaves.GetSelection();
		if (m_nQuickSavesSelection != nQuickSavesSelection) {
			m_nQuickSavesSelection = nQuickSavesSelection;
			btn = lbQuickSaves.GetSelected();
		}
		if (btn == null) {
			int nMenuSavesSelection = lbMenuSaves.GetSelection();
			if (m_nMenuSavesSelection != nMenuSavesSelection) {
				m_nMenuSavesSelection = nMenuSavesSelection;
				btn = lbMenuSaves.GetSelected();
			}
		}
		
		if (btn != null) {
			UpdateButtons();
			String sSaveName = (String)btn.GetData();
			// Only a filled slot updates the picture, so moving onto an empty slot leaves the
			// previous picture shown.
			if (sSaveName != null) {
				ShowPicture(sSaveName);
			}
		}
	}
	
	void ResumeGame() {
		// Hands control back to the game module, then schedules its ReturnFromMenu for 0.01 s
		// later.
		LawmanGame.GetActiveGameModule().Activate();
		GetModule().Deactivate();
		
		LawmanGame.GetActiveGameModule().CallMethodIn("ReturnFromMenu", 0.01f);
	}
	
	boolean FileExists(FSFile cFile) {
		// Accepts null and reports it as missing; a file counts only if it exists, has a
		// modification time other than -1 and passes the static path check.
		if (cFile != null && cFile.exists() && cFile.lastModified() != -1) {
			if (!FSFile._exists(cFile.getPath())) {
				return false;
			}
			return true;
		}
		return false;
	}
	
}
