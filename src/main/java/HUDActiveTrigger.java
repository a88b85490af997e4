/**
 * HUD element that shows the active trigger's tip. While visible, after each beings update, it
 * writes the tip of the being's active trigger into the icon text whenever that tip differs from
 * m_sTip.
 */
public class HUDActiveTrigger extends HUDComponent
{
	UIStatic m_cIcon = null;
	String m_sTip = "";

	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}
	
	public void OnInit()
	{
		super.OnInit();
		m_cIcon = (UIStatic) GetElem("ID_TRIGGER_ICON");
	}	
	
	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();
		if(IsVisible()) UpdateText();		
	}

	public void UpdateText()
	{
		if(m_Being instanceof BeingTriggered)
		{
			BeingTriggered being = (BeingTriggered) m_Being;
			if((being.GetActiveTrigger() != null) && (being.GetActiveTrigger().GetTip().compareTo(m_sTip) != 0))
				m_cIcon.SetText(being.GetActiveTrigger().GetTip());
		}
	}
}
