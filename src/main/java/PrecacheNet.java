/**
 * Runs the network-game precache stage and then decides when play can start. The static OnPrecache
 * builds player and equipment meshes into two static arrays and reports progress to the module
 * after each one; ReleaseOnPrecache later deletes them. The instance side looks up the bullet
 * effect definitions when it is created. When PrecacheFinished runs, a server starts at once,
 * while a client sends a state query and then polls CheckAnswerServerState once a second until it
 * gets an answer or runs out of retries. Scheduled methods are disabled on every exit path, and on
 * destruction the module is told through OnPrecacheNetEnd at frame end.
 */
public class PrecacheNet extends LMPrecache
{
	PrecacheNet()
	{
		m_sPrecachingText = Text.Get("&NetPrecaching&");
	}

	public void OnCreate()
	{
		super.OnCreate();

		// Effect definitions are requested once, right after the base class has created the
		// object.
		PrecacheFXes();
	}

	public void OnDestroy()
	{
		// Pending callbacks of this object are disabled before the base teardown, and the module's
		// OnPrecacheNetEnd is deferred to frame end instead of being called directly.
		DisablePrecacheNetMethods();
		super.OnDestroy();
		// The cast requires the owning module to be a LawmanModuleNet.
		LawmanModuleNet	cModule = (LawmanModuleNet)GetModule();
		cModule.CallOnFrameEnd("OnPrecacheNetEnd");
	}


	void PrecacheFinished()
	{
		DisablePrecacheNetMethods();

		// A server waits for no answer and starts at once; a client first sends its query and then
		// begins polling.
		if(IsServer())
		{
			StartGame();
		}
		else
		{
	    	QueryServerState();

			// The first check runs at once, and each retry decrements the counter and schedules
			// the next check one second later. After ten retries, the eleventh check runs with the
			// counter at 0 and gives up unless the state is already 1, so a client waits about ten
			// seconds.
			m_nCheckAnswerServerStateLeft = 10;
			CallMethodIn("CheckAnswerServerState", 0.0f);
		}
	}

	void QueryServerState()
	{
		Module cModule = GetModule();
		if(cModule != null)
		{
			// The module path is the fallback map name, and a net module supplies its level name
			// instead. With no module no query is sent, but polling was already scheduled and
			// still runs.
			String sMapName = cModule.GetModulePath();
			if(cModule instanceof LawmanModuleNet)
			{
				sMapName = ((LawmanModuleNet)cModule).GetLevelName();
			}
			CrashLogInfo("[PrecacheNet.QueryServerState] map: "+sMapName+"\n");
			CheckServerStateStart(sMapName);
		}
	}

	/**
	 * Number of checks left before a client gives up; PrecacheFinished sets it to 10 and each
	 * retry decrements it.
	 */
	int		m_nCheckAnswerServerStateLeft = 0;

	void CheckAnswerServerState()
	{
		// State 1 starts the game, 2 or 3 aborts the join, and any other value retries while the
		// counter is above zero.
		int iState = CheckServerState();
		if(iState == 1)
		{
			StartGame();
		}
		else
		if(iState == 2 ||
		   iState == 3 ||
		   m_nCheckAnswerServerStateLeft == 0)
		{
			CrashLogError("[PrecacheNet::CheckAnswerServerState] cannot join server");
			DisablePrecacheNetMethods();
			// The return to the menu is deferred to frame end, after the scheduled methods have
			// been disabled.
			CallOnFrameEnd("ExitServerAndReturnToMenu");
		}
		else
		{
			m_nCheckAnswerServerStateLeft--;
			CallMethodIn("CheckAnswerServerState", 1.0f);
		}
	}

	void StartGame()
	{
		CrashLogInfo("[PrecacheNet.StartGame]\n");

		DisablePrecacheNetMethods();
		// Deleting this object is deferred to frame end instead of happening inside the current
		// call.
		CallOnFrameEnd("delete");
	}

	void ExitServerAndReturnToMenu()
	{
    	Module	cModule = GetModule();
    	if(cModule != null)
	    	cModule.Deactivate();

    	MainMenuModule cMenu = LawmanGame.sm_cMenuModule;
		cMenu.Deactivate();
		// The return value is set while the menu is deactivated, before it is activated again.
		cMenu.ActiveLevelReturnValue = 6;
		cMenu.Activate();
	}

	/**
	 * This can run several times on one path, for example in PrecacheFinished, then StartGame,
	 * then OnDestroy.
	 */
	void DisablePrecacheNetMethods()
	{
		DisableCallMethod("StartDialog");
		DisableCallMethod("ProgressFn");
		DisableCallMethod("StartGame");
		DisableCallMethod("CheckAnswerServerState");
	}

	void PrecacheFXes()
	{
		// The second argument follows a pattern: 4 for trace files (5 for the flesh-hit trace), 0
		// for emitters and 1 for particles. The returned IDs are discarded, so only the lookup
		// itself matters. The owning module must be a LawmanModule for the cast.
		FXDefsManager	cFXMan = ((LawmanModule)GetModule()).GetFXDefsManager();

		//bullets traces
		cFXMan.GetFXDefID("BulletBloodTraceGround_trace.fx", 4);
		cFXMan.GetFXDefID("BulletBloodTraceWood_trace.fx", 4);
		cFXMan.GetFXDefID("BulletBloodTraceMetal_trace.fx", 4);
		cFXMan.GetFXDefID("BulletBloodTraceStone_trace.fx", 4);
		//bullet traces - oil
		cFXMan.GetFXDefID("OilGround_trace.fx", 4);
		cFXMan.GetFXDefID("OilWood_trace.fx", 4);
		cFXMan.GetFXDefID("OilMetal_trace.fx", 4);
		cFXMan.GetFXDefID("OilStone_trace.fx", 4);
		cFXMan.GetFXDefID("BulletHitFleshTrace.fx", 5);
		// Bullet hitting ground
		cFXMan.GetFXDefID("BulletHitGroundSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitGroundSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitGroundDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitGroundDirt_particle.fx", 1);
		// Bullet hitting water
		cFXMan.GetFXDefID("BulletHitWaterSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitWaterSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitWaterDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitWaterDirt_particle.fx", 1);
		// Bullet hitting flesh
		cFXMan.GetFXDefID("BulletHitFleshSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitFleshSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitFleshDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitFleshDirt_particle.fx", 1);
		// Bullet hitting wood
		cFXMan.GetFXDefID("BulletHitWoodSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitWoodSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitWoodDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitWoodDirt_particle.fx", 1);
		// Bullet hitting metal
		cFXMan.GetFXDefID("BulletHitMetalSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitMetalSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitMetalDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitMetalDirt_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitMetalSpark_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitMetalSpark_particle.fx", 1);
		// Bullet hitting stone
		cFXMan.GetFXDefID("BulletHitStoneSmoke_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitStoneSmoke_particle.fx", 1);
		cFXMan.GetFXDefID("BulletHitStoneDirt_emiter.fx", 0);
		cFXMan.GetFXDefID("BulletHitStoneDirt_particle.fx", 1);

		// BulletTraces
		cFXMan.GetFXDefID("BulletTraceGround_trace.fx", 4);
		cFXMan.GetFXDefID("BulletTraceWater_trace.fx", 4);
		cFXMan.GetFXDefID("BulletTraceWood_trace.fx", 4);
		cFXMan.GetFXDefID("BulletTraceMetal_trace.fx", 4);
		cFXMan.GetFXDefID("BulletTraceStone_trace.fx", 4);
	}

	void ReleaseFXes()
	{
	}

	/**
	 * Character property names looked up in the player properties manager; OnPrecache builds one
	 * skinned mesh per entry.
	 */
	static String[] aPlayerProperties =
	{
		"NetRedSniper",
		"NetBlueSniper",
		"NetRedRifleman",
		"NetBlueRifleman",
		"NetRedGunslinger",
		"NetBlueGunslinger",
		"NetRedMiner",
		"NetBlueMiner"
	};

	/**
	 * Paths loaded as plain meshes with no skin; each entry is one progress step.
	 */
	static String[] aWeaponsToPrecache =
	{
		"Data/Interface/bbox.3da",
		"Data/Player/Equipment/ColtFrontier/ColtFrontier.msh",
		"Data/Player/Equipment/ColtPeacemaker/ColtPeacemaker.msh",
		"Data/Player/Equipment/ColtWalker/ColtWalker.msh",
		"Data/Player/Equipment/Remington/Remington.msh",
		"Data/Player/Equipment/RemingtonSawOff/RemingtonSawOff.msh",
		"Data/Player/Equipment/Schofield/Schofield.msh",
		"Data/Player/Equipment/Winchester/Winchester.msh",
		"Data/Player/Equipment/WinchesterScope/WinchesterScope.msh",
		"Data/Player/Equipment/Dynamite/Dynamite.msh"
	};

	/**
	 * These arrays keep the precached meshes alive from OnPrecache until ReleaseOnPrecache; null
	 * means nothing is held.
	 */
	static  MeshObject[] aPrecachedPlayerMeshes = null;
	static MeshObject[] aPrecachedMeshes = null;
	static int nProfALL = 0, nProf = 0, nProfID = 0;
	static public void OnPrecache(LawmanModuleNet cModule)
	{
		// Each mesh is one equal progress step. 8 player entries plus 10 paths give 18 steps, so
		// each step adds 1/18 and the increments add up to 1.0 before the weapon parameters are
		// precached.
		float fPrecacheSteps = aPlayerProperties.length + aWeaponsToPrecache.length;

		// There are three profile slots: one for the whole run, one per mesh, and one nested
		// inside it around ApplyAnimMeshProperties. Each log line therefore shows the mesh time
		// and the part of it spent in that call.
		nProf = GameObject.ProfileAdd("BeingPerformance", "precache");
		nProfID = GameObject.ProfileAdd("BeingPerformance", "precacheID");
		nProfALL = GameObject.ProfileAdd("BeingPerformance", "precacheALL");

		GameObject.ProfileBegin(nProfALL);

		PlayerPropertiesManager cPropMan = cModule.m_PlayerPropManager;

		PlayerProperties cProp = null;
		aPrecachedPlayerMeshes = new MeshObject[aPlayerProperties.length];
		MeshObject cObj = null;
		for(int i = 0; i < aPlayerProperties.length; i++)
		{
			GameObject.ProfileBegin(nProf);
			cProp = cPropMan.GetCharacterProperties(aPlayerProperties[i]);
			// The object is created without init so the mesh and skin names can be set before
			// InitObject runs.
			cObj = (MeshObject) cModule.CreateObjectNoInit("MeshObject");
			cObj.SetMeshName(cProp.GetMeshFileName());
			cObj.SetSkinName(cProp.GetSkinName());
			cObj.InitObject();

			GameObject.ProfileBegin(nProfID);
			cPropMan.ApplyAnimMeshProperties(cObj);

			float fDeltaID = GameObject.ProfileEnd(nProfID);
			float fDelta = GameObject.ProfileEnd(nProf);
			LogR("[PrecacheNet.PrecacheHSoldier] <"+fDelta+","+fDeltaID+"> mesh <"+cProp.GetMeshFileName()+"> skin <"+cProp.GetSkinName()+"> precached\n");

			aPrecachedPlayerMeshes[i] = cObj;
			cModule.UpdatePrecacheProgress(1.0f/fPrecacheSteps);
		}

		aPrecachedMeshes = new MeshObject[aWeaponsToPrecache.length];
		for(int i = 0; i < aWeaponsToPrecache.length; i++)
		{
			GameObject.ProfileBegin(nProf);
			aPrecachedMeshes[i] = (MeshObject)cModule.CreateObjectNoInit("MeshObject");
			aPrecachedMeshes[i].SetMeshName(aWeaponsToPrecache[i]);
			aPrecachedMeshes[i].InitObject();

			GameObject.ProfileBegin(nProfID);
			cModule.m_PlayerPropManager.ApplyAnimMeshProperties(aPrecachedMeshes[i]);

			float fDeltaID = GameObject.ProfileEnd(nProfID);
			float fDelta = GameObject.ProfileEnd(nProf);
			LogR("[PrecacheNet.PrecacheHSoldier] <"+fDelta+","+fDeltaID+"> mesh <"+aWeaponsToPrecache[i]+"> precached\n");

			cModule.UpdatePrecacheProgress(1.0f/fPrecacheSteps);
		}

		LogR("[PrecacheNet] WpnParam.PrecacheAll begin\n");
		WpnParam.PrecacheAll(cModule);
		LogR("[PrecacheNet] WpnParam.PrecacheAll end\n");

		float fDelta = GameObject.ProfileEnd(nProfALL);
		LogR("[PrecacheNet.PrecacheHSoldier] <"+fDelta+">\n");
	}

	static void ReleaseOnPrecache()
	{
		// The loops use the name arrays' lengths, which equal the mesh arrays' lengths because
		// OnPrecache allocates them that way. The null checks let this run before OnPrecache, or
		// twice.
		if(aPrecachedPlayerMeshes != null)
		{
			for(int i = 0; i < aPlayerProperties.length; i++)
			{
				aPrecachedPlayerMeshes[i].delete();
				aPrecachedPlayerMeshes[i] = null;
			}
			aPrecachedPlayerMeshes = null;
		}
		if(aPrecachedMeshes != null)
		{
			for(int i = 0; i < aWeaponsToPrecache.length; i++)
			{
				aPrecachedMeshes[i].delete();
				aPrecachedMeshes[i] = null;
			}
			aPrecachedMeshes = null;
		}
	}
}
