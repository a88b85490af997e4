/**
 * Base for one-line HUD tips. Subclasses decide when to show a tip, and this class supplies
 * hiding, fading, blinking and key-name lookup. FadeTip sets m_bFadding and schedules HideTip
 * after _FADDING_TIME, while subclasses call OnFadding on each update to lower the text alpha.
 * InitBlinking schedules BlinkText, which toggles the text visibility until its count runs out.
 * HideTip clears the fade and cancels any pending blink.
 */
public abstract class HUDTip extends HUDComponent
{
	static final int _MODE_OFF = 0;
	int m_nMode = _MODE_OFF;

	static float _DISPLAY_TIME = 5.0f;
	static float _FADDING_TIME = 2.0f;
	protected UIStatic m_cText = null;

	public void OnCreate()
	{
		super.OnCreate();

		ActivateOnModule();
		m_bVisibleUnderMenuInGame = false;
	}

	public void OnInit()
	{
		super.OnInit();

		m_cText				= (UIStatic)GetElem("ID_TEXT");
		// The layout's alpha is the fade's start value and is restored each time a tip is shown.
		m_fDefaultTextAlpha = m_cText.GetAlphaForText();
	}

	public void HideTip()
	{
		m_bFadding = false;
		if(m_cText != null)
			m_cText.Hide();

		Hide();

		// Cancelling pending blinks stops a scheduled BlinkText from showing the text again after
		// the tip is hidden.
		DisableCallMethod("BlinkText");
	}

	float m_fFadingStartTime = 0.0f;

	public void FadeTip()
	{
		if(m_cText != null)
		{
			m_bFadding = true;
			m_fFadingStartTime = GetTime();
			// HideTip fires just as the computed alpha reaches zero.
			CallMethodIn("HideTip", _FADDING_TIME);
		}
		else
			HideTip();
	}

	public void OnFadding()
	{
		LawmanModule m_Module = m_Being != null ? m_Being.m_Module : null;

		float fDelayCoeff = (GetTime() - m_fFadingStartTime) / _FADDING_TIME;
		// The fade is linear: with a default of 0.8, one second into a two-second fade gives 0.8 ×
		// 0.5 = 0.4.
		float fAlpha = m_fDefaultTextAlpha * (1 - fDelayCoeff);
		if(fAlpha < 0.0f)
			fAlpha = 0.0f;
		else if(fAlpha > 1.0f)
			fAlpha = 1.0f;

		// Alpha is only written once it drops below the default value.
		if((m_cText != null) && (fAlpha < m_fDefaultTextAlpha))
			m_cText.SetTextAlpha(fAlpha);
	}

	static final boolean 	_BLINKING = true;
	static final float		_BLINKING_ON_TIME = 0.1f;
	static final float		_BLINKING_OFF_TIME = 0.1f;
	static final int		_BLINKING_CNT = 2;

	private boolean			m_bBlinkingOn = false;
	private int				m_nBlinkingCnt = 0;

	boolean					m_bFadding = false;
	float					m_fDefaultTextAlpha = 1.0f;

	void InitBlinking()
	{
		m_nBlinkingCnt = _BLINKING_CNT;
		m_bBlinkingOn = true;

		DisableCallMethod("BlinkText");
		if(m_nBlinkingCnt > 0)
			CallMethodIn("BlinkText", _BLINKING_ON_TIME);
	}

	void BlinkText()
	{
		if(m_bBlinkingOn)
		{
			m_cText.Hide();
			CallMethodIn("BlinkText", _BLINKING_ON_TIME);
		}
		else
		{
			m_cText.Show();
			// With a count of 2 the text is hidden, shown, hidden and shown again, 0.1 s apart,
			// and ends visible.
			if(--m_nBlinkingCnt > 0)
				CallMethodIn("BlinkText", _BLINKING_ON_TIME);
		}

		m_bBlinkingOn = !m_bBlinkingOn;
	}

	String GetKeyForAction(int nActionId)
	{
		InputAction cAction  = LawmanGame.GetInputController().GetInputAction(nActionId);
		String sKey = cAction != null ? cAction.GetName() : "";

		// If the action has no key name, the settings are asked to assign one and the lookup is
		// repeated. The result can still be "".
		if(sKey == null || sKey.length() < 1)
		{
			// emergency approach
			LawmanGame.GetSettings().ForceAssignKeyForAction(nActionId);

			cAction  = LawmanGame.GetInputController().GetInputAction(nActionId);
			sKey = cAction != null ? cAction.GetName() : "";
		}
		
		return sKey;
	}
}
