import java.util.StringTokenizer;

class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed {

    //--------------------------------------------------------------------------------
    // Horse
    //--------------------------------------------------------------------------------

    Horse cHorse = null;

    //--------------------------------------------------------------------------------
    // Controller
    //--------------------------------------------------------------------------------

    AIController m_Controller = null;

    //--------------------------------------------------------------------------------
    // How can ride
    //--------------------------------------------------------------------------------

    public EnumGetInType cGetInAs = new EnumGetInType(EnumGetInType._DRIVER);

    //--------------------------------------------------------------------------------
    // Items in NewAI's hands, inventory and slots
    //--------------------------------------------------------------------------------

    public String sDefaultItems = "";
    public int nDefaultItemProbability = 50;
    public Weapon cAIWeapon = new WeaponPistolSchofield();
    public InvObjectInst[] aItemsFromModule = null;
    public InvObject[] aItems = null;
    public int nGrenades = 0;
    // How many grenades NewAI hasn't thrown yet
    int m_nGrenadesLeft = 0;

    //--------------------------------------------------------------------------------
    // Shooting accuracy
    //--------------------------------------------------------------------------------

    public float fAIShotDeviation = 0.038f;

    boolean m_bSuperShootingMode =  false;  // is actor in super shooting mode now?

    // CODE{ Shooting dynamics
    int m_nRoundsHit;
    int m_nRoundsShot;
    float m_fDesiredHitRatio;
    float m_fLastDesiredHitRatio = 0.0f;

    float m_fFiringDevLineAngle;  // a random angle chosen at every start of firing
    float m_fFiringDeviation; // where one is on the line, between [0.0;1.0]
    float m_fMaxHitFiringDeviation = 0.0f;  // Max deviation value we have hit the target with.
    // Defines how fast the firing deviation follows the hit ratio difference
    public float m_fHitRatioChangeSpeed = 1.0f; // 1.0f=100%
    // Firing statistics are reset if Desired HitRatio was changed over this value.
    public float m_fCriticalDesiredHitRatioChangeThreshold = 0.1f;
    // Timestamps for statistics purpose
    float m_fLastDesiredHitRatioChangeCheckTime;
    float m_fLastResetFiringStatisticsTime;
    // Check intervals
    float _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL = 1.0f;
    float _MAX_RESET_FIRING_STATISTICS_INTERVAL = 8.0f;

    // }CODE Shooting dynamics

    //--------------------------------------------------------------------------------
    // Turning
    //--------------------------------------------------------------------------------

    AIMotionState m_Motion = new AIMotionState();
    public float m_fMinTurnAngleToUpdateMotion = 10.0f;
    public float m_fStopUpdateMotionDelay = 0.05f;

    /**
     * Points the body toward vDir and returns the seconds the turn should take. sm_vrWorldDir and
     * sm_vrLocalDir are static, so every NewAI shares them and each call overwrites them.
     * Normalizing first means a zero vector is left as is rather than divided by zero.
     */
    public float Turn(Vector vDir)
    {
        // normalize turning direction
        sm_vrWorldDir.Set(vDir);
        float fDirLen = sm_vrWorldDir.Len();
        if (fDirLen > 0.0f)
            sm_vrWorldDir.Mul(1.0f / fDirLen);

        VectorWorldToLocal(sm_vrWorldDir, sm_vrLocalDir);

        // This is the signed yaw to the target in degrees, measured in local space: X is to the
        // side and Z is forward. A target straight ahead gives 0, and one directly to the side
        // gives plus or minus 90.
        float fAngle = (float)(Math.atan2(sm_vrLocalDir.fX, sm_vrLocalDir.fZ) * 180.0f / Math.PI);

        float fAngSpeed = 0.0f;
        if (IsRidingAHorse())
        {
            fAngSpeed = Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(m_Motion.iSpeed)];
            cHorse.ODEWalk_SetTurnSpeed(fAngSpeed);
            cHorse.SetBeingWantedLookDir(vDir);
        }
        else
        {
            fAngSpeed = GetAngSpeedForMotion(m_Motion, false);
            ODEWalk_SetTurnSpeed(fAngSpeed);
            ODEWalk_SetWantedForwardVector(vDir);
        }

        // How long it'll take to finish turning
        float fTime = (float)Math.abs(fAngle) / fAngSpeed;

        // call the method after passed some time
        CallMethodOnceIn(METHOD_TurnDone, fTime);
        // Turns at or below m_fMinTurnAngleToUpdateMotion, which defaults to 10 degrees, only
        // steer the body. The turn animation state is left unchanged for them.
        if (Math.abs(fAngle) > m_fMinTurnAngleToUpdateMotion)
        {
            m_Motion.iTurn = (byte)MathUtils.sign(fAngle);
            UpdateMotion();
        }

        // just to be sure actor keeps level vertical body
        TryToVerticalize();

        return fTime;
    }

    /**
     * This runs when the time returned by Turn has passed. It notifies the controller with code
     * 102 only after the turn has been stopped.
     */
    void TurnDone()
    {
        // Make sure the body is vertical again after turning
        TryToVerticalize();
        StopTurn();
        m_Controller.Notify(102);
    }

    /**
     * This also cancels any pending TurnDone. The motion update is delayed by
     * m_fStopUpdateMotionDelay rather than run at once.
     */
    void StopTurn()
    {
        DisableCallMethod(METHOD_TurnDone);
        m_Motion.iTurn = 0;
        CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);
        ODEWalk_SetTurnSpeed(0.0f);
    }

    //--------------------------------------------------------------------------------
    // Position interpolation
    //--------------------------------------------------------------------------------

    protected float m_fIntPosOldMass = -1.0f;
    protected boolean m_bIntPos_BLOCK_MOVE;
    protected final Vector m_vIntPosDestPos = new Vector();
    protected final Vector m_vIntPosDestDir = new Vector();
    private final Vector m_vIntPosDir = new Vector();

    private boolean m_bIntPosWasUsingPathfinder = false;

    protected void InterpolatePositionDone()
    {
        StopInterpolatePosition(true);
    }

    /**
     * A negative m_fIntPosOldMass means no interpolation state is saved, so the whole restore is
     * skipped. The pathfinder flag, physics type, mass, collision flags and BLOCK_MOVE are
     * restored from values saved when interpolation started.
     */
    public void StopInterpolatePosition(boolean bMoveToDest)
    {
        DisableCallMethod(METHOD_InterpolatePositionDone);

        if (m_fIntPosOldMass >= 0.0f)
        {
            UsePathfinder(m_bIntPosWasUsingPathfinder);
            if (!bDead) // (no need to transform to dynamic if we're dead)
                SetPhysicsType(/*Actor.PHYSICS_DYNAMIC*/ 3, GetPhysicsScriptFileName(), true);
            ODEWalk_SetMass(m_fIntPosOldMass);
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
            ClearCollFlags(/*Flags.FFLAGC_CANNOTCOLLIDE*/ 4096 | /*Flags.FFLAGC_DRIVABLE*/ 8192 | /*Flags.FFLAGC_WALKABLE*/ 16384);
            if (m_bIntPos_BLOCK_MOVE)
                SetFlag(/*Flags.FFLAG_BLOCK_MOVE*/ 32);
            if (bMoveToDest)
            {
                SetPositionWorld(m_vIntPosDestPos);
                if (m_vIntPosDestDir.Len2() > 0.0f)
                    SetDir(m_vIntPosDestDir);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // Delayed method IDs
    //--------------------------------------------------------------------------------
    protected int METHOD_CallUpdateMotion = 0;
    protected int METHOD_TurnDone = 0;
    protected int METHOD_InterpolatePositionDone = 0;

    //--------------------------------------------------------------------------------
    // Miscellaneous
    //--------------------------------------------------------------------------------

    public final void CallMethodOnceIn(int nMethodID, float fTime)
    {
        DisableCallMethod(nMethodID);
        CallMethodIn(nMethodID, fTime);
    }

    Ammo AddAmmo(Ammo cAmmo)
    {
        // Store ammunition
        cAmmo = AddAmmo_Lawman(cAmmo);

        return cAmmo;
    }

    //--------------------------------------------------------------------------------
    // Initialization
    //--------------------------------------------------------------------------------

    protected void InitSlots()
    {
        // This creates 14 slots named AI_Slot0 to AI_Slot13.
        for (int i = 0; i < 14; i++)
            AddSlot(new InventorySlot(this, (byte)10, new StringBuffer("AI_Slot").append(i).toString()));
    }

    //--------------------------------------------------------------------------------
    // Searching body
    //--------------------------------------------------------------------------------

    Actor cAIInventoryExecutor = null; // set by InvokeSearchBody, used by ExecuteAIInventory
    void ExecuteAIInventory()
    {
        if (cAIInventoryExecutor == null)
            return;

        // AI corpse cannot be searched, only PlayerHUD can be.

        Log("[NewAI.Execute]: NewAI corpse can be executed only by PlayerHUD\n");

        cAIInventoryExecutor = null;
    }

    /**
     * The executor is stored and ExecuteAIInventory is scheduled after a zero delay, so the work
     * runs through the delayed call rather than within this call.
     */
    void InvokeSearchBody(Actor cExecutor)
    {
        cAIInventoryExecutor = cExecutor;
        CallMethodIn("ExecuteAIInventory", 0.0f);
    }

    //--------------------------------------------------------------------------------
    // Other
    //--------------------------------------------------------------------------------

    EnumGetInType GetGetInType()
    {
        return cGetInAs;
    }

    //--------------------------------------------------------------------------------
    // The commands
    //--------------------------------------------------------------------------------

    void InsertItems(String[] aItems, int nItems)
    {
        // Only the first nItems entries are used. Names whose GetClassID is 0 are skipped.
        for (int i = 0; i < nItems; i++)
        {
            if (GetClassID(aItems[i]) != 0)
            {
                InvObject cObject = (InvObject)CreateObject(aItems[i]);
                cObject.AddToInventory(this);
            }
        }
    }
    void FillInventory()
    {
        String[] aItemClassNames = new String[10];

        if (aItemsFromModule != null)
        {
            for (int i = 0; i < aItemsFromModule.length; i++)
            {
                if (aItemsFromModule[i] instanceof InvObjectInst)
                {
                    if (!aItemsFromModule[i].IsInInventory())
                        aItemsFromModule[i].AddToInventory(this);
                }
            }
        }

        if (aItems != null)
        {
            for (int i = 0; i < aItems.length; i++)
            {
                if (aItems[i] instanceof InvObjectInst)
                {
                    if (!aItems[i].IsInInventory())
                        aItems[i].AddToInventory(this);
                }
            }
        }

        // ------------ DUDE DEFAULT ITEMS ------------

        // Firstly, adding some random Healtexes
        String[] aHealthexClass = new String[] { FirstAid.class.getName() };
        for (int i = 0; i < mod_nMaxHealtexesNumber; i++)
        {
            if (MathUtils.CanHappen(mod_nSingleHealtexProbability))
                InsertItems(aHealthexClass, 1);
        }

        // Secondly, adding some random Dynamite Sticks
        String[] aGrenadeClass = new String[] { WeaponDynamiteStick.class.getName() };
        for (int i = 0; i < mod_nMaxGrenadesNumber; i++)
        {
            if (MathUtils.CanHappen(mod_nSingleGrenadeProbability))
                InsertItems(aGrenadeClass, 1);
        }

        // ------------ DUDE'S ON EDITOR ITEMS ------------

        if (sDefaultItems != null)
        {
            // The delimiters are returned as tokens too, because of the third argument true. ","
            // ends a group, "%" is followed by that group's probability, and " " and "+" are
            // ignored. For example, with "A+B %30, C", A and B are inserted together with 30%
            // chance, then C with nDefaultItemProbability. The group array holds at most 10 names.
            StringTokenizer cDefaultItemsIter = new StringTokenizer(sDefaultItems, " ,+%", true);

            int nGroupItems = 0;
            int nProbability = nDefaultItemProbability;

            while (cDefaultItemsIter.hasMoreTokens())
            {
                String sToken = cDefaultItemsIter.nextToken();
                if (sToken.compareTo("%") == 0)
                {
                    if (cDefaultItemsIter.hasMoreTokens())
                    {
                        sToken = cDefaultItemsIter.nextToken();
                        try
                        {
                            nProbability = Integer.parseInt(sToken);
                        }
                        catch (NumberFormatException cE)
                        {
                            LogD("Incorrect probability value!\n");
                            // A probability that cannot be parsed falls back to the default for
                            // the current group.
                            nProbability = nDefaultItemProbability;
                        }
                    }
                    else
                    {
                        LogD("Default items names parsing error!\n");
                        // If "%" is the last token, parsing stops here, and the group collected so
                        // far is not inserted.
                        return;
                    }
                }
                else if (sToken.compareTo(" ") == 0 || sToken.compareTo("+") == 0)
                {
                    // Space characters are skipped
                }
                else if (sToken.compareTo(",") == 0)
                {
                    if (aItemClassNames[nGroupItems] != null)
                        if (aItemClassNames[nGroupItems].compareTo("WeaponDynamiteStick") != 0)
                            if (MathUtils.CanHappen(nProbability))
                                InsertItems(aItemClassNames, nGroupItems);

                    // The count and probability are reset for the next group. Earlier names stay
                    // in the array but are not read past nGroupItems.
                    nGroupItems = 0;
                    nProbability = nDefaultItemProbability;
                }
                else
                {
                    aItemClassNames[nGroupItems++] = sToken;
                }
            }
            // The final group has no trailing ",", so it is flushed here.
            if (MathUtils.CanHappen(nProbability))
                InsertItems(aItemClassNames, nGroupItems);
        }
    }

    void InitializeAIWeapon()
    {
        // The previous sound setting is saved and restored at the end, so removing and equipping
        // weapons here stays silent without changing the global flag for others.
        boolean bDisableAllSounds = InvObject.s_bDisableAllSounds;
        InvObject.s_bDisableAllSounds = true; // No sounds while initializing AIWeapon

        // Any weapon already in hand 0 is unequipped and taken out of the inventory before the new
        // one is set up.
        if (ActiveWeapon[0] != null)
        {
            Weapon toRemove = ActiveWeapon[0];
            UseWeapon(null, 0);
            RemoveInvObject(toRemove);
            toRemove.InvObjectOnGround(false);
            toRemove.DetachFromParent();
            toRemove.DeactivateOnModuleAlways();
            toRemove = null;
        }

        if (cAIWeapon != null && !(cAIWeapon instanceof WeaponHands))
        {
            // A weapon not created by the engine is replaced by an engine-created instance of the
            // same class.
            if (!cAIWeapon.IsCreatedFromEngine())
                cAIWeapon = (Weapon)CreateObject(cAIWeapon.getClass().getName());

            // Exclusively for AI weapon, the level name is prefixed to weapon's name
            String sLevelName = ((LawmanModule)GetModule()).cGameInitInfo.GetLevelName();
            cAIWeapon.SetName(new StringBuffer(String.valueOf(sLevelName)).append(cAIWeapon.GetName()).toString());

            cAIWeapon.RandomizeQuality();
            cAIWeapon.AddToInventory(this);
            InitializeAIAmmo(cAIWeapon);
            UseWeapon(cAIWeapon, 0);
            WeaponReload();

            // The grenade count is only refilled when a real weapon is set up. WeaponHands or a
            // null cAIWeapon leave m_nGrenadesLeft unchanged.
            m_nGrenadesLeft = nGrenades;

            PlaceWeapons();
            SetupWeaponShotDeviation();
        }
        InvObject.s_bDisableAllSounds = bDisableAllSounds;
    }

    void SetupWeaponShotDeviation()
    {
        WpnAI params = cAIWeapon.GetAIParams();

        // If the value already matches, this returns early so no private params instance is made
        // needlessly.
        if (params.m_fFiringDeviation == fAIShotDeviation * mod_fFNShotDev)
            return;

        // use an own AI params instance, so the shared definition stays unchanged
        params = cAIWeapon.GetAIParamsInstance();

        // Now deviate one key parameter - Deviation.
        params.m_fFiringDeviation = fAIShotDeviation * mod_fFNShotDev;
    }

    void SetupWeaponShotDeviationForDuel()
    {
        WpnAI params = cAIWeapon.GetAIParams();

        if (params.m_fFiringDeviation == fAIShotDeviation * mod_fDuelShotDevMul)
            return;

        // use an own AI params instance, so the shared definition stays unchanged
        params = cAIWeapon.GetAIParamsInstance();

        // Now deviate one key parameter - Deviation.
        params.m_fFiringDeviation = fAIShotDeviation * mod_fDuelShotDevMul;

    }

    void InitializeAIAmmo(Weapon cWeapon)
    {
        // An attempt of adding ammunition
        String sAmmoClass = "";
        int nAmmo = 0;

        if (MathUtils.CanHappen(mod_nSpareAmmoProbability))
        {
            // The spare amount is the total capacity times a random number of clips. For example,
            // capacity 6 times 3.5 gives 21 rounds.
            int nDesiredAmmo = (int)((float)cWeapon.GetTotalAmmoCapacity() * RandomFloat(mod_fMinSpareAmmoClips, mod_fMaxSpareAmmoClips)); // Amount of ammunition for weapon shooting

            if (nDesiredAmmo > 0)
            {
                // This maps the ammo type code of a random ammo slot to an Ammo class. Any other
                // code adds no ammo.
                switch (cWeapon.GetAmmoType(RandomInt(cWeapon.GetAmmoTypeCount())))
                {
                    case 1: sAmmoClass = AmmoShotgun.class.getName(); break;
                    case 2: sAmmoClass = AmmoPistol.class.getName(); break;
                    case 3: sAmmoClass = AmmoArrows.class.getName(); break;
                    case 4: sAmmoClass = AmmoDynamite.class.getName(); break;
                    default: return;
                }

                // The amount is split into boxes of nCapacity, with the last box holding the
                // remainder. For example, 21 rounds with a capacity of 10 gives boxes of 10, 10
                // and 1.
                do
                {
                    Ammo cAmmo = (Ammo)CreateObject(sAmmoClass);
                    cAmmo.AddToInventory(this);
                    if (nDesiredAmmo - nAmmo > cAmmo.nCapacity)
                        cAmmo.nCount = cAmmo.nCapacity;
                    else
                        cAmmo.nCount = nDesiredAmmo - nAmmo;

                    nAmmo += cAmmo.nCount;
                }
                while (nAmmo < nDesiredAmmo);
            }
        }
    }
    void PlaceWeapons()
    {
    }

    /**
     * This acts only when the mode actually changes. Hit statistics are reset so rounds from the
     * old mode do not bias the new one.
     */
    public void EnableSuperShootingMode(boolean bEnable)
    {
        if (bEnable != m_bSuperShootingMode)
        {
            m_bSuperShootingMode = bEnable;
            ResetFiringStatistics();
            m_Controller.SuperShootingModeChanged();
        }
    }

    public boolean IsSuperShootingModeActive()
    {
        return m_bSuperShootingMode;
    }

    public void ResetFiringStatistics()
    {
        m_nRoundsShot = 0;
        m_nRoundsHit = 0;
        m_fMaxHitFiringDeviation = 0.0f;
        m_fLastResetFiringStatisticsTime = GetTime();
    }

    /**
     * If the actual ratio is above the desired one, firing starts at or beyond the largest
     * deviation that has hit so far, which means more misses. Otherwise it starts below that
     * deviation.
     */
    public void StartFiring()
    {
        CalcFiringDevLineAngle();

        // Set initial firing deviation. It depends on currently achieved hit ratio.
        if (CalcActualHitRatio() > m_fDesiredHitRatio)
            m_fFiringDeviation = RandomFloat(m_fMaxHitFiringDeviation, 1.0f);
        else
            m_fFiringDeviation = RandomFloat(0.0f, m_fMaxHitFiringDeviation);
        m_fFiringDeviation = MathUtils.crop(m_fFiringDeviation, 0.0f, 1.0f);
    }

    /**
     * The angle is in -45..45 or, with 50% chance, 135..225 degrees, which gives a roughly
     * horizontal line in either direction.
     */
    void CalcFiringDevLineAngle()
    {
        // Chose an angle of deviation line during firing (like angle of line between
        // current firing point and the new chosen firing point).
        m_fFiringDevLineAngle = RandomFloat(-45.0f, 45.0f);
        if (RandomInt(2) == 0)
            m_fFiringDevLineAngle += 180.0f;
    }

    /**
     * This is called after every shot. It moves the deviation toward the desired hit ratio by the
     * ratio gap times m_fHitRatioChangeSpeed, with a minimum step of 0.05. For example, with a
     * desired ratio of 0.5 and an actual ratio of 0.8, the deviation grows by 0.3.
     */
    protected void UpdatePosOnDevLine()
    {
        // Calc the delta step
        float fActualHitRatio = CalcActualHitRatio();
        float fHitRatioDelta = Math.abs(fActualHitRatio - m_fDesiredHitRatio);
        fHitRatioDelta *= m_fHitRatioChangeSpeed;
        // Prevent too little delta, otherwise deviation may take long time to decrease
        if (fHitRatioDelta < 0.05f)
            fHitRatioDelta = 0.05f;

        // Depending on actual hit ratio decrease (if too many hits) or
        // increase firing deviation (if too many miss shots)
        if (fActualHitRatio > m_fDesiredHitRatio)
            m_fFiringDeviation += fHitRatioDelta;
        else
            m_fFiringDeviation -= fHitRatioDelta;

        // Check on valid firing dev value
        if (m_fFiringDeviation > 1.0f)
            m_fFiringDeviation = 1.0f;
        else if (m_fFiringDeviation <= fHitRatioDelta)
        {
            // Near zero, the deviation is floored at 0 and a new line angle is picked, so aiming
            // does not settle on one point.
            if (m_fFiringDeviation <= 0.0f)
                m_fFiringDeviation = 0.0f;
            // Catch moment when position on dev line is not more than delta and
            // strike a random point on current firing line when that happens.
            CalcFiringDevLineAngle();
        }

        // We've moved on the line. Now check the states of desired hit ratio and
        // periodically reset collected statistics.
        float fTime = GetTime();
        // At most once per check interval, a jump of more than the threshold in the desired ratio,
        // 0.1 by default, discards the old statistics.
        if (fTime - m_fLastDesiredHitRatioChangeCheckTime > _DESIRED_HIT_RATIO_CHANGE_CHECK_INTERVAL)
        {
            // This is the right time to check the m_fLastDesiredHitRatio...
            m_fLastDesiredHitRatioChangeCheckTime = fTime;
            boolean bCriticalChange = Math.abs(m_fLastDesiredHitRatio - m_fDesiredHitRatio) > m_fCriticalDesiredHitRatioChangeThreshold;
            m_fLastDesiredHitRatio = m_fDesiredHitRatio;
            if (bCriticalChange)
                ResetFiringStatistics();
        }

        // Make sure we do not collect the firing statistics for too long time
        if (fTime - m_fLastResetFiringStatisticsTime > _MAX_RESET_FIRING_STATISTICS_INTERVAL)
            ResetFiringStatistics();
    }

    /**
     * With no shots yet, this returns a random value, so StartFiring picks a side at random.
     */
    public float CalcActualHitRatio()  // return [0.0..1.0]
    {
        if (m_nRoundsShot > 0)
        {
            if (m_nRoundsHit == 0)
                return 0.0f;
            else
                return MathUtils.crop((float)m_nRoundsHit / m_nRoundsShot, 0.0f, 1.0f);
        }
        else
            // No shots yet, so return any random value
            return RandomFloat(0.0f, 1.0f);
    }

    void MessageWeapon(Weapon weapon, int nState)
    {
        // Count the shot made
        if ((nState & 1) != 0)
        {
            m_nRoundsShot++;
            UpdatePosOnDevLine();
        }

        m_Controller.MessageWeapon(weapon, nState);
    }

    public void NotifyHit(LawmanActor victim, int damageType)
    {
        // Check if we've hit our enemy
        if (m_Controller.GetActiveEnemy() == victim)
            if (m_nRoundsHit < m_nRoundsShot)  // keep hits count not greater than shots count
                m_nRoundsHit++;

        // Save info on max firing deviation when hit (we allow this to be done outside any firing too)
        if (m_fFiringDeviation > m_fMaxHitFiringDeviation)
            m_fMaxHitFiringDeviation = m_fFiringDeviation;

        // Notify controller
        m_Controller.TargetHitNotification(victim, damageType);
    }

    public void UseWeapon(Weapon weapon, int iHand)
    {
        super.UseWeapon(weapon, iHand);

        // Notify controller on the change of active weapon
        m_Controller.ActiveWeaponChanged();
    }

    //--------------------------------------------------------------------------------
    // Weapons handling
    //--------------------------------------------------------------------------------

    boolean m_bDrawingWeapon = false;

    public void HolsterWeapon()
    {
    }

    public void ReadyWeapon()
    {
    }

    public void ReadyWeapon(int iForcedAnimID)
    {
    }

    int m_nAmmoForActiveWeapon = 10000000;
    /**
     * The AI uses a single large ammo pool, m_nAmmoForActiveWeapon, rather than its inventory.
     * This returns 0 only when no weapon is held.
     */
    int GetAmmoForActiveWeapon() { return ActiveWeapon[0] == null ? 0 : m_nAmmoForActiveWeapon; }

    // ------------------------------------------------------------

    boolean WeaponReload()
    {
        Weapon curWeapon = ActiveWeapon[0];

        int iAmmoTypeCount = curWeapon.GetAmmoTypeCount();
        for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
        {
            int iAmmoCapacity = curWeapon.GetAmmoCapacity(iAmmoIdx),
                iAmmoCount = curWeapon.GetAmmoCount(iAmmoIdx),
                iAmmoToReload = iAmmoCapacity - iAmmoCount;

            // Reload no more than the ammo left for the active weapon
            if (iAmmoToReload > m_nAmmoForActiveWeapon)
                iAmmoToReload = m_nAmmoForActiveWeapon;

            curWeapon.SetAmmoCount(iAmmoIdx, iAmmoCount + iAmmoToReload);
            m_nAmmoForActiveWeapon -= iAmmoToReload;
        }

        return true;
    }

    // ------------------------------------------------------------

    //--------------------------------------------------------------------------------
    // Weapon indication
    //--------------------------------------------------------------------------------

    boolean m_bWPVis = false;
    LaserPointer m_ToCurrWPLine = null;

    //--------------------------------------------------------------------------------
    // Shared direction buffers and modifiers
    //--------------------------------------------------------------------------------

    private static final Vector sm_vrWorldDir = new Vector();
    private static final Vector sm_vrLocalDir = new Vector();

    public int mod_nSingleHealtexProbability = 0;
    public int mod_nMaxHealtexesNumber = 0;
    public float mod_fMinSpareAmmoClips = 3.0f;
    public float mod_fMaxSpareAmmoClips = 4.5f;
    public int mod_nSpareAmmoProbability = 60;
    public int mod_nSingleGrenadeProbability = 0;
    public int mod_nMaxGrenadesNumber = 0;
    public float mod_fFNShotDev = 1.0f;
    public float mod_fDuelShotDevMul = 1.0f;
}
