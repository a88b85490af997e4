/**
 * Places the AI's mesh at a stored world position, sets the wanted forward walking direction, and
 * then notifies the AI with code 100 at once. Both vectors live in the task's own final fields,
 * are filled by the constructor, and are written to and read from save chunk 1523 in the same
 * order, direction first.
 */
public class TaskSetPosAndDestDir extends Task
{
	private final Vector m_vDestDir = new Vector();
	private final Vector m_vDestPos = new Vector();

	public TaskSetPosAndDestDir()
	{
	}

	public TaskSetPosAndDestDir( Vector vDestDir, Vector vDestPos )
	{
		// A null argument leaves the matching vector as it was constructed.
		if ( vDestDir != null )
			m_vDestDir.Set( vDestDir );
		if ( vDestPos != null )
			m_vDestPos.Set( vDestPos );
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.GetMesh().SetPositionWorld( m_vDestPos );
		m_cAI.GetMesh().ODEWalk_SetWantedForwardVector( m_vDestDir );
		m_cAI.Notify( 100 );

	}

	public void Cancel( boolean bFast )
	{
		// Any turn in progress on the mesh is stopped before the base cancel runs.
		m_cAI.GetMesh().StopTurn();
		super.Cancel( bFast );
	}

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		switch( nNotice )
		{
			case 102:
				m_cAI.Notify( 100 );
				break;

		}
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskSetPosAndDestDir.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1523 ) {
			super.SGLoadChunk( cFC );
			cFC.LoadVector( m_vDestDir );
			cFC.LoadVector( m_vDestPos );
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskSetPosAndDestDir.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1523, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveVector( m_vDestDir );
		cFC.SaveVector( m_vDestPos );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskSetPosAndDestDir.SGUpdate]\n");
		super.SGUpdate();
	}
}
