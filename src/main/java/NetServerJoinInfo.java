/**
 * Builds the joining side's server entry from a NetServerJoinData: the superclass copies the
 * chosen server info, then the password and query id and result are taken over and the player name
 * is set from the system user name.
 */
public class
  NetServerJoinInfo 
    extends
  NetServerInfo 
{
//----------------------------------------------------------------------
NetServerJoinInfo(
  NetServerJoinData cJoinData)
{
  super(cJoinData.GetServerInfo());

  // These are copied once; later changes to the join data do not reach this object.
  m_sPassword = cJoinData.GetPassword();
  m_nQueryId = cJoinData.GetQueryId();
  m_nQueryResult = cJoinData.GetQueryResult();

  SetPlayerName(GameObject.GetWindowsUserName());
}
//----------------------------------------------------------------------
public void
StartGame()
{
}
//----------------------------------------------------------------------
public void
SetPlayerName(
  String sPlayerName)
  { m_sPlayerName = sPlayerName; }
//----------------------------------------------------------------------
String m_sPlayerName;
String m_sPassword;
//----------------------------------------------------------------------
int m_nQueryId;
int m_nQueryResult;
//----------------------------------------------------------------------
}
