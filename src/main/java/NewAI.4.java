import java.util.HashMap;
import java.util.HashSet;

class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, iact_ChangeWaypoint,
        ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger,
        ipar_Forced_MoveSpeed {

    protected int m_nTorsoElementID = -1; // mesh element blocked while body animations are played

    // extern
    static boolean _USE_NEW_GOTO = false;
    public boolean bHitReactionAllowed = false;
    public boolean m_bHitReactionDisabled = false;

    public Action[] aOnWhipStun;
    public Action[] aOnDamageFromFriend;    // Actions called when this object gets damage from objects that are friendly for him.
    public Action[] aOnDamageFromEnemy;     // Actions called when this object gets damage from enemies.
    public Action[] aOnDamageFromPlayer;    // Actions called when this object gets damage from the player.
    public Action[] aOnKilledByPlayer;      // Actions called when this object is killed by the player.

    // intern
    AIController m_Controller;
    IAIPainSense m_Pain;
    public boolean bDetectEnemyOnNoise = true;

    AIMotionState m_Motion = new AIMotionState(), m_OldMotion = new AIMotionState(), m_ActualMotion = new AIMotionState();
    AIAnimations m_Anims;

    public static int _ANIM_ID_NONE = -1;
    public static int _ANIM_ID_STRING = -2;
    protected int m_nCurrentAIAnimID = NewAI._ANIM_ID_NONE;


    //Methods IDs
    protected int METHOD_AnimationFinished;
    protected int METHOD_CallUpdateMotion;

    //Tracking
    protected ControlObject m_TrackedObjectCode; // tracking set from code
    protected ControlObject m_TrackedObjectAction; // tracking set by actions
    protected Vector m_TrackedPoint;
    protected boolean m_bTrackLookOnly; // just rotate to target
    protected boolean m_bTrackCanTurn = true; // Code tracking
    protected boolean m_bTrackCanTurnAction; // Action tracking
    WaypointSystem m_WpSystem;
    boolean m_bWPVis;
    LaserPointer m_ToCurrWPLine; // Laser for new WP system

    public void OnTakeDamage(float fDamage, final float fPhysicsEffectRatio, GameObject Assassin,
                             final Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType) {

        // If the damage was done by a bullet, the assassin is the bullet's owner.
        if (Assassin instanceof Bullet) {

            // A bullet without an owner remains the assassin, so none of the actor checks below
            // match it.
            if (((Bullet) Assassin).cOwner != null) {
                Assassin = ((Bullet) Assassin).cOwner;
            }

        }

        if (Assassin instanceof LawmanActor) {

            ((LawmanActor) Assassin).NotifyHit(this, nDamageType);

        }

        // damage from a friend is ignored unless friendly fire is on
        boolean bShotByFriend = false;
        // With friendly fire on, friends are damaged like anyone else.
        if (!bFriendlyFire) {

            if (Assassin instanceof LawmanActor) {

                LawmanActor deagler = (LawmanActor) Assassin;
                if (IsFriend(deagler)) {
                    bShotByFriend = true;
                }

            }
        }

        LawmanModuleSingle cModule = (LawmanModuleSingle) GetModule();

        // Damage done by the player, directly or by his horse or a thrown or carried object.
        boolean bPlayerAssasin = (Assassin instanceof PlayerBeing)
                || ((Assassin instanceof Horse) && (((Horse) Assassin).m_cHorseman != null))
                || ((Assassin instanceof LawmanASP) && (((LawmanASP) Assassin).m_bThrown))
                || ((Assassin instanceof LawmanASP) && (((LawmanASP) Assassin).m_bCarrying));

        // The hint is scheduled only while the target is alive; a killing hit replaces it further
        // down.
        if (bPlayerAssasin && ShouldNotBeHarmedByPlayer() && !IsDead()) {
            cModule.CallMethodIn("TryToShowNeutralHarmedHint", 0.0f);
        }

        // Friendly damage that is ignored also skips every damage-related action chain, including
        // aOnDamageFromFriend.
        if (!bShotByFriend) {
            // Both values are captured before MakeDamage so the death transition and the real
            // health loss can be detected afterwards.
            boolean bDeadPreDamage = bDead;
            final float fHealthBeforeDamage = fHealth;
            {

                MakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
                // Not dead and not frozen.
                if (m_Pain != null && !IsDead() && !IsFrozen()) {
                    m_Pain.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID,
                            nDamageType);
                }
            }

            // Scream in case he isn't dead and he really lost some health.
            if (!IsDead() && (fHealthBeforeDamage > fHealth)) {
                Scream(1);
            }

            // Show reaction of joints to the damage dir.
            if (bHitReactionAllowed && !m_bHitReactionDisabled && (fDamage != 0.0f)
                    && IsHitReactionAllowedWhileRidingHorse()) {
                HitReaction(vDir, iMeshElementID);
            }

            // The death actions fire only on the hit that caused the death, never on later hits to
            // a corpse.
            if (bDead && !bDeadPreDamage) // we were not dead, and now we are
            {
                if (Assassin instanceof PlayerBeing) {
                    // Damage type 10 runs the whip-stun chain instead of the killed-by-player
                    // chain, whatever the attacker is.
                    if (nDamageType == 10) {
                        if (aOnWhipStun != null) {
                            InvokeActionChain(aOnWhipStun);
                        }

                    } else if (aOnKilledByPlayer != null) {
                        InvokeActionChain(aOnKilledByPlayer);
                    }

                } else if (nDamageType == 10) {
                    if (aOnWhipStun != null) {
                        InvokeActionChain(aOnWhipStun);
                    }

                }

                // Killing someone the player must not harm cancels the pending hint and schedules
                // the mission failure 2 seconds later.
                if (bPlayerAssasin && ShouldNotBeHarmedByPlayer()) {
                    cModule.DisableCallMethod("TryToShowNeutralHarmedHint");
                    cModule.SetNeutralHarmedMissionFailedText("&MF_HumanKilled&");
                    cModule.CallMethodIn("CallMissionFailedHumanKilled", 2.0f);
                }
            }

            if (Assassin instanceof PlayerBeing) {
                if (this.aOnDamageFromPlayer != null) {
                    InvokeActionChain(this.aOnDamageFromPlayer);
                }
            }

            // Actions depending on whether the attacker is a friend or an enemy.
            if (Assassin instanceof LawmanActor) {
                LawmanActor deagler = (LawmanActor) Assassin;
                if (this.aOnDamageFromFriend != null) {
                    if (IsFriend(deagler)) {
                        InvokeActionChain(this.aOnDamageFromFriend);
                    }

                }
                if (this.aOnDamageFromEnemy != null) {
                    if (IsEnemy(deagler)) {
                        InvokeActionChain(this.aOnDamageFromEnemy);
                    }
                }
            }
        }
    }     // OnTakeDamage

    public void HitReaction(Vector vHitDir, int iMeshElementID) {
    }

    public void MakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
                           Vector vDir, int iMeshElementID, int nDamageType, boolean bClampDamage) {
        // Scale the damage by the multiplier of the hit element.
        float fMultiplier = GetDamageMultiplier(iMeshElementID, nDamageType);
        // Each mesh element and damage type can scale the raw damage, e.g. 40 with a multiplier of
        // 2 gives 80.
        fDamage = fDamage * fMultiplier;

        Damage(fDamage, nDamageType);
    }

    boolean DetectEnemyOnNoise() {
        return bDetectEnemyOnNoise;
    }

    HashMap m_MissingAnims = new HashMap();
    HashSet m_MissingAnimsLogged = new HashSet();

    public void SetUserSeqID(String sSequence, int nUserSeqID)
    {
        super.SetUserSeqID(sSequence, nUserSeqID);
    }

    public int GetAnimID(int nElemID, int nUserSeqID) {
        int result = super.GetAnimID(nElemID, nUserSeqID);

        return result;
    }

    public int GetAnimID(String sElement, String sSequence) {
        int result = super.GetAnimID(sElement, sSequence);

        return result;
    }


    void UpdateMorphTime() {
    }

    public final int PlayAIAnim(int nID) {
        return PlayAIAnim(nID, 1);
    }

    public int PlayAIAnim(int nID, int nTimes) {
        return PlayAIAnim(nID, nTimes, true);
    }

    public int PlayAIAnim(int nID, int nTimes, boolean bReturnToLastLoop) {
        return PlayAIAnim(nID, nTimes, bReturnToLastLoop, false);
    }

    public int PlayAIAnim(int nID, int nTimes, boolean bReturnToLastLoop, boolean bBlockSpine01) {
        // A repeat count of zero or less plays nothing and returns -1 without changing the current
        // animation id.
        if (nTimes > 0) {
            UpdateMorphTime();
            m_nCurrentAIAnimID = nID;
            // The finish callback is timed for every repetition, e.g. a 1.5 s animation played 3
            // times calls AnimationFinished after 4.5 s.
            CallMethodOnceIn(METHOD_AnimationFinished, (m_Anims.GetLength(nID) * nTimes));

            // Block spine01 element
            if (bBlockSpine01) {
                // The torso element is blocked only while the animation starts, then released
                // straight after Play returns.
                SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
            }
            int iRet = m_Anims.Play(nID, nTimes, bReturnToLastLoop, 0.0f);

            // Unblock
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, false);
            }

            return iRet;
        } else {
            return -1;
        }
    }

    public final int PlayAIAnim(String sSequenceName, int nTimes) {
        return PlayAIAnim(sSequenceName, nTimes, true);
    }

    public final int PlayAIAnim(String sSequenceName, int nTimes, boolean bReturnToLastLoop) {
        return PlayAIAnim(sSequenceName, nTimes, bReturnToLastLoop, false);
    }

    public final int PlayAIAnim(String sSequenceName, int nTimes, boolean bReturnToLastLoop, boolean bBlockSpine01) {
        if (nTimes > 0) {
            UpdateMorphTime();
            // Sequences played by name are marked with _ANIM_ID_STRING, so the controller gets
            // that value instead of a table id when they end.
            m_nCurrentAIAnimID = _ANIM_ID_STRING;
            int nID = GetAnimID(m_Anims.m_sRootElementName, sSequenceName);
            StartAnim("");
            CallMethodOnceIn(METHOD_AnimationFinished, (GetAnimLength(sSequenceName) * nTimes));

            // Block spine01 element
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
            }
            int iRet = PlayAnim(nID, nTimes, bReturnToLastLoop);

            // Unblock element
            if (bBlockSpine01) {
                SetAnimBlock(m_nTorsoElementID, false);
            }

            return iRet;
        } else {
            return -1;
        }
    }

    int m_nCurrLoopAnimEngineID = -1;
    public void SetCurrLoopAnimEngineID( int nID ) 
    {
	m_nCurrLoopAnimEngineID = nID;
	if( GetName().equalsIgnoreCase("BanditWall001") )
	   GameObject.CrashLogTest( new StringBuffer("m_nCurrLoopAnimEngineID = ").append(m_nCurrLoopAnimEngineID).append("\n").toString() );
    }
    

    public int GetCurrLoopAnimEngineID( ) 
    {
	return m_nCurrLoopAnimEngineID;
    }
    
    public int PlayAIAnimLoop(int nID) {
        return PlayAIAnimLoop(nID, 0.0f);
    }

    public int PlayAIAnimLoop(int nID, float fFrameOffset) {
        return PlayAIAnimLoop(nID, fFrameOffset, false);
    }

    public int PlayAIAnimLoop(int nID, float fFrameOffset, boolean bBlockSpine01) {
        m_nCurrentAIAnimID = nID;
	SetCurrLoopAnimEngineID( m_Anims.GetEngineAnimID( nID ) );
        UpdateMorphTime();
        // The previous loop is stopped before the new one starts so that only one loop runs at a
        // time.
        StopAIAnimLoop();

        // Block spine01 element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
        }
        int iRet = m_Anims.PlayLoop(nID, fFrameOffset);

        // Unblock elements
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, false);
        }

        return iRet;
    }

    public int PlayAIAnimLoop(String sSeqName) {
        return PlayAIAnimLoop(sSeqName, false);
    }

    public int PlayAIAnimLoop(String sSeqName, boolean bBlockSpine01) {
        UpdateMorphTime();
        m_nCurrentAIAnimID = _ANIM_ID_STRING;
        int nID = GetAnimID(m_Anims.m_sRootElementName, sSeqName);
	SetCurrLoopAnimEngineID( nID );
	// A sequence name that does not resolve still goes ahead with id -1 after the stack is dumped
	// for diagnosis.
	if( nID == -1 ) 
	{
	    GameObject.CrashLogTest( new StringBuffer("PlayAIAnimLoop: - nID == -1, SeqName: ").append(sSeqName).append("\n").toString() );
	    Thread.dumpStack();
	}
        StartAnim("");
        StopAIAnimLoop();

        // Block spine01 element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, bBlockSpine01);
        }
        // A repeat count of -1 plays the sequence as an endless loop.
        int iRet = PlayAnim(nID, -1);

        // Unblock element
        if (bBlockSpine01) {
            SetAnimBlock(m_nTorsoElementID, false);
        }

        return iRet;
    }

    public void StopAIAnimLoop() {
        m_Anims.StopLoop();
    }

    public final float GetAIAnimLength(int nID) {
        return m_Anims.GetLength(nID);
    }

    public final void StopAIAnim(boolean bControllerNotification) {
        m_Anims.Stop("");
        DisableCallMethod(METHOD_AnimationFinished);

        // The controller is told only when an animation was active, and the id is cleared first so
        // a re-entrant call cannot report it twice.
        if (m_nCurrentAIAnimID != _ANIM_ID_NONE) {

            int lastAnimID = m_nCurrentAIAnimID;
            m_nCurrentAIAnimID = _ANIM_ID_NONE;

            if (bControllerNotification) {
                m_Controller.AnimationStopped(lastAnimID);

            }
        }
    }

    protected void AnimationFinished() {
        // The check skips a timer that fires after StopAIAnim has already cleared the animation.
        if (m_nCurrentAIAnimID != _ANIM_ID_NONE) {

            int lastAnimID = m_nCurrentAIAnimID;
            m_nCurrentAIAnimID = _ANIM_ID_NONE;
            m_Controller.AnimationEnd(lastAnimID);

        }
    }

    // Tracking
    public boolean StartTrackingObject(ControlObject cTarget, boolean bLookOnly, boolean bCanTurn) {
        return StartTrackingObject(cTarget, bLookOnly, bCanTurn, false);
    }

    public boolean StartTrackingObject(ControlObject cTarget, boolean bLookOnly, boolean bCanTurn, boolean bActionObject) {
        // Starting a new target cancels any scheduled StopTrackingObject call so that it cannot
        // clear the new target.
        DisableCallMethod("StopTrackingObject");
        if (bActionObject) {
            m_TrackedObjectAction = cTarget;
            m_bTrackCanTurnAction = bCanTurn;
        } else {
            m_TrackedObjectCode = cTarget;
            m_bTrackLookOnly = bLookOnly;
            m_bTrackCanTurn = bCanTurn;
        } // action

        if (cTarget != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Point tracking shares the look-only and can-turn flags with code tracking.
     */
    public boolean StartTrackingObject(Vector vPoint, boolean bLookOnly, boolean bCanTurn) {
        m_TrackedPoint = vPoint;
        m_bTrackLookOnly = bLookOnly;
        m_bTrackCanTurn = bCanTurn;

        if (vPoint != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean StopTrackingObject() {
        return StopTrackingObject(false);
    }

    public boolean StopTrackingObject(boolean bActionObject) {
        boolean bvalue = false;
        if (bActionObject) {
            if (m_TrackedObjectAction != null) {
                m_TrackedObjectAction = null;
                bvalue = true;
            }
        } else {
            if (m_TrackedObjectCode != null) {
                m_TrackedObjectCode = null;
                bvalue = true;
            }
        } // action

        // The tracked point is cleared by both action and code stops.
        if (m_TrackedPoint != null) {
            m_TrackedPoint = null;
            bvalue = true;
        }

        return bvalue;
    }

    // Checks if NewAI tracks any game object or point.
    boolean IsTrackingObject() {
        if (GetTrackedObject() != null) {
            return true;

        } else {
            return m_TrackedPoint != null;
        }
    }

    public boolean GetLookDir(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        GetForwardVector(vResult);
        return true;
    }

    public boolean GetLastWeaponDir(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        return false;
    }

    public boolean GetLastWeaponPos(Vector vResult) {
        if (vResult == null) {
            return false;
        }

        return false;
    }

    protected void UpdateAllTrackings() {
        if (!_USE_NEW_GOTO) {
            // The waypoint laser is redrawn only under the old go-to system and while waypoint
            // visibility is on.
            if (m_bWPVis) {
                // Laser to the next WP
                m_WpSystem.GetCurrWPPos(sm_vrCurrWPPos);
                m_ToCurrWPLine.PointFromTo(GetPositionVectorVolatile(), sm_vrCurrWPPos);
            }
        } // if !_USE_NEW_GOTO
    }

    protected void TryToVerticalize() {
    }

    public static final float _COS_1_PI_BY_8 = (float) Math.cos(Math.PI * 0.125f);
    public static final float _COS_2_PI_BY_8 = (float) Math.cos(Math.PI * 0.250f);
    public static final float _COS_3_PI_BY_8 = (float) Math.cos(Math.PI * 0.375f);
    public static final float _COS_4_PI_BY_8 = (float) Math.cos(Math.PI * 0.500f);
    public static final float _COS_5_PI_BY_8 = (float) Math.cos(Math.PI * 0.625f);
    public static final float _COS_6_PI_BY_8 = (float) Math.cos(Math.PI * 0.750f);
    public static final float _COS_7_PI_BY_8 = (float) Math.cos(Math.PI * 0.875f);

    public static final Vector sm_vrCurrWPPos = new Vector();

    // Angle between the speed direction and the look direction, in degrees
    float m_fSpeedDirAngle = 0;
    private static final Vector sm_vCMSFSD_Forward = new Vector();
    private static final Vector sm_vCMSFSD_Speed = new Vector();

    /**
     * Fills the motion state from the body forward and the speed direction: iMoveZ is 1 (forward), 0 or -1 (backward),
     * iMoveX is -1, 0 or 1 for side motion.
     */
    protected void CalcMotionStateFromSpeedDir(AIMotionState cMotion, Vector vBodyForward, Vector vSpeedDir) {
        // Initialize params.
        cMotion.iMoveZ = 0;
        cMotion.iMoveX = 0;

        // The shared static scratch vectors make this method non-reentrant; the caller's vectors
        // are copied and never modified.
        sm_vCMSFSD_Forward.Set(vBodyForward);
        sm_vCMSFSD_Speed.Set(vSpeedDir);
        // Only the horizontal plane counts, so vertical speed never turns into forward or side
        // motion.
        sm_vCMSFSD_Speed.fY = 0.f;
        float fSpeedLen = sm_vCMSFSD_Speed.Len();
        // Below a horizontal speed of 0.1 the direction is too unreliable to classify; both axes
        // stay 0 and m_fSpeedDirAngle keeps its previous value.
        if (fSpeedLen > 0.1f)
        {
            sm_vCMSFSD_Speed.Mul(1.f / fSpeedLen);

            sm_vCMSFSD_Forward.fY = 0.f;
            sm_vCMSFSD_Forward.Normalize();

            // Dot of forward vectors
            float fDot = sm_vCMSFSD_Forward.Dot(sm_vCMSFSD_Speed);

            // Speed within 3*pi/8 (67.5 degrees) of the look direction counts as forward and
            // beyond 5*pi/8 (112.5 degrees) as backward; between them iMoveZ stays 0, so a pure
            // sideways move has no forward or back part.
            if (fDot > _COS_3_PI_BY_8) {
                // Front motion
                cMotion.iMoveZ = 1;
            }
            else if (fDot < _COS_5_PI_BY_8) {
                // Back motion
                cMotion.iMoveZ = -1;
            }

            // Side motion, without knowledge of left/right yet
            if (fDot < _COS_1_PI_BY_8 && fDot > _COS_7_PI_BY_8) {
                // Side motion
                cMotion.iMoveX = 1;
            }

            // Converts the acos result from radians to degrees (57.29578 = 180 / pi), so a dot of
            // 0 gives 90 and a dot of -1 gives 180; the sign is applied just below.
            m_fSpeedDirAngle = Tools.acos(fDot) * 57.29578f;

            // Sign of the angle decides between left and right.
            if (((sm_vCMSFSD_Forward.fZ * sm_vCMSFSD_Speed.fX) - (sm_vCMSFSD_Speed.fZ * sm_vCMSFSD_Forward.fX)) < 0.f) {
                cMotion.iMoveX *= -1;
                m_fSpeedDirAngle *= -1;
            }
        } // if fVel > 0.1
    }

    public void CallUpdateMotion() {
        UpdateMotion();
    }

    public void CallOrRemoveUpdateMotion() {
        // An unchanged motion state only cancels the scheduled update; a changed one updates at
        // once, and the update cancels the schedule too.
        if (m_Motion.IsEqual(m_OldMotion)) {
            DisableCallMethod(METHOD_CallUpdateMotion);
        } else {
            CallUpdateMotion();
        }
    }

    public float UpdateMotion(boolean bForce) {
        DisableCallMethod(METHOD_CallUpdateMotion);

        // A copy is stored so that later changes to m_Motion appear as a difference from
        // m_OldMotion.
        m_OldMotion = new AIMotionState(m_Motion);

        return 0.f;
    }

    public float UpdateMotion() {
        return UpdateMotion(false);
    }

    // PATHFINDER
    protected boolean m_bUsePathfinder = true;
    protected boolean m_bUseIndoorPathfinder = true;
    protected Vector[] m_aCurrentGoToPath = null;
    protected int m_nCurrentGoToPathLen = 0;
    protected int m_nWaypointsInPath = 0;
    protected Vector m_vCurrentGoToPoint;
    protected int m_nCurrentGoToPathIdx = 0;
    protected final Vector m_vGoToDestination = new Vector();
    protected float m_fDestinationRadius = 50.f;
    protected boolean m_bLastGoToSuccessfull;

    private final Vector m_vValidEnd = new Vector();

    protected boolean GetValidGoToPosition(Vector vStart, Vector vEnd, Vector vResult) {
        if (vResult == null) {
            return false;
        }

        // The result always has Y = 0, so callers get a ground-plane point rather than the
        // original height.
        m_vValidEnd.Set(vEnd);
        m_vValidEnd.fY = 0.0f;

        float fEndDist;
        float fStartDist;
        float fLenFactor;

        // Clamping applies only while a guarded object and a positive radius are set; otherwise
        // the end point passes through with its height set to 0.
        if ((m_fGuardedAreaRadius > 0.0f) && (m_GuardedObject != null) && (sm_vrGuardedPos != null)) {
            m_GuardedObject.GetPosition(sm_vrGuardedPos);
            fEndDist = this.GetMoveDistanceTo(sm_vrGuardedPos);

            if (fEndDist > m_fGuardedAreaRadius) {
                // exceeded the allowed radius
                fStartDist = MathUtils.dist2D(sm_vrGuardedPos, vStart);
                // When the start already lies outside the radius, the goal is replaced by the
                // start only if that keeps the pawn nearer the guarded object; otherwise the
                // unclamped end is kept.
                if (fStartDist > m_fGuardedAreaRadius) {
                    // when we aren't allowed to move, stay at the current point
                    if (fStartDist < fEndDist) {
                        m_vValidEnd.Set(vStart);
                    }
                } else {
                    // move the goal to be inside the allowed radius
                    m_vValidEnd.Sub(vStart);
                    // The goal offset from the start is scaled in X and Z by the room left inside
                    // the radius divided by the current distance to the guarded object, e.g.
                    // radius 500, start 300 away, end 800 away gives a factor of 0.25.
                    fLenFactor = (m_fGuardedAreaRadius - fStartDist) / fEndDist;
                    m_vValidEnd.fX *= fLenFactor;
                    m_vValidEnd.fZ *= fLenFactor;
                    m_vValidEnd.Add(vStart);
                    m_vValidEnd.fY = 0.0f;
                }
            }
        }
        return vResult.SetIfNotNull(m_vValidEnd);
    }

    protected ControlObject m_GuardedObject = null;
    protected float m_fGuardedAreaRadius = 0.0f;
    protected boolean m_bGuardCritical = false;
    private static final Vector sm_vrGuardedPos = new Vector();

    boolean IsAHorseMotionState(AIMotionState cMotion) {
        int iMotionSpeed = cMotion.GetSpeed();

        // Speed values 7 to 11 are the ones treated as horse motion.
        if (iMotionSpeed == 7 || iMotionSpeed == 8 || iMotionSpeed == 9
                || iMotionSpeed == 10 || iMotionSpeed == 11) {
            return true;

        } else {
            return false;
        }
    }

    float GetSpeedValueForActualMotion() {
        return GetSpeedValueForMotion(m_ActualMotion);
    }

}
