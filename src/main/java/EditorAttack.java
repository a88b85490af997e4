import java.util.ArrayList;

public class EditorAttack extends Scenario
{
	/**
	 * The ID is taken from the shared scenario counter when the class is initialized, so the order
	 * in which scenario classes load decides each class's number.
	 */
	static int _ID = _NUM_OF_SCENARIOS ++;

//Initialization
	static int init = _EDITOR_SCENARIOS.SetBit(_ID);

//Constants
	static float _SCREAM_PROBABILITY = 30;
	final static float _LOST_ENEMY_TIME_TO_STOP_SHOOT = 10;

	void PrepareScenario(AIController ai)
	{
		FightNode cNode = ai.GetFightData().m_CurrFightNode;
		LawmanActor cEnemy = ai.GetActiveEnemy();
		bhv_EditorAttack cParams = ((bhv_EditorAttack)ai.GetCurrActivity());
		ai.GetMesh();

		// A missing end condition ends the activity at once, the same as one that evaluates true.
		if (cParams.cEndCondition == null || cParams.cEndCondition.Evaluate())
		{
			ai.AddCleaningTask(new TaskEnableStrafe(false));
			ai.AddCleaningTask(new TaskEditorActivityEnd());
		}
		else
		{
			if (cNode != null)
				MakeDecision(ai, cNode, cEnemy);
			else
			{
				GameObject.CrashLogWarning(new StringBuffer("No fightpoint for EditorDTypeFight in waypoint: ").append(ai.GetCurrWaypoint().GetName()).toString());
				ai.AddCleaningTask(new TaskEditorActivityEnd());
			}
		}

		super.PrepareScenario(ai);
	}

	//distance to reach fightnode
	static float _MIN_GOTO_DIST = 20;
	/**
	 * These are shared static scratch vectors. MakeDecision, CalculateSidePos and GetSidePosVector
	 * all overwrite vTemp9 and vTemp10, so a value kept in them does not survive a call to any of
	 * those methods.
	 */
	final static Vector vTemp9 = new Vector(),
						vTemp10 = new Vector();
	//extra node staying time after a long jump between nodes
	float _LONG_NODES_DIST		= 800,
		  _NODE_STAY_TIME_MUL	= 3;
	private final static Vector sm_vrPos = new Vector();
	void MakeDecision(AIController ai, FightNode cNode, LawmanActor cEnemy)
	{
		ai.AddTask(new TaskDisableMorphTimeChange(true));
		ai.AddTask(new TaskSetAnimMorphTime(0.2f));

		//verify fight node is take by me
		if (cNode.GetOccupant() != ai.GetMesh() && cNode.GetReserving() != ai.GetMesh())
		{
			if (cNode.GetOccupant() == null && cNode.GetReserving() == null)
				cNode.Occupy(ai.GetMesh());
			else
			if (cNode.fOverallTimeMax == 0)
				cNode.Occupy(ai.GetMesh());
			else
			if (!ai.GetFightData().GetCheckedForAlternativeFN())
			{
				ai.GetFightData().SetCheckedForAlternativeFN(true);
				//since current is occupied/reserved, check for any free nearby (radius:200)
				ControlObject[] aNodes = ai.GetObjectsInRadiusOfClass(ai.GetMesh().GetPositionVectorVolatile(), 200, "FightNode");
				FightNode cAltNode = null;
				if (aNodes != null)
				{
					FightNode cTemp = null;
					for (int i = 0; i < aNodes.length; i ++)
					{
						cTemp = (FightNode)aNodes[i];
						if (cTemp.GetReserving() == null && cTemp.GetOccupant() == null && cTemp.fOverallTimeMax > 0)
						{
							cAltNode = cTemp;
							break;
						}
					}//for
				}//if nodes found

				//if found an alternative fightnode near by, congrats - set it as current, and occupy
				if (cAltNode != null)
				{
					ai.GetFightData().SetFoundAlternativeFN(true);
					ai.GetFightData().SetCurrentFightNode(cAltNode);
					cNode = cAltNode;
					cNode.Occupy(ai.GetMesh());
				}
				else
				{
					//don't look for one again, just take an empty cover or no cover
					StandFight(ai, cNode, cEnemy);
				}
			}
			//already checked for alternative, just stay
			else
			{
				StandFight(ai, cNode, cEnemy);
			}
		}//verify node is mine

		//verify ai mesh in node place
		if (cNode.GetOccupant() == ai.GetMesh() || cNode.GetReserving() == ai.GetMesh())
		{
			cNode.GetDestinationPos(ai, sm_vrPos);
			//in case needed to go to point, check distance
			float fDist = ai.GetMesh().GetMoveDistanceTo(sm_vrPos);

			//if needed, check for better node in the meantime
			if (!ai.GetFightData().GetFoundAlternativeFN())
				CheckIfNodeChangeNeeded(ai, cNode, fDist);

			if (fDist < _MIN_GOTO_DIST)
			{
				//any going to cancellations..
				ai.GetFightData().m_fLastMovingCheckTime	= -1;

				//pass-through node: move on to the next one
				if (cNode.fOverallTimeMax == 0)
				{
					NodeInfo cNext = ChooseNodeToGoTo(cNode, ai);
					ai.GetFightData().m_CurrFightNode = cNext.cStartNode;
					ai.GetFightData().m_LastFightNode = cNode;
					ai.GetFightData().m_bCanJump = true;
					GotoNode(ai, cNode, cEnemy, true, false);

					ai.GetFightData().m_vSideDestPos = null;
					ai.GetFightData().SetHasClearShot(true);
					ai.m_bNearObstacleAtFireDir = false;
				}//if just starting
				else
				{
				float fTime = ai.GetTime();

				////ON FIGHTNODE POINT
				boolean bFirstTime = ai.GetFightData().m_fLastNodeReachTime == FightData._INIT_TIME;
				if (bFirstTime)
				{
					//on initial reach, add to node staying time, if having jump from far node
					float fAddInNodeStayTime = 0;
					if (ai.GetFightData().m_LastFightNode != null &&
						ai.GetFightData().m_CurrFightNode != ai.GetFightData().m_LastFightNode)
					{
						float fNodesDist = ai.GetFightData().m_LastFightNode.GetDistanceTo(ai.GetFightData().m_CurrFightNode);
						if (fNodesDist > _LONG_NODES_DIST)
							fAddInNodeStayTime = (fNodesDist / _LONG_NODES_DIST) * _NODE_STAY_TIME_MUL;
					}

					//init
					ai.GetFightData().SetHasClearShot(true);
					ai.m_bNearObstacleAtFireDir = false;

					//must check again, because when leaning in new nodes, there is rotation while lean
					boolean bCanLean = CanLeanInNode(ai, cNode);
					//add leaning or not
					if (ai.GetFightData().m_bLeaningInNode)
					{
						if (!bCanLean)
							StopLeaning(ai);
					}
					else
					{
						 if (bCanLean)
							StartLeaning(ai, cNode);
						 else
						 {
							if (cNode.HasHideout())
							{
								if (cEnemy != null && !ai.GetMesh().m_bBurning)
									ai.AddTask(new TaskMotionStateChange((byte) 3, true));
							}

							//if non-lean node - turn at enemy before fire begins
							ai.AddTask(new TaskTurnAtObject(cEnemy));
						}

						////SCREAM!
						if (cNode.HasHideout() || cNode.bLeanNode)
							TryToScream(ai);

						////PRE-SHOOT !
						//enemy track
						if (cEnemy != null)
						{
							if (!ReloadNeeded(ai))
							{
								//not for lean - stays on enemy
								if (!cNode.bLeanNode)
									ai.AddTask(new TaskTrackingStart(cEnemy));
							}
						}
						//pre-shoot pause (not when flanking)
						if (cEnemy != null)
						{
							if (!ReloadNeeded(ai) && cNode.HasHideout() && AIController.m_SkyNet.GetOrder(ai) != 2)
							{
								ai.AddTask(new TaskWait(Game.RandomFloat(1, 2)));
							}
						}
					}//if adding leaning

					//first reserve node, it needed for others (or for me to jump)
					cNode.Reserve(null);//to erase mesh reservation from old node
					cNode.Occupy(ai.GetMesh());
					//fight node validity is now for moving
					ai.GetFightData().m_fLastFightnodeValidity	= fTime;
					//also being in node now
					ai.GetFightData().m_fLastNodeReachTime		= fTime;
					//now count node staying time
					if (AIController.m_SkyNet.GetOrder(ai) == 2)
						ai.GetFightData().m_fNodeLeaveTime		= fTime;
					else
						ai.GetFightData().m_fNodeLeaveTime		= fTime + fAddInNodeStayTime +
																  Game.RandomFloat(cNode.fOverallTimeMin, cNode.fOverallTimeMax);
					Fight(ai, cNode, cEnemy);
				}//reached node here
				else
				{
				//check if I am behind cover
				FightData.CheckIfIsBehindCover(ai, cNode, cEnemy);


				////WHAT TO DO WHILE STANDING IN NODE
				//verify fight node valid
				boolean bNodeNeedToChange = fTime >= ai.GetFightData().m_fNodeLeaveTime && AIController.m_SkyNet.GetOrder(ai) != 1;
				//ask whether node may be changed now
				bNodeNeedToChange = bNodeNeedToChange && AIController.m_SkyNet.Question(ai, 0);
				if (bNodeNeedToChange)
				{
					ai.GetFightData().m_bCanJump = true;
					//get another node to go..
					if (cNode.aNeighbours != null && cNode.aNeighbours.length > 0)
					{
						NodeInfo cNext = ChooseNodeToGoTo(cNode, ai);

						//not authorizing wallow lest another node is available
						ai.GetMesh().m_bCannotLeaveNodeInFire = false;
						// An end node equal to the current node means no better node was found, so
						// the stay is renewed instead of moving.
						if (cNext.cEndNode == cNode)
						{
							if (NodeInFire(ai, cNode))
								ai.GetMesh().m_bCannotLeaveNodeInFire = true;

							//node chosen now does not need to change
							ai.GetFightData().m_fLastFightnodeValidity		= fTime;
							//update node reach time
							ai.GetFightData().m_fLastNodeReachTime			= fTime;
							//new staying time
							ai.GetFightData().m_fNodeLeaveTime				= fTime + Game.RandomFloat(cNode.fOverallTimeMin, cNode.fOverallTimeMax);

							Fight(ai, cNode, cEnemy);
						}
						else
						{
							//abort lean anim!
							if (ai.GetFightData().m_bLeaningInNode)
								StopLeaning(ai);

							//goto next
							cNext.cEndNode.Reserve(ai.GetMesh());
							//erase current node occupation, it needs to move again
							cNode.Occupy(null);

							ai.GetFightData().m_fLastNodeReachTime			= FightData._INIT_TIME;
							ai.GetFightData().m_fNodeLeaveTime				= FightData._INIT_TIME;
							ai.GetFightData().m_bJustLeftNode				= true;

							ai.GetFightData().m_CurrFightNode				= cNext.cStartNode;
							ai.GetFightData().m_LastFightNode				= cNode;
							//cancel side pos (will be recalculated from new node)
							ai.GetFightData().m_vSideDestPos				= null;
						}
					}
					else
					{
						//just wait in spot
						//NOT authorizing wallow lest another node is available
						ai.GetMesh().m_bCannotLeaveNodeInFire = false;
						if (NodeInFire(ai, cNode))
							ai.GetMesh().m_bCannotLeaveNodeInFire = true;

						//must check again, because when leaning in new nodes, there is rotation while lean
						boolean bCanLean = CanLeanInNode(ai, cNode);
						//add leaning or not
						if (ai.GetFightData().m_bLeaningInNode)
						{
							if (!bCanLean)
								StopLeaning(ai);
						}
						else if (bCanLean)
								StartLeaning(ai, cNode);

						//fire is ok by default
						boolean bFire = true;

						//if not allready using it, check for side position
						if (!FightData.IsBehindCover(ai) || FightData.NoClearShot(ai) || ai.GetFightData().m_vSideDestPos != null)
						{
							if (!ai.GetFightData().m_bLeaningInNode && CalculateSidePos(ai, cNode, sm_vrPos))
								bFire = false;
						}

						if (bFire)
							Fight(ai, cNode, cEnemy);
					}
				}//if node change needed
				else
				{
					if (!ai.GetFightData().m_bLeaningInNode)
						ai.AddTask(new TaskSetAnimMorphTime(0.2f));

					//check for side position AND lean
					boolean bFire = true;
					//if not allready using it, check for side position
					if (!FightData.IsBehindCover(ai) || FightData.NoClearShot(ai) || ai.GetFightData().m_vSideDestPos != null)
					{
						if (!ai.GetFightData().m_bLeaningInNode && CalculateSidePos(ai, cNode, sm_vrPos))
							bFire = false;
					}

					//check for leaning
					boolean bCanLean = CanLeanInNode(ai, cNode);
					//add leaning or not
					if (ai.GetFightData().m_bLeaningInNode)
					{
						if (!bCanLean)
							StopLeaning(ai);
					}
					else if (bCanLean)
							StartLeaning(ai, cNode);

					//do it - fire!
					if (bFire)
						Fight(ai, cNode, cEnemy);
				}
				}//not first time in node
				}//node with staying time
			}
			else
			if (ai.GetFightData().bInitialAttack && !ai.GetFightData().m_bLeaningInNode)
			{
				//end initial attack and start fire
				ai.GetFightData().bInitialAttack = false;
				Fight(ai, cNode, cEnemy);
			}
			//in case said not to move, just stand
			else if (!ai.GetFightData().m_bLastMoveSuccessful)
			{
				if (!ai.GetFightData().m_bLeaningInNode)
					ai.AddTask(new TaskSetAnimMorphTime(0.2f));
				StandFight(ai, cNode, cEnemy);
			}
			else
			{
				boolean bGotoSpot = true;

				//abort if moving goto has begun but not moving for long
				if (ai.GetFightData().m_fLastMovingCheckTime == -1)
				{
					ai.GetFightData().m_fLastMovingCheckTime = ai.GetTime();
					ai.GetMesh().GetPosition(ai.GetFightData().m_vLastMovingPos);
				}
				else
				{
					ai.GetMesh().GetPosition(sm_vrPos);
					float fTime = ai.GetTime();
					if (sm_vrPos.Distance(ai.GetFightData().m_vLastMovingPos) > FightData._MIN_MOVE_DIST)
					{
						ai.GetFightData().m_fLastMovingCheckTime = ai.GetTime();
						ai.GetFightData().m_vLastMovingPos.Set(sm_vrPos);
					}
					else
					{
						// The mesh counts as stuck when it moved no more than _MIN_MOVE_DIST for
						// longer than _MAX_NOT_MOVING_TIME. The goto is then dropped and the actor
						// fights in place.
						if (fTime - ai.GetFightData().m_fLastMovingCheckTime > FightData._MAX_NOT_MOVING_TIME)
						{
							//retreat from the goto to the spot idea for a while
							ai.GetFightData().m_bLastMoveSuccessful	= false;
							//clean after goto
							ai.GetMesh().StopAIAnim(false);
							((NewAIHuman)ai.GetMesh()).ResetCanShoot();
							StandFight(ai, cNode, cEnemy);
							bGotoSpot = false;
						}
					}
				}

				if (bGotoSpot)
				{
					//GOTO MOVE TO NODE
					cNode.GetHideoutPos(vTemp9);
					cNode.GetDestinationPos(ai, vTemp10);

					if (cNode.fOverallTimeMax == 0)
					{
						ai.GetFightData().m_bCanMoveToNextNode = true;
						ai.AddTask(new TaskSetAnimMorphTime(0.4f));
						GotoNode(ai, cNode, cEnemy, true, false);
					}
					else
					{
						//is mesh can get to hideout
						boolean bAccessible = FightNode.IsTraversable(ai, vTemp9, vTemp10, cNode.GetDestinationY(), cNode.aHideouts, cNode);
						//is hideout movable
						boolean bMoveble = CanOverthrowHideout(ai, cNode);

						// Movement is attempted when the node can be reached or when its hideout
						// can be pushed aside.
						if (bAccessible || (!bAccessible && bMoveble))
						{
							ai.GetFightData().m_bCanMoveToNextNode = true;
							ai.AddTask(new TaskSetAnimMorphTime(0.4f));
							GotoNode(ai, cNode, cEnemy, bAccessible, bMoveble);
						}
						else
						{
							// When the node can be neither reached nor cleared, the actor tries a
							// side position or fires from where it is.
							ai.GetFightData().m_bCanMoveToNextNode = false;

							boolean bFire = true;
							//if not allready using it, check for side position
							if (FightData.NoClearShot(ai) || ai.GetFightData().m_vSideDestPos != null)
							{
								if (CalculateSidePos(ai, cNode, false, sm_vrPos))
									bFire = false;
							}

							if (bFire)
							{
								ai.AddTask(new TaskSetAnimMorphTime(0.2f));
								Fight(ai, cNode, cEnemy);
							}
							else
							{
								ai.AddTask(new TaskSetAnimMorphTime(0.4f));
							}
						}
					}
				}//if going to point
			}//if still going to point
		}//if at node

		ai.AddCleaningTask(new TaskEnableStrafe(false));
		ai.AddCleaningTask(new TaskStopFire());
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
		ai.AddCleaningTask(new TaskDisableMorphTimeChange(false));
	}

	boolean CalculateSidePos(AIController ai, FightNode cNode, Vector vResult)
	{
		if (vResult == null)
			return false;

		return CalculateSidePos(ai, cNode, true, vResult);
	}
	////AFTER REACH NODE ACTIONS
	void StandFight(AIController ai, FightNode cNode, LawmanActor cEnemy)
	{
		//stand and fight
		ai.GetFightData().m_bLeaningInNode		= false;
		ai.GetFightData().m_bCanMoveToNextNode	= false;

		// SIDE POSITION CALCULATION ////////////////////////////////////
		boolean bFire = true;
		if (FightData.NoClearShot(ai) || ai.GetFightData().m_vSideDestPos != null)
		{
			if (CalculateSidePos(ai, cNode, false, sm_vrPos))
				bFire = false;
		}

		if (bFire)
			Fight(ai, cNode, cEnemy);
	}

	private final static Vector vOldUp				= new Vector(),
								vOldForward			= new Vector(),
								vOldPos				= new Vector(),
								vOldODEPos			= new Vector();
	private		static final Vector sm_vrTarget		= new Vector(),
									sm_vrSidePos	= new Vector();
				static final float		aOldODEQuat[]	= new float[4];
	boolean CalculateSidePos(AIController ai, FightNode cNode, boolean bTraversable, Vector vResult)
	{
		if (vResult == null)
			return false;

		Vector vBasePos = null;

		////WHETHER TO USE OLD PLACE OR FIND NEW/
		if (ai.GetFightData().m_vSideDestPos != null)
		{
			//keep old side pos while behind cover, having clear shot and traversable; return false if still close to node
			if (FightData.IsBehindCover(ai) && !FightData.NoClearShot(ai) && bTraversable)
			{
				vTemp9.Set(ai.GetMesh().GetPositionVectorVolatile());
				cNode.GetDestinationPos(ai, false, true, sm_vrPos);
				vTemp9.Sub(sm_vrPos);
				vTemp9.fY = 0;
				float f = vTemp9.Len();
				if (f < FightData._MAX_SIDE_POS_DIST)
					return false;
			}
			else
			{
				if (!FightData.IsBehindCover(ai))
					FightData.SetBehindCover(ai);
				ai.GetFightData().m_vSideDestPos	= null;
				ai.GetFightData().SetHasClearShot(true);
				ai.m_bNearObstacleAtFireDir			= false;
				//back to node position
				return cNode.GetDestinationPos(ai, vResult);
			}
		}
		else
		{
			// The side is stored as +1 or -1. It is flipped on every fresh search, so successive
			// searches alternate between left and right.
			ai.GetFightData().m_iLastSide *= -1;
			if (!FightData.IsBehindCover(ai))
				FightData.SetBehindCover(ai);
		}

		if (ai.GetActiveEnemy() == null)
			return false;

		ai.GetActiveEnemy().GetPointToLookAt(0, sm_vrTarget);

		//NEEDED VARS
		ai.GetMesh().GetForwardVector(vOldForward);
		ai.GetMesh().GetUpVector(vOldUp);
		ai.GetMesh().GetPosition(vOldPos);
		int iBody = ai.GetMesh().ODEWalk_GetBody();
		// The side-position test moves the mesh and its physics body to each candidate spot. The
		// transform and body state are saved here and written back afterwards, whether or not a
		// spot was found.
		if (iBody != 0)
		{
			ai.GetMesh().ODE_BodyGetPosition(iBody, vOldODEPos);
			ai.GetMesh().ODE_BodyGetQuaternion(iBody, aOldODEQuat);
		}


		boolean bSidePosOk = true;
		// first check from last encountered side
		if (!GetSidePosVector(ai, cNode, sm_vrTarget, ai.GetFightData().m_iLastSide, sm_vrSidePos))
		{
			//so if not found side, try again, switching side
			ai.GetFightData().m_iLastSide *= -1;
			bSidePosOk = GetSidePosVector(ai, cNode, sm_vrTarget, ai.GetFightData().m_iLastSide, sm_vrSidePos);
		}

		//RETURN ALL BACK
		ai.GetMesh().FromUpForwardPos(vOldUp, vOldForward, vOldPos);
		if (iBody != 0)
		{
			ai.GetMesh().ODE_BodySetPosition(iBody, vOldODEPos);
			ai.GetMesh().ODE_BodySetQuaternion(iBody, aOldODEQuat);
		}

		if (bSidePosOk)
		{
			//has clear shot! good!
			ai.GetFightData().SetHasClearShot(true);
			ai.m_bNearObstacleAtFireDir = false;

			//set vector to side-from
			if (ai.GetFightData().m_vSideDestPos == null)
				ai.GetFightData().m_vSideDestPos = new Vector();
			ai.GetFightData().m_vSideDestPos.Set(sm_vrSidePos);
		}
		else//clear old value
			ai.GetFightData().m_vSideDestPos = null;

		return vResult.SetIfNotNull(ai.GetFightData().m_vSideDestPos);
	}//of calculating side pos

	private final static Vector sm_vrAIPos	= new Vector(),
								sm_vrForward	= new Vector();
	protected boolean GetSidePosVector(AIController ai, FightNode cNode, Vector vTarget, int iSide, Vector vResult)
	{
		final Vector vStartPos	= sm_vrAIPos;

		if (vResult == null)
			return false;

		//get ai position
		ai.GetMesh().GetPosition(vStartPos);

		//set Vector from node pos to EnemyPos, which does not have Y
		vTemp9.Set(ai.GetActiveEnemy().GetPositionVectorVolatile());
		cNode.GetDestinationPos(ai, false, true, vTemp10);
		vTemp10.fY = vStartPos.fY;
		vTemp9.Sub(vTemp10);
		vTemp9.fY = 0;

		//now count side pos vector
		vTemp9.Normalize();
		//rotation to 90 degree
		float fX = vTemp9.fX;
		// Rotating (x, z) to (z, -x) turns the horizontal node-to-enemy direction by 90 degrees.
		// For example, (1, 0) becomes (0, -1).
		vTemp9.fX = vTemp9.fZ;
		vTemp9.fZ = -fX;

		// The perpendicular is scaled by the side sign and the side distance. The sum with the
		// node position then gives a point to the left or right of the node.
		vTemp9.Mul(ai.GetFightData().m_iLastSide * FightData._SIDE_POS_DIST);//*side
		vTemp9.Add(vTemp10);//now it positioned on side near the fight node

		//verify side place really traversable for ai
		if (FightNode.IsTraversable(ai, vStartPos, vTemp9, vStartPos.fY, null, cNode))//checking from my height..
		{
			//set vector from new pos to enemy, and rotate me with matrix, to make sure i can shoot it

			//get now enemy pos
			ai.GetActiveEnemy().GetPosition(sm_vrForward);
			sm_vrForward.Sub(vTemp9);
			sm_vrForward.fY = 0;
			sm_vrForward.Normalize();

			//set this loc&rot to the mesh
			ai.GetMesh().FromUpForwardPos(ai.GetMesh().GetUpVectorVolatile(), sm_vrForward, vTemp9);

			//TESTING SHOOT AT THIS POSITION!!!
			for (int i = FightData._SHOOT_POS_1; i <= FightData._SHOOT_POS_6; i++)
			{
				if (((NewAIHuman)ai.GetMesh()).CanShootUsingAnim(FightData.GetAnimForShootPos(i), vTarget, sm_vrForward))
				{
					return vResult.SetIfNotNull(vTemp9);
				}
			}
		}

		return false;
	}

	float fTurnOverProbability = 33;
	void CheckIfNodeChangeNeeded(AIController ai, FightNode cNode, float fDistToNode)
	{
		//if node staing time overlap flag
		if (ai.GetFightData().m_fLastFightnodeValidity == FightData._INIT_TIME)
			return;

		float fTime = ai.GetTime();

		////FLANK ORDER CHANGE NEEDED?
		if (AIController.m_SkyNet.GetOrder(ai) == 2)
		{
			if (fDistToNode < _MIN_GOTO_DIST)
			{
				FightNode cNextInPath = GetNextNodeInFlankPath(ai);
				if (cNextInPath != null)
				{
					//if next node in not in fire
					if (!NodeInFire(ai, cNextInPath))
					{
						//walk to it now, not waiting for the stay time.
						ai.GetFightData().m_fNodeLeaveTime				= fTime;
						// Clearing the validity time together with setting the leave time to now
						// forces an immediate move to the next node.
						ai.GetFightData().m_fLastFightnodeValidity		= FightData._INIT_TIME;
						return;
					}//if in fire
				}//if last node
				else
				{
					//report reaching the end of the flanking path
					if (ReachedLastNodeInPath(ai))
						AIController.m_SkyNet.Message(ai, 6);
				}
			}//if at fight node
		}//if flank

		//check for current node in fire !!!
		if (NodeInFire(ai, cNode))
		{
			//walk now.
			ai.GetFightData().m_fNodeLeaveTime				= fTime;
			ai.GetFightData().m_fLastFightnodeValidity		= FightData._INIT_TIME;//to check ASAP for maybe better node to jump to
			return;
		}

		//if still flanking, node is valid..
		if (AIController.m_SkyNet.GetOrder(ai) == 2)
			ai.GetFightData().m_fLastFightnodeValidity		= fTime;

		//see node validity, and refresh it
		if (NodeValid(ai, cNode))
			ai.GetFightData().m_fLastFightnodeValidity	= fTime;

		//leave node if it has been invalid for too long
		if (fTime - ai.GetFightData().m_fLastFightnodeValidity > FightData._TIME_TO_STAND_IN_NODE_IF_INVALID)
		{
			//get away from node .. walk now to another node
			ai.GetFightData().m_fNodeLeaveTime				= fTime;
			ai.GetFightData().m_fLastFightnodeValidity		= FightData._INIT_TIME;//to check ASAP for maybe better node to jump to
		}
	}//CheckIfNodeChangeNeeded

	FightNode GetNextNodeInFlankPath(AIController ai)
	{
		ArrayList aNodes = AIController.m_SkyNet.GetFlankPath(ai);
		if (aNodes != null && aNodes.size() != 0)
		{
			FightNode cNode = null,
					cTemp;

			//go through nodes, untill find current
			for (int i = 0; i < aNodes.size(); i ++)
			{
				cTemp = (FightNode)aNodes.get(i);
				if (ai.GetFightData().m_CurrFightNode == cTemp)
				{
					// The current node being last in the path yields null, and so does a current
					// node that is not in the path at all.
					if (i < aNodes.size() - 1)
						cNode = (FightNode)aNodes.get(i + 1);
					break;
				}
			}//for nodes

			return cNode;
		}//if nodes exist

		return null;
	}

	boolean ReachedLastNodeInPath(AIController ai)
	{
		ArrayList aNodes = AIController.m_SkyNet.GetFlankPath(ai);
		if (aNodes != null && aNodes.size() != 0)
			if (aNodes.get(aNodes.size() - 1) == ai.GetFightData().m_CurrFightNode)
				return true;

		return false;
	}

	boolean NodeValid(AIController ai, FightNode cNode)
	{
		if (ai.GetActiveEnemy() == null)
			return true;
		//fight node distance from enemy
		cNode.GetDestinationPos(ai, sm_vrDestinationPos);
		float fNodeToEnemyPos = sm_vrDestinationPos.Distance(ai.GetActiveEnemy().GetPositionVectorVolatile());
		if (fNodeToEnemyPos >= FightData._MAX_DIST_FROM_ENEMY)
			return false;

		//visibility
		if (FightNode.IsEnemyVisibleFromNode(ai, cNode))
			return true;

		return false;
	}

	boolean NodeInFire(AIController ai, FightNode cNode)
	{
		cNode.GetDestinationPos(ai, sm_vrDestinationPos);
		//check for fire in near radius to node
		if (ai.GetMesh().IsPosInFire(sm_vrDestinationPos, cNode.GetNodeSize()))
			return true;

		return false;
	}

	void StopLeaning(AIController ai)
	{
		//end lean anim
		ai.AddCleaningTask(new TaskPlayAnim(AIAnimationsHuman.A_END_LEAN, 1, false, false, false, -1, true));

		LawmanActor cEnemy = ai.GetActiveEnemy();

		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));

		ai.AddCleaningTask(new TaskMotionStateChange((byte) 5, true));

		ai.GetFightData().m_bLeaningInNode = false;
	}

	void StartLeaning(AIController ai, FightNode cNode)
	{
		//stops tracking so as to start leaning ok
		ai.AddTask(new TaskTrackingStop());
		ai.AddTask(new TaskEnableUpdateMotionAnim(false));
		ai.AddTask(new TaskPlayAnim(AIAnimationsHuman.A_START_LEAN, 1, false, false, false, -1, true));
		Vector vDir = cNode.GetForwardVectorVolatile();

		ai.AddTask(new TaskTurnAtDir(vDir));

		ai.AddCleaningTask(new TaskCleanAfterLeaning());

		ai.GetFightData().m_bLeaningInNode = true;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//							LEAN
	/////////////////////////////////////////////////////////////////////////////////////
	static float _MAX_ANGLE_TO_LEAN			= 30;
	static float _MIN_DIST_TO_LEAN 			= 1000;
	final static Vector vTemp1 = new Vector(),
						vTemp2 = new Vector();
	boolean CanLeanInNode(AIController ai, FightNode cNode)
	{
		//	if can lean in node
		if (!cNode.bLeanNode)
			return false;

		//if no enemy
		if (ai.GetActiveEnemy() == null)
			return false;

		//me to enemy vector
		ai.GetActiveEnemy().GetPosition(vTemp1);
		vTemp1.Sub(ai.GetMesh().GetPositionVectorVolatile());
		// if enemy too close
		if (vTemp1.Len() < _MIN_DIST_TO_LEAN)
		{
			return false;
		}

		//me to enemy vector
		vTemp1.fY = 0;
		vTemp1.Normalize();

		//node's forward vector tested agains vector to enemy
		vTemp2.Set(cNode.GetForwardVectorVolatile());
		// The node forward vector is negated before comparing it with the direction to the enemy.
		// Leaning is then allowed only when the enemy lies within the angle limit of that negated
		// direction.
		vTemp2.Negate();
		vTemp2.fY = 0;
		vTemp2.Normalize();

		//if angle between node direction and vector to enemy is smaller than MAX
		float fAngle =	Tools.acos(vTemp1.Dot(vTemp2)) * 57.29578f;
		if (fAngle > _MAX_ANGLE_TO_LEAN)
		{
			return false;
		}

		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//			CHOOSE NEXT NODE TO JUMP TO
	/////////////////////////////////////////////////////////////////////////////////////
	static int  _ACCESIBLE			= 1,
				_OPTIMAL_DIST		= 2,
				_VISIBLE			= 4,
				_NOT_IN_FIRE		= 8;
	//declare here so not to run new function, just Reset right now the needed index
	int[]		m_aNodesAttr		= new int[3];
	/**
	 * This is one static array shared by every instance. ChooseNodeToGoTo returns an element of
	 * it, and the next call overwrites that element, so a caller must copy cStartNode and cEndNode
	 * before it calls again.
	 */
	static NodeInfo[]	m_aNodes	= {new NodeInfo()};
	private final static Vector sm_vrTemp11 = new Vector(),
								sm_vrTemp12 = new Vector();

	NodeInfo ChooseNodeToGoTo(FightNode cNode, AIController ai)
	{
		if (ai.GetActiveEnemy() == null)
		{//if no enemy
			// With no enemy, the start and end are set to the current node, which means stay.
			m_aNodes[0].cStartNode = cNode;
			m_aNodes[0].cEndNode = cNode;
			return m_aNodes[0];
		}

		//easiest, 1 neighbour and not from where come
		if (cNode.fOverallTimeMax == 0)
		{
			// A pass-through node keeps up to two neighbours. The first one that is not the node
			// just left is chosen. If neither fits, the entry from the previous call is returned
			// unchanged.
			if (cNode.aNeighbours[0] != null && cNode.aNeighbours[0] != ai.GetFightData().m_LastFightNode)
			{
				m_aNodes[0].cStartNode = cNode.aNeighbours[0];
				m_aNodes[0].cEndNode = cNode.aNeighbours[0];
			}
			else
			if (cNode.aNeighbours.length > 1 && cNode.aNeighbours[1] != null && cNode.aNeighbours[1] != ai.GetFightData().m_LastFightNode)
			{
				m_aNodes[0].cStartNode = cNode.aNeighbours[1];
				m_aNodes[0].cEndNode = cNode.aNeighbours[1];
			}
			//if not find workable neighbour, will return previous content of m_aNodes[0]
			return m_aNodes[0];
		}

		//if there is longer array needed, recreate it
		if (m_aNodesAttr.length < cNode.aNeighbours.length)
			m_aNodesAttr = new int[cNode.aNeighbours.length];
		//clear old ATTR cNode flags
		for (int i = 0; i < m_aNodesAttr.length; i ++)
			m_aNodesAttr[i] = 0;

		//make pairs of start-end nodes of path to go
		int iNodes = 0;	//final number of ones
		//if there is longer array needed, recreate it
		if (m_aNodes.length < cNode.aNeighbours.length)
		{
			m_aNodes = new NodeInfo[cNode.aNeighbours.length];
			for (int i = 0; i < cNode.aNeighbours.length; i ++)
				m_aNodes[i] = new NodeInfo();
		}

		for (int i = 0; i < cNode.aNeighbours.length; i ++)
		{
			//fight node with staying time
			if (cNode.aNeighbours[i].fOverallTimeMax > 0)
			{
				m_aNodes[iNodes].cStartNode = cNode.aNeighbours[i];
				m_aNodes[iNodes].cEndNode = cNode.aNeighbours[i];

				iNodes ++;
			}
			//path from neighbour node through pass-through nodes, until fight node reached again
			else
			{
				FightNode cStart = cNode.aNeighbours[i],
						  cTemp = cStart,
						  cPrev = cNode;

				// The walk follows pass-through nodes until it reaches a node with staying time.
				// It ends with null at a dead end or where the only way leads back.
				while (cTemp != null && cTemp.fOverallTimeMax == 0)
				{
					if (cTemp.aNeighbours != null)
					{
						if (cTemp.aNeighbours[0] != null && cTemp.aNeighbours[0] != cPrev)
						{
							cPrev = cTemp;
							cTemp = cTemp.aNeighbours[0];
						}
						else
						if (cTemp.aNeighbours.length > 1 && cTemp.aNeighbours[1] != null && cTemp.aNeighbours[1] != cPrev)
						{
							cPrev = cTemp;
							cTemp = cTemp.aNeighbours[1];
						}
						else
							cTemp = null;
					}
					else
						cTemp = null;
				}//while empty

				//if cTemp not null, then found next destination nodeindex
				if (cTemp != null)
				{
					m_aNodes[iNodes].cStartNode = cStart;
					m_aNodes[iNodes].cEndNode = cTemp;

					iNodes ++;
				}
				//if something wrong, not add node to m_aNodes
			}
		}//for

		int iForcedNdx = -1;
		//if flank order, force next flank path node if there is such
		if (AIController.m_SkyNet.GetOrder(ai) == 2)
		{
			FightNode cNext = GetNextNodeInFlankPath(ai);
			if (cNext != null)
			{
				// Only the first iNodes entries are searched for the forced flank node.
				for (int i = 0; i < iNodes; i ++)
				{
					if (cNext == m_aNodes[i].cEndNode)
					{
						iForcedNdx = i;
						break;
					}
				}
			}
			//couldn't force or no more nodes - then ask for new orders..
			if (cNext == null || iForcedNdx == -1)
				AIController.m_SkyNet.Message(ai, 5);
		}


		//check all 3 requirements
		Vector vEnemyPos = null;
		if (ai.GetActiveEnemy() != null)
			vEnemyPos = ai.GetActiveEnemy().GetPositionVectorVolatile();

		for (int i = 0; i < iNodes; i ++)
		{
			//accessibility
			if (m_aNodes[i].cEndNode.IsAvailable(ai.GetMesh()) && !m_aNodes[i].cEndNode.m_bDisabledNode)
			{
				m_aNodes[i].cEndNode.GetHideoutPos(sm_vrTemp11);
				m_aNodes[i].cEndNode.GetDestinationPos(ai, sm_vrTemp12);
				if (FightNode.IsTraversable(ai, sm_vrTemp11, sm_vrTemp12, m_aNodes[i].cEndNode.GetDestinationY(), m_aNodes[i].cEndNode.aHideouts, m_aNodes[i].cEndNode))
					m_aNodesAttr[i] |= _ACCESIBLE;

				//not in fire
				if (!ai.GetMesh().IsPosInFire(sm_vrTemp11, m_aNodes[i].cEndNode.GetNodeSize()))
					m_aNodesAttr[i] |= _NOT_IN_FIRE;
			}
		}

		if (iForcedNdx != -1)
		{
			// A forced flank node that cannot be reached or is in fire is reported with message 5,
			// and normal selection continues.
			if ((m_aNodesAttr[iForcedNdx] & _ACCESIBLE) == 0 || (m_aNodesAttr[iForcedNdx] & _NOT_IN_FIRE) == 0)
				AIController.m_SkyNet.Message(ai, 5);
			else
				return m_aNodes[iForcedNdx];
		}

		//optimal distance
		int iWithOptimalDistance = 0;
		//if no optimal distance, choose closest possible
		NodeInfo cClosest = null;
		// The sentinel is larger than any expected distance, so the first candidate always becomes
		// the closest.
		float fClosestDist = 10000000; //large initial

		//if no optimal for both side, choose FURTHEST node
		NodeInfo cFurthest = null;
		float fFurthestDist = 0;

		for (int i = 0; i < iNodes; i ++)
		{
			if ((m_aNodesAttr[i] & _ACCESIBLE) != 0 && (m_aNodesAttr[i] & _NOT_IN_FIRE) != 0)
			{
				//if no enemy, good dist by default, and skip heavy routines
				if (vEnemyPos == null)
				{
					m_aNodesAttr[i] |= _OPTIMAL_DIST;
					iWithOptimalDistance ++;
					continue;
				}

				NodeInfo cNode2 = m_aNodes[i];
				cNode2.cEndNode.GetDestinationPos(ai, sm_vrDestinationPos);

				//node to enemy distance
				float fNodeToEnemyPos = sm_vrDestinationPos.Distance(vEnemyPos);

				if (fNodeToEnemyPos < fClosestDist)
				{
					fClosestDist = fNodeToEnemyPos;
					cClosest = cNode2;
				}

				if (fNodeToEnemyPos > fFurthestDist)
				{
					fFurthestDist = fNodeToEnemyPos;
					cFurthest = cNode2;
				}

				if (fNodeToEnemyPos >= FightData._MIN_DIST_FROM_ENEMY && fNodeToEnemyPos <= FightData._MAX_DIST_FROM_ENEMY)
				{
					m_aNodesAttr[i] |= _OPTIMAL_DIST;
					iWithOptimalDistance ++;
				}
			}
		}//for all accesible nodes

		//visibility flag
		for (int i = 0; i < iNodes; i ++)
		{
			if ((m_aNodesAttr[i] & _ACCESIBLE) != 0 && (m_aNodesAttr[i] & _NOT_IN_FIRE) != 0)
				if (FightNode.IsEnemyVisibleFromNode(ai, m_aNodes[i].cEndNode))
					m_aNodesAttr[i] |= _VISIBLE;
		}

		//count nodes having both optimal distance and visibility
		int iBestNodes = 0;
		// Best nodes must carry both the distance flag and the visibility flag.
		int iFlag = _OPTIMAL_DIST | _VISIBLE;
		for (int i = 0; i < iNodes; i ++)
		{
			if ((m_aNodesAttr[i] & iFlag) == iFlag)
			{
				iBestNodes ++;
			}
		}

		//if one or more such, choose randomly
		if (iBestNodes > 0)
		{
			//get random ndx valid between 0 and size
			int iRand = Game.RandomInt(iBestNodes);
			for (int i = 0; i < iNodes; i ++)
			{
				if ((m_aNodesAttr[i] & iFlag) == iFlag)
				{
					if (iRand == 0)
					{
						return m_aNodes[i];
					}

					iRand --;
				}
			}
		}
		else
		{
			if (iWithOptimalDistance > 0)
			{
				//now find those nodes which are OPTIMAL distance from enemy
				//get random ndx valid between 0 and size
				int iRand = Game.RandomInt(iWithOptimalDistance);

				for (int i = 0; i < iNodes; i ++)
				{
					if ((m_aNodesAttr[i] & _OPTIMAL_DIST) > 0)
					{
						if (iRand == 0)
						{
							return m_aNodes[i];
						}

						iRand --;
					}
				}
			}
			//just go to near or far
			else if (vEnemyPos != null)
			{
				cNode.GetDestinationPos(ai, sm_vrDestinationPos);
				float fCurrDist = sm_vrDestinationPos.Distance(vEnemyPos);
				//if too close go far
				if (fCurrDist < FightData._MIN_DIST_FROM_ENEMY)
				{
					//get farther node
					if (cFurthest != null)
					{
						m_aNodes[0].cStartNode = cFurthest.cStartNode;
						m_aNodes[0].cEndNode = cFurthest.cEndNode;
					}
					//failing attempt to get run far
					else
					{
						//just stand
						m_aNodes[0].cStartNode = cNode;
						m_aNodes[0].cEndNode = cNode;
					}
					return m_aNodes[0];
				}
				else if (fCurrDist > FightData._MAX_DIST_FROM_ENEMY)
				{
					//get closer node
					if (cClosest != null)
					{
						m_aNodes[0].cStartNode = cClosest.cStartNode;
						m_aNodes[0].cEndNode = cClosest.cEndNode;
					}
					//failing attempt to get run close
					else
					{
						//just stand
						m_aNodes[0].cStartNode = cNode;
						m_aNodes[0].cEndNode = cNode;
					}
					return m_aNodes[0];
				}
			}
		}//if any node optimal disatnce selected

		//otherwise stay in current node
		m_aNodes[0].cStartNode = cNode;
		m_aNodes[0].cEndNode = cNode;


		return m_aNodes[0];
	}//\choosenodetogoto


	private final static Vector sm_vrDestinationPos	= new Vector(),
								sm_vrFirstPos	= new Vector();
	void GotoNode(AIController ai, FightNode cNode, LawmanActor cEnemy, boolean bAccessible, boolean bMoveble)
	{
		//enable movement animation
		ai.AddTask(new TaskEnableUpdateMotionAnim(true));

		//GO TO NODE
		cNode.GetDestinationPos(ai, sm_vrDestinationPos);

		boolean bFire = false;
		if (cNode.fOverallTimeMax == 0)
		{
			ai.AddTask(new TaskMotionStateChange((byte) 5, false));

			// Squared distances are compared so no square root is needed.
			if(ai.GetMesh().GetDistance2To(sm_vrDestinationPos) > cNode.fMaxDistanceToStrafe * cNode.fMaxDistanceToStrafe)
				ai.AddTask(new TaskTrackingStop());
			ai.AddTask(new TaskGotoPos(sm_vrDestinationPos, -1, 2, true, _MIN_GOTO_DIST));
			return;
		}
		else
		{
			if ((bAccessible || (!bAccessible && bMoveble)))
			{
				boolean bStrafe = false;
				if (cNode.bCanFire && cEnemy != null && cNode.bCanFireWhileMovingTo)
				{
					bStrafe = true;

					ai.AddTask(new TaskTrackingStop());
					if (ReloadNeeded(ai))
					{
						ai.AddTask(new TaskReload(false, false, false, 2));
					}

					//enemy track
					if (!ai.GetFightData().m_bLeaningInNode && cEnemy != null)
						ai.AddTask(new TaskTrackingStart(cEnemy));

					//fire while walking
					ai.AddTask(new TaskStartFire());
				}
				else
				{
					ai.AddTask(new TaskTrackingStop());
					ai.AddTask(new TaskStopFire());
				}

				if (ai.GetMesh().GetDistanceTo(sm_vrDestinationPos) >	FightData._MAX_SIDE_POS_DIST)
					ai.AddCleaningTask(new TaskTeamMsg(1));

				//whether strafe and run
				boolean bStrafe2 = false;
				if (ai.GetMesh().GetDistance2To(sm_vrDestinationPos) < cNode.fMaxDistanceToStrafe * cNode.fMaxDistanceToStrafe || bStrafe)
				{
					bStrafe2 = true;

					////ANIM CHANGE
					if (ai.GetFightData().m_fLastNodeReachTime != FightData._INIT_TIME || bStrafe)
						ai.AddTask(new TaskMotionStateChange((byte) 6, false));
				}
				else
				{
					////ANIM CHANGE
					ai.AddTask(new TaskMotionStateChange((byte) 5, false));
				}


				//enemy track
				if (!bStrafe)
				{
					//track
					if (!bStrafe2)
						ai.AddTask(new TaskTrackingStop());
					else if (cEnemy != null)
						ai.AddTask(new TaskTrackingStart(cEnemy));
				}



				////////// MOVE TO NODE ///////
				int i = 0;

				Vector[] vDestRoutePoints = new Vector[2];
				Vector[] vStartRoutePoints = new Vector[2];

				TaskGoToFightNode.GetTemporaryToHideoutPoints(cNode, ai, ai.GetMesh().GetPositionVectorVolatile(), vDestRoutePoints);
				int iDestRoutePoints = 0;
				for (i = 0; i < vDestRoutePoints.length; i ++)
					if (vDestRoutePoints[i] != null)
						iDestRoutePoints ++;

				//if have pre route remaining, take it now
				if (ai.GetFightData().m_bJustLeftNode && ai.GetFightData().m_LastFightNode != null)
				{
					sm_vrFirstPos.Set(sm_vrDestinationPos);
					for (i = 0; i < vDestRoutePoints.length; i ++)
					{
						if (vDestRoutePoints[i] != null)
						{
							sm_vrFirstPos.Set(vDestRoutePoints[i]);
							break;
						}
					}

					TaskGoToFightNode.GetTemporaryToHideoutPoints(ai.GetFightData().m_LastFightNode, ai, sm_vrFirstPos, vStartRoutePoints);

					//walk the start route points in reverse order
					for (i = vStartRoutePoints.length - 1; i >= 0; i --)
						if (vStartRoutePoints[i] != null)
							ai.AddTask(new TaskGotoPos(vStartRoutePoints[i], -1, 2, true, _MIN_GOTO_DIST));
				}

				//always first go temporarily
				for (i = 0; i < vDestRoutePoints.length; i ++)
				{
					if (vDestRoutePoints[i] != null)
						ai.AddTask(new TaskGotoPos(vDestRoutePoints[i], -1, 2, true, _MIN_GOTO_DIST));
				}


				if (bAccessible)
				{
					//turnover jump into node
					if (cEnemy != null && ai.GetFightData().m_bJustLeftNode)
						if (ai.GetFightData().m_bCanJump && iDestRoutePoints < 2)
							if ((cNode.GetNodeSize() > 150 && Game.RandomFloat(100) < fTurnOverProbability) || cNode.bForceTurnover)
							{
								bFire = true;
								ai.AddTask(new TaskGoToFightNode(cNode, -1, _MIN_GOTO_DIST, false, true, true, bStrafe2, 500, true));
								if(cNode.HasHideout()){
									ai.AddCleaningTask(new TaskMotionStateChange((byte) 3, false));
								}
							}

					//if not dodge obviously - overthrow
					if (!bFire)
						if (ai.GetFightData().m_bJustLeftNode && bMoveble && Game.RandomFloat(100) < cNode.fMoveHideoutProb)
						{
							bFire = true;
							OverthrowHideout(ai, cNode, bStrafe2);
						}

					//main move
					if (!bFire)
					{
						ai.AddTask(new TaskGoToFightNode(cNode, -1, _MIN_GOTO_DIST, false, true, true, bStrafe2, 120));
					}
				}
				else //not accessible but moveble
				{
					//move hideout to my pos
					if (bMoveble)
					{
						bFire = true;
						OverthrowHideout(ai, cNode, bStrafe2);
					}
				}

				ai.AddCleaningTask(new TaskTeamMsg(0));
			}//move to point
		}//common way

		// This is reached only on the staying-node path; the pass-through branch returns early and
		// leaves the flag set.
		ai.GetFightData().m_bJustLeftNode	= false;
	}

	private boolean CanOverthrowHideout(AIController ai, FightNode cNode)
	{
		if (cNode.aHideouts != null && cNode.aHideouts[0] instanceof LawmanASP
			&& cNode.fMoveHideoutProb > 0 && !cNode.HideoutAlreadyMoved())
		{
			return true;
		}

		return false;
	}

	private final static Vector sm_vrHideoutPos = new Vector();
	void OverthrowHideout(AIController ai, FightNode cNode, boolean bStrafe)
	{
		////////// GO TO MOVE POS ///////
		ai.AddTask(new TaskGoToFightNode(cNode, -1, _MIN_GOTO_DIST, false, true, true, false, 0, false, true));//to actual node position
		//get ai to face hideout
		cNode.GetMainHideoutPos(sm_vrHideoutPos);

		ai.AddTask(new TaskTurnAtPos(sm_vrHideoutPos));

		//move HIDEOUT!
		ai.AddTask(new TaskMakeRoomForShot(cNode, TaskMakeRoomForShot._FORCE_MUL_HEAVY_OBJ, cNode.GetLeftVectorVolatile(), true));

		//back to node
		ai.AddTask(new TaskGoToFightNode(cNode, -1, _MIN_GOTO_DIST, false, true, true, bStrafe, 200));
	}

	void Fight(AIController ai, FightNode cNode, LawmanActor cEnemy)
	{
		// A burning actor does not fight. It may be forced to wallow, and it waits one second.
		if(ai.GetMesh().m_bBurning){
			if(ai.GetMesh().m_bCannotLeaveNodeInFire){
				((NewAIHuman)ai.GetMesh()).ForceWallow();
			}
			if(!ai.GetFightData().m_bLeaningInNode){
				ai.AddCleaningTask(new TaskCleanAfterLeaning());
			}
			ai.AddTask(new TaskWait(1));
			return;
		}
		//check throw explosive can't while leaning-over!
		if (!ai.GetFightData().m_bLeaningInNode)
		{
			//see if can throw dynamite
			if (CanThrowDynamite(ai))
			{
				ThrowDynamite(ai);
				if (cNode.HasHideout())
				{
					if (cEnemy != null){
						ai.AddCleaningTask(new TaskMotionStateChange((byte) 3, false));
						return;
					}

				}
			}
			else
			{
				//see if can throw lamp
				Lamp cLamp = CanThrowLamp(ai);
				if (cLamp != null)
				{
					ThrowLamp(ai, cLamp);
					if (cNode.HasHideout())
					{
						if (cEnemy != null){
							ai.AddCleaningTask(new TaskMotionStateChange((byte) 3, false));
							return;
						}
					}
				}
			}
		}

		//check for reload needs
		if (!TryToReload(ai, cEnemy, cNode))
		{
			//stop shooting if enemy not seen for long
			float fLastTime = ai.GetLastTraceVisTimeForEnemy(cEnemy);
			// -1 means the enemy was never seen, in which case firing continues.
			if (fLastTime != -1 && ai.GetTime() - fLastTime > _LOST_ENEMY_TIME_TO_STOP_SHOOT )
			{
				//if waits - set correct icon
				if (cNode.HasHideout())
				{
					if (cEnemy != null)
						ai.AddCleaningTask(new TaskMotionStateChange((byte) 3, false));
				}

				ai.AddTask(new TaskWait(1));
				return;
			}

			if (!ai.GetFightData().m_bLeaningInNode)
			{
				ai.AddTask(new TaskFire());
				ai.AddTask(new TaskSetAnimMorphTime(0.2f));

				//if waits - set correct icon
				if (cNode.HasHideout())
				{
					if (cEnemy != null)
						ai.AddCleaningTask(new TaskMotionStateChange((byte) 3, false));
				}
			}
			else
			{
				ai.AddTask(new TaskLeanFire());
				ai.AddCleaningTask(new TaskCleanAfterLeaning());
			}
		}
	}

	void ThrowLamp(AIController ai, Lamp lamp)
	{
		//tell friends about explosive
		ai.AddCleaningTask(new TaskTeamMsg(4));

		//set attention
		ai.AddCleaningTask(new TaskTurnAtObject(lamp));

		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));
		ai.AddCleaningTask(new TaskEnableHitReaction(false));

		//lamp grab anim!
		ai.AddCleaningTask(new TaskGrabObject(lamp));

		//return needed before TrackingStart, to let turn morph over
		ai.AddCleaningTask(new TaskEnableHitReaction(true));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));

		ai.AddCleaningTask(new TaskTurnAtObject(ai.GetActiveEnemy()));//need turn before tracking
		ai.AddCleaningTask(new TaskTrackingStart(ai.GetActiveEnemy()));

		//throw anim
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));
		ai.AddCleaningTask(new TaskEnableHitReaction(false));

		//throw lamp by a force, with enemy as param
		ai.AddCleaningTask(new TaskThrowObject(ai.GetActiveEnemy(), _EXPLOSIVE_THROW_HEIGHT, lamp));

		//return needed as regular
		ai.AddCleaningTask(new TaskEnableHitReaction(true));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));

		//SET SQUAD BACK TO NORMAL
		ai.AddCleaningTask(new TaskTeamMsg(0));
	}
	static float _MIN_SAFE_EXPLOSIVE_DIST = 500,
				 _MIN_DIST_TO_ENEMY = 800,
				 _MAX_DIST_TO_ENEMY = 3000;
	boolean CanThrowDynamite(AIController ai)
	{
		if (ai.GetActiveEnemy() == null)
			return false;

		//no dynamite for this mesh
		if (ai.GetMesh().fTimeBTWDynamiteThrows == -1)
			return false;

		//on START first time, begin cooldown
		if (ai.GetFightData().m_fNextDynamiteThrow == -1)
		{
			ai.GetFightData().m_fNextDynamiteThrow = CalcNewThrowTime(ai);
			return false;
		}

		//if dist out of range - no
		Vector vEnemyPos = ai.GetActiveEnemy().GetPositionVectorVolatile();
		Vector vAIPos = ai.GetMesh().GetPositionVectorVolatile();
		float fDist = BeingTools.GetVectorDistance2D(vEnemyPos, vAIPos);
		if (fDist < _MIN_DIST_TO_ENEMY || fDist > _MAX_DIST_TO_ENEMY)
			return false;

		float fTime = ai.GetTime();
		//if can not throw dynamite while cooldown
		if (ai.GetFightData().m_fNextDynamiteThrow > fTime)
			return false;

		//once in a few seconds
		if (ai.GetFightData().m_fLastThrowDynamiteCheck == -1 || ai.GetFightData().m_fLastThrowDynamiteCheck < fTime)
		{
			ai.GetFightData().m_fLastThrowDynamiteCheck		= fTime + FightData._MIN_TIME_BTW_THROW_DYNAMITE_CHECK;

			//no throw when no friends in range
			if (NoFriendsInRange(ai))
			{
				ai.GetFightData().m_bLastDynamiteThrowPossible = false;
				return false;
			}

			//set new throw time if throw possible
			ai.GetFightData().m_fNextDynamiteThrow			= CalcNewThrowTime(ai);
			ai.GetFightData().m_bLastDynamiteThrowPossible	= true;
		}

		return true;
	}

	boolean NoFriendsInRange(AIController ai)
	{
		// With no enemy, this reports false, which blocks a throw.
		if (ai.GetActiveEnemy() == null)
			return false;

		Vector vEnemyPos = ai.GetActiveEnemy().GetPositionVectorVolatile();

		ControlObject[] cFriendsMaybe =	ai.GetObjectsInRadiusFromClass(vEnemyPos, _MIN_SAFE_EXPLOSIVE_DIST, "LawmanActor");

		if (cFriendsMaybe.length > 0)
		{
			LawmanActor cTemp = null;
			for (int i = 0; i < cFriendsMaybe.length; i ++)
			{
				cTemp = (LawmanActor)cFriendsMaybe[i];
				//a non-enemy near the target
				if (!ai.GetMesh().IsEnemy(cTemp))
					return false;
			}
			//all found lawmen are enemies
			return true;
		}

		//if none - also ok!
		return true;
	}

	static private float _RANDOM_DYNAMITE_TIME_COEFF = 0.2f;
	private float CalcNewThrowTime(AIController ai)
	{
		// The throw time is spread by ±20%. With a 10 s interval: now + 10 - 2 + random(0..4),
		// which is 8 to 12 s from now.
		float fRandomPart = ai.GetMesh().fTimeBTWDynamiteThrows * _RANDOM_DYNAMITE_TIME_COEFF;

		return ai.GetTime() + ai.GetMesh().fTimeBTWDynamiteThrows -
								   fRandomPart + Game.RandomFloat(fRandomPart * 2);
	}

	static private float _EXPLOSIVE_THROW_HEIGHT = 220;
	void ThrowDynamite(AIController ai)
	{
		if (ai.GetActiveEnemy() == null)
			return;

		//set attention
		ai.AddTask(new TaskTurnAtObject(ai.GetActiveEnemy()));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(false));

		ai.AddCleaningTask(new TaskTrackingStart(ai.GetActiveEnemy()));//need turn before tracking

		//throw dynamite anim
		ai.AddCleaningTask(new TaskEnableHitReaction(false));


		//tell friends about explosive
		ai.AddCleaningTask(new TaskTeamMsg(4));

		ai.AddCleaningTask(new TaskThrowGrenade(ai.GetActiveEnemy(), _EXPLOSIVE_THROW_HEIGHT));

		//SET SQUAD BACK TO NORMAL
		ai.AddCleaningTask(new TaskTeamMsg(0));

		ai.AddCleaningTask(new TaskEnableHitReaction(true));
		ai.AddCleaningTask(new TaskEnableUpdateMotionAnim(true));
	}
	final static float	_MAX_DIST_TO_LAMP	= 250,
						_LAMP_POS_Y_DIFF	= 70;
	Lamp CanThrowLamp(AIController ai)
	{
		if (ai.GetActiveEnemy() == null)
			return null;


		//lamp searching once in a few seconds
		float fTime = ai.GetTime();
		if (ai.GetFightData().m_fNextLampSearchCheck < fTime)
		{
			ai.GetFightData().m_fNextLampSearchCheck = fTime + FightData._MIN_TIME_BTW_LAMP_SEARCH_CHECK;

			Lamp cLamp = FindLampToThrow(ai);

			if (cLamp != null)
			{
				if (NoFriendsInRange(ai))
					return cLamp;
			}

			return null;
		}

		return null;
	}

	Lamp FindLampToThrow(AIController ai)
	{
		Vector vAIPos = ai.GetMesh().GetPositionVectorVolatile();
		vAIPos.fY += 120;
		ControlObject[] objs = ai.GetObjectsInRadiusFromClass(vAIPos , _MAX_DIST_TO_LAMP, "Lamp");

		if (objs.length > 0)
		{
			for (int i = 0; i < objs.length; i ++)
			{
				Lamp cCurr = (Lamp)objs[i];
				Vector vLampPos = cCurr.GetPositionVectorVolatile();

				// Only lamps within 70 units in height of the raised AI position are considered.
				if (Math.abs(vLampPos.fY - vAIPos.fY) < _LAMP_POS_Y_DIFF)
					if (!IsLampAttached(cCurr))
						if (cCurr.bLighted)
							if (!cCurr.m_bBurning)
								if (cCurr.bCanBeThrownByAI)
									return cCurr;
			}
			//no suitable lamps
			return null;
		}
		return null;
	}

	boolean IsLampAttached(Lamp cLamp)
	{
		int iJointType = cLamp.ODESingle_GetJointType();
		// Any joint type other than NONE counts as attached.
		if (iJointType != EASPJointType.NONE)
			//joint with cSingleEntity
			return true;

		return false;
	}
	protected boolean ReloadNeeded(AIController ai)
	{
		if (ai.GetActiveWeapon() != null)
		{
			if (ai.GetMesh().m_nAmmoForActiveWeapon > 0)
			{
				int iAmmo		= ai.GetActiveWeaponAmmo(),
					iCapacity	= ai.GetActiveWeapon().GetTotalAmmoCapacity();
				// A reload is needed when the weapon is empty, or when it is only partly filled
				// and the order is 3. It is never needed when the mesh has no spare ammo.
				if (iAmmo == 0 ||
					(iAmmo < iCapacity && AIController.m_SkyNet.GetOrder(ai) == 3))
					return true;
			}
		}
		return false;
	}

	protected boolean TryToReload(AIController ai, LawmanActor cEnemy, FightNode cNode)
	{
		if (ReloadNeeded(ai))
		{
			// A burning actor skips the reload and waits, and this returns false so that Fight
			// continues.
			if(ai.GetMesh().m_bBurning){
				ai.AddTask(new TaskWait(1));
				return false;
			}
			if (!ai.GetMesh().bPlayReloadAnim)
			{
				ai.AddTask(new TaskReload(false, false, true, 2));
			}
			else
			{
				if (!cNode.HasHideout())
					ai.AddCleaningTask(new TaskTeamMsg(2));

				ai.AddTask(new TaskSetAnimMorphTime(0.4f));

				if (!ai.GetFightData().m_bLeaningInNode)
				{
					//must start tracking for turning from node
					if (cEnemy != null)
						ai.AddTask(new TaskTrackingStart(cEnemy));

					ai.AddTask(new TaskEnableUpdateMotionAnim(true));

					//set cover
					ai.AddTask(new TaskMotionStateChange((byte) 3, true));
					ai.AddTask(new TaskEnableUpdateMotionAnim(false));
				}

				TryToScream(ai);

				//no tracking while reload
				ai.AddTask(new TaskTrackingStop());
				ai.AddTask(new TaskReload(false, false, false, 2));

				//return to where was
				if (!ai.GetFightData().m_bLeaningInNode)
				{
					if (cEnemy != null)
						ai.AddTask(new TaskTrackingStart(cEnemy));
				}


				//turn back morphtime
				ai.AddTask(new TaskSetAnimMorphTime(0.2f));

				if (!cNode.HasHideout())
					ai.AddCleaningTask(new TaskTeamMsg(3));
			}

			return true;
		}

		return false;
	}
	protected void TryToScream(AIController ai)
	{
		//SCREAM?
		if (Game.RandomFloat(100) < _SCREAM_PROBABILITY)
		{
			EnemyInfo cInfo = ai.GetActiveEnemyInfo();
			//if in sneak setting and enemy not seen for a while
			if (ai.IsAISetForSneaking() && cInfo != null && ai.GetTime() - cInfo.m_fLastTraceVisibilityTime > AIController._TIME_TO_SEARCH_SCREAMS)
			{
				ai.AddTask(new TaskScream(13, false));
			}
			else
				ai.AddTask(new TaskScream(4, false));
		}
	}


	public String toString()
	{
		// This is a short tag used when the scenario is printed.
		return "EATT";
	}

	int GetID()
	{
		return _ID;
	}
}
