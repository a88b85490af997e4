/**
 * Runs the multiplayer screen where the local player picks a team and a character class. OnInit
 * binds the script's controls and fills the team selector, and the team selector decides which
 * class names the class list shows. Whenever the class changes, OnPlayerClassChanged refreshes the
 * weapon text and the 3D preview model. OK and Spawn write the team and the "Net"-prefixed class
 * to the local player, while Cancel leaves them as they were. UpdateMenuButtons polls whether the
 * player is alive and switches between the OK/Cancel and camera/respawn buttons. UI commands and
 * keys only queue handlers by method name through CallOnFrameEnd, so those handlers run at the end
 * of the frame.
 */
public class MenuNetSelectTeam extends MenuNetWithCameraSwitching 
{
	MenuNetSelectTeam()
	{
		m_sFileName = "data\\menu\\scr\\NetSelectTeam.scr";
		m_bShowBackground = false;
	}
	
	void OnCreate()
	{
		super.OnCreate();
	}
	
	/**
	 * Each team option carries an EnumTeam id as its Integer data, and each class option carries
	 * an index into the selected team's class array.
	 */
	UIOptionsControlSelect m_cTeam = null;
	UIOptionsControlSelect m_cClass = null;
	UIButton m_cRespawn = null;
	UIButton m_cPrevCam = null;
	UIButton m_cNextCam = null;
	UIButton m_cOK = null;
	UIButton m_cCancel = null;
	UIStatic m_cInfo = null;
	MeshObject m_cMesh = null;
	
	UIStatic m_cTip = null;
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cRespawn = (UIButton)GetElem("ID_SPAWN");
		m_cPrevCam = (UIButton)GetElem("ID_PREV_CAM");
		m_cNextCam = (UIButton)GetElem("ID_NEXT_CAM");
		m_cOK = (UIButton)GetElem("ID_OK");
		m_cCancel = (UIButton)GetElem("ID_CANCEL");
		m_cInfo = (UIStatic)GetElem("ID_INFO_TEXT");
		// The text stays empty until OnPlayerClassChanged fills in the weapon list for a class.
		m_cInfo.SetText("");
		
		m_cTeam = (UIOptionsControlSelect)GetElem("ID_TEAM");
		m_cClass = (UIOptionsControlSelect)GetElem("ID_CLASS");
		
		m_cTeam.SetLabel("&MenuSpawn_SelectTeam&");
		// Show later selects the team by matching the player's m_nTeamId against this Integer
		// data.
		m_cTeam.AddOption("&TeamBlue&", new Integer(EnumTeam._BLUE));
		m_cTeam.AddOption("&TeamRed&", new Integer(EnumTeam._RED));
		
		m_cClass.SetLabel("&MenuSpawn_SelectClass&");
		
		// Must run after the team options exist, because it reads the team selection to decide
		// which class names to list.
		UpdateClassOptions();
		
		m_cTip = (UIStatic)GetElem("ID_TIP");
		
		// Hide checks this flag, so GameMode is only notified once the controls have been bound.
		m_bSelectTeamInited = true;
	}
	
	/**
	 * Kept index-aligned with the blue array, both four entries long. A class index therefore
	 * names the same role on either team.
	 */
	public static String sm_aCharacterClassesRed[] = {
		"RedSniper",
		"RedRifleman",
		"RedGunslinger",
		"RedMiner",	
	};
	
	public static String sm_aCharacterClassesBlue[] = {
		"BlueSniper",
		"BlueRifleman",
		"BlueGunslinger",
		"BlueMiner",	
	};
	
	/**
	 * Example: the red team with class index 1 gives "NetRedRifleman".
	 */
	public String GetSelectedClass()
	{
		String sPrefix = "";
		
		// spawned classes are always prefixed with "Net"
		{
			sPrefix = "Net";
		}
		
		String sClass = null;
		
		if(m_cTeam.GetSelected().intValue() == EnumTeam._RED)
		{
			sClass = sm_aCharacterClassesRed[ m_cClass.GetSelected().intValue() ];
		}
		
		if(m_cTeam.GetSelected().intValue() == EnumTeam._BLUE)
		{
			sClass = sm_aCharacterClassesBlue[ m_cClass.GetSelected().intValue() ];
		}
		
		return sPrefix + sClass;
	}
	
	/**
	 * Does the same lookup as GetSelectedClass without the prefix. OnPlayerClassChanged adds "Net"
	 * itself for the property lookup.
	 */
	public String GetSelectedClassNoPrefix()
	{
		String sClass = null;
		
		if(m_cTeam.GetSelected().intValue() == EnumTeam._RED)
		{
			sClass = sm_aCharacterClassesRed[ m_cClass.GetSelected().intValue() ];
		}
		
		if(m_cTeam.GetSelected().intValue() == EnumTeam._BLUE)
		{
			sClass = sm_aCharacterClassesBlue[ m_cClass.GetSelected().intValue() ];
		}
		
		return sClass;
	}
	
	public void SetSelectedClass(String sClass)
	{
	}
	
	/**
	 * Fills the class list; here it follows the selected team, so this is UpdateClassOptions.
	 */
	public void FillClassOptions()
	{
		UpdateClassOptions();
	}

	/**
	 * Rebuilds the class list for the current team and keeps the previous index. Example: red team
	 * with index 3 (RedMiner), then a switch to blue, gives the BlueSniper..BlueMiner options with
	 * index 3 reselected, which is BlueMiner.
	 */
	public void UpdateClassOptions()
	{
		int nTeam = m_cTeam.GetSelected().intValue();
		
		int nPrev = 0;
		
		// Read before Clear, which discards the current selection.
		UIOptionsControlSelect.OptionInfo cSel = m_cClass.GetSelected();
		
		if(cSel != null)
		{
			nPrev = cSel.intValue();
		}
		
		m_cClass.Clear();
		
		if(nTeam == EnumTeam._RED)
		{
			for(int i = 0; i < sm_aCharacterClassesRed.length; i++)
			{
				// Each label is a text key such as "&MP_CHARACTER_RedSniper&", and its data is the
				// array index.
				m_cClass.AddOption("&MP_CHARACTER_" + sm_aCharacterClassesRed[i] + "&", new Integer(i));
			}
		}
		
		if(nTeam == EnumTeam._BLUE)
		{
			for(int i = 0; i < sm_aCharacterClassesBlue.length; i++)
			{
				m_cClass.AddOption("&MP_CHARACTER_" + sm_aCharacterClassesBlue[i] + "&", new Integer(i));
			}
		}
		
		m_cClass.SetSelectionByIntegerData(nPrev);
	}
	
	boolean m_bSelectTeamInited = false;
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		// Code 0 is handled for the three buttons and code 8 for the two selectors.
		if(nCommand == 0)
		{
			if(cSender.m_sId.equals("ID_SPAWN"))
			{
				CallOnFrameEnd("OnSpawn");
			}
			else
			if(cSender.m_sId.equals("ID_OK"))
			{
				CallOnFrameEnd("OnOK");
			}
			else
			if(cSender.m_sId.equals("ID_CANCEL"))
			{
				CallOnFrameEnd("OnCancel");
			}
		}
		
		if(nCommand == 8)
		{
			if(cSender.m_sId.equals("ID_CLASS"))
			{
				CallOnFrameEnd("OnPlayerClassChanged");
			}
			
			if(cSender.m_sId.equals("ID_TEAM"))
			{
				// A team change has to rebuild the class list, because the class names carry the
				// team prefix.
				CallOnFrameEnd("UpdateClassOptions");
			}
		}
	}
	
	InputAction m_cActionBack = null;
	
	/**
	 * Only key-down events count. Escape, or any key that the back action (id 44) can translate,
	 * queues OnBack.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		if(bKeyState)
		{
			if(nKeyCode == EKey._ESCAPE)
			{
				CallOnFrameEnd("OnBack");
			}
			
			if(m_cActionBack != null)
			{
				if(m_cActionBack.CanTranslate(InputAction._INPUT_DEVICE_KEYBOARD, nKeyCode, bKeyState))
				{
					CallOnFrameEnd("OnBack");
				}
			}
		}
	}
	
	public void Show(Object cData)
	{
		super.Show(cData);
		
		ShowMapInfo();
		
		// Preselects the team the player is already on.
		m_cTeam.SetSelectionByIntegerData( Session.sm_LocalPlayer.m_nTeamId );
		SetSelectedClass( Session.sm_LocalPlayer.GetCharacterType() );
		
		// Queued in this order, so the class list is rebuilt before the weapon info and model are
		// refreshed.
		CallOnFrameEnd("UpdateClassOptions");
		
		CallOnFrameEnd("OnPlayerClassChanged");
		
		// Called once directly so the buttons are right on the first frame, then repeated every
		// 0.1f by CallMethodEvery.
		UpdateMenuButtons();
		
		CallMethodEvery("UpdateMenuButtons", 0.1f);
		
		if(m_cTip != null)
		{
			m_cTip.SetText( GetTipMessage() );
		}
		
		// Fetched on each show; OnInputKey ignores it while it is null.
		m_cActionBack = LawmanGame.GetInputController().GetInputAction(44);
	}
	
	public void Hide()
	{
		super.Hide();
		
		// Stops the periodic callbacks so they don't keep running while the menu is hidden.
		DisableCallMethod("UpdateMenuButtons");
		DisableCallMethod("UpdateSpawnButton");
		DisableCallMethod("UpdateSpawnPointsButtons");
		
		MenuScene3DModule cSceneModule = GetScene3DModule();
		
		if(cSceneModule != null) cSceneModule.Deactivate();
		
		RegisterKeyExclusive(false);
		
		if(m_bSelectTeamInited)
		{
			if(GameMode.cSingleton != null)
			{
				GameMode.cSingleton.OnDeactivateMenuNetSelectTeam();
			}
		}
	}
	
	/**
	 * Toggles the exclusive key request only when the state differs, so the 0.1f polling doesn't
	 * register or unregister it again on every call.
	 */
	void RegisterKeyExclusive(boolean bRegister)
	{
		if(IsRegisteredKeyRequestExclusive() != bRegister)
		{
			if(bRegister)
			{
				RegisterKeyRequestExclusive();
			}
			else
			{
				UnregisterKeyRequestExclusive();
			}
		}
	}
	
	public void OnOK()
	{
		Back( true );
	}
	
	public void OnSpawn()
	{
		Back( true );
	}
	
	public void OnCancel()
	{
		Back( false );
	}
	
	/**
	 * Backing out is only allowed while the player is alive, and then acts as Cancel; a dead
	 * player has to use Spawn.
	 */
	void OnBack()
	{
		if(m_bPlayerAlive)
		{
			OnCancel();
		}
	}
	
	/**
	 * With bAcceptChanges the selected team and class are stored as the player's request. The
	 * state change and the return to the game happen in both cases.
	 */
	void Back(boolean bAcceptChanges)
	{
		if(bAcceptChanges)
		{
			int nTeamId = m_cTeam.GetSelected().intValue();
			
			Session.sm_LocalPlayer.SetRequestedTeamId(nTeamId);
			Session.sm_LocalPlayer.SetCharacterType( GetSelectedClass() );
		}
		
		Session.sm_LocalPlayer.SetState(4);
		
		if(Session.sm_LocalPlayer.IsShowingChooseTeamMenu())
		{
			Session.sm_LocalPlayer.SetShowingChooseTeamMenu(false);
		
			if(Session.sm_LocalPlayer != null)
			{
				Session.sm_LocalPlayer.GameActivatedFromMenu();
			}
		}
	}
	
	//***[class selected]***
	
	public void OnPlayerClassChanged()
	{
		// The call is queued for the frame end, so it may run after the menu has been hidden.
		if(!IsVisible()) return;
		
		String sSelectedClass = GetSelectedClassNoPrefix();
		
		// weapons
		
		LawmanModuleNet cModule = (LawmanModuleNet)LawmanGame.GetActiveGameModule();
		PlayerPropertiesManager cPropMan = cModule.m_PlayerPropManager;
		// Builds the same "Net" + class name that GetSelectedClass returns.
		PlayerProperties cProp = cPropMan.GetCharacterProperties("Net" + sSelectedClass);
		
		String sWeaponInfo = GetWeaponInfo(cProp);
		
		m_cInfo.SetText( sWeaponInfo );
		m_cInfo.SetVisible(true);
		
		// character
		
		MenuScene3DModule cSceneModule = GetScene3DModule();
		
		// The scene module only exists when the menu belongs to a MainMenuModule. The model is
		// swapped first, and the module is activated only if it was inactive.
		if(cSceneModule != null)
		{
			cSceneModule.SetModel( cProp.GetMeshFileName(), cProp.GetSkinName() );
			
			if(!cSceneModule.IsActive())
			{
				cSceneModule.Activate();
			}
		}
	}
	
	//***[weapon info]***
	
	class NetWeaponInfo
	{
		/**
		 * The count starts at 1 for one weapon entry and grows as duplicates are merged in.
		 */
		String m_sClass = null;
		int m_nCnt = 1;
		
		NetWeaponInfo(String sClass)
		{
			m_sClass = sClass;
		}
		
		boolean EqualsClass(NetWeaponInfo cWeaponTest)
		{
			if(cWeaponTest == null) return false;
			
			return EqualsClass(cWeaponTest.m_sClass);
		}
		
		boolean EqualsClass(String sClass)
		{
			if(m_sClass != null && m_sClass.equals(sClass))
			{
				return true;
			}
			
			return false;
		}
		
		/**
		 * A zeroed count makes GetInfo return null for this entry.
		 */
		void Release()
		{
			m_sClass = null;
			m_nCnt = 0;
		}
		
		/**
		 * Only class names starting with "Weapon" produce text. Example: count 2 gives "2 x "
		 * followed by the localized name. Text.Get is applied twice: first to the "&Name_...&"
		 * key, then to its result.
		 */
		String GetInfo()
		{
			if( m_sClass == null || m_nCnt < 1) return null;
			
			if( m_sClass.startsWith("Weapon") )
			{
				String sWeaponCnt = "";
				
				if(m_nCnt > 1)
				{
					sWeaponCnt = "" + m_nCnt + " x ";
				}
				
				String sWeaponName = Text.Get( Text.Get( "&Name_" + m_sClass + "&" ) );
				
				return sWeaponCnt + sWeaponName;
			}
			
			return null;
		}
	}
	
	/**
	 * Returns "" when there are no properties or no weapons. Example: weapons [A, B, A] merge into
	 * A with count 2 and B, which yields the header line followed by " - 2 x A" and " - B" lines.
	 */
	String GetWeaponInfo(PlayerProperties cPlayerProperties)
	{
		String sInfo = "";
		
		if(cPlayerProperties != null && cPlayerProperties.GetNetWeaponsCount() > 0)
		{
			NetWeaponInfo aWeapons[] = new NetWeaponInfo[cPlayerProperties.GetNetWeaponsCount()];
			
			for(int i = 0; i < cPlayerProperties.GetNetWeaponsCount(); i++)
			{
				aWeapons[i] = new NetWeaponInfo( cPlayerProperties.GetNetWeapon(i) );
			}
			
			// merge duplicate weapons into a single entry with a count
			for(int i = 0; i < aWeapons.length; i++)
			{
				for(int j = 0; j < aWeapons.length; j++)
				if(i < j)
				{
					NetWeaponInfo cWeapon1 = aWeapons[i];
					NetWeaponInfo cWeapon2 = aWeapons[j];
					
					if(cWeapon1 != null && cWeapon2 != null)
					{
						if(cWeapon1.EqualsClass(cWeapon2))
						{
							cWeapon1.m_nCnt += cWeapon2.m_nCnt;
							cWeapon2.Release();
							aWeapons[j] = null;
						}
					}
				}
			}
			
			sInfo = Text.Get("&MenuNetSelectClass_Weapons&") + "\n";
			
			for(int i = 0; i < aWeapons.length; i++)
			{
				if(aWeapons[i] == null) continue;
				
				String sWeaponInfo = aWeapons[i].GetInfo();
				
				if(sWeaponInfo != null)
				{
					sInfo += " - " + sWeaponInfo + "\n";
				}
			}
			
			return sInfo;
		}
		
		return sInfo;
	}
	
	//***[3D scene]***
	
	MenuScene3DModule GetScene3DModule()
	{
		// Returns null when the menu isn't under a MainMenuModule, and both callers check for
		// that.
		if(GetModule() instanceof MainMenuModule)
		{
			return ((MainMenuModule)GetModule()).GetScene3DModule();
		}
		
		return null;
	}
	
	boolean m_bPlayerAlive = false;
	
	/**
	 * Alive players get OK/Cancel and exclusive keys; dead players get camera switching and
	 * Respawn. m_bPlayerAlive also gates OnBack.
	 */
	void UpdateMenuButtons()
	{
		m_bPlayerAlive = false;
		
		if(Session.sm_LocalPlayer != null && Session.sm_LocalPlayer.m_Being != null)
		{
			m_bPlayerAlive = Session.sm_LocalPlayer.m_Being.IsAlive();
		}
		
		m_cOK.SetVisible( m_bPlayerAlive );
		m_cCancel.SetVisible( m_bPlayerAlive );
		
		m_cPrevCam.SetVisible( !m_bPlayerAlive );
		m_cNextCam.SetVisible( !m_bPlayerAlive );
		m_cRespawn.SetVisible( !m_bPlayerAlive );
		
		RegisterKeyExclusive(m_bPlayerAlive);
	}
	
	//***[tip message]***
	
	String GetTipMessage()
	{
		// get action to test
		
		int nActionId = 41;
		// Action id 41 is the one whose key name goes into the tip text.
		InputAction cAction = LawmanGame.GetInputController().GetInputAction( nActionId );
		
		// check the button is set
		
		String sKey = cAction != null? cAction.GetName() : "";
		
		// if no button assigned the set it
		
		if(sKey == null || sKey.length() < 1)
		{
			// Forces a key onto the action and reads the action again, so the tip can name a real
			// key.
			LawmanGame.GetSettings().ForceAssignKeyForAction(nActionId);
			
			cAction = LawmanGame.GetInputController().GetInputAction( nActionId );
			sKey = cAction != null? cAction.GetName() : "";
		}
		
		// mix it with the text
		
		String sMessage = Text.Get("&PressXToShowCurrentResults&");
		sMessage = Tools.MixString(sMessage, sKey);
		
		return sMessage;
	}
}
