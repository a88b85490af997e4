/**
 * Displays one hint's text over a black background sprite at 40% alpha, blinks it a fixed number
 * of times, and hides it either at once or after a fade timed in steps. OnCreate registers
 * BlinkText and BlendText, and the class schedules them with CallMethodIn to drive all timing.
 * Save games keep the text and timer fields, and SGUpdate rebuilds the layout whenever text is
 * set.
 */
public class HintHud extends GameObject {
	protected String m_sText = null;
	protected Sprite m_cText = null;
	protected Sprite m_cTextBkg = null;
	protected int m_nTextDownMargin = 150;
	boolean m_bBlinking = true;
	static final float _BLINKING_ON_TIME = 0.15f;
	static final float _BLINKING_OFF_TIME = 0.15f;
	static int _BLINKING_CNT = 3;
	boolean m_bBlinkingOn = false;
	int m_nBlinkingCnt = 0;
	boolean m_bBlendingHide = true;
	static final float _BLEND_TIME = 5.0f;
	float m_fBlendStartTime = 0;
	/**
	 * Both handles stay 0 until OnCreate registers the methods, so no timed call can be scheduled
	 * before then.
	 */
	int METHOD_BlinkText = 0;
	int METHOD_BlendText = 0;

	HintHud() {
		bSG = true;
	}

	@Override
	void OnCreate() {
		METHOD_BlinkText = RegisterCallMethod("BlinkText");
		METHOD_BlendText = RegisterCallMethod("BlendText");

		{
			m_cTextBkg = (Sprite) CreateObject("Sprite");

			m_cTextBkg.SetTexture(m_cTextBkg.AddTexture("er_t_black.png"),
					new Rect(0.0f, 0.0f, 1.0f, 1.0f));
			m_cTextBkg.SetAlpha(0.4f);
			m_cTextBkg.ProcessMouse(false);
			m_cTextBkg.SetSize(Vector.GiveTemp(1024, 768, 0.0f));
			m_cTextBkg.SetPos(Vector.GiveTemp(10, 455, 0.0f));
			AddSprite(m_cTextBkg);
			m_cTextBkg.MoveTop();

		}
		{
			m_cText = (Sprite) CreateObject("Sprite");
			m_cText.ProcessMouse(false);
			m_cText.SetTextColor(1.0f, 1.0f, 1.0f, 1.0f);
			m_cText.SetSize(Vector.GiveTemp(1024, 768, 0.0f));
			m_cText.SetPos(Vector.GiveTemp(10, 455, 0.0f));
			m_cText.Show();
			AddSprite(m_cText);
			m_cText.MoveTop();
		}

		// Hidden until a hint is shown.
		m_cTextBkg.Hide();
		m_cText.Hide();
	}

	@Override
	void OnDestroy() {
		if (m_cText != null) {
			RemoveSprite(m_cText);
			m_cText.delete();
			m_cText = null;
		}
		if (m_cTextBkg != null) {
			RemoveSprite(m_cTextBkg);
			m_cTextBkg.delete();
			m_cTextBkg = null;
		}
	}

	public void ShowHint(Hint cHint) {
		m_sText = cHint.GetText();
		ShowText();

		if (m_bBlinking) {
			InitBlinking();
		}
	}

	/**
	 * Returns how long the caller should wait for the hide to finish: _BLEND_TIME (5 seconds) when
	 * blending, otherwise 0.
	 */
	public float HideHint() {
		float fDelay = 0.0f;
		if (m_bBlendingHide) {
			HideTextBlend();
			fDelay += _BLEND_TIME;
		} else {
			HideText();
		}
		return fDelay;
	}

	void ForceHideHint() {
		HideText();
	}

	/**
	 * Scratch vectors shared by every instance and overwritten on each ShowText.
	 */
	private static final Vector sm_vrMargin = new Vector();
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrTextSize = new Vector();

	/**
	 * Lays the text out at a third of the screen width, measures its extent and shrinks the sprite
	 * to it. It then places the text 30 pixels from the left, vertically centred on two-thirds of
	 * the screen height. With a 768-pixel screen and text 300×100, the text sits at y 462 and the
	 * background is 330×120 at (15, 452).
	 */
	protected void ShowText() {
		if (m_cText == null) {
			return;
		}

		m_cText.SetFont(LawmanFonts.FONT_HINT);
		m_cText.SetTextPosFlags(ESpriteText.MULTILINE);

		int nTextLeftMargin = GetScreenWidth() / 4;
		int nSizeX = GetScreenWidth() / 3;
		int nSizeY = GetScreenHeight();

		m_cText.SetSize(Vector.GiveTemp(nSizeX, nSizeY, 0.0f));
		m_cText.DisplayText(Text.Get(m_sText));

		sm_vrMargin.Set(15.0f, 10.0f, 0.0f);
		m_cText.GetTextExtent(m_sText, sm_vrTextSize);
		m_cText.SetSize(sm_vrTextSize);

		m_cText.DisplayText(m_sText);

		sm_vrPos.Set(30.0f, GetScreenHeight()
				* 2.0f / 3.0f
				- (m_cText.GetSizeVolatile().fY / 2.0f), 0.0f);
		m_cText.SetPos(sm_vrPos);

		m_cTextBkg.SetSize(sm_vrTextSize.AddStatic(sm_vrMargin
				.MulStatic(2.0f)));
		m_cTextBkg.SetPos(sm_vrPos.SubStatic(sm_vrMargin));

		m_cTextBkg.MoveTop();
		m_cTextBkg.Show();
		m_cText.MoveTop();
		m_cText.Show();
	}

	/**
	 * With a count of 3, the text hides and shows three times, 0.15 seconds per phase, and ends
	 * visible after 0.9 seconds.
	 */
	void InitBlinking() {
		m_nBlinkingCnt = _BLINKING_CNT;
		m_bBlinkingOn = true;

		if (m_nBlinkingCnt > 0) {
			CallMethodIn(METHOD_BlinkText, _BLINKING_ON_TIME);
		}
	}

	void BlinkText() {
		if (m_bBlinkingOn) {
			m_cTextBkg.Hide();
			m_cText.Hide();

			CallMethodIn(METHOD_BlinkText, _BLINKING_OFF_TIME);
		} else {
			m_cTextBkg.Show();
			m_cText.Show();

			// The count drops only on show phases, so the sequence always ends with the text
			// shown.
			if (--m_nBlinkingCnt > 0) {
				CallMethodIn(METHOD_BlinkText, _BLINKING_ON_TIME);
			}
		}

		m_bBlinkingOn = !m_bBlinkingOn;
	}

	/**
	 * Cancels both pending timed calls so a late blink or fade step cannot act on hidden text.
	 * Clearing m_sText stops SGUpdate from redrawing it.
	 */
	void HideText() {
		m_cTextBkg.Hide();
		m_cText.Hide();
		DisableCallMethod(METHOD_BlinkText);
		DisableCallMethod(METHOD_BlendText);

		m_sText = null;
	}

	void HideTextBlend() {
		m_fBlendStartTime = GetTime();
		CallMethodIn(METHOD_BlendText, 0.0f);
	}

	/**
	 * Reschedules itself with no delay until _BLEND_TIME has passed. Only the text sprite fades,
	 * and only down to alpha 0.5; for example, 2.5 seconds in gives alpha 0.75. At the end
	 * HideText hides both sprites.
	 */
	void BlendText() {
		float fCoeff = ((GetTime() - m_fBlendStartTime) / _BLEND_TIME);

		if (fCoeff < 1.0f) { // Blend still running?
			float fAlpha = 1.0f - (fCoeff * 0.5f);

			if (m_cText != null) {
				m_cText.SetAlpha(fAlpha);
			}

			DisableCallMethod(METHOD_BlendText);
			CallMethodIn(METHOD_BlendText, 0);
		} else {
			HideText();
		}
	}

	void MoveTop() {
		m_cTextBkg.MoveTop();
		m_cText.MoveTop();
	}

	private static final int CHK_CHUNK = 0x49f;

	public void SGSaveChunk(FileChunk cFCParent) {
		FileChunk.Log("[HintHud.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(CHK_CHUNK, cFCParent);

		super.SGSaveChunk(cFC);

		cFC.SaveBool(m_bBlinking);
		cFC.SaveBool(m_bBlinkingOn);
		cFC.SaveInt(m_nBlinkingCnt);
		cFC.SaveBool(m_bBlendingHide);
		cFC.SaveFloat(m_fBlendStartTime);
		cFC.SaveString(m_sText);

		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC) {
		FileChunk.Log("[HintMud.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);

		if (cFC.GetID() == CHK_CHUNK) {
			super.SGLoadChunk(cFC);

			// Both sprites are hidden on load. SGUpdate redraws the text when the restored m_sText
			// is not null.
			m_cTextBkg.Hide();
			m_cText.Hide();

			m_bBlinking = cFC.LoadBool();
			m_bBlinkingOn = cFC.LoadBool();
			m_nBlinkingCnt = cFC.LoadInt();
			m_bBlendingHide = cFC.LoadBool();
			m_fBlendStartTime = cFC.LoadFloat();
			m_sText = cFC.LoadString();
		}

		cFC.delete();
	}

	public void SGUpdate() {
		super.SGUpdate();

		if (m_sText != null) {
			ShowText();
		}
	}
}
