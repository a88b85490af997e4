//---------------------------------------------------------------------

public abstract class fp_FightInPoint extends fp_Behavior
{
	fp_FightInPoint( )
	{
	}

	public void ActInPoint( AIController ai )
	{
		super.ActInPoint( ai );

        FightPoint fightPoint = ai.GetCurrentFightPoint();

        // The fight tasks are queued only when the fight point has no hideout or its hideout is
        // inactive on the module.
        boolean bHideoutOK = fightPoint.cHideout != null && fightPoint.cHideout.IsActiveOnModule();

		if( ! bHideoutOK )
		{
        	FightInPoint( ai );
		}
	}

    public void FightInPoint( AIController ai )
    {
        FightPoint fightPoint = ai.GetCurrentFightPoint();
        
        LawmanActor  cEnemy = ai.GetActiveEnemy();
		// Task order: start tracking the enemy, reload if needed, start firing, then wait a random
		// time that a reload condition can cut short.
		ai.AddTask( new TaskTrackingStart( cEnemy ) );

        // before start : check the reload status
		TryToReload( ai );        

		ai.AddTask( new TaskStartFire() );
        
        ai.AddTask( new TaskWait( RandomFloat( fightPoint.fOverallTimeMin, fightPoint.fOverallTimeMax ), TaskWait._STOP_CND_RELOAD) );
        
		// The cleaning tasks stop firing and then stop tracking once the queued tasks are cleaned
		// up.
		ai.AddCleaningTask( new TaskStopFire() );
		ai.AddCleaningTask( new TaskTrackingStop() );
 
		// after stop : check the reload status
		TryToReload( ai );
    }

	//----------------------------------------------------------------

	protected void TryToReload( AIController ai )
	{
		// A reload is queued only when a weapon is active, its current ammo is zero, and spare
		// ammo for it remains.
		if( ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 && ai.GetMesh().m_nAmmoForActiveWeapon > 0 )
		{
			ai.AddTask( new TaskReload() );
		}
	}
};
