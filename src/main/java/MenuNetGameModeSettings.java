/*
 * A settings screen for a network level's game mode. Show deletes objects from the last showing,
 * loads the level's object selections into the module until one yields GameMode objects (or
 * creates a fresh one), and hands this screen's list, select, edit and slider controls to that
 * mode's settings manager. Button presses, control changes and focus changes are deferred to frame
 * end and then forwarded to the manager. OK applies and saves the settings; Cancel and Escape only
 * go back. Hide returns the controls and deletes the loaded objects.
 */
import java.util.Vector;

public class MenuNetGameModeSettings extends GameUserInterface
{
	
	MenuNetGameModeSettings()
	{
		m_sFileName = "data\\menu\\scr\\NetGameModeSettings.scr";
		m_bReloadOnEveryShow = true;
	}
	
	UIOptionsControlList m_cList = null;
	UIOptionsControlSelect[] m_aUISelect = null;
	UIOptionsControlEdit[] m_aUIEdit = null;
	UIOptionsControlSlider[] m_aUISlider = null;
	
	public void OnInit()
	{
		super.OnInit();
		
		// Starting at -1 makes the first pass test index 0. The count stops at the first index
		// with no select, edit or slider. Example: indices 0, 1 and 2 exist and 3 does not, so
		// nMaxElements is 3.
		int nMaxElements = -1; 
		UIWindow cElement = null;
		do
		{
			nMaxElements++;
			
			cElement = GetElem("ID_SELECT_" + nMaxElements);
			// In a do-while, continue jumps to the condition, which sees the non-null element and
			// carries on to the next index.
			if (cElement != null) continue;
			
			cElement = GetElem("ID_EDIT_" + nMaxElements);
			if (cElement != null) continue;

			cElement = GetElem("ID_SLIDER_" + nMaxElements);
			
		} while (cElement != null);
		
		m_aUISelect = new UIOptionsControlSelect[nMaxElements];
		m_aUIEdit   = new UIOptionsControlEdit[nMaxElements];
		m_aUISlider = new UIOptionsControlSlider[nMaxElements];
		
		m_cList = (UIOptionsControlList)GetElem("ID_LIST_SETTINGS");
		// Each index normally holds one kind of control, so the other two array slots at that
		// index get whatever GetElem returns for a missing ID.
		for (int i = 0; i < nMaxElements; i++)
		{
			m_aUISelect[i] = (UIOptionsControlSelect)GetElem("ID_SELECT_" + i);
			m_aUIEdit[i]   = (UIOptionsControlEdit)GetElem("ID_EDIT_" + i);
			m_aUISlider[i] = (UIOptionsControlSlider)GetElem("ID_SLIDER_" + i);
		}
	}
	
	public void Show(Object cObj)
	{
		// Releasing first deletes the previous level's objects; if cObj is not a NetLevelContent,
		// the manager stays null and the handlers below do nothing.
		ReleaseGameModeObjects(); 
		NetLevelContent cLevel = (cObj instanceof NetLevelContent) ? (NetLevelContent)cObj : null;
		if (cLevel != null)
		{
			GameMode cGameMode = LoadGameModeObject(cLevel); // create temp object based on level content
			InitGameModeObject(cGameMode, cLevel); // call InitSettingsMngr and get access to GameModeSettingsMngr of this UI
		}
		
		super.Show(cObj);
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		if (nCommand == 7)
		{
			UpdateSliders();
			return;
		}
		
		if (nCommand == 0 ||
		    nCommand == 1)
		{
			if (cSender.m_sId.equals("ID_OK"))
				CallOnFrameEnd("OnOK");
			else
			if (cSender.m_sId.equals("ID_CANCEL"))
				CallOnFrameEnd("OnCancel");
			else
			if (cSender.m_sId.equals("ID_DEFAULT"))
				CallOnFrameEnd("OnDefault");
		}

		if (nCommand == 3 ||
		    nCommand == 4)
		{
			// Only one sender is kept, so a later change in the same frame replaces the earlier
			// one before OnDelayedUICommand runs.
			m_cUICommandSender = cSender;
			CallOnFrameEnd("OnDelayedUICommand");
		}
	}
	
	UIWindow m_cUICommandSender = null;
	void OnDelayedUICommand()
	{
		if (m_cGameModeSettingsMngr != null && m_cUICommandSender != null)
			m_cGameModeSettingsMngr.OnUIControlsChanged(m_cUICommandSender);
		// Clearing the field stops a stale sender from being forwarded again.
		m_cUICommandSender = null;
	}
	
	UIWindow m_cUICurrentFocus = null;
	void OnSetFocus(UIWindow cSender)
	{
		m_cUICurrentFocus = cSender;
		CallOnFrameEnd("OnDelayedSetFocus");
	}
	void OnDelayedSetFocus()
	{
		if (m_cGameModeSettingsMngr != null && m_cUICurrentFocus != null)
			m_cGameModeSettingsMngr.OnUIFocusChanged(m_cUICurrentFocus);
		m_cUICurrentFocus = null;
	}
	
	void OnOK() 
	{
		UpdateSliders();
		if (m_cGameModeSettingsMngr != null)
		{
			// Control values are applied to the settings before saving, so the save includes the
			// current edits.
			m_cGameModeSettingsMngr.ApplyDataFromUIControls();
			m_cGameModeSettingsMngr.SaveUserSettings();
		}
		
		BackToPreviousMenu();
	}
	
	void OnCancel()
	{
		BackToPreviousMenu();
	}
	
	void OnDefault()
	{
		if (m_cGameModeSettingsMngr != null)
			m_cGameModeSettingsMngr.SetDefaultSettings();
	}

	void OnKeyEscape() { OnCancel(); }
	
	void BackToPreviousMenu()
	{
		((MainMenuModule)GetModule()).ShowPrevUI();
	}
	
	public void Hide()
	{
		super.Hide();
		ReleaseGameModeObjects(); 
	}
	
	GameObject[] m_aLoadedGameModeObjs = null;
	GameMode LoadGameModeObject(NetLevelContent cLevel)
	{
		GameMode cGameMode = null;
		Vector vSelections = cLevel.GetObjectsSelections();
		Module cModule = GetModule(); // create objects from selection inside our module
		for (int i = 0; i < vSelections.size(); i++)
		{
			// Each selection is tried in turn, and the loop stops at the first one after which the
			// module holds any GameMode objects.
			cModule.LoadObjectsSelection((String)vSelections.get(i), "GameMode"); // we expect objects of this class inside
			m_aLoadedGameModeObjs = GetObjectsFromClassModule("GameMode", cModule);
			if (m_aLoadedGameModeObjs != null && m_aLoadedGameModeObjs.length > 0)
				break;
		}
		
		if (m_aLoadedGameModeObjs == null || m_aLoadedGameModeObjs.length <= 0) // can be no GameMode inside selection
		{
			CrashLogInfo("Creating fake GameMode for edit\n");
			m_aLoadedGameModeObjs = new GameMode[1];
			m_aLoadedGameModeObjs[0] = (GameMode)CreateObject("GameMode");
		}
		// Only the first GameMode is edited, but DeleteLoadedGameModeObjects deletes every entry
		// in the array.
		cGameMode = (GameMode)m_aLoadedGameModeObjs[0]; // we support only 1 GameMode
		
		return cGameMode;
	}
	
	void InitGameModeObject(GameMode cGameMode, NetLevelContent cLevel)
	{
		if (cGameMode != null)
		{
			m_cGameMode = cGameMode;
			m_cGameMode.InitSettingsMngr(cLevel);
			m_cGameModeSettingsMngr = m_cGameMode.GetSettingsMngr(); // editor responsible for proper interaction of UIControls and settings
			
			if (m_cGameModeSettingsMngr != null)
				m_cGameModeSettingsMngr.AcquireUIControls(m_cList, m_aUISelect, m_aUIEdit, m_aUISlider);
			else
				CrashLogError("[MenuNetGameModeSettings] Can't find GameModeSettingsEditor in " + m_cGameMode);
		}
		else
			CrashLogError("[MenuNetGameModeSettings] Can't find GameMode for edit " + cLevel);
	}
	
	void ReleaseGameModeObjects()
	{
		// The manager gives up the controls before its GameMode is deleted below.
		if (m_cGameModeSettingsMngr != null)
			m_cGameModeSettingsMngr.UnacquireUIControls();
		
		m_cGameModeSettingsMngr = null;
		m_cGameMode = null;
		DeleteLoadedGameModeObjects();
	}
	
	void DeleteLoadedGameModeObjects()
	{
		if (m_aLoadedGameModeObjs != null)
		{
			for (int i = 0; i < m_aLoadedGameModeObjs.length; i++)
			{
				m_aLoadedGameModeObjs[i].delete();
				m_aLoadedGameModeObjs[i] = null;
			}
			m_aLoadedGameModeObjs = null;
		}
	}
	
	void UpdateSliders()
	{
	}
	
	/**
	 * Set by InitGameModeObject and cleared by ReleaseGameModeObjects; while null, the delayed
	 * handlers and OnOK skip the manager.
	 */
	GameMode m_cGameMode = null;
	GameModeSettingsMngr m_cGameModeSettingsMngr = null; 

}
