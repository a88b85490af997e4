/**
 * Builds the task queue for an animal's melee attack on its active enemy. If the enemy lies well
 * off the forward direction, the animal only turns. Otherwise it either closes in or attacks. For
 * a PlayerBeing it closes in toward a visible melee point, and for other enemies toward the enemy
 * object. An attack queues tracking, biting, an attack animation and cleaning tasks that undo
 * them. With no enemy only the superclass preparation runs.
 */
public class AnimalAttack extends Scenario
{
    /**
     * Takes the next value of the shared scenario counter at class initialisation, giving this
     * scenario a distinct ID for comparison with m_nLastPreparedScenario.
     */
    static int _ID = _NUM_OF_SCENARIOS ++;
    
    /**
     * Math.cos takes radians, so the 30 degrees are converted to radians first.
     */
    final static float _MIN_TURN_ANGLE_COS = (float)Math.cos(Math.toRadians(30));
    
    final static float _DIST_THRESHOLD = 100.0f;
    final static float _TARGET_SPEED_THRESHOLD = 100.0f;
    
    void PrepareScenario(AIController ai)
    {
    	final LawmanActor enemy = ai.GetActiveEnemy();
        if (enemy != null)
        {
	        final NewAIAnimal mesh = (NewAIAnimal)ai.GetMesh();
	        
	        enemy.GetPosition(sm_vDir);
	        sm_vDir.Sub(mesh.GetPositionVectorVolatile());
	        
	        // Anything below cos 30° (about 0.866) only turns the animal this time round.
	        if (MathUtils.dot2D(mesh.GetForwardVectorVolatile(), sm_vDir) < _MIN_TURN_ANGLE_COS)
	        {
	            ai.AddTask(new TaskTurnAtDir(sm_vDir));
	        }
	        else
	        {
		        // если ((далеко) || (в какой-то момент недостигаема) - ближе)
	            sm_vDir.fY = 0.0f;
	            
	            float dist2 = sm_vDir.Len2();
	            
	            // Squared distances avoid a square root: a bite range of 2 against a horizontal
	            // distance of 3 compares 9 with 4, so the animal approaches. A repeat of this
	            // scenario approaches again only if the last move succeeded or it can stand at the
	            // enemy's position; otherwise it attacks.
	            if (!(dist2 <= mesh.fBiteAttackRange * mesh.fBiteAttackRange) &&
	                (ai.m_nLastPreparedScenario != _ID ||
	                  mesh.m_bLastGoToSuccessfull || mesh.CanStandAtPos(enemy.GetPositionVectorVolatile())))
	            {
	                ai.AddTask(new TaskMotionStateChange((byte)5));
	                if (enemy instanceof PlayerBeing)
	                {
	                	final PlayerBeing being = (PlayerBeing)enemy;
	                	Vector vDest = being.GetClosestVisibleMeleePoint(ai);
	                	
	                	if (vDest != null)
	                	{
	                		if (!being.PlayerDirectlyVisible() &&
	                			EditorMeleeAttack.BlockMeleePoint(ai, vDest))
	                		{
	                			vDest = null;
	                		}
	                	}
	                	
		                if (vDest != null)
		                {
		                    if (EditorMeleeAttack.CanMove(ai, vDest))
		                    {
		                        ai.AddTask(new TaskGotoPos(vDest, 1.0f, 2, true, 20.0f));
		                    }
		                    else
		                    {
		                        ai.AddTask(new TaskWait(1.0f));
		                    }
		                }
		                else ai.AddTask(new TaskWait(1.0f));
	                }
	                else
	                {
	                	ai.AddTask(new TaskGoToObject(enemy, 1.0f, 100.0f));
	                }
	            }
	            else
	            {
		            //else - попытка атаки
		            ai.AddTask(new TaskTrackingStart(enemy));
		            ai.AddTask(new TaskEnableBiting(mesh.fBiteAnimDelay));
		            
		            // Slot 13 is an alternate attack animation; when set and different from slot
		            // 12, slot 12 plays now and slot 13 is queued for cleaning, otherwise only
		            // slot 12 is queued.
		            final int animAttack_Alt_ID = mesh.m_Anims.m_aAnims[13];
		            if (animAttack_Alt_ID > 0 &&
		                animAttack_Alt_ID != mesh.m_Anims.m_aAnims[12])
		            {
		                ai.AddTask(new TaskPlayAnim(12, true));
		                ai.AddCleaningTask(new TaskPlayAnim(13, false));
		            }
		            else
		            {
		                ai.AddCleaningTask(new TaskPlayAnim(12, false));
		            }
		            
		            ai.AddCleaningTask(new TaskEnableBiting(false));
		            ai.AddCleaningTask(new TaskTrackingStop());
	            }
	        }
        }
        
        super.PrepareScenario(ai);
    }

    public String toString()
    {
        return "AA";
    }

    int GetID()
    {
        return _ID;
    }

    /**
     * Scratch vector shared by all instances and overwritten on each PrepareScenario call.
     */
    protected final static Vector sm_vDir = new Vector();
}
