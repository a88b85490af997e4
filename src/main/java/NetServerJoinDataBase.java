/**
 * Base for join request data: it keeps the password and the id and result of the last query, and
 * leaves the server entry and message packing to subclasses. A NetServerJoinInfo reads these
 * values once when it is built.
 */
public abstract class
  NetServerJoinDataBase 
    implements
  INetServerJoinData 
{
//----------------------------------------------------------------------
public void
SetPassword(
  String sPassword)
  { m_sPassword = sPassword; }
//----------------------------------------------------------------------
String
GetPassword()
  { return m_sPassword; }
//----------------------------------------------------------------------
public void
SetQueryResults(
  int nQueryId, 
  int nQueryResult)
{
  // Id and result are always set together, so they stay a matching pair.
  m_nQueryId = nQueryId;
  m_nQueryResult = nQueryResult;
}
//----------------------------------------------------------------------
int
GetQueryId()
  { return m_nQueryId; }
//----------------------------------------------------------------------
int
GetQueryResult()
  { return m_nQueryResult; }
//----------------------------------------------------------------------
NetServerJoinDataBase()
{
  // Password stays null and both query values stay -1 until the setters are called.
  m_sPassword = null;
  m_nQueryId = -1;
  m_nQueryResult = -1;
}
//----------------------------------------------------------------------
public abstract void
SetServerInfo(
  INetServerInfo cServerInfo);
//----------------------------------------------------------------------
public abstract void
PackFreeMsg(
  GameObject cMessager);
//----------------------------------------------------------------------
public abstract void
UnPackFreeMsg(
  GameObject cMessager);
//----------------------------------------------------------------------
private String m_sPassword;
private int m_nQueryId;
private int m_nQueryResult;
//----------------------------------------------------------------------
}
