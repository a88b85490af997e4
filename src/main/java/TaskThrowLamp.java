/**
 * Throws a lamp, supplied or created by this task, from the thrower's left hand, at a fixed point or at a target
 * object, using the throw-lamp animation's events.
 */
public class TaskThrowLamp extends Task
{
	/**
	 * Fixed destination for the throw; when a target object is set, ThrowLamp overwrites it with
	 * the target's position at the moment of release.
	 */
	Vector 	  	    m_vDest 			= null;
	ControlObject   m_TargetObject 		= null;
	float 	  	    m_fMaxHeight 		= 0.0f;

	/**
	 * Either supplied by a constructor or created by CreateLamp in Perform; Cancel deletes it and
	 * sets it to null only if it was never shown.
	 */
	Lamp			m_Lamp;
	/**
	 * Set by ShowLamp on animation event 0; with m_bLampThrown it decides whether Cancel deletes,
	 * drops or just detaches the lamp.
	 */
	boolean			m_bLampVisible 		= false;
	boolean 		m_bLampThrown 		= false;
	boolean			m_bLampLighted 		= false;
	float 			m_fShowThrowInterval;
	float 			m_fThrowAnimTime;
	/**
	 * Keeps Cancel to a single run, since Update calls it on timeout or death and it can also be
	 * called from outside.
	 */
	boolean			m_bAlreadyCancelled = false;
	NewAIHuman 		m_cThrower = null;
	/**
	 * Static, so every instance uses the same update period, in seconds, passed to SetUpdating.
	 */
	static float	m_fCheckInterval = 0.1f;
	/**
	 * Absolute AI time; for example, an animation of 1.5 s started at time 10 gives a deadline of
	 * 13.5.
	 */
	float			m_fMaxTaskFinishTime = 0.0f;
	
	public TaskThrowLamp()
	{
	}
	
	public TaskThrowLamp( Vector vDestPos, float fMaxHeight, boolean bLampLighted )
	{
		m_TargetObject = null;
		// m_vDest is still null here from its initializer, so vDestPos is always copied into a new
		// vector rather than kept by reference.
		if( m_vDest == null )
			m_vDest = new Vector( vDestPos );
		else
			m_vDest.Set( vDestPos );
		
		m_fMaxHeight 	= fMaxHeight;
		m_bLampLighted	= bLampLighted;
	}

	public TaskThrowLamp( ControlObject cTargetObject, float fMaxHeight, boolean bLampLighted )
	{
		m_TargetObject	= cTargetObject;
		m_vDest 		= null;
		m_fMaxHeight 	= fMaxHeight;
		m_bLampLighted	= bLampLighted;
	}
	
	/**
	 * Because m_Lamp is set, Perform skips CreateLamp, so the false lighted flag passed on is
	 * never applied to this lamp.
	 */
	public TaskThrowLamp( ControlObject cTargetObject, float fMaxHeight, Lamp lamp )
	{
		this( cTargetObject, fMaxHeight, false );
		m_Lamp = lamp;
	}

	/**
	 * Creates the lamp if needed, sets the deadline, then hides the lamp in the left hand and
	 * starts the throw animation; the lamp is shown and thrown later from OnAnimEvent.
	 */
	public void Perform()
	{
		SetUpdating( m_fCheckInterval );
		super.Perform();

		m_cAI.GetMesh().CallOrRemoveUpdateMotion();
		
		if( m_Lamp == null )
			CreateLamp();
		m_cThrower = ( NewAIHuman )m_cAI.GetMesh();
		m_fThrowAnimTime = m_cThrower.GetAIAnimLength( AIAnimationsHuman.A_THROW_LAMP );
		// the task gives up if it is still running 2 s after the animation should have ended
		m_fMaxTaskFinishTime = m_cAI.GetTime() + m_fThrowAnimTime + 2.0f;
		// With a zero-length animation the task notifies at once and returns, leaving a lamp
		// created here unattached and hidden state unset.
		if( m_fThrowAnimTime == 0.0f )
		{
			m_cAI.Notify( 100 );
			return;			
		}
		
		// The lamp is hidden and attached before the animation starts and stays invisible until
		// event 0 calls ShowLamp.
		m_Lamp.SetPhysicsType( 0 );
		m_Lamp.EnableRendering( false );

		m_cThrower.AttachChild( m_Lamp, m_cThrower.m_nLeftHandID );

		m_cThrower.CallOrRemoveUpdateMotion();

		m_cThrower.PlayAIAnim( AIAnimationsHuman.A_THROW_LAMP );

		m_cAI.StartTaskTime( m_fThrowAnimTime );
	}
	
	private void CreateLamp()
	{
		// Properties are set before InitObject, and the two flags only after it.
		m_Lamp = ( Lamp )m_cAI.CreateObjectNoInit( Lamp.class.getName() );

		m_Lamp.bLighted = m_bLampLighted;
		m_Lamp.m_fMass = 6.0f;
		m_Lamp.fMinSpeedToGetHitDamage = 300.0f;
		m_Lamp.SetMeshName( "LampA.msh" );
		m_Lamp.InitObject();
		m_Lamp.SetFlag( 256 );
		m_Lamp.SetFlag( 4096 );
	}

	/**
	 * Not shown yet: the lamp is deactivated and deleted; shown but not thrown: it is released
	 * downward; already thrown: it is only detached again.
	 */
	public void Cancel( boolean bFast )
	{
		if( m_bAlreadyCancelled )
			return;

		m_bAlreadyCancelled = true;

		m_Lamp.DetachFromParentAndKeepWorldPos();

		if( m_bLampVisible )
		{
			// a lamp already shown but not thrown yet is dropped
			if( !m_bLampThrown )
			{
				m_Lamp.Start( 0.1f, Vector.Down );
				m_Lamp.AddNoCollidePhysics( m_cThrower );
			}
		}
		else
		{
			m_Lamp.DeactivateOnModuleAlways();
			m_Lamp.delete();
			m_Lamp = null;
		}

		super.Cancel( bFast );
	}
	
	/**
	 * Runs every m_fCheckInterval seconds; the timeout check comes first, so a stuck animation
	 * still ends the task. Once the lamp is thrown, each update sends notice 100.
	 */
	void	Update()
	{
		super.Update();
		if( m_cAI.GetTime() > m_fMaxTaskFinishTime )
		{
			Cancel( false );
			m_cAI.Notify( 100 );
			return;
		}
		if( !m_bLampThrown )
		{
			if( m_cThrower.IsDead() )
				Cancel( false );
		}
		else
		{
			m_cAI.Notify( 100 );
			return;
		}
	}

	/**
	 * Event 0 of the throw-lamp animation shows the lamp; any other event ID throws it and
	 * notifies. The flags make repeated events do nothing.
	 */
	public void OnAnimEvent( int nAnimID, float fFrame, int eventId )
	{
		super.OnAnimEvent( nAnimID, fFrame, eventId );

		if( nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_THROW_LAMP  ] )
		{
			if( eventId == 0 )
			{	
				if( !m_bLampVisible )
					ShowLamp();
			}
			else
			{
				if( !m_bLampThrown )
				{
					ThrowLamp();
					m_cAI.Notify( 100 );
				}
			}
		}
	}

	void	ShowLamp()
	{
		m_Lamp.EnableRendering( true );

		m_bLampVisible = true;
	}

	/**
	 * Static scratch vector shared by all instances; its value is only meaningful during one
	 * ThrowLamp call.
	 */
	private static final Vector		sm_vrStartPos = new Vector();
	void	ThrowLamp()
	{
		NewAIHuman cThrower = (NewAIHuman)m_cAI.GetMesh();

		// The start position is read while the lamp is still in the hand, before it is detached.
		m_Lamp.GetPosition( sm_vrStartPos );
		m_Lamp.DetachFromParentAndKeepWorldPos();
		if( m_TargetObject != null )
		{
			if( m_vDest == null )
				m_vDest = new Vector();
			m_TargetObject.GetPosition( m_vDest );
		}
		
		( ( AIControllerHuman )m_cAI ).ThrowObject( m_Lamp, sm_vrStartPos, m_vDest, m_fMaxHeight );
		m_Lamp.AddNoCollidePhysics( cThrower );

		m_bLampThrown = true;
	}

	public String	toString()
	{
		return "TaskThrowLamp";
	}

	/**
	 * Fields are read in the exact order SGSaveChunk writes them; a chunk with another ID loads
	 * nothing but is still deleted.
	 */
	public void	SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[TaskThrowLamp.SGLoadChunk]\n" );
		
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		switch( cFC.GetID() )
		{
			case 1521:
			{
				super.SGLoadChunk( cFC );

				m_TargetObject = ( ControlObject )cFC.LoadObjectRef();
				m_vDest = cFC.LoadVector();
				m_fMaxHeight = cFC.LoadFloat();
				m_Lamp = ( Lamp )cFC.LoadObjectRef();
				m_bLampVisible = cFC.LoadBool();
				m_bLampThrown = cFC.LoadBool();
				m_fShowThrowInterval = cFC.LoadFloat();
				m_fThrowAnimTime = cFC.LoadFloat();
				m_bAlreadyCancelled = cFC.LoadBool();
				m_cThrower = ( NewAIHuman )cFC.LoadObjectRef();
				m_bLampLighted = cFC.LoadBool();
				m_fMaxTaskFinishTime = cFC.LoadFloat();
			}
		}
		cFC.delete();
	}
	
	public void	SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[TaskThrowLamp.SGSaveChunk]\n" );

		// Any field added here needs a matching read at the same position in SGLoadChunk.
		FileChunk  cFC = GameObject.NewChunk( 1521, cFCParent );

		super.SGSaveChunk( cFC );

		cFC.SaveObjectRef( m_TargetObject );
		cFC.SaveVector( m_vDest );
		cFC.SaveFloat( m_fMaxHeight );
		cFC.SaveObjectRef( m_Lamp );
		cFC.SaveBool( m_bLampVisible );
		cFC.SaveBool( m_bLampThrown );
		cFC.SaveFloat( m_fShowThrowInterval );
		cFC.SaveFloat( m_fThrowAnimTime );
		cFC.SaveBool( m_bAlreadyCancelled );
		cFC.SaveObjectRef( m_cThrower );
		cFC.SaveBool( m_bLampLighted );
		cFC.SaveFloat( m_fMaxTaskFinishTime );
		
		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log( "[TaskThrowLamp.SGUpdate]\n" );

		super.SGUpdate();
	}
}
