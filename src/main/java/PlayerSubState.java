/*
=======================================================================================================================================
PlayerSubState
*/

public class PlayerSubState extends PlayerState
{
	// CONTAINT DATA

	protected BaseState							m_sNext						= null;	// po kazdem cyklu
	/**
	 * When set, any special destination may interrupt this state.
	 */
	protected boolean							m_bCanBeBrokenForSpecial	= false;// lze opustit pro special
	protected boolean							m_bIsMorphed				= false;
	
	// CONSTRUCTORS

	public PlayerSubState(int iStateID) { super(iStateID); }

	// METHODS

	/*
	===============
	SetNextState
	*/
	
	public void SetNextState(BaseState sNextState) { m_sNext = sNextState; }

	/*
	===============
	GetNextState
	*/

	public BaseState GetNextState(StateMashine sParent,BaseState sDestState)
	{
		// pokud lze tento stav opustit a cilovy stav je special, jdu rovnou do nej

		if( ( sDestState.IsSpecial() == true ) && ( m_bCanBeBrokenForSpecial == true ) ) return( sDestState );

		// vracim
	
		return( m_sNext );
	}

	/*
	===============
	CanChangeState
	*/

	public boolean CanChangeState(StateMashine sParent,BaseState sNextState)
	{
		// Special destinations are allowed early; anything else is decided by the parent rules.
		if( ( sNextState.IsSpecial() == true ) && ( m_bCanBeBrokenForSpecial == true ) ) return( true );
		return( super.CanChangeState(sParent, sNextState ) );
	}

	/*
	===============
	SetCanBeBrokenForSpecial / GetCanBeBrokenForSpecial
	*/

	public void SetCanBeBrokenForSpecial(boolean bCanBeBrokenForSpecial) { m_bCanBeBrokenForSpecial = bCanBeBrokenForSpecial; }
	public boolean GetCanBeBrokenForSpecial() { return( m_bCanBeBrokenForSpecial ); }
}
