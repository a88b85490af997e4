/**
 * Task that, when performed, switches hit reactions on or off for the AI's mesh and can also set
 * the mesh's hit-reaction mode, then notifies the AI with 100. The flag and the mode are saved
 * together in a chunk with ID 1504.
 */
public class TaskEnableHitReaction extends Task
{
	boolean m_bEnable;
	/**
	 * -1 tells Perform to leave the mesh's hit-reaction mode as it is.
	 */
	int m_nMode = -1;

	public TaskEnableHitReaction()
	{
		this(true);
	}

	public TaskEnableHitReaction(boolean bEnable)
	{
		this (bEnable,-1);
	}

	public TaskEnableHitReaction(boolean bEnable, int nMode)
	{
		m_bEnable = bEnable;
		m_nMode = nMode;
	}

	public void Perform()
	{
		super.Perform();

		// The mesh keeps the inverse flag, so enabling clears m_bHitReactionDisabled.
		m_cAI.GetMesh().m_bHitReactionDisabled = !m_bEnable;
		if (m_nMode != -1)
			((NewAIHuman)m_cAI.GetMesh()).m_nHitReactionMode = m_nMode;
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "EnableHitReaction(" + m_bEnable + ")";
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableHitReaction.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Fields are read only from a chunk with this task's ID; a chunk with another ID leaves
		// them as they were but is still deleted.
		if (cFC.GetID() == 1504)
		{
			super.SGLoadChunk(cFC);

			m_bEnable = cFC.LoadBool();
			m_nMode = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableHitReaction.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1504, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bEnable);
		cFC.SaveInt(m_nMode);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskEnableHitReaction.SGUpdate]\n");

		super.SGUpdate();
	}
}
