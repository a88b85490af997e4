/**
*	This task makes an agent lean out on a cover, shoot for a while and go back
*		into the covered position.	<BR>
*	The steps are collected in a TasksList object and added after this task.	<BR><BR>
*
**/
public class TaskLeanFire extends Task
{
	
	/**
	 * This field is not read by any of the code in this class.
	 */
	static float _MAX_TO_POSITION_DIST = 100.0f;

/**	<CODE>static TasksList taskList = new TasksList();
*				</CODE>		<BR>
*	A static TaskList instance into which various tasks
*		are added in the process of <B>Perform</B>.
**/
	static TasksList taskList = new TasksList();

	public void Perform()
	{
		super.Perform();

		final LawmanActor enemy = m_cAI.GetActiveEnemy();
		final FightNode node = m_cAI.GetFightData ().m_CurrFightNode;

		// The list is static and shared by all instances. Perform builds the steps into it and
		// hands them over before it returns, so the list must be cleared first.
		taskList.ClearAll ();

		AddTask ( new TaskDisableMorphTimeChange ( true ) );
		AddTask ( new TaskSetAnimMorphTime ( 0.35f ) );	
		AddTask ( new TaskEnableUpdateMotionAnim ( false ) );

		// With no enemy, or a node that cannot fire, the agent only waits 3 to 5 seconds.
		if (node.bCanFire && enemy != null)
		{
			enemy.GetPointToLookAt(0, sm_vrTarget);

			int iAvailablePositions = 0;
			int iUsableMask = 0;
			
			int nAimAnimId = -1;

			m_cAI.GetMesh().GetForwardVector(sm_vrOldForward);
			m_cAI.GetMesh().GetUpVector(sm_vrOldUp);
			m_cAI.GetMesh().GetPosition(sm_vrOldPos);

			// backup ODE
			int				iBody = m_cAI.GetMesh().ODEWalk_GetBody();
			// A body handle of 0 means there is no physics body, so there is nothing to back up or
			// restore.
			if (iBody != 0)
			{
				m_cAI.GetMesh().ODE_BodyGetPosition(iBody, sm_vrOldODEPos);
				m_cAI.GetMesh().ODE_BodyGetQuaternion(iBody, sm_aOldODEQuat);
			}

			node.GetDestinationPos(m_cAI, sm_vrDestPos);
			sm_vrDestPos.fY = node.GetDestinationY();

			// temporarily place the mesh at the node to test the shoot positions
			m_cAI.GetMesh().FromUpForwardPos(sm_vrOldUp, node.GetForwardVectorVolatile(), sm_vrDestPos);

			// Count the shoot positions, 7 through 8, that have a line of fire while the mesh
			// stands at the node.
			for (int i=FightData._SHOOT_POS_7; i<=FightData._SHOOT_POS_8; i++)
				if (	((NewAIHuman)m_cAI.GetMesh()).CanShootUsingAnim
								(FightData.GetAnimForShootPos(i),
										sm_vrTarget,
										node.GetForwardVectorVolatile() )
					)
				{
						iAvailablePositions++;
						iUsableMask |= 1 << (i - FightData._SHOOT_POS_7);
				}

			
			// The mesh pose and the physics body are put back exactly as they were; the test must
			// leave no change in position.
			m_cAI.GetMesh().FromUpForwardPos(sm_vrOldUp, sm_vrOldForward, sm_vrOldPos);

			// restore ODE
			if (iBody != 0)
			{
				m_cAI.GetMesh().ODE_BodySetPosition(iBody, sm_vrOldODEPos);
				m_cAI.GetMesh().ODE_BodySetQuaternion(iBody, sm_aOldODEQuat);
			}
			
			
			if (iAvailablePositions > 0)
			{
				// A random index is picked among the usable positions. The second loop counts down
				// over the results recorded by the first loop, so both loops must check the same
				// positions in the same order.
				int iRand = Game.RandomInt ( iAvailablePositions );

				for (int i=FightData._SHOOT_POS_7; i<=FightData._SHOOT_POS_8; i++)
				{
					int iTempAnimForShoot = FightData.GetAnimForShootPos(i);
					if ((iUsableMask & (1 << (i - FightData._SHOOT_POS_7))) != 0)
					{
						if (iRand == 0)
						{
							nAimAnimId = iTempAnimForShoot;
							break;
						}
						iRand--;
					}
				}
					
				FireUsingAnim(nAimAnimId, enemy, node);
			}
			else
			{
				AddTask(new TaskWait(Game.RandomFloat (1.5f, 2.5f)));
			}
	
		}
		else
		{
			AddTask(new TaskWait(Game.RandomFloat (3.0f, 5.0f)));
		}

		// The collected steps are inserted after this task and the task then finishes itself, so
		// the steps run next.
		AddTasksFromListAfterTask(this);

		m_cAI.Notify ( 100 );
	}

	private static final Vector sm_vrOldUp = new Vector();
	private static final Vector sm_vrOldForward = new Vector();
	private static final Vector sm_vrOldPos = new Vector();
	private static final Vector sm_vrOldODEPos = new Vector();
	private static final float[] sm_aOldODEQuat = new float[4];

	private static final Vector sm_vrDestPos = new Vector();
	private static final Vector sm_vrTarget = new Vector();
	static Vector sm_vAIDir = new Vector();

	void FireUsingAnim(int nAimAnimId, LawmanActor enemy, FightNode node )
	{
		// face away from the enemy
		Vector vDir = enemy.GetPositionVectorVolatile();
		// GetPositionVectorVolatile is changed in place by these calls, so it is assumed to return
		// a temporary vector.
		vDir.Sub(m_cAI.GetMesh().GetPositionVectorVolatile());
		vDir.fY = 0.0f;
		vDir.Normalize();
		vDir.Negate();
		AddTask(new TaskTurnAtDir ( vDir ) );

		AddTask ( new TaskSetAnimMorphTime ( 0.35f ) );	
			
		AddTask(new TaskPlayAnim (nAimAnimId, 1, false, false, false, -1f ) );
		AddTask ( new TaskComputeAccuracy () );
		
		AddTask ( new TaskSetAnimMorphTime ( 0.2f ) );	

		int iShots = 3;
		if (node != null)
		{
			// The shot count is nShotsMin plus a random amount. For example, min 2 and max 4 give
			// RandomInt(0, 3), which is assumed to give 2 to 4 shots.
			iShots = node.nShotsMin + Game.RandomInt(0, node.nShotsMax - node.nShotsMin + 1);
		}
		// first check how much can be fired, then prepare animation
		iShots = Math.min(iShots, GetShotsLeft(m_cAI));
			
		// With no ammo, the aim preparation and the cleanup are skipped, and the agent only leans
		// out and back.
		if (iShots != 0)
			AddTask(new TaskPrepareAIM(iShots));

		for(int i=0; i<iShots; i++)
		{
			AddTask(new TaskInstantFire( false, true ) );
			// The fire animation is added only when the angle and obstacle conditions pass at run
			// time.
			AddTask(new TaskConditionalAddTask
						(new TaskPlayAnim
								(FightData.GetFireAnimAppropriateForAimAnim(nAimAnimId)
										, 1, false, false, false, -1f )
								, TaskConditionalAddTask._CND_SHARP_SHOOT_ANGLE
									| TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES
						)
					);
		}
		if (iShots != 0)
			AddCleaningTask(new TaskClearAfterAIM());

		AddTask ( new TaskSetAnimMorphTime ( 0.35f ) );	
		// playing back pose (to get back to cover)
		final int iReturnAnim = ((NewAIHuman)m_cAI.GetMesh()).GetReturnAnimForShootPos(FightData.GetShootPosForAnim(nAimAnimId));
		if (iReturnAnim != -1)
			AddTask(new TaskPlayAnim (iReturnAnim, 1, false, false, false, -1f ) );
		
		AddTask(new TaskTurnAtDir (
				node.GetForwardVectorVolatile()
				)
			);


	
		// here we'll stand and wait for some time
		AddTask(new TaskConditionalAddTask
			(new TaskWait(Game.RandomFloat (2.0f, 4.0f)),
			TaskConditionalAddTask._CND_HIDEOUT_POSITION_NOT_CHANGED)
			);
	}


	void AddTask(Task task)
	{
		task.SetAIController ( m_cAI );
		// The second argument marks a cleaning task: false for a normal task, true for
		// AddCleaningTask.
		taskList.AddTask(task, false);
	}

	void AddCleaningTask(Task task)
	{
		task.SetAIController ( m_cAI );
		taskList.AddTask(task, true);
	}


	void AddFirstTask(Task task)
	{
		task.SetAIController ( m_cAI );
		m_cAI.m_TaskList.InsertTaskAt(task, 0, false );
	}

	void AddTasksFromListAfterTask(Task task)
	{
		m_cAI.AddTasksFromListAfterTask(task, taskList);
	}

	protected int GetShotsLeft(AIController ai)
	{

		if (ai.GetActiveWeapon() == null)
			return 0;

		// Ammo counts only when a weapon is active; without one the shot count is 0.
		return ai.GetActiveWeaponAmmo();
	}


	public String toString()
	{	return "LeanFire";	}

/**	<CODE>public void SGLoadChunk (FileChunk cParentFC)
*				{	FileChunk.Log ( "[TaskLeanFire.SGLoadChunk]\n" );
*				FileChunk cFC = GameObject.LoadChunk ( cParentFC );	<BR>
*					if (cFC.GetID () == 1519)		<BR>
*					{	super.SGLoadChunk ( cFC );	<BR>
*					}		<BR>
*					cFC.delete ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGLoadChunk
**/
	public void SGLoadChunk (FileChunk cParentFC)
	{
		FileChunk.Log ( "[TaskLeanFire.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk ( cParentFC );
		// This task has no fields of its own, so only the parent data goes into chunk 1519.
		if (cFC.GetID () == 1519)
		{	super.SGLoadChunk ( cFC );
		}
		cFC.delete ();
	}

/**	<CODE>public void SGSaveChunk (FileChunk cFCParent)
*				{	FileChunk.Log ( "[TaskLeanFire.SGSaveChunk]\n" );
*				FileChunk cFC = GameObject.NewChunk ( 1519, cFCParent );	<BR>
*					super.SGSaveChunk ( cFC );	<BR>
*					cFC.delete ();	<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGSaveChunk
**/
	public void SGSaveChunk (FileChunk cFCParent)
	{
		FileChunk.Log ( "[TaskLeanFire.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk ( 1519, cFCParent );
		super.SGSaveChunk ( cFC );
		cFC.delete ();
	}

/**	<CODE>public void SGUpdate ()
*				{	FileChunk.Log ( "[TaskLeanFire.SGUpdate]\n" );		<BR>
*
*					super.SGUpdate ();		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	<BR>For more info see SavableObject interface.
*	<BR>@see	SavableObject#SGUpdate
**/
	public void SGUpdate ()
	{
		FileChunk.Log ( "[TaskLeanFire.SGUpdate]\n" );
		super.SGUpdate ();
	}

}
