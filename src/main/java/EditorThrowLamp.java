/**
 * Turns the AI toward the behavior's target, then queues as cleaning tasks a lamp throw with the
 * behavior's height and lit flag. The throw is bracketed by disabling and re-enabling
 * motion-animation updates and hit reactions, and the activity end follows.
 */
public class EditorThrowLamp extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai) {
		
		bhv_ThrowLamp throwLampData = (bhv_ThrowLamp) ai.GetCurrBehavior();
                
		ai.AddTask(new TaskTurnAtObject( throwLampData.cTarget ));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));
		// Tracking is added only for a LawmanActor target; a null target fails instanceof.
		if(throwLampData.cTarget instanceof LawmanActor) {
		    ai.AddCleaningTask(new TaskTrackingStart((LawmanActor)throwLampData.cTarget));
		}
		ai.AddCleaningTask(new TaskEnableHitReaction(false));
		ai.AddCleaningTask(new TaskThrowLamp(throwLampData.cTarget ,throwLampData.fHeight ,throwLampData.bLampLighted));
		ai.AddCleaningTask(new TaskEnableHitReaction( true ));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
		ai.AddCleaningTask(new TaskEditorActivityEnd());
	
		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "ETL";
	}

	int GetID() {
		return _ID;
	}
}
