/**
 * Pairs a respawn description with a time value, which GetTime reads back.
 */
public class RespawnData
{
    RespawnInfo m_cRespawnInfo = null;
    float               m_fTime = 0.0f;

    float GetTime()
    {
        return m_fTime;
    }

    RespawnData( RespawnInfo cRespawnInfo, float fTime )
    {
        m_cRespawnInfo = cRespawnInfo;
        m_fTime = fTime;
    }
}
