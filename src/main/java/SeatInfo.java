/**
 * Describes one seat element of a TriggerObject that a Pawn can reserve, occupy and be attached
 * to. It works out where and how to start getting in and where the seat is, in world space or in
 * the object's local space. The full constructor resolves the seat name to an element ID; on a
 * null argument or an unknown name it logs and returns early, leaving the ID at -1 so most
 * geometry getters return false. The getters share static scratch vectors, which each call
 * overwrites. State round-trips through save-game chunk 1200.
 */
public class SeatInfo implements ISaveGame
{
	float		m_fBeginPosRadius      = 250.0f;	//promien do (getIn w max odleglosci / getOut - min odleglosc)
	
	int			m_iRole                = -1;		//Kierowca, gunner, cokolwiek. Patrz Vehicle::EVehicleRole
	
	TriggerObject	m_ObjectToOccupy       = null;		//drzwi, pojazd
	
	int			m_iSeatID              = -1;
	/**
	 * Optional target element; when it is not -1, the start position and direction come from it
	 * instead of from the seat.
	 */
	int         m_iToSeatID            = -1;
	int			m_iAnimType            = EGetInOutAnimType._UNKNOWN;
	
	private Pawn 	m_Occupant             = null;		//obiekt ktory zajmuje stanowisko
	private Pawn 	m_Reserver             = null;		//obiekt ktory zarezerwowal stanowisko
	boolean		m_bWaitForNoticeBeforeGetOut = true;
	
	boolean		m_bCanGetOut            = true;
	/**
	 * Offset in the object's local space from the seat to the start point; its length is the
	 * distance, and a zero vector selects the side-step rule in GetStartPos.
	 */
	final Vector 	m_vMoveDir             = new Vector(0f,0f,0f);
	int			m_iDieAnimType          = AIAnimationsHuman.A_DIE_BACK;
	
	public SeatInfo(){
		
	}
	
	public SeatInfo(TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType)
	{
		this(occupyObject, sSeatName, iRole, iAnimType, true);
	}

	public SeatInfo(TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, boolean bWaitForNoticeBeforeGetOut)
	{
		if (sSeatName == null)
		{
			GameObject.CrashLogError("SeatInfo: sSeatName == null");
			return;
		}

		if(occupyObject == null)
		{
		    GameObject.CrashLogError("SeatInfo: vehicleObject == null");
		    return;
		}

		m_ObjectToOccupy = occupyObject;

		m_iSeatID = m_ObjectToOccupy.GetElementID(sSeatName);

		if(m_iSeatID == -1)
		{
			GameObject.CrashLogError("SeatInfo: nie istnieje element o nazwie:" + sSeatName + " w " + m_ObjectToOccupy + "!");
			return;
		}
	
		m_iAnimType = iAnimType;
		m_iRole = iRole;
		m_bWaitForNoticeBeforeGetOut = bWaitForNoticeBeforeGetOut;
	}

	/**
	 * Chains to the move-dir constructor, which reaches the full one with true, then overwrites
	 * the wait flag; an early return in the full constructor still lets the move direction be
	 * copied.
	 */
	public SeatInfo(TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, Vector vMoveDir, boolean bWaitForNoticeBeforeGetOut)
	{
		this(occupyObject, sSeatName, iRole, iAnimType, vMoveDir);
		m_bWaitForNoticeBeforeGetOut = bWaitForNoticeBeforeGetOut;
	}

	public SeatInfo(TriggerObject occupyObject, String sSeatName, int iRole, int iAnimType, Vector vMoveDir)
	{
		this(occupyObject, sSeatName, iRole, iAnimType);
		m_vMoveDir.Set(vMoveDir);
	}

	private static final Vector sm_vrStartPos = new Vector();
	private static final Vector sm_vrElemPos = new Vector();

	public boolean GetStartPos(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iToSeatID != -1) return m_ObjectToOccupy.GetElementPos(m_iToSeatID, vResult);
		if (m_iSeatID != -1)
		{
			Vector vStartPos = null;
			if (m_vMoveDir.Len2() > 0)
			{
				// The local offset is turned into world space and added to the seat's world
				// position, e.g. an offset of (0,0,100) puts the start 100 units from the seat
				// along the object's local z axis.
				m_ObjectToOccupy.VectorLocalToWorld(m_vMoveDir, sm_vrStartPos);
				m_ObjectToOccupy.GetElementPos(m_iSeatID, sm_vrElemPos);
				sm_vrStartPos.Add(sm_vrElemPos);
				vStartPos = sm_vrStartPos;
			}
			else
			{
				// no explicit move direction: step sideways from the seat by the move-in radius
				m_ObjectToOccupy.GetLeftVector(sm_vrStartPos);
				vStartPos = sm_vrStartPos;
				// Right-side animations step the other way; e.g. with a left vector (1,0,0), the
				// default radius 250 and the seat at the origin, the start is (-250,0,0) for the
				// right side and (250,0,0) otherwise.
				if (m_iAnimType == EGetInOutAnimType._RIGHT_SIDE) vStartPos.Negate();
				vStartPos.Mul(GetMoveInRadius());
				m_ObjectToOccupy.GetElementPos(m_iSeatID, sm_vrElemPos);
				vStartPos.Add(sm_vrElemPos);
			}

			return vResult.SetIfNotNull(vStartPos);
		}
		
		return false;
	}

	public boolean GetStartLocalPos(Vector vResult)
	{
		if(vResult == null) return false;
		if (GetStartPos(vResult))
		{
			// Converts the world start position in place; false from either step is passed on.
			return m_ObjectToOccupy.PointWorldToLocal(vResult);
		}
		return false;
	}

	public boolean GetStartDir(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iToSeatID != -1) return m_ObjectToOccupy.GetElementForwardVector(m_iToSeatID, vResult);
		if (m_iSeatID != -1) return m_ObjectToOccupy.GetElementForwardVector(m_iSeatID, vResult);
		return false;
	}

	public boolean GetStartLocalDir(Vector vResult)
	{
		if (vResult == null) return false;
		if (GetStartDir(vResult))
		{
			return m_ObjectToOccupy.VectorWorldToLocal(vResult);
		}
		return false;
	}

	public boolean GetSeatPos(Vector vResult)
	{
		if (vResult == null) return false;
		return m_ObjectToOccupy.GetElementPos(m_iSeatID, vResult);
	}

	public boolean GetSeatLocalPos(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iSeatID != -1)
		{
			
			m_ObjectToOccupy.GetElementPos(m_iSeatID, sm_vrElemPos);
			// Returns true once the seat ID is valid, whatever the conversion reports, unlike
			// GetSeatLocalDir, which returns the conversion's result.
			m_ObjectToOccupy.PointWorldToLocal(sm_vrElemPos, vResult);
			return true;
		}
		return false;
	}

	public boolean GetSeatDir(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iSeatID != -1)
		{
			return m_ObjectToOccupy.GetElementForwardVector(m_iSeatID, vResult);
		}
		return false;
	}

	private static final Vector  sm_vrSeatDir = new Vector();

	public boolean GetSeatLocalDir(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iSeatID != -1)
		{
			GetSeatDir(sm_vrSeatDir);
			return m_ObjectToOccupy.VectorWorldToLocal(sm_vrSeatDir, vResult);
		}
		return false;
	}

	public boolean GetSeatUpDir(Vector vResult)
	{
		if (vResult == null) return false;
		if (m_iSeatID != -1)
		{
			return m_ObjectToOccupy.GetElementUpVector(m_iSeatID, vResult);
		}
		return false;
	}

	int GetSeatElement()
	{
		return m_iSeatID;
	}

	public int GetRole(){
		return m_iRole;
	}
	
	public void Reserve(Pawn reserver)
	{// rezerwowanie
		// A held reservation is kept, with a warning, when any non-null pawn asks, including the
		// holder itself; passing null always clears it, e.g. Reserve(a), Reserve(b) keeps a, and
		// Reserve(null) frees the seat.
		if (m_Reserver != null && reserver != null)
		{
			GameObject.CrashLogWarning("Nie mozna zarezerwowac: SeatInfo.m_Reserver != null");
		}
		else
		{
			m_Reserver = reserver;
		}
	}

	public 	Pawn GetReserver(){
		return m_Reserver;
	}
	
	public boolean IsOccupied()
	{
		if( m_Occupant != null)
		{
			return true;
		}
		else
			return false;
	}

	public Pawn GetOccupant()
	{
		return m_Occupant;
	}

	public TriggerObject GetOccupiedObject()
	{
		return m_ObjectToOccupy;
	}

	public float GetMoveInRadius()
	{
		return m_fBeginPosRadius;
	}

	public boolean AttachOccupant()
	{
		if ((m_iSeatID != -1) && (m_Occupant != null))
		{
			// The occupant is first detached from any current parent, then its position and
			// direction are reset to zero and forward before AttachChild puts it on the seat
			// element.
			m_Occupant.DetachFromParentAndKeepWorldPos();
			m_Occupant.SetPosition(Vector.Zero);
			m_Occupant.SetDir(Vector.Forward);
			m_ObjectToOccupy.AttachChild(m_Occupant, m_iSeatID);
			return true;
		}
		return false;
	}

	public boolean WaitForNoticeBeforeGetOut()
	{
		return m_bWaitForNoticeBeforeGetOut;
	}

	public void SetCanGetOut(boolean bCanGetOut)
	{
		m_bCanGetOut = bCanGetOut;
	}

	public boolean CanGetOut(){
		return m_bCanGetOut;
	}
	
	/**
	 * Only records the occupant; AttachOccupant needs it set beforehand and returns false while it
	 * is null.
	 */
	void Occupy(Pawn occupant){
		m_Occupant = occupant;
	}
	
	public String GetInfo()
	{
		return "SEAT: "+this + "\n" + "m_fBeginPosRadius:" + m_fBeginPosRadius +
				", m_iRole:" + m_iRole +
				", m_Occupant:" + m_Occupant + 
				", m_Reserver:" + m_Reserver;
	}

	public int GetDieAnimID()
	{
	    return m_iDieAnimType;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[SeatInfo.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID loads nothing and the current values stay, but the chunk is
		// still deleted below.
		if (cFC.GetID() == 1200)
		{
			m_Occupant = (Pawn)GameObject.cSG.LoadObjectRef(cFC);
			m_Reserver = (Pawn)GameObject.cSG.LoadObjectRef(cFC);
			m_bCanGetOut = cFC.LoadBool();
			m_iRole = cFC.LoadInt();
	
			m_ObjectToOccupy = (TriggerObject)GameObject.cSG.LoadObjectRef(cFC);
	
			m_iSeatID = cFC.LoadInt();
            m_iToSeatID = cFC.LoadInt();
			m_iAnimType = cFC.LoadInt();
			m_bWaitForNoticeBeforeGetOut = cFC.LoadBool();
			// m_bCanGetOut is read a second time to match the second save; reads must keep this
			// order or every later field shifts.
			m_bCanGetOut = cFC.LoadBool();
			cFC.LoadVector(m_vMoveDir);
			m_fBeginPosRadius = cFC.LoadFloat();
		}
		FileChunk.Log("[SeatInfo.SGLoadChunk] - END\n");
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[SeatInfo.SGSaveChunk]\n");
		// The write order must mirror SGLoadChunk field by field; m_iDieAnimType is not stored, so
		// a loaded seat keeps its default.
		FileChunk cFC = GameObject.NewChunk(1200, cFCParent);
		
		GameObject.cSG.SaveObjectRef(cFC, m_Occupant);
		GameObject.cSG.SaveObjectRef(cFC, m_Reserver);
		cFC.SaveBool(m_bCanGetOut);
		cFC.SaveInt(m_iRole);
		GameObject.cSG.SaveObjectRef(cFC, m_ObjectToOccupy);
		cFC.SaveInt(m_iSeatID);
        cFC.SaveInt(m_iToSeatID);
		cFC.SaveInt(m_iAnimType);
		cFC.SaveBool(m_bWaitForNoticeBeforeGetOut);
		cFC.SaveBool(m_bCanGetOut);
		cFC.SaveVector(m_vMoveDir);

		cFC.SaveFloat(m_fBeginPosRadius);
		FileChunk.Log("[SeatInfo.SGSaveChunk] - END\n");
		cFC.delete();
	}

	public void SGUpdate() {
	}

}
