/*
 * Keeps ExternalEvents in arrival order and accepts a new one only when enough game time has
 * passed since the newest stored event of the same type, using that stored event's own minimum
 * gap. Events leave the list only through RemoveEvent, and the list and last-accept time are saved
 * in chunk 1690.
 */
import java.util.ArrayList;

public class ExternalEventsManager implements ISaveGame
{
	private ArrayList	        	m_aEvents 					= new ArrayList();
	private float					m_fLastEventTime			= -1;

	ExternalEventsManager()
	{
	}
	
	void AddEvent(ExternalEvent cEvent)
	{		
		// Example: if the newest type-2 event has time 10 and gap 3, a new type-2 event at time 12
		// is dropped and one at 13 is kept.
		if(MinTimeToAcceptNewEventOfTypePassed( cEvent.GetType() ))
		{ 
			m_aEvents.add(cEvent);
			m_fLastEventTime = GetTime();
		}
	}

	void RemoveEvent(ExternalEvent cEvent)
	{
		m_aEvents.remove(cEvent);
	}

	float TimeOfLastEventOfType(int nType)
	{
		float fTime = -1;
		for (int i=0; i<m_aEvents.size(); i++)
			if (GetEvent(i).m_nType == nType && GetEvent(i).m_fTime > fTime)
				fTime = GetEvent(i).m_fTime;

		return fTime;
	}

	boolean MinTimeToAcceptNewEventOfTypePassed(int nType)
	{
		ExternalEvent	cEvent = FindLastEventOfType(nType);
		float			fTime = GetTime();

		if (cEvent == null)
			return true;

		if (fTime - cEvent.GetTime() >= cEvent.GetMinTimeBtwEventsOfSameType())
			return true;

		return false;
	}

	ExternalEvent FindLastEventOfType(int nType)
	{
		// Scans from the end, so the most recently added event of the type is found.
		for (int i=m_aEvents.size()-1; i>=0; --i)
			if (GetEvent(i).m_nType == nType)
				return (GetEvent(i));

		return null;
	}

	private ExternalEvent GetEvent(int i)
	{
		return (ExternalEvent)m_aEvents.get(i);
	}

	private float GetTime()
	{
		return Game.sm_cSingleton.GetTime();
	}
	
	public void SGLoadChunk(FileChunk cParentFC)
	{		
		FileChunk.Log("[ExternalEventsManager.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);				
		
		if(cFC.GetID() == 1690)
		{
			m_aEvents = cFC.LoadArrayListRef();
			m_fLastEventTime = cFC.LoadFloat();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cParentFC)
	{		
		FileChunk.Log("[ExternalEventsManager.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(1690, cParentFC);		

		cFC.SaveArrayListRef(m_aEvents);
		cFC.SaveFloat(m_fLastEventTime);
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{		
	}
}
