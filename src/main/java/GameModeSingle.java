/**
 * Single-player game mode that tracks whether the mission has ended and whether it succeeded.
 * Failure, success, to-be-continued and player death all go through MissionEnded, which stops
 * music, dialog and hints and then tells the module. A success also creates an empty marker file
 * that unlocks the next mission. Marker paths come from a fixed table keyed by map file name and
 * sit under out/ plus the map's directory; IsMissionAvailable tests for that file. The ended flag
 * makes only the first ending take effect until DisableMissionEnd resets it.
 */
public class GameModeSingle extends GameMode
{
  GameModeSingle(){bSG = true;}

  public void OnCreate(){
  }
  void Init()
  {
    InitCommon();
    CreateGameObserver();
  }

  public void BeingCreated(Being being)
  {
    super.BeingCreated(being);
  }

//------------------- HINTS BEGIN ----------------------------
  void InitHints()
  {
    // The hint manager made here is what GetActiveHint prefers over the inherited hint.
    m_cHintManager = (HintManager) CreateObject("HintManager");
    m_cHintManager.Activate();
  }

  //----------------- MISSION ENDED ---------------------
  boolean m_bMissionEnded = false;
  boolean GetMissionEnded()
  {
    return m_bMissionEnded;
  }
  boolean m_bMissionSuccessful = false;
  boolean GetMissionSuccessful()
  {
    return m_bMissionSuccessful;
  }

  public void MissionFailed(String sComment)
  {
    if (m_bMissionEnded) return;
    MissionEnded();
    m_bMissionSuccessful = false;
    m_Module.OnMissionFailed(sComment);
  }

  /**
   * The success flag is set before MissionEnded because MissionEnded reads it to choose a music
   * fade-out over a forced stop.
   */
  public void MissionSuccess(String sComment)
  {
    if (m_bMissionEnded)
      return;
    // A success is ignored while the main player is missing or dead, and the mission stays
    // running.
    if(m_Module == null || m_Module.GetMainPlayer() == null || !m_Module.GetMainPlayer().IsAlive())
      return;

    m_bMissionSuccessful = true;
    MissionEnded();
    // The next mission is unlocked before the module hears of the success.
    WriteNextMissionAvailableFile();
    m_Module.OnMissionSuccess(sComment);
  }

  public void MissionToBeContinue(String sComment)
  {
    if (m_bMissionEnded) return;
    // Counts as a success for the music fade, but no marker file is written.
    m_bMissionSuccessful = true;
    MissionEnded();
    m_Module.OnMissionToBeContinue(sComment);
  }

  protected void MissionEnded()
  {
    // The flag is set first, so calls made from here on that try to end the mission return at
    // once.
    m_bMissionEnded = true;
    if (Music.cPlayingMusic != null)
    {
      boolean bTheEnd = m_bMissionSuccessful;
      if (bTheEnd)
        Music.cPlayingMusic.Stop(LawmanModuleSingle._THE_END_FADE_OUT_TIME);
      else
        Music.cPlayingMusic.ForceStop();
    }
    if (Dialog.cPlayingDialog != null)
      Dialog.cPlayingDialog.Stop();
    DeactivateHints();

    m_Module.OnMissionEnded();
  }


  void WriteMissionAvailableFile()
  {
    String sFileName = GetMissionAvailableFileName();
    WriteMissionAvailableFile(sFileName);
  }
  void WriteNextMissionAvailableFile()
  {
    String sFileName = GetNextMissionAvailableFileName();
    WriteMissionAvailableFile(sFileName);
  }
  /**
   * Creates an empty file only when none exists, so an existing marker is left as it is.
   * Exceptions are printed and otherwise ignored.
   */
  void WriteMissionAvailableFile(String sFileName)
  {
    if (sFileName == null)
      return;
    FSFile cFileSuccess = new FSFile(sFileName);
    boolean bFileExists = false;
    try
    {
      bFileExists = cFileSuccess.exists();
      if(!bFileExists)
      {
        ScriptWriter cWriter = new ScriptWriter();
        cWriter.Open(sFileName);
        cWriter.Close();
      }
    }
    catch(Exception e){ e.printStackTrace(); }
  }

  String GetMissionAvailableFileName()
  {
    // Returns null when running in the editor, so no marker is written there.
    if(Game.IsGameInEditorRunning()) return null;
    LevelContent cLevel = LawmanGame.ms_cCurGameInitInfo.cLevels.GetCurrent();
    String sMapPath = cLevel.sLevelName;
    return MapPathToMissionAvailableFileName(sMapPath);
  }
  String GetNextMissionAvailableFileName()
  {
    if(Game.IsGameInEditorRunning()) return null;
    String sMapPath = LawmanGame.ms_cCurGameInitInfo.cLevels.GetNextMissionFileName();
    return MapPathToMissionAvailableFileName(sMapPath);
  }

  // Map file name -> marker file whose existence unlocks that mission
  private static final String sm_asMissionAvailableFiles[][] =
  {
    { "Home01.map", "chk_zkpe.ddk" },
    { "Murder01.map", "chk_xkrs.ddk" },
    { "Saloon01.map", "chk_tbsk.ddk" },
    { "Scarp01.map", "chk_wsbh.ddk" },
    { "Mine01.map", "chk_chwd.ddk" },
    { "Train01.map", "chk_ksdf.ddk" },
    { "Ranch01.map", "chk_utvs.ddk" },
    { "Hijack01.map", "chk_qmiu.ddk" },
    { "Hunt01.map", "chk_sbhg.ddk" },
    { "Ride01.map", "chk_nhsw.ddk" },
    { "Cemetery00.map", "chk_xscv.ddk" },
    { "Dungeons01.map", "chk_fiub.ddk" },
    { "Dungeons02.map", "chk_mkpa.ddk" },
    { "Final01.map", "chk_qfku.ddk" },
    { "Final02.map", "chk_defu.ddk"}
  };
  /**
   * Returns null unless the map file itself exists and its name is in the table; the match ignores
   * case. For example, levels/Ranch01.map splits into path levels and name Ranch01.map, giving
   * out/levels/ followed by that row's marker name.
   */
  private static String MapPathToMissionAvailableFileName(String sMapPath)
  {
    if(sMapPath == null) return null;
    FSFile cFile = new FSFile(sMapPath);
    if(!cFile.exists()) return null;

    // Splits at the last slash of either kind, so both separator styles work.
    int nNameStartPos = Math.max(sMapPath.lastIndexOf('/'), sMapPath.lastIndexOf('\\'));
    String sPath = nNameStartPos < 0 ? "" : sMapPath.substring(0, nNameStartPos);
    String sName = sMapPath.substring(nNameStartPos+1);

    for(int i = 0; i < sm_asMissionAvailableFiles.length; i++)
    {
      if(sName.equalsIgnoreCase(sm_asMissionAvailableFiles[i][0]))
        return "out/" + sPath + "/" + sm_asMissionAvailableFiles[i][1];
    }

    return null;
  }

  public static boolean IsMissionAvailable(String sMapPath)
  {
    // Gives false for a missing or unlisted map as well as for an absent marker.
    String sFile = MapPathToMissionAvailableFileName(sMapPath);
    if(sFile != null)
    {
      FSFile cFile = new FSFile(sFile);
      return cFile.exists();
    }
    return false;
  }

  public void BeingKilled(Being cVictim, GameObject cAssasin)
  {
    super.BeingKilled(cVictim, cAssasin);
    // The death is handled through a CallMethodIn of PlayerDied with a 3.0 delay, not at once.
    if(cVictim instanceof PlayerBeing)
      CallMethodIn("PlayerDied", 3.0f);
  }
  public void PlayerDied()
  {
    // If another ending happened during the delay, the death is ignored.
    if (m_bMissionEnded) return;
    MissionEnded();
    CrashLogInfo("PlayerDied\n");
    m_bMissionSuccessful = false;
    m_Module.OnPlayerDied();
  }

  public void DisableMissionEnd()
  {
    // Only reopens a mission that has ended. The end menu is hidden and its pending Activate call
    // is cancelled; the success flag keeps its value.
    if (!m_bMissionEnded) return;
    m_bMissionEnded = false;
    if (cHUDMenuMissionEnd != null)
    {
      cHUDMenuMissionEnd.Hide();
      cHUDMenuMissionEnd.DisableCallMethod("Activate");
    }
    m_Module.OnDisableMissionEnd();
  }

  public void ChangeLocalPlayerTeamOrCharacter(){}

  HUDMenuMissionEnd cHUDMenuMissionEnd = null;

  Hint GetActiveHint()
  {
    // Falls back to the inherited hint when InitHints has not created a manager.
    if (m_cHintManager != null)
      return m_cHintManager.GetActiveHint();
    return super.GetActiveHint();
  }
}
