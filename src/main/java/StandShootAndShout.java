/**
 * Queues the AI tasks for a stand, fire and shout reaction. When a last suspicious position is
 * known, it starts tracking that spot, changes motion state, plays the fire-start animations and
 * queues a random number of shots from GameObject.RandomInt(1, 6). Each shot is followed by a
 * conditional fire animation, and the sequence ends with a reload. With no position it only waits
 * 1 to 2 seconds.
 */
public class StandShootAndShout extends Scenario
{
    // Identyfikator scenariusza
	static int _ID = _NUM_OF_SCENARIOS++;
	
	// Tymczasowe warto^ci
	private static final Vector sm_vrPos = new Vector();
	
	// Stworzenie listy zada^
	void PrepareScenario(AIController ai)
	{
	    // sm_vrPos is one static scratch vector shared by every instance, so its contents are
	    // overwritten on each call to this method.
	    Vector vrLastSuspiciousPos = sm_vrPos;
	    boolean bPosOk = ai.GetLastSuspiciousPos(vrLastSuspiciousPos);
        
	    // Przerwanie poprzedniej czynno^ci
        if (bPosOk)
        {
            if (NewAI.sm_bDebugLog)
                Tools.CrashLogWarning("Scenario: StandShootAndShout.PrepareScenario();");
            ai.AddTask(new TaskTrackingStart(vrLastSuspiciousPos));
        }
        
		// Schowac si^ i wyci^gn^^ bro^
		ai.AddTask(new TaskMotionStateChange((byte) 5));
		
		// Wystrzeli^
        if (bPosOk)
        {
			// Motion-animation updating stays off through the firing animations and is turned back
			// on by the cleaning task queued after the reload.
			ai.AddTask(new TaskEnableUpdateMotionAnim(false));
            ai.AddTask(new TaskMotionStateChange((byte) 4));
			
			ai.AddTask(new TaskPlayAnim("A_P_W_FireStart"));
			ai.AddTask(new TaskPlayAnim("A_P_W_FireStartIdle", -1));
			
			int iRand = GameObject.RandomInt(1, 6);
			for (int i = 0; i < iRand; i++)
			{
			    ai.AddTask(new TaskInstantFire(true, false));
				ai.AddTask(new TaskConditionalAddTask(new TaskPlayAnim("A_P_W_Fire"), (TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES | TaskConditionalAddTask._CND_GOT_AMMO)));
				
				// A wait goes between shots but not after the last one; with iRand = 3, waits
				// follow shots 0 and 1 only.
				if (i < iRand - 1)
				    ai.AddTask(new TaskConditionalAddTask(new TaskWait(GameObject.RandomFloat(0.2f, 1.0f)), (TaskConditionalAddTask._CND_NO_NEAR_OBSTACLES | TaskConditionalAddTask._CND_GOT_AMMO)));
				
                float fNextScreamTime = ai.GetMesh().GetNextScreamTime(3);
			    // The scream is queued only on the last shot, as a cleaning task, when the last
			    // scream type is not 3, or when the next-scream time for 3 is non-negative and
			    // already passed.
			    if (i == iRand - 1 && (ai.GetMesh().GetLastScreamType() != 3 || (fNextScreamTime >= 0.0f && ai.GetTime() > fNextScreamTime)))
			        ai.AddCleaningTask(new TaskScream(3, false));
			}
			
			ai.AddTask(new TaskReload());
			
			ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
		}
		else
		{
			ai.AddTask(new TaskWait(GameObject.RandomFloat(1.0f, 2.0f)));
		}
		
		// The base scenario runs after this scenario's own tasks are queued.
		super.PrepareScenario(ai);
	}
	
	public String toString()
	{
		return "SSAS";
	}
	
	int GetID()
	{
		return _ID;
	}

};
