/**
 * Respawn position info extended with a count and a delay. The copy constructor passes a null
 * source on to the parent and then keeps count 0 and delay 0.
 */
public class RespawnInfo extends RespawnPosInfo
{
    int m_nCnt = 0;
    float m_fDelay = 0.0f;

    RespawnInfo( ControlObject cObj, int nCnt, float fDelay )
    {
        super( cObj );
        m_nCnt   = nCnt;
        m_fDelay = fDelay;        
    }

    RespawnInfo(RespawnInfo cSpawnInfo)
    {
        super(cSpawnInfo);
        if(cSpawnInfo == null)
            return;

        m_nCnt = cSpawnInfo.m_nCnt;
        m_fDelay = cSpawnInfo.m_fDelay;
    }
}
