/**
 * Plays a throw animation on a human AI, puts a hidden dynamite stick in the thrower's left hand,
 * shows it and releases it on animation events, and aims it at a fixed point or at a target
 * object's current position. Perform sets up the stick and the deadline; OnAnimEvent calls
 * ShowDynamite on event 0 and ThrowDynamite on any other event; Update, run every m_fCheckInterval
 * seconds, gives up after the deadline or cancels if the thrower dies before the release. All of
 * this state, including the stick and the progress flags, goes into save chunk 1521.
 */
public class TaskThrowGrenade extends Task
{
	Vector				m_vDest				= null; // destination
	ControlObject		m_TargetObject		= null; // target object
	float				m_fMaxHeight		= 0.0f;
	BulletDynamiteStick	m_cGrenade;
	boolean				m_bGrenadeVisible	= false;
	boolean				m_bGrenadeThrown	= false;
	float				m_fShowThrowInterval;													
	float				m_fThrowAnimTime;														// length of the throw animation
	/**
	 * Animation to play instead of A_THROW_GRENADE; a negative value selects the default.
	 */
	int					m_iAnimID		= -1;
	boolean				m_bAlreadyCancelled = false;
	NewAIHuman			m_cThrower		= null;
	static float		m_fCheckInterval= 0.1f;
	float				m_fMaxTaskFinishTime = 0.0f; // time after which the task is given up

	public TaskThrowGrenade()
	{
	}	

	public TaskThrowGrenade( Vector vDestPos, float fMaxHeight )
	{
		m_TargetObject = null;
		// m_vDest is always null at this point, so a new Vector is built from vDestPos.
		if( m_vDest == null )
			m_vDest = new Vector( vDestPos );
		else 
			m_vDest.Set( vDestPos );
		m_fMaxHeight = fMaxHeight;
	}

	public TaskThrowGrenade( ControlObject cTargetObject, float fMaxHeight )
	{
		m_TargetObject = cTargetObject;
		m_vDest = null;
		m_fMaxHeight = fMaxHeight;
	}

	public TaskThrowGrenade( ControlObject cTargetObject, float fMaxHeight, int iAnimID )
	{
		m_TargetObject = cTargetObject;
		m_vDest = null;
		m_fMaxHeight = fMaxHeight;
		m_iAnimID = iAnimID;
	}

	public void Perform()
	{
		SetUpdating( m_fCheckInterval );

		super.Perform();

		m_cThrower = (NewAIHuman)m_cAI.GetMesh();

		if (m_iAnimID < 0)
			m_fThrowAnimTime = m_cThrower.GetAIAnimLength( AIAnimationsHuman.A_THROW_GRENADE );
    else
      m_fThrowAnimTime = m_cThrower.GetAIAnimLength( m_iAnimID );
    // The deadline is the animation length plus two seconds; for example, at time 10 with a 1.5 s
    // animation, Update gives up after 11.5.
    m_fMaxTaskFinishTime = m_cAI.GetTime() + m_fThrowAnimTime + 2.0f;
		
    // With a zero length the task reports completion at once, and no stick is created or attached.
    if ( m_fThrowAnimTime == 0.0f )
		{ // without animation
			m_cAI.Notify( 100 );
			return;
		}

		m_cAI.GetMesh().CallOrRemoveUpdateMotion();

		m_cGrenade = (BulletDynamiteStick)m_cAI.CreateObject( "BulletDynamiteStick" );
		m_cGrenade.Init( null );
		m_cGrenade.cOwner = m_cAI.GetMesh();
		m_cGrenade.SetPhysicsType( 0 );
		m_cGrenade.EnableRendering( false ); // it is going to be visible at time.

		m_cThrower.AttachChild( m_cGrenade, m_cThrower.m_nLeftHandID );
		// called after attach and setting m_cGrenade.cOwner
		m_cThrower.CallOrRemoveUpdateMotion();
		
		if (m_iAnimID < 0)
			m_cThrower.PlayAIAnim( AIAnimationsHuman.A_THROW_GRENADE );
    else
      m_cThrower.PlayAIAnim( m_iAnimID );
		m_cAI.StartTaskTime( m_fThrowAnimTime ); // set task timer to the animation length
	}

	public void Cancel( boolean bFast )
	{
		// Guards against a second cancel, for example a death cancel followed by a timeout cancel,
		// which would otherwise run on the cleared stick field.
		if (m_bAlreadyCancelled)
			return;

		GameObject.CrashLogTest( new StringBuffer ("TaskThrowGrenade.Cancel ").append(m_TargetObject).append("\n").toString() );
		m_bAlreadyCancelled = true;
		m_cGrenade.DetachFromParentAndKeepWorldPos();
		m_cGrenade.DeactivateOnModuleAlways();
		m_cGrenade.delete();
		m_cGrenade = null;
		super.Cancel( bFast );
	}

	void Update()
	{
		super.Update();

		// Past the deadline the task cancels itself and reports completion, whatever state the
		// animation is in.
		if (m_cAI.GetTime() > m_fMaxTaskFinishTime)
		{
			Cancel( false );
			m_cAI.Notify( 100 );
			return;
		}

		// Before the release, a dead thrower cancels the task without a completion notice; after
		// the release, each check notifies again.
		if( m_bGrenadeThrown == false )
		{ // not thrown yet
			if( m_cThrower.IsDead() )
				Cancel( false ); // dead, throw away grenade
		}
		else
			m_cAI.Notify( 100 );
	}
	
	void ShowDynamite()
	{
		m_cGrenade.EnableRendering( true );
		m_bGrenadeVisible = true;
	}
	
	private final static Vector sm_vrStartPos = new Vector();
	
	void ThrowDynamite()
	{
		NewAIHuman cThrower = (NewAIHuman)m_cAI.GetMesh();
		
		m_cGrenade.GetPosition( sm_vrStartPos );
		m_cGrenade.DetachFromParentAndKeepWorldPos();
		
		//-- get dest pos from target object if used
		if( m_TargetObject != null )
		{
			// The target's position is sampled at the moment of release, so a moving target is
			// aimed at where it is then.
			if( m_vDest == null )
				m_vDest = new Vector();
			m_TargetObject.GetPosition( m_vDest );
		}
		
		((AIControllerHuman)m_cAI).ThrowGrenade( m_cGrenade, sm_vrStartPos, m_vDest, m_fMaxHeight );

		m_bGrenadeThrown = true;

		m_cGrenade = null;
	}
	
	public void OnAnimEvent( int nAnimID, float fFrame, int eventId )
	{
		super.OnAnimEvent( nAnimID, fFrame, eventId );
		// Events are handled only for the default throw and the two stagecoach dynamite
		// animations, matched through the IDs in the mesh's animation table; any other m_iAnimID
		// gets no show or throw here.
		if (	nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_THROW_GRENADE] ||
          nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_STAGECOACH_THROW_DYNAMITE_L] ||
          nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[AIAnimationsHuman.A_STAGECOACH_THROW_DYNAMITE_R] )
    { // matched animation			

			if ( eventId == 0 )
			{
				if( m_bGrenadeVisible == false )
				{ // show if not visible yet
					ShowDynamite();
				}
			}
			else
			{ // any other event throws the grenade

				// The flag makes a repeated release event do nothing, so only the first one throws
				// and notifies.
				if( m_bGrenadeThrown == false )
				{
					ThrowDynamite();
					m_cAI.Notify( 100 );
				}
      }
		}
	}

	public String toString() 
	{
		return "ThrowGrenade";
	}
		

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[TaskThrowGrenade.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1521 ) {
			super.SGLoadChunk( cFC );
			m_TargetObject = (ControlObject)cFC.LoadObjectRef();
			// Fields are read in exactly the order SGSaveChunk writes them, so any change to one
			// order must be made to the other as well.
			m_vDest = cFC.LoadVector();
			m_fMaxHeight = cFC.LoadFloat();
			m_cGrenade = (BulletDynamiteStick)cFC.LoadObjectRef();
			m_bGrenadeVisible = cFC.LoadBool();
			m_bGrenadeThrown = cFC.LoadBool();
			m_fShowThrowInterval = cFC.LoadFloat();
			m_fThrowAnimTime = cFC.LoadFloat();
			m_bAlreadyCancelled = cFC.LoadBool();
			m_cThrower = (NewAIHuman)cFC.LoadObjectRef();
			m_iAnimID = cFC.LoadInt();
			m_fMaxTaskFinishTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[TaskThrowGrenade.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk( 1521, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveObjectRef( m_TargetObject );
		cFC.SaveVector( m_vDest );
		cFC.SaveFloat( m_fMaxHeight );
		cFC.SaveObjectRef( m_cGrenade );
		cFC.SaveBool( m_bGrenadeVisible );
		cFC.SaveBool( m_bGrenadeThrown );
		cFC.SaveFloat( m_fShowThrowInterval );
		cFC.SaveFloat( m_fThrowAnimTime );
		cFC.SaveBool( m_bAlreadyCancelled );
		cFC.SaveObjectRef( m_cThrower );
		cFC.SaveInt( m_iAnimID );
		cFC.SaveFloat( m_fMaxTaskFinishTime );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskThrowGrenade.SGUpdate]\n");
		super.SGUpdate();
	}
}
