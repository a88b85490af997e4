/**
 * Queues, on the given AIController, an attack that plays the LeanUp animation set.
 * PrepareScenario first rebuilds the animation names from the alarm level and weapon prefix and
 * locks motion-anim updates and morph time. If the weapon is empty, it then hides and reloads.
 * Unless ShouldStopFiringBecauseEnemyIsNotVisibleShort reports true, it enters motion state 6 and
 * fires a random burst with paired aim and fire animations; otherwise it peeks and waits. Cleaning
 * tasks undo the tracking and animation settings, and the base class runs last.
 */
public class StandAttack extends Scenario {

	/**
	 * Each scenario class takes the next value of the shared _NUM_OF_SCENARIOS counter when it is
	 * initialized, so the number depends on class-initialization order.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;

	String m_sHiddenPosAnimName = null;

	String m_sLeanStartAnimName = null;

	String m_sLeanEndAnimName = null;

	String m_sLeanIdleAnimName = null;

	String m_sLeanFireAnimName = null;

	String m_sLeanPeekAnimName = null;

	String m_sHiddenPosAnimNameOriginal = "LeanUp_Hide";

	String m_sLeanStartAnimNameOriginal = "LeanUp_Start";

	String m_sLeanEndAnimNameOriginal = "LeanUp_End";

	String m_sLeanIdleAnimNameOriginal = "LeanUp_Idle";

	String m_sLeanFireAnimNameOriginal = "LeanUp_Fire";

	String m_sLeanPeekAnimNameOriginal = "LeanUp_Peek";

	boolean bTrackPlayer = true;

	// Time between shots in burst
	public float fTimeBetweenShotsMin = 0.05f;

	public float fTimeBetweenShotsMax = 0.15f;

	// ------------------------------------------------------------------------------------------------
	void PrepareScenario (AIController ai) {
		SetupAnimNames (ai);

		LawmanActor cEnemy = ai.GetActiveEnemy();

		ai.AddTask (new TaskEnableUpdateMotionAnim (false));
		ai.AddTask (new TaskSetAnimMorphTime (0.5f));
		ai.AddTask (new TaskDisableMorphTimeChange (true));

		int nAmmo = ai.GetActiveWeaponAmmo();
		// Out of ammo: hide and reload
		if (nAmmo == 0) {
			ai.AddTask (new TaskMotionStateChange ((byte) 3));
			if (cEnemy != null) {
				ai.AddTask (new TaskTurnAtObject (cEnemy, m_sHiddenPosAnimName));
				ai.AddTask (new TaskTrackingStart (cEnemy));
			}
			ai.AddTask (new TaskPlayAnim (m_sHiddenPosAnimName, -1, false, false, true, -1));
			ai.AddTask (new TaskTrackingStop());
			// The mesh flag picks which TaskReload form is queued; the three-argument form is used
			// when bPlayReloadAnim is false.
			if (!ai.GetMesh().bPlayReloadAnim) {
				ai.AddTask (new TaskReload (false, false, true));
			} else {
				ai.AddTask (new TaskReload());
			}
		}

		if (cEnemy != null) {
			ai.AddTask (new TaskTrackingStart (cEnemy));
		}
		if (nAmmo == 0) {
			ai.AddTask (new TaskWait (Game.RandomFloat (getHideTimeMin (ai), getHideTimeMax (ai))));
		}
		// The else branch only peeks and waits, so no fire tasks are queued while this check
		// reports the enemy as not visible.
		if (!ai.ShouldStopFiringBecauseEnemyIsNotVisibleShort()) {
			if (bTrackPlayer && cEnemy != null) {
				ai.AddTask (new TaskTrackingStart (cEnemy, false, true));
			}

			ai.AddTask (new TaskMotionStateChange ((byte) 6));
			ai.AddTask (new TaskPlayAnim (m_sLeanIdleAnimName, -1, false, false, true, -1));
			ai.AddTask (new TaskComputeAccuracy());

			if (cEnemy != null) {
				// The upper argument is GetMaxShots + 1, which is 4 with the defaults, and the
				// lower is 1.
				int iRand = Game.RandomInt (GetMinShots (ai, cEnemy), 
						GetMaxShots( ai, cEnemy) + 1);
				// The wait and the surprised flag are wrapped in conditional tasks, so they apply
				// only when the enemy has no weapons, and the wait only the first time.
				ai.AddTask (new TaskConditionalAddTask (new TaskWait (
						Game.RandomFloat (fp_Lean.m_fTimeToWaitWhenEnemyHasNoWeaponsMin, fp_Lean.m_fTimeToWaitWhenEnemyHasNoWeaponsMax)),
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME));

				ai.AddTask (new TaskConditionalAddTask (new TaskSetWasAlreadySurprisedByEnemyWithoutGun (true),
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS));

				int nAimAnimId = RandAimAnim();
				ai.AddTask (new TaskPlayAnim (nAimAnimId, 1, false,  false, true, -1));
				// Example: iRand = 3 queues three fires and two waits, since no wait follows the
				// last shot.
				for (int i = 0; i < iRand; ++i) {

					// Play fire anim
					ai.AddTask (new TaskInstantFire (true, true));
					// The fire animation is conditional on no near obstacles and having ammo,
					// while TaskInstantFire before it is queued unconditionally.
					ai.AddTask (new TaskConditionalAddTask (new TaskPlayAnim (FireAnimAppropriateForAimAnim (nAimAnimId), 1, false, false, true, -1), 
							TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES | TaskConditionalAddTask._CND_GOT_AMMO));

					// Wait between shots if needed
					if (i < iRand - 1) {
						ai.AddTask (new TaskConditionalAddTask (new TaskWait (
								Game.RandomFloat (fTimeBetweenShotsMin, fTimeBetweenShotsMax)),
								TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES | TaskConditionalAddTask._CND_GOT_AMMO));
					}
				}
			} else {
				ai.AddTask (new TaskWait (Game.RandomFloat (getHideTimeMin (ai), getHideTimeMax (ai))));
			}

			ai.AddCleaningTask (new TaskMotionStateChange ((byte) 6, false));
		} else {
			ai.AddTask (new TaskPlayAnim (m_sLeanPeekAnimName, 1, false, false));
			ai.AddTask (new TaskWait (Game.RandomFloat (getHideTimeMin (ai), getHideTimeMax (ai))));
		}

		if (bTrackPlayer) {
			ai.AddCleaningTask (new TaskTrackingStop());
		}

		// Pairs with the first tasks queued, re-enabling motion-anim updates and then releasing
		// the morph-time lock.
		ai.AddCleaningTask (new TaskEnableUpdateMotionAnim (true));

		ai.AddCleaningTask (new TaskDisableMorphTimeChange (false));

		super.PrepareScenario (ai);
	}

	// ------------------------------------------------------------------------------------------------
	public float getHideTimeMin (AIController ai) {
		float fHideTimeMin = 2.0f;
		return fHideTimeMin;
	};

	// ------------------------------------------------------------------------------------------------
	public float getHideTimeMax (AIController ai) {
		float fHideTimeMax = 5.0f;
		return fHideTimeMax;
	};

	// ------------------------------------------------------------------------------------------------
	public void SetupAnimNames (AIController ai) {
		// Names are rebuilt on every PrepareScenario, so a changed alarm level or weapon type
		// selects the matching animation set.
		String sPrefix = AIAnimationsHuman.GetAlarmLevelAnimPrefix (ai.GetAlarmLevel()) + ai.GetMesh().AnimPrefixFromWeaponType();
		m_sHiddenPosAnimName = sPrefix + m_sHiddenPosAnimNameOriginal;
		m_sLeanStartAnimName = sPrefix + m_sLeanStartAnimNameOriginal;
		m_sLeanEndAnimName = sPrefix + m_sLeanEndAnimNameOriginal;
		m_sLeanIdleAnimName = sPrefix + m_sLeanIdleAnimNameOriginal;
		m_sLeanFireAnimName = sPrefix + m_sLeanFireAnimNameOriginal;
		m_sLeanPeekAnimName = sPrefix + m_sLeanPeekAnimNameOriginal;
	}

	// ------------------------------------------------------------------------------------------------
	public int GetMinShots (AIController ai, LawmanActor cEnemy) {
		return 1;
	}

	// ------------------------------------------------------------------------------------------------
	public int GetMaxShots (AIController ai, LawmanActor cEnemy) {
		return 3;
	}

	private int RandAimAnim () {
		return Game.RandomInt (AIAnimationsHuman.A_AIM1, AIAnimationsHuman.A_AIM4);
	}
	
	/**
	 * Maps an aim ID to the fire ID at the same offset from A_WEAPON_FIRE1: A_AIM1 + 2 gives
	 * A_WEAPON_FIRE1 + 2.
	 */
	private int FireAnimAppropriateForAimAnim (int nAimAnimID) {
		return nAimAnimID + (AIAnimationsHuman.A_WEAPON_FIRE1 - AIAnimationsHuman.A_AIM1);
	}
	
	public String toString () {
		return "SA";
	}

	// ------------------------------------------------------------------------------------------------
	int GetID () {
		return _ID;
	}

} // stand attack
