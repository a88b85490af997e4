/**
 * Shows a boss health bar on the HUD, updated each frame after beings update. SetParams keeps the
 * module only when it is a LawmanModuleSingle. OnPostBeingsUpdate calls CheckBoss to read the boss
 * health percent into m_fProgress and m_bVisible. It then shows or hides the window to match, and
 * pushes the percent into the progress bar while the window is visible. Without a single-player
 * module the bar stays hidden.
 */
public class HUDBoss extends HUDComponent
{
	HUDBoss()
	{
		m_nHudElementId = EnumHudElement._BOSS;
	}
	
	public void	OnDestroy()
	{
		super.OnDestroy();
		m_cModuleSingle = null;
	}
	
	public void	OnInit()
	{
		super.OnInit();

		m_cWindow = GetElem("ID_WINDOW");		
		m_cProgress = InitProgress("ID_PROGRESS");
	}
	
	public void	SetParams(Being cBeing, HUDManager cHudManager)
	{
		super.SetParams(cBeing, cHudManager);
		m_cModuleSingle = GetModule() instanceof LawmanModuleSingle ?  (LawmanModuleSingle)GetModule() : null;
	}

	//====================================================================
	
	private UIWindow m_cWindow = null;	
	private UIProgressBar m_cProgress = null;	
	
	LawmanModuleSingle m_cModuleSingle = null;
	
	UIProgressBar	InitProgress(String sElemName)
	{
		UIProgressBar cProgress = (UIProgressBar)GetElem(sElemName);
		
		if(cProgress != null)
			cProgress.Init(1, 100);
		
		return cProgress;
	}
	
	//====================================================================
	

	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		CheckBoss();
		
		boolean bVisible = m_bVisible;
		if(IsVisible())
		{
			// The window is toggled only when its visibility differs from m_bVisible; this if has
			// no braces, so the if/else below is its whole body.
			if(m_cWindow.IsVisible() != bVisible)
			if(bVisible)
				ShowBoss();
			else
				HideBoss();
		}
		else
		{
			if(m_cWindow.IsVisible())
				HideBoss();		
		}
		
		if(m_cWindow.IsVisible())
			UpdateBoss();
	}
	
	void	ShowBoss()
	{
		if(m_cWindow != null)
			m_cWindow.Show();
	}
	
	public void	HideBoss()
	{
		if(m_cWindow != null)
			m_cWindow.Hide();
	}	
	
	//====================================================================
	
	void	CheckBoss()
	{
		if(m_cModuleSingle != null)
		{
			m_fProgress = m_cModuleSingle.GetCurrentBossHealthPercent();	
			// Any negative percent hides the bar, while 0 still counts as visible.
			m_bVisible = m_fProgress >= 0.0f;
		}
		else
		{
			m_bVisible = false;
		}
	}	
	
	boolean m_bVisible = false;
	//====================================================================	
	
	float m_fProgress = 50.0f;	
	//====================================================================
	
	void	UpdateBoss()
	{
		if(m_cProgress != null)
			m_cProgress.SetProgressPos((int)m_fProgress);
	}
}
