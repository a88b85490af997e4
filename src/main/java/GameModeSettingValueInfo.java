/**
 * Holds one game mode setting as a pair of name and value strings, which GameModeSettingsValueInfo
 * stores and transfers.
 */
public class GameModeSettingValueInfo
{
    String m_sName  = "";
    String m_sValue = "";

    GameModeSettingValueInfo(String sName, String sValue)
    {
        m_sName = sName;
        m_sValue = sValue;
    }
}
