/**
 * Modal question window with Yes and No buttons. Init stores its arguments, raises the window
 * above the cursor, builds centred text, applies the background and creates both buttons from one
 * template. It then lays them out, makes the window modal and captures the mouse. SetSize
 * re-centres the window on screen and redoes the layout. OnButton releases modality and forwards
 * the pressed button to the parent window, and Destroy removes the three children from the module.
 */
public class YesNoDialog extends Window
{

	Button btnYes = null;
	Button btnNo = null;
	int nSeparator = 10;
	String sQuestionText = null;
	
	Sprite sprText = null;

	String sBkgTex = "";
	Rect rBkgTex = new Rect( 0f, 0f, 1f, 1f );
	UIElement uiBtnData = null;

	/**
	 * Delegates using the default font.
	 */
	void Init( Module _module, String _sBkgTex, Rect _rBkgTex, UIElement _uiBtnData, String _sQuestion )
	{
		Init( _module, _sBkgTex, _rBkgTex, _uiBtnData, _sQuestion, Fonts.GetDefaultFont() );
	}

	void Init( Module _module, String _sBkgTex, Rect _rBkgTex, UIElement _uiBtnData, String _sQuestion, String sFont )
	{
		sBkgTex = _sBkgTex;
		// A null rect keeps the full 0..1 texture rect, and it also chooses SetBackground over a
		// textured rect further down.
		if ( _rBkgTex != null )
			rBkgTex = _rBkgTex;
		
		uiBtnData = _uiBtnData;

		sQuestionText = _sQuestion;
		
		// init window
		
		SetModule( _module );
		ProcessMouse( true );
		MoveTop();

		Cursor cursor = _module.GetCursor();
		if ( cursor != null )
		{
			// The window is raised first so that the cursor, raised after it, stays on top of the
			// dialog.
			MoveTop();
			cursor.MoveTop();
		}
		
		// init text
		
		sprText = (Sprite)CreateObject( "Sprite" );
		AddChild( sprText );
		
		sprText.SetTextPosFlags(ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE );
		sprText.SetFont( sFont );
		sprText.DisplayText( sQuestionText );
		sprText.Show();
		
		// init background
		
		if ( _rBkgTex != null )
		{
			int nTex = AddTexture( _sBkgTex );
			// An id of 0 skips SetTexture and leaves the window without a background texture.
			if ( nTex != 0 )
			{
				SetTexture( nTex, rBkgTex );
			}
		}
		else
		{
			SetBackground( _sBkgTex );
		}

		Show();
		
		// init buttons
		
		btnYes = (Button)CreateObject( "Button" );
		AddChild( btnYes );
		AddChildWnd( btnYes, this );

		// Both buttons copy their size and textures from _uiBtnData, which must therefore not be
		// null. Their templates differ only in the leading 3 or 4.
		btnYes.Init( new UIElement( 3, 0, new Vector(), _uiBtnData.vSize, _uiBtnData.sUncheckedTex, _uiBtnData.sCheckedTex, _uiBtnData.sDisabledTex, _uiBtnData.sHighlightedTex, 1, "" ), _module );
		btnYes.DisplayText( Text.Get("&BtnYes&") );
		
		btnNo = (Button)CreateObject( "Button" );
		AddChild( btnNo );
		AddChildWnd( btnNo, this );
		
		btnNo.Init( new UIElement( 4, 0, new Vector(), _uiBtnData.vSize, _uiBtnData.sUncheckedTex, _uiBtnData.sCheckedTex, _uiBtnData.sDisabledTex, _uiBtnData.sHighlightedTex, 1, ""), _module );
		btnNo.DisplayText( Text.Get("&BtnNo&") );

		// Layout runs after both buttons exist, because PositionButtons returns early otherwise.
		PositionButtons();

		SetModal();
		CaptureMouse();
	}

	/**
	 * Shared scratch vector that GetSize refills on every layout.
	 */
	private static final Vector sm_vrSize = new Vector();

	void PositionButtons()
	{
		// Returns early until Init has built every child, so a SetSize before Init only moves the
		// window.
		if ( null == btnYes || null == btnNo || null == sprText )
			return;
		
		GetSize(sm_vrSize);
		// The button pair is centred horizontally at two thirds of the height. For example, a
		// 400x300 window with 100-wide buttons gives Yes x=(400-100-100-10)/2=95 and y=200, and No
		// x=95+100+10=205.
		Vector vYesPos = Vector.GiveTemp( 
		                                  (sm_vrSize.fX - btnYes.GetSizeVolatile().fX - btnNo.GetSizeVolatile().fX - nSeparator) / 2, 
		                                  (sm_vrSize.fY / 3) * 2,
		                                  0.0f );
		btnYes.SetRelativePos( vYesPos );
		btnNo.SetRelativePos( Vector.GiveTemp(
											vYesPos.fX + btnYes.GetSizeVolatile().fX + nSeparator,
											vYesPos.fY,
											0.0f ) );

		// The text fills the full width and a third of the height, starting a quarter down, so it
		// spans 75 to 175 for a height of 300.
		sprText.SetSize( Vector.GiveTemp( sm_vrSize.fX, sm_vrSize.fY / 3, 0f ) );
		sprText.SetRelativePos( Vector.GiveTemp( 0f, sm_vrSize.fY / 4, 0f ) );
		
	}

	void OnButton( Button btnSender )
	{
		// Modality and capture are released even when the sender is null.
		ClearModal();
		ClearCaptureMouse();

		if (btnSender == null)
			return;

		if ( wndParent != null )
			wndParent.CallOnButton( btnSender );
	}

	public void SetSize( Vector vNewSize )
	{
		super.SetSize( vNewSize );
		
		// Centres the window on screen using the new size.
		SetPos( Vector.GiveTemp( (GetScreenWidth() - vNewSize.fX) / 2, (GetScreenHeight() - vNewSize.fY) / 2, 0.0f ) );

		PositionButtons();
	}

	void Destroy()
	{
		module.RemoveSprite( btnYes );
		module.RemoveSprite( btnNo );
		module.RemoveSprite( sprText );
	}
}
