/**
 * Describes the server this process hosts. The constructor records the internet, dedicated and
 * password choices, takes the server's NetGameInitInfo and saves the internet flag into its
 * settings at once. ApplyGameInitInfo copies the current level into the map fields, pushes
 * password, dedicated and internet into the settings, saves them, and then copies the settings
 * into the advertised fields. Level order is read and advanced through the game init info.
 */
public class
  NetServerRunningInfo
    extends
  NetServerInfo
{
//----------------------------------------------------------------------
boolean
GetShowDamageMessages()
  { return m_bShowDamageMessages; }
//----------------------------------------------------------------------
void
SetShowDamageMessages(
  boolean bShow)
  { m_bShowDamageMessages = bShow; }
//----------------------------------------------------------------------
NetServerRunningInfo(
  boolean bInternet,
  boolean bDedicated,
  String sPassword)
{
  // Must come before the settings update below, which reads IsInternet.
  SetInternet(bInternet);
  m_bDedicated = bDedicated;
  m_sPassword = sPassword;

  m_nCurrentGame = 0;
  String sNick = GameObject.GetWindowsUserName();
  SetPlayerName(sNick);
  m_cGameInitInfo = NetGameInitInfo.GetOnServer();
  m_cGameInitInfo.GetServerSettings().SetInternetGame(IsInternet());
  // Saved at once so the settings file already holds the internet choice before a game starts.
  m_cGameInitInfo.GetServerSettings().Save();
}
//----------------------------------------------------------------------
boolean
IsNextLevel()
{
  if (m_cGameInitInfo.GetNextLevel() != null)
    return true;
  return false;
}
//----------------------------------------------------------------------
boolean
IsCurrentMapLast()
{
  // Always the opposite of IsNextLevel.
  if(m_cGameInitInfo.GetNextLevel() == null)
    return true;
  return false;
}
//----------------------------------------------------------------------
public String
GetNextLevelNameAndMode()
{
  LevelContent cLevel = m_cGameInitInfo.GetNextLevel();
  // A null level or one that is not a NetLevelContent gives an empty string.
  if (cLevel instanceof NetLevelContent)
    return ((NetLevelContent)cLevel).GetNameAndMode();

  return "";
}
//----------------------------------------------------------------------
public void
SetPlayerName(
  String sPlayerName)
{
  m_sPlayerName = sPlayerName;
}
//----------------------------------------------------------------------
void
ApplyGameInitInfo()
{
  m_sMapName = m_cGameInitInfo.GetCurrentLevelName();
  m_sGameType = m_cGameInitInfo.GetCurrentLevelGameType();
  NetServerSettings cServerSettings = m_cGameInitInfo.GetServerSettings();
  // A null password leaves the stored settings password as it was, so an earlier one stays in
  // force.
  if (m_sPassword != null)
    cServerSettings.SetPassword(m_sPassword);
  // This only ever sets dedicated to true; it never clears it.
  if (GameObject.IsDedicatedServer())
    cServerSettings.SetDedicated(true);
  cServerSettings.SetInternetGame(IsInternet());
  // Saved before applying, so the file and the advertised fields hold the same values.
  cServerSettings.Save();
  ApplyServerSettings(cServerSettings);
}
//----------------------------------------------------------------------
void
SetNextMap()
  { m_cGameInitInfo.SetNextLevel(); }
//----------------------------------------------------------------------
int
GetMaxConnections()
  { return m_nMaxPlayers - (m_cGameInitInfo.GetServerSettings().GetDedicated() ? 0 : 1); }
//----------------------------------------------------------------------
String
GetServerPassword()
  { return m_bPassword ? m_cGameInitInfo.GetServerSettings().GetPassword() : ""; }
//----------------------------------------------------------------------
void
ApplyServerSettings(
  NetServerSettings cServerSettings)
{
  m_sName = cServerSettings.GetServerName();
  // A game that is not on the internet always uses the default port, whatever port the settings
  // hold.
  m_nPort = IsInternet() ? cServerSettings.GetGamePort() : _DEFAULT_GAME_PORT;
  m_bPassword = cServerSettings.IsPassword();
  m_nMaxPlayers = cServerSettings.GetMaxPlayers();
  // A dedicated server always loops its levels.
  m_bLoopMap = cServerSettings.GetLoopLevels() || cServerSettings.GetDedicated();
  m_bShowDamageMessages = cServerSettings.GetShowDamageMessages();
}
//----------------------------------------------------------------------
String m_sPlayerName;
NetGameInitInfo m_cGameInitInfo;
int m_nCurrentGame;
String m_sPassword;
//----------------------------------------------------------------------
private boolean m_bShowDamageMessages = true;
//----------------------------------------------------------------------
}
