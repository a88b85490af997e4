/**
 * Plays the throw-object animation on the AI's mesh and, on event 0 of that animation, releases
 * m_Object toward m_vDest or toward a target object's position at that moment. Perform sets the
 * update period, starts the animation and sets the task time to its length; notice 105 is answered
 * with notice 100. Update cancels when the mesh is dead while still holding the object, and Cancel
 * drops a held object, giving a Lamp a mostly downward start. The target, destination, height,
 * object and cancel flag are saved and restored in a chunk with ID 1521.
 */
public class TaskThrowObject extends Task
{
	Vector 	m_vDest = null;
	ControlObject	m_TargetObject = null;
	float 	m_fMaxHeight = 0.0f;

	ActorSinglePhysics m_Object;
	static float _TIME_BTW_UPDATE = 0.1f;
	boolean			m_bAlreadyCancelled = false;

	public TaskThrowObject()
	{
	}
	
	public TaskThrowObject( Vector vDestPos, float fMaxHeight )
	{
		m_TargetObject = null;
		// m_vDest is always null here from its initializer, so the given position is copied, not
		// kept by reference.
		if( m_vDest == null )
			m_vDest = new Vector( vDestPos );
		else
			m_vDest.Set( vDestPos );
		
		m_fMaxHeight = fMaxHeight;
	}

	public TaskThrowObject( ControlObject cTargetObject, float fMaxHeight )
	{
		m_TargetObject = cTargetObject;
		m_vDest = null;
		m_fMaxHeight = fMaxHeight;
	}
	
	/**
	 * Only this constructor sets m_Object; with the others ThrowObject returns without throwing
	 * anything.
	 */
	public TaskThrowObject( ControlObject cTargetObject, float fMaxHeight, ActorSinglePhysics object )
	{
		this( cTargetObject, fMaxHeight );
		m_Object = object;
	}

	void Update()
	{
		super.Update();
		
		// Cancels only while the object is still parented to a dead mesh; once thrown, a death
		// does not cancel.
		if( ( m_cAI.GetMesh().IsDead() ) && ( m_Object != null ) && ( m_Object.GetParent() == m_cAI.GetMesh() ) )
			Cancel( false );
	}

	public void OnAnimEvent( int nAnimID, float fFrame, int eventId )
	{
		if( nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_THROW_OBJECT  ] && eventId == 0 )
		{
			ThrowObject();
		}
	}
	
	public void Perform()
	{
		SetUpdating( _TIME_BTW_UPDATE );
		
		super.Perform();

		m_cAI.GetMesh().CallOrRemoveUpdateMotion();
		m_cAI.GetMesh().PlayAIAnim( AIAnimationsHuman.A_THROW_OBJECT );
		m_cAI.StartTaskTime( m_cAI.GetMesh().GetAIAnimLength( AIAnimationsHuman.A_THROW_OBJECT ) );
	}
	
	public void ServeNotice( int nNotice )
	{
		super.ServeNotice( nNotice );
		
		switch( nNotice )
		{
	    	case 105:
			{
				m_cAI.Notify( 100 );
				break;
			}
		}
	}
	
	public void	Cancel( boolean bFast )
	{
		if( m_Object == null )
			return;
		
		if( m_bAlreadyCancelled )
			return;
		
		m_bAlreadyCancelled = true;

		// an object still held by the thrower is dropped
		if( m_Object.GetParent() == m_cAI.GetMesh() )
		{
			m_Object.DetachFromParentAndKeepWorldPos();
			if( m_Object instanceof Lamp )
				( ( Lamp )m_Object ).Start( 0.1f, new Vector( 0.1f, -0.9f, 0.1f) );
		}

		super.Cancel( bFast );
	}

	private static final Vector		sm_vrStartPos = new Vector();
	void	ThrowObject()
	{
		NewAIHuman cThrower = (NewAIHuman)m_cAI.GetMesh();

		if( m_Object == null )
			return;

		// Start position is taken while still attached, then the object is detached with its world
		// position kept.
		m_Object.GetPosition( sm_vrStartPos );
		m_Object.DetachFromParentAndKeepWorldPos();
		if( m_TargetObject != null )
		{
			// Allocated lazily so that a target throw uses the target's current position at
			// release.
			if( m_vDest == null )
				m_vDest = new Vector();
			m_TargetObject.GetPosition( m_vDest );
		}
		
		( ( AIControllerHuman )m_cAI ).ThrowObject( m_Object, sm_vrStartPos, m_vDest, m_fMaxHeight );
	}	

	public String	toString()
	{
		return "TaskThrowObject";
	}

	/**
	 * Reads the fields in the same order SGSaveChunk writes them; another chunk ID loads nothing.
	 */
	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskThrowObject.SGLoadChunk]\n" );
		
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1521:
			{
				super.SGLoadChunk( cFC );

				m_TargetObject = ( ControlObject )cFC.LoadObjectRef();
				m_vDest = cFC.LoadVector();
				m_fMaxHeight = cFC.LoadFloat();
				m_Object = ( ActorSinglePhysics )cFC.LoadObjectRef();
				m_bAlreadyCancelled = cFC.LoadBool();
			}
		}
		cFC.delete();
	}
	
	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskThrowObject.SGSaveChunk]\n" );

		FileChunk  cFC = GameObject.NewChunk( 1521, cFCParent );

		super.SGSaveChunk( cFC );

		cFC.SaveObjectRef( m_TargetObject );
		cFC.SaveVector( m_vDest );
		cFC.SaveFloat( m_fMaxHeight );
		cFC.SaveObjectRef( m_Object );
		cFC.SaveBool( m_bAlreadyCancelled );
		
		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log( "[TaskThrowObject.SGUpdate]\n" );

		super.SGUpdate();
	}
}
