/**
 * Marker sprite that shows one objective icon from a shared 256x128 texture atlas, with an
 * optional tooltip. InitLocation picks the normal and accomplished cells from a short code string,
 * sizes the sprite against an 800x600 reference and builds the tooltip child. The position comes
 * either from a fixed world vector or from a named object polled every _UPDATE_POS_TIME seconds.
 * Two flags, local and network, must both be set for CanShow and the mouse handlers. Enable,
 * Disable and the accomplished state put the marker on or off the main HUD compass.
 */
public class DefLocation extends Sprite
{
	static String _DEF_TEXTURE =  "CH_P_ikonki.png";
	static int _DEF_TEX_SPACE_X = 15;
	static int _DEF_TEX_SPACE_Y = 5;

	/**
	 * Icon size comes from the game instance when one exists, else 8.
	 */
	static float  GetDefSizeX()
	{
		if(LawmanGame.GetInstance() != null)
		{
			return LawmanGame.GetInstance().GetHudLocationSize();
		}
		else
		{
			return 8.0f;
		}
	}

	static float  GetDefSizeY()
	{
		if(LawmanGame.GetInstance() != null)
		{
			return LawmanGame.GetInstance().GetHudLocationSize();
		}
		else
		{
			return 8.0f;
		}
	}

	static float	_UPDATE_POS_TIME = 0.02f;

	DefLocation()
	{
		bSG = false;
	}

	@Override
	public void OnCreate()
	{
		SetSpriteMaterial( "sprite_nofiltering.mat" );
	}

	String	m_TexName = _DEF_TEXTURE;
	final Vector	m_vTexSize = new Vector();
	Rect		m_vTexRect = null;
	Rect		m_vTexRectAccomp = null;
	int		m_iTexNo = 0;
	int		m_iGroupNo = 0;
	int		m_iObjectiveNo = 0;

	Vector	m_vWorldPos  = null;
	String	m_TrackedObjectName = null;
	ControlObject	m_TrackedObject = null;

	String	m_sText = null;
	String	m_ToolTip = null;
	Sprite	m_ToolTipSprite = null;
	boolean	m_bToolTipVisible = false;
	Vector	m_vToolTipTextSize = null;

	private boolean	m_bEnabled = false; // czy ma byæ widoczny na compassie w hudmenagerze
	private boolean	m_bEnabledNet = true; // czy ma byæ widoczny przed otrzymaniem komunikatu za network'a

	private boolean m_bObjectiveAccomplished = false;
	boolean	m_bEnableOnStart = true; //wlaczaj przy starcie

	EnumLocationColor m_eColor = new EnumLocationColor( EnumLocationColor._DEFAULT );


	void InitLocation( int iGroupNo, int iObjectiveNo, String meshStringID, Vector vWorldPos, String toolTip, EnumLocationColor	eColor )
	{
		InitLocation( iGroupNo, iObjectiveNo, meshStringID, toolTip, eColor );
		InitWorldPosition( vWorldPos );
	}

	void InitLocation( int iGroupNo, int iObjectiveNo, String meshStringID, String objectName, String toolTip, EnumLocationColor	eColor )
	{
		InitLocation( iGroupNo, iObjectiveNo, meshStringID, toolTip, eColor );
		InitWorldPosition( objectName );
	}

	void InitLocation( int iGroupNo, int iObjectiveNo, String meshStringID, String toolTip, EnumLocationColor	eColor )
	{
		m_eColor = eColor;

		// A null code, or an unknown second character below, returns before any texture is added,
		// so m_iTexNo stays 0. The unknown-character case has already stored the text and numbers.
		if ( meshStringID == null ) {
			CrashLogError( "Bledna cyfra przy tworzeniu sprite'a na mapie" );
			return;
		}
		m_sText = new String( meshStringID );
		m_iGroupNo = iGroupNo;
		m_iObjectiveNo = iObjectiveNo;
		float	fRows, fColumns;
		// The first character is a 1-based row and must parse as a number, or Float.valueOf throws
		// NumberFormatException. An optional second character a, b or c gives column 1 to 3, and
		// no second character gives column 0. For "2b" with size 8: row 1, column 2, so x =
		// 2*(8+15) = 46 and y = 1*(8+5) = 13, giving texture coordinates 46/256 to 54/256 across
		// and 13/128 to 21/128 down.
		fRows = Float.valueOf( meshStringID.substring( 0, 1 ) ) - 1.0f;
		if ( meshStringID.length() == 1 )
		{
			fColumns = 0.0f;
		}
		else
		{
			switch ( meshStringID.charAt( 1 ) )
			{
				case 'a':
					fColumns = 1.0f; break;
				case 'b':
					fColumns = 2.0f; break;
				case 'c':
					fColumns = 3.0f; break;
				default:
					CrashLogError( "Bledna cyfra przy tworzeniu sprite'a na mapie" );
					return;
			}
		}
		float	fPosX, fPosY;
		fPosX = fColumns * ( GetDefSizeX() + _DEF_TEX_SPACE_X );
		fPosY = fRows * ( GetDefSizeY() + _DEF_TEX_SPACE_Y );

		// Row 6 and up, codes starting with 7 or more, ignore the computed cell and use fixed
		// cells at (224, 96) for normal and (224, 112) for accomplished.
		if ( fRows < 6 ) {

			m_vTexRect = new Rect( fPosX * (1.0f/256.0f), fPosY * (1.0f/128.0f),
								( fPosX + GetDefSizeX() ) * (1.0f/256.0f), ( fPosY + GetDefSizeY() ) * (1.0f/128.0f) );

			// Accomplished icons sit four columns to the right: with size 8 that is 4*23 = 92
			// pixels, so "2b" starts at x 138.
			float	fMoveX = 4.0f * ( GetDefSizeX() + _DEF_TEX_SPACE_X ); // shift to "complete" section
			m_vTexRectAccomp = new Rect( ( fPosX + fMoveX ) * (1.0f/256.0f), fPosY * (1.0f/128.0f),
								( fPosX + fMoveX + GetDefSizeX() ) * (1.0f/256.0f), ( fPosY + GetDefSizeY() ) * (1.0f/128.0f) );

		}else{

			fPosX = 224.0f;
			fPosY = 96.0f;

			m_vTexRect = new Rect( fPosX * (1.0f/256.0f), fPosY * (1.0f/128.0f),
								( fPosX + GetDefSizeX() ) * (1.0f/256.0f), ( fPosY + GetDefSizeY() ) * (1.0f/128.0f) );


			fPosY = 112.0f;

			m_vTexRectAccomp = new Rect( fPosX * (1.0f/256.0f), fPosY * (1.0f/128.0f),
								( fPosX + GetDefSizeX() ) * (1.0f/256.0f), ( fPosY + GetDefSizeY() ) * (1.0f/128.0f) );
		}


		m_iTexNo = AddTexture( _DEF_TEXTURE );
		SetUnaccomplishedTex();
		MoveTop();
		m_vTexSize.Set( GetDefSizeX(), GetDefSizeY(), 0.0f );
		// Scaled from an 800x600 layout: size 8 on a 1600x1200 screen becomes 16 by 16.
		SetSize( Vector.GiveTemp( m_vTexSize.fX * GetScreenWidth()/800.0f, m_vTexSize.fY * GetScreenHeight()/600.0f, 0.0f ) );
		m_ToolTip = toolTip;
		// Mouse input is turned on only with a tooltip, as the mouse handlers use m_ToolTipSprite
		// without a null check.
		if ( m_ToolTip != null )
		{
			ProcessMouse( true );
			InitToolTipSprite();
		}
		else
			ProcessMouse( false );
	}

	void InitToolTipSprite()
	{
		m_ToolTipSprite = (Sprite)CreateObject( "Sprite" );
		m_ToolTipSprite.SetNoTexture();
		m_ToolTipSprite.SetTextColor( 1.0f, 1.0f, 1.0f, 0.7f );
		m_ToolTipSprite.SetFont( LawmanFonts.FONT_HINT );
		m_ToolTipSprite.DisplayText( m_ToolTip );
		if ( m_vToolTipTextSize == null )
			m_vToolTipTextSize = new Vector();
		// m_vToolTipTextSize keeps the measured extent so the mouse handlers can raise the tooltip
		// by its text height.
		m_ToolTipSprite.GetTextExtent( m_ToolTip, m_vToolTipTextSize );
		m_ToolTipSprite.SetSize( m_vToolTipTextSize );
		m_ToolTipSprite.ProcessMouse( false );
		AddChild( m_ToolTipSprite );
		m_ToolTipSprite.MoveTop();
	}

	void InitWorldPosition( Vector vWorldPos )
	{
		if ( m_vWorldPos == null )
			m_vWorldPos = new Vector( vWorldPos );
		else
			m_vWorldPos.Set( vWorldPos );
	}

	void InitWorldPosition( String trackedObjectName )
	{
		if ( trackedObjectName != null )
		{
			m_TrackedObjectName = new String( trackedObjectName );
			GetModule();
			// If nothing is found now, UpdateObjectPos retries the lookup by name on each poll.
			m_TrackedObject = (ControlObject)Module.GetObjectByName( trackedObjectName );
			TrackObjectPosition( true );
		}
	}

	void Enable()
	{
		Enable( false );
	}

	/**
	 * Sets only the flag chosen by bNet. The marker goes on the compass unless accomplished,
	 * whatever the other flag is, while CanShow still needs both.
	 */
	void Enable( boolean bNet )
	{
		if ( bNet )
			m_bEnabledNet = true;
		else
			m_bEnabled = true;


		if ( GetHudCompass() != null && !m_bObjectiveAccomplished )
		{
			GetHudCompass().ShowLocation( this );
		}
	}

	void Disable()
	{
		Disable( false );
	}

	void Disable( boolean bNet )
	{
		if ( bNet )
			m_bEnabledNet = false;
		else
			m_bEnabled = false;


		if ( GetHudCompass() != null )
		{
			GetHudCompass().HideLocation( this );
		}
	}

	void UpdateOnHUDManagerChange()
	{
		if ( GetHudCompass() != null )
		{
			if ( m_bEnabled )
			{
				if ( !m_bObjectiveAccomplished )
					GetHudCompass().ShowLocation( this );
			}
			else
			{
				GetHudCompass().HideLocation( this );
			}
		}
	}

	boolean	CanShow()
	{
		if ( m_bEnabled && m_bEnabledNet )
			return true;
		return false;
	}

	boolean	IsEnabled()
	{
		return IsEnabled( false );
	}

	boolean	IsEnabled( boolean bNet )
	{
		return bNet ? m_bEnabledNet : m_bEnabled;
	}

	/**
	 * Reused on every poll, so UpdateObjectPos creates no new Vector each time.
	 */
	final Vector	l_vNewPos = new Vector();
	public void UpdateObjectPos()
	{
		if ( m_vWorldPos == null )
			m_vWorldPos = new Vector();


		if ( m_TrackedObject == null)
		{
			GetModule();
			m_TrackedObject = (ControlObject) Module.GetObjectByName(m_TrackedObjectName);
		}

		if ( m_TrackedObject != null )
		{
			l_vNewPos.Set( m_TrackedObject.GetPositionVectorVolatile() );
			// SetOnMapPos, empty in this class, runs only when the tracked object has moved.
			if ( !l_vNewPos.equals( m_vWorldPos ) )
			{
				m_vWorldPos.Set( l_vNewPos );
				SetOnMapPos();
			}
		}


	}

	/**
	 * Does nothing without a tracked name. Starting reads the position at once, disables any
	 * earlier "UpdateObjectPos" call and schedules it every 0.02 s. Stopping clears
	 * m_TrackedObject, so the next start looks the object up again by name.
	 */
	public void TrackObjectPosition( boolean bTrack )
	{
		if ( m_TrackedObjectName == null )
			return;


		if ( bTrack )
		{
			UpdateObjectPos();
			DisableCallMethod( "UpdateObjectPos" );
			CallMethodEvery( "UpdateObjectPos", _UPDATE_POS_TIME );
		}
		else
		{
			DisableCallMethod( "UpdateObjectPos" );
			m_TrackedObject = null;
		}
	}

	void AttachLocationToParent( Sprite	parent )
	{
		parent.AddChild( this );
		if ( m_TrackedObject != null )
			UpdateObjectPos(); // einmale calcuate position
		else
			SetOnMapPos(); // recalculate position
	}

    void	SetOnMapPos()
    {
    }

    void SetUnaccomplishedTex()
    {
    	m_bObjectiveAccomplished = false;
    	SetAlpha( 1.0f );
    	SetTexture( m_iTexNo, m_vTexRect );
    }

    /**
     * Enable will not put the marker back on the compass until SetUnaccomplishedTex clears the
     * flag, and that method does not re-show it by itself.
     */
    void SetAccomplishedTex()
    {
    	if ( GetHudCompass() != null )
    		GetHudCompass().HideLocation( this );
    	m_bObjectiveAccomplished = true;
    	SetAlpha( 0.5f );
    	SetTexture( m_iTexNo, m_vTexRectAccomp );
    }

    boolean IsAccomplished()
    {
    	return m_bObjectiveAccomplished;
    }

    boolean HasObjective()
    {
    	SingleObjective obj = SingleObjective.m_Manager.FindObjective( m_iGroupNo, m_iObjectiveNo );
    	if ( obj != null )
    		return true;
		return false;
    }

    void ShowLocation()
    {
    	Show();
    	MoveTop();
    	if ( m_ToolTipSprite != null )
    		ProcessMouse( true );
		TrackObjectPosition( true );
	}
	void HideToolTip()
	{
        if ( m_ToolTipSprite != null )
		{
			ProcessMouse( false );
			m_ToolTipSprite.Hide();
		}
	}

	void HideLocation()
	{
		Hide();
		HideToolTip();
		TrackObjectPosition( false );
	}

	void OnMouseMove( float fMouseX, float fMouseY, int iButtonsFlags )
	{
		if ( !m_bEnabled || !m_bEnabledNet )
			return;

		// The tooltip is moved up from the cursor by its text height.
		if ( m_bToolTipVisible )
			m_ToolTipSprite.SetPos( Vector.GiveTemp( fMouseX, fMouseY - m_vToolTipTextSize.fY, 0.0f ) );
	}

	void OnMouseEnter( float fMouseX, float fMouseY )
	{
		if ( !m_bEnabled || !m_bEnabledNet )
			return;

		m_bToolTipVisible = true;
		m_ToolTipSprite.SetPos( Vector.GiveTemp( fMouseX, fMouseY - m_vToolTipTextSize.fY, 0.0f ) );
		m_ToolTipSprite.Show();
		m_ToolTipSprite.MoveTop();
	}
	void OnMouseLeave( float fMouseX, float fMouseY )
	{
		if ( !m_bEnabled || !m_bEnabledNet )
			return;

		m_bToolTipVisible = false;
		m_ToolTipSprite.Hide();
	}

	void OnDestroy()
	{
		if ( m_ToolTipSprite != null )
		{
			GetModule().RemoveSprite( m_ToolTipSprite );
			m_ToolTipSprite.delete();
			m_ToolTipSprite = null;
		}
		// m_iTexNo is set only once InitLocation reaches AddTexture, so a marker whose init failed
		// releases nothing.
		if ( m_iTexNo != 0 )
		{
			ReleaseTexture( m_iTexNo );
		}
	}

    void Destroy()
    {
		GetModule().RemoveSprite( this );
	}

	/**
	 * Null when there is no main HUD manager, so every compass call here checks it first.
	 */
	HUDCompass	GetHudCompass()
	{
		if ( HUDManager.sm_cMainHUDManager != null )
		{
			return HUDManager.sm_cMainHUDManager.GetHUDCompass();
		}
		return null;
	}

}
