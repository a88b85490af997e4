/**
 * Makes the AI inspect a body that lies within _MAX_BODY_DIST. In that case it plays the wondering
 * animation and stays active until notice 101 or 110 arrives. With no body, or a body too far
 * away, it completes at once. Cancel ends the task and stops the animation. Save chunk 1503 stores
 * the base chunk and the body reference.
 */
public class TaskCheckBody extends Task {

	public TaskCheckBody() {
	}

	TaskCheckBody(LawmanActor cBody) {

		m_cBody = cBody;
	}

	/**
	 * The test is strict, so a body at distance 149 is checked and one at 150 is skipped.
	 */
	static final int _MAX_BODY_DIST	=150;

	LawmanActor m_cBody = null;

	public void Perform() {

		super.Perform();
		
		if (m_cBody != null) {
			if (m_cBody.GetDistanceTo(m_cAI.GetMesh()) < _MAX_BODY_DIST) {
				m_cAI.GetMesh().CallOrRemoveUpdateMotion();
				m_cAI.GetMesh().PlayAIAnim(AIAnimationsHuman.A_WONDERING, 1);
				// Returning here skips Notify, so the task stays running until ServeNotice
				// receives 101 or 110.
				return;
			}
		}
		
		m_cAI.Notify(100);
	}

	public void Cancel(boolean bQuick) {

		super.Cancel(bQuick);
		// The base Cancel clears the AI's task timers first, and then the animation is stopped.
		m_cAI.GetMesh().StopAIAnim(false);
	}

	public void ServeNotice(int nNotice) {

		super.ServeNotice(nNotice);

		switch (nNotice) {
		
		case 101:
		case 110:
			// Either notice ends the wondering animation phase as the task's completion.
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString() {
		
		return new StringBuffer("CheckBody(").append(m_cBody).append(")").toString();
	}


	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskCheckBody.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1503)  {

			super.SGLoadChunk(cFC);

			m_cBody = (LawmanActor)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskCheckBody.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1503, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(m_cBody);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskCheckBody.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
