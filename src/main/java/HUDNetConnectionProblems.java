/**
 * Shows a connection status icon: status 0 hides the component, 1 shows the icon blinking every
 * half second, and 2 and 3 show it steadily.
 */
public class HUDNetConnectionProblems extends HUDComponent
{
	public void OnInit()
	{
		super.OnInit();
		m_cIcon = GetElem("ID_ICON");
	}

	//	OPERATION	------------------------------------------------------------------------------------
	UIWindow m_cIcon = null;
	int m_nStatus = 0;
	public void SetStatus(int nStatus)
	{
		// A repeated status is ignored, and any change first cancels blinking so a steady or
		// hidden status does not keep toggling the icon.
		if (m_nStatus == nStatus) return ;
		m_nStatus = nStatus ;

		DisableCallMethod("BlinkIcon");
		switch (m_nStatus)
		{
			case 0: Hide() ; HideIcon() ; break;
			case 1: Show() ; ShowIconBlink() ; break;
			case 2:
			case 3: Show() ; ShowIcon(); break;
		}
	}

	//	-------------------------------------------------------------------------------------------
	void ShowIconBlink ()
	{
		ShowIcon();
		CallMethodEvery("BlinkIcon", 0.50f);
	}
	void BlinkIcon()
	{
		if (m_cIcon != null)
		{
			m_cIcon.SetVisible(!m_cIcon.IsVisible());
		}
	}
	void ShowIcon ()
	{
		if (m_cIcon != null)
		{
			m_cIcon.SetVisible(true);
		}
	}
	void HideIcon ()
	{
		if (m_cIcon != null)
		{
			m_cIcon.SetVisible(false);
		}
	}

}
