/**
 * Acts as the root of a UI hierarchy loaded from a script file. Load parses the file and reads
 * editor and cursor settings from each "Interface" block, then loads that block's members. It then
 * registers members and a freshly created cursor through AddToInterface, and runs OnInit with an
 * initializing flag raised, followed by Reload. A single active edit control is tracked in a
 * static field shared by every instance. Later vis scripts can reload individual elements by id,
 * optionally only when a condition expression evaluates to nonzero.
 */
public class  UserInterface
  extends  UIControlObject
{

	 String m_sFileName;
	  
	  UIEdAppInterface m_cEdInterface=null;

	  /**
	   * Set to true by LoadEmpty and EditorLoad; nothing in this class sets it back to false.
	   */
	  static boolean s_bInEditor=false;
	           
	  /**
	   * One active edit for all interfaces; OnDestroyUIEdit and ClearActiveEdit are the ways to
	   * reset it.
	   */
	  private static  UIEdit s_cActiveEdit=null; 
	  

	  static UIEdit  GetActiveEdit()
	  {
	  return s_cActiveEdit;	  
	  }
	  
	  //we take care to clear active edit if destroying edit. 
	  
	  static void  SetActiveEdit(UIEdit cWnd)
	  {
		  // Only replacing one non-null edit with a different non-null one logs a warning, and the
		  // new edit is stored anyway; passing null clears silently.
		  if (cWnd!=null && s_cActiveEdit!=null)
	      if (cWnd!=s_cActiveEdit)
		  {
		  //this would be NASTY but possible.
		   CrashLogWarning(new StringBuffer("SETTING ACTIVE EDIT ").append(cWnd).append(" WITHOUT CLEARING PREVIOUS ACTIVE EDIT ").append(s_cActiveEdit).toString());
		  };
	     s_cActiveEdit=cWnd;
	  }
	  
	  static  void  OnDestroyUIEdit(UIEdit cEdit)
	  {
	    // Only the active edit clears the field, so destroying any other edit leaves the current
	    // active edit in place.
	    if(cEdit==s_cActiveEdit)
	    ClearActiveEdit();  
	  };
	  
	 
	  
	 static  void  ClearActiveEdit()
	  {
         s_cActiveEdit=null;  
	  }
	 

	  void OnCreate()
	  {
	    super.OnCreate();	  
	    m_nFocusSelectorUp = -1;
	    m_nFocusSelectorDown = 15;
	    // The root supervises itself; AddToInterface sets this again before registering members.
	    m_cSupervisor = this;
	    m_bFocus = true;
	    m_sCursorMoveTex= "c_move.png";
	    m_sCursorOutsideEditTex= "c_arrow.png";
	    m_sCursorSizeTex= "c_resize.png";
	
	    m_sEditTexName="Red.png";
	    
	    m_bUnrolling=false;
	  }
	  
	  void SetFileName(String sFileName)
	  {
	    m_sFileName = sFileName;
	  }
	  
	  void SetEditorInterface(UIEdAppInterface cI)
	  {
	    m_cEdInterface = cI;
	  }
	  
	  String GetFileName()
	  {
	    return m_sFileName;
	  }
	  
	  void UpdateParentPos()
	  {
		   // The root has no parent, so its parent offset is zero and its own dimensions fill the
		   // parent-size fields for both positioning and sizing.
		   m_vParentPos.Zero();
		   m_vParentForPositioningSize.Set(m_fDimX, m_fDimY, 0.0f);	  
	  }
	  
	  void UpdateParentSize()
	  {   
	     m_vParentForSizingSize.Set(m_fDimX, m_fDimY, 0.0f);	  
	  }
	  
	  
	  boolean LoadEmpty(Module mod)
	  {
		 // Builds an interface without reading any file: it registers the sprite, adds itself to
		 // the interface and runs OnInit.
		 s_bInEditor = true;
		 mod.AddSprite(this);
		 m_sClassName = "UserInterface";
		 AddToInterface();
	   OnInit();
	   return true;
	   
	  }
	  
	  void EditorLoad()
	  {
		  InitObject();
		     s_bInEditor = true;
			 // Load with no name reuses m_sFileName and shows the interface; it is then
			 // deactivated and hidden, so the editor decides when to show it.
			 boolean bLoaded = Load(GetModule());
			SetActive(false);
			
			if( bLoaded )		// a name of no file: nothing read, nothing to lay out
				Reload();
			
			MoveTop();
			Hide();
				// m_cEdInterface must have been set through SetEditorInterface before this call.
				m_cEdInterface.LoadFinished();	
			
	  };
	  
	  boolean Load(Module mod)
	  {
		  return Load(mod,null,true);  
	  }

	  boolean Load(Module mod, String sName)
	  {
		  return Load(mod,sName,true);
	  };
	  
	  boolean Load(Module mod, String sName, boolean bShow)
	  {
	    // A null name keeps the file name set earlier.
	    if (sName!=null)
	      SetFileName(sName);
	    
	    ParseKeyword root = GameObject.ParseFile(m_sFileName);
	   
		 // The sprite is registered before the parse result is checked, so a failed load still
		 // leaves it added to the module.
		 mod.AddSprite(this);
		 m_sClassName = "UserInterface";
	
	    
	    if (root == null)
	    {
	      LogLine("Glowny Key z parsera == null !!!");
	     
	      Tools.CrashLogError(new StringBuffer("UserInterface:: No file ").append(m_sFileName).append("!").toString());
	      // On failure the method returns before AddToInterface, OnInit and Reload, so no cursor
	      // is created.
	      return false;
	    }
	    
	   
	 	 
	    // Every top-level "Interface" key is handled; if there are several, m_sId ends up holding
	    // the last one's id.
	    for (ParseKeyword key = root; key != null; key = key.GetNext())
	    {
	      if (key.Equals("Interface"))
	      {
	    	m_sId = key.GetSParam(0);
	        
	        for (ParseKeyword keyPar = key.GetChild(); keyPar != null; keyPar = keyPar.GetNext())
	        {
	            
	          // The statement two lines down is this if's body; the tests below are independent
	          // ifs, so each child key is checked against every name.
	          if (keyPar.Equals("EditTexture"))
	        	  
	          CreateEditBorder(keyPar.GetSParam(0));
	          
	          if (keyPar.Equals("EditBorderWidth"))
	          m_fEditBorderWidth = keyPar.GetFParam(0);
	          if (keyPar.Equals("EditBorderSens"))
	          m_fEditBorderSens = keyPar.GetFParam(0);
	          if (keyPar.Equals("EditCursor"))
	          m_sCursorOutsideEditTex = keyPar.GetSParam(0);
	          if (keyPar.Equals("EditCursorSize"))
	          m_sCursorSizeTex = keyPar.GetSParam(0);
	          if (keyPar.Equals("EditCursorMove"))
	          m_sCursorMoveTex = keyPar.GetSParam(0);
	          if (keyPar.Equals("Cursor"))
	          m_sCursorTex = keyPar.GetSParam(0);
	          
	          
	         }
	       // Settings from the child keys are applied before the window's own Load reads the same
	       // block.
	       Load(key);
	      }
	    }
	    // The parse tree is freed here, so no key may be used after this point.
	    root.delete();
	    SetVisible(bShow);

	    
		SetMembersEditState();
	    AddToInterface();
		
		 ReloadSizeAndPos();
	
		// Children can call IsInitializing during this OnInit to tell a load apart from later
		// updates.
		m_bInitializing = true;//so calling children have a chance to detect initialization and not update own data
	    OnInit();
		m_bInitializing = false;
		
		Reload();
				
		return true;
	  };
	  
	  /**
	   * True only while Load runs OnInit; IsInitializing exposes it.
	   */
	  private boolean m_bInitializing = false;
	  
	  public boolean IsInitializing()
	  {
		  return m_bInitializing;
	  }
	  
	
	  void AddToInterface()
	  {
		  m_cSupervisor = this; 
		  // Each call replaces the cursor, so LoadUIElem's calls rebuild it after every element
		  // reload.
		  RemoveCursor(); 
		  m_currCursor = CreateCursor();
		  
		  if (m_currCursor != null) {
			  
			if(Game._bDbg)  
		    CrashLogInfo(new StringBuffer("Creating cursor for ").append(this).toString());
		  
			// Init has to run before SetCursor and Show, since CreateCursor leaves it
			// uninitialised.
			m_currCursor.Init(GetModule());
			if (m_sCursorTex != null)
				SetCursor(m_sCursorTex);

			m_currCursor.Show();
		  }
			
		  // Members are registered only after the cursor has been set up.
		  super.AddToInterface(m_vMembers);

	  }
	  
	  
	  
	  
	  // special method for standarizing
	  // cursor creation by client interfaces !
	  // overload in client interface (as needed) with DEFAULT IMPLEMENTATION
	  UICursor CreateCursor()  
	  {
		UICursor cCursor = (UICursor) CreateObject("UICursor");
		
		// The name comes from the runtime class, e.g. "CursorForUserInterface" for this class
		// itself.
		cCursor.SetName(new StringBuffer("CursorFor").append( this.getClass().getName()).toString());
		
		//Init(GetModule()) is done in AddToInterface()
		return cCursor; 
	  };

	  
	
	  void RemoveCursor()
	  {
	     // A cursor with no module is left in place and m_currCursor keeps its reference.
	     if (m_currCursor != null)
	  	   if (m_currCursor.GetModule() != null)
	  		 {
		        // The cursor is destroyed, removed from its module's sprite list, and then its
		        // delete method is called, in that order.
		        m_currCursor.Destroy();
		        m_currCursor.GetModule().RemoveSprite(m_currCursor);
		        m_currCursor.CallMethodIn("delete", 0);
		        m_currCursor =  null;  
	  		 } 
	  };
	  
	  
	  void Remove()
	  {
		 // The cursor and textures are released before the base removal runs.
		 RemoveCursor();
		 ReleaseTextures();
		 super.Remove();
	  }
	  
	  
	  void ShowElems()
	  {
		  UIWindow wnd;
		  int cnt  = m_vMembers.size();
		  for (int i=0; i<cnt; i++)
		  {
			  wnd = (UIWindow)m_vMembers.elementAt(i); 
		  }
	  }
	  
	  
	  void ShowElem(String sId)
	  {
	    UIWindow wnd;
	    wnd = GetElem(sId);
		{
	      // An unknown id is ignored; HideElem behaves the same way.
	      if (wnd!=null) wnd.Show();
	    }
	  }
	  
	  void HideElem(String sId)
	  {
	      UIWindow wnd;
	      wnd = GetElem(sId);
		  {
	        if (wnd!=null) wnd.Hide();
		   }
	  }
	  
	 boolean m_bProcessedMouse=true;
	 boolean m_bProcessedKb=true;
	  
	 
		public void Hide(){
			super.Hide();
			if (m_currCursor!=null)
			  m_currCursor.Hide();
		}
		
		public void Show()
		{
			super.Show();
			// The cursor is shown again only when m_bCursorVisible allows it; Hide, by contrast,
			// always hides it.
			if (m_currCursor!=null && m_bCursorVisible)
			  m_currCursor.Show();
		}
		
		
		void ChangeState()
		{
			
		}
		
		void ChangeCursor() 
		{
		}
		
		boolean CanFocus(UIWindow wnd)
		{
			// The interface itself never takes focus; any other window is judged by the base
			// class.
			if (wnd != this) return super.CanFocus(wnd);
			return false;	
		}
		
		void OnUICommand( UIWindow cSender, int nCommand )
		{
			super.OnUICommand(cSender,nCommand);
		}
		
		void OnUINotify( UIWindow cSender, int nEvent )
		{
			super.OnUINotify(cSender, nEvent);
		}
		
		void Copy(UIWindow cWndDest, UIWindow cWndSrc)
	    {
			// Both arguments must be UserInterface instances, or the cast throws
			// ClassCastException.
			UserInterface cDest=(UserInterface)cWndDest;
			UserInterface cSrc=(UserInterface)cWndSrc;
			
			super.Copy(cDest,cSrc);
	    }
		
		void OnChangeResolution()
		{
			 // The layout is reloaded first, then the cursor is told about the new resolution.
			 Reload(); 
			 if (m_currCursor!=null)
			   m_currCursor.OnChangeResolution();
		}
		
	    
	    void	ShowCursor( boolean bShow)
	    {
			
	    	// Ukrywa kursor jeœli chce tego gra.
	    	
	    	if ((m_currCursor!=null)&&(m_bCursorVisible))
	    	{
	    		// bShow has an effect only while m_bCursorVisible is true; it cannot show a cursor
	    		// the flag has disabled.
	    		if(bShow)
	    			m_currCursor.Show();
	    		else
	    			m_currCursor.Hide();
	    	}
	    }
	    
	    public void	SGUpdate()
		{
	    	// Effect times in the whole tree are reset before the base update runs.
	    	ResetEffectTimeRecursive();
	    	super.SGUpdate();
	    	
		}
	    
	
	    /**
	     * Element named by the last "Interface" key of a vis script; the next ProcessVisScript
	     * removes and deletes its first child window.
	     */
	    UIWindow m_cElementWithExtraChild=null;

void ProcessVisScript(String sPath)
{
	//parsujemy plik
    ParseKeyword root = GameObject.ParseFile(sPath);
    
    if (root != null) 
    {
       //weryfikujemy czy m_cElementWithExtraChild ma jakie child elementWindow zastalym
       //jak tak to je usuwamy !
 		UIWindow cWnd=m_cElementWithExtraChild;
 		// Cleanup runs only when the new script parses, and it removes just the first child,
 		// logging an error if there are more.
 		if(cWnd!=null)
 	   if(cWnd.m_vChildWindows.size()>0)
 		{
  		  if (cWnd.m_vChildWindows.size()>1)
    			CrashLogErrorD(new StringBuffer("Too many child windows added to plugin dummy ").append(cWnd.m_sId).toString()); 
   		 
 		UIWindow cChild=(UIWindow)cWnd.m_vChildWindows.elementAt(0);;
    		if(cChild!=null)
    		{
    		 cWnd.RemoveChild(cChild);
    		 cChild.Remove();
    		 cChild.CallMethodIn("delete", 0);
      }
 		}
    
      ParseKeyword key=null;
    	for (key = root; key!=null; key = key.GetNext())
    	{
	    	if (key.Equals("UIElem"))
				ProcessUIElem(key);

	    	if (key.Equals("Interface"))
	    	{
	    		// The target is recorded even when GetElem finds nothing, in which case the next
	    		// cleanup is skipped.
	    		m_cElementWithExtraChild=GetElem(key.GetSParam(0));
	    		LoadUIElem(key.GetSParam(0), key);
	    	}
    	}

    	root.delete();
    	
    }
    else 
    {
      GameObject.CrashLogErrorD(new StringBuffer("Unable to parse ").append(sPath).toString());
    }
}

void ProcessUIElem(ParseKeyword UIElemKey)
{
    // The id applies to every Default and OnCondition block under this key; a nested UIElem brings
    // its own id.
    String sId = (UIElemKey.GetSParam(0));

	//jestesmy <UIElem>, czyli szukamy default
	ParseKeyword root = (UIElemKey.GetChild());
	
    ParseKeyword key=null;
    for (key = root; key!=null; key = key.GetNext())
    {
		if (key.Equals("Default"))
			LoadUIElem(sId, key);
		else if (key.Equals("OnCondition"))
		{
			String sCondition=key.GetSParam(0);
			
			// Variables in the condition text are substituted before evaluation; any nonzero
			// result counts as true.
			sCondition=ProcessExpressionVariablesInText(sCondition);
			
			// Every matching block is loaded in file order, so one element can be loaded several
			// times by one UIElem.
			if (EvaluateExpression(sCondition)!=0.0f)
			LoadUIElem(sId, key);
		} else if (key.Equals("UIElem")) {
			//potrzebne, by mog³y byæ zagnie¿d¿one.
			ProcessUIElem(key);
		}
    }
}

void LoadUIElem(String sId, ParseKeyword key)
{
    	UIWindow cWnd = GetElem(sId);
	    // An id with no matching element is skipped silently.
	    if (cWnd != null) 
	    {
	    	cWnd.Load(key);
	      	cWnd.OnInit();
      	   cWnd.Reload();
	      	
      	   // AddToInterface runs after every element load, so the cursor is recreated each time.
      	   AddToInterface();

	    } 
}

	    
	    
		public void OnInputJoyAxis(int nJoy, int nAxis, float fDelta)
		{
			int nKey = ConvertInputJoyAxisToKey(nJoy, nAxis, fDelta);
			// An axis that maps to a key is sent as a press and then an immediate release.
			if (nKey != -1)
			{
			  CallOnInputKeyGlobal  ((nKey),true,  0);
			  CallOnInputKeyGlobal ((nKey),false,  0);
			}
		};
		

		//maps joystick axis movement to a key; -1 means no key
	    int ConvertInputJoyAxisToKey(int nJoy, int nAxis, float fDelta)
		{
	    	    // This implementation always returns -1, so OnInputJoyAxis sends no keys unless a
	    	    // subclass maps axes.
	    	    int nKey = -1;	    	
	    	    return nKey;
		}
	
		
		

		
}
