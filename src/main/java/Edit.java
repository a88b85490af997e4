/**
 * A text-entry button. Checking it starts editing: it saves the current text for a later cancel,
 * turns on keyboard processing and captures the mouse. Key presses and releases keep the Shift,
 * Ctrl and Alt flags up to date, and only releases edit the text. A released printable key is
 * appended when no Ctrl or Alt is held and the length or width check allows it. Backspace removes
 * the last character. Enter, or a click outside the field, commits with result code 1. Escape
 * restores the saved text with code 2, and both paths then report through CallOnButton. UpdateText
 * builds the displayed string, masked with asterisks in password mode, and places and blinks the
 * cursor sprite.
 */
class Edit extends Button
{
	static final int	EDIT_OK		= 1;
	static final int	EDIT_CANCEL	= 2;

	// shift states...
	boolean		bLCtrl			= false;
	boolean		bRCtrl			= false;
	boolean		bLAlt			= false;
	boolean		bRAlt			= false;
	boolean		bLShift			= false;
	boolean		bRShift			= false;

	/**
	 * Snapshot that Escape restores; it is refreshed when editing starts and by every SetText
	 * call.
	 */
	String		sOldText		= "";
	/**
	 * Cache of asterisks that only grows; UpdateText shows a prefix of it as long as sText.
	 */
	String		sPassText	= "";

	int			m_nTextPosFlags	= ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_LEFT;
	Sprite		m_cCursorSprite = null;
	String		m_sCursorSign	= "_";
	/**
	 * Interval passed to CallMethodEvery. Each BlinkCursor call toggles visibility, so one full
	 * on/off cycle takes two periods.
	 */
	float			m_fCursorBlinkPeriod	= 0.5f;

	// maximum number of characters, -1 means limited by the field width
	int		nCharsLimit			= -1;

	/**
	 * When true, the whole text is upper-cased after every ordinary key release, even when the
	 * typed character was rejected.
	 */
	boolean	m_bSetUpper				= false;
	
	boolean	m_bIsPassword				= false;


	void Init( UIElement data, Module module )
	{
		super.Init( data, module );
		InitCursorSprite();
	}


	/**
	 * Lazy and idempotent, so both Init and SetFont can call it in either order without creating a
	 * second sprite.
	 */
	void InitCursorSprite()
	{
		if ( m_cCursorSprite != null )
		{
			return;
		}
		m_cCursorSprite = (Sprite) CreateObject( "Sprite" );
		AddChild( m_cCursorSprite );
		m_cCursorSprite.SetSize( Vector.GiveTemp( 20, 20, 0 ) );
		m_cCursorSprite.Hide();
	}


	/**
	 * Enters or leaves editing. nIDExtra is reset to -1 first, so a result code left from an
	 * earlier commit or cancel is not reported again.
	 */
	void SetCheck( boolean bCheck )
	{
		nIDExtra = -1;
		// In state 2048 the call changes nothing else, although nIDExtra has already been cleared
		// above.
		if ( this.nBtnState == 2048 ) return;

		if ( bCheck )
		{
			// check the button...
			if ( nCheckedTex != 0 ) SetTexture( nCheckedTex, rCheckedTex );
			sOldText = new String( sText );
			nBtnState = 512;

			ProcessKb( true );
			UpdateText();
			CaptureMouse();
		}
		else
		{
			// uncheck the button...
			if ( nUncheckedTex != 0 ) SetTexture( nUncheckedTex, rUncheckedTex );
			nBtnState = 256;
			UpdateText();
			ProcessKb( false );
			ClearCaptureMouse();
		}
	}


	/**
	 * The flags are stored because UpdateText reapplies them and the empty-text cursor placement
	 * reads them. The cursor sprite must already exist when this runs.
	 */
	public void SetTextPosFlags( int nFlags )
	{
		m_nTextPosFlags = nFlags;
		super.SetTextPosFlags( nFlags );
		m_cCursorSprite.SetTextPosFlags( nFlags );
	}


	/**
	 * Creates the cursor sprite if the font is set before Init, then resizes the sprite to fit the
	 * cursor sign in the new font.
	 */
	public boolean SetFont( String sFont )
	{
		boolean bRet = super.SetFont( sFont );
		if ( m_cCursorSprite == null )
		{
			InitCursorSprite();
		}
		m_cCursorSprite.SetFont( sFont );
		m_cCursorSprite.DisplayTextFitSize( m_sCursorSign );
		return bRet;
	}


	/**
	 * Only the modifier flags change on press; all text editing happens in OnKeyReleased.
	 */
	void OnKeyPressed( int nKey, char nAsci )
	{
		switch ( nKey )
		{
			case EKey._LSHIFT:
				bLShift = true;
				break;
			case EKey._RSHIFT:
				bRShift = true;
				break;
			case EKey._LCONTROL:
				bLCtrl = true;
				break;
			case EKey._RCONTROL:
				bRCtrl = true;
				break;
			case EKey._LMENU:
				bLAlt = true;
				break;
			case EKey._RMENU:
				bRAlt = true;
				break;
		}
	}


	void OnKeyReleased( int nKey, char nAsci )
	{

		String sChr = "";
		char chr = ' ';

		switch ( nKey )
		{
			case EKey._LSHIFT:
				bLShift = false;
				break;
			case EKey._RSHIFT:
				bRShift = false;
				break;
			case EKey._LCONTROL:
				bLCtrl = false;
				break;
			case EKey._RCONTROL:
				bRCtrl = false;
				break;
			case EKey._LMENU:
				bLAlt = false;
				break;
			case EKey._RMENU:
				bRAlt = false;
				break;

			case EKey._RETURN:
				OnKeyEnter();
				break;
			case EKey._BACK:
				OnKeyBackspace();
				break;
			case EKey._ESCAPE:
				OnKeyEscape();
				break;
			default:
				chr = nAsci;
				sChr = sChr + chr;
				// Example with nCharsLimit 3 and text "ab": typing 'c' checks "abc", whose length
				// 3 is within the limit, so it is appended. A following 'd' checks length 4 and is
				// dropped.
				if ( nAsci != 0 && !bLAlt && !bRAlt && !bRCtrl && !bLCtrl && CheckExtent( sText + chr ) ) sText += sChr;
				if( m_bSetUpper )
				{
					sText = TextToUpperCase( sText );
				}
				break;
		}
		UpdateText();
	}


	private static final Vector sm_vrTextExtent = new Vector();
	/**
	 * With a limit set, only the length counts. Otherwise the text plus three spaces must measure
	 * narrower than the field, which leaves a margin. The parameter shadows the sText field, and
	 * the shared static vector is scratch space.
	 */
	boolean CheckExtent( String sText )
	{
		if ( nCharsLimit != -1 )
		{
			if ( sText.length() <= nCharsLimit ) return true;
			else return false;
		}
		String sTest = new String( sText ) + "   ";
		GetTextExtent( sTest, sm_vrTextExtent );

		if ( sm_vrTextExtent.fX >= GetSizeVolatile().fX )
		{
			return false;
		}
		else
		{
			return true;
		}
	}


	void OnKeyBackspace()
	{

		int nSLen = sText.length();
		// On empty text nothing is removed, but the field is still redrawn.
		if ( nSLen > 0 ) sText = sText.substring( 0, nSLen - 1 );
		UpdateText();
	}


	String sTextToDisplay = "";

	void UpdateText()
	{
		if ( m_bIsPassword )
		{
			// Example: sText "abc" with sPassText "*" generates two stars, giving "***". After a
			// backspace sText is "ab", sPassText stays "***", and "**" is shown.
			int nCharsToGenerate = sText.length() - sPassText.length();
			while ( nCharsToGenerate-- > 0 ) { sPassText += '*'; }
			sTextToDisplay = sPassText.substring( 0, sText.length() );
		}
		else
		{
			sTextToDisplay = sText;
		}
		SetTextPosFlags( m_nTextPosFlags );
		DisplayText( sTextToDisplay );
		if ( GetCheck() )
		{
			ShowTextCursor( true );
			UpdateTextCursorPos();
		}
		else
		{
			ShowTextCursor( false );
		}
	}


	void ShowTextCursor( boolean bShow )
	{
		// Cancelling first means repeated calls never leave two blink schedules running at once.
		DisableCallMethod( "BlinkCursor" );
		if ( bShow )
		{
			m_cCursorSprite.Show();
			CallMethodEvery( "BlinkCursor", m_fCursorBlinkPeriod );
		}
		else
		{
			m_cCursorSprite.Hide();
		}
	}


	private static final Vector sm_vrCursorPos	= new Vector();
	private static final Vector sm_vrPos		= new Vector();
	private static final Vector sm_vrLetterSize	= new Vector();
	void UpdateTextCursorPos()
	{
		sm_vrCursorPos.Zero();

		if ( sTextToDisplay.length() != 0 )
		{
			// The extent's height is zeroed, so the cursor sits just right of the text at the
			// text's own vertical position.
			GetTextExtent( sTextToDisplay, sm_vrCursorPos );
			sm_vrCursorPos.fY = 0;
			GetTextPos( sm_vrPos );
			sm_vrCursorPos.Add( sm_vrPos );
		}
		else
		{
			// With no text, the cursor position comes from the alignment flags. Example:
			// VERT_MIDDLE with a field height of 40 and an "N" height of 16 gives y = 20 - 8 = 12.
			// If several horizontal flags are set, the later test wins.
			GetTextExtent( "N", sm_vrLetterSize );
			if ( (m_nTextPosFlags & ESpriteText.HORIZ_LEFT) == ESpriteText.HORIZ_LEFT ) sm_vrCursorPos.fX = 0;
			if ( (m_nTextPosFlags & ESpriteText.HORIZ_MIDDLE) == ESpriteText.HORIZ_MIDDLE ) sm_vrCursorPos.fX = GetSizeVolatile().fX / 2;
			if ( (m_nTextPosFlags & ESpriteText.HORIZ_RIGHT) == ESpriteText.HORIZ_RIGHT ) sm_vrCursorPos.fX = GetSizeVolatile().fX;
			if ( (m_nTextPosFlags & ESpriteText.VERT_TOP) == ESpriteText.VERT_TOP ) sm_vrCursorPos.fY = 0;
			if ( (m_nTextPosFlags & ESpriteText.VERT_MIDDLE) == ESpriteText.VERT_MIDDLE ) sm_vrCursorPos.fY = GetSizeVolatile().fY / 2 - sm_vrLetterSize.fY / 2;
			if ( (m_nTextPosFlags & ESpriteText.VERT_BOTTOM) == ESpriteText.VERT_BOTTOM ) sm_vrCursorPos.fY = GetSizeVolatile().fY - sm_vrLetterSize.fY;
		}
		m_cCursorSprite.SetRelativePos( sm_vrCursorPos );
	}


	void BlinkCursor()
	{
		if ( m_cCursorSprite.IsVisible() )
		{
			m_cCursorSprite.Hide();
		}
		else
		{
			m_cCursorSprite.Show();
		}
	}


	void OnKeyEnter()
	{
		SetCheck( false );
		SetHighlight( false, false );
		// Set after SetCheck(false) because SetCheck resets nIDExtra to -1.
		nIDExtra = 1;
		CallOnButton( this );
	}


	void OnKeyEscape()
	{
		// SetText also stores the restored text in sOldText again.
		SetText( sOldText );
		UpdateText();
		// The code is set after SetCheck(false), so it is not cleared by SetCheck's reset. 2
		// matches EDIT_CANCEL, and 1 in OnKeyEnter matches EDIT_OK.
		SetCheck( false );
		nIDExtra = 2;
		SetHighlight( false, false );
		CallOnButton( this );
	}


	/**
	 * Besides drawing, this makes the new text the value a later Escape returns to.
	 */
	void SetText( String sNewText )
	{
		sOldText = new String( sNewText );
		super.SetText( sNewText );
		UpdateText();
	}


	/**
	 * A click outside the field commits the edit just as Enter does.
	 */
	void OnRBDownOut( float fMouseX, float fMouseY )
	{
		OnKeyEnter();
	}


	void OnLBDownOut( float fMouseX, float fMouseY )
	{
		OnKeyEnter();
	}


	public void DumpHeader( ScriptWriter cWriter )
	{
		// Writes the script header with the numeric ID and the current text.
		cWriter.Write( "Button(\"UIEdit\", \"ID_" + nID + "\", \"" + sText + "\", \"Specific\")" );
	}


	public void DumpData( ScriptWriter cWriter )
	{
		super.DumpData( cWriter );
	}


}
