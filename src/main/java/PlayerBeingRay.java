/**
 * Ray: an armored character that fills the inherited recognition and head-tracking timing tables
 * and sets his own bullet-time parameters.
 */
public class PlayerBeingRay extends ArmedPlayerBeing
{
  PlayerBeingRay()
  {
    m_sCharacterType = "Ray";
    // Animation type 1, where Billy and the networked beings use 2.
    m_iCharacterAnimType = 1;

    // Ray's leaning times are shorter than Billy's in every row.
    m_fTimeToRecognizeByAILeaning[ 0 ][ 0 ] = 1.25f;
    m_fTimeToRecognizeByAILeaning[ 0 ][ 1 ] = 0.8f;

    m_fTimeToRecognizeByAILeaning[ 1 ][ 0 ] = 1.25f;
    m_fTimeToRecognizeByAILeaning[ 1 ][ 1 ] = 0.5f;

    m_fTimeToRecognizeByAILeaning[ 2 ][ 0 ] = 1.0f;
    m_fTimeToRecognizeByAILeaning[ 2 ][ 1 ] = 0.3f;

    m_fTimeToRecognizeByAILeaning[ 3 ][ 0 ] = 0.8f;
    m_fTimeToRecognizeByAILeaning[ 3 ][ 1 ] = 0.3f;

    m_fTimeToRecognizeByAILeaning[ 4 ][ 0 ] = 0.7f;
    m_fTimeToRecognizeByAILeaning[ 4 ][ 1 ] = 0.2f;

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
    // Ray's head-tracking delay is 0.4 seconds, where Billy's is 1.0.
    m_fTimeToStartHeadTrackingPlayer[ 1 ] = 0.4f;  //0.4sec

    // Marks Ray as armored; Billy leaves this flag untouched.
    m_bArmored = true;
  }

  protected void InitBulletTimeParams()
  {
    BulletTime cBulletTime = m_Module.GetBulletTime();
    // Compared with Billy, the first setting is 0.05 instead of 0.2, the second timing is 7.5
    // instead of 3.5, and the shift is 5.0 instead of 0.0.
    if ( cBulletTime != null )
    {
      // Slow us down ------------------------------------------
      cBulletTime.SetParams( 0.05f, 0.0f,    // TimeSettings
                             0.1f, 7.5f, 1.5f, 0.5f,  // Timings
                             5.0f );    // BulletTimeShift
      // -------------------------------------------------------
    }
  }
} ///end PlayerBeingRay
