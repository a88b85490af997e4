/**
 * Handles editor waypoints that put an AI into or take it out of a seat's object. Outside a
 * vehicle with a seat, it walks to the seat's start position until within the move-in radius
 * (unless the get-in is immediate), then queues cleaning tasks that disable hit reactions, enter
 * the object and end the activity. Inside a vehicle, only a get-out motion is carried out; any
 * other motion logs an error and ends the activity.
 */
public class EditorGetInOut extends Scenario {
	
	static int _ID 					= _NUM_OF_SCENARIOS++;
	static int init 				= _EDITOR_SCENARIOS.SetBit(_ID);

	/**
	 * Scratch vector filled by GetStartPos on each call.
	 */
	private static final Vector sm_vrStartPos = new Vector();
	
	void PrepareScenario(AIController ai) {
		if(!ai.InsideVehicle()) {
			if(ai.GetSeat() != null) {
				mt_GetIn getInData = (mt_GetIn)ai.GetCurrWaypoint().cMotion;
				ai.GetSeat().GetStartPos(sm_vrStartPos);
				if(!getInData.bImmediate && sm_vrStartPos.Distance(ai.GetMesh().GetPositionVectorVolatile()) > ai.GetSeat().GetMoveInRadius()) {
					ai.GetSeat().GetStartPos(sm_vrStartPos);
					ai.AddTask(new TaskGotoPos(sm_vrStartPos, 5.0f));
				}
				else{
					ai.AddCleaningTask(new TaskEnableHitReaction(false));
					// Immediate get-ins skip the motion-state change.
					if(!getInData.bImmediate)
						ai.AddCleaningTask(new TaskMotionStateChange((byte)4));
					ai.AddCleaningTask(new TaskExecuteExtended(ai.GetSeat().m_ObjectToOccupy, getInData.bImmediate));
					
					if(ai.GetSeat().m_ObjectToOccupy instanceof StationaryCannon)
						ai.AddCleaningTask(new TaskSetInCannon(true));
					ai.AddCleaningTask(new TaskEditorActivityEnd());

				}
			}
			else
				ai.AddTask(new TaskWait(5.0f));
		}
		else{
			if(ai.GetCurrWaypoint().cMotion instanceof mt_GetOut) 
			{
				// When the seat requires it, the AI waits for an external notice before getting
				// out.
				if(ai.GetSeat() != null && ai.GetSeat().WaitForNoticeBeforeGetOut())
					ai.AddTask(new TaskWaitForExternalNotice());
				ai.AddCleaningTask(new TaskMotionStateChange((byte)4));
				ai.AddCleaningTask(new TaskExecuteExtended(ai.GetSeat().m_ObjectToOccupy));
				ai.AddCleaningTask(new TaskEnableHitReaction(true));
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
			else{
				GameObject.CrashLogError("!!!!! AI chce wsiasc po raz drugi !!!!!");
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
		}
		
		super.PrepareScenario(ai);
	}
	
	public String toString() { return "EGIO"; }
	
	int GetID() { return _ID; }
}
