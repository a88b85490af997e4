/**
 * A modal dialog, laid out by a screen script, that shows a title, a question and either a Yes/No
 * pair or a single OK button, and reports the answer to an owner window along with a caller-chosen
 * ID. OnInit fetches the widgets and must run before Init, which stores the texts, picks the
 * button mode and writes the texts into the widgets. Clicks reach OnUICommand, which routes them
 * to YesFromDlg or NoFromDlg; both cancel any countdown and then call the owner. An optional
 * countdown adds the remaining seconds under the question once a second and calls a named method
 * on a callback object when it reaches zero.
 */
public class MenuYesNoDialog extends GameUserInterface
{

	static final String	 BTN_NO	  = "ID_NO";

	static final String	 BTN_YES  = "ID_YES";

	static final String	 BTN_OK   = "ID_OK";

	/**
	 * Passed back unchanged to the owner's callbacks, so one owner can tell apart answers from
	 * dialogs it opened for different purposes.
	 */
	int					 m_nID	  = -1;

	String				 m_sTitle	   = null;

	String				 m_sQuestion   = null;

	String				 m_sBtnOkText  = null;

	String				 m_sBtnYesText = null;

	String				 m_sBtnNoText  = null;

	GameUserInterface	 m_cWndOwner   = null;

	UIButton			 m_cBtnYes	   = null;

	UIButton			 m_cBtnNo	   = null;

	UIButton			 m_cBtnOk	   = null;

	UIStatic			 m_cQuestion   = null;

	UIStatic			 m_cTitle	   = null;

	boolean				 m_bYesNoType  = true;

	MenuYesNoDialog()
	{
		m_sFileName = "data\\menu\\scr\\YesNoDlg.scr";
		m_bShowBackgroundMovie = false;
	}

	public void OnInit()
	{
		super.OnInit();
		m_cBtnYes = (UIButton)GetElem(BTN_YES);
		m_cBtnNo = (UIButton)GetElem(BTN_NO);
		m_cBtnOk = (UIButton)GetElem(BTN_OK);
		m_cTitle = (UIStatic)GetElem("ID_FRAME");
		m_cQuestion = (UIStatic)GetElem("ID_QUESTION");
		((UIMenu)GetElem("ID_MENU")).m_nFocusAddSelectorDown = 205;
		((UIMenu)GetElem("ID_MENU")).m_nFocusAddSelectorUp = 203;
	}

	void SetOwner( GameUserInterface cNewOwner )
	{
		m_cWndOwner = cNewOwner;
	}

	GameUserInterface GetOwner()
	{
		return m_cWndOwner;
	}

	/**
	 * Uses the widget fields, so it throws if OnInit has not fetched them. A null button text
	 * falls back to the localized default for that button.
	 */
	void Init( int nID, String sTitle, String sQuestion, String sYesBtn, String sNoBtn,
			String sOkBtn, boolean bYesNoType )
	{
		m_nID = nID;
		m_sTitle = sTitle;
		m_sQuestion = sQuestion;
		m_bYesNoType = bYesNoType;
		if ( sOkBtn != null )
			m_sBtnOkText = sOkBtn;
		else
			m_sBtnOkText = Text.Get("&MenuOk&");
		if ( sYesBtn != null )
			m_sBtnYesText = sYesBtn;
		else
			m_sBtnYesText = Text.Get("&MenuYes&");
		if ( sNoBtn != null )
			m_sBtnNoText = sNoBtn;
		else
			m_sBtnNoText = Text.Get("&MenuNo&");
		// The buttons not used in this mode are disabled as well as hidden, so the menu cannot
		// move focus onto an invisible button.
		if ( m_bYesNoType )
		{
			m_cBtnOk.SetDisabled(true);
			m_cBtnOk.Hide();
			m_cBtnYes.SetDisabled(false);
			m_cBtnYes.Show();
			m_cBtnNo.SetDisabled(false);
			m_cBtnNo.Show();
		}
		else
		{
			m_cBtnOk.SetDisabled(false);
			m_cBtnOk.Show();
			m_cBtnYes.SetDisabled(true);
			m_cBtnYes.Hide();
			m_cBtnNo.SetDisabled(true);
			m_cBtnNo.Hide();
		}
		ApplyTexts();
	}

	void ApplyTexts()
	{
		m_cQuestion.SetText(m_sQuestion);
		m_cBtnYes.SetText(m_sBtnYesText);
		m_cBtnNo.SetText(m_sBtnNoText);
		m_cBtnOk.SetText(m_sBtnOkText);
		m_cTitle.SetText(m_sTitle);
	}

	void OnUICommand( UIWindow cSender, int nCommand )
	{
		super.OnUICommand(cSender, nCommand);
		if ( nCommand == 0 )
		{
			// OK counts as a yes, so in OK mode the owner still receives OnYesFromDlg.
			if ( cSender.m_sId.equals(BTN_YES) || cSender.m_sId.equals(BTN_OK) )
				YesFromDlg();
			if ( cSender.m_sId.equals(BTN_NO) )
				NoFromDlg();
		}
	}

	void YesFromDlg()
	{
		CancelCountDown();
		// The owner must have been set with SetOwner before any answer, or this call fails on
		// null.
		m_cWndOwner.OnYesFromDlg(m_nID);
	}

	void NoFromDlg()
	{
		CancelCountDown();
		m_cWndOwner.OnNoFromDlg(m_nID);
	}

	/**
	 * Input processing is stopped and the dialog is moved to the top before the base class makes
	 * it visible.
	 */
	public void Show()
	{
		BreakInputProcessing();
		MoveTop();
		super.Show();
	}

	/**
	 * Escape is handled as a click: No in Yes/No mode, OK (and so a yes) otherwise.
	 */
	void OnKeyEscape()
	{
		if ( m_bYesNoType )
			OnUICommand(m_cBtnNo, 0);
		else
			OnUICommand(m_cBtnOk, 0);
	}

	void HideButtons()
	{
		m_cBtnNo.Hide();
		m_cBtnOk.Hide();
		m_cBtnYes.Hide();
	}

	String		 m_sCountDownCallbackMethod	= null;

	GameObject	 m_cCountDownCallbackObj	= null;

	int			 m_nCountDown				= 0;

	void StartCountDown( int nSeconds, GameObject cCallbackObj, String sCallbackMethod )
	{
		CancelCountDown();
		m_cCountDownCallbackObj = cCallbackObj;
		m_sCountDownCallbackMethod = sCallbackMethod;
		// One extra second because CountDown decrements before it displays: with nSeconds 3 the
		// count becomes 4, and the immediate call shows 3, then 2, 1 and 0 follow at one-second
		// steps.
		m_nCountDown = nSeconds + 1;
		CountDown();
		CallMethodEvery("CountDown", 1.0f);
	}

	void CountDown()
	{
		m_nCountDown--;
		m_cQuestion.SetText(m_sQuestion + "\n" + m_nCountDown);
		// The callback fires only on the tick where the count equals exactly zero, and only while
		// a callback object is set; it is scheduled on that object with no delay.
		if ( m_nCountDown == 0 && m_cCountDownCallbackObj != null )
			m_cCountDownCallbackObj.CallMethodIn(m_sCountDownCallbackMethod, 0.0f);
	}

	void CancelCountDown()
	{
		// Clearing the callback here also stops an answer that arrives during a countdown from
		// triggering the timeout callback later.
		m_sCountDownCallbackMethod = null;
		m_cCountDownCallbackObj = null;
		m_nCountDown = 0;
		DisableCallMethod("CountDown");
	}

	public void CreateNetProblemIndicator()
	{
	}

	public void OnInputJoyAxis( int nJoy, int nAxis, float fDelta )
	{}

	void OnInputJoyButton( int iJoyNum, int iButtonNum, boolean bButtonState )
	{}

}
