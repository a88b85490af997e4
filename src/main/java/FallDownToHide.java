/**
 * Scenario that makes the AI stop firing and tracking and play the get-down animation, with
 * cleaning tasks that change its motion state and wait a random two to five seconds. FallDownCheck
 * clears this ID from the scenarios it generates.
 */
public class FallDownToHide extends Scenario
{
	// Fields --------------------------------------------------------------------------------------------------

	static int _ID = _NUM_OF_SCENARIOS++;

	// Methods -------------------------------------------------------------------------------------------------

	void PrepareScenario( AIController aiController )
	{
		// Stop fire and stop tracking
		aiController.AddTask( new TaskStopFire() );

		aiController.AddTask( new TaskTrackingStop() );
		
		// Fall down 
		aiController.AddTask( new TaskPlayAnim( AIAnimationsHuman.A_GET_DOWN ) );

		aiController.AddCleaningTask( new TaskMotionStateChange( (byte)2, false ) );
		aiController.AddCleaningTask( new TaskWait( GameObject.RandomFloat( 2.0f, 5.0f ) ) );
				
		super.PrepareScenario( aiController );
	}

	public String toString()
	{
		return "FDtH";
	}

	int GetID()
	{
		return _ID;
	}

}
