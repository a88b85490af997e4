/**
 * Drives a network respawn menu where the player picks a team, a class and one of up to ten
 * spawn-point radio buttons, then presses spawn. Show takes the team from the local player and
 * starts two refreshes that repeat every 0.1 seconds. One refresh updates the spawn button and
 * info text, the other updates the spawn-point buttons, and Hide stops both. The spawn-point
 * refresh writes the chosen team and class onto the local player, so that CanSpawn is judged with
 * them, and records which spawn point each button stands for. OnSpawn reads that record back when
 * the player confirms.
 */
public class MenuSpawn extends MenuNetWithCameraSwitching
{
	/**
	 * While this is null, UpdateSpawnPointsButtons only updates the local player and leaves every
	 * spawn-point button untouched.
	 */
	LawmanModule m_GameModule = null;

	MenuSpawn()
	{
		m_sFileName = "data\\menu\\scr\\MenuSpawn.scr";
		m_bShowBackground = false;
	}

	void OnCreate()
	{
		super.OnCreate();
	}
	
	UIOptionsControlSelect m_cTeam= null;
	UIOptionsControlSelect m_cClass= null;
	UIButton m_cRespawn= null;
	UIStatic m_cInfo= null;
	UIRadioGroup m_cSpawnPointGroup = null;

	public void OnInit()
	{
		super.OnInit();

		m_cRespawn=(UIButton)GetElem("ID_SPAWN");

		m_cInfo=(UIStatic)GetElem("ID_FRAME_INFO");
		m_cInfo.SetVisible(true);
		// The frame element is only made visible; the field is then reassigned to the inner text
		// element, which UpdateSpawnButton writes to.
		m_cInfo=(UIStatic)GetElem("ID_INFO");
		m_cInfo.SetText("info");


		m_cTeam=(UIOptionsControlSelect)GetElem("ID_TEAM");
		m_cClass=(UIOptionsControlSelect)GetElem("ID_CLASS");
		m_cTeam.SetLabel("&MenuSpawn_SelectTeam&");
		m_cTeam.AddOption("&TeamBlue&", new Integer(EnumTeam._BLUE));
		m_cTeam.AddOption("&TeamRed&", new Integer(EnumTeam._RED));

		m_cSpawnPointGroup=(UIRadioGroup)GetElem("ID_SPAWNPOINTS");
		
		m_cClass.SetLabel("&MenuSpawn_SelectClass&");
		UpdateClassOptions();
	}

	static public String[] sm_aCharacterClasses=
    {
        "Mexican"
    };

	public String GetSelectedClass()
	{
		String sPrefix="";
		
		sPrefix="PlayerBeingNet";
		
		// The selected option's integer data indexes sm_aCharacterClasses, so the only option, 0,
		// yields "PlayerBeingNetMexican".
		String sClass=sm_aCharacterClasses[(m_cClass.GetSelected()).intValue()];

		return sPrefix+sClass;
	}
	
	public void SetSelectedClass(String sClass)
	{
	}

	public void UpdateClassOptions()
	{
		int nTeam=(m_cTeam.GetSelected()).intValue();

		int nPrev=0;
		// The previous class selection is read before the list is cleared so that it can be
		// restored afterwards; with nothing selected, option 0 is used.
		UIOptionsControlSelect.OptionInfo cSel=m_cClass.GetSelected();
		if (cSel!=null)
			nPrev=cSel.intValue();

		m_cClass.Clear();

		m_cClass.AddOption("Mexican", new Integer(0));

		m_cClass.SetSelectionByIntegerData(nPrev);
	}
	

	void OnUICommand(UIWindow cSender,int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		// Both actions are deferred by method name to the end of the frame, and any command 0
		// rebuilds the class list, not only one from the spawn button.
		if (nCommand==0)
		{
			if (cSender.m_sId.equals("ID_SPAWN"))
			{
				CallOnFrameEnd("OnSpawn");
			}

			CallOnFrameEnd("UpdateClassOptions");
		}
	}

	public void Show(Object cData)
	{
		super.Show();

		m_cTeam.SetSelectionByIntegerData(Session.sm_LocalPlayer.m_nTeamId);
		SetSelectedClass(Session.sm_LocalPlayer.GetCharacterType());
		CallOnFrameEnd("UpdateClassOptions");

		UpdateSpawnButton();
		// The method is invoked by its name string, so renaming UpdateSpawnButton must also change
		// this string and the one in Hide.
		CallMethodEvery("UpdateSpawnButton", 0.1f);

		UpdateSpawnPointsButtons();
		CallMethodEvery("UpdateSpawnPointsButtons", 0.1f);
	}

	public void Hide()
	{
		super.Hide();
		DisableCallMethod("UpdateSpawnButton");
		DisableCallMethod("UpdateSpawnPointsButtons");
	}

	public void OnSpawn()
	{
		int nIndex=m_cSpawnPointGroup.GetCheckedIndex();
		// The checked index is a button index and is translated through aButtonSpawnPoints; for
		// example, if buttons 0 and 1 map to spawn points 2 and 5, checking button 1 stores 5.
		// With nothing checked (-1), no respawn happens.
		Session.sm_LocalPlayer.m_nSpawnPoint=(nIndex>-1)?aButtonSpawnPoints[nIndex]:-1;

		if (Session.sm_LocalPlayer.m_nSpawnPoint>-1)
		{
			Session.sm_LocalPlayer.m_nTeamId=(m_cTeam.GetSelected()).intValue();
			Session.sm_LocalPlayer.SetCharacterType(GetSelectedClass());
			Session.sm_LocalPlayer.Respawn();
		}
	}

	/**
	 * Maps each of the radio buttons ID_SPAWN_BTN_0 to ID_SPAWN_BTN_9 to the index of its spawn
	 * point in GetAllSpawnPoints; it is filled by UpdateSpawnPointsButtons.
	 */
	int aButtonSpawnPoints[]=new int[10];

	public void UpdateSpawnPointsButtons()
	{
		Session.sm_LocalPlayer.m_nTeamId=(m_cTeam.GetSelected()).intValue();
		Session.sm_LocalPlayer.SetCharacterType(GetSelectedClass());
		Session.sm_LocalPlayer.m_nSpawnPoint=m_cSpawnPointGroup.GetCheckedIndex();

		if (m_GameModule!=null)
		{
			ISpawnPoint pSpawnPoints[]=m_GameModule.m_GameMode.GetAllSpawnPoints();

			int nButton=0;

			// Only spawn points the player can use get a button, packed into consecutive buttons
			// and capped at ten; a button element that is not found does not use up a slot.
			for (int i=0; i<pSpawnPoints.length && nButton<10; ++i)
			{
				if (pSpawnPoints[i].CanSpawn(Session.sm_LocalPlayer))
				{
					UIRadioButton cButton=(UIRadioButton)GetElem("ID_SPAWN_BTN_"+nButton);
				
					if (cButton!=null)
					{
						aButtonSpawnPoints[nButton]=i;

						cButton.SetDisabled(false);
						cButton.SetVisible(true);

						// The text colour shows the owning team: white for none, red for red and
						// blue for blue.
						if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._NONE )
							cButton.SetTextColor(1.0f, 1.0f, 1.0f);
						if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._RED )
							cButton.SetTextColor(1.0f, 0.0f, 0.0f);
						if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._BLUE )
							cButton.SetTextColor(0.0f, 0.0f, 1.0f);


						++nButton;
					}
				}
			}

			// Hides the buttons left over after the usable spawn points are placed.
			for (; nButton<10; ++nButton)
			{
				UIRadioButton cButton=(UIRadioButton)GetElem("ID_SPAWN_BTN_"+nButton);
				cButton.SetVisible(false);
			}
		}
	}


	public void OldUpdateSpawnPointsButtons()
	{
		Session.sm_LocalPlayer.m_nTeamId=(m_cTeam.GetSelected()).intValue();
		Session.sm_LocalPlayer.SetCharacterType(GetSelectedClass());
		Session.sm_LocalPlayer.m_nSpawnPoint=m_cSpawnPointGroup.GetCheckedIndex();

		if (m_GameModule!=null)
		{
			ISpawnPoint pSpawnPoints[]=m_GameModule.m_GameMode.GetAllSpawnPoints();


			if (pSpawnPoints.length<10)
			{
				for (int i=pSpawnPoints.length; i<10; ++i)
				{
					UIRadioButton cButton=(UIRadioButton)GetElem("ID_SPAWN_BTN_"+i);
					cButton.SetVisible(false);
				}
			}

			for (int i=0; i<pSpawnPoints.length; ++i)
			{
				UIRadioButton cButton=(UIRadioButton)GetElem("ID_SPAWN_BTN_"+i);

				boolean bDisable=!pSpawnPoints[i].CanSpawn(Session.sm_LocalPlayer);

				cButton.SetDisabled(bDisable);
				if (bDisable)
				{
					cButton.SetCheckNoNotify(false);
					cButton.SetFocus(false);
					cButton.SetDisabled(true);
				}
				

				if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._NONE )
					cButton.SetTextColor(1.0f, 1.0f, 1.0f);
				if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._RED )
					cButton.SetTextColor(1.0f, 0.0f, 0.0f);
				if (pSpawnPoints[i].GetPossesingTeam()==EnumTeam._BLUE )
					cButton.SetTextColor(0.0f, 0.0f, 1.0f);
			}
		}
	}



	// Enable the spawn button when respawn is possible, otherwise show the waiting info
	public void UpdateSpawnButton()
	{
		if (Session.sm_LocalPlayer!=null)
		{
			if (Session.sm_LocalPlayer.CanRespawn())
			{
				m_cRespawn.SetDisabled(false);
				m_cInfo.SetText("");
			}
			else
			{
				m_cRespawn.SetDisabled(true);
				float fTimeToRespawn=Session.sm_LocalPlayer.GetTimeToRespawn();
				// When respawn is not allowed and no countdown is running, the menu shows a
				// wait-for-battle message instead.
				if (fTimeToRespawn>0)
				{
					// The remaining time is truncated to whole seconds, so 4.7 is shown as "Time
					// to respawn:4".
					m_cInfo.SetText("Time to respawn:"+(int)(fTimeToRespawn));
				}
				else
				{
					m_cInfo.SetText("Wait for battle to begin");
				}
			}
		}
	}
	
};
