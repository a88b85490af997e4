public class Container extends TriggerObject
{
	// Configuration
	
	public String sOpenSound = "Data/Sounds/crate_open";
	static String sOpenSoundInfo = "f:EDIT;c:CONTAINER;";
	public String sCloseSound = "Data/Sounds/crate_close";
	static String sCloseSoundInfo = "f:EDIT;c:CONTAINER;";
	public boolean bOpenedOnStart = false;
	static String bOpenedOnStartInfo = "f:EDIT;c:CONTAINER;d:Default state (opened/closed);";
	public boolean bCanClose = true;
	static String bCanCloseInfo = "f:EDIT;c:CONTAINER;d:Enables/disables closing opened container;";

	// State management
	
	final static int _STATE_UNKNOWN = -1;

	final static int _STATE_CLOSED = 0;
	final static int _STATE_IS_OPENING = 1;
	final static int _STATE_OPENED = 2;
	final static int _STATE_IS_CLOSING = 3;

	// Current container state
	int m_nState = _STATE_UNKNOWN;

	// Animation ID
	int m_nAnimOpenId = 0;
	int m_nAnimCloseId = 0;
	
	// Height of the upper area of the container, whose objects are ignored
	// when activating/deactivating inside objects
	float fUpperExtentsEpsilon = 5.0f;
	// Optimization: initialize it only once and reuse
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();

	// *** Object management
	
	void OnCreate()
	{
		// Set before super.OnCreate so the base class sees it during its own setup.
		bSG = true;
		super.OnCreate();
		SetFlag(32);
		SetFlag(8);
		SetFlag(1);
		SetFlag(8192);
		ClearFlag(4);
		ClearFlag(2);
		// Collisions types
		SetCollType(1);
		SetTraceCollType(5);

		// Animation will be read from AnimSeqFile stored in some file
		String sTmpMeshName = GetMeshName();
		// A mesh "box.msh" gives the animation file "box.scr"; a name with no dot, or a leading
		// dot, is logged as an error.
		int nDotPos = sTmpMeshName.lastIndexOf('.');
		if (nDotPos > 0)
			InitAnimSeqFile(sTmpMeshName.substring(0, nDotPos) + ".scr");
		else
			CrashLogError("[Container.OnCreate] Incorrect mesh name (" + sTmpMeshName + ")!");

		// Get animation ID's
		m_nAnimOpenId = GetAnimID("", "Open");
		m_nAnimCloseId = GetAnimID("", "Close");

		// Optimization: Increase object's bounding box so it's always "visible" during drawing
		GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
		// Inflate
		float fDist = 3.0f * sm_vrMin.Distance(sm_vrMax);
		sm_vrMin.fX -= fDist; sm_vrMin.fY -= fDist; sm_vrMin.fZ -= fDist;
		sm_vrMax.fX += fDist; sm_vrMax.fY += fDist; sm_vrMax.fZ += fDist;
		SetExtents(sm_vrMin, sm_vrMax);
	}

	void OnPostCreate()
	{
		// From the initial unknown state, both cases jump straight to their final frame without
		// playing an animation.
		SetState(bOpenedOnStart ? _STATE_OPENED : _STATE_CLOSED);
	}

	// *** Trigger
	
	// Return action which should be executed by specified sender on this trigger
	int GetActionToExecute(Actor cExecutor)
	{
		// Do always default action
		return 0;
	}

	public boolean IsActive(Actor cActivator, int nCheckingElement)
	{
		// Clicks are refused while an open or close animation is playing.
		if ( (m_nState != _STATE_CLOSED) && (m_nState != _STATE_OPENED) )
			return false;
		return true;
	}

	// Set proper state
	void SetState(int nState)
	{
		switch(nState)
		{
		case _STATE_CLOSED:
			// Deactivate any inside objects
			ActivateInsideObjects(false);
			// Move container to closed position (only if container is not closing)
			if (m_nState != _STATE_IS_CLOSING)
				SetFrame(m_nAnimCloseId, GetLastFrame(m_nAnimCloseId), 0);
			break;
		case _STATE_IS_OPENING:
			// Activate any inside objects
			ActivateInsideObjects(true);
			// Play the whole animation
			PlayAnim(m_nAnimOpenId, 1);
			// Sound effect
			if ( (sOpenSound != null) && (sOpenSound.length() > 0) )
				PlaySound3DPos(sOpenSound, GetPositionVectorVolatile(), false);
			break;
		case _STATE_OPENED:
			// User may not be able to close container after opening
			if (!bCanClose)
				bActiveTrigger = false;
			// Move container to opened position (only if container is not opening)
			if (m_nState != _STATE_IS_OPENING)
			{
				// Activate any inside objects
				ActivateInsideObjects(true);
				// No PlayAnim() - jump to ending position
				SetFrame(m_nAnimOpenId, GetLastFrame(m_nAnimOpenId), 0);
			}
			break;
		case _STATE_IS_CLOSING:
			// Play the whole animation
			PlayAnim(m_nAnimCloseId, 1);
			// Sound effect
			if ( (sCloseSound != null) && (sCloseSound.length() > 0) )
				PlaySound3DPos(sCloseSound, GetPositionVectorVolatile(), false);
			break;
		}
		// Update state
		m_nState = nState;
	}

	boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
	{
		// Just say that action can be done & is enabled
		if (bTestOnly)
			return true;

		// Container can be opened
		if (bActiveTrigger)
		{
			// Open
			if (m_nState == _STATE_CLOSED)
				SetState(_STATE_IS_OPENING);
			// Close
			else if (m_nState == _STATE_OPENED)
				SetState(_STATE_IS_CLOSING);
		}
			
		return true;
	}

	// *** Animation end

	// Event after animation is ended
	public void OnAnimEnd(int nAnimID)
	{
		// Next state is entered automatically 
		if (nAnimID == m_nAnimOpenId)
			SetState(_STATE_OPENED);
		else if (nAnimID == m_nAnimCloseId)
			SetState(_STATE_CLOSED);
	}

	// *** Network messages
	
	void ServerExecute()
	{
		// Always default action
		TryToExecute();
	}

	// *** Methods

	// Overload this method for displaying proper texts in tips
	String GetTip()
	{
		if (m_nState == _STATE_CLOSED)
			return "&Open&";
		if (m_nState == _STATE_OPENED)
			return "&Close&";
		return "";
	}

	// For trigger's icon
	int GetIconUse()
	{
		if (m_nState == _STATE_CLOSED)
			return EIconUse._OPEN;
		if (m_nState == _STATE_OPENED)
			return EIconUse._CLOSE;
		return EIconUse._NONE;
	}

	// Activate/deactivate any objects inside mesh
	void ActivateInsideObjects(boolean bActivate)
	{
		ControlObject[] aObjs = GetChildren();
		if (aObjs != null)
		{
			// Get container's extents
			GetMeshExtentsLocal(sm_vrMin, sm_vrMax);
			// Lower the top value by epsilon
			sm_vrMax.fY -= fUpperExtentsEpsilon;
			// Check all objects
			for (int i = 0; i < aObjs.length; i++)
				// Only mesh objects
				if (aObjs[i] instanceof MeshObject)
				{
					MeshObject obj = (MeshObject)aObjs[i];

					// Check if object's center lies within container
					Vector vPos = obj.GetPositionVectorVolatile();
					// Get local coordinates (we already have extents defined locally)
					PointWorldToLocal(vPos);
					// Is local position in min-max range?
					if ( (sm_vrMin.fX < vPos.fX) && (vPos.fX < sm_vrMax.fX) &&
					     (sm_vrMin.fY < vPos.fY) && (vPos.fY < sm_vrMax.fY) &&
					     (sm_vrMin.fZ < vPos.fZ) && (vPos.fZ < sm_vrMax.fZ) )
					{
						// Activate or deactivate
						if (bActivate)
							obj.Appear(null);
						else
							obj.Disappear(null);
					}
				}
		}
	}

	// Method receiving state from server
	void MsgRecvClientState()
	{
		// Read new container state
		int nNewState = MessageUnPackInt();
		switch(nNewState)
		{
		case _STATE_OPENED:
			// Get time of executing trigger
			m_fExecuteTime = MessageUnPackFloat();
			break;
		}
		// Apply the received state
		SetState(nNewState);

		// Release message data
		MessageEnd();
	}

	// *** Save&Load
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Container.SGLoadChunk]\n");

		// Read only valid chunk
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// The base data is read only when the chunk id matches the one SGSaveChunk writes; the
		// chunk is released either way.
		if (cFC.GetID() == 1620)
		{
			// First base object
			super.SGLoadChunk(cFC);

			m_nState = cFC.LoadInt();
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Container.SGSaveChunk]\n");

		FileChunk cFC = NewChunk(1620, cFCParent);

		// First base object
		super.SGSaveChunk(cFC);

		cFC.SaveInt(m_nState);

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Container.SGUpdate]\n");

		super.SGUpdate();
	}
}
