/**
 * Makes a collision object with rendering switched off whose active state follows module
 * activation. OnCreate configures flags and collision, then applies bEnabledOnStart through Enable
 * or Disable, which keep m_bIsEnabled in step with ActivateOnModule and DeactivateOnModule. A save
 * game stores the parent's data and then the flag inside chunk 1616, and a load skips chunks with
 * any other ID. SGUpdate then reapplies the loaded flag so activation matches it.
 */
public class ShadowBarrier extends MeshObject implements iact_EnableDisable
{
	public boolean bEnabledOnStart		= true;
	static String bEnabledOnStartInfo   = "f:EDIT;e:CHECKBOX;c:BARRIER;d:When true, barrier is active on start;";

	protected boolean m_bIsEnabled;

	public void OnCreate()
	{
		super.OnCreate();

		bSG = true;
		EnableRendering(false);
		SetFlag(1048591);
		ClearFlag(12576);
		SetCollType(1);
		SetCollFlags(268443648);
		SetCollAction(16);

		if(bEnabledOnStart)
			Enable( );
		else
			Disable( );

		ClearFlag(1);
		ClearFlag(8);
	}

	public void Enable( )
	{
		ActivateOnModule();
		m_bIsEnabled = true;
	}

	public void Disable( )
	{
		DeactivateOnModule();
		m_bIsEnabled = false;
	}

	public boolean IsEnabled( )
	{
		return m_bIsEnabled;
	}


	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[ShadowBarrier.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if(cFC.GetID() == 1616)
		{
			// Load parent
			super.SGLoadChunk(cFC);

			// Load data
			m_bIsEnabled = cFC.LoadBool( );
		}

		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ShadowBarrier.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1616, cFCParent);

		// Save parent
		super.SGSaveChunk(cFC);

		// Save data
		cFC.SaveBool(m_bIsEnabled);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[ShadowBarrier.SGUpdate]\n");

		super.SGUpdate();

		if(m_bIsEnabled) Enable();
		else Disable();
	}
}
