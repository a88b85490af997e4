import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class AIController extends GameObject implements IFreezable
{
	NewAI m_MeshAI = null;
		
	ObjectsSense m_ObjectsSense = null;
	
	HashMap m_aAllies = new HashMap(7);
	ArrayList m_aAlliesList = new ArrayList();
	HashMap m_aEnemies = new HashMap(3);
	ArrayList m_aPriorityEnemies = new ArrayList();	
	
	// recognition lists
	ArrayList m_RecognitionListNonPlayer = new ArrayList();
	ArrayList m_RecognitionListPlayer = new ArrayList();
	
	EnemyInfo m_cSuspectInfo = null;
	

	//------------- EVENTS			
	
	float m_fLastDyingCheckTime = -100.0f;
	LawmanActor m_LastBodySpotted = null;
	float m_fLastHeardScreamTime = -100.0f;
	
	LawmanActor m_LastDyingAISpotted = null;

    //------------------------------------

	RecognitionListInfo m_NonPlayerListInfo = new RecognitionListInfo(m_RecognitionListNonPlayer);
	RecognitionListInfo m_PlayerListInfo = new RecognitionListInfo(m_RecognitionListPlayer);
	
	Being m_Player = null;	
	float m_fLastImpulseTime = -100.0f;
	
	protected float m_fLastEnemySpottedTime = -100.0f;
	
	static float _TIME_TO_STOP_OBSERVING_PLAYER = 3.0f;
	private float m_fRecognitionPlayerLostTime = -100.0f;

	private LawmanActor m_TempHeadTrackTarget = null;

	float m_fNextIdleSpeechTime = -1.0f;
	
	private static final Vector sm_vrPointLookAt = new Vector();
	private static final Vector sm_vrLookFromPoint = new Vector();
	private static final Vector sm_vrLookDir = new Vector();

    //-------------------------------------------------------------
	//	ALARM STATES
	//-------------------------------------------------------------
    
	// constants for alarm changes (player seen ONLY)
	static int _INCREASE_ALARM_LEVEL = 1;
	static int _MAX_ALARM_LEVEL = 2;

	void RecognizeEnemy(EnemyInfo info)
	{
		MarkAsRecognized(info);
		
		if(info.m_Reference.IsActiveOnModule())
		{
			info.m_fLastKnownPosTime = GetTime();
			info.m_Reference.GetPosition(info.m_vLastKnownPos);
		}		
	}

	void RemoveEnemy(LawmanActor actor)
	{
		m_aEnemies.remove(actor);        
		// An actor is expected in at most one recognition list, so the non-player list is searched
		// only when the player list lacks it.
		int iInd = m_RecognitionListPlayer.indexOf(actor);
		if(iInd != -1)
		{			
			m_RecognitionListPlayer.remove(iInd);			 
		} else {
			iInd = m_RecognitionListNonPlayer.indexOf(actor);
			
			if(iInd != -1)
			{		
				m_RecognitionListNonPlayer.remove(iInd);			 
			}	
		}
	}

	void RemoveAllEditorEnemies(boolean bReallyRemove)
	{
		Set enemiesSet = m_aEnemies.keySet();
		// iterate over a copy, because removing enemies changes the map
		Iterator enemiesIter = new ArrayList(enemiesSet).iterator();
		
		while ( enemiesIter.hasNext() )					
		{
			LawmanActor enemy = (LawmanActor)enemiesIter.next();
			
			EnemyInfo info = GetEnemy(enemy);
			
			if(info != null && info.m_bEditorEnemy) {
				if(bReallyRemove) {
					RemoveEnemy(enemy);				
				} else {					
					info.m_bEditorEnemy = false;
				}
			}
		}				
	}
	
	EnemyInfo GetEnemy(LawmanActor actor)
	{
		EnemyInfo info = (EnemyInfo)m_aEnemies.get(actor);				
		return info;
	}
	
	
	// adds the object to the enemies list unless it is a friend or neutral - then it goes to the allies list
	void AddToProperList(LawmanActor actor, float fTime)
	{
		// An actor is kept in exactly one of the enemies or allies lists, so adding to one removes
		// it from the other.
		if(!m_MeshAI.IsFriend(actor) && !m_MeshAI.IsNeutral(actor))
		{        
			AddEnemy(actor);        
			m_aAllies.remove(actor);        
		}
		else
		{        
			FriendInfo info = (FriendInfo)m_aAllies.get(actor);    
			if(info == null)
			{            
				info = new FriendInfo(actor);            	            
				m_aAllies.put(actor, info);        
			}        
			RemoveEnemy(actor);        
		}  				
	}
	
	
	//-------------------------------------------
	/// Makes npc enemy to be recognized. 
	/// tries to recognize the enemy to wake up
	/// if it's spotted (trace check)
	/// sets the state of the enemy - hostile or not
	/// remember the time it took place
	//-------------------------------------------
	
	public void UpdateNpcEnemiesRecognition()
	{
		UpdateEnemiesRecognition(m_NonPlayerListInfo, false);		
	}

	public void UpdatePlayerEnemiesRecognition()
	{
		UpdateEnemiesRecognition(m_PlayerListInfo, true);
	}	
	
	public void UpdatePlayerEnemiesRecognitionInLightning()
	{
		boolean bLightning = ((LawmanModule)GetModule()).IsLightningFlashActive();

		// run recognition only if there is a flash
		if(!bLightning)			
			return;
		
		UpdatePlayerEnemiesRecognition();
	}
	
	void UpdateEnemiesRecognition(RecognitionListInfo listInfo, boolean bPlayer)
	{
		GameObject.ProfileBegin(NewAI.PROFILE_Recognition);
		
		ObjectsSense senseObjects = m_ObjectsSense;
		// This early return, and the one below, skip ProfileEnd, so the profile section is left
		// open on these paths.
		if(senseObjects == null)
			return;
				
		int iListSize = listInfo.m_List.size(); 
		if(iListSize == 0) return;
	
		float fTime = GetTime();
		float fTimeBtwTraceCheck;
		if(bPlayer)
			fTimeBtwTraceCheck = GetTimeBtwTraceCheckPlayer();
		else
			fTimeBtwTraceCheck = GetTimeBtwTraceCheck();
		
		// check if list index is still valid
		if (listInfo.m_iListNdx >= iListSize)        
			listInfo.m_iListNdx = 0;
		
		int iLastNdx = listInfo.m_iListNdx;
		
		// Round-robin scan that resumes at the stored index and walks the whole list at most once;
		// it stops early after the first unrecognized enemy that was due for a check, so only one
		// such enemy is handled per update.
		do {
			// The list holds actors and GetEnemy looks each one up in m_aEnemies, so every actor
			// added to a recognition list must also be in m_aEnemies; RemoveEnemy keeps both in
			// step, otherwise info is null here.
			EnemyInfo info = GetEnemy((LawmanActor)listInfo.m_List.get(listInfo.m_iListNdx));
			
			// Ignore dead objects. Process enemy only if it hasn't been traced recently.
			if(!info.m_Reference.bDead && info.m_Reference.IsActiveOnModule() && (fTime - info.m_fLastTraceTimeCheck) > fTimeBtwTraceCheck)
			{
				// If the enemy hasn't been recognized.
				if (!info.m_bRecognized)
				{
					// set if enemy has been recognized based on various factors
					boolean bRecognized = false;										  									
				   
					// Active recognition is used only against the player.
					// We should reflect on the change of player's body shape, or lighting conditions.
					if(info.m_Reference == m_Player)
					{
						if (CanRecognize(info, senseObjects._AI_SIGHT_RANGE))
						{
							m_cSuspectInfo = info;										
							
							// Check the amount of time which has passed from the moment  
							// we have noticed the player ( if recognition has already started ).
							
							ArmedPlayerBeing player = (ArmedPlayerBeing)m_Player;
							
							float fRecognitionTime = 0.0f;
							
							if(player.IsLeaning())  
							{
								fRecognitionTime = player.GetTimeToRecognizeByAILeaning(GetAlarmLevel());							
							}
							else {
								fRecognitionTime = player.GetTimeToRecognizeByAI(GetAlarmLevel());
							}

							float fDistToPlayer = info.m_Reference.GetDistanceTo(GetMesh());
							
							boolean bImmediateRecognition = false;
							if(fDistToPlayer > senseObjects._AI_RECOGNIZE_RANGE)
							{
								float fRecognitionMult = Tools.InterpLinear(senseObjects._AI_RECOGNIZE_RANGE, senseObjects._AI_MAX_RECOGNIZE_RANGE, fDistToPlayer); 
								
								// InterpLinear gives 0 at the recognize range and 1 at the max
								// range, so the recognition time is scaled from 1x to 3x; halfway
								// between the two ranges it takes 2x as long.
								fRecognitionMult = 1.0f + 2.0f*fRecognitionMult;	// from 1 to 3						
																						
								fRecognitionTime *= fRecognitionMult;																							
							}
							else
							{
								if(IsAISetForSneaking())
								{
									float fShadowVis = player.GetShadowVisibility();
									
									if(fShadowVis > _MIN_SHADOW_TO_RECOGNIZE)
									{
										float fRecognizeDist = senseObjects._AI_RECOGNIZE_RANGE;
										
										// With a threshold of 0.3, a shadow visibility of 0.65
										// gives about half of the recognize range as the
										// immediate-recognition distance, and 1.0 gives the full
										// range.
										fRecognizeDist *= Tools.InterpLinear(_MIN_SHADOW_TO_RECOGNIZE, 1.0f, fShadowVis);
										
										if(fDistToPlayer < fRecognizeDist)
										{
											// immidiate recognition
											bImmediateRecognition = true;
										}
									}
								}
								else
								{
									// immeadiate recognition if not in sneaking mode but in viewcone and inside recognition range 
									// -	we don't use shadows here
									bImmediateRecognition = true;
								}
							}
							
							// if recognition has already started
							if (info.m_fRecognitionStartTime > 0)
							{
								// update last suspicious position (used later to check the object if there were no other reactions 
								// to the suspicion)
								SetLastSuspiciousPos(info.m_Reference.GetPositionVectorVolatile());
								
								// check if time has passed for recognizing the player
								if(bImmediateRecognition)
								{
									TryToSetPlayerAsActiveEnemy(info);
									
									// increase alertness
									ChangeAlarmLevel(_MAX_ALARM_LEVEL);
									
									NotifyPlayerAlarmLevelChangedSight();									
									
									// request Event
									CallMethodIn("CallRequestEvent", 0.0f);
									
									RecognitionStopped(info);
									
									bRecognized = true;
								}
								else if(TimePassedOrEqual(info.m_fRecognitionStartTime, fRecognitionTime, fTime))
								{							
									TryToSetPlayerAsActiveEnemy(info);															
									
									// increase alertness
									ChangeAlarmLevel(_INCREASE_ALARM_LEVEL);
									
									NotifyPlayerAlarmLevelChangedSight();
									
									// request Event
									CallMethodIn("CallRequestEvent", 0.0f);							
									
									RecognitionStopped(info);
									
									// A timed recognition only raises the alarm by one step, so
									// the enemy counts as recognized only once the alarm has
									// reached the maximum level 2; otherwise recognition starts
									// again on a later pass.
									if(GetAlarmLevel() == 2) // if max level was found
										bRecognized = true;
								}
							}
							else // start recognition 
							{
								RecognitionStarted(info);														
							}
						} else {
					    	// lost the player by vision
					    	if(info.m_fRecognitionStartTime > 0)
					    	{
					    		// player only recognition can be lost here
					    		RecognitionStopped(info);
					    		
								// Recorded so the block after the loop can send the stop-observing
								// notification once the alarm is back at 0 for long enough.
								m_fRecognitionPlayerLostTime = fTime;	
								
								// request Event
								CallMethodIn("CallRequestEvent", 0.0f);
					    	}
						}
					}
					else
						// other enemy - check recognition immediately
						if (CanRecognize(info, senseObjects._AI_SIGHT_RANGE))								
						{
							bRecognized = true;
						}
					
					if (bRecognized)
					{
						// mark that player has been recognized
						MarkAsRecognized(info);
										
						// Remember the current time (enemy spotted).
						m_fLastEnemySpottedTime = fTime;
						
						EnemyPresenceStated();
					}
					
					// go to next enemy and stop for this update
					listInfo.m_iListNdx++;
					// The index already points past the handled enemy, so the next update resumes
					// with the following one instead of retrying this one.
					break;
				}
				
				// already recognized - no recognition in progress
				RecognitionStopped(info);
			}
			
			listInfo.m_iListNdx++; // skip to next one
	
			// check if list index is still valid
			if (listInfo.m_iListNdx >= iListSize)        
				listInfo.m_iListNdx = 0;
			
		} while (listInfo.m_iListNdx != iLastNdx);
		
		// -100 is the sentinel for no pending loss; the notification fires only after the player
		// has been out of sight for _TIME_TO_STOP_OBSERVING_PLAYER seconds with alarm 0, and any
		// alarm cancels it.
		if(bPlayer && m_fRecognitionPlayerLostTime != -100.0f)
		{
			// try to stop observing the player (check if any AI still sees him)						
			if(GetAlarmLevel() == 0) // no other enemy has current sight-confirmed recognition of levels ( 1 or 2 )
			{                   	      
				if(TimePassed(m_fRecognitionPlayerLostTime, _TIME_TO_STOP_OBSERVING_PLAYER, fTime))
				{
					// Stopped to see the player.
					Notify(114);
					m_fRecognitionPlayerLostTime = -100.0f;
				}
			}
			else
			{
				// alarm raised - cancel lost time
				m_fRecognitionPlayerLostTime = -100.0f;							
			}
		}				
					
		// track the object if seen
		UpdateHeadTracking();
		
		ProfileEnd(NewAI.PROFILE_Recognition);				
	}
	
	void TryToSetPlayerAsActiveEnemy(EnemyInfo info)
	{
		if(GetMesh().bBlockAlarmLevelChange)
			return;
		
		// Only takes effect at alarm level 1 or above, when head tracking is not blocked, and
		// while this AI is set for sneaking the player.
		if(GetAlarmLevel() < 1) // we need alarm 
			return;

		// if we are not sneaking the player anymore - return
		if(!IsAISetForSneaking())
			return;
				
		MarkAsRecognized(info);

		// Remember the current time (enemy spotted).
		m_fLastEnemySpottedTime = GetTime();
		
		// need to change the vector to store him as highest priority				
		RecalculateEnemiesVector();
		
		// PLAYER ENEMY SPOTTED
		CheckEnemiesEvent();
	}	
	
	//-------------------------------------------------------------
	//	UpdateRandomSpeech
	/**	Tries to randomly play speech creature feedback sounds in relaxed state. 
	 ** The time for the next speech is the creature's minimal time plus a random addition.   	 	 
	 */
	//-------------------------------------------------------------
	public void UpdateRandomSpeech()
	{
		if(GetMesh().fMinTimeBtwIdleSpeech <= 0)
			return; // no min time - means no Idle speech for this npc
		
		// if we are not sneaking the player anymore - return
		if(!IsAISetForSneaking())
			return;
		
		float fTime = GetTime();
		
		// While alerted, the next speech time keeps being pushed forward, so idle speech only
		// plays after the AI has been relaxed for at least the minimum time.
		if(m_fNextIdleSpeechTime == -1.0f || GetAlarmLevel() > 0) // if not initialized or alerted 		
		{
			// create the next time we can speak
			m_fNextIdleSpeechTime = fTime + GetMesh().fMinTimeBtwIdleSpeech + Game.RandomFloat(NewAI.fRandomAddTimeBtwIdleSpeech);
		}
		else
		{
			if(fTime > m_fNextIdleSpeechTime) {
				// The next time is rescheduled before the speech check, so a skipped turn waits a
				// full interval instead of retrying every update.
				m_fNextIdleSpeechTime = fTime + GetMesh().fMinTimeBtwIdleSpeech + Game.RandomFloat(NewAI.fRandomAddTimeBtwIdleSpeech); 

				// check if can speak
				if(GetMesh().IsPlayingSpeech())
					return;
				
				// play idle speech
				GetMesh().Scream(16);
			}
		}		
	}	
	

	protected void RecognitionStarted(EnemyInfo info)
	{				
		if(info != null)
		{
			info.m_fRecognitionStartTime = GetTime();
			info.m_fRecognitionStopTime = -1.0f;
		}
		
		m_fRecognitionPlayerLostTime = -100.0f;
	}
	
	protected void RecognitionStopped(EnemyInfo info)
	{
		info.m_fRecognitionStartTime = -1.0f;
		info.m_fRecognitionStopTime = GetTime();		
	}

	public void HeadTrackPlayer()
	{
		HeadTrackSuspiciousObject(m_TempHeadTrackTarget);																														
	}	

	protected void HeadTrackSuspiciousObject(LawmanActor actor)
	{
		// head track the object in registered enemies list
		m_MeshAI.HeadTrackStart(actor);
	}	

	protected void HeadTrackSuspiciousPoint(Vector vTarget)
	{
		// head track the point
		m_MeshAI.HeadTrackStart(vTarget);
	}

	protected void HeadClearSuspiciousObject()
	{
		// clear the tracked actor
		m_MeshAI.ClearTrackingActor();
	}
	
	public void HeadStopTracking()
	{
		m_bHeadTrackingInLowAlarmState = false;
		m_MeshAI.HeadTrackStop();		
	}
	
	protected boolean IsHeadTracking()
	{
		return m_MeshAI.IsHeadTracking();
	}

	protected boolean IsHeadTrackingActor()
	{
		return m_MeshAI.IsHeadTrackingActor();
	}
	
	static float _SUSPICIOUS_POS_HEAD_TRACKING_TIME = 8.0f;
	
	boolean m_bHeadTrackingInLowAlarmState = false;
	
	private static final Vector sm_vrLastPos = new Vector();
	
	static final float _MIN_SHADOW_TO_RECOGNIZE = 0.3f;
	
	protected void UpdateHeadTracking()
	{		
		// Avoid head track of the player and instead track suspicious position if close enough.
		// If player was recognized, but alert level is less than possible, head track the player anyways.
		if(!IsHeadTracking() && m_MeshAI.bAIForSneakingPlayer)
		{
			// enemy was visible recently
			EnemyInfo playerInfo = GetEnemy(m_Player);
			if(playerInfo != null)
			{
				// if enemy visible than measure it's shadow shiness
				if(playerInfo.m_bTraceVisible)
				{
					float fShadowVisibility = ((PlayerBeing)m_Player).GetShadowVisibility();
					
					// if high level enough and true level not changed by alarm -> can head track
					if(fShadowVisibility > _MIN_SHADOW_TO_RECOGNIZE && GetAlarmLevel() != 2 && m_TempHeadTrackTarget == null)										
					{
						float fTimeToStartTracking = ((ArmedPlayerBeing)m_Player).GetTimeToHeadTrackPlayer();
						
						// Track the player ( if visible and available ) or nearby suspicious object.
						m_TempHeadTrackTarget = m_Player;
						
						// Cancels any pending delayed start so only one HeadTrackPlayer call is
						// scheduled; the stop call is set for the delay plus the tracking time.
						DisableCallMethod("HeadTrackPlayer"); // remove old call
						m_bHeadTrackingInLowAlarmState = true;
						
						CallMethodIn("HeadTrackPlayer", fTimeToStartTracking);															
						CallMethodIn("HeadStopTracking", fTimeToStartTracking + _SUSPICIOUS_POS_HEAD_TRACKING_TIME);
					}
				}						
			}
			// if not already tracking actor - enable tracking suspicious pos if in reasonable alert state and has suspicious pos for the player
			if(!IsHeadTrackingActor() && m_TempHeadTrackTarget == null && GetAlarmLevel() == 1 && GetLastSuspiciousPos(sm_vrLastPos) && GetTime() - GetLastSuspiciousPosTime() < _SUSPICIOUS_POS_HEAD_TRACKING_TIME)
			{									
				HeadTrackSuspiciousPoint(sm_vrLastPos);
				
				DisableCallMethod("HeadStopTracking");
				m_bHeadTrackingInLowAlarmState = true;
				CallMethodIn("HeadStopTracking", _SUSPICIOUS_POS_HEAD_TRACKING_TIME); 
			}			
		}
		else
		{
			// remove temp, because this might have changed
			m_TempHeadTrackTarget = null;				
						
			// if entered high alert state during active head track -> stop tracking
			if(GetAlarmLevel() == 2)
			{
				HeadStopTracking(); 
			}
        
			// If enemy is hidden, stop trying to track his/her head.						
			if(m_MeshAI.bAIForSneakingPlayer)
			{
				// check if enemy is in shadows enough - stop head track in that case
	            float fShadowVisibility = ((PlayerBeing)m_Player).GetShadowVisibility();

	            // if visibility is bad enough no head tracking anymore
	            if(fShadowVisibility <= _MIN_SHADOW_TO_RECOGNIZE)
				{
	                HeadStopTracking();
				}
			} 
			
			// stop tracking if not in low alarm state (left by some other part of AI code)
			if(GetAlarmLevel() == 0 && !m_bHeadTrackingInLowAlarmState) {
				HeadStopTracking();			
			}
		}			
	}
	
	//--------------------------------------------------------------------------------------
	/// Returns true, if recognition of a suspect object is in progress or was stopped
	/// less than 3 seconds ago.
	//--------------------------------------------------------------------------------------	

	boolean IsSuspectValid()
	{		
		// Valid while recognition is running (start time above 0) or for 3 seconds after it
		// stopped.
		boolean bSuspectValid = m_cSuspectInfo != null && (m_cSuspectInfo.m_fRecognitionStartTime > 0 || (m_cSuspectInfo.m_fRecognitionStopTime > 0 && !TimePassed(m_cSuspectInfo.m_fRecognitionStopTime, 3.0f, GetTime())));
	    return bSuspectValid;
	}		
	
	protected float CalcVisibilityRangeForObject(float fBaseSightRange, LawmanActor cTarget)
	{
	    // minimal distance from both distances

		LawmanModuleSingle module = (LawmanModuleSingle)GetModule();
	    // The effective range is the smallest of the level and target limits: each scales the base
	    // range and is capped by its own threshold.
	    float fMaxDistanceLvl = Math.min(fBaseSightRange * module.GetVisibilityRangeFactor(), module.GetVisibilityRangeThreshold()); 
	    float fMaxDistanceTgt = Math.min(fBaseSightRange * cTarget.GetVisibilityRangeFactor(GetMesh()), cTarget.GetVisibilityRangeThreshold(GetMesh()));
	    	    
	    float fMaxDistance = Math.min(fMaxDistanceLvl, fMaxDistanceTgt);
	    
	    return fMaxDistance;
	}

	/// Returns true if we should spot this enemy by sight.
	boolean CanRecognize(EnemyInfo info, float fRecognitionDistance)
	{
		if(info.m_bRecognized)
		{
			return true;
		}
		
		LawmanActor target = info.m_Reference;
		
	    // DISTANCE & ANGLE CHECKS
	    float fDistance2 = m_MeshAI.GetDistance2To(target);
	    
	    // distance based methods check
	    float fVisRange = CalcVisibilityRangeForObject(fRecognitionDistance, target);
	    // Compares squared distances to avoid a square root; the cone check and then the trace run
	    // only when the target is in range.
	    if (fDistance2 < fVisRange*fVisRange)
	    {
	    	// check if enemy in cone
	    	if(EnemyInCone(info))
	    	{
	    		// check if trace check succeeds as well
	    		if(EnemyCanBeTracedToRecognize(info))
	    		{
					return true;    			
	    		}
	    	}
	    }
	        
	    return false;           
	}
	
	//---------------------------------------------------------------
	//	CheckForAnyDying 
	//---------------------------------------------------------------
	/** Checks once a second whether the body of a dead ally is in sight
	 ** and raises the alarm if it is.
	 */
	//---------------------------------------------------------------			
	void CheckForAnyDying()
	{
	    ObjectsSense senseObjects = m_ObjectsSense;
		if(senseObjects == null)
			return;		
		
		float fTime = GetTime();
		// Rate limit: the dead-body scan runs at most once a second.
		if(!TimePassed(m_fLastDyingCheckTime, 1.0f, fTime))
			return;

		m_fLastDyingCheckTime = fTime;

		m_aAlliesList.clear();
		// Snapshot of the allies map values, reused between calls to avoid allocating a new list.
		m_aAlliesList.addAll(m_aAllies.values());
		
		for(int i=0; i<m_aAlliesList.size(); i++)
		{	        			
			FriendInfo friendInfo = (FriendInfo)m_aAlliesList.get(i);
	        	            
			// objects not present and active are not noted here
			if (!friendInfo.m_Reference.IsActiveOnModule()) continue;            	            

			// ignore live objects
			if (friendInfo.m_Reference.bDead && !friendInfo.WasBodySpotted())
	        {
                // Volatile vector, modified in place below by Sub and Normalize; it must not be
                // kept or reused after this iteration.
                Vector vFriendPos = friendInfo.m_Reference.GetPositionVectorVolatile();
                Vector vThisPos = m_MeshAI.GetPositionVectorVolatile();
                
                // asses distance to the body
                if (vFriendPos.Distance2(vThisPos) > senseObjects._AI_DEAD_BODY_SPOT_RANGE2)
                	continue;
                                                                                	                	                                                                                               
                // if body not in our field of view skip deeper analysys/
                vFriendPos.Sub(vThisPos);
                vFriendPos.Normalize();                
                GetMesh().GetLookDir(sm_vrLookDir);

                // if AI look direction is not in the same or close to same angle (not looking at this direction), ignore the object
                if(sm_vrLookDir.Dot(vFriendPos) < senseObjects._AI_SIGHT_ANGLE_COS)                
            		continue;
	                
                // objects each spot are only investigated for body trace once a second
                if(!TimePassed(friendInfo.m_fLastDeadBodyTraceTimeCheck, 1.0f, fTime))
                	continue;
                
                friendInfo.m_fLastDeadBodyTraceTimeCheck = fTime;
                
                friendInfo.m_Reference.GetPointToLookAt(0, sm_vrPointLookAt);
                GetMesh().GetLookFromPoint(sm_vrLookFromPoint);
	        	
	        	// try to check if body is visible for an examination
	            if (AICheckTraceAbsoluteVehicleCheck(friendInfo.m_Reference, sm_vrPointLookAt, sm_vrLookFromPoint))
	            {
	                // remember if body was seen
	                friendInfo.m_fDeadBodySeeTime = fTime;
	 
	                // Keeps the nearest spotted body, replacing the stored one only when both are
	                // active and the new one is closer.
	                if(m_LastBodySpotted == null)
	                {
	                    m_LastBodySpotted = friendInfo.m_Reference;
	                }
	                else
	                	if (m_LastBodySpotted.IsActiveOnModule() && friendInfo.m_Reference.IsActiveOnModule() && GetMesh().GetDistance2To(m_LastBodySpotted) > GetMesh().GetDistance2To(friendInfo.m_Reference))
	                {
	                    m_LastBodySpotted = friendInfo.m_Reference;
	                }

	                // raise level of alarm then        
	                if(GetAlarmLevel() < 2)             
	                	SetAlarmLevel(2);			 			

                    ReactOnDeath(friendInfo.m_Reference, false);
                    
                    EnemyPresenceStated();
	            }
	        }
		}
	}
	
	public void ReactOnDeath(LawmanActor body, boolean bDestroyEnemy)
	{
		// heard a deadth scream        
        m_fLastHeardScreamTime = GetTime();
        m_fLastImpulseTime = m_fLastHeardScreamTime;
        m_LastDyingAISpotted = body;
		
       	if(m_LastDyingAISpotted instanceof NewAI)
    	{
			NewAI killed = (NewAI)m_LastDyingAISpotted;
			
			// the killer is our enemy -> could add him as threat
			if(killed.m_Killer != null)
			{
				if(GetMesh().IsEnemy(killed.m_Killer))
				{
					// AddEnemy may return null, so recognition and last-known position are set
					// only on a real entry and only when bDestroyEnemy is true and the killer is
					// active.
					EnemyInfo info = AddEnemy(killed.m_Killer);
					if(info != null)
					{
						if(killed.m_Killer.IsActiveOnModule() && bDestroyEnemy) {
							MarkAsRecognized(info);
							info.m_Reference.GetPosition(info.m_vLastKnownPos);
							info.m_fLastKnownPosTime = m_fLastHeardScreamTime;                                               
						}
					}
				}
			}			            
    	}
	}
	
	
	/**
	 * Recalculates the vector that contains all enemies, sorted by priority.
	 */
	
	void RecalculateEnemiesVector()
	{
		// clear list
		m_aPriorityEnemies.clear();
		
		m_aPriorityEnemies.addAll(m_aEnemies.values());

		// recalculate priorities
		RecalcEnemiesPriority();
		
		// sort the list using sort function
		Collections.sort(m_aPriorityEnemies);
	}	
}
