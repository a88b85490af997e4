/*
 * Runs the player's own character: it loads per-character properties from the module's property
 * manager and applies them to health, mesh, speeches, movement speeds, jumping, carrying and
 * armour. Most getters read m_Properties, so InitPlayerClass (called first in OnCreate and Reset)
 * must run before anything else touches the object. Several features advance by timed callbacks
 * scheduled by method name with CallMethodIn, CallMethodEvery and CallOnFrameEnd: the fly effects,
 * the proximity emitter scan, the melee path sampler, the look-at timeout and the screen-effect
 * fades, so renaming those methods silently stops them. Each frame the engine path goes through
 * OnBeingsFrame, the ODE collision and post-update hooks (collision ellipsoid resizing) and
 * OnPostBeingsUpdate (squint and attached effects), while look-at and zoom state is driven by
 * UpdateLookAtTarget and GetBeingZoom. Network play adds owner/server branches and a small set of
 * messages for kicks, hit indicators and ammo sync.
 */
import java.util.Iterator;
import java.util.LinkedList;

public class PlayerBeing extends HumanBeing implements IControlledPlayer {
	public String m_sCharacterType = "Ray";

	/**
	 * Action chain run at the end of OnTakeDamage, after the base damage is applied and also on a
	 * killing hit; null runs nothing.
	 */
	public Action[] aOnDamage;
	/**
	 * Semicolon-separated key:value descriptor paired by name with aOnDamage; the d entry holds
	 * the human-readable description.
	 */
	static String	aOnDamageInfo = "f:EDIT" + ";" + "e:EXPANDABLE" + ";" + "c:PlayerBeing" + ";" + "d:Actions run when player got hit" + ";";

	/**
	 * Extra speech state: the bible flag marks a speech that no later request can replace, while a
	 * bible request may replace a non-bible one.
	 */
	boolean m_bAdditionalSpeechBible = false;
	/**
	 * Wave handle of the extra speech; 0 means none is playing or it was stopped.
	 */
	int m_nAdditionalSpeech = 0;
	/**
	 * File of the extra speech, kept for the subtitle key and for resuming it after a save load.
	 */
	String m_sAdditionalSpeechFile = null;
	/**
	 * Playback position read from a save; -1 means nothing to resume in SGUpdate.
	 */
	int m_nAdditionalSpeechPos = -1;

	/**
	 * Character properties fetched by InitPlayerClass; the PropGet/PropSet pairs and most ability
	 * getters forward to this object.
	 */
	PlayerProperties m_Properties = null;
	SpawnPoint		 m_SpawnPoint = null;

	/**
	 * Read by GetArmorStopBulletChance and GetPlayerIcon; when false the armour roll in
	 * OnTakeDamage gets a chance of 0.
	 */
	boolean			 m_bArmored = false;
	static String	 m_bArmoredInfo = "f:EDIT" + ";" + "c:PlayerBeing" + ";" +"d:Enables/disables armor" + ";";

	/**
	 * Collision ellipsoid radii per mode state, indexed by the value from GetModeState: fX is the
	 * horizontal (XZ) radius and fY the vertical one. Index 1 is the only lower entry (70 instead
	 * of 96.5), so only changes into or out of state 1 take resize time.
	 */
	final static Vector m_aEllipsoid[] = new Vector[]	{	new Vector(39.7f, 96.5f, 0.0f),
															new Vector(39.7f, 70.0f, 0.0f),
															new Vector(39.7f, 96.5f, 0.0f),
															new Vector(39.7f, 96.5f, 0.0f)	};
	/**
	 * Ellipsoid state machine: current is the size already settled, destiny the size being moved
	 * to, the set timer counts down until current takes the destiny value, the lock timer blocks
	 * new changes after a resize collided, and the two collision flags are written by
	 * OnODECollision and cleared in every OnODEPostUpdate.
	 */
	protected int	m_iCurrentEllipsoidState		= 0;
	protected int	m_iDestinyEllipsoidState		= 0;
	protected float m_fEllipsoideSetTimeLeft		= 0.0f;
	protected float m_fEllipsoideLockTimeLeft		= 0.0f;
	protected boolean m_bEllipsoideUpCollision		= false;
	protected boolean m_bEllipsoideDownCollision	= false;

	/**
	 * Multiplier applied in GetMoveParam when the speed state carries the strafe flag, e.g. 1.0 *
	 * 0.7 = 0.7 of the forward value.
	 */
	public static float _STRAFE_SPEED_COEFF = 0.7f;
	/**
	 * Rows are mode states and columns the base speed index from EBeingSpeedStates.GetMoveSpeed;
	 * GetMoveParam multiplies the cell by the character's move speed, e.g. move speed 400 in mode
	 * 0 at index 2 gives 400 * 1.33 = 532. Row 3 is all zeros, so that mode yields no speed.
	 */
	protected static float[][] s_afMoveSpeedCoeff = new float[][]	{	{0.5f, 1.0f,  1.33f, 1.33f},
																		{0.4f, 0.4f,  0.4f,  0.4f},
																		{0.5f, 1.0f,  1.33f, 1.33f},
																		{0.0f, 0.0f,  0.0f,  0.0f}	};

	/**
	 * Same indexing as the speed table but used by GetMoveLimit; a coefficient of 1000 makes the
	 * limit so large that it never binds, e.g. 400 * 1000 = 400000.
	 */
	protected static float[][] s_afMoveLimitCoeff = new float[][]	{	{0.1f,	0.8f,	1.1f,	1000.0f},
																		{0.1f,	1000.0f,1000.0f,1000.0f},
																		{0.1f,	0.8f,	1.1f,	1000.0f},
																		{1000.0f,1000.0f,1000.0f,1000.0f}	};
	/**
	 * Returned by GetUpdateBeingSpeedVectorTorpor for the base speed-vector smoothing.
	 */
	public static float s_fSpeedVectorTorpor = 0.2f;
	/**
	 * Persisted in saves and exposed through JustHitArmor; set only when armour absorbed a bullet.
	 */
	private boolean m_bJustHitTheArmor = false;
	/**
	 * Lasts only until OnPostBeingsUpdate clears it, so blood effects are suppressed just for the
	 * frame in which armour absorbed a hit.
	 */
	private boolean m_bArmorHitInThisFrame = false;

	/**
	 * OR-ed into the low bits of GetCharacterState in most animation modes and saved with the
	 * game.
	 */
	public int m_iCharacterAnimType = 0;

	/**
	 * Squint: m_bSquint is the wanted state, m_fSquintFactor eases between 0 and 1 toward it in
	 * UpdateSquint using the inc/dec rates, and m_fCurrentMaxSquintZoom eases toward
	 * GetDestinyMaxSquintZoom using the zoom rates.
	 */
	protected boolean m_bSquint			   = false;
	protected float   m_fSquintFactor	   = 0.0f;
	protected static float s_fSquintFactorInc   = 3.0f;
	protected static float s_fSquintFactorDec   = 6.0f;
	protected static float s_fDefaultMaxSquintZoom = 2.0f;
	protected float   m_fCurrentMaxSquintZoom = s_fDefaultMaxSquintZoom;
	protected static float s_fMaxSquintZoomInc  = 6.0f;
	protected static float s_fMaxSquintZoomDec  = 12.0f;

	/**
	 * Set together with m_bSquint so UpdateSquint raises the _SQUINT game event once the squint is
	 * really active, then clears it; cleared without an event when movement is disabled.
	 */
	protected boolean m_bCheckSquint = false;

	/**
	 * Both slomo ends are 1.0, so GetAnimationSlomo divides by 1 and returns the module's current
	 * bullet-time slomo unchanged.
	 */
	protected static float s_fNormalAnimationSlomo     = 1.0f;
	protected static float s_fBulletTimeAnimationSlomo = 1.0f;

	/**
	 * Debug text console created only on the owning side in OnCreate and deleted in OnDestroy.
	 */
	DebugConsole m_cShadowVisInfo = null;

	/**
	 * Local bounding box padded by InitPlayerExtents and applied by SetPlayerExtents; kept across
	 * mesh reloads that do not change the mesh.
	 */
	protected final Vector m_vMinExtents = new Vector();
	protected final Vector m_vMaxExtents = new Vector();

	/**
	 * Value returned by GetKindleFireForceMul.
	 */
	protected static final float	_KINDLE_FIRE_FORCE_MUL = 20.0f;


	/**
	 * Light created lazily by LightTurnOn and deleted by LightDestroy; although the fields below
	 * carry an s_ prefix they are per-instance, not static.
	 */
	protected LightObject			m_cLight = null;
	/**
	 * RGB colour in 0..1, changed by LightSetColor and used as the fade target of LightTurnOn.
	 */
	protected final 		Vector	s_vLightColor	= new Vector(0.627451f, 0.47058824f, 0.27450982f);
	/**
	 * Fade duration passed to SetColor, and also the delay after which LightTurnOff deletes the
	 * light.
	 */
	protected 				float	s_fLightColorTime	= 1.0f;
	/**
	 * Absolute scale used when the light is created; LightSetScale also overwrites it.
	 */
	protected final 		Vector	s_vLightScale	= new Vector(1500, 1500, 1500);
	/**
	 * Offset in look space used by LightUpdatePosition: X along the left vector, Y along up and Z
	 * along the look direction.
	 */
	protected final 		Vector	s_vLightPosition	= new Vector(-50, 50, 50);
	protected				String	s_sLightElementName	= "Bip01 Head";

	/**
	 * Both fly slots resolve their emitter and particle definitions from this one FX name.
	 */
	static String sm_sFXFlies					= "HeadFlies";
	final static int  sm_nFXFliesCount		 	= 2;
	/**
	 * Definition ids filled by InitFXDefs and zeroed by CleanFXDefs; StartRandomFly creates
	 * nothing for a slot whose ids are 0.
	 */
	static int[]      sm_aFXFliesEmiterDefID    	= null;
	static int[]      sm_aFXFliesParticleDefID	= null;
	/**
	 * Effect handles per slot; the array is static, so every PlayerBeing instance shares it and
	 * InitFXs on any instance replaces it.
	 */
	static int[]      m_aFXFliesID				= null;
	/**
	 * Per-slot offset and direction, paired by index with the definition ids when StartRandomFly
	 * attaches an effect to the head element.
	 */
	final static Vector[] m_aFXFliesPos			= new Vector[] {new Vector(0, 30, -30), new Vector(10, -30, -30)};
	final static Vector[] m_aFXFliesDir			= new Vector[] {new Vector(0, -1, 0), new Vector(0, 1, 0)};

	/**
	 * Nick, chat and voice effect objects created in OnCreate for every instance, updated each
	 * frame by UpdateFXes and deleted in OnDestroy.
	 */
	FXPlayerNick  		m_cFXNick 	 = null;
	FXPlayerChatting  	m_cFXChatting = null;
	FXPlayerVoice  		m_cFXVoice 	 = null;

	/**
	 * Any value of 0 or below keeps StartUpdateProximityEmitters from scheduling the scan at all.
	 */
	public float fProximityEmitterDetectionRange = -1.0f;
	static String fProximityEmitterDetectionRangeInfo = "f:EDIT" + ";" + "e:EDIT" + ";" + "c:PlayerBeing" + ";" +"d:Range for waking up proximity emitters (-1 - disable feature)" + ";";

	/**
	 * Interval in seconds between UpdateProximityEmitters calls.
	 */
	float fProximityEmittersUpdateInterval = 0.5f;
	/**
	 * Emitters this player has woken, or is about to wake; UpdateProximityEmitters drops each one
	 * once it is enabled and out of range.
	 */
	LinkedList m_aProximityEmittersList = new LinkedList();

	/**
	 * When true, OnTakeDamage and Damage still apply damage while m_bCanMove is false.
	 */
	protected boolean m_bAllowDamageIfCantMove = false;


	/**
	 * Must run before StartRandomFly, which indexes the definition arrays it allocates; the base
	 * and water generator definitions are initialised first.
	 */
	public static void InitFXDefs(FXDefsManager cFXDefsManager)
	{
		Pawn.InitFXDefs(cFXDefsManager);

		FXWaterGenerator.InitFXDefs(cFXDefsManager);

		sm_aFXFliesEmiterDefID = new int[sm_nFXFliesCount];
		sm_aFXFliesParticleDefID = new int[sm_nFXFliesCount];
		// Both slots look up the same name, so they end up with the same ids; only the offset and
		// direction arrays differ per slot.
		for (int i = 0; i < sm_nFXFliesCount; i++) {
			String sFxName = sm_sFXFlies;
			if (sFxName != null) {
				String filename = null;
				filename = cFXDefsManager.FindFXEmiterName(sFxName);
				sm_aFXFliesEmiterDefID[i] = cFXDefsManager.GetFXEmiterDefID(filename);
				filename = cFXDefsManager.FindFXParticleName(sFxName);
				sm_aFXFliesParticleDefID[i] = cFXDefsManager.GetFXParticleDefID(filename);
			}
		}
	}

	/**
	 * Zeroes the id slots instead of dropping the arrays, so a later StartRandomFly sees 0 ids and
	 * skips creation; it needs InitFXDefs to have allocated the arrays.
	 */
	public static void CleanFXDefs()
	{
		Pawn.CleanFXDefs();

		FXWaterGenerator.CleanFXDefs();

		for (int i = 0; i < sm_nFXFliesCount; i++) {
			sm_aFXFliesEmiterDefID[i] = sm_aFXFliesParticleDefID[i] = 0;
		}
	}

	/**
	 * DestroyFXs and StartRandomFly index this array, so it must exist before either runs.
	 */
	void InitFXs()
	{
		// initialize fx
		m_aFXFliesID = new int[sm_nFXFliesCount];
	}

	/**
	 * Passed to Tools.GetRandomFileName_XXFormat to choose the sound file played with each new fly
	 * effect.
	 */
	static StringBuffer sm_FlySound = new StringBuffer("fly_solo_XX.ogg");
	/**
	 * Self-rescheduling: after one attempt it schedules itself again after a random delay between
	 * the module's min and max fly times, so the chain continues until StopFlies cancels it or
	 * either time is 0 or below. OnPostCreate starts the first call with the same rule.
	 */
	void StartRandomFly()
	{
		// Chooses which slot's definition ids, offset and direction are used this time.
		int i = RandomInt(sm_nFXFliesCount);
		int iElemId = GetElementID("Bip01 Head");
		// Skips creation when either definition id is 0, which is the state after CleanFXDefs.
		if (sm_aFXFliesEmiterDefID[i] != 0 && sm_aFXFliesParticleDefID[i] != 0) {
			m_aFXFliesID[i] = FXCreateParticleEmiter(sm_aFXFliesEmiterDefID[i], sm_aFXFliesParticleDefID[i], m_aFXFliesPos[i], m_aFXFliesDir[i], this, iElemId);
			// A handle of 0 means creation failed, so no generation is enabled and no sound plays.
			if (m_aFXFliesID[i] != 0)
			{
				FXEnableGeneration(m_aFXFliesID[i], true);
				PlaySound3D(Tools.GetRandomFileName_XXFormat(sm_FlySound));
			}
		}

		// The module is cast to LawmanModule here, so this path needs that module type; a
		// different module raises ClassCastException.
		float fTimeMax = ((LawmanModule)GetModule()).fFliesMaxTime;
		float fTimeMin = ((LawmanModule)GetModule()).fFliesMinTime;
		if (fTimeMax > 0 && fTimeMin > 0)
		{
			CallMethodIn("StartRandomFly", RandomFloat(fTimeMin, fTimeMax));
		}
	}

	/**
	 * Cancels only the pending reschedule; effects that already exist stay until DestroyFXs
	 * deletes them.
	 */
	void StopFlies()
	{
		// stop funcall
		DisableCallMethod("StartRandomFly");
	}

	/**
	 * Deletes every non-zero handle and zeroes it, so a repeated call does nothing more; requires
	 * InitFXs to have allocated the handle array.
	 */
	void DestroyFXs()
	{
		super.DestroyFXs();
		// delete fxes
		for (int i = 0; i < m_aFXFliesID.length; i++) {
			if (m_aFXFliesID[i] != 0) {
				FXDelete(m_aFXFliesID[i]);
				m_aFXFliesID[i] = 0;
			}
		}
	}

	/**
	 * Flags that must hold before OnCreate runs: recognised as the player, physics used for the
	 * death fall, and yellow as the starting location colour.
	 */
	PlayerBeing() {
		sMeshPartClothScript = null;

		m_bRecognizedAsPlayer = true;
		bUsePhysicsToDeathFall = true;
		
		m_eLocationColor = new EnumLocationColor(EnumLocationColor._YELLOW);
	}

	/**
	 * Loads the properties, creates the controller on the owning side, picks the conflict side by
	 * module type, sets full health and creates the attached effect objects.
	 */
	public void OnCreate()
	{
		// Loaded before super.OnCreate so that overrides here which read m_Properties (mesh
		// loading, physics and ragdoll script names, speeches) already have it if the base
		// creation reaches them.
		InitPlayerClass();

		super.OnCreate();

		// Only the side that owns this being gets a PlayerController; remote copies are driven
		// over the network.
		if(GetNetIsOwner())
			CreateController("PlayerController");

		// In a net module the player sides with COUNTER_PLAYER, otherwise with PRO_PLAYER.
		if(GetModule() instanceof LawmanModuleNet)
			ChangeConflictSide(EnumConflictSide._COUNTER_PLAYER);
		else
			ChangeConflictSide(EnumConflictSide._PRO_PLAYER);

		// Health starts at the character's maximum, e.g. a max of 150 gives fHealth 150.
		fMaxHealth = m_Properties.GetMaxHealth();
		fHealth = fMaxHealth;

		// The debug console shows one line at the bottom-right corner and exists only on the
		// owning side.
		if(GetNetIsOwner())
		{
			m_cShadowVisInfo = (DebugConsole)CreateObjectNoInit("DebugConsole");
			m_cShadowVisInfo.m_nMaxLine = 1;
			m_cShadowVisInfo.m_fDisplayTime = 0;
			m_cShadowVisInfo.InitObject();
			m_cShadowVisInfo.SetPosition(ESpriteText.VERT_BOTTOM | ESpriteText.HORIZ_RIGHT);
		}

		// The nick, chat and voice effects are created for owned and remote copies alike and are
		// tied to this being through Acquire.
		m_cFXNick = (FXPlayerNick)CreateObject("FXPlayerNick");
		m_cFXChatting = (FXPlayerChatting)CreateObject("FXPlayerChatting");
		m_cFXVoice = (FXPlayerVoice) CreateObject("FXPlayerVoice");

		m_cFXNick.Acquire(this);
		m_cFXChatting.Acquire(this);
		m_cFXVoice.Acquire(this);

		// Raises the linear velocity threshold passed to the base collision damage logic to 3000.
		m_fDangerousLinVelThreshold = 3000.0f;

		SetShadowMapHQ(true);

		// Zero flammability and no burning fire effect for the player; fire instead shows through
		// the burning screen level in HandleDamageEffects.
		m_fFlammability = 0.0f;
		bBurnWithFireFX = false;

		SetRagdollScript(GetRagdollScriptFileName());

		// Puts the player geometry into the PLAYER collision category for ODE filtering.
		SetODECategoryBits(EODECategoryClass.PLAYER);

		// Starts the periodic emitter scan only when an editor range above 0 is set.
		StartUpdateProximityEmitters();
	}

	/**
	 * Base clear plus stopping eyes and face control; the effect refresh is deferred to frame end
	 * through ForceUpdateFXes.
	 */
	public void Clear()
	{
		super.Clear();
		CallOnFrameEnd("ForceUpdateFXes");
		DisableEyesControl();
		StopFaceMimic();
		// -1 never matches a real animation mode, so the next GetTPPAnimations refreshes
		// animations and the ragdoll script.
		m_iLastTPPAnimations	= -1;
		m_bSquint = false;
		m_fSquintFactor = 0;
	}

	/**
	 * Re-reads properties first, since m_sCharacterType may have changed, then restores health,
	 * ragdoll script, screen effects, eye and face control and animation mode.
	 */
	public void Reset()
	{
		InitPlayerClass();

		super.Reset();

		fMaxHealth = m_Properties.GetMaxHealth();
		fHealth = fMaxHealth;

		SetRagdollScript(GetRagdollScriptFileName());

		// Clearing both levels is enough: a still-running Decrease timer sees a value of 0 or
		// below on its next tick and cancels itself.
		m_fBurningLevel = 0.0f;
		m_fRedScreenDamageLevel = 0.0f;

		StartLookingStraightAhead("Eyes",20.0f);
		StartFaceMimic();

		// Renderer variables are global, so only the owning side writes them; remote copies must
		// not change the local screen.
		if(GetNetIsOwner())
		{
			SetRendererPlayerBurningVar(m_fBurningLevel);
			SetRendererPlayerDamageVar(m_fRedScreenDamageLevel);
		}
		m_iLastTPPAnimations = -1;
		m_bSquint = false;
		m_fSquintFactor = 0;
		// Animations are refreshed explicitly because the squint and animation-mode fields were
		// just reset.
		ForceRefreshAnimations();
	}

	/**
	 * Controller creation and activation on reset happen only on the owning side, matching
	 * OnCreate.
	 */
	protected void CreateControllerOnReset()
	{
		if(GetNetIsOwner())
		{
			CreateController("PlayerController");
			ActivateController();
		}
	}

	/**
	 * The player mesh must be loaded before the base animation init, because that init works on
	 * the loaded mesh.
	 */
	public void InitAnimations()
	{
		LoadPlayerMesh();

		super.InitAnimations();
	}

	/**
	 * Base speeches first, then the net or single-player set replaces the slots it fills.
	 */
	public void InitBeingSpeeches()
	{
		super.InitBeingSpeeches();
		if(IsNetGame())
			InitBeingSpeechesNet();
		else
			InitBeingSpeechesSingle();
	}

	protected static final String	s_sBeingSpeechesNetDamageFilePrefix 	= "shot";
	protected static final float	s_fBeingSpeechesNetDamageVol 			= 0.8f;
	protected static final float	s_fBeingSpeechesNetDamageMin 			= 500.0f;

	protected static final String	s_sBeingSpeechesNetDieFilePrefix 		= "dead";
	protected static final float	s_fBeingSpeechesNetDieVol 				= 0.8f;
	protected static final float	s_fBeingSpeechesNetDieMin 				= 1500.0f;

	/**
	 * Net games fill only five slots: one damage buffer shared by slots 9, 13, 15 and 16 and one
	 * death buffer in slot 14. A null speech directory leaves them as the base set them.
	 * HandleDamageEffects plays slots 15, 16 and 13.
	 */
	public void InitBeingSpeechesNet()
	{
		String sSpeechDir = m_Properties.GetNetSpeechDir();
		if (sSpeechDir == null) return;

		SoundBuffer cSBDamage = new SoundBuffer(sSpeechDir, s_sBeingSpeechesNetDamageFilePrefix,    0, s_fBeingSpeechesNetDamageVol, s_fBeingSpeechesNetDamageMin);
		SoundBuffer cSBDie    = new SoundBuffer(sSpeechDir, s_sBeingSpeechesNetDieFilePrefix,       0, s_fBeingSpeechesNetDieVol,    s_fBeingSpeechesNetDieMin);
		SetBeingSpeech(9, cSBDamage);
		SetBeingSpeech(13, cSBDamage);
		SetBeingSpeech(15, cSBDamage);
		SetBeingSpeech(16, cSBDamage);
		SetBeingSpeech(14, cSBDie);
	}

	protected static final String	s_sBeingSpeechesDir     = "Data/Sounds/Player";
	protected static final float	s_fBeingSpeechesVolume  = 0.8f;
	protected static final float	s_fBeingSpeechesMin     = 250.0f;
	/**
	 * Fills slots 0 through 20 from one directory, each file prefix being the character type plus
	 * the per-slot postfix from EBeingSpeeches.GetPlayerPostfix.
	 */
	public void InitBeingSpeechesSingle()
	{
		for (int i = 0; i < 21; i++)
		{
			SoundBuffer cSB = new SoundBuffer(s_sBeingSpeechesDir, m_sCharacterType + EBeingSpeeches.GetPlayerPostfix(i), 0, s_fBeingSpeechesVolume, s_fBeingSpeechesMin);
			SetBeingSpeech(i, cSB);
		}
	}

	/**
	 * Runs after all module objects exist: collects the shadow field objects, starts the fly chain
	 * and starts melee path sampling.
	 */
	public void OnPostCreate()
	{
		super.OnPostCreate();

		// The array stays null when the module has none; UpdateShadowVisibility then stops before
		// the shadow-field step.
		GameObject[] objs = GetObjectsFromClassModule("ShadowFieldObject", GetModule());
		if (objs != null && objs.length != 0)
		{
			m_aFieldObjects = new ShadowFieldObject[objs.length];
			for (int i = 0; i < objs.length; i++) m_aFieldObjects[i] = (ShadowFieldObject)objs[i];
		}

		// Same scheduling rule as StartRandomFly: both fly times must be above 0 for the chain to
		// start.
		float fTimeMax = ((LawmanModule)GetModule()).fFliesMaxTime;
		float fTimeMin = ((LawmanModule)GetModule()).fFliesMinTime;
		if (fTimeMax > 0 && fTimeMin > 0)
		{
			CallMethodIn("StartRandomFly", RandomFloat(fTimeMin, fTimeMax));
		}
		InitMeleeAttackSupport();
	}

	/**
	 * Scheduling is by method name, so UpdateProximityEmitters must keep that exact name.
	 */
	void StartUpdateProximityEmitters()
	{
		if (fProximityEmitterDetectionRange > 0)
		{
			CallMethodEvery("UpdateProximityEmitters", fProximityEmittersUpdateInterval);
		}
	}

	static Class cachedProximityEmitterClass;
	/**
	 * Two passes per tick: first every disabled FXProximityEmitter within range is added to the
	 * list; then each listed emitter that is disabled gets enabled, and each enabled one farther
	 * than the range is disabled and removed. An emitter found in the first pass is therefore
	 * woken in the same tick's second pass.
	 */
	void UpdateProximityEmitters()
	{
		if (m_aProximityEmittersList == null) return;

		//
		// соберем все эмиттеры рядом с игроком и добавим их в список рассмотрения
		//
		float fProximityEmitterDetectionRange = this.fProximityEmitterDetectionRange;
		Class c;
		// The class is looked up once and cached in a static field; a missing class becomes
		// NoClassDefFoundError, and only its name is passed to the radius query.
		if ((c = cachedProximityEmitterClass) == null) {
			try {
				c = cachedProximityEmitterClass = Class.forName("FXProximityEmitter");
			} catch (ClassNotFoundException e) {
	 			throw new NoClassDefFoundError(e.getMessage());
	 		}
		}

		ControlObject aEmitters[] = GetObjectsInRadiusFromClass(fProximityEmitterDetectionRange, c.getName());
		for (int i = 0; i < aEmitters.length; i++)
		{
			FXProximityEmitter emitter = (FXProximityEmitter) aEmitters[i];
			// Entries can be null in the query result and are skipped.
			if (emitter == null) continue;
			if (!emitter.IsEnabled())
			{
				m_aProximityEmittersList.add(emitter);
			}
		}

		//
		// посмотрим, кто из них не в радиусе пробуждения, и дезактивируем их
		//
		float dist2 = fProximityEmitterDetectionRange * fProximityEmitterDetectionRange;
		// Squared distances avoid a square root: a range of 1000 compares GetDistance2To against
		// 1000000.
		for (Iterator iter = m_aProximityEmittersList.iterator(); iter.hasNext();)
		{
			FXProximityEmitter emitter = (FXProximityEmitter) iter.next();
			// A null list entry is dropped instead of being dereferenced.
			if (emitter == null)
			{
				iter.remove();
				continue;
			}
			if (emitter.IsEnabled())
			{
				if (GetDistance2To(emitter) > dist2)
				{
					emitter.Disable();
					iter.remove();
				}
			}
			else emitter.Enable();
		}
	}

	/**
	 * Hides the cap element and turns off its collision when the mesh has it (id 0 or above); in
	 * net games it also restricts collisions to skeleton elements and adjusts four bone boxes.
	 */
	public void SetupMeshAfterLoad()
	{
		int iHatID = GetElementID("RayCap");
		if (iHatID >= 0)
		{
			HideElement(iHatID);
			EnableCollisionsElement(iHatID, false);
		}
		if(IsNetGame())
		{
			String sBip01= "bip01 ";
			String sBip01FootSteps = sBip01+"footsteps";
			int iElemNum = GetElementsNumber();
			for(int iElem=0;iElem<iElemNum;iElem++)
			{
				String sElemName = GetElementName(iElem);
				// Prefix matching is case-sensitive and includes the trailing space of "bip01 ";
				// the footsteps element starts with that prefix but is still excluded.
				if(!sElemName.startsWith(sBip01) || sElemName.equals(sBip01FootSteps))
					EnableCollisionsElement(iElem, false);
			}
			// Moves box side 0 of the elements bound to bone ids 1, 2, 16 and 17 by -10 units.
			MoveElementBoxSide(GetMeshElemFromBoneID((byte)1), 0, -10.0f);
			MoveElementBoxSide(GetMeshElemFromBoneID((byte)2), 0, -10.0f);
			MoveElementBoxSide(GetMeshElemFromBoneID((byte)16), 0, -10.0f);
			MoveElementBoxSide(GetMeshElemFromBoneID((byte)17), 0, -10.0f);
		}
	}


	/**
	 * Reloads only when the mesh or skin name differs ignoring case, because a reload invalidates
	 * the anim user ids, the cached states and the extents, which are all rebuilt here. With no
	 * mesh name in the properties the current mesh is kept and only its extents are refreshed.
	 * When the name is set and unchanged, the previously computed extents are reapplied.
	 */
	void LoadPlayerMesh()
	{
		String sPlayerMesh = m_Properties.GetMeshFileName();

		if (sPlayerMesh != null)
		{
			String sPlayerSkin = m_Properties.GetSkinName();
			String sOldPlayerMesh = GetMeshName();
			String sOldPlayerSkin = GetSkinName();

			if (!BeingTools.StringEqualIgnoreCase(sPlayerMesh, sOldPlayerMesh) || !BeingTools.StringEqualIgnoreCase(sPlayerSkin, sOldPlayerSkin))
			{
				SetSkinName(sPlayerSkin);
				SetMeshName(sPlayerMesh);
				LoadMesh();
				SetupMeshAfterLoad();

				//	Force reinit AnimUserIDs
 				ClearAnimUserIDsInited();
 				// Asks for the mesh part cloth setup to be redone on the next frame, now that the
 				// mesh changed.
 				bInitializeMPCOnNextFrame = true;

				InitPlayerExtents();

				// The pushed state and every cached entry of m_aStates are dropped so none keeps
				// references to the old mesh.
				m_cPushedState = null;
				if (m_aStates != null)
				{
					for (int i = 0; i < m_aStates.length; i++)
					{
						m_aStates[i] = null;
					}
				}
			}
		}
		else
		{
			InitPlayerExtents();
		}
		// Runs in all three cases (reloaded, unchanged, no mesh name) so the engine always has the
		// padded extents.
		SetPlayerExtents();
	}

	/**
	 * The owning side gets the owner physics script and remote copies get the separate not-owner
	 * script.
	 */
	protected String GetPhysicsScriptFileName()
	{ return (GetNetIsOwner() ? m_Properties.GetPhysicsScriptFileName() : m_Properties.GetPhysicsScriptNotOwnerFileName()); }

	/**
	 * Same owner/not-owner split for the ragdoll script; GetTPPAnimations also switches these two
	 * scripts when the camera mode changes.
	 */
	protected String GetRagdollScriptFileName()
	{ return (GetNetIsOwner() ? m_Properties.GetRagdollScriptFileName() : m_Properties.GetRagdollScriptNotOwnerFileName()); }

	/**
	 * Stops eye and face control before the base destroy, then deletes owned helper objects and
	 * nulls each reference so a second call does nothing more.
	 */
	public void OnDestroy()
	{
		DisableEyesControl();
		StopFaceMimic();

		super.OnDestroy();

		if (m_cShadowVisInfo != null)
		{
			m_cShadowVisInfo.delete();
			m_cShadowVisInfo = null;
		}

		if (m_cFXNick != null)
		{
			m_cFXNick.delete();
			m_cFXNick = null;
		}

		if (m_cFXChatting != null)
		{
			m_cFXChatting.delete();
			m_cFXChatting = null;
		}

		if (m_cFXVoice != null) {
			m_cFXVoice.delete();
			m_cFXVoice = null;
		}

		// The emitters themselves are left in whatever state they had; only this player's tracking
		// list is emptied.
		m_aProximityEmittersList.clear();

		LightDestroy();

		// Renderer variables are global, so the owner resets them to 0 or the red and burning
		// overlays would remain after the player is gone.
		if(GetNetIsOwner())
		{
			SetRendererPlayerBurningVar(0.0f);
			SetRendererPlayerDamageVar(0.0f);
		}
	}



	public void	OnBeingsFrame()
	{
		super.OnBeingsFrame();

		// Physics type 3 runs the timed UpdateEllipsoid path elsewhere; every other type snaps the
		// ellipsoid to the wanted mode each frame.
		if( GetWorkingPhysicsType() != 3)
		{
			//Update EllipsoidInfo
			UpdateEllipsoidNoPhysics();
		
		}
	}

	/**
	 * Looks up by m_sCharacterType, so changing that field takes effect only after this runs
	 * again, as in Reset.
	 */
	public void InitPlayerClass()
	{
		m_Properties = ((LawmanModule)GetModule()).m_PlayerPropManager.GetCharacterProperties(m_sCharacterType);
	}

	/**
	 * Empty hook with no caller here; it does nothing unless overridden.
	 */
	protected void PlayerClassChanged()
	{
	}


	// ----------------------------------------------------------------------------------------------------------------
	// MELEE ATTACK SUPPORT
	// ----------------------------------------------------------------------------------------------------------------

	boolean ComputePhysicsDropPosition(Vector vResult, byte iInvSlotType)
	{
		// Offsets the base drop point 20 units sideways by hand: left-hand slots add the left
		// vector times 20, right-hand slots subtract it, any other slot keeps the base point.
		// Returns true for any non-null vResult, whatever the base call returned.
		if(vResult == null) return false;

		super.ComputePhysicsDropPosition(vResult, iInvSlotType);

		if(BeingTools.IsValueInArray(iInvSlotType, EInventorySlotType.aPlayerLeftHandSlots))
			vResult.Add(GetLeftVectorVolatile().MulStatic(20.0f));
		else
		if(BeingTools.IsValueInArray(iInvSlotType, EInventorySlotType.aPlayerRightHandSlots))
			vResult.Sub(GetLeftVectorVolatile().MulStatic(20.0f));

		return true;
	}

	private static final Vector sm_vrLinVel = new Vector();
	/**
	 * Forward throw of fPhDropHSpeed plus the player's own velocity, with the backward part of
	 * that velocity along forward removed: forward (0,0,1) and velocity (2,0,-5) give dot -5, so
	 * the velocity becomes (2,0,0). Y is zeroed before the velocity is added, so vertical velocity
	 * still carries through. sm_vrLinVel is a static scratch also used by OnTakeDamage.
	 */
	boolean ComputePhysicsDropSpeed(Vector vResult, int iInvSlotType)
	{
		if(vResult == null) return false;

			GetForwardVector(vResult);
			vResult.Mul(fPhDropHSpeed);
			vResult.fY = 0.0f;
			GetLinearVelocity(sm_vrLinVel);
			Vector vForward = GetForwardVectorVolatile();
			float fDot = vForward.Dot(sm_vrLinVel);
			if(fDot < 0.0f)
				sm_vrLinVel.Sub(vForward.MulStatic(fDot));

			vResult.Add(sm_vrLinVel);

		return true;
	}

	/**
	 * Disabling movement also cancels squint and its pending event, since CanSquint needs
	 * m_bCanMove anyway.
	 */
	void EnablePlayerMove(boolean bEnable)
	{
		super.EnablePlayerMove(bEnable);
		if (!bEnable)
		{
			m_bSquint = false;
			m_bCheckSquint = false;
		}
	}

	/**
	 * Lets scripted sequences keep the player damageable while movement is disabled; checked by
	 * both OnTakeDamage and Damage.
	 */
	void AllowDamageIfCantMove(boolean bAllow)
	{
		m_bAllowDamageIfCantMove = bAllow;
	}

	/**
	 * Static ring buffer of the last 10 sampled positions, raised 30 units, used to lead AI melee
	 * attackers along the player's path. m_iPutNdx is the slot written next and m_iGetNdx the
	 * oldest valid one. Being static, it is shared by all PlayerBeing instances and also saved and
	 * loaded with each one.
	 */
	static int _LAST_POS_NUM = 10;
	static Vector[] m_aLastPos = null;
	static int m_iPutNdx = 0;
	static int m_iGetNdx = 0;
	/**
	 * Samples closer than 100 units in 2D (squared 10000) to the previous one overwrite the same
	 * slot instead of advancing.
	 */
	static float _MIN_DIST_BTW_POS2 = 100.0f*100.0f;
	static Vector sm_vGCVMStart = new Vector();
	static Vector sm_vGCVMEnd = new Vector();
	/**
	 * Height added to sampled and traced points.
	 */
	static float _UP_DISP = 30.0f;

	/**
	 * Exclusion list reused by the traces: slot 0 is always this player, slot 1 the attacking AI's
	 * mesh or null.
	 */
	ControlObject[] m_aObjsToExclude = new ControlObject[2];
	/**
	 * Skipped in net modules, so the ring buffer stays unallocated there; otherwise slot 0 gets
	 * the current raised position, put is set to 1 and get stays 0 before sampling starts every
	 * 0.5 s.
	 */
	private void InitMeleeAttackSupport()
	{
		if (GetModule() instanceof LawmanModuleNet) return;

		m_aLastPos = new Vector[_LAST_POS_NUM];
		for (int i = 0; i < _LAST_POS_NUM; i++)
		{
			m_aLastPos[i] = new Vector();
		}
		GetPosition(m_aLastPos[0]); m_aLastPos[0].fY += _UP_DISP;
		m_iPutNdx = 1;
		CallMethodEvery("UpdatePosForAIMeleeAttack", 0.5f);
	}

	/**
	 * Rewrites the put slot with the current raised position every 0.5 s. Only after moving more
	 * than 100 units in 2D does the buffer change shape: either the previous sample is replaced by
	 * a shortcut, or put advances and, on catching get, pushes the oldest sample out. Example with
	 * get 0 and put 3: if the trace from slot 1 to the new point is clear, slot 2 becomes the new
	 * point and put stays 3.
	 */
	public void UpdatePosForAIMeleeAttack()
	{
		GetPosition(m_aLastPos[m_iPutNdx]); m_aLastPos[m_iPutNdx].fY += _UP_DISP;

		int iPrevNdx = GetPrevNdx(m_iPutNdx);
		if (MathUtils.dist2D2(m_aLastPos[m_iPutNdx], m_aLastPos[iPrevNdx]) > _MIN_DIST_BTW_POS2)
		{
			// The shortcut needs a sample before the previous one; when the previous slot is the
			// oldest valid one there is none.
			if (iPrevNdx != m_iGetNdx)
			{
				int iBefPrevNdx = GetPrevNdx(iPrevNdx);
				sm_vGCVMStart.Set(m_aLastPos[iBefPrevNdx]);
				sm_vGCVMEnd.Set(m_aLastPos[m_iPutNdx]);
				m_aObjsToExclude[0] = this;
				m_aObjsToExclude[1] = null;
				if (CanMoveToMeleeAttack(sm_vGCVMStart, sm_vGCVMEnd, m_aObjsToExclude))
				{
					m_aLastPos[iPrevNdx].Set(m_aLastPos[m_iPutNdx]);
					return;
				}
			}
			// Advancing into the get slot means the buffer is full, so get moves too and the
			// oldest sample is lost.
			m_iPutNdx = GetNextNdx(m_iPutNdx);
			if (m_iPutNdx == m_iGetNdx)
			{
				m_iGetNdx = GetNextNdx(m_iGetNdx);
			}
		}

		// Helpers exist only when bVisMeleePoints made GetClosestVisibleMeleePoint create them;
		// each one shows one buffer slot.
		if (helpers != null)
		{
			for (int i = 0; i < helpers.length; i++)
			{
				helpers[i].SetPosition(m_aLastPos[i]);
			}
		}
	}

	MeshObject[] helpers = null;
	boolean bVisMeleePoints = false;
	boolean	m_bDirectPlayerVis = false;

	/**
	 * Returns a shared static vector, so callers must copy it before the next call. When the AI
	 * has ground traces off it returns the player's unraised position; otherwise a clear raised
	 * trace from the AI straight to the player returns the player and sets m_bDirectPlayerVis.
	 * Else the samples are tried from newest to oldest, and the first reachable one is returned;
	 * null means none is reachable.
	 */
	public Vector GetClosestVisibleMeleePoint(AIController ai)
	{
		m_bDirectPlayerVis = false;
		GetPosition(sm_vGCVMEnd);
		if (!ai.IsFollowingPlayerGroundTracesEnabled())	return sm_vGCVMEnd;

		// Debug markers for the buffer, created once, only when bVisMeleePoints is set.
		if (bVisMeleePoints && helpers == null)
		{
			helpers = new MeshObject[_LAST_POS_NUM];
			for (int i = 0; i < helpers.length; i++) helpers[i] = Tools.AddHelperMesh(this, "data/interface/choragiewka.3da");
		}

		m_aObjsToExclude[0] = this;
		m_aObjsToExclude[1] = ai.GetMesh();
		// Both trace ends are raised by _UP_DISP, matching the raised samples.
		ai.GetMesh().GetPosition(sm_vGCVMStart); sm_vGCVMStart.fY += _UP_DISP; sm_vGCVMEnd.fY += _UP_DISP;

		if (CanMoveToMeleeAttack(sm_vGCVMStart, sm_vGCVMEnd, m_aObjsToExclude))
		{
			m_bDirectPlayerVis = true;
			return sm_vGCVMEnd;
		}

		// The loop starts at put and steps back before reading, so the first point tried is the
		// newest written sample and the last one is get.
		int iCurrGet = m_iPutNdx;
		do
		{
			iCurrGet = GetPrevNdx(iCurrGet);
			sm_vGCVMEnd.Set(m_aLastPos[iCurrGet]);

			if (CanMoveToMeleeAttack(sm_vGCVMStart, sm_vGCVMEnd, m_aObjsToExclude))
			{
				// A reachable point within 20 units in 2D of the attacker is swapped for the next
				// sample toward the player, unless it already is the newest one.
				if (MathUtils.dist2D2(sm_vGCVMEnd, sm_vGCVMStart) < 20.0f * 20.0f)
				{
					if (iCurrGet != GetPrevNdx(m_iPutNdx))
					{// too close to the attacker: take the next point towards the player
						iCurrGet = GetNextNdx(iCurrGet);
						sm_vGCVMEnd.Set(m_aLastPos[iCurrGet]);
					}
				}
				return sm_vGCVMEnd;
			}
		} while (iCurrGet != m_iGetNdx);

		return null;
	}

	boolean PlayerDirectlyVisible()
	{
		return m_bDirectPlayerVis;
	}

	static Vector sm_CMTMAStart = new Vector();
	static Vector sm_CMTMAEnd = new Vector();
	/**
	 * Traces from start to end, treating LawmanASP obstacles of mass 30 or less as passable; any
	 * other hit, a hit with no obstacle, or a heavier one blocks. The mass test is written as
	 * not-less-or-equal so a NaN mass also blocks. After a passable hit the segment end is checked
	 * against vEnd, and if it is within 10 units the path counts as clear.
	 */
	boolean CanMoveToMeleeAttack(Vector vStart, Vector vEnd, ControlObject[] aObjsToExclude)
	{
		sm_CMTMAStart.Set(vStart); sm_CMTMAEnd.Set(vEnd);
		Collision col = null;
		while(true)
		{
			col = NewAI.AITrace(this, sm_CMTMAStart, sm_CMTMAEnd, 0, m_aObjsToExclude);
			if (col == null) return true;
			if (col.Obstacle == null || !(col.Obstacle instanceof LawmanASP))
			{
				return false;
			}

			LawmanASP obj = (LawmanASP) col.Obstacle;
			if (!(obj.m_fMass <= 30.0f)) return false;
			if (sm_CMTMAEnd.Distance2(vEnd) < 10.0f * 10.0f)
			{
				return true;
			}
			// Restarts the trace 10 units past the current segment end along the start-to-end
			// direction, with the same vEnd as target.
			sm_CMTMAStart.Set(vEnd); sm_CMTMAStart.Sub(vStart); sm_CMTMAStart.Normalize(); sm_CMTMAStart.Mul(10.0f); sm_CMTMAStart.Add(sm_CMTMAEnd);
			sm_CMTMAEnd.Set(vEnd);
		}
	}

	/**
	 * Wraps around the 10 slots: GetPrevNdx(0) is 9 and GetNextNdx(9) is 0.
	 */
	private int GetPrevNdx(int iNdx)
	{
		--iNdx;
		if(iNdx < 0) return _LAST_POS_NUM-1;
		return iNdx;
	}

	private int GetNextNdx(int iNdx)
	{
		++iNdx;
		if(iNdx >= _LAST_POS_NUM) return 0;
		return iNdx;
	}

	/**
	 * Fixed multiplier of 20 for the kindle force; Kindle itself is ignored in net games.
	 */
	public float	GetKindleFireForceMul()
	{
		return _KINDLE_FIRE_FORCE_MUL;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// abilities
	// ----------------------------------------------------------------------------------------------------------------
	public float GetWeaponDamageMul()
	{ return m_Properties.GetDamageMul();}
	public float GetAccuracyCoeff()
	{ return m_Properties.GetAccuracyMul(); }

	/**
	 * Carry and ability values are read from m_Properties on every call, so a change through the
	 * PropSet methods applies from the next use.
	 */
	public float GetMaxCarrySize()
	{ return m_Properties.GetMaxCarrySize(); }
	public float GetMaxCarryMass()
	{ return m_Properties.GetMaxCarryMass(); }
	public float GetHeavyCarryMass()
	{ return m_Properties.GetHeavyCarryMass(); }
	/**
	 * Returns false without calling the base while weapon change is disabled, e.g. during an
	 * in-game movie.
	 */
	protected boolean CarryObject(ControlObject cObject)	// player weapon change disabling
	{
		if(!IsWeaponChangeEnabled())
			return false;
		return super.CarryObject(cObject);
	}



	// light handling ---------------------------------------------------------------------
	public void LightTurnOn()
	{
		// First call creates the light, starting black and fading to s_vLightColor over
		// s_fLightColorTime; later calls only start that fade again. Both paths cancel a pending
		// LightDestroy, so turning on during a fade-out keeps the existing object.
		if( m_cLight == null )
		{
			m_cLight = (LightObject) CreateObject("LightObject");
			m_cLight.SetFlag(1048576);
			m_cLight.SetType(4);
			m_cLight.SetColor(0.0f,0.0f,0.0f);
			m_cLight.SetColor(s_vLightColor, s_fLightColorTime);
			m_cLight.SetScale(s_vLightScale);
			m_cLight.SetSpotmap("NoShadows.dds");
			// Position is set before activation so the light never appears at a stale place.
			LightUpdatePosition();
			m_cLight.ActivateOnModule();
			DisableCallMethod("LightDestroy");
		}
		else
		{
			DisableCallMethod("LightDestroy");
			m_cLight.SetColor(s_vLightColor, s_fLightColorTime);
		}
	}

	/**
	 * Fades to black over s_fLightColorTime, then deletes the light after the same time; a pending
	 * destroy is cancelled first so only one is ever scheduled.
	 */
	public void LightTurnOff()
	{
		if( m_cLight != null )
		{
			m_cLight.SetColor(Vector.Zero, s_fLightColorTime);
			DisableCallMethod("LightDestroy");
			CallMethodIn("LightDestroy", s_fLightColorTime);
		}
	}

	/**
	 * Target of the delayed call from LightTurnOff and of SGUpdate's frame-end rebuild; nulling
	 * the reference makes LightTurnOn create a new light.
	 */
	public void LightDestroy()
	{
		if( m_cLight != null )
		{
			m_cLight.delete();
			m_cLight = null;
		}
	}

	/**
	 * An existing light receives the ratio of the new scale to the stored one, e.g. 3000 against a
	 * stored 1500 gives 2 on each axis; the stored value then becomes the absolute scale used when
	 * a light is next created. vTemp is shared scratch.
	 */
	public void LightSetScale(float fScale)
	{
		if( m_cLight != null )
		{
			Vector vNewScale = vTemp;
			vNewScale.fX = fScale/s_vLightScale.fX;
			vNewScale.fY = fScale/s_vLightScale.fY;
			vNewScale.fZ = fScale/s_vLightScale.fZ;
			m_cLight.SetScale(vNewScale);
		}
		s_vLightScale.Set(fScale, fScale, fScale);
	}

	/**
	 * Takes effect at the next LightUpdatePosition, which runs whenever the look-from point
	 * updates.
	 */
	public void LightSetPosition(Vector vPosition)
	{
		s_vLightPosition.Set(vPosition);
	}

	/**
	 * Channel values 0..255 map to 0..1 and are clamped, e.g. 510 gives 1.0 and -20 gives 0.0; an
	 * existing light gets the colour at once without a fade.
	 */
	public void LightSetColor(int iR, int iG, int iB)
	{
		s_vLightColor.fX = BeingTools.ClampValue(iR/255.0f,0.0f,1.0f);
		s_vLightColor.fY = BeingTools.ClampValue(iG/255.0f,0.0f,1.0f);
		s_vLightColor.fZ = BeingTools.ClampValue(iB/255.0f,0.0f,1.0f);

		if( m_cLight != null )
			m_cLight.SetColor(s_vLightColor.fX, s_vLightColor.fY, s_vLightColor.fZ);
	}

	/**
	 * Builds a look-space basis: forward is the look direction, left is its 2D left vector
	 * normalized, and up is forward crossed with left; the light is then offset from the look-from
	 * point by s_vLightPosition in that basis. The s_vTmp vectors are shared scratch.
	 */
	public void LightUpdatePosition()
	{
		if( m_cLight != null )
		{
			Vector vLightPosition = s_vTmpPos;
			Vector vLightForward = s_vTmpForward;
			Vector vLightLeft = s_vTmpLeft;
			Vector vLightUp = s_vTmpUp;

			GetBeingLookFromPoint(vLightPosition);

			GetBeingLookDir(vLightForward);
			BeingTools.GetLeftVector2D(vLightLeft,vLightForward);
			vLightLeft.Normalize();
			vLightUp.CalcCross(vLightForward, vLightLeft);

			// pos = pos + LeftVector*LightPositionX + UpVector*LightPositionY + ForwardVector*LightPositionZ
			vTemp.Set(vLightLeft);
			vTemp.Mul(s_vLightPosition.fX);
			vLightPosition.Add(vTemp);
			vTemp.Set(vLightUp);
			vTemp.Mul(s_vLightPosition.fY);
			vLightPosition.Add(vTemp);
			vTemp.Set(vLightForward);
			vTemp.Mul(s_vLightPosition.fZ);
			vLightPosition.Add(vTemp);

			m_cLight.SetPositionWorld(vLightPosition);
		}
	}

	/**
	 * Fire ignition on the player is ignored in net games.
	 */
	public void Kindle(float fFireForce, Vector vKindlePos,boolean bMakeDamage)
	{
		if(IsNetGame()) return;
		super.Kindle(fFireForce, vKindlePos, bMakeDamage);
	}

	/**
	 * Characters whose properties report no spurs get no spur sound.
	 */
	String GetSpurSound(LawmanModule cModule)
	{
		if (!m_Properties.HasSpurs()) return null;
		return super.GetSpurSound(cModule);
	}

	public float GetBuoyancy()
	{ return m_Properties.GetBuoyancy(); }

	/**
	 * The light follows the look point, so its position is refreshed every time the look point is.
	 */
	public void UpdateBeingLookFromPoint()
	{
		super.UpdateBeingLookFromPoint();
		LightUpdatePosition();
	}


	// in game movie handling
	boolean m_bPlayerHiddenOnMovieStart = false;
	/**
	 * Freezes the player for an in-game movie: stops, holsters now, blocks weapon change, shooting
	 * and movement (which also clears squint) and cuts extra speech. Rendering is hidden only when
	 * the playing movie asks for it, and that choice is stored so InGameMovieEnd undoes exactly
	 * that. OnMissionEnd reuses this freeze.
	 */
	void	InGameMovieStart()
	{
		super.InGameMovieStart();
		ForceStop();
		HolsterWeapons(0);
		SetWeaponChangeEnabled(false);
		SetShootingEnabled(false);
		EnablePlayerMove(false);
		StopAdditionalSpeech();
		if(m_Module!=null && m_Module.m_cMoviePlaying!=null)
		{
			m_bPlayerHiddenOnMovieStart = m_Module.m_cMoviePlaying.ShouldHidePlayerOnMovieStart();
			if(m_bPlayerHiddenOnMovieStart == true)
				EnableRenderingScene(false);
		}
	}

	/**
	 * Sets weapon change, shooting and movement back to enabled regardless of their values before
	 * the movie, unhides only if the start hid the player, and reapplies the padded extents.
	 */
	void	InGameMovieEnd()
	{
		super.InGameMovieEnd();
		RestoreHolsteredWeapons(0);
		SetWeaponChangeEnabled(true);
		SetShootingEnabled(true);
		EnablePlayerMove(true);
		if(m_bPlayerHiddenOnMovieStart)
		{
			EnableRenderingScene(true);
			m_bPlayerHiddenOnMovieStart=false;
		}

		SetPlayerExtents();
	}

	void OnStartMovie(){
		super.OnStartMovie();
	}

	void OnEndMovie(){
		super.OnEndMovie();
		SetPlayerExtents();
	}

	/**
	 * A dialog line always cuts any extra speech so the two never overlap.
	 */
	void OnDialogPlayLine()
	{
		super.OnDialogPlayLine();
		StopAdditionalSpeech();
	}




	/**
	 * Pads the mesh's local box by 100 units on every side, e.g. min (-40,0,-40) becomes
	 * (-140,-100,-140) and max (40,180,40) becomes (140,280,140).
	 */
	protected void InitPlayerExtents()
	{
		GetMeshExtentsLocal(m_vMinExtents, m_vMaxExtents);
		m_vMinExtents.fX -= 100.0f;
		m_vMinExtents.fY -= 100.0f;
		m_vMinExtents.fZ -= 100.0f;

		m_vMaxExtents.fX += 100.0f;
		m_vMaxExtents.fY += 100.0f;
		m_vMaxExtents.fZ += 100.0f;
	}


	protected void SetPlayerExtents()
	{
		SetExtents(m_vMinExtents, m_vMaxExtents);
	}

	/**
	 * Divides the module's bullet-time slomo by the value between the normal and bullet-time
	 * constants; with both at 1.0 the divisor is 1.
	 */
	public float GetAnimationSlomo()
	{
		float fBulletTimeAnimationSlomo = GetBulletTimeProportional(s_fNormalAnimationSlomo, s_fBulletTimeAnimationSlomo);
		return m_Module.GetBulletTimeCurrentSlomo() / fBulletTimeAnimationSlomo;
	}


	// ----------------------------------------------------------------------------------------------------------------
	// squint implementation
	// ----------------------------------------------------------------------------------------------------------------
	public boolean GetPointToLookAt(int nPoint, Vector vResult)
	{
		// nPoint is ignored: every point index gives a point 5 units below the look-from point.
		if(vResult == null) return false;
		vResult.Set(m_vLookFromPoint); vResult.fY -= 5.0f;
		return true;
	}

	/**
	 * IsOnShelf returns false in this class, so the base decides unless a subclass overrides it.
	 */
	public boolean	IsStandWanted()
	{
		if (IsOnShelf()) return true;
		return super.IsStandWanted();
	}

	public float GetUpdateBeingSpeedVectorTorpor()
	{ return s_fSpeedVectorTorpor; }
	/**
	 * Movement tuning values come straight from the character properties on each call.
	 */
	public float GetUpdateBeingSpeedVectorSmallSpeed()
	{ return m_Properties.GetSmallSpeed(); }
	public float GetMoveAcceleration()
	{ return m_Properties.GetMoveAcceleration(); }
	public float GetMoveDeceleration()
	{ return m_Properties.GetMoveDeceleration(); }
	public float GetStopDeceleration()
	{ return m_Properties.GetStopDeceleration(); }
	public float GetZeroDeceleration()
	{ return m_Properties.GetZeroDeceleration(); }

	/**
	 * iSpeed packs a strafe flag and a base speed index, which EBeingSpeedStates splits apart.
	 * Example: move speed 400, mode 0, a strafe state with base index 1 gives 400 * 1.0 * 0.7 =
	 * 280.
	 */
	protected float GetMoveParam(int iMode, int iSpeed, float[][] aMoveCoeff)
	{
		float fMoveSpeed = m_Properties.GetMoveSpeed();
		boolean bStrafe = EBeingSpeedStates.IsStrafe(iSpeed);
		iSpeed = EBeingSpeedStates.GetMoveSpeed(iSpeed);
		float fStateCoeff = aMoveCoeff[iMode][iSpeed];
		if (bStrafe) fStateCoeff *= _STRAFE_SPEED_COEFF;
		return fMoveSpeed * fStateCoeff;
	}

	public float GetMoveSpeed(int iMode, int iSpeed)
	{
		return GetMoveParam(iMode, iSpeed, s_afMoveSpeedCoeff);
	}

	/**
	 * Squinting always allows walking, whatever the base says.
	 */
	public boolean CanWalk()
	{
		if (IsSquint()) return true;
		return super.CanWalk();
	}

	public boolean	m_bAllowRunInSingleGame = false;
	/**
	 * Squinting forbids running; in single player on foot running is also off unless
	 * m_bAllowRunInSingleGame is set, while net games and horse riding fall through to the base.
	 */
	public boolean	CanRun()
	{
		if (IsSquint()) return false;
		if(!m_bAllowRunInSingleGame && !IsNetGame() && !IsRidingHorse()) return false;
		return super.CanRun();
	}

	public float GetMoveLimit(int iMode, int iSpeed)
	{
		// When running is not allowed, speed indexes 2 and above get no limit (Float.MAX_VALUE)
		// instead of the table value.
		if (!CanRun() && EBeingSpeedStates.GetMoveSpeed(iSpeed) >= 2) return Float.MAX_VALUE;
		return GetMoveParam(iMode, iSpeed, s_afMoveLimitCoeff);
	}

	public float	GetMoveForwardSpeed()
	{
		// Chooses speed state 130 when running is allowed and input is forward, 128 when walking
		// is allowed, and 129 otherwise; backward input never gets 130 because of the
		// greater-than-zero test.
		int iModeState = GetModeState(); int iSpeedState = 129;
		if		(CanRun() && m_fFwdLocalSpeed > 0)
		{iSpeedState = 130;}
		else
		if		(CanWalk())
		{iSpeedState = 128;}

		// The input keeps its sign, so backward input yields a negative speed.
		return m_fFwdLocalSpeed*GetMoveSpeed(iModeState, iSpeedState);
	}
	public float	GetMoveStrafeSpeed()
	{
		// Strafing uses state 160 when walking is allowed and 161 otherwise.
		int iModeState = GetModeState(); int iSpeedState = 161;
		if		(CanWalk())
		{iSpeedState = 160;}

		return m_fSideLocalSpeed*GetMoveSpeed(iModeState, iSpeedState);
	}

	public void UpdateBeingSpeedVector(float fStepSize)
	{
		super.UpdateBeingSpeedVector(fStepSize);

		// Shelf phases step forward or back with the sign of forward input; this only happens in a
		// subclass, since IsOnShelf and CanChangeShelfPhase return false here.
		if (IsOnShelf() && CanChangeShelfPhase())
		{
			if		(m_fFwdLocalSpeed > 0) SetNextShelfPhase();
			else
			if		(m_fFwdLocalSpeed < 0) SetPrevShelfPhase();
		}
	}

	/**
	 * One-shot flag consumed by the next GetJumpHeight, which then returns 500 and clears it.
	 */
	boolean		bBigJump = false;
	/**
	 * Weights of forward and side input in GetJumpDir while the player is still slow.
	 */
	public float m_fFwdJumpDirCoeff = 1.0f;
	public float m_fSideJumpDirCoeff = 1.0f;

	private static final Vector sm_vrAdditionalJump = new Vector();
	/**
	 * Ladder case (ODE walk state bit 8) jumps along the ladder normal. Otherwise forward and side
	 * inputs are weighted by current speed, clamped to length 1, turned into world space, added to
	 * the base jump direction and normalized.
	 */
	public boolean GetJumpDir(Vector vResult)
	{
		if(vResult == null) return false;
		if(IsODEWorking() && (ODEWalk_GetState() & 8) != 0)
		{
			ODEWalk_GetLadderNormal(vResult);
			return true;
		}
		else
		{
			// GetProportionalClamp maps the current speed between the limits of speed states 128
			// and 129 onto the range from the coefficient down to 0, so the input adds most while
			// slow and nothing once past the 129 limit.
			float fFwdSpeed = m_fFwdLocalSpeed * BeingTools.GetProportionalClamp(m_fFwdJumpDirCoeff, 0.0f, Math.abs(GetCurrentForwardSpeed()), GetMoveLimit(0, 128), GetMoveLimit(0, 129));
			float fSideSpeed = m_fSideLocalSpeed * BeingTools.GetProportionalClamp(m_fSideJumpDirCoeff, 0.0f, Math.abs(GetCurrentStrafeSpeed()), GetMoveLimit(0, 176), GetMoveLimit(0, 177));
			vResult.Set(fSideSpeed, 0.0f, fFwdSpeed);
			// Only vectors longer than 1 are shortened: inputs (1,1) give length squared 2 and
			// become about (0.71,0,0.71), while (0.5,0,0.5) stays as it is.
			float fLen2 = vResult.Len2();
			if (vResult.Len2() > 1)
			{
				vResult.Mul(1.0f/(float)Math.sqrt(fLen2));
			}

			VectorLocalToWorld(vResult);

			// sm_vrAdditionalJump is static scratch for the base direction.
			super.GetJumpDir(sm_vrAdditionalJump);
			vResult.Add(sm_vrAdditionalJump);
			vResult.Normalize();
		}
		return true;
	}

	public float GetJumpHeight()
	{
		if(bBigJump)
		{
			bBigJump = false;
			return 500.0f;
		}
		// Stair height is subtracted so a jump taken on stairs is not higher than on flat ground,
		// e.g. 100 - 20 = 80.
		return m_Properties.GetJumpHeight() - ODEWalk_GetStairHeight();

	}

	protected void PerformJump()
	{
		super.PerformJump();
        // Game mode listeners are told about every jump when a game mode exists.
        if (GameMode.cSingleton != null)
            GameMode.cSingleton.OnGameEvent(EnumGameEvent._JUMP);
	}


	/**
	 * Shelf climbing hooks: in this class the player is never on a shelf and phases never change,
	 * so only a subclass gives them effect.
	 */
	public boolean IsOnShelf()
	{ return false; }
	public boolean CanEnterShelf()
	{
		// Shelf entry needs both the character's ability and the script switch from
		// SetClimbingEnabled.
		if(m_Properties.CanShelfClimbing() && m_bClimbingEnabled) return true;
		return false;
	}
	protected void TryToEnterShelf(){}

	public boolean CanChangeShelfPhase()
	{ return false;}
	public void SetNextShelfPhase()
	{}
	public void SetPrevShelfPhase()
	{}


	/**
	 * Squint is refused while dead, frozen, looking at a scripted target, kicking or jumping.
	 */
	public boolean CanSquint()
	{
		if (IsNotAlive())											return false;
		if (!m_bCanMove)											return false;	// player can't squint if he can't move
		if (IsLookingAtTarget())									return false;	// no squint while looking at a target
		int iSpeedState = GetSpeedState();
		if (EBeingSpeedStates.IsKick(iSpeedState))					return false;
		if (EBeingSpeedStates.IsJump(iSpeedState))					return false;
		return true;
	}
	public float GetDestinyMaxSquintZoom()
	{ return s_fDefaultMaxSquintZoom; }
	/**
	 * m_bSquint can stay true while CanSquint is false, so the squint resumes by itself once the
	 * blocking condition ends, e.g. after a jump lands.
	 */
	public boolean IsSquint()
	{ if (m_bSquint && CanSquint()) return true; return false; }
	public float GetSquintFactor()
	{ return m_fSquintFactor; }
	/**
	 * Blends by the squint factor: normal 1, squint 2 and factor 0.5 give 1.5.
	 */
	public float GetSquintProportional(float fNormalValue, float fSquintValue)
	{ return BeingTools.GetProportionalClamp(fNormalValue, fSquintValue, GetSquintFactor(), 0.0f, 1.0f); }
	/**
	 * Blends by how far the current squint zoom lies between 1 and the default max of 2.
	 */
	public float GetSquintZoomProportional(float fNormalValue, float fSquintValue)
	{ return BeingTools.GetProportionalClamp(fNormalValue, fSquintValue, GetSquintZoom(), 1.0f, s_fDefaultMaxSquintZoom); }

	/**
	 * Ignored while the player cannot move; otherwise it also arms the one-time _SQUINT event.
	 */
	public void Squint(boolean bSquint)
	{
		if (!m_bCanMove) return;
		m_bSquint = bSquint;
		m_bCheckSquint = bSquint;
	}
	public boolean GetSquint()
	{ return m_bSquint; }
	/**
	 * Called each frame for the living owner from OnPostBeingsUpdate. When the current max zoom is
	 * above the default, both factor rates are scaled by default over current, e.g. max zoom 4
	 * halves them (3 to 1.5, 6 to 3), so a deeper zoom blends in more slowly.
	 */
	public void UpdateSquint(float fDT)
	{
		float fRealDT = GetRealDT(fDT);
		float fDestinyMaxSquintZoom = GetDestinyMaxSquintZoom();
		m_fCurrentMaxSquintZoom = BeingTools.ComputeValue(m_fCurrentMaxSquintZoom, fDestinyMaxSquintZoom, s_fMaxSquintZoomInc, s_fMaxSquintZoomDec, fRealDT);
		float fSquintFactorVelMul = 1.0f;
		if (m_fCurrentMaxSquintZoom > s_fDefaultMaxSquintZoom)
		{
			fSquintFactorVelMul = s_fDefaultMaxSquintZoom / m_fCurrentMaxSquintZoom;
		}
		float fSquintFactorInc = s_fSquintFactorInc * fSquintFactorVelMul;
		float fSquintFactorDec = s_fSquintFactorDec * fSquintFactorVelMul;
		float fDestinySquintFactor = (IsSquint() ? 1.0f : 0.0f);
		m_fSquintFactor = BeingTools.ComputeValue(m_fSquintFactor, fDestinySquintFactor, fSquintFactorInc, fSquintFactorDec, fRealDT);

		// The event fires only once the squint is actually in effect, not just requested.
		if (m_bCheckSquint && IsSquint())
		{
            if (GameMode.cSingleton != null)
                GameMode.cSingleton.OnGameEvent(EnumGameEvent._SQUINT);
			m_bCheckSquint = false;
		}
	}
	/**
	 * Zoom is 1 at factor 0 and the current max squint zoom at factor 1.
	 */
	public float GetSquintZoom()
	{ return GetSquintProportional(1.0f, m_fCurrentMaxSquintZoom); }
	/**
	 * Glow fades from 1 to 0 as the squint comes in.
	 */
	public float GetGlowPower()
	{ return GetSquintProportional(1.0f, 0.0f); }
	/**
	 * Combines squint and bullet-time DOF as a + b - a*b, which stays within 0..1: 0.5 and 0.5
	 * give 0.75.
	 */
	public float GetDOFPower()
	{ float fSquintDOF = GetSquintProportional(0.0f, 1.0f); float fBulletTimeDOF = GetBulletTimeProportional(0.0f, 1.0f); return fSquintDOF+fBulletTimeDOF-fSquintDOF*fBulletTimeDOF;}

	/**
	 * Same tests as PlayAdditionalSpeech without side effects: refused when dead, when a playing
	 * extra speech cannot be replaced, or while own speech, an external wave or a module subtitle
	 * is active.
	 */
	public boolean CanPlayAdditionalSpeech(boolean bBible)
	{
		if (bDead) return false;
		// A bible request may replace a playing non-bible extra speech; nothing replaces a playing
		// bible one.
		if (m_nAdditionalSpeech != 0 && IsWavePlaying(m_nAdditionalSpeech))
		{
			if (!bBible) return false;
			if (!m_bAdditionalSpeechBible) return true;
			return false;
		}
		if (nWaveID != 0 && IsWavePlaying(nWaveID))					return false;
		if (nExternalWave != 0 && IsWavePlaying(nExternalWave))		return false;
		if (m_Module.iSubtitleNumber != -1)							return false;
		return true;
	}

	/**
	 * Returns the new wave handle, or 0 when refused (dead, null file, or one of the blocking
	 * cases of CanPlayAdditionalSpeech). Replacing a non-bible speech stops it first, and
	 * subtitles are shown only when asked for and no dialog or other subtitle is showing.
	 */
	public int PlayAdditionalSpeech(String sFileName, boolean bBible, boolean bShowSubtitle)
	{
		if (bDead || sFileName == null) return 0;
		if (m_nAdditionalSpeech != 0 && IsWavePlaying(m_nAdditionalSpeech))
		{
			if (!bBible) return 0;
			if (m_bAdditionalSpeechBible) return 0;
			StopAdditionalSpeech();
		}
		else
		if (nWaveID != 0 && IsWavePlaying(nWaveID))						return 0;
		else
		if (nExternalWave != 0 && IsWavePlaying(nExternalWave))			return 0;
		else
		if (m_Module.iSubtitleNumber != -1)								return 0;
		m_bAdditionalSpeechBible = bBible;
		m_nAdditionalSpeech = PlayWaveVolSrc(sFileName, false, 2);
		// The file name is kept for the subtitle key and for saving the playback position.
		m_sAdditionalSpeechFile = new String(sFileName);

		if(m_nAdditionalSpeech != 0 && bShowSubtitle && Dialog.cPlayingDialog == null && !m_Module.AreSubtitlesVisible() && m_Module.iSubtitleNumber == -1)
			ShowAdditionalSpeechSubtitles();

		return m_nAdditionalSpeech;
	}
	/**
	 * The subtitle key is the file's base name between the last '/' and the last '.', wrapped in
	 * '&': "Data/Sounds/x/line01.ogg" gives "&line01&". A name without a dot uses the whole tail.
	 * With "a.b/c" the dot lies before the name start, so nothing is shown.
	 */
	protected void ShowAdditionalSpeechSubtitles()
	{
		int iLastSlash = m_sAdditionalSpeechFile.lastIndexOf('/');
		int iLastDot = m_sAdditionalSpeechFile.lastIndexOf('.');
		int iLength = m_sAdditionalSpeechFile.length();
		if (iLastSlash >= 0) iLastSlash++; else iLastSlash = 0;
		if (iLastDot < 0) iLastDot = iLength;
		if (iLastSlash < iLastDot)
		{
			// Holding this flag makes StopAdditionalSpeech a no-op, so any StopSpeak or
			// OnShowSubtitle reached from Speak or SpeakText cannot stop this very wave.
			m_bAdditionalSpeechBlockStop = true;
			float fAdditionalSpeechDuration = GetWaveDuration(m_nAdditionalSpeech);
			String sAdditionalSpeechText = new StringBuffer("&").append(m_sAdditionalSpeechFile.substring(iLastSlash, iLastDot)).append("&").toString();
			// Speak gets the file and duration with bPlayWave cleared, and the wave already
			// playing is registered as the external wave instead.
			bPlayWave = false;
			Speak(m_sAdditionalSpeechFile, fAdditionalSpeechDuration);
			SpeakText(sAdditionalSpeechText, fAdditionalSpeechDuration);
			SetExternalPlayingWave(m_nAdditionalSpeech);

			m_bAdditionalSpeechBlockStop = false;
		}
	}

	private boolean m_bAdditionalSpeechBlockStop = false;
	/**
	 * Does nothing when no extra speech exists or while ShowAdditionalSpeechSubtitles holds the
	 * block flag.
	 */
	void StopAdditionalSpeech()
	{
		if (m_nAdditionalSpeech == 0 || m_bAdditionalSpeechBlockStop) return;

		// When the extra wave is the being's current speech, the base speech is stopped too;
		// super.StopSpeak is called directly because the override here would call back into this
		// method.
		if (nExternalWave == m_nAdditionalSpeech || nWaveID == m_nAdditionalSpeech)
		{
			super.StopSpeak();
		}
		StopWave(m_nAdditionalSpeech);
		m_nAdditionalSpeech = 0;
		m_sAdditionalSpeechFile = null;
	}


	/**
	 * A module subtitle appearing always cuts the extra speech.
	 */
	public void OnShowSubtitle()
	{ super.OnShowSubtitle(); StopAdditionalSpeech();}

	public void OnHideSubtitle()
	{ super.OnHideSubtitle(); }


	/**
	 * Any request to stop speaking also stops the extra speech.
	 */
	public void StopSpeak()
	{ super.StopSpeak(); StopAdditionalSpeech(); }


	// ----------------------------------------------------------------------------------------------------------------
	// mode state
	// ----------------------------------------------------------------------------------------------------------------
	public int GetModeState()
	{
		// While a resize lock is running the mode stays at the current ellipsoid state, so the
		// player cannot switch into a size that just collided.
		if (!CanChangeEllipsoide()) return m_iCurrentEllipsoidState;
		return super.GetModeState();
	}

	/**
	 * Clears the lock only for the duration of the query so GetModeState returns the base's wanted
	 * mode, then restores it; UpdateEllipsoid uses this to see the wanted state even during a
	 * lock.
	 */
	public int GetDestinyModeState()
	{
			float fPrevEllipsoideLockTimeLeft = m_fEllipsoideLockTimeLeft;
			m_fEllipsoideLockTimeLeft = 0.0f;
			int iDestinyModeState = GetModeState();
			m_fEllipsoideLockTimeLeft = fPrevEllipsoideLockTimeLeft;
			return  iDestinyModeState;
	}

	/**
	 * Animates toward the destiny state when the mode already matches it, else stays on the
	 * current one: current 0, destiny 1 and mode 1 give 1, while mode 2 gives 0.
	 */
	protected int	GetAnimModeState()
	{
		int	iModeState	= GetModeState();
		if	(iModeState == m_iDestinyEllipsoidState)	return m_iDestinyEllipsoidState;
		return	m_iCurrentEllipsoidState;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// character ids - multiplayer animations etc.
	// ----------------------------------------------------------------------------------------------------------------

	public int m_iTPPAnimations = _ANIMATIONS_CAMERA_FPP;
	/**
	 * -1 means no mode has been chosen yet, so the first GetTPPAnimations call always counts as a
	 * change.
	 */
	public int m_iLastTPPAnimations = -1;

	/**
	 * OWNER_FPP and OWNER_TPP are read in GetCharacterState to give owner and remote copies
	 * different anim types; CAMERA_FPP makes GetTPPAnimations decide from the camera on each call.
	 */
	public final static int _ANIMATIONS_FPP							= 0;
	public final static int _ANIMATIONS_TPP							= 1;
	public final static int _ANIMATIONS_OWNER_FPP					= 2;
	public final static int _ANIMATIONS_OWNER_TPP					= 3;
	public final static int _ANIMATIONS_CAMERA_FPP					= 4;


	/**
	 * Single player always uses FPP, and a fixed mode other than CAMERA_FPP is returned as is
	 * without any refresh. In camera mode the result is FPP when the active FPP camera belongs to
	 * this being or when there is no camera and this is the owner, otherwise TPP; && binds tighter
	 * than ||, giving exactly those two cases.
	 */
	public int GetTPPAnimations()
	{
		if(!IsNetGame()) return _ANIMATIONS_FPP;
		if (m_iTPPAnimations != _ANIMATIONS_CAMERA_FPP)
		{
			return m_iTPPAnimations;
		}
		int iTPPAnimations = _ANIMATIONS_TPP;
		BeingCamera cCamera = GetCurrentCamera();
		if (cCamera instanceof FPPCamera && cCamera.GetBeing() == this || cCamera == null && GetNetIsOwner()) iTPPAnimations = _ANIMATIONS_FPP;

		//if animation type has chenged we should make new Init animatison and RefreshAnims;
		if(m_iLastTPPAnimations != iTPPAnimations)
		{
			// A change refreshes animations and swaps the ragdoll script between the owner and
			// not-owner versions.
			m_iLastTPPAnimations = iTPPAnimations;
			ForceRefreshAnimations();
			if(iTPPAnimations == _ANIMATIONS_FPP)
			{
				SetRagdollScript(m_Properties.GetRagdollScriptFileName());
			}
			else
			{
				SetRagdollScript(m_Properties.GetRagdollScriptNotOwnerFileName());
			}

		}

		return iTPPAnimations;
	}

	/**
	 * The low bits come from the animation mode, with 3 used where the anim type does not apply:
	 * OWNER_FPP gives the owner its anim type and everyone else 3, OWNER_TPP the reverse. Riding
	 * ORs in 4, so anim type 1 on a horse gives 5.
	 */
	public int GetCharacterState()
	{
		// character anim type, bit 2 set when riding a horse
		int iCharacterState = 0;
		switch (GetTPPAnimations())
		{
			case _ANIMATIONS_TPP:
				iCharacterState |= 3;
				break;
			case _ANIMATIONS_OWNER_FPP:
				iCharacterState |= ((GetNetIsOwner()) ? m_iCharacterAnimType : 3);
				break;
			case _ANIMATIONS_OWNER_TPP:
				iCharacterState |= ((!GetNetIsOwner()) ? m_iCharacterAnimType : 3);
				break;
			default:
				iCharacterState |= m_iCharacterAnimType;
				break;
		}

		if(IsRidingHorse()) iCharacterState |= 4;

		return iCharacterState;
	}


	///////////////////////////////////////////////////////////////////////////////////////////////
	// Ellipsoide sizing
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected static final double	_MIN_ELLIPSOID_DELTA					= 0.1;
	/**
	 * Time for the larger of the vertical and horizontal radius changes between two states.
	 */
	protected float GetEllipsoideChangeTime(int iCurrent, int iDestiny)
	{
        float fCurrentY = m_aEllipsoid[iCurrent].fY;
        float fDestinyY = m_aEllipsoid[iDestiny].fY;
		float fChangeTimeY = GetEllipsoideChangeTime(fDestinyY-fCurrentY);

        float fCurrentXZ = m_aEllipsoid[iCurrent].fX;
        float fDestinyXZ = m_aEllipsoid[iDestiny].fX;
		float fChangeTimeXZ = GetEllipsoideChangeTime(fDestinyXZ-fCurrentXZ);

		float fChangeTime = Math.max(fChangeTimeY, fChangeTimeXZ);
		return  fChangeTime;
	}
	/**
	 * Counts 0.02 s steps n until delta * 0.9^n falls to 0.1, i.e. n = ceil(log(0.1/delta) /
	 * log(0.9)). Growing from 70 to 96.5 (delta 26.5) gives ceil(52.96) = 53 steps, 1.06 s. Only
	 * positive deltas above 0.1 count, so shrinking takes 0 time.
	 */
	protected float GetEllipsoideChangeTime(float fSignedDelta)
	{
		double fDelta = fSignedDelta;
		if(fDelta <= _MIN_ELLIPSOID_DELTA) return 0.0f;

		double fChangeSteps;
		fChangeSteps =	Math.log(_MIN_ELLIPSOID_DELTA/fDelta)/Math.log(0.9);

		fChangeSteps = Math.ceil(fChangeSteps);
		double fChangeTime = fChangeSteps*0.02;

		return (float)fChangeTime;
	}


	/**
	 * Same per-axis maximum as the change time, but capped at
	 * PlayerState._DEFAULT_MORPH_TIME_UPDATE.
	 */
	protected float GetEllipsoideLockTime(int iCurrent, int iDestiny)
	{
        float fCurrentY = m_aEllipsoid[iCurrent].fY;
        float fDestinyY = m_aEllipsoid[iDestiny].fY;
		float fChangeTimeY = GetEllipsoideLockTime(fDestinyY-fCurrentY);

        float fCurrentXZ = m_aEllipsoid[iCurrent].fX;
        float fDestinyXZ = m_aEllipsoid[iDestiny].fX;
		float fChangeTimeXZ = GetEllipsoideLockTime(fDestinyXZ-fCurrentXZ);

		float fChangeTime = Math.max(fChangeTimeY, fChangeTimeXZ);
		if(fChangeTime > PlayerState._DEFAULT_MORPH_TIME_UPDATE) return PlayerState._DEFAULT_MORPH_TIME_UPDATE;
		return  fChangeTime;
	}
	/**
	 * Uses the absolute delta, so a lock follows both growing and shrinking: 26.5 either way gives
	 * 1.06 s before the cap.
	 */
	protected float GetEllipsoideLockTime(float fSignedDelta)
	{
		double fDelta = Math.abs((double)fSignedDelta);
		if(fDelta <= _MIN_ELLIPSOID_DELTA) return 0.0f;

		double fChangeSteps;
		fChangeSteps =	Math.log(_MIN_ELLIPSOID_DELTA/fDelta)/Math.log(0.9);

		fChangeSteps = Math.ceil(fChangeSteps);
		double fChangeTime = fChangeSteps*0.02;

		return (float)fChangeTime;
	}

	protected boolean CanChangeEllipsoide()
	{
		if(m_fEllipsoideLockTimeLeft <= 0.0f)
			return true;
		return false;
	}
	protected boolean IsEllispoideChanging()
	{
		if(m_iCurrentEllipsoidState != m_iDestinyEllipsoidState)
			return true;
		return false;
	}

	/**
	 * Snaps both states to the wanted mode and clears both timers, so a switch back to timed
	 * physics starts from a settled state.
	 */
	void UpdateEllipsoidNoPhysics()
	{
		int iModeState = GetDestinyModeState();
		m_iCurrentEllipsoidState = iModeState;
		m_iDestinyEllipsoidState = iModeState;
		m_fEllipsoideLockTimeLeft = 0.0f;
		m_fEllipsoideSetTimeLeft = 0.0f;
	}

	/**
	 * Per physics step: both timers count down and stop at 0, and once the set timer is done the
	 * current state takes the destiny value. A new wanted mode is accepted only when no lock is
	 * running, with its set time computed from current to the new destiny, so growing takes time
	 * while shrinking settles on the next step.
	 */
	void UpdateEllipsoid(float fStepSize)
	{
		m_fEllipsoideLockTimeLeft -= fStepSize;
		if(m_fEllipsoideLockTimeLeft < 0.0f)
			m_fEllipsoideLockTimeLeft = 0.0f;

		m_fEllipsoideSetTimeLeft -= fStepSize;
		if(m_fEllipsoideSetTimeLeft < 0.0f)
			m_fEllipsoideSetTimeLeft = 0.0f;

		if(IsEllispoideChanging() && m_fEllipsoideSetTimeLeft <= 0.0f)
		{
			m_iCurrentEllipsoidState = m_iDestinyEllipsoidState;
			m_fEllipsoideSetTimeLeft = 0.0f;
		}

		int iModeState = GetDestinyModeState();
		if(iModeState != m_iDestinyEllipsoidState)
		{
			if(m_fEllipsoideLockTimeLeft <= 0.0f)
			{
				m_iDestinyEllipsoidState = iModeState;
				float fEllipsoideChangeTime = GetEllipsoideChangeTime(m_iCurrentEllipsoidState, m_iDestinyEllipsoidState);
				m_fEllipsoideSetTimeLeft = fEllipsoideChangeTime;
			}
		}
		// The ODE walker always gets the destiny radii, so physics tests the target size at once
		// and OnODECollision can tell whether it fits.
		ODEWalk_SetRadiusXZ(m_aEllipsoid[m_iDestinyEllipsoidState].fX);
		ODEWalk_SetRadiusY(m_aEllipsoid[m_iDestinyEllipsoidState].fY);
	}

	/**
	 * Owner only. If the changing ellipsoid touched above and below the body in this step, the
	 * change is undone: destiny returns to current and a lock for the size difference is set (26.5
	 * units gives 1.06 s before the cap), which holds GetModeState at current. The flags are
	 * cleared after every step so each step decides alone.
	 */
	void	OnODEPostUpdate()
	{
		super.OnODEPostUpdate();
		if (!GetNetIsOwner()) return;
		if(m_bEllipsoideUpCollision && m_bEllipsoideDownCollision)
		{
			float fEllipsoideLockTime = GetEllipsoideLockTime(m_iDestinyEllipsoidState, m_iCurrentEllipsoidState);
			m_iDestinyEllipsoidState = m_iCurrentEllipsoidState;
			ODE_GetCurrentTime();
			m_fEllipsoideLockTimeLeft = fEllipsoideLockTime;
		}
		m_bEllipsoideUpCollision = false;
		m_bEllipsoideDownCollision = false;

		GetSpeedState();
		// While moving downward slower than the speed of state 128, a shelf entry is tried; it
		// only does something in a subclass.
		if (CanEnterShelf() && GetCurrentVertSpeed() < 0 && GetCurrentHorzSpeed() < GetMoveSpeed(0, 128)) TryToEnterShelf();
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Ellipsoide sizing end
	///////////////////////////////////////////////////////////////////////////////////////////////

	void SetJustHitArmor(boolean bHit) { m_bJustHitTheArmor = bHit; }
	/**
	 * Stays true after an armour hit until SetJustHitArmor(false) or a load changes it.
	 */
	boolean JustHitArmor() { return m_bJustHitTheArmor; }

	/**
	 * Full blood effects are skipped in the frame an armour hit was absorbed.
	 */
	boolean ShouldExecAllBloodEffects(Pawn attacker)
	{ if (m_bArmorHitInThisFrame) return false; return super.ShouldExecAllBloodEffects(attacker); }

	/**
	 * Filters before damage: a frozen player ignores it unless allowed, types other than 7 and 8
	 * are scaled by the difficulty multiplier, anything below 1 after scaling is dropped (1.6 *
	 * 0.5 = 0.8 is ignored), and damage from the carried object is ignored. Then come the HUD
	 * indicator, the water-current check, the armour roll, the hit sound, the base damage and the
	 * aOnDamage chain.
	 */
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		if(!m_bAllowDamageIfCantMove && !m_bCanMove) return;
		if(nDamageType != 8 && nDamageType != 7)
			fDamage *= LawmanGame.GetTakeDamageDiffLevelMult();
		if(fDamage<1.0f) return;
			
		if( Assassin != null )
		{
			if( Assassin == GetCarriedObject() ) // ignoruj dmg od przenoszonych przedmiotow
			{
				return;
			}
		}
	
		// dodaj damage indicator
		if (nDamageType == 2	|| nDamageType == 1	|| nDamageType == 12	||
		    nDamageType == 13	|| nDamageType == 14	|| nDamageType == 3	||
		    nDamageType == 4)
		{
			// Only damage types 1, 2, 3, 4, 12, 13 and 14 produce a HUD direction indicator, and
			// it is added before the later checks can still drop the damage.
			AddIndicatedDamage(vDir);
		}

		// Type 8 damage while alive in a water current is ignored when the body's vertical speed
		// is below the vertical damage threshold.
		if(!bDead && m_bInWaterCurrent && nDamageType == 8)
		{
			int iODEBody = GetODEBody();
			if (iODEBody != 0)
			{
				ODE_BodyGetLinearVel(iODEBody, sm_vrLinVel);
				if(Math.abs(sm_vrLinVel.fY)<GetODECollisionVertDamageToMeSpeedThreshold())
				{
					fDamage = 0.0f;
					return;
				}
			}
		}

		if(!bDead)
		{
			//
			// armor handling
			//
			if (MathUtils.CanHappen((int)GetArmorStopBulletChance()))
			if (nDamageType == 2)
			{
				// single shooting special
				Module cModule = GetModule();
				// Reached only when the armour roll succeeded for a type 2 hit; the chance is
				// truncated to int before the roll (35.7 becomes 35) and is 0 when not armoured.
				// In a single-player duel the hit goes through; anywhere else it is absorbed with
				// the armour sound and the flags that mute blood effects for this frame.
				if (!(cModule instanceof LawmanModuleSingle) || !(((LawmanModuleSingle)cModule).IsDuel()))
				{
					PlaySound2D(m_sArmorHitSound);
					SetJustHitArmor(true);
					m_bArmorHitInThisFrame = true;
					return;
				}
			}

			//
			// play hit sound
			//
			if(nDamageType == 1)
			{
				// Melee hits (type 1) play their own sound before the base damage runs.
				PlaySound2D(m_sMeleeHitSound);
			}
		}

		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);

		if(aOnDamage != null)
		{ InvokeActionChain(aOnDamage); }
	}

	/**
	 * Squint updates only for the living owner; attached effects update for every copy, and the
	 * per-frame armour flag is cleared last so it covers all damage handled this frame.
	 */
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		if (GetNetIsOwner() && !bDead)
		{
			float fTimeDelta = GetTimeDelta();
			UpdateSquint(fTimeDelta);
		}
		UpdateFXes(false);

		m_bArmorHitInThisFrame = false;
	}

	/**
	 * Target of CallOnFrameEnd by name from Clear; forces an effect refresh even when nothing
	 * changed.
	 */
	void ForceUpdateFXes()
	{ UpdateFXes(true); }
	
	/**
	 * Each effect is null-checked because they exist only between OnCreate and OnDestroy.
	 */
	void UpdateFXes(boolean bForce)
	{
 		if (m_cFXNick != null)
			m_cFXNick.Update(bForce);
		if(m_cFXChatting != null)
			m_cFXChatting.Update(bForce);
		if (m_cFXVoice != null) m_cFXVoice.Update(bForce);
	}


	/**
	 * Without a game mode the player is never shown on the compass.
	 */
	public boolean ShouldBeVisibleOnCompass()
	{
		if (GameMode.cSingleton != null)
		if (GameMode.cSingleton.ShouldBeVisibleOnCompass(this))
		{
			return true;
		}

		return false;
	}
	public EnumLocationColor GetLocationColor()
	{
		if (GameMode.cSingleton != null)
		{
			int nColor = GameMode.cSingleton.GetLocationColor(this);
			// A new colour object is created only when the game mode's value differs from the
			// cached one, then the base getter is used.
			if (m_eLocationColor == null || m_eLocationColor.GetValue() != nColor)
			{
				m_eLocationColor = new EnumLocationColor(nColor);
			}
		}

		return super.GetLocationColor();
	}

	/**
	 * Script-controlled switches, all saved and loaded; movie start and end toggle shooting and
	 * weapon change, and holstering toggles m_bWeaponsHolstered.
	 */
	boolean	m_bWeaponsHolstered = false;
	boolean	m_bShootingEnabled  = true;
	boolean	m_bWeaponChangeEnabled = true;
	boolean	m_bKickingEnabled = true;
	boolean	m_bPunchingEnabled = true;
	boolean	m_bClimbingEnabled = true;
	boolean	m_bWeaponDamageEnabled = true;

	/**
	 * Parallel arrays: each look-at target has an element id, or -1 to use the object's position.
	 */
	ControlObject[] m_aLookAtTargets = null;
	int [] m_aLookAtElements = null;

	/**
	 * Look-at rotation tuning in degrees: acceleration and deceleration in degrees per second
	 * squared, maximum and optimal speed in degrees per second, and the epsilon as the minimum
	 * angle tolerance.
	 */
	float m_fLookAtRotAccel    = 150;
	float m_fLookAtRotDecel    = 250;
	float m_fLookAtMaxAngSpeed = 180;
	float m_fLookAtOptimalSpeed = 180;
	float m_fLookAtAngleEpsilon = 0;
	/**
	 * Timeout in seconds after which the waiting invoker is informed even if the look has not
	 * finished.
	 */
	float _MAX_LOOK_AT_TARGET_TIME = 10.0f;
	/**
	 * Lowest speed reached while braking, so the rotation never stalls before reaching the target.
	 */
	final static float _LOOK_AT_MIN_ANG_SPEED = 1.0f;

	float m_fLookAtRotSpeedH	  		= 0;
	float m_fLookAtRotSpeedV			= 0;
	/**
	 * -1 means the next UpdateLookAtTarget only records the time instead of rotating.
	 */
	float m_fLookAtLastUpdateTime		= -1;

	// zoom params
	boolean m_bZoomNeedsUpdate          = false;
	/**
	 * Zoom ramps linearly from m_fZoomStart to m_fZoomDest at m_fZoomSpeed per second, starting at
	 * m_fZoomStartTime; a positive m_fZoomDestOnLookAtEnd holds a zoom until the look is within
	 * m_fMaxTargetAngleDiffToStartZoom degrees of the target, then starts it m_fDelayBtwDirAndZoom
	 * seconds later.
	 */
	float m_fZoom		 				= 1;
	float m_fZoomDest	 				= 1;
	float m_fZoomStart   				= 1;
	float m_fZoomStartTime   			= -1;
	float m_fZoomSpeed   				= 10;
	float m_fZoomDestOnLookAtEnd        = -1;
	float m_fDelayBtwDirAndZoom		    = 1;
	float m_fMaxTargetAngleDiffToStartZoom = 30;


	/**
	 * A positive delay schedules the holster by method name; zero or a negative value applies it
	 * now.
	 */
	public void HolsterWeapons(float fDelay)
	{ if (fDelay > 0) CallMethodIn("HolsterWeapons", fDelay); else HolsterWeapons();}

	public void HolsterWeapons()
	{
		m_bWeaponsHolstered = true;
	}

	/**
	 * Same delay rule as HolsterWeapons; InGameMovieEnd restores immediately with 0.
	 */
	public void RestoreHolsteredWeapons(float fDelay)
	{ if (fDelay > 0) CallMethodIn("RestoreHolsteredWeapons", fDelay); else RestoreHolsteredWeapons();}

	void RestoreHolsteredWeapons()
	{
		m_bWeaponsHolstered = false;
	}

	public boolean AreWeaponsHolstered()
	{ return m_bWeaponsHolstered; }

	public boolean IsShootingEnabled()
	{
		return m_bShootingEnabled;
	}

	public void SetShootingEnabled(boolean bEnabled)
	{
		m_bShootingEnabled = bEnabled;
	}

	public boolean IsWeaponChangeEnabled()
	{
		return m_bWeaponChangeEnabled;
	}

	public void SetWeaponChangeEnabled(boolean bEnabled)
	{
		m_bWeaponChangeEnabled = bEnabled;
	}

	public void SetKickingEnabled(boolean bEnabled)
	{
		m_bKickingEnabled = bEnabled;
	}

	public void SetPunchingEnabled(boolean bEnabled)
	{
		m_bPunchingEnabled = bEnabled;
	}

	public void SetClimbingEnabled(boolean bEnabled)
	{
		m_bClimbingEnabled = bEnabled;
	}

	public boolean IsWeaponDamageEnabled()
	{
		return m_bWeaponDamageEnabled;
	}

	public void SetWeaponDamageEnabled(boolean bEnabled)
	{
		m_bWeaponDamageEnabled = bEnabled;
	}


	public void Kick()
	{
		// Ignored while kicking is disabled; on roles below 4 the server is also asked to kick
		// through action 0 before the local kick runs.
		if(!m_bKickingEnabled)	return;
		if(GetRole() < 4)
			MsgSendServerRequestAction(0);
		super.Kick();
	}
	public boolean CanBreakOffDoor()
	{	return m_Properties.CanBreakOffDoor();}

	static Class cachedKickParamsClass;
	/**
	 * Class.forName checks that the kick attack class exists and caches it in a static field; only
	 * its name string is returned.
	 */
	public String GetAttackKickParamsClass()
	{	
		Class c;
		if ((c = cachedKickParamsClass) == null) {
			try {
				c = cachedKickParamsClass = Class.forName("WpnAttackHumanKick");
			} catch (ClassNotFoundException e) {
	 			throw new NoClassDefFoundError(e.getMessage());
	 		}
		}
		return c.getName();
	}

	// ---------------------------------------------------------------------------------------------------------------------------
	// LookAt(zoom) target handling
	// ---------------------------------------------------------------------------------------------------------------------------
	act_PlayerControlWait m_cLookAtTargetInvoker		= null;
	/**
	 * Arms a timeout: the invoker is informed after _MAX_LOOK_AT_TARGET_TIME (10 s) unless the
	 * look finishes first, and any earlier timeout is cancelled so only one is pending.
	 */
	void SetLookAtTargetInvoker(act_PlayerControlWait cInvoker)
	{
		m_cLookAtTargetInvoker = cInvoker;
		DisableCallMethod("InformLookAtTargetInvoker");
		CallMethodIn("InformLookAtTargetInvoker", _MAX_LOOK_AT_TARGET_TIME);
	}
	act_PlayerControlWait GetLookAtTargetInvoker()
	{	return m_cLookAtTargetInvoker;	}
	/**
	 * The field is cleared before the callback, so the callback can register a new invoker and a
	 * second call does nothing; the pending timeout is cancelled as well.
	 */
	void InformLookAtTargetInvoker()
	{
		DisableCallMethod("InformLookAtTargetInvoker");
		if (m_cLookAtTargetInvoker != null)
		{
			act_PlayerControlWait invoker = m_cLookAtTargetInvoker;
			m_cLookAtTargetInvoker = null;

CrashLogInfo("InformLookAtTargetInvoker()\n");

			invoker.OnLookAtTargetEnd();
		}
	}



	boolean IsLookingAtTarget()
	{
		if(m_aLookAtTargets!=null)
			return true;
		return false;
	}
	void DisableLookAtTarget()
	{
		SetLookAtTarget(null, null, true);
	}
	/**
	 * Resets all look-at state. A target gets an element id only when a non-null name exists at
	 * its index and it is a MeshObject, otherwise -1. Static targets capture their averaged
	 * position once; moving ones are polled every 0.1 s by CheckLookAtTarget. A null array ends
	 * the look and informs the invoker, and the reset speeds and time make the next update only
	 * record the time.
	 */
	void SetLookAtTarget(ControlObject[] aObjects, String[] aElements, boolean bStaticTarget)
	{
		DisableCallMethod("CheckLookAtTarget");
		m_bLookAtStaticTarget = bStaticTarget;
		m_vLastLookAtTargetPos = null;
		SetLookAtTargetMoving(false);
		m_aLookAtTargets = aObjects;
		if(m_aLookAtTargets != null)
		{
			m_aLookAtElements = new int[m_aLookAtTargets.length];
			for(int i = 0; i < m_aLookAtTargets.length; i++)
			{
				int nElement = -1;
				if(aElements != null && i < aElements.length && aElements[i]!=null && m_aLookAtTargets[i] instanceof MeshObject)
				{
					nElement = ((MeshObject)m_aLookAtTargets[i]).GetElementID(aElements[i]);
				}
				m_aLookAtElements[i]=nElement;
			}
			if(m_bLookAtStaticTarget)
			{
				if (m_vLastLookAtTargetPos == null) m_vLastLookAtTargetPos = new Vector();
				GetTargetPosition(m_vLastLookAtTargetPos);
			}
			else
			{
				CallMethodEvery("CheckLookAtTarget", _CHECK_LOOK_AT_TARGET_PERIOD);
			}
		}
		else
		{
			m_aLookAtElements = null;
			InformLookAtTargetInvoker();
		}
		m_fLookAtLastUpdateTime = -1;
		m_fLookAtRotSpeedV = 0;
		m_fLookAtRotSpeedH = 0;
	}
	/**
	 * Accelerated mode: rotation speeds up and brakes using the given rates; m_fLookAtOptimalSpeed
	 * starts at the maximum speed.
	 */
	void SetLookAtParams(float fRotAccel, float fRotDecel, float fRotMaxAngSpeed, float fAngleEpsilon)
	{
		m_fLookAtRotAccel = fRotAccel;
		m_fLookAtRotDecel = fRotDecel;
		m_fLookAtMaxAngSpeed = fRotMaxAngSpeed;
		m_fLookAtOptimalSpeed = fRotMaxAngSpeed;
		m_fLookAtAngleEpsilon = fAngleEpsilon;
		m_bLookAtTargetSmooth = false;
	}
	/**
	 * Smooth mode: speed follows the remaining angle and only the maximum speed and epsilon apply.
	 */
	void SetLookAtParams(float fRotMaxAngSpeed, float fAngleEpsilon)
	{
		SetLookAtParams(0, 0, fRotMaxAngSpeed, fAngleEpsilon);
		m_bLookAtTargetSmooth = true;
	}

	/**
	 * Element id -1 uses the object's own position; any other id requires the object to be a
	 * MeshObject.
	 */
	private void GetTargetPosition(ControlObject cObject, int nElement, Vector vPos)
	{
		if(nElement!=-1)
			((MeshObject)cObject).GetElementPos(nElement, vPos);
		else
			cObject.GetPosition(vPos);
	}
	private static final Vector sm_vLookAtPosTemp = new Vector();
	/**
	 * Averages all non-null targets: targets at (0,0,0) and (10,0,0) give (5,0,0). When every
	 * target is null the result is the zero vector.
	 */
	private void GetTargetPosition(Vector vPos)
	{
		vPos.Set(Vector.Zero);
		int nCnt = 0;
		for(int i = 0; i < m_aLookAtTargets.length; i++)
		{
			if(m_aLookAtTargets[i] == null) continue;
			GetTargetPosition(m_aLookAtTargets[i], m_aLookAtElements[i], sm_vLookAtPosTemp);
			vPos.Add(sm_vLookAtPosTemp);
			nCnt++;
		}
		if(nCnt == 0) return;
		vPos.Mul(1.0f/nCnt);
	}

	/**
	 * Receives trace text from the look-at code; its body is empty, so nothing is output.
	 */
	void LogLookAt(String sText)
	{}

	boolean m_bLookAtStaticTarget		= false;
	boolean m_bLookAtTargetMoving       = false;
	Vector	m_vLastLookAtTargetPos 		= null;
	final static float _CHECK_LOOK_AT_TARGET_PERIOD = 0.1f;
	float _CHECK_LOOK_AT_TARGET_MIN_DISTANCE = 1.0f;
	/**
	 * Compares the squared move with _CHECK_LOOK_AT_TARGET_MIN_DISTANCE (1.0), so a move of 1 unit
	 * or more within 0.1 s marks the target as moving; the first call only stores a position.
	 */
	void CheckLookAtTarget()
	{
		 GetTargetPosition(sm_vTempLookAtTargetPos);
		 if(m_vLastLookAtTargetPos != null)
		 {
			float fDist = m_vLastLookAtTargetPos.Distance2(sm_vTempLookAtTargetPos);
			SetLookAtTargetMoving(fDist >= _CHECK_LOOK_AT_TARGET_MIN_DISTANCE);
			m_vLastLookAtTargetPos.Set(sm_vTempLookAtTargetPos);
		 }
		 else
		 {
			m_vLastLookAtTargetPos = new Vector(sm_vTempLookAtTargetPos);
		 }
	}
	/**
	 * Static targets never count as moving. A moving target turns on optimal-speed tracking; a
	 * stopped one resets the optimal speed to the maximum. m_bLookAtForceDir is left false on
	 * every call, since its last assignment is false.
	 */
	void SetLookAtTargetMoving(boolean bMoving)
	{
		if(m_bLookAtTargetMoving != ( !m_bLookAtStaticTarget && bMoving))
		{
			LogLookAt("TragetMoving "+m_bLookAtTargetMoving + " -> " + !m_bLookAtTargetMoving);
		}
		m_bLookAtTargetMoving = !m_bLookAtStaticTarget && bMoving;
		m_bLookAtOptimalSpeed = m_bLookAtTargetMoving;
		m_bLookAtForceDir = m_bLookAtTargetMoving;
		if(!m_bLookAtTargetMoving)
			m_fLookAtOptimalSpeed = m_fLookAtMaxAngSpeed;
		m_bLookAtForceDir = false;
	}

	boolean m_bLookAtTargetSmooth		= false;
	boolean m_bLookAtOptimalSpeed		= false;
	boolean m_bLookAtForceDir			= false;
	boolean m_bLookAtProportionalAngle  = true;
	float   m_fLookAtEpsilonMax			= 0.0f;
	float	m_fLookAtEpsilonMul        	= 0.01f;

	protected static final Vector sm_vLookAtDir = new Vector();
	protected static final Vector sm_vLookAtRotationAxis = new Vector();
	protected static final Vector sm_vVertPath = new Vector();
	protected static final Vector sm_vTempLookAtTargetPos = new Vector();

	private static final Vector sm_vrLookFromPoint = new Vector();
	private static final Vector sm_vrCurrLookDir = new Vector();

	/**
	 * Smooth-mode gain: the turn per update is 7 * remaining angle * dt, e.g. 20 degrees at dt
	 * 0.02 gives 2.8 degrees.
	 */
	public static float _LOOK_AT_TARGET_INTERPOLATION_SPEED = 7.0f;
	/**
	 * Per frame, turns the look toward the target in separate horizontal and vertical steps, each
	 * axis in smooth mode or in accelerate/brake mode. With proportional angles both axis speeds
	 * are matched so they arrive together, and when both speeds are 0 the invoker is told the look
	 * ended. A pending zoom starts once the look is close enough.
	 */
	void UpdateLookAtTarget()
	{
		if(m_aLookAtTargets==null) return;
		float fTime = GetTime();
		if(m_fLookAtLastUpdateTime >= 0.0f) // can interpolate
		{
			// Static targets use the position captured in SetLookAtTarget; moving ones are re-read
			// every update.
			if(m_bLookAtStaticTarget)
				sm_vLookAtDir.Set(m_vLastLookAtTargetPos);
			else
				GetTargetPosition(sm_vLookAtDir);

			GetBeingLookFromPoint(sm_vrLookFromPoint);

			sm_vLookAtDir.Sub(sm_vrLookFromPoint);
			sm_vLookAtDir.Normalize();
			GetBeingLookDir(sm_vrCurrLookDir);
			float fDeltaTime = fTime - m_fLookAtLastUpdateTime;

			// Tolerance starts at 1/zoom degrees and shrinks for tracked targets by
			// epsilonMul/zoom, e.g. zoom 2 and mul 0.01 give 0.5 * 0.005 = 0.0025. It is then
			// raised to at least m_fLookAtAngleEpsilon and lowered to at most m_fLookAtEpsilonMax,
			// the max being applied last; with the default max of 0 the result is 0 whatever the
			// other terms.
			float fAngleEpsilon = 1.0f/GetBeingZoom();
			if(m_bLookAtOptimalSpeed || m_bLookAtForceDir)
			{
				fAngleEpsilon *= m_fLookAtEpsilonMul/GetBeingZoom();
			}
			if(fAngleEpsilon < m_fLookAtAngleEpsilon) fAngleEpsilon = m_fLookAtAngleEpsilon;
			if(fAngleEpsilon > m_fLookAtEpsilonMax) fAngleEpsilon = m_fLookAtEpsilonMax;


			// Horizontal angle in degrees from the 2D dot product of the current and wanted
			// directions; its turn direction is taken later from the cross product.
			float fAngleH = 57.29578f*Tools.acos(MathUtils.dot2D(sm_vrCurrLookDir, sm_vLookAtDir));
			float fAbsAngleH = Math.abs(fAngleH);
			float fAbsRotAngleH = 0.0f;

			LogLookAt("----------------------------------");
			LogLookAt("t: "+ fDeltaTime + " fAngleH " + fAngleH + " fAngleEpsilon " + fAngleEpsilon);
			if(fAbsAngleH > fAngleEpsilon)
			{
				if(m_bLookAtTargetSmooth)
				{
				    fAbsRotAngleH = fAbsAngleH*_LOOK_AT_TARGET_INTERPOLATION_SPEED*fDeltaTime;
					m_fLookAtRotSpeedH = fAbsRotAngleH / fDeltaTime;
					if(m_fLookAtRotSpeedH > m_fLookAtMaxAngSpeed)
					{
						m_fLookAtRotSpeedH = m_fLookAtMaxAngSpeed;
						fAbsRotAngleH = m_fLookAtMaxAngSpeed * fDeltaTime;
					}
				}
				else
				{
					// Braking starts once the remaining angle is within 1.5 * v^2 / decel: v 180
					// and decel 250 give 194.4 degrees, so from full speed braking begins far
					// before the target.
					float fSlowDownAngle = 1.5f*(m_fLookAtRotSpeedH*m_fLookAtRotSpeedH/m_fLookAtRotDecel);
					LogLookAt("speed "+m_fLookAtRotSpeedH + " -> slowdownangle "+fSlowDownAngle);

					if(fAbsAngleH > fSlowDownAngle)
					{
						float fold = m_fLookAtRotSpeedH;
						m_fLookAtRotSpeedH += m_fLookAtRotAccel*fDeltaTime;
						if(m_fLookAtRotSpeedH > m_fLookAtMaxAngSpeed)
							m_fLookAtRotSpeedH = m_fLookAtMaxAngSpeed;

						if(m_bLookAtOptimalSpeed && m_fLookAtRotSpeedH > m_fLookAtOptimalSpeed)
							m_fLookAtOptimalSpeed = m_fLookAtRotSpeedH;
						LogLookAt("acc "+fold + " -> " + m_fLookAtRotSpeedH);
					}
					else
					if(m_bLookAtOptimalSpeed)
					{
						//rotate in standard speed
						if(m_fLookAtOptimalSpeed == m_fLookAtMaxAngSpeed)
						{
							// In optimal mode braking happens only while the optimal speed still
							// equals the maximum; after the optimal speed changed, the current
							// speed is held.
							float fold = m_fLookAtRotSpeedH;
							m_fLookAtRotSpeedH -= m_fLookAtRotDecel * fDeltaTime;
							if(m_fLookAtRotSpeedH < _LOOK_AT_MIN_ANG_SPEED) m_fLookAtRotSpeedH = _LOOK_AT_MIN_ANG_SPEED;
							LogLookAt("dec "+fold + " -> " + m_fLookAtRotSpeedH);
						}
					}
					else
					{
						float fold = m_fLookAtRotSpeedH;
						m_fLookAtRotSpeedH -= m_fLookAtRotDecel * fDeltaTime;
						if(m_fLookAtRotSpeedH < _LOOK_AT_MIN_ANG_SPEED) m_fLookAtRotSpeedH = _LOOK_AT_MIN_ANG_SPEED;
						LogLookAt("dec "+fold + " -> " + m_fLookAtRotSpeedH);
					}
				} //if not m_bLookAtTargetSmooth
			}
			else
			{
				m_fLookAtRotSpeedH = 0.0f;
			}

	// vertical rotate:
			sm_vVertPath.Set(sm_vrCurrLookDir.fX,sm_vLookAtDir.fY,sm_vrCurrLookDir.fZ);
			// The vertical path keeps the current look's horizontal parts with the target's Y, so
			// the angle to it measures only the vertical difference.
			sm_vVertPath.Normalize();
			float fAngleV = 57.29578f*Tools.acos(sm_vrCurrLookDir.Dot(sm_vVertPath));
			float fAbsAngleV = Math.abs(fAngleV);
			float fAbsRotAngleV = 0.0f;
			LogLookAt(" fAngleV " + fAngleV );
			// rotate if can
			if(fAbsAngleV > fAngleEpsilon)
			{
				if(m_bLookAtTargetSmooth)
				{
					fAbsRotAngleV = fAbsAngleV*_LOOK_AT_TARGET_INTERPOLATION_SPEED*fDeltaTime;
					m_fLookAtRotSpeedV = fAbsRotAngleV / fDeltaTime;
					if(m_fLookAtRotSpeedV > m_fLookAtMaxAngSpeed)
					{
						m_fLookAtRotSpeedV = m_fLookAtMaxAngSpeed;
						fAbsRotAngleV = m_fLookAtMaxAngSpeed * fDeltaTime;
					}
				}
				else
				{
					float fSlowDownAngle = 1.5f*(m_fLookAtRotSpeedV*m_fLookAtRotSpeedV/m_fLookAtRotDecel);
					if(fAbsAngleV > fSlowDownAngle)
					{
						m_fLookAtRotSpeedV += m_fLookAtRotAccel*fDeltaTime;
						if(m_fLookAtRotSpeedV > m_fLookAtMaxAngSpeed)
							m_fLookAtRotSpeedV = m_fLookAtMaxAngSpeed;
						LogLookAt("rotateV " + fAngleV + " accel to "+m_fLookAtRotSpeedV);
					}
					else
					{
						m_fLookAtRotSpeedV -= m_fLookAtRotDecel*fDeltaTime;
						if(m_fLookAtRotSpeedV < _LOOK_AT_MIN_ANG_SPEED) m_fLookAtRotSpeedV = _LOOK_AT_MIN_ANG_SPEED;
						LogLookAt("rotateV " + fAngleV + " slowdown to "+m_fLookAtRotSpeedV);
					}
				} //if not m_bLookAtTargetSmooth
			}
			else // don't need to rotate
			{
				m_fLookAtRotSpeedV = 0.0f;
			}

			// Rescales the slower axis so both finish together: H 40 degrees and V 10 degrees with
			// H speed 120 give V speed 120 * 10 / 40 = 30.
			if(m_bLookAtProportionalAngle && m_fLookAtRotSpeedH != 0.0f && m_fLookAtRotSpeedV != 0.0f)
			{
			  	if(fAbsAngleH >= fAbsAngleV)
			  	{
			  		m_fLookAtRotSpeedV = m_fLookAtRotSpeedH * fAbsAngleV/fAbsAngleH;
			  		LogLookAt("m_fLookAtRotSpeedV "+m_fLookAtRotSpeedV +" proportional to m_fLookAtRotSpeedH "+m_fLookAtRotSpeedH);
			  	}
			  	else
			  	{
				 	m_fLookAtRotSpeedH = m_fLookAtRotSpeedV * fAbsAngleH/fAbsAngleV;
			  		LogLookAt("m_fLookAtRotSpeedH "+m_fLookAtRotSpeedH +" proportional to m_fLookAtRotSpeedV "+m_fLookAtRotSpeedV);
			  	}
			}

	//RotateH
			if(m_fLookAtRotSpeedH != 0.0f)
			{
				float fAngleDelta = m_fLookAtRotSpeedH *fDeltaTime;
				LogLookAt("delta "+fAngleDelta);
				// In optimal mode a remaining angle that fits in one step is used exactly, and the
				// optimal speed becomes that angle over dt so the rate carries on next frame.
				if(m_bLookAtOptimalSpeed)
				{
					if(fAbsAngleH > fAngleDelta)
					{
						fAngleH = fAngleDelta * Tools.sign(fAngleH);
						LogLookAt("fAbsAngleH > fAngleDelta");
					}
					else
					{
						m_fLookAtOptimalSpeed = fAngleH/fDeltaTime;
						LogLookAt("m_fLookAtTempMaxAngSpeed ="+m_fLookAtOptimalSpeed);
					}
				}
				else
				if(fAbsAngleH > fAngleDelta)
				{
					fAngleH = fAngleDelta * Tools.sign(fAngleH);
				}
				sm_vLookAtRotationAxis.CalcCross(sm_vLookAtDir, sm_vrCurrLookDir);
				// The sign of the rotation axis Y decides turning left or right.
				if(sm_vLookAtRotationAxis.fY > 0.0f) fAngleH *= -1.0f;
				LogLookAt("rotate "+fAngleH + " TurnSpeed:"+ODEWalk_GetTurnSpeed());
				// super is called directly because the override blocks rotation while a look-at
				// target is set.
				super.RotateHorizontally(fAngleH);
			}
	//RotateV
			if(m_fLookAtRotSpeedV != 0.0f)
			{
				float fAngleDelta = m_fLookAtRotSpeedV *fDeltaTime;
				if(fAbsAngleV > fAngleDelta)
				{
					fAngleV = fAngleDelta * Tools.sign(fAngleV);
				}
				// Turns down when the current look is higher than the target direction, otherwise
				// up.
				if(sm_vrCurrLookDir.fY > sm_vLookAtDir.fY) fAngleV *= -1.0f;
				super.RotateVertically(fAngleV);
			}
			UpdateBeingLookDirDev();

			// Both axes within tolerance means the look is complete.
			if(m_fLookAtRotSpeedH == 0.0f && m_fLookAtRotSpeedV == 0.0f)
			{
		 		InformLookAtTargetInvoker();
			}

			if(m_fZoomDestOnLookAtEnd > 0.0f)
			{
				// Starts the pending zoom once the angle to the target drops below
				// m_fMaxTargetAngleDiffToStartZoom: the default 30 degrees needs a dot product
				// above cos 30, about 0.866. The check uses the direction from before this frame's
				// rotation.
				if(sm_vrCurrLookDir.Dot(sm_vLookAtDir) > (float)Math.cos(m_fMaxTargetAngleDiffToStartZoom*0.017453292f))
				{
					SetDestZoom(m_fZoomDestOnLookAtEnd, m_fDelayBtwDirAndZoom);
				}
			}
		}

		m_fLookAtLastUpdateTime = fTime;
	}

	void SetZoomSpeed(float fSpeed)
	{	m_fZoomSpeed = fSpeed;	}

	float GetZoomSpeed()
	{	return m_fZoomSpeed;	}
	act_PlayerControlWait m_cZoomControlInvoker		= null;
	/**
	 * The zoom invoker is informed by CalculateZoom when the ramp reaches its destination.
	 */
	void SetZoomControlInvoker(act_PlayerControlWait cInvoker)
	{
		m_cZoomControlInvoker = cInvoker;
	}
	act_PlayerControlWait GetZoomControlInvoker()
	{	return m_cZoomControlInvoker;	}
	/**
	 * Cleared before the callback so the callback can set a new invoker and a repeated call does
	 * nothing.
	 */
	void InformZoomControlInvoker()
	{
		if (m_cZoomControlInvoker != null)
		{
			act_PlayerControlWait invoker = m_cZoomControlInvoker;
			m_cZoomControlInvoker = null;

CrashLogInfo("InformZoomControlInvoker()\n");

			invoker.OnZoomEnd();
		}
	}

	/**
	 * Stores a zoom to start when the look nears its target; with no look-at target active the
	 * zoom starts now and the delay is not used.
	 */
	void SetDestZoomOnLookAtEnd(float fZoom, float fMaxAngle, float fDelay)
	{
		m_fZoomDestOnLookAtEnd = fZoom;
		m_fMaxTargetAngleDiffToStartZoom = fMaxAngle;
		m_fDelayBtwDirAndZoom = fDelay;
		if(m_aLookAtTargets==null)
			SetDestZoom(fZoom);
	}
	void SetDestZoom(float fZoom)
	{
		SetDestZoom(fZoom,0);
	}

	/**
	 * The ramp starts from GetBeingZoom, which already includes the squint zoom, and begins fDelay
	 * seconds from now; any zoom waiting for the look-at end is dropped.
	 */
	void SetDestZoom(float fZoom,float fDelay)
	{
		m_fZoomStart = GetBeingZoom();
		m_fZoomStartTime = GetTime()+fDelay;
		m_fZoomDest = fZoom;
		m_bZoomNeedsUpdate = true;
		m_fZoomDestOnLookAtEnd = -1.0f;
	}

	/**
	 * Advances a pending ramp before reading; the result is the ramp zoom times the squint zoom,
	 * e.g. 2 * 1.5 = 3.
	 */
	public float GetBeingZoom()
	{
		// moze byc zoomowanie podjete na wejscie
		if(m_bZoomNeedsUpdate)
			CalculateZoom();
		return m_fZoom * GetSquintZoom();
	}

	/**
	 * Recomputed from the start value and the elapsed time rather than step by step, so uneven
	 * frame times add no error. Before the start time m_fZoom is left unchanged. Start 1,
	 * destination 3 and speed 10 reach 3 after 0.2 s; then the ramp stops and the zoom invoker is
	 * informed.
	 */
	void CalculateZoom()
	{
		float fDeltaTime = GetTime() - m_fZoomStartTime;
		if (fDeltaTime < 0) return;
		m_fZoom = m_fZoomStart;
		if(m_fZoomStart > m_fZoomDest)
		{
			m_fZoom -= fDeltaTime * m_fZoomSpeed;
			if(m_fZoom <= m_fZoomDest)
			{
				m_bZoomNeedsUpdate = false;
				m_fZoom = m_fZoomDest;
				InformZoomControlInvoker();
			}
 		}
		else
		{
			m_fZoom += fDeltaTime * m_fZoomSpeed;
			// Equal start and destination take this branch and finish on the first call with
			// elapsed time above 0.
			if(m_fZoom > m_fZoomDest)
			{
				m_bZoomNeedsUpdate = false;
				m_fZoom = m_fZoomDest;
				InformZoomControlInvoker();
			}
		}
	}

	/**
	 * Player rotation input is ignored while a look-at target is set or a zoom ramp is running;
	 * UpdateLookAtTarget calls super directly.
	 */
	public void RotateHorizontally(float fRotation)
	{
		if(m_aLookAtTargets!=null || m_bZoomNeedsUpdate) return;
		super.RotateHorizontally(fRotation);
	}
	public void RotateVertically(float fRotation)
	{
		if(m_aLookAtTargets!=null || m_bZoomNeedsUpdate) return;
		super.RotateVertically(fRotation);
	}


	/**
	 * Last visibility in 0..1, where 1 is fully lit; the time limits how often it is recomputed.
	 */
	private	float	m_fLastVisibilityCalcTime	= -1;
	private	float	m_fLastShadowVisibility		= 1;	// default to visible
	static float	_MIN_TIME_BTW_VIS_CALC		= 0.2f;

	private static final Vector sm_vrTempVisibility = new Vector();
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrLightBrightness = new Vector();
	/**
	 * The update runs only in single player every 0.2 s; disabling it also resets visibility to 1.
	 */
	void SetUpdateShadowVisibility(boolean bUpdate)
	{
		if(bUpdate)
		{
			if (!IsNetGame()) CallMethodEvery("UpdateShadowVisibility", 0.2f);
		}
		else
		{
			DisableCallMethod("UpdateShadowVisibility");
			m_fLastShadowVisibility 		= 1;
		}
	}

	/**
	 * Setting the last time to -1 gets past the 0.2 s throttle so the update always runs.
	 */
	public void ForceUpdateShadowVisibility()
	{
		m_fLastVisibilityCalcTime = -1;
		UpdateShadowVisibility();
	}



	ShadowFieldObject[] m_aFieldObjects = null;
	/**
	 * Sums RGB light at the look-from point: ambient within 100 units of the position, lightmap
	 * static lights, and up to 10 dynamic lights within 3000, each tested with a visibility trace.
	 * Channels are capped at 1 and averaged, e.g. (0.9, 0.6, 0.3) gives about 0.6. Shadow fields
	 * containing the point then add their average value, and the result is clamped to 0..1.
	 */
	public void UpdateShadowVisibility()
	{
		float fTime = GetTime();
		if(fTime - m_fLastVisibilityCalcTime > _MIN_TIME_BTW_VIS_CALC)
		{
			boolean bColl = false;
			// Flag 1 of this object is cleared during the light traces and set again afterwards
			// only if it was set.
			if ((GetFlags() & 1) != 0)
			{
				bColl = true;
				ClearFlag(1);
			}

			GetBeingLookFromPoint(sm_vrPos);	// from point
			GetAmbientInRadius(GetPositionVectorVolatile(), sm_vrTempVisibility, 100.0f);

			// check for lightmaps lights
			StaticLight lights[] = GetModule().GetLightmapsStaticLights(GetPositionVectorVolatile());

			int iLights=0;
			if (lights != null) iLights = lights.length;
			vTemp.Set(0.0f, 0.0f, 0.0f);
			for (int i = 0; i < iLights; i++)
			{
				CalculateLightBrightness(sm_vrPos, lights[i], sm_vrLightBrightness);
				vTemp.Add(sm_vrLightBrightness);
			}
			sm_vrTempVisibility.Add(vTemp);

			// check for modifier lights
 			if (m_aDynamicLights[0] == null) for(int i = 0; i < _MAX_ARRAY_DYN_LIGHTS_SIZE; i++) m_aDynamicLights[i] = (StaticLight)CreateObject("StaticLight");
			// m_aDynamicLights is created once on first use and refilled by GetLightsInRadius,
			// which returns how many entries it filled.
			iLights=GetLightsInRadius(m_aDynamicLights, _MAX_ARRAY_DYN_LIGHTS_SIZE, GetPositionVectorVolatile(), 3000.0f);
			vTemp.Set(0.0f, 0.0f, 0.0f);
			for (int i = 0; i < iLights; i++)
			{
				CalculateLightBrightness(sm_vrPos, m_aDynamicLights[i], sm_vrLightBrightness);
				vTemp.Add(sm_vrLightBrightness);
			}
			sm_vrTempVisibility.Add(vTemp);

			if(bColl) SetFlag(1);

			// The time is stored before the field step, so the early returns below still count as
			// a completed update.
			m_fLastVisibilityCalcTime = fTime;
			sm_vrTempVisibility.Set(Math.min(1.0f,sm_vrTempVisibility.fX), Math.min(1.0f,sm_vrTempVisibility.fY), Math.min(1.0f,sm_vrTempVisibility.fZ));
			m_fLastShadowVisibility = 0.3333f*sm_vrTempVisibility.fX + 0.3333f*sm_vrTempVisibility.fY + 0.3333f*sm_vrTempVisibility.fZ;
			float fShadowModifier = 0.0f;
			int iFields = 0;
			// Without shadow field objects the light average alone is kept.
			if (m_aFieldObjects == null) return;
			for (int i = 0; i < m_aFieldObjects.length; i++)
			if (m_aFieldObjects[i].InField(sm_vrPos))
			{
				fShadowModifier += m_aFieldObjects[i].GetShadowValue(sm_vrPos);
				iFields += 1;
			}
			if (iFields == 0) return;
			// Modifiers of the fields containing the point are averaged, not summed: values 0.2
			// and -0.4 give -0.1.
			fShadowModifier /= iFields;
			m_fLastShadowVisibility += fShadowModifier;
			if (m_fLastShadowVisibility > 1) m_fLastShadowVisibility = 1;
			if (m_fLastShadowVisibility < 0) { m_fLastShadowVisibility = 0; return; }
		}
	}

	/**
	 * Instance field, so the dynamic light array is sized when the object is constructed.
	 */
	int _MAX_ARRAY_DYN_LIGHTS_SIZE = 10;
	StaticLight[] m_aDynamicLights = new StaticLight[_MAX_ARRAY_DYN_LIGHTS_SIZE];

	float GetShadowVisibility()
	{
		if (!(GetModule() instanceof LawmanModule)) return m_fLastShadowVisibility;

		// An active lightning flash makes the player fully visible, whatever the stored value.
		if(((LawmanModule)GetModule()).IsLightningFlashActive()) return 1;

		return m_fLastShadowVisibility;
	}
	boolean IsInShadow()
	{
		// 0.3 or less counts as in shadow.
		if (GetShadowVisibility() <= 0.3f) return true;
		return false;
	}

	static int _UNDEFINED						= -1;
	static int _CALCULATE						= 0;
	static int _DONT_CALCULATE					= 1;
	/**
	 * Tri-state cache filled on first use by CalculateLightBrightness.
	 */
	int m_iCalculateSunInfluence				= _UNDEFINED;

	private static final Vector sm_vTempBrightness = new Vector();
	private static final Vector sm_vrEnd = new Vector();
	/**
	 * Decides once per player whether type 3 lights count: in single player by the module flag,
	 * always in other modules. Type 3 lights are traced 3000 units against their rotation from
	 * vPos and keep distance 0, so their range check passes for any range above 0. Other types
	 * need the distance within range and a clear trace; out of range or blocked gives black.
	 */
	boolean CalculateLightBrightness(Vector vPos, StaticLight light, Vector vResult)
	{
		if(vResult == null) return false;
		if (m_iCalculateSunInfluence == _UNDEFINED)
		{
			if (m_Module instanceof LawmanModuleSingle)
			{
				if (((LawmanModuleSingle)m_Module).bSunLightInfluenceAIPerception) m_iCalculateSunInfluence = _CALCULATE;
				else																m_iCalculateSunInfluence = _DONT_CALCULATE;

			}
			else
			{
				m_iCalculateSunInfluence = _CALCULATE;
			}
		}
		// type 3: directional (sun) light
		if (light.m_Type == 3 && m_iCalculateSunInfluence == _DONT_CALCULATE)
		{
			// Uncounted type 3 lights write black into vResult instead of leaving it unchanged.
			sm_vTempBrightness.Set(0.0f, 0.0f, 0.0f);
			return vResult.SetIfNotNull(sm_vTempBrightness);
		}

		float fDistance = 0.0f; sm_vrEnd.Set(light.m_Position);
		if (light.m_Type == 3)
		{
			sm_vrEnd.Set(light.m_Rotation); sm_vrEnd.Negate(); sm_vrEnd.Normalize(); sm_vrEnd.Mul(3000); sm_vrEnd.Add(vPos);
		}
		else fDistance = light.m_Position.Distance(vPos);
		if (fDistance < light.m_Range && IsLightVisible(vPos, sm_vrEnd))
		{
			sm_vTempBrightness.Set(light.m_ColorR, light.m_ColorG, light.m_ColorB);
			// Type 1 fades linearly with distance: 250 of a 1000 range gives 0.75 of its colour.
			if (light.m_Type == 1) sm_vTempBrightness.Mul(1.0f - fDistance / light.m_Range);
			else if (light.m_Type == 2)
			{
				sm_vTempBrightness.Set(vPos); sm_vTempBrightness.Sub(light.m_Position); sm_vTempBrightness.Normalize();
				float fAngle = 57.29578f * Tools.acos(sm_vTempBrightness.Dot(light.m_Rotation));
				// Cone factor: 1 inside the hotspot, 0 at the falloff angle and beyond, and 1 -
				// (hot - angle)/(hot - fall) in between; hotspot 20, falloff 40 and angle 30 give
				// 0.5. The factor is then multiplied by the distance fade.
				if (fAngle >= light.m_Falloff) fAngle = 0;
				else if (fAngle > light.m_HotSpot) fAngle = 1 - (light.m_HotSpot - fAngle) / (light.m_HotSpot - light.m_Falloff);
				else fAngle = 1;
				sm_vTempBrightness.Set(light.m_ColorR, light.m_ColorG, light.m_ColorB); sm_vTempBrightness.Mul(fAngle * (1.0f - fDistance / light.m_Range));
			}
		}
		else sm_vTempBrightness.Set(0, 0, 0);

		return vResult.SetIfNotNull(sm_vTempBrightness);
	}

	/**
	 * Clears flag 1 on the excluded object for the trace and sets it again only if it was set
	 * before.
	 */
	boolean IsLightVisible(Vector vStart, Vector vEnd, ControlObject cExcluded)
	{
		boolean bRestoreParentCollision = false;
		if (cExcluded != null && cExcluded.IsSetFlag(1)) { bRestoreParentCollision = true; cExcluded.ClearFlag(1); }
		boolean bReturn = IsLightVisible(vStart, vEnd);
		if (bRestoreParentCollision) cExcluded.SetFlag(1);
		return bReturn;
	}

	private static final Vector sm_vrOrgEnd = new Vector();
	boolean IsLightVisible(Vector vStart, Vector vEnd)
	{
		// vEnd is copied before the traces and compared with the copy after the object trace.
		sm_vrOrgEnd.Set(vEnd);
		// trace terrain
		Collision stCollInfo = TraceTerrain(vStart, vEnd);
		if (stCollInfo != null) return false;
		// trace vegetation
		stCollInfo = TraceTrees(vStart, vEnd);
		if (stCollInfo != null) return false;
		// trace objects
		stCollInfo = TraceObjectsExclude(vStart, vEnd, this);
		if (stCollInfo != null)
		{
			float fDist = vEnd.Distance(sm_vrOrgEnd);
			// An object hit blocks unless it is a Lamp or Torch and vEnd is then within 20 units
			// of the copied end.
			if (!(stCollInfo.Obstacle instanceof Lamp) && !(stCollInfo.Obstacle instanceof Torch) || !(fDist < 20)) return false;
		}

		return true;
	}

	float m_fLastStepSoundTime = -1;
	static float _MIN_TIME_BTW_STEP_SOUNDS = 0.3f;
	/**
	 * Drops step sounds less than 0.3 s after the previous one: steps at 0.1 s and 0.25 s give
	 * only the first.
	 */
	void PlayStepSound(MotionState mot, int nMaterial)
	{
		float fTime = GetTime();
		if(fTime - m_fLastStepSoundTime < _MIN_TIME_BTW_STEP_SOUNDS) return;
		m_fLastStepSoundTime = fTime;
		super.PlayStepSound(mot, nMaterial);
	}

	/**
	 * These pairs write to and read from m_Properties, the object InitPlayerClass obtained for the
	 * current character type.
	 */
	protected		void		PropSetCanUseAlternateFire(boolean bCanUseAlternateFire)
	{ m_Properties.SetCanUseAlternateFire(bCanUseAlternateFire); }
	protected		boolean	PropGetCanUseAlternateFire()
	{ return m_Properties.CanUseAlternateFire(); }

	protected		void		PropSetCanBreakOffDoor(boolean bCanBreakOffDoor)
	{ m_Properties.SetCanBreakOffDoor(bCanBreakOffDoor); }
	protected		boolean	PropGetCanBreakOffDoor()
	{ return m_Properties.CanBreakOffDoor(); }


	protected		void		PropSetCanShelfClimbing(boolean bCanShelfClimbing)
	{ m_Properties.SetCanShelfClimbing(bCanShelfClimbing); }
	protected		boolean	PropGetCanShelfClimbing()
	{ return m_Properties.CanShelfClimbing(); }

	protected		void		PropSetCanBulletTime(boolean bCanBulletTime)
	{ m_Properties.SetCanBulletTime(bCanBulletTime); }
	protected		boolean	PropGetCanBulletTime()
	{ return m_Properties.CanBulletTime(); }


	protected		void			PropSetMaxHealth(float fMaxHealth)
	{ m_Properties.SetMaxHealth(fMaxHealth); }
	protected		float		PropGetMaxHealth()
	{ return m_Properties.GetMaxHealth(); }

	protected		void			PropSetDamageMul(float fDamageMul)
	{ m_Properties.SetDamageMul(fDamageMul); }
	protected		float		PropGetDamageMul()
	{ return m_Properties.GetDamageMul();}

	protected		void			PropSetAccuracyMul(float fAccuracyMul)
	{ m_Properties.SetAccuracyMul(fAccuracyMul); }
	protected		float		PropGetAccuracyMul()
	{ return m_Properties.GetAccuracyMul(); }

	protected		String		PropGetIcon()
	{ return m_Properties.GetPlayerIcon(); }
	protected		String		PropGetIconArmored()
	{ return m_Properties.GetPlayerIconArmored(); }

	protected		String		PropGetIconMask()
	{ return m_Properties.GetPlayerIconMask(); }


	protected		void			PropSetArmorStopBulletChance(float fArmorStopBulletChance)
	{ m_Properties.SetArmorStopBulletChance(fArmorStopBulletChance); }
	protected		float		PropGetArmorStopBulletChance()
	{ return m_Properties.GetArmorStopBulletChance(); }



	protected		void			PropSetMaxCarrySize(float fMaxCarrySize)
	{ m_Properties.SetMaxCarrySize(fMaxCarrySize); }
	protected		float		PropGetMaxCarrySize()
	{ return m_Properties.GetMaxCarrySize(); }

	protected		void			PropSetMaxCarryMass(float fMaxCarryMass)
	{ m_Properties.SetMaxCarryMass(fMaxCarryMass); }
	protected		float		PropGetMaxCarryMass()
	{ return m_Properties.GetMaxCarryMass();}

	protected		void			PropSetHeavyCarryMass(float fHeavyCarryMass)
	{ m_Properties.SetHeavyCarryMass(fHeavyCarryMass); }
	protected		float		PropGetHeavyCarryMass()
	{ return m_Properties.GetHeavyCarryMass(); }



	protected		void			PropSetJumpHeight(float fJumpHeight)
	{ m_Properties.SetJumpHeight(fJumpHeight); }
	protected		float		PropGetJumpHeight()
	{ return m_Properties.GetJumpHeight(); }



	protected		void			PropSetMoveSpeed(float fMoveSpeed)
	{ m_Properties.SetMoveSpeed(fMoveSpeed); }
	protected		float		PropGetMoveSpeed()
	{ return m_Properties.GetMoveSpeed(); }

	protected		void			PropSetSmallSpeed(float fSmallSpeed)
	{ m_Properties.SetSmallSpeed(fSmallSpeed); }
	protected		float		PropGetSmallSpeed()
	{ return m_Properties.GetSmallSpeed(); }

	protected		void			PropSetMoveAcceleration(float fMoveAcceleration)
	{ m_Properties.SetMoveAcceleration(fMoveAcceleration); }
	protected		float		PropGetMoveAcceleration()
	{ return m_Properties.GetMoveAcceleration(); }
	protected		void			PropSetMoveDeceleration(float fMoveDeceleration)
	{ m_Properties.SetMoveDeceleration(fMoveDeceleration); }
	protected		float		PropGetMoveDeceleration()
	{ return m_Properties.GetMoveDeceleration(); }
	protected		void			PropSetStopDeceleration(float fStopDeceleration)
	{ m_Properties.SetStopDeceleration(fStopDeceleration); }
	protected		float		PropGetStopDeceleration()
	{ return m_Properties.GetStopDeceleration(); }
	protected		void			PropSetZeroDeceleration(float fZeroDeceleration)
	{ m_Properties.SetZeroDeceleration(fZeroDeceleration); }
	protected		float		PropGetZeroDeceleration()
	{ return m_Properties.GetZeroDeceleration(); }

	protected		void			PropSetBuoyancy(float fBuoyancy)
	{ m_Properties.SetBuoyancy(fBuoyancy); }
	protected		float		PropGetBuoyancy()
	{ return m_Properties.GetBuoyancy(); }


	public		void			PropSetHelmetMeshFileName(String sHelmetMeshFileName)
	{ m_Properties.SetHelmetMeshFileName(sHelmetMeshFileName); }
	public		String			PropGetHelmetMeshFileName()
	{ return m_Properties.GetHelmetMeshFileName(); }

	public		void			PropSetHelmetPosition(Vector vHelmetPosition)
	{ m_Properties.SetHelmetPosition(vHelmetPosition); }
	public		boolean		PropGetHelmetPosition(Vector vHelmetPosition)
	{ return m_Properties.GetHelmetPosition(vHelmetPosition); }


	public		void			PropSetHelmetScale(Vector vHelmetScale)
	{ m_Properties.SetHelmetScale(vHelmetScale); }
	public		boolean		PropGetHelmetScale(Vector vHelmetScale)
	{ return m_Properties.GetHelmetScale(vHelmetScale); }


	/**
	 * Writes chunk 1124 after the base data; the field order must match SGLoadChunk exactly, since
	 * loading reads values back by position.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[PlayerBeing.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1124, cFCParent);
		super.SGSaveChunk(cFC);
    	cFC.SaveString(m_sCharacterType);
		cFC.SaveBool(m_bJustHitTheArmor);
    	cFC.SaveString(m_sAdditionalSpeechFile);
    	cFC.SaveBool(m_bAdditionalSpeechBible);
    	// The extra speech's playback position, or -1 when none plays, lets SGUpdate resume it.
    	if (m_nAdditionalSpeech != 0) cFC.SaveInt(GetPlayingWavePos(m_nAdditionalSpeech));
		else cFC.SaveInt(-1);
		cFC.SaveBool(m_bLookAtStaticTarget);
		cFC.SaveBool(m_bLookAtTargetMoving);
		cFC.SaveBool(m_bLookAtOptimalSpeed);
		cFC.SaveBool(m_bLookAtForceDir);
		cFC.SaveBool(m_bLookAtProportionalAngle);
		cFC.SaveFloat(m_fLookAtEpsilonMax);
		cFC.SaveFloat(m_fLookAtEpsilonMul);
		cFC.SaveVector(m_vLastLookAtTargetPos);
		cFC.SaveBool(m_bWeaponsHolstered);
		cFC.SaveBool(m_bShootingEnabled);
		cFC.SaveBool(m_bWeaponChangeEnabled);
		cFC.SaveBool(m_bKickingEnabled);
		cFC.SaveBool(m_bPunchingEnabled);
		cFC.SaveBool(m_bClimbingEnabled);
		cFC.SaveBool(m_bWeaponDamageEnabled);

		// A count of -1 stands for a null target array so loading can restore null instead of an
		// empty array.
		if(m_aLookAtTargets != null)
		{
			cFC.SaveInt(m_aLookAtTargets.length);
			for(int i=0; i<m_aLookAtTargets.length; i++)
				cFC.SaveObjectRef(m_aLookAtTargets[i]);
		}
		else
		{
			cFC.SaveInt(-1);
		}
		cFC.SaveIntArray(m_aLookAtElements);

		cFC.SaveFloat(m_fLookAtRotAccel);
		cFC.SaveFloat(m_fLookAtRotDecel);
		cFC.SaveFloat(m_fLookAtMaxAngSpeed);
		cFC.SaveFloat(m_fLookAtRotSpeedH);
		cFC.SaveFloat(m_fLookAtRotSpeedV);
		cFC.SaveFloat(m_fLookAtAngleEpsilon);
		cFC.SaveFloat(m_fLookAtLastUpdateTime);
		cFC.SaveBool(m_bLookAtTargetSmooth);

		cFC.SaveBool(m_bZoomNeedsUpdate);
		cFC.SaveFloat(m_fZoom);
		cFC.SaveFloat(m_fZoomDest);
		cFC.SaveFloat(m_fZoomStart);
		cFC.SaveFloat(m_fZoomStartTime);
		cFC.SaveFloat(m_fZoomSpeed);
		cFC.SaveFloat(m_fZoomDestOnLookAtEnd);
		cFC.SaveFloat(m_fDelayBtwDirAndZoom);
		cFC.SaveFloat(m_fMaxTargetAngleDiffToStartZoom);
		cFC.SaveInt(m_iCharacterAnimType);
		cFC.SaveFloat(m_fRedScreenDamageLevel);
		cFC.SaveFloat(m_fBurningLevel);

		cFC.SaveInt(m_iCurrentEllipsoidState);
		cFC.SaveInt(m_iDestinyEllipsoidState);
		cFC.SaveFloat(m_fEllipsoideSetTimeLeft);
		cFC.SaveFloat(m_fEllipsoideLockTimeLeft);
		cFC.SaveBool(m_bEllipsoideUpCollision);
		cFC.SaveBool(m_bEllipsoideDownCollision);

		cFC.SaveFloat(m_fSquintFactor);
		cFC.SaveFloat(m_fCurrentMaxSquintZoom);
		cFC.SaveFloat(m_fLastVisibilityCalcTime);
		cFC.SaveFloat(m_fLastShadowVisibility);
		cFC.SaveObjectRef(m_cLight);

		cFC.SaveFloat(fProximityEmitterDetectionRange);

		cFC.SaveObjectRef(m_cLookAtTargetInvoker);
		cFC.SaveObjectRef(m_cZoomControlInvoker);
		cFC.SaveInt(m_iCalculateSunInfluence);

		cFC.SaveBool(m_bArmored);
		cFC.SaveBool(m_bAllowDamageIfCantMove);
		// The melee ring buffer and its indexes are static but written with each instance.
		cFC.SaveVectorArray(m_aLastPos);
		cFC.SaveInt(m_iPutNdx);
		cFC.SaveInt(m_iGetNdx);
		cFC.SaveBool(m_bDirectPlayerVis);
		cFC.SaveBool(m_bPlayerHiddenOnMovieStart);

		cFC.SaveFloat(m_fLastStepSoundTime);

		cFC.delete();
	}

	/**
	 * Reads fields only when the chunk id is 1124, otherwise keeps the current values; the order
	 * mirrors SGSaveChunk.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[PlayerBeing.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1124)
		{
			super.SGLoadChunk(cFC);
			m_sCharacterType   	= cFC.LoadString();
			m_bJustHitTheArmor  = cFC.LoadBool();
			// The currently playing extra speech is stopped before its saved file and position are
			// loaded; SGUpdate restarts it.
			StopAdditionalSpeech();
    		m_sAdditionalSpeechFile  	= cFC.LoadString();
    		m_bAdditionalSpeechBible  	= cFC.LoadBool();
    		m_nAdditionalSpeechPos   	= cFC.LoadInt();
			m_bLookAtStaticTarget	    = cFC.LoadBool();
			m_bLookAtTargetMoving		= cFC.LoadBool();
			m_bLookAtOptimalSpeed		= cFC.LoadBool();
			m_bLookAtForceDir			= cFC.LoadBool();
			m_bLookAtProportionalAngle  = cFC.LoadBool();
			m_fLookAtEpsilonMax			= cFC.LoadFloat();
			m_fLookAtEpsilonMul        	= cFC.LoadFloat();
			m_vLastLookAtTargetPos 		= cFC.LoadVector();
			m_bWeaponsHolstered			= cFC.LoadBool();
			m_bShootingEnabled			= cFC.LoadBool();
			m_bWeaponChangeEnabled		= cFC.LoadBool();
			m_bKickingEnabled			= cFC.LoadBool();
			m_bPunchingEnabled			= cFC.LoadBool();
			m_bClimbingEnabled			= cFC.LoadBool();
			m_bWeaponDamageEnabled		= cFC.LoadBool();
			int nTargets                = cFC.LoadInt();
			// A count of 0 restores an empty array, which IsLookingAtTarget still counts as
			// looking.
			if(nTargets>=0)
			{
				m_aLookAtTargets = new ControlObject[nTargets];
				for(int i=0; i<m_aLookAtTargets.length; i++)
				m_aLookAtTargets[i] = (ControlObject)cFC.LoadObjectRef();
			}
			else
			{
				m_aLookAtTargets = null;
			}
			m_aLookAtElements = cFC.LoadIntArray();

			m_fLookAtRotAccel    				= cFC.LoadFloat();
			m_fLookAtRotDecel    				= cFC.LoadFloat();
			m_fLookAtMaxAngSpeed 				= cFC.LoadFloat();
			m_fLookAtRotSpeedH	                = cFC.LoadFloat();
			m_fLookAtRotSpeedV					= cFC.LoadFloat();
			m_fLookAtAngleEpsilon				= cFC.LoadFloat();
			m_fLookAtLastUpdateTime			    = cFC.LoadFloat();
			m_bLookAtTargetSmooth				= cFC.LoadBool();

			m_bZoomNeedsUpdate					= cFC.LoadBool();
			m_fZoom 			 				= cFC.LoadFloat();
			m_fZoomDest			 				= cFC.LoadFloat();
			m_fZoomStart   						= cFC.LoadFloat();
			m_fZoomStartTime    				= cFC.LoadFloat();
			m_fZoomSpeed  						= cFC.LoadFloat();
			m_fZoomDestOnLookAtEnd		        = cFC.LoadFloat();
			m_fDelayBtwDirAndZoom				= cFC.LoadFloat();
			m_fMaxTargetAngleDiffToStartZoom	= cFC.LoadFloat();
			m_iCharacterAnimType                = cFC.LoadInt();
			m_fRedScreenDamageLevel             = cFC.LoadFloat();
			m_fBurningLevel						= cFC.LoadFloat();

			m_iCurrentEllipsoidState        = cFC.LoadInt();
			m_iDestinyEllipsoidState        = cFC.LoadInt();
			m_fEllipsoideSetTimeLeft        = cFC.LoadFloat();
			m_fEllipsoideLockTimeLeft       = cFC.LoadFloat();
			m_bEllipsoideUpCollision        = cFC.LoadBool();
			m_bEllipsoideDownCollision      = cFC.LoadBool();

			m_fSquintFactor						= cFC.LoadFloat();
			m_fCurrentMaxSquintZoom				= cFC.LoadFloat();
			m_fLastVisibilityCalcTime			= cFC.LoadFloat();
			m_fLastShadowVisibility				= cFC.LoadFloat();
			// The saved light reference is only read here; SGUpdate rebuilds the light at frame
			// end.
			m_cLight							= (LightObject) cFC.LoadObjectRef();

			fProximityEmitterDetectionRange		= cFC.LoadFloat();

			m_cLookAtTargetInvoker				= (act_PlayerControlWait)cFC.LoadObjectRef();
			m_cZoomControlInvoker				= (act_PlayerControlWait) cFC.LoadObjectRef();
			m_iCalculateSunInfluence			= cFC.LoadInt();

			m_bArmored							= cFC.LoadBool();
			m_bAllowDamageIfCantMove			= cFC.LoadBool();

			m_aLastPos				= cFC.LoadVectorArray();
			m_iPutNdx				= cFC.LoadInt();
			m_iGetNdx				= cFC.LoadInt();
			m_bDirectPlayerVis		= cFC.LoadBool();
			m_bPlayerHiddenOnMovieStart= cFC.LoadBool();

			m_fLastStepSoundTime	= cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGLoadChunkPostNativeLoad()
	{
	}

	/**
	 * Called after loading: turns squint off, resumes the extra speech from its saved position or
	 * clears it, and re-arms the damage sound timers. It also resends the screen-effect levels to
	 * the renderer and rebuilds the light and the emitter list.
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[PlayerBeing.SGUpdate]\n");
		m_bSquint = false; m_bCheckSquint = false;
		// Resumption needs both a saved position and a file; anything else clears the extra speech
		// state.
		if (m_nAdditionalSpeechPos != -1 && m_sAdditionalSpeechFile != null) m_nAdditionalSpeech = PlayWaveFromPosVolSrc(m_sAdditionalSpeechFile, m_nAdditionalSpeechPos, false, 2);
    	else { m_sAdditionalSpeechFile  = null; m_nAdditionalSpeech = 0; }

		// -1 lies before any game time, so the next damage of each kind can play its cry at once.
		m_fNextOnFireDamageSoundTime	= -1;
		m_fNextOnSinkingDamageSoundTime	= -1;
		m_fNextOnOtherDamageSoundTime	= -1;

	    SetRendererPlayerDamageVar(m_fRedScreenDamageLevel);
	    SetRendererPlayerBurningVar(m_fBurningLevel);
	    // Destroy then turn on, both at frame end, so a light that existed at save time is
	    // recreated from the current colour and scale.
	    if (m_cLight != null) { CallOnFrameEnd("LightDestroy"); CallOnFrameEnd("LightTurnOn"); }

		// The list is emptied and the next proximity scan fills it again from what is in range.
		if (m_aProximityEmittersList != null) m_aProximityEmittersList.clear();

		m_bArmorHitInThisFrame = false;

		super.SGUpdate();
	}

    void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
		// On the server any contact with a LethalObject kills the player.
		if (IsServer())
		{
			ControlObject cCollObject = (ControlObject) GetJavaObject(iCollObject);
			if (cCollObject instanceof LethalObject) TakeDamageToKill();
		}
		if (!GetNetIsOwner()) return;
		// The resize test runs only for the owner while the ellipsoid is changing, and only for
		// contacts on this being's own geometry.
		if(IsEllispoideChanging())
		{
			int iODEBody = GetODEBody();
			int iODEGeom = GetODEGeom();

			if(iODEBody == 0 || iODEGeom == 0 || iODEGeom != iMyGeom) return;
			Vector vBodyBos = vTemp;
			ODE_BodyGetPosition(iODEBody, vBodyBos);

			// 0.707 is about cos 45 degrees: a contact above the body centre whose normal Y
			// exceeds it counts as up, one below with Y under -0.707 counts as down.
			float fMaxY = 0.707f;

			if(vPos.fY > vBodyBos.fY && vNormal.fY > fMaxY)
				m_bEllipsoideUpCollision = true;
			else
			if(vPos.fY < vBodyBos.fY && vNormal.fY < -fMaxY)
				m_bEllipsoideDownCollision = true;
		}
	}


// ----------------------------------------------------------------------------------------------------------------
// player being sounds logic
// ----------------------------------------------------------------------------------------------------------------
 	float m_fNextOnFireDamageSoundTime		= -1;
 	/**
 	 * Earliest times for the next fire, sinking and other damage cries; -1 allows one at once.
 	 */
 	float m_fNextOnSinkingDamageSoundTime	= -1;
 	float m_fNextOnOtherDamageSoundTime		= -1;
 	/**
 	 * Noise loudness ranges handed to MakeNoise for each damage group.
 	 */
 	protected float s_fMinFireDamageLoudness		= 3000.0f;
 	protected float s_fMaxFireDamageLoudness		= 4000.0f;
 	protected float s_fMinSinkingDamageLoudness		= 2000.0f;
 	protected float s_fMaxSinkingDamageLoudness		= 3000.0f;
 	protected float s_fMinOtherDamageLoudness		= 2000.0f;
 	protected float s_fMaxOtherDamageLoudness		= 3000.0f;

	/**
	 * Returns 0 when the damage threshold exceeds max health; otherwise GetProportional maps the
	 * damage between the threshold and max health onto 3000..4000.
	 */
	public float GetFireDamageLoudness(float fDamage)
	{
	    if(fDamageThreshold > fMaxHealth) return 0.0f;
	    return BeingTools.GetProportional(s_fMinFireDamageLoudness, s_fMaxFireDamageLoudness, fDamage, fDamageThreshold, fMaxHealth);
	}
	public float GetSinkingDamageLoudness(float fDamage)
	{
	    if(fDamageThreshold > fMaxHealth) return 0.0f;
	    return BeingTools.GetProportional(s_fMinSinkingDamageLoudness, s_fMaxSinkingDamageLoudness, fDamage, fDamageThreshold, fMaxHealth);
	}
	public float GetOtherDamageLoudness(float fDamage)
	{
	    if(fDamageThreshold > fMaxHealth) return 0.0f;
	    return BeingTools.GetProportional(s_fMinOtherDamageLoudness, s_fMaxOtherDamageLoudness, fDamage, fDamageThreshold, fMaxHealth);
	}
    /**
     * Ignored when dead or frozen (unless damage is allowed while frozen); the screen and sound
     * effects follow the base damage.
     */
    public void Damage(float fDamage, int nDamageType)
    {
	    if(IsDead() || (!m_bAllowDamageIfCantMove && !m_bCanMove)) return;
        super.Damage(fDamage, nDamageType);
        HandleDamageEffects(fDamage, nDamageType);
    }

	/**
	 * Eye and face control stop after the base death handling.
	 */
	public void Die()
	{
		super.Die();
		DisableEyesControl();
		StopFaceMimic();
	}

	/**
	 * Type 11 raises the burning level on every hit; all other types raise the red screen on the
	 * owner. Each group (type 11, type 9, the rest) has its own cooldown: a cry plays from speech
	 * slot 15, 16 or 13 with the group's noise, and the next cry is allowed 0.7 to 2.0 s later.
	 */
	public void HandleDamageEffects(float fDamage, int nDamageType)
	{
        super.HandleDamageEffects(fDamage, nDamageType);
		float fCurrentTime = GetTime();
		if(nDamageType == 11)
		{
			AddBurningLevel(fDamage);
			if(m_fNextOnFireDamageSoundTime < fCurrentTime)
			{
				PlayBeingSpeech(15, 0);
				m_fNextOnFireDamageSoundTime    = fCurrentTime + RandomFloat(0.7f, 2.0f);
			    float fFireDamageLoudness = GetFireDamageLoudness(fDamage);
			    MakeNoise(fFireDamageLoudness, 4);
			}
		}
		else
		{
			if(GetNetIsOwner())
				AddRedScreenDamageLevel(fDamage);
			if(nDamageType == 9)
			{
				if(m_fNextOnSinkingDamageSoundTime < fCurrentTime)
				{
					PlayBeingSpeech(16, 0);
					m_fNextOnSinkingDamageSoundTime = fCurrentTime + RandomFloat(0.7f, 2.0f);
				    float fSinkingDamageLoudness = GetSinkingDamageLoudness(fDamage);
				    MakeNoise(fSinkingDamageLoudness, 4);
				}
			}
			else
			{
				if(m_fNextOnOtherDamageSoundTime < fCurrentTime)
				{
					PlayBeingSpeech(13, 0);
					m_fNextOnOtherDamageSoundTime  = fCurrentTime + RandomFloat(0.7f, 2.0f);
				    float fOtherDamageLoudness = GetOtherDamageLoudness(fDamage);

				    MakeNoise(fOtherDamageLoudness, 4);
				}
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// redScreenClass
	// ----------------------------------------------------------------------------------------------------------------
	float m_fRedScreenDamageLevel			= 0;

	/**
	 * Each damage point adds 1/30 to the red level, clamped at 1; the fade removes 0.02/0.5 = 0.04
	 * every 0.02 s, so a full level is gone in 0.5 s. 15 damage gives 0.5, gone in 0.25 s.
	 */
	final static float _DAMAGE_LEVEL_MAX			= 30.0f;
	final static float _DAMAGE_LEVEL_TIME			= 0.5f;
	final static float _DAMAGE_LEVEL_UPDATE_TIME	= 0.02f;
	final static float _DAMAGE_LEVEL_DECREASE		= _DAMAGE_LEVEL_UPDATE_TIME/_DAMAGE_LEVEL_TIME;

	/**
	 * The fade timer is cancelled before being started again, so repeated hits never run two
	 * timers at once.
	 */
	void AddRedScreenDamageLevel(float fDamage)
	{
		m_fRedScreenDamageLevel += fDamage/_DAMAGE_LEVEL_MAX;
		if (m_fRedScreenDamageLevel > 1.0f) m_fRedScreenDamageLevel = 1.0f;
		DisableCallMethod("DecreaseRedScreenDamageLevel");
		CallMethodEvery("DecreaseRedScreenDamageLevel", _DAMAGE_LEVEL_UPDATE_TIME);
	    SetRendererPlayerDamageVar(m_fRedScreenDamageLevel);
	}

	/**
	 * Writes a global renderer variable, shared by the whole screen rather than by this being.
	 */
	static void SetRendererPlayerDamageVar(float fVarValue)
	{
	    Renderer.SetVarFloat("fPlayerDamage", fVarValue);
	}
	/**
	 * Cancels its own timer once the level reaches 0.
	 */
	void DecreaseRedScreenDamageLevel()
	{
		m_fRedScreenDamageLevel -= _DAMAGE_LEVEL_DECREASE;
		if (m_fRedScreenDamageLevel <= 0.0f)
		{
			m_fRedScreenDamageLevel = 0;
			DisableCallMethod("DecreaseRedScreenDamageLevel");
		}
	    SetRendererPlayerDamageVar(m_fRedScreenDamageLevel);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// burning level
	// ----------------------------------------------------------------------------------------------------------------
	float m_fBurningLevel					= 0;

	/**
	 * Burning adds damage/60 per hit (30 damage gives 0.5) and fades 0.05/2 = 0.025 every 0.05 s,
	 * so a full level is gone in 2 s.
	 */
	final static float _BURNING_LEVEL_MAX			= 2.0f * _DAMAGE_LEVEL_MAX;
	final static float _BURNING_LEVEL_TIME			= 2.0f;
	final static float _BURNING_LEVEL_UPDATE_TIME	= 0.05f;
	final static float _BURNING_LEVEL_DECREASE		= _BURNING_LEVEL_UPDATE_TIME/_BURNING_LEVEL_TIME;

	/**
	 * Same restart rule as the red screen: one fade timer at a time.
	 */
	void AddBurningLevel(float fDamage)
	{
		m_fBurningLevel += fDamage/_BURNING_LEVEL_MAX;
		if (m_fBurningLevel > 1.0f) m_fBurningLevel = 1.0f;
		DisableCallMethod("DecreaseBurningLevel");
		CallMethodEvery("DecreaseBurningLevel", _BURNING_LEVEL_UPDATE_TIME);
	    SetRendererPlayerBurningVar(m_fBurningLevel);
	}

	void DecreaseBurningLevel()
	{
		m_fBurningLevel -= _BURNING_LEVEL_DECREASE;
		if (m_fBurningLevel <= 0.0f)
		{
			m_fBurningLevel = 0;
			DisableCallMethod("DecreaseBurningLevel");
		}
	    SetRendererPlayerBurningVar(m_fBurningLevel);
	}

	static void SetRendererPlayerBurningVar(float fVarValue)
	{
	    Renderer.SetVarFloat("fPlayerBurning", fVarValue);
	}



	// ----------------------------------------------------------------------------------------------------------------
// MULTIPLAYER
//

	boolean AddAmmo(Weapon cWeapon, boolean bTestOnly)
	{
		// Single player and test-only calls use the base. On the server the owner's own being uses
		// the base directly; for another player's being the base runs on the server and the change
		// of each of the four ammo counts is sent to the owning client (message 75). Net clients
		// that are not the server add nothing here and get ammo through MsgRecvClientAddAmmo.
		if(!IsNetGame() || bTestOnly)
		{
			return super.AddAmmo(cWeapon, bTestOnly);
		}
		if(IsServer())
		{
			if(GetNetIsOwner())
			{
				return super.AddAmmo(cWeapon, bTestOnly);
			}
			int iPrevPistolAmmo 		= GetAmmoCount(2);
			int iPrevRifleAmmo  		= GetAmmoCount(0);
			int iPrevShotgunAmmo		= GetAmmoCount(1);
			int iPrevArrowAmmo			= GetAmmoCount(3);
			boolean bReturn = super.AddAmmo(cWeapon, bTestOnly);
			int iDiffPistolAmmo			= GetAmmoCount(2) - iPrevPistolAmmo;
			int iDiffRifleAmmo			= GetAmmoCount(0) - iPrevRifleAmmo;
			int iDiffShotgunAmmo		= GetAmmoCount(1) - iPrevShotgunAmmo;
			int iDiffArrowAmmo			= GetAmmoCount(3) - iPrevArrowAmmo;
			MsgSendClientAddAmmo(iDiffPistolAmmo, iDiffRifleAmmo, iDiffShotgunAmmo, iDiffArrowAmmo);
			return bReturn;
		}
		return false;
	}
		// messages
	public void OnMessage()
	{
		// Handles the four message ids this class sends; any other id goes to the base.
		switch(MessageGetId())
		{
			case 70:
					MsgRecvServerRequestAction();
				break;
			case 73:
					MsgRecvClientKick();
				break;
			case 74:
					MsgRecvClientHitIndicator();
				break;
			case 75:
					MsgRecvClientAddAmmo();
				break;
			default:
				super.OnMessage();
		}
	}


	public	void		MsgSendClientAddAmmo(int iDiffPistolAmmo, int iDiffRifleAmmo, int iDiffShotgunAmmo, int iDiffArrowAmmo)
	{
		// Only the server sends, only for a being it does not own, and only to the owner.
		if(IsServer() && !GetNetIsOwner())
		{
			MessageNew(75);
			MessagePackInt(iDiffPistolAmmo);
			MessagePackInt(iDiffRifleAmmo);
			MessagePackInt(iDiffShotgunAmmo);
			MessagePackInt(iDiffArrowAmmo);
			MessageSend(EMsgSendMode.OWNER);
		}
	}

	/**
	 * The four values are unpacked in the order they were packed and the message is ended before
	 * the role check, so it is consumed even when ignored.
	 */
	public	void		MsgRecvClientAddAmmo()
	{
		int iDiffPistolAmmo	= MessageUnPackInt();
		int iDiffRifleAmmo	= MessageUnPackInt();
		int iDiffShotgunAmmo= MessageUnPackInt();
		int iDiffArrowAmmo	= MessageUnPackInt();
		MessageEnd();
		if(!IsServer() && GetNetIsOwner())
		{
			AddAmmo(iDiffPistolAmmo,iDiffRifleAmmo,iDiffShotgunAmmo,iDiffArrowAmmo);
		}
	}


	/**
	 * Sent only by roles 4 and above to the owner; the receiver ignores it when its own role is 4.
	 */
	public	void		MsgSendClientHitIndicator(float fAngle)
	{
		if(GetRole()<4) return;

		MessageNew(74);
		MessagePackFloat(fAngle);
		MessageSend(EMsgSendMode.OWNER);
	}
	public	void		MsgRecvClientHitIndicator()
	{
		float fAngle = MessageUnPackFloat();
		MessageEnd();
		if(GetRole()==4) return;
		AddIndicatedDamageDo(fAngle);
	}



	/**
	 * Needs a module with a cameras manager; the HUD gets the angle in degrees.
	 */
	void AddIndicatedDamageDo(float fAngle)
	{
		if(m_Module == null || m_Module.GetCamerasManager() == null) return;
		m_Module.GetCamerasManager().AddHUDIndicatedDamage(fAngle);
	}

	/**
	 * Angle in degrees between the hit direction and Vector.Backward in 2D, negated when X is
	 * below 0: a direction along Backward gives 0, a perpendicular one with negative X gives -90.
	 * vDir is normalized in place, so the caller's vector changes. The owner shows it, the server
	 * forwards it to the owner, and other copies drop it.
	 */
	void AddIndicatedDamage(Vector vDir)
	{
		if(vDir == null) return;
		float fAngle = 0.0f;

		vDir.Normalize();

		fAngle = 57.29578f*Tools.acos(MathUtils.dot2D(vDir, Vector.Backward));

		if (vDir.fX < 0) fAngle = -fAngle;

		if(GetNetIsOwner())
		{
			AddIndicatedDamageDo(fAngle);
		}
		else
		if(IsServer())
		{
			MsgSendClientHitIndicator(fAngle);
		}
	}


	void AddIndicatedDirectionDo(float fAngle)
	{
		if(m_Module == null || m_Module.GetCamerasManager() == null) return;
		m_Module.GetCamerasManager().AddHUDIndicatedDirection(fAngle);
	}

	/**
	 * Same angle computation as AddIndicatedDamage, but shown only on the owner and never
	 * forwarded over the network.
	 */
	void AddIndicatedDirection(Vector vDir)
	{
		if(vDir == null) return;
		float fAngle = 0.0f;

		vDir.Normalize();

		fAngle = 57.29578f*Tools.acos(MathUtils.dot2D(vDir, Vector.Backward));

		if (vDir.fX < 0) fAngle = -fAngle;

		if(GetNetIsOwner())
		{
			AddIndicatedDirectionDo(fAngle);
		}
	}



	/**
	 * Sent only from roles below 4 to the server; the receiver acts only with role 4 or above.
	 */
	public	void		MsgSendServerRequestAction(int nAction)
	{
		if(GetRole() >= 4) return;
		MessageNew(70);
		MessagePackInt(nAction);
		MessageSend();
	}

	public	void		MsgRecvServerRequestAction()
	{
		int nAction = MessageUnPackInt();
		MessageEnd();

		if(GetRole()<4) return;
		// Action 0 is the only one handled: the server runs Kick, which sends no new request
		// because its role is 4 or above.
		switch(nAction)
		{
			case 0:
				Kick();
				break;
		}
	}

	/**
	 * Sent only from role 4 or above to every copy except the owner.
	 */
	public	void		MsgSendClientKick()
	{
		if(GetRole() < 4) return;

		MessageNew(73);
		MessageSend(EMsgSendMode.NOTOWNER);
	}

	/**
	 * Receivers other than role 4 reset the last kick time and update the move state with a zero
	 * step.
	 */
	public	void		MsgRecvClientKick()
	{
		MessageEnd();
		if(GetRole()==4) return;
		m_fLastKickTime = 0.0f;
		UpdateMoveState(0.0f);
	}

	/**
	 * On role 4 the kick is first announced to the non-owner copies, then the base sets the state.
	 */
	public	void	SetKickState()
	{
		if(GetRole() == 4)
		{
			MsgSendClientKick();
		}
		super.SetKickState();
	}

	
	void SetArmored(boolean bValue) { m_bArmored = bValue; }
	boolean IsArmored() { return m_bArmored; }

	/**
	 * 0 unless armoured, so the armour roll in OnTakeDamage never succeeds for an unarmoured
	 * player.
	 */
	public float GetArmorStopBulletChance()
	{
		return (IsArmored() ? m_Properties.GetArmorStopBulletChance() : 0.0f);
	}

	/**
	 * Armoured players show the armoured icon from the properties.
	 */
	public String GetPlayerIcon()
	{ return (IsArmored() ? PropGetIconArmored() : PropGetIcon());}


	public String GetPlayerIconMask()
	{
		return PropGetIconMask();
	}


	public String GetHelmetMeshFileName()
	{
		return m_Properties.GetHelmetMeshFileName();
	}
	public boolean GetHelmetPosition(Vector vHelmetPosition)
	{
		return m_Properties.GetHelmetPosition(vHelmetPosition);
	}
	public boolean GetHelmetScale(Vector vHelmetScale)
	{
		return m_Properties.GetHelmetScale(vHelmetScale);
	}


	//===========================================================================
	// overiding duckleaning to make it a game event
	//===========================================================================
	public void Duck(boolean bDuck)
	{
		// The game event fires only when the duck toggle changes from off to on, not on repeated
		// calls while ducked.
		boolean bLastDuck = GetDuckToggle();
		super.Duck(bDuck);
		if (GetDuckToggle() && !bLastDuck && GameMode.cSingleton != null)
			GameMode.cSingleton.OnGameEvent(EnumGameEvent._DUCK);
	}

	/**
	 * Same off-to-on rule for the toggle path.
	 */
	public void ToggleDuck()
	{
		boolean bLastDuck = GetDuckToggle();
		super.ToggleDuck();
		if (GetDuckToggle() && !bLastDuck && GameMode.cSingleton != null)
			GameMode.cSingleton.OnGameEvent(EnumGameEvent._DUCK);
	}

	/**
	 * Fires when the lean side becomes non-zero and differs from before, so switching directly
	 * from one side to the other fires again.
	 */
	public void LeanHorizontally(int iSide)
	{
		int nLastLeanSide = m_iLeanSide;
		super.LeanHorizontally(iSide);
		if (m_iLeanSide != 0 && m_iLeanSide != nLastLeanSide 
			&& GameMode.cSingleton != null)
			GameMode.cSingleton.OnGameEvent(EnumGameEvent._LEAN);
	}

	protected void UpdateMoveSpeed()
	{
		// for climb game event
		boolean bLastClimb = (m_iPrevODEWalkFlyState & 8)!=0;
		// The event fires when ODE walk state bit 8 turns on between the state before and after
		// the base update.
		super.UpdateMoveSpeed();
		if ((m_iPrevODEWalkFlyState & 8)!=0 && !bLastClimb && GameMode.cSingleton != null)
			GameMode.cSingleton.OnGameEvent(EnumGameEvent._CLIMB);
	}
	
	/**
	 * Reuses the movie start freeze; nothing here undoes it afterwards.
	 */
	public void OnMissionEnd()
	{
		InGameMovieStart();
	}
}
