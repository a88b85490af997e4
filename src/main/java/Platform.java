/**
 * Moving platform: each frame it swings along X by up to 300 units around its creation X, spins
 * about the world up axis, and reapplies the scale saved in OnCreate.
 */
public class Platform extends MeshObject
{
  float m_fInitialX = 0.0f;
  final Vector m_vrPos = new Vector();
  final Vector m_vrUp = new Vector();
  final Vector m_vrForward = new Vector();

  public float fSpeed = 0.4f;
  final Vector m_vScale = new Vector();

  Platform()
  {
  }

  //
  // OnCreate
  //
  public void OnCreate()
  {
    super.OnCreate();
    // Set object internal flags
    SetFlag( 1048576 );
    m_fInitialX = GetPositionVectorVolatile().fX;
    GetScale( m_vScale );
  }  

  //
  // OnFrame
  //
  void OnFrame()
  {
    float fTime = GetTime();
    float fXShift = ( float )Math.sin( fTime * fSpeed ) * 300.0f;
    GetPosition( m_vrPos );
    m_vrPos.fX = m_fInitialX + fXShift;

    m_vrUp.Set( -1.0f, 0.0f, 0.0f );
    m_vrForward.Set( 0.0f, 0.0f, 1.0f );
    // Spin rate is 30 times fSpeed degrees per second (12 with the default 0.4); the next line
    // wraps it by truncating toward zero.
    float fAngle = fTime * 30.0f * fSpeed;
    // fAngle % 360.0f
    fAngle -= 360.0f * ( ( int ) ( fAngle / 360.0f ) );
    RotateVector( m_vrUp, fAngle, Vector.Up, m_vrUp );
    RotateVector( m_vrForward, fAngle, Vector.Up, m_vrForward );
    FromUpForwardPos( m_vrUp, m_vrForward, m_vrPos );
    SetScale( m_vScale );
  }


} /// end Platform
