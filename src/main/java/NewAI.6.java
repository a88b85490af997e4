class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder, iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction,  ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed
{
	Horse cHorse = null;
	MeshObject m_cJoinedHorse = null;
	int m_iJoinedElem = -1;

	public Waypoint cWaypoint = null;
	public boolean bPortalIndependent = false;
	protected boolean m_bUsePathfinder = true;
	static boolean _USE_NEW_GOTO = false;
	protected Vector[] m_aCurrentGoToPath = null;
	protected int m_nCurrentGoToPathLen = 0;
	protected int m_nWaypointsInPath = 0;
	protected Vector m_vCurrentGoToPoint = null;
	protected int m_nCurrentGoToPathIdx = 0;
	protected final Vector m_vGoToDestination = new Vector();
	protected float m_fDestinationRadius = 50.0f;
	
	float _WALK_ON_PLAYER_ANGLE_COS = 0.85f;
	
	static float m_fUpdateDirOnHorseRadiusMul = 1.5f;
	float m_fLastDistFromGotoPoint = 0.0f;
	
	public float fMinWalkOnPlayerDistance = 0.0f;
	
	AIMotionState m_Motion = new AIMotionState();
	WaypointSystem m_WpSystem = null;
	static int PROFILE_UpdateTrackingDir = 0;
	
	private static final Vector sm_vrOldPos = new Vector();
	private static final Vector sm_vrElemPos1 = new Vector();
	
	protected final Vector m_vSpeedDir = new Vector();
	private static final Vector sm_vUTD_PlayerDir = new Vector();
	private static final Vector sm_vPointDir = new Vector();
	private static final Vector sm_vrLocalSpeedDir = new Vector();
	int m_iWantedHorseSpeed = -1;
	boolean m_bSmoothRun = false;
	
	public void UpdateTrackingDir()
	{
		ProfileBegin(PROFILE_UpdateTrackingDir);
	
		if(m_vCurrentGoToPoint != null)
		{
			//vypocet vektora smerovani:
			m_vSpeedDir.Set(m_vCurrentGoToPoint);
			m_vSpeedDir.Sub(GetPositionVectorVolatile());
			// Steering is planar; height is dropped so slopes do not shorten the direction or tilt
			// the wanted forward vector.
			m_vSpeedDir.fY = 0.0f;
			final float fSpeedDirLen = m_vSpeedDir.Len();
			// Below 0.001 the point is reached and the direction is undefined, so the current
			// facing is kept instead of dividing by almost zero.
			if(fSpeedDirLen > 0.001f) m_vSpeedDir.Mul(1.0f / fSpeedDirLen);
			else GetForwardVector(m_vSpeedDir);
			
			// special status when NPC is walking/running on/beside player
			boolean bShouldStop = false;
			
			// Values of 1 or less switch the walk-on-player stop off; the squared compare below
			// avoids a square root.
			if( fMinWalkOnPlayerDistance > 1.0f )
			{
				final Being player = ((LawmanModule)GetModule()).GetMainPlayer();
				if( player != null && GetDistance2To( player ) < fMinWalkOnPlayerDistance*fMinWalkOnPlayerDistance )
				{
					player.GetPosition( sm_vUTD_PlayerDir );
					sm_vUTD_PlayerDir.Sub( GetPositionVectorVolatile() );
					sm_vUTD_PlayerDir.Normalize();
					
					// Stops only when the player is within about 32 degrees (cos 0.85) of the
					// heading, i.e. the NPC would walk into the player, not when passing beside.
					if( sm_vUTD_PlayerDir.Dot( m_vSpeedDir ) > _WALK_ON_PLAYER_ANGLE_COS )bShouldStop = true;
				}
			}
			
			
			if( bShouldStop )m_Motion.StopMove();
			else
			{
				final Vector forwardRef = GetForwardVectorVolatile();
				// In smooth run the wanted direction equals the current forward, so motion is
				// always forward and turning is left to the turn speed.
				final Vector speedRef = shouldPerformSmoothRun() ? forwardRef : m_vSpeedDir;
				CalcMotionStateFromSpeedDir(m_Motion, forwardRef, speedRef);
			}
			UpdateMotion();
			
			if(!IsRidingAHorse())
			{
				if( bShouldStop )ODEWalk_SetWantedLocalSpeed(Vector.Zero);
				else
				{
					// Local +Z is forward, so smooth run only asks for forward speed in the body
					// frame.
					if( shouldPerformSmoothRun() )ODEWalk_SetWantedLocalSpeed(Vector.GiveTemp(0, 0, GetSpeedValueForActualMotion()));
					else
					{
						// This scales m_vSpeedDir in place; it is still used as the wanted forward
						// vector below, which is fine because only its direction matters there.
						m_vSpeedDir.Mul(GetSpeedValueForActualMotion());
						VectorWorldToLocal(m_vSpeedDir, sm_vrLocalSpeedDir);
						ODEWalk_SetWantedLocalSpeed(sm_vrLocalSpeedDir);
					}
				}
			}
			else
			{
				if( bShouldStop )cHorse.SetSpeedKeyState(1);
				else if(IsChasingObject())
				{
					float fCurrentDistance = DistanceToChasedObject();
					float fCurrSpeed =cHorse.GetMoveForwardSpeed();
					boolean bBehind =false;
					// A negative signed distance means the chased object is behind; the value is
					// turned positive so the min/max band works on magnitude.
					if(fCurrentDistance >= 0)
						bBehind =true;
					if(!bBehind)
						fCurrentDistance *=-1;
					// Too far and not closing (or horse stopped): speed toward the side set in
					// SetChaseDistance. Too close and still closing: do the opposite. Inside the
					// band, only jumps over 25 units since the last frame trigger a change.
					if(fCurrentDistance >= m_fMaxChaseDistance )
					{
						if(fCurrentDistance >= m_fLastDistanceToChasedObj || fCurrSpeed <= 0)
						{
							ChangeHorseChaseSpeed(m_bHorseChaseBehindEnemy);
						}
					}
					else if (fCurrentDistance < m_fMinChaseDistance)
					{
						if(fCurrentDistance <= m_fLastDistanceToChasedObj)
						{
							ChangeHorseChaseSpeed(!m_bHorseChaseBehindEnemy);
						}
					}
					else if (fCurrentDistance - m_fLastDistanceToChasedObj > 25.0f)
					{
						ChangeHorseChaseSpeed(m_bHorseChaseBehindEnemy);
					}
					else if(fCurrentDistance - m_fLastDistanceToChasedObj < -25.0f)
					{
						ChangeHorseChaseSpeed(!m_bHorseChaseBehindEnemy);
					}
					// Stored every frame so the next call can tell whether the gap grows or
					// shrinks.
					m_fLastDistanceToChasedObj= fCurrentDistance;
				}
				else cHorse.SetSpeedKeyState(GetHorseSpeedFromMotionSpeed(m_iWantedHorseSpeed));
			}
			
			if(!IsRidingAHorse())
			{
			if((!IsTrackingObject()  || !TrackCanTurn()) && !ShouldTurnWhileMoving() )
			{
				ODEWalk_SetTurnSpeed(GetAngSpeedForMotion(m_Motion,shouldPerformSmoothRun()));
				ODEWalk_SetWantedForwardVector(m_vSpeedDir);
			}
			}
			else
			{
				float fTurnSpeed = Horse.m_afTurnSpeed[GetHorseSpeedFromMotionSpeed(m_Motion.iSpeed)];
				float fDist = GetMoveDistanceTo(m_vCurrentGoToPoint);
				float fSpeed =cHorse.GetMotionSpeedValue(m_Motion.iSpeed);
				sm_vPointDir.Set(m_vCurrentGoToPoint);
				sm_vPointDir.Sub(GetPositionVectorVolatile());
				Vector vHorseDir = cHorse.GetForwardVectorVolatile();
				MathUtils.ComputeAngle2D(vHorseDir,sm_vPointDir);
				// Guards the division in the radius formula below when the speed table holds a
				// zero turn rate.
				if(fTurnSpeed ==0)
					fTurnSpeed =1;
				// Turning radius from arc geometry: at fSpeed units/s and fTurnSpeed deg/s a full
				// circle takes 360/fTurnSpeed s, so r = 180*fSpeed/(pi*fTurnSpeed); e.g. speed
				// 300, turn 90 gives r of about 191.
				float fRadius = (float)(180.0f*fSpeed/(3.141592653589793*fTurnSpeed));
				// If the circle the horse can turn on is wider than the distance left, it would
				// orbit the point; turn speed is scaled by 1.5*r/dist so it can still hit it.
				if( fRadius > fDist)
				{
					fTurnSpeed *= m_fUpdateDirOnHorseRadiusMul*fRadius/fDist;
				}
				else if(fDist > m_fLastDistFromGotoPoint)//NOTE: moving away from the goto point, turn faster
				{
					fTurnSpeed *= m_fUpdateDirOnHorseRadiusMul;
				}
				
				cHorse.ODEWalk_SetTurnSpeed(fTurnSpeed);
				cHorse.SetBeingWantedLookDir(m_vSpeedDir);
				m_fLastDistFromGotoPoint = fDist;
			}
			
			TryToVerticalize();
		}
	ProfileEnd(PROFILE_UpdateTrackingDir);
	}
	
	// joint linking the horseman's leg to the horse
	int m_iLegJoint = 0;
	
	

//////////////////////////////////////////
	// ridici a tvorici metody pro CHASING
	private LawmanActor m_cChasedObject = null;
	private float m_fMinChaseDistance= 0.0f;
	private float m_fMaxChaseDistance= 0.0f;
	
	
	public void SetChasedObject(LawmanActor cObject)
	{
		m_cChasedObject = cObject;
	}
	public void SetChaseDistance(float fMinDistance,float fMaxDistance)
	{
		// The sign of fMinDistance picks the chase side; both limits are kept as magnitudes, and
		// max is raised to at least min so the band is never inverted.
		m_bHorseChaseBehindEnemy = (fMinDistance >=0) ?true :false;
		m_fMinChaseDistance = Math.abs(fMinDistance);
		m_fMaxChaseDistance = Math.abs(fMaxDistance);
		if(m_fMaxChaseDistance < m_fMinChaseDistance)
			m_fMaxChaseDistance = m_fMinChaseDistance;
	}
	float m_fLastDistanceToChasedObj= 0.0f;
	float m_fLastChaseSpeedUpdateTime = 0.0f;
	float _CHASE_SPEED_UPDATE_INTERVAL = 0.1f;
	float _HORSE_CHASE_ACCEL_FACTOR = 150.0f;
	float _HORSE_CHASE_DECEL_FACTOR = 70.0f;
	boolean m_bHorseChaseBehindEnemy = true;
	
	private final static Vector sm_vrTemp = new Vector();
	
	/**
	 * Dot of the forward vector with the offset to the target: positive ahead, negative behind.
	 * Assumes a non-null chased object and unit forward, so the result is in world units along the
	 * heading.
	 */
	float DistanceToChasedObject()//vypocita vzdalenost jestli je enemy pred prenasledovatelem(kladne cislo) nebo za nim(zaporne cislo)
	{   
		Vector dir = GetForwardVectorVolatile();
		m_cChasedObject.GetPosition(sm_vrTemp);
		sm_vrTemp.Sub(GetPositionVectorVolatile());
		float dot = dir.Dot(sm_vrTemp);//se zda ze kdyz je dot kladne tak je enemy pred tebou a kdyz zaporne tak za tebou 
		return dot;
	}
	private float GetChasedObjectLinearVelocity()
	{
		m_cChasedObject.GetLinearVelocity(sm_vrTemp);
		return sm_vrTemp.Len();
	}
	private float GetHorseLinearVelocity()
	{
		m_cChasedObject.GetLinearVelocity(sm_vrTemp);
		return sm_vrTemp.Len() ;
	}
	
	
	private void ChangeHorseChaseSpeed(boolean bIncrease)
	{
	   if(bIncrease)
	   {
		   IncreaseHorseChaseSpeed();
	   }
	   else
	   {
		   DecreaseHorseChaseSpeed();
	   }
	}
	private void IncreaseHorseChaseSpeed()
	{
		float fTime = GetTime();
		// Throttled to one change per 0.1 s so the per-frame chase check does not rewrite the
		// horse speed each step.
		if(fTime - m_fLastChaseSpeedUpdateTime >= _CHASE_SPEED_UPDATE_INTERVAL)
		{
			final float fMinDifference = 1.0f;
			float fCurrSpeed = GetHorseLinearVelocity();
			int nNewMotionSpeed = -1;
			// From almost standing still a relative boost is too small, so a fixed target of 500
			// is used.
			if(fCurrSpeed - fMinDifference > 0)
			{
			nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(fCurrSpeed + _HORSE_CHASE_ACCEL_FACTOR);
			}
			else
				nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(500);
			m_fLastChaseSpeedUpdateTime = fTime;
		}
	}
	private void DecreaseHorseChaseSpeed()
	{
		float fTime = GetTime();
		if(fTime - m_fLastChaseSpeedUpdateTime >= _CHASE_SPEED_UPDATE_INTERVAL)
		{
		float fNewSpeed =  cHorse.GetMoveForwardSpeed() -_HORSE_CHASE_DECEL_FACTOR;
		int nNewMotionSpeed = -1;
		if(fNewSpeed > cHorse.GetMoveForwardSpeed())
			fNewSpeed  = cHorse.GetMoveForwardSpeed() -_HORSE_CHASE_DECEL_FACTOR;
		// Speeds at or below 1 snap to 0 and then stop the motion, so the horse does not creep.
		if(fNewSpeed <= 1.0f)
			fNewSpeed = 0.0f;
		nNewMotionSpeed = cHorse.SetBestMotionSpeedAndValue(fNewSpeed);
		m_fLastChaseSpeedUpdateTime = fTime;
		if(fNewSpeed == 0)
			m_Motion.StopMove();
		}
	}
	boolean IsChasingObject()
	{
		if (m_cChasedObject != null)
			return true;
		return false;
	}
	
	
	void OnODESynchroMesh(final float fCurrentTime, final float fLastTimeStep)
	{
		//NOTE: when already on horse, synch the body of horseman
		if( IsRidingAHorse() )PositionHorseman( fCurrentTime,fLastTimeStep);
		if( m_Platform != null )
		{
			UpdateOnPlatform();
		}
	}
	
	iact_Platform m_Platform;
	MeshObject m_PlatformMesh;
	int m_nPlatformElementID = -1;
	Vector m_vOnPlatformLocalPos = null;
	Vector m_vOnPlatformLocalDir = null;	
	
	public void MountTo( iact_Platform platform, String elementName)
	{
		if( m_Platform != null )
		{
			// The old platform is told first so it is never left holding this object after a
			// remount.
			m_Platform.ObjectMounted( this, false );
		}
		m_Platform = platform;
		if( m_Platform != null )
		{
			m_Platform.ObjectMounted( this, true );
			m_PlatformMesh = m_Platform.GetMesh();
			if( elementName != null )
			{
				m_nPlatformElementID = m_PlatformMesh.GetElementID( elementName );
			}
			else
			{
				m_nPlatformElementID = -1;
			}
			// With a named element the offset is stored in that element's frame, otherwise in the
			// mesh frame; UpdateOnPlatform must use the same branch to read it back.
			if( m_nPlatformElementID != -1 )
			{
				// Vectors are made once and reused on later mounts.
				if( m_vOnPlatformLocalPos == null )
				{
					m_vOnPlatformLocalPos = new Vector();
				}
				if( m_vOnPlatformLocalDir == null )
				{
					m_vOnPlatformLocalDir = new Vector();
				}
				m_PlatformMesh.PointWorldToLocal( m_nPlatformElementID, GetPositionVectorVolatile(), m_vOnPlatformLocalPos );
				m_PlatformMesh.VectorWorldToLocal( m_nPlatformElementID, GetForwardVectorVolatile(), m_vOnPlatformLocalDir );
			}
			else
			{
				if( m_vOnPlatformLocalPos == null )
				{
					m_vOnPlatformLocalPos = new Vector();
				}
				if( m_vOnPlatformLocalDir == null )
				{
					m_vOnPlatformLocalDir = new Vector();
				}
				m_PlatformMesh.PointWorldToLocal( GetPositionVectorVolatile(), m_vOnPlatformLocalPos );
				m_PlatformMesh.VectorWorldToLocal( GetForwardVectorVolatile(), m_vOnPlatformLocalDir );
			}
		}
	}
	
	private static final Vector sm_vUOP_Speed = new Vector();
	private static final Vector sm_vrUOPPos = new Vector();
	private static final Vector sm_vrUOPDir = new Vector();
	
	/**
	 * Re-places the NPC each sync from its stored platform-local pose and gives the body the
	 * platform velocity so physics does not drag it off.
	 */
	public void UpdateOnPlatform()
	{
		if( m_Platform != null )
		if( m_PlatformMesh != null )
		{
			if( m_nPlatformElementID != -1 )
			{
				m_PlatformMesh.PointLocalToWorld( m_nPlatformElementID, m_vOnPlatformLocalPos, sm_vrUOPPos );
				m_PlatformMesh.VectorLocalToWorld( m_nPlatformElementID, m_vOnPlatformLocalDir, sm_vrUOPDir );
			}
			else
			{
				m_PlatformMesh.PointLocalToWorld( m_vOnPlatformLocalPos, sm_vrUOPPos );
				m_PlatformMesh.VectorLocalToWorld( m_vOnPlatformLocalDir, sm_vrUOPDir );
			}
			
			SetPositionWorld( sm_vrUOPPos );
			SetDir( sm_vrUOPDir );
			
			int body = ODEWalk_GetBody();
			if( body != 0 ) 
			{
				m_Platform.GetLinearVelocity( sm_vUOP_Speed );
				ODE_BodySetLinearVel( body, sm_vUOP_Speed );
			}
		}
	}

	void GetLinearVelocity( Vector vel )
	{
	if( vel != null )
	{
		int body = ODEWalk_GetBody();
		if( body != 0 )
		{
			ODE_BodyGetLinearVel( body, vel );
		}
		else
		{
			vel.Set(Vector.Zero);
		}
	}
	}
	private static final Vector ms_vTempObjectPos = new Vector();
	float GetMoveDistanceTo( ControlObject cObject )
	{
		cObject.GetPosition(ms_vTempObjectPos);
		return GetMoveDistanceTo(ms_vTempObjectPos);
	}	
	private static final Vector sm_vMoveDistPos = new Vector();
	private static final Vector sm_vrInFormationPos = new Vector();
	float GetMoveDistanceTo( Vector vPos )
	{
		if(IsRidingAHorse())
		{
			int iBody = cHorse.ODEWalk_GetBody();
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody, sm_vMoveDistPos );
			}
			else sm_vMoveDistPos.Set(cHorse.GetPositionVectorVolatile());
			
			// When mounted the distance is from the horse body to the formation slot for vPos, not
			// to vPos itself.
			GetInFormationPosition( vPos, null, sm_vrInFormationPos );

			return MathUtils.dist2D(sm_vMoveDistPos, sm_vrInFormationPos);
		}
		else
		{
			int iBody = ODEWalk_GetBody();
			if( iBody != 0 )
			{
				ODE_BodyGetPosition( iBody, sm_vMoveDistPos );
				return MathUtils.dist2D(sm_vMoveDistPos, vPos);
			}
			else
			{
				return MathUtils.dist2D(GetPositionVectorVolatile(), vPos);
			}
		}
	}

	/**
	 * Rider is placed 95 units above the horse origin each sync.
	 */
	private static final Vector HORSEMAN_SHIFT = new Vector( 0.0f, 95.0f, 0.0f );
	private static final Vector sm_vrHorsemanVel = new Vector();
	void PositionHorseman(final float fCurrentTime, final float fLastTimeStep)
	{
		final int iBody = ODEWalk_GetBody();
		final int iHorseBody = cHorse.ODEWalk_GetBody();
		
		if( iHorseBody != 0 ) 
		{			
			// If the horse has no body the last stored velocity in the shared static is reused.
			cHorse.ODE_BodyGetLinearVel(iHorseBody, sm_vrHorsemanVel);
		}
		if(iBody != 0)
		{
			ODE_BodySetLinearVel(iBody, sm_vrHorsemanVel);
		}
		SetPositionWorld(cHorse.GetPositionVectorVolatile().AddStatic(HORSEMAN_SHIFT));
		
		SetDir(cHorse.GetForwardVectorVolatile());
	}
	
	private static final Vector sm_vrPos = new Vector( 0,0,0 );
	boolean m_bDestinationPos = false;
	
	void OnODEPreStep(final float fStepSize) 
	{
        if ( m_cJoinedHorse != null)
        {
            if (m_iLegJoint != 0)
            {
                m_cJoinedHorse.GetElementPos(m_iJoinedElem, sm_vrElemPos1);
                //synchro of horseman's leg and horseman
                final int iBody = ODE_JointGetBody(m_iLegJoint,0);
                if (iBody != 0)
                {
                    // The leg body is briefly moved to the horse element so the ball anchor is set
                    // in world space there, then put back so only the joint anchor changes.
                    ODE_BodyGetPosition(iBody,sm_vrOldPos);
                    ODE_BodySetPosition(iBody,sm_vrElemPos1);
                    ODE_JointSetBallAnchor(m_iLegJoint,sm_vrElemPos1);                
                    ODE_BodySetPosition(iBody,sm_vrOldPos);
                }
            }
        }
        
        // The new goto path replaces the rest of this step fully.
        if( _USE_NEW_GOTO )
        {
        	GOTOUpdate();
        	return;
        }
        
		UpdateTrackingDir();
		
		if( IsRidingAHorse() )
		{
			int iBody = cHorse.ODEWalk_GetBody();
			if( iBody != 0 ) {cHorse.ODE_BodyGetPosition(iBody, sm_vrPos);}
			else {cHorse.GetPosition(sm_vrPos);}
		}
		else
		{
			int iBody = ODEWalk_GetBody();
			if( iBody != 0 ) {ODE_BodyGetPosition(iBody, sm_vrPos);}
			else GetPosition(sm_vrPos);
		}
		
		// Arrival uses the physics body position (the horse's when mounted) and a 2D distance, so
		// height gaps do not block arrival.
		if( m_bDestinationPos && m_vCurrentGoToPoint != null )
		{
			float fDist = MathUtils.dist2D(sm_vrPos, m_vCurrentGoToPoint);
			if( fDist <= m_fDestinationRadius )
			{
				DestinationPosReached();
			}
		}
	}
	
	void DestinationPosReached()
	{
		if( m_vCurrentGoToPoint != null )
		{
			if( m_WpSystem != null )
			{
				// The waypoint system follows the path unless a portal-independent waypoint is
				// set.
				if( cWaypoint == null || !bPortalIndependent )
				{
					if( m_nCurrentGoToPathIdx < m_nWaypointsInPath )
					{
						m_WpSystem.SetCurrWaypoint( m_WpSystem.m_aWayPointsPath[ m_nCurrentGoToPathIdx ] );
					}
				}
			}
			
			m_nCurrentGoToPathIdx++;
			// After the last path point it re-plans if the final destination is still out of
			// radius, else the goto ends.
			if( m_nCurrentGoToPathIdx >= m_nCurrentGoToPathLen )
			{
				m_aCurrentGoToPath = null;
				m_vCurrentGoToPoint = null;
				
				if( GetMoveDistanceTo( m_vGoToDestination ) > m_fDestinationRadius  )
				{
					GoToPosition( m_vGoToDestination, m_bSmoothRun );
				}
				else
				{
					GoToFinished();
				}
			}
			else
			{
				m_vCurrentGoToPoint = m_aCurrentGoToPath[ m_nCurrentGoToPathIdx ];
				m_bDestinationPos = true;
				// Called right away so the new point steers this step instead of the next.
				UpdateTrackingDir();
			}
		}
	}
	
	void OnBlockMove()
	{
		if( m_bUsePathfinder )
		{
			GoToPosition( m_vGoToDestination, m_bSmoothRun );
		}
	}
	
	private static final Vector sm_vrWorldDir = new Vector();
	private static final Vector sm_vrLocalDir = new Vector();

}
