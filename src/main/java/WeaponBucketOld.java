/**
 * Water-bucket weapon that throws gravity-affected missiles to put out fires. Each FireModeSingle
 * call uses up one of the owning Bucket's leaks and fires five shots through the superclass; with
 * no leaks left it does nothing. Hit collects every Actor in a cube of half-size fSplashSize
 * around the impact, stops it burning and scales down its kindle and flammability values, then
 * draws a surface trace and a splash particle effect. The splash effect definitions are loaded in
 * OnCreate, loaded again by SGUpdate while either ID is still 0, and released in OnDestroy.
 */
public class WeaponBucketOld extends WeaponObject {
	
	WeaponBucketOld() {
		bMissileRendering = false;
		bFireMissile = true;
		
		fBaseAcc = 15.0f;
		fVisibleAccuracy = 10.0f;
		fAimAcc = fBaseAcc;
		fRecoilAccChange = 0;
		fAccuracyChangeSpeed = 9;
		fRecoilShiftChange = 0.0f;
		fDamage = 0.0f;
		fMeleeDamage = 0.0f;
		m_fMinDamage = 0f;
		fRange = 2000.0f;
		fBulletSpeed = 600.0f;
		fBulletSpeedNet = 600.0f;
		bSingleHanded = false;
	
		m_bShowFXBeam = true;
		m_sFXCombName = "BucketWaterSpring";

		sSoundShoot = "water_on_fire.ogg";

		m_afMinMoveAngle[0] = -60.0f;
		m_afMinMoveAngle[1] = -45.0f;
		m_afMinMoveAngle[2] = -60.0f;
		
		m_afMaxMoveAngle[0] = 90.0f;
		m_afMaxMoveAngle[1] = 90.0f;
		m_afMaxMoveAngle[2] = 90.0f;
		
		m_afMinOperateAngle[0] = -30.0f;
		m_afMinOperateAngle[1] = -25.0f;
		m_afMinOperateAngle[2] = -30.0f;
		
		m_afMaxOperateAngle[0] = 30.0f;
		m_afMaxOperateAngle[1] = 25.0f;
		m_afMaxOperateAngle[2] = 30.0f;
		
		m_iWeaponAnimType = 9;
		m_iWeaponAnimElement = 2;
	}

	public void OnCreate() {
		super.OnCreate();
		
		if (sFXSplashName != null)
		{
			// The definition IDs use 0 for not loaded, and both OnDestroy and SGUpdate test for
			// that value.
			m_nFXSplashEmiterDefID = FXLoadEmiterDef(sFXSplashName+"_emiter.fx");
			m_nFXSplashParticleDefID = FXLoadParticleDef(sFXSplashName+"_particle.fx");
		}
		
		if(m_cObject instanceof Bucket)
		{
			Bucket cBucket = (Bucket)m_cObject;
			// The bucket receives this weapon here and again in FireModeSingle each time its leak
			// count changes.
			cBucket.SetSkin(this);
		}
	}
	
	public void OnDestroy()
	{
		// Resetting each ID to 0 after release means a second OnDestroy releases nothing twice.
		if(m_nFXSplashEmiterDefID != 0)
		{
			FXReleaseEmiterDef(m_nFXSplashEmiterDefID);
			m_nFXSplashEmiterDefID = 0;
		}
		
		if(m_nFXSplashParticleDefID != 0)
		{
			FXReleaseParticleDef(m_nFXSplashParticleDefID);
			m_nFXSplashParticleDefID = 0;
		}
		
		super.OnDestroy();
	}
	
	public boolean IsMissileGravityEnabled() {
		return true;
	}

	/**
	 * Half the edge of the splash cube: a hit at x = 500 covers x from 390 to 610. A kindle value
	 * of 10 drops to 2, and a flammability of 1.0 drops to 0.9.
	 */
	float fSplashSize = 110f;
	float fKindleDecreaseCoeff = 0.2f;
	float fFlammabilityDecreaseCoeff = 0.9f;
	
	String sFXSplashName = "GroundWaterSpring";
	int m_nFXSplashEmiterDefID = 0;
	int m_nFXSplashParticleDefID = 0;
	
	protected void FireModeSingle()
	{
		if(!(m_cObject instanceof Bucket))
			return;

		Bucket cBucket = (Bucket)m_cObject;
		// Each fire costs one leak, so a bucket with nLeaksCount 3 can fire three times.
		if(cBucket.nLeaksCount == 0)
			return;

		cBucket.SetLeaks(cBucket.nLeaksCount - 1);
		cBucket.SetSkin(this);

		int i;
		// Each fire calls the superclass five times, so one leak yields five missiles.
		for(i = 0; i < 5; i++)
			super.FireModeSingle();
	}

	/**
	 * Static scratch vectors shared by every instance; their contents are overwritten on each Hit.
	 */
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement,
		 Vector vHitPoint, Vector vDir, 
		 Vector vNormal, int nMaterial, int nMaterialFlags,
		 boolean bWaterHit)
	{
		sm_vrMin.Set(vHitPoint);
		sm_vrMin.fX -= fSplashSize;
		sm_vrMin.fY -= fSplashSize;
		sm_vrMin.fZ -= fSplashSize;
		sm_vrMax.Set(vHitPoint);
		sm_vrMax.fX += fSplashSize;
		sm_vrMax.fY += fSplashSize;
		sm_vrMax.fZ += fSplashSize;
		// The cast in the loop relies on this call returning only objects of class Actor.
		ControlObject acObjs[] = GetObjectsInExtentsFromClass(sm_vrMin, sm_vrMax, "Actor");
		int i;
		for(i = 0; i < acObjs.length; i++)
		{
			Actor cActor = (Actor)acObjs[i];
			cActor.StopBurning();
			cActor.m_fKindleValue *= fKindleDecreaseCoeff;
			cActor.m_fFlammability *= fFlammabilityDecreaseCoeff;
		}  
		
		
		CreateSplashTrace(vHitPoint, vNormal, nMaterial);
	}
	
	public final void CreateSplashTrace(Vector vPos, Vector vNormal, int nSurface)
	{
		// The trace definition is picked per surface material, so water marks differ by the
		// surface hit.
		int nTraceDefID = ((LawmanModule)GetModule()).GetFXDefsManager().GetFXWaterTraceDefID(nSurface);
		FXAddTrace(nTraceDefID, vPos, vNormal);
		FXCreateParticleEmiter(m_nFXSplashEmiterDefID, m_nFXSplashParticleDefID, vPos, vNormal, null, -1);
	}
	
	public void OnMissileDeactivate(Missile cMissile)
	{
		int i = 0;
		i = 10;
	}

	public void SGUpdate() 
	{
		super.SGUpdate();
	
		if (sFXSplashName != null)
		{
			// Loads only a definition whose ID is still 0, so one already loaded is not loaded
			// twice.
			if (m_nFXSplashEmiterDefID == 0)
				m_nFXSplashEmiterDefID = FXLoadEmiterDef(sFXSplashName+"_emiter.fx");
			if (m_nFXSplashParticleDefID == 0)
				m_nFXSplashParticleDefID = FXLoadParticleDef(sFXSplashName+"_particle.fx");
		}
	}
}
