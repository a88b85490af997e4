/**
 * Turns the AI toward the behavior's target, then queues as cleaning tasks a grenade throw
 * bracketed by disabling and re-enabling motion-animation updates and hit reactions, followed by
 * the editor activity end.
 */
public class EditorThrowGrenade extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai) {
		
		bhv_ThrowGrenade throwGrenadeData = (bhv_ThrowGrenade) ai.GetCurrBehavior();

		ai.AddTask(new TaskTurnAtObject( throwGrenadeData.cTarget ));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));
		// instanceof is false for a null target, so tracking starts only for a LawmanActor target.
		if(throwGrenadeData.cTarget instanceof LawmanActor) 
			ai.AddCleaningTask(new TaskTrackingStart((LawmanActor) throwGrenadeData.cTarget));
		ai.AddCleaningTask(new TaskEnableHitReaction(false));
		ai.AddCleaningTask(new TaskThrowGrenade( throwGrenadeData.cTarget, throwGrenadeData.fHeight));
		ai.AddCleaningTask(new TaskEnableHitReaction( true ));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
		ai.AddCleaningTask(new TaskEditorActivityEnd());
	
		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "ETG";
	}

	int GetID() {
		return _ID;
	}
}
