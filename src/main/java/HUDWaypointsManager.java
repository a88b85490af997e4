/**
 * Keeps an ordered, lazily created list of waypoints, each built either from a name, position and
 * active flag or from a DefLocation. Callers address waypoints by the index AddWaypoint returns,
 * and each index accessor goes through GetElem. GetElem logs and returns null for a null list or
 * an out-of-range index. Location-based lookups compare references and return the first match.
 */
public class HUDWaypointsManager
{

	protected java.util.Vector m_cWaypoints = null;

	int AddWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation)
	{
		// The list is created on the first add.
		if(m_cWaypoints == null)
			m_cWaypoints = new java.util.Vector();

		return AddWaypoint(sName, vPos, bActive, cLocation, m_cWaypoints);
	}

	protected int AddWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation, java.util.Vector cList)
	{
		if(cList == null)
			cList = new java.util.Vector();
		
		HUDWaypoint cElem = null;
		// When a location is given, the name, position and flag arguments are ignored.
		if(cLocation != null)
			cElem = new HUDWaypoint(cLocation);
		else
			cElem = new HUDWaypoint(sName, vPos, bActive);
		
		cList.addElement(cElem);

		// The new element was just appended, so this is its last index; adding to a list of 3
		// returns 3.
		return cList.indexOf(cElem);
	}

	protected HUDWaypoint GetWaypoint(int nIndex)
	{
		return GetElem(nIndex, m_cWaypoints);
	}
	
	HUDWaypoint FindWaypoint(DefLocation cLocation)
	{
		if (m_cWaypoints == null)
			return null;
		
		HUDWaypoint cPoint = null;
		// Matching is by reference, and the first waypoint with that location wins.
		for(int i = 0; i < m_cWaypoints.size(); i ++)
			if(((HUDWaypoint)m_cWaypoints.elementAt(i)).GetLocation() == cLocation)
			{
				cPoint = ((HUDWaypoint)m_cWaypoints.elementAt(i));
				break;
			}

		return cPoint;
	}
	
	void SetWaypointRotorIdx(int nWaypoint, int nRotor)
	{
		((HUDWaypoint)m_cWaypoints.elementAt(nWaypoint)).SetRotorIdx(nRotor);
	}
	
	void RemoveWaypoint(DefLocation cLocation)
	{
		HUDWaypoint cPoint = FindWaypoint(cLocation);
		// Removing shifts every later waypoint down one index, so indices held by callers can stop
		// pointing at the same waypoint.
		if(cPoint != null)
			m_cWaypoints.removeElement(cPoint);
	}

	protected HUDWaypoint GetElem(int nIndex, java.util.Vector cList)
	{
		if (cList != null)
		{
			// Valid indices run from 0 to size - 1.
			if(nIndex >= 0 && nIndex < cList.size())
				return (HUDWaypoint)cList.elementAt(nIndex);
			else
			{
				GameObject.CrashLogInfo("HUDWaypointsManager::GetElem - zly indeks");
				return null;
			}
		}
		else
		{
			GameObject.CrashLogInfo("HUDWaypointsManager::GetElem - lista jest null");
			return null;
		}
	}

	String GetWaypointName(int nIndex)
	{
		return GetElemName(nIndex, m_cWaypoints);
	}

	protected String GetElemName(int nIndex, java.util.Vector cList)
	{
		return GetElem(nIndex, cList).GetElemName();
	}


	boolean GetWaypointPos(int nIndex, Vector vResult)
	{
		// Returns false without reading the list when there is no vector to fill.
		if(vResult == null)
			return false;

		return GetElemPos(nIndex, m_cWaypoints, vResult);
	}

	protected boolean GetElemPos(int nIndex, java.util.Vector cList, Vector vResult)
	{
		if(vResult == null)
			return false;

		return GetElem(nIndex, cList).GetElemPos(vResult);
	}

	void SetWaypointPos(int nIndex, Vector vPos)
	{
		SetElemPos(nIndex, m_cWaypoints, vPos);
	}

	protected void SetElemPos(int nIndex, java.util.Vector cList, Vector vPos)
	{
		GetElem(nIndex, cList).SetElemPos(vPos);
	}

	boolean IsWaypointActive(int nIndex)
	{
		return IsElemActive(nIndex, m_cWaypoints);
	}

	protected boolean IsElemActive(int nIndex, java.util.Vector cList)
	{
		return GetElem(nIndex, cList).IsElemActive();
	}

	void delete()
	{
		// Each waypoint's name and position are released, but the waypoints stay in the list.
		if((m_cWaypoints == null) || (m_cWaypoints.size() <= 0))
			return;

		for(int i = 0; i < m_cWaypoints.size(); i ++)
			((HUDWaypoint)m_cWaypoints.elementAt(i)).delete();
	}
	
	void HideLocation(DefLocation cLocation)
	{
		HUDWaypoint cPoint = FindWaypoint(cLocation);
		if(cPoint == null)
			return;
		
		// The waypoint stays in the list with the same index, only marked inactive.
		cPoint.SetElemActive(false);
	}


	public class HUDWaypoint
	{
		protected String	m_sName		 = null;
		protected Vector	m_vPos		 = null;
		protected boolean	m_bActive	 = false;
		/**
		 * Starts at -1 until SetRotorIdx assigns an index.
		 */
		protected int		m_nRotorIdx = -1;
		protected DefLocation	m_cLocation = null;

		HUDWaypoint()
		{
		}

		HUDWaypoint(String sName, Vector vPos, boolean bActive)
		{
			// The name and position are copied, so later changes to the caller's objects do not
			// affect this waypoint.
			m_sName = new String(sName);
			if(m_vPos == null)
				m_vPos = new Vector(vPos);
			else
				m_vPos.Set(vPos);
			m_bActive = bActive;
		}

		HUDWaypoint(DefLocation cLocation)
		{
			m_sName = new String(cLocation.m_sText);
			// The location's position object is shared rather than copied. The active flag is read
			// only once, here.
			m_vPos = cLocation.m_vWorldPos;
			m_bActive = cLocation.IsEnabled();
			m_cLocation = cLocation;
		}


		void SetName(String sName)
		{
			m_sName = new String(sName);
		}


		void SetElemPos(Vector vPos)
		{
			if(m_vPos == null)
				m_vPos = new Vector(vPos);
			else
				m_vPos.Set(vPos);
		}

		void SetElemActive(boolean bActive)
		{
			m_bActive = bActive;
		}

		String GetElemName()
		{
			return m_sName;
		}

		boolean GetElemPos(Vector vResult)
		{
			if(vResult == null)
				return false;

			return vResult.SetIfNotNull(m_vPos);
		}

		boolean IsElemActive()
		{
			return m_bActive;
		}
		
		int GetRotorIdx()
		{
			return m_nRotorIdx;
		}
		
		void SetRotorIdx(int nRotor)
		{
			m_nRotorIdx = nRotor;
		}
		
		DefLocation GetLocation()
		{
			return m_cLocation;
		}

		void delete()
		{
			if(m_sName != null)
			{
				m_sName = null;
			}

			if(m_vPos != null)
			{
				m_vPos = null;
			}
		}
	};

}
