/*
 * Turns a mesh with numbered door elements into an openable cabinet and fills its placeholder
 * dummies with randomly drawn items. OnCreate fills gaps in the settings from a
 * LawmanModuleSingle, then InitDoors builds two parallel lists, aActiveElements (clickable element
 * IDs) and m_aDoorState (one state per door). Player actions find the door by element ID, start
 * its open or close animation, and OnAnimEnd settles the state. While any door moves, the bounds
 * are recomputed after every update until a timer runs out. Save and load keep only the integer
 * state of each door, in list order.
 */
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Locker extends TriggerObject implements iact_OpenClose
{
	public String	sDoorElementMask		= "Drzwi";
	static String	sDoorElementMaskInfo	= "f:EDIT;e:EDIT;c:LOCKER;d:Prefix of doors element name (postfix must be '00' - '99');";
	public String	sHandleElementMask		= null;
	static String	sHandleElementMaskInfo	= "f:EDIT;e:EDIT;c:LOCKER;d:Prefix of handle to open/close door element name (postfix must be '00' - '99');";

	public String	sPlaceholdersMask		= "Place";
	static String	sPlaceholdersMaskInfo	= "f:EDIT;e:EDIT;c:LOCKER;d:Prefix of dummies with positions of items inside;";

	public String	sOpenSound				= "Data/Sounds/drawer_open";
	static String	sOpenSoundInfo			= "f:EDIT;e:EDIT;c:LOCKER;";
	public String	sCloseSound				= "Data/Sounds/drawer_close";
	static String	sCloseSoundInfo			= "f:EDIT;e:EDIT;c:LOCKER;";

	//default items
	public String	sDefaultItems			= null;
	static String	sDefaultItemsInfo		= "f:EDIT;e:EDIT;c:LOCKER;";

	//probabilities
	public int		nItemsChance			= -1;	//chance to find item
	static String	nItemsChanceInfo		= "f:EDIT;e:EDIT;c:LOCKER;d:Chance to find item on single shelf [%];";

	/**
	 * One entry per door that InitDoors found, in the same order as aActiveElements, so an index
	 * from FindElementIndex selects the matching door here. States: 0 closed, 2 opening, 1 open, 3
	 * closing.
	 */
	ArrayList		m_aDoorState			= new ArrayList();

	public Locker()
	{
		ActiveElement = null;
	}

	public void OnCreate()
	{
		super.OnCreate();

		bSG = true;

		SetFlag(1056809);		
		ClearFlag(6);
		SetCollType(1);
		SetTraceCollType(5);

		if(GetModule() instanceof LawmanModuleSingle)
		{
			LawmanModuleSingle	cLawmanModule = (LawmanModuleSingle)GetModule();

			// A null or negative value means the placer left the field empty, so the module-wide
			// default applies; a value set on the placed locker wins.
			if(sDefaultItems == null) //not set at Locker placing
			{
				sDefaultItems = cLawmanModule.sLockerDefaultItems;
			}
			if(nItemsChance<0) //not set at Locker placing
			{
				nItemsChance = cLawmanModule.nLockerItemsChance;
			}
		}
		
		// InitDoors must run before any tip, icon or action query, because those index into the
		// lists it builds.
		InitDoors();
		InitObjectsInside();
	} //OnCreate

	void InitDoors()
	{
		String	sTmpMeshName = GetMeshName();

		// The animation script name comes from the mesh name with its extension replaced, e.g.
		// "Models/locker.msh" becomes "Models/locker.scr"; a name with no dot, or whose only dot
		// is the first character, logs an error instead.
		int nDotPos = sTmpMeshName.lastIndexOf('.');
		if(nDotPos>0)
		{
			//add sequence resources
			InitAnimSeqFile(sTmpMeshName.substring(0, nDotPos) + ".scr");
		}
		else
		{
			CrashLogError("[Locker.OnCreate] Incorrect mesh name (" + sTmpMeshName + ")!");
		}

		aActiveElements = new java.util.Vector();

		int i;
		// Element names are probed for every suffix from 0 to 199, so gaps are allowed: "Drzwi00"
		// to "Drzwi09" get a leading zero, and from "Drzwi10" up the plain number is appended.
		// Suffixes that match no element are skipped.
		for (i = 0; i < 200; ++i)
		{
			String sDoorElemName = sDoorElementMask + ((i < 10) ? "0" : "") + i;

			int nDoorElemID = GetElementID(sDoorElemName);
			if (nDoorElemID != -1)
			{
				// With no handle mask, the door element itself is what the player points at;
				// otherwise the handle with the same suffix is.
				int nHandleElemID = nDoorElemID;

				if (sHandleElementMask != null)
				{
					String sHandleElemName = sHandleElementMask + ((i < 10) ? "0" : "") + i;
					nHandleElemID = GetElementID(sHandleElemName);
				}
				aActiveElements.addElement(new Integer(nHandleElemID));

				LockerDoorState cDoorState = new LockerDoorState();

				cDoorState.nOpenAnimID  = GetAnimID(sDoorElemName, "open");
				cDoorState.nCloseAnimID = GetAnimID(sDoorElemName, "close");

				SetAnimMorphTime(sDoorElemName, 0.1f, true);
				SetAnimMorphTime(sDoorElemName, 0.1f, true);

				m_aDoorState.add(cDoorState);
			}
		}
	}

	boolean	m_bAdjustExtents = false;

	/**
	 * While a door animates, the extents are recalculated after every update so that collision and
	 * picking bounds follow the moving doors.
	 */
	void OnPostUpdate()
	{
		if(m_bAdjustExtents)
		{
			AdjustExtentsToAllElements();
		}
	}

	void EndAdjustingExtents()
	{
		m_bAdjustExtents = false;
	}

	void InitObjectsInside()
	{
		//parse default items names
		if(sDefaultItems != null)
		{
			RandomItemizer	cRandomItemizer = new RandomItemizer();
			cRandomItemizer.Unlock();

			// The delimiters are returned as tokens. A name followed by "%N" sets N as the
			// probability, and each name is added when the next comma arrives or when the string
			// ends. Example: "Gun%30,Ammo%50" adds Gun with 30 and Ammo with 50. A name with no
			// "%" of its own reuses the last probability parsed.
			StringTokenizer cTokenizer = new StringTokenizer( sDefaultItems, " ,%", true );

			String sName = null;
			String sToken;
			int	   nProb = 0;

			while( cTokenizer.hasMoreTokens() )
			{
				sToken = cTokenizer.nextToken();

				if(sToken.equals("%")) //chance ahead
				{
					if(cTokenizer.hasMoreTokens())
					{
						sToken = cTokenizer.nextToken();
						try
						{
							nProb = Integer.valueOf(sToken);
						}
						catch(NumberFormatException cEx)
						{
							// A bad number gives a probability of 0 but keeps parsing.
							LogD("Incorrect probability value!\n");
							nProb = 0;
						}
					}
					else
					{
						LogD("Default items names parsing error!\n");
						// A trailing "%" ends the whole setup, so the itemizer is never locked and
						// no items are placed.
						return;
					}
				}
				else if(sToken.equals(" ")) //not used
				{
					//do nothing
				}
				else if(sToken.equals(",") && sName!=null)
				{
					int nID = GetClassID(sName);
					// A class ID of 0 means the name is not a known class, so that entry is
					// dropped.
					if (nID != 0)
					{
						cRandomItemizer.AddItem(sName, nProb);
					}
				}
				else
				{
					sName = new String(sToken);
				}
			}

			//don't forget last name
			int nID = GetClassID(sName);
			if (nID != 0)
			{
				cRandomItemizer.AddItem(sName, nProb);
			}

			// Items are added only between Unlock and Lock, and drawing happens after Lock.
			cRandomItemizer.Lock();

			//get places to put items
			java.util.Vector	aPlaces = GetElementsWithMask(sPlaceholdersMask);

			if(aPlaces!=null)
			{
				for(int i=0; i<aPlaces.size(); i++)
				{
					// Each placeholder gets its own independent roll against nItemsChance, so
					// several shelves can each receive an item.
					boolean	bPutItem = (RandomInt(100)<nItemsChance);
					if(bPutItem)
					{
						String sItemName = cRandomItemizer.DrawItemName();
						if(sItemName != null)
						{
							// The cast means every class listed in sDefaultItems must be an
							// InvObject, or a ClassCastException is thrown.
							InvObject cNewItem = (InvObject)CreateObject(sItemName);
							if(cNewItem != null)
							{
								AttachChild(cNewItem, ((Integer)aPlaces.elementAt(i)).intValue());
								// The position is offset randomly within ±15 on x and ±7 on z,
								// with y at 0, so items on one shelf do not all share the dummy's
								// point.
								cNewItem.SetPosition(Vector.GiveTemp(RandomFloat(-15.0f, 15.0f), 0.0f, RandomFloat(-7.0f, 7.0f)));
							}
						}
					}					
				}
			}
		}
	}

	String GetTip()
	{
		// Returns the text key for the door under nActiveElement: "&close&" when open, "&open&"
		// when closed, and an empty string while it moves or when the element belongs to no door.
		int nDoorState = FindElementIndex(nActiveElement);
		if (nDoorState < 0)
		{
			return "";
		}
		LockerDoorState cDoorState = ((LockerDoorState) m_aDoorState.get(nDoorState));
		if (cDoorState.nState == 1)
		{
			return "&close&";
		}
		else if(cDoorState.nState == 0)
		{
			return "&open&";
		}
		return "";
	}

	int GetIconUse()
	{
		int iconIgnore = EIconUse._NONE;
		int	nDoorState = FindElementIndex(nActiveElement);
		if (nDoorState < 0)
		{
			return iconIgnore;
		}

		LockerDoorState cDoorState = ((LockerDoorState) m_aDoorState.get(nDoorState));
		if (cDoorState.nState == 1)
		{
			iconIgnore = EIconUse._CLOSE;
		}
		else if(cDoorState.nState == 0)
		{
			iconIgnore = EIconUse._OPEN;
		}

		return iconIgnore;
	}

	public boolean IsActive(Actor cActivator, int nCheckingElement)
	{
		// Only a door at rest, open or closed, can be used; a door mid-animation, or an element
		// that is not a door or handle, is refused.
		int nDoorState = FindElementIndex(nCheckingElement);
		if (nDoorState < 0)
		{
			return false;
		}

		LockerDoorState cDoorState = ((LockerDoorState) m_aDoorState.get(nDoorState));
		if (cDoorState.nState != 1 && cDoorState.nState != 0)
		{
			return false;
		}
		return true;
	}

	int GetActionToExecute(Actor cExecutor)
	{
		return 0;
	}

	boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
	{
		// A test always reports the action as available. A real call toggles only a door at rest
		// and still returns true when nothing happened.
		if(bTestOnly)
		{
			return true;
		}

		int	nDoorState = FindElementIndex(nActiveElement);

		if(nDoorState>=0)
		{
			LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(nDoorState);
			if(cDoorState.nState == 0)
			{
				OpenDoorState(cDoorState);
			}
			else if(cDoorState.nState == 1)
			{
				CloseDoorState(cDoorState);
			}
		}

		return true;
	}

	void OpenDoorState(LockerDoorState	cDoorState)
	{
		this.PlayAnim(cDoorState.nOpenAnimID, 1);

		if(sOpenSound!=null)
		{
			PlaySound3D(sOpenSound);
		}

		// The door stays in state 2 until OnAnimEnd sees the open animation finish, so it cannot
		// be used again mid-swing.
		cDoorState.nState = 2;

		m_bAdjustExtents = true;
		// Any pending EndAdjustingExtents call is cancelled and rescheduled for this animation's
		// length plus one second. Without this, an earlier door's timer could stop bounds updates
		// while this door still moves.
		DisableCallMethod("EndAdjustingExtents");
		CallMethodIn("EndAdjustingExtents", GetAnimLength(cDoorState.nOpenAnimID)+1.0f);
	}

	void CloseDoorState(LockerDoorState	cDoorState)
	{
		this.PlayAnim(cDoorState.nCloseAnimID, 1);

		if(sCloseSound!=null)
		{
			PlaySound3D(sCloseSound);
		}

		cDoorState.nState = 3;

		m_bAdjustExtents = true;
		DisableCallMethod("EndAdjustingExtents");
		CallMethodIn("EndAdjustingExtents", GetAnimLength(cDoorState.nCloseAnimID)+1.0f);
	}

	public void OnAnimEnd(int nAnimID)
	{
		// Every door is checked, not just the first match, so doors that share an animation ID
		// settle together.
		for(int i=0; i<m_aDoorState.size(); i++)
		{
			LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);

			if(nAnimID == cDoorState.nOpenAnimID)
			{
				cDoorState.nState = 1;
			}
			else if(nAnimID == cDoorState.nCloseAnimID)
			{
				cDoorState.nState = 0;
			}
		}
	}
	
	private int	m_nLastFoundElement = -1;
	private int m_nLastFoundIndex	= -1;

	protected int FindElementIndex(int nElement)
	{
		//optimization
		if (nElement == m_nLastFoundElement)
		{
			return m_nLastFoundIndex;
		}

		for (int i = 0; i < aActiveElements.size(); ++i)
		{
			if ((((Integer) aActiveElements.elementAt(i)).intValue()) == nElement)
			{
				//optimization
				m_nLastFoundElement = nElement;
				m_nLastFoundIndex 	= i;
				return i;
			}
		}
		return -1;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[Locker.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		// The chunk ID must match the one SGSaveChunk writes; any other chunk is skipped. The
		// loaded states go into entries that InitDoors already built, so the saved count must not
		// exceed the doors the mesh yields. A saved count of -1 loads nothing.
		if (cFC.GetID() == 0x0672)
		{
			super.SGLoadChunk(cFC);
			
			if(m_aDoorState != null)
			{
				int	nSize = cFC.LoadInt();
				if(nSize>=0)
				{
					for(int i=0; i<nSize; i++)
					{
						LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
						cDoorState.nState = cFC.LoadInt();
					}
				}
			}
		}
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[Locker.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(0x0672, cFCParent);
		super.SGSaveChunk(cFC);
		
		if(m_aDoorState != null)
		{
			// Writes the door count first and then one state per door, the order SGLoadChunk reads
			// back.
			cFC.SaveInt(m_aDoorState.size());

			for(int i=0; i<m_aDoorState.size(); i++)
			{
				LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
				cFC.SaveInt(cDoorState.nState);
			}
		}
		else
		{
			cFC.SaveInt(-1);
		}

		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log("[Locker.SGUpdate]\n");
		super.SGUpdate();
	}
	
	//open all possible doors
    public void Open(int iOpenDirection)
    {
    	// Only closed doors start opening; doors that are open or moving are left alone.
    	for(int i=0; i<m_aDoorState.size(); i++)
    	{
    		LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
    		if(cDoorState.nState == 0)
    		{
    			OpenDoorState(cDoorState);
    		}
    	}
    }

    //close all possible doors
	public void Close(int iOpenDirection)
	{
    	for(int i=0; i<m_aDoorState.size(); i++)
    	{
    		LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
    		if(cDoorState.nState == 1)
    		{
    			CloseDoorState(cDoorState);
    		}
    	}
	}

    //open/close all possible doors
	public void ToggleOpenClose(int iOpenDirection)
	{
    	for(int i=0; i<m_aDoorState.size(); i++)
    	{
    		LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
    		if(cDoorState.nState == 0)
    		{
    			OpenDoorState(cDoorState);
    		}
    		else if(cDoorState.nState == 1)
    		{
    			CloseDoorState(cDoorState);
    		}
    	}
	}

    //are all doors opened ?
	public boolean IsOpened()
	{
    	// True only when every door is fully open, and also when the locker has no doors at all.
    	for(int i=0; i<m_aDoorState.size(); i++)
    	{
    		LockerDoorState	cDoorState = (LockerDoorState)m_aDoorState.get(i);
    		if(cDoorState.nState != 1)
    		{
    			return false;
    		}
    	}
		return true;
	}

}
