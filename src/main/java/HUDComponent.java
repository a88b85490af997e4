// Element elementu GUI wyswietlanego w trakcie wykonywania rozgrywki
public abstract class HUDComponent extends UIControlObject
{
	Module cModule = null;

	Being		m_Being = null;
	HUDManager	m_cHUDManager = null;
	
	boolean m_bVisibleUnderMenuInGame = true;
	boolean m_bHiddenOnMenuInGame = false;

	// -------------------------------------------------------------------------------------------
	
	public void	OnCreate()
	{
		this.bSG = false;
		super.OnCreate();
		// The module is cached at creation; SGLoadChunk can later overwrite it from a save.
		cModule = GetModule();
	}
	
	public	void	OnDestroy()
	{
		// Removes itself and unregisters from the module's sprites; no base OnDestroy is called
		// here.
		Remove();
		GetModule().RemoveSprite(this);
	}	
	
	public void OnPostBeingsUpdate(){}
	
	// Metody eventowe dla menu
	public void OnShowInGameBreakMenu()
	{ 
		// Only components marked as hidden under the menu and currently visible are hidden. The
		// flag records this so OnHideInGameBreakMenu restores just those.
		if(!m_bVisibleUnderMenuInGame && IsVisible())
		{
			Hide();
			m_bHiddenOnMenuInGame = true;
		}
	}
	
	public void OnHideInGameBreakMenu()
	{ 
		if(m_bHiddenOnMenuInGame)
		{
			Show();
			m_bHiddenOnMenuInGame = false;
		}
	}
	
	public void OnSGUpdate()
	{
	}

	// ----------------------------------------------------------------------------------------------	
	
	// Metoda modyfikujaca ktore dane sa widziane aktualnie na HUD-zie
	// Parametry: obserwowany obiekt i adres HUD-a
	public void	SetParams(Being cBeing, HUDManager cHudManager)
	{
		m_Being = cBeing;
		m_cHUDManager = cHudManager;
			
		// Components with no HUD element id (-1) skip the module check and keep their current
		// visibility.
		if(m_nHudElementId > -1)
		{
			LawmanModule cModule = (GetModule() instanceof LawmanModule) ? (LawmanModule)GetModule() : null;
			boolean bEnabled = cModule != null ? cModule.IsHudElementEnabled(m_nHudElementId) : false;
			SetHudEnabled(bEnabled);
		}
	}
	
	int m_nHudElementId = -1;
	
	int	GetHudElementId()
	{
		return m_nHudElementId;
	}
	
	public void	SetHudEnabled(boolean bEnabled)
	{
		// Shown only for a being owned by this client and when enabled; a null being always hides
		// the component.
		if(m_Being != null && m_Being.GetNetIsOwner() && bEnabled)
			Show();
		else
			Hide();
	}		
	
	
	public void	MoveTop()
	{
		// While precaching, the move reschedules itself every 0.1 s until precaching ends.
		if(LMPrecache.bPrecaching)
		{
			CallMethodIn("MoveTop", 0.1f);
			return;
		}
		
		super.MoveTop();
		// Subtitles are moved up afterwards so they stay above the HUD.
		if(GetModule().cSubtitle != null)
			GetModule().cSubtitle.CallMethodIn("MoveTop", 0.0f);
	}	
	
	boolean bLoadSG = false;
	
	public void	SGLoadChunk(FileChunk cParentFC)
  	{
		FileChunk.Log("[HUDComponent.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		
		bLoadSG = true;
		// Fields are read only when the chunk id is 1172, matching SGSaveChunk, and the read order
		// must mirror the write order there.
		if(cFC.GetID() == 1172)
		{
			super.SGLoadChunk(cFC);
			cModule = (Module)cFC.LoadObjectRef();
			m_Being = (Being)cFC.LoadObjectRef();
			m_cHUDManager = (HUDManager)cFC.LoadObjectRef();
			m_nHudElementId = cFC.LoadInt();
			
			m_bVisibleUnderMenuInGame = cFC.LoadBool();
			m_bHiddenOnMenuInGame = cFC.LoadBool();
		}
				
		// The chunk is deleted whether or not its id matched.
		cFC.delete();
		
	    FileChunk.Log("[HUDComponent.SGLoadChunk] - END\n");		
  	}
  	
  	public void	SGSaveChunk(FileChunk cFCParent)
  	{	
  		FileChunk.Log("[HUDComponent.SGSaveChunk]\n");		
  		FileChunk cFC = NewChunk(1172, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.SaveObjectRef(cModule);
		cFC.SaveObjectRef(m_Being);
		cFC.SaveObjectRef(m_cHUDManager);
		cFC.SaveInt(m_nHudElementId);		
		
		cFC.SaveBool(m_bVisibleUnderMenuInGame);
		cFC.SaveBool(m_bHiddenOnMenuInGame);		

		cFC.delete();
  	}	
  	
  	public void	SGUpdate()
	{		
		FileChunk.Log("[HUDComponent.SGUpdate]\n");
		super.SGUpdate();
	}
}
