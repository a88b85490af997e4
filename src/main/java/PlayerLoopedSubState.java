//////////////////////////////////////////////////////////////////////////////////////////////
//
//  состояние, которое всегда зацикливается и, если цель - оно само,
// переходит на себя
class PlayerLoopedSubState extends PlayerSubState
{
	//-------------------------------------------------------------------------------------------

	public PlayerLoopedSubState(int iStateID)
	{
		super( iStateID );
	}

	//-------------------------------------------------------------------------------------------

	@Override
	public boolean IsLooped(StateMashine sParent)
	{
		// Always true, whatever the parent machine holds.
		return true;
	}

	//-------------------------------------------------------------------------------------------

	public BaseState GetNextState(StateMashine sParent, BaseState sDestState)
	{
		// Returning itself keeps the animation cycling while this state is the destination; any
		// other destination is routed by PlayerSubState.
		if( sDestState == this )
			return this;

		return super.GetNextState( sParent, sDestState );
	}

	//-------------------------------------------------------------------------------------------

};
