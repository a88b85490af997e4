/*
 * Runs one game level: on creation it builds the main view, cameras, sounds, FX managers and the
 * game mode, then passes per-frame, physics, post-update and render calls on to the GameMode and
 * CamerasManager. Much of the timed behaviour uses CallMethodIn, which schedules a method by its
 * name after a delay, and DisableCallMethod, which cancels it. Lightning, thunder, objective and
 * log tips, black movie belts and fades all work this way, so renaming one of those methods breaks
 * its chain. Menus are opened through LawmanGame.sm_cMenuModule, and the timer and sounds are
 * stopped on open and restarted on close. SGSaveChunk and SGLoadChunk write and read a fixed
 * sequence of fields inside chunk 1001, and SGUpdate then reapplies the restored state to views,
 * belts, HUD and lighting.
 */
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Implements EInputTarget so that RegisterKeyRequest can add this module to the input controller;
 * controller actions then arrive through OnInputGameController.
 */
public class LawmanModule extends Module implements EInputTarget
{
	// Module editor variables

	LawmanModule()
	{
		// The properties manager is created with the object itself, before any lifecycle callback
		// runs, and OnDestroy releases it and sets the field to null.
		m_PlayerPropManager = new PlayerPropertiesManager(this);
	}

	public String		sInGameMap = null;

	/**
	 * Follows the same field-name-plus-Info pattern as the other editable fields; the descriptor
	 * holds semicolon-separated key:value entries.
	 */
	static			String sInGameMapInfo = "f:EDIT;e:EDIT|BROWSE_FILE;p:all;";

	public float		fFliesMinTime = -1.0f;//seconds
	static			String	fFliesMinTimeInfo = "f:EDIT;e:EDIT;c:Flies;d:minimum time between flies in front of player's eyes (-1 - no flies);";
	public float		fFliesMaxTime = -1.0f;//seconds
	static			String	fFliesMaxTimeInfo = "f:EDIT;e:EDIT;c:Flies;d:maximum time between flies in front of player's eyes (-1 - no flies;";

	/**
	 * ShowInGameBreakMenu stores whether the timer was already frozen, so that HideInGameBreakMenu
	 * restarts only a timer the menu itself stopped; SGUpdate resets it after a load.
	 */
	boolean				m_bTimerWasStoppedBeforeBreakMenu = false; // used for PM ingame menu

	String GetInGameMapName()
	{
		// Never returns null; an unset map name comes back as an empty string.
		return sInGameMap == null ? "" : sInGameMap;
	}
	/**
	 * Has an empty body, so calling it leaves sInGameMap unchanged.
	 */
	void				 SetInGameMapName(String sName) {}

	boolean AmIDedicatedServer()
	{
		return false;
	}

	public int			nMapMargin = 0;

	static			String nMapMarginInfo = "f:EDIT;e:EDIT;c:MAP;d:Map margin in pixels;";

	public float		fDefaultClipNear = 10.0f;//m
	static			String fDefaultClipNearInfo = "f:EDIT;e:EDIT;c:VISIBILITY;";
	public float		fDefaultClipFar = 40000.0f;//m
	static			String fDefaultClipFarInfo = "f:EDIT;e:EDIT;c:VISIBILITY;";

	public float		fTerrainError = 8.0f;
	static			String fTerrainErrorInfo = "f:EDIT;e:EDIT;c:TERRAIN;";

	public boolean		bPlayerStartInside = false;

	static			String bPlayerStartInsideInfo = "f:EDIT;e:CHECKBOX;c:START;";

	/**
	 * Rows are material indices and columns are motion types _STEP_SOUND_MOVE to _STEP_SOUND_SWIM
	 * (0 to 3), as read by GetStepSound. Each entry is a file-name prefix: SetupMotionSounds
	 * appends a variant number and ".ogg" to count the files on disk. Row 14 is empty, so its
	 * count stays 0 and GetStepSound returns null for it. The column count used everywhere is
	 * taken from row 0, so every row needs the same length.
	 */
	public String aMotionSounds[][] =
	{
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepWater",
			"StepWater",
			"StepWater",
			"StepWater",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepBody",
			"StepBody",
			"StepBody",
			"StepBody",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepWood",
			"StepWood",
			"StepWood",
			"StepWood",
		},
		{
			"StepPlexi",
			"StepConcrete",
			"StepConcrete",
			"StepConcrete",
		},
		{
			"StepPlexi",
			"StepConcrete",
			"StepConcrete",
			"StepConcrete",
		},
		{
			"",
			"",
			"",
			"",
		},
		{
			"StepDirt",
			"StepDirt",
			"StepDirt",
			"StepDirt",
		},
		{
			"StepMetal",
			"StepMetal",
			"StepMetal",
			"StepMetal",
		},
		{
			"StepConcrete",
			"StepConcrete",
			"StepConcrete",
			"StepConcrete",
		},
	};

	/**
	 * Same shape as aMotionSounds but read by GetHorseStepSound; each prefix includes a subfolder
	 * under sHorseMotionSoundsPath. Rows 3 and 14 are empty, so those materials give no horse step
	 * sound.
	 */
	public String aHorseMotionSounds[][] =
	{
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"",
			"",
			"",
			"",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},

		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
		},
		{
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
		},
		{
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
		},
		{
			"",
			"",
			"",
			"",
		},
		{
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
			"h_soft_surface_steps/h_stp_soft_surf_0",
		},
		{
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
		},
		{
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
			"h_hard_surface_steps/h_stp_hard_surf_0",
		},
	};

	/**
	 * Filled by SetupMotionSounds and SetupHorseMotionSounds during OnCreate; until then they are
	 * null, so the step sound getters must not be called earlier.
	 */
	private int					aMotionSoundsCounts[][] = null;
	private int					aHorseMotionSoundsCounts[][] = null;

	/**
	 * Column indices into the step sound tables; _STEP_SOUND_NONE is -1 and is not a valid column
	 * for GetStepSound.
	 */
	public static final int    _STEP_SOUND_NONE = -1;
	public static final int    _STEP_SOUND_MOVE = 0;
	public static final int    _STEP_SOUND_CRAWL = 1;
	public static final int    _STEP_SOUND_FALLDOWN = 2;
	public static final int    _STEP_SOUND_SWIM = 3;

	public String		sMotionSoundsPath = "Data/Sounds/Pawn/Steps/";
	public String		sHorseMotionSoundsPath = "Data/Sounds/Pawn/Horse/";

	public String		sSpursSoundsPrefix = "spur_";
	public String		sSpursSoundsPath = "Data/Sounds/Pawn/Spurs/";

	/**
	 * Number of spur variants found on disk by SetupMotionSounds; while it is 0, GetSpurSound
	 * returns null.
	 */
	private int					nSpursSounds = 0;

	/**
	 * PlayMovieInternal sets it to the inverse of the movie's bBreakable, and it is saved and
	 * loaded with the module.
	 */
	boolean				bBlockMovieBreak = true;
	boolean			m_bSubtitlesFromBottom = true;	//Subtitles from bottom of screen (not movie)

	Barrier []	m_tBarriers = null;

	FXDefsManager			m_cFXDefsManager = null;

	static final int _LEVEL_CANCELED = 0;
	static final int _LEVEL_INPROGRESS = 1; // still in progress
	static final int _LEVEL_NET_INPROGRESS = 2; // still in progress
	static final int _LEVEL_FINISHED = 3; // mission success
	static final int _LEVEL_SERVER_FINISHED = 4; // mission success
	static final int _LEVEL_CLIENT_FINISHED = 5;	// mission success

	static final int _LEVEL_CLIENT_FAILED_TO_ENTER_GAME = 6; // mission failed
	static final int _LEVEL_CLIENT_DISCONNECTED = 7; // mission failed
	static final int _LEVEL_INPROGRESS_QUICK_LOAD_WARNING = 8; // still in progress

	FXDefsManager GetFXDefsManager()
	{
		return m_cFXDefsManager;
	}

	UIWindow				m_InventoryWindow = null;
	String			sMenuShowName = "";
	String			sInventoryMenuName = "LawmanInventoryMenu";

//Missions vars
	public 	String		sPathMapFileName = null;

	static			String sPathMapFileNameInfo = "f:EDIT;e:EDIT|BROWSE_FILE;p:all;";

	public 	ControlObject		[]aClutchableObjects = null;

	public static String aClutchableObjectsInfo = "f:EDIT;e:BROWSE_OBJECT;c:START;d:Clutchable objects on level;";



	MainMenuModule			cMenu			 = null;

	GameInitInfo			cGameInitInfo	 = null;

	int nLastSetTrackCamera = -1;	//camera enum


	public GameMode			m_GameMode		 = null;
	public Class			m_cDefaultGameModeClass = null;

	/**
	 * Both view ids are -1 until the first AddView; SetViewFullscreen and SetViewMovie test for -1
	 * to decide whether to create their view.
	 */
	int						iViewID			 = -1;
	int						iFilmViewID		 = -1;

	/**
	 * Heights as fractions of screen height: on a 768-pixel screen the film belt is 0.11 * 768 =
	 * 84.48 px and the HUD belt is 0.041666664 * 768 = 32 px.
	 */
	float					fBlackFilmBelt	 = 0.11f;// fraction of screen height
	float					fBlackHudBelt	 = 0.041666664f;// fraction of screen height

	boolean					bFilmViewActive  = false;

	FreeCamera				cFreeCamera		 = null;

	PlayerPropertiesManager m_PlayerPropManager = null;

	LogsManager			m_cLogsManager  = null;

	LogsManager GetLogsManager()
	{
		return m_cLogsManager;
	}

	boolean m_bUpdateInventoryFromScript = true;

	/**
	 * Saved and loaded with the module; it is not changed anywhere else in this class.
	 */
	boolean bMoviePlaying = false;

	private MissilesManager m_MissilesManager = null;

	private boolean			m_bLightningFlashActive = false;
	private boolean			m_bThunderActive = false;

	/**
	 * Created in OnCreate as an endless loop with a two-second fade-out, and saved by object
	 * reference.
	 */
	Music m_SneakingMusic = null;

	Music					m_MusicToRestore = null;

	/**
	 * The base version accepts every state; a subclass can return false to add its own condition.
	 */
	public boolean IsGameStateValid()//override to add win condition eg. all enemies are dead
	{
		return true;
	}

	/**
	 * Fires one lightning with random durations from the configured ranges and then schedules
	 * itself again after a random delay, so the chain runs until EnableRandomLightnings(false)
	 * cancels it.
	 */
	void RandomLightning()
	{
		Lightning(RandomFloat(m_fRainMinLightningDuration, m_fRainMaxLightningDuration),
				  RandomFloat(m_fRainMinThunderDelay, m_fRainMaxThunderDelay),
				  RandomFloat(fMinPreLightningSeqDuration, fMaxPreLightningSeqDuration));
		CallMethodIn("RandomLightning", Game.RandomFloat(m_fRainMinLightningDelay, m_fRainMaxLightningDelay) );
	}

	public void	Lightning(float fLightningDuration, float fThunderDelay)
	{
		// The pre-lightning sequence is capped at five seconds: a thunder delay of 8 gives a
		// sequence of 5, and a delay of 2 gives a sequence of 2.
		Lightning(fLightningDuration, fThunderDelay, Math.min(5.0f, fThunderDelay));
	}

	public void	Lightning(float fLightningDuration, float fThunderDelay, float fPreLightningSeqDuration)
	{
		// With the flash switched off, only the deactivation and thunder timers below are
		// scheduled, so thunder still plays without any visual flash.
		if( m_bRainLightningShowFlash )
		{
			if( fPreLightningSeqDuration>0.0f )
			{
				StartPreLightning(fPreLightningSeqDuration);
				// Stored because the deferred ExecLightning call takes no argument and reads this
				// field when it fires.
				m_fCurrLightningDuration = fLightningDuration;
				CallMethodIn("ExecLightning", fPreLightningSeqDuration);
			}
			else
			{
				ExecLightning();
			}
		}
		// The flash flag is cleared only after both the pre-sequence and the main flash have run.
		CallMethodIn("DeactivateLighting", fPreLightningSeqDuration + fLightningDuration);
		// Thunder never starts before the pre-sequence ends: a thunder delay of 0.3 with a 1.2
		// second pre-sequence plays at 1.2.
		CallMethodIn("ActivateThunder", Math.max(fThunderDelay, fPreLightningSeqDuration) );
	}

	public void DeactivateLighting()
	{
		SetLightningFlashActive(false);
	}

	/**
	 * Picks one of four configured thunder sounds; the return after the switch covers any other
	 * value RandomInt could give.
	 */
	private String GetRandomThunderSound()
	{
		switch(RandomInt(4))
		{
			case 0: return m_sRainThunderSound1;
			case 1: return m_sRainThunderSound2;
			case 2: return m_sRainThunderSound3;
			case 3: return m_sRainThunderSound4;
		}
		return m_sRainThunderSound1;
	}

	static float _THUNDER_DURATION = 3.0f;

	public void ActivateThunder()
	{
		SetThunderActive(true);
		String sSoundName = GetRandomThunderSound();
		PlaySound2D(sSoundName);
		// Reports the thunder as a global noise for the full thunder duration, starting at the
		// current time.
		MaskedNoiseManager.NewGlobalNoise(9, _THUNDER_DURATION, GetTime());
		CallMethodIn("DeactivateThunder", _THUNDER_DURATION);
	}

	public void DeactivateThunder()
	{
		SetThunderActive(false);
	}

	public boolean IsLightningFlashActive()
	{
		return m_bLightningFlashActive;
	}
	public void SetLightningFlashActive(boolean bActive)
	{
		m_bLightningFlashActive = bActive;
	}
	public boolean IsThunderActive()
	{
		return m_bThunderActive;
	}
	public void SetThunderActive(boolean bActive)
	{
		m_bThunderActive = bActive;
	}

	/**
	 * Any pending RandomLightning is cancelled first, so enabling twice still leaves only one
	 * chain.
	 */
	void	EnableRandomLightnings(boolean bEnable)
	{
		DisableCallMethod("RandomLightning");
		if( bEnable )
			CallMethodIn("RandomLightning", Game.RandomFloat(m_fRainMinLightningDelay, m_fRainMaxLightningDelay) );
	}

	float	_LIGHTNING_SCATTERING_VALUE = 100.0f;
	float	_LIGHTNING_LIGHT_SIZE = 1000.0f;
	Vector	_LIGHTNING_COLOR = new Vector(1.0f, 1.0f, 1.0f);
	/**
	 * A red channel of -1 marks the captured sun colour as unset; InitLightningRendererVariables
	 * reads the renderer only while it is -1, and DisableLightningFlash restores these four
	 * values.
	 */
	float		m_fSunColor_r = -1.0f;//used as Is Inited flag
	float		m_fSunColor_g = -1.0f;
	float		m_fSunColor_b = -1.0f;
	float		m_fSunColor_a = -1.0f;

	DynamicLight m_LightningDynLight;

	/**
	 * Creates the light only once. The scale factor is relative to the light's current m_fScale,
	 * so a scale of 250 gives a factor of 4 to reach 1000, while a second call finds 1000 already
	 * and applies a factor of 1.
	 */
	void	InitLightningDynLight()
	{
		if( m_LightningDynLight==null )
		{
			m_LightningDynLight = (DynamicLight)CreateObject(DynamicLight.class.getName());
		}

		float fScaleMul = _LIGHTNING_LIGHT_SIZE / m_LightningDynLight.m_fScale;

		m_LightningDynLight.SetScale(fScaleMul,fScaleMul,fScaleMul);
		m_LightningDynLight.m_fScale = _LIGHTNING_LIGHT_SIZE;
		m_LightningDynLight.m_vColor.Set(_LIGHTNING_COLOR);
		m_LightningDynLight.SetColor(_LIGHTNING_COLOR, 0.0f);
		m_LightningDynLight.m_fDurationIn = 0.0f;
		m_LightningDynLight.m_fDurationOut = 10.0f;
	}

	float					fMinPreLightningSeqDuration = 0.5f;
	float					fMaxPreLightningSeqDuration = 1.5f;
	float					fMinPreLightningFlashDuration = 0.1f;
	float					fMaxPreLightningFlashDuration = 0.1f;
	float					fMinPreLightnigFlashDelay = 0.2f;	//delays between preLightningFlash
	float					fMaxPreLightnigFlashDelay = 1.0f;

	/**
	 * Schedules pre-flashes from a random first delay, each step at least the longest flash, and
	 * schedules none at or after the sequence end. For example, with a duration of 1.0, a first
	 * delay of 0.3 and a step of 0.5, flashes fire at 0.3 and 0.8, and 1.3 is skipped.
	 */
	void	StartPreLightning(float fPreLightningDuration)
	{
		for(float	time = RandomFloat(fMinPreLightnigFlashDelay, fMaxPreLightnigFlashDelay);
			time < fPreLightningDuration;
			time += Math.max(fMaxPreLightningFlashDuration, RandomFloat( fMinPreLightnigFlashDelay, fMaxPreLightnigFlashDelay) ))
		{
			CallMethodIn("ExecPreLightning", time);
		}
	}

	void	ExecPreLightning()
	{
		EnableLightningFlash( RandomFloat(fMinPreLightningFlashDuration, fMaxPreLightningFlashDuration) );
	}

	float	m_fCurrLightningDuration = 0.1f;

	void	ExecLightning()
	{
		EnableLightningFlash( m_fCurrLightningDuration );
	}


	void	InitLightningRendererVariables()
	{
		// Captures the sun colour only once, so later calls cannot record the boosted flash colour
		// as the original.
		if( m_fSunColor_r == -1.0f )
		{
			m_fSunColor_r = Renderer.GetVarVec4("vSunColor", 0);
			m_fSunColor_g = Renderer.GetVarVec4("vSunColor", 1);
			m_fSunColor_b = Renderer.GetVarVec4("vSunColor", 2);
			m_fSunColor_a = Renderer.GetVarVec4("vSunColor", 3);
		}
	}

	/**
	 * Turns the flash on now and schedules DisableLightningFlash after the given duration;
	 * overlapping flashes each schedule their own switch-off.
	 */
	void	EnableLightningFlash(float fDuration)
	{
		EnableLightningFlash();
		CallMethodIn("DisableLightningFlash", fDuration);
	}

	boolean m_bLightningFlash = false;

	/**
	 * Raises vSunColor to 10 on every channel and records m_bLightningFlash so that SGUpdate can
	 * restore the boost after a load. The separate active flag is cleared only by
	 * DeactivateLighting, so OnFrame keeps moving the light with the camera between pre-flashes.
	 */
	void	EnableLightningFlash()
	{
		SetLightningFlashActive(true);

		if( m_LightningDynLight==null )
			InitLightningDynLight();

		// Places the light at the active camera; OnFrame keeps updating its position for as long
		// as the active flag is set.
		m_LightningDynLight.Enable(GetActiveCamera().GetPositionVolatile(), null);

		Renderer.SetVarVec4("vSunColor",  10.0f,10.0f,10.0f,10.0f);
		m_bLightningFlash = true;
	}

	void	DisableLightningFlash()
	{
		// Restores the sun colour captured in OnPostCreate, or the loaded values after a save-game
		// load.
		Renderer.SetVarVec4("vSunColor",  m_fSunColor_r, m_fSunColor_g, m_fSunColor_b, m_fSunColor_a);
		m_bLightningFlash = false;

		if( m_LightningDynLight!=null )
			m_LightningDynLight.Disable();

	}

	protected MissilesManager CreateMissilesManager()
	{
		return (MissilesManager)CreateObject("MissilesManager");
	}

	public MissilesManager GetMissilesManager()
	{
		return m_MissilesManager;
	}

	ObjectivesManager m_ObjectivesManager = null;

	ObjectivesManager GetObjectivesManager()
	{
		return m_ObjectivesManager;
	}

	void	InitObjectives()
	{
		m_ObjectivesManager = new ObjectivesManager(this);
		m_ObjectivesManager.Init();
	}
	/**
	 * Does nothing when there is no menu module or when it is already active. A disabled objective
	 * still plays the sound but passes an empty text on. Objectives that pause the game open the
	 * objective menu and stop the timer; all others go to the HUD through SetActiveObjective.
	 */
	void	ShowObjective( SingleObjective	cObjective, boolean bNoSound, boolean bShortVersion )
	{
		if( LawmanGame.sm_cMenuModule != null && LawmanGame.sm_cMenuModule.m_bActive )
			return;

		if( LawmanGame.sm_cMenuModule == null )
			return;

		String sObjective = "";
		if( cObjective.IsEnabled() )
		{
			if(bShortVersion)
			{
				sObjective = Text.Get(cObjective.m_ObjectiveInfoShort);
			}
			else
			{
				sObjective = Text.Get(cObjective.m_ObjectiveInfo);
			}
		}

		if( !bNoSound )
		{
			PlaySound2D("Mission_Objective");
		}

		if( cObjective.IsPauseGame() )
		{
			ShowObjectiveMenu(sObjective);
		}
		else
		{
			SetActiveObjective(sObjective, cObjective.ShouldShowTip());
		}

	}

	/**
	 * Clears a pending press-key objective tip before the menu opens. The muting and timer stop
	 * done here are undone by HideObjectives.
	 */
	void ShowObjectiveMenu(String sObjective)
	{
		if (m_nTipObjectives == 1)
			ClearTipObjectives();

		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OBJECTIVE, sObjective);
		cMenu.ActiveLevelReturnValue = -1;

		LawmanGame.sm_cMenuModule.Activate();

		MuteAllSounds();
		TimerStop();
	}

	void	ShowObjectives()
	{
		ShowObjectives(true, true);
	}

	/**
	 * Uses the same guards as ShowObjective, then collects the text of each enabled objective in
	 * two passes before opening the objectives break menu.
	 */
	void	ShowObjectives( boolean bNoSound, boolean bShortVersion )
	{
		if( LawmanGame.sm_cMenuModule != null && LawmanGame.sm_cMenuModule.m_bActive )
			return;

		if( LawmanGame.sm_cMenuModule == null )
			return;

		int				nCnt = 0;
		for(int i=0; i < m_ObjectivesManager.m_Objectives.size(); ++i)
		{
			SingleObjective		cObjective = (SingleObjective)m_ObjectivesManager.m_Objectives.elementAt(i);
			if( cObjective.IsEnabled() )
				nCnt++;
		}

		// Sized by the first pass so that the second pass fills exactly nCnt slots; it is null
		// when no objective is enabled, and then the second loop never writes to it.
		ObjectiveTextInfo[] aObjectives = nCnt>0 ? new ObjectiveTextInfo[nCnt] : null;
		int nObjective = 0;
		for( int i=0; i < m_ObjectivesManager.m_Objectives.size(); i++ )
		{
			SingleObjective cObjective = (SingleObjective) m_ObjectivesManager.m_Objectives.elementAt(i);
			if (cObjective.IsEnabled())
			{
				String sObjectiveInfo = bShortVersion ? Text.Get(cObjective.m_ObjectiveInfoShort) : Text.Get(cObjective.m_ObjectiveInfo);
				ObjectiveTextInfo cObjectiveInfo = new ObjectiveTextInfo(sObjectiveInfo, cObjective.IsAccomplished());
				aObjectives[nObjective++] = cObjectiveInfo;
			}
		}

		if( !bNoSound )
		{
			PlaySound2D("Mission_Objective");
		}

		ShowObjectivesMenu();
	}

	String	m_sActiveObjective = null;
	boolean m_bShowTipOnHideObjective = false;

	/**
	 * Each call replaces the text and restarts the hide countdown, so repeated objectives do not
	 * stack timers. Hints stay locked while an objective is shown, and SetActiveObjectiveNull
	 * unlocks them.
	 */
	void	SetActiveObjective(String sObjective, boolean bShowTip)
	{
		m_sActiveObjective = sObjective;
		m_bShowTipOnHideObjective = bShowTip;

		DisableCallMethod("SetActiveObjectiveNull");
		CallMethodIn("SetActiveObjectiveNull", HUDObjective._DISPLAY_TIME);
		if (m_sActiveObjective != null)
		{
			if(m_nTipObjectives == 1)
				ClearTipObjectives();

			if(GameMode.cSingleton != null && GameMode.cSingleton.m_cHintManager != null)
			{
				HintManager cHintManager = GameMode.cSingleton.m_cHintManager;
				cHintManager.LockHints();
			}
		}
	}

	/**
	 * Hints unlock two seconds after the HUD fade ends. If a tip was requested, the press-key
	 * objective tip appears halfway through the fade and the request is used up.
	 */
	void	SetActiveObjectiveNull()
	{
		DisableCallMethod("SetActiveObjectiveNull");
		m_sActiveObjective = null;
		if(GameMode.cSingleton != null && GameMode.cSingleton.m_cHintManager != null)
		{
			HintManager cHintManager = GameMode.cSingleton.m_cHintManager;
			cHintManager.UnLockHintsIn(HUDObjective._FADDING_TIME+2f);
		}

		if(m_bShowTipOnHideObjective)
		{
			CallMethodIn("SetTipObjectivesPressKey", HUDObjective._FADDING_TIME * 0.5f);
			m_bShowTipOnHideObjective = false;
		}

		// Resets to the fading hide; HideActiveObjective overrides this right after calling here.
		m_bFadeOnObjectiveHide = true;
	}

	String	GetActiveObjective()
	{
		return m_sActiveObjective;
	}

	boolean	m_bFadeOnObjectiveHide = true;

	/**
	 * Read-once flag: it returns the stored value and resets it to true, so an instant hide
	 * affects only the first read after it.
	 */
	boolean GetFadeOnObjectiveHide()
	{
		boolean bRet = m_bFadeOnObjectiveHide;
		m_bFadeOnObjectiveHide = true;//force default
		return bRet;
	}

	/**
	 * The order matters: SetActiveObjectiveNull sets the fade flag to true, and the next line then
	 * forces this single hide to happen without a fade.
	 */
	void	HideActiveObjective()
	{
		if(GetActiveObjective() != null)
		{
			SetActiveObjectiveNull();
			m_bFadeOnObjectiveHide = false;
		}
	}

	void	SetTipObjectivesPressKey()
	{
		SetTipObjectives(1);
	}

	void	SetTipObjectivesUpdated()
	{
		SetTipObjectives(2);
		PlaySound2D("Mission_Objective");
	}

	/**
	 * SetTipObjectives stores the mode, and ClearTipObjectives resets it to 0 when its timer
	 * fires.
	 */
	int m_nTipObjectives = 0;	//0 - disabled
								//1 - press key
								//2 - updated

	void	SetTipObjectives(int nMode)
	{
		// Any pending clear is cancelled and rescheduled, so a new tip always stays for the full
		// HUD display time.
		m_nTipObjectives = nMode;

		DisableCallMethod("ClearTipObjectives");
		CallMethodIn("ClearTipObjectives", HUDTipObjectives._DISPLAY_TIME);
	}

	void	ClearTipObjectives()
	{
		m_nTipObjectives = 0;
	}

	int GetTipObjectives()
	{
		return m_nTipObjectives;
	}

	//Logs
	int m_nTipLogs = 0;	//0 - disabled

	/**
	 * Retries every five seconds until no objective tip is showing; cancelling first keeps only
	 * one retry pending.
	 */
	void	TryToSetTipLogs()
	{
		DisableCallMethod("TryToSetTipLogs");
		if(!TryToSetTipLogs(1))
			CallMethodIn("TryToSetTipLogs", 5f);
	}

	boolean TryToSetTipLogs(int nMode)
	{
		// Returns false and sets nothing while any objective tip mode is active.
		if(m_nTipObjectives == 0)//objective and logs tip cannot be displayed at the same time
		{
			SetTipLogs(nMode);
			return true;
		}
		return false;
	}

	void	SetTipLogs(int nMode)
	{
		m_nTipLogs = nMode;

		// Cancelling first means an older clear cannot hide this newer tip early.
		DisableCallMethod("ClearTipLogs");
		CallMethodIn("ClearTipLogs", HUDTipLogs._DISPLAY_TIME);
	}

	void	ClearTipLogs()
	{
		// Cancels the pending timer so that a manual clear leaves no stale call behind to clear a
		// later tip.
		DisableCallMethod("ClearTipLogs");
		m_nTipLogs = 0;
	}

	int GetTipLogs()
	{
		return m_nTipLogs;
	}


	/**
	 * Undoes ShowObjectiveMenu by hiding the UIs, unmuting and restarting the timer, then shows
	 * the press-key tip.
	 */
	void	HideObjectives()
	{
		LawmanGame.sm_cMenuModule.HideAllUIs();
		LawmanGame.sm_cMenuModule.Deactivate();
		UnMuteAllSounds();
		TimerStart();
		SetTipObjectivesPressKey();
	}

	void		RefreshControllerState()
	{
		if(LawmanGame.GetInputController() != null)
			LawmanGame.GetInputController().RefreshControllerState();
	}

	/**
	 * Uses the same guards and timer and sound handling as ShowObjectiveMenu; HideHintMenu
	 * reverses them.
	 */
	void	ShowHintMenu(Hint cHint)
	{
		if( LawmanGame.sm_cMenuModule != null && LawmanGame.sm_cMenuModule.m_bActive )
			return;

		if( LawmanGame.sm_cMenuModule == null )
			return;

		LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_HINT, cHint);
		cMenu.ActiveLevelReturnValue = -1;

		LawmanGame.sm_cMenuModule.Activate();
		PlaySound2D("Hint");

		MuteAllSounds();
		TimerStop();
	}

	void	HideHintMenu()
	{
		if( LawmanGame.sm_cMenuModule == null )
			return;

		LawmanGame.sm_cMenuModule.HideAllUIs();
		LawmanGame.sm_cMenuModule.Deactivate();
		UnMuteAllSounds();
		TimerStart();
	}

	/**
	 * Handles the creator id: 0 means no creator. A MainMenuModule creator becomes cMenu and
	 * supplies the static init info; a LawmanGame creator clears cMenu and supplies its own init
	 * info. The LogsManager object created at the end is not stored; m_cLogsManager is assigned
	 * only in LogsManagerCreated and during save-game loading.
	 */
	public void OnCreateCreator(int	creator)
	{
		bSG = true;

		InitODE();

		GameObject cCreator = creator != 0 ? GetJavaObject(creator) : null;

		if(cCreator instanceof MainMenuModule)
		{
			cMenu = (MainMenuModule)cCreator;
			cGameInitInfo = LawmanGame.ms_cCurGameInitInfo;
		}
		if(cCreator instanceof LawmanGame)
		{
			cMenu = null;
			cGameInitInfo = ((LawmanGame)cCreator).cGameInfo;
		}

		SkySetProperShadowDir();

		InitFXDefsManager();

		SetName("LawmanModule");

		m_CamerasManager = (CamerasManager)CreateObject("CamerasManager");
		m_cDebugConsole  = (DebugConsole)CreateObject("DebugConsole");
		CreateObject("LogsManager");
	}

	private static final Vector		sm_vrDir = new Vector();

	/**
	 * The order matters: sound templates load before the step sounds are counted, the view exists
	 * before the screenshot view is set, and FX managers and the game mode come after the barriers
	 * are cached.
	 */
	void OnCreate()
	{
		m_bCreateDynLightMan = true;

		InitLightningDynLight();

		// The texture manager is static, so it is created only by the first module that finds
		// none.
		if( Module.ms_TextureManager==null )
		{
			ms_TextureManager = new TextureManager();
			ms_TextureManager.Init(LawmanGame.GetInstance().GetTexturesDefPath());
		}

		SetDefaultClipping(fDefaultClipNear, fDefaultClipFar);

		TimerStart();

		LoadSoundTemplates("Data/Sounds/PrecachedSounds.ini");
		SetupMotionSounds();
		SetupHorseMotionSounds();

		InitFXSystem();

		// Path finding is set up only when the level names a path map file.
		if (sPathMapFileName != null)
		{
			SetPathMap(sPathMapFileName);
			ConfigurePathFinder(20, false);
		}

		// Reset so that SetViewFullscreen adds a new fullscreen view and stores its id here.
		iViewID = -1;

		cFreeCamera = (FreeCamera)CreateObject("FreeCamera");
		SetViewFullscreen(cFreeCamera);

		SetMovieSubtitleFont(LawmanFonts.FONT_SUBTITLES);

		if (Game.sm_cSingleton != null)
		{
			Game.sm_cSingleton.SetScreenshotView(this, iViewID);
		}

		EnableIndoorLighting(false);		//level is always outdoor
		// The default light direction is normalised before use: a vector that points mostly
		// forward and slightly down.
		sm_vrDir.Set(0,-0.1f,1.0f);
		sm_vrDir.Normalize();
		SetDefaultLight(sm_vrDir, Vector.GiveTemp(fIndoorAmbientR, fIndoorAmbientG, fIndoorAmbientB), true); //Direction, Color, Dynamic

		// Barriers are cached once so that BulletStarted does not search objects for every shot.
		GameObject [] tBarriers = GetObjectsFromClass("Barrier");
		m_tBarriers = new Barrier[tBarriers.length];
		for (int i = 0; i < tBarriers.length; i++)
		{
			m_tBarriers[i] = (Barrier)tBarriers[i];
		}

		InitFXDefsManager();
		m_MissilesManager = CreateMissilesManager();

		// Registers this module as the active game module if something else was registered.
		if(LawmanGame.GetActiveGameModule() != this)
			LawmanGame.SetActiveGameModule(this);

		InitGameMode();

		m_cDebugConsole = (DebugConsole)CreateObject("DebugConsole");
		LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
		// Every HUD element starts enabled; only recognition follows the level's setting, and only
		// when that index exists.
		if (m_abHudElements != null)
		{
			for (int i = 0; i < m_abHudElements.length; i++)
				m_abHudElements[i] = true;
			if (EnumHudElement._RECOGNITION < m_abHudElements.length)
				m_abHudElements[EnumHudElement._RECOGNITION] = cLevel.bShowHudRecognition;
		}

    // A zero-delay call defers input registration to the scheduler instead of running it inside
    // OnCreate.
    CallMethodIn("RegisterKeyRequest", 0.0f );

		// The sky aim distance is the renderer's horizon scale times 500.
		ArmedPlayerBeing.SetSkyAimLookDistance(Renderer.GetVarFloat("fSkyHorizonScaleH") * 500.0f);

		m_SneakingMusic = (Music)CreateObject("Music");
		m_SneakingMusic.sMusic = new String("Data/Music/g_ai_alarmed_loop.ogg");
		m_SneakingMusic.fFadeOutTime = 2f;
		// A loop count of -1 makes the music repeat until it is stopped.
		m_SneakingMusic.nLoops = -1;
		m_SneakingMusic.SetName("sneaking");
		m_SneakingMusic.ActivateOnModule();
		SetSimulationExtents(vSimulationExtents);
	}

	public void OnPrecache()
	{
		UpdatePrecacheProgress(1.0f);
	}

	public void OnCreateEditor()
	{
		InitODE();
	}

	/**
	 * Only enabled barriers that do not block everything by default get an interaction change on
	 * each new bullet.
	 */
	void BulletStarted(Bullet cBullet)
	{
		if (m_tBarriers == null || m_tBarriers.length <= 0) return;
		for (int i = 0; i < m_tBarriers.length; i++)
		{
			if (!m_tBarriers[i].IsEnabled()) continue;
			if (m_tBarriers[i].bBlockAllByDefault) continue;
			cBullet.ModifyInteraction(m_tBarriers[i], true);
		}
	}

	/**
	 * The rain sound setup runs at frame end, and the portal system activates on the next tick
	 * when the player starts inside. The sun colour is captured last, once the level's renderer
	 * variables exist.
	 */
	public void OnPostCreate()
	{
		super.OnPostCreate();

		InitializeFlares();

		InitSensorEvents();

		CallOnFrameEnd("DelayedRainSoundInit");

		if( bPlayerStartInside )
			CallMethodIn("ActivatePortalSystem", 0.0f);

		ResetPerformanceTest();
		InitLightningRendererVariables();
	}

	void	InitGameMode()
	{
		InitGameModeObject();
	}

	/**
	 * Runs only on the server. It uses the first GameMode on the level and logs an error when
	 * there are more; with none, it creates one from m_cDefaultGameModeClass if that is set. Init
	 * is called only when the object really is a GameMode.
	 */
	void	InitGameModeObject()
	{
		if( IsServer() )
		{
			GameObject	cGameMode = null;
			GameObject []		aGameModes = GetObjectsFromClassModule("GameMode", this);
			if( aGameModes==null || aGameModes.length==0 )
			{
				CrashLogInfo("No GameMode on level! Creating a new one!\n");
				if( m_cDefaultGameModeClass!=null )
				{
					cGameMode = CreateObject(m_cDefaultGameModeClass.getName());
					CrashLogInfo("Created GameMode object (" + cGameMode + "\n");
				}
			}
			else
			{
				cGameMode = aGameModes[0];
				CrashLogInfo("Found GameMode object (" + cGameMode + ")\n");
				if( aGameModes.length>1 )
				{
					CrashLogError("Too many GameMode objects on level! " + aGameModes.length + "\n");
				}
			}
			if (cGameMode instanceof GameMode)
			{
				((GameMode)cGameMode).Init();
			}
			else if( cGameMode!=null )
			{
				CrashLogError("Cant init GameMode object! (" + cGameMode + "\n");
			}
			else
			{
				CrashLogError("Cant find or create GameMode object! \n");
			}
		}
	}

	void	DelayedRainSoundInit()
	{
	}

	public void ActivatePortalSystem()
	{
		PortalSystemActive(iViewID, true);
	}

	public void DeactivatePortalSystem()
	{
		PortalSystemActive(iViewID, false);
	}

	public int GetMainActiveView()
	{
		return iViewID;
	}

	/**
	 * For each prefix it tests files numbered 9 down to 0 and takes the highest number found plus
	 * one. For example, StepDirt0 to StepDirt4 on disk gives k = 4 and a count of 5; with no file,
	 * k ends at -1 and the count is 0. At most ten variants are counted, and variants are assumed
	 * to be numbered from 0 without gaps.
	 */
	void SetupMotionSounds()
	{
		aMotionSoundsCounts = new int[aMotionSounds.length][aMotionSounds[0].length];

		for(int i = 0; i < aMotionSounds.length; i++)
		{
			for(int j = 0; j < aMotionSounds[0].length; j++)
			{
				int nSounds = 0;
				if (aMotionSounds[i][j] != null && aMotionSounds[i][j].compareTo("") != 0)
				{
					int k;
					for (k = 9; k >= 0; k--)
					{
						String		sFile = sMotionSoundsPath+aMotionSounds[i][j]+k+".ogg";
						if ( DoesFileExist(sFile) )
							break;
					}
					nSounds = k+1;
				}
				aMotionSoundsCounts[i][j] = nSounds;
			}
		}
		// Spur files are named path + prefix + "0" + digit, so the highest one found sets
		// nSpursSounds the same way.
		if (sSpursSoundsPrefix != null)
		{
			int k;
			for( k = 9; k >=0; k-- )
			{
				String		sSpur = sSpursSoundsPath+sSpursSoundsPrefix+"0"+k+".ogg";
				if ( DoesFileExist(sSpur) )
					break;
			}
			nSpursSounds = k+1;
			LogR("Spurs count=" + nSpursSounds + "\n");
		}
	}

	/**
	 * Same probing as SetupMotionSounds, applied to the horse table and path; empty entries keep a
	 * count of 0.
	 */
	void SetupHorseMotionSounds()
	{
		aHorseMotionSoundsCounts = new int[aHorseMotionSounds.length][aHorseMotionSounds[0].length];

		for(int i = 0; i < aHorseMotionSounds.length; i++)
		{
			for(int j = 0; j < aHorseMotionSounds[0].length; j++)
			{
				int nSounds = 0;
				if (aHorseMotionSounds[i][j] != null && aHorseMotionSounds[i][j].compareTo("") != 0)
				{
					int k;
					for (k = 9; k >= 0; k--)
					{
						String		sFile = sHorseMotionSoundsPath+aHorseMotionSounds[i][j]+k+".ogg";
						if ( DoesFileExist(sFile) )
							break;
					}
					nSounds = k+1;
				}
				aHorseMotionSoundsCounts[i][j] = nSounds;
			}
		}
	}

	/**
	 * Material -1 falls back to row 2, and materials past the table end return null, as does any
	 * entry with no files. With a stepper, variants cycle round-robin using the pawn's counter:
	 * with three variants and a counter of 2, the counter wraps to 0 and gives "StepDirt0.ogg".
	 * Without a stepper a random variant is chosen. nMotion must be 0 to 3.
	 */
	public String GetStepSound(int nMaterial, int nMotion, Pawn cStepper)
	{
		if( nMaterial == -1 )
			nMaterial = 2;

		if( nMaterial >= aMotionSounds.length )
			return null;

		String sSound = aMotionSounds[nMaterial][nMotion];
		int nSounds = aMotionSoundsCounts[nMaterial][nMotion];
		if (nSounds == 0)
			return null;

		if( cStepper!=null )
		{
			cStepper.m_nLastPlayedStepSound ++;
			if( cStepper.m_nLastPlayedStepSound >= nSounds )
				cStepper.m_nLastPlayedStepSound=0;
			sSound += cStepper.m_nLastPlayedStepSound + ".ogg";
		}
		else
			sSound += RandomInt(nSounds) + ".ogg";
		return sMotionSoundsPath + sSound;
	}

	/**
	 * Works the same as GetStepSound on the horse table; it advances the same
	 * m_nLastPlayedStepSound counter on the pawn, so both getters move one shared cycle.
	 */
	public String GetHorseStepSound(int nMaterial, int nMotion, Pawn cStepper)
	{
		if( nMaterial == -1 )
			nMaterial = 2;

		if( nMaterial >= aHorseMotionSounds.length )
			return null;

		String sSound = aHorseMotionSounds[nMaterial][nMotion];
		int nSounds = aHorseMotionSoundsCounts[nMaterial][nMotion];

		if( nSounds == 0 )
			return null;

		if( cStepper!=null )
		{
			cStepper.m_nLastPlayedStepSound ++;
			if( cStepper.m_nLastPlayedStepSound >= nSounds )
				cStepper.m_nLastPlayedStepSound=0;
			sSound += cStepper.m_nLastPlayedStepSound + ".ogg";
		}
		else
			sSound += RandomInt(nSounds) + ".ogg";
		return sHorseMotionSoundsPath + sSound;
	}

	/**
	 * Spurs use their own m_nLastPlayedSpurSound counter, and file names always include the "0"
	 * before the index.
	 */
	public String GetSpurSound(Pawn cStepper)
	{
		if( nSpursSounds == 0 )
			return null;

		String sSound = sSpursSoundsPath + sSpursSoundsPrefix + "0";

		if( cStepper!=null )
		{
			cStepper.m_nLastPlayedSpurSound ++;
			if( cStepper.m_nLastPlayedSpurSound >= nSpursSounds )
				cStepper.m_nLastPlayedSpurSound=0;
			sSound += cStepper.m_nLastPlayedSpurSound + ".ogg";
		}
		else
			sSound += RandomInt(nSpursSounds) + ".ogg";
		return sSound;
	}

	void InitializeFlares()
	{
	}

	protected void MovieCreateSubtitles()
	{
		super.MovieCreateSubtitles();
	}

	/**
	 * The subtitle text sprite is removed and deleted here before the base class tears down its
	 * own subtitle objects.
	 */
	protected void MovieDestroySubtitles()
	{
		if( cSubtitleText!=null )
		{
			cSubtitleText.Hide();
			RemoveSprite(cSubtitleText);
			cSubtitleText.delete();
			cSubtitleText = null;
		}
		super.MovieDestroySubtitles();
	}

	/**
	 * Clears the screenshot view, then tears down the objects this module created. The sound
	 * templates unloaded here match the file loaded in OnCreate. Any playing music is
	 * force-stopped early, and the static reference is cleared at the end, after the sneaking
	 * music is deleted.
	 */
	public void OnDestroy()
	{
		if (Game.sm_cSingleton != null)
		{
			Game.sm_cSingleton.ClearScreenshotView();
		}

		if (m_cDebugConsole != null)
		{
			m_cDebugConsole.delete();
			m_cDebugConsole = null;
		}

		if(m_ObjectivesManager != null)
		{
			m_ObjectivesManager.Destroy();
		}

		if( m_LightningDynLight!=null )
		{
			m_LightningDynLight.delete();
			m_LightningDynLight = null;
		}

		if( m_PlayerPropManager!=null )
		{
			m_PlayerPropManager.Release();
			m_PlayerPropManager = null;
		}

		FadeDeleteSprite();
		ReleaseBlackMoviesBelts();
		UnloadSoundTemplates("Data/Sounds/PrecachedSounds.ini");

		if (cFreeCamera != null)
		{
			cFreeCamera.delete();
			cFreeCamera = null;
		}
		if (m_InventoryWindow != null)
		{
			m_InventoryWindow.Remove();
			RemoveSprite(m_InventoryWindow);
			m_InventoryWindow.delete();
			m_InventoryWindow = null;
		}

		if (cSubtitle != null)
		{
			if (nSubtitleTex != 0) cSubtitle.ReleaseTexture(nSubtitleTex);
			RemoveSprite(cSubtitle);
			cSubtitle.delete();
			cSubtitle = null;
		}

		if( cSubtitleText != null )
		{
			RemoveSprite(cSubtitleText);
			cSubtitleText.delete();
			cSubtitleText = null;
		}

		if( Music.cPlayingMusic!=null )
			Music.cPlayingMusic.ForceStop();

		// Lets the precache code drop whatever it holds for this module before the managers below
		// are deleted.
		LMPrecache.ModuleDestroys(this);

		DestroyFXDefsManager();
		if( m_CamerasManager!=null )
		{
			m_CamerasManager.delete();
			m_CamerasManager = null;
		}
		if( m_cLogsManager!=null )
		{
			m_cLogsManager.delete();
			m_cLogsManager = null;
		}
		if( GetMissilesManager()!=null )
			GetMissilesManager().DeInit();

		DestroyWeaponParams();

		if( m_SneakingMusic!=null )
		{
			m_SneakingMusic.ForceStop();
			m_SneakingMusic.delete();
			m_SneakingMusic = null;
		}
		if( Music.cPlayingMusic!=null )
			Music.cPlayingMusic = null;
	}

	private boolean m_bActive = false;

	boolean IsActive()
	{
		return m_bActive;
	}

	GameMarkModule GetGameMarkModule()
	{
		return GameWithMenu.sm_cGameMarkModule;
	}

	/**
	 * Guarded so that the base activation runs only once. A second call prints the stack trace and
	 * changes nothing, and sound settings are refreshed before activation.
	 */
	public void Activate()
	{
		if (!m_bActive)
		{
			RefreshSoundSettings();
			super.Activate();
			m_bActive = true;

			LawmanGame.ForceGameMarkWindowOnTop();
		}
		else
		{
			Thread.dumpStack();
		}
	}

	public void Deactivate()
	{
		if (m_bActive)
		{
			super.Deactivate();
			m_bActive = false;
		}
	}

	void OnActivate()
	{
		Music.UpdateVolume();
		RefreshControllerState();
		ClearInputQueue();
	}

	/**
	 * When the level was started from the main menu, that menu module takes over again as the
	 * level deactivates.
	 */
	void OnDeactivate()
	{
		Music.UpdateVolume();

		if(cMenu != null)
		{
			cMenu.Activate();
		}
	}

	void ReturnFromMenu()
	{

	}

	/**
	 * Entering this state schedules the inventory menu with the default menu name.
	 */
	public class PrepareToMission extends State
	{
		public void OnEnter()
		{
			SetInventoryMenu(sInventoryMenuName);
		}
	}

	void		SetInventoryMenu()
	{
		SetInventoryMenu(sInventoryMenuName);
	}
	void		SetInventoryMenu(String sMenuName)
	{
		SetInventoryMenu(sMenuName, true);
	}
	/**
	 * Stores the menu name and flag, then calls InventoryMenu 0.02 seconds later; InventoryMenu
	 * has an empty body in this class, so the call only acts where it is overridden.
	 */
	void		SetInventoryMenu(String sMenuName, boolean bUpdateInventoryFromScript)
	{
		LogD("\n");
		sMenuShowName = sMenuName;
		m_bUpdateInventoryFromScript = bUpdateInventoryFromScript;
		CallMethodIn("InventoryMenu", 0.02f);

	}
	void		InventoryMenu()
	{

	}

	UIWindow CreateInvWindow()
	{
		return null;
	}

	/**
	 * Sets the menu name to null before InventoryMenu runs again.
	 */
	void	EndPrepareToMission()
	{
		sMenuShowName = null;
		CallMethodIn("InventoryMenu", 0.02f);
	}

	void	RestoreAfterInventoryMenu()
	{
		EndPrepareToMission();
	}

	/**
	 * The film view is switched off first, so only one view listens at a time. The main view is
	 * created once at the full normalised rectangle and reused after that. Sounds stay muted while
	 * precaching runs.
	 */
	void SetViewFullscreen(Camera cam)
	{
		if (bFilmViewActive)
		{
			ListenerOnViewActive(iFilmViewID, false);
			DeactivateView(iFilmViewID);
			bFilmViewActive = false;
		}

		if (iViewID == -1)
		{
			iViewID = AddView("", cam, 0.0f, 0.0f, 1.0f, 1.0f);
			ForceClearView(iViewID, true);
			EnableViewUnderwaterEffects(iViewID, false);
		}

		ActivateView(iViewID);
		SetViewCamera(iViewID, cam);
		ListenerOnViewActive(iViewID, true);
		if(LMPrecache.bPrecaching)
			MuteAllSounds();
	}

	void SetViewMovie(Camera cam, boolean bForcePortal)
	{
		SetViewMovie(cam);
		PortalSystemActive(iFilmViewID, bForcePortal);
	}

	/**
	 * The film view is letterboxed in pixels and created only on the first call. On a 1024x768
	 * screen the stripe is 84.48 px, so the view starts at y = 84 with height 768 - 168 = 600.
	 */
	void SetViewMovie(Camera cam)
	{
		if (iFilmViewID == -1)
		{
			float fStripeWidth = fBlackFilmBelt * GetScreenHeight();

			iFilmViewID = AddView("FilmView", cam, 0, (int)fStripeWidth, GetScreenWidth(), GetScreenHeight() - ((int)(2*fStripeWidth)));
			ForceClearView(iFilmViewID, true);
			EnableViewUnderwaterEffects(iFilmViewID, false);
		}

		ActivateView(iFilmViewID);
		SetViewCamera(iFilmViewID, cam);
		ListenerOnViewActive(iFilmViewID, true);

		if (iViewID != -1)
		{
			ListenerOnViewActive(iViewID, false);
			DeactivateView(iViewID);
		}

		bFilmViewActive = true;
	}

	/**
	 * Removes any existing main view and adds a new one with the given fractional rectangle, so
	 * iViewID changes on every call.
	 */
	void SetViewPercent(Camera cam, float fOriginX, float fOriginY, float fSizeX, float fSizeY)
	{
		if (iViewID >= 0)
		{
			RemoveView(iViewID);
			iViewID = -1;
		}
		iViewID = AddView("", cam, fOriginX, fOriginY, fSizeX, fSizeY);
		ForceClearView(iViewID, true);
		ListenerOnViewActive(iViewID, true);
		EnableViewUnderwaterEffects(iViewID, false);
	}

	/**
	 * fTime sets the slide duration used by both showing and hiding, because both compute their
	 * speed from m_fBlackBeltShowTime.
	 */
	public void EnableBlackMoviesBelt(boolean bEnable, float fTime)// fTime - Black Belts show time
	{
		m_fBlackBeltShowTime = fTime;
		if (bEnable)
			ShowBlackMoviesBelts();
		else
			HideBlackMoviesBelts();
	}
	Sprite cBlack1 = null;
	Sprite cBlack2 = null;
	float m_fStripeWidth = 0f; // ScreenHeight*fBlackFilmBelt
	float m_fBlackBeltPos = 0f;
	float m_fBlackBeltDestPos = 0f;
	float m_fBlackBeltLastUpdatePosTime = 0f;
	float m_fBlackBeltSpeed = 0f;		//In HUDCoords per seconds
	float m_fBlackBeltShowTime = _BLACK_BELT_SHOW_TIME;//sec
	static final float _BLACK_BELT_SHOW_TIME = 0.4f;//sec
	int iTex = 0;
	boolean IsBlackBeltVisible()
	{
		if( cBlack1!=null && cBlack1.IsVisible() )
			return true;
		return false;
	}
	/**
	 * Returns at once when both belts exist. Both belts use one texture id that was added through
	 * cBlack1.
	 */
	void InitBlackMovieBelts()
	{
		if (cBlack1 != null && cBlack2 != null)
		{
			return;
		}

		cBlack1 = (Sprite)CreateObject("Sprite");
		cBlack2 = (Sprite)CreateObject("Sprite");

		iTex = cBlack1.AddTexture("Data/Interface/Black.png");
		cBlack1.SetTexture(iTex, new Rect(0f, 0f, 1f, 1f));
		cBlack2.SetTexture(iTex, new Rect(0f, 0f, 1f, 1f));

		AddSprite(cBlack1);
		AddSprite(cBlack2);
	}
	/**
	 * The belts start at HUD belt height and slide to film belt height. On a 768-pixel screen with
	 * 0.4 s, the speed is (0.11 - 0.041666664) * 768 / 0.4 = 131.2 px per second. The HUD is
	 * hidden while the belts show, and the position is applied before Show so that no frame is
	 * drawn at a stale position.
	 */
	void ShowBlackMoviesBelts()
	{
		InitBlackMovieBelts();

		m_fStripeWidth = fBlackFilmBelt * (float)GetScreenHeight();
		cBlack1.SetSize(Vector.GiveTemp((float)GetScreenWidth(), m_fStripeWidth, 0));
		cBlack2.SetSize(Vector.GiveTemp((float)GetScreenWidth(), m_fStripeWidth, 0));

		m_fBlackBeltPos = fBlackHudBelt * (float)GetScreenHeight();
		m_fBlackBeltDestPos = m_fStripeWidth;
		m_fBlackBeltLastUpdatePosTime = GetTime();
		m_fBlackBeltSpeed = (fBlackFilmBelt - fBlackHudBelt) * GetScreenHeight() / m_fBlackBeltShowTime;

		if (m_CamerasManager != null)
			m_CamerasManager.HideHUD();
		ApplyBeltsPos();
		cBlack1.Show();
		cBlack2.Show();
		UpdateBeltPos();
	}
	/**
	 * Only sets the destination back to HUD belt height; UpdateBeltPos hides the sprites and shows
	 * the HUD when they arrive.
	 */
	void HideBlackMoviesBelts()
	{
		m_fBlackBeltDestPos = fBlackHudBelt * GetScreenHeight();
		m_fBlackBeltLastUpdatePosTime = GetTime();
		m_fBlackBeltSpeed = (fBlackFilmBelt - fBlackHudBelt) * GetScreenHeight() / m_fBlackBeltShowTime;
		UpdateBeltPos();
	}
	/**
	 * Moves the belts by elapsed time times speed, divided by the current slow-motion factor, and
	 * clamps at the destination. It reschedules itself every 0.01 s until it arrives. For example,
	 * from 32 px towards 84.48 px at 131.2 px per second, 0.1 s moves the belts to 45.12 px.
	 * Cancelling first keeps one chain running.
	 */
	void UpdateBeltPos()
	{
		DisableCallMethod("UpdateBeltPos");
		float fNow = GetTime();
		float fDeltaPos = (fNow - m_fBlackBeltLastUpdatePosTime) * m_fBlackBeltSpeed / GetBulletTimeCurrentSlomo();
		m_fBlackBeltLastUpdatePosTime = fNow;
		// When no time has passed, only the current position is reapplied below.
		if (fDeltaPos > 0)
		{
			if (m_fBlackBeltPos > m_fBlackBeltDestPos)
			{
				m_fBlackBeltPos -= fDeltaPos;
				if (m_fBlackBeltPos <= m_fBlackBeltDestPos)
				{
					m_fBlackBeltPos = m_fBlackBeltDestPos;
					if (m_CamerasManager != null)
						m_CamerasManager.ShowHUD();
					if (cBlack1 != null)
						cBlack1.Hide();
					if (cBlack2 != null)
						cBlack2.Hide();
				}
			}
			else if (m_fBlackBeltPos < m_fBlackBeltDestPos)
			{
				m_fBlackBeltPos += fDeltaPos;
				if (m_fBlackBeltPos > m_fBlackBeltDestPos)
				{
					m_fBlackBeltPos = m_fBlackBeltDestPos;
				}
			}
		}
		ApplyBeltsPos();
		if (m_fBlackBeltPos != m_fBlackBeltDestPos)
			CallMethodIn("UpdateBeltPos", 0.01f);
	}
	/**
	 * The top belt's bottom edge sits at m_fBlackBeltPos and the bottom belt's top edge sits that
	 * far above the screen bottom. With a position of 32, a width of 84.48 and a height of 768,
	 * the belts are placed at y = -52.48 and y = 736.
	 */
	void ApplyBeltsPos()
	{
		if (cBlack1 != null)
		{
			cBlack1.SetPos(Vector.GiveTemp(0, m_fBlackBeltPos - m_fStripeWidth, 0));
		}
		if (cBlack2 != null)
		{
			cBlack2.SetPos(Vector.GiveTemp(0, GetScreenHeight() - m_fBlackBeltPos, 0));
		}
	}
	/**
	 * The shared texture is released only once, through cBlack1, because both belts use the same
	 * iTex.
	 */
	void ReleaseBlackMoviesBelts()
	{
		if (cBlack1 != null)
		{
			RemoveSprite(cBlack1);
			cBlack1.ReleaseTexture(iTex);
			cBlack1.delete();
			cBlack1 = null;
		}


		if (cBlack2 != null)
		{
			RemoveSprite(cBlack2);
			cBlack2.delete();
			cBlack2 = null;
		}

	}
	int nSubtitleTex = 0;
	Sprite cSubtitleText = null;
	boolean m_bShowSubtitleOnMovieBelt = false;
	private static final Vector sm_vrTextExtent = new Vector();

	/**
	 * Adds the line to the dialog log, then wraps it in & markers when it has none, the same form
	 * TestLocalizedText passes to Text.Get. There are two layouts: on the movie belt when it is
	 * visible and enabled, or otherwise in a boxed background with a text sprite created on first
	 * use. Text is sized by displaying it at full screen height, then shrinking to the measured
	 * extent.
	 */
	public void OnShowSubtitle(String sText, int iSubNumber)
	{
		if( sText!=null && GetLogsManager() != null )
			GetLogsManager().AddDialog(sText);

		if (sText.indexOf('&') == -1)
			sText = "&" + sText + "&";
		iSubtitleNumber = iSubNumber;

		if ( cSubtitle != null )
		{
			if (cBlack2 != null && cBlack2.IsVisible() && m_bShowSubtitleOnMovieBelt)
			{
				float nSizeX = GetScreenWidth() - (2f * nSubtitlesLeftMargin);
				cSubtitle.SetSize(Vector.GiveTemp(nSizeX, (float)GetScreenHeight(), 0));
				cSubtitle.DisplayText(sText);
				cSubtitle.GetTextExtent(sText, sm_vrTextExtent);
				float nSizeY = (int)sm_vrTextExtent.fY;
				cSubtitle.SetSize(Vector.GiveTemp(nSizeX, nSizeY, 0));
				float nPosY = 0f;
				if(m_bSubtitlesFromBottom)
					nPosY += GetScreenHeight() - nSizeY - nSubtitlesDownMargin;
				else
				{
					// With subtitles not anchored to the screen bottom, the text sits below the
					// top of the lower belt and is pushed back up if it would overflow the screen.
					nPosY += (int)cBlack2.GetPosVolatile().fY + nSubtitlesDownMargin;
					if(nPosY+nSizeY > GetScreenHeight())
						nPosY = GetScreenHeight() - nSizeY - nSubtitlesDownMargin;
				}
				cSubtitle.SetPos(Vector.GiveTemp(nSubtitlesLeftMargin, nPosY, 0));
			}
			else
			{
				if (cSubtitleText == null)
				{
					nSubtitleTex = cSubtitle.AddTexture("black.png");
					cSubtitle.SetTexture(nSubtitleTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
					cSubtitle.SetAlpha(0.66f);

					cSubtitleText = (Sprite)CreateObject("Sprite");
					cSubtitleText.SetName("SUBTITLE_TEXT");
					cSubtitleText.SetNoTexture();
					cSubtitleText.ProcessMouse(false);
					cSubtitleText.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
					cSubtitleText.SetSize(Vector.GiveTemp(1024.0f, 768.0f, 0));
					cSubtitleText.SetPos(Vector.GiveTemp(10.0f, 455.0f, 0));

					cSubtitle.AddChild(cSubtitleText);

					cSubtitleText.MoveTop();
					cSubtitleText.Show();

					cSubtitleText.SetFont(LawmanFonts.FONT_SUBTITLES);
					cSubtitleText.SetFontScale(Module.fonts.GetProperFontScale(LawmanFonts.FONT_SUBTITLES, 1.0f));
					cSubtitleText.SetTextPosFlags(ESpriteText.MULTILINE);
				}

				float nSizeX = GetScreenWidth() - (4f * nSubtitlesLeftMargin);
				cSubtitleText.SetSize(Vector.GiveTemp(nSizeX, (float)GetScreenHeight(), 0));
				cSubtitleText.DisplayText(sText);
				cSubtitleText.GetTextExtent(sText, sm_vrTextExtent);
				float nSizeY = (int)sm_vrTextExtent.fY;
				cSubtitleText.SetSize(Vector.GiveTemp(nSizeX, nSizeY, 0));
				cSubtitle.SetSize(Vector.GiveTemp(GetScreenWidth()-(nSubtitlesLeftMargin*2f), nSizeY + nSubtitlesDownMargin, 0));
				// The box bottom sits above the screen bottom by the margin plus the free space:
				// on a 768-pixel screen with 40 px of text, the y position is 728 minus both
				// values.
				float nPosY = GetScreenHeight() - nSizeY - nSubtitlesDownMargin - nSubtitlesDownFreeSpace;
				cSubtitle.SetPos(Vector.GiveTemp(nSubtitlesLeftMargin, nPosY, 0));
				cSubtitleText.SetPos(Vector.GiveTemp(2f*nSubtitlesLeftMargin, nPosY + nSubtitlesDownMargin/2f, 0));

				cSubtitle.MoveTop();
				if(LawmanGame.GetSettings().bSubtitles)
					cSubtitle.Show();
			}

			cSubtitle.MoveTop();
			if(LawmanGame.GetSettings().bSubtitles)
				cSubtitle.Show();
		}

		Being cMainPlayer = GetMainPlayer();
		if( cMainPlayer!=null )
			cMainPlayer.OnShowSubtitle();
	}

	/**
	 * A hide for an older subtitle number is ignored, so overlapping subtitles do not hide the
	 * newer one.
	 */
	public void OnHideSubtitle(int iSubNumber)
	{
		if (iSubNumber != iSubtitleNumber)
			return;

		Being cMainPlayer = GetMainPlayer();
		if( cMainPlayer!=null )
			cMainPlayer.OnHideSubtitle();

		iSubtitleNumber = -1;
		if( cSubtitle!=null )
			cSubtitle.Hide();
	}

	/**
	 * Subtitles count as visible when the base class or a playing dialog reports them.
	 */
	boolean AreSubtitlesVisible()
	{
		if( super.AreSubtitlesVisible() )
			return true;
		if( Dialog.cPlayingDialog!=null && Dialog.cPlayingDialog.AreSubtitlesVisible() )
			return true;
		return false;
	}

	act_MovieEnd cMovieEndAction = null;
	String sEndFilmMethod = null;
	GameObject cEndFilmMethodTarget = null;

	void PlayFilm(int nFilm, String sMethod)
	{
	}

	Movie					m_cMoviePlaying = null;

	/**
	 * Movies without the level track play at once. Level-track movies with all four fades at zero
	 * also play at once through PlayMovieInternal; otherwise MovieState runs the fades and this
	 * returns 0.
	 */
	public int PlayMovie(Movie cMovie)
	{
		if( cMovie.bUseLevelTrack==false )
		{
			return MoviePlay( cMovie.GetMovieName(), true, false, cMovie );
		}
		else
		{
			m_cMoviePlaying = cMovie;

			if( m_cMoviePlaying.fMovieFadeIn==0.0f && m_cMoviePlaying.fMovieFadeOut==0.0f && m_cMoviePlaying.fWorldFadeIn==0.0f && m_cMoviePlaying.fWorldFadeOut==0.0f )
				return PlayMovieInternal();
			else
				SetState("MovieState");
			return 0;
		}
	}

	/**
	 * Acts only while a movie plays and no fade-out is running. In MovieState with a movie
	 * fade-out, it cancels the timed fade and fades now; in every other case it stops all movies
	 * at once.
	 */
	public void StopMovieFade()
	{
		if( MovieIsPlaying() && bFadingOutMovie==false && m_cMoviePlaying!=null )
		{
			if( CurrentState instanceof MovieState )
			{
				if( m_cMoviePlaying.fMovieFadeOut > 0.0f )
				{
					DisableCallMethod("FadeOutMovieBeforeEnd");
					MovieState	cMovieState = (MovieState)CurrentState;
					cMovieState.FadeOutMovieBeforeEnd();
				}
				else
				{
					MovieStopAll( false );
				}
			}
			else
			{
				MovieStopAll( false );
			}
		}
	}

	/**
	 * Copies the break, subtitle and freeze settings from the movie before playing; level logic
	 * keeps running unless the movie freezes the game.
	 */
	int	PlayMovieInternal()
	{
		if( m_cMoviePlaying==null )
			return 0;
		bBlockMovieBreak = m_cMoviePlaying.bBreakable==false;
		bMovieSubtitles = m_cMoviePlaying.bNoSubtitles==false;
		MovieEnableLevelLogic( m_cMoviePlaying.bFreezeGame ? false : true );

		MovieRestoreViews(true);
		return MoviePlay( m_cMoviePlaying.GetMovieName(), true, m_cMoviePlaying.bUseLevelTrack, m_cMoviePlaying );

	}

	boolean		bMovieView = false;

	public void ShowMovieView()
	{
		if( m_cMoviePlaying!=null && m_cMoviePlaying.bNoBlackBelts==false)
			ShowBlackMoviesBelts();

		bMovieView = true;

		GetViewCamera(this.iMovieViewID);
	}

	public void ShowWorldView()
	{
		if( m_cMoviePlaying!=null && m_cMoviePlaying.bNoBlackBelts==false)
			HideBlackMoviesBelts();

		bMovieView = false;

		GetViewCamera(this.iViewID);
	}

	/**
	 * Activating the level views shows the world view, and deactivating them shows the movie view
	 * with its belts.
	 */
	public void OnLevelViewsActivated(boolean bActivated)//called on level view on movie view activation and deactivation
	{
		super.OnLevelViewsActivated(bActivated);
		LogR("[LawmanModule.OnLevelViewsActivated] bActivated=" + bActivated+"\n");

		if( bActivated )
			ShowWorldView();
		else
			ShowMovieView();
	}

	/**
	 * The movie view is created before the subtitles; OnEndMovie destroys them in the reverse
	 * order.
	 */
	public void OnStartMovie(Movie	cMovie)
	{
		if( m_cMoviePlaying!=null && m_cMoviePlaying.bUseLevelTrack )
			MovieCreateView();
		if( bMovieSubtitles )
			MovieCreateSubtitles();
		Being	cMainPlayer = GetMainPlayer();
		if( cMainPlayer!=null )
			cMainPlayer.OnStartMovie();
	}

	public void OnEndMovie(Movie	cMovie)
	{
		if( bMovieSubtitles )
			MovieDestroySubtitles();
		if( m_cMoviePlaying!=null && m_cMoviePlaying.bUseLevelTrack )
			MovieDestroyView();
		Being	cMainPlayer = GetMainPlayer();
		if( cMainPlayer!=null )
			cMainPlayer.OnEndMovie();
		// Cleared only after the view destruction check above, which reads this field.
		m_cMoviePlaying = null;
		RefreshControllerState();
	}

	public void OnDialogPlayLine(Dialog cDialog)
	{
		Being	cMainPlayer = GetMainPlayer();
		if( cMainPlayer!=null )
			cMainPlayer.OnDialogPlayLine();
	}

	/**
	 * Casts every NewAI object on the level and freezes it; UnfreezeAI reverses this.
	 */
	void FreezeAI()
	{
		GameObject [] aAIs = GetObjectsFromClass("NewAI");
		for (int i = 0; i < aAIs.length; i++)
		{
			((NewAI)aAIs[i]).Freeze();
		}
	}

	void UnfreezeAI()
	{
		GameObject [] aAIs = GetObjectsFromClass("NewAI");
		for (int i = 0; i < aAIs.length; i++)
		{
			((NewAI)aAIs[i]).Unfreeze();
		}
	}

	void LawmanActorDied(LawmanActor cActor)
	{
	}

	/**
	 * Returns false when the menu module or the UI is missing, otherwise the UI's real visibility.
	 */
	boolean IsMenuVisible(int nUIId)
	{
		if( LawmanGame.sm_cMenuModule==null )
			return false;

		GameUserInterface cMenu =  LawmanGame.sm_cMenuModule.GetUI(nUIId);
		if( cMenu==null )
			return false;
		return cMenu.IsActuallyVisible();
	}

	/**
	 * Unlike the overload above, this requires the menu module to exist.
	 */
	boolean IsMenuVisible()
	{
		return LawmanGame.sm_cMenuModule.m_bActive;
	}

	public boolean CanGameControllerProcessInputs()
	{
		return IsActive();
	}

	public boolean CanExecuteBeingInputs()
	{
		return true;
	}

	public boolean CanExecuteInput()
	{
		return !IsMenuVisible();
	}

	/**
	 * Input target registration mirrors UnregisterKeyRequest; OnCreate schedules this call.
	 */
	public void RegisterKeyRequest()
	{
		super.RegisterKeyRequest();

		LawmanGame.GetInputController().RegisterInputTarget(this);
	}

	public void UnregisterKeyRequest()
	{
		super.UnregisterKeyRequest();

		LawmanGame.GetInputController().UnregisterInputTarget(this);

	}

	public int GetTargetType()
	{
		return 2;
	}

	public void ResetController()
	{
	}

	boolean		m_bLockApplyState = false;

	public void		ApplyState()
	{
	}

	public void		LockApplyState()
	{
		SetLockApplyState(true);
	}

	public void		UnlockApplyState()
	{
		SetLockApplyState(false);
	}

	public boolean		GetLockApplyState()
	{
		return m_bLockApplyState;
	}

	public void		SetLockApplyState(boolean  bLock)
	{
		m_bLockApplyState = bLock;
	}

	/**
	 * State changes are allowed only while unlocked and while no menu is visible.
	 */
	public boolean CanApplyState()
	{
		if( m_bLockApplyState==false && CanExecuteInput() )
		{
			return true;
		}
		return false;
	}

	public void		OnInputGameController(int nAction, float fValue, Object cDataRef)
	{
		if( !CanExecuteInput(nAction, fValue, cDataRef) )
			return;

		ExecuteInput(nAction, fValue, cDataRef);
	}

	public boolean CanExecuteInput(int nAction, float fValue, Object cDataRef)
	{
		return CanExecuteInput();
	}

	public void ExecuteInput(int nAction, float fValue, Object cDataRef)
	{
		// An analogue value above 0.5 counts as a press; only action 37 is handled here.
		boolean bKeyState = (fValue>0.5f) ? true : false;

		if (nAction == 37 && bKeyState )
		{
			ApplyShowChatMenu();
		}
	}

	/**
	 * ShowCheatMenu runs at frame end instead of inside input handling, and the queued input is
	 * dropped.
	 */
	public void ApplyShowChatMenu()
	{
		if ( CanApplyState() == false)
			return;
		CallOnFrameEnd("ShowCheatMenu");

		ClearInputQueue();
	}

	void		OnInputKey(int nKeyCode, boolean bKeyState, char  nKeyAscii)
	{
	}

	String m_sTitle = "";
	String m_sText = "";
	boolean bInFadeState = false;
	/**
	 * Keeps the title and text for the ShowInfo state and marks the module as fading before
	 * switching.
	 */
	public void ShowInfoScreen(String sTitle, String sText)
	{
		m_sTitle = sTitle;
		m_sText = sText;
		bInFadeState = true;
		SetState("ShowInfo");
	}



	private Sprite				cFade				 = null;
	private int					FadeBackgroundTex	 = 0;

	/**
	 * Creates one full-screen black sprite on top of the given module; its size is set only at
	 * creation.
	 */
	void FadeCreateSprite(Module mod)
	{
		if(cFade == null)
		{
			cFade = (Sprite)CreateObject("Sprite");
			FadeBackgroundTex = cFade.AddTexture("black.png");
			cFade.SetTexture(FadeBackgroundTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
			cFade.SetPos(Vector.Zero);
			cFade.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(),0));
			cFade.ProcessMouse(false);
			mod.AddSprite(cFade);
			cFade.Show();
			cFade.MoveTop();

			cFade.SetName("cFade");
		}
	}

	void FadeForceBlack()
	{
		FadeCreateSprite(this);

		cFade.SetAlpha(1f);
	}

	void FadeForceAlpha(float fAlpha)
	{
		FadeCreateSprite(this);
		cFade.SetAlpha(fAlpha);
	}

	/**
	 * Besides freeing the sprite, it ends the fade state flag.
	 */
	void FadeDeleteSprite()
	{
		if(cFade != null)
		{
			cFade.Hide();
			cFade.ReleaseTexture(FadeBackgroundTex);
			RemoveSprite(cFade);
			cFade.delete();
			cFade = null;
			bInFadeState = false;
		}
	}

	boolean IsFadeVisible()
	{
		if( cFade!=null && cFade.IsVisible() )
			return true;
		return false;
	}

	/**
	 * Requires the fade sprite to exist already, for example after FadeCreateSprite.
	 */
	void ShowFade(boolean bShow)
	{
		if(bShow)
		{
			cFade.Show();
			cFade.MoveTop();
		}
		else
		{
			cFade.Hide();
		}
	}

	/**
	 * Alpha 1 is full black. FadeIn goes from 1 to 0 and reveals the scene, while FadeOut goes
	 * from 0 to 1. OnFrame advances by absolute time since the start, and the completion hooks are
	 * overridden in MovieState.
	 */
	public class FadeScene extends State
	{
		private boolean	bFade		 = false;
		private boolean bFadeIn 	 = false;
		private boolean bFadeOut	 = false;
		private float   fStartTime	 = 0f;
		private float	fFadeTime	 = 0f;
		private float	fFadeProg	 = 0f;
		float			fUpdateTime  = 0.01f;	//(sec)
		private boolean	bFadeMusic	 = false;

		void FadeInWithMusic( float fTime )
		{
			FadeIn(fTime, true);
		}

		void FadeIn(float fTime)
		{
			FadeIn(fTime, false);
		}

		/**
		 * Starts fully black so that the reveal begins from a covered screen.
		 */
		void FadeIn(float fTime, boolean bMusic)
	    {
			bInFadeState = true;
			bFadeMusic = bMusic;

	        fFadeProg = 1.0f;
	        FadeCreateSprite(LawmanModule.this);

	        cFade.SetAlpha(fFadeProg);

	        fFadeTime			= fTime;
	        fStartTime			= GetAbsoluteTime();
	        bFade 				= true;
	        bFadeIn 			= true;
	        bFadeOut 			= false;

			CallMethodIn("UpdateFade", fUpdateTime);
	    }

		void FadeOutWithMusic( float fTime )
		{
			FadeOut(fTime, true);
		}

		void FadeOut(float fTime)
		{
			FadeOut(fTime, false);
		}

		/**
		 * Starts transparent and is driven only by OnFrame.
		 */
		void FadeOut(float fTime, boolean bMusic)
	    {
			bInFadeState = true;
			bFadeMusic = bMusic;

	        fFadeProg 			= 0.0f;
	        FadeCreateSprite(LawmanModule.this);

	        cFade.SetAlpha(fFadeProg);

	        fFadeTime 			= fTime;
	        fStartTime			= GetAbsoluteTime();
	        bFade 				= true;
	        bFadeIn 			= false;
	        bFadeOut 			= true;
	    }

		void OnFadeInEnd()
		{
			bInFadeState = false;
		};

		void OnFadeOutEnd()
		{
			bInFadeState = false;
		};

		/**
		 * Linear progress: a two-second FadeOut at 0.5 s gives alpha 0.25, and a FadeIn at the
		 * same point gives 0.75. Only a time strictly past fFadeTime finishes, so a zero-length
		 * fade ends on the first frame with any elapsed time and sets the exact final alpha.
		 */
		void OnFrame()
		{
	        if(bFade)
	        {
	            float fDeltaTime = (GetAbsoluteTime() - fStartTime);

	            if(fDeltaTime > fFadeTime)
	            {
	                bFade = false;

	                if(bFadeIn == true)
	                {
	                    bFadeIn = false;

						OnFadeInEnd();

	                    if(cFade != null)
		    			{
						    cFade.SetAlpha(0.0f);
						}
				    }

	                if(bFadeOut == true)
	                {
	                    bFadeOut = false;

						OnFadeOutEnd();

		    			if(cFade != null)
						{
						    cFade.SetAlpha(1.0f);
						}
				    }
		    	}
		    	else
		    	{
		    	    if(bFadeIn == true)
		    	    {
						fFadeProg 		   	= 1.0f - (fDeltaTime * 1.0f / fFadeTime);
		    	    }
		    	    if(bFadeOut == true)
		    	    {
		    	        fFadeProg 		   	= (fDeltaTime * 1.0f / fFadeTime);
		    	    }

			    	if(cFade != null)
					{
					    cFade.SetAlpha(fFadeProg);
					}
		    	}
	        }
		}

	    /**
	     * The chunk id 1642 must match SGSave, and fields are read in the same order they were
	     * written. A chunk with another id is skipped. Loading also restores the outer module's
	     * camera and log manager references.
	     */
	    public void SGLoad(FileChunk cParentFC)
	    {
		  	FileChunk.Log("[LawmanModule$FadeScene] : SGLoad\n");
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
	        if(cFC.GetID() == 1642)
			{
				super.SGLoad(cFC);

				bFade 				= cFC.LoadBool();
				bFadeIn 			= cFC.LoadBool();
				bFadeOut 			= cFC.LoadBool();
				fStartTime			= cFC.LoadFloat();
				fFadeTime 			= cFC.LoadFloat();
				fFadeProg 			= cFC.LoadFloat();
				fUpdateTime			= cFC.LoadFloat();
				bFadeMusic			= cFC.LoadBool();

				m_CamerasManager 	= (CamerasManager)cFC.LoadObjectRef();
				m_cLogsManager 		= (LogsManager)cFC.LoadObjectRef();
			}
			cFC.delete();
	    }

	    public void SGSave(FileChunk cParentFC)
	    {
		  	FileChunk.Log("[LawmanModule$FadeScene] : SGSave\n");

	    	// MovieState saves its own 1642 chunk and calls this inside it, so the two chunks are
	    	// nested.
	    	FileChunk cFC = LawmanModule.NewChunk(1642, cParentFC);

			super.SGSave(cFC);

	    	cFC.SaveBool(bFade);
	    	cFC.SaveBool(bFadeIn);
	    	cFC.SaveBool(bFadeOut);
	    	cFC.SaveFloat(fStartTime);
	    	cFC.SaveFloat(fFadeTime);
	    	cFC.SaveFloat(fFadeProg);
	    	cFC.SaveFloat(fUpdateTime);
			cFC.SaveBool(bFadeMusic);

			cFC.SaveObjectRef(m_CamerasManager);
			cFC.SaveObjectRef(m_cLogsManager);

	    	cFC.delete();
	    }
	}
	boolean					bFadingOutMovie		 = false;

	/**
	 * Runs the sequence of world fade-out, movie start and movie fade-in. A fade-out is scheduled
	 * so it ends as the movie ends: a 30-second movie with a 2-second fade-out starts fading at
	 * 28. When that fade finishes, the movie is stopped.
	 */
	public class MovieState extends FadeScene
	{
		boolean		bStartAfterFadeOut = false;

		public void OnEnter()
		{
			if( m_cMoviePlaying!=null )
			{
				if( m_cMoviePlaying.fWorldFadeOut>0.0f )
				{
					bStartAfterFadeOut = true;
					FadeOut(m_cMoviePlaying.fWorldFadeOut);
				}
				else
				{
					StartMovie();
				}
			}
		}

		/**
		 * If the movie ended during the fade-in, the module returns to Idle.
		 */
		public void OnFadeInEnd()
		{
			bInFadeState = false;
			if( m_cMoviePlaying==null )
				SetState("Idle");
		}

		/**
		 * After the world fade-out it starts the pending movie; after a movie fade-out it stops
		 * all movies.
		 */
		public void OnFadeOutEnd()
		{
			bInFadeState = false;

			if( bStartAfterFadeOut && m_cMoviePlaying!=null )
			{
				bStartAfterFadeOut=false;
				StartMovie();
			}
			if( bFadingOutMovie )
			{
				MovieStopAll(false);
				bFadingOutMovie = false;
			}
		}

		/**
		 * The second null check is needed because OnEndMovie sets m_cMoviePlaying to null, and
		 * playback has already started when it is read again.
		 */
		void StartMovie()
		{
			if( m_cMoviePlaying==null )
				return;

			PlayMovieInternal();

			float fMovieDuration = MovieGetLength(m_cMoviePlaying.GetMovieName());
			if( m_cMoviePlaying==null )
				return;

			FadeInWithMusic( m_cMoviePlaying.fMovieFadeIn );

			if( m_cMoviePlaying.fMovieFadeOut>0.0f )
			{
				DisableCallMethod("FadeOutMovieBeforeEnd");
				CallMethodIn("FadeOutMovieBeforeEnd", fMovieDuration-m_cMoviePlaying.fMovieFadeOut);
			}
			bFadingOutMovie = false;
		}

		void FadeOutMovieBeforeEnd()
		{
			bFadingOutMovie = true;
			if(m_cMoviePlaying.fMovieFadeOut>0.0f)
				FadeOutWithMusic( m_cMoviePlaying.fMovieFadeOut );
		}

		public void SGLoad(FileChunk cParentFC)
		{
			FileChunk.Log("[LawmanModule$MovieState] : SGLoad\n");
			FileChunk cFC = GameObject.LoadChunk(cParentFC);
			if (cFC.GetID() == 1642)
			{
				super.SGLoad(cFC);
				bStartAfterFadeOut = cFC.LoadBool();
			}

			cFC.delete();
		}

		public void SGSave(FileChunk cParentFC)
		{
			FileChunk.Log("[LawmanModule$MovieState] : SGSave\n");
			FileChunk cFC = LawmanModule.NewChunk(1642, cParentFC);

			super.SGSave(cFC);

			cFC.SaveBool(bStartAfterFadeOut);

			cFC.delete();
		}

		public void SGUpdate()
		{
			FileChunk.Log("[LawmanModule$MovieState] : SGUpdate\n");
		}
	}
	public class Idle extends State{}

	ControlObject					GetMainPlayerSpeaker()
	{
		return null;
	}

	Camera GetActiveViewCamera()
	{
		return GetViewCamera(iViewID);
	}

	private static final Vector sm_vrTmp = new Vector();

	private static final Vector sm_vrCameraDistance = new Vector();

	/**
	 * The result is camera position minus vPos; it returns false only when vResult is null.
	 */
	boolean GetCameraDistanceVector( Vector vPos, Vector vResult )
	{
		if( vResult==null )
			return false;

		Camera cCamera = GetViewCamera(iViewID);
		cCamera.GetPosition(vResult);
		vResult.Sub(vPos);

		return true;
	}

	/**
	 * Writes into a shared static vector, so each result must be used before the next call.
	 */
	float GetCameraDistance( Vector vPos )
	{
		GetCameraDistanceVector(vPos, sm_vrTmp);
		return sm_vrTmp.Len();
	}

	float GetCameraDistance2( Vector vPos )
	{
		GetCameraDistanceVector(vPos, sm_vrCameraDistance);
		return sm_vrCameraDistance.Len2();
	}

	void	OnCameraEnvironmentChange(int iEnv)
	{
	}

	void	UpdateVideoSettings()
	{
	}


	/**
	 * -1 means fog was not disabled by DisableFog; any other value is the type to restore.
	 */
	protected int m_nFogTypeBeforeDisable = -1;

	/**
	 * Remembers the fog type only once: with type 2, DisableFog stores 2 and sets 0, and further
	 * calls change nothing until EnableFog.
	 */
	public void DisableFog()
	{
		if( m_nFogTypeBeforeDisable==-1 && FogGetType()!=0 )
		{
			m_nFogTypeBeforeDisable = FogGetType();
			FogSetType(0);
		}
	}

	/**
	 * Restores only while fog is still off; if fog was turned on some other way, the stored type
	 * is kept.
	 */
	public void EnableFog()
	{
		if( m_nFogTypeBeforeDisable!=-1 && FogGetType()==0 )
		{
			FogSetType(m_nFogTypeBeforeDisable);
			m_nFogTypeBeforeDisable = -1;
		}
	}

	boolean					bActivatePortalSystem = false;

	/**
	 * Clears all FX first, then reads fields in exactly the order SGSaveChunk writes them, so any
	 * change to one must be mirrored in the other. Sound emitters are matched by index, which
	 * assumes the same order of objects from the class lookup. Black belt values are stored here
	 * and applied in SGUpdate.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[LawmanModule.SGLoadChunk]\n");

		FXDeleteAll();

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1001)
		{
			super.SGLoadChunk(cFC);

			if( cFade!=null )
				cFade.SetAlpha(0.0f);
			// The fade sprite is made transparent so that a fade in progress at save time does not
			// cover the restored scene.
			bFilmViewActive = cFC.LoadBool();
			bMoviePlaying = cFC.LoadBool();
			boolean		bObjectivesMan = cFC.LoadBool();
			if(bObjectivesMan && m_ObjectivesManager != null)
				m_ObjectivesManager.SGLoadChunk(cFC);
			bActivatePortalSystem = cFC.LoadBool();
			m_cMoviePlaying = (Movie)cFC.LoadObjectRef();

			m_nFogTypeBeforeDisable = cFC.LoadInt();
			bBlockMovieBreak = cFC.LoadBool();

			GameObject [] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
			if(cFC.LoadBool() != (aObjs != null))
			{
				CrashLogError("Number of SoundEmitters is diffrent form that saved in file !!!");
			}
			if(aObjs != null)
			{
				if( cFC.LoadInt() != aObjs.length )
					CrashLogError("Number of SoundEmitters is diffrent form that saved in file !!!\n");
				for(int i = 0; i < aObjs.length; i++)
				{
					if(cFC.LoadBool())
						((SoundEmitter)aObjs[i]).Enable();
					else
						((SoundEmitter)aObjs[i]).Disable();
				}
			}
			// Read a second time because SGSaveChunk writes this value twice.
			m_nFogTypeBeforeDisable = cFC.LoadInt();

			NativeSGLoadInteractionMap(cFC);

			cMovieEndAction = (act_MovieEnd)cFC.LoadObjectRef();
			cFC.LoadBool();	// saved fading-out flag, not restored

			bFadingOutMovie				= false;//All movies are stopped on game restore
			m_bWaterEnabled				= cFC.LoadBool();
			m_fForcedFar				= cFC.LoadFloat();
			m_bLightningFlashActive		= cFC.LoadBool();
			m_bThunderActive			= cFC.LoadBool();
			m_fSunColor_r				= cFC.LoadFloat();
			m_fSunColor_g				= cFC.LoadFloat();
			m_fSunColor_b				= cFC.LoadFloat();
			m_fSunColor_a				= cFC.LoadFloat();
			m_fCurrLightningDuration	= cFC.LoadFloat();
			m_bLightningFlash			= cFC.LoadBool();


			m_bSGBlackBeltVisible				= cFC.LoadBool();
			// Belt positions are loaded as fractions of screen height and converted to pixels in
			// SGUpdate.
			if(m_bSGBlackBeltVisible)
			{
				m_fSGBlackBeltPos					= cFC.LoadFloat();
				m_fSGBlackBeltDestPos				= cFC.LoadFloat();
				m_fSGBlackBeltLastUpdatePosTime		= cFC.LoadFloat();
				m_fBlackBeltShowTime				= cFC.LoadFloat();
			}

			m_aOilSpills							= cFC.LoadArrayListRef();

			m_sActiveObjective						= cFC.LoadString();
			m_bShowTipOnHideObjective				= cFC.LoadBool();
			m_nTipObjectives						= cFC.LoadInt();
			m_nTipLogs								= cFC.LoadInt();
			m_bFadeOnObjectiveHide					= cFC.LoadBool();

			m_abHudElements							= cFC.LoadBoolArray();

			m_SneakingMusic = (Music)cFC.LoadObjectRef();
			m_MusicToRestore = (Music)cFC.LoadObjectRef();

			m_LightningDynLight						= (DynamicLight)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	boolean					m_bSGBlackBeltVisible = false;
	float					m_fSGBlackBeltPos = 0.0f;
	float					m_fSGBlackBeltDestPos = 0.0f;
	float					m_fSGBlackBeltLastUpdatePosTime = 0.0f;

	public void				 SGReinitializeSoundEmitters()
	{
		GameObject [] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
		if(aObjs != null)
		{
			for(int i = 0; i < aObjs.length; i++)
			{
				if(aObjs[i] != null)
				{
					((SoundEmitter)aObjs[i]).Check();
				}
			}
		}
	}

	/**
	 * Field order defines the save format, and SGLoadChunk reads it back. Belt positions are
	 * divided by screen height: 84.48 px on a 768-pixel screen saves as 0.11 and loads as 118.8 px
	 * on a 1080-pixel screen. The portal state is taken from the live main view.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[LawmanModule.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1001, cFCParent);

		super.SGSaveChunk(cFC);
		cFC.SaveBool(bFilmViewActive);
		cFC.SaveBool(bMoviePlaying);

		if(m_ObjectivesManager != null)
		{
			cFC.SaveBool(true);
			m_ObjectivesManager.SGSaveChunk(cFC);
		}
		else
		{
			cFC.SaveBool(false);
		}

		boolean bPortalActive = IsPortalSystemActive(iViewID);
		cFC.SaveBool(bPortalActive);

		cFC.SaveObjectRef(m_cMoviePlaying);
		if( m_cMoviePlaying==null && MovieIsPlaying() )
			CrashLogError("[LawmanModule] cMoviePlaying == null and some movie playing!!!");

		cFC.SaveInt(m_nFogTypeBeforeDisable);
		cFC.SaveBool(bBlockMovieBreak);

		GameObject [] aObjs = GetObjectsFromClassModule("SoundEmitter", this);
		cFC.SaveBool(aObjs != null);
		if(aObjs != null)
		{
			cFC.SaveInt(aObjs.length);

			for(int i = 0; i < aObjs.length; i++)
			{
				cFC.SaveBool( ((SoundEmitter)aObjs[i]).IsEnabled() );
			}
		}
		cFC.SaveInt(m_nFogTypeBeforeDisable);

		NativeSGSaveInteractionMap(cFC);

		cFC.SaveObjectRef(cMovieEndAction);

		cFC.SaveBool(bFadingOutMovie);
		cFC.SaveBool(m_bWaterEnabled);
		cFC.SaveFloat(m_fForcedFar);
		cFC.SaveBool(IsLightningFlashActive());
		cFC.SaveBool(m_bThunderActive);
		cFC.SaveFloat(m_fSunColor_r);
		cFC.SaveFloat(m_fSunColor_g);
		cFC.SaveFloat(m_fSunColor_b);
		cFC.SaveFloat(m_fSunColor_a);
		cFC.SaveFloat(m_fCurrLightningDuration);
		cFC.SaveBool(m_bLightningFlash);
		boolean bBlackBeltVisible = IsBlackBeltVisible();
		if(bBlackBeltVisible)
		{
			cFC.SaveBool(true);
			cFC.SaveFloat(this.m_fBlackBeltPos / GetScreenHeight());
			cFC.SaveFloat(this.m_fBlackBeltDestPos / GetScreenHeight());
			cFC.SaveFloat(this.m_fBlackBeltLastUpdatePosTime);
			cFC.SaveFloat(this.m_fBlackBeltShowTime);
		}
		else
			cFC.SaveBool(false);
		cFC.SaveArrayListRef(m_aOilSpills);

		cFC.SaveString(m_sActiveObjective);
		cFC.SaveBool(m_bShowTipOnHideObjective);
		cFC.SaveInt(m_nTipObjectives);
		cFC.SaveInt(m_nTipLogs);
		cFC.SaveBool(m_bFadeOnObjectiveHide);

		cFC.SaveBoolArray(m_abHudElements);

		cFC.SaveObjectRef(m_SneakingMusic);
		cFC.SaveObjectRef(m_MusicToRestore);

		cFC.SaveObjectRef(m_LightningDynLight);

		cFC.delete();

		// Volumes are reapplied after saving.
		RefreshSoundSettings();

	}

	/**
	 * Runs after loading. It hides any subtitle, schedules the saved portal state and checks sound
	 * emitters after 0.5 s. It reapplies water, forced clipping, belts, HUD elements and the
	 * lightning flash.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[LawmanModule.SGUpdate]\n");

		OnHideSubtitle(iSubtitleNumber);

		super.SGUpdate();

		if(bActivatePortalSystem)
			CallMethodIn("ActivatePortalSystem", 0.0f);
		else
			CallMethodIn("DeactivatePortalSystem", 0.0f);

		CallMethodIn("SGReinitializeSoundEmitters", 0.5f);

		ToggleWater(m_bWaterEnabled);
		// A forced far distance of 0 means none was forced, so default clipping stays.
		if( m_fForcedFar!=0.0f )
			ForceClipFar(m_fForcedFar);

		// Showing the belts resets their position and speed, so the saved fractions are converted
		// and written afterwards.
		if( m_bSGBlackBeltVisible )
		{
			ShowBlackMoviesBelts();
			m_fBlackBeltPos = m_fSGBlackBeltPos*GetScreenHeight();
			m_fBlackBeltDestPos = m_fSGBlackBeltDestPos*GetScreenHeight();
			m_fBlackBeltLastUpdatePosTime = m_fSGBlackBeltLastUpdatePosTime;
		}
		else
		{
			HideBlackMoviesBelts();
			// A negative last update time makes the next UpdateBeltPos see a long elapsed time, so
			// hidden belts jump straight to the destination and are hidden.
			m_fBlackBeltLastUpdatePosTime = -m_fBlackBeltShowTime;
		}
		UpdateBeltPos();

		// set hud elements
		if (m_abHudElements != null)
		{
			for (int i = 0; i < m_abHudElements.length; i++)
				EnableHudElement(i, m_abHudElements[i]);
		}

		RefreshSoundSettings();

		m_bTimerWasStoppedBeforeBreakMenu = false; // will be set again when ingame menu is pushed

		if( m_bLightningFlash )
		{
			EnableLightningFlash();
		}
		else
		{
			DisableLightningFlash();
		}
	}

	/**
	 * Reads the current music and effects volumes and writes them back before applying, so any
	 * stored setting reaches the audio output.
	 */
	public void RefreshSoundSettings()
	{
		// re-apply the current volumes
		int	 nMusicVolume = GetAudioWaveVolume();
		int nSFXVolume = GetAudioFXVolume();
		SetAudioFXVolume(nSFXVolume);
		SetAudioWaveVolume(nMusicVolume);
		ApplyAudioSettings();
	}

	/**
	 * Creates the manager only once; OnCreateCreator and OnCreate both call this.
	 */
	void InitFXDefsManager()
	{
		if (m_cFXDefsManager == null)
			m_cFXDefsManager = (FXDefsManager)CreateObject("FXDefsManager");
	}

	void DestroyFXDefsManager()
	{
		if (m_cFXDefsManager != null)
		{
			m_cFXDefsManager.delete();
			m_cFXDefsManager = null;
		}
	}

	float fForceFPS = 0f;
	long m_nLastFrameTime = 0;
	int m_iLastShowPlayingSound = 0;

	/**
	 * While the playing-sound overlay is on, time-stop mode returns before anything else runs this
	 * frame. When the overlay is switched off, the info text is cleared once, using the value
	 * remembered from the previous frame. The profiler entry is registered once, on the first
	 * frame.
	 */
	public void OnFrame()
	{
		if(Game.sm_cSingleton.m_iShowPlayingSounds != 0)
		{
			if(Game.IsTimeStopMode())
			{
				return;
			}
			Game.sm_cSingleton.ShowPlayingSounds(this);
		}
		else if(m_iLastShowPlayingSound != 0)
		{
			Tools.ShowInfo("", this, ESpriteText.TOP_LEFT | ESpriteText.MULTILINE);
		}
		m_iLastShowPlayingSound = Game.sm_cSingleton.m_iShowPlayingSounds;

		// Keeps the lightning light at the camera while the flash is active.
		if (IsLightningFlashActive() && m_LightningDynLight != null)
		{
			m_LightningDynLight.SetPosition(GetActiveCamera().GetPositionVolatile());
		}

		LawmanGame.GetInputController().UpdatePadSpeeds();

		if(nProfBeingsFrame == 0)
		{
			nProfBeingsFrame = ProfileAdd("BeingPerformance", "BeingsFrame");
		}
		ProfileBegin(nProfBeingsFrame);
		if( m_GameMode!=null )
			m_GameMode.OnBeingsFrame();
		ProfileEnd(nProfBeingsFrame);

		// With fForceFPS set to 30, each frame takes at least 33 ms.
		if( fForceFPS>0.0f )
		{
			// busy-wait to cap the frame rate
			while(System.currentTimeMillis() - m_nLastFrameTime < (long)(1000.0f / fForceFPS));
			m_nLastFrameTime = System.currentTimeMillis();
		}
	}

	int	nProfBeingsFrame = 0;

	public void OnODEUpdate(float fTime, float fStep)
	{
		if (m_GameMode != null)
		{
			m_GameMode.OnODEUpdate(fTime, fStep);
		}
	}

	public void	OnPostUpdate()
	{
		super.OnPostUpdate();

		if( m_GameMode!=null )
			m_GameMode.OnPostBeingsUpdate();
		if( m_CamerasManager!=null )
			m_CamerasManager.OnPostBeingsUpdate();
	}

	public boolean			m_bWaterEnabled = true;

	/**
	 * The flag is kept so that saving stores it and SGUpdate can reapply it.
	 */
	public void ToggleWater(boolean bWater)
	{
		m_bWaterEnabled = bWater;
		ViewRenderWater(iViewID, m_bWaterEnabled);
	}

	public float			m_fForcedFar = 0.0f;

	/**
	 * The value is stored so that SGUpdate can reapply it after a load; near clipping keeps the
	 * default.
	 */
	public void ForceClipFar(float fFar)
	{
		m_fForcedFar = fFar;

		SetDefaultClipping(fDefaultClipNear, m_fForcedFar);
	}

	protected CamerasManager		m_CamerasManager = null;

	boolean IsBeingCreated(Being being)
	{
		if( m_GameMode!=null)
			return m_GameMode.IsBeingCreated(being);
		return false;
	}

	/**
	 * Returns whether a game mode received the being.
	 */
	boolean BeingCreated(Being being)
	{
		if( m_GameMode!=null )
		{
			m_GameMode.BeingCreated(being);
			return true;
		}
		return false;
	}

	void BeingDestroyed(Being being)
	{
		if( m_GameMode!=null )
			m_GameMode.BeingDestroyed(being);
	}

	/**
	 * A different existing manager is deleted before being replaced; passing the same instance
	 * keeps it.
	 */
	void LogsManagerCreated(LogsManager	cLogsManager)
	{
		if( m_cLogsManager!=null && m_cLogsManager!=cLogsManager )
			m_cLogsManager.delete();
		m_cLogsManager = cLogsManager;
	}

	CamerasManager GetCamerasManager()
	{
		return m_CamerasManager;
	}


	void ActivateSpectatorView()
	{
		SetViewFullscreen(cFreeCamera);
	}

	void DeactivateSpectatorView()
	{
	}

	public void LoadWorldState()
	{
	}

	public void OnMissionFailed(String sComment)
	{
	}

	public void OnMissionSuccess(String sComment)
	{
	}

	public void OnMissionToBeContinue(String sComment)
	{
	}

	public void OnMissionEnded()
	{
	}

	public void OnDisableMissionEnd()
	{
	}

	public void OnPlayerDied()
	{
	}

	Being GetMainPlayer()
	{
		return null;
	}

	boolean GetMainPlayerPos(Vector vResult)
	{
		if( vResult==null )
			return false;

		Being		player = GetMainPlayer();
		if( player!=null )
		{
			player.GetPosition(vResult);
			return true;
		}
		return false;
	}

	void	ShowCheatMenu()
	{
		ShowInGameBreakMenu(15);
	}

	void	ShowObjectivesMenu()
	{
		if (m_nTipObjectives == 1)
			ClearTipObjectives();

		ShowInGameBreakMenu(11);
	}

	void	ShowActionsMenu()
	{
		ShowInGameBreakMenu(41);
	}

	void	ShowLogsMenu()
	{
		if (m_nTipLogs == 1)
			ClearTipLogs();

		ShowInGameBreakMenu(42);
	}

	void	ShowNewSecretMenu(Object cSecretInfo)
	{
		ShowInGameBreakMenu(47, cSecretInfo);
	}

	public void ShowInGameBreakMenu(int nID)
	{
		ShowInGameBreakMenu(nID, null);
	}

	/**
	 * Exits when there is no menu module, or when it is active for something other than an in-game
	 * menu; an open in-game menu is closed first. The timer is stopped only in the single-player
	 * module and only when it was running, and that is remembered for HideInGameBreakMenu.
	 */
	public void ShowInGameBreakMenu(int nID, Object cData)
	{
		if( LawmanGame.sm_cMenuModule==null )
			return;

		if( LawmanGame.sm_cMenuModule.m_bActive && m_bShowingInGameMenu==false )
			return;

		if(m_bShowingInGameMenu)
			HideInGameMenu();

		LawmanGame.sm_cMenuModule.ShowUI(nID, cData);
		cMenu.ActiveLevelReturnValue = -1;

		LawmanGame.sm_cMenuModule.Activate();

		m_bTimerWasStoppedBeforeBreakMenu = IsTimerFreezed();
		if (!m_bTimerWasStoppedBeforeBreakMenu && this instanceof LawmanModuleSingle)
		{
			TimerStop();
		}

		if( m_CamerasManager!=null )
			m_CamerasManager.OnShowInGameBreakMenu();
	}

	/**
	 * The timer restarts only if ShowInGameBreakMenu stopped it.
	 */
	void HideInGameBreakMenu()
	{
		LawmanGame.sm_cMenuModule.HideAllUIs();
		LawmanGame.sm_cMenuModule.Deactivate();
		if (!m_bTimerWasStoppedBeforeBreakMenu && this instanceof LawmanModuleSingle)
		{
			TimerStart();
		}
		if( m_CamerasManager!=null )
			m_CamerasManager.OnHideInGameBreakMenu();
		RefreshControllerState();
	}

	void	HideFadeOutWindow()
	{
		RefreshControllerState();

	}

	sensor_EventsBox	[]m_aSensorEvents = null;

	/**
	 * Cached once in OnPostCreate; the event handlers below iterate over this array.
	 */
	void InitSensorEvents()
	{
		GameObject	[]aObjs = GetObjectsFromClassModule("sensor_EventsBox", this);
		m_aSensorEvents = new	sensor_EventsBox [aObjs.length];
		for(int i=0; i < m_aSensorEvents.length; i++)
			m_aSensorEvents[i] = (sensor_EventsBox)aObjs[i];
	}

	/**
	 * Every sensor box containing the object gets the event, so overlapping boxes all fire.
	 */
	public void OnAttack(ControlObject	cObject)
	{
		if( m_aSensorEvents==null )
			return;
		for(int i=0; i<m_aSensorEvents.length; i++)
		{
			if( m_aSensorEvents[i].IsInside(cObject ) )
				m_aSensorEvents[i].OnAttack();
		}
	}

	public void OnLeaning(ControlObject	cObject)
	{
		if( m_aSensorEvents==null )
			return;
		for(int i=0; i<m_aSensorEvents.length; i++)
		{
			if( m_aSensorEvents[i].IsInside(cObject ) )
				m_aSensorEvents[i].OnLeaning();
		}
	}

	/**
	 * Boxes are matched by the noise position, not by where the noisy actor is.
	 */
	public void OnHearNoiseModule(Actor Noisy, Vector vNoisePos, int nNoiseType, float fMaskingEffectDuration)
	{
		if( m_aSensorEvents==null )
			return;
		for(int i=0; i<m_aSensorEvents.length; i++)
		{
			sensor_EventsBox cSens = m_aSensorEvents[i];
			if( cSens.IsInside(vNoisePos))
				m_aSensorEvents[i].OnNoise(Noisy, vNoisePos, nNoiseType);
		}
	}

	boolean	m_bShowingInGameMenu = false;

	boolean m_bInGameMenuInputsDisabled = false;
	/**
	 * The menu module activates only on the first show; later calls only swap the UI. The flag
	 * records that inputs were disabled here, so HideInGameMenu re-enables only what it disabled.
	 */
	public void	ShowInGameMenu(int	nID, boolean bDisableInputs)
	{
		if(bDisableInputs == true)
		{
			DisableGameInputs();
			m_bInGameMenuInputsDisabled = true;
		}

		LawmanGame.sm_cMenuModule.ShowUI(nID, this);
		if( m_bShowingInGameMenu==false )
			LawmanGame.sm_cMenuModule.Activate();
		m_bShowingInGameMenu = true;
	}

	public void ShowMenu(int nID)
	{

	}

	public void HideMenu()
	{

	}

	/**
	 * Does nothing unless an in-game menu is showing.
	 */
	public void HideInGameMenu()
	{
		if( m_bShowingInGameMenu==false )
			return;

		if (m_bInGameMenuInputsDisabled)
		{
			EnableGameInputs();
			m_bInGameMenuInputsDisabled = false;
		}

		LawmanGame.sm_cMenuModule.HideAllUIs();
		LawmanGame.sm_cMenuModule.Deactivate();
		m_bShowingInGameMenu = false;
		RefreshControllerState();
	}

	/**
	 * Both input toggles have empty bodies in this class.
	 */
	public void EnableGameInputs()
	{
	}
	public void DisableGameInputs()
	{

	}

	DebugConsole m_cDebugConsole = null;

	void AddConsoleText(String sText)
	{
	}

	/**
	 * Requires m_CamerasManager, which OnCreateCreator creates.
	 */
	void SetCamera(int iCameraType)
	{
		m_CamerasManager.SetCamera(iCameraType);
	}

	void SetNextCamera()
	{
		m_CamerasManager.SetNextCamera();
	}

	public BulletTime GetBulletTime()
	{
		return null;
	}

	public void InitBulletTime()
	{
	}

	public boolean IsBulletTime()
	{
		return false;
	}

	public void StopBulletTime()
	{
	}

	public void BreakBulletTime()
	{
	}

	public float GetBulletTimeSlomo()
	{
		return 1.0f;
	}

	public float GetBulletTimeCurrentSlomo()
	{
		return 1.0f;
	}

	public float GetNextBulletTime()
	{
		return -1.0f;
	}

	public Duel GetDuel()
	{
		return null;
	}

	public boolean IsDuel()
	{
		return false;
	}

	public void InitDuel(act_Duel cActDuel)
	{

	}

	public void StartDuel()
	{

	}

	public void FinishDuel()
	{

	}

	public void OnDuelInit()
	{

	}

	public void OnDuelFinish()
	{

	}

	public void OnDuelPrepare()
	{

	}

	public void OnDuelReady()
	{

	}

	public void OnDuelStart()
	{

	}

	public boolean IsDuelFinshed()
	{
		return true;
	}

	public boolean IsDuelInited()
	{
		return false;
	}
	public boolean IsDuelPrepared()
	{
		return false;
	}
	public boolean IsDuelReady()
	{
		return false;
	}
	public boolean IsDuelStarted()
	{
		return false;
	}

	/**
	 * Does nothing without a camera manager.
	 */
	void AddHUDConsoleText(String sText)
	{
		if( m_CamerasManager!=null )
			m_CamerasManager.AddHUDConsoleText(sText);
	}


	//Oil
	private ArrayList	m_aOilSpills = new ArrayList();
	/**
	 * Squared distance (150 * 150 = 22500), compared against Distance2 to avoid a square root.
	 */
	private static float		m_MinDistToKindleOilSpill2 = 150.0f * 150.0f; // squared distance
	void AddOilSpill(OilSpill oilspill)
	{
		m_aOilSpills.add(oilspill);
	}

	/**
	 * Compares by identity and removes only the first match.
	 */
	void RemoveOilSpill(OilSpill	oilspill)
	{
		for(int i=0; i<m_aOilSpills.size(); i++)
		{
			if( m_aOilSpills.get(i)==oilspill )
			{
				m_aOilSpills.remove(i);
				break;
			}
		}
	}

	/**
	 * Kindles every spill closer than 150 units to the point.
	 */
	void TryToKindleOilSpills(Vector vKindlePos)
	{
		for(int i=0; i<m_aOilSpills.size(); i++)
		{
			OilSpill spill = ((OilSpill)m_aOilSpills.get(i));
			if(spill.GetPositionVectorVolatile().Distance2(vKindlePos) < m_MinDistToKindleOilSpill2)
				spill.Kindle(1.0f, vKindlePos, true);
		}
	}

	public void		PrecacheStatic(){}

	TreeMap	m_aWeaponParams = new TreeMap();

	/**
	 * Results are cached by class name and created on first request. A failed creation is not
	 * cached, so it is retried on every call.
	 */
	public WpnParam		GetWeaponParam(String sClassName)
	{
		if( sClassName==null )
			return null;

		WpnParam	cWpnParam = (WpnParam)m_aWeaponParams.get(sClassName);
		if( cWpnParam!=null )
			return cWpnParam;

		cWpnParam = CreateWeaponParam(sClassName);
		return cWpnParam;
	}

	/**
	 * Chooses between two creation paths by checking at runtime, through reflection, whether
	 * WpnParam's direct superclass is GameObject. On success the parameter object is stored in the
	 * cache under its class name.
	 */
	public WpnParam		CreateWeaponParam(String sClassName)
	{
		if( sClassName==null )
			return null;

		WpnParam cWpnParam = null;
		Class superclass = WpnParam.class.getSuperclass();
		if(superclass == GameObject.class)
		{//WpnParam extends GameObject
			cWpnParam = (WpnParam)CreateObjectNoInit(sClassName);
			if( cWpnParam!=null )
			{
				cWpnParam.SetName(sClassName);
				cWpnParam.SetModule(this);
				cWpnParam.InitObject();
				m_aWeaponParams.put(sClassName, cWpnParam);
			}
			else
				CrashLogError("[LawmanModule.GetWeaponParam] Couldn't create '"+sClassName+"' weapon params class\n");
		}
		else
		{//WpnParam extends Object
			cWpnParam = (WpnParam)CreateJavaObject(sClassName);
			if( cWpnParam!=null )
			{
				cWpnParam.SetModule(this);
				cWpnParam.OnCreate();
				m_aWeaponParams.put(sClassName, cWpnParam);
			}
			else
				CrashLogError("[LawmanModule.GetWeaponParam] Couldn't create '"+sClassName+"' weapon params class\n");
		}
		return cWpnParam;
	}

	/**
	 * Drains the map in key order, destroying each value before removing its key.
	 */
	public void DestroyWeaponParams()
	{
		while(!m_aWeaponParams.isEmpty())
		{
			Object	cKey = m_aWeaponParams.firstKey();
			WpnParam cValue = (WpnParam)m_aWeaponParams.get(cKey);

			DestroyWeaponParam(cValue);

			m_aWeaponParams.remove(cKey);
		}
	}

	/**
	 * Mirrors the two creation paths: game objects are deleted, plain objects get OnDestroy.
	 */
	public void DestroyWeaponParam(WpnParam	cWpnParam)
	{
		if( cWpnParam!=null )
		{
			if(cWpnParam instanceof GameObject)
				cWpnParam.delete();
			else
				cWpnParam.OnDestroy();
		}
	}

	FadeOutWindow		GetFadeOutWnd()
	{
		if( cMenu!=null )
			return cMenu.GetFadeOutWnd();
		return null;
	}

	/**
	 * One flag per HUD element; it is saved, loaded and reapplied to the HUD managers in SGUpdate.
	 */
	boolean[]				m_abHudElements = new boolean[EnumHudElement.GetCount()];

	/**
	 * Indices outside the array are ignored; the change goes to every HUDManager in this module.
	 */
	public void EnableHudElement(int nElement, boolean bEnable)
	{
		if (nElement < 0 || nElement >= m_abHudElements.length) return;

		m_abHudElements[nElement] = bEnable;
		GameObject[] aObj = GetObjectsFromClassModule(HUDManager.class.getName(), this);
		if (aObj != null)
		{
			for (int i = 0; i < aObj.length; i++)
			{
				((HUDManager)aObj[i]).EnableHudElement(nElement, bEnable);
			}
		}
	}

	public boolean IsHudElementEnabled(int nElement)
	{
		if (nElement < 0 || nElement >= m_abHudElements.length) return false;
		return m_abHudElements[nElement];
	}

	public static final String _SCREENSHOT_INGAME_NAME = "Out/save.tga";

	/**
	 * Wraps the id in & markers for Text.Get, quotes the result and logs the mapping.
	 */
	public String TestLocalizedText(String sID)
	{
		String sText = "'" + Text.Get("&" + sID + "&") + "'";
		CrashLogInfo("sID: '" + sID + "' -> " + sText + " \n");
		return sText;
	}

	public boolean IsConnectedToServer()
	{
		return true;
	}

	float m_fInGameWidth = 640.0f;//px

	/**
	 * Scales the screenshot to a width of 640 and keeps the aspect ratio: a 1920x1080 screen gives
	 * a factor of 1/3 and a 640x360 image.
	 */
	void TakeScreenShotInGame()
	{
		float fWidth = GetScreenWidth();
		float fHeight = GetScreenHeight();
		float fMul = m_fInGameWidth/fWidth;
		fWidth *=  fMul;
		fHeight *=fMul;
		Game.sm_cSingleton.TakeScreenshot(_SCREENSHOT_INGAME_NAME, (int)fWidth, (int)fHeight);
		ForceRender();
	}

	public void DoSomethingWhileSaving()
	{
		if( m_cLogsManager!=null )
			m_cLogsManager.FullRefreshMenu();
	}

	/**
	 * Always returns true after setting the timer speed.
	 */
	boolean SetBulletTimeTimerSpeedUp( float fSpeedUp )
	{
		TimerSetSpeedUp(fSpeedUp);
		return true;
	}

	/**
	 * Renders each being in the game mode's list order; nothing is drawn without a game mode.
	 */
	public void OnRender()
	{
		if( m_GameMode==null )
			return;
		for (int i = 0; i < m_GameMode.m_Beings.size(); i++)
		{
			Being being = (Being)m_GameMode.m_Beings.get(i);
			being.OnRender();
		}
	}
}
