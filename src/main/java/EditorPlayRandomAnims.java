/**
 * Stops tracking and firing, then queues TaskPlayRandomAnims with the animation list of the
 * current behavior; with no current behavior it logs and queues nothing.
 */
public class EditorPlayRandomAnims extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai) {
		
		if(ai.GetCurrBehavior() == null){
    		GameObject.CrashLogError("EditorPlayAnim: ai.GetCurrBehavior() == null !");
    		return;
		}
		

		// first part
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskStopFire());
		
		
		
		// The behavior is cast here, so it must be a bhv_PlayRandomAnim.
		ai.AddTask(new TaskPlayRandomAnims (((bhv_PlayRandomAnim)ai.GetCurrBehavior()).aAnims));

		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "EPRA";
	}

	int GetID() {
		return _ID;
	}
}
