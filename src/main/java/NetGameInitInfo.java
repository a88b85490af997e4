/**
 * Holds the setup for a network game: a level list, also stored in the inherited cLevels field
 * that SetNextLevel, GetCurrentLevelName and GetNextLevel use, plus server settings. The
 * constructors fill the list from a config file name, a vector of maps, or a single server entry.
 * Stepping past the last level wraps to the first one only when the server settings enable
 * looping. nGameType holds the current level's net game type, and -1 means it is taken from the
 * level at load time.
 */
public class NetGameInitInfo extends GameInitInfo
{
   private NetLevelsManager      m_cNetLevelsManager = new NetLevelsManager();
            NetLevelsManager GetNetLevelsManager() { return m_cNetLevelsManager; }

   private NetServerSettings      m_cServerSettings = new NetServerSettings();
               NetServerSettings GetServerSettings() { return m_cServerSettings; }

   public int nGameType = 0;

   NetGameInitInfo()
   {
      cLevels = m_cNetLevelsManager;
   }

   NetGameInitInfo(String   sConfigFileName)
   {
      this();
      m_cNetLevelsManager.Init(sConfigFileName);
   }

   NetGameInitInfo(java.util.Vector   aMapList)
   {
      this();
      m_cNetLevelsManager.Init(aMapList);
   }

   /**
    * Builds a one-level list for joining the given server, using its map and game type, disables
    * saving of that list, and copies the address and port into the server settings.
    */
   NetGameInitInfo(NetServerInfo cServerInfo)
   {
      this();
      NetLevelContent cLevel  = new NetLevelContent(cServerInfo.m_sMapName, cServerInfo.m_sGameType);

      java.util.Vector vLevels = new java.util.Vector();
      vLevels.add(cLevel);
      m_cNetLevelsManager.Init(vLevels);
      m_cNetLevelsManager.DisableSave();
      m_cServerSettings.SetServerAddr(cServerInfo.m_sHostAddr);
      m_cServerSettings.SetGamePort(cServerInfo.m_nPort);
   }

   /**
    * nGameType changes only while a current level exists, so running off the end with looping off
    * keeps the previous value.
    */
   void SetNextLevel()
   {
      cLevels.NextLevel();
      if(cLevels.GetCurrent() == null && m_cServerSettings.GetLoopLevels())
      {
         cLevels.Restart();
      }
      if(cLevels.GetCurrent() != null)
      {
         nGameType = cLevels.GetCurrent().GetNetGameType();
      }
   }

   String GetCurrentLevelName()
   {
      if(cLevels.GetCurrent() != null)
      {
         return cLevels.GetCurrent().sLevelName;
      }
      else
         return null;
   }

   String GetCurrentLevelGameType()
   {
      if(m_cNetLevelsManager.GetCurrent() != null)
      {
         return ((NetLevelContent)m_cNetLevelsManager.GetCurrent()).GetGameType();
      }
      else
         return null;
   }

   /**
    * Pobranie następnego levela, ze sprawdzeniem czy gracz miał serwer
    * w pętli wszystkie levele.
    * @return następny level z uwzględnieniem pętli levelów
    */
   LevelContent GetNextLevel()
   {
      // With current index 2, index 3 is requested; if that gives null and looping is on, level 0
      // is returned. Unlike SetNextLevel, this does not move the current position.
      int nNextLevel = cLevels.GetCurrentIndex() + 1;
      LevelContent cNextLevel = cLevels.GetLevel(nNextLevel);
      if(cNextLevel == null && m_cServerSettings.GetLoopLevels())
      {
         cNextLevel = cLevels.GetLevel(0);
      }
      return cNextLevel;
   }

   Module LoadCurrentLevel(GameObject   cObject)
	{
      LevelContent cCurLevel = cLevels.GetCurrent();

      GameObject.CrashLogInfo("[NetGameInitInfo.LoadCurrentLevel] Loading level < " +cCurLevel+ " >\n");
      Module cSomeModule = null;
      // The -1 set by GetOnServer defers the game type until load; cCurLevel must be non-null
      // here, since it is used without a check.
      if(nGameType == -1)
      {
         nGameType = cCurLevel.GetNetGameType();
      }
      cSomeModule = cObject.LoadModule(cCurLevel.sLevelName);

      GameObject.CrashLogInfo("NetGameInitInfo.LoadCurrentLevel] Level loaded <" +cCurLevel.sLevelName + ">\n");
      return cSomeModule;
   }

   public void PreLoad(FileChunk   cFC, Module cModule )
   {

   }

   public void PreSave(FileChunk   cFC )
   {

   }
   static NetGameInitInfo GetOnServer()
   {
      NetGameInitInfo cGameInitInfo = new NetGameInitInfo(NetPlayerProfile.GetCurrentMapsFileName());
      cGameInitInfo.GetServerSettings().Load();
      cGameInitInfo.nGameType = -1;
      return cGameInitInfo;
   }
}
