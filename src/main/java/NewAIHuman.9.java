public class NewAIHuman extends NewAI
    implements ipar_SightRange, ipar_HearingRange
{
    protected int m_nLeftHandID = -1;
    /**
     * The default box reaches 200 upward but only 10 downward from the origin.
     */
    private static final Vector MIN_EXT = new Vector((float)-100, (float)-10, (float)-100);
    private static final Vector MAX_EXT = new Vector((float)100, (float)200, (float)100);
    public float fHearingRange = (float)4000.0;
    float fMeleeFightDamageMul = (float)1.0;
    boolean m_bMeleeAttack = false;
    Torch m_Torch = null;
    private static final Vector sm_vrMin = new Vector();
    private static final Vector sm_vrMax = new Vector();
    private static final Vector sm_vrElemPos = new Vector();
    boolean m_bDisableUpdateMotionAnimation = false;
    private static final Vector sm_vrElemUp = new Vector();
    private static final Vector sm_vrElemForward = new Vector();
    static BurningElementDef[] sm_aBurningElementsDef;
    private static final Vector sm_vrPos = new Vector();
    static float _AFTER_WALLOW_HEALTH_MULT = 0.2F;
    private static final Vector sm_vrHitDummyOrigin = new Vector();
    private static final Vector sm_vrLinVel = new Vector();
    int m_nRHandElement = -1;
    static String m_sRHandElement = "Bip01 r hand";
    int m_nLHandElement = -1;
    static String m_sLHandElement = "Bip01 l hand";
    static float m_fHandSize = 35;
    boolean m_bMeleeHitInProgress = false;
    boolean m_bMeleeHitCausesKnockback = false;
    int m_iMeleeHitHandID = 0;
    private static final Vector sm_vrVelocity;

    public void OnFrame()
    {
        super.OnFrame();
        // Hearing is updated before the dead and frozen checks, but only while alive, so a frozen
        // actor still hears.
        if(m_Hearing != null && !(IsDead())) m_Hearing.Update();
        if(IsDead()) return;
        if(IsFrozen()) return;
        if (m_bMeleeAttack)
        {
            TryToHitActor();
        }
        if(IsRidingAHorse() && m_Motion.IsMoving())
        {
            if(m_nCurrLoopAnimEngineID != -1)
                SynchronizeAnimWithHorseAnim(m_nCurrLoopAnimEngineID, true);
        }
        // The torch is moved to the left hand element every frame while carried; ShowTorch applies
        // the same placement once when the torch appears.
        if(m_Torch != null && ((AIControllerHuman)m_Controller).IsCarryingATorch())
        {
            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);
        }
    }

    void SetMeleeHitInProgress(boolean bNewValue)
    {
        m_bMeleeHitInProgress = bNewValue;
    }

    boolean IsMeleeHitInProgress()
    {
        return m_bMeleeHitInProgress;
    }

    /**
     * iHand is not stored here; the fist used is decided by m_iMeleeHitHandID.
     */
    void StartMeleeUpdate(boolean bInProgress, boolean bKnockback, int iHand)
    {
        SetMeleeHitInProgress(bInProgress);
        m_bMeleeHitCausesKnockback = bKnockback;
    }

    void StopMeleeUpdate()
    {
        m_bMeleeHitCausesKnockback = false;
        SetMeleeHitInProgress(false);
    }

    void TryToHitActor()
    {
        boolean bHit;
        float fMeleeDamage;
        float fMeleeSpeed;
        float fMeleeDistance;
        WpnAI cAIParams;
        Weapon cWeapon;
        ControlObject[] aObjs;

        // This runs every frame while m_bMeleeAttack is set. It only does work between
        // StartMeleeUpdate and StopMeleeUpdate, and a hit ends the window itself.
        if (IsMeleeHitInProgress())
        {
            bHit = false;
            fMeleeDamage = 0;
            fMeleeSpeed = 0;
            fMeleeDistance = 0;
            cAIParams = null;
            if (IsWeaponInHandAndReadyToUse(0))
            {
                cWeapon = ActiveWeapon[0];
                // The weapon path fills sm_vrMin and sm_vrMax from the weapon but does not set
                // sm_vrHitDummyOrigin, so the damage call gets whatever origin was stored last.
                cWeapon.GetMeleeExtents(sm_vrMin, sm_vrMax);
                cAIParams = cWeapon.GetAIParams();
                fMeleeDamage = cAIParams.m_fMeleeDamage;
                fMeleeSpeed = cAIParams.m_fMeleeSpeed;
                bHit = true;
            }

            else if (m_nRHandElement > -1 || m_nLHandElement > -1)
            {
                // m_iMeleeHitHandID picks the fist: 0 is the right hand and 1 is the left. If the
                // chosen hand has no element, sm_vrHitDummyOrigin keeps the position from an
                // earlier hit.
                if (m_nRHandElement > -1 && m_iMeleeHitHandID == 0)
                    GetElementPos(m_nRHandElement, sm_vrHitDummyOrigin);
                else if (m_nLHandElement > -1 && m_iMeleeHitHandID == 1)
                    GetElementPos(m_nLHandElement, sm_vrHitDummyOrigin);
                // The fist hit box is a cube that extends m_fHandSize in every direction from the
                // hand. With 35 that makes a cube 70 units wide.
                sm_vrMin.Set(sm_vrHitDummyOrigin);
                sm_vrMax.Set(sm_vrHitDummyOrigin);
                sm_vrMin.fX -= m_fHandSize;
                sm_vrMin.fY -= m_fHandSize;
                sm_vrMin.fZ -= m_fHandSize;
                sm_vrMax.fX += m_fHandSize;
                sm_vrMax.fY += m_fHandSize;
                sm_vrMax.fZ += m_fHandSize;
                // Fists always deal 40 base damage. Without knockback, fMeleeSpeed stays 0, so no
                // push is applied.
                fMeleeDamage = 40;
                if (m_bMeleeHitCausesKnockback)
                    fMeleeSpeed = 350;
                bHit = true;
            }

            if (bHit)
            {
                aObjs = GetObjectsInExtents(sm_vrMin, sm_vrMax);
                if (aObjs != null)
                {
                    for (int i = 0; i < aObjs.length; i++)
                    {
                        // sm_vrMin no longer holds the hit box after this call; it is overwritten
                        // with this actor's forward vector, which TakeDamage receives as the hit
                        // direction. GetObjectsInExtents has already used the box, so the order
                        // matters.
                        GetForwardVector(sm_vrMin);
                        if (aObjs[i] instanceof PlayerBeing)
                        {
                            // sm_vrVelocity is reused: here it holds the target's position for the
                            // range test, and below it is reloaded and turned into the knockback
                            // push.
                            aObjs[i].GetPosition(sm_vrVelocity);
                            if (cAIParams != null)
                                fMeleeDistance = cAIParams.m_fMeleeAttackRange + 50;
                            else
                                fMeleeDistance = 100;
                            if (sm_vrVelocity.Distance(GetPositionVectorVolatile()) <= fMeleeDistance)
                            {
                                // The swing stops at the first player in range, so one swing deals
                                // damage at most once. The remaining objects in the array are
                                // still looped over, but they are skipped because only PlayerBeing
                                // instances count as hits.
                                StopMeleeUpdate();
                                fMeleeDamage *= fMeleeFightDamageMul;
                                aObjs[i].TakeDamage(fMeleeDamage, 1.0F, this, sm_vrHitDummyOrigin, sm_vrMin, -1, 1);
                                if (fMeleeSpeed > 0)
                                {
                                    aObjs[i].GetPosition(sm_vrVelocity);
                                    sm_vrVelocity.Sub(GetPositionVectorVolatile());
                                    // Zeroing Y keeps the push horizontal. SetLen then scales it
                                    // to fMeleeSpeed, so with a fist and knockback the target
                                    // gains 350 units of speed directly away from this actor.
                                    sm_vrVelocity.fY = 0;
                                    sm_vrVelocity.SetLen(fMeleeSpeed);
                                    aObjs[i].ODEWalk_AddAdditionalLinVel(sm_vrVelocity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
    {
        ControlObject aCollObject;
        super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
        // The player only counts as bumped into a sneaking AI while the alarm level is below 2.
        if(GetController().IsAISetForSneaking() && GetController().GetAlarmLevel() < 2)
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject == LawmanGame.GetActiveGameModule().GetMainPlayer())
                GetController().CollisionSneakingWithPlayer();
        }
        if(((AIControllerHuman)m_Controller).IsBoxingEnabled())
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject == LawmanGame.GetActiveGameModule().GetMainPlayer())
            {
                StopGoTo();
            }
        }
        // A dead ragdoll limb (iMyGeom nonzero) that strikes a breakable single-physics actor with
        // wake-up enabled breaks it when the limb's point speed is over 100. The break is deferred
        // to the end of the frame through CallOnFrameEnd.
        if(GetWorkingPhysicsType() != 0 && bDead && iMyGeom != 0)
        {
            aCollObject = (ControlObject) GetJavaObject(iCollObject);
            if(aCollObject != null && aCollObject instanceof ActorSinglePhysics)
            {
                ActorSinglePhysics cASP = (ActorSinglePhysics)aCollObject;
                if(cASP.m_vChunks != null && cASP.m_vChunks.size() > 0 && cASP.m_bWakeUpEnabled)
                {
                    // A geom with no body returns 0, and in that case there is no velocity to
                    // test.
                    int iBody = ODE_GeomGetBody(iMyGeom);
                    if(iBody != 0)
                    {
                        ODE_BodyGetPointVel(iBody, vPos, sm_vrLinVel);
                        if(sm_vrLinVel.Len() > 100.0F)
                            cASP.CallOnFrameEnd("Die");
                    }
                }
            }
        }
    }

    public void SetDefaultExtents()
    {
        SetExtents(MIN_EXT, MAX_EXT);
    }


    public void FinishReload()
    {
        m_Controller.ReloadWeapon();
        ((AIControllerHuman)m_Controller).GrantPermissionToFire();
        SetIgnoreBodyDeformations(false);
        StopCompensingHandsRotation();
        StartTrackingObject(m_Controller.GetActiveEnemy(), false, true);
        m_bDisableUpdateMotionAnimation = false;
    }

    public void StartAnim(String sElemName)
    {
        // While riding, body animations are ignored, because the loop animation is synchronised
        // with the horse in OnFrame.
        if(!(IsRidingAHorse()))
            super.StartAnim(sElemName);
    }

    public void StartAnim(int nElem)
    {
        if(!(IsRidingAHorse()))
            super.StartAnim(nElem);
    }

    public void ChangeHearingRange(float fHearingRange)
    {
        this.fHearingRange = fHearingRange;
    }

    String GetAnimNameForID(int nID)
    {
        return m_Anims.GetNameForID(nID);
    }

    void DumpAnimIDs()
    {
        m_Anims.DumpAnimIDs();
    }

    static int GetAnimFromFamily(int nFamilyMemberID)
    {
        return AIAnimationsHuman.GetAnimFromFamily(nFamilyMemberID);
    }

    float m_fDuelInitTime = -1;

    static
    {
        // neighbours hold indices into this same table
        BurningElementDef defs[] = new BurningElementDef[10];
        defs[0] = new BurningElementDef("bip01 spine", (new int[] {1, 2, 4}));
        defs[1] = new BurningElementDef("bip01 spine1", (new int[] {0, 6, 8}));
        defs[2] = new BurningElementDef("bip01 l upperarm", (new int[] {0, 3}));
        defs[3] = new BurningElementDef("bip01 l forearm", (new int[] {2}));
        defs[4] = new BurningElementDef("bip01 r upperarm", (new int[] {0, 5}));
        defs[5] = new BurningElementDef("bip01 r forearm", (new int[] {4}));
        defs[6] = new BurningElementDef("bip01 l thigh", (new int[] {1, 7}));
        defs[7] = new BurningElementDef("bip01 l calf", (new int[] {6}));
        defs[8] = new BurningElementDef("bip01 r thigh", (new int[] {1, 9}));
        defs[9] = new BurningElementDef("bip01 r calf", (new int[] {8}));
        sm_aBurningElementsDef = defs;
        sm_vrVelocity = new Vector();
    }

    void OnDuelInit()
    {
        SetupWeaponShotDeviationForDuel();
    }

    void OnDuelPrepare()
    {
        m_fDuelInitTime = GetTime();
    }

    void OnDuelFinish()
    {
        SetupWeaponShotDeviation();
    }

    protected void ShowTorch(float fLightSize)
    {
        if (m_Torch != null)
        {
            m_Torch.Activate();

            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);

        }
        else
        {
            // The torch is created once and reused. Later calls only reactivate it and move it
            // back into place.
            m_Torch = (Torch) CreateObjectNoInit(Torch.class.getName());
            m_Torch.bLighted = true;

            m_Torch.m_fMass = (float)6.0;
            m_Torch.SetMeshName("torch.msh");
            m_Torch.InitObject();
            m_Torch.SetFlag(256);
            m_Torch.SetFlag(4096);

            AttachChild(m_Torch, m_nLeftHandID);

            GetElementUpVector(m_nLeftHandID, sm_vrElemUp);
            GetElementForwardVector(m_nLeftHandID, sm_vrElemForward);
            GetElementPos(m_nLeftHandID, sm_vrElemPos);
            m_Torch.FromUpForwardPos(sm_vrElemUp, sm_vrElemForward, sm_vrElemPos);
        }

        // Passing -1 keeps the torch's current light size.
        if (fLightSize != -1 && m_Torch != null)
            m_Torch.SetLightSize(fLightSize);
    }

    protected void HideTorch()
    {
        if (m_Torch != null)
            m_Torch.Deactivate();
    }

    protected void DropTorch()
    {
        // Once dropped, the torch becomes a free physics object and the reference is cleared, so
        // the next ShowTorch creates a new torch.
        if (m_Torch != null && m_Torch.IsActiveOnModule())
        {
            ((AIControllerHuman)GetController()).DisableCarryingATorch();

            m_Torch.ODE_EnableWakeUp(true);
            m_Torch.SetPhysicsType(4, m_Torch.m_sPhysicsScript, true);
            m_Torch.ODE_EnablePhysics(true);
            m_Torch = null;
        }
    }

    protected void CancelThrowDynamiteTask()
    {
        Task curr = m_Controller.m_CurrentTask;
        if (curr instanceof TaskThrowGrenade)
        {
            curr.Cancel(false);
        }
    }

    protected void CancelThrowObjectTask()
    {
        int i;
        Task cTask;

        Task curr = m_Controller.m_CurrentTask;
        if (curr != null && (curr instanceof TaskGrabObject || curr instanceof TaskThrowObject))
            curr.Cancel(false);

        // Queued grab and throw tasks are cancelled as well as the current one, so none of them
        // starts later.
        for (i = 0; i < m_Controller.m_TaskList.GetTasksNum(); i++)
        {
            cTask = m_Controller.m_TaskList.GetTask(i);
            if (cTask instanceof TaskGrabObject || cTask instanceof TaskThrowObject)
                cTask.Cancel(false);
        }
    }

    protected void CancelThrowLampTask()
    {
        Task curr = m_Controller.m_CurrentTask;
        if (curr instanceof TaskThrowLamp)
        {
            curr.Cancel(false);
        }
    }


    /**
     * This names a skeleton element and the indices of adjacent elements in
     * sm_aBurningElementsDef.
     */
    protected static class BurningElementDef
    {
        String elemName = null;
        int[] neighbours = null;

        BurningElementDef(String elemName, int[] neighbours)
        {
            super();
            this.elemName = elemName;
            this.neighbours = neighbours;
        }
    }

}
