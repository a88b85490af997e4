/**
 * Prepares a look-at behavior. It either turns toward the target or re-issues the mesh's current
 * speed. Then, unless the end condition is absent or already true, it stops firing, tracks the
 * target, or stops tracking when there is none, and waits half a second.
 */
public class EditorLookAt extends Scenario
{
	static int _ID=_NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	//const
	static final float _CHECK_COND_INTERVAL = 0.5f;
		
		
	void PrepareScenario(AIController ai)
	{
		
		bhv_LookAt lookAtData = (bhv_LookAt)ai.GetCurrBehavior();

		// static look at
		if (lookAtData.bForceTurnToDest)
		{
			if (lookAtData.cTarget != null)					
				ai.AddTask(new TaskTurnAtObject(lookAtData.cTarget, false));																	
		}
		else
		{
			ai.AddTask(new TaskMotionStateChange(ai.GetMesh().m_Motion.GetSpeed(), true, true));
		}

		//if defined end condition
		if (lookAtData.cEndCondition == null || lookAtData.cEndCondition.Evaluate()) 
		{
			ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			ai.AddTask(new TaskStopFire());			
			
			// look at (look-stop)
			if (lookAtData.cTarget != null)				
				ai.AddTask(new TaskTrackingStart(lookAtData.cTarget, true, lookAtData.bLookCanTurn));				
			else
				ai.AddTask(new TaskTrackingStop());
			
			ai.AddTask(new TaskWait(_CHECK_COND_INTERVAL));				
			ai.AddCleaningTask(new TaskTrackingStop(true));			
		}
		super.PrepareScenario(ai);		
	}


	public String toString(){return "ELA";}
	
	int GetID(){ return _ID; }
}
