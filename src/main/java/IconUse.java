/**
 * Shows one icon centred on a point at half the screen width and 59% of its height. OnCreate fills
 * one texture slot per icon index through the texture manager, leaving null where a texture is
 * missing, then shows the default icon. SetIcon swaps the texture, sizes the window to it and
 * re-centres it. Hide clears m_cIcon so the next Show applies the icon again even for the same
 * index.
 */
public class IconUse extends UIWindow
{
	void SetIcon(int nIcon)
	{
		UITexture cTexture = null; 

		// Out-of-range icons and missing textures are logged and ignored, which keeps the current icon as it is.
		if ((nIcon < 0) || (nIcon >= m_aTexture.length) || (m_aTexture[nIcon] == null))
		{
			CrashLogError("Can't set icon " + nIcon);
			return;
		}

		cTexture = m_aTexture[nIcon]; 	
		if (m_cIcon != null && m_cIcon.GetValue() == nIcon)
			return ;

		m_cIcon = new EIconUse(nIcon);
		SetNormalTexture(cTexture); 	
		
		cTexture.GetSize(sm_vrSize);
		SetSize(sm_vrSize);
		
		// Set position
		SetPos(Vector.GiveTemp(m_nPosX - sm_vrSize.fX / 2.0f, m_nPosY - sm_vrSize.fY / 2.0f, 0.0f));
	}
	public void Show(int  nIcon)
	{
		SetIcon(nIcon);
		Show();
	}
	public void Hide()
	{
		m_cIcon = null;
		
		super.Hide();
	}

	public void OnCreate()
	{
		super.OnCreate();
		
		m_sId = "";
		
		m_aTexture = new UITexture[EIconUse.GetTexturesCnt()];
		for (int i = 0; i < m_aTexture.length; i++)
		{
			if (Module.ms_TextureManager .FindTexture( EIconUse.GetTextureName(i)) != null)
				m_aTexture[i] = Module.ms_TextureManager.GetTexture( EIconUse.GetTextureName(i));
			else
				m_aTexture[i] = null;
		}
		
		m_nPosX =  GetScreenWidth () / 2;
		m_nPosY =  (int) (GetScreenHeight ()*(((float)0.59)));
		
		SetIcon(EIconUse._DEFAULT);
	}

	public void OnDestroy()
	{
		super.OnDestroy();

		m_aTexture = null;
	}
	
	UITexture[]	m_aTexture = null;
	int	m_nPosX = 0;
	int	m_nPosY = 0;
	EIconUse	m_cIcon = null;
	private static final Vector sm_vrSize = new Vector();
}
