/**
 * A DynamicLight preset with a scale of 800, a warm near-white colour and 0.1 fade-in and fade-out
 * times; its save, load and update overrides only log and then call DynamicLight.
 */
class DynamiteDynLight extends DynamicLight
{
	DynamiteDynLight()
	{
		super();
		m_fScale = 800;
		m_vColor.Set(240f/255, 220f/255, 200f/255);
		m_fDurationIn = 0.1f;
		m_fDurationOut = 0.1f;
	}
	

	// ---------- DynamiteDynLight save game --------------- // 

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[DynamiteDynLight.SGSaveChunk]\n");
		super.SGSaveChunk(cFCParent);
	}
	
	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[DynamiteDynLight.SGLoadChunk]\n");
		super.SGLoadChunk(cParentFC);
		
	}
	
	public void SGUpdate() {
		FileChunk.Log("[DynamiteDynLight.SGUpdate]\n");
		super.SGUpdate();
	}
}
