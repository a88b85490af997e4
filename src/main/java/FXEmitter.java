/**
 * A placeable emitter that loads its own emitter and particle definitions from a name prefix and
 * drives one particle-emitter instance. Definitions are loaded in OnCreate and released in
 * OnDestroy, and Start creates the instance only once both IDs are positive. In the editor,
 * turning the test checkbox on reloads the definitions and starts the effect, and turning it off
 * tears both down. Saved games store the prefix and the running state, and SGUpdate rebuilds
 * everything and replays that state.
 */
public class FXEmitter extends EditorRenderableObject implements iact_StartStop
{
	public String sFXNamePrefix = null;
	/**
	 * The Info strings describe each field to the editor by category and control type.
	 */
	static String sFXNamePrefixInfo = "f:EDIT;e:EDIT;c:FXEmitter;d:Prefix of emitter and particle definition (*_emitter.fx, *_particle.fx);";
	public boolean m_bAutoStart = false;				static String m_bAutoStartInfo = "f:EDIT;e:CHECKBOX;c:FXEmitter;d:If true, emitter starts upon creation;";
	public boolean m_bForceDeleteOnStop = false;		static String m_bForceDeleteOnStopInfo = "f:EDIT;e:CHECKBOX;c:FXEmitter;d:If true fx will be deleted when it's stopped;";
	public boolean bTest = false; 						static String bTestInfo = "f:EDIT;e:CHECKBOX;c:TEST;";

	protected boolean m_bIsStarted = false;
	
	/**
	 * Last seen value of bTest; SetupFXTest compares against it so only a change of the checkbox
	 * has an effect.
	 */
	boolean bTestLast = bTest;
	
	protected int m_nFXEmitterDefID=0;
	protected int m_nFXParticleDefID=0;
	
	protected int m_nFXID=0;

	FXEmitter()
	{
		iRenderType=0;
		EditorMeshName = "data\\interface\\fxemitter.3DA";
	}


	public void OnCreate()
	{
		super.OnCreate();

		bSG = true;
		
		InitFXDefs();

		if(m_bAutoStart)
		{
			Start();
		}
		bTestLast = bTest;
	}
	
	public void OnCreateEditor()
	{
		super.OnCreateEditor();
		bTestLast = bTest;
		SetupFXTest();
	}
	
	public void OnUpdateEditorAttributes()
	{
		super.OnUpdateEditorAttributes();
		SetupFXTest();
	}
	
	void SetupFXTest()
	{
		if(bTest && !bTestLast)
		{
			m_bIsStarted = false;
			DestroyFXs();
			
			DestroyFXDefs();
			InitFXDefs();
			
			Start();
		}
		else if( !bTest && bTestLast)
		{
			m_bIsStarted = true;
			DestroyFXs();
			
			DestroyFXDefs();
		}
		bTestLast = bTest;
	}
	public void OnDestroy()
	{
		DestroyFXs();
		DestroyFXDefs();

		super.OnDestroy();
	}


	public void InitFXDefs()
	{
		if(sFXNamePrefix != null)
		{
			// Loaded directly rather than through the manager's cache, so this object owns these
			// definitions and releases them.
			m_nFXEmitterDefID  = FXLoadEmiterDef(sFXNamePrefix + "_emiter.fx");
			m_nFXParticleDefID = FXLoadParticleDef(sFXNamePrefix + "_particle.fx");
		}
		else
		{
			CrashLogWarning(
				"NULL fx name prefix in FXEmitter:"+GetName()+"!!!\n"
			);
		}
	}

	public void DestroyFXDefs()
	{
		if (m_nFXEmitterDefID > 0)
		{
			FXReleaseEmiterDef(m_nFXEmitterDefID);
			m_nFXEmitterDefID = 0;
		}

		if (m_nFXParticleDefID > 0)
		{
			FXReleaseParticleDef(m_nFXParticleDefID);
			m_nFXParticleDefID = 0;
		}
	}

	public void DestroyFXs()
	{
		if(m_nFXID > 0)
		{
			FXDelete(m_nFXID);
			m_nFXID = 0;		
		}
	}

	public void OnEditorObjectAdd(ControlObject[] aSelectedObject) {}

	public void OnEditorObjectDel()
	{

	}
	public boolean UpdateDataByMatrix()
	{
		return false;
	}
	public boolean UpdateMatrixByData()
	{
		return false;
	}

	public void Start()
	{
		// An existing instance is reused, so repeated Start calls only turn generation back on.
		if(m_nFXID == 0 && m_nFXEmitterDefID > 0 && m_nFXParticleDefID > 0)
		{
			m_nFXID = FXCreateParticleEmiter(m_nFXEmitterDefID, m_nFXParticleDefID,
												null,null,this,-1);
		}

		if (m_nFXID > 0) 
		{
			FXEnableGeneration(m_nFXID,true);
		}

		m_bIsStarted=true;
	}

	public void Stop()
	{
		if(m_nFXID > 0)
		{
			// Deleting means the next Start builds a new instance; disabling keeps the instance
			// for reuse.
			if(m_bForceDeleteOnStop)
			{
				FXDelete(m_nFXID);
				m_nFXID = 0;
			}
			else
			{
				FXEnableGeneration(m_nFXID, false);
			}
		}
		
		m_bIsStarted=false;
	}

	public void ToggleStartStop()
	{
		if (m_bIsStarted)
		{
			Stop();
		}
		else
		{
			Start();
		}
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[FXEmitter.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Chunk ID 134 must match the one SGSaveChunk writes; with any other ID nothing is loaded,
		// but the chunk is still freed.
		if (cFC.GetID() == 134)
		{
			super.SGLoadChunk(cFC);

			m_bIsStarted = cFC.LoadBool();

			sFXNamePrefix = cFC.LoadString();
		}

		cFC.delete();
	}
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[FXEmitter.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(134, cFCParent);

		super.SGSaveChunk(cFC);

		// Saved as running only if the instance still exists, so an expired effect is restored as
		// stopped.
		cFC.SaveBool(m_bIsStarted && (m_nFXID > 0) && FXExist(m_nFXID));

		cFC.SaveString(sFXNamePrefix);

		cFC.delete();
	}

	public void SGUpdate()
	{
		super.SGUpdate();

		DestroyFXs();
		DestroyFXDefs();
		InitFXDefs();

		// invert the loaded state so Start/Stop below restore it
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
