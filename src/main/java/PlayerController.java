/**
 * Turns input actions into calls on an IControlledPlayer and latches the squint flag and a pressed
 * flag per hand so they can be reasserted. ExecuteInput lets the base class handle each action
 * first, converts the value to pressed or released, and dispatches. Most weapon actions act only
 * on press, while attack, trigger and squint follow both edges. CanExecuteInput narrows the
 * allowed actions while the player rides a horse or uses a cannon. In autoplay, methods scheduled
 * by name drive random movement and shooting in place of input.
 */
class PlayerController extends CreatureController
{
	protected IControlledPlayer m_cControlledPlayer;
	protected boolean m_bSquint;
	/**
	 * Indexes 0 and 1 are the two hands: action 10 sets index 0 and action 9 sets index 1.
	 */
	protected boolean []m_abAttack;
	
	{
		m_cControlledPlayer = null;
		m_bSquint = false;
		m_abAttack = new boolean[ 2 ];
	}
	
	//
	// Callbacks
	//
	
	public void OnCreate()
	{
		super.OnCreate();
		
		// When the global flag is already set, autoplay starts shortly after creation through a
		// call scheduled by name.
		if( LawmanGame.m_bAutoplayer )
			CallMethodIn( "AutoplayEnable", 0.1f );
	}
	
	//
	// Methods that are used to assign commands
	//
	
	public void SetBeing( IControlledBeing being )
	{
		// A typed reference is kept only when the being implements IControlledPlayer; any other
		// being sets it to null.
		if( being instanceof IControlledPlayer )
			m_cControlledPlayer = (IControlledPlayer)being;
		else
			m_cControlledPlayer = null;
		
		super.SetBeing( being );
	}
	
	/**
	 * Reasserts the latched squint and both hand flags before the base state is applied.
	 */
	public void ApplyState()
	{
		ApplySquint();
		ApplyAttackState( 0 );
		ApplyAttackState( 1 );
		
		super.ApplyState();
	}
	
	public void ResetController()
	{
		m_bSquint = false;
		m_abAttack[ 0 ] = false;
		m_abAttack[ 1 ] = false;
		
		super.ResetController();
	}
	
	
	/**
	 * Expects SetBeing to have stored an IControlledPlayer, since it is used without a null check.
	 * Both filters apply: on a cannon only the eight listed actions pass, and none of them is on
	 * the horse list, so all eight still pass on both.
	 */
	public boolean CanExecuteInput( int nAction, float fValue, Object cDataRef )
	{
		if( false == super.CanExecuteInput( nAction, fValue, cDataRef ) )
		{
			return false;
		}

		if( m_cControlledPlayer.IsRidingHorse() )
		{
			switch( nAction )
			{
				case 4:
				case 5:
				case 6:
				case 7:
				case 11:
				case 39:
					return false;
				default:
				break;
			}
		}
		
		if( m_cControlledPlayer.IsUsingCannon() )
		{
			switch( nAction )
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 9:
				case 10:
				case 30:
				case 40:
					// allow these...
				break;
			
				default:
					return false;
			}
		}
		return true;
	}
	
	public void ExecuteInput( int nAction, float fValue, Object cDataRef )
	{
		super.ExecuteInput( nAction, fValue, cDataRef );
		
		// A value of 0.5 counts as released and 0.75 as pressed.
		boolean bKeyState = fValue > 0.5f;
		
		switch( nAction )
		{
			case 9:
				{
					// The flag is stored first so that later ApplyState calls repeat the held
					// state; ApplyAttack then sends the press or release edge.
					m_abAttack[ 1 ] = bKeyState;
					ApplyAttackState( 1 );
					ApplyAttack( 1, bKeyState );
				}
			break;
			
			case 10:
				{
					m_abAttack[ 0 ] = bKeyState;
					ApplyAttackState( 0 );
					ApplyAttack( 0, bKeyState );
				}
			break;
			
			// These actions fire only on press; a release reaches the base class but does nothing
			// here.
			case 11:
			
				if( bKeyState )
				{
					ApplyJump();
				}
			break;
			
			case 29:				
			
				if( bKeyState )
				{
					ApplyWeaponHandsToggle();
				}
			break;
			
			case 22:
			
				if( bKeyState )
				{
					ApplyWeaponRightPistolToggle();
				}
			break;

			case 23:
			
				if( bKeyState )
				{
					ApplyWeaponLeftPistolToggle();
				}
			break;
								
			case 21:
			
				if( bKeyState )
				{
					ApplyWeaponTwoHandedToggle();
				}
			break;
			
			case 24:
			
				if( bKeyState )
				{
					ApplyWeaponDynamiteToggle();
				}
			break;
			
			case 25:
			
				if( bKeyState )
				{
					ApplyWeaponBibleToggle();
				}
			break;
			
			case 26:
			
				if( bKeyState )
				{
					ApplyWeaponBowToggle();
				}
			break;
			
			case 27:
			
				if( bKeyState )
				{
					ApplyWeaponThrow();
				}
			break;
			
			case 46:
			
				if( bKeyState )
				{
					ApplyWeaponNext();
				}
			break;
			
			case 47:
			
				if( bKeyState )
				{
					ApplyWeaponPrev();
				}
			break;
			
			case 31:
			
				if( bKeyState )
				{
					ApplyReloadWeapon();
				}
			break;
			
			case 30:
			
				ApplyExecuteTrigger( bKeyState );
				
			break;
			
			case 39:
			
				if( bKeyState )
				{
					ApplyKick();
				}
			break;
			
			case 40:
			
				// Squint is latched like attack so that ApplyState can restore it.
				m_bSquint = bKeyState;
				ApplySquint();
			break;
			
			case 20:

				if( bKeyState )
				{
					ApplyAlternateFireToggle();
				}
				
			break;
		}
	}
	
	protected void ApplyAttack( int iHand, boolean bState )
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.Attack( iHand, bState );
	}
	
	protected void ApplyAttackState( int iHand )
	{
		if( !CanApplyState() ) return;
		
		// Comparing with the player's own state avoids redundant calls: with the flag true and the
		// player already attacking, nothing is sent.
		if( m_abAttack[ iHand ] != m_cControlledPlayer.GetAttackState( iHand ) )
		{
			m_cControlledPlayer.AttackState( iHand, m_abAttack[ iHand ] );
		}
	}
	
	protected void ApplyAlternateFireToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.AlternateFireToggle();
	}
	
	protected void ApplyWeaponHandsToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponHandsToggle();
	}
	
	protected void ApplyWeaponNext()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponNext();
	}
	
	protected void ApplyWeaponPrev()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponPrev();
	}
	
	protected void ApplyWeaponRightPistolToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponRightPistolToggle();
	}
	
	protected void ApplyWeaponLeftPistolToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponLeftPistolToggle();
	}
	
	protected void ApplyWeaponTwoHandedToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponTwoHandedToggle();
	}
	
	protected void ApplyWeaponDynamiteToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponDynamiteToggle();
	}
	
	protected void ApplyWeaponBibleToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponBibleToggle();
	}
	
	protected void ApplyWeaponBowToggle()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponBowToggle();
	}
	
	protected void ApplyReloadWeapon()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.ReloadWeapon();
	}
		
	protected void ApplyWeaponThrow()
	{
		if( !CanApplyState() ) return;
		m_cControlledPlayer.WeaponThrow();
	}
	
	protected void ApplyExecuteTrigger( boolean bStart )
	{
		if( !CanApplyState() )
			return;
			
		m_cControlledPlayer.ExecuteTrigger( bStart );
	}
	
	protected void ApplySquint()
	{
		if( !CanApplyState() ) return;
		
		if( m_bSquint != m_cControlledPlayer.GetSquint() )
		{
			m_cControlledPlayer.Squint( m_bSquint );
		}
	}
	
	//
	// Autoplay methods
	//
	
	public void AutoplayEnable()
	{
		LawmanGame.m_bAutoplayer = true;
		
		// Input is switched off while both routines run on a repeating schedule; AutoplayDisable
		// undoes each step using the same method names.
		SetCanExecuteInput( false );
		
		CallMethodEvery( "AutoplayMove", 1.0f );
		CallMethodEvery( "AutoplayShoot", 1.0f );
	}
	
	public void AutoplayDisable()
	{
		LawmanGame.m_bAutoplayer = false;
		
		SetCanExecuteInput( true );
		
		DisableCallMethod( "AutoplayMove" );
		DisableCallMethod( "AutoplayShoot" );
	}
	
	public void AutoplayMove()
	{
		int iDir = RandomInt( 4 );
		
		// All four axes are cleared first so that at most one ends at 1.0; a draw of 2 leaves only
		// strafe-left set.
		m_fMoveForward = 0.0f;
		m_fMoveBackward = 0.0f;
		m_fStrafeLeft = 0.0f;
		m_fStrafeRight = 0.0f;
		
		switch( iDir )
		{
			case 0:
				m_fMoveForward = 1.0f;
			break;
			
			case 1:
				m_fMoveBackward = 1.0f;
			break;
			
			case 2:
				m_fStrafeLeft = 1.0f;
			break;
			
			case 3:
				m_fStrafeRight = 1.0f;
			break;
		}
		
		ApplyWalk();
		ApplyStrafe();
	}
	
	/**
	 * Threshold that AutoplayShoot compares against RandomFloat(1.0f).
	 */
	float m_fShootingProbability = 0.3f;
	
	public void AutoplayShoot()
	{
		// Releases any hand still held from the previous tick, so each shot lasts until the next
		// call.
		for( int i = 0; i <= 1; i++ )
		{
			if( m_abAttack[ i ] )
			{
				m_abAttack[ i ] = false;
				ApplyAttackState( i );
				ApplyAttack( i, false );
			}
		}
		
		float fShoot = RandomFloat( 1.0f );
		
		// A draw of 0.12 fires and 0.45 does not. The chosen hand is pressed through the same path
		// as real input.
		if( fShoot < m_fShootingProbability )
		{
			int iHand = RandomInt( 2 );
			int iOtherHand = 1 - iHand;
			
			m_abAttack[ iHand ] = true;
			ApplyAttackState( iHand );
			ApplyAttack( iHand, true );
		}
	}
}
