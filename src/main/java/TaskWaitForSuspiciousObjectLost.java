/**
 * Task that keeps the AI facing the last suspicious position until notice 112 or 114 ends it.
 */
public class TaskWaitForSuspiciousObjectLost extends Task{
	//---------------------------------------------------------------------
	//	Opis :	czas (opoznienie) miedzy kolejnymi uaktualnieniami
	//---------------------------------------------------------------------
	static float _UPDATE_TIME = 0.1f;
	//---------------------------------------------------------------------
	//	Opis :	Czas, przez jaki ostatnia podejrzana pozycja jest uznawana
	//			za aktualna
	//---------------------------------------------------------------------
	static float _SUSP_POS_VALIDITY_TIME = 5.0f;

	//
	//	Konstruktory
	//
	TaskWaitForSuspiciousObjectLost()
	{
	}

	//-----------------------------------------------------------------------
	//	Opis :		Wykonuje task
	//-----------------------------------------------------------------------
	public void Perform()
	{
		// Updates at 0.1 second intervals are set up only when the noise system module is enabled.
		if (m_cAI.bModNoiseSystem)
		{
			// informujemy modul obslugi task'a, ze ma zaczac uaktualniac co jakis czas
			SetUpdating(_UPDATE_TIME);

		}
		
		super.Perform();
	}	

	/**
	 * Shared static buffer for the suspicious position, reused by every instance.
	 */
	static Vector sm_vDir = new Vector();
	//-----------------------------------------------------------------------
	//	Opis :		Sledzi ostatnia podejrzana pozycje
	//-----------------------------------------------------------------------
	public void Update()
	{
		super.Update();

		// This check repeats the one in Perform, so Update does nothing when the noise system is
		// off.
		if (!m_cAI.bModNoiseSystem)
			return;
		
		float	fTime = m_cAI.GetTime();

		// pobieramy pozycje (jesli to mozliwe) podejrzanego obiektu
		if (   m_cAI.GetLastSuspiciousPos(sm_vDir)
			// czy nie jest to zbyt stara informacja
			&& (fTime - m_cAI.GetLastSuspiciousPosTime() < _SUSP_POS_VALIDITY_TIME))
		{	
			// namierzaj pozycję oraz wysylaj powiadomienie o kontakcie z nia
			m_cAI.GetMesh().StartTrackingObject(sm_vDir, false, true);
			// obracaj tez głowę
			if (m_cAI.IsHeadTracking())
				m_cAI.HeadTrackSuspiciousPoint(sm_vDir);
		}
	}

	//-----------------------------------------------------------------------
	//	Opis :		Przetwarza powiadomienie. Jezeli nalezy to zalicza zakonczenie
	//				wykonywania task'a
	//	Parametry : 
	//				nNotice - typ powiadomienia
	//-----------------------------------------------------------------------
	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);
		
		switch(nNotice)
		{
		case 112:
			m_cAI.Notify(100);
			break;

		case 114:
			m_cAI.Notify(100);
			break;
		}
	}

	
	void OnEndTask()
	{
		super.OnEndTask();
	}
	
	public String toString()
	{
		return this.getClass().getName();
	}

	//
	//	Save - load
	//

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskWaitForSuspiciousObjectLost.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Only parent data is stored; the chunk is still wrapped with ID 1514 so load and save
		// stay symmetric.
		if(cFC.GetID() == 1514)
		{
			super.SGLoadChunk(cFC);
		}
		cFC.delete();
	}
	
	
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log("[TaskWaitForSuspiciousObjectLost.SGSaveChunk]\n");
	
		// Tworzymy swoje wlasne opakowanie
		FileChunk	cFC = GameObject.NewChunk(1514, cFCParent);

		super.SGSaveChunk(cFC);		// rodzic

		cFC.delete();
	}
	
	
	public void SGUpdate()
	{
		FileChunk.Log("[TaskWaitForSuspiciousObjectLost.SGUpdate]\n");
	
		super.SGUpdate();
	}	
}
