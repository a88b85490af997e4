/**
 * A physics actor that holds water and throws it out as a spill when it dies, or when it hits
 * anything other than a LawmanActor at speed. Each spill traces several falling arcs, and at the
 * first surface each arc hits it puts out fire near that point and leaves a splash effect.
 * nLeaksCount limits how many spills happen, and the skin changes to "NoWater" once it reaches
 * zero. Bullet damage records the reversed shot direction, and Die prefers that direction over the
 * velocity. Splash effect definitions are loaded in OnCreate and SGUpdate and released in
 * OnDestroy, and chunk 0x450 saves and loads the leak count, the last spill position and the
 * bullet direction.
 */
public class Bucket extends ActorSinglePhysics
{
    String sFXSplashName = "GroundWaterSpring";
    static String sFXSplashNameInfo = "f:EDIT;";

    float fSplashSize = 100.0f;
    static String fSplashSizeInfo = "f:EDIT;";

    float fKindleDecreaseCoeff = 0.2f;
    static String fKindleDecreaseCoeffInfo = "f:EDIT;";

    float fFlammabilityDecreaseCoeff = 0.1f;
    static String fFlammabilityDecreaseCoeffInfo = "f:EDIT;";

    int nLeaksCount = 3;
    static String nLeaksCountInfo = "f:EDIT;";

    protected final Vector vLastSpillPos = new Vector();
    protected final float fMinSpeedToGetHitDamage = 20.0f * 20.0f;

    /**
     * Zero means no definition is loaded; DeleteFXs and SGUpdate both test for zero.
     */
    int m_nFXSplashEmiterDefID = 0;
    int m_nFXSplashParticleDefID = 0;

    /**
     * Stays null until damage of type 2 or 11 arrives with a direction; after that it holds the
     * negated hit direction.
     */
    protected Vector m_vBulletDir = null;

    public Action[] aOnExplode = null;
    static String aOnExplodeInfo = "f:EDIT;e:EXPANDABLE;c:LAMP;d:Actions preformed when lamp explodes;";


    public void OnCreate()
    {
        bSG = true;
        super.OnCreate();

        SetInitialFireHealth(1200.0f);
        m_fInitialHealth = 1200.0f;
        m_fFlammability = 0.0f;
        bBurnWithFireFX = false;
        bCanBurnOut = true;
        // Both thresholds are 20 squared, which is 400.
        SetODECollisionDamageToMeSpeedThreshold(20.0f * 20.0f, 20.0f * 20.0f);

        if (sFXSplashName != null)
        {
            m_nFXSplashEmiterDefID = FXLoadEmiterDef(sFXSplashName + "_emiter.fx");
            m_nFXSplashParticleDefID = FXLoadParticleDef(sFXSplashName + "_particle.fx");
        }

        SetLeaks(nLeaksCount);
    }


    // negative leak count means the bucket never runs dry
    public void SetLeaks(int iLeaks)
    {
        // Every negative value collapses to -1, so Explode's decrement turns -1 into -2, which
        // becomes -1 again, and the count never reaches zero.
        if (iLeaks < 0)
            iLeaks = -1;
        nLeaksCount = iLeaks;
        SetSkin(this);
    }

    public void SetSkin(MeshObject cMesh)
    {
        // Water shows only when leaks remain and the mesh is this bucket itself; any other mesh
        // always gets "NoWater".
        if (nLeaksCount != 0 && cMesh == this)
        {
            cMesh.SetSkin("Default");
        }
        else
        {
            cMesh.SetSkin("NoWater");
        }
    }


    private static final Vector sm_vrDiePos = new Vector();
    public void Die()
    {
        if (!bDead)
        {
            // The static scratch vectors are shared by all buckets; the velocity is sampled at the
            // position just read.
            GetPosition(sm_vrDiePos);
            GetVelocity(sm_vrDiePos, sm_vrSpeed);

            if (m_vBulletDir != null)
            {
                Explode(m_vBulletDir, sm_vrDiePos);
            }
            else
            {
                Explode(sm_vrSpeed, sm_vrDiePos);
            }
        }

        // The parent's Die runs even when the bucket is already dead, but the spill only happens
        // on the first call.
        super.Die();
    }


    private static final Vector sm_vMinExt = new Vector();
    private static final Vector sm_vMaxExt = new Vector();
    protected static final float siSpread = 20.0f;
    protected final boolean SpillWater(Vector vStart, Vector vEnd)
    {
        // A null result means this segment hit nothing, and GenerateWaterSpills carries on to the
        // next segment.
        Collision col = TraceForCollision(vStart, vEnd, this);

        if (col == null)
            return false;

        // Builds a cube centred on the segment end, not on the exact hit point; with fSplashSize
        // 100 each side is 200 units long.
        sm_vMinExt.Set(vEnd);
        sm_vMinExt.fX -= fSplashSize;
        sm_vMinExt.fY -= fSplashSize;
        sm_vMinExt.fZ -= fSplashSize;
        sm_vMaxExt.Set(vEnd);
        sm_vMaxExt.fX += fSplashSize;
        sm_vMaxExt.fY += fSplashSize;
        sm_vMaxExt.fZ += fSplashSize;

        ControlObject[] acObjs = GetObjectsInExtentsFromClass(sm_vMinExt, sm_vMaxExt, Actor.GetMyClassID());
        for (int i = 0; i < acObjs.length; i++)
        {
            Actor cActor = (Actor)acObjs[i];

            cActor.StopBurning();
            // The factors compound over repeated splashes: two hits leave kindle at 0.2 × 0.2 = 4%
            // of its value.
            cActor.m_fKindleValue *= fKindleDecreaseCoeff;
            cActor.m_fFlammability *= fFlammabilityDecreaseCoeff;
        }

        CreateSplashTrace(vEnd, col.vNormal, col.nMaterial);

        return true;
    }


    public final void CreateSplashTrace(Vector vPos, Vector vNormal, int nSurface)
    {
        // The trace definition depends on the material of the surface that was hit.
        int nTraceDefID = ((LawmanModule)GetModule()).GetFXDefsManager().GetFXWaterTraceDefID(nSurface);
        FXAddTrace(nTraceDefID, vPos, vNormal);
        FXCreateParticleEmiter(m_nFXSplashEmiterDefID, m_nFXSplashParticleDefID, vPos, vNormal, null, -1);
    }


    static float RAD_TO_DEG = 57.295784f;
    protected final void Explode(Vector vSpeed, Vector vPosition)
    {
        // With zero leaks nothing spills; vLastSpillPos is updated only when a spill actually
        // happens.
        if (nLeaksCount != 0)
        {
            vLastSpillPos.Set(vPosition);
            GenerateWaterSpills(vPosition, vSpeed);
            SetLeaks(nLeaksCount - 1);
        }

    }


    static int iSpills = 5;
    static int iSplilsSegments = 10;
    static float fSpillsDist = 40.0f;
    static float fSpillsGravity = -10.0f;
    static float fSpillsAngleDiff = 10.0f;
    private static final Vector sm_vrStart = new Vector();
    private static final Vector sm_vrEnd = new Vector();
    private static final Vector sm_vrRay = new Vector();
    private static final Vector sm_vrDir = new Vector();
    private static final Vector sm_vrDirLeft = new Vector();
    private static final Vector sm_vrSpeed = new Vector();

    void GenerateWaterSpills(Vector vPosition, Vector vSpeed)
    {
        // The rotation axis is the left vector of the normalized speed, from
        // BeingTools.GetLeftVector2D.
        sm_vrDir.Set(vSpeed);
        sm_vrDir.Normalize();
        BeingTools.GetLeftVector2D(sm_vrDirLeft, sm_vrDir);  // to left will be pointing
        for (int i = 0; i < iSpills; i++)
        {
            // Each ray is tilted about the left axis by a random angle from fSpillsAngleDiff, then
            // turned by a random angle up to 360 about the original direction, so the rays spread
            // in a cone around it.
            RotateVector(sm_vrDir, RandomFloat(fSpillsAngleDiff), sm_vrDirLeft, sm_vrRay);
            RotateVector(sm_vrRay, RandomFloat(360.0f), sm_vrDir, sm_vrRay);
            // Moves out fSpillsDist (40) units, and the first segment starts from there, not from
            // vPosition.
            sm_vrRay.Mul(fSpillsDist);
            sm_vrEnd.Set(vPosition);
            sm_vrEnd.Add(sm_vrRay);  // this defines point at imaginary cylinder side wall where spill should start
            sm_vrStart.Set(sm_vrEnd);
            // Each of up to 10 segments adds the current ray, then lowers its Y by 10. From a
            // level ray the end drops 0, 10, 30, 60 units over the first four steps, which makes
            // an arc.
            for (int j = 0; j < iSplilsSegments; j++)
            {
                sm_vrEnd.Add(sm_vrRay); // added vector pointing tangent to imag. cylinder
                // The arc stops at the first hit, so it makes at most one splash.
                if (SpillWater(sm_vrStart, sm_vrEnd))  // spill hit something
                    break;
                sm_vrRay.fY += fSpillsGravity; // brought down
                sm_vrStart.Set(sm_vrEnd);
            }
        }
    }

    void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
    {
        // Body 0 means there is no physics body, so no impact spill is checked.
        int iBody = ODE_GetBody(0);
        if (iBody != 0)
        {
            ControlObject aCollObject = (ControlObject)GetJavaObject(iCollObject);  // searches for the object that was collided with
            // Spills when the collided object is unknown or is not a LawmanActor.
            if (aCollObject == null ||
                    aCollObject != null && !(aCollObject instanceof LawmanActor))
            {
                ODE_BodyGetPointVel(iBody, vPos, sm_vrSpeed);
                // Compares squared lengths, so the point speed must be more than 400 units.
                if (sm_vrSpeed.Len2() > 400.0f * 400.0f)
                {
                    Explode(sm_vrSpeed, vPos);
                }
            }
        }
        super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
    }


    public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio,
                             GameObject Assassin, Vector vHitLocation,
                             Vector vDir, int nMeshElementorBoneID, int nDamageType)
    {
        // Only damage types 2 and 11 are recorded. The first hit allocates a copy and later hits
        // reuse it, and in both cases the direction is negated.
        if (nDamageType == 2 || nDamageType == 11)
        {
            if (vDir != null)
            {
                if (m_vBulletDir == null)
                {
                    m_vBulletDir = new Vector(vDir);
                }
                else
                {
                    m_vBulletDir.Set(vDir);
                }
                m_vBulletDir.Negate();
            }
        }

        super.OnTakeDamage(fDamage, fPhysicsEffectRatio,
                           Assassin, vHitLocation,
                           vDir, nMeshElementorBoneID, nDamageType);
    }

    protected void GetVelocity(Vector vPos, Vector vVel)
    {
        // If there is no physics body, the fallback velocity points straight down at 100 units.
        vVel.Set(0.0f, -100.0f, 0.0f);
        int iBody = ODE_GetBody(0);
        if (iBody != 0)
        {
            ODE_BodyGetPointVel(iBody, vPos, vVel);
        }
    }


    protected void DeleteFXs()
    {
        // Each ID is reset to zero after release, so a second call does nothing.
        if (m_nFXSplashEmiterDefID != 0)
        {
            FXReleaseEmiterDef(m_nFXSplashEmiterDefID);
            m_nFXSplashEmiterDefID = 0;
        }
        if (m_nFXSplashParticleDefID != 0)
        {
            FXReleaseParticleDef(m_nFXSplashParticleDefID);
            m_nFXSplashParticleDefID = 0;
        }
    }

    void OnDestroy()
    {
        DeleteFXs();
        super.OnDestroy();
    }


    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk cFC = LoadChunk(cParentFC);

        // Reads in the same order SGSaveChunk writes. If the ID does not match, the fields keep
        // their values, but the chunk is still deleted.
        if (cFC.GetID() == 0x00000450)
        {
            super.SGLoadChunk(cFC);
            nLeaksCount = cFC.LoadInt();
            cFC.LoadVector(vLastSpillPos);
            m_vBulletDir = cFC.LoadVector();
        }

        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk cFC = NewChunk(0x00000450, cFCParent);

        super.SGSaveChunk(cFC);
        cFC.SaveInt(nLeaksCount);
        cFC.SaveVector(vLastSpillPos);
        cFC.SaveVector(m_vBulletDir);

        cFC.delete();
    }

    public void SGUpdate()
    {
        super.SGUpdate();

        // The effect IDs are not part of the chunk, so after a load they are zero and get reloaded
        // here. SetLeaks then reapplies the skin for the loaded count.
        if (sFXSplashName != null)
        {
            if (m_nFXSplashEmiterDefID == 0)
            {
                m_nFXSplashEmiterDefID = FXLoadEmiterDef(sFXSplashName + "_emiter.fx");
            }
            if (m_nFXSplashParticleDefID == 0)
            {
                m_nFXSplashParticleDefID = FXLoadParticleDef(sFXSplashName + "_particle.fx");
            }
        }

        SetLeaks(nLeaksCount);
    }
}
