/**
 * Makes the AI's mesh start shaking a given bush object with a named sound, then notifies with
 * code 100 at once. Save chunk 1717 holds the bush as an object reference after the base task
 * data.
 */
public class TaskShakeBush extends Task
{
	MeshObject m_cBush = null;
	String m_sShakeSoundName = null;

	TaskShakeBush()
	{

	}

	TaskShakeBush( MeshObject cBush, String sShakeSoundName )
	{
		m_cBush = cBush;
		m_sShakeSoundName = sShakeSoundName;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.GetMesh().StartShakingBush( m_cBush, m_sShakeSoundName );

		m_cAI.Notify( 100 );
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskShakeBush.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1717 ) {
			super.SGLoadChunk( cFC );
			// The loaded reference is cast to MeshObject, so the saved object has to be of that
			// type.
			m_cBush = (MeshObject)cFC.LoadObjectRef();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskShakeBush.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1717, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( m_cBush );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskShakeBush.SGUpdate]\n");
		super.SGUpdate();
	}
}
