/**
 * Drives an AI fighting from a stagecoach door: it hides on the side facing the active enemy,
 * waits a random time, then leans out, fires a random number of shots and leans back. Each shot is
 * wrapped in TaskConditionalAddTask so it carries its own condition flags. When the end condition
 * is missing or true, it only queues the hit-reaction re-enable and the activity end. With no
 * enemy, or with no weapon or firing disabled, it queues a wait and logs.
 */
public class EditorStagecoachFight extends Scenario {

	static int _ID = _NUM_OF_SCENARIOS++;

	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
		
	public static final int _A_IDLE = 0;
	public static final int _A_LEAN_START = 1;
	public static final int _A_LEAN_LOOP = 2;
	public static final int _A_SHOT = 3;
	public static final int _A_LEAN_END = 4;
	public static final int _A_DYNAMITE = 5;

	/**
	 * Rows are indexed by the _A_ constants and columns by the side value, 0 or 1, returned by
	 * checkStagecoachSide.
	 */
	public static final String[][] _ANIMS = {
			{"U_R_S_StagecoachIdleL", "U_R_S_StagecoachIdleR"},
			{"U_R_S_StagecoachBendL", "U_R_S_StagecoachBendR"},
			{"U_R_S_StagecoachBendL_Idle", "U_R_S_StagecoachBendR_Idle"},
			{"U_R_S_StagecoachShotL", "U_R_S_StagecoachShotR"},
			{"U_R_S_StagecoachBackL", "U_R_S_StagecoachBackR"},
			{"U_R_S_StagecoachDynamiteL", "U_R_S_StagecoachDynamiteR"},
	};
	
	public static final int _LEFT_SIDE = 1;
	public static final int _RIGHT_SIDE = 0;

	/**
	 * Cap on the shot count, applied after -1 has been replaced by the weapon's total ammo
	 * capacity.
	 */
	public static final int _MAX_BULLETS_TO_FIRE = 20;

	void PrepareScenario(AIController ai) {
		
		bhv_StagecoachFight fightData = (bhv_StagecoachFight) ai.GetCurrActivity();
		
		NewAI mesh = ai.GetMesh();
		
		if( fightData.cEndCondition == null || fightData.cEndCondition.Evaluate() ) {
			ai.AddCleaningTask(new TaskEnableHitReaction( true ));
			ai.AddCleaningTask(new TaskEditorActivityEnd());
			super.PrepareScenario(ai);
			return;
		}
		
		LawmanActor enemy = ai.GetActiveEnemy();
		
		if(enemy != null) {
			
			int side = checkStagecoachSide(ai, enemy);
			

			ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskEnableHitReaction( false ));
			
			// schovat se do kutu
			ai.AddTask(new TaskPlayAnim( _ANIMS[_A_IDLE][side], -1, false, false, true ));
			
			// cekani
			ai.AddTask(new TaskWait(GameObject.RandomFloat(fightData.fMinHidingTime, fightData.fMaxHidingTime)));

			// vystrelit
			Weapon wpn = ai.GetActiveWeapon();

			if(fightData.bFiringEnabled &&  wpn != null) {
				
				// Called directly rather than queued, so the refill happens while the scenario is
				// being prepared.
				wpn.ReloadForceWholeAmmo();
				
				// jestli byl zranen pred nebo behem vystrelu, tak se uz vic nevystreli
				if(!ai.JustGotDamageFromEnemy()) {
					
					ai.AddTask(new TaskEnableAnimTrackingObject(enemy, 0.2f));

					// vykouknout ze dvirek
					ai.AddTask(new TaskPlayAnim( _ANIMS[_A_LEAN_START][side], 1 ));
					ai.AddTask(new TaskPlayAnim( _ANIMS[_A_LEAN_LOOP][side], -1, false, false, true ));
					
					// vystrelit
					ai.AddTask( new TaskComputeAccuracy() );

					int minBullets;
					if(fightData.nMinBulletsToFire == -1){
						minBullets = wpn.GetTotalAmmoCapacity();
					} else 
						minBullets = fightData.nMinBulletsToFire;

					int maxBullets;
					if(fightData.nMaxBulletsToFire == -1){
						maxBullets = wpn.GetTotalAmmoCapacity();
					} else 
						maxBullets = fightData.nMaxBulletsToFire;

				
					// crop gets bounds 1 and the cap for the minimum, then the chosen minimum and
					// the cap for the maximum. Example: nMinBulletsToFire -1 with capacity 6 and
					// nMaxBulletsToFire 30 give 6 and 20, and RandomInt picks the count between
					// them.
					minBullets = MathUtils.crop( minBullets, 1, _MAX_BULLETS_TO_FIRE );
					maxBullets = MathUtils.crop( maxBullets, minBullets, _MAX_BULLETS_TO_FIRE );
					int numBulletsToFire = GameObject.RandomInt( minBullets, maxBullets );
					// The wait after each shot animation covers the rest of the weapon's delay: a
					// 1.0 s delay with a 0.6 s shot animation leaves 0.4 s.
					float delay = wpn.GetDelay() - mesh.GetAnimLength( _ANIMS[_A_SHOT][side] );
					
					// Every shot but the last also requires the sharp shoot angle and ends with
					// the wait. With one bullet this loop is skipped, and only the final sequence
					// below is queued.
					for( int i = 0;i < numBulletsToFire - 1;i++ ) {
						Task [] aShotSeq = new Task[] { new TaskInstantFire( true, false ), new TaskPlayAnim( _ANIMS[_A_SHOT][side] ), new TaskWait( delay ) };
						ai.AddTask( new TaskConditionalAddTask( aShotSeq, (TaskConditionalAddTask._CND_NO_DAMAGE_TAKEN | TaskConditionalAddTask._CND_GOT_AMMO | TaskConditionalAddTask._CND_SHARP_SHOOT_ANGLE), false ) );
					}
					Task [] aShotSeq = new Task[] { new TaskInstantFire( true, false ), new TaskPlayAnim( _ANIMS[_A_SHOT][side] ) };
					ai.AddTask( new TaskConditionalAddTask( aShotSeq, (TaskConditionalAddTask._CND_NO_DAMAGE_TAKEN | TaskConditionalAddTask._CND_GOT_AMMO), false ) );
					
					// skryt se
					ai.AddCleaningTask(new TaskEnableAnimTrackingObject(null, 0.2f));
					ai.AddTask(new TaskPlayAnim( _ANIMS[_A_LEAN_END][side], 1 ));
				}
				
			} else {
				ai.AddTask(new TaskWait( 5.0f ));
				GameObject.LogR("No weapon in EditorStagecoachFight!!!\n");
			}
		} else {
			ai.AddTask(new TaskWait( 1.0f ));
			GameObject.LogR("No ActiveEnemy in EditorStagecoachFight!!!\n");
		}

		super.PrepareScenario(ai);
	}
	
	protected static final Vector	sm_vTgtDir = new Vector();
	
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

	public String toString() {
		return "ESF";
	}

	int GetID() {
		return _ID;
	}
}
