/**
 * Queues the AI's melee tasks against its active enemy. If the enemy lies more than 30 degrees off
 * the horizontal facing, the AI only turns. Otherwise it tracks the enemy, enables melee attack,
 * optionally rests when boxing and plays the attack animation, and cleaning tasks stop tracking
 * and attack mode. With no enemy it waits half a second.
 */
public class MeleeFight extends Scenario
{
	/**
	 * Each scenario class takes the next number from the shared counter when the class is
	 * initialised.
	 */
	static int _ID = _NUM_OF_SCENARIOS++; // my ID

	
	/**
	 * Math.cos takes radians, so the 30 degrees are converted to radians first.
	 */
	static float _MIN_TURN_ANGLE_COS = (float)Math.cos(Math.toRadians(30));	// if the cosine of the angle between current.Forward and dir.Forward is smaller than this
													// then we turn towards the enemy
		
	static float _DIST_THRESHOLD = 100;

	final static Vector m_vDir = new Vector();
		
	void PrepareScenario(AIController ai)
	{
		LawmanActor enemy = ai.GetActiveEnemy();
		if (enemy != null) 
		{
					NewAIHuman mesh = (NewAIHuman) ai.GetMesh();
					enemy.GetPosition(m_vDir);
					m_vDir.Sub(mesh.GetPositionVectorVolatile());
			
					float fLen2 = m_vDir.Len2();
					float fMeleeAttackRange = mesh.GetMeleeAttackRange();
					float fMeleeAttackRange2 = fMeleeAttackRange * fMeleeAttackRange;
			
						float fDot = MathUtils.dot2D(mesh.GetForwardVectorVolatile(), m_vDir);
						// cos 30° ≈ 0.866. For example, an enemy 45° off gives a dot of about
						// 0.707, which is below 0.866, so the AI turns instead of attacking.
						if (fDot < _MIN_TURN_ANGLE_COS) 
						{
			
							ai.AddTask(new TaskTurnAtDir(m_vDir));	// turn at enemy so we can hit
			
						} 
						else 
						{
			
							ai.AddTask(new TaskTrackingStart(enemy));

							ai.AddTask(new TaskMeleeAttack(true));

							int iAnim = AIAnimationsHuman.A_WEAPON_MELEE_ATTACK;
							if (((AIControllerHuman) ai).IsBoxingEnabled()) 
							{
								
								mt_Boxing cMT = (mt_Boxing)(ai.GetCurrWaypoint().cMotion);
			
								iAnim = AIAnimationsHuman.GetAnimFromFamily(iAnim);
			
								// Rest grows with lost health. For example,
								// fMaxRestTimeWhenInjured 4 and a health percent of 0.75 give 1
								// second plus a random combo gap. At full health this is 0, and
								// only the gap is waited.
								float fTime = cMT.fMaxRestTimeWhenInjured * (1.f - ai.GetHealthPercent());
								if (fTime > 0.f) {
			
									fTime += GameObject.RandomFloat(cMT.fMinTimeBtwCombos, cMT.fMaxTimeBtwCombos);
			
									ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_BOXING_STAND_TIRED, -1, -1.0f, 4));
									ai.AddTask(new TaskWait(fTime));
			
								} 
								else 
								{
									ai.AddTask(new TaskWait(GameObject.RandomFloat(cMT.fMinTimeBtwCombos, cMT.fMaxTimeBtwCombos)));
								}
							}
			
							ai.AddTask(new TaskPlayAnim(iAnim));
			
							ai.AddCleaningTask(new TaskTrackingStop());
							ai.AddCleaningTask(new TaskMeleeAttack(false));
						}
				}
				else
				{
					ai.AddTask(new TaskWait(0.5f));
				}
				super.PrepareScenario( ai );
				}

	
	public String toString()
	{
		return "MF";
	}
	
	int GetID()
	{	
		return _ID;
	}
	
	
} // class MeleeFight
