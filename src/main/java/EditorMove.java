/**
 * Moves the AI to its current editor waypoint, or drives when it is inside a vehicle, by queueing
 * tasks and then calling Scenario.PrepareScenario. On foot, it picks a speed and then either fires
 * at the active enemy while moving or turns to face the waypoint. It then queues the goto and ends
 * the editor activity through a cleaning task that triggers on reaching the waypoint. If the AI is
 * already inside the radius, only the activity end is queued.
 */
public class EditorMove extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai)
	{
		if (ai.InsideVehicle())
		{
			ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskStopFire());
			ai.AddTask(new TaskDrive());
			ai.AddCleaningTask(new TaskDriveStop());
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			ai.GetCurrWaypoint().GetPosition(sm_vrDestPos);
			LawmanActor cEnemy = ai.GetActiveEnemy();
			NewAI mesh = ai.GetMesh();
			mesh.GetPosition(sm_vrDist); 
			mesh.GetInFormationPosition(sm_vrDestPos, null, sm_vrPosition);
			sm_vrDist.Sub(sm_vrPosition);
			sm_vrDist.fY = 0;

			mt_Move moveData = (mt_Move) ai.GetCurrWaypoint().cMotion;

			if (ai.IsInWaypointRadius())
			{
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
			else
			{
				int iSpeed;
				// A forced move speed on the mesh overrides the waypoint's speed, and a negative
				// result becomes 6.
				if (mesh.GetForced_MoveSpeed()!=EnumMotionSpeedsExt._NONE)
				{
					iSpeed = mesh.GetForced_MoveSpeed();
				}
				else
				{
					iSpeed = moveData.cSpeed.GetValue();
				}
				if (iSpeed < 0)
				{
					iSpeed = 6;
				}
				
				// Firing while moving also requires bCanTurnWhileMoving; otherwise the AI turns to
				// face the waypoint instead.
				if (cEnemy != null && moveData.bCanShoot && mesh.bCanTurnWhileMoving)
				{
					if (NewAI.sm_bDebugLog) Tools.CrashLogWarning("Scenario: EditorMove.PrepareScenario();");
					ai.AddTask(new TaskTrackingStart(cEnemy));
					ai.AddTask(new TaskStartFire());

					if (ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon > 0)
					{
						if (!ai.GetMesh().bPlayReloadAnim)
						{
							ai.AddTask(new TaskReload(false, false, true));
						}
						else
						{
							ai.AddTask(new TaskReload());
						}						
					}
				}
				else
				{
					sm_vrDestPos.Sub(mesh.GetPositionVectorVolatile());
					sm_vrDestPos.Normalize();
					float fDot = sm_vrDestPos.Dot(mesh.GetForwardVectorVolatile()); 
					
					// The AI turns first when the angle is too wide, when the previous scenario
					// was a different one, or at the first waypoint, but not while a tracked
					// object already lets the mesh turn.
					if ((fDot < mesh.m_fMinAngleToTurnWhileMovingCos ||
							ai.m_nLastPreparedScenario != _ID ||
							mesh.GetWaypoint() == mesh.cFirstWaypoint
						) && 
						(!mesh.IsTrackingObject() || !mesh.TrackCanTurn()))
					{
						ai.AddTask(new TaskTurnAtDir(sm_vrDestPos));
					}
				}

				ai.AddTask(new TaskMotionStateChange((byte) iSpeed));

				// A failed goto from this same scenario is retried only if the waypoint can be
				// stood on, and a wait of 1 follows either way that damage or reload can
				// interrupt.
				boolean bLastGotoWrong = ai.m_nLastPreparedScenario == _ID && !mesh.m_bLastGoToSuccessfull;
				if (!bLastGotoWrong || mesh.CanStandAtPos(ai.GetCurrWaypoint().GetPositionVectorVolatile()))
				{
					boolean bStopOnEnd = true;
					IAIActivity act = ai.GetNextWaypointActivity();
					// The AI does not stop at the end point when the next waypoint's activity does
					// not require a stop.
					if (act != null && !act.RequiresStopMove(ai)) bStopOnEnd = false;
					if (cEnemy == null)
					{
						ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 5, moveData.fRadius, false, false, bStopOnEnd, false, -1f, moveData.bSmoothRun));
					}
					else
					{
						ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), 5, moveData.fRadius, true, true, bStopOnEnd, false, -1f, moveData.bSmoothRun));
					}
				}

				if (bLastGotoWrong) 
				{
					ai.AddTask(new TaskWait(1f, TaskWait._STOP_CND_TAKE_DAMAGE | TaskWait._STOP_CND_RELOAD));
				}

				ai.AddCleaningTask(new TaskTrackingStop());
				ai.AddCleaningTask(new TaskStopFire());
				ai.AddCleaningTask(new TaskConditionalAddTask(new TaskEditorActivityEnd(), TaskConditionalAddTask._CND_WAYPOINT_REACHED, true));
			}
		}

		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "EM";
	}

	int GetID()
	{
		return _ID;
	}

	private static final Vector sm_vrDestPos = new Vector();
	private static final Vector sm_vrDist = new Vector();
	private static final Vector sm_vrPosition = new Vector();
}
