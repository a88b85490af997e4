// "Aim at" scenario for the editor
public class EditorAimAt
	extends Scenario
{


	/**
	 * Each scenario class takes the next free ID when the class is initialised and marks it in
	 * _EDITOR_SCENARIOS.
	 */
	static int				_ID = _NUM_OF_SCENARIOS++;
	static int				init = _EDITOR_SCENARIOS.SetBit( _ID );
	final static float		_CHECK_COND_INTERVAL = 0.1f;



	void PrepareScenario(AIController ai)
	{
		bhv_AimAt AimAtData = (bhv_AimAt)ai.GetCurrBehavior();

		if ( AimAtData.cTarget != null ) {
			ai.AddTask ( new TaskTurnAtObject(AimAtData.cTarget) );
		}

		// Aiming continues only while an end condition exists and is false. With no condition, or
		// one that holds, only cleaning tasks are queued to stop tracking and end the editor
		// activity.
		if ( AimAtData.cEndCondition != null && !AimAtData.cEndCondition.Evaluate() ) {

			// An alarm level of 0 is raised to 1 for the aiming sequence and set back to 0 by the
			// last task.
			int iLastAlarmLevel = ai.GetAlarmLevel();
			if (iLastAlarmLevel == 0)
			{
				ai.AddTask( new TaskSetAlarmLevel(1) );
			}
		
			ai.AddTask( new TaskStopFire() );
			
			if ( AimAtData.cTarget != null ) {
				ai.AddTask ( new TaskTrackingStart(AimAtData.cTarget,true,true) );
			}
			else {
				ai.AddTask ( new TaskTrackingStop() );
			}

			// An animation from the set takes precedence over an animation given by name.
			if ( AimAtData.cLoopAnimFromSet != null ) {
				ai.AddTask ( new TaskPlayAnim(AimAtData.cLoopAnimFromSet.GetSelectedAnimID(), -1,false,false,true) );
			}
			else if ( AimAtData.sLoopAnimName != null ) {
				ai.AddTask ( new TaskPlayAnim(AimAtData.sLoopAnimName,-1,false,false,true) );
			}

			ai.AddTask( new TaskWait( _CHECK_COND_INTERVAL, TaskWait._STOP_CND_NONE, _CHECK_COND_INTERVAL ) );

			if (iLastAlarmLevel == 0)
			{
				ai.AddTask( new TaskSetAlarmLevel(iLastAlarmLevel) );
			}
		}
		else {
			//end aiming this point and kill current activity
			ai.AddCleaningTask ( new TaskTrackingStop() );
			ai.AddCleaningTask ( new TaskEditorActivityEnd() );
		}
		super.PrepareScenario(ai);
	}


	public String toString()
	{
		return ( "EAA");
	}
	

	int GetID() { return _ID; }


}
