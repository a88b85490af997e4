/**
 * Queues an animal's reaction: it turns toward the latest enemy steps, a still-recent passage
 * noise, or a valid heard shot, in that order, and then plays animation ID 2. The noise position
 * is zeroed first, so with no stimulus the animal turns toward the origin.
 */
public class LookAroundAlarmed_Animal extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	
	private static final Vector sm_vrNoisePos           = new Vector();

	void PrepareScenario(AIController ai)
	{
		sm_vrNoisePos.Zero();
		if(ai.JustHeardEnemySteps() && ai.m_vLastHeardEnemyStepsPos != null)
		{
			sm_vrNoisePos.Set(ai.m_vLastHeardEnemyStepsPos);
		}
		else if(ai.m_vLastPassageEnemyNoisePos != null && !AIController.TimePassed(ai.m_fLastPassageEnemyNoiseTime,AIController._VERY_LONG_SOUND_IMPORTANCE_TIME,ai.GetTime()))
		{
			sm_vrNoisePos.Set(ai.m_vLastPassageEnemyNoisePos);
		}
		else if(ai.IsValidLastHeardEnemyShotPos())
		{
			ai.GetLastHeardEnemyShotPos(sm_vrNoisePos);
		}

		ai.AddTask(new TaskTurnAtPos(sm_vrNoisePos));
		ai.AddTask(new TaskPlayAnim(2));

		super.PrepareScenario(ai);
	}
	
	/////methods to be overriden
	public String toString(){
		return "LAA";
	}

	int GetID(){
		return _ID;
	}
}
