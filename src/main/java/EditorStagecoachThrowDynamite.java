/**
 * Queues a dynamite throw from the stagecoach. The side facing the active enemy picks the left or
 * right throw animation, while the throw itself aims at the behavior's cTarget with its height.
 * The throw is placed between cleaning tasks that disable and then re-enable motion-animation
 * updates and hit reactions. Without an active enemy, only the re-enable tasks and the activity
 * end are queued.
 */
public class EditorStagecoachThrowDynamite extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
		
	public static final int _LEFT_SIDE = 1;
	public static final int _RIGHT_SIDE = 0;

	public static final int [] _ANIMS = {
		AIAnimationsHuman.A_STAGECOACH_THROW_DYNAMITE_L,
		AIAnimationsHuman.A_STAGECOACH_THROW_DYNAMITE_R
	};
	
	void PrepareScenario(AIController ai) {
		
		bhv_StagecoachThrowDynamite throwDynamiteData = (bhv_StagecoachThrowDynamite) ai.GetCurrBehavior();
		
		LawmanActor enemy = ai.GetActiveEnemy();
		if(enemy != null) {
			int side = checkStagecoachSide(ai, enemy);
			ai.AddTask(new TaskTrackingStop());
			ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));
			ai.AddCleaningTask(new TaskEnableHitReaction(false));
			ai.AddCleaningTask(new TaskThrowGrenade( throwDynamiteData.cTarget, throwDynamiteData.fHeight, _ANIMS[side]));			
		}
		ai.AddCleaningTask(new TaskEnableHitReaction( true ));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
		ai.AddCleaningTask(new TaskEditorActivityEnd());
	
		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "ESTD";
	}

	int GetID() {
		return _ID;
	}
	
	protected static final Vector	sm_vTgtDir = new Vector();
	
	/**
	 * Example: forward (0,0,1) and target offset (1,0,0) give 1 < 0, which is false, so the result
	 * is _LEFT_SIDE; the Y components are not used.
	 */
	int checkStagecoachSide(AIController ai, ControlObject target){
		NewAI mesh = ai.GetMesh();
		target.GetPosition(sm_vTgtDir);
		sm_vTgtDir.Sub(mesh.GetPositionVectorVolatile());
		Vector fwd = mesh.GetForwardVectorVolatile();

		// sign of the horizontal cross product of forward and target direction picks the side
		if(fwd.fZ * sm_vTgtDir.fX < sm_vTgtDir.fZ * fwd.fX) {
			return _RIGHT_SIDE;
		}
		return _LEFT_SIDE;
	}
}
