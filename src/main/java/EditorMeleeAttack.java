/**
 * Plans one melee step against the AI's active enemy by queueing tasks on the AIController, then
 * calls Scenario.PrepareScenario. IsBoxingEnabled selects one of two near-identical paths. Each
 * path measures the squared distance to the enemy and attacks when in range; otherwise it
 * approaches. Player enemies are approached through a melee point that BlockMeleePoint and CanMove
 * may veto, using the recent-destination ring buffer and the throttle timers kept in the AI's
 * FightData. m_vDir is one static scratch vector shared by every AI, so calls must not overlap.
 */
public class EditorMeleeAttack extends Scenario
{
	/**
	 * _ID is taken from the shared counter during class initialization, and init exists only to
	 * run _EDITOR_SCENARIOS.SetBit(_ID) in that same step.
	 */
	static int _ID = _NUM_OF_SCENARIOS++;
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
	
	void PrepareScenario(AIController ai)
	{
		if (((AIControllerHuman)ai).IsBoxingEnabled())
		{
			LawmanActor enemy = ai.GetActiveEnemy();
			if (enemy != null)
			{
				NewAIHuman mesh = (NewAIHuman) ai.GetMesh();
				enemy.GetPosition(m_vDir);
				m_vDir.Sub(mesh.GetPositionVectorVolatile());
				float dist2 = m_vDir.Len2();
				float fMeleeAttackRange = mesh.GetMeleeAttackRange();
				float fMeleeAttackRange2 = fMeleeAttackRange*fMeleeAttackRange;
				
				ai.AddTask(new TaskTrackingStart(enemy));
				if (dist2<=fMeleeAttackRange2)
				{
					// Clearing the flag makes the next CanMove call start a fresh throttle window
					// instead of reusing an old anchor position.
					ai.GetFightData().m_bCheckMeleeMove = false;
					ai.AddTask(new TaskMeleeAttack(true));
					int iAnim = AIAnimationsHuman.GetAnimFromFamily(AIAnimationsHuman.A_WEAPON_MELEE_ATTACK);
					ai.AddTask(new TaskPlayAnim(iAnim));
					ai.AddCleaningTask(new TaskTrackingStop());
					ai.AddTask(new TaskMeleeAttack(false));
				}
				else
				{
					ai.AddTask(new TaskMotionStateChange((byte) 4));
					if (enemy instanceof PlayerBeing)
					{
						PlayerBeing being = (PlayerBeing)enemy;
						Vector vDest = being.GetClosestVisibleMeleePoint(ai);
						// Here a melee point is vetoed only while the player is not directly
						// visible; the non-boxing branch applies the veto regardless.
						if (vDest!=null && !being.PlayerDirectlyVisible() && BlockMeleePoint(ai, vDest)) vDest = null;
						if (vDest!=null)
						{
							if (CanMove(ai, vDest)) ai.AddTask(new TaskGotoPos(vDest, 1, 2, true, 20));
							else ai.AddTask(new TaskWait(1));							
						}
						else ai.AddTask(new TaskWait(1));
					}
					else
					{
						// Non-player targets are approached to range/1.25, that is 80% of melee
						// range; for example, a range of 100 gives a goal distance of 80.
						ai.AddTask(new TaskGoToObject(enemy, 2, fMeleeAttackRange/1.25F, true));
					}
				}
			}
			else
			{
				ai.AddTask(new TaskWait(0.5F));
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
		}
		else
		{
			LawmanActor enemy = ai.GetActiveEnemy();
			if (enemy != null)
			{
				NewAIHuman mesh = (NewAIHuman) ai.GetMesh();
				enemy.GetPosition(m_vDir);
				m_vDir.Sub(mesh.GetPositionVectorVolatile());
				float dist2 = m_vDir.Len2();
				float fMeleeAttackRange = mesh.GetMeleeAttackRange();
				float fMeleeAttackRange2 = fMeleeAttackRange*fMeleeAttackRange;
				
				ai.AddTask(new TaskTrackingStart(enemy));
				// The second clause attacks anyway when this scenario ran last, that goto failed,
				// and the enemy's position cannot be stood on, instead of retrying an unreachable
				// approach.
				if (
					dist2<=fMeleeAttackRange2 
					||
					(
						ai.m_nLastPreparedScenario == _ID
						&&
						!mesh.m_bLastGoToSuccessfull
						&&
						!mesh.CanStandAtPos(enemy.GetPositionVectorVolatile())
					)
				)
				{
					ai.GetFightData().m_bCheckMeleeMove = false;
					ai.AddTask(new TaskMeleeAttack(true));
					ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_WEAPON_MELEE_ATTACK));
					ai.AddCleaningTask(new TaskTrackingStop());
					ai.AddTask(new TaskMeleeAttack(false));
				}
				else
				{
					float dist = (float)Math.sqrt(dist2);
					float distDelta;
					if (fMeleeAttackRange>_DIST_THRESHOLD) distDelta = fMeleeAttackRange-_DIST_THRESHOLD;
					else distDelta = 0f;
					m_vDir.Mul((dist-distDelta)/dist);
					m_vDir.Add(mesh.GetPositionVectorVolatile());
					ai.AddTask(new TaskMotionStateChange((byte) 5));
					if (enemy instanceof PlayerBeing)
					{
						PlayerBeing being = (PlayerBeing)enemy;
						Vector vDest = being.GetClosestVisibleMeleePoint(ai);
						if (vDest!=null && BlockMeleePoint(ai, vDest)) vDest = null;
						if (vDest!=null)
						{
							if (CanMove(ai, vDest)) ai.AddTask(new TaskGotoPos(vDest, 1, 2, true, 20));
							else ai.AddTask(new TaskWait(1));							
						}
						else ai.AddTask(new TaskWait(1));
					}
					else
					{
						ai.AddTask(new TaskGoToObject(enemy, 5, fMeleeAttackRange, true));
					}
				}
			}
			else
			{
				ai.AddTask(new TaskWait(0.5F));
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
		}
		
		super.PrepareScenario(ai);
	}
	
	// Throttles melee moves while the AI stays near the same spot, to avoid jittering between close destinations
	static boolean CanMove(AIController ai, Vector vDest)
	{
		boolean bMove = true;
		// The first call only records the AI position as the anchor and allows the move; later
		// calls throttle while the AI stays within a squared 2D distance of 20 (about 4.5 units)
		// of that anchor.
		if (ai.GetFightData().m_bCheckMeleeMove)
		{
			Vector vAIPos = ai.GetMesh().GetPositionVectorVolatile();
			if (BeingTools.GetVectorDistance2DSquere(vAIPos, ai.GetFightData().m_vLastMeleeAIPos)<20)
			{
				if (ai.GetFightData().m_fNextTimeMoveCheckMelee==-1)
				{
					ai.GetFightData().m_fNextTimeMoveCheckMelee = ai.GetTime() + 8F;
					ai.GetFightData().m_vDestMeleePos.Set(vDest);
					bMove = false;
				}
				else if (ai.GetTime()>ai.GetFightData().m_fNextTimeMoveCheckMelee)
				{
					ai.GetFightData().m_fNextTimeMoveCheckMelee = ai.GetTime() + 8F;
					// Once the scheduled time has passed, the move is still refused if the new
					// destination lies within a squared distance of 300 (about 17 units) of the
					// remembered one; for example, a target that shifted 10 units yields another
					// wait.
					if (BeingTools.GetVectorDistance2DSquere(vDest, ai.GetFightData().m_vDestMeleePos)<300) bMove = false;
					ai.GetFightData().m_vDestMeleePos.Set(vDest);
				}
				else 
				{
					bMove = false;
				}
			}
			else ai.GetFightData().m_bCheckMeleeMove = false;
		}
		else
		{
			ai.GetFightData().m_bCheckMeleeMove = true;
			ai.GetFightData().m_fNextTimeMoveCheckMelee = -1;
			ai.GetMesh().GetPosition(ai.GetFightData().m_vLastMeleeAIPos);
		}
		
		return bMove;
	}
	
	static float _MIN_DELTA_POS2 = 100*100;
	/**
	 * Returns true to veto vDest. m_aLastMeleeDest is a ring buffer whose slots are allocated on
	 * first use, and the slot at m_iMeleeDestPutNdx is null until the buffer wraps, after which it
	 * holds the oldest entry. A point within 100 units of the newest entry passes unstored;
	 * otherwise it is stored while slots remain, and once the buffer is full it is vetoed if
	 * within 100 units of the oldest entry, or else it overwrites that entry.
	 */
	static boolean BlockMeleePoint(AIController ai, Vector vDest)
	{
		FightData d = ai.GetFightData();
		Vector vLastMeleeDest = GetLastMeleeDest(d);
		if (vLastMeleeDest!=null && vLastMeleeDest.Distance2(vDest)<_MIN_DELTA_POS2) return false;
		if (GetCurrMeleeDest(d)==null)
		{
			d.m_aLastMeleeDest[d.m_iMeleeDestPutNdx] = new Vector();
			AddMeleeDest(vDest, d);
			return false;			
		}
		else if (vDest.Distance2(GetCurrMeleeDest(d))<_MIN_DELTA_POS2) return true;
		
		AddMeleeDest(vDest, d);
		return false;
	}
	
	static void AddMeleeDest(Vector vDest, FightData d)
	{
		d.m_aLastMeleeDest[d.m_iMeleeDestPutNdx].Set(vDest);
		d.m_iMeleeDestPutNdx++;
		if (d.m_iMeleeDestPutNdx>=d.m_aLastMeleeDest.length) d.m_iMeleeDestPutNdx = 0;
	}
	
	static Vector GetLastMeleeDest(FightData d)
	{
		// Put index 0 wraps to the final slot, which stays null until the buffer has been filled
		// once, so early calls skip the newest-entry check.
		int iNdx = d.m_iMeleeDestPutNdx-1;
		if (iNdx<0) iNdx = d.m_aLastMeleeDest.length-1;
		return d.m_aLastMeleeDest[iNdx];
	}
	
	static Vector GetCurrMeleeDest(FightData d)
	{
		return d.m_aLastMeleeDest[d.m_iMeleeDestPutNdx];
	}

	public String toString()
	{
		return "EMA";
	}
	
	int GetID()
	{
		return _ID;
	}
	
	static final Vector m_vDir = new Vector();
	static float _DIST_THRESHOLD = 100;
	static float _MIN_TURN_ANGLE_COS = (float)Math.cos(30.0);
}
