import java.util.ArrayList;

//-----------------------------------------------------------------------------------------
//	Single-player level module: the main player, mission end, saving, bosses, the countdown
//	timer, skippable movies, duels and bullet time of a single-player level.
//-----------------------------------------------------------------------------------------
public class LawmanModuleSingle extends LawmanModule
{
	/**
	 * Version written into every single-player save; saves with another number are refused.
	 */
	static final long _SAVE_VERSION_NUMBER = 1L;

	/**
	 * Music fade-out time of a successful mission end; the success menu opens when it is over.
	 */
	static final float _THE_END_FADE_OUT_TIME = 3.0f;

	/**
	 * Timer speed-up while a skipped movie is simulated to its end.
	 */
	static final float _SKIP_MOVIE_TIMER_SPEED_UP = 10.0f;

	/**
	 * Set before the module is activated on return from a menu, so no black screen is shown.
	 */
	static boolean sm_bDontShowBlackScreenOnActivate = false;

	// Module editor variables

	public boolean		bCanShowInGameMenu = true;
	static			String bCanShowInGameMenuInfo = "f:EDIT;e:CHECKBOX;c:START;d:Escape opens the in-game menu;";

	public boolean		bFinalLevel = false;
	static			String bFinalLevelInfo = "f:EDIT;e:CHECKBOX;c:START;d:Last level of the game (THE END is shown);";

	public CustomLevelAction	[]aLevelStages = null;
	static			String aLevelStagesInfo = "f:EDIT;e:EXPANDABLE;c:START;d:Level stages listed in the actions menu;";

	public float		fVisibilityRangeFactor = 1.0f;
	static			String fVisibilityRangeFactorInfo = "f:EDIT;e:EDIT;c:VISIBILITY;d:Multiplier of the AI sight range on this level;";
	/**
	 * Float.MAX_VALUE leaves the sight range uncapped.
	 */
	public float		fVisibilityRangeThreshold = Float.MAX_VALUE;
	static			String fVisibilityRangeThresholdInfo = "f:EDIT;e:EDIT;c:VISIBILITY;d:Maximum AI sight range on this level;";

	public boolean		bSunLightInfluenceAIPerception = true;
	static			String bSunLightInfluenceAIPerceptionInfo = "f:EDIT;e:CHECKBOX;c:VISIBILITY;d:Sun light counts in the player visibility for AI;";
	public boolean		bUseLevelLightsForPlayerVisibility = true;
	static			String bUseLevelLightsForPlayerVisibilityInfo = "f:EDIT;e:CHECKBOX;c:VISIBILITY;d:Level lights are used to calculate the player visibility for AI;";

	public String		sLockerDefaultItems = null;
	static			String sLockerDefaultItemsInfo = "f:EDIT;e:EDIT;c:LOCKER;d:Items of lockers that have none set (name%chance, ...);";
	public int			nLockerItemsChance = 50;
	static			String nLockerItemsChanceInfo = "f:EDIT;e:EDIT;c:LOCKER;d:Chance to find item on single shelf of lockers that have none set [%];";

	public NatureParams	cNatureParams = null;
	static			String cNatureParamsInfo = "f:EDIT;e:EXPANDABLE;c:NATURE;d:Butterflies, birds and nature effects of this level;";

	// Mission end

	/**
	 * Object the camera keeps tracking after the mission has ended; set by act_MissionEnd.
	 */
	MeshObject			cMissionEndCameraTarget = null;
	String				sMissionEndCameraTargetElement = null;
	CameraTracking		m_cMissionEndCamera = null;

	String				m_sMissionSuccessComment = null;
	String				m_sNeutralHarmedMissionFailedText = null;

	// Save game

	/**
	 * Name of the save the level was loaded from; null when the level was started fresh.
	 */
	String				sSaveGameName = null;

	// Objects of the level

	Being				m_cMainPlayer = null;
	BulletTime			m_cBulletTime = null;
	CountdownTimer		m_cCountdownTimer = null;
	Duel				m_cDuel = null;
	LMPrecache			m_cPrecache = null;
	ArrayList			m_aBosses = new ArrayList();
	ArrayList			m_aDestroyablesToExplode = new ArrayList();

	/**
	 * Black screen covering the level while it is being precached after activation.
	 */
	Sprite				m_cBlackLoading = null;
	private int			m_nBlackLoadingTex = 0;

	// Skippable movies

	InstantSkipableMovieStart	m_cSkipableMovieStart = null;
	DialogLine			m_cSkipableDialogLine = null;
	boolean				m_bSkippingMovie = false;
	boolean				m_bSimulatingMovie = false;

	boolean				m_bTimerStoppedOnBreak = false;

	LawmanModuleSingle()
	{
		m_cDefaultGameModeClass = GameModeSingle.class;
		// The duel object always exists, so its methods are called without null checks.
		m_cDuel = new Duel(this);
	}

	//-------------------------------------------------------------------------------------
	//	Creation
	//-------------------------------------------------------------------------------------

	/**
	 * Bullet time and the countdown timer exist before the level objects, which ask for them
	 * while they are created.
	 */
	public void OnCreateCreator(int creator)
	{
		super.OnCreateCreator(creator);

		m_cBulletTime = (BulletTime)CreateObject("BulletTime");
		m_cCountdownTimer = (CountdownTimer)CreateObject("CountdownTimer");
	}

	/**
	 * The game mode is set up by LawmanModule; the player of the level comes next, so that
	 * subclasses can use it after this call.
	 */
	void OnCreate()
	{
		super.OnCreate();

		// A full-screen black sprite that ignores the mouse; it stays hidden until OnActivate
		// shows it.
		m_cBlackLoading = (Sprite)CreateObject("Sprite");
		m_nBlackLoadingTex = m_cBlackLoading.AddTexture("black.png");
		m_cBlackLoading.SetTexture(m_nBlackLoadingTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		m_cBlackLoading.SetPos(Vector.Zero);
		m_cBlackLoading.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0));
		m_cBlackLoading.ProcessMouse(false);
		m_cBlackLoading.SetName("cBlackLoading");
		AddSprite(m_cBlackLoading);
		m_cBlackLoading.Hide();

		// A player being placed on the map is reused (and put on the spawn point), whatever
		// its class; otherwise one of the level's player class is created.
		if (m_GameMode != null)
		{
			GameObject [] aPlayers = GetObjectsFromClassModule("PlayerBeing", this);
			// The class of the first placed player takes precedence over the level's player class.
			String sPlayerClass = (aPlayers != null && aPlayers.length > 0) ? aPlayers[0].getClass().getName() : GetPlayerClassName();
			m_cMainPlayer = m_GameMode.SpawnPlayerBeing(sPlayerClass);
		}
	}

	/**
	 * Player class of the current level: "PlayerBeing" followed by the level's GameCharacter.
	 */
	String GetPlayerClassName()
	{
		LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo != null ? LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent() : null;
		// Without game info or a current level the class is "PlayerBeingRay".
		return "PlayerBeing" + (cLevel != null ? cLevel.sPlayerClass : "Ray");
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();

		InitObjectives();

		LoadPrevLevelObjectsState();

		m_cPrecache = (LMPrecache)CreateObject("LMPrecache");
		m_cPrecache.Start(cFreeCamera);

		SetupUpdateShadowVis();

		// Init runs last, after objectives, carried state, the precache start and the shadow
		// setup.
		Init();
	}

	/**
	 * Hook for level modules, run once the player of the level exists.
	 */
	void Init()
	{
	}

	public void PrecacheStatic()
	{
		if (m_cPrecache != null)
			m_cPrecache.PrecacheStatic();
	}

	/**
	 * Called by LMPrecache when precaching has finished and the level starts. A level started
	 * fresh unlocks its mission and writes the restart save.
	 */
	void StartLevelAction()
	{
		// LMPrecache deletes itself after this call
		m_cPrecache = null;

		if (m_cBlackLoading != null)
			m_cBlackLoading.Hide();

		// Only a fresh start; a level loaded from a save writes neither the mission file nor the
		// restart save.
		if (sSaveGameName == null)
		{
			if (m_GameMode instanceof GameModeSingle)
				((GameModeSingle)m_GameMode).WriteMissionAvailableFile();
			CallOnFrameEnd("SaveRestart");
		}

		// The cheat action that -callcheataction or the debug config's CallCheatActionOnLevelStart
		// asks for: the cheat menu's key of that number, on the cheat menu's saved settings
		if (LawmanGame.ms_nCallCheatActionOnLevelStart >= 0 && LawmanGame.sm_cMenuModule != null)
		{
			MenuCheat cCheats = (MenuCheat)LawmanGame.sm_cMenuModule.GetUI(MainMenuModule._UI_CHEATS);
			if (LawmanGame.ms_bLoadCheatMenuParamsOnLevelStart)
				cCheats.LoadSettings();
			// The cheat number is passed as the key code of a key press.
			cCheats.OnInputKey(LawmanGame.ms_nCallCheatActionOnLevelStart, true, (char)0);
		}
	}

	void SaveRestart()
	{
		cSG.Save(SGController.GetRestartFilePath(), this, cGameInitInfo);
	}

	public void OnDestroy()
	{
		// Pending timed calls such as StartDuel and ShowMissionSuccessMenu are cancelled first, so
		// none runs on the objects deleted below.
		DisableCallMethods();

		if (m_cMissionEndCamera != null)
		{
			m_cMissionEndCamera.delete();
			m_cMissionEndCamera = null;
		}
		if (m_cBulletTime != null)
		{
			m_cBulletTime.delete();
			m_cBulletTime = null;
		}
		if (m_cCountdownTimer != null)
		{
			m_cCountdownTimer.delete();
			m_cCountdownTimer = null;
		}
		if (m_cBlackLoading != null)
		{
			m_cBlackLoading.Hide();
			m_cBlackLoading.ReleaseTexture(m_nBlackLoadingTex);
			RemoveSprite(m_cBlackLoading);
			m_cBlackLoading.delete();
			m_cBlackLoading = null;
		}
		m_aBosses.clear();
		m_aDestroyablesToExplode.clear();
		m_cMainPlayer = null;

		// The base class is destroyed last, after this class has released what it created.
		super.OnDestroy();
	}

	//-------------------------------------------------------------------------------------
	//	Player
	//-------------------------------------------------------------------------------------

	/**
	 * The player spawned in OnCreate; before that, the first player being of the module.
	 */
	Being GetMainPlayer()
	{
		// The lookup result is kept, so later calls return the same being even if other players
		// appear.
		if (m_cMainPlayer == null)
		{
			GameObject [] aPlayers = GetObjectsFromClassModule("PlayerBeing", this);
			if (aPlayers != null && aPlayers.length > 0)
				m_cMainPlayer = (Being)aPlayers[0];
		}
		return m_cMainPlayer;
	}

	/**
	 * Starts or stops the player's shadow visibility updates as bUseLevelLightsForPlayerVisibility
	 * says; the update is stopped first, so it never runs twice.
	 */
	void SetupUpdateShadowVis()
	{
		Being cPlayer = GetMainPlayer();
		if (cPlayer instanceof PlayerBeing)
		{
			((PlayerBeing)cPlayer).SetUpdateShadowVisibility(false);
			if (bUseLevelLightsForPlayerVisibility)
				((PlayerBeing)cPlayer).SetUpdateShadowVisibility(true);
		}
	}

	float GetVisibilityRangeFactor()
	{
		return fVisibilityRangeFactor;
	}

	float GetVisibilityRangeThreshold()
	{
		return fVisibilityRangeThreshold;
	}

	//-------------------------------------------------------------------------------------
	//	Activation and frames
	//-------------------------------------------------------------------------------------

	void OnActivate()
	{
		super.OnActivate();

		if (m_cBulletTime != null)
			m_cBulletTime.UpdateOnActivateModule();

		if (!sm_bDontShowBlackScreenOnActivate && m_cBlackLoading != null)
		{
			m_cBlackLoading.Show();
			m_cBlackLoading.MoveTop();
		}
		// Cleared on every activation, so the flag spares the black screen for one activation
		// only.
		sm_bDontShowBlackScreenOnActivate = false;
	}

	void OnDeactivate()
	{
		if (m_cBulletTime != null)
			m_cBulletTime.UpdateOnDeactivateModule();

		super.OnDeactivate();
	}

	/**
	 * The black screen stays only while precaching; queued destroyables spawn their effects one
	 * per frame.
	 */
	public void OnFrame()
	{
		super.OnFrame();

		// Hidden as soon as LMPrecache.bPrecaching is false.
		if (m_cBlackLoading != null && !LMPrecache.bPrecaching && m_cBlackLoading.IsVisible())
			m_cBlackLoading.Hide();

		// One queued destroyable per frame spreads their effects over several frames; a null entry
		// just uses up its frame.
		if (!m_aDestroyablesToExplode.isEmpty())
		{
			Destroyable cDestroyable = (Destroyable)m_aDestroyablesToExplode.remove(0);
			if (cDestroyable != null)
				cDestroyable.SpawnFXDo();
		}
	}

	void AddDestroyableToExplode(Destroyable cDestroyable)
	{
		m_aDestroyablesToExplode.add(cDestroyable);
	}

	//-------------------------------------------------------------------------------------
	//	Input and the in-game menu
	//-------------------------------------------------------------------------------------

	/**
	 * Escape skips a skippable movie, otherwise it opens the in-game menu.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);

		// escape key
		if (bKeyState && nKeyCode == EKey._ESCAPE)
		{
			// A second Escape while a skip runs opens the in-game menu instead of skipping again.
			if (m_cSkipableMovieStart != null && !m_bSkippingMovie)
				CallOnFrameEnd("SkipMovie");
			else
				CallOnFrameEnd("LevelBreak");
		}
	}

	public void ExecuteInput(int nAction, float fValue, Object cDataRef)
	{
		// Values above 0.5 count as pressed, so an analog 0.8 presses and 0.3 releases; every
		// action below acts on the press only.
		boolean bKeyState = (fValue > 0.5f);
		switch (nAction)
		{
			case 32: if (bKeyState) ApplyShowObjectives();
				break;
			case 33: if (bKeyState) ApplyShowLogs();
				break;
			case 34: if (bKeyState) ApplyQuickLoad();
				break;
			case 35: if (bKeyState) ApplyQuickSave();
				break;
			case 38: if (bKeyState) ApplyBulletTime();
				break;

			// Other action numbers are left to LawmanModule.
			default: super.ExecuteInput(nAction, fValue, cDataRef);
		}
	}

	public void ApplyShowObjectives()
	{
		if (!CanApplyState() || GetMissionEnded()) return;
		CallOnFrameEnd("ShowObjectives");
	}

	public void ApplyShowLogs()
	{
		if (!CanApplyState() || GetMissionEnded()) return;
		CallOnFrameEnd("ShowLogsMenu");
	}

	/**
	 * A quick save made on another level is loaded only after the warning menu is confirmed.
	 */
	public void ApplyQuickLoad()
	{
		if (!CanApplyState()) return;
		if (MenuSaveLoad.GetActiveQuickSave() == null) return;
		// A quick save of this level loads at once; one from another level goes through the
		// warning menu (return value 8) first.
		if (MenuSaveLoad.IsNewestQuickSaveFromCurrentLevel())
			CallOnFrameEnd("QuickLoad");
		else
			BreakToMenu(8);
	}

	public void ApplyQuickSave()
	{
		if (!CanApplyState()) return;
		CallOnFrameEnd("QuickSave");
	}

	public void ApplyBulletTime()
	{
		if (!CanApplyState() || GetMissionEnded()) return;
		if (IsBulletTime())
		{
			StopBulletTime();
		}
		else
		{
			Being cPlayer = GetMainPlayer();
			if (cPlayer instanceof ArmedPlayerBeing && ((ArmedPlayerBeing)cPlayer).CanInitBulletTime())
				InitBulletTime();
		}
	}

	void LevelBreak()
	{
		// With the in-game menu disabled, Escape does nothing outside skippable movies.
		if (!bCanShowInGameMenu) return;
		BreakToMenu(1);
	}

	/**
	 * Leaves the level for the menu module, which shows the screen chosen by nReturnValue (1 the
	 * in-game menu, 8 the quick load warning). The module is deactivated, which activates the
	 * menu; ReturnFromMenu undoes the rest.
	 */
	void BreakToMenu(int nReturnValue)
	{
		// Nothing happens without a menu module, while the menu is already active or while this
		// module is inactive.
		if (cMenu == null || cMenu.m_bActive || !IsActive()) return;

		TakeScreenShotInGame();
		UnregisterKeyRequest();
		MuteLevelSoundsAndStreams();
		// ReflectReturnFromMenu restarts only a timer this break stopped; one that was already
		// frozen stays frozen afterwards.
		m_bTimerStoppedOnBreak = !IsTimerFreezed();
		if (m_bTimerStoppedOnBreak)
			TimerStop();

		cMenu.ActiveLevelReturnValue = nReturnValue;
		Deactivate();
	}

	void ReturnFromMenu()
	{
		super.ReturnFromMenu();

		// Cleared here too, so a flag set for this return affects no later activation.
		sm_bDontShowBlackScreenOnActivate = false;
		RegisterKeyRequest();
		RefreshControllerState();
		UnMuteLevelSoundsAndStreams();
		if (m_bTimerStoppedOnBreak)
		{
			m_bTimerStoppedOnBreak = false;
			TimerStart();
		}
	}

	//-------------------------------------------------------------------------------------
	//	Save game
	//-------------------------------------------------------------------------------------

	public long GetSaveVersion()
	{
		return _SAVE_VERSION_NUMBER;
	}

	/**
	 * Path of a file holding the objects state carried from one level to the next.
	 */
	static String GetSaveObjectsStateFileName(String sFileName)
	{
		// A null name gives a null path; otherwise the name is appended to the save directory as
		// it is.
		if (sFileName == null)
			return null;
		return SGController.GetSaveDir() + sFileName;
	}

	/**
	 * Saving needs a running mission with a living player, and what LawmanGame allows.
	 */
	boolean IsSaveEnabled()
	{
		if (GetMissionEnded())
			return false;
		Being cPlayer = GetMainPlayer();
		if (cPlayer == null || !cPlayer.IsAlive())
			return false;
		return LawmanGame.GetInstance().IsLoadSaveEnabled();
	}

	void QuickSave()
	{
		if (!IsSaveEnabled())
			return;
		SaveGameTo(MenuSaveLoad.GetNextQuickSave());
	}

	/**
	 * Autosave (InstantAutoSave, duels): written while the mission runs and the player lives.
	 */
	void QuickSaveAuto()
	{
		Being cPlayer = GetMainPlayer();
		// Unlike QuickSave, this does not ask LawmanGame's IsLoadSaveEnabled.
		if (GetMissionEnded() || cPlayer == null || !cPlayer.IsAlive())
			return;
		SaveGameTo(SGController.GetAutosaveFilePath());
	}

	/**
	 * Writes the save with its screenshot and its .lev file: level save name, difficulty and
	 * level name, the lines MenuSaveLoad reads back.
	 */
	void SaveGameTo(String sSaveName)
	{
		TakeScreenShotInGame();
		MenuSaveLoad.SaveScreenshot(sSaveName);

		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open(sSaveName + ".lev");
		// The "" + turns each value into text; a null value is written as "null".
		cWriter.Write("" + LawmanGame.ms_cCurGameInitInfo.GetCurrentLevelSaveName());
		cWriter.Write("" + LawmanGame.GetDiffLevel());
		cWriter.Write("" + LawmanGame.ms_cCurGameInitInfo.GetLevelName());
		cWriter.Close();

		DoSomethingWhileSaving();

		FileChunk.Log("[LawmanModuleSingle] saving <" + sSaveName + ">\n");
		cSG.Save(sSaveName, this, cGameInitInfo);
	}

	void QuickLoad()
	{
		String sFileName = MenuSaveLoad.GetActiveQuickSave();
		if (sFileName == null)
			return;

		// A save whose version differs from _SAVE_VERSION_NUMBER, or that fails the check
		// otherwise, is not loaded and nothing is shown.
		if (cSG.IsValidSaveVersion(sFileName, _SAVE_VERSION_NUMBER) != SGController._SAVE_OK)
			return;

		// Tells the loading screen that the save comes from another level.
		GameUILoading.ms_bLoadQuickFromOtherLevel = !MenuSaveLoad.IsNewestQuickSaveFromCurrentLevel();
		MenuSaveLoad.SetFileJustLoaded(sFileName);
		// The mission end is lifted before loading, so its pending menu and end camera do not
		// carry into the loaded game.
		if (GetMissionEnded())
			DisableMissionEnd();

		FileChunk.Log("Loading <" + sFileName + ">\n");
		LawmanGame.LoadLevel(sFileName);
	}

	/**
	 * A level that continues the previous one takes over the objects state saved when that level
	 * was won (not when a save game is being loaded).
	 */
	void LoadPrevLevelObjectsState()
	{
		GameInitInfo cInfo = LawmanGame.ms_cCurGameInitInfo;
		// Nothing is carried while a save game is loaded, without game info, or when the previous
		// level saved no objects state.
		if (LawmanGame.ms_sCurrentlyLoadedSave != null || cInfo == null || !cInfo.IsSavedObjectsStateOnPrevLevel())
			return;

		String sFileName = cInfo.cLevels.GetCurrentLevelLoadObjectFile();
		// A file that fails PreLoad leaves the level as it was built.
		if (cSG.PreLoad(sFileName, null) != SGController._SAVE_OK)
			return;

		GameObject [] aMarkers = GetObjectsFromClassModule("MarkerLevelStart", this);
		ControlObject cMarkerStart = (aMarkers != null && aMarkers.length > 0) ? (ControlObject)aMarkers[0] : null;

		// Set only around this Load and cleared right after it, so other loads read the whole
		// save.
		cSG.bLoadObjectsStateOnly = true;
		cSG.Load(sFileName, this, cMarkerStart);
		cSG.bLoadObjectsStateOnly = false;
	}

	/**
	 * Saves the objects state the next level takes over, when the level names a file for it.
	 */
	void SaveObjectsState()
	{
		String sFileName = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrentLevelSaveObjectFile();
		if (sFileName == null)
			return;

		GameObject [] aMarkers = GetObjectsFromClassModule("MarkerLevelEnd", this);
		ControlObject cMarkerEnd = (aMarkers != null && aMarkers.length > 0) ? (ControlObject)aMarkers[0] : null;

		cSG.Save(sFileName, this, cGameInitInfo, cMarkerEnd);
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[LawmanModuleSingle.SGSaveChunk]\n");

		// Chunk ID 1002 must match the one SGLoadChunk checks, and the writes below must keep its
		// read order.
		FileChunk cFC = NewChunk(1002, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(m_cMainPlayer);
		cFC.SaveObjectRef(m_cBulletTime);
		cFC.SaveObjectRef(m_cCountdownTimer);
		cFC.SaveArrayListRef(m_aBosses);
		cFC.SaveObjectRef(m_cSkipableMovieStart);
		cFC.SaveString(m_sNeutralHarmedMissionFailedText);
		cFC.SaveBool(bUseLevelLightsForPlayerVisibility);
		// The duel writes its own data last, where SGLoadChunk reads it.
		m_cDuel.SGSave(cFC);

		cFC.delete();
	}

	/**
	 * Reads what SGSaveChunk writes, in the same order.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[LawmanModuleSingle.SGLoadChunk]\n");

		FileChunk cFC = LoadChunk(cParentFC);
		if (cFC.GetID() == 1002)
		{
			super.SGLoadChunk(cFC);

			m_cMainPlayer = (Being)cFC.LoadObjectRef();
			m_cBulletTime = (BulletTime)cFC.LoadObjectRef();
			m_cCountdownTimer = (CountdownTimer)cFC.LoadObjectRef();
			m_aBosses = cFC.LoadArrayListRef();
			// A null loaded list is replaced, so add, contains and clear keep working.
			if (m_aBosses == null)
				m_aBosses = new ArrayList();
			m_cSkipableMovieStart = (InstantSkipableMovieStart)cFC.LoadObjectRef();
			m_sNeutralHarmedMissionFailedText = cFC.LoadString();
			bUseLevelLightsForPlayerVisibility = cFC.LoadBool();
			m_cDuel.SGLoad(cFC);
		}
		cFC.delete();

		// Skip state is not saved; a loaded game starts outside any skip or simulation.
		m_bSkippingMovie = false;
		m_bSimulatingMovie = false;
		m_cSkipableDialogLine = null;
	}

	public void SGUpdate()
	{
		FileChunk.Log("[LawmanModuleSingle.SGUpdate]\n");

		super.SGUpdate();

		m_cDuel.SGUpdate();
		// Reapplies the shadow update with the loaded bUseLevelLightsForPlayerVisibility.
		SetupUpdateShadowVis();
	}

	//-------------------------------------------------------------------------------------
	//	Mission end
	//-------------------------------------------------------------------------------------

	boolean GetMissionEnded()
	{
		if (m_GameMode instanceof GameModeSingle)
			return ((GameModeSingle)m_GameMode).GetMissionEnded();
		return false;
	}

	void DisableMissionEnd()
	{
		if (m_GameMode instanceof GameModeSingle)
			((GameModeSingle)m_GameMode).DisableMissionEnd();
	}

	String GetMissionSuccessComment()
	{
		return m_sMissionSuccessComment;
	}

	/**
	 * Runs first on every mission end: the countdown and bullet time stop and the camera turns
	 * to the target act_MissionEnd gave.
	 */
	public void OnMissionEnded()
	{
		// A success menu still pending from an earlier end is cancelled before the new end is
		// shown.
		DisableCallMethod("ShowMissionSuccessMenu");
		if (m_cCountdownTimer != null)
			m_cCountdownTimer.Stop();
		BreakBulletTime();
		StartMissionEndCamera();
	}

	public void OnMissionFailed(String sComment)
	{
		ShowMissionEndHUD(1, sComment);
	}

	public void OnPlayerDied()
	{
		ShowMissionEndHUD(2, Text.Get("&MissionEnd_FailureComment&"));
	}

	/**
	 * The objects state for the next level is saved at once; the success menu opens when the
	 * music has faded out.
	 */
	public void OnMissionSuccess(String sComment)
	{
		m_sMissionSuccessComment = sComment;
		ShowMissionEndHUD(0, sComment);
		// The carried objects state is saved at frame end, well ahead of the menu that follows 3 s
		// later.
		CallOnFrameEnd("SaveObjectsState");
		CallMethodIn("ShowMissionSuccessMenu", _THE_END_FADE_OUT_TIME);
	}

	public void OnMissionToBeContinue(String sComment)
	{
		m_sMissionSuccessComment = sComment;
		ShowMissionEndHUD(3, sComment);
		// No objects state is saved when the mission is only to be continued.
		CallMethodIn("ShowMissionSuccessMenu", _THE_END_FADE_OUT_TIME);
	}

	/**
	 * A load after the mission end reopens the mission: the pending menu and the end camera go.
	 */
	public void OnDisableMissionEnd()
	{
		DisableCallMethod("ShowMissionSuccessMenu");
		m_sMissionSuccessComment = null;
		// A Show still pending on the end HUD is cancelled too.
		if (m_GameMode instanceof GameModeSingle && ((GameModeSingle)m_GameMode).cHUDMenuMissionEnd != null)
			((GameModeSingle)m_GameMode).cHUDMenuMissionEnd.DisableCallMethod("Show");
		StopMissionEndCamera();
	}

	/**
	 * Sets the mission end HUD menu of the game mode (nMode: 0 success, 1 failure, 2 player died,
	 * 3 to be continued) and shows it; it is created on the main HUD on first use.
	 */
	void ShowMissionEndHUD(int nMode, String sComment)
	{
		if (!(m_GameMode instanceof GameModeSingle))
			return;
		GameModeSingle cGameMode = (GameModeSingle)m_GameMode;

		if (cGameMode.cHUDMenuMissionEnd == null)
		{
			HUDManager cHUDManager = HUDManager.sm_cMainHUDManager;
			// Without a main HUD manager nothing is shown, and creation is tried again on the next
			// call.
			if (cHUDManager == null)
				return;
			HUDMenuComponent cMenuEnd = cHUDManager.m_aHudMenuComponents[HUDManager._HUD_MENU_MISSION_END];
			// A slot that holds no HUDMenuMissionEnd is filled with a new one created for the main
			// player.
			if (!(cMenuEnd instanceof HUDMenuMissionEnd))
			{
				cMenuEnd = cHUDManager.CreateHUDMenu("HUDMenuMissionEnd", GetMainPlayer());
				cHUDManager.m_aHudMenuComponents[HUDManager._HUD_MENU_MISSION_END] = cMenuEnd;
			}
			cGameMode.cHUDMenuMissionEnd = (HUDMenuMissionEnd)cMenuEnd;
		}

		HUDMenuMissionEnd cHUDMenuMissionEnd = cGameMode.cHUDMenuMissionEnd;
		// Any other nMode leaves the menu's text as it was and still shows the menu.
		switch (nMode)
		{
			case 0: cHUDMenuMissionEnd.SetMissionSuccesful(sComment, null);
				break;
			case 1: cHUDMenuMissionEnd.SetMissionFailed(false, sComment, null);
				break;
			case 2: cHUDMenuMissionEnd.SetMissionFailed(true, sComment, null);
				break;
			case 3: cHUDMenuMissionEnd.SetMissionToBeContinue(sComment, null);
				break;
		}
		// A pending Show is cancelled first, so two ends in a row show the menu once, with the
		// last text.
		cHUDMenuMissionEnd.DisableCallMethod("Show");
		cHUDMenuMissionEnd.CallMethodIn("Show", 0.0f);
	}

	/**
	 * Shows MenuEpisodeFinished, which goes on to the next level.
	 */
	void ShowMissionSuccessMenu()
	{
		if (m_GameMode instanceof GameModeSingle && ((GameModeSingle)m_GameMode).cHUDMenuMissionEnd != null)
			((GameModeSingle)m_GameMode).cHUDMenuMissionEnd.Hide();
		ShowInGameBreakMenu(51);
	}

	/**
	 * A camera circling cMissionEndCameraTarget, started from the current view, becomes the
	 * level view.
	 */
	void StartMissionEndCamera()
	{
		if (cMissionEndCameraTarget == null)
			return;

		if (m_cMissionEndCamera == null)
			m_cMissionEndCamera = (CameraTracking)CreateObject("CameraTracking");

		Camera cView = GetActiveViewCamera();
		// Without an active view camera, the tracking camera keeps the pose it already had.
		if (cView != null)
			m_cMissionEndCamera.FromForwardUpPos(cView.GetForwardVectorVolatile(), Vector.Up, cView.GetPositionVolatile());

		String sElement = sMissionEndCameraTargetElement;
		// An empty element name counts as none, the same as null.
		if (sElement != null && sElement.length() == 0)
			sElement = null;
		m_cMissionEndCamera.ChangeTarget(cMissionEndCameraTarget, sElement);
		m_cMissionEndCamera.SetState("Rotating");

		SetViewFullscreen(m_cMissionEndCamera);
	}

	void StopMissionEndCamera()
	{
		// The target is cleared even when no camera exists, so a later mission end does not turn
		// to an old target.
		cMissionEndCameraTarget = null;
		sMissionEndCameraTargetElement = null;
		if (m_cMissionEndCamera == null)
			return;

		m_cMissionEndCamera.delete();
		m_cMissionEndCamera = null;

		// The view goes back to the camera manager's current camera, if there is one.
		if (m_CamerasManager != null && m_CamerasManager.GetCurrentCamera() != null)
			SetViewFullscreen(m_CamerasManager.GetCurrentCamera());
	}

	/**
	 * Text of the mission failure that follows killing a neutral (NewAI, Horse).
	 */
	void SetNeutralHarmedMissionFailedText(String sText)
	{
		m_sNeutralHarmedMissionFailedText = sText;
	}

	void CallMissionFailedHumanKilled()
	{
		CallMissionFailedNeutralHarmed();
	}

	void CallMissionFailedHorseKilled()
	{
		CallMissionFailedNeutralHarmed();
	}

	void CallMissionFailedNeutralHarmed()
	{
		if (m_GameMode != null)
			m_GameMode.MissionFailed(Text.Get(m_sNeutralHarmedMissionFailedText != null ? m_sNeutralHarmedMissionFailedText : "&MissionEnd_FailureComment&"));
	}

	void TryToShowNeutralHarmedHint()
	{
		if (m_GameMode != null)
			m_GameMode.OnGameEvent(EnumGameEvent._NEUTRAL_HARMED);
	}

	void TryToShowNeutralAnimalHarmedHint()
	{
		TryToShowNeutralHarmedHint();
	}

	//-------------------------------------------------------------------------------------
	//	Countdown timer
	//-------------------------------------------------------------------------------------

	CountdownTimer GetCountdownTimer()
	{
		return m_cCountdownTimer;
	}

	/**
	 * A countdown started without a method to call fails the mission when it runs out.
	 */
	void OnFinishCountdownTimer()
	{
		if (m_GameMode != null)
			m_GameMode.MissionFailed(Text.Get("&MissionEnd_FailureComment&"));
	}

	//-------------------------------------------------------------------------------------
	//	Bosses
	//-------------------------------------------------------------------------------------

	void AddBoss(NewAI cBoss)
	{
		// Null and duplicate entries are ignored, so each boss counts once.
		if (cBoss != null && !m_aBosses.contains(cBoss))
			m_aBosses.add(cBoss);
	}

	void RemoveBoss(NewAI cBoss)
	{
		m_aBosses.remove(cBoss);
	}

	void ClearAllBosses()
	{
		m_aBosses.clear();
	}

	/**
	 * Health of the first living boss in percent (0 - 100); 0 when all bosses are dead, -1 when
	 * there is none.
	 */
	float GetCurrentBossHealthPercent()
	{
		if (m_aBosses.isEmpty())
			return -1.0f;

		// Only the first living boss in insertion order counts; for example, health 30 of 120
		// gives 25, clamped to 0 - 100.
		for (int i = 0; i < m_aBosses.size(); i++)
		{
			NewAI cBoss = (NewAI)m_aBosses.get(i);
			if (cBoss == null || cBoss.IsDead())
				continue;
			// A max health of zero or less reads as 0 instead of being divided by.
			if (cBoss.fMaxHealth <= 0.0f)
				return 0.0f;
			return Math.max(0.0f, Math.min(100.0f, 100.0f * cBoss.fHealth / cBoss.fMaxHealth));
		}
		// When every entry is null or dead, the result is 0.
		return 0.0f;
	}

	//-------------------------------------------------------------------------------------
	//	Skippable movies
	//-------------------------------------------------------------------------------------

	void OnSkipableMovieStart(InstantSkipableMovieStart cMovieStart)
	{
		m_cSkipableMovieStart = cMovieStart;
		m_bSkippingMovie = false;
		m_cSkipableDialogLine = null;
	}

	/**
	 * Ends the skippable part; a simulated skip gets its normal speed, sound and picture back.
	 */
	void OnSkipableMovieEnd()
	{
		if (m_bSimulatingMovie)
		{
			m_bSimulatingMovie = false;
			// Returns to the current bullet time slow motion, or to 1 without bullet time, rather
			// than always to normal speed.
			TimerSetSpeedUp(GetBulletTimeCurrentSlomo());
			UnMuteLevelSoundsAndStreams();
			FadeDeleteSprite();
		}
		m_bSkippingMovie = false;
		m_cSkipableMovieStart = null;
		m_cSkipableDialogLine = null;
	}

	boolean IsSkippingMovie()
	{
		return m_bSkippingMovie;
	}

	/**
	 * Remembers the dialog line playing inside the skippable part, so a skip can cut it.
	 */
	void OnPlaySkipableDialogLine(DialogLine cLine)
	{
		if (m_cSkipableMovieStart != null)
			m_cSkipableDialogLine = cLine;
	}

	/**
	 * Skips the running skippable part: its dialog line stops, its skip actions run and, when it
	 * asks for it, the rest is simulated fast behind a black screen until OnSkipableMovieEnd.
	 */
	void SkipMovie()
	{
		// One skip per skippable part; later requests are ignored until the part ends.
		if (m_cSkipableMovieStart == null || m_bSkippingMovie)
			return;

		m_bSkippingMovie = true;
		if (m_cSkipableDialogLine != null)
		{
			m_cSkipableDialogLine.BreakWave();
			m_cSkipableDialogLine = null;
		}

		// Kept locally because the skip actions may end this part or start another; the check
		// below then sees m_cSkipableMovieStart changed.
		InstantSkipableMovieStart cMovieStart = m_cSkipableMovieStart;
		InvokeActionChain(cMovieStart.aOnMovieSkip);

		// Simulation starts only if the skip actions left this same part running; if they ended or
		// replaced it, nothing is simulated.
		if (cMovieStart.bSimulateToMovieEnd && m_cSkipableMovieStart == cMovieStart)
		{
			m_bSimulatingMovie = true;
			FadeForceBlack();
			MuteLevelSoundsAndStreams();
			// Ten times speed, behind the forced black fade with the level sound muted.
			TimerSetSpeedUp(_SKIP_MOVIE_TIMER_SPEED_UP);
		}
	}

	//-------------------------------------------------------------------------------------
	//	Bullet time
	//-------------------------------------------------------------------------------------

	public BulletTime GetBulletTime()
	{
		return m_cBulletTime;
	}

	public void InitBulletTime()
	{
		if (m_cBulletTime != null)
			m_cBulletTime.InitBulletTime();
	}

	public boolean IsBulletTime()
	{
		return m_cBulletTime != null && m_cBulletTime.IsRunning();
	}

	public void StopBulletTime()
	{
		if (m_cBulletTime != null)
			m_cBulletTime.StopBulletTime();
	}

	public void BreakBulletTime()
	{
		if (m_cBulletTime != null)
			m_cBulletTime.BreakBulletTime();
	}

	public float GetBulletTimeSlomo()
	{
		// A value of 1 stands for normal speed when there is no bullet time object.
		return m_cBulletTime != null ? m_cBulletTime._SLOMO : 1.0f;
	}

	public float GetBulletTimeCurrentSlomo()
	{
		return m_cBulletTime != null ? m_cBulletTime.GetCurrentSlomo() : 1.0f;
	}

	public float GetNextBulletTime()
	{
		// -1 when there is no bullet time object.
		return m_cBulletTime != null ? m_cBulletTime.GetNextBulletTime() : -1.0f;
	}

	//-------------------------------------------------------------------------------------
	//	Duel
	//-------------------------------------------------------------------------------------

	public Duel GetDuel()
	{
		return m_cDuel;
	}

	public boolean IsDuel()
	{
		// True whenever the duel is not finished.
		return !m_cDuel.IsFinished();
	}

	/**
	 * The main player duels the action's enemies; the screen fades out and in (DuelFade), then
	 * the start time runs.
	 */
	public void InitDuel(act_Duel cActDuel)
	{
		// A start still pending from an earlier duel is cancelled before the new one.
		DisableCallMethod("StartDuel");
		m_cDuel.Init(GetMainPlayer(), cActDuel);
		// If Init did not take, no fade starts and no duel runs.
		if (m_cDuel.IsInited())
			SetState("DuelFade");
	}

	public void StartDuel()
	{
		DisableCallMethod("StartDuel");
		m_cDuel.OnTimer();
	}

	public void FinishDuel()
	{
		DisableCallMethod("StartDuel");
		m_cDuel.Finish();
		// When the duel is finished during the fade, the fade sprite goes and the module returns
		// to Idle without a start timer.
		if (CurrentState instanceof DuelFade)
		{
			FadeDeleteSprite();
			SetState("Idle");
		}
	}

	public boolean IsDuelFinshed()
	{
		return m_cDuel.IsFinished();
	}

	public boolean IsDuelInited()
	{
		return m_cDuel.IsInited();
	}

	public boolean IsDuelPrepared()
	{
		return m_cDuel.IsPrepared();
	}

	public boolean IsDuelReady()
	{
		return m_cDuel.IsReady();
	}

	public boolean IsDuelStarted()
	{
		return m_cDuel.IsStarted();
	}

	/**
	 * Fades out, lets the duel place its duellists, fades in and gives the duel its start timer
	 * (and the autosave its action asks for).
	 */
	public class DuelFade extends FadeScene
	{
		public void OnEnter()
		{
			FadeOut(m_cDuel.GetFadeOutTime());
		}

		void OnFadeOutEnd()
		{
			super.OnFadeOutEnd();
			m_cDuel.OnFadeOutEnd();
			FadeIn(m_cDuel.GetFadeInTime());
		}

		void OnFadeInEnd()
		{
			super.OnFadeInEnd();
			FadeDeleteSprite();
			m_cDuel.OnFadeInEnd();
			// Only a ready duel gets its start timer; the state returns to Idle either way.
			if (m_cDuel.IsReady())
			{
				if (m_cDuel.m_cAction != null && m_cDuel.m_cAction.bAutoSave)
					CallOnFrameEnd("QuickSaveAuto");
				CallMethodIn("StartDuel", m_cDuel.GetStartTime());
			}
			SetState("Idle");
		}
	}
}
