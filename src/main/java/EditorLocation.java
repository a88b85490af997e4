/**
 *  Editor location object
 */

public class EditorLocation extends EditorRenderableObject implements iact_EnableDisable, iact_Accomplish
{	
	/**
	 * Each public field has a static companion named with an Info suffix, whose d: part holds the
	 * text the editor shows.
	 */
	public	String						sTipID					= "";
		static String 					sTipIDInfo					
		= "f:EDIT;e:EDIT;c:EDITORLOCATION;d:Location tip - identifier from localized strings;";

	public EnumLocPicture cPicture=new EnumLocPicture(EnumLocPicture._1);
	static String cPictureInfo="f:EDIT;e:COMBO;c:EDITORLOCATION;d:Picture of this location;";

	public ControlObject		 				cTrackedObject			= null; //Tracked object
	static String cTrackedObjectInfo="f:EDIT;e:BROWSE_OBJECT;c:EDITORLOCATION;d:Tracked object;";


	
	public boolean							bTrackDynamic			= false; 
	static String bTrackDynamicInfo 	 	
	="f:EDIT;e:CHECKBOX;c:EDITORLOCATION;d:Should location be updated (moving object);";

	
	/**
	 * An auto number of 0 means none was assigned. Every enable and accomplish method then does
	 * nothing or returns false.
	 */
	EditorObjective cObjective = null;
	int m_iAutoNumber = 0;
	
	
	public boolean							bEnableOnStart			= true;
	static String bEnableOnStartInfo 	 
	="f:EDIT;e:CHECKBOX;c:EDITORLOCATION;d:Should location be enabled on mission start;";	

	
	//sprite color
	public EnumLocationColor eColor = new EnumLocationColor(EnumLocationColor._DEFAULT);	 										// color used to display the sprite on compass
		static String eColorInfo="f:EDIT;c:EDITORLOCATION;d:Sprites color on compass;";	
	

	
	
	EditorLocation()
	{
		iRenderType = 0; //default render type
		EditorMeshName = "data\\interface\\location.3da";
	}

	public			void							OnCreate()
	{
		// Set before super.OnCreate so the flag is already in place while the base setup runs.
		bSG = true; //Game Location are SG
		super.OnCreate();
	};

	public			boolean							UpdateDataByMatrix()
	{
		return false;
	}

	public			boolean							UpdateMatrixByData()
	{
		return false;
	}	
	
	
	public void OnPostCreate()
	{
		// Only a location without an objective takes a number from ObjectivesManager.
		if (cObjective == null)
		    m_iAutoNumber = ObjectivesManager.GetNextAutoNumber();
	}

	
	public void Enable()
	{
		// Outside a LawmanModule these methods return at once, and the query methods report false.
		if( !(GetModule() instanceof LawmanModule) ) return;
		LawmanModule module = (LawmanModule)GetModule();
		if (m_iAutoNumber != 0) module.m_ObjectivesManager.EnableLocation(m_iAutoNumber);		
	}
	

	public void Disable()
	{
		if( !(GetModule() instanceof LawmanModule) ) return;
		LawmanModule module = (LawmanModule)GetModule();
		if (m_iAutoNumber != 0) module.m_ObjectivesManager.DisableLocation(m_iAutoNumber);
	}

	public boolean IsEnabled()
	{
		if( !(GetModule() instanceof LawmanModule) ) return false;
		LawmanModule module = (LawmanModule)GetModule();	
		if (m_iAutoNumber != 0) return module.m_ObjectivesManager.IsEnabledLocation(m_iAutoNumber);
		
		return false;		
	}
	
	public void Accomplish()
	{
		if( !(GetModule() instanceof LawmanModule) ) return;
		LawmanModule module = (LawmanModule)GetModule();
		if (m_iAutoNumber != 0) module.m_ObjectivesManager.AccomplishedLocation(m_iAutoNumber);
	}

	public void Unaccomplish()
	{
		if( !(GetModule() instanceof LawmanModule) ) return;
		LawmanModule module = (LawmanModule)GetModule();	
		if (m_iAutoNumber != 0) module.m_ObjectivesManager.UnaccomplishedLocation(m_iAutoNumber);
	}	
	
	public boolean IsAccomplished()
	{
		if( !(GetModule() instanceof LawmanModule) ) return false;
		LawmanModule module = (LawmanModule)GetModule();
		if (m_iAutoNumber != 0) return module.m_ObjectivesManager.IsAccomplishedLocation(m_iAutoNumber);

		return false;		
	}
	
	
public	void	SGSaveChunk( FileChunk cFCParent )
{
	FileChunk.Log("[DefLocation.SGSaveChunk]\n");

	// Chunk id 1610 must match the id that SGLoadChunk checks.
	FileChunk cFC = NewChunk( 1610, cFCParent );

	super.SGSaveChunk(cFC);

	cFC.SaveInt(m_iAutoNumber);
	// The enabled and accomplished states are read from the objectives manager at save time, not
	// from the bSG fields.
	cFC.SaveBool(IsEnabled());
	cFC.SaveBool(IsAccomplished());

	cFC.delete();
}

public	void	SGLoadChunk( FileChunk cParentFC )
{
	FileChunk.Log("[EditorLocation.SGLoadChunk]\n");

	FileChunk cFC = GameObject.LoadChunk( cParentFC );

	// A chunk with any other id leaves all fields unchanged, yet the chunk is still deleted.
	if( cFC.GetID() == 1610 )
	{
		super.SGLoadChunk(cFC);

		m_iAutoNumber = cFC.LoadInt();
		// Loaded flags are only stored here; SGUpdate later applies them through the manager.
		bSGEnabled = cFC.LoadBool(); 
		bSGAccomplished = cFC.LoadBool();
	}

	cFC.delete();
}

boolean bSGEnabled = false;
boolean bSGAccomplished = false;
public	void	SGUpdate()
	{
	super.SGUpdate();
		FileChunk.Log("[EditorLocation.SGUpdate]\n");
		
		LawmanModule module = (LawmanModule)GetModule();
		// Messages are switched off around the restore and back on afterward. Both pairs always
		// run, so each saved state is re-applied whether true or false.
		module.m_ObjectivesManager.SetMessagesActive(false);

		if (bSGEnabled) Enable();			
		else Disable();
		
		if (bSGAccomplished) Accomplish();
		else Unaccomplish();
		

		module.m_ObjectivesManager.SetMessagesActive(true);
		
	}	
}
