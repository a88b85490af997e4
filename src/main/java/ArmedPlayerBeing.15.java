/**
 * Вооруженное существо.
 */
public class ArmedPlayerBeing extends InventoryBeing
{
	// -------------------------------------------------------------------------------
	// Состояние
	private int m_iInitBulletTimeHand = -1;
	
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

	/**
	 * Never allocated here; TurnOnWeaponMoveAnimations throws NullPointerException until it is
	 * set.
	 */
	public boolean m_abTurnOffWeaponMoveAnimations[];
	
	public boolean m_bCanCarryWithWeaponInSingleGame;

	// -------------------------------------------------------------------------------
	// Дуэль
	protected float m_fDuelHorzDev;
	protected float m_fDuelVertDev;

	protected static final int s_iDuelHand = 0;

	protected boolean m_bDuelZoom;
	protected float m_fDuelMouseCurrHorzRot;
	protected float m_fDuelMouseCurrVertRot;

	protected static float s_fDuelMouseMinVertVel = 0.1f;

	public static final int _DUEL_MODE_FREE = 0;
	public static final int _DUEL_MODE_TORPOR = 1;
	public static final int _DUEL_MODE_VELOCITY = 2;
	public static final int _DUEL_MODE_TORPOR_VELOCITY = 3;
	public int m_iDuelTestMode;

	protected final Vector m_vDuelLookAtPoint;

	protected boolean m_bDuelLookFromPoint;
	/**
	 * Camera offset, in local coordinates, used when the duel view looks from a point.
	 */
	protected static Vector s_vDuelLocalLookFromPoint = new Vector( -50, 100, -40 );

	protected static float s_fDuelMouseToDevFree  = 450f;

	// ---
	// Режим мягкого мыла
	protected float m_fDuelWantedHorzDev;
	protected float m_fDuelWantedVertDev;
	protected static float s_fDuelMouseToDevTorpor = 250;

	/**
	 * Smoothing factor: each step keeps 95% of the gap between current and wanted deviation.
	 */
	protected static float s_fDuelDevTorporCoeff   = 0.95f;

	// ---
	// Режим текущей скорости
	protected float m_fDuelHorzDevVel;
	protected float m_fDuelVertDevVel;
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

	protected boolean m_bWhipPush;
	
	private static final Vector sm_vrEnemyPosition = new Vector();
	
	public static int WHIP_FIRESTATE_UNKNOWN = 0;
	/**
	 * Whip fire states are sequential from UNKNOWN = 0: IDLE = 1, CLUTCHED = 2.
	 */
	public static int WHIP_FIRESTATE_IDLE    = WHIP_FIRESTATE_UNKNOWN + 1;
	public static int WHIP_FIRESTATE_CLUTCHED = WHIP_FIRESTATE_IDLE + 1;

	ControlObject m_cClutchedObstacle;
	

	// -------------------------------------------------------------------------------
	// Подводное плавание

	protected float   m_fUnderwaterFact, m_fLookFromPointUnderwaterDisp;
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

	boolean   m_bNetAttackForced = false;
	final Vector   m_vNetAttackFirePos;
	final Vector   m_vNetAttackFireDir;
	final Vector   m_vNetAttackLinearVel;
	float   m_fNetAttackFireTime;
	
	float fFakeLatency;

	Vector   m_aNetAttackBeingsPos[];
	int   m_aNetAttackBeingsID[];


	// -------------------------------------------------------------------------------
	// Many hands

	Weapon repl_cLeftHandDesiredWeapon;
	/**
	 * Replication flags: the server sends to non-owners and the owning client sends back, so both
	 * hands' desired weapon and state stay in sync.
	 */
	static String repl_cLeftHandDesiredWeaponInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	
	int repl_iLeftHandDesiredState;
	static String repl_iLeftHandDesiredStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	
	Weapon repl_cRightHandDesiredWeapon;
	static String repl_cRightHandDesiredWeaponInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	
	int repl_iRightHandDesiredState;
	static String repl_iRightHandDesiredStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";


	int   m_iLeftHandImportantState;
	int repl_iLeftHandImportantState;
	static String repl_iLeftHandImportantStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	int       m_iLeftHandImportantStateCount;
	int repl_iLeftHandImportantStateCount;
	static String repl_iLeftHandImportantStateCountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
	
	int   m_iRightHandImportantState;
	int repl_iRightHandImportantState;
	static String repl_iRightHandImportantStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	int       m_iRightHandImportantStateCount;
	int repl_iRightHandImportantStateCount;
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

	public byte repl_nCharacterType;
	static String repl_nCharacterTypeInfo = "f:S_REPLICATE;";

	// -------------------------------------------------------------------------------
	// Упакованное состояние для репликации

	public int repl_iPackedState;
	public static String repl_iPackedStateInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

	/**
	 * Shared static buffer; all instances reuse it, so it holds no state between uses.
	 */
	private static final BeingTools.IntBuffer s_cReplBuffer = new BeingTools.IntBuffer();
}
