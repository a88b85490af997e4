/**
 * Turns the AI mesh toward a fixed direction, answers notice 102 with notice 100, and stops the
 * turn on cancel. The direction is a final vector that values are copied into, so a null argument
 * leaves the default vector and the caller's vector is never kept; it is saved and restored in a
 * chunk with ID 1523.
 */
public class TaskTurnAtDir extends Task
{
	final Vector	m_vDestDir = new Vector();

	public TaskTurnAtDir()
	{
	}

	public TaskTurnAtDir( Vector vDestDir )
	{
		if( vDestDir != null )
			m_vDestDir.Set( vDestDir );
	}

	public void Perform()
	{
		super.Perform();

		m_cAI.GetMesh().Turn( m_vDestDir );
	}

	public void Cancel( boolean bFast )
	{
		m_cAI.GetMesh().StopTurn();
		super.Cancel( bFast );
	}

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		
		switch( nNotice )
		{
	    case 102:
			{
				m_cAI.Notify( 100 );
				break;
			}
		}
	}

	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskTurnAtDir.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1523:
			{
				super.SGLoadChunk( cFC );

				// Loads into the existing final vector, since the field cannot be reassigned.
				cFC.LoadVector( m_vDestDir );
			}
		}
		cFC.delete();
	}

	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskTurnAtDir.SGSaveChunk]\n" );

		FileChunk  cFC = GameObject.NewChunk( 1523, cFCParent );

		super.SGSaveChunk( cFC );
		
		cFC.SaveVector( m_vDestDir );

		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log( "[TaskTurnAtDir.SGUpdate]\n" );

		super.SGUpdate();
	}
}
