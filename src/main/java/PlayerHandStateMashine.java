/*
 * Hand state machine whose states live in one static list shared by every instance; the first
 * constructor fills it with one empty state of ID 0, which FindStateByID then finds by ID.
 */
import java.util.ArrayList;

public class PlayerHandStateMashine extends PlayerStateMashine
{
	protected static ArrayList<PlayerState>	s_aStates	= new ArrayList<PlayerState>	();

	//===========================================================================================
	// Constructors
	//===========================================================================================

	public PlayerHandStateMashine()
	{
		CreateStateList();
	}

	//-------------------------------------------------------------------------------------------

	protected void CreateStateList()
	{
		// Later instances reuse the filled list, so the state is created once.
		if( s_aStates.size() > 0 )
			return;

		PlayerState sEmpty = new PlayerState( 0 );
		s_aStates.add( sEmpty );
	}

	//-------------------------------------------------------------------------------------------

	@Override
	public PlayerState FindStateByID(int iStateID)
	{
		// Linear scan returning the first match, or null when no state has the ID.
		for( int i = 0; i < s_aStates.size(); i++ )
		{
			PlayerState sState = s_aStates.get( i );
			if( sState != null && sState.m_iStateID == iStateID )
				return sState;
		}

		return null;
	}

	//-------------------------------------------------------------------------------------------

};
