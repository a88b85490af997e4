//---------------------------------------------------
public class GameUILoading extends GameUserInterface
{
	/**
	 * When true, an episode continuation shows its background through ShowScreenInGame rather than
	 * as a full picture.
	 */
	static boolean _SHOW_INGAME_SCREEN_ON_LOADING_SUBLEVEL = true;

	GameUILoading()
	{
		// InitProgress names this file in its log line when a progress element cannot be found.
		m_sFileName = "data\\menu\\scr\\loading.scr";
		m_bShowBackground            = true;
		m_bShowBackgroundFrame       = false;
		m_bHideBackgroundPictureFull = false;
		m_bHideBackgroundPictureSmall= false;
		m_bShowCursor                = false;
		m_bPlayBackgroundMusic       = false;

	}
	//===================================================
	static String sm_sDefaultBackground  = "menu_bkg_main_ray.png";
	/**
	 * Sound handles, zero meaning nothing is playing; ShowCommon starts a sound only while its
	 * handle is zero, so repeated calls do not stack sounds, and StopLoadingSounds resets both to
	 * zero.
	 */
	int         m_nSpeech = 0;
	int         m_nMusic  = 0;

	/**
	 * Three layouts of the progress bar; ShowCommon picks one into m_cProgress and a matching key
	 * hint into m_cKeyHint.
	 */
	private UIProgressBar   m_cProgress1 = null;
	private UIProgressBar   m_cProgress2 = null;
	private UIProgressBar   m_cProgress3 = null;

	/**
	 * Null until ShowCommon runs; OnLoadingProgress and ShowLoadingProgress do nothing while it is
	 * null.
	 */
	private UIProgressBar   m_cProgress = null;
	UIStatic         m_cKeyHint1 = null;
	UIStatic         m_cKeyHint2 = null;
	UIStatic         m_cKeyHint3 = null;
	/**
	 * StartPreMission, WaitForUserInput and StartMission use this without a null check, so
	 * ShowCommon must run before them.
	 */
	UIStatic         m_cKeyHint = null;
	
	protected UIStatic         m_cMenuFrame = null;

	private UIStatic        m_cSingleEpisode = null;
	private UIStatic        m_cSingleDescription = null;
	private UIStatic        m_cSingleSubFrame = null;
	private UIStatic        m_cSingleSubDescription = null;

	private UIStatic        m_cNetMapName = null;
	private UIStatic        m_cNetModeName = null;
	private UIStatic        m_cNetDescription = null;

	//---------------------------------------------------
	public void OnInit()
	{ 
		super.OnInit();
		m_cMenuFrame = (UIStatic)GetElem("ID_MENU_FRAME");

		InitProgress();

		m_cKeyHint1 = (UIStatic)GetElem("ID_KEYHINT_1");
		m_cKeyHint2 = (UIStatic)GetElem("ID_KEYHINT_2");
		m_cKeyHint3 = (UIStatic)GetElem("ID_KEYHINT_3");

		m_cSingleEpisode = (UIStatic)GetElem("ID_SINGLE_EPISODE");
		m_cSingleDescription = (UIStatic)GetElem("ID_SINGLE_DESCRIPTION");

		m_cSingleSubFrame = (UIStatic)GetElem("ID_SINGLE_SUB_FRAME");
		m_cSingleSubDescription = (UIStatic)GetElem("ID_SINGLE_SUB_DESCRIPTION");

		m_cNetMapName = (UIStatic)GetElem("ID_NET_MAP_NAME");
		m_cNetModeName = (UIStatic)GetElem("ID_NET_MODE_NAME");
		m_cNetDescription = (UIStatic)GetElem("ID_NET_DESCRIPTION");
	}

	//---------------------------------------------------
	void InitProgress()
	{
		m_cProgress1 = InitProgress("ID_PROGRESS_1");
		m_cProgress2 = InitProgress("ID_PROGRESS_2");
		m_cProgress3 = InitProgress("ID_PROGRESS_3");
	}

	//---------------------------------------------------
	UIProgressBar InitProgress(String sElementName)
	{
		// The 1 to 100 range matches the scaling in OnLoadingProgress; a missing element is logged
		// and null is returned, which HideElements tolerates.
		UIProgressBar cProgress = (UIProgressBar)GetElem(sElementName);
		if (cProgress != null)
			cProgress.Init(1, 100);
		else
			CrashLogError("unable to find "+sElementName+" element in "+this+" file "+m_sFileName);

		return cProgress;
	}

	//---------------------------------------------------
	boolean bLogLevelContent = false;
	/**
	 * When true, loading a save shows the save's picture as the full background and uses layout 2.
	 */
	boolean m_bShowLoadingSaveOnFullScreen = false;

	public void ShowCommon(Object cObj)
	{
		// All layouts are hidden first so only the bar and hint chosen below become visible.
		HideElements();

		// Layout 1 is the default; objects that are not LevelContent keep it, with empty texts and
		// the default background.
		m_cProgress  = m_cProgress1;
		m_cKeyHint = m_cKeyHint1;

		String  sBackground = null;
		String  sPicture = null;
		// Cleared only for a save load, where a null background then reaches ShowPictureFull
		// unchanged.
		boolean bForceBackground = true;
		boolean bBackgroundInGameMode=false;
		String sSingleEpisode = null;
		String sSingleDescription = null;
		String sSingleWave = null;
		String sSingleMusic = null;
		String sSingleSubDescription = null;
		String sNetMapName = null;
		String sNetModeName = null;
		String sNetDescription = null;

		String sKeyHint = Text.Get("&MenuLoading&");

		if(bLogLevelContent)
		{
			CrashLogInfo("-----------------------------------------------------------\n");
			CrashLogInfo("GameUILoading ShowCommon "+cObj+"\n");
			Thread.dumpStack();
		}

		if(cObj instanceof LevelContent)
		{
			LevelContent cLevel = (LevelContent)cObj;

			sBackground          = cLevel.GetDescriptionBackground();
			sSingleEpisode       = cLevel.sEpisodeName;
			sSingleDescription   = cLevel.GetDescriptionText();
			sSingleWave          = cLevel.GetDescriptionWave();
			sSingleMusic         = cLevel.GetDescriptionMusic();
			sNetMapName          = cLevel.GetMapTitle();
			sNetModeName         = cLevel.GetModeName();
			sNetDescription      = cLevel.GetModeInfo();

			if(bLogLevelContent)
			{
				CrashLogInfo("GameUILoading ShowCommon LevelContent "+sSingleDescription+"\n");
			}

			// Null means a level is started rather than a save loaded.
			if(LawmanGame.ms_sCurrentlyLoadedSave == null)
			{
				if(bLogLevelContent)
				{
					CrashLogInfo("Start new level\n");
				}

				// A continuation drops episode and description: a non-empty description moves to
				// the sub-frame with layout 3, otherwise the voice is dropped too and layout 2 is
				// used.
				if(cLevel.bLoadObjectsStateFromFile)
				{
					if(bLogLevelContent)
					{
						CrashLogInfo("episode continuation\n");
					}

					if(_SHOW_INGAME_SCREEN_ON_LOADING_SUBLEVEL)
					{
						bBackgroundInGameMode=true;
					}

					if(sSingleDescription!=null && sSingleDescription.length()!=0)
					{
						if(bLogLevelContent)
						{
							CrashLogInfo("continuation with description\n");
						}
						sSingleSubDescription = sSingleDescription;
						m_cProgress=m_cProgress3;
						m_cKeyHint = m_cKeyHint3;
					}
					else
					{
						if(bLogLevelContent)
						{
							CrashLogInfo("no descritption\n");
						}
						sSingleWave = null;
						m_cProgress=m_cProgress2;
						m_cKeyHint = m_cKeyHint2;
					}
					sSingleEpisode = null;
					sSingleDescription = null;
				}
			}
			else
			{
				sSingleEpisode = null;
				sSingleDescription = null;
				sSingleWave = null;
				sSingleMusic = null;
				sBackground = null;
				bForceBackground = false;
				// The small picture is the save name plus ".tga", e.g. "slot1" gives "slot1.tga".
				sPicture = LawmanGame.ms_sCurrentlyLoadedSave + ".tga";

				if(m_bShowLoadingSaveOnFullScreen)
				{
					sBackground = sPicture;
					sPicture = null;
					m_cProgress=m_cProgress2;
					m_cKeyHint = m_cKeyHint2;
				}
			}
		}

		if ((sBackground == null) && (bForceBackground))
			sBackground = sm_sDefaultBackground;


		// Blank strings replace nulls so every SetText below gets a value.
		if (sSingleEpisode == null)
			sSingleEpisode = "";
		if (sSingleDescription == null)
			sSingleDescription = "";
		if (sSingleSubDescription == null)
			sSingleSubDescription = "";
		if (sNetMapName == null)
			sNetMapName = "";
		if (sNetModeName == null)
			sNetModeName = "";
		if (sNetDescription == null)
			sNetDescription = "";

		if(bBackgroundInGameMode)
		{
			GameWithMenu.sm_cBkgModule.ShowScreenInGame(sBackground);
		}
		else
		{
			GameWithMenu.sm_cBkgModule.ShowPictureFull(sBackground);
		}

		GameWithMenu.sm_cBkgModule.ShowPictureSmall(sPicture);

		m_cSingleEpisode.SetText(sSingleEpisode);
		m_cSingleDescription.SetText(sSingleDescription);
		m_cNetMapName.SetText(sNetMapName);
		m_cNetModeName.SetText(sNetModeName);
		m_cNetDescription.SetText(sNetDescription);

		if (sSingleWave != null && m_nSpeech == 0)
			m_nSpeech = PlayWaveVolSrc(Text.Get(sSingleWave), false, 2);

		if (sSingleMusic != null && m_nMusic == 0)
			m_nMusic = PlayWave(Text.Get(sSingleMusic), true);

		if ((sSingleSubDescription != null) && (sSingleSubDescription.length() > 0))
		{
			m_cSingleSubDescription.SetText(sSingleSubDescription);
			m_cSingleSubFrame.Show();
		}
		else
			m_cSingleSubFrame.Hide();
	

		m_cKeyHint.SetText(sKeyHint);
		m_cKeyHint.Show();

		// Key hint 1 is visible only when layout 1 was chosen, so the menu frame shows only with
		// that layout.
		if(m_cMenuFrame != null)
		{
			m_cMenuFrame.SetVisible(m_cKeyHint1.IsVisible());
		}

		Show();

		if(bLogLevelContent)
		{
			CrashLogInfo("GameUILoading ShowCommon "+cObj+" END\n");
			CrashLogInfo("-----------------------------------------------------------\n");
		}

	}

	static boolean ms_bLoadLevel = false;
	static boolean ms_bLoadQuickFromOtherLevel = false;

	public void Show(Object cObj)
	{
		ShowCommon(cObj);

		// ms_bLoadLevel is one-shot: it is cleared below whether or not a load was started.
		if(ms_bLoadLevel)
		{
			// A pushed load that is not a saved-state continuation, or is a quick load from
			// another level, fades in before loading; otherwise loading runs at the end of the
			// frame.
			if (LawmanGame.ms_bPushedLoadLevel && 
				(!LawmanGame.ms_cCurGameInitInfo.IsSavedObjectsStateOnPrevLevel() || ms_bLoadQuickFromOtherLevel))
				GetFadeOutWnd().StartFadeIn(this, "LoadLevelAfterFade", true);
			else
				CallOnFrameEnd("LoadLevelAfterFade");
		}

		ms_bLoadLevel = false;
	}

	public void LoadLevelAfterFade()
	{
		LawmanGame.LoadLevelAfterFade();
	}

	//---------------------------------------------------
	public void Show()
	{
		if(bLogLevelContent)
		{
			CrashLogInfo("GameUILoading Show\n");
		}

		// Drops any exclusive key and mouse capture left from an earlier wait; WaitForUserInput
		// registers it again.
		UnregisterKeyRequestExclusive();
		UnregisterMouseButtonRequestExclusive();
		super.Show();  
		// Cleared so StartPreMission runs again for this load.
		m_bPrecacheDestroyed = false;

		// hide mouse cursor
		LawmanGame.sm_cMenuModule.GetGlobalCursor().Hide();

		ForceRender();

		if(bLogLevelContent)
		{
			CrashLogInfo("GameUILoading Show END\n");
		}
	}

	//===================================================
	//UserInterface base
	public void Hide()
	{
		super.Hide();
		// Hiding the bar also shows the global cursor again, and sounds are stopped with their
		// handles reset.
		HideLoadingProgress();
		HideTexts();
		StopLoadingSounds();		
		HideElements();
	}

	//===================================================
	void HideElements()
	{
		if (m_cProgress1 != null)
			m_cProgress1.Hide();
		if (m_cProgress2 != null)
			m_cProgress2.Hide();
		if (m_cProgress3 != null)
			m_cProgress3.Hide();

		if (m_cKeyHint1 != null)
			m_cKeyHint1.Hide();
		if (m_cKeyHint2 != null)
			m_cKeyHint2.Hide();
		if (m_cKeyHint3 != null)
			m_cKeyHint3.Hide();

		if(m_cSingleSubFrame != null)
			m_cSingleSubFrame.Hide();
	}

	void ShowLoadingProgress()
	{
		if (m_cProgress != null)
		{
			m_cProgress.Show();
			LawmanGame.sm_cMenuModule.GetGlobalCursor().Hide();
		}
	}
	
	//---------------------------------------------------
	void OnLoadingProgress(float fProgress)
	{
		if (m_cProgress == null)
			return;

		ShowLoadingProgress();
		// Progress arrives as a fraction: 0.37 becomes 37 on the 1 to 100 bar.
		m_cProgress.SetProgressPos((int) (100.0f * fProgress));

		ForceRender();
	}

	//---------------------------------------------------
	void HideLoadingProgress()
	{
		if (m_cProgress != null)
		{
			m_cProgress.Hide();
			// Mirrors ShowLoadingProgress, which hides the cursor while the bar is visible.
			LawmanGame.sm_cMenuModule.GetGlobalCursor().Show();
		}
	}

	//---------------------------------------------------
	void StopLoadingSounds()
	{
		if (m_nSpeech != 0)
		{
			StopWave(m_nSpeech);
			m_nSpeech = 0;
		}

		if (m_nMusic != 0)
		{
			StopWave(m_nMusic);
			m_nMusic = 0;
		}
	}

	//---------------------------------------------------
	void HideTexts()
	{
		if (m_cSingleEpisode != null)
			m_cSingleEpisode.SetText("");
		if (m_cSingleDescription != null)
			m_cSingleDescription.SetText("");

	}

	//---------------------------------------------------
	void StartPreMission()
	{
		// Once PrecacheDestroyed has run, the pre-mission steps are skipped until Show clears the
		// flag.
		if(m_bPrecacheDestroyed)
		{
			return;	
		}

		ClearInputQueue();
		m_cKeyHint.SetText("&PleaseWait&");

		LawmanGame.GetActiveGameModule().Activate();
		// The game module is activated but its timer is held until StartMission or
		// OnUserInputAfterFade starts it.
		LawmanGame.GetActiveGameModule().TimerStop();

		SinglePlayerDemoShowHints();
	}

	//---------------------------------------------------
	public void SinglePlayerDemoShowHints()
	{
		UITexture cTex = GameWithMenu.sm_cBkgModule.GetBkgWnd().m_cPictureFullTexture;

		if(cTex != null)
		{
			String sBkg = cTex.m_sFileName;
			// Swaps the extension of the current background for a hints suffix: "bkg.png" gives
			// "bkg_hints.png". If that file exists it replaces the background and all texts are
			// cleared.
			String sFile = sBkg.substring(0, sBkg.lastIndexOf('.')) + "_hints.png";

			if (DoesFileExist(sFile))
			{
				GameWithMenu.sm_cBkgModule.ShowPictureFull(sFile);
				GameWithMenu.sm_cBkgModule.ShowPictureSmall(null);

				m_cSingleEpisode.SetText("");
				m_cSingleDescription.SetText("");
				m_cNetMapName.SetText("");
				m_cNetModeName.SetText("");
				m_cNetDescription.SetText("");
			}
		}
	}

	//---------------------------------------------------
	boolean m_bPrecacheDestroyed = false;

	void PrecacheDestroyed()
	{
		m_bPrecacheDestroyed = true;
		ClearInputQueue();

		if(!LawmanGame.GetActiveGameModule().IsActive())
			LawmanGame.GetActiveGameModule().Activate();

		// Input replay or recording, a server connection, or a saved-state continuation that is
		// not a quick load from another level starts the mission directly; every other case waits
		// for a key or mouse press.
		if (LawmanGame.GetInstance().bPlayingInputs || LawmanGame.GetInstance().bRecordingInputs || 
			LawmanGame.GetInstance().GetServerInfo() != null || 
			(LawmanGame.ms_cCurGameInitInfo.IsSavedObjectsStateOnPrevLevel() && !ms_bLoadQuickFromOtherLevel))
		{
			// A saved-state continuation fades in at once; other cases start a gradual fade-in.
			if (LawmanGame.ms_cCurGameInitInfo.IsSavedObjectsStateOnPrevLevel())
				GetFadeOutWnd().ForceFadeIn();
			else
				GetFadeOutWnd().StartFadeIn(null, null);

			CallOnFrameEnd("StartMission");
		} 
		else
			WaitForUserInput();

		// The quick-load flag is one-shot and is cleared after each use.
		ms_bLoadQuickFromOtherLevel = false;
	}

	void WaitForUserInput()
	{
		// Sounds are muted and time stopped while the prompt waits; OnUserInputAfterFade undoes
		// both.
		LawmanGame.GetActiveGameModule().MuteAllSounds();
		LawmanGame.GetActiveGameModule().TimerStop();

		m_cKeyHint.SetText(Text.Get("&MissionStart_KeyHint&"));
		RegisterKeyRequestExclusive();
		RegisterMouseButtonRequestExclusive();
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Only a key press, not a release, continues; the work is deferred to the end of the
		// frame.
		if (bKeyState)
			CallOnFrameEnd("OnUserInput");
	}

	void OnInputMouseButton(int nButton, int nState)
	{
		if (nState > 0)
			CallOnFrameEnd("OnUserInput");
	}

	void OnUserInput()
	{
		UnregisterKeyRequestExclusive();
		UnregisterMouseButtonRequestExclusive();
		// Input capture is released first so further presses do not queue another OnUserInput
		// during the fade.
		GetFadeOutWnd().StartFadeOut(this, "OnUserInputAfterFade", false);
	}

	public void OnUserInputAfterFade()
	{
		LawmanGame.GetActiveGameModule().UnMuteAllSounds();
		LawmanGame.GetActiveGameModule().TimerStart();

		StartMission();

		// Fades in when a single-player module has a save name, or when the level does not force a
		// black screen at start.
		if (LawmanGame.GetActiveGameModule() instanceof LawmanModuleSingle &&
			((LawmanModuleSingle)LawmanGame.GetActiveGameModule()).sSaveGameName != null)
			GetFadeOutWnd().StartFadeIn(null, null);
		else if(!LawmanGame.ms_cCurGameInitInfo.IsForcedBlackScreenOnLevelStart())
			GetFadeOutWnd().StartFadeIn(null, null);
	}

	//---------------------------------------------------
	void StartMission()
	{
		StopLoadingSounds();
		// The timer is restarted only if frozen, covering the direct path from PrecacheDestroyed,
		// which never starts it.
		if(LawmanGame.GetActiveGameModule().IsTimerFreezed())
			LawmanGame.GetActiveGameModule().TimerStart();
		((MainMenuModule)GetModule()).Deactivate();

		m_cKeyHint.Hide();
		m_cProgress.Hide();

		HideTexts();
	}
}
