/**
 * Keeps a fixed table of HUD component slots indexed by the byte IDs below and a smaller table of
 * menu slots. InitInGame fills the component slots by looking up the named elements from the
 * loaded HUD script and hands each one the being and this manager. Lifecycle events are forwarded
 * to every non-null slot. One menu index is tracked as active, and a remembered cursor position is
 * passed from each menu that closes to the next one that opens. Save and load write both tables
 * into chunk 1171. For each slot they write a presence flag, then the class name, then the
 * component's own chunk. The static sm_cMainHUDManager points to the manager of the locally owned
 * player being.
 */
public class HUDManager extends UserInterface
{
	//
	//		!!!!! HUD ELEMENT IDS !!!!
	//
	static final byte	_HUD_PLAYER  					= (byte)0;
	static final byte	_HUD_AMMO_COUNTERS				= (byte)1;
	static final byte	_HUD_CROSSHAIR_EYES				= (byte)2;
	static final byte	_HUD_CROSSHAIR_RIGHT_HAND		= (byte)3;
	static final byte	_HUD_CROSSHAIR_LEFT_HAND		= (byte)4;
	static final byte	_HUD_CROSSHAIR_CAMERA			= (byte)5;
	static final byte	_HUD_CONSOLE					= (byte)6;	
	static final byte	_HUD_WEAPONS					= (byte)7;
	static final byte	_HUD_SWITCH_WEAPONS				= (byte)8;
 	static final byte	_HUD_ACTIVE_TRIGGER				= (byte)9;
 	static final byte	_HUD_BULLET_TIME				= (byte)10;
 	static final byte	_HUD_HINT						= (byte)11;
 	static final byte	_HUD_OBJECTIVE				= (byte)12;
 	static final byte	_HUD_TIP_OBJECTIVES			= (byte)13;
 	static final byte	_HUD_TIP_LOGS					= (byte)14;
	static final byte	_HUD_DIRECTION_INDICATOR		= (byte)15;
	static final byte	_HUD_DAMAGE_INDICATOR			= (byte)16;
 	static final byte	_HUD_COUNTDOWN_TIMER			= (byte)17;
 	static final byte	_HUD_HORSE						= (byte)18;
 	static final byte	_HUD_COMPASS					= (byte)19;
 	static final byte	_HUD_WHITESCREEN_CHROME2		= (byte)20;
 	static final byte	_HUD_BOSS						= (byte)21;
 	static final byte	_HUD_NET_MISSION				= (byte)22;
 	/**
 	 * Sizes m_aHudComponents and bounds the loop in InitInGame, so it must equal the length of
 	 * _ELEMENT_NAMES (23 entries for IDs 0 to 22).
 	 */
 	static final byte	_HUD_ELEM_COUNT					= (byte)23;
	/**
	 * Index i holds the script element name looked up for ID i, so this order must match the IDs
	 * above; for example, ID 1 (_HUD_AMMO_COUNTERS) resolves the element "HUD_AMMO".
	 */
	static final String []	_ELEMENT_NAMES = new String[]
	{
		"HUD_PLAYER",					
		"HUD_AMMO",						
		"HUD_CROSSHAIR_EYES",			
		"HUD_CROSSHAIR_RIGHT_HAND",	
		"HUD_CROSSHAIR_LEFT_HAND",	
		"HUD_CROSSHAIR_CAMERA",			
		"HUD_CONSOLE",					
		"HUD_WEAPONS",					
		"HUD_SWITCH_WEAPONS",			
		"HUD_ACTIVE_TRIGGER",			
		"HUD_BULLET_TIME",				
		"HUD_HINT",						
		"HUD_OBJECTIVE",				
		"HUD_TIP_OBJECTIVES",			
		"HUD_TIP_LOGS",				
		"HUD_DIRECTION_INDICATOR",		
		"HUD_DAMAGE_INDICATOR",		
		"HUD_COUNTDOWN_TIMER",			
		"HUD_HORSE",					
		"HUD_COMPASS",					
		"HUD_WHITESCREEN_CHROME2",
		"HUD_BOSS",
		"HUD_NET_MISSION"								
	};
	
	//
	//		!!!!! HUD MENU IDS !!!!
	//
	
	static final byte	_HUD_MENU_MAP				= (byte)0;
	static final byte	_HUD_MENU_MISSION_END		= (byte)1;
	/**
	 * Sizes m_aHudMenuComponents; the menu IDs above index that array and m_nActiveHudMenu.
	 */
	static final byte	_HUD_MENU_COUNT 			= (byte)2;
	
	
	/**
	 * Set true by Show, InitInGame and SGUpdate, and false by Hide.
	 */
	boolean m_bActivateAllowed = true;
	/**
	 * True while the HUD is hidden through Hide; Show and SGUpdate clear it.
	 */
	boolean m_bIsUserHUDActive = false;
	/**
	 * A slot stays null when the script has no element of that name; the broadcast loops check for
	 * null, but the typed getters and the switch-weapons and active-trigger methods index their
	 * slots directly.
	 */
	HUDComponent m_aHudComponents []	= new HUDComponent[_HUD_ELEM_COUNT];
	HUDMenuComponent m_aHudMenuComponents []	= new HUDMenuComponent[_HUD_MENU_COUNT];
	/**
	 * -1 means no menu is open; any other value is an index into m_aHudMenuComponents.
	 */
	int m_nActiveHudMenu = -1;
	Being 		m_Being			= null;
	BeingCamera m_Camera		= null;

	void AllowActivate() { m_bActivateAllowed = true; }
	void DisallowActivate() { m_bActivateAllowed = false; }

	public void OnCreate()
	{
		super.OnCreate();
		bSG = false;
		LawmanGame game = LawmanGame.GetInstance();	
		// instanceof is also false for a null instance, so a missing game falls back to the fixed
		// hud.scr path.
		if (game instanceof LawmanGame)
			Load(GetModule(), game.getHUDScriptPath(), true);
		else
			Load(GetModule(), "data/menu/hud/hud.scr", true);
			
		ActivateOnModule();
	}
	
	
	public void OnPostBeingsUpdate()
	{
		for (int i = 0; i < m_aHudComponents.length; i++)
			if (m_aHudComponents[i] != null)
				m_aHudComponents[i].OnPostBeingsUpdate();
	}
	
	public void OnShowInGameBreakMenu()
	{
		for (int i = 0; i < m_aHudComponents.length; i++)
			if (m_aHudComponents[i] != null)
				m_aHudComponents[i].OnShowInGameBreakMenu();
	}

	public void OnHideInGameBreakMenu()
	{
		for (int i = 0; i < m_aHudComponents.length; i++)
			if (m_aHudComponents[i] != null)
				m_aHudComponents[i].OnHideInGameBreakMenu();
	}


	void InitInGame(Being being, GameInitInfo cGameInitInfo, BeingCamera camera)
	{			
		m_Being = being;
		m_Camera = camera;
		LawmanModule cModule = (LawmanModule)GetModule();
		
		for (int i = 0; i < _HUD_ELEM_COUNT; i++)
		{
			// The cast requires every named element the script defines to be a HUDComponent.
			m_aHudComponents[i] = (HUDComponent)GetElem(_ELEMENT_NAMES[i]);
			if (m_aHudComponents[i] != null)
				m_aHudComponents[i].SetParams(m_Being, this);
		}
		UIWindow cCrosshairCenter = GetElem("ID_CROSSHAIR_CENTER");
		if (cCrosshairCenter != null)
		{	
			// The layout is recomputed after each flag, so the size and then the position both
			// honour the aspect ratio.
			cCrosshairCenter.SetKeepAspectRatio(true);
			cCrosshairCenter.OnSizeAndPos();
			cCrosshairCenter.m_bKeepAspectRatioForPos = true;
			cCrosshairCenter.OnSizeAndPos();
		}
		
		// These checks only log; cGameInitInfo is not used for anything else here.
		if (cGameInitInfo == null )
			LogD("cGameInitInfo == null\n");
		else
			if ( cGameInitInfo.cLevels  == null )
				LogD("cGameInitInfo.cLevels == null\n");
			else
				if ( cGameInitInfo.cLevels.GetCurrent() == null)
					LogD("cGameInitInfo.cLevels.GetCurrent() == null\n");
											
		
		// Needs the script to define HUD_SWITCH_WEAPONS, because the slot is dereferenced without
		// a null check.
		HideHUDSwitchWeapons();
		m_bActivateAllowed = true;
		
		// Only the manager of a player being owned on this machine becomes the main manager, and
		// the objectives manager is told so it picks up the new HUD.
		if( m_Being instanceof PlayerBeing && m_Being.GetNetIsOwner() )
		{			
			sm_cMainHUDManager = this;
			if (cModule != null && cModule.m_ObjectivesManager != null)
				cModule.m_ObjectivesManager.UpdateOnHUDManagerChange(); // update objectives
		}
	}
	
	public void OnSGUpdate()	
	{
		if( m_aHudComponents != null )
		{
			for (int i = 0; i < m_aHudComponents.length; i++)
			{
				HUDComponent cHUD = m_aHudComponents[i];
				if (cHUD != null)
					cHUD.OnSGUpdate();
			}	
		}
	}
	
	/**
	 * Cleared in OnDestroy only when the destroyed manager is the one stored here.
	 */
	static HUDManager sm_cMainHUDManager = null;
		
	HUDMenuComponent CreateHUDMenu(String sClass, Being being)
	{
		// SetParams runs before InitObject so the menu's initialisation already sees its being and
		// manager.
		HUDMenuComponent cHUD = (HUDMenuComponent)CreateObjectNoInit(sClass);
        	cHUD.SetParams(being, this);		
		cHUD.InitObject();
		return cHUD;
	}
	
	HUDMenuComponent CreateHUDMenuNoInit(String sClass, Being being)
	{
		// The caller must call SetParams and then InitObject itself.
		HUDMenuComponent cHUD = (HUDMenuComponent)CreateObjectNoInit(sClass);
		return cHUD;
	}
		
	
	boolean CanActivate( int nHud )
	{
		return true;
	}

	/**
	 * These getters return null for an empty slot and throw ClassCastException if the element has
	 * another type; AddConsText catches both cases, while IndicatedDamage and IndicatedDirection
	 * do not.
	 */
	HUDCompass GetHUDCompass()
	{ 
		return (HUDCompass)m_aHudComponents[_HUD_COMPASS];
	}
	
	HUDConsole GetHUDConsole()
	{
		return (HUDConsole)m_aHudComponents[_HUD_CONSOLE];
	}
	
	HUDDamageIndicator GetHudDamageIndicator()
	{
		return (HUDDamageIndicator)m_aHudComponents[_HUD_DAMAGE_INDICATOR];
	}
	
	HUDDirectionIndicator GetHudDirectionIndicator()
	{
		return (HUDDirectionIndicator)m_aHudComponents[_HUD_DIRECTION_INDICATOR];
	}
	
	
	public void OnDestroy()
	{
		super.OnDestroy();
		RemoveSprite(this);
		if (sm_cMainHUDManager == this)
			sm_cMainHUDManager = null;
	}
	
	public void ToggleHUDActiveTrigger()
	{
		m_aHudComponents[_HUD_ACTIVE_TRIGGER].SetVisible(!m_aHudComponents[_HUD_ACTIVE_TRIGGER].IsVisible());
	}

	public void EnableHUDActiveTrigger(boolean bEnable)
	{
		// The active trigger is shown only when enabled and while the switch-weapons panel is
		// hidden.
		m_aHudComponents[_HUD_ACTIVE_TRIGGER].SetVisible(bEnable && !m_aHudComponents[_HUD_SWITCH_WEAPONS].IsVisible());
	}
	
	public void ToggleHUDSwitchWeapons()
	{
		m_aHudComponents[_HUD_SWITCH_WEAPONS].SetVisible(!m_aHudComponents[_HUD_SWITCH_WEAPONS].IsVisible());
	}
	

	public void ShowHUDSwitchWeapons()
	{
		m_aHudComponents[_HUD_SWITCH_WEAPONS].SetVisible(true);
	}
	
	public void HideHUDSwitchWeapons()
	{
		m_aHudComponents[_HUD_SWITCH_WEAPONS].SetVisible(false);
	}
	
	/**
	 * Matches on each component's reported element ID rather than on its slot index, so every
	 * component reporting nElement is switched, and none is switched when there is no match.
	 */
	public void EnableHudElement(int nElement, boolean bEnable)
	{
		if( m_aHudComponents != null )
		{
			for (int i = 0; i < m_aHudComponents.length; i++)
			{
				HUDComponent cHUD = m_aHudComponents[i];
				if ( cHUD != null )
					if( cHUD.GetHudElementId() == nElement )
						cHUD.SetHudEnabled(bEnable);
			}	
		}
				
	}
	
	
	public void IndicatedDamage(float fDamageAngle)
	{
		GetHudDamageIndicator().Damage(fDamageAngle);
	}
	
	public void IndicatedDirection(float fAngle)
	{
		GetHudDirectionIndicator().Direction(fAngle);
	}
	
	
	public void AddConsText(String text)
	{
		LogD("AddConsText "+text);
		try{
		GetHUDConsole().AddText(text);
		}
		catch (Exception ex)
		{
			Log("[HUDManager.AddConsText] : ERROR Cast \n");
		}
		
	}
	
	public void AddLogsText(String sText, Vector vColor)
	{
	}
	
	public void Show()
	{
		super.Show();
		m_bActivateAllowed = true;
		m_bIsUserHUDActive = false;
	}
	
	public void Hide()
	{
		super.Hide();
		m_bActivateAllowed = false;
		
		m_bIsUserHUDActive = true;
                
		// Hiding also drops the key, mouse button and mouse axis registrations.
		UnregisterKeyRequest();
		UnregisterMouseButtonRequest();
		UnregisterMouseAxisRequest();
	}
	
	/**
	 * Created on the first menu activation at the screen centre, then overwritten whenever a menu
	 * closes, so the next menu opens with the cursor where the last one left it.
	 */
	Vector m_vLastCursorPos = null;
	
	/**
	 * Opening the mission-end menu while the map is open runs the map's Hide. That calls
	 * HudMenuDeactivated, which saves the cursor and resets the index to -1. The index then
	 * becomes 1.
	 */
	void HudMenuActivated(int nMenu)
	{
		if (m_nActiveHudMenu != -1)
			m_aHudMenuComponents[m_nActiveHudMenu].Hide();
			
		m_nActiveHudMenu = nMenu;
		
		if (m_vLastCursorPos == null)
			m_vLastCursorPos = new Vector(GetScreenWidth()/2.0f, GetScreenHeight()/2.0f, 0.0f);
		
		// The slot for nMenu must hold a menu, since the cursor is set on it without a null check.
		m_aHudMenuComponents[m_nActiveHudMenu].SetCursorPos(m_vLastCursorPos);	
	}
	
	/**
	 * Shared scratch vector, used so reading the cursor allocates nothing; it is static and so
	 * shared by all managers.
	 */
	private static final Vector sm_vrCursorPos = new Vector();
	/**
	 * Uses m_nActiveHudMenu rather than nMenu, so a menu must be active when this is called. The
	 * saved cursor is updated only if the menu reports a position and a position already exists.
	 */
	void HudMenuDeactivated(int nMenu)
	{
		if (m_aHudMenuComponents[m_nActiveHudMenu].GetCursorPos(sm_vrCursorPos) && m_vLastCursorPos != null)
			m_vLastCursorPos.Set(sm_vrCursorPos);
			
		m_nActiveHudMenu = -1;
	}
	
	int GetActiveHudMenu()
	{
		return m_nActiveHudMenu;
	}
	
	void DeactivateCurMenu()
	{
		if (m_nActiveHudMenu != -1 && m_aHudMenuComponents[m_nActiveHudMenu] != null)
		{
			m_aHudMenuComponents[m_nActiveHudMenu].Hide();
			// Resets the index here as well, so it is cleared even for a menu whose Hide does not
			// report back.
			m_nActiveHudMenu = -1;
		}
	}
	
	
	/**
	 * Reads the layout SGSaveChunk writes. The slot counts come from the array lengths, so
	 * changing _HUD_ELEM_COUNT or _HUD_MENU_COUNT puts older saves out of step. A chunk with
	 * another ID leaves both tables untouched.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDManager.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		if( cFC.GetID() == 1171 )
		{
			super.SGLoadChunk(cFC);
		
			for (int i = 0; i < m_aHudComponents.length; i++)
			{
				if (cFC.LoadBool()) 
				{
					String sClass = cFC.LoadString();
					// An existing component is reused and loads over its state; the class name is
					// only used to create a missing one.
					if (m_aHudComponents[i] == null)
					{
						m_aHudComponents[i] = (HUDComponent)CreateObject(sClass);
						// SetParams is applied only once a being is known; otherwise the new
						// component has no being or manager yet.
						if (m_Being != null)
							m_aHudComponents[i].SetParams(m_Being, this);	
					}
					m_aHudComponents[i].SGLoadChunk(cFC);
				}
				else
				{
					m_aHudComponents[i] = null;		
				}
			}
		
			for (int i = 0; i < m_aHudMenuComponents.length; i++)
			{
				if (cFC.LoadBool()) 
				{
					String sClass = cFC.LoadString();
					if (m_aHudMenuComponents[i] == null)
						m_aHudMenuComponents[i] = (HUDMenuComponent)CreateObject(sClass);	

					m_aHudMenuComponents[i].SGLoadChunk(cFC);
				}
				else
				{
					m_aHudMenuComponents[i] = null;		
				}
			}
		}
		// The chunk is released whether or not its ID matched.
		cFC.delete();
		FileChunk.Log("[HUDManager.SGLoadChunk] - END\n");
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDManager.SGSaveChunk]\n");
		FileChunk cFC = NewChunk( 1171, cFCParent );

		super.SGSaveChunk(cFC);
		
		for (int i = 0; i < m_aHudComponents.length; i++)
		{
			cFC.SaveBool(m_aHudComponents[i] != null);
			if (m_aHudComponents[i] != null)
			{
				// The runtime class name is what SGLoadChunk passes to CreateObject to rebuild an
				// empty slot.
				cFC.SaveString(m_aHudComponents[i].getClass().getName());
				m_aHudComponents[i].SGSaveChunk(cFC);
			}
		}					

		for (int i = 0; i < m_aHudMenuComponents.length; i++)
		{
			cFC.SaveBool(m_aHudMenuComponents[i] != null);
			if (m_aHudMenuComponents[i] != null)
			{
				cFC.SaveString(m_aHudMenuComponents[i].getClass().getName());
				m_aHudMenuComponents[i].SGSaveChunk(cFC);
			}
		}					
				
		cFC.delete();
	}
	
	public void SGUpdate()
	{	
		// Puts the flags back into their shown state, then forwards the update to every component
		// and menu.
		m_bIsUserHUDActive = false;
		m_bActivateAllowed = true;
		for (int i = 0; i < m_aHudComponents.length; i++)
		{
			if (m_aHudComponents[i] != null)
			{
				m_aHudComponents[i].SGUpdate();
			}
		}					

		for (int i = 0; i < m_aHudMenuComponents.length; i++)
		{
			if (m_aHudMenuComponents[i] != null)
			{
				m_aHudMenuComponents[i].SGUpdate();
			}
		}					
	}

}
