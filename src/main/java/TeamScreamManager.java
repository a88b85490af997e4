/**
 * Tracks per-team scream times so the same or a grouped scream is not repeated too soon.
 */
public class TeamScreamManager implements ISaveGame
{
	private float[]		m_aLastScreamTimes;
	
	//
	//	Grupy krzykow dzielacych wspolny czas ostatniego wykrzyczenia
	//
	int[][] m_aScreamGroups = 
	{
		{
			8,
			9
		},
		{
			11,
			13
		},
		{
			12,
			14
		}
	};
	
	//
	//
	//
	TeamScreamManager()
	{
		// One slot per scream type 0..16; -100 lets every scream happen at the start.
		m_aLastScreamTimes = new float[17];  
		for (int i = 0; i<m_aLastScreamTimes.length; i++)
		{
			m_aLastScreamTimes[i] = -100.0f;
		}
	}
	
	//---------------------------------------------------------------------
	//
	//	Opis : odnajduje grupe, do ktorej nalezy dany krzyk
	//	Parametry:
	//			iScreamType - krzyk, dla którego szukamy grupy
	//
	//
	//  Zwraca: numer grupy, metoda zwraca -1 jesli grupa nie zostala znaleziona
	//
	//
	//---------------------------------------------------------------------
	int GetScreamGroupNum(int iScreamType)
	{
		for (int i = 0; i<m_aScreamGroups.length; i++)
		{
			for (int j = 0; j<m_aScreamGroups[i].length; j++)
			{
				if(iScreamType == m_aScreamGroups[i][j])
					return i;
			}
		}
		// nie znaleziono grupy 
		return -1;
	}

	/**
	 * Minimum delay per type in seconds; for a group, the delay of the asked type applies to the
	 * shared time.
	 */
	static float[] ms_aMinTimeBetweenScreams = 
	{
		0.0f, 0.0f, 0.0f, 3.0f, 5.0f, 0.0f, 3.0f, 3.0f, 
		3.0f,  3.0f, 3.0f, 3.0f,  3.0f, 3.0f, 3.0f, 3.0f, 3.0f
	};

	//-------------------------------------------------------
	//	Opis :	powiadomienie o zaobserwowaniu krzyku
	//-------------------------------------------------------
	public void NewScream(int nScreamType, float fTime)
	{
		int iGroupNum = GetScreamGroupNum(nScreamType);

		// jesli krzyk nie nalezy do zadnej grupy
		if (iGroupNum == -1)
			m_aLastScreamTimes[nScreamType] = fTime;
		else
			m_aLastScreamTimes[m_aScreamGroups[iGroupNum][0]] = fTime;
	}
	//-------------------------------------------------------
	//	Opis :	okresla, czy dany krzyk mozna wykrzyczec
	//-------------------------------------------------------
	public boolean CanScreamAgain(int nScreamType, float fTime)
	{
		int iGroupNum = GetScreamGroupNum(nScreamType);

		// Jesli nie nalezy do zadnej z grup
		if (iGroupNum == -1)
		{
			// For example, type 4 screamed at 10.0 may be repeated at 15.0 or later.
			if(m_aLastScreamTimes[nScreamType]
			                       + ms_aMinTimeBetweenScreams[nScreamType] <= fTime)
				return true;
			return false;
		}
		if(m_aLastScreamTimes[m_aScreamGroups[iGroupNum][0]]
		                       + ms_aMinTimeBetweenScreams[nScreamType] <= fTime)
			return true;
				
		return false;
	}	

	//
	//	Save - load
	//

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TeamScreamManager.SGLoadChunk]\n");

		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if(cFC.GetID() == 1723)
		{
			// The loaded array replaces the one built in the constructor, length included.
			m_aLastScreamTimes = cFC.LoadFloatArray();
		}
		cFC.delete();
	}

	
			
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log("[TeamScreamManager.SGSaveChunk]\n");

		// Tworzymy wlasna chunke i zapisujemy do niej siebie
		
		FileChunk	cFC = GameObject.NewChunk(1723, cFCParent);

		cFC.SaveFloatArray(m_aLastScreamTimes);

		cFC.delete();
	}

			
	public void SGUpdate()
	{
		FileChunk.Log("[TeamScreamManager.SGUpdate]\n");
	  
	}	
}
