/**
 * Queues a sit-on-ground sequence. If the AI is not already sitting, it turns to the sit object's
 * forward direction and plays the sit-down animation once. It then plays the sit loop, and queues
 * the stand-up animation, the sitting-flag reset and the editor activity end as cleaning tasks.
 */
public class EditorSitOnGround extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	void PrepareScenario(AIController ai) {
		
		// Logs and stops when there is no behavior.
		if(ai.GetCurrBehavior() == null){
    		GameObject.CrashLogError("EditorPlayAnim: ai.GetCurrBehavior() == null !");
    		return;
		}
		bhv_SitOnGround mybhv = (bhv_SitOnGround)ai.GetCurrBehavior();

		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskStopFire());
		
		if (!ai.m_bIsSitting) {
			ai.AddTask( new TaskTurnAtDir( mybhv.cSitPositionObject.GetForwardVectorVolatile()) );
			ai.AddTask( new TaskPlayAnim( mybhv.sSitDownAnimName, 1, false, false, false ) );
					
			ai.AddCleaningTask( new TaskSetSitting( true ) );
		}
		
		// nCount stays -1 when fSitDuration is -1 or the animation length is not positive.
		// Otherwise it is the whole number of loops that fit the duration: 10 s over a 3 s
		// animation gives 3, truncated from 3.33.
		int nAnimID = -1;
		float fAnimLength = 0.0f;
		int nCount = -1;
		
		if(mybhv.cAnimFromSet != null) {
			
			nAnimID = mybhv.cAnimFromSet.GetSelectedAnimID();
			fAnimLength = ai.GetMesh().GetAnimLength(nAnimID);
			
			if(mybhv.fSitDuration != -1.0f && fAnimLength > 0) {

				nCount = (int) ( mybhv.fSitDuration / fAnimLength );
				
			}
			
			ai.AddTask( new TaskPlayAnim(nAnimID ,nCount, false , false ,false) );
			
		} else {

			fAnimLength = ai.GetMesh().GetAnimLength( mybhv.sAnimName );
						
			if( mybhv.fSitDuration != -1.0f && fAnimLength > 0) {

				nCount = (int) ( mybhv.fSitDuration / fAnimLength );

			}			
			ai. AddTask( new TaskPlayAnim( mybhv.sAnimName, nCount, false , false ,false) );
			
		}

		// cleaning task - posaz / vstan
		ai.AddCleaningTask( new TaskPlayAnim( mybhv.sStandUpAnimName, 1, false, false, false ) );
		ai.AddCleaningTask( new TaskSetSitting( false ) );
		
		// pro editorovou aktivitu: konec
		ai.AddCleaningTask(new TaskEditorActivityEnd());

		super.PrepareScenario(ai);
	}
	
	public String toString() {
		return "ESG";
	}

	int GetID() {
		return _ID;
	}
}
