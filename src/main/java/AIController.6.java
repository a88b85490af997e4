import java.util.ArrayList;
import java.util.HashMap;

public abstract class AIController extends GameObject implements IFreezable{
	
    static float     		_LOW_HEALTH_WEIGHT = 0.5f;
    static float     		_DISTANCE_WEIGHT = 5f ;
    static float     		_TARGET_IMPORTANCE_WEIGHT = 5f ;
    static float     		_ENEMY_ATTACK_WEIGHT = 2f;
    static float     		_VISIBILITY_WEIGHT = 4f ;
    static float    		_ACTIVE_ENEMY_WEIGHT = 0.5f ;
    static float    		_SHARP_ANGLE_TO_TARGET_COS = 0.0f ;
    static float    		_SHARP_ANGLE_TO_TARGET_WEIGHT = 1f ;
    static float    		_LOW_HEALTH_COEFF = 0.1f ;
    static float		_EDITOR_ENEMY_WEIGHT = 10f;
	
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_SNEAK = new float[]{6f,6f,6.5f,7.0f,8.0f};
    static float[] _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_FIGHT = new float[]{11f,11f,14.0f,16.0f,18.0f};
    static float _TIME_TO_INVALIDATE_NOISE = 20.0f;
    
    NewAI       		m_MeshAI = null ;
    ObjectsSense		m_ObjectsSense = null ;

    HashMap		 	m_aEnemies = new HashMap(3)	;
    ArrayList 		m_aPriorityEnemies = new ArrayList() ;

    LawmanActor 		m_cActiveEnemy = null  ;
    
	float m_fLastHeardSthStrangeTime = -100;
	float m_fLastHeardEnemyShotTime = -100;
	float m_fLastHeardFriendShotTime = -100;
	float m_fLastHeardRicochetTime = -100;
	float m_fLastHeardExplosionTime = -100;
	float m_fLastHeardDObjectTime = -100;
	float m_fLastHeardEnemyStepsTime = -100;
	float m_fLastHeardScreamTime = -100;
    
	static float _TIME_BTW_ANGLE_CHECK = 0.1f;
	static float _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK = 2.0f;
	static float _MIN_DIST_TO_PLAYER_RECOGNIZE2 = 200f*200f;
	static float _MAX_DIST_TO_PLAYER_RECOGNIZE2 = 2000f*2000f;
	Being m_Player = null;
	
    boolean     m_bEnemyPresenceStated=false;
	
	float m_fLastTraceFromGunTimeCheck = 0;
	float m_fLastFromGunVisibilityChangeTime = 0;
	boolean 	m_bActiveEnemyTraceFromGun = false;
	
	IAIActivity m_CurrActivity = null;
	boolean m_bPerformCurrActivity = false;
	
	public float m_fAlarmSetToMediumLevelTime = -100;
	public float m_fAlarmSetToHighLevelTime = -100;
	
	void RecalcEnemiesPriority()
	{
        float	fTime = GetTime() ;
		
		EnemyInfo	cInfo = null;
		
		// m_aPriorityEnemies is not re-sorted here. CheckEnemiesEvent and GetBestEnemy treat
		// element 0 as the highest priority, so the order must be set elsewhere.
		for(int i=0;i<m_aPriorityEnemies.size();i++){
            cInfo = (EnemyInfo)m_aPriorityEnemies.get(i) ;

            // Priority is reset every pass. An enemy that is inactive, dead, no longer hostile, or
            // not recognized (and not an editor enemy) is left at 0, and GetBestEnemy treats 0 as
            // having no enemy.
            cInfo.m_fPriority = 0.0f ;
			
            if(!cInfo.m_Reference.IsActiveOnModule() || !GetMesh().IsEnemy(cInfo.m_Reference) || cInfo.m_Reference.bDead) continue ;
			
			if(IsEditorEnemy(cInfo)){
				cInfo.m_fPriority += _EDITOR_ENEMY_WEIGHT;
				// Editor enemies have their position refreshed every pass, so they never reach the
				// forget timeout below.
				cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);
				cInfo.m_fLastKnownPosTime = fTime;
			}else 
				if(!cInfo.m_bRecognized)
					continue;
			
			
			//low health
            if(cInfo.m_Reference.fHealth < cInfo.m_Reference.fMaxHealth * _LOW_HEALTH_COEFF)
				cInfo.m_fPriority += _LOW_HEALTH_WEIGHT;
			
			//active enemy	
            if(cInfo.m_Reference == m_cActiveEnemy)
				cInfo.m_fPriority += _ACTIVE_ENEMY_WEIGHT;
			
			ObjectsSense senseObjects = m_ObjectsSense;
			if(senseObjects != null)
			{
			    //distance
                float fDist = cInfo.m_Reference.GetDistanceTo(m_MeshAI) ;
				// Distance as a fraction of sight range, clamped to [0,1]. At half the sight range
				// it adds (1-0.5)*5 = 2.5.
				float fDistanceCoeff = fDist/senseObjects._AI_SIGHT_RANGE;
				if(fDistanceCoeff < 0)
					fDistanceCoeff = 0;
				if(fDistanceCoeff >1)
					fDistanceCoeff = 1;
				
                cInfo.m_fPriority += (1-fDistanceCoeff) * _DISTANCE_WEIGHT ;
				
				//visible !!!
                if(cInfo.m_Reference == GetActiveEnemy())
				{
                    if(EnemyCanBeTraced(cInfo))
					{
                        if(EnemyInCone(cInfo)) {
							EnemyPresenceStated();
						}	
						
                        cInfo.m_fPriority += _VISIBILITY_WEIGHT ;
                        cInfo.m_fLastKnownPosTime = fTime;
                        cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);
					}
				}
				else
				{
                    if(EnemyReallyVisible(cInfo,fTime)){
                        cInfo.m_fPriority += _VISIBILITY_WEIGHT ;
                        EnemyPresenceStated();
					}
				}
			
                // After the fight calm-down time has passed since the last known position (11 to
                // 18 s by difficulty), the enemy loses recognition and priority. This does not
                // happen when the mesh recognizes the player on start.
                if(TimePassed(cInfo.m_fLastKnownPosTime,GetTimeToCalmDownAfterEnemyLostFight(),fTime))
				{
					if(!GetMesh().bRecognizePlayerOnStart){
						cInfo.m_fPriority = 0;
						cInfo.m_bRecognized = false;
						continue;
					}
				}
			}
			
            if(cInfo.m_fLastAngleCos > _SHARP_ANGLE_TO_TARGET_COS)
                cInfo.m_fPriority += _SHARP_ANGLE_TO_TARGET_WEIGHT ;
			
			//target importance	
            cInfo.m_fPriority +=  m_MeshAI.fTargetImportance / LawmanActor.fMaxTargetImportance * _TARGET_IMPORTANCE_WEIGHT ;
		
            // Dividing by GetMaxHealth() gives damage taken from this enemy as a share of this
            // AI's max health, so an enemy that dealt half of it adds 0.5*2 = 1.
            cInfo.m_fPriority += (cInfo.m_fDamageFromThis/GetMaxHealth()) * _ENEMY_ATTACK_WEIGHT ; 
		}
		
		{
			Waypoint currWaypoint = GetCurrWaypoint();
			
			// While a destroy activity is running, the editor activity ends once every target
			// reports dead. An empty target list counts as all dead.
			if(currWaypoint!=null && m_bPerformCurrActivity && (m_CurrActivity instanceof mt_Destroy) ){
				mt_Destroy act = (mt_Destroy) m_CurrActivity;
				
				boolean bAllDead=true;
				
				for(int i=0;i<act.allTargets.size();i++){
    				if(!((IDestroyTarget)act.allTargets.get(i)).IsDead()){
    					bAllDead = false;
    					break;
    				}
				}
				
				if(bAllDead){
					EditorActivityEnded();
				}
				return;
			}
		}
	}
	
	void CheckObjectSenseEvent()
	{
        CheckEnemiesEvent();
		
        TryToReduceAlarmLevel();
	}
	
	public void InstantFireOneBullet(boolean bForceFire,boolean bDontShootAtCloseObstacles){
	}
	
	void CheckEnemiesEvent()
	{
        if(m_cActiveEnemy != null && GetMesh().IsEnemy(m_cActiveEnemy)){
            if(!m_cActiveEnemy.IsActiveOnModule()) {
				TryToChangeEnemy();
				return;
			}
			
			ActiveEnemyVisibleFromGun();
			// Visibility from the gun changed on this very tick, so event 16 is raised once per
			// change and not every frame.
			if(m_fLastFromGunVisibilityChangeTime == GetTime())
				RequestEvent(16);
				
            if(m_cActiveEnemy.bDead) {
				TryToChangeEnemy();
				return;
			}
            EnemyInfo cInfoMaxPriority = (EnemyInfo)m_aPriorityEnemies.get(0) ;
            EnemyInfo cInfoCurrent = (EnemyInfo)m_aEnemies.get(m_cActiveEnemy) ;
		
            // The rest reads m_aPriorityEnemies.get(0) and the active enemy's entry without null
            // checks. The active enemy must be in m_aEnemies, and the priority list must be
            // non-empty.
            if(cInfoCurrent.m_fPriority == 0){
                TryToChangeEnemy();
                return;
			}
		
            // The active enemy is replaced only when another enemy's priority is strictly higher.
            // Ties keep the current target.
            if(cInfoCurrent.m_Reference != cInfoMaxPriority.m_Reference &&
               cInfoCurrent.m_fPriority < cInfoMaxPriority.m_fPriority)
			{
                TryToChangeEnemy();
                return;
			}
		}
		else
		{
            TryToChangeEnemy();
		}
	}
	
	float m_fLastAlarmLevelManualOverrideTime = -100;
	
	void TryToReduceAlarmLevel(){
		
		if(GetAlarmLevel()==0 || GetMesh().bBlockAlarmLevelChange )
			return;
		
		// -100 is the "never set" marker. Without a recorded time for the current level, the alarm
		// is not lowered.
		if(GetAlarmLevel()==1 && m_fAlarmSetToMediumLevelTime == -100)
			return;
		
		if(GetAlarmLevel()==2 && m_fAlarmSetToHighLevelTime == -100)
			return;
		
		float fTime = GetTime();
		
		
		boolean bTimeToCalmPassed = false;
		float fTimeToCalmDownAfterEnemyLost = GetTimeToCalmDownAfterEnemyLost();
		
		if(GetAlarmLevel()==1)
			bTimeToCalmPassed = TimePassed(m_fAlarmSetToMediumLevelTime,fTimeToCalmDownAfterEnemyLost,fTime);
		else
			bTimeToCalmPassed = TimePassed(m_fAlarmSetToHighLevelTime,fTimeToCalmDownAfterEnemyLost,fTime);
		
		// This happens after bTimeToCalmPassed is computed, so when not sneaking the 20 s noise
		// timeout applies only to the heard-sound timers. The alarm timer still uses the
		// difficulty-based calm-down time.
		if(!IsAISetForSneaking())
			fTimeToCalmDownAfterEnemyLost = _TIME_TO_INVALIDATE_NOISE;
		
		if(	GetActiveEnemy() == null && 
			!IsSuspectValid() && 
			bTimeToCalmPassed &&
			TimePassed(m_fLastHeardEnemyShotTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardFriendShotTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardRicochetTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardExplosionTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardDObjectTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardEnemyStepsTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardSthStrangeTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastHeardScreamTime,fTimeToCalmDownAfterEnemyLost,fTime) &&
			TimePassed(m_fLastAlarmLevelManualOverrideTime,_TIME_TO_INVALIDATE_NOISE,fTime)
		)
		{
			SetAlarmLevel(0);
		}
	}
	
	float GetTimeToCalmDownAfterEnemyLost(){
		if(GetAlarmLevel()==2)
			return GetTimeToCalmDownAfterEnemyLostFight();
		return GetTimeToCalmDownAfterEnemyLostSneak();
	}
	
	static float GetTimeToCalmDownAfterEnemyLostSneak(){
		int iDiffLevel = LawmanGame.GetDiffLevel();
		
		// Difficulty is clamped to 0..4 to match the five entries of the table.
		if(iDiffLevel<0)
			iDiffLevel = 0;
		if(iDiffLevel > 4)
			iDiffLevel = 4;
		
		return _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_SNEAK[iDiffLevel];
	}
	
	static float GetTimeToCalmDownAfterEnemyLostFight(){
		int iDiffLevel = LawmanGame.GetDiffLevel();
		
		if(iDiffLevel<0)
			iDiffLevel = 0;
		if(iDiffLevel > 4)
			iDiffLevel = 4;
		
		return _TIME_TO_CALM_DOWN_AFTER_ENEMY_LOST_FIGHT[iDiffLevel];
	}
	
	void TryToChangeEnemy()
	{
        EnemyInfo cInfo = GetBestEnemy();
        if(cInfo != null && m_cActiveEnemy != cInfo.m_Reference)
		{
            SetActiveEnemy(cInfo.m_Reference) ;
            RequestEvent(4) ;
            return;
		}
        if(cInfo == null && m_cActiveEnemy != null)
		{
			// Losing every candidate clears the active enemy only if the mesh allows forgetting.
			// Otherwise the AI stays on its last target.
			if(GetMesh().bCanForgetAboutEnemy){
                SetActiveEnemy(null) ;
				RequestEvent(7) ;
				return;
			}
		}
	}
	
	EnemyInfo GetBestEnemy()
	{
        if(m_aPriorityEnemies.size() > 0) {
            EnemyInfo cInfo = (EnemyInfo)m_aPriorityEnemies.get(0) ;
            // Element 0 is expected to be the highest, so a zero there means no valid enemy at
            // all.
            if(cInfo.m_fPriority == 0.0f) {
				return null;
			}
            return cInfo ;
		}
        return null ;
	}
	
	boolean EnemyInCone(EnemyInfo cInfo)
	{
        if(cInfo == null) return false ;
		
		ObjectsSense objectSense = m_ObjectsSense;
		
        if(objectSense == null) return false ;
		
        float fTime = GetTime() ;
        // The angle and in-front tests are redone at most every 0.1 s. Between checks, the result
        // comes from the cached m_bInFront and m_fLastAngleCos.
        if(fTime - cInfo.m_fLastInConeCheckTime > _TIME_BTW_ANGLE_CHECK)
		{
            cInfo.m_fLastInConeCheckTime = fTime ;
            cInfo.m_fLastAngleCos = AngleCosToObj(cInfo.m_Reference) ;
			
			float fDistance2 = m_MeshAI.GetDistance2To(cInfo.m_Reference);
			
            // An enemy within feel range on the checked side counts as in the cone whatever the
            // view angle is. m_fLastInConeTime is only updated by the angle test below.
            if(fDistance2 < objectSense._AI_FEEL_RANGE2 && ObjectInFront(cInfo.m_Reference))
			{
                cInfo.m_bInFront = true ;
				return true;
			} else cInfo.m_bInFront = false;
			
            if(cInfo.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS)
			{
                cInfo.m_fLastInConeTime = fTime ;
				return true;
			}
		}
		
        if(cInfo.m_bInFront || cInfo.m_fLastAngleCos > objectSense._AI_SIGHT_ANGLE_COS)
            return true ;
		else
            return false ;
	}   
	
	void EnemyPresenceStated(){
		// Detection actions fire once per AI. m_bEnemyPresenceStated is never reset in this class.
		if(!m_bEnemyPresenceStated)
		{
			m_bEnemyPresenceStated = true;
			if(IsAISetForSneaking()){
				CallOnEnemyDetectedActions();
			}else{
				// When not sneaking, the actions are delayed by the mesh's detection delay scaled
				// by difficulty. CallOnEnemyDetectedActions cancels any pending call before it
				// runs.
				CallMethodIn("CallOnEnemyDetectedActions",GetMesh().fDetectionDelay * LawmanGame.GetAIDetectionDelayDiffLevelMult());
			}
		}
	}
	
	public void CallOnEnemyDetectedActions(){
		DisableCallMethod("CallOnEnemyDetectedActions");
		
	    // The AI may have died during the delay, and a dead AI must not run the actions or scream.
	    if(GetMesh().bDead) return;
					
		GameObject.InvokeActionChain(GetMesh().aOnEnemyDetected);
		GetMesh().Scream(3);
	}
	
	boolean ActiveEnemyReallyVisible()
	{
        if(GetActiveEnemy() != null)
            return EnemyReallyVisible(GetActiveEnemy(),GetTime()) ;
		else 
            return false ;
	}
	
	boolean EnemyReallyVisible(LawmanActor cEnemy,float fTime)
	{
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(cEnemy) ;
        if(cInfo == null) {
			return false;
		}
		return EnemyReallyVisible(cInfo,fTime);
	}

    boolean EnemyReallyVisible(EnemyInfo cInfo,float fTime)
	{
        if(cInfo == null) return false;
		
        if(!cInfo.m_Reference.IsActiveOnModule()) return false;
		
        if(!EnemyInCone(cInfo))
			return false ;
		
        if(EnemyCanBeTraced(cInfo))
		{
            cInfo.m_fLastReallyVisibleTime = fTime;
			
            cInfo.m_fLastKnownPosTime = fTime;
            cInfo.m_Reference.GetPosition(cInfo.m_vLastKnownPos);	
			return true;
		}
		return false;
	}
	
    EnemyInfo GetActiveEnemyInfo()
	{
		if(GetActiveEnemy() == null)
			return null;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy());
		return cInfo;
	}

	boolean ObjectReallyVisible(ControlObject o,float fMaxRange)
	{
        if(o == null) return false;
		
        if(!o.IsActiveOnModule()) return false;
		
        if(!ObjInSightAngle(o))
			return false ;
		
		float fDist = o.GetPositionVectorVolatile().Distance(GetMesh().GetPositionVectorVolatile());
		
		// A non-positive fMaxRange means no range limit.
		if(fMaxRange > 0 && fDist > fMaxRange) return false;
		
        if(ObjectCanBeTraced(o))
		{
			return true;
		}
		return false;
	}
	
	boolean ActiveEnemyVisibleFromGun()
	{
		if(GetActiveEnemy() == null)
			return false;
		
        float fTime = GetTime();		
		
		if(TimePassed(m_fLastTraceFromGunTimeCheck,GetTimeBtwGunTraceCheck(),fTime)){
			m_fLastTraceFromGunTimeCheck = fTime;
			
			boolean bLastVisibility = m_bActiveEnemyTraceFromGun;
	        GetActiveEnemy().GetPointToLookAt(0,sm_vrPointLookAt) ;
				
			GetMesh().GetVisibilityCheckFireOrigin(sm_vrVisibilityCheckFireOrigin);
			
			m_bActiveEnemyTraceFromGun = AICheckTraceAbsoluteVehicleCheck(GetActiveEnemy(),sm_vrPointLookAt,sm_vrVisibilityCheckFireOrigin);
			if(m_bActiveEnemyTraceFromGun != bLastVisibility) m_fLastFromGunVisibilityChangeTime = fTime;
		}
		
		return m_bActiveEnemyTraceFromGun;
	}
	
	boolean ActiveEnemyCanBeTraced(){
        if(GetActiveEnemy() == null)
			return false;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy())	;
		return EnemyCanBeTraced(cInfo);
	}
	
	boolean EnemyCanBeTraced(EnemyInfo cInfo){
        float fTime = GetTime();		
		
        // The line-of-sight trace is throttled per enemy. Between checks, the last m_bTraceVisible
        // is returned.
        if(TimePassed(cInfo.m_fLastTraceTimeCheck,GetTimeBtwTraceCheck(),fTime))
		{
            cInfo.m_fLastTraceTimeCheck = fTime ;
            cInfo.m_Reference.GetPointToLookAt(0,sm_vrPointLookAt) ;
			
			GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
			
            if(AICheckTraceAbsoluteVehicleCheck(cInfo.m_Reference,sm_vrPointLookAt,sm_vrLookFromPoint))
			{
                cInfo.m_fLastTraceVisibilityTime = fTime;
                cInfo.m_bTraceVisible = true;
			} else cInfo.m_bTraceVisible = false;
		}
        return cInfo.m_bTraceVisible;
	}
	
	float GetLastTraceVisTimeForEnemy(LawmanActor cActor){
		// -1 means an unknown actor or no info, which differs from the -100 that
		// GetLastTraceVisibilityTime returns when there is no active enemy.
		if(cActor == null) return -1;
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(cActor)	;	
		if(cInfo == null) return -1;
		return cInfo.m_fLastTraceVisibilityTime;
	}
	
	boolean ObjectCanBeTraced(ControlObject cObject){
		cObject.GetPointToLookAt(0,sm_vrPointLookAt);
		GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
		
        return AICheckTraceAbsoluteVehicleCheck(cObject,sm_vrPointLookAt,sm_vrLookFromPoint);		
	}
	
	boolean EnemyCanBeTracedToRecognize(EnemyInfo cInfo)
	{
        float fTime = GetTime();		
		
		if(cInfo.m_Reference instanceof PlayerBeing){
			PlayerBeing player = (PlayerBeing) cInfo.m_Reference;
			// A player at or below 0.3 shadow visibility is never traced for recognition. The
			// cached flag is cleared at once and the throttle timer is left as it is.
			if(player.GetShadowVisibility()<=0.3f){
				cInfo.m_bTraceVisible = false;
				return cInfo.m_bTraceVisible;
			}
		}
		
        if(TimePassed(cInfo.m_fLastTraceTimeCheck,GetTimeBtwRecognize(),fTime))
		{
            cInfo.m_fLastTraceTimeCheck = fTime ;
            cInfo.m_Reference.GetPointToLookAt(0,sm_vrPointLookAt) ;
			
			GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
			
            // The trace runs from the enemy's look-at point to this AI's eye point, the reverse of
            // EnemyCanBeTraced. Recognition and the ordinary visibility check share
            // m_fLastTraceTimeCheck and m_bTraceVisible, so each can reuse or overwrite the
            // other's cached result.
            if(AICheckTraceAbsoluteVehicleCheck(cInfo.m_Reference,sm_vrLookFromPoint,sm_vrPointLookAt))
			{
                cInfo.m_fLastTraceVisibilityTime = fTime;
                cInfo.m_bTraceVisible = true;
			} else cInfo.m_bTraceVisible = false;
		}
        return cInfo.m_bTraceVisible;
	}
	
	float GetTimeBtwRecognize(){
		if(m_Player == null){
			CrashLogError("GetTimeBtwRecognize() : Nie ma playera!");
			return _MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK;
		}
		
		float fDist2ToPlayer = GetMesh().GetDistance2To(m_Player);
		
		// The interval grows with squared distance to the player. Within 200 units the factor is
		// taken as 0 (checks every frame), and at 2000 units or more it is 1 (2 s). Whether the
		// factor is clamped depends on Tools.InterpLinear.
		return  Tools.InterpLinear(_MIN_DIST_TO_PLAYER_RECOGNIZE2,
				_MAX_DIST_TO_PLAYER_RECOGNIZE2,
				fDist2ToPlayer)*_MAX_TIME_BTW_RECOGNIZE_TRACE_CHECK;
	}
	
	/**
	 * Shared static scratch vectors. Every AIController instance reuses them, so a method must
	 * finish with them before any call that could also write to them.
	 */
	private static final Vector sm_vrObjDir = new Vector();
	private static final Vector sm_vrLookDir = new Vector();

    float AngleCosToObj(ControlObject cObj)
	{
        cObj.GetPosition(sm_vrObjDir) ;
		sm_vrObjDir.Sub(GetMesh().GetPositionVectorVolatile());
        m_MeshAI.GetLookDir(sm_vrLookDir) ;
		
		// The object vector is not normalized, so this is a dot product scaled by distance and not
		// a true cosine. Compare it with _AI_SIGHT_ANGLE_COS with that in mind.
		return MathUtils.dot2D(sm_vrLookDir,sm_vrObjDir);
	}
		
    boolean ObjectInFront(ControlObject cObj)
	{
        m_MeshAI.GetLookDir(sm_vrLookDir) ;
		
		sm_vrLookDir.fY = 0;
		sm_vrLookDir.Normalize();
		
		float fTemp=0;
		//jeste raz w prawo
		fTemp = sm_vrLookDir.fX;
		// Rotates the flattened look direction 90 degrees in the XZ plane, (x,z) -> (-z,x), so the
		// sign test below is taken against that turned axis.
		sm_vrLookDir.fX = -sm_vrLookDir.fZ;
		sm_vrLookDir.fZ = fTemp;	
				
        cObj.GetPosition(sm_vrObjDir) ;
		sm_vrObjDir.Sub(GetMesh().GetPositionVectorVolatile());
		sm_vrObjDir.fY = 0;
		sm_vrObjDir.Normalize();
		
		// 2D cross product of the rotated look direction and the direction to the object. Both
		// have Y zeroed and are normalized, so only the side of the turned axis counts, not the
		// distance.
		float fSign = sm_vrLookDir.fZ*sm_vrObjDir.fX - sm_vrObjDir.fZ*sm_vrLookDir.fX;

        if(fSign > 0.0f)
            return true ;
		else
            return false ;
	}
		
	boolean ObjInSightAngle(ControlObject cObj)
	{
		ObjectsSense objectSense = m_ObjectsSense;
		
		if(objectSense == null) return false ;
		
        if(AngleCosToObj(cObj) > objectSense._AI_SIGHT_ANGLE_COS)
            return true ;
		else
            return false ;
	 }
		
	 float GetLastTraceVisibilityTime() {
		
        if(GetActiveEnemy() == null)
			return -100.0f;
		
        EnemyInfo cInfo = (EnemyInfo)m_aEnemies.get(GetActiveEnemy())	;
		
        return cInfo.m_fLastTraceVisibilityTime ; 
	 }

	 
	private static final Vector sm_vrPointLookAt = new Vector();
	private static final Vector sm_vrLookFromPoint = new Vector();
	private static final Vector sm_vrVisibilityCheckFireOrigin = new Vector();
}
