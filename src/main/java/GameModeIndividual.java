/**
 * Drives the local player through class selection, respawn, waiting and play, opening or hiding
 * the matching in-game menus and remembering the last state seen in m_nLastLocalPlayerState.
 * FinishGame destroys the players' beings with net messages locked. When the role is 4, it then
 * deletes every actor recorded through ActorCreated and not removed by ActorDestroyed.
 */
public abstract class GameModeIndividual extends GameMode
{
	GameModeIndividual()
	{
		fTimeToAnihilateThrownObjects = 15.0f;
	}

	
	public boolean CanPlayerSpawn( NetPlayer cPlayer )
	{
		// A player may spawn only while the game is running, the respawn timer has run out and the
		// player has no living being.
		final boolean bCanSpawn = IsGameInProgress() && ( cPlayer.GetTimeToRespawn() <= 0.0f ) && !cPlayer.IsBeingAlive();
		return bCanSpawn;
	}
	
	public void CheckLocalPlayer( NetPlayer cLocalPlayer )
	{
      final int nState = cLocalPlayer.GetState();
      
		// This tests the mode's own m_nState, not the player's state: the method acts only while
		// it is 0 or 1.
		if( ( m_nState < 0 ) || ( m_nState >= 2 ) )
			return;
      
      if( ( nState == 4 ) &&
            ( ( cLocalPlayer.GetCharacterType() == null ) || ( cLocalPlayer.GetCharacterType().length()  < 1 ) ) )
      {

            if( LawmanGame.m_bAutoplayer )
            {
                AutoplayerSelectClassAndTeam( cLocalPlayer );
            }
            else
            {
                    if( m_nLastLocalPlayerState != 1 )
                    {
                            cLocalPlayer.SetState( 1 );
                            m_Module.ShowInGameMenu( GetSpawnMenuID(), true );
                            m_bLocalPlayerShownHoldMenu = false;
                            m_nLastLocalPlayerState = nState;
                    }
            }

            return;
      }

      if( ( m_nLastLocalPlayerState != 5 ) && ( nState == 5 ) )
      {
            m_Module.HideInGameMenu();
            m_bLocalPlayerShownHoldMenu = false;
            m_nLastLocalPlayerState = nState;
            return;
      }
      
            if( IsGameInProgress() )
            {	
                if( nState == 4 ) // wybral klase, ale nie moze sie zrespawnowac lub juz zyje
                {
                    // If the class was picked while a being is already alive, the player goes to
                    // state 5, so the next call takes the state-5 branch and hides the menu.
                    if( ( m_nLastLocalPlayerState == 1 ) && cLocalPlayer.IsBeingAlive() )
                    {
                        m_nLastLocalPlayerState = 1;
                        cLocalPlayer.SetState( 5 );
                        return;
                    }

                    if( !cLocalPlayer.Respawn() )
                    {
                        if( !cLocalPlayer.IsBeingClassValid() )
                        {
                            // Clearing the character type sends the next call with state 4 into
                            // the class-selection branch above.
                            cLocalPlayer.SetCharacterType( null );
                            return;
                        }

                        // The flag stops the hold menu from being reopened on every call while
                        // respawn keeps failing.
                        if( !m_bLocalPlayerShownHoldMenu )
                        {
                            m_Module.ShowInGameMenu( GetHoldMenuID(), true );
                            m_bLocalPlayerShownHoldMenu = true;
                        }
                    }
                }

                m_nLastLocalPlayerState = nState;
                return;
            }     
            
            m_nLastLocalPlayerState = nState;
	}

	public void AutoplayerSelectClassAndTeam( NetPlayer cLocalPlayer )
	{
		cLocalPlayer.SetCharacterType( "NetBlueGunslinger" );
		cLocalPlayer.SetState( 4 );
	}

	public void FinishGame( )
	{
		super.FinishGame( );
		
		// The previous lock value is restored afterwards rather than cleared, so a lock already
		// held by a caller survives.
		final boolean bLockNetMessages = m_bLockNetMsg;
		
		// block net messages while the players' beings are destroyed
		m_bLockNetMsg = true; 
		
		if( GetRole() == 4 )
		{
			for( int i = 0; i < Session.sm_Players.size(); i++ )
			{
				final NetPlayer cPlayer = (NetPlayer)Session.sm_Players.get( i );
				
				if( !cPlayer.IsInactive() )
					cPlayer.DestroyBeingsImmediately();
			}
		}
		
		m_bLockNetMsg = bLockNetMessages;

		ClearActors();
	}
	
	void UpdateHudNet( HUDNetGameMode cHud )
	{
		UpdateHudNetPoints( cHud );
		UpdateHudNetTime( cHud, m_fGameStartTime, fGameInterval );
	}
	
	abstract void UpdateHudNetPoints( HUDNetGameMode cHud );
	         		
    
	java.util.Vector m_ActorsCreatedInGame = new java.util.Vector( 100 );
	
	public void ActorCreated( Actor cActor )
	{
		m_ActorsCreatedInGame.addElement( cActor );
	}
	
	public void ActorDestroyed( Actor cActor )
	{
		m_ActorsCreatedInGame.removeElement( cActor );
	}
	
	public void ClearActors()
	{
		if( GetRole() != 4 )
		{
			return;
		}
			
		int nSize = m_ActorsCreatedInGame.size();
			
		// Each pass removes the front actor from the vector before deleting it, and the size is
		// reread after every delete, so the loop ends only once the vector is empty.
		while( nSize != 0 )
		{
			Actor cToRemove = (Actor)m_ActorsCreatedInGame.firstElement();
			m_ActorsCreatedInGame.remove( 0 );
			cToRemove.delete();
			nSize = m_ActorsCreatedInGame.size();
		}
		
		m_ActorsCreatedInGame.clear();
	}
}
