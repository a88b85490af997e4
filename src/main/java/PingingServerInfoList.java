//
// PingingServerInfoList.
// 
public class PingingServerInfoList extends ObjectList
{  
  static final boolean bLog = true;

  /**
   * Inserts PingingServerInfo to PingingServerInfoList. If server is already on list, 
   * data for this server are reseted so server will be pinged again. Address is used for 
   * insertance duplicates check.
   * 
   * @param cServerInfo the PingingServerInfo to add.
   */
  void Add( /*NOT NULL*/ PingingServerInfo cServerInfo )
  {
	// Duplicates are matched by address; a known server is only reset for re-pinging, so the
	// passed instance is dropped and the flag is set again.
	if ( IsOnList( cServerInfo.GetAddress() ) == true )
	{    
      int nIndex = FindServer( cServerInfo.GetAddress() );

      // Find PingingServerInfo in list.
      PingingServerInfo cServer = GetServerInfoAt( nIndex );
      if ( cServer != null )
        cServer.Reset();
      m_bAreServersToPing = true;
	}
	else
	{  
      super.Add( cServerInfo );
      // A new entry means there is work again until GetNextServer finds nothing due.
      m_bAreServersToPing = true;
	}  
  }
  
  
  /**
   * Removes PingingServerInfo from PingingServerInfoList. Address is used for 
   * removing check.
   * 
   * @param cServerInfo the INetServerInfo to remove.
   */
  void RemoveServer( /*NOT NULL*/ INetServerInfo cServerInfo )
  {
	// Find PingingServerInfo in list.
	int nIndex = FindServer( cServerInfo.GetAddress() );
	  
	// Unknown addresses are ignored rather than reported.
	if ( nIndex > -1 )
	{
	  PingingServerInfo cServerToRemove = GetServerInfoAt( nIndex );
	  Remove( cServerToRemove );
	}  
  }
  
  
  /**
   * Gets PingingServerInfo from PingingServerInfoList.
   * 
   * @param nIndex INT with index of PingingServerInfo to get.
   * @return pointer to PingingServerInfo or NULL if there is no PingingServerInfo at nIndex position
   */
  PingingServerInfo GetServerInfoAt( int nIndex )
  {
	Object cObj = GetObjectAt( nIndex );
	// Any non-PingingServerInfo entry reads as null, so callers that dereference assume the list
	// holds only PingingServerInfo.
	return ( cObj instanceof PingingServerInfo ) ? ( PingingServerInfo )cObj : null;  
  }


  private boolean IsOnList( NetAddress cAddress )
  {    
    if ( FindServer( cAddress ) > -1 )
	  return true;
	else  
	  return false;
  }


  private int FindServer( NetAddress cAddress )
  {
    for ( int i = 0; i < GetSize(); i++ )
    {
	  PingingServerInfo cServerInfo = GetServerInfoAt( i );
	  // Linear scan; the first entry with an equal address wins, which Add keeps unique.
	  if ( cServerInfo.GetAddress().AddressEquals( cAddress ) == true )
		return i;
    }
	return -1;
  }


  int m_nLastServer = - 1;
  static final float _MIN_DELTA_TIME = 2.0f;
  static final int _MAX_PING_CNT = 4;


  void Reset()
  {
    // Both Reset and Stop rewind the round-robin cursor and re-arm the flag; only the per-server
    // call differs.
    m_bAreServersToPing = true;
	m_nLastServer = - 1;
    for ( int i = 0; i < GetSize(); i++ )
    {
	  PingingServerInfo cServerInfo = GetServerInfoAt( i );
      cServerInfo.Reset();
	}
  }
  

  void Stop()
  {
    m_bAreServersToPing = true;
	m_nLastServer = - 1;
    for ( int i = 0; i < GetSize(); i++ )
    {
	  PingingServerInfo cServerInfo = GetServerInfoAt( i );
      cServerInfo.Stop();
	}
  }

  
  private boolean m_bAreServersToPing = false;
  boolean AreServersToPing()
  {
    return m_bAreServersToPing;
  }


  // Returns the next server due for a ping, at most one per _MIN_DELTA_TIME each.
  PingingServerInfo GetNextServer()
  {
	// Cleared up front and set again only if some server still awaits a reply with pings left, so
	// one full pass with nothing pending turns the flag off.
	m_bAreServersToPing = false;

	int nServersCnt = GetSize();
	if ( nServersCnt == 0 )
      return null;


	float fTimeNow = GameObject.GetAbsoluteTime();
	// A server is due when its last ping is at least _MIN_DELTA_TIME old, e.g. at time 10.0 only
	// servers last pinged at 8.0 or earlier qualify.
	float fTimeMax = fTimeNow - _MIN_DELTA_TIME;
	//handle max end of list fact   
	do
	{
      // Continues from the server after the last one returned, so the list is walked round-robin
      // and each call checks every entry at most once.
      m_nLastServer = ( m_nLastServer + 1 ) % GetSize();
	  PingingServerInfo cServer = GetServerInfoAt( m_nLastServer );
	  // Servers that answered or already got _MAX_PING_CNT pings are skipped for good until reset.
	  if ( cServer.m_bResponded == false && cServer.m_nPingCnt < _MAX_PING_CNT )
	  {
        m_bAreServersToPing = true;
		if ( cServer.m_fLastPingTime <= fTimeMax )
		{
          cServer.m_fLastPingTime = fTimeNow;
		  cServer.m_nPingCnt++;
		  return cServer;
		}
	  }


	} while ( --nServersCnt > 0 );
	return null;  
  }
  
  boolean IsNextServer()
  {
    int nServersCnt = GetSize();
	if ( nServersCnt == 0 )
      return false;

	int i = 0;
	do
	{
	  // Starts at index 1 and wraps to 0 last; with a single server it checks index 0 once.
	  i = ( i + 1 ) % GetSize();
	  PingingServerInfo cServer = GetServerInfoAt( i );
	  if ( cServer.m_bResponded == false && cServer.m_nPingCnt < _MAX_PING_CNT )
        return true;
	} while ( --nServersCnt > 0 );
	return false;
  }  

  
  boolean ReceivedServerParams( INetServerInfo cServerInfo )
  {
    return ReceivedServerParams( cServerInfo.GetAddress() );
  }


  // Server consumed.
  boolean ReceivedServerParams( NetAddress cAddress )
  {
	int nIndex = FindServer( cAddress );
	// An unknown address is logged as an error and counted as not handled.
	if ( nIndex < 0 )
	{  
      GameObject.CrashLogError( "Server not found on ping list " + cAddress + "\n" );
      return false;
	}
    
	PingingServerInfo cServerInfo = GetServerInfoAt( nIndex );
    // A second reply for the same server is rejected so it is handled only once.
    if ( cServerInfo.m_bResponded == true )
	{
      GameObject.CrashLogInfo( "Server " + cServerInfo + " already handled\n" );  
      return false;
	}
    // Stopping marks the server as done so the ping loops skip it.
    cServerInfo.Stop();
	GameObject.CrashLogInfo( "Server " + cServerInfo + " handled\n" );  
	return true;
  }


}  //end PingingServerInfoList
