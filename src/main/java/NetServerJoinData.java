/**
 * Join request data that adds the chosen server entry and server settings to the password and
 * query results kept by the base. Its free-message pack and unpack do nothing, so none of this is
 * sent in a message.
 */
public class
  NetServerJoinData 
    extends
  NetServerJoinDataBase 
{
//----------------------------------------------------------------------
NetServerInfo
GetServerInfo()
  { return m_cServerInfo; }
//----------------------------------------------------------------------
NetServerJoinData()
{

}
//----------------------------------------------------------------------
public void
SetServerInfo(
  INetServerInfo cServerInfo)
{
  // The argument must be a NetServerInfo or null, or the cast throws ClassCastException.
  m_cServerInfo = (NetServerInfo)cServerInfo;
}
//----------------------------------------------------------------------
public void
PackFreeMsg(
  GameObject cMessager)
{
}
//----------------------------------------------------------------------
public void
UnPackFreeMsg(
  GameObject cMessager)
{
}
//----------------------------------------------------------------------
private void
SetServerSettings(
  NetServerSettings cServerSettings)
  { m_cServerSettings = cServerSettings; }
//----------------------------------------------------------------------
private NetServerInfo m_cServerInfo = null;
NetServerSettings m_cServerSettings = null;
//----------------------------------------------------------------------
}
