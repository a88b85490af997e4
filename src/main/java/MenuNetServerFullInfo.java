/**
 * Shows a server's details on four read-only pages: server settings, maps, game-mode settings and
 * players. Show(Object) stores the NetServerFullInfo that is passed in. Show() fills all four
 * lists from it, strips unused setting rows and opens the server settings page. Each page is one
 * list box, and SwitchMode makes exactly one of them visible and focusable. The settings pages
 * reuse ID_SETTING_n edit controls that InitList finds in the script; filled rows are disabled and
 * unfilled ones are removed.
 */
public class MenuNetServerFullInfo extends GameUserInterface 
{
	UIStatic m_cTitle = null;
	UIListBox m_cServerSettings = null;
	UIOptionsControlEdit m_aServerSettings[] = null;
	UIListBox m_cMaps = null;
	UIListBox m_cGameModeSettings = null;
	UIOptionsControlEdit m_aGameModeSettings[] = null;
	UIListBox m_cPlayers = null;
	
	MenuNetServerFullInfo()
	{
		m_sFileName = "data\\menu\\scr\\NetServerFullInfo.scr";
		m_bReloadOnEveryShow = true;
	}
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cTitle = (UIStatic)GetElem("ID_TITLE");
		
		m_cServerSettings = (UIListBox)GetElem("ID_SERVER_SETTINGS");
		
		if(m_cServerSettings != null)
		{
			m_aServerSettings = InitList(m_cServerSettings);
		}
		
		m_cMaps = (UIListBox)GetElem("ID_MAPS");
		
		m_cGameModeSettings = (UIListBox)GetElem("ID_GAME_MODE_SETTINGS");
		
		if(m_cGameModeSettings != null)
		{	
			m_aGameModeSettings = InitList(m_cGameModeSettings);
		}
		
		m_cPlayers = (UIListBox)GetElem("ID_PLAYERS");
	}
	
	/**
	 * Counts consecutive ID_SETTING_n children starting at 0 and stops at the first gap. Example:
	 * ID_SETTING_0..2 present and ID_SETTING_3 missing gives three controls, and no controls gives
	 * null. Each control found is initialized here.
	 */
	UIOptionsControlEdit[] InitList(UIListBox cListBox)
	{
		if(cListBox == null) return null;
		
		int nSettings = -1;
		
		// count consecutive ID_SETTING_n elements
		do
		{
			// Starting at -1 makes the first test look at ID_SETTING_0.
			nSettings++;
		} while(cListBox.GetElem( "ID_SETTING_" + nSettings ) != null);
		
		if(nSettings <= 0) return null;
		
		UIOptionsControlEdit aSettings[] = new UIOptionsControlEdit[nSettings];
		
		for(int i = 0; i < nSettings; i++)
		{
			aSettings[i] = (UIOptionsControlEdit)cListBox.GetElem("ID_SETTING_" + i);
			
			aSettings[i].OnInit();
		}
		
		return aSettings;
	}
	
	/**
	 * Must run after the Fill methods: a control with a label was filled and is disabled so it
	 * can't be edited, while one without a label is removed from the list.
	 */
	void RemoveAllUnusedControls(UIListBox cList, UIOptionsControlEdit aSettings[])
	{
		if(cList == null || aSettings == null) return;
		
		for(int i = 0; i < aSettings.length; i++)
		{
			if(aSettings[i].m_sLabel != null && aSettings[i].m_sLabel.length() >= 1)
			{
				aSettings[i].SetDisabled(true);
			}
			else
			{
				int nIndex = cList.GetIndexOf(aSettings[i]);
				
				if(nIndex != -1)
				{
					cList.RemoveItem(nIndex);
				}
			}
		}
	}
	
	NetServerFullInfo m_cServerFullInfo = null;
	
	/**
	 * Page ids handled by SwitchMode.
	 */
	static final int _MODE_SERVER_SETTINGS = 0;
	static final int _MODE_MAPS = 1;
	static final int _MODE_GAME_MODE_SETTINGS = 2;
	static final int _MODE_PLAYERS = 3;
	
	public void Show(Object cData)
	{
		// Data of any other type is ignored, and the previously stored info stays.
		if(cData instanceof NetServerFullInfo)
		{
			m_cServerFullInfo = (NetServerFullInfo)cData;
		}
		
		super.Show(cData);
	}
	
	/**
	 * m_cServerFullInfo must already be set, because FillData reads it without a null check.
	 */
	public void Show()
	{
		super.Show();
		
		FillData();
		
		RemoveAllUnusedControls();
		
		SwitchMode(_MODE_SERVER_SETTINGS);
	}
	
	/**
	 * Hides every page and removes its focus first. An unknown mode leaves all pages hidden and
	 * the title empty.
	 */
	void SwitchMode(int nMode)
	{
		m_cServerSettings.SetVisible(false);
		m_cMaps.SetVisible(false);
		m_cGameModeSettings.SetVisible(false);
		m_cPlayers.SetVisible(false);
		
		m_cServerSettings.m_bCanFocus = false;
		m_cMaps.m_bCanFocus = false;
		m_cGameModeSettings.m_bCanFocus = false;
		m_cPlayers.m_bCanFocus = false;
		
		String sTitle = "";
		
		switch(nMode)
		{
		case _MODE_SERVER_SETTINGS:
			sTitle = Text.Get("&MenuNetSrvInfo_ServerSets&");
			m_cServerSettings.SetVisible(true);
			m_cServerSettings.m_bCanFocus = true;
			m_cServerSettings.UpdateList();
		break;
		case _MODE_MAPS:
			sTitle = Text.Get("&MenuNetSrvInfo_Maps&");
			m_cMaps.SetVisible(true);
			m_cMaps.m_bCanFocus = true;
			m_cMaps.UpdateList();
		break;
		case _MODE_GAME_MODE_SETTINGS:
			sTitle = Text.Get("&MenuNetSrvInfo_CurrMapSets&");
			m_cGameModeSettings.SetVisible(true);
			m_cGameModeSettings.m_bCanFocus = true;
			m_cGameModeSettings.UpdateList();
		break;
		case _MODE_PLAYERS:
			sTitle = Text.Get("&MenuNetSrvInfo_Players&");
			m_cPlayers.SetVisible(true);
			m_cPlayers.m_bCanFocus = true;
			m_cPlayers.UpdateList();
		break;
		}
		
		if(m_cTitle != null)
		{
			m_cTitle.SetText(sTitle);
		}
	}
	
	void OnServerSettings()
	{
		SwitchMode(_MODE_SERVER_SETTINGS);
	}
	
	void OnMaps()
	{
		SwitchMode(_MODE_MAPS);
	}
	
	void OnGameModeSettings()
	{
		SwitchMode(_MODE_GAME_MODE_SETTINGS);
	}
	
	void OnPlayers()
	{
		SwitchMode(_MODE_PLAYERS);
	}
	
	void FillData()
	{
		FillServerSettings(m_cServerFullInfo);
		FillMaps();
		FillGameModeSettings( m_cServerFullInfo.GetCurrentGameSettings() );
		FillPlayers();
	}
	
	/**
	 * Writes eight settings in a fixed order into controls 0 to 7, so the script needs at least
	 * eight ID_SETTING controls in this list.
	 */
	void FillServerSettings(NetServerFullInfo cServerFullInfo)
	{
		int nSetting = 0;
		
		UIOptionsControlEdit aSettings[] = m_aServerSettings;
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_ServerName&", cServerFullInfo.GetServerName() );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_Address&", m_cServerFullInfo.GetAddress() );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_GameVersion&", m_cServerFullInfo.GetGameVersionName() );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_LoopMaps&", NetTools.Bool2SmallOnOff(m_cServerFullInfo.GetLoopLevels()) );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_Dedicated&", NetTools.Bool2SmallOnOff(m_cServerFullInfo.GetDedicated()) );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_PasswordRequired&", NetTools.Bool2SmallYesNo(m_cServerFullInfo.IsPassword()) );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_MaxPlayers&", "" + m_cServerFullInfo.GetMaxPlayers() );
		
		FillSetting(aSettings[nSetting++], "&MenuNetSrvSets_ShowDamageMessages&", NetTools.Bool2SmallYesNo(m_cServerFullInfo.GetShowDamageMessages()) );
	}
	
	void FillMaps()
	{
		UIListBox cList = m_cMaps;
		
		if(m_cServerFullInfo.GetMapsCnt() > 0)
		{
			for(int i = 0; i < m_cServerFullInfo.GetMapsCnt(); i++)
			{
				String sText = m_cServerFullInfo.GetMap(i);
				
				// The map whose index equals GetCurrentGame gets the current-map marker text
				// appended.
				if(i == m_cServerFullInfo.GetCurrentGame())
				{
					sText += " (&MenuNetSrvInfo_CurrentMap&)";
				}
				
				cList.AddItem(sText, null);
			}
		}
	}
	
	void FillGameModeSettings(GameModeSettingsValueInfo cGameSettings)
	{
		UIOptionsControlEdit aSettings[] = m_aGameModeSettings;
		
		if(cGameSettings != null)
		{
			for(int i = 0; aSettings != null && i < cGameSettings.GetSettingsCnt() && i < aSettings.length; i++)
			{
				GameModeSettingValueInfo cGameSetting = cGameSettings.GetSetting(i);
				
				if(cGameSetting != null)
				{
					// Setting i goes into control i; settings beyond the available controls are
					// not shown.
					FillSetting(aSettings[i], cGameSetting.m_sName, cGameSetting.m_sValue);
				}
			}
		}
	}
	
	void FillPlayers()
	{
		UIListBox cList = m_cPlayers;
		
		// With zero players a single placeholder row is shown instead.
		if(m_cServerFullInfo.GetPlayersCnt() > 0)
		{
			for(int i = 0; i < m_cServerFullInfo.GetPlayersCnt(); i++)
			{
				String sText = m_cServerFullInfo.GetPlayer(i);
				
				cList.AddItem(sText, null);
			}
		}
		else
		{
			String sText = "&NetMsg_ConCmd_NoPlayersInGame&";
			
			cList.AddItem(sText, null);
		}
	}

	/**
	 * Clearing the allowed-character filter lets the edit box show any value text. The tooltip is
	 * emptied and the row made visible.
	 */
	void FillSetting(UIOptionsControlEdit cUIControl, String sName, String sValue)
	{
		cUIControl.GetEditBox().m_sAllowedChars = null;
		cUIControl.SetLabel(sName);
		cUIControl.SetEditValue(sValue);
		cUIControl.SetToolTip("");
		cUIControl.SetVisible(true);
	}
	
	void RemoveAllUnusedControls()
	{
		RemoveAllUnusedControls(m_cGameModeSettings, m_aGameModeSettings);
		RemoveAllUnusedControls(m_cServerSettings, m_aServerSettings);
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		// Codes 0 and 1 are both handled; each button only queues its handler to run at the frame
		// end.
		if(nCommand == 0 || nCommand == 1)
		{
			if(cSender.m_sId.equals("ID_OK"))
			{
				CallOnFrameEnd("OnOk");
			}
			else
			if(cSender.m_sId.equals("ID_SERVER_SETTINGS_BTN"))
			{
				CallOnFrameEnd("OnServerSettings");
			}
			else
			if(cSender.m_sId.equals("ID_MAPS_BTN"))
			{
				CallOnFrameEnd("OnMaps");
			}
			else
			if(cSender.m_sId.equals("ID_GAME_MODE_SETTINGS_BTN"))
			{
				CallOnFrameEnd("OnGameModeSettings");
			}
			else
			if(cSender.m_sId.equals("ID_PLAYERS_BTN"))
			{
				CallOnFrameEnd("OnPlayers");
			}
		}
	}
	
	/**
	 * Escape does the same as OK and returns to the previous UI.
	 */
	void OnKeyEscape()
	{
		OnOk();
	}
	
	void OnOk()
	{
		LawmanGame.sm_cMenuModule.ShowPrevUI();
	}
}
