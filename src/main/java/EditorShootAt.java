/**
 * While the behavior's end condition exists and evaluates false, queues a motion-speed change,
 * target tracking and either firing or a reload. Once the condition holds, or when it is missing,
 * it queues only cleaning tasks and the editor activity end. iSpeed and fChangeMotionSpeedTime
 * live on the scenario instance, so the speed toggle carries over from one preparation to the
 * next.
 */
public class EditorShootAt extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

	static final float _CHECK_COND_INTERVAL	= 0.0f;

	/**
	 * Current motion state: with bCanChangeMotionSpeed it alternates between 4 and 3, otherwise it
	 * is overwritten from cSpeed.
	 */
	int iSpeed = 4;
	float fChangeMotionSpeedTime = -1.0f;
	
	void PrepareScenario(AIController ai) {
		
		bhv_ShootAt mybhv = (bhv_ShootAt)ai.GetCurrBehavior();
			
		if( mybhv.cEndCondition != null && !mybhv.cEndCondition.Evaluate() ) {
			
			if(mybhv.bCanChangeMotionSpeed){
				
				float fTime = ai.GetTime();
								
				// A negative deadline means none is pending: speed 4 draws its interval from the
				// Walk range, any other speed from the Duck range. Example: at time 10 with a walk
				// range of 2 to 4 the deadline lands between 12 and 14; a call at 14.5 switches to
				// 3 and resets the deadline, so the next call draws a Duck interval.
				if(iSpeed == 4 && fChangeMotionSpeedTime < 0.0f){
					fChangeMotionSpeedTime = fTime + GameObject.RandomFloat(mybhv.fMinTimeWalk, mybhv.fMaxTimeWalk);
				}
				else if(fChangeMotionSpeedTime < 0.0f){
					fChangeMotionSpeedTime = fTime + GameObject.RandomFloat(mybhv.fMinTimeDuck, mybhv.fMaxTimeDuck);
				}
				
				if(fTime > fChangeMotionSpeedTime){
					if(iSpeed == 4){
						iSpeed = 3;	
					}
					else{
						iSpeed = 4;
					}
					
					fChangeMotionSpeedTime = -1.0f;
					
				}
				
			}
			else{
				iSpeed = mybhv.cSpeed.GetValue();
			}
			
			ai.AddTask( new TaskMotionStateChange((byte) iSpeed) );
			ai.AddTask( new TaskDisableMorphTimeChange(true) );
			ai.AddTask( new TaskTrackingStart(mybhv.cTarget, false, true));

			if(mybhv.bCanShoot){
				// The ammo checks here and below are exclusive: a weapon with ammo fires, and an
				// empty one reloads only when the mesh still holds spare ammo.
				if(ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() != 0){

					ai.AddTask(new TaskWait(_CHECK_COND_INTERVAL ) );
					
					if( mybhv.cTarget != null ) {
						ai.AddTask(new TaskFire(mybhv.cTarget, mybhv.bShootIfTargetNotVisible));
					} else {
						ai.AddTask(new TaskFire(mybhv.bShootIfTargetNotVisible));
					}
					
				}
				
				if(ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon > 0){

					ai.AddTask( new TaskSetAnimMorphTime( 0.4f ) );

					if(!ai.GetMesh().bPlayReloadAnim) {
						ai.AddTask( new TaskReload( false, false, true) );
					}
					else {
						ai.AddTask( new TaskReload() );
					}
					
				}
			} else {
				ai.AddTask(new TaskWait(_CHECK_COND_INTERVAL ) );
			}

			// cleaning task
			ai.AddCleaningTask(new TaskTrackingStop(true));
			ai.AddCleaningTask( new TaskStopFire() );
			ai.AddCleaningTask( new TaskDisableMorphTimeChange( false ) );
			
		} else {

			ai.AddCleaningTask( new TaskStopFire() );
			ai.AddCleaningTask( new TaskTrackingStop() );
			ai.AddCleaningTask( new TaskDisableMorphTimeChange( false ) );
			// pro editorovou aktivitu: konec
			ai.AddCleaningTask(new TaskEditorActivityEnd());

		}

		super.PrepareScenario(ai);
	}

	public String toString() {
		return "ESA";
	}

	int GetID() {
		return _ID;
	}
}
