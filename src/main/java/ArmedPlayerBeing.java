public class ArmedPlayerBeing extends InventoryBeing 
{
	protected boolean m_bRefreshHandAnimation = false;

	protected HandStateMashine[] m_aHandStateMashine = { new HandStateMashine( this ), new HandStateMashine( this ) };

	public boolean m_abTurnOffWeaponMoveAnimations[] = new boolean[ 19 ]; 

	{ // instance constructor
		// Index 0 stays false; indices 1 to 18 start true.
		for ( int i = 1; i < 19; i++ )
		{
			m_abTurnOffWeaponMoveAnimations[ i ] = true;
		}
	}

	public boolean m_bCanCarryWithWeaponInSingleGame = false;
	protected float m_fDuelHorzDev = 0.0f;
	protected float m_fDuelVertDev = 0.0f;
	protected boolean m_bDuelZoom = false;
	protected float m_fDuelMouseCurrHorzRot = 0.0f; 
	protected float m_fDuelMouseCurrVertRot = 0.0f;

	public int		m_iDuelTestMode		= 1;
	protected final Vector m_vDuelLookAtPoint = new Vector( 0.0f, 0.0f, 0.0f );
	protected boolean m_bDuelLookFromPoint = false;
	protected float m_fDuelWantedHorzDev = 0.0f;
	protected float m_fDuelWantedVertDev = 0.0f; 
	protected float m_fDuelHorzDevVel = 0.0f;
	protected float m_fDuelVertDevVel = 0.0f;

	protected boolean m_bWhipPush = false;
	ControlObject m_cClutchedObstacle = null;

	protected float m_fUnderwaterFact = 0.0f;
	protected float m_fLookFromPointUnderwaterDisp = 0.0f;

	// Network attack data
	boolean m_bNetAttackForced = false;
	final Vector m_vNetAttackFirePos = new Vector();
	final Vector m_vNetAttackFireDir = new Vector();
	final Vector m_vNetAttackLinearVel = new Vector();
	float m_fNetAttackFireTime = 0.0f;
	float fFakeLatency = 10.0f;
	Vector[] m_aNetAttackBeingsPos = null;
	int[] m_aNetAttackBeingsID = null;

	// Replicated hand states
	Weapon repl_cLeftHandDesiredWeapon = null;
	int repl_iLeftHandDesiredState = 0;
	Weapon repl_cRightHandDesiredWeapon = null;
	int repl_iRightHandDesiredState = 0;
	int m_iLeftHandImportantState = 0;
	int repl_iLeftHandImportantState = 0;
	int m_iLeftHandImportantStateCount = 0;
	int repl_iLeftHandImportantStateCount = 0;
	int m_iRightHandImportantState = 0;
	int repl_iRightHandImportantState = 0;
	int m_iRightHandImportantStateCount = 0;
	int repl_iRightHandImportantStateCount = 0;
	public byte repl_nCharacterType = 0;
	public int repl_iPackedState = 0;

	///////////////////////////////////////////////////////////////////////////
	//
	//	ArmedPlayerBeing
	//
	///////////////////////////////////////////////////////////////////////////
	public ArmedPlayerBeing() 
	{
	}

	public static String ArmedPlayerBeingInfo = "f:REPLICATE;";
	public boolean m_bAlternateFireOn = false;
	protected int m_iPrimaryHand = 0;
	/**
	 * Evaluated once at construction from the initial m_iPrimaryHand of 0, so this starts at 1;
	 * changing m_iPrimaryHand later does not update it.
	 */
	protected int m_iSecondaryHand = m_iPrimaryHand == 0 ? 1 : 0;
	protected static float s_fAimCheckUpdateTime = 0.05f;
	protected static float s_fValidAimCheckUpdateTime = 2.0f;
	/**
	 * Both hands start already past the 0.05 s threshold, so the first check traces at once.
	 */
	protected float[] m_afLastAimCheckTime = { ArmedPlayerBeing.s_fAimCheckUpdateTime, ArmedPlayerBeing.s_fAimCheckUpdateTime };
	/**
	 * Starting at the grace length means no grace window is active before the first valid target.
	 */
	protected float m_fLastValidAimCheckTime = ArmedPlayerBeing.s_fValidAimCheckUpdateTime;
	protected static float s_fMaxAimCheckDistance = 20000.0f;
	protected int[] m_anCantFireReason = { -1, -1 };
	protected boolean[] m_abValidTarget = { true, true };
	protected boolean[] m_abCanFireAtTarget = { true, true };
	protected boolean[] m_abTargetClutchable = new boolean[ 2 ];
	protected boolean[] m_abTargetInRange = new boolean[ 2 ];

	// Reasons why the player can't fire at the aimed target
	static final int _CANT_FIRE_DEADBODY = 0;
	static final int _CANT_FIRE_ALLY = 1;
	static final int _CANT_FIRE_HOSTAGE = 2;
	static final int _CANT_FIRE_ANIMAL = 3;
	static final int _CANT_FIRE_DUEL = 4;
	static final int _CANT_FIRE_DEADANIMAL = 5;

	protected float[][] m_fTimeToRecognizeByAI = { { 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f } };
	protected float[][] m_fTimeToRecognizeByAILeaning = { { 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f } };
	float[] m_fTimeToStartHeadTrackingPlayer = { 0.0f, 0.0f };
	boolean m_bRemoveAllInventoryOnWeaponThrow = false;
	boolean m_bWeaponThrowEnabled = true;

	public void OnCreate()
	{
		super.OnCreate();

		SetFlag( 33554432 );
			
		StartHandStateMashine();

		InitShelf();
	}

	public void Clear()
	{
		super.Clear();

		SetDesiredWeaponNull( 0 );
		SetActualWeaponNull( 0 );
		UseWeapon( null, 0 );
		SetDesiredWeaponNull( 1 );
		SetActualWeaponNull( 1 );
		UseWeapon( null, 1 );
		m_bAlternateFireOn = false;
		
		DisableCallMethod( "DelayedReplicateResolveHandState" );
	}

	public void Reset()
	{
		super.Reset();

		// Only the owning client simulates the physics death fall; a dedicated server and remote
		// copies do not.
		if ( IsNetGame() )
		{
			if ( IsDedicatedServer() )
			{
				bUsePhysicsToDeathFall = false;
				bDisablePhysicsAfterDeath = false;
			}
			else 
			if ( GetNetIsOwner() )
			{
				bUsePhysicsToDeathFall = true;
				bDisablePhysicsAfterDeath = true;
			}
			else
			{
				bUsePhysicsToDeathFall = false;
				bDisablePhysicsAfterDeath = false;
			}
		}
		
		// Rebuild and restart both hand state machines, then flag the hand animation for refresh
		// so it picks up the new state.
		m_aHandStateMashine[ 0 ].CreateStateMashine( null, this );
		m_aHandStateMashine[ 0 ].Start();
		m_aHandStateMashine[ 1 ].CreateStateMashine( null, this );
		m_aHandStateMashine[ 1 ].Start();

		m_bRefreshHandAnimation = true;
		ClearHandImportantState( 0 );
		ClearHandImportantState( 1 );
		ClearTryWeaponToggle( 0 );
		ClearTryWeaponToggle( 1 );

		m_bAlternateFireOn = false;

		// Clear Hands in wall info
		ClearHandsInWallGeom( 0 );
		ClearHandsInWallGeom( 1 );

		UpdatePrevRotAngles();

		DelayedForceNetDefaultWeaponsInHands();
	}

	public void InitAnimations()
	{
		super.InitAnimations();

		InitHandAnimationNodes();
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();

		InitPlayerInventory();
	}

	public void OnDestroy()
	{
		super.OnDestroy();
	}

	
	public void OnBeingsFrame()
	{
		// Lean is updated before the base frame update so that update sees the current lean.
		UpdateLean();

		super.OnBeingsFrame();

		float fDT = GetTimeDelta();

		// A dead being still updates its hands unless it falls with physics
		if( bDead )
		{
			// A dead being stops here; hands keep animating only when no physics death fall has
			// taken over the body.
			if ( !bUsePhysicsToDeathFall ) 
			{
				UpdateHandStates( fDT );
				UpdateHandAnimationNodes( fDT );			
			}

			return;
		}
		
		UpdateShelf( fDT );

		UpdateHandStates( fDT );
		UpdateCameraShakers( fDT );
		UpdateAccuracy( fDT );
		UpdateRecoil( fDT );

		if ( GetNetIsOwner() )
		{
			TryWeaponToggle( 0 );
			TryWeaponToggle( 1 );
		}

		UpdateHandAnimationNodes( fDT );

		if ( GetNetIsOwner() )
		{
			UpdateHandsInWall( fDT );
			UpdateLocalLook( fDT );

			UpdateWhipPush();
		}
			
		if ( !bDead && IsNetGame() )
		{
			// Cancel any pending call before scheduling, so at most one UpdateBodyRotation0 call
			// is queued per frame.
			DisableCallMethod( "UpdateBodyRotation0" );
			CallMethodIn( "UpdateBodyRotation0", 0.0f );
		}
	}

	// Control post beings update
	public boolean m_bProfilNetOwner = true;
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		float fDT = GetTimeDelta();

		if( bDead )
		{
			UpdateLookPointDead( fDT );
		} 
		else
		{
			boolean bProfile = m_bProfilNetOwner || ( !GetNetIsOwner() ); 
			UpdateLookAndAimDirs( fDT );
			UpdateBodyRotation( fDT );
			UpdateLookAndAimPoints( fDT );

			UpdatePrevRotAngles();
		}
		// zsynchronizuj cannona, koniki, broniochy
		SynchroWeapons();
		if ( IsRidingHorse() )
			m_cHorse.SynchroReins();
		UpdateUnderwater( fDT );
	}


	protected void SynchroWeapons()
	{
		boolean bProfile = m_bProfilNetOwner || ( !GetNetIsOwner() ); 

		if ( !bDead && IsUsingCannon() )
		{
			CannonController cController = (CannonController)m_cCannon.GetCannon();
			cController.AdditionalSynchro();
		}

		Weapon cRWeapon = GetActiveWeapon( 0 );
		if ( cRWeapon != null )
		{
			cRWeapon.AdditionalSynchro();
		}
		Weapon cLWeapon = GetActiveWeapon( 1 );
		if ( cLWeapon != null )
		{
			cLWeapon.AdditionalSynchro();
		}
	}

	
	public void Disappear( ControlObject cDestinationObj )
	{
		super.Disappear( cDestinationObj );

		Weapon cRActiveWeapon = GetActiveWeapon( 0 );
		Weapon cLActiveWeapon = GetActiveWeapon( 1 );

		int iSlotsCount = GetSlotsCount();

		for ( int i = 0; i < iSlotsCount; i++ )
		{
			InvObject cInvObject = GetInvObjectBySlotIndex(i);
			
			// Held weapons are skipped here and handled after the loop, so each object gets
			// exactly one Disappear call.
			if ( cInvObject != null && cInvObject != cRActiveWeapon && cInvObject != cLActiveWeapon )
			{
				cInvObject.Disappear( cDestinationObj );
			}
		}

		if (cRActiveWeapon != null)
		{
			cRActiveWeapon.Disappear( cDestinationObj );
		}
		if (cLActiveWeapon != null)
		{
			cLActiveWeapon.Disappear( cDestinationObj );
		}
	}

	public void Appear( ControlObject cDestinationObj )
	{
		boolean bWasApppeared = IsActiveOnModule();

		super.Appear( cDestinationObj );

		// Inventory is re-shown only on the transition from inactive to active, and only outside
		// net games.
		if ( !bWasApppeared && !IsNetGame() )
		{
			Weapon cRActiveWeapon = GetActiveWeapon( 0 );
			Weapon cLActiveWeapon = GetActiveWeapon( 1 );

			int iSlotsCount = GetSlotsCount();

			for ( int i = 0; i < iSlotsCount; i++ )
			{
				InvObject cInvObject = GetInvObjectBySlotIndex( i );

				if (cInvObject != null && cInvObject != cRActiveWeapon && cInvObject != cLActiveWeapon )
				{
					cInvObject.Appear( cDestinationObj );
					cInvObject.InvObjectInInventory();
				}
			}

			if (cRActiveWeapon != null)
			{
				cRActiveWeapon.Appear( cDestinationObj );
				cRActiveWeapon.InvObjectInRightHand();
			}
			if (cLActiveWeapon != null)
			{
				cLActiveWeapon.Appear( cDestinationObj );
				cLActiveWeapon.InvObjectInLeftHand();
			}
		}

		m_bRefreshHandAnimation = true;
	}

	protected void UpdateDirs( float fDT )
	{
		if ( GetNetIsOwner() )
		{
			UpdateDuel( fDT );
		}

		super.UpdateDirs( fDT );
	}

	public void PlaceOnRespawnPos()
	{
		super.PlaceOnRespawnPos();

		UpdateLookAndAimPoints( 0.0f );
	}

	void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom,
			int iSurfaceId, int iSurfaceFlags )
	{
		super.OnODECollision( vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags );

		if ( !GetNetIsOwner() )
			return;

		OnODECollisionHandsInWall( iMyGeom );
	}

	void OnODEPreStep( float fStepSize )
	{
		super.OnODEPreStep( fStepSize );

		if ( !GetNetIsOwner() )
			return;

		OnODEPreStepHandsInWall();
	}

	public void SetPhysicsType( int iPhysicsType, String sScriptFileName, boolean bImmediately )
	{
		// The whip lets go of its clutched object on any change to a physics type other than 3.
		if ( iPhysicsType != 3 && HasWhipInHands() )
		{
			GetWeaponWhip().Unclutch();
		}

		super.SetPhysicsType( iPhysicsType, sScriptFileName, bImmediately );

		OnODESetPhysicsTypeHandsInWall( iPhysicsType );
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//	Weapons
	//
	///////////////////////////////////////////////////////////////////////////

	protected boolean CanFireDeadBody( Weapon cTestWeapon )
	{
		if ( IsNetGame() )
			return true;

		// Without a weapon, dead bodies block firing, while the crosshair below is shown.
		return cTestWeapon != null ? cTestWeapon.CanFireDeadBody() : false;
	}

	protected boolean CanFireAlly( Weapon cTestWeapon )
	{
		return cTestWeapon != null ? cTestWeapon.CanFireAlly() : false;
	}

	protected boolean CanShowCrosshair( Weapon cTestWeapon )
	{
		return cTestWeapon != null ? cTestWeapon.CanShowCrosshair() : true;
	}

	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrFireDir = new Vector();
	private static final Vector sm_vrFireOrigin = new Vector();
	private static final Vector sm_vrDuelLookAtPoint = new Vector();

	protected void CheckIfAimingAtFriendlyTarget( float fDT )
	{
		float fRealDT = GetRealDT( fDT );

		if ( m_afLastAimCheckTime[ 0 ] >= 0.0f )
			m_afLastAimCheckTime[ 0 ] += fRealDT;
		if ( m_afLastAimCheckTime[ 1 ] >= 0.0f )
			m_afLastAimCheckTime[ 1 ] += fRealDT;

		// Keep both hands checked in the same rhythm
		if ( m_afLastAimCheckTime[ 0 ] >= 0.0f && m_afLastAimCheckTime[ 1 ] >= 0.0f )
		{
			// Both timers are non-negative here, so averaging keeps the two hands on one schedule;
			// a hand parked at -1 (no weapon) keeps its own timer and is not averaged in.
			float fAverage = 0.5f * ( m_afLastAimCheckTime[ 0 ] + m_afLastAimCheckTime[ 1 ] );
			m_afLastAimCheckTime[ 0 ] = fAverage;
			m_afLastAimCheckTime[ 1 ] = fAverage;
		}

		m_fLastValidAimCheckTime += fDT;

		CheckIfAimingAtFriendlyTargetNow( false );
	}

	protected void CheckIfAimingAtFriendlyTargetNow( boolean bNow )
	{
		CheckIfAimingAtFriendlyTarget( 0, bNow );
		CheckIfAimingAtFriendlyTarget( 1, bNow );

		// Shortly after a valid target, dead bodies don't block firing
		if ( m_fLastValidAimCheckTime < s_fValidAimCheckUpdateTime )
		{
			for ( int iHand = 0; iHand <= 1; iHand++ )
			{
				if ( !m_abCanFireAtTarget[ iHand ] && ( m_anCantFireReason[ iHand ] == 0 || m_anCantFireReason[ iHand ] == 5 ) )
				{
					m_anCantFireReason[ iHand ] = -1;
					m_abCanFireAtTarget[ iHand ] = true;
				}
			}
			return;
		}
	}

	void CheckIfAimingAtFriendlyTargetBeforeTrace( Weapon cWeapon )
	{
	}

	void CheckIfAimingAtFriendlyTargetAfterTrace( Weapon cWeapon )
	{
	}

	protected void CheckIfAimingAtFriendlyTarget( int iHand, boolean bNow )
	{
		if ( !GetNetIsOwner() )
			return;

		// A timer of exactly 0 means this hand was checked this frame and has not yet received any
		// frame time, so a second check is skipped.
		if ( m_afLastAimCheckTime[ iHand ] == 0.0f )
			return;

		// Throttle: a hand is re-traced only once its timer reaches s_fAimCheckUpdateTime (0.05
		// s). A negative timer (no weapon last time) or bNow bypasses the wait and re-checks at
		// once.
		if ( !bNow && m_afLastAimCheckTime[ iHand ] > 0.0f && m_afLastAimCheckTime[ iHand ] < s_fAimCheckUpdateTime )
			return;

		GetOtherHand( iHand );

		// Reset every per-hand result before tracing, so an early return below leaves the hand as
		// "no valid target, firing allowed, nothing in range".
		m_anCantFireReason[ iHand ] = -1;
		m_abValidTarget[ iHand ] = false;
		m_abCanFireAtTarget[ iHand ] = true;
		m_abTargetClutchable[ iHand ] = false;
		m_abTargetInRange[ iHand ] = false;
		m_cLastCollision[ iHand ] = null;
		m_vLCStart[ iHand ].Set( 0.0f, 0.0f, 0.0f );
		m_vLCEnd[ iHand ].Set( 0.0f, 0.0f, 0.0f );

		Weapon ActualWeapon = null;
		if ( IsUsingCannon() && iHand == 0 )
		{
			// The right hand (0) aims with the cannon while one is in use.
			ActualWeapon = (CannonController)GetCannon().GetCannon();
		}
		else
		{
			ActualWeapon = GetActualWeaponNotEmpty( iHand );
		}

		if ( ActualWeapon == null )
		{
			// -1 marks "no weapon in this hand": the timer stops advancing and the hand is
			// excluded from averaging until a weapon appears.
			m_afLastAimCheckTime[ iHand ] = -1.0f;
			return;
		}

		// Restart the throttle clock for this hand now that a trace is about to run.
		m_afLastAimCheckTime[ iHand ] = 0.0f;

		GetAimDirForWeapon( ActualWeapon, sm_vrFireDir );
		GetFireOriginForWeapon( ActualWeapon, sm_vrFireOrigin );

		float fDistance = s_fMaxAimCheckDistance;
		float fAttackRange = GetWeaponAttackRange( ActualWeapon );
		// The trace length is the weapon's attack range, capped at 20000. A 300-unit range traces
		// 300 units; a longer range still stops at 20000.
		fDistance = Math.min( fAttackRange, fDistance );

		// End point = origin + fireDir * distance. With origin (0,0,0), dir (1,0,0) and distance
		// 300, the end is (300,0,0).
		sm_vrEnd.Set( sm_vrFireDir );
		sm_vrEnd.Mul( fDistance );
		sm_vrEnd.Add( sm_vrFireOrigin );

		CheckIfAimingAtFriendlyTargetBeforeTrace( ActualWeapon );

		Collision stCollision = null;
		Collision stCollTerrain = TraceTerrain( sm_vrFireOrigin, sm_vrEnd );
		Collision stCollTrees = TraceTrees( sm_vrFireOrigin, sm_vrEnd );
		Collision stCollObjectsSeeThrought = new Collision();
		// Objects are traced only against faces matching the given flag arguments; a failed trace
		// drops the result so the terrain or tree hits below decide.
		if ( !TraceObjectsWithFaceFlags( stCollObjectsSeeThrought, sm_vrFireOrigin, sm_vrEnd, this, 9, 29 ) )
		{
			stCollObjectsSeeThrought = null;
		}

		CheckIfAimingAtFriendlyTargetAfterTrace( ActualWeapon );

		// Objects take precedence over trees, trees over terrain
		if ( stCollObjectsSeeThrought != null )
		{
			stCollision = stCollObjectsSeeThrought;
		}
		else
		if ( stCollTrees != null )
		{
			stCollision = stCollTrees;
		}
		else
		if ( stCollTerrain != null )
		{
			stCollision = stCollTerrain;
		}

		// Nothing hit within range: the hand stays marked as out of range with firing allowed.
		if ( stCollision == null )
			return;

		m_abTargetInRange[ iHand ] = true;

		ControlObject cObject = stCollision.Obstacle;
		m_cLastCollision[ iHand ] = stCollision;
		m_vLCStart[ iHand ].Set( sm_vrFireOrigin );
		m_vLCEnd[ iHand ].Set( sm_vrEnd );

		// Always true at this point, because the null weapon case already returned above.
		if ( ActualWeapon != null )
		{
			m_abTargetClutchable[ iHand ] = ActualWeapon.IsClutchable( cObject, stCollision.nMaterialFlags );
		}

		// A hat worn by someone counts as its owner
		if ( cObject instanceof Hat && !( (Hat)cObject ).IsSeparate() )
		{
			cObject = ( (Hat)cObject ).m_cOwner;
		}

		// Only objects accepted by IsObjectValidAsFireAtTarget are cast to LawmanActor below;
		// every other hit leaves firing allowed.
		if ( IsObjectValidAsFireAtTarget( cObject ) )
		{
			m_abValidTarget[ iHand ] = true;

			LawmanActor cActor = (LawmanActor)cObject;

			// A dead actor blocks firing unless the weapon allows it, or the game is a net game.
			// Non-humans report reason 5 (dead animal) and humans reason 0 (dead body).
			if ( !CanFireDeadBody( ActualWeapon ) && cActor.fHealth <= 0.0f )
			{
				m_abCanFireAtTarget[ iHand ] = false;
				if ( !( cObject instanceof NewAIHuman ) && !( cObject instanceof HumanBeing ) )
				{
					m_anCantFireReason[ iHand ] = 5;
				}
				else
				{
					m_anCantFireReason[ iHand ] = 0;
				}
			}
			else
			if ( cActor.nActiveTargetForPlayer != 2 && ( cActor.nActiveTargetForPlayer != 3
					|| CanFireAlly( ActualWeapon ) || cActor.GetConflictSide() == EnumConflictSide._COUNTER_PLAYER ) )
			{
				m_abCanFireAtTarget[ iHand ] = true;
			}
			else
			{
				m_abCanFireAtTarget[ iHand ] = false;
				if ( !( cObject instanceof NewAIHuman ) && !( cObject instanceof HumanBeing ) )
				{
					m_anCantFireReason[ iHand ] = 3;
				}
				else
				{
					m_anCantFireReason[ iHand ] = 1;
				}
			}

			if ( m_abCanFireAtTarget[ iHand ] )
			{
				// A fireable target restarts the grace window that
				// CheckIfAimingAtFriendlyTargetNow uses to clear dead-body blocks.
				m_fLastValidAimCheckTime = 0.0f;
			}
		}

		OnCheckIfAimingAtFriendlyTarget( iHand, ActualWeapon, stCollision );
	}
}
