/**
 * Sends a stored integer message from the AI to its m_SkyNet object and then notifies with code
 * 100. The message, 0 by default, is saved as one int in chunk 1500 after the base task data.
 */
public class TaskTeamMsg extends Task
{
	int m_iMsg = 0;

	public TaskTeamMsg()
	{
	}

	public TaskTeamMsg( int iMsg )
	{
		m_iMsg = iMsg;
	}

	public void Perform()
	{
		super.Perform();
		m_cAI.m_SkyNet.Message( m_cAI, m_iMsg );
		m_cAI.Notify( 100 );
	}

	public String toString()
	{
		return "TeamMsg";
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskTeamMsg.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1500 ) {
			super.SGLoadChunk( cFC );
			m_iMsg = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskTeamMsg.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1500, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveInt( m_iMsg );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskTeamMsg.SGUpdate]\n");
		super.SGUpdate();
	}
}
