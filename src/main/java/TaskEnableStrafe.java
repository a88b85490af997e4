/**
 * Task that sets whether a human AI mesh should strafe, then notifies the AI with 100. The choice
 * is stored in a save chunk with ID 1522.
 */
public class TaskEnableStrafe extends Task
{
	boolean m_bEnable = true;

	TaskEnableStrafe()
	{
	}

	TaskEnableStrafe(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	public void Cancel(boolean bFast)
	{
		super.Cancel(bFast);
	}

	public void Perform()
	{
		super.Perform();

		NewAI cAI = m_cAI.GetMesh();

		// A mesh that is not a NewAIHuman is left unchanged, but the notify below still happens.
		if (cAI instanceof NewAIHuman)
			((NewAIHuman)cAI).bShouldStrafe=m_bEnable;

		m_cAI.Notify(100);
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskEnableStrafe.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1522)
		{
			super.SGLoadChunk(cFC);

			m_bEnable = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskEnableStrafe.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1522, cFCParent);

		super.SGSaveChunk(cFC);

		// Written after the base task data; SGLoadChunk reads it back in the same order.
		cFC.SaveBool(m_bEnable);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskEnableStrafe.SGUpdate]\n");

		super.SGUpdate();
	}
}
