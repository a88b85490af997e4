/**
 * Task that drives a trigger object's multi-step execution on the AI's mesh. Perform saves the
 * pathfinder flag, the activity-critical state and the start position, stops all movement and
 * marks the activity critical. Execution then starts right away in fast mode, or on the first
 * notice 105 otherwise. Each notice 108 reads the current ExecutionInfo, then positions, turns or
 * animates the mesh and either times the step or completes it at once; later 105 notices complete
 * the step. Once no ExecutionInfo remains, the saved state is restored and the AI is notified with
 * 100.
 */
public class TaskExecuteExtended extends Task
{
	static float	_INTERP_MULT		= 2.0f;

	TriggerObject	m_Trigger			= null;

	/**
	 * Captured in Perform and restored by PerformNextExecutionStep once no ExecutionInfo remains.
	 */
	boolean			m_bWasUsingPathfinder		= false;
	boolean			m_bWasMotionTypeCritical	= false;
	/**
	 * World-space start position, allocated once and reused; mode 6 steps walk back to it.
	 */
	Vector			m_vStartPos			= null;

	/**
	 * Fast mode starts execution inside Perform and completes each step instantly, snapping the
	 * position, direction and final animation frame instead of playing them out.
	 */
	boolean			m_bFastExec			= false;
	boolean 		m_bExecutionStarted = false;


//---------------------------------------------------------------------
	public TaskExecuteExtended()
	{
	}

	public TaskExecuteExtended(TriggerObject cTrigger)
	{
		this( cTrigger,false);
	}

	public TaskExecuteExtended(TriggerObject cTrigger, boolean bFast)
	{
		m_Trigger = cTrigger;
		m_bFastExec = bFast;
	}

	public void Perform()
	{
		super.Perform();

		m_bWasMotionTypeCritical = m_cAI.GetCurrActivity().IsCritical();

		if (m_vStartPos == null)
			m_vStartPos = new Vector();
		m_cAI.GetMesh().GetPosition(m_vStartPos);

		m_cAI.GetCurrActivity().SetCritical(true);

		// disable pathfinding
		m_bWasUsingPathfinder = m_cAI.GetMesh().m_bUsePathfinder;
		m_cAI.GetMesh().UsePathfinder(false);

		// stop moving
		m_cAI.GetMesh().StopInterpolatePosition(false);
		m_cAI.GetMesh().StopGoTo();
		m_cAI.GetMesh().StopTurn();
		m_cAI.GetMesh().StopTrackingObject();
		m_cAI.GetMesh().CallOrRemoveUpdateMotion();


		// In fast mode the start happens just below, so the first 105 notice goes straight to
		// completing a step.
		m_bExecutionStarted = m_bFastExec;

		if ( m_bFastExec )
			m_Trigger.StartExecution(m_cAI.GetMesh());

		m_cAI.StartTaskTime(0.0f);
	}

	public String toString()
	{
		return "TaskExecuteExtended";
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch (nNotice)
		{
		case 105:
			if (!m_bExecutionStarted) {
				m_bExecutionStarted = true;
				m_Trigger.StartExecution(m_cAI.GetMesh());
			} else
				PerformNextExecutionStep();
			break;

		case 108:
			ServeTriggerObjectNotice();
			break;

		default:
			break;
		}
	}

	/**
	 * Scratch vectors shared by all instances; their contents are only meaningful within one call.
	 */
	private static final Vector sm_vrMove = new Vector();
	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrDestDir = new Vector();
	private static final Vector sm_vrWorldPos = new Vector();
	private static final Vector sm_vrInCarPos = new Vector();

	void ServeTriggerObjectNotice()
	{
		ExecutionInfo execInfo = m_cAI.GetCurrentExecutionInfo();
		NewAI mesh = m_cAI.GetMesh();
		if (execInfo != null)
		{
			// -1 means no animation is played for this step.
			int nAnimToPlay = -1;
			boolean bLoopedAnim = false;
			Vector vDestPos = execInfo.vDestPos;
			boolean bDestDirOk = false;
			// The direction counts as usable only when it exists and the trigger's local-to-world
			// conversion succeeds.
			if (execInfo.vDestDir != null)
				bDestDirOk = m_Trigger.VectorLocalToWorld(execInfo.vDestDir,sm_vrDestDir);

			switch (execInfo.iExecutionMode)
			{
			case 1:
				nAnimToPlay = AIAnimationsHuman.A_BUTT_HIT;
				break;

			case 2:
				nAnimToPlay = AIAnimationsHuman.A_KEYBOARD;
				break;

			case 3:
				nAnimToPlay = AIAnimationsHuman.A_FORWARD;
				bLoopedAnim = true;
				break;

			case 4:
				if (vDestPos != null)
				{
					m_Trigger.PointLocalToWorld(vDestPos, sm_vrWorldPos);
					mesh.SetPositionWorld(sm_vrWorldPos);
				}
				if (bDestDirOk)
					mesh.SetDir(sm_vrDestDir);
				// Mode 4 moves and turns the mesh instantly, then completes the step with no
				// timing or animation.
				PerformNextExecutionStep();
				return;

			case 5:
				nAnimToPlay = AIAnimationsHuman.A_ROTATE_LEFT;
				bLoopedAnim = true;
				break;

			case 6:
				nAnimToPlay = AIAnimationsHuman.A_FORWARD;
				bLoopedAnim = true;
				if (vDestPos == null)
					vDestPos = new Vector();
				// Overwrites the destination with the saved start position in trigger space, so
				// the looped forward animation heads back to where the task began.
				m_Trigger.PointWorldToLocal(m_vStartPos,vDestPos);
				break;
			}

			float fTime = 0.0f;
			if (bDestDirOk)
			{
				if ( m_bFastExec )
					mesh.SetDir(sm_vrDestDir);
				else if (execInfo.iExecutionMode == 5)
				{
					// Mode 5 turns through the mesh and drops the rotate animation, so the step is
					// timed by the turn's returned time.
					fTime = Math.max(fTime, mesh.Turn(sm_vrDestDir));
					nAnimToPlay = -1;
				}
				else
				{
					// estimate the turn time from the angular velocity at the current speed
					float fAngle = (float)Math.acos(MathUtils.crop(MathUtils.dot2D(mesh.GetForwardVectorVolatile(),sm_vrDestDir),-1.0f,1.0f));
					float fAngSpeed = mesh.m_aMotionAngularVelocity[0][mesh.m_Motion.GetSpeed()];
					// Example: a dot product of 0 gives an angle of about 1.571; at an angular
					// velocity of 3.14 the step lasts about 0.5.
					fTime = Math.max(fTime, Math.abs(fAngle) / fAngSpeed);
				}
			}
			if (vDestPos != null)
			{
				m_Trigger.PointLocalToWorld(vDestPos,sm_vrWorldPos);

				// HACK: force the animation to restart from its first frame
				if (execInfo.iExecutionMode == 7 && nAnimToPlay != -1)
				{
					int nNonAIAnimID = m_cAI.GetMesh().m_Anims.m_aAnims[nAnimToPlay];
					int iFirstFrame = m_cAI.GetMesh().GetFirstFrame(nNonAIAnimID);
					int iLastFrame = m_cAI.GetMesh().GetLastFrame(nNonAIAnimID);
					m_cAI.GetMesh().SetFrame(nNonAIAnimID,iLastFrame,-1);
					m_cAI.GetMesh().SetFrame(nNonAIAnimID,iFirstFrame,-1);
				}

				// HACK: find the ground height below the destination, then restore the position
				if (execInfo.iExecutionMode == 8)
				{
					m_cAI.GetMesh().GetPosition(sm_vrInCarPos);
					sm_vrMove.Set(Vector.Up);
					sm_vrMove.Negate();
					sm_vrMove.Mul(150);
					sm_vrStart.Set(sm_vrWorldPos);
					sm_vrStart.fY = sm_vrInCarPos.fY + 100;

					m_cAI.GetMesh().SetPositionWorld(sm_vrStart);
					m_cAI.GetMesh().MoveByEllipsoidPure(sm_vrMove);
					// The probe starts 100 above the current height and moves down by up to 150.
					// If the move vector keeps its full -150, the destination Y ends 45 below the
					// current height (100 - 150 + 5).
					sm_vrWorldPos.fY = sm_vrStart.fY + sm_vrMove.fY + 5;

					// Puts the mesh back where it was, so the probe leaves it unmoved.
					m_cAI.GetMesh().SetPositionWorld(sm_vrInCarPos);
				}

				// HACK: don't change the Y position for 'move' actions...
				if ( execInfo.iExecutionMode == 3 )
				{
					sm_vrWorldPos.fY = m_vStartPos.fY;
				}

				// Only fast mode applies the computed position here; otherwise it is not written
				// to the mesh in this method.
				if ( m_bFastExec )
					mesh.SetPositionWorld(sm_vrWorldPos);
			}

			if ( !m_bFastExec )
			{
				if ( nAnimToPlay != -1 )
				{
					if ( bLoopedAnim )
						mesh.PlayAIAnimLoop(nAnimToPlay);
					else
					{
						mesh.PlayAIAnim(nAnimToPlay);
						// The step time is the longest of the turn estimate and the length of a
						// one-shot animation; looped animations add no time.
						fTime = Math.max(fTime, mesh.GetAIAnimLength(nAnimToPlay));
					}
				}
				// The timer gets the computed time, which stays 0 when nothing was turned or
				// played.
				m_cAI.StartTaskTime(fTime);
			}
			else
			{
				if ( nAnimToPlay != -1 )
				{
					// force the last frame of the animation
					int nNonAIAnimID = m_cAI.GetMesh().m_Anims.m_aAnims[nAnimToPlay];
					int nFrame = m_cAI.GetMesh().GetLastFrame(nNonAIAnimID);
					m_cAI.GetMesh().SetFrame(nNonAIAnimID,nFrame,-1);

					m_cAI.GetMesh().StopAIAnim(false);
				}
				// Fast mode never waits on the timer and hands the step back to the trigger at
				// once.
				PerformNextExecutionStep();
			}
		}
		else
			PerformNextExecutionStep();
	}

	/**
	 * Passes the step to the trigger's ExecutionStepDone even when the info is null. The
	 * pathfinder is switched back on only if it was on before, and is never forced off here.
	 */
	void PerformNextExecutionStep()
	{
		ExecutionInfo execInfo = m_cAI.GetCurrentExecutionInfo();
		m_Trigger.ExecutionStepDone(m_cAI.GetMesh(),execInfo);
		if (execInfo == null)
		{
			if (m_bWasUsingPathfinder)
				m_cAI.GetMesh().UsePathfinder(true);

			m_cAI.GetCurrActivity().SetCritical(m_bWasMotionTypeCritical);

			m_cAI.Notify(100);
		}
	}

	//
	// saving & loading support

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskExecuteExtended.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		if (cFC.GetID() == 1506)
		{
			super.SGLoadChunk(cFC);

			// pointer to the trigger
			m_Trigger = (TriggerObject) cFC.LoadObjectRef();

			// Values are read in the same order SGSaveChunk writes them, so both lists must change
			// together.
			m_bWasUsingPathfinder = cFC.LoadBool();
			m_bWasMotionTypeCritical = cFC.LoadBool();
			m_vStartPos = cFC.LoadVector();
			m_bFastExec = cFC.LoadBool();
			m_bExecutionStarted = cFC.LoadBool();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[TaskExecuteExtended.SGSaveChunk]\n");

		FileChunk cFC = GameObject.NewChunk(1506, cFCParent);

		super.SGSaveChunk(cFC);

		// pointer to the trigger
		cFC.SaveObjectRef(m_Trigger);

		cFC.SaveBool(m_bWasUsingPathfinder);
		cFC.SaveBool(m_bWasMotionTypeCritical);
		cFC.SaveVector(m_vStartPos);
		cFC.SaveBool(m_bFastExec);
		cFC.SaveBool( m_bExecutionStarted );

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[TaskExecuteExtended.SGUpdate]\n");

		super.SGUpdate();
	}
}
