/**
 * Specializes the cannon controller for a single-shot gun with one round of capacity, its own
 * reload and shot sounds, a smoke effect, and wheel elements that turn as the gun traverses.
 * InitController and every SGUpdate (when a mesh is attached) look up the two wheel elements and
 * cache their positions in the mesh's local space. UpdateGunHoriz then reads those cached
 * positions to turn each wheel by an angle proportional to the current horizontal angle. After a
 * single-shot fire, or when a user takes manual control, an empty gun triggers OnNoAmmo.
 */
public class BlackPowderCannonController extends CannonController {

    public BlackPowderCannonController() {
        super();
        m_fClipDrumRotateMorphTime = 1.0f;
        m_fClipDrumRotateFireDelay = 0.5f;
        m_sFXCombName = null;
        m_sFXSmokeName = "BigCannonSmoke";
        // Capacity and starting ammo are one round here, but OnCreate resets nAmmo to 0 after the
        // base setup.
        nCapacity = 1;
        nAmmo = 1;
    }

    public void OnCreate() {
        super.OnCreate();
        
        nAmmo = 0;
        sSoundReloadBeg = "big_gun_reload";
        sSoundReloadLoop = "big_gun_reload";
        sSoundReloadEnd = "big_gun_reload";

        sSoundShoot = "big_gun";
        sSoundRefire = null;
    }

    public void InitController(ICannonMesh cOwnerMesh) {
        super.InitController(cOwnerMesh);
        UpdateElements();
    }

    String m_sElementWheelLeft = "Canon_WheelL";
    String m_sElementWheelRight = "Canon_WheelR";
    /**
     * -1 means the element was not found; UpdateGunHoriz skips any wheel whose ID is negative.
     */
    int m_nElementWheelLeft = -1;
    int m_nElementWheelRight = -1;
    Vector m_vElementWheelLeftPos = null;
    Vector m_vElementWheelRightPos = null;
    
    public void UpdateElements() {
        // Get wheels element ID and their local positions
        m_nElementWheelLeft = m_OwnerMesh.GetElementID(m_sElementWheelLeft);
        m_nElementWheelRight = m_OwnerMesh.GetElementID(m_sElementWheelRight);
        if (m_nElementWheelLeft >= 0) {
            // The Vector is allocated on the first call and reused afterwards, so the repeated
            // calls from SGUpdate do not allocate.
            if (m_vElementWheelLeftPos == null) m_vElementWheelLeftPos = new Vector();
            m_OwnerMesh.GetElementPos(m_nElementWheelLeft, m_vElementWheelLeftPos);
            // GetElementPos fills a world position; converting it to the mesh's local space gives
            // the offset that UpdateGunHoriz reads.
            m_OwnerMesh.PointWorldToLocal(m_vElementWheelLeftPos);
        }
        if (m_nElementWheelRight >= 0) {
            if (m_vElementWheelRightPos == null) m_vElementWheelRightPos = new Vector();
            m_OwnerMesh.GetElementPos(m_nElementWheelRight, m_vElementWheelRightPos);
            m_OwnerMesh.PointWorldToLocal(m_vElementWheelRightPos);
        }
    }


    void UpdateGunHoriz(float fDT) {
        super.UpdateGunHoriz(fDT);

        // Wheel angle is (2·θ·x)/(2·y) radians, i.e. θ·x/y, with θ the horizontal angle and x, y
        // the wheel's local offsets. Example: 30° (0.5236 rad), x = 0.6, y = 0.4 gives
        // 0.5236·0.6/0.4 ≈ 0.785 rad ≈ 45°.
        float fHS = m_fLastHorizAngle;
        float fHS_Rad = (float) Math.toRadians(fHS);

        if (m_nElementWheelLeft >= 0) {
            // A zero local Y would divide by zero, so that wheel is left unrotated.
            if (m_vElementWheelLeftPos.fY != 0.0f) {
                float d = (2.0f * fHS_Rad * m_vElementWheelLeftPos.fX);
                float phi = d / (2.0f * m_vElementWheelLeftPos.fY);
                float fWA = (float) Math.toDegrees(phi);
                m_OwnerMesh.RotateElementWithAnim(m_nElementWheelLeft, m_vVectorRight, fWA, false, 0.0f);
            }

        }
        if (m_nElementWheelRight >= 0) {
            if (m_vElementWheelRightPos.fY != 0.0f) {
                // The leading -2 negates the result compared with the left-wheel formula for the
                // same offsets.
                float d = (-2.0f * fHS_Rad * m_vElementWheelRightPos.fX);
                float phi = d / (2.0f * m_vElementWheelRightPos.fY);
                float fWA = (float) Math.toDegrees(phi);
                m_OwnerMesh.RotateElementWithAnim(m_nElementWheelRight, m_vVectorRight, fWA, false, 0.0f);
            }
        }
    }
    
    /**
     * Holds the Class on first lookup so later calls skip Class.forName; only non-alternate mode 3
     * returns a name, every other combination returns null, and a failed load surfaces as
     * NoClassDefFoundError.
     */
    static Class attackClass;
    public String GetAttackParamsClass(boolean bAlternate, int iMode) {
        if (!bAlternate) {
            switch (iMode) {
                case 3 : {
                    Class cls = attackClass;
                    if (cls == null) {
                        try {
                            cls = attackClass = Class.forName("WpnAttackBlackPowderCannonFire");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                    }
                    return cls.getName();
                }
                default : {
                }
            }
        }
        return null;
    }

    protected void FireModeSingle() {
        super.FireModeSingle();

        if (nAmmo <= 0) {
            OnNoAmmo();
        }
    }

    /**
     * Elevation is reset to 0 while the last horizontal angle is re-applied, so traverse is kept.
     */
    public void ToStartPos() {
        RotateGunVert(0.0f, false);
        RotateGunHoriz(m_fLastHorizAngle, false);
    }

    public boolean StartManualControl(Pawn cUser, float fOverGunHeight, float fOverGunBack, float fOverGunRight, float fOverGunHeightAim, float fOverGunBackAim, float fOverGunRightAim, float fOverGunFOV, float fOverGunAimFOV, boolean bUseGyro) {
        if (super.StartManualControl(cUser, fOverGunHeight, fOverGunBack, fOverGunRight, fOverGunHeightAim, fOverGunBackAim, fOverGunRightAim, fOverGunFOV, fOverGunAimFOV, bUseGyro)) {
            // Checked only after the base call succeeds, so an empty gun reports no ammo as soon
            // as the user takes over.
            if (nAmmo <= 0) {
                OnNoAmmo();
            }
            return true;
        }
        return false;
    }

    public void StartAutonomicHuntingByUser(LawmanActor cUser) {
        super.StartAutonomicHuntingByUser(cUser);
    }
    public void StartAutonomicHuntingByConflictSide(int nConflictSide) {
        super.StartAutonomicHuntingByConflictSide(nConflictSide);
    }

    public void SGUpdate() {
       super.SGUpdate();
       // UpdateElements dereferences m_OwnerMesh, so the refresh is skipped when there is none.
       if (m_OwnerMesh != null)
            UpdateElements();
    }

}
