/**
 * Starts the human mesh tracking a target after a delay and completes at once, so the tracking
 * continues after the task is done. Only Cancel stops it, before running the base cancel. The
 * no-argument constructor leaves a null target and a zero delay until loading fills them. Save
 * chunk 1532 holds the base Task chunk, the target reference and the delay.
 */
public class TaskEnableAnimTrackingObject extends Task {
	public TaskEnableAnimTrackingObject() {}

	public TaskEnableAnimTrackingObject(LawmanActor cTarget, float fDelay) {
		m_TrackedTarget = cTarget;
		m_fDelay = fDelay;
	}

	protected LawmanActor m_TrackedTarget = null;
	protected float m_fDelay = 0;

	public void Perform() {

		super.Perform();

		((NewAIHuman)m_cAI.GetMesh()).StartAnimTrackingObject(m_TrackedTarget, m_fDelay);
		m_cAI.Notify(100);
	}

	public void Cancel(boolean bQuick) {
		((NewAIHuman)m_cAI.GetMesh()).StopAnimTrackingObject();
		super.Cancel(bQuick);
	}

	public String toString() {
		return new StringBuffer("EnableAnimTrackingObject(").append(m_TrackedTarget).append(",").append(m_fDelay).append(")").toString();
	}


	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskEnableAnimTrackingObject.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only chunk 1532 is read, with the reference before the delay, matching SGSaveChunk.
		if (cFC.GetID() == 1532)  {

			super.SGLoadChunk(cFC);

			m_TrackedTarget = (LawmanActor)cFC.LoadObjectRef();
			m_fDelay = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskEnableAnimTrackingObject.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1532, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(m_TrackedTarget);
		cFC.SaveFloat(m_fDelay);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskEnableAnimTrackingObject.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
