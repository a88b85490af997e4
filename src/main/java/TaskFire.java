//controlled action
public class TaskFire extends Task
{
	//class constants
	static float _MAX_TO_POSITION_DIST = 100.0f;

	//members
	ControlObject m_cTarget=null;
	boolean m_bDontShootAtCloseObstacles=true;


	public TaskFire() { super(); }
	public TaskFire(ControlObject cTarget)
	{
		super();
		m_cTarget=cTarget;
	}
	public TaskFire(boolean bShootIfTargetNotVisible)
	{
		super();
		m_bDontShootAtCloseObstacles=!bShootIfTargetNotVisible;
	}
	public TaskFire(ControlObject cTarget,boolean bShootIfTargetNotVisible)
	{
		super();
		m_cTarget=cTarget;
		m_bDontShootAtCloseObstacles=!bShootIfTargetNotVisible;
	}


	private static final Vector sm_vrTarget=new Vector();
	private static final Vector sm_vrPos=new Vector();
	static TasksList taskList = new TasksList();

	
	static Vector sm_vAIDir = new Vector();
	public void Perform()
	{
		super.Perform();
		//execute action

		//get active enemy
		LawmanActor enemy=m_cAI.GetActiveEnemy();

		//get fight node
		FightNode node=m_cAI.GetFightData().m_CurrFightNode;

		// The task list is static and shared by every TaskFire, so it must be cleared before
		// building; otherwise tasks queued by an earlier Perform would be handed to this AI again.
		taskList.ClearAll();

		//make morph time changes irrelevant
		AddTask(new TaskDisableMorphTimeChange(true));
		AddTask(new TaskSetAnimMorphTime(0.35f));

		//shoot only if the node allows firing and there is something to shoot at
		if((node==null || node.bCanFire) && (enemy!=null || m_cTarget!=null))
		{
			//get target position
			if(m_cTarget!=null)
				m_cTarget.GetPointToLookAt(0,sm_vrTarget);
			else
				enemy.GetPointToLookAt(0,sm_vrTarget);

			//try to get shoot position we can fire from
			//this requires clearly visible target but our hide position is not required

			//get possible shoot position and count them	
			int iAvailablePositions=0;
			int nAimAnimId=-1;
			m_cAI.GetMesh().GetForwardVector(sm_vAIDir);

			for(int i=FightData._SHOOT_POS_1;i<=FightData._SHOOT_POS_6;++i)
				if(((NewAIHuman)m_cAI.GetMesh()).CanShootUsingAnim(FightData.GetAnimForShootPos(i),sm_vrTarget,sm_vAIDir))
					iAvailablePositions++;

			//try find best position to uncover
			int iPositionToUncover=FindPositionToUncover(sm_vrTarget);
			// Uncovering takes priority over any already usable position, because a disturbing
			// object light enough to move is cleared first.
			if(iPositionToUncover!=FightData._NO_SHOOT_POS)
			{
				//let's uncover
				LawmanASP object=m_cAI.GetFightData().m_aShotDisturbingObjects[iPositionToUncover];
				AddTask(new TaskMakeRoomForShot(object));
				//handle leaning for shoot position responsibility
				AddTask(new TaskMotionStateChange((byte)6,false));
				//ok, do it
				FireUsingAnim(FightData.GetAnimForShootPos(iPositionToUncover),m_cTarget,node);

			}
			else
			if(iAvailablePositions>0)
			{
				//get random position to shoot
				int iRand=Game.RandomInt(iAvailablePositions);
				// Walks the same positions in the same order as the counting loop, so the iRand-th
				// usable position is picked; e.g. with 3 usable positions and iRand=1 the second
				// usable one is chosen.
				for(int i=FightData._SHOOT_POS_1;i<=FightData._SHOOT_POS_6;++i)
				{
					int iTempAnimForShoot=FightData.GetAnimForShootPos(i);
					//check whether we can shoot from that position
					if(((NewAIHuman)m_cAI.GetMesh()).CanShootUsingAnim(iTempAnimForShoot,sm_vrTarget,sm_vAIDir))
						//if we have passed sufficient count then fire from this
						if(iRand==0)
						{
							nAimAnimId=iTempAnimForShoot;
							break;
						}
						else
							iRand--;
				}
				//execute
				FireUsingAnim(nAimAnimId,m_cTarget,node);
				//if fight node has hideout change motion state and continue
				if(node!=null && node.HasHideout())
					AddTask(new TaskMotionStateChange((byte)3,true));
			}
			else
			{
				//make scream if fight node has hideout
				if(node!=null && node.HasHideout())
				{
					TryToScream();

					//scream motion changes
					AddTask(new TaskEnableUpdateMotionAnim(true));
					AddTask(new TaskMotionStateChange((byte)3,true));
					AddTask(new TaskEnableUpdateMotionAnim(false));
					
					if(enemy!=null)
						AddTask(new TaskTrackingStart(enemy));
					AddTask(new TaskWait(Game.RandomFloat(0.5f,2.0f)));
				}
				else
				{
					if(enemy!=null)
						AddTask(new TaskTrackingStart(enemy));
					AddTask(new TaskWait(0.20f));
				};
	
				//try to recompute shooting pos
				m_cAI.GetFightData().SetHasClearShot(false);
			}
		}
		else
		{
			if(enemy==null)
			{
				// Cleaning tasks go into the same shared list but are flagged separately from the
				// normal tasks.
				AddCleaningTask(new TaskMotionStateChange((byte)6,false));
				//start searching for suspicious pos
				boolean bPosOK=m_cAI.GetLastSuspiciousPos(sm_vrPos);
				//if we are calming down after enemy lose then just turn back to last suspicious pos
				if(bPosOK && m_cAI.GetTime()-m_cAI.GetLastSuspiciousPosTime()<AIController.GetTimeToCalmDownAfterEnemyLostFight())
					AddTask(new TaskTurnAtPos(sm_vrPos));
				AddTask(new TaskWait(1f));
			}
			else
			{
				//move to better position
				if(node!=null && node.HasHideout())
					AddTask(new TaskMotionStateChange((byte)3,true));
				AddTask(new TaskTrackingStart(enemy));
				AddTask(new TaskWait(1.0f));
			}
		};
		//assign new generated task list
		AddTasksFromListAfterTask(this);
		//notify for result
		m_cAI.Notify(100);
	}

	/**
	 * Screams only with _SCREAM_PROBABILITY percent chance; when sneaking and the enemy trace has
	 * been out of sight longer than _TIME_TO_SEARCH_SCREAMS, a different scream is used.
	 */
	void TryToScream()
	{
		if(Game.RandomFloat(100)<EditorAttack._SCREAM_PROBABILITY)
		{
			EnemyInfo enemyInfo=m_cAI.GetActiveEnemyInfo();
			//scream
			if(m_cAI.IsAISetForSneaking() && enemyInfo!=null && m_cAI.GetTime()-enemyInfo.m_fLastTraceVisibilityTime>AIController._TIME_TO_SEARCH_SCREAMS)
				AddTask(new TaskScream(13,false));
			else
				AddTask(new TaskScream(4,false));
		}
	}


	//internal helpers
	static int[] _POSITIONS_TO_UNCOVER=new int[]
	{
		FightData._SHOOT_POS_1,FightData._SHOOT_POS_3
	};

	/**
	 * Returns the first position in _POSITIONS_TO_UNCOVER whose shot is blocked by an object with
	 * mass in (0, 10]; returns -1 when none qualifies, which the caller compares against
	 * FightData._NO_SHOOT_POS.
	 */
	int FindPositionToUncover(Vector vTarget)
	{

		//get AIs forward vector
		m_cAI.GetMesh().GetForwardVector(sm_vAIDir);

		//for every appropriate position (array defined)
		for(int i=0;i<_POSITIONS_TO_UNCOVER.length;++i)
		{
			//if we can't shoot using this pos
			if(!((NewAIHuman)m_cAI.GetMesh()).CanShootUsingAnim(FightData.GetAnimForShootPos(_POSITIONS_TO_UNCOVER[i]),vTarget,sm_vAIDir))
			{
				//check whether there is smt disturbing shooting from this pos
				LawmanASP object=m_cAI.GetFightData().m_aShotDisturbingObjects[_POSITIONS_TO_UNCOVER[i]];
				//if we have valid such object
				//if its mass is greater than 0 and <= 10, we are able to uncover this object
				if(object!=null && object.m_fMass>0 && object.m_fMass<=10)
					return _POSITIONS_TO_UNCOVER[i];
			};
		};
		//no position for uncovering was found
		return -1;
	}


	//execute shooting
	void FireUsingAnim(int nAimAnimId,ControlObject target,FightNode node)
	{
		//handle ducking motion state change
		int iShootPos=FightData.GetShootPosForAnim(nAimAnimId);

		//handle leaning for shoot position responsibility
		if(m_cAI.GetMotionState().iSpeed==6 &&
			(iShootPos==FightData._SHOOT_POS_5 || iShootPos==FightData._SHOOT_POS_6))
			AddTask(new TaskMotionStateChange((byte)3,true));


		//set target object
		boolean bShotAtActiveEnemy=false;
		// A null target means the active enemy is aimed at; TaskInstantFire is then built without
		// a target so it fires at the active enemy itself.
		if(target==null)
		{
			bShotAtActiveEnemy=true;
			target=m_cAI.GetActiveEnemy();
		};
					
		AddTask(new TaskTurnAtObject(target));
		AddTask(new TaskTrackingStart(target,false,false));

		AddTask(new TaskSetAnimMorphTime(0.35f));
		AddTask(new TaskPlayAnim(nAimAnimId,1,false,false,false,-1f));
		AddTask(new TaskComputeAccuracy());

		//defaultly we shoot 3
		int iShots=3;
		// Picks a count in [nShotsMin, nShotsMax]; e.g. min 2, max 4 gives 2 + RandomInt(0,3),
		// i.e. 2 to 4 if the upper bound is exclusive.
		if(node!=null)
			iShots=node.nShotsMin+Game.RandomInt(0,node.nShotsMax-node.nShotsMin+1);

		//sky net influence
		if(m_cAI.m_SkyNet.GetOrder(m_cAI)==1)
			iShots+=2;

		//more shoots for automatic weapon
		if(m_cAI.GetActiveWeapon()!=null)
		{
			boolean bAlternate=m_cAI.GetActiveWeapon().GetAttackAlternate(m_cAI.GetMesh(),0,0);
			int iMode=m_cAI.GetActiveWeapon().GetAttackMode(m_cAI.GetMesh(),bAlternate,0,0);
			// The shot count is doubled for automatic fire, after the extra shots are added, so 3 + 2
			// becomes 10.
			if(m_cAI.GetActiveWeapon().CanAutomaticAttack(bAlternate,iMode))
				iShots*=2;
		}

		//if this is one shoot weapon
		boolean bOneShootWeapon=((NewAIHuman)m_cAI.GetMesh()).GetCurrentWeaponType()==NewAIHuman._WEAPON_BOW;
		// A bow always overrides the count computed above with a single shot.
		if(bOneShootWeapon)
			iShots=1;

		//limit shots count to remaining ammo
		iShots=Math.min(iShots,GetShotsLeft(m_cAI));

		//prepare for shooting

		if(iShots!=0)
			AddTask(new TaskPrepareAIM(iShots));


		//shooting (emulate as shot more bullets when set as automatic fire)
		for(int i=0;i<iShots;++i)
		{
			//fire
			if(bShotAtActiveEnemy)
				AddTask(new TaskInstantFire(false,m_bDontShootAtCloseObstacles));
			else
				AddTask(new TaskInstantFire(false,m_bDontShootAtCloseObstacles,target));

			//play fire anim
			AddTask(new TaskConditionalAddTask(
				new TaskPlayAnim(FightData.GetFireAnimAppropriateForAimAnim(nAimAnimId),1,false,false,false,-1f),
				TaskConditionalAddTask._CND_SHARP_SHOOT_ANGLE|TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES));

		};


		//finalizing after shooting
		if(iShots!=0)
			//cleaning tasks
			AddCleaningTask(new TaskClearAfterAIM());

		//make return anim depending on shooting pos
		//if ducking or leaning play return anim before tracking, else play return anim after tracking
		boolean bDuckLeanAnim=(iShootPos==FightData._SHOOT_POS_5 || iShootPos==FightData._SHOOT_POS_6);

		// For ducking or leaning positions the return anim must play before tracking restarts; for
		// the others tracking starts first.
		if(!bDuckLeanAnim)
			AddTask(new TaskTrackingStart(target));
		//play return anim
		int iReturnAnim=((NewAIHuman)m_cAI.GetMesh()).GetReturnAnimForShootPos(iShootPos);
		if(iReturnAnim!=-1)
			AddTask(new TaskPlayAnim(iReturnAnim,1,false,false,false,-1f));

		//if ducking or leaning start tracking after return anim
		if(bDuckLeanAnim)
			AddTask(new TaskTrackingStart(target));

		//wait some time and run away
		if(node!=null && node.HasHideout())
		{
			TryToScream();

			//scream motion changes
			AddTask(new TaskEnableUpdateMotionAnim(true));
			AddTask(new TaskMotionStateChange((byte)3,true,true));
			AddTask(new TaskConditionalAddTask(
				new TaskWait(Game.RandomFloat(1.0f,2.5f)),
				TaskConditionalAddTask._CND_HIDEOUT_POSITION_NOT_CHANGED));
			AddTask(new TaskEnableUpdateMotionAnim(false));
		}
		else
			AddTask(new TaskConditionalAddTask(
				new TaskWait(Game.RandomFloat(0.3f,0.6f)),
				TaskConditionalAddTask._CND_HIDEOUT_POSITION_NOT_CHANGED));

		//bOneShootWeapon wait additional time
		if(bOneShootWeapon)
			AddTask(new TaskWait(Game.RandomFloat(2f,4f)));
	};

	//internal helpers
	void AddTask(Task task)
	{
		task.SetAIController(m_cAI);
		taskList.AddTask(task,false);
	}

	void AddCleaningTask(Task task)
	{
		task.SetAIController(m_cAI);
		taskList.AddTask(task,true);
	}

	void AddFirstTask(Task task)
	{
		task.SetAIController(m_cAI);
		m_cAI.m_TaskList.InsertTaskAt(task,0,false);
	}

	/**
	 * Nothing is inserted when no task was queued, so the AI's own list is left unchanged.
	 */
	void AddTasksFromListAfterTask(Task task)
	{
		//can insert only if any task was added
		if(taskList.aTasksList.size()>0)
			m_cAI.AddTasksFromListAfterTask(task,taskList);
	}



	protected int GetShotsLeft(AIController ai)
	{
		if(ai.GetActiveWeapon()==null)
			return 0;
		else
			return ai.GetActiveWeaponAmmo();
	}








	public String toString(){ return "Fire"; };


	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskFire.SGLoadChunk]\n");
		FileChunk cFC=GameObject.LoadChunk(cParentFC);

		// Fields are read only when the chunk carries this class's ID 1519, in the order
		// SGSaveChunk writes them; otherwise the defaults stay.
		if(cFC.GetID()==1519)
		{
			super.SGLoadChunk(cFC);
			m_cTarget=(ControlObject) cFC.LoadObjectRef();
			m_bDontShootAtCloseObstacles=cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskFire.SGSaveChunk]\n");
		// The write order here must match the read order in SGLoadChunk.
		FileChunk cFC=GameObject.NewChunk(1519,cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(m_cTarget);
		cFC.SaveBool(m_bDontShootAtCloseObstacles);
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskFire.SGUpdate]\n");
		super.SGUpdate();
	}

}
