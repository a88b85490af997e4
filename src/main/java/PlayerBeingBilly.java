/**
 * Billy, animation type 2: fills the inherited recognition and head-tracking timing tables and
 * sets his own bullet-time parameters.
 */
public class PlayerBeingBilly extends ArmedPlayerBeing
{
  PlayerBeingBilly()
  {
    m_sCharacterType = "Billy";
    m_iCharacterAnimType = 2;

    // Five rows of two values each; Billy's leaning times are never shorter than the matching
    // m_fTimeToRecognizeByAI entries, and both tables shrink as the row index grows.
    m_fTimeToRecognizeByAILeaning[ 0 ][ 0 ] = 1.7f;
    m_fTimeToRecognizeByAILeaning[ 0 ][ 1 ] = 0.8f;

    m_fTimeToRecognizeByAILeaning[ 1 ][ 0 ] = 1.7f;
    m_fTimeToRecognizeByAILeaning[ 1 ][ 1 ] = 0.8f;

    m_fTimeToRecognizeByAILeaning[ 2 ][ 0 ] = 1.5f;
    m_fTimeToRecognizeByAILeaning[ 2 ][ 1 ] = 0.5f;

    m_fTimeToRecognizeByAILeaning[ 3 ][ 0 ] = 1.3f;
    m_fTimeToRecognizeByAILeaning[ 3 ][ 1 ] = 0.4f;

    m_fTimeToRecognizeByAILeaning[ 4 ][ 0 ] = 1.1f;
    m_fTimeToRecognizeByAILeaning[ 4 ][ 1 ] = 0.3f;

    ////ArmedPlayerBeing
    m_fTimeToRecognizeByAI[ 0 ][ 0 ] = 1.0f;
    m_fTimeToRecognizeByAI[ 0 ][ 1 ] = 0.8f;

    m_fTimeToRecognizeByAI[ 1 ][ 0 ] = 1.0f;
    m_fTimeToRecognizeByAI[ 1 ][ 1 ] = 0.8f;

    m_fTimeToRecognizeByAI[ 2 ][ 0 ] = 0.8f;
    m_fTimeToRecognizeByAI[ 2 ][ 1 ] = 0.5f;

    m_fTimeToRecognizeByAI[ 3 ][ 0 ] = 0.7f;
    m_fTimeToRecognizeByAI[ 3 ][ 1 ] = 0.4f;

    m_fTimeToRecognizeByAI[ 4 ][ 0 ] = 0.6f;
    m_fTimeToRecognizeByAI[ 4 ][ 1 ] = 0.3f;

    ////Imp player
    m_fTimeToStartHeadTrackingPlayer[ 0 ] = 0.0f;  //0sec
    // Billy waits a full second here where Ray waits 0.4.
    m_fTimeToStartHeadTrackingPlayer[ 1 ] = 1.0f;  //1sec
  }

  protected void InitBulletTimeParams()
  {
    BulletTime cBulletTime = m_Module.GetBulletTime();
    // With no bullet time object from the module the SetParams call is skipped.
    if ( cBulletTime != null )
    {
      // Slow us down ------------------------------------------
      cBulletTime.SetParams( 0.2f, 0.0f,    // TimeSettings
                             0.1f, 3.5f, 1.5f, 0.5f,  // Timings
                             0.0f );    // BulletTimeShift
      // -------------------------------------------------------
    }
  }
} ///end PlayerBeingBilly
