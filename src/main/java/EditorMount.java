/**
 * Drives the editor mount activity. Inside the current waypoint's radius, it queues the mount and
 * the activity end directly. Otherwise it walks to the waypoint, optionally shooting at the active
 * enemy, and leaves cleaning tasks that mount once the waypoint is reached and end the activity
 * once the mount state matches. The scratch vectors are static and shared by all AIs.
 */
public class EditorMount extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	
	void PrepareScenario(AIController ai)
	{
		ai.GetCurrWaypoint().GetPosition(sm_vrDestPos);
		LawmanActor cEnemy = ai.GetActiveEnemy();
		ai.GetMesh().GetPosition(sm_vrDist); 
		ai.GetMesh().GetInFormationPosition(sm_vrDestPos, null, sm_vrPosition);
		sm_vrDist.Sub(sm_vrPosition);
		sm_vrDist.fY = 0;

		mt_Mount moveData = (mt_Mount) ai.GetCurrWaypoint().cMotion;
		boolean bMount = moveData.cHorse!=null;
		
		if (ai.IsInWaypointRadius())
		{
			ai.AddCleaningTask(new TaskMount(moveData.cHorse));
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			int iSpeed = moveData.cSpeed.GetValue();
			// A negative waypoint speed is replaced by 6 when a horse is set and by 10 otherwise.
			if (iSpeed < 0)
			{
				if (bMount) iSpeed = 6;
				else iSpeed = 10;
			}
			
			if (cEnemy != null && moveData.bCanShoot)
			{
				if (NewAI.sm_bDebugLog) Tools.CrashLogWarning("Scenario: EditorMount.PrepareScenario();");
				ai.AddTask(new TaskTrackingStart(cEnemy));
				ai.AddTask(new TaskStartFire());
				
				// The AI reloads only when the magazine is empty but reserve ammo remains; when a
				// reload animation plays, tracking is stopped around it and restarted afterwards.
				if (ai.GetActiveWeapon()!=null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon>0)
				{
					if (!ai.GetMesh().bPlayReloadAnim)
					{
						ai.AddTask(new TaskReload(false, false, true));	
					}
					else
					{
						ai.AddTask(new TaskTrackingStop());
						ai.AddTask(new TaskReload());
						ai.AddTask(new TaskTrackingStart(cEnemy));
					}
				}
			}
			else
			{
				// sm_vrDestPos becomes the unit direction to the waypoint, and a dot product below
				// the cosine threshold means the turn is too wide to make while moving.
				sm_vrDestPos.Sub(ai.GetMesh().GetPositionVectorVolatile());
				sm_vrDestPos.Normalize();
				if (sm_vrDestPos.Dot(ai.GetMesh().GetForwardVectorVolatile()) < ai.GetMesh().m_fMinAngleToTurnWhileMovingCos)
				{
					ai.AddTask(new TaskTurnAtDir(sm_vrDestPos));
				}
			}
				
			ai.AddTask(new TaskMotionStateChange((byte)iSpeed));
			
			// After a failed goto from this same scenario, the goto is retried only if the
			// waypoint can be stood on, and a wait of 1 follows that damage or reload can
			// interrupt.
			boolean bLastGotoWrong = ai.m_nLastPreparedScenario == _ID && !ai.GetMesh().m_bLastGoToSuccessfull;
			if (!bLastGotoWrong || ai.GetMesh().CanStandAtPos(ai.GetCurrWaypoint().GetPositionVectorVolatile()))
			{
				boolean bStopOnEnd = true;
				IAIActivity act = ai.GetNextWaypointActivity();
				if (act != null && !act.RequiresStopMove(ai)) bStopOnEnd = false;
				if (cEnemy == null) ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 5, moveData.fRadius, false, false, bStopOnEnd));
				else ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 5, moveData.fRadius, true, true, bStopOnEnd));
			}
			
			if (bLastGotoWrong) ai.AddTask(new TaskWait(1f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
			
			ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskStopFire());
			// TaskMount receives cHorse even when it is null, and the end task then waits for the
			// mounted state when a horse is set and for the dismounted state otherwise.
			ai.AddCleaningTask(new TaskConditionalAddTask(new TaskMount(moveData.cHorse), TaskConditionalAddTask._CND_WAYPOINT_REACHED, true));
			if (bMount) ai.AddCleaningTask(new TaskConditionalAddTask(new TaskEditorActivityEnd(), TaskConditionalAddTask._CND_IS_MOUNTED, true));
			else ai.AddCleaningTask(new TaskConditionalAddTask(new TaskEditorActivityEnd(), TaskConditionalAddTask._CND_IS_DISMOUNTED, true));
		}
		
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "EMT";
	}
	
	int GetID()
	{
		return _ID;
	}
	
    private static final Vector sm_vrDestPos = new Vector();
    private static final Vector sm_vrDist = new Vector();
    private static final Vector sm_vrPosition = new Vector();
}
