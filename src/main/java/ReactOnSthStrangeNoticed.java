/**
 * Scenario that, when the AI has a last suspicious position, stops tracking and turns toward it.
 * It then plays a confused pose if weapon 0 is ready, or a standing pose otherwise, and waits
 * until the suspicious object is lost. In every case a random wait of 0.1 to 0.5 is queued before
 * the base preparation.
 */
public class ReactOnSthStrangeNoticed extends Scenario
{
	static int _ID = ReactOnSthStrangeNoticed._NUM_OF_SCENARIOS++;
	
	/**
	 * Shared static buffer that GetLastSuspiciousPos fills with the position.
	 */
	private final static Vector sm_vrSuspiciousPos = new Vector();

	void PrepareScenario(AIController ai)
	{
		if(ai.GetLastSuspiciousPos(sm_vrSuspiciousPos) == true)
		{
			ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskTurnAtPos(sm_vrSuspiciousPos));
			if(ai.GetMesh().IsWeaponInHandAndReadyToUse(0))
				ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_CONFUSED2, -1, false, false, true));
			else
				ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_STAND, -1, false, false, true));
			ai.AddTask(new TaskWaitForSuspiciousObjectLost());
		}

		ai.AddTask(new TaskWait(GameObject.RandomFloat(0.1f, 0.5f)));
		super.PrepareScenario(ai);
	}

	///////// interface
	public String toString() {
		return "RSSN";
	}

	int GetID() {
		return _ID;
	}

}
