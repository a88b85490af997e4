/**
 * Texture helpers of the UI editor's property panes. A pane edits a temporary copy of a window's
 * texture; ChangeTexture gives the window a texture of its own made from the edited one.
 */
class UIEUtil
{
	/**
	 * The window's texture for the texture cNewTex (one of the texture manager's, chosen by ID):
	 * cOldTex itself when it already matches, else a copy loaded into the window in its place.
	 * With no new texture the old one is released and null returned.
	 */
	static UITexture ChangeTexture(UIWindow cWnd, UITexture cOldTex, UITexture cNewTex)
	{
		if (cNewTex == null)
		{
			cWnd.ReleaseTexture(cOldTex);
			return null;
		}
		// An old texture without a file never counts as matching and is replaced.
		if (cOldTex != null && cOldTex.m_sFileName != null && cOldTex.Equal(cNewTex))
			return cOldTex;

		// A copy, so the window never loads or releases the texture manager's own texture.
		return LoadNewTexture(cWnd, cOldTex, new UITexture(cNewTex));
	}

	/**
	 * The window's texture for the file named in swFileName. The rect and corner edited in cNewTex
	 * are kept when cNewTex is of that file or of no file yet; otherwise the whole file is used.
	 * An empty name releases the old texture and returns null.
	 */
	static UITexture ChangeTexture(UIWindow cWnd, UITexture cOldTex, UITexture cNewTex, SwEdit swFileName)
	{
		// Trimmed: a name of only spaces counts as empty.
		String sFileName = swFileName.getText().trim();
		if (sFileName.length() == 0)
		{
			cWnd.ReleaseTexture(cOldTex);
			return null;
		}

		UITexture cTex = new UITexture(sFileName);
		// With no edited texture, the new one keeps the defaults of the whole file.
		if (cNewTex != null && (cNewTex.m_sFileName == null || cNewTex.m_sFileName.equals(sFileName)))
			cTex.CopyParams(cNewTex);

		if (cOldTex != null && cOldTex.m_sFileName != null && cOldTex.Equal(cTex))
			return cOldTex;

		return LoadNewTexture(cWnd, cOldTex, cTex);
	}

	/**
	 * A fresh copy of the window's texture cSrc (name, file, size, rect and corner, not loaded),
	 * or null when the window has none. The previous copy cTemp is dropped, never written: it may
	 * be a texture of the texture manager.
	 */
	static UITexture RefreshTempTexture(UITexture cTemp, UITexture cSrc)
	{
		if (cSrc == null)
			return null;

		UITexture cTex = new UITexture();
		cTex.m_sName = cSrc.m_sName;
		cTex.m_sFileName = cSrc.m_sFileName;
		cTex.CopyParams(cSrc);
		return cTex;
	}

	/**
	 * Replaces cOldTex by cNewTex in the window: releases the old one, loads and shows the new one.
	 */
	private static UITexture LoadNewTexture(UIWindow cWnd, UITexture cOldTex, UITexture cNewTex)
	{
		// The old texture is released before the new one is loaded and shown.
		cWnd.ReleaseTexture(cOldTex);
		cWnd.LoadTexture(cNewTex);
		cWnd.SetTexture(cNewTex);
		return cNewTex;
	}
}
