import java.util.ArrayList;
import java.util.HashMap;

//*************************************************************************************************************************
public abstract class AIController extends GameObject implements IFreezable
{
	//-----------------------------------------------------------------------------------------
	// Some variables
	//----------------------------------------------------------------------------------------
	int m_iConfusionState = 0;
	boolean m_bWasAlreadyConfusedByBible = false;
	boolean m_bWasAlreadySurprisedByEnemyWithoutGun = false;
	boolean m_bIsSitting = false;

	boolean m_FollowingPlayerGroundTracesEnabled = true;
	public ControlObject m_cTargetObject = null;
	//-----------------------------------------------------------------------------------------
	// AI subcomponents
	//-----------------------------------------------------------------------------------------
	NewAI m_MeshAI = null;								// NPC's AI component

	ControlObject[] m_aTraceExcludeObjects = new ControlObject[3];	// objects list for trace checks

	//-----------------------------------------------------------------------------------------
	// General variables (Tasks, Situations, Scenarios)
	//-----------------------------------------------------------------------------------------
	TasksList m_TaskList = new TasksList ();						// TaskLIst component
	Task m_CurrentTask = null;										// Current task which is being executed

    boolean m_bPerformNextTaskOnUnfreeze = false;


	//-----------------------------------------------------------------------------------------
	// Sensing system implementations
	//-----------------------------------------------------------------------------------------
    IAIHearingSense m_HearingSense = null;							// CurrentHearingSense system
    IAIPainSense m_PainSense = null;								// CurrentPainSense system
    ObjectsSense m_ObjectsSense = null;



	//-----------------------------------------------------------------------------------------
	// Scenario component of AIs
	//-----------------------------------------------------------------------------------------
	static Scenario[] m_aScenarios = null;							// Scenarios container (static)
	int m_nCurrScenario = -1;										// Index of current scenario
	int m_nLastPreparedScenario = -1;								// Index of last prepared scenario
	int m_nHelperScenariosInt = 0;

	int m_nLastEvent = -1;											// Last generated event
	boolean m_bNextRequestEventForceRegenerate = false;				// A flag indicating that last generated	global event should be considered NOT HANDLED



	//*****************************************************************************************************************
	// Other info caching
	//*****************************************************************************************************************
	HashMap m_aAllies = new HashMap(7);								// info about other AIs around
	HashMap m_aEnemies = new HashMap(3);							// info about other AIs around

	ArrayList m_aPriorityEnemies = new ArrayList();					// for enemies sorted by priority


	ArrayList m_RecognitionListNonPlayer = new ArrayList();      // Enemies which are visible
	ArrayList m_RecognitionListPlayer = new ArrayList();      // Enemies which are visible


	//-----------------------------------------------------------------------------------------
	// Aiming component variables
	//-----------------------------------------------------------------------------------------
	boolean m_bCanAim = false;											// if npc has a weapon it can aim with, it is set true
	float m_fCurrAccuracy = 1.0f;										// a multiplication of basic accuracy of the gun in use

	LawmanActor m_cActiveEnemy = null;								// enemy to attack (if any)

	//-----------------------------------------------------------------------------------------
	// Perception state
	//-----------------------------------------------------------------------------------------
	Vector m_LastSuspiciousPos = null;
	float m_fLastSuspiciousPosTime = -100.0f;
	EnemyInfo m_cSuspectInfo = null;
	float m_fLastHeardSthStrangeAcceptTime = -100.0f;
	float m_fLastHeardNoiseAcceptTime = -100.0f;
	float m_fLastHeardEnemyShotAcceptTime = -100.0f;
	float m_fLastHeardFriendShotAcceptTime = -100.0f;
	float m_fLastHeardBulletAcceptTime = -100.0f;
	float m_fLastHeardExplosionAcceptTime = -100.0f;
	float m_fLastHeardEnemyStepsAcceptTime = -100.0f;
	float m_fLastHeardScreamAcceptTime = -100.0f;
	float m_fLastHeardDangerousAcceptTime = -100.0f;
	float m_fLastAlarmLevelManualOverrideTime = -100.0f;
	boolean m_bActiveEnemyInMeleeRange = false;
	float m_fLastActiveEnemyInMeleeRangeCheckTime = -100.0f;
	float m_fLastDyingCheckTime = -100.0f;
	float m_fLastHeardSthStrangeTime = -100.0f;
	float m_fLastHeardEnemyShotTime = -100.0f;
	float m_fLastHeardFriendShotTime = -100.0f;
	float m_fLastHeardRicochetTime = -100.0f;
	float m_fLastHeardExplosionTime = -100.0f;
	float m_fLastHeardDObjectTime = -100.0f;
	float m_fLastHeardEnemyStepsTime = -100.0f;
	Vector m_vLastHeardEnemyStepsPos = null;
	float m_fLastHeardScreamTime = -100.0f;
	float m_fLastGotShotTime = -100.0f;
	final Vector m_vLastHeardEnemyShotPos = new Vector();
	float m_fLastEnemyShotDist = 0.0f;
	final Vector m_vLastHeardFriendShotPos = new Vector();
	Vector m_vLastFriendsTargetPos = null;
	LawmanActor m_LastDyingAISpotted = null;
	LawmanActor m_LastDangerousObject = null;
	float m_fMorale = 1.0f;
	int m_iCurrAlarmLevel = 0;
	private byte m_nAlarmLevelChange = 0;
	float m_fLastAlarmedTime = -100.0f;
	float m_fAttackByManyEnemiesCheckTime = 0.0f;
	int m_iAttackingEnemies = 0;
	boolean m_bIsFrozen = false;

	RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);
	RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);
	Being m_Player = null;
	boolean m_bEnemyPresenceStated = false;
	float m_fLastTraceFromGunTimeCheck = 0.0f;
	float m_fEnemyLostTime = -100.0f;

	void SetActiveEnemy(LawmanActor cEnemy)
	{
		// Cancels any pending deferred call to SetLowAlarmLevel so that it cannot override the
		// alarm level set below.
		DisableCallMethod("SetLowAlarmLevel");
        m_cActiveEnemy = cEnemy;
		// Losing the enemy records the time and lowers the alarm from 2 or higher to 1. Lower
		// levels are left as they are. Any non-null enemy forces level 2.
		if (m_cActiveEnemy == null)
		{
			m_fEnemyLostTime = GetTime();
			if(GetAlarmLevel() >= 2)	SetAlarmLevel(1);
		}
		else
		{
			SetAlarmLevel(2);
		}
	}

	LawmanActor GetActiveEnemy()
	{
		return m_cActiveEnemy;
	}

	/**
	 * Returns the squared distance to the active enemy, or -1 when there is none. Callers
	 * comparing against ranges must use squared ranges.
	 */
	float GetActiveEnemyDistance2()
	{
		if (m_cActiveEnemy != null)
			return GetMesh().GetDistance2To(m_cActiveEnemy);
		return -1;
	}


	
	
	
	//*****************************************************************************************************************
	// Sensing system data
	//*****************************************************************************************************************
	
	static float _MIN_TIME_BTW_TRACE_CHECK = 0.05f;
	static float _MAX_TIME_BTW_TRACE_CHECK = 0.4f;

	static float _MIN_TIME_BTW_TRACE_CHECK_PLAYER = 0.1f;
	static float _MAX_TIME_BTW_TRACE_CHECK_PLAYER = 0.4f;


	static float _MIN_TIME_BTW_GUN_TRACE_CHECK = 0.05f;
	static float _MAX_TIME_BTW_GUN_TRACE_CHECK = 1.00f;



	/**
	 * Trace interval grows with the enemy's distance. The squared distance is mapped against the
	 * squared sight range. For example, a factor of 0.5 gives 0.5 * (0.4 - 0.05) + 0.05 = 0.225
	 * seconds. With no active enemy the longest interval is used.
	 */
	float GetTimeBtwTraceCheck()
	{
		//Make sure that this value increases when the enemy moves away and decreases when the enemy comes close
		if(m_cActiveEnemy != null)	return Tools.InterpLinear(0, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_TRACE_CHECK - _MIN_TIME_BTW_TRACE_CHECK) + _MIN_TIME_BTW_TRACE_CHECK;
		else						return _MAX_TIME_BTW_TRACE_CHECK;
	}

	/**
	 * Unlike the enemy version, this uses plain (not squared) distance. The mapping runs from the
	 * recognize range to twice that range. With no player the distance stays 0.
	 */
	float GetTimeBtwTraceCheckPlayer()
	{

		float fDist = 0.0f;
		if (m_Player != null)
			fDist = m_Player.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
		return Tools.InterpLinear(m_ObjectsSense._AI_RECOGNIZE_RANGE , 2*m_ObjectsSense._AI_RECOGNIZE_RANGE, fDist) * (_MAX_TIME_BTW_TRACE_CHECK_PLAYER - _MIN_TIME_BTW_TRACE_CHECK_PLAYER) + _MIN_TIME_BTW_TRACE_CHECK_PLAYER;
	}



	/**
	 * Same scheme as GetTimeBtwTraceCheck, with a wider span. A factor of 0.5 gives 0.5 * (1.0 -
	 * 0.05) + 0.05 = 0.525 seconds.
	 */
	float GetTimeBtwGunTraceCheck()
	{
		//Make sure that this value increases when the enemy moves away and decreases when the enemy comes close
		if(m_cActiveEnemy != null)	return Tools.InterpLinear(0, m_ObjectsSense._AI_SIGHT_RANGE2, GetActiveEnemyDistance2()) * (_MAX_TIME_BTW_GUN_TRACE_CHECK - _MIN_TIME_BTW_GUN_TRACE_CHECK) + _MIN_TIME_BTW_GUN_TRACE_CHECK;
		else						return _MAX_TIME_BTW_GUN_TRACE_CHECK;
	}



	//*****************************************************************************************************************
	// Sensing system functions
	//*****************************************************************************************************************
	public boolean GetLastEnemyKnownPos(Vector vResult)
	{
		if(vResult == null) return false;

		if(GetActiveEnemy() == null) return false;
		
		// The enemy info is looked up with the active enemy as the key, so m_aEnemies is expected
		// to hold an entry for it.
		EnemyInfo info = (EnemyInfo) m_aEnemies.get(GetActiveEnemy());
		// The result is only written when the stored last known position is not null.
		return vResult.SetIfNotNull(info.m_vLastKnownPos);
	}

	LawmanActor m_LastBodySpotted = null;							// last dead body spotted

	public LawmanActor GetLastDeadBodySpotted()
	{
		return m_LastBodySpotted;
	}

	public FriendInfo GetDeadBodyFriendInfo()
	{
		if (m_LastBodySpotted == null) return null;
		return (FriendInfo) m_aAllies.get(m_LastBodySpotted);
	}



	public boolean GetLastDeadBodySpottedPos(Vector vResult)
	{
		if(vResult == null)						return false;
		if(m_LastBodySpotted == null)			return false;

		m_LastBodySpotted.GetPosition(vResult);
		return true;
	}

	//*****************************************************************************************************************
	// AIs inventory interface functions
	//*****************************************************************************************************************
	public int Grenades()
	{
		// A negative grenade count is treated as unlimited and reported as Integer.MAX_VALUE.
		if (GetMesh().m_nGrenadesLeft >= 0)
			return GetMesh().m_nGrenadesLeft;
		return Integer.MAX_VALUE;
	}
	/**
	 * Always reports false, whatever the grenade count.
	 */
	public boolean CanThrowGrenade()
	{
			return false;
	}

	float GetHealth()
	{
		return m_MeshAI.fHealth;
	}
	float GetMaxHealth()
	{
		return m_MeshAI.fMaxHealth;
	}


	/**
	 * The result is the unit direction pointing from cObject towards this AI. cObject must not be
	 * null.
	 */
	boolean GetOppositeDir(ControlObject cObject, Vector vResult)
	{
		if(vResult == null) return false;

		GetMesh().GetPosition(vResult);
		vResult.Sub(cObject.GetPositionVectorVolatile());
		vResult.Normalize();
		return true;
	}

	boolean HasAmmo()
	{
		if (GetActiveWeaponAmmo()>0)
			return true;
		return false;
	}

	boolean CanShoot()
	{
		if (GetActiveWeapon() != null)
            if (HasAmmo()) return true;
        return false;
	}

    boolean CanReload()
    {
        // Reloading is possible only while spare ammo for the active weapon remains, regardless of
        // what is in the weapon.
        if (GetMesh().m_nAmmoForActiveWeapon>0)
            return true;
        return false;
    }

    void ReloadWeapon()
    {
        GetMesh().WeaponReload();
    }

	
	//################################################################################################################
	// Debug helpers
	//################################################################################################################

	void ShowScenarios()
	{
		// Assumes the static scenario array is filled with at least _NUM_OF_SCENARIOS entries.
		for(int i=0;i<Scenario._NUM_OF_SCENARIOS;i++)
			GameObject.LogLine(new StringBuffer(" Sc: - ").append(m_aScenarios[i].GetID()).toString());
	}
	void ShowEnemies()
	{
		if(m_aPriorityEnemies == null)
			return;
		LogLine(" Show enemies: ");
		for(int i=0;i<m_aPriorityEnemies.size();i++)
		{
			EnemyInfo cInfo = (EnemyInfo)m_aPriorityEnemies.get(i);
			LogLine(new StringBuffer("   enem ").append(cInfo.m_Reference).append(" vis ").append(ObjInSightAngle(cInfo.m_Reference)).toString());
		}
	}
	String TaskListtoString()
	{
		return new StringBuffer("<curr: ").append(m_CurrentTask).append("> ").append(m_TaskList).toString();
	}
	void Debug(boolean bEnable)
	{
		DebugUtils.m_bDebug = bEnable;
	}
	


	/***********************************************************************************************************************/
	// Stores the trigger and its execution info, then notifies the AI
	protected TriggerObject m_CurrentTriggerObject = null;
	protected ExecutionInfo m_CurrentExecutionInfo = null;

	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo)
	{
		// Both values are stored before Notify, so handlers of event 108 can read them through
		// GetCurrentTrigger and GetCurrentExecutionInfo.
		m_CurrentTriggerObject = trigger;
		m_CurrentExecutionInfo = currentExecutionInfo;

		Notify(108);
	}

	public final TriggerObject GetCurrentTrigger()
	{
		return m_CurrentTriggerObject;
	}

	public final ExecutionInfo GetCurrentExecutionInfo()
	{
		return m_CurrentExecutionInfo;
	}

	/**********************************************************************************************************************/


	//****************************************************************************************************************************
//-----------------------------------------------------------------------------------------------
// Reused scratch vectors, to avoid allocating new ones
//-----------------------------------------------------------------------------------------------
	static final Vector l_vEnd = new Vector();
	/**
	 * These static scratch vectors and m_aTraceExcludeObjects are shared by every trace call. Any
	 * result held in them is overwritten by the next trace.
	 */
	static final Vector l_vStart = new Vector();


	boolean AICheckTraceAbsolute(ControlObject cTarget, Vector vStart, Vector vEnd)
	//--------------------------------------------------------------------------------
	// Checks trace between AI and a target, ignoring glass.
    //--------------------------------------------------------------------------------
    {
        l_vEnd.Set(vEnd);
        // Slot 0 excludes the target and slot 1 the AI's own mesh, so neither blocks its own line
        // of sight. Slot 2 is per-call and must be cleared.
        m_aTraceExcludeObjects[0] = cTarget; // target
        m_aTraceExcludeObjects[1] = m_MeshAI;
        m_aTraceExcludeObjects[2] = null;
        Collision cCol = m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
        		// AITrace checks traces
        if(cCol == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    static byte _VISIBLE = 1;
    static byte _NOT_VISIBLE = 0;
    static byte _IN_SHADOW = 2;

    /**
     * Returns _VISIBLE, _NOT_VISIBLE or _IN_SHADOW. With no barriers crossed the target is
     * visible. One or three barriers give _IN_SHADOW, and two give _VISIBLE again.
     */
    byte AICheckTraceAbsoluteInShadow(ControlObject cTarget, Vector vStart, Vector vEnd)
    //--------------------------------------------------------------------------------
    // Checks trace between AI and a target, passing through shadow barriers.
    // An odd number of crossed barriers means the target is in shadow.
    //--------------------------------------------------------------------------------
    {
        l_vEnd.Set(vEnd);
        l_vStart.Set(vStart);
        m_aTraceExcludeObjects[0] = cTarget; // target
        m_aTraceExcludeObjects[1] = m_MeshAI;
        m_aTraceExcludeObjects[2] = null;


        boolean bEndTrace = false;
        int iShadowBarriers = 0;

        // Each pass traces from the last barrier hit towards the target. The loop ends only by a
        // return: a clear trace, or a hit on anything that is not a ShadowBarrier.
        while (!bEndTrace)
        {
            Collision cCol = m_MeshAI.AITrace(l_vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
            		// AITrace checks traces
            if (cCol == null)
            {
                if (iShadowBarriers > 0)
                   if ( iShadowBarriers%2 > 0)	return _IN_SHADOW;
                   else return _VISIBLE;
                else return _VISIBLE;
            }
            else
            {
            	// A hit without an obstacle object counts as solid geometry.
            	if(cCol.Obstacle == null) return _NOT_VISIBLE;
                if (!(cCol.Obstacle instanceof ShadowBarrier))
                    return _NOT_VISIBLE;

                // Only the most recently crossed barrier is excluded. This lets the next trace
                // pass through it without counting it twice.
                m_aTraceExcludeObjects[2] = cCol.Obstacle;
                iShadowBarriers++;
                // The next segment starts from l_vEnd as left by the last trace. l_vEnd is then
                // reset to the original target point.
                l_vStart.Set(l_vEnd);
                l_vEnd.Set(vEnd);
            }
        }

        return _NOT_VISIBLE;	// unreachable line
    }


	boolean AICheckTraceAbsoluteVehicleCheck(ControlObject cTarget, Vector vStart, Vector vEnd)
	//--------------------------------------------------------------------------------
	// Checks trace between AI and a target. If the target is the player,
	// the object it carries is excluded from the trace.
	//--------------------------------------------------------------------------------
	{
		l_vEnd.Set(vEnd);

		m_aTraceExcludeObjects[0] = cTarget; // target
		m_aTraceExcludeObjects[1] = m_MeshAI;
		m_aTraceExcludeObjects[2] = null;
		// For a player target, the object the player carries is excluded, so it does not block the
		// line to the player.
		if(cTarget instanceof PlayerBeing) m_aTraceExcludeObjects[2] = ((PlayerBeing)cTarget).GetCarriedObject();
		Collision cCol = m_MeshAI.AITrace(vStart, l_vEnd, NewAI._AITRACE_IGNORE_GLASS, m_aTraceExcludeObjects);
		// AITrace checks traces
		if(cCol == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	//****************************************************************************************************************************
	public abstract boolean CanAttackFromCurrentHideout();
	public abstract LawmanActor HideoutsNear();
	public abstract boolean GetDestHideoutPos(Vector vPos);
	public abstract boolean IsHidingBehindHideout();
	public abstract boolean IsBehindHideout();
	public abstract boolean CanHitActiveEnemyFromHideout();



	/************************************************************
	*															*
	*	Load the state of this object from a file chunk.		*
	*															*
	************************************************************/
	public void  SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log(new StringBuffer("[AIController.SGLoadChunk]\n").toString());
		// Fields are read strictly in the order they were saved. Adding, removing or reordering a
		// field here needs the same change on the save side, or every later value is misread.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Only a chunk with ID 1400 is read. Any other chunk leaves all fields unchanged, but it
		// is still deleted below.
		if (cFC.GetID() == 1400)
		{
			// The base class state is read first because it comes first in the chunk.
			super.SGLoadChunk(cFC);
			m_TaskList = (TasksList)cFC.LoadObjectRef();
			m_CurrentTask = (Task)cFC.LoadObjectRef();
			m_bPerformNextTaskOnUnfreeze = cFC.LoadBool();
			m_HearingSense =  (IAIHearingSense) cFC.LoadObject((ISaveGame) m_HearingSense, this);
			m_PainSense =  (IAIPainSense) cFC.LoadObject((ISaveGame) m_PainSense, this);
			m_ObjectsSense = (ObjectsSense)cFC.LoadObject(m_ObjectsSense, this);
			m_nCurrScenario = cFC.LoadInt();
			m_nLastPreparedScenario = cFC.LoadInt();
			m_nHelperScenariosInt = cFC.LoadInt();
			m_nLastEvent = cFC.LoadInt();
			m_bNextRequestEventForceRegenerate = cFC.LoadBool();
			// The maps are cleared and rebuilt, keyed by each info's m_Reference. Duplicate
			// references keep the last one loaded.
			m_aAllies.clear();
			int iSize = cFC.LoadInt();
			for(int i=0;i<iSize;i++)
			{
				FriendInfo cObj = (FriendInfo)cFC.LoadObjectRef();
				m_aAllies.put(cObj.m_Reference, cObj);
			}
			m_aEnemies.clear();
			iSize = cFC.LoadInt();
			for(int i=0;i<iSize;i++)
			{
				EnemyInfo cObj = (EnemyInfo)cFC.LoadObjectRef();
				m_aEnemies.put(cObj.m_Reference, cObj);
			}
			m_RecognitionListNonPlayer.clear();
			iSize = cFC.LoadInt();
			for (int i=0;i<iSize;i++)
			{
				LawmanActor cObj = (LawmanActor)cFC.LoadObjectRef();
				m_RecognitionListNonPlayer.add(cObj);
			} 
			m_RecognitionListPlayer.clear();
			iSize = cFC.LoadInt();
			for (int i=0;i<iSize;i++)
			{
				LawmanActor cObj = (LawmanActor)cFC.LoadObjectRef();
				m_RecognitionListPlayer.add(cObj);
			}
				
			m_bCanAim = cFC.LoadBool();
			m_fCurrAccuracy = cFC.LoadFloat();
			m_cActiveEnemy = (LawmanActor)cFC.LoadObjectRef();
			m_cSuspectInfo = (EnemyInfo)cFC.LoadObjectRef();
			m_fLastHeardNoiseAcceptTime = cFC.LoadFloat();
			m_fLastHeardSthStrangeAcceptTime = cFC.LoadFloat();
			m_fLastHeardEnemyShotAcceptTime = cFC.LoadFloat();
			m_fLastHeardFriendShotAcceptTime = cFC.LoadFloat();
			m_fLastHeardBulletAcceptTime = cFC.LoadFloat();
			m_fLastHeardExplosionAcceptTime = cFC.LoadFloat();
			m_fLastHeardEnemyStepsAcceptTime = cFC.LoadFloat();
			m_fLastHeardScreamAcceptTime = cFC.LoadFloat();
			m_fLastHeardDangerousAcceptTime = cFC.LoadFloat();
			m_fLastDyingCheckTime = cFC.LoadFloat();
			m_LastBodySpotted = (LawmanActor)cFC.LoadObjectRef();
			m_fLastAlarmLevelManualOverrideTime = cFC.LoadFloat();
			m_fLastHeardSthStrangeTime = cFC.LoadFloat();
			m_fLastHeardEnemyShotTime = cFC.LoadFloat();
			m_fLastHeardFriendShotTime = cFC.LoadFloat();
			m_fLastHeardRicochetTime = cFC.LoadFloat();
			m_fLastHeardExplosionTime = cFC.LoadFloat();
			m_fLastHeardDObjectTime = cFC.LoadFloat();
			m_fLastHeardEnemyStepsTime = cFC.LoadFloat();
			m_vLastHeardEnemyStepsPos = cFC.LoadVector();
			m_fLastHeardScreamTime = cFC.LoadFloat();
			m_fLastGotShotTime = cFC.LoadFloat();
			// Final vectors are filled in place rather than replaced.
			cFC.LoadVector(m_vLastHeardEnemyShotPos);
			m_fLastEnemyShotDist = cFC.LoadFloat();
			cFC.LoadVector(m_vLastHeardFriendShotPos);
			m_vLastFriendsTargetPos = cFC.LoadVector();
			m_LastDyingAISpotted = (LawmanActor)cFC.LoadObjectRef();
			m_LastDangerousObject = (LawmanActor)cFC.LoadObjectRef();
			m_fMorale = cFC.LoadFloat();
			m_iCurrAlarmLevel = cFC.LoadInt();
			m_fLastAlarmedTime = cFC.LoadFloat();
			m_fAttackByManyEnemiesCheckTime = cFC.LoadFloat();
			m_iAttackingEnemies = cFC.LoadInt();
			m_bIsFrozen = cFC.LoadBool();
			// Only the list indices are restored. The RecognitionListInfo objects keep wrapping
			// the lists refilled above.
			m_NonPlayerListInfo.m_iListNdx = cFC.LoadInt();
			m_PlayerListInfo.m_iListNdx = cFC.LoadInt();
			m_bEnemyPresenceStated = cFC.LoadBool();
			m_fLastTraceFromGunTimeCheck = cFC.LoadFloat();
			m_fLastFromGunVisibilityChangeTime = cFC.LoadFloat();
			m_bActiveEnemyTraceFromGun = cFC.LoadBool();
			cFC.LoadVector(m_vLastHeardRicochetMakerPos);
			cFC.LoadVector(m_vLastHeardExplosionMakerPos);
			m_fLastRicochetDist = cFC.LoadFloat();
			m_fLastExplosionDist = cFC.LoadFloat();
			m_fEnemyLostTime = cFC.LoadFloat();
			m_fLastImpulseTime = cFC.LoadFloat();
			m_fLastPassageNoiseTime = cFC.LoadFloat();
			m_fLastPassageEnemyNoiseTime = cFC.LoadFloat();
			cFC.LoadVector(m_vLastPassageEnemyNoisePos);
			m_CurrActivity = (IAIActivity)cFC.LoadObjectRef();
			m_CurrCondition = (Condition)cFC.LoadObjectRef();
			m_iCurrWaypointBehavior = cFC.LoadInt();
			m_bPerformCurrActivity = cFC.LoadBool();
			m_bActivityInWaypoint = cFC.LoadBool();
			m_CurrFightPoint = (FightPoint)cFC.LoadObjectRef();

			m_fFightPointLeaveTime = cFC.LoadFloat();
			m_fCurrentFightPointStayTimeStart = cFC.LoadFloat();
			m_LastFightPoint = (FightPoint)cFC.LoadObjectRef();
			m_fLastEnemySpottedTime = cFC.LoadFloat();
			m_fLastEnemySpottedReactionTime = cFC.LoadFloat();
			m_fLastEnemySpottedScreamHeardTime = cFC.LoadFloat();
			m_fLastHearNoiseTraceCheckTime = cFC.LoadFloat();
			m_bDead = cFC.LoadBool();
			m_CurrentTriggerObject = (TriggerObject)cFC.LoadObjectRef();
			m_CurrentExecutionInfo = (ExecutionInfo)cFC.LoadObjectRef();
			m_fLastDamageTaken = cFC.LoadFloat();
			m_bSitsInVehicleOnSeat = cFC.LoadBool();
			m_bNearObstacleAtFireDir = cFC.LoadBool();
			m_bShootAngleTooWide = cFC.LoadBool();
			m_cTargetObject = (ControlObject)cFC.LoadObjectRef();
			m_bActiveEnemyInMeleeRange = cFC.LoadBool();
			m_fLastActiveEnemyInMeleeRangeCheckTime = cFC.LoadFloat();

			m_iConfusionState = cFC.LoadInt();
			m_bWasAlreadyConfusedByBible = cFC.LoadBool();
			m_bWasAlreadySurprisedByEnemyWithoutGun = cFC.LoadBool();

			m_fAlarmSetToMediumLevelTime = cFC.LoadFloat();
			m_fAlarmSetToHighLevelTime = cFC.LoadFloat();
			m_fNoiseChangedAlarmLevelTime  = cFC.LoadFloat();

			m_bLastCheckCurrWaypointCndRequestedEvent = cFC.LoadBool();
			m_fRecognitionPlayerLostTime = cFC.LoadFloat();
			m_TempHeadTrackTarget = (LawmanActor)cFC.LoadObjectRef();

			m_bIsSitting = cFC.LoadBool();
			m_LastSuspiciousPos = cFC.LoadVector();
			m_fLastSuspiciousPosTime = cFC.LoadFloat();
			m_FightData.Load(cFC);
			m_nAlarmLevelChange  = cFC.LoadByte();
			m_FollowingPlayerGroundTracesEnabled = cFC.LoadBool();
			m_fNextIdleSpeechTime = cFC.LoadFloat();
		}
		cFC.delete();
	}
}
