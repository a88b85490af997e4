import java.util.Hashtable;

/**
 * The named UI textures of the game (Module.ms_TextureManager), read from the textures definition
 * file (LawmanGame.GetTexturesDefPath). Each keyword
 * Texture(id, file, width, height, left, top, right, bottom [, cornerWidth, cornerHeight])
 * defines one texture; a HiddenInEditor block under it hides it from the UI editor's list. Windows
 * refer to them by id (TextureID) and copy them before loading.
 */
public class TextureManager
{
	/**
	 * Kept for Reload and ConvertScripts; null until Init has run.
	 */
	String		m_sFileName	= null;
	/**
	 * Both collections hold the same texture objects: the table for lookup by id, the vector for
	 * the order of definition.
	 */
	Hashtable	m_cTextures	= new Hashtable();
	java.util.Vector m_vTextures = new java.util.Vector();

	void Init(String sFileName)
	{
		m_sFileName = sFileName;
		// Cleared first, so a reload drops textures no longer in the file and a missing file
		// leaves the manager empty.
		m_cTextures.clear();
		m_vTextures.removeAllElements();

		ParseKeyword cRoot = GameObject.ParseFile(sFileName);
		if (cRoot == null)
		{
			GameObject.CrashLogError("[TextureManager.Init] No file " + sFileName + "\n");
			return;
		}
		for (ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			if (!cKey.Equals("Texture"))
				continue;
			String sName = cKey.GetSParam(0);
			String sFile = cKey.GetSParam(1);
			if (sName == null || sFile == null)
			{
				GameObject.CrashLogWarning("[TextureManager.Init] Incomplete texture " + sName + " in " + sFileName + "\n");
				continue;
			}
			UITexture cTex = new UITexture(sName, sFile,
				cKey.GetFParam(2), cKey.GetFParam(3),
				cKey.GetFParam(4), cKey.GetFParam(5), cKey.GetFParam(6), cKey.GetFParam(7),
				cKey.GetIParam(8), cKey.GetIParam(9));
			for (ParseKeyword cSubKey = cKey.GetChild(); cSubKey != null; cSubKey = cSubKey.GetNext())
				if (cSubKey.Equals("HiddenInEditor"))
					cTex.m_bHiddenInEditor = true;

			// a later definition of the same id replaces the earlier one
			UITexture cOld = (UITexture)m_cTextures.put(sName, cTex);
			// Removing the old entry keeps each id once in the vector; the replacement moves to
			// the end of the order.
			if (cOld != null)
				m_vTextures.removeElement(cOld);
			m_vTextures.addElement(cTex);
		}
		cRoot.delete();
	}

	// reads the definition file again
	void Reload()
	{
		if (m_sFileName != null)
			Init(m_sFileName);
	}

	// null when there is no texture with this id
	UITexture FindTexture(String sName)
	{
		if (sName == null)
			return null;
		return (UITexture)m_cTextures.get(sName);
	}

	// like FindTexture, but a missing texture is logged
	UITexture GetTexture(String sName)
	{
		UITexture cTex = FindTexture(sName);
		if (cTex == null)
			GameObject.CrashLogWarning("[TextureManager.GetTexture] No texture " + sName + "\n");
		return cTex;
	}

	/**
	 * Writes the texture table back to the definition file, in the form Init reads, so a file in
	 * an older form comes out in the current one.
	 */
	void ConvertScripts()
	{
		if (m_sFileName == null)
			return;
		ScriptWriter cWriter = new ScriptWriter();
		cWriter.Open(m_sFileName);
		for (int i = 0; i < m_vTextures.size(); i++)
		{
			UITexture cTex = (UITexture)m_vTextures.elementAt(i);
			// A texture without a corner is written with corner 0, 0.
			int nCornerWidth = (cTex.m_vCorner != null) ? (int)cTex.m_vCorner.fX : 0;
			int nCornerHeight = (cTex.m_vCorner != null) ? (int)cTex.m_vCorner.fY : 0;
			cWriter.Write("Texture(\"" + cTex.m_sName + "\", \"" + cTex.m_sFileName + "\", "
				+ cTex.m_fWidth + ", " + cTex.m_fHeight + ", "
				+ cTex.m_rRect.fLeft + ", " + cTex.m_rRect.fTop + ", " + cTex.m_rRect.fRight + ", " + cTex.m_rRect.fBottom + ", "
				+ nCornerWidth + ", " + nCornerHeight + ")");
			// Only the HiddenInEditor flag goes into the child block, as Init reads it.
			if (cTex.m_bHiddenInEditor)
			{
				cWriter.Write("{");
				cWriter.IncIndent();
				cWriter.Write("HiddenInEditor()");
				cWriter.DecIndent();
				cWriter.Write("}");
			}
		}
		cWriter.Close();
	}

	// all textures in the order of definition
	UITexture[] GetTexturesForEditor()
	{
		UITexture[] aTextures = new UITexture[m_vTextures.size()];
		m_vTextures.copyInto(aTextures);
		return aTextures;
	}
}
