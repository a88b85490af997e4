/**
 * Shows the module's active objective and polls it on each post-update, comparing it with the last
 * text shown. When the text changes or disappears, the visible objective fades over _FADDING_TIME
 * while OnFadding lowers the alphas, and a delayed HideObjective ends the fade. While the fade
 * runs, updates only animate, and m_sObjective keeps the old text. On the next update the change
 * is seen again, and FadeObjective, finding the window hidden, calls HideObjective directly, so
 * the new text is then shown. A save-game update clears the stored text and hides the window.
 */
public class HUDObjective extends HUDComponent
{
	static float _DISPLAY_TIME = 5.0f;
	static float _FADDING_TIME = 2.0f;


	private UIStatic m_cTitle = null;
	private UIStatic m_cText = null;

	private String m_sObjective = null;
	
	boolean m_bFadding = false;
	/**
	 * The default alphas are read from the layout at init, so that each show can restore them
	 * after a fade.
	 */
	float m_fDefaultWndAlpha = 1.0f, m_fDefaultTitleAlpha = 1.0f, m_fDefaultTextAlpha = 1.0f;
	float m_fMaxDefaultAlpha = 1.0f;


	public void OnCreate()
	{
		super.OnCreate();

		ActivateOnModule();

		m_bVisibleUnderMenuInGame = false;
	}

	public void OnInit()
	{
		super.OnInit();

		m_cTitle = (UIStatic) GetElem("ID_TITLE");
		m_cText = (UIStatic) GetElem("ID_TEXT");
	
		m_fDefaultWndAlpha = GetTextureAlpha();
		m_fDefaultTitleAlpha = m_cTitle.GetAlphaForText();
		m_fDefaultTextAlpha = m_cText.GetAlphaForText();
	
		// The fade ramp starts from the largest of the three default alphas.
		m_fMaxDefaultAlpha = m_fDefaultWndAlpha;
		if (m_fMaxDefaultAlpha < m_fDefaultTitleAlpha) m_fMaxDefaultAlpha = m_fDefaultTitleAlpha;
		if (m_fMaxDefaultAlpha < m_fDefaultTextAlpha) m_fMaxDefaultAlpha = m_fDefaultTextAlpha;
	}

	public void OnPostBeingsUpdate() 
	{ 
		super.OnPostBeingsUpdate();
		
		if (m_bFadding) 
		{
			OnFadding();
			
			return;
		}
		
		
		if (m_Being != null && m_Being.m_Module != null)
		{
			String sObjective = m_Being.m_Module.GetActiveObjective();
			
			
			// The comparison treats null safely: a change is an objective appearing, disappearing
			// or having different text.
			boolean bChanged = 
					(m_sObjective == null && sObjective != null) || (m_sObjective != null && sObjective == null) ||
					(m_sObjective != null && sObjective != null && !m_sObjective.equals(sObjective));
			
			
			if (bChanged)
			{
				if (m_sObjective != null)
				{
					// The objective is hidden at once only when it was cleared and the module asks
					// for no fade; every other change goes through FadeObjective.
					if (sObjective == null && !m_Being.m_Module.GetFadeOnObjectiveHide())
						HideObjective(); else FadeObjective();
					
					// The new objective is taken up once the fade ends and HideObjective clears the flag.
					if (m_bFadding) return;
				}
				
				m_sObjective = sObjective;
				
				if (m_sObjective != null)
				{
					// Runs only when no fade is pending and sets the fading flag back to false.
					ShowObjective(m_sObjective);
				}
			}
		}
	}
	
	private static final Vector sm_vrTextExtent = new Vector();	
	void ShowObjective(String sObjective) // Not Fading
	{
		m_bFadding = false;
		
		if (m_cText != null)
		{
			m_cText.GetTextExtent(sObjective, sm_vrTextExtent);
			
			float fText = sm_vrTextExtent.fX;
			float fWindow = m_cText.GetSizeVolatile().fX;
			
			// When the measured text is narrower than the box, a newline and a space are appended
			// so that the text takes a second line.
			if (sm_vrTextExtent.fX < m_cText.GetSizeVolatile().fX)
				sObjective = sObjective + "\n ";
			
			// These restore the alphas that a previous fade may have lowered.
			SetTextureAlpha(m_fDefaultWndAlpha);
			m_cTitle.SetTextAlpha(m_fDefaultTitleAlpha);
			m_cText.SetTextAlpha(m_fDefaultTextAlpha);
			
			m_cText.SetText(sObjective);
			m_cText.Show();
		}
		
		super.Show();
	}
	
	float m_fFadingStartTime = 0.0f;
	public void FadeObjective()
	{
		if (m_cText != null && IsVisible())
		{
			m_bFadding = true;
			m_fFadingStartTime = GetTime();
			
			// The fade ends when HideObjective runs after the fading time, which also clears
			// m_bFadding.
			CallMethodIn("HideObjective", _FADDING_TIME);
		}
		else
			HideObjective();
	}
	
	public void OnFadding()
	{
		// With a maximum alpha of 1.0 and a fading time of 2.0, after 0.5 s the factor is 0.25 and
		// the alpha is 0.75. An element whose default alpha is below the ramp keeps its default
		// until the ramp drops under it.
		float fDelayCoeff = (GetTime() - m_fFadingStartTime) / _FADDING_TIME;
		
		float fAlpha = (m_fMaxDefaultAlpha * (1.0f - fDelayCoeff));
		
		if (fAlpha < 0.0f) fAlpha = 0.0f; else
		if (fAlpha > 1.0f) fAlpha = 1.0f;		
		
		if (fAlpha < m_fDefaultWndAlpha) SetTextureAlpha(fAlpha);
		if (m_cTitle != null && fAlpha < m_fDefaultTitleAlpha)
			m_cTitle.SetTextAlpha(fAlpha);
		if (m_cText != null && fAlpha < m_fDefaultTextAlpha)
			m_cText.SetTextAlpha(fAlpha);
	}
	
	public void HideObjective() 
	{  
		m_bFadding = false;
		
		if (m_cText != null)
			m_cText.Hide();
		
		Hide(); 
	}

	public void OnSGUpdate() 
	{ 
		super.OnSGUpdate(); 
		
		// Clearing the stored text makes the next update treat any active objective as new and
		// show it.
		m_sObjective = null;
		
		HideObjective();
	}
}
