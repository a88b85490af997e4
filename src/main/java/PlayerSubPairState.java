/*
=======================================================================================================================================
PlayerSubPairState
*/

public class PlayerSubPairState extends PlayerSubState
{
	// CONTAINT DATA

	protected BaseState							m_sOpposite					= null;	// opasny konec

	// CONSTRUCTORS

	public PlayerSubPairState(int iStateID) { super(iStateID); }

	// METHODS

	/*
	===============
	SetNextAndOppositeState
	*/
	
	public void SetNextAndOppositeState(
		BaseState sNextState,BaseState sOppositeState
	)
	{
		SetNextState( sNextState );
		m_sOpposite = sOppositeState;
	}

	/*
	===============
	GetNextState
	*/

	public BaseState GetNextState(StateMashine sParent,BaseState sDestState)
	{
		// A special destination wins over the chain when this state may be broken for it.
		if( ( sDestState.IsSpecial() == true ) && ( m_bCanBeBrokenForSpecial == true ) ) return( sDestState );
	
		// zjistim, jestli obsahuju tento stav

		if(
			( m_sOpposite == null ) ||
			( m_sNext == null )
		) return( m_sNext );

		BaseState sNextNext = m_sNext;
		java.util.HashSet<BaseState> cVisited = new java.util.HashSet<BaseState>();
	
		while( true )
		{
			if( sNextNext == sDestState ) break;
			// Stops on a cycle back to this state, on any other cycle or on reaching the target,
			// so the loop always ends.
			if( sNextNext == this ) break;
			// Meeting the opposite state along the sub-state chain means the target is reached
			// faster by jumping to it.
			if( sNextNext == m_sOpposite ) return( m_sOpposite );
			if( sNextNext == null ) break;
			if( cVisited.add( sNextNext ) == false ) break;
		
			sNextNext = sNextNext.GetNextState(sParent, sDestState );

			// pokracuju jen pres dalsi podstavy
			if( sNextNext instanceof PlayerSubState ) continue;
			else break;
		}
	
		return( m_sNext );
	}

	/*
	===============
	CanChangeState
	*/
	
	public boolean CanChangeState(StateMashine sParent,BaseState sNextState)
	{
		if( super.CanChangeState(sParent, sNextState ) == true ) return( true );
		// The opposite end is always an allowed move, beyond what the parent allows.
		if( sNextState == m_sOpposite ) return( true );
		return( false );
	}

	/*
	===============
	GetPrevAdvance
	 - rika jak daleko jsem v tomoto stavu (prebral advance od nasledujiciho stavu)
	*/

	public float GetPrevAdvance(StateMashine sParent,BaseState sNextState)
	{
		if( sNextState != m_sOpposite ) return( super.GetPrevAdvance(sParent, sNextState ) );
		PlayerStateMashine cPlayerMashine = (PlayerStateMashine)sParent;
		if( cPlayerMashine == null ) return( super.GetPrevAdvance(sParent, sNextState ) );
		// Going to the opposite state takes over the advance at the start of the last frame, so
		// the reverse animation continues from the same point.
		return( cPlayerMashine.GetMinAnimAdvance() );
	}

	/*
	===============
	GetNextAdvance
	 - vraci jak daleko od nasledujiciho stavu by se mel setnout cas
	*/

	public float GetNextAdvance(StateMashine sParent,BaseState sNextState) { return( 1f - GetPrevAdvance(sParent, sNextState ) ); }
}
