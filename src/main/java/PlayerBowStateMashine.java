/*
 * Builds the bow-carrying player's state graph once and shares it among all instances through a
 * static map keyed by state ID. The constructor calls CreateStateList, which returns early once
 * the map holds anything. Otherwise it creates 35 states, links their successors, opposites, other
 * states and routing pairs, and then registers each with AddState. Linking before registration
 * works because the map stores the same objects that were linked. FindStateByID then returns the
 * shared instance for an ID.
 */
import java.util.TreeMap;

public class PlayerBowStateMashine extends PlayerStateMashine
{
	/**
	 * Static, so one graph serves all instances. Keys are boxed state IDs and values are the
	 * PlayerState objects; with a raw TreeMap, readers cast on retrieval.
	 */
	protected static TreeMap s_aStates;
	
	static
	{
		s_aStates = new TreeMap();
	}
	
	//
	// Constructor
	//
	
	public PlayerBowStateMashine()
	{
		CreateStateList();
	}
	
	//
	// Methods for state mashine defining
	//
	
	protected void CreateStateList()
	{
		// Only the first constructed instance builds the graph. Every later constructor returns
		// here, so changes to the wiring below take effect only when the map starts empty.
		if( s_aStates.size() > 0 ) return;
		
		// Each number is the state's ID and becomes its map key. All 35 IDs here are distinct; a
		// new state needs an unused ID, or AddState will replace the existing entry.
		PlayerNodeState sEmpty = new PlayerNodeState( 0 );
		PlayerNodeState sMove = new PlayerNodeState( 1 );
		PlayerSubPairState sShowBeg = new PlayerSubPairState( 4 );
		PlayerSubPairState sShowEnd = new PlayerSubPairState( 5 );
		PlayerSubPairState sHideBeg = new PlayerSubPairState( 6 );
		PlayerSubPairState sHideEnd = new PlayerSubPairState( 7 );
		PlayerSubPairState sReloadBeg = new PlayerSubPairState( 20 );
		PlayerSubPairState sReloadEnd = new PlayerSubPairState( 22 );
		PlayerSubPairState sReload = new PlayerSubPairState( 21 );
		PlayerSubPairState sUnloadBeg = new PlayerSubPairState( 25 );
		PlayerSubPairState sUnloadEnd = new PlayerSubPairState( 27 );
		PlayerSubPairState sUnload = new PlayerSubPairState( 26 );
		PlayerSubPairState sWallBeg = new PlayerSubPairState( 96 );
		PlayerSubPairState sWallEnd = new PlayerSubPairState( 98 );
		PlayerLoopedSubState sWall = new PlayerLoopedSubState( 97 );

		PlayerSubState sEmptyFast = new PlayerSubState( 2 );
		
		PlayerSubPairState sStart = new PlayerSubPairState( 3 );
		
		PlayerSubPairState sAltStart = new PlayerSubPairState( 131 );
		PlayerNodeState sAltMove = new PlayerNodeState( 129 );
		PlayerSubPairState sAltHideBeg = new PlayerSubPairState( 134 );
		PlayerSubPairState sAltHideEnd = new PlayerSubPairState( 135 );
		
		PlayerNodeState sAltReadyForReload = new PlayerNodeState( 138 );
		PlayerSubState sAltReloadBeg = new PlayerSubState( 148 );
		PlayerSubState sAltReloadEnd = new PlayerSubState( 150 );
		PlayerSubState sAltReload = new PlayerSubState( 149 );
		
		PlayerNodeState sAltReadyForShot = new PlayerNodeState( 140 );
		PlayerSubPairState sAltWallBeg = new PlayerSubPairState( 224 );
		PlayerSubPairState sAltWallEnd = new PlayerSubPairState( 226 );
		PlayerLoopedSubState sAltWall = new PlayerLoopedSubState( 225 );
	
		PlayerSubState sAltShotBeg = new PlayerSubState( 158 );
		PlayerSubState sAltShot = new PlayerSubState( 159 );
		PlayerSubState sAltShotEnd = new PlayerSubState( 160 );

		PlayerSubState sAltNoShotBeg = new PlayerSubState( 218 );
		PlayerSubState sAltNoShotEnd = new PlayerSubState( 220 );
		PlayerSubState sAltNoShot = new PlayerSubState( 219 );
	
		//
		// Set default states
		//
		
		sEmpty.SetOtherState( sShowBeg );

		sEmpty.SetNextStateForDestState( sEmpty, sEmptyFast );
		
		sMove.SetOtherState( sAltStart );
		
		sMove.SetNextStateForDestState( sEmptyFast, sEmptyFast );
		// sMove pairs sUnloadBeg with sEmpty and with every unload, reload, hide and show state,
		// and pairs sWallBeg with the three wall states. sEmptyFast is paired with itself.
		sMove.SetNextStateForDestState( sUnloadBeg, sEmpty );
		sMove.SetNextStateForDestState( sUnloadBeg, sUnloadBeg );
		sMove.SetNextStateForDestState( sUnloadBeg, sUnload );
		sMove.SetNextStateForDestState( sUnloadBeg, sUnloadEnd );
		sMove.SetNextStateForDestState( sUnloadBeg, sReloadBeg );
		sMove.SetNextStateForDestState( sUnloadBeg, sReload );
		sMove.SetNextStateForDestState( sUnloadBeg, sReloadEnd );
		sMove.SetNextStateForDestState( sUnloadBeg, sHideBeg );
		sMove.SetNextStateForDestState( sUnloadBeg, sHideEnd );
		sMove.SetNextStateForDestState( sUnloadBeg, sShowBeg );
		sMove.SetNextStateForDestState( sUnloadBeg, sShowEnd );
		sMove.SetNextStateForDestState( sWallBeg, sWallBeg );
		sMove.SetNextStateForDestState( sWallBeg, sWall );
		sMove.SetNextStateForDestState( sWallBeg, sWallEnd );
		
		// The chains mirror each other. Forward: sEmpty, through its other state, then sShowBeg,
		// sShowEnd, sReloadBeg, sReload, sReloadEnd, sMove. Reverse: sMove, sUnloadBeg, sUnload,
		// sUnloadEnd, sHideBeg, sHideEnd, sEmpty. Each state's opposite is its counterpart in the
		// other chain, e.g. sReload and sUnload name each other. Editing one chain means updating
		// the opposites in the other.
		sShowBeg.SetNextAndOppositeState( sShowEnd, sHideEnd );
		// Eight states are flagged breakable for special: both show states, both hide and alt-hide
		// states, sStart and sAltStart.
		sShowBeg.SetCanBeBrokenForSpecial( true );
		
		sShowEnd.SetNextAndOppositeState( sReloadBeg, sHideBeg );
		sShowEnd.SetCanBeBrokenForSpecial( true );
		
		sReloadBeg.SetNextAndOppositeState( sReload, sUnloadEnd );
		
		sReload.SetNextAndOppositeState( sReloadEnd, sUnload );
		
		sReloadEnd.SetNextAndOppositeState( sMove, sUnloadBeg );
		
		sHideBeg.SetNextAndOppositeState( sHideEnd, sShowEnd );
		sHideBeg.SetCanBeBrokenForSpecial( true );
		
		sHideEnd.SetNextAndOppositeState( sEmpty, sShowBeg );
		sHideEnd.SetCanBeBrokenForSpecial( true );
		
		sUnloadBeg.SetNextAndOppositeState( sUnload, sReloadEnd );
		
		sUnload.SetNextAndOppositeState( sUnloadEnd, sReload );
		
		sUnloadEnd.SetNextAndOppositeState( sHideBeg, sReloadBeg );
		
		// The wall sequence runs sWallBeg, sWall, sWallEnd, sMove, with the begin and end states
		// naming each other as opposite.
		sWallBeg.SetNextAndOppositeState( sWall, sWallEnd );
		
		sWallEnd.SetNextAndOppositeState( sMove, sWallBeg );
		
		sWall.SetNextState( sWallEnd );
		
		sEmptyFast.SetNextState( sEmpty );
		// This is the only state marked special, and it leads straight to sEmpty. sMove, sAltMove
		// and sAltReadyForReload pair it with itself.
		sEmptyFast.SetSpecial( true );
		
		// sMove's other state is sAltStart, which leads to sAltMove. sAltMove's other state is
		// sStart, which leads back to sMove. The two start states are each other's opposite.
		sAltMove.SetOtherState( sStart );
		
		sAltMove.SetNextStateForDestState( sEmptyFast, sEmptyFast );
		sAltMove.SetNextStateForDestState( sAltWallBeg, sAltWallBeg );
		sAltMove.SetNextStateForDestState( sAltWallBeg, sAltWall );
		sAltMove.SetNextStateForDestState( sAltWallBeg, sAltWallEnd );
		
		// sAltMove pairs sAltReadyForShot with itself and the six shot and no-shot states.
		// sAltReadyForShot in turn pairs each begin state with its own three-state sequence.
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltReadyForShot );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltShotBeg );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltShot );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltShotEnd );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltNoShotBeg );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltNoShot );
		sAltMove.SetNextStateForDestState( sAltReadyForShot, sAltNoShotEnd );
		
		sAltHideBeg.SetNextAndOppositeState( sAltHideEnd, sShowEnd );
		sAltHideBeg.SetCanBeBrokenForSpecial( true );
		
		sAltHideEnd.SetNextAndOppositeState( sEmpty, sShowBeg );
		sAltHideEnd.SetCanBeBrokenForSpecial( true );
		
		sAltReadyForShot.SetNextStateForDestState( sAltShotBeg, sAltShotBeg );
		sAltReadyForShot.SetNextStateForDestState( sAltShotBeg, sAltShot );
		sAltReadyForShot.SetNextStateForDestState( sAltShotBeg, sAltShotEnd );
		sAltReadyForShot.SetNextStateForDestState( sAltNoShotBeg, sAltNoShotBeg );
		sAltReadyForShot.SetNextStateForDestState( sAltNoShotBeg, sAltNoShot );
		sAltReadyForShot.SetNextStateForDestState( sAltNoShotBeg, sAltNoShotEnd );
		sAltReadyForShot.SetOtherState( sAltMove );
		
		sStart.SetNextAndOppositeState( sMove, sAltStart );
		sStart.SetCanBeBrokenForSpecial( true );
		
		sAltStart.SetNextAndOppositeState( sAltMove, sStart );
		sAltStart.SetCanBeBrokenForSpecial( true );
		
		sAltWallBeg.SetNextAndOppositeState( sAltWall, sAltWallEnd );
		
		sAltWallEnd.SetNextAndOppositeState( sAltMove, sAltWallBeg );
		
		sAltWall.SetNextState( sAltWallEnd  );
		
		// A shot runs sAltShotBeg, sAltShot, sAltShotEnd, sAltReadyForReload, whose other state
		// starts the alt reload sequence. A no-shot runs through its three states. Both paths end
		// in the regular sMove, not sAltMove.
		sAltShotBeg.SetNextState( sAltShot );
		
		sAltShot.SetNextState( sAltShotEnd );
		
		sAltShotEnd.SetNextState( sAltReadyForReload );
		
		sAltReadyForReload.SetOtherState( sAltReloadBeg );
		
		sAltReadyForReload.SetNextStateForDestState( sEmptyFast, sEmptyFast );
		// Mirrors sMove's routing list, but keyed on sAltHideBeg and with sAltHideEnd added.
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sEmpty );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sAltHideBeg );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sAltHideEnd );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sUnloadBeg );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sUnload );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sUnloadEnd );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sReloadBeg );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sReload );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sReloadEnd );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sHideBeg );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sHideEnd );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sShowBeg );
		sAltReadyForReload.SetNextStateForDestState( sAltHideBeg, sShowEnd );
		
		sAltReadyForReload.SetLooped( false );
				
		sAltReloadBeg.SetNextState( sAltReload );
	
		sAltReload.SetNextState( sAltReloadEnd );
		
		sAltReloadEnd.SetNextState( sMove );
		
		sAltNoShotBeg.SetNextState( sAltNoShot );
	
		sAltNoShotEnd.SetNextState( sMove );
		
		sAltNoShot.SetNextState( sAltNoShotEnd );
		
		//
		// Add states to state mashine
		//
		
		AddState( sEmpty );
		AddState( sMove );
		AddState( sShowBeg );
		AddState( sShowEnd );
		AddState( sHideBeg );
		AddState( sHideEnd );
		AddState( sReloadBeg );
		AddState( sReloadEnd );
		AddState( sReload );
		AddState( sUnloadBeg );
		AddState( sUnloadEnd );
		AddState( sUnload );
		AddState( sWallBeg );
		AddState( sWallEnd );
		AddState( sWall );

		AddState( sEmptyFast );
		
		AddState( sStart );
		
		AddState( sAltStart );
		AddState( sAltMove );
		AddState( sAltHideBeg );
		AddState( sAltHideEnd );

		AddState( sAltReadyForReload );
		AddState( sAltReloadBeg );
		AddState( sAltReloadEnd );
		AddState( sAltReload );
		
		AddState( sAltReadyForShot );
		AddState( sAltWallBeg );
		AddState( sAltWallEnd );
		AddState( sAltWall );
		AddState( sAltShotBeg );
		AddState( sAltShotEnd );
		AddState( sAltShot );
		AddState( sAltNoShotBeg );
		AddState( sAltNoShotEnd );
		AddState( sAltNoShot );
	}
	
	protected static void AddState( PlayerState sState )
	{
		s_aStates.put( new Integer( sState.m_iStateID ), sState );
	}
	
	/**
	 * A freshly boxed Integer finds the entry because TreeMap compares keys by value. An ID that
	 * was never added, such as 8, yields null.
	 */
	public PlayerState FindStateByID( int iStateID )
	{
		PlayerState sState = (PlayerState)s_aStates.get( new Integer( iStateID ) );
		return sState;
	}
}
