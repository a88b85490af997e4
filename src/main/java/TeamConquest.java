/**
 * Network team for conquest mode holding points and the number of controlled areas.
 */
class TeamConquest extends NetTeam
{
	//
	//	Statyczne dane obiektu
	//
	static String TeamConquestInfo = "f:REPLICATE;";
	//---------------------------------------------------------
	//	Opis:	poczatkowa liczba punktow
	//---------------------------------------------------------
	public static int sm_nPointsStartValue = 100;

	//
	//	Dane obiektu
	//
	//---------------------------------------------------------
	//	Opis:	punkty uzyskane
	//---------------------------------------------------------
	public int	m_nPoints = sm_nPointsStartValue;

	// Informacje o replikowanych i synchronizowanych danych
	static	String m_nPointsInfo = "f:S_REPLICATE;";		// liczba pkt
	
	static int sm_nData = -1;
	
	public static void ReplicationInit()
	{
	}
	
	public void OnReplicateServer()
	{
	}

	//---------------------------------------------------------
	//	Opis :	liczba kontrolowanych obszarów
	//---------------------------------------------------------
	int m_nGainedControlPoints = 0;
	
	//-------------------------------------------------------
	//	Opis :	powiadomienie o przejeciu przez druzyne
	//			kontroli nad obszarem
	//-------------------------------------------------------
	public void ControlPointGained(ControlPoint cPoint)
	{
		// Gained and lost notices must be paired, otherwise the count drifts and may go negative.
		m_nGainedControlPoints++;
	}

	//-------------------------------------------------------
	//	Opis :	powiadomienie o stracie przez druzyne kontroli
	//			nad obszarem
	//-------------------------------------------------------
	public void ControlPointLost(ControlPoint cPoint)
	{
		m_nGainedControlPoints--;
	}

	public void OnODEUpdate(float fTime, float fStep)
	{
	}
	
	//---------------------------------------------------------------------
	//
	//	Opis :	przywrocenie poczatkowej liczby punktow
	//
	//---------------------------------------------------------------------
	public void Clear()
	{
		// Only points are reset; the control point count is left unchanged.
		m_nPoints = sm_nPointsStartValue;
	}
	
	
}
