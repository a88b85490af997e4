/**
 * Acts as the level-wide game object: it exposes native engine controls for sound, physics,
 * terrain, sky, fog, water, views, timers and physics movies, and adds Java logic for lifecycle
 * events, CD music state, movie subtitles, save games, the sun shadow direction and grabbing or
 * hitting physics objects from a free camera. OnCreate and OnPostCreate push the editor-exposed
 * fields (ambient colour, simulation extents, wind) into the engine, and OnDestroy tears down the
 * laser, sky exclusion and dynamic light manager. Mouse input flows through OnInputMouseButton
 * into ClutchObject, Hit and UnclutchObject, and OnPostUpdate then keeps a held object at a fixed
 * distance along the camera's view ray. SGSaveChunk and SGLoadChunk must write and read the same
 * fields in the same order inside one 'v' chunk. Several static scratch vectors are shared by
 * methods that run one after another, so a method must not rely on a scratch value surviving a
 * call to another method.
 */
public class Module extends GameObject {
	
	static int CHK_JAVA_AIED_PATH2 = 10042;
	static int CHK_JAVA_AIED_PATH_POINT = 10041;
	
	/********** Native API ************************************************************************/
	
	native void Activate();
	native void Deactivate();
	
	/* Change module audibility */
	native void MuteAllSounds();
	native void UnMuteAllSounds();
	native boolean IsSoundMuted();
	
	/* Change level audibility (only level sounds and streams, does not affect non-level sounds and streams like autoplay sounds, commentary, cd music etc. */
	native void MuteLevelSounds();
	native void UnMuteLevelSounds();
	native void PauseLevelSounds();
	native void UnPauseLevelSounds();
	
	native void MuteLevelStreams();
	native void UnMuteLevelStreams();
	native void PauseLevelStreams();
	native void UnPauseLevelStreams();
	
	native boolean IsLevelSoundMuted();
	native boolean IsLevelSoundPaused();
	native boolean IsLevelStreamMuted();
	native boolean IsLevelStreamPaused();
	
	/* Change level audibility */
	public void MuteLevelSoundsAndStreams() {
		MuteLevelSounds();
		MuteLevelStreams();
	}
	
	/**
	 * Lifts both level mutes that MuteLevelSoundsAndStreams sets; the pause state is kept by
	 * separate methods and is left unchanged here.
	 */
	public void UnMuteLevelSoundsAndStreams() {
		UnMuteLevelSounds();
		UnMuteLevelStreams();
	}

	final native void SetPhUpdateGranularity(float fGranularity);
	final native float GetPhUpdateGranularity();
	
	public native float GetPhysicsLastUpdateTime();
	public native void SetPhysicsLastUpdateTime(float fTime);
	
	native void AddControlObject(ControlObject cObject);
	native void RemoveControlObject(ControlObject cObject);
	
	native void InitODE();
	native void ODEEnable(boolean bEnable);
	native boolean IsODEEnable();
	native void EnableODERender(boolean bEnable);
	native boolean IsODERenderEnable();
	native void EnableODESafetyValve(boolean bEnable);
	
	final native void InitFXSystem();
	final native void InitGrid(float fSizeX, float fSizeY, float fSizeZ);
	final native void InitGrid(float fMinX, float fMinY, float fMinZ, float fMaxX, float fMaxY, float fMaxZ, float fCellX, float fCellY);
	final native void ReinitGrid(float fCellX, float fCellY);
	
	
	/* Changes terrain detail level */
	native void Terrain_SetZoomFactor(float fZoom);
	/* Returns terrain detail level */
	native float Terrain_GetZoomFactor();
	
	/* Set mesh objects cull size in certain dist. */
	native void SetMeshCullSize(float fSize);
	/* Set distance at which mesh object will be used for culling instead of it's bounding box */
	native void SetMeshCullDistTreshold(float fDist);

	/* Set mesh objects cull size in certain dist. */
	native void SetHSMMeshCullSize(float fSize);
	/* Set distance at which mesh object will be used for culling instead of it's bounding box */
	native void SetHSMMeshCullDistTreshold(float fDist);

	native void KeepMeshReferences();
	native void ReleaseMeshReferences();

	/* Changes terrain horizon. */
	native void Terrain_EnableHorizon(boolean bEnable);
	/* Returns terrain horizon. */
	native boolean Terrain_IsHorizonEnabled();
	
	/* Set distance on which terrain tiles are not rendered (0 is infinite) */
	native void Terrain_SetTileColorDist(float	fDist);
	
	/* Sets rendering background clear color */
	native void SetBackgroundColor(float fR, float fG, float fB);
	
	/* Set random trees billboards materials */
	public native void SetTreesBBMaterials(String	sMaterial, String sReflMaterial);
	/* Set random trees billboard- reflection materials ( for special surface ) */
	public native void SetTreesBBReflMaterials( String sMaterial, String sReflMaterial );
	/* Set factor for trees visiblity. ( 1 - normal, > 1 -trees will be nearly more visible. < 0 trees will be visible in longer range, but with less details. */
	public native void SetTreesLODSelectionFactor( float fFactor );
	/* Set range at which trees starts to fade out, and presumably range after which trees won't ever be seen (? to be checked) finally range from which fading begins */ 
	public native void SetTreesVisibilityRange(float fPresumableVisibility, float fFadeRange);
	/* Query trees visibility range */
	public native float GetTreesVisibilityRange();
	/* Query trees visibility blend range */
	public native float GetTreesVisibilityBlendRange();
	/* Set range at which trees start to morph in LOD detail */ 
	public native void SetTreesLODMorphTime( float fTime );
	/* Replace grass material */
	public native void ReplaceGrassMaterial( String sOldMaterial, String sNewMaterial );
	/* Set "visibility" factor for the grass. Values < 1 will make grass not to appear until it's more close. Values > 1 will make all grass visible from far */
	public native void SetGrassVisMul(float fMul);
	/* Query "visibility" factor for the grass */
	public native float GetGrassVisMul();
	/* Retrieve grass instances ( position + rotation ) on line crossing MeshObject ( former Mesh ) */
	public native int GetGrassOnLine(Vector vStart, Vector vEnd, Vector vResult);
	/* Retrieve grass instances ( position + rotation ) in a distance of 5 cm from point vPoint in radius x,y axes */
	public native int GetGrassInPoint(Vector vPoint, Vector vResult);
	/* Retrieve grass density at certain point */
	public native int GetGrassDensity(Vector vCenter, float fRadius, Vector vResult);
	
	/** /p extents - Only objects in this extents will be simulated */
	final native void SetSimulationExtents(Vector vExtents);
	final native boolean GetSimulationExtents(Vector vResult);
	
	/** Turn on/off simulation for all static objects, false by default */
	final native void SetSimulateAllObjects(boolean bSimulate);
	final native boolean GetSimulateAllObjects();
	
	final native void SetRenderFlag(boolean bRender);
	final native boolean GetRenderFlag();

	/**
	 * Default extents of 40000 x 100000 x 40000; OnCreate passes this vector to
	 * SetSimulationExtents, so editing it after creation has no effect through this class.
	 */
	public final Vector vSimulationExtents = new Vector(40000.0f, 100000.0f, 40000.0f);
	/**
	 * Editor metadata paired by name with vSimulationExtents, written as semicolon-separated
	 * key:value entries; the same pattern is used by every other *Info string in this class.
	 */
	static String vSimulationExtentsInfo = "f:EDIT;e:EDIT|EXPANDABLE|ADVANCED;d:Only objects in this extents will be simulated;c:SIMULATION;";
	/**
	 * The three indoor ambient components default to 0.5 each and are read only in OnCreate, where
	 * they are combined into the default light colour.
	 */
	public float fIndoorAmbientR = 0.5f;
	static String fIndoorAmbientRInfo = "f:EDIT;e:EDIT;c:AMBIENT_COLOR;";
	public float fIndoorAmbientG = 0.5f;
	static String fIndoorAmbientGInfo = "f:EDIT;e:EDIT;c:AMBIENT_COLOR;";
	public float fIndoorAmbientB = 0.5f;
	static String fIndoorAmbientBInfo = "f:EDIT;e:EDIT;c:AMBIENT_COLOR;";


	// Fonts submodule
	static Fonts fonts = null;
	
	/**
	 * Created in OnPostCreate only when m_bCreateDynLightMan is true, deleted in OnDestroy, and
	 * stored in save games as an object reference rather than recreated.
	 */
	DynamicLightFireMan m_DynLightMan = null;
	boolean m_bCreateDynLightMan = false;

	/**
	 * Starts as null; ReloadTextureManager dereferences it directly, so it must be assigned before
	 * that method is called.
	 */
	static TextureManager ms_TextureManager = null;
	void ReloadTextureManager() { ms_TextureManager.Reload(); }
		
	/********** Events ****************************************************************************/
	
	void OnCreate() {
		bSG = true;			//	Turn on SG
		// Ambient colour is applied once at creation from the fields; later changes to
		// fIndoorAmbientR/G/B do not reach the engine through this class.
		SetDefaultLightColor(Vector.GiveTemp(fIndoorAmbientR, fIndoorAmbientG, fIndoorAmbientB));
		
		RegisterMouseButtonRequest();
		
		SetSimulationExtents(vSimulationExtents);
	}
	
	void OnPostCreate() {
		bSG = true;			//	Turn on SG
		
		// Wind settings come from the editor fields declared further down (direction (1,0,0),
		// power 1, change factor 1 by default) and are applied once after creation.
		SetWindDir(m_vWindDir);
		SetWindPower(m_fWindPower);
		SetWindChangeFactor(m_fWindChangeFactor);
		
		// Only a freshly created module builds the manager here; after a save game is loaded,
		// SGLoadChunk restores the reference directly instead.
		if (m_bCreateDynLightMan)
			m_DynLightMan = (DynamicLightFireMan)CreateObject("DynamicLightFireMan");
	}
	
	public void OnDestroy() {
		// Teardown runs after the superclass: the screenshot camera's laser, turned on by Hit or
		// ClutchObject with this module, is turned off with null, and the sky raytrace exclusion
		// is cleared.
		super.OnDestroy();
		if (Game.sm_cSingleton.GetScreenshotCamera() != null)
			Game.sm_cSingleton.GetScreenshotCamera().EnableLaser(null);
		SkyExcludeFromRaytrace(null);
		// The bDeletedInEngine check skips delete() when the engine has already removed the
		// manager; the field is nulled in either case.
		if (m_DynLightMan != null && !m_DynLightMan.bDeletedInEngine)
			m_DynLightMan.delete();
		m_DynLightMan = null;
	}
	
	/** /retval Cursor used inside the level */
	Cursor	GetCursor() {
		// Base modules supply no level cursor; modules that need one override this.
		return null;
	}
	
	native void SkySetColor(float fR, float fG, float fB);
	native void SkyGetColor(Vector vResult);
	
	native void SkySetSunDir(float fX, float fY, float fZ);
	native void SkyGetSunDir(Vector vResult);
	native void SkySetSunShadowDir(float fX, float fY, float fZ);
	native void SkyGetSunShadowDir(Vector vResult);

	native void SkySetSunOpaque(float fOpaque);
	
	native void SkySetSunColor(float fR, float fG, float fB);

	native void SkySetBlinding(boolean bBlinding);

	native void SkySunEnable(boolean bEnable);

	native void SkySunFXName(String sName);
	native void SkyBlindFXName(String sName);

	native void SkyExcludeFromRaytrace(MeshObject cMesh);

	public native void InitWater(String sMaterial, Vector vMin, Vector vMax, int iType);

	/** /retval The relative height of water surface */
	public native float GetWaterLevel();
	/** /param fLevel - Height of water surface */
	public native void SetWaterLevel(float fLevel);

	/** /param iLOD - Water level of details (0-high,1-medium,2-low)  */
	public native void SetWaterObjectsLOD(int iLOD);

	/** /param iLOD - Water level of details (0-high,1-medium,2-low)  */
	public native void SetWaterTreesLOD(int iLOD);

	public native void SetUnderWaterFOVWave(float fAmplitude, float fFrequency, float fSpeed);
	
	public native void SetUnderWaterFog(boolean bEnable, float fNear, float fFar, float fR, float fG, float fB);
	public native void SetUnderWaterParams(float fDensity, float fR, float fG, float fB, boolean bEnable);
	
	void OnCameraEnvironmentChange(int iEnv) {
		// Can be overriden in modules
	}
	
	native void FogSetColor(float fR, float fG, float fB);
	native void FogGetColor(Vector vResult);
	
	native float FogGetFar();
	native void FogSetFar(float fFar);
	
	native float FogGetNear();
	native void FogSetNear(float fNear);
	
	native void FogSetType(int iType);
	native int	FogGetType();
	
	native void FogSetDensity(float fDensity);
	native float FogGetDensity();

	final native void SetPathMap(String sName);
	final native void SavePathMap(String sName);
	final native boolean IsOverlapped(Vector vPos, int iRadius);
	final native void PutStamp(Vector vPos, int iStamp);
	final native void RemoveStamp(Vector vPos, int iStamp);
	public native int LoadStamp(String sName);

	public native boolean InitTerrainTypeMap(String sTerrainType, float fX, float fY, float fSizeX, float fSizeY);
	public native int InitTerrainMap(String sName, float fX, float fY, float fSizeX, float fSizeY);
	public native int InitTerrainMap(String sName);
	public native void RemoveTerrainMap(int iMap);

	native Camera GetActiveCamera();
	public native int AddView(String sName, Camera cCamera, int iX, int iY, int iWidth, int iHeight);
	public native int AddView(String sName, Camera cCamera, float fX, float fY, float fWidth, float fHeight);
	public native void RemoveView(int iView);
	public native int FindView(String sName);
	public native int GetViewID(int iIndex);
	public native void ActivateView(int iView);
	public native void DeactivateView(int iView);
	public native void MoveViewToTop(int iView);
	public native void MoveViewToBottom(int iView);
	public native void SetViewOrigin(int iView, int iX, int iY);
	public native int GetViewOriginX(int iView);
	public native int GetViewOriginY(int iView);
	public native void EnableViewUnderwaterEffects(int iView, boolean bEnable);
	public native void SetViewOrigin(int iView, float fX, float fY);
	public native void SetViewSize(int iView, int iWidth, int iHeight);
	public native int GetViewSizeX(int iView);
	public native int GetViewSizeY(int iView);
	public native void SetViewSize(int iView, float fWidth, float fHeight);
	public native void SetViewCamera(int iView, Camera cCamera);
	public native Camera GetViewCamera(int iView);
	public native void ForceClearView(int iView, boolean bClear);
	public native void ForceClearViewIndependent(int iView, boolean bClear, boolean bIndependent);
	public native void ViewRenderTerrain(int iView, boolean bRender);
	public native void ViewRenderTrees(int iView, boolean bRender);
	public native void ViewRenderGrass(int iView, boolean bRender);
	public native void ViewRenderWater(int iView, boolean bRender);
	public native void ViewRenderSky(int iView, boolean bRender);
	public native void ViewRenderObjects(int iView, boolean bRender);
	public native void SetSceneRenderScript(String sScript);
	public native int GetRenderCounter();
	
	public native void ListenerOnViewActive(int iView, boolean bActive);
	
	public native void PortalSystemActive(int iView, boolean bActive);
	public native boolean IsPortalSystemActive(int iView);
	
	public int GetMainActiveView() {
		// Base implementation always reports -1; modules with a main view override this.
		return -1;
	}
	public native boolean IsAnyViewActive();

	public void TriggerExecuted(TriggerObject cTrigger, Actor cExecutor) {
		// Module-specific behavior
	}
	
	public final native int CreatePointForceGenerator(Vector vPos, float fForce, float fRadius, float fFalloff, int iType);
	public final native int CreateSegmentForceGenerator(Vector vStart, Vector vEnd, float fForce, float fRadius, float fFalloff, int iType);
	public final native int CreateConeForceGenerator(Vector vPos, Vector vDir, float fForce, float fAngle, float fRadius, float fFalloff, int iType);

	// CD music
	
	boolean	bCDMusicPlaying = false;										// This is set to true automatically when playing CD music via PlayCDMusic() method.
	/**
	 * Set to true only by StopCDMusic(true) and cleared when PlayCDMusic starts a group; both CD
	 * flags are saved and restored with the game.
	 */
	boolean	bCDMusicPaused = false;
	
	public void PlayCDMusic(String sGroupName) {
		
		// While music is playing and not paused, any further call returns at once, so a request
		// for a different group is ignored until StopCDMusic runs. For example, with playing=true
		// and paused=false nothing happens, but after StopCDMusic(true) playing=false and
		// paused=true, so the call continues.
		if (bCDMusicPlaying && !bCDMusicPaused)
			return;
		
		// A null group does not stop the CD; it only clears bCDMusicPlaying, so a later
		// PlayCDMusic is no longer blocked.
		if (sGroupName != null)	
		{
			// CD playback is initialised lazily on the first non-null request.
			if (!GameObject.CDIsInitialized())
				GameObject.CDInitialize();

			if (bCDMusicPaused)
			{
				GameObject.CDPlayGroup(sGroupName);
			}
			else
			{
				GameObject.CDPlayGroup(sGroupName);
			}

			// After a successful start the module counts as playing and no longer paused.
			bCDMusicPlaying = true;
			bCDMusicPaused = false;
		}
		else 
			bCDMusicPlaying = false;
	}
	
	/**
	 * With bPause=false the CD is stopped and the paused flag is left as it is; with bPause=true
	 * it is paused and the flag is set, so a later PlayCDMusic can pass its early-return check.
	 */
	public void StopCDMusic(boolean bPause) {
		
		if (bCDMusicPlaying)
		{
			if (!bPause)
				GameObject.CDStop();
			else
			{				
				GameObject.CDPause();
				bCDMusicPaused = true;
			}
		}
		
		// Cleared unconditionally, so calling this while nothing is playing only resets the flag.
		bCDMusicPlaying = false;
	}
	
	
//	 Movies
	
	int		iMovieViewID = 0;	

	/**
	 * Adds a view covering the whole screen (fractions 0..1) with no camera, forces it to be
	 * cleared, activates its audio listener and hands it to the movie system; MovieDestroyView
	 * must later be called with the same iMovieViewID.
	 */
	protected void MovieCreateView()
	{
		iMovieViewID = AddView("MovieView", null, 0.0F, 0.0F, 1.0F, 1.0F);
		ForceClearView(iMovieViewID, true);
		ListenerOnViewActive(iMovieViewID, true);
		MovieSetView(iMovieViewID);
		CrashLogInfo("[MovieCreateView]\n");
	}
	
	protected void MovieDestroyView()
	{
		RemoveView(iMovieViewID);
		// Resetting to 0 returns the field to its initial value after the view is removed.
		iMovieViewID = 0;
	}
	
	
	Sprite	cSubtitle = null;

	/**
	 * Returns false when the subtitle sprite has not been created, as well as when it exists but
	 * is hidden.
	 */
	boolean AreSubtitlesVisible() {
		if (cSubtitle != null && cSubtitle.IsVisible())
			return true;
		else
			return false;
	}
	
	/**
	 * Values named Initial are in an 800x600 reference layout; MovieCreateSubtitles scales them
	 * into the matching non-initial fields for the current screen size.
	 */
	float		nSubtitlesInitialLeftMargin = 20.0F;			// Default, set it manually
	float		nSubtitlesLeftMargin = 20.0F;			// Default, set it manually
	float		nInitialSubtitlesDownMargin = 30.0F;
	float		nSubtitlesDownMargin = 30.0F;
	float		nSubtitlesInitialDownFreeSpace = 50.0F;			// Default, set it manually
	float		nSubtitlesDownFreeSpace = 50.0F;			// Default, set it manually

	protected void MovieCreateSubtitles()
	{
		// The sprite and its scaled margins are created only once; while the sprite exists,
		// repeated calls keep it and do not rescale the margins for a new screen size.
		if (cSubtitle == null)
		{			
			// Heights scale by screen height / 600 and the left margin by screen width / 800; on a
			// 1600x1200 screen the down margin becomes 30*1200/600 = 60 and the left margin
			// 20*1600/800 = 40.
			nSubtitlesDownMargin = nInitialSubtitlesDownMargin * GetScreenHeight() / 600.0F;
			nSubtitlesDownFreeSpace = nSubtitlesInitialDownFreeSpace * GetScreenHeight() / 600.0F;
			nSubtitlesLeftMargin = nSubtitlesInitialLeftMargin * GetScreenWidth() / 800.0F;
			
			
			cSubtitle = (Sprite)CreateObject("Sprite");
			cSubtitle.SetNoTexture();
			cSubtitle.ProcessMouse(false);
			cSubtitle.SetTextColor(1, 1, 1, 1);
			// This initial size and position are placeholders; OnShowSubtitle resizes and
			// repositions the sprite before each show.
			cSubtitle.SetSize(Vector.GiveTemp(1024, 768, 0));
			cSubtitle.SetPos(Vector.GiveTemp(10, 455, 0));
			cSubtitle.SetTextPosFlags(ESpriteText.MULTILINE);
			cSubtitle.SetFont(sMovieSubtitlesFont);
			// The static fonts field starts as null and must be assigned before subtitles are
			// created, or this line throws a NullPointerException.
			cSubtitle.SetFontScale(fonts.GetProperFontScale(sMovieSubtitlesFont, 1.0F));
			cSubtitle.MoveTop();
			AddSprite(cSubtitle);
			// Created hidden; OnShowSubtitle shows it and OnHideSubtitle hides it again.
			cSubtitle.Hide();
		}
	}
	
	protected void MovieDestroySubtitles()
	{
		// Teardown runs in order: hide, detach from the module, delete, then null the field so
		// AreSubtitlesVisible and OnShowSubtitle see no sprite.
		if (cSubtitle != null)
		{
			cSubtitle.Hide();
			RemoveSprite(cSubtitle);
			cSubtitle.delete();
			cSubtitle = null;
		}
	}
	
	protected boolean	bMovieSubtitles	= true;
	protected String sMovieSubtitlesFont = "MSSansSerif10";
	
	/**
	 * OnStartMovie and OnEndMovie each read this flag, so it should stay the same for the length
	 * of a movie; otherwise a sprite created at the start is not removed at the end by OnEndMovie.
	 */
	public void SetMovieParams(boolean bSubtitles) {
		bMovieSubtitles = bSubtitles;
	}
	
	/**
	 * The font is read only when the subtitle sprite is created, so a change applies to the next
	 * sprite and not to an existing one.
	 */
	public void SetMovieSubtitleFont(String sFont) {
		sMovieSubtitlesFont = sFont;
	}
	
	public void OnStartMovie(Movie cMovie) {
		
		// Create subtitles
		if (bMovieSubtitles)
			MovieCreateSubtitles();
	};
	
	public void OnEndMovie(Movie cMovie) {
		
		// Subtitles
		if (bMovieSubtitles)
			MovieDestroySubtitles();
	};


	public void OnLevelViewsActivated(boolean bActivated) {
		
	}

	/**
	 * Number of the subtitle now shown, or -1 when none is; OnHideSubtitle compares against it.
	 */
	protected int	iSubtitleNumber = -1;
	/**
	 * Shared scratch vector that receives the measured text extent in OnShowSubtitle.
	 */
	private static final Vector sm_vrTmp = new Vector();
	
	public void OnShowSubtitle(String sText, int iSubNumber) {
		
		// Recorded even when no sprite exists, so a matching OnHideSubtitle still resets the
		// number.
		iSubtitleNumber = iSubNumber;
		
		if (cSubtitle != null)
		{
			// Width is the screen width minus both side margins; on a 1600-wide screen with a 40
			// margin that gives 1520.
			float	nSizeX = (float)GetScreenWidth() - 2 * nSubtitlesLeftMargin;
			// The width is set before measuring, and the later resize keeps that width while only
			// the height changes to the measured value.
			cSubtitle.SetSize(Vector.GiveTemp(nSizeX, GetScreenHeight(), 0));
			// The extent is measured for the text returned by Text.Get(sText), while DisplayText
			// below receives sText itself.
			cSubtitle.GetTextExtent(Text.Get(sText), sm_vrTmp);
			// The measured height is truncated to a whole number before use.
			int		nSizeY = (int)sm_vrTmp.fY;
			cSubtitle.DisplayText(sText);
			cSubtitle.SetSize(Vector.GiveTemp(nSizeX, nSizeY, 0));
			// Anchors the block to the bottom of the screen: with a height of 1200, text 40 high
			// and a down margin of 60, the top edge lands at 1200 - 40 - 60 = 1100.
			float	nPosY = (float)GetScreenHeight() - (float)nSizeY - nSubtitlesDownMargin;
			cSubtitle.SetPos(Vector.GiveTemp(nSubtitlesLeftMargin, nPosY, 0));
			cSubtitle.MoveTop();
			cSubtitle.Show();
		}
	}

	public void OnHideSubtitle(int iSubNumber) {
		
		// A hide for any number other than the one now shown is ignored; after show 3, show 4,
		// hide 3, subtitle 4 stays visible.
		if (iSubNumber != iSubtitleNumber)
			return;
		
		iSubtitleNumber = -1;
		
		if (cSubtitle != null)
			cSubtitle.Hide();
	}
	
	/** Plays a movie.
		\param cMovie - Movie description
		\retval -1 if failed to play movie <br>
		-2 if failed to create subtitles
	**/
 	public int PlayMovie(Movie cMovie) {
		// Delegates to MoviePlay with the movie's name, true, its bUseLevelTrack flag and the
		// movie itself, returning MoviePlay's result unchanged.
		return MoviePlay(cMovie.GetMovieName(), true, cMovie.bUseLevelTrack, cMovie);
	}
	
	/********** Functions **********/
	
	public native int GetObjectByIDPtr(int iID);
	public native GameObject GetObjectByID(int iID);
	
	public native void ShowSprites(boolean bShow);
	public native void EnableIndoorLighting(boolean bEnable);

	/** Level time step speed up */
	public final native void	TimerSetSpeedUp(float fSpeedUp);
	/** Level time step speed up */
	public final native float	TimerGetSpeedUp();

	/** Level timer smoothing */
	final public native void	TimerSetSmoothing(int iSmoothing);
	/** Stop timer */
	public native void	TimerStop();
	/** Start timer */
	final public native void	TimerStart();
	/** Is timer freezed */
	final public native boolean IsTimerFreezed();

	final public native void TimerSetForceFromGameTimer(boolean bForce);
	final public native void TimerSetLimitDelta(boolean bLimit);
	
	public native String GetModulePath();
	final public native void    ReinitializeTreeGrid(float fMinX, float fMinY, float fMinZ, float fMaxX, float fMaxY, float fMaxZ);
	final public native void	ReinitializeTreeGridSize(float fSizeX, float fSizeY);
	final public native void GetWindForceAtPos(Vector vPos, Vector vResult);
	final public native void SetWindDir(Vector vDir);
	final public native void GetWindDir(Vector vResult);
	final public native void SetWindPower(float fPower);
	final public native float GetWindPower();
	final public native void SetWindChangeFactor(float fFactor);
	final public native float GetWindChangeFactor();
	final public native void StopAllSpeeches();
	final public native void ResetAllMimics(MeshObject cMesh, boolean bReset);
	
	public void OnLoadChunk(int ChkID, int nDataSize, MapInputStream cDataStream) {
		// Can be overloaded
	}

	public void LoadTextMappingScript(String fileName) {
		// A null parse result logs an error and returns before the helper sprite is created, so
		// nothing needs cleanup on that path.
		ParseKeyword Root = GameObject.ParseFile(fileName);
		if (Root == null) {
			GameObject.CrashLogError(new StringBuffer("No file ").append(fileName).append("!\n").toString());
			return;
		}
		
		// A temporary sprite is created only to call ChangeFontCharMapping; it is detached and
		// deleted at the end of the method.
		Sprite sprText = (Sprite)CreateObject("Sprite");
		AddSprite(sprText);
		
		// Only top-level "Font" keywords are used; any other keyword and its children are skipped.
		for (ParseKeyword Key = Root; Key != null; Key = Key.GetNext()) {
			if (Key.Equals("Font")) {
				// The first string parameter of a Font entry names the font that the mappings in
				// its children change.
				String sCurrFont = new String(Key.GetSParam(0));
				for (ParseKeyword SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext()) {
					char aChar;
					String sTemp = null;
					
					// MapL and MapR take the first character of their string parameter and the
					// integer parameter at index 1; MapL passes true and MapR false as the third
					// argument. A null or empty string skips that child.
					if (SubKey.Equals("MapL")) {
						sTemp = SubKey.GetSParam(0);
						if (sTemp == null || sTemp.length() == 0)
							continue;
						aChar = sTemp.charAt(0);
						sprText.ChangeFontCharMapping(sCurrFont, aChar, true, SubKey.GetIParam(1));
					}
					
					if (SubKey.Equals("MapR")) {
						sTemp = SubKey.GetSParam(0);
						if (sTemp == null || sTemp.length() == 0)
							continue;
						aChar = sTemp.charAt(0);
						sprText.ChangeFontCharMapping(sCurrFont, aChar, false, SubKey.GetIParam(1));
					}
				}
			}
		}

		// The parse tree is released before the helper sprite is detached and deleted.
		Root.delete();
		RemoveSprite(sprText);
		sprText.delete();
		sprText = null;
	}
	
	/********** SAVE/LOAD **********/
	
	public native void DisableSaveGameTime();
	
	public static native void NativeSGLoadInteractionMap(FileChunk cFC);
	public static native void NativeSGSaveInteractionMap(FileChunk cFC);
	
	public static native void LoadExpressionVarMan(FileChunk cFC);
	public static native void SaveExpressionVarMan(FileChunk cFC);
	public static native void ClearExpressionVarMan();

	public native void LoadInput(FileChunk cFC);
	public native void SaveInput(FileChunk cFC);
	
	boolean bIsMoviePlayingSG = false;
		
	/**
	 * Reads values in exactly the order SGSaveChunk writes them; when the chunk id is not 'v',
	 * nothing is read but the chunk is still deleted.
	 */
	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[Module.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == 'v') {
			super.SGLoadChunk(cFC);
			
			// Restores both CD flags without issuing any CD command, so the play state is only
			// reflected in the flags.
			bCDMusicPlaying = cFC.LoadBool();
			bCDMusicPaused = cFC.LoadBool();
			// The saved value says whether the subtitle sprite existed, so the sprite is rebuilt,
			// hidden, when it did.
			if (cFC.LoadBool())
				MovieCreateSubtitles();
			
			// Records whether a movie was playing at save time; this class only stores the value.
			bIsMoviePlayingSG = cFC.LoadBool();
			// Movies now running are stopped before the saved movie state is loaded over them.
			MovieStopAll(false);
			MovieLoadState(cFC);
			m_bCreateDynLightMan = cFC.LoadBool();
			// The reference is restored directly, and OnPostCreate's creation step is not repeated
			// on load.
			m_DynLightMan = (DynamicLightFireMan)cFC.LoadObjectRef();
			// Of all the rain settings, only the minimum and maximum lightning durations are kept
			// in save games; the other rain fields keep their current values.
			m_fRainMinLightningDuration = cFC.LoadFloat();
			m_fRainMaxLightningDuration = cFC.LoadFloat();
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[Module.SGSaveChunk]\n");

		// Writes one 'v' chunk; each field below must stay in the same order as the reads in
		// SGLoadChunk, or later fields are read into the wrong variables.
		FileChunk cFC = NewChunk('v', cFCParent);

		super.SGSaveChunk(cFC);
		
		cFC.SaveBool(bCDMusicPlaying);
		cFC.SaveBool(bCDMusicPaused);
		// Saves whether the subtitle sprite exists rather than whether it is visible.
		cFC.SaveBool(cSubtitle != null);
		cFC.SaveBool(MovieIsPlaying());
		MovieSaveState(cFC);
		cFC.SaveBool(m_bCreateDynLightMan);
		cFC.SaveObjectRef(m_DynLightMan);
		cFC.SaveFloat(m_fRainMinLightningDuration);
		cFC.SaveFloat(m_fRainMaxLightningDuration);

		cFC.delete();
	}
	
	public void SGUpdate() {

		FileChunk.Log("[Module.SGUpdate]\n");
		
		super.SGUpdate();
		// Runs after the superclass update to refresh native state once the save-game data has
		// been applied.
		NativeUpdateState();
	}
	
	public long GetSaveVersion() {
		// Base implementation always reports -1.
		return -1;
	}
	
	void OnRender() {
	}
	
	void OnPostRender() {
	}

	void OnODEUpdate(float fCurrentTime, float fLastStepSize) {
	}
	
	/*********** Editor feature */
	
	public native String GetComment();
	public native int GetNextIDValue();
	public native void SetNextIDValue(int iValue);
	public native void DisableAllCallMethods();
	public native void LoadObjectsSelection(String sFileName);
	public native void LoadObjectsSelection(String sFileName, String sExtra);
	
	public void LoadObjectsSelectionEx(String sFileName) {
		// Uses the single-argument overload, so no extra string is passed.
		LoadObjectsSelection(sFileName);
	}
	
	/* Wind */
	
	public final Vector m_vWindDir = new Vector(1.0f, 0.0f, 0.0f);
	static String m_vWindDirInfo = "f:EDIT;e:EDIT|EXPANDABLE;c:WIND;";
	public float m_fWindPower = 1.0f;
	static String m_fWindPowerInfo = "f:EDIT;e:EDIT;c:WIND;";
	public float m_fWindChangeFactor = 1.0f;
	static String m_fWindChangeFactorInfo = "f:EDIT;e:EDIT;c:WIND;";
	
	/* Atmospheric conditions */
	
	public boolean m_bRainEnabled = false;
	static String m_bRainEnabledInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:Rain_Basic;";
	
	public int m_iRainDropsNumber = 0;
	static String m_iRainDropsNumberInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainDensity = 100.0f;
	static String m_fRainDensityInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public final Vector m_vRainDirection = new Vector(0.0f, -1.0f, 0.0f);
	static String m_vRainDirectionInfo = "f:EDIT;e:EDIT|EXPANDABLE|ADVANCED;c:Rain_Basic;";
	public float m_fRainDirVariationAngle = 0.0f;
	static String m_fRainDirVariationAngleInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainMinVelocity = 0.0f;
	static String m_fRainMinVelocityInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainMaxVelocity = 0.0f;
	static String m_fRainMaxVelocityInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainCubeSize = 1000.0f;
	static String m_fRainCubeSizeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainTurbulencyAmplitude = 0.0f;
	static String m_fRainTurbulencyAmplitudeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	public float m_fRainTurbulencySpeed = 0.0f;
	static String m_fRainTurbulencySpeedInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Basic;";
	
	public int m_iRainDrawMode = 1;
	static String m_iRainDrawModeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public float m_fRainDropWidth = 10.0f;
	static String m_fRainDropWidthInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public float m_fRainDropHeight = 10.0f;
	static String m_fRainDropHeightInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public String m_sRainMaterialName = "data\\materials\\fx\\rain.mat";
	static String m_sRainMaterialNameInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public int m_iRainTextureFramesY = 1;
	static String m_iRainTextureFramesYInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public int m_iRainTextureFramesX = 1;
	static String m_iRainTextureFramesXInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public boolean m_bRainSortDrops = true;
	static String m_bRainSortDropsInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:Rain_Appearance;";
	public float m_fRainAlpha = 1.0f;
	static String m_fRainAlphaInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public float m_fRainFadeDistanceStart = 100.0f;
	static String m_fRainFadeDistanceStartInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public float m_fRainDropsRotationMin = 0.0f;
	static String m_fRainDropsRotationMinInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	public float m_fRainDropsRotationMax = 0.0f;
	static String m_fRainDropsRotationMaxInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_Appearance;";
	
	public float m_fRainSplashProbability = 0.0f;
	static String m_fRainSplashProbabilityInfo = "f:EDIT;e:EDIT|ADVANCED;c:RainSplash;";
	public String m_sRainWaterSplashFX = "";
	static String m_sRainWaterSplashFXInfo = "f:EDIT;e:EDIT|ADVANCED;c:RainSplash;";
	public String m_sRainConcreteSplashFX = "";
	static String m_sRainConcreteSplashFXInfo = "f:EDIT;e:EDIT|ADVANCED;c:RainSplash;";
	
	public float m_fRainMinLightningDuration = 0.1f;
	static String m_fRainMinLightningDurationInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMaxLightningDuration = 0.5f;
	static String m_fRainMaxLightningDurationInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMinLightningDelay = 10.0f;
	static String m_fRainMinLightningDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMaxLightningDelay = 15.0f;
	static String m_fRainMaxLightningDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public boolean m_bRainLightningShowFlash = true;
	static String m_bRainLightningShowFlashInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMinThunderDelay = 0.0f;
	static String m_fRainMinThunderDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMaxThunderDelay = 0.0f;
	static String m_fRainMaxThunderDelayInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMinThunderVolume = 100.0f;
	static String m_fRainMinThunderVolumeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public float m_fRainMaxThunderVolume = 100.0f;
	static String m_fRainMaxThunderVolumeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public String m_sRainThunderSound1 = "distant_thunder_st_00.ogg";
	static String m_sRainThunderSound1Info = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public String m_sRainThunderSound2 = "distant_thunder_st_01.ogg";
	static String m_sRainThunderSound2Info = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public String m_sRainThunderSound3 = "distant_thunder_st_00.ogg";
	static String m_sRainThunderSound3Info = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	public String m_sRainThunderSound4 = "distant_thunder_st_01.ogg";
	static String m_sRainThunderSound4Info = "f:EDIT;e:EDIT|ADVANCED;c:Rain_LightningAndThunder;";
	
	public boolean m_bRainPlayEnvSound = false;
	static String m_bRainPlayEnvSoundInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:Rain_EnvironmentSound;";
	public float m_fRainEnvironmentSoundVolume = 100.0f;
	static String m_fRainEnvironmentSoundVolumeInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_EnvironmentSound;";
	public String m_sRainEnvironmentSound = "";
	static String m_sRainEnvironmentSoundInfo = "f:EDIT;e:EDIT|ADVANCED;c:Rain_EnvironmentSound;";
	
/********************************************************************************/
	
	static private final Vector sm_vrDir = new Vector();
		
	/**
	 * Caps how low the sun shadow can fall: the current sun direction is copied into the scratch
	 * vector, and a zero direction leaves the shadow direction unchanged.
	 */
	void SkySetProperShadowDir() {
		SkyGetSunDir(sm_vrDir);
		if (sm_vrDir.IsZero())
			return;
		// Only directions below 0.707 on Y, about 45 degrees for a unit vector, are changed; the
		// check against 1.0 is already implied by the one inside it.
		if (sm_vrDir.fY < 1.0f) {
			final float fMinSunHeight = 0.707f; // 45 degrees is perfect, everything higher than that is perfect as well
			if (sm_vrDir.fY < fMinSunHeight) {
				float xz = sm_vrDir.fX*sm_vrDir.fX + sm_vrDir.fZ*sm_vrDir.fZ;
				// Y is raised to 0.707*sqrt(xz/(1-0.5)), which is about the horizontal length,
				// giving 45 degrees while keeping the horizontal heading; a sun at (1,0,0) gets Y
				// of about 1.0 and normalizes to about (0.707,0.707,0). A negative Y is replaced
				// the same way.
				sm_vrDir.fY = fMinSunHeight * (float)Math.sqrt(xz / (1.0f-fMinSunHeight*fMinSunHeight));
				sm_vrDir.Normalize();
			}
		}
		// Called on both paths, so an unchanged sun direction is also copied to the shadow
		// direction.
		SkySetSunShadowDir(sm_vrDir.fX, sm_vrDir.fY, sm_vrDir.fZ);
	}
	
	/**
	 * Base implementation always returns false.
	 */
	public boolean ValidateCRC(int iQueryNum, int iCRC) { return false; }

	
	public native void	EnableInputs(boolean bEnable);
	public native boolean InputsEnabled();
	
	public native void SetLevelUnImportanceFactor( float fFactor );
	public native float GetLevelUnImportanceFactor();
	
	public float fMinDistToCalculateRelevant = 1500.0f;
	public float fMaxDistToCalculateRelevant = 10000.0f;
	
	public void OnActorCreated(Actor cActor) {
		// Optional callback
	}
	
	public void OnActorDestroyed(Actor cActor) {
		// Optional callback
	}
	
	//*************** ODE clutching ***************
	
	public boolean m_bODEClutchingEnabled = true;
	
	/**
	 * The held object and its distance from the camera are set together in ClutchObject, cleared
	 * together in UnclutchObject, and read each update by OnPostUpdate.
	 */
	ControlObject m_cClutchedObject = null;
	float m_fClutchedLength = 0.0f;
	/**
	 * Hit passes fDamage to TakeDamage; fTraceRange is the length of the ray traced from the
	 * camera in Hit and ClutchObject.
	 */
	float fDamage = 100.0f;
	float fTraceRange = 10000.0f;
	Window cWndODEInfo = null;
	int nWndTexture;
	static String _ODE_INFO_BACKGROUND = "data\\interface\\TooltipBackground.png";

	private static final Vector l_vStart = new Vector();
	private static final Vector l_vEnd = new Vector();
	public void OnInputMouseButton(int nButton, int nState) {
		// Button 61440 clutches while held, button 61441 hits on press
		if(nButton == EMouse._BUTTON_1) {
			// A press grabs only while clutching is enabled, but any release unclutches, so an
			// object is never left held after the button goes up.
			if(nState != 0 && IsClutchEnabled())
				ClutchObject();
			if(nState == 0)
				UnclutchObject();
		}
		// Hit runs on press only; it does not track button release.
		if(nButton == EMouse._BUTTON_2 && nState != 0 && IsClutchEnabled())
			Hit();
	}
	
	boolean IsClutchEnabled() {
		// Clutching needs the active camera to be a FreeCamera and m_bODEClutchingEnabled to be
		// set; a null camera fails the instanceof check.
		Camera cam = GetActiveCamera();
		if(cam instanceof FreeCamera && m_bODEClutchingEnabled)
			return true;
		return false;
	}

	float m_fHitMorphStrength = 0.4f;
	float m_fHitMorphRadius = 100;
	boolean m_bHitMorphFall = true;

	void Hit() {
		if(!IsClutchEnabled())
			return;
		// When the screenshot camera's laser is off, the first press only turns it on, and a later
		// press does the hit.
		if(!Game.sm_cSingleton.GetScreenshotCamera().IsLaserEnabled()) {
			Game.sm_cSingleton.GetScreenshotCamera().EnableLaser(this);
			return;
		}
		GetCameraPosition(l_vStart);
		GetCameraForward(l_vEnd);
		// The ray end is camera position + forward * fTraceRange; from (0,0,0) looking along
		// (0,0,1) with the default range it ends at (0,0,10000).
		l_vEnd.Mul(fTraceRange);
		l_vEnd.Add(l_vStart);
		// Starts far beyond the default 10000 range so that any terrain, tree or object hit
		// replaces it; fDist becomes the nearest of the three hit distances.
		float fDist = 1e10f;
		Collision stCollTerrain = TraceTerrain(l_vStart, l_vEnd);
		if(stCollTerrain != null)
			fDist = stCollTerrain.fDistance;
		Collision stCollTrees = TraceTrees(l_vStart, l_vEnd);
		if(stCollTrees != null && stCollTrees.fDistance < fDist)
			fDist = stCollTrees.fDistance;
		Collision stCollObjects = TraceObjects(l_vStart, l_vEnd);
		if(stCollObjects != null) {
			if(stCollObjects.fDistance < fDist)
				fDist = stCollObjects.fDistance;
			// Only an object hit with an obstacle applies damage, and the damage point uses fDist,
			// so a nearer terrain or tree hit moves the point in front of the object.
			if(stCollObjects.Obstacle != null) {
				// Any held object is released before the impact.
				UnclutchObject();
				// The damage direction goes into the shared sm_vrDir scratch vector, also used by
				// SkySetProperShadowDir.
				GetCameraForward(sm_vrDir);
				LogR(new StringBuffer("Impulse to object <").append(stCollObjects.Obstacle.GetName()).append("> fDamage=").append(fDamage).append("\n").toString());
				// The damage point is the nearest collision point along the trace ray.
				GetCameraForward(l_vEnd);
				l_vEnd.Mul(fDist);
				l_vEnd.Add(l_vStart);
				stCollObjects.Obstacle.TakeDamage(fDamage, 1.0f, null, l_vEnd, sm_vrDir, stCollObjects.ObstacleElement, 0);
				// Only MeshObject obstacles are deformed, and only when m_fHitMorphStrength is
				// positive, at the damage point with radius m_fHitMorphRadius.
				if(stCollObjects.Obstacle instanceof MeshObject && m_fHitMorphStrength > 0.0f )
					((MeshObject)stCollObjects.Obstacle).ApplyMorphInSphere( l_vEnd, m_fHitMorphRadius, m_fHitMorphStrength, m_bHitMorphFall );
			}
		}
	}
	
	private static final Vector sm_vrTipSize = new Vector();
	
	void ClutchObject() {
		if(!IsClutchEnabled())
			return;
		// Same gate as Hit: with the laser off, the first press only turns it on.
		if(!Game.sm_cSingleton.GetScreenshotCamera().IsLaserEnabled()) {
			Game.sm_cSingleton.GetScreenshotCamera().EnableLaser(this);
			return;
		}
		GetCameraPosition(l_vStart);
		GetCameraForward(l_vEnd);
		l_vEnd.Mul(fTraceRange);
		l_vEnd.Add(l_vStart);
		float fDist = 1e10f;
		Collision stCollTerrain = TraceTerrain(l_vStart, l_vEnd);
		if(stCollTerrain != null)
			fDist = stCollTerrain.fDistance;
		Collision stCollTrees = TraceTrees(l_vStart, l_vEnd);
		if(stCollTrees != null && stCollTrees.fDistance < fDist)
			fDist = stCollTrees.fDistance;
		Collision stCollObjects = TraceObjects(l_vStart, l_vEnd);
		if(stCollObjects != null) {
			if(stCollObjects.fDistance < fDist)
				fDist = stCollObjects.fDistance;
			// Only IClutchable obstacles can be grabbed; an object already held is released before
			// the new one is taken.
			if(stCollObjects.Obstacle != null && stCollObjects.Obstacle instanceof IClutchable) {
				if(m_cClutchedObject != null)
					UnclutchObject();
				((IClutchable)stCollObjects.Obstacle).IClutchable_ClutchObject(l_vEnd);
				m_cClutchedObject = stCollObjects.Obstacle;
				// The length is taken from the camera to l_vEnd as it stands after
				// IClutchable_ClutchObject, and OnPostUpdate keeps the object at this distance
				// along the view direction.
				m_fClutchedLength = l_vEnd.Distance(l_vStart);
				// The info window is shown only when a screenshot module exists; it is created on
				// the first clutch and reused afterwards.
				if (Game.GetSShotModule() != null) {
					String sText = ((IClutchable)m_cClutchedObject).IClutchable_GetODEInfo();
					if(cWndODEInfo == null)
						CreateODEInfoWnd(sText);
					// Each clutch resizes the window to the raw text extent, without the margins
					// CreateODEInfoWnd adds on creation.
					cWndODEInfo.GetTextExtent(sText, sm_vrTipSize);
					cWndODEInfo.SetSize(sm_vrTipSize);
					cWndODEInfo.DisplayText(sText);
					cWndODEInfo.SetPos(Vector.Zero);
					cWndODEInfo.Show();
				}
			}
		}
	}
	
	void UnclutchObject() {
		// Safe to call with nothing held; the info window is hidden in either case.
		if(m_cClutchedObject != null) {
			if(m_cClutchedObject instanceof IClutchable)
				((IClutchable)m_cClutchedObject).IClutchable_UnclutchObject();
			m_cClutchedObject = null;
			m_fClutchedLength = 0.0f;
		}
		if(cWndODEInfo != null)
			cWndODEInfo.Hide();
	}
	
	private static final Vector sm_vrCameraPos = new Vector();
	private static final Vector sm_vrCameraForward = new Vector();
	
	void OnPostUpdate() {
		// If clutching becomes disabled, for example after a camera switch, the held object stays
		// recorded but is no longer moved.
		if(!IsClutchEnabled())
			return;
		if(m_cClutchedObject != null) {
			if(m_cClutchedObject instanceof IClutchable) {
				GetCameraPosition(sm_vrCameraPos);
				GetCameraForward(sm_vrCameraForward);
				((IClutchable)m_cClutchedObject).IClutchable_SynchroniseClutchedObject(sm_vrCameraPos.AddStatic(sm_vrCameraForward.MulStatic(m_fClutchedLength)));
			}
		}
	}
	
	private static final Vector sm_vrTextSize = new Vector();
	void CreateODEInfoWnd(String sText) {
		if(!IsClutchEnabled())
			return;
		// A null or empty text is replaced by the placeholder "???" so the window always has
		// something to measure and display.
		if(sText == null)
			sText = "???";
		if(sText.equalsIgnoreCase(""))
			sText = "???";
		
		float fToolTipMargin = 2.0f;
		
		// The window belongs to the FreeCamera info sprites module rather than to this module, and
		// uses the background texture over its full 0..1 area.
		cWndODEInfo = (Window)FreeCamera.GetInfoSpritesModule().CreateObject("Window");
		cWndODEInfo.SetModule(FreeCamera.GetInfoSpritesModule());
		nWndTexture = cWndODEInfo.AddTexture(_ODE_INFO_BACKGROUND, true, true);
		cWndODEInfo.SetTexture(nWndTexture, new Rect(0.0f, 0.0f, 1.0f, 1.0f));
		cWndODEInfo.SetPos(Vector.Zero);
		cWndODEInfo.SetName("ODEInfoWindow");
		cWndODEInfo.ProcessMouse(false);
		FreeCamera.GetInfoSpritesModule().AddSprite(cWndODEInfo);
		cWndODEInfo.MoveTop();
		cWndODEInfo.SetTextPosFlags(ESpriteText.HORIZ_LEFT | ESpriteText.VERT_MIDDLE | ESpriteText.MULTILINE);
		cWndODEInfo.SetFont("MSSansSerif10");
		cWndODEInfo.SetTextColor(1.0F, 1.0F, 1.0F, 1.0F);
		cWndODEInfo.GetTextExtent(sText, sm_vrTextSize);
		cWndODEInfo.DisplayText(sText);
		
		// The size is the text extent plus a 2-unit margin on each side; a 120x14 extent gives a
		// 124x18 window.
		sm_vrTextSize.fX += 2.0f * fToolTipMargin;
		sm_vrTextSize.fY += 2.0f * fToolTipMargin;
		cWndODEInfo.SetSize(sm_vrTextSize);
	}
	
	boolean GetCameraPosition(Vector vResult) {
		// Returns false and leaves vResult unchanged for a null argument or when there is no
		// active camera; callers in this class ignore the result, so their scratch vectors then
		// keep older values.
		if(vResult == null)
			return false;
		
		Camera cCamera = GetActiveCamera();
		if (cCamera != null) {
			cCamera.GetPosition(vResult);
			return true;
		} 
		
		return false;
	}
	
	boolean GetCameraForward(Vector vResult) {
		if(vResult == null)
			return false;
		
		Camera cCamera = GetActiveCamera();
		if (cCamera != null) {
			cCamera.GetForwardVector(vResult);
			// The camera's forward vector is negated; every caller here uses the negated result as
			// the direction that leads away from the camera along the view.
			vResult.Negate();
			return true;
		} 
		
		return false;
	}
	
	final native StaticLight[] GetLightmapsStaticLights(Vector vPos);
	
	public void DisplayLightmapsLightsInfo() {
		LogR("[Module.DisplayLightmapsLightsInfo]\n");
		GetCameraPosition(sm_vrCameraPos);
		// Queries the static lights at the camera position and logs each light's position on its
		// own line; a null array logs only the header line.
		StaticLight[] lights = GetLightmapsStaticLights(sm_vrCameraPos);
		if (lights != null) {
			for (int i = 0; i < lights.length; ++i) {
				LogR(new StringBuffer("* ").append(lights[i].m_Position.fX).append(", ").append(lights[i].m_Position.fY).append(", ").append(lights[i].m_Position.fZ).append("\n").toString());
			}
		}
	}

	native float HSMGetFirstRadius();
	native float HSMGetRadiusMul();
	native void HSMSetParams( float fRadius, float fMul );
	native float HSMGetBias(int iIndex);
	native void HSMSetBias(int iIndex, float fBias);
	native void HSMSetRanges(float fNear, float fFar, float fMin, float fMax);

	/** Creates physics movie and returns unique identification */
	final native int  PhysicsMovieCreate();

	/** Destroys physics movie based on identification returned by PhysicsMovieCreate() */
	final native void PhysicsMovieDestroy(int iID);

	/** Destroyes all physics movies */
	final native void PhysicsMovieDestroyAll();
	
	/**Sets various parameters for physics movie
	    \param cObjects Objects affected by the movie. If null them all dynamics are used. Cannot be used when playing the movie*/
	final native void PhysicsMovieSetParameters(int iID, ControlObject[] cObjects, boolean bLoop, float fSpeed, float fTime);

	/** Adds positional impulse from point with distance falloff. Directly before setting physics movie to be recorded can be added only for current level time
	    \return false unless movie is recording or playing */
	final native boolean PhysicsMovieAddPositionImpulse(int iID, Vector vCenter, float fForce, float fDelay, float fDuration, ControlObject[] cObjects);
	/**
	 * Convenience overload that passes null for the affected-objects array.
	 */
	boolean PhysicsMovieAddPositionImpulse(int id, Vector vCenter, float fForce, float fDelay, float fDuration) { return PhysicsMovieAddPositionImpulse(id, vCenter, fForce, fDelay, fDuration, null); }

	/** Adds uniformed directional impulse with falloff in time. Directly before setting physics movie to be recorded can be added only for current level time
	    \return false unless movie is recording or playing */
	final native boolean PhysicsMovieAddUniformImpulse(int iID, Vector vDir, float fForce, float fDelay, float fDuration, ControlObject[] cObjects);
	/**
	 * Convenience overload that passes null for the affected-objects array.
	 */
	boolean PhysicsMovieAddUniformImpulse(int id, Vector vDir, float fForce, float fDelay, float fDuration) { return PhysicsMovieAddUniformImpulse(id, vDir, fForce, fDelay, fDuration, null); }
	
	
	/** Starts recording of positions of affected objects in this frame */
	final native boolean PhysicsMovieStartRecording(int iID, String sFileName);

	/** Stops recording positions */
	final native void PhysicsMovieStopRecording(int iID);

	/** Starts playing movie from current level time backwards or forwards */
	final native boolean PhysicsMovieStartPlaying(int iID, float fSpeed, boolean bReverse);

	/** Stops playing the movie */
	final native void PhysicsMovieStopPlaying(int iID);

	/** Reads movie from file */
	final native boolean PhysicsMovieLoad(int iID, String sFileName);

	/** Saves movie to a file */
	final native boolean PhysicsMovieSave(int iID, String sFileName);
	
	/**Plays movie for the next given frame time. To be used when mercs are shutdown and when physics must playback recorded physics movie.
	Time is in seconds and since calling PhysicsMovieStartPlaying every next call of this method *must* have bigger time value.
	When time will be bigger than last frame time, method returns false and playing is stopped.
	If the value is bigger than current time, level time is set appropriately.
	    \retval true if playing should be continued */
	final native boolean PhysicsMoviePlayFrame(int iID, float fTime);
	
	/// Precache progress for persistent object from level section<br>
	/// this function is to be used ONLY in segment_LEVEL_LOAD event handler
	/// \param fProgress - progress in precaching [0..1]
	public native void UpdatePrecacheProgress( float fProgress );
	
	/* Set replication freq in Hz */
	public native void SetReplicationFreq(float fMin, float fMax);
}
