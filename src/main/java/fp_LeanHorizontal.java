/**
 * Sideways lean sequence: with an active hideout, it sets the actor to the fight point's position
 * and direction, holds the hidden pose and reloads. It then leans out, fires a burst and leans
 * back, or peeks and waits if the enemy is not visible. Without a hideout, it uses
 * fp_Lean.FightInPoint.
 */
public abstract class fp_LeanHorizontal extends fp_Lean
{
	/**
	 * With tracking off, the tracking-gated tasks are skipped unless bTrackPlayer is set again
	 * later.
	 */
	fp_LeanHorizontal()
	{
		// no player tracking when leaning sideways
		bTrackPlayer = false; 
	}
	
	/**
	 * Unlike fp_Lean, there is no horse check, no super.ActInPoint call and no surprise handling,
	 * and TaskReload is queued whatever the ammo count.
	 */
	public void ActInPoint( AIController ai )
	{
		SetupAnimNames(ai);
		
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		LawmanActor cEnemy = ai.GetActiveEnemy();
		
		boolean bHideoutOK = fightPoint.cHideout!=null && fightPoint.cHideout.IsActiveOnModule();
		
		if( !bHideoutOK )
		{
			FightInPoint(ai);
			return;
		}

		
		// Tracking is stopped here regardless of bTrackPlayer, before the hide pose.
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask( new TaskEnableUpdateMotionAnim(false) ); // motion set in animations
		ai.AddTask( new TaskEnableHitReaction(true,2) );
		
		// perform fixed location and orientation..
		ai.AddTask( new TaskSetPosAndDestDir(fightPoint.GetForwardVectorVolatile(),fightPoint.GetPositionVectorVolatile()) );

		ai.AddTask( new TaskPlayAnim(m_sHiddenPosAnimName,-1) );
	
		// reload in hide position.. 
		ai.AddTask( new TaskReload() );
		ai.AddTask( new TaskWait( RandomFloat( getHideTimeMin( ai ), getHideTimeMax( ai ) ) ) );
		
		// start shooting.. 
		if( !ai.ShouldStopFiringBecauseEnemyIsNotVisibleShort() )
		{			
			if(cEnemy != null && bTrackPlayer)
			{	
				ai.AddTask( new TaskEnableAnimTrackingObject(cEnemy,0.3f) );
			}
			
			ai.AddTask( new TaskPlayAnim(m_sLeanStartAnimName,1,false,false) );

			ai.AddTask( new TaskPlayAnim( m_sLeanIdleAnimName,-1 ) );
			
			ai.AddTask( new TaskComputeAccuracy() );		
	
			// The burst size is RandomInt(nMinShots, nMaxShots), without GetMinShots, GetMaxShots
			// or fp_Lean's + 1.
			if( fightPoint.bCanFire &&  cEnemy != null )
			{
				// - fire enemy if any - random bursts and random wait time..
				int iRand = RandomInt( nMinShots, nMaxShots );
	
				for(int i=0; i<iRand; i++)
				{
					ai.AddTask( new TaskInstantFire( true, bDontShootAtCloseObstacles ) );
					ai.AddTask( new TaskConditionalAddTask(
							new TaskPlayAnim( m_sLeanFireAnimName ),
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
			
			if(bTrackPlayer)
				ai.AddCleaningTask( new TaskEnableAnimTrackingObject(null,0.2f) );
			// The lean-end animation plays after the burst, whether or not any shot was queued.
			ai.AddTask( new TaskPlayAnim(m_sLeanEndAnimName,1,false,false) );
			
		}
		// enemy not visible.. just peek and wait..
		else
		{
			ai.AddTask( new TaskPlayAnim(m_sLeanPeekAnimName,1,false,true) );	
			ai.AddTask( new TaskWait( RandomFloat( 1.0f, 5.0f ) ) );	

		}
		// Cleanup sets hit reaction back to level 0, after the level 2 set at the start.
		ai.AddCleaningTask( new TaskEnableHitReaction(true,0) );	
		ai.AddCleaningTask( new TaskEnableUpdateMotionAnim(true) );		
	}
}
