/**
 * Snapshot of a placement (position, forward and up vectors), taken from a control object or
 * copied from another snapshot.
 */
public class RespawnPosInfo
{
	final Vector m_vPos = new Vector();
	final Vector m_vDir = new Vector();
	final Vector m_vUp  = new Vector();
	
	RespawnPosInfo( ControlObject cObj )
	{
		// A null source leaves the vectors as freshly constructed.
		if ( cObj == null )
		{
			return;
		}
		cObj.GetPosition( m_vPos );
		cObj.GetForwardVector( m_vDir );
		cObj.GetUpVector( m_vUp );		
	}
	
	RespawnPosInfo( RespawnPosInfo cSpawnInfo )
	{
		if ( cSpawnInfo == null )
		{
			return;
		}
		m_vPos.Set( cSpawnInfo.m_vPos );
		m_vDir.Set( cSpawnInfo.m_vDir );
		m_vUp.Set ( cSpawnInfo.m_vUp );
	}
}
