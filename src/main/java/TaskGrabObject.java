/**
*	Instances of this class ask the agent to grab a specified object.	<BR><BR>
*
**/
public class TaskGrabObject extends Task
{

/**	<CODE>MeshObject m_Object = null;
*				</CODE>		<BR>
*	The object to be grabbed by the performer.
*	(Assigned at creation.)
**/
	MeshObject m_Object = null;


/**	<CODE>static float _TIME_BTW_UPDATE = 0.1f;
*				</CODE>		<BR>
*	The time that will run between `updates` requested by the task,
*		i.e. between the calls to the overridden update method.
*	@see	Task#SetUpdating
**/
	static float _TIME_BTW_UPDATE = 0.1f;
	
/**	<CODE>boolean m_bAlreadyCancelled = false;
*				</CODE>		<BR>
*	Flag to hold information whether the instruction is already canceled.
*	(Cancellation can be attempted multiple times - if an <B>Update</B> is in progress and
*		the agent gets canceled for another reason. In such a situation,
*		it's not necessary once again to drop the object from the bone.)
**/
	boolean m_bAlreadyCancelled = false;

/**	<CODE>TaskGrabObject ()
*				{	super ();	}
*				</CODE>		<BR>
**/	
	public TaskGrabObject ()
	{	super ();	}

/**	<CODE>public TaskGrabObject (MeshObject object)	{	m_Object = object;	}
*				</CODE>		<BR>
*	Initializes the new TaskGrabObject instance.	<BR>
*	@param	object		The object to be grabbed by the performer.
**/
	public TaskGrabObject (MeshObject object)
	{	m_Object = object;	}


/**	<CODE>public void Perform ()
*			{	SetUpdating ( _TIME_BTW_UPDATE );		<BR>
*				super.Perform ();		<BR>
*				m_cAI.GetMesh().PlayAIAnim ( A_GRAB_OBJECT, 1 );	<BR>
*				m_cAI.StartTaskTime ( m_cAI.GetMesh().m_Anims.GetLength ( A_GRAB_OBJECT ) );		<BR>
*			}		<BR>
*			</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- requests updating for this task
*		- calls the parent version of the method
*		- starts playing the grab animation <B>A_GRAB_OBJECT</B> once
*		- starts measuring the total time that is needed for playing the animation
*
*	@see	AIMesh#PlayAIAnim
*	@see	AIMesh#m_Anims
*	@see	AIAnims#GetLength
*
**/
	public void Perform ()
	{
		// Updating is requested before super.Perform, so the task is set up to be updated from its
		// start.
		SetUpdating ( _TIME_BTW_UPDATE );

		super.Perform ();

		m_cAI.GetMesh().PlayAIAnim ( AIAnimationsHuman.A_GRAB_OBJECT, 1 );

		// The task time is the full length of the grab animation, so the task runs for as long as
		// the animation plays.
		m_cAI.StartTaskTime ( m_cAI.GetMesh().m_Anims.GetLength ( AIAnimationsHuman.A_GRAB_OBJECT ) );
	}

/**	<CODE>void Update ()	</CODE>		<BR>
*	Calls the parent version, then cancels the task if the performer is dead
*		while he still holds <B>m_Object</B>.	<BR>
**/
    void Update()
    {
		super.Update ();

		// The object's parent is compared with the mesh to see whether the grab attach has already
		// happened; a dead performer who still holds the object is made to drop it.
		if (m_cAI.GetMesh().IsDead() && m_Object.GetParent() == m_cAI.GetMesh())
			Cancel ( false );
    }

/**	<CODE>public void Cancel (boolean bFast)
*				{	if (m_Object == null)	<BR>
*						return;	<BR>
*
*					if (m_bAlreadyCancelled)	<BR>
*						return;	<BR>
*					m_bAlreadyCancelled = true;	<BR>
*
*					if (m_Object.GetParent() == m_cAI.GetMesh ())	<BR>
*					{	m_Object.DetachFromParentAndKeepWorldPos ();<BR>
*						if ( m_Object instanceof Lamp)	<BR>
*							((Lamp)m_Object).Start ( 0.1f, new Vector (0.1f,-0.8f,0.1f));	<BR>
*					}		<BR>
*					super.Cancel (bFast);	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	Implementation of overridden method.
*	This method is called as well directly from outside the task. It doesn't do
*		the necessary work twice and this is handled by
*		a flag.	<BR>
*	If the grabbed object was actually grabbed by the performer
*		(if it is still his child) it is detached keeping its world position.
*	In case it was a lamp, the lamp is started.
*
*	@see	Lamp#Start
*
**/
    public void Cancel(boolean bFast)
    {
		// A task without an object returns here and never reaches super.Cancel.
		if (m_Object == null)
			return;

		// Cancel can be reached from Update and also from outside the task. The flag makes the
		// detach and the parent cancel run only once.
		if (m_bAlreadyCancelled)
			return;
		m_bAlreadyCancelled = true;

		// The object is detached only when the performer is still its parent; if the animation
		// event never attached it, the object is left where it is.
		if (m_Object.GetParent() == m_cAI.GetMesh ())
		{	m_Object.DetachFromParentAndKeepWorldPos ();
			// A lamp that is released is started with a duration of 0.1 and a small vector
			// pointing mostly downward.
			if ( m_Object instanceof Lamp)
				((Lamp)m_Object).Start ( 0.1f, new Vector (0.1f,-0.8f,0.1f));
		}
		super.Cancel (bFast);
    }

/**	<CODE>public void ServeNotice (int nNotice)
*				{	super.ServeNotice (nNotice);	<BR>
*					switch (nNotice)			<BR>
*					{	case 105:	<BR>
*							m_cAI.Notify ( 100 );		<BR>
*							break;	<BR>
*					}		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- on notice 105 the agent gets notified the instruction is completed
*
*	@see AI#Notify
*
**/
	public void ServeNotice (int nNotice)
	{
		super.ServeNotice (nNotice);

		switch (nNotice)		
		{	
			case 105:
						m_cAI.Notify ( 100 );
				break;
		}	
	}

/**	<CODE>public String toString () {	return "GrabObject";	} </CODE>	<BR>
*	Overrides method from the parent <CODE>Task</CODE>.
**/
	public String toString () {	return "GrabObject";	}


	/**
	 * This is a scratch vector used again on each animation event so that no new vector is
	 * allocated.
	 */
	Vector sm_vPos = new Vector();

/**	<CODE>public void OnAnimEvent (int nAnimID, float fFrame, int eventId)</CODE>	<BR>
*	When event 0 of the grab animation arrives, the object's physics type is set to 0,
*		the object is moved to the performer's left hand and attached to it
*		keeping its world position.
**/
	public void OnAnimEvent (int nAnimID, float fFrame, int eventId)
	{
		// Only events from the mesh's grab animation slot are handled; events from other
		// animations are ignored.
		if (nAnimID == m_cAI.GetMesh().m_Anims.m_aAnims[ AIAnimationsHuman.A_GRAB_OBJECT ])
		{
			if (eventId == 0)
			{
				// The physics type is changed before the object is moved, and the hand position is
				// set before attaching, so the object ends up fixed at the left hand.
				m_Object.SetPhysicsType ( 0 );
				m_cAI.GetMesh().GetElementPos ( ((NewAIHuman)m_cAI.GetMesh()).m_nLeftHandID, sm_vPos );
				m_Object.SetPositionWorld ( sm_vPos );
				m_cAI.GetMesh().AttachChildAndKeepWorldPos ( m_Object, ((NewAIHuman)m_cAI.GetMesh()).m_nLeftHandID );
			}
		}
	}

/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskGrabObject.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1521)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*						m_Object = (MeshObject)cFC.LoadObjectRef ();	<BR>
*						m_bAlreadyCancelled = cFC.LoadBool ();		<BR>
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskGrabObject.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		if (cFC.GetID () == 1521)
		{	super.SGLoadChunk ( cFC );
			m_Object = (MeshObject)cFC.LoadObjectRef ();
			// The cancelled flag is saved and restored so that a task loaded after it was
			// cancelled does not detach the object again.
			m_bAlreadyCancelled = cFC.LoadBool ();
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskGrabObject.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1521, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					cFC.SaveObjectRef ( m_Object );		<BR>
*					cFC.SaveBool ( m_bAlreadyCancelled );	<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskGrabObject.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk ( 1521, cFCParent );
		super.SGSaveChunk ( cFC );
		cFC.SaveObjectRef ( m_Object );
		cFC.SaveBool ( m_bAlreadyCancelled );
		cFC.delete ();
	}

}
