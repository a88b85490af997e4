/*
 * Builds the level list from a script file and loads the current entry as a module through
 * GameObject, keeping the result in cActiveModule. PreSave writes, after the base header, the
 * script name, the current index, the difficulty level and a CRC32 of the current map file;
 * PreLoad reads the first three in that order. PreLoad rebuilds the list and reads the stored CRC
 * only when the saved script or index differs from the one in memory, and records in bLoadLevel
 * whether that happened. SetNextLevel only advances the index; LoadCurrentLevel does the loading.
 */
import java.io.File;

//  info about level count and what to load
public class GameInitInfoSingle
extends GameInitInfo
{

	/***************************************************************************/
	
	GameInitInfoSingle ()
	{
		super () ;
		// Default level script used when no file name is given.
		cLevels.Init ( "data/LevelsSingle.scr" ) ;
	}
	GameInitInfoSingle ( String sFileName )
	{
		super () ;
		cLevels.Init ( sFileName ) ;
	}

	/***************************************************************************/

	Module	cActiveModule			= null ;

	/***************************************************************************/

	boolean bLoadLevel	= true ;

	Module LoadCurrentLevel ( GameObject cObject )
	{
		final LevelContent cCurLevel	= cLevels.GetCurrent () ;
		Module cSomeModule				= null ;

		GameObject.CrashLogInfo (  "[Level Loading] <" + cCurLevel.sLevelName + ">\n" ) ;
		cSomeModule = cObject.LoadModule ( cCurLevel.sLevelName ) ;
		GameObject.CrashLogInfo (  "[Level Loaded] <" + cCurLevel.sLevelName + ">\n" ) ;

		// The loaded module is kept as well as returned.
		cActiveModule	= cSomeModule ;

		return cSomeModule ;
	}

	/***************************************************************************/

	public void PreLoad ( FileChunk cFC, Module cModule )
	{
		FileChunk.Log ( "[GameInitInfoSingle.PreLoad]\n" ) ;

		super.PreLoad ( cFC, cModule ) ;

		// load level
		final String sLoadingScript		= cFC.LoadString () ;

		// Read order must match PreSave: script string, current index, difficulty.
		final int nCurrent				= cFC.LoadInt() ;
		LawmanGame.SetDiffLevel ( cFC.LoadInt() ) ;

		FileChunk.Log ( "[GameInitInfoSingle.PreLoad] nCurrent : <" + nCurrent + "> cLevels.nCurrent : <" + cLevels.GetCurrentIndex() + ">\n" ) ;
		FileChunk.Log ( "[GameInitInfoSingle.PreLoad] Level : <" + cLevels.m_sConfigFileName + " -> " + sLoadingScript + ">\n" ) ;

		// A reload happens when either the script name or the index differs from what is in
		// memory; otherwise bLoadLevel is cleared.
		if ( ( !cLevels.m_sConfigFileName.equals ( sLoadingScript ) ) || ( cLevels.GetCurrentIndex () != nCurrent ) )
		{

			FileChunk.Log ( "[GameInitInfoSingle.PreLoad] Reload\n" ) ;
			cLevels.SetCurrentIndex ( nCurrent ) ;
			bLoadLevel	= true ;

			cLevels.Destroy () ;
			cLevels.Init ( sLoadingScript ) ;

			final File file				= new File ( cLevels.GetCurrent ().sLevelName ) ;
			// The range 0 to length-1 covers the whole file, the same range PreSave uses. A
			// mismatch only logs an error; loading carries on.
			final int nCRC32			= GameObject.FileCRC32 ( cLevels.GetCurrent ().sLevelName, 0, ( ( int ) file.length() - 1 ) ) ;
			final int nCRC32FromSave	= cFC.LoadInt() ;

			if ( nCRC32 != nCRC32FromSave )
				GameObject.CrashLogError (   "Not valid CRC32 for map file <" + cLevels.GetCurrent ().sLevelName + ">. You've changed map file in editor." ) ;
		}
		else
			bLoadLevel	= false ;

	}

	public void PreSave ( FileChunk cFC )
	{
		FileChunk.Log ( "[GameInitInfoSingle.PreSave] Level : <" + cLevels.m_sConfigFileName + ">\n" ) ;

		super.PreSave ( cFC ) ;

		cFC.SaveString ( cLevels.m_sConfigFileName ) ;

		cFC.SaveInt ( cLevels.GetCurrentIndex () ) ;
		cFC.SaveInt ( LawmanGame.GetDiffLevel () ) ;
		
		final File file			= new File ( cLevels.GetCurrent ().sLevelName ) ;
		// Same range as in PreLoad, so an unchanged map file yields a matching value.
		final int nCRC32		= GameObject.FileCRC32 ( cLevels.GetCurrent ().sLevelName, 0, ( ( int ) file.length() - 1 ) ) ;
		cFC.SaveInt ( nCRC32 ) ;

		FileChunk.Log ( "[GameInitInfoSingle.PreSave] nCurrent : <" + cLevels.GetCurrentIndex () + ">\n" ) ;
	}

	// level control methods
	void SetNextLevel ()
	{
		// Only moves the index; no module is loaded here.
		cLevels.NextLevel () ;
	}
}
