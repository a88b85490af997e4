/**
 * Shows a countdown on the HUD while the module's CountdownTimer has time left, and makes the text
 * blink when the countdown appears. SetParams gets the timer, but only from a LawmanModuleSingle
 * module. After each beings update, OnPostBeingsUpdate shows or hides the window when the timer's
 * visibility changes, then writes the title and the seconds. ShowText starts a BlinkText chain
 * through CallMethodIn, and HideText cancels it.
 */
public class HUDCountdownTimer extends HUDComponent  
{
	private		UIWindow	m_cWindow		= null;
	private		UIStatic	m_cTitle		= null;

	private		UIStatic	m_cBottomText	= null;
	private		UIStatic	m_cCenterText	= null;

	HUDCountdownTimer() 
	{
		// The countdown is kept hidden while a menu is open in game.
		m_bVisibleUnderMenuInGame = false;
	}
	
	public 	void 	OnCreate() 
	{ 
		super.OnCreate(); 
		ActivateOnModule(); 
	}
	
	public 	void 	OnInit()
	{
		super.OnInit();
		
		m_cWindow		= GetElem( "ID_COUNTDOWN_TIMER" );
		m_cTitle		= (UIStatic)GetElem( "ID_TITLE" ); 
		
		m_cBottomText	= (UIStatic)GetElem( "ID_BOTTOM_TEXT" ); 		
		m_cCenterText	= (UIStatic)GetElem( "ID_CENTER_TEXT" ); 
	}

	CountdownTimer	m_cCountdownTimer = null;
	
	public void SetParams(	Being 			being, HUDManager	cHud)
	{	
		super.SetParams( being, cHud );
		
		if( m_Being != null && m_Being.m_Module instanceof LawmanModuleSingle )
			m_cCountdownTimer = ((LawmanModuleSingle)m_Being.m_Module).GetCountdownTimer();
		else
			m_cCountdownTimer = null;
	} 
	
	public 	void 	OnPostBeingsUpdate() 
	{ 
		super.OnPostBeingsUpdate(); 
		
		if( m_cCountdownTimer == null )
			return;
		
		if( m_cWindow == null )
			return;

		float	fTime	= m_cCountdownTimer.GetTimeToFinish();		
		// A remaining time of 0 still counts as visible, so only negative values hide the window.
		boolean	bVisible = fTime >= 0.0f ? true : false;
		
		if( m_cWindow.IsVisible() != bVisible )
		{
			if( m_cWindow.IsVisible() )
				HideText();
			else
				ShowText();
		}
		
		if( m_cWindow.IsVisible() )
		{
			String	sText = m_cCountdownTimer.GetTextToDisplay();
			if( sText == null )
				sText = "&HudCountdownTimer_Title&";
			
			UpdateText( fTime, sText );
		}
	}

	void ShowText()
	{
		// Each child is shown on its own because HideText can cancel a blink at a point where the
		// children are still hidden.
		if( m_cWindow != null )
			m_cWindow.Show();
		
		if( m_cTitle != null )
			m_cTitle.Show();
		
		if( m_cBottomText != null )
			m_cBottomText.Show();
		
		if( m_cCenterText != null )
			m_cCenterText.Show();
		
		InitBlinking();
	}
	

	public void HideText()
	{
		if( m_cWindow != null )
			m_cWindow.Hide();		
		
		// Only the window is hidden here, and any pending blink is cancelled.
		DisableCallMethod( "BlinkText" );
	}
	
	void UpdateText( float fTime, String sText )
	{
		if( m_cTitle != null )
			m_cTitle.SetText( sText );
		
		UIStatic	cText = m_cBottomText;
		UIStatic	cEmptyText = m_cCenterText;
		
		boolean		bTitle = sText != null && sText.length() > 0;
		
		// If the title is empty, the number moves to the center field and the bottom field is
		// cleared.
		if( !bTitle )
		{
			cText = m_cCenterText;
			cEmptyText	= m_cBottomText;
		}
		
		if( cText != null )
			cText.SetText( "" + ( (int)fTime + 1 ) );

		if( cEmptyText != null )
			cEmptyText.SetText( "" );
	}
	
	static final	boolean		_BLINKING			= true;
	static final	float		_BLINKING_ON_TIME	= 0.1f;
	static final	float		_BLINKING_OFF_TIME	= 0.1f;
	static final	int			_BLINKING_CNT		= 2;
	private			boolean		m_bBlinkingOn		= false;
	private			int			m_nBlinkingCnt		= 0;

	void InitBlinking()
	{
		if( !_BLINKING )
			return;
		
		// With a count of 2 the sequence is: hide, show (count drops to 1, so it goes on), hide,
		// show (count drops to 0, so it stops). That makes two off-and-on flashes.
		m_nBlinkingCnt	= _BLINKING_CNT;
		m_bBlinkingOn	= true;
		
		// Pending calls are cancelled first so that a second ShowText does not start a second
		// chain next to the first.
		DisableCallMethod( "BlinkText" );
		
		if( m_nBlinkingCnt > 0 )		
			CallMethodIn( "BlinkText", _BLINKING_ON_TIME );
		
		
	}
	
	void BlinkText()
	{
		if( m_bBlinkingOn )
		{
			m_cTitle.Hide();
			m_cBottomText.Hide();
			m_cCenterText.Hide();
			
			CallMethodIn( "BlinkText", _BLINKING_ON_TIME );
		}
		else
		{
			m_cTitle.Show();
			m_cBottomText.Show();
			m_cCenterText.Show();

			if( -- m_nBlinkingCnt > 0 )
				CallMethodIn( "BlinkText", _BLINKING_OFF_TIME );
		}
		
		m_bBlinkingOn = !m_bBlinkingOn;
	}
}
