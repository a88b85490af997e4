/*
 * Acts as the top-level game object. It registers itself as a static singleton, reads command-line
 * switches, creates the renderer and loads a debug configuration whose keywords set static
 * debugging flags and queue console commands. OnInitialize creates the free screenshot camera,
 * registers for key input, loads fonts and then replays the queued commands. OnInputKey drives a
 * developer and screenshot mode through static state: it swaps a module view's camera for the free
 * camera, stops and restarts timers, hides sprites and toggles AVI recording. The rest wraps
 * native engine hooks, a fixed safe-mode settings profile, a sound-channel display and a check of
 * code.pak against the java directory.
 */
import java.io.File;

public class Game extends GameObject
{
	// Constructor:
	Game()
	{
		// Each construction overwrites the static reference, so CheatsEnabled reads whichever Game
		// was constructed last.
		sm_cSingleton = this;			// Set static game (always the current game object)
	}

	// singleton to allow cheats
	static Game sm_cSingleton = null;

	// Renderer object created at pre-initialization
	static Renderer sm_cRenderer = null;

	/**
	 * Set only by the UseDeveloperKeys debug-config keyword; while it is false, OnInputKey ignores
	 * every key.
	 */
	boolean m_bCheats = false;
	/**
	 * The slowdown and speedup toggles exclude each other: pressing either key clears the other
	 * flag, because both drive the same module timer multiplier.
	 */
	boolean m_bToggledSlowdownOn = false;
	boolean m_bToggledSpeedupOn = false;

	static boolean _bDbg = false;
	void SetDebug(boolean bSet) { _bDbg = bSet; }

	static boolean m_bAssertOn = false;
	static void SetAssertion(boolean bSet) { m_bAssertOn = bSet; }

	public native static boolean IsGameInEditor();
	public native static boolean IsGameInEditorRunning();
	native void SetGameName(String game_name);
	native void GoDedicatedServer();

	static native void EnableAVIRecording(String sAVIFile, float fFPS, boolean bIntroOutro);
	static native void DisableAVIRecording();

	static native void ChooseAVICodecAndExit();
	static native void EnableInputRecording(String sLevelPath, float fFPS, String sInputFile);
	static native void EnableInputPlaying(String sInputFile, float fFPS);

	// reads text stored in input recorder file
	static native String ReadAdditionalTextFromInputFile(String sInputFile);

	// Enables constant graininess
	static native void EnableConstantGrain(float fIntensity);

	public final native void DisableGF3Warning();

	// Screenshot support
	public final native void SetScreenshotSlices(int nSectionNumber);
	public final native void TakeScreenshot();
	public final native void TakeScreenshot(String sFileName);
	public final native void TakeScreenshot(String sFileName, int iWidth, int iHeight);

	public static native void SetLoadingPercentage(float fPercent, float fBegin);
	public static native void SetDefaultModuleStartTime(float fStartTime);

	public boolean bGC = false;
	float fLastTime = 0.0f;
	int nLastVectAll = 0;
	int nLastVectAllC = 0;
	int nLastVect1 = 0;
	int nLastVect2 = 0;
	int nLastVect3 = 0;
	int nLastVect4 = 0;
	float fVectSpeedAll = 0.0f;
	float fVectSpeedAllC = 0.0f;
	float fVectSpeed1 = 0.0f;
	float fVectSpeed2 = 0.0f;
	float fVectSpeed3 = 0.0f;
	float fVectSpeed4 = 0.0f;

	public void gc() { System.gc(); }

	public void OnPreInitialize(String[] aParams)
	{
		// Command-line switches are applied before the renderer is created, and the debug config
		// is loaded last, filling the command queue that ExecuteCommands later replays.
		SetGameName("Generic Sample game");

		// Read execute params first!
		if (aParams != null) {
		ReadExecuteParams(aParams);
		}

		// create renderer
		sm_cRenderer = (Renderer)CreateObject("Renderer");

		// read debugconf.scr if any
		String sDebugConf = "debugconf.scr";
		if (aParams != null) {
			for (int i=0; i<aParams.length; i++) {
				// The last matching argument wins. Both "-debugconf=x" and "-debugconf =x" are
				// accepted as single arguments, and everything after the first '=' becomes the
				// file name, e.g. "-debugconf=my.scr" gives "my.scr".
				if (aParams[i].startsWith("-debugconf=") || aParams[i].startsWith("-debugconf =")) {
					sDebugConf = aParams[i].substring(aParams[i].indexOf('=') + 1, aParams[i].length());
				}
			}
		}

		LoadDebugConfig(sDebugConf);
	}

	static boolean sm_bNoMovieView = false;
	static boolean sm_bInGameNoSprites = false;	// No sprites on screenshots taken in game
	static final String SAFE_MODE = "-safemode";
	static boolean _bSafeMode = false;
	/**
	 * Frame rate passed to AVI recording. A -fps= switch changes it only for a -ssrec that comes
	 * later in the argument list, because -ssrec reads the value at the moment it is seen.
	 */
	static float ms_fFPS = 25f;
	
	/**
	 * Every argument is tested against every switch independently. -ssrec and -sssize take the
	 * next argument as their value, but the loop still visits that argument as a possible switch.
	 */
	public void ReadExecuteParams(String[] aParams)
	{
		// more default stuff
		String sAVIFile = "SSHOT.avi";
		if (aParams.length > 0)
		{
			for (int i=0; i<aParams.length; i++)
			{
				if (aParams[i].compareTo("-avicodec") == 0) {
					CrashLogInfo("choose codec and exit!\n");
					ChooseAVICodecAndExit();
				}
				if (aParams[i].startsWith("-fps=")) {
					// Everything after the first '=' is parsed as a float, e.g. "-fps=30" gives
					// 30.0; a non-numeric value throws NumberFormatException.
					ms_fFPS = new Float(aParams[i].substring(aParams[i].indexOf('=') + 1)).floatValue();
				}
				if (aParams[i].compareTo("-ssrec") == 0) {
					// With no following argument, the default file name SSHOT.avi is kept.
					// Recording is enabled with the intro/outro flag set, unlike
					// AVIRecordingStateEnable, which passes false.
					if (i + 1 < aParams.length)
						sAVIFile = aParams[i+1];
					EnableAVIRecording(sAVIFile, ms_fFPS, true);
					_bAVIRecEnabled = true;
					CrashLogInfo("avi recording enabled!\n");
				}
				if (aParams[i].compareTo("-sssize") == 0) {
					String sSlices = null;
					if (i + 1 < aParams.length) {
						sSlices = aParams[i+1];
					}
					// Integer.parseInt throws NumberFormatException when the slice count is
					// missing (null) or is not an integer.
					int nSlices = Integer.parseInt(sSlices);
					CrashLogInfo("Slices <" + sSlices + "> <" + nSlices + ">\n");
					SetScreenshotSlices(nSlices);
				}
				if (aParams[i].compareTo(SAFE_MODE) == 0) {
					// Safe mode both sets the static flag that OnValidateSettings reads and tells
					// the engine through SetSafeMode.
					_bSafeMode = true;
					SetSafeMode(true);
				}
				if (aParams[i].compareTo("-nohyperthreading") == 0) {
					DebugDisableHyperThreading();
				}
				if (aParams[i].compareTo("-nomovieview") == 0) {
					sm_bNoMovieView = true;
				}
				if (aParams[i].compareTo("-ingamenosprites") == 0) {
					sm_bInGameNoSprites = true;
				}
			}
		}
	}

	/**
	 * Runtime counterpart of -ssrec. _bAVIRecEnabled only allows F11 to start recording;
	 * _bAVIRecording tracks whether a recording is actually running.
	 */
	void AVIRecordingStateEnable(String sFileName, float fFPS) {
		EnableAVIRecording(sFileName, fFPS, false);
		_bAVIRecEnabled = true;
	}

	void AVIRecordingStateDisable() {
		DisableAVIRecording();
		_bAVIRecEnabled = false;
	}

	boolean AVIRecordingGetState() {
		return _bAVIRecEnabled;
	}

	public void OnValidateSettings()
	{
		CrashLogInfo("Validating settings... OK\n");

		// Only under -safemode are settings overridden, with a fixed low-demand video and audio
		// profile; otherwise this method only logs.
		if (_bSafeMode) {
			CrashLogInfo("Setting safe mode settings\n");

			SetResolution(1024, 768);
			SetBPP(32);
			SetFSAA(0);
			SetTextureBPP(32);
			SetFXQuality(0);
			SetMaterialQuality(1);
			SetWaterQuality(1);
			SetEnvMapQuality(2);
			SetTextureQuality(2);
			SetTextureFiltering(128);
			SetLowestDisplayFreq(true);
			SetShadowQuality(0);
			SetShadowMapSize(1024);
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
			SetAudioSpeechVolume(10);
		}
	}

	public void OnDestroy()
	{
		// Deletes the two engine objects this class creates and nulls the statics, so later code
		// sees null rather than a deleted object.
		if (_cScreenshotCamera != null) {
			_cScreenshotCamera.delete();
			_cScreenshotCamera = null;
		}

		if (sm_cRenderer != null) {
			sm_cRenderer.delete();
			sm_cRenderer = null;
		}
	}

	// Statics
	private static boolean _bScreenshotMode = false;
	/**
	 * Created in OnInitialize and deleted in OnDestroy; OnInputKey does nothing while this field
	 * or _cSShotModule is null.
	 */
	private static FreeCamera _cScreenshotCamera = null;
	/**
	 * The view's own camera, saved when screenshot mode is entered and put back when it is left.
	 */
	private static Camera _cOriginalCamera = null;
	private static Module _cSShotModule = null;
	private static MeshObject _cSShotCamTarget = null;
	/**
	 * Stays -1 until SetScreenshotView chooses which view of the module gets the free camera.
	 */
	private static int _iScreenshotView = -1;
	private static boolean _bStopTimeMode = false;
	private static boolean _bAVIRecEnabled = false;
	private static boolean _bAVIRecording = false;
	private static boolean _bShowSprites = false;
	private static boolean _bStopTimerOnPause = false;
	private static boolean _bHideSpritesOnPause = true;
	/**
	 * When set, F9 cannot stop or start time.
	 */
	static boolean _bDisbaleTimerStopping = false;

	// Interface
	boolean IsScreenShotMode() { return _bScreenshotMode; }
	FreeCamera GetScreenShotCamera() { return _cScreenshotCamera; }
	boolean IsAviRecording() { return _bAVIRecording; }
	
	static void SetStopTimerOnPause(boolean bStop) { _bStopTimerOnPause = bStop; }
	static void SetHideSpritesOnPause(boolean bHide) { _bHideSpritesOnPause = bHide; }
	static boolean IsTimeStopMode() { return _bStopTimeMode; }

	public void SetScreenshotView(Module cModule, int iView)
	{
		// Screenshot view
		_cSShotModule = cModule;
		// Must be called with a non-null module before OnInputKey responds. It clears the
		// screenshot-mode flag and moves the free camera into the given module; a null module
		// throws NullPointerException.
		_iScreenshotView = iView;	// View to change
		_bScreenshotMode = false;

		// Set module for screenshot camera
		_cSShotModule.AcquireObjectModule(_cScreenshotCamera);
	}

	public void ClearScreenshotView()
	{
		// Set module for screenshot camera
		if (FreeCamera.IsInfoSpritesModule()) {
			// Runs only when FreeCamera reports an info sprites module exists; _cSShotModule and
			// the view index are left unchanged.
			FreeCamera.GetInfoSpritesModule().AcquireObjectModule(_cScreenshotCamera);
		}
	}

	public void SetScreenshotCamTarget(MeshObject cMesh) { _cSShotCamTarget = cMesh; }
	public FreeCamera GetScreenshotCamera() { return _cScreenshotCamera; }
	static Module GetSShotModule() { return _cSShotModule; }
	
	static boolean CheatsEnabled() { if (sm_cSingleton != null) return sm_cSingleton.m_bCheats; else return false; }

	// Screenshot support
	boolean m_bTimerWasStoppedBeforeScreenshotMode = false;
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		// Three gates come first: cheats must be on, a screenshot module and camera must exist,
		// and only key releases (bKeyState false) count. NUMLOCK, DIVIDE and DECIMAL also need
		// developer keys.
		if (!CheatsEnabled()) return;

		// Check
		if (_cSShotModule == null || _cScreenshotCamera == null)
			return;

		// Act on key release only
		if (bKeyState) return;

			// Act depending on key action

		switch(nKeyCode)
			{
			case EKey._NUMLOCK: // Slowdown
				if (sm_bUseDeveloperKeys)
				{
					// NUMLOCK alternates the timer multiplier between 0.1 and 1.0; e.g. two
					// presses give 0.1 and then 1.0. DIVIDE below does the same with 10.0.
					if (m_bToggledSlowdownOn)
					{
						SetTimerSpeedUpForModules(1.0f);
						m_bToggledSlowdownOn = false;
					}
					else
					{
						SetTimerSpeedUpForModules(0.1f);
						m_bToggledSlowdownOn = true;
					}
					m_bToggledSpeedupOn = false;
				}
				break;

			case EKey._DIVIDE: // Speedup
				if (sm_bUseDeveloperKeys)
				{
					if (m_bToggledSpeedupOn)
					{
						SetTimerSpeedUpForModules(1.0f);
						m_bToggledSpeedupOn = false;
					}
					else
					{
						SetTimerSpeedUpForModules(10.0f);
						m_bToggledSpeedupOn = true;
					}
					m_bToggledSlowdownOn = false;
				}
				break;

			case EKey._F8:	// F8 - toggle following of camera target
				if (_bScreenshotMode && _cScreenshotCamera != null) {

					// Switches between following the mesh given to SetScreenshotCamTarget and free
					// movement. If no target was set, the first press assigns null, so nothing
					// changes.
					if (_cScreenshotCamera.target == null) {
						_cScreenshotCamera.target = _cSShotCamTarget;
					} else {
						_cScreenshotCamera.target = null;
					}
				}
				break;

			case EKey._F9:	// F9 - toogle stop time
				// Time stop is locked while recording, because F11 itself starts and stops the
				// timers around a recording.
				if (!_bAVIRecording && !_bDisbaleTimerStopping)
				{
					// Action depending on mode
					if (_bStopTimeMode) TimersStart(); else TimersStop();

					// Toggle stop time
					_bStopTimeMode = !_bStopTimeMode;
				}
				break;

			case EKey._F10:	// F10 - toggle sprites
				if (!sm_bInGameNoSprites && _cSShotModule != null) {
					_bShowSprites = !_bShowSprites;
					// The sprite flag is applied to every Module, not only to the screenshot
					// module.
					GameObject[] tModules = GetObjectsFromClass("Module");
					for (int i=0; i<tModules.length; i++)
						((Module)tModules[i]).ShowSprites(_bShowSprites);
				}
				break;

			case EKey._PAUSE:	// PAUSE - capture screen, switch to screenshot camera
				// Entering the mode: remember whether time was already stopped, optionally stop it
				// and hide sprites, then put the free camera into the chosen view, set up from the
				// original camera.
				if (false == _bScreenshotMode)
				{
					// Stop?
					m_bTimerWasStoppedBeforeScreenshotMode = _bStopTimeMode;

					if (_bStopTimerOnPause)
					{
						TimersStop();
						_bStopTimeMode = true;
					}
					
					// Hide sprites
					if (!sm_bInGameNoSprites && _bHideSpritesOnPause)
					{
						_bShowSprites = false;
						_cSShotModule.ShowSprites(false);
					}

					// Screen shot mode
					_cOriginalCamera = _cSShotModule.GetViewCamera(_iScreenshotView);
					_cSShotModule.SetViewCamera(_iScreenshotView, _cScreenshotCamera);

					// Initialise screenshot camera
					_cScreenshotCamera.SetupCamera(_cOriginalCamera);
				}
				else
				{
					// Restore original camera
					_cSShotModule.SetViewCamera(_iScreenshotView, _cOriginalCamera);


					// Restore sprites
					if (!sm_bInGameNoSprites)
					{
						// The saved camera is already back in place at this point. Sprites are
						// shown again even if they were hidden before the mode was entered.
						_bShowSprites = true;
						_cSShotModule.ShowSprites(true);
					}

					// Restore stop timer mode, skip if time was stopped before entering screenshot mode
					if (!m_bTimerWasStoppedBeforeScreenshotMode && _bStopTimerOnPause)
					{
						// Timers restart only if this pause stopped them, so a time stop set
						// earlier with F9 survives leaving screenshot mode.
						TimersStart();
						_bStopTimeMode = false;
					}
					
					// Stop AVI recording if still running
					if (_bAVIRecording)
						StopAVIRecording();
				}

				// Toggle state
				_bScreenshotMode = !_bScreenshotMode;
				CrashLogInfo("Game: screenshot support " + _bScreenshotMode + "\n");
				break;

			case EKey._F11:	// F11 - toggle AVI recording
				// Works only after -ssrec or AVIRecordingStateEnable. In a stopped-time frame,
				// starting a recording runs the timers and stopping it stops them again, so the
				// frame stays frozen outside the recording.
				if (_bAVIRecEnabled)
				{
					if (!_bAVIRecording)
					{
						StartAVIRecording();

						// Comment: When starting record from a stop-time frame,
						// we have to run timer... (to record animation)
						if (_bStopTimeMode)
							TimersStart();
					}
					else
					{
						// Comment: When stopping record from a stop-time frame,
						// stop timer
						if (_bStopTimeMode)
							TimersStop();

						StopAVIRecording();
					}
					_bAVIRecording = !_bAVIRecording;
				}
				break;

			case EKey._F12:	// F12 - Toggle fullscreen
				// Flips fullscreen and applies it at once, the same as ToggleFullscreen.
				GameObject.SetFullscreen(!GameObject.GetFullscreen());
				GameObject.ApplyVideoSettings();
				break;

			// --- cheats ---

			case EKey._DECIMAL: // Cycle playing sounds display (off / active / all)
				if (sm_bUseDeveloperKeys)
				{
					// The counter cycles 0, 1, 2, 0. Only value 2 switches on all-sounds in the
					// engine, and ShowPlayingSounds adds the "all sounds" header for that value.
					m_iShowPlayingSounds++;
					if (m_iShowPlayingSounds > 2)
						m_iShowPlayingSounds = 0;
					EnableShowAllSounds(m_iShowPlayingSounds == 2);
				}
				break;

			default:
				break;
			}
	}

	void SetTimerSpeedUpForModules(float fSpeedUp)
	{
		// Applies one multiplier to the timer of every existing Module; 1.0 gives normal speed.
		GameObject[] tModules = GetObjectsFromClass("Module");
		for (int i=0; i<tModules.length; i++)
			((Module)tModules[i]).TimerSetSpeedUp(fSpeedUp);		
	}

	public void OnInitialize()
	{
		// Display information
		if (_bDbg) {
			CrashLogInfo("----------------------------------------------------\n");
			CrashLogInfo("This game supports screenshots. Usage:\n");
			CrashLogInfo("\tPAUSE - toggle screenshot mode (stops frame, changes camera)\n\tF12 - start/stop time (during screenshot mode!)\n");

			if (_bAVIRecEnabled) {
				CrashLogInfo("AVI recording for screenshots is enabled. Usage:\n\tF11 during stop frame to record.\n");
			}

			CrashLogInfo("----------------------------------------------------\n");
		}

		// Create free camera
		_cScreenshotCamera = (FreeCamera)CreateObject("FreeCamera");
		FreeCamera.GetInfoSpritesModule();

		// Request key inputs!
		RegisterKeyRequest();

		// The random generator is reset with the fixed seed 0.
		ResetRandom(0L);

		// Initialize fonts
		InitFonts();

		if (m_bRenderComments)
			EnableRenderComment(true);

		if (m_bDebugVisualisation)
			SetRenderDebugVis(true);

		// the debug config's console commands, in file order
		ExecuteCommands();
	}
	
	public void InitFonts()
	{
		// Fonts are held in a static field of Module, so every module shares them; each call
		// replaces the previous Fonts object.
		Module.fonts = new Fonts();
		Module.fonts.LoadFonts();
	}

	public void OnTakeScreenShot(String sFile)
	{
		LogR("ScreenShot " + sFile + " Taken\n");
	}

	static boolean bCanShowObjectNames = false;
	void SetCanShowObjectNames(boolean bShow) { bCanShowObjectNames = bShow; }

	void OnWindowActivate(boolean bActive)
	{
		if (bActive)
			Log("Game window activated\n");
		else
			Log("Game window deactivated\n");
	}
	
	public void DumpPlayingSounds()
	{
		// Logs each channel's name, min and max values to the crash log, one line per channel.
		SoundChannelInfo[] aSounds = GameObject.GetSoundChannelState();
		for (int i=0; i<aSounds.length; i++)
		{
			SoundChannelInfo cInfo = aSounds[i];
				CrashLogInfo( "'" + cInfo.m_sSoundName + "' " + "'" + cInfo.m_fMin + "' " + "'" + cInfo.m_fMax + "' " + "\n");
		}
	}	

	public void ShowPlayingSounds(Module cMod)
	{
		// Builds one multi-line text: a header, then one numbered row per non-null channel.
		// Numbering counts only the printed rows, so channels [a, null, b] print "1. a" and "2.
		// b".
		String sSounds = "lp name distance volume audibility priority position min state\n";
		if (m_iShowPlayingSounds == 2)
			sSounds += "all sounds\n";
		SoundChannelInfo[] aSounds = GameObject.GetSoundChannelState();
		int iCount = 1;
		for (int i=0; i<aSounds.length; i++)
		{
			SoundChannelInfo cInfo = aSounds[i];
			if (null == cInfo)
				continue;
			sSounds += iCount++ + ". ";
			sSounds += cInfo.m_sSoundName;
			// The distance column is the length of the listener-position vector; the raw vector
			// follows in the position column.
			sSounds += "   " + cInfo.m_vListenerPos.Len();
			sSounds += "   " + cInfo.m_fVolume;
			sSounds += "   " + cInfo.m_fAudibility;
			sSounds += "   " + cInfo.m_iPriority;
			sSounds += "   " + cInfo.m_vListenerPos;
			sSounds+= "   " + cInfo.m_fMin;
			// state flags
			if ((cInfo.m_iState & 0x100) != 0)
				sSounds += " L";
			if ((cInfo.m_iState & 0x200) != 0)
				sSounds += " 3D";
			if ((cInfo.m_iState & 0x400) != 0)
				sSounds += " A";
			if ((cInfo.m_iState & 0x1) != 0)
				sSounds += " V";
			if ((cInfo.m_iState & 0x2) != 0)
				sSounds += " PL";
			if ((cInfo.m_iState & 0x4) != 0)
				sSounds += " P";
			if ((cInfo.m_iState & 0x8) != 0)
				sSounds += " PM";
			if ((cInfo.m_iState & 0x10) != 0)
				sSounds += " PP";
			if ((cInfo.m_iState & 0x20) != 0)
				sSounds += " SP";
			if ((cInfo.m_iState & 0x40) != 0)
				sSounds += " DP";
			sSounds += "\n";
		}
		Tools.ShowInfo(sSounds, cMod, ESpriteText.TOP_LEFT | ESpriteText.MULTILINE);
	}

	public void DumpPrecachedMeshes() { Precache.DumpMeshes(); }
	public void ToggleFullscreen() { GameObject.SetFullscreen(!GameObject.GetFullscreen());  GameObject.ApplyVideoSettings(); }

	static boolean sm_bCodePakCorrect = false;
	/**
	 * Returns false only when code.pak exists and some plain file directly inside java is newer;
	 * subdirectories are not searched. E.g. code.pak modified at 100 and java/A.java at 150 gives
	 * false. A missing code.pak, a missing java directory or a null listing all give true.
	 */
	public boolean CheckCodePak()
	{
		// code.pak is usable unless a file in java directory is newer than it
		File cCodePak = new File("code.pak");

		if (cCodePak.exists())
		{
			long nCodePakModTime = cCodePak.lastModified();

			File cJavaDir = new File("java");
			if (cJavaDir.exists())
			{
				File tFiles[] = cJavaDir.listFiles();

				if (tFiles != null)
				{
					// comment: check if any file in java directory is newer than code.pak
					for (int i=0; i<tFiles.length; i++)
					{
						if (!tFiles[i].isDirectory())
						{
							if (tFiles[i].lastModified() > nCodePakModTime)
							{
								return false;	// comment: do not use code.pak!
							}
						}
					}

					// comment: use code.pak!
					return true;
				}
			}
		}

		// comment: use code.pak!
		return true;
	}

	// Debugging preferences
	static boolean sm_bCurveEditor = false; // Enable curve editor keys
	static boolean sm_bMenuEditor = false; // Enable menu editor keys
	static boolean sm_bDebug = false; // Some debugging features
	static boolean sm_bNoMusic = false; // Disable music
	int m_iShowPlayingSounds = 0; // debugging preference to render all or active sounds
	boolean m_bRenderComments = false; // debugging preference to render comments
	boolean m_bDebugVisualisation = false; // Global debug visualization rendering
	static boolean sm_bUseDeveloperKeys =  false; // Whether to use developer keys for speed-up and similar
	static boolean sm_bLogosDisabled = false; // Whether logos are disabled

	// Performance reporting
	static float sm_fNextVectorCountCheckTime = -1.0f;

	// Cheats
	java.util.Vector m_vConsoleCommands = new java.util.Vector();	// Console commands read from debug config
	void ExecuteCommands()
	{
		// Replays the queued commands in the order they were read, so duplicates run once for each
		// entry. The vector is not cleared, so a second call runs them all again.
		for (int i=0; i < m_vConsoleCommands.size(); i++)
		{
			ExecuteConsoleCommand((String)m_vConsoleCommands.elementAt(i));
		}
	}

	// Parse debug.conf
	public boolean ParseDebugConfLine(ParseKeyword key)
	{
		// Tried first for every debug-config keyword; returning true makes LoadDebugConfig skip
		// its own checks for that keyword. MenuEditor is set only when its first integer parameter
		// equals 1.
		if (key.Equals("MenuEditor"))	{ sm_bMenuEditor = (key.GetIParam(0)==1);		return true; }

		return false;
	}

	static boolean LogosDisabled() { return sm_bLogosDisabled; }

	void LoadDebugConfig(String sDebugConf)
	{
		// Walks the keyword list from root through GetNext. A missing or unparseable file is
		// logged and all defaults stay as they are; unknown keywords are ignored.
		ParseKeyword root = GameObject.ParseFile(sDebugConf), key;

		if (root == null)
		{
			GameObject.CrashLogError("No debugconf.scr or file is corrupt!\n");
			return;
		}

		for (key = root; key!=null; key = key.GetNext())
		{
			if (!ParseDebugConfLine(key))
			{
				if (key.Equals("MenuEditor"))	{ sm_bMenuEditor = (key.GetIParam(0)==1);		continue; }
				if (key.Equals("SaveGame"))
				{
					// SaveGame selects the active log by name: LogR gives 1, CrashLog gives 2, and
					// any other string gives 0.
					if (key.GetSParam(0).compareTo("LogR") == 0)	{ FileChunk.SetActiveLog((byte)1); continue; }
					if (key.GetSParam(0).compareTo("CrashLog") == 0) { FileChunk.SetActiveLog((byte)2);	continue;	}
					
					FileChunk.SetActiveLog((byte)0);
					continue;
				}

				if (key.Equals("CurveEditor"))	{ sm_bCurveEditor = (key.GetIParam(0)==1);		continue; }
				if (key.Equals("Debug"))				{ sm_bDebug = (key.GetIParam(0)==1);				continue; }
				if (key.Equals("NoMusic"))			{ sm_bNoMusic = (key.GetIParam(0)==1);			continue; }
				// These keywords switch their flags on by presence alone, without reading a
				// parameter. UseDeveloperKeys also turns on cheats, which OnInputKey requires.
				if (key.Equals("UseDeveloperKeys")) { sm_bUseDeveloperKeys = true; m_bCheats = sm_bUseDeveloperKeys;	continue; }
				if (key.Equals("NoLogos")) 			{ sm_bLogosDisabled = true; continue; }
				if (key.Equals("SetLogLevel")) 			{ GameObject.SetLogLevel(key.GetIParam(0)); continue; }

				if (key.Equals("ShowPlayingSounds"))	{ m_iShowPlayingSounds = 1; continue; }
				if (key.Equals("RenderComments"))				{ m_bRenderComments = true; continue; }
				if (key.Equals("DebugVisualisation"))				{ m_bDebugVisualisation = true; continue; }

				// Commands are only queued here; OnInitialize runs them later through
				// ExecuteCommands.
				if (key.Equals("ConsoleCommand"))		{ m_vConsoleCommands.addElement(key.GetSParam(0)); continue; }
			}
		}
		// The parsed tree is deleted only after every keyword has been read.
		root.delete();
	}

	public void OnFinishedLoadingLevelEditor(String level_path)
	{
		Log("[OnFinishedLoadingLevelEditor] " + level_path + "\n");
	}

	/**
	 * The GIE-mode callbacks only log the level path together with the callback's name.
	 */
	public void OnPreLoadLevelInGIEMode(String level_path)
	{
		Log("[Game.OnPreLoadLevelInGIEMode] " + level_path + "\n");
	}

	public void OnPostLoadLevelInGIEMode(String level_path)
	{
		Log("[Game.OnPostLoadLevelInGIEMode] " + level_path + "\n");
	}

	public void OnPreDestroyLevelInGIEMode(String level_path)
	{
		Log("[Game.OnPreDestroyLevelInGIEMode] " + level_path + "\n");
	}

	public void OnPostDestroyLevelInGIEMode(String level_path)
	{
		Log("[Game.OnPostDestroyLevelInGIEMode] " + level_path + "\n");
	}

	static final native void DebugDisableHyperThreading();
	static final native void CrashExit(String sMessage);
}
