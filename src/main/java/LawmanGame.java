/**
 * Runs the game-specific side of the engine's menu-driven game: startup flags, level loading,
 * difficulty tables, cheat settings, input and AVI recording, and screenshot metadata.
 * Command-line parameters (ReadExecuteParams) and debug config lines set mostly static flags and
 * an autostart level. OnInitialize then does one of three things: starts a server or client at
 * frame end, plays the intro, or builds the menu and auto-loads a level. Loading happens in two
 * phases: LoadLevel stores its request in ms_bPushedLoadLevel and ms_sPushedSaveFileName and shows
 * the loading UI, and LoadLevelAfterFade later uses those fields to build or reuse a module and
 * apply a save. The shared state is chiefly ms_cCurGameInitInfo and sm_cActiveGameModule, and at
 * most one module is active at a time.
 */
public class LawmanGame extends GameWithMenu {

    /**
     * Server info from the last ExecuteMap call; null when that game was started without one.
     */
    private NetServerInfo m_cServerInfo = null;
    /**
     * Save name of the load in progress. LoadLevel sets it, and LoadLevelAfterFade clears it to
     * null on success and on failure, so a non-null value means a save is mid-load.
     */
    public static String ms_sCurrentlyLoadedSave = null;
	/**
	 * Unlike ms_sCurrentlyLoadedSave, nothing here clears it, so it keeps the last name passed to
	 * LoadLevel (null after a fresh start).
	 */
	public static String ms_sLastLoadedSave = null;
	
	public String getHUDScriptPath() {
		return "data/menu/hud/hud.scr"; } 
	public String getHUDMapScriptPath() {
		return "data/menu/hud/HUDMap.scr"; }
	public String GetTexturesDefPath() {
		return "data/menu/uidef/Textures.def"; }

    public int GetHudLocationSize(){
        return 13;
    }

    public NetServerInfo GetServerInfo() {
        return m_cServerInfo; }
    /**
     * Casts the engine singleton, so it throws ClassCastException if the singleton is any other
     * class.
     */
    static LawmanGame GetInstance() {
		return (LawmanGame) sm_cSingleton; }

	/**
	 * The single live level module; it is replaced through SetActiveGameModule and freed through
	 * DestroyActiveGameModule.
	 */
	private static LawmanModule sm_cActiveGameModule = null;
	private static GameInputController sm_cInputController = null;
    public static GameInputController GetInputController() {
		return sm_cInputController; }

    private static Settings sm_cSettings = null;
    private static final boolean _JOY_ENABLED = true;

    public static Settings GetSettings() {
		return sm_cSettings; }
    public static void SetSettings(Settings cSettings) {
		sm_cSettings = cSettings; }
    /**
     * Copies the current Settings flags onto live objects: AI, the main player, weapons, view
     * rendering, post-processing, effects and physics debug rendering. Both the settings and an
     * active module must be non-null, because both are dereferenced without checks.
     */
    public static void UpdateSettings() {
		Settings cSettings = GetSettings();
		LawmanModule cModule = GetActiveGameModule();
		// update all AI's
		GameObject[] tAI = GetObjectsFromClass("NewAI");
		for (int i = 0; i < tAI.length; i++) {
	    	((NewAI)tAI[i]).bUsePhysicsToDeathFall = cSettings.bCheatAIRagdoll; }
		// update player and weapons' cheats
		Being cPlayer = cModule.GetMainPlayer();
		if (cPlayer != null) {
	    	// Turning god mode off always writes 0.0f; any threshold the player had before is not
	    	// restored.
	    	if (cSettings.bCheatGodMode) {
				cPlayer.fDamageThreshold = Float.MAX_VALUE; } else {
		    	cPlayer.fDamageThreshold = 0.0f; }
	    	cPlayer.m_bLifeCheat = cSettings.bCheatCheatMode;
	    	// The unlimited-ammo flag is static on Weapon, so it affects all weapons, but it is
	    	// only updated when a main player exists.
	    	Weapon.s_bUnlimitedAmmo = cSettings.bCheatMagicAmmo; }
        // update renderables
        int nView = cModule.GetMainActiveView();
        cModule.ViewRenderTrees(nView, cSettings.bCheatRenderTrees);
        cModule.ViewRenderGrass(nView, cSettings.bCheatRenderGrass);
        cModule.ToggleWater(cSettings.bCheatRenderWater);
        cModule.ViewRenderSky(nView, cSettings.bCheatRenderSky);
        // update post processing
        if (cSettings.bCheatPostProcess == false) {
			PPSetRenderLoop("RenderLoopNoEffects"); } else if (m_bForceNoPostprocess) {
            PPSetRenderLoop("RenderLoopNoEffects"); } else {
            PPSetRenderLoop(cSettings.sPostProcessRenderLoop); }
        // others
        cModule.FXEnable(cSettings.bCheatFXs);
        cModule.EnableODERender(cSettings.bCheatODERender);
    }

    /**
     * Always returns true; _JOY_ENABLED is not consulted.
     */
    static boolean IsJoyUsageEnabled() {
		return true; }

    
    Cheat s_cCheat = null;

	static boolean _bLawmanDemo = true;

    /**
     * Indices into sm_aDifficultyNames and the three five-slot multiplier arrays, which is why
     * those arrays have exactly five entries.
     */
    static final int DIFF_VERY_EASY  	= 0;
    static final int DIFF_EASY   			= 1;
    static final int DIFF_NORMAL 			= 2;
    static final int DIFF_HARD   			= 3;
    static final int DIFF_VERY_HARD 	= 4;
	static boolean ms_bNoBlood = false;
    static final String [] sm_aDifficultyNames = {
	"&DifficultyLevel_VeryEasy&",
	"&DifficultyLevel_Easy&",
	"&DifficultyLevel_Medium&",
	"&DifficultyLevel_Hard&",
	"&DifficultyLevel_VeryHard&", };

    static int m_nDiffLevel = DIFF_NORMAL;
    /**
     * Per-difficulty multipliers indexed by m_nDiffLevel. Java fills them with 0.0f, and they keep
     * that value until something writes a slot; SetCannonAimMult writes only the slot of the
     * current level.
     */
    static float [] m_tTakeDamageDiffLevelMult = new float[5];
    static float [] m_aAIDetectionDelayDiffLevelMult = new float[5];
    static float [] m_aCannonAimingDiffLevelMult = new float[5];
	static GameInitInfo ms_cCurGameInitInfo = null;

    /**
     * Replaces the current init info and destroys the old one, unless the same object is passed in
     * again, which leaves it alive.
     */
    static void NewGame(GameInitInfo gameinit) {
		if (ms_cCurGameInitInfo != null && ms_cCurGameInitInfo != gameinit) {
			ms_cCurGameInitInfo.Destroy(); }
		ms_cCurGameInitInfo = gameinit; }

    static void StartGame() {
		LoadLevel(null); }

    /**
     * First phase of loading: it resolves whether a full level load is needed, then hands off. For
     * example, LoadLevel("slot1") with no init info creates a GameInitInfoSingle, preloads the
     * save into it and takes that object's bLoadLevel. If no module is active, it forces a full
     * load, since the save has nothing to be applied onto.
     */
    static void LoadLevel(String sSaveFileName) { 
		if (sm_cMenuModule != null) {
			// stop the background music
			sm_cMenuModule.StopBackgroundMusicFade();
			// hide the cursor
			sm_cMenuModule.GetGlobalCursor().Hide(); 
	  		Module.ClearExpressionVarMan();
      	}
		// Numbering for the objectives of the new level starts over.
		ObjectivesManager.ResetAutoNumber();

		boolean bLoadLevel = true; // loads sLevelPath if true else loads only savegame

        ms_sCurrentlyLoadedSave = sSaveFileName;
		ms_sLastLoadedSave = sSaveFileName;

		if (sSaveFileName != null) {
			// Network init info is replaced, because the bLoadLevel read below casts to
			// GameInitInfoSingle.
			if (ms_cCurGameInitInfo == null || ms_cCurGameInitInfo instanceof NetGameInitInfo) {
				ms_cCurGameInitInfo = new GameInitInfoSingle(); }
			cSG.PreLoad(sSaveFileName, ms_cCurGameInitInfo);
			bLoadLevel = ((GameInitInfoSingle)ms_cCurGameInitInfo).bLoadLevel;
			if (GetActiveGameModule() == null) {
				bLoadLevel = true; } }

		float fPreviousLevelTime = 0;

        // objects state saved on the previous level
		if ( ms_cCurGameInitInfo.IsSavedObjectsStateOnPrevLevel() ) {
            String sSaveName = ms_cCurGameInitInfo.cLevels.GetCurrentLevelLoadObjectFile() ;
			fPreviousLevelTime = cSG.PreLoadModuleTime(sSaveName);
            CrashLogInfo("Time on prev level <" + fPreviousLevelTime + ">\n");
        }

		// The new module's clock continues from the time saved on the previous level, or starts at
		// 0 when no object state was carried over.
		SetDefaultModuleStartTime(fPreviousLevelTime);
		// Stored for LoadLevelAfterFade, which reads these fields and not the arguments.
		ms_bPushedLoadLevel = bLoadLevel;
		ms_sPushedSaveFileName = sSaveFileName;
		// With a menu, this phase only shows the loading UI, draws it once and hides the cursor.
		// Without a menu, the second phase runs straight away.
		if (sm_cMenuModule != null) {
            GameUILoading.ms_bLoadLevel = true;
			if (MainMenuModule.m_nCurUI == 8) {
				sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING).Show(ms_cCurGameInitInfo.cLevels.GetCurrent()); }
			else {
				sm_cMenuModule.ShowUI(MainMenuModule._UI_LOADING, ms_cCurGameInitInfo.cLevels.GetCurrent()); }

			MainMenuModule.ForceRender();
			sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING).UnregisterKeyRequestExclusive();
			sm_cMenuModule.GetGlobalCursor().Hide(); }
		else {
            LoadLevelAfterFade();
        } }

   static boolean ms_bPushedLoadLevel = false;
   static String ms_sPushedSaveFileName = null;

   /**
    * Second phase of loading: it destroys the old module, loads the current level from
    * ms_cCurGameInitInfo and makes it active, then applies the pushed save, either onto the new
    * module or, when no level load was requested, onto the existing one. Afterwards it either
    * moves the loading UI into pre-mission and precaches, or reactivates the existing module and
    * hands control back from the menu.
    */
   static void LoadLevelAfterFade() {
       boolean bLoadLevel = ms_bPushedLoadLevel;
        String sSaveFileName = ms_sPushedSaveFileName;
        LawmanModule cLoadedModule = null;
		try {
			if (bLoadLevel) {
                // destroy previous gamemodule
				DestroyActiveGameModule();
				// load next level
                cLoadedModule = (LawmanModule)ms_cCurGameInitInfo.LoadCurrentLevel(sm_cMenuModule);

				// A null result becomes an exception, so the catch block logs "Couldn't load
				// level".
				if (cLoadedModule == null)
					throw new Exception();
				
                // Level sounds and streams stay paused until the end of this method, after
                // activation or the save load.
                cLoadedModule.PauseLevelSounds();
                cLoadedModule.PauseLevelStreams();
				SetActiveGameModule(cLoadedModule); }
			
			// For a save-only load (bLoadLevel false), the save is applied to the module that is
			// already active.
			if (sSaveFileName != null) {
				if (GetActiveGameModule() instanceof LawmanModuleSingle) 
					((LawmanModuleSingle) GetActiveGameModule()).sSaveGameName = new String(sSaveFileName);
            	cSG.Load(sSaveFileName, GetActiveGameModule()); }
			sSaveFileName = null;
		} catch (Exception e) {
	    	if (cLoadedModule == null) {
				CrashLogError("[LawmanGame$LoadLevel.InitializeState] Couldn't load level.\n"); }
	    	if (e instanceof ClassCastException) {
				CrashLogError("[LawmanGameLoadLevel.InitializeState] Wrong module class.\n"); }
			CrashLogErrorD("..."); e.printStackTrace();
            ms_sCurrentlyLoadedSave = null;
		}

		// activation
		if (bLoadLevel) {
			if (sm_cMenuModule != null) {
				((GameUILoading) sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING)).StartPreMission();
               MainMenuModule.ForceRender();
            }

			if (GetActiveGameModule() != null)
			  GetActiveGameModule().PrecacheStatic();
		} 
        else {
			// This path assumes an active module; LoadLevel forces a full level load when none
			// exists.
			if (!GetActiveGameModule().IsActive())
				GetActiveGameModule().Activate();
			// The level comes back from the menu (its keys, sounds and timer) as on the menu's other
			// ways back to it (MenuInGameBase.Resume).
			if (sm_cMenuModule != null) {
				sm_cMenuModule.Deactivate();
				GetActiveGameModule().ReturnFromMenu(); }
		}

       if ( GetActiveGameModule() != null) {
		   GetActiveGameModule().UnPauseLevelSounds();
           GetActiveGameModule().UnPauseLevelStreams();
       }

       ms_sCurrentlyLoadedSave = null;

	}

	/**
	 * Writes only the current difficulty's slot, so a later change of difficulty reads a
	 * different, possibly unset, value.
	 */
	void SetCannonAimMult(float fMult) {
		m_aCannonAimingDiffLevelMult[m_nDiffLevel] = fMult; }

	/**
	 * No range check here or in SetDiff. An out-of-range value makes the multiplier getters throw
	 * ArrayIndexOutOfBoundsException, while GetDiffName returns null.
	 */
	static void SetDiffLevel(int nDiff) {
		m_nDiffLevel = nDiff; }

	void SetDiff(int nDiff){
		m_nDiffLevel=nDiff;
	}

	/**
	 * Network games always use 1.0f. In single player, DIFF_HARD (3), for example, reads
	 * m_tTakeDamageDiffLevelMult[3].
	 */
	static float GetTakeDamageDiffLevelMult() {
		if (IsNetGame()) return(1.0f);
		else return m_tTakeDamageDiffLevelMult[m_nDiffLevel]; }

    static float GetAIDetectionDelayDiffLevelMult() {
		return m_aAIDetectionDelayDiffLevelMult[m_nDiffLevel]; }

    static float GetCannonAimingDiffLevelMult() {
		return m_aCannonAimingDiffLevelMult[m_nDiffLevel]; }

    static int GetDiffLevel() {
		return m_nDiffLevel; }

    static String GetDiffName() {
		return GetDiffName(GetDiffLevel()); }
	/**
	 * Returns a key in the &...& form, like the one passed to Text.Get in OnPreInitialize: 2 gives
	 * "&DifficultyLevel_Medium&", and -1 or 5 give null.
	 */
	static String GetDiffName(int nLevel) {
		if (nLevel < 0 || nLevel >= sm_aDifficultyNames.length)
	   	 	return null;
		return sm_aDifficultyNames[nLevel];
    }

	int GetDiff(){
		return m_nDiffLevel;
	}

	/**
	 * When nonzero, CreateMenu goes on to auto-load a level. It starts at 1 and is set to 0 when a
	 * server, join or dedicated flag is set.
	 */
	int bNoMenu = 1;

    LawmanModule DedicatedModule = null;

    /**
     * Set only by OnPreLoadLevelInGIEMode.
     */
    GameInitInfoSingle cGameInfo = null;

    boolean bLoadSaveEnabled = true;

    public void InitFonts() {
		Module.fonts = new LawmanFonts();
		Module.fonts.LoadFonts(); }

    public void InitSettings() {
		SetSettings(new Settings(true));
		GetSettings().LoadSettings(); }

    /**
     * The code pak check runs before base pre-initialization. The texts file must be loaded before
     * Text.Get can resolve the game name.
     */
    public void OnPreInitialize(String [] aParams) {
		sm_bCodePakCorrect = CheckCodePak();

		super.OnPreInitialize(aParams);
		Text.FromFile("Data/texts.scr");
        SetGameName(Text.Get("&GameName&"));

		if (m_bDedicatedServer) {
	    	GoDedicatedServer(); }

        // Key bindings are read from the user controls script and then applied to the game
        // controls.
        ControlLoadSave.LoadKeySeting("Data\\UserControls.scr");
        ControlLoadSave.SetGameControls();
	}

    public void OnInitialize() {
		// A locale of "De", in any letter case, turns on the no-blood flag.
		ms_bNoBlood = GetLocaleID().equalsIgnoreCase("De");
		FreeCamera.sm_DefaultObservedClasses = new Class[] { NewAI.class, Being.class };

		
		// Settings, the input controller and the cheat object are created before base
		// initialization; the texture manager is created after it.
		InitSettings();
		sm_cInputController = (GameInputController) CreateObject("GameInputController");
		sm_cInputController.Init();
		s_cCheat = (Cheat) CreateObject("Cheat");
	    s_cCheat.SetName("");

	SetLoadingPercentage(0.1f, 0.1f);
	super.OnInitialize();
	Module.ms_TextureManager = new TextureManager();
	Module.ms_TextureManager.Init(GetTexturesDefPath());
        ForceRender();
		// Playback and recording keep bNoMenu at 1, so the autostart level is loaded once the menu
		// is created.
		if (bPlayingInputs || bRecordingInputs) {
	    	bNoMenu = 1; }
		SetupAVIRecording();
		
		SetDefaultSoundRanges(650, 1.0f);
		
        // For network starts, bNoMenu is cleared, so the menu is built without auto-loading. The
        // server or client then starts at frame end instead of RunLevelOrMenu running.
        if (m_bCreateServer || m_bJoinServer || m_bDedicatedServer) {
			bNoMenu = 0;
			CreateMenu(); }

        // These strings name methods of this class, so renaming AutostartServerInternet,
        // AutostartServer or AutostartClient requires changing the strings too.
        if(m_bCreateServer || m_bDedicatedServer) {
            if( m_bInternetServer )
			    CallOnFrameEnd("AutostartServerInternet");
            else
            	CallOnFrameEnd("AutostartServer");
		} else if (m_bJoinServer) {
            CallOnFrameEnd("AutostartClient"); } else
            RunLevelOrMenu(); }
    /**
     * The editor and a configured autostart level skip the intro and go straight to CreateMenu,
     * which may auto-load. Otherwise a new intro module is created and started.
     */
    public void RunLevelOrMenu() {
		if (IsGameInEditor() || (ms_sAutostartLevel != null && ms_sAutostartLevel.length() > 0)) {
	    	CreateMenu(); } else {
			sm_cIntroModule = (IntroModule) CreateObject("IntroModule");
			sm_cIntroModule.Activate();
	    	sm_cIntroModule.StartIntro(); } }

    /**
     * Reuses the intro module if one exists, or creates and activates one, to play the outro.
     */
    public void GameExit(){
		if (sm_cIntroModule == null) {
      		sm_cIntroModule = (IntroModule) CreateObject("IntroModule");
      		sm_cIntroModule.Activate(); }
		sm_cIntroModule.StartOutro(); }

    public void AutostartServer() {
		ServerCreator.Autostart(); }

    public void AutostartServerInternet() {
		ServerCreator.AutostartInternet(); }

    public void AutostartClient() {
		ServerJoiner.AutoJoinGame(m_sServerAddress, null); }

    /**
     * In the editor, the base menu is not built, but the auto-load is still attempted.
     * LoadLevelAutomatically then does nothing unless sm_cMenuModule is already set.
     */
    void CreateMenu() {
		if (!IsGameInEditor()) {
			super.CreateMenu(); }
		if (bNoMenu != 0 && !Game.sm_bMenuEditor){
      		LoadLevelAutomatically(); } }

    /**
     * ms_sAutostartLevel is used both as the init info's argument and as a script path. If that
     * file exists, the level list is initialized from it and restarted; if the list still has no
     * current level, nothing is started.
     */
    void LoadLevelAutomatically() {
		if (sm_cMenuModule != null && ms_sAutostartLevel != null && ms_sAutostartLevel.length() > 0) {
			GameInitInfoSingle game = new GameInitInfoSingle(ms_sAutostartLevel);
			String sMapScript = ms_sAutostartLevel;
			if (Tools.FileExists(sMapScript)) {
            	game.cLevels.Init(sMapScript);
            	game.cLevels.Restart(); }
			// With no level in the list (no start script) the game stays in the menu.
			if (game.cLevels.GetCurrent() == null) {
				return; }
			NewGame(game);
			StartGame(); } }

	/**
	 * Derives the start script from a map path, for example "maps/a/b.map" becomes
	 * "maps/a/b_StartProp.scr". Paths that don't end in ".map" are ignored. The method builds two
	 * separate GameInitInfoSingle objects from the same script, one for cGameInfo and one for the
	 * current game.
	 */
	public void OnPreLoadLevelInGIEMode(String sLevelPath) {
        CrashLogInfo("OnPreLoadLevelInGIEMode " + sLevelPath + "\n");

		if( sLevelPath != null && sLevelPath.endsWith(".map") ) {
			int nExtPos = sLevelPath.lastIndexOf(".map");
			String sScriptPath = sLevelPath.substring( 0, nExtPos ) + "_StartProp.scr";

            CrashLogInfo("Creating GameInitInfo from " + sScriptPath + "\n");

            cGameInfo = new GameInitInfoSingle(sScriptPath);

            ms_cCurGameInitInfo = new GameInitInfoSingle(sScriptPath);
        }
    }

	static String ms_sAutostartLevel = null;
    static boolean ms_bShowSubLevels = false;
    static boolean ms_bEnableLevelSelection = false;
    static boolean ms_bDisableOptionsMenu = false;
    static boolean ms_bAuto = true;

    /**
     * -1 means no cheat action is requested.
     */
    static boolean ms_bLoadCheatMenuParamsOnLevelStart = true;
    static int ms_nCallCheatActionOnLevelStart = -1;

	/**
	 * Returns true for the keywords handled here and passes any other keyword to the base class,
	 * returning its result. The flags here are only ever set to true, never cleared.
	 */
	public boolean ParseDebugConfLine(ParseKeyword key) {
		if (key.Equals("AutostartLevel")) {
	    	ms_sAutostartLevel = key.GetSParam(0); }
		else if (key.Equals("EnableLevelSelection")) {
            ms_bEnableLevelSelection = true; }
		else if (key.Equals("ShowSubLevels")) {
			ms_bShowSubLevels = true; }
		else if (key.Equals("DisableOptionsMenu")) {
			ms_bDisableOptionsMenu = true; }
        else if (key.Equals("CallCheatActionOnLevelStart")) {
            ms_nCallCheatActionOnLevelStart = key.GetIParam( 0 ); }
        else if (key.Equals("LoadCheatMenuParamsOnLevelStart")) {
            ms_bLoadCheatMenuParamsOnLevelStart = true; }
        else {
			return super.ParseDebugConfLine(key); }
	return true; }

    static boolean bFilms = false;
    boolean bRecordingSound = false;
	boolean bRecordingInputs = false;
	boolean bPlayingInputs = false;
	boolean bAutoStartAVIRecord = false;
	boolean m_bCreateServer = false;
    boolean m_bDedicatedServer = false;
    boolean m_bInternetServer = false;
    boolean m_bNoLocalPlayer = false;
    boolean m_bJoinServer = false;
    String m_sServerAddress = null;

    static boolean m_bAutoplayer = false;
    static int m_nAutoplayerTeam = EnumTeam._BLUE;
    static boolean m_bForceNetMagicAmmo = false;
    static boolean m_bForceNoPostprocess = false;

	/**
	 * Pairs of a short level name and its start script, looked up by FindAutoLevelToLoad for
	 * -record and -level.
	 */
	String [][] ms_aAutoLevelLoad = { 
		{"prot", "Data/Maps/Prototype/Prototype_StartProp.scr"},
		{"home", "data/maps/hope/home/home_startprop.scr"},
		{"murder", "data/maps/hope/murder/murder_startprop.scr"},
		{"saloon", "data/maps/hope/saloon/saloon_startprop.scr"},
		{"scarp", "data/maps/scarp/scarp/scarp_startprop.scr"},
		{"mine", "data/maps/scarp/mine/mine_startprop.scr"},
		{"train", "data/maps/train/train/train_startprop.scr"},
		{"ranch", "data/maps/ranch/ranch/ranch_startprop.scr"},
		{"hijack", "data/maps/ranch/hijack/hijack_startprop.scr"},
		{"hunt", "data/maps/camp/hunt/hunt_startprop.scr"},
		{"ride", "data/maps/borderland/ride/ride_startprop.scr"},
		{"cemetery", "data/maps/juarez/cemetery/cemetery_startprop.scr"},
		{"dungeons", "data/maps/juarez/dungeons/dungeons_startprop.scr"},
		{"final", "data/maps/juarez/final/final_startprop.scr"},
		{"home1", "data/maps/hope/home01/home01_startprop.scr"},
		{"home2", "data/maps/hope/home02/home02_startprop.scr"},
		{"home3", "data/maps/hope/home03/home03_startprop.scr"},
		{"home4", "data/maps/hope/home04/home04_startprop.scr"},
		{"murder1", "data/maps/hope/murder01/murder01_startprop.scr"},
		{"saloon1", "data/maps/hope/saloon01/saloon01_startprop.scr"},
		{"saloon2", "data/maps/hope/saloon02/saloon02_startprop.scr"},
		{"scarp1", "data/maps/scarp/scarp01/scarp01_startprop.scr"},
		{"scarp2", "data/maps/scarp/scarp02/scarp02_startprop.scr"},
		{"scarp3", "data/maps/scarp/scarp03/scarp03_startprop.scr"},
		{"scarp4", "data/maps/scarp/scarp04/scarp04_startprop.scr"},
		{"mine1", "data/maps/scarp/mine01/mine01_startprop.scr"},
		{"mine2", "data/maps/scarp/mine02/mine02_startprop.scr"},	
		{"mine3", "data/maps/scarp/mine03/mine03_startprop.scr"},
		{"mine4", "data/maps/scarp/mine04/mine04_startprop.scr"},
		{"train1", "data/maps/train/train01/train01_startprop.scr"},
		{"train2", "data/maps/train/train02/train02_startprop.scr"},
		{"ranch1", "data/maps/ranch/ranch01/ranch01_startprop.scr"},
		{"ranch2", "data/maps/ranch/ranch02/ranch02_startprop.scr"},	
		{"ranch3", "data/maps/ranch/ranch03/ranch03_startprop.scr"},
		{"hijack1", "data/maps/ranch/hijack01/hijack01_startprop.scr"},	
		{"hijack2", "data/maps/ranch/hijack02/hijack02_startprop.scr"},
		{"hijack3", "data/maps/ranch/hijack_old/hijack03/hijack03_startprop.scr"},
		{"hijack4", "data/maps/ranch/hijack_old/hijack04/hijack04_startprop.scr"},

		{"ride1", "data/maps/borderland/ride01/ride01_startprop.scr"},
		{"cemetery1", "data/maps/juarez/cemetery00/cemetery00_startprop.scr"},	
		{"cemetery2", "data/maps/juarez/cemetery01/cemetery01_startprop.scr"},
		{"dungeons1", "data/maps/juarez/dungeons01/dungeons01_startprop.scr"},
		{"dungeons2", "data/maps/juarez/dungeons02/dungeons02_startprop.scr"},
		{"final1", "data/maps/juarez/final01/final01_startprop.scr"},
		{"final2", "data/maps/juarez/final02/final02_startprop.scr"},	

		{"nvidia", "data/maps/prototype_nvidia/prototype_nvidia_startprop.scr"},	
		{"physicspuzzle", "Data/Maps/PhysicsPuzzles/PhysicsPuzzles_StartProp.scr"}, 
	};

	/**
	 * Linear, exact, case-sensitive match on the short name. For example, "mine2" gives
	 * "data/maps/scarp/mine02/mine02_startprop.scr", while an unknown name or null gives null.
	 */
	String FindAutoLevelToLoad(String sLevelToLoad) {
		if (sLevelToLoad == null)
		   	return null;
		for (int k = 0 ; k < ms_aAutoLevelLoad.length; k++) {
	    	if (ms_aAutoLevelLoad[k][0].equals(sLevelToLoad))
				return ms_aAutoLevelLoad[k][1]; }
		
		return null; }

	/**
	 * Defaults that -input=, -avi= and -wav= override.
	 */
	String sInputFile = "demo.rec";
	String sAVIFile = "output.avi";
    String sRecSoundFile = "output.wav";

	/**
	 * Each element is tested against every option independently, so order matters only where one
	 * option reads a value set earlier. -play and -play2avi read the file named by a preceding
	 * -input=. Options that take a value read the next element, which is then also scanned as a
	 * parameter itself.
	 */
	public void ReadExecuteParams(String[] aParams) {
		super.ReadExecuteParams(aParams);
		boolean bChooseCodec = true;
		if (aParams.length > 0) {
			for (int i = 0; i < aParams.length; i++) {
                if (aParams[i].compareTo("-notrees") == 0) {
                  	DisableTrees(); }

                if (aParams[i].compareTo("-logmeshes") == 0) {
                	LogLoadingMeshes(); }

				if (aParams[i].compareTo("-uieditor") == 0) {
					Game.sm_bMenuEditor = true; }
	 					//AVI codec
	 			if (aParams[i].startsWith("-autocodec")) {
	 				bChooseCodec = false; }
	 				//AVI/INPUT RECORDING/PLAYING parameters
	 			if (aParams[i].startsWith("-input=")) {
	 				// Takes the text after the first '=', so "-input=run.rec" gives "run.rec".
	 				sInputFile = aParams[i].substring(aParams[i].indexOf('=') + 1); }
	 			if (aParams[i].startsWith("-avi=")) {
	 				sAVIFile = aParams[i].substring(aParams[i].indexOf('=') + 1); }

                if (aParams[i].startsWith("-wav=")) {
	 				sRecSoundFile = aParams[i].substring(aParams[i].indexOf('=') + 1); }

                if (aParams[i].startsWith("-recsound")) {
	 				bRecordingSound = true; }

	 			// Playback is switched on only if the input file yields a level name.
	 			if (aParams[i].compareTo("-play") == 0) {
					// the level to play is read from the input file
					ms_sAutostartLevel = ReadAdditionalTextFromInputFile(sInputFile);	
					if (ms_sAutostartLevel != null) {
						bPlayingInputs = true; } }

	  			if (aParams[i].compareTo("-play2avi") == 0) {
					ms_sAutostartLevel = ReadAdditionalTextFromInputFile(sInputFile);		
					if (ms_sAutostartLevel != null) {
						bPlayingInputs = true;
						bAutoStartAVIRecord = true; } }
					
	  			// Recording needs a short name from ms_aAutoLevelLoad after -record; otherwise the
	  			// game exits through CrashExit.
	  			if (aParams[i].compareTo("-record") == 0) {
					//we need to know the level name to start correctly the game
					String sLevelToLoad = null;
					if (aParams.length > i+1) {
						sLevelToLoad = aParams[i+1]; }

					ms_sAutostartLevel = FindAutoLevelToLoad(sLevelToLoad);
					if (ms_sAutostartLevel != null) {
						bRecordingInputs = true; } else {
	    				CrashExit("Trial of recording input without level specified!\n"); } }

			// An unknown or missing name sets the autostart level to null, clearing any earlier
			// -level or -play value.
			if (aParams[i].compareTo("-level") == 0) {
				// the level name follows the parameter
				String sLevelToLoad = null;
				if (aParams.length > i+1) {
	    			sLevelToLoad = aParams[i+1]; }
					ms_sAutostartLevel = FindAutoLevelToLoad(sLevelToLoad); }

                // Defaults to "0" when this is the last element. Integer.parseInt throws
                // NumberFormatException for a non-numeric value.
                if (aParams[i].compareTo("-callcheataction") == 0) {

                    String sCheatAction = "0" ;

                    if (aParams.length > i+1) {
                        sCheatAction = aParams[i+1]; }

                    ms_nCallCheatActionOnLevelStart = Integer.parseInt( sCheatAction ); }

                if (aParams[i].compareTo("-server") == 0) {
                    m_bCreateServer = true; }

                if (aParams[i].compareTo("-internet") == 0) {
                    m_bInternetServer = true; }

                if (aParams[i].compareTo("-nopostprocess") == 0) {
                    m_bForceNoPostprocess = true; }

                // A dedicated server also forces the no-effects render loop.
                if (aParams[i].compareTo("-dedicated") == 0) {
                    m_bDedicatedServer = true;
                    m_bForceNoPostprocess = true; }

                if (aParams[i].compareTo("-nolocalplayer") == 0) {
                	m_bNoLocalPlayer = true; }

                // Without a following element, the join address stays null.
                if (aParams[i].compareTo("-join") == 0) {
                    m_bJoinServer = true;
                    String sServer = null;
                    if (aParams.length > i+1) {
                    	sServer = aParams[i + 1]; }
               		m_sServerAddress = sServer; }

				// automatically joins the local player to the red or blue team
				// it is only for debugging and automatic testing 
				if (aParams[i].compareTo("-autoplayer") == 0) {
                    m_bAutoplayer = true; 
					String sTeam = "blue";
					if (aParams.length > i + 1) {
	    				sTeam = aParams[i + 1]; }
					// Any value other than "blue" or "red" leaves the team unchanged; it defaults
					// to blue.
					if (sTeam.equals("blue")) {
	    		   		m_nAutoplayerTeam = EnumTeam._BLUE; }
					if (sTeam.equals("red")) {
	    		   		m_nAutoplayerTeam = EnumTeam._RED; } }

			// Sets both the maximum and the default player count to the same value, which is 16
			// when no value follows.
			if (aParams[i].compareTo("-forcemaxplayers") == 0) {
				String sMax = "16";
				if (aParams.length > i + 1) {
	    			sMax = aParams[i + 1]; }
					int nMax = Integer.parseInt(sMax);
					NetServerSettingsBase._MAX_MAXPLAYERS = nMax;
				NetServerSettingsBase._DEF_MAXPLAYERS = nMax; }

		}
    }

	// AVI recording is enabled only for -play2avi playback; the codec is chosen interactively
	// unless -autocodec was given.
	if (bPlayingInputs && bAutoStartAVIRecord) {
        EnableAVIRecording( sAVIFile, ms_fFPS, bChooseCodec ); }
    
    SetupAVIRecordingPre();
}

	/**
	 * Playback and recording both run at a constant time step of ms_fFPS and mark bFilms.
	 */
	public void SetupAVIRecordingPre() {

    	if (bPlayingInputs || bRecordingInputs) {
	    	bFilms = true;
			EnableConstantGrain( ms_fFPS ); } }

   /**
    * Called from OnInitialize after base initialization. Playback reads sInputFile, and recording
    * writes it together with the autostart level, the same level that -play later reads back from
    * the file.
    */
   public void SetupAVIRecording() {

    	if (bPlayingInputs) {
			EnableInputPlaying(sInputFile, ms_fFPS );
			bFilms = true;

			if (bAutoStartAVIRecord) {
				StartAVIRecording(); } }

        if (bRecordingInputs) {
			EnableInputRecording(sInputFile, ms_fFPS, ms_sAutostartLevel);
			bFilms = true; } }

    /**
     * Starts writing sound to sRecSoundFile only when -recsound was given.
     */
    public void SetupSoundRecording() {
		if(bRecordingSound){
			StartSoundRecording(sRecSoundFile); }
	}
	
	void EnableLoadSave(boolean bEnable){
    	bLoadSaveEnabled=bEnable;
	}

    /**
     * When the active module is a LawmanModuleSingle with a main player, the flag must be set, no
     * black belt may be visible and the in-game menu must be allowed. During a fade it is allowed
     * only once the mission has ended. Otherwise only the flag decides.
     */
    boolean IsLoadSaveEnabled() {
		if (GetActiveGameModule() != null
	    	&& GetActiveGameModule().GetMainPlayer() != null
	    	&& GetActiveGameModule() instanceof LawmanModuleSingle) {
	    	LawmanModuleSingle cMod=(LawmanModuleSingle) GetActiveGameModule();
	    	if (bLoadSaveEnabled
		    	&& !cMod.IsBlackBeltVisible() 
		    	&& cMod.bCanShowInGameMenu
		    	&& (!cMod.bInFadeState || cMod.GetMissionEnded())){
				return true;}
	    	return false; } 
		else {
			return bLoadSaveEnabled; }
	}
    static LawmanModule GetActiveGameModule() {
		return sm_cActiveGameModule; }
    static void DestroyActiveGameModule() {
		if (sm_cActiveGameModule != null) {
	    	sm_cActiveGameModule.delete();
	    	sm_cActiveGameModule = null; } }

    static void ForceFadeOut(String sText) {
        sm_cFadeOutModule.m_cFadeOutWnd.ForceFadeOut(sText); }
    static void ForceFadeOut(boolean bShowPleaseWait) {
        sm_cFadeOutModule.m_cFadeOutWnd.ForceFadeOut(bShowPleaseWait); }

	static void ForceFadeIn() {
		sm_cFadeOutModule.m_cFadeOutWnd.StartFadeIn(null, null, 0.0f); }

    static void StartFadeIn(GameObject cCallbackObject, String sMethod) {
        sm_cFadeOutModule.m_cFadeOutWnd.StartFadeIn(cCallbackObject, sMethod); }
	/**
	 * Replacing a different existing module logs an error and destroys it. Passing null also
	 * destroys the current module, because null differs from it.
	 */
	static void SetActiveGameModule(LawmanModule cNewGameModule) {
		if( sm_cActiveGameModule != null && cNewGameModule != sm_cActiveGameModule) {
			CrashLogErrorD("TRYING TO SET GAME MODULE WHEN THE PREVIOUS ONE STILL EXISTS");
            DestroyActiveGameModule(); }
		sm_cActiveGameModule = cNewGameModule; }

    /**
     * Shared buffers overwritten by each screenshot. With no active module, nothing is written
     * from them.
     */
    private static final Vector sm_vrCamPos = new Vector();
    private static final Vector sm_vrCamForward = new Vector();

	/**
	 * Writes a .scr file next to the screenshot with the camera position and forward vector, the
	 * level name and, in single player, the loaded save. The camera is taken, in this order, from
	 * the screenshot camera in screenshot mode, then the player's fire origin and look direction,
	 * then the free camera; camera forward vectors are negated, the player's look direction is
	 * not.
	 */
	public void OnTakeScreenShot(String sFile) {

        LogR("ScreenShot " + sFile + " Taken\n");

        ScriptWriter cWriter = new ScriptWriter();
        cWriter.Open(sFile + ".scr");

        if (GetActiveGameModule() != null) {

        if (GetScreenShotCamera() != null && IsScreenShotMode())  {
            GetScreenshotCamera().GetPosition( sm_vrCamPos );
            GetScreenshotCamera().GetForwardVector( sm_vrCamForward );
            sm_vrCamForward.Negate();   }
        else {
            if ( GetActiveGameModule().GetMainPlayer() != null ) {
                GetActiveGameModule().GetMainPlayer().GetFireOriginForWeapon( null, sm_vrCamPos );
                GetActiveGameModule().GetMainPlayer().GetBeingLookDir( sm_vrCamForward ); }
            else {
               sm_cActiveGameModule.cFreeCamera.GetPosition( sm_vrCamPos );
               sm_cActiveGameModule.cFreeCamera.GetForwardVector( sm_vrCamForward );
               sm_vrCamForward.Negate(); } }

        // Header lines listing each entry's argument types (f, s) come before the value lines.
        // LoadedSaveGame gets a header even when no value follows.
        cWriter.Write("!CameraPos(f,f,f)");
        cWriter.Write("!CameraFwd(f,f,f)");
        cWriter.Write("!LevelName(s)");
      	cWriter.Write("!LoadedSaveGame(s)");

        cWriter.Write("CameraPos("+sm_vrCamPos.fX+","+sm_vrCamPos.fY+","+sm_vrCamPos.fZ+")");
        cWriter.Write("CameraFwd("+sm_vrCamForward.fX+","+sm_vrCamForward.fY+","+
        					sm_vrCamForward.fZ+")");

        // Requires a current level in ms_cCurGameInitInfo, or this line throws
        // NullPointerException.
        cWriter.Write("LevelName(\""+ms_cCurGameInitInfo.cLevels.GetCurrent().sLevelName+"\")");

      	if (GetActiveGameModule() instanceof LawmanModuleSingle) {
      		cWriter.Write("LoadedSaveGame(\""+ ((LawmanModuleSingle) GetActiveGameModule()).sSaveGameName + "\")"); }

		cWriter.NewLine();
		}
		cWriter.Close();
	}

	/**
	 * Safe mode overwrites video and audio with a fixed set of values; otherwise the settings are
	 * left as they are.
	 */
	public void OnValidateSettings() {
		CrashLogInfo("LAWMAN Validating settings... OK\n");
		if (_bSafeMode) {
	    	CrashLogInfo("Setting safe mode settings\n");
	    	SetResolution(1024,768);
	    	SetBPP(32);
	    	SetFSAA(0);
	    	SetTextureBPP(32);
	    	SetFXQuality(3);
	    	SetMaterialQuality(3);
	    	SetWaterQuality(3);
	    	SetEnvMapQuality(2);
	    	SetTextureQuality(2);
	    	SetTextureFiltering(128);
	    	SetLowestDisplayFreq(true);
	    	SetShadowQuality(0);
	    	SetShadowMapSize(1024);
	    	SetGrassQuality(2);
	    	SetPPMode(2);
	    	SetShaderPath(2);

	    	SetAudioAPI(1);
	    	SetAudioMixFrequency(22050);
	    	SetAudioChannels(32);
	    	SetAudio3DQuality(0);
	    	AudioUseEAX(false);
	    	AudioUseSoftware(true);
	    	AudioDisableFXes(true);
	    	SetAudioFXVolume(10);
	    	SetAudioWaveVolume(10);
	    	SetAudioCDVolume(10);
	    	SetAudioSpeechVolume(10); }
	}

	SecretsManager m_cSecretsManager = null;
    SecretsManager GetSecretsManager() {
		return m_cSecretsManager; }

    /**
     * In safe mode, the simple render loop is used unless post-processing is forced off.
     */
    public void OnCreate() {
		super.OnCreate();

        if ( _bSafeMode ) {
            if( m_bForceNoPostprocess ) {
                PPSetRenderLoop("RenderLoopNoEffects"); }
            else {
                PPSetRenderLoop("RenderLoopSimple"); } }

		m_cSecretsManager = (SecretsManager) CreateObject ( "SecretsManager" );
        NetPlayerSettings.Refresh(); }

    /**
     * The secrets state is saved before its manager is deleted. The static input controller is
     * also cleared, so it is recreated on the next initialization.
     */
    public void OnDestroy() {
		super.OnDestroy();
		MainMenuModule.fonts.RemoveFonts();
		if (s_cCheat != null) {
	    	s_cCheat.delete();
	    	s_cCheat = null; }
		if (sm_cInputController != null) {
	    	sm_cInputController.delete();
	    	sm_cInputController = null; }

        if ( m_cSecretsManager != null ) {
            m_cSecretsManager.SaveState();
            m_cSecretsManager.delete();
            m_cSecretsManager = null; } }

	void ExecuteMap(GameInitInfo cGameInitInfo){
		ExecuteMap(cGameInitInfo, null); }

	/**
	 * A server game sets a different loading progress range, then the same NewGame and StartGame
	 * sequence runs.
	 */
	void ExecuteMap(GameInitInfo cGameInitInfo, NetServerInfo cServerInfo) {
        m_cServerInfo = cServerInfo;
        if( m_cServerInfo == null ) {
	    	SetLoadingPercentage(0.3f, 0.0f); } else {
	    	SetLoadingPercentage(0.1f, 0.4f); }

		NewGame(cGameInitInfo);
		StartGame(); }

    /**
     * Each poll stores one RandomInt(100) value. OnInputPlay draws the same value and compares it,
     * so this call order must match between recording and playback for the check to line up.
     */
    public void OnInputRecord(int nFile, int nPollCounter, int nNow) {
		if (GetActiveGameModule() == null)
	    	return;
		int nRandomInt = RandomInt(100);
		InputRecordSaveInt(nRandomInt);

		Being cPlayer=GetActiveGameModule().GetMainPlayer();
		if (cPlayer != null) {
	    	cPlayer.InputRecord(); } }

public void OnInputPlay(int nFile, int nPollCounter, int nNow) {
	if (GetActiveGameModule() == null)
	    return;
	int nRandomInt = RandomInt(100);
	int nLoadedRandomInt = InputRecordLoadInt();
	// A mismatch means random state diverged from the recording; it is only logged, and playback
	// continues.
	if (nRandomInt != nLoadedRandomInt) {
	    LogR("nPoll=" + nPollCounter + " nNow=" + nNow + " nRand=" + nRandomInt + " nLoaded=" + nLoadedRandomInt + "\n"); }
	Being cPlayer=GetActiveGameModule().GetMainPlayer();
	if (cPlayer != null) {
	    cPlayer.InputPlay(); } }

	
	static String  m_sCurrentSpeechSource = null;
	static String  m_sCurrentSpeechSourcePAK = null;

    /**
     * Removes the previous locale's pak and folder sources before adding the new ones. For
     * example, "En" adds "SpeechEn.pak" and "SpeechEn\\Data".
     */
    public static void SetSpeechLocale(String sLocale) {
		if (m_sCurrentSpeechSourcePAK != null) {
	    	FSFile._remove_source(m_sCurrentSpeechSourcePAK); }

		m_sCurrentSpeechSourcePAK = new String("Speech" + sLocale + ".pak");
        FSFile._add_source(m_sCurrentSpeechSourcePAK, true, false, false);

		if (m_sCurrentSpeechSource != null) {
	    	FSFile._remove_source(m_sCurrentSpeechSource); }

		m_sCurrentSpeechSource = new String("Speech" + sLocale + "\\Data");
		FSFile._add_source(m_sCurrentSpeechSource, true, false, false); }

        /**
         * True whenever GetMediaDrive returns anything other than -1.
         */
        public static boolean CheckForCD(boolean bVerify){
		if (GetMediaDrive(bVerify)!=-1) {
	    	return true; 
		} 
		return false;

	}            


}
