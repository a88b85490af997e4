/**
 * Keeps a mission's objectives and map locations in two vectors and drives whether each is
 * enabled, accomplished and shown. Init fills the vectors from optional description vectors and
 * from editor objects of the classes "Objective", "SubObjective" and "EditorLocation". It keeps
 * editor objectives sorted by number, with each parent's subobjectives placed after it, then
 * applies every item's start state. Callers address an item by a group number plus a sub number,
 * where sub 0 means the top-level item, and each lookup scans the vectors in order. On the server
 * each change is reported through ServerObjectiveUpdated, ObjectiveUpdated replays a change with
 * messages forced on or off, and CopyDataToContainer and CopyDataFromContainer write and read one
 * fixed field order for network sync.
 */
public class ObjectivesManager extends NetObjectContainer implements ISaveGame
{
	// Auto numbers for location - this is number of location to pass to ObjectivesManager, instead of SingleObjective number
	static final int _START_AUTO_NUMBER = 1000000;
	/**
	 * Static, so all instances share one counter; GetNextAutoNumber returns 1000000, then 1000001,
	 * and so on, until ResetAutoNumber sets it back.
	 */
	static int sm_nAutoNumber = _START_AUTO_NUMBER;
	/**
	 * After a reset, later calls hand out the same numbers again, starting from 1000000.
	 */
	static void ResetAutoNumber() { sm_nAutoNumber = _START_AUTO_NUMBER; }

	// Fonts and text constants
	static int _TEXT_INDENT_X					= 10;
	static int _TEXT_SUB_INDENT_X				= 10;
	/**
	 * Only RecalculatePositions reads the start indent, as its starting Y value.
	 */
	static int _TEXT_START_INDENT_Y			= 5;
	static int _TEXT_INDENT_Y					= 5;

	/**
	 * Holds SingleObjective and ObjectiveGroup entries and stays null until Init runs, so any
	 * method that walks it needs Init to have run first.
	 */
	java.util.Vector		m_Objectives = null;
	/**
	 * Holds DefLocation entries and is null until Init, like m_Objectives.
	 */
	java.util.Vector		m_Locations = null;

	/**
	 * Static, so every instance shares one module, and the last constructor given a module
	 * replaces it for all of them.
	 */
	static LawmanModule m_Module = null;

	// Messages
	String			m_sLastMessage = "";
	/**
	 * SGUpdate resets both the last message and its time.
	 */
	float				m_fLastMessageTime = 0.0f;

	/**
	 * Returns null while no module has been set.
	 */
	Being GetMainPlayer()
	{
		if (m_Module == null) return null;
		return m_Module.GetMainPlayer();
	}

	/**
	 * Leaves the shared m_Module as it is, so the instance uses whatever module an earlier
	 * constructor stored.
	 */
	ObjectivesManager()
	{
		m_bSpritesAttached = false;
	}

	/**
	 * Sub number 0 addresses the top-level objective with this number.
	 */
	void SetAccomplished(int iObjNo)
	{
		SetAccomplished(iObjNo, 0);
	}
	/**
	 * If no objective matches, it returns before any message or server report. The tip is
	 * requested only when both message flags are on and the objective has m_bNotifyAccomplish set.
	 */
	void SetAccomplished(int iGroupNo, int iSubObjNo)
	{
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		if (pObjective == null) return;
		pObjective.SetAccomplished();
		TextMessage("&OBJECTIVE_ACCOMPLISHED&");
		if (m_bMesssagesActive && m_bTextMessagesActive && pObjective.m_bNotifyAccomplish)
		{
			m_Module.SetTipObjectivesUpdated();
		}
		if (m_bOnServer) ServerObjectiveUpdated(_OBJECTIVE_ACCOMPLISHED, iGroupNo, iSubObjNo);
	}

	void SetUnaccomplished(int iObjNo)
	{
		SetUnaccomplished(iObjNo, 0);
	}
	/**
	 * Same flow as SetAccomplished, but no tip is shown on this path.
	 */
	void SetUnaccomplished(int iGroupNo, int iSubObjNo)
	{
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		if (pObjective == null) return;
		pObjective.SetUnaccomplished();
		TextMessage("&OBJECTIVE_UNACCOMPLISHED&");
		if (m_bOnServer) ServerObjectiveUpdated(_OBJECTIVE_UNACCOMPLISHED, iGroupNo, iSubObjNo);
	}

	/**
	 * Subobjectives are skipped, so they keep their own state. Locations tied to an objective are
	 * also left alone; only standalone ones are enabled, with bNet false.
	 */
	void EnableAllObjectives()
	{
		CheckSpritesAttached();
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.elementAt(i);
			// Skip subobjectives
			if (!pObjective.m_bIsSubObjective) pObjective.Enable();
		}
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			if (!pLocation.HasObjective()) EnableLocation(pLocation.m_iGroupNo, pLocation.m_iObjectiveNo, false);
		}
	}

	/**
	 * Unlike EnableAllObjectives, this also disables subobjectives.
	 */
	void DisableAllObjectives()
	{
		CheckSpritesAttached();
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.elementAt(i);
			pObjective.Disable();
		}
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			if (!pLocation.HasObjective()) DisableLocation(pLocation.m_iGroupNo, pLocation.m_iObjectiveNo, false);
		}
	}
	
	void EnableObjective(int iObjNo)
	{
		EnableObjective(iObjNo, 0);
	}
	/**
	 * RecalculatePositions and the server report run even when no objective matches. The text
	 * message and ShowObjective happen only for a found objective with m_bNotifyPlayer set, and
	 * ShowObjective also needs messages active.
	 */
	void EnableObjective(int iGroupNo, int iSubObjNo)
	{
		CheckSpritesAttached();
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		if (pObjective != null) pObjective.Enable();
		RecalculatePositions();
		if (pObjective != null && pObjective.m_bNotifyPlayer) {
			TextMessage("&OBJECTIVE_UPDATED&");
		}
		if (m_bOnServer) ServerObjectiveUpdated(_OBJECTIVE_ENABLED, iGroupNo, iSubObjNo);
		if (m_bMesssagesActive && pObjective != null && pObjective.m_bNotifyPlayer) m_Module.ShowObjective(pObjective, false, false);
	}

	void DisableObjective(int iObjNo)
	{
		DisableObjective(iObjNo, 0);
	}
	/**
	 * Position recalculation and the server report run whether or not the objective was found.
	 */
	void DisableObjective(int iGroupNo, int iSubObjNo)
	{
		CheckSpritesAttached();
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		if (pObjective != null) pObjective.Disable();
		RecalculatePositions();
		if (m_bOnServer) ServerObjectiveUpdated(_OBJECTIVE_DISABLED, iGroupNo, iSubObjNo);
	}
	boolean IsEnabledObjective(int iGroupNo)
	{
		return IsEnabledObjective(iGroupNo,0);
	}
	/**
	 * An unknown group and sub pair counts as not enabled.
	 */
	boolean IsEnabledObjective(int iGroupNo, int iSubObjNo)
	{
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		return pObjective != null ? pObjective.IsEnabled() : false; 
	}

	void EnableLocation(int iGroupNo)
	{
		EnableLocation( iGroupNo ,false);
	}
	void EnableLocation(int iGroupNo,boolean bNet)
	{
		EnableLocation(iGroupNo, 0, bNet);
	}
	/**
	 * The location is drawn only when CanShow allows it, and the server report is sent only when
	 * the location exists.
	 */
	void EnableLocation(int iGroupNo, int iSubLocNo ,boolean bNet)
	{
		CheckSpritesAttached();
		DefLocation pLocation = FindLocation(iGroupNo, iSubLocNo);
		if (pLocation != null)
		{
			pLocation.Enable(bNet);
			if (pLocation.CanShow())  pLocation.ShowLocation();
			if (m_bOnServer) ServerObjectiveUpdated(_LOCATION_ENABLED, iGroupNo, iSubLocNo);
		}
	}

	void DisableLocation(int iGroupNo)
	{
		DisableLocation(iGroupNo, false);
	}
	void DisableLocation(int iGroupNo,boolean bNet)
	{
		DisableLocation(iGroupNo,0,bNet);
	}
	/**
	 * Hides a found location right after disabling it, whatever CanShow would say.
	 */
	void DisableLocation(int iGroupNo, int iSubLocNo,boolean bNet)
	{
		CheckSpritesAttached();
		DefLocation pLocation = FindLocation(iGroupNo, iSubLocNo);
		if (pLocation != null)	
		{
			pLocation.Disable(bNet);
			pLocation.HideLocation();
			if (m_bOnServer) ServerObjectiveUpdated(_LOCATION_DISABLED, iGroupNo, iSubLocNo);
		}
	}
	/**
	 * Null is ignored. The location is hidden and disabled before it leaves the vector and is
	 * deleted, and the DefLocation overload it calls sends no server report.
	 */
	void RemoveLocation(DefLocation pLocation)
	{
		if(pLocation==null) return;
		DisableLocation(pLocation);
		m_Locations.removeElement(pLocation);
		pLocation.delete();
	}
	/**
	 * Works on the instance directly, with no lookup and no server report.
	 */
	void DisableLocation(DefLocation pLocation)
	{
		CheckSpritesAttached();
		if (pLocation != null)	{
			pLocation.Disable(false);
			pLocation.HideLocation();
		}
	}
	boolean IsEnabledLocation(int iGroupNo)
	{
		return IsEnabledLocation(iGroupNo, 0);
	}
	boolean IsEnabledLocation(int iGroupNo, int iSubLocNo)
	{
		DefLocation pLocation = FindLocation(iGroupNo, iSubLocNo);
		return pLocation != null ? pLocation.IsEnabled() : false; 
	}

	void AccomplishedLocation(int iGroupNo)
	{
		AccomplishedLocation( iGroupNo,0);
	}
	/**
	 * A found location stops tracking its object and gets the accomplished texture; an unknown
	 * pair does nothing.
	 */
	void AccomplishedLocation(int iGroupNo ,int iSubLocNo)
	{
		DefLocation pLocation = FindLocation(iGroupNo,iSubLocNo);
		
		if (pLocation != null)	
		{
			pLocation.TrackObjectPosition(false);
			pLocation.SetAccomplishedTex();
		}
	}
	void UnaccomplishedLocation(int iGroupNo)
	{
		UnaccomplishedLocation(iGroupNo,0);
	}
	/**
	 * Reverses AccomplishedLocation by turning position tracking back on and restoring the
	 * unaccomplished texture.
	 */
	void UnaccomplishedLocation(int iGroupNo ,int iSubLocNo)
	{
		DefLocation pLocation = FindLocation(iGroupNo,iSubLocNo);
		
		if (pLocation != null)	
		{
			pLocation.TrackObjectPosition(true);
			pLocation.SetUnaccomplishedTex();
		}
	}
	boolean IsAccomplishedLocation(int iGroupNo)
	{
		return IsAccomplishedLocation(iGroupNo, 0);
	}
	/**
	 * Returns false for a pair with no location.
	 */
	boolean IsAccomplishedLocation(int iGroupNo, int iSubLocNo)
	{
		DefLocation pLocation = FindLocation(iGroupNo, iSubLocNo);
		
		if (pLocation != null)	
		{
			return pLocation.IsAccomplished();
		}
		return false;
	}


	/**
	 * Post-increment, so the caller gets the current value and the counter moves one past it.
	 */
	static int GetNextAutoNumber() { return sm_nAutoNumber++; }

	ObjectivesManager(LawmanModule pModule)
	{
		m_Module = pModule;
	}
	void Init()
	{
		Init(null, null);
	}
	
	/**
	 * Replaces both vectors with new ones, so entries from an earlier Init are dropped.
	 * SingleObjective is pointed at this manager before any objective is built.
	 */
	void Init(java.util.Vector pObjectivesVec, java.util.Vector pLocVec)
	{
		GameObject.CrashLogInfo("[ObjectivesManager.Init]\n");
		// Init static SingleObjective stuff
		SingleObjective.SetObjectivesManager(this);	

		m_Objectives = new java.util.Vector();
		if (pObjectivesVec != null)
		{
			for (int i = 0; i < pObjectivesVec.size(); i++)
			{
				ObjectiveDescription pODesc = (ObjectiveDescription) pObjectivesVec.elementAt(i);
				SingleObjective pObjective = null;
				// Group number 0 makes a top-level SingleObjective, with m_bIsGroup passed as the
				// last constructor argument; any other group number makes an ObjectiveGroup.
				if (pODesc.m_iObjectiveGroupNo == 0)
				{
					// Primary objective
					if (pODesc.m_bIsGroup) pObjective = new SingleObjective(pODesc.m_iObjectiveNo, pODesc.m_ObjectiveInfo, pODesc.m_ObjectiveShortInfo, true);
					else pObjective = new SingleObjective(pODesc.m_iObjectiveNo, pODesc.m_ObjectiveInfo, pODesc.m_ObjectiveShortInfo, false);
					pObjective.m_bEnableOnStart = true;		// Objectives from descriptions are always enabled on start
				}
				else
				{
					// Subobjective
					pObjective = new ObjectiveGroup(pODesc.m_iObjectiveNo, pODesc.m_iObjectiveGroupNo, pODesc.m_ObjectiveInfo, pODesc.m_ObjectiveShortInfo);
					pObjective.m_bEnableOnStart = true;		// Objectives from descriptions are always enabled on start
				}
				// Description objectives are appended in the given order and not sorted, and the
				// editor objectives below are inserted relative to them.
				m_Objectives.addElement(pObjective);
			}
		}

		m_Locations = new java.util.Vector();
		if (pLocVec != null)
		{
			for (int i = 0; i < pLocVec.size(); i++)
			{
				LocationDescription pLocDesc = (LocationDescription) pLocVec.elementAt(i);
				// AddLocation builds each description location with its enable-on-start flag set
				// to true.
				AddLocation(pLocDesc);
			}
		}
		
		GameObject[] objectsArray = null;				
		SingleObjective pObjective = null;
		SingleObjective pCurrentObjective = null;
		int j = 0;
		boolean bInserted = false;
		ObjectiveGroup pCurrentSubObjective = null;
		
		// SINGLE OBJECTIVE
		objectsArray = GameObject.GetObjectsOfClass("Objective");
		// Each editor objective is converted and then placed into the vector by its order number.
		for (int i = 0; i < objectsArray.length; i++)
		{
			pObjective = null;
			Objective pEditorObjective = (Objective) objectsArray[i];

			// Convert editor objective description to SingleObjective class instance
			// If short text ID is not set, use long text ID
			if (pEditorObjective.sShortTextID == null || pEditorObjective.sShortTextID.equalsIgnoreCase("")) pEditorObjective.sShortTextID = pEditorObjective.sTextID;
			pObjective = new SingleObjective(pEditorObjective.iObjectiveOrderNumber, pEditorObjective.sTextID, pEditorObjective.sShortTextID, false);
			pObjective.m_bEnableOnStart = pEditorObjective.bEnableOnStart;
			pObjective.m_bNotifyPlayer = pEditorObjective.bNotifyPlayer;
			pObjective.m_bNotifyAccomplish = pEditorObjective.bNotifyAccomplish;
			pObjective.m_bPauseGame = pEditorObjective.bPauseGame;
			pObjective.m_bShowTip = pEditorObjective.bShowTip;

			bInserted = false;
			// Insertion sort: the new objective goes before the first entry whose number is not
			// lower. With entries 1, 3, 5 and a new 3, it lands at index 1, ahead of the existing
			// 3. With no such entry it is appended.
			for (j = 0; j < m_Objectives.size(); j++)
			{
				pCurrentObjective = (SingleObjective) m_Objectives.get(j);
				// keep the list sorted by objective number
				if (pObjective.m_iObjectiveNo <= pCurrentObjective.m_iObjectiveNo)
				{
					m_Objectives.insertElementAt(pObjective, j);
					bInserted = true;
					break;
				}
			}
			if (!bInserted) m_Objectives.addElement(pObjective);
		}

		// SUB OBJECTIVE
		objectsArray = GameObject.GetObjectsOfClass("SubObjective");
		for (int i = 0; i < objectsArray.length; i++)
		{
			SubObjective pEditorObjective = (SubObjective) objectsArray[i];
			// A subobjective without a parent is logged and skipped.
			if (pEditorObjective.cParent == null)
			{
				GameObject.CrashLogError("ObjectivesManager ERROR: subobjective doesnt have parent!");
				continue;
			}
			// Parent becomes a group objective
			pObjective = FindObjective(pEditorObjective.cParent.iObjectiveOrderNumber, 0);
			pObjective.SetAsGroupObjective(true);
			// Convert editor objective description to SingleObjective class instance
			ObjectiveGroup pSubObjective = new ObjectiveGroup(pEditorObjective.cParent.iObjectiveOrderNumber, pEditorObjective.iObjectiveOrderNumber, pEditorObjective.sTextID, pEditorObjective.sShortTextID);
			pSubObjective.m_bEnableOnStart = pEditorObjective.bEnableOnStart;
			bInserted = false;
	// continue L1 jumps back to this loop's test; bInserted is now true, so the loop ends after a
	// single insertion.
	L1:	for (j = 0; j < m_Objectives.size() && !bInserted; j++)
			{
				pCurrentObjective = (SingleObjective) m_Objectives.get(j);
				// put all subobjectives, belonging to same super objective, after it,
				// sorted by group objective number
				if (pSubObjective.m_iObjectiveNo == pCurrentObjective.m_iObjectiveNo)
				{
					// Steps past following ObjectiveGroup entries whose group number is lower.
					// With parent 2 followed by subs 1 and 3, a new sub 2 passes sub 1, stops at
					// sub 3 and is inserted before it. A non-group entry or the end of the list
					// ends the walk at once.
					do
					{
						j++;
						if (j == m_Objectives.size())
						{
							// Put subobjective to end of list, since its the last one
							m_Objectives.addElement(pSubObjective);
							bInserted = true;
							continue L1;
						}
						pCurrentObjective = (SingleObjective) m_Objectives.get(j);
						// if next objective isn't subobjective, put subobjective before it
						if (!(pCurrentObjective instanceof ObjectiveGroup))
						{
							m_Objectives.insertElementAt(pSubObjective, j);
							bInserted = true;
							continue L1;
						}
						pCurrentSubObjective = (ObjectiveGroup) pCurrentObjective;
					} while (pSubObjective.m_iObjectiveGroupNo > pCurrentSubObjective.m_iObjectiveGroupNo);

					// Put this subobjective before the first one with not lower group number
					m_Objectives.insertElementAt(pSubObjective, j);
					bInserted = true;
				}
			}
		}

		// LOCATION
		objectsArray = GameObject.GetObjectsFromClassModule("EditorLocation", m_Module);
		for (int i = 0; i < objectsArray.length; i++)
		{
			EditorLocation pEditorLocation = (EditorLocation) objectsArray[i];
			// A dynamically tracked location without a tracked object is logged and skipped.
			if (pEditorLocation.bTrackDynamic && pEditorLocation.cTrackedObject == null)
			{
				GameObject.CrashLogError("ObjectivesManager ERROR: location doesnt have target!");
				continue;
			}
			
			DefLocation pDefLocation = (DefLocation)m_Module.CreateObject("DefLocation");
			pDefLocation.m_bEnableOnStart = pEditorLocation.bEnableOnStart;
			String m_MeshID = pEditorLocation.cPicture.GetStringValue();
			int iNo, iSubNo;
			// A nonzero auto number is used as the group number with sub 0. Otherwise a
			// subobjective target gives its parent's number and its own number, and a plain
			// objective target gives its own number with sub 0.
			if(pEditorLocation.m_iAutoNumber != 0)
			{
				iNo = pEditorLocation.m_iAutoNumber;
				iSubNo = 0;
			}
			else if (pEditorLocation.cObjective instanceof SubObjective)
			{
				iNo = ((SubObjective)pEditorLocation.cObjective).cParent.iObjectiveOrderNumber;
				iSubNo = pEditorLocation.cObjective.iObjectiveOrderNumber;
			}
			else
			{
				iNo = pEditorLocation.cObjective.iObjectiveOrderNumber;
				iSubNo = 0;
			}

			// Static locations keep a fixed position, while tracked ones are set up with the
			// tracked object's name.
			if (!pEditorLocation.bTrackDynamic)
				pDefLocation.InitLocation(iNo, iSubNo, m_MeshID, pEditorLocation.GetPositionVectorVolatile(), pEditorLocation.sTipID, pEditorLocation.eColor);
			else
				pDefLocation.InitLocation(iNo, iSubNo, m_MeshID, pEditorLocation.cTrackedObject.GetName(), pEditorLocation.sTipID, pEditorLocation.eColor);
			
			m_Locations.addElement(pDefLocation);
		}
		
		// Both passes go through the public enable and disable methods, so on the server every
		// item is reported once here.
		EnableObjectivesOnStart();
		EnableLocationsOnStart();
	}

	/**
	 * Appends the new location with its enable-on-start flag set to true.
	 */
	DefLocation AddLocation(LocationDescription pLocDesc)
	{
		DefLocation pDefLocation = CreateDefLocation(pLocDesc ,true);
		m_Locations.addElement(pDefLocation);
		return pDefLocation;
	}
	
	/**
	 * A tracked name takes priority; only when it is null is the fixed world position used.
	 */
	DefLocation CreateDefLocation(LocationDescription pLocDesc , boolean bStart)
	{
		DefLocation pDefLocation = (DefLocation)m_Module.CreateObject("DefLocation");
		pDefLocation.m_bEnableOnStart = bStart;
		if (pLocDesc.m_TrackedName != null)
			pDefLocation.InitLocation(pLocDesc.m_iLocationGroupNo, pLocDesc.m_iLocationNo, pLocDesc.m_TextStringID, pLocDesc.m_TrackedName, pLocDesc.m_ToolTip, pLocDesc.m_eColor);
		else
			pDefLocation.InitLocation(pLocDesc.m_iLocationGroupNo, pLocDesc.m_iLocationNo, pLocDesc.m_TextStringID, pLocDesc.m_vWorldPos, pLocDesc.m_ToolTip, pLocDesc.m_eColor);
		return pDefLocation;
	}

	/**
	 * ObjectiveGroup entries pass m_iObjectiveNo and m_iObjectiveGroupNo as the group and sub
	 * pair, so FindObjective reaches the exact subobjective. Top-level entries go through the
	 * single-number overloads.
	 */
	void EnableObjectivesOnStart()
	{
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.get(i);
		
			if (pObjective instanceof ObjectiveGroup)
			{
				ObjectiveGroup pGroup = (ObjectiveGroup) pObjective;
				if (pObjective.m_bEnableOnStart) EnableObjective(pGroup.m_iObjectiveNo, pGroup.m_iObjectiveGroupNo);
				else DisableObjective(pGroup.m_iObjectiveNo,pGroup.m_iObjectiveGroupNo);
			}
			else
			{
				if (pObjective.m_bEnableOnStart) EnableObjective(pObjective.m_iObjectiveNo);
				else DisableObjective(pObjective.m_iObjectiveNo);
			}
		}
	}
	
	/**
	 * Each location's number pair is looked up as an objective. When one matches, that objective's
	 * start flag overrides the location's own, so a location at (2, 1) starts enabled exactly when
	 * subobjective 1 of objective 2 does.
	 */
	void EnableLocationsOnStart()
	{
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pDefLocation = (DefLocation) m_Locations.get(i);
			boolean bEnable = pDefLocation.m_bEnableOnStart;
			
			// A location with an objective follows the objective's start state
			SingleObjective pObjective = FindObjective(pDefLocation.m_iGroupNo, pDefLocation.m_iObjectiveNo);
			if (pObjective != null) bEnable = pObjective.m_bEnableOnStart;
			
			if (bEnable) EnableLocation(pDefLocation.m_iGroupNo,pDefLocation.m_iObjectiveNo,false);
			else DisableLocation(pDefLocation.m_iGroupNo,pDefLocation.m_iObjectiveNo,false);
		}
	}

	void AttachTextsToParent(Sprite spTabPage)
	{
		// Objectives
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.elementAt(i);
			pObjective.AttachTextToParent(spTabPage);
		}
	}

	void AttachLocationsToParent(Sprite spLocationParent)
	{
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			pLocation.AttachLocationToParent(spLocationParent);
		}
	}

	void RecalculatePositions()
	{
		float fY = _TEXT_START_INDENT_Y;
		if (GetMainPlayer() == null) return;
	}

	/**
	 * The first argument is the shared objective number and the second is the sub number. A super
	 * objective matches only when the second is 0, a plain objective matches whatever the second
	 * is, and an ObjectiveGroup matches only on an equal m_iObjectiveGroupNo. The first match in
	 * list order wins.
	 */
	SingleObjective FindObjective(int iObjectiveNo, int iGroupNo)
	{
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.elementAt(i);
			if (pObjective.m_iObjectiveNo == iObjectiveNo)
			{
				if (pObjective.m_bIsSuperObjective)
				{
					// Check if input is also super objective
					if (iGroupNo == 0) return pObjective;
				}
				else
				{
					if (!pObjective.m_bIsSubObjective) return pObjective;     // normal objective
					// pSubObjective cannot be null here...
					ObjectiveGroup pSubObjective = (ObjectiveGroup) pObjective;
					if (pSubObjective.m_iObjectiveGroupNo == iGroupNo) return pObjective;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every entry with this number that is not a super objective, so a plain objective
	 * with the number is included too.
	 */
	java.util.Vector FindSubObjectives(int iObjectiveNo)
	{
		java.util.Vector v = new java.util.Vector();
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			SingleObjective pObjective = (SingleObjective) m_Objectives.elementAt(i);
			if (pObjective.m_iObjectiveNo == iObjectiveNo && !pObjective.m_bIsSuperObjective) v.addElement(pObjective);
		}
		return v;
	}

	/**
	 * Both numbers must match exactly, and the first match in list order is returned.
	 */
	DefLocation FindLocation(int iGroupNo, int iSubLocNo)
	{
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			if (pLocation.m_iGroupNo == iGroupNo && pLocation.m_iObjectiveNo == iSubLocNo) return pLocation;
		}
		return null;
	}
	
	/**
	 * Collects locations of this group whose sub number is not 0, leaving out the group's own
	 * top-level location.
	 */
	java.util.Vector FindSubLocations(int iObjectiveNo)
	{
		java.util.Vector v = new java.util.Vector();
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			if (pLocation.m_iGroupNo == iObjectiveNo && pLocation.m_iObjectiveNo != 0) v.addElement(pLocation);
		}
		return v;
	}

	// Visibility stuff
	private boolean m_bVisible = false;
	boolean IsVisible() { return m_bVisible; }

	/**
	 * Sets the visible flag before showing. Objectives are shown one by one when CanShow allows;
	 * only standalone locations are shown here. Elements of any other type are skipped.
	 */
	void ShowAll()
	{
		CheckSpritesAttached();

		m_bVisible = true;
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			if (!(m_Objectives.elementAt(i) instanceof SingleObjective)) continue;
			SingleObjective cObjective = (SingleObjective) m_Objectives.elementAt(i);
			if (cObjective.CanShow()) cObjective.ShowThisOnly();
		}

		for (int i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective() && cLocation.CanShow()) cLocation.ShowLocation();
		}
	}

	/**
	 * Hides every location, including the ones tied to objectives, which ShowAll leaves alone.
	 */
	void HideAll()
	{
		m_bVisible = false;
		for (int i = 0; i < m_Objectives.size(); i++) ((SingleObjective) m_Objectives.elementAt(i)).HideThisOnly();
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			pLocation.HideLocation();
		}
	}

	void HideAllTooltips()
	{
		for (int i = 0; i < m_Locations.size(); i++)
		{
			DefLocation pLocation = (DefLocation) m_Locations.elementAt(i);
			pLocation.HideToolTip();
		}
	}

	boolean IsAccomplished(int iObjNo)
	{
		return IsAccomplished(iObjNo, 0);
	}

	/**
	 * Returns true for an unknown pair, so a check that waits on an objective that does not exist
	 * passes at once.
	 */
	boolean IsAccomplished(int iGroupNo, int iSubObjNo)
	{
		SingleObjective pObjective = FindObjective(iGroupNo, iSubObjNo);
		if (pObjective != null) return pObjective.IsAccomplished();
		return true;    // if we dont have this objective, we should not wait for it
	}

	// Messages
	boolean	m_bMesssagesActive = true;
	/**
	 * The enable, accomplish and ObjectiveUpdated paths read this flag.
	 */
	void SetMessagesActive(boolean bActive) {m_bMesssagesActive = bActive;}
	
	/**
	 * Also gates the tip in SetAccomplished, together with m_bMesssagesActive.
	 */
	boolean m_bTextMessagesActive = true;
	void TextMessage(String sMessage)
	{
		if (!m_bMesssagesActive || !m_bTextMessagesActive) return;

	}

	boolean m_bSpritesAttached;
	void CheckSpritesAttached()
	{
	}

	//////////////////////////////////////////////////////////////////////////
	// NETWORK..

	private boolean					m_bOnServer = false;
	/**
	 * Until SetEnableNet sets this, CheckEnableNet rejects every number.
	 */
	private	boolean					m_bInit	= false;
	private boolean					m_bTeamGame = false;
	private int							m_nPlayerTeam = 0;
	

	/**
	 * UpdateEnableNet walks both vectors, so Init must have run before either start method.
	 */
	void StartOnServer()
	{
		m_bOnServer = true;
		UpdateEnableNet();	
	}
	void StartOnClient()
	{
		m_bOnServer = false;
		UpdateEnableNet();
	}
	/**
	 * Stores the team settings and then reapplies them to every objective and standalone location.
	 */
	void SetEnableNet(boolean bTeamGame,int nPlayerTeam)
	{
		m_bInit = true;
		m_bTeamGame	= bTeamGame;
		m_nPlayerTeam = nPlayerTeam;
		UpdateEnableNet();
	}
	/**
	 * In a team game, team 1 accepts 100 to 199 and team 2 accepts 200 to 299, while any other
	 * team accepts nothing; for example, 150 with team 2 gives false. Outside team games every
	 * number passes once SetEnableNet has run.
	 */
	boolean CheckEnableNet(int nNumber)
	{
		if(!m_bInit) return false;
		if(m_bTeamGame)
		{
			switch(m_nPlayerTeam)
			{
				case 1 :	if(nNumber>=100 && nNumber<200) return true;
							return false;
				case 2:		if(nNumber>=200 && nNumber<300) return true;
							return false;
				default:	return false;
				}	
		}
		return true;
	}
	/**
	 * Objectives are checked by their number. A standalone location is checked by its sub number,
	 * or by its group number when the sub number is 0, so a location at (210, 0) is checked as
	 * 210.
	 */
	void UpdateEnableNet()
	{
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			if (!(m_Objectives.elementAt(i) instanceof SingleObjective)) continue;
			SingleObjective cObjective = (SingleObjective) m_Objectives.elementAt(i);
			if(CheckEnableNet(cObjective.m_iObjectiveNo)) cObjective.Enable(true);
			else cObjective.Disable(true);
		}
		for (int i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective())
			{
				int nNumber = cLocation.m_iObjectiveNo;
				if( nNumber == 0 ) nNumber = cLocation.m_iGroupNo; 
				if(CheckEnableNet(nNumber)) cLocation.Enable(true);
				else cLocation.Disable(true);
			}
		}
		RecalculatePositions();
		Refresh();
	}
	/**
	 * Record order: the objective count, then for each objective its number, group number, enabled
	 * flag and accomplished flag. Next come the standalone-location count and, for each such
	 * location, its sub number, group number and enabled flag. CopyDataFromContainer must read the
	 * same order.
	 */
	void CopyDataToContainer()
	{
		m_cContainer.PackInt(m_Objectives.size());
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			if (!(m_Objectives.elementAt(i) instanceof SingleObjective)) continue;
			SingleObjective cObjective = (SingleObjective) m_Objectives.elementAt(i);
			m_cContainer.PackInt(cObjective.m_iObjectiveNo);
			m_cContainer.PackInt(cObjective.m_iObjectiveGroupNo);
			m_cContainer.PackBoolean(cObjective.IsEnabled(false));
			m_cContainer.PackBoolean(cObjective.IsAccomplished());
		}
		// The standalone locations are counted first so the count can be packed ahead of their
		// records.
		int nLocations = 0;
		for (int i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective())
			{
				nLocations++;
			}
		}
		m_cContainer.PackInt(nLocations);
		for (int i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective())
			{
				m_cContainer.PackInt(cLocation.m_iObjectiveNo);
				m_cContainer.PackInt(cLocation.m_iGroupNo);
				m_cContainer.PackBoolean(cLocation.IsEnabled(false));
			}
		}
	}
	/**
	 * Messages are switched off while the received state is applied and switched on again
	 * afterwards. A count or number mismatch is only logged; one record is still read for each
	 * local entry, in local order.
	 */
	void CopyDataFromContainer()
	{
		SetMessagesActive(false);
		int i;
		int nObjectives = m_cContainer.UnPackInt();
		if(nObjectives!=m_Objectives.size())
		{ 
			GameObject.LogD((" nObjectives:" + nObjectives + " " + m_Objectives.size() + "\n"));
		}
		for ( i = 0; i < m_Objectives.size(); i++)
		{
			if (!(m_Objectives.elementAt(i) instanceof SingleObjective)) continue;
			SingleObjective cObjective = (SingleObjective) m_Objectives.elementAt(i);
			int nObjectiveNo = m_cContainer.UnPackInt();
			if(nObjectiveNo!=cObjective.m_iObjectiveNo) 
			{	GameObject.LogD((" nObjectiveNo:" + nObjectiveNo + " " + cObjective.m_iObjectiveNo + "\n"));}
			int nObjectiveGroupNo = m_cContainer.UnPackInt();
			if(nObjectiveGroupNo!=cObjective.m_iObjectiveGroupNo) 
			{	GameObject.LogD((" nObjectiveGroupNo:" + nObjectiveGroupNo + " " + cObjective.m_iObjectiveGroupNo + "\n"));}
			boolean bEnabled = m_cContainer.UnPackBoolean();
			boolean bAccomplished = m_cContainer.UnPackBoolean();
			if(bEnabled) cObjective.Enable(false);
			else cObjective.Disable(false);
			if(bAccomplished) cObjective.SetAccomplished();
			else cObjective.SetUnaccomplished();
		}
		
		int nLocations = 0;
		for (i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective())
			{
				nLocations++;
			}
		}
		// The count is read only to compare it with the local count; the loop below is driven by
		// the local vector.
		int nRecvLocations = m_cContainer.UnPackInt();
		if(nRecvLocations!=nLocations ) 
		{	GameObject.LogD((" nRecvLocations:" + nRecvLocations + " " + nLocations + "\n"));}

		for (i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			if (!cLocation.HasObjective())
			{
				int nObjectiveNo = m_cContainer.UnPackInt();				
				if(nObjectiveNo!=cLocation.m_iObjectiveNo) 
				{	GameObject.LogD((" nObjectiveNo:" + nObjectiveNo + " " + cLocation.m_iObjectiveNo + "\n"));}
				int nGroupNo = m_cContainer.UnPackInt();		
				if(nGroupNo!=cLocation.m_iGroupNo) 
				{	GameObject.LogD((" nGroupNo:" + nGroupNo + " " + cLocation.m_iGroupNo + "\n"));}
				boolean bEnabled = m_cContainer.UnPackBoolean();
				if(bEnabled) cLocation.Enable(false);
				else cLocation.Disable(false);
			}
		}
		SetMessagesActive(true);
		RecalculatePositions();
		Refresh();
	}

	
	/**
	 * Does nothing while hidden. When visible, it hides everything and shows it again so the
	 * display matches the current states.
	 */
	void Refresh()
	{
		if (m_bVisible)
		{
			HideAll();
			ShowAll();
		}
	}

	/**
	 * Passes the change on to every DefLocation.
	 */
	public void UpdateOnHUDManagerChange()
	{
		SingleObjective pObjective = null;
		for (int i = 0; i < m_Objectives.size(); i++)
		{
			if (!(m_Objectives.elementAt(i) instanceof SingleObjective)) continue;
			pObjective = (SingleObjective) m_Objectives.elementAt(i);
		}
		for (int i = 0; i < m_Locations.size(); i++)
		{
			if (!(m_Locations.elementAt(i) instanceof DefLocation)) continue;
			DefLocation cLocation = (DefLocation) m_Locations.elementAt(i);
			cLocation.UpdateOnHUDManagerChange();

		}
	}

	/**
	 * Update codes sent by ServerObjectiveUpdated and dispatched by ObjectiveUpdated.
	 */
	static final int _OBJECTIVE_ACCOMPLISHED 			= 0;
	static final int _OBJECTIVE_UNACCOMPLISHED			= 1;
	static final int _OBJECTIVE_ENABLED 				= 2;
	static final int _OBJECTIVE_DISABLED 				= 3;
	static final int _LOCATION_ENABLED 					= 4;
	static final int _LOCATION_DISABLED 				= 5;

	void ServerObjectiveUpdated(int nUpdate,int iGroupNo ,int iSubObjNo)
	{
	}

	/**
	 * The messages flag is swapped for the forced value during the call and restored afterwards.
	 * An unknown code changes nothing, and on the server the called methods still report the
	 * change.
	 */
	void ObjectiveUpdated(int nUpdate,int iGroupNo ,int iSubObjNo , boolean bForceMesssagesActive)
	{
		boolean bMesssagesActive = m_bMesssagesActive;
		m_bMesssagesActive = bForceMesssagesActive;		// temporarily override message activity
		switch(nUpdate)
		{
			case _OBJECTIVE_ACCOMPLISHED:
				SetAccomplished(iGroupNo, iSubObjNo);
				break;
			case _OBJECTIVE_UNACCOMPLISHED:
				SetUnaccomplished(iGroupNo, iSubObjNo);
				break;
			case _OBJECTIVE_ENABLED:
				EnableObjective(iGroupNo, iSubObjNo);
				break;
			case _OBJECTIVE_DISABLED:
				DisableObjective(iGroupNo, iSubObjNo);
				break;
			case _LOCATION_ENABLED:
				EnableLocation(iGroupNo, iSubObjNo ,false);
				break;
			case _LOCATION_DISABLED:
				DisableLocation(iGroupNo, iSubObjNo,false);
				break;
			default:;
		}
		m_bMesssagesActive  = bMesssagesActive;
	}


	/**
	 * Destroys every entry but leaves both vectors holding them.
	 */
	void Destroy()
	{
		int i;
		for (i = 0; i < m_Objectives.size(); i++) ((SingleObjective) m_Objectives.elementAt(i)).Destroy();
		for (i = 0; i < m_Locations.size(); i++) ((DefLocation) m_Locations.elementAt(i)).Destroy();
	}

	/**
	 * Only a chunk with ID 1624, the ID SGSaveChunk writes, restores the messages flag; any other
	 * ID leaves it unchanged. The chunk is deleted either way.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[ObjectivesManager.SGLoadChunk]\n");
		// Standard retrieval of chunk.
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if (cFC.GetID() == 1624)
		{
			m_bMesssagesActive = cFC.LoadBool();
		}

		cFC.delete();
	}

	/**
	 * Saves only m_bMesssagesActive; objective and location states are not written to this chunk.
	 */
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[ObjectivesManager.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1624, cFCParent);
		cFC.SaveBool(m_bMesssagesActive);
		cFC.delete();
	}

	/**
	 * Clears the last message and its time.
	 */
	public void SGUpdate()
	{
		m_sLastMessage = "";
		m_fLastMessageTime = 0.0f;
	}
}
