/**
 * Task that waits a set time, optionally ending early when any condition selected by the stop mask
 * holds.
 */
public class TaskWait extends Task{

	//---------------------------------------------------------------------
	//	Opis :	Warunki zakonczenia task'a (maski bitowe)
	//---------------------------------------------------------------------
	public static int _STOP_CND_NONE			= 0x00000000;
	/**
	 * Stop conditions are bit flags and may be combined with OR, for example 0x1 | 0x4 = 0x5.
	 */
	public static int _STOP_CND_TAKE_DAMAGE		= 0x00000001;
	public static int _STOP_CND_RELOAD			= 0x00000002;
	public static int _STOP_CND_CANT_HIT_ENEMY	= 0x00000004;
	
	//---------------------------------------------------------------------
	//	Opis :	Domyslny odstep miedzy sprawdzeniami warunkow zakonczenia
	//---------------------------------------------------------------------
	public static float	_DEFAULT_CHECK_INTERVAL = 0.2f;

	
	//---------------------------------------------------------------------
	//	Opis :	ilosc czasu przez jaki task ma czekac
	//---------------------------------------------------------------------
	float m_fDuration;

	//---------------------------------------------------------------------
	//	Opis :	Maska okreslajaca warunki zakonczenia task'a
	//---------------------------------------------------------------------
	int m_nStopConditions;

	//---------------------------------------------------------------------
	//	Opis : czas (opoznienie) miedzy kolejnymi sprawdzeniami warunkow
	//---------------------------------------------------------------------
	float m_fCheckInterval;
	
	//
	//	Konstruktory
	//
	public TaskWait()
	{	
	}
	public TaskWait(float fDuration)
	{
		// Without stop conditions only the timer ends the task and no periodic checks are set up.
		this(fDuration, _STOP_CND_NONE);
	}
	public TaskWait(float fDuration, int nStopConditions)
	{
		this(fDuration, nStopConditions, _DEFAULT_CHECK_INTERVAL);
	}
	public TaskWait(float fDuration, int nStopConditions, float fCheckInterval)
	{
		m_fDuration = fDuration;
		m_nStopConditions = nStopConditions;
		m_fCheckInterval = fCheckInterval;
	}

	//-----------------------------------------------------------------------
	//	Opis :		Wykonuje task
	//-----------------------------------------------------------------------
	public void Perform()
	{		
		// jezeli zdarzenie wymaga sprawdzania okresowego, to informujemy modul
		// obslugi task'a, ze ma zaczac je wykonywac co jakis czas
		if (m_nStopConditions != _STOP_CND_NONE)
			SetUpdating(m_fCheckInterval);

		super.Perform();
		
		// Uruchomienie powiadomienia o czasie
		m_cAI.StartTaskTime(m_fDuration);
	}

	//-----------------------------------------------------------------------
	//	Opis :		Sprawdza, czy zostaly spelnione warunki zakonczenia tasks'a
	//				[Metoda wywolywana tylko, jezeli byla podana wraz z parametrem 
	//				nStopConditions konkretna wartosc]
	//-----------------------------------------------------------------------
	public void Update()
	{
		// Each set flag is tested on its own; more than one may send notice 100 in the same
		// update.
		if (((m_nStopConditions & _STOP_CND_TAKE_DAMAGE) != 0)
				&& (m_cAI.JustGotDamageFromEnemy()))
			m_cAI.Notify(100);

		// Reload counts only when the magazine is empty but ammo for the active weapon remains;
		// with no weapon it never triggers.
		if (((m_nStopConditions & _STOP_CND_RELOAD) != 0)
				&& (m_cAI.GetActiveWeapon() != null
				&&  m_cAI.GetActiveWeaponAmmo() == 0
				&&  m_cAI.GetMesh().m_nAmmoForActiveWeapon > 0))
			m_cAI.Notify(100);

		if (((m_nStopConditions & _STOP_CND_CANT_HIT_ENEMY) != 0)
				&& (!m_cAI.ActiveEnemyVisibleFromGun()))
			m_cAI.Notify(100);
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
		// czas uplynal - task zostal ukonczony
		case 105:
			m_cAI.Notify(100);
			break;
		}
	}

	
	public String toString()
	{
		return new StringBuffer("TaskWait(")
							.append(m_fDuration)
							.append(")").toString();
	}

	
	//
	//	Save - load
	//

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[TaskWait.SGLoadChunk]\n");

		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		// Fields are read in the same order they are written: duration, stop mask, check interval.
		if(cFC.GetID() == 1526)
		{
			super.SGLoadChunk(cFC);
			m_fDuration = cFC.LoadFloat();
			m_nStopConditions = cFC.LoadInt();
			m_fCheckInterval = cFC.LoadFloat();
		}
		cFC.delete();
	}
	
	
	public void SGSaveChunk(FileChunk cFCParent) 
	{
		FileChunk.Log("[TaskWait.SGSaveChunk]\n");
	
		// Tworzymy swoje wlasne opakowanie
		FileChunk	cFC = GameObject.NewChunk(1526, cFCParent);

		super.SGSaveChunk(cFC);		// rodzic

		cFC.SaveFloat(m_fDuration);
		cFC.SaveInt(m_nStopConditions);
		cFC.SaveFloat(m_fCheckInterval);

		cFC.delete();
	}
	
	
	public void SGUpdate()
	{
		FileChunk.Log("[TaskWait.SGUpdate]\n");
	
		super.SGUpdate();
	}	
}
