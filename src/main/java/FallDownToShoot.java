/**
 * Scenario that FallDownCheck makes the only choice when an alarmed guard failed its last move, is
 * beyond its guarded radius minus 150, heard no dangerous object and can lie down while the
 * far-away Player is its enemy. It queues a motion-state change, then, given an active enemy,
 * turns toward it and tracks and fires for five seconds, with cleaning tasks stopping both.
 */
public class FallDownToShoot extends Scenario
{
	// Fields --------------------------------------------------------------------------------------------------

	static int _ID = _NUM_OF_SCENARIOS++;

	// Methods -------------------------------------------------------------------------------------------------

	void PrepareScenario( AIController aiController )
	{
		LawmanActor cEnemy = aiController.GetActiveEnemy();
		
		aiController.AddTask( new TaskMotionStateChange( (byte)2 ) );
		// Start fire and shoot
		if( cEnemy != null )
		{

			aiController.AddTask( new TaskTurnAtPos( cEnemy.GetPositionVectorVolatile() ) );
			
			aiController.AddTask( new TaskTrackingStart( cEnemy ) );			
			aiController.AddTask( new TaskStartFire() );			
			// Wait here
			aiController.AddTask( new TaskWait( 5.0f ) );
			// At the end stop fire and tracking				
			aiController.AddCleaningTask( new TaskStopFire() );				
			aiController.AddCleaningTask( new TaskTrackingStop() );				
		}		
		
		super.PrepareScenario( aiController );
	}

	public String toString()
	{
		return "FDtS";
	}

	int GetID()
	{
		return _ID;
	}

}
