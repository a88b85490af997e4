/**
 * An inventory gold bar that owns a particle effect built from an emitter definition and a
 * particle definition, both named by sFXNamePrefix. OnCreate loads the definitions and starts the
 * effect. Start creates the emitter if it is missing and enables it, and Stop disables or deletes
 * it. SetState maps states 0 and 3 to Start and states 1 and 2 to Stop. Saved games keep the
 * started flag and the prefix, and SGUpdate rebuilds the effect from them. OnDestroy frees the
 * effect before the definitions it was built from.
 */
public class GoldBar extends NetInvObject
{
	public float	nPoints = 1;		static String nPointsInfo = "f:EDIT;e:EDIT;d:;c:GAMEMODE_GOLDRUSH;";

	public String	sFXNamePrefix = "GoldBar";

	protected boolean m_bIsStarted = false;
	public boolean m_bForceDeleteOnStop = false;			//	If set, the FX is deleted on Stop instead of only disabling its generation

	protected int	m_nFXEmitterDefID = 0;
	protected int	m_nFXParticleDefID = 0;
	protected int	m_nFXID = 0;

	GoldBar()
	{
		super();
		m_nInvIndex = 515;    // inv_object_types_defines not accesible
		m_nInvType = 3;     // inv_object_types_defines not accesible

		m_sMeshName = "Data/Objects/GoldBar.msh";
		sName = "&E_N_GOLDBAR&";
		sInfo = "&E_D_GOLDBAR&";
		m_sUsedStateSound="UseGoldBar.ogg";
	}

	public void OnCreate()
	{
		super.OnCreate();

		bSG = true;
		InitFXDefs();
		Start();
	}

	public void OnDestroy()
	{
		// The effect instance is deleted before the definitions it uses are released.
		DestroyFXs();
		DestroyFXDefs();
		super.OnDestroy();
	}

	//	FX:
	public void InitFXDefs()
	{
		// prepare def's
		if(sFXNamePrefix != null)
		{
			m_nFXEmitterDefID = FXLoadEmiterDef(sFXNamePrefix + "_emiter.fx");
			m_nFXParticleDefID = FXLoadParticleDef(sFXNamePrefix + "_particle.fx");
		}
		else { CrashLogWarning("NULL fx name prefix in FXEmitter:" + GetName() + "!!!\n"); }
	}

	public void DestroyFXDefs()
	{
		// An ID above zero marks a held definition; resetting it to 0 makes a repeated call do
		// nothing.
		if(m_nFXEmitterDefID > 0) { FXReleaseEmiterDef(m_nFXEmitterDefID); m_nFXEmitterDefID = 0; };
		if(m_nFXParticleDefID > 0) { FXReleaseParticleDef(m_nFXParticleDefID); m_nFXParticleDefID = 0; };
	}

	public void DestroyFXs()
	{
		if(m_nFXID > 0) { FXDelete(m_nFXID); m_nFXID = 0; }
	}

	/**
	 * Ignores the requested type and always passes 0 to the base class.
	 */
	public void SetPhysicsType(int iPhysicsType) { super.SetPhysicsType(0); }

	//	-----------------------------------------------------------------------------
	//	Start, Stop
	//	-----------------------------------------------------------------------------
	public void Start()
	{
		if(m_bIsStarted) return;

		// create missing!!!
		if((m_nFXID == 0) && (m_nFXEmitterDefID > 0) && (m_nFXParticleDefID > 0))
			m_nFXID = FXCreateParticleEmiter(m_nFXEmitterDefID, m_nFXParticleDefID, null, null, this, -1);

		// If either definition failed to load, no emitter exists and only the started flag
		// changes.
		if(m_nFXID > 0) FXEnableGeneration(m_nFXID, true);	// start the FX!!!

		m_bIsStarted = true;
	}

	public void Stop()
	{
		if(!m_bIsStarted) return;

		if(m_nFXID > 0)
		{
			// Deleting clears m_nFXID, so the next Start builds a new emitter; otherwise the same
			// emitter is only paused and later re-enabled.
			if(m_bForceDeleteOnStop)
			{
				FXDelete(m_nFXID);
				m_nFXID = 0;
			}
			else
			{
				FXEnableGeneration(m_nFXID, false);	// stop the FX!!!
			}
		}

		m_bIsStarted = false;
	}

	public void ToggleStartStop()
	{
		if(m_bIsStarted) Stop();
		else Start();
	}

	void SetState(int nState)
	{
		super.SetState(nState);

		if((m_nState == 0) || (m_nState == 3)) Start();
		else if((m_nState == 1) || (m_nState == 2)) Stop();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[" + "GoldBar" + ".SGLoadChunk]\n");
		FileChunk cFC=LoadChunk(cParentFC);
		switch (cFC.GetID()) {
			case 134:
				super.SGLoadChunk(cFC);
				// Reads must follow SGSaveChunk's write order: base chunk, then the started flag,
				// then the prefix.
				m_bIsStarted = cFC.LoadBool();
				sFXNamePrefix = cFC.LoadString();
				break;
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[" + "GoldBar" + ".SGSaveChunk]\n");
		FileChunk cFC=NewChunk(134, cFCParent);
		super.SGSaveChunk(cFC);
		// Stores true only if the effect is running and still exists, so a load restarts only an
		// effect that was really present.
		cFC.SaveBool(m_bIsStarted && (m_nFXID > 0) && FXExist(m_nFXID));
		cFC.SaveString(sFXNamePrefix);
		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		// recreate FX!!!!
		DestroyFXs();
		DestroyFXDefs();
		InitFXDefs();

		// The loaded flag is inverted so the guard in Start or Stop lets the call through. A saved
		// true becomes false, so Start runs and creates a fresh emitter. A saved false becomes
		// true, so Stop runs and resets the flag; the emitter was already deleted above.
		m_bIsStarted = !m_bIsStarted;
		if(!m_bIsStarted)
		{
			Start();
		}
		else
		{
			Stop();
		}
	}
}
