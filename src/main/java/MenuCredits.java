/**
 * Credits screen that builds a LawmanMovingCredits object from the credits script on Show and
 * destroys it on Hide. Escape goes back at frame end, with an optional fade-out first, and fades
 * in again after returning to the previous UI.
 */
public class MenuCredits extends GameUserInterface 
{
	LawmanMovingCredits m_cCredits = null;
	
	String m_sCreditsScriptFile = "Data/Menu/scr/Credits.scr";
	
	public MenuCredits()
	{
		m_sFileName = "Data/Menu/scr/CreditsMenu.scr";
		m_bShowCursor = false;
		
		m_bShowBackgroundFrame = false;
		m_bShowBackgroundCharacters = false;
	}
	
	void OnCreate()
	{
		super.OnCreate();		
	}	
	
	public void OnInit()
	{
		super.OnInit();
	}
	
	public void Show()
	{
		super.Show();
		
		CreateCredits();
	}
	
	public void Hide()
	{
		super.Hide();
 
		DestroyCredits();
	}
	/**
	 * Any existing credits object is destroyed first, so a repeated Show never leaves two running.
	 */
	void CreateCredits()
	{
		if(m_cCredits != null)
		{
			DestroyCredits();
		}
		m_cCredits = (LawmanMovingCredits)CreateObject("LawmanMovingCredits");
		m_cCredits.Init(m_sCreditsScriptFile, GetModule());
		m_cCredits.Start();
	}
	
	void DestroyCredits()
	{
		if(m_cCredits != null)
		{
			m_cCredits.End();
			m_cCredits.delete();
			m_cCredits = null;
		}
	}
	void OnKeyEscape()
	{
		CallOnFrameEnd("OnBack");
	}
	
	/**
	 * When fading, OnDelayedBack is named as the fade-out callback; otherwise it is called at
	 * once.
	 */
	void OnBack()
	{
		if(LawmanMovingCredits._FADE_OUT_ON_CREDITS_LEAVE)
		{
			GetFadeOutWnd().StartFadeOut(this, "OnDelayedBack", null, true);
		}
		else
		{
			OnDelayedBack();
		}
	}
	
	void OnDelayedBack()
	{
		LawmanGame.sm_cMenuModule.ShowPrevUI();
		GetFadeOutWnd().StartFadeIn(null, null, true);
	}
}
