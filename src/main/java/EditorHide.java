/**
 * Prepares a hide behavior's tasks. With no end condition, or one that already evaluates true, it
 * only queues a cleaning end-of-activity task. Otherwise it sets the behavior's speed as the
 * motion state and waits half a second.
 */
public class EditorHide extends Scenario{

	static int _ID=_NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	//const
	static final float _CHECK_COND_INTERVAL = 0.5f;
	
	//dynamic data
	int iSpeed = 4;
	
	void PrepareScenario(AIController ai){

		bhv_Hide mybhv = (bhv_Hide)ai.GetCurrBehavior();
		
		//if defined end condition
		if (mybhv.cEndCondition == null || mybhv.cEndCondition.Evaluate()) 
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		else{

			iSpeed = mybhv.cSpeed.GetValue();
			ai.AddTask(new TaskMotionStateChange((byte)iSpeed));
			
			ai.AddTask(new TaskWait(_CHECK_COND_INTERVAL));				
		}
		super.PrepareScenario(ai);
	}

	public String toString(){return "EHD";}
	
	int GetID(){ return _ID; }
}
