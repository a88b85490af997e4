/**
 * Sets or clears the mesh's m_bDisableMorphTimeChange flag and then completes immediately. The
 * default constructor disables morph time changes, while the boolean form chooses either way. Save
 * chunk 1712 holds the base Task chunk followed by the flag.
 */
public class TaskDisableMorphTimeChange extends Task {

	TaskDisableMorphTimeChange() {
	}

	TaskDisableMorphTimeChange(boolean bDisable) {
		m_bDisable = bDisable;
	}

	boolean m_bDisable = true;

	public void Perform() {

		super.Perform();

		// The flag stays on the mesh after this task ends; a later task with false clears it.
		m_cAI.GetMesh().m_bDisableMorphTimeChange = m_bDisable;

		m_cAI.Notify(100);
	}


	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskDisableMorphTimeChange.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Any other chunk ID leaves m_bDisable unchanged.
		if (cFC.GetID() == 1712)  {

			super.SGLoadChunk(cFC);

			m_bDisable = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskDisableMorphTimeChange.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1712, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bDisable);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskDisableMorphTimeChange.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
