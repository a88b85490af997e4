/**
 * Turns a physics actor into a held weapon whose shot damages Pawns inside a horizontal cone in
 * front of the barrel, and fires a missile only when bFireMissile is set. SetObject takes the
 * actor and copies its mesh name, OnCreate deactivates the actor while it is held, and OnDestroy
 * puts it back in the world at the weapon's pose with physics enabled. Fire runs the parent's
 * Fire, raises nAmmo and then calls MakeDamage with the same barrel and direction.
 */
public class WeaponObject extends WeaponBullet {

    /**
     * Half-angle of the damage cone in degrees.
     */
    float fRangeDir = 20.0F;
    /**
     * The 20 here is replaced in the constructor by the cosine of fRangeDir, about 0.94, which is
     * what MakeDamage compares against.
     */
    float fRangeDirCos = 20.0F;
    boolean bFireMissile = false;
    protected ActorSinglePhysics m_cObject = null;

    WeaponObject()
    {
        m_sMeshName = null;
        nType = 7;
        m_nFireMode = 1;
        m_nInvIndex = 8;
        sName = null;
        sInfo = null;
        m_sIconTexId = null;
        fBaseAcc = 0.0F;
        fAimAcc = 0.0F;
        fRecoilAccChange = 0.0F;
        vRecoilShift.Set(0.0F, 0.0F, 0.0F);
        fDamage = 300F;
        fMeleeDamage = fDamage;
        fRange = 180F;
        fRateOfFire = 240F;
        fSecondaryRateOfFire = fRateOfFire;
        eBulletType = 6;
        fNoiseShot = 300F;
        fNoiseHit = 500F;
        sSoundShoot = null;
        m_bShowFXBeam = false;
        // Depends on fRangeDir already holding its value, which the field initializer gives it
        // before the constructor body runs.
        fRangeDirCos = (float)Math.cos(Math.toRadians(fRangeDir));
        m_bReloadEnabled = false;
        m_fMeleeAttackRange = 155F;
        m_fWeaponSize = 50F;
        m_afMinMoveAngle[0] = -60F;
        m_afMinMoveAngle[1] = -45F;
        m_afMinMoveAngle[2] = -60F;
        m_afMaxMoveAngle[0] = 90F;
        m_afMaxMoveAngle[1] = 90F;
        m_afMaxMoveAngle[2] = 90F;
        m_afMinOperateAngle[0] = -30F;
        m_afMinOperateAngle[1] = -25F;
        m_afMinOperateAngle[2] = -30F;
        m_afMaxOperateAngle[0] = 30F;
        m_afMaxOperateAngle[1] = 25F;
        m_afMaxOperateAngle[2] = 30F;
        m_iWeaponAnimType = 8;
        m_iWeaponAnimElement = 2;
    }

    public void OnCreate()
    {
        if(m_cObject != null)
            m_cObject.DeactivateOnModule();
        super.OnCreate();
    }

    public void OnDestroy()
    {
        if(m_cObject != null)
        {
            Vector vUp = GetUpVectorVolatile();
            Vector vForward = GetForwardVectorVolatile();
            Vector vPosition = GetPositionVectorVolatile();
            m_cObject.FromUpForwardPos(vUp, vForward, vPosition);
            m_cObject.ActivateOnModule();
            m_cObject.SetupPhysics();
            m_cObject.ODE_EnablePhysics(true);
            // Clearing the reference after releasing the actor means a later OnCreate or OnDestroy
            // does nothing to it.
            m_cObject = null;
        }
        super.OnDestroy();
    }

    public void SetObject(ActorSinglePhysics cObject)
    {
        m_cObject = cObject;
        if(m_cObject != null)
            SetMeshName(m_cObject.GetMeshName());
    }

    String GetInfoString()
    {
        // The range is shown in metres by dividing by 100 and truncating, so an fRange of 180
        // reads as 1m.
        return (new StringBuffer(String.valueOf(Text.Get("&W_D_AMMO&")))).append("N/A").append("\n").append(Text.Get("&W_D_CAPACITY&")).append("N/A").append("\n").append(Text.Get("&W_D_DAMAGE&")).append(String.valueOf((int)fDamage)).append("\n").append(Text.Get("&W_D_RANGE&")).append(String.valueOf((int)(fRange / 100F))).append("m").toString();
    }

    void Fire(Vector vBarrel, Vector vDir)
    {
        super.Fire(vBarrel, vDir);
        nAmmo++;
        MakeDamage(vBarrel, vDir);
    }

    void FireMissile(Vector vBarrelPos, Vector vDir)
    {
        // With bFireMissile at its initial false, this does nothing.
        if(bFireMissile)
            super.FireMissile(vBarrelPos, vDir);
    }

    private static final Vector sm_vrDir = new Vector();
    private static final Vector sm_vrDirToVictim = new Vector();

    void MakeDamage(Vector vGunBarrel, Vector vGunDir)
    {
        ControlObject aVictims[] = GetObjectsInRadiusFromClass(fRange, "Pawn");
        // Both the aim and the direction to each victim are flattened to the XZ plane, so height
        // differences never affect the cone test.
        sm_vrDir.Set(vGunDir.fX, 0.0F, vGunDir.fZ);
        sm_vrDir.Normalize();
        boolean bHit = false;
        for(int i = 0; i < aVictims.length; i++)
            if(aVictims[i] != cOwner)
            {
                aVictims[i].GetPosition(sm_vrDirToVictim);
                sm_vrDirToVictim.fY = 0.0F;
                sm_vrDirToVictim.Sub(Vector.GiveTemp(vGunBarrel.fX, 0.0F, vGunBarrel.fZ));
                sm_vrDirToVictim.Normalize();
                // A victim 30 degrees off the aim gives a dot product of about 0.87, below the
                // 0.94 limit, and takes no damage; one 10 degrees off gives about 0.98 and is hit.
                if(sm_vrDir.Dot(sm_vrDirToVictim) > fRangeDirCos)
                {
                    bHit = true;
                    ((Pawn)aVictims[i]).TakeDamage(fDamage, 1.0F, cOwner, null, cOwner.GetForwardVectorVolatile(), GetMeshElemFromBoneID((byte)1), 1);
                }
            }

    }

    public void CheatGiveAmmo()
    {
    }

    /**
     * Builds a box around the weapon position spanning -20 to +75 in X, -2.5 to +2.5 in Y and -20
     * to -5 in Z, so a position at Z 100 gives a Z range of 80 to 95.
     */
    public void GetMeleeExtents(Vector vMinExtent, Vector vMaxExtent)
    {
        vMinExtent.Set(GetPositionVectorVolatile());
        vMaxExtent.Set(vMinExtent);
        vMinExtent.fX -= 20F;
        vMinExtent.fY -= 2.5F;
        vMinExtent.fZ -= 20F;
        vMaxExtent.fX += 75F;
        vMaxExtent.fY += 2.5F;
        vMaxExtent.fZ += -5F;
    }
}
