/**
 * Tests a bitmask of conditions against the AIController's state. When every selected condition
 * holds, it inserts one task, or an array of tasks, at the front of the AI's task list, optionally
 * marking them as scenario cleaning. Whatever the outcome, it reports completion at once with
 * Notify(100), and notice 105 also triggers that report. A non-null task array takes precedence
 * over the single task. Save chunk 1714 records the array length, or -1 when there is no array, so
 * loading can rebuild it.
 */
public class TaskConditionalAddTask extends Task {

	/**
	 * Each constant is a separate bit, and they combine with |; for example _CND_GOT_AMMO |
	 * _CND_IS_MOUNTED is 2 | 512 = 514. _CND_NONE selects no checks, so the condition is always
	 * satisfied.
	 */
	public static int _CND_NONE								= 0;
	public static int _CND_NO_NEAR_OBSTACLES				= 1<<0;
	public static int _CND_GOT_AMMO							= 1<<1;
	public static int _CND_ALARMLEVEL_LOW					= 1<<2;
	public static int _CND_TTL_FIGHTPOINT					= 1<<3;
	public static int _CND_WAYPOINT_REACHED					= 1<<4;
	public static int _CND_ENEMY_HAS_NO_WEAPONS				= 1<<5;
	public static int _CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME	= 1<<6;
	public static int _CND_HIDEOUT_POSITION_NOT_CHANGED		= 1<<7;
	public static int _CND_SHARP_SHOOT_ANGLE				= 1<<8;
	public static int _CND_IS_MOUNTED						= 1<<9;
	public static int _CND_IS_DISMOUNTED					= 1<<10;
	public static int _CND_NO_DAMAGE_TAKEN					= 1<<11;
	

	int		m_nConditions;
	Task	m_cTask = null;
	/**
	 * When non-null, this array is used instead of m_cTask, even when it is empty.
	 */
	Task[]	m_aTasksArray;
	boolean	m_bSetCleaningFlag = false;

	TaskConditionalAddTask() {
	}
	
	TaskConditionalAddTask(Task cTask, int nConditions) {
		this(cTask, nConditions, false);
	}
	
	TaskConditionalAddTask(Task cTask, int nConditions, boolean bSetCleaningFlag) {

		m_nConditions		= nConditions;
		m_cTask				= cTask;
		m_bSetCleaningFlag	= bSetCleaningFlag;
	}

	/**
	 * This form leaves m_cTask null, so only the array is inserted.
	 */
	TaskConditionalAddTask(Task[] aTasksArray, int nConditions, boolean bSetCleaningFlag) {

		m_nConditions		= nConditions;
		m_aTasksArray		= aTasksArray;
		m_bSetCleaningFlag	= bSetCleaningFlag;
	}

	public void Perform() {

		// When the condition fails, nothing is inserted and super.Perform is not called, but the
		// task still notifies completion below.
		if (IsConditionSatisfied()) {
			if (m_aTasksArray != null) {
				
				// add tasks from Task[], inserted backwards so they run in array order
				Task cTask;
				// For the array [A,B,C], inserting C, then B, then A at index 0 gives [A,B,C].
				for (int i = m_aTasksArray.length-1; i >= 0; i--) {
					cTask = m_aTasksArray[i];
					if (m_bSetCleaningFlag)
						cTask.m_bScenarioCleaning = true;
					m_cAI.InsertTaskAt(cTask, 0);
				}
			} else {
				// just add Task
				if (m_bSetCleaningFlag)
					m_cTask.m_bScenarioCleaning = true;
				m_cAI.InsertTaskAt(m_cTask, 0);				
			}
			// The base Perform runs only after the new tasks are already in the list.
			super.Perform();
		}

		m_cAI.Notify(100);
	}
	
	/**
	 * Scratch vector shared by all instances and overwritten by each hideout check.
	 */
	private static final Vector sm_vrHideaoutPos = new Vector();

	/**
	 * Every selected bit is checked with no early exit, and any one failure makes the result
	 * false. An empty mask returns true.
	 */
	protected boolean IsConditionSatisfied() {
		
		boolean bSatisfied = true;
		int nConditions = m_nConditions;

		if ((nConditions & _CND_NO_NEAR_OBSTACLES) != 0)
			if (m_cAI.m_bNearObstacleAtFireDir)
				bSatisfied = false;
		if ((nConditions & _CND_GOT_AMMO) != 0)
			if (m_cAI.GetActiveWeaponAmmo() == 0)
				bSatisfied = false;
		if ((nConditions & _CND_ALARMLEVEL_LOW) != 0)
			if (m_cAI.GetAlarmLevel() != 0)
				bSatisfied = false;
		// This fails when the remaining time exceeds the allowed time; for example, a leave time
		// of 10, a current time of 4 and a limit of 5 give 6 > 5, which fails.
		if ((nConditions & _CND_TTL_FIGHTPOINT) != 0)
			if ((m_cAI.m_fFightPointLeaveTime - m_cAI.GetTime()) >
				m_cAI.GetTimeToLeaveFightpoint())
				bSatisfied = false;
		if ((nConditions & _CND_WAYPOINT_REACHED) != 0)
			if (!m_cAI.IsInWaypointRadius())
				bSatisfied = false;
		if ((nConditions & _CND_ENEMY_HAS_NO_WEAPONS) != 0)
			if (!m_cAI.IsActiveEnemyUnarmed())
				bSatisfied = false;
		// This holds only on the first encounter: the enemy must be unarmed and the AI must not
		// have been surprised this way before.
		if ((nConditions & _CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME) != 0)
			if (!m_cAI.IsActiveEnemyUnarmed() ||  m_cAI.WasAlreadySurprisedByEnemyWithoutGun())
				bSatisfied = false;
		// With no current fight node this check passes. Otherwise the AI must be within
		// TaskFire._MAX_TO_POSITION_DIST of the node's destination.
		if ((nConditions & _CND_HIDEOUT_POSITION_NOT_CHANGED) != 0)
			if (m_cAI.GetFightData().m_CurrFightNode != null) {
				m_cAI.GetFightData().m_CurrFightNode.GetDestinationPos(m_cAI, sm_vrHideaoutPos);
				Vector vAIPos = m_cAI.GetMesh().GetPositionVectorVolatile();
				if (sm_vrHideaoutPos.Distance(vAIPos) > TaskFire._MAX_TO_POSITION_DIST)
					bSatisfied = false;
			}
		if ((nConditions & _CND_SHARP_SHOOT_ANGLE) != 0)
			if (m_cAI.m_bShootAngleTooWide)
				bSatisfied = false;		
		// If both _CND_IS_MOUNTED and _CND_IS_DISMOUNTED are set, one of the two always fails, so
		// the mask can never be satisfied.
		if ((nConditions & _CND_IS_MOUNTED) != 0)
			if (!m_cAI.GetMesh().IsRidingAHorse())
				bSatisfied = false;		
		if ((nConditions & _CND_IS_DISMOUNTED) != 0)
			if (m_cAI.GetMesh().IsRidingAHorse())
				bSatisfied = false;		
		if ((nConditions & _CND_NO_DAMAGE_TAKEN) != 0)
			if (m_cAI.JustGotDamageFromEnemy())
				bSatisfied = false;		
	return bSatisfied;
	}
	
	public void ServeNotice(int nNotice) {
		super.ServeNotice(nNotice);

		switch (nNotice) {
		
		case 105:
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString() {
		return new StringBuffer("TaskConditionalAddTask(").append(m_nConditions).append(")").toString();
	}


	//////////////////////////////////////////////////////////////////////////
	// SaveGame begins
	//////////////////////////////////////////////////////////////////////////

	public void SGLoadChunk(FileChunk cParentFC) {

		FileChunk.Log("[TaskConditionalAddTask.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The reads follow the save order: conditions, single task, array length, array
		// references, cleaning flag.
		if (cFC.GetID() == 1714)  {

			super.SGLoadChunk(cFC);

			m_nConditions = cFC.LoadInt();
			m_cTask = (Task)cFC.LoadObjectRef();

			int len = cFC.LoadInt();
			// A length of -1 restores a null array, while a length of 0 gives an empty array that
			// Perform still prefers over m_cTask.
			if (len >= 0) {
				m_aTasksArray = new Task[len];
				for (int i = 0; i < len; i++)
					m_aTasksArray[i] = (Task)cFC.LoadObjectRef();
			} else
				m_aTasksArray = null;

			m_bSetCleaningFlag = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent) {

		FileChunk.Log("[TaskConditionalAddTask.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1714, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_nConditions);
		cFC.SaveObjectRef(m_cTask);

		// Saving -1 marks a null array, which keeps it distinct from an empty one.
		if (m_aTasksArray != null) {
			cFC.SaveInt(m_aTasksArray.length);
			for (int i = 0; i < m_aTasksArray.length; i++)
				cFC.SaveObjectRef(m_aTasksArray[i]);
		} else
			cFC.SaveInt(-1);

		cFC.SaveBool(m_bSetCleaningFlag);

		cFC.delete();
	}

	public void SGUpdate() {

		FileChunk.Log("[TaskConditionalAddTask.SGUpdate]\n");
		super.SGUpdate();
	}
	//////////////////////////////////////////////////////////////////////////
	// SaveGame ends
	//////////////////////////////////////////////////////////////////////////
}
