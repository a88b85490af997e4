// base class for level manager
public abstract class GameInitInfo
implements SGPreObject
{
	// store levels
	LevelsManager 	cLevels			= new LevelsManager() ;
	// room with all stuff inside inventory
	InventoryRoom 	cInventoryRoom		= new InventoryRoom() ;


	Module LoadCurrentLevel ( GameObject cObject )
	{
		GameObject.Log ( "[GameInitInfo.LoadCurrentLevel]\n" ) ;
		return null ;
	}

	boolean IsSavedObjectsStateOnPrevLevel ( )
	{
		// Returns true only when a current level and a previous level both exist and the current
		// level asks to load object state from file; a null manager or missing level gives false
		// instead of throwing.
		if ( cLevels == null )
			return false ;
		else
		if ( cLevels.GetCurrent () == null )
			return false ;
		else
		if ( cLevels.GetPrevious () == null )
			return false ;

		return cLevels.GetCurrent ().IsLoadObjectsStateFromFile () ;
	}

	boolean IsForcedBlackScreenOnLevelStart ( )
	{
		// Same null chain as above, minus the previous-level check, so the first level of a list
		// can still force a black screen.
		if ( cLevels == null )
			return false ;
		else
		if ( cLevels.GetCurrent () == null )
			return false ;

		return cLevels.GetCurrent ().IsForcedBlackScreenOnLevelStart () ;
	}

	// get info methods
	String GetLevelName ()
	{
		// Needs cLevels and a current level; there is no null guard here, so it must not run after
		// Destroy or past the last level.
		return cLevels.GetCurrent ().GetLevelName () ;
	}

	// level control methods
	void SetNextLevel ()
	{
	}


	void Destroy ()
	{
		cLevels.Destroy () ;
		// After this, the guarded queries above return false, but every method that uses cLevels
		// directly must no longer be called.
		cLevels	= null ;
	}

	public void PreLoad ( FileChunk cFC, Module cModule )
	{
		FileChunk.Log ( "[GameInitInfo.PreLoad]\n" ) ;
	}

	public void PreSave ( FileChunk cFC )
	{
		FileChunk.Log ( "[GameInitInfo.PreSave]\n" ) ;
	}


	void SetCurrentLevel ( String sLevelName )
	{
		// Linear search from the first level; if no name matches, it stops where GetCurrent
		// returns null and leaves that position current.
		cLevels.SetCurrentIndex ( 0 ) ;

		while ( cLevels.GetCurrent () != null )
		{
			LevelContent cTestLevel		= cLevels.GetCurrent () ;
			String sTestLevelName	= cTestLevel.sLevelName ;

			if ( sTestLevelName.equals ( sLevelName ) )
				break ;
			else
				cLevels.NextLevel () ;
		}
	}


	public boolean ResetEpisode()
	{
		int nStartEpisodeIndex = -1 ;

		// Keeps the last index up to the current one that has an episode name, the start of the
		// current episode. Example: names at 0 and 3, current 5, gives start 3, moves there and
		// returns true; at current 3 it returns false without moving.
		for ( int i = 0; i <= cLevels.GetCurrentIndex() ; ++i )
		{
			LevelContent cTestLevel = cLevels.GetLevel(i) ;
			
			if ( cTestLevel.sEpisodeName != null )
				nStartEpisodeIndex = i ;
		}

		if ( nStartEpisodeIndex > -1 && nStartEpisodeIndex < cLevels.GetCurrentIndex () )
		{
			cLevels.SetCurrentIndex ( nStartEpisodeIndex ) ;
			return true ;
		}

		return false ;
	}

	public String GetCurrentEpisodeName()
	{
		int nStartEpisodeIndex = -1 ;
		
		// Walks backward from the current level, so the nearest episode start wins.
		for ( int i = cLevels.GetCurrentIndex() ; i >= 0 ; --i )
		{
			LevelContent cTestLevel = cLevels.GetLevel(i) ;
			
			if ( cTestLevel.sEpisodeName != null )
				return cTestLevel.sEpisodeName ;
		}

		return null ;
	}

	public String GetCurrentLevelSaveName()
	{
		String sName = GetCurrentEpisodeName() ;

		// Without an episode name, falls back to the level's own save name with a warning, or
		// returns null if there is no current level.
		if ( sName == null )
		{
			LevelContent cLevel = cLevels.GetCurrent() ;
			
			if ( cLevel != null )
			{
				GameObject.CrashLogWarning ( "Episode name for level " + cLevel + " (" + cLevels.GetCurrentIndex() + ") not found!\n" ) ;
			
				sName = cLevel.sSaveName ;
			}
			else
			{
				GameObject.CrashLogWarning ( "Current episode name not found!\n" ) ;
			}
		}

		return sName ;
	}

}
