import java.util.ArrayList;

/**
 * Player being that owns two hands (0 and 1) and adds weapon cycling, bow, whip and boxing
 * queries, reload and throw handling on top of the inventory.
 */

/**
 * Вооруженное существо.
 */

/**
 * Armed player: per-hand aiming, recoil, accuracy and look-distance state, written to and read
 * from save chunk 1126. Most per-hand arrays have two entries, indexed by hand 0 and 1.
 */
public class ArmedPlayerBeing extends InventoryBeing 
{
	protected boolean m_bRefreshHandAnimation = false;  // это правда, когда анимация руки должна обновляться

	/**
	 * Index 0 and 1 are the two hands. Every hand index in this class must be 0 or 1.
	 */
	protected HandStateMashine[] m_aHandStateMashine = { new HandStateMashine( this ), new HandStateMashine( this ) };

	/**
	 * Never allocated here; TurnOnWeaponMoveAnimations throws NullPointerException until it is
	 * set.
	 */
	/**
	 * This array is never allocated here, so the move-animation methods need it set before use.
	 */
	public boolean m_abTurnOffWeaponMoveAnimations[] = new boolean[ 19 ]; 

	{ // instance constructor
		// Index 0 stays false; indices 1 to 18 start true.
		for ( int i = 1; i < 19; i++ )
		{
			m_abTurnOffWeaponMoveAnimations[ i ] = true;
		}
	}

	public boolean m_bCanCarryWithWeaponInSingleGame = false;
	// -------------------------------------------------------------------------------
	// Дуэль
	protected float m_fDuelHorzDev = 0.0f;
	protected float m_fDuelVertDev = 0.0f;
	protected boolean m_bDuelZoom = false;
	protected float m_fDuelMouseCurrHorzRot = 0.0f; 
	protected float m_fDuelMouseCurrVertRot = 0.0f;

	public int		m_iDuelTestMode		= 1;
	protected final Vector m_vDuelLookAtPoint = new Vector( 0.0f, 0.0f, 0.0f );
	protected boolean m_bDuelLookFromPoint = false;
	// ---
	// Режим мягкого мыла
	protected float m_fDuelWantedHorzDev = 0.0f;
	protected float m_fDuelWantedVertDev = 0.0f; 
	// ---
	// Режим текущей скорости
	protected float m_fDuelHorzDevVel = 0.0f;
	protected float m_fDuelVertDevVel = 0.0f;

	protected boolean m_bWhipPush = false;
	ControlObject m_cClutchedObstacle = null;

	protected float m_fUnderwaterFact = 0.0f;
	protected float m_fLookFromPointUnderwaterDisp = 0.0f;

	// Network attack data
	//////////////////////////////////////////////////////////////////////////////
	// NET GAME
	boolean m_bNetAttackForced = false;
	final Vector m_vNetAttackFirePos = new Vector();
	final Vector m_vNetAttackFireDir = new Vector();
	final Vector m_vNetAttackLinearVel = new Vector();
	float m_fNetAttackFireTime = 0.0f;
	float fFakeLatency = 10.0f; // fake latency to apply on player attack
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
	// packed replicated state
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
	// Alternate fire mode is on
	public boolean m_bAlternateFireOn = false;
	protected int m_iPrimaryHand = 0;
	/**
	 * Evaluated once at construction from the initial m_iPrimaryHand of 0, so this starts at 1;
	 * changing m_iPrimaryHand later does not update it.
	 */
	/**
	 * Evaluated at construction from the initial primary hand, so it is 1 here; reassigning
	 * m_iPrimaryHand later does not update this field.
	 */
	/**
	 * Evaluated once at construction: with m_iPrimaryHand starting at 0 this is 1, and it does not
	 * follow later changes to m_iPrimaryHand.
	 */
	/**
	 * Field initializers run in textual order, so m_iPrimaryHand is already 0 here and this always
	 * starts at 1. The two hands start as opposite indices.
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

	//--------------------------------------------------------------------------------------------------------------
	protected float[][] m_fTimeToRecognizeByAI = { { 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f },
			{ 0.8f, 0.5f, 0.0f }, { 0.8f, 0.5f, 0.0f } };
	protected float[][] m_fTimeToRecognizeByAILeaning = { { 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f },
			{ 1.0f, 1.0f, 0.0f }, { 1.0f, 1.0f, 0.0f } };
	float[] m_fTimeToStartHeadTrackingPlayer = { 0.0f, 0.0f };
	boolean m_bRemoveAllInventoryOnWeaponThrow = false;		///< Removes all the inventory when a weapon is thrown out
	boolean m_bWeaponThrowEnabled = true;				///< Can be throwed out weapons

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

	
	boolean					IsObjectValidAsFireAtTarget( ControlObject cObj )
	{ 
		if ( !( cObj instanceof Pawn ) )
		{
			return false;
		}

		return true; 
	}

	protected void			OnCheckIfAimingAtFriendlyTarget( int iHand, Weapon cActualWeapon, Collision stCollision  )	{}
	
	//////////////////////////////////////////////////////////////////////////////////////////
 	protected boolean		CanPlayCantFireSpeech()
	{
		if ( m_Module.IsBulletTime() )
			return false;
		if ( !CanPlayAdditionalSpeech( false ) )	
			return false;
		return true;		
	}

	protected void			PlayCantFireSpeech( int iHand )
	{
		if ( !CanPlayCantFireSpeech() )	
			return;

		// The index must be 0 or 1; in a prepared duel the reason is always overridden by reason
		// 4.
		int	iCantFireReason = m_anCantFireReason[ iHand ];
	
		// Duel mode
		if ( IsDuelPrepared() )
			iCantFireReason = 4;

		// Map the can't-fire reason to the speech type
		int iCantFireSpeech = -1;
		switch( iCantFireReason )
		{
			case 0:
				iCantFireSpeech = 2;
				break;

			case 1:
				iCantFireSpeech = 0;
				break;

			case 2:
				iCantFireSpeech = 4;
				break;

			case 3:
				iCantFireSpeech = 1;
				break;

			case 4:
				iCantFireSpeech = 3;
				break;

			case 5:
				iCantFireSpeech = 1;
				break;

			default:
				break;
		}

		SoundBuffer	cSBCantFireSpeech = GetBeingSpeech( iCantFireSpeech );
		if ( cSBCantFireSpeech == null )  
			return;

		String sSoundName = cSBCantFireSpeech.GetRandomSoundName();
		if ( sSoundName != null )  
			PlayAdditionalSpeech( sSoundName ,false, false );			
	}	
	
	//////////////////////////////////////////////////////////////////////////////


	//////////////////////////////////////////////////////////////////////////////
	boolean					AimingAtValidTarget( int iHand )
	{
		return m_abValidTarget[iHand];
	}

	boolean					CanFireAtTarget( int iHand )			{ return m_abCanFireAtTarget[iHand];			}

	boolean					IsTargetClutchable( int iHand )		{ return m_abTargetClutchable[iHand];		}
	boolean					IsTargetInRange( int iHand )			{ return m_abTargetInRange[iHand];			}

	boolean					HasGunsInHands( int iHand )
	{
		// GetHandStateMashineState is called here, but its result is not used.
		if ( bDead )
			return false;
		Weapon ActualWeapon = GetActualWeaponNotEmpty( iHand );
		GetHandStateMashineState( iHand );
	
		if ( ActualWeapon == null )
			return super.HasGunsInHands( iHand );
		if ( !CanShowCrosshair( ActualWeapon ) )
			return false;
			
		return true;
	}

	//////////////////////////////////////////////////////////////////////////////
	boolean					CanShowCrosshair( int iHand )
	{ 
		// Scoped weapons hide the crosshair.
		if ( IsWeaponWithScope() )
			return false;
		return	super.CanShowCrosshair( iHand ); 
	}
	
	boolean					CanShowDontShot( int iHand )
	{ 
		// The "don't shoot" marker is hidden while looking through the scope.
		if ( IsScopeVisible() )
			return false;
		return	super.CanShowDontShot( iHand ); 
	}

	
	//////////////////////////////////////////////////////////////////////////////
	boolean					CanShowHelper()
	{
		if ( bDead )
			return false;
		if ( IsWeaponWithScope() )
			return false;
		if ( IsDuelPrepared() )
			return false;
		return super.CanShowHelper();
	}
	//////////////////////////////////////////////////////////////////////////////
	
	


	//-------------------------------------------------------------------------------------------------------------

	public		boolean							IsWeaponWithScope()
	{
		for( int i = 0; i <= 1; ++ i )
		{
			Weapon	cWpn = GetActualWeaponNotEmpty( i );
			if ( cWpn != null )
			{
				float fScopeZoom = GetWeaponScopeZoom( cWpn );
				// Written as a negated comparison so that a NaN zoom also counts as having a
				// scope.
				if ( !(fScopeZoom <= 0.0f ) )
					return true;
			}
		}
		return false;
	}

	//-------------------------------------------------------------------------------------------------------------
	public boolean IsScopeVisible()
	{
		if ( IsDead() )
				return false;

			// The scope counts as visible only once the squint has fully finished.
			if ( GetSquintProportional( 0.0f, 1.0f ) != 1.0f )
				return false;

		   for ( int iHand = 0; iHand <= 1; ++iHand )   
		   { 
		       Weapon   cWpn = GetActualWeaponNotEmpty( iHand );
			   if ( cWpn != null )
			   {
					float fScopeZoom = GetWeaponScopeZoom( cWpn );
					if ( fScopeZoom <= 0.0f )
						continue;

					int iState = GetHandStateMashineState( iHand );
					// Zoomed attack states, with the alternative flag masked out
					switch( iState & ~0x80 )
					{
						case 1:
						case 3:
						case 96:
						case 97:
						case 98:
							return true;

						default:
							if ( 
									EBeingOperateStates.IsAlt( iState ) 
									&&	( 	EBeingOperateStates.IsAttackBeg	( iState ) 
										||	EBeingOperateStates.IsAttackLoop( iState )
										)
								)
								return true;

							break;
					}
					// Only the first hand holding a scoped weapon decides; the other hand is not
					// checked.
					return false;
				}
			}
			
			return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	public float	GetScopeZoom()
	{
		boolean bScope = false;
	 	for( int iHand = 0; iHand <= 1; ++iHand )
		{
			Weapon   cWpn = GetActualWeaponNotEmpty( iHand );
			if ( cWpn != null )
			{
				float	fScopeZoom = GetWeaponScopeZoom( cWpn );
				if ( fScopeZoom > 0.0f )
				{
					BeingCamera cCam = GetCurrentCamera();
					float fDefaultFOV = 80.0f;
					float fCameraFOV = ( cCam != null ) ? cCam.GetDefaultFOV() : 80.0f;
					// Scales the weapon zoom by the ratio of the camera default FOV to 80 degrees,
					// both halved and converted to percents; with no camera the ratio is 1 and the
					// weapon zoom is returned unchanged.
					float fCameraZoom = ( fScopeZoom * BeingTools.DegreesToPercents( fCameraFOV * 0.5f ) ) / BeingTools.DegreesToPercents( fDefaultFOV * 0.5f );

					return fCameraZoom;
				}
			}
		}
		return 0.0f;
	}

	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToRecognizeByAI( int iAIAlarmLevel )
	{
		// Out-of-range alarm levels give 0. The difficulty level is clamped to the five rows,
		// 0..4.
		if (	iAIAlarmLevel >= 0
			&&	iAIAlarmLevel < m_fTimeToRecognizeByAI.length
		  )
		{
			int iDiffLevel = LawmanGame.GetDiffLevel();

			if ( iDiffLevel < 0 )
			{
			   	iDiffLevel = 0;
			}
			else if ( iDiffLevel > 4 )
			{
			   	iDiffLevel = 4;
			}
									
			return m_fTimeToRecognizeByAI[iDiffLevel][iAIAlarmLevel];	
		}		
		return 0.0f;
	}

	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToRecognizeByAILeaning( int iAIAlarmLevel )
	{
		// Same lookup as GetTimeToRecognizeByAI, but with the leaning table.
		if (	iAIAlarmLevel >= 0
			&&	iAIAlarmLevel < m_fTimeToRecognizeByAILeaning.length
		  )
		{
			int iDiffLevel = LawmanGame.GetDiffLevel();

			if ( iDiffLevel < 0 )
			{
			   	iDiffLevel = 0;
			}
			else if ( iDiffLevel > 4 )
			{
			   	iDiffLevel = 4;
			}
									
			return m_fTimeToRecognizeByAILeaning[iDiffLevel][iAIAlarmLevel];	
		}		
		return 0.0f;
	}
	
	//-------------------------------------------------------------------------------------------------------------


	
	//-------------------------------------------------------------------------------------------------------------
	float				GetTimeToHeadTrackPlayer()
	{
		if ( IsLeaning() )
		{
			// Index 1 is used while leaning and index 0 otherwise.
			return m_fTimeToStartHeadTrackingPlayer[1]; 
		}
		else
		{
			return m_fTimeToStartHeadTrackingPlayer[0]; 		
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------

	protected final Vector[] m_avAimFromPoint = { new Vector(), new Vector() };	// from look or aim from point if the weapon is firearm
	public boolean				GetFireOriginForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		// In a net game the forced position and direction override local aiming.
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFirePos );

		return	GetBeingLookFromPoint( vResult );
	}

	protected final 	Vector[] 	m_avAimDir = { new Vector(), new Vector() };

	public boolean 	GetAimDirForWeapon( Weapon weapon,  Vector vResult ) 	
	{
		if ( vResult == null )
			return false;	
		int	iHand = GetActualHandForWeapon( weapon );
		// Weapons not found in either hand fall back to the general look direction.
		if ( iHand >= 0 )
		{
			return GetBeingLookDirDevForHand( iHand, vResult );
		}
		else
		{
			return GetBeingLookDirDev( vResult );
		}
	}
	//////////////////////////////////////////////////////////////////////////////

   private final static Vector sm_vrAimDir = new Vector();
   public	boolean	GetFireDirForWeapon( Weapon cWeapon, Vector vResult )
   {
      if ( null == vResult )
         return false;
      return GetFireDirForWeapon( cWeapon, true, vResult );
   }
  
   public	boolean	GetFireDirForWeapon( Weapon cWeapon, boolean bRand, Vector vResult )   
   {  
		if ( null == vResult )
			return false;
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFireDir );
		int	iHand = GetActualHandForWeapon( cWeapon );
		if ( bRand )
		{
			// Only a call with bRand set rerolls the spread; otherwise the last accuracy and
			// rotation are reused, so the visualization and a later non-random call point the same
			// way as the last shot. Weapons held in neither hand get zero spread.
			m_fLastFireAccuracy = ( iHand >= 0 ) ? RandomFloat( 1.0f ) * GetCurrentAccuracy( iHand ) : 0.0f;
			m_fLastFireAccuracy = BeingTools.PercentsToDegrees( m_fLastFireAccuracy );
			m_fLastFireAccuracyRotation = RandomFloat( 360.0f );
		}
		if ( iHand >= 0 )
		{
			GetBeingLookDirDevForHand( iHand, sm_vrAimDir );
		}
		else
		{
			GetBeingLookDirDev( sm_vrAimDir );
		}
		// Tilt the aim direction by the accuracy angle, then spin that offset around the aim axis
		// by a random angle, which spreads shots over a cone.
		BeingTools.RotateVertically( sm_vrAimDir, m_fLastFireAccuracy, vResult ); 	   
		RotateVector( vResult, m_fLastFireAccuracyRotation, sm_vrAimDir, vResult );  
   	return true; 
	}

	protected boolean GetFireOriginVisualizationForHand( int iHand, Vector vResult )
	{
		if ( null == vResult )
			return false;
		return vResult.SetIfNotNull( m_avAimFromPoint[iHand] );
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetFireOriginVisualizationForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		if ( m_bNetAttackForced )
			return vResult.SetIfNotNull(  m_vNetAttackFirePos );
		int	iHand = GetActualHandForWeapon( weapon );
		if ( iHand >= 0 )
		{
			return GetFireOriginVisualizationForHand( iHand, vResult );
		}		
		else			
		{
			return super.GetFireOriginVisualizationForWeapon( weapon, vResult );
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetAimDirVisualizationForHand( int iHand, Vector vResult )
	{
		if ( null == vResult )
			return false;
		return vResult.SetIfNotNull(  m_avAimDir[iHand] )  ;
	}

	//--------------------------------------------------------------------------------------------------------------------------------
	public boolean GetAimDirVisualizationForWeapon( Weapon weapon, Vector vResult )
	{
		if ( null == vResult )
			return false;
		int	iHand = GetActualHandForWeapon( weapon );
		if ( iHand >= 0 )
		{
			return GetAimDirVisualizationForHand( iHand, vResult );
		}		
		else			
		{
			return super.GetAimDirVisualizationForWeapon( weapon, vResult ); 
		}
	}		

	//////////////////////////////////////////////////////////////////////
	public boolean GetFireDirVisualizationForHand( int iHand, Vector vResult)
	{
		if ( null == vResult )
			return false;
		Vector	vAimDir = m_avAimDir[iHand];
		
		// Applies the same spread as the last fired shot to the stored aim direction.
		BeingTools.RotateVertically( vAimDir, m_fLastFireAccuracy, vResult); 		  
		RotateVector( vResult, m_fLastFireAccuracyRotation,vAimDir, vResult);
		return true;
	}

	//////////////////////////////////////////////////////////////////////
	public	boolean	GetFireDirVisualizationForWeapon( Weapon weapon, Vector vResult )
	{ 	 
      if ( null == vResult )
         return false;
      
      if ( m_bNetAttackForced )
         return vResult.SetIfNotNull(  m_vNetAttackFireDir );
     
	   int iHand = GetActualHandForWeapon( weapon );
	   if ( iHand >= 0 ) 
	   {
	   	return GetFireDirVisualizationForHand( iHand, vResult );
	   }		
	   else			
	   {
	   	return super.GetFireDirVisualizationForWeapon( weapon, vResult );
	   }
	}

	// Recoil
	protected Deviation[]	m_adCurrentRecoil = { new Deviation(), new Deviation() };
	protected Deviation[]	m_adDestinyRecoil = { new Deviation(), new Deviation() };

	protected float[]			m_afRecoilReturnSpeed = { 20.0f, 20.0f }; 
	protected float[]			m_afRecoilSpeed = { 200.0f, 200.0f };
	protected float[]			m_afRecoilMax = { 25.0f, 25.0f };

	public void 	SetRecoilSpeed( float fRecoilSpeed, float fRecoilReturnSpeed )	
	{
		m_afRecoilSpeed[0] = fRecoilSpeed;
		m_afRecoilSpeed[1] = fRecoilSpeed;
		m_afRecoilReturnSpeed[0] = fRecoilReturnSpeed; 
		m_afRecoilReturnSpeed[1] = fRecoilReturnSpeed; 
	}
	public void	SetRecoilMax( float fRecoilMax ) 	
	{
		m_afRecoilMax[0] = fRecoilMax;
		m_afRecoilMax[1] = fRecoilMax;
	}

	protected Deviation	m_dCurrentHeadRecoil = new Deviation();
	protected float			m_fHeadRecoliSpeed = 200.0f;

	
	// Shaking body
	protected static float		s_fDamageRecoil = 5.0f;
	protected static float		s_fDamageToShakeCoeff = 0.2f; 
	
	//Accuracy change
	/**
	 * -1 is the starting value for each hand, outside the 0..100 range that m_afAccuracyMax
	 * suggests.
	 */
	protected float[]	m_afCurrentAccuracy = { -1.0f, -1.0f };
	protected float[]	m_afAccuracyChangeAcceleration = { 25.0f, 25.0f };
	protected float[]	m_afAccuracyChangeSpeedMax = { 100.0f, 100.0f };
	/**
	 * The speed starts at the maximum so the first blend is not slowed by acceleration.
	 */
	/**
	 * This starts equal to the maximum speed. It reads m_afAccuracyChangeSpeedMax, so it must stay
	 * below that declaration.
	 */
	protected float[]	m_afAccuracyChangeSpeed = { m_afAccuracyChangeSpeedMax[0], m_afAccuracyChangeSpeedMax[1] };
	
	protected float[]	m_afAccuracyMax = { 100.0f, 100.0f };

	public   void 	SetAccuracySpeed( float fAccuracySpeed )
	{
		m_afAccuracyChangeSpeed[0] = fAccuracySpeed;
		m_afAccuracyChangeSpeed[1] = fAccuracySpeed;
	}
	
	public void		SetAccuracyAcceleration( float fAccuracyAcceleration )
	{
		m_afAccuracyChangeAcceleration[0] = fAccuracyAcceleration;
		m_afAccuracyChangeAcceleration[1] = fAccuracyAcceleration;
	}
	
	public void		SetAccuracySpeedMax( float fAccuracySpeedMax  )
	{
		m_afAccuracyChangeSpeedMax[0] = fAccuracySpeedMax;
		m_afAccuracyChangeSpeedMax[1] = fAccuracySpeedMax;
	}	

	public void		SetAccuracyMax( float fAccuracyMax )
	{
		m_afAccuracyMax[0] = fAccuracyMax;
		m_afAccuracyMax[1] = fAccuracyMax;
	} 
	
	// FIRE ACCURACY	
 	protected float	m_fLastFireAccuracy = 0.0f;
 	protected float m_fLastFireAccuracyRotation = 0.0f;

 	
 	protected static float	s_fNormalAccuracyCoeff = 1.0f; 
 	/**
 	 * At full bullet time a coefficient of 0 removes spread and recoil entirely.
 	 */
 	protected static float	s_fBulletTimeAccuracyCoeff = 0.0f;
 	protected static float	s_fNormalRecoilCoeff = 1.0f;
 	protected static float	s_fBulletTimeRecoilCoeff = 0.0f;
 	
 	public float	GetAccuracyCoeff()
 	{ 
 		// In a duel the factor stays 1, so only the base coefficient applies.
 		float fBulletTimeAccuracyCoeff = 1.0f;
 		// Bullet time doesn't affect accuracy in a duel
 		if ( !IsDuelPrepared() )
 			fBulletTimeAccuracyCoeff = GetBulletTimeProportional( s_fNormalAccuracyCoeff, s_fBulletTimeAccuracyCoeff );
		return 	fBulletTimeAccuracyCoeff * super.GetAccuracyCoeff();
 	}
 	
	float	GetCurrentAccuracy( int iHand )
	{ 
		float fAccuracyCoef = GetAccuracyCoeff();
		float fCurrentAccuracy	= m_afCurrentAccuracy[iHand];
		if ( fCurrentAccuracy < 0.0f )
		{
			fCurrentAccuracy = 0.0f;
		}
		// Zooming in with a squint divides the spread: a squint zoom of 2 halves it.
		return ( fCurrentAccuracy / GetSquintZoom() ) * fAccuracyCoef;
		
 	}

 	
 	public float	GetRecoilCoeff()
 	{ 
 		float fBulletTimeRecoilCoeff = 1.0f;
 		// Bullet time doesn't affect recoil in a duel
 		if ( !IsDuelPrepared() )
 			fBulletTimeRecoilCoeff = GetBulletTimeProportional( s_fNormalRecoilCoeff, s_fBulletTimeRecoilCoeff );
		// Unlike accuracy, no base-class coefficient is multiplied in here.
		return 	fBulletTimeRecoilCoeff; 
 	}
 	
 	float	GetCurrentHorzRecoil( int iHand )  
 	{
 		float fRecoilCoeff = GetRecoilCoeff(); 
 		return m_adCurrentRecoil[ iHand ].m_fHorz * fRecoilCoeff ;
  }

 	float	GetCurrentVertRecoil( int iHand )
 	{
 		float fRecoilCoeff = GetRecoilCoeff(); 
 		return m_adCurrentRecoil[ iHand ].m_fVert * fRecoilCoeff;
 	}
 	
	protected void			UpdateAccuracy( float fDT )
	{
		float fAnimationDT = GetAnimationDT( fDT );
		//--------------------------------------------------------------------------------------------------------------------------------
		ComputeCurrentAccuracy( 0, fAnimationDT );
		ComputeCurrentAccuracy( 1, fAnimationDT );
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected float	GetAccuracyFactor( int iHand )
	{
		float fFactor	= 1.0f;
		int iOtherHand = GetOtherHand( iHand );
		if ( HasSomethingInHand( iOtherHand ) )
		{
			// A busy other hand makes the aim 10% less accurate.
			fFactor *= 1.1f;
		}
		return fFactor;
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected float	GetDestinyAccuracy( int iHand )
	{
		Weapon ActualWeapon = null;
		// In hand 0 a cannon is used in place of the weapon and is never treated as empty.
		if ( IsUsingCannon() && iHand == 0 )
		{
			ActualWeapon = (CannonController) m_cCannon.GetCannon();
		}
		else
		{	
			ActualWeapon = GetActualWeaponNotEmpty( iHand );
			if ( ActualWeapon == null )
				return -1.0f;
		}		 
	   float fDestinyAccuracy	= GetWeaponAccuracy( ActualWeapon );
	   fDestinyAccuracy *= GetAccuracyFactor( iHand );
	   
		// Clamped to 0..m_afAccuracyMax, so a real weapon never returns the negative marker.
		return BeingTools.ClampValue( fDestinyAccuracy, 0.0f, m_afAccuracyMax[iHand] );
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected void		ComputeCurrentAccuracy( int iHand,  float fDT )
	{
		// Get current accuracy for weapon
		float fDestinyAccuracy	= GetDestinyAccuracy( iHand );
		// A negative destiny means no usable weapon in that hand, and a negative current value
		// means the accuracy was reset; either way it jumps straight to the destiny with no
		// blending, and the change speed is restored to its maximum.
		if ( fDestinyAccuracy < 0.0f || m_afCurrentAccuracy[iHand] < 0.0f )
		{
			m_afCurrentAccuracy[iHand] = fDestinyAccuracy;
			m_afAccuracyChangeSpeed[iHand] = m_afAccuracyChangeSpeedMax[iHand];
			return;
		}
		// With zero acceleration no time is spent accelerating, so the whole step is taken at
		// constant speed by ComputeValue below.
		float fMaxVelocityDT = ( m_afAccuracyChangeAcceleration[iHand] != 0.0f ) ? BeingTools.ComputeVelocityDT( m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeSpeedMax[iHand], m_afAccuracyChangeAcceleration[iHand] ) : 0.0f;
		// A negative time-to-max means the speed is already at or past its maximum, so it is
		// clamped to the maximum and no acceleration phase runs.
		if ( fMaxVelocityDT < 0.0f )
		{
			m_afAccuracyChangeSpeed[iHand] = m_afAccuracyChangeSpeedMax[iHand];
			fMaxVelocityDT = 0.0f;
		}

		// The step is split in two: up to fVelocityDT accelerating toward the maximum speed, then
		// the remaining fDT - fVelocityDT moving at constant speed. For example, with fDT 0.1 and
		// 0.04 left to reach max speed, 0.04 is spent accelerating and 0.06 at full speed.
		float fVelocityDT = ( fMaxVelocityDT > fDT) ? fDT : fMaxVelocityDT;
		if ( m_afCurrentAccuracy[iHand] <= fDestinyAccuracy )
		{
			m_afCurrentAccuracy[iHand] = BeingTools.ComputePosition( m_afCurrentAccuracy[iHand], m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT  );
			if (  m_afCurrentAccuracy[iHand] > fDestinyAccuracy )
			{				
				// Never overshoot the destiny while accelerating toward it.
				m_afCurrentAccuracy[iHand] =  fDestinyAccuracy;
			}
		}
		else
		{
			// Moving downward reuses the upward formula by negating the value in and out, so the
			// same acceleration curve applies in both directions.
			m_afCurrentAccuracy[iHand] =  -BeingTools.ComputePosition( -m_afCurrentAccuracy[iHand], m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT  );
			if (  m_afCurrentAccuracy[iHand] < fDestinyAccuracy )
			{
				m_afCurrentAccuracy[iHand] =  fDestinyAccuracy;
			}
		}
		
		// The speed is advanced only over the accelerating part of the step, before the
		// constant-speed part uses it.
		m_afAccuracyChangeSpeed[iHand] = BeingTools.ComputeVelocity( m_afAccuracyChangeSpeed[iHand], m_afAccuracyChangeAcceleration[iHand], fVelocityDT );
		m_afCurrentAccuracy[iHand] = BeingTools.ComputeValue( m_afCurrentAccuracy[iHand], fDestinyAccuracy, m_afAccuracyChangeSpeed[iHand], fDT - fVelocityDT );    	
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	protected void ResetCurrentAccuracy( int iHand )
	{
		m_afCurrentAccuracy[iHand] = -1.0f;	
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------
	int		PlayWeaponSound( Weapon cWeapon, String sSoundName, float fMin, float fVol, boolean bLoop )
	{
		// Weapon sounds are muted while carrying something that doesn't allow a weapon.
		if ( IsCarrying() && !CanCarryWithWeapon() )
			return 0;
		return super.PlayWeaponSound( cWeapon, sSoundName, fMin, fVol, bLoop );
	}
	
//--------------------------------------------------------------------------------------------------------------------------------


	// recoil members
	

	
	// head shaking and shaking members
	

	
	// accuracy members
	


    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // RECOIL
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
	@Override
	void MessageWeapon(Weapon cWeapon, int nState)
	{
		super.MessageWeapon(cWeapon, nState);
		
		int iHand = -1;
		
		if (IsUsingCannon())
		{
			// On a cannon only the cannon's own messages count, and its recoil always goes to hand
			// 0.
			if (cWeapon != (CannonController)m_cCannon.GetCannon() )
				return;
			
			iHand = 0;
		}
		else
		{
			iHand = GetActualHandForWeapon(cWeapon);
			
			if (iHand < 0)
				return;
		}
				
		// fire
		if ( (nState & 1) != 0)
		{
			// recoil
			
			Deviation dDestRecoil = m_adDestinyRecoil[iHand];
			float fMaxRecoil = 0.0f;
				
			// vertical recoil
			float fMaxVertRecoil = GetWeaponLastMaxVertRecoil(cWeapon);
			// The kick is scaled by a random factor from 0.5 to 1.0 of the weapon's last vertical
			// recoil, then by the being's recoil coefficient.
			float fVertRecoil = (0.5f + RandomFloat(0.5f) ) * GetWeaponLastVertRecoil(cWeapon);
			fVertRecoil *= GetRecoilCoeff();
			
			// The cap is the larger of the weapon's max and the current target, so a target
			// already past the weapon max is held there, not pulled back, and the hand max always
			// wins. With a hand max of 25, a target of 10 and a weapon max of 8, the cap is 10, so
			// adding 3 gives 13, which is clamped back to 10.
			fMaxRecoil = Math.min(m_afRecoilMax[iHand], Math.max(dDestRecoil.m_fVert, fMaxVertRecoil) );
			dDestRecoil.m_fVert += fVertRecoil;
			
			if (dDestRecoil.m_fVert > fMaxRecoil)
				dDestRecoil.m_fVert = fMaxRecoil;
			
			// horizontal recoil
			float fMaxHorzRecoil = GetWeaponLastMaxHorzRecoil(cWeapon);
			float fHorzRecoil = (0.5f + RandomFloat(0.5f) ) * GetWeaponLastHorzRecoil(cWeapon);
			fHorzRecoil *= GetRecoilCoeff();
			
			fMaxRecoil = Math.min(m_afRecoilMax[iHand], Math.max(dDestRecoil.m_fHorz, fMaxHorzRecoil) );
			
			// Each shot pushes the horizontal target left or right at random, with even odds, and
			// clamps it on that side only.
			if (RandomFloat(1.0f) > 0.5f)
			{
				dDestRecoil.m_fHorz -= fHorzRecoil;
				
				if (dDestRecoil.m_fHorz < -fMaxRecoil)
					dDestRecoil.m_fHorz = -fMaxRecoil;
			}
			else
			{
				dDestRecoil.m_fHorz += fHorzRecoil;
				
				if (dDestRecoil.m_fHorz > fMaxRecoil)
					dDestRecoil.m_fHorz = fMaxRecoil;
			}
			
			// accuracy (for beings that use char accuracy only)
			
			if (m_afCurrentAccuracy[iHand] >= 0.0f)
			{
				float fAccuracyChange = GetWeaponLastAccuracyRecoilChange(cWeapon);
				fAccuracyChange *= GetAccuracyCoeff();

				m_afCurrentAccuracy[iHand] += fAccuracyChange;
				// Zeroing the change speed stops accuracy from recovering right after a shot.
				m_afAccuracyChangeSpeed[iHand] = 0.0f;

				if (m_afCurrentAccuracy[iHand] > m_afAccuracyMax[iHand])
					m_afCurrentAccuracy[iHand] = m_afAccuracyMax[iHand];
			}
		}
	}
	
	public void AddRecoil(float fHorzRecoil, float fVertRecoil)
	{
		// External recoil is added to both hands and clamped symmetrically to plus or minus that
		// hand's maximum. Weapon fire instead uses the weapon's own cap.
		m_adDestinyRecoil[0].m_fHorz = BeingTools.ClampValue(m_adDestinyRecoil[0].m_fHorz + fHorzRecoil, -m_afRecoilMax[0], m_afRecoilMax[0] );
		m_adDestinyRecoil[0].m_fVert = BeingTools.ClampValue(m_adDestinyRecoil[0].m_fVert + fVertRecoil, -m_afRecoilMax[0], m_afRecoilMax[0] );
		
		m_adDestinyRecoil[1].m_fHorz = BeingTools.ClampValue(m_adDestinyRecoil[1].m_fHorz + fHorzRecoil, -m_afRecoilMax[1], m_afRecoilMax[1] );
		m_adDestinyRecoil[1].m_fVert = BeingTools.ClampValue(m_adDestinyRecoil[1].m_fVert + fVertRecoil, -m_afRecoilMax[1], m_afRecoilMax[1] );
	}
	
	public void AddRandomRecoil(float fMaxRecoil)
	{
		// The direction is a random angle in the 0..360 range, and the length is a random fraction
		// of fMaxRecoil, so the combined deviation never exceeds fMaxRecoil before clamping.
		float	fRotation = RandomFloat(360.0f);
		float	fValue = RandomFloat(1.0f) * fMaxRecoil;
		float	fHorzRecoil = BeingTools.Cos(fRotation) * fValue;
		float	fVertRecoil = BeingTools.Sin(fRotation) * fValue;
		
		AddRecoil(fHorzRecoil, fVertRecoil);
	}
	
	public void AddRandomRecoil(float fMaxHorzRecoil, float fMaxVertRecoil)
	{
		// Both parts scale their maximum by a factor from 0 to 1, so the sign of each result
		// follows the sign of its argument.
		float	fHorzRecoil = RandomFloat(1.0f) * fMaxHorzRecoil;
		float	fVertRecoil = RandomFloat(1.0f) * fMaxVertRecoil;
		
		AddRecoil(fHorzRecoil, fVertRecoil);		
	}
	
	public void HandleDamageEffects(float fDamage, int nDamageType)
	{
		super.HandleDamageEffects(fDamage, nDamageType);
		
		// set shaking
			
		if (nDamageType == 2||
			nDamageType == 1||
			nDamageType == 12||
			nDamageType == 13||
			nDamageType == 14||
			nDamageType == 3||
			nDamageType == 4||
			(IsNetGame() && GetNetIsOwner() ) )
		{
			// Damage equal to 20% of max health gives a full-strength shake. With fMaxHealth 100,
			// 10 damage gives 0.5, and anything from 20 up is clamped to 1.0 in StartTakeHitShake.
			// In a net game the owner shakes for every damage type.
			StartTakeHitShake(fDamage / (fMaxHealth * s_fDamageToShakeCoeff) );
		}
	}
	
	@Override
	public void Die()
	{
		// save previous dead value
		
		boolean	bPrevDead = bDead;
		
		// die
		
		super.Die();
		
		// unreel whip
		
		if (bDead && !bPrevDead)
			if (HasWhipInHands() )
				GetWeaponWhip().Unreel();
	}
	
	@Override
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// Damage of types 7 and 8 from a player is dropped before the immortality check and before
		// any base handling.
		if ( (nDamageType == 7) || (nDamageType == 8) )
			if (Assassin instanceof PlayerBeing)
				return;
					
		if (m_bImmortal)
			return;
		
		// base call
		
		super.OnTakeDamage(fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType);
		
		float fLinVel = 0.0f;
		
		int iBody = ODE_GetBody(0);
		if (iBody != 0)
			fLinVel = ODE_BodyGetLinearVel(iBody);
	}
	
	void ComputeCurrentRecoil(int iHand, float fDT)
	{
		Deviation	dCurrRecoil = m_adCurrentRecoil[iHand];
		Deviation	dDestRecoil = m_adDestinyRecoil[iHand];
		float		fIncRecoil = m_afRecoilSpeed[iHand];
		float		fDecRecoil = m_afRecoilReturnSpeed[iHand];
		
		// horizontal recoil
		
		if (dDestRecoil.m_fHorz == 0.0f)
		{
			dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fDecRecoil, fDT);
		}
		else
		{
			// If the target is reached within this frame, the target is reset to zero. The rest of
			// the frame (fDT - fIncTime) is then spent returning toward zero at the slower return
			// speed. A target of zero therefore means "returning", which is why the branch above
			// tests for it.
			float fIncTime = BeingTools.ComputeValueDT(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fIncRecoil);
			
			if (fIncTime > fDT)
			{
				dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fIncRecoil, fDT);
			}
			else
			{
				dCurrRecoil.m_fHorz = dDestRecoil.m_fHorz;
				dDestRecoil.m_fHorz = 0.0f;
				
				dCurrRecoil.m_fHorz = BeingTools.ComputeValue(dCurrRecoil.m_fHorz, dDestRecoil.m_fHorz, fDecRecoil, fDT - fIncTime);
			}
		}
		
		// vertical recoil
		
		if (dDestRecoil.m_fVert == 0.0f)
		{
			dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fDecRecoil, fDT);
		}
		else
		{
			float fIncTime = BeingTools.ComputeValueDT(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fIncRecoil);
			
			if (fIncTime > fDT)
			{
				dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fIncRecoil, fDT);
			}
			else
			{
				dCurrRecoil.m_fVert = dDestRecoil.m_fVert;
				dDestRecoil.m_fVert = 0.0f;
				
				dCurrRecoil.m_fVert = BeingTools.ComputeValue(dCurrRecoil.m_fVert, dDestRecoil.m_fVert, fDecRecoil, fDT - fIncTime);
			}
		}
	}
	
	float GetDestinyHeadRecoilHorz()
	{
		Weapon cRightWeapon = null;
		Weapon cLeftWeapon = null;
		
		if (IsUsingCannon() )
		{
			cRightWeapon = (CannonController)m_cCannon.GetCannon();
		}
		else
		{
			cRightWeapon = GetActualWeaponNotEmpty(0);
			cLeftWeapon = GetActualWeaponNotEmpty(1);
		}
		
		// the horizontal head recoil is the average of both hands if both hold a weapon
		// if there are no weapons held in hand, then zero is returned
		
		float fHeadRecoilHorz = 0.0f;
		
		// With a cannon only the right slot is set, so head recoil follows hand 0 alone.
		if (cRightWeapon != null && cLeftWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(0);
			fHeadRecoilHorz += GetCurrentHorzRecoil(1);
			fHeadRecoilHorz *= 0.5f;
		}
		else if (cRightWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(0);
		}
		else if (cLeftWeapon != null)
		{
			fHeadRecoilHorz += GetCurrentHorzRecoil(1);
		}
		
		return fHeadRecoilHorz;
	}
	
	float GetDestinyHeadRecoilVert()
	{
		Weapon cRightWeapon = null;
		Weapon cLeftWeapon = null;
		
		if (IsUsingCannon() )
		{
			cRightWeapon = (CannonController)m_cCannon.GetCannon();
		}
		else
		{
			cRightWeapon = GetActualWeaponNotEmpty(0);
			cLeftWeapon = GetActualWeaponNotEmpty(1);
		}
		
		// the vertical head recoil is the average of both hands if both hold a weapon
		// if there are no weapons held in hand, then zero is returned
		
		float fHeadRecoilVert = 0.0f;
		
		if (cRightWeapon != null && cLeftWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(0);
			fHeadRecoilVert += GetCurrentVertRecoil(1);
			fHeadRecoilVert *= 0.5f;
		}
		else if (cRightWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(0);
		}
		else if (cLeftWeapon != null)
		{
			fHeadRecoilVert += GetCurrentVertRecoil(1);
		}
		
		return fHeadRecoilVert;
	}
	
	void ComputeCurrentHeadRecoil(float fDT)
	{
		float fDestinyHorz = GetDestinyHeadRecoilHorz();
		float fDestinyVert = GetDestinyHeadRecoilVert();
		
		m_dCurrentHeadRecoil.m_fHorz = BeingTools.ComputeValue(m_dCurrentHeadRecoil.m_fHorz, fDestinyHorz, m_fHeadRecoliSpeed, fDT);
		m_dCurrentHeadRecoil.m_fVert = BeingTools.ComputeValue(m_dCurrentHeadRecoil.m_fVert, fDestinyVert, m_fHeadRecoliSpeed, fDT);
		
		// Shaker offsets are added after smoothing, so shakes reach the look direction at once and
		// do not feed back into the smoothed head recoil.
		float fHorz = m_dCurrentHeadRecoil.m_fHorz;
		float fVert = m_dCurrentHeadRecoil.m_fVert;
		
		for (int i=0; i<m_acCameraShakers.length; i++)
		{
			fHorz += m_acCameraShakers[i].m_cSpringHorz.GetCurrentPosition();
			fVert += m_acCameraShakers[i].m_cSpringVert.GetCurrentPosition();
		}
		
		SetBeingLookDirDevVal(fHorz, fVert);
	}
	
	void UpdateRecoil(float fDT)
	{
		// Recoil runs on animation time, while look and aim updates use real time.
		float fAnimationDT = GetAnimationDT(fDT);
		
		ComputeCurrentRecoil(0, fAnimationDT);
		ComputeCurrentRecoil(1, fAnimationDT);
		ComputeCurrentHeadRecoil(fAnimationDT);
	}

    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // LOOKS AND AIMS
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
	protected final Vector		m_vLookAtPoint = new Vector();
	protected final Vector[]	m_avLookAtPointForHand = new Vector[]{ new Vector(), new Vector() }; //--- Look at point, not aim at point...
	protected final Vector[]	m_avLookDirDevForHand = new Vector[]{ new Vector(), new Vector() };
	protected float[]			m_afLookDurationForHand = new float[]{ -1.0f, -1.0f }; //--- Look duration, -1: not looking
	protected static float		s_fLookMaxDurationForHand = 7.44f;
	protected static float      s_fLookMinDurationForHand = 0.5f;
	protected static float 		s_fBulletTimeZoom = 1.25f;
	
	protected final Vector		m_vLocalLookFromPoint = new Vector(0.0f, 0.0f, 0.0f);
	protected final Vector[]	m_avAimAtPoint = new Vector[]{ new Vector(), new Vector() };	// from look or aim from sights if the weapon is firearm
	
	// from LookFromPoint to LookAtPoint/AimAtPoint the objects can be hit by ray casts, after that is infinity
	
    protected static final float	s_fMinAimLookDistance		= 25.0f;									// this indicates the distance from LookFromPoint to LookAtPoint (the distance when the char looks at nothing)
    protected static final float	s_fMaxAimLookDistance		= 20000.0f;									// this indicates the distance from LookFromPoint to LookAtPoint (the distance when the char looks at the skybox)
    protected static float			s_fDefaultSkyAimLookDistance = 1000000.0f;								// skybox distance
    protected static float			s_fSkyAimLookDistance		= s_fDefaultSkyAimLookDistance;				// skybox distance
    protected static final float	s_fAimLookDistanceIncVel	= s_fMaxAimLookDistance * 0.5f;
    protected static final float	s_fAimLookDistanceDecVel	= s_fMaxAimLookDistance * 1.5f;
    /**
     * 19975 is the look range (20000 - 25). The sky speeds scale the sky range so that it is
     * crossed in the same time as the look range is crossed at 10000 (increase) or 30000
     * (decrease). These values are computed once at class load, so later changes to
     * s_fSkyAimLookDistance do not update them.
     */
    /**
     * Scales the climb speed so that the stretch from 20000 to the sky distance takes as long as
     * 25 to 20000 takes at 10000 per second. With the default 1000000: 10000 * 980000 / 19975 is
     * about 490613 per second.
     */
    protected static float			s_fSkyAimLookDistanceIncVel	= 10000.0f * (s_fSkyAimLookDistance - s_fMaxAimLookDistance) / 19975.0f;
    /**
     * The fall speed uses the same scaling with 30000, so it stays three times the climb speed, as
     * it is below 20000.
     */
    protected static float			s_fSkyAimLookDistanceDecVel	= 30000.0f * (s_fSkyAimLookDistance - s_fMaxAimLookDistance) / 19975.0f;
    protected static float			s_fAimLookDistanceUpdateInterval = 0.05f; //--- 20 time per second.
	
    protected boolean			m_bUpdateLookDistance = true; //--- Whether the Depth Of Field renderer variables are updated...
		
	/**
	 * 10012.5 is the midpoint of the minimum (25) and maximum (20000) look distances.
	 */
	protected float				m_fDestinyLookDistance = 10012.5f;
	/**
	 * The far, near and current look distances all copy the destiny value. The declaration order
	 * matters, so each source must be declared above its copy.
	 */
	protected float             m_fDestinyLookDistanceFar = m_fDestinyLookDistance;
	protected float             m_fDestinyLookDistanceNear = m_fDestinyLookDistance;
    protected float				m_fCurrentLookDistance = m_fDestinyLookDistance;
    protected float             m_fCurrentLookDistanceFar = m_fDestinyLookDistanceFar;
    protected float             m_fCurrentLookDistanceNear = m_fDestinyLookDistanceNear;
    protected float				m_fLastLookDistanceUpdateTime = 0.0f;
    protected ControlObject     m_cDestinyLookObject = null; // in some cases we look at a special object (decorative or other)
    public static float                s_fDOFNearDistanceMaxMul = 0.5f;
    public static float                s_fDOFFarDistanceMinMul = 2.0f;

	/**
	 * The per-hand look distances and aim distances start from the shared initial look distance.
	 */
	protected float[]			m_afDestinyLookDistanceForHand = new float[]{m_fDestinyLookDistance, m_fDestinyLookDistance};
	protected float[]			m_afCurrentLookDistanceForHand = new float[]{m_afDestinyLookDistanceForHand[0], m_afDestinyLookDistanceForHand[1]};
    protected float[]			m_afLastLookDistanceForHandUpdateTime = new float[]{0.0f, 0.0f};
	
	protected float[]			m_afDestinyAimDistance = new float[]{m_fDestinyLookDistance, m_fDestinyLookDistance};
	protected float[]			m_afCurrentAimDistance = new float[]{m_afDestinyAimDistance[0], m_afDestinyAimDistance[1]};
	protected float[]			m_afLastAimDistanceUpdateTime = new float[]{ 0.0f, 0.0f };
	
	public boolean GetBeingLookAtPoint(Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_vLookAtPoint);
	}
	
	public boolean GetBeingLookAtPointForHand(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avLookAtPointForHand[iHand]);
	}
	
	public boolean GetBeingLookDirDevForHand(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avLookDirDevForHand[iHand]);
	}	
	
	public boolean GetBeingAimFromPoint(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimFromPoint[iHand]);
	}
	
	public boolean GetBeingAimAtPoint(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimAtPoint[iHand]);
	}
	
	public boolean GetBeingAimDir(int iHand, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		return vResult.SetIfNotNull(m_avAimDir[iHand]);
	}	
	
	public void UpdateLookAndAimDirs(float fDT)
	{
		// Look deviations use real time, not animation time.
		fDT = GetRealDT(fDT);
		
		// deviations
		
    	UpdateLookDurationForHand(0, fDT);
    	ComputeLookDirDevForHand(0);
    	
    	UpdateLookDurationForHand(1, fDT);
    	ComputeLookDirDevForHand(1);    	
	}
    
    public void UpdateLookPointDead(float fDT)
    {
    	float fLeft = 0.0f;
    	float fUp = 12.0f;
    	float fForward = 8.0f;
    	
    	// The dead look point is offset from bone 5: 12 units along the bone direction and 8 along
    	// its perpendicular. The left axis is their cross product, scaled by zero here.
    	GetBoneJointPos((byte) 5, s_vTmpPos);    	
    	GetBoneDirVector((byte) 5, s_vTmpUp);
    	GetBonePerpVector((byte) 5, s_vTmpForward);
    	s_vTmpLeft.CalcCross(s_vTmpUp, s_vTmpForward);

    	s_vTmpLeft.Mul(fLeft);
    	s_vTmpUp.Mul(fUp);
    	s_vTmpForward.Mul(fForward);
    	
    	s_vTmpPos.Add(s_vTmpLeft);
    	s_vTmpPos.Add(s_vTmpUp);
    	s_vTmpPos.Add(s_vTmpForward);
    	
    	SetBeingLookFromPointDead(s_vTmpPos, fDT);
    }
    
    public void UpdateLookAndAimPoints(float fDT)
    {
    	// look and aim from point, looks and aims at point for each hand
    	
    	float fRealDT = GetRealDT(fDT);
    	boolean bNetIsOwner = GetNetIsOwner();
    	
    	// The order matters. The look-from point must exist before the distance update and the
    	// look-at point. Each hand's look-at point comes before its aim. The aim direction must be
    	// known before the aim distance and aim-at point.
    	ComputeLookFromPoint();

		// Only the net owner updates distances. Other copies compute points from the distances
		// they already hold.
		if (bNetIsOwner)
			UpdateLookDistance(fRealDT);

    	ComputeLookAtPoint();
    	
    	if (bNetIsOwner)
    		UpdateLookDistanceForHand(0, fRealDT);
    	
    	ComputeLookAtPointForHand(0);

    	if (bNetIsOwner)
    		UpdateLookDistanceForHand(1, fRealDT);
    	
    	ComputeLookAtPointForHand(1);

		// aim from, aim dir and aim at point for each hand

    	ComputeAimFromPoint(0);
    	ComputeAimDir(0);
    	
    	if (bNetIsOwner)
    		UpdateAimDistance(0, fRealDT);
    	
    	ComputeAimAtPoint(0);
    	
    	ComputeAimFromPoint(1);
    	ComputeAimDir(1);
    	
    	if (bNetIsOwner)
    		UpdateAimDistance(1, fRealDT);
    	
    	ComputeAimAtPoint(1);
    	
    	CheckIfAimingAtFriendlyTarget(fDT);
    }

    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    // CAMERA SHAKING
    // ---------------------------------------------------------------------
    // ---------------------------------------------------------------------
    
    
    public static final int					_SHAKE_EARTHQUAKE = 0;
    public static final int					_SHAKE_TAKE_HIT = 1;
    
    /**
     * Array indices must equal _SHAKE_EARTHQUAKE and _SHAKE_TAKE_HIT.
     */
    /**
     * Two shakers are created per instance. The save and load loops write and read exactly
     * m_acCameraShakers.length references, so the array length is part of the save format.
     */
    CameraShaker[] m_acCameraShakers = // please keep in sync with _SHAKE_EARTHQUAKE and _SHAKE_TAKE_HIT 
    { 
    	CameraShaker.CreateEarthquakeShaker(),    	
    	CameraShaker.CreateTakeHitShaker(),
    };
    
    protected void UpdateCameraShakers(float fDT)
    {
    	// Shakers run on animation time, so they follow time scaling like recoil does.
    	float fAnimationDT = GetAnimationDT(fDT); // don't use real dt
    	
    	for (int i=0; i<m_acCameraShakers.length; i++)
    		m_acCameraShakers[i].Update(fAnimationDT);
    }
    
    // earthquake shake
    
    public void StartEarthquakeShake(float fBetweenShakesTime, float fShakingTime)
    {
		// A new random shake starts every fBetweenShakesTime until the scheduled stop after
		// fShakingTime.
		CallMethodEvery("StartEarthquakeShake", fBetweenShakesTime);
		CallMethodIn("StopEarthquakeShake", fShakingTime);
    }
    
    public void StopEarthquakeShake()
    {
    	// Both scheduled calls are cancelled, so an early stop also stops the repeating start.
    	DisableCallMethod("StartEarthquakeShake");
    	DisableCallMethod("StopEarthquakeShake");
    	
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].Stop();
    }
    
    public void StartEarthquakeShake()
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].StartRandom();
    }
    
    // take hit shake
    
    public void StartTakeHitShake(float fScale) // scale: range from very soft (0.0), to very hard (1.0)
    {
    	// Out-of-range scales are clamped, so callers may pass raw damage ratios.
    	fScale = BeingTools.ClampValue(fScale, 0.0f, 1.0f);
    	m_acCameraShakers[_SHAKE_TAKE_HIT].AddRandomScaleA(fScale);
    }
    
    // configuration
    
    public void SetEarthquakeShakePositionAmplitude(float fAMin, float fAMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionAMin = fAMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionAMin = fAMax;
    }
    
    public void SetEarthquakeShakePositionPeriod(float fTMin, float fTMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTMin = fTMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTMin = fTMax;
    }
    
    public void SetEarthquakeShakePositionAttenuation(float fTAttMin, float fTAttMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttMin = fTAttMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttMin = fTAttMax;
    }
    
    public void SetEarthquakeShakePositionStopAttenuation(float fTAttStop)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fPositionTAttStop = fTAttStop;
    }
    
    public void SetEarthquakeShakeDirAmplitude(float fAMin, float fAMax)
    {
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fDirAMin = fAMin;
    	m_acCameraShakers[_SHAKE_EARTHQUAKE].m_fDirAMin = fAMax;
    }


  public void SetEarthquakeShakeDirPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[0].m_fDirTMin = fTMin;
	m_acCameraShakers[0].m_fDirTMax = fTMax;
  }

  public void SetEarthquakeShakeDirAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[0].m_fDirTAttMin = fTAttMin;
	m_acCameraShakers[0].m_fDirTAttMax = fTAttMax;
  }

  public void SetEarthquakeShakeDirStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[0].m_fDirTAttStop = fTAttStop;
  }

  public void SetTakeHitShakePositionAmplitude( float fAMin, float fAMax )
  {
	m_acCameraShakers[1].m_fPositionAMin = fAMin;
	m_acCameraShakers[1].m_fPositionAMax = fAMax;
  }

  public void SetTakeHitShakePositionPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[1].m_fPositionTMin = fTMin;
	m_acCameraShakers[1].m_fPositionTMax = fTMax;
  }

  public void SetTakeHitShakePositionAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[1].m_fPositionTAttMin = fTAttMin;
	m_acCameraShakers[1].m_fPositionTAttMax = fTAttMax;
  }

  public void SetTakeHitShakePositionStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[1].m_fPositionTAttStop = fTAttStop;
  }

  public void SetTakeHitShakeDirAmplitude( float fAMin, float fAMax )
  {
	m_acCameraShakers[1].m_fDirAMin = fAMin;
	m_acCameraShakers[1].m_fDirAMax = fAMax;
  }

  public void SetTakeHitShakeDirPeriod( float fTMin, float fTMax )
  {
	m_acCameraShakers[1].m_fDirTMin = fTMin;
	m_acCameraShakers[1].m_fDirTMax = fTMax;
  }

  public void SetTakeHitShakeDirAttenuation( float fTAttMin, float fTAttMax )
  {
	m_acCameraShakers[1].m_fDirTAttMin = fTAttMin;
	m_acCameraShakers[1].m_fDirTAttMax = fTAttMax;
  }

  public void SetTakeHitShakeDirStopAttenuation( float fTAttStop )
  {
	m_acCameraShakers[1].m_fDirTAttStop = fTAttStop;
  }

  protected void ComputeLookFromPoint()
  {
	boolean bNetIsOwner = GetNetIsOwner();
	float fLeft, fUp, fForward;	
	
	if ((bNetIsOwner) && IsUsingCannon())
	{
	  fLeft = -m_cCannon.m_fCameraOverGunRight;
	  fUp = m_cCannon.m_fCameraOverGunHeight;
	  fForward = -m_cCannon.m_fCameraOverGunBack;
	  
	  CannonController cController = (CannonController)m_cCannon.GetCannon();
	  int iCannonElement = cController.m_nElementV;
	  
	  cController.m_OwnerMesh.PointLocalToWorld( cController.m_vVectorPosition, s_vTmpPos );
	  GetBeingLookDir( sm_vrLookDirDev );
	  cController.m_OwnerMesh.VectorWorldToLocal( sm_vrLookDirDev, s_vTmpForward );
	  
	  Deviation dDev = GetBeingLookDirDevVal();
	  
	  float fHAngle = BeingTools.GetVectorHorzAngle( s_vTmpForward );
	  // The horizontal limit is applied only when the cannon's swing is below a full half-turn.
	  // The look angle is taken relative to the gun's current heading, clamped to ±m_fMaxHAngle
	  // around the last horizontal angle, and then brought back into the mesh frame.
	  if ( cController.m_fMaxHAngle < 180.f)
	  {
		float fInitialHAngle = BeingTools.GetVectorHorzAngle( cController.m_vVectorForward );
		float fGunHAngle = BeingTools.ClampAngle( cController.m_fLastHorizAngle + fInitialHAngle );
		fHAngle = BeingTools.ClampAngle( fHAngle - fGunHAngle );
		fHAngle += cController.m_fLastHorizAngle;		
		if ( fHAngle > cController.m_fMaxHAngle )
		  fHAngle = cController.m_fMaxHAngle;
		else if ( fHAngle < -cController.m_fMaxHAngle )
		  fHAngle = -cController.m_fMaxHAngle;
		fHAngle = BeingTools.ClampAngle( fHAngle + fInitialHAngle );
	  }
	  fHAngle -= dDev.m_fHorz;
	  
	  float fVAngle = BeingTools.GetVectorVertAngle( s_vTmpForward );
	  float fInitialVAngle = BeingTools.GetVectorVertAngle( cController.m_vVectorForward );
	  float fGunVAngle = BeingTools.ClampAngle( cController.m_fLastVertAngle + fInitialVAngle );
	  // The vertical angle is always limited, using separate min and max angles, relative to the
	  // gun's last vertical angle.
	  fVAngle = BeingTools.ClampAngle( fVAngle - fGunVAngle );
	  fVAngle += cController.m_fLastVertAngle;
	  if ( fVAngle > cController.m_fMaxVAngle )
		fVAngle = cController.m_fMaxVAngle;
	  else if ( fVAngle < cController.m_fMinVAngle )
		fVAngle = cController.m_fMinVAngle;
	  fVAngle = BeingTools.ClampAngle( fVAngle + fInitialVAngle );
	  fVAngle += dDev.m_fVert;
	  
	  BeingTools.GetVectorFromHorzVertAngle( fHAngle,fVAngle, s_vTmpForward );
	  cController.m_OwnerMesh.VectorLocalToWorld( s_vTmpForward );		  
	  
	  s_vTmpForward.Normalize();
	  BeingTools.GetLeftVector2D( s_vTmpLeft, s_vTmpForward );
	  s_vTmpUp.CalcCross( s_vTmpForward, s_vTmpLeft );	  
	}
	else
	  if ((bNetIsOwner) && (IsDuelPrepared()) && (m_bDuelLookFromPoint))
	  {
		fLeft		= s_vDuelLocalLookFromPoint.fX;
		fUp			= s_vDuelLocalLookFromPoint.fY;
		fForward	= s_vDuelLocalLookFromPoint.fZ;

		s_vTmpPos.Set( GetPositionVectorVolatile() );
		s_vTmpLeft.Set( GetLeftVectorVolatile() );
		s_vTmpUp.Set( GetUpVectorVolatile() );
		s_vTmpForward.Set( GetForwardVectorVolatile() );
	  }
	  else
	  {
		// Default camera: offsets from bone 5, 12 units up and 8 forward along that bone's axes.
		fLeft = 0.f;
		fUp = 12.f;
		fForward = 8.f;

		GetBoneJointPos((byte)5, s_vTmpPos );
		GetBoneDirVector( (byte)5, s_vTmpUp );
		GetBonePerpVector( (byte)5, s_vTmpForward );
		s_vTmpLeft.CalcCross( s_vTmpUp, s_vTmpForward );
	  }

	// Every shaker's current spring offset is added on top of the chosen left/up/forward offsets,
	// in all three camera modes.
	for ( int i=0; i<m_acCameraShakers.length; i++ )
	{
	  fLeft	   += m_acCameraShakers[i].m_cSpringX.GetCurrentPosition();
	  fUp	   += m_acCameraShakers[i].m_cSpringY.GetCurrentPosition();
	  fForward += m_acCameraShakers[i].m_cSpringZ.GetCurrentPosition();
	}
	
	// Each basis vector is scaled by its offset and then summed into s_vTmpPos. The basis vectors
	// are overwritten here, so they cannot be reused after this point.
	s_vTmpLeft.Mul( fLeft );
	s_vTmpUp.Mul( fUp );
	s_vTmpForward.Mul( fForward );
	
	s_vTmpPos.Add( s_vTmpLeft );
	s_vTmpPos.Add( s_vTmpUp );
	s_vTmpPos.Add( s_vTmpForward );
	
	SetBeingLookFromPoint( s_vTmpPos );
  }

  protected float m_fLocalLookFromPointMinDistance = 0.f;
  protected float m_fLocalLookFromPointMaxDistance = 0.f;

  protected static float s_fLocalLookFromPointTorporCoeff = .8f;

  protected static float s_fLocalLookFromPointMinDistanceMoveFB = 0.f;
  protected static float s_fLocalLookFromPointMaxDistanceMoveFB = 1.f;

  protected static float s_fLocalLookFromPointMinDistanceLean = 0.f;
  protected static float s_fLocalLookFromPointMaxDistanceLean = 1.f;

  protected static float s_fLocalLookFromPointMinDistanceOther = 3.f;
  protected static float s_fLocalLookFromPointMaxDistanceOther = 20.f;

  protected float GetDestinyLocalLookFromPointMinDistance()
  {
	// The distance range shrinks to 0..1 while moving forward or backward or when stepping, so the
	// camera lag stays small there. Otherwise it widens to 3..20.
	int iSpeedState = GetSpeedState();
	if ( EBeingSpeedStates.IsForward( iSpeedState ) || EBeingSpeedStates.IsBackward( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMinDistanceMoveFB;
	}
	else if ( EBeingSpeedStates.IsStep( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMinDistanceLean;
	}
	else
	{
	  return s_fLocalLookFromPointMinDistanceOther;
	}
  }

  protected float GetDestinyLocalLookFromPointMaxDistance()
  {
	int iSpeedState = GetSpeedState();
	if ( EBeingSpeedStates.IsForward( iSpeedState ) || EBeingSpeedStates.IsBackward( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMaxDistanceMoveFB;
	}
	else if ( EBeingSpeedStates.IsStep( iSpeedState ) )
	{
	  return s_fLocalLookFromPointMaxDistanceLean;
	}
	else
	{
	  return s_fLocalLookFromPointMaxDistanceOther;
	}
  }

  public void UpdateLocalLook( float fDT )
  {
	float fRealDT = GetRealDT( fDT );
	float fDestinyMinDistance = GetDestinyLocalLookFromPointMinDistance();
	float fDestinyMaxDistance = GetDestinyLocalLookFromPointMaxDistance();

	float fTorporCoeff = s_fLocalLookFromPointTorporCoeff;
	// The torpor coefficient is rescaled for the real frame time, so smoothing speed does not
	// depend on the frame rate.
	fTorporCoeff = BeingTools.ComputeTorporCoeff( fTorporCoeff, fRealDT );
	m_fLocalLookFromPointMinDistance = BeingTools.ComputeValueTorpor( m_fLocalLookFromPointMinDistance, fDestinyMinDistance, fTorporCoeff );
	m_fLocalLookFromPointMaxDistance = BeingTools.ComputeValueTorpor( m_fLocalLookFromPointMaxDistance, fDestinyMaxDistance, fTorporCoeff );
  }

  private final static Vector sm_vrWantedLookFromPoint = new Vector();

  protected void SetBeingLookFromPointDead( Vector vLookFromPoint, float fDT )
  {
	float fRealDT = GetRealDT( fDT );
	float fTorporCoeff = s_fDeadTorporCoeff;
	fTorporCoeff = BeingTools.ComputeTorporCoeff( fTorporCoeff, fRealDT );

	PointWorldToLocal( vLookFromPoint, sm_vrWantedLookFromPoint );

	// This aliases the member, so the smoothed dead-state position persists between frames.
	Vector vTorporLookFromPoint = m_vLocalLookFromPoint;
	vTorporLookFromPoint.fX = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fX, sm_vrWantedLookFromPoint.fX, fTorporCoeff );
	vTorporLookFromPoint.fY = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fY, sm_vrWantedLookFromPoint.fY, fTorporCoeff );
	vTorporLookFromPoint.fZ = BeingTools.ComputeValueTorpor( vTorporLookFromPoint.fZ, sm_vrWantedLookFromPoint.fZ, fTorporCoeff );

	PointLocalToWorld( vTorporLookFromPoint, sm_vrWantedLookFromPoint );
	super.SetBeingLookFromPoint( sm_vrWantedLookFromPoint );
  }

  public boolean m_bHorseLookFromPoint = true;

  static float[] s_afElementFactors = {0.f, 0.25f, 0.25f, 0.25f, 0.25f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.f, 0.5f, 0.5f };

  protected static float GetElementFactor( int iElemType )
  {
	// iElemType must be in range 0..13; no bounds check is done here.
	return s_afElementFactors[ iElemType ];
  }

  private final static Vector sm_vrDiff = new Vector();
  private final static Vector sm_vrElemDiff = new Vector();
  private final static Vector sm_vrLocalLookFromPoint = new Vector();
  private final static Vector sm_vrNewLookFromPoint = new Vector();
  private final static Vector sm_vrElemPos = new Vector();

  public void SetBeingLookFromPoint( Vector vLookFromPoint )
  {
	// Remote beings, the dead, cannon users, beings on a shelf or non-animated beings, and riders
	// with horse smoothing turned off take the requested point unsmoothed. m_vLocalLookFromPoint
	// is still refreshed so smoothing resumes from the current spot.
	if ( ( !GetNetIsOwner() ) || bDead || IsUsingCannon() || ( IsRidingHorse() && !m_bHorseLookFromPoint ) || IsOnShelf()
		|| ( !m_bAnimateBeing ) )
	{
	  PointWorldToLocal( vLookFromPoint, m_vLocalLookFromPoint );
	  super.SetBeingLookFromPoint( vLookFromPoint );
	  return;
	}

	PointWorldToLocal( vLookFromPoint, sm_vrLocalLookFromPoint );

	// возвращаем в локальных координатах, независимо от угла поворота, вокруг оси вращения которого мы вращаем ниже
	float fBodyRotation = GetLookDirHorzRotAngle();
	// The look-from point is un-rotated by the body's horizontal look angle so the smoothing runs
	// in a frame that does not turn with the aim; the same angle is applied again after the lerp.
	if ( fBodyRotation != 0.f )
	  RotateVector( sm_vrLocalLookFromPoint, -fBodyRotation, Vector.Up, sm_vrLocalLookFromPoint );

	float fDistance = m_vLocalLookFromPoint.Distance( sm_vrLocalLookFromPoint );
	// Lerp weight grows from 0 at the min distance to 1 at the max distance. For example, with min
	// 3 and max 20, a jump of 11.5 gives a factor of 0.5, and any jump of 20 or more snaps
	// straight to the requested point.
	float fFactor = BeingTools.GetProportionalClamp( 0.f, 1.f, fDistance, m_fLocalLookFromPointMinDistance, m_fLocalLookFromPointMaxDistance );

	BeingTools.LerpVectors( m_vLocalLookFromPoint, sm_vrLocalLookFromPoint, m_vLocalLookFromPoint, fFactor );

	if ( fBodyRotation != 0.f )
	{
	  RotateVector( m_vLocalLookFromPoint, fBodyRotation, Vector.Up, sm_vrLocalLookFromPoint );
	}
	else
	{
	  sm_vrLocalLookFromPoint.Set( m_vLocalLookFromPoint );
	}

	PointLocalToWorld( sm_vrLocalLookFromPoint, sm_vrNewLookFromPoint );

	// shift the weighted body elements by the local offset between the smoothed and the requested point
	sm_vrDiff.Set( sm_vrNewLookFromPoint );
	sm_vrDiff.Sub( vLookFromPoint );
	VectorWorldToLocal( sm_vrDiff );

	int iElemCount = GetElementsCount();
	for ( int i = 0; i < iElemCount; i++ )
	{
	  int iElemID = GetElementID( i );
	  // The factor is looked up by loop index i, not by element ID; s_afElementFactors must hold
	  // at least GetElementsCount() entries or this throws.
	  float fElemFactor = GetElementFactor( i );
	  if ( ( iElemID < 0 ) || ( fElemFactor <= 0.f ) )
		continue;

	  sm_vrElemDiff.Set( sm_vrDiff );
	  sm_vrElemDiff.Mul( fElemFactor );

	  GetElementLocalPos( iElemID, sm_vrElemPos );

	  // Element local axes differ from the being's: the diff's Y feeds element X, X feeds Y, and Z
	  // is negated, so swapping these lines moves the body the wrong way.
	  sm_vrElemPos.fX += sm_vrElemDiff.fY;
	  sm_vrElemPos.fY += sm_vrElemDiff.fX;
	  sm_vrElemPos.fZ -= sm_vrElemDiff.fZ;

	  SetElementLocalPos( iElemID, sm_vrElemPos );
	}

	super.SetBeingLookFromPoint( sm_vrNewLookFromPoint );
  }

  private final static Vector sm_vrLookFromPoint = new Vector();
  //===========================================================================================
  // Классовые статические объекты
  //===========================================================================================
  private final static Vector sm_vrLookDirDev = new Vector();

  protected void ComputeLookAtPoint()
  {
	GetBeingLookDirDev( m_vLookAtPoint );
	m_vLookAtPoint.Mul( m_fCurrentLookDistance );
	GetBeingLookFromPoint( sm_vrLookFromPoint );
	m_vLookAtPoint.Add( sm_vrLookFromPoint );
  }

  protected void ComputeLookAtPointForHand( int iHand )
  {
	// Outside a duel and bullet time, both hands share the being's single look-at point.
	if ( ( !IsDuelPrepared() ) && ( !m_Module.IsBulletTime() ) )
	{
	  GetBeingLookAtPoint( m_avLookAtPointForHand[iHand] );
	}
	else
	{
	  GetBeingLookDirDevForHand( iHand, m_avLookAtPointForHand[iHand] );
	  m_avLookAtPointForHand[iHand].Mul( m_afCurrentLookDistanceForHand[iHand] );
	  GetBeingLookFromPoint( sm_vrLookFromPoint );
	  m_avLookAtPointForHand[iHand].Add( sm_vrLookFromPoint );
	}
  }

  protected void UpdateLookDurationForHand( int iHand, float fRealDT )
  {
	// Counting runs only for the owner during active, non-stopping bullet time with a bullet-time
	// weapon, and only once started (value >= 0). Counting is capped at s_fLookMaxDurationForHand.
	// Any other state resets it to -1, which marks the hand as not counting.
	if ( ( GetNetIsOwner() ) && (m_Module.IsBulletTime()) && (!m_Module.GetBulletTime().IsStopping()) && (HasBulletTimeWeapon()) &&
		 (m_afLookDurationForHand[iHand] >= 0.f) )
	{
	  m_afLookDurationForHand[iHand] += fRealDT;
	  if ( m_afLookDurationForHand[iHand] > s_fLookMaxDurationForHand )
		m_afLookDurationForHand[iHand] = s_fLookMaxDurationForHand;
	}
	else
	  m_afLookDurationForHand[iHand] = -1.f;
  }

  /**
   * Offset so that __GetT(0) is 0.
   */
  private float __GetT( float fTime )
  {
	float fExp = BeingTools.Exp( fTime + 1.f, _Time2_A, _Time2_B, _Time2_C );
	return fExp - BeingTools.Exp( 1.f, _Time2_A, _Time2_B, _Time2_C );
  }

  public float _Pos_A = 2.f;
  public float _Pos_B = -1.f;
  public float _Pos_C = 0.25f;
  public float _Sin_A = 1.f;
  public float _Sin_B = -0.52f;
  public float _Sin_C = 0.5f;
  public float _Exp_A = 0.8f;
  public float _Exp_B = 1.f;
  public float _Exp_C = 2.f;
  public float _Exp_D = 1.50f;

  public float _Time2_A = 0.f;
  public float _Time2_B = 0.15f;
  public float _Time2_C = 1.f;

  public float __GetX( float fT )
  {
	float fExp = BeingTools.Exp( fT, _Exp_A, _Exp_B, _Exp_C );
	float fHyp = _Exp_D / fExp;

	float fAng = BeingTools.Ang( fT, _Sin_A, _Sin_B, _Sin_C );
	// The result lies in 0..2; the caller subtracts 1 to get a deviation in -1..1.
	return 1.f + BeingTools.ClampValue( fHyp * fAng, -1.f, 1.f );
  }

  public float __GetY( float fX )
  {
	float fExp = BeingTools.Exp( fX, _Pos_A, _Pos_B, _Pos_C );
	// The result lies in 0..2; the caller maps it to -1..1 and flips the sign.
	return BeingTools.ClampValue( fExp, 0.f, 2.f );
  }

  protected final static float s_fDefaultFOV = 80.f;
  protected final static float s_fDefaultAspect = 3.f / 4.f;

  public float GetBeingZoom()
  {
	// Zoom is scaled between 1 and s_fBulletTimeZoom according to bullet-time progress.
	float fBulletTimeZoom = GetBulletTimeProportional( 1.f, s_fBulletTimeZoom );
	return super.GetBeingZoom() * fBulletTimeZoom;
  }

  public boolean m_bBulletTimeAiming = true; //--- Used for aiming at AI:s in bullet time...

  private final static Vector sm_vrLeft = new Vector();
  private final static Vector sm_vrUp = new Vector();

  protected void ComputeLookDirDevForHand( int iHand )
  {
	GetBeingLookDirDev( m_avLookDirDevForHand[iHand] );

	// Non-owners keep the undeviated look direction.
	if ( !GetNetIsOwner() )
	  return;

	float fX = 0.f;
	float fY = 0.f;
	float fDefaultFOV = s_fDefaultFOV;
	float fDefaultAspect = s_fDefaultAspect;
	float fDefaultZoom = GetBeingZoom();
	if ( IsDuelPrepared() )
	{
	  fX = m_fDuelHorzDev;
	  fY = m_fDuelVertDev;
	  BeingCamera cCam = GetCurrentCamera();
	  // If there is no current camera, the default FOV is used.
	  fDefaultFOV = cCam != null ? cCam.GetFOV() : s_fDefaultFOV;
	  fDefaultAspect = s_fDefaultAspect;
	  fDefaultZoom = 1.f;
	}
	else if ( ( m_Module.IsBulletTime() ) && ( m_bBulletTimeAiming ) && ( m_afLookDurationForHand[iHand] >= 0.f ) )
	{
	  // The first s_fLookMinDurationForHand seconds are held at time 0.
	  float fTime = m_afLookDurationForHand[iHand] - s_fLookMinDurationForHand;
	  if ( fTime < 0.f )
		fTime = 0.f;
	  float fT = __GetT( fTime );
	  fX = __GetX( fT );
	  fY = __GetY( fX );
	  fX -= 1.f;
	  fY -= 1.f;
	  fY = -fY;

	  // The second hand mirrors the horizontal deviation.
	  if ( iHand == 1 )
		fX = -fX;
	}

	// fX and fY are fractions of the half field of view, reduced by zoom. The vertical swing is
	// further scaled by the aspect ratio and by the cosine of the horizontal angle.
	float fFOV = BeingTools.DegreesToPercents( fDefaultFOV * 0.5f ) / fDefaultZoom;

	float fHorz = BeingTools.PercentsToDegrees( fX * fFOV );
	float fHorzCos = BeingTools.Cos( fHorz );

	float fVert = BeingTools.PercentsToDegrees( fY * fFOV * fDefaultAspect * fHorzCos );

	// Left is the horizontal perpendicular of the look direction. Up is built from it, so the
	// pitch rotation runs first about left, then the yaw rotation about that up.
	sm_vrLeft.Set( -m_avLookDirDevForHand[iHand].fZ, 0.f, m_avLookDirDevForHand[iHand].fX );
	sm_vrUp.CalcCross( sm_vrLeft, m_avLookDirDevForHand[iHand] );

	RotateVector( m_avLookDirDevForHand[iHand], fVert, sm_vrLeft, m_avLookDirDevForHand[iHand] );
	RotateVector( m_avLookDirDevForHand[iHand], fHorz, sm_vrUp, m_avLookDirDevForHand[iHand] );
  }


    /**
     * Uses the barrel element, then the holder element, then the weapon origin. With no weapon,
     * aiming starts at the eye.
     */
    protected void ComputeAimFromPoint(int iHand) {
        Weapon ActualWeapon = GetActiveWeapon(iHand);
        int iElementID;

        if (ActualWeapon == null) {
            GetBeingLookFromPoint(m_avAimFromPoint[iHand]);
            return;
        }

        iElementID = ActualWeapon.GetBarrelElement();
        if (iElementID < 0) {
            iElementID = ActualWeapon.GetHolderElement();
        }
        if (iElementID < 0) {
            ActualWeapon.GetPosition(m_avAimFromPoint[iHand]);
        } else {
            ActualWeapon.GetElementPos(iElementID, m_avAimFromPoint[iHand]);
        }
    }

    /**
     * Reads m_avAimFromPoint, so ComputeAimFromPoint must run first for this hand. Recoil turns
     * the direction away from the look point after normalizing.
     */
    protected void ComputeAimDir(int iHand) {
        m_avAimDir[iHand].Set(m_avLookAtPointForHand[iHand]);
        m_avAimDir[iHand].Sub(m_avAimFromPoint[iHand]);
        m_avAimDir[iHand].Normalize();
        BeingTools.RotateHorizontally(m_avAimDir[iHand], GetCurrentHorzRecoil(iHand), m_avAimDir[iHand]);
        BeingTools.RotateVertically(m_avAimDir[iHand], GetCurrentVertRecoil(iHand), m_avAimDir[iHand]);
    }


    /**
     * Needs m_avAimDir and m_afCurrentAimDistance to be up to date, so ComputeAimDir and
     * UpdateAimDistance come first.
     */
    protected void ComputeAimAtPoint(int iHand) {
        m_avAimAtPoint[iHand].Set(m_avAimDir[iHand]);
        m_avAimAtPoint[iHand].Mul(m_afCurrentAimDistance[iHand]);
        m_avAimAtPoint[iHand].Add(m_avAimFromPoint[iHand]);
    }


    /**
     * The destiny distance must be computed before the current one is moved toward it. The
     * renderer gets the near and far limits as multiples of the focus distance, not as absolute
     * distances.
     */
    protected void UpdateLookDistance(float fDT) {
        ComputeDestinyLookDistance(fDT);
        ComputeCurrentLookDistance(fDT);
        if (m_bUpdateLookDistance) {
            Renderer.SetVarFloat("fDOFdistance", m_fCurrentLookDistance);
            float fDOFNearMul = m_fCurrentLookDistanceNear / m_fCurrentLookDistance;
            fDOFNearMul = BeingTools.ClampValue(fDOFNearMul, 0.0f, s_fDOFNearDistanceMaxMul);
            //--- This ensures that the near limit is at most half the focus distance...
            float fDOFFarMul = m_fCurrentLookDistanceFar / m_fCurrentLookDistance;
            // Float.MAX_VALUE leaves the far multiple without an upper bound.
            fDOFFarMul = BeingTools.ClampValue(fDOFFarMul, s_fDOFFarDistanceMinMul, Float.MAX_VALUE);
            //--- This ensures that the far limit is at least twice the focus distance...
            Renderer.SetVarFloat("fDOFNearDistance", fDOFNearMul);
            Renderer.SetVarFloat("fDOFFarDistance", fDOFFarMul);
            Renderer.SetVarFloat("fDOFpower", GetDOFPower());
            Renderer.SetVarFloat("fGlowPower", GetGlowPower());
        }
    }

    public ControlObject GetBeingLookAtObject() {
        return m_cDestinyLookObject;
    }


    protected void UpdateLookDistanceForHand(int iHand, float fDT) {
        ComputeDestinyLookDistanceForHand(iHand, fDT);
        ComputeCurrentLookDistanceForHand(iHand, fDT);
    }


    protected void UpdateAimDistance(int iHand, float fDT) {
        ComputeDestinyAimDistance(iHand, fDT);
        ComputeCurrentAimDistance(iHand, fDT);
    }


    protected float ComputeDestinyAimLookDistance(Vector vStart, Vector vDir) {
        Collision cColl = ComputeDestinyAimLookCollision(vStart, vDir, false);
        return ComputeDestinyAimLookDistance(cColl);
    }


    /**
     * A miss means the sky, so it returns the sky distance. Hits are clamped to 25 to 20000, which
     * keeps them below that sky distance.
     */
    protected float ComputeDestinyAimLookDistance(Collision cColl) {
        if (cColl == null) {
            return s_fSkyAimLookDistance;
        }
        return BeingTools.ClampValue(cColl.fDistance, 25.0f, 20000.0f);
    }

    /**
     * Values at or below 20000 fall back to the default, because the sky distance has to lie above
     * the 20000 collision cap. Otherwise both sky speeds would be zero or negative.
     */
    public static final void SetSkyAimLookDistance(float fSkyAimLookDistance) {
        if (fSkyAimLookDistance <= 20000.0f) {
            fSkyAimLookDistance = s_fDefaultSkyAimLookDistance;
        }

        s_fSkyAimLookDistance = fSkyAimLookDistance;
        s_fSkyAimLookDistanceIncVel = (10000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
        s_fSkyAimLookDistanceDecVel = (30000.0f * (s_fSkyAimLookDistance - 20000.0f)) / 19975.0f;
    }


    /**
     * Traces a 20000 long ray along vDir, which is taken as unit length so the end lies 20000
     * away. With bCheckVisibleByPlayer set, an object hit under face flag 0 wins and keeps its
     * Obstacle, but its distance is replaced by the nearest layer behind it (see-through objects,
     * then trees, then terrain, else 20000). So focus goes to what lies beyond that object, while
     * GetBeingLookAtObject still reports the object itself.
     */
    protected Collision ComputeDestinyAimLookCollision(Vector vStart, Vector vDir, boolean bCheckVisibleByPlayer) {
        // vTemp is shared scratch, so vEnd is only valid until another user of vTemp writes to it.
        Vector vEnd = vTemp;
        vEnd.Set(vDir);
        vEnd.Mul(20000.0f);
        vEnd.Add(vStart);

        Collision stCollTerrain = TraceTerrain(vStart, vEnd);
        Collision stCollTrees = TraceTrees(vStart, vEnd);
        Collision stCollObjectsSeeThrought = new Collision();
        if (!TraceObjectsWithFaceFlags(stCollObjectsSeeThrought, vStart, vEnd, this, 9, 29)) {
            stCollObjectsSeeThrought = null;
        }

        Collision stCollObjects = null;
        if (bCheckVisibleByPlayer) {
            stCollObjects = new Collision();
            if (!TraceObjectsWithFaceFlags(stCollObjects, vStart, vEnd, this, 9, 0)) {
                stCollObjects = null;
            }
        }

        if (stCollObjects != null) {
            if (stCollObjectsSeeThrought != null) {
                stCollObjects.fDistance = stCollObjectsSeeThrought.fDistance;
            } else if (stCollTrees != null) {
                stCollObjects.fDistance = stCollTrees.fDistance;
            } else if (stCollTerrain != null) {
                stCollObjects.fDistance = stCollTerrain.fDistance;
            } else {
                stCollObjects.fDistance = 20000.0f;
            }
            return stCollObjects;
        }

        if (stCollObjectsSeeThrought != null) {
            //--- First, objects, second trees, finally the terrain...
            return stCollObjectsSeeThrought;
        }

        if (stCollTrees != null) {
            return stCollTrees;
        }

        if (stCollTerrain != null) {
            return stCollTerrain;
        }

        return null;
    }


    /**
     * The ray traces run at most once per s_fAimLookDistanceUpdateInterval. The timer keeps
     * counting across frames until the interval has passed.
     */
    protected void ComputeDestinyLookDistance(float fDT) {
        m_fLastLookDistanceUpdateTime += fDT;
        if (m_fLastLookDistanceUpdateTime < s_fAimLookDistanceUpdateInterval) {
            return;
        }

        // In bullet time or a duel the focus follows the targets, so no single object is being
        // looked at.
        if (ComputeDestinyBulletTimeLookDistance()) {
            m_cDestinyLookObject = null;
            m_fLastLookDistanceUpdateTime = 0.0f;
            return;
        }

        m_fLastLookDistanceUpdateTime = 0.0f;

        GetBeingLookFromPoint(sm_vrLookFromPoint);
        GetBeingLookDirDev(sm_vrLookDirDev);
        // The true argument makes the player's focus stop on visible objects, unlike the per-hand
        // and aim rays.
        Collision cColl = ComputeDestinyAimLookCollision(sm_vrLookFromPoint, sm_vrLookDirDev, true);

        m_cDestinyLookObject = (cColl != null) ? cColl.Obstacle : null;

        m_fDestinyLookDistance = ComputeDestinyAimLookDistance(cColl);
        m_fDestinyLookDistanceNear = m_fDestinyLookDistance;
        m_fDestinyLookDistanceFar = m_fDestinyLookDistance;
    }

    float fMinDot = 0.75f;
    float fMinDistance = 25.0f;
    float fMaxDistance = 25000.0f;

    /**
     * Fills the destiny distances from the duel point or from visible enemy AIs and their
     * unexploded dynamite. It returns false, leaving the fields unchanged, when nothing qualifies.
     * Near and far are widened by 100 on each side of the nearest and farthest targets. Example:
     * targets at 500 and 900 give a focus of 700, a near of 400 and a far of 1000.
     */
    protected boolean ComputeDestinyBulletTimeLookDistance() {

        float fAIDistance = 0.0f;
        float fAIDistanceMin = Float.MAX_VALUE;
        float fAIDistanceMax = -Float.MAX_VALUE;
        int iAICount = 0;

        if (IsDuelPrepared()) {
            GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
            // Only the X component is tested, three times over, so a stored duel point is
            // recomputed only when its X is exactly zero; Y and Z never trigger it.
            if (sm_vrDuelLookAtPoint.fX == 0.0f || sm_vrDuelLookAtPoint.fX == 0.0f || sm_vrDuelLookAtPoint.fX == 0.0f) {
                ComputeDuelLookAtPoint(sm_vrDuelLookAtPoint, true);
            }
            GetBeingLookFromPoint(sm_vrLookFromPoint);
            sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
            float fLength = sm_vrDuelLookAtPoint.Len();
            sm_vrDuelLookAtPoint.Normalize();
            GetBeingLookDirDev(sm_vrLookDirDev);

            float fDot = sm_vrDuelLookAtPoint.Dot(sm_vrLookDirDev);
            // The projection onto the look direction gives depth along the view rather than
            // straight-line distance.
            float fDistance = fDot * fLength;

            iAICount = 1;
            fAIDistance = fDistance;
            fAIDistanceMin = fAIDistance;
            fAIDistanceMax = fAIDistance;
        } else if (m_Module.IsBulletTime() && m_bBulletTimeAiming && (m_afLookDurationForHand[0] >= 0.0f || m_afLookDurationForHand[1] >= 0.0f)) {
            Vector vHead;
            GameObject[] aObjs = GetObjectsFromClass(NewAIHuman.GetMyClassID());
            int iRenderCounter = m_Module.GetRenderCounter();
            for (int i = 0; i < aObjs.length; i++) {
                NewAIHuman cAI = (NewAIHuman) aObjs[i];
                if (cAI.GetLastVisibleFrame() == iRenderCounter) {
                    if (cAI.IsActiveOnModule()) {
                        if (cAI.IsRenderable()) {
                            if (cAI.GetConflictSide() == EnumConflictSide._COUNTER_PLAYER) {
                                // Only AIs with physics enabled and in physics state 3 count.
                                if (cAI.ODE_IsPhysicsEnabled() && cAI.ODE_GetPhysicsState() == 3) {
                                    int iHeadElemID = cAI.GetElementID("Bip01 Head");
                                    vHead = vTemp;
                                    if (iHeadElemID >= 0) {
                                        cAI.GetElementPos(iHeadElemID, vHead);
                                    } else {
                                        cAI.GetPosition(vHead);
                                        // When there is no head element, the position raised by
                                        // 180 in Y stands in for the head.
                                        vHead.fY += 180.0f;
                                    }
                                    GetBeingLookFromPoint(sm_vrLookFromPoint);
                                    vHead.Sub(sm_vrLookFromPoint);
                                    float fLength = vHead.Len();
                                    vHead.Normalize();
                                    GetBeingLookDirDev(sm_vrLookDirDev);
                                    float fDot = vHead.Dot(sm_vrLookDirDev);
                                    float fDistance = fDot * fLength;
                                    // The target is skipped if it lies outside the view cone (dot
                                    // below fMinDot, about 41 degrees off axis) or if its depth is
                                    // outside 25 to 25000.
                                    if (fDot < fMinDot || fDistance < fMinDistance || fDistance > fMaxDistance) {
                                        continue;
                                    }

                                    iAICount++;
                                    fAIDistance += fDistance;
                                    if (fAIDistanceMin > fDistance) {
                                        fAIDistanceMin = fDistance;
                                    }
                                    if (fAIDistanceMax < fDistance) {
                                        fAIDistanceMax = fDistance;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            aObjs = GetObjectsFromClass(BulletDynamiteStick.class.getName());
            for (int i = 0; i < aObjs.length; i++) {
                BulletDynamiteStick cBullet = (BulletDynamiteStick) aObjs[i];
                if (cBullet.cOwner instanceof NewAIHuman) {
                    NewAIHuman cAI = (NewAIHuman) cBullet.cOwner;
                    if (cAI.GetConflictSide() == EnumConflictSide._COUNTER_PLAYER) {
                        if (cBullet.GetLastVisibleFrame() == iRenderCounter) {
                            if (cBullet.IsActiveOnModule()) {
                                if (cBullet.IsRenderable()) {
                                    if (!cBullet.bExploded) {
                                        vHead = vTemp;
                                        cBullet.GetPosition(vHead);
                                        GetBeingLookFromPoint(sm_vrLookFromPoint);
                                        vHead.Sub(sm_vrLookFromPoint);
                                        float fLength = vHead.Len();
                                        vHead.Normalize();
                                        GetBeingLookDirDev(sm_vrLookDirDev);
                                        float fDot = vHead.Dot(sm_vrLookDirDev);
                                        float fDistance = fDot * fLength;
                                        if (fDot < fMinDot || fDistance < fMinDistance || fDistance > fMaxDistance) {
                                            continue;
                                        }

                                        iAICount++;
                                        fAIDistance += fDistance;
                                        if (fAIDistanceMin > fDistance) {
                                            fAIDistanceMin = fDistance;
                                        }
                                        if (fAIDistanceMax < fDistance) {
                                            fAIDistanceMax = fDistance;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returning false makes the caller fall back to ray tracing the look direction.
        if (iAICount <= 0) {
            return false;
        }

        m_fDestinyLookDistance = fAIDistance / iAICount;
        m_fDestinyLookDistanceNear = fAIDistanceMin - 100.0f;
        m_fDestinyLookDistanceFar = fAIDistanceMax + 100.0f;

        m_fDestinyLookDistance = BeingTools.ClampValue(m_fDestinyLookDistance, 25.0f, 20000.0f);
        m_fDestinyLookDistanceNear = BeingTools.ClampValue(m_fDestinyLookDistanceNear, 25.0f, 20000.0f);
        m_fDestinyLookDistanceFar = BeingTools.ClampValue(m_fDestinyLookDistanceFar, 25.0f, 20000.0f);
        return true;
    }


    /**
     * Outside duel and bullet time each hand simply copies the shared distance and its timer is
     * reset, so the first trace after entering either mode happens one interval later.
     */
    protected void ComputeDestinyLookDistanceForHand(int iHand, float fDT) {
        if (!IsDuelPrepared() && !m_Module.IsBulletTime()) {
            m_afDestinyLookDistanceForHand[iHand] = m_fDestinyLookDistance;
            m_afLastLookDistanceForHandUpdateTime[iHand] = 0.0f;
            return;
        }

        m_afLastLookDistanceForHandUpdateTime[iHand] += fDT;
        if (m_afLastLookDistanceForHandUpdateTime[iHand] < s_fAimLookDistanceUpdateInterval) {
            return;
        }
        m_afLastLookDistanceForHandUpdateTime[iHand] = 0.0f;

        GetBeingLookFromPoint(sm_vrLookFromPoint);
        GetBeingLookDirDevForHand(iHand, sm_vrLookDirDev);

        m_afDestinyLookDistanceForHand[iHand] = ComputeDestinyAimLookDistance(sm_vrLookFromPoint, sm_vrLookDirDev);
    }


    /**
     * Without a weapon the aim distance follows the shared look distance, and the timer is reset.
     */
    protected void ComputeDestinyAimDistance(int iHand, float fDT) {
        Weapon ActualWeapon = GetActualWeapon(iHand);
        if (ActualWeapon == null) {
            m_afDestinyAimDistance[iHand] = m_fDestinyLookDistance;
            m_afLastAimDistanceUpdateTime[iHand] = 0.0f;
            return;
        }

        m_afLastAimDistanceUpdateTime[iHand] += fDT;
        if (m_afLastAimDistanceUpdateTime[iHand] < s_fAimLookDistanceUpdateInterval) {
            return;
        }
        m_afLastAimDistanceUpdateTime[iHand] = 0.0f;

        m_afDestinyAimDistance[iHand] = ComputeDestinyAimLookDistance(m_avAimFromPoint[iHand], m_avAimDir[iHand]);
    }


    /**
     * Moves fCurrent toward fDestiny with two speed regimes split at 20000: below it at 10000 up
     * and 30000 down per second, above it at the sky rates. When the move crosses 20000 within
     * this frame, the time spent reaching 20000 is taken off fDT and the rest is spent at the
     * other regime's rates, so the change of speed happens exactly at the boundary rather than a
     * frame late.
     */
    protected float ComputeCurrentAimLookDistance(float fCurrent, float fDestiny, float fDT) {
        if (fCurrent < 20000.0f) {
            if (fDestiny >= 20000.0f) {
                float fTestDT = BeingTools.ComputeValueDT(fCurrent, 20000.0f, 10000.0f, 30000.0f);
                if (fTestDT <= fDT) {
                    fDT -= fTestDT;
                    fCurrent = 20000.0f;
                    fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel, fDT);
                    return fCurrent;
                }
            }

            fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, 10000.0f, 30000.0f, fDT);
        } else {
            if (fDestiny < 20000.0f) {
                float fTestDT = BeingTools.ComputeValueDT(fCurrent, 20000.0f, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel);
                if (fTestDT <= fDT) {
                    fDT -= fTestDT;
                    fCurrent = 20000.0f;
                    fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, 10000.0f, 30000.0f, fDT);
                    return fCurrent;
                }
            }

            fCurrent = BeingTools.ComputeValue(fCurrent, fDestiny, s_fSkyAimLookDistanceIncVel, s_fSkyAimLookDistanceDecVel, fDT);
        }

        return fCurrent;
    }


    /**
     * Focus, near and far each move independently with the same rates.
     */
    protected void ComputeCurrentLookDistance(float fDT) {
        m_fCurrentLookDistance = ComputeCurrentAimLookDistance(m_fCurrentLookDistance, m_fDestinyLookDistance, fDT);
        m_fCurrentLookDistanceNear = ComputeCurrentAimLookDistance(m_fCurrentLookDistanceNear, m_fDestinyLookDistanceNear, fDT);
        m_fCurrentLookDistanceFar = ComputeCurrentAimLookDistance(m_fCurrentLookDistanceFar, m_fDestinyLookDistanceFar, fDT);
    }


    protected void ComputeCurrentLookDistanceForHand(int iHand, float fDT) {
        if (!IsDuelPrepared() && !m_Module.IsBulletTime()) {
            m_afCurrentLookDistanceForHand[iHand] = m_fCurrentLookDistance;
            return;
        }

        m_afCurrentLookDistanceForHand[iHand] = ComputeCurrentAimLookDistance(m_afCurrentLookDistanceForHand[iHand], m_afDestinyLookDistanceForHand[iHand], fDT);
    }


    protected void ComputeCurrentAimDistance(int iHand, float fDT) {
        m_afCurrentAimDistance[iHand] = ComputeCurrentAimLookDistance(m_afCurrentAimDistance[iHand], m_afDestinyAimDistance[iHand], fDT);
    }


    void GetLinearVelocity(Vector vVelocity) {
        if (vVelocity == null) {
            return;
        }
        // A forced network attack velocity replaces the whole computation, including the base
        // velocity and any leaning.
        if (m_bNetAttackForced) {
            vVelocity.SetIfNotNull(m_vNetAttackLinearVel);
            return;
        }
        super.GetLinearVelocity(vVelocity);
        int iSpeed = GetSpeedState();
        if (EBeingSpeedStates.IsStep(iSpeed)) {
            float fSign = (float)1;
            // fFactor starts as the animation advance; the cases below reshape it per step state,
            // and states not listed keep it as is.
            float fFactor = m_cMoveStateMashine.GetMaxAnimAdvance();
            switch (iSpeed) {
                // Case 3 falls through into case 6 on purpose: both use 1 - advance, and 3 also
                // flips the sign so the shift goes the other way.
                case 3:
                    fSign = (float)-1;
                case 6:
                    fFactor = (float)1 - fFactor;
                    break;
                case 4:
                case 7:
                    fFactor = (float)0;
                    break;
                // Case 8 falls through into case 5 the same way: same factor rule, opposite sign.
                case 8:
                    fSign = (float)-1;
                case 5:
                    // When the destination state is also a step, the full factor is kept so the
                    // velocity does not drop between two steps.
                    if (EBeingSpeedStates.IsStep(m_cMoveStateMashine.GetDestStateID())) {
                        fFactor = (float)1;
                    } else {
                        fFactor = (float)1 - fFactor;
                    }
                    break;
            }
            // The fourth root lifts small factors sharply, e.g. 0.0625 becomes 0.5, so most of the
            // leaning speed shows early; sign is applied after the root because pow of a negative
            // base gives NaN.
            fFactor = (float)Math.pow(fFactor, (float)0.25) * fSign;
            // Leaning distance over leaning time is a speed: with the defaults 50 / 0.2 = 250
            // units per second along the left vector at full factor.
            fFactor *= m_vLeaningShift.fX / m_fLeaningTime;
            GetLeftVector(sm_vrLeaning);
            sm_vrLeaning.Mul(fFactor);
            vVelocity.Add(sm_vrLeaning);
        }
    }

    protected boolean m_bLeanWithODE = false;
    protected final Vector m_vLastLeaning = new Vector(0.0F, 0.0F, 0.0F);

    public float m_fLeaningTime = (float)0.2;
    public final Vector m_vLeaningShift = new Vector((float)50, (float)-10, (float)0);
    public final Vector m_vLeaningShiftXParam = new Vector((float)0, (float)1, (float)1);
    public final Vector m_vLeaningShiftYParam = new Vector((float)0, (float)1, (float)4);
    public final Vector m_vLeaningShiftZParam = new Vector((float)0, (float)1, (float)0);

    private static final Vector sm_vrLeaning = new Vector();

    private static final Vector sm_vrLocalSpeed = new Vector();

    /**
     * Fills vCurrLeaning with the current leaning offset and returns true; outside step states the
     * offset is zero. Returns false only for a null argument, which callers treat as "skip".
     */
    public boolean GetCurrLeaning(Vector vCurrLeaning) {
        if (vCurrLeaning == null) {
            return false;
        }
        int iSpeed = GetSpeedState();
        if (EBeingSpeedStates.IsStep(iSpeed)) {
            // Side 0 is a right step; its X is negated at the end so right and left steps lean to
            // opposite sides.
            int iSide = EBeingSpeedStates.IsStepRight(iSpeed) ? 0 : 1;
            float fFactor = m_cMoveStateMashine.GetMaxAnimAdvance();
            switch (iSpeed) {
                // States 4 and 7 hold full leaning; 5 and 8 ease it back as the animation
                // advances; other step states grow with the advance.
                case 4:
                case 7:
                    fFactor = (float)1;
                    break;
                case 5:
                case 8:
                    fFactor = (float)1 - fFactor;
                    break;
                default:
                    break;
            }
            // Each axis of the base shift is scaled by its own curve parameters, so X, Y and Z can
            // ramp at different rates for the same factor.
            vCurrLeaning.Set(m_vLeaningShift);
            vCurrLeaning.fX *= BeingTools.Exp(fFactor, m_vLeaningShiftXParam);
            vCurrLeaning.fY *= BeingTools.Exp(fFactor, m_vLeaningShiftYParam);
            vCurrLeaning.fZ *= BeingTools.Exp(fFactor, m_vLeaningShiftZParam);
            if (iSide == 0) {
                vCurrLeaning.fX = -vCurrLeaning.fX;
            }
        } else {
            vCurrLeaning.Set((float)0, (float)0, (float)0);
        }
        return true;
    }

    /**
     * Stores the current leaning so the next physics update can turn the change into a velocity.
     */
    protected void UpdateLean() {
        GetCurrLeaning(m_vLastLeaning);
    }

    /**
     * With leaning done through ODE, the change in leaning since the last UpdateLean is added to
     * the wanted walking speed instead of moving the bip directly.
     */
    public void UpdateBeingSpeedVector(float fPhysicsStepSize) {
        super.UpdateBeingSpeedVector(fPhysicsStepSize);
        if (m_bLeanWithODE) {
            float fLogicStepSize = GetTimeDelta();
            // A zero or negative logic step would divide by zero or flip the direction below.
            if (fLogicStepSize <= (float)0) {
                return;
            }
            if (!GetCurrLeaning(sm_vrLeaning)) {
                return;
            }
            sm_vrLeaning.Sub(m_vLastLeaning);
            // Vertical leaning change is dropped; only horizontal movement goes to the walk speed.
            sm_vrLeaning.fY = (float)0;
            // Change per step turns into speed, e.g. a 5 unit change over 0.02 s gives 250 units
            // per second.
            sm_vrLeaning.Mul((float)1 / fLogicStepSize);

            ODEWalk_GetWantedLocalSpeed(sm_vrLocalSpeed);
            sm_vrLocalSpeed.Add(sm_vrLeaning);
            ODEWalk_SetWantedLocalSpeed(sm_vrLocalSpeed);
        }
    }

    protected float m_fCurrentHeadVertRotAngle = 0.0F;
    protected float m_fPrevHeadVertRotAngle = 0.0F;
    protected float m_fCurrentHeadHorzRotAngle = 0.0F;
    protected float m_fPrevHeadHorzRotAngle = 0.0F;
    protected float m_fCurrentSpineVertRotAngle = 0.0F;
    protected float m_fCurrentSpineHorzRotAngle = 0.0F;
    protected float m_fPrevSpineHorzRotAngle = 0.0F;
    protected float[] m_afCurrentHandVertRotAngle = {0.0F, 0.0F};
    protected float[] m_afCurrentHandHorzRotAngle = {0.0F, 0.0F};
    protected float m_fPrevLookVertRotAngle = 0.0F;
    protected float m_fPrevLookHorzRotAngle = 0.0F;
    protected float[] m_afPrevLookVertRotAngleForHand = {0.0F, 0.0F};
    protected float[] m_afPrevLookHorzRotAngleForHand = {0.0F, 0.0F};
    //===========================================================================================
    // Целевые вертикальные углы спины по режиму анимации
    //===========================================================================================
    protected static final float[] s_afDestinySpineVertRotAngles = {0.0F, 0.0F, 0.0F, 0.0F};
    protected static final float s_fHeadVertRotAngleAngularVel = 180.0F;
    protected static final float s_fHeadHorzRotAngleAngularVel = 180.0F;
    protected static final float s_fHandVertRotAngleAngularVel = 180.0F;
    protected static final float s_fHandHorzRotAngleAngularVel = 180.0F;
    protected static final float s_fSpineVertRotAngleAngularVel = 180.0F;
    protected static final float s_fSpineHorzRotAngleAngularVel = 180.0F;
    protected float m_fCurrentLegRotAngle = 0.0F;
    protected static final float s_fLegRotAngleAngularVel = 180.0F;

    /**
     * Must run before the Compute* methods of the next update: they use these previous look angles
     * as the snap range in ComputeCurrentRotAngle.
     */
    public void UpdatePrevRotAngles() {
        m_fPrevHeadVertRotAngle = m_fCurrentHeadVertRotAngle;
        m_fPrevHeadHorzRotAngle = m_fCurrentHeadHorzRotAngle;
        m_fPrevSpineHorzRotAngle = m_fCurrentSpineHorzRotAngle;

        GetBeingLookDirDev(sm_vrLookDirDev);
        m_fPrevLookVertRotAngle = GetVertRotAngle(sm_vrLookDirDev);
        m_fPrevLookHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);

        GetBeingLookDirDevForHand(0, sm_vrLookDirDev);
        m_afPrevLookVertRotAngleForHand[0] = GetVertRotAngle(sm_vrLookDirDev);
        GetBeingLookDirDevForHand(1, sm_vrLookDirDev);
        m_afPrevLookVertRotAngleForHand[1] = GetVertRotAngle(sm_vrLookDirDev);

        GetBeingLookDirDevForHand(0, sm_vrLookDirDev);
        m_afPrevLookHorzRotAngleForHand[0] = GetHorzRotLookAngle(sm_vrLookDirDev);
        GetBeingLookDirDevForHand(1, sm_vrLookDirDev);
        m_afPrevLookHorzRotAngleForHand[1] = GetHorzRotLookAngle(sm_vrLookDirDev);
    }

    private static final Vector sm_vrNeckUpLocal = new Vector();
    private static final Vector sm_vrTmp = new Vector();
    private static final Vector sm_vrUBRBipUp = new Vector();
    private static final Vector sm_vrUBRSpineUp = new Vector();
    private static final Vector sm_vrUBRSpine1Up = new Vector();
    private static final Vector sm_vrUBRNeckUp = new Vector();
    private static final Vector sm_vrUBRLHandUp = new Vector();
    private static final Vector sm_vrUBRRHandUp = new Vector();
    private static final Vector sm_vrUBRHeadUp = new Vector();
    private static final Vector sm_vrUBRSpineRight = new Vector();
    private static final Vector sm_vrUBRLHandRight = new Vector();
    private static final Vector sm_vrUBRRHandRight = new Vector();
    private static final Vector sm_vrUBRSpine1Right = new Vector();
    private static final Vector sm_vrUBRHeadRight = new Vector();
    private static final Vector sm_vrUBRNeckRight = new Vector();

    /**
     * Applies the stored angles without advancing them, with full owner detail.
     */
    public void UpdateBodyRotation0() {
        UpdateBodyRotation(0.0F, true, false);
    }

    public void UpdateBodyRotation(float fDT) {
        UpdateBodyRotation(fDT, true, true);
    }

    /**
     * bForceNetIsOwner turns on the extra head and spine1 bones; for non-owners the neck and spine
     * carry the whole rotation.
     */
    public void UpdateBodyRotation(float fDT, boolean bForceNetIsOwner, boolean bComputeCurrent) {
        if (!m_bAnimateBeing) {
            return;
        }
        float fAnimationDT = GetAnimationDT(fDT);
        boolean bNetIsOwner = bForceNetIsOwner || GetNetIsOwner();
        if (bComputeCurrent) {
            ComputeCurrentLegRotAngle(fDT);
            ComputeCurrentHeadVertRotAngle(fAnimationDT);
            ComputeCurrentSpineVertRotAngle(fDT);
            ComputeCurrentHandVertRotAngle(0, fAnimationDT);
            ComputeCurrentHandVertRotAngle(1, fAnimationDT);
            ComputeCurrentHeadHorzRotAngle(fAnimationDT);
            ComputeCurrentSpineHorzRotAngle(fAnimationDT);
            ComputeCurrentHandHorzRotAngle(0, fAnimationDT);
            ComputeCurrentHandHorzRotAngle(1, fAnimationDT);
        }
        // Element indices: 0 bip, 1 spine, 2 spine1, 4 neck, 3 head, 13 right hand, 12 left hand;
        // order differs from the variable order.
        int iBipID = GetElementID(0);
        int iSpineID = GetElementID(1);
        int iSpine1ID = GetElementID(2);
        int iNeckID = GetElementID(4);
        int iHeadID = GetElementID(3);
        int iRHandID = GetElementID(13);
        int iLHandID = GetElementID(12);
        final float fLegHorzRotation = m_fCurrentLegRotAngle;
        float fSpineHorzRotation = + (-m_fCurrentLegRotAngle + m_fCurrentSpineHorzRotAngle);
        float fSpineVertRotation = m_fCurrentSpineVertRotAngle;
        // Head and hand angles are stored in look space, so the spine part is taken off to get
        // rotations relative to the spine they hang from.
        float fHeadHorzRot = m_fCurrentHeadHorzRotAngle - m_fCurrentSpineHorzRotAngle;
        float fHeadVertRot = m_fCurrentHeadVertRotAngle - m_fCurrentSpineVertRotAngle;
        float fMaxHeadVertRot = (float)60;
        // The lowest allowed head pitch rises as the head turns sideways: -60 when facing within
        // 30 degrees, -15 at 90 degrees, proportional between.
        float fMinHeadVertRot = BeingTools.GetProportionalClamp(-60, -15, Math.abs(m_fCurrentHeadHorzRotAngle), 30, 90);
        if (fHeadVertRot > fMaxHeadVertRot) {
            fHeadVertRot = fMaxHeadVertRot;
        } else if (fHeadVertRot < fMinHeadVertRot) {
            fHeadVertRot = fMinHeadVertRot;
        }
        // The coefficient pairs always sum to 1, so splitting a rotation over two bones keeps the
        // total rotation the same.
        final float _HEAD_HORZ_COEFF = bNetIsOwner ? 0.5F : 0;
        final float _NECK_HORZ_COEFF = 1.0F - _HEAD_HORZ_COEFF;
        final float _HEAD_VERT_COEFF = bNetIsOwner ? 0.1F : 0;
        final float _NECK_VERT_COEFF = 1.0F - _HEAD_VERT_COEFF;
        final float _SPINE_HORZ_COEFF = bNetIsOwner ? 0.5F : 1.0F;
        final float _SPINE1_HORZ_COEFF = 1.0F - _SPINE_HORZ_COEFF;
        final float _SPINE_VERT_COEFF = 1.0F;
        final float _SPINE1_VERT_COEFF = 0.0F;
        float fBodyRotation = GetLookDirHorzRotAngle();
        float fOwnerRotation = IsRidingHorse() ? m_cHorse.GetLookDirHorzRotAngle() : (float)0;
        float fOwnerUpShift = IsRidingHorse() ? m_cHorse.m_fCurrentGroundUpShift : (float)0;
        float fRHandHorzRot = m_afCurrentHandHorzRotAngle[0] - m_fCurrentSpineHorzRotAngle;
        float fRHandVertRot = m_afCurrentHandVertRotAngle[0] - m_fCurrentSpineVertRotAngle;
        float fLHandHorzRot = m_afCurrentHandHorzRotAngle[1] - m_fCurrentSpineHorzRotAngle;
        float fLHandVertRot = m_afCurrentHandVertRotAngle[1] - m_fCurrentSpineVertRotAngle;
        // All bones are reset to zero before the axes below are taken, so each axis is measured in
        // the unrotated pose.
        RotateElement(iBipID, Vector.Up, (float)0, false);
        RotateElement(iSpineID, Vector.Up, (float)0, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, Vector.Up, (float)0, false);
        }
        RotateElement(iNeckID, Vector.Up, (float)0, false);
        if (bNetIsOwner) {
            RotateElement(iHeadID, Vector.Up, (float)0, false);
        }
        RotateElement(iRHandID, Vector.Up, (float)0, false);
        RotateElement(iLHandID, Vector.Up, (float)0, false);
        // The neck's up axis is tilted by its own pitch first, so its turn happens around the
        // head's pitched axis.
        RotateVector(Vector.Up, -_NECK_VERT_COEFF * fHeadVertRot, Vector.Right, sm_vrNeckUpLocal); // Compute rUpLocal
        Vector vHeadUpLocal = null;
        if (bNetIsOwner) {
            RotateVector(Vector.Up, -fHeadVertRot, Vector.Right, sm_vrTmp); // Compute rUpLocal
            vHeadUpLocal = sm_vrTmp;
        }
        DirLocalToElement(Vector.Up, iBipID, sm_vrUBRBipUp); // Compute rUpBip Relative to pBip
        DirLocalToElement(Vector.Up, iSpineID, sm_vrUBRSpineUp); // Compute rUpLocal Relative to pSpine
        if (bNetIsOwner) {
            DirLocalToElement(Vector.Up, iSpine1ID, sm_vrUBRSpine1Up); // Compute rUpLocal Relative to pSpine1
        }
        DirLocalToElement(sm_vrNeckUpLocal, iNeckID, sm_vrUBRNeckUp); // Compute rUpLocal Relative to pNeck
        if (bNetIsOwner) {
            DirLocalToElement(vHeadUpLocal, iHeadID, sm_vrUBRHeadUp); // Compute rUpLocal Relative to pHead
        }
        DirLocalToElement(Vector.Up, iRHandID, sm_vrUBRRHandUp); // Compute rUpLocal Relative to pRHand
        DirLocalToElement(Vector.Up, iLHandID, sm_vrUBRLHandUp); // Compute rUpLocal Relative to pLHand
        DirLocalToElement(Vector.Right, iSpineID, sm_vrUBRSpineRight); // Compute rRightLocal Relative to pSpine
        if (bNetIsOwner) {
           DirLocalToElement(Vector.Right, iSpine1ID, sm_vrUBRSpine1Right); // Compute rRightLocal Relative to pSpine1
        }
        if (bNetIsOwner) {
           DirLocalToElement(Vector.Right, iHeadID, sm_vrUBRHeadRight); // Compute rRightLocal Relative to pHead
        }
        DirLocalToElement(Vector.Right, iNeckID, sm_vrUBRNeckRight); // Compute rRightLocal Relative to pNeck
        DirLocalToElement(Vector.Right, iRHandID, sm_vrUBRRHandRight); // Compute rRightLocal Relative to pRHand
        DirLocalToElement(Vector.Right, iLHandID, sm_vrUBRLHandRight); // Compute rRightLocal Relative to pLHand
        // Turns are applied before pitches on the neck and head; swapping the order would give a
        // different final pose.
        RotateElement(iNeckID, sm_vrUBRNeckUp, _NECK_HORZ_COEFF * fHeadHorzRot, false);
        if (bNetIsOwner) {
            RotateElement(iHeadID, sm_vrUBRHeadUp, _HEAD_HORZ_COEFF * fHeadHorzRot, false);
        }
        RotateElement(iNeckID, sm_vrUBRNeckRight, _NECK_VERT_COEFF * fHeadVertRot, true);
        if (bNetIsOwner) {
            RotateElement(iHeadID, sm_vrUBRHeadRight, _HEAD_VERT_COEFF * fHeadVertRot, true);
        }
        RotateElement(iRHandID, sm_vrUBRRHandRight, fRHandVertRot, false);
        RotateElement(iRHandID, sm_vrUBRRHandUp, fRHandHorzRot, true);
        RotateElement(iLHandID, sm_vrUBRLHandRight, fLHandVertRot, false);
        RotateElement(iLHandID, sm_vrUBRLHandUp, fLHandHorzRot, true);
        // The bip takes leg, body and horse rotation; the spine then subtracts the horse part so
        // the upper body keeps its own aim.
        RotateElement(iBipID, sm_vrUBRBipUp, fLegHorzRotation + fBodyRotation + fOwnerRotation, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, sm_vrUBRSpine1Up, _SPINE1_HORZ_COEFF * fSpineHorzRotation, false);
        }
        RotateElement(iSpineID, sm_vrUBRSpineUp, _SPINE_HORZ_COEFF * fSpineHorzRotation - fOwnerRotation, false);
        if (bNetIsOwner) {
            RotateElement(iSpine1ID, sm_vrUBRSpine1Right, _SPINE1_VERT_COEFF * fSpineVertRotation, true);
        }
        RotateElement(iSpineID, sm_vrUBRSpineRight, _SPINE_VERT_COEFF * fSpineVertRotation, true);
        Vector vBodyPos = vTemp;
        GetElementLocalPos(iBipID, vBodyPos);
        // When ODE drives the leaning, only its vertical part is applied here; the horizontal part
        // already moves the body through the walk speed.
        if (GetCurrLeaning(sm_vrLeaning)) {
            if (IsODEWorking() && m_bLeanWithODE) {
                sm_vrLeaning.fX = (float)0;
                sm_vrLeaning.fZ = (float)0;
            }
            vBodyPos.Add(sm_vrLeaning);
        }
        // The bip position is turned into the body's facing and then raised by the horse height
        // shift.
        RotateVector(vBodyPos, fBodyRotation + fOwnerRotation, Vector.Up, vBodyPos);
        vBodyPos.fY += fOwnerUpShift;
        SetElementLocalPos(iBipID, vBodyPos);
    }

    /**
     * Moves fCurrent toward fDestiny at fVelocity over fDT. If both the old and new value lie
     * between the previous and current target, it jumps straight to the target, so it does not lag
     * while the target moves.
     */
    public float ComputeCurrentRotAngle(float fCurrent, float fDestiny, float fPrevDestiny, float fVelocity, float fDT) {
        float fNew = BeingTools.ComputeValue(fCurrent, fDestiny, fVelocity, fDT);
        // Snap to the destiny while moving within the range between the previous and the new destiny
        if (BeingTools.IsBetweenEqual(fCurrent, fPrevDestiny, fDestiny) && BeingTools.IsBetweenEqual(fNew, fPrevDestiny, fDestiny)) {
            return fDestiny;
        }
        return fNew;
    }

    /**
     * Returns the leg turn in degrees for the movement direction. Riding or an unlisted speed
     * state gives 0.
     */
    public float GetDestinyLegRotAngle() {
        if (IsRidingHorse()) {
            return (float)0;
        }
        double fRotAngle = 0;
        double fStrafeSpeed = GetCurrentStrafeSpeed();
        double fForwardSpeed = GetCurrentForwardSpeed();
        double fAbsStrafeSpeed = Math.abs(fStrafeSpeed);
        double fAbsForwardSpeed = Math.abs(fForwardSpeed);
        switch (GetSpeedState()) {
            case 128:
            case 129:
            case 130:
                // Moving against the state's direction gives zero speeds, so the legs point
                // straight. When the side speed is larger, the forward part is raised to it, which
                // caps the turn at 45 degrees.
                if (fForwardSpeed < 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsForwardSpeed < fAbsStrafeSpeed) {
                    fForwardSpeed = fAbsStrafeSpeed;
                }
                fRotAngle = Math.atan2(fStrafeSpeed, fForwardSpeed);
                break;
            case 144:
            case 145:
            case 146:
                if (fForwardSpeed > 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsForwardSpeed < fAbsStrafeSpeed) {
                    fForwardSpeed = -fAbsStrafeSpeed;
                }
                // Backward states mirror the forward ones, so the legs turn at most 45 degrees
                // from backward as well.
                fRotAngle = -Math.atan2(fStrafeSpeed, -fForwardSpeed);
                break;
            case 160:
            case 161:
            case 162:
                if (fStrafeSpeed > 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsStrafeSpeed < fAbsForwardSpeed) {
                    fStrafeSpeed = -fAbsForwardSpeed;
                }
                // Side states swap the axes; the same rule caps the turn at 45 degrees from the
                // side direction.
                fRotAngle = Math.atan2(fForwardSpeed, -fStrafeSpeed);
                break;
            case 176:
            case 177:
            case 178:
                if (fStrafeSpeed < 0) {
                    fForwardSpeed = 0;
                    fStrafeSpeed = 0;
                } else if (fAbsStrafeSpeed < fAbsForwardSpeed) {
                    fStrafeSpeed = fAbsForwardSpeed;
                }
                fRotAngle = -Math.atan2(fForwardSpeed, fStrafeSpeed);
                break;
        }
        fRotAngle = Math.toDegrees(fRotAngle);
        return (float)fRotAngle;
    }

    protected void ComputeCurrentLegRotAngle(float fDT) {
        float fDestinyLegRotAngle = GetDestinyLegRotAngle();
        m_fCurrentLegRotAngle = BeingTools.ComputeValue(m_fCurrentLegRotAngle, fDestinyLegRotAngle, s_fLegRotAngleAngularVel, fDT);
    }

    protected void ComputeCurrentHeadVertRotAngle(float fDT) {
        GetBeingLookDirDev(sm_vrLookDirDev);
        float fDestinyHeadVertRotAngle = GetVertRotAngle(sm_vrLookDirDev);
        float fPrevDestinyHeadVertRotAngle = m_fPrevLookVertRotAngle;
        m_fCurrentHeadVertRotAngle = ComputeCurrentRotAngle(m_fCurrentHeadVertRotAngle, fDestinyHeadVertRotAngle, fPrevDestinyHeadVertRotAngle, s_fHeadVertRotAngleAngularVel, fDT);
    }

    protected void ComputeCurrentHeadHorzRotAngle(float fDT) {
        GetBeingLookDirDev(sm_vrLookDirDev);
        float fDestinyHeadHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);
        float fPrevDestinyHeadHorzRotAngle = m_fPrevLookHorzRotAngle;
        m_fCurrentHeadHorzRotAngle = ComputeCurrentRotAngle(m_fCurrentHeadHorzRotAngle, fDestinyHeadHorzRotAngle, fPrevDestinyHeadHorzRotAngle, s_fHeadHorzRotAngleAngularVel, fDT);
    }


   //===========================================================================================
   // Вычисление текущего угла позы спины
   //===========================================================================================
   protected void ComputeCurrentSpineVertRotAngle (float fDT)
      {
      int iMode = GetAnimModeState ();
      // The anim mode indexes this four-entry table, so GetAnimModeState must stay within 0..3 or
      // this throws.
      float fDestinySpineVertRotAngle = s_afDestinySpineVertRotAngles[iMode];
      m_fCurrentSpineVertRotAngle = BeingTools.ComputeValue (m_fCurrentSpineVertRotAngle, fDestinySpineVertRotAngle, 180.0f, fDT);
      }

   //===========================================================================================
   // Вычисление текущего угла поворота тела
   //===========================================================================================
   protected void ComputeCurrentSpineHorzRotAngle (float fDT)
      {
      float fDestinySpineHorzRotAngle = 0.0f;
      float fPrevDestinySpineHorzRotAngle = 0.0f;

      if (IsOnShelf () == false)
         {
         // While not on the shelf, the spine follows two thirds of the horizontal look deviation,
         // e.g. a 60 degree look turn gives a 40 degree spine target; on the shelf the target is
         // 0.
         final float fCoeff = 2.0f / 3.0f;

         // Получить отклонение взгляда
         GetBeingLookDirDev (sm_vrLookDirDev);
         fDestinySpineHorzRotAngle = fCoeff * GetHorzRotLookAngle (sm_vrLookDirDev);
         // The previous target is scaled by the same factor so the current and previous targets
         // passed to ComputeCurrentRotAngle stay comparable.
         fPrevDestinySpineHorzRotAngle = fCoeff * m_fPrevLookHorzRotAngle;
         }

      m_fCurrentSpineHorzRotAngle = ComputeCurrentRotAngle (m_fCurrentSpineHorzRotAngle,
                                                 fDestinySpineHorzRotAngle, fPrevDestinySpineHorzRotAngle, 180.0f, fDT);
      }

   protected static final class EHandVertRotStates
      {
      public static final int _NOTHING = 0;
      public static final int _MOVE = 1;
      public static final int _OPERATE = 2;
      }

   protected final int GetHandVertRotState (int iHand)
      {
      if (GetActualWeapon (iHand) == null)
      {
      return EHandVertRotStates._NOTHING;
      }
      int iState = GetHandStateMashineState (iHand);
      // Attack states are checked first and always give normal rotation, regardless of the numeric
      // cases below.
      if (EBeingOperateStates.IsAttack (iState))
      {
      return EHandVertRotStates._MOVE;
      }
      // Bit 0x80 is masked off before the switch, so a state and the same state with that bit set
      // map to the same rotation class, e.g. 0x81 and 1 both give _MOVE.
      switch (iState & (~0x80))
      {
      case 0:
      case 2:
      case 4:
      case 6:
      case 7:
         return EHandVertRotStates._NOTHING; // no rotation
      case 1:
      case 3:
      case 5:
      case 22:
      case 27:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
      case 95:
         return EHandVertRotStates._MOVE; // normal rotation
      default:
         // Any state not listed, including new ones added later, falls into restricted rotation,
         // so a new state needs an explicit case if it should rotate freely or not at all.
         return EHandVertRotStates._OPERATE; // restricted rotation
      }
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Получить руку, которая управляет вертикальным вращением
   //===========================================================================================
   protected final int GetHandRotationHand (int iHand)
      {
      // Only a hand in state 0 hands its rotation over; if the other hand holds a weapon operated
      // with two hands, that hand's weapon and limits drive this hand too.
      if (GetHandStateMashineState (iHand) == 0)
      {
      int iOtherHand = GetOtherHand (iHand);
      Weapon OtherWeapon = GetActualWeapon (iOtherHand);
      int iOtherState = GetHandStateMashineState (iOtherHand);
      if (OtherWeapon != null &&
         IsWeaponOperatedTwoHand (OtherWeapon, iOtherState))
         {
         // Менять местами руки
         return iOtherHand;
         }
      }
       return iHand;
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Получить границы угла верт. вращения для руки
   //===========================================================================================
   public float GetMaxDestinyHandVertRotAngle (int iHand)
       {
       int iRotHand = GetHandRotationHand(iHand);

       // Получить оружие
       Weapon ActualWeapon = GetActualWeapon (iRotHand);

       int iMode = GetAnimModeState ();
       switch (GetHandVertRotState (iRotHand))
          {
          case EHandVertRotStates._MOVE:
             // iMode indexes the weapon's per-mode angle arrays, so those arrays must cover every
             // value GetAnimModeState can return.
             return ActualWeapon.GetLogicParams().m_afMaxMoveAngle[iMode];
          case EHandVertRotStates._OPERATE:
             return ActualWeapon.GetLogicParams().m_afMaxOperateAngle[iMode];
          default:
             return 0.0f;
          }
       }

   public float GetMinDestinyHandVertRotAngle (int iHand)
      {
      int iRotHand = GetHandRotationHand(iHand);

      // Получить оружие
      Weapon ActualWeapon = GetActualWeapon (iRotHand);

      int iMode = GetAnimModeState ();
      switch (GetHandVertRotState (iRotHand))
      {
      case EHandVertRotStates._MOVE:
         return ActualWeapon.GetLogicParams().m_afMinMoveAngle[iMode];
      case EHandVertRotStates._OPERATE:
         return ActualWeapon.GetLogicParams().m_afMinOperateAngle[iMode];
      default:
         return 0.0f;
      }
      }

   //===========================================================================================
   // Вычислить целевой верт. угол для положения оружия "готовно". текущий угол головы ограничивается
   // границами вращения с помощью этого оружия
   //===========================================================================================
   protected float GetDestinyMoveHandVertRotAngle (int iHand)
      {
      Weapon ActualWeapon = GetActualWeapon (iHand);
      if (ActualWeapon == null)
      {
      return 0.0f;
      }

      // Получить границы угла поворота
      int iMode = GetAnimModeState ();
      float fMin = (ActualWeapon.GetLogicParams().m_afMinMoveAngle[iMode]);
      float fMax = (ActualWeapon.GetLogicParams().m_afMaxMoveAngle[iMode]);

      // The head angle is clamped to the weapon's move range for the current mode; with no weapon
      // the ready angle is 0.
      float fDest = m_fCurrentHeadVertRotAngle;
      return BeingTools.ClampValue (fDest, fMin, fMax);
      }

   //===========================================================================================
   // Вычисление текущего вертикального вращения руки
   //===========================================================================================
   protected void ComputeCurrentHandVertRotAngle (int iHand, float fDT)
      {
      // Получить вычисленный угол поворота
      GetBeingLookDirDevForHand (iHand, sm_vrLookDirDev);
      float fDestinyHandVertRotAngle = GetVertRotAngle (sm_vrLookDirDev);
      float fPrevDestinyHandVertRotAngle = m_afPrevLookVertRotAngleForHand [iHand];

      float fMinDestinyHandVertRotAngle = GetMinDestinyHandVertRotAngle (iHand);
      float fMaxDestinyHandVertRotAngle = GetMaxDestinyHandVertRotAngle (iHand);

      // Здесь выполняется ограничение свойствами оружия
      fDestinyHandVertRotAngle = BeingTools.ClampValue (fDestinyHandVertRotAngle,
                                          fMinDestinyHandVertRotAngle, fMaxDestinyHandVertRotAngle);

      // The previous target is clamped to the same weapon limits as the new one, so a change of
      // limits does not leave the two targets on different scales.
      fPrevDestinyHandVertRotAngle = BeingTools.ClampValue (fPrevDestinyHandVertRotAngle,
                                     fMinDestinyHandVertRotAngle, fMaxDestinyHandVertRotAngle);

      // Вычисление текущего угла оружия
      m_afCurrentHandVertRotAngle [iHand] = ComputeCurrentRotAngle (m_afCurrentHandVertRotAngle [iHand],
                                            fDestinyHandVertRotAngle, fPrevDestinyHandVertRotAngle, 180.0f, fDT);
      }

   //-------------------------------------------------------------------------------------------
   //===========================================================================================
   // Определите состояние горизонтального вращения руки
   //===========================================================================================
   protected static final class EHandHorzRotStates
      {
      public static final int _NOTHING = 0;
      public static final int _BODY = 1;
      public static final int _REINS = 2;
      public static final int _HEAD = 3;
      }

   protected static float _REINS_ROT_COEFF = 0.5f;

   protected final int GetHandHorzRotState (int iHand)
      {
      // On the shelf the hands never turn horizontally, even if a weapon is held.
      if (IsOnShelf ()) return EHandHorzRotStates._NOTHING;

      if (HasSomethingInHand (iHand))
      {
      int iRotHand = GetHandRotationHand (iHand);

      GetActualWeapon (iRotHand);
      switch (GetHandVertRotState (iRotHand))
          {
         case EHandVertRotStates._MOVE:
            return EHandHorzRotStates._HEAD;
         case EHandVertRotStates._OPERATE:
            return EHandHorzRotStates._BODY;
        // The _OPERATE state and the no-rotation state both make the hand follow the body.
        default:
            return EHandHorzRotStates._BODY;
         }
      }

   // An empty hand holds the reins while riding, otherwise it follows the body.
   if (IsRidingHorse ())
         {
         return EHandHorzRotStates._REINS;
         }

   return EHandHorzRotStates._BODY;
      }

   //===========================================================================================
   // Vector objects
   //===========================================================================================
   private static final Vector sm_vrLookDir = new Vector ();

   //===========================================================================================
   // Вычислить целевой горизонт угла для положения оружия "готовно"
   //===========================================================================================
   protected float GetDestinyMoveHandHorzRotAngle (int iHand)
      {
      GetBeingLookDir (sm_vrLookDir);
      return BeingTools.GetVectorHorzAngle (sm_vrLookDir);
      }

   //===========================================================================================
   // Вычисление текущего горизонтального вращения руки
   //===========================================================================================
   protected void ComputeCurrentHandHorzRotAngle (int iHand, float fDT)
      {
      float fDestinyHandHorzRotAngle = 0.0f;
      float fPrevDestinyHandHorzRotAngle = 0.0f;

      // Получить состояние горизонтального вращения руки
      int iHandHorzRotState = GetHandHorzRotState (iHand);
      switch (iHandHorzRotState)
         {
         // Когда вращение руки запрещено
      case EHandHorzRotStates._NOTHING:
         fDestinyHandHorzRotAngle = 0.0f;
         fPrevDestinyHandHorzRotAngle = 0.0f;
         break;

      // Когда вращение руки вместе с вращением тела
      case EHandHorzRotStates._BODY:
         fDestinyHandHorzRotAngle = m_fCurrentSpineHorzRotAngle;
         fPrevDestinyHandHorzRotAngle = m_fPrevSpineHorzRotAngle;
         break;

      // Когда вращение руки только поворотом головы
      case EHandHorzRotStates._HEAD:
         {
         // Посмотрите на направление от головы
         GetBeingLookDirDevForHand (iHand, sm_vrLookDirDev);

         // Получить горизонт. угол
         fDestinyHandHorzRotAngle = GetHorzRotLookAngle(sm_vrLookDirDev);
         // In _HEAD the hand follows the per-hand look deviation, not the spine, so it can turn
         // further than the body.
         fPrevDestinyHandHorzRotAngle = m_afPrevLookHorzRotAngleForHand [iHand];
         }
         break;

      // Когда вращение руки с вращением поводов
      case EHandHorzRotStates._REINS:
         // Reins follow half the spine turn, e.g. a 40 degree spine angle gives a 20 degree hand
         // target.
         fDestinyHandHorzRotAngle = m_fCurrentSpineHorzRotAngle * _REINS_ROT_COEFF;
         fPrevDestinyHandHorzRotAngle = m_fPrevSpineHorzRotAngle * _REINS_ROT_COEFF;
         break;
         }

      // Вычисление текущего угла оружия
      m_afCurrentHandHorzRotAngle [iHand] = ComputeCurrentRotAngle (m_afCurrentHandHorzRotAngle [iHand],
                                            fDestinyHandHorzRotAngle, fPrevDestinyHandHorzRotAngle, 180.0f, fDT);
      }

   // hand animation
   AnimationNode m_cBodyAnimNode = null;
   AnimationNode m_acHandAnimNodes [] = new AnimationNode [2];  // AnimationNodes of hand
   AnimationNode m_acWeaponAnimNodes [] = new AnimationNode [2];  // AnimationNode of weapon

   /**
    * -1 means no main hand has been chosen yet.
    */
   protected int m_iLastMainHand = -1;  // последняя основная рука для анимации

   //-------------------------------------------------------------------------------------------
   // Parents of hand and weapon
   protected static final byte _ROOT_ANIM_NODE_PARENT  = 2;
   protected static final byte _BODY_ANIM_NODE_PARENT  = 3;
   protected static final byte _LHAND_ANIM_NODE_PARENT = 4;
   protected static final byte _RHAND_ANIM_NODE_PARENT = 5;

   //===========================================================================================
   // Force refresh of animations
   //===========================================================================================
   protected void ForceRefreshAnimations ()
      {
      // The base refresh runs first, then the hand animation is flagged for its own refresh.
      super.ForceRefreshAnimations ();
      m_bRefreshHandAnimation = true;
      }

   //===========================================================================================
   // Get parent of animated node
   //===========================================================================================
   protected byte GetAnimNodeParentType (AnimationNode cNode)
      {
      // The node must be non-null; its parent is compared by identity against this class's nodes
      // before the base class is asked.
      AnimationNode cParent = cNode.GetParent();

      // Проверить иерархию анимации
      if (cParent == m_cRootAnimNode) return _ROOT_ANIM_NODE_PARENT;
      if (cParent == m_cBodyAnimNode) return _BODY_ANIM_NODE_PARENT;
      // Hand node 0 maps to the right-hand parent type and node 1 to the left; GetAnimNodeParent
      // must keep the same mapping or parents resolve to the wrong hand.
      if (cParent == m_acHandAnimNodes[0]) return _RHAND_ANIM_NODE_PARENT;
      if (cParent == m_acHandAnimNodes[1]) return _LHAND_ANIM_NODE_PARENT;

      // вызов родительского метода
      return super.GetAnimNodeParentType (cNode);
      }

   //===========================================================================================
   // Получить кость с типом
   //===========================================================================================
   protected AnimationNode GetAnimNodeParent (byte iType)
      {
      // Получать кости
      switch (iType)
         {
         case _ROOT_ANIM_NODE_PARENT: return m_cRootAnimNode;
         case _BODY_ANIM_NODE_PARENT: return m_cBodyAnimNode;
         // This must stay the inverse of GetAnimNodeParentType: left is node 1, right is node 0.
         case _LHAND_ANIM_NODE_PARENT: return m_acHandAnimNodes[1];
         case _RHAND_ANIM_NODE_PARENT: return m_acHandAnimNodes[0];
         default:
            return super.GetAnimNodeParent(iType);
         }
      }

   //===========================================================================================
   // Инициализация методов анимации и костей для руки и оружия
   //===========================================================================================
   protected void InitHandAnimationNodes ()
      {
      // узел анимации тела
      m_cBodyAnimNode = new AnimationNode (this, m_aiElementIDs[1]);

      // узлы анимации рук
      m_acHandAnimNodes[0] = new AnimationNode (this, m_aiElementIDs[6]);
      // Node 0 uses element 6 and node 1 uses element 5, matching node 0 as the right hand and
      // node 1 as the left.
      m_acHandAnimNodes[1] = new AnimationNode (this, m_aiElementIDs[5]);

      // и оружие
      m_acWeaponAnimNodes[0] = new AnimationNode (null, -1);
      // Weapon nodes start with no owner and id -1.
      m_acWeaponAnimNodes[1] = new AnimationNode (null, -1);

      // специальные кости
      SetAnimBlock ("DHolderL", true);
      SetAnimBlock ("DHolderR", true);
      }

   //===========================================================================================
   // Состояние руки для анимации
   //===========================================================================================
   /**
    * Per-hand flags that pick which animation source drives that hand.
    */
   static class HandStateForAnimation
      {
      int m_iState;
      boolean m_bMove;
      boolean m_bEmpty;
      boolean m_bAnim;  // когда другая рука не находится в цикле движения двумя руками
      }

   /**
    * Shared by every instance, so these slots are scratch space valid only between
    * UpdateHandStateForAnimation and its reader within one call, and are not thread-safe.
    */
   protected static HandStateForAnimation s_aHandStateForAnimation [] =
      {
         new HandStateForAnimation (),
         new HandStateForAnimation (),
      };

   protected static final HandStateForAnimation GetHandStateForAnimation (int iHand)
      {
      return s_aHandStateForAnimation [iHand];
      }

   protected final void UpdateHandStateForAnimation (int iHand)
      {
      int iOtherHand = GetOtherHand (iHand);

      HandStateForAnimation cHandAnimState = GetHandStateForAnimation (iHand);

      // update state
      cHandAnimState.m_iState = GetHandStateMashineState (iHand);

      // MOVE STATE
      cHandAnimState.m_bMove = EBeingOperateStates.IsMove (cHandAnimState.m_iState);

      // EMPTY STATE
      cHandAnimState.m_bEmpty = EBeingOperateStates.IsEmpty (cHandAnimState.m_iState);

      // weapon of another hand
      Weapon OtherWeapon = GetActualWeapon (iOtherHand);

      // Another hand state
      int iOtherState = GetHandStateMashineState (iOtherHand);

      // Когда это не вторая рука, устанавливаем анимацию
      cHandAnimState.m_bAnim = OtherWeapon != null ?
      IsWeaponOperatedTwoHand (OtherWeapon, iOtherState) == false : true;
      }

   //===========================================================================================
   // Получить главную руку для анимации
   //===========================================================================================
   protected final int GetMainHandForAnimation ()
      {
      // updates
      UpdateHandStateForAnimation (m_iPrimaryHand);
      // Both hands are refreshed before either is read, because the shared per-class slots in
      // s_aHandStateForAnimation hold whatever the last being wrote into them.
      UpdateHandStateForAnimation (m_iSecondaryHand);

      HandStateForAnimation cPrimary = GetHandStateForAnimation (m_iPrimaryHand);
      HandStateForAnimation cSecondary = GetHandStateForAnimation (m_iSecondaryHand);

      // Основная и вторичная
      if (cPrimary.m_bEmpty && !cSecondary.m_bEmpty)
         {
         return m_iSecondaryHand;
         }
     // Likewise, it leads when only the primary is moving; in every other case, including ties,
     // the primary hand leads.
     if (cPrimary.m_bMove && !cSecondary.m_bMove)
         {
         return m_iSecondaryHand;
         }
      return m_iPrimaryHand;
      }


	protected void UpdateHandAnimationNodes( float fDT )
	{
		if ( !m_bAnimateBeing )
		{
			return;
		}

		float fAnimationDT = GetAnimationDT( fDT );

		final AnimationNodeDefinition cAnimToPlay = s_cAnimNodeDef;

		final int iMainHand  = GetMainHandForAnimation();
		final int iOtherHand = GetOtherHand( iMainHand );

		final HandStateForAnimation cMainHand  = GetHandStateForAnimation( iMainHand  );
		final HandStateForAnimation cOtherHand = GetHandStateForAnimation( iOtherHand );

		int iAnimToPlayIDForWeapon = -1;

		final Weapon ActualWeapon = GetActualWeapon( iMainHand );

        // A hand that is not moving plays its own state machine clip at the being's frame step; a
        // moving hand is driven by the root node's clip, time and frame step.
        if ( !cMainHand.m_bMove )
        {
            final PlayerStateMashine cMashine = GetHandStateMashine(iMainHand);
			cAnimToPlay.m_iAnimID0	= cMashine.m_iAnimID0;

            iAnimToPlayIDForWeapon  = GetAnimationWholeIDForHand( ActualWeapon, iMainHand );

            cAnimToPlay.m_fTime0	   = cMashine.GetRealTime0();
			cAnimToPlay.m_fMorphTime   = cMashine.m_fMorphTime;
			cAnimToPlay.m_fDuration	   = cMashine.m_fDuration;
			cAnimToPlay.m_bLooped	   = cMashine.m_bLooped;
			cAnimToPlay.m_cParent	   = null;
			cAnimToPlay.m_bSyncWithPrev = false;

	    	m_cBodyAnimNode.NextFrame( fAnimationDT );

			m_acHandAnimNodes[ iMainHand ].NextFrame( fAnimationDT );

			m_acWeaponAnimNodes[ iMainHand ].NextFrame( fAnimationDT );
        }
        else
        {
	        final AnimationState cRootAnim = m_cRootAnimNode.GetAnimation();

		    cAnimToPlay.m_iAnimID0  = GetMoveAnimationWholeIDForHand( this, iMainHand, true );

            iAnimToPlayIDForWeapon = GetMoveAnimationWholeIDForHand( ActualWeapon, iMainHand, true );

		    cAnimToPlay.m_fTime0		= m_cRootAnimNode.GetRealTime0(cRootAnim);
			cAnimToPlay.m_fMorphTime	= PlayerState._DEFAULT_MORPH_TIME;
			cAnimToPlay.m_fDuration	    = 0.0f;
			cAnimToPlay.m_bLooped		= cRootAnim.m_bLooped;
			cAnimToPlay.m_cParent		= m_cRootAnimNode;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_cBodyAnimNode.NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acHandAnimNodes[  iMainHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[  iMainHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
		}

		// The original morph time is kept because the body may get a raised value while the hand
		// node below must use the unmodified one.
		final float  fTmpMorphTime = cAnimToPlay.m_fMorphTime;

        // When the main hand changes, the morph time is raised to at least the default so the swap
        // blends instead of snapping.
        if ( ( m_iLastMainHand != iMainHand ) && ( cAnimToPlay.m_fMorphTime < PlayerState._DEFAULT_MORPH_TIME ) )
        {
            cAnimToPlay.m_fMorphTime = PlayerState._DEFAULT_MORPH_TIME;
        }

        final int iWeaponElement =  ( ActualWeapon != null )?
										ActualWeapon.GetWeaponAnimElement() : 1;

		// With no weapon the body uses element slot 1.
		m_cBodyAnimNode.SetElement( m_aiElementIDs[ iWeaponElement ] );

		// The body node is set first because it becomes the parent of the main hand node, which in
		// turn parents the weapon node; the shared definition is rewritten between calls, so this
		// order matters.
		SetAnimation( m_cBodyAnimNode, cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_cBodyAnimNode;
		
		cAnimToPlay.m_fMorphTime	= fTmpMorphTime;

		SetAnimation( m_acHandAnimNodes[ iMainHand ], cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_acHandAnimNodes[ iMainHand ];
		
		cAnimToPlay.m_iAnimID0	  	= iAnimToPlayIDForWeapon;
		// Weapon nodes follow their hand exactly, so blending is turned off for them.
		cAnimToPlay.m_fMorphTime  	= 0.0f; // no morph for weapons

		// A weapon mesh is shown only when the weapon is the active one for that hand and animates
		// in hands; otherwise the node's mesh is cleared.
		if( ( ActualWeapon != null ) &&
			( ActualWeapon == GetActiveWeapon( iMainHand  ) ) &&
			ActualWeapon.IsAnimatedInHands() )
		{
			final int iWeaponElementID = ActualWeapon.GetElementID( iMainHand );

			m_acWeaponAnimNodes[ iMainHand ].SetMesh( ActualWeapon, iWeaponElementID );

			SetAnimation( m_acWeaponAnimNodes[ iMainHand ], cAnimToPlay, m_bRefreshHandAnimation );
		}
		else
		{
			m_acWeaponAnimNodes[ iMainHand ].SetMesh( null, -1 );
		}

		int iOtherAnimToPlayIDForWeapon = -1;

		final Weapon cOtherWeapon = GetActualWeapon( iOtherHand );

		// An other hand without its own animation copies the main hand's clip with the low 16 bits
		// of the ID cleared, and takes that hand's parent and frame step so both stay in step.
		if( !cOtherHand.m_bAnim )
		{
			final AnimationNode  cMainHandAnimNode = m_acHandAnimNodes[ iMainHand ];
			final AnimationState cMainHandAnim     = cMainHandAnimNode.GetAnimation();

			cAnimToPlay.m_iAnimID0	   = cMainHandAnim.m_iAnimID & ~0xFFFF;
			iOtherAnimToPlayIDForWeapon= -1;
			cAnimToPlay.m_fTime0	   = cMainHandAnimNode.GetRealTime0( cMainHandAnim );
			cAnimToPlay.m_fMorphTime   = cMainHandAnim.m_fMorphTime;
			// The duration is frames divided by frame rate; a zero rate gives 0 instead of
			// dividing by zero.
			cAnimToPlay.m_fDuration	   = ( cMainHandAnim.m_fFramesPerSec != 0.0f )? cMainHandAnim.m_fFramesCount / cMainHandAnim.m_fFramesPerSec : 0.0f;
			cAnimToPlay.m_bLooped	   = cMainHandAnim.m_bLooped;
			cAnimToPlay.m_cParent	   = cMainHandAnimNode.GetParent();
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[ iOtherHand ].NextFrame( cMainHandAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[ iOtherHand ].NextFrame( cMainHandAnimNode.GetCurrentDeltaTime() );
		}
		else if( !cOtherHand.m_bMove )
		{
			final PlayerStateMashine cMashine = GetHandStateMashine(iOtherHand);
			cAnimToPlay.m_iAnimID0	= cMashine.m_iAnimID0;
		    iOtherAnimToPlayIDForWeapon  = GetAnimationWholeIDForHand( cOtherWeapon, iOtherHand );
		    cAnimToPlay.m_fTime0	   = cMashine.GetRealTime0();
			cAnimToPlay.m_fMorphTime   = cMashine.m_fMorphTime;
			cAnimToPlay.m_fDuration	   = cMashine.m_fDuration;
			cAnimToPlay.m_bLooped	   = cMashine.m_bLooped;
			cAnimToPlay.m_cParent	   = null;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[ iOtherHand ].NextFrame( fAnimationDT );

			m_acWeaponAnimNodes[ iOtherHand ].NextFrame( fAnimationDT );
		}
		else
		{
			final AnimationState cRootAnim = m_cRootAnimNode.GetAnimation();

            cAnimToPlay.m_iAnimID0 = GetMoveAnimationWholeIDForHand( this, iOtherHand, true );

            iOtherAnimToPlayIDForWeapon= GetMoveAnimationWholeIDForHand( cOtherWeapon, iOtherHand, true );

			cAnimToPlay.m_fTime0		= m_cRootAnimNode.GetRealTime0(cRootAnim);
			cAnimToPlay.m_fMorphTime	= PlayerState._DEFAULT_MORPH_TIME;
			cAnimToPlay.m_fDuration	    = 0.0f;
			cAnimToPlay.m_bLooped		= cRootAnim.m_bLooped;
			cAnimToPlay.m_cParent		= m_cRootAnimNode;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[  iOtherHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[  iOtherHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
		}

		SetAnimation( m_acHandAnimNodes[ iOtherHand ], cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_acHandAnimNodes[ iOtherHand ];

		cAnimToPlay.m_iAnimID0	  	= iOtherAnimToPlayIDForWeapon;
		cAnimToPlay.m_fMorphTime  	= 0.0f; // no morph for weapons

		if( ( cOtherWeapon != null ) &&
			( cOtherWeapon == GetActiveWeapon( iOtherHand  ) ) &&
			cOtherWeapon.IsAnimatedInHands() )
		{
			final int iWeaponElementID = cOtherWeapon.GetElementID( iOtherHand );

			m_acWeaponAnimNodes[ iOtherHand ].SetMesh( cOtherWeapon, iWeaponElementID );

			SetAnimation( m_acWeaponAnimNodes[ iOtherHand ], cAnimToPlay, m_bRefreshHandAnimation );
		}
		else
		{
			m_acWeaponAnimNodes[ iOtherHand ].SetMesh( null, -1 );
		}

        m_cBodyAnimNode.PlayAnimation();

		m_acHandAnimNodes[ 0 ].PlayAnimation();
		m_acHandAnimNodes[ 1 ].PlayAnimation();

		m_acWeaponAnimNodes[ 0 ].PlayAnimation();
		m_acWeaponAnimNodes[ 1 ].PlayAnimation();

		// Remembered so the next frame can tell that the main hand changed.
		m_iLastMainHand = iMainHand;

        // A forced refresh applies to a single update only.
        m_bRefreshHandAnimation = false;
	}

	void InGameMovieStart()
	{
		super.InGameMovieStart();

        m_Module.BreakBulletTime();
	}

	void InGameMovieEnd()
	{
		super.InGameMovieEnd();
	}

	void OnStartMovie()
	{
		super.OnStartMovie();
	}

	void OnEndMovie()
	{
		super.OnEndMovie();
	}

	public void SetFlag( int iFlag )
	{
		super.SetFlag( iFlag );
	}

    protected void InitKick()
    {
        m_aiLegElements    = new int[ 2 ];
        m_aiLegElements[0] = GetElementID("Bip01 R Foot");
        m_aiLegElements[1] = GetElementID("Bip01 L Foot");
    }

	public String GetAttackKickParamsClass()
	{
		if( IsRidingHorse() )
			return(null);

		return(super.GetAttackKickParamsClass());
	}

    /**
     * While hanging on the whip, a jump releases it and pushes the player along the current local
     * move direction, lifted by 0.5 before the second normalize, at 250 units. With no local
     * movement the whip is still released but no push is given.
     */
    public void PerformJump()
    {
        if( IsHangingOnWhip() && WhipUnclutch() )
        {
            SetDesiredWeaponMoveState( GetWhipHand() );

            final Vector vJumpDir = vTemp;
			
            vJumpDir.Set( m_fSideLocalSpeed, 0.0f, m_fFwdLocalSpeed );

            if( vJumpDir.IsZero() )
                return;
			
            vJumpDir.Normalize();
			
            vJumpDir.fY = 0.5f;
			
            BeingTools.InvTransformNormal( vJumpDir, vJumpDir,
										   GetLeftVectorVolatile(),
                                           GetUpVectorVolatile(),
                                           GetForwardVectorVolatile()
										 );
			
            vJumpDir.Normalize();
			
            vJumpDir.Mul( 250.0f );

            ODEWalk_AddAdditionalLinVel( vJumpDir );
        }
        else if ( IsOnShelf() )
        {
            // On a shelf, jumping moves to the final shelf phase instead of jumping.
            SetLastShelfPhase();
        }
        else
            super.PerformJump();
    }

	public boolean CanExecuteHorseAction( int iHorseAction )
	{
		return super.CanExecuteHorseAction( iHorseAction );
	}

    void MountHorse( Horse cHorse )
    {
        // The whip is released before mounting so the weapon move state is set for the whip hand.
        if ( HasWhipInHands() && GetWeaponWhip().Unclutch() )
        {
            SetDesiredWeaponMoveState( GetWhipHand() );
        }

        super.MountHorse( cHorse );
    }

    // **************************************************************************************
    // Shelf part
    // **************************************************************************************

    // m_iShelfPhase:
    //  -1    - не на полке
    //	 0..3 - фаза на полке (фаза 2 пропускается)
    protected int                               m_iShelfPhase = -1;
    protected final Vector                             m_vShelfPosition = new Vector( 0.0f, 0.0f, 0.0f );
    protected final Vector                             m_vShelfNormal   = new Vector( 1.0f, 0.0f, 0.0f );

    protected static final int                        s_iShelfObjectsTotalCount    = 5;
    protected static float                           s_fShelfObjectsMaxSpeed      = 250.0f;
    protected static float                           s_fShelfObjectsMinDot        = 0.95f;
    protected int                               m_iShelfObjectsCount         = 0;
    protected final ControlObject[]                    m_acShelfObjects             = new ControlObject[ s_iShelfObjectsTotalCount ];
    protected final Vector[]                           m_avShelfObjectsPosition     = new Vector[ s_iShelfObjectsTotalCount ];
    protected final Vector[]                           m_avShelfObjectsNormal       = new Vector[ s_iShelfObjectsTotalCount ];

	protected float                       			m_fPrevClimbingSpeed         = -1.0f;
    protected static float                          s_fShelfClimbingSpeed        = 1000.0f;
	protected static float                          s_fShelfStaySpeed     		 = 100.0f;

    /**
     * Shift per shelf phase, indexed by phase 0 to 3; Y is height along world up and Z is the
     * offset along the shelf normal.
     */
    // Смещение модели игрока относительно полки
    protected final Vector[]                        s_avShelfShift =
    {
        // iShelfPhase = 0
        new Vector( 0.0f, -203.0f, 55.0f ),

        // iShelfPhase = 1
        new Vector( 0.0f, -154.0f, 55.0f ),

        // iShelfPhase = 2
        new Vector( 0.0f, 0.f, 55.0f ),

        // iShelfPhase = 3
        new Vector( 0.0f,  0.0f,  -13.5f ),
    };

    public static final int _HEAD_VERT_MIN = 0;
    public static final int _HEAD_VERT_MAX = _HEAD_VERT_MIN + 1;
    public static final int _HEAD_HORZ_MIN = _HEAD_VERT_MAX + 1;
    public static final int _HEAD_HORZ_MAX = _HEAD_HORZ_MIN + 1;

    /**
     * Head rotation limits per shelf phase, ordered by the _HEAD_ index constants above: vertical
     * min, vertical max, horizontal min, horizontal max.
     */
    protected static float[][]                        s_afShelfHeadRot =
    {
        new float[  ] { 15.0f,    90.0f,    -60.0f,     60.0f },      // iShelfPhase = 0
        new float[  ] { -30.0f,    90.0f,    -60.0f,     60.0f },     // iShelfPhase = 1
        new float[  ] { -90.0f,    -30.0f,    -60.0f,     60.0f },    // iShelfPhase = 2
        new float[  ] { -90.0f,    90.0f,  s_fMinHorzLookDirFreedom,  s_fMaxHorzLookDirFreedom },    // iShelfPhase = 3
    };

    // Ограничения head-look
    protected static float[]                          s_afDefaultHeadRot = new float[] { -90.0f,  90.0f,  s_fMinHorzLookDirFreedom, s_fMaxHorzLookDirFreedom };

    // Общие параметры
    protected float                         m_fLastShelfTime = 0.0f;

    protected static float                            s_fLockEnterShelfDuration = 0.5f;	//sec
    //Для проверки входа/движения по полке
    protected static float                            s_fShelfRayDistance = 10.0f;										// Расстояние между рейсами
    protected static float                            s_fShelfMaxYUpDistance = s_fShelfRayDistance * 2.0f;						// Максимальный интервал по высоте полки

    protected static Vector                            s_vShelfGeomSize = new Vector( 40.0f, 170.0f, 30.0f );						// Размер проверяемого параллелепипеда
    protected static Vector                            s_vShelfGeomPosition = new Vector( 0.0f, 115.0f, 45.0f );					// Смещение параллелепипеда (в базисе игрока)		

    protected static float                            s_fMinFlyDurationToEnterShelf = 0.25f;

    /**
     * Must run before the shelf table is cleared or used, since those calls dereference these
     * vectors.
     */
    protected final void InitShelf()
    {
        for ( int i = 0; i < s_iShelfObjectsTotalCount; i++ )
        {
            m_avShelfObjectsPosition[i]= new Vector();
            m_avShelfObjectsNormal[i]= new Vector();
        }
    }

    protected boolean AddShelfObject( ControlObject cShelfObject )
    {
        // Beings and AI cannot serve as a shelf surface; touching one wipes every tracked object,
        // not just this one, and the touch is refused.
        if ( ( ( cShelfObject instanceof HumanBeing ) ) ||
             ( ( cShelfObject instanceof NewAI ) ) )
        {
            ClearShelfObjects( );
            return false;
        }

        // Re-adding an object that is already tracked counts as success without taking a slot.
        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            if ( m_acShelfObjects[i] == cShelfObject )
            {
                return true;
            }
        }

        // Overflow also clears the whole table instead of keeping the first five.
        if ( m_iShelfObjectsCount >= s_iShelfObjectsTotalCount )
        {
            ClearShelfObjects( );
            return false;
        }

        m_acShelfObjects[m_iShelfObjectsCount] = cShelfObject;
        m_iShelfObjectsCount++;

        return true;
    }

    protected void ComputeShelfObjectsPositionAndNormal()
    {
        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            // A null entry means world geometry, so its position and normal are stored in world
            // space and read back unchanged in UpdateShelfObjects.
            if ( m_acShelfObjects[i] == null )
            {
                m_avShelfObjectsPosition[i].Set( m_vShelfPosition );
                m_avShelfObjectsNormal[i].Set( m_vShelfNormal );
            }
            else
            {
                m_acShelfObjects[i].PointWorldToLocal( m_vShelfPosition, m_avShelfObjectsPosition[i] );
                m_acShelfObjects[i].VectorWorldToLocal( m_vShelfNormal, m_avShelfObjectsNormal[i] );
            }
        }
    }

    private static final Vector		sm_vrSOPosition = new Vector();
    private static final Vector		sm_vrSONormal = new Vector();
    private static final Vector		sm_vrSOAvgPosition = new Vector();
    private static final Vector		sm_vrSOAvgNormal = new Vector();

    protected boolean UpdateShelfObjects( float fDT )
    {
        if ( fDT == 0.0f )
            return true;

        // A full table is rejected here even though AddShelfObject accepts up to five entries, so
        // only one to four tracked objects can keep the player on a shelf.
        if ( ( m_iShelfObjectsCount <= 0 ) || ( m_iShelfObjectsCount >= s_iShelfObjectsTotalCount ) )
            return false;

        sm_vrSOAvgPosition.Zero( );
        sm_vrSOAvgNormal.Zero( );

        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            if ( m_acShelfObjects[i] == null )
            {
                sm_vrSOPosition.Set( m_avShelfObjectsPosition[i] );
                sm_vrSONormal.Set( m_avShelfObjectsNormal[i] );
            }
            else
            {
                m_acShelfObjects[i].PointLocalToWorld( m_avShelfObjectsPosition[i], sm_vrSOPosition );
                m_acShelfObjects[i].VectorLocalToWorld( m_avShelfObjectsNormal[i], sm_vrSONormal );
            }

            if ( sm_vrSONormal.IsZero( ) )
                return false;

            sm_vrSONormal.Normalize( );

            if ( m_vShelfNormal.Dot( sm_vrSONormal ) < s_fShelfObjectsMinDot )
                return false;

            // Distance per second: moving 5 units in a 0.02 s frame is 250, the limit, so anything
            // faster drops the shelf.
            if ( m_vShelfPosition.Distance( sm_vrSOPosition ) / fDT > s_fShelfObjectsMaxSpeed )
                return false;

            sm_vrSOAvgPosition.Add( sm_vrSOPosition );
            sm_vrSOAvgNormal.Add( sm_vrSONormal );
        }

        sm_vrSOAvgPosition.Mul( 1.0f / m_iShelfObjectsCount );
        sm_vrSOAvgNormal.Mul( 1.0f / m_iShelfObjectsCount );

        if ( sm_vrSOAvgNormal.IsZero( ) )
            return false;

        sm_vrSOAvgNormal.Normalize( );

        if ( m_vShelfNormal.Dot( sm_vrSOAvgNormal ) < s_fShelfObjectsMinDot )
            return false;

        if ( m_vShelfPosition.Distance( sm_vrSOAvgPosition ) / fDT > s_fShelfObjectsMaxSpeed )
            return false;

        // The averaged normal is flattened to the horizontal plane after the checks, so the stored
        // shelf normal always faces sideways; this is also why it is renormalized a second time.
        sm_vrSOAvgNormal.fY = 0.0f;
        sm_vrSOAvgNormal.Normalize( );

        m_vShelfPosition.Set( sm_vrSOAvgPosition );
        m_vShelfNormal.Set( sm_vrSOAvgNormal );

        return true;
    }

    protected void ClearShelfObjects( )
    {
        for ( int i = 0; i < s_iShelfObjectsTotalCount; i++ )
        {
            m_acShelfObjects[i] = null;
            m_avShelfObjectsPosition[i].Zero( );
            m_avShelfObjectsNormal[i].Zero( );
        }

        m_iShelfObjectsCount = 0;
    }

    protected final void UpdateShelf( float fDT )
    {
        if ( m_iShelfPhase < 0 )
               return;

        m_fLastShelfTime = GetTime();

        // Both checks run even if the first already left the shelf, so LeaveShelf can be called
        // twice in one frame.
        if( !UpdateShelfObjects( fDT ) )
            LeaveShelf( );

        if ( !ODEWalk_IsOnShelf() )
            LeaveShelf( );
        else if ( m_iShelfPhase == 3 )
        {
            int iCurrentSpeedState = m_cMoveStateMashine.GetCurrentStateID( );
            int iDestinySpeedState = EBeingSpeedStates.GetShelfLoopState( m_iShelfPhase );
            if ( iCurrentSpeedState == iDestinySpeedState )
                LeaveShelf( );
        }
    }

    protected void EnterShelf( int iShelfPhase )
    {

        final Vector vPosition = s_vTmpPos;
        final Vector vForward  = s_vTmpForward;
        final Vector vUp       = s_vTmpUp;

        vPosition.Set( m_vShelfPosition );
        vForward.Set( m_vShelfNormal );
        vUp.Set( Vector.Up );

        // The phase shift is applied as Z along the shelf normal and Y along world up; X is
        // ignored. For phase 0 the target is 55 units out along the normal and 203 units down from
        // the shelf point.
        vForward.Mul( s_avShelfShift[iShelfPhase].fZ );
        vUp.Mul( s_avShelfShift[iShelfPhase].fY );

        vPosition.Add( vForward );
        vPosition.Add( vUp );

		float fTimeToEnter = m_cMoveStateMashine.m_fDuration;

		// The climb speed in force before the first shelf call is saved once, only while the
		// stored value is negative, so later phases do not overwrite it.
		if ( m_fPrevClimbingSpeed < 0.0f )
		{
			m_fPrevClimbingSpeed = ODEWalk_GetMaxClimbSpeed();
		}

		float fShelfClimbingSpeed = s_fShelfClimbingSpeed;

		if ( fTimeToEnter > 0.0f )
		{
			final Vector  vBodyPosition = GetPositionVectorVolatile();

			// Twice the average speed needed to cover the gap in the state duration, never less
			// than the base climbing speed: 300 units in 0.5 s gives 1200.
			fShelfClimbingSpeed = BeingTools.GetVectorDistance( vPosition, vBodyPosition ) / fTimeToEnter * 2.0f;
			fShelfClimbingSpeed = Math.max( fShelfClimbingSpeed, s_fShelfClimbingSpeed );
		}

		ODEWalk_SetMaxClimbSpeed( fShelfClimbingSpeed );

        ODEWalk_EnterShelf( vPosition, m_vShelfNormal, fTimeToEnter );

        SetSynchroBeingWihtLookDir( false );
    }

	/**
	 * Keeps the saved climb speed only if none is already stored, then switches to the slower
	 * speed used while staying on the shelf.
	 */
	protected void StayOnShelf( )
	{
        if ( m_fPrevClimbingSpeed < 0.0f )
			m_fPrevClimbingSpeed = ODEWalk_GetMaxClimbSpeed();

		ODEWalk_SetMaxClimbSpeed( s_fShelfStaySpeed );
	}
	
	//-----------------------------------------------
    //----------------- Fields -----------------
    //-----------------------------------------------
	


//--------- Логика движения по полке ---------
	

	
//---------------------------------------------------------------------------
	protected void LeaveShelf()
	{
		ClearShelfObjects();
		// The climb speed is restored only if it was saved; a negative value means nothing is
		// saved.
		if (m_fPrevClimbingSpeed>=0)
		{
			ODEWalk_SetMaxClimbSpeed(m_fPrevClimbingSpeed);
			m_fPrevClimbingSpeed=-1.0f;
		}
		m_iShelfPhase=-1;
		ODEWalk_LeaveShelf();
		SetSynchroBeingWihtLookDir(true);
	}
	
//---------------------------------------------------------------------------
	public boolean CanEnterShelf()
	{
		if (!super.CanEnterShelf())	return false;
		if (IsOnShelf()) return false;
		if (IsCarrying()) return false;
		if (HasWhipInHands() && IsWhipClutched()) return false;
		
		//1. Правое оружие	
		Weapon cRightWeapon = GetActualWeapon(0);
		int iRightWeaponState = GetHandStateMashineState(0);		
		if (cRightWeapon!=null)
		{
			if (EBeingOperateStates.IsLoad(iRightWeaponState))		 return false;
			if (EBeingOperateStates.IsAttack(iRightWeaponState)) 	 return false;
			if (EBeingOperateStates.IsNoShot(iRightWeaponState)) 	 return false;
			if (EBeingOperateStates.IsDamaged(iRightWeaponState)) 	 return false;
		} 
		
		//2. Левое оружие	
		Weapon cLeftWeapon = GetActualWeapon(1);
		int iLeftWeaponState = GetHandStateMashineState(1);		
		if (cLeftWeapon!=null)
		{
			if (EBeingOperateStates.IsLoad(iLeftWeaponState))		 return false;
			if (EBeingOperateStates.IsAttack(iLeftWeaponState)) 	 return false;
			if (EBeingOperateStates.IsNoShot(iLeftWeaponState)) 	 return false;
			if (EBeingOperateStates.IsDamaged(iLeftWeaponState)) return false;
		} 
		
		//3. ODE должно работать
		if (!IsODEWorking()) return false;
		
		// Не при подголовниках
		if ((ODEWalk_GetState()&8)!=0) return false;
		
		//4. Блокировка повторного входа на полку
		float fCurrentTime=GetTime();
		
		// Re-entry is blocked for 0.5 s after m_fLastShelfTime.
		if (m_fLastShelfTime+s_fLockEnterShelfDuration>fCurrentTime)
			return false;
		
		//---------------------------------------------		
		// Входить на полку можно только в прыжке или в полёте
		int iSpeedState = GetSpeedState();
        if (EBeingSpeedStates.IsJump(iSpeedState)) return true;

        // Without a jump, the player must have been in the air for at least 0.25 s.
        if (m_fFlyDuration>=s_fMinFlyDurationToEnterShelf) return true;
        
        return false;
	}

//---------------------------------------------------------------------------
	public boolean IsOnShelf()
	{
	    if (m_iShelfPhase>=0) return true;
		return false;
	}

	
//---------------------------------------------------------------------------
	public boolean CanChangeShelfPhase()
	{
		// A phase may change only from phases 0..2, and only while the loop animation of that
		// phase is playing.
		if (m_iShelfPhase>=0 && m_iShelfPhase<3)
		{
			int iCurrentSpeedState=m_cMoveStateMashine.GetCurrentStateID();
			int iDestinySpeedState=EBeingSpeedStates.GetShelfLoopState(m_iShelfPhase);
			if (iCurrentSpeedState==iDestinySpeedState)
				return true;
		}
		return false;
	}	


//---------------------------------------------------------------------------
	public void SetNextShelfPhase()
	{
		if (m_iShelfPhase>=0)
		{
			// The sequence is 0 -> 1 -> 3 -> -1. Phase 2 is skipped, and stepping past 3 leaves
			// the shelf without calling LeaveShelf.
			m_iShelfPhase++;
			if (m_iShelfPhase==2) m_iShelfPhase++;		
			if (m_iShelfPhase>=4) m_iShelfPhase=-1;
		}
	}
	

//---------------------------------------------------------------------------
	public void SetPrevShelfPhase()
	{
		if (m_iShelfPhase>=0)
		{
			// The sequence is 3 -> 1 -> 0 -> -1.
			m_iShelfPhase--;	
			if (m_iShelfPhase==2) m_iShelfPhase--;		
		}		
	}
	
//---------------------------------------------------------------------------
	public void SetLastShelfPhase()
	{
		if (m_iShelfPhase>=0)
			m_iShelfPhase=3;
	}
	
	public boolean m_bShelfTraceTerrain = false;	
	public boolean m_bShelfTraceTrees   = false; 	
	public boolean m_bShelfTraceObjects = true; 
	private static final Vector sm_vrTFCSStart = new Vector();
	private static final Vector sm_vrTFCSEnd = new Vector();
	private static final Vector sm_vrTFCSDir = new Vector();
	// Трассировка для полки; поверхности с материалом 3 пропускаются, трассировка продолжается за ними
	Collision TraceForCollisionShelf(Vector vStart, Vector vEnd, ControlObject cExclude)
	{
		boolean bDirComputed = false;
		
		sm_vrTFCSStart.Set(vStart);
		sm_vrTFCSEnd.Set(vEnd);
		
		Collision stColl;
		while (true)
		{
			stColl = null;
			boolean bCheckTraceAgain = false;
		
			Collision stCollTerrain = m_bShelfTraceTerrain ? TraceTerrain(sm_vrTFCSStart, sm_vrTFCSEnd) : null;
			Collision stCollTrees   = m_bShelfTraceTrees   ? TraceTrees  (sm_vrTFCSStart, sm_vrTFCSEnd) : null;
			
			Collision stCollObjects = null;
			if (m_bShelfTraceObjects)
			{
				stCollObjects = new Collision();
				if (!TraceObjectsWithFaceFlags(stCollObjects, sm_vrTFCSStart, sm_vrTFCSEnd, cExclude, 9, 25))
					stCollObjects = null;
			}
			
			if (stCollObjects != null)
				stColl = stCollObjects;
			else if (stCollTrees != null)
				stColl = stCollTrees;
			else if (stCollTerrain != null)
				stColl = stCollTerrain;
			
			if (stColl != null && stColl.nMaterial == 3)
			{
				if (!bDirComputed)
				{
					sm_vrTFCSDir.Set(vEnd);
					sm_vrTFCSDir.Sub(vStart);
					sm_vrTFCSDir.Normalize();
				}
				sm_vrTFCSStart.Set(sm_vrTFCSEnd);
				sm_vrTFCSStart.Add(sm_vrTFCSDir);
				sm_vrTFCSEnd.Set(vEnd);
				// A zero or negative projection means the new start is at or beyond vEnd, so
				// nothing is left to trace.
				if (sm_vrTFCSEnd.SubStatic(sm_vrTFCSStart).Dot(sm_vrTFCSDir) <= 0)
					stColl = null;
				else
					bCheckTraceAgain = true;
			}
		
			if (!bCheckTraceAgain)
				break;
		}
				
		vEnd.Set(sm_vrTFCSEnd);
		
		return stColl;
	}
	
//---------------------------------------------------------------------------
	private static final Vector sm_vrRightTopBack = new Vector();
	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrRay = new Vector();
	private static final Vector sm_vrEdgeBeg = new Vector();
	private static final Vector sm_vrEdgeEnd = new Vector();
	private static final Vector sm_vrEdgeDir = new Vector();
	private static final Vector sm_vrShelfShift = new Vector();
	/**
	 * Entry attempt. The shelf objects are positioned only when a phase was chosen; otherwise any
	 * objects collected during a failed attempt are cleared.
	 */
	protected void TryToEnterShelf()
	{
		TryToEnterShelfInternal();
		if (m_iShelfPhase >= 0)
			ComputeShelfObjectsPositionAndNormal();
		else
			ClearShelfObjects();
	}
	
	/**
	 * Any failed check returns with m_iShelfPhase at -1, because LeaveShelf resets it first.
	 */
	protected void TryToEnterShelfInternal()
	{
		if (!CanEnterShelf())
			return;
		
		LeaveShelf();
		
		//-----------------------
		// Последовательность действий
		//		1. Лучами вниз найти верхнюю поверхность полки
		//		2. Лучами вверх проверить, что над полкой свободно
		//		3. Лучами вперёд найти край полки
		//		4. Выбрать фазу полки
		Vector vPosition=GetPositionVectorVolatile();
		Vector vForward =GetForwardVectorVolatile();
		Vector vUp =GetUpVectorVolatile();
		Vector vLeft =GetLeftVectorVolatile();
		
		// With the default sizes, the box is 40x170x30 and the spacing is 10. That gives 5
		// horizontal, 18 vertical and 4 depth rays per axis.
		int iVertCount =(int)(s_vShelfGeomSize.fY/s_fShelfRayDistance)+1;
		int iHorzCount =(int)(s_vShelfGeomSize.fX/s_fShelfRayDistance)+1;
		int iDepthCount=(int)(s_vShelfGeomSize.fZ/s_fShelfRayDistance)+1;
		
		// Search new shelf phase
		ArrayList acForwardCollisions = new ArrayList();	
		ArrayList acUpCollisions	  = new ArrayList();
		
		sm_vrRightTopBack.Set(vPosition);
				
		sm_vrRightTopBack.Add(vUp	  .MulStatic(s_vShelfGeomPosition.fY+s_vShelfGeomSize.fY*0.5f));
		sm_vrRightTopBack.Add(vLeft   .MulStatic(s_vShelfGeomPosition.fX-s_vShelfGeomSize.fX*0.5f));
		sm_vrRightTopBack.Add(vForward.MulStatic(s_vShelfGeomPosition.fZ-s_vShelfGeomSize.fZ*0.5f));		
		sm_vrRay.Set(vUp);
		sm_vrRay.Mul(-s_vShelfGeomSize.fY);
		
		// Обход сетки по диагоналям; выход, если рядом нет ни одного попадания
		boolean abUpColl [][]=new boolean[iHorzCount][iDepthCount];
		
		// Walks the 5x4 grid by anti-diagonals, i = iH + iD. For example, i = 5 visits (4,1),
		// (3,2) and (2,3). This ordering means the cells behind the current one have already been
		// visited when the early exit tests them.
		for (int i=0;i<iHorzCount+iDepthCount-1;i++)
		{
			int iH=(i>=iHorzCount)?iHorzCount-1:i;
			int iD=(i-iH);
			for (;iD<iDepthCount && iH>=0;iD++,iH--)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vForward.MulStatic(s_fShelfRayDistance*(iD)));
				
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);				
				
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				// Only surfaces facing up count, with a cosine above 0.8 (roughly within 37
				// degrees of vertical).
				if (collision!=null && collision.vNormal.Dot(vUp)>0.8f)
				{
					acUpCollisions.add(new Vector(sm_vrEnd));
					abUpColl[iH][iD]=true;
					// If AddShelfObject refuses the obstacle, the attempt is aborted.
					if (!AddShelfObject(collision.Obstacle))
						return;
				}
				else
				{
					// The 8 neighbours two cells back must exist, so the early exit is checked
					// only for iH >= 2 and iD >= 2.
					if (iH<=1 || iD<=1)
						continue;
					
					// A miss with no hits among the preceding neighbours means there is no
					// continuous surface. The whole attempt is abandoned.
					if (	!abUpColl[iH-1][iD  ] && 
							!abUpColl[iH  ][iD-1] &&
							!abUpColl[iH-1][iD-1] &&
							!abUpColl[iH-2][iD  ] &&
							!abUpColl[iH-2][iD-1] && 
							!abUpColl[iH-2][iD-2] &&
							!abUpColl[iH-1][iD-2] &&
							!abUpColl[iH  ][iD-2]	)
					return;
				}
			}
		}
			
		// At least 3 top-surface hits are needed to form a shelf.
		if (acUpCollisions.size()<3)
			return;
		
		for (int i=0;i<acUpCollisions.size();i++)
		{
			Vector vPos=(Vector)acUpCollisions.get(i);		
			BeingTools.TransformCoord(vPos,vPos,vLeft,vUp,vForward,vPosition);			
		}
		
		// Search max min value
		float fMaxXUp=-1e+10f,fMaxYUp=-1e+10f,fMaxZUp=-1e+10f;
		float fMinXUp=+1e+10f,fMinYUp=+1e+10f,fMinZUp=+1e+10f;
		
		for (int i=0;i<acUpCollisions.size();i++)
		{
			Vector vPos=(Vector)acUpCollisions.get(i);
			if (vPos.fX>fMaxXUp) fMaxXUp=vPos.fX;
			if (vPos.fX<fMinXUp) fMinXUp=vPos.fX;
			
			if (vPos.fY>fMaxYUp) fMaxYUp=vPos.fY;
			if (vPos.fY<fMinYUp) fMinYUp=vPos.fY;
			
			if (vPos.fZ>fMaxZUp) fMaxZUp=vPos.fZ;
			if (vPos.fZ<fMinZUp) fMinZUp=vPos.fZ;			
		}
		
		// The hits must span local X = 0, so the shelf lies on both sides of the player's forward
		// axis.
		if (fMaxXUp<0.0f) return;
		if (fMinXUp>-0.0f) return;
		// The top surface may vary in height by at most 20 (twice the ray spacing).
		if (fMaxYUp-fMinYUp > s_fShelfMaxYUpDistance)   return;
		
		// Our new Shelf Height -----------------------------------------	
		float fLocalShelfHeight=(fMaxYUp+fMinYUp)*0.5f;
		// The height is converted to world Y using only the Y part of the up vector.
		float fGlobalShelfHeight=vPosition.fY+vUp.fY*fLocalShelfHeight;
		
		//------
		// Проверить лучами вверх, что над полкой свободно
		sm_vrRightTopBack.fY=fGlobalShelfHeight+s_fShelfRayDistance;		
		
		sm_vrRay.Set(vUp);
		sm_vrRay.Mul(s_vShelfGeomSize.fY);
		
		for (int iH=0;iH<iHorzCount;iH++)
			for (int iD=0;iD<iDepthCount;iD++)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vForward.MulStatic(s_fShelfRayDistance*(iD)));
				
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);
				
				// Any obstacle above the shelf blocks entry.
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				if (collision!=null)
					return;				
			}
			
		//------
		// Сместиться ниже полки и трассировать вперёд
		sm_vrRightTopBack.fY=fGlobalShelfHeight-s_fShelfRayDistance*1.5f;
		
		sm_vrRay.Set(vForward);
		sm_vrRay.Mul(s_vShelfGeomSize.fZ);
		
		for (int iH=0;iH<iHorzCount;iH++)
			for (int iV=0;iV<iVertCount+2;iV++)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vUp   	.MulStatic(s_fShelfRayDistance*(iV)));
								
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);
				
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				if (collision!=null)
				{
					// A hit at iV >= 3 means there is a wall above the edge, so entry is refused.
					if (iV>=3)
						return;
					
					// Only faces pointing back at the player count as the edge. Their normal must
					// be within about 37 degrees of -forward.
					if (collision.vNormal.Dot(vForward)>=-0.8f)
						continue;
									
					acForwardCollisions.add(new Vector(sm_vrEnd));	
					if (!AddShelfObject(collision.Obstacle))
						return;
				}
			}
		
		//-----
		// Найти край полки
		if (acForwardCollisions.size()<3)
			return;
		
		for (int i=0;i<acForwardCollisions.size();i++)
		{
			Vector vPos=(Vector)acForwardCollisions.get(i);		
			BeingTools.TransformCoord(vPos,vPos,vLeft,vUp,vForward,vPosition);			
		}
		
		// Search max min value
		float fMaxXForward=-1e+10f,fMaxZForward=-1e+10f;
		float fMinXForward=+1e+10f,fMinZForward=+1e+10f;
		
		for (int i=0;i<acForwardCollisions.size();i++)
		{
			Vector vPos=(Vector)acForwardCollisions.get(i);
			if (vPos.fX>fMaxXForward)
			{
				fMaxXForward=vPos.fX;
				fMaxZForward=vPos.fZ;
			}			
			if (vPos.fX<fMinXForward)
			{
				fMinXForward=vPos.fX;
				fMinZForward=vPos.fZ;
			}
		}
		
		// The edge must be at least 20 wide across the player.
		if (fMaxXForward-fMinXForward<20.0f)
			return;
			
		sm_vrEdgeBeg.Set(fMinXForward,fMaxYUp,fMinZForward);
		sm_vrEdgeEnd.Set(fMaxXForward,fMaxYUp,fMaxZForward);
		
		sm_vrEdgeDir.Set(sm_vrEdgeEnd);
		sm_vrEdgeDir.Sub(sm_vrEdgeBeg);
		
		// Точка полки прямо перед игроком
		if (!BeingTools.GetLineCross2D(sm_vrEdgeBeg, sm_vrEdgeDir, Vector.Zero, Vector.Forward, m_vShelfPosition))
			return;
				
		// Ставим нормаль
		m_vShelfNormal.Set(sm_vrEdgeDir.fZ,0,-sm_vrEdgeDir.fX);
		m_vShelfNormal.Normalize();
		
		//--------
		
		// Смещение игрока относительно полки
		sm_vrShelfShift.Set(m_vShelfPosition);
		// Y is negated so the shift is the player relative to the shelf, which is the same frame
		// as s_avShelfShift.
		sm_vrShelfShift.fY=-sm_vrShelfShift.fY;
		
		//--------	
		int iSpeedState=GetSpeedState();
		boolean bJump=EBeingSpeedStates.IsJump(iSpeedState);
		
		// Допустимая безопасная дельта (по верите)
		float fJumpHeight=GetJumpHeight();		
		// When not jumping (flying), twice the jump height is allowed.
		if (!bJump)
			fJumpHeight*=2.0f;
		
		float fShelfMinDistanceSquare=1e10f;
		int	  iShelfPhase=-1;
		int   iMinPhase=0;
		// The loop excludes iMaxPhase. With a jump, phases 0..2 are tried; otherwise only 0..1.
		// Phase 3 is never picked here.
		int	  iMaxPhase=bJump?s_avShelfShift.length-1:s_avShelfShift.length-2;
		
		for (int iPhase=iMinPhase;iPhase<iMaxPhase;iPhase++)
		{
			// На полку выше прыгать нельзя		
			if (sm_vrShelfShift.fY-s_avShelfShift[iPhase].fY>fJumpHeight)
				continue;
		
			float fDistanceSquare=BeingTools.GetVectorDistanceSquere(s_avShelfShift[iPhase],sm_vrShelfShift);
			if (fDistanceSquare<fShelfMinDistanceSquare)		
			{
				fShelfMinDistanceSquare=fDistanceSquare;	
				iShelfPhase=iPhase;
			}
		}
		
		if (iShelfPhase>=0)
		{
			int iODEBody=GetODEBody();
			if (iODEBody!=0)
				ODE_BodySetLinearVel(iODEBody, Vector.Zero);
			
			m_iShelfPhase=iShelfPhase;
			
			// Возвращаем в мировые координаты
			BeingTools.InvTransformCoord(m_vShelfPosition,m_vShelfPosition, vLeft, vUp, vForward, vPosition);
			BeingTools.InvTransformNormal( m_vShelfNormal, m_vShelfNormal, vLeft, vUp, vForward);
			// После установки фазы сразу обновляется состояние движения
			UpdateMoveStateMashine(0);
			
			if (m_iShelfPhase==2)
				m_iShelfPhase++;			
		}
	}
	
	float GetMaxWantedLookDirVertFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(1);
		
		return super.GetMaxWantedLookDirVertFreedom();
	}
	
	float GetMinWantedLookDirVertFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(0);
		
		return super.GetMinWantedLookDirVertFreedom();
	}
	
	float GetMaxWantedLookDirHorzFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(3);
		
		return super.GetMaxWantedLookDirHorzFreedom();
	}
	
	float GetMinWantedLookDirHorzFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(2);
		
		return super.GetMinWantedLookDirHorzFreedom();
	}	
	
	// Интерполяция ограничения head-look между фазами полки
	protected float GetMinMaxShelfHeadRot(int iIdx)
	{
		int iSpeed=GetSpeedState();	
		float fAdvance=0.0f;
		float fPrev=s_afDefaultHeadRot[iIdx];
		float fNext=s_afDefaultHeadRot[iIdx];
		int iPhase=EBeingSpeedStates.GetShelfPhase(iSpeed);
		int iStep=EBeingSpeedStates.GetShelfStep(iSpeed);
		if (iPhase<0 || iStep<0)
		{		
		}
		else
		{
			fAdvance=m_cMoveStateMashine.GetMaxAnimAdvance();
			switch (iStep)
			{
			case 0:
				fPrev=s_afDefaultHeadRot[iIdx];
				fNext=s_afShelfHeadRot[iPhase][iIdx];
				break;
				
			case 1: case 2:
				fPrev=s_afShelfHeadRot[iPhase][iIdx];
				fNext=s_afShelfHeadRot[iPhase][iIdx];
				break;
				
			case 3: 
				fPrev=s_afShelfHeadRot[iPhase  ][iIdx];
				// Step 3 blends toward the previous phase; step 4 blends toward the next phase.
				// Both rely on that neighbouring phase row existing.
				fNext=s_afShelfHeadRot[iPhase-1][iIdx];
				break;
				
			case 4:
				fPrev=s_afShelfHeadRot[iPhase  ][iIdx];
				fNext=s_afShelfHeadRot[iPhase+1][iIdx];
			}
		}
		return fNext*fAdvance+fPrev*(1-fAdvance);
	}
	
	
	protected int GetDestinyMoveStateMashineState()
	{
    	int iCurrentSpeedState=m_cMoveStateMashine.GetCurrentStateID();
		int iDestinySpeedState=m_iSpeedState;
		if (m_iShelfPhase>=0)
		{
			if (EBeingSpeedStates.IsShelf(iCurrentSpeedState))
			{		
				iDestinySpeedState=EBeingSpeedStates.GetShelfLoopState(m_iShelfPhase);
			}
			else
			{
				// While on a shelf but not yet in a shelf animation, state 32 is requested first.
				// When leaving while still in a shelf animation, 53 is requested.
				iDestinySpeedState= 32;
			}
		}
		else
		{
		    if (EBeingSpeedStates.IsShelf(iCurrentSpeedState))
		    {
		        iDestinySpeedState=53;
		    }
		}
		
		return iDestinySpeedState;
	}	

	public int GetModeState()
	{
		if (IsDuelPrepared())
			return 3;
		
		int iModeState=super.GetModeState();
		
		// Mode 1 is reported as 0 while jumping or kicking.
		if (iModeState==1)
		{
			int iSpeedState = GetSpeedState();
			if (EBeingSpeedStates.IsJump(iSpeedState)) 
			{
				return 0;
			}	
			
			if (EBeingSpeedStates.IsKick(iSpeedState)) 
			{
				return 0;
			}			
		}
		return iModeState;
	}	

//---------------------------------------------------------------------------
	public float GetMoveAcceleration()
	{
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
				
		return super.GetMoveAcceleration();
	}
	
//***************************************************************************


	public float GetMoveDeceleration() {
		// Deceleration is infinite while hanging on the whip, so horizontal movement stops at
		// once.
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetMoveDeceleration();
	}
	public float GetStopDeceleration() {
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetStopDeceleration();
	}
	public float GetZeroDeceleration() {
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
		return super.GetZeroDeceleration();
	}

	public boolean CanRun(){
		// Running is refused whenever anything is held.
		if (HasSomethingInHands())
			return false;
		return super.CanRun();
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// HANDS IN WALL ////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	protected boolean[]	m_abHandsInWall			= new boolean [2];
	protected int[] m_aiHandsInWallGeomID	 		= new int [2];
	private boolean[] m_abCanClearHandsInWall = {true,true};
	/**
	 * One timer per hand, indexed like m_aHandStateMashine. Zero means the hand may enter the wall
	 * state at once.
	 */
	protected float[] m_afCanClearHandsInWallTime = {0,0};
	protected static float s_fCanClearHandsInWallTime = 0.5f;

	protected void UpdateHandsInWall(float fDT){
		float fAnimationDT = GetAnimationDT(fDT);
		for (int iHand = 0; iHand <= 1; ++iHand){
			// Time is accumulated only while a geom exists and no collision has occurred since the
			// last pre-step.
			if (m_aiHandsInWallGeomID[iHand] != 0 && m_abCanClearHandsInWall[iHand])
				m_afCanClearHandsInWallTime[iHand] += fAnimationDT;
		}
		PositionHandsInWallGeom(0);
		PositionHandsInWallGeom(1);
	}
	protected void OnODECollisionHandsInWall(int iMyGeomID){
		for (int iHand = 0; iHand <= 1; ++iHand){
			if (iMyGeomID == m_aiHandsInWallGeomID[iHand]){
				m_abHandsInWall[iHand] = true;
				m_abCanClearHandsInWall[iHand] = false;
				m_afCanClearHandsInWallTime[iHand] = 0;
				break;
			}
		}
	}
	protected void OnODEPreStepHandsInWall(){
		for (int iHand = 0; iHand <= 1; ++iHand){
			// The flag clears only after the geom has gone more than s_fCanClearHandsInWallTime
			// (0.5) of animation time without a collision; any collision restarts the timer at
			// zero. m_abCanClearHandsInWall is re-armed every pre-step, so time accumulates only
			// on frames with no contact.
			if (m_afCanClearHandsInWallTime[iHand] > s_fCanClearHandsInWallTime)
				m_abHandsInWall[iHand] = false;
			m_abCanClearHandsInWall[iHand] = true;
		}
	}
	protected void OnODESetPhysicsTypeHandsInWall(int iPhysicsType){
		if (iPhysicsType != 3){
			ClearHandsInWallGeom(0);
			ClearHandsInWallGeom(1);
		}
	}

	protected boolean IsHandInWall(int iHand) {
		return m_abHandsInWall[iHand];
	}
	protected void CreateHandsInWallGeom(int iHand) {
		// At most one geom per hand; it exists only while a weapon is held, the machine is not in
		// state 0 and the logic params give both size and position for the current alt or normal
		// mode.
		if (m_aiHandsInWallGeomID[iHand] != 0)
			return;

		Weapon ActualWeapon = GetActualWeapon(iHand);
		int iMashineState	= GetHandStateMashineState(iHand);

		if (ActualWeapon == null || iMashineState == 0)
			return;

		Vector vGeomSize 		= null;
		Vector vGeomPosition= null;
		if (EBeingOperateStates.IsAlt(iMashineState)){
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vAltGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vAltGeomPosition;
		}else{
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vGeomPosition;
		}

		if(vGeomSize == null || vGeomPosition == null)
			return;

		m_aiHandsInWallGeomID[iHand] = ODE_AddTransparentGeom(EODEGeomClass._GEOM_BOX_CLASS, vGeomSize);
	}
	protected void DestroyHandsInWallGeom(int iHand) {
		if (m_aiHandsInWallGeomID[iHand] != 0){
			ODE_RemoveTransparentGeom (m_aiHandsInWallGeomID[iHand]);
			m_aiHandsInWallGeomID[iHand] = 0;
			m_abHandsInWall[iHand] = false;
			m_abCanClearHandsInWall[iHand] = true;
			m_afCanClearHandsInWallTime[iHand] = 0;
		}
	}
	protected void ClearHandsInWallGeom(int iHand) {
		// Unlike DestroyHandsInWallGeom, this forgets the geom ID without removing the geom from
		// ODE; it runs when the physics type leaves 3.
		m_aiHandsInWallGeomID[iHand] = 0;
		m_abHandsInWall[iHand] = false;
		m_abCanClearHandsInWall[iHand] = true;
		m_afCanClearHandsInWallTime[iHand] = 0;
	}
	protected void PositionHandsInWallGeom(int iHand) {
		CreateHandsInWallGeom(iHand);

		Weapon ActualWeapon = GetActualWeapon(iHand);
		int iMashineState	= GetHandStateMashineState(iHand);

		if (ActualWeapon == null || iMashineState == 0){
			DestroyHandsInWallGeom(iHand);
			return;
		}

		Vector vGeomSize 		= null;
		Vector vGeomPosition	= null;
		if (EBeingOperateStates.IsAlt(iMashineState)){
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vAltGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vAltGeomPosition;
		}else{
			vGeomSize 			= ActualWeapon.GetLogicParams().m_vGeomSize;
			vGeomPosition		= ActualWeapon.GetLogicParams().m_vGeomPosition;
		}

		if(vGeomSize == null || vGeomPosition == null){
			DestroyHandsInWallGeom(iHand);
			return;
		}

		// Shared static scratch vectors, so this is not reentrant across beings on different
		// threads.
		Vector vLeft 			= s_vTmpLeft;
		Vector vUp 				= s_vTmpUp;
		Vector vForward 		= s_vTmpForward;
		Vector vPosition		= s_vTmpPos;

		float fHorzAngle = GetDestinyMoveHandHorzRotAngle(iHand);
		float fVertAngle = GetDestinyMoveHandVertRotAngle(iHand);

		BeingTools.GetVectorFromHorzVertAngle(fHorzAngle, fVertAngle, vForward);

		vUp.Set(Vector.Up);
		BeingTools.GetLeftVector2D(vLeft, vForward);
		vLeft.Normalize();

		// geom is placed relative to the neck element
		int iNeckID = GetElementID(4);
		GetElementPos(iNeckID, vPosition);

		// The X offset is mirrored: hand 0 moves against the left vector and hand 1 along it.
		if (iHand == 0)
			vPosition.Sub(vLeft.MulStatic(vGeomPosition.fX));
		else
			vPosition.Add(vLeft.MulStatic(vGeomPosition.fX));
		vPosition.Add(vUp.MulStatic(vGeomPosition.fY));
		vPosition.Add(vForward.MulStatic(vGeomPosition.fZ));

		ODE_PositionTransparentGeom(m_aiHandsInWallGeomID[iHand], vUp, vForward, vPosition);
	}

	////////////////////////////////////////////////////////////////////////
	////////////////////// WEAPONS IN HANDS /////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	static class HandState {
		public Weapon	m_cWeapon = null;
		public int		m_iState = 0;
		public boolean m_bTwoHanded = false;
		public float	m_fDuration = 0.0f;

		/**
		 * The write order must match SGLoad.
		 */
		public void SGSave(FileChunk cFC){
			cFC.SaveObjectRef(m_cWeapon);
			cFC.SaveInt(m_iState);
			cFC.SaveBool(m_bTwoHanded);
			cFC.SaveFloat(m_fDuration);
		}

		public void SGLoad(FileChunk cFC){
			m_cWeapon		= (Weapon) cFC.LoadObjectRef();
			m_iState	= cFC.LoadInt();
			m_bTwoHanded= cFC.LoadBool();
			m_fDuration	= cFC.LoadFloat();
		}
	}
	static class HandStateMashine {
		public PlayerStateMashine	m_cStateMashine = null;
		public boolean m_bTwoHandedMashine = false;
		public HandState	m_cActualState = new HandState();
		public HandState	m_cDesiredState = new HandState();
		public boolean m_bUsed = false;

		public static final String s_sDefaultMashineClassName = "PlayerHandStateMashine";

		public HandStateMashine(ArmedPlayerBeing cPlayer){
			CreateStateMashine(null, cPlayer);
		}

		public void CreateStateMashine(String sStateMashineClassName, ArmedPlayerBeing cPlayer){
			if (sStateMashineClassName == null)
				sStateMashineClassName = s_sDefaultMashineClassName;
			m_cStateMashine = (PlayerStateMashine) GameObject.CreateJavaObject(sStateMashineClassName);
			m_cStateMashine.SetPlayer(cPlayer);
			m_bUsed = false;
		}

		public void Start() {
			m_cStateMashine.StartByID(0, 0);
			m_bUsed = false;
		}

		public boolean Update(){
			if (m_cStateMashine.Update()){
				m_bUsed = true;
				return true;
			}else
				return false;
		}

		public void SGSave(FileChunk cFC, ArmedPlayerBeing cPlayer){
			// The machine class name is saved first so SGLoad can recreate the same machine type
			// before reading its state. The field order must match SGLoad.
			String sStateMashineClassName = m_cStateMashine.getClass().getName();
			cFC.SaveString(sStateMashineClassName);

			m_cStateMashine.SGSave(cFC);
			cFC.SaveBool(m_bTwoHandedMashine);
			m_cActualState.SGSave(cFC);
			m_cDesiredState.SGSave(cFC);
			cFC.SaveBool(m_bUsed);
		}
		public void SGLoad(FileChunk cFC, ArmedPlayerBeing cPlayer){
			String sStateMashineClassName = cFC.LoadString();
			CreateStateMashine(sStateMashineClassName, cPlayer);

			m_cStateMashine.SGLoad(cFC);
			m_bTwoHandedMashine = cFC.LoadBool();
			m_cActualState.SGLoad(cFC);
			m_cDesiredState.SGLoad(cFC);
			m_bUsed = cFC.LoadBool();
		}
	}
	protected static float s_fDesiredStateDuration = 0.25f;


	protected void StartHandStateMashine(){
		m_aHandStateMashine[0].Start();
		m_aHandStateMashine[1].Start();
	}
	protected boolean UpdateHandStateMashine(int iHand){
		UpdateHandState(iHand, true);
		return m_aHandStateMashine[iHand].Update();
	}
	protected PlayerStateMashine GetHandStateMashine(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine;
	}
	protected boolean IsHandStateMashine(int iHand, PlayerStateMashine cMashine) {
		if (cMashine == null || cMashine != GetHandStateMashine(iHand))
			return false;
		return true;
	}
	protected int GetHandStateMashineState(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID();
	}
	protected int GetHandStateMashineDestinyState(int iHand) {
		return m_aHandStateMashine[iHand].m_cStateMashine.GetDestStateID();
	}
	protected boolean IsHandStateMashineOperatedTwoHand(int iHand) {
		return m_aHandStateMashine[iHand].m_bTwoHandedMashine;
	}

	protected void CheckHandStateMashineOperatedTwoHanded(int iHand) {
		Weapon actualWeapon = GetActualWeapon(iHand);
		if (actualWeapon == null)
			m_aHandStateMashine[iHand].m_bTwoHandedMashine = false;
		else{
			int iCurrentState = m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID();
			if (IsWeaponOperatedTwoHand(actualWeapon, iCurrentState))
				m_aHandStateMashine[iHand].m_bTwoHandedMashine = true;
			else
				m_aHandStateMashine[iHand].m_bTwoHandedMashine = false;
		}
	}

	protected void UpdateHandState(int iHand, boolean bCanCreateNewMashine){
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iOtherHand = GetOtherHand(iHand);
		Weapon OtherActualWeapon = GetActualWeapon(iOtherHand);

		// Switching weapons: a weapon held only in hands or damaged is thrown away, and a new
		// machine is created only once the current machine has reached state 0. A desired weapon
		// already held by the other hand is not taken, and the hand is emptied instead.
		if (DesiredWeapon != ActualWeapon){
			SetActualWeaponEmptyState(iHand);

			// bCanCreateNewMashine gates every throw-away and machine replacement, while the final
			// state overrides below always apply.
			if (GetHandStateMashineState(iHand) == 0 && bCanCreateNewMashine){
				if (ActualWeapon != null && (IsWeaponHeldOnlyInHands(ActualWeapon) || IsWeaponDamaged(ActualWeapon))){
					ExecuteThrowAway(ActualWeapon);
					SetActualWeaponNull(iHand);
					ActualWeapon = null;
				}
				if (DesiredWeapon != null && DesiredWeapon != OtherActualWeapon){
					SetActualWeaponFromDesired(iHand);
					ActualWeapon = GetActualWeapon(iHand);
					m_aHandStateMashine[iHand].CreateStateMashine(DesiredWeapon.GetHandStateMashineClassName(), this);
					m_aHandStateMashine[iHand].Start();
				}else{
					if (ActualWeapon != null){
						SetActualWeaponNull(iHand);
						ActualWeapon = null;
						m_aHandStateMashine[iHand].CreateStateMashine(null, this);
						m_aHandStateMashine[iHand].Start();
					}
				}
			}
		}else{
			SetActualWeaponFromDesired(iHand);
			ActualWeapon = GetActualWeapon(iHand);

			// Same weapon kept: once idle in state 0, a used weapon or one the being can no longer
			// use is discarded and the hand resets to the default machine.
			if (GetHandStateMashineState(iHand) == 0 && bCanCreateNewMashine && ActualWeapon != null &&
					(WasActualWeaponUsed(iHand) || (IsWeaponTwoHanded(ActualWeapon) ? !CanUseTwoHandedWeapon() : !CanUseWeapon()))){
				if (IsWeaponHeldOnlyInHands(ActualWeapon) || IsWeaponDamaged(ActualWeapon)){
					ExecuteThrowAway(ActualWeapon);
					SetActualWeaponNull(iHand);
					ActualWeapon = null;
					HideWeapon(iHand);
					DesiredWeapon = null;
					m_aHandStateMashine[iHand].CreateStateMashine(null, this);
					m_aHandStateMashine[iHand].Start();
				}
			}
		}

		// The hand is forced empty if weapons are unusable or the other hand operates two-handed.
		// With two-handed use allowed, a two-handed hold drops to the one-hand move state while
		// the other hand is busy.
		if (!CanUseWeapon() || IsHandStateMashineOperatedTwoHand(iOtherHand)){
			SetActualWeaponEmptyState(iHand);
		}else{
			if (!CanUseTwoHandedWeapon()){
				if (GetHandStateMashineState(iOtherHand) != 0)
					SetActualWeaponEmptyState(iHand);
			}else{
				if (IsActualWeaponOperatedTwoHand(iHand) && GetHandStateMashineState(iOtherHand) != 0){
					if (ActualWeapon != null){
						int iState = GetWeaponOneHandMoveState(ActualWeapon);
						SetActualWeaponState(iHand, iState);
					}else
						SetActualWeaponEmptyState(iHand);
				}
			}
		}

		// The destiny state is set after all the state overrides above, so it reflects the final
		// actual state for this hand.
		m_aHandStateMashine[iHand].m_cStateMashine.SetDestStateByID(GetActualWeaponState(iHand));

		CheckHandStateMashineOperatedTwoHanded(iHand);

		CheckBulletTime();
	}

	protected void UpdateHandStates(float fDT){
		float fAnimationDT = GetAnimationDT(fDT);

		// Desired states are aged and possibly reset before the machines advance, so this frame's
		// update sees the cleared desire.
		ClearDesiredHandState(m_iPrimaryHand);
		ClearDesiredHandState(m_iSecondaryHand);

		m_aHandStateMashine[0].m_cStateMashine.NextFrame(fAnimationDT);
		m_aHandStateMashine[1].m_cStateMashine.NextFrame(fAnimationDT);

		UpdateHandStateNow();

		// A zero-length step after the hand updates applies any destiny state chosen in
		// UpdateHandStateNow without advancing animation time a second time.
		m_aHandStateMashine[0].m_cStateMashine.NextFrame(0.0f);
		m_aHandStateMashine[1].m_cStateMashine.NextFrame(0.0f);
	}

	protected float[] m_afWhipFireTime = {-1, -1};
	protected float s_fWhipFireTimeMaxDifference = 0.2f;


	protected boolean CanShootInBulletTime(int iHand){
		int iState = GetHandStateMashineState(iHand);

		// the 0x80 bit is the height flag, masked out before comparing states
		switch (iState & (~0x80)){
			case 0:
				return false;
			case 2:
			case 6:
			case 7:
				Weapon ActualWeapon = GetActualWeapon(iHand);
				Weapon DesiredWeapon = GetDesiredWeapon(iHand);
				if (DesiredWeapon == null || !(DesiredWeapon.FitsInventorySlot(2) || DesiredWeapon.FitsInventorySlot(1))){
					return false;
				}
				break;
			case 20:
			case 21:
			case 22:
			case 25:
			case 26:
			case 27:
				return false;
		}

		return true;
	}
	protected boolean CanShootInBulletTimeBow(int iHand){
		int iState = GetHandStateMashineState(iHand);

		// A bow hand can shoot in bullet time only in an alt state.
		if (!EBeingOperateStates.IsAlt(iState))
			return false;

		switch (iState & (~0x80)){
			case 0:
				return false;
			case 2:
			case 6:
			case 7:
				Weapon ActualWeapon = GetActualWeapon(iHand);
				Weapon DesiredWeapon = GetDesiredWeapon(iHand);
				if (DesiredWeapon == null || !(DesiredWeapon.FitsInventorySlot(2) || DesiredWeapon.FitsInventorySlot(1))){
					return false;
				}
				break;
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
				return false;
		}

		return true;
	}

	protected boolean CanInitBulletTime(){
		if (!m_Properties.CanBulletTime())
			return false;
		if (IsOnShelf())
			return false;
		if (IsUsingCannon())
			return false;
		if (IsRidingHorse())
			return false;
		return true;
	}

	protected boolean HasBulletTimeWeapon () {
		Weapon RightActualWeapon = GetActualWeapon(0);
		Weapon LeftActualWeapon = GetActualWeapon(1);
		// Both hands empty means no bullet-time weapon. Any held weapon that fits neither slot 2
		// nor slot 1 disqualifies.
		if (RightActualWeapon == null && LeftActualWeapon == null)
			return false;
		if (RightActualWeapon != null && !RightActualWeapon.FitsInventorySlot(2) && !RightActualWeapon.FitsInventorySlot(1))
			return false;
		if (LeftActualWeapon != null && !LeftActualWeapon.FitsInventorySlot(2) && !LeftActualWeapon.FitsInventorySlot(1))
			return false;
		return true;
	}

	// -------------------------------------------------------------------------------
	// Состояние
	private int m_iInitBulletTimeHand = -1;
	protected void CheckBulletTime(){
		if (IsNetGame())
			return;

		// With a bow, alt fire is dropped when attack hand 0 is released, and bullet time breaks
		// if no bow hand is found. Outside running bullet time, alt fire also turns off in any alt
		// state other than 131.
		if (HasBowInHands()){
			if (!m_abAttackHandState[0])
				TurnOffAlternateFire();

			int iHand = GetBowHand();

			if (iHand < 0){
				m_Module.BreakBulletTime();
			}else{
				int iState = GetHandStateMashineState(iHand);

				if (m_Module.IsBulletTime() && !m_Module.GetBulletTime().IsStopping()){
					if (!CanShootInBulletTimeBow(iHand))
						m_Module.BreakBulletTime();
				}else if (m_bAlternateFireOn && EBeingOperateStates.IsAlt(iState) && iState!= 131)
					TurnOffAlternateFire();
			}
			return;
		}

		if(!m_Module.IsBulletTime())
			return;

		if(!HasBulletTimeWeapon()){
			m_Module.BreakBulletTime();
			return;
		}

		boolean bCanShootRightHand = CanShootInBulletTime(0);
		boolean bCanShootLeftHand = CanShootInBulletTime(1);

		if (!bCanShootRightHand && !bCanShootLeftHand)
			m_Module.BreakBulletTime();
	}

	protected void InitBulletTimeParams(){
	}
	public void InitBulletTimeParamsForDuel()
	{
		BulletTime cBulletTime = m_Module.GetBulletTime();
		if (cBulletTime != null)
			cBulletTime.SetParams(0.5f, 0, 0.1f, 5.0f, 1.5f, 0.5f, 0);
	}
	public boolean BeingCreated() {
		if (super.BeingCreated()){
			if (!IsDuelPrepared()){
				InitBulletTimeParams();
			}
			return true;
		}
		return false;
	}

	protected void ClearDesiredHandState(int iHand) {
		float fActualDuration	= m_aHandStateMashine[iHand].m_cActualState.m_fDuration;
		float fDesiredDuration	= m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration;
		float fAnimationDT		= m_aHandStateMashine[iHand].m_cStateMashine.m_fCurrentDeltaTime;

		m_aHandStateMashine[iHand].m_cActualState.m_fDuration	+= fAnimationDT;
		m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration	+= fAnimationDT;

		int iDesiredState = GetDesiredWeaponState(iHand);
		int iCurrentState = GetHandStateMashineState(iHand);

		// These desired states are never reset here, so they persist until the caller changes
		// them.
		switch (iDesiredState & (~0x80)){
			case 0:
			case 1:
			case 2:
			case 81:
			case 84:
			case 87:
				return;
			case 21:
			case 26:
				return;
		}

		// in other states the desired state is reset only after it has been held long enough
		switch (iCurrentState){
			default:
				if (fDesiredDuration <= s_fDesiredStateDuration)
					break;
			case 0:
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				if (!(fDesiredDuration <= 0)){
					SetDesiredWeaponMoveState(iHand);
				}
				break;
		}
	}

	protected void UpdateHandStateNow () {
		boolean bStateChanged = false;
		do{
			bStateChanged = false;
			// Runs both hand machines until neither reports a change in a full pass, so a
			// transition in one hand that alters the other hand's destiny is settled within the
			// same frame. A machine that reports a change on every call would keep this loop
			// running.
			if (UpdateHandStateMashine(m_iPrimaryHand))
				bStateChanged = true;
			if (UpdateHandStateMashine(m_iSecondaryHand))
				bStateChanged = true;
		}while(bStateChanged);
	}


//---------------------------------------------------------------------------------------------------------------------- 
// Variables
//---------------------------------------------------------------------------------------------------------------------- 



//---------------------------------------------------------------------------------------------------------------------- 
// ArmedPlayerBeing methods
//---------------------------------------------------------------------------------------------------------------------- 

  protected void UpdateNetHandState(Weapon[] acNetWeapon, int[] aiNetState, float[] afNetStateAdvance) 
    // Meni net stav na lokalny
      // acNetWeapon - zbrane v rukach
      // aiNetState  - Stav ruky
      // afNetStateAdvance - Ako dlho je uz v stave ubehnuto
  {
    int iHand;

    // Zmena zbrane
    for (iHand = 0; iHand <= 1; iHand++)
    {
      Weapon cActualWeapon = GetActualWeapon(iHand);
      Weapon cNetWeapon = acNetWeapon[iHand];
      
      // Weapons are compared by reference. An unchanged weapon keeps its running machine, and only
      // the state below is pushed.
      if (cActualWeapon != cNetWeapon)
      {
        // Vypnutie aktualneho automatu
        m_aHandStateMashine[iHand].m_cStateMashine.NetUpdate(0, 0.0f);
        
        // Aktualizacia zbrane
        String sStateMashineClassName = (cNetWeapon != null) ? 
                            cNetWeapon.GetHandStateMashineClassName() : null;
        // A null class name is passed when the net hand is empty. The new machine is started
        // before the weapon is stored, so SetActualWeapon's check sees the new machine's state.
        m_aHandStateMashine[iHand].CreateStateMashine(sStateMashineClassName, this);
        m_aHandStateMashine[iHand].Start();
        
        // Uses state 0; the real state arrives in the second loop. All weapons change before any
        // state, so two-hand checks see both hands' new weapons.
        SetActualWeapon(iHand, cNetWeapon, 0);
      }
    }

    // Zmena stavu
    for (iHand = 0; iHand <= 1; iHand++)
    {
      int iNetState = aiNetState[iHand];
      float fNetStateAdvance = afNetStateAdvance[iHand];
      
      m_aHandStateMashine[iHand].m_cStateMashine.NetUpdate
                                     (iNetState, fNetStateAdvance);
    }
  } // UpdateNetHandState 
  
  boolean ReplaceWeapons(int iHand, int iWeaponSlot, boolean bPutToOtherHand) 
    // Vymeni staru zbran za zbran v blizkosti.
  {
    Weapon cNewWeapon = GetWeaponNearby();
    return ReplaceWeapons(cNewWeapon, iHand, iWeaponSlot, bPutToOtherHand, false);
  } // ReplaceWeapons

  boolean ReplaceWeapons(Weapon cNewWeapon, 
                                int iHand, int iWeaponSlot, 
                                boolean bPutToOtherHand, boolean bTest) 
    // Zamena sa uskutocni iba v pripade, ze novy predmet pasuje do daneho slotu.
      // Vlozi novu zbran do ruky iHand. Pri bTest iba overi, ci sa da zamena urobit.
  { 
    boolean bCanShow;
    Weapon[] acOldWeapons;
    Weapon cOldWeapon;
    
    if (!IsWeaponChangeEnabled()) return false;

    bCanShow = CanShowWeapon(cNewWeapon);
    acOldWeapons = GetWeaponsBySlotType(iWeaponSlot);
    // The slot counts as full only when the inventory holds at least as many weapons of this slot
    // type as there are slots. Otherwise the new weapon goes in with nothing thrown away.
    if ((acOldWeapons != null) && (GetSlotsByTypeCount(iWeaponSlot) <= acOldWeapons.length))
    {
      cOldWeapon = acOldWeapons[0];
      
      // Ak je v inventari viac rovnakych zbrani, najprv sa vybera tak, ktora je
      // drzana v ruke.
      for (int i = 0; i < acOldWeapons.length; i++)
      {
        if (IsWeaponInHand(acOldWeapons[i]) >= 0)
        {
          cOldWeapon = acOldWeapons[i];
          break;
        }
      }
    }
    else
    {
      // Volny slot
      cOldWeapon = null;
    }

    // Fails on a null weapon, on one that already has an owner, on a locked or inborn weapon to
    // replace, or on a slot mismatch. bTest returns after these checks, before anything changes.
    if (cNewWeapon != null && cNewWeapon.cOwner == null 
        && ((cOldWeapon == null) || ((cOldWeapon.bLocked == false) && (cOldWeapon.bInborn == false)))
        && cNewWeapon.FitsInventorySlot(iWeaponSlot))
    { 
      // Test
      if (bTest)
      {
        return true;
      }

      // Vyhodim staru zbran
      if (cOldWeapon != null)
      {
        // Its return value is ignored here. If the throw fails, the method returns false before
        // the new weapon is touched.
        GetDesiredHandForWeapon(cOldWeapon);
        if (!WeaponThrow(cOldWeapon)) return false;

        cNewWeapon.TryToUse(this, iHand);
      }      
      else
      {
        cNewWeapon.TryToUse(this, iHand);
      }

      // Ukazanie zbrane
      if (bCanShow)
      {
        TryWeaponToggle(cNewWeapon, iHand, iWeaponSlot, bPutToOtherHand);
      }
      
      // Ak bol zaujimavy, tak uz je irrelevantny, ak bol vzdaleny,
      // tak sme ho zobrali, takze taktiez uz je irrelevantny.
      if (GetActiveTrigger() == cNewWeapon) SetActiveTrigger(null);
      if (GetWeaponNearby() == cNewWeapon) SetWeaponNearby(null);
      if(GetTouchedWeaponNearby() == cNewWeapon) SetTouchedWeaponNearby(null);
      
      return true;
    }
    else
    {
      return false;
    }
  } // ReplaceWeapons

  // Hovori, ci sa da zbran vymenit v niektorej ruke
  public boolean CanReplaceWeapon(Weapon cNewWeapon)
  {
    for (int iHand = 0; iHand <= 1; iHand++)
    {
      int iWeaponSlot = GetWeaponChangeSlot(cNewWeapon, iHand);
      // A negative slot means this hand cannot take the weapon. One hand that can is enough.
      if (iWeaponSlot >= 0) return true;
    }
    return false;
  }

  public boolean CanReplaceWeapon(Weapon cNewWeapon, int iWeaponSlot)
  {
    // Test-only call. Hand 0 and bPutToOtherHand do not matter because bTest returns before they
    // are used.
    return ReplaceWeapons(cNewWeapon, 0, iWeaponSlot, false, true);
  }
  
  protected final int GetOtherHand(int iHand) 
    // 0 <-> 1
  {
    // Any value other than 0 maps to 0, so -1 gives 0.
    return iHand == 0 ? 1 : 0;
  } // GetOtherHand 

  protected boolean IsActualWeaponOperatedTwoHand(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded;
  }

  protected boolean WasActualWeaponUsed(int iHand)
  {
    return m_aHandStateMashine[iHand].m_bUsed;
  }

  protected int GetActualWeaponState(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_iState;
  }

  public Weapon GetActualWeapon(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
  }

  public Weapon GetActualWeaponNotEmpty(int iHand)
    // Vrati aktualnu zbran, iba ak automat ruky nie je v prazdnom stave.
  {
    // State ID 0 is the empty state. In it the stored weapon still exists but is reported as null.
    if (m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() != 0)
    {
      return m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
    }
    else
    {
      return null;
    }
  } // GetActualWeaponNotEmpty

  public Weapon GetActiveWeapon(int iHand)
  {
    return ActiveWeapon[iHand];
  } // GetActiveWeapon

  protected boolean IsDesiredWeaponOperatedTwoHand(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;
  }

  protected int GetDesiredWeaponState(int iHand)
  {
    return m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
  }

  public Weapon GetDesiredWeapon(int iHand)
  {
    // -1 is logged and returns null instead of indexing the array. Other getters have no such
    // guard.
    if (iHand == -1)
    {
      CrashLogError("[ArmedPlayerBeing.GetDesiredWeapon] iHand==-1!\n");
      return null;
    }
    else
    {
      return m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    }
  } // GetDesiredWeapon

  protected void SetDesiredWeapon(int iHand, Weapon DesiredWeapon, int iState)
  {
    SetDesiredWeapon(iHand, DesiredWeapon, iState, true);
  } // SetDesiredWeapon

  protected void SetDesiredWeapon(int iHand, Weapon cDesiredWeapon, int iState, boolean bCheck)
  {

    int iOtherHand = GetOtherHand(iHand);
    Weapon cPrevDesiredWeapon = m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    Weapon cActualWeapon = m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
    Weapon cOtherActualWeapon = m_aHandStateMashine[iOtherHand].m_cActualState.m_cWeapon;
    
    // Predchadzajucu desired zbran, ktora nie je v ziadnej ruke a je iba v rukach
    // alebo poskodena, zahod
    if ((cPrevDesiredWeapon != null) 
      && (cPrevDesiredWeapon != cActualWeapon) 
      && (cPrevDesiredWeapon != cOtherActualWeapon)
      && (cPrevDesiredWeapon != cDesiredWeapon) 
      && (IsWeaponHeldOnlyInHands(cPrevDesiredWeapon) || IsWeaponDamaged(cPrevDesiredWeapon)))
    {
      ExecuteThrowAway(cPrevDesiredWeapon);
    }
    
    m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon = cDesiredWeapon;
    SetDesiredWeaponState(iHand, iState, bCheck);
  } // SetDesiredWeapon

  protected void SetDesiredWeaponNull(int iHand)
  {
    SetDesiredWeapon(iHand, null, 0);
  } // SetDesiredWeaponNull

  protected void SetDesiredWeaponState(int iHand, int iState)
  {
    SetDesiredWeaponState(iHand, iState, true);
  } // SetDesiredWeaponState

  protected void SetDesiredWeaponState(int iHand, int iState, boolean bCheck)
  {
    Weapon DesiredWeapon = GetDesiredWeapon(iHand);
    // A null desired weapon always forces state 0, and state 0 is never two-handed.
    iState = (m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon != null) ? iState : 0;
    boolean bTwoHanded = (iState != 0) ? IsWeaponOperatedTwoHand(DesiredWeapon, iState) : false;
    
    m_aHandStateMashine[iHand].m_cDesiredState.m_iState = iState;
    // Every new desired state restarts its duration at zero.
    m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded = bTwoHanded;

    // Passing false skips adjusting the other hand. Callers then must keep the two hands
    // consistent themselves.
    if (bCheck) CheckDesiredWeaponState(iHand);

  } // SetDesiredWeaponState

  protected void CheckDesiredWeaponState(int iHand)
    // Upravi desired stav druhej ruky podla desired stavu tejto ruky.
  {

    int iOtherHand = GetOtherHand(iHand);
    int iState = m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
    boolean bTwoHanded = m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;

    if (iState != 0)
    {
      // A two-handed state empties the other hand's desired state, but its desired weapon is kept.
      if (bTwoHanded)
      {
        // Obojruce ovladanie: druha ruka ide do prazdneho stavu
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = false;
      }
      else
      {
        Weapon OtherDesiredWeapon = GetDesiredWeapon(iOtherHand);
        // The other hand drops to a one-hand move only if it was two-handed or empty. For a
        // two-handed weapon GetWeaponOneHandMoveState gives 0, so that hand stays empty.
        if ((OtherDesiredWeapon != null) && (IsDesiredWeaponOperatedTwoHand(iOtherHand) 
            || EBeingOperateStates.IsEmpty(GetDesiredWeaponState(iOtherHand))))
        { 
          // Druha ruka dostane jednoruky stav pohybu
          int iOtherState = GetWeaponOneHandMoveState(OtherDesiredWeapon);
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = iOtherState;
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
          m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = false;
        }
      }
    }
    else
    {
      // Desired stav tejto ruky je prazdny:
      // druha ruka v pohybe dostane plny stav pohybu
      Weapon OtherDesiredWeapon = GetDesiredWeapon(iOtherHand);
      // When this hand empties, the other hand, if moving, gets the full move state again. That
      // may make it two-handed.
      if ((OtherDesiredWeapon != null) && (EBeingOperateStates.IsMove(GetDesiredWeaponState(iOtherHand))))
      {
        int iOtherState = GetWeaponMoveState(OtherDesiredWeapon);
        boolean bOtherTwoHanded = IsWeaponOperatedTwoHand(OtherDesiredWeapon, iOtherState);

        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_iState = iOtherState;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_fDuration = 0;
        m_aHandStateMashine[iOtherHand].m_cDesiredState.m_bTwoHanded = bOtherTwoHanded;
      }
    }

  } // CheckDesiredWeaponState 

  protected void CheckActualWeaponState(int iHand)
    // Overi a upravi stav actual state.
  {
    // Once the hand was used and its machine reached state 0, a hand-only or damaged weapon must
    // stay empty. The return skips every later override.
    if (   m_aHandStateMashine[iHand].m_bUsed
        && m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() == 0
      )
    {
      if (   m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null
          && (   IsWeaponHeldOnlyInHands(
                      m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
                    ) 
              || IsWeaponDamaged(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon)
             )
        )
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
        return;
      }
    }

    // An attack request is downgraded to a move state while the weapon's next-attack timer exceeds
    // the state time. The downgrade uses the current alternate-fire setting, not the requested
    // one.
    if (EBeingOperateStates.IsAttack(m_aHandStateMashine[iHand].m_cActualState.m_iState)
      && m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
    {
      int iState = m_aHandStateMashine[iHand].m_cActualState.m_iState;
      Weapon cWeapon = m_aHandStateMashine[iHand].m_cActualState.m_cWeapon;
      boolean bAlternate = EBeingOperateStates.IsAlt(iState);
      int iWeaponAttackMode = GetWeaponAttackMode(iState);
      float fTimeToAttack = cWeapon.GetTimeToNextAttack(bAlternate, iWeaponAttackMode);
      float fTimeToBegin = cWeapon.GetStateTime(iState - 1);

      // Utok este nemoze zacat, ruka ostava v pohybe
      if (fTimeToBegin < fTimeToAttack)
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = GetWeaponMoveState(cWeapon);
      }
    }

    // Zbrane su odlozene
    if (AreWeaponsHolstered())
    {
      m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
    }
    // Holstering sets state 0 above, but a hand-only weapon whose machine is not yet empty is
    // forced to state 2 and kept there.
    if (    (m_aHandStateMashine[iHand].m_cActualState.m_iState == 0)
         && (m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID() != 0)
         && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
         && IsWeaponHeldOnlyInHands(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon))
    {
      m_aHandStateMashine[iHand].m_cActualState.m_iState = 2;
      return;
    }
    // A damaged weapon in this hand overrides every later check. It applies when the weapon is
    // still desired or the actual state is not empty.
    if ((m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null) 
        && IsWeaponDamaged(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon) 
        && ((m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
                == m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon)
            || !EBeingOperateStates.IsEmpty(m_aHandStateMashine[iHand].m_cActualState.m_iState)))
    {
      // The alternate variant is chosen from the machine's current state ID, not from m_iState.
      // 222 is 94 | 0x80.
      if (EBeingOperateStates.IsAlt(m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID()))
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 222;
      } 
      else 
      {
        m_aHandStateMashine[iHand].m_cActualState.m_iState = 94;
      }
      return;
    }

    // While holstered, the wall check below is skipped, so state stays at 0 (or at the 2 or
    // damaged state set above).
    if (AreWeaponsHolstered())
    {
      return;
    }
    // Ruka v stene
    if (    (IsHandInWall(iHand)) 
        && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null)
        && (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon
            == m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon	)
        && ((m_aHandStateMashine[iHand].m_cActualState.m_iState & ~0x80) == 1)
        && ((m_afCanClearHandsInWallTime[iHand] == 0)
            || (EBeingOperateStates.IsWall(m_aHandStateMashine[iHand].m_cStateMashine.GetCurrentStateID()))
           )
       )
    {
      // The returned state keeps the alternate bit: 225 is 97 | 0x80, chosen by the same rule as
      // in GetWeaponMoveState.
      int iWall = GetWeaponWallState(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon);
      m_aHandStateMashine[iHand].m_cActualState.m_iState = iWall;
      return;
    }

  } // CheckActualWeaponState

  protected void SetActualWeapon(int iHand, Weapon cWeapon, int iState)
  {
    SetActualWeapon(iHand, cWeapon, iState, true);
  } // SetActualWeapon

  protected void SetActualWeapon(int iHand, Weapon cWeapon, int iState, boolean bCheck)
  {
    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = cWeapon;
    SetActualWeaponState(iHand, iState, bCheck);
  } // SetActualWeapon

  protected void SetActualWeaponState(int iHand, int iState)
  {
    SetActualWeaponState(iHand, iState, true);
  } // SetActualWeaponState

  protected void SetActualWeaponState(int iHand, int iState, boolean bCheck)
  {
    iState = (m_aHandStateMashine[iHand].m_cActualState.m_cWeapon != null) ? iState : 0;
    boolean bTwoHanded = (iState != 0) ? IsWeaponOperatedTwoHand(m_aHandStateMashine[iHand].m_cActualState.m_cWeapon,
        iState)
        : false;

    m_aHandStateMashine[iHand].m_cActualState.m_iState = iState;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = bTwoHanded;

    if (bCheck) CheckActualWeaponState(iHand);

  } // SetActualWeaponState

  protected void SetActualWeaponEmptyState(int iHand)
  // Nastavi iba stav ruky na empty.
  {
    SetActualWeaponState(iHand, 0);
  } // SetActualWeaponEmptyState

  protected void SetActualWeaponFromDesired(int iHand)
    // Nastavi actual stav z desired stavu, pripadne z dolezitejsieho stavu ruky.
  {
    Weapon cWeapon = m_aHandStateMashine[iHand].m_cDesiredState.m_cWeapon;
    int iState = m_aHandStateMashine[iHand].m_cDesiredState.m_iState;
    float fDuration = m_aHandStateMashine[iHand].m_cDesiredState.m_fDuration;
    boolean bTwoHanded = m_aHandStateMashine[iHand].m_cDesiredState.m_bTwoHanded;

    // A nonzero important state overrides the desired one, restarts the duration and recomputes
    // two-handedness. The weapon is still taken from desired.
    int iImportatState = GetHandImportantState(iHand);
    if (iImportatState != 0)
    {
      iState = iImportatState;
      fDuration = 0;
      bTwoHanded = IsWeaponOperatedTwoHand(cWeapon, iState);
    }

    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = cWeapon;
    m_aHandStateMashine[iHand].m_cActualState.m_iState = iState;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = fDuration;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = bTwoHanded;

    // Actual fields are written directly, without SetActualWeaponState, so a desired duration
    // survives. The check still runs afterwards.
    CheckActualWeaponState(iHand);
  } // SetActualWeaponFromDesired

  protected void SetActualWeaponNull(int iHand)
  {
    m_aHandStateMashine[iHand].m_cActualState.m_cWeapon = null;
    m_aHandStateMashine[iHand].m_cActualState.m_iState = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_fDuration = 0;
    m_aHandStateMashine[iHand].m_cActualState.m_bTwoHanded = false;

    CheckActualWeaponState(iHand);
  } // SetActualWeaponNull

  protected int GetWeaponWallState(Weapon TestWeapon)
  {
    if (m_bAlternateFireOn && TestWeapon.CanAlternateUse())
    {
      return 225;
    }
    else
    {
      return 97;
    }
  } // GetWeaponWallState 

  protected int GetWeaponMoveState(Weapon TestWeapon)
  {
    if (m_bAlternateFireOn && TestWeapon.CanAlternateUse())
    {
      return 129;
    }
    else
    {
      return 1;
    }
  } // GetWeaponMoveState 

  protected int GetWeaponOneHandMoveState(Weapon TestWeapon)
  {
    // Two-handed weapons get state 0, the empty state, so they are not held in one hand.
    return TestWeapon.IsSingleHanded() ? 1 : 0;
  } // GetWeaponOneHandMoveState 

  protected boolean IsWeaponTwoHanded(Weapon TestWeapon)
  {
    return !TestWeapon.IsSingleHanded();
  } // IsWeaponTwoHanded 

  protected boolean IsWeaponOperatedTwoHand(Weapon TestWeapon, int iState)
  // Alternativne stavy a prebijanie sa ovladaju oboma rukami
  {
    // State 0 is checked first, so a null weapon with state 0 still returns false.
    if (iState == 0)
    {
      return false;
    }

    if (TestWeapon == null)
    {
      return false;
    }

    if (!TestWeapon.IsSingleHanded())
    {
      return true;
    }

    // Any state with bit 0x80 set counts as two-handed, even for a single-handed weapon.
    if ((iState & 0x80) != 0)
    {
      return true;
    }

    // With the alternate bit masked off, states 20–22 and 25–27 also need both hands.
    switch (iState & ~0x80)
    {
      case 20:
        return true;
  
      case 21:
        return true;

      case 22:
        return true;

      case 25:
        return true;
  
      case 26:
        return true;

      case 27:
        return true;
    }

    return false;
  } // IsWeaponOperatedTwoHand 

  protected float GetWeaponZoom(Weapon cTestWeapon)
  {
    return cTestWeapon.GetZoom();
  } // GetWeaponZoom 

  protected float GetWeaponScopeZoom(Weapon cTestWeapon)
  {
    return cTestWeapon.GetScopeZoom();
  } // GetWeaponScopeZoom 

  protected float GetWeaponAccuracy(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    // Attack indices 0 and 1 are both evaluated for the hand holding the weapon, and the larger
    // result wins. Example: accuracies 0.3 and 0.7 give 0.7.
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetAccuracy(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetAccuracy(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponAccuracy 

  protected float GetWeaponVisibleAccuracy(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetVisibleAccuracy(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetVisibleAccuracy(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponVisibleAccuracy 

  protected float GetWeaponAttackRange(Weapon cTestWeapon)
  // Berie sa vacsia hodnota z oboch utokov
  {
    int iWeaponHand = GetActualHandForWeapon(cTestWeapon);

    boolean bRightAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 0);
    int iRightWeaponAttackMode = cTestWeapon.GetAttackMode(this, bRightAlternate, iWeaponHand, 0);

    boolean bLeftAlternate = cTestWeapon.GetAttackAlternate(this, iWeaponHand, 1);
    int iLeftWeaponAttackMode = cTestWeapon.GetAttackMode(this, bLeftAlternate, iWeaponHand, 1);

    return Math.max(cTestWeapon.GetAttackRange(bRightAlternate, iRightWeaponAttackMode),
        cTestWeapon.GetAttackRange(bLeftAlternate, iLeftWeaponAttackMode));
  } // GetWeaponAttackRange  

  protected float GetWeaponLastAccuracyRecoilChange(Weapon cTestWeapon)
  {
    // Uses the mode stored on the weapon by its last attack, not the current alternate-fire
    // setting.
    return cTestWeapon.GetAccuracyRecoilChange(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  } // GetWeaponLastAccuracyRecoilChange 

  protected float GetWeaponLastVertRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetVertRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  } // GetWeaponLastVertRecoil 


  // Vertical movement when shooting
  protected float GetWeaponLastMaxVertRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetMaxVertRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  // Horizontal movement when shooting
  protected float GetWeaponLastHorzRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetHorzRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  protected float GetWeaponLastMaxHorzRecoil(Weapon cTestWeapon)
  {
    return cTestWeapon.GetMaxHorzRecoil(cTestWeapon.m_bLastAttackAlternate, cTestWeapon.m_iLastAttackMode);
  }

  protected int GetWeaponAttackMode(int iState)
  {
    // States 30-88 come in groups of three per attack mode, and the mode numbers do not follow
    // state order. For example, 70-72 give mode 9, 80-82 give mode 0, and 50-52 give mode 12. Any
    // state outside these groups, such as 39, 49 or 1, yields -1. The 0x80 bit is cleared first,
    // so 0x80|31 maps the same as 31.
    iState &= ~0x80; // ignore the alternate fire flag
    switch (iState)
    {
      case 30:
      case 31:
      case 32: return 3;

      case 33:
      case 34:
      case 35: return 4;

      case 36:
      case 37:
      case 38: return 5;

      case 40:
      case 41:
      case 42: return 6;

      case 43:
      case 44:
      case 45: return 7;

      case 46:
      case 47:
      case 48: return 8;

      case 50:
      case 51:
      case 52: return 12;

      case 53:
      case 54:
      case 55: return 13;

      case 56:
      case 57:
      case 58: return 14;

      case 60:
      case 61:
      case 62: return 15;

      case 63:
      case 64:
      case 65: return 16;

      case 66:
      case 67:
      case 68: return 17;

      case 70:
      case 71:
      case 72: return 9;

      case 73:
      case 74:
      case 75: return 10;

      case 76:
      case 77:
      case 78: return 11;

      case 80:
      case 81:
      case 82: return 0;

      case 83:
      case 84:
      case 85: return 1;

      case 86:
      case 87:
      case 88: return 2;
    }
    return -1;
  }

  /**
   * This is the inverse of GetWeaponAttackMode and returns the middle state of each three-state
   * group. For example, mode 9 gives 71, and GetWeaponAttackMode(71) gives 9 again. An unknown
   * mode gives state 1, which GetWeaponAttackMode maps to -1. The two tables must be changed
   * together.
   */
  protected int GetWeaponShotState(boolean bAlternate, int iWeaponAttackMode)
  {
    int iState = 0;

    switch (iWeaponAttackMode) 
    {
    case 0:  iState = 81; break;
    case 1:  iState = 84; break;
    case 2:  iState = 87; break;
    case 3:  iState = 31; break;
    case 4:  iState = 34; break;
    case 5:  iState = 37; break;

    case 6:  iState = 41; break;
    case 7:  iState = 44; break;
    case 8:  iState = 47; break;
    case 9:  iState = 71; break;
    case 10: iState = 74; break;
    case 11: iState = 77; break;

    case 12: iState = 51; break;
    case 13: iState = 54; break;
    case 14: iState = 57; break;
    case 15: iState = 61; break;
    case 16: iState = 64; break;
    case 17: iState = 67; break;

    default: iState = 1; break;
    }
    
    // The alternate flag is carried in bit 0x80, which GetWeaponAttackMode masks off. Alternate
    // mode 3 becomes 0x80|31 = 159.
    if (bAlternate)
      return iState | 0x80;
    return iState;
  }

  public boolean CanAlternateFire(Weapon cTestWeapon)
  {
    if (m_bAlternateFireOn)
      return true;
    // Alternate fire also counts while a scoped weapon is fully squinted, meaning the proportion
    // has reached exactly 1.
    if (cTestWeapon != null && GetWeaponScopeZoom(cTestWeapon) > 0.f && GetSquintProportional(0.f,1.f) == 1.f)
      return true;
    return false;
  }

  // ask weapon if can be used secondary fire in current situation
  protected int GetWeaponShotState(Weapon TestWeapon, int iAttackHand)
  {
    int iWeaponHand = GetActualHandForWeapon(TestWeapon);
    boolean bAlternate =
      TestWeapon.GetAttackAlternate(this, iWeaponHand, iAttackHand);

    int iWeaponAttackMode = TestWeapon.GetAttackMode(this,
        bAlternate,
        iWeaponHand,
        iAttackHand);
    // Any negative mode means the weapon has no attack for this hand, so the hand falls back to
    // its move state.
    if (iWeaponAttackMode <= -1)
      return GetWeaponMoveState(TestWeapon);
    return GetWeaponShotState(bAlternate, iWeaponAttackMode);
  }

  protected int GetWeaponReloadState(Weapon TestWeapon)
  {
    // reload alternate weapon
    int iReloadState = 21;
    // Reload state 149 is used only while alternate fire is on and the weapon supports it.
    // Otherwise state 21 is used.
    if ((m_bAlternateFireOn)&&(TestWeapon.CanAlternateUse()))
    {
      iReloadState = 149;
    }
    return iReloadState;
  }

  protected void SetDesiredWeaponMoveState(int iHand)
  {
    Weapon DesiredWeapon = GetDesiredWeapon(iHand);
    if (DesiredWeapon != null)
    {
      int iState = GetWeaponMoveState(DesiredWeapon);
      SetDesiredWeaponState(iHand, iState);
    }
  }

  /**
   * The flag is set before the hands are updated, so the move states computed below already see
   * alternate fire as on.
   */
  protected void PrepareForAlternateFire()
  {
    m_bAlternateFireOn = true;
    // A hand counts as having ammo only if its weapon can be used in alternate fire. A hand with
    // ammo but no alternate use is treated as empty.
    int[] aAmmoCount = new int[2];
    aAmmoCount[0] = GetWeaponAmmoCount(0);
    if(aAmmoCount[0] > 0 && !GetDesiredWeapon(0).CanAlternateUse()) aAmmoCount[0] = 0;
    aAmmoCount[1] = GetWeaponAmmoCount(1);
    if(aAmmoCount[1] > 0 && !GetDesiredWeapon(1).CanAlternateUse()) aAmmoCount[1] = 0;

    int iMainHand = m_iPrimaryHand;
    int iOtherHand = GetOtherHand(iMainHand);
    // Hands are swapped only when the primary hand has nothing usable and the other hand does. The
    // hand with ammo then becomes the main hand.
    if (aAmmoCount[iMainHand] == 0 && aAmmoCount[iOtherHand] > 0)
    {
      int iTempHand = iMainHand; iMainHand = iOtherHand; iOtherHand = iTempHand;
    }

    SetDesiredWeaponMoveState(iOtherHand);
    SetDesiredWeaponMoveState(iMainHand);
    // A desired state of 0 after the update means the weapon has no valid move state and is put
    // away. HideWeapon may call TurnOffAlternateFire again if both hands end up empty.
    if (GetDesiredWeaponState(iOtherHand) == 0) HideWeapon(iOtherHand);
    if (GetDesiredWeaponState(iMainHand) == 0) HideWeapon(iMainHand);
  }

  protected void PrepareForNormalFire()
  {
    // The flag is cleared first so the recomputed move states use normal fire.
    m_bAlternateFireOn = false;

    int iMainHand = m_iPrimaryHand;
    int iOtherHand = GetOtherHand(iMainHand);

    SetDesiredWeaponMoveState(iOtherHand);
    SetDesiredWeaponMoveState(iMainHand);
    if (GetDesiredWeaponState(iOtherHand) == 0) HideWeapon(iOtherHand);
    if (GetDesiredWeaponState(iMainHand) == 0) HideWeapon(iMainHand);
  }

  public boolean CanTurnOnAlternateFire()
  {
    if (CanUseTwoHandedWeapon() == false)
      return false;

    for (int iHand = 0; iHand <= 1; ++iHand)
    {
      Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
      if ((cDesiredWeapon != null)
       && (cDesiredWeapon.CanAlternateUse())
         )
        return true;
    }
    return false;
  }

  public void AlternateFireToggle()
  {
    if (m_Properties.CanUseAlternateFire() == false)
      return;

    if (m_bAlternateFireOn)
      TurnOffAlternateFire();
    else
      TurnOnAlternateFire();
  }

  public void TurnOnAlternateFire()
  {
    if (m_bAlternateFireOn)
      return;

    if (CanTurnOnAlternateFire() == false)
      return;

    PrepareForAlternateFire();
  }

  public void TurnOffAlternateFire()
  {
    if (!m_bAlternateFireOn)
      return;

    PrepareForNormalFire();
  }

  /**
   * Emptying the last occupied hand also ends alternate fire.
   */
  protected void HideWeapon(int iHand)
  {
    SetDesiredWeaponNull(iHand);
    int iOtherHand = GetOtherHand(iHand);
    if (GetDesiredWeapon(iOtherHand) == null)
      TurnOffAlternateFire();
  }

  public void ForceWeaponInHand(int iHand, Weapon DesiredWeapon)
  {
    ShowWeapon(iHand, DesiredWeapon);
  }

  protected void ShowWeapon(int iHand, Weapon DesiredWeapon)
  {
    int iDesiredState = GetWeaponMoveState(DesiredWeapon);
    SetDesiredWeapon(iHand, DesiredWeapon, iDesiredState);

    int iOtherHand = GetOtherHand(iHand);
    if (GetDesiredWeaponState(iOtherHand) == 0)
      HideWeapon(iOtherHand);

    // Turn off alternate fire
    TurnOffAlternateFire();
  }

  static class WpnToggle
  {
    public Weapon m_cWeapon = null;
    public int m_iWeaponSlot = -1;
    public boolean m_bPutToOtherHand = false;

    public void Clear()
    {
      m_cWeapon = null;
      m_iWeaponSlot = -1;
      m_bPutToOtherHand = false;
    }
    public void Set(Weapon cWeapon, int iWeaponSlot, boolean bPutToOtherHand)
    {
      m_cWeapon = cWeapon;
      m_iWeaponSlot = iWeaponSlot;
      m_bPutToOtherHand = bPutToOtherHand;
    }
  }

  /**
   * There is one pending toggle per hand, indexed by hand 0 or 1. Both entries are created in the
   * instance initializer, so they are never null.
   */
  protected WpnToggle [] m_acWpnToggle = new WpnToggle [2];
  {
    m_acWpnToggle[0] = new WpnToggle();
    m_acWpnToggle[1] = new WpnToggle();
  }

  /**
   * Toggle weapon execution if can not be executed immediately.
   * Store parameters and toggle if can.
   * @param cWeapon Weapon.
   * @return Success?
   */
  protected boolean TryWeaponToggle(Weapon cWeapon, int iHand, int iWeaponSlot, boolean bPutToOtherHand)
  {
    m_acWpnToggle[iHand].Set(cWeapon, iWeaponSlot, bPutToOtherHand);
    return TryWeaponToggle(iHand);
  }

  /**
   * The stored toggle runs only if its weapon is still in the stored slot. A weapon dropped or
   * moved since it was stored makes this return false, and the entry is not cleared here.
   */
  protected boolean TryWeaponToggle(int iHand)
  {
    WpnToggle cWpnToggle = m_acWpnToggle[iHand];
    if (cWpnToggle.m_cWeapon == null)
      return false;

    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(cWpnToggle.m_iWeaponSlot);
    if (acWeaponsFromSlot == null)
      return false;

    // Weapon must be in right slot
    for (int iWpn=0; iWpn < acWeaponsFromSlot.length; ++iWpn)
    {
      if (acWeaponsFromSlot[iWpn] == cWpnToggle.m_cWeapon)
        return WeaponToggle(iHand, 
                            cWpnToggle.m_cWeapon, 
                            cWpnToggle.m_bPutToOtherHand, 
                            null);
    }
    return false;
  }

  protected void ClearTryWeaponToggle(int iHand)
  {
    m_acWpnToggle[iHand].Clear();
  }

  protected boolean WeaponToggle(int iHand, int iWeaponSlot, boolean bPutToOtherHand)
  {
    return WeaponToggle(iHand, iWeaponSlot, bPutToOtherHand, null);
  }

  protected boolean WeaponToggle(int iHand, int iWeaponSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(iWeaponSlot);
    return WeaponToggle(iHand, acWeaponsFromSlot, bPutToOtherHand, cIgnoreWeapon);
  }

  /**
   * Toggle a single weapon.
   * @param iHand Hand.
   * @param cWeapon Weapon.
   * @param bPutToOtherHand Put weapon into other hand.
   * @param cIgnoreWeapon This will be ignored.
   * @return Success?
   */
  protected boolean WeaponToggle(int iHand, Weapon cWeapon, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    Weapon [] acWeaponsFromSlot = new Weapon [] { cWeapon };
    return WeaponToggle(iHand, acWeaponsFromSlot, bPutToOtherHand, cIgnoreWeapon);
  }

  protected boolean WeaponToggle(int iHand, Weapon [] acWeaponsFromSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon)
  {
    // clear stored parameteres
    ClearTryWeaponToggle(iHand);
    m_iInitBulletTimeHand = -1;

    // check if can change the weapon
    if (!IsWeaponChangeEnabled())
      return false;

    int iOtherHand = GetOtherHand(iHand);
    if (IsCarrying() && !CanCarryWithWeapon())
      return false;

    // Put weapons back to hands
    if (AreWeaponsHolstered())
    {
      // The hands are emptied directly after holstering so the slot checks below start from no
      // weapons.
      RestoreHolsteredWeapons();
      // only empty hands without extra check.
      HideWeapon(0);
      HideWeapon(1);
    }

    // check if weapon list is valid
    if (acWeaponsFromSlot == null)
      return false;
    if (acWeaponsFromSlot.length == 0)
      return false;

    Weapon cDesiredWeapon      = GetDesiredWeapon(iHand);
    Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherHand);

    // check if has weapon in slot
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      // Requesting a weapon that is already desired in either hand puts it away instead. The other
      // hand is checked first.
      if (cOtherDesiredWeapon == acWeaponsFromSlot[i])
      {
        HideWeapon(iOtherHand);
        return true;
      }
      else
      if (cDesiredWeapon == acWeaponsFromSlot[i])
      {
        HideWeapon(iHand);
        return true;
      }
    }

    // first weapon in slot other from one to ignore
    Weapon cWeaponFromSlot = null;
    // cIgnoreWeapon skips one entry. If it is the only entry, nothing is shown and the method
    // returns false.
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      if (acWeaponsFromSlot[i] != cIgnoreWeapon)
      {
        cWeaponFromSlot = acWeaponsFromSlot[i];
        break;
      }
    }
    if (cWeaponFromSlot == null)
      return false;

    // if the weapon can be used
    if (!CanShowWeapon(cWeaponFromSlot))
      return false;

    // Hands can be toggled only when punching is enabled.
    if ((!m_bPunchingEnabled)
      && (cWeaponFromSlot instanceof WeaponHands))
      return false;


    // Toggle run next time if required.
    if (m_bToggleRun && !m_bRun)
      ToggleRun();
    if (IsRidingHorse() && m_cHorse.m_bToggleRun && !m_cHorse.m_bRun)
      m_cHorse.ToggleRun();

    // The weapon goes to the other hand only when this hand keeps an intact one-handed weapon, the
    // other hand is empty or damaged, and the new weapon is one-handed. In every other case it
    // replaces this hand's weapon.
    if (bPutToOtherHand
        && (cOtherDesiredWeapon == null || IsWeaponDamaged(cOtherDesiredWeapon))
        && cDesiredWeapon != null && !IsWeaponDamaged(cDesiredWeapon)
        && !IsWeaponTwoHanded(cDesiredWeapon)
        && !IsWeaponTwoHanded(cWeaponFromSlot)
        )
    {
      // another hand is empty (and can be)
      TurnOffAlternateFire();
      ShowWeapon(iOtherHand, cWeaponFromSlot);
    }
    else
    {
      // different weapon in another hand
      if (cOtherDesiredWeapon != null)
        TurnOffAlternateFire();
      ShowWeapon(iHand, cWeaponFromSlot);
    }

    return true;
  }

  public void HolsterWeapons()
  {
    // exit from carrying mode
    ExecutePutAwayCarriedObject();

    super.HolsterWeapons();
  }

  public boolean CanGetActiveTrigger()
  {
    // no triggers during bullettime
    if (m_Module.IsBulletTime())
      return false;

    // nor while a duel is prepared or the scope is visible
    if (IsDuelPrepared())
      return false;

    if (IsScopeVisible())
      return false;

    return super.CanGetActiveTrigger();
  }

  public boolean CanCheckTouchedItems()
  {
    // no touched items during bullettime
    if (m_Module.IsBulletTime())
      return false;

    // can't search touched items if a duel is prepared
    if (IsDuelPrepared())
      return false;

    return super.CanCheckTouchedItems();
  }

  // throws the weapon if in hand.
  public void ExecuteTrigger()
  {
    boolean bCanExecute = true;

    if (GetActiveTrigger() == null)
    {
      // throw weapons held in hands only
      for (int iHand = 0; iHand <= 1; ++iHand)
      {
        Weapon cActualWeapon = GetActualWeapon(iHand);
        if (cActualWeapon != null 
            && IsWeaponHeldOnlyInHands(cActualWeapon) 
          )
        {
          WeaponThrow(iHand);
          int iActualState = GetHandStateMashineState(iHand);
          if (iActualState != 0)
            bCanExecute = false;
        }
      }
    }

    if (bCanExecute)
      super.ExecuteTrigger();
  }

  public int GetDefaultHandForSlot(int iWeaponSlot)
  {
    switch (iWeaponSlot)
    {
      case 2:
      case 5:   return 1;
    }
    return 0;
  }

  public boolean CanPutToOtherHand(int iWeaponSlot)
  {
    switch (iWeaponSlot)
    {
      case 1:
      case 2:return false;
    }
    return true;
  }

  public boolean PutWeaponInHands(int iWeaponSlot)
  {
    return PutWeaponInHands(iWeaponSlot, false, null, true, true);
  }

  /**
   * With bCanHide false, this never puts away or replaces a weapon already in hand. It fails
   * instead of displacing one.
   */
  public boolean PutWeaponInHands(int iWeaponSlot, boolean bPutToOtherHand, Weapon cIgnoreWeapon, boolean bIgnoreWpnChgn, boolean bCanHide)
  {
    Weapon [] acWeaponsFromSlot = GetWeaponsBySlotType(iWeaponSlot);
    if (acWeaponsFromSlot == null)
      return false;
    int iHand = GetDefaultHandForSlot(iWeaponSlot);
    int iOtherHand = GetOtherHand(iHand);
    boolean bCanPutToOtherHand = CanPutToOtherHand(iWeaponSlot);

    Weapon cDesiredWeapon      = GetDesiredWeapon(iHand);
    Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherHand);

    // check if has weapon in slot
    for (int i=0; i < acWeaponsFromSlot.length; ++i)
    {
      if (cOtherDesiredWeapon == acWeaponsFromSlot[i])
      {
        if (!bCanHide)
          return false;
        // move to hideout
        HideWeapon(iOtherHand);
        // The hidden weapon is cleared locally so the checks below treat that hand as free.
        cOtherDesiredWeapon = null;
      }
      else
      if (cDesiredWeapon == acWeaponsFromSlot[i])
      {
        return true;
      }
    }


    if (!bCanHide)
    {
      if (cDesiredWeapon != null)
      {
        if (cOtherDesiredWeapon != null)
          return false;
        if (!bPutToOtherHand || !bCanPutToOtherHand)
          return false;
        if (IsWeaponTwoHanded(cDesiredWeapon))
          return false;
        for (int i=0; i < acWeaponsFromSlot.length; ++i)
          if (IsWeaponTwoHanded(acWeaponsFromSlot[i]))
            return false;
      }
      else
      if (cOtherDesiredWeapon != null)
      {
        if (IsWeaponTwoHanded(cOtherDesiredWeapon))
          return false;
        for (int i=0; i < acWeaponsFromSlot.length; ++i)
          if (IsWeaponTwoHanded(acWeaponsFromSlot[i]))
            return false;
      }
    }

    // bIgnoreWpnChgn forces weapon change on for the toggle, then puts back the previous setting
    // whether or not the toggle succeeds.
    boolean bWpnChgEnabled = IsWeaponChangeEnabled();
    if (bIgnoreWpnChgn)
    {
      SetWeaponChangeEnabled(true);
    }

    // The request to use the other hand is honoured only for slots that allow it. Slots 1 and 2
    // never allow it.
    boolean bSucceeded = WeaponToggle(iHand, iWeaponSlot, bPutToOtherHand && bCanPutToOtherHand, cIgnoreWeapon);

    if (bIgnoreWpnChgn)
      SetWeaponChangeEnabled(bWpnChgEnabled);

    return bSucceeded;
  }

  public void WeaponRightPistolToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 1;
    if (!ReplaceWeapons(iHand, iWeaponSlot, false))
      WeaponToggle(iHand, iWeaponSlot, false);
  }

  public void WeaponLeftPistolToggle()
  {
    int iHand = 1;
    int iWeaponSlot = 2;
    if (!ReplaceWeapons(iHand, iWeaponSlot, false))
      WeaponToggle(iHand, iWeaponSlot, false);
  }

  public void WeaponTwoHandedToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 0;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponDynamiteToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 4;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponBibleToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 3;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponBowToggle()
  {
    int iHand = 1;
    int iWeaponSlot = 5;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  public void WeaponHandsToggle()
  {
    int iHand = 0;
    int iWeaponSlot = 7;
    if (!ReplaceWeapons(iHand, iWeaponSlot, true))
      WeaponToggle(iHand, iWeaponSlot, true);
  }

  /**
   * Integer.MAX_VALUE is used as the ammo count that stands for unlimited ammo.
   */
  static final public int _UNLIMITED_AMMO_COUNT = Integer.MAX_VALUE;


	/**
	 * Finds the position in s_aiWeaponNextPrevSlots of a slot holding a weapon desired in either
	 * hand. Next scans from the end, prev from the start, so with both hands filled next finds the
	 * later slot and prev the earlier one. If no regular slot matches, returns
	 * s_aiWeaponNextPrevSlots.length when the first pistol slot holds a desired weapon, else -1.
	 */
	protected int GetWeaponNextPrevSlotIdx(boolean bNext)
	{
		Weapon cRDesiredWeapon = GetDesiredWeapon(0);
		Weapon cLDesiredWeapon = GetDesiredWeapon(1);
		int iWpnIdx;
		int iSlotIdx = 0;
		if (bNext) {
			for (iSlotIdx = s_aiWeaponNextPrevSlots.length - 1; iSlotIdx >= 0; iSlotIdx--) {
				Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevSlots[iSlotIdx]);
				if (acWeaponsFromSlot == null) {
					continue;
				}
				// Empty-body search: stops at the first weapon desired in either hand, or at the
				// array length if none is.
				for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
						&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
						&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
					;
				}
				if (iWpnIdx < acWeaponsFromSlot.length) {
					break;
				}
			}
			if (iSlotIdx >= 0) {
				return iSlotIdx;
			}
		} else {
			for (iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevSlots.length; iSlotIdx++) {
				Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevSlots[iSlotIdx]);
				if (acWeaponsFromSlot == null) {
					continue;
				}
				for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
						&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
						&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
					;
				}
				if (iWpnIdx < acWeaponsFromSlot.length) {
					break;
				}
			}
			if (iSlotIdx < s_aiWeaponNextPrevSlots.length) {
				return iSlotIdx;
			}
		}
		int iPistolsInHands = 0;
		for (iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevPistolSlots.length; iSlotIdx++) {
			Weapon[] acWeaponsFromSlot = GetWeaponsBySlotType(s_aiWeaponNextPrevPistolSlots[iSlotIdx]);
			if (acWeaponsFromSlot == null) {
				continue;
			}
			for (iWpnIdx = 0; iWpnIdx < acWeaponsFromSlot.length
					&& acWeaponsFromSlot[iWpnIdx] != cRDesiredWeapon
					&& acWeaponsFromSlot[iWpnIdx] != cLDesiredWeapon; iWpnIdx++) {
				;
			}
			// Counting stops at the first pistol slot with no desired weapon, so a later match
			// after a miss is not counted.
			if (iWpnIdx >= acWeaponsFromSlot.length) {
				break;
			}
			iPistolsInHands++;
		}
		// pistols in hands map to the index just past the regular slots
		if (iPistolsInHands > 0) {
			return s_aiWeaponNextPrevSlots.length;
		}
		return -1;
	}

	/**
	 * Hides both hands first, then tries to draw every pistol slot, so pistols are always drawn
	 * before the chosen regular slot. An index outside the regular slots, such as -1 or the
	 * length, only draws pistols.
	 */
	protected boolean WeaponNextPrevTryToPutInHands(int iWeaponNextPrevSlotsIdx)
	{
		HideWeapon(0);
		HideWeapon(1);
		boolean bPutPistol = false;
		for (int iSlotIdx = 0; iSlotIdx < s_aiWeaponNextPrevPistolSlots.length; iSlotIdx++) {
			if (PutWeaponInHands(s_aiWeaponNextPrevPistolSlots[iSlotIdx], true, null, false, true)) {
				bPutPistol = true;
			}
		}
		if (iWeaponNextPrevSlotsIdx >= 0 && iWeaponNextPrevSlotsIdx < s_aiWeaponNextPrevSlots.length) {
			// When the index is a regular slot, its result alone decides success, even if a pistol
			// was already drawn.
			return PutWeaponInHands(s_aiWeaponNextPrevSlots[iWeaponNextPrevSlotsIdx], true, null, false, true);
		}
		return bPutPistol;
	}

	public void WeaponNext()
	{
		// -1 is turned into -2 so the first loop starts at -1 and also tries the pistols-only
		// choice before slot 0.
		int iSlotIdx = GetWeaponNextPrevSlotIdx(true);
		if (iSlotIdx == -1) {
			iSlotIdx--;
		}
		// Runs up to and including the length, which is the pistols-only choice after the last
		// regular slot. The second loop wraps around and ends back at the current slot.
		for (int i = iSlotIdx + 1; i <= s_aiWeaponNextPrevSlots.length; i++) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
		for (int i = 0; i <= iSlotIdx; i++) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
	}

	public void WeaponPrev()
	{
		int iSlotIdx = GetWeaponNextPrevSlotIdx(false);
		// Walks down to -1, the pistols-only choice, then wraps from the last regular slot back
		// down to the current one.
		for (int i = iSlotIdx - 1; i >= -1; i--) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
		for (int i = s_aiWeaponNextPrevSlots.length - 1; i >= iSlotIdx; i--) {
			if (WeaponNextPrevTryToPutInHands(i)) {
				return;
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// BOW
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	 
	protected boolean HasBowInHands()
	{
		if (GetWeaponBow() != null) {
			return true;
		} else {
			return false;
		}
	}

	protected WeaponBow GetWeaponBow()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponBow) {
			return (WeaponBow) RightWeapon;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponBow) {
			return (WeaponBow) LeftWeapon;
		}

		return null;
	}

	// Returns the hand from which the bow is held [0,1]
	// otherwise -1
	protected int GetBowHand()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponBow) {
			return 0;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponBow) {
			return 1;
		}

		return -1;
	}

	protected boolean IsHangingOnWhip()
	{
		if (HasWhipInHands() && ODEWalk_IsHangingOnWhip()) {
			return true;
		} else {
			return false;
		}
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// BOXING
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	 
	public boolean IsBoxing()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponHands) {
			return true;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponHands) {
			return true;
		}

		return false;
	}

	// Returns the boxing hand [0,1], otherwise -1
	public int GetBoxingHand()
	{
		Weapon cRightWeapon = GetDesiredWeapon(0);
		if (cRightWeapon instanceof WeaponHands) {
			return 0;
		}
		Weapon cLeftWeapon = GetDesiredWeapon(1);
		if (cLeftWeapon instanceof WeaponHands) {
			return 1;
		}
		return -1;

	}

	// RETURN -1 IF NO BOXING
	public int GetBoxingPunchType()
	{
		if (!IsBoxing()) {
			return -1;
		}
		int iHand = GetBoxingHand();
		Weapon cActualWeapon = GetActualWeapon(iHand);
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		// The actual weapon lags behind the desired one while a weapon switch is still in
		// progress.
		if (cActualWeapon != cDesiredWeapon) {
			return -1;
		}

		int iState = GetHandStateMashineState(iHand);
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		int iAttackMode = GetWeaponAttackMode(iState);

		switch (iState) {
			case 80:
			case 83:
			case 86: {
				WpnAttack cAttackParams = cActualWeapon.GetAttackParams(bAlternate, iAttackMode);
				if (!(cAttackParams instanceof WpnAttackMelee)) {
					return -1;
				}
				// decide from attack params
				return ((WpnAttackMelee) cAttackParams).m_eDamageType;
			}
		}
		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// WHIP
	//
	/////////////////////////////////////////////////////////////////////////////////////////////

	protected boolean HasWhipInHands()
	{
		if (GetWeaponWhip() != null) {
			return true;
		} else {
			return false;
		}
	}

	protected WeaponWhip GetWeaponWhip()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponWhip) {
			return (WeaponWhip) RightWeapon;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponWhip) {
			return (WeaponWhip) LeftWeapon;
		}

		return null;
	}

	protected boolean WhipUnclutch()
	{
		// Requires a whip in hands; with none, GetWeaponWhip returns null and this call throws.
		return GetWeaponWhip().Unclutch();
	}

	// Returns the hand from which the whip is held [0,1]
	// otherwise -1
	protected int GetWhipHand()
	{
		Weapon RightWeapon = GetDesiredWeapon(0);
		if (RightWeapon instanceof WeaponWhip) {
			return 0;
		}

		Weapon LeftWeapon = GetDesiredWeapon(1);
		if (LeftWeapon instanceof WeaponWhip) {
			return 1;
		}

		return -1;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// GUN RELATED
	//
	/////////////////////////////////////////////////////////////////////////////////////////////

	protected boolean IsWeaponReloading(int iHand)
	{

		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		if (DesiredWeapon == null) {
			return false;
		}

		return EBeingOperateStates.IsReload(GetDesiredWeaponState(iHand));
	}

	protected boolean IsWeaponReloading()
	{
		if (IsWeaponReloading(0) || IsWeaponReloading(1)) {
			return true;
		}
		return false;
	}

	protected int GetWeaponAmmoCount(int iHand)
	{
		return GetWeaponAmmoCount(GetDesiredWeapon(iHand));
	}

	protected int GetWeaponAmmoCount(Weapon cTestWeapon)
	{
		if (cTestWeapon == null) {
			return 0;
		}
		// Stays -1 when the weapon has no ammo types, which maps to Integer.MAX_VALUE below.
		int iAmmoCount = -1;
		int iAmmoTypeCount = cTestWeapon.GetAmmoTypeCount();

		if (iAmmoTypeCount > 0) {
			iAmmoCount = cTestWeapon.GetTotalAmmoCount();
		}

		// weapons without ammo count as unlimited
		return iAmmoCount >= 0 ? iAmmoCount : Integer.MAX_VALUE;
	}

	/**
	 * A weapon is shown unless it needs ammo and has none loaded and none in the inventory.
	 */
	protected boolean CanShowWeapon(Weapon cTestWeapon)
	{
		if (cTestWeapon == null) {
			return false;
		}
		if (cTestWeapon.CanNoAmmoUse() == false
				&& GetWeaponAmmoCount(cTestWeapon) == 0
				&& GetAmmoCountInInventory(cTestWeapon) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * For each inventory ammo counter, adds up the free capacity of the weapon's matching ammo
	 * entries and caps it by what the counter holds. For example, capacity 6 with 2 loaded and 3
	 * in the inventory gives 3. A damaged weapon reloads nothing.
	 */
	protected int GetWeaponMaxAmmoToReload(int iHand)
	{
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		if (cDesiredWeapon == null) {
			return 0;
		}
		if (IsWeaponDamaged(cDesiredWeapon)) {
			return 0;
		}
		int iMaxAmmoToReload = 0;
		int iAmmoTypeCount = cDesiredWeapon.GetAmmoTypeCount();
		int iCountersCount = GetAmmoCountersCount();
		for (int iCounterIdx = 0; iCounterIdx < iCountersCount; iCounterIdx++) {
			InventoryAmmoCounter cCounter = GetAmmoCounterByIndex(iCounterIdx);
			int iAmmoType = GetAmmoCounterType(iCounterIdx);
			int iAmmoInInventory = cCounter.GetAmount();
			int iAmmoToReload = 0;
			for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
				if (cDesiredWeapon.GetAmmoType(iAmmoIdx) == iAmmoType) {
					iAmmoToReload += cDesiredWeapon.GetAmmoCapacity(iAmmoIdx)
							- cDesiredWeapon.GetAmmoCount(iAmmoIdx);
				}
			}
			iMaxAmmoToReload += iAmmoInInventory < iAmmoToReload ? iAmmoInInventory : iAmmoToReload;
		}
		return iMaxAmmoToReload;
	}

	/**
	 * Sums all loaded ammo whose type matches some inventory counter; ammo of a type with no
	 * counter is not counted.
	 */
	protected int GetWeaponMaxAmmoToUnload(int iHand)
	{
		Weapon cDesiredWeapon = GetDesiredWeapon(iHand);
		if (cDesiredWeapon == null) {
			return 0;
		}
		int iMaxAmmoToUnload = 0;
		int iAmmoTypeCount = cDesiredWeapon.GetAmmoTypeCount();
		int iCountersCount = GetAmmoCountersCount();
		for (int iCounterIdx = 0; iCounterIdx < iCountersCount; iCounterIdx++) {
			GetAmmoCounterByIndex(iCounterIdx);
			int iAmmoType = GetAmmoCounterType(iCounterIdx);
			int iAmmoToUnload = 0;
			for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
				if (cDesiredWeapon.GetAmmoType(iAmmoIdx) == iAmmoType) {
					iAmmoToUnload += cDesiredWeapon.GetAmmoCount(iAmmoIdx);
				}
			}
			iMaxAmmoToUnload += iAmmoToUnload;
		}
		return iMaxAmmoToUnload;
	}

	protected void ReloadWeapon(int iHand)
	{
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iState = GetWeaponReloadState(DesiredWeapon);
		SetDesiredWeaponState(iHand, iState);
	}

	/**
	 * Prefers the primary hand when it can take at least as much ammo as the other hand; otherwise
	 * reloads the other hand if it can take any. Nothing starts while either hand is already
	 * reloading.
	 */
	public void ReloadWeapon()
	{
		if (IsWeaponReloading() == true) {
			return;
		}
		int[] aAmmoCountToReload = new int[2];
		aAmmoCountToReload[0] = GetWeaponMaxAmmoToReload(0);
		aAmmoCountToReload[1] = GetWeaponMaxAmmoToReload(1);
		int iHand = m_iPrimaryHand;
		int iOtherHand = GetOtherHand(iHand);
		if (!IsWeaponReloading(iHand) && aAmmoCountToReload[iHand] > 0
				&& aAmmoCountToReload[iHand] >= aAmmoCountToReload[iOtherHand]) {
			ReloadWeapon(iHand);
		} else if (!IsWeaponReloading(iOtherHand) && aAmmoCountToReload[iOtherHand] > 0) {
			ReloadWeapon(iOtherHand);
		}
	}

	public void ForceReloadWeapon(int iWeaponSlot, int iWeaponAmmo)
	{
		Weapon[] acWeapons = GetWeaponsBySlotType(iWeaponSlot);
		if (acWeapons == null) {
			return;
		}
		for (int i = 0; i < acWeapons.length; i++) {
			ForceReloadWeapon(acWeapons[i], iWeaponAmmo);
		}
	}

	/**
	 * Each ammo entry is force reloaded and the amount it reports is taken out of the matching
	 * inventory counter. Entries with no counter are skipped and stay untouched.
	 */
	public void ForceReloadWeapon(Weapon cWeapon, int iWeaponAmmo)
	{
		if (cWeapon == null) {
			return;
		}
		int iAmmoTypeCount = cWeapon.GetAmmoTypeCount();
		for (int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++) {
			int iAmmoType = cWeapon.GetAmmoType(iAmmoIdx);
			InventoryAmmoCounter cAmmoCounter = FindAmmoCounter(iAmmoType);
			if (cAmmoCounter == null) {
				continue;
			}
			int iAmmoCount = cAmmoCounter.GetAmount();
			int iAmmoReloaded = cWeapon.ReloadForce(iAmmoIdx, iWeaponAmmo);
			cAmmoCounter.SetAmount(iAmmoCount - iAmmoReloaded);
		}
	}

	public boolean IsAutoReloadEnabled()
	{
		return LawmanGame.GetSettings().bAutoReloadGuns;
	}

	public boolean IsFullAkimboEnabled()
	{
		return LawmanGame.GetSettings().bFullAkimbo;
	}

	protected boolean CanAutoReloadWeapon(int iHand)
	{
		// check if auto reloading is enabled
		if (IsAutoReloadEnabled() == false) {
			return false;
		}
		// check if bullet time is not running that is not duel
		if (m_Module.IsBulletTime() && !IsDuelPrepared()) {
			return false;
		}
		return true;
	}

	protected void AutoReloadWeapon(int iHand)
	{
		if (IsWeaponReloading() == true) {
			return;
		}
		if (GetWeaponMaxAmmoToReload(iHand) > 0
				&& GetWeaponAmmoCount(iHand) == 0) {
			ReloadWeapon(iHand);
		}
	}

	/**
	 * Locked or inborn weapons are never thrown. A weapon still held in a hand is moved to that
	 * hand's hand-only slot rather than thrown away. Only a weapon in neither hand is discarded.
	 */
	protected boolean WeaponThrow(Weapon ThrowedWeapon)
	{
		if (ThrowedWeapon.bLocked == true
				|| ThrowedWeapon.bInborn == true) {
			return false;
		}

		for (int iHand = 0; iHand <= 1; iHand++) {

			Weapon ActualWeapon = GetActualWeapon(iHand);
			Weapon DesiredWeapon = GetDesiredWeapon(iHand);

			if (DesiredWeapon == ThrowedWeapon) {
				HideWeapon(iHand);
			}

			if (ActualWeapon == ThrowedWeapon) {
				return WeaponPutToHandsOnly(iHand, ThrowedWeapon);
			}
		}

		ExecuteThrowAway(ThrowedWeapon);
		return true;
	}

	/**
	 * Hides the weapon and tries to toggle to another weapon in the same slot. If that fails and
	 * the being is alive, it draws from slots 0, 2 and 1, skipping the thrown weapon. Then it
	 * clears the actual hand directly.
	 */
	void WeaponForceThrow(Weapon cToThrowAway)
	{ // bypass locked, etc..
		if (cToThrowAway == null) {
			return;
		}
		int iDesiredHand = GetDesiredHandForWeapon(cToThrowAway);
		if (iDesiredHand >= 0) {
			HideWeapon(iDesiredHand);
			InventorySlot cSlot = FindSlotUsedByObject(cToThrowAway);
			if (cSlot != null) {
				int iWeaponSlot = cSlot.getType();
				if (!WeaponToggle(iDesiredHand, iWeaponSlot, false, cToThrowAway) && !bDead) {
					PutWeaponInHands(0, true, cToThrowAway, false,
							false);
					PutWeaponInHands(2, true, cToThrowAway, false, false);
					PutWeaponInHands(1, true, cToThrowAway, false, false);
				}
			}
		}
		int iActualHand = GetActualHandForWeapon(cToThrowAway);
		if (iActualHand >= 0) {
			UseWeapon(null, iActualHand);
			SetActualWeaponNull(iActualHand);
			UpdateHandState(iActualHand, (false));
		}
	}

	protected boolean WeaponThrow(int iHand)
	{

		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);

		if (ActualWeapon == null) {
			return false;
		}

		// State 0 blocks throwing from this hand.
		if (GetHandStateMashineState(iHand) == 0) {
			return false;
		}

		if (ActualWeapon.bLocked == true
				|| ActualWeapon.bInborn == true) {
			return false;
		}

		if (DesiredWeapon == ActualWeapon) {
			HideWeapon(iHand);
		}

		return WeaponPutToHandsOnly(iHand, ActualWeapon);
	}

	protected boolean IsWeaponHeldOnlyInHands(Weapon HeldOnlyInHandsWeapon)
	{

		if (HeldOnlyInHandsWeapon == null) {
			return true;
		}

		InventorySlot invSlot = FindSlotUsedByObject(HeldOnlyInHandsWeapon);
		if (invSlot == null) {
			return true;
		}

		int iSlot = invSlot.getType();
		// 11 and 12 are the hand-only slots (right, left)
		if (iSlot != 11
				&& iSlot != 12) {
			return false;
		}

		return true;
	}

	protected boolean IsWeaponDamaged(Weapon cWeaponToTest)
	{
		if (cWeaponToTest == null) {
			return false;
		}
		if (cWeaponToTest.fHealth <= 0.0f || cWeaponToTest.bDead) {
			return true;
		}
		return false;
	}

	/**
	 * Swaps the weapon into slot 11 for hand 0 or slot 12 for hand 1. Only non-server instances
	 * run the move-to-hand action, and only after a successful swap.
	 */
	protected boolean WeaponPutToHandsOnly(int iHand, Weapon cHeldOnlyInHandsWeapon)
	{

		InventorySlot cSlot1 = FindSlotUsedByObject(cHeldOnlyInHandsWeapon);
		int iSlot2Type = iHand == 0 ? 11
				: 12;
		InventorySlot cSlot2 = GetSlotByType(iSlot2Type);

		boolean bReturn = SwitchItemsBetweenSlots(cSlot1, cSlot2);
		if (!IsServer() && bReturn == true) {
			if (iHand == 0) {
				ExecuteMoveToRightHand(cHeldOnlyInHandsWeapon);
			} else {
				ExecuteMoveToLeftHand(cHeldOnlyInHandsWeapon);
			}
		}
		return bReturn;
	}

	public void WeaponThrow()
	{
		if (IsWeaponChangeEnabled() == false) {
			return;
		}
		if (m_bWeaponThrowEnabled == false) {
			return;
		}

		// Both hands are always tried; |= does not short-circuit, so a throw from hand 0 does not
		// skip hand 1.
		boolean bOk = false;
		bOk |= WeaponThrow(0);
		bOk |= WeaponThrow(1);

		if (bOk == true) {
			if (m_bRemoveAllInventoryOnWeaponThrow) {
				RemoveAllInventory(false, true, true);
			}
		}
	}
 
	protected boolean CanAttack(int iHand)
	{
		if (m_bShootingEnabled == false) {
			return false;
		}

		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		Weapon ActualWeapon = GetActualWeapon(iHand);
		if (DesiredWeapon == null) {
			return false;
		}

		if (ActualWeapon != DesiredWeapon) {
			return false;
		}

		if (!m_bPunchingEnabled && ActualWeapon instanceof WeaponHands) {
			return false;
		}
		if (IsAutoReloadEnabled() == true) {
			int iState = GetHandStateMashineState(iHand);
			// With auto reload on, an empty weapon cannot attack while a reload is running, except
			// in states 21 and 149.
			if (IsWeaponReloading() && GetWeaponAmmoCount(iHand) == 0
					&& iState != 21
					&& iState != 149) {
				return false;
			}
		}
		// Under water only knives can attack.
		if (bUnderWater == true && (DesiredWeapon instanceof WeaponKnife) == false) {
			return false;
		}
		return true;
	}

	
	protected boolean CanAttack(int iWeaponHand, int iAttackHand)
	{
		if(!CanAttack(iWeaponHand))return false;
		
		Weapon DesiredWeapon = GetDesiredWeapon(iWeaponHand);
		
		boolean bAlternate = DesiredWeapon.GetAttackAlternate(
			this, iWeaponHand, iAttackHand);
		
		int iAttackMode = DesiredWeapon.GetAttackMode(
			this, bAlternate, iWeaponHand, iAttackHand);
		
		if(!DesiredWeapon.IsFireEnabled(bAlternate, iAttackMode))return false;
		
		int iOtherWeaponHand = GetOtherHand(iWeaponHand);
		
		if(iWeaponHand == iAttackHand)
		{
			// When the own weapon is empty and the other hand can fire instead and has ammo, this
			// hand yields so the other weapon is used.
			if(	GetWeaponAmmoCount(iWeaponHand) == 0 &&
				CanAttack(iOtherWeaponHand) && CanAttackInstadOtherWeapon(iOtherWeaponHand) &&
				GetWeaponAmmoCount(iOtherWeaponHand) > 0 )
			{
				return false;
			}
		}
		else
		{
			Weapon cOtherDesiredWeapon = GetDesiredWeapon(iOtherWeaponHand);
			Weapon cOtherActualWeapon = GetActualWeapon(iOtherWeaponHand);
			
			// A foreign hand may not fire this weapon when the other hand holds its settled
			// weapon, unless this hand's weapon allows attacking instead of the other.
			if(	!CanAttackInstadOtherWeapon(iWeaponHand) &&
				cOtherDesiredWeapon != null &&
				cOtherDesiredWeapon == cOtherActualWeapon )
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean CanAttackInstadOtherWeapon(int iHand)
	{
		// In full akimbo each hand keeps its own weapon, so no hand takes over the other's attack.
		if(IsFullAkimboEnabled())return false;
		
		Weapon cActualWeapon = GetActualWeapon(iHand);
		
		if(cActualWeapon == null)return false;
		
		return cActualWeapon.CanAttackInsteadOther(); 
	}
	
	
	protected boolean Attack(int iWeaponHand, int iAttackHand)
	{
		if(!CanAttack(iWeaponHand, iAttackHand))return false;
		
		Weapon DesiredWeapon = GetDesiredWeapon(iWeaponHand);
		
		int iState = GetWeaponShotState(DesiredWeapon, iAttackHand);
		
		SetDesiredWeaponState(iWeaponHand, iState);
		
		return true;
	}
	
	
	protected int GetActualHandForWeapon(Weapon TestWeapon)
	{
		if(TestWeapon == null)return -1;
		
		if(GetActualWeapon(0) == TestWeapon)return 0;
		if(GetActualWeapon(1) == TestWeapon)return 1;
		
		return -1;
	}
	
	
	protected int GetDesiredHandForWeapon(Weapon TestWeapon)
	{
		if(TestWeapon == null)return -1;
		
		if(GetDesiredWeapon(0) == TestWeapon)return 0;
		if(GetDesiredWeapon(1) == TestWeapon)return 1;
		
		return -1;
	}
	
	
	protected boolean CanUseWeapon()
	{
		if(super.CanRun() && !IsCarrying())
		{
			Weapon cRightWeapon = GetActualWeapon(0);
			Weapon cLeftWeapon = GetActualWeapon(1);
			
			// Walking forward blocks weapon use unless a weapon held only in the hands is out;
			// this also covers a horse moving forward.
			if(!(cRightWeapon != null &&
				IsWeaponHeldOnlyInHands(cRightWeapon)) &&
				!(cLeftWeapon != null &&
				IsWeaponHeldOnlyInHands(cLeftWeapon)) )
			{
				if(IsMoveForwardWanted())return false;
				if(IsRidingHorse() && m_cHorse.IsMoveForwardWanted())return false;
			}
		}
		
		if(IsCarrying() && !CanCarryWithWeapon())return false;
		if(IsOnShelf())return false;
		if(IsUsingCannon())return false;
		
		// In a water current only a clutched whip can be used.
		if(m_bSwimInWaterCurrent && !(HasWhipInHands() && IsWhipClutched()))
		{
			return false;
		}
		
		int iSpeedState = GetSpeedState();
		
		if(EBeingSpeedStates.IsMove(iSpeedState))
		{
			int iMoveSpeed = EBeingSpeedStates.GetMoveSpeed(iSpeedState);
			
			if(IsRidingHorse())
			{
				// On a horse move speed up to 2 is allowed, on foot only up to 1 unless a whip is
				// in hand.
				if(iMoveSpeed > 2)return false;
			}
			else
			{
				if(!HasWhipInHands() && iMoveSpeed > 1)return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean CanUseTwoHandedWeapon()
	{
		if(!CanUseWeapon())return false;
		
		return true;
	}

	
	protected boolean HasSomethingInHands()
	{
		if(HasWeaponInHands())return true;
		
		if(IsCarrying())return true;
	
		return false;
	}
	
	
	protected boolean HasWeaponInHands()
	{
		// falls auch nur in einer Hand etwas ist
		if(GetHandStateMashineState(0) != 0)
		{
			return true;
		}

		if(GetHandStateMashineState(1) != 0)
		{
			return true;
		}
		
		return false;
	}
	
	
	protected boolean HasSomethingInHand(int iHand)
	{
		// falls in der Hand etwas ist
		if(HasWeaponInHand(iHand))return true;
		
		if(IsCarrying())return true;
	
		return false;
	}
	
	
	protected boolean HasWeaponInHand(int iHand)
	{
		// falls in der Hand etwas ist
		if(GetHandStateMashineState(iHand) != 0)
		{
			return true;
		}
		
		int iOtherHand = GetOtherHand(iHand);
		
		// A hand also counts as holding a weapon when the other hand's state machine runs
		// two-handed and so occupies it.
		if(GetHandStateMashineState(iOtherHand) != 0 &&
			IsHandStateMashineOperatedTwoHand(iOtherHand) )
		{
			return true;
		}
		
		return false;
	}
	
	
	protected boolean IsHandSlaveForOther(int iHand)
	{
		// diese Hand hat nichts
		if(GetHandStateMashineState(iHand) != 0)
		{
			return false;
		}

		int iOtherHand = GetOtherHand(iHand);
		
		// andere Hand nutzt diese mit
		if(GetHandStateMashineState(iOtherHand) != 0 &&
			IsHandStateMashineOperatedTwoHand(iOtherHand) )
		{
			return true;
		}
		
		return false;
	}
	
	
	public void Attack(int iHand, boolean bState)
	{
		super.Attack(iHand, bState);
		
		int iOtherHand = -1;
		int nSlotType;
		
		switch(iHand)
		{
			case 0:
				iOtherHand = 1;
				// nSlotType is assigned but never read here; for any hand other than 0 or 1
				// iOtherHand stays -1 and the method returns.
				nSlotType = 1;
				break;
				
			case 1:
				iOtherHand = 0;
				nSlotType = 2;
				break;
		}
		
		if(iOtherHand < 0)return;
				
		if(bState)
		{
			if(IsCarrying())
			{
				if(!CanCarryWithWeapon() || !HasWeaponInHands())
				{
					if(!m_bCanMove)return;
					
					// While carrying, the primary hand puts the carried object down and the other
					// hand throws it; nothing fires this press.
					if(iHand == m_iPrimaryHand)
					{
						ExecutePutAwayCarriedObject();
					}
					else
					{
						ExecuteThrowCarriedObject();
					}
					
					return;
				}
			}
			
			if(HasWeaponInHands())
			{
				if(HasBowInHands())
				{
					// With a bow, hand 0 only switches to alternate fire; hand 1 fires only while
					// hand 0 is held and the bow hand is already in an alternate state.
					if(iHand == 0)
					{
						TurnOnAlternateFire();
						return;
					}
					else if(!m_abAttackHandState[0])
					{
						return;
					}
					else
					{
						int iBowHand = GetBowHand();
						int iBowHandState = GetHandStateMashineState(iBowHand);
						
						if(!EBeingOperateStates.IsAlt(iBowHandState))return;
					}
				}
				
				boolean bHasWhipInHands = HasWhipInHands();
				
				if(bHasWhipInHands)
				{
					// The time is stored before the attack so the comparison below uses this
					// press, not the previous one.
					m_afWhipFireTime[iHand] = GetTime();
				}
				
				// If the pressed hand cannot attack with its own weapon, the other hand's weapon
				// is tried with this hand as the attack hand.
				if(!Attack(iHand, iHand))
				{
					Attack(iOtherHand, iHand);
				}
				
				// The hand state is applied at once so the whip check and later input in this same
				// frame see the new state.
				UpdateHandStateNow();

				if(bHasWhipInHands)
				{
					// Both hands share one timestamp array, so this is true when the whip hand
					// fires no later than 0.2 s after the other hand's last whip fire; the other
					// entry starts at -1, so e.g. a first fire at time 0.1 gives 0.1 - (-1) = 1.1
					// and does not unclutch.
					if(m_afWhipFireTime[iHand] - m_afWhipFireTime[iOtherHand] <= s_fWhipFireTimeMaxDifference)
					{
						if(WhipUnclutch())
						{
							SetDesiredWeaponMoveState(GetWhipHand());
						}
					}
				}
			}
			else if(CanInitBulletTime())
			{
				// With nothing in hands, a press toggles both hands so the weapons come out, and
				// bullet time starts only if at least one toggle succeeded.
				boolean bRightHandToggle = WeaponToggle(0, 1, false);
				boolean bLeftHandToggle = WeaponToggle(1, 2, false);
				
				UpdateHandStateNow();
				
				if(bRightHandToggle || bLeftHandToggle)
				{
					m_Module.InitBulletTime();
					
					if(m_Module.IsBulletTime())
					{
						// Zero marks the look duration as running for both hands; -1 means
						// inactive.
						m_afLookDurationForHand[0] = 0.0f;
						m_afLookDurationForHand[1] = 0.0f;
					}
				}
			}
		}
	}
	
	
	protected void OnHandStateStarted_Empty(int iHand, int iState, boolean bWhole)
	{
		ClearHandImportantState(iHand);
		DestroyHandsInWallGeom(iHand);
		ResetCurrentAccuracy(iHand);
	}
	
	
	protected void OnHandStateStarted_HideBegin(int iHand, int iState, boolean bWhole)
	{
		if(HasBowInHands())
		{
			m_Module.BreakBulletTime();
		}
		
		if(!HasBulletTimeWeapon())
		{
			m_afLookDurationForHand[iHand] = -1.0f;
		}
	}
	
	
	protected void OnHandStateStarted_ShowEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(bWhole && ActualWeapon != null)
		{
			UseWeapon(ActualWeapon, iHand);
		}
	}
	
	
	protected void OnHandStateStarted_Start(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			if(EBeingOperateStates.IsAlt(iState))
			{
				ActualWeapon.StartAlternateFire();
			}
			else
			{
				ActualWeapon.StartNormalFire();
			}
		}
		
		DestroyHandsInWallGeom(iHand);
	}
	
	
	protected void OnHandStateStarted_ReadyForShot(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Only the owner decides shot cancellation, and only while the pending attack matches the
		// weapon in hand and the alternate flag of this ready state.
		if(	GetNetIsOwner() &&
			ActualWeapon != null && DesiredWeapon == ActualWeapon &&
			EBeingOperateStates.IsAttack(iDesiredState) &&
			EBeingOperateStates.IsAlt(iDesiredState) == EBeingOperateStates.IsAlt(iState) )
		{
			boolean bAlternate = EBeingOperateStates.IsAlt(iDesiredState);
			// The returned attack mode is discarded here.
			GetWeaponAttackMode(iDesiredState);
			
			if(	!EBeingOperateStates.IsDrag(iDesiredState) &&
				!EBeingOperateStates.IsQuote(iDesiredState) &&
				!EBeingOperateStates.IsNoAmmoShot(iDesiredState) )
			{
				// falls nötig abbrechen
				CheckIfAimingAtFriendlyTargetNow(true);
				
				if(!CanFireAtTarget(iHand))
				{
					// 219 and 91 are the alternate and normal no-shot states used instead of
					// firing when the target may not be shot.
					int iNoShotState = bAlternate ? 219 : 91;
					
					SetDesiredWeaponState(iHand, iNoShotState);
				}
			}
			
			if(CanAutoReloadWeapon(iHand))
			{
				AutoReloadWeapon(iHand);
			}
		}
	}
	
	
	protected void OnHandStateStarted_ReadyForAutoShot(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		int iOtherHand = GetOtherHand(iHand);
		
		if(	GetNetIsOwner() &&
			ActualWeapon != null && DesiredWeapon == ActualWeapon )
		{
			boolean bAlternate = ActualWeapon.m_bLastAttackAlternate;
			int iWeaponAttackMode = ActualWeapon.m_iLastAttackMode;
			
			if(	iDesiredState == GetWeaponMoveState(ActualWeapon) &&
				ActualWeapon.CanAutomaticAttack(bAlternate, iWeaponAttackMode) )
			{
				// falls nötig abbrechen
				CheckIfAimingAtFriendlyTargetNow(true);
				
				if(!CanFireAtTarget(iHand))
				{
					int iNoShotState = bAlternate ? 219 : 91;
					
					SetDesiredWeaponState(iHand, iNoShotState);
				}
				else
				{
					boolean bAttack = false;
					
					// The own hand's button is tried first; the other hand's button may drive this
					// weapon only if that hand is a slave or empty.
					if(!bAttack && m_abAttackHandState[iHand])
					{
						bAttack = Attack(iHand, iHand);
					}
					
					if(!bAttack && m_abAttackHandState[iOtherHand] &&
						(IsHandSlaveForOther(iOtherHand) || !HasSomethingInHand(iOtherHand)) )
					{
						bAttack = Attack(iHand, iOtherHand);
					}
					
					if(bAttack)
					{
						// Waffe hat keine Munition mehr und soll in idle
						iDesiredState = GetDesiredWeaponState(iHand);
						bAlternate = EBeingOperateStates.IsAlt(iDesiredState);
						iWeaponAttackMode = GetWeaponAttackMode(iDesiredState);
						
						if(ActualWeapon.GetAmmoCountForAttack(bAlternate, iWeaponAttackMode) == 0)
						{
							int iMoveState = GetWeaponMoveState(ActualWeapon);
							
							SetDesiredWeaponState(iHand, iMoveState);
						}
					}
				}
			}
			
			if(CanAutoReloadWeapon(iHand))
			{
				AutoReloadWeapon(iHand);
			}
			
			// The weapon is put away when it may no longer be shown, even after an attack in this
			// call.
			if(!CanShowWeapon(ActualWeapon))
			{
				HideWeapon(iHand);
			}
		}
	}
	
	
	protected void OnHandStateStarted_AttackBegin(int iHand, int iState, boolean bWhole)
	{
		// The begin state is one below its run state, so iState + 1 is the run state of the same
		// triple; e.g. begin 33 records 34.
		IncHandImportatntState(iHand, iState + 1);
		
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Only when the desired state still equals this attack's run state is it reset to the move
		// state; a newer request placed meanwhile is kept.
		if(	ActualWeapon != null &&
			DesiredWeapon == ActualWeapon &&
			iDesiredState == iState + 1 )
		{
			// für die nächste Aktion bereitmachen
			int iMoveState = GetWeaponMoveState(ActualWeapon);
			SetDesiredWeaponState(iHand, iMoveState); 
		}
		
		if(ActualWeapon != null)
		{
			WeaponAttackBegin(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_Attack(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			WeaponAttack(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_AttackEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon != null)
		{
			WeaponAttackEnd(ActualWeapon, iState);
		}
	}
	
	
	protected void OnHandStateStarted_NoShotBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		int iDesiredState = GetDesiredWeaponState(iHand);
		
		// Same rule as AttackBegin: the no-shot state is one below its follow-up, and only an
		// unchanged request is reset to the move state.
		if(	ActualWeapon != null &&
			DesiredWeapon == ActualWeapon &&
			iDesiredState == iState + 1 )
		{
			int iMoveState = GetWeaponMoveState(ActualWeapon);

			SetDesiredWeaponState(iHand, iMoveState); 
		}
		
		if(ActualWeapon != null)
		{
			PlayCantFireSpeech(iHand);
		}
	}
	
	
	protected void OnHandStateStarted_ReloadBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.ReloadBegin(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_Reload(int iHand, int iState, boolean bWhole)
	{
		IncHandImportatntState(iHand, iState);
		
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.Reload(iAmmoIdx, 0);
		}
	}
	
	
	protected void OnHandStateStarted_ReloadEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.ReloadEnd(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_UnloadBegin(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.UnloadBegin(iAmmoIdx);
		}
	}
	
	
	protected void OnHandStateStarted_Unload(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.Unload(iAmmoIdx, 0);
		}
	}
	
	
	protected void OnHandStateStarted_UnloadEnd(int iHand, int iState, boolean bWhole)
	{
		Weapon ActualWeapon = GetActualWeapon(iHand);
		
		if(ActualWeapon == null)return;
		
		int iAmmoTypeCount = ActualWeapon.GetAmmoTypeCount();
		
		for(int iAmmoIdx = 0; iAmmoIdx < iAmmoTypeCount; iAmmoIdx++)
		{
			ActualWeapon.UnloadEnd(iAmmoIdx);
		}
	}
	
	protected void OnHandStateStarted(int iHand, int iState, boolean bWhole)
	{
		CheckHandStateMashineOperatedTwoHanded(iHand);

		// Zweihand-Bit ausblenden
		switch(iState & ~0x80)
		{
			case 0:
				OnHandStateStarted_Empty(iHand, iState, bWhole);
				break;
			
			case 3:
				OnHandStateStarted_Start(iHand, iState, bWhole);
				break;

			case 5:
				OnHandStateStarted_ShowEnd(iHand, iState, bWhole);
				break;

			case 6:
				OnHandStateStarted_HideBegin(iHand, iState, bWhole);
				break;
			
			case 12:
				OnHandStateStarted_ReadyForShot(iHand, iState, bWhole);
				break;
			
			case 13:
				OnHandStateStarted_ReadyForAutoShot(iHand, iState, bWhole);
				break;
			
			case 20:
				OnHandStateStarted_ReloadBegin(iHand, iState, bWhole);
				break;
				
			case 21:
				OnHandStateStarted_Reload(iHand, iState, bWhole);
				break;
			
			case 22:
				OnHandStateStarted_ReloadEnd(iHand, iState, bWhole);
				break;
			
			case 25:
				OnHandStateStarted_UnloadBegin(iHand, iState, bWhole);
				break;
			
			case 26:
				OnHandStateStarted_Unload(iHand, iState, bWhole);
				break;
			
			case 27:
				OnHandStateStarted_UnloadEnd(iHand, iState, bWhole);
				break;
			
			case 30:
			case 33:
			case 36:
			case 40:
			case 43:
			case 46:
			case 50:
			case 53:
			case 56:
			case 60:
			case 63:
			case 66:
			case 70:
			case 73:
			case 76:
			case 80:
			case 83:
			case 86:
				// Attack states come in triples per mode (begin, run, end), e.g. 30/31/32,
				// 33/34/35 up to 86/87/88; a new attack mode must add all three numbers to the
				// matching case lists.
				OnHandStateStarted_AttackBegin(iHand, iState, bWhole);
				break;

			case 31:
			case 34:
			case 37:
			case 41:
			case 44:
			case 47:
			case 51:
			case 54:
			case 57:
			case 61:
			case 64:
			case 67:
			case 71:
			case 74:
			case 77:
			case 81:
			case 84:
			case 87:
				OnHandStateStarted_Attack(iHand, iState, bWhole);
				break;
			
			case 32:
			case 35:
			case 38:
			case 42:
			case 45:
			case 48:
			case 52:
			case 55:
			case 58:
			case 62:
			case 65:
			case 68:
			case 72:
			case 75:
			case 78:
			case 82:
			case 85:
			case 88:
				OnHandStateStarted_AttackEnd(iHand, iState, bWhole);
				break;
			
			case 90:
				OnHandStateStarted_NoShotBegin(iHand, iState, bWhole);
				break;
		}
		
		UpdateHandState(iHand, false);
	}
	
	
	protected void OnMoveStateStarted(int iState, boolean bWhole)
	{
		if(iState == 12)
		{
			ClearWhipPush();
		}
		
		if(EBeingSpeedStates.IsShelf(iState))
		{
			ClearWhipPush();
			
			// 53 leaves the shelf; other shelf states carry a phase and a step, and steps 3 and 4
			// move down or up one phase, skipping speech at phase 3 and 2 respectively.
			if(iState == 53)
			{
				PlayBeingSpeechIfPrevFinished(7, 0);
				
				LeaveShelf();
			}
			else
			{
				int iPhase = EBeingSpeedStates.GetShelfPhase(iState);
				int iStep = EBeingSpeedStates.GetShelfStep(iState);
				
				if(iPhase >= 0 && iStep >= 0)
				{
					switch(iStep)
					{
						case 0:
							PlayBeingSpeechIfPrevFinished(7, 0);
							
							EnterShelf(iPhase);
							break;
							
						case 2:
							StayOnShelf();
							break;
							
						case 3:
							if(iPhase != 3)
							{
								PlayBeingSpeechIfPrevFinished(7, 0);
							}
							
							EnterShelf(iPhase - 1);
							break;
							
						case 4:
							if(iPhase != 2)
							{
								PlayBeingSpeechIfPrevFinished(7, 0);
							}
							
							EnterShelf(iPhase + 1);
							break;
					}
				}
			}
		}
		
		// The base handler runs after the shelf handling so it sees the shelf already entered or
		// left.
		super.OnMoveStateStarted(iState, bWhole);
	}

	
	// -------------------------------------------------------------------------------
	// Номера слотов для контрола NEXT_WEAPON || PREV_WEAPON

	public static final int s_aiWeaponNextPrevSlots[] =
	{
		0,
		4,
		3,
		5,
		7
	};

	public static final int s_aiWeaponNextPrevPistolSlots[] =
	{
		1,
		2
	};

	// -------------------------------------------------------------------------------
	// Как действует игрок в руках с оружием

	public void OnPlayerStateStarted( PlayerStateMashine cMashine, PlayerState cState, boolean bWhole )
	{
		if ( cState == null )
		{
			return;
		}

		int iState = cState.m_iStateID;

		int   iHand;
		// Only the two hand state machines (0 and 1) are routed here; any other machine goes to
		// the base class.
		if ( IsHandStateMashine( 0, cMashine ) )
		{
			iHand = 0;
		}
		else if ( IsHandStateMashine( 1, cMashine ) )
		{
			iHand = 1;
		}
		else
		{
			super.OnPlayerStateStarted( cMashine, cState, bWhole );
			return;
		}

		OnHandStateStarted( iHand, iState, bWhole );
	}

	protected void OnHandStateFinished_ShowEnd( int iHand, int iState, boolean bWhole )
	{
		// Clears the bullet-time hand marker each time a weapon finishes showing.
		m_iInitBulletTimeHand = -1;
	
		// During a prepared duel a drawn weapon either starts bullet time, once the duel has
		// started, or waits in the no-shot state.
		if( IsDuelPrepared() )
		{
			if( IsDuelStarted() )
			{
				m_Module.InitBulletTime();
			}
			else
			{
				// Состояние "без выстрела" (альтернативное или основное)
				int iNewState = ( EBeingOperateStates.IsAlt( iState ) ) ? 219 : 91;
				SetDesiredWeaponState( iHand, iNewState );
			}
		}

		if ( GameMode.cSingleton != null )
			GameMode.cSingleton.OnGameEvent(EnumGameEvent._WEAPON_IN_HANDS);
	}

	protected void OnHandStateFinished_HideBegin( int iHand, int iState, boolean bWhole )
	{
		// The weapon is released from the hand only when the hide state ran to the end (bWhole),
		// not when it was cut short.
		if ( bWhole )
		{
			UseWeapon( null, iHand );
		}
	}

	protected void OnHandStateFinished_Start( int iHand, int iState, boolean bWhole )
	{
		// Bullet time starts for a bow only after the full start state.
		if ( bWhole && HasBowInHands() )
		{
			m_Module.InitBulletTime();
		}
	}

	@SuppressWarnings("unused")
	protected void OnHandStateFinished_ReloadBegin( int iHand, int iState, boolean bWhole )
	{
	}

	protected void OnHandStateFinished_Reload( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );
		Weapon   DesiredWeapon = GetDesiredWeapon( iHand );
		int   iDesiredState = GetDesiredWeaponState( iHand );

		if ( ActualWeapon != null )
		{
			boolean   bReload = WeaponReload( ActualWeapon );

			boolean   bFinished = ( GetWeaponMaxAmmoToReload( iHand ) <= 0 );

			// Reloading stops when no ammo is left to load or the last reload step failed, and
			// only if the hand still wants this same weapon; otherwise the reload loop keeps
			// running.
			if ( ( DesiredWeapon == ActualWeapon ) &&  ( bFinished || !bReload ) )
			{
				// Состояние перезарядки (основное или альтернативное)
				if ( ( iDesiredState == 21 ) || ( iDesiredState == 149 ) )
				{
					int   iMoveState = GetWeaponMoveState( ActualWeapon );

					SetDesiredWeaponState( iHand, iMoveState );
				}
			}

			if ( bReload )
			{
				if ( GameMode.cSingleton != null )
				{
					GameMode.cSingleton.OnGameEvent( EnumGameEvent._WEAPON_RELOADED );
				}
			}
		}
	}

	protected void OnHandStateFinished_ReloadEnd( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );
		Weapon   DesiredWeapon = GetDesiredWeapon( iHand );
		int   iDesiredState = GetDesiredWeaponState( iHand );
		int   iOtherHand = GetOtherHand( iHand );

		// Состояние
		if ( ( ActualWeapon != null ) && !bWhole )
		{
			ActualWeapon.ReloadRotate();
		}
		
		// The end of a bow reload also ends bullet time and alternate fire, which the start state
		// turned on.
		if ( HasBowInHands() )
		{
			m_Module.StopBulletTime();
			TurnOffAlternateFire();
		}

		// Автоматический выстрел
		if ( GetNetIsOwner() )  // OWNER
		{
			if ( ( ActualWeapon != null ) && ( ActualWeapon == DesiredWeapon ) )
			{
				boolean   bAlternate = ActualWeapon.m_bLastAttackAlternate;
				int   iWeaponAttackMode = ActualWeapon.m_iLastAttackMode;

				// Automatic fire repeats only if the hand went back to its move state and the
				// weapon allows it for the mode of its last attack.
				if ( ( iDesiredState == GetWeaponMoveState( ActualWeapon ) ) && ActualWeapon.CanAutomaticAttack( bAlternate, iWeaponAttackMode ) )
				{
					boolean   bAttack = false;

					// The hand's own trigger is tried first; the other hand's trigger fires this
					// weapon only if that hand is a slave to it or is empty, so a hand holding its
					// own weapon never triggers this one.
					if ( !bAttack )
					{
						if ( m_abAttackHandState[iHand] )
						{
							bAttack = Attack( iHand, iHand );
						}
					}

					if ( !bAttack )
					{
						if ( m_abAttackHandState[iOtherHand] )
						{
							if ( IsHandSlaveForOther( iOtherHand ) || !HasSomethingInHand( iOtherHand ) )
							{
								bAttack = Attack( iHand, iOtherHand );
							}
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unused")
	protected void OnHandStateFinished_UnloadBegin( int iHand, int iState, boolean bWhole )
	{
	}

	protected void OnHandStateFinished_Unload( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );
		Weapon   DesiredWeapon = GetDesiredWeapon( iHand );
		int   iDesiredState = GetDesiredWeaponState( iHand );

		if ( ActualWeapon != null )
		{
			boolean   bUnload = WeaponUnload( ActualWeapon );

			boolean   bFinished = ( GetWeaponMaxAmmoToUnload( iHand ) <= 0 );

			// Unloading stops when nothing is left to unload or the last unload step failed, and
			// only while the hand still wants the same weapon.
			if ( ( DesiredWeapon == ActualWeapon ) &&  ( bFinished || !bUnload ) )
			{
				// Состояние разрядки (основное или альтернативное)
				if ( ( iDesiredState == 26 ) || ( iDesiredState == 154 ) )
				{
					int   iMoveState = GetWeaponMoveState( ActualWeapon );

					SetDesiredWeaponState( iHand, iMoveState );
				}
			}
		}
	}

	protected void OnHandStateFinished_UnloadEnd( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );

		if ( ( ActualWeapon != null ) && !bWhole )
		{
			ActualWeapon.UnloadRotate();
		}
	}

	protected void OnHandStateFinished_ReadyForAutoShot( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );
		Weapon   DesiredWeapon = GetDesiredWeapon( iHand );
		int   iDesiredState = GetDesiredWeaponState( iHand );

		if ( ActualWeapon != null )
		{
			// A pending shot is cancelled only if it matches the finished state's
			// primary/alternate mode, so a queued shot in the other mode is kept.
			if ( ( DesiredWeapon == ActualWeapon ) && EBeingOperateStates.IsShot( iDesiredState ) &&
				( EBeingOperateStates.IsAlt( iDesiredState ) == EBeingOperateStates.IsAlt( iState ) ) )
			{
				int   iMoveState = GetWeaponMoveState( ActualWeapon );

				SetDesiredWeaponState( iHand, iMoveState );
			}
		}
	}

	@SuppressWarnings("unused")
	protected void OnHandStateFinished_AttackBegin( int iHand, int iState, boolean bWhole )
	{
	}

	protected void OnHandStateFinished_Attack( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );

		if ( ( ActualWeapon != null ) && !bWhole )
		{
			ActualWeapon.AttackRotate();
		}
	}

	protected void OnHandStateFinished_AttackEnd( int iHand, int iState, boolean bWhole )
	{
		Weapon   ActualWeapon = GetActualWeapon( iHand );
		Weapon   DesiredWeapon = GetDesiredWeapon( iHand );
		int   iDesiredState = GetDesiredWeaponState( iHand );
		int   iOtherHand = GetOtherHand( iHand );

		if ( ActualWeapon != null )
		{
			ActualWeapon.AttackRotate();
		}

		// Автоматический выстрел
		if ( ActualWeapon != null )  // NOTE: ActualWeapon, а не DesiredWeapon
		{
			if ( ( DesiredWeapon == ActualWeapon ) )
			{
				boolean   bAlternate = EBeingOperateStates.IsAlt( iState );
				int   iWeaponAttackMode = GetWeaponAttackMode( iState );

				// A burst continues only if the hand is back in its move state; the mode comes
				// from the finished attack state rather than from the weapon's stored last attack.
				if ( ( iDesiredState == GetWeaponMoveState( DesiredWeapon ) ) && ActualWeapon.CanBurstAttack( bAlternate, iWeaponAttackMode ) )
				{
					boolean   bAttack = false;

					if ( !bAttack )
					{
						if ( m_abAttackHandState[iHand] )
						{
							bAttack = Attack( iHand, iHand );
						}
					}

					if ( !bAttack )
					{
						if ( m_abAttackHandState[iOtherHand] )
						{
							if ( IsHandSlaveForOther( iOtherHand ) || !HasSomethingInHand( iOtherHand ) )
							{
								bAttack = Attack( iHand, iOtherHand );
							}
						}
					}
				}
			}

			// This runs after the burst check, so a weapon that can no longer be shown is hidden
			// even after a final shot.
			if ( !CanShowWeapon( ActualWeapon ) )
			{
				HideWeapon( iHand );
			}
		}
	}

	protected void OnHandStateFinished_NoShot( int iHand, int iState, boolean bWhole )
	{
		if( IsDuelPrepared() )
		{
			HideWeapon( iHand );
		}
	}

	// ---
	protected void OnHandStateFinished( int iHand, int iState, boolean bWhole )
	{
		GetActualWeapon( iHand );
		GetDesiredWeapon( iHand );
		GetDesiredWeaponState( iHand );
		GetOtherHand( iHand );

		// Состояние без бита альтернативного режима
		switch ( iState & ~0x80 )
		{
			case 3 :
				OnHandStateFinished_Start( iHand, iState, bWhole );
				break;

			case 5 :
				OnHandStateFinished_ShowEnd( iHand, iState, bWhole );
				break;

			case 6 :
				OnHandStateFinished_HideBegin( iHand, iState, bWhole );
				break;

			case 20 :
				OnHandStateFinished_ReloadBegin( iHand, iState, bWhole );
				break;

			case 21 :
				OnHandStateFinished_Reload( iHand, iState, bWhole );
				break;

			case 22 :
				OnHandStateFinished_ReloadEnd( iHand, iState, bWhole );
				break;

			case 25 :
				OnHandStateFinished_UnloadBegin( iHand, iState, bWhole );
				break;

			case 26 :
				OnHandStateFinished_Unload( iHand, iState, bWhole );
				break;

			case 27 :
				OnHandStateFinished_UnloadEnd( iHand, iState, bWhole );
				break;

			case 13 :
				OnHandStateFinished_ReadyForAutoShot( iHand, iState, bWhole );
				break;

			case 30 :
			case 33 :
			case 36 :
			case 40 :
			case 43 :
			case 46 :
			case 50 :
			case 53 :
			case 56 :
			case 60 :
			case 63 :
			case 66 :
			case 70 :
			case 73 :
			case 76 :
			case 80 :
			case 83 :
			case 86 :
				OnHandStateFinished_AttackBegin( iHand, iState, bWhole );
				break;

			case 31 :
			case 34 :
			case 37 :
			case 41 :
			case 44 :
			case 47 :
			case 51 :
			case 54 :
			case 57 :
			case 61 :
			case 64 :
			case 67 :
			case 71 :
			case 74 :
			case 77 :
			case 81 :
			case 84 :
			case 87 :
				OnHandStateFinished_Attack( iHand, iState, bWhole );
				break;

			case 32 :
			case 35 :
			case 38 :
			case 42 :
			case 45 :
			case 48 :
			case 52 :
			case 55 :
			case 58 :
			case 62 :
			case 65 :
			case 68 :
			case 72 :
			case 75 :
			case 78 :
			case 82 :
			case 85 :
			case 88 :
				OnHandStateFinished_AttackEnd( iHand, iState, bWhole );
				break;
			
			case 91 :
			case 219 :
				OnHandStateFinished_NoShot( iHand, iState, bWhole );
				break;
		}
	}


	protected void OnMoveStateFinished( int iState, boolean bWhole )
	{
		super.OnMoveStateFinished( iState, bWhole );
	}


	public void OnPlayerStateFinished( PlayerStateMashine cMashine, PlayerState cState, boolean bWhole )
	{
		if ( cState == null )
		{
			return;
		}

		int iState = cState.m_iStateID;

		int   iHand;
		if ( IsHandStateMashine( 0, cMashine ) )
		{
			iHand = 0;
		}
		else if ( IsHandStateMashine( 1, cMashine ) )
		{
			iHand = 1;
		}
		else
		{
			super.OnPlayerStateFinished( cMashine, cState, bWhole );
			return;
		}

		OnHandStateFinished( iHand, iState, bWhole );
	}


	// -------------------------------------------------------------------------------
	// Выбор анимации


	// Получить полное имя текущей анимации (движение / атака)
	public String GetMoveAnimationWholeName( MeshObject cMesh )
	{
		int   iMainHand = GetMainHandForAnimation();
		return GetMoveAnimationWholeNameForHand( this, iMainHand, false );
	}

	@SuppressWarnings("unused")
	public int GetMoveAnimationWholeID( MeshObject cMesh )
	{
		int   iMainHand = GetMainHandForAnimation();
		return GetMoveAnimationWholeIDForHand( this, iMainHand, false );
	}

	@SuppressWarnings("unused")
	public String GetMoveAnimationWholeNameForHand( MeshObject cMesh, int iHand, boolean bUpperBodyParts )
	{
		// With hand state 0 the hand counts as empty, so the animation uses weapon type 0 even if
		// a weapon is held.
		Weapon   ActualWeapon = ( GetHandStateMashineState( iHand ) != 0 ) ? GetActualWeapon( iHand ) : null;

		int   iCharacter = GetCharacterState();
		int   iWeapon = ( ActualWeapon != null ) ? ActualWeapon.GetWeaponAnimType() : 0;
		int   iMode = GetAnimModeState();
		int   iSpeed = GetAnimSpeedState();
		boolean   bAlt = EBeingOperateStates.IsAlt( GetHandStateMashineState( iHand ) );
		// 129 is operate state 1 with the alternate bit 0x80 set.
		int   iOperate = bAlt ? 129 : 1;

		// When move animation is off for this weapon on the upper body, speed collapses to 128 if
		// moving and 0 if not, regardless of the real speed.
		if ( bUpperBodyParts &&  IsTurnOffWeaponMoveAnimation( iWeapon ) )
		{
			if ( EBeingSpeedStates.IsMove( iSpeed ) )
			{
				iSpeed = 128;
			}
			else
			{
				iSpeed = 0;
			}
		}

		return GetAnimationWholeName( cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts );
	}

	@SuppressWarnings("unused")
	public int GetMoveAnimationWholeIDForHand( MeshObject cMesh, int iHand, boolean bUpperBodyParts )
	{
		Weapon   ActualWeapon = ( GetHandStateMashineState( iHand ) != 0 ) ? GetActualWeapon( iHand ) : null;

		int   iCharacter = GetCharacterState();
		int   iWeapon = ( ActualWeapon != null ) ? ActualWeapon.GetWeaponAnimType() : 0;
		int   iMode = GetAnimModeState();
		int   iSpeed = GetAnimSpeedState();
		boolean   bAlt = EBeingOperateStates.IsAlt( GetHandStateMashineState( iHand ) );
		int   iOperate = bAlt ? 129 : 1;

		if ( bUpperBodyParts &&  IsTurnOffWeaponMoveAnimation( iWeapon ) )
		{
			if ( EBeingSpeedStates.IsMove( iSpeed ) )
			{
				iSpeed = 128;
			}
			else
			{
				iSpeed = 0;
			}
		}

		return GetAnimationWholeID( cMesh, iCharacter, iMode, iSpeed, iWeapon, iHand, iOperate, bUpperBodyParts );
	}
	
	/**
	 * Indexed by weapon animation type; 19 entries.
	 */
	public boolean m_abTurnOffWeaponOperateAnimations[] = new boolean[19];

	public void TurnOnWeaponOperateAnimations()
	{
		for ( int i = 0; i < m_abTurnOffWeaponOperateAnimations.length; i++ )
		{
			m_abTurnOffWeaponOperateAnimations[i] = false;
		}
	}

	public void TurnOnWeaponMoveAnimations()
	{
		for ( int i = 0; i < m_abTurnOffWeaponMoveAnimations.length; i++ )
		{
			m_abTurnOffWeaponMoveAnimations[i] = false;
		}
	}

	protected static final int s_iDuelHand = 0;

	protected static float s_fDuelMouseMinVertVel = 0.1f;		// minimal vertical mouse speed to draw the weapon

	public static final int _DUEL_MODE_FREE = 0;
	public static final int _DUEL_MODE_TORPOR = 1;
	public static final int _DUEL_MODE_VELOCITY = 2;
	public static final int _DUEL_MODE_TORPOR_VELOCITY = 3;
	/**
	 * Camera offset, in local coordinates, used when the duel view looks from a point.
	 */
	protected static Vector s_vDuelLocalLookFromPoint = new Vector( -50, 100, -40 );

	protected static float s_fDuelMouseToDevFree  = 450f;
	protected static float s_fDuelMouseToDevTorpor = 250;

	/**
	 * Smoothing factor: each step keeps 95% of the gap between current and wanted deviation.
	 */
	protected static float s_fDuelDevTorporCoeff   = 0.95f;
	protected static float s_fDuelMouseToDevVelocity = 100f;

	protected static float s_fDuelDevVelocityDec = 0.25f;

	// ---
	// Режим текущей скорости + мягкого мыла
	protected static float s_fDuelMouseToDevTorporVel = 100;

	protected static float s_fDuelDevTorporVelDec = 0.25f;

	protected static float s_fDuelDevTorporVelCoeff = 0.95f;

	protected static float s_fDuelTorporCoeff = 0;
	
	

	//--------------------------------------------
	// Управление хлыстом


	
	private static final Vector sm_vrEnemyPosition = new Vector();
	
	public static int WHIP_FIRESTATE_UNKNOWN = 0;
	/**
	 * Whip fire states are sequential from UNKNOWN = 0: IDLE = 1, CLUTCHED = 2.
	 */
	public static int WHIP_FIRESTATE_IDLE    = WHIP_FIRESTATE_UNKNOWN + 1;
	///< Whip stuff
	public static int WHIP_FIRESTATE_CLUTCHED = WHIP_FIRESTATE_IDLE + 1;
	

	// -------------------------------------------------------------------------------
	// Подводное плавание


	protected static float   s_fUnderwaterStopFact = 0.75f;   
	protected static float   s_fUnderwaterInc      = 0.05f;   
	protected static float   s_fUnderwaterDec      = 0.5f;   
	protected static float   s_fUnderwaterStartFact = 0.8f;   
	protected static float   s_fUnderwaterRadius = 40f;
	protected static float   s_fUnderwaterDisp = 5f;
	protected static float   s_fUnderwaterTrace = 240f;

	private static final Vector   sm_vrUWStart   = new Vector();
	private static final Vector   sm_vrUWEnd     = new Vector();

	// -------------------------------------------------------------------------------
	// Сетевое взаимодействие




	// -------------------------------------------------------------------------------
	// Many hands


	/**
	 * Replication flags: the server sends to non-owners and the owning client sends back, so both
	 * hands' desired weapon and state stay in sync.
	 */
	static String repl_cLeftHandDesiredWeaponInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iLeftHandDesiredStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_cRightHandDesiredWeaponInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iRightHandDesiredStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iLeftHandImportantStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iLeftHandImportantStateCountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iRightHandImportantStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	static String repl_iRightHandImportantStateCountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	/**
	 * Allowed range, -5 to 5, for the difference between local and replicated important-state
	 * counters.
	 */
	public static int s_iImportantStateDiffMin = -5;
	public static int s_iImportantStateDiffMax = 5;

	// -------------------------------------------------------------------------------
	// Тип персонажа

	static String   sm_CharacterTypes[] =
	{
		"NetBlueGunslinger",
		"NetBlueMiner",
		"NetBlueRifleman",
		"NetBlueSniper",

		"NetRedGunslinger",
		"NetRedMiner",
		"NetRedRifleman",
		"NetRedSniper"
	};
	static String repl_nCharacterTypeInfo = "f:S_REPLICATE;";

	// -------------------------------------------------------------------------------
	// Упакованное состояние для репликации


	public static String repl_iPackedStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	/**
	 * Shared static buffer; all instances reuse it, so it holds no state between uses.
	 */
	private static final BeingTools.IntBuffer s_cReplBuffer = new BeingTools.IntBuffer();

	
	public void TurnOffWeaponMoveAnimations() {
		for (int i = 0;i < m_abTurnOffWeaponMoveAnimations.length;i++) m_abTurnOffWeaponMoveAnimations[i] = true;
	}
	public void TurnOffWeaponOperateAnimations() {
		for (int i = 0;i < m_abTurnOffWeaponOperateAnimations.length;i++) m_abTurnOffWeaponOperateAnimations[i] = true;
	}

	public void TurnOnWeaponMoveAnimation(int iWeapon) {
		// Out-of-range indices are ignored here and by the other per-weapon accessors. The Is*
		// accessors return false for them.
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return;
		m_abTurnOffWeaponMoveAnimations[iWeapon] = false;
	}
	public void TurnOnWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return;
		m_abTurnOffWeaponOperateAnimations[iWeapon] = false;
	}
	public void TurnOffWeaponMoveAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return;
		m_abTurnOffWeaponMoveAnimations[iWeapon] = true;
	}
	public void TurnOffWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return;
		m_abTurnOffWeaponOperateAnimations[iWeapon] = true;
	}
	public boolean IsTurnOffWeaponMoveAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponMoveAnimations.length)) return false;
		return m_abTurnOffWeaponMoveAnimations[iWeapon];
	}
	public boolean IsTurnOffWeaponOperateAnimation(int iWeapon) {
		if (!(iWeapon >= 0 && iWeapon < m_abTurnOffWeaponOperateAnimations.length)) return false;
		return m_abTurnOffWeaponOperateAnimations[iWeapon];
	}

	public String GetAnimationWholeNameForHand(MeshObject cMesh,int iHand) {
		int iOperate = GetHandStateMashineState(iHand);
		// Operate state 0 means no weapon for animation purposes, so weapon anim type 0 is used.
		Weapon cWeapon = iOperate == 0 ? null : GetActualWeapon(iHand);

		int iCharacter = GetCharacterState();
		int iWeapon = cWeapon != null ? cWeapon.GetWeaponAnimType() : 0;
		int iMode = GetAnimModeState();
		int iSpeed = GetAnimSpeedState();

		// operate animations turned off: use (alternate) idle instead
		if (IsTurnOffWeaponOperateAnimation(iWeapon) && !EBeingOperateStates.IsMove(iOperate)) {
			boolean bAlt = EBeingOperateStates.IsAlt(iOperate);
			iOperate = bAlt ? 129 : 1;
			iSpeed = 0;
		} else if (IsTurnOffWeaponMoveAnimation(iWeapon)) {
			// if moves
			if (EBeingSpeedStates.IsMove(iSpeed)) {
				iSpeed = 128;
			} else {
				iSpeed = 0;
			}
		}
		return GetAnimationWholeName(cMesh,iCharacter,iMode,iSpeed,iWeapon,iHand,iOperate,true);
	}
	public int GetAnimationWholeIDForHand(MeshObject cMesh,int iHand) {
		int iOperate = GetHandStateMashineState(iHand);
		Weapon cWeapon = iOperate == 0 ? null : GetActualWeapon(iHand);

		int iCharacter = GetCharacterState();
		int iWeapon = cWeapon != null ? cWeapon.GetWeaponAnimType() : 0;
		int iMode = GetAnimModeState();
		int iSpeed = GetAnimSpeedState();

		// operate animations turned off: use (alternate) idle instead
		if (IsTurnOffWeaponOperateAnimation(iWeapon) && !EBeingOperateStates.IsMove(iOperate)) {
			boolean bAlt = EBeingOperateStates.IsAlt(iOperate);
			iOperate = bAlt ? 129 : 1;
			iSpeed = 0;
		} else if (IsTurnOffWeaponMoveAnimation(iWeapon)) {
			if (EBeingSpeedStates.IsMove(iSpeed)) {
				iSpeed = 128;
			} else {
				iSpeed = 0;
			}
		}
		return GetAnimationWholeID(cMesh,iCharacter,iMode,iSpeed,iWeapon,iHand,iOperate,true);
	}
	
	public String GetAnimationWholeNameForStateMashine(PlayerStateMashine cMashine) {
		String sRet = null;
		if (IsHandStateMashine(0,cMashine)) sRet = GetAnimationWholeNameForHand(this,0);
		else
		if (IsHandStateMashine(1,cMashine)) sRet = GetAnimationWholeNameForHand(this,1);
		else sRet = super.GetAnimationWholeNameForStateMashine(cMashine);
		return sRet;
	}
	public int GetAnimationWholeIDForStateMashine(PlayerStateMashine cMashine) {
		int iRet = -1;
		if (IsHandStateMashine(0,cMashine)) iRet = GetAnimationWholeIDForHand(this,0);
		else
		if (IsHandStateMashine(1,cMashine)) iRet = GetAnimationWholeIDForHand(this,1);
		else iRet = super.GetAnimationWholeIDForStateMashine(cMashine);
		return iRet;
	}
	
	public float GetAnimationTimeMultiplierForHand(int iHand) {
		Weapon cWeapon = GetActualWeapon(iHand);
		if (cWeapon == null) return 1;
		int iState = GetHandStateMashineState(iHand);
		if (EBeingOperateStates.IsAttack(iState)) {
			boolean bAlternate = EBeingOperateStates.IsAlt(iState);
			int iWeaponAttackMode = GetWeaponAttackMode(iState);
			WpnAttack cAttackParams = cWeapon.GetAttackParams(bAlternate,iWeaponAttackMode);
			if (cAttackParams == null) return 1;
			else return cAttackParams.GetRateMul();
		}
		return 1;
	}
	public float GetAnimationTimeMultiplierForStateMashine(PlayerStateMashine cMashine) {
		float fRet = 1;
		if (IsHandStateMashine(0,cMashine)) fRet = GetAnimationTimeMultiplierForHand(0);
		else 
		if (IsHandStateMashine(1,cMashine)) fRet = GetAnimationTimeMultiplierForHand(1);
		else fRet = super.GetAnimationTimeMultiplierForStateMashine(cMashine);
		return fRet;
	}
	
	
	public float GetAnimationDurationForMove() {
		int iSpeed = GetSpeedState();
		switch (iSpeed) {
			// These speed states use m_fLeaningTime instead of the base duration.
			case 3:
			case 5:
			case 6:
			case 8:
				return m_fLeaningTime;
		}
		return super.GetAnimationDurationForMove();
	}

	/**
	 * Returns -1 with no weapon in the hand. Returns 0 on a shelf, on a cannon, or for no-shot and
	 * damaged states while holstered. Otherwise the weapon supplies the state duration.
	 */
	public float GetAnimationDurationForHand(int iHand) {
		Weapon cWeapon = GetActualWeapon(iHand);
		if (cWeapon == null) return -1;

		if (IsOnShelf()) return 0;
		if (IsUsingCannon()) return 0;

		int iState = GetHandStateMashineState(iHand);
		if (AreWeaponsHolstered()) {
			if (EBeingOperateStates.IsNoShot(iState) || EBeingOperateStates.IsDamaged(iState)) return 0;
		}
		
		return cWeapon.GetStateTime(iState);
	}

	public float GetAnimationDurationForStateMashine(PlayerStateMashine cMashine) {
		float fRet = 0.0f;
		if (IsHandStateMashine(0,cMashine)) fRet = GetAnimationDurationForHand(0);
		else
		if (IsHandStateMashine(1,cMashine)) fRet = GetAnimationDurationForHand(1);
		else fRet = super.GetAnimationDurationForStateMashine(cMashine);
		return fRet;
	}

	public boolean CanInvokeAction(TriggerObject cTrigger,int nAction) {
		if( nAction == 1 )
		{
			if ( !IsWeaponChangeEnabled() ) return false;
		}
		// Actions 37 to 39 on a weapon trigger need CanReplaceWeapon. Action 36 on a weapon is
		// always allowed, skipping the busy-hand check and the base class.
		if( ( nAction == 37 ) || ( nAction == 38 ) || ( nAction == 39 ) )
		{
			if( cTrigger instanceof Weapon )
			{
				if (!CanReplaceWeapon((Weapon)cTrigger)) return false;
			}
		}
		if( ( nAction == 36 ) && (cTrigger instanceof Weapon) )
		{
			return true;
		}
		// Actions 1, 27 and 28 are refused while either hand's weapon is loading, attacking, in
		// no-shot or damaged.
		switch(nAction) {
			case 1:
			case 27:
			case 28:
				Weapon cRightWeapon = GetActualWeapon(0);
				int iRightWeaponState = GetHandStateMashineState(0);
				if (cRightWeapon != null && (EBeingOperateStates.IsLoad(iRightWeaponState) || EBeingOperateStates.IsAttack(iRightWeaponState) ||
					EBeingOperateStates.IsNoShot(iRightWeaponState) || EBeingOperateStates.IsDamaged(iRightWeaponState))) return false;

				Weapon cLeftWeapon = GetActualWeapon(1);
				int iLeftWeaponState = GetHandStateMashineState(1);
				if (cLeftWeapon != null && (EBeingOperateStates.IsLoad(iLeftWeaponState) || EBeingOperateStates.IsAttack(iLeftWeaponState) ||
					EBeingOperateStates.IsNoShot(iLeftWeaponState) || EBeingOperateStates.IsDamaged(iLeftWeaponState))) return false;
				break;
		}

		return super.CanInvokeAction(cTrigger,nAction);
	}
	
	protected boolean CanCarryWithWeapon() {
		// Carrying with a weapon is always allowed in net games. In single games it depends on
		// m_bCanCarryWithWeaponInSingleGame.
		if (!m_bCanCarryWithWeaponInSingleGame && !IsNetGame()) return false;
		return true;
	}
	
	protected boolean CarryObject(ControlObject cObject) {
		if (IsCarrying()) return false;
		if ( !IsWeaponChangeEnabled() ) return false;
		// no carrying while a weapon in hand is busy
		if (!CanCarryWithWeapon()) {
			Weapon cRightWeapon = GetActualWeapon(0);
			int iRightWeaponState = GetHandStateMashineState(0);
			if (cRightWeapon != null && (EBeingOperateStates.IsLoad(iRightWeaponState) || EBeingOperateStates.IsAttack(iRightWeaponState) ||
				EBeingOperateStates.IsNoShot(iRightWeaponState) || EBeingOperateStates.IsDamaged(iRightWeaponState))) return false;

			Weapon cLeftWeapon = GetActualWeapon(1);
			int iLeftWeaponState = GetHandStateMashineState(1);
			if (cLeftWeapon != null && (EBeingOperateStates.IsLoad(iLeftWeaponState) || EBeingOperateStates.IsAttack(iLeftWeaponState) ||
				EBeingOperateStates.IsNoShot(iLeftWeaponState) || EBeingOperateStates.IsDamaged(iLeftWeaponState))) return false;
		}
		if (cObject instanceof Weapon) {
			// Weapons are taken straight into the inventory and toggled into their default hand
			// instead of being carried. Holstered weapons are restored first.
			if (AreWeaponsHolstered()) RestoreHolsteredWeapons();
			Weapon cWeapon = (Weapon)cObject;
			cWeapon.GetDefaultHand();
			cWeapon.cOwner = this;
			cWeapon.InvObjectInInventory();
			cWeapon.AddedToInventory();
			cWeapon.JustAddedToInventory();
			WeaponToggle(cWeapon.GetDefaultHand(),cWeapon,cWeapon.CanPutToOtherHand(),null);
			return true;
		}
		return super.CarryObject(cObject);
	} 


	protected void UpdateDuel(float fDT) {
		float fRealDT = GetRealDT(fDT);
		if (IsDuelPrepared()) 
		{
			// set look at point
			GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
				
			// look at the point only when it is set
			if (sm_vrDuelLookAtPoint.fX != 0.0f || sm_vrDuelLookAtPoint.fY != 0.0f || sm_vrDuelLookAtPoint.fZ != 0.0f) 
			{
				GetBeingLookFromPoint(sm_vrLookFromPoint);
				// This turns the target into a direction from the look-from point. If both points
				// coincide, the vector is zero before Normalize.
				sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
				sm_vrDuelLookAtPoint.Normalize();	
				SetBeingWantedLookDir(sm_vrDuelLookAtPoint);
			}
			// update deviation according to test mode
			switch (m_iDuelTestMode) 
			{
			case 0: UpdateDuelFree(fDT); break;
			case 1: UpdateDuelTorpor(fDT); break;
			case 2: UpdateDuelVelocity(fDT); break;
			case 3: UpdateDuelTorporVel(fDT); break;
			default: break;
			}
				
			// draw if no anything carried
            if (!HasSomethingInHands() && IsDuelReady()) 
            {
				// fast vertical mouse move = draw gun
				float fCurrVertRotVel = m_fDuelMouseCurrVertRot * fRealDT;
				
				// handle mouse sensitivity also to draw gun
				float fMouseSensitivity = GetMouseSensitivityY();
				if (fMouseSensitivity > 0) fCurrVertRotVel /= fMouseSensitivity;
				// Invert mouse...
				if (InputSettings.bInvertMouse) fCurrVertRotVel = -fCurrVertRotVel;
				if (fCurrVertRotVel < -s_fDuelMouseMinVertVel)
				{
					int	iDuelSlot = 1;
					PutWeaponInHands(iDuelSlot);
					UpdateHandStateNow();
				}
            }
		} 
		// reset mouse move
		m_fDuelMouseCurrHorzRot = 0;
		m_fDuelMouseCurrVertRot = 0;	
	}
	
	protected void ComputeDuelLookAtPoint()	{ ComputeDuelLookAtPoint(m_vDuelLookAtPoint,false); }
	protected void ComputeDuelLookAtPointNull()	{ m_vDuelLookAtPoint.Set(0,0,0); }
	/**
	 * Writes the mean of all duel enemies' aim points into vResult. Each aim point is the "Bip01
	 * Spine1" element when bSpine is set and found, otherwise the enemy position raised by 150 in
	 * Y. For example, enemies aimed at Y 150 and Y 250 give a mean Y of 200. vResult stays zero
	 * when no duel is prepared. With an empty enemy array, the sum is multiplied by 1/0.
	 */
	public void ComputeDuelLookAtPoint(Vector vResult,boolean bSpine) {
		if (vResult == null) return;
		vResult.Set(0,0,0);
		if (!IsDuelPrepared()) return;
		Duel cDuel = m_Module.GetDuel();	
		int iEnemiesCount = cDuel.m_cAction.acEnemy.length;
		for (int i = 0; i < iEnemiesCount; i++) {
			NewAIHuman cEnemy = cDuel.m_cAction.acEnemy[i];
			int iSpineID = bSpine ? cEnemy.GetElementID ("Bip01 Spine1") : -1;
			// sm_vrEnemyPosition is a shared static scratch vector, so this method is not
			// reentrant.
			if (iSpineID >= 0) cEnemy.GetElementPos(iSpineID, sm_vrEnemyPosition);
			else {
				cEnemy.GetPosition(sm_vrEnemyPosition);
				sm_vrEnemyPosition.fY += 150;
			}
			vResult.Add(sm_vrEnemyPosition);
		}
		vResult.Mul(1.0f/iEnemiesCount);
	}
	public boolean GetDuelLookAtPoint(Vector vResult) {
		if (vResult == null) return false;
		vResult.Set(m_vDuelLookAtPoint);
		return true;
	}

	public int GetLeanSide() {
		int iLeanSide = super.GetLeanSide();
		if (IsDuelPrepared()) {
			if (iLeanSide == 0) {
				// In a duel with no lean from the base class, the lean side follows the sign of
				// the sideways local speed.
				if (m_fSideLocalSpeed > 0) iLeanSide = +1;
				else if (m_fSideLocalSpeed < 0) iLeanSide = -1;
				else iLeanSide = 0;
			}
		}
		return iLeanSide;
	}

	public float GetSquintZoom() {
		if (IsScopeVisible()) {
			return GetScopeZoom();
		}
		return super.GetSquintZoom();
	} 
	
	public float GetDestinyMaxSquintZoom() {
		float fMaxZoom = 0;
		int iWeapons = 0;
		for (int iHand = 0; iHand <= 1; iHand++) {
			Weapon cWpn = GetActualWeaponNotEmpty(iHand);
			if (cWpn != null) {
				fMaxZoom += GetWeaponZoom(cWpn);
				iWeapons++;
			}
		}
		// This averages, not maximises, the zoom of loaded weapons in both hands. For example,
		// zooms 2 and 4 give 3.
		if (iWeapons > 0) {									// zprumeruj zbrane
			fMaxZoom = fMaxZoom / iWeapons;
			return fMaxZoom;
		}
		return super.GetDestinyMaxSquintZoom();
	}
	
	public boolean CanSquint() {
		// In bullet time outside a duel, only a bow in hand allows squinting.
		if (m_Module.IsBulletTime() && !IsDuelPrepared()) if (!HasBowInHands()) return false;
		return super.CanSquint();
	}
	
	public boolean IsSquint() {
		if (IsDuelPrepared()) {
			// Inside a prepared duel, squint follows only m_bDuelZoom, and only once the duel has
			// started. Normal weapon squint rules are skipped.
			if (IsDuelStarted()) return m_bDuelZoom;
			return false;
		}
		if (CanSquint() && m_abAttackHandState[0]) {
			if (IsUsingCannon()) return true;
			for (int iHand = 0; iHand <= 1; iHand++) {
				Weapon cWeapon = GetActualWeaponNotEmpty(iHand);
				if (cWeapon != null) {
					boolean bAlternate = cWeapon.GetAttackAlternate(this,iHand,0);
					int iWeaponAttackMode = cWeapon.GetAttackMode(this,bAlternate,iHand,0);
					// Attack mode -2 on the primary attack of either loaded weapon forces squint.
					if (iWeaponAttackMode == -2) return true;
				}
			}
		}
		return super.IsSquint();
	}

	public float GetSquintFactor() {
		float fSuperSquint = super.GetSquintFactor();
		float fBulletTimeSquint = 0;
		// zoom pro bow v bullettimu
		if (HasBowInHands()) {
			fBulletTimeSquint = GetBulletTimeProportional(0, 1.0f);
		}		
		// This is the probabilistic "or" of two factors in 0..1: a + b - ab. For example, 0.5 and
		// 0.5 give 0.75. The result stays at or below 1 when both inputs are in 0..1.
		return fSuperSquint + fBulletTimeSquint - (fSuperSquint * fBulletTimeSquint);	// lin combination
	}

	public float GetDOFPower() {
		if (IsDuelPrepared()) return 1;
		return super.GetDOFPower();
	}
	
	public void UpdateDuelFree(float fDT) {
		// With an empty right hand, both deviations are pinned to -1 and zoom is off.
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_bDuelZoom = false;
		} else {	
			// horizontal deviation in range <-1,+1>
			m_fDuelHorzDev += m_fDuelMouseCurrHorzRot * 3.0f / s_fDuelMouseToDevFree;
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev,-1.0f,+1.0f);
			// vertical dev in range <-1,+1>
			m_fDuelVertDev += m_fDuelMouseCurrVertRot * 4.0f / s_fDuelMouseToDevFree;
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev,-1.0f,+1.0f);
			// mouse movement turns zoom on, hiding or no shot turns it off
			if ((m_fDuelMouseCurrHorzRot > 0) || (m_fDuelMouseCurrVertRot > 0)) m_bDuelZoom = true;
			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) m_bDuelZoom = false;
		}
	}
	
	public void UpdateDuelTorpor(float fDT) {
		if (!HasSomethingInHand(0)) 
		{
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelWantedHorzDev = -1.0f;
			m_fDuelWantedVertDev = -1.0f;
			m_bDuelZoom = false;
		} else {
			float fRealDT = GetRealDT(fDT);
			float fTorporCoeff = s_fDuelDevTorporCoeff;
			// correct coeff for nonfix frame
			fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff,fRealDT);
			// horiz dev
			m_fDuelWantedHorzDev += m_fDuelMouseCurrHorzRot * 3.0f / s_fDuelMouseToDevTorpor;
			m_fDuelWantedHorzDev = BeingTools.ClampValue(m_fDuelWantedHorzDev,-1.0f,+1.0f);
			m_fDuelHorzDev = BeingTools.ComputeValueTorpor(m_fDuelHorzDev,m_fDuelWantedHorzDev,fTorporCoeff);
			// save deviation as <-1,+1> for all showdowns for this actor
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev,-1.0f,+1.0f);
			// vertical dev
			m_fDuelWantedVertDev += m_fDuelMouseCurrVertRot * 4.0f / s_fDuelMouseToDevTorpor;
			m_fDuelWantedVertDev = BeingTools.ClampValue(m_fDuelWantedVertDev,-1.0f,+1.0f);
			m_fDuelVertDev = BeingTools.ComputeValueTorpor(m_fDuelVertDev,m_fDuelWantedVertDev,fTorporCoeff);
			// save deviation as <-1,+1> for all showdowns for this actor
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev,-1.0f,+1.0f);
			// mouse movement turns zoom on, hiding or no shot turns it off
			if ((m_fDuelMouseCurrHorzRot > 0) || (m_fDuelMouseCurrVertRot > 0)) m_bDuelZoom = true;
			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) m_bDuelZoom = false;
		}
	}


	//////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////

	public void UpdateDuelVelocity(float fDT)
	{
		// With nothing in hand both deviations park at -1, the low end of their [-1, 1] range, and
		// all motion stops.
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelHorzDevVel = 0.0f;
			m_fDuelVertDevVel = 0.0f;
			m_bDuelZoom = false;
		} else {
			float dt = GetRealDT(fDT);

			// Velocity decays toward zero first and then takes the accumulated mouse input, so
			// fresh input is not damped in the same frame. The horizontal axis uses factor 3, the
			// vertical 4.
			m_fDuelHorzDevVel = BeingTools.ComputeValue(m_fDuelHorzDevVel, 0.0f, 3.0f * s_fDuelDevVelocityDec, dt);
			m_fDuelHorzDevVel += m_fDuelMouseCurrHorzRot*3.0f / s_fDuelMouseToDevVelocity;

			m_fDuelHorzDev += m_fDuelHorzDevVel * dt;
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev, -1.0f, 1.0f);

			m_fDuelVertDevVel = BeingTools.ComputeValue(m_fDuelVertDevVel, 0.0f, 4.0f * s_fDuelDevVelocityDec, dt);
			m_fDuelVertDevVel += m_fDuelMouseCurrVertRot*4.0f / s_fDuelMouseToDevVelocity;

			m_fDuelVertDev += m_fDuelVertDevVel * dt;
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev, -1.0f, 1.0f);

			// Only positive accumulated rotation on either axis turns zoom on; the hand state
			// check below can still turn it off in the same update.
			if ((m_fDuelMouseCurrHorzRot > 0) ||
			(m_fDuelMouseCurrVertRot > 0))
			{
				m_bDuelZoom = true;
			} /// auto zoomin

			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState)) {
				m_bDuelZoom = false;
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/////		New Velocity Computing
	//////////////////////////////////////////////////////////////////////////

	public void UpdateDuelTorporVel(float fDT)
	{
		if (!HasSomethingInHand(0)) {
			m_fDuelHorzDev = -1.0f;
			m_fDuelVertDev = -1.0f;
			m_fDuelWantedHorzDev = -1.0f;
			m_fDuelWantedVertDev = -1.0f;
			m_fDuelHorzDevVel = 0.0f;
			m_fDuelVertDevVel = 0.0f;
			m_bDuelZoom = false;
		} else {

			float dt = GetRealDT(fDT);

			float fTorporCoeff = s_fDuelDevTorporVelCoeff;
			fTorporCoeff = BeingTools.ComputeTorporCoeff(fTorporCoeff, dt);

			m_fDuelHorzDevVel = BeingTools.ComputeValue(m_fDuelHorzDevVel, 0.0f, 3.0f * s_fDuelDevTorporVelDec, dt);
			m_fDuelHorzDevVel += m_fDuelMouseCurrHorzRot*3.0f / s_fDuelMouseToDevTorporVel;

			// The velocity drives a wanted deviation, and the shown deviation follows it through
			// the torpor coefficient, which adds lag on top of the velocity decay.
			m_fDuelWantedHorzDev += m_fDuelHorzDevVel * dt;
			m_fDuelWantedHorzDev = BeingTools.ClampValue(m_fDuelWantedHorzDev, -1.0f, 1.0f);

			m_fDuelHorzDev = BeingTools.ComputeValueTorpor(m_fDuelHorzDev, m_fDuelWantedHorzDev, fTorporCoeff);
			m_fDuelHorzDev = BeingTools.ClampValue(m_fDuelHorzDev, -1.0f, 1.0f);

			m_fDuelVertDevVel = BeingTools.ComputeValue(m_fDuelVertDevVel, 0.0f, 4.0f * s_fDuelDevTorporVelDec, dt);
			m_fDuelVertDevVel += m_fDuelMouseCurrVertRot*4.0f / s_fDuelMouseToDevTorporVel;

			m_fDuelWantedVertDev += m_fDuelVertDevVel * dt;
			m_fDuelWantedVertDev = BeingTools.ClampValue(m_fDuelWantedVertDev, -1.0f, 1.0f);

			m_fDuelVertDev = BeingTools.ComputeValueTorpor(m_fDuelVertDev, m_fDuelWantedVertDev, fTorporCoeff);
			m_fDuelVertDev = BeingTools.ClampValue(m_fDuelVertDev, -1.0f, 1.0f);

			if ((m_fDuelMouseCurrHorzRot > 0) ||
			(m_fDuelMouseCurrVertRot > 0))
			{
				m_bDuelZoom = true;
			} /// auto zoomin

			int iState = GetHandStateMashineState(0);
			if (EBeingOperateStates.IsHide(iState) || EBeingOperateStates.IsNoShot(iState))
				m_bDuelZoom = false;
		}
	}

	public float GetTorporCoeff()
	{
		float fSuperTorporCoeff = super.GetTorporCoeff();
		if (IsDuelPrepared()) {
			// Blends toward 1 by the duel coefficient. With base 0.4 and coefficient 0.5 the
			// result is 0.4 + 0.6 * 0.5 = 0.7.
			return fSuperTorporCoeff +(1.0f -fSuperTorporCoeff) *s_fDuelTorporCoeff;
		} else {
			return fSuperTorporCoeff;
		}
	}

	public void RotateHorizontally(float fRotation)
	{
		if (IsDuelPrepared())
			DuelRotateHorizontally(fRotation);
		else
			super.RotateHorizontally(fRotation);
	}

	public void RotateVertically(float fRotation )
	{
		if (IsDuelPrepared())
			DuelRotateVertically(fRotation);
		else
			super.RotateVertically(fRotation);
	}

	public void DuelRotateHorizontally(float fRotation)
	{
		m_fDuelMouseCurrHorzRot += fRotation;
	}

	public void DuelRotateVertically(float fRotation)
	{
		m_fDuelMouseCurrVertRot += fRotation;
	}

	//////////////////////////////////////////////////////////////////////////
	/// Duel stuff
	//////////////////////////////////////////////////////////////////////////
	public boolean IsDuelInited()
	{
		return m_Module.IsDuelInited();
	}

	public boolean IsDuelPrepared()
	{
		return m_Module.IsDuelPrepared();
	}

	public boolean IsDuelReady()
	{
		return m_Module.IsDuelReady();
	}

	public boolean IsDuelStarted()
	{
		return m_Module.IsDuelStarted();
	}

	public void OnDuelInit()
	{
		super.OnDuelInit();

		// The carried object goes away and both hands are hidden before weapon change and throw
		// are locked, so nothing stays in hand during the duel.
		ExecutePutAwayCarriedObject();
		HideWeapon(0);
		HideWeapon(1);
		SetWeaponChangeEnabled(false);

		SetWeaponThrowEnabled(false);

		m_Module.BreakBulletTime();
	}

	public void OnDuelFinish()
	{
		// Physics is rebuilt only when the working type is 0, the type OnDuelPrepare sets.
		if (GetWorkingPhysicsType() == 0)
			SetupPhysics();

		SetSynchroBeingWihtLookDir(true);

		SetWeaponThrowEnabled(true);
		SetWeaponChangeEnabled(true);

		m_bDuelZoom = false;
		m_fDuelHorzDev = -1.0f;
		m_fDuelVertDev = -1.0f;
		m_fDuelHorzDevVel = 0.0f;
		m_fDuelVertDevVel = 0.0f;

		// Bullet time is broken before its parameters are reset to normal, undoing the duel
		// parameters set in OnDuelPrepare.
		m_Module.BreakBulletTime();
		InitBulletTimeParams();
	}

	public void OnDuelPrepare()
	{
		super.OnDuelPrepare();

		RestoreHolsteredWeapons();

		ForceLeaveAll();

		int iDuelSlot = 1;
		int iOtherSlot = 2;

		Duel cDuel = m_Module.GetDuel();
		Weapon cDuelWeapon = cDuel.GetWeapon();
		int iDuelAmmo = cDuel.GetAmmo();
		// The duel weapon is given only when both slot types are empty; its whole ammo is forced
		// out first, and ForceReloadWeapon below loads the duel amount.
		if (GetWeaponsBySlotType(iDuelSlot) == null && GetWeaponsBySlotType(iOtherSlot) == null && cDuelWeapon != null)
		{
			cDuelWeapon.UnloadForceWholeAmmo();
			GiveWeapon(cDuelWeapon);
		}

		// If the duel slot still holds no weapon, the first weapon found in a slot of the other
		// type is moved into it. When none is found cOtherSlot stays null and is passed as is.
		if (GetWeaponBySlotType(iDuelSlot) == null)
		{
			InventorySlot cDuelSlot = GetSlotByType(iDuelSlot);
			InventorySlot cOtherSlot = null;

			for (int i = 0; i < GetSlotsCount(); i++)
			{
				InventorySlot cSlot = GetSlotByIndex(i);
				if (cSlot.getType() == iOtherSlot && cSlot.getItem() instanceof Weapon)
				{
					cOtherSlot = cSlot;
					break;
				}
			}
			SwitchItemsBetweenSlots(cDuelSlot, cOtherSlot);
		}

		ForceReloadWeapon(iDuelSlot, iDuelAmmo);

		SetPhysicsType(0);

		m_bDuelZoom = false;
		m_fDuelHorzDev = -1.0f;
		m_fDuelVertDev = -1.0f;
		m_fDuelHorzDevVel = 0.0f;
		m_fDuelVertDevVel = 0.0f;

		SetSynchroBeingWihtLookDir(false);

		// Clearing both signs before the look and aim update keeps any pending look rotation from
		// carrying into the duel.
		m_iLookRotationSign = 0;
		m_iWantedLookRotationSign = 0;

		UpdateLookAndAimPoints(0.0f);

		InitBulletTimeParamsForDuel();
	}

	public void OnDuelReady()
	{
		super.OnDuelReady();
	}

	public void OnDuelStart()
	{
		super.OnDuelStart();
	}

	public void SetDuelDir(Vector vDir)
	{
		super.SetDuelDir(vDir);

		UpdateLookAndAimPoints(0.0f);

		if (vDir != null)
		{
			ComputeDuelLookAtPoint();

			// The wanted look direction is the unit vector from the eye to the duel look-at point.
			// The shared static vectors are scratch space, so this code is not reentrant.
			GetDuelLookAtPoint(sm_vrDuelLookAtPoint);
			GetBeingLookFromPoint(sm_vrLookFromPoint);
			sm_vrDuelLookAtPoint.Sub(sm_vrLookFromPoint);
			sm_vrDuelLookAtPoint.Normalize();
			SetBeingWantedLookDir(sm_vrDuelLookAtPoint);
		}
		else
		{
			ComputeDuelLookAtPointNull();
		}
	}

	public boolean IsWhipPush()
	{
		return m_bWhipPush;
	}

	//////////////////////////////////////////////////////////////////////////
	///////// Whip
	//////////////////////////////////////////////////////////////////////////
	protected void UpdateWhipPush()
	{
		if (!m_bWhipPush) {
			if (IsHangingOnWhip()) {
				int iSpeedState = GetSpeedState();
				// running jump speed states begun while hanging on the whip
				if ((iSpeedState == 10) ||
				(iSpeedState == 11))
					m_bWhipPush = true;
			}
		}
	}

	protected void ClearWhipPush()
	{
		if (m_bWhipPush)
			m_bWhipPush = false;
	}

	public boolean IsWhipClutched()
	{
		if (ODEWalk_GetWhipState() == WHIP_FIRESTATE_CLUTCHED)
			return true;
		return false;
	}

	public boolean IsWhipStressed()
	{
		return ODEWalk_IsWhipStressed();
	}

	public void UpdateWhipParams(WeaponWhip cWhip)
	{
		if (IsWhipClutched()) {

			ODEWalk_SetWhipLength(cWhip.GetVirtualWhipLength());

			float fXZDamping = cWhip.GetWhipXZDamping();
			float fYDamping = cWhip.GetWhipYDamping();
			float fAirVelocity = cWhip.GetWhipAirVelocity();

			// The XZ damping goes to both horizontal axes, the Y damping only to the vertical one.
			ODEWalk_SetWhipDampingParam(Vector.GiveTemp(fXZDamping, fYDamping, fXZDamping));
			ODEWalk_SetWhipAirVelocity(fAirVelocity);
		}
	}

	public boolean SynchroWhip(Vector vPos, Vector vOut)
	{
		// vOut is written only when the whip is clutched; on false it keeps its old value.
		if (IsWhipClutched()) {
			ODEWalk_SynchroWhip(vPos);
			ODEWalk_GetWhipClutchedPos(vOut);
			return true;
		}
		return false;
	}

	public void ClutchWhip(ControlObject cObstacle, Vector vHitPos, Vector vWhipPos)
	{
		// The obstacle is stored before the physics clutch and cleared only after the unclutch, so
		// it is set for as long as the physics side may hold the whip.
		m_cClutchedObstacle = cObstacle;
		ODEWalk_ClutchWhip(cObstacle, vHitPos, vWhipPos);
	}

	public void UnclutchWhip()
	{
		ODEWalk_UnclutchWhip();
		m_cClutchedObstacle = null;
	}

	//////////////////////////////////////////////////////////////////////////
	/////// Weapon changing
	//////////////////////////////////////////////////////////////////////////
	void SetRemoveAllInventoryOnWeaponThrow(boolean bValue)
	{
		m_bRemoveAllInventoryOnWeaponThrow = bValue;
	}

	void SetWeaponThrowEnabled(boolean bEnabled)
	{
		m_bWeaponThrowEnabled = bEnabled;
	}

	///////////////////////////////////////////////////////////////////////////////
	//				Behaviour
	///////////////////////////////////////////////////////////////////////////////

	public boolean IsWeaponDamageEnabled()
	{
		// During a prepared duel, weapons deal no damage, whatever the base class allows.
		if (IsDuelPrepared())
			return false;

		return super.IsWeaponDamageEnabled();
	}

	void RemoveAllInventory(boolean bRemoveLocked, boolean bAnihilate, boolean bClearAmmo)
	{
		// Only the authority removes items, but the throw-away flag is cleared on every role.
		if (IsRoleAuthority()) {
			for (int i = 0; i < GetSlotsCount(); i++) {
				InvObject cInvObj = GetInvObjectBySlotIndex(i);
				if (cInvObj != null)
					if (bRemoveLocked || cInvObj.bLocked == false)
						if (!cInvObj.bInborn) {
							// The item is thrown away before it is annihilated, so it leaves the
							// inventory first.
							ExecuteThrowAway(cInvObj);
							if (bAnihilate)
								cInvObj.Anihilate();
						}
			}

			if (bClearAmmo)
				for (int i = 0; i < GetAmmoCountersCount(); i++) {
					InventoryAmmoCounter cAmmoCounter = GetAmmoCounterByIndex(i);
					if (cAmmoCounter != null)
						cAmmoCounter.SetInternalAmount(0);
				}

		}

		m_bRemoveAllInventoryOnWeaponThrow = false;
	}

	public boolean CanSynchroReins(int iHand)
	{
		return !HasSomethingInHand(iHand);
	}

	protected void UpdateUnderwater(float fDT)
	{
		if (!GetNetIsOwner())
			return;

		// Above the stop threshold the factor rises toward 1, otherwise it falls toward 0; only
		// the owner updates it and the renderer variable.
		if (m_fUnderwaterFact > s_fUnderwaterStopFact)
			m_fUnderwaterFact = BeingTools.ComputeValue(m_fUnderwaterFact, 1.0f, s_fUnderwaterInc, fDT);
		else
			m_fUnderwaterFact = BeingTools.ComputeValue(m_fUnderwaterFact, 0.0f, s_fUnderwaterDec, fDT);

		Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
	}

	public void UpdateBeingLookFromPoint()
	{
		super.UpdateBeingLookFromPoint();

		// Non-owners get no offset, so GetBeingLookFromPoint returns the unmodified point for
		// them.
		if (!GetNetIsOwner()) {
			m_fLookFromPointUnderwaterDisp = 0.0f;
			return;
		}

		float fModuleWaterLevel = m_Module.GetWaterLevel();
		boolean bInWater = m_bSinkingInWaterCurrent || WaterCurrent.IsWaterInRadius(this, m_vLookFromPoint, s_fUnderwaterRadius);

		m_fLookFromPointUnderwaterDisp = 0.0f;

		if (bInWater) {
			sm_vrUWEnd.Set(m_vLookFromPoint);
			sm_vrUWEnd.fY += s_fUnderwaterTrace;
			sm_vrUWEnd.fY += 0.1f;

			Collision cColl = new Collision();
			boolean bCollision;
			float fWaterLevel = -1.0f;
			// Each pass moves the trace window down by one segment: the new start sits 0.1 above
			// the previous end, so consecutive traces overlap slightly and a water face lying
			// exactly on a segment border is not missed.
			do {
				sm_vrUWStart.Set(sm_vrUWEnd);
				sm_vrUWStart.fY -= 0.1f;

				sm_vrUWEnd.Set(m_vLookFromPoint);
				sm_vrUWEnd.fY -= s_fUnderwaterTrace;

				// Stops once the start has reached the bottom of the trace range, so the loop ends
				// even when every trace keeps hitting something.
				if (sm_vrUWStart.fY <= sm_vrUWEnd.fY)
					break;

				bCollision = TraceObjectsWithFaceFlags(cColl, sm_vrUWStart, sm_vrUWEnd, this, 9, 17);

				if (bCollision) {
					// water material
					if (cColl.nMaterial == 3) {
						fWaterLevel = sm_vrUWEnd.fY;
					}
				}

				// The module water level is used only when it lies above the trace end and above
				// any level found on a face, so the higher of the two surfaces wins.
				if (sm_vrUWEnd.fY < fModuleWaterLevel && fModuleWaterLevel > fWaterLevel)
					fWaterLevel = fModuleWaterLevel;

				// A negative level means no water surface has been found yet, so tracing goes on;
				// any found level ends the loop through the break below.
				if (fWaterLevel >= 0.0f) {
					float fCheckWaterLevel = fWaterLevel;

					// Hysteresis: while the eye is already pushed down, the check level is raised
					// by the displacement, and while pushed up it is lowered, so the eye does not
					// flicker across the surface. With level 5.0 and displacement 0.2, an eye
					// pushed down switches to above water only when it rises over 5.2.
					if (m_fLookFromPointUnderwaterDisp < 0.0f)
						fCheckWaterLevel += s_fUnderwaterDisp;
					else if (m_fLookFromPointUnderwaterDisp > 0.0f)
						fCheckWaterLevel -= s_fUnderwaterDisp;

					if (m_vLookFromPoint.fY > fCheckWaterLevel) {
						bInWater = false;
						// Above the surface the eye is lifted to at least level + displacement;
						// the clamp keeps the offset from ever pulling it down. Eye at 5.1, level
						// 5.0, displacement 0.2 gives +0.1.
						m_fLookFromPointUnderwaterDisp = fWaterLevel + s_fUnderwaterDisp - m_vLookFromPoint.fY;
						if (m_fLookFromPointUnderwaterDisp < 0.0f)
							m_fLookFromPointUnderwaterDisp = 0.0f;
					} else {
						// Below the surface the eye is pushed to at most level - displacement; the
						// clamp keeps the offset from ever lifting it. Eye at 4.9, level 5.0,
						// displacement 0.2 gives -0.1.
						m_fLookFromPointUnderwaterDisp = fWaterLevel - s_fUnderwaterDisp - m_vLookFromPoint.fY;
						if (m_fLookFromPointUnderwaterDisp > 0.0f)
							m_fLookFromPointUnderwaterDisp = 0.0f;
					}
					break;
				}

			} while (bCollision);
		}

		// The underwater factor jumps to the stop or start threshold at once here;
		// UpdateUnderwater then eases it toward 0 or 1 from that side.
		if (!bInWater) {
			if (m_fUnderwaterFact > s_fUnderwaterStopFact) {
				m_fUnderwaterFact = s_fUnderwaterStopFact;
				Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
			}
		} else if (m_fUnderwaterFact < s_fUnderwaterStartFact) {
			m_fUnderwaterFact = s_fUnderwaterStartFact;
			Renderer.SetVarFloat("fPlayerUnderwater", m_fUnderwaterFact);
		}
	}

	public boolean GetBeingLookFromPoint(Vector vResult)
	{
		if (!super.GetBeingLookFromPoint(vResult))
			return false;

		vResult.fY += m_fLookFromPointUnderwaterDisp;
		return true;
	}

	///< Being
	public void NetObject_Acquire()
	{
		super.NetObject_Acquire();

		Reset();
	}

	public void NetObject_Release()
	{
		super.NetObject_Release();

		Clear();
	}

	public void PrepareToSaveAfterMissionSuccess()
	{
		super.PrepareToSaveAfterMissionSuccess();

		// The desired move state is set only when the whip is held and the unclutch reports
		// success.
		if (HasWhipInHands() && GetWeaponWhip().Unclutch())
			SetDesiredWeaponMoveState(GetWhipHand());
	}


	
	/**
	 * Writes this class's state after the superclass chunk, inside chunk 1126. SGLoadChunk reads
	 * the fields back in exactly this order. Any field added, removed or reordered here must
	 * change there too, or every later read is shifted.
	 */
	public void
	SGSaveChunk( FileChunk cFCParent )
	{

		FileChunk.Log("[ArmedPlayerBeing.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1126, cFCParent);

		super.SGSaveChunk( cFC );

		
		cFC.SaveBool( m_bAlternateFireOn );
		
		cFC.SaveInt(m_iPrimaryHand);
		cFC.SaveInt(m_iSecondaryHand);
		
		cFC.SaveFloatArray( m_afLastAimCheckTime );
		cFC.SaveFloat( m_fLastValidAimCheckTime );
		cFC.SaveIntArray( m_anCantFireReason );
		
		cFC.SaveBoolArray( m_abValidTarget );
		cFC.SaveBoolArray( m_abCanFireAtTarget );
		cFC.SaveBoolArray( m_abTargetClutchable );
		cFC.SaveBoolArray( m_abTargetInRange );
		
		m_adCurrentRecoil[0].SGSave( cFC );
		m_adCurrentRecoil[1].SGSave( cFC );

		m_adDestinyRecoil[0].SGSave( cFC );
		m_adDestinyRecoil[1].SGSave( cFC );
		
		cFC.SaveFloatArray( m_afRecoilReturnSpeed );
		cFC.SaveFloatArray( m_afRecoilSpeed );
		cFC.SaveFloatArray( m_afRecoilMax );
		
		m_dCurrentHeadRecoil.SGSave( cFC );
		cFC.SaveFloat( m_fHeadRecoliSpeed );
		
		cFC.SaveFloatArray( m_afCurrentAccuracy );
		cFC.SaveFloatArray( m_afAccuracyChangeSpeed );
		cFC.SaveFloatArray( m_afAccuracyChangeSpeedMax );
		cFC.SaveFloatArray( m_afAccuracyChangeAcceleration );
		cFC.SaveFloatArray( m_afAccuracyMax );
		
		cFC.SaveFloat( m_fLastFireAccuracy );
		
		cFC.SaveFloat( m_fLastFireAccuracyRotation );

		cFC.SaveVector( m_vLookAtPoint );
		cFC.SaveVector( m_avLookAtPointForHand[0] );
		cFC.SaveVector( m_avLookAtPointForHand[1] );
		cFC.SaveVector( m_avLookDirDevForHand[0] );
		cFC.SaveVector( m_avLookDirDevForHand[1] );
		cFC.SaveFloatArray( m_afLookDurationForHand );
		

		cFC.SaveVector( m_vLocalLookFromPoint );
		cFC.SaveVector( m_avAimFromPoint[0] );
		cFC.SaveVector( m_avAimFromPoint[1] );		
		cFC.SaveVector( m_avAimAtPoint[0] );
		cFC.SaveVector( m_avAimAtPoint[1] );
		cFC.SaveVector( m_avAimDir[0] );
		cFC.SaveVector( m_avAimDir[1] );
		cFC.SaveFloat( m_fDestinyLookDistance );
		cFC.SaveFloat( m_fDestinyLookDistanceFar );
		cFC.SaveFloat( m_fDestinyLookDistanceNear );
		
		cFC.SaveFloat( m_fCurrentLookDistance );
		cFC.SaveFloat( m_fCurrentLookDistanceFar );
		cFC.SaveFloat( m_fCurrentLookDistanceNear );
 
		cFC.SaveFloat( m_fLastLookDistanceUpdateTime );
		
		// the destiny look object is stored as an empty reference
		cFC.SaveObjectRef( null );
		
		cFC.SaveFloatArray( m_afDestinyLookDistanceForHand );
		cFC.SaveFloatArray( m_afCurrentLookDistanceForHand );
		cFC.SaveFloatArray( m_afLastLookDistanceForHandUpdateTime );
		
		cFC.SaveFloatArray( m_afDestinyAimDistance );
		cFC.SaveFloatArray( m_afCurrentAimDistance );
		cFC.SaveFloatArray( m_afLastAimDistanceUpdateTime );
		
		cFC.SaveFloat( m_fCurrentHeadVertRotAngle );
		cFC.SaveFloat( m_fCurrentHeadHorzRotAngle );
		
		cFC.SaveFloat( m_fCurrentSpineVertRotAngle );
		cFC.SaveFloat( m_fCurrentSpineHorzRotAngle );
		
		cFC.SaveFloatArray( m_afCurrentHandVertRotAngle );
		cFC.SaveFloatArray( m_afCurrentHandHorzRotAngle );
		
		cFC.SaveFloat( m_fCurrentLegRotAngle );
		
		m_fPrevLookVertRotAngle = 0.0f;
		m_fPrevLookHorzRotAngle = 0.0f;
		m_afPrevLookVertRotAngleForHand[0] = 0.0f;
		m_afPrevLookHorzRotAngleForHand[0] = 0.0f;
		
		SGSaveAnimNode( cFC , m_cBodyAnimNode );
		SGSaveAnimNode( cFC , m_acHandAnimNodes[0] );
		SGSaveAnimNode( cFC , m_acHandAnimNodes[1] );
		SGSaveAnimNode( cFC , m_acWeaponAnimNodes[0] );
		SGSaveAnimNode( cFC , m_acWeaponAnimNodes[1] );
		
		cFC.SaveInt( m_iLastMainHand );
		
		m_aHandStateMashine[0].SGSave( cFC , this );
		m_aHandStateMashine[1].SGSave( cFC , this );
		
		cFC.SaveInt( m_iInitBulletTimeHand );
		cFC.SaveFloatArray( m_afWhipFireTime );
		
		cFC.SaveBoolArray( m_abHandsInWall );
		cFC.SaveFloatArray( m_afCanClearHandsInWallTime );
		
		cFC.SaveInt( m_iShelfPhase );
		cFC.SaveVector( m_vShelfPosition );
		cFC.SaveVector( m_vShelfNormal );
		cFC.SaveFloat( m_fPrevClimbingSpeed );
		cFC.SaveFloat( m_fLastShelfTime );

		cFC.SaveFloat( m_fDuelHorzDev );
		cFC.SaveFloat( m_fDuelVertDev );
		cFC.SaveBool( m_bDuelZoom );
		cFC.SaveInt( m_iDuelTestMode );
		
		cFC.SaveBool( m_bDuelLookFromPoint );
		
		cFC.SaveFloat( m_fDuelWantedHorzDev );
		cFC.SaveFloat( m_fDuelWantedVertDev );
		cFC.SaveFloat( m_fDuelHorzDevVel );
		cFC.SaveFloat( m_fDuelVertDevVel );
		cFC.SaveVector( m_vDuelLookAtPoint );
		
		cFC.SaveFloat( m_fLocalLookFromPointMinDistance );
		cFC.SaveFloat( m_fLocalLookFromPointMaxDistance );

		cFC.SaveBool( m_bWhipPush );
		
		cFC.SaveBool( m_bRemoveAllInventoryOnWeaponThrow );
		cFC.SaveBool( m_bWeaponThrowEnabled );

		// The count is not written. The load side relies on the same array length.
		for( int i = 0 ; i < m_acCameraShakers.length ; i++ )
			cFC.SaveObjectRef( m_acCameraShakers[i] );

		cFC.SaveVector( m_vLastLeaning );
		cFC.SaveFloat( m_fUnderwaterFact );
		cFC.SaveFloat( m_fLookFromPointUnderwaterDisp );
		
		// The count is written first so the loader knows how many triples follow. Each entry is an
		// object reference, a position and a normal, always in that order.
		cFC.SaveInt( m_iShelfObjectsCount );
		for( int i = 0 ; i < m_iShelfObjectsCount ; i++ )
		{
			cFC.SaveObjectRef( m_acShelfObjects[i] );
			cFC.SaveVector( m_avShelfObjectsPosition[i] );
			cFC.SaveVector( m_avShelfObjectsNormal[i] );
		}
		
		// The chunk is released only after all fields are written.
		cFC.delete();
	}
	
	/**
	 * @see GameObject.SGLoadChunk
	 */
	public void 
	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[ArmedPlayerBeing.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		if( cFC.GetID() == 1126 )
		{

			super.SGLoadChunk( cFC );

			m_bAlternateFireOn = cFC.LoadBool();
			
			m_iPrimaryHand = cFC.LoadInt();
			m_iSecondaryHand = cFC.LoadInt();
			
			m_afLastAimCheckTime = cFC.LoadFloatArray();
			m_fLastValidAimCheckTime = cFC.LoadFloat();
			
			m_anCantFireReason = cFC.LoadIntArray();
				
			m_abValidTarget = cFC.LoadBoolArray();
			m_abCanFireAtTarget = cFC.LoadBoolArray();
			m_abTargetClutchable = cFC.LoadBoolArray();
			m_abTargetInRange = cFC.LoadBoolArray();
				
			m_adCurrentRecoil[0].SGLoad( cFC );
			m_adCurrentRecoil[1].SGLoad( cFC );

			m_adDestinyRecoil[0].SGLoad( cFC );
			m_adDestinyRecoil[1].SGLoad( cFC );
			
			m_afRecoilReturnSpeed = cFC.LoadFloatArray();
			m_afRecoilSpeed = cFC.LoadFloatArray();
			m_afRecoilMax = cFC.LoadFloatArray();
			
			m_dCurrentHeadRecoil.SGLoad( cFC );
			m_fHeadRecoliSpeed = cFC.LoadFloat();
			
			m_afCurrentAccuracy = cFC.LoadFloatArray();
			m_afAccuracyChangeSpeed = cFC.LoadFloatArray();
			m_afAccuracyChangeSpeedMax = cFC.LoadFloatArray();
			m_afAccuracyChangeAcceleration = cFC.LoadFloatArray();
			m_afAccuracyMax = cFC.LoadFloatArray();
			
			m_fLastFireAccuracy = cFC.LoadFloat();

			m_fLastFireAccuracyRotation = cFC.LoadFloat();
			
			// These final vectors are filled in place. The per-hand vectors and arrays are instead
			// replaced by newly loaded instances.
			cFC.LoadVector( m_vLookAtPoint );
			m_avLookAtPointForHand[0] = cFC.LoadVector();
			m_avLookAtPointForHand[1] = cFC.LoadVector();			
			m_avLookDirDevForHand[0] = cFC.LoadVector();
			m_avLookDirDevForHand[1] = cFC.LoadVector();
			m_afLookDurationForHand = cFC.LoadFloatArray();
			
			cFC.LoadVector( m_vLocalLookFromPoint );
			m_avAimFromPoint[0] = cFC.LoadVector();
			m_avAimFromPoint[1] = cFC.LoadVector();		
			m_avAimAtPoint[0] = cFC.LoadVector();
			m_avAimAtPoint[1] = cFC.LoadVector();
			m_avAimDir[0] = cFC.LoadVector();
			m_avAimDir[1] = cFC.LoadVector();
		
			m_fDestinyLookDistance = cFC.LoadFloat();
			m_fDestinyLookDistanceFar = cFC.LoadFloat();
			m_fDestinyLookDistanceNear = cFC.LoadFloat();
			
			m_fCurrentLookDistance = cFC.LoadFloat();
			m_fCurrentLookDistanceFar = cFC.LoadFloat();
			m_fCurrentLookDistanceNear = cFC.LoadFloat();
	 
			m_fLastLookDistanceUpdateTime = cFC.LoadFloat();
			
			// After a save, this is always the null written in that slot.
			m_cDestinyLookObject = (ControlObject)cFC.LoadObjectRef();
			
			m_afDestinyLookDistanceForHand = cFC.LoadFloatArray();
			m_afCurrentLookDistanceForHand = cFC.LoadFloatArray();
			m_afLastLookDistanceForHandUpdateTime = cFC.LoadFloatArray();

			m_afDestinyAimDistance = cFC.LoadFloatArray();
			m_afCurrentAimDistance = cFC.LoadFloatArray();
			m_afLastAimDistanceUpdateTime = cFC.LoadFloatArray();
			
			m_fCurrentHeadVertRotAngle = cFC.LoadFloat();
			m_fCurrentHeadHorzRotAngle = cFC.LoadFloat();
			
			m_fCurrentSpineVertRotAngle = cFC.LoadFloat();
			m_fCurrentSpineHorzRotAngle = cFC.LoadFloat();
			
			m_afCurrentHandVertRotAngle = cFC.LoadFloatArray();
			m_afCurrentHandHorzRotAngle = cFC.LoadFloatArray();
			
			m_fCurrentLegRotAngle = cFC.LoadFloat();
			
			SGLoadAnimNode( cFC , m_cBodyAnimNode );
			SGLoadAnimNode( cFC , m_acHandAnimNodes[0] );
			SGLoadAnimNode( cFC , m_acHandAnimNodes[1] );
			SGLoadAnimNode( cFC , m_acWeaponAnimNodes[0] );
			SGLoadAnimNode( cFC , m_acWeaponAnimNodes[1] );
			m_iLastMainHand = cFC.LoadInt();
			
			m_aHandStateMashine[0].SGLoad( cFC , this );
			m_aHandStateMashine[1].SGLoad( cFC , this );
			
			m_iInitBulletTimeHand = cFC.LoadInt();

			m_afWhipFireTime = cFC.LoadFloatArray(); 
			
			m_abHandsInWall = cFC.LoadBoolArray();
			m_afCanClearHandsInWallTime = cFC.LoadFloatArray();
		   
			m_iShelfPhase = cFC.LoadInt();
			cFC.LoadVector( m_vShelfPosition );
			cFC.LoadVector( m_vShelfNormal );
			m_fPrevClimbingSpeed = cFC.LoadFloat();
			m_fLastShelfTime = cFC.LoadFloat();
			
			m_fDuelHorzDev = cFC.LoadFloat();
			m_fDuelVertDev = cFC.LoadFloat();
			m_bDuelZoom = cFC.LoadBool();
			m_iDuelTestMode = cFC.LoadInt();
			
			m_bDuelLookFromPoint = cFC.LoadBool();
			
			m_fDuelWantedHorzDev = cFC.LoadFloat();
			m_fDuelWantedVertDev = cFC.LoadFloat();
			m_fDuelHorzDevVel = cFC.LoadFloat();
			m_fDuelVertDevVel = cFC.LoadFloat();
			cFC.LoadVector( m_vDuelLookAtPoint );

			m_fLocalLookFromPointMinDistance = cFC.LoadFloat();
			m_fLocalLookFromPointMaxDistance = cFC.LoadFloat();
			
			m_bWhipPush = cFC.LoadBool();
			
			m_bRemoveAllInventoryOnWeaponThrow = cFC.LoadBool();
			m_bWeaponThrowEnabled = cFC.LoadBool();
		
			// The existing shakers are replaced by the loaded references. Their number is fixed by
			// the array length, not by the stream.
			for( int i = 0 ; i < m_acCameraShakers.length ; i++ )
				m_acCameraShakers[i] = (CameraShaker)cFC.LoadObjectRef();
			
			cFC.LoadVector( m_vLastLeaning );
			m_fUnderwaterFact = cFC.LoadFloat();
			m_fLookFromPointUnderwaterDisp = cFC.LoadFloat();
			
			
			// Existing shelf objects are cleared before the saved count and entries overwrite
			// them. The loop assumes the shelf arrays hold at least the saved count.
			ClearShelfObjects();
			
			m_iShelfObjectsCount = cFC.LoadInt();
			for( int i = 0 ; i < m_iShelfObjectsCount ; i++ )
			{
				m_acShelfObjects[i] = (ControlObject)cFC.LoadObjectRef();
				cFC.LoadVector( m_avShelfObjectsPosition[i] );
				cFC.LoadVector( m_avShelfObjectsNormal[i] );
			}
			
		}
		
		cFC.delete();
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// --- GameObject methods
	// -----------------------------------------------------------------------------------------------------------------
	/**
	 * @see GameObject.SGUpdate
	 */
	public void
	SGUpdate( )
	{
		FileChunk.Log("[ArmedPlayerBeing.SGUpdate]\n");
		
		super.SGUpdate();
		
		ClearHandsInWallGeom( 0 );
		ClearHandsInWallGeom( 1 );
		
		m_fDuelMouseCurrHorzRot = 0.0f;
		m_fDuelMouseCurrVertRot = 0.0f;
		
		UpdatePrevRotAngles();
	}
	
	/**
	 * The default overload touches one fixed sound path.
	 */
	public void 
	FindFiles()
    {
        FindFiles("Data/Sounds/Pawn/Horse/h_hard_surface_run");
    }
    
    /**
     * The SoundBuffer is created only for its side effect. The instance is discarded.
     */
    public void 
	FindFiles(String sFileName)
    {
		new SoundBuffer( sFileName , 0);
	}
	
	// -----------------------------------------------------------------------------------------------------------------
	// --- Weapon related methods
	// -----------------------------------------------------------------------------------------------------------------
	void
	WeaponAttackBegin( Weapon cWeapon , int iState )
	{
		// The alt flag and the attack mode both come from the same operate state. They must be
		// derived in the same way in the begin, net-begin and end paths.
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackBegin(bAlternate,iWeaponAttackMode, false);
		
		// In a net game the owner either sends the attack start as a message
		// (role below 4) or starts the net attack itself.
		if( IsNetGame() && (GetNetIsOwner() == true) )
		{
			if( GetRole() < 4 )
			{
				
			    MsgSendOwnerAttackBegin(cWeapon, iState);
			}
			else
			{
				WeaponAttackNetBegin( cWeapon , iState );
			}
     	}
	}
	
	/**
	 * Net variant of the attack start. The only difference from the local call is the third
	 * AttackBegin argument, true here.
	 */
	void
	WeaponAttackNetBegin( Weapon cWeapon , int iState )
	{
		boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackBegin(bAlternate, iWeaponAttackMode, true);		
	}
	/**
	 * Ends the attack with the same alt and mode derivation as the start, with the third argument
	 * false. No net message is sent here.
	 */
	void
	WeaponAttackEnd( Weapon cWeapon , int iState)
	{
		boolean bAlternate = EBeingOperateStates.IsAlt( iState );
		
		int iWeaponAttackMode = GetWeaponAttackMode( iState );
		
		cWeapon.AttackEnd( bAlternate , iWeaponAttackMode ,false);
	}

	void WeaponAttack(Weapon cWeapon, int iState) {
		if (IsNetGame())
			GetNetAttackPosAndDir(cWeapon, iState, true);

		final boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		final int iWeaponAttackMode = GetWeaponAttackMode(iState);
		cWeapon.Attack(bAlternate, iWeaponAttackMode, false);

		if (IsNetGame()) {
			// calculate attack position, direction & velocity
			GetNetAttackPosAndDir(cWeapon, iState, false);

			// sync attack parameters on network
			if (GetNetIsOwner()) {
				if (GetRole() < 4) {
					MsgSendOwnerAttack(cWeapon, iState);
				} else {
					m_fNetAttackFireTime = cWeapon.GetTime();

					m_bNetAttackForced = true;
					WeaponAttackNet(cWeapon, iState);
					m_bNetAttackForced = false;
				}
			}
		}
	}
	void WeaponAttackNet(Weapon cWeapon, int iState) {
		final boolean bAlternate = EBeingOperateStates.IsAlt(iState);
		final int iWeaponAttackMode = GetWeaponAttackMode(iState);

		LogR("[WeaponAttackNet.Beg] Alt = " + bAlternate + " Mode " + iWeaponAttackMode + "\n");
		cWeapon.Attack(bAlternate, iWeaponAttackMode, true);
		cWeapon.AttackEnd(bAlternate, iWeaponAttackMode, true);
		LogR("[WeaponAttackNet.End]\n");
	}
	public void GetNetAttackPosAndDir(Weapon cWeapon, int iState, boolean bBefore) {
		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			if (bBefore) { // is needed to calculate only before attack
				GetFireOriginVisualizationForWeapon(cWeapon, m_vNetAttackFirePos);
				GetFireDirVisualizationForWeapon(cWeapon, m_vNetAttackFireDir);
			}
		} else { // not throw
			GetFireOriginForWeapon(cWeapon, m_vNetAttackFirePos);
			GetFireDirForWeapon(cWeapon, false, m_vNetAttackFireDir);
		}

		GetLinearVelocity(m_vNetAttackLinearVel);
	}
	public void MsgSendOwnerAttack(Weapon cWeapon, int iState) {
		if (GetRole() == 4)
			return;

		MessageNew(72);
		MessagePackInt(cWeapon.GetNetID());

		float fTimeToSend = cWeapon.GetTime();
		fTimeToSend -= (GetLatency(0) + fFakeLatency) / 1000.0f;

		MessagePackFloat(fTimeToSend);
		MessagePackInt(iState);
		MessagePackVector(m_vNetAttackFirePos);
		MessagePackVector(m_vNetAttackFireDir);

		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			MessagePackVector(m_vNetAttackLinearVel);
		}

		LogR("[MsgSendOwnerAttack] Latency = " + (cWeapon.GetTime() - fTimeToSend) + "\n");

		MessageSend();
	}
	public void MsgSendOwnerAttackBegin(Weapon cWeapon, int iState) {
		if (GetRole() == 4)
			return;

		MessageNew(71);

		MessagePackInt(cWeapon.GetNetID());
		MessagePackInt(iState);

		MessageSend();
	}
	public void MsgRecvOwnerAttack() {
		final int nWeapon = MessageUnPackInt();
		float fTime = MessageUnPackFloat();
		final int iState = MessageUnPackInt();
		final Vector vPos = MessageUnPackVector();
		final Vector vDir = MessageUnPackVector();
		Vector vLinVel = null;

		if (EBeingOperateStates.IsThrow(iState)) { // if is throw
			vLinVel = MessageUnPackVector();
		} else {
			vLinVel = Vector.Zero;
		}

		MessageEnd();

		Weapon cWeapon = (Weapon) GetObjectByNetID(nWeapon);

		if (GetRole() != 4 || cWeapon == null)
			return;

		final int iWeaponHand = IsWeaponInHand(cWeapon);
		if (iWeaponHand != -1) {
			SetDesiredWeaponState(iWeaponHand, iState);
			UpdateHandStateNow();
		}

		m_fNetAttackFireTime = fTime;
		m_vNetAttackFirePos.Set(vPos);
		m_vNetAttackFireDir.Set(vDir);
		m_vNetAttackLinearVel.Set(vLinVel);

		LogR("[MsgRecvOwnerAttack] Latency = " + (GetTime() - m_fNetAttackFireTime) + "\n");

		if (iWeaponHand != -1 || cWeapon.cOwner == this) {
			m_bNetAttackForced = true;
			if (IsServer()) {
				WeaponAttackNet(cWeapon, iState);
			}
			m_bNetAttackForced = false;
		}
	}
	public void MsgRecvOwnerAttackBegin() {
		final int nWeapon = MessageUnPackInt();
		final int iState = MessageUnPackInt();

		MessageEnd();

		Weapon cWeapon = (Weapon) GetObjectByNetID(nWeapon);

		if (GetRole() != 4 || cWeapon == null)
			return;

		final int iWeaponHand = IsWeaponInHand(cWeapon);
		if (iWeaponHand != -1) {
			SetDesiredWeaponState(iWeaponHand, iState + 1);
			UpdateHandStateNow();
		}

		if (iWeaponHand != -1 || cWeapon.cOwner == this) {
			m_bNetAttackForced = true;
			if (IsServer()) {
				WeaponAttackNetBegin(cWeapon, iState);
			}
			m_bNetAttackForced = false;
		}
	}
	public void ClearHandImportantState(int iHand) {
		if (iHand == 0) {
			if (GetNetIsOwner()) {
				repl_iRightHandImportantState = 0;
				repl_iRightHandImportantStateCount = 0;
			}
			m_iRightHandImportantState = repl_iRightHandImportantState;
			m_iRightHandImportantStateCount = repl_iRightHandImportantStateCount;
		} else {
			if (GetNetIsOwner()) {
				repl_iLeftHandImportantState = 0;
				repl_iLeftHandImportantStateCount = 0;
			}
			m_iLeftHandImportantState = repl_iLeftHandImportantState;
			m_iLeftHandImportantStateCount = repl_iLeftHandImportantStateCount;
		}
	}
	public void IncHandImportatntState(int iHand, int iState) {
		final Weapon ActualWeapon = GetActualWeapon(iHand);
		final Weapon DesiredWeapon = GetDesiredWeapon(iHand);

		if (ActualWeapon == DesiredWeapon) {
			if (iHand == 0) {
				if (iState != m_iRightHandImportantState) {
					m_iRightHandImportantState = iState;
					m_iRightHandImportantStateCount = 0;
				}
				m_iRightHandImportantStateCount++;
				if (GetNetIsOwner()) {
					if (iState != repl_iRightHandImportantState) {
						repl_iRightHandImportantState = iState;
						repl_iRightHandImportantStateCount = 0;
					}
					repl_iRightHandImportantStateCount++;
				}
			} else {
				if (iState != m_iLeftHandImportantState) {
					m_iLeftHandImportantState = iState;
					m_iLeftHandImportantStateCount = 0;
				}
				m_iLeftHandImportantStateCount++;
				if (GetNetIsOwner()) {
					if (iState != repl_iLeftHandImportantState) {
						repl_iLeftHandImportantState = iState;
						repl_iLeftHandImportantStateCount = 0;
					}
					repl_iLeftHandImportantStateCount++;
				}
			}
		}
	}
	public int GetHandImportantState(int iHand) {
		if (GetNetIsOwner())
			return 0;

		final Weapon DesiredWeapon = GetDesiredWeapon(iHand);
		if (DesiredWeapon != null) { // weapon is in hand
			final int iState = GetDesiredWeaponState(iHand);
			if (EBeingOperateStates.IsAttack(iState) || // attack in progress
				EBeingOperateStates.IsReload(iState)) { // reload in progress
				return 0; // ignore
			}

			if (iHand == 0) {
				// some updated
				if (repl_iRightHandImportantState != m_iRightHandImportantState) {
					// reset state
					m_iRightHandImportantState = repl_iRightHandImportantState;
					m_iRightHandImportantStateCount = 0;
				}

				// check count difference between replicated important state count and this important state count
				int iDiff = repl_iRightHandImportantStateCount - m_iRightHandImportantStateCount;
				if (iDiff > s_iImportantStateDiffMax) {
					iDiff = s_iImportantStateDiffMax;
				} else if (iDiff < s_iImportantStateDiffMin) {
					iDiff = s_iImportantStateDiffMin;
				}
				m_iRightHandImportantStateCount = repl_iRightHandImportantStateCount - iDiff;

				// make decision based on count
				if (iDiff > 0) {
					return repl_iRightHandImportantState;
				}
			} else {
				// some updated
				if (repl_iLeftHandImportantState != m_iLeftHandImportantState) {
					// reset state
					m_iLeftHandImportantState = repl_iLeftHandImportantState;
					m_iLeftHandImportantStateCount = 0;
				}

				// check count difference between replicated important state count and this important state count
				int iDiff = repl_iLeftHandImportantStateCount - m_iLeftHandImportantStateCount;
				if (iDiff > s_iImportantStateDiffMax) {
					iDiff = s_iImportantStateDiffMax;
				} else if (iDiff < s_iImportantStateDiffMin) {
					iDiff = s_iImportantStateDiffMin;
				}
				m_iLeftHandImportantStateCount = repl_iLeftHandImportantStateCount - iDiff;

				// make decision based on count
				if (iDiff > 0) {
					return repl_iLeftHandImportantState;
				}
			}
		}

		return 0;
	}

	public int GetDesiredWeaponStateToReplicate(int iHand) {
		int iStateToReplicate = (GetDesiredWeapon(iHand) == GetActualWeapon(iHand)) ? GetHandStateMashineDestinyState(iHand) : 0;
		if (EBeingOperateStates.IsAttack(iStateToReplicate) || // attack is replicated as idle
			EBeingOperateStates.IsReload(iStateToReplicate)) { // reload is replicated as idle
			iStateToReplicate = EBeingOperateStates.IsAlt(iStateToReplicate) ? 129 : 1;
		}
		return iStateToReplicate;
	}
	public Weapon GetDesiredWeaponToReplicate(int iHand, int iStateToReplicate) {
		return (iStateToReplicate != 0) ? GetDesiredWeapon(iHand) : null;
	}

	public void OnReplicatePrepareHandState() {
		if (GetNetIsOwner()) { // prepare only for owner
			repl_iLeftHandDesiredState = GetDesiredWeaponStateToReplicate(1);
			repl_cLeftHandDesiredWeapon = GetDesiredWeaponToReplicate(1, repl_iLeftHandDesiredState);

			repl_iRightHandDesiredState = GetDesiredWeaponStateToReplicate(0);
			repl_cRightHandDesiredWeapon = GetDesiredWeaponToReplicate(0, repl_iRightHandDesiredState);
		}
	}
	public void OnReplicateResolveHandState() {
		if (!GetNetIsOwner()) { // resolve only for other player
			DelayedReplicateResolveHandState();
		}
	}
	public void DelayedReplicateResolveHandState() {
		DisableCallMethod("DelayedReplicateResolveHandState");

		// sync before switching weapon
		if ((repl_cLeftHandDesiredWeapon == null ||
			// synced left hand weapon
			FindSlotUsedByObject(repl_cLeftHandDesiredWeapon) != null) &&
			(repl_cRightHandDesiredWeapon == null ||
			// synced right hand weapon
			FindSlotUsedByObject(repl_cRightHandDesiredWeapon) != null)) {

			// switch weapon after acquire
			SetDesiredWeapon(1, repl_cLeftHandDesiredWeapon, repl_iLeftHandDesiredState, false);
			SetDesiredWeapon(0, repl_cRightHandDesiredWeapon, repl_iRightHandDesiredState, false);
			UpdateHandStateNow();
		} else {
			// wait till weapons are acquired
			CallMethodIn("DelayedReplicateResolveHandState", 0.1f);
		}
	}

	public int GetCharacterID(String sCharacter) {
		for (int i = 0; i < sm_CharacterTypes.length; i++) {
			if (sm_CharacterTypes[i].equals(sCharacter)) {
				return i;
			}
		}

		return -1;
	}
	public String GetCharacterByID(int nCharacter) {
		if (nCharacter >= 0 && nCharacter < sm_CharacterTypes.length) {
			return sm_CharacterTypes[nCharacter];
		}

		return null;
	}
	public void OnReplicateResolveAcquire() {
		if (!IsServer()) {
			final String sCharacter = GetCharacterByID(repl_nCharacterType);
			if (sCharacter != null) {
				m_sCharacterType = sCharacter;
			}
		}

		super.OnReplicateResolveAcquire();
	}
	public void OnReplicatePrepareAcquire() {
		if (IsServer()) {
			repl_nCharacterType = (byte) GetCharacterID(m_sCharacterType);
		}

		super.OnReplicatePrepareAcquire();
	}
	public void OnReplicatePrepare() {
		super.OnReplicatePrepare();
		OnReplicatePrepareHandState();
		OnReplicatePrepareAcquire();
		OnReplicatePreparePackedState();
	}
	public void OnReplicateResolve() {
		OnReplicateResolveAcquire();
		OnReplicateResolvePackedState();
		super.OnReplicateResolve();

		if (!IsDead()) {
			OnReplicateResolveHandState();
		}
	}

	public void OnReplicatePreparePackedState() {
		if (!GetNetIsOwner())
			return;

		s_cReplBuffer.Reset();
		s_cReplBuffer.SaveBoolean(CanDuck());
		s_cReplBuffer.SaveBoolean(CanRun());
		s_cReplBuffer.SaveInt(m_iLeanSide, -1, 1);
		s_cReplBuffer.SaveBoolean(m_bSwimInWaterCurrent);
		s_cReplBuffer.SaveBoolean(m_bSinkingInWaterCurrent);
		// has to be replicated
		s_cReplBuffer.SaveBoolean(repl_bJump);

		repl_iPackedState = s_cReplBuffer.GetData();
	}
	public void OnReplicateResolvePackedState() {
		if (GetNetIsOwner())
			return;

		s_cReplBuffer.SetData(repl_iPackedState);
		m_bDuck = s_cReplBuffer.LoadBoolean();
		m_bRun = s_cReplBuffer.LoadBoolean();
		m_iLeanSide = s_cReplBuffer.LoadInt(-1, 1);
		m_bSwimInWaterCurrent = s_cReplBuffer.LoadBoolean();
		m_bSinkingInWaterCurrent = s_cReplBuffer.LoadBoolean();
		// has to be replicated
		repl_bJump = s_cReplBuffer.LoadBoolean();
	}

	public void OnMessage() {
		switch (MessageGetId()) {
			case 72:
				MsgRecvOwnerAttack();
				break;
			case 71:
				MsgRecvOwnerAttackBegin();
				break;
			default:
				super.OnMessage();
				break;
		};
	}
}
