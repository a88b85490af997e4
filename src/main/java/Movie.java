public class Movie extends GameObject
{

	public boolean 		bFreezeGame = false;                         //	Should game freeze during movie?
	static String 		bFreezeGameInfo=  "f:EDIT;e:CHECKBOX;c:PARAMS;";
	
	public boolean 		bNoFreezePlayer = false;                     //	Should player stay unfrozen during movie?
	static String 		bNoFreezePlayerInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bNoSubtitles = false;                        //	Should subtitles be disabled?
	static String 		bNoSubtitlesInfo= "f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bNoBlackBelts = false;                       //	Should black belts be disabled?
	static String 		bNoBlackBeltsInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bBreakable = true;                           //	Can movie be broken?
	static String 		bBreakableInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bUpdateToEndOnBreak = false;                 //	Set objects to their final positions when movie is stopped?
	static String 		bUpdateToEndOnBreakInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bUseLevelTrack = false;                      //	Should movie use the level track? Disabled when movie view is off.
	static String 		bUseLevelTrackInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public boolean 		bNoHidePlayer = false;                       //	Should player model be visible during movie?
	static String 		bNoHidePlayerInfo="f:EDIT;e:CHECKBOX;c:PARAMS;";
	public float 		fWorldFadeIn = 0.0f;                         //	Time of fading in world after movie.
	static String 		fWorldFadeInInfo="f:EDIT;e:EDIT|ADVANCED;c:FADE;d:Time of fading in world after movie;";
	public float 		fWorldFadeOut = 0.0f;                        //	Time of fading out world before movie.
	static String 		fWorldFadeOutInfo= "f:EDIT;e:EDIT|ADVANCED;c:FADE;d:Time of fading out world before movie;";
	public float 		fMovieFadeIn = 0.0f;                         //	Time of fading in movie on start.
	static String 		fMovieFadeInInfo="f:EDIT;e:EDIT|ADVANCED;c:FADE;d:Time of fading in movie on start;";
	public float 		fMovieFadeOut = 0.0f;                        //	Time of fading out movie before end.
	static String 		fMovieFadeOutInfo="f:EDIT;e:EDIT|ADVANCED;c:FADE;d:Time of fading out movie before end;";
	public Action[] 	aPreActions = null;                          //	Actions executed pre movie starts
	static String 		aPreActionsInfo="f:EDIT;e:EXPANDABLE;c:ACTIONS;";
	public Action[] 	aPostActions = null;                         //	Actions executed post movie ends
	static String 		aPostActionsInfo="f:EDIT;e:EXPANDABLE;c:ACTIONS;";
	public int			nMovie = -1;								 //	movie number, name is Film00, Film01, ...
	static String		nMovieInfo="f:EDIT;e:EDIT;c:MOVIE;";
	public boolean		bForceShadowMapParams = false;
	static String		bForceShadowMapParamsInfo="f:EDIT;e:EDIT;c:MOVIE;";			//	if true, use fForceShadowMapRadius and fForceShadowMapRadiusMul for shadow map parameters
	public float 		fForceShadowMapRadius = 50.0f;               //	shadow map radius during movie, if bForceShadowMapParams is true.
	static String		fForceShadowMapRadiusInfo="f:EDIT;e:EDIT;c:MOVIE;";
	public float 		fForceShadowMapRadiusMul = 9.0f;             //	shadow map radius multiplier during movie, if bForceShadowMapParams is true.
	static String		fForceShadowMapRadiusMulInfo="f:EDIT;e:EDIT;c:MOVIE;";
	public String		sComment = null;
	static String		sCommentInfo="f:EDIT;e:EDIT;c:MOVIE;";

	Movie()
	{
		bSG = true;
	}
	public void OnCreate()
	{
		super.OnCreate();
		// With the movie view off the level track is forced off, which also makes
		// ShouldHidePlayerOnMovieStart return false.
		if( Game.sm_bNoMovieView )
			bUseLevelTrack = false;
	}
	
	public void Play( GameObject cBackObj, String sBackMth )     // Starts movie. After movie finishes, method sBackMth of object cBackObj is called.
	{
		cBackObject = cBackObj;
		sBackMethod = sBackMth;
		iMovieID = GetModule().PlayMovie( this );
	}
	public void Stop()
	{
		// iMovieID is reset afterwards so a later OnStartMovie looks the movie up again by name.
		MovieStop( iMovieID, bUpdateToEndOnBreak );
		iMovieID = 0;
	}
	/**
	 * Pads to two digits: nMovie 3 gives "Film03", 12 gives "Film12". The default of -1 gives
	 * "Film0-1".
	 */
	String GetMovieName()
	{
		String sMovieName = "Film";
		if( nMovie>=10 )
			return sMovieName + nMovie;
		else
			return sMovieName + "0" + nMovie;
	}
	boolean bMovieStarted = false;
	
	float m_fPushedForceShadowMapRadius = 250.0f;
	float m_fPushedForceShadowMapRadiusMul = 4.0f;
	
	void OnStartMovie()  			// Called by module when movie launched
	{
		// Both movie callbacks return early during saved game loading, so bMovieStarted and the
		// pushed shadow map values keep their loaded state.
		if( cSG!=null && cSG.IsLoading() )
			return;	// skipped while a saved game is loading
		
		// Guards against a second start call running the pre actions and pushing the shadow map
		// values twice, which would overwrite the saved originals.
		if( bMovieStarted )
			return;
		// A movie started without Play, or with its id cleared by Stop, is looked up by name so
		// iMovieID is valid before the module is told about the start.
		if( iMovieID==0 )
			iMovieID = MovieFind( GetMovieName() );
		InvokeActionChain( aPreActions );
		if( GetModule()!=null )
			GetModule().OnStartMovie( this );
		
		if( bForceShadowMapParams )
		{
			m_fPushedForceShadowMapRadius = GetModule().HSMGetFirstRadius();
			m_fPushedForceShadowMapRadiusMul = GetModule().HSMGetRadiusMul();
			GetModule().HSMSetParams( fForceShadowMapRadius, fForceShadowMapRadiusMul );
		}
		bMovieStarted = true;
	}
	void OnEndMovie()    			// Called by module when movie finished
	{
		if( cSG!=null && cSG.IsLoading() )
			return;	// skipped while a saved game is loading
		
		if( bForceShadowMapParams )
		{
			GetModule().HSMSetParams( m_fPushedForceShadowMapRadius,  m_fPushedForceShadowMapRadiusMul );
		}
		// The callback and the post actions are both deferred to frame end, so they run after the
		// module has handled the end of the movie.
		if( cBackObject!=null )
			cBackObject.CallOnFrameEnd( sBackMethod );
		CallOnFrameEnd( "InvokePostActions" );
		if( GetModule()!=null )
			GetModule().OnEndMovie( this );
		// Cleared last so a later start is accepted again.
		bMovieStarted = false;
	}
	void InvokePostActions()			// Called on frame end after movie finished
	{
		InvokeActionChain( aPostActions );	
	}
	public void OnDestroy()
	{
		
	}
	/**
	 * The player is hidden only when the level track is in use and bNoHidePlayer is not set.
	 */
	public boolean ShouldHidePlayerOnMovieStart()
	{
		if( bUseLevelTrack && !bNoHidePlayer )
			return true;
		return false;
	}

	GameObject	cBackObject = null;  // object on which method sBackMethod will be called on end of movie
	String 		sBackMethod = null;
	private int	nMusic = 0;

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[Movie.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// The fields are read only when the chunk id matches 152, the id SGSaveChunk writes; for
		// any other chunk nothing is loaded, but the chunk is still released.
		if( cFC.GetID()==152 )
		{
			super.SGLoadChunk( cFC );
			cBackObject = (GameObject) cFC.LoadObjectRef();
			sBackMethod = cFC.LoadString();
			bMovieStarted = cFC.LoadBool();
			// The movie id is not saved, so it is looked up again by name when a running movie is
			// restored.
			if( bMovieStarted )
				iMovieID = MovieFind( GetMovieName() );
		}
		cFC.delete();
	}
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[Movie.SGSaveChunk]\n" );
		// Fields must be written in the same order SGLoadChunk reads them: base data, back object,
		// back method, started flag.
		FileChunk cFC = NewChunk( 152, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( cBackObject );
		cFC.SaveString( sBackMethod );
		cFC.SaveBool( bMovieStarted );
		cFC.delete();
	}
	
	public int		iMovieID = 0;	
}
