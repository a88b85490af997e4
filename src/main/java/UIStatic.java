/**
 * A text label window that keeps its raw text, a localized copy and its font, scale, shift,
 * alignment, color and alpha, then pushes all of them to the base window whenever it redraws.
 * SetText looks up the raw text with Text.Get, then optionally fills in variables and forces upper
 * or lower case. Most setters only store a value and call DisplayText, which does nothing until
 * the window is active and initialised and has a font and text, so values set early take effect on
 * the first real draw. Load reads these values from config keywords, Copy clones them from another
 * UIStatic, and fit-size mode resizes the window to the text extent plus a margin. A fly-text
 * child is created on first use.
 */
class UIStatic extends UIWindow
{

	static final int FORCE_NONE = 0;
	static final int FORCE_UPPER_CASE = 1;
	static final int FORCE_LOWER_CASE = 2;

	static final boolean TRUE = true;
	static final boolean FALSE = false;

	/**
	 * One of the FORCE_* values. It is applied only inside SetText, so a change takes effect at
	 * the next SetText call.
	 */
	int m_nForceTextUpperLowerCase = TRUE?(FORCE_NONE):(0);
	String m_sText = (String)(null);
	boolean m_bTextContainsVariables = TRUE?(FALSE):(false);
	String m_sLocalizedText = (String)(null);

	/**
	 * The color actually drawn. m_vTextColor holds the base color from config or Copy, and only
	 * some setters change both.
	 */
	final Vector m_vCurTextColor = new Vector( 1.0f, 1.0f, 1.0f );

	protected final Vector m_vTextColor = new Vector( 1.0f, 1.0f, 1.0f );

	float m_fTextAlpha = 1.0f;												
	float m_fCurTextAlpha = 1.0f;
	/**
	 * The font DisplayText uses; it is assigned only in OnInit and _SetFont.
	 */
	String	 m_sFontId = (String)(null);
	/**
	 * Holds the requested id after Module.fonts accepted it in SetFont, and null after a
	 * rejection.
	 */
	String	 m_sOriginalFontId = (String)(null);
	float	 m_fFontScale = 1.0f;
	/**
	 * The requested scale that Reload, Load and Copy apply again; m_fFontScale is the applied
	 * value that _SetFontScale stores.
	 */
	float m_fOriginalFontScale = 1.0f;
	int m_nTextPosFlags = ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE;
	UIFlyText	 m_cFlyText = (UIFlyText)(null);
	boolean						 m_bFitTextSize = false;
	/**
	 * Margin added on each side of the text in fit-size mode, in screen units.
	 */
	protected final Vector m_vFitTextSizeMargin = new Vector();
	float	 m_fFontCharactersShiftV = 0.0f;

	public void SetTextColor(float fR, float fG, float fB )
	{
		m_vCurTextColor.fX = fR;
		m_vCurTextColor.fY = fG;
		m_vCurTextColor.fZ = fB;
		DisplayText();
	}

	/**
	 * Module.fonts gets this window and decides the applied scale.
	 */
	public void SetFontScale( float fFontScale )
	{
		m_fOriginalFontScale = fFontScale;
		Module.fonts.UIStaticSetFontScale( this, fFontScale );
	}

	public void SetFontCharactersShiftV( float fShift )
	{
		m_fFontCharactersShiftV = fShift;
		super.SetFontCharactersShiftV( fShift );
	}

	public void _SetFontScale( float fFontScale )
	{
		m_fFontScale = fFontScale;
		super.SetFontScale( fFontScale );
	}

	void SetTextAlpha( float fA ) 
	{ 
		m_fCurTextAlpha = fA; 
		DisplayText(); 
	}
	void SetAlphaForText( float fA ) { m_fTextAlpha=fA; }
	float GetAlphaForText() { return m_fTextAlpha; }

	public void SetTextPosFlags( int nFlags ) 
	{ 
		m_nTextPosFlags = nFlags; 
		DisplayText(); 
	}

	public void OnFrame()
	{ 
		// Frame processing is skipped until the window has been initialised.
		if( m_bInited == FALSE )
			return;

		super.OnFrame();
	}

	public void Reload()
	{
		super.Reload();
		// SetFont returns early without going to the fonts module when it already accepted this
		// same id.
		this.SetFont( m_sFontId );
		this.SetFontScale( m_fOriginalFontScale );
		this.SetTextPosFlags( m_nTextPosFlags );
		this.SetTextColor( m_vCurTextColor.fX, m_vCurTextColor.fY, m_vCurTextColor.fZ, m_fCurTextAlpha );	
		DisplayText();
	}



	public void OnInit()
	{
		super.OnInit();	
		// The default font is used only when Load supplied no Font keyword.
		if( m_sFontId == (String)null )
		{
			m_sFontId = Fonts.GetDefaultFont();
			SetFont( m_sFontId );
		}
	}

	boolean Load( ParseKeyword key ) 
	{
		// Each keyword is tested on its own and handled in file order, and the base Load runs
		// last. Order matters: a Text keyword placed before ForceTextUpperCase or
		// TextContainsVariables is localized without them.
		for( ParseKeyword kw = key.GetChild(); kw != (ParseKeyword)null; kw = kw.GetNext() )
		{	
			
			if( kw.Equals( "ForceTextUpperCase" ) )
				m_nForceTextUpperLowerCase = FORCE_UPPER_CASE;
			if( kw.Equals( "ForceTextLowerCase" ) )
				m_nForceTextUpperLowerCase = FORCE_LOWER_CASE;

			if( kw.Equals( "TextContainsVariables" ) )
				m_bTextContainsVariables = TRUE?(TRUE):(true);

			if( kw.Equals( "FontCharactersShiftV" ) ) 
			{						
				// The value is given for a 600 pixel high screen; a value of 10 on a 768 pixel
				// high screen becomes 10 * 768 / 600 = 12.8.
				m_fFontCharactersShiftV = kw.GetFParam(0) *(float)this.GetScreenHeight() / 600.0f;
				SetFontCharactersShiftV( m_fFontCharactersShiftV );
			}

			if( kw.Equals( "Text" ) ) 
			{							
				m_sText = kw.GetSParam(0); 
				SetText(m_sText); 
			}

			if( kw.Equals( "TextAlpha" ) )	
			{ 
				SetAlphaForText( kw.GetFParam(0) ); 
				// Sets both the base and the current alpha.
				SetTextAlpha( kw.GetFParam(0) ); 
			}			

			if( kw.Equals( "TextColor" ) ) 
			{
				float r = kw.GetFParam(0);	
				float g = kw.GetFParam(1);
				float b = kw.GetFParam(2);

				m_vTextColor.Set( r,g,b );
				// Uses the base alpha, so a TextAlpha keyword placed after TextColor does not
				// affect this call; without one the alpha is 1.0.
				this.SetTextColor( m_vTextColor.fX, m_vTextColor.fY, m_vTextColor.fZ, m_fTextAlpha );
			}		

			if( kw.Equals( "FitTextSizeWithMargin" ) )
			{
				m_bFitTextSize = TRUE;
				m_vFitTextSizeMargin.Set( kw.GetFParam(0), kw.GetFParam(1), 0.0f );

				// The margin is given for an 800x600 screen; 10, 5 on a 1024x768 screen becomes
				// 12.8, 6.4.
				m_vFitTextSizeMargin.fX *= this.GetScreenWidth()/800.0f;
				m_vFitTextSizeMargin.fY *= this.GetScreenHeight()/600.0f;
			}

			if( kw.Equals( "FitTextSize" ) )
			{
				// The feature is on only when the first value is 1; any other value turns it off
				// and clears the margin.
				m_bFitTextSize = (kw.GetIParam(0) == 1);
				if( m_bFitTextSize )
				{
					m_vFitTextSizeMargin.Set( kw.GetFParam(1), kw.GetFParam(2), 0.0f );	

					m_vFitTextSizeMargin.fX *= this.GetScreenWidth()/800.0f;
					m_vFitTextSizeMargin.fY *= this.GetScreenHeight()/600.0f;
				}
				else
					m_vFitTextSizeMargin.Zero();
			}


			if( kw.Equals( "Font" ) )	
			{ 
				this.SetFont( kw.GetSParam(0) ); 
				this.SetFontScale( m_fOriginalFontScale );
				// Localizes and draws the text again with the new font.
				this.SetText( m_sText );
			}
			
			if( kw.Equals( "FontScale" ) )
			{
				m_fOriginalFontScale = kw.GetFParam(0);
				this.SetFontScale( m_fOriginalFontScale );
			}		

			if( kw.Equals( "TextPosFlags" ) ) 
			{ 
				m_nTextPosFlags = kw.GetIParam(0); 
				SetTextPosFlags( m_nTextPosFlags); 
			}
		}

		super.Load( key );
		return TRUE?(TRUE):(true);
	}


	void SetText( String sText )
	{	
		m_sText = sText;

		if( m_sText == (String)null )
		{
			// A null text also clears the localized text, so DisplayText will draw nothing.
			m_sLocalizedText = (String)null;
		}
		else
		{
			String			sTemp;
						
			// Keys that start with "&&" are looked up with their first and last characters
			// removed.
			if(m_sText.startsWith("&&"))
			{
				sTemp = new String(sText);
				sTemp =sText.substring(1, (sText.length()-1));
				
								
				m_sLocalizedText = Text.Get(sTemp);
			}
			else 
				m_sLocalizedText = Text.Get(m_sText);

			if (m_bTextContainsVariables)	{
				// Variables are filled in after localization, and the result goes through Text.Get
				// again.
				m_sLocalizedText = Text.Get(GameObject.ProcessExpressionVariablesInText(m_sLocalizedText));
			}

			// Case forcing runs last, so it also applies to the text that the variables produced.
			switch ( m_nForceTextUpperLowerCase ) {

				case FORCE_UPPER_CASE:
						m_sLocalizedText=GameObject.TextToUpperCase(m_sLocalizedText);
							break;

						case FORCE_LOWER_CASE:
						m_sLocalizedText=GameObject.TextToLowerCase(m_sLocalizedText);
							break;

						default:
						break;
					
			}
		}

		this.DisplayText();	
	}

	String GetText() 
	{
		return m_sText;	
	}

	/**
	 * These static scratch vectors are shared by every UIStatic, and their contents only mean
	 * something during one DisplayText call.
	 */
	static final Vector sl_vDTTextSize = new Vector();

	static final Vector sl_vDTRealPos = new Vector();
	static final Vector sl_vDTRealSize = new Vector();

	void DisplayText() 
	{

		// This guard lets setters run before init; the stored state is applied on the first draw
		// after init.
		if( ! (m_bActive && m_bInited) )
			return;

		if( m_sFontId == (String)null )
			return;

		if( m_sText == (String)null  || m_sLocalizedText == (String)null )
			return;

		// All stored font and color state is pushed to the base window on each draw, because the
		// setters only store it.
		super.SetFont( m_sFontId);
		super.SetFontCharactersShiftV( m_fFontCharactersShiftV );
		super.SetFontScale( m_fFontScale );
		super.SetTextPosFlags( m_nTextPosFlags);

		super.SetTextColor( m_vCurTextColor.fX, m_vCurTextColor.fY, m_vCurTextColor.fZ, m_fCurTextAlpha );

		DisplayText( m_sLocalizedText );

		if( m_bFitTextSize )
		{
			GetTextExtent( m_sLocalizedText, sl_vDTTextSize );
			Vector vTextSize = sl_vDTTextSize;

			// The margin is added to both sides. A text 100 wide with a margin of 10 needs a
			// window 120 wide.
			vTextSize.fX += 2.0f * m_vFitTextSizeMargin.fX;
			vTextSize.fY += 2.0f * m_vFitTextSizeMargin.fY;

			this.GetPos( sl_vDTRealPos );
			this.GetSize( sl_vDTRealSize );
			Vector RealPos = sl_vDTRealPos;
			Vector RealSize = sl_vDTRealSize;

			// Stops when the window already has the fitted size, so a later redraw does not resize
			// it again.
			if( RealSize.IsEqual( vTextSize ) )
				return;
				
			// Keeps the anchored edge in place. For a window at x 100 and 200 wide, with a fitted
			// width of 120, centred text moves x to 140 (centre stays at 200) and right-aligned
			// text moves it to 180 (right edge stays at 300). Without either flag, x is unchanged.
			// Middle wins when both flags are set.
			if( (m_nTextPosFlags & ESpriteText.HORIZ_MIDDLE) == ESpriteText.HORIZ_MIDDLE )
			{
				RealPos.fX += 0.5f * (RealSize.fX - vTextSize.fX);
			}
			else if( (m_nTextPosFlags & ESpriteText.HORIZ_RIGHT) == ESpriteText.HORIZ_RIGHT )
			{
				RealPos.fX = RealPos.AddStatic( RealSize ).fX - vTextSize.fX;
			}

			if( (m_nTextPosFlags & ESpriteText.VERT_MIDDLE) == ESpriteText.VERT_MIDDLE )
			{
				RealPos.fY += 0.5f * (RealSize.fY - vTextSize.fY);
			}
			else if( (m_nTextPosFlags & ESpriteText.VERT_BOTTOM) == ESpriteText.VERT_BOTTOM )
			{
				RealPos.fY = RealPos.AddStatic( RealSize ).fY - vTextSize.fY;
			}

			this.SetRealPos( RealPos );
			this.SetRealSize( vTextSize );

			// The text is drawn again at the new size, then OnSizeAndPos is called.
			DisplayText( m_sLocalizedText );
			this.OnSizeAndPos();
		}
	}

	void Copy( UIWindow cWndDest, UIWindow cWndSrc )
	{
		// Both windows must be UIStatic, or the casts throw.
		UIStatic cDest = (UIStatic)cWndDest;
		UIStatic cSrc = (UIStatic)cWndSrc;

		super.Copy( cDest, cSrc );

		if( cSrc.m_vTextColor != (Vector)null )
		{
			cDest.m_vTextColor.Set(cSrc.m_vTextColor);
			// The base color copied from the source also becomes the destination's current color.
			cDest.SetTextColorV( cDest.m_vTextColor );
		}
		else
		{
			cDest.m_vTextColor.Zero();
		}

		// Uses the font id the fonts module accepted for the source, and falls back to the
		// source's current font.
		if( cSrc.m_sOriginalFontId != (String)null )
		{

			cDest.SetFont( cSrc.m_sOriginalFontId );
		}
		else
		{
			cDest.SetFont( cSrc.m_sFontId );
		}

		cDest.SetFontScale( cSrc.m_fOriginalFontScale );

		cDest.SetTextPosFlags( cSrc.m_nTextPosFlags);

		cDest.m_bFitTextSize = cSrc.m_bFitTextSize;

		if( cSrc.m_vFitTextSizeMargin != (Vector)null )
		{
			cDest.m_vFitTextSizeMargin.Set(cSrc.m_vFitTextSizeMargin);
		}
		else
		{
			cDest.m_vFitTextSizeMargin.Zero();
		}
		cDest.m_nForceTextUpperLowerCase = cSrc.m_nForceTextUpperLowerCase;
		cDest.m_bTextContainsVariables = cSrc.m_bTextContainsVariables;

		cDest.SetAlphaForText(cSrc.m_fTextAlpha);
		// The current alpha comes from the source's base alpha, not its current alpha.
		cDest.SetTextAlpha( cSrc.m_fTextAlpha );
		cDest.SetFontCharactersShiftV( cSrc.m_fFontCharactersShiftV );
		// Text is set last, so it is localized with the copied case and variable settings and
		// drawn with the copied font.
		cDest.SetText( cSrc.m_sText );
	}

	public boolean SetFont( String sFontID ) 
	{
		// Asking again for the current font after it was accepted returns false and changes
		// nothing.
		if( m_sOriginalFontId != (String)null && sFontID.equals(m_sFontId) )
			return FALSE?(FALSE):(false);

		// A rejection clears m_sOriginalFontId, so a later call with the same id tries again.
		// After going to the fonts module the method returns true whether or not the font was
		// accepted.
		if( Module.fonts.UIStaticSetFont( this, sFontID ) )
			m_sOriginalFontId = new String(sFontID);
		else
			m_sOriginalFontId = (String)null;

		return TRUE?(TRUE):(true);
	}

	public void _SetFont( String sFontID )
	{
		m_sFontId = new String(sFontID);
		DisplayText();
	}

	public void SetTextColor( float r, float g, float b, float a )
	{
		m_vCurTextColor.fX=r;
		m_vCurTextColor.fY=g;
		m_vCurTextColor.fZ=b;
		m_fCurTextAlpha=a;
		DisplayText();
	}

	/**
	 * Sets both the base and the current color. Unlike SetTextColor, alpha is left unchanged.
	 */
	public void SetTextAllColors( float r, float g, float b )
	{
		m_vCurTextColor.Set( r, g, b );

		if(m_vTextColor != (Vector)null )
			m_vTextColor.Set( r, g, b );

		DisplayText();
	}

	public void SetTextAllAlpha( float fAlpha )
	{
		m_fTextAlpha = fAlpha;
		m_fCurTextAlpha = fAlpha;
		DisplayText();
	}

	/**
	 * Recurses only into children that are UIStatic; children of other window types, and their
	 * subtrees, keep their alpha.
	 */
	void SetTextAlphaForAll( float fAlpha )
	{
		SetTextAlpha( fAlpha );
		UIWindow ptrWnd = (UIWindow)null;

		UIStatic wndStatic = (UIStatic)null;
		int cnt = m_vChildWindows.size();

		for (int i=0;i<cnt;i++)
		{
			ptrWnd = (UIWindow)m_vChildWindows.elementAt( i );
			if( ptrWnd != (UIWindow)null && ptrWnd instanceof UIStatic ) 
			{
				wndStatic = (UIStatic)ptrWnd;
				wndStatic.SetTextAlphaForAll( fAlpha );
			}
		}
	}

	public void SetTextColorV( Vector color )
	{
		m_vCurTextColor.Set(color);
			DisplayText();
	}

	/**
	 * Blanks the text through the base window while a size effect runs; OnEffectSizeEnd redraws
	 * the stored text.
	 */
	public void OnEffectSizeStart()
	{
		super.DisplayText( "" );
	}

	public void OnEffectSizeEnd()
	{
		DisplayText();
	}

	void SetFlyText( String sText, int nFlyMode, Vector vBorderSize )
	{
		GameObject.LogLine(" SetFlyText " );
		// The fly-text child is created on the first call.
		if( m_cFlyText==(UIFlyText)null )
			CreateFlyText();

		m_cFlyText.m_nFlyTextMode = nFlyMode;
		m_cFlyText.SetTextColor( 0.0f, 0.0f, 0.0f );
			
		m_cFlyText.SetText( sText );
		m_cFlyText.SetLogicSize(vBorderSize);
		m_cFlyText.Fly();
	}

	void CreateFlyText()
	{
		// Created by class name, added as a child and initialised straight away, so it can be used
		// at once.
		m_cFlyText = (UIFlyText)(this.CreateObject( "UIFlyText" ));
		AddChild( m_cFlyText );
		m_cFlyText.OnInit();
	}

	void SetFlyText()
	{	
		if( m_cFlyText!=(UIFlyText)null )
			m_cFlyText.Fly();
	}

	void StopFlyText()
	{	
		if( m_cFlyText != (UIFlyText)null )
			m_cFlyText.StopFly();
	}

	/**
	 * Creates the child if it is missing, so these parameters are kept for later Fly calls.
	 */
	void SetFlyTextParam( int nFlyTextMode, boolean bFlyWrap, float fFlyWrapTime, float fFlyTextTime )
	{	
		if( m_cFlyText == (UIFlyText)null )
			CreateFlyText();

		this.m_cFlyText.m_nFlyTextMode = nFlyTextMode;
		this.m_cFlyText.m_bFlyWrap = bFlyWrap;
		this.m_cFlyText.m_fFlyWrapTime = fFlyWrapTime;
		this.m_cFlyText.m_fFlyTextTime = fFlyTextTime;
	}
	void DisplayTextFitSizeWithMargin( String sText, final Vector vMargin )
	{
		m_bFitTextSize = TRUE?(TRUE):(true);
		// Unlike Load, this margin is used as given and is not scaled to the screen resolution.
		m_vFitTextSizeMargin.Set( vMargin );

		this.SetText( sText );				
	}


	void SetTextFitSizeMargin( float fX, float fY )
	{
		m_bFitTextSize = TRUE?(TRUE):(true);
		// Turns on fitting with the existing localized text, without running SetText again.
		m_vFitTextSizeMargin.Set( fX, fY, 0.0f );
		DisplayText();
	}

	void DisplayTextTest()
	{

		DisplayTextFitSizeWithMargin( "TEST TESTOWY", Vector.Zero);

	}

}
