/**
 * Walks the AI toward the current waypoint while keeping a led object near. When the object is
 * beyond fMaxDistance and behind on the path, the AI turns and waits in one-second steps,
 * optionally watching the object. Otherwise it sets the configured speed and goes to the waypoint,
 * ending the activity within radius plus 5. ShouldWaitForObject caches a path position from
 * GetObjectsNearestWaypoint, refreshed every two seconds.
 */
public class EditorLead extends Scenario
{
	static int _ID=_NUM_OF_SCENARIOS++;

	/**
	 * Clearing the cache forces the next ShouldWaitForObject call to rescan the path.
	 */
	void Initialize()
	{
		m_LastPathPosInfo = null;
		m_fLastPathPosUpdateTime = 0.0f;
	}

	//const
	public static final float _UPDATE_INTERVAL = 1.0f;
	public static final float _DESTINATION_EPSILON = 5.0f; //distance from the current waypoint that will be treated as destination
	public static final float _BEFORE_AFTER_CHECK_INTERVAL = 2.0f;


	static int init = _EDITOR_SCENARIOS.SetBit(_ID);
			
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrDestPos = new Vector(); 

	void PrepareScenario(AIController ai)
	{

		LawmanActor cEnemy = ai.GetActiveEnemy();	
		
		mt_Lead leadData = (mt_Lead)ai.GetCurrActivity();
		ai.GetCurrWaypoint().GetPosition(sm_vrDestPos);
	
		if (leadData.cObject != null)
		{				
			// The first preparation after any other scenario resets the cache and arms the
			// one-time aOnLookAtObject chain by setting the helper to 1.
			if(ai.m_nLastPreparedScenario != _ID)				
			{
				Initialize();
				ai.m_nHelperScenariosInt = 1;	
			}
			
			// Squared distances avoid a square root; with fMaxDistance 10 the object must be more
			// than 100 squared units away. The path check runs only after the distance test
			// passes.
			boolean bShouldWait = (leadData.cObject.GetDistance2To(ai.GetMesh()) > leadData.fMaxDistance * leadData.fMaxDistance) && 
							      (ShouldWaitForObject(ai, leadData.cObject)); 
			
			boolean bShouldLook =  (bShouldWait) && 
						(leadData.bLookAtObjectWhileWaiting) && 
						(leadData.cObject instanceof LawmanActor);			
			
			if (!bShouldWait) 
				ai.AddTask(new TaskMotionStateChange((byte)leadData.cSpeed.GetValue()));
				
			if (cEnemy != null && leadData.bCanShoot)
			{
				if (NewAI.sm_bDebugLog) Tools.CrashLogWarning("Scenario: EditorLead.PrepareScenario();");
			
				ai.AddTask(new TaskTrackingStart(cEnemy)); 
				ai.AddTask(new TaskStartFire());				
			}
			else
			if (bShouldLook)
			{
				if (leadData.cSpeed.GetValue() == 5) 
				{				
					ai.AddTask(new TaskMotionStateChange((byte)4));				
				}
				
				if (bShouldLook && leadData.aOnLookAtObject != null && ai.m_nHelperScenariosInt == 1)				
				{
					ai.m_nHelperScenariosInt = 0;
					ai.AddTask(new TaskInvokeActionChain(leadData.aOnLookAtObject));					
				}					

				ai.AddTask(new TaskTrackingStart((LawmanActor)leadData.cObject, true)); 								
			}
			else								
			{
				sm_vrDir.Set(sm_vrDestPos);
				sm_vrDir.Sub(ai.GetMesh().GetPositionVectorVolatile());
				sm_vrDir.Normalize();
				// While waiting, a turn toward the destination is always queued, whatever the
				// current facing.
				if (bShouldWait || sm_vrDir.Dot(ai.GetMesh().GetForwardVectorVolatile()) < ai.GetMesh().m_fMinAngleToTurnWhileMovingCos)			
				{
					ai.AddTask(new TaskTurnAtDir(sm_vrDir));
				}
			}
			
			
			if (bShouldWait) 
			{
				//continual wait, no end			
				ai.AddTask(new TaskWait(_UPDATE_INTERVAL));					
			}
			else
			{
				ai.m_nHelperScenariosInt = 1;
				
				// With fRadius 3 the threshold is 8, compared squared as 64. Farther than that
				// queues a go-to with a one-second interval; nearer ends the activity.
				float fDestDist = leadData.fRadius + _DESTINATION_EPSILON;
				if(ai.GetMesh().GetDistance2To(ai.GetCurrWaypoint()) > fDestDist * fDestDist)
				{				
					ai.AddTask(new TaskGoToObject(ai.GetCurrWaypoint(), _UPDATE_INTERVAL, leadData.fRadius)); 
				}
				else
					ai.AddTask(new TaskEditorActivityEnd());					
			}
			
			ai.AddCleaningTask(new TaskTrackingStop());	
			ai.AddCleaningTask(new TaskStopFire());	
		}
		else
			GameObject.CrashLogError("Object to lead is null in mt_Lead (Waypoint: " + ai.GetCurrWaypoint().GetName() + ")");
		
		super.PrepareScenario(ai);		
	}

	private PathPosInfo m_LastPathPosInfo = null;
	private float m_fLastPathPosUpdateTime = 0.0f;
	
	//test if object is before current position on path
	protected boolean ShouldWaitForObject(AIController ai, ControlObject cLeadObject)
	{
		float fTime = ai.GetTime(); 	

		// The cache is rebuilt when empty or older than _BEFORE_AFTER_CHECK_INTERVAL, so repeated
		// calls within two seconds reuse one scan.
		if (m_LastPathPosInfo == null || fTime - m_fLastPathPosUpdateTime > _BEFORE_AFTER_CHECK_INTERVAL)
		{			
			m_fLastPathPosUpdateTime = fTime;
			m_LastPathPosInfo = GetObjectsNearestWaypoint(cLeadObject, ai.GetCurrWaypoint(), ai.GetMesh().GetWaypoint());
		}

		if (m_LastPathPosInfo.bIsBeforeCurrent) return true;
		
		Waypoint cCurrWpt = ai.GetCurrWaypoint();
		// When the object is nearest the current waypoint and more path follows, the AI waits if
		// it is closer to that waypoint than the object is.
		if (cCurrWpt == m_LastPathPosInfo.cWaypoint && cCurrWpt.cNext != null)
		{
			if (ai.GetMesh().GetDistance2To(cCurrWpt) < m_LastPathPosInfo.fDistance2) return true;
		}
		
		return false;
	}

	/**
	 * Set overwrites fields in place, letting the path scan update one instance instead of
	 * allocating per waypoint.
	 */
	protected class PathPosInfo
	{
		public Waypoint cWaypoint;
		public float fDistance2;
		public boolean  bIsBeforeCurrent;
	
		public PathPosInfo(Waypoint cWaypoint, float fDistance2, boolean bIsBeforeCurrent)
		{
			Set(cWaypoint, fDistance2, bIsBeforeCurrent);
		}
	
		public void Set(Waypoint cWaypoint, float fDistance2, boolean bIsBeforeCurrent)
		{
			this.cWaypoint = cWaypoint;
			this.fDistance2 = fDistance2;
			this.bIsBeforeCurrent = bIsBeforeCurrent;
		}
	}	
	
	//returns the path waypoint nearest to the object and whether it lies before the tested waypoint
	protected PathPosInfo GetObjectsNearestWaypoint(ControlObject cObject, Waypoint cTestedWaypoint, Waypoint cPathStart)
	{	
		
		//path from current waypoint
		  
		{
		Waypoint cCurrWpt = cPathStart;
		// Waypoints from cPathStart up to, but not including, cTestedWaypoint are flagged as
		// before it. For chain A→B→C→D tested at C, A and B are flagged and C and D are not. The
		// strict comparison keeps the first of equal distances.
		boolean bCurrBeforeTested = (cTestedWaypoint != cPathStart);
		
		
		
		PathPosInfo cNearest = new PathPosInfo(cCurrWpt, cCurrWpt.GetDistance2To(cObject), bCurrBeforeTested);
		
		while (cCurrWpt != null)			
		{			
			if (cCurrWpt == cTestedWaypoint) bCurrBeforeTested = false;
			
			float fDistance2 = cCurrWpt.GetDistance2To(cObject);
			if (fDistance2 < cNearest.fDistance2)
			{
				cNearest.Set(cCurrWpt, fDistance2, bCurrBeforeTested);
			}
			cCurrWpt = cCurrWpt.cNext;
		}				
		
		return cNearest;
		}
	}	
	
	public String toString(){return "ELea";}
	
	int GetID(){ return _ID; }
}
