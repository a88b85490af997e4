public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_HearingRange {
    public float fHearingRange = 4000f;

    float m_fMinTimeBtwEyeBlinks = 0.5f;
    float m_fMaxTimeBtwEyeBlinks = 5;
    float m_fNextBlinkTime = 0;

    float m_fLastPainScreamTime = -100;

    boolean m_bAfterDeathDisappeared = false;

    protected ControlObject m_LastTrackedObjectCode = null;

    protected ControlObject m_LastTrackedObjectAction = null;
    protected boolean m_bLastTrackCanTurn;
    protected boolean m_bLastTrackLookOnly;

    public int m_nHitReactionMode = 0;

    boolean m_bMeleeAttack = false;

    float m_fNextWallowStartTime = -1;

    Torch m_Torch = null;

    Hat m_cHat = null;

    boolean[] m_bCanShootForAnim = null;

    private final Vector m_vLastCheckedAIPos = new Vector();

    private final Vector m_vLastTargetPos = new Vector();

    private float m_fLastAnimPossCheckTime = -1;

    boolean m_bShootingDuringMovie = false;

    private final Vector m_vLastFireDir = new Vector();

    float m_fLastDeviationCalcTime = -1;

    int m_iCurrentShot = 0;

    int m_iAllShotsNum = 0;

    boolean m_bModifyAIM = false;

    float m_fMissDir = -1;

    boolean m_bUseHorizDev = true;

    Vector m_vLastAnimTwistHorizVector = null;
    float m_fLastTrackingAnimUpdateTime = 0;

    LawmanActor m_AnimTrackedObject = null;

    float m_fAnimTrackingStartTime = -1;

    boolean m_bDisableAnimTrackingUpdate = true;
    float m_fDestAnimTwistAngleHoriz = 0;
    float m_fCurrAnimTwistAngleHoriz = 0;

    // Face tracking
    private LawmanActor m_HeadTrackingActor = null;
    private Vector m_HeadTrackingPoint = null;
    private boolean m_bHeadTrackActiveCamera = false;
    private float m_fHeadTurnCoeff = 0;
    private boolean m_bStopHeadTracking = false;
    float m_fEyesH = 0;
    float m_fEyesV = 0;
    float m_fHeadH = 0;
    float m_fHeadV = 0;
    float m_fDestEyesH = 0;
    float m_fDestEyesV = 0;
    float m_fDestHeadH = 0;
    float m_fDestHeadV = 0;
    float m_fLastTrackingUpdate = 0;

    private final Vector m_vHeadTrackLookDir = new Vector();

    float m_fLastTwistUpdateTime = -1;
    float m_fCurrBodyDeformStrafe = 0;

    protected float m_fTwistHeadAngleH;
    protected float m_fTwistHeadAngleV;
    protected float m_fTwistTorsoAngleH;
    protected float m_fTwistTorsoAngleV;
    protected byte m_byLastBodyDeformStrafeDir = 0;

    private boolean m_bIgnoreBodyDeformations = false;

    boolean m_bCompenseHandsRotation = false;
    float m_fCurrCompVal = 0.0F;
    float m_fLastUpdateTime = -1.0F;

    boolean m_bIsTurning = false;

    final Vector m_vLastWeaponDir = new Vector();
    final Vector m_vLastWeaponPos = new Vector();

    boolean m_bForceUpdateMotion_MovingUpdateOnce = false;

    boolean m_bNeedsFirstSynchro = false;

    boolean m_bDisableUpdateMotionAnimation = false;

    private boolean m_bEvading = false;
    /**
     * Takes the hit-reaction flag value current at field init; it is saved and restored with the
     * evade state.
     */
    private boolean m_bOriginalHitReactionDisabledFlag = m_bHitReactionDisabled;

    /**
     * Five recent fast-hit times, used together with the index that follows.
     */
    private float[] m_fFastHitsTimes = new float[5];
    private int m_iFastHitsTimesIndex = 0;

    // left, right, head punches evading
    private float[] m_aLastPunchHitTime = {0, 0, 0};
    private boolean[] m_aEvadePunchEnabled = new boolean[3];

    private boolean m_bPlayingHitAnim = false;

    boolean m_bMovieDeath = false;

    private int m_iLastGatlingVerticalFrame = 15;

    int m_iForcedReadyWeaponAnimID = -1;

    BurningElement[] m_aBurningElements = null;

    private static final Vector sm_vrPos;

    boolean m_bWallowing = false;

    boolean m_bMeleeHitInProgress = false;
    boolean m_bMeleeHitCausesKnockback = false;

    float m_fDuelInitTime = -1;

    /**
     * A body sitting on a vehicle seat offers the remove-body icon in place of the usual one.
     */
    int GetIconUse() {
        if (GetController().m_bSitsInVehicleOnSeat) {
            return EIconUse._REMOVE_BODY;
        }
        return super.GetIconUse();
    }

    boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly) {
        switch (nAction) {
            // With bTestOnly set, this only reports that the action is available and changes
            // nothing.
            case 29: // remove body
                if (bTestOnly) {
                    return true;
                }
                InvokeRemoveBody(cExecutor);
                return true;
            default:
                return super.InvokeAction(cExecutor, nAction, bTestOnly);
        }
    }

    void InvokeRemoveBody(Actor cExecutor) {
        if (GetController().m_bSitsInVehicleOnSeat) {
            boolean bPosOk = false;
            if (cSeatInfo.GetOccupiedObject() instanceof ISeatVehicle) {
                // The exit position is applied only when the vehicle reports one; otherwise the
                // body keeps the world position it had on the seat.
                bPosOk |= ((ISeatVehicle) cSeatInfo.GetOccupiedObject()).GetCheckedPosToGetOut(cSeatInfo, sm_vrPos);
            }
            // The seat is freed and the reference dropped before reparenting, so the vehicle no
            // longer counts this body as occupying it.
            cSeatInfo.Occupy(null);
            cSeatInfo.Reserve(null);
            cSeatInfo = null;
            GetController().m_bSitsInVehicleOnSeat = false;
            // reattach to the vehicle's parent, or to the world if there is none
            ControlObject newParent = GetParent();
            if (newParent != null) {
                newParent = newParent.GetParent();
            }
            if (newParent == null) {
                DetachFromParentAndKeepWorldPos();
            } else {
                AttachAsChildToAndKeepWorldPos(newParent);
            }
            if (bPosOk) {
                SetPositionWorld(sm_vrPos);
            }
            // Once off the seat, the body falls by physics instead of staying fixed in place.
            bUsePhysicsToDeathFall = true;
        }
    }

    void VehicleCrashed() {
        Deactivate();
    }

    public void Respawn() {
        super.Respawn();
        // After a respawn, flag 32 is set and flags 2 and 4 are cleared on top of the parent's
        // reset.
        SetFlag(32);
        ClearFlag(2);
        ClearFlag(4);
    }

    public void DyingEnd() {
        // Unregisters itself after the first call, so the dying end runs only once.
        StopAIAnim(false);
        DisableCallMethod("DyingEnd");
    }

    protected boolean m_bWeaponRenderableBeforeDisappear = true;
    protected boolean m_bWeaponActivatedBeforeDisappear = true;

    public void Activate() {
        // An actor that has disappeared after death is never activated again.
        if (!m_bIsActive && !m_bAfterDeathDisappeared) {
            super.Activate();
            if (ActiveWeapon[0] != null) {
                // The weapon goes back to the activation and render state stored by Deactivate,
                // not forced on.
                if (m_bWeaponActivatedBeforeDisappear) {
                    ActiveWeapon[0].ActivateOnModule();
                }
                if (m_bWeaponRenderableBeforeDisappear) {
                    ActiveWeapon[0].EnableRendering(true);
                }
            }
        }
    }

    public void Deactivate() {
        if (m_bIsActive) {
            super.Deactivate();
            if (ActiveWeapon[0] != null) {
                // The weapon's state is stored before it is turned off, so Activate can bring it
                // back exactly as it was.
                m_bWeaponActivatedBeforeDisappear = ActiveWeapon[0].IsActiveOnModule();
                m_bWeaponRenderableBeforeDisappear = ActiveWeapon[0].IsRenderable();
                ActiveWeapon[0].DeactivateOnModuleAlways();
                ActiveWeapon[0].EnableRendering(false);
            }
            if (m_aBurningElements != null) {
                for (int i = 0; i < m_aBurningElements.length; i++) {
                    BurningElement elem = m_aBurningElements[i];
                    // Emitters are deleted on deactivation; the fire amounts are reset only when
                    // the actor is no longer burning, so a burning actor keeps its fire level for
                    // later.
                    if (elem.fireEmitter != null) {
                        if (!m_bBurning) {
                            elem.fFireChange = 0.0F;
                            elem.fFire = 0.0F;
                        }
                        elem.fireEmitter.delete();
                        elem.fireEmitter = null;
                    }
                }
                return;
            }
        }
    }

    /**
     * Each CM_ call narrows its int arguments to byte, so values outside -128..127 wrap, then
     * refreshes motion at once.
     */
    public void CM_Move(int iMoveZ, int iMoveX) {
        m_Motion.iMoveZ = (byte) iMoveZ;
        m_Motion.iMoveX = (byte) iMoveX;
        UpdateMotion();
    }

    public void CM_Rotate(int iTurn) {
        m_Motion.iTurn = (byte) iTurn;
        UpdateMotion();
    }

    public void CM_Speed(int iSpeed) {
        m_Motion.SetSpeed((byte) iSpeed);
        UpdateMotion();
    }

    public void CM_Fire(boolean bFiring, boolean bAiming) {
        m_Motion.bFiring = bFiring;
        m_Motion.bAiming = bAiming;
        UpdateMotion();
    }

    /**
     * A body in physics state 1 is moved to ragdoll physics first; a one-shot ragdoll is then set
     * back to type 0 with wake-up turned off before the clutch is applied.
     */
    public void ClutchObject(Vector vPos) {
        if (ODE_GetPhysicsState() == 1) {
            SetPhysicsType(2, m_sDeadPhysicsScript, true);
            if (m_bRagdollOnceSimulation) {
                SetPhysicsType(0, null, false);
                ODE_EnableWakeUp(false);
            }
        }
        ODE_Clutch(vPos);
    }

    /**
     * Builds a debug text block with the actor name, followed by the clutch info.
     */
    public String GetODEInfo() {
        String sText = ODE_GetClutchInfo();
        sText = new StringBuffer("ODERagdoll\nname: ").append(GetName()).append("\n").append(sText).toString();
        return sText;
    }

    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[NewAIHuman.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Only a chunk with this ID is read; any other chunk is skipped whole and every field
        // keeps its current value.
        if (cFC.GetID() == 1301) {
            super.SGLoadChunk(cFC);

            m_bAfterDeathDisappeared = cFC.LoadBool();
            m_fLastPainScreamTime = cFC.LoadFloat();
            cFC.LoadVector(m_vLastFireDir);
            m_fTwistHeadAngleH = cFC.LoadFloat();
            m_fTwistHeadAngleV = cFC.LoadFloat();
            m_fTwistTorsoAngleH = cFC.LoadFloat();
            m_fTwistTorsoAngleV = cFC.LoadFloat();
            // The byte is stored as an int and narrowed back here, so values outside the byte
            // range would wrap.
            m_byLastBodyDeformStrafeDir = (byte) cFC.LoadInt();
            m_fCurrBodyDeformStrafe = cFC.LoadFloat();
            m_bWeaponRenderableBeforeDisappear = cFC.LoadBool();
            m_bWeaponActivatedBeforeDisappear = cFC.LoadBool();
            m_bShootingDuringMovie = cFC.LoadBool();
            m_cHat = (Hat) cFC.LoadObjectRef();
            m_bDisableUpdateMotionAnimation = cFC.LoadBool();

            m_LastTrackedObjectCode = (ControlObject) cFC.LoadObjectRef();
            m_LastTrackedObjectAction = (ControlObject) cFC.LoadObjectRef();
            m_bLastTrackCanTurn = cFC.LoadBool();
            m_bLastTrackLookOnly = cFC.LoadBool();
            m_nHitReactionMode = cFC.LoadInt();
            m_vLastAnimTwistHorizVector = cFC.LoadVector();
            m_fLastTrackingAnimUpdateTime = cFC.LoadFloat();
            m_AnimTrackedObject = (LawmanActor) cFC.LoadObjectRef();
            m_fAnimTrackingStartTime = cFC.LoadFloat();
            m_bDisableAnimTrackingUpdate = cFC.LoadBool();
            m_fDestAnimTwistAngleHoriz = cFC.LoadFloat();
            m_fCurrAnimTwistAngleHoriz = cFC.LoadFloat();
            m_HeadTrackingActor = (LawmanActor) cFC.LoadObjectRef();
            m_bHeadTrackActiveCamera = cFC.LoadBool();
            m_HeadTrackingPoint = cFC.LoadVector();
            m_fHeadTurnCoeff = cFC.LoadFloat();
            m_bStopHeadTracking = cFC.LoadBool();
            m_fEyesH = cFC.LoadFloat();
            m_fEyesV = cFC.LoadFloat();
            m_fHeadH = cFC.LoadFloat();
            m_fHeadV = cFC.LoadFloat();
            m_fDestEyesH = cFC.LoadFloat();
            m_fDestEyesV = cFC.LoadFloat();
            m_fDestHeadH = cFC.LoadFloat();
            m_fDestHeadV = cFC.LoadFloat();
            m_fLastTrackingUpdate = cFC.LoadFloat();
            m_bMeleeAttack = cFC.LoadBool();
            m_bMeleeHitInProgress = cFC.LoadBool();
            m_bMeleeHitCausesKnockback = cFC.LoadBool();
            m_fNextWallowStartTime = cFC.LoadFloat();
            cFC.LoadVector(m_vHeadTrackLookDir);
            m_bIgnoreBodyDeformations = cFC.LoadBool();

            m_bCanShootForAnim = cFC.LoadBoolArray();
            cFC.LoadVector(m_vLastCheckedAIPos);
            cFC.LoadVector(m_vLastTargetPos);
            m_iLastGatlingVerticalFrame = cFC.LoadInt();

            fHearingRange = cFC.LoadFloat();

            m_fDuelInitTime = cFC.LoadFloat();

            m_iForcedReadyWeaponAnimID = cFC.LoadInt();
            m_bPlayingHitAnim = cFC.LoadBool();

            m_bNeedsFirstSynchro = cFC.LoadBool();
            m_bWallowing = cFC.LoadBool();
            cFC.LoadVector(m_vLastWeaponDir);
            cFC.LoadVector(m_vLastWeaponPos);
            m_fLastTwistUpdateTime = cFC.LoadFloat();

            // Load burning elements
            int iLen = cFC.LoadInt();
            // A negative count marks a null array; zero yields an empty array, so null and empty
            // stay distinct across a save and load.
            if (iLen >= 0) {
                m_aBurningElements = new BurningElement[iLen];
                for (int i = 0; i < iLen; i++) m_aBurningElements[i] = (BurningElement) cFC.LoadObjectRef();
            } else {
                m_aBurningElements = null;
            }

            m_Torch = (Torch) cFC.LoadObjectRef();
            m_bForceUpdateMotion_MovingUpdateOnce = cFC.LoadBool();
            m_fLastDeviationCalcTime = cFC.LoadFloat();
            m_iCurrentShot = cFC.LoadInt();
            m_iAllShotsNum = cFC.LoadInt();
            m_bModifyAIM = cFC.LoadBool();
            m_fMissDir = cFC.LoadFloat();
            m_bUseHorizDev = cFC.LoadBool();

            // evade
            m_aLastPunchHitTime = cFC.LoadFloatArray();
            m_bEvading = cFC.LoadBool();
            m_bOriginalHitReactionDisabledFlag = cFC.LoadBool();

            m_fFastHitsTimes = cFC.LoadFloatArray();
            m_iFastHitsTimesIndex = cFC.LoadInt();
            m_aEvadePunchEnabled = cFC.LoadBoolArray();

            m_bIsTurning = cFC.LoadBool();
            m_fLastAnimPossCheckTime = cFC.LoadFloat();

            m_bCompenseHandsRotation = cFC.LoadBool();
            m_fCurrCompVal = cFC.LoadFloat();
            m_fLastUpdateTime = cFC.LoadFloat();

            m_bMovieDeath = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[NewAIHuman.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(1301, cFCParent);

        super.SGSaveChunk(cFC);

        // Field order here must match SGLoadChunk exactly; every read consumes the next value in
        // sequence, so adding, removing or reordering a field on one side shifts all later fields.
        cFC.SaveBool(m_bAfterDeathDisappeared);
        cFC.SaveFloat(m_fLastPainScreamTime);
        cFC.SaveVector(m_vLastFireDir);
        cFC.SaveFloat(m_fTwistHeadAngleH);
        cFC.SaveFloat(m_fTwistHeadAngleV);
        cFC.SaveFloat(m_fTwistTorsoAngleH);
        cFC.SaveFloat(m_fTwistTorsoAngleV);
        cFC.SaveInt(m_byLastBodyDeformStrafeDir);
        cFC.SaveFloat(m_fCurrBodyDeformStrafe);
        cFC.SaveBool(m_bWeaponRenderableBeforeDisappear);
        cFC.SaveBool(m_bWeaponActivatedBeforeDisappear);
        cFC.SaveBool(m_bShootingDuringMovie);
        cFC.SaveObjectRef(m_cHat);
        cFC.SaveBool(m_bDisableUpdateMotionAnimation);

        cFC.SaveObjectRef(m_LastTrackedObjectCode);
        cFC.SaveObjectRef(m_LastTrackedObjectAction);
        cFC.SaveBool(m_bLastTrackCanTurn);
        cFC.SaveBool(m_bLastTrackLookOnly);
        cFC.SaveInt(m_nHitReactionMode);
        cFC.SaveVector(m_vLastAnimTwistHorizVector);
        cFC.SaveFloat(m_fLastTrackingAnimUpdateTime);
        cFC.SaveObjectRef(m_AnimTrackedObject);
        cFC.SaveFloat(m_fAnimTrackingStartTime);
        cFC.SaveBool(m_bDisableAnimTrackingUpdate);
        cFC.SaveFloat(m_fDestAnimTwistAngleHoriz);
        cFC.SaveFloat(m_fCurrAnimTwistAngleHoriz);
        cFC.SaveObjectRef(m_HeadTrackingActor);
        cFC.SaveBool(m_bHeadTrackActiveCamera);
        cFC.SaveVector(m_HeadTrackingPoint);
        cFC.SaveFloat(m_fHeadTurnCoeff);
        cFC.SaveBool(m_bStopHeadTracking);
        cFC.SaveFloat(m_fEyesH);
        cFC.SaveFloat(m_fEyesV);
        cFC.SaveFloat(m_fHeadH);
        cFC.SaveFloat(m_fHeadV);
        cFC.SaveFloat(m_fDestEyesH);
        cFC.SaveFloat(m_fDestEyesV);
        cFC.SaveFloat(m_fDestHeadH);
        cFC.SaveFloat(m_fDestHeadV);
        cFC.SaveFloat(m_fLastTrackingUpdate);
        cFC.SaveBool(m_bMeleeAttack);
        cFC.SaveBool(m_bMeleeHitInProgress);
        cFC.SaveBool(m_bMeleeHitCausesKnockback);
        cFC.SaveFloat(m_fNextWallowStartTime);
        cFC.SaveVector(m_vHeadTrackLookDir);
        cFC.SaveBool(m_bIgnoreBodyDeformations);

        cFC.SaveBoolArray(m_bCanShootForAnim);
        cFC.SaveVector(m_vLastCheckedAIPos);
        cFC.SaveVector(m_vLastTargetPos);
        cFC.SaveInt(m_iLastGatlingVerticalFrame);

        cFC.SaveFloat(fHearingRange);

        cFC.SaveFloat(m_fDuelInitTime);

        cFC.SaveInt(m_iForcedReadyWeaponAnimID);
        cFC.SaveBool(m_bPlayingHitAnim);

        cFC.SaveBool(m_bNeedsFirstSynchro);
        cFC.SaveBool(m_bWallowing);
        cFC.SaveVector(m_vLastWeaponDir);
        cFC.SaveVector(m_vLastWeaponPos);
        cFC.SaveFloat(m_fLastTwistUpdateTime);

        // Save burning elements
        if (m_aBurningElements != null) {
            cFC.SaveInt(m_aBurningElements.length);
            for (int i = 0; i < m_aBurningElements.length; i++) cFC.SaveObjectRef(m_aBurningElements[i]);
        } else {
            cFC.SaveInt(-1);
        }

        cFC.SaveObjectRef(m_Torch);
        cFC.SaveBool(m_bForceUpdateMotion_MovingUpdateOnce);
        cFC.SaveFloat(m_fLastDeviationCalcTime);
        cFC.SaveInt(m_iCurrentShot);
        cFC.SaveInt(m_iAllShotsNum);
        cFC.SaveBool(m_bModifyAIM);
        cFC.SaveFloat(m_fMissDir);
        cFC.SaveBool(m_bUseHorizDev);

        // evade
        cFC.SaveFloatArray(m_aLastPunchHitTime);
        cFC.SaveBool(m_bEvading);
        cFC.SaveBool(m_bOriginalHitReactionDisabledFlag);

        cFC.SaveFloatArray(m_fFastHitsTimes);
        cFC.SaveInt(m_iFastHitsTimesIndex);
        cFC.SaveBoolArray(m_aEvadePunchEnabled);

        cFC.SaveBool(m_bIsTurning);
        cFC.SaveFloat(m_fLastAnimPossCheckTime);

        cFC.SaveBool(m_bCompenseHandsRotation);
        cFC.SaveFloat(m_fCurrCompVal);
        cFC.SaveFloat(m_fLastUpdateTime);

        cFC.SaveBool(m_bMovieDeath);

        cFC.delete();
    }

    public void SGUpdate() {
        FileChunk.Log("[NewAIHuman.SGUpdate]\n");
        super.SGUpdate();

        // Animation setup is put off to the end of the frame, so all loaded objects and references
        // are in place first; dead or inactive actors skip it.
        if (!IsDead() && IsActiveOnModule()) {
            CallOnFrameEnd("CallSetupAnimation");
        }

        // The blink timer is not saved; it is rerolled after a load to a random delay between the
        // minimum and maximum, e.g. 0.5 to 5 seconds past now.
        m_fNextBlinkTime = GetTime() + RandomFloat(m_fMinTimeBtwEyeBlinks, m_fMaxTimeBtwEyeBlinks);
        ClearTrackingObjectDir();
    }

    /**
     * Invoked by name through CallOnFrameEnd, so renaming it breaks that call.
     */
    private void CallSetupAnimation() {
        m_Anims.SetupAnimations(GetController().GetMotionState());
    }
}
