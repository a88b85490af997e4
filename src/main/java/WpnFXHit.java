/**
 * Holds per-surface hit effect IDs and ricochet sounds for a weapon. InitFXs fills them: surface
 * names from the hit script become smoke, dirt and spark emitter and particle IDs, the trace
 * script gives trace IDs, and RicSound entries of the ricochet script become SoundBuffers. The
 * GetFX getters then pass the matching array and a surface index to m_cFXDefsManager, so InitFXs
 * must run before they return loaded IDs. DestroyFXs drops the ID arrays again. Subclasses set
 * these fields in their constructors to choose the scripts, flags and sounds.
 */
public class WpnFXHit extends WpnFX
{
	// parametry zvuku brnkance o okolni objekty
	public SoundBuffer[] 		m_acSBRicochet = null;
	/**
	 * Name of the script parsed for RicSound entries; null skips ricochet loading in InitFXs, and
	 * WpnFXMelee points it at a melee-specific script.
	 */
	public String				m_sSBRicochetScript = "WpnRicochet.scr";
	// zvuk odpaleni zbrane
	public SoundBuffer 			m_cSBAttack = null;
	public SoundBuffer			m_cSBAttackBegin = null;
	public SoundBuffer			m_cSBAttackEnd = null;
	
	/**
	 * Both scripts are looked up under FXDefsManager._FX_HIT_SCR_DIR; setting either to null skips
	 * its block in InitFXs and leaves its arrays null.
	 */
	public String				m_sFXHitScript = "WeaponHit.scr";
	public String				m_sFXTraceScript = "WeaponTrace.scr";
	public boolean				m_bTraceGasoline = true;
	public boolean				m_bDropBlood = true;
	
	// efekt stopy po naraze strely
	public int[]				m_anFXSmokeEmiterDefID = null;
	public int[]				m_anFXSmokeParticleDefID = null;
	public int[]				m_anFXDirtEmiterDefID = null;
	public int[]				m_anFXDirtParticleDefID = null;
	public int[]				m_anFXSparkEmiterDefID = null;
	public int[]				m_anFXSparkParticleDefID = null;
	/**
	 * Sized from the trace script on its own, so its length can differ from the six hit arrays.
	 */
	public int[]				m_anFXTraceDefID = null;
			
	// vraci SoundBuffer, ktery bude prehran v pripade brnknuti o povrch
	public SoundBuffer GetRicochetSound(int nSurface)
	{
		// The array is only created by AddRicochedSound, so null here means no ricochet sound has
		// been added yet.
		if (m_acSBRicochet == null) return null;
		
		// An out-of-range surface gives null, as does any in-range slot that no RicSound entry
		// filled.
		if (nSurface < 0 || nSurface >= m_acSBRicochet.length) return null;
		
		return m_acSBRicochet[nSurface];
	}

	public int 		GetFXSmokeEmiterDefID(int nSurface)
	{
		// The array is null before InitFXs, after DestroyFXs or when the hit script yields no
		// names; it is handed to GetFXDefID as it is, together with the surface.
		return m_cFXDefsManager.GetFXDefID(m_anFXSmokeEmiterDefID, nSurface);
	}

	public int 		GetFXSmokeParticleDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXSmokeParticleDefID, nSurface);
	}
	
	public int 		GetFXDirtEmiterDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXDirtEmiterDefID, nSurface);
	}

	public int 		GetFXDirtParticleDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXDirtParticleDefID, nSurface);
	}

	public int 		GetFXSparkEmiterDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXSparkEmiterDefID, nSurface);
	}
	
	public int 		GetFXSparkParticleDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXSparkParticleDefID, nSurface);
	}
	
	public int GetFXTraceDefID(int nSurface)
	{
		return m_cFXDefsManager.GetFXDefID(m_anFXTraceDefID, nSurface);
	}
	
	// prvotni inicializace
	// overeni, zda se dari nacitat nejake efektove soubory - inicializace jejich ID
	protected void InitFXs()
	{
		// The base effects are set up first, and only then are this class's arrays built.
		super.InitFXs();
		String[]	aFXName;
		int			nSurface, nSurfaceCnt;
		String		sFX1;
		String		sFXName = null;
		
		if (m_sFXHitScript != null)
		{
			// With the default script this path is _FX_HIT_SCR_DIR + "/" + "WeaponHit.scr".
			aFXName = m_cFXDefsManager.GetFXSurfaceNames(FXDefsManager._FX_HIT_SCR_DIR + "/" + m_sFXHitScript);
		
			if (aFXName != null)
			{
				// Each of the six arrays gets this one length, so one surface index is valid in
				// all of them.
				nSurfaceCnt = aFXName.length;
				
				m_anFXSmokeEmiterDefID = new int[nSurfaceCnt];
				m_anFXSmokeParticleDefID = new int[nSurfaceCnt];
				m_anFXDirtEmiterDefID = new int[nSurfaceCnt];
				m_anFXDirtParticleDefID = new int[nSurfaceCnt];
				m_anFXSparkEmiterDefID = new int[nSurfaceCnt];
				m_anFXSparkParticleDefID = new int[nSurfaceCnt];
				
				// zkontroluju jednotlive droplety
				for (nSurface = 0; nSurface < nSurfaceCnt; nSurface++)
				{
					sFX1 = aFXName[nSurface];
					// A null surface name gives 0 for all six IDs of that surface.
					if (sFX1 == null)
					{
						m_anFXSmokeEmiterDefID[nSurface] = 0;
						m_anFXSmokeParticleDefID[nSurface] = 0;
						m_anFXDirtEmiterDefID[nSurface] = 0;
						m_anFXDirtParticleDefID[nSurface] = 0;
						m_anFXSparkEmiterDefID[nSurface] = 0;
						m_anFXSparkParticleDefID[nSurface] = 0;
					}
					else
					{
						
						// z jmena FX sestavim nazvy ostatnich efektu
						
						sFXName = new StringBuffer().append(sFX1).append("Smoke").toString();
						// The name returned by the lookup, not the built one, is what gets turned
						// into an ID.
						sFXName = m_cFXDefsManager.FindFXEmiterName(sFXName);
						m_anFXSmokeEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
						
						sFXName = new StringBuffer().append(sFX1).append("Smoke").toString();
						sFXName = m_cFXDefsManager.FindFXParticleName(sFXName);
						m_anFXSmokeParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(sFXName);
						
						sFXName = new StringBuffer().append(sFX1).append("Dirt").toString();
						sFXName = m_cFXDefsManager.FindFXEmiterName(sFXName);
						m_anFXDirtEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
						
						sFXName = new StringBuffer().append(sFX1).append("Dirt").toString();
						sFXName = m_cFXDefsManager.FindFXParticleName(sFXName);
						m_anFXDirtParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(sFXName);
						
						sFXName = new StringBuffer().append(sFX1).append("Spark").toString();
						sFXName = m_cFXDefsManager.FindFXEmiterName(sFXName);
						m_anFXSparkEmiterDefID[nSurface] = m_cFXDefsManager.GetFXEmiterDefID(sFXName);
						
						sFXName = new StringBuffer().append(sFX1).append("Spark").toString();
						sFXName = m_cFXDefsManager.FindFXParticleName(sFXName);
						m_anFXSparkParticleDefID[nSurface] = m_cFXDefsManager.GetFXParticleDefID(sFXName);
					}
				}
			}
		}
		
		if (m_sFXTraceScript != null)
		{
			// The trace script is looked up under the same _FX_HIT_SCR_DIR directory as the hit
			// script.
			aFXName = m_cFXDefsManager.GetFXSurfaceNames(FXDefsManager._FX_HIT_SCR_DIR + "/" + m_sFXTraceScript);
			if (aFXName != null)
			{
				nSurfaceCnt = aFXName.length;
				
				m_anFXTraceDefID = new int[nSurfaceCnt];
				for (nSurface = 0; nSurface < nSurfaceCnt; nSurface++)
				{
					sFX1 = aFXName[nSurface];
					if (sFX1 == null)
					{
						m_anFXTraceDefID[nSurface] = 0;
					}
					else
					{
						// Trace names get no suffix: the surface name itself is resolved to a
						// trace name and then to its ID.
						sFXName = m_cFXDefsManager.FindFXTraceName(sFX1);
						m_anFXTraceDefID[nSurface] = m_cFXDefsManager.GetFXTraceDefID(sFXName);
					}
				}
			}
		}
		
		// parametry zvuku brnkance na objekty
		// nactu ze souboru "WpnRicochet.scr"
		if (m_sSBRicochetScript != null)
		{
			String sDir;
			String sGroup;
			int    nSurf, nGroup;
			float  fGain, fGainNear;
			
			// The parsed result is a chain of keywords that the loop below walks with GetNext.
			ParseKeyword	cRoot = GameObject.ParseFile(m_sSBRicochetScript);
			ParseKeyword	cKey;
			for (cKey = cRoot; cKey != null; cKey = cKey.GetNext())
			{
				// Only RicSound keywords are used; any other keyword in the file is skipped.
				if (cKey.Equals("RicSound"))
				{
					// Parameter order: surface index, sound directory, file prefix, group size,
					// gain and near gain, passed in that order to AddRicochedSound.
					nSurf    = cKey.GetIParam(0);	
					sDir     = cKey.GetSParam(1);
					sGroup    = cKey.GetSParam(2);
					nGroup   = cKey.GetIParam(3);
					fGain    = cKey.GetFParam(4);	
					fGainNear  = cKey.GetFParam(5);
					
					AddRicochedSound(nSurf, sDir, sGroup, nGroup, fGain, fGainNear);
				}
			}
			
			// The parsed chain is freed only after the loop has read it; the null check matches
			// the loop, which does nothing for a null root.
			if (cRoot != null)	
				cRoot.delete();
		}
	}
	
	protected void DestroyFXs()
	{
		// DestroyFXs clears only the ID arrays; m_acSBRicochet is kept, so later AddRicochedSound
		// calls replace entries in it.
		super.DestroyFXs();
		
		m_anFXSmokeEmiterDefID = null;
		m_anFXSmokeParticleDefID = null;
		m_anFXDirtEmiterDefID = null;
		m_anFXDirtParticleDefID = null;
		m_anFXSparkEmiterDefID = null;
		m_anFXSparkParticleDefID = null;
		m_anFXTraceDefID = null;
	}
	
	// prida, nebo nahradi SoundBuffer pro brnkaci zvuk u daneho surfacu
	// parametry zvuku brnkance o okolni objekty
	public void AddRicochedSound(int iSurface, String sDir, String sFilePrefix, int iGroupSize, float fSoundVol, float fSoundMin)
	{
		// Only surfaces 0 to 17 fit the 18-slot array; a surface of 18 or more, or a negative one,
		// is ignored without error.
		if (iSurface < 0)
			return;
		if (iSurface >= 18)
			return;
			
		if (m_acSBRicochet == null)
		{
			// Created only once; later calls reuse it, so sounds added earlier stay in place.
			m_acSBRicochet = new SoundBuffer[18];
			
		}
		// Overwrites any buffer already stored for this surface, so if a surface is given twice
		// the last entry wins.
		m_acSBRicochet[iSurface] = new SoundBuffer(sDir, sFilePrefix, iGroupSize, fSoundVol, fSoundMin);
	}
}
