/**
 * Scenario in which the AI turns toward the active enemy and throws a grenade.
 */
public class ThrowGrenade extends Scenario{

	//-----------------------------------------------------------------------
	//Opis:	konstruktor
	//-----------------------------------------------------------------------	
	public ThrowGrenade()
	{
		m_fProbability = 2.0f;

	}		
	//---------------------------------------------------------------------
	//
	//	Opis :	Identyfikator scenariusza
	//
	//---------------------------------------------------------------------
	static int _ID = _NUM_OF_SCENARIOS++;
	
	//----------------------------------------------------------------------
	//Opis: procentowa szansa na to, ze scenariusz zostanie wykonany w trakcie 
	//  otrzymywania obrazen. 
	//----------------------------------------------------------------------
	static int _CHANCE_TO_THROW_WHILE_HIT = 50; 
	
	//-----------------------------------------------------------------------
	//	Opis :	Przygotowuje scenariusz do wykonania.
	//-----------------------------------------------------------------------
	void PrepareScenario(AIController ai)
	{
		// The enemy is read once, so every task below targets the same actor.
		LawmanActor enemy = ai.GetActiveEnemy();
		
		// Zmiana stanu fizycznego
		ai.AddTask(new TaskMotionStateChange((byte) 5));
		
		// Przerwa w strzelaniu
		ai.AddTask(new TaskStopFire());

		// Zwrot w kierunku przeciwnika
		if (enemy != null)
			ai.AddTask(new TaskTurnAtPos(enemy.GetPositionVectorVolatile()));
		
		// Start sledzenia
		if (enemy != null)
			ai.AddTask(new TaskTrackingStart(enemy));
		
		if (enemy != null)
		{
			// At 50 percent the throw runs as a cleaning task with hit reactions blocked.
			if (MathUtils.CanHappen(_CHANCE_TO_THROW_WHILE_HIT))
			{
				// blokada odbioru reakcji na ciosy
				ai.AddTask(new TaskEnableHitReaction(false));
				// The cast needs a human AI controller; any other controller throws here.
				ai.AddCleaningTask(new TaskThrowGrenade(enemy, 
							((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
			}
			else
				ai.AddTask(new TaskThrowGrenade(enemy, 
						((AIControllerHuman)ai).GetLastCheckedGrenadeTrajectoryHeight()));
			
			// odblokowanie odbioru reakcji na ciosy
			ai.AddCleaningTask(new TaskEnableHitReaction(true));
		}
		
		// Wylaczenie sledzenia
		ai.AddCleaningTask(new TaskTrackingStop());
		
		super.PrepareScenario(ai);
	}

	public String toString()
	{
		return "TG";
	}

	//---------------------------------------------------------------------
	//
	//	Opis :	Zwraca identyfikator scenariusza
	//
	//---------------------------------------------------------------------
	int GetID()
	{
		return _ID;	
	}
}
