/**
 * Provides the shared behavior of game menu screens. A modal yes/no dialog and a progress dialog
 * are fetched from the MainMenuModule when the owning module is one, and mouse and keyboard input
 * are turned off while either is up and back on when it closes. Show places the shared cursor at
 * the mouse position, applies static flags that hide the menu frame or character image, can start
 * a CD check that polls every half second, and may raise a Code.pak mismatch dialog. Joystick
 * buttons become Enter or Tab key events queued for the end of the frame. Empty hooks such as
 * OnItemSelected, OnKeyEscape and OnKeyEnter are left for subclasses.
 */
public class GameUserInterface extends UserInterface
{
	// Interface unique id
	private int m_nUIID = -1;
	public int GetUIID(){ return m_nUIID; }
	public void SetUIID(int nid){ m_nUIID = nid;}

	public void OnInit()
	{
		// Set before super.OnInit() so the cursor visibility flag already holds this menu's
		// m_bShowCursor value during base initialization.
		m_bCursorVisible = m_bShowCursor;
		
		super.OnInit();
		
		// Joystick requests are registered only when joystick use is enabled; the joystick input
		// handlers below also return early when it is not.
		if (LawmanGame.IsJoyUsageEnabled())
		{
			RegisterJoyAxisRequest();
			RegisterJoyButtonRequest();
		}
		

		// Get menu frame
		m_cMenuFrame = (UIStatic)GetElem("ID_MENU_FRAME");

	}

	boolean CanPlayMusic() { return m_bPlayBackgroundMusic; }

	public FadeOutWindow GetFadeOutWnd()
	{
		// Precondition: the owning module must be a MainMenuModule, otherwise this cast throws
		// ClassCastException.
		return ((MainMenuModule)GetModule()).GetFadeOutWnd();
	}

	void CallProcessMouse()
	{
		// Schedules SetProcessMouse with zero delay instead of calling it directly; Hide cancels a
		// pending call through DisableCallProcessMouse.
		CallMethodIn("SetProcessMouse", 0.0f);
	}
	void DisableCallProcessMouse()
	{
		DisableCallMethod("SetProcessMouse");
	}
	void SetProcessMouse()
	{
		ProcessMouse(true);
	}
	void ClearFocus()
	{
		SetFocus(false);
	}
	void YesNoDialog(int nID,String sTitle,String sQuestion,String sYesBtn,String sNoBtn,String sOkBtn,boolean bYesNoType, String sFocus)
	{
		// A dialog from the MainMenuModule replaces the held reference; otherwise the previously
		// held m_cYesNoDlg is reused, and if there is none nothing is shown and m_bYesNoDlgVisible
		// stays false.
		if (GetModule() instanceof MainMenuModule)
		{
			MenuYesNoDialog cYesNoDlg = ((MainMenuModule)GetModule()).GetYesNoDlg(this);
			if (cYesNoDlg != null) m_cYesNoDlg = cYesNoDlg;
		}
		if (m_cYesNoDlg != null)
		{
			m_cYesNoDlg.Init(nID,sTitle,sQuestion,sYesBtn,sNoBtn,sOkBtn,bYesNoType);
			m_cYesNoDlg.Show();
			// Input to this menu stays off while the dialog is up; OnYesFromDlg and OnNoFromDlg
			// turn it back on.
			ProcessMouse(false);
			ProcessKb(false);
			
			m_bYesNoDlgVisible = true;
			
			// sFocus names a button inside the dialog, e.g. "ID_OK"; if no such element exists no
			// button gets focus.
			UIMenuButton cButton = (UIMenuButton)m_cYesNoDlg.GetElem(sFocus);
			if (cButton != null) cButton.SetFocus(true);
		}
	}
	void OnYesFromDlg(int nID)
	{
		// For the insert-CD dialog, Yes closes it only once the CD check passes; otherwise the
		// dialog stays open and the polling keeps running.
		if (nID == DLG_INSERT_CD)
		{
			if (!CheckForCD()) return;
			DisableCallMethod("AutoCDCheck");
		}
		
		m_cYesNoDlg.Hide();
		if (GetModule() instanceof MainMenuModule) ((MainMenuModule)GetModule()).ReleaseYesNoDlg(this);
		ProcessMouse(true);
		ProcessKb(true);
		
		m_bYesNoDlgVisible = false;

		// Yes on the resolution dialog keeps the new resolution and lets the menu module decide
		// whether to close the game; No reverts it instead.
		if (nID==DLG_RESOLUTION_CHANGE_APPROVAL)
		{
			LawmanGame.sm_cMenuModule.CheckCloseGameAfterChangeResolutionOrRefresh();
			return;
		}
	}

	void OnNoFromDlg(int nID)
	{
		m_cYesNoDlg.Hide();
		if (GetModule() instanceof MainMenuModule) ((MainMenuModule)GetModule()).ReleaseYesNoDlg(this);
		ProcessMouse(true);
		ProcessKb(true);
		
		m_bYesNoDlgVisible = false;
		
		if (nID==DLG_RESOLUTION_CHANGE_APPROVAL)
		{
			LawmanGame.sm_cMenuModule.RevertResolutionChange();
			return;
		}
	}

	boolean m_bProgressDlgVisible = false;

	/**
	 * Default timings in seconds handed to the progress dialog's Init by the shorter overloads.
	 */
	static final float _PROGRESS_CHECK_TIME  // In seconds
		= 1.0f;
	static final float _PROGRESS_TIME_OUT    // In seconds
		= 60.0f;
	static final float _PROGRESS_UPDATE_TIME // In seconds
		= 0.4f;
	void ProgressDialog(int nId, String sTitle)
	{
		ProgressDialog(nId, sTitle, _PROGRESS_CHECK_TIME, _PROGRESS_TIME_OUT, _PROGRESS_UPDATE_TIME);
	}
	void ProgressDialog(int nId, String sTitle, float fCheckTime)
	{
		ProgressDialog(nId, sTitle, fCheckTime, _PROGRESS_TIME_OUT, _PROGRESS_UPDATE_TIME);
	}
	void ProgressDialog(int nId, String sTitle, float fCheckTime, float fTimeOut )
	{
		// A non-positive check time falls back to the 1.0 s default, e.g. passing 0 gives 1.0; the
		// five-argument overload does no such check.
		ProgressDialog(nId, sTitle, fCheckTime > 0.0f ? fCheckTime : _PROGRESS_CHECK_TIME, fTimeOut, _PROGRESS_UPDATE_TIME);
	}
	void ProgressDialog(int nId, String sTitle, float fCheckTime, float fTimeOut, float fUpdateTime )
	{
		// Any progress dialog already showing is closed first, so a repeated call re-initializes
		// instead of leaving two acquired dialogs.
		HideProgressDialog();
 
		if( GetModule() instanceof MainMenuModule ){
			// The reference is replaced only when the module is a MainMenuModule; otherwise an
			// earlier m_cProgressDlg is reused.
			m_cProgressDlg = ((MainMenuModule)GetModule()).GetProgressDlg(this);
		}
		if( m_cProgressDlg != null ) {
			m_cProgressDlg.Init(nId, sTitle, fCheckTime, fTimeOut, fUpdateTime);
			m_cProgressDlg.SetLogicPos(Vector.Zero);
			m_cProgressDlg.Show();
			ProcessMouse(false);
			ProcessKb(false);
	 
			m_bProgressDlgVisible = true;
		}
	}
	void OnCancelFromProgressDlg(int nId)
	{
		HideProgressDialog();
	}
	
	
	/**
	 * Empty hook for periodic checks from the progress dialog; subclasses override it.
	 */
	void OnCheckFromProgressDlg(int nId)
	{
	 
	}
	

	// function called by progress dialog on timing out.
	// It is meant to be overwritten in derrived class.
	// Default behavior is just to use OnCancel 
	void OnTimeOutFromProgressDlg(int nId)
	{
		HideProgressDialog();
	}
	void HideProgressDialog()
	{
		// The visible flag is set only after a non-null dialog was shown, so this guard makes
		// repeated calls harmless and ensures m_cProgressDlg is non-null below.
		if( !m_bProgressDlgVisible )
			return;

		m_cProgressDlg.Hide();
		if( GetModule() instanceof MainMenuModule ) ((MainMenuModule)GetModule()).ReleaseProgressDlg(this);
		ProcessMouse(true);
		ProcessKb(true);

		m_bProgressDlgVisible = false;
	}

	void CenterCursor()
	{
		// Uses half the screen size, e.g. an 800x600 screen puts the cursor at (400, 300).
		if (m_currCursor != null) m_currCursor.SetPos(Vector.GiveTemp(GetScreenWidth()/2,GetScreenHeight()/2,0));
	}
	/**
	 * Static scratch vector shared by every instance and reused by Show and SelectButton; its
	 * contents last only until the next use.
	 */
	private static final Vector sm_vrPos = new Vector();
	public void Show()
	{
		UpdateTitleAndSubtitle();
		
		SetFocus(false);
		// clear the focus left from the last time this menu was shown

		super.Show();
		// The cursor is moved above the newly shown elements and snapped to the current mouse
		// position, whose fZ component serves as the screen y.
		if (m_currCursor != null)
		{
			m_currCursor.MoveTop();
			GetMousePos(sm_vrPos);
			m_currCursor.SetPos(Vector.GiveTemp(sm_vrPos.fX,sm_vrPos.fZ,0));
		}

		if (sm_bForceNoMenuFrame && m_cMenuFrame != null)
		{
			m_cMenuFrame.SetVisible(false);
		}

		if (sm_bForceNoCharacter)
		{
			UIStatic cStatic = (UIStatic)GetElem("ID_IMAGE");
			if (cStatic != null) cStatic.Hide();
		}

		// Start cd check if needed
		if (m_bCheckCDOnShow)
		{
			// The skip flag is consumed by one Show: that show skips the CD check and later shows
			// perform it again.
			if (sm_bSkipCheckCDOnShow) sm_bSkipCheckCDOnShow = false;
			else StartCDCheck();
		}

		// While a yes/no dialog is already open, the Code.pak check below is skipped so it does
		// not replace that dialog.
		if (m_bYesNoDlgVisible) return;

		if (m_bInited)
		{
			// Check if Code.pak is with propper version
			if (!LawmanGame.sm_bCodePakCorrect)
			{
				// Shows an OK-only dialog (bYesNoType false, no button texts) with focus on
				// "ID_OK".
				YesNoDialog(DLG_CODEPACKS_ERROR
					,"Code.pak - java mismatch"
					,"Code.pak file is older then java/*.class files !!!"
					,null,null,null
					,false
					,"ID_OK"
					);
			}
		}

	}
	/**
	 * The data argument is ignored.
	 */
	public void Show(Object cData) { Show(); }
	public void Hide()
	{
		DisableCallProcessMouse();

		super.Hide();
		// The cursor is the menu module's global cursor (see CreateCursor), so it is shown again
		// after this menu hides.
		if (m_currCursor != null) m_currCursor.Show();
	}

	/**
	 * nResolution is ignored; the menu always loads from m_sFileName.
	 */
	boolean Load(Module module, int nResolution) { return Load(module,m_sFileName,false); } 
	int m_iActualChoose = 0;
	int m_iNumberOfItems = 0;

	UIMenuButton m_cButtonSelected = null;
	/**
	 * Carousel layout in an 800-pixel-wide reference frame: the selected icon sits at x 356 and
	 * neighbours are 88 apart.
	 */
	static final float m_fCenterIconPos = 356.0f;
	static final float m_fIconDistance=88;
	String[]s_aScrIdent;
	
	void SelectButton()
	{
		// Precondition: s_aScrIdent is filled and m_iActualChoose lies in [0, m_iNumberOfItems),
		// or indexing throws.
		String sButton = s_aScrIdent[m_iActualChoose];
		if (m_cButtonSelected != null) m_cButtonSelected.SetCheck(false);
		m_cButtonSelected = (UIMenuButton)GetElem(sButton);
		// The selected element must exist; a null from GetElem throws here.
		m_cButtonSelected.SetCheck(true);
		UIMenuButton cButton = null;

		// Scales reference x positions to the real screen width, e.g. at 1024 pixels the factor is
		// 1.28 and the icon two to the right goes to (356 + 2*88) * 1.28 = 680.96.
		float fFactor = GetScreenWidth()/800.0f;
		for (int i=0,iDifference; i<m_iNumberOfItems; i++)
		{
			cButton = (UIMenuButton)GetElem(s_aScrIdent[i]);
			iDifference=i-m_iActualChoose;
			// Items up to three places from the selection are shown, at most seven icons; the rest
			// are hidden.
			if (Math.abs(iDifference)<4) //show 3 icons on left, 3 icons on right AND middle icon
			{
				// Reads the button's current position so only fX is changed and the other
				// coordinates are kept.
				cButton.GetPos(sm_vrPos);
				sm_vrPos.fX = (m_fCenterIconPos+iDifference*m_fIconDistance)*fFactor;
				cButton.SetRealPos(sm_vrPos);
				cButton.Show();
			}
			else cButton.Hide();
		}
	}

	void OnPrevSelection()
	{
		int iPrevSelection;
		// Wraps around: from item 0 it goes to the last item, and OnNextSelection goes from the
		// last back to 0; with zero items this yields -1.
		if (m_iActualChoose > 0)
		{
			 iPrevSelection = m_iActualChoose-1;
		}
		else
		{
			iPrevSelection = m_iNumberOfItems-1;
		}
		// OnItemSelected does nothing in this class, so the selection changes only if an override
		// updates it.
		OnItemSelected(iPrevSelection);
	}
	void OnNextSelection()
	{
		int iNextSelection;
		if (m_iActualChoose< m_iNumberOfItems-1)
		{
			iNextSelection = m_iActualChoose+1;
		}
		else
		{
			 iNextSelection = 0;
		}

		OnItemSelected(iNextSelection);
	}
	void OnItemSelected(int iItem)
	{
	}
	
	public void OnDestroy()
	{
		// Removes this interface before the base class destroys it.
		Remove();
		super.OnDestroy();
	}

	void HideButtons(){}
	void ThisIsDemoDlg()
	{
		// HideButtons runs before the demo notice is shown; it is empty here.
		HideButtons();
		YesNoDialog(DLG_DEMO_VERSION
			,"&&MenuDlgDemoTitle&&"
			,"&&MenuDlgDemoText&&"
			,null,null,null
			,false
			,"ID_OK"
			);
	}
	void OnGotFocus(String sID) {

	}

	void OnLostFocus(String sID) {

	}

	void OnKeyPressed(int nKey, char nAsci)
	{
		// Base key handling always runs first; the Escape and Enter hooks are suppressed while a
		// yes/no dialog is visible.
		super.OnKeyPressed(nKey,nAsci);
		if (nKey == KB_KEY_ESCAPE)
		{
			if (!m_bYesNoDlgVisible) OnKeyEscape();
		}
		else if (nKey == KB_KEY_RETURN)
		{
			if (!m_bYesNoDlgVisible) OnKeyEnter();
		}
	}

	void OnKeyEscape()
	{
	}

	void OnKeyEnter()
	{

	}

	UICursor CreateCursor() 
	{
		// Every menu gets the same global cursor object, or null when no menu module exists.
		if (LawmanGame.sm_cMenuModule != null) return LawmanGame.sm_cMenuModule.GetGlobalCursor();
		return null;
	}


	/**
	 * Empty, so this class does nothing when asked to remove its cursor.
	 */
	void RemoveCursor() 
	{
	}

	void OnLoadMeshStart()
	{
		ShowLoadingText();
		// Cursor mode 1 is used while a mesh loads and mode 0 afterwards; only a UICursorGame is
		// switched.
		if (m_currCursor instanceof UICursorGame) ((UICursorGame)m_currCursor).SetMode(1);
	}
	void OnLoadMeshEnd()
	{
		HideLoadingText();
		if (m_currCursor instanceof UICursorGame) ((UICursorGame)m_currCursor).SetMode(0);
	}

	// Loading text params
	void ShowLoadingText() 
	{
		// The loading text is created once, on first use; its vis script depends on
		// m_bShowBackground, one for the menu background and one for in-game display.
		if (m_cLoadingText == null)
		{
			m_cLoadingText = (UIStatic)CreateAndAddChildElement("UIStatic","ID_LOADING_TEXT");
			if (m_bShowBackground) ProcessVisScript(_VIS_SCRIPTS_PATH+"/LoadingTextInMenu.vis");
			else ProcessVisScript(_VIS_SCRIPTS_PATH+"/LoadingTextInGame.vis");
		}
		m_cLoadingText.MoveTop();
		m_cLoadingText.Show();
	}

	void HideLoadingText() 
	{
		if (m_cLoadingText != null) m_cLoadingText.Hide();
	}


	/**
	 * Brightness factor for the greyed colors below; yellow keeps blue at 0.
	 */
	static float sm_fGreyed=0.6f;

	final static Vector sm_vColorWhite = new Vector(1,1,1);
	final static Vector sm_vColorYellow = new Vector(1,1,0);
	final static  Vector sm_vColorRed = new Vector(1.0f,0.4f,0.4f);
	final static  Vector sm_vColorBlue = new Vector(0.4f,0.4f,1.0f);
	final static Vector sm_vColorWhiteGreyed = new Vector(sm_fGreyed,sm_fGreyed,sm_fGreyed);
	final static Vector sm_vColorYellowGreyed = new Vector(sm_fGreyed,sm_fGreyed,0);

	boolean GetFontColor(boolean bLocalPlayer, Vector vResult)
	{
		if( vResult == null )
			return false;

		return GetFontColor(bLocalPlayer, true, vResult);
	}

	boolean GetFontColor(boolean bLocalPlayer, boolean bReady ,Vector vResult)
	{
		if( vResult == null )
			return false;

		// The local player gets yellow and others white; a player who is not ready gets the greyed
		// version. The result is whatever SetIfNotNull returns.
		if (bReady) return bLocalPlayer ? vResult.SetIfNotNull(sm_vColorYellow) : vResult.SetIfNotNull(sm_vColorWhite);
		else return bLocalPlayer ? vResult.SetIfNotNull(sm_vColorYellowGreyed) : vResult.SetIfNotNull(sm_vColorWhiteGreyed);
	}

	void UpdateTitleAndSubtitle() {}

	void OnInputJoyButton(int iJoyNum, int iButtonNum, boolean bButtonState)
	{
		// Joystick buttons are ignored while the menu is hidden, a text edit is active, or
		// joystick use is disabled.
		if( !IsVisible() || GetActiveEdit() != null ||
			!LawmanGame.IsJoyUsageEnabled() )
			return;

		if( bButtonState == true )
		{
			// Even button numbers act as Enter and odd ones as Tab, e.g. button 0 is Enter and
			// button 3 is Tab; the key event is queued by method name for the end of the frame, so
			// these strings must match the methods below.
			if( iButtonNum % 2 == 0 )
				CallOnFrameEnd("CallEnterKeyPressed");
			else
				CallOnFrameEnd("CallTabKeyPressed");
		}
		else
		{
			if( iButtonNum % 2 == 0 )
				CallOnFrameEnd("CallEnterKeyReleased");
			else
				CallOnFrameEnd("CallTabKeyReleased");
		}
	}
	public void OnInputJoyAxis(int nJoy, int nAxis, float fDelta)
	{
		if (LawmanGame.IsJoyUsageEnabled())
			super.OnInputJoyAxis(nJoy, nAxis, fDelta);
	}

	void CallEnterKeyPressed()
	{
		CallOnInputKeyGlobal(KB_KEY_RETURN, true, 0);
	}

	void CallEnterKeyReleased()
	{
		CallOnInputKeyGlobal(KB_KEY_RETURN, false, 0);
	}

	void CallTabKeyPressed()
	{
		CallOnInputKeyGlobal(KB_KEY_TAB, true, 0);
	}

	void CallTabKeyReleased()
	{
		CallOnInputKeyGlobal(KB_KEY_TAB, false, 0);
	}

	void DisableButton( String sButton )
	{
		UIMenuButton cButton = (UIMenuButton)GetElem(sButton);
		if(cButton != null)
			cButton.SetDisabled(true);
	}

	void SetInGameMode()
	{
		// Does nothing unless in-game mode is enabled in MainMenuModule.
		if (!MainMenuModule._INGAME_MODE_ENABLED) return;
		m_bShowCursor = true;
		m_bShowBackground = true;
		m_bShowBackgroundMovie = false;
		m_bShowBackgroundCharacter = false;
		m_bShowBackgroundInGame = true;
		m_bShowBackgroundFrame = false;
	}

	boolean StartCDCheck()
	{
		// Returns true at once when the CD is found; otherwise shows the insert-CD dialog and
		// polls AutoCDCheck every 0.5 s until OnYesFromDlg stops it.
		if (CheckForCD()) return true;
		YesNoDialog(DLG_INSERT_CD,"&InsertCD_DlgTitle&","&InsertCD_Dlg&",null,null,null,false,"ID_OK");
		CallMethodEvery("AutoCDCheck",0.5f);
		return false;
	}

	void AutoCDCheck()
	{
		// Goes through OnYesFromDlg, which checks again, stops the polling and closes the dialog.
		if (CheckForCD()) OnYesFromDlg(DLG_INSERT_CD);
	}

	boolean CheckForCD()
	{
		return LawmanGame.CheckForCD(m_bCheckCDWithVerify);
	}

	// Menu interface showing params
	boolean m_bYesNoDlgVisible = false;

	boolean m_bShowBackground = true;
	boolean m_bShowBackgroundFrame = true;
	boolean m_bHideBackgroundPictureSmall = true;
	boolean m_bHideBackgroundPictureFull = true;
	boolean m_bShowBackgroundInGame = false;
	boolean m_bShowBackgroundCharacters = false;
	boolean m_bShowBackgroundMovie = true;
	boolean m_bShowBackgroundCharacter = true;
	boolean m_bShowCursor = true;
	boolean m_bPlayBackgroundMusic = true;

	UIStatic m_cLoadingText = null;

	static final String _EDIT_DIGITS_ONLY = "0123456789";
	static String _VIS_SCRIPTS_PATH = "Data/Menu";

	boolean m_bReloadOnEveryShow = false;
	boolean m_bCheckCDOnShow     = false;
	boolean m_bCheckCDWithVerify = false;

	static boolean sm_bSkipCheckCDOnShow = false;

	MenuYesNoDialog m_cYesNoDlg = null;
	MenuProgressDialog m_cProgressDlg  = null;

	static final String _FORBIDEN_CHARS = "\\/:~!@#$%^&*_+|{}[]<>?,'\"`";

	static final float _PLAYER_COLOR_R = 0;
	static final float _PLAYER_COLOR_G = 1;
	static final float _PLAYER_COLOR_B = 0;

	static final float _INCREASE_COLOR_R = 1;
	static final float _INCREASE_COLOR_G = 1;
	static final float _INCREASE_COLOR_B = 1;

	static final float _DECREASE_COLOR_R = 1;
	static final float _DECREASE_COLOR_G = 1;
	static final float _DECREASE_COLOR_B = 1;

	/**
	 * Dialog IDs passed to YesNoDialog and handed back to OnYesFromDlg and OnNoFromDlg; each value
	 * must stay distinct.
	 */
	static final int DLG_QUIT = 0;
	static final int DLG_SELECT = 1;
	static final int DLG_DEMO_VERSION = 2;
	static final int DLG_ROLLBACK = 3;
	static final int DLG_RESTART = 4;
	static final int DLG_NEXT_RACE = 5;
	static final int DLG_NEXT_MAP = 6;
	static final int DLG_RETIRE = 7;
	static final int DLG_BUY_CAR = 8;
	static final int DLG_SELL_CAR = 9;
	static final int DLG_SET_ACTIVE_CAR = 10;
	static final int DLG_BUY_PART = 11;
	static final int DLG_SELL_PART = 12;
	static final int DLG_MOUNT_PART = 13;
	static final int DLG_DEFAULT_PARTS = 14;
	static final int DLG_REPAIR = 15;
	static final int DLG_WRONG_TYRES = 16;
	static final int DLG_OVERWRITE_REPLAY_SAVE = 17;
	static final int DLG_DELETE_REPLAY = 18;
	static final int DLG_SERVER_SHUTTING_DOWN = 19;
	static final int DLG_RACE_FINISHED_WARNING = 20;
	static final int DLG_TOURNAMENT_FINISHED_WARNING = 21;
	static final int DLG_NEXT_RACE_STARTING_WARNING = 22;
	static final int DLG_NEXT_MAP_STARTING_WARNING = 23;
	static final int DLG_NEXT_RACE_WAITING_WARNING = 24;
	static final int DLG_DISCONNECTED_FROM_SERVER_WARNING = 25;
	static final int DLG_CODEPACKS_ERROR = 26;
	static final int DLG_RESOLUTION_CHANGE_APPROVAL = 27;
	static final int DLG_CLEAR_TIMES_WARNING = 28;
	static final int DLG_DEFAULTMAPSETTINGS_WARNING = 29;
	static final int DLG_TRY_AGAIN = 30;
	static final int DLG_DELETE_PLAYER = 31;
	static final int DLG_INSERT_CD = 32;

	/**
	 * Static flags shared by every menu and applied in Show.
	 */
	static boolean sm_bForceNoCharacter = false;
	static boolean sm_bForceNoMenuFrame = false;
	
	protected UIStatic m_cMenuFrame = null;
}
