/**
 * Server settings kept in a keyword script file. The constructor stamps the current game version
 * and takes the file name from the player profile. Load parses that file and, if it fails, parses
 * the default file and saves the result under the profile's name. ParseScriptFile resets a few
 * fields and then applies each keyword it knows, setting flags by their presence alone. Save
 * writes a header of keyword declarations and then the current values, leaving out false flags, so
 * a save and reload restores the same state.
 */
public class
  NetServerSettings
    extends
  NetServerSettingsBase
{
//----------------------------------------------------------------------
void
SetServerAddr(
  String sAddr)
  { m_sServerAddr = sAddr; }
//----------------------------------------------------------------------
String
GetServerAddr()
  { return m_sServerAddr; }
//----------------------------------------------------------------------
void
SetGamePort(
  int nPort)
  { m_nGamePort = nPort; }
//----------------------------------------------------------------------
int
GetGamePort()
  { return m_nGamePort; }
//----------------------------------------------------------------------
void
SetPassword(
  String sPassword)
{
  // The boolean overload follows the string, so null or an invalid password also clears the
  // password flag.
  m_sPassword = sPassword;
  SetPassword(NetTools.IsStringValid(m_sPassword));
}
//----------------------------------------------------------------------
String
GetPassword()
  { return m_sPassword; }
//----------------------------------------------------------------------
void
SetInternetGame(
  boolean bVal)
  { m_bInternetGame = bVal; }
//----------------------------------------------------------------------
boolean
IsInternetGame()
  { return m_bInternetGame; }
//----------------------------------------------------------------------
NetServerSettings()
{
  // The version is the current one at construction and is not read from the file.
  m_nGameVersion = GameVersion.GetCurrent();
  InitScriptFileName();
}
//----------------------------------------------------------------------
void
InitScriptFileName()
{
  m_sScriptFileName = NetPlayerProfile.GetCurrentServerSettingsFile();
}
//----------------------------------------------------------------------
void
LoadDefault()
  { ParseScriptFile(sm_sDefaultScriptFileName); }
//----------------------------------------------------------------------
void
Load()
{
  // Example: with no profile file, the defaults are parsed and Save then creates the profile file.
  // If the default file also fails, Save still writes whatever the fields hold.
  if (!ParseScriptFile(m_sScriptFileName))
  {
    ParseScriptFile(sm_sDefaultScriptFileName);
    Save();
  }
}
//----------------------------------------------------------------------
boolean
ParseScriptFile(
  String sFile)
{
  boolean bReturn = true;
  FSFile cFile = new FSFile(sFile);
  // A missing file leaves every field unchanged.
  if (!cFile.exists())
  {
    GameObject.LogD(new StringBuffer("File ").append(sFile).append(" not exist !\n").toString());
    bReturn = false;
  }
  else
  {
    // Only port, password and the damage-message flag are reset before parsing. Name, max players,
    // loop, dedicated and internet flags keep their old values when their keyword is absent.
    m_nGamePort = sm_nDefaultGamePort;
    SetPassword(null);
    SetShowDamageMessages(false);

    ParseKeyword cRoot = GameObject.ParseFile(sFile);
    if (cRoot != null)
    {
      ParseKeyword cKey = cRoot;
      while (cKey != null)
      {
        // Each node is checked against every keyword, and nodes with unknown names are skipped.
        if (cKey.Equals("ServerName"))
          SetServerName(new String(cKey.GetSParam(0)));
        if (cKey.Equals("MaxPlayers"))
          SetMaxPlayers(cKey.GetIParam(0));
        if (cKey.Equals("LoopLevels"))
          SetLoopLevels(true);
        if (cKey.Equals("Dedicated"))
          SetDedicated(true);
        if (cKey.Equals("Password"))
          SetPassword(new String(cKey.GetSParam(0)));
        if (cKey.Equals("InternetGame"))
          SetInternetGame(true);
        if (cKey.Equals("GamePort"))
          SetGamePort(cKey.GetIParam(0));
        cKey.Equals("CommPort");
        if (cKey.Equals("ShowDamageMessages"))
          SetShowDamageMessages(true);
        cKey = cKey.GetNext();
      }
      // A running dedicated server forces the flag on whatever the file says.
      if (Game.sm_cSingleton != null && Game.IsDedicatedServer())
        SetDedicated(true);
      // The parsed tree is freed only after the walk is done with it.
      cRoot.delete();
    }
    else
    {
      GameObject.LogD(new StringBuffer("Error while read/parse ").append(sFile).append(" file !\n").toString());
      bReturn = false;
    }
  }
  return bReturn;
}
//----------------------------------------------------------------------
ScriptWriter m_cScriptWriter = new ScriptWriter();
//----------------------------------------------------------------------
void
Save()
{
  // The header declares each keyword and its parameter types, with s for a string, i for an
  // integer and () for none.
  m_cScriptWriter.Open(m_sScriptFileName);
  m_cScriptWriter.Write("!ServerName(s)");
  m_cScriptWriter.Write("!MaxPlayers(i)");
  m_cScriptWriter.Write("!LoopLevels()");
  m_cScriptWriter.Write("!Dedicated()");
  m_cScriptWriter.Write("!Password(s)");
  m_cScriptWriter.Write("!InternetGame()");
  m_cScriptWriter.Write("!GamePort(i)");
  m_cScriptWriter.Write("!CommPort(i)");
  m_cScriptWriter.Write("!ShowDamageMessages()");
  m_cScriptWriter.NewLine();
  m_cScriptWriter.Write(
    new StringBuffer("ServerName(\"").append(GetServerName()).
      append("\")").
    toString());
  m_cScriptWriter.Write(
    new StringBuffer("MaxPlayers(").append(String.valueOf(GetMaxPlayers())).
      append(")").
    toString());

  // Flags are written only when true; since parsing sets them only by presence, false is stored by
  // leaving them out.
  if (GetLoopLevels())
    m_cScriptWriter.Write("LoopLevels()");
  if (GetDedicated())
    m_cScriptWriter.Write("Dedicated()");

  // The password is written only when the password flag is set.
  if (IsPassword())
    m_cScriptWriter.Write(
      new StringBuffer("Password(\"").append(GetPassword()).append("\")").
      toString());
  // GamePort is written only for internet games; when it is missing on reload, parsing falls back
  // to the default port.
  if (IsInternetGame())
  {
    m_cScriptWriter.Write("InternetGame()");
    m_cScriptWriter.Write(
      new StringBuffer("GamePort(").append(GetGamePort()).append(")").
      toString());
  }
  if (GetShowDamageMessages())
    m_cScriptWriter.Write("ShowDamageMessages()");

  m_cScriptWriter.Close();
}
//----------------------------------------------------------------------
static boolean
VerifyPorts(
  int nGamePort)
{
  // The range is inclusive: the default port plus or minus 1000, so 2001 values in all.
  if (nGamePort >= sm_nGamePortMin &&
      nGamePort <= sm_nGamePortMax)
    return true;

  return false;
}
//----------------------------------------------------------------------
int m_nGameVersion;
//----------------------------------------------------------------------
static final String sm_sDefaultScriptFileName = "Data/DefaultServerSettings.scr";
//----------------------------------------------------------------------
static final int sm_nDefaultGamePort = NetServerInfo._DEFAULT_GAME_PORT;
static final int sm_nGamePortMin = sm_nDefaultGamePort - 1000;
static final int sm_nGamePortMax = sm_nDefaultGamePort + 1000;
//----------------------------------------------------------------------
String m_sScriptFileName = null;
private String m_sServerAddr = "localhost";
private int m_nGamePort = sm_nDefaultGamePort;
private String m_sPassword = null;
private boolean m_bInternetGame = false;
//----------------------------------------------------------------------
}
