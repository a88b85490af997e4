/**
 * Static registry of font descriptions held in m_vFonts and filled by the AddFont overloads, whose
 * shorter forms supply defaults: style 0, no format file, old height measurement off, height scale
 * 1. The constructor registers one font, makes it the default and loads every registered font
 * through GameObject. Init loads the same list into a module, at most once per module. Id lookups
 * scan the list linearly, so on duplicate ids the first match wins. GetProperFont and
 * GetProperFontScale return their input unchanged, so the UIStatic helpers pass fonts and scales
 * straight through.
 */
public class Fonts
{
	static final String FONT_MSSANSSERIF_08="MSSansSerif8";
	static final String FONT_MSSANSSERIF_10="MSSansSerif10";

	static class Font
	{
		String m_sFontID = null, m_sTTFName=null;
		int m_iHeight = -1;
		int m_nStyle = 0;
		String m_sFormatFile = null;
		boolean m_bOldHeightMeasurement = false;
		boolean m_bVisibleInEditor = true;
		float m_fHeightScale = 1f;
	}

	/**
	 * Shared by every instance; m_nDefaultFont and GetFontVectorInd results are positions in this
	 * list, so a removal shifts later entries.
	 */
	static java.util.Vector m_vFonts = new java.util.Vector();
	/**
	 * -1 means no default is set; GetDefaultFont then falls back to index 0.
	 */
	static int m_nDefaultFont = -1;

	Fonts()
	{
		AddFont(false,FONT_MSSANSSERIF_08,"Microsoft Sans Serif", 8);
		SetDefaultFont(FONT_MSSANSSERIF_08);
		// Loads every entry in the static list, including fonts registered before this constructor
		// ran.
		for (int i = 0; i < m_vFonts.size(); i++)
		{
			Font cFont = (Font)m_vFonts.elementAt(i);
			GameObject.LoadFont(cFont.m_sFontID, cFont.m_sTTFName, cFont.m_iHeight, cFont.m_nStyle, cFont.m_sFormatFile, cFont.m_bOldHeightMeasurement, cFont.m_fHeightScale);
		}
	}


	static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, 0);
	}

	static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle, null, false);
	}

	static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile, boolean bOldHeightMeasurement)
	{
		AddFont(bVisibleInEditor, sFontID, sTTFName, iHeight, nStyle, sFormatFile, bOldHeightMeasurement, 1f);
	}

	static void AddFont(boolean bVisibleInEditor, String sFontID, String sTTFName, int iHeight, int nStyle, String sFormatFile, boolean bOldHeightMeasurement, float fHeightScale)
	{
		Font cFont = new Font();
		cFont.m_sFontID = sFontID;
		cFont.m_sTTFName=sTTFName;
		cFont.m_iHeight = iHeight;
		cFont.m_nStyle = nStyle;
		cFont.m_sFormatFile = sFormatFile;
		cFont.m_bOldHeightMeasurement = bOldHeightMeasurement;
		cFont.m_fHeightScale = fHeightScale;
		m_vFonts.addElement(cFont);
		// Set after the entry is added, which still works because the list holds this same object.
		cFont.m_bVisibleInEditor = bVisibleInEditor;
	}

    void RemoveFont(String sFontID)
	{
        GameObject.ReleaseFont(sFontID);
        // The id must be registered: an unknown id gives index -1, which removeElementAt rejects
        // with an exception.
        m_vFonts.removeElementAt(GetFontVectorInd(sFontID));
    }


	void SetDefaultFont(String sFontId)
	{
		// If no id matches, the previous default stays in place.
		for (int i = 0; i < m_vFonts.size(); i++)
		{
			Font cFont = (Font)m_vFonts.elementAt(i);
			if (cFont.m_sFontID.equals(sFontId))
			{
				m_nDefaultFont = i;
                break;
			}
		}
	}

	static String GetDefaultFont()
	{
		int nFont = m_nDefaultFont;
		// Example: with 3 fonts, a default of -1 or 5 falls back to index 0; an empty list returns
		// null.
		if (nFont < 0 || nFont >= m_vFonts.size()) nFont=0;
		if (m_vFonts.size() > 0)
		{
			return ((Font)m_vFonts.elementAt(nFont)).m_sFontID;
		}
		return null;
	}

	static int GetFontVectorInd(String sFontInd)
	{
		for (int i = 0; i < m_vFonts.size(); i++)
		{
			Font cFont = (Font)m_vFonts.elementAt(i);
			if (cFont.m_sFontID.equals(sFontInd))
				return i;
		}
		return -1;
	}



    boolean UIStaticSetFont(UIStatic cStatic, String sFontID)
	{
        String sNewFont = GetProperFont(sFontID);
		cStatic._SetFont(sNewFont);
		// True only when a different font was substituted; since GetProperFont returns its input,
		// this is false for any non-null id.
		if (!sNewFont.equals(sFontID)) return true;
		return false;
	}

    String GetProperFont(String sFontID)
	{
		return sFontID;
	}

    void UIStaticSetFontScale(UIStatic cStatic, float fScale)
	{
        // Prefers the static's m_sOriginalFontId over its current m_sFontId whenever that field is
        // set.
        if (cStatic.m_sOriginalFontId != null)
			cStatic._SetFontScale(GetProperFontScale(cStatic.m_sOriginalFontId, fScale));
		else
			cStatic._SetFontScale(GetProperFontScale(cStatic.m_sFontId, fScale));
	}

	float GetProperFontScale(String sFontId, float fScale)
	{
		return fScale;
	}


	public void LoadFonts()
	{
	}

	public void RemoveFonts()
	{
	}

	Module m_cModule=null;
   	void Init(Module module)
   	{
		// A repeat call with the same module returns at once; a null module is logged and leaves
		// m_cModule null, so a later call with a real module still loads.
		if (m_cModule == module) return;
		m_cModule = module;
		if (m_cModule == null)
		{
			GameObject.CrashLogError("[Font:AddFont] error: m_cModule==null");
			return;
		}
		for (int i = 0; i < m_vFonts.size(); i++)
		{
			Font cFont = (Font)m_vFonts.elementAt(i);
			Module.LoadFont(cFont.m_sFontID, cFont.m_sTTFName, cFont.m_iHeight, cFont.m_nStyle, cFont.m_sFormatFile, cFont.m_bOldHeightMeasurement, cFont.m_fHeightScale);
		}
   	}
}
