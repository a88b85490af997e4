/**
 * Schedules respawns: Add stamps each RespawnInfo with a due time and queues it, and while the
 * queue is non-empty Update runs every 0.1 s, handles every due entry and drops it. A due entry
 * either respawns the object it holds or creates a new object from a stored class name and
 * respawns that. Polling starts when the queue gains its first entry and stops when Update or
 * Clear leaves it empty.
 */
public class RespawnManager extends GameObject
{
	java.util.Vector m_vRespawns = new java.util.Vector();

	public void OnCreate()
	{
		super.OnCreate();
	}
	
	public void Add( RespawnInfo cRespawnInfo )
	{
		if ( cRespawnInfo == null )
			return;	
		CrashLogInfo( "Add new RespawnInfo "+cRespawnInfo+"\n" );		
		// The due time is now plus the delay, e.g. time 10.0 and delay 5 give 15.0, handled on the
		// first tick at or after that.
		float fTime = GetTime()+cRespawnInfo.m_fDelay;					
		// Only a positive count is decremented, so 3 becomes 2 while 0 or below stays as it is.
		if ( cRespawnInfo.m_nCnt > 0 )
		{
			cRespawnInfo.m_nCnt--;
		}		
		RespawnData cData = new RespawnData( cRespawnInfo, fTime );		
		Add( cData );
	}
	
	private void Add( RespawnData cData )
	{
		if ( cData != null )
		{
			m_vRespawns.add( cData );
			// A size of 1 means the queue was empty before, so the periodic Update is started once
			// rather than per entry.
			if ( m_vRespawns.size() == 1 )
			{
				CallMethodEvery( "Update", 0.1f );
			}
		}
	}
	
	public void Clear()
	{
		m_vRespawns.removeAllElements();
		DisableCallMethod( "Update" );
	}
		
	private RespawnData GetRespawnData( int nIndex )
	{
		return ( RespawnData ) m_vRespawns.get( nIndex );
	}
	
	private void RemoveRespawnData( int nIndex )
	{
		m_vRespawns.removeElementAt( nIndex );
	}
	
	private int GetCnt()
	{
		return m_vRespawns.size();
	}
		
	void Update()
	{
		float fTime = GetTime();
		for ( int i = 0; i < GetCnt(); i++ )
		{	
			RespawnData cData = GetRespawnData( i );
			if ( cData.GetTime() <= fTime )
			{	
				RespawnInfo cRespawnInfo = cData.m_cRespawnInfo;
				CrashLogInfo( "Handle RespawnInfo "+cRespawnInfo+"\n" );
				if ( cRespawnInfo instanceof RespawnObjectInfo )
				{
					RespawnObjectInfo cRespawnObjectInfo = ( RespawnObjectInfo ) cRespawnInfo;		
					if ( cRespawnObjectInfo.m_cObject != null )
					{
						cRespawnObjectInfo.m_cObject.Respawn( cRespawnInfo );
					}
				}
				else if ( cRespawnInfo instanceof RespawnObjectCopyInfo )
				{					
					RespawnObjectCopyInfo cRespawnObjectCopyInfo = ( RespawnObjectCopyInfo ) cRespawnInfo;				      					
					GameObject cObject = CreateObject( cRespawnObjectCopyInfo.m_cObjectClass.getName() );
					if ( cObject instanceof IRespawnableObject )
					{
						( ( IRespawnableObject ) cObject ).Respawn( cRespawnObjectCopyInfo );
					}
				}
				// The post-decrement makes the loop revisit this index, which the next entry has
				// shifted into.
				RemoveRespawnData( i-- );
			}
		}
		if ( GetCnt() == 0 )
		{
			DisableCallMethod( "Update" );
		}
	}
}
