/**
 * Scenario that sends the AI running from a threat: it picks the enemy, chooses a point 500 to
 * 1000 units away from it, and queues guard, motion-state and goto tasks, or only a 1–2 s wait
 * when there is no enemy.
 */
public class RunAway extends Scenario
{
	/**
	 * Each scenario class takes the next value of the shared counter once, at class load, as its
	 * ID.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	
	RunAway() {super(30.0f);}

	static final float _MIN_RUN_DIST = 500.0f;
	static final float _MAX_RUN_DIST = 1000.0f;

	static final float _MIN_DANGER_SPEED = 10.f;	// min speed for danger object to take it into account
	
	/**
	 * These scratch vectors are static, so every instance shares them and each call overwrites
	 * them.
	 */
	private static final Vector sm_vrDir		= new Vector();
	private static final Vector	sm_vrCalcDir	= new Vector();
	private static final Vector sm_vrDestPos	= new Vector();
	private static final Vector sm_vrDangerRight= new Vector();

	void PrepareScenario(AIController ai)
	{
		LawmanActor cEnemy = null;

		Vector vDangerSpeed = null;

		// A danger just heard takes priority over the active enemy, but only when the dangerous
		// object is known.
		if (ai.JustHeardDangerousObject() && ai.m_LastDangerousObject != null)
			cEnemy = ai.m_LastDangerousObject;
		else
			cEnemy = ai.m_cActiveEnemy;

		if ( cEnemy == null )
			ai.AddTask( new TaskWait( GameObject.RandomFloat( 1.0f, 2.0f ) ) );
		else
		{
			ai.GetMesh().GetPosition(sm_vrDestPos);
			float fDist = GameObject.RandomFloat(_MIN_RUN_DIST, _MAX_RUN_DIST);

			// danger object set...
			if (vDangerSpeed != null)
			{
				sm_vrDangerRight.CalcCross(vDangerSpeed, Vector.Up);
				ai.GetMesh().GetPosition(sm_vrDir);
				sm_vrDir.Sub(cEnemy.GetPositionVectorVolatile());

				float fDot = sm_vrDangerRight.Dot(sm_vrDir);
				if (Math.abs(fDot) < 0.01)
					fDot = 1;

				sm_vrDangerRight.Normalize();
				sm_vrDangerRight.Mul(MathUtils.sign(fDot) * fDist);

				sm_vrCalcDir.Set(sm_vrDangerRight);
			}
			else
			{
				((AIControllerHuman) ai).GetOppositeDir(cEnemy, sm_vrCalcDir);
				// Scales the direction away from the enemy by the random distance before it is
				// added to the current position.
				sm_vrCalcDir.Mul(fDist);
			}
			sm_vrDestPos.Add(sm_vrCalcDir);

			if (!ai.GetMesh().m_bGuardCritical)
				ai.AddTask( new TaskGuard(null, 0.f, false) );

			ai.AddTask( new TaskMotionStateChange((byte) 5) );
			ai.AddTask( new TaskGotoPos(sm_vrDestPos, 0.5f) );
		}
		super.PrepareScenario(ai);
	}

	public String toString() {return "RAw";}
	
	int GetID()
	{
		return _ID;
	}
}
