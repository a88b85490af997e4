/**
 * Warms up rendering before a level starts. Start stores the player camera, stops the module timer
 * and mutes sounds. The next OnFrame renders four horizontal views from each point of a grid over
 * the terrain and clears the camera. The frame after that disables frame work and queues
 * StartGame, which restarts the timer, starts the level action for single-player modules and
 * queues this object's deletion. The static bPrecaching flag is true from creation or Start until
 * OnDestroy.
 */
public class LMPrecache extends GamePrecache
{
	String m_sPrecachingText= "&PRECACHING&";

	static boolean bPrecaching = false;

	Camera m_cPlayerCamera = null;

	public void OnCreate()
	{
		CrashLogInfo("PRECACHE CREATE\n");
		ActivateOnModule();
		ClearInputQueue();

		bPrecaching = true;
	}

	void OnDestroy()
	{
		// Undoes the muting from Start and tells the loading screen, if one exists, that
		// precaching is over.
		GetModule().UnMuteAllSounds();
		bPrecaching = false;

		if ( LawmanGame.sm_cMenuModule != null )
		{
			GameUILoading cUILoading = (GameUILoading)LawmanGame.sm_cMenuModule.GetUI(MainMenuModule._UI_LOADING);
			if ( cUILoading != null )
				cUILoading.PrecacheDestroyed();
		}

	}

	// precache

	void Start( Camera cPlayerCam )
	{

		m_cPlayerCamera = cPlayerCam;

		GetModule().TimerStop();

		bPrecaching = true;

		GetModule().MuteAllSounds();


		CrashLogInfo("PRECACHE START\n");
		ProfileIntervalStart();

	}

		// precache Static
    public void PrecacheStatic()
    {
        PrecacheMeshes();
        PrecacheParticleDefs();
        PrecacheEmiterDefs();
        
        LogR("[PrecacheNet] WpnParam.PrecacheAll begin\n");
        WpnParam.PrecacheAll((LawmanModule) GetModule());
        LogR("[PrecacheNet] WpnParam.PrecacheAll end\n");
    }
    // set once precaching has finished, so it runs only once
    boolean          bDisableOnFrame=false;
	private static final	Vector	sm_vrExtents = new Vector();


	void OnFrame()
	{
	    if ( bDisableOnFrame ) {
	        return;
	    }

		if ( Game.IsGameInEditor() )
		{
			// In the editor no views are rendered, so the finish branch runs at once.
			m_cPlayerCamera = null;
		}


		// player camera

		if ( m_cPlayerCamera != null )
		{
			Module mod = GetModule();

			mod.GetTerrainSize(sm_vrExtents);

			int                           nElems = 3;

			// Steps are a third of the terrain size, e.g. an extent of 3000 gives x and z near 0,
			// 1000 and 2000.
			for ( float x=0; x < sm_vrExtents.fX; x += sm_vrExtents.fX / nElems )
			for ( float z=0; z < sm_vrExtents.fZ; z += sm_vrExtents.fZ / nElems )
			{
				// Cameras sit 200 units above the terrain, or 100 above the water where the water
				// is higher.
				float y = mod.TerrainHeight(x,z) + 200.0f;
				float   fWaterLevel = mod.GetWaterLevel();
				if ( y < fWaterLevel ) y = fWaterLevel + 100.0f;
				Precache4CameraView(Vector.GiveTemp(x,y,z));
			}

			// Clearing the camera sends the next frame to the finish branch.
			m_cPlayerCamera = null;
		}
		else {
		    // Set before finishing, so StartGame is queued only once.
		    bDisableOnFrame=true;
			PrecacheFinished();
		}

	}

	void PrecacheFinished()
	{
		CallOnFrameEnd("StartGame");
	}

	void StartGame()
	{
		GetModule().TimerStart();

		ProfileIntervalEnd();

		{
			LawmanModuleSingle	cModuleSingle;
			Module	cMod = GetModule();
			if ( cMod instanceof LawmanModuleSingle )
			{
				cModuleSingle = (LawmanModuleSingle)cMod;
				cModuleSingle.StartLevelAction();
			}
		}

		// Deletion is queued for frame end rather than done during StartGame.
		CallOnFrameEnd("delete");
	}

	// Precache camera view

	void PrecacheCamera( Camera cCam )
	{
		if ( Game.IsGameInEditor() ) return ;
		ForceRender();
	}

	void Precache4CameraView( Vector vPos )
	{
		Camera				cCam = m_cPlayerCamera;

		// The same camera is turned to four horizontal directions from one position, rendering
		// each view.
		cCam.FromForwardUpPos(Vector.Forward,Vector.Up,vPos);
		PrecacheCamera(cCam);

		cCam.FromForwardUpPos(Vector.Right,Vector.Up,vPos);
		PrecacheCamera(cCam);

		cCam.FromForwardUpPos(Vector.Backward,Vector.Up,vPos);
		PrecacheCamera(cCam);

		cCam.FromForwardUpPos(Vector.Left,Vector.Up,vPos);
		PrecacheCamera(cCam);
	}


    /**
     * Frees the static precache resources when a module is destroyed.
     */
    static void ModuleDestroys(LawmanModule cMod)
    {
        ReleaseMeshes();
        ReleaseEmiterDefs();
        ReleaseParticleDefs();
    }
    
}
