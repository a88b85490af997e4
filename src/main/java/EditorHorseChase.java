/**
 * Queues horse-chase tasks toward the current waypoint from its mt_HorseChase motion data. Inside
 * the waypoint radius it only queues the end of the activity. Otherwise it adds optional shooting
 * or a turn, the wanted horse speed, a chase and a go-to, plus cleaning tasks that stop tracking
 * and fire. It compares ai.m_nLastPreparedScenario with its own id to back off after its own
 * failed go-to.
 */
public class EditorHorseChase extends Scenario
{
	static int _ID=_NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	
	private static final Vector 	sm_vrDestPos = new Vector(); 
	private static final Vector 	sm_vrDist = new Vector();
	private static final Vector 	sm_vrPosition = new Vector();


	void PrepareScenario(AIController ai)
	{
		ai.GetCurrWaypoint().GetPosition(sm_vrDestPos);
		LawmanActor cEnemy = ai.GetActiveEnemy();	
		ai.GetMesh().GetPosition(sm_vrDist);
		ai.GetMesh().GetInFormationPosition(sm_vrDestPos, null, sm_vrPosition);				
		sm_vrDist.Sub(sm_vrPosition);
		sm_vrDist.fY = 0;
			
		mt_HorseChase moveData = (mt_HorseChase)ai.GetCurrWaypoint().cMotion;
		
		if(ai.IsInWaypointRadius())
			{
		ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
			{
			int iSpeed = moveData.cSpeed.GetValue();
			if (iSpeed < 0) 
				iSpeed = 10;
			
			if (cEnemy != null && moveData.bCanShoot)
				{
				if (NewAI.sm_bDebugLog) Tools.CrashLogWarning("Scenario: EditorHorseChase.PrepareScenario();");			
				ai.AddTask(new TaskTrackingStart(cEnemy)); 
				ai.AddTask(new TaskStartFire());
				
				// With a weapon whose loaded ammo is 0 while the mesh still holds spare ammo,
				// tracking stops and a reload follows the fire start.
				if (ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 &&  ai.GetMesh().m_nAmmoForActiveWeapon > 0)
					{
					ai.AddTask(new TaskTrackingStop());
					ai.AddTask(new TaskReload(false, true));						
					}
				}
			else
				{
				//if the model is not facing the correct direction it will be turned.
				sm_vrDestPos.Sub(ai.GetMesh().GetPositionVectorVolatile());
				sm_vrDestPos.Normalize();
				// Both vectors are unit length, so the dot product is the cosine of the angle to
				// the destination. For example, facing 90 degrees off gives 0, which is below a
				// threshold cosine of 0.5 and queues a turn first.
				if (sm_vrDestPos.Dot(ai.GetMesh().GetForwardVectorVolatile()) < ai.GetMesh().m_fMinAngleToTurnWhileMovingCos)
					ai.AddTask(new TaskTurnAtDir(sm_vrDestPos));
				}

			ai.AddTask(new TaskSetWantedHorseSpeed(iSpeed));

			// True only when this scenario was also the last one prepared and that go-to failed.
			// Movement is then queued only if the waypoint is standable, and a one-second wait,
			// cut by damage or reload, is added.
			boolean bLastGotoWrong = ((ai.m_nLastPreparedScenario == _ID) && !ai.GetMesh().m_bLastGoToSuccessfull);
			if(!bLastGotoWrong || ai.GetMesh().CanStandAtPos(ai.GetCurrWaypoint().GetPositionVectorVolatile()))
				{
				boolean bStopOnEnd = true;
				IAIActivity act = ai.GetNextWaypointActivity();
				// The go-to stops at its end unless a next activity exists and says it needs no
				// stop.
				if (act != null && !act.RequiresStopMove(ai)) bStopOnEnd = false; 
			
				ai.AddTask(new TaskChaseObject(moveData.cTarget, moveData.fChaseDistance, moveData.fMaxChaseDistance));
				if(moveData.cTarget == null)
					ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), -1.0f, moveData.fRadius,false,false,bStopOnEnd));
				else
					ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), -1.0f, moveData.fRadius, true, true,bStopOnEnd));								
				}
		
			if (bLastGotoWrong)
				ai.AddTask(new TaskWait(1.0f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));				
			

			ai.AddCleaningTask(new TaskTrackingStop()); 
			ai.AddCleaningTask(new TaskStopFire());			
			ai.AddCleaningTask(new TaskConditionalAddTask(new TaskEditorActivityEnd(),TaskConditionalAddTask._CND_WAYPOINT_REACHED, true));
			}
		super.PrepareScenario(ai);		
	}


	public String toString(){return "EHC";}
	int GetID(){ return _ID; }}
