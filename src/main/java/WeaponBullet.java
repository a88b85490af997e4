/**
 * Bullet weapon that fires through the attack-parameter system and applies damage that falls off
 * with distance. Fire runs the superclass fire, launches the attack, triggers the barrel effect,
 * then plays the shot sound and makes noise through the owner. Hit damages any obstacle first. For
 * water hits, material 1 and Cloth obstacles it returns before any effects; otherwise it runs the
 * shared hit effect and sound routine. An optional dynamic light is created in OnCreate and
 * deleted in OnDestroy. Save and load use chunk 1143 to store the mesh and light references.
 */
public class WeaponBullet extends WeaponOld {

	public static float SHOT_THRU_FENCE_CHANCE = 0.5f;
	
	WeaponBullet()
	{
		nSoundWhistle = 5;
		sSoundWhistle = "BulletWhistle";
		fSoundWhistleMin = 150.0f;
		fSoundWhistleVol = 1f;
	}
	
	/**
	 * Computed once when this class's fields are initialized, from the fDamage value at that
	 * moment. A later change to fDamage, such as one made in a subclass constructor, does not
	 * update it.
	 */
	public float m_fMinDamage = fDamage / 3.0f;
	/**
	 * Damage starts falling at this distance and has reached m_fMinDamage by
	 * m_fDamageReductionMaxDist.
	 */
	public float m_fDamageReductionMinDist = 1000.0f;
	public float m_fDamageReductionMaxDist = 2000.0f;
	LawmanActor cFBMesh = null;
	
	boolean m_bUseDynLight = true;
	WeaponDynLight m_cDynLight = null;
	
	LawmanActor cHitOwner = null;
	boolean bMissileRendering = true;

	static final Vector l_vStart = new Vector();
	static final Vector l_vEnd = new Vector();
	static final Vector l_vEndOriginal = new Vector();
	static final Vector l_vFireDir = new Vector();

	public void OnCreate()
	{
		super.OnCreate();
		

		if(m_bUseDynLight)
			m_cDynLight = (WeaponDynLight)CreateObject("WeaponDynLight");
	}
	
	public void OnDestroy()
	{
		if(m_cDynLight != null)
		{
			m_cDynLight.delete();
			m_cDynLight = null;
		}
		super.OnDestroy();
	}
	
	void MissilePosChanged(Missile cMissile)
	{
	}

	public void OnMissileDeactivate(Missile cMissile)
	{
	}

	public String GetMissileMeshFileName()
	{
		return "BulletTrail.msh";
	}
	
	public boolean IsMissileGravityEnabled()
	{
		return false;
	}

	public String GetLogicParamsClass()
	{
		return WpnLogicFireNoDestroyable.class.getName();
	}

	void FireMissile(Vector vBarrelPos, Vector vDir)
	{
		// The alternate flag and mode come from the owner's current attack. If there are no fire
		// parameters for that pair, nothing is fired and the last-attack state stays unchanged.
		boolean bAlternate = GetAttackAlternate(cOwner, 0, 0);
		int iMode = GetAttackMode(cOwner, bAlternate, 0, 0);
		WpnAttackFire cAttackParams = GetAttackFireParams(bAlternate, iMode);
		if(cAttackParams == null)
			return;
		AttackFire(cAttackParams, vBarrelPos, vDir, vBarrelPos, vDir, false);
		m_iLastAttackMode = iMode;
		m_bLastAttackAlternate = bAlternate;
		// The weapon state is recorded only after AttackFire, and the next attack is then allowed
		// at once.
		m_fTimeToNextAttack = 0.0f;
		SendWeaponMessage(1);
	}
		
	void Fire(Vector vBarrelPos, Vector vDir)
	{
		super.Fire(vBarrelPos, vDir);
		FireMissile(vBarrelPos, vDir);
		ExecuteFXBarrel();
		if(cOwner != null)
		{
			if (!bNoShootSound)
			{
				String sSoundName = GetSoundName(sSoundShoot, nSoundShoot);
				float fVolume = m_fWeaponOthersVolume;
				if(cOwner instanceof PlayerBeing)
					fVolume = m_fWeaponPlayerVolume;
				int nSound = cOwner.PlayWeaponSound(this, sSoundName, fSoundShootMin, fSoundShootVol, false);
				SetSoundAirAbsorption(nSound, m_fSoundAirAbsorption);
			}
			cOwner.MakeNoise(fNoiseShot, 2);
		} else
			LogR("WeaponBullet.Fire cOwner == null\n");
	}
	

	public float m_fSoundAirAbsorption = 1f;
	public float m_fWeaponPlayerVolume = 1.0f;
	public float m_fWeaponOthersVolume = 0.8f;
	
	boolean m_bAIDynLight = true;
	private static final Vector sm_vrSpeed = new Vector();
	void Hit(float fDistance, ControlObject cObstacle, int nObstacleElement,
		 Vector vHitPoint, Vector vDir, 
		 Vector vNormal, int nMaterial, int nMaterialFlags,
		 boolean bWaterHit)
	{
		cHitOwner = cOwner;
		// The impact velocity is the direction scaled by bullet speed, kept in a shared static
		// vector that the hit effects receive.
		sm_vrSpeed.Set(vDir);
		sm_vrSpeed.Mul(GetBulletSpeed());

		if (cObstacle != null)
		{
			// Damage is applied before the early returns below, so water and Cloth hits still deal
			// damage.
			cObstacle.TakeDamage(DamageGiven(fDistance) * fDamageMult, 1.0f, cHitOwner, vHitPoint, vDir, nObstacleElement, 2);			
		}
		if (bWaterHit)
			return;
	
		
		if(nMaterial == 1)
			return;
			
		if(cObstacle instanceof Cloth)
			return;		

		// undefined material falls back to a default surface
		if(nMaterial == -1)
			nMaterial = 6;
		
		// No trace mark is left on material 14, on surfaces whose material flags have bit 8 set,
		// or for bullet type 5.
		boolean bNoTrace = (nMaterial == 14) || (nMaterialFlags & 8) != 0 || eBulletType == 5;
		
		ExecFxAndSoundHit(this, cHitOwner, nMaterial, vHitPoint, vNormal, sm_vrSpeed, cObstacle, nObstacleElement, eBulletType, bNoTrace);
		
	}

	float DamageGiven(float fDistance)
	{		
		// fInter is what Tools.InterpLinear gives for fDistance between the two falloff distances.
		// A value of 0 returns fDamage and 1 returns m_fMinDamage; with fDamage 30, a minimum of
		// 10 and fInter 0.5, the result is 20.
		float fInter = Tools.InterpLinear(m_fDamageReductionMinDist, m_fDamageReductionMaxDist, fDistance);
		return m_fMinDamage*fInter + fDamage*(1-fInter);
	}

	boolean bNoShootSound = false;
	
	public void SGSaveChunk(FileChunk cFCParent)
	{ 
		FileChunk.Log("[WeaponBullet.SGSaveChunk]\n");
		// The ID 1143 must match the case in SGLoadChunk, and the two references must be written
		// in the order they are read back.
		FileChunk cFC = NewChunk(1143, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.SaveObjectRef(cFBMesh);		
		cFC.SaveObjectRef(m_cDynLight);
		
		cFC.delete();
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WeaponBullet.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
	
		// A chunk with any other ID is skipped, leaving cFBMesh and m_cDynLight unchanged.
		switch(cFC.GetID())
		{
			case 1143:
			{
				super.SGLoadChunk(cFC);
				cFBMesh = (LawmanActor)cFC.LoadObjectRef();
				m_cDynLight = (WeaponDynLight)cFC.LoadObjectRef();
				
			} break;
		}
		cFC.delete();
	}
};
