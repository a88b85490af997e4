/**
 * Writes a stored boolean into the AI's m_bWasAlreadySurprisedByEnemyWithoutGun field and notifies
 * with code 100 at once. The no-argument constructor passes true, so a default task marks the AI
 * as surprised; the value is kept in save chunk 1715 after the base task data.
 */
public class TaskSetWasAlreadySurprisedByEnemyWithoutGun extends Task
{
	boolean m_bWasSurprised;

	public TaskSetWasAlreadySurprisedByEnemyWithoutGun()
	{
	    this( true );
	}

	public TaskSetWasAlreadySurprisedByEnemyWithoutGun( boolean bWasSurprised )
	{
		m_bWasSurprised = bWasSurprised;
	}
	
	public void Perform()
	{
		super.Perform();
		m_cAI.m_bWasAlreadySurprisedByEnemyWithoutGun = m_bWasSurprised;
		m_cAI.Notify( 100 );
	}		
	
	public String toString()
	{
		return new StringBuffer("TaskSetWasAlreadySurprisedByEnemyWithoutGun(").append(m_bWasSurprised).append(")").toString();
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskSetWasAlreadySurprisedByEnemyWithoutGun.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// Any other chunk ID leaves the flag as the constructor set it and just frees the chunk.
		if( cFC.GetID() == 1715 ) {
			super.SGLoadChunk( cFC );
			m_bWasSurprised = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskSetWasAlreadySurprisedByEnemyWithoutGun.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1715, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveBool( m_bWasSurprised );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskSetWasAlreadySurprisedByEnemyWithoutGun.SGUpdate]\n");
		super.SGUpdate();
	}
}
