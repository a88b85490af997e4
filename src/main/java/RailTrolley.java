//MAIN FEATURES AND ASSUMPTIONS:
//- This class implements vehicle that can run on the path defined by Waypoint objects.
//- Driver objects position and orientation is changed by trolley code
//- Accelerations and breaking forces are given via absolute acceleration value.
//- Trolley can be switched into different control modes based on ERailTrolleyControlMode 

public class RailTrolley extends ODEVehicle implements IGetInOutVehicle
{
	//- actions invoked when trolley collides with an object
	//- if cActionObject is not NULL only collision with this object invokes them
	public Action[]		aCollisionActions	=	null;
	static	String		aCollisionActionsInfo		=	"f:EDIT;e:EXPANDABLE;c:TROLLEY;d:actions performed when colliding with given object;";
	
	//--- Action Object ---
	//- if NULL (default value) than all objects invokes event, otherwise the only object invokes this event.
	public ControlObject	cActionObject		=	null;
	static	String			cActionObjectInfo		=	"f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:TROLLEY;d:collision with this object invokes actions;";
	
	//--- Derailment Angle DEG ---
	//- (angle from up to derailment)
	public float	fDerailmentAngleDEG		=	60;
	static	String	fDerailmentAngleDEGInfo		=	"f:EDIT;e:EDIT;c:TROLLEY;d:angle from up to derailment;";
	
	//--- Resistance ---
	//- resistance of trolley (push, accel etc.) [0 .. 1000 cN]			
	public float	fResistance			=	0;
	static	String	fResistanceInfo			=	"f:EDIT;e:EDIT;c:TROLLEY;d:resistance of trolley (push, accel etc.) [0 .. 1000 cN];";

	//--- Static on Start ---
	//- if true set initial mode to STATIC
	public boolean	bStaticOnStart			=	false;
	static	String	bStaticOnStartInfo			=	"f:EDIT;e:CHECKBOX;c:TROLLEY;d:if true set initial mode to STATIC;";
	
	//--- current control mode of trolley
	public ERailTrolleyControlMode m_eControlMode = new ERailTrolleyControlMode(ERailTrolleyControlMode._FREE_NO_PATH);

	//--- trolleys collision FX data
	int	m_nFXTrolleysCollisionEmiterDefID		=	0;
	int	m_nFXTrolleysCollisionParticleDefID	=	0;
	int	m_nFXTrolleysCollisionID			=	0;

	//--- destination waypoint
	Waypoint	m_cDestWaypoint			=	null;
	//--- waypoint we have been at
	Waypoint	m_cLastWaypoint			=	null;
	
	//- index of m_cDestWaypoint in the path
	int				m_nDestWaypointIdx		=	-1;
	//- index of m_cLastWaypoint in the path
	int				m_nLastWaypointIdx		=	-1;
	//- linear velocity of the body in last frame
	final Vector			m_vLastLinVel				=	new Vector( 0 , 0 , 0 );
	//- vector of bodys positions in last frame 
	Vector	m_avBodyLastPos[]			=	null;
	//--- look vector last frame
	final Vector			m_vBodyLastForward			=	new Vector( 0 , 0 , 0 );
	//--- quaternions of bodys in last frame
	float[][]	m_afBodyLastQuat	=	new float[ 5 ][ 4 ];

	//- vector of bodys positions before actual physics simulation step
	Vector	m_avBodyPreStepPos[]		=	null;
	//- quaternions of bodys before actual physics simulation step
	float[][]	m_afBodyPreStepQuat	=	new float[ 5 ][ 4 ];

	//- pointer to the driver
	Actor	m_cDriver				=	null;
	
	//- if true solid object is on the way
	boolean	m_bSolidCollision		=	false;
	//- last solid collision time
	float	m_fLastHardCollisionTime	=	-1;
	//- temporary vectors
	private static final Vector sm_vrPos			=	new Vector();
	private static final Vector sm_vrDir		=	new Vector();
	private static final Vector sm_vrUp			=	new Vector();

	//- temporary linear velocity
	private static final Vector sm_vrLinVel	=	new Vector();

	//- vector pointing from pusher to trolley
	private static final Vector sm_vrPushDir		=	new Vector();
			
	//- current speed
	float	m_fCurrentSpeed				=	0;
	//- wanted speed
	float	m_fWantedSpeed				=	0;
	//- accel to reach m_fWantedSpeed
	float	m_fAbsAccel					=	-1;
	//- speed from pushing trolley (affects trolley speed temporarily)
	float	m_fPushSpeed				=	0;
	//- time of derailment
	float	m_fDerailmentTime			=	-1;
	
	//- path trolley should follow if exists
	java.util.Vector	vPath				=	new java.util.Vector();
	
	//- name of trolleys rolling sound
	String	m_sSoundLoopName			=	"rail_trolley_01.ogg";
	//- sounds id
	int		m_nSoundLoopId				=	0;
	//- min and max frequency of sound
	public static float		m_fSoundLoopMinFreq	=	0.6f;
	public static float		m_fSoundLoopMaxFreq	=	1.2f;
	//- last frequency of loop
	float	m_fLastFreq	=	-1;
	//- speed at which loop sound reaches max frequency
	static final float _LOOP_SOUND_MAX_FREQ_SPEED	=	1800.0f;
	//- min speed when loop sound can be played
	static final float _LOOP_SOUND_MIN_SPEED	=	50.0f;
	
	//- when local nearest point at path has distance less than this, trolley is put back to the path
	static final float DISTANCE2_TO_RETURN_TO_PATH	=	30*30;
	
	//- waiting time after derailment until trolley can continue to return to path
	static final float DERAILMENT_DURATION	=	2.0f;
	
	//- maximum angle of trolley's Y axis and world Y axis
	static final float _MAX_Y_ANGLE_DEG	=	10.0f;
	/**
	 * cos 10° ≈ 0.985. A body-up · path-up dot product below this means the tilt exceeds 10°.
	 */
	static final float _MAX_Y_ANGLE_COS	=	(float)Math.cos( _MAX_Y_ANGLE_DEG / 180.0f * (float)Math.PI );
	
	//- last time we changed waypoint
	float	m_fLastWaypointTime	=	-1;
	//- direction of last waypoint changing
	//- 1 - destinaton is given, last is behind
	//- -1 - last is given, destionation is ahead
	int		m_iLastChangeWaypointDir	=	0;
	//- waypoint can be changed to opposite direction only after this time
	float	m_fNextChangeWaypointTime	=	-1;
	
	//- if true max speed forward is set 0
	boolean	m_bBlockForwardSpeed	=	false;
	//- if true max speed backward is set 0
	boolean	m_bBlockBackwardSpeed	=	false;
	
	//- gravity effect on push speed along slopes
	float	fGravityCoeff					=	1000.0f;
	float	fGravitySpeedResistanceCoeff	=	0.98f;
	float	fGravityDownCoeffThreshold		=	0.1f;
	
	//- name of FX played when trolleys collide
	String	sFXTrolleysCollision			=	"JointSeparate";
		
	RailTrolley()
	{
		m_sPhysicsScript		=	"Data/Physics/Vehicle/RailTrolley.scr";
		eIconUse	=	new EIconUse( EIconUse._GET_IN );
		
		//- not flammable
		m_fFlammability		=	0;
		ActiveElement		=	null;
	}
	
	public void OnCreate()
	{
		// Cleared before super.OnCreate, as the constructor does too, so the base creation sees no
		// active element.
		ActiveElement		=	null;

		super.OnCreate();
		
		// Sound updates run every 0.2 s instead of every step. DeactivateOnModule stops them.
		CallMethodEvery( "UpdateSounds" , 0.2f );
		
		// A trolley set to start static is frozen right away, with all body velocities zeroed by
		// HandleStaticMode.
		if( bStaticOnStart == true )
		{
			m_eControlMode		=	new ERailTrolleyControlMode(ERailTrolleyControlMode._STATIC );
			HandleStaticMode();
		}
		InitFXDefs();
	}
	
	//- loading and deleting FX defs
	void InitFXDefs()
	{
		if( sFXTrolleysCollision != null )
		{
			m_nFXTrolleysCollisionEmiterDefID =	FXLoadEmiterDef( sFXTrolleysCollision  + "_emiter.fx" );
			m_nFXTrolleysCollisionParticleDefID =	FXLoadParticleDef( sFXTrolleysCollision + "_particle.fx" );
		}
	}
	
	void DeleteFXDefs()
	{
		if( m_nFXTrolleysCollisionEmiterDefID != 0 )
		{
			FXReleaseEmiterDef( m_nFXTrolleysCollisionEmiterDefID );
			m_nFXTrolleysCollisionEmiterDefID	=	0;
		}
		if( m_nFXTrolleysCollisionParticleDefID != 0 )
		{
			FXReleaseParticleDef( m_nFXTrolleysCollisionParticleDefID );
			m_nFXTrolleysCollisionParticleDefID	=	0;
		}
	}
	
	//- deleting all FXes (without defs)
	void DeleteFXes()
	{
		if( m_nFXTrolleysCollisionID != 0 )
		{
			FXDelete( m_nFXTrolleysCollisionID );
			m_nFXTrolleysCollisionID	=	0;
		}
	}
	
	//- playing FX when trolleys collide with each other
	void PlayTrolleysCollisionFX( Vector vPos , Vector vDir )
	{
		// The effect plays only when both definitions loaded. A new effect replaces the stored id
		// without deleting the previous one.
		if( m_nFXTrolleysCollisionEmiterDefID != 0 &&
			m_nFXTrolleysCollisionParticleDefID != 0 )
		{
			m_nFXTrolleysCollisionID =	FXCreateParticleEmiter( m_nFXTrolleysCollisionEmiterDefID ,  
								   m_nFXTrolleysCollisionParticleDefID , 
								   vPos , vDir , null , -1 );
		}				
	}
	
	//- driver position is moved up
	public final Vector m_vShift	=	new Vector( 0 , 30 , 0 );
	//- driver can get in this vehicle only when speed is below this value
	static final float MAX_SPEED_TO_GETIN	=	150.0f;
	
	public void ActorGetIn( Actor cDriver )
	{
		//- can get in only if speed is low
		if( GetCurrentSpeed() > MAX_SPEED_TO_GETIN )
		{
			return;
		}
		//- sets physics type to the one of ODEVehicle (sets 6 physics component)
		if( GetWorkingPhysicsType() != 6 )
		{
			SetupPhysics();
		}
		ODE_EnablePhysics( true );

		//- get out other vehicle
		if( cDriver != null && cDriver.m_cVehicle != null )
		{
			cDriver.m_cVehicle.ActorGetOut( cDriver );
		}
	
		if( cDriver != null )
		{
			m_cDriver	=	cDriver;
			//--- need to detach before setting position
			m_cDriver.DetachFromParentAndKeepWorldPos();
			
			//- need to set driver's position before attach
			Vector vPosition	=	GetPositionVectorVolatile();
			vPosition.Add( m_vShift );
			m_cDriver.SetPosition( vPosition );

			//- look in the direction of movement when getting in
			GetForwardVector( sm_vrForward );
			// Removing the vertical part keeps the driver upright on slopes. This fails to
			// normalize only when the trolley points straight up.
			sm_vrForward.fY	=	0;
			sm_vrForward.Normalize();
			m_cDriver.SetDir( sm_vrForward );			
			
			AttachChildAndKeepWorldPos( m_cDriver );
			m_cDriver.GetInVehicle( this );
			//- disable synchronization of driver moves with body
			if( m_cDriver.GetWorkingPhysicsType() == 3 )
			{
				m_cDriver.ODEWalk_EnableSynchroFromMeshRotation( false );
			}
		
		}
	}

	public void ActorGetOut( Actor cDriver )
	{
		//- need to check if it is correct driver
		if( m_cDriver == cDriver )
		{		
			m_cDriver	=	null;
			
			if( cDriver != null )
			{
				cDriver.DetachFromParentAndKeepWorldPos();
			
				cDriver.GetPosition( sm_vrPos );
				
				// The driver is placed 20 units up and 200 units behind, clear of the trolley
				// geometry.
				sm_vrPos.Add( GetUpVectorVolatile().MulStatic( 20.0f ) );
				sm_vrPos.Add( GetForwardVectorVolatile().MulStatic( -200.0f ) );
				
				cDriver.SetPosition( sm_vrPos );
				cDriver.GetOutVehicle( this );
				if( cDriver.GetWorkingPhysicsType() == 3 )
				{
					cDriver.ODEWalk_EnableSynchroFromMeshRotation( true );
				}
			}
		}
	}

	public Actor GetDriver()
	{
		return m_cDriver;
	}
	
	public void OnDestroy()
	{
		DeleteFXes();
		DeleteFXDefs();
		DetachLoopSound();
		
		super.OnDestroy();
	}	

	public void DeactivateOnModule()
	{
		// The driver is copied first because ActorGetOut clears m_cDriver, and the no-collide link
		// still has to be added afterwards.
		Actor cDriver	=	m_cDriver;
		if( m_cDriver != null )
		{
			ActorGetOut( m_cDriver );
		}
		if( cDriver != null )
		{
			// The driver who just left is told not to collide with the trolley body, so he is not
			// launched out by overlapping geometry.
			cDriver.ODE_AddNoCollidePhysicsByGeom( ODE_GetGeom( 0 ) );
		}

		DeleteFXes();
		DeleteFXDefs();
		DetachLoopSound();
		
		m_vLastLinVel.Zero();
		
		DisableCallMethod( "UpdateSounds" );
		super.DeactivateOnModule();
	}
	
	public void DeactivateOnModuleAlways()
	{
		Actor cDriver	=	m_cDriver;
		if( m_cDriver != null )
		{
			ActorGetOut( m_cDriver );
		}
		if( cDriver != null )
		{
			cDriver.ODE_AddNoCollidePhysicsByGeom( ODE_GetGeom( 0 ) );
		}

		DeleteFXes();
		DeleteFXDefs();
		DetachLoopSound();
		
		m_vLastLinVel.Zero();
		
		DisableCallMethod( "UpdateSounds" );
		super.DeactivateOnModuleAlways();
	}
	
	//=========================================================================
	// Physics
	//=========================================================================
	void CreatePhysics() 
	{
		super.CreatePhysics();
		
		//- setting resistance of trolley
		ODEVehicle_SetResistance( fResistance );
	}
	
	void HandleStaticMode()
	{			
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._STATIC )
		{			
			//- freeze whole ODEVehicle
			ODE_Freeze( true );
			
			//- setting bodies speed to zero
			int iNum=	ODE_GetBodyNum();
			for( int i = 0 ; i < iNum ; i++ )
			{
				int iBody	=	ODE_GetBody( i );
				if( iBody != 0 )
				{
					ODE_BodySetLinearVel( iBody , Vector.Zero );
					ODE_BodySetAngularVel( iBody , Vector.Zero );
				}
			}
		}
		else
		{
			//- unfreeze whole ODEVehicle
			ODE_Freeze( false );
		}
	}
	
	//- sets up clutch and no collide physics
	//- this function can be used to refresh physics
	void SetupPhysics()
	{

		SetPhysicsType( 6 , m_sPhysicsScript , true );
		
		HandleStaticMode();
				
		ODE_SetContactParamsIgnore( 0 , 0 , false );
		ODE_SetContactParamsIgnore( 2 , 0 , false );
		ODE_SetContactParamsIgnore( 1 , 0 , false );
		
		// This mode moves the body by position. The clutch is off and the contact ignore flags on
		// geoms 0 to 2 are set, so solver contacts do not fight the set poses. Every other mode
		// clears the flags above.
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
		{
			//- switch off clutch
			ODEVehicle_SetWantedTurn( 0 );
			ODEVehicle_SetWantedSpeed( 0 );
			ODEVehicle_ConnectClutch( false );
	
			//- setting physical and geom properties
			ODE_SetContactParamsIgnore( 0 , 0 , true );
			ODE_SetContactParamsIgnore( 2 , 0 , true );
			ODE_SetContactParamsIgnore( 1 , 0 , true );
		}	
		else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE )
		{
			//- switch off clutch
			ODEVehicle_SetWantedTurn( 0 );
			ODEVehicle_SetWantedSpeed( 0 );
			ODEVehicle_ConnectClutch( false );
		}
		else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS )
		{
			//- switch on clutch
			ODEVehicle_SetWantedTurn( 0 );
			ODEVehicle_SetWantedSpeed( 0 );
			ODEVehicle_ConnectClutch( true );
		}		
		
		//- setting resistance of trolley
		ODEVehicle_SetResistance( fResistance );
					
	}
	
	//- changes control mode for trolley and refresh physics
	public void SetControlMode( int iControlMode )
	{
		m_eControlMode	=	new ERailTrolleyControlMode( iControlMode );
		SetupPhysics();		
		
		//- need to create path if it does not exist but used control mode needs it			
		if( m_cDestWaypoint != null )
		{
			if( IsInPath( m_cDestWaypoint ) == false )
			{
				if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE ||
						m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS ||
						m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
				{
					CreatePath( m_cDestWaypoint );
				}				
			}
		}
	}
	
	//- refreshes physics and creates path from given starting waypoint
	public void Start( Waypoint cStartWaypoint )
	{
		//- ODE refresh
		SetupPhysics();		
		
		//- enabling physics
		ODE_EnablePhysics( true );
		
		//- recreate path
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
		{
			CreatePath( cStartWaypoint );
		}				
		
		// The start waypoint becomes the destination only if the current one is missing or off the
		// path. Both speed blocks are cleared so the trolley can leave either way.
		if( m_cDestWaypoint == null || IsInPath( m_cDestWaypoint ) == false )
		{
			m_cDestWaypoint	=	cStartWaypoint;
			m_nDestWaypointIdx		=	vPath.indexOf( m_cDestWaypoint );
			//- we can move in each direction
			m_bBlockForwardSpeed	=	false;
			m_bBlockBackwardSpeed	=	false;
		}		

		// A last waypoint off the new path would give wrong segment directions, so it is dropped.
		if( IsInPath( m_cLastWaypoint ) == false )
		{
			m_cLastWaypoint			= 	null;
			m_nLastWaypointIdx		=	-1;
		}
		m_bNewStart = true;

		
	}
	
	//- creates path to given dest waypoint, if path exists recalculate it if dest is not in
	//- function does not clear not used part, only inserts dest waypoint and its next
	void CreatePath( Waypoint cDestWaypoint )
	{
		// A null destination empties the path.
		if( cDestWaypoint == null )
		{
			vPath.clear();
			return;
		}
		
		//- if path exists not recalculate it 
		if( vPath.contains( cDestWaypoint ) == true )
		{
			return;
		}

		Waypoint currWpt			= 	m_cDestWaypoint; 
		int	currWptIdx		=	m_nDestWaypointIdx;
		//- check if were going forward or we did reverse
		if ( CalcPathSpeed() > 0.0f)
		{
			currWpt			= 	m_cDestWaypoint; 
			currWptIdx		=	m_nDestWaypointIdx;
		}
		//- otherwise we are in reversed motion
		else
		{
			currWpt			=	m_cLastWaypoint;
			currWptIdx		=	m_nLastWaypointIdx;
		}
	
		//- cut path after current waypoint if path have been created before
		if( vPath != null && vPath.size() > 0 && currWpt != null )
		{
			// Keeps the path up to the waypoint the trolley is heading toward (or the last one
			// when reversing) and drops the rest, so the new destination chain is appended after
			// it.
			vPath.setSize( currWptIdx + 1 );
		}
		else
		{
			vPath.clear();
		}
		
		Waypoint cWaypoint	=	cDestWaypoint;
		
		do
		{
			// Stops on a waypoint already in the path, so a looping chain of cNext links does not
			// grow the path forever.
			for( int i = 0 ; i < vPath.size() ; i++ )
			{
				//----- check if waypoint already exists
				if( vPath.get( i ) == cWaypoint )
				{
					return;
				}
			}
			vPath.addElement( cWaypoint );
			cWaypoint	=	cWaypoint.cNext;
		}
		while( cWaypoint != null );
	}

	//- checks if path contains given waypoint
	boolean IsInPath( Waypoint cWaypoint )
	{
		if( cWaypoint == null )
		{
			return false;
		}
		
		for( int i = 0 ; i < vPath.size() ; i++ )
		{
			if( vPath.get( i ) == cWaypoint )
			{
				return true;
			}
		}
		return false;
	}	
	
	//- adds given speed (speed sign is altered if called from front)
	public void Push( float fSpeed , ControlObject cPusher )
	{
		if( cPusher != null )
		{
			int iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				//-- checks if function is called from back or front side of the trolley
				ODE_BodyGetPosition( iBody , sm_vrPushDir );
				sm_vrPushDir.Sub( cPusher.GetPositionVectorVolatile() );
				ODE_BodyGetForwardVector( iBody , sm_vrBodyForward );
				float fDot	=	sm_vrPushDir.Dot( sm_vrBodyForward );
				//- change sign when pushed from front
				if( fDot < 0 )
				{
					fSpeed	*=	-1.0f;
				}
			}
		}
		Push( fSpeed );
	}
	
	//- last push time
	//- used to not play collision FXes when trolley is pushed
	float m_fLastPushTime	=	-1;
		
	//- adds given speed
	public void Push( float fSpeed )
	{
		//- save push speed for new physics update
		m_fPushSpeed	=	fSpeed;
		
		// Only the free modes write push speed into the body at once. Motored modes keep it in
		// m_fPushSpeed, where GetCurrentSpeed adds it.
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._FREE_NO_PATH )
		{
			//- add push speed immediately
			int iBody	=	ODE_GetBody( 0 );
			
			if( iBody == 0 )
			{
				SetupPhysics();
			}
			
			iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				
				ODE_BodyGetForwardVector( iBody , sm_vrSpeed );
				ODE_BodyGetLinearVel( iBody, sm_vrLinVel );
				//- need to remove component in direction of movement
				sm_vrLinVel.Sub( sm_vrSpeed.MulStatic( sm_vrLinVel.Dot( sm_vrSpeed ) ) );
				sm_vrSpeed.Mul( m_fPushSpeed );
				sm_vrLinVel.Add( sm_vrSpeed );
				
				ODE_BodySetLinearVel( iBody, sm_vrLinVel );
				
				//- need to disable physics with clutch at once
				ODEVehicle_ConnectClutch( false );
							
				//- reset push data
				m_fPushSpeed	=	0;
			}
		}
		else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE )
		{
			int iBody	=	ODE_GetBody( 0 );
			
			if( iBody == 0 )
			{
				SetupPhysics();
			}
			
			iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				ODE_BodyGetForwardVector( iBody , sm_vrSpeed );
				ODE_BodyGetLinearVel( iBody, sm_vrLinVel );
				//- need to remove component in direction of movement
				sm_vrLinVel.Sub( sm_vrSpeed.MulStatic( sm_vrLinVel.Dot( sm_vrSpeed ) ) );
				sm_vrSpeed.Mul( m_fPushSpeed );
				sm_vrLinVel.Add( sm_vrSpeed );
				
				ODE_BodySetLinearVel( iBody, sm_vrLinVel );
				
				//- need to disable physics with clutch at once
				ODEVehicle_ConnectClutch( false );
							
				//- reset push data
				m_fPushSpeed	=	0;
			}
		}
		
		//- update push time
		m_fLastPushTime	=	ODE_GetCurrentTime();
	}
	
	static final float _CHANGE_WAYPOINT_HYSTERESIS	=	1.0f;
	
	static final float DRIVER_CRASH_COSANGLE	=	0.8f;

	static final float CRASH_DAMAGE_MUL_FROM_SPEED	=	0.1f;
	
	//============================================================================
	void OnODEPreStep( float fStepSize )
	{
		//- static mode handled first
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._STATIC )
		{
			//- there is no movement in this mode
			ODE_Freeze( true );
			return;
		}
		
		//- saving states
		StoreLastState();
	
		//- update forces coming from collision with heavy object
		UpdatePushMomentum();
		
		//- calculating push speed in actual frame
		UpdatePushSpeed( fStepSize );
		
		//- calculating new current speed
		UpdateCurrentSpeed( fStepSize );
		
		//- moving trolley mesh on intended path
		UpdatePos( fStepSize );

		//- check waypoints and call them
		CheckWaypoints( fStepSize );
		
		//- check if we can return to path
		CheckReturnToPath( fStepSize );
		
		//- check if we can become derailed
		CheckDerailment( fStepSize );
		
		//- check if driver is in seat
		if( m_cDriver != null )
		{
			ODE_EnablePhysics( true );
		}
		
		//- save aligned data
		StorePreStepState();
	}
	
	public float PUSH_MOMENTUM_FADE_OUT_MUL	=	0.99f;
	public float PUSH_MOMENTUM_TO_SPEED_MUL	=	0.05f;
	
	
	//- updating push momentum stored from collisions
	void UpdatePushMomentum()
	{
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
		{
			//- need to change push speed in every frame because we are changing curr speed in every frame
			m_fPushSpeed	+=	m_fPushMomentum * 0.0001f  * PUSH_MOMENTUM_TO_SPEED_MUL;
		}
		
		m_fPushMomentum	*=	PUSH_MOMENTUM_FADE_OUT_MUL;
	}
	
	//- storing trolley states before actual physics update
	void StorePreStepState()
	{
		//- initializing buffer
		if( m_avBodyPreStepPos == null )
		{
			m_avBodyPreStepPos		=	new Vector[ 5 ];
			for( int i = 0 ; i < 5 ; i++ )
			{
				m_avBodyPreStepPos[ i ]	=	new Vector( 0 , 0 , 0 );
			}
		}

		//- storing positions and quaternions		
		int iBodyNum	=	ODE_GetBodyNum();
		// The buffers hold exactly five bodies, one main body and four wheels. Any other body
		// count skips storing so the fixed arrays are not overrun.
		if( iBodyNum != 5 )
		{
			return;
		}
		for( int i = 0 ; i < iBodyNum ; i++ )
		{
			int iBody	=	ODE_GetBody( i );
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody , m_avBodyPreStepPos[ i ] );
				ODE_BodyGetQuaternion( iBody , m_afBodyPreStepQuat[ i ] );
			}
		}	
	}
	
	//- saves last positions of wheels and rigid body
	void StoreLastState()
	{
		//- initializing buffer
		if( m_avBodyLastPos == null )
		{
			m_avBodyLastPos		=	new Vector[ 5 ];
			for( int i = 0 ; i < 5 ; i++ )
			{
				m_avBodyLastPos[ i ]	=	new Vector( 0 , 0 , 0 );
			}
		}
		
		int iBodyNum			=	ODE_GetBodyNum();
		if( iBodyNum != 5 )
		{
			return;
		}
		for( int i = 0 ; i < iBodyNum ; i++ )
		{
			int iBody	=	ODE_GetBody( i );
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody , m_avBodyLastPos[ i ] );
				ODE_BodyGetQuaternion( iBody , m_afBodyLastQuat[ i ] );
			}
		}
		int iBody	=	ODE_GetBody( 0 );
		if( iBody != 0 )
		{
			if( IsODESpeedValid() == true )
			{
				ODE_BodyGetLinearVel( iBody, m_vLastLinVel );
			}
			ODE_BodyGetForwardVector( iBody , m_vBodyLastForward );
		}
	}
	
	void RestorePreStepState()
	{
		if( m_avBodyPreStepPos == null )
		{
			return;
		}
		
		//- restoring positions and quaternions		
		int iBodyNum	=	ODE_GetBodyNum();
		// Same five-body rule as when storing. Restoring is skipped until StorePreStepState has
		// run once.
		if( iBodyNum != 5 )
		{
			return;
		}
		for( int i = 0 ; i < iBodyNum ; i++ )
		{
			int iBody	=	ODE_GetBody( i );
			if( iBody != 0 )
			{
				ODE_BodySetPosition( iBody , m_avBodyPreStepPos[ i ] );
				ODE_BodySetQuaternion( iBody , m_afBodyPreStepQuat[ i ] );
			}
		}
		ODE_SynchroMesh();	
	}
	
	boolean IsODESpeedValid()
	{
		// In the position-driven mode the body velocity is written by this class, so the stored
		// speed is used instead.
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._FREE_NO_PATH ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//- uses data from prestep
	void OnODEPostUpdate()
	{
		// Whatever the solver did this step is replaced by the restored pre-step pose and the
		// applied velocities, so collisions cannot push a position-driven trolley off its path.
		// Wheels keep zero spin because they are rotated by hand.
		if( ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION ) )
		{
			RestorePreStepState();
			int iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				ODE_BodySetAngularVel( iBody , m_vLastAppliedAngVel );
				ODE_BodySetLinearVelAllConnected( iBody , m_vLastAppliedLinVel );
			}
			//- freeze wheels 
			for( int i = 0 ; i < 4 ; i++ )
			{
				iBody	=	ODE_GetBody( i + 1 );
				if( iBody != 0 )
				{
					ODE_BodySetLinearVel( iBody , m_vLastAppliedLinVel );
					ODE_BodySetAngularVel( iBody , Vector.Zero );
				}
			}
				
		}
		
		//- need to position driver according to vehicle body position and rotation
		PositionDriver();
		
		//- cache current speed direction for collisions
		float fStepSize	=	ODE_GetStepSize();
		CalcPathDir( fStepSize , m_vSpeedDir );
		// Scaling by speed and then normalizing turns the direction around for negative speed, and
		// leaves a zero vector when stopped.
		m_vSpeedDir.Mul( GetCurrentSpeed() );
		if( m_vSpeedDir.IsZero() == false )
		{
			m_vSpeedDir.Normalize();
		}
		
		// The solid-collision flag expires 0.2 s after the last hard contact. CanPlaySound depends
		// on it in the physics-driven modes.
		if( m_fLastHardCollisionTime + 0.2f < ODE_GetCurrentTime() )
		{
			m_bSolidCollision	=	false;
		}			
	}
	
	//- driver has to be positioned according to actual trolley's position
	float	afQuat[]	=	new float[ 4 ];
	void PositionDriver()
	{
		if( m_cDriver != null )
		{
			Vector vPosition	=	GetPositionVectorVolatile();
			vPosition.Add( m_vShift );
			
			int iBody	=	0;
			if( m_cDriver.GetWorkingPhysicsType() == 3 )
			{
				iBody	=	m_cDriver.ODEWalk_GetBody();
			}
			
			//- keep driver's body rotation while moving him
			if( iBody != 0 )
			{
				m_cDriver.ODE_BodyGetQuaternion( iBody , afQuat );
			}
			
			m_cDriver.SetPositionWorld( vPosition );
			
			if( iBody != 0 )
			{
				m_cDriver.ODE_BodySetQuaternion( iBody , afQuat );
			}

			//- calc damage
			iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				ODE_BodyGetUpVector( iBody , sm_vrUp );
				// A body-up Y below 0.8 means tilted more than about 37°. The driver takes damage
				// of 0.1 × body speed, so speed 500 deals 50, and is thrown out.
				if( sm_vrUp.fY < DRIVER_CRASH_COSANGLE )
				{
					ODE_BodyGetLinearVel( iBody, sm_vrLinVel );
					float fSpeed	=	sm_vrLinVel.Len();
					m_cDriver.TakeDamage( CRASH_DAMAGE_MUL_FROM_SPEED * fSpeed , 1 , this ,
														m_cDriver.GetPositionVectorVolatile() , Vector.Up , -1 , 7 );
					//- get out vehicle
					ActorGetOut( m_cDriver );
					return;
				}
				
				//- freeze driver's body velocities while riding
				if( m_cDriver instanceof Pawn )
				{				
					// The driver's body velocity is zeroed only after a forward vector has been
					// stored, so residual walking motion does not fight the attachment.
					if( m_vBodyLastForward.fX != 0 || m_vBodyLastForward.fZ != 0 )
					{
						iBody	=	m_cDriver.ODE_GetBody( 0 );
						if( iBody != 0 )
						{
							m_cDriver.ODE_BodySetLinearVel( iBody , Vector.Zero );
							m_cDriver.ODE_BodySetAngularVel( iBody , Vector.Zero );						
						}
					}
				}
			}
		}
	}
	
	private static final Vector	sm_vUGS_Forward	=	new Vector();
	
	//- updates push speed by applying gravity and friction
	void UpdatePushSpeed( float fStepSize )
	{

		if( ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS  ) )
		{
			if( fGravityCoeff > 0 )
			{
				int iBody	=	ODE_GetBody( 0 );
				if( iBody != 0 )
				{
					ODE_BodyGetForwardVector( iBody , sm_vUGS_Forward );
					// A forward vector tilted down gives a positive value, so speed grows
					// downhill. Slopes under 0.1 are ignored, so nearly flat rails do not drift.
					float fDownCoeff	= -sm_vUGS_Forward.fY;
					if( Math.abs( fDownCoeff ) > fGravityDownCoeffThreshold )
					{
						m_fPushSpeed	+= fDownCoeff * fGravityCoeff * fStepSize;
					}
				}			
			}
			
			//- friction
			m_fPushSpeed	*=	fGravitySpeedResistanceCoeff;
		}
	}
	
	//- moves current speed towards wanted speed
	void UpdateCurrentSpeed( float fStepSize )
	{
		if( m_fAbsAccel < 0 )
		{
			m_fCurrentSpeed	=	m_fWantedSpeed;
		}
		else if( m_fWantedSpeed	> m_fCurrentSpeed )
		{
			m_fCurrentSpeed	=	m_fCurrentSpeed + m_fAbsAccel * fStepSize;
			if( m_fCurrentSpeed > m_fWantedSpeed )
			{
				m_fCurrentSpeed	=	m_fWantedSpeed;
			}
		}
		else
		{
			m_fCurrentSpeed	=	m_fCurrentSpeed - m_fAbsAccel * fStepSize;
			if( m_fCurrentSpeed < m_fWantedSpeed )
			{
				m_fCurrentSpeed	=	m_fWantedSpeed;
			}
		}
		
		if ( m_eControlMode.GetValue() ==  ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS )
		{
			ODEVehicle_SetWantedSpeed( GetCurrentSpeed() );
		}
	}
	
	public final Vector		m_vSpeedDir	=	new Vector( 0 , 0, 0 );
	
	//- final speed of trolley
	float	GetCurrentSpeed()
	{
		// Push speed is added on top of controlled speed here, and both count toward the blocks.
		float fSpeed	=	m_fCurrentSpeed + m_fPushSpeed;
		
		// Set when the end of the path is reached, so the trolley cannot roll past the final
		// waypoint.
		if( m_bBlockForwardSpeed == true && fSpeed > 0 )
		{
			fSpeed	=	0;
		}
		
		// Backward motion is also blocked when a destination exists but no last waypoint does,
		// since there is nothing behind to follow.
		if( ( m_bBlockBackwardSpeed == true || ( m_cDestWaypoint != null && m_cLastWaypoint == null ) ) && fSpeed < 0 )
		{
			fSpeed	=	0;
		}
		
		//- reset blockade when speed changes its direction 
		if( m_bBlockForwardSpeed == true && fSpeed < 0 )
		{
			m_bBlockForwardSpeed	=	false;
		}
		if( m_bBlockBackwardSpeed == true && fSpeed > 0 )
		{
			m_bBlockBackwardSpeed	=	false;
		}
		
		return fSpeed;
	}
	
	//-	velocity data applied in last prestep
	private final Vector	m_vLastAppliedLinVel	=	new Vector( 0 , 0 , 0 );
	private final Vector	m_vLastAppliedAngVel	=	new Vector( 0 , 0 , 0 );

	
	private static final Vector	sm_vrLeft			=	new Vector( 0 , 0 , 0 );
	private static final Vector	sm_vrShift			=	new Vector( 0 , 0 , 0 );
	private static final Vector	sm_vrDiff				=	new Vector( 0 , 0 , 0 );
	private static final Vector	sm_vrUPLeft			=	new Vector( 0 , 0 , 0 );
	private static final Vector	sm_vrUPUp				=	new Vector( 0 , 0 , 0 );

	//- updates position and rotation of the trolley for path modes
	void UpdatePos( float fStepSize )
	{	
		m_vLastAppliedLinVel.Set( 0 , 0 , 0 );
		m_vLastAppliedAngVel.Set( 0 , 0 , 0 );		

		// In this mode the body is moved kinematically. The pre-step state is restored first so
		// the solver's previous result does not pile up on top.
		if( ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION ) )
		{
			m_vLastLinVel.Zero();
			int iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				RestorePreStepState();
				ODE_BodyGetPosition( iBody , sm_vrUPPos );
				CalcPathDir( fStepSize , sm_vrDir );
				sm_vrForward.Set( sm_vrDir );
				sm_vrDir.Mul( GetCurrentSpeed() );
				m_vLastLinVel.Set( sm_vrDir );
				//- we should move along path
				ODE_BodySetLinearVel( iBody , sm_vrDir );
				ODE_BodySetAngularVel( iBody , Vector.Zero );
				
				m_vLastAppliedLinVel.Set( sm_vrDir );
				m_vLastAppliedAngVel.Set( Vector.Zero );
				
				// With zero velocity the position and rotation are left as restored, so a stopped
				// trolley does not turn.
				if( sm_vrDir.IsZero() == false )
				{
					sm_vrDir.Mul( fStepSize );
					sm_vrUPPos.Add( sm_vrDir );
					
					ODE_BodySetPositionAllConnected( iBody , sm_vrUPPos );
									
					//=== rotation
					
					ODE_BodyGetForwardVector( iBody , sm_vrBodyForward );
					// The rotation step grows with the distance moved this step. At speed 600 and
					// step 0.02 it is 600·0.02/0.02/60 = 10, which is then capped at 3 below.
					float fInterpolationAngle	=	Math.abs( GetCurrentSpeed() * fStepSize / 0.02f ) / 60.0f;
					if( fInterpolationAngle > 3.0f )
					{
						fInterpolationAngle	=	3.0f;
					}
					InterpolateDir( sm_vrForward , sm_vrBodyForward , fInterpolationAngle );				
	
					// Builds an orthonormal frame from path forward and world up. Left, up and
					// forward are the rows expected by ODE_BodySetRotationAllConnected.
					sm_vrUPLeft.CalcCross( Vector.Up , sm_vrForward );
					sm_vrUPLeft.Normalize();				
					sm_vrUPUp.CalcCross( sm_vrForward , sm_vrUPLeft );
	
					//- face forward left up
					float afRot33[]	=	{ sm_vrUPLeft.fX , sm_vrUPLeft.fY , sm_vrUPLeft.fZ , 
																	sm_vrUPUp.fX , sm_vrUPUp.fY , sm_vrUPUp.fZ , 
																	sm_vrForward.fX , sm_vrForward.fY , sm_vrForward.fZ };

					ODE_BodySetRotationAllConnected( iBody , afRot33 );			
					ODE_SynchroMesh();
					
					//- wheels rotation
					for ( int i = 0; i<4 ; i++)
					{
						iBody	=	ODE_GetBody( i + 1);
						if( iBody != 0 )
						{
							ODE_BodyGetLeftVector( iBody , sm_vrUPLeft );
							ODE_BodyGetUpVector( iBody , sm_vrUPUp );
							ODE_BodyGetForwardVector( iBody , sm_vrForward );					
							
							//- rotation angle in degrees from distance travelled and wheel radius
							float fAngle	=	ODE_GetStepSize() * 180.0f * GetCurrentSpeed() / ( (float)Math.PI * ODEVehicle_GetWheelRadius( i ) );
							if( fAngle > 360.0f )
							{
								fAngle	-=	(float)( (int)fAngle / 360 );
							}
							if( fAngle < 360.0f )
							{
								fAngle	+=	(float)( (int)fAngle / 360 );
							}
								
							// Bodies 2 and 4 get the opposite sign from bodies 1 and 3, so wheels
							// on both sides roll the same way on screen.
							if( i == 1 || i == 3 )
							{
								fAngle	*=	-1.0f;
							}
						
							RotateVector( sm_vrForward , fAngle  , sm_vrUPLeft , sm_vrForward );	
							RotateVector( sm_vrUPUp , fAngle  , sm_vrUPLeft , sm_vrUPUp );	
							
							//- face forward left up
							float afRot[]	=	{ sm_vrUPLeft.fX , sm_vrUPLeft.fY , sm_vrUPLeft.fZ , 
																			 sm_vrUPUp.fX , sm_vrUPUp.fY , sm_vrUPUp.fZ , 
																			 sm_vrForward.fX , sm_vrForward.fY , sm_vrForward.fZ };
							ODE_BodySetRotation( iBody , afRot );
						}
					}				
				}
				ODE_SynchroMesh();
			}		
		}
		else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE ||
						 m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS )
		{
			int iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				CalcPathDir( fStepSize , sm_vrDir );
				CalcPathUp( fStepSize , sm_vrUp );
	
				// Position is corrected only while both ends of the segment are known, i.e. when
				// the trolley is not derailed.
				if( m_cLastWaypoint != null && m_cDestWaypoint != null )
				{
					//- correct position
					ODE_BodyGetPosition( iBody , sm_vrUPPos );
					
					ODEVehicle_GetBottomOfWheels( sm_vrBottom );

					//- calculate offset between body pos and bottom
					sm_vrShift.Set(sm_vrUPPos);
					sm_vrShift.Sub(sm_vrBottom);
					
					// find nearest point of bottom on the segment between last and dest waypoint
					float	t		=	Tools.findNearestPointOnSection(
																							m_cLastWaypoint.GetPositionVectorVolatile(),
																							m_cDestWaypoint.GetPositionVectorVolatile(),
																							sm_vrBottom,
																							sm_vrNewBottom
																						);
					
					// decompose diff
					sm_vrDiff.Set(sm_vrNewBottom);
					sm_vrDiff.Sub(sm_vrBottom);
	
					
					// Height errors are left to physics. Only the sideways drift from the rail is
					// corrected.
					sm_vrDiff.fY=	0; // remove component in the up direction
	
					 // remove component in the move direction
					if ((t != 0)	&&	(t != 1))
					{
						sm_vrDiff.Sub(sm_vrDir.MulStatic(sm_vrDiff.Dot( sm_vrDir )));
					}
					
					// set correct position with correction
					sm_vrNewBottom.Set(sm_vrBottom);
					sm_vrNewBottom.Add(sm_vrDiff);
					sm_vrNewBottom.Add(sm_vrShift);
					
					// only debug
					ODE_RenderLine(sm_vrUPPos, sm_vrNewBottom, Vector.GiveTemp(1, 1, 1), 1);
					ODE_BodySetPositionAllConnected( iBody , sm_vrNewBottom );
				}
				
				ODE_BodyGetLeftVector( iBody , sm_vrBodyLeft );
				ODE_BodyGetUpVector( iBody , sm_vrBodyUp );
				
				// Only the tilt around the body's left axis is compared, so roll does not trigger
				// the limit.
				sm_vrUp.Sub( sm_vrBodyLeft.MulStatic( sm_vrUp.Dot( sm_vrBodyLeft ) ) );
				float fDot	=	sm_vrBodyUp.Dot( sm_vrUp );

				//- limit tilt of the body
				if (fDot < _MAX_Y_ANGLE_COS)
				{
					// The excess angle over 10°, in radians, is converted to degrees and doubled.
					// InterpolateDir rotates by at most half the gap when the step exceeds it, so
					// doubling lets the body reach the 10° limit.
					float ang	=	(float)Math.acos( fDot ) - _MAX_Y_ANGLE_DEG / 180.0f * (float)Math.PI;
					ang		=	ang * 57.29578f * 2.0f;
						
					InterpolateDir(sm_vrUp, sm_vrBodyUp, ang);
					sm_vrBodyUp.Set(sm_vrUp);
				}
				
				//- applying path vector to body forward
				sm_vrForward.Set( sm_vrDir );	
				
				//- scale speed by alignment of body forward with path
				ODE_BodyGetForwardVector( iBody , sm_vrBodyForward );

				// Velocity is scaled by how well the body faces the path. Sideways bodies slow
				// down, and facing backwards reverses the velocity.
				float fFarDot	=	sm_vrForward.Dot( sm_vrBodyForward );
				ODE_BodyGetLinearVel( iBody, sm_vrLinVel );
				sm_vrLinVel.Mul( fFarDot );
				ODE_BodySetLinearVel( iBody, sm_vrLinVel );
				
				// Speed 160 gives 2, and the value is capped at 3.
				float fInterpolationAngle	=	Math.abs( GetCurrentSpeed() ) / 80.0f;
				if( fInterpolationAngle > 3.0f )
				{
					fInterpolationAngle	=	3.0f;
				}
				InterpolateDir( sm_vrForward , sm_vrBodyForward , fInterpolationAngle );
				
				sm_vrLeft.CalcCross( sm_vrBodyUp , sm_vrForward );  
				sm_vrLeft.Normalize();
				// Forward is rebuilt from left and up so the rotation stays orthonormal after the
				// tilt limit changes up.
				sm_vrForward.Set( sm_vrLeft.CrossStatic( sm_vrBodyUp ) );
				
				//- face forward left up
				float afRot33[]	=	{ sm_vrLeft.fX , sm_vrLeft.fY , sm_vrLeft.fZ , 
																sm_vrBodyUp.fX , sm_vrBodyUp.fY , sm_vrBodyUp.fZ , 
																sm_vrForward.fX , sm_vrForward.fY , sm_vrForward.fZ };
				
				ODE_BodySetRotationAllConnected( iBody , afRot33 );
				ODE_SynchroMesh();
			}
		}
	}
	
	//- derailment if body up differs too much from path up
	void CheckDerailment( float fStepSize )
	{
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE || 
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS )
		{
			int iBody	=	ODE_GetBody( 0 );
			
			if( iBody != 0 )
			{
				//- derailment only when destwaypoint is set
				if( m_cDestWaypoint != null )
				{
					ODE_BodyGetUpVector( iBody , sm_vrUp );
					
					CalcPathUp( fStepSize , sm_vrPathUp );
				
					float fDot	=	sm_vrPathUp.Dot( sm_vrUp );
					if( fDot < 0 )
					{
						fDot	=	0;
					}
					// Default 60° gives cos = 0.5, so derailment happens once body up is more than
					// 60° from path up. Negative dots were clamped to 0 above, so upside down
					// counts as fully off. A setting of exactly 90 disables derailment.
					if( fDot < (float)Math.cos( fDerailmentAngleDEG * 0.017453292f ) && fDerailmentAngleDEG != 90 )
					{
						Derailment( fStepSize );
					}	
				}
			}
		}
	}

	//- derailment
	void Derailment( float fStepSize )
	{
		// Clearing both waypoints is what marks the trolley as derailed. CheckReturnToPath only
		// runs once both are null, and GetCurrentSpeed stops blocking backward speed.
		m_cLastWaypoint	=	null;
		m_cDestWaypoint	=	null;
		
		m_fDerailmentTime	=	ODE_GetCurrentTime();
	}
	
	private static final Vector	sm_vrNearest		=	new Vector();
	
	//- when derailed check if it is near the trolley path to enter the path
	void CheckReturnToPath( float fStepSize )
	{
		//- wait some time after derailment
		if( m_fDerailmentTime + DERAILMENT_DURATION > ODE_GetCurrentTime() )
		{
			return;
		}
	
		if( ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE || 
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS ) && 
					m_cDestWaypoint == null && m_cLastWaypoint == null && 
					vPath != null && vPath.size() > 0 )
		{
			Waypoint cWaypoint	=	null;
			ODEVehicle_GetBottomOfWheels( sm_vrBottom );
		
			for( int i = 0 ; i < vPath.size() ; i++ )
			{
				cWaypoint	=	(Waypoint)vPath.get( i );
				
				// The final waypoint of the path has no segment after it, so it is skipped.
				if( cWaypoint.cNext != null )
				{	
					Tools.findNearestPointOnSection( cWaypoint.GetPositionVectorVolatile() , cWaypoint.cNext.GetPositionVectorVolatile() ,
																					 sm_vrBottom , sm_vrNearest );

					//- return to this path segment when close enough
					float fDistance2	=	sm_vrNearest.Distance2( sm_vrBottom );						
					// The squared distance is compared, so the trolley must be within 30 units of
					// the segment. Later segments in the loop override earlier matches, so the
					// last close segment in path order wins.
					if( fDistance2 < DISTANCE2_TO_RETURN_TO_PATH )
					{
						m_cDestWaypoint	=	cWaypoint.cNext;
						m_cLastWaypoint	=	cWaypoint;
						m_nDestWaypointIdx	=	vPath.indexOf( m_cDestWaypoint );
						m_nLastWaypointIdx	=	i;
					}
				}
			}
		}
		return;
	}
		
	float fLastInterpolateAngle = 0.0f;
	
	float InterpolateDir(Vector vDestDir, Vector vCurrentDir)
	{
		float	fAngle	=	vDestDir.Dot( vCurrentDir ); 
		
		if( fAngle < -1.0f )
		{
			fAngle	=	-1.0f;
		}
		if( fAngle > 1.0f )
		{
			fAngle	=	1.0f;
		}
		
		fAngle	=	(float)Math.acos( fAngle ) * 57.29578f;
		
		fAngle *= 0.06f;
		
		// The per-call rotation may grow by at most 0.01 over the previous call. This state is
		// shared with the other overload, which overwrites it.
		if ( fAngle - fLastInterpolateAngle > 0.01f)
		{
			fAngle	=	fLastInterpolateAngle + 0.01f;	
		}
		fLastInterpolateAngle = fAngle;
		
		if( fAngle != 0 )
		{
			sm_vrIDPerp.CalcCross( vDestDir , vCurrentDir );
			if( sm_vrIDPerp.IsZero() == false )
			{
				sm_vrIDPerp.Normalize();
				RotateVector( vCurrentDir , -fAngle  , sm_vrIDPerp , vDestDir );
			}
		}
		
		return fAngle;
	}


	private static final Vector	sm_vrTmp			=	new Vector();
	private static final Vector	sm_vrIDPerp			=	new Vector();
	private static final Vector	sm_vrPerp1			=	new Vector();


	float InterpolateDir(Vector vDestDir, Vector vCurrentDir , float t)
	{
		float	fAngle	=	vDestDir.Dot( vCurrentDir );
		
		if( fAngle < -1.0f )
		{
			fAngle	=	-1.0f;
		}
		if( fAngle > 1.0f )
		{
			fAngle	=	1.0f;
		}
		
		fAngle	=	(float)Math.acos( fAngle ) * 57.29578f;
		
		//- align to Y when dif angle is > pi /2
		boolean bAlignToY =	false;
		if( fAngle > 90 )
		{
			bAlignToY	=	true;
		}
		
		// A step larger than the gap would overshoot, so it is cut to half the gap. Repeated calls
		// then approach the target without passing it.
		if ( fAngle < t)
		{
			t	=	fAngle * 0.5f;
		}
		
		fLastInterpolateAngle	=	t;
		
		if( t != 0 )
		{
			sm_vrPerp1.CalcCross( vDestDir , vCurrentDir );
			
			// For gaps over 90°, rotating about world up instead of the cross product avoids an
			// unstable axis when the vectors are nearly opposite.
			if( bAlignToY == true )
			{
				sm_vrTmp.Set( Vector.Up );
				if( sm_vrPerp1.fY < 0.0f )
				{
					sm_vrTmp.Negate();
				}
				
				RotateVector( vCurrentDir , -t  , sm_vrTmp , vDestDir );				
			}
			else
			{	
				if( sm_vrPerp1.IsZero() == false )
				{
					sm_vrPerp1.Normalize();
					RotateVector( vCurrentDir , -t  , sm_vrPerp1 , vDestDir );				
				}
			}
		}
		return t;
	}
	
	
	private static final Vector sm_vrCPUDir				=	new Vector();
	private static final Vector sm_vrCPULeft			=	new Vector();

	//- calculates adjacent path up vector 
	void CalcPathUp( float fStepSize , Vector vUp )
	{
		if( vUp == null )
		{
			return;
		}
		sm_vrCPUDir.Zero();
		CalcPathDir( fStepSize , sm_vrCPUDir );
		
		vUp.Set( 0 , 1 , 0 );
		sm_vrCPULeft.CalcCross( vUp , sm_vrCPUDir );
		
		sm_vrCPULeft.Normalize();
		vUp.Set( sm_vrCPUDir.CrossStatic( sm_vrCPULeft ) );
	}
	
	private static final Vector sm_vrCPLDir			=	new Vector();

	//- calculates adjacent path left vector 
	void CalcPathLeft( float fStepSize , Vector vLeft )
	{
		if( vLeft == null )
		{
			return;
		}
		sm_vrCPLDir.Zero();
		CalcPathDir( fStepSize , sm_vrCPLDir );
		
		vLeft.Set( Vector.Up.CrossStatic( sm_vrCPLDir ) );
		vLeft.Normalize();
	}
	
	//- calculates speed in the direction forward
	private static final Vector sm_vrCPSDir				=	new Vector();
	private static final Vector sm_vrCPSLinVel		=	new Vector();
	private static final Vector sm_vrCPSForward		=	new Vector();
	
	float	CalcPathSpeed()
	{
		float fPathSpeed	=	GetCurrentSpeed();
		if( IsODESpeedValid() == true )
		{
			int iBody	=	ODE_GetBody( 0 );
			if( iBody != 0 )
			{
				CalcPathDir( ODE_GetStepSize() , sm_vrCPSDir );
				ODE_BodyGetLinearVel( iBody, sm_vrCPSLinVel );
				fPathSpeed	=	sm_vrCPSLinVel.Dot( sm_vrCPSDir );
				//- we need to take in account reversed movement
				ODE_BodyGetForwardVector( iBody , sm_vrCPSForward );
				if( sm_vrCPSForward.Dot( sm_vrCPSDir ) < 0.0f )
				{
					fPathSpeed	*=	-1.0f;
				}
			}
		}
		return fPathSpeed;
	}
	
	
	//- set on start, cleared when a waypoint is reached
	boolean	m_bNewStart	=	false;
	
	// checks if we reached next waypoint
	void CheckWaypoints( float fStepSize )
	{
		if( m_cDestWaypoint == null )
		{
			return;
		}
		
		if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE || 
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS ||
				m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
		{
			int iBody	=	ODE_GetBody( 0 );
			
			if( iBody != 0 )
			{				
				float fPathSpeed	=	CalcPathSpeed();
				
				// for hysteresis we disable waypoint change possibility if last changing was backward but in time blockade
				if( fPathSpeed > 0 &&  
						( m_iLastChangeWaypointDir == -1 && m_fNextChangeWaypointTime > ODE_GetCurrentTime() ) == false )
				{
					//- take body position without the up direction
					ODE_BodyGetPosition( iBody , sm_vrUPPos );
					ODE_BodyGetUpVector( iBody , sm_vrUp );
	
					sm_vrUPPos.Sub( m_cDestWaypoint.GetPositionVectorVolatile() );
					// Removes the height component along body up, so rail height and mesh offset
					// do not stop a waypoint from being reached.
					sm_vrUPPos.Sub( sm_vrUp.MulStatic( sm_vrUPPos.Dot( sm_vrUp ) ) );
	
					float fDistance	=	sm_vrUPPos.Len();
					
					// A waypoint counts as reached within twice the distance moved per step. At
					// speed 500 and step 0.02 this is 20 units, so fast trolleys do not skip over
					// it between steps.
					if( fDistance < Math.abs( GetCurrentSpeed() ) * fStepSize * 2.0f )
					{
						//- save waypoint to temporary to change status at once
						Waypoint cActionsWaypoint		=	m_cDestWaypoint;
						boolean	bResetSpeed	=	false;
						
						m_bNewStart	=	false;
						//- waypoint is visited
						if( cActionsWaypoint != null && cActionsWaypoint.aActions != null )
						{							
							for( int i = 0; cActionsWaypoint != null && cActionsWaypoint.aActions != null
								&& i < cActionsWaypoint.aActions.length ; i++ )
							{
								Action cAction	=	cActionsWaypoint.aActions[ i ];
								//- check is it is trolley control action
								if( cAction instanceof act_RailTrolleyControl )
								{
									act_RailTrolleyControl	cTrolleyAction	=	(act_RailTrolleyControl)cAction; 
									if(  cTrolleyAction.cTrolley == this || 
									   cTrolleyAction.cTrolley == null  )
									{
										//- invoke action for this trolley and restore its target
										RailTrolley	cOldTrolley	=	cTrolleyAction.cTrolley;
										cTrolleyAction.cTrolley	=	this;
										cTrolleyAction.InvokeInternal();
										cTrolleyAction.cTrolley	=	cOldTrolley;
									}
								}						
							}
						}
						
						//- we reached current destination waypoint, move to next one if exists
						if( m_nDestWaypointIdx < vPath.size() - 1 )
						{
							m_cLastWaypoint	=	m_cDestWaypoint;
							m_nLastWaypointIdx		=	m_nDestWaypointIdx;
							m_cDestWaypoint	=	(Waypoint)vPath.get( ++m_nDestWaypointIdx );

							// hysteresis against switching back at once
							m_fNextChangeWaypointTime	=	ODE_GetCurrentTime() + _CHANGE_WAYPOINT_HYSTERESIS;
							m_iLastChangeWaypointDir	=	1;
						}
						else
						{
							//- last dest waypoint is reached
							bResetSpeed	=	true;
						}							
												
						//- reset speeds (drop the speed)
						if( bResetSpeed == true && m_bNewStart == false )
						{
							m_fCurrentSpeed	=	0.0f;
							m_fPushSpeed		=	0.0f;
							m_fPushMomentum	=	0.0f;
							
							m_bBlockForwardSpeed	=	true;
						}
					}
				}

				// check if we reached last waypoint when moving backward
				if( m_cLastWaypoint != null )
				{
					if( fPathSpeed < 0 &&
							( m_iLastChangeWaypointDir == 1 && m_fNextChangeWaypointTime > ODE_GetCurrentTime() ) == false )
					{
						//- take body position without the up direction
						ODE_BodyGetPosition( iBody , sm_vrUPPos );
						ODE_BodyGetUpVector( iBody , sm_vrUp );
		
						sm_vrUPPos.Sub( m_cLastWaypoint.GetPositionVectorVolatile() );
						sm_vrUPPos.Sub( sm_vrUp.MulStatic( sm_vrUPPos.Dot( sm_vrUp ) ) );
		
						float fDistance	=	sm_vrUPPos.Len();
		
						if( fDistance < Math.abs( GetCurrentSpeed() ) * fStepSize * 2.0f )
						{
							//- save waypoint to temporary to change status at once
							Waypoint cActionsWaypoint		=	m_cLastWaypoint;
							Waypoint cPrev	=	null;
							int				nPrevIdx		=	-1;
		
							// There is no previous waypoint at index 0 or with an index outside
							// the path. Backing into the first waypoint then blocks backward
							// speed.
							if( m_nLastWaypointIdx > 0 && vPath.size() > m_nLastWaypointIdx )
							{
								nPrevIdx		=	m_nLastWaypointIdx - 1;
								cPrev	=	(Waypoint)vPath.get( nPrevIdx );
							}
						
							boolean	bResetSpeed	=	false;
							
							m_bNewStart	=	false;
							//- waypoint is visited
							if( cActionsWaypoint != null && cActionsWaypoint.aActions != null )
							{
								for( int i = 0; i < cActionsWaypoint.aActions.length ; i++ )
								{
									Action cAction	=	cActionsWaypoint.aActions[ i ];
									//- check is it is trolley control action
									if( cAction instanceof act_RailTrolleyControl )
									{
										act_RailTrolleyControl	cTrolleyAction	=	(act_RailTrolleyControl)cAction; 
										if( cTrolleyAction.cTrolley == this ||
												cTrolleyAction.cTrolley == null )
										{
											//- invoke action for this trolley and restore its target
											RailTrolley	cOldTrolley	=	cTrolleyAction.cTrolley;
											cTrolleyAction.cTrolley	=	this;
											cTrolleyAction.InvokeInternal();
											cTrolleyAction.cTrolley	=	cOldTrolley;
										}
									}
								}
							}
							
							//- we reached current last waypoint, move back if previous exists
							if( cPrev != null )
							{
								//- pull dest back
								m_cDestWaypoint	=	m_cLastWaypoint;
								m_nDestWaypointIdx	=	m_nLastWaypointIdx;
								
								m_cLastWaypoint	=	cPrev;
								m_nLastWaypointIdx		=	nPrevIdx;
								
								m_fNextChangeWaypointTime	=	ODE_GetCurrentTime() + _CHANGE_WAYPOINT_HYSTERESIS;
								m_iLastChangeWaypointDir	=	-1;
							}
							else
							{
								//- first waypoint of the path is reached
								bResetSpeed	=	true;
								
								m_bBlockBackwardSpeed	=	true;
							}
								
							//- reset speeds
							if( bResetSpeed == true && m_bNewStart == false )
							{
								m_fCurrentSpeed	=	0.0f;
								m_fPushSpeed		=	0.0f;
								m_fPushMomentum	=	0.0f;
							}
						}
					}
				}
			}
		}
	}
	
	private static final Vector	sm_vrCDTBottom			=	new Vector();
	
	//- calculates distance from trolley's wheels bottom to given waypoint along the path
	float	CalcDistanceTo( Waypoint cWaypointToFind )
	{
		ODEVehicle_GetBottomOfWheels( sm_vrCDTBottom );
		
		//- find first waypoint
		Waypoint cStartWaypoint		=	m_cLastWaypoint;
		if( cStartWaypoint == null )
		{
			cStartWaypoint	=	m_cDestWaypoint;
		}
		
		Waypoint cWaypoint	=	cStartWaypoint;
		float	fDistance			=	0;

		//- first distance is needed
		if( cWaypoint != null )
		{
			//- distance to start waypoint
			fDistance	=	sm_vrCDTBottom.Distance( cWaypoint.GetPositionVectorVolatile() );
		}	
		
		while( cWaypoint != null )
		{	
			if( cWaypoint == cWaypointToFind )
			{
				return fDistance;
			}
			
			//- for last don't get next waypoint
			if( cWaypoint.cNext != null )
			{
				fDistance	+=	cWaypoint.GetPositionVectorVolatile().Distance( cWaypoint.cNext.GetPositionVectorVolatile() );
			}
			cWaypoint	=	cWaypoint.cNext;
			
			// Stops when the chain loops back to the start, so a circular path cannot loop
			// forever.
			if( cWaypoint == cStartWaypoint )
			{
				break;
			}
		}
		//- waypoint not found on the path: distance is taken directly from wheels bottom
		return sm_vrCDTBottom.Distance( cWaypointToFind.GetPositionVectorVolatile() );
	}
	
	//- calculates and sets accel to reach given waypoint with speed
	//- set wanted speed too
	void SetAccelBySpeedAndTarget( float fSpeed , Waypoint cWaypoint )
	{
		SetAccelBySpeedAndDistance( fSpeed , CalcDistanceTo( cWaypoint ) );
	}

	//- calculates and sets accel to reach given speed at given distance
	//- set wanted speed too
	void SetAccelBySpeedAndDistance( float fSpeed , float fDistance )
	{
		SetWantedSpeed( fSpeed );
				
		//- immediate speed change for very small distance
		if( fDistance < 0.1f )
		{
			m_fAbsAccel	=	-1;
			return;
		}
		
		// This includes push speed and the forward or backward blocks, so the accel is computed
		// from the speed the trolley actually moves with.
		float fCurrentSpeed	=	GetCurrentSpeed();

		// The kinematic rule v² = u² + 2·a·d solved for a. For example, going from 100 to 300 over
		// 400 units gives |(90000 − 10000) / 800| = 100 per second². The result is always
		// non-negative, and UpdateCurrentSpeed picks the sign from whether wanted speed is above
		// or below current speed.
		m_fAbsAccel	=	Math.abs( ( fSpeed * fSpeed - fCurrentSpeed * fCurrentSpeed ) / ( 2.0f * fDistance ) );
	}
	
	private static final Vector sm_vrSpeed			=	new Vector();
	private static final Vector sm_vrForward		=	new Vector();
	private static final Vector sm_vrBodyLeft		=	new Vector();
	private static final Vector sm_vrBodyUp		=	new Vector();
	private static final Vector sm_vrBodyForward		=	new Vector();
	private static final Vector sm_vrBottom						=	new Vector();
	private static final Vector sm_vrNewBottom					=	new Vector();
	private static final Vector sm_vrPathUp						=	new Vector();
	private static final Vector sm_vrUPPos						=	new Vector();
	
	
	//- moving direction along segment
	void CalcPathDir( float fStepSize , Vector vDir )
	{
		if( m_cDestWaypoint != null )
		{
			CalcPathDirBetweenWaypoints( fStepSize , vDir , m_cLastWaypoint , m_cDestWaypoint );
		}
		else
		{
			CalcPathDirBetweenWaypoints( fStepSize , vDir , m_cDestWaypoint , m_cLastWaypoint );
			vDir.Negate();
		} 
	
	}
	
	//- calculating and setting it in vector given by user
	void CalcPathDirBetweenWaypoints( float fStepSize , Vector vDir , Waypoint cFrom , Waypoint cTo  )
	{
		if( cTo != null )
		{
			if ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
			{
				ODEVehicle_GetBottomOfWheels( sm_vrPos );

				// When reversing, the direction points from the waypoint behind to the wheels,
				// which is still a forward-path direction. The speed sign then moves the trolley
				// backward.
				if ((GetCurrentSpeed() < 0) && (cFrom != null))
				{
					vDir.Set( sm_vrPos );
					vDir.Sub( cFrom.GetPositionVectorVolatile() );
				}
				else
				{
					vDir.Set( cTo.GetPositionVectorVolatile() );
					vDir.Sub( sm_vrPos );
				}
				if( vDir.IsZero() == false )
				{
					vDir.Normalize();
				}
			}
			else if ( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE || 
					  m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS
					)
			{
				vDir.Set( cTo.GetPositionVectorVolatile() );
				if ( cFrom != null )
				{
					vDir.Sub( cFrom.GetPositionVectorVolatile() );
				}
				else
				{
					ODEVehicle_GetBottomOfWheels ( sm_vrPos );

					// if no waypoint than trace path from body
					sm_vrPos.fX	=	GetPositionVectorVolatile().fX;
					sm_vrPos.fZ	=	GetPositionVectorVolatile().fZ;

					vDir.Sub( sm_vrPos );
				}
				if( vDir.IsZero() == false )
				{
					vDir.Normalize();
				}				
			}
		}
		else
		{
			vDir.Set( 0 , 0 , 0 );
		}
	}
	
	
	// <b>Description:</b>
	//	 Sets the wanted speed of the RailTrolley
	//<b>Parameters:</b>
	//	fSpeed	-	speed to set
	public void SetWantedSpeed( float fSpeed )
	{
		m_fWantedSpeed	=	fSpeed;
	}

	
	// <b>Description:</b>
	//		Detaches loop sound
	void	DetachLoopSound()
	{
		if( m_nSoundLoopId != 0 )
		{
			DetachSound( m_nSoundLoopId );
			m_nSoundLoopId	=	0;
		}	
	}
	
	//- checks if trolley sound (loop) can be played basing on mode and speed 
	boolean	CanPlaySound( float fCurrentSpeed )
	{
		// Below speed 50, or when static, there is no loop. The position-driven mode always plays
		// above that speed, while the other modes need a recent hard collision.
		if( fCurrentSpeed > _LOOP_SOUND_MIN_SPEED && m_eControlMode.GetValue() != ERailTrolleyControlMode._STATIC )
		{
			if( m_eControlMode.GetValue() == ERailTrolleyControlMode._FREE_NO_PATH ||
					m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_FREE )
			{
				if( m_bSolidCollision == true )
				{
					return true;
				}
			}
			else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_PHYSICS )
			{
				if( m_bSolidCollision == true )
				{
					return true;
				}
			}
			else if( m_eControlMode.GetValue() == ERailTrolleyControlMode._ON_PATH_MOTORED_BY_POSITION )
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	
	//- update wagon sounds
	void	UpdateSounds()
	{
		// Uses the velocity cached in StoreLastState, not a fresh body query. It is zeroed on
		// deactivate and load, so the loop stops until the next step.
		float fCurrentSpeed	=	m_vLastLinVel.Len();
					
		if( CanPlaySound( fCurrentSpeed ) == true )
		{	
			if( m_sSoundLoopName != null && m_nSoundLoopId == 0 )
			{
				m_nSoundLoopId	=	AttachSound( m_sSoundLoopName );
				// The sound's minimum value is set to 900 when it is attached.
				SetSoundMin( m_nSoundLoopId , 900 );
				
				//- need to recalculate freq
				m_fLastFreq	=	-1;
			}
		}
		else
		{
			DetachLoopSound();
		}
		
		//- speed dependant frequency
		if( m_nSoundLoopId != 0 )
		{
			// Maps speed linearly from 0 to 1 between 50 and 1800. Speed 925 gives (925 − 50) /
			// 1750 = 0.5, so the frequency is 0.6 + 0.6·0.5 = 0.9 with the default limits.
			float fSpeedCoeff	=	( fCurrentSpeed - _LOOP_SOUND_MIN_SPEED ) / ( _LOOP_SOUND_MAX_FREQ_SPEED - _LOOP_SOUND_MIN_SPEED );
			if( fSpeedCoeff > 1 )
			{
				fSpeedCoeff	=	1;
			}
			else if( fSpeedCoeff < 0 )
			{
				fSpeedCoeff	=	0;
			}

			float fFreq	=	m_fSoundLoopMinFreq + ( m_fSoundLoopMaxFreq - m_fSoundLoopMinFreq ) * fSpeedCoeff;
			
			//- change frequency only when it differs enough
			if( Math.abs( Math.abs( m_fLastFreq ) - Math.abs( fFreq ) ) > 0.02f )
			{
				SetSoundFrequency( m_nSoundLoopId , fFreq );
				m_fLastFreq	=	fFreq;
			}			
		}		
	}

	private static final Vector			sm_vrForce	=	new Vector( 0 , 0 , 0 );
	private static final Vector			sm_vrPerp		=	new Vector( 0 , 0 , 0 );
	
	//- force multiplier when collides with heavy object  
	public float		FORCE_MUL		=	5000.0f;
	
	//- collision damage multiplier
	public float		COLLISION_DAMAGE_MUL		=	0.01f;
	
	boolean bDieAfterTakeDamage = false;
	
	//- push component caused by heavy objects coliding with it
	float	m_fPushMomentum			=	0;	

	//- last time of speed alignment with other trolley
	float	m_fSpeedAlignTime			=	-1;
	
	//- collisions with objects push them or the trolley
	void OnODECollision( Vector vPos , Vector vNormal , float fSpeed , int iCollObject , int iElemID , int iMyGeom , int iSurfaceId , int iSurfaceFlags )
	{
		ControlObject	cCollObject = (ControlObject)GetJavaObject( iCollObject );

		// Contacts on surface ids other than 1, 2 and 3 count as hard collisions.
		if( iSurfaceId != 2 &&
				iSurfaceId != 1 &&
				iSurfaceId != 3 ) 
		{
			//- heavy collision
			m_fLastHardCollisionTime	=	ODE_GetCurrentTime();
			m_bSolidCollision	=	true;
		}
		
		//- when trolley hits something        
		if( aCollisionActions != null && ( ( cActionObject == null && cCollObject != null ) ||
																 				( cActionObject != null && cCollObject == cActionObject ) ) )
		{
			CallOnFrameEnd( "InvokeActions" );
		}
		
		if( cCollObject instanceof Actor  && cCollObject.GetWorkingPhysicsType() != 0 )
		{
			//- we also need to apply push for normal creatures
			
			if( cCollObject instanceof Creature )
			{
				int iMyBody	=	ODE_GetBody( 0 );
				if( iMyBody != 0 )
				{
					ODE_BodyGetForwardVector( iMyBody , sm_vrForward );
					float fDot	=	sm_vrForward.Dot( vNormal );
					
					// Momentum is taken only from roughly head-on contacts (cos > 0.7, within
					// about 45°) at low trolley speed. At higher speeds the trolley pushes the
					// creature instead.
					if( Math.abs( fDot ) > 0.7f && Math.abs( GetCurrentSpeed() ) < 300.0f )
					{				
						int iBody	=	cCollObject.ODE_GetNearestBody( vPos );
						if( iBody != 0 )
						{
							ODE_BodyGetForce( iBody , sm_vrForce );
							
							float fMass					=	ODE_BodyGetMass( iBody );
							
							//- calculate recoil on trolley
							float fMomentum			=	fMass * ODE_BodyGetLinearVel( iBody );
							//- component of force
							fMomentum			+=	sm_vrForce.Len() * ODE_GetStepSize();
							
							//- force is opposite than vector
							if( fDot > 0 )
							{
								fMomentum	*=	-1.0f;
							}
							
							m_fPushMomentum	+=	fMomentum;							
						}
					}
				}
			}
			
			
			if( cCollObject instanceof RailTrolley )
			{
				RailTrolley cOtherTrolley	=	(RailTrolley)cCollObject;
			
				float fODETime	=	ODE_GetCurrentTime();
				//- do not align once again until after some time
				if( cOtherTrolley.m_fSpeedAlignTime + 0.5f < fODETime )
				{
					float	fPathSpeed	=	CalcPathSpeed();
					float	fMySpeed		=	fPathSpeed + m_fPushMomentum * 0.0001f * PUSH_MOMENTUM_TO_SPEED_MUL;
					float	fOtherSpeed	=	cOtherTrolley.CalcPathSpeed() + cOtherTrolley.m_fPushMomentum * 0.0001f * PUSH_MOMENTUM_TO_SPEED_MUL;

					//- check which trolley is in front along path direction
					CalcPathDir( ODE_GetStepSize() , sm_vrCPSDir );
					Vector vDistance	=	cOtherTrolley.GetPositionVectorVolatile().SubStatic( GetPositionVectorVolatile() );
					vDistance.Normalize();
					// Negative when the other trolley lies behind along the path direction, which
					// makes this trolley the front one.
					boolean bIAmFirst	=	sm_vrCPSDir.Dot( vDistance ) < 0;						
					
					//- moving backward swaps the order
					if( fOtherSpeed + fMySpeed < 0 )
					{
						bIAmFirst	=	!bIAmFirst;
					}
									
					// Only the rear, faster trolley adapts, taking the front one's speed minus 50.
					// For example, 180 becomes 130 and anything within ±50 becomes 0, so it drops
					// back instead of pushing through.
					if( Math.abs( fOtherSpeed ) < Math.abs( fMySpeed ) && bIAmFirst == false )
					{
						//- playing fx
						//- do not play when the trolley was just pushed
						if( fPathSpeed > 30.0f && m_fLastPushTime + ODE_GetStepSize() < fODETime )
						{
							PlayTrolleysCollisionFX( vPos , vNormal );
						}
						
						float	fSpeedDecrease	=	50.0f;
					
						float fNewSpeed	=	fOtherSpeed;
			
						if( fNewSpeed > fSpeedDecrease )
						{
							fNewSpeed -= fSpeedDecrease;
						}
						else if( fNewSpeed < -fSpeedDecrease )
						{
							fNewSpeed += fSpeedDecrease;
						}
						else
						{
							fNewSpeed =	0.0f;
						}
						
						SetWantedSpeed( fNewSpeed );
						m_fCurrentSpeed	=	fNewSpeed;
						m_fPushSpeed		=	0.0f;
						m_fPushMomentum	=	0.0f;
	
						m_fSpeedAlignTime	=	fODETime;
					}
				}
			}
			int iBody	=	cCollObject.ODE_GetNearestBody( vPos );
			
			if( iBody != 0 )
			{
				sm_vrForce.Set( vNormal );
				//- randomly add side deviation
				
				//- rotate 90 degrees 
				sm_vrPerp.Set( vNormal.fZ , 0 , -vNormal.fX );
				sm_vrPerp.Mul( RandomFloat( -0.5f , 0.5f ) );
				sm_vrForce.Add( sm_vrPerp );
				sm_vrForce.fY	=	0;
		
				
				float fDot	=	vNormal.Dot( m_vSpeedDir );
				// Force is applied only when the contact normal is within 60° of the travel
				// direction (dot > 0.5), so side scrapes do not launch objects.
				if( fDot > 0.5f )
				{	
					float fCurrSpeed			=	GetCurrentSpeed();
				
					if (fCurrSpeed > 50.0f)
					{				
						float fMul		=	fCurrSpeed * FORCE_MUL;
						//- minimal force for lower speeds
						if( fMul < 2e6f )
						{
							fMul	=	2e6f;
						}
								
						sm_vrForce.Mul( fMul );
						
						float fDamage	=	fCurrSpeed * COLLISION_DAMAGE_MUL;
						
						boolean bSkip = false;
						bDieAfterTakeDamage = false;
						
						// dead ai gets only a small push
						if (cCollObject instanceof NewAI)
						{
							if (!((NewAI)cCollObject).bDead)
								bDieAfterTakeDamage = true;
							else 
								bSkip = true;
						}
						
						if (!bSkip)
						{						
							//- applying force
							cCollObject.ODE_BodyAddForceAtPos( iBody, sm_vrForce , vPos );	
						
							// Damage is stored and applied at frame end, so the target is not
							// changed inside the collision callback. Only the last hit in a frame
							// is kept.
							m_fDelayedDamage	=	fDamage;
							m_vDelayedDamagePos.Set( vPos );
							m_vDelayedDamageNormal.Set( vNormal );
					
							m_cDelayedDamageObject	=	(Actor)cCollObject;
							CallOnFrameEnd( "DelayedDamage" );
						}
						else
						{
							cCollObject.ODE_BodyAddForceAtPos( iBody, sm_vrForce.MulStatic( 0.1f ) , vPos );	
						}
							
					}
				}			
			}
		}	
	}
	
	Actor		m_cDelayedDamageObject	=	null;
	float						m_fDelayedDamage				=	0;
	private final Vector			m_vDelayedDamagePos			=	new Vector();
	private final Vector			m_vDelayedDamageNormal		=	new Vector();
	
	//- doing damage stored in collision at frame end
	void DelayedDamage()
	{
		// Clearing the stored target makes repeated frame-end calls do nothing.
		if( m_cDelayedDamageObject != null )
		{
			m_cDelayedDamageObject.TakeDamage( m_fDelayedDamage , 0 , this , m_vDelayedDamagePos , m_vDelayedDamageNormal , -1 , 7 );

			if (bDieAfterTakeDamage)
			{
				m_cDelayedDamageObject.Die();
				m_cDelayedDamageObject.fHealth = 0;
			}
		
			m_cDelayedDamageObject	=	null;
			bDieAfterTakeDamage = false;
		}		
	}

	void InvokeActions()
	{
		if( aCollisionActions != null )
		{
			GameObject.InvokeActionChain( aCollisionActions );
		}
	}
	
	//===========================================================================================
	// SAVEGAME
	//===========================================================================================    
	// <b>Description:</b>
	//	Chunk of data for saving RailTrolley object
	//<b>Parameters:</b>
	//	cFCParent	-	pointer to parent chunk
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[RailTrolley.SGSaveChunk]\n" );
		
		FileChunk cFC;

		// create chunk 
		cFC = NewChunk( 1149 , cFCParent );

		//--- parent data
		super.SGSaveChunk( cFC );

		//--- Waypoint data
		cFC.SaveObjectRef( m_cDestWaypoint );
		cFC.SaveInt( m_nDestWaypointIdx );
		cFC.SaveObjectRef( m_cLastWaypoint );
		cFC.SaveInt( m_nLastWaypointIdx );
		
		//--- driving data
		cFC.SaveFloat( m_fWantedSpeed );
		cFC.SaveFloat( m_fPushSpeed );
		cFC.SaveInt( m_eControlMode.GetValue() );
		cFC.SaveObjectRef( m_cDriver );

		cFC.SaveFloat( m_fCurrentSpeed );
		cFC.SaveFloat( m_fAbsAccel );
		cFC.SaveFloat( m_fDerailmentTime );
		
		//- path data
		if( vPath != null && vPath.size() > 0 )
		{
			cFC.SaveInt( vPath.size() );
		
			for( int i = 0 ; i < vPath.size() ; i++ )
			{
				cFC.SaveObjectRef( (Waypoint)vPath.get( i ) );
			}			
		}
		else
		{
			cFC.SaveInt( 0 );
		}
		
		//- sound data
		cFC.SaveString( m_sSoundLoopName );
		cFC.SaveFloat( m_fLastFreq );
		cFC.SaveFloat( m_fLastWaypointTime );
		cFC.SaveInt( m_iLastChangeWaypointDir );
		cFC.SaveFloat( m_fNextChangeWaypointTime );

		cFC.SaveBool( m_bSolidCollision );
		cFC.SaveFloat( m_fLastHardCollisionTime );
		
		cFC.SaveFloat( m_fPushMomentum );
		
		cFC.SaveFloat( fGravityCoeff );
		
		cFC.SaveBool( m_bBlockForwardSpeed );
		cFC.SaveBool( m_bBlockBackwardSpeed );

		cFC.SaveFloat( m_fSpeedAlignTime );
		
		cFC.SaveFloat( m_fLastPushTime );
		
		// delete chunk
		cFC.delete();
	}

	// <b>Description:</b>
	//	Loads RailTrolley data
	//<b>Parameters:</b>
	//	cParentFC	-	pointer to parent chunk
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[RailTrolley.SGLoadChunk]\n" );
		
		FileChunk	cFC;
		
		cFC = GameObject.LoadChunk( cParentFC );

		// A chunk with a different id is skipped entirely, and the fields keep their current
		// values.
		if( cFC.GetID() == 1149 )
		{

			super.SGLoadChunk( cFC );
		
			//--- Waypoint data
			m_cDestWaypoint	=	(Waypoint)cFC.LoadObjectRef();
			m_nDestWaypointIdx			=	cFC.LoadInt();
			m_cLastWaypoint	=	(Waypoint)cFC.LoadObjectRef();
			m_nLastWaypointIdx			=	cFC.LoadInt();
		
			//--- driving data
			m_fWantedSpeed				=	cFC.LoadFloat();
			m_fPushSpeed				=	cFC.LoadFloat();
			
			m_eControlMode				=	new ERailTrolleyControlMode( cFC.LoadInt() );
			m_cDriver						=	(Actor)cFC.LoadObjectRef();
			
			m_fCurrentSpeed				=	cFC.LoadFloat();
			m_fAbsAccel					=	cFC.LoadFloat();
			m_fDerailmentTime			=	cFC.LoadFloat();
			
			//- path data
			int	iSize	=	cFC.LoadInt();
		
			// The path is rebuilt from saved references rather than from CreatePath, so loaded
			// indices still match their entries.
			vPath.clear();
			if( iSize > 0 )
			{
				for( int i = 0 ; i < iSize ; i++ )
				{
					vPath.addElement( cFC.LoadObjectRef() );
				}			
			}
		
			//- sound data
			m_sSoundLoopName				=	cFC.LoadString();
			m_fLastFreq						=	cFC.LoadFloat();
			m_fLastWaypointTime			=	cFC.LoadFloat();
			m_iLastChangeWaypointDir		=	cFC.LoadInt();
			m_fNextChangeWaypointTime	=	cFC.LoadFloat();
		
			m_bSolidCollision					=	cFC.LoadBool();
			m_fLastHardCollisionTime		=	cFC.LoadFloat();
			
			m_fPushMomentum				=	cFC.LoadFloat();
			
			fGravityCoeff	=	cFC.LoadFloat();
			
			m_bBlockForwardSpeed	=	cFC.LoadBool();
			m_bBlockBackwardSpeed	=	cFC.LoadBool();
			
			m_fSpeedAlignTime	=	cFC.LoadFloat();
			
			m_fLastPushTime	=	cFC.LoadFloat();
			
		}
		
		// delete chunk
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
		
		// Cached physics state is not saved. It is cleared here so the first step after loading
		// refills it from the bodies.
		m_vLastLinVel.Zero();
		m_vBodyLastForward.Zero();		

		for( int i = 0 ; i < 5 ; i++ )
		{
			for( int j = 0 ; j < 4 ; j++ )
			{
				m_afBodyLastQuat[ i ][ j ]	=	0;
				m_afBodyPreStepQuat[ i ][ j ]	=	0;
			}
		}
		
		DetachLoopSound();
	
		// Setting these to null makes the store methods reallocate the buffers.
		// RestorePreStepState skips until then.
		m_avBodyLastPos							=	null;
		m_avBodyPreStepPos						=	null;
		
		// A pending frame-end damage from before loading must not hit an object reference taken
		// from that earlier state.
		m_cDelayedDamageObject = null;
	}	
	
}
