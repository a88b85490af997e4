/**
*	A task that asks to perform 1 shot
*		at the moment (that is, without prior setup).	<BR><BR>
*
*	The shot is initiated by a call to the method<BR>
*		<CODE>AIControllerHuman.InstantFireOneBullet()</CODE>.	<BR><BR>
*
**/
public class TaskInstantFire extends Task
{

/**	<CODE>boolean m_bForceFire = false;
*				</CODE>		<BR>
**/
	boolean m_bForceFire = false;

/**	<CODE>boolean m_bDontShootAtCloseObstacles = false;
*				</CODE>		<BR>
**/
	boolean m_bDontShootAtCloseObstacles = false;
/**	<CODE>ControlObject m_cTarget = null;
*				</CODE>		<BR>
**/
	ControlObject m_cTarget = null;

/**	<CODE>TaskInstantFire()
*				{	super();	}
*				</CODE>		<BR>
**/	
	TaskInstantFire()
	{	super();	}


	/**
	 * bDontShootAtCloseObstacles is passed straight to InstantFireOneBullet.
	 */
	TaskInstantFire (boolean bForceFire, boolean bDontShootAtCloseObstacles)
	{
		m_bForceFire = bForceFire;
		m_bDontShootAtCloseObstacles = bDontShootAtCloseObstacles;
	}

	TaskInstantFire (boolean bForceFire, boolean bDontShootAtCloseObstacles,  ControlObject cTarget)
	{	this(bForceFire, bDontShootAtCloseObstacles);
		// With a target, Perform aims at this object; without one, the controller's current fire
		// target is left as it is.
		m_cTarget = cTarget;
	}


/**	<CODE>public void Cancel (boolean bFast)
*				{	((AIControllerHuman)m_cAI).FireDone ();	<BR>
*					super.Cancel (bFast);		<BR>
*				}		<BR>
*				</CODE>		<BR>
*/
	public void Cancel (boolean bFast)
	{
		((AIControllerHuman)m_cAI).FireDone ();
		// FireDone is called before the parent cancel.
		super.Cancel (bFast);
	}




/**	<CODE>public void Perform ()
*					{	super.Perform ();		<BR>
*						if (m_cTarget != null)	<BR>
*							m_cAI.SetFireToObject ( m_cTarget );	<BR>
*
*						((AIControllerHuman)m_cAI).InstantFireOneBullet ( m_bForceFire, m_bDontShootAtCloseObstacles );		<BR>
*						((NewAIHuman)m_cAI.GetMesh()).ShotDone();		<BR>
*						m_cAI.SetFireToObject ( null );	<BR>
*						m_cAI.Notify ( 100 );		<BR>
*					}		<BR>
*					</CODE>		<BR>
*	Implementation of overridden abstract method.
*	<BR>The method sets the target of the shot, if one was given,
*			fires and clears the target again.	<BR>
*	Another thing it does is telling the performing agent
*			that he is done with the specified task.
*
*	@see	AIControllerHuman#InstantFireOneBullet
*	@see	AI#Notify
**/
    public void Perform()
    {
		super.Perform ();
		// The fire target is set only for the duration of this one shot and is then cleared to
		// null, even if no target was given.
		if (m_cTarget != null)
			m_cAI.SetFireToObject ( m_cTarget );
		((AIControllerHuman)m_cAI).InstantFireOneBullet ( m_bForceFire, m_bDontShootAtCloseObstacles );
		((NewAIHuman)m_cAI.GetMesh()).ShotDone();
		m_cAI.SetFireToObject ( null );
		// All the work happens inside Perform, so the task finishes at once.
		m_cAI.Notify ( 100 );
    }


/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskInstantFire.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1513)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*						m_bForceFire = cFC.LoadBool ();	<BR>
*						m_bDontShootAtCloseObstacles = cFC.LoadBool ();		<BR>
*						m_cTarget = (ControlObject)cFC.LoadObjectRef ();		<BR>
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskInstantFire.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		if (cFC.GetID () == 1513)
		{	super.SGLoadChunk ( cFC );
			m_bForceFire = cFC.LoadBool ();
			m_bDontShootAtCloseObstacles = cFC.LoadBool ();
			m_cTarget = (ControlObject)cFC.LoadObjectRef ();
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskInstantFire.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1513, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					cFC.SaveBool ( m_bForceFire );		<BR>
*					cFC.SaveBool ( m_bDontShootAtCloseObstacles );		<BR>
*					cFC.SaveObjectRef ( m_cTarget );	<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskInstantFire.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk ( 1513, cFCParent );
		super.SGSaveChunk ( cFC );
		cFC.SaveBool ( m_bForceFire );
		cFC.SaveBool ( m_bDontShootAtCloseObstacles );
		cFC.SaveObjectRef ( m_cTarget );
		cFC.delete ();
	}

/**	<CODE>public void SGUpdate ()
*				{	super.SGUpdate ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGUpdate
**/
	public void SGUpdate ()
	{
		super.SGUpdate ();
	}

}
