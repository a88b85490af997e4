/**
 * Scenario that clears the recorded alarm change. If no weapon is ready in hand and none is being
 * drawn, it queues a reaction to the rising alarm. A standing character plays surprise and
 * confusion animations, then turns toward and head-tracks the active enemy. With no enemy and no
 * max-alarm-on-shot flag, it uses the last suspicious position instead. Weapon readying is wrapped
 * between pending-flag tasks. A sitting character with that flag turns toward the enemy or the
 * suspicious position. Tracking then stops and head tracking resets. One static position vector is
 * reused by every call.
 */
public class AlarmLevelIncrease extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	private final static Vector		sm_vrPos = new Vector();

	
	void PrepareScenario( AIController ai ) {
		ai.ClearLastAlarmLevelChange();
		if ( !ai.GetMesh().IsWeaponInHandAndReadyToUse( 0 ) && !ai.GetMesh().m_bDrawingWeapon ) {
			ai.AddCleaningTask( new TaskReadyWeaponPending( true ) );
			LawmanActor cEnemy = ai.GetActiveEnemy();
			if ( !ai.m_bIsSitting ) {
				ai.AddTask( new TaskPlayAnim( AIAnimationsHuman.A_C_N_SURPRISED ) );
				ai.AddCleaningTask( new TaskMotionStateChange( (byte) 6 ) );
				ai.AddTask( new TaskPlayAnim( AIAnimationsHuman.A_CONFUSED2, -1, false, false, true ) );
				if ( cEnemy == null ) {
					if ( !ai.GetMesh().bMaxAlarmLevelOnShot ) {
						ai.GetLastSuspiciousPos( sm_vrPos );
						ai.AddCleaningTask( new TaskTrackingStop() );
						ai.AddCleaningTask( new TaskTurnAtPos( sm_vrPos ) );
						ai.AddTask( new TaskHeadTrack( sm_vrPos ) );
					}
				} else {
					ai.AddCleaningTask( new TaskTurnAtObject( cEnemy ) );
					ai.AddTask( new TaskHeadTrack( cEnemy ) );
					ai.AddTask( new TaskTrackingStart( cEnemy ) );
				}
			}
			ai.AddCleaningTask( new TaskReadyWeapon() );
			ai.AddCleaningTask( new TaskReadyWeaponPending( false ) );
			if ( ai.m_bIsSitting && ai.GetMesh().bMaxAlarmLevelOnShot ) {
				if ( cEnemy == null ) {
					ai.GetLastSuspiciousPos( sm_vrPos );
					ai.AddCleaningTask( new TaskTurnAtPos( sm_vrPos ) );
				} else {
					ai.AddCleaningTask( new TaskTurnAtObject( cEnemy ) );
				}
			}
			ai.AddCleaningTask( new TaskTrackingStop() );
			ai.AddCleaningTask( new TaskHeadTrack() );
		}
		super.PrepareScenario( ai );
	}

	public String toString() {
		return "ALI";
	}

	int GetID() {
		return _ID;
	}
}
