////////////////////////////////////////////////////////////////////////////////////////////
//
// стейт двигающейся морды - он зацикливается, на стейты - нет
public class PlayerMoveNodeState extends PlayerState
{
	//-------------------------------------------------------------------------------------------

	protected BaseState	m_sStand	= null; // стейт на который переходим из бега

	//-------------------------------------------------------------------------------------------

	public PlayerMoveNodeState(int iStateID)
	{
		super( iStateID );
	}

	//-------------------------------------------------------------------------------------------

	public void SetStandState(BaseState sStandState)
	{
		m_sStand = sStandState;
	}

	//-------------------------------------------------------------------------------------------

	public float GetPlayTime(StateMashine sParent)
	{
		// With no parent machine the play time counts as 0, so the time check passes only when a
		// quarter of the morph time is not positive.
		PlayerStateMashine cPlayerMashine = (PlayerStateMashine) sParent;
		if( cPlayerMashine == null )
			return 0.f;

		return cPlayerMashine.GetAnimPlayTime();
	}

	//-------------------------------------------------------------------------------------------

	@Override
	public boolean CanChangeState(StateMashine sParent, BaseState sNextState)
	{
		// если направление то же, а скорость больше - то всегда
		if( sNextState instanceof PlayerMoveNodeState )
		{
			PlayerState sPlayerState = (PlayerState) sNextState;
			int iNextStateID = sPlayerState.m_iStateID;

			// Example: same direction and speed rising from 1 to 2 switches at once; equal or
			// lower speed, another direction, or a non-move ID falls through to the time check.
			if( EBeingSpeedStates.IsMove( iNextStateID ) && EBeingSpeedStates.IsMove( m_iStateID )
					&& EBeingSpeedStates.GetMoveDir( iNextStateID ) == EBeingSpeedStates.GetMoveDir( m_iStateID )
					&& EBeingSpeedStates.GetMoveSpeed( iNextStateID ) > EBeingSpeedStates.GetMoveSpeed( m_iStateID ) )
				return true;
		}
		// если переходим не на стейт движения - переводим, если цель не стоячий стейт
		else
		{
			// A non-move state may take over at once unless the machine is heading to m_sStand;
			// stopping must wait for the time check.
			if( sParent.GetDestState() != m_sStand )
				return true;
		}

		// иначе разрешаем по времени проигрывания
		if( GetPlayTime( sParent ) >= _DEFAULT_MORPH_TIME * 0.25f )
			return true;

		// Reached while less than a quarter of _DEFAULT_MORPH_TIME has played; if it were 0.4,
		// leaving stays blocked until 0.1 has played.
		return false;
	}

	//-------------------------------------------------------------------------------------------

	public boolean IsLooped(StateMashine sParent)
	{
		return true;
	}

	//-------------------------------------------------------------------------------------------

	public boolean IsSyncWithPrev(StateMashine sParent, BaseState sPrevState)
	{
		// Always starts in sync with whatever state came before.
		return true;
	}

	//-------------------------------------------------------------------------------------------

	public BaseState GetNextState(StateMashine sParent, BaseState sDestState)
	{
		// Move destinations are entered directly; every other destination goes through m_sStand
		// first, which is null until SetStandState is called.
		return sDestState instanceof PlayerMoveNodeState ? sDestState : m_sStand;
	}

	//-------------------------------------------------------------------------------------------

};
