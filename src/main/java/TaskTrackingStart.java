/**
 * Starts the AI mesh tracking either a target object or a fixed point, with look-only and can-turn
 * options, then notifies at once with notice 100 from Perform; Cancel stops tracking on the mesh.
 * The shorter constructors chain to the full ones, giving bLookOnly false and bCanTurn true by
 * default. The target, point and both flags are saved and restored in a chunk with ID 1522.
 */
public class TaskTrackingStart extends Task
{
	public TaskTrackingStart()
	{
	}

	public TaskTrackingStart( ControlObject cTarget )
	{
		this( cTarget, false );
	}

	public TaskTrackingStart( ControlObject cTarget, boolean	  bLookOnly )
	{
		this( cTarget, bLookOnly, true );
	}

	public TaskTrackingStart( ControlObject cTarget, boolean	  bLookOnly, boolean	   bCanTurn )
	{
		m_TrackedTarget = cTarget;
		m_bLookOnly = bLookOnly;
		m_bCanTurn = bCanTurn;
	}

	public TaskTrackingStart( Vector vPoint )
	{
		this( vPoint, false );
	}
	
	public TaskTrackingStart( Vector vPoint, boolean	  bLookOnly )
	{
		this( vPoint, bLookOnly, true );
	}
	
	public TaskTrackingStart( Vector vPoint, boolean	  bLookOnly, boolean	   bCanTurn )
	{
		// A null point is allowed; Perform then takes the object branch and passes a null target.
		if( vPoint == null )
			m_vTrackedPoint = null;
		else
		{
			// The field is always null here from its initializer, so the point is copied rather
			// than kept by reference.
			if( m_vTrackedPoint == null )
				m_vTrackedPoint = new Vector( vPoint );
			else
				m_vTrackedPoint.Set( vPoint );
		}
		m_bLookOnly = bLookOnly;
		m_bCanTurn = bCanTurn;
	}

	public void Perform()
	{
		super.Perform();

		// a point is tracked only when no target object is set
		if( m_TrackedTarget == null && m_vTrackedPoint != null )
			m_cAI.GetMesh().StartTrackingObject( m_vTrackedPoint, m_bLookOnly, m_bCanTurn );
		else
			m_cAI.GetMesh().StartTrackingObject( m_TrackedTarget, m_bLookOnly, m_bCanTurn );
		
		m_cAI.Notify( 100 );
	}

	public void	Cancel( boolean	   bQuick )
	{
		// Stops any tracking on the mesh, not only the one this task started.
		m_cAI.GetMesh().StopTrackingObject();
		super.Cancel( bQuick );
	}

	public String	toString()
	{
		return "TrackingStart";
	}

	/**
	 * Takes priority over m_vTrackedPoint in Perform whenever it is set.
	 */
	protected ControlObject	m_TrackedTarget = null;
	protected Vector	m_vTrackedPoint = null;
	protected boolean			m_bLookOnly = false;
	protected boolean			m_bCanTurn = true;

	/**
	 * Reads in the same order SGSaveChunk writes: target, point, look-only, can-turn.
	 */
	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskTrackingStart.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1522:
			{
				super.SGLoadChunk( cFC );

				m_TrackedTarget	= ( ControlObject )cFC.LoadObjectRef();
				m_vTrackedPoint 	= cFC.LoadVector();
				m_bLookOnly 			= cFC.LoadBool();
				m_bCanTurn 				= cFC.LoadBool();
			}
		}
		cFC.delete();
	}

	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskTrackingStart.SGSaveChunk]\n" );

		FileChunk  cFC = GameObject.NewChunk( 1522, cFCParent );

		super.SGSaveChunk( cFC );

		cFC.SaveObjectRef( m_TrackedTarget );
		cFC.SaveVector( m_vTrackedPoint );
		cFC.SaveBool( m_bLookOnly );			
		cFC.SaveBool( m_bCanTurn );			

		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log( "[TaskTrackingStart.SGUpdate]\n" );

		super.SGUpdate();
	}
}
