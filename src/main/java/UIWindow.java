/**
 * Lays out, loads, edits and animates one element in a tree of UI windows drawn as a Sprite. Load
 * reads keyword blocks and creates child elements by class name; each child either gets a
 * registered pattern copied into it or is itself registered as a pattern with the supervising
 * control object. OnInit then resolves the other-element references and runs the first layout.
 * Layout (OnSizeAndPos) turns logic position and size, fractions of the screen or of a reference
 * element, into pixels, and SetPos/SetSize convert pixels back so logic values follow the sprite.
 * Inner edit states handle moving and resizing in the editor, OnFrame drives time-based position,
 * size, alpha, color and angle effects, and many methods share static scratch vectors and the
 * static screen dimensions.
 */
public class UIWindow extends Sprite
{

	/**
	 * Codes shared by parent alignment (m_nParentAlignX/Y) and by refer points for size and roll
	 * effects. GetRealByParentX acts only on _LEFT, _RIGHT, _CENTER, _LEFT_OUT and _RIGHT_OUT, and
	 * GetRealByParentY only on _TOP, _BOTTOM, _CENTER, _TOP_OUT and _BOTTOM_OUT; any other value
	 * falls back to proportional placement. Values 0 to 3 also match the edge codes IsCursorInner
	 * stores in m_nResizeEdge.
	 */
	final static int _LEFT = 0;
	final static int _RIGHT = 1;
	final static int _TOP = 2;
	final static int _BOTTOM = 3;
	final static int _CENTER = 4;
	static final int _LEFT_OUT = 5;
	static final int _RIGHT_OUT = 6;
	static final int _TOP_OUT = 7;
	static final int _BOTTOM_OUT = 8;
	static final int _BOTTOM_RIGHT = 9;
	static final int _BOTTOM_LEFT = 10;
	static final int _TOP_LEFT = 11;
	static final int _TOP_RIGHT = 12;

	/**
	 * Set by the PatternFile keyword; IsAnExternalPatternChild checks it on the nearest pattern
	 * ancestor.
	 */
	String						m_sPatternFile				= null;

	boolean						m_bSavePatternFile			= false;
	boolean						m_bPatternFileElem			= false;


	/**
	 * Set by LoadPatternableElem on the window doing the loading, to the last pattern it copied
	 * into a child.
	 */
	UIWindow					m_cPattern					= null;
	String						m_sPatternName				= null;
	String						m_sSpriteMaterial			= null;


	UITexture					m_cCurTexture				= null;
	/**
	 * Corner sizes in pixels; when either component is nonzero, SetTexture draws through
	 * SetFrameTexture instead of a plain texture. SetTexture replaces this with the texture's own
	 * m_vCorner whenever the texture has a name.
	 */
	Vector						m_vFrameCornerSize			= null;
	
	
	
	/**
	 * Kept in 0..1 by SetTextureAlpha; Show reapplies it, and alpha effects read and write it as
	 * their current value.
	 */
	float	m_fTextureAlpha				= 1.0f;

	/**
	 * Set when an effect starts while a mask texture is loaded; when true, angle effects also
	 * rotate the mask and position effects also move it.
	 */
	boolean						m_bDoNotRotateMask			= false;
	boolean						m_bDoNotMoveMask			= false;
	UITexture					m_cMaskTexture				= null;

	boolean						m_bLogging					= false;
	Object						m_cData						= null;
	/**
	 * Pass counter for OnSizeAndPos: while it is 0 or less, OnSizeAndPos increments it and runs a
	 * second pass, so only the first call on each window lays out twice.
	 */
	int							m_i							= 0;

	String						m_sId;

	/**
	 * One of "Specific", "Pattern" or a string starting with "Regular" (optionally
	 * "Regular.Name"); LoadPatternableElem uses it to decide whether the element loads directly or
	 * copies a pattern first.
	 */
	String						m_sDefType					= "Specific";

	String						m_sClassName				= null;
	UIWindow					m_wndParent					= null;

	/**
	 * Logical child list used for traversal, layout and lookup; AddChild keeps it alongside the
	 * Sprite child tree, except that outside the editor UIDummy children appear only here.
	 */
	java.util.Vector			m_vChildWindows				= new java.util.Vector();
	/**
	 * Control object that receives Command and Notify from this element; set at load time to the
	 * loading window if it is a UIControlObject, otherwise to that window's own supervisor.
	 */
	UIControlObject				m_cSupervisor				= null;

	/**
	 * Remembered input flags: SetProcess* set them, Hide switches input off without clearing them,
	 * and Show restores input from them.
	 */
	boolean						m_bProcessingMouse			= false;
	boolean						m_bProcessingKb				= false;
	boolean						m_bProcessingJoy			= false;
	boolean						m_bVisible					= true;

	UITexture					m_cNormalTexture			= null;
	String						m_sCursorTex				= null;
	UICursor					m_currCursor				= null;
	boolean						m_bCursorVisible			= true;

	/**
	 * Position as fractions: of the screen when not parent positioned (0.1 on an 800 pixel screen
	 * is 80 pixels), otherwise of the reference element's size, offset by its position.
	 */
	final Vector				m_vLogicPos					= new Vector( 0.1f, 0.1f, 0.0f );
	final Vector				m_vLogicSize				= new Vector( 0.2f, 0.2f, 0.0f );

	/**
	 * Pixel position of the positioning reference, refreshed by UpdateParentPos and rounded to
	 * whole pixels.
	 */
	final Vector				m_vParentPos				= new Vector();
	/**
	 * Pixel size of the positioning reference; on axes that are not parent positioned
	 * UpdateParentPos sets it to the screen dimension.
	 */
	final Vector				m_vParentForPositioningSize	= new Vector( 1.0f, 1.0f, 1.0f );
	/**
	 * Pixel size of the sizing reference, refreshed by UpdateParentSize.
	 */
	final Vector				m_vParentForSizingSize		= new Vector( 1.0f, 1.0f, 1.0f );
	boolean						m_bParentPositioningX		= false;
	boolean						m_bParentPositioningY		= false;
	/**
	 * Names read by Load; OnInit and Copy turn them into the window references below through
	 * GetElem on the root window. A resolved reference takes precedence over both the parent and
	 * the previous element on its axis.
	 */
	protected String			m_sOtherElemAsParentForPositioningX	= null;
	protected String			m_sOtherElemAsParentForPositioningY	= null;
	protected String			m_sOtherElemAsParentForSizingX		= null;
	protected String			m_sOtherElemAsParentForSizingY		= null;
	protected UIWindow			m_cOtherElemAsParentForPositioningX	= null;
	protected UIWindow			m_cOtherElemAsParentForPositioningY	= null;
	protected UIWindow			m_cOtherElemAsParentForSizingX		= null;
	protected UIWindow			m_cOtherElemAsParentForSizingY		= null;

	/**
	 * A non-empty id is stored and looked up among the root window's descendants; if nothing has
	 * that id yet the reference stays null but the name is kept, so a later call (OnInit makes
	 * one) can still resolve it. Null or empty clears both name and reference.
	 */
	void SetOtherElemAsParentForPositioningX( String sID )
	{

		if( sID != null && sID.length( ) != 0 )
		{
			m_sOtherElemAsParentForPositioningX = sID;
			m_cOtherElemAsParentForPositioningX = GetRootWindow( ).GetElem( m_sOtherElemAsParentForPositioningX );
		}
		else
		{
			m_sOtherElemAsParentForPositioningX = null;
			m_cOtherElemAsParentForPositioningX = null;
		}

	}

	/**
	 * Same rule as the X variant, for the vertical positioning reference.
	 */
	void SetOtherElemAsParentForPositioningY( String sID )
	{

		if( sID != null && sID.length( ) != 0 )
		{
			m_sOtherElemAsParentForPositioningY = sID;
			m_cOtherElemAsParentForPositioningY = GetRootWindow( ).GetElem( m_sOtherElemAsParentForPositioningY );
		}
		else
		{
			m_sOtherElemAsParentForPositioningY = null;
			m_cOtherElemAsParentForPositioningY = null;
		}

	}

	String GetOtherElemAsParentForPositioningX( )
	{

		return m_sOtherElemAsParentForPositioningX;

	}

	String GetOtherElemAsParentForPositioningY( )
	{

		return m_sOtherElemAsParentForPositioningY;

	}

	/**
	 * Same rule as the positioning setters, for the horizontal sizing reference.
	 */
	void SetOtherElemAsParentForSizingX( String sID )
	{

		if( sID != null && sID.length( ) != 0 )
		{
			m_sOtherElemAsParentForSizingX = sID;
			m_cOtherElemAsParentForSizingX = GetRootWindow( ).GetElem( m_sOtherElemAsParentForSizingX );
		}
		else
		{
			m_sOtherElemAsParentForSizingX = null;
			m_cOtherElemAsParentForSizingX = null;
		}

	}

	/**
	 * Same rule as the positioning setters, for the vertical sizing reference.
	 */
	void SetOtherElemAsParentForSizingY( String sID )
	{

		if( sID != null && sID.length( ) != 0 )
		{
			m_sOtherElemAsParentForSizingY = sID;
			m_cOtherElemAsParentForSizingY = GetRootWindow( ).GetElem( m_sOtherElemAsParentForSizingY );
		}
		else
		{
			m_sOtherElemAsParentForSizingY = null;
			m_cOtherElemAsParentForSizingY = null;
		}

	}

	String GetOtherElemAsParentForSizingX( )
	{

		return m_sOtherElemAsParentForSizingX;

	}

	String GetOtherElemAsParentForSizingY( )
	{

		return m_sOtherElemAsParentForSizingY;

	}

	/**
	 * When set, the previous sibling (see GetPreviousElem) replaces the parent as the positioning
	 * reference on that axis, unless an other-element reference is resolved.
	 */
	boolean						m_bPreviousElemPositioningX	= false;
	boolean						m_bPreviousElemPositioningY	= false;

	/**
	 * Alignment code from the constants at the top, or -1 for proportional placement at
	 * m_vLogicPos inside the reference.
	 */
	int							m_nParentAlignX				= -1;
	int							m_nParentAlignY				= -1;

	/**
	 * When set, the logic size on that axis is a fraction of the sizing reference instead of the
	 * screen.
	 */
	boolean						m_bParentSizingX			= false;
	boolean						m_bParentSizingY			= false;

	boolean						m_bPreviousElemSizingX		= false;
	boolean						m_bPreviousElemSizingY		= false;



	/**
	 * Shared by every window. OnCreate and CalculatePos set it to the screen size, and
	 * CalculateSize sets it to the screen size times GetScaleX/GetScaleY. GetRealX,
	 * PosRealToLogic, SetRealSize and UpdateParentPos therefore read whatever the last such call
	 * on any window stored.
	 */
	static float				m_fDimX;
	static float				m_fDimY;


	boolean						m_bActive					= true;

	/**
	 * Set by OnInit after the children are initialized; OnFrame runs effects only once it is true.
	 */
	boolean						m_bInited					= false;
	boolean						m_bEditStateOnInit			= false;
	boolean						m_bEditState				= false;
	Sprite						m_cEditBorder				= null;

	/**
	 * Texture id of the edit border sprite, -1 when none is loaded.
	 */
	int							m_nEditTexture				= -1;
	String						m_sEditTexName				= null;

	/**
	 * Pixels the edit border extends past each side; m_fEditBorderSens is the width of the band
	 * inside the window edge that acts as a resize grip.
	 */
	float						m_fEditBorderWidth			= 0;
	float						m_fEditBorderSens			= 3;
	boolean						m_bInitBorder				= false;

	String						m_sCursorOutsideEditTex		= null;
	String						m_sCursorSizeTex			= null;
	String						m_sCursorMoveTex			= null;
	/**
	 * 0 when the cursor is outside, 1 over the edge band (a left press starts resizing), 2 over
	 * the inner area (a press starts moving).
	 */
	int							m_nEditMode					= 0;
	String						m_sOldCursorTex				= null;
	/**
	 * Edge under the cursor as set by IsCursorInner: 0 left, 1 right, 2 top, 3 bottom, -1 none;
	 * EditResizeState uses it to choose which side follows the mouse.
	 */
	int							m_nResizeEdge				= -1;
	String						m_sEditCursorTex			= null;

	/**
	 * Set by ConfirmEdit; AreDataUpdated reports it for this window or any descendant, and
	 * DismissDataUpdate clears it for the whole subtree.
	 */
	boolean						m_bWasDataUpdate			= false;

	private final Vector		m_vEffectDestPos			= new Vector();
	private final Vector		m_vEffectStartPos			= new Vector();
	/**
	 * Start point of the last position effect; SetEffectPosOut animates back to it.
	 */
	Vector						m_vPosEffectOut				= null;
	boolean						m_bEffectPos				= false;
	float						m_fEffectPosTime			= 0;
	/**
	 * Set through SetEffectPosParam; CheckEffectSize compares the remaining size distance against
	 * it.
	 */
	float						m_fEffectPosTolerance		= 0.1f;
	private final Vector		m_vEffectPosDiff			= new Vector();
	float						m_fEffectPosSpeed			= 0;
	boolean						m_bEffectFirstPos			= false;
	float						m_fPosEffectLastDiff		= 0;

	private final Vector		m_vEffectDestSize			= new Vector();
	boolean						m_bEffectSize				= false;
	float						m_fEffectSizeTime			= 0;
	float						m_fEffectSizeTolerance		= 0.03f;
	private final Vector		m_vEffectSizeDiff			= new Vector();
	float						m_fEffectSizeSpeed			= 0;
	boolean						m_bEffectFirstSize			= false;

	/**
	 * Corner kept in place while a size effect changes the size; _TOP_LEFT, like any code
	 * FittPosToSize does not handle, leaves the position alone, so growth extends right and down.
	 */
	int							m_nReferPoint				= _TOP_LEFT;


	float						m_fEffectDestAlpha			= 0.0f;
	float						m_fEffectInitialAlpha		= 0.0f;
	boolean						m_bEffectAlpha				= false;
	float						m_fEffectAlphaTime			= 0;
	float						m_fEffectAlphaSpeed			= 0;
	boolean						m_bEffectFirstAlpha			= false;

	float						m_fEffectDestAngle			= 0.0f;
	boolean						m_bEffectAngle				= false;
	float						m_fEffectAngleTime			= 0;
	float						m_fEffectAngleTolerance		= 5.0f;
	float						m_fEffectAngleSpeed			= 0;
	boolean						m_bEffectFirstAngle			= false;
	boolean						m_bContinuous				= false;
	float						m_fLastEffectTime			= 0;
	/**
	 * Minimum seconds between applied effect steps; UpdateEffect ignores calls that come sooner.
	 */
	float						m_fEffectGrain				= 0.03f;
	float						m_fRollShowTime				= 1.0f;
	int							m_nRollShowMode				= _BOTTOM_RIGHT;

	float						m_fRollShowChildTime		= 0.1f;
	/**
	 * Index of the next child ShowEffectNextChild will show.
	 */
	int							m_fRollShowChildCount		= -1;

	/**
	 * Refer point used while rolling; at -1 FittPosToSize leaves the position unchanged.
	 */
	int							m_nRollHideMode				= -1;
	float						m_fRollHideTime				= 1.0f;
	/**
	 * True from the start of a roll-hide until CheckEffectSize restores the saved geometry and
	 * hides the window.
	 */
	boolean						m_bRollingState				= false;
	boolean						m_bChildToEffectShow		= false;
	boolean						m_bAlphaHidingState			= false;
	/**
	 * m_bRolling (on by default) makes HideWithEffect shrink the window to zero and makes
	 * FittPosToSize use m_nRollHideMode; m_bUnrolling makes ShowWithEffect grow the window from
	 * zero with m_nRollShowMode.
	 */
	boolean						m_bRolling					= true;
	boolean						m_bUnrolling				= false;
	boolean						m_bUnrollingChild			= false;
	/**
	 * Fade durations in seconds; 0 or less disables the fade in ShowWithEffect and HideWithEffect.
	 */
	float						m_fEffectAlphaShowTime		= -1;
	float						m_fEffectAlphaHideTime		= -1;
	float						m_fEffectHideAlphaAfter		= 0.0f;

	/**
	 * When set (the default), ShowWithEffect slides the window from m_vEffectShowStartPos, in
	 * logic coordinates, to its current logic position over m_fEffectShowStartPosTime seconds.
	 */
	boolean						m_bEffectShowStartPos		= true;
	final Vector				m_vEffectShowStartPos		= new Vector( 0, 0, 0 );
	float						m_fEffectShowStartPosTime	= 1.0f;
	boolean						m_bEffectStartPosState		= false;

	/**
	 * Logic geometry saved by HideWithEffect before a roll-hide shrinks the window, restored when
	 * the roll ends.
	 */
	Vector						m_vRollEndPos				= null;
	Vector						m_vRollEndSize				= null;

	UIWindow( )
	{

	}

	/**
	 * Seeds the shared screen dimensions before any layout has run.
	 */
	void OnCreate( )
	{

		m_fDimX = (float) GameObject.GetScreenWidth( );
		m_fDimY = (float) GameObject.GetScreenHeight( );

	}


	/**
	 * Children are only switched while this window is not in edit state; EditState deactivates
	 * them and NoEditState reactivates them itself.
	 */
	void SetActive( boolean bActive )
	{

		m_bActive = bActive;

		if( !m_bEditState )
		{
			int cnt = m_vChildWindows.size( );
			for( int i = 0; i < cnt; ++i )
			{
				UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );

				wnd.SetActive( bActive );
			}
		}

	}


	void SetData( Object cData )
	{

		m_cData = cData;

	}

	Object GetData( )
	{

		return m_cData;

	}

	/**
	 * Effects advance only after OnInit has marked the window initialized.
	 */
	public void OnFrame( )
	{

		if( !m_bInited ) return;

		UpdateEffect( );


	}

	/**
	 * Rebuilds the whole subtree: layout first, then textures (skipped in the editor unless game
	 * rendering is blocked), then one effect step, then each child in list order.
	 */
	public void Reload( )
	{


		OnSizeAndPos( );

		if( !UserInterface.s_bInEditor || GameObject.IsGameRenderingBlocked( ) )
		{
			OnTextureChange( );
		}
		OnFrame( );

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.Reload( );
		}

	}

	/**
	 * Layout only, for this window and all its descendants, each parent before its children.
	 */
	public void ReloadSizeAndPos( )
	{

		OnSizeAndPos( );

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.ReloadSizeAndPos( );
		}

	}

	/**
	 * A normal texture with id 0 (not loaded) leaves the current texture as it is; only a missing
	 * normal texture clears it.
	 */
	public void OnTextureChange( )
	{

		if( m_cNormalTexture != null )
		{
			if( m_cNormalTexture.m_nId != 0 )
			{
				SetTexture( m_cNormalTexture );
			}
		}
		else
		{
			SetNoTexture( );
		}

	}

	/**
	 * Scratch vectors shared by all windows; their contents last only until the next call that
	 * uses them, so results must be copied out before calling other layout methods.
	 */
	private static final Vector	sm_vrNewPos		= new Vector( );
	private static final Vector	sm_vrNewSize	= new Vector( );
	private static final Vector	sm_vrCalcPos	= new Vector( );
	private static final Vector	sm_vrCalcSize	= new Vector( );

	/**
	 * Pixel position into vResult. An axis that is not parent positioned gives logic × screen ×
	 * position scale, e.g. 0.25 × 800 × 1 = 200; a parent-positioned axis takes GetRealByParentX/Y
	 * after the references are refreshed. Returns false only for a null vResult.
	 */
	boolean CalculatePos( Vector vResult )
	{

		if( vResult == null ) return false;

		sm_vrNewPos.Zero( );

		m_fDimX = GetScreenWidth( );
		m_fDimY = GetScreenHeight( );

		if( m_bParentPositioningX || m_bParentPositioningY ) UpdateParentPos( );

		if( !m_bParentPositioningX )
		{
			sm_vrNewPos.fX = m_vLogicPos.fX * m_fDimX * GetScaleXForPos( );
		}
		else
		{
			sm_vrNewPos.fX = GetRealByParentX( );
		}
		if( !m_bParentPositioningY )
		{
			sm_vrNewPos.fY = m_vLogicPos.fY * m_fDimY * GetScaleYForPos( );
		}
		else
		{
			sm_vrNewPos.fY = GetRealByParentY( );
		}
		sm_vrNewPos.fZ = 0.0f;

		return vResult.SetIfNotNull( sm_vrNewPos );

	}

	/**
	 * Turns on aspect correction for size through GetScaleX/Y; m_bKeepAspectRatioScaleX picks the
	 * scaled axis and m_bKeepAspectRatioForPos extends the correction to positions.
	 */
	void SetKeepAspectRatio( boolean bKeep )
	{


		this.m_bKeepAspectRatio = bKeep;

	}

	boolean m_bKeepAspectRatio			= false;
	boolean m_bKeepAspectRatioScaleX	= false;
	boolean m_bKeepAspectRatioForPos	= false;

	/**
	 * Ratio of the screen's aspect to 4:3, applied to width only when aspect keeping is on and the
	 * X axis is selected: at 1920×1080 it is (1920/1080)/(4/3) ≈ 1.333, at 800×600 exactly 1.
	 */
	float GetScaleX( )
	{

		if( m_bKeepAspectRatio && m_bKeepAspectRatioScaleX )
		{
			return ( GetScreenWidth( ) / (float) GetScreenHeight( ) ) / ( 4 / 3.0f );
		}
		else
		{
			return 1;
		}

	}

	/**
	 * Same ratio, applied to height when aspect keeping is on and the X axis is not selected.
	 */
	float GetScaleY( )
	{

		if( m_bKeepAspectRatio && !m_bKeepAspectRatioScaleX )
		{
			return ( GetScreenWidth( ) / (float) GetScreenHeight( ) ) / ( 4 / 3.0f );
		}
		else
		{
			return 1;
		}

	}

	/**
	 * As GetScaleX, but only when aspect keeping also applies to positions; CalculatePos and
	 * centered alignment use it.
	 */
	float GetScaleXForPos( )
	{

		if( m_bKeepAspectRatio && m_bKeepAspectRatioScaleX && m_bKeepAspectRatioForPos )
		{
			return ( GetScreenWidth( ) / (float) GetScreenHeight( ) ) / ( 4 / 3.0f );
		}
		else
		{
			return 1;
		}

	}

	float GetScaleYForPos( )
	{

		if( m_bKeepAspectRatio && !m_bKeepAspectRatioScaleX && m_bKeepAspectRatioForPos )
		{
			return ( GetScreenWidth( ) / (float) GetScreenHeight( ) ) / ( 4 / 3.0f );
		}
		else
		{
			return 1;
		}

	}

	/**
	 * Screen-based size is logic × screen × scale (0.5 × 800 × 1 = 400); a parent-sized axis uses
	 * logic × reference size instead (0.5 × 300 = 150). Leaves the shared m_fDimX/m_fDimY holding
	 * the scaled screen size.
	 */
	boolean CalculateSize( Vector vResult )
	{

		if( vResult == null ) return false;

		m_fDimX = ( GetScreenWidth( ) * GetScaleX( ) );
		m_fDimY = ( GetScreenHeight( ) * GetScaleY( ) );

		sm_vrNewSize.Set( m_vLogicSize.fX * m_fDimX, m_vLogicSize.fY * m_fDimY, 0.0f );

		if( m_bParentSizingX || m_bParentSizingY ) UpdateParentSize( );

		if( m_bParentSizingX )
		{
			sm_vrNewSize.fX = m_vLogicSize.fX * m_vParentForSizingSize.fX;
		}

		if( m_bParentSizingY )
		{
			sm_vrNewSize.fY = m_vLogicSize.fY * m_vParentForSizingSize.fY;
		}


		return vResult.SetIfNotNull( sm_vrNewSize );

	}

	/**
	 * Position is set before size, and SetPos goes through SetRealPos so the logic position is
	 * recomputed from the pixels. _RIGHT alignment reads the sprite's current size, which this
	 * pass sets only after the position, so on the first call the second pass places the window
	 * with the size the first pass set.
	 */
	public void OnSizeAndPos( )
	{

		CalculatePos( sm_vrCalcPos );
		SetPos( sm_vrCalcPos );

		CalculateSize( sm_vrCalcSize );
		SetSize( sm_vrCalcSize );

		if( m_i <= 0 )
		{
			m_i++ ;
			OnSizeAndPos( );
		}

	}







	/**
	 * Children initialize first, depth first. Edit state is entered if EditStateOnInit asked for
	 * it, and m_bInited is set so OnFrame effects can run. The other-element names read by Load
	 * are resolved now that the tree is attached. Visibility is then applied (patterns stay
	 * hidden) and the layout computed.
	 */
	public void OnInit( )
	{

		if( m_bLogging )
		{
			LogLine( "OnInit: " + m_sId );
		}

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.OnInit( );
		}

		if( m_bEditStateOnInit )
			SetEditState();

		m_bInited = true;


		SetOtherElemAsParentForPositioningX( m_sOtherElemAsParentForPositioningX );
		SetOtherElemAsParentForPositioningY( m_sOtherElemAsParentForPositioningY );
		SetOtherElemAsParentForSizingX( m_sOtherElemAsParentForSizingX );
		SetOtherElemAsParentForSizingY( m_sOtherElemAsParentForSizingY );



		SetVisible( m_bVisible );
		OnSizeAndPos( );

	}

	float GetLogicPosX( )
	{
	
		return m_vLogicPos.fX;
	
	}
	
	float GetLogicPosY( )
	{
	
		return m_vLogicPos.fY;
	
	}
	
	boolean GetLogicPos( Vector vResult )
	{
	
		if( vResult == null ) return false;
	
		return vResult.SetIfNotNull( m_vLogicPos );
	
	}
	/**
	 * Copies the fractions and relayouts at once; values are not clamped, so fractions outside
	 * 0..1 place the window beyond its reference.
	 */
	void SetLogicPos( Vector vPos )
	{
	
		if( vPos == null ) return;
	
		m_vLogicPos.Set( vPos );
		OnSizeAndPos( );
	
	}
	
	float GetLogicSizeX( )
	{
	
		return m_vLogicSize.fX;
	
	}
	
	float GetLogicSizeY( )
	{
	
		return m_vLogicSize.fY;
	
	}
	
	void SetLogicSize( Vector vSize )
	{
	
		if( vSize == null ) return;
	
		m_vLogicSize.Set( vSize );
		OnSizeAndPos( );
	
	}
	
	boolean GetLogicSize( Vector vResult )
	{
	
		if( vResult == null ) return false;
	
		return vResult.SetIfNotNull( m_vLogicSize );
	
	}
	
	/**
	 * Inverse of the position mapping. On a parent-positioned axis the result is (pixel −
	 * reference position) / reference size, e.g. (200 − 100) / 400 = 0.25, and a zero reference
	 * size leaves the axis at 0. Other axes divide by the shared m_fDimX/m_fDimY. vPosReal must
	 * not be null.
	 */
	boolean PosRealToLogic( Vector vPosReal, Vector vResult )
	{
	
		if( vResult == null ) return false;
	
		vResult.Zero( );
	
		if( m_bParentPositioningX )
		{
			float fFromParentBeginX = vPosReal.fX - m_vParentPos.fX;
			if( m_vParentForPositioningSize.fX != 0.0f )
				vResult.fX = fFromParentBeginX / m_vParentForPositioningSize.fX;
		}
		else
		{
			vResult.fX = vPosReal.fX / m_fDimX;
		}
	
		if( m_bParentPositioningY )
		{
			float fFromParentBeginY = vPosReal.fY - m_vParentPos.fY;
			if( m_vParentForPositioningSize.fY != 0 )
				vResult.fY = fFromParentBeginY / m_vParentForPositioningSize.fY;
		}
		else
		{
			vResult.fY = vPosReal.fY / m_fDimY;
		}
	
		return true;
	
	}
	
	/**
	 * The logic position comes from the unrounded pixels; the caller's vector is then rounded in
	 * place before it reaches the sprite.
	 */
	void SetRealPos( Vector vPos )
	{
	
		PosRealToLogic( vPos, m_vLogicPos );
	
		vPos.fX = Math.round(vPos.fX);
		vPos.fY = Math.round(vPos.fY);
	
		super.SetPos( vPos );
	
	}
	
	void SetPosition( Vector vPos )
	{
	
		SetRealPos( vPos );
	
	}
	

	/**
	 * Pixel position implied by the logic position alone, ignoring alignment codes: reference
	 * position + fraction × reference size, or fraction × shared screen dimension.
	 */
	float GetRealX( )
	{
	
		if( m_bParentPositioningX )
		{
			return m_vParentForPositioningSize.fX * m_vLogicPos.fX + m_vParentPos.fX;
		}
		else
		{
			return ( m_fDimX ) * m_vLogicPos.fX;
		}
	
	}
	
	float GetRealY( )
	{
	
		if( m_bParentPositioningY )
		{
			return m_vParentForPositioningSize.fY * m_vLogicPos.fY + m_vParentPos.fY;
		}
		else
		{
			return ( m_fDimY ) * m_vLogicPos.fY;
		}
	
	}
	
	/**
	 * Last size passed on to the sprite, stored before rounding; SetRealSize skips the sprite call
	 * when the same size comes again.
	 */
	final Vector	vOrig	= new Vector( );

	/**
	 * The logic size is always updated, even when the sprite call is then skipped because vSize
	 * equals vOrig. The caller's vector is rounded in place, so 120.6 × 40.4 reaches the sprite as
	 * 121 × 40 while the logic size keeps the fractions.
	 */
	void SetRealSize( Vector vSize )
	{
	
		if( !m_bParentSizingX )
			m_vLogicSize.fX = vSize.fX / m_fDimX ;
		else
			m_vLogicSize.fX = vSize.fX / m_vParentForSizingSize.fX;
		if( !m_bParentSizingY )
			m_vLogicSize.fY = vSize.fY / m_fDimY ;
		else
			m_vLogicSize.fY = vSize.fY / m_vParentForSizingSize.fY;
	
		if( vOrig.equals( vSize ) ) return;
	
		vOrig.Set( vSize );
	
		vSize.Round( );
	
		super.SetSize( vSize );
	
	}
	
	/**
	 * Every size change goes through SetRealSize so the logic size follows the sprite, then the
	 * mask is refitted to the new size.
	 */
	public void SetSize( Vector vSize )
	{
	
		SetRealSize( vSize );
	
		UpdateMaskSizeAndPos( );
	
	}
	

	/**
	 * More shared scratch vectors; UpdateParentPos and others pass them to GetRealSize as result
	 * buffers.
	 */
	private static final Vector	sm_vrPos		= new Vector( );
	private static final Vector	sm_vrMousePos	= new Vector( );
	private static final Vector	sm_vrSize		= new Vector( );

	private static final Vector	sm_vrRealSize	= new Vector( );

	/**
	 * Size from logic values without touching the sprite; parent-sized axes use the reference size
	 * cached by the last UpdateParentSize, so call that first when references may have changed.
	 */
	boolean GetRealSize( Vector vResult )
	{

		if( vResult == null ) return false;

		sm_vrSize.Set( m_vLogicSize.fX * m_fDimX, m_vLogicSize.fY * m_fDimY, 0.0f );

		if( m_bParentSizingX )
		{
			sm_vrSize.fX = m_vLogicSize.fX * m_vParentForSizingSize.fX;
		}

		if( m_bParentSizingY )
		{
			sm_vrSize.fY = m_vLogicSize.fY * m_vParentForSizingSize.fY;
		}

		return vResult.SetIfNotNull( sm_vrSize );

	}
	


	/**
	 * Sibling just before this one in the parent's list; the first child, or one not found there,
	 * gets the parent itself, and a window with no parent gets null. With children [A, B, C], B
	 * gets A and A gets the parent.
	 */
	UIWindow GetPreviousElem( )
	{
	
	
		UIWindow cParent = m_wndParent;
	
		if( cParent != null )
		{
	
			for( int i = 0; i < cParent.m_vChildWindows.size( ); i++ )
			{
				UIWindow cMember = (UIWindow) m_wndParent.m_vChildWindows.elementAt( i );
	
				if( cMember == this )
				{
					int j = i - 1;
					if( j >= 0 )
					{
						cMember = (UIWindow) m_wndParent.m_vChildWindows.elementAt( j );
						return cMember;
					}
				}
			}
		}
	
		return m_wndParent;
	
	}




	/**
	 * Chooses the positioning reference for each axis: the parent, replaced by the previous
	 * element when that flag is set, replaced in turn by a resolved other element. An axis that is
	 * not parent positioned uses the screen, origin 0 and size m_fDimX/Y. A reference that is
	 * itself parent positioned is refreshed first, recursively, and only once when both axes share
	 * it. Reference chains must not form a cycle, or this recursion does not end.
	 */
	void UpdateParentPos( )
	{
	
		UIWindow cParentX = m_wndParent;
		UIWindow cParentY = m_wndParent;
	
	
		if( m_bParentPositioningX )
		{
			if( m_bPreviousElemPositioningX ) cParentX = GetPreviousElem( );
			if( m_cOtherElemAsParentForPositioningX != null ) cParentX = m_cOtherElemAsParentForPositioningX;
		}
		else
		{
			m_vParentPos.fX = 0;
			m_vParentForPositioningSize.fX = m_fDimX;
			cParentX = null;
		}
	
		if( m_bParentPositioningY )
		{
			if( m_bPreviousElemPositioningY ) cParentY = GetPreviousElem( );
			if( m_cOtherElemAsParentForPositioningY != null ) cParentY = m_cOtherElemAsParentForPositioningY;
		}
		else
		{
			m_vParentPos.fY = 0;
			m_vParentForPositioningSize.fY = m_fDimY;
			cParentY = null;
		}
	
	
		if( ( cParentX != null && cParentX.m_bParentPositioningX )
				|| ( cParentY != null && cParentY.m_bParentPositioningY ) )
		{
			if( cParentX == cParentY )
			{
				cParentX.UpdateParentPos( );
			}
			else
			{
				if( cParentX != null ) cParentX.UpdateParentPos( );
				if( cParentY != null ) cParentY.UpdateParentPos( );
			}
		}
	
	
	
		// The reference x is where the reference actually sits (its aligned position when it is
		// parent positioned), and the width is its computed size; a parent-positioned axis with no
		// reference keeps its previous cached values.
		if( cParentX != null )
		{
			if( cParentX.m_bParentPositioningX )
			{
				m_vParentPos.fX = cParentX.GetRealByParentX( );
			}
			else
			{
				m_vParentPos.fX = cParentX.GetRealX( );
			}
			cParentX.GetRealSize( sm_vrSize );
			m_vParentForPositioningSize.fX = sm_vrSize.fX;
		}
		// Rounded to match the whole-pixel sprite positions set by SetRealPos.
		m_vParentPos.fX = Math.round(m_vParentPos.fX);
	
		if( cParentY != null )
		{
			if( cParentY.m_bParentPositioningY )
			{
				m_vParentPos.fY = cParentY.GetRealByParentY( );
			}
			else
			{
				m_vParentPos.fY = cParentY.GetRealY( );
			}
			cParentY.GetRealSize( sm_vrRealSize );
			m_vParentForPositioningSize.fY = sm_vrRealSize.fY;
		}
		m_vParentPos.fY = Math.round(m_vParentPos.fY);
	
	}

	/**
	 * Same reference choice as UpdateParentPos, but only sizes are cached; references that are
	 * themselves parent sized are refreshed first.
	 */
	void UpdateParentSize( )
	{
	
		UIWindow cParentX = m_wndParent;
		UIWindow cParentY = m_wndParent;
	
	
		if( m_bParentSizingX )
		{
			if( m_bPreviousElemSizingX ) cParentX = GetPreviousElem( );
			if( m_cOtherElemAsParentForSizingX != null ) cParentX = m_cOtherElemAsParentForSizingX;
		}
		else
		{
			m_vParentForSizingSize.fX = m_fDimX;
			cParentX = null;
		}
	
		if( m_bParentSizingY )
		{
			if( m_bPreviousElemSizingY ) cParentY = GetPreviousElem( );
			if( m_cOtherElemAsParentForSizingY != null ) cParentY = m_cOtherElemAsParentForSizingY;
		}
		else
		{
			m_vParentForSizingSize.fY = m_fDimY;
			cParentY = null;
		}
	
	
		if( ( cParentX != null && cParentX.m_bParentSizingX )
				|| ( cParentY != null && cParentY.m_bParentSizingY ) )
		{
			if( cParentX == cParentY )
			{
				cParentX.UpdateParentSize( );
			}
			else
			{
				if( cParentX != null ) cParentX.UpdateParentSize( );
				if( cParentY != null ) cParentY.UpdateParentSize( );
			}
		}
	
	
	
		if( cParentX != null )
		{
			cParentX.GetRealSize( sm_vrSize );
			m_vParentForSizingSize.fX = sm_vrSize.fX;
		}
	
		if( cParentY != null )
		{
			cParentY.GetRealSize( sm_vrRealSize );
			m_vParentForSizingSize.fY = sm_vrRealSize.fY;
		}
	
	}
	












	/**
	 * Pixel x on a parent-positioned axis. With the reference at x 100, width 400 and own width
	 * 50: _LEFT gives 100, _RIGHT 100 + 400 − 50 = 450, _CENTER 100 + 200 − 25 = 275, _LEFT_OUT
	 * 50, _RIGHT_OUT 500. The value -1, or any other code, gives 100 + 400 × logic x, so 0.25
	 * gives 200.
	 */
	float GetRealByParentX( )
	{
	
		float fX;
	
	
	
		switch( m_nParentAlignX )
		{
		case _LEFT:
			fX = m_vParentPos.fX;
			break;
		case _RIGHT:
			float fParentRight = m_vParentPos.fX + m_vParentForPositioningSize.fX;
			// _RIGHT reads the sprite's current size, while the other cases use the size computed
			// from logic values.
			fX = fParentRight - GetSizeVolatile( ).fX;
			break;
		case _CENTER:
			GetRealSize( sm_vrRealSize );
			sm_vrRealSize.fX *= GetScaleXForPos( );
			float fMyHalf = sm_vrRealSize.fX / 2.0f;
			float fParentHalf = m_vParentForPositioningSize.fX / 2.0f;
			fX = m_vParentPos.fX + fParentHalf - fMyHalf;
			break;
		case _LEFT_OUT:
			GetRealSize( sm_vrRealSize );
			fX = m_vParentPos.fX - sm_vrRealSize.fX;
			break;
		case _RIGHT_OUT:
			float fParentRight1 = m_vParentPos.fX + m_vParentForPositioningSize.fX;
			fX = fParentRight1;
			break;
		default:
			fX = m_vParentPos.fX + m_vParentForPositioningSize.fX * m_vLogicPos.fX;
			break;
		}
	
		return fX;
	
	}

	/**
	 * Vertical counterpart. With the reference at y 50, height 200 and own height 40: _TOP gives
	 * 50, _BOTTOM 210, _CENTER 130, _TOP_OUT 10, _BOTTOM_OUT 250, and proportional 50 + 200 ×
	 * logic y.
	 */
	float GetRealByParentY( )
	{
	
		float fY;
	
	
		switch( m_nParentAlignY )
		{
		case _TOP:
			fY = m_vParentPos.fY;
			break;
		case _BOTTOM:
			float fParentBottom = m_vParentPos.fY + m_vParentForPositioningSize.fY;
			GetRealSize( sm_vrRealSize );
			fY = fParentBottom - sm_vrRealSize.fY;
			break;
		case _CENTER:
			GetRealSize( sm_vrRealSize );
			sm_vrRealSize.fY *= GetScaleYForPos( );
			float fMyHalf = sm_vrRealSize.fY / 2.0f;
			final float fParentHalf = m_vParentForPositioningSize.fY / 2.0f;
			fY = m_vParentPos.fY + fParentHalf - fMyHalf;
			break;
		case _TOP_OUT:
			GetRealSize( sm_vrSize );
			fY = m_vParentPos.fY - sm_vrSize.fY;
			break;
		case _BOTTOM_OUT:
			float fParentBottom1 = m_vParentPos.fY + m_vParentForPositioningSize.fY;
			fY = fParentBottom1;
			break;
		default:
	
	
			fY = m_vParentPos.fY + m_vParentForPositioningSize.fY * m_vLogicPos.fY;
			break;
		}
	
		return fY;
	
	}



	/**
	 * Inclusive on every edge: with position (10, 20) and size (100, 50), the point (110, 70) hits
	 * and (110.5, 70) does not.
	 */
	boolean HitTest( Vector hitpoint )
	{

		GetPos( sm_vrPos );
		GetSize( sm_vrSize );

		if( ( hitpoint.fX >= ( sm_vrPos.fX ) )
				&& ( hitpoint.fX <= ( ( sm_vrPos.fX ) + ( sm_vrSize.fX ) ) )
				&& ( hitpoint.fY >= ( sm_vrPos.fY ) )
				&& ( hitpoint.fY <= ( ( sm_vrPos.fY ) + ( sm_vrSize.fY ) ) ) )
		{
			return true;
		}
	 	else
		{
			return false;
		}

	}

	/**
	 * Keywords are handled in file order, so a LogicPos or LogicSize line lays out at once using
	 * only the flags read before it. OnTextureChange and OnSizeAndPos after the loop redo texture
	 * and layout with every setting in place. Other-element names are only stored here and
	 * resolved in OnInit. Always returns true.
	 */
	boolean Load( ParseKeyword wndKey )
	{



		for( ParseKeyword paramKey = wndKey.GetChild( ); paramKey != null; paramKey = paramKey
				.GetNext( ) )
		{
			if( paramKey.Equals( "Id" ) )
			{
				m_sId = paramKey.GetSParam( 0 );
				SetName( m_sId );
			}


			if( paramKey.Equals( "Window" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: Window ---" );
				}

				UIWindow cWnd;
				String sClassName = paramKey.GetSParam( 0 );
				// Outside the editor UIDummy is created directly; in the editor it goes through
				// CreateUIObject like any other class name.
				if( sClassName.equals( "UIDummy" ) && !UserInterface.s_bInEditor )
				{
					cWnd = new UIDummy( );
				}
				else
				{
					cWnd = CreateUIObject( sClassName );
				}

				
				cWnd.m_sClassName = sClassName;
				// A control object becomes the supervisor of everything it loads; other windows
				// pass their own supervisor down.
				if( ( this instanceof UIControlObject ) )
				{
					cWnd.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					cWnd.m_cSupervisor = m_cSupervisor;
				}

				// Parameters are class name, id and definition type.
				cWnd.m_sId = paramKey.GetSParam( 1 );
				cWnd.SetName( cWnd.m_sId );

				cWnd.m_sDefType = paramKey.GetSParam( 2 );
				// An element whose id equals its keyword, or whose type is "Pattern", is
				// registered as a pattern instead of being attached, so later "Regular" elements
				// can copy it.
				if( LoadPatternableElem( paramKey, cWnd, "Window" ) )
				{
					if( ( cWnd.m_sId.equals( "Window" ) == true )
							|| ( cWnd.m_sDefType.equals( "Pattern" ) == true ) )
					{
						if( this instanceof UIControlObject )
						{
							( (UIControlObject) this ).AddPattern( cWnd );
						}
						else
						{
							m_cSupervisor.AddPattern( cWnd );
						}
					}
					else
					{
						AddChild( cWnd );
					}
				}
			}

			// Dummy takes only an id and is always "Specific", so it is never registered as a
			// pattern.
			if( paramKey.Equals( "Dummy" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: Dummy ---" );
				}

				UIWindow cWnd;

				String sClassName = "UIDummy";

				if( !UserInterface.s_bInEditor )
				{
					cWnd = new UIDummy( );
				}
				else
				{
					cWnd = CreateUIObject( sClassName );
				}
				cWnd.m_sClassName = sClassName;
				if( ( this instanceof UIControlObject ) )
				{
					cWnd.m_cSupervisor = (UIControlObject) this;
				}
				else
					cWnd.m_cSupervisor = m_cSupervisor;

				cWnd.m_sId = paramKey.GetSParam( 0 );
				cWnd.SetName( cWnd.m_sId );

				cWnd.m_sDefType = "Specific";

				if( LoadPatternableElem( paramKey, cWnd, "Window" ) )
				{
					AddChild( cWnd );
				}
			}


			// A static that fails to load is logged; other element kinds that fail are dropped
			// without a message.
			if( paramKey.Equals( "Static" ) )
			{
				if( m_bLogging )
				{
					LogLine( "Key: Static ---" );
				}

				String sClassName = paramKey.GetSParam( 0 );
				UIStatic cStatic = (UIStatic) CreateUIObject( sClassName );
				cStatic.m_sClassName = sClassName;
				if( this instanceof UIControlObject )
				{
					cStatic.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					cStatic.m_cSupervisor = m_cSupervisor;
				}

				cStatic.m_sId = paramKey.GetSParam( 1 );
				cStatic.SetName( cStatic.m_sId );
				cStatic.m_sDefType = paramKey.GetSParam( 2 );

				
				if( LoadPatternableElem( paramKey, cStatic, "Static" ) )
				{
					if( ( cStatic.m_sId.equals( "Static" ) == true )
							|| ( cStatic.m_sDefType.equals( "Pattern" ) == true ) )
					{
						if( this instanceof UIControlObject )
						{
							( (UIControlObject) this ).AddPattern( cStatic );
						}
						else
						{
							m_cSupervisor.AddPattern( cStatic );
						}
					}
					else
					{
						AddChild( cStatic );
					}
				}
				else
				{
					LogLine( "Zepsuty static" );
				}
			}

			if( paramKey.Equals( "ControlObject" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: ControlObject ---" );
				}

				UIControlObject cCtl;

				String sClassName = paramKey.GetSParam( 0 );

				cCtl = (UIControlObject) CreateUIObject( sClassName );
				cCtl.m_sClassName = sClassName;
				if( ( this instanceof UIControlObject ) )
				{
					cCtl.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					cCtl.m_cSupervisor = m_cSupervisor;
				}

				cCtl.m_sId = paramKey.GetSParam( 1 );
				cCtl.SetName( cCtl.m_sId );

				cCtl.m_sDefType = paramKey.GetSParam( 2 );

				if( LoadPatternableElem( paramKey, cCtl, "ControlObject" ) )
				{
					if( ( cCtl.m_sId.equals( "ControlObject" ) == true )
							|| ( cCtl.m_sDefType.equals( "Pattern" ) == true ) )
					{
						if( this instanceof UIControlObject )
						{
							( (UIControlObject) this ).AddPattern( cCtl );
						}
						else
						{
							m_cSupervisor.AddPattern( cCtl );
						}
					}
					else
					{
						AddChild( cCtl );
					}
				}
			}

			if( paramKey.Equals( "Button" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: Button ---" );
				}

				UIButton btn;

				String sClassName = paramKey.GetSParam( 0 );

				btn = (UIButton) CreateUIObject( sClassName );
				btn.m_sClassName = sClassName;
				if( ( this instanceof UIControlObject ) )
				{
					btn.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					btn.m_cSupervisor = m_cSupervisor;
				}

				btn.m_sId = paramKey.GetSParam( 1 );
				btn.SetName( btn.m_sId );

				// Buttons carry a caption as the third parameter, which moves the definition type
				// to the fourth.
				btn.m_sText = paramKey.GetSParam( 2 );

				btn.m_sDefType = paramKey.GetSParam( 3 );

				
				if( LoadPatternableElem( paramKey, btn, "Button" ) )
				{
					if( ( btn.m_sId.equals( "Button" ) == true )
							|| ( btn.m_sDefType.equals( "Pattern" ) == true ) )
					{
						if( this instanceof UIControlObject )
						{
							( (UIControlObject) this ).AddPattern( btn );
						}
						else
						{
							m_cSupervisor.AddPattern( btn );
						}
					}
					else
					{
						AddChild( btn );
					}
				}
			}

			if( paramKey.Equals( "Menu" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: Menu ---" );
				}

				UIMenu menu;

				String sClassName = paramKey.GetSParam( 0 );

				menu = (UIMenu) CreateUIObject( sClassName );
				menu.m_sClassName = sClassName;
				if( ( this instanceof UIControlObject ) )
				{
					menu.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					menu.m_cSupervisor = m_cSupervisor;
				}

				menu.m_sId = paramKey.GetSParam( 1 );
				menu.SetName( menu.m_sId );

				menu.m_sDefType = paramKey.GetSParam( 2 );

				
				if( LoadPatternableElem( paramKey, menu, "Menu" ) )
				{
					if( ( menu.m_sId.equals( "Menu" ) == true )
							|| ( menu.m_sDefType.equals( "Pattern" ) == true ) )
					{
						if( this instanceof UIControlObject )
						{
							( (UIControlObject) this ).AddPattern( menu );
						}
						else
						{
							m_cSupervisor.AddPattern( menu );
						}
					}
					else
					{
						AddChild( menu );
					}
				}
			}

			if( paramKey.Equals( "Edit" ) )
			{
				if( m_bLogging )
				{
					LogLine( "WYKRYLEM: Edit ---" );
				}

				UIEdit cEdit;

				String sClassName = paramKey.GetSParam( 0 );
				cEdit = (UIEdit) CreateUIObject( sClassName );
				cEdit.m_sClassName = sClassName;
				if( ( this instanceof UIControlObject ) )
				{
					cEdit.m_cSupervisor = (UIControlObject) this;
				}
				else
				{
					cEdit.m_cSupervisor = m_cSupervisor;
				}
				cEdit.m_sId = paramKey.GetSParam( 1 );
				cEdit.SetName( cEdit.m_sId );

				cEdit.m_sText = paramKey.GetSParam( 2 );

				cEdit.m_sDefType = paramKey.GetSParam( 3 );

				// Edit fields look their pattern up through the supervisor even when this window
				// is a control object, fall back to the "Button" pattern, and cast the pattern to
				// UIButton.
				if( cEdit.m_sDefType.startsWith( "Regular" ) )
				{
					cEdit.m_sPatternName = ParsePatternName( cEdit );

					UIButton pattWnd = (UIButton) m_cSupervisor.GetPattern( cEdit.m_sPatternName );

					if( pattWnd == null )
					{
						CrashLogError( this.toString( ) + " couldn't find pattern "
								+ cEdit.m_sPatternName );
					}
					
					if( pattWnd == null )
					{
						pattWnd = (UIButton) m_cSupervisor.GetPattern( "Button" );
					}

					if( pattWnd != null )
					{
						// Copy is called on the pattern but uses only its parameters.
						pattWnd.Copy( cEdit, pattWnd );

						cEdit.Load( paramKey );
						if( ( cEdit.m_sId.equals( "Edit" ) == true )
								|| ( cEdit.m_sDefType.equals( "Pattern" ) == true ) )
						{
							if( this instanceof UIControlObject )
							{
								( (UIControlObject) this ).AddPattern( cEdit );
							}
							else
							{
								m_cSupervisor.AddPattern( cEdit );
							}
						}
						else
						{
							AddChild( cEdit );
						}
					}
				}

				// Edit fields typed "Specific" or "Pattern" load directly, and their patterns
				// always go to the supervisor; types matching neither branch are created but never
				// attached.
				if(cEdit.m_sDefType.equals( "Specific" ) == true
					|| cEdit.m_sDefType.equals( "Pattern" ) == true )
				{
					cEdit.Load( paramKey );

					if( ( cEdit.m_sId.equals( "Edit" ) == true )
							|| ( cEdit.m_sDefType.equals( "Pattern" ) == true ) )
					{
						m_cSupervisor.AddPattern( cEdit );
					}
					else
					{
						AddChild( cEdit );
					}
				}
			}


			if( paramKey.Equals( "LogicPos" ) )
			{
				float fV0 = paramKey.GetFParam( 0 );
				final float fV1 = paramKey.GetFParam( 1 );
				
				if(m_sId != null && m_sId.equals("ID_LIST_PLAYER"))
				{
					fV0 += 0.0f;
				}
				
				// SetLogicPos copies the values into m_vLogicPos and relayouts at once.
				SetLogicPos( Vector.GiveTemp( fV0, fV1, 0.0f ) );
			}

			if( paramKey.Equals( "LogicSize" ) )
			{
				final float fV0 = paramKey.GetFParam( 0 );
				final float fV1 = paramKey.GetFParam( 1 );
				SetLogicSize( Vector.GiveTemp( fV0, fV1, 0.0f ) );
			}

			// Only the value 1 enables the input; any other value disables it.
			if( paramKey.Equals( "Mouse" ) )
			{
				int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
					SetProcessMouse( true );
				else
					SetProcessMouse( false );
			}

			if( paramKey.Equals( "Keyboard" ) )
			{
				int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
					SetProcessKb( true );
				else
					SetProcessKb( false );
			}

			if( paramKey.Equals( "Joy" ) )
			{
				int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
					SetProcessJoy( true );
				else
					SetProcessJoy( false );
			}



			// Each texture keyword replaces m_cNormalTexture and loads it at once; "TextureRect"
			// adds a sub-rectangle from six numbers, and "TextureID" copies a definition from the
			// module's texture manager.
			if( paramKey.Equals( "Texture" ) )
			{
				
				m_cNormalTexture = new UITexture( );
				m_cNormalTexture.m_sFileName = paramKey.GetSParam( 0 );
				m_cNormalTexture.m_rRect = null;
				LoadTexture( m_cNormalTexture );
			}

			if( paramKey.Equals( "TextureID" ) )
			{
				
				String sTexID = paramKey.GetSParam( 0 );
				// Without a texture manager the keyword is only logged.
				if( Module.ms_TextureManager != null )
				{
					UITexture cTex = Module.ms_TextureManager.GetTexture( sTexID );
					if( cTex != null )
					{
						m_cNormalTexture = new UITexture( cTex );
						LoadTexture( m_cNormalTexture );
					}
					else
					{
						CrashLogErrorD( "UNDEFINED TEXTURE " + sTexID );
					}
				}
				else
				{
					CrashLogError( "[UIWindow:Load] No texture manager!!!" );
				}
			}

			if( paramKey.Equals( "SpriteMaterial" ) )
			{
				
				m_sSpriteMaterial = paramKey.GetSParam( 0 );

				SetSpriteMaterial( m_sSpriteMaterial );
			}

			if( paramKey.Equals( "TextureAlpha" ) )
			{
				SetTextureAlpha( paramKey.GetFParam( 0 ) );
			}


			if( paramKey.Equals( "TextureRect" ) )
			{
				m_cNormalTexture = new UITexture( );
				m_cNormalTexture.m_sFileName = paramKey.GetSParam( 0 );
				m_cNormalTexture.SetRect( paramKey.GetFParam( 1 ), paramKey.GetFParam( 2 ),
						paramKey.GetFParam( 3 ), paramKey.GetFParam( 4 ), paramKey.GetFParam( 5 ),
						paramKey.GetFParam( 6 ) );
				LoadTexture( m_cNormalTexture );
			}

			// Corner sizes are read as integers; an existing vector is reused.
			if( paramKey.Equals( "FrameCornerSize" ) )
			{
				if( m_vFrameCornerSize == null )
				{
					m_vFrameCornerSize = new Vector( paramKey.GetIParam( 0 ), paramKey.GetIParam( 1 ),
							0.0f );
				}
				else
				{
					m_vFrameCornerSize.Set( paramKey.GetIParam( 0 ), paramKey.GetIParam( 1 ), 0.0f );
				}
			}

			if( paramKey.Equals( "EditStateOnInit" ) )
			{
				int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
				{
					m_bEditStateOnInit = true;
				}
				else
				{
					m_bEditStateOnInit = false;
				}
			}

			// "Visible" sets visibility from its flag and "Hidden" always clears it; OnInit
			// applies the value through SetVisible.
			if( paramKey.Equals( "Visible" ) )
			{
				int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
				{
					m_bVisible = true;
				}
				else
				{
					m_bVisible = false;
				}
			}

			if( paramKey.Equals( "Hidden" ) )
			{
				m_bVisible = false;
			}




			// Sets both axes; per-axis keywords later in the same block override it.
			if( paramKey.Equals( "ParentPositioning" ) )
			{
				m_bParentPositioningX = m_bParentPositioningY = ( 1 == paramKey.GetIParam( 0 ) );
			}


			// Also turns previous-element sizing on or off for both axes.
			if( paramKey.Equals( "PreviousElemPositioning" ) )
			{
				m_bPreviousElemPositioningX = m_bPreviousElemPositioningY = ( 1 == paramKey.GetIParam( 0 ) );
				m_bPreviousElemSizingX = m_bPreviousElemPositioningX;
				m_bPreviousElemSizingY = m_bPreviousElemPositioningY;
			}


			// One name becomes the reference for positioning and sizing on both axes.
			if( paramKey.Equals( "OtherElemAsParentPositioning" ) )
			{
				String s = paramKey.GetSParam( 0 );
				m_sOtherElemAsParentForSizingY = s;
				m_sOtherElemAsParentForSizingX = s;
				m_sOtherElemAsParentForPositioningY = s;
				m_sOtherElemAsParentForPositioningX = s;
			}


			
			// 1 selects centering and 0 returns to proportional placement; any other value leaves
			// the alignment as it was.
			if( paramKey.Equals( "ParentCenteringX" ) )
			{
				final int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
				{
					m_nParentAlignX = _CENTER;
				}
				if( nVal == 0 )
				{
					m_nParentAlignX = -1;
				}
			}

			if( paramKey.Equals( "ParentCenteringY" ) )
			{
				final int nVal = paramKey.GetIParam( 0 );
				if( nVal == 1 )
				{
					m_nParentAlignY = _CENTER;
				}
				if( nVal == 0 )
				{
					m_nParentAlignY = -1;
				}
			}


			// Raw alignment code, one of the constants at the top of the class.
			if( paramKey.Equals( "ParentAlignX" ) )
			{
				m_nParentAlignX = paramKey.GetIParam( 0 );
			}

			if( paramKey.Equals( "ParentAlignY" ) )
			{
				m_nParentAlignY = paramKey.GetIParam( 0 );
			}


			if( paramKey.Equals( "ParentSizingX" ) )
			{
				m_bParentSizingX = 1 == paramKey.GetIParam( 0 );
			}

			if( paramKey.Equals( "ParentSizingY" ) )
			{
				m_bParentSizingY = 1 == paramKey.GetIParam( 0 );
			}



			if( paramKey.Equals( "PreviousElemSizingX" ) )
			{
				m_bPreviousElemSizingX = ( paramKey.GetIParam( 0 ) == 1 );
			}

			if( paramKey.Equals( "PreviousElemSizingY" ) )
			{
				m_bPreviousElemSizingY = ( paramKey.GetIParam( 0 ) == 1 );
			}


			if( paramKey.Equals( "OtherElemAsParentSizingX" ) )
			{
				m_sOtherElemAsParentForSizingX = paramKey.GetSParam( 0 );
			}

			if( paramKey.Equals( "OtherElemAsParentSizingY" ) )
			{
				m_sOtherElemAsParentForSizingY = paramKey.GetSParam( 0 );
			}




			if( paramKey.Equals( "ParentPositioningX" ) )
			{
				m_bParentPositioningX = ( paramKey.GetIParam( 0 ) == 1 );
			}

			if( paramKey.Equals( "ParentPositioningY" ) )
			{
				m_bParentPositioningY = ( paramKey.GetIParam( 0 ) == 1 );
			}


			if( paramKey.Equals( "PreviousElemPositioningX" ) )
			{
				m_bPreviousElemPositioningX = ( paramKey.GetIParam( 0 ) == 1 );
			}

			if( paramKey.Equals( "PreviousElemPositioningY" ) )
			{
				m_bPreviousElemPositioningY = ( paramKey.GetIParam( 0 ) == 1 );
			}


			if( paramKey.Equals( "OtherElemAsParentPositioningX" ) )
			{
				m_sOtherElemAsParentForPositioningX = paramKey.GetSParam( 0 );
			}

			if( paramKey.Equals( "OtherElemAsParentPositioningY" ) )
			{
				m_sOtherElemAsParentForPositioningY = paramKey.GetSParam( 0 );
			}

			// Mask from a file name and six numbers, or from a texture manager entry; both load it
			// at once through AddMaskTexture.
			if( paramKey.Equals( "MaskTexture" ) )
			{
				m_cMaskTexture = new UITexture( paramKey.GetSParam( 0 ), paramKey.GetFParam( 1 ),
						paramKey.GetFParam( 2 ), paramKey.GetFParam( 3 ), paramKey.GetFParam( 4 ),
						paramKey.GetFParam( 5 ), paramKey.GetFParam( 6 ) );
				AddMaskTexture( );
			}

			if( paramKey.Equals( "MaskTextureID" ) )
			{
				String sTexID = paramKey.GetSParam( 0 );
				UITexture cTex = Module.ms_TextureManager.GetTexture( sTexID );
				if( cTex != null )
				{
					m_cMaskTexture = new UITexture( cTex );
					AddMaskTexture( );
				}
				else
				{
					CrashLogErrorD( "UNDEFINED TEXTURE " + sTexID );
				}
			}

			if( paramKey.Equals( "PatternFile" ) )
			{
				m_sPatternFile = paramKey.GetSParam( 0 );
			}

			if( paramKey.Equals( "PatternFileElem" ) )
			{
				m_bPatternFileElem = true;
			}

		}


		OnTextureChange( );
		OnSizeAndPos( );


		return true;

	}

	/**
	 * Switches the sprite to the mask material, loads the mask and, when SetMask accepts it, fits
	 * it to the window. A failed AddMask leaves a negative id and skips the rest.
	 */
	void AddMaskTexture( )
	{

		if( m_cMaskTexture == null ) return;

		m_sSpriteMaterial = "Mask.mat";
		SetSpriteMaterial( m_sSpriteMaterial );

		m_cMaskTexture.m_nId = AddMask( m_cMaskTexture.m_sFileName );
		if( m_cMaskTexture.m_nId > -1 )
		{
			if( SetMask( m_cMaskTexture.m_nId, m_cMaskTexture.GetLogicRect( ) ) )
				UpdateMaskSizeAndPos( );
		}

	}

	/**
	 * Stretches the mask to the window and centers it: a 200×100 window and a 100×100 mask give
	 * scale (2, 1) and offset ((200 − 100)/2, 0) = (50, 0).
	 */
	void UpdateMaskSizeAndPos( )
	{

		if( m_cMaskTexture == null ) return;

		MaskSetScale( GetSizeVolatile( ).fX / m_cMaskTexture.m_fWidth,
				GetSizeVolatile( ).fY / m_cMaskTexture.m_fHeight );
		MaskSetPosition( ( GetSizeVolatile( ).fX - m_cMaskTexture.m_fWidth ) / 2.0f,
				( GetSizeVolatile( ).fY - m_cMaskTexture.m_fHeight ) / 2.0f );

	}

	void SetMaskPos( float fX, float fY )

	{

		SetMaskPos( Vector.GiveTemp( fX, fY, 0.0f ) );

	}

	/**
	 * Pixel offset added to the centered mask position.
	 */
	void SetMaskPos( Vector vPos )

	{

		if( m_cMaskTexture != null )
			MaskSetPosition( ( GetSizeVolatile( ).fX - m_cMaskTexture.m_fWidth ) / 2.0f + vPos.fX,
					( GetSizeVolatile( ).fY - m_cMaskTexture.m_fHeight ) / 2.0f + vPos.fY );

	}

	void SetMaskLogicPos( float fX, float fY )

	{

		SetMaskLogicPos( Vector.GiveTemp( fX, fY, 0.0f ) );

	}

	/**
	 * Offset as a fraction of window size: 0.5 on a 200 pixel wide window moves the mask 100
	 * pixels past its centered position.
	 */
	void SetMaskLogicPos( Vector vPos )

	{

		if( m_cMaskTexture != null )
			MaskSetPosition( ( GetSizeVolatile( ).fX - m_cMaskTexture.m_fWidth ) / 2.0f
					+ vPos.fX * GetSizeVolatile( ).fX, ( GetSizeVolatile( ).fY - m_cMaskTexture.m_fHeight ) / 2.0f
					+ vPos.fY * GetSizeVolatile( ).fY );

	}

	/**
	 * For "Regular…" types the pattern is looked up (on this window if it is a control object,
	 * else through the supervisor), copied into cWnd, and then cWnd's own keywords load on top and
	 * override it. A missing pattern is logged, and since a "Regular…" type equals neither later
	 * name the method returns false. "Specific" and "Pattern" load the keywords directly.
	 */
	boolean LoadPatternableElem( ParseKeyword paramKey, UIWindow cWnd, String sClass )
	{


		if( m_bLogging )
		{
			LogLine( "Jestem w loadpatternable " + cWnd );
		}

		if( cWnd.m_sDefType.startsWith( "Regular" ) )
		{
			cWnd.m_sPatternName = ParsePatternName( cWnd );

			UIWindow pattWnd;

			if( this instanceof UIControlObject )
				pattWnd = ( (UIControlObject) this ).GetPattern( cWnd.m_sPatternName );
			else
				pattWnd = m_cSupervisor.GetPattern( cWnd.m_sPatternName );

			if( pattWnd != null )
			{
				m_cPattern = pattWnd;

				cWnd.Copy( cWnd, pattWnd );

				cWnd.Load( paramKey );
				return true;
			}

			else
			{
				CrashLogError( this.toString( ) + " couldn't find pattern " + cWnd.m_sPatternName );
			}
		}
		if( cWnd.m_sDefType.equals( "Specific" ) )
		{
			if( m_bLogging )
			{
				LogLine( "bede ladowal  specifica " + cWnd );
			}
			if( cWnd.Load( paramKey ) )
			{
				if( m_bLogging )
				{
					LogLine( "Zaladowalem specifica " + cWnd );
				}
				return true;
			}
			else
			{
				LogLine( "Nie moge zaladowac specifca " + cWnd );
			}

		}

		if( cWnd.m_sDefType.equals( "Pattern" ) )
		{
			if( m_bLogging )
			{
				LogLine( "bede ladowal  patterna " + cWnd );
			}
			if( cWnd.Load( paramKey ) )
			{
				if( m_bLogging )
				{
					LogLine( "Zaladowalem patterna " + cWnd );
				}
				return true;
			}
			else
			{
				LogLine( "Nie moge zaladowac patterna " + cWnd );
			}

		}
		return false;


	}



	/**
	 * Instance created by class name through CreateObject; the name must be a UIWindow class,
	 * since the result is cast.
	 */
	UIWindow CreateUIObject( String sClassName )
	{

		UIWindow cNewWnd;


		cNewWnd = (UIWindow) CreateObject( sClassName );

		cNewWnd.m_sClassName = sClassName;

		return cNewWnd;

	}


	/**
	 * Children first, then this window.
	 */
	void SetTextColorForAll( float r, float g, float b, float a )
	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; ++i )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );

			wnd.SetTextColorForAll( r, g, b, a );
		}

		SetTextColor( r, g, b, a );

	}

	/**
	 * Appends this window and then its subtree depth first, each window before its children.
	 * AddMember gives each child its supervisor and shared cursor on the way.
	 */
	void AddToInterface( java.util.Vector vElems )
	{

		vElems.addElement( this );

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );

			AddMember( wnd );

			wnd.AddToInterface( vElems );
		}

	}

	/**
	 * Cursor and cursor texture are handed down only when this window has a cursor; otherwise the
	 * child keeps its own.
	 */
	void AddMember( UIWindow wnd )
	{

		if( this instanceof UIControlObject )
		{
			wnd.m_cSupervisor = (UIControlObject) this;
		}
		else
		{
			wnd.m_cSupervisor = m_cSupervisor;
		}
		if( m_currCursor != null )
		{
			wnd.m_currCursor = m_currCursor;
			wnd.m_sCursorTex = m_sCursorTex;
		}


	}

	/**
	 * Copies editor settings to a direct child; the child gets an edit border only when it has no
	 * edit texture yet.
	 */
	void FixMemberEditParams( UIWindow wnd )
	{

		wnd.m_fEditBorderWidth = m_fEditBorderWidth;
		wnd.m_fEditBorderSens = m_fEditBorderSens;

		wnd.m_sCursorOutsideEditTex = m_sCursorOutsideEditTex;
		wnd.m_sCursorSizeTex = m_sCursorSizeTex;
		wnd.m_sCursorMoveTex = m_sCursorMoveTex;

		if( m_sEditTexName != null && wnd.m_sEditTexName == null )
		{
			wnd.CreateEditBorder( m_sEditTexName );
		}

	}

	/**
	 * Copies each parent's editor settings to its own children, down the whole subtree.
	 */
	void SetMembersEditState( )
	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			FixMemberEditParams( wnd );

			wnd.SetMembersEditState( );
		}

	}

	String g_sCursor = null;

	/**
	 * No effect on windows without a cursor; a null texture is logged as a warning and ignored.
	 */
	void SetCursor( String sTex )
	{

		if( m_currCursor == null ) return;

		if(sTex == null)
		{
			Tools
					.CrashLogWarning( "Setting null cursor texture for " + this + " \n" );
			return;
		}
		
		m_currCursor.SetCursorTex( sTex );

	}

	/**
	 * Depth-first search of the descendants (not this window) by exact id, first match in list
	 * order. A child with a null id is skipped along with its whole subtree.
	 */
	UIWindow GetElem( java.lang.String sId )
	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			
			if(wnd.m_sId != null)
			{
				if( wnd.m_sId.equals( sId ) )
				{
					return wnd;
				}
				else
				{
					final UIWindow found = wnd.GetElem( sId );

					if( found != null )
					{
						return found;
					}
				}
			}
		}

		return null;

	}

	/**
	 * Sets alpha on this window and its subtree without storing it in m_fTextureAlpha, so a later
	 * Show reapplies the stored value.
	 */
	void SetAlphaForAll( float fAlpha )
	{

		SetAlpha( fAlpha );
		UIWindow wnd = null;
		int cnt = m_vChildWindows.size( );

		for( int i = 0; i < cnt; i++ )
		{
			wnd = (UIWindow) m_vChildWindows.elementAt( i );
			if( wnd != null ) wnd.SetAlphaForAll( fAlpha );
		}

	}

	/**
	 * Clamps to 0..1 before storing and applying: 1.3 becomes 1 and −0.2 becomes 0.
	 */
	void SetTextureAlpha( float fTextureAlpha )
	{


		if( fTextureAlpha > 1.0f )
			fTextureAlpha = 1.0f;

		if( fTextureAlpha < 0.0f )
			fTextureAlpha = 0.0f;

		m_fTextureAlpha = fTextureAlpha;
		SetAlpha( m_fTextureAlpha );

	}

	float GetTextureAlpha( )
	{

		return m_fTextureAlpha;

	}


	void AddChild( UIWindow wndNew )
	{
		// Any letter case of "ID_BELT" is rewritten to that exact spelling, so exact-match lookups
		// such as GetElem find it.
		if(wndNew.m_sId.equalsIgnoreCase("ID_BELT"))
		{
			wndNew.m_sId = "ID_BELT";
		}
		
		// A window has one parent, so it is first removed from its previous parent. Outside the
		// editor UIDummy children join only the logical list, not the sprite tree.
		if( wndNew.m_wndParent != null )
		{
			wndNew.m_wndParent.RemoveChild( wndNew );

		}
		
		m_vChildWindows.addElement( wndNew );
		if( !( wndNew instanceof UIDummy ) || UserInterface.s_bInEditor )
		{
			super.AddChild( wndNew );
		}
		
		wndNew.m_wndParent = this;

	}

	/**
	 * Detaches the sprite and drops the window from the list; the child's m_wndParent is left as
	 * it was.
	 */
	void RemoveChild( UIWindow wnd )
	{

		wnd.DetachFromParent( );
		m_vChildWindows.removeElement( wnd );

	}

	/**
	 * Depth-first search. The found window's textures and subtree are released, and it is detached
	 * and deleted. Returns whether anything was removed.
	 */
	boolean SearchAndRemove( UIWindow cWndToDel )
	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );

			if( cWndToDel == wnd )
			{
				wnd.ReleaseTextures( );
				wnd.Remove( );
				RemoveChild( wnd );
				wnd.delete( );
				wnd = null;
				cWndToDel = null;
				return true;
			}
			else
			{
				final boolean bDeleted = wnd.SearchAndRemove( cWndToDel );
				if( bDeleted ) return true;
			}
		}

		return false;

	}


	/**
	 * True when this window is anywhere below cWnd, not only a direct child.
	 */
	boolean IsChildOf( UIWindow cWnd )
	{

		return cWnd.IsParentFor( this );

	}


	boolean IsParentFor( UIWindow cChild )
	{

		final int cnt = m_vChildWindows.size( );

		for( int i = 0; i < cnt; ++i )
		{

			final UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			

			if( cChild == wnd ) return true;

			boolean bFound = wnd.IsParentFor( cChild );
			if( bFound ) return true;

		}

		return false;

	}

	/**
	 * Takes the first child until the list is empty; RemoveChild shrinks the list, which ends the
	 * loop. Each child is torn down recursively and deleted if it still has an engine id. This
	 * window's edit border, links, mask, textures and sprite are released afterwards.
	 */
	void Remove( )
	{

		m_vChildWindows.size( );

		while( m_vChildWindows.size( ) > 0 )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( 0 );

			RemoveChild( wnd );
			wnd.Remove( );
			if( wnd.GetThisID( ) != 0 )
			{
				wnd.DetachFromParent( );
				wnd.delete( );
			}
			wnd = null;
		}

		DestroyEditBorder( );
		m_cSupervisor = null;
		m_wndParent = null;

		RemoveMaskSprite( );
		ReleaseTextures( );
		
		RemoveSprite( this );

	}





	/**
	 * Hides every descendant and schedules each Show at a delay that grows down the tree. With
	 * delay 0 and period 0.1, this window shows at 0 and its three children at 0.1, 0.2 and 0.3.
	 * The first child's own children start at 0.2.
	 */
	void CascadeShow( float fDelay, float fPeriod )

	{

		float fMyDelay = fDelay;

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			fDelay += fPeriod;

			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );

			wnd.CascadeShow( fDelay, fPeriod );
			wnd.Hide( );

		}


		CallMethodIn( "Show", fMyDelay );

	}


	void RemoveMaskSprite( )
	{

		if( m_cMaskTexture != null )
			if( m_cMaskTexture.m_nId > -1 )
			{
				ReleaseTexture( m_cMaskTexture );
			}

	}



	/**
	 * Implemented natively.
	 */
	public native void CallOnUIButton( UIButton cBtn );

	public native void CallOnUIButtonRMB( UIButton cBtn );

	public native void CallOnUIButtonDoubleClick( UIButton cBtn );

	/**
	 * Empty handlers for subclasses to override.
	 */
	void OnButtonRB( Button btnSender )
	{

	}

	void OnButtonHighlight( Button btnSender )
	{

	}


	void OnButton( Button btnSender )
	{

	}


	void OnButtonDoubleClick( Button btnSender )
	{

	}

	void OnRBUp( float fMouseX, float fMouseY )
	{

	}


	public native void CallOnUICommand( UIWindow cWnd, int nCommand );


	public native void CallOnUINotify( UIWindow cWnd, int nNotify );

	/**
	 * Notification codes passed to Notify.
	 */
	static final int _0_NOTIFY_ACTIVATE				= 0;
	static final int _1_NOTIFY_SELECTION_CHANGED	= 1;
	static final int _3_NOTIFY_CHANGE				= 3;

	// commands (0 click, 1 double click, ...) and notifications (3 selection changed, 4 text
	// changed, ...) of an element go to the control object that supervises it
	void Command( UIWindow cSender, int nCommand )
	{
		if( m_cSupervisor != null && m_cSupervisor != this )
			m_cSupervisor.OnUICommand( cSender, nCommand );
	}

	void Notify( UIWindow cSender, int nNotify )
	{
		if( m_cSupervisor != null && m_cSupervisor != this )
			m_cSupervisor.OnUINotify( cSender, nNotify );
	}

	/**
	 * Receivers for Command and Notify; empty in the base window.
	 */
	void OnUICommand( UIWindow cSender, int nCommand )
	{
	}

	void OnUINotify( UIWindow cSender, int nNotify )
	{
	}

	/**
	 * Mouse handling is refused only for inactive windows.
	 */
	boolean CanProcessMouse( )
	{

		if( !m_bActive ) return false;

		return true;

	}

	/**
	 * The base window has no modal behaviour and returns null.
	 */
	UIWindow SetModal( )
	{

		return null;

	}

	void ClearModal( )
	{

	}



	/**
	 * The base key and mouse handlers only check m_bActive and do nothing else.
	 */
	void OnKeyReleased( int nKey, char nAsci )
	{

		if( !m_bActive )
		{
			return;
		}

	}



	void OnKeyPressed( int nKey, char nAsci )
	{

		
		if( !m_bActive )
		{
			return;
		}

	}


	/**
	 * Compares mouse fX with the horizontal span and mouse fZ with the vertical span, edges
	 * included; an inactive window never reports the cursor.
	 */
	boolean IsCursorInUIWindow( )
	{

		if( !CanProcessMouse( ) ) return false;

		GetPos( sm_vrPos );
		GetSize( sm_vrSize );

		GetMousePos( sm_vrMousePos );

		if( ( sm_vrMousePos.fX >= ( sm_vrPos.fX ) )
				&& ( sm_vrMousePos.fX <= ( ( sm_vrPos.fX ) + ( sm_vrSize.fX ) ) )
				&& ( sm_vrMousePos.fZ >= ( sm_vrPos.fY ) )
				&& ( sm_vrMousePos.fZ <= ( ( sm_vrPos.fY ) + ( sm_vrSize.fY ) ) ) )
		{
			return true;
		}
		else
		{
			return false;
		}

	}


	/**
	 * Switches engine input off without clearing the remembered m_bProcessing* flags, so a later
	 * Show can restore them.
	 */
	public void Hide( )
	{


		m_bVisible = false;

		ProcessMouse( false );
		ProcessKb( false );
		ProcessJoy( false );
		if( m_cEditBorder != null && m_bEditState ) HideEditBorder();
		super.Hide( );

	}

	/**
	 * Mouse input stays off while this window or any descendant is being edited; keyboard and
	 * joystick are restored from the remembered flags, and alpha from m_fTextureAlpha.
	 */
	public void Show( )
	{


		m_bVisible = true;
		if( m_cEditBorder != null && m_bEditState ) m_cEditBorder.Show( );

		if( !m_bEditState && !IsAnyChildEdited( ) )
		{
			ProcessMouse( m_bProcessingMouse );
		}
		ProcessKb( m_bProcessingKb );
		ProcessJoy( m_bProcessingJoy );

		SetAlpha( m_fTextureAlpha );

		super.Show( );

	}


	/**
	 * Changes engine input only; unlike SetProcessMouse it leaves unchanged what Show restores.
	 */
	public void ProcessMouse( boolean bProcess )
	{

		super.ProcessMouse( bProcess );

	}


	void SetProcessMouse( boolean bProcess )
	{

		super.ProcessMouse( bProcess );
		m_bProcessingMouse = bProcess;

	}



	void SetProcessKb( boolean bProcess )
	{

		super.ProcessKb( bProcess );
		m_bProcessingKb = bProcess;

	}


	void SetProcessJoy( boolean bProcess )
	{

		super.ProcessJoy( bProcess );
		m_bProcessingJoy = bProcess;

	}

	void OnMouseEnter( float fMouseX, float fMouseY )
	{

		if( !m_bActive )
		{
			return;
		}
	}


	void OnMouseMove( float fMouseX, float fMouseY, int iButtonsFlags )
	{

		if( !m_bActive )
		{
			return;
		}

	}


	void OnMouseLeave( float fMouseX, float fMouseY )
	{

		if( !m_bActive )
		{
			return;
		}

	}



	/**
	 * Moves a child to the front of the logical list; nothing changes when it is already first or
	 * not a child. Only the list order is touched here.
	 */
	public void MoveTopChild( UIWindow cWndToTop )
	{

		int nInd = -1;

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; ++i )
		{
			final UIWindow cWnd = (UIWindow) m_vChildWindows.elementAt( i );

			if( cWnd == cWndToTop )
			{
				nInd = i;
				break;
			}
		}

		if( nInd > 0 )
		{
			m_vChildWindows.removeElementAt( nInd );
			m_vChildWindows.insertElementAt( cWndToTop, 0 );

		}

	}


	/**
	 * Any id this texture object already holds is released before reloading. Width and height are
	 * read from the loaded texture only when both are 0, and then the rect covers the whole
	 * texture. A loaded mask is re-added afterwards.
	 */
	void LoadTexture( UITexture cTex )

	{

		if( cTex != null && cTex.m_sFileName != null )
		{
			if( cTex.m_nId != 0 )
			{
				ReleaseTexture( cTex.m_nId );
			}
			cTex.m_nId = AddTexture( cTex.m_sFileName, true, true );

			if( cTex.m_fWidth == 0 && cTex.m_fHeight == 0 )
			{
				cTex.m_fWidth = GetTextureWidth( cTex.m_nId );
				cTex.m_fHeight = GetTextureHeight( cTex.m_nId );
				cTex.SetWholeTexRect( );
			}

		}

		if( m_cMaskTexture != null )
		{
			if( m_cMaskTexture.m_nId > -1 ) AddMaskTexture( );
		}

	}

	/**
	 * Forgets m_cNormalTexture if it is this object, then unsets the sprite texture and frees the
	 * id; id 0 marks the texture as unloaded, so a second call does nothing.
	 */
	void ReleaseTexture( UITexture cTex )

	{


		if( cTex == m_cNormalTexture )
		{
			m_cNormalTexture = null;
		}

		if( cTex != null && cTex.m_nId != 0 )
		{
			SetNoTexture( );
			ReleaseTexture( cTex.m_nId );
			cTex.m_nId = 0;
		}

	}



	public void ReleaseTextures( )

	{

		ReleaseBackground( );
		ReleaseTexture( m_cNormalTexture );

	}


	/**
	 * Copies pattern settings from cSrc into cDest; the receiver serves only as the factory for
	 * cloned children. The texture is duplicated into a new UITexture, other-element names resolve
	 * against cDest's current root, and each child of cSrc is recreated by class name and copied
	 * recursively. cDest keeps its id unless it had none.
	 */
	void Copy( UIWindow cDest, UIWindow cSrc )

	{

		if( cDest.m_sId == null )
		{
			if( cSrc.m_sId != null )
			{
				cDest.m_sId = new String( cSrc.m_sId );
			}
			else
			{
				cDest.m_sId = "UNDEFINED";
			}
		}

		cDest.SetProcessMouse( cSrc.m_bProcessingMouse );
		cDest.SetProcessKb( cSrc.m_bProcessingKb );
		cDest.SetProcessJoy( cSrc.m_bProcessingJoy );
		cDest.m_bVisible = cSrc.m_bVisible;
		
		cDest.m_bPatternFileElem = cSrc.m_bPatternFileElem;


		if( cSrc.m_vFrameCornerSize != null )
		{
			if( cDest.m_vFrameCornerSize == null )
			{
				cDest.m_vFrameCornerSize = new Vector( cSrc.m_vFrameCornerSize );
			}
			else
			{
				cDest.m_vFrameCornerSize.Set( cSrc.m_vFrameCornerSize );
			}
		}
		else
		{
			cDest.m_vFrameCornerSize = null;
		}

		if( cSrc.m_cNormalTexture != null )
		{
			cDest.m_cNormalTexture = new UITexture( );
			cDest.m_cNormalTexture.CopyTexture( cSrc.m_cNormalTexture, cDest );
			cDest.SetTexture( cDest.m_cNormalTexture );
		}
		else
		{
			cDest.m_cNormalTexture = null;
		}


		cDest.SetTextureAlpha( cSrc.m_fTextureAlpha );

		if( cSrc.m_sSpriteMaterial != null )
		{
			cDest.m_sSpriteMaterial = new String( cSrc.m_sSpriteMaterial );
			cDest.SetSpriteMaterial( cSrc.m_sSpriteMaterial );
		}


		if( cSrc.m_sEditTexName != null )
			cDest.CreateEditBorder( cSrc.m_sEditTexName );

		if( cSrc.m_sCursorOutsideEditTex != null )
			cDest.m_sCursorOutsideEditTex = cSrc.m_sCursorOutsideEditTex;
		if( cSrc.m_sCursorSizeTex != null ) cDest.m_sCursorSizeTex = cSrc.m_sCursorSizeTex;
		if( cSrc.m_sCursorMoveTex != null ) cDest.m_sCursorMoveTex = cSrc.m_sCursorMoveTex;

		cDest.m_fEditBorderWidth = cSrc.m_fEditBorderWidth;
		cDest.m_fEditBorderSens = cSrc.m_fEditBorderSens;

		cDest.m_vLogicPos.Set( cSrc.m_vLogicPos );
		cDest.m_vLogicSize.Set( cSrc.m_vLogicSize );

		cDest.m_bParentPositioningX = cSrc.m_bParentPositioningX;
		cDest.m_bParentPositioningY = cSrc.m_bParentPositioningY;
		cDest.m_bPreviousElemPositioningX = cSrc.m_bPreviousElemPositioningX;
		cDest.m_bPreviousElemPositioningY = cSrc.m_bPreviousElemPositioningY;
		cDest.m_bPreviousElemSizingX = cSrc.m_bPreviousElemSizingX;
		cDest.m_bPreviousElemSizingY = cSrc.m_bPreviousElemSizingY;
		cDest.SetOtherElemAsParentForPositioningX( cSrc.m_sOtherElemAsParentForPositioningX );
		cDest.SetOtherElemAsParentForPositioningY( cSrc.m_sOtherElemAsParentForPositioningY );
		cDest.SetOtherElemAsParentForSizingX( cSrc.m_sOtherElemAsParentForSizingX );
		cDest.SetOtherElemAsParentForSizingY( cSrc.m_sOtherElemAsParentForSizingY );
		cDest.m_nParentAlignX = cSrc.m_nParentAlignX;
		cDest.m_nParentAlignY = cSrc.m_nParentAlignY;
		cDest.m_bParentSizingX = cSrc.m_bParentSizingX;
		cDest.m_bParentSizingY = cSrc.m_bParentSizingY;

		int cnt = cSrc.m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			final UIWindow cSrcChild = (UIWindow) cSrc.m_vChildWindows.elementAt( i );
			final UIWindow cWndNew = (UIWindow) CreateObject( cSrcChild.m_sClassName );
			cWndNew.m_sClassName = cSrcChild.m_sClassName;
			cWndNew.m_sId = cSrcChild.m_sId;
			cSrcChild.Copy( cWndNew, cSrcChild );
			cDest.AddChild( cWndNew );
		}

	}




	void CreateEditBorder( String sEditTexFileName )
	{

		// && binds tighter than ||, so this returns outside the editor, or when a border with the
		// same texture already exists.
		if( m_cEditBorder != null && m_sEditTexName.equals( sEditTexFileName ) || !UserInterface.s_bInEditor )
			return;

		if( m_cEditBorder != null )
		{
			DestroyEditBorder( );
		}

		if( sEditTexFileName != null )
		{
			m_cEditBorder = (Sprite) CreateObject( "Sprite" );
			m_cEditBorder.SetName( "EDITBORDER_FOR_" + m_sId );

			m_nEditTexture = m_cEditBorder.AddTexture( sEditTexFileName, true, true );
			m_cEditBorder.SetAlpha( 0.5f );

			m_sEditTexName = sEditTexFileName;
		}

	}

	/**
	 * Attaches the border sprite once, under the parent's sprite or directly to the module, and
	 * hides it until needed.
	 */
	void InitBorder( )
	{

		if( m_bInitBorder ) return;
		m_bInitBorder = true;

		if( m_wndParent != null )
		{
			m_wndParent.AddChild( m_cEditBorder );
		}
		else if( GetModule( ) != null )
		{
			GetModule( ).AddSprite( m_cEditBorder );
		}

		m_cEditBorder.Hide( );

	}

	/**
	 * Does nothing until InitBorder has attached the border.
	 */
	void ShowEditBorder( )
	{

		if( m_bInitBorder && m_cEditBorder != null ) m_cEditBorder.Show( );

	}

	void HideEditBorder( )
	{

		if( m_bInitBorder && m_cEditBorder != null ) m_cEditBorder.Hide( );

	}

	/**
	 * The border surrounds the window by m_fEditBorderWidth on each side: position (100, 50), size
	 * (200, 80) and width 4 give a border at (96, 46) sized (208, 88).
	 */
	void DisplayEditBorder( )
	{

		if( m_cEditBorder != null && m_nEditTexture != -1 )
		{
			InitBorder( );

			m_cEditBorder.SetTexture( m_nEditTexture, new Rect( 0, 0, 1, 1 ) );

			GetPos( sm_vrPos );
			GetSize( sm_vrSize );

			m_cEditBorder.SetPos( Vector.GiveTemp( sm_vrPos.fX - m_fEditBorderWidth, sm_vrPos.fY
					- m_fEditBorderWidth, 0.0f ) );
			m_cEditBorder.SetSize( Vector.GiveTemp( sm_vrSize.fX + 2 * m_fEditBorderWidth, sm_vrSize.fY
					+ 2 * m_fEditBorderWidth, 0.0f ) );

			m_cEditBorder.Show( );
		}

	}


	/**
	 * Frees the border texture, then detaches and deletes the border sprite; a later
	 * CreateEditBorder builds a new one.
	 */
	void DestroyEditBorder( )
	{

		if( m_cEditBorder == null ) return;

		if( m_nEditTexture != -1 )
		{
			m_cEditBorder.ReleaseTexture( m_nEditTexture );

			m_nEditTexture = -1;

		}

		m_cEditBorder.DetachFromParent( );
		m_cEditBorder.delete( );

		m_cEditBorder = null;
	}

	/**
	 * Switches to the inner state class named "EditState"; ExitEditState switches to
	 * "NoEditState".
	 */
	public void SetEditState( )
	{


		LogLine( "SetEditState" );


		SetState( "EditState" );

	}

	boolean IsEditState( )
	{

		return m_bEditState;

	}

	void ExitEditState( )
	{

		SetState( "NoEditState" );

	}

	void MarkDataUpdated( )
	{

		m_bWasDataUpdate = true;

	}

	/**
	 * Clears the update mark for the whole subtree.
	 */
	void DismissDataUpdate( )
	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.DismissDataUpdate( );
		}

		m_bWasDataUpdate = false;

	}

	/**
	 * True if this window or any descendant was confirmed since the last DismissDataUpdate.
	 */
	boolean AreDataUpdated( )
	{

		if( m_bWasDataUpdate ) return true;

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			if( wnd.AreDataUpdated( ) ) return true;
		}

		return false;

	}

	/**
	 * Redraws the border only while a visible window is being edited.
	 */
	void EditUpdated( )
	{

		if( m_bEditState && IsVisible( ) )
		{
			DisplayEditBorder( );
		}

	}

	/**
	 * Scratch vector for cursor positions in the edit states.
	 */
	private static final Vector	sm_vrCursorPos	= new Vector( );


	/**
	 * Idle editor state: reactivates the children, restores the normal cursor or hides it when the
	 * window has no cursor texture, clears the tooltip and hides the edit border.
	 */
	public class NoEditState extends State
	{

		public void OnEnter( )
		{

			LogR( "[NoEditState.OnEnter] \n" );

			UIWindow wnd = null;
			int nSize = m_vChildWindows.size( );
			for( int i = 0; i < nSize; i++ )
			{
				wnd = (UIWindow) m_vChildWindows.elementAt( i );
				wnd.SetActive( true );
			}

			if( m_currCursor != null )
			{
				m_currCursor.GetPos( sm_vrCursorPos );
				HitTest( sm_vrCursorPos );

				if( m_sEditCursorTex != null )
				{
					m_sEditCursorTex = null;
				}

				if( m_sCursorTex != null )
				{
					SetCursor( m_sCursorTex );
				}
				else
				{
					m_currCursor.ClearTexture( );
					m_currCursor.Hide( );
				}
			}

			m_bEditState = false;

			if( m_currCursor != null )
			{
				m_currCursor.DisplayToolTip( "" );
			}

			HideEditBorder( );

		}

	}

	/**
	 * Selected editor state. On entry it registers for keys, marks m_bEditState, shows the border,
	 * enables mouse input up the parent chain and deactivates the children. It picks the cursor by
	 * position: move inside, size on the edge band, the outside texture elsewhere. While no button
	 * is down, mouse moves switch m_nEditMode between 1 and 2, and a left press enters
	 * EditResizeState or EditMoveState.
	 */
	public class EditState extends State
	{

		boolean	bIsInnerFlag			= false;
		boolean	bLBDown					= false;
		boolean	bKeyProcessingOnEnter	= false;

		public void OnEnter( )
		{

			LogR( "[EditState.OnEnter]" + "\n" );


			bKeyProcessingOnEnter = IsRegisteredKeyRequest( );

			RegisterKeyRequest( );




			m_bEditState = true;

			EditUpdated( );
			ShowEditBorder( );


			SetEditMouseProcess( );

			UIWindow wnd = null;
			int nSize = m_vChildWindows.size( );
			for( int i = 0; i < nSize; i++ )
			{
				wnd = (UIWindow) m_vChildWindows.elementAt( i );
				wnd.SetActive( false );

			}

			if( m_currCursor != null )
			{
				m_currCursor.InitToolTip( GetModule( ), "data/interface/er_t_blue.png", new Rect(
						0.0f, 0.0f, 1.0f, 1.0f ), Fonts.GetDefaultFont( ), 0.5f, 0.5f, 0.5f, 1.0f );
				m_currCursor.DisplayToolTip( "" );
				if( m_sCursorTex == null )
					m_currCursor.Show( );

				m_currCursor.GetPos( sm_vrPos );
				if( HitTest( sm_vrPos ) )
				{
					if( IsCursorInner( ) )
					{
						m_sEditCursorTex = m_sCursorMoveTex;
					}

					else
					{

						m_sEditCursorTex = m_sCursorSizeTex;
					}
				}
				else
				{
					
					m_sEditCursorTex = m_sCursorOutsideEditTex;
				}

				SetCursor( m_sEditCursorTex );

			}

		}

		/**
		 * Entering always starts in the edge band (mode 1); OnMouseMove switches to move mode once
		 * the cursor is inside.
		 */
		void OnMouseEnter( float fMouseX, float fMouseY )
		{

			m_sEditCursorTex = m_sCursorSizeTex;
			SetCursor( m_sEditCursorTex );

			m_nEditMode = 1;
			bIsInnerFlag = false;

		}

		void OnMouseMove( float fMouseX, float fMouseY, int iButtonsFlags )
		{

			final boolean bIsInner = IsCursorInner( );

			if( !bLBDown )
			{
				if( bIsInner && ( !bIsInnerFlag ) )
				{
					m_sEditCursorTex = m_sCursorMoveTex;
					SetCursor( m_sEditCursorTex );
					bIsInnerFlag = true;
					m_nEditMode = 2;
				}

				if( ( !bIsInner ) && bIsInnerFlag )
				{
					m_sEditCursorTex = m_sCursorSizeTex;
					SetCursor( m_sEditCursorTex );
					bIsInnerFlag = false;
					m_nEditMode = 1;
				}
			}

		}

		void OnMouseLeave( float fMouseX, float fMouseY )
		{

			if( m_currCursor == null )
			{
				return;
			}


			SetCursor( m_sCursorOutsideEditTex );
			bIsInnerFlag = false;
			m_nEditMode = 0;
			bLBDown = false;

		}

		void OnLBDown( float fMouseX, float fMouseY )
		{

			bLBDown = true;

			if( m_nEditMode == 1 ) SetState( "EditResizeState" );
			if( m_nEditMode == 2 ) SetState( "EditMoveState" );

		}

		void OnLBUp( float fMouseX, float fMouseY )
		{

			bLBDown = false;

		}


		/**
		 * The inner rectangle is the window shrunk by m_fEditBorderSens on each side: position
		 * (100, 50), size (200, 80) and sensitivity 3 give x 103..297 and y 53..127. Edges are
		 * tested top, bottom, left, right, so the corner point (101, 51) counts as top. A point
		 * exactly on the inner boundary, such as y 53, is neither inner nor on an edge
		 * (m_nResizeEdge -1).
		 */
		boolean IsCursorInner( )
		{

			m_currCursor.GetPos( sm_vrCursorPos );
			GetPos( sm_vrPos );
			GetSize( sm_vrSize );

			final float fInnerTop = sm_vrPos.fY + m_fEditBorderSens;
			final float fInnerBottom = sm_vrPos.fY + sm_vrSize.fY - m_fEditBorderSens;

			final float fInnerLeft = sm_vrPos.fX + m_fEditBorderSens;
			final float fInnerRight = sm_vrPos.fX + sm_vrSize.fX - m_fEditBorderSens;

			m_nResizeEdge = -1;
			if( sm_vrCursorPos.fY < fInnerTop )
				m_nResizeEdge = 2;
			else if( sm_vrCursorPos.fY > fInnerBottom )
				m_nResizeEdge = 3;
			else if( sm_vrCursorPos.fX < fInnerLeft )
				m_nResizeEdge = 0;
			else if( sm_vrCursorPos.fX > fInnerRight )
				m_nResizeEdge = 1;

			if( ( sm_vrCursorPos.fY > fInnerTop ) && ( sm_vrCursorPos.fY < fInnerBottom )
					&& ( sm_vrCursorPos.fX > fInnerLeft ) && ( sm_vrCursorPos.fX < fInnerRight ) )
			{
				return true;
			}
			else
			{
				return false;
			}

		}

		boolean	bResize	= false;

		int		_nKeyCode;
		boolean	_bKeyState;
		char	_nKeyAscii;

		/**
		 * Arrow keys compute both a moved position and a changed size, but only one is applied.
		 * The size is used when bResize is set, and ignored if either dimension would fall to 0 or
		 * below; otherwise the position is used. Shift makes the step 5 pixels instead of 1, and
		 * Ctrl also changes the other dimension of the size. The edit is then confirmed and the
		 * tooltip shows the result.
		 */
		void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
		{


			GetSize( sm_vrSize );
			GetPos( sm_vrPos );


			if( bKeyState )
			{
				boolean bRatio = false;
				int nStep = 1;
				if( GetKeyState( EKey._LSHIFT ) ) nStep = 5;
				if( GetKeyState( EKey._LCONTROL ) ) bRatio = true;

				switch( nKeyCode )
				{
				case EKey._SPACE:
					// toggles between resizing and moving
					bResize = !bResize;
					break;

				case EKey._LEFT:
					sm_vrSize.fX -= nStep;
					sm_vrPos.fX -= nStep;
					if( bRatio ) sm_vrSize.fY -= nStep;
					break;
				case EKey._RIGHT:
					sm_vrSize.fX += nStep;
					sm_vrPos.fX += nStep;
					if( bRatio ) sm_vrSize.fY += nStep;
					break;
				case EKey._UP:
					sm_vrSize.fY -= nStep;
					sm_vrPos.fY -= nStep;
					if( bRatio ) sm_vrSize.fX -= nStep;
					break;
				case EKey._DOWN:
					sm_vrSize.fY += nStep;
					sm_vrPos.fY += nStep;
					if( bRatio ) sm_vrSize.fX += nStep;
					break;
				default:
					break;
				}

				if( bResize )
				{
					if( sm_vrSize.fX > 0 && sm_vrSize.fY > 0 ) SetSize( sm_vrSize );

				}
				else
				{
					SetPos( sm_vrPos );
				}

				ConfirmEdit( );

				DisplayEditBorder( );

				if( bResize )
				{
					m_currCursor.DisplayToolTip( "[RESIZE] S:(" + (int) GetSizeVolatile( ).fX
							+ "," + (int) GetSizeVolatile( ).fY + ") P:("
							+ (int) GetPosVolatile( ).fX + "," + (int) GetPosVolatile( ).fY + ")" );
				}
				else
				{
					m_currCursor.DisplayToolTip( "[MOVE] S:(" + (int) GetSizeVolatile( ).fX + ","
							+ (int) GetSizeVolatile( ).fY + ") P:(" + (int) GetPosVolatile( ).fX
							+ "," + (int) GetPosVolatile( ).fY + ")" );
				}

				// Saved so the delayed _OnInputKey can replay the same key.
				_nKeyCode = nKeyCode;
				_bKeyState = bKeyState;
				_nKeyAscii = nKeyAscii;

				// repeat the key action while it is held
				if( nKeyCode != EKey._SPACE )
				{
					// Cancelling first keeps only one repeat pending.
					DisableCallMethod( "_OnInputKey" );
					CallMethodIn( "_OnInputKey", 0.1f );

				}

			}
			else
			{
				// Releasing a key stops its repeat.
				DisableCallMethod( "_OnInputKey" );
			}

		}

		void _OnInputKey( )
		{

			OnInputKey( _nKeyCode, _bKeyState, _nKeyAscii );

		}

	}

	/**
	 * Drag state: the window follows the mouse offset from where the drag began, and a left button
	 * event confirms and returns to EditState.
	 */
	public class EditMoveState extends State
	{

		/**
		 * Captured on entry; allocated once and reused on later entries.
		 */
		Vector	vMousePosOnEnter	= null;
		Vector	vPosOnEnter			= null;

		public void OnEnter( )
		{




			if( vPosOnEnter == null ) vPosOnEnter = new Vector( );
			GetPos( vPosOnEnter );

			if( vMousePosOnEnter == null ) vMousePosOnEnter = new Vector( );
			m_currCursor.GetPos( vMousePosOnEnter );

			m_currCursor.DisplayToolTip( "S:(" + (int) GetSizeVolatile( ).fX + ","
					+ (int) GetSizeVolatile( ).fY + ") P:(" + (int) GetPosVolatile( ).fX + ","
					+ (int) GetPosVolatile( ).fY + ")" );
		}


		void OnLBDown( float fMouseX, float fMouseY )
		{

			SetState( "EditState" );

		}

		/**
		 * The return to EditState is scheduled with zero delay instead of being switched inside
		 * this handler.
		 */
		void OnLBUp( float fMouseX, float fMouseY )
		{

			ConfirmEdit( );
			CallMethodIn( "SetEditState", 0f );
			
		}

		void OnLBDownOut( float fMouseX, float fMouseY )
		{

			SetEditState( );

		}

		void OnLBUpOut( float fMouseX, float fMouseY )
		{

			ConfirmEdit( );
			CallMethodIn( "SetEditState", 0f );
			

		}

		void OnMouseEnter( float fMouseX, float fMouseY )
		{

		}

		/**
		 * New position is the start position plus the mouse movement: started at (100, 50) with
		 * the mouse at (300, 200), a mouse at (310, 195) places the window at (110, 45).
		 */
		void OnMouseMove( float fMouseX, float fMouseY, int iButtonsFlags )
		{

			final float fMouseDiffX = vMousePosOnEnter.fX - fMouseX;
			final float fMouseDiffY = vMousePosOnEnter.fY - fMouseY;

			SetPos( Vector.GiveTemp( vPosOnEnter.fX - fMouseDiffX, vPosOnEnter.fY - fMouseDiffY,
					0.0f ) );

			m_currCursor.DisplayToolTip( "S:(" + (int) GetSizeVolatile( ).fX + ","
					+ (int) GetSizeVolatile( ).fY + ") P:(" + (int) GetPosVolatile( ).fX + ","
					+ (int) GetPosVolatile( ).fY + ")" );

			DisplayEditBorder( );

		}

		void OnMouseMoveOut( float fMouseX, float fMouseY, int iButtonsFlags )
		{

			OnMouseMove( fMouseX, fMouseY, iButtonsFlags );

		}

		void OnMouseLeave( float fMouseX, float fMouseY )
		{

		}

	}

	/**
	 * Resize state: the edge picked by m_nResizeEdge before the press follows the mouse while the
	 * opposite edge stays put.
	 */
	public class EditResizeState extends State
	{

		Vector	vSizeOnEnter		= null;
		Vector	vMousePosOnEnter	= null;
		Vector	vPosOnEnter			= null;

		public void OnEnter( )
		{



			if( vSizeOnEnter == null ) vSizeOnEnter = new Vector( );
			GetSize( vSizeOnEnter );

			if( vPosOnEnter == null ) vPosOnEnter = new Vector( );
			GetPos( vPosOnEnter );

			if( vMousePosOnEnter == null ) vMousePosOnEnter = new Vector( );
			m_currCursor.GetPos( vMousePosOnEnter );

			m_currCursor.DisplayToolTip( "S:(" + (int) vSizeOnEnter.fX + "," + (int) vSizeOnEnter.fY
					+ ") P:(" + (int) vPosOnEnter.fX + "," + (int) vPosOnEnter.fY + ")" );

		}

		void OnLBDown( float fMouseX, float fMouseY )
		{

			SetEditState( );

		}

		void OnLBUp( float fMouseX, float fMouseY )
		{

			ConfirmEdit( );
			CallMethodIn( "SetEditState", 0f );

		}

		void OnLBDownOut( float fMouseX, float fMouseY )
		{

			SetEditState( );

		}

		void OnLBUpOut( float fMouseX, float fMouseY )
		{

			ConfirmEdit( );
			CallMethodIn( "SetEditState", 0f );
			

		}

		void OnMouseEnter( float fMouseX, float fMouseY )
		{

		}

		/**
		 * Dragging the left edge from x 100 to 90 makes fMouseDiffX 10, so the width grows by 10
		 * and x moves by −10, keeping the right edge still. The right and bottom edges change only
		 * the size. With edge -1, size and position stay at their start values.
		 */
		void OnMouseMove( float fMouseX, float fMouseY, int iButtonsFlags )
		{

			final float fMouseDiffX = vMousePosOnEnter.fX - fMouseX;
			final float fMouseDiffY = vMousePosOnEnter.fY - fMouseY;

			float fNewSizeX = vSizeOnEnter.fX;
			float fNewSizeY = vSizeOnEnter.fY;

			float fPosDeltaX = 0;
			float fPosDeltaY = 0;

			switch( m_nResizeEdge )
			{
			case 0:
				fNewSizeX += fMouseDiffX;


				fPosDeltaX -= fMouseDiffX;


				break;
			case 1:
				fNewSizeX -= fMouseDiffX;
				break;
			case 2:
				fNewSizeY += fMouseDiffY;
				fPosDeltaY -= fMouseDiffY;
				break;
			case 3:
				fNewSizeY -= fMouseDiffY;
				break;
			default:
				break;
			}

			SetSize( Vector.GiveTemp( fNewSizeX, fNewSizeY, 0.0f ) );
			SetPos( Vector.GiveTemp( vPosOnEnter.fX + fPosDeltaX, vPosOnEnter.fY + fPosDeltaY, 0.0f ) );

			m_currCursor.DisplayToolTip( "S:(" + (int) GetSizeVolatile( ).fX + ","
					+ (int) GetSizeVolatile( ).fY + ") P:(" + (int) GetPosVolatile( ).fX + ","
					+ (int) GetPosVolatile( ).fY + ")" );

			DisplayEditBorder( );
		}

		void OnMouseMoveOut( float fMouseX, float fMouseY, int iButtonsFlags )
		{

			OnMouseMove( fMouseX, fMouseY, iButtonsFlags );

		}

		void OnMouseLeave( float fMouseX, float fMouseY )
		{

		}

	}


	/**
	 * Writes the edited pixel geometry back into logic values and relayouts. A centered axis keeps
	 * the position implied by its logic value rather than the drawn one. The loop then climbs
	 * m_wndParent to the first UserInterface and relayouts the whole tree, children before
	 * parents. This window must be a UserInterface or have one above it.
	 */
	void ConfirmEdit( )
	{

		if( m_bParentPositioningX || m_bParentPositioningY )
		{
			UpdateParentPos( );
		}
		if( m_bParentSizingX || m_bParentSizingY )
		{
			UpdateParentSize( );
		}


		float fX = 0.0f;
		float fY = 0.0f;
		float fZ = 0.0f;

		if( m_nParentAlignX == _CENTER )
			fX = GetRealX( );
		else
			fX = GetPosVolatile( ).fX;

		if( m_nParentAlignY == _CENTER )
			fY = GetRealY( );
		else
			fY = GetPosVolatile( ).fY;

		fZ = GetPosVolatile( ).fZ;

		SetRealPos( Vector.GiveTemp( fX, fY, fZ ) );
		SetRealSize( GetSizeVolatile( ) );



		ReloadSizeAndPos( );

		MarkDataUpdated( );

		UIWindow cParent = this;


		while( !( cParent instanceof UserInterface ) )
			cParent = cParent.m_wndParent;
		
		cParent.ConfirmEditAll( );


	}

	/**
	 * Children first, then this window.
	 */
	void ConfirmEditAll( )
	{

		if( m_vChildWindows != null )
			for( int i = 0; i < m_vChildWindows.size( ); i++ )
				( (UIWindow) ( m_vChildWindows.elementAt( i ) ) ).ConfirmEditAll( );

		OnSizeAndPos( );

		}

	/**
	 * Id, or "<noname>", followed by the Sprite text in brackets.
	 */
	public String toString( )
	{

		if( m_sId != null )
		{
			return new String( m_sId ) + " [" + super.toString( ) + "]";
		}
		else
		{
			return "<noname>" + " [" + super.toString( ) + "]";
		}

	}

	/**
	 * Keeps m_cCurTexture in step with the sprite: null whenever no texture is shown.
	 */
	public void SetNoTexture( )
	{

		m_cCurTexture = null;
		super.SetNoTexture( );

	}









	boolean	m_bReloadingTexture	= false;


	/**
	 * Does nothing when the texture is already the one shown. Otherwise it releases the shown
	 * texture, loads the new one if its id is 0 and shows it; null clears the texture.
	 */
	void SetNormalTexture( UITexture cTexture )
	{

		if( cTexture == m_cCurTexture ) return;

		ReleaseTexture( m_cCurTexture );

		m_cNormalTexture = cTexture;

		if( cTexture == null )
		{
			SetNoTexture( );
		}
		else if( cTexture != null )
		{
			if( cTexture.m_nId == 0 )
			{
				LoadTexture( cTexture );
			}

			SetTexture( cTexture );
		}


	}

	void ReleaseNormalTexture( )
	{

		if( m_cCurTexture == m_cNormalTexture ) SetNoTexture( );

		ReleaseTexture( m_cNormalTexture );

	}

	/**
	 * A nonzero corner size draws the texture as a frame, otherwise it is drawn plainly; named
	 * textures bring their own corner size. A failed set is retried once after reloading: the
	 * first failure sets m_bReloadingTexture, so a second failure inside the retry gives up, and
	 * the flag is cleared at the end. An id of 0 is only logged.
	 */
	void SetTexture( UITexture cTexture )
	{

		m_cCurTexture = cTexture;

		if( cTexture != null )
		{
			if( cTexture.m_nId != 0 )
			{
			
				Rect cRect = cTexture.GetLogicRect( );
				// A texture without a logic rect is drawn whole.
				if( cRect == null ) cRect = new Rect( 0, 0, 1, 1 );

				if(cTexture.GetName() != null)
				{
					m_vFrameCornerSize = cTexture.m_vCorner;
				}

				if( m_vFrameCornerSize != null
						&& ( m_vFrameCornerSize.fX != 0 || m_vFrameCornerSize.fY != 0 ) )
				{
					if( !SetFrameTexture( cTexture.m_nId, cRect, (int) m_vFrameCornerSize.fX,
							(int) m_vFrameCornerSize.fY ) )
					{
						if( !m_bReloadingTexture )
						{
							Tools.CrashLogWarning( "Unable to set texture "
									+ cTexture.m_sFileName + " [id " + cTexture.m_nId
									+ "], reloading..." );

							m_bReloadingTexture = true;

							LoadTexture( cTexture );
							SetTexture( cTexture );

							return;
						}



					}
				}
				else
				{
					if( !SetTexture( cTexture.m_nId, cRect ) )
					{
						if( !m_bReloadingTexture )
						{

							Tools.CrashLogWarning( "Unable to set texture " + cTexture.m_sFileName
									+ " [id " + cTexture.m_nId + "], reloading..." );
							m_bReloadingTexture = true;

							LoadTexture( cTexture );
							SetTexture( cTexture );
							return;
						}
					}

				}
			}
			else
			{
				LogLine( "UIWindow: SetTexture: id==0" );
			}

			m_bReloadingTexture = false;
		}
		else
		{
			SetNoTexture( );
		}

	}

	public boolean SetFrameTexture( int texNum, Rect texRect, int cornerWidth, int cornerHeight )
	{

		return super.SetFrameTexture( texNum, texRect, cornerWidth, cornerHeight );

	}



	/**
	 * Direct placement also goes through SetRealPos, so the logic position follows the sprite.
	 */
	public void SetPos( Vector vPos )
	{

		SetRealPos( vPos );

	}

	/**
	 * The cursor is raised with the window.
	 */
	public void MoveTop( )
	{

		super.MoveTop( );

		if( m_currCursor != null )
			m_currCursor.MoveTop( );

	}

	/**
	 * Raises this window, then each child subtree in list order.
	 */
	public void MoveTopWithChildren( )
	{

		MoveTop( );


		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.MoveTopWithChildren( );
		}

	}

	/**
	 * Pattern windows are never shown, only hidden.
	 */
	void SetVisible( boolean bVisible )
	{

		m_bVisible = bVisible;

		if( bVisible )
		{
			if( !IsAPattern( ) ) Show( );
		}
		else
		{
			Hide( );
		}

	}

	/**
	 * Refreshes both references and converts pixel geometry to logic values: with the reference at
	 * x 100 and width 400, a real x of 200 becomes 0.25. Screen-based axes divide by the shared
	 * screen size.
	 */
	void UpdateLogicSizeAndPos( Vector vRealSize, Vector vRealPos )
	{


		UpdateParentPos( );
		UpdateParentSize( );

		if( !m_bParentSizingX )
			m_vLogicSize.fX = vRealSize.fX / m_fDimX ;
		else
			m_vLogicSize.fX = vRealSize.fX / m_vParentForSizingSize.fX;
		if( !m_bParentSizingY )
			m_vLogicSize.fY = vRealSize.fY / m_fDimY ;
		else
			m_vLogicSize.fY = vRealSize.fY / m_vParentForSizingSize.fY;

		if( m_bParentPositioningX )
		{
			float fFromParentBeginX = vRealPos.fX - m_vParentPos.fX;
			m_vLogicPos.fX = fFromParentBeginX / m_vParentForPositioningSize.fX;
		}
		else
		{
			m_vLogicPos.fX = vRealPos.fX / m_fDimX;
		}

		if( m_bParentPositioningY )
		{
			float fFromParentBeginY = vRealPos.fY - m_vParentPos.fY;
			m_vLogicPos.fY = fFromParentBeginY / m_vParentForPositioningSize.fY;
		}
		else
		{
			m_vLogicPos.fY = vRealPos.fY / m_fDimY;
		}

	}

	void ShowEditParams( )
	{


		CrashLogInfo( "\n" + "  Wnd: " + this + "\n" + " -- " + this + " m_fEditBorderWidth "
				+ m_fEditBorderWidth + "\n" + " -- " + this + " m_fEditBorderSens "
				+ m_fEditBorderSens + "\n" + " -- " + this + " m_sCursorSizeTex " + m_sCursorSizeTex
				+ "\n" + " -- " + this + " m_sCursorMoveTex " + m_sCursorMoveTex + "\n" + " -- "
				+ this + " m_sEditTexName " + m_sEditTexName + "\n" + " -- " + this
				+ " m_nEditTexture " + m_nEditTexture + "\n" + " -- " + this + " m_cEditBorder "
				+ m_cEditBorder + "\n" );

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.ShowEditParams( );
		}


	}

	/**
	 * Includes this window itself.
	 */
	boolean IsAnyChildEdited( )
	{

		if( m_bEditState ) return true;

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			if( wnd.IsAnyChildEdited( ) ) return true;
		}

		return false;

	}

	/**
	 * Only stores the texture name down the subtree; the cursor is not redrawn here.
	 */
	void SetCursorForMembers( String sCurTex )
	{

		m_sCursorTex = sCurTex;

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.SetCursorForMembers( sCurTex );
		}

	}

	public String GetPosString( )
	{

		return GetPosVolatile( ).toString( );

	}

	public String GetSizeString( )
	{

		return GetSizeVolatile( ).toString( );

	}

	void UpdateGSObjectName( )
	{

		if( m_sId != null )
		{
			SetName( m_sId );
		}

	}

	/**
	 * Enables mouse input on every ancestor first, root-most first, then on this window.
	 */
	void SetEditMouseProcess( )
	{

		if( m_wndParent != null )
			m_wndParent.SetEditMouseProcess( );

		ProcessMouse( true );

	}

	/**
	 * Elapsed time is measured from the last applied update. If less than m_fEffectGrain has
	 * passed, the call returns without moving m_fLastEffectTime, so time adds up: with grain 0.03
	 * and frames 0.02 s apart, a 0.04 s step is applied every second frame. A clock that went
	 * backwards resets the reference. Size and non-continuous angle effects are checked for
	 * completion here; position, alpha and color check themselves.
	 */
	public void UpdateEffect( )
	{

		final float fTime = GetTime( );

		if( fTime < m_fLastEffectTime )
		{
			m_fLastEffectTime = fTime;
		}

		final float fTimeDiff = fTime - m_fLastEffectTime;

		if( fTimeDiff < m_fEffectGrain ) return;


		if( m_bEffectPos ) OnEffectPos( fTimeDiff );

		if( m_bEffectSize )
		{
			OnEffectSize( fTimeDiff );
			CheckEffectSize( );

		}

		if( m_bEffectAlpha ) OnEffectAlpha( fTimeDiff );

		if( m_bEffectColor ) OnEffectColor( fTimeDiff );

		if( m_bEffectAngle )
		{
			OnEffectAngle( fTimeDiff );
			if( !m_bContinuous ) CheckEffectAngle( );
		}

		m_fLastEffectTime = GetTime( );

	}

	void SetEffectDestPos( Vector vEffectDestPos, float fTime )

	{

		SetEffectDestPos( vEffectDestPos, fTime, false );

	}

	/**
	 * Starts from the current logic position.
	 */
	void SetEffectDestPos( Vector vEffectDestPos, float fTime, boolean bMask )

	{

		GetLogicPos( sm_vrLogicPos );
		SetEffectDestPos( sm_vrLogicPos, vEffectDestPos, fTime, 0, bMask );

	}

	void SetEffectDestPos( Vector cDestPos, float fTime, float fPauseTime, boolean bMask )

	{

		GetLogicPos( sm_vrLogicPos );
		SetEffectDestPos( sm_vrLogicPos, cDestPos, fTime, fPauseTime, bMask );

	}

	void SetEffectDestPos( Vector cStartPos, Vector cDestPos, float fTime, float fPauseTime )

	{

		SetEffectDestPos( cStartPos, cDestPos, fTime, fPauseTime, false );

	}


	/**
	 * Sets up linear motion in logic space: (0, 0) to (0.3, 0.4) over 2 s gives distance 0.5,
	 * speed 0.25 per second and unit direction (0.6, 0.8). The start is remembered in
	 * m_vPosEffectOut and the window jumps there. The first OnEffectPos frame only arms the
	 * completion check.
	 */
	void SetEffectDestPos( Vector cStartPos, Vector cDestPos, float fTime, float fPauseTime,
			boolean bMask )

	{

		if( m_cMaskTexture != null )
		{
			m_bDoNotMoveMask = ( m_cMaskTexture.m_nId > -1 );
		}

		m_vEffectStartPos.Set( cStartPos );
		m_vEffectDestPos.Set( cDestPos );

		m_vEffectPosDiff.Set( m_vEffectDestPos );

		m_vEffectPosDiff.Sub( m_vEffectStartPos );
		m_fEffectPosSpeed = m_vEffectPosDiff.Len( ) / fTime;

		m_vEffectPosDiff.Normalize( );
		m_fPosEffectLastDiff = m_vEffectStartPos.Distance( m_vEffectDestPos );

		if( m_vPosEffectOut == null )
		{
			m_vPosEffectOut = new Vector( m_vEffectStartPos );
		}
		else
		{
			m_vPosEffectOut.Set( m_vEffectStartPos );
		}

		m_bEffectPos = true;
		m_bEffectFirstPos = true;
		OnEffectPosStart( );
		SetLogicPos( cStartPos );

		OnSizeAndPos( );

	}

	void SetEffectPosOut( float fTime )
	{

		SetEffectPosOut( fTime, false );

	}

	void SetEffectPosOut( float fTime, float fPauseTime )
	{

		SetEffectPosOut( fTime, fPauseTime, false );

	}

	void SetEffectPosOut( float fTime, boolean bMask )
	{

		SetEffectPosOut( fTime, 0, bMask );

	}

	/**
	 * Returns to the start point of the previous position effect; before any position effect has
	 * run it does nothing.
	 */
	void SetEffectPosOut( float fTime, float fPauseTime, boolean bMask )
	{

		if( m_vPosEffectOut == null ) return;

		GetLogicPos( sm_vrLogicPos );
		SetEffectDestPos( sm_vrLogicPos, m_vPosEffectOut, fTime, fPauseTime, bMask );


	}

	void SetEffectDestSize( Vector vEffectDestSize, float fTime, int nReferPoint )

	{

		SetEffectDestSize( vEffectDestSize, fTime, nReferPoint, true );

	}

	/**
	 * With bKeepPos the position is shifted once so the refer point sits where it will be at the
	 * final size, and the old size is restored; each FittPosToSize step then pulls the position
	 * back as the size grows. Growing from width 0 to 200 at x 100 with _BOTTOM_RIGHT starts at x
	 * 300 and ends at x 100, the right edge fixed at 300.
	 */
	void SetEffectDestSize( Vector vEffectDestSize, float fTime, int nReferPoint, boolean bKeepPos )

	{

		m_vEffectDestSize.Set( vEffectDestSize );
		m_bEffectSize = true;
		m_bEffectFirstSize = true;

		m_fEffectSizeTime = fTime;

		m_vEffectSizeDiff.Set( vEffectDestSize );
		GetLogicSize( sm_vrLogicSize );
		m_vEffectSizeDiff.Sub( sm_vrLogicSize );
		m_fEffectSizeSpeed = m_vEffectSizeDiff.Len( ) / fTime;
		m_vEffectSizeDiff.Normalize( );

		m_nReferPoint = nReferPoint;

		if( bKeepPos )
		{
			GetRealSize( sm_vrOldRealSize );
			SetLogicSize( vEffectDestSize );
			FittPosToSize( sm_vrOldRealSize, true );
			SetRealSize( sm_vrOldRealSize );
		}


		OnEffectSizeStart( );

	}

	/**
	 * A zero time, or a target within 0.001 of the current alpha, is applied at once and still
	 * runs the start and end hooks. Otherwise speed is the alpha change per second: 1.0 to 0.0
	 * over 0.5 s gives −2. A direct call also ends any alpha pulse.
	 */
	void SetEffectDestAlpha( float fEffectDestAlpha, float fTime )

	{

		m_bEffectAlpha = false;
		m_bPulseAlpha = false;
		if( fTime == 0.0f || Math.abs( fEffectDestAlpha - m_fTextureAlpha ) < 0.001 )
		{
			m_fEffectDestAlpha = fEffectDestAlpha;

			OnEffectAlphaStart( );

			SetTextureAlpha( fEffectDestAlpha );
			OnEffectAlphaEnd( );
			return;
		}

		m_fEffectDestAlpha = fEffectDestAlpha;
		m_bEffectAlpha = true;
		m_bEffectFirstAlpha = true;

		m_fEffectAlphaTime = fTime;
		float fDiff = fEffectDestAlpha - m_fTextureAlpha;

		m_fEffectInitialAlpha = m_fTextureAlpha;
		m_fEffectAlphaSpeed = fDiff / fTime;


		OnEffectAlphaStart( );

	}

	/**
	 * The target vector is kept by reference, not copied, so the caller must leave it unchanged
	 * while the effect runs. Speed is the change per second per channel: (1, 1, 1) to (1, 0.5, 1)
	 * over 2 s gives (0, −0.25, 0). A direct call also ends any color pulse.
	 */
	void SetEffectDestColor( Vector vEffectDestColor, float fTime )

	{

		m_bEffectColor = false;
		m_bPulseColor = false;
		m_vEffectDestColor = vEffectDestColor;
		if( m_vEffectInitialColor == null ) m_vEffectInitialColor = new Vector( );
		GetColor( m_vEffectInitialColor );

		m_vEffectColorSpeed.Set( m_vEffectDestColor );
		m_vEffectColorSpeed.Sub( m_vEffectInitialColor );

		if( fTime == 0.0f || m_vEffectColorSpeed.Len( ) < 0.001f )
		{
			OnEffectColorStart( );
			SetColor( m_vEffectDestColor.fX, m_vEffectDestColor.fY, m_vEffectDestColor.fZ );
			OnEffectColorEnd( );
			return;
		}
		m_bEffectColor = true;
		m_bEffectFirstColor = true;

		m_fEffectColorTime = fTime;


		m_vEffectColorSpeed.Mul( 1.0f / fTime );
		OnEffectColorStart( );
		}

	Vector	m_vEffectDestColor		= null;
	Vector	m_vEffectInitialColor	= null;
	Vector	m_vEffectColorSpeed		= new Vector( );
	boolean	m_bEffectColor			= false;
	boolean	m_bEffectFirstColor		= false;
	float	m_fEffectColorTime		= -1;

	void OnEffectColorStart( )
	{

	}

	/**
	 * Starts the next leg of a color pulse.
	 */
	void OnEffectColorEnd( )
	{

		if( m_bPulseColor ) SwitchPulseColor( );

	}

	boolean	m_bPulseColor		= false;
	Vector	m_vPulseColorInitial	= new Vector( );
	Vector	m_vPulseColorDest	= new Vector( );
	float	m_fPulseColorTime	= 0;
	boolean	m_bPulseColorOn		= false;
	int		m_nPulseColorLimit	= -1;

	public void PulseColor( Vector vColor, float fTime )

	{

		PulseColor( vColor, fTime, -1 );

	}

	/**
	 * Runs the first leg to vColor and, if it became an animated effect, remembers both ends so
	 * SwitchPulseColor can alternate; nCnt counts as in PulseAlpha, -1 for no end.
	 */
	public void PulseColor( Vector vColor, float fTime, int nCnt )

	{

		SetEffectDestColor( vColor, fTime );

		if( m_bEffectColor )
		{
			m_bPulseColor = true;
			m_vPulseColorInitial.Set( m_vEffectInitialColor );
			m_vPulseColorDest.Set( m_vEffectDestColor );

			m_fPulseColorTime = fTime;
			m_nPulseColorLimit = nCnt;
			m_bPulseColorOn = false;

		}

	}

	/**
	 * Flips direction at the end of each leg and lowers the limit each time the color is back at
	 * its start, stopping when the limit reaches 0.
	 */
	void SwitchPulseColor( )
	{

		if( m_bPulseColor )
		{
			m_bPulseColor = false;
			m_bPulseColorOn = !m_bPulseColorOn;

			if( m_bPulseColorOn )
			{
				SetEffectDestColor( m_vPulseColorInitial, m_fPulseColorTime );
			}
			else
			{
				if( m_nPulseColorLimit > 0 )
					m_nPulseColorLimit--;
				if( m_nPulseColorLimit != 0 )
				{
					SetEffectDestColor( m_vPulseColorDest, m_fPulseColorTime );
				}

			}
			m_bPulseColor = m_bEffectColor;
		}

	}

	/**
	 * Jumps to vColor at once, then fades to (0, 0, 0) over fTime.
	 */
	public void FlashColor( Vector vColor, float fTime )
	{

		SetEffectDestColor( vColor, 0 );
		SetEffectDestColor( _COLOR_PULSE_NEUTRAL, fTime );

	}


	static final Vector	_COLOR_PULSE_NEUTRAL	= new Vector( 0.0f, 0.0f, 0.0f );


	static final float	_ALPHA_PULSE_NEUTRAL	= 1.0f;




	boolean		m_bPulseAlpha			= false;
	float		m_fPulseAlphaInitial	= 0;
	float		m_fPulseAlphaDest		= 0;
	float		m_fPulseAlphaTime		= 0;
	boolean		m_bPulseAlphaOn			= false;
	int			m_nPulseAlphaLimit		= -1;


	public void PulseAlpha( float fAlpha, float fTime )

	{

		PulseAlpha( fAlpha, fTime, -1 );

	}

	/**
	 * Each finished leg flips direction. The count drops every time the alpha is back at its
	 * start, and the pulse stops at 0. nCnt 2 runs start→target→start→target→start, 1 or 0 stop
	 * after one round trip, and -1 never stops. If the first leg applies at once (zero time or no
	 * change), no pulse starts.
	 */
	public void PulseAlpha( float fAlpha, float fTime, int nCnt )

	{

		SetEffectDestAlpha( fAlpha, fTime );

		if( m_bEffectAlpha )
		{

			m_bPulseAlpha = true;
			m_fPulseAlphaInitial = m_fEffectInitialAlpha;
			m_fPulseAlphaDest = m_fEffectDestAlpha;

			m_fPulseAlphaTime = fTime;
			m_nPulseAlphaLimit = nCnt;
			m_bPulseAlphaOn = false;

		}

	}

	/**
	 * The flag is cleared while the next leg is set up, since SetEffectDestAlpha clears it too,
	 * and then mirrors whether that leg animates.
	 */
	void SwitchPulseAlpha( )
	{


		if( m_bPulseAlpha )
		{
			m_bPulseAlpha = false;
			m_bPulseAlphaOn = !m_bPulseAlphaOn;

			if( m_bPulseAlphaOn )
			{
				SetEffectDestAlpha( m_fPulseAlphaInitial, m_fPulseAlphaTime );
			}
			else
			{
				if( m_nPulseAlphaLimit > 0 ) m_nPulseAlphaLimit--;

				if( m_nPulseAlphaLimit != 0 )
				{
					SetEffectDestAlpha( m_fPulseAlphaDest, m_fPulseAlphaTime );
				}

			}

			m_bPulseAlpha = m_bEffectAlpha;

		}

	}

	/**
	 * True when the angle effect turns toward larger angles: from 10 to 90 it is true, from 10 to
	 * −30 false.
	 */
	boolean	m_bRotateRightLeft	= false;
	boolean	m_bMaskDirection	= false;

	float	lastdiff;

	void SetEffectDestAngle( float fEffectDestAngle, float fTime, boolean bContinuous )

	{

		SetEffectDestAngle( fEffectDestAngle, fTime, bContinuous, false, false );

	}

	/**
	 * The mask follows only when a mask is loaded and bMask is set. Speed is degrees per second:
	 * 30 to 90 in 2 s gives 30. A continuous effect skips the completion check in UpdateEffect.
	 */
	void SetEffectDestAngle( float fEffectDestAngle, float fTime, boolean bContinuous,
			boolean bMask, boolean bMaskDir )

	{

		float fCurrRot = GetRotation( );

		if( m_cMaskTexture != null )
		{
			m_bDoNotRotateMask = ( m_cMaskTexture.m_nId > -1 && bMask );
		}
		m_bMaskDirection = bMaskDir;
		if( fCurrRot < 0 )
			if( ( fEffectDestAngle < 0 ) && ( fEffectDestAngle < fCurrRot ) )
				m_bRotateRightLeft = false;
			else
				m_bRotateRightLeft = true;

		else if( fCurrRot >= 0 )
			if( ( fEffectDestAngle > 0 ) && ( fEffectDestAngle > fCurrRot ) )
				m_bRotateRightLeft = true;
			else
				m_bRotateRightLeft = false;

		m_bContinuous = bContinuous;
		m_fEffectDestAngle = fEffectDestAngle;
		m_bEffectAngle = true;
		m_bEffectFirstAngle = true;


		m_fEffectAngleTime = fTime;

		final float fDiff = fEffectDestAngle - GetRotation( );

		if( fTime > 0 )
		{
			m_fEffectAngleSpeed = fDiff / fTime;
			OnEffectAngleStart( );
		}

	}


	/**
	 * Done when the distance to the target stops shrinking (the step overshot) or is exactly 0:
	 * with 0.05 left and a step of 0.125 the new distance is 0.075, so the window snaps to the
	 * target. The first call after a start only clears the first-frame flag. On completion a
	 * moving mask toggles between its two ends, and the children are shown (staggered if
	 * requested) unless a size effect is still running.
	 */
	boolean CheckEffectPos( )

	{

		if( m_bEffectFirstPos )
		{
			m_bEffectFirstPos = false;
			return false;
		}

		GetLogicPos( sm_vrLogicPos );
		float fdiff = m_vEffectDestPos.Distance( sm_vrLogicPos );

		if( ( fdiff > ( m_fPosEffectLastDiff ) )|| ( fdiff == 0 ) )
		{
			SetLogicPos( m_vEffectDestPos );
			if( m_bDoNotMoveMask )
			{
				if( m_bMaskOut )
				{
					SetMaskLogicPos( 1.0f, 1.0f );
					m_bMaskOut = false;
				}
				else
				{
					SetMaskLogicPos( 0.0f, 0.0f );
					m_bMaskOut = true;
				}
			}
			OnSizeAndPos( );
			OnEffectPosEnd( );
			m_bEffectPos = false;

			if( !m_bEffectSize )
			{
				if( m_bChildToEffectShow )
				{
					m_bChildToEffectShow = false;
					ShowEffectChilds( );
				}
				else
				{
					ShowChilds( );
				}

			}
			m_fPosEffectLastDiff = fdiff;

			return true;
		}
		else
		{
			m_fPosEffectLastDiff = fdiff;
			return false;
		}

	}

	/**
	 * Done when the remaining logic-size distance is under m_fEffectPosTolerance. It snaps to the
	 * target size, repositions for the refer point and shows the children unless a position effect
	 * still runs. After a roll-hide it restores the saved geometry and hides the window.
	 */
	void CheckEffectSize( )

	{

		GetLogicSize( sm_vrLogicSize );
		float fdiff = m_vEffectDestSize.Distance( sm_vrLogicSize );

		if( fdiff < ( m_fEffectPosTolerance ) )
		{
			GetRealSize( sm_vrOldRealSize );
			SetLogicSize( m_vEffectDestSize );
			FittPosToSize( sm_vrOldRealSize, false );
			OnSizeAndPos( );
			if( !m_bEffectPos )
			{
				if( m_bChildToEffectShow )
				{
					m_bChildToEffectShow = false;
					ShowEffectChilds( );
				}
				else
				{
					ShowChilds( );

				}
			}
			if( m_bRollingState )
			{
				SetLogicPos( m_vRollEndPos );
				SetLogicSize( m_vRollEndSize );
				OnSizeAndPos( );
				m_bRollingState = false;
				Hide( );
			}
			m_bEffectSize = false;

			OnEffectSizeEnd( );

		}

	}

	/**
	 * Done once the value reaches or passes the target in the direction of travel: going from 1
	 * toward 0, −0.02 counts and is snapped to 0.
	 */
	boolean CheckEffectAlpha( float fNewAlpha )

	{



		if( ( ( ( fNewAlpha >= m_fEffectDestAlpha ) && ( m_fEffectInitialAlpha <= m_fEffectDestAlpha ) ) || ( ( fNewAlpha <= m_fEffectDestAlpha ) && ( m_fEffectInitialAlpha >= m_fEffectDestAlpha ) ) ) )
		{

			SetTextureAlpha( m_fEffectDestAlpha );
			m_bEffectAlpha = false;
			OnEffectAlphaEnd( );
			return true;
		}
		return false;
	}

	/**
	 * Watches the first channel, x then y then z, whose target differs from its start: (1, 1, 1)
	 * to (1, 0.5, 1) watches y.
	 */
	boolean CheckEffectColor( Vector vNewColor )

	{


		float fNewColor = vNewColor.fX;
		float fDestColor = m_vEffectDestColor.fX;
		float fInitialColor = m_vEffectInitialColor.fX;
		if( fDestColor == fInitialColor )
		{
			fNewColor = vNewColor.fY;
			fDestColor = m_vEffectDestColor.fY;
			fInitialColor = m_vEffectInitialColor.fY;
		}
		if( fDestColor == fInitialColor )
		{
			fNewColor = vNewColor.fZ;
			fDestColor = m_vEffectDestColor.fZ;
			fInitialColor = m_vEffectInitialColor.fZ;
		}

		if( ( ( ( fNewColor >= fDestColor ) && ( fInitialColor <= fDestColor ) ) || ( ( fNewColor <= fDestColor ) && ( fInitialColor >= fDestColor ) ) ) )
		{

			SetColor( m_vEffectDestColor.fX, m_vEffectDestColor.fY, m_vEffectDestColor.fZ );
			m_bEffectColor = false;
			OnEffectColorEnd( );
			return true;
		}
		return false;
	}

	/**
	 * Done when the angle distance stops shrinking after a measured frame, or is exactly 0; it
	 * then snaps to the target and rotates the mask if set.
	 */
	void CheckEffectAngle( )
	{

		float fdiff = Math.abs( GetRotation( ) - m_fEffectDestAngle )

				;

		if( ( ( fdiff >= lastdiff ) && ( lastdiff != 0 ) ) || ( fdiff == 0 ) )
		{
			SetRotation( m_fEffectDestAngle );
			if( m_bDoNotRotateMask )
				if( !m_bMaskDirection )
					MaskSetRotation( m_fEffectDestAngle );
				else
					MaskSetRotation( -m_fEffectDestAngle );
			m_bEffectAngle = false;
			OnEffectAngleEnd( );

		}
		lastdiff = fdiff;
	}







	boolean	m_bMaskOut	= false;

	private static final Vector	sm_vrMove			= new Vector( );
	private static final Vector	sm_vrLogicPos		= new Vector( );
	private static final Vector	sm_vrLogicSize		= new Vector( );
	private static final Vector	sm_vrOldRealSize	= new Vector( );

	/**
	 * Moves the logic position by speed × elapsed along the direction, e.g. 0.25 per second for
	 * 0.04 s moves 0.01. If not finished, it relayouts, and a moving mask gets an x offset equal
	 * to the remaining fraction of the path, or its complement after a toggle.
	 */
	void OnEffectPos( float fTimeDiff )
	{

		if( m_bEffectFirstPos )
		{
			CheckEffectPos( );
			return;
		}


		final float fS = fTimeDiff * m_fEffectPosSpeed;

		sm_vrMove.Set( m_vEffectPosDiff );
		sm_vrMove.Mul( fS );

		sm_vrLogicPos.Set( m_vLogicPos );
		sm_vrLogicPos.Add( sm_vrMove );

		m_vLogicPos.Set( sm_vrLogicPos );



		if( !CheckEffectPos( ) )
		{
			OnSizeAndPos( );

			if( m_bDoNotMoveMask )
			{
				GetLogicPos( sm_vrLogicPos );

				float fPosX = m_vEffectDestPos.Distance( sm_vrLogicPos )
						/ m_vEffectDestPos.Distance( m_vEffectStartPos );
				if( m_bMaskOut ) fPosX = 1 - fPosX;
				SetMaskLogicPos( fPosX, 0.0f );
			}
		}

		}

	/**
	 * Grows the logic size linearly and repositions so the refer point stays put; the first frame
	 * after a start only clears the flag.
	 */
	void OnEffectSize( float fTimeDiff )
	{

		if( m_bEffectFirstSize )
		{
			m_bEffectFirstSize = false;
			return;
		}

		final float fS = fTimeDiff * m_fEffectSizeSpeed;

		sm_vrMove.Set( m_vEffectSizeDiff );
		sm_vrMove.Mul( fS );

		sm_vrNewSize.Set( m_vLogicSize );
		sm_vrNewSize.Add( sm_vrMove );

		GetRealSize( sm_vrOldRealSize );

		SetLogicSize( sm_vrNewSize );
		FittPosToSize( sm_vrOldRealSize, false );

		OnSizeAndPos( );


	}


	/**
	 * Moves the position by the size change around the refer point: _CENTER by half, _BOTTOM_RIGHT
	 * by all of it, _BOTTOM_LEFT in y only, _TOP_RIGHT in x only; other codes leave it. bInitPos
	 * adds the change, otherwise it is subtracted (growing 20 wide at _BOTTOM_RIGHT moves x back
	 * 20). With m_bRolling or m_bUnrolling set, m_nReferPoint itself is overwritten with the hide
	 * or show mode (unrolling wins) and keeps that value.
	 */
	void FittPosToSize( Vector vOldSize, boolean bInitPos )

	{

		GetRealSize( sm_vrNewSize );

		float fSizeDiffX = sm_vrNewSize.fX - vOldSize.fX;
		float fSizeDiffY = sm_vrNewSize.fY - vOldSize.fY;

		int nReferPoint = m_nReferPoint;
		if( m_bRolling )
			m_nReferPoint = m_nRollHideMode;
		if( m_bUnrolling )
			m_nReferPoint = m_nRollShowMode;

		switch( m_nReferPoint )
		{

		case _CENTER:
			if( bInitPos )
				SetRealPos( Vector.GiveTemp( GetRealX( ) + fSizeDiffX / 2, GetRealY( ) + fSizeDiffY
						/ 2, 0.0f ) );
			else
				SetRealPos( Vector.GiveTemp( GetRealX( ) - fSizeDiffX / 2, GetRealY( ) - fSizeDiffY
						/ 2, 0.0f ) );

			break;

		case _BOTTOM_RIGHT:

			if( bInitPos )
				SetRealPos( Vector.GiveTemp( GetRealX( ) + fSizeDiffX, GetRealY( ) + fSizeDiffY,
						0.0f ) );
			else
				SetRealPos( Vector.GiveTemp( GetRealX( ) - fSizeDiffX, GetRealY( ) - fSizeDiffY,
						0.0f ) );

			break;
		case _BOTTOM_LEFT:

			if( bInitPos )
				SetRealPos( Vector.GiveTemp( GetRealX( ), GetRealY( ) + fSizeDiffY, 0.0f ) );
			else
				SetRealPos( Vector.GiveTemp( GetRealX( ), GetRealY( ) - fSizeDiffY, 0.0f ) );

			break;

		case _TOP_RIGHT:
			if( bInitPos )
			{
				SetRealPos( Vector.GiveTemp( GetRealX( ) + fSizeDiffX, GetRealY( ), 0.0f ) );
			}
			else
				SetRealPos( Vector.GiveTemp( GetRealX( ) - fSizeDiffX, GetRealY( ), 0.0f ) );

			break;

		default:
			break;

		}

	}

	/**
	 * The first frame after a start only clears the flag, so the change begins one update later.
	 */
	void OnEffectAlpha( float fTimeDiff )
	{
		
		if( m_bEffectFirstAlpha )
		{
			m_bEffectFirstAlpha = false;
			return;
		}


		final float fS = fTimeDiff * m_fEffectAlphaSpeed;

		float fAlpha = m_fTextureAlpha + fS;
		if( !CheckEffectAlpha( fAlpha ) ) {
			SetTextureAlpha( fAlpha );
		}

	}

	Vector	m_vEffectColorStep	= new Vector( );
	private static final Vector	sm_vrColor			= new Vector( );

	/**
	 * Adds speed × elapsed to the color read back from the sprite.
	 */
	void OnEffectColor( float fTimeDiff )

	{


		if( m_bEffectFirstColor )
		{
			m_bEffectFirstColor = false;
			return;
		}

		m_vEffectColorStep.Set( m_vEffectColorSpeed );
		m_vEffectColorStep.Mul( fTimeDiff );

		GetColor( sm_vrColor );
		m_vEffectColorStep.Add( sm_vrColor );

		if( !CheckEffectColor( m_vEffectColorStep ) )
			SetColor( m_vEffectColorStep.fX, m_vEffectColorStep.fY, m_vEffectColorStep.fZ );
	}

	/**
	 * Values at or beyond ±360 are wrapped with Java's remainder, which keeps the sign, so 450
	 * becomes 90 and −450 becomes −90; the stored effect target is wrapped too. The mask follows
	 * only when bDontRotateMask is set.
	 */
	void SetAngleNoEffect( float fDestAngle, boolean bDontRotateMask, boolean bMaskDir )

	{

		float fAngle = GetRotation( );

		fAngle = fDestAngle;
		if( ( fAngle >= 360 ) || ( fAngle < -360 ) )
		{
			SetRotation( 0 );
			if( m_bDoNotRotateMask ) MaskSetRotation( 0 );
			fAngle = fAngle % 360;
			m_fEffectDestAngle %= 360;

		}

		if( bDontRotateMask )
			if( !bMaskDir )
				MaskSetRotation( fAngle );
			else
				MaskSetRotation( -fAngle );

		SetRotation( fAngle );

	}

	/**
	 * Advances by speed × elapsed and clamps to the target when the step would cross it in the
	 * chosen direction: at 80, moving 40 per second for 0.5 s toward 90, the result is 90, not
	 * 100. Angles past ±360 wrap as in SetAngleNoEffect.
	 */
	void OnEffectAngle( float fTimeDiff )

	{
		float fCurrRot = GetRotation( );

		if( m_bEffectFirstAngle )
		{
			m_bEffectFirstAngle = false;
			lastdiff = 0;
			return;
		}

		final float fS = fTimeDiff * m_fEffectAngleSpeed;
		float fAngle = GetRotation( ) + fS;

		if( ( fAngle >= 360 ) || ( fAngle < -360 ) )
		{
			SetRotation( 0 );
			if( m_bDoNotRotateMask ) MaskSetRotation( 0 );
			fAngle = fAngle % 360;
			m_fEffectDestAngle %= 360;

		}

		if( m_fEffectDestAngle >= 0 )
		{
			if( ( ( fCurrRot < m_fEffectDestAngle ) && ( fCurrRot + fS >= m_fEffectDestAngle ) && ( m_bRotateRightLeft == true ) ) )
				fAngle = m_fEffectDestAngle;
			else if( ( fCurrRot > m_fEffectDestAngle ) && ( fCurrRot + fS < m_fEffectDestAngle )
					&& m_bRotateRightLeft == false )
				fAngle = m_fEffectDestAngle;
		}
		else
		{
			if( ( ( fCurrRot > m_fEffectDestAngle ) && ( fCurrRot + fS <= m_fEffectDestAngle ) && ( m_bRotateRightLeft == false ) ) )
				fAngle = m_fEffectDestAngle;
			else if( ( fCurrRot < m_fEffectDestAngle ) && ( fCurrRot + fS >= m_fEffectDestAngle )
					&& ( m_bRotateRightLeft == true ) )
				fAngle = m_fEffectDestAngle;
		}

		if( fAngle >= 360 )
		{
			SetRotation( 0 );
			if( m_bDoNotRotateMask ) MaskSetRotation( 0 );
			fAngle = fAngle % 360;
		}

		if( m_bDoNotRotateMask )
			if( !m_bMaskDirection )
				MaskSetRotation( fAngle );
			else
				MaskSetRotation( -fAngle );

		SetRotation( fAngle );

	}



	public void OnEffectPosStart( )
	{

	}

	public void OnEffectSizeStart( )
	{

	}

	public void OnEffectAlphaStart( )
	{


	}

	public void OnEffectAngleStart( )
	{

	}

	public void OnEffectPosEnd( )
	{



	}

	public void OnEffectSizeEnd( )
	{



	}

	/**
	 * After a fade-out started by HideWithEffect, hides the window and restores the alpha it had
	 * before fading, so the next Show uses it.
	 */
	public void OnEffectAlphaEnd( )

	{

		if( m_bAlphaHidingState )
		{
			Hide( );
			SetTextureAlpha( m_fEffectHideAlphaAfter );
			m_bAlphaHidingState = false;
		}
		
		if( m_bPulseAlpha ) SwitchPulseAlpha( );

	}

	public void OnEffectAngleEnd( )
	{


	}

	private static final Vector	sm_vrDestPos	= new Vector( );
	private static final Vector	sm_vrDestSize	= new Vector( );

	/**
	 * Shows the window, then starts the configured show effects: a slide from
	 * m_vEffectShowStartPos to the current logic position, an unroll from zero size with
	 * m_nRollShowMode, and a fade from 0 to the current alpha. While sliding or unrolling, the
	 * children stay hidden until the effect ends, and are then shown one by one when
	 * m_bUnrollingChild is set.
	 */
	public void ShowWithEffect( )
	{

		Show( );

		if( m_bEffectShowStartPos || m_bUnrolling )
		{
			int cnt = m_vChildWindows.size( );
			for( int i = 0; i < cnt; i++ )
			{
				UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
				wnd.Hide( );
			}

			if( m_bUnrollingChild )
			{
				m_bChildToEffectShow = true;
			}
		}
		else if( m_bUnrollingChild )
		{
			ShowEffectChilds( );
		}

		if( m_bEffectShowStartPos )
		{
			m_bEffectStartPosState = true;
			sm_vrDestPos.Set( m_vLogicPos );
			SetLogicPos( m_vEffectShowStartPos );
			OnSizeAndPos( );
			SetEffectDestPos( sm_vrDestPos, m_fEffectShowStartPosTime );
		}

		if( m_bUnrolling )
		{
			sm_vrDestSize.Set( m_vLogicSize );
			SetRealSize( Vector.Zero );
			SetEffectDestSize( sm_vrDestSize, m_fRollShowTime, m_nRollShowMode, true );
		}

		if( m_fEffectAlphaShowTime > 0 )
		{


			float m_fDestAlpha = m_fTextureAlpha;
			SetTextureAlpha( 0 );
			SetEffectDestAlpha( m_fDestAlpha, m_fEffectAlphaShowTime );
		}


	}

	/**
	 * Shows the children one by one through scheduled calls: with m_fRollShowChildTime 0.1 and
	 * three children they start at 0, 0.1 and 0.2 s.
	 */
	public void ShowEffectChilds( )
	{

		m_fRollShowChildCount = 0;
		CallMethodIn( "ShowEffectNextChild", 0 );

	}

	public void ShowEffectNextChild(
			)
		{
		if( m_fRollShowChildCount < m_vChildWindows.size( ) )
		{
			UIWindow wnd = ( (UIWindow) m_vChildWindows.elementAt( m_fRollShowChildCount ) );
			wnd.ShowWithEffect( );
			m_fRollShowChildCount++ ;
			CallMethodIn( "ShowEffectNextChild", m_fRollShowChildTime );
		}
		}

	public void ShowChilds( )

	{


		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.Show( );
		}

	}

	/**
	 * Children are hidden at once. Without rolling or a fade, the window hides immediately. A fade
	 * runs to 0, and OnEffectAlphaEnd then hides the window. Rolling saves the logic geometry and
	 * shrinks to zero; CheckEffectSize then restores it and hides. The refer point passed is
	 * m_nRollShowMode, but FittPosToSize replaces it with m_nRollHideMode because m_bRolling is
	 * set.
	 */
	public void HideWithEffect( )

	{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.Hide( );
		}

		if( !m_bRolling && ( m_fEffectAlphaHideTime <= 0 ) )
		{
			Hide( );
			return;
		}



		if( m_fEffectAlphaHideTime > 0 )
		{
			m_bAlphaHidingState = true;
			m_fEffectHideAlphaAfter = m_fTextureAlpha;
			SetEffectDestAlpha( 0.0f, m_fEffectAlphaHideTime );
		}



		if( m_bRolling )
		{

			if( m_vRollEndPos == null )
				m_vRollEndPos = new Vector( );
			GetLogicPos( m_vRollEndPos );

			if( m_vRollEndSize == null )
				m_vRollEndSize = new Vector( );
			GetLogicSize( m_vRollEndSize );

			m_bRollingState = true;
			SetEffectDestSize( Vector.Zero, m_fRollHideTime, m_nRollShowMode, false );

		}


	}

	void SetEffectsParam( float fGrain )

	{

		m_fEffectGrain = fGrain;
	}

	void SetEffectPosParam( float fTolerance )

	{

		m_fEffectPosTolerance = fTolerance;

	}

	void SetEffectSizeParam( float fTolerance, int nReferPoint )

	{

		m_fEffectSizeTolerance = fTolerance;
		m_nReferPoint = nReferPoint;

	}

	void SetEffectAngleParam( float fTolerance )

	{

		m_fEffectAngleTolerance = fTolerance;

	}

	void SetEffectRolling( boolean bSet )
	{

		m_bRolling = bSet;

	}

	void SetEffectUnrolling( boolean bSet )
	{

		m_bUnrolling = bSet;

	}

	void SetEffectShowParam( int nRollShowMode, float fRollShowTime, float fRollShowChildTime,
			float fEffectAlphaShowTime )

	{

		m_fRollShowTime = fRollShowTime;
		m_nRollShowMode = nRollShowMode;
		m_fRollShowChildTime = fRollShowChildTime;
		m_fEffectAlphaShowTime = fEffectAlphaShowTime;

	}

	void SetEffectHideParam( int nRollHideMode, float fEffectAlphaHideTime )

	{

		m_nRollHideMode = nRollHideMode;
		m_fEffectAlphaHideTime = fEffectAlphaHideTime;

	}

	/**
	 * Forwards to every child; the base window does nothing else.
	 */
	public void TestAction(
			)
		{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.TestAction( );
		}


		}

	public void TestAction1(
			)
		{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.TestAction1( );
		}

		}

	public void TestAction2(
			)
		{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.TestAction2( );
		}

		}

	/**
	 * Restarts the effect clock for the whole subtree, so the next UpdateEffect measures elapsed
	 * time from now.
	 */
	public void ResetEffectTimeRecursive(
			)
		{

		int cnt = m_vChildWindows.size( );
		for( int i = 0; i < cnt; i++ )
		{
			UIWindow wnd = (UIWindow) m_vChildWindows.elementAt( i );
			wnd.ResetEffectTimeRecursive( );
		}

		m_fLastEffectTime = GetTime( );

		}

	/**
	 * Spins until BlockGameRendering reports success, then returns true.
	 */
	public boolean WaitBlockGameRendering( )
	{

		while( !BlockGameRendering( ) )
			;

		return true;

	}

	/**
	 * Elements whose id is a standard pattern name, or whose type is "Pattern", are patterns.
	 */
	boolean IsAPattern( )
	{

		if( m_sId != null )
		{
			if( m_sId.equals( "Window" ) || m_sId.equals( "Button" ) || m_sId.equals( "ControlObject" )
					|| m_sId.equals( "Edit" ) || m_sId.equals( "Menu" ) || m_sId.equals( "MenuButton" )
					|| m_sId.equals( "Static" ) || m_sDefType.equals( "Pattern" ) ) return true;
		}

		else if( m_sDefType != null )
		{
			if( m_sDefType.equals( "Pattern" ) ) return true;
		}

		return false;

	}

	/**
	 * Only the nearest pattern ancestor counts: true when it was loaded with a pattern file name.
	 */
	boolean IsAnExternalPatternChild( )
	{

		UIWindow cParent = m_wndParent;


		while( cParent != null )
		{
			if( cParent.IsAPattern( ) )
			{

				if( cParent.m_sPatternFile != null )
				{
					return true;
				}
				return false;
			}
			cParent = cParent.m_wndParent;
		}

		return false;

	}


	/**
	 * Plain "Regular" uses the class's standard pattern name; otherwise the name is the text after
	 * the first dot, so "Regular.BigButton" gives "BigButton", and a type with no dot gives the
	 * whole type.
	 */
	String ParsePatternName( UIWindow cWnd )

	{

		String sId = cWnd.m_sId;
		String sDefType = cWnd.m_sDefType;

		String sPattern = null;

		if( sDefType.equals( "Regular" ) )
		{
			sPattern = GetStandardPatternName( cWnd );
			return sPattern;
		}


		int nComma = sDefType.indexOf( "." );

		sPattern = sDefType.substring( nComma + 1, sDefType.length( ) );

		return sPattern;

	}

	/**
	 * instanceof also matches base classes, so a window matching several checks gets the first
	 * name listed here.
	 */
	String GetStandardPatternName( UIWindow cWnd )

	{

		if( cWnd instanceof UIEdit )
			return "Edit";
		else if( cWnd instanceof UIMenuButton )
			return "MenuButton";
		else if( cWnd instanceof UIButton )
			return "Button";
		else if( cWnd instanceof UIMenu )
			return "Menu";
		else if( cWnd instanceof UIControlObject )
			return "ControlObject";
		else if( cWnd instanceof UIStatic )
			return "Static";
		else if( cWnd instanceof UIWindow )
			return "Window";
		else
		{
			CrashLogWarning( "UIWindow.GetStandardPatternName UNKNOWN CLASS "
					+ cWnd.getClass( ).getName( ) + "\n" );
		}

		return null;

	}

	/**
	 * Builds a child at run time and brings it fully up: attached, registered in the supervising
	 * control object's member list, given editor settings in the editor, then initialized and
	 * reloaded. When this window is not a control object, it needs a supervisor.
	 */
	UIWindow CreateAndAddChildElement( String sClass, String sId )

	{

		UIWindow cWndNew = (UIWindow) CreateObject( sClass );

		cWndNew.m_sId = sId;
		cWndNew.m_sClassName = sClass;

		AddChild( cWndNew );

		AddMember( cWndNew );
		if( this instanceof UIControlObject )
		{
			cWndNew.AddToInterface( ( (UIControlObject) this ).m_vMembers );
		}
		else
			cWndNew.AddToInterface( m_cSupervisor.m_vMembers );

		if( UserInterface.s_bInEditor )
		{
			FixMemberEditParams( cWndNew );
			cWndNew.SetMembersEditState( );
		}

		cWndNew.OnInit( );
		cWndNew.Reload( );

		return cWndNew;



	}

	// adds an element created at run time as a child, registered with the control object that
	// supervises this window (as CreateAndAddChildElement does)
	void AddElement( UIWindow cWnd )
	{
		AddChild( cWnd );
		AddMember( cWnd );
		if( this instanceof UIControlObject )
			cWnd.AddToInterface( ( (UIControlObject) this ).m_vMembers );
		else if( m_cSupervisor != null )
			cWnd.AddToInterface( m_cSupervisor.m_vMembers );
		// If this window is not initialized yet, its own OnInit will initialize the new child
		// later.
		if( m_bInited )
			cWnd.OnInit( );
	}

	/**
	 * Topmost ancestor, or this window when it has no parent.
	 */
	UIWindow GetRootWindow( )
	{

		UIWindow cParent = m_wndParent;
		while( cParent != null )
		{
			if( cParent.m_wndParent == null )
			{
				return cParent;
			}
			cParent = cParent.m_wndParent;
		}

		return this;
	}

	/**
	 * Direct children come first, then each child's descendants: for A with children B and C,
	 * where B has child D, the result is [B, C, D].
	 */
	java.util.Vector GetAllChildren( )
	{


		java.util.Vector vChildren = (java.util.Vector) m_vChildWindows.clone( );


		for( int i = 0; i < m_vChildWindows.size( ); i++ )
		{
			UIWindow cChild = (UIWindow) m_vChildWindows.elementAt( i );
			vChildren.addAll( cChild.GetAllChildren( ) );
		}

		return vChildren;

	}

	private static final Vector	sm_vrMin		= new Vector( );
	private static final Vector	sm_vrMax		= new Vector( );
	private static final Vector	sm_vrOtherMin	= new Vector( );
	private static final Vector	sm_vrOtherMax	= new Vector( );

	/**
	 * Tests only whether cOther's top-left or bottom-right corner lies inside this window's
	 * rectangle.
	 */
	boolean IsOverlappedBy( UIWindow cOther )
	{

		GetPos( sm_vrMin );
		sm_vrMax.Set( GetPosVolatile( ) );
		sm_vrMax.Add( GetSizeVolatile( ) );

		Rect rWnd = new Rect( sm_vrMin.fX, sm_vrMin.fY, sm_vrMax.fX, sm_vrMax.fY );

		cOther.GetPos( sm_vrOtherMin );
		cOther.GetPos( sm_vrOtherMax );
		sm_vrOtherMax.Add( cOther.GetSizeVolatile( ) );

		if( rWnd.IsPointInside( sm_vrOtherMin.fX, sm_vrOtherMin.fY )
				|| rWnd.IsPointInside( sm_vrOtherMax.fX, sm_vrOtherMax.fY ) ) return true;

		return false;

	}

	/**
	 * Scale against an 800×600 layout: a width of 1600 gives 2.
	 */
	float GetResCoeffX( )
	{

		return ( GameObject.GetScreenWidth( ) ) / 800.0f;

	}



	float GetResCoeffY( )
	{

		return ( GameObject.GetScreenHeight( ) ) / 600.0f;

	}


	void LogWindow( )
	{
		CrashLogInfo( "UIWindow" );
	}

}
