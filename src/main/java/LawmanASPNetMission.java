/**
 * A network-mission variant that limits carrying by team, forwards carry and throw events to a
 * skirmish game mode, and returns the object to its starting pose. OnCreate captures the start
 * position and orientation and registers MoveBack. On the authority, every post-update while the
 * object is not carried and lies outside fMoveBackRadius schedules MoveBack after fMoveBackTime,
 * and coming back inside cancels it. Carrying cancels a pending return. On the server, touching a
 * LethalObject makes the carrier drop it and schedules the return with no delay.
 */
class LawmanASPNetMission extends LawmanASP
{
//--------------------------------------------------------------------------------------------
//        ----  PROPERTIES  ----
//--------------------------------------------------------------------------------------------

	public boolean m_bCanBeCarriedByRed = true;
	/**
	 * Checked in CheckIfCanBeCarried; players with no NetPlayer or on another team fall through to
	 * the base test.
	 */
	static String m_bCanBeCarriedByRedInfo =  "f:EDIT;c:NET;d:Enables carrying object by red team;";

	public boolean m_bCanBeCarriedByBlue = true;
	static String m_bCanBeCarriedByBlueInfo = "f:EDIT;c:NET;d:Enables carrying object by blue team;";

	/**
	 * Compared squared: 500 gives 250000.
	 */
	float fMoveBackRadius = 500f;
	static String fMoveBackRadiusInfo = "f:EDIT;c:NET;d:;";

	float fMoveBackTime = 40f;
	static String fMoveBackTimeInfo = "f:EDIT;c:NET;d:;";
	
	/**
	 * When false, OnODEPostUpdate skips CheckMoveBack.
	 */
	boolean m_bMoveBackIfNotInStartPos = true;

//--------------------------------------------------------------------------------------------
//        ----  MEMBERS  ----
//--------------------------------------------------------------------------------------------
	LawmanModule m_cModule = null;
	Vector m_vMoveBackStartPos = new Vector();
	Vector m_vMoveBackStartFd = new Vector();
	Vector m_vMoveBackStartUp = new Vector();
	/**
	 * Handle returned by RegisterCallMethod; it stays -1 until OnCreate has run.
	 */
	int METHOD_MoveBack = -1;

//--------------------------------------------------------------------------------------------
//        ----  METHODS  ----
//--------------------------------------------------------------------------------------------

	//--------------------------------------------

	public void OnCreate()
	{
		m_cModule = (LawmanModule)GetModule();

		// The pose is captured before super.OnCreate, giving the placement at creation.
		GetPosition( m_vMoveBackStartPos );
		GetForwardVector( m_vMoveBackStartFd );
		GetUpVector( m_vMoveBackStartUp );

		super.OnCreate();

		METHOD_MoveBack = RegisterCallMethod( "MoveBack" );
	}

	//--------------------------------------------

    public boolean CheckIfCanBeCarried( ControlObject cWhoWantToCarryMe )
    {
        if( cWhoWantToCarryMe instanceof Being )
        {
            NetPlayer cPlayer = Session.FindPlayerByBeing( (Being)cWhoWantToCarryMe );
                        
            if( cPlayer != null )
            {
                if( cPlayer.m_nTeamId == EnumTeam._RED && !m_bCanBeCarriedByRed )
                    return false;

                if( cPlayer.m_nTeamId == EnumTeam._BLUE && !m_bCanBeCarriedByBlue )
                    return false;
            }
        }

        return super.CheckIfCanBeCarried( cWhoWantToCarryMe );
    }

    //--------------------------------------------

    public ControlObject m_cLastCarrier = null;
    
    public void OnCarryObject( ControlObject cCarrier )
    {
    	super.OnCarryObject( cCarrier );

        m_cLastCarrier = cCarrier;
        
        // m_cModule is set in OnCreate; events are forwarded only under GameModeSkirmish.
        if( m_cModule.m_GameMode instanceof GameModeSkirmish )
           	((GameModeSkirmish)m_cModule.m_GameMode).OnCarryObject( cCarrier, this );

        // Picking the object up cancels a pending return.
        DisableCallMethod( METHOD_MoveBack );
    }

    //--------------------------------------------

    public void OnThrowObject( ControlObject cCarrier )
    {
    	super.OnThrowObject( cCarrier );

        m_cLastCarrier = cCarrier;
                
        if( m_cModule.m_GameMode instanceof GameModeSkirmish )
           	((GameModeSkirmish)m_cModule.m_GameMode).OnThrowObject( cCarrier, this );
    }

	//--------------------------------------------

	boolean m_bMoveBack = false;
	boolean m_bLastMoveBack = false;

	public void CheckMoveBack()
	{
		if( IsRoleAuthority() && !m_bCarrying )
		{
			if( !m_bCarrying )
			{
				float fDist2 = GetPositionVectorVolatile().Distance2( m_vMoveBackStartPos );
	
				// Example: distance 600 gives 360000 > 250000, so the return is scheduled; this
				// call repeats on every post-update while the object stays outside.
				if( fDist2 > fMoveBackRadius * fMoveBackRadius )
				{
					CallMethodIn( METHOD_MoveBack, fMoveBackTime );
				}
				else
				{
					DisableCallMethod( METHOD_MoveBack );
				}
			}
			else
			{
				DisableCallMethod( METHOD_MoveBack );
			}
		}
	}

	//--------------------------------------------

	public void MoveBack()
	{
		// Cancels any pending call first, so an immediate call does not also leave a timed one
		// waiting.
		DisableCallMethod( METHOD_MoveBack );

		if( IsRoleAuthority() )
		{
			// Velocities, force and torque are zeroed so the body rests before FromUpForwardPos
			// restores the start pose.
			int iBody = ODE_GetBody( 0 );
			ODE_BodySetAngularVel( iBody, Vector.Zero );
			ODE_BodySetLinearVel( iBody, Vector.Zero );
			ODE_BodySetForce( iBody, Vector.Zero );
			ODE_BodySetTorque( iBody, Vector.Zero );

			FromUpForwardPos( m_vMoveBackStartUp, m_vMoveBackStartFd, m_vMoveBackStartPos );
		}
	}

	//--------------------------------------------

    void OnODEPostUpdate()
    {
    	super.OnODEPostUpdate();
    	
    	if( m_bMoveBackIfNotInStartPos )
    		CheckMoveBack();
	}

	//--------------------------------------------

    void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom,
    	int iSurfaceId, int iSurfaceFlags )
    {
	    super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );

		// Clients keep only the base collision handling.
		if( !IsServer() )
		{
			return;
		}

        ControlObject cCollObject = (ControlObject)GetJavaObject( iCollObject );
        
        //------------------------------------

		if( cCollObject instanceof LethalObject )
		{
			if( m_bCarrying && m_cWhoCarryMe instanceof HumanBeing )
			{
                HumanBeing cBeing = (HumanBeing)m_cWhoCarryMe;
                        
                cBeing.PutAwayCarriedObject();
			}

        	// A delay of 0 runs the return as soon as possible.
        	CallMethodIn( METHOD_MoveBack, 0f );
		}
    }

	//--------------------------------------------
	//        ----  SAVE GAME  ----
	//--------------------------------------------

	public void SGUpdate()
	{
		super.SGUpdate();

		// A save update drops any pending return.
		DisableCallMethod( METHOD_MoveBack );
	}

	//--------------------------------------------
}
