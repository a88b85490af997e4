/**
 * End-of-mission menu that shows a title and comment as text keys resolved through Text.Get. The
 * SetMission methods store the end music and fill the texts, and Show later stops any playing
 * music and starts it. Show and Hide ignore repeat calls and report to the manager as
 * _HUD_MENU_MISSION_END. Its chunk 1178 stores the parent's data followed by bPlayerDied.
 */
public class HUDMenuMissionEnd extends HUDMenuComponent
{
	Music cEndMusic = null;
	UIStatic m_cTitle = null;
	UIStatic m_cInfo = null;

	public boolean bPlayerDied = false;

	String sMissionStatusTxt = "&MissionEnd_SuccessTitle&";

	public void OnCreate()
	{
		super.OnCreate();
		
		Load(GetModule(), "data/menu/hud/HUDMenuMissionEnd.scr", false);	

		Hide();	
		bSG = false;
	}

	public void OnInit()
	{
		super.OnInit();

		m_cTitle = (UIStatic)GetElem("ID_TITLE");
		m_cInfo = (UIStatic)GetElem("ID_TEXT");
	}

	public void OnDestroy()
	{
		super.OnDestroy();
	}



	public void Show()
	{		
		if( IsVisible() )
			return;	

		if( !m_cHUDManager.CanActivate(HUDManager._HUD_MENU_MISSION_END))
			return;

		super.Show();
		// Any music already playing is force-stopped first, so only the end music plays.
		if (cEndMusic != null)
		{
			if (Music.cPlayingMusic != null)
				Music.cPlayingMusic.ForceStop();
			cEndMusic.Start();
		}
		
		m_cHUDManager.HudMenuActivated(HUDManager._HUD_MENU_MISSION_END);

	}

	public void Hide()
	{
		if( !IsVisible() )
			return;

		super.Hide();
		
		m_cHUDManager.HudMenuDeactivated(HUDManager._HUD_MENU_MISSION_END);
		
		// The death flag lasts only while the menu is shown.
		bPlayerDied = false;
		if (cEndMusic != null)
			cEndMusic.Stop();
	}

	
	void SetMissionSuccesful(String sComment, Music endMusic)
	{
		cEndMusic = endMusic;
		sMissionStatusTxt = "&MissionEnd_SuccessTitle&";
		m_cTitle.SetText(Text.Get(sMissionStatusTxt) );
		m_cInfo.SetText( Text.Get(sComment) );
	}
	
	void SetMissionFailed(boolean dead, String sComment, Music endMusic)
	{
		// A false argument leaves an earlier true value in place; only Hide clears it.
		if (dead)
			bPlayerDied = true;

		cEndMusic = endMusic;
		sMissionStatusTxt = "&MissionEnd_FailureTitle&";
		m_cTitle.SetText(Text.Get(sMissionStatusTxt) );
		m_cInfo.SetText( Text.Get( sComment ) );
	}

	void SetMissionToBeContinue(String sComment, Music endMusic)
	{
		cEndMusic = endMusic;	
		sMissionStatusTxt = "&MissionEnd_ToBeContinuedComment&";
		m_cTitle.SetText(Text.Get(sMissionStatusTxt) );
		m_cInfo.SetText( Text.Get( sComment ) );
	
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDStatistics.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1178)
		{
			super.SGLoadChunk(cFC);
			// Read after the parent's data, matching the order SGSaveChunk writes.
			bPlayerDied = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDStatistics.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1178, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveBool(bPlayerDied);
		cFC.delete();
	}

	
}
