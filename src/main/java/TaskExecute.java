/**
 * Task that runs a trigger object's Execute on the AI's mesh as soon as it is performed and starts
 * a zero-length task timer. It finishes by notifying the AI with 100 when notice 105 arrives. The
 * trigger is saved as an object reference in chunk 1505.
 */
public class TaskExecute extends Task
{
	TriggerObject m_cTrigger = null;

	public TaskExecute()
	{
	}

	TaskExecute(TriggerObject cTrigger)
	{
		m_cTrigger = cTrigger;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.StartTaskTime(0.0f);

		// Runs right away inside Perform, so m_cTrigger must already be set by the constructor or
		// by a load.
		m_cTrigger.Execute(m_cAI.GetMesh());

		GameObject.CrashLogInfo("[TaskExecute.Perform] m_cTrigger=" + m_cTrigger + " AI=" + m_cAI + "\n");
	}

	public String toString()
	{
		return "TaskExecute";
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		switch (nNotice)
		{
			case 105:
				m_cAI.Notify(100);
				break;

			default:
				break;
		}
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskExecute.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1505)
		{
			super.SGLoadChunk(cFC);

			// pointer to the trigger
			m_cTrigger = (TriggerObject) cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskExecute.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1505, cFCParent);

		super.SGSaveChunk(cFC);

		// pointer to the trigger
		cFC.SaveObjectRef(m_cTrigger);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskExecute.SGUpdate]\n");

		super.SGUpdate();
	}
}
