public abstract class AIController extends GameObject implements IFreezable{
    NewAI m_MeshAI=null;
    TasksList m_TaskList=new TasksList();
    Task m_CurrentTask=null;
    boolean m_bPerformNextTaskOnUnfreeze=false;

    IAIHearingSense m_HearingSense=null;
    IAIPainSense m_PainSense=null;
    ObjectsSense m_ObjectsSense=null;

    static Scenario m_aScenarios[]=null;
    int m_nCurrScenario=-1;
    int m_nLastPreparedScenario=-1;//debug, only helping variable
    int m_nLastEvent=-1;
    boolean m_bNextRequestEventForceRegenerate=false;
    Generator m_aGenerators[]=null; 
    BitVector m_DebugScenariosFilter=new BitVector();

    Vector m_LastSuspiciousPos=null; //last position of suspect
    float m_fLastSuspiciousPosTime=-100f; //time of last suspect update

	float m_fLastHeardSthStrangeTime=-100f; //time when it heard something strange
	static float _LONG_SOUND_IMPORTANCE_TIME=5.0f;
	// I heard something strange
	//but if I don't hear anything strange more than this time I stop thinking about it

    private byte m_nAlarmLevelChange=0;
    
    boolean m_bIsFrozen=false;
    
	float m_fLastImpulseTime=-100f;
	static float _MAX_IMPULSE_TIME=10.0f;

    IAIActivity m_CurrActivity=null;//Current activity (used while waypoint walking)
	Condition m_CurrCondition=null; //Current activity's condition
	//or current behavior's condition (used while waypoint walking)
	int m_iCurrWaypointBehavior=0; //poradové číslo současné behavior ve waypointu; 0 znamená žádná nebo mt_Motion nebo všechny skončily.
	//poradové číslo = běhy přes ServeNextWaypointActivity() ; 1=1.běh přes ServeNextWaypointActivity()

	boolean m_bPerformCurrActivity=false;
	boolean m_bActivityInWaypoint=false; //we're currently performing some behavior from waypoint = some Behavior.

    // Methods IDs used for CallMethod and CallRequest methods.
    int METHOD_CheckCurrWaypointCnd=0;
    int METHOD_OnTaskUpdate=0;
    int METHOD_OnTaskTimePassed=0;

    //--------------------------------------------------------------------------------
    void CallMethodOnceIn(int iMethodID,float fTime){
        DisableCallMethod(iMethodID);
        CallMethodIn(iMethodID,fTime);
    }
    /**
     * The comparison is strict: exactly fInterval elapsed does not count. TimePassedOrEqual is the
     * inclusive variant.
     */
    public static final boolean TimePassed(float fStartTime,float fTimeInterval,float fCurrTime){
        if (fCurrTime-fStartTime>fTimeInterval) return true;
        return false;
    }
    public static final boolean TimePassedOrEqual(float fStartTime,float fTimeInterval,float fCurrTime){
        if (fCurrTime-fStartTime>=fTimeInterval) return true;
        return false;    
    }
    //----------------------------------------------------------------------------
    //it is 0 if there is no alarm level change
    byte GetLastAlarmLevelChange(){
        return m_nAlarmLevelChange;
    }
    void ClearLastAlarmLevelChange(){
        m_nAlarmLevelChange=0;
    }
    boolean ShouldReactOnAlarmLevelChange(){
        if (GetMesh().GetConflictSide()!=EnumConflictSide._NEUTRAL) return true;
        return false;
    }
    //----------------------------------------------------------------------------
    public void NotifyMeshActivation(boolean bActivate){
    }
    //----------------------------------------------------------------------------
    public void Freeze(){
        if (!IsFrozen()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Freeze();
            if (m_PainSense!=null) ((Sense)m_PainSense).Freeze();
            if (m_ObjectsSense!=null) m_ObjectsSense.Freeze();
            FreezeCallMethods();
            m_bIsFrozen=true;
        }
    }
    public void Unfreeze(){
        if (IsFrozen()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Unfreeze();
            if (m_PainSense!=null) ((Sense)m_PainSense).Unfreeze();
            if (m_ObjectsSense!=null) m_ObjectsSense.Unfreeze();
            UnfreezeCallMethods();
            m_bIsFrozen=false;
            // A task that was deferred while frozen is started only after the timers are resumed.
            if (m_bPerformNextTaskOnUnfreeze) PerformNextTask();
        }
    }
    public boolean IsFrozen(){
        return m_bIsFrozen;
    }
    //----------------DEATH-----------------------------------
    private boolean m_bDead=false;
    /**
     * Dying is idempotent. The scheduled callbacks are stopped so that no AI logic runs on a dead
     * object, and the AI also logs out of SkyNet.
     */
    public void Die(){
        if (!IsDead()){
            if (m_HearingSense!=null) ((Sense)m_HearingSense).Die();
            if (m_PainSense!=null) ((Sense)m_PainSense).Die();
            if (m_ObjectsSense!=null) m_ObjectsSense.Die();
            //-----------die tasks-----------------
            DisableCallMethod("StartEvent");
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            DisableCallMethod("ServeNextWaypointActivity");
            DisableCallMethod(METHOD_OnTaskTimePassed);
            DisableCallMethod(METHOD_OnTaskUpdate);
            DisableCallMethod("SetLowAlarmLevel");

            DisableCallMethod("CheckForAnyDying");

            DisableCallMethod("UpdateNpcEnemiesRecognition");
            DisableCallMethod("UpdatePlayerEnemiesRecognition");
            DisableCallMethod("UpdatePlayerEnemiesRecognitionInLightning");

            DisableCallMethod("UpdateRandomSpeech");
            //----------------------------------------
            m_bDead=true;

            if(m_SkyNet!=null) m_SkyNet.Logout(this);
        }
    }
    /**
     * Respawn clears only the dead flag and the senses. The callbacks disabled in Die are not
     * restarted here.
     */
    public void Respawn(){
        m_bDead=false;

        if (m_HearingSense!=null) ((Sense)m_HearingSense).Respawn();
        if (m_PainSense!=null) ((Sense)m_PainSense).Respawn();
        if (m_ObjectsSense!=null) m_ObjectsSense.Respawn();
    }
    public boolean IsDead(){
        return m_bDead;
    }
    //----------------------------------------------------------------------------
    public boolean ServeNextWaypointActivity(){
        DisableCallMethod("EditorActivityEnded");
        //-------------------------------------------
        if (m_CurrActivity!=null) m_CurrActivity.StopActivity(this);
        //-------------------------------------------
        m_bPerformCurrActivity=false;
        // When there is no current waypoint, the path starts at the mesh's first waypoint. That
        // slot is then cleared, so the start happens only once.
        if (GetCurrWaypoint()==null){
            //------------------------set first waypoint--------------------------------
            GetMesh().SetWaypoint(GetMesh().cFirstWaypoint);
            GetMesh().cFirstWaypoint=null;
            //---------------------------------------------------------------------------------
            m_bActivityInWaypoint=false;
            m_iCurrWaypointBehavior=0;
            if (GetCurrWaypoint()!=null){
                if (GetCurrWaypoint().cMotion==null) GetCurrWaypoint().cMotion=new mt_Move();
                m_CurrActivity=(IAIActivity)GetCurrWaypoint().cMotion;
                m_CurrCondition=GetCurrWaypoint().cEnterCondition;
                //------------------------------- EDITOR SCENARIOS switch behavior ------------------------
                BitVector scenarioBV=m_CurrActivity.GetScenariosVector();
                if (scenarioBV!=null){
                    int newEditorScenario=scenarioBV.GetFirstBitSet();
                    if (newEditorScenario!=-1 && newEditorScenario==m_nCurrScenario){
                        //if current editor scenario remains the same -> force request event!!!
                        m_bNextRequestEventForceRegenerate=true;
                    }
                }
            }
        }else{ //GetCurrWaypoint()!=null
            boolean bHasBehaviors=(GetCurrWaypoint().aBehaviors!=null && GetCurrWaypoint().aBehaviors.length>0); 
			// Behaviors are entered when the waypoint has them and none has run yet, or continued
			// while the index is still inside the array. Because the index is 1-based, index ==
			// length means all behaviors have finished.
			if (   (!m_bActivityInWaypoint && bHasBehaviors)
				|| ( m_bActivityInWaypoint && (m_iCurrWaypointBehavior>0 && m_iCurrWaypointBehavior<GetCurrWaypoint().aBehaviors.length))){
				//there was no behaviour in waypoint yet - we'll behave in this call of method
				//or we're already there but some next behavior can still be run.

                if (!m_bActivityInWaypoint){
                    m_bActivityInWaypoint=true;
                    m_iCurrWaypointBehavior=0;
                }
                m_CurrActivity=(IAIActivity)GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior];
                if (m_CurrActivity!=null) m_CurrCondition=GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior].cCondition;
                // The waypoint's actions run once, just before its first behavior.
                if (m_iCurrWaypointBehavior==0) InvokeActionChain(GetCurrWaypoint().aActions);
                m_iCurrWaypointBehavior++;
			}else{ 
				//actions of a waypoint without behaviors are invoked before going to the next waypoint
				if (!bHasBehaviors){
					//save this waypoint, in case the action chain changes the waypoint.
					Waypoint actionChainWaypoint = GetCurrWaypoint();
					InvokeActionChain(actionChainWaypoint.aActions);
					// When the action chain moved the AI to another waypoint, advancing now would
					// skip that new waypoint.
					if (actionChainWaypoint != GetCurrWaypoint()){
						//the action chain applied to this waypoint has changed the waypoint, so that we
						//mustn't apply next waypoint, which we just changed.
						return false;
					}
				}
                GetMesh().SetWaypoint(GetMesh().GetNextWaypoint());
                if (GetCurrWaypoint()!=null){
                    //----------------set default waypoint variable------------------
                    m_bActivityInWaypoint=false;
                    m_iCurrWaypointBehavior=0;
                    //----------------------------------------------------------------
                    if (GetCurrWaypoint().cMotion==null) GetCurrWaypoint().cMotion=new mt_Move();
                    m_CurrActivity=(IAIActivity)GetCurrWaypoint().cMotion;
                    m_CurrCondition=GetCurrWaypoint().cEnterCondition;
                }else{
                    m_bPerformCurrActivity=false;
                    m_CurrActivity=null;
                    m_CurrCondition=null;
                }
            }
        }
        //------------------------------------------------------------------------------
        CallMethodEvery(METHOD_CheckCurrWaypointCnd,0.1f,0.1f*GetMesh().GetTimeDeviation());
        CheckCurrWaypointCnd(); // check it now, don't wait for the next periodic check.
        // CheckCurrWaypointCnd above may itself call ServeNextWaypointActivity again through a
        // skipped behavior. The value returned is the flag from the last check that ran.
        return m_bLastCheckCurrWaypointCndRequestedEvent;
    }
    /**
     * Returns the running behavior as index minus one. This assumes aBehaviors is not null
     * whenever m_bActivityInWaypoint is set.
     */
    public Behavior GetCurrBehavior(){
        //m_iCurrWaypointBehavior already points past the running behavior
         if (GetCurrWaypoint()!=null && m_bActivityInWaypoint && GetCurrWaypoint().aBehaviors.length>0)
            return GetCurrWaypoint().aBehaviors[m_iCurrWaypointBehavior-1];
        return null;    
    }
    //---------------------------------------------------------------------------------
    //no m_bActivityInWaypoint changed here
    public IAIActivity GetNextWaypointActivity(){
        Waypoint wpt=GetCurrWaypoint();
        IAIActivity act=null;
        if (wpt!=null){
            boolean bHasBehaviors=(wpt.aBehaviors!=null && wpt.aBehaviors.length>0); 
            if (!m_bActivityInWaypoint){
                if (bHasBehaviors) act=(IAIActivity)wpt.aBehaviors[0];
                else act=GetNextWaypointMotion();
            }else{
                if (bHasBehaviors && m_iCurrWaypointBehavior<wpt.aBehaviors.length){
                    act=(IAIActivity)wpt.aBehaviors[m_iCurrWaypointBehavior];
                }else{
                    act=GetNextWaypointMotion();
                }
            }
        }
        return act;
    }
    private IAIActivity GetNextWaypointMotion(){
        // The caller must ensure a current waypoint exists.
        Waypoint wpt=GetCurrWaypoint().cNext;
        if (wpt!=null){
            if (wpt.cMotion==null) wpt.cMotion=new mt_Move();
            return (IAIActivity)wpt.cMotion;
        }
        return null;    
    }
    /**
     * These are shared scratch vectors, so IsInWaypointRadius is not reentrant across AI instances
     * running at the same time.
     */
    protected static final Vector sm_vCTW_Pos1=new Vector();
    protected static final Vector sm_vCTW_Pos2=new Vector();
    /**
     * The distance is measured in 2D against the squared radius. When mounted, the horse's
     * position is used and only horse or mount motions count. Physics body position is preferred
     * when a walk body exists (id != 0).
     */
    public boolean IsInWaypointRadius(){
        Waypoint wpt=GetCurrWaypoint();
        if (GetMesh().IsRidingAHorse()){
            if (wpt!=null && (wpt.cMotion instanceof mt_HorseChase || wpt.cMotion instanceof mt_HorseRide || wpt.cMotion instanceof mt_Mount)){
                float fRadius=0f;
                if (wpt.cMotion instanceof mt_Mount) fRadius=((mt_Mount)wpt.cMotion).fRadius;
                else if (wpt.cMotion instanceof mt_HorseRide) fRadius=((mt_HorseRide)wpt.cMotion).fRadius;
                else fRadius=((mt_HorseChase)wpt.cMotion).fRadius;
                int iBody=GetMesh().cHorse.ODEWalk_GetBody();
                if (iBody!=0) GetMesh().cHorse.ODE_BodyGetPosition(iBody,sm_vCTW_Pos1);
                else GetMesh().cHorse.GetPosition(sm_vCTW_Pos1);
                wpt.GetPosition(sm_vCTW_Pos2);
                if (MathUtils.dist2D2(sm_vCTW_Pos1,sm_vCTW_Pos2)<fRadius*fRadius) return true;
            }
        }else{
            if (wpt!=null && (wpt.cMotion instanceof mt_Move || wpt.cMotion instanceof mt_Mount)){
                float fRadius=0f;
                if (wpt.cMotion instanceof mt_Mount) fRadius=((mt_Mount)wpt.cMotion).fRadius;
                else fRadius=((mt_Move)wpt.cMotion).fRadius;
                int iBody=GetMesh().ODEWalk_GetBody();
                if (iBody!=0) GetMesh().ODE_BodyGetPosition(iBody,sm_vCTW_Pos1);
                else GetMesh().GetPosition(sm_vCTW_Pos1);
                wpt.GetPosition(sm_vCTW_Pos2);
                if (MathUtils.dist2D2(sm_vCTW_Pos1,sm_vCTW_Pos2)<fRadius*fRadius) return true;
            }
        }
        return false;
    }
    boolean m_bLastCheckCurrWaypointCndRequestedEvent=false;
    /**
     * When the condition fails, it waits for the next poll unless the behavior asks to be skipped.
     * When the condition passes, it starts the activity and requests event 17, then stops polling.
     */
    public void CheckCurrWaypointCnd(){
        m_bLastCheckCurrWaypointCndRequestedEvent=false;
        // Polling without a waypoint is stopped, to avoid logging on every tick.
        if (GetCurrWaypoint()==null){
            DebugUtils.CrashLogInfo(m_MeshAI,"CheckCurrWaypointCnd: GetCurrWaypoint() == null !!!\n");
            DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            return;
        }
       if (!m_bPerformCurrActivity){
           if (m_CurrCondition!=null && !m_CurrCondition.Evaluate()){
                //condition failed - skip the behavior if it asks for it
                if (m_CurrActivity instanceof Behavior && ((Behavior)m_CurrActivity).bFailedConditionSkipsBehavior){
                    ServeNextWaypointActivity();
                }
           }else{
                m_bPerformCurrActivity=true;
                SetInCannon(false);
                m_CurrActivity.StartActivity(this);
                RequestEvent(17);
                m_bLastCheckCurrWaypointCndRequestedEvent=true;
                DisableCallMethod(METHOD_CheckCurrWaypointCnd);
            }
        }
    }
    //----------------------------------------------------------------------------
    //------------------------------- EDITOR SCENARIOS interrupt behavior ------------------------
    public void EditorActivityEnded(){
        ServeNextWaypointActivity();
    }
    //----------------------------------------------------------------------------
    public boolean IsEditorEnemy(EnemyInfo info){
        if (info==null) return false;
        return info.m_bEditorEnemy;
    }
    public boolean JustNoticedSomethingStrange(){
        // This only applies when the AI is set for sneaking. A strange sound stays relevant for
        // _LONG_SOUND_IMPORTANCE_TIME seconds, or for as long as a suspect remains valid.
        if (IsAISetForSneaking() && (GetTime()-m_fLastHeardSthStrangeTime<_LONG_SOUND_IMPORTANCE_TIME || IsSuspectValid())) return true;
        return false;
    }

    public boolean ShouldPerformEditorActivity(){
        // Critical activities run even with an enemy. Other activities run only when there is no
        // active enemy and more than _MAX_IMPULSE_TIME has passed since the last impulse.
        if (GetCurrWaypoint()!=null && m_bPerformCurrActivity
            &&(m_CurrActivity.IsCritical()
                || (GetActiveEnemy()==null && TimeFromImpulsePassed() )
                )){
            return true;
        }
        return false;
    }
    public boolean ShouldPerformActivityPriorToEditorActivity(){
        if (	( GetLastAlarmLevelChange()!=0 && ShouldReactOnAlarmLevelChange())
                || (IsActiveEnemyInMeleeRange() && GetMesh().CanMelee())
                || IsConfused() || IsTerrified()
                || ( JustNoticedSomethingStrange()
                    && (GetLastAlarmLevelChange() == 0)
                    && GetAlarmLevel()!=2) ){
            return true;
        }else{
            return false;
        }
    }
    public boolean TimeFromImpulsePassed(){
        if (GetTime()-m_fLastImpulseTime>_MAX_IMPULSE_TIME) return true;
        return false;
    }
    //----------------------------------------------------------------------------
    public Waypoint GetCurrWaypoint(){
        return m_MeshAI.GetWaypoint();
    }
    public boolean GetLastSuspiciousPos(Vector vResult){
        if (vResult==null) return false;
        if (m_LastSuspiciousPos==null) return false;
        
        vResult.Set(m_LastSuspiciousPos);
        return true;
    }
    public float GetLastSuspiciousPosTime(){
        return m_fLastSuspiciousPosTime;
    }
    public float GetLastSuspiciousPosDist(){
        if (m_LastSuspiciousPos!=null && GetMesh()!=null)
            return m_LastSuspiciousPos.Distance(GetMesh().GetPositionVectorVolatile());
        else return -1.0f;
    }
    /**
     * The existing vector is reused when present, so references obtained earlier will see the
     * update.
     */
    public void SetLastSuspiciousPos(Vector lastSuspiciousPos){
        if (m_LastSuspiciousPos!=null){
            m_LastSuspiciousPos.Set(lastSuspiciousPos);
        }else{
            m_LastSuspiciousPos=new Vector(lastSuspiciousPos);
        }
        m_fLastSuspiciousPosTime=GetTime();
    }
    public IAIActivity GetCurrActivity(){
        return m_CurrActivity;
    }
    abstract void SetObjectToGetIn(ISeatVehicle vehicle, EnumGetInType getInType);
    abstract SeatInfo GetSeat();
    public abstract void GotIn();
    public abstract void GotOut();
    abstract boolean InsideVehicle();

    abstract void SetObjectToDrive(IDrivenVehicle vehicle);
    abstract IDrivenVehicle GetDrivenVehicle();
    abstract void Drive();
    //----------------------------------------
    public abstract void Checkpoint();
    public abstract void MovingEnd();

    abstract boolean InsideCannon();
    abstract void SetInCannon(boolean bInCannon);
    //------------------------WEAPON events-----------------------------
    public void VehicleDestroyed(Vector vCollPoint,Vector vNormal){
    }
    //------------------------------------------------------------------
    //PRIMARY AI STATE=SCENARIOS serving
    private BitVector m_bv=new BitVector();
    /**
     * Intersects the scenario sets of all generators, so a scenario survives only if every
     * generator allows it. The returned vector is a shared field that is rebuilt on every call, so
     * callers must not keep it.
     */
    public BitVector RecalcGenerators(){
        DebugUtils.ClearLog();
        DebugUtils.AddLog(m_MeshAI,"\nRecalcGenerators in AI:"+m_MeshAI.GetName()+"\n");
        m_bv.SetAllBits();
        for (int i=0;i<m_aGenerators.length;i++){
            m_aGenerators[i].UpdateScenarios();
            m_bv.CalcIntersectionWith(m_aGenerators[i].m_CurrScenarios);
        }
        //-------------------------------------------------
        for (int i=0;i<m_aGenerators.length;i++){
            LogScenarioVector(m_aGenerators[i].getClass().getName(),m_aGenerators[i].m_CurrScenarios);
        }
        DebugUtils.AddLog(m_MeshAI,"-----------------------------------------------------\n");
        LogScenarioVector("ChosenScenarios:",m_bv);
        DebugUtils.WriteOutLog(m_MeshAI);
        return m_bv;
    }
    //picks randomly, weighted by probability, among the scenarios with the highest priority
    public int GetTheBestScenario(BitVector bv){
        int n=bv.GetFirstBitSet();
        if (n==-1) return -1;
        float fMaxPriority=-1f;
        BitVector bestScenarios=new BitVector();
        int iMaxPriorityScenarios=0;
        float fProbabSum=0f;
        while (n!=-1){
            // A strictly higher priority restarts the candidate set, the count and the probability
            // sum. fMaxPriority starts at -1, so the first scenario always resets them as long as
            // its priority is at or above zero.
            if (fMaxPriority<m_aScenarios[n].m_fPriority){
                fMaxPriority=m_aScenarios[n].m_fPriority;
                bestScenarios.ClearAllBits();
                iMaxPriorityScenarios=0;
                fProbabSum=0f;
            }
            if (m_aScenarios[n].m_fPriority==fMaxPriority){
                bestScenarios.SetBit(n);
                iMaxPriorityScenarios++;
                fProbabSum+=GetScenario(n).GetProbability();
            }                
            n=bv.GetNextBitSet(n+1);
        }
        int nBestScenario=-1;
        // Example: candidates with probabilities 0.2 and 0.6 give a sum of 0.8. A pick of 0.5
        // fails the first test (0.5 < 0.2) and passes the second (0.5 < 0.8), so the second
        // candidate is chosen.
        float fChoice=RandomFloat(fProbabSum),fChoiceSum=0f;
        int nSize=iMaxPriorityScenarios;
        n=bestScenarios.GetFirstBitSet();
        fChoiceSum+=GetScenario(n).GetProbability();
        if (fChoice<fChoiceSum){
            DebugUtils.CrashLogInfo(m_MeshAI," Selected n "+n+" \n");
            return n;
        }
        // This loop steps past the first candidate up to nSize more times, which is one step
        // beyond the candidate count. When no earlier candidate has matched, that last step calls
        // GetNextBitSet past the final candidate.
        for (int i=0;i<nSize;i++){
            n=bestScenarios.GetNextBitSet(n+1);
            fChoiceSum+=GetScenario(n).GetProbability();
            if (fChoice<fChoiceSum){
                DebugUtils.CrashLogInfo(m_MeshAI," Selected n "+n+" \n");
                return n;
            }
        }
        // This is reached only when the random pick is not below the total sum, for example when
        // all probabilities are zero.
        DebugUtils.CrashLogInfo(m_MeshAI," Selected -1 \n");
        return -1;
    }

    private BitVector m_LSVFilter=new BitVector();
    /**
     * Scenarios that are filtered out are not printed at all. Editor scenarios are hidden unless
     * bLogEditorScenarios is set.
     */
    void LogScenarioVector(String sHeader,BitVector scenarios){
        DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd(sHeader,27));
        m_LSVFilter.Set(m_DebugScenariosFilter);
        if (!m_MeshAI.bLogEditorScenarios){
            m_LSVFilter.CalcIntersectionWithComplement(Scenario._EDITOR_SCENARIOS);
        }
        for (int j=0;j<Scenario._NUM_OF_SCENARIOS;j++){
            if (m_LSVFilter.IsBitSet(j)){
                if (scenarios.IsBitSet(j)){
                    DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd(m_aScenarios[j].toString(),5));
                }else{
                    DebugUtils.AddLog(m_MeshAI,StringUtils.FillSpacesAtEnd("----",5));
                }
            }
        }
        DebugUtils.AddLog(m_MeshAI,"\n");
    }
    //-----------RAW Waypoint Behavior-------------
    TasksList GetTaskList(){
        return m_TaskList;    
    }
    public void AnimationEnd(int nID){
        Notify(101);
    }
    public void AnimationStopped(int nID){
        Notify(110);
    }
    //----------------------------------------------------------------------------------
    public void CallRequestEvent(){ 
        RequestEvent(0,false);//no specific event, only the scenario choice is done
    }
    void RequestEvent(int nEvent){
        RequestEvent(nEvent,false);
    }
    void RequestEvent(int nEvent,boolean bForceRegenerate){//forceRegenerate directs to immediatelly choose a new scenario, prepare (create) it
        //and add it to current tasks.
        GameObject.ProfileBegin(NewAI.PROFILE_RequestEvent);
        // A pending forced regeneration, set when a new waypoint keeps the current editor
        // scenario, applies to this call only and is consumed here.
        bForceRegenerate|=m_bNextRequestEventForceRegenerate;
        m_bNextRequestEventForceRegenerate=false;
        DebugUtils.CrashLogInfo(m_MeshAI,"DBG: RequestEvent: "+AIEvents.GetEventName(nEvent)+"\n");
        // The early returns below leave the profiling section opened above without a matching
        // ProfileEnd.
        if (IsDead()){
            return;//this can happen when i'm KILLed before decision was made about scenario
        }
        if (!bForceRegenerate && FilterEvent(nEvent)){
            return;
        }
        // The state must be recalculated before the generators, because each generator's
        // UpdateScenarios works from it.
        RecalcState();//update current situation
        BitVector bv=RecalcGenerators();
        ServiceEvent(nEvent);
        //----------------------keep current scenario if it is still allowed----------------------------
        if (!bForceRegenerate && (nEvent!=8) && m_nCurrScenario!=-1 && bv.IsBitSet(m_nCurrScenario)) return;
        //----------------------GET THE BEST SCENARIO at the moment--------------------------------------------
        int nSelectedScenario=GetTheBestScenario(bv);
        //--------------------------------------------------------------------------------------------------
        if (nSelectedScenario<0){
            DebugUtils.CrashLogInfo(m_MeshAI,"SELECTED SCENARIOS N o N e\n");
            // When nothing can be chosen, the AI falls back to waiting for enemy action so that it
            // always has a scenario.
            nSelectedScenario=WaitForEnemyAction._ID;
        }
        //----- Break current scenario ---------
        BreakScenario(false);

        m_nLastEvent=nEvent;
        m_nCurrScenario=nSelectedScenario;
        //------- Prepare next CHOSEN scenario -------------------
        Scenario cScenario=GetScenario(nSelectedScenario);
        DebugUtils.CrashLogInfo(m_MeshAI," SELECTED SCENARIO "+nSelectedScenario+" "+cScenario+" \n");
        cScenario.PrepareScenario(this);
        m_nLastPreparedScenario=nSelectedScenario;
        //--------------------------------------------------------------------------------
        if (m_CurrentTask==null) PerformNextTask();

        GameObject.ProfileEnd(NewAI.PROFILE_RequestEvent);
    }
    boolean FilterEvent(int nEvent){
        return false;
    }
    void ServiceEvent(int nEvent){
    }
    /**
     * Notice 100 advances to the next task, and any other notice goes to the current task, if one
     * exists.
     */
    void Notify(int nNotice){
        if (nNotice==100){
            PerformNextTask();
        }else{
            if (m_CurrentTask!=null)
                 m_CurrentTask.ServeNotice(nNotice);//pass the notification to the current task
        }
    }

    //-----------------------------------------------------------------------------
    static SkyNet m_SkyNet=null;

}
