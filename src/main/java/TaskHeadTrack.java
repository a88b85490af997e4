/**
*	Instances of this class represent commands to track
    a target actor or a position with the head.     <BR><BR>
*
**/
public class TaskHeadTrack extends Task
{
/**	<CODE>protected LawmanActor m_TrackedTarget = null;
*				</CODE>		<BR>
*	The actor the agent tells the head AI to track.	<BR>
*	Assigned by the ctor (optional).
**/
	protected LawmanActor m_TrackedTarget = null;
/**	<CODE>protected Vector m_TrackedPos = null;
*				</CODE>		<BR>
**/
	protected Vector m_TrackedPos = null;

/**	<CODE>TaskHeadTrack()
*				{	super();	}
*				</CODE>		<BR>
**/	
	public TaskHeadTrack()
	{	super();	}

/**	<CODE>public TaskHeadTrack(LawmanActor cTarget)
*				{	m_TrackedTarget = cTarget;	}
*				</CODE>		<BR>
*	Ctor.	<BR>
*	@param	cTarget		The tracked agent.
**/
	public TaskHeadTrack(LawmanActor cTarget)
	{	m_TrackedTarget = cTarget;	}

/**	<CODE>public TaskHeadTrack(Vector cPos)
*				{	m_TrackedPos = cPos;		}
*				</CODE>		<BR>
*	Ctor.	<BR>
*	@param	cPos		The suspicious area's position.
**/
	public TaskHeadTrack(Vector cPos)
	{	m_TrackedPos = cPos;		}


/**	<CODE>public void Perform()</CODE>		<BR>
*	Overrides method from the parent class.	<BR>
*	Passes the <B>m_TrackedTarget</B> agent, or else the <B>m_TrackedPos</B> position,
*		to the head AI for tracking; with neither of them the tracking is stopped.
*	Then the agent is told the task is done.
*
*	@see AIHead#TrackSuspiciousObject
**/
	public void Perform()
	{
		super.Perform();

		// The target takes priority over the position. If neither is given, Perform stops any
		// tracking already in progress.
		if (m_TrackedTarget != null)
			m_cAI.HeadTrackSuspiciousObject ( m_TrackedTarget );
		else if (m_TrackedPos != null)
			m_cAI.HeadTrackSuspiciousPoint ( m_TrackedPos );
		else
			m_cAI.HeadStopTracking ();

		// The task reports itself done at once; the tracking continues after the task is over
		// until something stops it.
		m_cAI.Notify ( 100 );
	}

	public void Cancel ( boolean bQuick )
	{
		// Cancelling always stops the head tracking, whichever target the task was given.
		m_cAI.HeadStopTracking ();
		super.Cancel ( bQuick );
	}

	
/**	<CODE>public String toString()
*				{	return "TaskHeadTrack(" + m_TrackedTarget + ")";	}
*				</CODE>		<BR>
*	Overrides inherited method toString.
*	@see	Task#toString
**/
	public String toString()
		{	return "TaskHeadTrack(" + m_TrackedTarget + ")";	}

/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskHeadTrack.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1726)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*						m_TrackedTarget = (LawmanActor)cFC.LoadObjectRef ();
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskHeadTrack.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		if (cFC.GetID () == 1726)
		{	super.SGLoadChunk ( cFC );
			// Only m_TrackedTarget is saved and loaded. A task built with a position comes back
			// from a load with neither field set, and its Perform then stops the tracking.
			m_TrackedTarget = (LawmanActor)cFC.LoadObjectRef ();
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskHeadTrack.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1726, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					cFC.SaveObjectRef ( m_TrackedTarget );		<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskHeadTrack.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk ( 1726, cFCParent );
		super.SGSaveChunk ( cFC );
		cFC.SaveObjectRef ( m_TrackedTarget );
		cFC.delete ();
	}

/**	<CODE>public void SGUpdate ()
*				{	FileChunk.Log ( "[TaskHeadTrack.SGUpdate]\n" );		<BR>
*
*					super.SGUpdate ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGUpdate
**/
	public void SGUpdate ()
	{
		FileChunk.Log ( "[TaskHeadTrack.SGUpdate]\n" );
		super.SGUpdate ();
	}

}
