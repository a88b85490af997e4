// ---------------------------------------------------------------------------------------------------
//
// FadeOutWindow
//
// ---------------------------------------------------------------------------------------------------

public class FadeOutWindow extends UIStatic
{
	// ------------------------------------------------------------------------
	// Member Variables
	// ------------------------------------------------------------------------

	private GameObject m_cCallbackObject = null;
	/**
	 * Method name called on m_cCallbackObject at frame end once the alpha effect finishes. Both
	 * are cleared by the Force methods.
	 */
	private String m_sCallbackMethodName = null;

	private String m_sTexture = "Black.png";

	static float _FADE_OUT_GAME_TIME = 2.0f;
	static float _FADE_IN_GAME_TIME  = 1.0f;

	/**
	 * The defaults are a quarter of the game times: 0.5 s to fade out and 0.25 s to fade in.
	 */
	float m_fFadeOutTime = _FADE_OUT_GAME_TIME / 4;
	float m_fFadeInTime = _FADE_IN_GAME_TIME / 4;

	/**
	 * Text shown only once the window is fully opaque.
	 */
	String m_sShowText = null;

	// ------------------------------------------------------------------------
	// Constructor / Destructor
	// ------------------------------------------------------------------------

	public void OnCreate( )
	{
		super.OnCreate( );

		// for convinience inited on creation
		m_bInited = true;

		// The window registers itself as a sprite of its module and moves on top.
		ActivateOnModule( );
		GetModule( ).AddSprite( this );
		MoveTop( );

		// Sized to cover the whole screen.
		SetRealSize( Vector.GiveTemp( GetScreenWidth(), GetScreenHeight( ), 0 ) );

		// set texture
		UITexture cTexture = new UITexture( m_sTexture, 2, 2, 0.0f, 0.0f, 2, 2 );
		SetNormalTexture( cTexture );

		// text
		SetFont( "TextFontBig" );
		SetFontScale( 1 );
		SetTextPosFlags( ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE |
						 ESpriteText.MULTILINE );

		// start invisible
		SetTextureAlpha( 0.0f );

		// subtitle
		if ( m_bHasSubtitles )
		{
			// Created only when m_bHasSubtitles is true, so the module's skip window has no
			// subtitle child. It starts fully transparent.
			m_cSubtitle = (DialogSubtitle) CreateObject( "DialogSubtitle" );
			m_cSubtitle.SetAlpha( 0.0f );

			AddChild( m_cSubtitle );
			UpdateSubtitle( );
		}
	}

	// ------------------------------------------------------------------------
	// ResetController
	// ------------------------------------------------------------------------

	void ResetController( )
	{
		// A missing input controller is skipped.
		GameInputController cController = LawmanGame.GetInputController( );
		if ( cController != null )
			cController.ResetController( );
	}

	// ------------------------------------------------------------------------
	// StartFadeOut
	// ------------------------------------------------------------------------

	public float StartFadeOut( GameObject cCallbackObject, String sMethod, boolean bShowPleaseWait )
	{
		// A true flag becomes the "&PleaseWait&" text, and false becomes no text.
		return StartFadeOut( cCallbackObject, sMethod, bShowPleaseWait ? "&PleaseWait&" : null );
	}

	public float StartFadeOut( GameObject cCallbackObject, String sMethod, String sText )
	{
		return StartFadeOut( cCallbackObject, sMethod, sText, m_fFadeOutTime );
	}

	public float StartFadeOut( GameObject cCallbackObject, String sMethod, String sText, boolean bContinue )
	{
		return StartFadeOut( cCallbackObject, sMethod, sText, m_fFadeOutTime, bContinue );
	}

	public float StartFadeOut( GameObject cCallbackObject, String sMethod, String sText, float fFadeOutTime )
	{
		return StartFadeOut( cCallbackObject, sMethod, sText, fFadeOutTime, false );
	}

	/**
	 * Every fade-out overload ends here. It activates the module, stores the callback, captures
	 * input and animates alpha to 1, then returns the duration actually used.
	 */
	public float StartFadeOut( GameObject cCallbackObject, String sMethod, String sText, float fFadeOutTime, boolean bContinue )
	{
		m_sShowText = sText;

		( (FadeOutModule) GetModule( ) ).Activate( );

		MoveTop( );

		m_cCallbackObject = cCallbackObject;
		m_sCallbackMethodName = sMethod;

        // With bContinue, only the remaining distance is timed. Example: alpha 0.4 with 0.5 s
        // gives 0.5 * 0.6 = 0.3 s, while alpha 0 keeps the full time.
        if ( bContinue )
        {
            float fCurrAlpha = GetTextureAlpha( );
            if ( fCurrAlpha > 0 )
                fFadeOutTime *= ( 1 - fCurrAlpha );
        }
        else
            SetTextureAlpha( 0 );

		CaptureMouse( );
		CaptureKeyboard( );
		ResetController( );

		Show( );
		// When the animation ends, OnEffectAlphaEnd runs the callback and shows the text.
		SetEffectDestAlpha( 1, fFadeOutTime );

		return fFadeOutTime;
	}

	public void ForceFadeOut( boolean bShowPleaseWait )
	{
		ForceFadeOut( bShowPleaseWait ? "&PleaseWait&" : null );
	}

	/**
	 * Jumps straight to opaque with no callback and a zero-length effect.
	 */
	public void ForceFadeOut( String sText )
	{
		m_sShowText = sText;

		GetModule( ).Activate( );

		MoveTop( );

		m_cCallbackObject = null;
		m_sCallbackMethodName = null;

		SetTextureAlpha( 1 );

		CaptureMouse( );
		CaptureKeyboard( );
		ResetController( );

		Show( );
		SetEffectDestAlpha( 1, 0 );
	}

	// ------------------------------------------------------------------------
	// StartFadeIn
	// ------------------------------------------------------------------------

	public float StartFadeIn( GameObject cCallbackObject, String sMethod )
	{
		return StartFadeIn( cCallbackObject, sMethod, m_fFadeInTime );
	}

	public float StartFadeIn( GameObject cCallbackObject, String sMethod, boolean bContinue )
	{
		return StartFadeIn( cCallbackObject, sMethod, m_fFadeInTime, bContinue );
	}

	public float StartFadeIn( GameObject cCallbackObject, String sMethod, float fFadeInTime )
	{
		return StartFadeIn( cCallbackObject, sMethod, fFadeInTime, false );
	}

	/**
	 * Every fade-in overload ends here. It clears the text and animates alpha to 0.
	 */
	public float StartFadeIn( GameObject cCallbackObject, String sMethod, float fFadeInTime, boolean bContinue )
	{
		m_sShowText = null;
        SetText( "" );

		( (FadeOutModule) GetModule( ) ).Activate( );

		MoveTop( );

		m_cCallbackObject = cCallbackObject;
		m_sCallbackMethodName = sMethod;

        // With bContinue, the time is scaled by the current alpha. Example: alpha 0.6 with 0.25 s
        // gives 0.15 s, while alpha 1 keeps the full time.
        if ( bContinue )
        {
            float fCurrAlpha = GetTextureAlpha( );
            if ( fCurrAlpha < 1 )
                fFadeInTime *= fCurrAlpha ;
        }
        else
            SetTextureAlpha( 1 );

		CaptureMouse( );
		CaptureKeyboard( );
		ResetController( );

		Show( );
		SetEffectDestAlpha( 0, fFadeInTime );

		// Show blocked input processing, and it is unblocked again right away so input is
		// processed while the fade-in runs.
		UnblockInputProcessing( );

		return fFadeInTime;
	}

	/**
	 * Instant fade-in: alpha is set to 1 and a zero-length effect then targets 0, with no
	 * callback.
	 */
	public void ForceFadeIn( )
	{
		m_sShowText = null;
        SetText( "" );

		( (FadeOutModule) GetModule( ) ).Activate( );

		MoveTop( );

		m_cCallbackObject = null;
		m_sCallbackMethodName = null;

		SetTextureAlpha( 1 );

		CaptureMouse( );
		CaptureKeyboard( );
		ResetController( );

		Show( );
		SetEffectDestAlpha( 0, 0 );

		UnblockInputProcessing( );
	}

	// ------------------------------------------------------------------------
	// OnEffectAlphaEnd
	// ------------------------------------------------------------------------

	public void OnEffectAlphaEnd( )
	{
		// At the end of each alpha effect, the stored callback and a HideFadeOutWindow call on the
		// active game module are queued for frame end, and input captures are released.
		super.OnEffectAlphaEnd( );

		// call callback
		if ( m_cCallbackObject != null && m_sCallbackMethodName != null )
			m_cCallbackObject.CallOnFrameEnd( m_sCallbackMethodName );

		// call hide me to handle that case that callback will not call it
		if ( LawmanGame.GetActiveGameModule( ) != null )
			LawmanGame.GetActiveGameModule( ).CallOnFrameEnd( "HideFadeOutWindow" );

		// stop captures
		ClearCaptureMouse( );
		// Releases the keyboard capture taken at the start of each fade.
		ClearCaptureKeyboard( );

		// set text
		if ( m_fTextureAlpha == 1 )
		{
			// Text is applied only when the window is fully opaque. Partial alphas leave the text
			// as it was.
			if ( m_sShowText != null )
				SetText( m_sShowText );
			else
                SetText( "" );
		}

		// force rendering of sprite elements
		ForceRender( );

		// hide once screen is faded in successfully
		if ( m_fTextureAlpha == 0 ) 
        {
			// Reaching alpha 0 hides the window and notifies the module, which deactivates once
			// both windows are hidden.
			Hide( );
        	
			( (FadeOutModule) GetModule( ) ).OnWindowHide( );
        }
	}

	// ------------------------------------------------------------------------
	// Show/Hide Overwritten
	// ------------------------------------------------------------------------

	public void Show( )
	{
		super.Show( );
		// Input processing stays blocked while the window is shown, and Hide unblocks it.
		BlockInputProcessing( );
	}

	public void Hide( )
	{
		super.Hide( );
		UnblockInputProcessing( );

		// hide subtitles
		SetShowSubtitles( false );
		// Clearing the current text means a later show waits for a new OnShowSubtitle.
		m_sCurrentSubtitle = null;
	}

	// ------------------------------------------------------------------------
	// Subtitle
	// ------------------------------------------------------------------------

	DialogSubtitle m_cSubtitle = null;
	/**
	 * The module clears this before initialization for its movie-skip window, so no subtitle child
	 * is created.
	 */
	boolean m_bHasSubtitles = true;
	/**
	 * The subtitle is shown only when this is true and a current text exists. Hide resets it to
	 * false.
	 */
	boolean m_bShowSubtitles = false;

	void SetShowSubtitles( boolean bShow )
	{
		m_bShowSubtitles = bShow;
		UpdateSubtitle( );
	}

	String m_sCurrentSubtitle = null;

	public void OnShowSubtitle( String sText )
	{
		m_sCurrentSubtitle = sText;
		UpdateSubtitle( );
	}

	public void OnHideSubtitle( )
	{
		m_sCurrentSubtitle = null;
		UpdateSubtitle( );
	}

	void UpdateSubtitle( )
	{
		if ( m_cSubtitle != null )
		{
			// The subtitle is re-initialized before each show.
			if ( m_sCurrentSubtitle != null && m_bShowSubtitles )
			{
				m_cSubtitle.Init( );
				m_cSubtitle.Show( m_sCurrentSubtitle );
			}
			else
				m_cSubtitle.Hide( );
		}
	}

	// ------------------------------------------------------------------------
	// MoveTop
	// ------------------------------------------------------------------------

	public void MoveTop( )
	{
		// The subtitle is kept above the window, and a FadeOutModule owner is told so its skip
		// window can be raised too.
		super.MoveTop( );

		if ( m_cSubtitle != null )
			m_cSubtitle.MoveTop( );

		// to handle ordering properly
		if ( GetModule( ) instanceof FadeOutModule )
			( (FadeOutModule) GetModule( ) ).OnFadeOutWindowMoveTop( this );
	}
}
