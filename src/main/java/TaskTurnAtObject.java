/**
 * Turns the AI mesh to face an object, optionally playing a named sequence stretched to last as
 * long as the turn, and sets the task time to the turn time. For a human mesh it can switch on
 * m_bDisableUpdateMotionAnimation during the turn; the previous value is kept and put back on
 * Cancel or on notice 105, which is then answered with notice 100. Object, sequence name and both
 * flags are saved in a chunk with ID 1524.
 */
public class TaskTurnAtObject extends Task
{
	ControlObject 	m_Object = null;
	String 			m_sSeqName = null;
	
	/**
	 * Value of the mesh's disable flag before Perform changed it, written back when the turn ends
	 * or is cancelled.
	 */
	boolean			m_bLastDisableUpdateMotionAnim = false;

	boolean			m_bDisableUpdateMotionAnim = true;

	public TaskTurnAtObject()
	{
	}

	public TaskTurnAtObject( ControlObject cObject )
	{
		this( cObject, null, true );
	}
	
	public TaskTurnAtObject( ControlObject cObject, boolean bDisableUpdateMotionAnim )
	{
		this( cObject, null, bDisableUpdateMotionAnim );
	}
	
	public TaskTurnAtObject( ControlObject cObject, String sSeqName )
	{
		this( cObject, sSeqName, true );		
	}
	
	public TaskTurnAtObject( ControlObject cObject, String sSeqName, boolean bDisableUpdateMotionAnim )
	{
		m_Object = cObject;
		m_sSeqName = sSeqName;
		m_bDisableUpdateMotionAnim = bDisableUpdateMotionAnim;
	}

	
	private static final Vector		sm_vrDir = new Vector();

	public void Perform()
	{
		super.Perform();
		
		float fTime = 0.0f;
		// With no object, or when GetPosition returns false, fTime stays 0 and the task time is
		// started at 0.
		if( m_Object != null )
		{
			float fAnimTime = -1;

			NewAI cMesh = m_cAI.GetMesh();
			if( m_Object.GetPosition( sm_vrDir ) )
			{
				// Direction from the mesh to the object, normalized before being passed to Turn.
				sm_vrDir.Sub( cMesh.GetPositionVectorVolatile() );
				sm_vrDir.Normalize();
				
				if ( cMesh instanceof NewAIHuman && m_bDisableUpdateMotionAnim )
				{
					m_bLastDisableUpdateMotionAnim = ((NewAIHuman) cMesh).m_bDisableUpdateMotionAnimation;
					((NewAIHuman)cMesh).m_bDisableUpdateMotionAnimation = true;
				}

				fTime = cMesh.Turn( sm_vrDir );

				if( m_sSeqName != null )
				{
					fAnimTime = cMesh.GetAnimLength( m_sSeqName );
					cMesh.PlayAIAnim( m_sSeqName, 1, false );
					// a turn longer than the sequence slows the sequence down to fit
					if( fAnimTime < fTime )
					{
						float fFPS = cMesh.GetAnimFreq( m_sSeqName );
						// Example: 30 fps, a 1 s sequence and a 2 s turn give 30 * 1 / 2 = 15 fps,
						// so the sequence lasts 2 s.
						float fNewFPS = fFPS * fAnimTime / fTime;
						int nSeqId = cMesh.GetAnimID( "Bip01", m_sSeqName );
						cMesh.SetAnimSpeed( nSeqId, fNewFPS, true );
						// The sequence length now matches the task time.
						fAnimTime = fTime;
					}
				}
			}
		}

		m_cAI.StartTaskTime( fTime );
	}

	public void Cancel( boolean bFast )
	{
		m_cAI.GetMesh().StopTurn();
		if( m_cAI.GetMesh() instanceof NewAIHuman )
			((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = m_bLastDisableUpdateMotionAnim;
		super.Cancel( bFast );
	}

	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		
		switch( nNotice )
		{
	    case 105:
			{
				if( m_cAI.GetMesh() instanceof NewAIHuman )
					((NewAIHuman)m_cAI.GetMesh()).m_bDisableUpdateMotionAnimation = m_bLastDisableUpdateMotionAnim;
				m_cAI.Notify( 100 );
				break;
			}
		}
	}

	/**
	 * Reads the fields in the order SGSaveChunk writes them; another chunk ID loads nothing.
	 */
	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskTurnAtObject.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1524:
			{
				super.SGLoadChunk( cFC );

				m_Object = ( ControlObject )cFC.LoadObjectRef();
				m_sSeqName = cFC.LoadString();
				m_bLastDisableUpdateMotionAnim = cFC.LoadBool();
				m_bDisableUpdateMotionAnim = cFC.LoadBool();
			}
		}
		cFC.delete();
	}

	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskTurnAtObject.SGSaveChunk]\n" );

		FileChunk  cFC = GameObject.NewChunk( 1524, cFCParent );

		super.SGSaveChunk( cFC );
		
		cFC.SaveObjectRef( m_Object );
		cFC.SaveString( m_sSeqName );
		cFC.SaveBool( m_bLastDisableUpdateMotionAnim );			
		cFC.SaveBool( m_bDisableUpdateMotionAnim );			

		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log( "[TaskTurnAtObject.SGUpdate]\n" );

		super.SGUpdate();
	}

	public String	toString()
	{
		return "TaskTurnAtObject: " + 
		       (m_Object == null ? "null" : m_Object.GetName()) + 
		       ", m_bLastDisableUpdateMotionAnim = " + m_bLastDisableUpdateMotionAnim + 
		       ", m_bDisableUpdateMotionAnim = " + m_bDisableUpdateMotionAnim +
		       ", m_sSeqName = " + m_sSeqName;
	}
}
