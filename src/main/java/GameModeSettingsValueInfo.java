/*
 * Carries a snapshot of game mode settings as name/value string pairs through the inherited
 * container. The list constructor takes each descriptor's GetValueInfo. CopyDataToContainer writes
 * the pair count as an int, then the name and value strings of each pair. CopyDataFromContainer
 * reads the same layout back and replaces the current list.
 */
import java.util.ArrayList;

public class GameModeSettingsValueInfo extends NetObjectContainer
{
  ArrayList m_aSettings = new ArrayList();

  GameModeSettingsValueInfo()
  {
  }

  GameModeSettingsValueInfo(ArrayList aSettings)
  {
    // The snapshot keeps the same order as the source descriptor list.
    ClearSettings();
    for(int i = 0; i < aSettings.size(); i++)
    {
      GameModeSettingInfo cSetting = (GameModeSettingInfo) aSettings.get(i);
      AddSetting(cSetting.GetValueInfo());
    }
  }

  public int GetSettingsCnt()
  {
    return m_aSettings.size();
  }

  public void ClearSettings()
  {
    m_aSettings.clear();
  }

  public void AddSetting(String sName, String sValue)
  {
    AddSetting(new GameModeSettingValueInfo(sName, sValue));
  }

  public void AddSetting(GameModeSettingValueInfo cSetting)
  {
    m_aSettings.add(cSetting);
  }

  public GameModeSettingValueInfo GetSetting(int i)
  {
    // An out-of-range index gives null, and so GetSettingName and GetSettingValue also return null
    // for it.
    if(i < 0 || i >= m_aSettings.size()) return null;
    return (GameModeSettingValueInfo) m_aSettings.get(i);
  }

  public String GetSettingName(int i)
  {
    GameModeSettingValueInfo cSetting = GetSetting(i);
    if(cSetting != null) return cSetting.m_sName;
    return null;
  }

  public String GetSettingValue(int i)
  {
    GameModeSettingValueInfo cSetting = GetSetting(i);
    if (cSetting != null)
    {
      return cSetting.m_sValue;
    }
    return null;
  }

  void CopyDataToContainer()
  {
    int nSize = GetSettingsCnt();
    // The count comes first so the reader knows how many name/value pairs follow.
    m_cContainer.PackInt(nSize);
    for(int i = 0; i < nSize; i++)
    {
      GameModeSettingValueInfo cSetting = GetSetting(i);
      m_cContainer.PackString(cSetting.m_sName);
      m_cContainer.PackString(cSetting.m_sValue);
    }
  }

  void CopyDataFromContainer()
  {
    // Replaces rather than appends. The reads must match the write order exactly: count, then name
    // before value for each pair.
    ClearSettings();
    int nSize = m_cContainer.UnPackInt();
    for(int i = 0; i < nSize; i++)
    {
      String sName = m_cContainer.UnPackString();
      String sValue = m_cContainer.UnPackString();
      AddSetting(sName, sValue);
    }
  }
}
