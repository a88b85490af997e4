/**
 * Queues the reaction tasks of an alarmed AI, choosing one stimulus in priority order: recent
 * enemy steps, a passage noise still within _VERY_LONG_SOUND_IMPORTANCE_TIME, a heard shot, a
 * scream, a ricochet or explosion, and otherwise a plain look-around. Each branch turns the AI
 * toward the stimulus or plays an animation. A ricochet or explosion picks at random from four
 * heard-shot animations. For a scream with a known position, the AI turns, waits one second and,
 * if a dead body was spotted whose killer is known, turns to the killer and waits two more
 * seconds. After any branch, a motion state change task is queued before the base PrepareScenario
 * runs. The static Vectors are scratch space shared by every AI.
 */
public class LookAroundAlarmed extends Scenario
{
	static int _ID = _NUM_OF_SCENARIOS++;
	static final int [] aAlarmedAnims = { AIAnimationsHuman.A_HEARD_SHOT1, AIAnimationsHuman.A_HEARD_SHOT1_UP, AIAnimationsHuman.A_HEARD_SHOT2, AIAnimationsHuman.A_HEARD_SHOT2_UP };
	
	private static final Vector sm_vrPos           = new Vector();
	private static final Vector sm_vrEnemyShotPos  = new Vector();
	private static final Vector sm_vrLastDyingScreamPos  = new Vector();

	void PrepareScenario(AIController ai)
	{
		if(ai.JustHeardEnemySteps() && ai.m_vLastHeardEnemyStepsPos != null)
		{
			ai.AddTask(new TaskTurnAtPos(ai.m_vLastHeardEnemyStepsPos));	
		}
		else if(ai.m_vLastPassageEnemyNoisePos != null && !AIController.TimePassed(ai.m_fLastPassageEnemyNoiseTime,AIController._VERY_LONG_SOUND_IMPORTANCE_TIME,ai.GetTime()))
		{
			ai.AddTask(new TaskTurnAtPos(ai.m_vLastPassageEnemyNoisePos));
		}
		else if(ai.JustHeardEnemyShot() && ai.GetLastHeardEnemyShotPos(sm_vrPos))
		{
			ai.GetLastHeardEnemyShotPos(sm_vrEnemyShotPos);
			ai.AddTask(new TaskTurnAtPos(sm_vrEnemyShotPos));
		} 
	    else if(ai.JustHeardScream())
		{
	    	if (ai.GetLastDyingScreamPos(sm_vrLastDyingScreamPos))
			{
				ai.AddTask(new TaskTurnAtPos(sm_vrLastDyingScreamPos));
				ai.AddTask(new TaskWait(1.0f));
				if(ai.GetLastDeadBodySpotted() != null)
				{
					FriendInfo friendInfo = ai.GetDeadBodyFriendInfo();
					if(friendInfo != null && friendInfo.m_Reference instanceof NewAI && ((NewAI)friendInfo.m_Reference).m_Killer != null)
					{
						((NewAI)friendInfo.m_Reference).m_Killer.GetPosition(sm_vrPos);
						ai.AddTask(new TaskTurnAtPos(sm_vrPos));
						ai.AddTask(new TaskWait(2.0f));
					}
					else
						ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_LOOK_AROUND));
				}
			}
			else
				ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_LOOK_AROUND));
		     
		}
		else if(ai.JustHeardRicochet() || ai.JustHeardExplosion())
		{
			int nAnim = aAlarmedAnims[GameObject.RandomInt(aAlarmedAnims.length)];
		
			ai.AddTask(new TaskPlayAnim(nAnim));
		}
		else
		{
			ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_LOOK_AROUND));
		}
		ai.AddTask(new TaskMotionStateChange((byte) 5,true,true));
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
