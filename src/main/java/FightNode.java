public class FightNode extends EditorRenderableObject
{
	FightNode()
	{
		iRenderType = 0;
		EditorMeshName = "data\\interface\\fightnode.msh";	
	}
	
	// Knows their neighbour
	public FightNode[] aNeighbours = null;
	static String aNeighboursInfo = "f:EDIT;e:EXPANDABLE|CONTEXT;c:FIGHTNODE;d:Direct neighbours of this point;";
	// All possible hiding places at this fightpoint
	// If there are more than one hideouts, their bounding box middle point is considered in 
	// calculation of destination position
	// If the aHideouts list contains only one object then the destination position is determined
	// by the size of that object
	public MeshObject[] aHideouts = null;
	static String aHideoutsInfo = "f:EDIT;e:EXPANDABLE|CONTEXT;c:FIGHTNODE;d:Hideouts for this fightpoint;";
	// Radius around node center
	public float fRadius = 50.0f;
	static String fRadiusInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;d:Size of fightpoint area;";
	// can AI shoot from this node?
	public boolean bCanFire = true;
	static String bCanFireInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Can AI fire from this fightpoint;";
	// time to spend in this fightnode
	public float fOverallTimeMin = 5.0f;
	static String fOverallTimeMinInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;d:Minimal time to stay in fightpoint;m:0;s:1;";
	/**
	 * The editor spinner limits only the range fields: m:0 is the floor of the minimum and x:1000
	 * the cap of the maximum, so nothing keeps fOverallTimeMin at or below fOverallTimeMax.
	 */
	public float fOverallTimeMax = 20.0f;
	static String fOverallTimeMaxInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;d:Maximal time to stay in fightpoint;x:1000;s:1;";
		
	// time to spend behind hideouts
	public float fHideTimeMin = 0.1f;
	static String fHideTimeMinInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;s:1;";
	public float fHideTimeMax = 0.25f;
	static String fHideTimeMaxInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;m:0;x:1000;s:1;";
	// Interval <nShotsMin, nShotsMax> of shots fired from this node
	public int nShotsMin = 2;
	static String nShotsMinInfo = "f:EDIT;e:EDIT;c:FIGHTNODE;";
	public int nShotsMax = 4;
	static String nShotsMaxInfo = "f:EDIT;e:EDIT;c:FIGHTNODE;";
	public boolean bCanFireWhileMovingTo = false;
	static String bCanFireWhileMovingToInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Can AI fire while moving to this fightpoint;";
	// Fightnode occupancy handling
	private NewAI m_Occupant = null;
	private NewAI m_Reserving = null;
	// If this is true the AI will only lean in the direction of the hideouts
	// and the node position is used as destination
	public boolean bLeanNode = false;
	static String bLeanNodeInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Can AI lean in this node;";
	// Probability of moving the main hideout, in percent
	public float fMoveHideoutProb = 0.0f;
	static String fMoveHideoutProbInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;d:Probability of moving the hideout in percent;m:0;s:1;";
	// This variable tells if main hideout is already moved
	private boolean m_bHideoutMoved = false;
	// Cached size of the fightnode
	private float m_fFightnodeSize = 0.0f;
	// If true recalc the fightnode size
	boolean m_bSizeChanged = false;
	// If distance between fightnode and enemy is longer than this, don't do any strafes
	public float fMaxDistanceToStrafe = 400.0f;
	static String fMaxDistanceToStrafeInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTNODE;d:If a distance from fightnode is longer, AI wont strafe;";
	// Setup a threashold when to indicate a fightnode size change
	static float _SIZE_CHANGE_THRESHOLD = 1.5f;
	// If the value is false, compute destination position otherwise use only the fightnode position
	public boolean bUseFNAsAIDestPos = false;
	static String bUseFNAsAIDestPosInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Don't calculate destination position from hideout;";
	// Force turnover
	public boolean bForceTurnover = false;
	static String bForceTurnoverInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Force turnover;";
	// Limit minimum angle of AI position behind hideout
	public float fMinAngle = -1.0f;
	static String fMinAngleInfo = "f:EDIT;e:EDIT|SPINNER|ADVANCED;c:FIGHTNODE;d:Minimum angle of AI destination position behind hideout;";
	// Limit maximum angle of AI position behind hideout
	public float fMaxAngle = -1.0f;
	static String fMaxAngleInfo = "f:EDIT;e:EDIT|SPINNER|ADVANCED;c:FIGHTNODE;d:Maximum angle of AI destination position behind hideout;";	
	
	static final int _NEW	 	= 0;
	static final int _IN_QUEUE 	= 1;
	static final int _COMPUTED	= 2;
	
	protected int m_iState  		= _NEW;
	protected FightNode m_Predecessor = null;
	protected int m_iDepth	= 0;
	// If set to true, use traces to determine if there's something behind hideout (side step detection)
	public boolean bTraceToFindObstacles = true;
	static String bTraceToFindObstaclesInfo = "f:EDIT;e:CHECKBOX;c:FIGHTNODE;d:Use traces to check if there are no obstacles around hideout;";
	// Marks the node as disabled
	boolean m_bDisabledNode = false;
	
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();

	public void OnCreate()
	{
		bSG = true;
		super.OnCreate();
		ClearFlag(1048576);
		// Calculate the fightnode size
		if (aHideouts != null)
		{
			// A single hideout uses its own size; several use the diagonal of their joint bounding
			// box, which is the base RecalcSizeChanged compares against.
			if (aHideouts.length == 1)
				m_fFightnodeSize = GetMainHideoutSize();
			else if (aHideouts.length > 1)
			{
				aHideouts[0].GetObjectsAABB(aHideouts, sm_vrMin, sm_vrMax);
				m_fFightnodeSize = sm_vrMin.Distance(sm_vrMax);
			}
		} 
	}
	
	public void OnEditorObjectAdd(GameObject[] aSelectedObjects, GameObject new_object)
	{
		// Linking is two-way: each selected fight node and this node gain each other as
		// neighbours, and both mark the list for saving.
		if (new_object == null && aSelectedObjects != null)
		{
			for (int i = 0; i < aSelectedObjects.length; ++i)
				if (aSelectedObjects[i] instanceof FightNode)
				{
					FightNode cN = (FightNode) aSelectedObjects[i];
					// Add neighbouring fightnodes
					cN.addNeighbour(this);
					addNeighbour(cN);
					// Set as save objects
					cN.EditorMarkAttributeToSave("aNeighbours");
					EditorMarkAttributeToSave("aNeighbours");
				}
		}
	}
	
    public void OnEditorObjectClone(GameObject cloned_object, GameObject new_object, boolean special_clone) 
    {
    	if (cloned_object != null && cloned_object instanceof FightNode)
    	{
    		FightNode cN = (FightNode) cloned_object;
    		// A normal clone starts with no neighbours and links only to its source; a special
    		// clone keeps the copied list and also adds the source.
    		if (!special_clone)
    			aNeighbours = null;
    		addNeighbour(cN);
    		EditorMarkAttributeToSave("aNeighbours");
    	}
    	if (new_object != null && new_object instanceof FightNode)
    	{
    		addNeighbour((FightNode) new_object);
    		EditorMarkAttributeToSave("aNeighbours");
    	}
    }

    /**
     * Appending copies into a new array one longer; on a duplicate it returns before assigning, so
     * the old array is kept unchanged.
     */
    void addNeighbour(FightNode obj)
    {
    	if (aNeighbours != null)
    	{
    		FightNode[] aFN = new FightNode[aNeighbours.length+1];
    		for (int j = 0; j < aNeighbours.length; ++j) 
    		{ 
    			// If the object is already registered, return from the function and avoid redundancy
    			if (aNeighbours[j] == obj)
    				return;
    		    aFN[j] = aNeighbours[j];
    		}
    		aFN[aNeighbours.length] = obj;
    		aNeighbours = aFN;
    	}
    	else
    		aNeighbours = new FightNode[] { obj };
    }
	
	public void OnEditorObjectDel() 
	{
		
	}
	  
	public boolean UpdateDataByMatrix() { return false; }
	public boolean UpdateMatrixByData() { return false; }
	
	public static void DefineVisualisation(boolean bInEditor)
	{
		DefineDebugArrowArray("aNeighbours", Vector.GiveTemp(1.0f, 1.0f, 0.0f), true);
		if (!bInEditor)
			DefineDebugLine(Vector.GiveTemp(0.0f, 50.0f, 0.0f), Vector.GiveTemp2(1.0f, 0.5f, 0.0f));
	}
	
	// A pointer to an AI that reserved this fightnode
	void Reserve(NewAI ai)
	{
		m_Reserving = ai;
	}
	
	NewAI GetReserving()
	{
		return m_Reserving;
	}
	
	// A pointer to an AI that occupied this fightnode
	void Occupy(NewAI ai)
	{
		m_Occupant = ai;
	}
						 
	NewAI GetOccupant()
	{
		return m_Occupant;
	}
	
	boolean IsAvailable(NewAI ai)
	{
		// If a fightnode is reserved by someone else, then it is not free
		// If the ai asks if a fightnode is free that it already reserved, 
		// assume the reservation is free.
		if ((m_Reserving == null || m_Reserving == ai) && m_Occupant == null)
			return true;
		return false;
	}
	
	boolean HideoutAlreadyMoved()
	{
		return m_bHideoutMoved;
	}
	
	void SetHideoutMoved(boolean bMoved)
	{
		m_bHideoutMoved = bMoved;
	}
	
	public float GetNodeSize()
	{
		if (aHideouts == null) return 0.0f;	
		RecalcSizeChanged();
		return m_fFightnodeSize;
	}
	
	public float GetMainHideoutSize()
	{
		if (aHideouts == null) return 0.0f;	
		// Only the first hideout counts here; a non-null but empty array would fail at index 0.
		return aHideouts[0].GetCurrentObjectSize();
	}
	
	// If it's a main hideout then the position is computed form the center of this hideout
	// If it's a subhideout then side destination pos length is used
	// If it's not a special hideout then the distance is computed by HIDEOUTS middle point
	// If only one hideout is used the size is taken from it
	private static final Vector sm_vrTemp1 = new Vector();
	private static final Vector sm_vrTemp2 = new Vector();

	private static final Vector sm_vrHideoutPos = new Vector();
	static Vector sm_vTempPos = new Vector();
	static Vector sm_vLimitPos = new Vector();

	boolean GetDestinationPos(AIController ai, boolean bMainHideout, boolean bDontUseSidePos, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		// If the AI calculates it's position from fightnode it should see if fightnode is a lean node
		// otherwise just use use the fightnode position
		if (bLeanNode || bUseFNAsAIDestPos)
		{
			GetPosition(vResult);
			return true;
		}
		
		// A stored side step position takes priority over hideout placement unless bDontUseSidePos
		// is set.
		if (ai.GetFightData().m_vSideDestPos != null && !bDontUseSidePos)
			return vResult.SetIfNotNull(ai.GetFightData().m_vSideDestPos);
		else
		{
			// Can't move to neighbour fightpoint - stay at the current position
			if (!ai.GetFightData().m_bCanMoveToNextNode)
			{
				// With movement blocked the AI's current mesh position is returned, not the node
				// position.
				ai.GetMesh().GetPosition(vResult);
				return true;
			}			
			
			// Compute the flat position, where AI want's to go
			if (aHideouts != null)
			{
				// IF more than one hideouts are referenced, the position is computed between this
				// position and the middle point of subhideouts
				if (aHideouts.length == 1 || m_bSizeChanged)
				{
					// Just one hideout ... use its size to place the AI
					aHideouts[0].GetMeshExtentsInWorld(sm_vrTemp1, sm_vrTemp2);
				}
				else 
				{
					// RecalcSizeChanged may flip the node into main-hideout-only mode as a side
					// effect, so it is called before bMainHideout is tested; swapping the operands
					// would skip the size check whenever bMainHideout is true.
					if (RecalcSizeChanged() || bMainHideout)
					{
						// If hideout size changed, only use the main hideout
						aHideouts[0].GetMeshExtentsInWorld(sm_vrTemp1, sm_vrTemp2);
					}
					else
						// More than one hideout ... use the middle point of them
						GetObjectsAABB(aHideouts, sm_vrTemp1, sm_vrTemp2);					
				}	

				// Averaging the two extents gives the box centre, e.g. min (0,0,0) and max
				// (100,40,20) give (50,20,10).
				sm_vrTemp1.Add(sm_vrTemp2);
				sm_vrTemp1.Mul(0.5f);

				// Store the value - needed for angle limit calculations
				sm_vrHideoutPos.Set(sm_vrTemp1);
				
				// The direction points from the enemy (or, with no enemy, from this node) through
				// the hideout centre, so the AI ends up on the far side of the hideout.
				if (ai.GetActiveEnemy() == null)
					sm_vrTemp1.Sub(GetPositionVectorVolatile());
				else
					sm_vrTemp1.Sub(ai.GetActiveEnemy().GetPositionVectorVolatile());
				sm_vrTemp1.Normalize();
				
				// -1 is the "no limit" value for both angle fields; any other value, including 0,
				// enables the clamp.
				if (fMinAngle != -1.0f)
				{
					GetForwardVector(sm_vLimitPos);
					// Rotate the forward vector by the angle limit and clamp the direction to it
					sm_vTempPos.Set(sm_vrTemp1);
					sm_vTempPos.Add(sm_vrHideoutPos);
					// The forward vector is rotated about Vector.Up by the negated limit and used
					// as a line through the hideout centre; a direction on the wrong side of that
					// line is replaced by the rotated limit direction.
					AIController.RotateVector(sm_vLimitPos,-fMinAngle, Vector.Up, sm_vLimitPos);
					sm_vLimitPos.Add(sm_vrHideoutPos);
					if (Tools.OnLeftOf(sm_vTempPos, sm_vrHideoutPos, sm_vLimitPos))
					{
						sm_vLimitPos.Sub(sm_vrHideoutPos);
						sm_vrTemp1.Set(sm_vLimitPos);
					}
				}

				if (fMaxAngle != -1.0f)
				{	
					GetForwardVector(sm_vLimitPos);
					sm_vTempPos.Set(sm_vrTemp1);
					sm_vTempPos.Add(sm_vrHideoutPos);
					AIController.RotateVector(sm_vLimitPos,-fMaxAngle, Vector.Up, sm_vLimitPos);
					sm_vLimitPos.Add(sm_vrHideoutPos);
					// The test is the inverse of the minimum-angle test, so the two limits bound
					// the direction from opposite sides.
					if (!Tools.OnLeftOf(sm_vTempPos, sm_vrHideoutPos, sm_vLimitPos))
					{
						sm_vLimitPos.Sub(sm_vrHideoutPos);
						sm_vrTemp1.Set(sm_vLimitPos);
					}
				}

				// Distance from the hideout centre is fRadius plus half the size, e.g. fRadius 50
				// and size 60 place the AI 80 units from the centre.
				if (bMainHideout)
					sm_vrTemp1.Mul(fRadius+GetMainHideoutSize()*0.5f);
				else
					sm_vrTemp1.Mul(fRadius+GetNodeSize()*0.5f);
				sm_vrTemp1.Add(sm_vrHideoutPos);
				return vResult.SetIfNotNull(sm_vrTemp1);	
			}
		}
		// Reached only when there are no hideouts.
		GetPosition(vResult);
		return true;
	}
	
	boolean GetDestinationPos(AIController ai, Vector vResult)
	{
		if (vResult == null)
			return false;
		return GetDestinationPos(ai, false, false, vResult);
	}
	
	// Returns the global Y coordinate of the destination position for 
	// a person standing in this node for comparison reasons
	float GetDestinationY()
	{
		return GetPositionVectorVolatile().fY;
	}
	
	static final Vector vTemp3 = new Vector();
	static final Vector vTemp4 = new Vector();
	// Test if the size of the hideout changed noticeably for prevent function
	// from constantly iterating through object array
	private boolean RecalcSizeChanged()
	{
		if (m_bSizeChanged)
			return true;
		
		if (aHideouts != null && aHideouts.length != 1)
		{
			 GetObjectsAABB(aHideouts, vTemp3, vTemp4);
			 float fSize = vTemp3.Distance(vTemp4);
			 // Only growth is detected: the multi-hideout box must exceed 1.5 times the cached
			 // size, e.g. cached 100 needs more than 150. Once tripped, m_bSizeChanged is never
			 // cleared here, so later calls fall back to the main hideout only.
			 if (fSize > m_fFightnodeSize*_SIZE_CHANGE_THRESHOLD)
			 {
				 // The cached size is replaced by the main hideout's own size, not the new box, so
				 // later offsets in GetDestinationPos shrink to that single object.
				 m_fFightnodeSize = GetMainHideoutSize();
				 m_bSizeChanged = true;
			 }
			 return m_bSizeChanged;
		}
		return false;
	}
	
	boolean GetHideoutPos(Vector vResult)
	{
		if (vResult == null)
			return false;
		
		// An empty array would fail at index 0 before the null check on the element.
		if (aHideouts != null && aHideouts[0] != null)
		{
			if (aHideouts.length == 1 || m_bSizeChanged)
				return GetObjectMiddlePoint(aHideouts[0], vResult);
			else
			{
				if (RecalcSizeChanged())
					return GetObjectMiddlePoint(aHideouts[0], vResult);
				else
					// More than one hideout ... use the middle point of them
					return GetObjectsMiddlePoint(aHideouts, vResult);
			}
		}
		GetPosition(vResult); 
		return true;
	}
	
	static final Vector vMiddle1 = new Vector();
	static final Vector vMiddle2 = new Vector();
	private boolean GetObjectMiddlePoint(MeshObject object, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		object.GetMeshExtentsLocal(vMiddle1, vMiddle2);
		vMiddle1.Add(vMiddle2);
		vMiddle1.Mul(0.5f);
		object.PointLocalToWorld(vMiddle1, vResult);
		return true;
	}
		
	private boolean GetObjectsMiddlePoint(MeshObject[] objects, Vector vResult)
	{
		if (vResult == null)
			return false;
		
		objects[0].GetObjectsAABB(objects, vMiddle1, vMiddle2);
		vMiddle1.Add(vMiddle2);
		vMiddle1.Mul(0.5f);
		return vResult.SetIfNotNull(vMiddle1);
	}
	
	boolean GetMainHideoutPos(Vector vResult)
	{
		if (vResult == null)
			return false;
		
		if (aHideouts == null)
		{
			GetPosition(vResult); // If no hideouts are assigned simply use the node position
			return true;          // as hideout position
		}
		aHideouts[0].GetPosition(vResult);
		return true;
	}
	
	ControlObject GetMainHideout()
	{
		if (aHideouts == null)
			return null;
		return aHideouts[0];
	}
	
	boolean HasHideout()
	{
		if (aHideouts == null || aHideouts.length == 0 || aHideouts[0] == null)
			return false;
		return true;
	}
	
	// *** Helper functions ***
	private static final Vector sm_vrSide = new Vector();
	static float _SIDE_LENGTH = 80.0f;
	static float[] _TRACE_START_Y = { 30.0f, 100.0f };
	static float _AI_RADIUS = 40.0f;

	private static final Vector sm_vrTempStart = new Vector();
	private static final Vector sm_vrTempEnd = new Vector();
	static float _VERTICAL_TRACE_LEN = 150.0f;
	
	// Check if the way from vStart to vEnd is traversable by AI, using horizontal traces
	// at the heights given by _TRACE_START_Y above fBaseY
	static boolean IsTraversable(AIController ai, Vector vStart, Vector vEnd, float fBaseY, MeshObject[] aExclude, FightNode node)
	{
		// Start and end closer than one unit count as traversable without tracing.
		if (vStart.Distance(vEnd) < 1.0f)
			return true;
		
		// Obstacle detection for this specific node is turned off in editor
		if (node != null &&  !node.bTraceToFindObstacles)
			return true;
		
		// The restore list is reset before new objects are cleared; RestoreObjColl below must run
		// on every path so the cleared collision flags come back.
		m_iFlagObjects = 0;
		// If some objects are excluded from this trace, make them effectively disappear 
		// from the trace
		if (aExclude != null)
			for (int i = 0; i < aExclude.length; ++i)
				ClearObjColl(aExclude[i]);

		boolean bTraversable = true;
		for (int i = 0; i < _TRACE_START_Y.length; ++i)
		{
			// Horizontal traces at two different heights
			sm_vrTempStart.Set(vStart);
			
			// Slightly lengthen the trace to check the rear part of the hideout from 
			// the result position
			sm_vrTempEnd.Set(vEnd);
			sm_vrTempEnd.Sub(vStart);
			sm_vrTempEnd.Normalize();
			// The first trace runs _AI_RADIUS past vEnd along the movement direction; the second
			// runs _AI_RADIUS from vEnd away from the AI's current position.
			sm_vrTempEnd.Mul(_AI_RADIUS);
			sm_vrTempEnd.Add(vEnd);

			// Both ends are moved to the same height so the trace stays horizontal, at 30 and then
			// 100 units above fBaseY.
			sm_vrTempStart.fY = fBaseY+_TRACE_START_Y[i];
			sm_vrTempEnd.fY = fBaseY+_TRACE_START_Y[i];
		
			if (!SingleTraversable(ai, sm_vrTempStart, sm_vrTempEnd))
			{
				bTraversable = false;
				break;
			}
			
			sm_vrTempStart.Set(vEnd);
			sm_vrTempEnd.Set(vEnd);
			sm_vrTempEnd.Sub(ai.GetMesh().GetPositionVectorVolatile());
			sm_vrTempEnd.Normalize();
			sm_vrTempEnd.Mul(_AI_RADIUS);
			sm_vrTempEnd.Add(sm_vrTempStart);
			
			sm_vrTempStart.fY = fBaseY+_TRACE_START_Y[i];
			sm_vrTempEnd.fY = fBaseY+_TRACE_START_Y[i];
			
			if (!SingleTraversable(ai, sm_vrTempStart, sm_vrTempEnd))
			{
				bTraversable = false;
				break;
			}
		}
		RestoreObjColl();
		return bTraversable;
	}
	
	private static final Vector sm_vrTraversableStart = new Vector();
	private static final Vector sm_vrTraversableEnd = new Vector();

	static boolean SingleTraversable(AIController ai, Vector vStart, Vector vEnd)
	{
		sm_vrTraversableStart.Set(vStart);
		sm_vrTraversableEnd.Set(vEnd);
		// Any terrain hit blocks at once; only object hits can be skipped.
		Collision coll = ai.GetMesh().TraceTerrain(sm_vrTraversableStart, sm_vrTraversableEnd);
		if (coll != null)
			return false;
		
		// Each pass clears one object, and ClearObjColl stops adding after 100, so a trace crowded
		// with skippable objects can keep hitting the same one.
		while (true)
		{
			coll = ai.GetMesh().TraceObjects(sm_vrTraversableStart, sm_vrTraversableEnd);
			if (coll == null)
				return true;
			else
			{
				boolean bTraversable = false;
				if (coll.Obstacle instanceof LawmanASP)
				{
					// Objects of this type with mass 15 or less, and the AI's own mesh, do not
					// block; they are removed from collision and the trace restarts past them.
					if (((LawmanASP) coll.Obstacle).m_fMass <= 15.0f)
						bTraversable = true;
				}
				// Test if the only blocking object is THE SHOOTER
				if (coll.Obstacle == ai.GetMesh())
					bTraversable = true;
				
				// Blocker fits into the above exceptions - remove it from
				// the trace and continue
				if (bTraversable)
				{
					ClearObjColl(coll.Obstacle);
					// The restart point moves _STEP (5 units) beyond the previous trace end
					// towards vEnd; if that end is already within _STEP of vEnd the path counts as
					// clear.
					if (sm_vrTraversableEnd.Distance(vEnd) < _STEP)
						// Trace didn't hit any obstacle
						return true;
					sm_vrTraversableStart.Set(vEnd);
					sm_vrTraversableStart.Sub(sm_vrTraversableEnd);
					sm_vrTraversableStart.Normalize();
					sm_vrTraversableStart.Mul(_STEP);
					sm_vrTraversableStart.Add(sm_vrTraversableEnd);
					sm_vrTraversableEnd.Set(vEnd);
				}
				else
					return false;
			}
		}		
	}
	
	// Returns true if enemy is visible from the node position
	static boolean IsEnemyVisibleFromNode(AIController ai, FightNode node)
	{
		if (ai.GetActiveEnemy() == null)
			return false;
		
		node.GetDestinationPos(ai, sm_vrTempStart);
		
		// The eye point is raised 200 units and the target 180, so the line runs roughly at head
		// height rather than along the floor.
		sm_vrTempStart.fY += 200.0f;
		sm_vrTempEnd.Set(ai.GetActiveEnemy().GetPositionVectorVolatile());
		sm_vrTempEnd.fY += 180.0f;
		
		Collision coll = ai.GetMesh().TraceObjectsExclude(sm_vrTempStart, sm_vrTempEnd, ai.GetMesh());
		if (coll != null)
		{
			if (coll.Obstacle == ai.GetActiveEnemy())
				return true;
			else
			{
				// Additional test - check if enemy is visible from left and right side of fightnode
				sm_vrSide.Set(sm_vrTempEnd);
				sm_vrSide.Sub(sm_vrTempStart);
				sm_vrSide.fY = 0.0f;
				sm_vrSide.Normalize();
				// normal to this side in the right hand direction
				float fX = sm_vrSide.fX;
				sm_vrSide.fX = sm_vrSide.fZ;
				sm_vrSide.fZ = -fX;

				sm_vrSide.Mul(_SIDE_LENGTH);
				
				// I don't mind where the trace starts at this point, the result is going to be similar ... don't calculate two
				// different temp vectors
				sm_vrTempStart.Add(sm_vrSide);
				
				coll = ai.GetMesh().TraceObjectsExclude(sm_vrTempStart, sm_vrTempEnd, ai.GetMesh());
				if (coll != null)
				{
					if (coll.Obstacle == ai.GetActiveEnemy())
						return true;
									
					// *** Try the other side
					sm_vrSide.Negate();
					// The start already sits one side length off centre, so stepping back twice
					// the length reaches the opposite side.
					sm_vrSide.Mul(2);
					sm_vrTempStart.Add(sm_vrSide);
					coll = ai.GetMesh().TraceObjectsExclude(sm_vrTempStart, sm_vrTempEnd, ai.GetMesh());
					if (coll != null)
					{
						if (coll.Obstacle == ai.GetActiveEnemy())
							return true;
					}
					else
						// The other side is visible
						return true;
				}
				else
					// The left side is visible - no need to check the right side
					return true;
			}
		}
		else
			return true;
		
		return false;
	}

	// *** Collision tests - turn off colliding objects, do the trace and restore collision flags ***
	// Parameters needed for removal of collisions
	static float _STEP = 5.0f;
	static ControlObject[] m_aCollRestore = new MeshObject[100];
	static int[] m_aOldFlags = new int[100];
	static int m_iFlagObjects = 0;
	
	/**
	 * Up to 100 objects are recorded with their full flags; later ones are silently not cleared,
	 * so they still block traces.
	 */
	private static void ClearObjColl(ControlObject obj)
	{
		// No more than 100 objects can be removed from collision by AI
		if (m_iFlagObjects >= m_aCollRestore.length)
			return;
		
		m_aCollRestore[m_iFlagObjects] = obj;
		m_aOldFlags[m_iFlagObjects] = obj.GetFlags();
		// Clearing flag bit 1 takes the object out of these traces until RestoreObjColl writes
		// back the saved flags.
		obj.ClearFlag(1);
		m_iFlagObjects++;
	}
	
	private static void RestoreObjColl()
	{
		for (int i = 0; i < m_iFlagObjects; ++i)
			m_aCollRestore[i].SetFlags(m_aOldFlags[i]);
		m_iFlagObjects = 0;
	}
	
	// *** Support for savegame ***
	public void SGLoadChunk(FileChunk cParentFC)
    {
    	FileChunk.Log("[FightNode.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Only chunk 1400 is read; the fields must stay in the same order as SGSaveChunk writes
        // them.
        if(cFC.GetID() == 1400)
        {
            super.SGLoadChunk(cFC);
            m_Occupant = (NewAI)cFC.LoadObjectRef();
            m_Reserving = (NewAI)cFC.LoadObjectRef();
            m_bHideoutMoved = cFC.LoadBool();
            m_fFightnodeSize = cFC.LoadFloat();
            m_bSizeChanged = cFC.LoadBool();
            m_bDisabledNode = cFC.LoadBool();
        }
        cFC.delete();
    }

    public void SGSaveChunk(FileChunk cFCParent)
    {
    	FileChunk.Log("[FightNode.SGSaveChunk]\n");
        FileChunk cFC = GameObject.NewChunk(1400, cFCParent);
        super.SGSaveChunk(cFC);
        cFC.SaveObjectRef(m_Occupant);
        cFC.SaveObjectRef(m_Reserving);
        cFC.SaveBool(m_bHideoutMoved);
        cFC.SaveFloat(m_fFightnodeSize);
        cFC.SaveBool(m_bSizeChanged);
        cFC.SaveBool(m_bDisabledNode);
        cFC.delete();
    }

    //update after level loaded
    public void SGUpdate()
    {
    	FileChunk.Log("[FightNode.SGUpdate]\n");
        super.SGUpdate();
    }
	

}
