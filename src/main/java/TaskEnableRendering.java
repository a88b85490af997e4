/**
 * Task that turns rendering of the AI's mesh on or off, keeps mesh flag 8 set exactly when
 * rendering is enabled, and then notifies the AI with 100. The flag is saved under chunk ID 1502.
 */
public class TaskEnableRendering extends Task
{
	boolean m_bEnable = true;

	TaskEnableRendering()
	{
	}

	public TaskEnableRendering(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.GetMesh().EnableRendering(m_bEnable);
		if (m_bEnable)
			m_cAI.GetMesh().SetFlag(8);
		else
			m_cAI.GetMesh().ClearFlag(8);
		m_cAI.Notify(100);
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableRendering.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read only from a chunk with this task's ID; otherwise the constructed value
		// stays.
		if (cFC.GetID() == 1502)
		{
			super.SGLoadChunk(cFC);

			m_bEnable = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableRendering.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1502, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bEnable);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskEnableRendering.SGUpdate]\n");

		super.SGUpdate();
	}
}
