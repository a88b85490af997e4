//---------------------------------------------------------------------

public class fp_Hide extends fp_Behavior
{
	fp_Hide( )
	{
	}

	//----------------------------------------------------------------

    static StringBuffer sm_BushSound = new StringBuffer("bunny_in_bush_XX.ogg");

	public void ActInPoint( AIController ai )
	{
		super.ActInPoint( ai );

        FightPoint fightPoint = ai.GetCurrentFightPoint();

		// The actor stays hidden for the wait below, and the cleaning task at the end makes it
		// visible again.
		ai.AddTask( new TaskEnableRendering( false ) );
        
        // sometimes shake the bush with a random sound
        if( MathUtils.CanHappen( 4 ) ) //hardcode probability
		    ai.AddTask( new TaskShakeBush( fightPoint.cHideout, Tools.GetRandomFileName_XXFormat( sm_BushSound ) ) );
		
        // The hiding time is drawn between the fight point's minimum and maximum overall times.
        ai.AddTask( new TaskWait( RandomFloat( fightPoint.fOverallTimeMin, fightPoint.fOverallTimeMax ) ) );
        
		ai.AddCleaningTask( new TaskEnableRendering( true ) );
	}

	//----------------------------------------------------------------

};
