/**
 * Networked player being: sets shader LOD distances and offers a timed shout that turns its
 * location color green for three seconds. On death it lets a client that does not own it decide
 * whether the fall uses physics, based on camera distance and direction.
 */
class PlayerBeingNet extends ArmedPlayerBeing
{
  PlayerBeingNet()
  {
    m_sCharacterType = "NetBlueGunslinger";
    m_iCharacterAnimType = 2;
  }

  public void OnCreate()
  {
    super.OnCreate();
    ////Set shader LOD
    SetShaderLodDistance( 0, 250.0f );
    SetShaderLodDistance( 1, 1000.0f );
    SetShaderLodDistance( 2, 1500.0f );
  }

  boolean m_bShout = false;

  public void JustShout()
  {
    m_bShout = true;
    // StopShout is called by name after 3.0 seconds, so renaming it breaks the reset.
    CallMethodIn( ( "StopShout" ), 3.0f );
  }

  void StopShout()
  {
    m_bShout = false;
  }

  boolean IsShouting()
  {
    return m_bShout;
  }

  EnumLocationColor m_eShoutingLocationColor = new EnumLocationColor( EnumLocationColor._GREEN );

  public EnumLocationColor GetLocationColor()
  {
    if ( IsShouting() == true )
    {
      return m_eShoutingLocationColor;
    }
    return super.GetLocationColor();
  }

  public boolean IsCreatedDuringLoading()
  {
    return true;
  }

  public float m_fMaxDistanceToRagdollDeath = 4000.0f;
  public float m_fAngleToRagdollDeath = 0.0f;
  Vector m_vDirToCamera = new Vector();
  Vector m_vCameraDir = new Vector();
  boolean m_bRagdollDeathLog = false;
  /**
   * Only a client that does not own this being changes bUsePhysicsToDeathFall; the dedicated
   * server and the owner keep its current value.
   */
  public void Die()
  {
    // Physics only for observer
    if ( IsDedicatedServer() == false && GetNetIsOwner() == false )
    {
      bUsePhysicsToDeathFall = false;
      Camera cam = m_Module.GetActiveViewCamera();
      GetPosition( m_vDirToCamera );
      m_vDirToCamera.Sub( cam.GetPositionVolatile() );
      // Squared distance is taken before Normalize and compared with 4000 squared (16,000,000), so
      // no square root is needed.
      float fDist2 = m_vDirToCamera.Len2();
      if ( m_bRagdollDeathLog == true ) LogR( "m_vDirToCamera=" + m_vDirToCamera + "\n" );
      m_vDirToCamera.Normalize();

      cam.GetForwardVector( m_vCameraDir );
      m_vCameraDir.Mul( -1.0f );

      // Dot of two unit vectors is the cosine between them; with the 0.0 threshold the test passes
      // when they are less than 90 degrees apart.
      float fAngle = m_vDirToCamera.Dot( m_vCameraDir );
      if ( m_bRagdollDeathLog == true )
      {
        LogR( "CamDir=" + m_vCameraDir + "\n" );
        LogR( "fAngle=" + fAngle + " fDist2=" + fDist2 + " \n" );
      }

      if ( fDist2 < m_fMaxDistanceToRagdollDeath * m_fMaxDistanceToRagdollDeath && fAngle > m_fAngleToRagdollDeath )
      {
        bUsePhysicsToDeathFall = true;
      }
    }
    super.Die();
  }
} ///end PlayerBeingNet
