/**
 * Keeps the object itself so RespawnManager respawns that same instance.
 */
public class RespawnObjectInfo extends RespawnInfo
{
	IRespawnableObject m_cObject;	
	RespawnObjectInfo( IRespawnableObject cObject, int nCnt, float fDelay )
	{
		super( ( ControlObject ) cObject, nCnt, fDelay );
		m_cObject = cObject;
	}
}
