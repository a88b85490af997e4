/**
 * Map menu that converts between world X/Z coordinates and map pixels. OnCreate measures the
 * ID_MAP element and derives pixels-per-unit scales from it and from the terrain size, which
 * defaults to 70000 by 70000 when GetTerrainSize fails. GetOnMapPos and GetWorldPos use those
 * scales in opposite directions. OnInit later points m_cMap at ID_MAP_TOP without recomputing the
 * scales. Show and Hide ignore repeat calls and report to the manager as menu _HUD_MENU_MAP, which
 * is how the cursor position is carried between menus.
 */
public class HUDMap extends HUDMenuComponent
{
	
	UIWindow  m_cMapPicture=null;// not used
	UIWindow  m_cMap = null;
	UIStatic m_cObjectives = null;
	int nMapWidth = -1, nMapHeight = -1,nMapPosX = -1, nMapPosY = -1;
	String sTexMapName = null;
	int nTerrainWidth = 70000, nTerrainHeight = 70000;
	final Vector vNBase = new Vector( 0.0f, 0.0f, 1.0f );
	float nXcmIsPixls, nZcmIsPixls ;
	private static final Vector sm_vrTerrainSize = new Vector();

public HUDMap()
{
	nXcmIsPixls = 0;
	nZcmIsPixls = 0;
}

public void OnCreate()
{
	super.OnCreate();
	
	Load(GetModule(), ((LawmanGame)Game.sm_cSingleton).getHUDMapScriptPath(), false );	
		
	m_cMap = GetElem( "ID_MAP" );
	
	if( GetTerrainSize( sm_vrTerrainSize ) )
	{
		nTerrainWidth = (int)sm_vrTerrainSize.fX;
		nTerrainHeight = (int)sm_vrTerrainSize.fZ;	
	}
	nMapWidth = (int)m_cMap.GetSizeVolatile().fX;
	nMapHeight = (int)m_cMap.GetSizeVolatile().fY;
	nMapPosX = (int)m_cMap.GetPosVolatile().fX;
	nMapPosY = (int)m_cMap.GetPosVolatile().fY;
	
	// For example, a map 350 pixels wide over a 70000-unit terrain gives 0.005 pixels per unit.
	nXcmIsPixls = (float)nMapWidth / (float)nTerrainWidth ;
	nZcmIsPixls = (float)nMapHeight / (float)nTerrainHeight ;
	
}

public void OnInit()
{
	super.OnInit();
        
    m_cMapPicture = GetElem("ID_MAP");
        
	m_cMap = GetElem( "ID_MAP_TOP" );
	
	GetElem( "ID_FRAME" ).MoveTop();
	m_cObjectives = (UIStatic)GetElem( "ID_OBJ_PRIMARY" );
	
}

public void OnDestroy()
{
	super.OnDestroy();
	
	Log("[HUDMap.OnDestroy]: Destroing DONE. \n"); 
}

	public void Show()
	{		
		if( IsVisible() )
			return;
		
		
		if( !m_cHUDManager.CanActivate(HUDManager._HUD_MENU_MAP))
			return;
		
		super.Show();
		CallMethodsAfterActivate();
		
		m_cHUDManager.HudMenuActivated(HUDManager._HUD_MENU_MAP);
	}
	
	void CallMethodsAfterActivate() {
	}
	
	void DisableCallMethodsAfterDeactivate() {
	}
	
	
	public void Hide()
	{
		if( !IsVisible() )
			return;
		
		super.Hide();
		DisableCallMethodsAfterDeactivate();
	
		m_cHUDManager.HudMenuDeactivated(HUDManager._HUD_MENU_MAP);
	}
	
	public void SetTerrainMap( String map_texture )
	{
		sTexMapName= map_texture;		
	}

	public void ComputePlayerPos( )
	{
		float pl_spr_pos_x = 0, pl_spr_pos_z = 0;
		Vector player_pos = m_Being.GetPositionVectorVolatile();
		// The axes are mirrored: world X 10000 lands at 350 - 10000 * 0.005 = 300 on a 350-pixel
		// map.
		pl_spr_pos_x = nMapWidth - player_pos.fX * nXcmIsPixls;
		pl_spr_pos_z = nMapHeight - player_pos.fZ * nZcmIsPixls;
		// rotation
		ComputeRotation();
	}
	
	public boolean GetOnMapPos( Vector vector, Vector vResult )
	{
		if( vResult == null )
			return false;
		// World Z is written to the result's fY, measured from the map's own origin, not the
		// screen.
		vResult.fX = nMapWidth - vector.fX * nXcmIsPixls;
		vResult.fY = nMapHeight - vector.fZ * nZcmIsPixls;
		return true;
	}
		
	public void ComputeDestPointPos()
	{
	}
	
	public boolean GetWorldPos(float fX, float fZ, Vector vResult )
	{
		if( vResult == null )
			return false;
		
		// Takes screen coordinates and removes the map offset first. With the map at X 100, screen
		// X 400 gives (350 - 300) / 0.005 = 10000, the inverse of GetOnMapPos.
		vResult.fX = (nMapWidth - (fX - nMapPosX) ) / nXcmIsPixls;
		vResult.fZ = (nMapHeight -(fZ- nMapPosY) ) / nZcmIsPixls;
		
		return true;
	}
	
	public void SetDestPoint(float xx,float yy)
	{
	}
	
	public void ShowDestPoint()
	{
	}
	
	
	public void ComputeRotation()
	{				
		double kat = 0;
		if( m_Being!=null )
		{				
			float cos_alfa = m_Being.GetForwardVectorVolatile().Dot(vNBase);
			float cos_beta = m_Being.GetLeftVectorVolatile().Dot(vNBase);
			double kat_alfa = Tools.acos(cos_alfa);
			double kat_degree = kat_alfa * 180.0f / Math.PI;
			// acos of the forward dot (0,0,1) gives 0 to 180 degrees, and the sign of the left dot
			// picks the half. A forward dot of 0 gives 90, or 270 when the left dot is negative.
			if (cos_beta >= 0.0f)
				kat = kat_degree;
			else 
				kat = 180.0f + (180.0f - kat_degree);	
		}
	}
		
	Sprite GetObjectivesSprite(){ return m_cObjectives; }
};
