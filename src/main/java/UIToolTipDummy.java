class UIToolTipDummy extends UIButton
{
	String	 m_sToolTip = (String)null;

	public String GetToolTip() { return m_sToolTip; }
	public void SetToolTip( String sTip )
	{
		m_sToolTip = sTip;
	}

	/**
	 * Fixes the id and name, makes the window its own supervisor, and has it follow the parent's
	 * position and size.
	 */
	public void OnCreate()
	{
		super.OnCreate();

		m_sClassName	= "UIToolTipDummy";
		m_sId			= "TOOLTIP_DUMMY";
		m_cSupervisor	= this;
		SetName( m_sId );
		m_sDefType		= "Specific";
		m_bProcessCommand	= TRUE;
		m_bProcessNotify	= TRUE;
		SetProcessMouse( TRUE );
		m_bCanFocus			= TRUE;
		m_bInited			= TRUE;
		m_bParentPositioningY = TRUE;
		m_bParentPositioningX = TRUE;
		m_bParentSizingX	= TRUE;
		m_bParentSizingY	= TRUE;

	}


	void SetFocus( boolean bFocus )
	{
		super.SetFocus( bFocus );

		UIControlObject pCur;
		// Walks up the supervisor chain to the UserInterface. The loop also stops at a window that
		// is its own supervisor.
		for( pCur=m_cSupervisor; (pCur instanceof UserInterface) == FALSE && pCur.m_cSupervisor != pCur; pCur=pCur.m_cSupervisor )
			;
	}


}
