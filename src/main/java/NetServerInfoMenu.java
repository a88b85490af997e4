/**
 * Adds menu display to a server entry: a menu item id, text for latency, player count and map
 * name, and a join check that needs the map file, the right game version, availability, a running
 * game and free player slots all at once.
 */
public class
  NetServerInfoMenu 
    extends
  NetServerInfo 
{
//----------------------------------------------------------------------
public int
GetMenuItemId()
  { return m_MenuItemId; }
//----------------------------------------------------------------------
public void
SetMenuItemId(
  int nId)
{ m_MenuItemId = nId; }
//----------------------------------------------------------------------
boolean
IsAccessibleToJoin()
{
  // All five conditions must hold; any one failing makes the entry not joinable.
  if (DoesMapFileExist() &&
    IsCorrectGameVersion() &&
    IsAvailable() &&
    m_bRunning &&
    !IsPlayersLimitOut())
    return true;

  return false;
}
//----------------------------------------------------------------------
int m_MenuItemId = -1;
//----------------------------------------------------------------------
static int s_nMaxShowLatency = 1000;
//----------------------------------------------------------------------
String
GetLatencyText()
{
  // Example with the cap at 1000: -1 (unknown, as set when unavailable) shows "-", 1500 shows
  // ">1000", 40 shows "40".
  if (m_nLatency < 0)
    return "-";
  else if (m_nLatency > s_nMaxShowLatency)
    return new StringBuffer(">").append(String.valueOf(s_nMaxShowLatency)).toString();

  return String.valueOf(m_nLatency);
}
//----------------------------------------------------------------------
static int s_nMaxShowPlayers = 100;
//----------------------------------------------------------------------
String
GetPlayersText()
{
  // Example: 3 players of 8 shows "3/8"; a count or maximum below 0 or above s_nMaxShowPlayers
  // shows "-".
  if (m_nMaxPlayers == -1)
    return "-";
  else if (m_nPlayersCnt < 0 || m_nPlayersCnt > s_nMaxShowPlayers ||
           m_nMaxPlayers < 0 || m_nMaxPlayers > s_nMaxShowPlayers)
    return "-";

  return new StringBuffer(String.valueOf(m_nPlayersCnt)).
    append("/").append(String.valueOf(m_nMaxPlayers)).
  toString();
}
//----------------------------------------------------------------------
String
GetMapNameText()
{
  // Example: "Levels/Arena.map" with game type "DM" gives "Arena [DM]"; with no slash or no ".map"
  // the result is an empty string.
  int nSlashPos = m_sMapName.lastIndexOf("/");
  int nExtPos = m_sMapName.lastIndexOf(".map");
  String sMapName = "";
  if (nSlashPos != -1 && nExtPos != -1)
  {
    sMapName = new String(m_sMapName.substring(nSlashPos + 1, nExtPos));
    sMapName = 
      new StringBuffer(sMapName).append(" [").append(m_sGameType).
        append("]").
      toString();
  }
  return sMapName;
}
//----------------------------------------------------------------------
String
GetGameTypeText()
{
  return "";
}
//----------------------------------------------------------------------
}
