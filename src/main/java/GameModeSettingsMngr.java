/*
 * Keeps the list of setting descriptors for one game mode and links them to options UI controls
 * and a per-level user settings script. AcquireGameMode clears the list and lets the mode refill
 * it through AddSettingEdit and AddSettingSelect, which find the backing public field by
 * reflection. It then applies saved values from the script. AcquireUIControls binds setting i to
 * slot i of the control arrays, so it must run after the list is filled. Later UI change and focus
 * events are routed to the owning descriptor, and SaveUserSettings writes only changed values back
 * to the same file.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;

public class GameModeSettingsMngr extends GameObject
{
  GameMode        m_cGameMode = null;
  NetLevelContent m_cLevelContent = null;
  ArrayList m_vSettings = new ArrayList();

  public void OnDestroy()
    { UnacquireGameMode(); }

  /**
   * Both fields are assigned before anything else: the game mode because FindField reads
   * m_cGameMode while settings are added, and the level content because ParseUserSettings builds
   * its file name from it.
   */
  void AcquireGameMode(GameMode cGameMode, NetLevelContent cLevel)
  {
    m_cGameMode = cGameMode;
    m_cLevelContent = cLevel;
    ClearSettings();
    // A null game mode leaves the list empty, which is how UnacquireGameMode tears everything
    // down.
    if (m_cGameMode == null) return;
    m_cGameMode.FillSettingsMngr();
    ParseUserSettings();
  }

  void UnacquireGameMode()
  {
    AcquireGameMode(null, null);
  }

  /**
   * Setting i uses slot i of the edit array or the select array, depending on its type. No setting
   * is bound to a slider here, so slider slots are only ever removed.
   */
  void AcquireUIControls(UIOptionsControlList cList,
                         UIOptionsControlSelect aUISelect[],
                         UIOptionsControlEdit aUIEdit[],
                         UIOptionsControlSlider aUISlider[])
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cSettingInfo = GetSettingInfo(i);
      if (cSettingInfo == null) continue;
      UIOptionsControl cControl = null;
      if(cSettingInfo instanceof GameModeSettingInfoControlEdit)
      {
        if (aUIEdit != null && i < aUIEdit.length)
          cControl = (UIOptionsControl)aUIEdit[i];
      }
      else
      {
        if(cSettingInfo instanceof GameModeSettingInfoControlSelect)
        {
          if (aUISelect != null && i < aUISelect.length)
            cControl = (UIOptionsControl)aUISelect[i];
        }
      }
      // The control passed here is null when the setting is neither an edit nor a select, or when
      // the matching array is null or too short.
      cSettingInfo.AcquireUIControl(cControl);

      // Every slot i that is not the bound control is removed from the list. For example, if
      // setting 2 is an edit, aUISelect[2] and aUISlider[2] are removed and aUIEdit[2] is kept.
      RemoveIfNotUsed(aUISelect, i, cControl, cList);
      RemoveIfNotUsed(aUIEdit, i, cControl, cList);
      RemoveIfNotUsed(aUISlider, i, cControl, cList);
    }
    // Slots from the setting count up to index 19 are removed in every array; with 3 settings,
    // that is slots 3 to 19. Slots beyond 19 are never touched.
    final int nMaxControls = 20;
    for (int i=GetSettingInfoCnt(); i< nMaxControls; i++)
    {
      RemoveIfNotUsed(aUISelect, i, null, cList);
      RemoveIfNotUsed(aUIEdit, i, null, cList);
      RemoveIfNotUsed(aUISlider, i, null, cList);
    }
  }

  /**
   * Does nothing when the array is null, the index is past its end, or the slot holds the control
   * in use. Otherwise it removes the slot's control only if the list contains it.
   */
  void RemoveIfNotUsed(UIOptionsControl aUIControls[],
                       int nElement,
                       UIOptionsControl cUsedUIControl,
                       UIOptionsControlList cList)
  {
    if (aUIControls == null
        || nElement >= aUIControls.length
        || aUIControls[nElement] == cUsedUIControl)
      return;
    int nIndex = cList.GetIndexOf(aUIControls[nElement]);
    if (nIndex != -1)
      cList.RemoveItem(nIndex);
  }

  void UnacquireUIControls()
  {
    // With all arrays null, every removal returns at once, so the null list is never dereferenced
    // and each setting is just given a null control.
    AcquireUIControls(null, null, null, null);
  }


  /**
   * A missing file only logs a message. Settings that are not overridden keep the values the game
   * mode gave them.
   */
  void ParseUserSettings()
  {
    String sFileName = GetUserSettingsScriptFile();
    if (sFileName == null) return;
    ParseKeyword cRoot = ParseFile(sFileName);
    if(cRoot != null)
    {
      int nGameCnt = 0;
      for(ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
      {
        // Only GameModeSettings keywords count; their two string parameters are the field name and
        // the value. Names that match no setting are skipped.
        if(cKey.Equals("GameModeSettings"))
        {
          String sFieldName = cKey.GetSParam(0);
          String sFieldValue = cKey.GetSParam(1);
          GameModeSettingInfo cInfo = FindSettingInfo(sFieldName);
          if (cInfo != null)
            cInfo.SetValue(sFieldValue);
        }
      }
      // The parse tree is released only after the whole keyword chain has been walked.
      cRoot.delete();
    }
    else
    {
      CrashLogInfo("No file " + sFileName + "!\n");
    }
  }

  void SaveUserSettings()
  {
    String sFileName = GetUserSettingsScriptFile();
    if (sFileName == null) return;
    ScriptWriter cScriptWriter = new ScriptWriter();
    cScriptWriter.Open(sFileName);
    // The header declares the keyword with two string parameters, matching what ParseUserSettings
    // reads back.
    cScriptWriter.Write("!GameModeSettings(s,s)");
    cScriptWriter.NewLine();
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      // Settings still at their value are left out, so a later parse changes only what the user
      // edited.
      if(cInfo.IsValueChanged())
        cScriptWriter.Write("GameModeSettings(\""+cInfo.GetFieldName()+
                            "\",\""+cInfo.m_sCurrentValue+"\")");
    }
    cScriptWriter.NewLine();
    cScriptWriter.Close();
  }

  /**
   * Updates every setting bound to this control, not only the first one.
   */
  void ApplyDataFromUIControl(UIOptionsControl cControl)
  {
    if (cControl == null) return;
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      if (cInfo.GetCurrentOptionsControl() == cControl)
        cInfo.CopyDataFromUIControlToInfo();
    }
  }

  void OnUIControlsChanged(UIWindow cControl)
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      // Each setting that owns the changed control copies the control's data and then notifies the
      // game mode, so the mode sees the new value.
      if (cInfo.IsUIControlOwner(cControl))
      {
        cInfo.CopyDataFromUIControlToInfo();
        if (m_cGameMode != null)
          m_cGameMode.SettingsChanged(cInfo);
      }
    }
  }

  void OnUIFocusChanged(UIWindow cControl)
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      // Unchecks and unfocuses every bound control except the one gaining focus, so at most that
      // one stays checked.
      if (cInfo.GetCurrentOptionsControl() != cControl
          && cInfo.GetCurrentOptionsControl() != null
          && cInfo.GetCurrentOptionsControl().m_bChecked)
      {
        cInfo.GetCurrentOptionsControl().m_bChecked = false;
        cInfo.GetCurrentOptionsControl().SetFocus(false);
      }
    }
  }

  void ApplyDataFromUIControls()
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      cInfo.CopyDataFromUIControlToInfo();
    }
  }

  void SetDefaultSettings()
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      cInfo.SetDefaultValue();
    }
  }

  GameModeSettingInfo GetSettingInfo(int i)
  {
    // An out-of-range index yields null; the loops in this class stay in range and skip the check.
    if (i < 0 || i >= GetSettingInfoCnt()) return null;
    return (GameModeSettingInfo) m_vSettings.get(i);
  }

  int GetSettingInfoCnt()
  {
    return m_vSettings.size();
  }

  GameModeSettingInfo FindSettingInfo(String sFieldName)
  {
    for (int i=0; i<GetSettingInfoCnt(); i++)
    {
      GameModeSettingInfo cInfo = GetSettingInfo(i);
      // Returns the first setting with that field name. A null name matches nothing, because
      // equals(null) is false.
      if(cInfo.GetFieldName().equals(sFieldName))
        return cInfo;
    }
    return null;
  }

  void ClearSettings()
  {
    if (m_vSettings.size() <= 0) return;

    // Each descriptor gets Clear before the list drops it.
    for (int i = 0; i < m_vSettings.size(); i++)
    {
      GameModeSettingInfo cSetting = GetSettingInfo(i);
      cSetting.Clear();
    }
    m_vSettings.clear();
  }

  void AddSettingEdit( String sFieldName, String sLabel, String sTooltip)
  {
    // Omitted range and disable arguments are passed on as null.
    AddSettingEdit(sFieldName, sLabel, sTooltip, null, null);
  }
  void AddSettingEdit( String sFieldName, String sLabel, String sTooltip,
                       String sMinValue, String sMaxValue)
  {
    AddSettingEdit(sFieldName,
                   sLabel, sTooltip,
                   sMinValue, sMaxValue,
                   null, null, null
                  );
  }
  void AddSettingEdit( String sFieldName, String sLabel, String sTooltip,
                       String sMinValue, String sMaxValue,
                       String sDisableValue, String sDisableText,
                       String sEnabledValue
                     )
  {
    Field cField = FindField(sFieldName);
    // A field name the game mode lacks adds no setting, so later setting indices shift down by
    // one.
    if (cField == null) return;
    GameModeSettingInfo cSetting = new GameModeSettingInfoControlEdit(
          m_cGameMode, cField, sLabel, sTooltip,
          sMinValue, sMaxValue,
          sDisableValue, sDisableText, sEnabledValue
    );
    m_vSettings.add(cSetting);
  }

  void AddSettingSelect(String sFieldName, String sLabel, String sTooltip,
                        String aOptions[], String aValues[])
  {
    Field cField = FindField(sFieldName);
    if (cField == null) return;
    GameModeSettingInfo cSetting = new GameModeSettingInfoControlSelect(
          m_cGameMode, cField, sLabel, sTooltip,
          aOptions, aValues
    );
    m_vSettings.add(cSetting);
  }
  // Looks up a public field of the current game mode by name
  private Field FindField(String sFieldName)
  {
    // Needs an acquired game mode. getField also searches superclasses, and a missing name prints
    // a stack trace and returns null.
    Object cObj = m_cGameMode;
    Class cClass = cObj.getClass();
    Field cField = null;
    try
    {
      cField = cClass.getField(sFieldName);
    }
    catch(NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    return cField;
  }
  private String GetUserSettingsScriptFile()
  {
    // Without level content there is no file name, so both loading and saving are skipped.
    if(m_cLevelContent == null) return null;

    String sLevelName = m_cLevelContent.GetLevelName();
    String sLevelMode = m_cLevelContent.GetGameType();

    return NetPlayerProfile.GetCurrentGameSettingsFile(sLevelName, sLevelMode);
  }

  /**
   * Returns the live list, not a copy, so changes made by the caller affect this manager.
   */
  public ArrayList GetSettings()
  {
    return m_vSettings;
  }
}
