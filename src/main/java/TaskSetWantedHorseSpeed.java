/**
 * Copies a wanted horse speed into the AI mesh's field and notifies with code 100 right away. The
 * speed is an int index, -1 by default, kept as one int in save chunk 1728; toString turns it into
 * a name through MotionState.aSpeedNames.
 */
public class TaskSetWantedHorseSpeed extends Task
{
	int m_iWantedHorseSpeed = -1;

	public TaskSetWantedHorseSpeed()
	{
	}

	public TaskSetWantedHorseSpeed( int iWantedHorseSpeed )
	{
		m_iWantedHorseSpeed = iWantedHorseSpeed;
	}

	public void Perform()
	{
		super.Perform();
		m_cAI.GetMesh().m_iWantedHorseSpeed = m_iWantedHorseSpeed;
		m_cAI.Notify( 100 );
	}

	public String toString()
	{
		String sSpeed;
		// Only indices 0 to 11 are looked up, so the default -1 or, say, 12 prints as "incorrect
		// value: 12" instead of indexing the array.
		if ( m_iWantedHorseSpeed >= 0 && m_iWantedHorseSpeed < 12 )
			sSpeed = MotionState.aSpeedNames[ m_iWantedHorseSpeed ];
		else
			sSpeed = new StringBuffer ("incorrect value: ").append(m_iWantedHorseSpeed).toString(); 

		return new StringBuffer("TaskSetWantedHorseSpeed(").append(sSpeed).append(")").toString();
	}

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskSetWantedHorseSpeed.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1728 ) {
			super.SGLoadChunk( cFC );
			m_iWantedHorseSpeed = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskSetWantedHorseSpeed.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1728, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveInt( m_iWantedHorseSpeed );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskSetWantedHorseSpeed.SGUpdate]\n");
		super.SGUpdate();
	}
}
