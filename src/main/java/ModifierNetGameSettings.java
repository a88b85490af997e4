/**
 * Holds one numbered game setting whose value is always stored as a float, whether built from an
 * int, a float or text; the getters read that one value back as a truncated int, a float or a
 * boolean.
 */
public class ModifierNetGameSettings
{
    private int m_nId = -1;
    
    private float m_fParam = 0;
    
    ModifierNetGameSettings(int nId, int nParam)
    {
        m_nId = nId;
        m_fParam = nParam;
    }
    
    ModifierNetGameSettings(int nId, float fParam)
    {
        m_nId = nId;
        m_fParam = fParam;
    }
    
    ModifierNetGameSettings(int nId, String sText)
    {
        m_nId = nId;
        // Only "yes", in any case, gives 1; null or other text gives 0.
        m_fParam = ((sText != null) && sText.equalsIgnoreCase("yes")) ? 1 : 0;
    }

    int GetId()
    {
        return m_nId;
    }
    int GetIntParam()
    {
        return (int)m_fParam;
    }
    float GetFloatParam()
    {
        return m_fParam;
    }
    
    boolean GetBooleanParam()
    {
        // Any nonzero value, negative included, counts as true.
        if (m_fParam != 0)
            return true;
        else
            return false;
    }
}
