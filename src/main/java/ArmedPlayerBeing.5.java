public class ArmedPlayerBeing extends InventoryBeing {

    private static final Vector sm_vrDuelLookAtPoint = new Vector();

    protected final Vector[] m_avLookAtPointForHand = {new Vector(), new Vector()}; //--- Look at point, not aim at point...
    protected float[] m_afLookDurationForHand = {-1.0f, -1.0f}; //--- Look duration, -1: not looking

    protected final Vector[] m_avAimFromPoint = {new Vector(), new Vector()};
    protected final Vector[] m_avAimAtPoint = {new Vector(), new Vector()};
    protected final Vector[] m_avAimDir = {new Vector(), new Vector()};

    protected static float s_fDefaultSkyAimLookDistance = 1000000.0f;
    protected static float s_fSkyAimLookDistance = s_fDefaultSkyAimLookDistance;
    /**
     * Scales the climb speed so that the stretch from 20000 to the sky distance takes as long as
     * 25 to 20000 takes at 10000 per second. With the default 1000000: 10000 * 980000 / 19975 is
     * about 490613 per second.
     */
    protected static float s_fSkyAimLookDistanceIncVel = (10000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
    /**
     * The fall speed uses the same scaling with 30000, so it stays three times the climb speed, as
     * it is below 20000.
     */
    protected static float s_fSkyAimLookDistanceDecVel = (30000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
    protected static float s_fAimLookDistanceUpdateInterval = 0.05f; //--- 20 time per second.

    protected boolean m_bUpdateLookDistance = true; //--- Whether the Depth Of Field renderer variables are updated...

    protected float m_fDestinyLookDistance = 10012.5f;
    protected float m_fDestinyLookDistanceFar = m_fDestinyLookDistance;
    protected float m_fDestinyLookDistanceNear = m_fDestinyLookDistance;
    protected float m_fCurrentLookDistance = m_fDestinyLookDistance;
    protected float m_fCurrentLookDistanceFar = m_fDestinyLookDistanceFar;
    protected float m_fCurrentLookDistanceNear = m_fDestinyLookDistanceNear;
    protected float m_fLastLookDistanceUpdateTime = 0.0f;
    protected ControlObject m_cDestinyLookObject = null;
    public static float s_fDOFNearDistanceMaxMul = 0.5f;
    public static float s_fDOFFarDistanceMinMul = 2.0f;

    protected float[] m_afDestinyLookDistanceForHand = {10012.5f, 10012.5f};
    protected float[] m_afCurrentLookDistanceForHand = {m_afDestinyLookDistanceForHand[0], m_afDestinyLookDistanceForHand[1]};
    protected float[] m_afLastLookDistanceForHandUpdateTime = {0.0f, 0.0f};

    protected float[] m_afDestinyAimDistance = {10012.5f, 10012.5f};
    protected float[] m_afCurrentAimDistance = {m_afDestinyAimDistance[0], m_afDestinyAimDistance[1]};
    protected float[] m_afLastAimDistanceUpdateTime = {0.0f, 0.0f};


    private static final Vector sm_vrLookFromPoint = new Vector();
    private static final Vector sm_vrLookDirDev = new Vector();

    public boolean m_bBulletTimeAiming = true; //--- Used for aiming at AI:s in bullet time...

    /**
     * Uses the barrel element, then the holder element, then the weapon origin. With no weapon,
     * aiming starts at the eye.
     */
    protected void ComputeAimFromPoint(int iHand) {
        Weapon ActualWeapon = GetActiveWeapon(iHand);
        int iElementID;

        if (ActualWeapon == null) {
            GetBeingLookFromPoint(m_avAimFromPoint[iHand]);
            return;
        }

        iElementID = ActualWeapon.GetBarrelElement();
        if (iElementID < 0) {
            iElementID = ActualWeapon.GetHolderElement();
        }
        if (iElementID < 0) {
            ActualWeapon.GetPosition(m_avAimFromPoint[iHand]);
        } else {
            ActualWeapon.GetElementPos(iElementID, m_avAimFromPoint[iHand]);
        }
    }

    /**
     * Reads m_avAimFromPoint, so ComputeAimFromPoint must run first for this hand. Recoil turns
     * the direction away from the look point after normalizing.
     */
    protected void ComputeAimDir(int iHand) {
        m_avAimDir[iHand].Set(m_avLookAtPointForHand[iHand]);
        m_avAimDir[iHand].Sub(m_avAimFromPoint[iHand]);
        m_avAimDir[iHand].Normalize();
        BeingTools.RotateHorizontally(m_avAimDir[iHand], GetCurrentHorzRecoil(iHand), m_avAimDir[iHand]);
        BeingTools.RotateVertically(m_avAimDir[iHand], GetCurrentVertRecoil(iHand), m_avAimDir[iHand]);
    }


    /**
     * Needs m_avAimDir and m_afCurrentAimDistance to be up to date, so ComputeAimDir and
     * UpdateAimDistance come first.
     */
    protected void ComputeAimAtPoint(int iHand) {
        m_avAimAtPoint[iHand].Set(m_avAimDir[iHand]);
        m_avAimAtPoint[iHand].Mul(m_afCurrentAimDistance[iHand]);
        m_avAimAtPoint[iHand].Add(m_avAimFromPoint[iHand]);
    }


    /**
     * The destiny distance must be computed before the current one is moved toward it. The
     * renderer gets the near and far limits as multiples of the focus distance, not as absolute
     * distances.
     */
    protected void UpdateLookDistance(float fDT) {
        ComputeDestinyLookDistance(fDT);
        ComputeCurrentLookDistance(fDT);
        if (m_bUpdateLookDistance) {
            Renderer.SetVarFloat("fDOFdistance", m_fCurrentLookDistance);
            float fDOFNearMul = m_fCurrentLookDistanceNear / m_fCurrentLookDistance;
            fDOFNearMul = BeingTools.ClampValue(fDOFNearMul, 0.0f, s_fDOFNearDistanceMaxMul);
            //--- This ensures that the near limit is at most half the focus distance...
            float fDOFFarMul = m_fCurrentLookDistanceFar / m_fCurrentLookDistance;
            // Float.MAX_VALUE leaves the far multiple without an upper bound.
            fDOFFarMul = BeingTools.ClampValue(fDOFFarMul, s_fDOFFarDistanceMinMul, Float.MAX_VALUE);
            //--- This ensures that the far limit is at least twice the focus distance...
            Renderer.SetVarFloat("fDOFNearDistance", fDOFNearMul);
            Renderer.SetVarFloat("fDOFFarDistance", fDOFFarMul);
            Renderer.SetVarFloat("fDOFpower", GetDOFPower());
            Renderer.SetVarFloat("fGlowPower", GetGlowPower());
        }
    }

    public ControlObject GetBeingLookAtObject() {
        return m_cDestinyLookObject;
    }


    protected void UpdateLookDistanceForHand(int iHand, float fDT) {
        ComputeDestinyLookDistanceForHand(iHand, fDT);
        ComputeCurrentLookDistanceForHand(iHand, fDT);
    }


    protected void UpdateAimDistance(int iHand, float fDT) {
        ComputeDestinyAimDistance(iHand, fDT);
        ComputeCurrentAimDistance(iHand, fDT);
    }


    protected float ComputeDestinyAimLookDistance(Vector vStart, Vector vDir) {
        Collision cColl = ComputeDestinyAimLookCollision(vStart, vDir, false);
        return ComputeDestinyAimLookDistance(cColl);
    }


    /**
     * A miss means the sky, so it returns the sky distance. Hits are clamped to 25 to 20000, which
     * keeps them below that sky distance.
     */
    protected float ComputeDestinyAimLookDistance(Collision cColl) {
        if (cColl == null) {
            return s_fSkyAimLookDistance;
        }
        return BeingTools.ClampValue(cColl.fDistance, 25.0f, 20000.0f);
    }

    /**
     * Values at or below 20000 fall back to the default, because the sky distance has to lie above
     * the 20000 collision cap. Otherwise both sky speeds would be zero or negative.
     */
    public static final void SetSkyAimLookDistance(float fSkyAimLookDistance) {
        if (fSkyAimLookDistance <= 20000.0f) {
            fSkyAimLookDistance = s_fDefaultSkyAimLookDistance;
        }

        s_fSkyAimLookDistance = fSkyAimLookDistance;
        s_fSkyAimLookDistanceIncVel = (10000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
        s_fSkyAimLookDistanceDecVel = (30000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
    }


    /**
     * Traces a 20000 long ray along vDir, which is taken as unit length so the end lies 20000
     * away. With bCheckVisibleByPlayer set, an object hit under face flag 0 wins and keeps its
     * Obstacle, but its distance is replaced by the nearest layer behind it (see-through objects,
     * then trees, then terrain, else 20000). So focus goes to what lies beyond that object, while
     * GetBeingLookAtObject still reports the object itself.
     */
    protected Collision ComputeDestinyAimLookCollision(Vector vStart, Vector vDir, boolean bCheckVisibleByPlayer) {
        // vTemp is shared scratch, so vEnd is only valid until another user of vTemp writes to it.
        Vector vEnd = vTemp;
        vEnd.Set(vDir);
        vEnd.Mul(20000.0f);
        vEnd.Add(vStart);

        Collision stCollTerrain = TraceTerrain(vStart, vEnd);
        Collision stCollTrees = TraceTrees(vStart, vEnd);
        Collision stCollObjectsSeeThrought = new Collision();
        if (!TraceObjectsWithFaceFlags(stCollObjectsSeeThrought, vStart, vEnd, this, 9, 29)) {
            stCollObjectsSeeThrought = null;
        }

        Collision stCollObjects = null;
        if (bCheckVisibleByPlayer) {
            stCollObjects = new Collision();
            if (!TraceObjectsWithFaceFlags(stCollObjects, vStart, vEnd, this, 9, 0)) {
                stCollObjects = null;
            }
        }

        if (stCollObjects != null) {
            if (stCollObjectsSeeThrought != null) {
                stCollObjects.fDistance = stCollObjectsSeeThrought.fDistance;
            } else if (stCollTrees != null) {
                stCollObjects.fDistance = stCollTrees.fDistance;
            } else if (stCollTerrain != null) {
                stCollObjects.fDistance = stCollTerrain.fDistance;
            } else {
                stCollObjects.fDistance = 20000.0f;
            }
            return stCollObjects;
        }

        if (stCollObjectsSeeThrought != null) {
            //--- First, objects, second trees, finally the terrain...
            return stCollObjectsSeeThrought;
        }

        if (stCollTrees != null) {
            return stCollTrees;
        }

        if (stCollTerrain != null) {
            return stCollTerrain;
        }

        return null;
    }


    /**
     * The ray traces run at most once per s_fAimLookDistanceUpdateInterval. The timer keeps
     * counting across frames until the interval has passed.
     */
    protected void ComputeDestinyLookDistance(float fDT) {
        m_fLastLookDistanceUpdateTime += fDT;
        if (m_fLastLookDistanceUpdateTime < s_fAimLookDistanceUpdateInterval) {
            return;
        }

        // In bullet time or a duel the focus follows the targets, so no single object is being
        // looked at.
        if (ComputeDestinyBulletTimeLookDistance()) {
            m_cDestinyLookObject = null;
            m_fLastLookDistanceUpdateTime = 0.0f;
            return;
        }

        m_fLastLookDistanceUpdateTime = 0.0f;

        GetBeingLookFromPoint(sm_vrLookFromPoint);
        GetBeingLookDirDev(sm_vrLookDirDev);
        // The true argument makes the player's focus stop on visible objects, unlike the per-hand
        // and aim rays.
        Collision cColl = ComputeDestinyAimLookCollision(sm_vrLookFromPoint, sm_vrLookDirDev, true);

        m_cDestinyLookObject = (cColl != null) ? cColl.Obstacle : null;

        m_fDestinyLookDistance = ComputeDestinyAimLookDistance(cColl);
        m_fDestinyLookDistanceNear = m_fDestinyLookDistance;
        m_fDestinyLookDistanceFar = m_fDestinyLookDistance;
    }

    float fMinDot = 0.75f;
    float fMinDistance = 25.0f;
    float fMaxDistance = 25000.0f;

    /**
     * Fills the destiny distances from the duel point or from visible enemy AIs and their
     * unexploded dynamite. It returns false, leaving the fields unchanged, when nothing qualifies.
     * Near and far are widened by 100 on each side of the nearest and farthest targets. Example:
     * targets at 500 and 900 give a focus of 700, a near of 400 and a far of 1000.
     */
    protected boolean ComputeDestinyBulletTimeLookDistance() {

        float fAIDistance = 0.0f;
        float fAIDistanceMin = Float.MAX_VALUE;
        float fAIDistanceMax = -Float.MAX_VALUE;
        int iAICount = 0;

        if (IsDuelPrepared()) {
            GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
            // Only the X component is tested, three times over, so a stored duel point is
            // recomputed only when its X is exactly zero; Y and Z never trigger it.
            if (sm_vrDuelLookAtPoint.fX == 0.0f || sm_vrDuelLookAtPoint.fX == 0.0f || sm_vrDuelLookAtPoint.fX == 0.0f) {
                ComputeDuelLookAtPoint(sm_vrDuelLookAtPoint, true);
            }
            GetBeingLookFromPoint(sm_vrLookFromPoint);
            sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
            float fLength = sm_vrDuelLookAtPoint.Len();
            sm_vrDuelLookAtPoint.Normalize();
            GetBeingLookDirDev(sm_vrLookDirDev);

            float fDot = sm_vrDuelLookAtPoint.Dot(sm_vrLookDirDev);
            // The projection onto the look direction gives depth along the view rather than
            // straight-line distance.
            float fDistance = fDot * fLength;

            iAICount = 1;
            fAIDistance = fDistance;
            fAIDistanceMin = fAIDistance;
            fAIDistanceMax = fAIDistance;
        } else if (m_Module.IsBulletTime() && m_bBulletTimeAiming && (m_afLookDurationForHand[0] >= 0.0f || m_afLookDurationForHand[1] >= 0.0f)) {
            Vector vHead;
            GameObject[] aObjs = GetObjectsFromClass(NewAIHuman.GetMyClassID());
            int iRenderCounter = m_Module.GetRenderCounter();
            for (int i = 0; i < aObjs.length; i++) {
                NewAIHuman cAI = (NewAIHuman) aObjs[i];
                if (cAI.GetLastVisibleFrame() == iRenderCounter) {
                    if (cAI.IsActiveOnModule()) {
                        if (cAI.IsRenderable()) {
                            if (cAI.GetConflictSide() == EnumConflictSide._COUNTER_PLAYER) {
                                // Only AIs with physics enabled and in physics state 3 count.
                                if (cAI.ODE_IsPhysicsEnabled() && cAI.ODE_GetPhysicsState() == 3) {
                                    int iHeadElemID = cAI.GetElementID("Bip01 Head");
                                    vHead = vTemp;
                                    if (iHeadElemID >= 0) {
                                        cAI.GetElementPos(iHeadElemID, vHead);
                                    } else {
                                        cAI.GetPosition(vHead);
                                        // When there is no head element, the position raised by
                                        // 180 in Y stands in for the head.
                                        vHead.fY += 180.0f;
                                    }
                                    GetBeingLookFromPoint(sm_vrLookFromPoint);
                                    vHead.Sub(sm_vrLookFromPoint);
                                    float fLength = vHead.Len();
                                    vHead.Normalize();
                                    GetBeingLookDirDev(sm_vrLookDirDev);
                                    float fDot = vHead.Dot(sm_vrLookDirDev);
                                    float fDistance = fDot * fLength;
                                    // The target is skipped if it lies outside the view cone (dot
                                    // below fMinDot, about 41 degrees off axis) or if its depth is
                                    // outside 25 to 25000.
                                    if (fDot < fMinDot || fDistance < fMinDistance || fDistance > fMaxDistance) {
                                        continue;
                                    }

                                    iAICount++;
                                    fAIDistance += fDistance;
                                    if (fAIDistanceMin > fDistance) {
                                        fAIDistanceMin = fDistance;
                                    }
                                    if (fAIDistanceMax < fDistance) {
                                        fAIDistanceMax = fDistance;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            aObjs = GetObjectsFromClass(BulletDynamiteStick.class.getName());
            for (int i = 0; i < aObjs.length; i++) {
                BulletDynamiteStick cBullet = (BulletDynamiteStick) aObjs[i];
                if (cBullet.cOwner instanceof NewAIHuman) {
                    NewAIHuman cAI = (NewAIHuman) cBullet.cOwner;
                    if (cAI.GetConflictSide() == EnumConflictSide._COUNTER_PLAYER) {
                        if (cBullet.GetLastVisibleFrame() == iRenderCounter) {
                            if (cBullet.IsActiveOnModule()) {
                                if (cBullet.IsRenderable()) {
                                    if (!cBullet.bExploded) {
                                        vHead = vTemp;
                                        cBullet.GetPosition(vHead);
                                        GetBeingLookFromPoint(sm_vrLookFromPoint);
                                        vHead.Sub(sm_vrLookFromPoint);
                                        float fLength = vHead.Len();
                                        vHead.Normalize();
                                        GetBeingLookDirDev(sm_vrLookDirDev);
                                        float fDot = vHead.Dot(sm_vrLookDirDev);
                                        float fDistance = fDot * fLength;
                                        if (fDot < fMinDot || fDistance < fMinDistance || fDistance > fMaxDistance) {
                                            continue;
                                        }

                                        iAICount++;
                                        fAIDistance += fDistance;
                                        if (fAIDistanceMin > fDistance) {
                                            fAIDistanceMin = fDistance;
                                        }
                                        if (fAIDistanceMax < fDistance) {
                                            fAIDistanceMax = fDistance;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returning false makes the caller fall back to ray tracing the look direction.
        if (iAICount <= 0) {
            return false;
        }

        m_fDestinyLookDistance = fAIDistance / iAICount;
        m_fDestinyLookDistanceNear = fAIDistanceMin - 100.0f;
        m_fDestinyLookDistanceFar = fAIDistanceMax + 100.0f;

        m_fDestinyLookDistance = BeingTools.ClampValue(m_fDestinyLookDistance, 25.0f, 20000.0f);
        m_fDestinyLookDistanceNear = BeingTools.ClampValue(m_fDestinyLookDistanceNear, 25.0f, 20000.0f);
        m_fDestinyLookDistanceFar = BeingTools.ClampValue(m_fDestinyLookDistanceFar, 25.0f, 20000.0f);
        return true;
    }


    /**
     * Outside duel and bullet time each hand simply copies the shared distance and its timer is
     * reset, so the first trace after entering either mode happens one interval later.
     */
    protected void ComputeDestinyLookDistanceForHand(int iHand, float fDT) {
        if (!IsDuelPrepared() && !m_Module.IsBulletTime()) {
            m_afDestinyLookDistanceForHand[iHand] = m_fDestinyLookDistance;
            m_afLastLookDistanceForHandUpdateTime[iHand] = 0.0f;
            return;
        }

        m_afLastLookDistanceForHandUpdateTime[iHand] += fDT;
        if (m_afLastLookDistanceForHandUpdateTime[iHand] < s_fAimLookDistanceUpdateInterval) {
            return;
        }
        m_afLastLookDistanceForHandUpdateTime[iHand] = 0.0f;

        GetBeingLookFromPoint(sm_vrLookFromPoint);
        GetBeingLookDirDevForHand(iHand, sm_vrLookDirDev);

        m_afDestinyLookDistanceForHand[iHand] = ComputeDestinyAimLookDistance(sm_vrLookFromPoint, sm_vrLookDirDev);
    }


    /**
     * Without a weapon the aim distance follows the shared look distance, and the timer is reset.
     */
    protected void ComputeDestinyAimDistance(int iHand, float fDT) {
        Weapon ActualWeapon = GetActualWeapon(iHand);
        if (ActualWeapon == null) {
            m_afDestinyAimDistance[iHand] = m_fDestinyLookDistance;
            m_afLastAimDistanceUpdateTime[iHand] = 0.0f;
            return;
        }

        m_afLastAimDistanceUpdateTime[iHand] += fDT;
        if (m_afLastAimDistanceUpdateTime[iHand] < s_fAimLookDistanceUpdateInterval) {
            return;
        }
        m_afLastAimDistanceUpdateTime[iHand] = 0.0f;

        m_afDestinyAimDistance[iHand] = ComputeDestinyAimLookDistance(m_avAimFromPoint[iHand], m_avAimDir[iHand]);
    }


    /**
     * Moves fCurrent toward fDestiny with two speed regimes split at 20000: below it at 10000 up
     * and 30000 down per second, above it at the sky rates. When the move crosses 20000 within
     * this frame, the time spent reaching 20000 is taken off fDT and the rest is spent at the
     * other regime's rates, so the change of speed happens exactly at the boundary rather than a
     * frame late.
     */
    protected float ComputeCurrentAimLookDistance(float fCurrent, float fDestiny, float fDT) {
        if (fCurrent < 20000.0f) {
            if (fDestiny >= 20000.0f) {
                float fTestDT = BeingTools.ComputeValueDT(fCurrent, 20000.0f, 10000.0f, 30000.0f);
                if (fTestDT <= fDT) {
                    fDT -= fTestDT;
                    fCurrent = 20000.0f;
                    fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel, fDT);
                    return fCurrent;
                }
            }

            fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, 10000.0f, 30000.0f, fDT);
        } else {
            if (fDestiny < 20000.0f) {
                float fTestDT = BeingTools.ComputeValueDT(fCurrent, 20000.0f, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel);
                if (fTestDT <= fDT) {
                    fDT -= fTestDT;
                    fCurrent = 20000.0f;
                    fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, 10000.0f, 30000.0f, fDT);
                    return fCurrent;
                }
            }

            fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel, fDT);
        }

        return fCurrent;
    }


    /**
     * Focus, near and far each move independently with the same rates.
     */
    protected void ComputeCurrentLookDistance(float fDT) {
        m_fCurrentLookDistance = ComputeCurrentAimLookDistance(m_fCurrentLookDistance, m_fDestinyLookDistance, fDT);
        m_fCurrentLookDistanceNear = ComputeCurrentAimLookDistance(m_fCurrentLookDistanceNear, m_fDestinyLookDistanceNear, fDT);
        m_fCurrentLookDistanceFar = ComputeCurrentAimLookDistance(m_fCurrentLookDistanceFar, m_fDestinyLookDistanceFar, fDT);
    }


    protected void ComputeCurrentLookDistanceForHand(int iHand, float fDT) {
        if (!IsDuelPrepared() && !m_Module.IsBulletTime()) {
            m_afCurrentLookDistanceForHand[iHand] = m_fCurrentLookDistance;
            return;
        }

        m_afCurrentLookDistanceForHand[iHand] = ComputeCurrentAimLookDistance(m_afCurrentLookDistanceForHand[iHand], m_afDestinyLookDistanceForHand[iHand], fDT);
    }


    protected void ComputeCurrentAimDistance(int iHand, float fDT) {
        m_afCurrentAimDistance[iHand] = ComputeCurrentAimLookDistance(m_afCurrentAimDistance[iHand], m_afDestinyAimDistance[iHand], fDT);
    }


}
