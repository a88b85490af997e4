/*
 * Drives ambient nature around the camera and the main player: birds flying between trees,
 * butterflies near trees, falling-leaves emitters, and grass-pollen and ground-dust emitters
 * attached to the player. OnCreate registers the scheduled methods and runs InitParams, which
 * parses the nature script into per-mesh TreeInfo records and per-map overrides, maps those
 * records to level tree types, applies module and map settings, and starts the timers.
 * SpawnTreeBirds and SpawnButterfly reschedule themselves with random delays and pick trees
 * through TreeChecker subclasses, while UpdateGroundFXes runs on a fixed interval. Candidate tree
 * lists and scratch vectors are static, so their contents last only until the next scheduled call
 * refills them.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class Nature extends GameObject {
	boolean m_bButterfliesAllowed;
	boolean m_bTreeBirdsAllowed;
    boolean m_bLeavesFXAllowed;
    boolean m_bGrassPollenFXAllowed;
    boolean m_bGroundDustFXAllowed;
    int     m_nMaxButterflies;
    /**
     * Ground dust only appears where the queried grass density is at or below this value;
     * LoadNatureParams and map-specific data may overwrite the default.
     */
    float   m_fMaxGrassDensityForGroundDust = 0.4f;
	
    /**
     * Check times are the random delay before the next attempt when nothing spawned; spawn delays
     * replace them after a successful spawn, so the spawners back off once something is created.
     */
    public float        _BUTTERFLY_CHECK_TIME_MIN = 5;
    public float        _BUTTERFLY_CHECK_TIME_MAX = 10;
    public float        _BUTTERFLY_SPAWN_DELAY_MIN = 10;
    public float        _BUTTERFLY_SPAWN_DELAY_MAX = 25;
    
    public float        _TREE_BIRD_CHECK_TIME_MIN = 3;
    public float        _TREE_BIRD_CHECK_TIME_MAX = 10;
    public float        _TREE_BIRD_SPAWN_DELAY_MIN = 10;
    public float        _TREE_BIRD_SPAWN_DELAY_MAX = 20;
    
    /**
     * Interval in seconds for UpdateGroundFXes. QUERY_POS_Z is how far ahead of the player grass
     * is sampled, so 0 samples at the player's own position. EMITER_POS_Y/Z place the emitter that
     * far above the terrain and that far ahead of the player.
     */
    public float        _GRASS_POLLEN_UPDATE_INTERVAL = 0.5f;
    public float        _GRASS_POLLEN_QUERY_RADIUS = 300.0f;
    public float        _GRASS_POLLEN_QUERY_POS_Z = 0.0f;
    public float        _GRASS_POLLEN_DENSITY_THRESHOLD = 0.04f;
    public float        _GRASS_POLLEN_DENSITY_MUL = 1.0f;
    public float        _GRASS_POLLEN_EMITER_POS_Y = 80.0f;
    public float        _GRASS_POLLEN_EMITER_POS_Z = 300.0f;

    public float        _GROUND_DUST_EMITER_POS_Y = 80.0f;
    public float        _GROUND_DUST_EMITER_POS_Z = 300.0f;
    
    String m_sFXNameGrassPollen = "Pollen";
    String m_sFXNameGroundDust = "GroundDust";
    float  m_fForcedGrassDensity = -1.0f; // negative: don't force
    boolean m_bUseTerrain = true;

	/**
	 * Squared distance, compared against Distance2, so two bird trees closer than 10 units apart
	 * are rejected as a flight path.
	 */
	float _MIN_TBTREES_DISTANCE2 = 10f*10f;

	/**
	 * The bird search circle is centred this far ahead of the camera on the horizontal plane, with
	 * this radius.
	 */
	float _TBIRD_AREA_DISTANCE = 1500f;
	float _TBIRD_AREA_RADIUS = 1500f;

	static float _BUTTERFLY_AREA_DISTANCE = 1000f;
	static float _BUTTERFLY_AREA_RADIUS = 1000f;
	
	float _TBEETLE_AREA_DISTANCE = 400f;
    float _TBEETLE_AREA_RADIUS = 500f;
	
	/**
	 * Capacity of each static candidate-tree array; GetNearestTreesInRadius is passed the array
	 * length so results never exceed it. The counts record how many leading entries are valid
	 * after the last search.
	 */
	static int _MAX_TREES = 50;
	static int[] sm_aTBTrees = new int[_MAX_TREES];
	static int sm_nNumTBTrees = 0;

	static int[] sm_aButterflyTrees = new int[_MAX_TREES];
	static int sm_nNumButterflyTrees = 0;
	
	static int[] sm_aBeetleTrees = new int[_MAX_TREES];
	static int sm_nNumBeetleTrees = 0;
	
    /**
     * Definition IDs and a live emitter ID per ground effect; zero means not loaded or not
     * created, which every create and release path checks before acting.
     */
    int m_nFXGrassPollenEmiterDef;
    int m_nFXGrassPollenParticleDef;
    int m_nFXGrassPollenID;

    int m_nFXGroundDustEmiterDef;
    int m_nFXGroundDustParticleDef;
    int m_nFXGroundDustID;
    /**
     * Object the ground emitters were last attached to; a change of player, or the reset in
     * SGUpdate, triggers re-creation on the next update.
     */
    ControlObject m_cFXGroundParent = null;

	String sNatureScript = "Nature.scr";

	/**
	 * m_aTreeInfos holds one record per TreeMesh entry in script order; m_TreesMap keys those
	 * records by level tree type; m_MapSpecificData keys overrides by lower-cased map title.
	 */
	ArrayList     m_aTreeInfos = new ArrayList();
	HashMap       m_TreesMap = new HashMap();
    HashMap       m_MapSpecificData = new HashMap();

	public void OnCreate() {
		super.OnCreate();
		bSG = true;
		
		// The returned handles are what CallMethodIn and CallMethodEvery take, so registration has
		// to happen before InitParams schedules anything.
		METHOD_SpawnSingleTreeBird = RegisterCallMethod("SpawnSingleTreeBird");
		METHOD_SpawnTreeBirds = RegisterCallMethod("SpawnTreeBirds");
		METHOD_SpawnButterfly = RegisterCallMethod("SpawnButterfly");
		METHOD_UpdateGroundFXes = RegisterCallMethod("UpdateGroundFXes");

		InitParams();
	}

	
    
    /**
     * Releases every effect resource this object loaded: per-mesh leaves definitions first, then
     * the ground emitters and their definitions, and only then the base class. IDs are zeroed
     * after release so a second pass does nothing.
     */
    public void OnDestroy()
    {
        if (m_aTreeInfos != null)
            for (int i=0; i<m_aTreeInfos.size(); i++)
            {
                TreeInfo info = (TreeInfo)m_aTreeInfos.get(i);
                
                if (info.leavesFXEmiterDefID != 0)
                {
                    FXReleaseEmiterDef(info.leavesFXEmiterDefID);
                    info.leavesFXEmiterDefID = 0;
                }
                if (info.leavesFXParticleDefID != 0)
                {
                    FXReleaseParticleDef(info.leavesFXParticleDefID);
                    info.leavesFXParticleDefID = 0;
                }                
            }
        
        DestroyGroundFXes();
        
        super.OnDestroy();
    }
    
	/**
	 * Order matters: the script must be parsed before tree types can be mapped, and map-specific
	 * overrides, which are parsed from the same script, must exist before LoadNatureParams applies
	 * them.
	 */
	void InitParams() {
		ParseScript();
        InitLevelTreeData();
        
        LoadNatureParams();
	}

    /**
     * Copies the module's nature settings, applies per-map overrides, then preloads assets and
     * starts the timers for whichever features remain enabled.
     */
    void LoadNatureParams()
    {
            // With any other module type the feature flags keep their field defaults (false, and
            // zero butterflies), so nothing is scheduled below.
            if (GetModule() instanceof LawmanModuleSingle)
            {
                NatureParams params = ((LawmanModuleSingle)GetModule()).cNatureParams;
                // Missing module parameters fall back to the normal preset rather than disabling
                // everything.
                if (params == null)
                    params = new NatureParamsNormal();
                m_bButterfliesAllowed = params.bButterfliesAllowed;
                m_bTreeBirdsAllowed = params.bButterfliesAllowed;
                m_bLeavesFXAllowed = params.bFallingLeavesFXAllowed;
                m_bGrassPollenFXAllowed = params.bGrassPollenFXAllowed;
                m_bGroundDustFXAllowed  = params.bGroundDustFXAllowed;
                m_nMaxButterflies = params.nNumActiveButterflies;
                m_fMaxGrassDensityForGroundDust = params.fMaxGrassDensityForGroundDust;
            }
        
        // Map overrides run after the module values so they win, and before InitGroundFXes so an
        // overridden dust effect name or dust flag decides what gets loaded.
        LoadMapSpecificData();
        
        // SpawnTreeBirds also spawns falling leaves, so it is scheduled when either feature is on;
        // the meshes are precached only for birds.
        if (m_bTreeBirdsAllowed || m_bLeavesFXAllowed)
        {
            if (m_bTreeBirdsAllowed)
                TreeBird.PrecacheMeshes();
            
            CallMethodIn(METHOD_SpawnTreeBirds, RandomFloat(_TREE_BIRD_CHECK_TIME_MIN, _TREE_BIRD_CHECK_TIME_MAX));
        }
        
        if (m_bButterfliesAllowed)
        {
            Butterfly.PrecacheMeshes();
            CallMethodIn(METHOD_SpawnButterfly, RandomFloat(_BUTTERFLY_CHECK_TIME_MIN, _BUTTERFLY_CHECK_TIME_MAX));
        }
        
        // Both ground effects share one repeating update, started once here at the pollen
        // interval.
        if (m_bGrassPollenFXAllowed || m_bGroundDustFXAllowed)
        {
            InitGroundFXes();
            
            CallMethodEvery(METHOD_UpdateGroundFXes, _GRASS_POLLEN_UPDATE_INTERVAL);
        }
    }
    
    /**
     * Walks from the current game init info down to the level title; any missing link along the
     * way means no map overrides are applied.
     */
    void LoadMapSpecificData()
    {
        GameInitInfo info = LawmanGame.ms_cCurGameInitInfo;
        if (info==null)
            return;
        
        LevelsManager manager = info.cLevels;
        if (manager == null)
            return;
        
        LevelContent content = manager.GetCurrent();
        if (content == null)
            return;
        
        String levelTitle = content.GetLevelTitle();
        if (levelTitle == null)
            return;
        // Keys were lower-cased when parsed, so lower-casing here makes the title match
        // case-insensitive.
        levelTitle = levelTitle.toLowerCase();
        MapSpecificData data = (MapSpecificData)m_MapSpecificData.get(levelTitle);
        if (data != null)
            data.Apply();
    }
    
	/**
	 * Resets runtime state: the butterfly count restarts at zero, and clearing the ground parent
	 * forces both ground emitters to be rebuilt on the next UpdateGroundFXes.
	 */
	public void SGUpdate() {
		super.SGUpdate();
		m_nNumActiveButterflies = 0;
		m_cFXGroundParent = null;
	}

	/**
	 * Rebuilds the tree records and map overrides from the nature script. If the file cannot be
	 * parsed the error is logged and both collections stay empty, so no tree qualifies for any
	 * effect.
	 */
	void ParseScript() {
		ParseKeyword cKey = null, cMainKey = null;
		m_aTreeInfos.clear();
        m_MapSpecificData.clear();
		cMainKey = ParseFile(sNatureScript);
		if (cMainKey != null)
			for (cKey = cMainKey; cKey != null; cKey = cKey.GetNext())
            {
                ParseNatureRootElem(cKey);
            }
		else
        {
			CrashLogError("Can't parse nature script ('" + sNatureScript + "')\n");
        }
        
        // The parsed keyword tree is released once all needed values have been copied out of it.
        if (cMainKey != null)
        {
            cMainKey.delete();
        }
	}
    
    
    /**
     * Handles the two recognised root keywords. A later MapSpecific entry with the same title
     * (ignoring case) replaces an earlier one; an entry without a title is dropped.
     */
    void ParseNatureRootElem(ParseKeyword key)
    {
        if (key.Equals("TreeMesh"))
        {
            m_aTreeInfos.add(ParseTreeMesh(key));
        }
        else if (key.Equals("MapSpecific"))
        {
            String mapTitle = key.GetSParam(0);
            if (mapTitle != null)
            {
                mapTitle = mapTitle.toLowerCase();
                MapSpecificData data = new MapSpecificData();
                data.Parse(key);
                
                m_MapSpecificData.put(mapTitle, data);
            }
        }
    }
    
    
    /**
     * Builds one TreeInfo from a TreeMesh entry. Features whose keyword is absent stay disabled
     * with zeroed coefficients, and a repeated keyword overwrites the earlier values.
     */
    TreeInfo ParseTreeMesh(ParseKeyword parent)
    {
        TreeInfo ret = new TreeInfo();
        ret.meshName = parent.GetSParam(0);
        
        // BirdPosCoeff gives the lower and upper height fractions for bird perches; ButterflyArea
        // adds a radius fraction to those two height fractions.
        for (ParseKeyword key = parent.GetChild(); key != null; key = key.GetNext())
        {
            if (key.Equals("BirdPosCoeff"))
            {
                ret.birdAllowed = true;
                ret.birdSpawnDown = key.GetFParam(0);
                ret.birdSpawnUp = key.GetFParam(1);
            }
            else if (key.Equals("ButterflyArea"))
            {
                ret.butterflyAllowed = true;
                ret.butterflyAreaDown = key.GetFParam(0);
                ret.butterflyAreaUp = key.GetFParam(1);
                ret.butterflyAreaRadius = key.GetFParam(2);
            }
            else if (key.Equals("FallingLeavesFX"))
            {
                // Parameter 0 is the effect base name, from which the emitter and particle file
                // names are built; parameters 1 to 3 are the height fractions and the radius
                // fraction.
                String fxName = key.GetSParam(0);
                ret.leavesFXEmiterDefID = FXLoadEmiterDef(fxName + "_emiter.fx");
                ret.leavesFXParticleDefID = FXLoadParticleDef(fxName + "_particle.fx");
                ret.leavesFXAreaDown = key.GetFParam(1);
                ret.leavesFXAreaUp = key.GetFParam(2);
                ret.leavesFXAreaRadius = key.GetFParam(3);
                // Leaves are only enabled when both definitions loaded, so a missing effect file
                // silently disables this feature for the mesh.
                ret.leavesFXAllowed = (ret.leavesFXEmiterDefID != 0 && ret.leavesFXParticleDefID != 0);
            }
        }
        
        return ret;
    }
    
    /**
     * Maps level tree types to parsed records. Meshes that GetTreeTypeForMesh does not know (-1)
     * are skipped, and two records resolving to the same type leave the later one in the map.
     */
    void InitLevelTreeData()
    {
        m_TreesMap.clear();
        for (int i = 0; i < m_aTreeInfos.size(); i++) 
        {
            TreeInfo treeInfo = (TreeInfo) m_aTreeInfos.get(i);
            int treeType = GetTreeTypeForMesh(treeInfo.meshName);
            if (treeType != -1) 
                m_TreesMap.put(new Integer(treeType), treeInfo);
        }
    }

	/**
	 * Same lookup as TreeChecker.isTreeValid but without any feature check; returns null for
	 * unmapped trees.
	 */
	TreeInfo findTreeInfo(int tree) {
		int treeType = GetTreeType(tree);
		if (treeType != -1)
			return (TreeInfo)m_TreesMap.get(new Integer(treeType));
		return null;
	}
    
    /**
     * Per-map overrides read from a MapSpecific entry. Each field starts at a sentinel meaning
     * "not set", and Apply copies only the fields the script supplied.
     */
    class MapSpecificData
    {
        /**
         * Boolean options are held as ints so -1 can mean unset; any other value becomes true when
         * nonzero. A script value of exactly -1.0 for the density therefore cannot override.
         */
        float       fMaxGrassDensityForGroundDust = -1.0f;
        String      sFXNameGroundDust = null;
        int         bUseTerrain = -1;
        int         bGroundDustFXAllowed = -1;
        
        void Parse(ParseKeyword parent)
        {
            for (ParseKeyword key = parent.GetChild(); key != null; key = key.GetNext())
            {
                if (key.Equals("MaxGrassDensityForGroundDust"))
                {
                    fMaxGrassDensityForGroundDust = key.GetFParam(0);
                }
                else if (key.Equals("FXNameGroundDust"))
                {
                    sFXNameGroundDust = key.GetSParam(0);
                }
                else if (key.Equals("UseTerrain"))
                {
                    bUseTerrain = key.GetIParam(0);
                }
                else if (key.Equals("GroundDustFXAllowed"))
                {
                    bGroundDustFXAllowed = key.GetIParam(0);
                }
            }
        }

        /**
         * Writes the set values into the outer Nature fields; it only has an effect if called
         * before those fields are used, as LoadNatureParams does.
         */
        void Apply()
        {
            if (fMaxGrassDensityForGroundDust != -1.0f)
                m_fMaxGrassDensityForGroundDust = fMaxGrassDensityForGroundDust;
            if (sFXNameGroundDust != null)
                m_sFXNameGroundDust = sFXNameGroundDust;
            if (bUseTerrain != -1)
                m_bUseTerrain = (bUseTerrain != 0);
            if (bGroundDustFXAllowed != -1)
                m_bGroundDustFXAllowed = (bGroundDustFXAllowed != 0);
        }
    }

    /**
     * Parsed settings for one tree mesh. Height values are fractions of the tree's bounding-box
     * height and radius values are fractions of its horizontal size; the leaves definition IDs are
     * owned by this record and released in OnDestroy.
     */
    class TreeInfo {
    	String meshName;

    	boolean birdAllowed;
    	float birdSpawnDown;
    	float birdSpawnUp;

    	boolean butterflyAllowed;
    	float butterflyAreaDown;
    	float butterflyAreaUp;
    	float butterflyAreaRadius;

        boolean leavesFXAllowed;
        float leavesFXAreaDown;
        float leavesFXAreaUp;
        float leavesFXAreaRadius;
        int leavesFXEmiterDefID;
        int leavesFXParticleDefID;
    }

    /**
     * Looks up a tree's record and remembers it in treeInfo, so after a search the caller can read
     * the record of the last tree tested through getLastTreeInfo. Because of that state, one
     * checker should serve one search sequence at a time.
     */
    abstract class TreeChecker {
    	protected TreeInfo treeInfo;

    	/**
    	 * Base test: the tree qualifies when its type maps to a record. Subclasses add a feature
    	 * flag, yet the record stays stored even when they return false.
    	 */
    	public boolean isTreeValid(int tree) {
    		int treeType = GetTreeType(tree);
    		if (treeType != -1)
    			treeInfo = (TreeInfo) m_TreesMap.get(new Integer(treeType));
    		else
    			treeInfo = null;
    		if (treeInfo != null)
    			return true;
    		else
    			return false;
    	}
        
        public final TreeInfo getLastTreeInfo() {
            return treeInfo;
        }
    }

    /**
     * The three subclasses accept only trees whose record enables birds, butterflies or falling
     * leaves respectively.
     */
    class TBTreeChecker extends TreeChecker {
    	public boolean isTreeValid(int tree) {
    		if (super.isTreeValid(tree))
    			return getLastTreeInfo().birdAllowed;
    		return false;
    	}
    }

    class ButterflyTreeChecker extends TreeChecker {
    	public boolean isTreeValid(int tree) {
    		if (super.isTreeValid(tree))
    			return getLastTreeInfo().butterflyAllowed;
    		return false;
    	}
    }

    class LeavesFXTreeChecker extends TreeChecker {
        public boolean isTreeValid(int tree) {
            if (super.isTreeValid(tree))
                return getLastTreeInfo().leavesFXAllowed;
            return false;
        }
    }

	/**
	 * Handles returned by RegisterCallMethod in OnCreate; they stay zero until then.
	 */
	int METHOD_SpawnSingleTreeBird = 0;
	int METHOD_SpawnTreeBirds = 0;
	int METHOD_SpawnButterfly = 0;
	int METHOD_UpdateGroundFXes = 0;

	/**
	 * Butterflies alive from this object's spawns, incremented in SpawnButterfly and decremented
	 * through ButterflyDestroyed; SpawnButterfly stops spawning at m_nMaxButterflies.
	 */
	int m_nNumActiveButterflies;
	
	/**
	 * Loads only the definitions; emitter instances are created later in UpdateGroundFXes, once a
	 * player to attach them to is known.
	 */
	void InitGroundFXes()
	{
	    if (m_sFXNameGrassPollen != null && m_bGrassPollenFXAllowed)
	    {
	        m_nFXGrassPollenEmiterDef = FXLoadEmiterDef(m_sFXNameGrassPollen + "_emiter.fx");
	        m_nFXGrassPollenParticleDef = FXLoadParticleDef(m_sFXNameGrassPollen + "_particle.fx");
	    }
	    if (m_sFXNameGroundDust != null && m_bGroundDustFXAllowed)
	    {
            m_nFXGroundDustEmiterDef = FXLoadEmiterDef(m_sFXNameGroundDust + "_emiter.fx");
            m_nFXGroundDustParticleDef = FXLoadParticleDef(m_sFXNameGroundDust + "_particle.fx");
	    }
	}

    /**
     * Live emitters are deleted before their definitions are released, and each ID is zeroed so
     * the method can run more than once.
     */
    void DestroyGroundFXes()
    {
        if (m_nFXGrassPollenID != 0)
        {
            FXDelete(m_nFXGrassPollenID);
            m_nFXGrassPollenID = 0;
        }
        if (m_nFXGrassPollenEmiterDef != 0)
        {
            FXReleaseEmiterDef(m_nFXGrassPollenEmiterDef);
            m_nFXGrassPollenEmiterDef = 0;
        }
        if (m_nFXGrassPollenParticleDef != 0)
        {
            FXReleaseParticleDef(m_nFXGrassPollenParticleDef);
            m_nFXGrassPollenParticleDef = 0;
        }
        if (m_nFXGroundDustID != 0)
        {
            FXDelete(m_nFXGroundDustID);
            m_nFXGroundDustID = 0;
        }
        if (m_nFXGroundDustEmiterDef != 0)
        {
            FXReleaseEmiterDef(m_nFXGroundDustEmiterDef);
            m_nFXGroundDustEmiterDef = 0;
        }
        if (m_nFXGroundDustParticleDef != 0)
        {
            FXReleaseParticleDef(m_nFXGroundDustParticleDef);
            m_nFXGroundDustParticleDef = 0;
        }
    }

    /**
     * Keeps at most one dust emitter: any existing instance is deleted first. A new one is created
     * at the parent's local origin and attached to it, and only when both definitions loaded, so
     * with failed loads the ID stays zero and updates skip dust.
     */
    void CreateFXGroundDustEmitter(MeshObject parent)
    {
        if (m_nFXGroundDustID != 0)
        {
            FXDelete(m_nFXGroundDustID);
            m_nFXGroundDustID = 0;
        }

        if (m_nFXGroundDustEmiterDef != 0 && m_nFXGroundDustParticleDef != 0)
            m_nFXGroundDustID = FXCreateParticleEmiter(
                        m_nFXGroundDustEmiterDef,
                        m_nFXGroundDustParticleDef,
                        Vector.GiveTemp(0.0f, 0.0f, 0.0f),
                        null,
                        parent,
                        -1);
    }

    void CreateFXGrassPolenEmitter(MeshObject parent)
    {
        if (m_nFXGrassPollenID != 0)
        {
            FXDelete(m_nFXGrassPollenID);
            m_nFXGrassPollenID = 0;
        }

        if (m_nFXGrassPollenEmiterDef != 0 && m_nFXGrassPollenParticleDef != 0)
            m_nFXGrassPollenID = FXCreateParticleEmiter(
                            m_nFXGrassPollenEmiterDef,
                            m_nFXGrassPollenParticleDef,
                            Vector.GiveTemp(0.0f, 0.0f, 0.0f),
                            null,
                            parent,
                            -1);
    }

    /**
     * Scratch vectors shared by UpdateGroundFXes; they are overwritten on each call and hold no
     * state between calls.
     */
    private static final Vector   sm_UGP_PlayerPos        = new Vector();
    private static final Vector   sm_UGP_PlayerDir        = new Vector();
    private static final Vector   sm_UGP_TmpPos           = new Vector();
    private static final Vector   sm_UGP_GrassQueryResult = new Vector();

    /**
     * Every interval, re-attaches the ground emitters to the current main player, samples grass
     * density and terrain dustiness around the player, and from these sets each emitter's
     * position, particle rate and whether it generates.
     */
    void UpdateGroundFXes()
    {
        Being player = null;
        if (GetModule() instanceof LawmanModuleSingle)
            player = ((LawmanModuleSingle)GetModule()).GetMainPlayer();
        
        // An emitter is recreated when the player object changed or the emitter does not exist
        // yet, so a respawned player gets fresh emitters.
        if (m_bGrassPollenFXAllowed && (m_cFXGroundParent != player || m_nFXGrassPollenID == 0))
            CreateFXGrassPolenEmitter(player);
        if (m_bGroundDustFXAllowed && (m_cFXGroundParent != player || m_nFXGroundDustID == 0))
            CreateFXGroundDustEmitter(player);
        
        m_cFXGroundParent = player;

        float   grassDensity = 0.0f;
        float   terrainDensity = 0.0f;
        
        if (player != null)
        {
            player.GetPosition(sm_UGP_PlayerPos);
            player.GetForwardVector(sm_UGP_PlayerDir);
            
            // Query point is QUERY_POS_Z units along the player's forward vector; with the default
            // 0 it is the player's own position.
            sm_UGP_TmpPos.Set(sm_UGP_PlayerDir);
            sm_UGP_TmpPos.Mul(_GRASS_POLLEN_QUERY_POS_Z);
            sm_UGP_TmpPos.Add(sm_UGP_PlayerPos);

            // Fraction of the five traces that hit dusty ground, so it comes in steps of 0.2,
            // cropped to [0,1].
            terrainDensity = MathUtils.crop(CheckGroundDustDensity(player), 0.0f, 1.0f);
            
            GetModule().GetGrassDensity(
                    sm_UGP_TmpPos,
                    _GRASS_POLLEN_QUERY_RADIUS,
                    sm_UGP_GrassQueryResult);

            // The x component of the query result is used as the density; a forced density of zero
            // or more replaces it.
            grassDensity = m_fForcedGrassDensity < 0 ? sm_UGP_GrassQueryResult.fX :  m_fForcedGrassDensity;
        }
        
        // With no player both densities stay 0, so with a positive threshold pollen generation is
        // switched off.
        if (m_nFXGrassPollenID != 0)
        {
            // Example: grass 0.5 and terrain 0.2 give 0.1, above the 0.04 threshold, so the rate
            // multiplier is 0.1 divided by 1.0, which is 0.1.
            if (grassDensity * terrainDensity > _GRASS_POLLEN_DENSITY_THRESHOLD)
            {
                float densityMul = grassDensity * terrainDensity / _GRASS_POLLEN_DENSITY_MUL;

                sm_UGP_TmpPos.Set(sm_UGP_PlayerDir);
                sm_UGP_TmpPos.Mul(_GRASS_POLLEN_EMITER_POS_Z);
                sm_UGP_TmpPos.Add(sm_UGP_PlayerPos);
                // The emitter is placed ahead of the player at terrain height plus the offset,
                // then converted to the player's local space because the emitter is attached to
                // the player.
                sm_UGP_TmpPos.fY = GetNatureTerrainHeight(sm_UGP_TmpPos.fX, sm_UGP_TmpPos.fZ) + _GRASS_POLLEN_EMITER_POS_Y;

                if (player != null)
                    player.PointWorldToLocal(sm_UGP_TmpPos, sm_UGP_TmpPos);

                FXSetPosition(m_nFXGrassPollenID, sm_UGP_TmpPos);
                FXSetParticleRateMul(m_nFXGrassPollenID, MathUtils.crop(densityMul, 0.0f, 1.0f));
                FXEnableGeneration(m_nFXGrassPollenID, true);
            }
            else
                FXEnableGeneration(m_nFXGrassPollenID, false);
        }
        // Dust needs sparse grass. Example with the 0.4 limit: grass 0.1 and terrain 0.6 give 0.6
        // × (0.4 − 0.1) / 0.4 = 0.45; grass above 0.4 leaves the density 0 and generation off.
        if (m_nFXGroundDustID != 0)
        {
            float groundDustDensity = 0.0f;
            if (player != null && grassDensity <= m_fMaxGrassDensityForGroundDust)
            {
                sm_UGP_TmpPos.Set(sm_UGP_PlayerDir);
                sm_UGP_TmpPos.Mul(_GROUND_DUST_EMITER_POS_Z);
                sm_UGP_TmpPos.Add(sm_UGP_PlayerPos);
                
                // the denser the grass, the less dust
                groundDustDensity = terrainDensity;
                // A limit of 1 or more disables the grass attenuation, which also avoids the
                // division when the limit is large.
                if (m_fMaxGrassDensityForGroundDust < 1.0f)
                    groundDustDensity *= (m_fMaxGrassDensityForGroundDust - grassDensity) / m_fMaxGrassDensityForGroundDust;
                
                sm_UGP_TmpPos.fY = GetNatureTerrainHeight(sm_UGP_TmpPos.fX, sm_UGP_TmpPos.fZ) + _GROUND_DUST_EMITER_POS_Y;

                if (player != null)
                    player.PointWorldToLocal(sm_UGP_TmpPos, sm_UGP_TmpPos);

                FXSetPosition(m_nFXGroundDustID, sm_UGP_TmpPos);
                FXSetParticleRateMul(m_nFXGroundDustID, MathUtils.crop(groundDustDensity, 0.0f, 1.0f));
            }
            // Generation also stops when the scaled density is tiny (0.01 or less), not only when
            // it is exactly zero.
            FXEnableGeneration(m_nFXGroundDustID, groundDustDensity > 0.01f);
        }
    }

    private static final Vector sm_vTmpHeight = new Vector();
    /**
     * Height used to place ground emitters: terrain height when terrain is used, otherwise the
     * main player's Y, and 0 when the module type provides neither.
     */
    float GetNatureTerrainHeight(float x, float z)
    {
        float   height = 0.0f;
        if (m_bUseTerrain)
            height = TerrainHeight(x, z);
        else if (GetModule() instanceof LawmanModuleSingle)
        {
            ((LawmanModuleSingle)GetModule()).GetMainPlayerPos(sm_vTmpHeight);
            height = sm_vTmpHeight.fY;
        }

        return height;
    }
    
    public float        _CHECK_DUSTY_MOVE_UP = 100.0f;
    public float        _CHECK_DUSTY_TRACE_LEN = 300.0f;

    private static final Vector sm_CGDD_TraceStart = new Vector();
    private static final Vector sm_CGDD_TraceEnd = new Vector();
    private static final Vector[]   _CHECK_DUSTY_DIRS = new Vector[] {
        new Vector( 0,-1, 0),
        new Vector( 1,-1, 1),
        new Vector(-1,-1, 1),
        new Vector( 1,-1,-1),
        new Vector(-1,-1,-1)
        };

    // fraction of downward traces around the player that end on dusty ground
    float CheckGroundDustDensity(MeshObject player)
    {
        // Traces start 100 units above the player's position; each of the five directions that
        // reports dusty ground adds 0.2, so three hits give 0.6.
        float   density = 0.0f;
        
        player.GetPosition(sm_CGDD_TraceStart);
        sm_CGDD_TraceStart.fY += _CHECK_DUSTY_MOVE_UP;
        
        for (int i=0; i<_CHECK_DUSTY_DIRS.length; i++)
            if (CheckIfPointDusty(player, sm_CGDD_TraceStart, _CHECK_DUSTY_DIRS[i]))
                density += 1.0f / _CHECK_DUSTY_DIRS.length;
        
        return density;
    }
    
    /**
     * Traces from startPos along traceDir scaled by 300. Diagonal directions are not unit length,
     * so they reach about 520 units (300·√3), while the straight-down trace ends 200 units below
     * the player's feet.
     */
    boolean CheckIfPointDusty(MeshObject player, Vector startPos, Vector traceDir)
    {
        sm_CGDD_TraceEnd.Set(traceDir);
        sm_CGDD_TraceEnd.Mul(_CHECK_DUSTY_TRACE_LEN);
        sm_CGDD_TraceEnd.Add(startPos);

        // Only a player being can have a horse; for other objects the trace runs without touching
        // any flag.
        Horse horse = null;
        boolean horseBlocksTrace = false;

        if (player instanceof PlayerBeing)
            horse = ((PlayerBeing)player).GetHorse();

        // clear the horse's flag 8 while tracing, restored afterwards
        if (horse != null)
        {
            horseBlocksTrace = horse.IsSetFlag(8);
            horse.ClearFlag(8);
        }
        
        // Without terrain the terrain trace is skipped and colTerr stays null; the checks below
        // are guarded so that this case does not count against dustiness.
        Collision colTerr = null;

        if (m_bUseTerrain)
            colTerr = player.TraceTerrain(startPos, sm_CGDD_TraceEnd);

     
        // The player itself is excluded from the object trace.
        Collision colObj = player.TraceObjectsExclude(startPos, sm_CGDD_TraceEnd, player);
        
        // The flag is set back only if it was set before, so an unset flag stays unset.
        if (horse != null && horseBlocksTrace)
            horse.SetFlag(8);

        // check if trace ended in an object
        if (colObj != null && m_bUseTerrain)
            return false;
        
        // With terrain, a point is dusty only when no object blocked the trace, the end is not in
        // water and the trace hit terrain; without terrain, only the water test can reject it.
        if (WaterCurrent.IsWaterInPoint(player,  sm_CGDD_TraceEnd))
            return false;
        
        // check if trace ended in the ground
        if (colTerr == null && m_bUseTerrain)
            return false;

        return true;
    }
    
	private static final Vector sm_vrAreaPos = new Vector();
	
    private static final Vector sm_vrCamPos = new Vector();
    private static final Vector sm_vrCamDir = new Vector();
    
	/**
	 * Periodic tree scan ahead of the camera: may spawn one falling-leaves effect and schedule a
	 * few birds, then always reschedules itself.
	 */
	void SpawnTreeBirds() {
	    GetModule().GetCameraPosition(sm_vrCamPos);
	    GetModule().GetCameraForward(sm_vrCamDir);
		// Default retry delay when nothing spawns; the branches below replace it with the longer
		// spawn delay.
		float nextCallTime = RandomFloat(_TREE_BIRD_CHECK_TIME_MIN, _TREE_BIRD_CHECK_TIME_MAX);
		// Skips the scan when the camera looks almost straight up or down, where a horizontal
		// look-ahead point is poorly defined.
		if (Math.abs(sm_vrCamDir.fY) < 0.95f) {
			// The forward vector is flattened but not renormalised, so tilting the camera pulls
			// the area centre closer than 1500 units.
			sm_vrAreaPos.Set(sm_vrCamDir);
			sm_vrAreaPos.fY = 0.0f;
			sm_vrAreaPos.Mul(_TBIRD_AREA_DISTANCE);
			sm_vrAreaPos.Add(sm_vrCamPos);

			// Fills the shared static list that the delayed SpawnSingleTreeBird calls read later.
			sm_nNumTBTrees = GetNearestTreesInRadius(sm_vrAreaPos, _TBIRD_AREA_RADIUS, sm_aTBTrees, sm_aTBTrees.length, true);
			if (m_bLeavesFXAllowed && sm_nNumTBTrees > 0)
			    SpawnLeavesFX(sm_aTBTrees, sm_nNumTBTrees);
			
			// A bird needs two distinct valid trees to fly between, hence more than one tree and
			// more than one valid tree.
			if (m_bTreeBirdsAllowed && sm_nNumTBTrees > 1) {
    			TreeChecker treeChecher = new TBTreeChecker();
    			int numValidTrees = countValidTrees(sm_aTBTrees, sm_nNumTBTrees, treeChecher);
			 if (numValidTrees > 1) {
			     int birdsToSpawn;
	             if (numValidTrees > 4) {
	                 birdsToSpawn = RandomInt(2, 6);
	                 nextCallTime = RandomFloat(_TREE_BIRD_SPAWN_DELAY_MIN, _TREE_BIRD_SPAWN_DELAY_MAX);
	             } else if (numValidTrees > 2) {
	                 birdsToSpawn = RandomInt(1, 3);
	                 nextCallTime = RandomFloat(_TREE_BIRD_SPAWN_DELAY_MIN, _TREE_BIRD_SPAWN_DELAY_MAX);
	             } else {
	                 // must be 2
	                 birdsToSpawn = 1;
	                 nextCallTime = RandomFloat(_TREE_BIRD_SPAWN_DELAY_MIN, _TREE_BIRD_SPAWN_DELAY_MAX);
	             }
	             // Birds are staggered 0.07 s apart; this finishes within half a second, well
	             // before the next scan (at least 10 s later) can refill the tree list.
	             for (int i = 0; i < birdsToSpawn; i++)
	                 CallMethodIn(METHOD_SpawnSingleTreeBird, 0.07f * i);
			 }
			}
		}
		CallMethodIn(METHOD_SpawnTreeBirds, nextCallTime);
	}

	private static final Vector sm_vrStartPos = new Vector();
	private static final Vector sm_vrEndPos = new Vector();
	
	/**
	 * Picks two different bird-valid trees from the last scan, starting from random indices, and
	 * launches a bird between perch points on them if they are more than 10 units apart.
	 */
	void SpawnSingleTreeBird() {
		TreeChecker treeChecher = new TBTreeChecker();
		// The same checker serves both searches, so the first record is captured here before the
		// second search overwrites it.
		int firstValidIdx = indexofValidTree(sm_aTBTrees, sm_nNumTBTrees, RandomInt(sm_nNumTBTrees), treeChecher);
		if (firstValidIdx == -1)
			return;
		TreeInfo firstTreeInfo = treeChecher.getLastTreeInfo();
		int secondValidIdx = indexofValidTree(sm_aTBTrees, sm_nNumTBTrees, RandomInt(sm_nNumTBTrees), treeChecher);
		if (secondValidIdx == -1)
			return;
		// When both random starts land on the same tree, the search continues from the next index;
		// wrapping back to the first tree means it is the only valid one.
		if (secondValidIdx == firstValidIdx) {
			secondValidIdx = indexofValidTree(sm_aTBTrees, sm_nNumTBTrees, (secondValidIdx + 1) % sm_nNumTBTrees, treeChecher);
			if (secondValidIdx == firstValidIdx)
				return;
		}
		GetTreePos(sm_aTBTrees[firstValidIdx], sm_vrStartPos);
		GetTreePos(sm_aTBTrees[secondValidIdx], sm_vrEndPos);
		// After this point the checker's last record belongs to the second tree, because its
		// search was the last one run.
		if (sm_vrStartPos.Distance2(sm_vrEndPos) > _MIN_TBTREES_DISTANCE2) {
			TreeInfo secondTreeInfo = treeChecher.getLastTreeInfo();
			calcBirdPosOnTree(sm_aTBTrees[firstValidIdx], sm_vrStartPos, RandomFloat(firstTreeInfo.birdSpawnDown, firstTreeInfo.birdSpawnUp));
			calcBirdPosOnTree(sm_aTBTrees[secondValidIdx], sm_vrEndPos, RandomFloat(secondTreeInfo.birdSpawnDown, secondTreeInfo.birdSpawnUp));
			// The class is resolved by name once and cached in a static field; failure to find it
			// is rethrown as NoClassDefFoundError.
			Class c = treeBirdClass;
            if (c==null)
            {
                try
                {
                    c = Class.forName("TreeBird");
                }
                catch (ClassNotFoundException ex)
                {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                treeBirdClass = c;
            }
            TreeBird bird = (TreeBird) CreateObject(c.getName());
			bird.Start(sm_vrStartPos, sm_vrEndPos);
		}
	}

	private static final Vector sm_vSLFX_MinExt = new Vector();
    private static final Vector sm_vSLFX_MaxExt = new Vector();
    private static final Vector sm_vSLFX_Pos    = new Vector();
	/**
	 * Creates one falling-leaves emitter on a random leaves-enabled tree among the given ones,
	 * sized to a box within the tree's bounds.
	 */
	void SpawnLeavesFX(int [] treesArray, int numTrees) {
		TreeChecker treeChecher = new LeavesFXTreeChecker();
		int validIdx = indexofValidTree(treesArray, numTrees, RandomInt(numTrees), treeChecher);
		if (validIdx == -1)
			return;
		TreeInfo   info = treeChecher.getLastTreeInfo();
        // Repeats the definition check from parsing as a guard before creating the emitter.
        if (info.leavesFXEmiterDefID == 0 || info.leavesFXParticleDefID == 0)
            return;
            
        int tree = treesArray[validIdx];
        
        GetTreeExtents(tree, sm_vSLFX_MinExt, sm_vSLFX_MaxExt);
        GetTreePos(tree, sm_vSLFX_Pos);
        
        // Example: bounds Y 0..1000 with fractions 0.3 and 0.8 give minY 300 and maxY 800; the
        // emitter sits at Y 550 with a half-height span of 250.
        float   height = sm_vSLFX_MaxExt.fY - sm_vSLFX_MinExt.fY;
        float   minY = sm_vSLFX_MinExt.fY + height * info.leavesFXAreaDown;
        float   maxY = sm_vSLFX_MinExt.fY + height * info.leavesFXAreaUp;
        // Half the smaller horizontal extent times the radius fraction: widths 400 and 600 with
        // 0.5 give 0.5 × 400 × 0.5 = 100.
        float   radius = 0.5f * Math.min(sm_vSLFX_MaxExt.fX - sm_vSLFX_MinExt.fX, sm_vSLFX_MaxExt.fZ - sm_vSLFX_MinExt.fZ) * info.leavesFXAreaRadius;
        
        sm_vSLFX_Pos.fY = (minY + maxY) * 0.5f;
        // The max-extent scratch vector is reused as the span: radius horizontally and half the
        // height band vertically.
        sm_vSLFX_MaxExt.Set(radius, (maxY - minY) * 0.5f, radius);
        
        int fx = FXCreateParticleEmiter(
                info.leavesFXEmiterDefID,
                info.leavesFXParticleDefID,
                sm_vSLFX_Pos,
                null,
                null,
                -1);

        if (fx != 0)
            FXSetSpan(fx, sm_vSLFX_MaxExt);
	}
	
	/**
	 * Periodic butterfly spawner: while under the cap and not looking almost vertically, picks a
	 * butterfly-enabled tree ahead of the camera and places one butterfly around it, then
	 * reschedules itself.
	 */
	void SpawnButterfly() {
	    GetModule().GetCameraPosition(sm_vrCamPos);
	    GetModule().GetCameraForward(sm_vrCamDir);
		float nextCallTime = RandomFloat(_BUTTERFLY_CHECK_TIME_MIN, _BUTTERFLY_CHECK_TIME_MAX);
		if (m_nNumActiveButterflies < m_nMaxButterflies && Math.abs(sm_vrCamDir.fY) < 0.95f) {
			sm_vrAreaPos.Set(sm_vrCamDir);
			sm_vrAreaPos.fY = 0.0f;
			sm_vrAreaPos.Mul(_BUTTERFLY_AREA_DISTANCE);
			sm_vrAreaPos.Add(sm_vrCamPos);

			sm_nNumButterflyTrees = GetNearestTreesInRadius(sm_vrAreaPos, _BUTTERFLY_AREA_RADIUS, sm_aButterflyTrees, sm_aButterflyTrees.length, true);
			// Requires at least two trees found, although only one valid tree is used.
			if (sm_nNumButterflyTrees > 1) {
				TreeChecker treeChecher = new ButterflyTreeChecker();
				int firstValidIdx = indexofValidTree(sm_aButterflyTrees, sm_nNumButterflyTrees, RandomInt(sm_nNumButterflyTrees), treeChecher);
				if (firstValidIdx != -1) {
				TreeInfo firstTreeInfo = treeChecher.getLastTreeInfo();
				// Tree base point is the horizontal centre of the bounds at their lowest Y.
				GetTreeExtents(sm_aButterflyTrees[firstValidIdx], sm_vrTreeMin, sm_vrTreeMax);
				float treeHeight = (sm_vrTreeMax.fY - sm_vrTreeMin.fY);
				// Unlike the leaves radius this is the full smaller width, not half of it.
				float treeRadius = Math.min(sm_vrTreeMax.fX - sm_vrTreeMin.fX, sm_vrTreeMax.fZ - sm_vrTreeMin.fZ);
				sm_vrTreePos.Set(sm_vrTreeMax);
				sm_vrTreePos.Add(sm_vrTreeMin);
				sm_vrTreePos.Mul(0.5f);
				sm_vrTreePos.fY = sm_vrTreeMin.fY;
				// Select a random point around the tree
				RotateVector(Vector.Forward, RandomFloat(0, 360), Vector.Up, sm_vrStartPos);
				// Horizontal offset in a random direction, scaled by tree width and the radius
				// fraction; the height is a random fraction between the two height coefficients,
				// e.g. 0.2 to 0.6 of an 800-unit tree gives 160 to 480 above the base.
				sm_vrStartPos.Mul(treeRadius * RandomFloat(firstTreeInfo.butterflyAreaRadius));
				sm_vrStartPos.fY = RandomFloat(firstTreeInfo.butterflyAreaDown, firstTreeInfo.butterflyAreaUp) * treeHeight;
				sm_vrStartPos.Add(sm_vrTreePos);							
				Class c = butterflyClass;
		        if (c==null)
		        {
		            try
		            {
		                c = Class.forName("Butterfly");
		            }
		            catch (ClassNotFoundException ex)
		            {
		                throw new NoClassDefFoundError(ex.getMessage());
		            }
		            butterflyClass = c;
		        }
				// Created without init so position, activation and the back reference are set
				// before InitObject runs.
				Butterfly butterfly = (Butterfly) CreateObjectNoInit(c.getName());
				butterfly.SetPosition(sm_vrStartPos);
				butterfly.ActivateOnModule();
				butterfly.EnableRendering(true);
				// Back reference through which the butterfly can report its destruction via
				// ButterflyDestroyed.
				butterfly.m_Nature = this;
				butterfly.InitObject();
				m_nNumActiveButterflies++;
				nextCallTime = RandomFloat(_BUTTERFLY_SPAWN_DELAY_MIN, _BUTTERFLY_SPAWN_DELAY_MAX);
				}
			}
		}
		CallMethodIn(METHOD_SpawnButterfly, nextCallTime);
	}

	/**
	 * Clamped at zero because SGUpdate resets the count while earlier butterflies may still report
	 * destruction afterwards.
	 */
	public void ButterflyDestroyed() {
		m_nNumActiveButterflies--;
		if (m_nNumActiveButterflies < 0)
			m_nNumActiveButterflies = 0;
	}

	protected static final Vector sm_vTmp = new Vector();
	/**
	 * Finds the bird-enabled tree nearest the camera inside a circle ahead of it, casts the camera
	 * ray 400 units against that tree, and on a hit creates a beetle on it.
	 */
	void SpawnTreeBeetles() {
	    GetModule().GetCameraPosition(sm_vrCamPos);
	    GetModule().GetCameraForward(sm_vrCamDir);
	    if (Math.abs(sm_vrCamDir.fY) < 0.95f)
	    {
            sm_vrAreaPos.Set(sm_vrCamDir);
            sm_vrAreaPos.fY = 0.0f;
            sm_vrAreaPos.Mul(_TBEETLE_AREA_DISTANCE);
            sm_vrAreaPos.Add(sm_vrCamPos);

            sm_nNumBeetleTrees = GetNearestTreesInRadius(sm_vrAreaPos, _TBEETLE_AREA_RADIUS, sm_aBeetleTrees, sm_aBeetleTrees.length, true);
            if (sm_nNumBeetleTrees > 0)
            {
                TreeChecker treeChecher = new TBTreeChecker();
                // Distance is measured from the camera, not from the area centre used for the
                // search.
                float minDist = Float.MAX_VALUE;
                int nearestTree = -1;
                for (int i=0; i<sm_nNumBeetleTrees; i++)
                    if (treeChecher.isTreeValid(sm_aBeetleTrees[i]))
                    {
                        GetTreePos(sm_aBeetleTrees[i], sm_vTmp);
                        float dist = sm_vTmp.Distance(sm_vrCamPos);
                        if (dist < minDist)
                        {
                            minDist = dist;
                            nearestTree = sm_aBeetleTrees[i];
                        }
                    }
                if (nearestTree != -1)
                {
                    Collision col = new Collision();
                    sm_vTmp.Set(sm_vrCamDir);
                    sm_vTmp.Mul(_TBEETLE_AREA_DISTANCE);
                    sm_vTmp.Add(sm_vrCamPos);
                    // The ray runs from the camera to 400 units along its full (not flattened)
                    // forward direction, stored in sm_vTmp.
                    if (RaytraceTree(nearestTree, sm_vrCamPos, sm_vTmp, col))
                    {
                        Class c = treeBeetleClass;
                        if (c==null)
                        {
                            try
                            { 
                                c = Class.forName("TreeBeetle");
                            } catch (ClassNotFoundException ex) {
                                throw new NoClassDefFoundError(ex.getMessage());
                            }
                            treeBeetleClass = c;
                        }
                        TreeBeetle beetle = (TreeBeetle) CreateObject(c.getName());
                        beetle.Start(nearestTree, this);
                        // The beetle is given the ray end as position, the hit surface normal as
                        // up, and world up as its direction, and its update clock starts now.
                        beetle.m_vPos.Set(sm_vTmp);
                        beetle.m_vUp.Set(col.vNormal);
                        beetle.m_vDir.Set(Vector.Up);
                        beetle.ActivateOnModule();
                        beetle.EnableRendering(true);
                        beetle.m_fLastUpdateTime = GetTime();
                    }
                }
            }
	    }
	}

	/**
	 * Counts valid trees by walking the list cyclically from index 0 until the search returns to
	 * the first hit. Example: valid trees at 1 and 3 of 5 give first 1, then 3, then a wrap back
	 * to 1, so the count is 2.
	 */
	int countValidTrees(int[] aTrees, int numTrees, TreeChecker treeChecher) {
		int count = 0;
		int firstIdx = indexofValidTree(aTrees, numTrees, 0, treeChecher);
		if (firstIdx == -1)
			return count;
		int idx = firstIdx;
		do {
			count++;
			idx = indexofValidTree(aTrees, numTrees, (idx + 1) % numTrees, treeChecher);
		} while (idx != -1 && idx != firstIdx);
		return count;
	}
	
	/**
	 * Cyclic search for the first valid tree at or after startIdx, wrapping past the end; -1 after
	 * a full lap with no match. Expects numTrees of at least 1 and startIdx in [0, numTrees).
	 */
	private int indexofValidTree(int[] aTrees, int numTrees, int startIdx, TreeChecker treeChecher) {
		int currIdx = startIdx;
		do {
			if (treeChecher.isTreeValid(aTrees[currIdx]))
				return currIdx;
			currIdx++;
			currIdx %= numTrees;
		} while (currIdx != startIdx);
		return -1;
	}

	/**
	 * Shared scratch bounds used by SpawnButterfly and calcBirdPosOnTree, overwritten on each
	 * call.
	 */
	private static final Vector sm_vrTreeMin = new Vector();
	private static final Vector sm_vrTreeMax = new Vector();
	private static final Vector sm_vrTreePos = new Vector();

    static Class treeBirdClass;
    static Class butterflyClass;
    static Class treeBeetleClass;
    
	/**
	 * Perch point at the horizontal centre of the tree's bounds and a fraction of its height: Y
	 * bounds 100..600 with coefficient 0.7 give 100 + 500 × 0.7 = 450.
	 */
	void calcBirdPosOnTree(int tree, Vector vPos, float posCoeff) {
		GetTreeExtents(tree, sm_vrTreeMin, sm_vrTreeMax);
		vPos.Set((sm_vrTreeMin.fX+sm_vrTreeMax.fX) * 0.5f, sm_vrTreeMin.fY + ((sm_vrTreeMax.fY - sm_vrTreeMin.fY) * posCoeff), (sm_vrTreeMin.fZ + sm_vrTreeMax.fZ) * 0.5f);
	}
    
}
