/**
 * Horizontal slider that maps a value between a minimum and a maximum onto the x position of a
 * thumb button laid over a background window. OnInit finds the ID_THUMB and ID_BKG children and
 * sets a default 0 to 100 range. SetSliderPos clamps the value and centres the thumb on it, and
 * PosXScreenToSlider turns a screen x back into a value. A left-button press enters LBDownState,
 * which captures the mouse and moves the thumb on each mouse move until release switches to
 * IdleState, which clears the capture. Press, drag moves and release inside the control each issue
 * Command with code 7.
 */
public class UISlider extends UIControlObject
{
  // ---------------------------------------------------------------------------
  // Object Members
  // ---------------------------------------------------------------------------
  float m_fRangeMin = 0.0f;
  float m_fRangeMax = 100.0f;
  /**
   * Cached max minus min, kept in step by SetRange; it divides the width in SetSliderPos, so min
   * and max must differ.
   */
  float m_fRange    = 100.0f;  
  float m_fPos      = 0.0f;
      
  UIButton m_btnThumb = null;
  UIWindow m_wndBkg   = null;
            
  // ---------------------------------------------------------------------------
  // Events
  // ---------------------------------------------------------------------------
  public void OnInit()
  {
    super.OnInit();
    m_btnThumb = (UIButton)GetElem("ID_THUMB");
    m_btnThumb.OnSizeAndPos();
    m_wndBkg   = GetElem("ID_BKG");
    SetRange( 0.0f , 100.0f );    
  }          
  
  /**
   * Copy of the last size applied through SetSize; null until the first call after init.
   */
  Vector vPrevSize = null;
            
  public void SetSize(Vector vSize)
  {
    if( !m_bInited )
    {
      return;
    }
    
    // do not call if width and height did not change due to time costing functions inside supercall
    if( vPrevSize != null )
    {
      if( vPrevSize.IsEqual(vSize) )      
      {
        return;
      }
    }
    else
    {
      vPrevSize = new Vector();
    }
        
    vPrevSize.Set( vSize );
        
    super.SetSize(vSize);
    if( m_wndBkg != null )
    {
      m_wndBkg.SetSize(vSize);
      // The background is pinned to the slider's origin and given the same size, so it fills the
      // control.
      m_wndBkg.SetRelativePos(Vector.Zero);
      m_wndBkg.UpdateLogicSizeAndPos(vSize , m_wndBkg.GetPosVolatile());
    }
  }
      
  void SetRange(float fRangeMin , float fRangeMax)
  {
    m_fRangeMin = fRangeMin;
    m_fRangeMax = fRangeMax;
    m_fRange    = m_fRangeMax - m_fRangeMin;
  }
    
  private static final Vector sm_vrPos       = new Vector();
  private static final Vector sm_vrSize      = new Vector();
  private static final Vector sm_vrThumbPos  = new Vector();
  private static final Vector sm_vrThumbSize = new Vector();
                  
  void SetSliderPos( float fPos )
  {
    if( fPos < m_fRangeMin ) fPos = m_fRangeMin;
    if( fPos > m_fRangeMax ) fPos = m_fRangeMax;
    m_fPos = fPos;
    GetSize( sm_vrSize );
    m_btnThumb.GetPos( sm_vrThumbPos );
    // Example: range 0 to 100, width 200, value 25 puts the thumb centre at left + 50; a 20-wide
    // thumb then starts at left + 40, and the clamp keeps it within left and left + width - thumb
    // width.
    sm_vrThumbPos.fX = GetPosVolatile ().fX + ((fPos-m_fRangeMin)*(sm_vrSize.fX/m_fRange));
    m_btnThumb.GetSize( sm_vrThumbSize );
    sm_vrThumbPos.fX -= sm_vrThumbSize.fX*0.5f;
    if( sm_vrThumbPos.fX < GetPosVolatile ().fX )
    {
      sm_vrThumbPos.fX = GetPosVolatile ().fX;
    }
    else if( sm_vrThumbPos.fX > GetPosVolatile ().fX + sm_vrSize.fX - sm_vrThumbSize.fX )
    {
      sm_vrThumbPos.fX = GetPosVolatile ().fX + sm_vrSize.fX - sm_vrThumbSize.fX;
    }
    m_btnThumb.SetPos( sm_vrThumbPos );
    m_btnThumb.UpdateLogicSizeAndPos(sm_vrThumbSize , m_btnThumb.GetPosVolatile ());
  }
    
  float GetSliderPos()
  {
    return( m_fPos );
  }
        
  public void OnLBDown( float fX , float fY )
  {
    Command( this , 7 );
    SetSliderPos( PosXScreenToSlider( fX ) );
    SetState( "LBDownState" );
  }
  
  float PosXScreenToSlider( float fX )
  {
    GetSize( sm_vrSize );
    GetPos(  sm_vrPos );
    // Offset from the slider's left edge, floored at zero. Example: left 100, width 200, range 0
    // to 100 and x 150 give offset 50 and value 25.
    float fPos = fX-sm_vrPos.fX;
    if( fPos < 0 ) 
    {
      fPos = 0; 
    }
    if( fPos > sm_vrPos.fX+sm_vrSize.fX )
    {
      fPos = sm_vrPos.fX+sm_vrSize.fX;
    }
    return( m_fRangeMin + (fPos * (m_fRange / sm_vrSize.fX )) );
  }
            
  // ---------------------------------------------------------------------------
  // State while the left button is held on the slider
  // ---------------------------------------------------------------------------
  public class LBDownState extends State
  {
    public void OnEnter()
    {
      CaptureMouse();
    }
    public void OnMouseMove(float fX, float fY, int nButtons)
    {
      Command( UISlider.this , 7 );
      SetSliderPos( PosXScreenToSlider( fX ) );    
    }
    public void OnMouseMoveOut(float fX, float fY, int nButtons)
    {
      Command( UISlider.this , 7 );
      SetSliderPos( PosXScreenToSlider( fX ) );    
    }
        
    void OnMouseLeave( float fX , float fY ) {};

    void OnLBUp( float fX , float fY )
    {
      Command( UISlider.this , 7 );
      SetState( "IdleState" );      
    }
    void OnLBUpOut( float fX , float fY )
    {
      // Releasing outside only leaves the drag state and issues no command.
      SetState( "IdleState" );      
    }                    
  }
  // ---------------------------------------------------------------------------
  // Idle state
  // ---------------------------------------------------------------------------
  public class IdleState extends State
  {
    public void OnEnter()
    {
      ClearCaptureMouse();
    }
  }      
}
