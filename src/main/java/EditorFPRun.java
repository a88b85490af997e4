/**
 * Moves an animal between fight points (bushes) while an enemy is around, until the activity's end
 * condition holds. Outside the current point's radius it walks there. Inside the radius, the first
 * pass sets a stay deadline and shakes the bush; later passes ask ShouldLeaveCurrentFightPoint
 * whether to move. A Seek method then picks the new current fight point and sets the mesh's
 * bForceFPLeave flag, which IsPassingByFP reads on later passes. When staying, one of the point's
 * behaviours is chosen by weight and acts.
 */
public class EditorFPRun extends Scenario {
	
	static int 		_ID 					= _NUM_OF_SCENARIOS++;
	static 	int 	init 					= _EDITOR_SCENARIOS.SetBit(_ID);
	
	static float	m_fCheckingAngle 		= 10;
	static float	m_fCheckingAngleCos		= (float)Math.cos(m_fCheckingAngle);
	static float	m_fTrackingEnemyDistance= 1000;

	/**
	 * How many seconds should the animal wait in one place when it can't see the enemy, before seeking a closer FP
	 */
	static float	m_fTimeToWaitUntilSeekCloserFP = 4;
	/**
	 * How many seconds should the animal wait in one place when it can't see the enemy, before seeking a FP close to it
	 */
	static float	m_fTimeToWaitUntilSeekRandomCloseFP = 7;

	/** Percent chance of a spontaneous run between bushes.*/
	static int _RANDOM_LEAVE_CHANCE			= 30;
	/** Seconds that must pass since the last random leave of a bush.*/
	static int _RANDOM_LEAVE_INTERVAL	    = 5;

	static StringBuffer sm_BushSound = new StringBuffer("bunny_jumping_out_bush_XX.ogg");
	
	/**
	 * Scratch vector reused by IsInsideForwardCone; each call overwrites it.
	 */
	private static final Vector sm_vrObjDir = new Vector();

	/**
	 * Takes the normalised direction from the animal to the object and returns whether its 2D dot
	 * product with the animal's forward vector exceeds the given cosine. Example: an object
	 * straight ahead gives 1 and one directly to the side gives 0, so a cosine of 0.5 accepts up
	 * to 60 degrees.
	 */
	boolean IsInsideForwardCone(AIController ai, ControlObject cObj, float fConeAngleCos) {
		cObj.GetPosition(sm_vrObjDir);
		sm_vrObjDir.Sub(ai.GetMesh().GetPositionVectorVolatile());
		sm_vrObjDir.Normalize();
		if(MathUtils.dot2D(ai.GetMesh().GetForwardVectorVolatile(), sm_vrObjDir) > fConeAngleCos) return true;
		return false;
	}

	/**
	 * Behaviour of the animal when it is outside the FP radius
	 * @param ai controller data
	 */
	void OutsideFightpointRadiusScenarioPart(AIController ai, FightPoint fightPoint, LawmanActor cEnemy) {
		if(fightPoint.bCanFire && cEnemy != null && NewAI.sm_bDebugLog) {
			Tools.CrashLogWarning("Scenario: EditorFPRun.PrepareScenario();");
		}
		// Walks toward the fight point and stops once within its radius.
		ai.AddTask(new TaskGoToObject(fightPoint, -1.0f, fightPoint.fRadius, false, true, true, false));
	}

	/**
	 * Whether the animal is forced to leave and has no leave time set yet
	 */
	boolean IsPassingByFP(AIController ai) {
		// True only when a leave is forced and no stay deadline is set, which is the state the
		// leave cases in InsideFightpointRadiusScenarioPart create.
		if(ai.GetMesh().bForceFPLeave &&
		   ai.m_fFightPointLeaveTime < 0)
			return true;
		return false;
	}

	/**
	 * What to do when the animal passes by a FP without stopping at it
	 */
	void ActInPassedByFightPoint(AIController ai, LawmanActor cEnemy) {
		// Once the enemy has been out of sight for m_fTimeToWaitUntilSeekCloserFP seconds, the
		// animal pauses 2 seconds and stops tracking.
		if(ai.ActiveEnemyVisibilityLostMoreThanPeriod(m_fTimeToWaitUntilSeekCloserFP)) { // enemy not seen for that long
			ai.AddTask(new TaskWait(2.0f));
			ai.AddTask(new TaskTrackingStop());
		}
	}

	/**
	 * Behaviour of the animal when it is inside the FP radius
	 * @param ai controller data
	 */
	void InsideFightpointRadiusScenarioPart(AIController ai, FightPoint fightPoint, LawmanActor cEnemy) {
		NewAI mesh 			  = ai.GetMesh();
		float fTime = ai.GetTime();
		// A negative leave time marks the first pass at this point. Example: now 20 with a stay
		// range of 3 to 6 sets the deadline between 23 and 26.
		if(ai.m_fFightPointLeaveTime < 0) {
			ai.m_fFightPointLeaveTime = fTime + GameObject.RandomFloat(fightPoint.fOverallTimeMin, fightPoint.fOverallTimeMax);
			ai.AddTask(new TaskShakeBush(fightPoint.cHideout, Tools.GetRandomFileName_XXFormat(sm_BushSound)));
			if(ai.FightPointChanged()) {
				ai.m_fCurrentFightPointStayTimeStart = fTime;
				((AIControllerAnimal)ai).m_fLastRandomFPLeaveTime = fTime;
			}
		}
		else {
			if(ai.m_fFightPointLeaveTime < 0 && ai.FightPointChanged())
				ai.m_fCurrentFightPointStayTimeStart = fTime;

			if(IsPassingByFP(ai))
				ActInPassedByFightPoint(ai, cEnemy);

			// ShouldLeaveCurrentFightPoint as shown returns only _SEEK_FARTHEST_FP or _DONT_LEAVE.
			// Every leave case resets the deadline to -1 so the next arrival sets a fresh one,
			// faces the newly chosen point and shakes the bush being left.
			switch(ShouldLeaveCurrentFightPoint(ai, fightPoint)) {
			case _SEEK_FARTHEST_FP :
				ai.m_fFightPointLeaveTime = -1;
				SeekFarthestFightPoint(ai, fightPoint);
				ai.AddTask(new TaskTurnAtObject(ai.GetCurrentFightPoint()));
				ai.AddTask(new TaskShakeBush(fightPoint.cHideout, Tools.GetRandomFileName_XXFormat(sm_BushSound)));
				break;
			case _SEEK_CLOSEST_FP :
				ai.m_fFightPointLeaveTime = -1;
				SeekClosestFightPoint(ai, fightPoint);
				ai.AddTask(new TaskTurnAtObject(ai.GetCurrentFightPoint()));
				ai.AddTask(new TaskShakeBush(fightPoint.cHideout, Tools.GetRandomFileName_XXFormat(sm_BushSound)));
				break;
			case _SEEK_RANDOM_FP :
				ai.m_fFightPointLeaveTime = -1;
				SeekRandomFightPoint(ai, fightPoint);
				ai.AddTask(new TaskTurnAtObject(ai.GetCurrentFightPoint()));
				ai.AddTask(new TaskShakeBush(fightPoint.cHideout, Tools.GetRandomFileName_XXFormat(sm_BushSound)));
				break;
			case _SEEK_RANDOM_CLOSE_FP :
				ai.m_fFightPointLeaveTime = -1;
				SeekRandomCloseFightPoint(ai, fightPoint);
				ai.AddTask(new TaskTurnAtObject(ai.GetCurrentFightPoint()));
				ai.AddTask(new TaskShakeBush(fightPoint.cHideout, Tools.GetRandomFileName_XXFormat(sm_BushSound)));
				break;
			case _DONT_LEAVE :
				ActInPoint(ai);
				break;
			}
		}
	}

	/**
	 * Limits used by SeekRandomCloseFightPoint: a candidate must lie within m_fMaxDistToNearFP of
	 * the current point and beyond m_fMinDistToEnemyWhenMovingBtwFPs from the enemy.
	 */
	float m_fMinDistToEnemyWhenMovingBtwFPs = 500;
	float m_fMaxDistToNearFP = 500;
	/**
	 * A single neighbour is taken without tests. With several, one random neighbour is tried; if
	 * it fails the tests, all neighbours are scanned and the last one that passes wins. If none
	 * passes, the current fight point and bForceFPLeave stay unchanged; null or empty neighbours
	 * also leave both unchanged.
	 */
	void SeekRandomCloseFightPoint(AIController ai, FightPoint fightPoint) {
		NewAI mesh = ai.GetMesh();
		LawmanActor cEnemy = ai.GetActiveEnemy();
		if(fightPoint.aNeighbours != null && fightPoint.aNeighbours.length > 0) {
			if(fightPoint.aNeighbours.length > 1) {
				FightPoint cFP = fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)];
				if(cFP.GetDistanceTo(fightPoint) < m_fMaxDistToNearFP &&	//near the current fp
				   cFP.GetDistanceTo(cEnemy)    > m_fMinDistToEnemyWhenMovingBtwFPs) {//and far enough from the enemy
					ai.SetCurrentFightPoint(cFP);
					mesh.bForceFPLeave = true;
				}
				else{
					for(int i = 0; i < fightPoint.aNeighbours.length; i++) {
						cFP = fightPoint.aNeighbours[i];
						if(cFP.GetDistanceTo(fightPoint) < m_fMaxDistToNearFP &&
						   cFP.GetDistanceTo(cEnemy)    > m_fMinDistToEnemyWhenMovingBtwFPs) {
							ai.SetCurrentFightPoint(cFP);
							mesh.bForceFPLeave = true;
						}
					}
				}
			}
			else{
				ai.SetCurrentFightPoint(fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)]);
				mesh.bForceFPLeave = true;
			}
		}
	}

	/**
	 * With a shallow search the highest-angle point is kept and the leave is not forced. Otherwise
	 * the search is repeated from that point. If it returns the same point, a random neighbour of
	 * the original point replaces it and the leave flag that call sets is cleared again; otherwise
	 * the leave is forced.
	 */
	void SeekFarthestFightPoint(AIController ai, FightPoint fightPoint) {
		NewAI mesh = ai.GetMesh();
		FightPoint cFP = ai.GetCurrentFightPoint();
		ai.SetCurrentFightPoint(mesh.FindHighestAngleFightpoint(cFP));
		if(mesh.bShallowFPSearch) {
			mesh.bForceFPLeave = false;
		}
		else{
			cFP = ai.GetCurrentFightPoint();
			FightPoint cNewFP = mesh.FindHighestAngleFightpoint(cFP);
			if(cNewFP == cFP) {
				SeekRandomFightPoint(ai, fightPoint);
				mesh.bForceFPLeave = false;
			}
			else {
				mesh.bForceFPLeave = true;
			}
		}
	}
	/**
	 * A deep search checks whether the newly chosen point is its own closest point at
	 * fMinFPSeekDist; if so, the choice falls back to SeekRandomCloseFightPoint from the original
	 * point.
	 */
	void SeekClosestFightPoint(AIController ai, FightPoint fightPoint) {
		NewAI mesh = ai.GetMesh();
		ai.SetCurrentFightPoint(mesh.FindClosestFightpoint(fightPoint, mesh.fMinFPSeekDist));
		if(mesh.bShallowFPSearch) {
			mesh.bForceFPLeave = false;
		}
		else {
			FightPoint cFP = ai.GetCurrentFightPoint();
			if(mesh.FindClosestFightpoint(cFP, mesh.fMinFPSeekDist) == cFP) {
				SeekRandomCloseFightPoint(ai, fightPoint);
			}
			else{
				mesh.bForceFPLeave = false;
			}
		}
	}
	/**
	 * Picks a uniformly random neighbour and forces the leave; it does nothing when neighbours are
	 * null or empty.
	 */
	void SeekRandomFightPoint(AIController ai, FightPoint fightPoint) {
		NewAI mesh = ai.GetMesh();
			if(fightPoint.aNeighbours != null && fightPoint.aNeighbours.length > 0) {
				boolean bSet = false;
					ai.SetCurrentFightPoint(fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)]);
					mesh.bForceFPLeave = true;
				}
	}

	/**
	 * Decisions returned by ShouldLeaveCurrentFightPoint.
	 */
	static final int _DONT_LEAVE 			= 0;
	static final int _SEEK_FARTHEST_FP 		= 1;
	static final int _SEEK_CLOSEST_FP 		= 2;
	static final int _SEEK_RANDOM_FP 		= 3;
	static final int _SEEK_RANDOM_CLOSE_FP	= 4;



	/**
	 * Enemy distance arrives squared, so it is compared with fReactionDist squared, while the
	 * suspicious-position distance is compared unsquared. Example: an enemy 250 away gives 62500,
	 * which is at most 90000, so the animal leaves once the stay deadline has passed.
	 */
	int ShouldLeaveCurrentFightPoint(AIController ai, FightPoint fightPoint){
		NewAI mesh 			  = ai.GetMesh();
		float fTime 		  = mesh.GetTime();
		float fReactionDist = 300;
		float fReactionDist2  = fReactionDist * fReactionDist;
		float fDist			  = ai.GetActiveEnemyDistance2();
		//suspicious position is checked too
		float						fLastSuspiciousPosDist	= ai.GetLastSuspiciousPosDist();
		
		// A random leave needs a 30 percent roll and more than 5 seconds since the last random
		// leave; it also restamps that time and sets m_bRandomRunBtwFPs.
		boolean bRandomLeave = MathUtils.CanHappen(_RANDOM_LEAVE_CHANCE) && fTime - ((AIControllerAnimal)ai).m_fLastRandomFPLeaveTime > _RANDOM_LEAVE_INTERVAL;
		if(bRandomLeave) {
			((AIControllerAnimal)ai).m_fLastRandomFPLeaveTime = fTime;
			((AIControllerAnimal)ai).m_bRandomRunBtwFPs = true;
		}

		if(bRandomLeave ||
		   ((fTime > ai.m_fFightPointLeaveTime) && ((fDist <= fReactionDist2) ||
		                                       ((fTime - ai.m_fLastImpulseTime > 0.2) && (fLastSuspiciousPosDist <= fReactionDist && fLastSuspiciousPosDist >= 0))))){
			return _SEEK_FARTHEST_FP;
		}
		return _DONT_LEAVE;
	}

	void PrepareScenario(AIController ai) {
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		
		bhv_FPRun fightData		= (bhv_FPRun)ai.GetCurrActivity();
		NewAI mesh            = ai.GetMesh();
		
		boolean bStopFight = false;
		// A missing end condition also stops the fight.
		if(fightData.cEndCondition == null || fightData.cEndCondition.Evaluate()) {
			bStopFight = true;
		}
		else
		if(fightPoint != null) {
			LawmanActor cEnemy = ai.GetActiveEnemy();
			// Squared comparison; for example, a radius of 100 is tested against 10000.
			if(mesh.GetDistance2To(fightPoint) < fightPoint.fRadius * fightPoint.fRadius) {
				 InsideFightpointRadiusScenarioPart(ai, fightPoint, cEnemy);
			}
			else{
				 OutsideFightpointRadiusScenarioPart(ai, fightPoint, cEnemy);
			}
		}
		else{
			GameObject.CrashLogWarning(new StringBuffer("No fightpoint for EditorDTypeFight in waypoint: ").append(ai.GetCurrWaypoint().GetName()).toString());
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		// Runs whichever branch ran above, so a met or missing end condition always queues the end
		// of the activity.
		if((bStopFight) || (fightData.cEndCondition == null) || fightData.cEndCondition.Evaluate()) {
				ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		
		super.PrepareScenario(ai);
	}
	
	/**
	 * Sums the weights of non-null behaviours, draws a value in 0 to that sum and subtracts
	 * weights until the value drops to 0 or below. Example: weights 1 and 3 with a draw of 2.5
	 * give 1.5, then -1.5, so index 1. A null array, or a draw that is never exhausted, yields 0.
	 */
	protected int RandomBehaviorUsingWeights(FightPoint fightpoint) {
		if(fightpoint.aBehaviors != null) {
			//weights summary:
			float fSum = 0;
			float fRand = 0;
			for(int i = 0; i < fightpoint.aBehaviors.length; i++) {
				if(fightpoint.aBehaviors[i] != null) fSum += fightpoint.aBehaviors[i].fWeight;
			}
			fRand = GameObject.RandomFloat(0, fSum);
			for(int i = 0; i < fightpoint.aBehaviors.length; i++) {
				if(fightpoint.aBehaviors[i] == null) continue;
				fRand -= fightpoint.aBehaviors[i].fWeight;
				if(fRand <= 0) return i;
			}
			return 0;
		}
		return 0;
	}
	protected void ActInPoint(AIController ai) {
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		if(fightPoint.aBehaviors != null) {
			int iRand = RandomBehaviorUsingWeights(fightPoint);
			int idx = 0;
			for(int i = 0; i < fightPoint.aBehaviors.length; i++) {
				// Starts at the drawn index and wraps around, so the first non-null behaviour from
				// there acts, and only that one.
				idx = (iRand + i) % fightPoint.aBehaviors.length;
				if(fightPoint.aBehaviors[idx] != null) {
					fightPoint.aBehaviors[idx].ActInPoint(ai);
					return;
				}
			}
		}
		else {
			// With no behaviour array, the animal waits 1 second and the fight point's name is
			// logged.
			ai.AddTask(new TaskWait(1.0f));
			GameObject.LogR(new StringBuffer("Behaviors array is empty in: ").append(fightPoint.GetName()).append("\n").toString());
		}
	}
	
	public String toString(){ return "FPR"; }
	
	int GetID() { return _ID; } 
}
