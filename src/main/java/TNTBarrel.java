/**
 * An explosive destroyable barrel. It loads up to four particle-effect definitions from base names
 * and spawns their emitters when the base class runs its effects. On death it schedules Blast
 * after a random delay, and Blast applies area damage. Damage of type 10 is ignored. Definition
 * IDs and spawned effect IDs use 0 for none, and each release sets them back to 0.
 */
public class TNTBarrel extends DestroyableASP
{
    public float fExplosionDamage = 500.0f;
    static String fExplosionDamageInfo = "f:EDIT;e:EDIT|ADVANCED;c:TNTBarrel;d:Damage made during explosion near barrel;";
    public float fExplosionRange = 700.0f;
    static String fExplosionRangeInfo = "f:EDIT;e:EDIT|ADVANCED;c:TNTBarrel;d:Radius of barrel explosion;";
    public float fExplosionPhysicsEffectRatio = 1.0f;
    static String fExplosionPhysicsEffectRatioInfo = "f:EDIT;e:EDIT|ADVANCED;c:TNTBarrel;d:How much damage value is used as physics impulse;";
    public float fMinExplosionDelay = 0.1f;
    static String fMinExplosionDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:TNTBarrel;d:Minimum blast damage delay;";
    public float fMaxExplosionDelay = 0.2f;
    static String fMaxExplosionDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:TNTBarrel;d:d:Maximum blast damage delay;";

    /**
     * Base names: InitFXDefs appends "_emiter.fx" and "_particle.fx", giving for example
     * "TNTBarrelExplosionFire_emiter.fx". A null name skips that pair.
     */
    String sFXExplFire = "TNTBarrelExplosionFire";
    String sFXExplSmoke = "TNTBarrelExplosionSmoke";
    String sFXExplDirt = "TNTBarrelExplosionDirt";
    String sFXExplGround = "TNTBarrelExplosionGround";
    
    /**
     * A value of 0 means not loaded or not created, and the create and release code checks for it.
     */
    int m_nFXExplFireEmiterDefID = 0;
    int m_nFXExplFireParticleDefID = 0;
    int m_nFXExplosionFireID = 0;
    int m_nFXExplSmokeEmiterDefID = 0;
    int m_nFXExplSmokeParticleDefID = 0;
    int m_nFXExplosionSmokeID = 0;
    int m_nFXExplDirtEmiterDefID = 0;
    int m_nFXExplDirtParticleDefID = 0;
    int m_nFXExplosionDirtID = 0;
    int m_nFXExplGroundEmiterDefID = 0;
    int m_nFXExplGroundParticleDefID = 0;
    int m_nFXExplosionGroundID = 0;
    
    public TNTBarrel()
    {
    	m_sDestroyFX = null;
        m_sDestroySound = "TNTBarrel_explosion";
        
        fHealth = 50.0f;
        m_sPhysicsScript = "TNTBarrel.scr";
        
        m_fRollingFrictionMul = 0.6f;
    }
    public void OnCreate()
    {
    	super.OnCreate();

    	SetODECollisionDamageToMeMul(0.2f, 0.2f);
        SetODECollisionDamageToMeSpeedThreshold(1200.0f, 1200.0f);
    }

    void InitFXDefs()
    {
    	// Base definitions load first, then the four explosion pairs.
    	super.InitFXDefs();
    	
        if (sFXExplFire != null)
        {
        	m_nFXExplFireEmiterDefID = FXLoadEmiterDef(sFXExplFire+"_emiter.fx");
        	m_nFXExplFireParticleDefID = FXLoadParticleDef(sFXExplFire+"_particle.fx");
        }
        if (sFXExplSmoke != null)
        {
        	m_nFXExplSmokeEmiterDefID = FXLoadEmiterDef(sFXExplSmoke+"_emiter.fx");
        	m_nFXExplSmokeParticleDefID = FXLoadParticleDef(sFXExplSmoke+"_particle.fx");
        }
        if (sFXExplDirt != null)
        {
        	m_nFXExplDirtEmiterDefID = FXLoadEmiterDef(sFXExplDirt+"_emiter.fx");
        	m_nFXExplDirtParticleDefID = FXLoadParticleDef(sFXExplDirt+"_particle.fx");
        }
        if (sFXExplGround != null)
        {
        	m_nFXExplGroundEmiterDefID = FXLoadEmiterDef(sFXExplGround+"_emiter.fx");
        	m_nFXExplGroundParticleDefID = FXLoadParticleDef(sFXExplGround+"_particle.fx");
        }
    }
    
    void DeleteFXDefs()
    {
        // Each ID is released only if it is nonzero and then set to 0, so calling this again
        // releases nothing twice.
        if (m_nFXExplFireEmiterDefID != 0)
        {
        	FXReleaseEmiterDef(m_nFXExplFireEmiterDefID);
        	m_nFXExplFireEmiterDefID = 0;
        }
        if (m_nFXExplFireParticleDefID != 0)
        {
        	FXReleaseParticleDef(m_nFXExplFireParticleDefID);
        	m_nFXExplFireParticleDefID = 0;
        }
        if (m_nFXExplSmokeEmiterDefID != 0)
        {
        	FXReleaseEmiterDef(m_nFXExplSmokeEmiterDefID);
        	m_nFXExplSmokeEmiterDefID = 0;
        }
        if (m_nFXExplSmokeParticleDefID != 0)
        {
        	FXReleaseParticleDef(m_nFXExplSmokeParticleDefID);
        	m_nFXExplSmokeParticleDefID = 0;
        }
        if (m_nFXExplDirtEmiterDefID != 0)
        {
        	FXReleaseEmiterDef(m_nFXExplDirtEmiterDefID);
        	m_nFXExplDirtEmiterDefID = 0;
        }
        if (m_nFXExplDirtParticleDefID != 0)
        {
        	FXReleaseParticleDef(m_nFXExplDirtParticleDefID);
        	m_nFXExplDirtParticleDefID = 0;
        }
        if (m_nFXExplGroundEmiterDefID != 0)
        {
        	FXReleaseEmiterDef(m_nFXExplGroundEmiterDefID);
        	m_nFXExplGroundEmiterDefID = 0;
        }
        if (m_nFXExplGroundParticleDefID != 0)
        {
        	FXReleaseParticleDef(m_nFXExplGroundParticleDefID);
        	m_nFXExplGroundParticleDefID = 0;
        }
        
    	// The base definitions are released after this class's own.
    	super.DeleteFXDefs();
    }

    void DeleteFXes()
    {
        if (m_nFXExplosionFireID != 0)
        {
        	FXDelete(m_nFXExplosionFireID);
        	m_nFXExplosionFireID = 0;
        }

        if (m_nFXExplosionSmokeID != 0)
        {
        	FXDelete(m_nFXExplosionSmokeID);
        	m_nFXExplosionSmokeID = 0;
        }
        
        if (m_nFXExplosionDirtID != 0)
        {
        	FXDelete(m_nFXExplosionDirtID);
        	m_nFXExplosionDirtID = 0;
        }

        if (m_nFXExplosionGroundID != 0)
        {
        	FXDelete(m_nFXExplosionGroundID);
        	m_nFXExplosionGroundID = 0;
        }
        
        super.DeleteFXes();
    }

    void ExecuteFXes()
    {
        super.ExecuteFXes();

        // An emitter is spawned only when both its emitter and particle definitions loaded; it is
        // placed at the barrel's current position and points up.
        if (m_nFXExplFireEmiterDefID != 0 && m_nFXExplFireParticleDefID != 0)
        {
        	m_nFXExplosionFireID = FXCreateParticleEmiter(m_nFXExplFireEmiterDefID, m_nFXExplFireParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
        }
        if (m_nFXExplSmokeEmiterDefID != 0 && m_nFXExplSmokeParticleDefID != 0)
        {
        	m_nFXExplosionSmokeID = FXCreateParticleEmiter(m_nFXExplSmokeEmiterDefID, m_nFXExplSmokeParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
        }
        if (m_nFXExplDirtEmiterDefID != 0 && m_nFXExplDirtParticleDefID != 0)
        {
        	m_nFXExplosionDirtID = FXCreateParticleEmiter(m_nFXExplDirtEmiterDefID, m_nFXExplDirtParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
        }
        if (m_nFXExplGroundEmiterDefID != 0 && m_nFXExplGroundParticleDefID != 0)
        {
        	m_nFXExplosionGroundID = FXCreateParticleEmiter(m_nFXExplGroundEmiterDefID, m_nFXExplGroundParticleDefID, GetPositionVectorVolatile(), Vector.Up, null, -1);
        }
    }
    public void Die()
    {
    	// Returns at once when bDead is already set, so an extra call schedules no further blast.
    	if (bDead == true)
    		return;
    	
    	super.Die();

        DeleteAttachedFXes();
        // Blast is invoked by name after a delay between fMinExplosionDelay and
        // fMaxExplosionDelay, which default to 0.1 and 0.2.
        CallMethodIn("Blast", RandomFloat(fMinExplosionDelay, fMaxExplosionDelay));
    }
    
    void Blast()
    {
        // Burning is stopped before the blast damage is applied.
        StopBurning();

		// With the defaults this deals 500 damage within range 700 of the barrel's position, using
		// physics ratio 1.0.
		MakeBlastDamage(fExplosionDamage, fExplosionPhysicsEffectRatio, GetPositionVectorVolatile(), fExplosionRange, true, null, 3);
    }

    public void Damage(float fDamage, int nDamageType)
    {
    	// Damage of type 10 is dropped; every other type goes to the base class.
    	if(nDamageType != 10)
    	{
	    	super.Damage(fDamage, nDamageType);
    	}
    }
};
