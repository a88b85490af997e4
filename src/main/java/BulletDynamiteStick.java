/**
 * A thrown dynamite stick. Start places it, gives its physics body linear and angular velocity
 * scaled by the throw force, and schedules Explode for when the fuse runs out. It then enters the
 * Flying state and starts the fuse sparks, smoke and sound. While flying it makes noise every half
 * second and pushes nearby objects with a small point force each frame. Explode enables a dynamic
 * light before the base explosion runs, and Fade cancels the scheduled explosion and replaces the
 * fuse effects with a fade effect. Effect definition IDs found in InitFXs gate every Execute
 * method, and SGUpdate restores the light and fuse effects after a load.
 */
public class BulletDynamiteStick extends Bullet
{
	public float fExplodeTime = 3f;
	/**
	 * This value is shared by all instances, and the constructor copies it into m_fDamageDelay.
	 */
	static float _DAMAGE_DELAY = -1f;

	public float fReduceSpeed = 100f;

	float fFlyingNoiseRange = 1000f;

	float fFlyingNoiseUpdateTime = 0.5f;

	public float fThrowForce = 0;

	/**
	 * These callback IDs stay 0 until OnCreate or Acquire registers them, and CallMethodIn and
	 * DisableCallMethod rely on them.
	 */
	int METHOD_FlyingNoiseUpdate = 0;
	int METHOD_Explode = 0;
    //////////////////////////////////////////////
    static String  sm_sFuseSound        = "Data/Sounds/FuseLoop";
	float fMinFuseSound = 125f;
	float fVolFuseSound = 1f;
	/**
	 * This handle is 0 when no fuse sound is attached.
	 */
	int m_nFuseSound = 0;
    //////////////////////////////////////////////
    float m_fLastSpeedReductionTime = 0f;
    float m_fMinSpeedReductionInterval = 0.2f;
    float fStartAngularVel = 1f;

	/**
	 * This padding is added on each side of the mesh extents. If the mesh spans x from -5 to 5,
	 * the box spans -29 to 29 normally and -17 to 17 in bullet time.
	 */
	final Vector m_vAddExtents				= new Vector(24.0f,12.0f,24.0f);
	final Vector m_vAddExtentsBulletTime	= new Vector(12.0f,6.0f,12.0f);

	final Vector m_vExtMin = new Vector();
	final Vector m_vExtMax = new Vector();

	DynamiteDynLight m_cDynLight = null;

    BulletDynamiteStick()
    {
        sName = "Grenades";
        m_sMeshName = "Data/Player/Equipment/Dynamite/Dynamite.msh";
        fHealth =1f;
        fDamage = 10f;
        fDirectHitDamage = 0f;
        fBlastDamage = 300f;
        // This works out to 150 / 300 = 0.5.
        fPhysicsEffectRatio = 150f / fBlastDamage;

        fBlastRadius = 900f;

        fMaxExplCameraShake = 10000.0f;
        fMaxExplCameraShakeDistance = 2500.0f;

        fStartSpeed	= 100f;
        // This overrides the field's initial value of 1. A throw force of 2 therefore gives an
        // angular velocity of 8 on each axis.
        fStartAngularVel = 4f;

        m_sFXExplosionName		= "DynamiteStickExplosion";
		m_sFXExplosionWaterName	= "DynamiteWaterExplosion";

        m_sSoundExplosionName = "Data/Sounds/explosion/dynamite_explosion";
        m_sSoundExplosionMin = 1600.0f;

        m_fDamageDelay = _DAMAGE_DELAY;

        fLightScaleFlight = 1f;
    }

    //standard part    /////////////////////////////////////////////////////
    public void OnCreate()
    {
        m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);
        m_fMass = 5f;
        m_bCanBeCarried = false;
        METHOD_FlyingNoiseUpdate = RegisterCallMethod("FlyingNoiseUpdate");
        METHOD_Explode = RegisterCallMethod("Explode");

        super.OnCreate();
		SetCollAction(32);
        ClearFlag(8192);
        SetCollType(1);
        SetTraceCollType(6);

        SetFlag(1);

        fExplosionNoiseRange = 5000f;
        fDamgeShiftPos = 30f;

        m_fLastSpeedReductionTime = 0f;
        m_fMinSpeedReductionInterval = 0.2f;

        // The local mesh extents must be filled here before Start calls UpdateExtents, which pads
        // them.
        CalculateExtents();

        // The light is enabled on the first Explode and released in OnDestroy.
        m_cDynLight = (DynamiteDynLight)CreateObject("DynamiteDynLight");
    }

    public void OnDestroy()
    {
        if(m_cDynLight!=null)
        {
            m_cDynLight.delete();
            m_cDynLight = null;
        }
        super.OnDestroy();
    }

    public static int sm_iMyClassID=0;
    /**
     * The class ID is looked up once and cached. A missing class is rethrown as
     * NoClassDefFoundError.
     */
    public static int GetMyClassID()
    {
        if(sm_iMyClassID==0)
        {
            Class c = sm_cachedClass;
            if(c==null)
                try{sm_cachedClass = c = Class.forName("BulletDynamiteStick");}
                catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
            sm_iMyClassID = GetClassID(c.getName());
        }
        return sm_iMyClassID;
    }

    public void Acquire(Module mod, Pawn owner)
    {
        super.Acquire(mod, owner);
        // The callback IDs are registered again on acquisition, so the METHOD_ fields are valid on
        // this path as well as after OnCreate.
        METHOD_FlyingNoiseUpdate = RegisterCallMethod("FlyingNoiseUpdate");
        METHOD_Explode = RegisterCallMethod("Explode");
    }

    /**
     * This static scratch vector is shared by all instances. Its value only matters between the
     * Set call and ODE_BodySetLinearVel in Start.
     */
    private static final Vector sm_vrStartSpeed = new Vector();
    void Start(float fForce, Vector vPos, Vector vDir, float fTime)
    {
        SetStarted();
        bSG = true;

        SetOwner();//call this before 'ActivateOnModule'

        fThrowForce = fForce;
        if(m_bSetPositionWorld)SetPositionWorld(vPos);
        else SetPosition(vPos);
        SetDir(vDir);
        // With fStartSpeed 100 and a force of 1.5, the linear velocity is vDir scaled by 150.
        sm_vrStartSpeed.Set(vDir.MulStatic(fStartSpeed * fThrowForce));
        SetPhysicsType(4,m_sPhysicsScript,true);

        ODESingle_SetMass(m_fMass);
        ODE_EnableWakeUp(false);
        // A body ID of 0 means there is no physics body, so no velocity is applied.
        int iBody = ODE_GetBody(0);
        if(iBody!=0)
        {
            ODE_BodySetLinearVel(iBody,sm_vrStartSpeed);
            ODE_BodySetAngularVel(iBody,Vector.GiveTemp(fStartAngularVel*fThrowForce,fStartAngularVel*fThrowForce,fStartAngularVel*fThrowForce));
        }

        UpdateExtents();

        // The thrower's geometry is excluded from collisions with the stick.
        if(cOwner!=null)ODE_AddNoCollidePhysicsByGeom(cOwner.ODE_GetGeom(0));
        ActivateOnModule();

        // Any pending Explode is cancelled first, so only one explosion stays scheduled. The delay
        // counts from fTime, when the fuse was lit. A fuse lit at 10.0 and thrown at 11.2 explodes
        // 1.8 seconds later.
        DisableCallMethod(METHOD_Explode);
        CallMethodIn(METHOD_Explode, fExplodeTime + fTime - GetTime());

        SetCorrectPosOnRender(true);
        SetState("Flying");
        ExecuteFXFuse();
    }

    void Start(float fForce, Vector vDir)
    {
        // The current time is used as the fuse start, so the full fExplodeTime of 3 seconds
        // elapses.
        Start(fForce, vDir, GetTime());
    }

    void Start(float fForce, Vector vDir, float fTime)
    {
        Start(fForce, GetPositionVectorVolatile(), vDir, fTime);
    }

    public class Flying extends Bullet.Flying
    {
        public void OnEnter()
        {
            super.OnEnter();
            // This starts a loop in which each call reschedules itself after
            // fFlyingNoiseUpdateTime until bExploded is set.
            FlyingNoiseUpdate();
        }

        void FlyingNoiseUpdate()
        {
            if(!bExploded)
            {
                MakeNoise(fFlyingNoiseRange, 5);
                CallMethodIn(METHOD_FlyingNoiseUpdate, fFlyingNoiseUpdateTime);
            }
        }

        void SpeedUpdate()
        {
        }

        float fTestForce = 125f;
        float fTestRadius = 100f;
        float fTestTime = 0.1f;
        /**
         * Every frame, objects within 100 units get a force of 125 that lasts 0.1 seconds.
         */
        void OnFrame()
        {
            GetModule().CreatePointForceGenerator(GetPositionVectorVolatile(), fTestRadius, fTestForce, fTestTime, 0);
        }

        /**
         * After a load, the stick is put back on the module and its fuse effects are restarted.
         */
        public void SGUpdate()
        {
            FileChunk.Log("[Grenade$Flying] : SGUpdate\n");
            super.SGUpdate();
            ActivateOnModule();

            ExecuteFXFuse();
        }
    }

	//overwritten, nothing
	void PlayHitSound(ControlObject cHitObject)
	{
	}

    void Explode()
    {
		// The light is enabled only on the first call, while bExploded is still false.
		if (!bExploded)
			if(m_cDynLight!=null)m_cDynLight.Enable(GetPositionVectorVolatile(),this);

        super.Explode();
    }

    public void DeactivateOnModule()
    {
        super.DeactivateOnModule();
    }

	//overwritten
    public void Fade()
    {
        // The fade applies only to an unexploded stick. Cancelling the timer keeps Explode from
        // running, and ExecuteFXFade stops the fuse effects.
        if(!bExploded)
        {
            DisableCallMethod(METHOD_Explode);
            ExecuteFXFade();
        }
    }


    //FXs
    public String m_sFXSparkName = "DynamiteStickSpark";
    /**
     * Each effect needs both its emitter and particle definition IDs to be nonzero, otherwise the
     * Execute methods skip it. The m_n...ID fields hold live effect instances, with 0 meaning
     * none.
     */
    int m_nFXSparkEmiterDefID = 0;
    int m_nFXSparkParticleDefID = 0;
    int m_nFXSparkID = 0;
    public String m_sFXSmokeName = "DynamiteStickSmoke";
    int m_nFXSmokeEmiterDefID = 0;
    int m_nFXSmokeParticleDefID = 0;
    int m_nFXSmokeID = 0;
    public String m_sFXFadeName = "DynamiteStickFade";
    int m_nFXFadeEmiterDefID = 0;
    int m_nFXFadeParticleDefID = 0;
    int m_nFXFadeID = 0;

    /**
     * Each effect name is resolved to an emitter and a particle definition ID. If the module or
     * the manager is missing, the method returns early and the IDs stay 0.
     */
    void InitFXs()
    {
        super.InitFXs();
        LawmanModule cModule = (LawmanModule)GetModule();
        if (cModule == null)return;
        FXDefsManager cFXDefsManager = cModule.GetFXDefsManager();
        if(cFXDefsManager==null)return;

        String name = null;
        if (m_sFXSparkName != null)
        {
            name = cFXDefsManager.FindFXEmiterName(m_sFXSparkName);
            m_nFXSparkEmiterDefID = cFXDefsManager.GetFXEmiterDefID(name);

            name = cFXDefsManager.FindFXParticleName(m_sFXSparkName);
            m_nFXSparkParticleDefID = cFXDefsManager.GetFXParticleDefID(name);
        }
        if (m_sFXSmokeName != null)
        {
            name = cFXDefsManager.FindFXEmiterName(m_sFXSmokeName);
            m_nFXSmokeEmiterDefID = cFXDefsManager.GetFXEmiterDefID(name);

            name = cFXDefsManager.FindFXParticleName(m_sFXSmokeName);
            m_nFXSmokeParticleDefID = cFXDefsManager.GetFXParticleDefID(name);
        }
        if (m_sFXFadeName != null)
        {
            name = cFXDefsManager.FindFXEmiterName(m_sFXFadeName);
            m_nFXFadeEmiterDefID = cFXDefsManager.GetFXEmiterDefID(name);

            name = cFXDefsManager.FindFXParticleName(m_sFXFadeName);
            m_nFXFadeParticleDefID = cFXDefsManager.GetFXParticleDefID(name);
        }
    }

    /**
     * Live effect instances are deleted and the definition IDs are zeroed, so the Execute methods
     * create nothing until InitFXs runs again.
     */
    void DestroyFXs()
    {
        if(m_nFXSparkID!=0)
        {
            FXDelete(m_nFXSparkID);
            m_nFXSparkID = 0;
        }
        m_nFXSparkEmiterDefID = 0;
        m_nFXSparkParticleDefID = 0;
        if(m_nFXSmokeID!=0)
        {
            FXDelete(m_nFXSmokeID);
            m_nFXSmokeID = 0;
        }
        m_nFXSmokeEmiterDefID = 0;
        m_nFXSmokeParticleDefID = 0;
        if(m_nFXFadeID!=0)
        {
            FXDelete(m_nFXFadeID);
            m_nFXFadeID = 0;
        }
        m_nFXFadeEmiterDefID = 0;
        m_nFXFadeParticleDefID = 0;
    }

	void ExecuteFXFuse()
	{
		if(m_nFXSparkEmiterDefID!=0)
			if(m_nFXSparkParticleDefID!=0)
				{
					// The previous emitter is deleted before a new one is created. ExecuteFXFuse
					// runs from Start, Flying.SGUpdate and SGUpdate, and without this the emitters
					// would pile up.
					if(m_nFXSparkID!=0)FXDelete(m_nFXSparkID);
					m_nFXSparkID = FXCreateParticleEmiter(m_nFXSparkEmiterDefID, m_nFXSparkParticleDefID, sm_vFXShift, null, this, -1);
				}
		if(m_nFXSmokeEmiterDefID!=0)
			if(m_nFXSmokeParticleDefID!=0)
				{
					if(m_nFXSmokeID!=0)FXDelete(m_nFXSmokeID);
					m_nFXSmokeID = FXCreateParticleEmiter(m_nFXSmokeEmiterDefID, m_nFXSmokeParticleDefID, sm_vFXShift, null, this, -1);
				}
        // Any attached fuse sound is detached before a new one is attached, so
        // ExplosionSpecialEffects has only one handle to detach.
        if(m_nFuseSound!=0)DetachSound(m_nFuseSound);
        m_nFuseSound = AttachSound(sm_sFuseSound, fMinFuseSound);
        SetSoundVolume(m_nFuseSound, fVolFuseSound);
    }

	/**
	 * Works like ExecuteFXFuse, but the emitters are attached to the "Dynamite" mesh element and
	 * no fuse sound is attached.
	 */
	void ExecuteFXFuse2()
    {
		int elemID = GetElementID("Dynamite");

        if (m_nFXSparkEmiterDefID != 0)
			if(m_nFXSparkParticleDefID!=0)
              {
                  if(m_nFXSparkID!=0)FXDelete(m_nFXSparkID);
                  m_nFXSparkID = FXCreateParticleEmiter(m_nFXSparkEmiterDefID, m_nFXSparkParticleDefID, sm_vFXShift, null, this,elemID);
              }
        if (m_nFXSmokeEmiterDefID != 0)
			if(m_nFXSmokeParticleDefID!=0)
              {
                  if(m_nFXSmokeID!=0)FXDelete(m_nFXSmokeID);
                  m_nFXSmokeID = FXCreateParticleEmiter(m_nFXSmokeEmiterDefID, m_nFXSmokeParticleDefID, sm_vFXShift, null, this,elemID);
              }
    }
    /**
     * All emitters are offset 10 units up on the y axis.
     */
    private static final Vector sm_vFXShift = new Vector(0.0f,10.0f,0.0f);

	/**
	 * Particle generation is disabled but the instances are kept, so DestroyFXs can still delete
	 * them.
	 */
	void StopFXFuse()
	{
        if(m_nFXSparkID!=0)
            FXEnableGeneration(m_nFXSparkID, false);
        if(m_nFXSmokeID!=0)
            FXEnableGeneration(m_nFXSmokeID, false);
	}

    void ExecuteFXFade()
    {
        StopFXFuse();

        if(m_nFXFadeEmiterDefID!=0)
            if(m_nFXFadeParticleDefID!=0)
              {
                  if(m_nFXFadeID!=0)FXDelete(m_nFXFadeID);
                  m_nFXFadeID = FXCreateParticleEmiter(m_nFXFadeEmiterDefID, m_nFXFadeParticleDefID, sm_vFXShift, null, this, -1);
              }
    }

    void ExecuteFXExplosion()
    {
        StopFXFuse();
        super.ExecuteFXExplosion();
    }

    public void ExplosionSpecialEffects()
    {
        // The handle is reset so that a later ExecuteFXFuse does not detach the sound a second
        // time.
        if (m_nFuseSound != 0)
		{
			DetachSound(m_nFuseSound);
			m_nFuseSound = 0;
		}

        super.ExplosionSpecialEffects();
    }

	//extents
	void CalculateExtents()
	{
		GetMeshExtentsLocal(m_vExtMin, m_vExtMax);
	}

	/**
	 * This static flag is shared by every stick and records the mode last passed to UpdateExtents.
	 */
	static boolean sm_bBulletTime=false;

	void UpdateExtents()
	{
		UpdateExtents(sm_bBulletTime);
	}

	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	static Class sm_cachedClass;

	void UpdateExtents(boolean bBulletTime)
	{
		// Extents are applied only to started sticks, but the flag is recorded either way.
		if(IsStarted())
		{
			sm_vrMin.Set(m_vExtMin);
			sm_vrMax.Set(m_vExtMax);
			if(bBulletTime)
			{
				sm_vrMin.Sub(m_vAddExtentsBulletTime);
				sm_vrMax.Add(m_vAddExtentsBulletTime);
			}
			else
			{
				sm_vrMin.Sub(m_vAddExtents);
				sm_vrMax.Add(m_vAddExtents);
			}
			SetExtents(sm_vrMin, sm_vrMax);
		}
		sm_bBulletTime=bBulletTime;
	}

	//savegame
    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[BulletDynamiteStick.SGSaveChunk]\n");
        // The chunk ID 1654 must match the check in SGLoadChunk.
        FileChunk cFC = NewChunk(1654, cFCParent);

        super.SGSaveChunk(cFC);
        // The write order here must match the read order in SGLoadChunk.
        cFC.SaveFloat(m_fLastSpeedReductionTime);

		cFC.SaveVector(m_vAddExtents);
		cFC.SaveVector(m_vAddExtentsBulletTime);
		cFC.SaveVector(m_vExtMin);
		cFC.SaveVector(m_vExtMax);
		cFC.SaveBool(sm_bBulletTime);

        // A light already deleted in the engine is saved as a null reference, and SGUpdate then
        // creates a new one.
        if(m_cDynLight!=null)if(m_cDynLight.bDeletedInEngine)m_cDynLight = null;
		cFC.SaveObjectRef(m_cDynLight);

        cFC.delete();
    }

    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[BulletDynamiteStick.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // A chunk with a different ID is skipped, and the fields keep their current values.
        if(cFC.GetID()==1654)
        {
            super.SGLoadChunk(cFC);
            m_fLastSpeedReductionTime = cFC.LoadFloat();

			cFC.LoadVector(m_vAddExtents);
			cFC.LoadVector(m_vAddExtentsBulletTime);
			cFC.LoadVector(m_vExtMin);
			cFC.LoadVector(m_vExtMax);
			// Restoring this static flag changes the mode for every stick.
			sm_bBulletTime = cFC.LoadBool();

			m_cDynLight = ((DynamiteDynLight)cFC.LoadObjectRef());
        }
        cFC.delete();
    }

    public void SGUpdate()
    {
        super.SGUpdate();
        FileChunk.Log("[Grenade.SGUpdate]\n");
        if(!bDeletedInEngine)
        {
            if(m_cDynLight==null)
            {
                m_cDynLight = ((DynamiteDynLight)CreateObject("DynamiteDynLight"));
            }
        }
        if(IsStarted())
        {
            // Fuse effects are restarted only for a stick that was started and has not exploded
            // yet.
            if(bExploded==false)
            {
                ExecuteFXFuse();
            }
        }
    }

}
