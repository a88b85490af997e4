import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/*
 * This is a simple command management in group of NewAI. Primal tactics
 * of avoiding covering already covering AI and letting other AI into another
 * cover can be implemented here. 
 */
class AITacticalGroup implements ISaveGame
{
	HashMap		m_aAIInfos			= new HashMap();
	int			m_iNumOfAI			= 0;			
	Vector		m_vGroupCenter		= null;
	ArrayList	m_aCoveringAI		= new ArrayList();	//	there can be m_iNumOfAI - 1 covering AI

	static final int _MIN_AMMO_FOR_COVER	 = 4;		// if below this, AI is not
														//	allowed to cover others
	static final int _MIN_AMMO_TO_RELOAD	 = 2;		// if below this, AI must reload
														//	given his current orders

	static final float _MAX_HORIZ_DIST_IN_GROUP2 = 3000.0f * 3000.0f;	// squared max distance from group center to AI to be in the group
	static final float _MAX_VERT_DIST_IN_GROUP2 = 300.0f * 300.0f;		// max vertical distance

	private MeshObject 	m_GroupCenterHelper = null;
	private MeshObject 	m_GroupFlankHelper = null;

	ArrayList m_PathToFlank	= new ArrayList();			// if not empty, contains a list
														//	of nodes that is a valid 
														//	(found earlier) path leading
														//	to the current flanking path target
	private float m_fLastFlankCalcTime	= -1.0f;
	static final float _TIME_BTW_FLANK_CALC = 3.0f;	// no more often than this
																	//	(optimization)
	static final int _MIN_AIS_TO_RUN_FLANK = 2;
	static int m_iPutNdx 			= 0;
	static int m_iGetNdx			= 0;
	float 		m_fLastSuccFlankTime= -1.0f;
	static float _TIME_BTW_SUCC_FLANK = 8.0f;
	static final float _MIN_DIST_FROM_PLAYER_TO_GROUP = 800.0f;	// min dist from player to group center
																//	to flank
	static final float _SIDE_DIST		= 800.0f;		// side of search "fan"
	static final float _DIST_BEHIND_PLAYER = 1000.0f;	// dist from player to search
														//	"fan" focus
	static final float _SEARCH_RADIUS = 800.0f;			// everything iniside the fan,
														//	closer than _SEARCH_RADIUS
														//	to a "fan center" is ok
	static final int _MAX_SEARCH_DEPTH = 7;				// depth of the search
	static final float _MIN_DIST_PLAYER_TO_PATH2 = 800.0f * 800.0f;	// min dist from player
																	//	to path, squared

	/*
	 * Try to add another AI instance to the tactical group. Returns true 
	 * upon success, false if AI can not be added.
	 * vAIPos is AI position - may need to be calculated before call of this 
	 * method.
	 */
	boolean TryToAddAI(AIController ai, Vector vAIPos)
	{
		// Members are keyed by their AIController, so one controller can hold at most one
		// AIInGroupInfo in this group.
		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(ai);

		//	Already in this tactical group
		if (aiInGroupInfo != null)
			return false;

		// The first AI joins without a radius check because there is no center yet; the center is
		// then computed from its own position.
		if (m_vGroupCenter == null)
		{
			m_vGroupCenter = new Vector();
		}
		else
		{
			//	Try and add - see if in radius
			if (!AIInGroupRadius(vAIPos))
				return false;
		}

		//	Set AI info 
		aiInGroupInfo 		= new AIInGroupInfo();
		aiInGroupInfo.SetAI(ai);
		aiInGroupInfo.m_vLastAIPos.Set(vAIPos);
		
		//	Add AI to group
		m_aAIInfos.put(ai, aiInGroupInfo);
		m_iNumOfAI++;
		RecalculateCenter();

		return true;
	}

	/*
	 * Overload. If succesful, add same AIInGroupInfo that came into
	 * this method.
	 */
	boolean TryToAddAI(AIInGroupInfo info)
	{
		//	Already in this tactical group
		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(info.GetAI());
		if (aiInGroupInfo != null)
			return false;

		if (m_vGroupCenter == null)
		{
			m_vGroupCenter = new Vector();
		}
		else
		{
			//	Try and add - see if in radius
			if (!AIInGroupRadius(info.m_vLastAIPos))
				return false;
		}

		//	Add AI to group
		m_aAIInfos.put(info.GetAI(), info);
		m_iNumOfAI++;
		RecalculateCenter();

		return true;
	}

	/*
	 * destruction.
	 */
	void OnDestroy()
	{
		DestroyVis();

		Collection infos = m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
			info.OnDestroy();
		}
		m_aAIInfos.clear();
		m_aCoveringAI.clear();
		m_PathToFlank.clear();
		m_vGroupCenter 	= null;
	}


	/*
	 *	Destroy flanking vis
	 */
	private void DestroyVis()
	{
		if (m_GroupCenterHelper != null)
		{
			m_GroupCenterHelper.EnableRendering(false);
			m_GroupCenterHelper.DeactivateOnModule();
			m_GroupCenterHelper.delete();
			m_GroupCenterHelper = null;
		}
		if (m_GroupFlankHelper != null)
		{
			m_GroupFlankHelper.EnableRendering(false);
			m_GroupFlankHelper.DeactivateOnModule();
			m_GroupFlankHelper.delete();
			m_GroupFlankHelper = null;
		}
	}

	/*
	 *	For FightData of a NewAI -> Get the flank path
	 */
	ArrayList GetFlankPath()
	{
		return m_PathToFlank;
	}

	// 	Get AI info for this ai
	AIInGroupInfo GetAIInfoForAI(AIController ai)
	{
		return (AIInGroupInfo)m_aAIInfos.get(ai);	
	}

	/*
	 * Based on m_vGroupCenter and radius check if a point is within radius
	 * still. Distance param specifies where we are making a decision of whether 
	 * to include a certain AI in here or not.
	 */
	boolean AIInGroupRadius(Vector vPos)
	{
		// Only X and Z count here; height is checked on its own below. The squared comparison
		// means 3000 units horizontally and 300 vertically, with no square roots.
		if (   (vPos.fX - m_vGroupCenter.fX) * (vPos.fX - m_vGroupCenter.fX) 
			 + (vPos.fZ - m_vGroupCenter.fZ) * (vPos.fZ - m_vGroupCenter.fZ) > _MAX_HORIZ_DIST_IN_GROUP2 )
			return false;
		if ((vPos.fY - m_vGroupCenter.fY) * (vPos.fY - m_vGroupCenter.fY) > _MAX_VERT_DIST_IN_GROUP2)
			return false;
		return	true;
	}


	/*
	 * Check to see the last situation report and see if there is already 
	 * an covering AI that excludes given ai (i.e. either there is no covering
	 * or only ai is covering) - in such cases (false value below) no other cover
	 * is eligible. 
	 */
	boolean WillAIBeCovered(AIController ai)
	{
		// With fewer than two members nobody can be left uncovered, so a reload is never blocked.
		if (m_iNumOfAI < 2)
			return true;	// can not cover someone in a single AI group

		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(ai);
		if (aiInGroupInfo != null)
		{
			// Compares by identity against an AIController, while AnalyzeSituation fills
			// m_aCoveringAI with AIInGroupInfo objects.
			if (m_aCoveringAI.size() == 1 && m_aCoveringAI.get(0) == ai)
			{
				return false;		// given ai is the only covering AI
			}
			else if (m_aCoveringAI.size() > 1)
			{
				return true;		// even if given AI is covering it does not matter,
									//	another one is covering too
			}
			else
			{
				return true;		// nobody is covering in the group, this is the best
									//	case scenario
			}
		}
		else
		{
			//	Such AI is not a group member
			return true;
		}
	}

	// 	Recalculate group's center
	void RecalculateCenter()
	{
		Collection infos = m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		m_vGroupCenter.Set(0.0f, 0.0f, 0.0f);
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
			
			// The center is taken from the live mesh positions, not the stored ones, and each
			// stored m_vLastAIPos is refreshed as a side effect.
			info.GetAI().GetMesh().GetPosition(info.m_vLastAIPos);
			m_vGroupCenter.Add(info.m_vLastAIPos);
		}
		// Divides by m_iNumOfAI, which must match the map size. After the last AI is removed this
		// is a division by zero, so callers removing the last member should pass false for
		// bRecalculateCenter.
		m_vGroupCenter.Mul(1.0f / m_iNumOfAI);
	}

	/*
	 * Try to remove AI. Returns true if AI was removed, false if was
	 * not even in the group (i.e. noop). 
	 */
	boolean TryToRemoveAI(AIController ai, boolean bRecalculateCenter)
	{
		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(ai);
		if (aiInGroupInfo == null)
			return false;
		m_aAIInfos.remove(ai);
		m_iNumOfAI--;

		if (bRecalculateCenter)
		{
			RecalculateCenter();
		}

		return true;
	}

	/*
	 * Same as above. Will recalculate center.
	 */
	boolean TryToRemoveAI(AIController ai)
	{
		return TryToRemoveAI(ai, true);
	}

	/*
	 * AI has entered a new node/position, report is to here.
	 */
	void Message(AIController ai, int msg)
	{
		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(ai);
		if (aiInGroupInfo == null)
			return;

		// The message is stored before checking, so a message that matches no pair below stays in
		// m_iLastMsg until the next AnalyzeSituation.
		aiInGroupInfo.m_iLastMsg = msg;
		
		//	is the AI reloading?
		if (aiInGroupInfo.m_iLastMsg == 3 &&
				aiInGroupInfo.m_iLastOrder == 3)
		{
			aiInGroupInfo.m_iLastOrder = 0;
			aiInGroupInfo.m_iLastMsg	= 0;
		}
		else if (aiInGroupInfo.m_iLastMsg == 5 &&
					aiInGroupInfo.m_iLastOrder == 2)
		{
			// trying to approach
			aiInGroupInfo.m_iLastOrder = 0;
			aiInGroupInfo.m_iLastMsg	= 0;
		}
		else if (aiInGroupInfo.m_iLastMsg == 6 &&
					aiInGroupInfo.m_iLastOrder == 2)
		{
			// this concludes the mission of being in control of a flank
			m_fLastSuccFlankTime = ai.GetTime();
			aiInGroupInfo.m_iLastOrder	= 0;
			aiInGroupInfo.m_iLastMsg	= 0;
		}
	}

	/*
	 * AI  be asking its group center from here for orders that it is to follow. Based
	 * on AIs reports these may change dynamically.
	 */
	int GetOrder(AIController ai)
	{
		AIInGroupInfo aiInGroupInfo = (AIInGroupInfo)m_aAIInfos.get(ai);
		if (aiInGroupInfo == null)
			return 0;
		return aiInGroupInfo.m_iLastOrder;
	}

	// 	Perform various analysis, called just before AI's made their requests to here
	void AnalyzeSituation(SkyNet skyNet)
	{
		boolean bAINeedsCover = false;
		AIInGroupInfo flankingAI = null;	// this AI is currently flanking, 
											//	if any.

		//	First see who needs to cover and make a small selection of AI
		//	that could be ordered to cover others.
		Collection infos = m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		// The covering list is rebuilt from scratch on every analysis, so it only reflects the
		// latest reports.
		m_aCoveringAI.clear();
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();

			if (EAIMsg.IsCoverReqMsg(info.m_iLastMsg))
			{
				bAINeedsCover = true;
			}
			// Ammo must be strictly above _MIN_AMMO_FOR_COVER; with exactly 4 rounds an AI is not
			// a cover candidate.
			if (info.GetAI().GetActiveWeaponAmmo() > _MIN_AMMO_FOR_COVER 
					&& !EAIMsg.IsCoverReqMsg(info.m_iLastMsg))
			{
				m_aCoveringAI.add(info);
			}
			// If several AIs hold order 2, the last one iterated wins, and HashMap order is
			// unspecified.
			if (info.m_iLastOrder == 2)
			{
				flankingAI = info;
			}
		}

		//	calculate the orders
		infosIter = infos.iterator();
		// This second pass needs bAINeedsCover from the whole group, so it cannot be merged into
		// the first loop. Cover requests take priority over reloading, and reloading over clearing
		// the order.
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
			
			//first see if this AI is cover-requesting
			if (EAIMsg.IsCoverReqMsg(info.m_iLastMsg))
			{
				//	Make sure all are set to NONE
				info.m_iLastOrder	= 0;
			}
			else if (bAINeedsCover)
			{
				//	Still one of the guys in group needs cover => make all not-needing
				//	guys cover
				info.m_iLastOrder	= 1;
			}
			else if (info.GetAI().GetActiveWeaponAmmo() <= _MIN_AMMO_TO_RELOAD && 
					(WillAIBeCovered(info.GetAI())))
			{
				//	Order such AI to reload given that the reloading will not 
				//	leave its covering AI unCovered, i.e. if currently is in
				//	a cover, there is another AI in a cover
				info.m_iLastOrder	= 3;
			}
			else
			{
				//	Make sure all are set to NONE
				info.m_iLastOrder	= 0;
			}
		}

		//	Check the flank
		if (m_fLastSuccFlankTime + _TIME_BTW_SUCC_FLANK < skyNet.GetTime())
		{
			CheckFlankEnemy(skyNet, flankingAI);
		}

		// 	vis
		if (SkyNet.m_bDebug)
		{
			if (m_GroupCenterHelper == null)
			{
				LawmanModule module = (LawmanModule)skyNet.GetModule();
				if (module.GetMainPlayer() != null)
				{
					m_GroupCenterHelper = (MeshObject)skyNet.CreateObject("MeshObject");
					m_GroupCenterHelper.LoadMesh("data/interface/choragiewka.3da");
					m_GroupCenterHelper.ActivateOnModule();
					m_GroupCenterHelper.ClearFlag(1);
					m_GroupCenterHelper.SetScale(1.5f, 1.5f, 1.5f);
				}
			}
			if (m_GroupFlankHelper == null)
			{
				LawmanModule module = (LawmanModule)skyNet.GetModule();
				if (module.GetMainPlayer() != null)
				{
					m_GroupFlankHelper = (MeshObject)skyNet.CreateObject("MeshObject");
					m_GroupFlankHelper.LoadMesh("data/interface/choragiewka.3da");
					m_GroupFlankHelper.ActivateOnModule();
					m_GroupFlankHelper.ClearFlag(1);
					m_GroupFlankHelper.SetScale(0.7f, 0.7f, 0.7f);
					m_GroupFlankHelper.EnableRendering(false);
				}
			}
			if (m_GroupCenterHelper != null)
			{
				m_GroupCenterHelper.SetPosition(m_vGroupCenter);
			}
			if (m_GroupFlankHelper != null)
			{
				if (m_PathToFlank.size() > 0)
				{
					FightNode node = (FightNode)m_PathToFlank.get(m_PathToFlank.size() - 1);
					m_GroupFlankHelper.SetPosition(node.GetPositionVectorVolatile());
					m_GroupFlankHelper.EnableRendering(true);
				}
				else
				{
					m_GroupFlankHelper.EnableRendering(false);
				}
			}
		}
	}


	/*
	 *	Make sure player beyond enemy is not well protected, give the flanking
	 * task to an AI. Performs only if between a certain amount of time.
	 */
	private void CheckFlankEnemy(SkyNet skyNet, AIInGroupInfo flankingAI)
	{
		//	Flanking in process - so order to keep flanking
		if (flankingAI != null)
		{
			// The flanking order is reapplied before the throttle return below, because the second
			// pass in AnalyzeSituation has just reset every order to 0 or 1.
			flankingAI.m_iLastOrder = 2;
		}

		//	Optimization, calculate not often
		float fTime = skyNet.GetTime();
		// With the initial -1 value, the first calculation runs immediately once the game time is
		// at least 2 seconds.
		if (fTime - m_fLastFlankCalcTime < _TIME_BTW_FLANK_CALC)
		{
			return;
		}
		m_fLastFlankCalcTime = fTime;

		//	Must have enough AI's to flank
		if (m_iNumOfAI < _MIN_AIS_TO_RUN_FLANK)
		{
			if (flankingAI != null)
			{
				flankingAI.m_iLastOrder = 0;
			}
			m_PathToFlank.clear();
			return;
		}

		// flanking is in progress now - see what goals it had
		if (flankingAI != null)
		{
			//	Check if the path is still there and the last move succeeded
			if (CurrFlankNodeValid(flankingAI))
			{
				// keep going
				flankingAI.m_iLastOrder = 2;
			}
			else
			{
				// must stop and reorganise
				flankingAI.m_iLastOrder = 0;
				m_PathToFlank.clear();
			}
		}
		else
		{	// Flanking not in progress, so try to find the best FN
			FindBestFNToFlank(skyNet);
		}
	}

	// search target points
	static 	Vector	m_aSearchPoints[] = {new Vector(), new Vector(), new Vector()};

	/*
	 * find the FightNode to flank. Best FN should: 
	 *	+	be close to one of the AI in the group
	 *	+	be reachable from entry point
	 *	+	there is a reachable path to the exit point (said exit point beyond player)
	 * The path to be found is defined by the flanking nodes. The AI which is closest
	 * to the first search point will be assigned the flanking task.
	 */
	private void FindBestFNToFlank(SkyNet skyNet)
	{
		//	Player must be far enough away from group center -
		//	we check it here. If he is far enough, get an
		//	AI closest to a certain path and lead it into flanking
		LawmanModule module = (LawmanModule)skyNet.GetModule();
		// Assumes a main player exists; the debug code checks for one, but this path does not.
		Vector vPlayerPos = module.GetMainPlayer().GetPositionVectorVolatile();
		m_aSearchPoints[0].Set(vPlayerPos);
		m_aSearchPoints[0].Sub(m_vGroupCenter);
		m_aSearchPoints[0].fY = 0.0f;
		if (m_aSearchPoints[0].Len() < _MIN_DIST_FROM_PLAYER_TO_GROUP)
		{
			return;
		}
		// This is the unit horizontal direction from the group center toward the player.
		m_aSearchPoints[0].Normalize();
		m_aSearchPoints[1].Set(m_aSearchPoints[0]);
		// fY is used as a temporary so that (x, z) becomes (z, -x), a horizontal perpendicular to
		// that direction. fY is then cleared.
		m_aSearchPoints[1].fY = m_aSearchPoints[1].fX;
		m_aSearchPoints[1].fX = m_aSearchPoints[1].fZ;
		m_aSearchPoints[1].fZ = -m_aSearchPoints[1].fY;
		m_aSearchPoints[1].fY = 0.0f;
		m_aSearchPoints[1].Mul(_SIDE_DIST);
		m_aSearchPoints[2].Set(m_aSearchPoints[1]);
		m_aSearchPoints[2].Negate();
		//	So three target points are:
		//		[1] *--------------------* [2]
		//				\		|
		//					\   |
		//						\	|  
		//							\
		//						* [0]
		m_aSearchPoints[0].Mul(_DIST_BEHIND_PLAYER);
		m_aSearchPoints[0].Add(vPlayerPos);
		m_aSearchPoints[1].Add(m_aSearchPoints[0]);
		m_aSearchPoints[2].Add(m_aSearchPoints[0]);

		// FindClosestAI returns null when the nearest eligible AI is already within 800 units of
		// point [0], so no flank is needed.
		AIInGroupInfo closestAI = FindClosestAI(m_aSearchPoints);
		if (closestAI == null)
		{
			//	No AI close to the path, abort
			return;
		}
		FightNode curr = closestAI.GetAI().GetFightData().GetCurrentFightNode();
		if (curr == null)
		{
			//	AI has not created FN's yet. Abort.
			return;
		}
		
		m_PathToFlank.clear();
		// The search is a breadth-first search seeded with the AI's current node as root at depth
		// 0. The queue and indices are static and shared with SkyNet.m_aQueue, so only one search
		// may run at a time.
		QueuePut(curr, null);
		//	Now perform a search for a path
		if (SearchSuccessful(closestAI.GetAI().GetMesh(), m_aSearchPoints, vPlayerPos))
		{
			//	Give the closest NewAI the flanking order
			closestAI.m_iLastOrder = 2;
		}
		else
		{
			//	Nothing, end op. Reset order to NONE.
			closestAI.m_iLastOrder = 0;
		}
		// This must run after every search, on success or failure, so node states and indices
		// start at zero next time. The early returns above happen before anything is queued.
		ClearFNVisitedFlag();
	}

	/*
	 * Put an node to the queue.
	 */
	private void  QueuePut(FightNode node, FightNode pred)
	{
		// There is no bounds check; the total number of nodes queued must fit in SkyNet.m_aQueue.
		SkyNet.m_aQueue[m_iPutNdx++] = node;
		// State 1 marks a node as queued, 2 as processed or rejected, and 0 as untouched.
		node.m_iState = 1;

		if (pred == null)
		{
			node.m_iDepth = 0;	// we got a new "root"
		}
		else
		{
			node.m_iDepth	 = pred.m_iDepth + 1;
		}
		node.m_Predecessor = pred;
	}

	/*
	 * Put computed node to the queue.
	 */
	private void QueuePutComputed(FightNode node)
	{
		// Rejected nodes are still queued so that ClearFNVisitedFlag resets their state, but
		// QueueGet skips them.
		SkyNet.m_aQueue[m_iPutNdx++] = node;
		node.m_iState = 2;
	}

	/*
	 * Get an node from the queue. Will return any node that is not computed yet.
	 */
	private FightNode QueueGet()
	{
		FightNode retNode;

		while(true)
		{
			retNode = SkyNet.m_aQueue[m_iGetNdx];
			m_iGetNdx++;
			if (retNode.m_iState == 2)
			{
				// The end test only runs after skipping a processed node. A non-processed node at
				// the end index is still returned.
				if (m_iGetNdx == m_iPutNdx)
				{
					//	Oops, not a single non-computed node in the queue
					return null;
				}
			}
			else
			{
				break;
			}
		}
		retNode.m_iState = 2;
		return retNode;
	}

	/*
	 * Returns true if we found a path.
	 */
	private boolean SearchSuccessful(NewAI ai, Vector[] vSearchPoints, Vector vPlayerPos)
	{
		while(true)
		{
			if (m_iGetNdx == m_iPutNdx)
			{
				//	Queue empty
				return false;
			}

			FightNode curr = QueueGet();		
			if (curr == null)
			{
				return false;
			}
			if (IsFinalNode(curr, ai, vSearchPoints))
			{
				BuildPath(curr);
				return true;
			}
			// Nodes at depth 7 are not expanded. Because the search is breadth-first, reaching
			// this depth means no shallower goal remains, so the search stops entirely.
			if (curr.m_iDepth == _MAX_SEARCH_DEPTH)
			{
				//	No more work this way.
				return false;
			}

			//	Add node's neighbours
			if (curr.aNeighbours != null)
			{
				for (int i = 0; i < curr.aNeighbours.length; i++)
				{
					FightNode neighbour = curr.aNeighbours[i];
					// Only untouched nodes are considered, which keeps each node in the queue at
					// most once.
					if (neighbour.m_iState == 0)
					{
						if (!CanBeInPath(neighbour, ai, vPlayerPos))
						{
							QueuePutComputed(neighbour);
							continue;
						}
						QueuePut(neighbour, curr);
					}
				}
			}			
		}// while(true)
	}// SearchSuccessful 

	/*
	 * See if can be in a path.
	 */
	private boolean CanBeInPath(FightNode node, NewAI ai, Vector vPlayerPos)
	{
		//	Not occupant
		if (node.GetOccupant() != null && node.GetOccupant() != ai)
		{
			return false;
		}

		//	Not Reserving
		if (node.GetReserving() != null && node.GetReserving() != ai)
		{
			return false;
		}

		//	Not close to player
		if (node.GetPositionVectorVolatile().Distance2(vPlayerPos) < _MIN_DIST_PLAYER_TO_PATH2)
		{
			return false;
		}

		return true;
	}

	/*
	 * See if a given Fight Node is a final node - distance to any of the search points
	 * must be less then specified. Temp FN's are never final.
	 */
	private boolean IsFinalNode(FightNode node, NewAI ai, Vector[] vSearchPoints)
	{
		// temp, rarely the case
		if (node.fOverallTimeMax == 0.0f)
			return false;

		//	Constant for now
		float	fDist2 = _SEARCH_RADIUS * _SEARCH_RADIUS;
		Vector	vNodePos = node.GetPositionVectorVolatile();
		for (int i = 0; i < vSearchPoints.length; i++)
		{					
			if (vNodePos.Distance2(vSearchPoints[i]) < fDist2)
			{
				return true;
			}
		}
		
		return false;
	}// IsFinalNode

	/*
	 * Build the flank path by walking the predecessors back from the end node.
	 */
	private void BuildPath(FightNode endNode)
	{
		while(true)
		{		
			//	Temp nodes are not put into the path
			if (endNode.fOverallTimeMax != 0.0f)
				m_PathToFlank.add(0, endNode);

			endNode	= endNode.m_Predecessor;
			if (endNode == null)
				break;
		};
	}

	/*
	 * Clear the visited state for all Fight Nodes used in path search
	 */
	private void ClearFNVisitedFlag()
	{
		for (int i = 0; i < m_iPutNdx; i++)
		{
			SkyNet.m_aQueue[i].m_iState = 0;
		}
		m_iGetNdx = 0;
		m_iPutNdx = 0;
	}

	/*
	 * Find closest AI to the first of the vSearchPoints, from AIInGroup 
	 */
	private AIInGroupInfo FindClosestAI(Vector[] vSearchPoints)
	{
		AIInGroupInfo closestAI = null;
		// This acts as an "infinity" sentinel, far above any squared distance that passes the
		// check below.
		float fClosest = 1000000000.0f;
		
		Collection infos = m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
			float fDist = info.m_vLastAIPos.Distance2(vSearchPoints[0]);
			if (fDist < fClosest)
			{
				//	If he made last move successfully and is closest
				if (info.GetAI().GetFightData().m_bLastMoveSuccessful)
				{
					fClosest = fDist;
					closestAI = info;
				}
			}
		}
		// Squared comparison: this rejects the case where the closest AI is already within 800
		// units of the first search point.
		if (fClosest < _MIN_DIST_PLAYER_TO_PATH2)
		{
			return null;
		}
		return closestAI;
	}

	/*
	 * Check if the current flanking is still valid.
	 */
	private boolean CurrFlankNodeValid(AIInGroupInfo flankingAI)
	{
		//	if no valid path
		if (m_PathToFlank.size() == 0)
		{
			return false;
		}
		//	did the flanking AI make its last move successfully?
		if (!flankingAI.GetAI().GetFightData().m_bLastMoveSuccessful)
		{
			return false;
		}
		//	Going fine
		return true;
	}

	/*
	 * SG stuff
	 */
	private int 			m_iSGInfos		= 0;
	private ArrayList		m_SGInfos		= new ArrayList();

	private int				m_iQueueLen		= 0;

	/*
	 * Loads entire content of this object from a chunk
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[AITacticalGroup.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// Chunk ID 1733 must match SGSaveChunk. If it differs, nothing is loaded and the defaults
		// stay.
		if (cFC.GetID() == 1733)
		{
			m_SGInfos.clear();
			// Infos are only staged here; the map is rebuilt in SGUpdate once all object
			// references have been resolved.
			m_iSGInfos									= cFC.LoadInt();
			for (int i = 0; i < m_iSGInfos; i++)
			{
				AIInGroupInfo info = (AIInGroupInfo)cFC.LoadObjectRef();
				m_SGInfos.add(info);
			}
			m_iNumOfAI									= cFC.LoadInt();
			m_vGroupCenter								= cFC.LoadVector();
			m_aCoveringAI								= cFC.LoadArrayListRef();
			m_GroupCenterHelper							= (MeshObject)cFC.LoadObjectRef();
			m_GroupFlankHelper							= (MeshObject)cFC.LoadObjectRef();
			m_PathToFlank								= cFC.LoadArrayListRef();
			m_fLastFlankCalcTime						= cFC.LoadFloat();
			m_iQueueLen									= cFC.LoadInt();
			m_fLastSuccFlankTime						= cFC.LoadFloat();
		}
		cFC.delete();	
	}
	/*
	 * Save entire content of this object into a chunk
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[AITacticalGroup.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1733, cFCParent);
		
		Collection infos = m_aAIInfos.values();
		Iterator infosIter = infos.iterator();
		// Field order must stay identical to SGLoadChunk.
		cFC.SaveInt(m_aAIInfos.size());
		while (infosIter.hasNext())
		{
			AIInGroupInfo info = (AIInGroupInfo)infosIter.next();
			cFC.SaveObjectRef(info);
		}
		cFC.SaveInt(m_iNumOfAI);
		cFC.SaveVector(m_vGroupCenter);
		cFC.SaveArrayListRef(m_aCoveringAI);
		cFC.SaveObjectRef(m_GroupCenterHelper);
		cFC.SaveObjectRef(m_GroupFlankHelper);
		cFC.SaveArrayListRef(m_PathToFlank);
		cFC.SaveFloat(m_fLastFlankCalcTime);
		cFC.SaveInt(m_iQueueLen);
		cFC.SaveFloat(m_fLastSuccFlankTime);
		cFC.delete();		
	}
	/*
	 * This method is being called at the end of loading all data, 
	 * allowing the object to initialize temporary data from the
	 * save game data provided in SGLoadChunk().
	 */
	public void SGUpdate()
	{
		FileChunk.Log("[AITacticalGroup.SGUpdate]\n");

		m_aAIInfos.clear();
		for (int i = 0; i < m_iSGInfos; i++)
		{
			AIInGroupInfo info = (AIInGroupInfo)m_SGInfos.get(i);
			m_aAIInfos.put(info.GetAI(), info);
		}

		if (!SkyNet.m_bDebug)
		{
			DestroyVis();
		}
	}
}
