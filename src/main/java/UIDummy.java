/**
 * Loads a layout element from a parsed keyword tree and, outside the editor, keeps it as a
 * layout-only node: position and size go into its own m_vPos and m_vSize, read back by GetPos and
 * GetSize, while naming, texture loading, alpha, input, showing, hiding, detaching, texture
 * release and removal reach UIWindow only when UserInterface.s_bInEditor is set. Load walks each
 * child keyword, applying every branch whose name matches, then recomputes texture and layout
 * once; nested Dummy keywords become child elements.
 */
public class UIDummy extends UIWindow
{
   	private final Vector m_vPos = new Vector();
   	private final Vector m_vSize = new Vector();
   	
    //-Ladowanie------------------------------------------------------
    boolean Load ( ParseKeyword wndKey ) 
    {

        // Each key is tested against every branch rather than an else-if chain, and later keys
        // overwrite earlier ones, so ParentPositioning 1 followed by ParentPositioningY 0 leaves X
        // on and Y off.
        for (ParseKeyword paramKey = wndKey.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
            if (paramKey.Equals("Id")) 
			{
                m_sId = paramKey.GetSParam(0);
                
				SetName(m_sId);
			}
			

            if (paramKey.Equals("LogicPos")) 
			{
                float fV0 = paramKey.GetFParam(0);
                float fV1 = paramKey.GetFParam(1);
               
                if (m_sId!=null && m_sId.equals("ID_LIST_PLAYER"))
                {
                	fV0 += 0f;
                }
                SetLogicPos(Vector.GiveTemp(fV0, fV1, 0));
            }

            if (paramKey.Equals("LogicSize")) 
			{
                float fV0 = paramKey.GetFParam(0);
                float fV1 = paramKey.GetFParam(1);

                SetLogicSize(Vector.GiveTemp(fV0, fV1, 0));
            }

            // Texture, TextureID and TextureRect each replace m_cNormalTexture, so the last of
            // them in the file wins; Texture leaves m_rRect null, while TextureRect fills it from
            // six numbers after the file name.
            if (paramKey.Equals("Texture")) 
			{
                m_cNormalTexture = new UITexture();
                m_cNormalTexture.m_sFileName=paramKey.GetSParam(0);
                m_cNormalTexture.m_rRect = null;
                LoadTexture(m_cNormalTexture);
            }

            if (paramKey.Equals("TextureID")) 
			{
            	String sTexID = paramKey.GetSParam(0);
	            UITexture cTex = Module.ms_TextureManager.GetTexture(sTexID);
	            // An unknown texture id only logs an error and leaves any earlier texture in
	            // place.
	            if (cTex != null) 
	            {
	                m_cNormalTexture = new UITexture(cTex);
	                LoadTexture(m_cNormalTexture);
	            } 
	            else
	            	CrashLogErrorD("UNDEFINED TEXTURE "+sTexID);
            }
            
            if (paramKey.Equals("TextureAlpha"))
            	SetTextureAlpha(paramKey.GetFParam(0));
            
            if (paramKey.Equals("TextureRect"))
            {
                m_cNormalTexture = new UITexture();
                m_cNormalTexture.m_sFileName=paramKey.GetSParam(0);
                m_cNormalTexture.SetRect(paramKey.GetFParam(1), paramKey.GetFParam(2), paramKey.GetFParam(3),
                		paramKey.GetFParam(4), paramKey.GetFParam(5), paramKey.GetFParam(6));
                LoadTexture(m_cNormalTexture);
            }

            if (paramKey.Equals("Visible")) 
			{
                int nVal = paramKey.GetIParam(0);
                // Only 1 makes the element visible and any other value hides it; a later Hidden
                // key hides it again.
                if (nVal == 1) 
				{
                    m_bVisible = true;
                } 
				else 
				{
                    m_bVisible = false;
                }
            }

            if (paramKey.Equals("Hidden"))
            	m_bVisible = false;

           
            // ParentPositioning sets both axes at once, PreviousElemPositioning sets both
            // positioning and both sizing flags, and OtherElemAsParentPositioning names one
            // element for positioning and sizing on both axes; the per-axis keys below can then
            // override single values.
            if (paramKey.Equals("ParentPositioning")) 
            	m_bParentPositioningX = m_bParentPositioningY = (paramKey.GetIParam(0) == 1);
            
            if (paramKey.Equals("PreviousElemPositioning")) 
            	m_bPreviousElemPositioningX = m_bPreviousElemPositioningY =
            		m_bPreviousElemSizingX = m_bPreviousElemSizingY = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("OtherElemAsParentPositioning")) 
            {
            	String s = paramKey.GetSParam(0);
            	m_sOtherElemAsParentForSizingY = m_sOtherElemAsParentForSizingX = m_sOtherElemAsParentForPositioningY = 
            		m_sOtherElemAsParentForPositioningX = s;
            }

            if (paramKey.Equals("ParentPositioningX")) 
            	m_bParentPositioningX = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("ParentPositioningY")) 
            	m_bParentPositioningY = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("PreviousElemPositioningX"))
            	m_bPreviousElemPositioningX = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("PreviousElemPositioningY")) 
            	m_bPreviousElemPositioningY = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("OtherElemAsParentPositioningX"))
            	m_sOtherElemAsParentForPositioningX = paramKey.GetSParam(0);

            if (paramKey.Equals("OtherElemAsParentPositioningY"))
            	m_sOtherElemAsParentForPositioningY = paramKey.GetSParam(0);


            if (paramKey.Equals("ParentAlignX"))
            	m_nParentAlignX = paramKey.GetIParam(0);

            if (paramKey.Equals("ParentAlignY"))
            	m_nParentAlignY = paramKey.GetIParam(0);

            if (paramKey.Equals("ParentSizingX"))
            	m_bParentSizingX = paramKey.GetIParam(0) == 1;

            if (paramKey.Equals("ParentSizingY"))
            	m_bParentSizingY = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("PreviousElemSizingX"))
            	m_bPreviousElemSizingX = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("PreviousElemSizingY"))
            	m_bPreviousElemSizingY = (paramKey.GetIParam(0) == 1);

            if (paramKey.Equals("OtherElemAsParentSizingX"))
            	m_sOtherElemAsParentForSizingX = paramKey.GetSParam(0);

            if (paramKey.Equals("OtherElemAsParentSizingY"))
            	m_sOtherElemAsParentForSizingY = paramKey.GetSParam(0);

            if (paramKey.Equals("Dummy"))
            {
                if (m_bLogging) 
                	LogLine("WYKRYLEM: Dummy ---");

                UIWindow cWnd;
                String sClassName;

                sClassName = "UIDummy";
                // Outside the editor the child is always a plain UIDummy; in the editor it is
                // created by class name through CreateUIObject.
                if (!UserInterface.s_bInEditor) 
                	cWnd = new UIDummy();
				else 
                    cWnd = CreateUIObject(sClassName);
                
				cWnd.m_sClassName = sClassName;
                // The child shares this element's supervisor and takes its id from the key's first
                // parameter.
                cWnd.m_cSupervisor = m_cSupervisor;
                cWnd.m_sId = paramKey.GetSParam(0);
                cWnd.SetName(cWnd.m_sId);

                	// The child is typed Specific and attached only when LoadPatternableElem
                	// reports success.
                	cWnd.m_sDefType = "Specific";

                    //--- ladowanie elementu ze wzorca ---------------------
                    if (LoadPatternableElem(paramKey, cWnd, "Window")) 
                    	AddChild(cWnd);
            }
        }

        // Texture and layout are recomputed once, after all keys have been applied.
        OnTextureChange();
        OnSizeAndPos();

        return true;
    }

	/*!-------------------------------------------------------------------------
	Ustawia rzeczywistą pozycje ekranową.

	@param vRealPos - wartość pozycji przeliczona na ekranowe współrzędne
	-------------------------------------------------------------------------*/
	void SetRealPos(final Vector vRealPos)
	{
		// Outside the editor the logic position is derived back from the real one, then the real
		// position is rounded to whole pixels in place, so the caller's vector changes too:
		// 12.6,40.4 is stored as 13,40.
		if (UserInterface.s_bInEditor)
			super.SetRealPos(vRealPos);
		else
		{
			PosRealToLogic(vRealPos, m_vLogicPos);
			vRealPos.fX = Math.round(vRealPos.fX);
			vRealPos.fY = Math.round(vRealPos.fY);
			
			m_vPos.Set(vRealPos);
		}
	}

    public boolean GetSize (Vector vResult ) 
    {
		if(vResult==null) return false;
		
		// Returns the size kept by SetRealSize rather than the base class's; false for a null
		// vResult.
		return vResult.SetIfNotNull(m_vSize);
    }

    //------------------------------------------------------------------------------
    public boolean GetPos (Vector vResult)
    {
		if(vResult==null) return false;
		
		return vResult.SetIfNotNull(m_vPos);
    }
	
	/*!-------------------------------------------------------------------------
	Ustawia rzeczywsty rozmiar.

	@param vSize - rzeczywsty rozmiar elementu
	-------------------------------------------------------------------------*/
	void SetRealSize(final Vector vSize)
	{
		if (UserInterface.s_bInEditor)
			super.SetRealSize(vSize);
		else
		{
			// Without parent sizing the logic width is the real width over m_fDimX, so 200 pixels
			// over 800 gives 0.25; with parent sizing it is relative to the sizing parent's width
			// instead.
			if(!m_bParentSizingX)
				m_vLogicSize.fX = vSize.fX / m_fDimX;
			else
				// skalowanie przedmiotu
				m_vLogicSize.fX = vSize.fX / m_vParentForSizingSize.fX;
			
			if(!m_bParentSizingY)
				m_vLogicSize.fY = vSize.fY / m_fDimY;
			else
				// skalowanie przedmiotu
				m_vLogicSize.fY = vSize.fY / m_vParentForSizingSize.fY;
			
			// vOrig holds the last unrounded size; an identical size returns here after the logic
			// size is updated but before m_vSize changes, otherwise the size is rounded in place,
			// changing the caller's vector, and stored.
			if(vOrig.equals(vSize)) return;
			vOrig.Set(vSize);
			vSize.Round();
			
			m_vSize.Set(vSize);
		}
	}

    /**
     * Outside the editor the name never reaches the base class, so the SetName calls in Load take
     * effect only in the editor.
     */
    public void SetName ( final String sName )
    {
        if (UserInterface.s_bInEditor)
        	super.SetName(sName);
    }
    
    /**
     * Outside the editor Load still keeps the texture description in m_cNormalTexture, but nothing
     * is loaded.
     */
    public void LoadTexture ( final UITexture cTex ) 
    {
    	if (UserInterface.s_bInEditor)
    		super.LoadTexture(cTex);
    }
    
    public void SetAlpha ( final float fAlpha ) 
    {
        if (UserInterface.s_bInEditor)
        	super.SetAlpha(fAlpha);
    }

    public void ProcessMouse(final boolean bEnable)
    {
		if(UserInterface.s_bInEditor)
			super.ProcessMouse(bEnable);
	}
    
    public void ProcessKb(final boolean bEnable)
    {
		if(UserInterface.s_bInEditor)
			super.ProcessKb(bEnable);
	}
    
    public void ProcessJoy(final boolean bEnable)
    {
		if(UserInterface.s_bInEditor)
			super.ProcessJoy(bEnable);
	}
    
    public void Show()
    {
        if (UserInterface.s_bInEditor)
        	super.Show();
    }

    public void Hide()
    {
        if (UserInterface.s_bInEditor)
        	super.Hide();
    }

    /**
     * Empty in every mode, so no effect update runs for this element.
     */
    @Override
	public void UpdateEffect() 
    {
	}

	public void DetachFromParent()
    {
        if (UserInterface.s_bInEditor)
        	super.DetachFromParent();
    }
    
    public void ReleaseTextures()
    {
        if (UserInterface.s_bInEditor)
        	super.ReleaseTextures();
    }

    public void SetNoTexture()
    {
        if (UserInterface.s_bInEditor)
        	super.SetNoTexture();
    }

	void Remove()
	{
        if (UserInterface.s_bInEditor)
        	super.Remove();
	}
}
