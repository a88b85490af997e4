/**
 * Shows an objectives tip for two modes: a prompt naming the key that opens objectives, and an
 * "updated" notice. On each update it either advances a running fade or reacts to a change in the
 * module's tip mode. It fades only when the mode turns off; switching between the two modes shows
 * the new text directly.
 */
public class HUDTipObjectives extends HUDTip
{
	static final int _MODE_PRESS_KEY_FOR_OBJECTIVES = 1;
	static final int _MODE_OBJECTIVES_UPDATED = 2;

	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		if(m_bFadding)
		{
			OnFadding();
			return;
		}

		if((m_Being != null) && (m_Being.m_Module != null))
		{
			int nMode = m_Being.m_Module.GetTipObjectives();

			if(m_nMode != nMode)
			{
				m_nMode = nMode;

				// A change from one non-off mode to another skips the fade and goes straight to
				// ShowTip.
				if(IsVisible() && (m_nMode == _MODE_OFF))
					FadeTip();

				if(m_nMode != _MODE_OFF)
					ShowTip(m_nMode);
			}
		}
	}

	public void OnHideInGameBreakMenu()
	{
		if((m_Being != null) && (m_Being.m_Module != null))
		{
			int nMode = m_Being.m_Module.GetTipObjectives();
			// With the tip off, the base break-menu handling is skipped.
			if(nMode == _MODE_OFF)
				return;

			super.OnHideInGameBreakMenu();
		}
	}

	void ShowTip(int nMode)
	{
		m_bFadding = false;

		if(m_cText != null)
		{
			if(nMode == _MODE_PRESS_KEY_FOR_OBJECTIVES)
			{
				String sKey = GetKeyForAction(32);
				String sText = Tools.MixString(Text.Get("&PressXKeyToShowObjectives&"), sKey);
				m_cText.SetText(sText);
			}
			else if(nMode == _MODE_OBJECTIVES_UPDATED)
				m_cText.SetText(Text.Get("&ObjectivesUpdated&"));

			// always reset text alpha
			m_cText.SetTextAlpha(m_fDefaultTextAlpha);
			m_cText.Show();
		}

		super.Show();

		if(_BLINKING)
			InitBlinking();
	}

}
