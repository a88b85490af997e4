/**
 * Records the object's runtime class so RespawnManager can build a fresh instance of it by name.
 */
public class RespawnObjectCopyInfo extends RespawnInfo
{	
	Class m_cObjectClass = null;
	RespawnObjectCopyInfo( IRespawnableObject cObject, int nCnt, float fDelay )
	{		
		super( ( ControlObject ) cObject, nCnt, fDelay );
		m_cObjectClass = cObject.getClass();
	}
}
