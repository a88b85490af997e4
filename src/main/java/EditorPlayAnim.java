/**
 * Queues an editor-driven animation: it stops tracking and firing, plays one animation from the
 * current bhv_PlayAnimation behavior with its count and loop-return flag, then queues the editor
 * activity end as a cleaning task.
 */
public class EditorPlayAnim extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai) {
		
		// Logs and returns when there is no behavior; the cast and field reads below need one.
		if(ai.GetCurrBehavior() == null){
    		GameObject.CrashLogError("EditorPlayAnim: ai.GetCurrBehavior() == null !");
    		return;
		}
		bhv_PlayAnimation mybhv = (bhv_PlayAnimation)ai.GetCurrBehavior();

		// first part
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskStopFire());
		
		int iPlayCount =  mybhv.nCount;    
		
		// A set-based animation takes precedence: its selected ID is used and sAnimName is
		// ignored. The name is used only when cAnimFromSet is null.
		if(mybhv.cAnimFromSet != null) {
			ai.AddTask( new TaskPlayAnim(mybhv.cAnimFromSet.GetSelectedAnimID(), iPlayCount, false ,mybhv.bBackToLastLoop ,false) );
		}else{
			ai. AddTask( new TaskPlayAnim(mybhv.sAnimName, iPlayCount,false ,mybhv.bBackToLastLoop ,false) );
		}
		
		

		ai.AddCleaningTask(new TaskEditorActivityEnd());

		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "EPA";
	}

	int GetID() {
		return _ID;
	}
}
