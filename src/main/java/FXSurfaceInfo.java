/**
 * Reads a script file into a table of FX names indexed by surface number 0 to 17. It keeps the
 * script path for case-insensitive matching.
 */
class FXSurfaceInfo
{
	/**
	 * @param sScriptName pelna sciezka i nazwa skryptu
	 */
	FXSurfaceInfo(String sScriptName)
	{
		// A missing file returns without logging and leaves both fields null, so Equals never
		// matches and GetFXName returns null.
		if (!GameObject.DoesFileExist(sScriptName)) return;
		ParseKeyword cRoot = GameObject.ParseFile(sScriptName);
		if (cRoot != null)
		{
			int nSurfaceCnt = 18;
			m_asFXName = new String[nSurfaceCnt];
			
			ParseKeyword cKey = cRoot;
			while (cKey != null)
			{ 
				for (int nSurface=0; nSurface<nSurfaceCnt; nSurface++)
				{
					// Each keyword is compared with every surface's ESurfaceID text. The first
					// match stores the keyword's first string parameter, and keywords that match
					// no surface are skipped.
					if (cKey.Equals(new ESurfaceID(nSurface).toString()))
					{ 
						m_asFXName[nSurface] = cKey.GetSParam(0);
						break;
					}
				}
				cKey = cKey.GetNext();
			}

			cRoot.delete();
			
			m_sScriptName = sScriptName;
		}
		else
		{
			GameObject.CrashLogError("Read or parse error " + sScriptName + "!");
		}
	}
	
	boolean Equals(String sScriptName)
	{
		if (m_sScriptName != null && m_sScriptName.equalsIgnoreCase(sScriptName))
			return true;
		else
			return false;
	}
	
	public String toString()
	{
		return super.toString();
	}
	
	String[] GetFXName()
	{
		return m_asFXName;
	}
	
	String m_sScriptName = null;
	String[]m_asFXName = null;
}
