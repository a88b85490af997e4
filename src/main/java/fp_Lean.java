/**
 * Builds the task queue that an AI actor runs at a cover fight point: it reloads while hidden,
 * leans out, aims and fires a random burst, or peeks and waits when the enemy is not visible.
 * ActInPoint chooses one of three paths: ActInPointOnHorse when the mesh is riding a horse, the
 * hideout sequence when the fight point has an active hideout, and FightInPoint otherwise. Each
 * path appends tasks with AddTask in the order they will play, and registers AddCleaningTask
 * entries that, among other things, re-enable motion-anim updates. SetupAnimNames must run before
 * the hideout sequence, because it fills the animation-name fields from base names that subclasses
 * replace in their constructors.
 */
public abstract class fp_Lean extends fp_FightInPoint
{
	/**
	 * getHideTimeMin and getHideTimeMax use these bounds for hide waits unless the value is
	 * exactly -1, in which case the current fight point's own bound is used instead.
	 */
	public float fHideTimeMin = .1f;
	static String fHideTimeMinInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
	public float fHideTimeMax = .25f;
	static String fHideTimeMaxInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
	/**
	 * Read only through getShootTimeMin and getShootTimeMax, which apply the same -1 fallback to
	 * the fight point.
	 */
	public float fShootTimeMin = 1f;
	static String fShootTimeMinInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
	public float fShootTimeMax = 5f;
	static String fShootTimeMaxInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";

	/**
	 * Bounds of the random pause queued between consecutive shots of a burst; unlike the hide
	 * times, they have no -1 fallback.
	 */
	public float fTimeBetweenShotsMin = .05f;
	static String fTimeBetweenShotsMinInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
	public float fTimeBetweenShotsMax = .15f;
	static String fTimeBetweenShotsMaxInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
		
	/**
	 * Returned unchanged by GetMinShots and GetMaxShots; fp_Lean draws the burst size as
	 * RandomInt(min, max + 1), while fp_LeanHorizontal calls RandomInt(nMinShots, nMaxShots)
	 * directly.
	 */
	public int nMinShots = 1;
	static String nMinShotsInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";
	public int nMaxShots = 2;
	static String nMaxShotsInfo = "f:EDIT;e:EDIT;c:FIGHTPOINT;";	

	/**
	 * Range of the extra wait queued before a burst, on the condition that the enemy has no
	 * weapons for the first time.
	 */
	static float m_fTimeToWaitWhenEnemyHasNoWeaponsMin = .8f;
	static float m_fTimeToWaitWhenEnemyHasNoWeaponsMax = 1.0f;

	/**
	 * Full animation names, null until SetupAnimNames builds them from the prefix and the base
	 * names below.
	 */
	String m_sHiddenPosAnimName = null;
	String m_sLeanStartAnimName = null;
	String m_sLeanEndAnimName = null;
	String m_sLeanIdleAnimName = null;
	String m_sLeanFireAnimName = null;
	String m_sLeanPeekAnimName = null;

	/**
	 * Base names without a prefix; subclass constructors overwrite them, and SetupAnimNames reads
	 * them on every call.
	 */
	String m_sHiddenPosAnimNameOriginal = "LeanUp_Hide";
	String m_sLeanStartAnimNameOriginal = "LeanUp_Start";
	String m_sLeanEndAnimNameOriginal = "LeanUp_End";
	String m_sLeanIdleAnimNameOriginal = "LeanUp_Idle";
	String m_sLeanFireAnimNameOriginal = "LeanUp_Fire";
	String m_sLeanPeekAnimNameOriginal = "LeanUp_Peek";
	
	/**
	 * Gates every TaskTrackingStart and TaskTrackingStop queued in this class, including the
	 * cleanup entries; fp_LeanHorizontal turns it off.
	 */
	public boolean bTrackPlayer = true;
	static String bTrackPlayerInfo = "f:EDIT;e:CHECKBOX;c:FIGHTPOINT;";
	
	/**
	 * Passed as the second argument of every TaskInstantFire.
	 */
	public boolean bDontShootAtCloseObstacles = true;
	static String bDontShootAtCloseObstaclesInfo = "f:EDIT;e:CHECKBOX;c:FIGHTPOINT;";

	fp_Lean()
	{
	}

	/**
	 * Horse riders skip SetupAnimNames and super.ActInPoint entirely; otherwise the names are
	 * built, the base behaviour runs, and a missing or inactive hideout hands over to FightInPoint
	 * before any lean task is queued.
	 */
	public void ActInPoint( AIController ai )
	{	
		if(ai.GetMesh().IsRidingAHorse())
		{
			ActInPointOnHorse(ai);
		}
		else
		{
		// setup animation names depending on alarm level and weapon type..
			SetupAnimNames(ai);
		
			super.ActInPoint(ai);		
			FightPoint fightPoint = ai.GetCurrentFightPoint();
			LawmanActor cEnemy = ai.GetActiveEnemy();
			
			// Clears the flag that TaskSetWasAlreadySurprisedByEnemyWithoutGun(true) sets later in
			// the queue, so the flag is reset whenever the active enemy is lost.
			if( ai.ActiveEnemyLost() )
				ai.SetWasAlreadySurprisedByEnemyWithoutGun(false);
			
			
			boolean bHideoutOK = fightPoint.cHideout!=null && fightPoint.cHideout.IsActiveOnModule();
			
			if( !bHideoutOK )
			{
				FightInPoint(ai);
				return;
			}
			
			// Motion-anim updates stay off until the cleaning task queued at the end turns them
			// back on.
			ai.AddTask( new TaskEnableUpdateMotionAnim(false) ); // motion set in animations
			ai.AddTask( new TaskSetAnimMorphTime(0.5f,true) );
			
			// reload in hide position.. 
			 
			int nAmmo = ai.GetActiveWeaponAmmo();
			
			// Out of ammo: change the motion state, turn toward the enemy using the hidden pose,
			// hold the hidden animation, then reload; tracking is stopped before the reload and
			// restarted after it.
			if(nAmmo == 0)
			{
				ai.AddTask( new TaskMotionStateChange((byte) 3) );
				if(cEnemy != null)
				{
					ai.AddTask(new TaskTurnAtObject( cEnemy,m_sHiddenPosAnimName ));
					if(bTrackPlayer)
						ai.AddTask(new TaskTrackingStart(cEnemy));
				}
			
				ai.AddTask(new TaskPlayAnim(m_sHiddenPosAnimName,-1,false,false,true,-1.0f));
				if(bTrackPlayer)
					ai.AddTask(new TaskTrackingStop());
				ai.AddTask(new TaskReload());
			}
			
			if(bTrackPlayer && cEnemy != null)
				ai.AddTask(new TaskTrackingStart(cEnemy));
				
			// The extra hide wait follows only a reload; with ammo left, the lean starts straight
			// away.
			if(nAmmo == 0)
				ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );
			// start shooting.. 
			if( !ai.ShouldStopFiringBecauseEnemyIsNotVisibleShort() )
			{			
				if(bTrackPlayer && cEnemy != null)
					ai.AddTask(new TaskTrackingStart(cEnemy,false,true));
					
				ai.AddTask( new TaskMotionStateChange((byte) 6) );		
				
				ai.AddTask( new TaskPlayAnim( m_sLeanIdleAnimName,-1,false,false,true,-1.0f ) );
				
				ai.AddTask( new TaskComputeAccuracy() );		
		
				// A burst needs both a fight point that allows firing and an enemy; with the
				// defaults nMinShots 1 and nMaxShots 2, the draw is RandomInt(1, 3).
				if( fightPoint.bCanFire &&  cEnemy != null )
				{
					// - fire enemy if any - random bursts and random wait time..
					int iRand = RandomInt( GetMinShots( ai, cEnemy ), GetMaxShots( ai, cEnemy ) + 1 );
					
					// The first-time wait is queued ahead of the task that sets the surprised
					// flag, so the flag is set only after that wait.
					ai.AddTask( new TaskConditionalAddTask(			
							new TaskWait(RandomFloat( m_fTimeToWaitWhenEnemyHasNoWeaponsMin, m_fTimeToWaitWhenEnemyHasNoWeaponsMax ) ),						
							TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME ) );
					ai.AddTask( new TaskConditionalAddTask(			
							new TaskSetWasAlreadySurprisedByEnemyWithoutGun(true),				
							TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS ) );	
					
					
					// One aim animation is picked per volley, and every fire animation in the
					// burst is derived from it.
					int nAimAnimId = RandAimAnim();
					
					// slower morphing for the aim anim..
					ai.AddTask( new TaskSetAnimMorphTime(0.6f,true) );
					// Morph time is raised to 0.6 for the aim blend, then lowered to 0.2 for the
					// fire animations that follow.
					ai.AddTask( new TaskPlayAnim(nAimAnimId,1 /*numRepeates*/,false,false,true,-1.0f ) );		
					ai.AddTask( new TaskSetAnimMorphTime(0.2f,true) );
					
					// Each shot queues a fire, then a fire animation and, except after the last
					// shot, a pause; the animation and pause are added only if there are no near
					// obstacles and ammo remains. With iRand 2 the queue is fire, anim, pause,
					// fire, anim.
					for(int i=0; i<iRand; i++)
					{
						ai.AddTask( new TaskInstantFire( true, bDontShootAtCloseObstacles ) );
						ai.AddTask( new TaskConditionalAddTask(
								new TaskPlayAnim( FireAnimAppropriateForAimAnim(nAimAnimId),1,false,false,true,-1.0f ),
								TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
								TaskConditionalAddTask._CND_GOT_AMMO ) );	
						
						// wait between fires
						if(i<iRand-1)
							ai.AddTask( 
								new TaskConditionalAddTask(
									new TaskWait( RandomFloat(fTimeBetweenShotsMin, fTimeBetweenShotsMax) ), 
									TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
									TaskConditionalAddTask._CND_GOT_AMMO ) );	
					}
				}
				else // not firing (cannot fire or no enemy).. just wait..
				{
					ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );
				}			
								
				// This cleanup returns the motion state to 6 only when the visible-enemy branch
				// was taken.
				ai.AddCleaningTask( new TaskMotionStateChange((byte) 6,false) );		
			}
			// enemy not visible.. just peek and wait..
			else
			{
				ai.AddTask( new TaskPlayAnim(m_sLeanPeekAnimName,1,false,false) );	
				ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );	
	
			}
			
			// Cleanup shared by both branches: stop tracking, re-enable motion-anim updates and
			// queue TaskDisableMorphTimeChange(false).
			if(bTrackPlayer)
				ai.AddCleaningTask(new TaskTrackingStop());
			ai.AddCleaningTask( new TaskEnableUpdateMotionAnim(true) );		
			ai.AddCleaningTask( new TaskDisableMorphTimeChange(false) );
		}
	}
	
	// on a horse: no hide and lean animations, only aim and fire
	private void ActInPointOnHorse(AIController ai)
	{
		// Uses the same ammo, surprise and burst logic as ActInPoint, but with no motion state
		// changes, no hideout check and no named hide, lean or peek animations; the turn toward
		// the enemy takes no animation name.
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		LawmanActor cEnemy = ai.GetActiveEnemy();
		
		if( ai.ActiveEnemyLost() )
			ai.SetWasAlreadySurprisedByEnemyWithoutGun(false);
				
		ai.AddTask( new TaskEnableUpdateMotionAnim(false) ); // motion set in animations
		ai.AddTask( new TaskSetAnimMorphTime(0.5f,true) );
		
		// reload when out of ammo.. 
		 
		int nAmmo = ai.GetActiveWeaponAmmo();
		
		// Reloads without a hide animation; tracking is stopped for the reload and restarted
		// below.
		if(nAmmo == 0)
		{
			if(cEnemy != null)
			{
				ai.AddTask(new TaskTurnAtObject(cEnemy));
				if(bTrackPlayer)
					ai.AddTask(new TaskTrackingStart(cEnemy));
			}			
			if(bTrackPlayer)
				ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskReload());
		}
		
		if(bTrackPlayer && cEnemy != null)
			ai.AddTask(new TaskTrackingStart(cEnemy));
			
		if(nAmmo == 0)
			ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );
		// start shooting.. 
		if( !ai.ShouldStopFiringBecauseEnemyIsNotVisibleShort() )
		{			
			if(bTrackPlayer && cEnemy != null)
				ai.AddTask(new TaskTrackingStart(cEnemy,false,true));
				
			ai.AddTask( new TaskComputeAccuracy() );		
	
			if( fightPoint.bCanFire &&  cEnemy != null )
			{
				// - fire enemy if any - random bursts and random wait time..
				int iRand = RandomInt( GetMinShots( ai, cEnemy ), GetMaxShots( ai, cEnemy ) + 1 );
				
				ai.AddTask( new TaskConditionalAddTask(			
						new TaskWait(RandomFloat( m_fTimeToWaitWhenEnemyHasNoWeaponsMin, m_fTimeToWaitWhenEnemyHasNoWeaponsMax ) ),						
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME ) );
				ai.AddTask( new TaskConditionalAddTask(			
						new TaskSetWasAlreadySurprisedByEnemyWithoutGun(true),				
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS ) );	
				
				
				int nAimAnimId = RandAimAnim();
				
				// slower morphing for the aim anim..
				ai.AddTask( new TaskSetAnimMorphTime(0.6f,true) );
				ai.AddTask( new TaskPlayAnim(nAimAnimId,1 /*numRepeates*/,false,false,true,-1.0f ) );		
				ai.AddTask( new TaskSetAnimMorphTime(0.2f,true) );
				
				for(int i=0; i<iRand; i++)
				{
					ai.AddTask( new TaskInstantFire( true, bDontShootAtCloseObstacles ) );
					ai.AddTask( new TaskConditionalAddTask(
							new TaskPlayAnim( FireAnimAppropriateForAimAnim(nAimAnimId),1,false,false,true,-1.0f ),
							TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
							TaskConditionalAddTask._CND_GOT_AMMO ) );	
					
					// wait between fires
					if(i<iRand-1)
						ai.AddTask( 
							new TaskConditionalAddTask(
								new TaskWait( RandomFloat(fTimeBetweenShotsMin, fTimeBetweenShotsMax) ), 
								TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
								TaskConditionalAddTask._CND_GOT_AMMO ) );	
				}
			}
			else // not firing (cannot fire or no enemy).. just wait..
			{
				ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );
			}																
		}
		else
		{
			// Enemy not visible: only a hide-time wait, with no peek animation.
			ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );	
		}
		
		if(bTrackPlayer)
			ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask( new TaskEnableUpdateMotionAnim(true) );		
		ai.AddCleaningTask( new TaskDisableMorphTimeChange(false) );
	}

	/**
	 * -1 is exactly representable as a float, so the equality test reliably detects the sentinel
	 * set by setHideTimeMax(-1).
	 */
	public float getHideTimeMax(AIController ai)
	{
		if(fHideTimeMax != -1)
			return fHideTimeMax;
		else
			return ai.GetCurrentFightPoint().fHideTimeMax;
	}


	/**
	 * Passing -1 makes getHideTimeMax defer to the fight point.
	 */
	public void setHideTimeMax(float hideTimeMax)
	{
		fHideTimeMax = hideTimeMax;
	}

	/**
	 * Same -1 fallback as getHideTimeMax, using the fight point's fHideTimeMin.
	 */
	public float getHideTimeMin(AIController ai)
	{
		if(fHideTimeMin != -1)
			return fHideTimeMin;
		else
			return ai.GetCurrentFightPoint().fHideTimeMin;
	}


	public void setHideTimeMin(float hideTimeMin)
	{
		fHideTimeMin = hideTimeMin;
	}

	/**
	 * Same -1 fallback, reading the fight point's shoot-time bounds.
	 */
	public float getShootTimeMax(AIController ai)
	{
		if(fShootTimeMax != -1)
			return fShootTimeMax;
		else
			return ai.GetCurrentFightPoint().fShootTimeMax;
	}


	public void setShootTimeMax(float shootTimeMax)
	{
		fShootTimeMax = shootTimeMax;
	}

	public float getShootTimeMin(AIController ai)
	{
		if(fShootTimeMin != -1)
		return fShootTimeMin;
		else
			return ai.GetCurrentFightPoint().fShootTimeMin;
	}


	public void setShootTimeMin(float shootTimeMin)
	{
		fShootTimeMin = shootTimeMin;
	}

	/**
	 * Both shot-count getters ignore their arguments and return the editable fields.
	 */
	public int GetMinShots(AIController ai,LawmanActor cEnemy)
    {
        return nMinShots;
    }

	public int GetMaxShots(AIController ai,LawmanActor cEnemy)
    {
        return nMaxShots;
    }

	/**
	 * Builds every full name as the alarm-level prefix, then the weapon-type prefix, then the base
	 * name; with a combined prefix X, the idle name becomes X + "LeanUp_Idle" for fp_Lean's
	 * defaults. ActInPoint calls this on each visit, so the names follow the current alarm level
	 * and weapon.
	 */
	public void SetupAnimNames(AIController ai)
	{
		
		String sPrefix = AIAnimationsHuman.GetAlarmLevelAnimPrefix(ai.GetAlarmLevel()) + ai.GetMesh().AnimPrefixFromWeaponType();
		m_sHiddenPosAnimName = sPrefix + m_sHiddenPosAnimNameOriginal;
		
		m_sLeanStartAnimName = sPrefix + m_sLeanStartAnimNameOriginal;
		m_sLeanEndAnimName = sPrefix + m_sLeanEndAnimNameOriginal;
		m_sLeanIdleAnimName = sPrefix + m_sLeanIdleAnimNameOriginal;
		m_sLeanFireAnimName = sPrefix + m_sLeanFireAnimNameOriginal;
		
		m_sLeanPeekAnimName = sPrefix + m_sLeanPeekAnimNameOriginal;	
	}
	
	/**
	 * Fallback when there is no active hideout. The actor changes to motion state 4, faces the
	 * enemy, then waits; the wait ends early on reload or damage. TaskReload is queued whatever
	 * the ammo count. The actor then aims and fires in the open, or stands and waits 2.0 to 4.0 if
	 * the enemy is not visible.
	 */
	public void FightInPoint(AIController ai)
	{
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		LawmanActor cEnemy = ai.GetActiveEnemy();

		
		ai.AddTask( new TaskEnableUpdateMotionAnim(false) ); // motion set in animations
		ai.AddTask( new TaskMotionStateChange((byte) 4,false) );

		// the TaskWait below is interruptible by reload and damage
			
		if(cEnemy != null)
		{
			ai.AddTask(new TaskTurnAtObject( cEnemy ));
			if(bTrackPlayer)
				ai.AddTask(new TaskTrackingStart(cEnemy));
		}
		

		ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ), 
				TaskWait._STOP_CND_RELOAD | TaskWait._STOP_CND_TAKE_DAMAGE,
				0.1f ) );	

		// reload somewhere near fightpoint.. .

		if(bTrackPlayer)
			ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskReload());

		if(bTrackPlayer && cEnemy != null)
			ai.AddTask(new TaskTrackingStart(cEnemy));
		
		// start shooting.. 
		if( !ai.ShouldStopFiringBecauseEnemyIsNotVisibleShort() )
		{			
			// Here the aim animation plays before the firing-phase tracking start, the reverse of
			// ActInPoint's order.
			int nAimAnimId = RandAimAnim();
			
			// slower morphing for the aim anim..
			ai.AddTask( new TaskSetAnimMorphTime(0.6f,true) );
			ai.AddTask( new TaskPlayAnim(nAimAnimId,1,false,false) );		
			ai.AddTask( new TaskSetAnimMorphTime(0.2f,true) );
						
			if(bTrackPlayer && cEnemy != null)
				ai.AddTask(new TaskTrackingStart(cEnemy,false,true));	

			ai.AddTask( new TaskComputeAccuracy() );		
	
			// There is no else branch: without a burst, the short 0.1 to 0.3 wait below still ends
			// the round.
			if( fightPoint.bCanFire &&  cEnemy != null )
			{
				// - fire enemy if any - random bursts and random wait time..
				int iRand = RandomInt( GetMinShots( ai, cEnemy ), GetMaxShots( ai, cEnemy ) + 1 );
			
				ai.AddTask( new TaskConditionalAddTask(			
						new TaskWait(RandomFloat( m_fTimeToWaitWhenEnemyHasNoWeaponsMin, m_fTimeToWaitWhenEnemyHasNoWeaponsMax ) ),						
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS_FIRST_TIME ) );
						
				ai.AddTask( new TaskConditionalAddTask(			
						new TaskSetWasAlreadySurprisedByEnemyWithoutGun(true),				
						TaskConditionalAddTask._CND_ENEMY_HAS_NO_WEAPONS ) );	
						
				
				for(int i=0; i<iRand; i++)
				{
					ai.AddTask( new TaskInstantFire( true, bDontShootAtCloseObstacles ) );
					ai.AddTask( new TaskConditionalAddTask(
						new TaskPlayAnim( FireAnimAppropriateForAimAnim(nAimAnimId), /*numRepeates*/ 1, /*force*/false, /*interruptable*/false  ),
							TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
							TaskConditionalAddTask._CND_GOT_AMMO) );
					// wait between fires
					if(i<iRand-1)					
						ai.AddTask( 
							new TaskConditionalAddTask(
								new TaskWait( RandomFloat(fTimeBetweenShotsMin, fTimeBetweenShotsMax) ),
								TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES |
							TaskConditionalAddTask._CND_GOT_AMMO) );	
				}
			}

							
			ai.AddCleaningTask( new TaskMotionStateChange((byte) 6 ,false) );		
																		
			// short wait before the next round
			ai.AddTask( new TaskWait( RandomFloat(0.1f, 0.3f) ) );	
		}
		// enemy not visible.. stand and wait..
		else
		{
			// Plays A_STAND with -1 repeats, followed by a longer wait of 2.0 to 4.0.
			ai.AddTask( new TaskPlayAnim( AIAnimationsHuman.A_STAND, -1 ) );
			ai.AddTask( new TaskWait( RandomFloat( 2.0f, 4.0f ) ) );
		}
		
		if(bTrackPlayer)
			ai.AddCleaningTask(new TaskTrackingStop());
		ai.AddCleaningTask( new TaskEnableUpdateMotionAnim(true) );
	}


	/**
	 * Draws between A_AIM1 and A_AIM3 and maps A_AIM2 to A_AIM3, so A_AIM2 is never returned.
	 */
	private int RandAimAnim()
	{	
		int iAnim = RandomInt( AIAnimationsHuman.A_AIM1, AIAnimationsHuman.A_AIM3 );
		// A_AIM2 is not used
		if(iAnim == AIAnimationsHuman.A_AIM2)
			iAnim = AIAnimationsHuman.A_AIM3;
		return iAnim;
	}
	
	
	/**
	 * Shifts an aim id by the distance from A_AIM1 to A_WEAPON_FIRE1, so A_AIM1 gives
	 * A_WEAPON_FIRE1 and each later aim id gives the fire id at the same offset; this requires
	 * both id ranges to be laid out in parallel.
	 */
	private int FireAnimAppropriateForAimAnim(int nAimAnimID)
	{
		return nAimAnimID + (AIAnimationsHuman.A_WEAPON_FIRE1-AIAnimationsHuman.A_AIM1);
	}
}
