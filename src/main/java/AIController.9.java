import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AIController extends GameObject 
    implements IFreezable
{
    int m_iConfusionState = 0;
    boolean m_bWasAlreadyConfusedByBible = false;
    boolean m_bWasAlreadySurprisedByEnemyWithoutGun = false;
    boolean m_bIsSitting = false;
    boolean m_FollowingPlayerGroundTracesEnabled = true;
    public ControlObject m_cTargetObject = null;
    TasksList m_TaskList = new TasksList();
    Task m_CurrentTask = null;
    boolean m_bPerformNextTaskOnUnfreeze = false;
    IAIHearingSense m_HearingSense = null;
    IAIPainSense m_PainSense = null;
    ObjectsSense m_ObjectsSense = null;
    int m_nCurrScenario = -1;
    int m_nLastPreparedScenario = -1;
    int m_nHelperScenariosInt = 0;
    int m_nLastEvent = -1;
    boolean m_bNextRequestEventForceRegenerate = false;
    HashMap m_aAllies = new HashMap(7);
    HashMap m_aEnemies = new HashMap(3);
    ArrayList m_RecognitionListNonPlayer = new ArrayList();
    ArrayList m_RecognitionListPlayer = new ArrayList();
    boolean m_bCanAim = false;
    float m_fCurrAccuracy = 1.0F;
    LawmanActor m_cActiveEnemy = null;
    Vector m_LastSuspiciousPos = null;
    /**
     * -100 works as "long ago", so an elapsed-time test such as now - time > delay passes from the
     * first frame. Every ...Time field set to -100F below follows the same convention.
     */
    float m_fLastSuspiciousPosTime = -100F;
    EnemyInfo m_cSuspectInfo = null;
    float m_fLastHeardSthStrangeAcceptTime = -100F;
    float m_fLastHeardNoiseAcceptTime = -100F;
    float m_fLastHeardEnemyShotAcceptTime = -100F;
    float m_fLastHeardFriendShotAcceptTime = -100F;
    float m_fLastHeardBulletAcceptTime = -100F;
    float m_fLastHeardExplosionAcceptTime = -100F;
    float m_fLastHeardEnemyStepsAcceptTime = -100F;
    float m_fLastHeardScreamAcceptTime = -100F;
    float m_fLastHeardDangerousAcceptTime = -100F;
    float m_fLastAlarmLevelManualOverrideTime = -100F;
    boolean m_bActiveEnemyInMeleeRange = false;
    float m_fLastActiveEnemyInMeleeRangeCheckTime = -100F;
    float m_fLastDyingCheckTime = -100F;
    LawmanActor m_LastBodySpotted = null;
    float m_fLastHeardSthStrangeTime = -100F;
    float m_fLastHeardEnemyShotTime = -100F;
    float m_fLastHeardFriendShotTime = -100F;
    float m_fLastHeardRicochetTime = -100F;
    float m_fLastHeardExplosionTime = -100F;
    float m_fLastHeardDObjectTime = -100F;
    float m_fLastHeardEnemyStepsTime = -100F;
    Vector m_vLastHeardEnemyStepsPos = null;
    float m_fLastHeardScreamTime = -100F;
    float m_fLastGotShotTime = -100F;
    /**
     * These vectors are final and created once, so they are always non-null and saving them never
     * writes a null. The plain Vector fields such as m_vLastHeardEnemyStepsPos start as null and
     * can be saved that way.
     */
    final Vector m_vLastHeardEnemyShotPos = new Vector();
    float m_fLastEnemyShotDist = 0.0F;
    final Vector m_vLastHeardFriendShotPos = new Vector();
    Vector m_vLastFriendsTargetPos = null;
    LawmanActor m_LastDyingAISpotted = null;
    LawmanActor m_LastDangerousObject = null;
    float m_fMorale = 1.0F;
    int m_iCurrAlarmLevel = 0;
    /**
     * Stored as a byte and written with SaveByte, so the loader must read exactly one byte here.
     */
    private byte m_nAlarmLevelChange = 0;
    float m_fLastAlarmedTime = -100F;
    float m_fAttackByManyEnemiesCheckTime = 0.0F;
    int m_iAttackingEnemies = 0;
    boolean m_bIsFrozen = false;
    RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);
    RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);
    Being m_Player = null;
    boolean m_bEnemyPresenceStated = false;
    float m_fLastTraceFromGunTimeCheck = 0.0F;
    float m_fLastFromGunVisibilityChangeTime = 0.0F;
    boolean m_bActiveEnemyTraceFromGun = false;
    final Vector m_vLastHeardRicochetMakerPos = new Vector();
    final Vector m_vLastHeardExplosionMakerPos = new Vector();
    float m_fLastRicochetDist = 0.0F;
    float m_fLastExplosionDist = 0.0F;
    float m_fEnemyLostTime = -100F;
    float m_fLastImpulseTime = -100F;
    float m_fLastPassageNoiseTime = -100F;
    float m_fLastPassageEnemyNoiseTime = -100F;
    final Vector m_vLastPassageEnemyNoisePos = new Vector();
    IAIActivity m_CurrActivity = null;
    Condition m_CurrCondition = null;
    int m_iCurrWaypointBehavior = 0;

    public void SGSaveChunk(FileChunk cFCParent)
    {
        FileChunk.Log("[AIController.SGSaveChunk]\n");
        // Chunk id 1400 tags this class's block; the base class data is written inside it, before
        // any of this class's fields.
        FileChunk cFC = NewChunk(1400, cFCParent);
        super.SGSaveChunk(cFC);
        // The write order below is the save format. A matching load must read the same fields in
        // the same sequence and with the same types, so any field added, removed or reordered here
        // must change there as well.
        cFC.SaveObjectRef(m_TaskList);
        cFC.SaveObjectRef(m_CurrentTask);
        cFC.SaveBool(m_bPerformNextTaskOnUnfreeze);
        cFC.SaveObject((ISaveGame)m_HearingSense);
        cFC.SaveObject((ISaveGame)m_PainSense);
        cFC.SaveObject(m_ObjectsSense);
        cFC.SaveInt(m_nCurrScenario);
        cFC.SaveInt(m_nLastPreparedScenario);
        cFC.SaveInt(m_nHelperScenariosInt);
        cFC.SaveInt(m_nLastEvent);
        cFC.SaveBool(m_bNextRequestEventForceRegenerate);
        // Maps are written as a count followed by that many object refs. Only the values are
        // saved, never the keys, so the loader has to rebuild the keys from the saved objects. An
        // empty map writes just a zero count.
        cFC.SaveInt(m_aAllies.size());
        Collection alliesCollection = m_aAllies.values();
        // The save call sits in the loop's update clause and the body is empty, so each FriendInfo
        // is written once per hasNext(). Values come out in HashMap iteration order, which is
        // unspecified.
        for(Iterator alliesIterator = alliesCollection.iterator(); alliesIterator.hasNext(); cFC.SaveObjectRef((FriendInfo)alliesIterator.next()));
        cFC.SaveInt(m_aEnemies.size());
        Collection enemiesCollection = m_aEnemies.values();
        for(Iterator enemiesIterator = enemiesCollection.iterator(); enemiesIterator.hasNext(); cFC.SaveObjectRef((EnemyInfo)enemiesIterator.next()));
        // This only logs; execution carries on, and the size() call below would still throw on a
        // null list.
        if(m_RecognitionListNonPlayer == null)
            GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null");
        // Written as a count and then one LawmanActor ref per entry in list order. Because the
        // order is kept, the saved list index further down stays meaningful after a load.
        cFC.SaveInt(m_RecognitionListNonPlayer.size());
        for(int i = 0; i < m_RecognitionListNonPlayer.size(); i++)
        {
            if(m_RecognitionListNonPlayer == null)
                GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListNonPlayer = null");
            cFC.SaveObjectRef((LawmanActor)m_RecognitionListNonPlayer.get(i));
        }

        if(m_RecognitionListPlayer == null)
            GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null");
        cFC.SaveInt(m_RecognitionListPlayer.size());
        for(int i = 0; i < m_RecognitionListPlayer.size(); i++)
        {
            if(m_RecognitionListPlayer == null)
                GameObject.CrashLogError("[AIController.SGSaveChunk] SG-ERROR!!! m_RecognitionListPlayer = null");
            cFC.SaveObjectRef((LawmanActor)m_RecognitionListPlayer.get(i));
        }

        cFC.SaveBool(m_bCanAim);
        cFC.SaveFloat(m_fCurrAccuracy);
        cFC.SaveObjectRef(m_cActiveEnemy);
        cFC.SaveObjectRef(m_cSuspectInfo);
        cFC.SaveFloat(m_fLastHeardNoiseAcceptTime);
        cFC.SaveFloat(m_fLastHeardSthStrangeAcceptTime);
        cFC.SaveFloat(m_fLastHeardEnemyShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardFriendShotAcceptTime);
        cFC.SaveFloat(m_fLastHeardBulletAcceptTime);
        cFC.SaveFloat(m_fLastHeardExplosionAcceptTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsAcceptTime);
        cFC.SaveFloat(m_fLastHeardScreamAcceptTime);
        cFC.SaveFloat(m_fLastHeardDangerousAcceptTime);
        cFC.SaveFloat(m_fLastDyingCheckTime);
        cFC.SaveObjectRef(m_LastBodySpotted);
        cFC.SaveFloat(m_fLastAlarmLevelManualOverrideTime);
        cFC.SaveFloat(m_fLastHeardSthStrangeTime);
        cFC.SaveFloat(m_fLastHeardEnemyShotTime);
        cFC.SaveFloat(m_fLastHeardFriendShotTime);
        cFC.SaveFloat(m_fLastHeardRicochetTime);
        cFC.SaveFloat(m_fLastHeardExplosionTime);
        cFC.SaveFloat(m_fLastHeardDObjectTime);
        cFC.SaveFloat(m_fLastHeardEnemyStepsTime);
        cFC.SaveVector(m_vLastHeardEnemyStepsPos);
        cFC.SaveFloat(m_fLastHeardScreamTime);
        cFC.SaveFloat(m_fLastGotShotTime);
        cFC.SaveVector(m_vLastHeardEnemyShotPos);
        cFC.SaveFloat(m_fLastEnemyShotDist);
        cFC.SaveVector(m_vLastHeardFriendShotPos);
        cFC.SaveVector(m_vLastFriendsTargetPos);
        cFC.SaveObjectRef(m_LastDyingAISpotted);
        cFC.SaveObjectRef(m_LastDangerousObject);
        cFC.SaveFloat(m_fMorale);
        cFC.SaveInt(m_iCurrAlarmLevel);
        cFC.SaveFloat(m_fLastAlarmedTime);
        cFC.SaveFloat(m_fAttackByManyEnemiesCheckTime);
        cFC.SaveInt(m_iAttackingEnemies);
        cFC.SaveBool(m_bIsFrozen);
        // The cursor positions of the two RecognitionListInfo walkers. They only make sense
        // against the list contents saved above, in the same order.
        cFC.SaveInt(m_NonPlayerListInfo.m_iListNdx);
        cFC.SaveInt(m_PlayerListInfo.m_iListNdx);
        cFC.SaveBool(m_bEnemyPresenceStated);
        cFC.SaveFloat(m_fLastTraceFromGunTimeCheck);
        cFC.SaveFloat(m_fLastFromGunVisibilityChangeTime);
        cFC.SaveBool(m_bActiveEnemyTraceFromGun);
        cFC.SaveVector(m_vLastHeardRicochetMakerPos);
        cFC.SaveVector(m_vLastHeardExplosionMakerPos);
        cFC.SaveFloat(m_fLastRicochetDist);
        cFC.SaveFloat(m_fLastExplosionDist);
        cFC.SaveFloat(m_fEnemyLostTime);
        cFC.SaveFloat(m_fLastImpulseTime);
        cFC.SaveFloat(m_fLastPassageNoiseTime);
        cFC.SaveFloat(m_fLastPassageEnemyNoiseTime);
        cFC.SaveVector(m_vLastPassageEnemyNoisePos);
        cFC.SaveObjectRef((ISaveGame)m_CurrActivity);
        cFC.SaveObjectRef(m_CurrCondition);
        cFC.SaveInt(m_iCurrWaypointBehavior);
        cFC.SaveBool(m_bPerformCurrActivity);
        cFC.SaveBool(m_bActivityInWaypoint);
        cFC.SaveObjectRef(m_CurrFightPoint);
        cFC.SaveFloat(m_fFightPointLeaveTime);
        cFC.SaveFloat(m_fCurrentFightPointStayTimeStart);
        cFC.SaveObjectRef(m_LastFightPoint);
        cFC.SaveFloat(m_fLastEnemySpottedTime);
        cFC.SaveFloat(m_fLastEnemySpottedReactionTime);
        cFC.SaveFloat(m_fLastEnemySpottedScreamHeardTime);
        cFC.SaveFloat(m_fLastHearNoiseTraceCheckTime);
        cFC.SaveBool(m_bDead);
        cFC.SaveObjectRef(m_CurrentTriggerObject);
        cFC.SaveObjectRef(m_CurrentExecutionInfo);
        cFC.SaveFloat(m_fLastDamageTaken);
        cFC.SaveBool(m_bSitsInVehicleOnSeat);
        cFC.SaveBool(m_bNearObstacleAtFireDir);
        cFC.SaveBool(m_bShootAngleTooWide);
        cFC.SaveObjectRef(m_cTargetObject);
        cFC.SaveBool(m_bActiveEnemyInMeleeRange);
        cFC.SaveFloat(m_fLastActiveEnemyInMeleeRangeCheckTime);
        cFC.SaveInt(m_iConfusionState);
        cFC.SaveBool(m_bWasAlreadyConfusedByBible);
        cFC.SaveBool(m_bWasAlreadySurprisedByEnemyWithoutGun);
        cFC.SaveFloat(m_fAlarmSetToMediumLevelTime);
        cFC.SaveFloat(m_fAlarmSetToHighLevelTime);
        cFC.SaveFloat(m_fNoiseChangedAlarmLevelTime);
        cFC.SaveBool(m_bLastCheckCurrWaypointCndRequestedEvent);
        cFC.SaveFloat(m_fRecognitionPlayerLostTime);
        cFC.SaveObjectRef(m_TempHeadTrackTarget);
        cFC.SaveBool(m_bIsSitting);
        cFC.SaveVector(m_LastSuspiciousPos);
        cFC.SaveFloat(m_fLastSuspiciousPosTime);
        // m_FightData writes its own data into this chunk, between the suspicious-position fields
        // and the alarm-change byte, so its loader has to be called at the same point.
        m_FightData.Save(cFC);
        cFC.SaveByte(m_nAlarmLevelChange);
        cFC.SaveBool(m_FollowingPlayerGroundTracesEnabled);
        cFC.SaveFloat(m_fNextIdleSpeechTime);
        // Closes this chunk after all fields are written. Nothing may be saved to cFC after this
        // call.
        cFC.delete();
    }

    /**
     * Runs after loading to restore links that are not part of the saved data itself. The senses
     * and tasks get this controller passed back in, the player reference is fetched again, the
     * scenarios are reinitialised, and the enemies vector is rebuilt.
     */
    public void SGUpdate()
    {
        FileChunk.Log("[AIController.SGUpdate]\n");
        super.SGUpdate();
        if(m_HearingSense != null)
        {
            // Init is called before the sense's own SGUpdate, so the sense has its owner set
            // before it fixes up its loaded references.
            m_HearingSense.Init(this);
            ((ISaveGame)m_HearingSense).SGUpdate();
        }
        if(m_PainSense != null)
        {
            m_PainSense.Init(this);
            ((ISaveGame)m_PainSense).SGUpdate();
        }
        if(m_ObjectsSense != null)
        {
            m_ObjectsSense.Init(this);
            m_ObjectsSense.SGUpdate();
        }
        if(m_TaskList != null)
            m_TaskList.SetAIControllerInTasks(this);
        if(m_CurrentTask != null)
            m_CurrentTask.SetAIController(this);
        // The main player is not saved; it is looked up again from the module on every load. This
        // assumes GetModule() returns a LawmanModuleSingle, since the cast is unchecked.
        m_Player = ((LawmanModuleSingle)GetModule()).GetMainPlayer();
        if(m_aScenarios != null)
        {
            for(int i = 0; i < m_aScenarios.length; i++)
                if(m_aScenarios[i] != null)
                    m_aScenarios[i].Initialize();

        }
        // Derived enemy data is rebuilt here rather than saved, and this runs after the player and
        // scenarios have been restored.
        RecalculateEnemiesVector();
        // The task throttling counters are reset instead of restored, so task pacing starts fresh
        // after a load.
        m_fLastPerformTaskTime = 0.0F;
        m_nTasksPerCurrFrame = 0;
    }

    public float GetHealthPercent()
    {
        // The ratio is clamped to the 0..1 range. For example, 150 health out of a maximum of 100
        // gives 1.0, and -20 out of 100 gives 0.0. A maximum health of 0 gives NaN or infinity
        // before the clamp, depending on the current health.
        return MathUtils.crop(GetHealth() / GetMaxHealth(), 0.0F, 1.0F);
    }

    protected boolean m_bNearObstacleAtFireDir = false;
    protected boolean m_bShootAngleTooWide = false;
}
