/**
 * Hands a chase target and a distance range to the mesh and then finishes immediately with
 * Notify(100), so the chase settings stay on the mesh after the task ends. The no-argument
 * constructor leaves a null target and zero distances until SGLoadChunk fills them. Save chunk
 * 1727 holds the base Task chunk, then the target reference and the minimum and maximum distances.
 * Loading reads them in that same order.
 */
public class TaskChaseObject extends Task {

	TaskChaseObject() {}
	
	TaskChaseObject(LawmanActor cObject, float fMinDistance, float fMaxDistance) {

		m_cObject		= cObject;
		m_fMinDistance	= fMinDistance;
		m_fMaxDistance	= fMaxDistance;
	}

	LawmanActor m_cObject			= null;
	float m_fMinDistance = 0;
	float m_fMaxDistance = 0;

	public void Perform() {

		NewAI cMesh = m_cAI.GetMesh();
		// The settings go to the mesh before super.Perform, so they are in place before any update
		// request starts.
		cMesh.SetChasedObject(m_cObject);
		cMesh.SetChaseDistance(m_fMinDistance, m_fMaxDistance);

		super.Perform();

		m_cAI.Notify(100);
	}

	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskChaseObject.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only chunk 1727 is read, and the field order must match SGSaveChunk.
		if (cFC.GetID() == 1727)  {

			super.SGLoadChunk(cFC);
			
			m_cObject = (LawmanActor)cFC.LoadObjectRef();
			m_fMinDistance = cFC.LoadFloat();
			m_fMaxDistance = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskChaseObject.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1727, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(m_cObject);
		cFC.SaveFloat(m_fMinDistance);
		cFC.SaveFloat(m_fMaxDistance);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskChaseObject.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
