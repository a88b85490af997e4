/**
 * Caches effect definitions by file name so each file is loaded once and shared. It also builds
 * the file name to load from a base name, a kind suffix, an optional mode and a quality level. On
 * creation it loads per-surface trace definitions for blood, oil and water hits, using surface
 * names read from hit scripts, plus one character trace. Every definition goes through GetFXDefID,
 * which adds it to the list. OnDestroy releases each list entry, so the per-surface arrays only
 * hold borrowed IDs.
 */
public class FXDefsManager extends GameObject
{
	FXDefInfoList m_cFXDefInfoList = new FXDefInfoList();
	FXSurfaceInfoList m_cFXSurfaceInfoList = new FXSurfaceInfoList(); 

	void OnCreate()
	{
		CrashLogInfo(this+".OnCreate mod "+GetModule()+" "+GetInfo()+"\n");

		PlayerBeing.InitFXDefs(this);
		
		InitFXDefs();
	}

	void OnDestroy()
	{
		PlayerBeing.CleanFXDefs();

		// Only drops the ID arrays; the definitions themselves are released by the loop below,
		// through the list.
		DestroyFXDefs();

		for(int i=0; i<m_cFXDefInfoList.GetSize(); i++)
		{
			FXDefInfo cFXDefInfo = m_cFXDefInfoList.GetFXDefInfoAt(i);

			cFXDefInfo.ReleaseFXDef();
		}
		
		m_cFXDefInfoList.Clear();

		CrashLogInfo(this+".OnDestroy: "+GetInfo()+"\n");
	}


	/**
	 * Starts true, so the AUTO quality level behaves like LOW and the _L files are tried first.
	 */
	static boolean sm_bLowFXQuality = true;

	final static int _FX_QUALITY_AUTO = 0;
	final static int _FX_QUALITY_LOW  = 1;
	final static int _FX_QUALITY_HIGH = 2;


	String[] GetFXSurfaceNames(String sScriptName)
	{
		FXSurfaceInfo cFXSurfaceInfo = m_cFXSurfaceInfoList.FindFXSurfaceInfo(sScriptName);

		if(cFXSurfaceInfo == null)
		{
			cFXSurfaceInfo = new FXSurfaceInfo(sScriptName);
			
			m_cFXSurfaceInfoList.Add(cFXSurfaceInfo);

			cFXSurfaceInfo.GetFXName();
		}

		return cFXSurfaceInfo.GetFXName();
	}
	
	String FindFXParticleName(String name)
	{
		return FindFXNameQuality(name, "_particle.fx",null, _FX_QUALITY_AUTO);
	}
	String FindFXParticleName(String name, int nQuality)
	{
		return FindFXNameQuality(name, "_particle.fx",null, nQuality);
	}
	String FindFXParticleName(String name,String mode)
	{
		return FindFXNameQuality(name, "_particle.fx", mode, _FX_QUALITY_AUTO);
	}

	String FindFXEmiterName(String name)
	{
		return FindFXNameQuality(name, "_emiter.fx", null, _FX_QUALITY_AUTO);
	}
	String FindFXEmiterName(String name,int nQuality)
	{
		return FindFXNameQuality(name, "_emiter.fx", null, nQuality);
	}
	String FindFXEmiterName(String name, String mode)
	{
		return FindFXNameQuality(name, "_emiter.fx", mode, _FX_QUALITY_AUTO);
	}

	String FindFXStandardName(String name)
	{
		return FindFXNameQuality(name, "_standard.fx", null, _FX_QUALITY_AUTO);
	}
	
	String FindFXStandardName(String name,int nQuality)
	{
		return FindFXNameQuality(name, "_standard.fx", null,  nQuality);
	}
	String FindFXStandardName(String name,String mode)
	{
		return FindFXNameQuality(name, "_standard.fx", mode, _FX_QUALITY_AUTO);
	}

	String FindFXSequenceName(String name)
	{
		return FindFXNameQuality(name, "_sequence.fx", null, _FX_QUALITY_AUTO);
	}
	String FindFXSequenceName(String name,int nQuality)
	{
		return FindFXNameQuality(name, "_sequence.fx",null, nQuality);
	}
	String FindFXSequenceName(String name,String mode)
	{
		return FindFXNameQuality(name, "_sequence.fx", mode, _FX_QUALITY_AUTO);
	}

	String FindFXTraceName(String name)
	{
		return FindFXNameQuality(name, "_trace.fx",null, _FX_QUALITY_AUTO);
	}

	
	String FindFXTraceName(String name,int nQuality)
	{
		return FindFXNameQuality(name, "_trace.fx", null, nQuality);
	}

	String FindFXTraceName(String name,String mode)
	{
		return FindFXNameQuality(name, "_trace.fx", mode, _FX_QUALITY_AUTO);
	}
	

	/**
	 * Example with prefix "Smoke", postfix "_trace.fx", mode "big" and LOW quality: it tries
	 * Smoke_big_L_trace.fx, then Smoke_L_trace.fx, then Smoke_big_trace.fx, and finally returns
	 * Smoke_trace.fx whether or not that file exists. HIGH quality skips the two _L names. A null
	 * prefix or postfix returns null.
	 */
	private String FindFXNameQuality(String prefix, String postfix, String mode, int nQuality)
	{
		if(prefix != null && postfix != null)
		{
			String name = null;
			
			if (nQuality == _FX_QUALITY_LOW || (nQuality == _FX_QUALITY_AUTO && sm_bLowFXQuality))
			{
				if (mode != null)
				{
					name = prefix + "_" + mode + "_L" + postfix;
					name = FSFile._exists(name) ? name : null;
				}

				if (name == null)
				{
					name = prefix + "_L" + postfix;
					name = FSFile._exists(name) ? name : null;
				}

			}

			if (name == null)
			{
				name = prefix + "_" +  mode + postfix;
				name = FSFile._exists(name) ? name : null;
			}
			
			if (name == null)
			{
				// Returned without an existence check; if the file is missing, GetFXDefID later
				// returns 0.
				name = prefix + postfix;
			}

			return name;
		}

		return null;
	}

	int GetFXEmiterDefID(String filename)
	{
		return GetFXDefID(filename, 0);
	}

	int GetFXParticleDefID(String filename)
	{
		return GetFXDefID(filename, 1);
	}

	int GetFXStandardDefID(String filename)
	{
		return GetFXDefID(filename, 2);
	}

	int GetFXSequenceDefID(String filename)
	{
		return GetFXDefID(filename, 3);
	}

	int GetFXTraceDefID(String filename)
	{
		return GetFXDefID(filename, 4);
	}
	int GetFXCharacterTraceDefID(String filename)
	{
		return GetFXDefID(filename, 5);
	}
	
	/**
	 * Looks up the cache by file name first. On a miss it loads a new FXDefInfo of the given type
	 * and caches it only if the load produced a nonzero ID, so a missing file is tried again on
	 * each call and returns 0.
	 */
	int GetFXDefID(String filename, int type)
	{
		if(filename == null)
		{
			return 0;
		}


		FXDefInfo cInfo = m_cFXDefInfoList.FindFXDefInfo(filename);

		if (cInfo == null)
		{

			cInfo = new FXDefInfo(filename, type);

			if(cInfo.GetID() == 0)
			{

				return 0;
			}

			m_cFXDefInfoList.Add(cInfo);
		}

		// A name already cached under a different type code is logged and yields 0; the cached
		// entry keeps its original type.
		if(cInfo.GetType() != type)
		{
			GameObject.CrashLogError
			(
				"FXDef "+cInfo+" is not "+type+"\n"
			);

			return 0;
		}

		return cInfo.GetID();
	}

	String GetFXInfo(int nFXDefID)
	{
		FXDefInfo cFXDefInfo = m_cFXDefInfoList.FindFXDefInfo(nFXDefID);

		if(cFXDefInfo!=null)
		{
			return cFXDefInfo.toString();
		}

		return "unknown";
	}

	public String GetInfo()
	{
		// The count is static, so it covers every FXDefInfo from every manager, not only this
		// list.
		return "Currently is "+FXDefInfo.sm_nLoadedDefs+" loaded FXes";
	}

	public void DumpLoadedFXes()
	{
		CrashLogInfo("[FXDefsManager.DumpLoadedFXes]-------------------\n");

		for (int i=0; i<m_cFXDefInfoList.GetSize(); i++)
		{
			// Each log line has the form of a GetFXDefID call, so the output can be replayed to
			// reload the same set.
			FXDefInfo cFX=(FXDefInfo) m_cFXDefInfoList.GetObjectAt(i);

			CrashLogInfo
			(
					"cFXMan.GetFXDefID(\""+cFX.m_sName+"\", "+cFX.m_nType+");\n"
			);
		}
	}


	/**
	 * Returns the ID for one surface index, or 0 when the array is null or the index falls outside
	 * it, rather than throwing.
	 */
	int GetFXDefID(int[] aFXDefID, int nSurface)
	{
		if((aFXDefID==null) || (nSurface < 0 || nSurface >= aFXDefID.length))
		{
			return 0;
		}

		int   nFXDefID = aFXDefID[nSurface];
		String sFXName = "";

		if(nFXDefID != 0)
		{

			LawmanModule cModule = (LawmanModule)GetModule();
			
			if(cModule != null)
			{
				FXDefsManager cFXDefsManager = cModule.GetFXDefsManager();

				if(cFXDefsManager != null)
				{
					sFXName = cFXDefsManager.GetFXInfo(nFXDefID);
				}
			}
		}

		return aFXDefID[nSurface];
	}


 	int m_nCharTraceDefID = 0;
 	private String chartraceStr = "BulletHitFleshTrace.fx";

	public String m_sFXBloodTraceScript = "WeaponBloodTrace.scr";
	int[] m_anFXBloodTraceDefID = null;

	int GetFXBloodTraceDefID(int nSurface)
	{
		return GetFXDefID(m_anFXBloodTraceDefID, nSurface);
	}

	public String m_sFXOilTraceScript = "OilTrace.scr";
	int[] m_anFXOilTraceDefID = null;

	int GetFXOilTraceDefID(int nSurface)
	{
		return GetFXDefID(m_anFXOilTraceDefID, nSurface);
	}

	public String m_sFXWaterTraceScript = "WaterTrace.scr";
	int[] m_anFXWaterTraceDefID = null;

	int GetFXWaterTraceDefID(int nSurface)
	{
		return GetFXDefID(m_anFXWaterTraceDefID, nSurface);
	}

	/**
	 * Hit scripts are resolved under this directory, for example Data/FX/Weapon/Hit/OilTrace.scr.
	 */
	final static String _FX_HIT_SCR_DIR = "Data/FX/Weapon/Hit";


	/**
	 * Builds one trace ID per surface name in the script, resolving each name at the default
	 * quality; a surface whose file is missing gets 0. Returns null when the script name is null
	 * or no names come back.
	 */
	public int[] GetFXTraceDefFromScript(String sFXTraceScript)
	{
		int[] anFXTraceDefID = null;

		if(sFXTraceScript != null)
		{
			String[] aFXName = GetFXSurfaceNames(_FX_HIT_SCR_DIR+"/"+sFXTraceScript);

			if(aFXName != null)
			{
				int nSurfaceCnt = aFXName.length;

				anFXTraceDefID = new int[nSurfaceCnt];

				for(int nSurface=0; nSurface<nSurfaceCnt; nSurface++)
				{
					String filename = FindFXTraceName(aFXName[nSurface]);

					anFXTraceDefID[nSurface] = GetFXTraceDefID(filename);
				}

				return anFXTraceDefID;
			}
		}

		return anFXTraceDefID;
	}

	public void InitFXDefs()
	{
		m_anFXBloodTraceDefID = GetFXTraceDefFromScript(m_sFXBloodTraceScript);
		m_anFXOilTraceDefID = GetFXTraceDefFromScript(m_sFXOilTraceScript);
		m_anFXWaterTraceDefID = GetFXTraceDefFromScript(m_sFXWaterTraceScript);
 		m_nCharTraceDefID = GetFXCharacterTraceDefID(chartraceStr);
	}

	/**
	 * Only forgets the IDs. Release happens in OnDestroy through the definition list, so calling
	 * this alone leaves the definitions loaded.
	 */
	public void DestroyFXDefs()
	{
		if(m_anFXBloodTraceDefID!=null)
		{
			for(int i=0;i<m_anFXBloodTraceDefID.length;i++)
			{
				m_anFXBloodTraceDefID[i]=0;	
			}

			m_anFXBloodTraceDefID = null;
		}

		if(m_anFXOilTraceDefID!=null)
		{
			for(int i=0;i<m_anFXOilTraceDefID.length;i++)
			{
				m_anFXOilTraceDefID[i]=0;
			}

			m_anFXOilTraceDefID = null;
		}

		if(m_anFXWaterTraceDefID!=null)
		{

			for(int i=0;i<m_anFXWaterTraceDefID.length;i++)
			{
				m_anFXWaterTraceDefID[i]=0;	

			}

			m_anFXWaterTraceDefID = null;
		}
	}
}
