/*
 * Drives a stagecoach actor along a chain of waypoints on a cubic spline with Catmull-Rom
 * coefficients, keeping its body, wheels, carrier element and four separate horse objects on the
 * terrain. Each OnPostUpdate moves the current speed toward the destination speed and advances a
 * distance along the current spline segment; arc length comes from Simpson integration and the
 * matching parameter from bisection. It then traces the ground to set the wagon pose, turns the
 * carrier and wheels, and updates mounted objects, sound and particle effects. A physics body with
 * a universal joint follows the wheels; after each physics step a random bump force is applied and
 * the body's orientation is copied onto the stagecoach element. Static scratch vectors and a
 * static list of objects with flag 8 cleared are reused across calls and instances, and the mesh
 * must be built before Start, the effects or any update, since all of them read the wheel arrays.
 */
import java.util.ArrayList;

public class Wagon extends LawmanActor
    implements iact_Platform, iact_ChangeWaypoint
{
    public static final float _NEAR_ZERO_DISTANCE              = 0.001f;
    /**
     * Tolerance handed to calcParameterValueAtArcLength: bisection stops once the remaining length
     * is within this distance of the measured sub-segment length.
     */
    public              float _ARC_LEN_PRECISION               = _NEAR_ZERO_DISTANCE;
    /**
     * Cap on bisection rounds in calcParameterValueAtArcLength; it is compared against an int
     * counter, so the float value works as a plain limit.
     */
    public              float _MAX_PARAMETER_SEARCH_ITERATIONS = 200.0f;
    public static final int   _NUM_INTEGRATION_STEPS           = 64; // how much integration steps we use to calculate the spline arc length
    /**
     * Vertical reach of every ground trace: TraceForTerrainHeightAt starts this far above the
     * point and, with the next constant, ends this far below it, so ground more than 200 units
     * from the guess is not found.
     */
    public static final float _TERRAIN_TRACE_UP_OFFSET         = 200.0f;
    public static final float _TERRAIN_TRACE_DOWN_OFFSET       = 200.0f;
    /**
     * Distance ChangeWaypoint moves the wagon back along the new path direction, so it starts
     * behind the new waypoint and drives through it again.
     */
    public              float _CHANGE_WPT_MOVE_BACK            = 300.0f;

    public static void DefineVisualisation(boolean bInEditor)
    {
        DefineDebugLine("cWaypoint", Vector.GiveTemp(1.0f, 1.0f, 1.0f));
    }

    public static final String _STAGECOACH_ELEM                   = "stagecoach";
    public int                 m_iStageCoachElem                  = -1;
    public static final String _CARRIER_ELEM                      = "StagecoachCarrier";
    /**
     * Parallel per-wheel tables indexed 0..3. The code uses index 0 and 1 as front wheels and 2
     * and 3 as rear wheels (2 rear left, 3 rear right in PlaceOnTerrain), so the order must stay
     * the same across all four arrays.
     */
    public static final String m_aWheelElementName[]              = new String[]{"DWheelFL", "DWheelFR", "DWheelRL", "DWheelRR"};
    public static final String m_aWheelMeshName[]                 = new String[]{"Wheel.msh", "Wheel.msh", "Wheel.msh", "Wheel.msh"};
    public static final String m_aWheelSkin[]                     = new String[]{"Dynamic", "Dynamic", "Dynamic", "Dynamic"};
    /**
     * Scale applied to each wheel mesh; it also scales the measured radius, so the rear wheels get
     * a radius 1.32 times their mesh half-height.
     */
    public static final float  m_aWheelMeshScale[]                = new float[] { 1.0f, 1.0f, 1.32f, 1.32f };
    static final String  m_aHorseMeshName[] = new String[] { "HorseA.msh", "HorseA.msh", "HorseA.msh", "HorseA.msh" };
    static final String  m_aHorseSkinName[] = new String[] { "HorseD", "HorseB", "HorseB", "HorseC" };
    /**
     * Horse offsets: fX is the sideways offset used in UpdateHorse and fZ is the distance ahead of
     * the wagon centre along the spline. The front pair sits 650 units ahead and the rear pair
     * 400.
     */
    static final Vector  m_aHorsePos[] =
    {
        new Vector( 50.0f, 0.0f, 650.0f ),
        new Vector(-50.0f, 0.0f, 650.0f ),
        new Vector( 50.0f, 0.0f, 400.0f ),
        new Vector(-50.0f, 0.0f, 400.0f )
    };

    // sound
    public static final int      _SOUND_INVALID_ID         = 0;
    /**
     * Handle of the looping move sound; _SOUND_INVALID_ID means no sound is attached, and
     * UpdateSounds attaches or detaches it as speed crosses m_fMinSoundSpeed.
     */
    int                          m_iSoundID                = _SOUND_INVALID_ID;
    static final String          _SOUND_MOVE               = "coach_moving_loop.ogg";
    /**
     * Second argument passed to AttachSound with the looping move sound.
     */
    float                        m_fMoveSoundMin           = 1800.0f;
    /**
     * Speed at or above which the move sound is attached; below it the sound is stopped.
     */
    float                        m_fMinSoundSpeed          = 100;
    /**
     * Speed range over which sound frequency is interpolated; speeds outside it are clamped before
     * the change test.
     */
    float                        m_fMinSoundFreqSpeed      = 100.0f;
    float                        m_fMaxSoundFreqSpeed      = 1500.0f;
    /**
     * Frequency multipliers at the low and high end of the speed range.
     */
    float                        m_fMinSoundFreqMul        = 0.5f;
    float                        m_fMaxSoundFreqMul        = 2.0f;
    float                        m_fSoundUpdateInterval    = 0.2f; // update 5 times per second
    /**
     * Frequency is only pushed to the sound when the clamped speed has moved more than this since
     * the last push.
     */
    float                        m_fSoundSpeedEpsilon      = 1.0f;
    /**
     * -1 makes the first UpdateSounds call run at once, since any game time at or above -1 passes
     * the time check.
     */
    float                        m_fNextSoundUpdateTime    = -1.0f;
    /**
     * -1 lies outside the clamped 100..1500 range, so the first update always differs by more than
     * the epsilon and sets the frequency.
     */
    float                        m_fLastSoundSpeed         = -1.0f;

    // wheels and horses
    int                         m_aWheelElement[];
    float                       m_aWheelRadius[];
    Vector                      m_aWheelMeshLocalPos[];
    /**
     * World positions of the wheels at the last update; UpdatePos measures how far each wheel
     * moved from here to decide how much to spin it.
     */
    Vector                      m_aLastWheelPos[]         = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() };
    int                         m_nCarrierElement         = -1;
    Vector                      m_vCarrierLocalPos;
    MeshObject                  m_aWheels[];
    HorseWagon                  m_aHorses[];
    /**
     * Waypoint at the end of the current spline segment. MoveAndCalcPosOnSpline advances it, and
     * null means the path has ended, which stops UpdatePos from moving the wagon.
     */
    public Waypoint             cWaypoint                 = null;
    static String               cWaypointInfo             = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:Wagon;d:First waypoint;";
    /**
     * m_fCurrSpeed moves toward m_fDestSpeed by m_fAccel per second in UpdatePos and never
     * overshoots it.
     */
    float                       m_fCurrSpeed              = 0.0f; // current speed of the wagon
    float                       m_fDestSpeed              = 0.0f;
    float                       m_fAccel                  = 300.0f;
    /**
     * -1 marks that no time baseline exists yet; UpdatePos does nothing until Start or Appear sets
     * it.
     */
    float                       m_fLastUpdateTime         = -1.0f;
    Vector                      m_aWptPos[]               = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() }; // 0 contains the 'fake' waypoint, 1 the wagon position, 2 cWaypoint, 3 cWaypoint.cNext
    /**
     * Arc length of the current spline segment (between m_aWptPos[1] and m_aWptPos[2]) and the
     * distance already covered on it; UpdatePos adds speed times elapsed time to the covered
     * distance.
     */
    float                       m_fArcLen;
    float                       m_fCurrPosOnSpline;
    /**
     * Carrier yaw in degrees applied so far; RotateElement takes relative angles, so each update
     * rotates by the difference from this value.
     */
    protected float             m_fLastCarrierAngle       = 0;
    /**
     * Velocity along the spline direction with magnitude m_fCurrSpeed, handed out by
     * GetLinearVelocity.
     */
    Vector                      m_vLinVel                 = new Vector();
    /**
     * Objects that reported themselves mounted through ObjectMounted; UpdateMounted tells each of
     * them to follow the wagon after it has moved.
     */
    ArrayList                   m_aMountedList            = new ArrayList();
    int                         PROFILE_SplineUpdate      = 0;
	/**
	 * -100 marks "not computed yet", so CreateODEStuff reads the stagecoach element's axes only
	 * once; after a load the saved values are kept.
	 */
	float						m_fLeftAxisReferenceAngle = -100;
	float						m_fForwardAxisReferenceAngle = -100;

    /**
     * Scratch vectors owned by this instance, reused by the physics methods to avoid allocations;
     * their contents only matter within one call.
     */
    private final Vector        m_vrPos          = new Vector ();
    private final Vector        m_vrOldPos       = new Vector ();
    private final Vector        m_vrAveragePos   = new Vector ();
    private final Vector        m_vrMin          = new Vector ();
    private final Vector        m_vrMax          = new Vector ();
    private final Vector        m_vrLeft         = new Vector ();
    private final Vector        m_vrUp           = new Vector ();
    private final Vector        m_vrForward      = new Vector ();

    /**
     * 3x3 rotation in row order left, up, forward. m_afOldMatrix33 keeps the body's prior rotation
     * so SynchroJoints can put it back.
     */
    private float[]             m_afOldMatrix33 = new float[9];
    private float[]             m_afMatrix33    = new float[9];

    /**
     * Physics time after which CalcBumpForce may pick a new bump; -1 lets the first check pass at
     * once.
     */
    float                       m_fNextBumpForceTime  = -1.0f;
    /**
     * Scales the random upward bump force (multiplied by body mass and physics step size) and sets
     * the travel distance between bumps.
     */
    public float                m_fBumpForceMul       = 2000.0f;
    public float                m_fBumpForceDistance  = 20.0f;

	void OnCreate()
	{
		super.OnCreate();
		// Mesh must exist before Start, which reads the wheel objects, and before InitFXs, which
		// reads wheel local positions and radii.
		SetFlag( 1052928 );
		ClearFlag( 6 );

        InitializeMesh();

		// With a first waypoint the wagon is put on the spline at once; without one it is only
		// settled on the ground in its current pose.
		if( cWaypoint != null )
			Start();
        else
            PlaceOnTerrain( GetPositionVectorVolatile(), GetForwardVectorVolatile() );

        // Effect definitions are loaded before the per-wheel emitters that use them.
        InitFXDefs();
        InitFXs();

        // Profiler slot used to time each MoveAndCalcPosOnSpline call.
        PROFILE_SplineUpdate = ProfileAdd( "Test", "WagonSplineUpdate" );
    }

    void OnDestroy()
    {
        // Teardown runs in the reverse order of OnCreate: emitters before the definitions they
        // use, then the attached meshes.
        DestroyFXs();
        DestroyFXDefs();
        DestroyMesh();
        super.OnDestroy();
    }

    //////////// Wagon FXes ///////////////////////////////////////////////
    String            m_sSmokeFX           = "StagecoachSmoke";
    String            m_sWaterFX           = "WaterSplash";
    static int        sm_nSmokeEmiterDefID     = 0;
    static int        sm_nSmokeParticleDefID   = 0;
    static int        sm_nWaterEmiterDefID     = 0;
    static int        sm_nWaterParticleDefID   = 0;
    int[]             m_aWheelSmokeFXID;
    int[]             m_aWheelWaterFXID;

    boolean           m_bInWater           = false;
    public float      _MIN_SPEED_FOR_SMOKE_FX = 50.0f;

    void InitFXDefs()
    {
        // The definition ids are static, so every wagon shares the same four handles and each new
        // wagon reloads them; InitFXs and DestroyFXDefs treat an id of 0 as no definition.
        sm_nSmokeEmiterDefID = FXLoadEmiterDef( m_sSmokeFX + "_emiter.fx" );
        sm_nSmokeParticleDefID = FXLoadParticleDef( m_sSmokeFX + "_particle.fx" );
        sm_nWaterEmiterDefID = FXLoadEmiterDef( m_sWaterFX + "_emiter.fx" );
        sm_nWaterParticleDefID = FXLoadParticleDef( m_sWaterFX + "_particle.fx" );
    }

    void DestroyFXDefs()
    {
        // Each handle is zeroed after release, so a second call (as SGUpdate does before
        // reloading) releases nothing twice.
        if( sm_nSmokeEmiterDefID != 0 )
        {
            FXReleaseEmiterDef( sm_nSmokeEmiterDefID );
            sm_nSmokeEmiterDefID = 0;
        }
        if( sm_nSmokeParticleDefID != 0 )
        {
            FXReleaseParticleDef( sm_nSmokeParticleDefID );
            sm_nSmokeParticleDefID = 0;
        }
        if( sm_nWaterEmiterDefID != 0 )
        {
            FXReleaseEmiterDef( sm_nWaterEmiterDefID );
            sm_nWaterEmiterDefID = 0;
        }
        if( sm_nWaterParticleDefID != 0 )
        {
            FXReleaseParticleDef( sm_nWaterParticleDefID );
            sm_nWaterParticleDefID = 0;
        }
    }

    /**
     * Static scratch vector holding each emitter's local offset; it is only valid while InitFXs
     * runs.
     */
    static private final Vector sm_vrShift = new Vector();
    void InitFXs()
    {
        // The id array is always allocated, even when the definitions failed to load, so ids stay
        // 0 and the other effect loops skip them.
        m_aWheelSmokeFXID = new int[ 4 ];
        if   ( sm_nSmokeEmiterDefID != 0 && sm_nSmokeParticleDefID != 0 )
        {
             for( int i = 0; i < m_aWheelSmokeFXID.length; i++ )
             {
                 // Offset starts at the wheel centre in wagon space; for example a centre at y =
                 // 40 with radius 50 gives an emitter at y = -10, the wheel's contact point.
                 sm_vrShift.Set( m_aWheelMeshLocalPos[ i ] );

                 // we move the smoke fx a bit to the ground immediately under wheel ( minus radius )
                 sm_vrShift.fY -= m_aWheelRadius[ i ];

                 // Emitter is bound to this wagon at the computed local offset, so it follows the
                 // wagon as it moves.
                 m_aWheelSmokeFXID[ i ] = FXCreateParticleEmiter( sm_nSmokeEmiterDefID,
                                                                  sm_nSmokeParticleDefID,
                                                                  sm_vrShift,
                                                                  null,
                                                                  this,
                                                                  -1 );

                 // disable smoke just after creation
                 FXEnableGeneration( m_aWheelSmokeFXID[ i ], false );
             }
        }
        // Water emitters mirror the smoke setup; UpdateFXs enables one set or the other depending
        // on m_bInWater.
        m_aWheelWaterFXID = new int[ 4 ];
        if( sm_nWaterEmiterDefID != 0 && sm_nWaterParticleDefID != 0 )
        {
            for( int i = 0; i < m_aWheelWaterFXID.length; i++ )
            {
                sm_vrShift.Set( m_aWheelMeshLocalPos[ i ] );

                // we move the water fx a bit to the water line ( minus radius )
                sm_vrShift.fY -= m_aWheelRadius[ i ];

                m_aWheelWaterFXID[ i ] = FXCreateParticleEmiter( sm_nWaterEmiterDefID,
                                                                 sm_nWaterParticleDefID,
                                                                 sm_vrShift,
                                                                 null,
                                                                 this,
                                                                 -1 );

                FXEnableGeneration( m_aWheelWaterFXID[ i ], false );
            }
        }
    }

    void DestroyFXs()
    {
        // Deleted ids are set to 0 so a repeated call, or a later UpdateFXs or ResetFXesAtNewPos,
        // skips them.
        if   ( m_aWheelSmokeFXID != null )
        {
             for( int i = 0; i < m_aWheelSmokeFXID.length; i++ )
             {
                 if   ( m_aWheelSmokeFXID[ i ] != 0 )
                 {
                      FXDelete( m_aWheelSmokeFXID[ i ] );
                      m_aWheelSmokeFXID[ i ] = 0;
                 }
             }
        }
        if   ( m_aWheelWaterFXID != null )
        {
             for( int i = 0; i < m_aWheelWaterFXID.length; i++ )
             {
                 if   ( m_aWheelWaterFXID[ i ] != 0 )
                 {
                      FXDelete( m_aWheelWaterFXID[ i ] );
                      m_aWheelWaterFXID[ i ] = 0;
                 }
             }
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////
    void InitializeMesh()
    {
        // The carrier element's position is stored in wagon-local space; UpdatePos uses its z to
        // find the carrier's pivot along the path.
        m_nCarrierElement = GetElementID( _CARRIER_ELEM );
        if( m_vCarrierLocalPos == null )
            m_vCarrierLocalPos = new Vector();
        GetElementPos( m_nCarrierElement, sm_vrElemPos );
        PointWorldToLocal( sm_vrElemPos, m_vCarrierLocalPos );

        // Wheels must come first: CreateODEStuff builds the body orientation from the wheel local
        // positions.
        InitializeWheels();
        InitializeHorses();
        CreateODEStuff ();
    }

    void DestroyMesh()
    {
        DestroyHorses();
        DestroyWheels();
    }

    /**
     * InitializeWheels
     */
    static private final Vector sm_vrMin     = new Vector();
    static private final Vector sm_vrMax     = new Vector();
    static private final Vector sm_vrElemPos = new Vector();
    void InitializeWheels()
    {
        m_aWheelElement = new int[ 4 ];
        m_aWheels = new MeshObject[ 4 ];
        // Wheel element ids, local positions and radii are filled per index so index i means the
        // same wheel in every array.
        m_aWheelMeshLocalPos = new Vector[ 4 ];
        m_aWheelRadius = new float[ 4 ];
        for( int i = 0; i < m_aWheelElementName.length; i++ )
        {
            m_aWheelElement[ i ] = GetElementID( m_aWheelElementName[ i ] );

            if( m_aWheelMeshLocalPos[ i ] == null )
                m_aWheelMeshLocalPos[ i ] = new Vector();
            GetElementPos( m_aWheelElement[ i ], sm_vrElemPos );
            PointWorldToLocal( sm_vrElemPos, m_aWheelMeshLocalPos[ i ] );

            // CreateObjectNoInit lets the mesh name and skin be set before InitObject builds the
            // object.
            MeshObject wheel = ( MeshObject )CreateObjectNoInit( MeshObject.class.getName() );
            wheel.SetMeshName( m_aWheelMeshName[ i ] );
            wheel.SetSkin( m_aWheelSkin[ i ] );
            wheel.InitObject();

            // activate wheel on module before reading its extents
            wheel.ActivateOnModule();
            wheel.EnableRendering( true );

            wheel.SetFlag( 1052928 );
            wheel.ClearFlag( 1 );

            float wheelScale = m_aWheelMeshScale[ i ];
            wheel.SetScale( wheelScale, wheelScale, wheelScale );

            wheel.GetMeshExtentsLocal( sm_vrMin, sm_vrMax );

            // Radius is half the mesh's local height times its scale; for example extents of
            // -20..20 with scale 1.32 give 0.5 * 40 * 1.32 = 26.4.
            m_aWheelRadius[ i ] = ( 0.5f * ( sm_vrMax.fY - sm_vrMin.fY ) ) * wheelScale;

            // Attached to the wheel element so the wheel follows the wagon; UpdatePos only adds
            // the spin.
            AttachChild( wheel, m_aWheelElement[ i ] );
            m_aWheels[ i ] = wheel;
        }
    }

    void DestroyWheels()
    {
        // Each wheel is detached from the wagon before it is deleted; null entries, such as after
        // a load with no wheels saved, are skipped.
        if   ( m_aWheels != null )
        {
             for( int i = 0; i < m_aWheels.length; i++ )
             {
                 MeshObject wheel = m_aWheels[ i ];
                 if   ( wheel != null )
                 {
                        wheel.DetachFromParent();
                        wheel.DeactivateOnModuleAlways();
                        wheel.delete();
                 }
             }
        }
    }

    void InitializeHorses()
    {
        // Horses are not attached as children; UpdateHorse places each one in world space on every
        // update.
        m_aHorses = new HorseWagon[ 4 ];
        for( int i = 0; i < 4; i++ )
        {
            HorseWagon horse = ( HorseWagon )CreateObjectNoInit( HorseWagon.class.getName() );
            horse.SetMeshName( m_aHorseMeshName[ i ] );
            horse.SetSkinName( m_aHorseSkinName[ i ] );
            horse.InitObject();
            m_aHorses[ i ] = horse;
        }
    }

    void DestroyHorses()
    {
        if   ( m_aHorses != null )
        {
             for( int i = 0; i < m_aHorses.length; i++ )
             {
                  HorseWagon horse = m_aHorses[ i ];
                  if   ( horse != null )
                  {
                         horse.DetachFromParent();
                         horse.DeactivateOnModuleAlways();
                         horse.delete();
                  }
             }
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////
    static private final Vector sm_vrWorld0 = new Vector();
    static private final Vector sm_vrWorld2 = new Vector();
    static private final Vector sm_vrWorld3 = new Vector();
    static private final Vector sm_vrTmp1   = new Vector();

    static private final Vector sm_vrElemLocalLeft = new Vector();
    static private final Vector sm_vrElemLocalForward = new Vector();

    static private final Vector sm_vrLeft = new Vector();
    static private final Vector sm_vrUp = new Vector();
    static private final Vector sm_vrForward = new Vector();

    /*
     * Creates the physical body and the universal joint of the coach.
     */
    void CreateODEStuff()
    {
        // Body position is the centre of the world-space mesh bounds, the midpoint of min and max.
        GetMeshExtentsInWorld( m_vrMin, m_vrMax );

        m_vrPos.Set( m_vrMin );
        m_vrPos.Add( m_vrMax );
        m_vrPos.Mul( 0.5f );

		//for conversion between physics type and normally rotating elements
		m_iStageCoachElem = GetElementID( "stagecoach" );

		// Reference angles come from the stagecoach element's local axes: acos of the left
		// vector's x and of the forward vector's z. They are written into the joint parameters
		// below.
		if( m_fLeftAxisReferenceAngle == -100 )
		{
			GetElementLocalLeftVector( m_iStageCoachElem, sm_vrElemLocalLeft );
			m_fLeftAxisReferenceAngle = Tools.acos(sm_vrElemLocalLeft.fX);
		}
		if( m_fForwardAxisReferenceAngle == -100 )
		{
			GetElementLocalForwardVector( m_iStageCoachElem, sm_vrElemLocalForward );
			m_fForwardAxisReferenceAngle = Tools.acos(sm_vrElemLocalForward.fZ);
		}

        //
        // Create physical representation
        //
        SetPhysicsType( 1 );

        int iBody = ODE_BodyCreate();

        // Mass box uses the local extents, the unrotated size of the coach, with a total mass of
        // 200.
        GetMeshExtentsLocal( m_vrMin, m_vrMax );
        ODE_BodyMassSetBoxTotal( iBody, 200.0f, m_vrMax.SubStatic( m_vrMin ) );
        ODE_BodySetPosition( iBody, m_vrPos );

        // take three points on wheels
        PointLocalToWorld( m_aWheelMeshLocalPos[ 2 ], sm_vrWorld2 );
        PointLocalToWorld( m_aWheelMeshLocalPos[ 0 ], sm_vrWorld0 );
        PointLocalToWorld( m_aWheelMeshLocalPos[ 3 ], sm_vrWorld3 );

        // take "left"
        sm_vrLeft.Set( sm_vrWorld2 );
        sm_vrLeft.Sub( sm_vrWorld3 );

        // take "forward"
        sm_vrForward.Set( sm_vrWorld0 );
        sm_vrForward.Sub( sm_vrWorld2 );

        // compute "up"
        sm_vrLeft.Normalize();
        sm_vrForward.Normalize();

        // Up is the negated, normalized left × forward. Forward is then rebuilt as left × up so
        // the three rows form an orthonormal basis even when the wheels are not square.
        sm_vrUp.Set( sm_vrLeft.CrossStatic( sm_vrForward ).NegateStatic().NormalizeStatic() );

        // make "forward" right angle to "left" and "up"
        sm_vrForward.CalcCross( sm_vrLeft, sm_vrUp );

        // Matrix rows are left, up and forward in that order, the same layout SynchroJoints fills.
        m_afMatrix33[ 0 ] = sm_vrLeft.fX;       m_afMatrix33[ 1 ] = sm_vrLeft.fY;       m_afMatrix33[ 2 ] = sm_vrLeft.fZ;
        m_afMatrix33[ 3 ] = sm_vrUp.fX;         m_afMatrix33[ 4 ] = sm_vrUp.fY;          m_afMatrix33[ 5 ] = sm_vrUp.fZ;
        m_afMatrix33[ 6 ] = sm_vrForward.fX;    m_afMatrix33[ 7 ] = sm_vrForward.fY;     m_afMatrix33[ 8 ] = sm_vrForward.fZ;

        ODE_BodySetRotation( iBody, m_afMatrix33 );

        // set synchronization mode
        ODE_SetSynchroMode( 0, 0 );

        // create universal joint
        int iJoint = ODE_JointCreateUniversal( 0 );
        ODE_JointAttach( iJoint, iBody, 0 );
        ODE_JointSetUniversalAnchor( iJoint, m_vrPos );

        ODE_JointSetUniversalAxis1( iJoint, GetLeftVectorVolatile() );
        ODE_JointSetUniversalAxis2( iJoint, GetForwardVectorVolatile() );

		// can not be constant, but must be recalculated per coach to reflect rotation of coach
        ODE_JointSetUniversalParam( iJoint, 0, m_fLeftAxisReferenceAngle ); //Left
        ODE_JointSetUniversalParam( iJoint, 1, m_fLeftAxisReferenceAngle );
        ODE_JointSetUniversalParam( iJoint, 8, 0.0004f );
        ODE_JointSetUniversalParam( iJoint, 7, 0.2f );
        ODE_JointSetUniversalParam( iJoint, 3, 10.0f );
        ODE_JointSetUniversalParam( iJoint, 2, 0.0f );

        ODE_JointSetUniversalParam( iJoint, 256, m_fForwardAxisReferenceAngle ); //Forward
        ODE_JointSetUniversalParam( iJoint, 257, m_fForwardAxisReferenceAngle );
        ODE_JointSetUniversalParam( iJoint, 264, 0.0009f );
        ODE_JointSetUniversalParam( iJoint, 263, 0.2f );
        ODE_JointSetUniversalParam( iJoint, 259, 10.0f );
        ODE_JointSetUniversalParam( iJoint, 258, 0.0f );
    }

    static private final Vector sm_vrSJLeft    = new Vector();
    static private final Vector sm_vrSJUp      = new Vector();
    static private final Vector sm_vrSJForward = new Vector();
    /**
     * Re-anchors the physics body and joint to the wagon's current wheel pose. With bBack set, the
     * body's own position and rotation are put back afterwards, so only the joint follows the mesh
     * and the simulated body keeps its state.
     */
    void SynchroJoints(boolean bBack)
    {
        // Returns quietly when no body exists, for example before CreateODEStuff has run.
        int iBody = ODE_GetBody( 0 );
        if( iBody == 0 )
            return;

        m_vrAveragePos.Set( 0.0f, 0.0f, 0.0f );
        // Body centre is the mean of the four wheel centres in world space.
        for( int i = 0; i < m_aWheelMeshLocalPos.length; i++ )
        {
            PointLocalToWorld( m_aWheelMeshLocalPos[ i ], sm_vrTmp1 );
            m_vrAveragePos.Add( sm_vrTmp1 );
        }

        // avoid division by zero when there are no wheels
        if( m_aWheelMeshLocalPos.length > 0 )
            m_vrAveragePos.Mul( 1.0f / m_aWheelMeshLocalPos.length );

        // The old pose is saved before it is overwritten, for the bBack restore at the end.
        ODE_BodyGetPosition( iBody, m_vrOldPos );
        ODE_BodySetPosition( iBody, m_vrAveragePos );

        // Same three-wheel basis as CreateODEStuff: left from rear wheels 2 and 3, forward from
        // wheel 0 to wheel 2, up as the negated cross product, then forward re-orthogonalized.
        PointLocalToWorld( m_aWheelMeshLocalPos[ 0 ], sm_vrWorld0 );
        PointLocalToWorld( m_aWheelMeshLocalPos[ 2 ], sm_vrWorld2 );
        PointLocalToWorld( m_aWheelMeshLocalPos[ 3 ], sm_vrWorld3 );

        // take "left"
        sm_vrSJLeft.Set( sm_vrWorld2 );
        sm_vrSJLeft.Sub( sm_vrWorld3 );

        // take "forward"
        sm_vrForward.Set( sm_vrWorld0 );
        sm_vrForward.Sub( sm_vrWorld2 );

        // compute "up"
        sm_vrSJLeft.Normalize();
        sm_vrForward.Normalize();

        sm_vrUp.CalcCross( sm_vrSJLeft, sm_vrForward );
        sm_vrUp.Negate();
        sm_vrUp.Normalize();

        // make "forward" right angle to "left" and "up"
        sm_vrForward.CalcCross( sm_vrSJLeft, sm_vrUp );

        m_afMatrix33[ 0 ] = sm_vrSJLeft.fX;       m_afMatrix33[ 1 ] = sm_vrSJLeft.fY;       m_afMatrix33[ 2 ] = sm_vrSJLeft.fZ;
        m_afMatrix33[ 3 ] = sm_vrUp.fX;           m_afMatrix33[ 4 ] = sm_vrUp.fY;           m_afMatrix33[ 5 ] = sm_vrUp.fZ;
        m_afMatrix33[ 6 ] = sm_vrForward.fX;      m_afMatrix33[ 7 ] = sm_vrForward.fY;      m_afMatrix33[ 8 ] = sm_vrForward.fZ;

        // The body is set to the wheel pose while the joint is re-anchored, then restored below
        // when bBack is true.
        ODE_BodyGetRotation( iBody, m_afOldMatrix33 );

        ODE_BodySetRotation( iBody, m_afMatrix33 );

        // re-set the joint anchor and axes from the current left & forward vectors of the coach
        int iJoint = ODE_GetJoint( 0 );

        ODE_JointSetUniversalAnchor( iJoint, m_vrAveragePos );
        ODE_JointSetUniversalAxis1( iJoint, GetLeftVectorVolatile() );
        ODE_JointSetUniversalAxis2( iJoint, GetForwardVectorVolatile() );

        // restore the previous body rotation and position if requested
        if   ( bBack )
        {
              ODE_BodySetRotation( iBody, m_afOldMatrix33 );
              ODE_BodySetPosition( iBody, m_vrOldPos );
        }
    }

    static private final Vector sm_vrLocal  = new Vector();
    /**
     * Copies the simulated body's orientation onto the stagecoach element. Each world axis is
     * turned into wagon-local space first, so the element tilts relative to the wagon and not
     * twice.
     */
    void SynchroMesh()
    {
        int iBody = ODE_GetBody( 0 );
        if( iBody == 0 )
            return;
        ODE_BodyGetPosition( iBody, m_vrPos );

		ODE_BodyGetLeftVector(iBody, m_vrLeft);
		ODE_BodyGetUpVector(iBody, m_vrUp);
		ODE_BodyGetForwardVector(iBody, m_vrForward);

		VectorWorldToLocal(m_vrLeft, sm_vrLocal);
		SetElementLocalLeftVector(m_iStageCoachElem, sm_vrLocal);
		VectorWorldToLocal(m_vrUp, sm_vrLocal);
		SetElementLocalUpVector(m_iStageCoachElem, sm_vrLocal);
		VectorWorldToLocal(m_vrForward, sm_vrLocal);
		SetElementLocalForwardVector(m_iStageCoachElem, sm_vrLocal);
    }

    private final Vector  m_vBumpForce = new Vector();
    private final Vector  m_vBumpShift = new Vector();
    /**
     * Chooses the next random upward bump. The vector set here stays in m_vBumpForce, and
     * AddBumpForce applies it on every post-update until the next bump time sets a new one or
     * zeroes it.
     */
    void CalcBumpForce()
    {
         float fTime = ODE_GetCurrentTime();
         if   ( m_fNextBumpForceTime < fTime )
         {
               // time to add a bump force
               int iBody = ODE_GetBody( 0 );
               if( iBody == 0 )
                   return;

               // Below speed 100 the force is zeroed and the next time is not moved on, so the
               // check repeats on the following step.
               float fSpeed = ODE_BodyGetLinearVel( iBody );
               m_vBumpForce.Zero();
               if( fSpeed >= 100.0f )
               {
                   // The bump hits a random point up to 200 units to the side and 150 forward or
                   // back of the body centre, which tilts the body as well as lifting it.
                   float fLeftShift = RandomFloat( -200.0f, 200.0f );
                   float fForwardShift = RandomFloat( -150.0f, 150.0f );
                   m_vBumpShift.Set( GetLeftVectorVolatile().MulStatic( fLeftShift ) );
                   m_vBumpShift.Add( GetForwardVectorVolatile().MulStatic( fForwardShift ) );

                   m_vBumpForce.Set( 0.0f, RandomFloat( m_fBumpForceMul  * ODE_BodyGetMass( iBody ) * ODE_GetStepSize() ), 0.0f );

                   // we want, that after m_fBumpForceDistance of distance, next bump force will be added
                   m_fNextBumpForceTime = fTime + m_fBumpForceDistance / fSpeed;
               }
         }
    }

    /**
     * Applies the current bump force at the body position plus the stored offset; a zero force
     * leaves the body unchanged.
     */
    void AddBumpForce()
    {
        int iBody = ODE_GetBody( 0 );
        if( iBody == 0 )
            return;

        ODE_BodyGetPosition( iBody, m_vrPos );
        m_vrPos.Add( m_vBumpShift );
        ODE_BodyAddForceAtPos( iBody, m_vBumpForce, m_vrPos );
    }


    /**
     * Order matters: the bump is chosen and applied, the joint is re-anchored to the mesh without
     * moving the body, and then the body orientation is copied back onto the stagecoach element.
     */
    void OnODEPostUpdate()
    {
        // calc & if needed - add bump force here
        CalcBumpForce();

        AddBumpForce();

        SynchroJoints( true );
        SynchroMesh();
        RenderODE();
    }

    /**
     * Draws every joint of this object through the physics debug renderer.
     */
    void RenderODE()
    {
        int iNum = ODE_GetJointNum();
        for( int i = 0; i < iNum; i++ )
        {
            ODE_RenderJoint( ODE_GetJoint( i ) );
        }
    }


    static private final Vector sm_vrDir          = new Vector();
    static private final Vector sm_vrNextPos      = new Vector();

    //////////// iact_ChangeWaypoint implementation //////////////////////////////////////////////////////
    public void ChangeWaypoint ( Waypoint cNewWaypoint, boolean bStopCurrActivity )
    {
        // cWaypoint can be null
        cWaypoint = cNewWaypoint;
        // Without bStopCurrActivity the wagon keeps its pose and Start only rebuilds the spline
        // from where it stands; a null waypoint or one without a successor skips the placement.
        if   ( bStopCurrActivity && cWaypoint != null && cWaypoint.cNext != null )
        {
              // place wagon on ground according to new given waypoint ... with orientation toward next waypoint
              cWaypoint.GetPosition( sm_vrPos );
              cWaypoint.cNext.GetPosition( sm_vrNextPos );

              // For a waypoint at (0,0,0) with the next one at (0,0,1000), dir becomes (0,0,1) and
              // the wagon is placed at (0,0,-300), facing the next waypoint.
              sm_vrNextPos.Sub( sm_vrPos );
              sm_vrNextPos.Normalize();

              sm_vrDir.Set( sm_vrNextPos );

              // we also move the wagon a bit backward, so it again travel along the spline from the very begining
              sm_vrNextPos.Mul( _CHANGE_WPT_MOVE_BACK );
              sm_vrPos.Sub( sm_vrNextPos );

              PlaceOnTerrain( sm_vrPos, sm_vrDir );
              // bBack false moves the physics body itself to the new wheel pose, because the wagon
              // was relocated and not simulated there.
              SynchroJoints( false );

              // Emitters are reset so their particles do not trail from the old spot to the new
              // one.
              ResetFXesAtNewPos();
        }

        Start();
        // Set after Start so a MoveAndCalcPosOnSpline call still in progress sees the change and
        // stops using its outdated segment.
        m_bWaypointChanged = true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////

    void Start()
    {
        // A spline segment needs the waypoint and its successor; with only one point Start logs an
        // error and leaves the state unchanged.
        if( cWaypoint != null && cWaypoint.cNext != null )
        {
            // init spline points
            GetPosition( m_aWptPos[ 1 ] );
            cWaypoint.GetPosition( m_aWptPos[ 2 ] );

            // we pretend a 'fake' first waypoint[ 0 ]
            GetForwardVector( m_aWptPos[ 0 ] );
            m_aWptPos[ 0 ].Mul( -m_aWptPos[ 1 ].Distance( m_aWptPos[ 2 ] ) );
            m_aWptPos[ 0 ].Add( m_aWptPos[ 1 ] );

            // last point[ 3 ] is the next waypoint
            cWaypoint.cNext.GetPosition( m_aWptPos[ 3 ] );

            // calculate spline paramethers
            m_fCurrPosOnSpline = 0;

            // and also calculate it's arc length
            m_fArcLen = calcSplineArcLength( 0, 1, m_aWptPos );

            // init wheels pos
            for( int i = 0; i < 4; i++ )
                m_aWheels[ i ].GetPosition( m_aLastWheelPos[ i ] );

            // mark actual time
            m_fLastUpdateTime = GetTime();

            // When Start is reached while UpdatePos is running, a nested UpdatePos is skipped; the
            // running call finishes with the new state.
            if( !m_bUpdatePosMethodInProgress )
                UpdatePos();
        }
        else
        {
            // Invalid wagon path !!!
            CrashLogError( "Invalid wagon path - less than 2 waypoints!!\n" );
        }
    }

    static private final Vector sm_vUPPos    = new Vector();
    static private final Vector sm_vUPPos1   = new Vector();
    static private final Vector sm_vUPTmp    = new Vector();
    static private final Vector sm_vUPDir    = new Vector();
    protected boolean           m_bWaypointChanged = false;
    protected boolean           m_bUpdatePosMethodInProgress = false;
    /**
     * Advances the wagon by the time since the last update. Horse pairs are placed first at
     * look-ahead distances without changing state, then the wagon's own spline position is
     * committed, and the wagon, carrier, wheels and mounted objects are posed from it. Flag 8 is
     * cleared on the whole wagon tree during the ground traces and restored after.
     */
    void UpdatePos()
    {
        m_bUpdatePosMethodInProgress = true;
        // Cleared at entry so a waypoint change made during this update (through ChangeWaypoint)
        // can be detected below.
        m_bWaypointChanged = false;

        float time = GetTime();
        if  ( m_fLastUpdateTime != -1 && cWaypoint != null )
        {
            float deltaTime = time - m_fLastUpdateTime;
            // A zero or negative time step does nothing and leaves m_fLastUpdateTime unchanged.
            if   ( deltaTime > 0 )
            {
                  ClearBlockTraceFlags();

                  // calc current speed according to time and speed limits
                  if   ( m_fCurrSpeed < m_fDestSpeed )
                  {
                         // wagon goes faster
                         m_fCurrSpeed += m_fAccel * deltaTime;
                         if   ( m_fCurrSpeed > m_fDestSpeed )
                              m_fCurrSpeed = m_fDestSpeed;
                  }
                  else
                  if   ( m_fCurrSpeed > m_fDestSpeed )
                  {
                         // wagon goes slower
                         m_fCurrSpeed -= m_fAccel * deltaTime;
                         if   ( m_fCurrSpeed < m_fDestSpeed )
                              m_fCurrSpeed = m_fDestSpeed;
                  }

                  // anyway - got NEW speed ( optionaly same ) - so calc NEW position
                  float fNewPos  = m_fCurrPosOnSpline + ( m_fCurrSpeed * deltaTime );

                  // place the front pair of horses on the spline
                  if (MoveAndCalcPosOnSpline( fNewPos + m_aHorsePos[ 0 ].fZ, sm_vUPPos, sm_vUPDir, false ))
                  {
                      UpdateHorse( 0, sm_vUPPos, sm_vUPDir, m_fCurrSpeed );
                      UpdateHorse( 1, sm_vUPPos, sm_vUPDir, m_fCurrSpeed );
                      // place the rear pair of horses on the spline
                      MoveAndCalcPosOnSpline( fNewPos + m_aHorsePos[ 2 ].fZ, sm_vUPPos1, sm_vUPDir, false );
                      UpdateHorse( 2, sm_vUPPos1, sm_vUPDir, m_fCurrSpeed );
                      UpdateHorse( 3, sm_vUPPos1, sm_vUPDir, m_fCurrSpeed );

                    // anyway - got NEW speed & position of middle point & both direction - so udpate state
                    MoveAndCalcPosOnSpline( fNewPos, sm_vUPPos, sm_vUPDir, true );

                    // After a waypoint change the computed pose refers to the old path, so the
                    // pose update is skipped for this update.
                    if (!m_bWaypointChanged)
                    {
                        // update linear velocity
                        m_vLinVel.Set(sm_vUPDir);
                        // Velocity takes the direction of the spline tangent and the magnitude of
                        // the current speed; a near-zero tangent gives zero velocity and avoids
                        // dividing by zero.
                        float fDirLen = sm_vUPDir.Len();
                        if (fDirLen > _NEAR_ZERO_DISTANCE)
                            m_vLinVel.Mul(m_fCurrSpeed / fDirLen);
                        else
                            m_vLinVel.Set(Vector.Zero);

                        PlaceOnTerrain(sm_vUPPos, sm_vUPDir);

                        // rotate the carrier around the up axis towards the rear horse pair
                        sm_vUPDir.Normalize();

                        // The carrier pivot is the spline point moved forward by the carrier's
                        // local z, along the direction of motion.
                        sm_vUPTmp.Set( sm_vUPDir );              // direction of motion
                        sm_vUPTmp.Mul( m_vCarrierLocalPos.fZ );
                        sm_vUPPos.Add( sm_vUPTmp );              // carrier position moved forward along the spline

                        // sm_vUPPos1 becomes the flat unit vector from the carrier pivot to the
                        // rear horse pair, so the carrier turns toward the horses only around the
                        // up axis.
                        sm_vUPPos1.Sub( sm_vUPPos );             // direction to the rear horse pair
                        sm_vUPPos1.fY = 0;                       // projected onto the xz plane
                        sm_vUPPos1.Normalize();

                        // acos of the dot product gives the unsigned angle in radians, and
                        // 57.29578 converts it to degrees; the sign is taken from the y of the
                        // cross product, and only the change since the last update is applied.
                        float fCurrCarrierAngle = Tools.acos( sm_vUPPos1.Dot( sm_vUPDir ) ) * 57.29578f;  // angle between motion direction and horses, in degrees

                        sm_vUPTmp.CalcCross( sm_vUPDir, sm_vUPPos1 );
                        if( sm_vUPTmp.fY < 0 )      // sign of the angle from the cross product
                            fCurrCarrierAngle = -fCurrCarrierAngle;

                        RotateElement( m_nCarrierElement, Vector.Up, fCurrCarrierAngle - m_fLastCarrierAngle );
                        m_fLastCarrierAngle = fCurrCarrierAngle;

                        // rotate each wheel according to the distance it travelled since the last update
                        for (int i = 0; i < 4; i++)
                        {
                            float dist;
                            m_aWheels[i].GetPosition(sm_vUPPos);
                            dist = sm_vUPPos.Distance(m_aLastWheelPos[i]);
                            if (sm_vUPPos.Dot(m_aLastWheelPos[i]) < 0) dist = -dist;
                            m_aLastWheelPos[i].Set(sm_vUPPos);
                            RotateElement(m_aWheelElement[i], (i % 2) == 0 ? Vector.Left : Vector.Right,
                                    180 * dist / ((float) Math.PI * m_aWheelRadius[i]));
                        }
                    }
                  }

                  // Restore runs whenever the time step was positive, including when the pose
                  // update was skipped above.
                  RestoreBlockTraceFlags();


                  // update mounted objects
                  UpdateMounted();

                  // store last update time
                  m_fLastUpdateTime = time;
            }
       }
       m_bUpdatePosMethodInProgress = false;
    }

    // returns false when the end of the path is reached while updating pos
    static private final Vector[] sm_aTmpPos = new Vector[]{new Vector(), new Vector(), new Vector(), new Vector()}; // helper array, kept static to avoid allocations on frequent calls
    /**
     * Finds the point fStep along the path from the start of the current segment, walking into
     * later segments when fStep passes the segment's length. It writes the position and tangent
     * into vResPos and vResDir. Only with bUpdateState does it run waypoint actions and store the
     * new segment, points, length and covered distance. It returns false once the walk has gone
     * past the last waypoint or a waypoint change left cWaypoint null.
     */
    boolean MoveAndCalcPosOnSpline( float fStep, Vector vResPos, Vector vResDir, boolean bUpdateState )
    {
        ProfileBegin( PROFILE_SplineUpdate );

        Waypoint  curr = cWaypoint;

        float curr_arc_len = m_fArcLen;
        for( int i = 0; i < 4; i++ )
            sm_aTmpPos[ i ].Set( m_aWptPos[ i ] );

        // find out suitable spline coordinates providing that fStep distance has to be moved
        do
        {
            // Example: fStep 1200 on a segment 1000 long moves to the next segment with fStep 200;
            // if that segment is 800 long, the point lies 200 into it.
            if   ( curr != null && fStep >= curr_arc_len )
            {
                 // need to load next spline fragment
                 if   ( bUpdateState )
                 {
                      // The actions of the waypoint being passed run only on the state-updating
                      // call, so the look-ahead calls never trigger them twice.
                      InvokeActionChain( curr.aActions );
                 }

                 // An action changed the waypoint; the result reflects whether a new path exists,
                 // and the caller discards this pose.
                 if   ( m_bWaypointChanged )
                 {
                       if   ( cWaypoint != null )
                           return true;
                       else
                           return false;
                 }

                 // shift points
                 sm_aTmpPos[ 0 ].Set( sm_aTmpPos[ 1 ] );
                 sm_aTmpPos[ 1 ].Set( sm_aTmpPos[ 2 ] );
                 sm_aTmpPos[ 2 ].Set( sm_aTmpPos[ 3 ] );

                 curr = curr.cNext;

                 // if we get after previous instruction option of curr == null...(i.e. we have reached last waypoint in spline ),
                 // we do not proceed to set next spline point !
                 if( curr != null && curr.cNext != null )
                     curr.cNext.GetPosition( sm_aTmpPos[ 3 ] );

                 // calculate new curr arc len
                 fStep -= curr_arc_len;
                 curr_arc_len = calcSplineArcLength( 0, 1, sm_aTmpPos );
            }

            // if the remaining distance lies on the current fragment, calculate position and direction vector
            if   ( fStep < curr_arc_len  && curr_arc_len > _NEAR_ZERO_DISTANCE)
            {
                  float fT = calcParameterValueAtArcLength( fStep, sm_aTmpPos, curr_arc_len, _ARC_LEN_PRECISION );

                  // update position and orientation vector of the wagon
                  Tools.splineDer( fT, sm_aTmpPos[ 0 ], sm_aTmpPos[ 1 ], sm_aTmpPos[ 2 ], sm_aTmpPos[ 3 ], vResPos, vResDir );
            }
        } while( fStep > curr_arc_len && curr != null );

        // Committing copies the working points back and stores the remaining distance, so the next
        // update continues from this point on this segment.
        if   ( bUpdateState )
        {
              // we must keep stored WHOLE spline state
              cWaypoint = curr;

              for( int i = 0; i < 4; i++ )
                  m_aWptPos[ i ].Set( sm_aTmpPos[ i ] );

              m_fArcLen          = curr_arc_len;
              m_fCurrPosOnSpline = fStep;
        }
        ProfileEnd( PROFILE_SplineUpdate );

        if   ( curr != null )
            return true;
        else
            return false;
    }

    /**
    * Use bisection to find the parameter value corresponding to
    * the given arc length.
    */
    float calcParameterValueAtArcLength( float fArcLen, Vector[] aCtrlPoints, float fCurrArcLen, float fArcLenPrecision )
    {
          // dichotomic search of nearest arc length
          if   ( fArcLen <= 0.0f )
          {
               return 0.0f;
          }
          else
          if   ( fArcLen >= fCurrArcLen )
          {
               return 1.0f;
          }
          else
          {
                 float tMin, tMax, t;

                 tMin = 0.0f;
                 tMax = 1.0f;
                 t = 0.0f;
                 // Starts the measured length very large so the loop test cannot end before the
                 // first real measurement.
                 float fLen = 1E31f;
                 int iIterCount = 0;

                 do {
                    // get middle of current interval
                    t = 0.5f * (tMin+tMax);
                    // When halving no longer changes t in float precision, further rounds cannot
                    // help and the current t is returned.
                    if   ( t == tMin || t == tMax )
                         return t;

                    // calc len of a path segment
                    fLen = calcSplineArcLength( tMin, t, aCtrlPoints );

                    if( fArcLen < fLen + fArcLenPrecision )
                        tMax = t;
                    else
                    {
                        tMin = t;
                        fArcLen -= fLen;
                    }

                    iIterCount++;
                 } while ( !(iIterCount >= _MAX_PARAMETER_SEARCH_ITERATIONS) && ( fArcLen > fLen + fArcLenPrecision || fArcLen < fLen - fArcLenPrecision ) );

                 // and finally find out the parameter value for given arc length
                 return t;
          }
    }

    /**
     * Debug helper method : calculate the length of the spline as the sum
     * of 3 intervals.
     */
    float calcFragmentsLength( Vector[] aCtrlPoints )
    {
        float firstFrag  = calcSplineArcLength( 0.0f, 0.3f, aCtrlPoints );
        float secondFrag = calcSplineArcLength( 0.3f, 0.6f, aCtrlPoints );
        float thirdFrag  = calcSplineArcLength( 0.6f, 1.0f, aCtrlPoints );

        return firstFrag + secondFrag + thirdFrag;
    }

    /**
     * Debug helper: used to test the calculus of arc length of a spline
     * code by using linear interpolation.
     */
    static private final Vector sm_vrPos     = new Vector();
    static private final Vector sm_vrDer     = new Vector();
    static private final Vector sm_vrLastPos = new Vector();
    /**
     * Sums the straight distances between curve points sampled at steps of 0.01 in t, a polyline
     * estimate to compare against the integrated length.
     */
    float checkSplineArcLength( Vector[] aCtrlPoints )
    {
        float sum = 0.0f;
        boolean bFirst = true;

        for( float t = 0.0f; t <= 1.0f; t += 0.01f )
        {
            Tools.splineDer( t, aCtrlPoints[ 0 ], aCtrlPoints[ 1 ], aCtrlPoints[ 2 ], aCtrlPoints[ 3 ],
                                      sm_vrPos, sm_vrDer );

            if( !bFirst )
                sum += sm_vrLastPos.Distance( sm_vrPos );

            sm_vrLastPos.Set( sm_vrPos );

            bFirst = false;
        }
        return sum;
    }

    /**
     * Return the arc length of a spline using the Composite Simpson methods.
     */
    float calcSplineArcLength( float fNormStart, float fNormEnd, Vector[] aCtrlPoints )
    {
        // We sum the weighted integrand values at the inner points and
        // then calculate the size using the Simpson's method.
        float pStart = fNormStart;
        float pEnd = fNormEnd;
        // A reversed range gives a negative step and so a negative length; callers always pass
        // start below end.
        float fRangeForIntegration = pEnd - pStart;

        // calculate the delta t
        float hStep = fRangeForIntegration / _NUM_INTEGRATION_STEPS;
        float t = pStart + hStep;
        float fSquaredSum = 0.0f;

        for( int i = 2; i < _NUM_INTEGRATION_STEPS; i++ )
        {
            if( ( i & 1 ) == 1 )
                fSquaredSum += 4.0 * splineValue( t, aCtrlPoints );
            else
                fSquaredSum += 2.0 * splineValue( t, aCtrlPoints );

            t += hStep;
        }
        return hStep * ( splineValue( pStart, aCtrlPoints ) + fSquaredSum + splineValue( pEnd, aCtrlPoints ) ) / 3;
    }

    /*
     * Return the value of the integrand of the arc length
     *
     * sqrt( A*t^4 + B*t^3 + C*t^2 + D*t + E )
     *
     * evaluated at the given point t.
     *
     */
    float splineValue( float t, Vector[] aCtrlPoints )
    {
        float ax, bx, cx, ay, by, cy, az, bz, cz, A, B, C, D, E;

        ax = splineCoeffA( t, aCtrlPoints[ 0 ].fX, aCtrlPoints[ 1 ].fX, aCtrlPoints[ 2 ].fX, aCtrlPoints[ 3 ].fX );
        ay = splineCoeffA( t, aCtrlPoints[ 0 ].fY, aCtrlPoints[ 1 ].fY, aCtrlPoints[ 2 ].fY, aCtrlPoints[ 3 ].fY );
        az = splineCoeffA( t, aCtrlPoints[ 0 ].fZ, aCtrlPoints[ 1 ].fZ, aCtrlPoints[ 2 ].fZ, aCtrlPoints[ 3 ].fZ );

        bx = splineCoeffB( t, aCtrlPoints[ 0 ].fX, aCtrlPoints[ 1 ].fX, aCtrlPoints[ 2 ].fX, aCtrlPoints[ 3 ].fX );
        by = splineCoeffB( t, aCtrlPoints[ 0 ].fY, aCtrlPoints[ 1 ].fY, aCtrlPoints[ 2 ].fY, aCtrlPoints[ 3 ].fY );
        bz = splineCoeffB( t, aCtrlPoints[ 0 ].fZ, aCtrlPoints[ 1 ].fZ, aCtrlPoints[ 2 ].fZ, aCtrlPoints[ 3 ].fZ );

        cx = splineCoeffC( t, aCtrlPoints[ 0 ].fX, aCtrlPoints[ 1 ].fX, aCtrlPoints[ 2 ].fX, aCtrlPoints[ 3 ].fX );
        cy = splineCoeffC( t, aCtrlPoints[ 0 ].fY, aCtrlPoints[ 1 ].fY, aCtrlPoints[ 2 ].fY, aCtrlPoints[ 3 ].fY );
        cz = splineCoeffC( t, aCtrlPoints[ 0 ].fZ, aCtrlPoints[ 1 ].fZ, aCtrlPoints[ 2 ].fZ, aCtrlPoints[ 3 ].fZ );

        A = 9.0f * ( ax*ax + ay*ay + az*az );
        B = 12.0f * ( ax*bx + ay*by + az*bz );
        C = 6.0f * ( ax*cx + ay*cy + az*cz ) + 4.0f * ( bx*bx + by*by + bz*bz );
        D = 4 * ( bx*cx + by*cy + bz*cz );
        E = cx*cx + cy*cy + cz*cz;

        return (float)Math.sqrt( ((((A*t + B)*t) + C)*t + D)*t + E );
    }

    /**
     * Cubic coefficient a of the Catmull-Rom segment from x1 to x2: 0.5 * (-x0 + 3x1 - 3x2 + x3).
     */
    final float splineCoeffA( float t, float x0, float x1, float x2, float x3 )
    {
        return 0.5f * ( 3f*x1 + x3 - x0 - 3*x2 );
    }

    /**
     * Quadratic coefficient b of the same segment: x0 - 2.5x1 + 2x2 - 0.5x3.
     */
    final float splineCoeffB( float t, float x0, float x1, float x2, float x3 )
    {
        return ( x0 + 2f*x2 - 0.5f*(5f*x1 + x3 ) );
    }

    /**
     * Linear coefficient c: half the difference between the neighbours of the segment ends, which
     * is the tangent at t = 0.
     */
    final float splineCoeffC( float t, float x0, float x1, float x2, float x3 )
    {
        return 0.5f * ( x2 - x0 );
    }

    static private final Vector sm_vPOT_Fwd   = new Vector();
    static private final Vector sm_vPOT_Left  = new Vector();
    static private final Vector sm_vPOT_Tmp   = new Vector();
    static private final Vector sm_vPOT_Base1 = new Vector();
    static private final Vector sm_vPOT_Base2 = new Vector();
    static private final Vector sm_vPOT_Up    = new Vector();
    static private final Vector sm_vPOT_Pos   = new Vector();
    /**
     * Poses the wagon so three of its wheels rest on the ground around vPos, facing vDir. Each
     * wheel's local x and z offsets are laid out on a flat frame, traced down to the ground and
     * lifted by the wheel radius. Forward and left then come from the rear right wheel to the
     * front right and rear left wheels, up is their cross product, and the wagon origin is found
     * by removing wheel 3's local offset along the new axes.
     */
    void PlaceOnTerrain( Vector vPos, Vector vDir )
    {
         sm_vPOT_Fwd.Set( vDir );
         sm_vPOT_Fwd.Normalize();
         // Flat frame: left is forward × world up, so the trace points depend on heading but not
         // on slope.
         sm_vPOT_Left.CalcCross( sm_vPOT_Fwd, Vector.Up );
         sm_vPOT_Left.Normalize();

         // place the rear left wheel ( index 2 ) on terrain
         sm_vPOT_Base2.Set( sm_vPOT_Fwd );
         sm_vPOT_Base2.Mul( m_aWheelMeshLocalPos[ 2 ].fZ );

         sm_vPOT_Tmp.Set( sm_vPOT_Left );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 2 ].fX );

         sm_vPOT_Base2.Add( sm_vPOT_Tmp );
         sm_vPOT_Base2.Add( vPos );
         TraceForTerrainHeightAt( sm_vPOT_Base2, _TERRAIN_TRACE_UP_OFFSET, _TERRAIN_TRACE_DOWN_OFFSET );
         // Lifts the traced point by the wheel radius, so the result is the wheel centre.
         sm_vPOT_Base2.fY += m_aWheelRadius[ 2 ];

         // place the rear right wheel ( index 3 ) on terrain
         sm_vPOT_Pos.Set( sm_vPOT_Fwd );
         sm_vPOT_Pos.Mul( m_aWheelMeshLocalPos[ 3 ].fZ );

         sm_vPOT_Tmp.Set( sm_vPOT_Left );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 3 ].fX );

         sm_vPOT_Pos.Add( sm_vPOT_Tmp );
         sm_vPOT_Pos.Add( vPos );
         TraceForTerrainHeightAt( sm_vPOT_Pos, _TERRAIN_TRACE_UP_OFFSET, _TERRAIN_TRACE_DOWN_OFFSET );
         sm_vPOT_Pos.fY += m_aWheelRadius[ 3 ];

         // place the front right wheel ( index 1 ) on terrain
         sm_vPOT_Base1.Set( sm_vPOT_Fwd );
         sm_vPOT_Base1.Mul( m_aWheelMeshLocalPos[ 1 ].fZ );

         sm_vPOT_Tmp.Set( sm_vPOT_Left );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 1 ].fX );

         sm_vPOT_Base1.Add( sm_vPOT_Tmp );
         sm_vPOT_Base1.Add( vPos );
         TraceForTerrainHeightAt( sm_vPOT_Base1, _TERRAIN_TRACE_UP_OFFSET, _TERRAIN_TRACE_DOWN_OFFSET );
         sm_vPOT_Base1.fY += m_aWheelRadius[ 1 ];

         // now take as basis the direction vectors from the rear right wheel
         sm_vPOT_Base1.Sub( sm_vPOT_Pos ); sm_vPOT_Base1.Normalize(); // this is "forwards"
         sm_vPOT_Base2.Sub( sm_vPOT_Pos ); sm_vPOT_Base2.Normalize(); // this is "left"

         // compute "sm_vPOT_Up" vector
         sm_vPOT_Up.CalcCross( sm_vPOT_Base2, sm_vPOT_Base1 );
         sm_vPOT_Up.Normalize();

         // compute the wagon position from the rear right wheel contact point
         sm_vPOT_Tmp.Set( sm_vPOT_Base1 );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 3 ].fZ );
         sm_vPOT_Pos.Sub( sm_vPOT_Tmp );

         sm_vPOT_Tmp.Set( sm_vPOT_Base2 );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 3 ].fX );
         sm_vPOT_Pos.Sub( sm_vPOT_Tmp );

         sm_vPOT_Tmp.Set( sm_vPOT_Up );
         sm_vPOT_Tmp.Mul( m_aWheelMeshLocalPos[ 3 ].fY );
         sm_vPOT_Pos.Sub( sm_vPOT_Tmp );

         // place the wagon
         FromUpForwardPos( sm_vPOT_Up, sm_vPOT_Base1, sm_vPOT_Pos );
   }

    static private final Vector sm_vUH_Tmp1 = new Vector();
    static private final Vector sm_vUH_Tmp2 = new Vector();
    static private final Vector sm_vUH_Dir  = new Vector();
    static private final Vector sm_vUH_Pos  = new Vector();
    static private final Vector sm_vUH_Left = new Vector();

    /**
     * Places one horse beside the spline point pos, offset sideways by its fX. It traces the
     * ground there and 70 units ahead, so the horse's forward vector follows the slope, and up
     * comes from forward × left. The horse's motion animation is then driven by the wagon speed.
     */
    void UpdateHorse( int index, Vector pos, Vector dir, float speed )
    {
        // normalized direction of motion
        sm_vUH_Dir.Set( dir );
        sm_vUH_Dir.Normalize();

        // and compute horse "left" vector
        sm_vUH_Left.CalcCross( Vector.Up, sm_vUH_Dir );

        // compute desired pos
        sm_vUH_Pos.Set( sm_vUH_Left );
        sm_vUH_Pos.Mul( m_aHorsePos[ index ].fX );
        sm_vUH_Pos.Add( pos );

        // now place horse on ground, by tracing ground
        sm_vUH_Tmp1.Set( sm_vUH_Pos );
        TraceForTerrainHeightAt( sm_vUH_Tmp1, _TERRAIN_TRACE_UP_OFFSET, _TERRAIN_TRACE_DOWN_OFFSET );

        // and travel little along the wagon
        sm_vUH_Tmp2.Set( sm_vUH_Dir );
        sm_vUH_Tmp2.Mul( 70.0f );
        sm_vUH_Tmp2.Add( sm_vUH_Pos );
        TraceForTerrainHeightAt( sm_vUH_Tmp2, _TERRAIN_TRACE_UP_OFFSET, _TERRAIN_TRACE_DOWN_OFFSET );

        // now compute forward & up vectors
        sm_vUH_Tmp2.Sub( sm_vUH_Tmp1 );
        // Up for the horse comes from the sloped forward vector and the flat left vector;
        // FromUpForwardPos then sets its up, forward and ground position.
        sm_vUH_Dir.CalcCross( sm_vUH_Tmp2, sm_vUH_Left );

        // set up direction of one horse of pair and position of the horse
        m_aHorses[ index ].FromUpForwardPos( sm_vUH_Dir, sm_vUH_Tmp2, sm_vUH_Tmp1 );

        // update motion animation of the horse
        m_aHorses[ index ].UpdateMotionAnimation( speed );
    }

    static final int                         _MAX_NUM_WAGON_OBJECTS        = 100; // wagon + 4 wheels + 4 horses + mounted objects
    /**
     * Static list shared by all wagons: objects whose flag 8 was cleared for the current update,
     * so RestoreBlockTraceFlags can set it again.
     */
    protected static ControlObject[] sm_ClearedTraceFlagObjects = new ControlObject[ _MAX_NUM_WAGON_OBJECTS ];
    protected static       int               sm_nClearedTraceFlagObjectsCount = 0;
    /**
     * Clears flag 8 on the wagon, wheels, horses, mounted objects and all their children,
     * recording each one that had it. Must be paired with RestoreBlockTraceFlags in the same
     * update, as UpdatePos does around its ground traces.
     */
    void ClearBlockTraceFlags()
    {
        sm_nClearedTraceFlagObjectsCount = 0;

        // do this for itself and entire tree up to all child objects
        _pushClearTraceFlag( this );

        for( int i = 0; i < 4; i++ )
            _pushClearTraceFlag( m_aWheels[ i ] );

        for( int i = 0; i < 4; i++ )
            _pushClearTraceFlag( m_aHorses[ i ] );

        for( int i = 0; i < m_aMountedList.size(); i++ )
            _pushClearTraceFlag( (ControlObject) m_aMountedList.get( i ) );
    }

    /**
     * Only recorded objects get flag 8 back, so objects that never had it stay without it.
     */
    void RestoreBlockTraceFlags()
    {
        for  (int i = 0; i < sm_nClearedTraceFlagObjectsCount; i++)
            sm_ClearedTraceFlagObjects[ i ].SetFlag( 8 );
        sm_nClearedTraceFlagObjectsCount = 0;
    }

    /**
     * Recursive over children. An object reached twice, such as a wheel attached to the wagon and
     * also listed in m_aWheels, is recorded once, because its flag is already clear on the second
     * visit.
     */
    final void _pushClearTraceFlag( final ControlObject ctrl_obj )
    {
        // Recording stops at 99 entries with a logged error; objects beyond that keep their flag 8
        // during the update.
        if   (sm_nClearedTraceFlagObjectsCount >= _MAX_NUM_WAGON_OBJECTS - 1)
        {
             CrashLogError( "To many objects attached to wagon!!!\n" );

             return;
        }

        if   ( ctrl_obj != null )
        {
               if   ( ctrl_obj.IsSetFlag( 8 ) )
                {
                      // valid object which has the block trace flag set - put it into cleared list
                      // and clear the flag immediately
                      sm_ClearedTraceFlagObjects[ sm_nClearedTraceFlagObjectsCount++ ] = ctrl_obj;
                      ctrl_obj.ClearFlag( 8 );
                }
                ControlObject[] children = ctrl_obj.GetChildren();
                if   ( children != null )
                {
                     for( int i = 0; i < children.length; i++)
                          _pushClearTraceFlag( children[ i ] );
                }
        }
    }
    static private final Vector sm_vTFTH_Start = new Vector();
    static private final Vector sm_vTFTH_End   = new Vector();
    /**
     * Moves pos onto the ground below or above it: traces terrain and objects from 200 above to
     * 200 below, and leaves pos unchanged when nothing is hit in that range.
     */
    void TraceForTerrainHeightAt( Vector pos, float upOffset, float downOffset )
    {
         sm_vTFTH_Start.Set( pos );   sm_vTFTH_Start.fY += upOffset;
         sm_vTFTH_End.Set( pos );     sm_vTFTH_End.fY -= downOffset;

         Collision colTerr = TraceTerrain( sm_vTFTH_Start, sm_vTFTH_End );
         Collision colObj  = TraceObjects( sm_vTFTH_Start, sm_vTFTH_End );

         // A trace that hits sets sm_vTFTH_End to its hit point (the objects' trace then runs only
         // as far as the terrain's hit), so on any hit pos is set to the nearest hit point.
         if   ( colTerr != null || colObj != null )
         {
              pos.Set( sm_vTFTH_End );
         }
    }

    /**
     * Sound reacts to the speed from the previous update; UpdatePos then changes speed and pose,
     * and the effects use the new speed.
     */
    void OnPostUpdate()
    {
        // wagon sound
        UpdateSounds();
        UpdatePos();
        UpdateFXs();
    }

    void UpdateSounds()
    {
        float time = GetTime();
        // Runs at most every m_fSoundUpdateInterval seconds; the next slot is booked before any
        // work is done.
        if   (time >= m_fNextSoundUpdateTime)
        {
             m_fNextSoundUpdateTime = time + m_fSoundUpdateInterval;

             if   (m_iSoundID == _SOUND_INVALID_ID)
             {
                  if   (m_fCurrSpeed >= m_fMinSoundSpeed)
                  {
                       // wagon is running ... play sound
                       m_iSoundID = AttachSound( _SOUND_MOVE, m_fMoveSoundMin );
                       if   ( m_iSoundID == _SOUND_INVALID_ID )
                             // sound could not be attached, stop further updates
                             m_fNextSoundUpdateTime = Float.MAX_VALUE;
                  }
             }
             else
             {
                 if   ( m_fCurrSpeed < m_fMinSoundSpeed )
                 {
                        // because < m_fMinSoundSpeed, need to stop sounds
                        StopSounds ();
                 }
              }

              if   (m_iSoundID != _SOUND_INVALID_ID)
              {
                   // frequency of the sound is interpolated linearly in range < m_fMinSoundFreqSpeed..m_fMaxSoundFreqSpeed > only
                   float clampedSpeed = MathUtils.crop( m_fCurrSpeed, m_fMinSoundFreqSpeed, m_fMaxSoundFreqSpeed );
                   float deltaSpeed   = Math.abs(clampedSpeed - m_fLastSoundSpeed);

                   // Set sound freq only if change bigger as epsilon
                   if   ( deltaSpeed > m_fSoundSpeedEpsilon )
                   {
                        float freqMulPerc = Tools.InterpLinear( m_fMinSoundFreqSpeed, m_fMaxSoundFreqSpeed, m_fCurrSpeed );
                        float freq = m_fMinSoundFreqMul + freqMulPerc * ( m_fMaxSoundFreqMul - m_fMinSoundFreqMul );

                        SetSoundFrequency( m_iSoundID, freq );
                        m_fLastSoundSpeed = clampedSpeed;
                   }
              }
        }
    }

    /**
     * Safe to call repeatedly: the handle is reset to _SOUND_INVALID_ID after detaching.
     */
    void StopSounds()
    {
        if( m_iSoundID != _SOUND_INVALID_ID )
        {
            DetachSound( m_iSoundID );
            m_iSoundID = _SOUND_INVALID_ID;
        }
    }

    /**
     * Each update switches every emitter on or off: smoke above _MIN_SPEED_FOR_SMOKE_FX on land,
     * splashes above the same speed in water, nothing when slow.
     */
    void UpdateFXs()
    {
         boolean  bValidSpeed = ( m_fCurrSpeed > _MIN_SPEED_FOR_SMOKE_FX );

         if   ( m_aWheelSmokeFXID != null )
         {
                for( int i = 0; i < m_aWheelSmokeFXID.length; i++ )
                {
                      if   ( m_aWheelSmokeFXID[ i ] != 0 )
                      {
                             FXEnableGeneration( m_aWheelSmokeFXID[ i ], ( bValidSpeed && !m_bInWater ) );
                      }
                }
         }

         if   ( m_aWheelWaterFXID != null )
         {
                for( int i = 0; i < m_aWheelWaterFXID.length; i++ )
                {
                      if   ( m_aWheelWaterFXID[ i ] != 0 )
                      {
                             FXEnableGeneration( m_aWheelWaterFXID[ i ], ( bValidSpeed && m_bInWater ) );
                      }
                }
         }
    }

    /**
     * Used after the wagon is moved instantly, so each live emitter restarts at its new place
     * instead of filling the gap.
     */
    void ResetFXesAtNewPos()
    {
        if   ( m_aWheelSmokeFXID != null )
        {
                for( int i = 0; i < m_aWheelSmokeFXID.length; i++ )
                {
                    if   ( m_aWheelSmokeFXID[ i ] != 0 )
                            FXResetAtNewPos( m_aWheelSmokeFXID[ i ] );
                }
        }
        if   ( m_aWheelWaterFXID != null )
        {
                for( int i = 0; i < m_aWheelWaterFXID.length; i++ )
                {
                    if   ( m_aWheelWaterFXID[ i ] != 0 )
                            FXResetAtNewPos( m_aWheelWaterFXID[ i ] );
                }
        }
    }

    int                           numPoints      = 10;
    /**
     * Draws the current spline segment with numPoints marker meshes at t = 0, 0.1, ..., each
     * facing along the tangent; the markers are not stored, so they stay in the scene.
     */
    void ShowSpline()
    {
        float fT    = 0;
        float fStep = 1.0f / numPoints;

        while( fT < 1.0f )
        {
            Tools.splineDer( fT, m_aWptPos[ 0 ], m_aWptPos[ 1 ], m_aWptPos[ 2 ], m_aWptPos[ 3 ],
                                      sm_vrPos, sm_vrDer );

            MeshObject hlpr = ( MeshObject )CreateObjectNoInit( MeshObject.class.getName() );
            hlpr.SetMeshName( "marker.3da" );
            hlpr.InitObject();
            hlpr.EnableRendering( true );
            hlpr.ActivateOnModule();

            hlpr.ClearFlag( 1 );
            hlpr.FromUpForwardPos(Vector.Up, sm_vrDer, sm_vrPos );
            hlpr.SetScale(50, 50, 50);

            fT += fStep;
        }
    }

    // iact_PlatformMountedObject support
    public void ObjectMounted( iact_PlatformMountedObject object, boolean bMounted )
    {
        int index = m_aMountedList.indexOf( object );
        if( bMounted && index == -1 )    m_aMountedList.add( object );
        else if( !bMounted && index != -1 )  m_aMountedList.remove( index );
    }

    /**
     * Called at the end of UpdatePos, after the wagon's pose is final for the update.
     */
    void UpdateMounted()
    {
        for( int i = 0; i < m_aMountedList.size(); i++ )
        {
            iact_PlatformMountedObject mounted = (iact_PlatformMountedObject) m_aMountedList.get( i );

            if( mounted != null )
                mounted.UpdateOnPlatform();
        }
    }

    public MeshObject GetMesh()
    {
        return this;
    }

    /**
     * A null argument is ignored.
     */
    public void GetLinearVelocity( Vector vel )
    {
        if( vel != null )
            vel.Set( m_vLinVel );
    }

    /**
     * Shows the wagon with its wheels and horses. The last update time is reset first, so time
     * spent hidden does not count as one large step, which would move the wagon speed times the
     * hidden duration at once.
     */
    public void Appear( ControlObject cDestinationObj )
    {
        super.Appear( null );

        if( m_aWheels != null )
        {
            for( int i = 0; i < m_aWheels.length; i++ )
            {
                m_aWheels[ i ].Appear( null );
            }
        }

        if( m_aHorses != null )
        {
            for( int i = 0; i < m_aHorses.length; i++ )
            {
                m_aHorses[ i ].Appear( null );
            }
        }

        m_fLastUpdateTime = GetTime();
        if( !m_bUpdatePosMethodInProgress )
            UpdatePos();
    }

    /**
     * Hides the wagon with its wheels and horses and stops its sound. Resetting the two sound
     * fields makes the next UpdateSounds run at once and set the frequency again.
     */
    public void Disappear( ControlObject cDestinationObj )
    {
        super.Disappear( null );

        if( m_aWheels != null )
        {
            for( int i = 0; i < m_aWheels.length; i++ )
            {
                m_aWheels[ i ].Disappear( null );
            }
        }

        if( m_aHorses != null )
        {
            for( int i = 0; i < m_aHorses.length; i++ )
            {
                m_aHorses[ i ].Disappear( null );
            }
        }

        StopSounds();
        m_fLastSoundSpeed = -1.0f;
        m_fNextSoundUpdateTime = -1.0f;
    }

    // save and load
    public void SGLoadChunk(FileChunk cParentFC)
    {
        FileChunk.Log("[Wagon.SGLoadChunk]\n");

        // Fields are read only when the chunk id is 1104, and in exactly the order SGSaveChunk
        // writes them; any change to one method must be matched in the other.
        FileChunk cFC = GameObject.LoadChunk( cParentFC );

        if   (cFC.GetID() == 1104)
        {
             super.SGLoadChunk( cFC );

             cWaypoint = (Waypoint)cFC.LoadObjectRef();

             m_aWheelElement = cFC.LoadIntArray();
             m_aWheelRadius  = cFC.LoadFloatArray();
             m_aWheelMeshLocalPos = cFC.LoadVectorArray();
             m_aLastWheelPos = cFC.LoadVectorArray();

             m_nCarrierElement = cFC.LoadInt();
             m_vCarrierLocalPos = cFC.LoadVector();

             // wheels
             int size = cFC.LoadInt();
             // A saved size of -1 stands for a null array.
             if( size != -1 )
             {
                 m_aWheels = new MeshObject[ size ];
                 for( int i = 0; i < size; i++ )
                     m_aWheels[ i ] = (MeshObject)cFC.LoadObjectRef();
             }
             else
                 m_aWheels = null;

             // horses
             size = cFC.LoadInt();
             if( size != -1 )
             {
                 m_aHorses = new HorseWagon[ size ];
                 for( int i = 0; i < size; i++ )
                     m_aHorses[ i ] = (HorseWagon)cFC.LoadObjectRef();
             }
             else
                 m_aHorses = null;

             m_fCurrSpeed = cFC.LoadFloat();
             m_fDestSpeed = cFC.LoadFloat();
             m_fAccel = cFC.LoadFloat();

             m_fLastUpdateTime = cFC.LoadFloat();

             m_aWptPos = cFC.LoadVectorArray();
             m_fArcLen = cFC.LoadFloat();
             m_fCurrPosOnSpline = cFC.LoadFloat();

             m_fLastCarrierAngle = cFC.LoadFloat();
             m_vLinVel = cFC.LoadVector();

             m_aMountedList = cFC.LoadArrayListRef();

             m_iStageCoachElem = cFC.LoadInt();

             m_fNextBumpForceTime = cFC.LoadFloat();

             // The loaded reference angles are no longer -100, so CreateODEStuff in SGUpdate keeps
             // them instead of reading the element again.
             m_fLeftAxisReferenceAngle = cFC.LoadFloat();
             m_fForwardAxisReferenceAngle = cFC.LoadFloat();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[Wagon.SGSaveChunk]\n");

        // Chunk id 1104 is the one SGLoadChunk checks for; the write order below is the read order
        // there.
        FileChunk cFC = NewChunk( 1104, cFCParent );
        super.SGSaveChunk( cFC );

        cFC.SaveObjectRef( cWaypoint );

        cFC.SaveIntArray( m_aWheelElement );
        cFC.SaveFloatArray( m_aWheelRadius );
        cFC.SaveVectorArray( m_aWheelMeshLocalPos );
        cFC.SaveVectorArray( m_aLastWheelPos );

        cFC.SaveInt( m_nCarrierElement );
        cFC.SaveVector( m_vCarrierLocalPos );

        // wheels
        if( m_aWheels != null )
        {
            cFC.SaveInt( m_aWheels.length );
            for( int i = 0; i < m_aWheels.length; i++ )
            {
                cFC.SaveObjectRef( m_aWheels[ i ] );
            }
        }
        else
            cFC.SaveInt( -1 );

        // horses
        if( m_aHorses != null )
        {
            cFC.SaveInt( m_aHorses.length );
            for( int i = 0; i < m_aHorses.length; i++ )
            {
                cFC.SaveObjectRef( m_aHorses[ i ] );
            }
        }
        else
            cFC.SaveInt( -1 );

        // save current auxiliary values
        cFC.SaveFloat( m_fCurrSpeed );
        cFC.SaveFloat( m_fDestSpeed );
        cFC.SaveFloat( m_fAccel );

        cFC.SaveFloat( m_fLastUpdateTime );

        // splines
        cFC.SaveVectorArray( m_aWptPos );
        cFC.SaveFloat( m_fArcLen );
        cFC.SaveFloat( m_fCurrPosOnSpline );

        cFC.SaveFloat( m_fLastCarrierAngle );

        cFC.SaveVector( m_vLinVel );

        // mounted list
        cFC.SaveArrayListRef( m_aMountedList );

        cFC.SaveInt( m_iStageCoachElem );

        cFC.SaveFloat( m_fNextBumpForceTime );

        cFC.SaveFloat( m_fLeftAxisReferenceAngle );
        cFC.SaveFloat( m_fForwardAxisReferenceAngle );

        // end chunk
        cFC.delete();
    }

    /**
     * Runs after loading: the physics body is rebuilt from the loaded state, effect definitions
     * and emitters are recreated, and sound is reset so UpdateSounds attaches it again.
     */
    public void SGUpdate()
    {
        FileChunk.Log("[Wagon.SGUpdate]\n");

        super.SGUpdate();

		// Resetting the physics type before CreateODEStuff makes that method create the body and
		// joint again instead of reusing an old state.
		SetPhysicsType(0);
        CreateODEStuff();

        DestroyFXs();
        DestroyFXDefs();
        InitFXDefs();
        InitFXs();

        StopSounds();
        m_fLastSoundSpeed = -1.0f;
        m_fNextSoundUpdateTime = -1.0f;
    }
}
