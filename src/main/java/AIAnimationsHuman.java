/**
 * Maps the symbolic human animation indices declared here to animation IDs on the owner mesh,
 * storing them in the inherited m_aAnims table. InitializeImmutableAnimations runs first: it
 * probes which weapon animation sets the mesh has, looks up the fixed animations by name and
 * applies mesh properties. SetupAnimations is then called with the current motion state. It
 * re-resolves the state-dependent entries by adding each index to a numeric sequence ID that
 * BuildSeqID packs from weapon type, speed, alarm level and flags. The static family arrays let
 * GetAnimFromFamily swap an index for a random sibling from the same group.
 */
public class AIAnimationsHuman extends AIAnimations
{
	/**
	 * Counter shared by every constant below. Each initializer takes its current value and then
	 * increments it, so the constants get consecutive indices 0, 1, 2 and so on in declaration
	 * order. Inserting, removing or reordering a line renumbers everything after it, which changes
	 * both the m_aAnims slot and the sequence ID each lookup in SetupAnimations adds the index to.
	 */
	static int nIndex = 0;

	/**
	 * A_STAND gets index 0, and the count runs to A_THROW_CARD at 158. All indices therefore stay
	 * below 512, the low 9 bits that BuildSeqID leaves clear, so adding an index to a packed ID
	 * never carries into the weapon field.
	 */
	public static final int A_STAND               = nIndex++;
	public static final int A_STAND1              = nIndex++;
	public static final int A_FORWARD             = nIndex++;
	public static final int A_BACKWARD            = nIndex++;
	public static final int A_STRAFE_LEFT         = nIndex++;
	public static final int A_STRAFE_RIGHT        = nIndex++;
	public static final int A_ROTATE_LEFT         = nIndex++;
	public static final int A_ROTATE_RIGHT        = nIndex++;
	/**
	 * Both back-rotate entries are resolved with a fixed speed of 4 and the aiming bit set,
	 * independent of the caller's current speed.
	 */
	public static final int A_BACK_ROTATE_LEFT    = nIndex++;
	public static final int A_BACK_ROTATE_RIGHT   = nIndex++;
	/**
	 * The four crawl transitions are resolved with speed 0, which BuildSeqID turns into 4, so they
	 * do not follow the motion state's speed.
	 */
	public static final int A_CRAWL2DUCK          = nIndex++;
	public static final int A_CRAWL2STAND         = nIndex++;
	public static final int A_DUCK2CRAWL          = nIndex++;
	public static final int A_STAND2CRAWL         = nIndex++;
    /**
     * Resolved on the torso element. It is the only entry whose sequence ID carries the
     * pump-action bit, and it is also the first member of ms_aWeaponFireAnims.
     */
    public static final int A_WEAPON_FIRE         = nIndex++;
    public static final int A_WEAPON_RELOAD       = nIndex++;
    public static final int A_WEAPON_GET          = nIndex++;
    public static final int A_WEAPON_PUTAWAY      = nIndex++;
    public static final int A_THROW_GRENADE       = nIndex++;
    /**
     * The death set, like the rest of this block up to A_GET_DOWN, is looked up once by name in
     * InitializeImmutableAnimations and is not touched by SetupAnimations.
     */
    public static final int A_DIE_FRONT           = nIndex++;
    public static final int A_DIE_BACK            = nIndex++;
    public static final int A_DIE_LEFT            = nIndex++;
    public static final int A_DIE_RIGHT           = nIndex++;
    public static final int A_DIE_DUCK            = nIndex++;
    public static final int A_DIE_CRAWL           = nIndex++;
    public static final int A_WONDERING           = nIndex++;
	public static final int A_LOOK_AROUND         = nIndex++;
	public static final int A_HEARD_SHOT1         = nIndex++;
	public static final int A_HEARD_SHOT1_UP      = nIndex++;
	public static final int A_HEARD_SHOT2         = nIndex++;
	public static final int A_HEARD_SHOT2_UP      = nIndex++;
	public static final int A_HEARD_SHOT3         = nIndex++;
	public static final int A_HEARD_SHOT3_UP      = nIndex++;
    public static final int A_GET_DOWN            = nIndex++;

    public static final int A_CHEER_LOOP1          = nIndex++;
    public static final int A_CHEER_LOOP2          = nIndex++;
    public static final int A_CHEER_LOOP3          = nIndex++;
    public static final int A_IDLE_STAND           = nIndex++;
    public static final int A_IDLE_LOOK_AROUND     = nIndex++;
    public static final int A_IDLE_SCRATCH         = nIndex++;
    public static final int A_SMOKE_START          = nIndex++;
    public static final int A_SMOKE_LOOP           = nIndex++;
    public static final int A_SMOKE_END            = nIndex++;
    public static final int A_TALK                 = nIndex++;
    public static final int A_KEYBOARD             = nIndex++;
    /**
     * The six numbered idles also make up the ms_aIdleAnims family, so GetAnimFromFamily can
     * return any of them for any one of them.
     */
    public static final int A_IDLE01               = nIndex++;
    public static final int A_IDLE02               = nIndex++;
    public static final int A_IDLE03               = nIndex++;
    public static final int A_IDLE04               = nIndex++;
    public static final int A_IDLE05               = nIndex++;
    public static final int A_IDLE06               = nIndex++;
    public static final int A_BUTT_HIT             = nIndex++;
    public static final int A_FRIGHTENED           = nIndex++;
    public static final int A_EYES_BLINK           = nIndex++;
    /**
     * Reload bullet and reload end are resolved with the same sequence ID as A_WEAPON_RELOAD, so
     * all three always come from the same weapon, speed and alarm combination.
     */
    public static final int A_WEAPON_RELOAD_BULLET = nIndex++;
    public static final int A_WEAPON_RELOAD_END    = nIndex++;
    public static final int A_SOLDIERS_JUMPOUT     = nIndex++;
    public static final int A_SOLDIERS_JUMPOUT2    = nIndex++;
    public static final int A_GATLING_ROTATE_LEFT  = nIndex++;
    public static final int A_GATLING_ROTATE_RIGHT = nIndex++;
    /**
     * The weapon get and hide entries, and their sneaking variants, are looked up by name in
     * SetupAnimations. The name used depends on the type of the active weapon.
     */
    public static final int A_C2U_WEAPON_GET       = nIndex++;
    public static final int A_C2U_STAND_UP         = nIndex++;
    public static final int A_U2C_WEAPON_HIDE      = nIndex++;
    public static final int A_U2C_SIT_DOWN         = nIndex++;
    public static final int A_U2C_POSITION         = nIndex++;
    /**
     * The three melee attacks form ms_aMeleeHitAnims. They are resolved with the aiming bit forced
     * to 1.
     */
    public static final int A_WEAPON_MELEE_ATTACK  = nIndex++;
    public static final int A_WEAPON_MELEE_ATTACK2 = nIndex++;
    public static final int A_WEAPON_MELEE_ATTACK3 = nIndex++;
    public static final int A_BOXING_STAND_TIRED   = nIndex++;
    public static final int A_BOXING_EVADE         = nIndex++;
    public static final int A_SUPERJUMP            = nIndex++;
    /**
     * AIM1 to AIM8 correspond by position to ms_aAimAnims. FIRE1 to FIRE8 sit at positions 1 to 8
     * of ms_aWeaponFireAnims, because A_WEAPON_FIRE occupies position 0.
     */
    public static final int A_AIM1                 = nIndex++;
    public static final int A_AIM2                 = nIndex++;
    public static final int A_AIM3                 = nIndex++;
    public static final int A_AIM4                 = nIndex++;
    public static final int A_AIM5                 = nIndex++;
    public static final int A_AIM6                 = nIndex++;
    public static final int A_AIM7                 = nIndex++;
    public static final int A_AIM8                 = nIndex++;
    public static final int A_WEAPON_FIRE1         = nIndex++;
    public static final int A_WEAPON_FIRE2         = nIndex++;
    public static final int A_WEAPON_FIRE3         = nIndex++;
    public static final int A_WEAPON_FIRE4         = nIndex++;
    public static final int A_WEAPON_FIRE5         = nIndex++;
    public static final int A_WEAPON_FIRE6         = nIndex++;
    public static final int A_WEAPON_FIRE7         = nIndex++;
    public static final int A_WEAPON_FIRE8         = nIndex++;
    public static final int A_AIM1_RETURN          = nIndex++;
    public static final int A_AIM2_RETURN          = nIndex++;
    public static final int A_AIM3_RETURN          = nIndex++;
    public static final int A_AIM4_RETURN          = nIndex++;
    public static final int A_AIM5_RETURN          = nIndex++;
    public static final int A_AIM6_RETURN          = nIndex++;
    public static final int A_AIM7_RETURN          = nIndex++;
    public static final int A_AIM8_RETURN          = nIndex++;
    public static final int A_JUMP                 = nIndex++;
    public static final int A_WALLOW               = nIndex++;
    /**
     * Every hit-reaction entry from here through the torso variants is resolved on
     * m_nProperElementID. The element therefore switches to the torso while riding or boxing.
     */
    public static final int A_TAKE_HIT_LEFT_LEG_FRONT1  = nIndex++;
    public static final int A_TAKE_HIT_LEFT_LEG_BACK1   = nIndex++;
    public static final int A_TAKE_HIT_LEFT_LEG_LEFT1   = nIndex++;
    public static final int A_TAKE_HIT_LEFT_LEG_RIGHT1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_LEG_FRONT1 = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_LEG_BACK1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_LEG_LEFT1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_LEG_RIGHT1 = nIndex++;
    public static final int A_TAKE_HIT_LEFT_ARM_FRONT1  = nIndex++;
    public static final int A_TAKE_HIT_LEFT_ARM_BACK1   = nIndex++;
    public static final int A_TAKE_HIT_LEFT_ARM_LEFT1   = nIndex++;
    public static final int A_TAKE_HIT_LEFT_ARM_RIGHT1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_ARM_FRONT1 = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_ARM_BACK1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_ARM_LEFT1  = nIndex++;
    public static final int A_TAKE_HIT_RIGHT_ARM_RIGHT1 = nIndex++;
    public static final int A_TAKE_HIT_TORSO_FRONT1     = nIndex++;
    public static final int A_TAKE_HIT_TORSO_FRONT2     = nIndex++;
    public static final int A_TAKE_HIT_TORSO_FRONT3     = nIndex++;
    public static final int A_TAKE_HIT_TORSO_BACK1      = nIndex++;
    public static final int A_TAKE_HIT_TORSO_LEFT1      = nIndex++;
    public static final int A_TAKE_HIT_TORSO_RIGHT1     = nIndex++;
    public static final int A_C2U_WEAPON_GET_SNEAKING   = nIndex++;
    public static final int A_U2C_WEAPON_HIDE_SNEAKING  = nIndex++;
    public static final int A_C_N_SURPRISED             = nIndex++;
    public static final int A_BODY_TWIST_ON_HORSE       = nIndex++;
    public static final int A_TURNOVER                  = nIndex++;
    public static final int A_HORSE_REAR                = nIndex++;
    public static final int A_FLING_ASIDE               = nIndex++;
    public static final int A_GATLING_AIM               = nIndex++;
    public static final int A_OVERTHROW_LEFT            = nIndex++;
    public static final int A_OVERTHROW_RIGHT           = nIndex++;
    public static final int A_START_LEAN                = nIndex++;
    public static final int A_END_LEAN                  = nIndex++;
    public static final int A_LEAN_LEFT_END             = nIndex++;
	public static final int A_LEAN_RIGHT_END            = nIndex++;
    public static final int A_LEAN_RELOAD               = nIndex++;
    public static final int A_CONFUSED1                 = nIndex++;
    public static final int A_CONFUSED2                 = nIndex++;
    public static final int A_CONFUSED3                 = nIndex++;
    public static final int A_TERRIFIED_START           = nIndex++;
    public static final int A_TERRIFIED_IDLE            = nIndex++;
    /**
     * The duel animations are looked up once by name. Their idle, aim and step pairs also form
     * families for random selection.
     */
    public static final int A_DUEL_AIM1                 = nIndex++;
    public static final int A_DUEL_AIM2                 = nIndex++;
    public static final int A_DUEL_SHOT1                = nIndex++;
    public static final int A_DUEL_SHOT2                = nIndex++;
    public static final int A_DUEL_IDLE1                = nIndex++;
    public static final int A_DUEL_IDLE2                = nIndex++;
    public static final int A_DUEL_TIC                  = nIndex++;
    public static final int A_DUEL_STEP_L               = nIndex++;
	public static final int A_DUEL_STEP_L_IDLE          = nIndex++;
    public static final int A_DUEL_STEP_L_SHOT          = nIndex++;
    public static final int A_DUEL_STEP_R               = nIndex++;
	public static final int A_DUEL_STEP_R_IDLE          = nIndex++;
    public static final int A_DUEL_STEP_R_SHOT          = nIndex++;
    public static final int A_DUEL_RELOAD               = nIndex++;
    public static final int A_STAGECOACH_THROW_DYNAMITE_L   = nIndex++;
    public static final int A_STAGECOACH_THROW_DYNAMITE_R   = nIndex++;
    public static final int A_GRAB_OBJECT               = nIndex++;
    public static final int A_THROW_OBJECT              = nIndex++;
    public static final int A_THROW_LAMP                = nIndex++;
    public static final int A_THROW_CARD                = nIndex++;

    /**
     * Each array below groups interchangeable indices. ms_aAnimFamilies lists them all for
     * GetAnimFromFamily. No index appears in more than one array.
     */
    static final int [] ms_aMeleeHitAnims = {A_WEAPON_MELEE_ATTACK, A_WEAPON_MELEE_ATTACK2, A_WEAPON_MELEE_ATTACK3};

    static final int [] ms_aDuelIdleAnims = {A_DUEL_IDLE1, A_DUEL_IDLE2};
    static final int [] ms_aDuelAimAnims  = {A_DUEL_AIM1,  A_DUEL_AIM2};
    static final int [] ms_aDuelStepAnims = {A_DUEL_STEP_L,  A_DUEL_STEP_R};

    static final int [] ms_aIdleAnims = {A_IDLE01, A_IDLE02, A_IDLE03, A_IDLE04, A_IDLE05, A_IDLE06};
    static final int [] ms_aAimAnims  = {A_AIM1, A_AIM2, A_AIM3, A_AIM4, A_AIM5, A_AIM6, A_AIM7, A_AIM8};
    static final int [] ms_aWeaponFireAnims = {A_WEAPON_FIRE, A_WEAPON_FIRE1, A_WEAPON_FIRE2, A_WEAPON_FIRE3, A_WEAPON_FIRE4, A_WEAPON_FIRE5, A_WEAPON_FIRE6, A_WEAPON_FIRE7, A_WEAPON_FIRE8};
    static final int [] ms_aConfusedAnims = {A_CONFUSED1, A_CONFUSED2, A_CONFUSED3};
    static final int [] ms_aTakeHitTorsoFrontAnims = {A_TAKE_HIT_TORSO_FRONT1, A_TAKE_HIT_TORSO_FRONT2, A_TAKE_HIT_TORSO_FRONT3};

    /**
     * Scanned in full by GetAnimFromFamily. If an index were added to two families, the later
     * family in this list would win the lookup.
     */
    static final int [][] ms_aAnimFamilies = {
        ms_aDuelIdleAnims,
        ms_aDuelAimAnims,
        ms_aIdleAnims,
        ms_aAimAnims,
        ms_aWeaponFireAnims,
        ms_aConfusedAnims,
        ms_aTakeHitTorsoFrontAnims,
        ms_aMeleeHitAnims,
        ms_aDuelStepAnims
    };

    /**
     * Availability flags for the hands, pistol, rifle and hatchet animation sets. They stay false
     * until UpdateAvailableAnims runs, and SetupAnimations uses them to pick which weapon type's
     * sequences to request.
     */
    protected boolean bCanUseHandsAnims;
    protected boolean bCanUsePistolAnims;
    protected boolean bCanUseRifleAnims;
    protected boolean bCanUseHatchetAnims;

    /**
     * Lists the same four weapon type codes that SetupAnimations tests and falls back to.
     */
    static byte [] aWeaponTypes = {0, 2, 3, 5};

    /**
     * All availability flags start false here. A SetupAnimations call made before
     * InitializeImmutableAnimations would therefore fall through to weapon type 3.
     */
    public AIAnimationsHuman (int nRootElementID)
    {
        super (nRootElementID);

        // Set default available animations
        bCanUseHandsAnims = false;
        bCanUsePistolAnims = false;
        bCanUseRifleAnims = false;
        bCanUseHatchetAnims = false;
    }

    /**
     * Probes one forward-walk animation per weapon set on the root element. A returned ID above
     * zero counts as the set being present, so the probe names must match what the mesh actually
     * provides.
     */
    protected void UpdateAvailableAnims ()
    {
        bCanUseHandsAnims   = m_OwnerMesh.GetAnimID (m_sRootElementName, "C_N_W_Forward") > 0;
        bCanUsePistolAnims  = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_P_W_Forward") > 0;
        bCanUseRifleAnims   = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_R_W_Forward") > 0;
        bCanUseHatchetAnims = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_H_R_Forward") > 0;
    }

    /**
     * Packs a sequence ID that callers add to an animation index. Bits 9 to 11 hold the weapon
     * type and bits 12 to 15 the speed. Bit 16 is the aiming flag, bit 17 the pump action, bit 19
     * boxing and bit 20 torch, while the state goes from bit 21 up. Fields are combined with OR
     * and not masked, so a weapon type above 7 or a speed above 15 would spill into the next
     * field.
     */
    public static int BuildSeqID (int nWeaponType, int iSpeed, int nDisableAiming, int nPumpAction, int iState, int iBoxing, int iTorch)
    {
        // A speed of 0 is stored as 4. Callers passing 0, such as the crawl lookups, therefore
        // share the speed-4 sequences.
        if (iSpeed == 0) iSpeed = 4;
        nDisableAiming = 1;

        // Example: weapon 3, speed 0, state 1, no pump, boxing or torch gives 1536 + 16384 (speed
        // 4) + 65536 (bit 16, set by the line above) + 2097152 = 2180608. Adding A_STAND (0)
        // leaves that value, and adding A_FORWARD (2) gives 2180610.
        return nWeaponType         <<  9 |
               iSpeed              << 12 |
               nDisableAiming      << 16 |
               nPumpAction         << 17 |
               iBoxing             << 19 |
               iTorch              << 20 |
               iState              << 21;
    }

    /**
     * Must run before SetupAnimations. It fills the availability flags and every entry that does
     * not depend on motion state, and SetupAnimations never overwrites those slots.
     */
    public void InitializeImmutableAnimations()
    {
        // Runs first so the flags reflect this mesh before any later SetupAnimations call chooses
        // a weapon type from them.
        UpdateAvailableAnims ();

        // Name-based lookups on the root element's name. A name the mesh lacks simply stores
        // whatever GetAnimID returns for it in the slot.
        m_aAnims[A_DIE_FRONT]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_front");
        m_aAnims[A_DIE_BACK]               = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_back");
        m_aAnims[A_DIE_LEFT]               = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_left");
        m_aAnims[A_DIE_RIGHT]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_right");
        m_aAnims[A_DIE_DUCK]               = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_duck");
        m_aAnims[A_DIE_CRAWL]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "death_crawl");
        m_aAnims[A_WONDERING]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "zastanawia_sie");
        m_aAnims[A_LOOK_AROUND]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "rozglada_sie");
        m_aAnims[A_HEARD_SHOT1]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal");
        m_aAnims[A_HEARD_SHOT1_UP]         = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal_gora");
        m_aAnims[A_HEARD_SHOT2]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal2");
        m_aAnims[A_HEARD_SHOT2_UP]         = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal2_gora");
        m_aAnims[A_HEARD_SHOT3]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal3");
        m_aAnims[A_HEARD_SHOT3_UP]         = m_OwnerMesh.GetAnimID (m_sRootElementName, "uslyszal_strzal3_gora");
        m_aAnims[A_GET_DOWN]               = m_OwnerMesh.GetAnimID (m_sRootElementName, "pad");

        m_aAnims[A_CHEER_LOOP1]             = m_OwnerMesh.GetAnimID (m_sRootElementName, "radosc1_loop");
        m_aAnims[A_CHEER_LOOP2]             = m_OwnerMesh.GetAnimID (m_sRootElementName, "radosc2_loop");
        m_aAnims[A_CHEER_LOOP3]             = m_OwnerMesh.GetAnimID (m_sRootElementName, "radosc12_loop");
        m_aAnims[A_IDLE_STAND]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "op_stoi");
        m_aAnims[A_IDLE_LOOK_AROUND]        = m_OwnerMesh.GetAnimID (m_sRootElementName, "op_rozglada_sie");
        m_aAnims[A_IDLE_SCRATCH]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "op_drapie_sie_po_jajach");
        m_aAnims[A_KEYBOARD]                = m_OwnerMesh.GetAnimID (m_sRootElementName, "klepie_w_klawiature_loop");
        m_aAnims[A_IDLE01]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "gapi_sie_w_niebo");
        m_aAnims[A_IDLE02]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "grzebie_noga");
        m_aAnims[A_IDLE03]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "majstruje_przy_zamku_loop");
        m_aAnims[A_IDLE04]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "komar");
        m_aAnims[A_IDLE05]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "przeciaga_sie");
        m_aAnims[A_IDLE06]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "gimnastyka");
        m_aAnims[A_BUTT_HIT]                = m_OwnerMesh.GetAnimID (m_sRootElementName, "Rb");
        m_aAnims[A_FRIGHTENED]              = m_OwnerMesh.GetAnimID (m_sRootElementName, "boi_sie");
        // This lookup uses the separate "Eyelids" element instead of the root, so blinking is
        // addressed on its own element.
        m_aAnims[A_EYES_BLINK]              = m_OwnerMesh.GetAnimID ("Eyelids", "Eyelids_Blink");
        m_aAnims[A_SUPERJUMP]               = m_OwnerMesh.GetAnimID (m_sRootElementName, "Przewrotka");
        m_aAnims[A_WALLOW]                  = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_P_S_Burn");
        m_aAnims[A_SOLDIERS_JUMPOUT]        = m_OwnerMesh.GetAnimID (m_sRootElementName, "Soldiers_JumpOut");
		m_aAnims[A_SOLDIERS_JUMPOUT2]       = m_OwnerMesh.GetAnimID (m_sRootElementName, "Soldiers_JumpOut2");
        m_aAnims[A_GATLING_ROTATE_LEFT]     = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_N_S_GatlingGun_L");
        m_aAnims[A_GATLING_ROTATE_RIGHT]    = m_OwnerMesh.GetAnimID (m_sRootElementName, "U_N_S_GatlingGun_R");
        m_aAnims[A_C2U_STAND_UP]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "C2U_N_D_StandUpWeaponGet");
        m_aAnims[A_U2C_SIT_DOWN]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "U2C_N_Stand2Sit");
        m_aAnims[A_U2C_POSITION]            = m_OwnerMesh.GetAnimID (m_sRootElementName, "U2A_N_Position");
        m_aAnims[A_CONFUSED1]               = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_Consternation1");
        m_aAnims[A_CONFUSED2]               = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_Consternation2");
        m_aAnims[A_CONFUSED3]               = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_Consternation3");
        m_aAnims[A_TERRIFIED_START]         = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_ProtectFace");
        m_aAnims[A_TERRIFIED_IDLE]          = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_ProtectFaceIdle");
        m_aAnims[A_DUEL_AIM1]               = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Aim1");
        m_aAnims[A_DUEL_AIM2]               = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Aim2");
        m_aAnims[A_DUEL_SHOT1]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Aim1_Shot");
        m_aAnims[A_DUEL_SHOT2]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Aim2_Shot");
        m_aAnims[A_DUEL_IDLE1]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Idle");
        m_aAnims[A_DUEL_IDLE2]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Idle1");
        m_aAnims[A_DUEL_TIC]                = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Tic_R");
        m_aAnims[A_DUEL_STEP_L]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_L");
		m_aAnims[A_DUEL_STEP_L_IDLE]        = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_L_Idle");
        m_aAnims[A_DUEL_STEP_L_SHOT]        = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_L_Shot");
        m_aAnims[A_DUEL_STEP_R]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_R");
		m_aAnims[A_DUEL_STEP_R_IDLE]        = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_R_Idle");
        m_aAnims[A_DUEL_STEP_R_SHOT]        = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Step_R_Shot");
        m_aAnims[A_DUEL_RELOAD]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "Cowboy_Duel_Reload");
        m_aAnims[A_FLING_ASIDE]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_D_FlingAside");
        m_aAnims[A_GRAB_OBJECT]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_D_GrabObject");
        m_aAnims[A_THROW_OBJECT]            = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_ThrowObject");
        m_aAnims[A_THROW_LAMP]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_ThrowLamp");
        // The gatling aim is looked up on the torso element name, not the root name used by the
        // lines around it.
        m_aAnims[A_GATLING_AIM]             = m_OwnerMesh.GetAnimID(m_sTorsoElementName, "U_N_S_GatlingGun_Aim");
        m_aAnims[A_OVERTHROW_RIGHT]         = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_W_PushOverR");
        m_aAnims[A_OVERTHROW_LEFT]          = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_W_PushOverL");
		m_aAnims[A_START_LEAN]              = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_LeanStart");
		m_aAnims[A_END_LEAN]                = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_LeanEnd");
        m_aAnims[A_LEAN_LEFT_END]           = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_leanleft_end");
        m_aAnims[A_LEAN_RIGHT_END]          = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_leanright_end");
		m_aAnims[A_LEAN_RELOAD]             = m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_LeanReload");
		m_aAnims[A_STAGECOACH_THROW_DYNAMITE_L]=m_OwnerMesh.GetAnimID(m_sRootElementName, "U_R_S_StagecoachDynamiteL");
		m_aAnims[A_STAGECOACH_THROW_DYNAMITE_R]=m_OwnerMesh.GetAnimID(m_sRootElementName, "U_R_S_StagecoachDynamiteR");
		// These three lookups use element IDs instead of names. The tired boxing stance is
		// resolved on the torso and the other two on the root.
		m_aAnims[A_BOXING_STAND_TIRED]      = m_OwnerMesh.GetAnimID(m_nTorsoElementID, "U_B_S_StandTired");
        m_aAnims[A_BOXING_EVADE]            = m_OwnerMesh.GetAnimID(m_nRootElementID, "u_b_s_hit3_elusion");
        m_aAnims[A_THROW_CARD]              = m_OwnerMesh.GetAnimID(m_nRootElementID, "bandit_playc_throw");

		// Called after the eyelid animation has been looked up on that same element.
		m_OwnerMesh.SetAnimBlock("Eyelids",true);

        // Last step: initialize mesh properties for anim sequences
        if (!((LawmanModule)m_OwnerMesh.GetModule()).m_PlayerPropManager.ApplyAnimMeshProperties (m_OwnerMesh, true))
    	{
            // A missing mesh entry is only logged. The method still returns normally, with every
            // lookup above already stored.
            GameObject.CrashLogError(new StringBuffer("[Creature.InitMoveAnimationNodes] Mesh <").
    		                         append(m_OwnerMesh.GetMeshName()).
                                     append("> is not in AnimMeshPropeties list!\n").toString());
    	}
    }

    /**
     * Re-resolves the state-dependent slots of m_aAnims from the motion state, the alarm level and
     * the weapon in hand. Called with a new cMotion whenever these change, it overwrites the same
     * slots each time.
     */
    public void SetupAnimations (AIMotionState cMotion)
    {
        boolean bPumpAction = false;
        int nState = 0;
        AIController cController = m_OwnerMesh.GetController();
        // The alarm level goes into the state field of every sequence ID. Without a controller it
        // stays 0.
        if (cController!=null) nState = cController.GetAlarmLevel();

        // Upper-body animations move to the torso element while riding or boxing, so locomotion on
        // the root can play underneath. Otherwise they go on the root.
        if (m_OwnerMesh.IsRidingAHorse() || (((AIControllerHuman)m_OwnerMesh.m_Controller).IsBoxingEnabled()))
        {
            m_nProperElementID = m_nTorsoElementID;
        }
        else
        {
            m_nProperElementID = m_nRootElementID;
        }

        int nWeaponType = 0;
        // Only a weapon that is in hand and ready counts. A holstered or unready weapon leaves the
        // type at 0 and disables the pump-action bit.
        if (m_OwnerMesh.IsWeaponInHandAndReadyToUse (0))
        {
            nWeaponType = m_OwnerMesh.ActiveWeapon[0].GetWeaponType();
            bPumpAction = m_OwnerMesh.ActiveWeapon[0].IsPumpAction();
        }
        else
        {
            nWeaponType = 0;
        }

        // Weapon types: 0 = bare hands, 2 = pistol, 3 = rifle, 5 = hatchet
        if ((bCanUseHandsAnims   && nWeaponType == 0) ||
            (bCanUsePistolAnims  && nWeaponType == 2) ||
            (bCanUseHatchetAnims && nWeaponType == 5))
        {
            // Do nothing
        }
        else
        {
            // The requested type has no matching set, so a fallback is chosen in the order rifle,
            // hands, pistol, hatchet. For example, a pistol in hand on a mesh without pistol
            // animations but with rifle animations gives 3. Type 3 itself never passes the test
            // above and always arrives here.
            if (bCanUseRifleAnims)
            {
                nWeaponType = 3;
            }
            else if (bCanUseHandsAnims)
            {
                nWeaponType = 0;
            }
            else if (bCanUsePistolAnims)
            {
                nWeaponType = 2;
            }
            else if (bCanUseHatchetAnims)
            {
                nWeaponType = 5;
            }
            else
            {
                // When the mesh has none of the four probed sets, which is also the case before
                // InitializeImmutableAnimations has run, rifle sequences are requested anyway.
                nWeaponType = 3;
            }
        }

        // Boxing and torch state become the single-bit fields of the sequence ID.
        int iBoxing = cMotion.bBoxing ? 1:0;
        int iTorch  = cMotion.bCarryTorch ? 1:0;

        // Weapon get/transfer animations
        int nWeaType = 2;

        // This type comes from the active weapon even when it is not ready, unlike nWeaponType.
        // With no weapon it stays 2, which selects the non-rifle get and hide names below.
        if ( m_OwnerMesh != null && m_OwnerMesh.ActiveWeapon[0] != null )
        {
            nWeaType = m_OwnerMesh.ActiveWeapon[0].GetWeaponType();
        }

        // A rifle uses the rifle-specific get and hide names. The sneaking slots reuse the same
        // two animations.
        if ( nWeaType == 3 )
        {
            m_aAnims[A_C2U_WEAPON_GET]          = m_OwnerMesh.GetAnimID(m_sRootElementName, "C2U_R_S_WeaponGet");
            m_aAnims[A_U2C_WEAPON_HIDE]         = m_OwnerMesh.GetAnimID(m_sRootElementName, "U2C_R_S_WeaponHide");
            m_aAnims[A_C2U_WEAPON_GET_SNEAKING] = m_OwnerMesh.GetAnimID(m_sRootElementName, "C2U_R_S_WeaponGet");
            m_aAnims[A_U2C_WEAPON_HIDE_SNEAKING]= m_OwnerMesh.GetAnimID(m_sRootElementName, "U2C_R_S_WeaponHide");
        }
        else
        {
            // For any other weapon type, the sneaking hide uses its own name while the other three
            // share the generic names.
            m_aAnims[A_C2U_WEAPON_GET]          = m_OwnerMesh.GetAnimID(m_sRootElementName, "C2U_S_WeaponGet");
            m_aAnims[A_U2C_WEAPON_HIDE]         = m_OwnerMesh.GetAnimID(m_sRootElementName, "U2C_S_WeaponHide");
            m_aAnims[A_C2U_WEAPON_GET_SNEAKING] = m_OwnerMesh.GetAnimID(m_sRootElementName, "C2U_S_WeaponGet");
            m_aAnims[A_U2C_WEAPON_HIDE_SNEAKING]= m_OwnerMesh.GetAnimID(m_sRootElementName, "U_P_S_HideGun");
        }

        m_aAnims[A_C_N_SURPRISED]           = m_OwnerMesh.GetAnimID(m_sRootElementName, "C_N_S_SurpriseNoGun");

        // Speed 0 is passed, so the crawl transitions use speed 4 regardless of cMotion.
        int nUserID = BuildSeqID(nWeaponType,0,0,0,nState,iBoxing,iTorch);

        // The crawl transitions always play on the root element, whatever m_nProperElementID was
        // set to.
        m_aAnims[A_CRAWL2DUCK]           = m_OwnerMesh.GetAnimID (m_nRootElementID, A_CRAWL2DUCK       + nUserID);
        m_aAnims[A_CRAWL2STAND]          = m_OwnerMesh.GetAnimID (m_nRootElementID, A_CRAWL2STAND      + nUserID);
        m_aAnims[A_DUCK2CRAWL]           = m_OwnerMesh.GetAnimID (m_nRootElementID, A_DUCK2CRAWL       + nUserID);
        m_aAnims[A_STAND2CRAWL]          = m_OwnerMesh.GetAnimID (m_nRootElementID, A_STAND2CRAWL      + nUserID);

        int nSpeed = cMotion.GetSpeed();

        // Reload and weapon get or put-away follow the current speed and play on the proper
        // element. This means they move to the torso when riding or boxing.
        nUserID = BuildSeqID(nWeaponType,nSpeed,0,0,nState, iBoxing, iTorch);
        m_aAnims[A_WEAPON_RELOAD]        = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_RELOAD + nUserID);
        m_aAnims[A_WEAPON_RELOAD_BULLET] = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_RELOAD_BULLET + nUserID);
        m_aAnims[A_WEAPON_RELOAD_END]    = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_RELOAD_END + nUserID);
        m_aAnims[A_WEAPON_GET]           = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_GET + nUserID);
        m_aAnims[A_WEAPON_PUTAWAY]       = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_PUTAWAY + nUserID);

        nUserID = BuildSeqID(nWeaponType,nSpeed,0,0,nState,iBoxing,iTorch);

        int nDisableAiming = 0;
        // The aim flag is cleared only when aiming, speed is not 2, and either speed is not 5 or
        // the motion is not linear. For example, aiming at speed 5 while moving linearly gives 1,
        // and the same case not moving linearly gives 0.
        if (!(cMotion.bAiming && nSpeed != 2 && (nSpeed != 5 || (nSpeed == 5 && !cMotion.IsMovingLinear()))))
        {
            nDisableAiming = 1;
        }

        nUserID = BuildSeqID(nWeaponType,nSpeed,nDisableAiming,0,nState,iBoxing,iTorch);
        // Standing, walking, strafing and rotating always resolve on the root element, since they
        // drive the whole body.
        m_aAnims[A_STAND]                = m_OwnerMesh.GetAnimID (m_nRootElementID, A_STAND + nUserID);
        m_aAnims[A_STAND1]               = m_OwnerMesh.GetAnimID (m_nRootElementID, A_STAND1 + nUserID);
        
        m_aAnims[A_FORWARD]              = m_OwnerMesh.GetAnimID (m_nRootElementID, A_FORWARD + nUserID);
        m_aAnims[A_BACKWARD]             = m_OwnerMesh.GetAnimID (m_nRootElementID, A_BACKWARD + nUserID);
        m_aAnims[A_STRAFE_LEFT]          = m_OwnerMesh.GetAnimID (m_nRootElementID, A_STRAFE_LEFT + nUserID);
        m_aAnims[A_STRAFE_RIGHT]         = m_OwnerMesh.GetAnimID (m_nRootElementID, A_STRAFE_RIGHT + nUserID);
        m_aAnims[A_ROTATE_LEFT]          = m_OwnerMesh.GetAnimID (m_nRootElementID, A_ROTATE_LEFT + nUserID);
        m_aAnims[A_ROTATE_RIGHT]         = m_OwnerMesh.GetAnimID (m_nRootElementID, A_ROTATE_RIGHT + nUserID);
        // Aims, numbered fires, aim returns and hit reactions resolve on the proper element, so
        // they can layer over root locomotion when it is the torso.
        m_aAnims[A_AIM1]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM1 + nUserID);
        m_aAnims[A_AIM2]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM2 + nUserID);
        m_aAnims[A_AIM3]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM3 + nUserID);
        m_aAnims[A_AIM4]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM4 + nUserID);
        m_aAnims[A_AIM5]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM5 + nUserID);
        m_aAnims[A_AIM6]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM6 + nUserID);
        m_aAnims[A_AIM7]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM7 + nUserID);
        m_aAnims[A_AIM8]                 = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM8 + nUserID);
        m_aAnims[A_WEAPON_FIRE1]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE1 + nUserID);
        m_aAnims[A_WEAPON_FIRE2]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE2 + nUserID);
        m_aAnims[A_WEAPON_FIRE3]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE3 + nUserID);
        m_aAnims[A_WEAPON_FIRE4]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE4 + nUserID);
        m_aAnims[A_WEAPON_FIRE5]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE5 + nUserID);
        m_aAnims[A_WEAPON_FIRE6]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE6 + nUserID);
        m_aAnims[A_WEAPON_FIRE7]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE7 + nUserID);
        m_aAnims[A_WEAPON_FIRE8]         = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_FIRE8 + nUserID);
        m_aAnims[A_AIM5_RETURN]          = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM5_RETURN + nUserID);
        m_aAnims[A_AIM6_RETURN]          = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM6_RETURN + nUserID);
        m_aAnims[A_AIM7_RETURN]          = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM7_RETURN + nUserID);
        m_aAnims[A_AIM8_RETURN]          = m_OwnerMesh.GetAnimID (m_nProperElementID, A_AIM8_RETURN + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_LEG_FRONT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_LEG_FRONT1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_LEG_BACK1]     = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_LEG_BACK1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_LEG_LEFT1]     = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_LEG_LEFT1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_LEG_RIGHT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_LEG_RIGHT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_LEG_FRONT1]   = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_LEG_FRONT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_LEG_BACK1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_LEG_BACK1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_LEG_LEFT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_LEG_LEFT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_LEG_RIGHT1]   = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_LEG_RIGHT1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_ARM_FRONT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_ARM_FRONT1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_ARM_BACK1]     = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_ARM_BACK1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_ARM_LEFT1]     = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_ARM_LEFT1 + nUserID);
        m_aAnims[A_TAKE_HIT_LEFT_ARM_RIGHT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_LEFT_ARM_RIGHT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_ARM_FRONT1]   = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_ARM_FRONT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_ARM_BACK1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_ARM_BACK1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_ARM_LEFT1]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_ARM_LEFT1 + nUserID);
        m_aAnims[A_TAKE_HIT_RIGHT_ARM_RIGHT1]   = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_RIGHT_ARM_RIGHT1 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_FRONT1]       = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_FRONT1 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_FRONT2]       = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_FRONT2 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_FRONT3]       = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_FRONT3 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_BACK1]        = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_BACK1 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_LEFT1]        = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_LEFT1 + nUserID);
        m_aAnims[A_TAKE_HIT_TORSO_RIGHT1]       = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TAKE_HIT_TORSO_RIGHT1 + nUserID);
        m_aAnims[A_BODY_TWIST_ON_HORSE]         = m_OwnerMesh.GetAnimID(m_nProperElementID, A_BODY_TWIST_ON_HORSE + nUserID);
        // Horse rearing is the one entry in this group resolved on the root element rather than
        // the proper element.
        m_aAnims[A_HORSE_REAR]                  = m_OwnerMesh.GetAnimID(m_nRootElementID, A_HORSE_REAR + nUserID);

        // Back rotation ignores the current speed and uses fixed speed 4 with the aiming bit set.
        m_aAnims[A_BACK_ROTATE_LEFT]    = m_OwnerMesh.GetAnimID(m_nProperElementID, A_BACK_ROTATE_LEFT + BuildSeqID(nWeaponType,4,1,0,nState,iBoxing,iTorch));
        m_aAnims[A_BACK_ROTATE_RIGHT]   = m_OwnerMesh.GetAnimID(m_nProperElementID, A_BACK_ROTATE_RIGHT + BuildSeqID(nWeaponType,4,1,0,nState,iBoxing,iTorch));
        // Grenade throw, the melee attacks and the turnover use the current speed but always pass
        // 1 for the aiming flag, independent of the nDisableAiming computed above.
        m_aAnims[A_THROW_GRENADE]       = m_OwnerMesh.GetAnimID (m_nProperElementID, A_THROW_GRENADE + BuildSeqID(nWeaponType,nSpeed,1,0,nState,iBoxing,iTorch));
        m_aAnims[A_WEAPON_MELEE_ATTACK] = m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_MELEE_ATTACK + BuildSeqID(nWeaponType,nSpeed,1,0,nState,iBoxing,iTorch));
        m_aAnims[A_WEAPON_MELEE_ATTACK2]= m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_MELEE_ATTACK2 + BuildSeqID(nWeaponType,nSpeed,1,0,nState,iBoxing,iTorch));
        m_aAnims[A_WEAPON_MELEE_ATTACK3]= m_OwnerMesh.GetAnimID (m_nProperElementID, A_WEAPON_MELEE_ATTACK3 + BuildSeqID(nWeaponType,nSpeed,1,0,nState,iBoxing,iTorch));
        m_aAnims[A_TURNOVER]            = m_OwnerMesh.GetAnimID(m_nProperElementID, A_TURNOVER + BuildSeqID(nWeaponType,nSpeed,1,0,nState,iBoxing,iTorch));

        // Only the main fire slot carries the pump-action bit, and it is set only for a ready
        // weapon reporting pump action.
        if (bPumpAction)
        {
            m_aAnims[A_WEAPON_FIRE] = m_OwnerMesh.GetAnimID (m_nTorsoElementID, A_WEAPON_FIRE + BuildSeqID(nWeaponType,nSpeed,nDisableAiming,1,nState,iBoxing,iTorch));
        }
        else
        {
            m_aAnims[A_WEAPON_FIRE] = m_OwnerMesh.GetAnimID (m_nTorsoElementID, A_WEAPON_FIRE + BuildSeqID(nWeaponType,nSpeed,nDisableAiming,0,nState,iBoxing,iTorch));
        }

        // The jump, like the main fire above, always plays on the torso element, whatever
        // m_nProperElementID is.
        m_aAnims[A_JUMP]                    = m_OwnerMesh.GetAnimID (m_nTorsoElementID, A_JUMP + BuildSeqID(nWeaponType,nSpeed,nDisableAiming,0,nState,iBoxing,iTorch));

	}

	/**
	 * Maps alarm levels 1 and 2 to "U_". Level 0 and every other value, including negatives, map
	 * to "C_".
	 */
	static String GetAlarmLevelAnimPrefix(int iAlarmLevel)
	{
		switch (iAlarmLevel)
		{
		case 0:
			return ("C_");
		case 1:
			return ("U_");
		case 2:
			return ("U_");
		default:
			return ("C_");
		}
	}

	/**
	 * Returns an animation index, not a mesh animation ID. The caller still reads m_aAnims at the
	 * returned index. For example, A_CONFUSED2 returns one of A_CONFUSED1 to A_CONFUSED3, while an
	 * index outside every family comes back unchanged.
	 */
	static int GetAnimFromFamily (int nFamilyMemberID)
	{
		int [] aFamily = null;

		// The scan does not stop at the first match and checks every family in full, so its cost
		// grows with the total number of family members.
		for (int i=0;i<ms_aAnimFamilies.length;i++)
		{
    		for (int j=0;j<ms_aAnimFamilies[i].length;j++)
			{
				if (ms_aAnimFamilies[i][j] == nFamilyMemberID)
				{
					aFamily = ms_aAnimFamilies[i];
				}
			}
		}

		if (aFamily != null)
		{
			// The member is picked by GameObject.RandomInt over the family length. The result can
			// be the same index that was passed in.
			return aFamily[GameObject.RandomInt(aFamily.length)];
		}
		else
		{
			return nFamilyMemberID;
		}
	}
}
