/**
 * A task that makes the controlled mesh appear or disappear at an optional spawn point and then
 * reports completion at once through Notify(100). Constructors without a spawn point pass null,
 * and those without a flag choose appearing. Its save chunk 1502 wraps the base Task chunk
 * followed by the spawn reference and the flag. Loading must read these in the same order they are
 * saved.
 */
public class TaskAppear extends Task {
	
	public TaskAppear() {
		this(true);		
	}
	
	public TaskAppear(boolean bAppear) {
		
		this(null, bAppear);
	}
	
	public TaskAppear(ControlObject cSpawnPoint) {
		this(cSpawnPoint, true);
	}
	
	public TaskAppear(ControlObject cSpawnPoint, boolean bAppear) {
		
		m_cRefMtxHolder	= cSpawnPoint;
		m_bAppear		= bAppear;
	}

	ControlObject	m_cRefMtxHolder = null;
	boolean			m_bAppear		= true;

	public void Perform() {

		super.Perform();

		// m_cRefMtxHolder may be null when the task was built without a spawn point.
		if (m_bAppear)
			m_cAI.GetMesh().Appear(m_cRefMtxHolder);
		else
			m_cAI.GetMesh().Disappear(m_cRefMtxHolder);

		m_cAI.Notify(100);
	}


	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskAppear.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with any other ID is skipped and the fields keep their current values.
		if (cFC.GetID() == 1502)  {

			super.SGLoadChunk(cFC);

			m_cRefMtxHolder = (ControlObject)cFC.LoadObjectRef();
			m_bAppear = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskAppear.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1502, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveObjectRef(m_cRefMtxHolder);
		cFC.SaveBool(m_bAppear);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskAppear.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
