/**
 * Moves the AI to a used object's execution origin and then executes the object. Each preparation
 * measures the horizontal distance to that origin. Outside fRadius the AI walks there, optionally
 * tracking and firing at an enemy. Inside it either runs the extended execution, turns to the
 * execution direction, or plays an animation and executes. The three static vectors are scratch
 * space overwritten on every call.
 */
public class EditorUse extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	private static final Vector	sm_vrMeshPos	= new Vector();
	private static final Vector	sm_vrDestPos	= new Vector();
	private static final Vector	sm_vrDestDir	= new Vector();
	
	void PrepareScenario(AIController ai) {

		mt_Use use = (mt_Use) ai.GetCurrWaypoint().cMotion;
		use.cObject.GetExecutionOrigin(sm_vrDestPos);
		use.cObject.GetExecutionDir(sm_vrDestDir);
		sm_vrDestDir.Normalize();
		
		int iSpeed = use.cSpeed.GetValue();

		if(iSpeed<0){
			iSpeed=5;
		}
		
		ai.AddTask(new TaskMotionStateChange((byte) iSpeed));
		
		ai.GetMesh().GetPosition(sm_vrMeshPos);
		sm_vrMeshPos.Sub(sm_vrDestPos);
		// Y is zeroed so only horizontal distance counts: radius 2 and offset (1.5, 3, 1.5) give
		// 4.5 > 4, so the AI still moves.
		sm_vrMeshPos.fY = 0;
		
		if (sm_vrMeshPos.Len2() > use.fRadius * use.fRadius) {

			// move to the execution origin of the used object
						
			if (ai.GetActiveEnemy() != null && use.bCanShoot) {
				
				if(NewAI.sm_bDebugLog) Tools.CrashLogWarning("Scenario: EditorUse.PrepareScenario();");
				
				ai.AddTask( new TaskTrackingStart( ai.GetActiveEnemy() ) );
				ai.AddTask( new TaskStartFire() );
			} else {
				ai.AddTask(new TaskTurnAtPos( sm_vrDestPos ));
			}
				
			ai.AddTask(new TaskGotoPos( sm_vrDestPos, 5.0f ));
			ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskStopFire());						
			
		} else {

			if(use.cObject.bExtendedExecutionMode){
				ai.AddCleaningTask(new TaskMotionStateChange((byte) 4));
				ai.AddCleaningTask(new TaskEnableHitReaction(false));
				ai.AddCleaningTask(new TaskExecuteExtended(use.cObject));
				ai.AddCleaningTask(new TaskEditorActivityEnd());				
			}
			else {
			
				// sm_vrDestDir was normalized above; if the forward vector is also unit length,
				// 0.99 corresponds to roughly 8 degrees, and beyond that this pass only turns.
				if( sm_vrDestDir.Dot(ai.GetMesh().GetForwardVectorVolatile()) <0.99f ) {
					ai.AddTask(new TaskTurnAtDir( sm_vrDestDir ));
				}
				else {
					ai.AddCleaningTask(new TaskEnableHitReaction(false));
					int iMode = use.cObject.cExecuteMode.GetValue();
					if(iMode == 1){
						ai.AddTask(new TaskPlayAnim( AIAnimationsHuman.A_KEYBOARD ));
					}
					else if(iMode == 2){
						ai.AddTask(new TaskPlayAnim( AIAnimationsHuman.A_KEYBOARD ));
					}
					else {
						ai.AddTask(new TaskPlayAnim( AIAnimationsHuman.A_IDLE_SCRATCH ));
					}
					ai.AddTask(new TaskExecute( use.cObject ));
					ai.AddCleaningTask(new TaskEditorActivityEnd());
					
				}
			}
			// Queued in every near-object branch, including the turn-only one, matching the
			// disable queued in the other two.
			ai.AddCleaningTask(new TaskEnableHitReaction(true));

		}

		super.PrepareScenario(ai);
	}

	public String toString() {
		return "EMTU";
	}

	int GetID() {
		return _ID;
	}
}
