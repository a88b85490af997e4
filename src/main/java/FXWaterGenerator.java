// ---------------------------------------------------------------------------------------------------
//
// FXWaterGenerator
//
// ---------------------------------------------------------------------------------------------------

public class FXWaterGenerator extends GameObject
{
    // Defines
    boolean bTestOnTerrain = false;

    // Data
    boolean  m_bNoFXes = false;									// To prevent FXes from generating particles

    // ------------------------------------------------------------------------
    // OnDestroy
    // ------------------------------------------------------------------------

	void OnDestroy( )
    {
        // Base destruction runs first, then every ring and per-leg splash emitter handle this
        // generator holds is released.
        super.OnDestroy();

        DeleteFXs( );
    }

    // ------------------------------------------------------------------------
    // FX Defs
    // ------------------------------------------------------------------------

    public static final String _FX_WATER_RINGS = "WaterRings";
    /**
     * These definition IDs are static and shared by all generators. Zero means unresolved, and
     * both update paths return early while either ID of their pair is zero.
     */
    static int sm_nFXWaterRingsEmiterDefID   = 0;
    static int sm_nFXWaterRingsParticleDefID = 0;
    /**
     * Handle of this instance's ring emitter. It is 0 when none exists, is created on demand in
     * UpdateFXRings, and is reset by DeleteFXs.
     */
    int        m_nFXWaterRingsID             = 0;

    public static final String _FX_WATER_SPLASH = "WaterSplash";
    static int sm_nFXWaterSplashEmiterDefID   = 0;
    static int sm_nFXWaterSplashParticleDefID = 0;
    /**
     * Holds one splash emitter handle per leg, indexed like m_aiLegElements. It is null until
     * SetOwner sizes it, and a 0 entry means that leg has no emitter yet.
     */
    int[]      m_aFXWaterSplashID             = null;

    /**
     * Resolves both effect names to emitter and particle definition IDs. This must run before
     * updates can create any emitter.
     */
    public static void InitFXDefs( FXDefsManager cFXDefsManager )
    {
        sm_nFXWaterRingsEmiterDefID   = GetEmiterDefID(   cFXDefsManager, _FX_WATER_RINGS );
        sm_nFXWaterRingsParticleDefID = GetParticleDefID( cFXDefsManager, _FX_WATER_RINGS );
        sm_nFXWaterSplashEmiterDefID   = GetEmiterDefID(   cFXDefsManager, _FX_WATER_SPLASH );
        sm_nFXWaterSplashParticleDefID = GetParticleDefID( cFXDefsManager, _FX_WATER_SPLASH );
    }

    /**
     * Zeroing the shared IDs stops new rings and splashes in every instance until InitFXDefs runs
     * again. Emitters that already exist are left alone.
     */
    public static void CleanFXDefs( )
    {
        sm_nFXWaterRingsEmiterDefID   = 0;
        sm_nFXWaterRingsParticleDefID = 0;
        sm_nFXWaterSplashEmiterDefID   = 0;
        sm_nFXWaterSplashParticleDefID = 0;
    }

	/**
	 * Each handle is zeroed after deletion, so a repeated call does nothing and the next update
	 * recreates emitters. The splash array keeps its length.
	 */
	void DeleteFXs( )
    {
        if ( m_nFXWaterRingsID != 0 )
        {
            FXDelete( m_nFXWaterRingsID );
            m_nFXWaterRingsID = 0;
        }

        if ( m_aFXWaterSplashID != null )
        {
            for ( int i = 0; i < m_aFXWaterSplashID.length; i++ )
            {
                if ( m_aFXWaterSplashID[i] != 0 )
                {
                    FXDelete( m_aFXWaterSplashID[i] );
                    m_aFXWaterSplashID[i] = 0;
                }
            }
        }

    }

    /**
     * Two-step lookup: the manager first maps sFXName to an emitter name, and that name is then
     * turned into a definition ID.
     */
    static int GetEmiterDefID( FXDefsManager cFXDefsManager, String sFXName )
	{
		String pLowerName = cFXDefsManager.FindFXEmiterName( sFXName );
	
		return cFXDefsManager.GetFXEmiterDefID( pLowerName );
	}

	/**
	 * Same two-step lookup as GetEmiterDefID, done on the particle tables.
	 */
	static int GetParticleDefID( FXDefsManager cFXDefsManager, String sFXName )
	{
		String pLowerName = cFXDefsManager.FindFXParticleName( sFXName );

		return cFXDefsManager.GetFXParticleDefID( pLowerName );
	}

    // ------------------------------------------------------------------------
    // FXes Owner
    // ------------------------------------------------------------------------

    MeshObject m_cOwner        = null;
    /**
     * Owner mesh element indices whose world positions are tested for splashes. Indices 0 and 1
     * use the base depth correction, and 2 and up add the rear correction.
     */
    int[]      m_aiLegElements = null;

	/**
	 * aiLegElements must be non-null because its length is read. The splash array is kept if the
	 * leg count matches. Otherwise all effects, rings included, are deleted and a zeroed array is
	 * allocated, e.g. going from 4 legs to 2 gives new int[2].
	 */
	public void SetOwner( MeshObject cOwner, int[] aiLegElements )
	{
        m_cOwner        = cOwner;
        m_aiLegElements = aiLegElements;
        
        if ( m_aFXWaterSplashID != null )
        {
            if ( m_aFXWaterSplashID.length != m_aiLegElements.length )
            {
                DeleteFXs( );
                m_aFXWaterSplashID = new int[m_aiLegElements.length];
            }
        }
        else
        {
            m_aFXWaterSplashID = new int[m_aiLegElements.length];
        }
	}

    // ------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------

	float m_fUnderWaterCorrection   = -25;
    /**
     * These offsets are added to a Y coordinate before comparing it with the water level. Example:
     * a leg at Y 40 with -25 gives 15, which is at or below a level of 20, so it splashes. Rear
     * legs use -25 + -31 = -56.
     */
    float m_fAddRearLegsCorrection  = -31;
	/**
	 * Angular speed is folded into the combined speed as linear + |2 * angular|. For example,
	 * linear 100 and angular -30 give 160.
	 */
	float m_fAngularSpeedMul        = 2;

    // ------------------------------------------------------------------------
    // Update
    // ------------------------------------------------------------------------

    private static final Vector sm_vPos = new Vector( ); 
    /**
     * These scratch vectors are static, so all instances share them. Each is filled and consumed
     * within a single update call.
     */
    private static final Vector sm_vRingPos = new Vector( );
    private static final Vector sm_vRingNormal = new Vector( );

	/**
	 * Out-of-water form with rings enabled and no big splash. Visibility then depends only on the
	 * module's water level, or on terrain height when bTestOnTerrain is set.
	 */
	public void Update( float fLinearSpeed, float fAngularSpeed )
    {
        Update( fLinearSpeed, fAngularSpeed, false, false, null, null, false, true );
    }

	/**
	 * SetOwner must have run first, because m_cOwner and the leg list are used. When bInWater is
	 * true, vWaterSurfacePoint must be non-null, and rings also need vWaterSurfaceNormal when
	 * enabled.
	 */
	public void Update( float fLinearSpeed, float fAngularSpeed, boolean bInWater, boolean bSwimmingInWater, Vector vWaterSurfacePoint, Vector vWaterSurfaceNormal, boolean bBigSplash, boolean bEnableRings )
    {
        m_cOwner.GetPosition( sm_vPos );
        float fSpeed = fLinearSpeed + Math.abs( m_fAngularSpeedMul * fAngularSpeed );

        UpdateWaterRings( sm_vPos, fSpeed, bInWater, vWaterSurfacePoint, vWaterSurfaceNormal, bEnableRings );
        UpdateWaterSplashes( sm_vPos, fSpeed, bInWater, bSwimmingInWater, vWaterSurfacePoint, vWaterSurfaceNormal, bBigSplash );
    }

    // Rings
    static float _MIN_SPEED_FOR_RINGS = 0.5f;
    float m_fRingsRateOnMove = 1.0f;
    float m_fRingsRateOnStop = 0.45f;

    // It updates water ring. In case of waterSurfacePoint and waterSurfaceNormal is null, then it calculates them itself
	void UpdateWaterRings( Vector vPos, float fSpeed, boolean bInWater, Vector vWaterSurfacePoint, Vector vWaterSurfaceNormal, boolean bEnableRings )
    {
        // Stays false when rings are disabled or no water is found, which sends the stop request
        // at the end.
        boolean bRingVisible = false;
        // If not rings should be visible, sm_vRingPos will not be valid

        if ( bEnableRings )
        {
            if ( bInWater )
            {
                // In water, the caller's surface point and normal are copied directly and no depth
                // test is done.
                sm_vRingPos.Set( vWaterSurfacePoint );
                sm_vRingNormal.Set( vWaterSurfaceNormal );

                bRingVisible = true;
            }
            else
            {
                // A level of -1 is treated as no water, so no ring is placed from it.
                float fWaterLevel = GetModule( ).GetWaterLevel( );
                if ( fWaterLevel != -1 )
                {
                    // Example: owner Y 30 with correction -25 gives 5, which is at or below a
                    // water level of 10, so the ring is visible and placed at Y 10.
                    bRingVisible = vPos.fY + m_fUnderWaterCorrection <= fWaterLevel;
                    if ( bRingVisible )
                    {
                        sm_vRingPos.Set( vPos );
                        sm_vRingPos.fY = fWaterLevel;
                    }
                }

                // When set, the terrain test overwrites the water result, so visibility and ring
                // height then follow terrain height alone.
                if ( bTestOnTerrain )
                {
                    float fTerrainLevel = TerrainHeight( vPos.fX, vPos.fZ );
                    bRingVisible = vPos.fY + m_fUnderWaterCorrection <= fTerrainLevel;
                    if ( bRingVisible )
                    {
                        sm_vRingPos.Set( vPos );
                        sm_vRingPos.fY = fTerrainLevel;
                    }
                }

                // Out of water, the ring always faces straight up.
                sm_vRingNormal.Set( Vector.Up );
            }
        }

        if ( bRingVisible )
        {
            // The combined speed is compared with 0.5 to pick the moving rate (1.0) or the stopped
            // rate (0.45).
            boolean bMove = fSpeed >= _MIN_SPEED_FOR_RINGS;
            
            float fRate = bMove ? m_fRingsRateOnMove : m_fRingsRateOnStop;

            UpdateFXRings( sm_vRingPos, sm_vRingNormal, fRate );
        }
        else
        {
            // A null position tells UpdateFXRings to pause generation; the -1 rate is never
            // applied.
            UpdateFXRings( null, null, -1 );
        }
    }

    private static final Vector sm_vrLocalPos = new Vector( );
    static Vector sm_vrLocalDir = new Vector();
    
    
    /**
     * If the normalized normal has Y below this value, the position is dropped and generation is
     * paused.
     */
    float m_fMinRingDirY = 0.98f; 
	void UpdateFXRings( Vector vRingPos, Vector vRingDir, float fRate )
    {
        if ( vRingDir != null )
        {
            // The normal is normalized in place before its Y component is tested.
            vRingDir.Normalize( );
            if ( vRingDir.fY < m_fMinRingDirY )
                vRingPos = null;
        }

        // While definitions are unresolved, nothing is created, moved or paused.
        if ( sm_nFXWaterRingsEmiterDefID == 0 || sm_nFXWaterRingsParticleDefID == 0 )
            return;
        
        if ( vRingPos != null )
        {
            // Created on demand and attached to the owner. A 0 result is retried on the next
            // update.
            if ( m_nFXWaterRingsID == 0 )
                m_nFXWaterRingsID = FXCreateParticleEmiter( sm_nFXWaterRingsEmiterDefID, sm_nFXWaterRingsParticleDefID, null, null, m_cOwner, -1 );

            if ( m_nFXWaterRingsID != 0 )
            {
				// World position and direction are converted into owner-local space because the
				// emitter is attached to the owner.
				m_cOwner.PointWorldToLocal( vRingPos, sm_vrLocalPos  );
				m_cOwner.VectorWorldToLocal( vRingDir, sm_vrLocalDir );

                FXSetStartXForm( m_nFXWaterRingsID, sm_vrLocalPos, sm_vrLocalDir, null );
                // m_bNoFXes keeps the emitter placed but not emitting.
                FXEnableGeneration( m_nFXWaterRingsID, !m_bNoFXes );
                FXSetParticleRateMul( m_nFXWaterRingsID, fRate );
            }
        }
        else
        {
            // The emitter is kept with generation off, so a ring that reappears reuses the same
            // handle.
            if ( m_nFXWaterRingsID != 0 )
                FXEnableGeneration( m_nFXWaterRingsID, false );
        }
    }

    // Waves

    public float _MIN_WATER_SPLASH_RATE_MUL = 0.3f; // Rate at low water speed
    /**
     * Thresholds are given in km/h, while fSpeed arrives in cm/s and is converted with the factors
     * below.
     */
    public float _MIN_SPEED_FOR_WATER_SPLASH_KMH = 2.0f;
    public float _MAX_SPEED_FOR_WATER_SPLASH_KMH = 30.0f;
    public float _BIG_SPLASH_RATE_MUL = 5f;
    public float _SPLASH_ADD_Y = 20.0f;
    public boolean m_bAddYOnlyOnBigSplash = true;

    /**
     * 1 km/h = 100000 cm / 3600 s, about 27.78 cm/s. The inverse factor is 3600 / 100000 = 0.036.
     */
    static final float KM_H__CM_S = 27.777779f;
    static final float CM_S__KM_H = 0.036f;
    
    /**
     * Forwards the shared splash definition IDs and this instance's per-leg arrays to the general
     * form.
     */
    void UpdateWaterSplashes( Vector vPos, float fSpeed, boolean bInWater, boolean bSwimmingInWater, Vector vWaterSurfacePoint, Vector vWaterSurfaceNormal, boolean bBigSplash )
    {
        UpdateWaterSplashes( sm_nFXWaterSplashEmiterDefID, sm_nFXWaterSplashParticleDefID, m_aFXWaterSplashID, m_aiLegElements,
                             vPos, fSpeed, bInWater, bSwimmingInWater, vWaterSurfacePoint, vWaterSurfaceNormal, bBigSplash);
    }

    static final Vector l_vLegPos = new Vector();
    /**
     * Static scratch shared by all instances. l_vLegPos is changed during the loop, so it is
     * reread for each leg.
     */
    static final Vector l_vSplashPos = new Vector();
    
    // Pass fSpeed in cm/s
    void UpdateWaterSplashes( int emiterDefID, int particleDefID,
                              int[] fxID, int[] aiLegElements,
                              Vector vPos, float fSpeed, 
                              boolean bInWater, boolean bSwimmingInWater,
                              Vector vWaterSurfacePoint, Vector vWaterSurfaceNormal, boolean bBigSplash )
    {
        // Nothing is created or toggled while either definition ID is unresolved.
        if ( emiterDefID == 0 || particleDefID == 0 )
            return;
        
        // With no leg list set, existing emitters are left untouched.
        if ( aiLegElements == null )
            return;
        
        // fxID is indexed in step with aiLegElements, so it must be at least as long.
        for ( int leg = 0; leg < aiLegElements.length; leg++ )
        {
            // Stays false unless the leg is submerged, the owner is not swimming and the speed or
            // big-splash test passes. Generation is switched off at the end otherwise.
            boolean bEnable = false;
            
            float fCorrection = m_fUnderWaterCorrection;
            // Legs at index 2 and above get -25 + -31 = -56, so they must sit 31 units deeper
            // before splashing.
            if ( leg > 1 )
                fCorrection += m_fAddRearLegsCorrection;

            m_cOwner.GetElementPos( aiLegElements[leg], l_vLegPos );
            
            boolean bSplashVisible = false;
            if ( bInWater )
            {
                // Unlike rings, the in-water case still does a depth test per leg, against the
                // caller's surface Y.
                bSplashVisible = l_vLegPos.fY + fCorrection <= vWaterSurfacePoint.fY;
                if ( bSplashVisible )
                {
                    l_vSplashPos.Set( l_vLegPos );
                    l_vSplashPos.fY = vWaterSurfacePoint.fY;
                }
            }
            else
            {
                // Same rule as for rings: -1 means no water.
                float fWaterLevel = GetModule( ).GetWaterLevel( );
                if ( fWaterLevel != -1 )
                {
                    bSplashVisible = l_vLegPos.fY + fCorrection <= fWaterLevel;
                    if ( bSplashVisible )
                    {
                        l_vSplashPos.Set( l_vLegPos );
                        l_vSplashPos.fY = fWaterLevel;
                    }
                }

                // The terrain result replaces the water result when bTestOnTerrain is set.
                if ( bTestOnTerrain )
                {
                    float fTerrainLevel = TerrainHeight( l_vLegPos.fX, l_vLegPos.fZ );
                    bSplashVisible = l_vLegPos.fY + fCorrection <= fTerrainLevel;
                    if ( bSplashVisible )
                    {
                        l_vSplashPos.Set( l_vLegPos );
                        l_vSplashPos.fY = fTerrainLevel;
                    }
                }
            }

            // Swimming suppresses every splash.
            if ( bSplashVisible && !bSwimmingInWater )
            {
                if ( fxID[leg] == 0 )
                    fxID[leg] = FXCreateParticleEmiter( emiterDefID, particleDefID, null, null, m_cOwner, -1 );

                if ( fxID[leg] != 0 )
                {
                    // 2 km/h is about 55.56 cm/s, so a slower leg gets no splash unless bBigSplash
                    // forces one.
                    if ( fSpeed > _MIN_SPEED_FOR_WATER_SPLASH_KMH * KM_H__CM_S || bBigSplash )
                    {
                        bEnable = true;

                        // The emitter starts from the leg's own position, which is raised by 20
                        // only for big splashes while m_bAddYOnlyOnBigSplash is true.
                        if ( bBigSplash || !m_bAddYOnlyOnBigSplash )
                            l_vLegPos.fY += _SPLASH_ADD_Y;

						m_cOwner.PointWorldToLocal( l_vLegPos,   sm_vrLocalPos );
                        // Even-indexed legs emit toward Left and odd-indexed legs toward Right.
                        FXSetStartXForm( fxID[leg], sm_vrLocalPos, (leg % 2 == 0) ? Vector.Left : Vector.Right , null );


                        // The rate starts at 0.3 and adds 0.7 scaled by Tools.InterpLinear over 2
                        // to 30 km/h. The speed is converted back first, e.g. 500 cm/s becomes 18
                        // km/h.
                        float fRate = _MIN_WATER_SPLASH_RATE_MUL + Tools.InterpLinear( _MIN_SPEED_FOR_WATER_SPLASH_KMH, _MAX_SPEED_FOR_WATER_SPLASH_KMH, fSpeed * CM_S__KM_H ) * ( 1 - _MIN_WATER_SPLASH_RATE_MUL );
                        // A big splash multiplies the final rate by 5.
                        if ( bBigSplash )
                            fRate *= _BIG_SPLASH_RATE_MUL;

                        FXSetParticleRateMul( fxID[leg], fRate );
                        // Particles inherit none of the emitter's velocity, and their start
                        // velocity grows with the rate as 1 + rate.
                        FXSetFromEmiterVelocityMul( fxID[leg], 0.00f );
                        FXSetStartVelocityMul( fxID[leg], ( 1 + fRate ) );        
                    }
                }
            }

            // Every existing leg emitter has its generation state refreshed on each call.
            // m_bNoFXes forces it off.
            if ( fxID[leg] != 0 )
                FXEnableGeneration( fxID[leg], bEnable && !m_bNoFXes );
        }
    }

    // ------------------------------------------------------------------------
    // SG Update
    // ------------------------------------------------------------------------

	public void SGUpdate( )
    {
        // All effects are deleted here, and later updates recreate them on demand.
        DeleteFXs( );
    }

}
