/**
 * Base AI task; subclasses chain to super in Perform and in the save chunks so the base fields are
 * stored.
 */
public class Task implements ISaveGame {
	
	AIController	m_cAI		= null;

	// sets the AIController owning this task
	public void SetAIController(AIController cAI) {

		m_cAI = cAI;
	}

	// starts the action of this task; when the action has finished,
	// the task reports it through AIController.Notify
	public void Perform() {

		// Requires SetAIController to have been called; m_cAI is dereferenced with no null check.
		DebugUtils.CrashLogInfo(m_cAI.m_MeshAI, " task Perform "+this+"\n");

		// Periodic updates start only if SetUpdating ran before Perform.
		if (m_bUpdating)
			m_cAI.StartTaskUpdate(m_fUpdateTime);
	}

	void Update() {
	}

	// ends this task action without waiting for its natural end
	public void Cancel(boolean bFast) {

		// Clears the controller's task timing; subclasses that override must call super.
		OnEndTask();
	}

	// animation event callback, empty by default
	public void OnAnimEvent(int nAnimID, float fFrame, int eventId) {
	}

	// handles a notice, empty by default
	public void ServeNotice(int nNotice) {
	}

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[Task.SGLoadChunk]\n");

		// Fields are read only when the chunk ID is 1500, so a mismatched chunk leaves the
		// defaults.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1500)  {

			m_bScenarioCleaning = cFC.LoadBool();
			m_bUpdating = cFC.LoadBool();
			m_fUpdateTime = cFC.LoadFloat();
			m_sDebugInfo = cFC.LoadString();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[Task.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1500, cFCParent);

		// Write order must match the read order in SGLoadChunk.
		cFC.SaveBool(m_bScenarioCleaning);
		cFC.SaveBool(m_bUpdating);
		cFC.SaveFloat(m_fUpdateTime);
		cFC.SaveString(m_sDebugInfo);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[Task.SGUpdate]\n");
	}

	void SetScenarioCleaning() {
		m_bScenarioCleaning = true;
	}

	boolean IsScenarioCleaning() {
		return m_bScenarioCleaning;
	}

	void SetUpdating(float fTime) {
		m_bUpdating = true;
		m_fUpdateTime = fTime;
	}

	void OnEndTask() {

		m_cAI.ClearTaskTime();
		m_cAI.ClearTaskUpdate();
	}

	boolean m_bScenarioCleaning = false;
	boolean m_bUpdating	= false;
	float m_fUpdateTime	= 0;
	String m_sDebugInfo					= null;
}
