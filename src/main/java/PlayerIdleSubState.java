/**
 * Idle sub-state that gives way at once unless the machine's destination is m_sNext; only then do
 * PlayerSubState's rules decide.
 */
public class PlayerIdleSubState extends PlayerSubState
{
	//-------------------------------------------------------------------------------------------

	public PlayerIdleSubState(int iStateID)
	{
		super( iStateID );
	}

	//-------------------------------------------------------------------------------------------

	public boolean CanChangeState(StateMashine sParent, BaseState sNextState)
	{
		// если целевое состояние не следующее за этим - разрешаем переход сразу
		if( sParent.GetDestState() != m_sNext )
			return true;

		// Heading for m_sNext, the base class check applies.
		return super.CanChangeState( sParent, sNextState );
	}

	//-------------------------------------------------------------------------------------------

};
