/**
 * Builds the whole task queue for an editor duel in one pass. If the duel behaviour has an end
 * condition that is not yet met, the AI stops firing, reloads, and turns to and tracks the target.
 * It then idles until the scheduled duel start, optionally playing a provoking tic animation
 * first, and draws its weapon. Next it queues five rounds of shots split across aim and step
 * poses, with a reload after each, and finally holsters. Otherwise it queues cleanup tasks that
 * stop tracking and end the editor activity; the base PrepareScenario runs in both cases.
 */
public class EditorDuel extends Scenario {
	
	/**
	 * Each scenario class takes the next value of the shared counter when the class is
	 * initialised, and init marks that ID in the editor-scenario bit set.
	 */
	static int 	_ID 						= _NUM_OF_SCENARIOS++;
	static 		int init 					= _EDITOR_SCENARIOS.SetBit(_ID);
	
	final static float _CHECK_COND_INTERVAL = 0.5f;
	
	void PrepareScenario(AIController ai) {
		bhv_Duel 	DuelData  				= (bhv_Duel)ai.GetCurrBehavior();
		int			iWeaponCapacity;
		// Both variables hold the same capacity; the shot split below divides exactly this many
		// rounds among the poses of each round.
		int			iCapacity 				= iWeaponCapacity = ai.GetActiveWeapon().GetTotalAmmoCapacity();
		int 		iDiffLevel 				= LawmanGame.GetDiffLevel();
		
		// A missing end condition falls to the cleanup branch, as does a condition that already
		// evaluates true.
		if(DuelData.cEndCondition != null && !DuelData.cEndCondition.Evaluate()) {
			ai.AddTask(new TaskStopFire());
			ai.AddTask(new TaskReload(true, true, true));

			if(DuelData.cTarget != null) {
				ai.AddTask(new TaskTurnAtObject(DuelData.cTarget));
				ai.AddTask(new TaskTrackingStart(DuelData.cTarget, true, true));
			}
			float fWaitTime = 0;
			Duel cDuel 				= ((LawmanModuleSingle)ai.GetModule()).GetDuel();
			// Absolute duel start: the shared duel's start time plus this actor's own init offset.
			float fRealStartTime	= cDuel.GetStartTime() + ((NewAIHuman)ai.GetMesh()).m_fDuelInitTime;
			float fTimeTillStartWhenProvoking = DuelData.GetRandomTrickStartTime();
			if(DuelData.bCanTrick) {
					float fProvokeTime = fRealStartTime - fTimeTillStartWhenProvoking;
					fWaitTime = fProvokeTime - ai.GetTime();
					if(fWaitTime < 0) fWaitTime = 0;
					ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_DUEL_IDLE1), -1, false, false, true));
					ai.AddTask(new TaskWait(fWaitTime));
					ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_TIC, 1, false, true));
					float fTicAnimLength = ai.GetMesh().m_Anims.GetLength(AIAnimationsHuman.A_DUEL_TIC);
					// The tasks run later, so the time after the wait and the tic is projected.
					// Example: now 10, real start 15, trick time 2 gives a first wait of 3; with a
					// tic of 1 the second wait is 15 + delay - 14 = 1 + delay.
					fWaitTime = fRealStartTime + DuelData.GetRandomStartDelay() - (ai.GetTime() + fWaitTime + fTicAnimLength);
			}
			else{
				ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_DUEL_IDLE1), -1, false, false, true));
				fWaitTime = fRealStartTime + DuelData.GetRandomStartDelay() - ai.GetTime();
			}
			if(fWaitTime < 0) fWaitTime = 0;
			ai.AddTask(new TaskWait(fWaitTime));
			
			ai.AddTask(new TaskStartDuel());
			int iAimAnimID	= AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_DUEL_AIM1);
			ai.AddTask(new TaskReadyWeapon(iAimAnimID));
				
			int		iMinFirstPoseShots 		= 1;
			int		iMaxFirstPoseShots		= 4;
			float	fMinTimeBtwShots		= 0.2f;
			float	fMaxTimeBtwShots		= 0.4f;
			float	fMinTimeBtwPoses		= 0.1f;
			float	fMaxTimeBtwPoses		= 0.2f;
			
			// Difficulty below 2 aims to empty the cylinder from the first pose with slower shots,
			// above 2 fires faster with no pause between poses, and level 2 keeps the defaults.
			if(iDiffLevel < 2) {
				iMinFirstPoseShots = iCapacity;
				iMaxFirstPoseShots = iCapacity+1;
				fMinTimeBtwShots = 0.3f;
				fMaxTimeBtwShots = 0.6f;
			}
			else
			if(iDiffLevel > 2) {
				iMaxFirstPoseShots = 3;
				fMinTimeBtwPoses = 0;
				fMaxTimeBtwPoses = 0;
				fMinTimeBtwShots = 0.1f;
				fMaxTimeBtwShots = 0.2f;
			}
			int iFirstPoseShots		= GameObject.RandomInt(iMinFirstPoseShots, iMaxFirstPoseShots);
			// Example: capacity 6 with 2 first-pose shots leaves 4 to split; if 3 go to the second
			// pose, the third pose gets 1. When iTemp is not positive, the second pose's lower
			// bound is 0.
			int iTemp				= iWeaponCapacity - iFirstPoseShots;
			int iSecondPoseShots		= GameObject.RandomInt(iTemp > 0 ? 1 : 0, iTemp);
			int iThirdPoseShots		= iWeaponCapacity - iSecondPoseShots - iFirstPoseShots;
			
			// Fires iFirstPoseShots - 1 shots from the aim pose, so with 0 or 1 first-pose shots
			// no shot is queued here.
			for(int i = 0; i < iFirstPoseShots-1; i++) {
				if(iAimAnimID == AIAnimationsHuman.A_DUEL_AIM1)
				   ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_SHOT1, 1, false, false));
				else ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_SHOT2, 1, false, false));
				
				ai.AddTask(new TaskInstantFire());
				if(fMaxTimeBtwShots > 0) ai.AddTask(new TaskWait( GameObject.RandomFloat(fMinTimeBtwShots, fMaxTimeBtwShots) ));
			}
			if(fMaxTimeBtwPoses > 0) ai.AddTask(new TaskWait( GameObject.RandomFloat(fMinTimeBtwPoses, fMaxTimeBtwPoses) ));
			
			// Each of the five rounds fires from one step pose, then switches to the opposite side
			// for the remaining shots, and reloads.
			for(int count = 0; count < 5; count++) {
				iAimAnimID = AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_DUEL_STEP_L);
				//particular shots in this pose
				for(int i = 0; i < iSecondPoseShots; i++) {
					if(iAimAnimID == AIAnimationsHuman.A_DUEL_STEP_L) 
						 ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_STEP_L_SHOT, 1, false, false));
					else ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_STEP_R_SHOT, 1, false, false));
					ai.AddTask(new TaskInstantFire());
					if(fMaxTimeBtwShots > 0) ai.AddTask(new TaskWait(GameObject.RandomFloat(fMinTimeBtwShots, fMaxTimeBtwShots)));
				}
				if(fMaxTimeBtwPoses > 0) ai.AddTask(new TaskWait( GameObject.RandomFloat(fMinTimeBtwPoses, fMaxTimeBtwPoses) ));
				if(iThirdPoseShots > 0) {
					if(iAimAnimID == AIAnimationsHuman.A_DUEL_STEP_L)   iAimAnimID = AIAnimationsHuman.A_DUEL_STEP_R;
					else										 iAimAnimID = AIAnimationsHuman.A_DUEL_STEP_L;
					for(int i = 0; i < iThirdPoseShots; i++) {
						if(iAimAnimID == AIAnimationsHuman.A_DUEL_STEP_L) 
							 ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_STEP_L_SHOT, 1, false, false));
						else ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_STEP_R_SHOT, 1, false, false));
						ai.AddTask(new TaskInstantFire());
						if(fMaxTimeBtwShots > 0) ai.AddTask(new TaskWait(GameObject.RandomFloat(fMinTimeBtwShots, fMaxTimeBtwShots)));
					}
				}
				
				ai.AddTask(new TaskReload(true, true, true));
				ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_DUEL_RELOAD));
				//recalculate iFirstPoseShots etc. for the next round
				iFirstPoseShots		= 0;
				iTemp				= iWeaponCapacity - iFirstPoseShots;
				iSecondPoseShots	= GameObject.RandomInt(iTemp > 0 ? 1 : 0, iTemp);
				iThirdPoseShots		= iWeaponCapacity - iSecondPoseShots - iFirstPoseShots;
			}
			ai.AddTask(new TaskHolsterWeapons());
			ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_DUEL_IDLE1), -1, false, false, true));
			ai.AddTask(new TaskWait(2.0f));
		}
		else{
			ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		
		super.PrepareScenario(ai);
	}
	
	public String toString(){ return "ED"; }
	
	int GetID() { return _ID; } 
}
