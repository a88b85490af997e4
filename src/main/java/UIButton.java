/**
 * A UI static that can be focused, checked and disabled; the base of UIMenuButton, UIEdit and the
 * other clickable UI elements. A press checks the button, and the release over it sends command 0
 * (click) to its supervisor, or 1 (double click) after a double click's second press; the button
 * stays checked until the code unchecks it. A check box (CheckBox(1)) flips its check at each press
 * instead, and each release sends a click, so its command's reader sees the new state. Hovering focuses
 * it, leaving takes the focus away again unless m_bMouseLeaveDestroyFocus is off. As a control
 * object it supervises the elements loaded into it (UIToolTipDummy is its own supervisor, and the
 * arrows and dots of a UIOptionsControl send their commands to it).
 */
public class UIButton extends UIControlObject
{
	boolean		m_bDisabled					= false;
	boolean		m_bChecked					= false;
	// a button's own focus flags (they hide the control object's, which a button never uses)
	boolean		m_bFocus					= false;
	boolean		m_bCanFocus					= false;
	boolean		m_bProcessCommand			= true;
	boolean		m_bProcessNotify			= true;
	boolean		m_bPlayCheckSound			= false;
	boolean		m_bListboxButton			= false;
	boolean		m_bMouseLeaveDestroyFocus	= true;
	/**
	 * Set by OnLBDoubleClick, cleared at each press.
	 */
	boolean		m_bDoubleClick				= false;	// the press held is a double click's second
	boolean		m_bCheckBox					= false;	// a press flips the check instead of setting it

	float		m_fDisabledTextureAlpha		= 0.5f;

	// look while checked (pressed, selected or edited)
	UITexture	m_cCheckedTex				= null;
	Vector		m_vCheckedTxtColor			= null;

	String		m_sCheckSound				= null;

	void OnCreate()
	{
		super.OnCreate();
		// Mouse and key input is handled by the Idle state below.
		SetState("Idle");
	}

	/**
	 * Keywords: TextureChecked(file), TextCheckedColor(r, g, b), CheckSound(sound), CanFocus(0|1),
	 * CheckBox(0|1);
	 * the rest goes to the static.
	 */
	boolean Load(ParseKeyword key)
	{
		for (ParseKeyword paramKey = key.GetChild(); paramKey != null; paramKey = paramKey.GetNext())
		{
			if (paramKey.Equals("TextureChecked"))
			{
				m_cCheckedTex = new UITexture();
				m_cCheckedTex.m_sFileName = paramKey.GetSParam(0);
				m_cCheckedTex.m_rRect = null;
				LoadTexture(m_cCheckedTex);
			}
			if (paramKey.Equals("TextCheckedColor"))
			{
				// A second TextCheckedColor overwrites the first.
				if (m_vCheckedTxtColor == null)
					m_vCheckedTxtColor = new Vector(paramKey.GetFParam(0), paramKey.GetFParam(1), paramKey.GetFParam(2));
				else
					m_vCheckedTxtColor.Set(paramKey.GetFParam(0), paramKey.GetFParam(1), paramKey.GetFParam(2));
			}
			if (paramKey.Equals("CheckSound"))
				m_sCheckSound = paramKey.GetSParam(0);
			if (paramKey.Equals("CanFocus"))
				m_bCanFocus = (paramKey.GetIParam(0) != 0);
			if (paramKey.Equals("CheckBox"))
				m_bCheckBox = (paramKey.GetIParam(0) != 0);
		}

		return super.Load(key);
	}

	void Copy(UIWindow cWndDest, UIWindow cWndSrc)
	{
		// The base fields are copied first; OnTextureChange at the end shows the copied look for
		// the destination's own check state.
		super.Copy(cWndDest, cWndSrc);

		UIButton cDest = (UIButton)cWndDest;
		UIButton cSrc = (UIButton)cWndSrc;

		if (cSrc.m_cCheckedTex != null)
		{
			cDest.m_cCheckedTex = new UITexture();
			// A new texture for the destination, so the two buttons never share one texture
			// object.
			cDest.m_cCheckedTex.CopyTexture(cSrc.m_cCheckedTex, cDest);
		}
		else
			cDest.m_cCheckedTex = null;

		if (cSrc.m_vCheckedTxtColor != null)
			cDest.m_vCheckedTxtColor = new Vector(cSrc.m_vCheckedTxtColor);
		else
			cDest.m_vCheckedTxtColor = null;

		cDest.m_sCheckSound = cSrc.m_sCheckSound;
		cDest.m_bCanFocus = cSrc.m_bCanFocus;
		cDest.m_bCheckBox = cSrc.m_bCheckBox;
		cDest.m_fDisabledTextureAlpha = cSrc.m_fDisabledTextureAlpha;
		cDest.OnTextureChange();
	}

	// a button passes its commands and notifications on only while it processes them
	void Command(UIWindow cSender, int nCommand)
	{
		if (m_bProcessCommand)
			super.Command(cSender, nCommand);
	}

	void Notify(UIWindow cSender, int nNotify)
	{
		if (m_bProcessNotify)
			super.Notify(cSender, nNotify);
	}

	// shows the texture and the text colour of the current check state
	public void OnTextureChange()
	{
		// A checked texture that is not loaded (id 0) falls back to the normal texture.
		if (m_bChecked && m_cCheckedTex != null && m_cCheckedTex.m_nId != 0)
			SetTexture(m_cCheckedTex);
		else
			super.OnTextureChange();

		// a button with its own checked text colour goes back to the normal one when unchecked
		if (m_vCheckedTxtColor != null)
			SetTextColorV(m_bChecked ? m_vCheckedTxtColor : m_vTextColor);
	}

	void OnFocusDisplay()
	{
		OnTextureChange();
	}

	void SetCheck(boolean bCheck)
	{
		m_bChecked = bCheck;
		OnTextureChange();
	}

	boolean GetCheck()
	{
		return m_bChecked;
	}

	void SetDisabled(boolean bDisabled)
	{
		m_bDisabled = bDisabled;
		// A disabled button gives up the focus.
		if (bDisabled && m_bFocus)
			SetFocus(false);
		// Worked out from m_fTextureAlpha each time, so disabling twice does not compound: 1.0 *
		// 0.5 gives 0.5, and enabling restores 1.0.
		SetAlpha(bDisabled ? m_fTextureAlpha * m_fDisabledTextureAlpha : m_fTextureAlpha);
	}

	/**
	 * Taking the focus makes this button the current member of its supervisor, which takes the
	 * focus from the one before.
	 */
	void SetFocus(boolean bFocus)
	{
		// An unchanged state does nothing, so the supervisor is not told again.
		if (m_bFocus == bFocus)
			return;
		m_bFocus = bFocus;

		if (m_cSupervisor != null)
		{
			if (bFocus)
				m_cSupervisor.SetCurrMember(this);
			else if (m_cSupervisor.m_cCurrMember == this)
				m_cSupervisor.m_cCurrMember = null;
		}
		OnFocusDisplay();
	}

	// plays the check sound once for each m_bPlayCheckSound set
	void OnCheckSound()
	{
		if (m_bPlayCheckSound && m_sCheckSound != null)
			PlaySound2D(m_sCheckSound, false);
		// Reset even when no sound is set, so a later call plays nothing unless the flag is set
		// again.
		m_bPlayCheckSound = false;
	}

	// the same as a click with the mouse
	void PressButton()
	{
		if (!m_bActive || m_bDisabled)
			return;
		// A plain button always becomes checked; a checked check box becomes unchecked.
		SetCheck(!m_bCheckBox || !m_bChecked);
		m_bPlayCheckSound = true;
		OnCheckSound();
		// Goes through Command, so m_bProcessCommand can block it as it blocks a click.
		Command(this, 0);
	}

	void OnMouseEnter(float fMouseX, float fMouseY)
	{
		super.OnMouseEnter(fMouseX, fMouseY);
		// The static's own hover handling always runs; the focus only changes while active,
		// enabled and not in edit state.
		if (!m_bActive || m_bDisabled || m_bEditState)
			return;
		if (m_bCanFocus && (m_cSupervisor == null || m_cSupervisor.CanFocus(this)))
			SetFocus(true);
	}

	void OnMouseLeave(float fMouseX, float fMouseY)
	{
		super.OnMouseLeave(fMouseX, fMouseY);
		if (!m_bActive || m_bDisabled || m_bEditState)
			return;
		if (m_bMouseLeaveDestroyFocus)
			SetFocus(false);
	}

	public class Idle extends State
	{
		void OnLBDown(float fMouseX, float fMouseY)
		{
			// Cleared before the checks, so a refused press leaves no double-click flag for its
			// release.
			m_bDoubleClick = false;
			if (!m_bActive || m_bDisabled || !CanProcessMouse())
				return;
			if (m_bCanFocus && !m_bFocus)
				SetFocus(true);
			SetCheck(!m_bCheckBox || !m_bChecked);
			m_bPlayCheckSound = true;
			OnCheckSound();
		}

		void OnLBUp(float fMouseX, float fMouseY)
		{
			if (!m_bActive || m_bDisabled || !CanProcessMouse())
				return;
			Command(UIButton.this, m_bDoubleClick ? 1 : 0);
		}

		// the press is a double click's second (the engine tells it after OnLBDown): its release sends command 1,
		// but a check box's, which has flipped it again, sends a click
		void OnLBDoubleClick(float fMouseX, float fMouseY)
		{
			m_bDoubleClick = !m_bCheckBox;
		}

		// Enter presses the focused button
		void OnKeyPressed(int nKey, char nAsci)
		{
			if (!m_bActive || m_bDisabled || !m_bFocus)
				return;
			// Enter sends command 0, as a single click does.
			if (nKey == EKey._RETURN || nKey == EKey._NUMPADENTER)
				PressButton();
		}
	}
}
