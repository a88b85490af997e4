/**
 * Oil patch actor that can be set alight only within a fixed time after it appears and removes
 * itself from the module's spill list when its fire ends. It draws nothing itself. OnCreate
 * records the spill time and loads the explosion effect definitions, and StartBurning checks the
 * elapsed time against the window. While burning, CreateFireEmitter adds fire emitters plus the
 * explosion particle, and UpdateFire trades damage for fire health. StopBurning runs when the fire
 * runs out, on deactivation and on destroy, and it unregisters the spill from the LawmanModule.
 */
public class OilSpill extends Actor
{
	String sFXFireExplosion = "OilExplosionFire"; static String sFXFireExplosionInfo = "f:EDIT;e:EDIT;";
	int m_nFXFireExplosionFX = 0, m_nFXEmiterDef = 0, m_nFXParticleDef = 0;

	/**
	 * Ignition window in GetTime() units, measured from m_fSpillTime: a spill made at 10 ignites
	 * when kindled at 95 (85 < 90) but not at 100 (90 is not below 90).
	 */
	static float _TIME_TO_START_BURNING = 90.0f;
	/**
	 * Saved and loaded with chunk 1104, so the ignition window carries across a save-game.
	 */
	private float m_fSpillTime = 0.0f;

	public void OnCreate()
	{
		bSG = true;
		super.OnCreate();

		m_fKindleValue = 1.0f;
		EnableRendering(false);
		ClearFlag( 1 );
		ClearFlag( 1073741824 );
		m_fFlammability = 0.5f;
		fHealth = 10.0f;

		ActivateOnModule();

		if ( sFXFireExplosion != null )
		{
			m_nFXEmiterDef = this.FXLoadEmiterDef( sFXFireExplosion + "_emiter.fx" );
			m_nFXParticleDef = this.FXLoadParticleDef( sFXFireExplosion + "_particle.fx" );
		}

		// Start of the ignition window that StartBurning checks.
		m_fSpillTime = GetTime();
	}

	public void DeactivateOnModuleAlways()
	{
		super.DeactivateOnModuleAlways();

		StopBurning();
	}

	public void DeactivateOnModule()
	{
		super.DeactivateOnModule();

		StopBurning();
	}

	void OnDestroy()
	{
		StopBurning();
		// Effect handles are freed after burning stops, and each handle is zeroed so a second
		// release is skipped.
		DeleteFXs();

		super.OnDestroy();
	}

	void CreateFireEmitter()
	{
		// Each call adds one emitter until MAX_FIRE_EMITTERS is reached.
		if ( bBurnWithFireFX && m_iFireEmitterNum < MAX_FIRE_EMITTERS )
		{
			FireEmitterCore cFireEmitter = FireEmitterCore.CreateNewAttachedToMesh(
				this, "BurningActorFire", "BurningActorSmoke", null, "BurningActorSteam");
			cFireEmitter.m_bForceDeleteOnStop = false;
			if ( GetParent() instanceof Actor )
				cFireEmitter.SetEmitterParent( (Actor)GetParent() );
			m_aFireEmitters[ m_iFireEmitterNum ] = cFireEmitter;
			m_iFireEmitterNum++;
		}

		// The explosion particle's handle is kept in m_nFXFireExplosionFX so that DeleteFXs can
		// free it.
		if ( m_iFireEmitterNum > 0 )
			m_nFXFireExplosionFX = FXCreateParticleEmiter( m_nFXEmiterDef, m_nFXParticleDef,
				GetPositionVectorVolatile(), GetUpVectorVolatile(), null, -1 );
	}

	/**
	 * Both overloads ignore their arguments and use the same single-emitter path.
	 */
	void CreateFireEmitter( boolean bLightEmitter )
	{
		CreateFireEmitter();
	}

	void CreateFireEmitter( boolean bLightEmitter, int iElemID )
	{
		CreateFireEmitter();
	}

	void UpdateFire()
	{
		if ( !ShouldStopUpdateFire() )
		{
			float fOldHealth = fHealth;

			float fDamage = GetDamageMadeByFire( m_fFlammability );
			Damage( fDamage, 11 );

			// Fire health falls by damage / m_fFireFadeOutCoeff; damage 2 with a coefficient of 4
			// lowers it by 0.5.
			SetFireHealth( GetFireHealth() - fDamage / m_fFireFadeOutCoeff );
			if ( GetFireHealth() < 0.0f )
			{
				StopBurning();
			}
			else if ( m_fInitialHealth != 0.0f )
			{
				// Ratio of remaining to initial fire health, used to scale the emitters and the
				// mesh colour; 5 of 10 gives 0.5.
				float fFireCoeff = GetFireHealth() / GetInitialFireHealth();
				for ( int i = 0; i < m_iFireEmitterNum; i++ )
					if ( m_aFireEmitters[i] != null )
						m_aFireEmitters[i].UpdateFXs( fFireCoeff );

				SetMeshBurnColor( fFireCoeff );

				return;
			}
		}
		else
		{
			StopUpdateFire();
		}
	}

	void StartBurning( Vector vKindlePos )
	{
		if ( GetTime() - m_fSpillTime < _TIME_TO_START_BURNING )
			super.StartBurning( vKindlePos );
	}

	void StopBurning()
	{
		super.StopBurning();

		((LawmanModule)GetModule()).RemoveOilSpill( this );
	}

	private void DeleteFXs()
	{
		if( m_nFXFireExplosionFX != 0 )
		{
			FXDelete( m_nFXFireExplosionFX );
			m_nFXFireExplosionFX = 0;
		}

		if( m_nFXEmiterDef != 0 )
		{
			FXReleaseEmiterDef( m_nFXEmiterDef );
			m_nFXEmiterDef = 0;
		}

		if( m_nFXParticleDef != 0 )
		{
			FXReleaseParticleDef( m_nFXParticleDef );
			m_nFXParticleDef = 0;
		}
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk cFC = LoadChunk( cParentFC );
		// The ID must match SGSaveChunk; any other chunk is skipped and the spill time is left as
		// it was.
		if ( cFC.GetID() == 1104 )
		{
			super.SGLoadChunk( cFC );
			m_fSpillTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk cFC = NewChunk( 1104, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveFloat( m_fSpillTime );
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		if ( sFXFireExplosion != null )
		{
			// Definitions whose handle is still 0 after loading are loaded again.
			if ( m_nFXEmiterDef == 0 )
				m_nFXEmiterDef = this.FXLoadEmiterDef( sFXFireExplosion + "_emiter.fx" );
			if ( m_nFXParticleDef == 0 )
				m_nFXParticleDef = this.FXLoadParticleDef( sFXFireExplosion + "_particle.fx" );
		}
	}
}
