/**
 * A physics-chunk destructible that, on its first death, spawns a particle effect, plays a destroy
 * sound, and switches itself off if it has no chunks. Its effect name, sound and damage threshold
 * come from editor fields, from a "Destroyable" block in parse data with DestroyFX, DestroySound
 * and DamageThreshold children, or from a DestroyableASPChunkInfo applied through ApplyChunkInfo.
 * OnCreate loads the definitions for m_sDestroyFX, and OnDestroy deletes the live effect before
 * releasing them. Damage reaches the base class only when it strictly exceeds fDamageThreshold.
 */
public class DestroyableASP extends LawmanASP implements ipar_DamageThreshold, IDestroyableInfo
{
// properties

    public static String DestroyableASPInfo    = "f:NO_REPLICATE;";
    String            m_sDestroyFX                = "Glass";                                          static String m_sDestroyFXInfo= "f:EDIT;";

    /**
     * Handles of 0 mean none; the delete methods test for 0 and reset to 0.
     */
    int                m_nFXDestructionFX        = 0;
    int                m_nFXEmiterDef            = 0;
    int                m_nFXParticleDef        = 0;

    String            m_sDestroySound             = "Destroyable_default.ogg";                                         static String m_sDestroySoundInfo= "f:EDIT;e:BROWSE_FILE;p:sound;";

// auxiliary properties


    static final String ms_sDestroyChunkInfoParseDef        = String.valueOf( ActorSinglePhysics.ms_sChunkInfoParseDef ) + new String
                                                       (
                                                           "!Destroyable() \r\n" +
                                                           "!DestroyFX(s) \r\n" +
                                                           "!DestroySound(s) \r\n" +
                                                           "!DamageThreshold(f) \r\n"
                                                       );
// methods
    //******************************************************************************************************//
    // BASICS
    //******************************************************************************************************//

    DestroyableASP(){}

    public void OnCreate()
    {
        super.OnCreate();
        InitFXDefs();
    }


    public void OnDestroy()
    {
        // The live effect is deleted before the definitions it was built from are released, and
        // the base class is torn down last.
        DeleteFXes();
        DeleteFXDefs();

        super.OnDestroy();
    }

    public void Die()
    {
        // This guard stops a second Die from replaying the effect and the sound.
        if( bDead ) return;

        super.Die();

        ExecuteFXes();

        if( m_sDestroySound != null ) PlaySound3D( m_sDestroySound );

    // remove self if there are no chunks
        if( m_vChunks == null || m_vChunks.size() == 0 )
        {
            // With no chunks left, the object drops its physics type to 0, stops rendering, wakes
            // neighbouring bodies and deactivates itself.
            SetPhysicsType( 0 );
            EnableRendering( false );
            ODE_WakeupNeighbours();
            DeactivateOnModuleAlways();
        }
    }


    //******************************************************************************************************//
    // PARSING SUPPORT
    //******************************************************************************************************//

    String GetChunkInfoDef()
    {
        // This returns the base parse definition with the four Destroyable keys appended.
        return ms_sDestroyChunkInfoParseDef;
    }

    public void SetDestroyFX( String sName ) { m_sDestroyFX = sName; }

    public void SetDestroySound( String sName )    { m_sDestroySound = sName; }

    /**
     * These setters fulfil IDestroyableInfo, so ParseKeyDestroyable can fill either this object or
     * a chunk info through the same calls.
     */
    public void SetDamageThreshold( float fValue ) { fDamageThreshold = fValue; }


    //******************************************************************************************************//
    // FX HANDLING
    //******************************************************************************************************//

    void InitFXDefs()
    {
        if( m_sDestroyFX != null )
        {
            // File names follow the same pattern; the default "Glass" loads Glass_emiter.fx and
            // Glass_particle.fx.
            m_nFXEmiterDef        = FXLoadEmiterDef( m_sDestroyFX + "_emiter.fx" );
            m_nFXParticleDef    = FXLoadParticleDef( m_sDestroyFX + "_particle.fx" );
        }
    }


    void DeleteFXDefs()
    {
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


    void DeleteFXes()
    {
        if( m_nFXDestructionFX != 0 )
        {
            FXDelete( m_nFXDestructionFX );
            m_nFXDestructionFX = 0;
        }
    }


    void ExecuteFXes()
    {
        // Both definitions must be loaded, or no effect is made.
        if( !( m_nFXEmiterDef != 0 && m_nFXParticleDef != 0 ) ) return;

        // This object is passed in place of a position, along with its forward vector.
        m_nFXDestructionFX =
            FXCreateParticleEmiter( m_nFXEmiterDef, m_nFXParticleDef, null,
            GetForwardVectorVolatile(), this, -1 );
    }

    //******************************************************************************************************//
    // LAWMAN STUFF
    //******************************************************************************************************//
    //*   damage call *//
    public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation,
    Vector vDir, int iMeshElementID, int nDamageType )
    {
        // Hit location, direction and attacker are all dropped, and only the amount and type reach
        // Damage.
        Damage( fDamage, nDamageType );
    }


    public void Damage( float fDamage, int nDamageType )
    {
        // The comparison is strict, so with a threshold of 10 a hit of exactly 10 is ignored. The
        // damage type is not passed on to the base.
        if( fDamage > fDamageThreshold ) super.Damage( fDamage );

    }


	//******************************************************************************************************//
    // PARSING SUPPORT (CHUNK INFO)
	//******************************************************************************************************//

	ASPChunkInfo CreateChunkInfo() { return new DestroyableASPChunkInfo(); }


	/**
	 * This overload configures the object itself, and the one below configures a chunk info; both
	 * let the base class parse first.
	 */
	void ParseKey( ParseKeyword key, java.util.Vector vChunks )
	{
		super.ParseKey( key, vChunks );

		if( key.Equals( "Destroyable" ) ) ParseKeyDestroyable( key, this );
	}


	void ParseKey( ParseKeyword key, ASPChunkInfo cChunkInfo )
	{
		super.ParseKey( key, cChunkInfo );

		// Only chunk infos that implement IDestroyableInfo receive the Destroyable values.
		if( key.Equals( "Destroyable" ) && cChunkInfo instanceof IDestroyableInfo )
			ParseKeyDestroyable( key, ( IDestroyableInfo )cChunkInfo );
	}


	void ParseKeyDestroyable( ParseKeyword key, IDestroyableInfo cObj )
	{
		// Each known child key takes its first parameter; unknown keys are ignored, and a repeated
		// key overwrites the earlier value.
		for( ParseKeyword keyPar = key.GetChild(); keyPar != null; keyPar = keyPar.GetNext() )
		{
			if( keyPar.Equals( "DestroyFX" ) )				cObj.SetDestroyFX( keyPar.GetSParam( 0 ) );
			else if( keyPar.Equals( "DestroySound" ) )		cObj.SetDestroySound( keyPar.GetSParam( 0 ) );
			else if( keyPar.Equals( "DamageThreshold" ) )	cObj.SetDamageThreshold( keyPar.GetFParam( 0 ) );
		}
	}


	void ApplyChunkInfo( ASPChunkInfo cPCI, ActorSinglePhysics cParent )
	{
		super.ApplyChunkInfo( cPCI, cParent );

		if( cPCI instanceof DestroyableASPChunkInfo )
		{
			DestroyableASPChunkInfo cChunkInfo		 = ( DestroyableASPChunkInfo )cPCI;

			// Null strings and a threshold of -1 or below mean the value was not given, so only
			// values that were given override this object's.
			if( cChunkInfo.m_sDestroyFX != null )		m_sDestroyFX          = cChunkInfo.m_sDestroyFX;
			if( cChunkInfo.m_sDestroySound != null )	m_sDestroySound       = cChunkInfo.m_sDestroySound;
			if( cChunkInfo.m_fDamageThreshold > -1.0f )	fDamageThreshold      = cChunkInfo.m_fDamageThreshold;
		}
	}
}
