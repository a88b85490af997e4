// Editor scenario: fighting from fight points (with optional hideouts)
public class EditorDTypeFight
	extends Scenario
{


	/**
	 * Registers this scenario under a new ID, the same way as the other editor scenarios.
	 */
	static int		  		_ID = _NUM_OF_SCENARIOS++;
	static int		  		init = _EDITOR_SCENARIOS.SetBit( _ID );
	static float			m_fCheckingAngle = 10;
	static float			m_fCheckingAngleCos = (float)Math.cos( m_fCheckingAngle );
	static float			m_fTrackingEnemyDistance = 1000;
	static float			m_fTimeToWaitUntilSeekCloserFP	= 4.0f;
	static float			m_fTimeToWaitUntilSeekRandomCloseFP	= 7.0f;


	/**
	 * Normalises the direction from the mesh to the object and compares its 2D dot product with
	 * the forward vector against the cone cosine. A larger cosine gives a narrower cone.
	 * sm_vrObjDir is shared static scratch space.
	 */
	boolean IsInsideForwardCone( AIController
		ai, ControlObject cObj, float fConeAngleCos )
	{
		cObj.GetPosition( sm_vrObjDir );


		sm_vrObjDir.Sub( ai.GetMesh().GetPositionVectorVolatile() );
		sm_vrObjDir.Normalize();



		if ( MathUtils.dot2D( ai.GetMesh().GetForwardVectorVolatile(), sm_vrObjDir ) > fConeAngleCos )
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Queues the approach to a fight point the actor is outside of. When the point allows firing
	 * and there is an enemy, it either tracks and fires while moving, or only tracks if the enemy
	 * is within 1000. It sets motion state 6 unless the actor is riding, then goes to the point's
	 * radius.
	 */
	void OutsideFightpointRadiusScenarioPart( AIController ai, FightPoint fightPoint, LawmanActor cEnemy )
	{
		if ( fightPoint.bCanFire && cEnemy != null )
		{
			if ( NewAI.sm_bDebugLog )
			{
				Tools.CrashLogWarning( "Scenario: EditorDTypeFight.PrepareScenario();" );
			}
		
			if ( fightPoint.bCanFireWhileMovingTo )
			{
				ai.AddTask( new TaskTrackingStart( cEnemy ) );
				ai.AddTask( new TaskStartFire() );
			}
			else
			{
				if ( ai.GetMesh().GetDistanceTo( cEnemy ) < m_fTrackingEnemyDistance )
				{
					ai.AddTask( new TaskTrackingStart( cEnemy ) );
				}
			}
		}

		if ( !ai.GetMesh().IsRidingAHorse() )
		{	
			ai.AddTask( new TaskMotionStateChange( (byte) 6 ) ); 
		}

		boolean bShouldStrafe = false;
		 // Compares squared distances, so the constant is already squared.
		 if ( ai.GetMesh().GetDistance2To( fightPoint ) < NewAI._DIST_BTW_POINTS_TO_STRAFE_RATHER_THAN_RUN_2 )
		 {
			 bShouldStrafe = true;
		 }
		
		ai.AddTask( new TaskGoToObject( 
					fightPoint, 
					-1, 
					fightPoint.fRadius, 
					false, 
					true, 
					true, 
					bShouldStrafe ) );
	}


	boolean IsPassingByFP( AIController ai )
	{
		// True only when a leave is forced before any stay deadline has been set, that is, the
		// actor is passing through this point.
		if ( ai.GetMesh().bForceFPLeave && ai.m_fFightPointLeaveTime < 0 ) return true;
		else return false;
	}


	void ActInPassedByFightPoint( AIController ai, LawmanActor cEnemy )
	{
		// If the enemy has been out of sight longer than 4 seconds, the actor tracks for 2 seconds
		// and then stops; otherwise it keeps tracking.
		if (ai.ActiveEnemyVisibilityLostMoreThanPeriod(m_fTimeToWaitUntilSeekCloserFP) )
		{
			ai.AddTask( new TaskTrackingStart( cEnemy, true, false ) );
			ai.AddTask( new TaskWait( 2 ) );
			ai.AddTask( new TaskTrackingStop() );
		}
		else
		{
			ai.AddTask( new TaskTrackingStart( cEnemy, true, false ) );
		}
	}


	void InsideFightpointRadiusScenarioPart( AIController ai, FightPoint fightPoint, LawmanActor cEnemy )
	{
		NewAI cMesh = ai.GetMesh();
		float fTime = ai.GetTime();
		// On a first arrival the deadline is now plus a random stay. Example: time 30 with a stay
		// of 5 to 10 gives a leave time between 35 and 40. This pass queues no fight tasks.
		if ( ai.m_fFightPointLeaveTime < 0 && !cMesh.bForceFPLeave )
		{
			ai.m_fFightPointLeaveTime = fTime + GameObject.RandomFloat( fightPoint.fOverallTimeMin, fightPoint.fOverallTimeMax );
			if ( ai.FightPointChanged() )
			{
				ai.m_fCurrentFightPointStayTimeStart = fTime;
			}
		}
		else
		{
			if ( ai.m_fFightPointLeaveTime < 0  && ai.FightPointChanged() )
			{
				ai.m_fCurrentFightPointStayTimeStart = fTime;
			}
			if ( IsPassingByFP( ai ) )
			{
				ActInPassedByFightPoint( ai, cEnemy );
			}

			int nDecision = ShouldLeaveCurrentFightPoint( ai, fightPoint );
			switch ( nDecision )
			{
			case _DONT_LEAVE:
				FightInPoint( ai );
				break;
			case _SEEK_FARTHEST_FP:
				// Every seek branch clears the deadline, so the next point gets a new random stay.
				ai.m_fFightPointLeaveTime = -1;
				SeekFarthestFightPoint( ai, fightPoint );
				break;

			case _SEEK_CLOSEST_FP:
				ai.m_fFightPointLeaveTime = -1;
				SeekClosestFightPoint( ai, fightPoint );
				break;

			case _SEEK_RANDOM_FP:
				ai.m_fFightPointLeaveTime = -1;
				SeekRandomFightPoint( ai, fightPoint );
				break;

			case _SEEK_RANDOM_CLOSE_FP:
				ai.m_fFightPointLeaveTime = -1;
				SeekRandomCloseFightPoint( ai, fightPoint );
				break;
			}
		}
	}
	
	
	/**
	 * Moves to the farthest point within fMaxFPSeekDist. A shallow search just clears the forced
	 * leave. A deep search checks whether the new point is itself farthest from where it stands.
	 * If so, a random close neighbour of the old point is tried and the force is cleared;
	 * otherwise the move is forced.
	 */
	void SeekFarthestFightPoint( AIController ai, FightPoint fightPoint ) 
	{
		NewAI cMesh = ai.GetMesh();
		ai.SetCurrentFightPoint( cMesh.FindFarthestFightpoint( fightPoint, cMesh.fMaxFPSeekDist ) );	
		if ( cMesh.bShallowFPSearch )
		{
			cMesh.bForceFPLeave = false; 
		}
		else
		{
			FightPoint cFP = ai.GetCurrentFightPoint();
			if ( cMesh.FindFarthestFightpoint( cFP, cMesh.fMaxFPSeekDist ) == cFP )
			{
				SeekRandomCloseFightPoint( ai, fightPoint );
				cMesh.bForceFPLeave = false; 
			}
			else
			{	
				cMesh.bForceFPLeave = true;
			}
		}
	}


	/**
	 * Same pattern toward the closest point within fMinFPSeekDist. In a deep search where the new
	 * point is its own closest result, a random close neighbour is tried instead.
	 */
	void SeekClosestFightPoint( AIController ai, FightPoint fightPoint ) 
	{
		NewAI cMesh = ai.GetMesh();
		ai.SetCurrentFightPoint( cMesh.FindClosestFightpoint( fightPoint, cMesh.fMinFPSeekDist ) );
		if ( cMesh.bShallowFPSearch )
		{
			cMesh.bForceFPLeave = false; 
		}
		else
		{
			FightPoint cFP = ai.GetCurrentFightPoint();
			if ( cMesh.FindClosestFightpoint( cFP, cMesh.fMinFPSeekDist ) == cFP )
			{
				SeekRandomCloseFightPoint( ai, fightPoint );
			}
			else
			{
				cMesh.bForceFPLeave = false; 
			}
		}
	}


	
	void SeekRandomFightPoint( AIController ai, FightPoint fightPoint ) 
	{
		NewAI cMesh = ai.GetMesh();
		// With no neighbours the current fight point is left unchanged.
		if ( fightPoint.aNeighbours != null && fightPoint.aNeighbours.length > 0)
		{
			ai.SetCurrentFightPoint( fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)] );
			cMesh.bForceFPLeave = true;
		}
	}

	/**
	 * Distance thresholds used only by SeekRandomCloseFightPoint.
	 */
	float							m_fMinDistToEnemyWhenMovingBtwFPs = 500;
	float							m_fMaxDistToNearFP				  = 500;
	static final int				_DONT_LEAVE = 0;
	static final int				_SEEK_FARTHEST_FP = 1;
	static final int				_SEEK_CLOSEST_FP = 2;
	static final int				_SEEK_RANDOM_FP = 3;
	static final int				_SEEK_RANDOM_CLOSE_FP = 4;


	/**
	 * A single neighbour is taken directly. With several, one random candidate is tested: it must
	 * lie within 500 of the old point and, if there is an enemy, more than 500 from it. If the
	 * candidate fails, all neighbours are scanned and the last one that qualifies wins, because
	 * the loop does not stop early. If none qualifies, nothing changes.
	 */
	void SeekRandomCloseFightPoint( AIController ai, FightPoint fightPoint ) 
	{
		NewAI cMesh = ai.GetMesh();
		LawmanActor cEnemy = ai.GetActiveEnemy();
		if ( fightPoint.aNeighbours != null && fightPoint.aNeighbours.length > 0)
		{
			if ( fightPoint.aNeighbours.length > 1 )
			{
				FightPoint cFP = fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)];
				if ( cFP.GetDistanceTo( fightPoint ) < m_fMaxDistToNearFP
					&& ( cEnemy == null || cFP.GetDistanceTo( cEnemy ) > m_fMinDistToEnemyWhenMovingBtwFPs ) )
				{
					ai.SetCurrentFightPoint( cFP );
					cMesh.bForceFPLeave = true;
				}
				else
				{
					for ( int i = 0; i < fightPoint.aNeighbours.length; i++ )
					{
						cFP = fightPoint.aNeighbours[i];
						if ( cFP.GetDistanceTo( fightPoint )  < m_fMaxDistToNearFP
							&& ( cEnemy == null || cFP.GetDistanceTo( cEnemy )  > m_fMinDistToEnemyWhenMovingBtwFPs ) )
						{
							ai.SetCurrentFightPoint( cFP );
							cMesh.bForceFPLeave = true;
						}
					}
				}
			}
			else
			{
				ai.SetCurrentFightPoint( fightPoint.aNeighbours[GameObject.RandomInt(fightPoint.aNeighbours.length)] );
				cMesh.bForceFPLeave = true;
			}
		}
	}
	

	int ShouldLeaveCurrentFightPoint( AIController ai, FightPoint fightPoint )
	{
		//*** Hideout stuff
		boolean bHideoutOK = fightPoint.cHideout != null && fightPoint.cHideout.IsActiveOnModule();
		// bWait is false only when a hideout exists but is not active on the module.
		boolean bWait = (fightPoint.cHideout == null) || bHideoutOK;
		//************************
		
		NewAI cMesh = ai.GetMesh();
		float fTime = cMesh.GetTime();

		// A deadline of -1 is already past at any non-negative time. This method returns only
		// _DONT_LEAVE, _SEEK_CLOSEST_FP or _SEEK_FARTHEST_FP: the closest point when the enemy has
		// been out of sight more than 4 seconds, otherwise the farthest.
		if ( fTime > ai.m_fFightPointLeaveTime || !bWait || cMesh.bForceFPLeave )
		{
			if ( ai.ActiveEnemyVisibilityLostMoreThanPeriod( m_fTimeToWaitUntilSeekCloserFP ) )
			{
				return _SEEK_CLOSEST_FP;
			}
			else
			{
				return _SEEK_FARTHEST_FP;
			}
		}
		else
		{
			return _DONT_LEAVE;
		}
	}	
	
	
	private final static Vector sm_vrObjDir = new Vector();
	void PrepareScenario(AIController ai)
	{
		FightPoint fightPoint = ai.GetCurrentFightPoint();
		bhv_DTypeFight fightData = (bhv_DTypeFight)ai.GetCurrActivity();
		NewAI cMesh = ai.GetMesh();

		boolean bStopFight = false;
		// A missing end condition counts as met, so the fight ends at once.
		if ( fightData.cEndCondition == null || fightData.cEndCondition.Evaluate() )
		{
			bStopFight = true;
		}
		else
		{
			if ( fightPoint != null )
			{
				LawmanActor cEnemy = ai.GetActiveEnemy();

				if ( !ai.GetMesh().IsRidingAHorse() )
				{	
					ai.AddTask( new TaskMotionStateChange( (byte) 6 ) ); 
				}

				// Inside the radius is tested with squared values to avoid a square root.
				if ( cMesh.GetDistance2To( fightPoint ) < fightPoint.fRadius * fightPoint.fRadius )
				{
					InsideFightpointRadiusScenarioPart( ai, fightPoint, cEnemy );
				}
				else		
				{
					OutsideFightpointRadiusScenarioPart( ai, fightPoint, cEnemy );
				}

				// Queued as cleaning tasks, so tracking and firing are stopped when this
				// scenario's tasks are cleaned up.
				if ( fightPoint.bCanFire && cEnemy != null )
				{
					ai.AddCleaningTask( new TaskTrackingStop() );
					ai.AddCleaningTask( new TaskStopFire() );
				}
			}
			else
			{
				GameObject.CrashLogWarning( "No fightpoint for EditorDTypeFight in waypoint: " + ai.GetCurrWaypoint().GetName() );
				ai.AddCleaningTask( new TaskEditorActivityEnd() );
			}
		}
		// The condition is evaluated again here, so it may now hold even though it did not above.
		if ( bStopFight || fightData.cEndCondition == null || fightData.cEndCondition.Evaluate() )
		{
			ai.AddCleaningTask( new TaskEditorActivityEnd() );
		}
		
		
		super.PrepareScenario(ai);
	}
	
	
	protected void TryToReload( AIController ai )
	{
		// Reloads only when the magazine is empty and the mesh still has spare ammo.
		if ( ai.GetActiveWeapon() != null && ai.GetActiveWeaponAmmo() == 0 
				&& ai.GetMesh().m_nAmmoForActiveWeapon > 0 ) 
		{
			ai.AddTask( new TaskReload(  ) );
		}
	}


	/**
	 * Sums the weights of non-null entries, draws a value in that range and subtracts weights
	 * until it reaches zero or below. Example: weights 1 and 3 with a draw of 2.5 leave 1.5 after
	 * the first entry and -1.5 after the second, so index 1 is chosen. Returns 0 if the array is
	 * null or nothing is picked.
	 */
	protected int RandomBehaviorUsingWeights( FightPoint fightpoint )
	{
		if ( fightpoint.aBehaviors != null )
		{
			float fSum = 0;
			float fRand = 0;
			for ( int i = 0; i < fightpoint.aBehaviors.length; i++ )
			{
				if ( fightpoint.aBehaviors[i] == null ) continue;
				fSum += fightpoint.aBehaviors[i].fWeight;
			}
			fRand = GameObject.RandomFloat( 0, fSum );
			for ( int i = 0; i < fightpoint.aBehaviors.length; i++ )
			{
				if ( fightpoint.aBehaviors[i] == null ) continue;
				fRand -= fightpoint.aBehaviors[i].fWeight;
				if ( fRand <= 0 )
				{
					return i;
				}
			}
		}
		return 0;
	}


	protected void FightInPoint( AIController ai )
	{
		FightPoint fightPoint = ai.GetCurrentFightPoint();
	
		if ( fightPoint.aBehaviors != null )
		{	
			int iRand = RandomBehaviorUsingWeights( fightPoint );
		
			// start from the randomly picked behavior and use the first non-null one
			for ( int i = 0, idx = 0; i < fightPoint.aBehaviors.length; i++ )
			{
				// The modulo wraps the search from the chosen index back to the start. If every
				// entry is null, no task is queued.
				idx = ( iRand + i ) % fightPoint.aBehaviors.length;		
				if ( fightPoint.aBehaviors[idx] != null )
				{
					fightPoint.aBehaviors[idx].ActInPoint( ai );
					return;
				}
			}
		}
		else
		{
			// With no behaviours the actor waits 1 and the fight point's name is logged.
			ai.AddTask( new TaskWait( 1 ) );
			GameObject.LogR( "Behaviors array is empty in: " + fightPoint.GetName() + "\n" );
			return;
		}
	}
	

	public String toString()
	{
		return ( "EDTF");
	}
	

	int GetID() { return _ID; }


}
