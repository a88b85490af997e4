/**
*	The instruction asking to go to position vDestPos
*	is represented by an instance of this class.
*	The duration of running it can be specified explicitly,
*		or this will be guessed based on the constant <B>_SPEED</B> and the distance to be passed.	<BR><BR>
*
*	The task uses the mesh methods GoToPosition and StopGoTo
*		to control the moving.					<BR><BR>
*
*	If the requested position is not reached within the specified time, the task performer
*		is discharged and the instruction is canceled.
*
**/
public class TaskGotoPos extends Task
{
	
/**	<CODE>static final float _SPEED = 500.0f;
*				</CODE>		<BR>
*	Speed that is used for calculation of running time
*		for instances created without an end time.
*	(This is the relation between distance and time.)
**/
	static final float _SPEED = 500.0f;
	

static final int _STRAFE_IGNORE = 0;
static final int _STRAFE = 1;
static final int _DONT_STRAFE = 2;
	
/** <CODE>Vector m_vDestPos = null;
*				</CODE>		<BR>
*	Position to be reached by the task performer.
*	(Assigned when the task is created.)
**/
	Vector m_vDestPos = null;
/**	<CODE>float m_fEndTime = 0.0f;
*				</CODE>		<BR>
*	The time that is given to the task when it is performed.
*	A negative value means it is calculated from the distance.
**/
	float m_fEndTime = 0.0f;		// to be init. by ctor

/**	<CODE>int m_iStrafe = 0;
*				</CODE>		<BR>
*	The value that was given to the constructor
*		(_STRAFE_IGNORE, _STRAFE or _DONT_STRAFE).
**/
	int  m_iStrafe = 0;
/**	<CODE>boolean m_bCheckObstacles = false;
*				</CODE>		<BR>
*	Obstacle check flag; it is saved and loaded with the task.
**/
	boolean m_bCheckObstacles = false;

/**	<CODE>float m_fMinDist = -1;
*				</CODE>		<BR>
*	The value that was given to the constructor
**/
	float m_fMinDist = -1;

/**	<CODE>TaskGotoPos()
*				{	super();	}
*				</CODE>		<BR>
**/	
	public TaskGotoPos()
	{	super();	}

/**	<CODE>TaskGotoPos(Vector vDestPos)
*				{	this(vDestPos, -1.0f);	}
*				</CODE>		<BR>
*	Initializes the new TaskGotoPos instance.	<BR><BR>
*	
*	A desired end time cannot be specified using this ctor.
*	The end time will be calculated from the distance to
*		the position that is to be reached and the constant <B>_SPEED</B>.
*
*	@param	vDestPos	The position to be reached.
*
**/
	public TaskGotoPos (Vector vDestPos)
	{	this (vDestPos, -1.0f);		}

/**	<CODE>TaskGotoPos(Vector vDestPos, float fEndTime)
*				{	if (m_vDestPos == null)		<BR>
*					m_vDestPos = new Vector (vDestPos);	<BR>
*				else								<BR>
*					m_vDestPos.Set (vDestPos);	<BR>
*				m_fEndTime = fEndTime;	<BR>
*			}
*				</CODE>		<BR>
*	Initializes the new TaskGotoPos instance.	<BR><BR>
*	
*	If the desired end time is specified and it's <B>fEndTime</B>&ge;0,
*		<B>fEndTime</B> simply gives the time after which the task AI
*		will be discharged if it didn't make it to <B>vDestPos</B>.	<BR>
*	The time interval is counted from the moment the task is performed.	<BR><BR>
*
*	If the desired end time is not specified, pass -1f as the parameter <B>fEndTime</B>.
*		The end time will be calculated from the distance to
*		the position that is to be reached and the constant <B>_SPEED</B>;
*		the calculated time will be 1.5 times
*		the seconds needed to make it to the position.
*
*	@param	vDestPos	The position to be reached.
*	@param	fEndTime	The desired end time (seconds).
*
**/
	public TaskGotoPos (Vector vDestPos, float fEndTime)
	{
		// m_vDestPos is always null here because no field initializer assigns it, so a new Vector
		// is made from vDestPos; the task keeps its own copy and later changes to the caller's
		// vector do not move the goal.
		if (m_vDestPos == null)
			m_vDestPos = new Vector (vDestPos);
		else
			m_vDestPos.Set (vDestPos);
		// A negative fEndTime is kept as it is and turned into a real limit only in Perform, once
		// the mesh can report the move distance.
		m_fEndTime = fEndTime;
	}

/**	<CODE>public TaskGotoPos (Vector vDestPos, float fEndTime, int iStrafe)
*				{	this (vDestPos, fEndTime);	<BR>
*					m_iStrafe = iStrafe;	}
*				</CODE>		<BR>
*/
	public TaskGotoPos (Vector vDestPos, float fEndTime, int iStrafe)
	{	this (vDestPos, fEndTime);
	// Any value other than _STRAFE or _DONT_STRAFE behaves like _STRAFE_IGNORE: Perform then
	// leaves the mesh's strafe flag as it finds it.
	m_iStrafe = iStrafe;	}



/**	<CODE>TaskGotoPos(Vector vDestPos, float fEndTime, int iStrafe, boolean bCheckObstacles)
*				{	this ( vDestPos, fEndTime, iStrafe );	<BR>
*					if (bCheckObstacles)			<BR>
*						SetUpdating ( 0.1f );	}
*				</CODE>		<BR>
*	Initializes the new TaskGotoPos instance.	<BR><BR>
*	The parameters <B>vDestPos</B>, <B>fEndTime</B> and <B>iStrafe</B> have
*		the same meaning as in the other ctors.	<BR><BR>
*	If you believe it is possible that obstacles not
*		known to the performer will occur on the way to his goal position,
*		pass true as the parameter <B>bCheckObstacles</B>.
*	In this case, the task will call
*		<CODE>TaskGoToFightNode.CheckForObstacles ( m_cAI )</CODE> and
*		<CODE>TaskGoToFightNode.CheckCanMove ( m_cAI, this )</CODE>
*		every 1/10th of a second.	<BR><BR>
*	This ctor will call SetUpdating(0.1f) in case of check requested.
*
*	@param	bCheckObstacles		Whether the obstacles will be checked.
*
*	@see	TaskGoToFightNode#CheckForObstacles
*	@see	TaskGoToFightNode#CheckCanMove
*	@see	Task#SetUpdating(float)
**/
	public TaskGotoPos (Vector vDestPos, float fEndTime, int iStrafe, boolean bCheckObstacles)
	{
		// Only SetUpdating is called when bCheckObstacles is true; m_bCheckObstacles itself stays
		// false here, so the saved flag does not record that this constructor asked for checks.
		this (vDestPos, fEndTime, iStrafe);

		if (bCheckObstacles)
			SetUpdating (0.1f);
	}

/**	<CODE>public TaskGotoPos (Vector vDestPos, float fEndTime, int iStrafe, boolean bCheckObstacles, float fMinDist)
*				{	this ( vDestPos, fEndTime, iStrafe, bCheckObstacles);	<BR>
*					m_fMinDist = fMinDist;	}
*				</CODE>		<BR>
*	Initializes the new TaskGotoPos instance.	<BR><BR>
*	The parameters <B>vDestPos</B>, <B>fEndTime</B>, <B>iStrafe</B> and
*		<B>bCheckObstacles</B> have the meaning as
*		in the other ctors.	<BR><BR>
*	This one has an additional parameter <B>fMinDist</B>.
*	If it is positive, it is used as the destination radius of the performer's mesh,
*		so the performer will be satisfied if he gets to a point not
*		farther than <B>fMinDist</B> from his goal position.
*
*	@see	AIMesh#m_fDestinationRadius
*
**/
	public TaskGotoPos (Vector vDestPos, float fEndTime, int iStrafe, boolean bCheckObstacles, float fMinDist)
	{
		// A zero or negative fMinDist (the default is -1) leaves the mesh's destination radius
		// unchanged in Perform.
		this ( vDestPos, fEndTime, iStrafe, bCheckObstacles);
		m_fMinDist = fMinDist;
	}



/**	<CODE>public void Perform ()</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- resets the fight data's moving check time if it has passed
*		- calls the parent version of the method
*		- sets the strafing of the mesh according to <B>m_iStrafe</B>
*		- sets the destination radius if <B>m_fMinDist</B> is positive
*		- launches the moving aiming <B>m_vDestPos</B>
*		- gets the move distance to target and calculates the time if needed
*		- starts the calculated time
*
**/
	public void Perform ()		
	{
		// A moving check time that already lies in the past is reset to -1 before the new move
		// starts, so the old value does not carry into this task.
		if (m_cAI.GetFightData().m_fLastTaskMovingCheckTime < m_cAI.GetTime ())
			m_cAI.GetFightData().m_fLastTaskMovingCheckTime = -1;
		
		super.Perform ();

		// Strafing is set on the shared mesh and is not restored by Cancel, so it stays in effect
		// after the task ends.
		if (m_iStrafe == _STRAFE)
			m_cAI.GetMesh().bShouldStrafe = true;
		else
			if (m_iStrafe == _DONT_STRAFE)
				m_cAI.GetMesh().bShouldStrafe = false;

		// The destination radius is also left on the mesh after the task, and later moves keep it
		// unless they set their own.
		if (m_fMinDist > 0.0f)
			m_cAI.GetMesh().m_fDestinationRadius = m_fMinDist;

		// The move is started before the distance is read, so GetMoveDistanceTo is asked about the
		// goal the mesh is now heading for.
		m_cAI.GetMesh().GoToPosition ( m_vDestPos, false );

		final float fDist = m_cAI.GetMesh().GetMoveDistanceTo ( m_vDestPos );
		// The time limit is 1.5 times the travel time at _SPEED. For example, a move distance of
		// 1000 gives 1000 / 500 * 1.5 = 3 seconds.
		if (m_fEndTime < 0f)					
			m_fEndTime = fDist/_SPEED * 1.5f;

		// The computed time is written back into m_fEndTime, so a second Perform or a saved and
		// reloaded task uses the same limit and does not compute it again.
		m_cAI.StartTaskTime ( m_fEndTime );
	}

/**	<CODE>public void Cancel (boolean bFast)
*				{	m_cAI.GetMesh().StopGoTo ();
*					super.Cancel (bFast);		}
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- cancels the moving using AIMesh method <CODE>StopGoTo</CODE>
*		- calls the parent version of the method
*
*	@see	AIMesh#StopGoTo
*
**/
	public void Cancel (boolean bFast)
	{
		// The mesh is stopped before the parent cancel runs, so the performer does not keep
		// walking after the task is gone.
		m_cAI.GetMesh().StopGoTo ();
		super.Cancel (bFast);
	}

/**	<CODE>public void Update ()
*				{	TaskGoToFightNode.CheckForObstacles ( m_cAI );	<BR>
*					TaskGoToFightNode.CheckCanMove ( m_cAI, this );	<BR>
*					super.Update ();	<BR>
*				}
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- checks the obstacles and whether the performer can move on;	<BR>
*		- calls the parent version of the method
*
*	@see	Task#Update
**/
	public void Update ()
	{
		// Update is called at the interval set by SetUpdating, which only the obstacle-checking
		// constructor requests.
		TaskGoToFightNode.CheckForObstacles ( m_cAI );
		TaskGoToFightNode.CheckCanMove ( m_cAI, this );

		super.Update ();
	}

/**	<CODE>public void ServeNotice (int nNotice)
*			{	super.ServeNotice (nNotice);	<BR>
*
*				switch (nNotice)			<BR>
*				{	<BR>
*					case 103:		<BR>
*						m_cAI.Notify ( 100 );	<BR>
*						break;
*					case 105:
*						m_cAI.GetMesh().StopGoTo ();
*						m_cAI.Notify ( 100 );		<BR>
*						break;		<BR>
*				}
*			}		<BR>
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- according to the received notice
*			- tells the agent it's done with the task, or
*			- cancels the moving and tells the agent it's done with the task
*
*	@see AI#Notify
**/
	public void ServeNotice (int nNotice)
	{
		super.ServeNotice (nNotice);

		switch (nNotice)		
		{	
			// Notice 103 ends the task without stopping the mesh; notice 105 stops the move first
			// and then ends the task.
			case 103:		
				m_cAI.Notify ( 100 );
				break;
			case 105:
				m_cAI.GetMesh().StopGoTo ();
				m_cAI.Notify ( 100 );		
				break;		
		}
	}

/**	<CODE>public String toString()
*				{	return "GotoPos(" + m_fEndTime + ")";	}
*				</CODE>		<BR>
*	Overrides inherited method toString.
*	@see	Task#toString
**/
	public String toString ()
	{	return "GotoPos(" + m_fEndTime + ")";	}

/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskGotoPos.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1510)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*						m_vDestPos = cFC.LoadVector ();
*						m_fEndTime = cFC.LoadFloat ();
*						m_bCheckObstacles = cFC.LoadBool ();
*						m_iStrafe = cFC.LoadInt ();
*						m_fMinDist = cFC.LoadFloat ();
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskGotoPos.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		// If the chunk ID is not 1510, nothing is read, not even the parent data, and the chunk is
		// only deleted.
		if (cFC.GetID () == 1510)
		{	super.SGLoadChunk ( cFC );
			// The load order must match SGSaveChunk exactly: vector, end time, obstacle flag,
			// strafe mode, minimum distance.
			m_vDestPos = cFC.LoadVector ();
			m_fEndTime = cFC.LoadFloat ();
			m_bCheckObstacles = cFC.LoadBool ();
			m_iStrafe = cFC.LoadInt ();
			m_fMinDist = cFC.LoadFloat ();
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskGotoPos.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1510, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					cFC.SaveVector ( m_vDestPos );		<BR>
*					cFC.SaveFloat ( m_fEndTime );		<BR>
*					cFC.SaveBool ( m_bCheckObstacles );		<BR>
*					cFC.SaveInt ( m_iStrafe );		<BR>
*					cFC.SaveFloat ( m_fMinDist );		<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskGotoPos.SGSaveChunk]\n" );
		// Chunk ID 1510 must stay the same as the ID that SGLoadChunk checks for.
		FileChunk cFC = GameObject.NewChunk ( 1510, cFCParent );
		super.SGSaveChunk ( cFC );
		cFC.SaveVector ( m_vDestPos );
		cFC.SaveFloat ( m_fEndTime );
		cFC.SaveBool ( m_bCheckObstacles );
		cFC.SaveInt ( m_iStrafe );
		cFC.SaveFloat ( m_fMinDist );
		cFC.delete ();
	}

/**	<CODE>public void SGUpdate ()
*				{	FileChunk.Log ( "[TaskGotoPos.SGUpdate]\n" );		<BR>
*
*					super.SGUpdate ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGUpdate
**/
	public void SGUpdate ()
	{
		FileChunk.Log ( "[TaskGotoPos.SGUpdate]\n" );
		super.SGUpdate ();
	}

}
