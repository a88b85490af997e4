public class ArmedPlayerBeing extends InventoryBeing {
    private static final Vector sm_vrLookDirDev = new Vector();
    boolean m_bNetAttackForced;
    final Vector m_vNetAttackLinearVel;

    void GetLinearVelocity(Vector vVelocity) {
        if (vVelocity == null) {
            return;
        }
        // A forced network attack velocity replaces the whole computation, including the base
        // velocity and any leaning.
        if (m_bNetAttackForced) {
            vVelocity.SetIfNotNull(m_vNetAttackLinearVel);
            return;
        }
        super.GetLinearVelocity(vVelocity);
        int iSpeed = GetSpeedState();
        if (EBeingSpeedStates.IsStep(iSpeed)) {
            float fSign = (float)1;
            // fFactor starts as the animation advance; the cases below reshape it per step state,
            // and states not listed keep it as is.
            float fFactor = m_cMoveStateMashine.GetMaxAnimAdvance();
            switch (iSpeed) {
                // Case 3 falls through into case 6 on purpose: both use 1 - advance, and 3 also
                // flips the sign so the shift goes the other way.
                case 3:
                    fSign = (float)-1;
                case 6:
                    fFactor = (float)1 - fFactor;
                    break;
                case 4:
                case 7:
                    fFactor = (float)0;
                    break;
                // Case 8 falls through into case 5 the same way: same factor rule, opposite sign.
                case 8:
                    fSign = (float)-1;
                case 5:
                    // When the destination state is also a step, the full factor is kept so the
                    // velocity does not drop between two steps.
                    if (EBeingSpeedStates.IsStep(m_cMoveStateMashine.GetDestStateID())) {
                        fFactor = (float)1;
                    } else {
                        fFactor = (float)1 - fFactor;
                    }
                    break;
            }
            // The fourth root lifts small factors sharply, e.g. 0.0625 becomes 0.5, so most of the
            // leaning speed shows early; sign is applied after the root because pow of a negative
            // base gives NaN.
            fFactor = (float)Math.pow(fFactor, (float)0.25) * fSign;
            // Leaning distance over leaning time is a speed: with the defaults 50 / 0.2 = 250
            // units per second along the left vector at full factor.
            fFactor *= m_vLeaningShift.fX / m_fLeaningTime;
            GetLeftVector(sm_vrLeaning);
            sm_vrLeaning.Mul(fFactor);
            vVelocity.Add(sm_vrLeaning);
        }
    }

    protected boolean m_bLeanWithODE = false;
    protected final Vector m_vLastLeaning = new Vector(0.0F, 0.0F, 0.0F);

    public float m_fLeaningTime = (float)0.2;
    public final Vector m_vLeaningShift = new Vector((float)50, (float)-10, (float)0);
    public final Vector m_vLeaningShiftXParam = new Vector((float)0, (float)1, (float)1);
    public final Vector m_vLeaningShiftYParam = new Vector((float)0, (float)1, (float)4);
    public final Vector m_vLeaningShiftZParam = new Vector((float)0, (float)1, (float)0);

    private static final Vector sm_vrLeaning = new Vector();

    private static final Vector sm_vrLocalSpeed = new Vector();

    /**
     * Fills vCurrLeaning with the current leaning offset and returns true; outside step states the
     * offset is zero. Returns false only for a null argument, which callers treat as "skip".
     */
    public boolean GetCurrLeaning(Vector vCurrLeaning) {
        if (vCurrLeaning == null) {
            return false;
        }
        int iSpeed = GetSpeedState();
        if (EBeingSpeedStates.IsStep(iSpeed)) {
            // Side 0 is a right step; its X is negated at the end so right and left steps lean to
            // opposite sides.
            int iSide = EBeingSpeedStates.IsStepRight(iSpeed) ? 0 : 1;
            float fFactor = m_cMoveStateMashine.GetMaxAnimAdvance();
            switch (iSpeed) {
                // States 4 and 7 hold full leaning; 5 and 8 ease it back as the animation
                // advances; other step states grow with the advance.
                case 4:
                case 7:
                    fFactor = (float)1;
                    break;
                case 5:
                case 8:
                    fFactor = (float)1 - fFactor;
                    break;
                default:
                    break;
            }
            // Each axis of the base shift is scaled by its own curve parameters, so X, Y and Z can
            // ramp at different rates for the same factor.
            vCurrLeaning.Set(m_vLeaningShift);
            vCurrLeaning.fX *= BeingTools.Exp(fFactor, m_vLeaningShiftXParam);
            vCurrLeaning.fY *= BeingTools.Exp(fFactor, m_vLeaningShiftYParam);
            vCurrLeaning.fZ *= BeingTools.Exp(fFactor, m_vLeaningShiftZParam);
            if (iSide == 0) {
                vCurrLeaning.fX = -vCurrLeaning.fX;
            }
        } else {
            vCurrLeaning.Set((float)0, (float)0, (float)0);
        }
        return true;
    }

    /**
     * Stores the current leaning so the next physics update can turn the change into a velocity.
     */
    protected void UpdateLean() {
        GetCurrLeaning(m_vLastLeaning);
    }

    /**
     * With leaning done through ODE, the change in leaning since the last UpdateLean is added to
     * the wanted walking speed instead of moving the bip directly.
     */
    public void UpdateBeingSpeedVector(float fPhysicsStepSize) {
        super.UpdateBeingSpeedVector(fPhysicsStepSize);
        if (m_bLeanWithODE) {
            float fLogicStepSize = GetTimeDelta();
            // A zero or negative logic step would divide by zero or flip the direction below.
            if (fLogicStepSize <= (float)0) {
                return;
            }
            if (!GetCurrLeaning(sm_vrLeaning)) {
                return;
            }
            sm_vrLeaning.Sub(m_vLastLeaning);
            // Vertical leaning change is dropped; only horizontal movement goes to the walk speed.
            sm_vrLeaning.fY = (float)0;
            // Change per step turns into speed, e.g. a 5 unit change over 0.02 s gives 250 units
            // per second.
            sm_vrLeaning.Mul((float)1 / fLogicStepSize);

            ODEWalk_GetWantedLocalSpeed(sm_vrLocalSpeed);
            sm_vrLocalSpeed.Add(sm_vrLeaning);
            ODEWalk_SetWantedLocalSpeed(sm_vrLocalSpeed);
        }
    }

    protected float m_fCurrentHeadVertRotAngle = 0.0F;
    protected float m_fPrevHeadVertRotAngle = 0.0F;
    protected float m_fCurrentHeadHorzRotAngle = 0.0F;
    protected float m_fPrevHeadHorzRotAngle = 0.0F;
    protected float m_fCurrentSpineVertRotAngle = 0.0F;
    protected float m_fCurrentSpineHorzRotAngle = 0.0F;
    protected float m_fPrevSpineHorzRotAngle = 0.0F;
    protected float[] m_afCurrentHandVertRotAngle = {0.0F, 0.0F};
    protected float[] m_afCurrentHandHorzRotAngle = {0.0F, 0.0F};
    protected float m_fPrevLookVertRotAngle = 0.0F;
    protected float m_fPrevLookHorzRotAngle = 0.0F;
    protected float[] m_afPrevLookVertRotAngleForHand = {0.0F, 0.0F};
    protected float[] m_afPrevLookHorzRotAngleForHand = {0.0F, 0.0F};
    protected static final float[] s_afDestinySpineVertRotAngles = {0.0F, 0.0F, 0.0F, 0.0F};
    protected static final float s_fHeadVertRotAngleAngularVel = 180.0F;
    protected static final float s_fHeadHorzRotAngleAngularVel = 180.0F;
    protected static final float s_fHandVertRotAngleAngularVel = 180.0F;
    protected static final float s_fHandHorzRotAngleAngularVel = 180.0F;
    protected static final float s_fSpineVertRotAngleAngularVel = 180.0F;
    protected static final float s_fSpineHorzRotAngleAngularVel = 180.0F;
    protected float m_fCurrentLegRotAngle = 0.0F;
    protected static final float s_fLegRotAngleAngularVel = 180.0F;

    /**
     * Must run before the Compute* methods of the next update: they use these previous look angles
     * as the snap range in ComputeCurrentRotAngle.
     */
    public void UpdatePrevRotAngles() {
        m_fPrevHeadVertRotAngle = m_fCurrentHeadVertRotAngle;
        m_fPrevHeadHorzRotAngle = m_fCurrentHeadHorzRotAngle;
        m_fPrevSpineHorzRotAngle = m_fCurrentSpineHorzRotAngle;

        GetBeingLookDirDev(sm_vrLookDirDev);
        m_fPrevLookVertRotAngle = GetVertRotAngle(sm_vrLookDirDev);
        m_fPrevLookHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);

        GetBeingLookDirDevForHand(0, sm_vrLookDirDev);
        m_afPrevLookVertRotAngleForHand[0] = GetVertRotAngle(sm_vrLookDirDev);
        GetBeingLookDirDevForHand(1, sm_vrLookDirDev);
        m_afPrevLookVertRotAngleForHand[1] = GetVertRotAngle(sm_vrLookDirDev);

        GetBeingLookDirDevForHand(0, sm_vrLookDirDev);
        m_afPrevLookHorzRotAngleForHand[0] = GetHorzRotLookAngle(sm_vrLookDirDev);
        GetBeingLookDirDevForHand(1, sm_vrLookDirDev);
        m_afPrevLookHorzRotAngleForHand[1] = GetHorzRotLookAngle(sm_vrLookDirDev);
    }

    private static final Vector sm_vrNeckUpLocal = new Vector();
    private static final Vector sm_vrTmp = new Vector();
    private static final Vector sm_vrUBRBipUp = new Vector();
    private static final Vector sm_vrUBRSpineUp = new Vector();
    private static final Vector sm_vrUBRSpine1Up = new Vector();
    private static final Vector sm_vrUBRNeckUp = new Vector();
    private static final Vector sm_vrUBRLHandUp = new Vector();
    private static final Vector sm_vrUBRRHandUp = new Vector();
    private static final Vector sm_vrUBRHeadUp = new Vector();
    private static final Vector sm_vrUBRSpineRight = new Vector();
    private static final Vector sm_vrUBRLHandRight = new Vector();
    private static final Vector sm_vrUBRRHandRight = new Vector();
    private static final Vector sm_vrUBRSpine1Right = new Vector();
    private static final Vector sm_vrUBRHeadRight = new Vector();
    private static final Vector sm_vrUBRNeckRight = new Vector();

    /**
     * Applies the stored angles without advancing them, with full owner detail.
     */
    public void UpdateBodyRotation0() {
        UpdateBodyRotation(0.0F, true, false);
    }

    public void UpdateBodyRotation(float fDT) {
        UpdateBodyRotation(fDT, true, true);
    }

    /**
     * bForceNetIsOwner turns on the extra head and spine1 bones; for non-owners the neck and spine
     * carry the whole rotation.
     */
    public void UpdateBodyRotation(float fDT, boolean bForceNetIsOwner, boolean bComputeCurrent) {
        if (!m_bAnimateBeing) {
            return;
        }
        float fAnimationDT = GetAnimationDT(fDT);
        boolean bNetIsOwner = bForceNetIsOwner || GetNetIsOwner();
        if (bComputeCurrent) {
            ComputeCurrentLegRotAngle(fDT);
            ComputeCurrentHeadVertRotAngle(fAnimationDT);
            ComputeCurrentSpineVertRotAngle(fDT);
            ComputeCurrentHandVertRotAngle(0, fAnimationDT);
            ComputeCurrentHandVertRotAngle(1, fAnimationDT);
            ComputeCurrentHeadHorzRotAngle(fAnimationDT);
            ComputeCurrentSpineHorzRotAngle(fAnimationDT);
            ComputeCurrentHandHorzRotAngle(0, fAnimationDT);
            ComputeCurrentHandHorzRotAngle(1, fAnimationDT);
        }
        // Element indices: 0 bip, 1 spine, 2 spine1, 4 neck, 3 head, 13 right hand, 12 left hand;
        // order differs from the variable order.
        int iBipID = GetElementID(0);
        int iSpineID = GetElementID(1);
        int iSpine1ID = GetElementID(2);
        int iNeckID = GetElementID(4);
        int iHeadID = GetElementID(3);
        int iRHandID = GetElementID(13);
        int iLHandID = GetElementID(12);
        final float fLegHorzRotation = m_fCurrentLegRotAngle;
        float fSpineHorzRotation = + (-m_fCurrentLegRotAngle + m_fCurrentSpineHorzRotAngle);
        float fSpineVertRotation = m_fCurrentSpineVertRotAngle;
        // Head and hand angles are stored in look space, so the spine part is taken off to get
        // rotations relative to the spine they hang from.
        float fHeadHorzRot = m_fCurrentHeadHorzRotAngle - m_fCurrentSpineHorzRotAngle;
        float fHeadVertRot = m_fCurrentHeadVertRotAngle - m_fCurrentSpineVertRotAngle;
        float fMaxHeadVertRot = (float)60;
        // The lowest allowed head pitch rises as the head turns sideways: -60 when facing within
        // 30 degrees, -15 at 90 degrees, proportional between.
        float fMinHeadVertRot = BeingTools.GetProportionalClamp(-60, -15, Math.abs(m_fCurrentHeadHorzRotAngle), 30, 90);
        if (fHeadVertRot > fMaxHeadVertRot) {
            fHeadVertRot = fMaxHeadVertRot;
        } else if (fHeadVertRot < fMinHeadVertRot) {
            fHeadVertRot = fMinHeadVertRot;
        }
        // The coefficient pairs always sum to 1, so splitting a rotation over two bones keeps the
        // total rotation the same.
        final float _HEAD_HORZ_COEFF = bNetIsOwner ? 0.5F : 0;
        final float _NECK_HORZ_COEFF = 1.0F - _HEAD_HORZ_COEFF;
        final float _HEAD_VERT_COEFF = bNetIsOwner ? 0.1F : 0;
        final float _NECK_VERT_COEFF = 1.0F - _HEAD_VERT_COEFF;
        final float _SPINE_HORZ_COEFF = bNetIsOwner ? 0.5F : 1.0F;
        final float _SPINE1_HORZ_COEFF = 1.0F - _SPINE_HORZ_COEFF;
        final float _SPINE_VERT_COEFF = 1.0F;
        final float _SPINE1_VERT_COEFF = 0.0F;
        float fBodyRotation = GetLookDirHorzRotAngle();
        float fOwnerRotation = IsRidingHorse() ? m_cHorse.GetLookDirHorzRotAngle() : (float)0;
        float fOwnerUpShift = IsRidingHorse() ? m_cHorse.m_fCurrentGroundUpShift : (float)0;
        float fRHandHorzRot = m_afCurrentHandHorzRotAngle[0] - m_fCurrentSpineHorzRotAngle;
        float fRHandVertRot = m_afCurrentHandVertRotAngle[0] - m_fCurrentSpineVertRotAngle;
        float fLHandHorzRot = m_afCurrentHandHorzRotAngle[1] - m_fCurrentSpineHorzRotAngle;
        float fLHandVertRot = m_afCurrentHandVertRotAngle[1] - m_fCurrentSpineVertRotAngle;
        // All bones are reset to zero before the axes below are taken, so each axis is measured in
        // the unrotated pose.
        RotateElement(iBipID, Vector.Up, (float)0, false);
        RotateElement(iSpineID, Vector.Up, (float)0, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, Vector.Up, (float)0, false);
        }
        RotateElement(iNeckID, Vector.Up, (float)0, false);
        if (bNetIsOwner) {
            RotateElement(iHeadID, Vector.Up, (float)0, false);
        }
        RotateElement(iRHandID, Vector.Up, (float)0, false);
        RotateElement(iLHandID, Vector.Up, (float)0, false);
        // The neck's up axis is tilted by its own pitch first, so its turn happens around the
        // head's pitched axis.
        RotateVector(Vector.Up, -_NECK_VERT_COEFF * fHeadVertRot, Vector.Right, sm_vrNeckUpLocal); // Compute rUpLocal
        Vector vHeadUpLocal = null;
        if (bNetIsOwner) {
            RotateVector(Vector.Up, -fHeadVertRot, Vector.Right, sm_vrTmp); // Compute rUpLocal
            vHeadUpLocal = sm_vrTmp;
        }
        DirLocalToElement(Vector.Up, iBipID, sm_vrUBRBipUp); // Compute rUpBip Relative to pBip
        DirLocalToElement(Vector.Up, iSpineID, sm_vrUBRSpineUp); // Compute rUpLocal Relative to pSpine
        if (bNetIsOwner) {
            DirLocalToElement(Vector.Up, iSpine1ID, sm_vrUBRSpine1Up); // Compute rUpLocal Relative to pSpine1
        }
        DirLocalToElement(sm_vrNeckUpLocal, iNeckID, sm_vrUBRNeckUp); // Compute rUpLocal Relative to pNeck
        if (bNetIsOwner) {
            DirLocalToElement(vHeadUpLocal, iHeadID, sm_vrUBRHeadUp); // Compute rUpLocal Relative to pHead
        }
        DirLocalToElement(Vector.Up, iRHandID, sm_vrUBRRHandUp); // Compute rUpLocal Relative to pRHand
        DirLocalToElement(Vector.Up, iLHandID, sm_vrUBRLHandUp); // Compute rUpLocal Relative to pLHand
        DirLocalToElement(Vector.Right, iSpineID, sm_vrUBRSpineRight); // Compute rRightLocal Relative to pSpine
        if (bNetIsOwner) {
           DirLocalToElement(Vector.Right, iSpine1ID, sm_vrUBRSpine1Right); // Compute rRightLocal Relative to pSpine1
        }
        if (bNetIsOwner) {
           DirLocalToElement(Vector.Right, iHeadID, sm_vrUBRHeadRight); // Compute rRightLocal Relative to pHead
        }
        DirLocalToElement(Vector.Right, iNeckID, sm_vrUBRNeckRight); // Compute rRightLocal Relative to pNeck
        DirLocalToElement(Vector.Right, iRHandID, sm_vrUBRRHandRight); // Compute rRightLocal Relative to pRHand
        DirLocalToElement(Vector.Right, iLHandID, sm_vrUBRLHandRight); // Compute rRightLocal Relative to pLHand
        // Turns are applied before pitches on the neck and head; swapping the order would give a
        // different final pose.
        RotateElement(iNeckID, sm_vrUBRNeckUp, _NECK_HORZ_COEFF * fHeadHorzRot, false);
        if (bNetIsOwner) {
            RotateElement(iHeadID, sm_vrUBRHeadUp, _HEAD_HORZ_COEFF * fHeadHorzRot, false);
        }
        RotateElement(iNeckID, sm_vrUBRNeckRight, _NECK_VERT_COEFF * fHeadVertRot, true);
        if (bNetIsOwner) {
            RotateElement(iHeadID, sm_vrUBRHeadRight, _HEAD_VERT_COEFF * fHeadVertRot, true);
        }
        RotateElement(iRHandID, sm_vrUBRRHandRight, fRHandVertRot, false);
        RotateElement(iRHandID, sm_vrUBRRHandUp, fRHandHorzRot, true);
        RotateElement(iLHandID, sm_vrUBRLHandRight, fLHandVertRot, false);
        RotateElement(iLHandID, sm_vrUBRLHandUp, fLHandHorzRot, true);
        // The bip takes leg, body and horse rotation; the spine then subtracts the horse part so
        // the upper body keeps its own aim.
        RotateElement(iBipID, sm_vrUBRBipUp, fLegHorzRotation + fBodyRotation + fOwnerRotation, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, sm_vrUBRSpine1Up, _SPINE1_HORZ_COEFF * fSpineHorzRotation, false);
        }
        RotateElement(iSpineID, sm_vrUBRSpineUp, _SPINE_HORZ_COEFF * fSpineHorzRotation - fOwnerRotation, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, sm_vrUBRSpine1Right, _SPINE1_VERT_COEFF * fSpineVertRotation, true);
        }
        RotateElement(iSpineID, sm_vrUBRSpineRight, _SPINE_VERT_COEFF * fSpineVertRotation, true);
        Vector vBodyPos = vTemp;
        GetElementLocalPos(iBipID, vBodyPos);
        // When ODE drives the leaning, only its vertical part is applied here; the horizontal part
        // already moves the body through the walk speed.
        if (GetCurrLeaning(sm_vrLeaning)) {
            if (IsODEWorking() && m_bLeanWithODE) {
                sm_vrLeaning.fX = (float)0;
                sm_vrLeaning.fZ = (float)0;
            }
            vBodyPos.Add(sm_vrLeaning);
        }
        // The bip position is turned into the body's facing and then raised by the horse height
        // shift.
        RotateVector(vBodyPos, fBodyRotation + fOwnerRotation, Vector.Up, vBodyPos);
        vBodyPos.fY += fOwnerUpShift;
        SetElementLocalPos(iBipID, vBodyPos);
    }

    /**
     * Moves fCurrent toward fDestiny at fVelocity over fDT. If both the old and new value lie
     * between the previous and current target, it jumps straight to the target, so it does not lag
     * while the target moves.
     */
    public float ComputeCurrentRotAngle(float fCurrent, float fDestiny, float fPrevDestiny, float fVelocity, float fDT) {
        float fNew = BeingTools.ComputeValue(fCurrent, fDestiny, fVelocity, fDT);
        // Snap to the destiny while moving within the range between the previous and the new destiny
        if (BeingTools.IsBetweenEqual(fCurrent, fPrevDestiny, fDestiny) && BeingTools.IsBetweenEqual(fNew, fPrevDestiny, fDestiny)) {
            return fDestiny;
        }
        return fNew;
    }

    /**
     * Returns the leg turn in degrees for the movement direction. Riding or an unlisted speed
     * state gives 0.
     */
    public float GetDestinyLegRotAngle() {
        if (IsRidingHorse()) {
            return (float)0;
        }
        double fRotAngle = 0;
        double fStrafeSpeed = GetCurrentStrafeSpeed();
        double fForwardSpeed = GetCurrentForwardSpeed();
        double fAbsStrafeSpeed = Math.abs(fStrafeSpeed);
        double fAbsForwardSpeed = Math.abs(fForwardSpeed);
        switch (GetSpeedState()) {
            case 128:
            case 129:
            case 130:
                // Moving against the state's direction gives zero speeds, so the legs point
                // straight. When the side speed is larger, the forward part is raised to it, which
                // caps the turn at 45 degrees.
                if (fForwardSpeed < 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsForwardSpeed < fAbsStrafeSpeed) {
                    fForwardSpeed = fAbsStrafeSpeed;
                }
                fRotAngle = Math.atan2(fStrafeSpeed, fForwardSpeed);
                break;
            case 144:
            case 145:
            case 146:
                if (fForwardSpeed > 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsForwardSpeed < fAbsStrafeSpeed) {
                    fForwardSpeed = -fAbsStrafeSpeed;
                }
                // Backward states mirror the forward ones, so the legs turn at most 45 degrees
                // from backward as well.
                fRotAngle = -Math.atan2(fStrafeSpeed, -fForwardSpeed);
                break;
            case 160:
            case 161:
            case 162:
                if (fStrafeSpeed > 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsStrafeSpeed < fAbsForwardSpeed) {
                    fStrafeSpeed = -fAbsForwardSpeed;
                }
                // Side states swap the axes; the same rule caps the turn at 45 degrees from the
                // side direction.
                fRotAngle = Math.atan2(fForwardSpeed, -fStrafeSpeed);
                break;
            case 176:
            case 177:
            case 178:
                if (fStrafeSpeed < 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsStrafeSpeed < fAbsForwardSpeed) {
                    fStrafeSpeed = fAbsForwardSpeed;
                }
                fRotAngle = -Math.atan2(fForwardSpeed, fStrafeSpeed);
                break;
        }
        fRotAngle = Math.toDegrees(fRotAngle);
        return (float)fRotAngle;
    }

    protected void ComputeCurrentLegRotAngle(float fDT) {
        float fDestinyLegRotAngle = GetDestinyLegRotAngle();
        m_fCurrentLegRotAngle = BeingTools.ComputeValue(m_fCurrentLegRotAngle, fDestinyLegRotAngle, s_fLegRotAngleAngularVel, fDT);
    }

    protected void ComputeCurrentHeadVertRotAngle(float fDT) {
        GetBeingLookDirDev(sm_vrLookDirDev);
        float fDestinyHeadVertRotAngle = GetVertRotAngle(sm_vrLookDirDev);
        float fPrevDestinyHeadVertRotAngle = m_fPrevLookVertRotAngle;
        m_fCurrentHeadVertRotAngle = ComputeCurrentRotAngle(m_fCurrentHeadVertRotAngle, fDestinyHeadVertRotAngle, fPrevDestinyHeadVertRotAngle, s_fHeadVertRotAngleAngularVel, fDT);
    }

    protected void ComputeCurrentHeadHorzRotAngle(float fDT) {
        GetBeingLookDirDev(sm_vrLookDirDev);
        float fDestinyHeadHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);
        float fPrevDestinyHeadHorzRotAngle = m_fPrevLookHorzRotAngle;
        m_fCurrentHeadHorzRotAngle = ComputeCurrentRotAngle(m_fCurrentHeadHorzRotAngle, fDestinyHeadHorzRotAngle, fPrevDestinyHeadHorzRotAngle, s_fHeadHorzRotAngleAngularVel, fDT);
    }
}
