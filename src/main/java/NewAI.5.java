// AI module

// designed to be used by all pawns
class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed {
    Horse cHorse = null;

    static boolean _USE_NEW_GOTO = false;

    AIController m_Controller = null;
    public Waypoint cWaypoint = null; // firm, to which NewAI officially belongs
    public boolean bPortalIndependent = false;
    public boolean bAllowUsingIndoorPathfinder = false;


    public float fMinWalkOnPlayerDistance = 0;
    float _WALK_ON_PLAYER_ANGLE_COS = 0.85f; // 0 means 90 degrees, 0.85f means about 30 degrees


    boolean bCanTurnWhileMoving = true;
    boolean bShouldStrafe = false; // strafe to next waypoint rather than turning and going

    AIMotionState m_Motion = new AIMotionState(); // what is going to be done
    AIMotionState m_ActualMotion = new AIMotionState(); // what is actually being done

    // A set of normal velocities per alert state for an AI.
    public float[][] m_aMotionVelocity = { {0, 70, 70, 100, 165, 500, 200},
            {0, 70, 70, 100, 165, 500, 200},
            {0, 70, 70, 100, 165, 500, 200}};


    // Multipler for moving sideways. The same for all alert levels.
    public float [] m_aMotionVelocityStrafeMultiplier = {0, 1, 1, 0.6f, 0.5f, 0.5f, 0.5f};

    // 2 sets of angular velocity - for normal run, and smooth run.
    public float [][] m_aMotionAngularVelocity = {{0, 0, 30, 90, 180, 300, 220},
            {0, 0, 30, 90, 180, 300, 220}};

    // delay before the motion is updated after stopping
    public float m_fStopUpdateMotionDelay = 0.05f;

    AIAnimations m_Anims = null;

    protected int METHOD_CallUpdateMotion = 0;

    WaypointSystem m_WpSystem = null;

    public int m_iPathFinderStampSize = 3;


    // Is this AI controlled in a currently active player AI state. If so, then some special precautions should be undertaken to prevent blocking the player, such as open doors, etc.
    public boolean bAIForSneakingPlayer = false;



    protected boolean m_bUsePathfinder = true;
    protected boolean m_bUseIndoorPathfinder = true;

    protected Vector[] m_aCurrentGoToPath = null;
    protected int m_nCurrentGoToPathLen = 0;
    protected int m_nWaypointsInPath = 0;
    protected Vector m_vCurrentGoToPoint = null;
    protected int m_nCurrentGoToPathIdx = 0;

    protected final Vector m_vGoToDestination = new Vector(); // the destination of the path finder

    protected float m_fDestinationRadius = 50;

    protected boolean m_bLastGoToSuccessfull;

    // guarded stuff:
    protected ControlObject m_GuardedObject = null;
    protected float m_fGuardedAreaRadius = 0; // radius of area which AI is not supposed to leave so long, as guarded is alert
    protected boolean m_bGuardCritical = false; // if true then guarded will be really well protected. AI will roughly fight off enemy attacking guarded object.


    private static final Vector sm_vrPos = new Vector(0, 0, 0);
    boolean m_bDestinationPos = false;

    float GetSpeedValueForMotion(AIMotionState cMotion) {
        float fSpeed = 0;
        if (IsAHorseMotionState(cMotion)) {
            fSpeed = cHorse.m_afWalkSpeed[GetHorseSpeedFromMotionSpeed(cMotion.GetSpeed())];
        } else {
            fSpeed = m_aMotionVelocity[GetAlarmLevel()][cMotion.GetSpeed()];

            // The strafe multiplier applies only to pure sideways movement; diagonal movement
            // keeps full speed.
            if (cMotion.iMoveX != 0 && cMotion.iMoveZ == 0)
                fSpeed *= m_aMotionVelocityStrafeMultiplier[cMotion.GetSpeed()];
        }

        return fSpeed;
    }

    float GetAngSpeedForActualMotion(boolean smoothRun) {
        return GetAngSpeedForMotion(m_ActualMotion,smoothRun);
    }

    float GetAngSpeedForMotion(AIMotionState cMotion, boolean smoothRun) {
        if(IsAHorseMotionState(cMotion)) {
            // Horse turn speeds come from a static table shared by all horses, while walk speeds
            // above are read from this AI's own horse.
            return Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(cMotion.GetSpeed())];
        } else {
            return m_aMotionAngularVelocity[smoothRun?1:0][cMotion.GetSpeed()];
        }
    }

    public void GuardObject(ControlObject cObject, float fRadius, boolean bCritical) {
        m_GuardedObject = cObject;
        m_fGuardedAreaRadius = fRadius;
        m_bGuardCritical = bCritical;
    }


    boolean InBuilding() {
        if (m_WpSystem != null) // this gets set by child class if it's inside building
            return true;

        return false;
    }


    public void UsePathfinder(boolean bUsePathFinder) {
        // pathfinding is always switched off
        bUsePathFinder = false;

        m_bUsePathfinder = bUsePathFinder;

        if (bUsePathFinder) {
            UseIndoorPathfinder(false);
            UpdatePathMap(true, m_iPathFinderStampSize);

            SetFlag(16);
        } else {
            UpdatePathMap(false, m_iPathFinderStampSize);
            ClearFlag(16);
        }
    }

    public void UseIndoorPathfinder(boolean bUsePathFinder) {
        // pathfinding is always switched off
        bUsePathFinder = false;

        m_bUseIndoorPathfinder = bUsePathFinder;
        if (bUsePathFinder)
            UsePathfinder(false);
    }



    public void SetAIForSneakingPlayer(boolean bIsSneaking) {
        bAIForSneakingPlayer = bIsSneaking;
    }

    public boolean CanStandAtPos(Vector vPos) {
        if (m_bUsePathfinder) {
            // The AI's own stamp is removed from the path map during the test so its body does not
            // block its own position, then put back.
            UpdatePathMap(false, m_iPathFinderStampSize);
            boolean bRet = IsPlaceMoveable(vPos, m_iPathFinderStampSize);
            UpdatePathMap(true, m_iPathFinderStampSize);

            return bRet;
        } else {
            return true;
        }
    }


    Vector m_vGOTODestPos = null;
    float m_fGOTODestRadius = -1;
    boolean m_bGOTOStopWhenFinished = true;
    float [][] m_aGOTOBrakingDistance = { {10, 10, 10, 80, 80, 150, 80},
                                            {10, 10, 10, 80, 80, 150, 80},
                                            {10, 10, 10, 80, 80, 150, 80} }; // 3 alert levels * speed levels accuracy

    public float _GOTO_PRECISION = 1; // if we get closer to target, than that, then stop for sure
    public float _GOTO_ROUGH_PRECISION = 20; // within that distance, locomotion starts to lose precision anyway
    public float _GOTO_MIN_SPEED = 30; // no matter if the target is very close or not, min braking speed is this

    public boolean m_bIsBreaking = false; // true if pawn is braking
    public void GOTOPosition(Vector vDestPos, float fDestRadius, boolean bStopWhenFinished, boolean bSmoothRun) {
        if (!_USE_NEW_GOTO) {
            // Zero or negative radii keep the previous destination radius.
            if (fDestRadius > 0)
                m_fDestinationRadius = fDestRadius;
            GoToPosition(vDestPos, bSmoothRun);
        } else {
            LogR("GOTOPosition vDestPos = " + vDestPos + "(" + GetMoveDistanceTo(vDestPos) + "), " + bStopWhenFinished + "\n");

            // The destination is copied rather than referenced, so the caller may reuse its vector
            // afterwards.
            if (m_vGOTODestPos == null)
                m_vGOTODestPos = new Vector(vDestPos);
            else
                m_vGOTODestPos.Set(vDestPos);
            // A radius of 0 or more is clamped up to _GOTO_PRECISION, since GOTOUpdate finishes at
            // that distance and a smaller radius would never be reported separately; a negative
            // radius means no radius callback.
            if (fDestRadius >= 0)
                m_fGOTODestRadius = Math.max(fDestRadius, _GOTO_PRECISION);
            else
                m_fGOTODestRadius = -1;
            m_bGOTOStopWhenFinished = bStopWhenFinished;

            m_bLastGoToSuccessfull = true;
        }
    }


    public void GOTOStop() {
        m_vGOTODestPos = null;
        m_fGOTODestRadius = -1;

        m_Motion.StopMove();
        UpdateMotion();


        if (IsRidingAHorse()) {
            cHorse.SetSpeedKeyState(1);
        } else {
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
        }
    }


    private final static Vector sm_vGOTOStartPos = new Vector();
    private final static Vector sm_vGOTOSpeedDir = new Vector();
    void GOTOUpdate() {
        m_bIsBreaking = false;
        int iBody = ODEWalk_GetBody();
        if (iBody != 0 && m_vGOTODestPos != null) {
            ODE_BodyGetPosition(iBody, sm_vGOTOStartPos);
            sm_vGOTOSpeedDir.Set(m_vGOTODestPos);
            sm_vGOTOSpeedDir.Sub(sm_vGOTOStartPos);
            sm_vGOTOSpeedDir.fY = 0;
            float fDistance = sm_vGOTOSpeedDir.Len();

            // Stop tolerance comes first: once within _GOTO_PRECISION the move ends even if the
            // radius callback never fired, and the radius callback is fired here before the
            // position callback so listeners see them in that order.
            if (fDistance <= _GOTO_PRECISION) {
                if (m_fGOTODestRadius > 0) {
                    // The radius is reset to -1 before notifying, so the radius callback fires at
                    // most once per GOTOPosition call.
                    m_fGOTODestRadius = -1;

                    CallDestRadiusReached();
                }
                CallDestPosReached();

                // stop!
                StopGoTo();
                ODE_BodySetLinearVel(iBody, Vector.Zero);
                m_vGOTODestPos = null;
            } else {
                boolean bShouldStop = false; // some special cases, when AI decides not to walk, but stop, applied to player waiting and prohibiting movement forward

                // A radius of -1 (no radius requested) can never satisfy this test, so no radius
                // callback is sent in that case.
                if (fDistance <= m_fGOTODestRadius) {
                    m_fGOTODestRadius = -1;

                    CallDestRadiusReached();
                }

                // calculate speed dir vector for locomotion
                sm_vGOTOSpeedDir.Mul(1.0f / fDistance);
                // Facing is only steered while farther than _GOTO_ROUGH_PRECISION and when nothing
                // is being tracked; close to the target, turning would make the locomotion jitter
                // around the point.
                if (GetTrackedObject() == null && bCanTurnWhileMoving && fDistance > _GOTO_ROUGH_PRECISION) {
                    ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion, shouldPerformSmoothRun()));
                    ODEWalk_SetWantedForwardVector(sm_vGOTOSpeedDir);
                }

                // check special situation - stop rather than walk into the nearby main player
                if (fMinWalkOnPlayerDistance > 1) {
                    Being player = ((LawmanModule)GetModule()).GetMainPlayer();
                    // Squared distances are compared so no square root is needed; e.g.
                    // fMinWalkOnPlayerDistance 100 gives a limit of 10000.
                    if (player != null && GetDistance2To(player) < fMinWalkOnPlayerDistance*fMinWalkOnPlayerDistance) {
                        player.GetPosition(sm_vUTD_PlayerDir);
                        sm_vUTD_PlayerDir.Sub(GetPositionVectorVolatile());
                        sm_vUTD_PlayerDir.Normalize();
                        // Dot of two unit vectors is the cosine of the angle between them; with
                        // 0.85 the AI stops only when the player lies within about 30 degrees of
                        // its movement direction.
                        if (sm_vUTD_PlayerDir.Dot(m_vSpeedDir) > _WALK_ON_PLAYER_ANGLE_COS) {
                            bShouldStop = true;
                        }
                    }
                }



                // more mundane decision making
                CalcMotionStateFromSpeedDir(m_Motion, GetForwardVectorVolatile(), sm_vGOTOSpeedDir);
                if (bShouldStop) {
                    ODEWalk_SetWantedLocalSpeed(Vector.Zero);
                } else {
                    float fWantedSpeed = GetSpeedValueForMotion(m_Motion);
                    float fSlowDownDistance = m_aGOTOBrakingDistance[GetAlarmLevel()][m_Motion.GetSpeed()];
                    // Linear braking inside the slow-down distance: e.g. distance 75 with a
                    // braking distance of 150 halves the speed, with _GOTO_MIN_SPEED as the floor
                    // so it never stalls short of _GOTO_PRECISION.
                    if (fDistance < fSlowDownDistance && m_bGOTOStopWhenFinished) {
                        m_bIsBreaking = true;
                        fWantedSpeed *= fDistance/fSlowDownDistance;
                        if (fWantedSpeed < _GOTO_MIN_SPEED) fWantedSpeed = _GOTO_MIN_SPEED;
                    }
                    sm_vGOTOSpeedDir.Mul(fWantedSpeed);
                    // The ODE walker expects its wanted speed in the pawn's local frame, so the
                    // world-space vector is converted before it is passed on.
                    VectorWorldToLocal(sm_vGOTOSpeedDir);
                    ODEWalk_SetWantedLocalSpeed(sm_vGOTOSpeedDir);
                }

                UpdateMotion();
                UpdateMotionAnimation();
            }
        }
    }


    private final static Vector sm_vrLinVel = new Vector();

    boolean bUpdateAnimSpeed = true; // if false, the loop animation speed is not matched to the body velocity
    void UpdateMotionAnimation() {
        int iBody = ODEWalk_GetBody();
        if (bUpdateAnimSpeed && GetCurrLoopAnimEngineID() >= 0 && iBody != 0) {
            float fAnimMove = m_Anims.GetAnimMoveSpeed(GetMeshName(), GetAnimName(GetCurrLoopAnimEngineID()));
            // A non-positive animation move speed would divide by zero or reverse playback, so
            // such animations keep their speed.
            if (fAnimMove > 0) {
                ODE_BodyGetLinearVel(iBody, sm_vrLinVel);
                float fVel = sm_vrLinVel.Len();
                // Scales animation playback to body speed; e.g. frequency 1, velocity 100 and an
                // animation that moves 200 per cycle gives speed 0.5, which keeps feet from
                // sliding.
                float fAnimSpeed = GetAnimFreq(GetCurrLoopAnimEngineID()) * fVel / fAnimMove;
                SetAnimSpeed(GetCurrLoopAnimEngineID(), fAnimSpeed, true);
            }

        }

    }

    void CallDestPosReached() {
        LogR("Dest P O S Reached\n");
        m_Controller.Notify(103);
    }


    void CallDestRadiusReached() {
        LogR("DestRadiusReached\n");
        m_Controller.Notify(103);
    }

    private final Vector m_vStartPos = new Vector();
    private final Vector sm_vrEndPos = new Vector();
    public void GoToPosition(Vector vDest, boolean bSmoothRun) { // this function sets up data, so that PF works OK.
        m_bSmoothRun = bSmoothRun;
        m_bLastGoToSuccessfull = true;

        GetPosition(m_vStartPos);
        GetValidGoToPosition(m_vStartPos, vDest, sm_vrEndPos);

        float fDist = GetMoveDistanceTo(sm_vrEndPos);
        // Targets already within m_fDestinationRadius count as a failed go-to and finish at once
        // without searching a path.
        if (fDist > m_fDestinationRadius)
        {
            if (m_bUsePathfinder) { // we're on open space, or we have a pf SPECIAL
                m_aCurrentGoToPath = FindPath(m_vStartPos, sm_vrEndPos);
                m_nCurrentGoToPathLen = m_aCurrentGoToPath != null ? m_aCurrentGoToPath.length : 0;

                // If the endpoint is not moveable, cut the path where it starts moving away from the endpoint
                if (m_nCurrentGoToPathLen > 1 && !IsPlaceMoveable(sm_vrEndPos, m_iPathFinderStampSize)) {
                    // Squared distances are enough here, because only their order is compared.
                    float fLastDist2 = sm_vrEndPos.Distance2(m_aCurrentGoToPath[0]);
                    for (int i=1; i < m_nCurrentGoToPathLen; i++) {
                        float fDist2 = sm_vrEndPos.Distance2(m_aCurrentGoToPath[i]);
                        if (fDist2 > fLastDist2) {
                            m_nCurrentGoToPathLen = i;
                            break;
                        }
                        fLastDist2 = fDist2;
                    }
                }
            } else if (m_WpSystem != null
                    && (cWaypoint == null || !bPortalIndependent)
                    && m_bUseIndoorPathfinder
                    && bAllowUsingIndoorPathfinder) {
                // We're in a firm and we have a pf SPECIAL
                FindPathInfo info = m_WpSystem.FindPath(GetPositionVectorVolatile(), sm_vrEndPos);
                m_nCurrentGoToPathLen = info.GetRealSteps();
                m_nWaypointsInPath = info.GetWPSteps();

                // A path needs at least a start point and one target point; one step or fewer
                // counts as already being there.
                if (m_nCurrentGoToPathLen > 1)
                    m_aCurrentGoToPath = m_WpSystem.GetPathTab();
                else
                    m_aCurrentGoToPath = null;

            } else {
                // We're in an open space outside of firm. We have a pf STUPID that will just move straight to target
                m_nCurrentGoToPathLen = 2;
                m_aCurrentGoToPath = new Vector[2];
                m_aCurrentGoToPath[0] = new Vector(m_vStartPos);
                m_aCurrentGoToPath[1] = new Vector(sm_vrEndPos);
            }

            if (m_aCurrentGoToPath != null && m_nCurrentGoToPathLen > 1) {
                m_vGoToDestination.Set(sm_vrEndPos);
                // Index 0 is the start position itself, so walking begins at the second path
                // point.
                m_nCurrentGoToPathIdx = 1;

                m_vCurrentGoToPoint = m_aCurrentGoToPath[m_nCurrentGoToPathIdx];

                m_bDestinationPos = true;

                UpdateTrackingDir();
            } else {
                m_bLastGoToSuccessfull = false;

                // Any pending GoToFinished is cancelled before scheduling a new one, so it is
                // delivered only once.
                DisableCallMethod("GoToFinished");
                CallMethodIn("GoToFinished", 0); // we're already done
            }
        } else {
            m_bLastGoToSuccessfull = false;

            DisableCallMethod("GoToFinished");
            CallMethodIn("GoToFinished", 0); // we're already done
        }
    }


    public boolean WasLastGoToSuccessfull() {
        return m_bLastGoToSuccessfull;
    }



    public void StopGoTo(boolean bCallUpdateMotion) {
        if (_USE_NEW_GOTO) {
            GOTOStop();
        }

        m_bDestinationPos = false;
        m_vCurrentGoToPoint = null;
        m_aCurrentGoToPath = null;

        m_Motion.StopMove();
        if (bCallUpdateMotion)
            CallMethodIn(METHOD_CallUpdateMotion, m_fStopUpdateMotionDelay);
        if (IsRidingAHorse()) {
            // On a horse, stopping is done by setting the horse's speed key state instead of the
            // walker's speed.
            cHorse.SetSpeedKeyState(1);
        } else {
            ODEWalk_SetWantedLocalSpeed(Vector.Zero);
        }
    }
    public void StopGoTo() {
        StopGoTo(true);
    }

    public void GoToFinished() {
        StopGoTo();
        m_Controller.Notify(103);
    }

    static float _DIST_BTW_POINTS_TO_STRAFE_RATHER_THAN_RUN_2 = 160000; //200*200;
    static float _DIST_FROM_ENEMY_TO_STRAFE_RATHER_THAN_RUN_2 = 1000000; //1000*1000;
    boolean ShouldTurnWhileMoving() {
        GetPosition(sm_vrPos);
        sm_vrPos.fY = 0;

        float fDist2ToGoTo = sm_vrPos.Distance2(m_vCurrentGoToPoint);

        if (bCanTurnWhileMoving && bShouldStrafe) {
            return true;
        }

        return false;
    }


    static float m_fUpdateDirOnHorseRadiusMul = 1.5f; // we don't update on horse when distance is lower than aim radius muliplied by that value
    float m_fLastDistFromGotoPoint = 0;
    protected final Vector m_vSpeedDir = new Vector(); // already normalized


    private static final Vector sm_vUTD_PlayerDir = new Vector();
    private static final Vector sm_vPointDir = new Vector();
    private static final Vector sm_vrLocalSpeedDir = new Vector();
    int m_iWantedHorseSpeed = -1;
    boolean m_bSmoothRun = false;

    boolean shouldPerformSmoothRun() {

        // A smooth run is used only when nothing is tracked, or when the tracked target does not
        // allow turning.
        if(m_bSmoothRun && (!IsTrackingObject() || !TrackCanTurn())) {
            return true;
        } else
            return false;
    }
}
