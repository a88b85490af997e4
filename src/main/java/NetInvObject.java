/**
 * An inventory pickup that reports each use to the game mode and moves between active, used,
 * deactivated and spawned states. SetState cancels every pending timed call, then shows or hides
 * the object. On the authority only, it also schedules the next state by method name through
 * CallMethodIn, so the timed chain runs from used to deactivated, to spawned, to active. Clients
 * follow the state through repl_nState, which OnReplicatePrepare fills on the authority and
 * OnReplicateResolve applies elsewhere. The compass lists the object only while it is active.
 */
public class NetInvObject extends InvObjectInst
	implements IObjectLocation
{
	NetInvObject()
	{ bPhysicsDisableUntilTake = true; }


	/***	CREATE / DELETE	***/
	public void OnCreate()
	{
		super.OnCreate();
		SetPhysicsType( 0 );
	}


	/***	STATES	***/
	static final byte _STATE_ACTIVE = 0;
	static final byte _STATE_USED = 1;
	static final byte _STATE_DEACTIVATED = 2;
	static final byte _STATE_SPAWNED = 3;
	int m_nState = _STATE_ACTIVE;
	int GetState() { return m_nState; }
	/**
	 * Replicated copy of m_nState. A byte holds all four state values, 0 to 3.
	 */
	byte repl_nState = _STATE_ACTIVE;
	static String repl_nStateInfo = "f:S_REPLICATE;";

	String m_sUsedStateSound = null;
	float m_fUsedStateSoundMin = 125.0f;
	float m_fUsedStateSoundVol = 1.0f;
	/**
	 * Delay before a used object becomes deactivated. With 0, no deactivation is scheduled and the
	 * object stays used.
	 */
	float m_fUsedStateTime = 1.0f;

	String m_sSpawnedStateSound = null;
	float m_fSpawnedStateTime = 0.0f;	// < 0 = never becomes active again
	/**
	 * Interval of the visibility toggling while spawned. A value of 0 or less disables blinking.
	 */
	float m_fSpawnedBlinkTime = 0.1f;

	void SetState( int nState )
	{
		// Cancelling all four scheduled calls first means only the timer set by the latest state
		// survives. Without this, an earlier SetStateActive could fire after a later state change,
		// and spawn blinking would keep toggling after leaving the spawned state.
		DisableCallMethod( "SetStateActive" );
		DisableCallMethod( "SetStateDeactivated" );
		DisableCallMethod( "SetStateSpawned" );
		DisableCallMethod( "BlinkOnSpawn" );
		m_nState = nState;
		switch( m_nState )
		{
			case _STATE_ACTIVE:
			if( !IsActiveOnModule() )
				ActivateOnModule();
			break;

			case _STATE_USED:
			if( IsActiveOnModule() )
				DeactivateOnModule();
			if( m_sUsedStateSound != null )
				PlaySound3DPosVolMin( m_sUsedStateSound, GetPositionVectorVolatile(),
					m_fUsedStateSoundVol, m_fUsedStateSoundMin, false );
			// Only the authority schedules the next state; other roles receive it through
			// replication.
			if( IsRoleAuthority() && m_fUsedStateTime != 0.0f )
				CallMethodIn( "SetStateDeactivated", m_fUsedStateTime );
			break;

			case _STATE_DEACTIVATED:
			if( IsActiveOnModule() )
				DeactivateOnModule();
			if( IsRoleAuthority() && GameMode.cSingleton != null )
			{
				// The respawn delay comes from the game mode. A value of -1 or below schedules
				// nothing, so the object stays deactivated.
				float fDelay = GameMode.cSingleton.GetRandomTimeToRespawnNetInvObj( this );
				if( fDelay > -1.0f )
					CallMethodIn( "SetStateSpawned", fDelay );
			}
			break;

			case _STATE_SPAWNED:
			if( !IsActiveOnModule() )
				ActivateOnModule();
			if( m_sSpawnedStateSound != null )
				PlaySound3DPos( m_sSpawnedStateSound, GetPositionVectorVolatile(), false );
			if( IsRoleAuthority() && m_fSpawnedStateTime >= 0.0f )
				CallMethodIn( "SetStateActive", m_fSpawnedStateTime );
			// Blinking runs until the next SetState cancels BlinkOnSpawn. Entering active then
			// calls ActivateOnModule if needed, so the object ends up visible.
			if( m_fSpawnedBlinkTime > 0.0f )
				CallMethodEvery( "BlinkOnSpawn", m_fSpawnedBlinkTime );
			break;
		}
	}
	void SetStateActive() { SetState( _STATE_ACTIVE ); }
	void SetStateDeactivated() { SetState( _STATE_DEACTIVATED ); }
	void SetStateSpawned() { SetState( _STATE_SPAWNED ); }
	/**
	 * Toggles visibility on each tick of the repeating call started in the spawned state.
	 */
	void BlinkOnSpawn()
	{
		if( IsActiveOnModule() )
			DeactivateOnModule();
		else
			ActivateOnModule();
	}

	/***	TAKE	***/
	int GetActionToExecute( Actor cExecutor )
	{
		// Every executor gets action 34, which InvokeAction handles itself instead of passing it
		// to the base class.
		return 34;
	}

	boolean InvokeAction( Actor cExecutor, int nAction, boolean bTestOnly )
	{
		if( nAction == 34 )
		{
			// A test-only call reports success with no side effects. A real use notifies the game
			// mode only when one exists and the executor is a Being, yet returns true either way.
			if( bTestOnly )
				return true;

			if( GameMode.cSingleton != null && cExecutor instanceof Being )
				GameMode.cSingleton.EventBeingUsedNetInvObj( (Being)cExecutor, this, nAction );

			return true;
		}
		return super.InvokeAction( cExecutor, nAction, bTestOnly );
	}

	public boolean TryToUse( Being cExecutor, int iHand )
	{
		// Auto-use is refused while bDisableAutoUse is set. Otherwise it executes action 34 for
		// the being and ignores the hand.
		if( bDisableAutoUse ) return false;

		Execute( cExecutor, 34 );
		return true;
	}


	public void OnReplicatePrepare()
	{
		// STAN
		if( IsRoleAuthority() )
			repl_nState = (byte)m_nState;
	}

	/**
	 * Comparing first avoids rerunning the state's sounds and timers when the replicated value has
	 * not changed.
	 */
	public void OnReplicateResolve()
	{
		// STAN
		if( !IsRoleAuthority() && m_nState != repl_nState )
			SetState( repl_nState );
	}

	/*** GENERIC INTERFACES ***/
	public boolean IsActive( Actor cActivator )
	{
		// Usable only while shown on the module, in the active or spawned state, and accepted by
		// the base class. A blinking spawned object is therefore unusable during its hidden ticks.
		if( IsActiveOnModule()
			&& ( GetState() == _STATE_ACTIVE
				|| GetState() == _STATE_SPAWNED )
			&& super.IsActive( cActivator ) )
			return true;

		return false;
	}


	/*** INTERFACE IObjectLocation ***/
	public void UpdateCompassLocation()
	{
		if( m_cObjectLocation != null )
			m_cObjectLocation.Update();
	}

	public boolean ShouldBeVisibleOnCompass()
	{
		// Unlike IsActive, this leaves the spawned state off the compass.
		if( GetState() == _STATE_ACTIVE )
			return true;

		return false;
	}

	public String GetObjectName()
	{ return GetName(); }

	EnumLocationColor m_eLocationColor = new EnumLocationColor( EnumLocationColor._YELLOW );
	public EnumLocationColor GetLocationColor()
	{ return m_eLocationColor; }

	ObjectLocation m_cObjectLocation = null;
	public void SetObjectLocation( ObjectLocation cObjectLocation )
	{ m_cObjectLocation = cObjectLocation; }

	public ObjectLocation GetObjectLocation()
	{ return m_cObjectLocation; }
}
