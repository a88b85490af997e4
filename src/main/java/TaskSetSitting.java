/**
 * Sets the AI's sitting flag to the stored value and notifies with code 100 straight away; the
 * flag is saved as one boolean in chunk 1731, after the base task data.
 */
public class TaskSetSitting extends Task
{
	boolean m_bSitting = false;

	TaskSetSitting()
	{

	}

	TaskSetSitting( boolean bSitting )
	{
		m_bSitting = bSitting;
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.SetSitting( m_bSitting );
		m_cAI.Notify( 100 );
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskSetSitting.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// A chunk with another ID is only released, leaving the flag unchanged.
		if( cFC.GetID() == 1731 ) {
			super.SGLoadChunk( cFC );
			m_bSitting = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskSetSitting.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1731, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveBool( m_bSitting );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskSetSitting.SGUpdate]\n");
		super.SGUpdate();
	}
}
