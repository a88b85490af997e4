/**
 * Stops the AI mesh's tracking, either at once or by scheduling StopTrackingObject by name 0.1 s
 * later, and sends notice 100 in both cases right away, so a delayed stop happens after the task
 * has notified. Only the delayed flag is saved, in a chunk with ID 1526.
 */
public class TaskTrackingStop extends Task
{
	boolean	m_bDelayed = false;
	
	TaskTrackingStop()
	{
	}

	TaskTrackingStop( boolean	bDelayed )
	{
		m_bDelayed	= bDelayed;
	}

	public void Perform()
	{
		super.Perform();

		if( m_bDelayed )
		{
			// The method is named by string, so the text must match the mesh's StopTrackingObject
			// method name.
			m_cAI.GetMesh().CallMethodIn( "StopTrackingObject", 0.1f );
		}
		else
		{
			m_cAI.GetMesh().StopTrackingObject();
		}

		m_cAI.Notify( 100 );	
	}

	public String	toString()
	{
		return "TrackingStop(" + m_bDelayed + ")";
	}

	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskTrackingStop.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1526:
			{
				super.SGLoadChunk( cFC );

				m_bDelayed = cFC.LoadBool();
			}
		}
		cFC.delete();
	}

	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskTrackingStop.SGSaveChunk]\n" );

		FileChunk  cFC = GameObject.NewChunk( 1526, cFCParent );

		super.SGSaveChunk( cFC );
		
		cFC.SaveBool( m_bDelayed );
		
		cFC.delete();
	}
}
