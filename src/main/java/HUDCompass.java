/**
 * Renders a rotating compass with text markers for waypoints around the player. SetParams reads
 * the compass radius and sun angle from the current level, with a fallback radius of 2000 in net
 * games and 10000 otherwise. Each visible frame, UpdateCompass recomputes the player's position
 * and camera axes, then rotates the main compass image by the map angle. It also places every
 * rotor text element from its waypoint's bearing and distance. Waypoints live in
 * HUDWaypointsManager and are mirrored in the UIRotorText. Each waypoint stores the index of its
 * rotor element, so both lists can be updated together when locations are shown or hidden.
 */
public class HUDCompass extends HUDComponent
{
	HUDCompass()
	{
		m_nHudElementId = EnumHudElement._COMPASS;
	}
	
	public void	OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}

	// ----------------------------------------------------------------------------------------------------
	// Interfejs
	// ----------------------------------------------------------------------------------------------------
	protected	HUDWaypointsManager	m_cWaypointsManager = null;
	protected	UIRotorText			m_cRotorText = null;
	protected	boolean				m_bMapInited = false;
	boolean m_bWaypointsAreUpdated = false;
	
	// Nie na 360 stopni, tylko kat o ktory nalezy obrocic kompas
	protected	float				m_fMapAngle = 0.0f;

	protected	final	Vector	m_vPlayerPos = new Vector();
	protected	final	Vector	m_vPlayerForward = new Vector(0.0f, 0.0f, 1.0f);
	protected	final	Vector	m_vPlayerRight = new Vector(1.0f, 0.0f, 0.0f);
	/**
	 * -1 marks a radius not taken from a level; SetParams then replaces it with a default.
	 */
	protected	float			m_fCompassRadius = -1.0f;
	/**
	 * Index of the highlighted waypoint; the first waypoint added claims it while the value is
	 * still negative.
	 */
	protected	int				m_nPlayerWaypointID = -1;
	protected	float			m_fSunAngle = 0.0f;
	
	public void	OnInit()
	{
		super.OnInit();
		

		m_cCompassMain = GetElem("ID_COMPASS_MAIN");
		m_cRotorText = (UIRotorText)GetElem("ID_ROTOR_TEXT");
		UIWindow cNeedle = GetElem("ID_COMPASS_NEEDLE");
		
		m_cCompassMain.SetKeepAspectRatio(true);
		cNeedle.SetKeepAspectRatio(true);

		m_cWaypointsManager = new HUDWaypointsManager();
	
		CalculateMapAngle();
	}
	
	public void	SetParams(Being cBeing, HUDManager cHudManager)
	{
		super.SetParams(cBeing, cHudManager);

		LawmanModule cModule = (LawmanModule)GetModule();

		if(cModule != null)
		if(cModule.cGameInitInfo != null)
		if(cModule.cGameInitInfo.cLevels != null)
		{
			LevelContent cLevel = cModule.cGameInitInfo.cLevels.GetCurrent();
			if(cLevel != null)
			{
				m_fCompassRadius = cLevel.fCompassRadius;
				m_fSunAngle = cLevel.fSunAngle;
			}
		}
		
		if(m_fCompassRadius == -1.0f)
		{
			if(IsNetGame())
				m_fCompassRadius = 2000.0f;		
			else
				m_fCompassRadius = 10000.0f;		
		}
		
		// Only the owning player's compass is shown, and only while the module has it enabled;
		// other beings' compasses stay hidden.
		SetHudEnabled(cModule != null && cModule.IsHudElementEnabled(m_nHudElementId));
	}
	
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		if(IsVisible())
			UpdateCompass();
	}
	
	// Zasadnicze uaktualnienie pozycji
	void UpdateCompass()
	{
		CalculateMapAngle();
		m_cCompassMain.SetRotation(-m_fMapAngle);
		UpdateWaypointsPos();
	}

	void CalculateMapAngle()
	{
		if(m_Being == null)
			return;
			
		m_Being.GetPosition(m_vPlayerPos);
		// Facing comes from the camera, not the being, so the compass follows the view direction.
		m_cHUDManager.m_Camera.GetForwardVector(m_vPlayerForward);
		m_cHUDManager.m_Camera.GetLeftVector(m_vPlayerRight);

		// The angle is taken from the left vector before it is flattened, then offset by 90
		// degrees and by the level's sun angle.
		m_fMapAngle = BeingTools.GetVectorHorzAngle(m_vPlayerRight) + 90.0f + m_fSunAngle;
			
		// Zeroing Y and renormalizing keeps both axes on the horizontal plane, which the dot
		// products in CalculateWaypointPos rely on.
		m_vPlayerForward.fY = 0.0f;
		m_vPlayerForward.Normalize();

		m_vPlayerRight.fY = 0.0f;
		m_vPlayerRight.Normalize();
	}
	
	void UpdateWaypointsPos()
	{
		float fArmLength = GetArmLength();

		// Rotor element i is paired with waypoint i of the manager, so both lists must stay in the
		// same order.
		for(int i=0; i<m_cRotorText.GetElementsSize(); i++)
		{
			CalculateWaypointPos(i, m_cTempWaypointPos);
			m_cRotorText.UpdateElemPos(i, m_cTempWaypointPos.m_fAngle, m_cTempWaypointPos.m_fDistance, m_fCompassRadius, fArmLength);
		}
	}

	class WaypointCompassPos
	{
		float m_fAngle = 0.0f;
		float m_fDistance = 0.0f;

		void WaypointCompassPos(float fAngle, float fDistance)
		{
			Set(fAngle, fDistance);
		}
		
		void	Set(float fAngle, float fDistance)
		{
			m_fAngle = fAngle;
			m_fDistance = fDistance;
		}
		
		void	Zero()
		{
			m_fAngle = 0.0f;
			m_fDistance = 0.0f;
		}
	};

	WaypointCompassPos m_cTempWaypointPos = new WaypointCompassPos();
	private static final Vector sm_vrTempDistance = new Vector();
	private static final Vector sm_vrPos = new Vector();
	
	// Oblicza pozycje kompasowa dla danego waypointa
	protected void CalculateWaypointPos(int nWaypoint, WaypointCompassPos cPos)
	{
		if(cPos == null)
			return;
		
		// Zeroed first, so an early return leaves angle and distance at 0.
		cPos.Zero();
		
		GetWaypointPos(nWaypoint, sm_vrPos);
		
		if(m_vPlayerPos == null)
			return;
	
		// Only X and Z are used, so height differences affect neither distance nor bearing.
		sm_vrTempDistance.fX = sm_vrPos.fX - m_vPlayerPos.fX;	
		sm_vrTempDistance.fY = 0.0f;	
		sm_vrTempDistance.fZ = sm_vrPos.fZ - m_vPlayerPos.fZ;

		float fDistance = sm_vrTempDistance.Len();
		
		sm_vrTempDistance.Normalize();

		// Right is rebuilt as forward rotated a quarter turn in the XZ plane, replacing the
		// camera's left vector; for example, forward (0,0,1) gives right (-1,0,0).
		m_vPlayerRight.fX = -m_vPlayerForward.fZ;
		m_vPlayerRight.fZ = m_vPlayerForward.fX;
		
		float fCosAlpha = sm_vrTempDistance.Dot(m_vPlayerForward);
		float fCosBeta = sm_vrTempDistance.Dot(m_vPlayerRight);
	
		// Kat 0-360 wyznaczony z cosinusow
		double fAngleAlpha = Tools.acos(fCosAlpha);
		double fAngle = (fAngleAlpha * 180.0) / Math.PI;
		// acos only spans 0 to 180, so the sign of the dot with right picks the half; with cosBeta
		// negative, 60 degrees becomes 300.
		double fRetAngle = (fCosBeta >= 0.0f)  ? fAngle : 180 + (180 - fAngle);
		// The stored angle is shifted by 90 degrees, so it ranges from 90 to 450 rather than 0 to
		// 360.
		cPos.Set((float)fRetAngle + 90.0f, fDistance);
	}
	
	// Aktywuje lokacje, czyli dodaje okreslony waypoint
	void ShowLocation(DefLocation cLocation)
	{
    	AddWaypoint(cLocation);
	}

	// Dezaktywuje lokacje, czyli usuwa okreslony waypoint
	void HideLocation(DefLocation cLocation)
	{
		// The rotor element is removed by the index stored on the waypoint, which is why that
		// happens before the waypoint itself is dropped.
		HUDWaypointsManager.HUDWaypoint cPoint = m_cWaypointsManager.FindWaypoint(cLocation);
		if(cPoint != null)
		{
			m_cRotorText.RemoveElem(cPoint.GetRotorIdx());		
			m_cWaypointsManager.RemoveWaypoint(cLocation);
		}
	}	

	// Dodaje wskaznik nowej lokacji
	int AddWaypoint(String sName, Vector vPos, boolean bActive)
	{
		return AddWaypoint(sName, vPos, bActive, null);
	}
	
	// Dodaje wskaznik nowej lokacji
	int AddWaypoint(DefLocation cLocation)
	{
		return AddWaypoint(null, null, false, cLocation);
	}
	
	// Dodaje wskaznik nowej lokacji
	int AddWaypoint(String sName, Vector vPos, boolean bActive, DefLocation cLocation)
	{
		int nIndex = -1;		
		if(m_cRotorText == null)
		{
			CrashLogError("UICompassAndMapIndicator::AddWaypoint() - nie jest zainicjowany system opisow waypointow; m_cRotorText == null");
			return -1;
		}
		
		if(m_cWaypointsManager == null)
			m_cWaypointsManager = new HUDWaypointsManager();
		
		// Dodaj do listy
		// Jesli istnieje, nie uaktywniaj
		if(m_cWaypointsManager.FindWaypoint(cLocation) != null)
			return -1;
				
		// Reached only for a location not yet in the manager; its new index gives the initial
		// bearing for the rotor element.
		nIndex = m_cWaypointsManager.AddWaypoint(sName, vPos, bActive, cLocation);		
		CalculateWaypointPos(nIndex, m_cTempWaypointPos);
		// Dodaj do rotora
		int nRotorIdx = m_cRotorText.AddElem(GetWaypointName(nIndex), m_cTempWaypointPos.m_fAngle, cLocation);
		// The rotor element's own m_nIndex, not nRotorIdx, is what gets stored on the waypoint and
		// later used by HideLocation.
		UIRotorText.RotorTextElement cElem = m_cRotorText.GetElem(nRotorIdx);
		
		// Zaindeksuj
		m_cWaypointsManager.SetWaypointRotorIdx(nIndex, cElem.m_nIndex);
				
		if(m_nPlayerWaypointID < 0)
			m_nPlayerWaypointID = nIndex;

		// Recolours all markers and then repositions them, so the new marker appears right away.
		SetCurrentWaypoint();
		
		UpdateWaypointsPos();
		
		return nIndex;
	}
	
	
	protected String	GetWaypointName(int nIndex)
	{
		if(m_cWaypointsManager != null)
		{
			return m_cWaypointsManager.GetWaypointName(nIndex);
		}
		
		CrashLogError("HUDCompass::GetWaypointName - m_cWaypointsManager == null; nie moge pobrac nazwy\n");
		return null;
	}
	
	protected boolean	GetWaypointPos(int nIndex, Vector vResult)
	{
		if(vResult == null)
			return false;
			
		if(m_cWaypointsManager != null)
		{
			return m_cWaypointsManager.GetWaypointPos(nIndex, vResult);
		}
		
		CrashLogError("HUDCompass::GetWaypointPos - m_cWaypointsManager == null; nie moge pobrac nazwy\n");		
		return false;
	}	

	boolean	IsWaypointActive(int nIndex)
	{
		if(m_cWaypointsManager != null)
			return m_cWaypointsManager.IsWaypointActive(nIndex);
		
		CrashLogError("HUDCompass::IsWaypointActive - m_cWaypointsManager == null; nie moge pobrac nazwy\n");		
		return false;
	}
	
	// Funkcja ustawia kolory poszczegolnych wskaznikow mapy
	protected void	SetCurrentWaypoint()
	{
		for(int i=0; i<m_cRotorText.GetElementsSize(); i++)
		{
			// The highlighted marker is moved to the top and given all-1.0 colour values; the
			// others get 0.8 for every channel.
			if(i == m_nPlayerWaypointID)
			{
				m_cRotorText.MoveTopElement(i);
				m_cRotorText.SetElementTextColor(i, 1.0f, 1.0f, 1.0f, 1.0f);
			}
			else
			{		
				m_cRotorText.SetElementTextColor(i, 0.8f, 0.8f, 0.8f, 0.8f);
			}
		}
	}

	static float GetArmLength()
	{
		float fScreenWidth = GetScreenWidth();
		// Scaled to the screen width against an 800 pixel baseline; for example, a width of 1600
		// gives 0.09 * 2 * 0.5 = 0.09.
		return (0.09f * fScreenWidth / 800.0f) * 0.5f;
	}	

	UIWindow m_cCompassMain = null;
}
