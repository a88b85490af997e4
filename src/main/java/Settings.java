/*
 * Holds the game's user options: view and render choices, gameplay toggles, debug render and cheat
 * flags, key bindings and the speech language. These are persisted two ways: a text script read by
 * LoadScript and written by SaveScript, and a binary file whose first chunk holds a version number
 * and whose second holds the fields in the exact order SaveChunk writes and LoadChunk reads them.
 * The loading constructor applies defaults, then the script, then the binary file, then settles
 * the speech language. ForceAssignKeyForAction and ForceAssignSetting pick a free key for one
 * action on the global settings object, install it and save.
 */
import java.io.File;

public class Settings
{

	//    *****************************
	//    ***  constants & variables ***
	//    *****************************


	// --- VERSION NUMBER ---
	static final int _SETTINGS_SAVE_VERSION = 23;


	// --- LOCAL SAVE FILE ---
	static String _SETTINGS_SCRIPT_FILENAME     = "Out/Settings/Game.scr";
	/**
	 * Binary profile; LoadSettings rejects it unless its first chunk holds _SETTINGS_SAVE_VERSION,
	 * so any change to the SaveChunk layout needs a new version number.
	 */
	static String _SETTINGS_SAVE_FILENAME       = "Out/Settings/settings.dat";


	// --- SETTINGS ---


	// Water Options
	static final int WATERQ_HIGH              = 3;		// Quality setting...
	static final int WATERQ_MEDIUM            = 2;
	static final int WATERQ_LOW               = 1;


	// Post Process Options
	static final String POSTPROCESSQ_HIGH     = "RenderLoop";
	static final String POSTPROCESSQ_LOW      = "RenderLoopSimple";


	/**
	 * Persisted only through the script file, not the binary chunk, so it survives the deletion of
	 * settings.dat after a version mismatch.
	 */
	int nViewDistance                         = 8;				// View Distance
	/**
	 * Stored in the binary chunk; LoadChunk hands it to Game.PPSetRenderLoop unless
	 * post-processing is forced off.
	 */
	String sPostProcessRenderLoop             = POSTPROCESSQ_HIGH;


	static final boolean _DEFAULT_DEPTH_OF_FIELD=true;
	/**
	 * Saved in both the script and the binary chunk; LoadSettings reads the chunk after the
	 * script, so the chunk's value wins whenever settings.dat exists.
	 */
	boolean bDepthOfField                     =_DEFAULT_DEPTH_OF_FIELD;

	static final boolean _DEFAULT_QUICK_BODY_DISAPPEAR=false;
	/**
	 * Stored twice like bDepthOfField, with the same precedence.
	 */
	boolean bQuickBodyDisappear               =_DEFAULT_QUICK_BODY_DISAPPEAR;

	static final boolean _DEFAULT_AUTO_RELOAD_GUNS=true;
	boolean bAutoReloadGuns                   =_DEFAULT_AUTO_RELOAD_GUNS; // Auto/Manual

	static final boolean _DEFAULT_FULL_AKIMBO=true;
	boolean bFullAkimbo                       =_DEFAULT_FULL_AKIMBO; // Full akimbo

	static final boolean _DEFAULT_SUBTITLES=false;
	/**
	 * The constructor replaces this default with GetDefaultSubtitles() before any file is read.
	 */
	boolean bSubtitles                        =_DEFAULT_SUBTITLES; // Subtitles on/off

	/**
	 * SaveChunk and LoadChunk call into this object directly, so it has to be set before either
	 * runs.
	 */
	InputSettings cInputSettings              = null;



	//     when using cheat numbers     ***********************     //
	boolean bCheatRenderGrass                 = true;
	/**
	 * Debug render and gameplay flags, stored only in the binary chunk and in this declaration
	 * order.
	 */
	boolean bCheatRenderTrees                 = true;
	boolean bCheatRenderSky                   = true;
	boolean bCheatRenderWater                 = true;

	boolean bCheatFXs                         = true;
	boolean bCheatODERender                   = false;
	boolean bCheatPostProcess                 = true;

	boolean bCheatGodMode                     = false;
	boolean bCheatCheatMode                   = false;
	boolean bCheatMagicAmmo                   = false;
	boolean bCheatAIRagdoll                   = true;


	/**
	 * Held in lowercase once set through SetSpeechID.
	 */
	String sSpeechID                          = null; // Speech language ID. If null, set at first load.


	//    ***************
	//    ***  init  ***
	//    ***************

	Settings(boolean bLoad)
	{
		// Bindings are created before loading so LoadChunk has an object to fill.
		cInputSettings = CreateInputSettings(1);
		// True only when the locale has no speech data and speech falls back to a different
		// language; a saved profile overrides it.
		bSubtitles = GetDefaultSubtitles(); // Enable subtitles when speech language differs from locale

		if(bLoad)
		{
			LoadScript();
			// When settings.dat is missing it returns -1, so only the script values apply over the
			// defaults.
			LoadSettings(); // load and override default settings
			
			// Null here means no profile chunk supplied a language, as on a first run.
			if(sSpeechID == null)
			{
				// Uninitialized speech, load default settings
				String sSpeech = GameObject.GetLocaleID();
				// Same choice as GetDefaultSpeechID: the locale if its speech data exists, else
				// "En".
				sSpeechID = CheckSpeechFile(sSpeech) ? sSpeech : "En";
			}
			// Runs even after LoadChunk applied a saved language; it lowercases the ID and pushes
			// it to LawmanGame.
			SetSpeechID(sSpeechID); // Force impose speech language
		}
	}


	/**
	 * Accepts an ID when a directory named "Speech" plus the ID exists, or a non-directory file
	 * with that name plus ".pak"; for "En" it looks for SpeechEn, then SpeechEn.pak, relative to
	 * the working directory.
	 */
	static boolean CheckSpeechFile(String sSpeech)
	{
		// Speech directory test
		String sSpeechDir = new StringBuffer("Speech").append(sSpeech).toString();
		File cToCheck = new File(sSpeechDir);
		if(cToCheck.exists() && cToCheck.isDirectory())
			return true;

		// Speech file test pack
		String sSpeechPAK = new StringBuffer("Speech").append(sSpeech).append(".pak").toString();
		cToCheck = new File(sSpeechPAK);
		// A directory that happens to end in ".pak" does not count.
		if(cToCheck.exists() && !cToCheck.isDirectory())
			return true;

		return false;
	}


	/**
	 * Copies view, gameplay and cheat options only; cInputSettings, sSpeechID and
	 * sPostProcessRenderLoop keep their field initial values (null, null, "RenderLoop"), so
	 * SetInputSettings is needed before SaveChunk or LoadChunk.
	 */
	Settings(Settings set)
	{
		nViewDistance          = set.nViewDistance;
		bDepthOfField          = set.bDepthOfField;
		bAutoReloadGuns        = set.bAutoReloadGuns;
		bFullAkimbo            = set.bFullAkimbo;
		bSubtitles			   = set.bSubtitles;
		bQuickBodyDisappear	   = set.bQuickBodyDisappear;


		bCheatRenderGrass      = set.bCheatRenderGrass;
		bCheatRenderTrees      = set.bCheatRenderTrees;
		bCheatRenderSky        = set.bCheatRenderSky;
		bCheatRenderWater      = set.bCheatRenderWater;

		bCheatFXs              = set.bCheatFXs;
		bCheatODERender        = set.bCheatODERender;
		bCheatPostProcess      = set.bCheatPostProcess;

		bCheatGodMode          = set.bCheatGodMode;
		bCheatCheatMode        = set.bCheatCheatMode;
		bCheatMagicAmmo        = set.bCheatMagicAmmo;
		bCheatAIRagdoll        = set.bCheatAIRagdoll;
	}

	public InputSettings CreateInputSettings(int iPredefinedDevice)
	{
		return new InputSettings(iPredefinedDevice);
	}

	/**
	 * ForceAssignSetting uses this clone to edit bindings without touching the live ones until it
	 * has a result.
	 */
	public InputSettings CreateInputSettings(InputSettings cSrc)
	{
		return new InputSettings(cSrc);
	}


	//    ******************************
	//    ***  input settings access ***
	//    ******************************

	InputSettings GetInputSettings()
	{
		return cInputSettings;
	}


	void SetInputSettings(InputSettings settings)
	{
		cInputSettings = settings;
	}
	
	/**
	 * sID must not be null because it is lowercased; "En" is stored as "en" and LawmanGame reloads
	 * speech for that ID.
	 */
	public void SetSpeechID(String sID)
	{
		sSpeechID = sID.toLowerCase();
		LawmanGame.SetSpeechLocale(sSpeechID); // Force to reload speech locale
	}

	// Get default speech language ID (locale if speech files exist, else "En")
	public static String GetDefaultSpeechID()
	{
		String sSpeech = GameObject.GetLocaleID();
		return CheckSpeechFile(sSpeech) ? sSpeech : "En";
	}

	// Returns TRUE if subtitles are enabled by default depending on locale name and default speech
	public static boolean GetDefaultSubtitles()
	{
		// Example: locale "De" with neither SpeechDe nor SpeechDe.pak gives speech "en" against
		// locale "de", so subtitles default on; with the pack present both are "de" and they
		// default off.
		String speech = GetDefaultSpeechID().toLowerCase();
		String locale = GameObject.GetLocaleID().toLowerCase();
		return !locale.equals(speech);
	}


	//    ******************************
	//    ***  saving/loading script ***
	//    ******************************

	void LoadScript()
	{
		// analyse script

		ParseKeyword root = GameObject.ParseFile(_SETTINGS_SCRIPT_FILENAME);

		// On a parse failure the error is logged and every script-backed field keeps its current
		// value.
		if (root != null)
		{
			ParseKeyword key = null;
			// get all settings
			for (key = root; key != null; key = key.GetNext())
			{
				// Unknown keywords are skipped; because the whole list is walked, a repeated
				// keyword overwrites the earlier value.
				if (key.Equals("ViewDistance"))
					nViewDistance = key.GetIParam(0);

				// Booleans are stored as integers; any nonzero value reads as true.
				if (key.Equals("DepthOfField"))
					bDepthOfField = key.GetIParam(0) != 0;

				if (key.Equals("QuickBodyDisappear"))
					bQuickBodyDisappear = key.GetIParam(0) != 0;
			}

			// delete all parsed objects for cleareance
			root.delete();
		}
		else
		{
			GameObject.CrashLogError("Unable to parse " + _SETTINGS_SCRIPT_FILENAME + '\n');
		}

		if (Game._bSafeMode)
		{
		}
	}



	private void SaveScript()
	{
		// write script
		ScriptWriter cWriter = new ScriptWriter();

		cWriter.Open(_SETTINGS_SCRIPT_FILENAME);

		// Header lines declaring each keyword's integer parameter, then the values, with booleans
		// written as 1 or 0 to match the nonzero test in LoadScript.
		cWriter.Write("!ViewDistance(i)");
		cWriter.Write("!DepthOfField(i)");
		cWriter.Write("!QuickBodyDisappear(i)");
		cWriter.NewLine();
		cWriter.Write("ViewDistance(" + nViewDistance + ")");
		cWriter.Write("DepthOfField(" + (bDepthOfField?1:0) + ")");
		cWriter.Write("QuickBodyDisappear(" + (bQuickBodyDisappear?1:0) + ")");

		cWriter.Close();
	}



	// Returns _SAVE_OK, -1 if there is no file, or _WRONG_SAVE_VERSION_NUMBER
	int LoadSettings()
	{
		// Script values are read first so the binary chunk can override the fields stored in both
		// places.
		LoadScript();

		long nVersion = 0;

		String sPath = _SETTINGS_SAVE_FILENAME;

		// nothing to load if the file doesn't exist
		if (!FSFile._exists(sPath))
		{
			// Only script values have been applied at this point; the constructor then derives the
			// speech language from the locale.
			return -1;
		}

		GameObject.CrashLogInfo("Loading Profile <" + sPath + "> ...\n");

		FileChunk cMain = null;
		cMain = GameObject.OpenFile(sPath);

		// This must be the version chunk, which SaveSettings writes before the settings chunk.
		FileChunk cFC = GameObject.LoadChunk(cMain);
		// load the version number
		nVersion = cFC.LoadLong();
		cFC.delete();

		// check if this is the right saved version
		if (nVersion != _SETTINGS_SAVE_VERSION)
		{
			// close the file before returning
			cMain.delete();
			// Rename bad profile
			FSFile cBackupFile = new FSFile(sPath + ".bak");
			// The old backup is removed first, so only the most recently rejected profile is kept
			// as .bak.
			if(cBackupFile.exists())
				cBackupFile.delete();
			// The original is deleted after copying, so on the next start LoadSettings finds no
			// file, returns -1 and defaults plus script apply.
			SGController.CopyFile(sPath, sPath + ".bak");
			// Then delete game profile file so that it is intialized properly next time.
			FSFile._delete_file(sPath);

			Game.CrashExit("WRONG PROFILE SAVE VERSION. RENAMING <" + sPath + "> TO <" + sPath + ".bak> TRY AGAIN.");
			return SGController._WRONG_SAVE_VERSION_NUMBER;
		}

		// load from this chunk (recursive)
		LoadChunk(cMain);

		// now, delete this cFC
		cMain.delete();

		// log the end of loading process
		GameObject.CrashLogInfo("... Profile Loaded\n");

		return SGController._SAVE_OK;
	}


	void SaveSettings()
	{
		// Video, controller and audio scripts and this class's own script are all rewritten before
		// the binary profile.
		SaveAllScripts();

		FileChunk cMainFC = null;
		FileChunk cFCVersion = null;

		String sPath = _SETTINGS_SAVE_FILENAME;

		// log that we are saving the profile
		GameObject.CrashLogInfo("Saving Profile <" + sPath + ">");

		cMainFC = GameObject.NewFile(sPath);

		// The version goes first because LoadSettings reads exactly one chunk before passing the
		// file to LoadChunk.
		cFCVersion = GameObject.NewChunk(136, cMainFC);
		cFCVersion.SaveLong(_SETTINGS_SAVE_VERSION);
		cFCVersion.delete();
		// save from this chunk (recursive)
		SaveChunk(cMainFC);

		// now, delete this cFC
		cMainFC.delete();

	}


	private void SaveAllScripts()
	{
		LawmanGame.SaveVideoSettings("");
		LawmanGame.SaveControllerSettings("");
		LawmanGame.SaveAudioSettings("");

		SaveScript();
	}



	/**
	 * The write order here is the file format: LoadChunk reads the same values in the same order,
	 * so adding, removing or reordering a write needs the matching read and a new
	 * _SETTINGS_SAVE_VERSION.
	 */
	public void SaveChunk(FileChunk cParentFC)
	{
		FileChunk cSettingsChunk = null;

		cSettingsChunk = GameObject.NewChunk(1680, cParentFC);

		// Save keys...
		cInputSettings.SaveChunk(cSettingsChunk);

		cSettingsChunk.SaveBool(bAutoReloadGuns);
		cSettingsChunk.SaveBool(bFullAkimbo);
		cSettingsChunk.SaveBool(bSubtitles);
		cSettingsChunk.SaveBool(bQuickBodyDisappear);

		cSettingsChunk.SaveBool(bDepthOfField);
		cSettingsChunk.SaveString(sPostProcessRenderLoop);

		cSettingsChunk.SaveBool(bCheatRenderGrass);
		cSettingsChunk.SaveBool(bCheatRenderTrees);
		cSettingsChunk.SaveBool(bCheatRenderSky);
		cSettingsChunk.SaveBool(bCheatRenderWater);

		cSettingsChunk.SaveBool(bCheatFXs);
		cSettingsChunk.SaveBool(bCheatODERender);
		cSettingsChunk.SaveBool(bCheatPostProcess);

		cSettingsChunk.SaveBool(bCheatGodMode);
		cSettingsChunk.SaveBool(bCheatCheatMode);
		cSettingsChunk.SaveBool(bCheatMagicAmmo);
		cSettingsChunk.SaveBool(bCheatAIRagdoll);

		// Already lowercase when it was set through SetSpeechID.
		cSettingsChunk.SaveString(sSpeechID); // Save speech settings

		cSettingsChunk.delete();
	}


	public void LoadChunk(FileChunk cParentFC)
	{
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// A chunk with any other ID is skipped whole: every field keeps its current value, but the
		// chunk is still freed below.
		if (cFC.GetID() == 1680)
		{
			cInputSettings.LoadChunk(cFC);

			bAutoReloadGuns = cFC.LoadBool();
			bFullAkimbo = cFC.LoadBool();
			bSubtitles = cFC.LoadBool();
			bQuickBodyDisappear = cFC.LoadBool();
			bDepthOfField = cFC.LoadBool();

			sPostProcessRenderLoop = cFC.LoadString();


			// The loaded name stays in sPostProcessRenderLoop, so the user's choice is saved back
			// unchanged while effects are forced off.
			if (LawmanGame.m_bForceNoPostprocess)
			{
				Game.PPSetRenderLoop("RenderLoopNoEffects");
			}
			else
			{
				Game.PPSetRenderLoop(sPostProcessRenderLoop);
			}

			bCheatRenderGrass = cFC.LoadBool();
			bCheatRenderTrees = cFC.LoadBool();
			bCheatRenderSky = cFC.LoadBool();
			bCheatRenderWater = cFC.LoadBool();

			bCheatFXs = cFC.LoadBool();
			bCheatODERender = cFC.LoadBool();
			bCheatPostProcess = cFC.LoadBool();

			bCheatGodMode = cFC.LoadBool();
			bCheatCheatMode = cFC.LoadBool();
			bCheatMagicAmmo = cFC.LoadBool();
			bCheatAIRagdoll = cFC.LoadBool();

			// Goes through SetSpeechID, so the language is lowercased and applied to LawmanGame
			// immediately.
			SetSpeechID(cFC.LoadString()); // Load speech language settings
		}

		cFC.delete();
	}


	/**
	 * Calls ForceAssignKeyForAction with the fixed action index 5.
	 */
	void TestReplaceSetting()
	{
		int
			nActionToKeyAssign=5;

		ForceAssignKeyForAction(nActionToKeyAssign);
	}


	/**
	 * Works on LawmanGame.GetSettings(), not on this object. It passes no preferred actions, so
	 * ForceAssignSetting tries the action's own default key, then the fixed keyboard rows, then
	 * any free default key.
	 */
	void ForceAssignKeyForAction(int nActionToKeyAssign)
	{
		InputSettings
			cSettings=LawmanGame.GetSettings().GetInputSettings();
		// Each row is {button ID, device} and rows are tried top to bottom; row 0 is a placeholder
		// filled from the action's default binding.
		int[][]
			aPreferedKeys={{-1,InputAction._INPUT_DEVICE_UNDEF},
				{50,InputAction._INPUT_DEVICE_KEYBOARD},
				{49,InputAction._INPUT_DEVICE_KEYBOARD},
				{48,InputAction._INPUT_DEVICE_KEYBOARD},
				{47,InputAction._INPUT_DEVICE_KEYBOARD},
				{38,InputAction._INPUT_DEVICE_KEYBOARD},
				{37,InputAction._INPUT_DEVICE_KEYBOARD},
				{36,InputAction._INPUT_DEVICE_KEYBOARD},
				{35,InputAction._INPUT_DEVICE_KEYBOARD},
				{25,InputAction._INPUT_DEVICE_KEYBOARD},
				{24,InputAction._INPUT_DEVICE_KEYBOARD},
				{23,InputAction._INPUT_DEVICE_KEYBOARD},
				{46,InputAction._INPUT_DEVICE_KEYBOARD},
				{45,InputAction._INPUT_DEVICE_KEYBOARD},
				{44,InputAction._INPUT_DEVICE_KEYBOARD},
				{34,InputAction._INPUT_DEVICE_KEYBOARD},
				{33,InputAction._INPUT_DEVICE_KEYBOARD},
				{22,InputAction._INPUT_DEVICE_KEYBOARD},
				{21,InputAction._INPUT_DEVICE_KEYBOARD},
				{20,InputAction._INPUT_DEVICE_KEYBOARD},
				{19,InputAction._INPUT_DEVICE_KEYBOARD},
				{10,InputAction._INPUT_DEVICE_KEYBOARD},
				{9,InputAction._INPUT_DEVICE_KEYBOARD},
				{8,InputAction._INPUT_DEVICE_KEYBOARD},
				{7,InputAction._INPUT_DEVICE_KEYBOARD},
				{40,InputAction._INPUT_DEVICE_KEYBOARD},
				{43,InputAction._INPUT_DEVICE_KEYBOARD},
				{56,InputAction._INPUT_DEVICE_KEYBOARD},
				{57,InputAction._INPUT_DEVICE_KEYBOARD},
				{58,InputAction._INPUT_DEVICE_KEYBOARD},
				{59,InputAction._INPUT_DEVICE_KEYBOARD},
				{60,InputAction._INPUT_DEVICE_KEYBOARD},
				{61,InputAction._INPUT_DEVICE_KEYBOARD},
				{62,InputAction._INPUT_DEVICE_KEYBOARD},
				{63,InputAction._INPUT_DEVICE_KEYBOARD},
				{64,InputAction._INPUT_DEVICE_KEYBOARD},
				{65,InputAction._INPUT_DEVICE_KEYBOARD},
				{66,InputAction._INPUT_DEVICE_KEYBOARD},
				{67,InputAction._INPUT_DEVICE_KEYBOARD},
				{68,InputAction._INPUT_DEVICE_KEYBOARD},
				{69,InputAction._INPUT_DEVICE_KEYBOARD},
				{70,InputAction._INPUT_DEVICE_KEYBOARD},
				{71,InputAction._INPUT_DEVICE_KEYBOARD},
				{72,InputAction._INPUT_DEVICE_KEYBOARD},
				{73,InputAction._INPUT_DEVICE_KEYBOARD},
				{74,InputAction._INPUT_DEVICE_KEYBOARD},
				{75,InputAction._INPUT_DEVICE_KEYBOARD},
				{76,InputAction._INPUT_DEVICE_KEYBOARD},
				{77,InputAction._INPUT_DEVICE_KEYBOARD},
				{78,InputAction._INPUT_DEVICE_KEYBOARD},
				{79,InputAction._INPUT_DEVICE_KEYBOARD},
				{80,InputAction._INPUT_DEVICE_KEYBOARD},
				{81,InputAction._INPUT_DEVICE_KEYBOARD},
				{82,InputAction._INPUT_DEVICE_KEYBOARD},
				{6,InputAction._INPUT_DEVICE_KEYBOARD},
				{5,InputAction._INPUT_DEVICE_KEYBOARD},
				{4,InputAction._INPUT_DEVICE_KEYBOARD},
				{3,InputAction._INPUT_DEVICE_KEYBOARD},
				{2,InputAction._INPUT_DEVICE_KEYBOARD},
				{32,InputAction._INPUT_DEVICE_KEYBOARD},
				{31,InputAction._INPUT_DEVICE_KEYBOARD},
				{30,InputAction._INPUT_DEVICE_KEYBOARD},
				{18,InputAction._INPUT_DEVICE_KEYBOARD},
				{17,InputAction._INPUT_DEVICE_KEYBOARD},
				{16,InputAction._INPUT_DEVICE_KEYBOARD},
			};

		// try the action's own default key first

		InputSetting
			cSetting = cSettings.GetDefaultSetting(nActionToKeyAssign,false);

		// If the default is not digital, row 0 stays {-1, UNDEF} and is skipped because its key is
		// not positive.
		if (cSetting instanceof InputSettingDigital)
		{
			InputSettingDigital
				cDigital = (InputSettingDigital)cSetting;

			aPreferedKeys[0][0] = cDigital.m_iButtonID;
			aPreferedKeys[0][1] = cDigital.m_iDevice;
		}

		int[]
			aPreferedActions=null;

		// apply

		ForceAssignSetting(nActionToKeyAssign,aPreferedKeys,aPreferedActions);
	}



	/**
	 * Searches three stages: the preferred key rows, the default bindings of the preferred
	 * actions, then the default binding of each slot from 0 to 47. A candidate is taken only if it
	 * equals none of the current bindings in those slots, and the first such candidate wins. It
	 * goes into a clone that replaces the live input settings, is saved and is pushed to the input
	 * controller; if no candidate is free, nothing changes.
	 */
	void ForceAssignSetting(int nActionToKeyAssign,int[][] aPreferedKeys,int[] aPreferedKeysActions)
	{
		int
			i,nA;
		int
			nKey,nDevice,nAction;
		InputSettings
			cSettings=LawmanGame.GetSettings().GetInputSettings(),cNewSettings;
		InputSetting
			cCandidate,cTest,cNewSetting;

		// clone settings

		cNewSettings=LawmanGame.GetSettings().CreateInputSettings(cSettings);

		// start with nothing...

		cNewSetting=null;

		// find suitable settings

		// try prefered keys first

		if (cNewSetting==null&&aPreferedKeys!=null)
		{
			for (i=0;i<aPreferedKeys.length;i++)
			{
				// get key
				nKey=aPreferedKeys[i][0];
				nDevice=aPreferedKeys[i][1];

				// Rows with an undefined device or a key of zero or less are skipped.
				if (nDevice!=InputAction._INPUT_DEVICE_UNDEF&&nKey>0)
				{
					// is this used in cSettings

					cCandidate=new InputSettingDigital(nDevice,nKey,-1);
					// Compared against the live bindings, not the clone, so a key the target
					// action already holds also counts as taken.
					for (nA=0;nA<48;nA++)
					{
						cTest=cSettings.GetInputSetting(nA);

						if (cTest!=null&&cTest.equals(cCandidate))
						{
							cCandidate=null;
							break;
						}
					}

					// was it used

					if (cCandidate!=null)
					{
						cNewSetting=cCandidate;
						break;
					}
				}
			}
		}

		// no prefered key free, try the default keys of the prefered actions

		if (cNewSetting==null&&aPreferedKeysActions!=null)
		{
			for (i=0;i<aPreferedKeysActions.length;i++)
			{
				// Entries of -1 are skipped.
				if ((nAction=aPreferedKeysActions[i])!=-1)
				{
					cCandidate=cSettings.GetDefaultSetting(nAction,false);

					if (cCandidate instanceof InputSettingDigital)
					{
						InputSettingDigital
							cDigitalCandidate;

						cDigitalCandidate=(InputSettingDigital)cCandidate;

						if (cDigitalCandidate.m_iDevice!=InputAction._INPUT_DEVICE_UNDEF&&cDigitalCandidate.m_iButtonID>0)
						{
							// is this used in cSettings

							for (nA=0;nA<48;nA++)
							{
								cTest=cSettings.GetInputSetting(nA);

								if (cTest!=null&&cTest.equals(cCandidate))
								{
									cCandidate=null;
									break;
								}
							}

							// was it used

							if (cCandidate!=null)
							{
								cNewSetting=cCandidate;
								break;
							}
						}
					}
				}
			}
		}

		// that was rubbish, just use any default key that's not used

		if (cNewSetting==null)
		{
			// find an unbound default key here

			for (i=0;i<48;i++)
			{
				// Slots are scanned in ascending order, so the lowest slot whose default digital
				// binding is unused supplies the key.
				cCandidate=cSettings.GetDefaultSetting(i,false);

				if (cCandidate instanceof InputSettingDigital)
				{
					InputSettingDigital
						cDigitalCandidate;

					cDigitalCandidate=(InputSettingDigital)cCandidate;

					if (cDigitalCandidate.m_iDevice!=InputAction._INPUT_DEVICE_UNDEF&&cDigitalCandidate.m_iButtonID>0)
					{
						// is this used in cSettings

						for (nA=0;nA<48;nA++)
						{
							cTest=cSettings.GetInputSetting(nA);

							if (cTest!=null&&cTest.equals(cCandidate))
							{
								cCandidate=null;
								break;
							}
						}

						// was it used

						if (cCandidate!=null)
						{
							cNewSetting=cCandidate;
							break;
						}
					}
				}
			}
		}

		// if we found something

		if (cNewSettings!=null&&cNewSetting!=null)
		{
			// set to slot

			cNewSettings.m_aSettings[nActionToKeyAssign]=cNewSetting;

			// update

			LawmanGame.GetSettings().SetInputSettings(cNewSettings);

			// save settings

			LawmanGame.GetSettings().SaveSettings();

			// set to input controller

			LawmanGame.GetInputController().RefreshInputSettings();
		}
	}
}
