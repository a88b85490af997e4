/**
 * Shows the logs key tip while the module's tip-logs mode is not off. On each update it either
 * advances a running fade or, when the module's mode differs from the last one seen, fades a
 * visible tip and shows the tip for the new mode.
 */
public class HUDTipLogs extends HUDTip
{
	static final int _MODE_PRESS_KEY_FOR_LOGS = 1;

	public void OnPostBeingsUpdate()
	{
		super.OnPostBeingsUpdate();

		// No mode changes are checked while a fade is running.
		if(m_bFadding)
		{
			OnFadding();
			return;
		}

		if((m_Being != null) && (m_Being.m_Module != null))
		{
			int nMode = m_Being.m_Module.GetTipLogs();

			if(m_nMode != nMode)
			{
				m_nMode = nMode;

				// Unlike the objectives tip, any mode change fades a visible tip, not only a
				// change to off.
				if(IsVisible())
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
			int nMode = m_Being.m_Module.GetTipLogs();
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
			if(nMode == _MODE_PRESS_KEY_FOR_LOGS)
			{
				String sKey = GetKeyForAction(33);
				String sText = Tools.MixString(Text.Get("&PressXToShowLogs&"), sKey);
				m_cText.SetText(sText);
			}


			// always reset text alpha
			m_cText.SetTextAlpha(m_fDefaultTextAlpha);
			m_cText.Show();
		}

		super.Show();

		if(_BLINKING)
			InitBlinking();
	}

}
